/*
 * Holds process-wide mutable defaults for the interface language and the version string.
 */
package gui;

public class Settings {
	public static String language = "de"; //$NON-NLS-1$
	public static String version = "0.2"; //$NON-NLS-1$
}

/*
 * Looks up display text by key in the general.messages_e resource bundle, which is loaded once
 * when the class initializes.
 */
package general;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

	
	private static final String BUNDLE_NAME = "general.messages_e";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e) {
			// A missing key does not throw; it comes back wrapped in exclamation marks, e.g.
			// "title" becomes "!title!".
			return '!' + key + '!';
		}
	}
}

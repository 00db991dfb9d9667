/*
 * Base for I/O-related errors; the empty constructor leaves message, class and method unset.
 */
package zenleTia;

public class DX7IOError extends MainError {
	public DX7IOError(Class kl,String methodName, String error) {
		super(kl,methodName,error);
	}
	public DX7IOError() {
	}
}

/*
 * Reports an unexpected size; the message reads "SizeError=" plus the number, e.g. SizeError=30.
 */
package zenleTia;

public class SizeError extends DX7IOError {
	public SizeError(Class kl,String methodName,Number value) {
		super(kl,methodName,new StringBuilder("SizeError=").append(value)
				.toString());
	}
}

/*
 * Root unchecked error that records the source class's full name and the method name along with
 * the message; the empty constructor leaves both null.
 */
package zenleTia;

public class MainError extends Error {
	private String src,method;
	public MainError(Class<?> kl,String methodName, String error) {
		super(error);
		method = methodName;
		src = kl.getName();
	}
	public String getSourceClassName() {
		return src;
	}
	public String getMethodName() {
		return method;
	}
	public MainError(){}
}

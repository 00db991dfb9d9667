/*
 * Carries a caller-supplied message together with the source class and method name.
 */
package zenleTia;

public class TypeError extends MainError {
	
	public TypeError(Class kl,String methodName,String msg){
		super(kl,methodName,msg);
	}
	
}

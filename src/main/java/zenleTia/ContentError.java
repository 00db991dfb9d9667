/*
 * Error whose message is the offending object's toString, plus source class and method.
 */
package zenleTia;

public class ContentError extends MainError{
	public ContentError(Class<?> kl,String method,Object o){
		super(kl,method,o.toString());
	}
}

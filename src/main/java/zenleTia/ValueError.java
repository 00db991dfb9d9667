/*
 * Reports a rejected value; the message reads "invalid value=" plus the value's toString.
 */
package zenleTia;

public class ValueError extends MainError {
	public ValueError(Class kl,String methodName,Object value) {
		super(kl,methodName,new StringBuilder("invalid value=")
		      .append(value.toString()).toString());
	}
}

/*
 * Carries a message with the source class and method, or nothing when built without arguments.
 */
package zenleTia;

public class MidiError extends MainError {
	public MidiError(){}
	public MidiError(Class kl,String method,String message){
		super(kl,method,message);
	}
}

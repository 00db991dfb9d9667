package zenleTia;

public class FileIOError extends DX7IOError {
	/**
	 * Names the failed step; its constant name is written directly into the message.
	 */
	public enum Process {
		OPEN,CLOSE,WRITE,READ
	}
	public FileIOError(){
		super();
	}
	public FileIOError(Class kl,String methodName,String filename,Process pr) {
		super(kl,
			  methodName,new StringBuilder (" could not ")
		  .append(pr).append(" \"").append(filename).append("\"")
		  .toString());
	}
	public FileIOError(Class kl,String methodName,String filename,Process pr,String msg){
		super(kl,methodName,new StringBuilder (" could not ")
			.append(pr).append(" \"").append(filename).append("\" ")
			.append(msg).toString());
	}
}

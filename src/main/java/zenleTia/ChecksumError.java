/*
 * Signals a checksum mismatch; the message ends with "checksum error."
 */
package zenleTia;

public class ChecksumError extends FileIOError {
	public ChecksumError(Class kl,String methodName,String filename,Process pr){
		super(kl,methodName,filename,pr,"checksum error.");
	}
	public ChecksumError() {
		super();
	}
}

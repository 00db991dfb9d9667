/*
 * Signals an unrecognised file header; the message ends with "filetype error."
 */
package zenleTia;

public class FileTypeError extends FileIOError{
	public FileTypeError(){
		super();
	}
	public FileTypeError(Class<?> kl,String methodName,String filename,FileIOError.Process pr){
		super(kl,methodName,filename,pr,"filetype error.");
	}
}

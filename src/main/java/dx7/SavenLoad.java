/*
 * Reads and writes DX7 voices and voice sets in two layouts. One is a raw sysex dump, recognised
 * by F0 first and F7 at the dump's final position. The other has a three-byte header, a payload
 * and a checksum byte: voice header 100,120,118 with 155 bytes and the checksum at 158; set header
 * 100,120,115 with 4096 bytes and the checksum at 4099. Saving always writes the sysex form.
 * Stream-level failures are raised as bare errors, and the path-based methods rethrow them with
 * the file name and step.
 */
package dx7;

import zenleTia.ChecksumError;
import zenleTia.FileIOError;
import zenleTia.FileTypeError;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import usefull.Useful;

public class SavenLoad {
	/**
	 * Open failures are reported as OPEN and write failures as WRITE; the stream is closed in
	 * either case.
	 */
	public static void saveVoice(String file, Voice vc) throws IOException {
		byte[] data = vc.getSysexMessage();
		BufferedOutputStream bf;
		try {
			bf = new BufferedOutputStream(new FileOutputStream(file));
		} catch (Throwable ex) {
			throw new FileIOError(SavenLoad.class, "saveVoice", file,
					FileIOError.Process.OPEN);
		}
		try {
			bf.write(data);
		} catch (Throwable ex) {
			throw new FileIOError(SavenLoad.class, "saveVoice", file,
					FileIOError.Process.WRITE);
		} finally {
			bf.close();
		}
	}
	public static Voice loadVoice(String file) throws IOException {
		BufferedInputStream bf ;
		try {
			bf = new BufferedInputStream(new FileInputStream(file));
		} catch (Throwable ex) {
			throw new FileIOError(SavenLoad.class, "loadVoice", file,
					FileIOError.Process.OPEN);
		}
		// ChecksumError and FileTypeError extend FileIOError, so they must be caught before
		// FileIOError or they would be reported as plain read errors.
		try {
			return loadVoice(bf);
		}catch(FileTypeError ex){
			throw new FileTypeError (SavenLoad.class,"loadVoice",file,FileIOError.Process.READ);
		}catch(ChecksumError ex){
			throw new ChecksumError(SavenLoad.class,"loadVoice",file,FileIOError.Process.READ);
		}catch(FileIOError ex){
			throw new FileIOError(SavenLoad.class, "loadVoice", file,
					FileIOError.Process.READ);
		}
	}
	/**
	 * Closes the given stream in finally, even on success. Any failure other than a FileIOError
	 * becomes a bare FileIOError, so callers see only that type family.
	 */
	public static Voice loadVoice(InputStream bf) throws IOException {
		Voice vc = new Voice("");
		byte[] data = new byte[Voice.SYX_MSG_SIZE];
		try {
			// A single read fills the buffer; bytes not read stay 0 and then fail both format
			// tests.
			bf.read(data);
			if(data[0]==-16&&data[162]==-9){//sysex message
				System.out.println("jl");
				vc.setSysexMessage(data);
			}else {
				if(data[0]!=100||data[1]!=120||data[2]!=118){
					throw new FileTypeError();
				}
					// The 155 payload bytes that follow the three-byte header.
					byte[] tmp = new byte[155];
					Useful.insert(data, tmp, 3, 0, 155);
					// The checksum covers payload indexes 0..154 and is stored right after the
					// payload at data[158] (3 + 155).
					if (getChecksum(tmp, 0, 154) != data[158]){
						throw new ChecksumError();
					}
					vc.setAllValue(tmp);
				}
		} catch (FileIOError ex) {
			throw ex;
		} catch (Throwable ex) {
			throw new FileIOError();
		} finally {
			bf.close();
		}
		return vc;
	}

	public static void saveVoiceSet(String file, SetOfVoices vcs)
			throws IOException {
		byte[] data = vcs.getSysexMessage();
		BufferedOutputStream bf;
		try {
			bf = new BufferedOutputStream(new FileOutputStream(file));
		} catch (Throwable ex) {
			throw new FileIOError(SavenLoad.class, "saveVoiceSet", file,
					FileIOError.Process.OPEN);
		}
		try {
			bf.write(data);
		} catch (Throwable ex) {
			throw new FileIOError(SavenLoad.class, "saveVoiceSet", file,
					FileIOError.Process.WRITE);
		} finally {
			bf.close();
		}
	}

	/**
	 * Works like the single-voice loader but on a 4096-byte payload. A sysex file is returned as a
	 * separate SetOfVoices named "file", and the return inside try still runs the finally close.
	 */
	public static SetOfVoices loadSetOfVoices(String file) throws IOException {
		SetOfVoices sov = new SetOfVoices("");
		byte[] data = new byte[SetOfVoices.SYX_MSG_SIZE];
		BufferedInputStream bf;
		try {
			bf = new BufferedInputStream(new FileInputStream(file));
		} catch (Throwable ex) {
			throw new FileIOError(SavenLoad.class, "loadSetOfVoives", file,
					FileIOError.Process.OPEN);
		}
		try {
			bf.read(data);
			if (data[0] == -16 && data[4103] == -9){//SysexMessage
				SetOfVoices tmp = new SetOfVoices("file");  
				tmp.setSysexMessage(data);
				return tmp;
			}
			// Unlike loadVoice, header and checksum failures here are plain FileIOError with a
			// message suffix, not FileTypeError or ChecksumError.
			if (data[0] != 100 || data[1] != 120 || data[2] != 115)
				throw new FileIOError(SavenLoad.class, "loadSetOfVoives", file,
						FileIOError.Process.OPEN, "type error.");
			byte[] tmp = new byte[4096];
			Useful.insert(data, tmp, 3, 0, 4096);
			if (getChecksum(tmp, 0, 4095) != data[4099])
				throw new FileIOError(SavenLoad.class, "loadSetOfVoives", file,
						FileIOError.Process.OPEN, "checksum error.");
			sov.setAllValue(tmp);
		}catch (FileIOError ex) {
			throw ex;
		}catch (Throwable ex) {
			throw new FileIOError(SavenLoad.class, "loadSetOfVoives", file,
					FileIOError.Process.READ);
		} finally {
			bf.close();
		}
		return sov;
	}

	/**
	 * Sums signed bytes from start to end inclusive and keeps the low 7 bits of the negated sum,
	 * so sum plus checksum is a multiple of 128. Bytes 1,2,3 sum to 6, and (256-6)&127 = 122, with
	 * 6+122 = 128.
	 */
	public static byte getChecksum(byte[] data, int start, int end) {
		int checksumC = 0;
		for (int i = start; i <= end; i++) {
			checksumC += data[i];
		}
		return (byte) ((256 - checksumC) & 127);
	}

	/**
	 * 
	 * @param file
	 * @return -1=wrongfiletype 
	 * 0=single voice 
	 * 1=voiceset 
	 * 2=sysex message
	 * @throws IOException
	 * 
	 */
	public static int checkFile(String file) throws IOException {
		// The buffer is sized for the largest format, so one read can classify every file type.
		// Only a sysex dump of voice-set length is reported as 2; a shorter dump has no F7 at 4103
		// and, starting with -16, yields -1.
		byte[] data = new byte[SetOfVoices.SYX_MSG_SIZE];
		BufferedInputStream bf;
		try {
			bf = new BufferedInputStream(new FileInputStream(file));
		} catch (Throwable ex) {
			throw new FileIOError(SavenLoad.class, "checkFile", file,
					FileIOError.Process.OPEN);
		}
		try {
			bf.read(data);
			if(data[0]==-16 && data[4103] == -9)
				return 2;//sysex message
			if (data[0] != 100 || data[1] != 120)
				return -1;// wrongfiletype
			switch (data[2]) {
			case 115:
				return 1;//voiceset
			case 118:
				return 0;//single voice
			default:
				return -1;//wrongfiletype
			}
		} catch (Throwable ex) {
				throw new FileIOError(SavenLoad.class, "loadSetOfVoives", file,
						FileIOError.Process.READ);
		} finally {
			bf.close();
		}
	}

	/**
	 * Compares org.txt with new.txt line by line and prints each differing line number. The loop
	 * has no exit test: it ends when readLine returns null at end of file and the resulting
	 * exception is caught and printed.
	 */
	public static void main(String[] args) throws IOException {
		BufferedReader orgReader = new BufferedReader(new FileReader("org.txt"));
		BufferedReader newReader = new BufferedReader(new FileReader("new.txt"));
		int n = 1;
		try {
			while (true) {
				if (orgReader.readLine().compareTo(newReader.readLine()) != 0) {
					System.out.println("fehler in zeile " + n);
				}
				n++;
			}
		} catch (Throwable ex) {
			System.out.println(ex);
		}
	}
}

/*
 * Round-trips DX7 voices and banks through files, both as raw sysex dumps and in the three-letter
 * "dxv"/"dxs" form built by fileForm. It also checks that damaged or foreign files raise the
 * expected errors and that checkFile tells the kinds of file apart.
 */
package dx7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

import zenleTia.ChecksumError;
import zenleTia.FileIOError;
import zenleTia.FileTypeError;

public class SavenLoadTest {

	private static File file(byte[] data) throws IOException {
		File f = File.createTempFile("dx7", ".bin");
		f.deleteOnExit();
		Files.write(f.toPath(), data);
		return f;
	}

	/** the "dxv" / "dxs" file form: three letters, the data, its checksum */
	private static byte[] fileForm(char kind, byte[] data, int size) {
		byte[] f = new byte[size];
		f[0] = 'd';
		f[1] = 'x';
		f[2] = (byte) kind;
		System.arraycopy(data, 0, f, 3, data.length);
		// The checksum byte sits right after the data, and any space left up to size stays zero:
		// 155 voice bytes put it at index 158 of 163, and 4096 bank bytes put it at 4099 of 4104.
		f[3 + data.length] = SavenLoad.getChecksum(data, 0, data.length - 1);
		return f;
	}

	@Test
	public void voiceAndSetFilesAreWholeDumpsBothWays() throws IOException {
		Voice vc = Voice.createRandomVoice();
		File vf = File.createTempFile("voice", ".vc");
		vc.saveFile(vf.getPath());
		assertArrayEquals(vc.getSysexMessage(), Files.readAllBytes(vf.toPath()));
		assertArrayEquals(vc.allToByte(), SavenLoad.loadVoice(vf.getPath()).allToByte());

		SetOfVoices set = SetOfVoices.generateRandomSet();
		File sf = File.createTempFile("set", ".vcs");
		set.saveFile(sf.getPath());
		assertArrayEquals(set.getSysexMessage(), Files.readAllBytes(sf.toPath()));
		SetOfVoices back = new SetOfVoices("");
		back.loadFile(sf.getPath());
		assertArrayEquals(set.allToByte(), back.allToByte());
	}

	@Test
	public void theDxvAndDxsFileFormsLoadAndTheirFaultsAreTold() throws IOException {
		Voice vc = Voice.createRandomVoice();
		byte[] dxv = fileForm('v', vc.allToByte(), 163);
		assertArrayEquals(vc.allToByte(), SavenLoad.loadVoice(file(dxv).getPath()).allToByte());
		// Flipping the low bit of the checksum byte at 158 leaves the voice data untouched, so
		// only the checksum test can reject the file.
		dxv[158] ^= 1;
		try {
			SavenLoad.loadVoice(file(dxv).getPath());
			fail();
		} catch (ChecksumError expected) {
		}
		// A FileTypeError is expected even though the checksum is still wrong from the step
		// before.
		dxv[2] = 'q';
		try {
			SavenLoad.loadVoice(file(dxv).getPath());
			fail();
		} catch (FileTypeError expected) {
		}

		SetOfVoices set = SetOfVoices.generateRandomSet();
		byte[] dxs = fileForm('s', set.allToByte(), 4104);
		assertArrayEquals(set.allToByte(), SavenLoad.loadSetOfVoices(file(dxs).getPath()).allToByte());
		dxs[4099] ^= 1;
		try {
			SavenLoad.loadSetOfVoices(file(dxs).getPath());
			fail();
		} catch (FileIOError expected) {
			// The exact class is compared, so a subclass of FileIOError thrown here would fail the
			// test.
			assertEquals(FileIOError.class, expected.getClass());
		}
	}

	@Test
	public void checkFileTellsTheKindOfFile() throws IOException {
		// The codes are 2 for a raw bank dump, 1 for the "dxs" form, 0 for the "dxv" form and -1
		// for anything else; a path that cannot be read throws instead of returning a code.
		assertEquals(2, SavenLoad.checkFile(file(SetOfVoices.generateRandomSet().getSysexMessage()).getPath()));
		assertEquals(1, SavenLoad.checkFile(file(fileForm('s', new byte[4096], 4104)).getPath()));
		assertEquals(0, SavenLoad.checkFile(file(fileForm('v', new byte[155], 163)).getPath()));
		assertEquals(-1, SavenLoad.checkFile(file("no dump".getBytes()).getPath()));
		try {
			SavenLoad.checkFile(new File("missing", "nothing.vc").getPath());
			fail();
		} catch (FileIOError expected) {
		}
	}
}

/*
 * Checks DX7 single-voice dumps and 32-voice bank dumps in both directions, and that a damaged
 * dump is refused without touching the target. It also checks how voice names are accepted, cut or
 * refused.
 */
package dx7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import zenleTia.DX7IOError;
import zenleTia.SizeError;
import zenleTia.ValueError;

public class VoiceTest {

	@Test
	public void aVoiceDumpCarriesTheVoiceBothWays() {
		Voice vc = Voice.createRandomVoice();
		byte[] dump = vc.getSysexMessage();
		assertEquals(Voice.SYX_MSG_SIZE, dump.length);
		// The first six bytes and the closing F7 at index 162 are expected to be the same for any
		// voice, whatever it holds.
		assertArrayEquals(new byte[] { (byte) 0xf0, 0x43, 0, 0, 1, 0x1b }, java.util.Arrays.copyOf(dump, 6));
		assertEquals((byte) 0xf7, dump[162]);
		Voice back = new Voice("");
		back.setSysexMessage(dump);
		assertArrayEquals(vc.allToByte(), back.allToByte());
		// Only the received name is trimmed, since the name read back from the dump may carry
		// padding that the original lacks.
		assertEquals(vc.toString(), back.toString().trim());
	}

	@Test
	public void aVoiceDumpWithAWrongChecksumChangesNothing() {
		byte[] dump = Voice.createRandomVoice().getSysexMessage();
		// Index 161 is the byte just before the closing F7; after the refused load, the init voice
		// must still equal a fresh one byte for byte.
		dump[161] ^= 1;
		Voice vc = InitVoice.getInitVoice();
		try {
			vc.setSysexMessage(dump);
			fail();
		} catch (DX7IOError expected) {
		}
		assertArrayEquals(InitVoice.getInitVoice().allToByte(), vc.allToByte());
	}

	@Test
	public void aBankDumpPacksAllThirtyTwoVoicesBothWays() {
		SetOfVoices set = SetOfVoices.generateRandomSet();
		// every value of the fields that share a packed byte
		set.voice[1].parameter[Voice.LFO_WAVE].setValue(5);
		set.voice[1].parameter[Voice.MOD_SENSITIVITY_PITCH].setValue(7);
		set.voice[1].parameter[Voice.LFO_SYNC].setValue(1);
		set.voice[2].operator[0].parameter[20].setValue(14);
		byte[] dump = set.getSysexMessage();
		assertEquals(4104, dump.length);
		assertArrayEquals(new byte[] { (byte) 0xf0, 0x43, 0, 9, 0x20, 0 }, java.util.Arrays.copyOf(dump, 6));
		SetOfVoices back = new SetOfVoices("back");
		back.setSysexMessage(dump);
		for (int i = 0; i < 32; i++) {
			assertArrayEquals(set.voice[i].allToByte(), back.voice[i].allToByte());
			assertEquals(set.voice[i].toString().trim(), back.voice[i].toString().trim());
		}
		// The same kind of flip on byte 4102, just before the closing F7 at 4103, must make the
		// bank load fail.
		dump[4102] ^= 1;
		try {
			back.setSysexMessage(dump);
			fail();
		} catch (DX7IOError expected) {
		}
		try {
			back.setAllValue(new byte[4095]);
			fail();
		} catch (SizeError expected) {
		}
	}

	@Test
	public void namesHoldTenOfTheDX7sCharacters() {
		// The constructor cuts a long name to ten characters and upper-cases it, whereas setName
		// below refuses eleven characters with a SizeError.
		assertEquals("A LONG NAM", new Voice("a long name").toString());
		Voice vc = new Voice("x");
		vc.setName("init-1.2");
		assertEquals("INIT-1.2", vc.toString());
		try {
			vc.setName("ELEVEN CHAR");
			fail();
		} catch (SizeError expected) {
		}
		try {
			vc.setName("A_B");
			fail();
		} catch (ValueError expected) {
		}
		try {
			new Voice("ä");
			fail();
		} catch (ValueError expected) {
		}
		// The two refused setName calls leave the last accepted name in place.
		assertEquals("INIT-1.2", vc.toString());
	}
}

/*
 * Tests MidiSystem against the DX7StandIn ports. What MidiSystem sends is read back from standard
 * output, where those ports print it. What DX7StandIn.command sends is expected back as change
 * events on MidiSystem's listeners. Each test opens a new MidiSystem on input 0 and output 3, and
 * closes it with goHome afterwards.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import calviRo.Note;
import calviRo.SysexMessage;

import dx7.Voice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rwmidi.DX7StandIn;
import support.Swing;

public class MidiSystemTest {

	private MidiSystem midi;

	@Before
	public void open() throws Exception {
		// DX7StandIn has 16 ports, and its commands are transmitted to the receivers of every open
		// input.
		midi = new MidiSystem(0, 3);
	}

	@After
	public void close() {
		midi.goHome();
	}

	@Test
	public void aDumpSentArrivesAtTheStandIn() throws Exception {
		Voice vc = Voice.createRandomVoice();
		vc.setName("SENT DUMP");
		// DX7StandIn.showDump prints "voice " and the trimmed name only when the 155-byte format 0
		// dump passes its size and checksum checks; otherwise it prints a "sysex error" line.
		String shown = Swing.output(() -> midi.sendSysexMessage(vc.getSysexMessage()));
		assertEquals("voice SENT DUMP" + System.lineSeparator(), shown);
	}

	@Test
	public void notesAndDumpsFromTheFrontPanelReachTheListeners() throws Exception {
		List<Object> got = new ArrayList<Object>();
		midi.addChangeListener(e -> got.add(e.getSource()));
		File file = File.createTempFile("voice", ".vc");
		file.deleteOnExit();
		new Voice("PANEL").saveFile(file.getPath());

		// The asserts below expect each event to have reached the listener by the time command
		// returns, in the order the commands were given.
		DX7StandIn.command("on 61 77");
		DX7StandIn.command("off 61");
		DX7StandIn.command(file.getPath());

		assertEquals(3, got.size());
		assertEquals(61, ((Note) got.get(0)).getPitch());
		assertEquals(77, ((Note) got.get(0)).getData2());
		assertEquals(61, ((Note) got.get(1)).getPitch());
		// The "off" command always sends NOTE_OFF with velocity 0.
		assertEquals(0, ((Note) got.get(1)).getData2());
		// The saved file's bytes are sent unchanged as one sysex message, so their length is the
		// dump's length.
		assertEquals(Voice.SYX_MSG_SIZE, ((SysexMessage) got.get(2)).getMessage().length);
	}

	@Test
	public void muteAllReleasesExactlyTheKeysStillHeld() {
		String shown = Swing.output(() -> {
			midi.sendNoteOn(60, 90);
			midi.sendNoteOn(64, 90);
			midi.sendNoteOff(60);
		});
		// Line separators are turned into "|" so the comparison does not depend on the platform.
		assertEquals("note on 60 90|note on 64 90|note off 60|", shown.replace(System.lineSeparator(), "|"));
		// Only key 64 is still held, so only it is released; a second muteAll prints nothing at
		// all.
		assertEquals("note off 64|", Swing.output(midi::muteAll).replace(System.lineSeparator(), "|"));
		assertEquals("", Swing.output(midi::muteAll));
	}

	@Test
	public void aNegativeOrMissingPortThrows() {
		// Negative indices, and 999, which is past the 16 ports; each pair must make the
		// constructor throw.
		int[][] ports = { { -1, 0 }, { 0, -1 }, { 999, 0 }, { 0, 999 } };
		for (int[] p : ports) {
			try {
				new MidiSystem(p[0], p[1]);
				fail("opened " + p[0] + "/" + p[1]);
			} catch (Exception expected) {
				// Any Exception is caught so that a checked one fails this assert instead of
				// escaping the test.
				assertTrue(expected instanceof RuntimeException);
			}
		}
	}
}

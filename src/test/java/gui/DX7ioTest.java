package gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import dx7.InitVoice;
import dx7.SetOfVoices;
import dx7.Voice;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;

import org.junit.BeforeClass;
import org.junit.Test;

import rwmidi.DX7StandIn;
import support.Swing;

public class DX7ioTest {

	private static DX7io io;

	@BeforeClass
	public static void start() {
		DX7io.default_in = 0;
		DX7io.default_out = 0;
		Swing.onEdt(() -> {
			try { io = new DX7io("test", true); } catch (Exception e) { throw new AssertionError(e); }
		});
	}

	private static void select(int index) {
		Swing.onEdt(() -> io.listofvoices.setSelectedIndex(index));
	}

	@Test
	public void aVoiceSavedAndLoadedThroughTheButtonsIsTheSameFileAndVoice() throws Exception {
		File dir = Files.createTempDirectory("dx7io").toFile();
		File file = new File(new File(dir, "work"), "saved.vc");
		file.getParentFile().mkdir();
		select(2);
		Voice vc = (Voice) io.current_item;
		vc.setAllValue(Voice.createRandomVoice().allToByte());
		byte[] saved = vc.allToByte();

		Thread chooser = Swing.choose(file);
		Swing.later(io.savefile::doClick);
		Swing.join(chooser);
		// The save is not awaited directly, so the test polls until the file holds a whole voice
		// dump before reading it.
		Swing.waitFor(() -> file.length() == Voice.SYX_MSG_SIZE);
		assertArrayEquals(vc.getSysexMessage(), Files.readAllBytes(file.toPath()));

		// The voice is reset to the init bytes first, so equality after loading shows that the
		// file was read.
		vc.setAllValue(InitVoice.getInitVoice().allToByte());
		chooser = Swing.choose(file);
		Swing.later(io.loadfile::doClick);
		Swing.join(chooser);
		// The empty task on the event thread lets the load queued by the click finish before the
		// bytes are compared.
		Swing.onEdt(() -> {});
		assertArrayEquals(saved, vc.allToByte());
		assertSame(vc, io.listofvoices.getItemAt(2));
	}

	@Test
	public void aSetFileLoadedIntoAVoiceLetsTheUserChooseOne() throws Exception {
		SetOfVoices set = SetOfVoices.generateRandomSet();
		File file = File.createTempFile("set", ".vcs");
		set.saveFile(file.getPath());
		select(3);
		Voice vc = (Voice) io.current_item;

		Thread chooser = Swing.choose(file);
		Swing.later(io.loadfile::doClick);
		Swing.join(chooser);
		// A set file loaded into a voice opens a Voice_Chooser instead of changing the voice at
		// once; entry 5 chosen there must end up in the selected voice.
		Swing.waitFor(() -> Swing.dialog(Messages.Message.choose()) instanceof Voice_Chooser);
		@SuppressWarnings("unchecked")
		JList<Voice> list = Swing.find(Swing.dialog(Messages.Message.choose()), JList.class, l -> true);
		Swing.onEdt(() -> list.setSelectedIndex(5));
		Swing.join(Swing.press(Messages.Message.choose(), "OK"));
		assertArrayEquals(set.voice[5].allToByte(), vc.allToByte());
	}

	@Test
	public void aVoiceDumpIsRefusedOnTheSetAndABankDumpFillsIt() throws Exception {
		File voiceFile = File.createTempFile("voice", ".vc");
		Voice.createRandomVoice().saveFile(voiceFile.getPath());
		SetOfVoices sent = SetOfVoices.generateRandomSet();
		File setFile = File.createTempFile("set", ".vcs");
		sent.saveFile(setFile.getPath());
		select(0);
		// Entry 0 of the list is the set, so receive waits for a bank; the bytes before are kept
		// to show that a refused voice dump changes nothing.
		byte[] before = io.sov.allToByte();

		String waiting = Messages.Message.waitForDataHeader();
		Swing.later(io.receive::doClick);
		Swing.waitFor(() -> Swing.dialog(waiting) != null);
		Thread refused = Swing.press(Messages.Message.errorHeader(), "OK");
		DX7StandIn.command(voiceFile.getPath());
		Swing.join(refused);
		assertArrayEquals(before, io.sov.allToByte());
		// The refused dump leaves the waiting dialog open, so it is closed by hand before the
		// second receive.
		Swing.join(Swing.press(waiting, "OK"));

		Swing.later(io.receive::doClick);
		Swing.waitFor(() -> Swing.dialog(waiting) != null);
		Thread gotIt = Swing.press(Messages.Message.gotIt(), "OK");
		DX7StandIn.command(setFile.getPath());
		Swing.join(gotIt);
		assertArrayEquals(sent.allToByte(), io.sov.allToByte());
		// The waiting flag is polled because it need not be cleared yet when the bank's bytes are
		// already in place.
		Swing.waitFor(() -> !io.waitforrecive);
		assertFalse(io.waitforrecive);
	}

	@Test
	public void sendPutsTheChosenEntryOnTheDX7() {
		select(0);
		String shown = Swing.output(() -> Swing.onEdt(io.send::doClick));
		// Send is judged by the printed output: for the set, a line starting "bank of 32 voices:
		// "; for voice 4, "voice " followed by its trimmed name.
		assertTrue(shown, shown.startsWith("bank of 32 voices: "));
		select(4);
		shown = Swing.output(() -> Swing.onEdt(io.send::doClick));
		assertEquals("voice " + io.listofvoices.getItemAt(4).toString().trim(), shown.trim());
	}
}

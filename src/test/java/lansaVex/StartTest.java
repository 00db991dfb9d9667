/*
 * Starts the Start window in two ways: with a voice file's path, and through main with -faststart.
 * Each test checks which voice VoiceEd.me opens on. The first test also checks the voice combo box
 * and its edit button, and the second checks the title naming the ports. Windows are created and
 * disposed on the event thread through Swing.onEdt.
 */
package lansaVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dx7.Voice;

import gui.DX7io;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.Test;

import support.Swing;

public class StartTest {

	@Test
	public void voiceOptionOpensTheEditorOnThatFilesVoiceAndEditFollowsTheChoice() throws Exception {
		Voice vc = Voice.createRandomVoice();
		vc.setName("FROM FILE");
		File file = File.createTempFile("start", ".vc");
		vc.saveFile(file.getPath());
		// Both default ports are set to 0 before Start is constructed.
		DX7io.default_in = 0;
		DX7io.default_out = 0;
		Start[] start = new Start[1];
		Swing.onEdt(() -> {
			// The checked exception is wrapped so that it can leave the lambda.
			try { start[0] = new Start(file.getPath()); } catch (Exception e) { throw new AssertionError(e); }
		});
		VoiceEd ed = VoiceEd.me;
		@SuppressWarnings("unchecked")
		JComboBox<Object> box = Swing.find(start[0], JComboBox.class, c -> true);
		// Compared trimmed, since toString may carry padding around the name.
		assertEquals("FROM FILE", ed.src.toString().trim());
		assertArrayEquals(vc.allToByte(), ed.edit_voice.allToByte());
		// Item 2 of the combo box is the voice read from the file.
		assertEquals("FROM FILE", box.getItemAt(2).toString().trim());

		JButton edit = Swing.find(start[0], JButton.class, b -> "edit...".equals(b.getText()));
		// Item 0 leaves the edit button disabled and item 3 enables it.
		Swing.onEdt(() -> box.setSelectedIndex(0));
		assertFalse(edit.isEnabled());
		Swing.onEdt(() -> box.setSelectedIndex(3));
		assertTrue(edit.isEnabled());
		Swing.onEdt(edit::doClick);
		// Clicking edit opens another editor on item 3 and makes it VoiceEd.me.
		assertEquals(box.getItemAt(3), VoiceEd.me.src);
		Swing.onEdt(() -> { ed.dispose(); VoiceEd.me.dispose(); start[0].setVisible(false); });
	}

	@Test
	public void faststartOpensTheEditorOnTheInitVoiceWithPorts0And10() {
		// Cleared so the assert below can only see the editor that main opens.
		VoiceEd.me = null;
		Swing.onEdt(() -> Start.main(new String[] { "-faststart" }));
		assertEquals("INIT VOICE", VoiceEd.me.src.toString());
		Start start = null;
		// Picks the showing Start window whose title ends with output port 10.
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w instanceof Start && w.isShowing() && ((Start) w).getTitle().endsWith("O=DX7 stand-in 10")) start = (Start) w;
		assertEquals("Doktor X7 I=DX7 stand-in 0 O=DX7 stand-in 10", start.getTitle());
		Start shown = start;
		Swing.onEdt(() -> { VoiceEd.me.dispose(); shown.setVisible(false); });
	}
}

package components;

import static org.junit.Assert.assertEquals;

import calviRo.Note;

import gui.MidiSystem;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.Test;

import support.Swing;

public class KeyboardTest {

	@Test
	public void pressAndReleaseOfAMappedKeyGiveOneEventEach() {
		Keyboard keyboard = new Keyboard();
		List<String> events = new ArrayList<String>();
		keyboard.addPropertyChangeListener(e -> events.add((e.getPropertyName() == "note off" ? "note off " : "note on ") + e.getOldValue()));
		JPanel source = new JPanel();
		int[][] keys = { { KeyEvent.KEY_PRESSED, KeyEvent.VK_E }, { KeyEvent.KEY_PRESSED, KeyEvent.VK_E },
				{ KeyEvent.KEY_PRESSED, KeyEvent.VK_Q }, { KeyEvent.KEY_RELEASED, KeyEvent.VK_E } };
		for (int[] k : keys) {
			KeyEvent e = new KeyEvent(source, k[0], 0, 0, k[1], KeyEvent.CHAR_UNDEFINED);
			if (k[0] == KeyEvent.KEY_PRESSED) keyboard.getKeyAdapter().keyPressed(e);
			else keyboard.getKeyAdapter().keyReleased(e);
		}
		// E is the d# of the first octave; the held repeat and the unmapped Q send nothing; the
		// listeners tell the release by its name compared with ==
		assertEquals(List.of("note on 3", "note off 3"), events);
	}

	@Test
	public void aKeyboardStartingAtG1PlaysAndLightsItsOwnNotes() throws Exception {
		MidiSystem midi = new MidiSystem(0, 0);
		KeyboardPane pane = new KeyboardPane(midi, "g", 1, "c", 3);
		// key 0 is g1, note 19, sent four octaves up
		String played = Swing.output(() -> { pane.pressKey(0); pane.unpressKey(0); });
		assertEquals("note on 67 90|note off 67|", played.replace(System.lineSeparator(), "|"));

		// the same note arriving from the DX7 lights key 0
		pane.setSize(400, 100);
		pane.doLayout();
		KeyboardDrawer kd = Swing.find(pane, KeyboardDrawer.class, k -> true);
		pane.paintPressKey(new Note(67, 90));
		BufferedImage img = new BufferedImage(kd.getWidth(), kd.getHeight(), BufferedImage.TYPE_INT_RGB);
		kd.paint(img.getGraphics());
		assertEquals(0x536953, img.getRGB(8, kd.getHeight() - 8) & 0xffffff);
		midi.goHome();
	}
}

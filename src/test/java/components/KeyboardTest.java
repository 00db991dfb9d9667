package components;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.Test;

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
}

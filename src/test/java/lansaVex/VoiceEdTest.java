/*
 * Drives a VoiceEd through its sliders, menu items, dialogs and window closing, all on the event
 * thread. The voice is a random one named SOURCE, with some fixed values. Whatever is sent is read
 * from standard output, where the DX7StandIn output port 4 prints each voice dump as "voice" and
 * the voice's name. The helpers find a slider by the titled panel around it, move it as the mouse
 * does, and find a menu item by its text.
 */
package lansaVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import dx7.Voice;

import gui.MidiSystem;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import module.DX7Algorithm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.Swing;

public class VoiceEdTest {

	private Voice source;
	private VoiceEd ed;
	private String opened;

	@Before
	public void open() throws Exception {
		source = Voice.createRandomVoice();
		source.setName("SOURCE");
		// Fixed values let the tests see a change: the "Output Level" slider acts on
		// operator[5].parameter[16], which starts at 99.
		source.parameter[Voice.ALGORITHM].setValue(0);
		source.operator[5].parameter[16].setValue(99);
		MidiSystem midi = new MidiSystem(0, 4);
		// The editor is built inside output, so the dump it sends on opening is kept in opened.
		opened = Swing.output(() -> Swing.onEdt(() -> ed = new VoiceEd(source, midi)));
		// Waits until the window is active before any test clicks in it.
		Swing.waitFor(() -> ed.isActive());
	}

	@After
	public void close() {
		Swing.onEdt(ed::dispose);
	}

	private JSlider slider(String title) {
		// The panel must have a TitledBorder with exactly this title and a JSlider as its only
		// child. The first match depth-first wins; with no match, find returns null and the next
		// line throws a NullPointerException.
		JPanel box = Swing.find(ed, JPanel.class, p -> p.getBorder() instanceof TitledBorder
				&& title.equals(((TitledBorder) p.getBorder()).getTitle()) && p.getComponentCount() == 1
				&& p.getComponent(0) instanceof JSlider);
		return (JSlider) box.getComponent(0);
	}

	/** moves a slider as the mouse does: the value changes, then the button is released */
	private String drag(JSlider slider, int value) {
		return Swing.output(() -> Swing.onEdt(() -> {
			// setValue is followed by a button release, as a mouse drag ends; the tests expect the
			// voice to be sent once the slider is moved this way.
			slider.setValue(value);
			slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		}));
	}

	private JMenuItem menuItem(String text) {
		// Searches every menu. getItem returns null for separators, hence the null check, and a
		// missing text fails with an AssertionError.
		for (int m = 0; m < ed.getJMenuBar().getMenuCount(); m++)
			for (int i = 0; i < ed.getJMenuBar().getMenu(m).getItemCount(); i++) {
				JMenuItem it = ed.getJMenuBar().getMenu(m).getItem(i);
				if (it != null && text.equals(it.getText())) return it;
			}
		throw new AssertionError(text);
	}

	@Test
	public void opensOnACopyOfTheVoiceAndSendsIt() {
		assertEquals("voice SOURCE", opened.trim());
		assertNotSame(source, ed.edit_voice);
		assertArrayEquals(source.allToByte(), ed.edit_voice.allToByte());
	}

	@Test
	public void aSliderChangesTheEditedVoiceSendsOnReleaseAndUndoRedoIt() {
		JSlider level = slider("Output Level");
		String sent = drag(level, 40);
		assertEquals(40, ed.edit_voice.operator[5].parameter[16].getValue());
		// The source keeps 99, so the editor works on its copy.
		assertEquals(99, source.operator[5].parameter[16].getValue());
		assertTrue(sent, sent.contains("voice SOURCE"));
		assertTrue(ed.changed);

		// Undo restores both the voice's value and the slider's position.
		Swing.onEdt(menuItem("Undo")::doClick);
		assertEquals(99, ed.edit_voice.operator[5].parameter[16].getValue());
		assertEquals(99, level.getValue());
		Swing.onEdt(menuItem("Redo")::doClick);
		assertEquals(40, ed.edit_voice.operator[5].parameter[16].getValue());
	}

	@Test
	public void theAlgorithmSliderRewiresTheSound() throws Exception {
		drag(slider("Algorithm"), 31);
		// The field is private, so it is read by reflection.
		Field f = VoiceEd.class.getDeclaredField("algorithm");
		f.setAccessible(true);
		// Slider value 31 is the zero-based index of algorithm 32.
		assertEquals(31, ((DX7Algorithm) f.get(ed)).getCurrentAlgorithm());
		assertEquals(31, ed.edit_voice.parameter[Voice.ALGORITHM].getValue());
	}

	@Test
	public void saveChangesCopiesTheEditedVoiceIntoTheSource() {
		List<Object> told = new ArrayList<Object>();
		// Collects the new value of every property change the editor reports.
		ed.addPropertyChangeListener(e -> told.add(e.getNewValue()));
		drag(slider("Feedback"), 5);
		Swing.onEdt(menuItem("Save changes")::doClick);
		// Saving copies all of the edited voice's bytes into source, tells the listeners with
		// source as the new value, and clears changed.
		assertArrayEquals(ed.edit_voice.allToByte(), source.allToByte());
		assertEquals(5, source.parameter[Voice.FEEDBACK].getValue());
		assertTrue(told.contains(source));
		assertFalse(ed.changed);
	}

	@Test
	public void aVoiceNameWithACharacterTheDX7LacksIsRefused() {
		// Uses later, because the click opens a modal dialog that would block onEdt until the
		// dialog closed.
		Swing.later(menuItem("Voice name...")::doClick);
		Swing.waitFor(() -> Swing.inDialog(null, JTextField.class, t -> t.isShowing()) != null);
		JTextField field = Swing.inDialog(null, JTextField.class, t -> t.isShowing());
		Swing.onEdt(() -> field.setText("BAD/NAME"));
		// This waiter starts before OK is pressed, since the refusal dialog only appears once
		// "BAD/NAME" is confirmed. Both dialogs must be answered before the name can be asked for
		// again.
		Thread refused = Swing.press("Invalid voice name", "OK");
		Swing.join(Swing.press(null, "OK"));
		Swing.join(refused);
		// The name is asked for again in a new text field, told apart from the refused one.
		Swing.waitFor(() -> Swing.inDialog(null, JTextField.class, t -> t.isShowing() && t != field) != null);
		JTextField again = Swing.inDialog(null, JTextField.class, t -> t.isShowing() && t != field);
		Swing.onEdt(() -> again.setText("GOOD NAME"));
		Swing.join(Swing.press(null, "OK"));
		Swing.waitFor(() -> ed.edit_voice.toString().equals("GOOD NAME") && ed.getTitle().endsWith("GOOD NAME"));
	}

	@Test
	public void closingWithUnsavedChangesAsksAndYesKeepsThem() {
		drag(slider("Feedback"), 6);
		// The "Yes" waiter starts before the close. The closing event goes through later because
		// it opens a modal question.
		Thread yes = Swing.press(null, "Yes");
		Swing.later(() -> ed.dispatchEvent(new WindowEvent(ed, WindowEvent.WINDOW_CLOSING)));
		Swing.join(yes);
		Swing.waitFor(() -> !ed.isRunning());
		// Answering "Yes" saves the changes into source before the editor stops.
		assertEquals(6, source.parameter[Voice.FEEDBACK].getValue());
	}
}

package components;

import general.Debug;
import general.Setup;

import gui.MidiSystem;

import calviRo.Note;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pieces.VoiceEdControlElement;

/**
 * Virtual keyboard with a transpose slider on the left (octaves 1 to 7, default 4) and a velocity
 * slider on the right (0 to 100, default 90).
 */
public class KeyboardPane extends JPanel {

	private KeyboardDrawer kd;
	private SSlider transpose = new SSlider(JSlider.VERTICAL, 1, 7, 4);
	private SSlider velo = new SSlider(JSlider.VERTICAL, 0, 100, 90);

	/**
	 * Holds the transposed pitch of the last mouse note-on, so the note-off goes to the pitch that
	 * was actually sent.
	 */
	private int key_buffer;
	private MidiSystem midisystem;
	public static int chanel = Setup.midi_chanel;

	// Slider marked as voice editor control element
	private class SSlider extends JSlider implements VoiceEdControlElement {

		SSlider(int orientation, int min, int max, int value) {
			super(orientation, min, max, value);
		}
	}

	public KeyboardPane(final MidiSystem midisystem, String startTone,
			int startOctave, String endTone, int endOctave) {
		Debug.print("initalisiere KeyboardPanel...");
		super.setLayout(new BorderLayout());
		this.midisystem = midisystem;
		// GENERATE VIRTUAL KEYBOARD AND ADD IT
		kd = new KeyboardDrawer(this, startTone, startOctave, endTone,
				endOctave); // create keyboard
		kd.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED)); // set
		// border
		kd.addActionListener(new ActionListener() {
			// if a key is clicked..
			public void actionPerformed(ActionEvent e) {
				pianokeypressed(e);
			}
		});

		// SET UP TRANSPOSE AND VELO
		transpose.setName("transpose");
		velo.setName("velocity");
		transpose.setBorder(BorderFactory.createLineBorder(Color.black));
		velo.setBorder(BorderFactory.createLineBorder(Color.black));
		transpose.setToolTipText("Virtual Keyboard Transpose");
		velo.setToolTipText("Virtual Keyboard Velocity");

		transpose.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg) {
				sliderChanged(arg);
			}
		});

		velo.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg) {
				sliderChanged(arg);
			}
		});

		// ADD KEYBOARD AND SLIDERS
		add(kd, BorderLayout.CENTER);

		add(transpose, BorderLayout.WEST);
		add(velo, BorderLayout.EAST);

		Debug.println("fertig");
	}

	// RECEIVE A KEY IS CLICKED FROM KEYBOARP
	protected void pianokeypressed(ActionEvent e) {
		// Without an output nothing is sent and key_buffer keeps its old pitch.
		if (midisystem.getOutput() == null) {
			return;
		}
		// This reference comparison matches because KeyboardDrawer sends the same string literal,
		// and Java interns literals. The command must stay a literal.
		if (e.getActionCommand() == "note off")
			midisystem.sendNoteOff(key_buffer);
		else {
			noteOn(e.getID()); // e.getId <= id of keyclc
			// Same pitch as noteOn sends: with id 12 and transpose 4 it is 12 + 48 = 60.
			key_buffer = (e.getID() + transpose.getValue() * 12);
		}
	}

	public int getVelocity() {
		return velo.getValue();
	}

	public int getTranspose() {
		return transpose.getValue();
	}

	// SIMULATE A KEY CLICK
	public void pressKey(int id) {
		// Paints the key at array index id and sends its note id + transpose * 12, as a click does.
		kd.paintKeyPressed(id);
		noteOn(id + kd.getOffset());
	}

	// SIMULATE A KEY CLICK
	public void unpressKey(int id) {
		kd.paintKeyUnPressed(id);
		noteOff(id + kd.getOffset());
	}

	// PRESS KEY ONLY GRAPHICALLY
	public void paintPressKey(Note n) {
		// Removes the transpose and the first key's note id so an incoming pitch maps back to its
		// key. Pitch 60 with transpose 4 paints index 12 on a keyboard starting at c0. Indices out
		// of range are ignored.
		kd.paintKeyPressed(n.getPitch() - transpose.getValue() * 12 - kd.getOffset());
	}

	// UNPRESS KEY ONLY GRAPHICALLY
	public void paintUnpressedKey(Note n) {
		kd.paintKeyUnPressed(n.getPitch() - transpose.getValue() * 12 - kd.getOffset());

	}

	private void noteOn(int id) {
		midisystem.sendNoteOn(id + transpose.getValue() * 12, velo.getValue());
	}

	private void noteOff(int id) {
		midisystem.sendNoteOff(id + transpose.getValue() * 12);
	}

	/**
	 * Mutes all notes and tells the property change listeners that a slider
	 * has changed. The event has the slider as source and old value, the
	 * changed value as new value, and "tooltip=value" as property name.
	 * 
	 * @param arg
	 *            the slider change event
	 */
	protected void sliderChanged(ChangeEvent arg) {
		// Everything is muted first because noteOff uses the current transpose. Without this,
		// notes started before a transpose change would never get a matching note-off.
		midisystem.muteAll();
		// Any Throwable from a listener is discarded, and the listeners after it are skipped.
		try {
			JSlider slider = (JSlider) arg.getSource();
			for (PropertyChangeListener pr : getPropertyChangeListeners()) {
				pr.propertyChange(new PropertyChangeEvent(slider, slider
						.getToolTipText()
						+ "=" + slider.getValue(), slider, slider.getValue()));
			}
		} catch (Throwable e) {

		}
	}

	// -------------------------------------------------------------
	// TEST
	// -------------------------------------------------------------
	public static void main(String[] args) {
		JFrame jf = new JFrame();
		jf.setBounds(130, 120, 720, 120);
		KeyboardPane p = new KeyboardPane(null, "c", 3, "c", 4);
		jf.add(p);
		jf.setVisible(true);
		jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

}

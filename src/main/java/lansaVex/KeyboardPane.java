/*
 * Turns clicks on a KeyboardDrawer into MIDI notes sent to a MidiOutput. The note number is the
 * key id plus twelve times the transpose slider, and the velocity slider gives the note-on
 * velocity. Every note sent on is recorded in a static list that all instances share, so muteAll
 * can release whatever is still sounding. Moves of either slider are reported to the property
 * change listeners of this panel.
 */
package lansaVex;

import components.KeyboardDrawer;

import general.Debug;
import general.Setup;

import calviRo.MidiOutput;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pieces.VoiceEdControlElement;

public class KeyboardPane extends JPanel {
    private KeyboardDrawer kd;
    /**
     * Octave offset from 1 to 8, starting at 4; with the default, key id 0 becomes note 0 + 4 * 12
     * = 48.
     */
    private SSlider transpose = new SSlider(JSlider.VERTICAL, 1, 8, 4);
    private SSlider velo = new SSlider(JSlider.VERTICAL, 0, 100, 90);
    private MidiOutput mout;
    private int key_buffer;
    /**
     * Read from Setup once when the class loads; all instances and the static muteAll send on this
     * channel.
     */
    public static int chanel = Setup.midi_chanel;
    // Liste der ausgelösten Keyboardnoten
    private static Collection<Integer> theseKeysAreOn = new LinkedList<Integer>();

    /**
     * A plain JSlider marked with the VoiceEdControlElement interface; it adds no behaviour of its
     * own.
     */
    private class SSlider extends JSlider implements VoiceEdControlElement {
	SSlider(int orientation, int min, int max, int value) {
	    super(orientation, min, max, value);
	}
    }

    KeyboardPane(MidiOutput out, String startTone, int startOctave,
	    String endTone, int endOctave) {
	Debug.print("initalisiere KeyboardPanel...");
	super.setLayout(new BorderLayout());
	mout = out;

	kd = new KeyboardDrawer(this, startTone, startOctave, endTone,
		endOctave);

	kd.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

	kd.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Without an output, presses and releases from the drawer send nothing and record nothing,
		// as in main, which passes null.
		if (mout != null) {
		    // A release turns off key_buffer, the transposed note stored at the last press, so the
		    // note turned off is the one that was sent on; any other command is a press whose
		    // event id is the key.
		    if (e.getActionCommand() == "note off") {
			mout.sendNoteOff(chanel, key_buffer, 0);
			theseKeysAreOn.remove(key_buffer);
		    } else {
			noteOn(e.getID());
			key_buffer = e.getID() + transpose.getValue() * 12;
		    }

		}
	    }
	});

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

	add(kd, BorderLayout.CENTER);
	add(transpose, BorderLayout.WEST);
	add(velo, BorderLayout.EAST);

	Debug.println("fertig");
    }

    public int getVelocity() {
	return velo.getValue();
    }

    public int getTranspose() {
	return transpose.getValue();
    }

    /**
     * Lets code play a key: paints it as held and sends its note on, as a mouse press would.
     */
    public void pressKey(int id) {
	kd.paintKeyPressed(id);
	noteOn(id);
    }

    public void unpressKey(int id) {
	kd.paintKeyUnPressed(id);
	noteOff(id);
    }

    private void noteOn(int id) {
	mout.sendNoteOn(chanel, id + transpose.getValue() * 12, velo.getValue());
	// A LinkedList keeps duplicates, so a note pressed twice is listed twice, and each remove
	// takes out only one entry.
	theseKeysAreOn.add((id + transpose.getValue() * 12));
    }

    private void noteOff(int id) {
	mout.sendNoteOff(chanel, id + transpose.getValue() * 12, 0);
	theseKeysAreOn.remove((id + transpose.getValue() * 12));
    }

    /**
     * Reports a slider move as a property change whose name is the tooltip plus the value, e.g.
     * "Virtual Keyboard Velocity=90", with the slider as old value and the boxed value as new
     * value; anything a listener throws is swallowed.
     */
    protected void sliderChanged(ChangeEvent arg) {
	try {
	    JSlider slider = (JSlider) arg.getSource();
	    PropertyChangeListener[] p = this.getPropertyChangeListeners();
	    for (PropertyChangeListener pr : p)
		pr.propertyChange(new PropertyChangeEvent(slider,
			slider.getToolTipText() + "=" + slider.getValue(),
			slider, slider.getValue()));
	} catch (Throwable e) {
	}
    }

    public static void main(String[] args) {
	JFrame jf = new JFrame();
	jf.setBounds(130, 120, 720, 120);
	KeyboardPane p = new KeyboardPane(null, "c", 3, "c", 4);

	jf.add(p);
	jf.setVisible(true);
	jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    /**
     * sendet NoteOff an alle noch gehaltenen Tasten der Keyboardmatrix
     * 
     * @param midi_out
     *            das MidiOutput dem die NoteOff's geschickt werden sollen
     */
    public static void muteAll(MidiOutput midi_out) {
	// Sends note off for each recorded note, once per entry, then empties the shared list.
	Iterator<Integer> i = theseKeysAreOn.iterator();
	while (i.hasNext()) {
	    midi_out.sendNoteOff(chanel, i.next(), 0);
	}
	theseKeysAreOn.clear();
    }

}

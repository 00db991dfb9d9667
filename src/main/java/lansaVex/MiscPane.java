/*
 * Joins the voice-level editors in two tabs. The Algorithm tab puts an AlgoDrawer beside sliders
 * for algorithm, feedback and transpose. The second tab stacks a virtual keyboard above a KLSPane.
 * A single listener is attached to the sliders, the drawer, the KLS pane and the keyboard, and it
 * re-issues each event to the listeners of this pane, so one registration here hears every edit
 * made below.
 */
package lansaVex;

import dx7.Voice;

import gui.MidiSystem;

import java.awt.Color;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import pieces.ParameterSlider;

public class MiscPane extends JTabbedPane {
    private Voice edit_voice;
    private JPanel algoPane = new JPanel();
    private JPanel keyboardetcPane = new JPanel();
    private components.KeyboardPane keyboardpane;
    private JPanel algoView = new JPanel();
    private AlgoDrawer algodraw;
    private MidiSystem midisystem;
    private KLSPane klspane;
    /**
     * One bordered panel per voice-level slider; c and i advance together, so index i holds the
     * slider for param[i].
     */
    private JPanel[] sliderborder = new JPanel[3];

    private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
	public void propertyChange(PropertyChangeEvent ev) {
	    propertyChanged(ev);
	}
    };

    MiscPane(Voice vc, MidiSystem midisystem) {
	super(SwingConstants.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
	edit_voice = vc;
	this.midisystem = midisystem;
	algodraw = new AlgoDrawer(edit_voice);
	klspane = new KLSPane(edit_voice);

	// A GridLayout with no arguments makes a single row, so the drawer and the slider panel sit
	// side by side.
	algoView.setLayout(new GridLayout());
	
	// This is components.KeyboardPane, not the lansaVex one. The MidiSystem is passed as its
	// output.
	keyboardpane = new components.KeyboardPane(midisystem, "c", 0, "c", 3);
	keyboardetcPane.setLayout(new GridLayout(0,1));
	
	algoView.add(algodraw);
	algoView.add(algoPane);
	algodraw.setBorder(BorderFactory.createTitledBorder(BorderFactory
		.createLineBorder(Color.black), "Algorithm"));
	addTab("Algorithm", algoView);
	keyboardetcPane.add(keyboardpane);
	keyboardetcPane.add(klspane);
	addTab("Keyboard/KLS_Editor", keyboardetcPane);

	int c = 0;
	// Voice-level parameter indices, in the same order as label.
	int[] param = { Voice.ALGORITHM, Voice.FEEDBACK, Voice.TRANSPOSE };
	String[] label = { "Algorithm", "Feedback", "Transpose" };
	algoPane.setLayout(new GridLayout());
	// The loop bound of 2 matches the three entries in param and label.
	for (int i = 0; i <= 2; i++) {
	    sliderborder[c] = new JPanel();
	    sliderborder[c].setLayout(new GridLayout());
	    sliderborder[c].setBorder(BorderFactory.createTitledBorder(
		    BorderFactory.createLineBorder(Color.black), label[i]));
	    sliderborder[c].add(ParameterSlider.createSlider(edit_voice.parameter[param[i]], SwingConstants.VERTICAL, propertyChangeListener));
	    algoPane.add(sliderborder[c++]);
	}
	algodraw.addPropertyChangeListener(propertyChangeListener);
	klspane.addPropertyChangeListener(propertyChangeListener);
	keyboardpane.addPropertyChangeListener(propertyChangeListener);
    }

    /**
     * Swaps the source for this pane but keeps the name and the old and new values, so a receiver
     * cannot tell which child fired.
     */
    protected void propertyChanged(PropertyChangeEvent ev) {
	// notify anyone interested in what we did
	PropertyChangeListener[] p = this.getPropertyChangeListeners();
	for (PropertyChangeListener pr : p)
	    pr.propertyChange(new PropertyChangeEvent(this, ev.getPropertyName(), ev.getOldValue(), ev.getNewValue()));
    }

    public AlgoDrawer getAlgodraw() {
    	return algodraw;
        }

    /**
     * Only replaces the field; the drawer already placed in the tab, and its listener
     * registration, stay as the constructor built them.
     */
    public void setAlgodraw(AlgoDrawer algodraw) {
    	this.algodraw = algodraw;
        }

    public KLSPane getKlspane() {
    	return klspane;
        }

    /**
     * As with setAlgodraw, only the field changes; the displayed KLS pane and its listener stay in
     * place.
     */
    public void setKlspane(KLSPane klspane) {
    	this.klspane = klspane;
        }
    
    public components.KeyboardPane getKeyboardPane() {
	return keyboardpane;
    }
}

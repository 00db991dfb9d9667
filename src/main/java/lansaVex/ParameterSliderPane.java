/*
 * Tabbed pane of vertical parameter sliders for one Voice: six operator tabs of eight sliders
 * each, and one LFO tab of seven voice-level sliders. A single listener, SliderChanged, receives
 * every slider change and re-issues it with this pane as source to the pane's own listeners.
 */
package lansaVex;

import dx7.Operator;
import dx7.Voice;

import java.awt.Color;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import pieces.ParameterSlider;

public class ParameterSliderPane extends JTabbedPane {
    private Voice voice;

    private JPanel[] opbox = new JPanel[6];
    private JPanel lfoed = new JPanel();
    /**
     * Sized for 6 operators times 8 sliders plus 7 LFO sliders, which is 55 entries.
     */
    private JPanel[] sliderborder = new JPanel[55];

    private PropertyChangeListener SliderChanged = new PropertyChangeListener() {
	public void propertyChange(PropertyChangeEvent evt) {
	parameterChanged(evt);
	}
    };

    ParameterSliderPane(Voice vc) {
	super(SwingConstants.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
	voice = vc;
	initSlider();
	// Tab "Operator" i + 1 holds opbox[i], which edits voice.operator[5 - i], so the first tab
	// edits operator index 5.
	for (int i = 0; i <= 5; i++)
	    addTab("Operator" + (i + 1), opbox[i]);
	addTab("LFO", lfoed);
	setOpaque(true);
	
    }

    /**
     * Keeps the name and the old and new values, so listeners see which parameter changed but with
     * this pane as source.
     */
    protected void parameterChanged(PropertyChangeEvent evt) {
	PropertyChangeListener[] p = this.getPropertyChangeListeners();
	for (PropertyChangeListener pr : p) pr.propertyChange(new PropertyChangeEvent(this, evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
	    
    }


    private void initSlider() {
	// opbox[] init mit sliderborder[]
	String[] label = { "Output Level", "Frq.coarse", "Frq.fine", "Detune",
		"Vcl sens.", "MOD sens.","OSC mode" };
	// param[j] belongs to label[j]; both arrays must stay the same length and in the same order.
	int[] param = { Operator.OUTPUT_LEVEL, Operator.FREQUENCY_COARSE, Operator.FREQUENCY_FINE,
		Operator.DETUNE, Operator.KEYBOARD_VELOCITY_SENSITIVITY, Operator.MOD_SENSITIVITY_AMPLITUDE,
		Operator.OSC_MODE };
	Dictionary<Integer,JLabel> detuneLabels = new Hashtable<Integer,JLabel>(3);
	detuneLabels.put(0, new JLabel("-7"));
	detuneLabels.put(7, new JLabel("0"));
	detuneLabels.put(14, new JLabel("7"));

	int c = 0;
	for (int i = 0; i <= 5; i++) {
	    opbox[i] = new JPanel();
	    // Four columns, so the eight sliders of an operator fill two rows.
	    opbox[i].setLayout(new GridLayout(0, 4));

	    for (int j = 0; j < param.length; j++) {

		sliderborder[c] = new JPanel();
		sliderborder[c].setLayout(new GridLayout());

		sliderborder[c].setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createLineBorder(Color.black), label[j]));
		
		sliderborder[c].add(ParameterSlider.createSlider(voice.operator[5-i].parameter[param[j]],
			SwingConstants.VERTICAL,SliderChanged));
		opbox[i].add(sliderborder[c++]);
		opbox[i].requestFocusInWindow();
	    }
	    
	    // Rate scaling comes after the loop, so it is the eighth and last slider in each operator
	    // tab.
	    sliderborder[c] = new JPanel();
	    sliderborder[c].setLayout(new GridLayout());
	    sliderborder[c].setBorder(BorderFactory.createTitledBorder(
		    BorderFactory.createLineBorder(Color.black), "KLS Rate Scaling"));
	    sliderborder[c].add(ParameterSlider.createSlider(voice.operator[5-i].parameter[Operator.KEYBOARD_RATE_SCALLING],
		    SwingConstants.VERTICAL,SliderChanged));	    
	    opbox[i].add(sliderborder[c++]);
	    opbox[i].requestFocusInWindow();

	}

	//lfoed
	String[] lfoLabel = { "LFO speed", "LFO delay", "LFO PMD", "LFO AMD",
	"LFO sync", "LFO WAVE","MOD sens.pitch"};
	// Four columns hold the seven LFO sliders in two rows, the second with three.
	lfoed.setLayout(new GridLayout(0,4));
	// The LFO sliders edit voice parameters 11 to 17, in lfoLabel order.
	int startpar=Voice.LFO_SPEED;
	// i runs from 0 to 6 to match the seven lfoLabel entries, and startpar steps by one for each
	// slider.
	for (int i = 0; i <= 6; i++) {
	    sliderborder[c] = new JPanel();
	    sliderborder[c].setLayout(new GridLayout());
	    sliderborder[c].setBorder(BorderFactory.createTitledBorder(
		    BorderFactory.createLineBorder(Color.black), lfoLabel[i]));
	    sliderborder[c].add(ParameterSlider.createSlider(voice.parameter[startpar++],
		    SwingConstants.VERTICAL,SliderChanged));
	    lfoed.add(sliderborder[c++]);
	}
    }

}

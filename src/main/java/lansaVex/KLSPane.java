/*
 * Builds a tabbed editor for the keyboard level scaling of the six operators of one Voice. Each
 * operator gets a KLSDrawer in the centre with five sliders around it, and every slider shares the
 * listener pcl. When a slider reports a change, pcl repaints the drawer of the selected tab. It
 * then passes the event on to listeners registered on this panel, so an outer pane sees KLS edits
 * without holding the sliders.
 */
package lansaVex;

import dx7.Operator;
import dx7.Voice;

import general.Debug;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import pieces.ParameterSlider;

public class KLSPane extends JPanel {
    
    private Voice vc;
    /**
     * Indexed by operator number 0 to 5, and filled in reverse, so array order and tab order run
     * opposite ways.
     */
    private KLSDrawer[] klsdrawer = new KLSDrawer[6];
        private JTabbedPane tabs = new JTabbedPane();
    private JPanel[] jp = new JPanel[6];
    private JPanel[] south = new JPanel[6];
    /**
     * Five sliders per operator times six operators, so the counter c runs from 0 to 29.
     */
    private JSlider[] slider = new JSlider[30];
    
    
    private PropertyChangeListener pcl = new PropertyChangeListener() {
    	public void propertyChange(PropertyChangeEvent evt) {
    	    // Tabs are added from operator 5 down to 0, so tab index t shows operator 5 - t; with
    	    // tab 0 selected, klsdrawer[5] is repainted.
    	    klsdrawer[5-tabs.getSelectedIndex()].repaint();
    	    updateListeners(evt);
    	};
        };
    

    KLSPane(Voice vc) {
	Debug.print("Initalisiere KLSPane...");
	this.setLayout(new GridLayout(0,1));
	this.vc = vc;
	int c = 0;
	tabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
	// Counting down puts operator 5 in the first tab, which the 6 - i below labels "KLS OP1".
	for (int i=klsdrawer.length-1; i >= 0; i--) {
	    klsdrawer[i] = new KLSDrawer(this, vc, i);
	    jp[i] = new JPanel();
	    jp[i].setLayout(new BorderLayout());
	    jp[i].add(klsdrawer[i], BorderLayout.CENTER);
	    
	    south[i] = new JPanel();
	    south[i].setLayout(new GridLayout(0,2));
	    
	    // Breakpoint goes on top and the two depths go on the left and right sides; the two curve
	    // sliders share a two-column panel at the bottom.
	    slider[c] = ParameterSlider.createSlider(vc.operator[i].parameter[Operator.KLS_BREAKPOINT], SwingConstants.HORIZONTAL, pcl, false, false); 
	    jp[i].add(slider[c++], BorderLayout.NORTH);

	    slider[c] = ParameterSlider.createSlider(vc.operator[i].parameter[Operator.KLS_LEFT_DEPTH], SwingConstants.VERTICAL, pcl, false, false);
	    jp[i].add(slider[c++], BorderLayout.WEST);
	    
	    slider[c] = ParameterSlider.createSlider(vc.operator[i].parameter[Operator.KLS_RIGHT_DEPTH], SwingConstants.VERTICAL, pcl, false, false); 
	    jp[i].add(slider[c++], BorderLayout.EAST);
	    
	    slider[c] = ParameterSlider.createSlider(vc.operator[i].parameter[Operator.KLS_LEFT_CURVE], SwingConstants.HORIZONTAL, pcl, false, false); 
	    south[i].add(slider[c++]);	    
    	    
	    slider[c] = ParameterSlider.createSlider(vc.operator[i].parameter[Operator.KLS_RIGHT_CURVE], SwingConstants.HORIZONTAL, pcl, false, false); 
	    south[i].add(slider[c++]);
	    
	    jp[i].add(south[i], BorderLayout.SOUTH);
            tabs.addTab("KLS OP" + (6-i),jp[i]);
	}
	add(tabs);

	Debug.println("fertig");
	}
    
    
    /**
     * Re-fires a copy of evt with the same source, name and values to every listener registered on
     * this panel.
     */
    protected void updateListeners(PropertyChangeEvent evt) {
        // notify anyone interested in what we did
        	PropertyChangeListener[] p = this.getPropertyChangeListeners();
        	for (PropertyChangeListener pr : p) 
        	    pr.propertyChange(new PropertyChangeEvent(evt.getSource(),evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
    	}

    public static void main(String[] args) throws IOException {
	JFrame jf = new JFrame();
	jf.setBounds(120,120,320,220);
	Voice vc = new Voice("vc");
	
	// Operator 0 is shown in the last tab, "KLS OP6"; its values are set before the pane is built
	// so the sliders start from them.
	vc.operator[0].parameter[Operator.KLS_LEFT_CURVE].setValue(0);
	vc.operator[0].parameter[Operator.KLS_BREAKPOINT].setValue(30);
	vc.operator[0].parameter[Operator.KLS_LEFT_DEPTH].setValue(99);
	vc.operator[0].parameter[Operator.KLS_RIGHT_CURVE].setValue(1);
	vc.operator[0].parameter[Operator.KLS_RIGHT_DEPTH].setValue(50);
	KLSPane p = new KLSPane(vc);
	jf.add(p);
	jf.setVisible(true);
	jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

}

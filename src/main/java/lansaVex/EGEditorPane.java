/*
 * Shows seven envelope editors as tabs, six for operators and one for the pitch envelope, and
 * passes each of their property change events on to the pane's own listeners with the pane as
 * source and name and values kept.
 */
package lansaVex;

import dx7.Voice;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

public class EGEditorPane extends JTabbedPane{

	private Voice voice;
	private EGEditor[] eged = new EGEditor[7];
	private PropertyChangeListener pcl = new PropertyChangeListener(){
		public void propertyChange(PropertyChangeEvent evt){
		   parameterChanged(evt);
		}
	};

	public EGEditorPane(Voice vc){
		super(JTabbedPane.TOP,JTabbedPane.SCROLL_TAB_LAYOUT);
        voice = vc;
        this.setBorder(BorderFactory.createLineBorder(Color.gray, 2));
        // Tab i+1 edits operator index 5-i, so the first tab shows operator 5 and the sixth
        // operator 0.
        for (int i=0;i<=5;i++){
            eged[i]= new EGEditor(voice,EGNode.Typ.OperatorEG,5-i);
            addTab("EG Operator" + (i+1),eged[i]);
            eged[i].addPropertyChangeListener(pcl);
           }
        eged[6]= new EGEditor(voice,EGNode.Typ.Pitch,0); 
		eged[6].addPropertyChangeListener(pcl);
		addTab("Pitch EG",eged[6]);
		this.setOpaque(true);
	}
	protected void parameterChanged(PropertyChangeEvent evt){
		for(PropertyChangeListener p:getPropertyChangeListeners())p.propertyChange(new PropertyChangeEvent(this, evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));}

}

/*
 * A popup menu with one mute checkbox for one operator, which reports each toggle to its property
 * change listeners.
 */
package lansaVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

public class OPNodePopup extends JPopupMenu {
    
    private JCheckBoxMenuItem mute;
    private int id;
    
    OPNodePopup(int n) {
	super();
	id = n;
	// The label shows id plus one, so id 0 reads "OP_1:mute".
	mute = new JCheckBoxMenuItem("OP_"+(id+1)+":mute");
	mute.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateListeners();		   
            }
        });
	
	add(mute);
    }



    protected void updateListeners() {
	PropertyChangeListener[] p = this.getPropertyChangeListeners();
	// The property name keeps the zero-based id; the old value is the menu item and the new value
	// is its selected state.
	for (PropertyChangeListener pr : p) pr.propertyChange(new PropertyChangeEvent(this,"Operator "+id+" mute selector:", mute, mute.isSelected()));		
	}

    public int getId() {
        return id;
    }

}

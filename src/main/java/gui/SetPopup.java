/*
 * Context menu for a voice-set node: on top of the Popup base entries it adds Delete and, after a
 * separator, Send. Each action, including the inherited load, save and save-as hooks, calls a
 * Manager method that works on the tree's current selection.
 */
package gui;

import general.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SetPopup extends Popup {

	SetPopup(Manager src) {
		super(src, Messages.getString("SetPopup.0"), true); //$NON-NLS-1$
		add(new AbstractAction(Messages.getString("SetPopup.DELETE")) {  //$NON-NLS-1$

			@Override
			public void actionPerformed(ActionEvent e) {
				delete();
			}
			
		});
		addSeparator();
		add(new AbstractAction(Messages.getString("SetPopup.SEND")) { //$NON-NLS-1$

			@Override
			public void actionPerformed(ActionEvent e) {
				send();
			}
			
		});
	}
	
	protected void send() {
		src.sendSelectetItem();
	}

	@Override
	protected void load() {
		src.loadSet();
	}

	@Override
	protected void saveas() {
		// The selected tree item is passed along, so a set node must be selected when this runs.
		src.saveSetAs(src.tree.getSelectedItem());
	}
	
	protected void delete() {
		src.deleteCurrentNode();
	}

	@Override
	protected void save() {
		src.saveSet(src.tree.getSelectedItem());	
	}

}

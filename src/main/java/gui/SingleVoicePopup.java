/*
 * Context menu for a single voice node: below the Popup base entries it adds a separator and an
 * Edit item. Each action, including the inherited load, save and save-as hooks, calls a Manager
 * method for the selected voice.
 */
package gui;

import general.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SingleVoicePopup extends Popup{

	SingleVoicePopup(Manager src) {
		super(src, Messages.getString("SingleVoicePopup.0"), true); //$NON-NLS-1$
		this.src = src;
		addSeparator();
		add(new AbstractAction(Messages.getString("SingleVoicePopup.EDIT")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				edit();
			}	
		});
	}

	@Override
	protected void saveas() {
		src.saveSelectedVoiceAs();
	}

	@Override
	protected void load() {
		src.loadSelectedVoice();
	}
	
	private void edit() {
		src.editSelection();
	}

	@Override
	protected void save() {
		src.saveSelectedVoice();
	}

}

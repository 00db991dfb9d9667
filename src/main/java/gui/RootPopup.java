package gui;

import general.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

/**
 * Context menu of the tree's root: a new empty set, a set file or a set dump as a new set.
 */
public class RootPopup extends JPopupMenu {

	RootPopup(final Manager src) {
		super(Messages.getString("RootPopup.0")); //$NON-NLS-1$
		add(new AbstractAction(Messages.getString("RootPopup.NEW_SET")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				src.addNewEmptyNode(Messages.getString("Manager.NEW_VOCIE_SET")); //$NON-NLS-1$
			}
		});
		add(new AbstractAction(Messages.getString("RootPopup.LOAD_SET")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				src.loadNewSet();
			}
		});
		add(new AbstractAction(Messages.getString("RootPopup.RECEIVE_SET")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				src.waitForSovSysexMessage();
			}
		});
	}
}

package gui;

import general.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

/**
 * Context menu of a tree node: load, save and save as, which each subclass fills, and copy and
 * paste of the selected voice or set.
 */
public abstract class Popup extends JPopupMenu {

	protected Manager src;

	Popup(Manager src, String label, boolean copyPaste) {
		super(label);
		this.src = src;
		add(new AbstractAction(Messages.getString("Popup.LOAD")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				load();
			}
		});
		add(new AbstractAction(Messages.getString("Popup.SAVE")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		add(new AbstractAction(Messages.getString("Popup.SAVEAS")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				saveas();
			}
		});
		if (!copyPaste) return;
		addSeparator();
		add(new AbstractAction(Messages.getString("Popup.COPY")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				Popup.this.src.copy();
			}
		});
		add(new AbstractAction(Messages.getString("Popup.PASTE")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				Popup.this.src.paste();
			}
		});
	}

	protected abstract void load();

	protected abstract void save();

	protected abstract void saveas();
}

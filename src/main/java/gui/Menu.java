package gui;

import components.AboutBox;

import general.Messages;
import general.Setup;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The Manager's menu bar: recent set files, receiving a voice dump, editing the selection, the
 * about window and quit.
 */
public class Menu extends JMenuBar {

	private Manager src;
	private JMenu file = new JMenu(Messages.getString("Menu.FILE")); //$NON-NLS-1$
	private JMenu recent = new JMenu(Messages.getString("Menu.RECENT")); //$NON-NLS-1$

	Menu(final Manager src) {
		this.src = src;
		add(file);
		file.add(recent);
		file.addSeparator();
		file.add(new AbstractAction(Messages.getString("Menu.EXIT")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				src.quit();
			}
		});

		JMenu edit = new JMenu(Messages.getString("Menu.EDIT")); //$NON-NLS-1$
		add(edit);
		edit.add(new AbstractAction(Messages.getString("Menu.EDIT_SELECTION")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				src.editSelection();
			}
		});
		edit.add(new AbstractAction(Messages.getString("Menu.RECEIVE_VOICE")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				src.waitForVoiceSysexMessage();
			}
		});

		JMenu help = new JMenu(Messages.getString("Menu.HELP")); //$NON-NLS-1$
		add(help);
		help.add(new AbstractAction(Messages.getString("Menu.ABOUT")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				new AboutBox(src, 0, 0, 0).setLocationRelativeTo(src);
			}
		});
		updateFileList();
	}

	/**
	 * Rebuilds the recent files from Setup.lastFiles; choosing one opens it as a new set.
	 */
	public void updateFileList() {
		recent.removeAll();
		for (final String name : Setup.lastFiles) {
			recent.add(new AbstractAction(name) {
				@Override
				public void actionPerformed(ActionEvent e) {
					src.loadNewSet(new File(name));
				}
			});
		}
		recent.setEnabled(!Setup.lastFiles.isEmpty());
	}
}

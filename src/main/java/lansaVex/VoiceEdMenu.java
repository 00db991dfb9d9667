/*
 * Builds the editor's menu bar for its parent VoiceEd, reading and writing the parent's
 * package-level fields time_line, src, edit_voice and changed. The send-MIDI check box starts
 * checked and gates every sysex send made by the editor. Undo and redo start disabled and are
 * enabled only when the parent calls updateMenu and the time line holds entries. Save copies the
 * edited voice back into the source voice and notifies the parent's listeners.
 */
package lansaVex;

import components.Undoable;

import general.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public class VoiceEdMenu extends JMenuBar {
		  
	//<---------------Attributes----------------------------------
	
	private JMenu filemenu = new JMenu(Messages.getString("VoiceEdMenu.FILE")); //$NON-NLS-1$ 
	private JMenu edit=new JMenu(Messages.getString("VoiceEdMenu.EDIT")); //$NON-NLS-1$
	private JMenuItem und = new JMenuItem(Messages.getString("VoiceEdMenu.UNDO")); //$NON-NLS-1$
	private JMenuItem red = new JMenuItem(Messages.getString("VoiceEdMenu.REDO")); //$NON-NLS-1$
	private JCheckBoxMenuItem sendchange;
	
	private VoiceEd parent;
	
	//<----------Constructor---------------------------------
	
	VoiceEdMenu(VoiceEd parent){
		
		this.parent=parent;		
		
		//add filemenu
		add(filemenu);
		add(edit); //edit-menu
		
		filemenu.add(new AbstractAction(Messages.getString("VoiceEdMenu.VOICE_NAME")){ //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) { setName();}
		});

		sendchange=new JCheckBoxMenuItem(Messages.getString("VoiceEdMenu.SEND_MIDI"), true); //$NON-NLS-1$
		sendchange.setToolTipText(Messages.getString("VoiceEdMenu.SEND_MIDI_TOOLTIP")); //$NON-NLS-1$
		filemenu.add(sendchange);
		
		filemenu.add(new AbstractAction(Messages.getString("VoiceEdMenu.SAVE_CHANGES")){ //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {saveChanges();}
		});
		
		filemenu.addSeparator();
		
		filemenu.add(new AbstractAction(Messages.getString("VoiceEdMenu.EXIT")){ //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {menu_Exit();}
		});
		
		und.addActionListener(new AbstractAction("Undo"){ //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {menu_undo();}
		});
		
		red.addActionListener(new AbstractAction("Redo"){ //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {menu_redo();}
		});
		
		und.setEnabled(false);
		red.setEnabled(false);
		// Ctrl+Z undoes and Ctrl+Y redoes, and they act only while the items are enabled.
		und.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,KeyEvent.CTRL_MASK));
		red.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,KeyEvent.CTRL_MASK));
		edit.add(und);
		edit.add(red);		
	}
	

	//<----------------------undo/redo--------------------------------
		
	protected void menu_redo() {	
		// Restores the stored values into their parameter object, then sends the voice so the
		// synth follows.
		Undoable.UndoElement<Integer> ed=parent.time_line.getRedo();		
		ed.parameterObject.setValues(ed.values);		
		parent.sendSysex();		
	}


	protected void menu_undo() {
		Undoable.UndoElement<Integer> ed =parent.time_line.getUndo();		
		ed.parameterObject.setValues(ed.values);
		parent.sendSysex();
	}

			
	//<------------------------Safe the changes-------------------------
	
	private void saveChanges() {
		// Writing back and notifying the listeners updates the list window; clearing changed lets
		// quit close without asking.
		parent.src.setAllValue(parent.edit_voice.allToByte());
		parent.updateListeners();
		parent.changed=false;
	}
	
	//<----------rename a voice--------------------------------
	
	protected void setName() {
		// Asks again until a non-empty name is entered or the dialog is cancelled. A name that
		// setName rejects shows its error message and asks again.
		while(true){
			try{
				String name= JOptionPane.showInputDialog("Voice Name",parent.edit_voice.toString()); //$NON-NLS-1$
				if(name==null){
					repaint();
					return;
				}
				if(name.length()<1)
					continue;				
				parent.edit_voice.setName(name);
				// Keeps the window title in step with the new name.
				parent.setTitle(VoiceEd.TITLE+parent.edit_voice.toString());
				parent.changed=true;
				break;
			}catch(Throwable ex){
				JOptionPane.showMessageDialog(null,ex.getMessage(),Messages.getString("VoiceEdMenu.MESSAGE_INVALID_NAME"),JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			}
		}
		repaint();
	}
	
	
	//<-----------------MenuActionMethodes---------------------------------

	protected void menu_Exit() {
		parent.quit();
	}
	
	
	//<----------getter--------------------------------
	
	public JCheckBoxMenuItem getSendchange() {return sendchange;}

	//<----------update the menu--------------------------------
	
	public void updateMenu() {
		// Enables each item only while the time line has at least one entry of its kind.
		if(parent.time_line.getUndoSize()>0)
			und.setEnabled(true);
		else und.setEnabled(false);
		if(parent.time_line.getRedoSize()>0)
			red.setEnabled(true);
		else red.setEnabled(false);
		
	}
	
}

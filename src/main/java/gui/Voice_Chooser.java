/*
 * Modal dialog that lists a source set's voices in a wrapping grid. When OK is pressed with a
 * voice selected, it copies all of that voice's parameter bytes into the destination voice and
 * closes.
 */
package gui;

import dx7.SetOfVoices;
import dx7.Voice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class Voice_Chooser extends JDialog {

	private JButton ok = new JButton("OK"); //$NON-NLS-1$
	private JList srcList;
	private Box bx1 = new Box(BoxLayout.Y_AXIS);
	private SetOfVoices src;
	private Voice dest;
	
	Voice_Chooser(JFrame parent, String head, SetOfVoices src, Voice dest){
		// Title joins head, the source set and the destination, e.g. head "Copy", set "A", voice
		// "B" gives "Copy A->B".
		super(parent, new StringBuilder(String.valueOf(head)).append(" ").append( //$NON-NLS-1$
				src.toString()).append("->").append(dest.toString()).toString()); //$NON-NLS-1$
		// Because the dialog is modal, the setVisible call at the end of the constructor blocks
		// until it is disposed, so construction runs the whole choice.
		super.setModal(true);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setSize(430, 220);
		this.setResizable(false);
		this.src = src;
		this.dest = dest;
		srcList = new JList<Voice>(src.voice);
		srcList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		srcList.setFixedCellWidth(100);
		srcList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		bx1.add(Box.createVerticalStrut(10));
		bx1.add(srcList);
		bx1.add(Box.createVerticalStrut(7));
		bx1.add(ok);
		ok.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		this.add(bx1);
		this.setVisible(true);
	}
	
	protected void close() {
		Voice tmp = (Voice)srcList.getSelectedValue();
		// Pressing OK with no selection does nothing and the dialog stays open.
		if(tmp==null)return;
		dest.setAllValue(tmp.allToByte());
		this.setVisible(false);
		this.dispose();
	}

	
	
	/**
	 * Opens the chooser on a fresh set named vcs, copying into its first voice.
	 */
	public static void main(String [] arg){
		SetOfVoices sov = new SetOfVoices("vcs"); //$NON-NLS-1$
		new Voice_Chooser(null, "test...", sov, sov.voice[0]); //$NON-NLS-1$
	}
	
}

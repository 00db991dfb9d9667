/*
 * Starts the voice editor application. Command-line options are parsed first into static settings
 * on Setup and DX7io, then a voice-list window is built and, if a voice was requested, a VoiceEd
 * is opened on it. The -faststart marker makes the second constructor open the list item at index
 * 2 as it is, while a -voice file is loaded and inserted at index 2 first. Each editor reports
 * saved voices back through a property change, and this window then calls updateEntries.
 */
package lansaVex;

import dx7.SavenLoad;
import dx7.Voice;

import general.Debug;
import general.Setup;

import gui.DX7io;
import gui.MidiSystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import Messages.Message;

public class Start extends DX7io {
	private JButton edit= new JButton("edit...");
	
		
	
	/**
	 * Builds the list window and wires the edit button so that it is enabled only while the
	 * selected list entry is a Voice.
	 */
	Start() throws ClassNotFoundException, InstantiationException, IllegalAccessException{
		super( "Doktor X7",false);
		jp.add(edit);
		super.pack();		
		
		listofvoices.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				if(listofvoices.getSelectedItem() instanceof Voice)
					edit.setEnabled(true);
				else edit.setEnabled(false);
			}
		});
		
		edit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){					
				edit((Voice)listofvoices.getSelectedItem()); 
			}
		});
		Debug.println("Input::"+input.getName());
		Debug.println("Output::"+output.getName());
		
	}
	
	/**
	 * The marker text never comes from a real path, because parseCommandLine produces it only for
	 * -faststart. Only IOException is reported here; any other failure propagates to main's
	 * dialog.
	 */
	Start(String voice_file) throws ClassNotFoundException, 
						InstantiationException, 
						IllegalAccessException{
		this();
		try{
			if(voice_file.compareTo("*?initvoice")==0){				
				edit((Voice)listofvoices.getItemAt(2));
				return;
			}
			
			// Inserting at index 2 pushes the entry that was there down by one, so the loaded
			// voice is the one that gets edited and selected.
			listofvoices.insertItemAt(SavenLoad.loadVoice(voice_file),2);						
			edit((Voice)listofvoices.getItemAt(2));
			listofvoices.setSelectedIndex(2);					
			listofvoices.updateUI();
		}
		catch (IOException e) { msg(Message.errorHeader(), e.toString(), JOptionPane.ERROR_MESSAGE);}
	}
	
	/**
	 * The editor shows itself from its own constructor, so only a listener is attached here.
	 * VoiceEd.updateListeners fires with src as the new value, so a save or a "yes" on close leads
	 * to updateEntries. Any failure while building the editor becomes an error dialog, not an
	 * exception.
	 */
	protected void edit(Voice vc){			
			VoiceEd ed;
			try {
				ed=new VoiceEd(vc,new MidiSystem(Setup.DEFAULT_IN, Setup.DEFAULT_OUT));
				ed.addPropertyChangeListener(new PropertyChangeListener(){
					public void propertyChange(PropertyChangeEvent evt) {
						if(evt.getNewValue() instanceof Voice) updateEntries();						
					}
				});
			} catch (Throwable ex) {
				JOptionPane.showMessageDialog(null,"kann Editor nicht laden\n"+ex,"Error",JOptionPane.ERROR_MESSAGE);
				ex.printStackTrace();
			}
	}
	
	public static void main(String[] args) {	
		// An empty result means no -voice or -faststart was given, so the plain constructor is
		// used.
		String ret=parseCommandLine(args);

		try {
			if(ret!="")
				new Start(ret);
			else new Start();
		} catch (Throwable ex) {
			JOptionPane.showMessageDialog(null,"kann Programm nicht laden\n"+ex,"Error",JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
		}
	}

	/**
	 * Arguments are applied left to right, so later ones win. For example, "-in=3 -faststart" ends
	 * with DEFAULT_IN, while "-faststart -in=3" ends with input 3. The returned file is the last
	 * -voice or -faststart seen, or "" if there was neither. Unknown arguments are printed and
	 * skipped.
	 */
	private static String parseCommandLine(String[] args) {
		String file="";
		for(String s:args){			
			if(s.compareTo("-debug")==0)
				Setup.debug=true;
			else if(s.compareTo("-blur_off")==0)
				Setup.blur=false;
			else if(s.contains("-daemon_timeout="))
				Setup.cuveDrawerTimeout=extractNumber(s);
			else if (s.contains("-in="))
				DX7io.default_in=extractNumber(s);
			else if (s.contains("-out="))
				DX7io.default_out=extractNumber(s);
			else if (s.contains("-undosize="))
				Setup.max_undo=extractNumber(s);
			else if(s.compareTo("-?")==0||s.compareTo("-help")==0){
					helpText();
					System.exit(0);
			}
			else if(s.contains("-voice=")){
				// Skips past the first '='. "-voice=C:\a.vc" yields "C:\a.vc", and "-voice="
				// yields "", which starts without a voice.
				int i=0;
				while(s.charAt(i++)!='=');
				file=s.substring(i++,s.length());
			}
			else if(s.contains("-faststart")){
				file="*?initvoice";
				DX7io.default_in=Setup.DEFAULT_IN;
				DX7io.default_out=Setup.DEFAULT_OUT;
			}else System.out.println("'"+s+"' unknown parameter");
					
		}
		return file;
	}

	//<<<-------------Number functions>>>---------------------------------
	
	private static int extractNumber(String s) {
		// Parses everything after the first '='. "-in=3" gives 3, while "-in=x" prints a note and
		// falls through to -1, which the caller stores as the setting.
		for(int i=0;i<s.length();i++){
			if(s.charAt(i)=='=')
				try{
					return Integer.parseInt(s.substring(i+1,s.length()));
				}
				catch(NumberFormatException ex){System.out.println("'"+s.substring(i+1,s.length())+"' is not a number. Run with default value.");}
		}		
		return -1;
	}
	
	private static void helpText() {
		System.out.println("-debug  \t\tturns Debug Mode on ");
		System.out.println("-blur_off\t\tturns blur effect off");
		System.out.println("-in=X\t \t\tset Midi IN on device X");
		System.out.println("-out=X\t \t\tset Midi OUT on device X");
		System.out.println("-daemon_timeout=X\tset the Curve_Drawer_Daemon pause value on X (default=10)");
		System.out.println("-undosize=X\t\tset the maximum Undo/Redo Size on X(default=128)");
		System.out.println("-voice=C:\\xx.vc starts the editor with this voice");
		System.out.println("-faststart\t\tstarts the editor with the initvoice and the default midi I/O settings");
		
	}
	
	
}

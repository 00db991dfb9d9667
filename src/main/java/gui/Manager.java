package gui;

import components.Dialoges;
import components.FileChooser;
import components.Keyboard;
import components.KeyboardPane;

import dx7.DX7Element;
import dx7.SetOfVoices;
import dx7.Voice;

import general.Debug;
import general.Messages;
import general.Resource;
import general.Setup;

import calviRo.Loader;
import calviRo.MidiInputDevice;
import calviRo.MidiOutputDevice;
import calviRo.Note;
import calviRo.SysexMessage;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import usefull.Useful;

import lansaVex.VoiceEd;

/**
 * The Manager of the whole bunch.
 *         <P>
 *         The central Swing-Class wich handles all other elements.<BR>
 *         Everything is set up an handled in here.
 */
public class Manager extends JFrame
{

   /**
    * HerrMueller String
    * <P>this is the Prefix of the Title string 
    */
   protected final static String TITLE=Messages.getString("Manager.TITLE"); //$NON-NLS-1$
   
   /**
    * the Manager's Preset Widht
    */
   private final static int WIDTH=1045;
   
   /**
    * the Manager's Preset Height
    */
   private final static int HEIGHT=330;
   
   /**
    * the tree with the voice sets
    */
   protected TreePane tree;
   
   /**
    * the Midi-Interface
    */
   protected MidiSystem midi;
   
   /**
    * just a dummy voice
    */
   protected Voice dummy=new Voice("dummy"); //$NON-NLS-1$
   /**
    * a small scope to preview the current Voice
    */
   protected VoicePreview voicePreview;
   
   /**
    * the Midi Input Number to use
    */
   private static int inport=-1;
   
   /**
    * the Midi Output Number to use
    */
   private static int outport=-1;
   
   /**
    * a List with the changed instruments
    */
   protected LinkedList <SetOfVoices> changedSets=new LinkedList<SetOfVoices>();
   
   /**
    * a Panel with scope and keyboard
    */
   private JPanel keyboard_osc=new JPanel();
   
   /**
    * a keyboard to preview and control the JAVANOTE
    */
   private KeyboardPane kpane;

   /**
    * the opened editor frame
    */
   private VoiceEd voiced;
   
   /**
    * a Keyobard Component
    */
   private Keyboard keyboard=new Keyboard();
   
   /**
    * the Midi wait-for-Sysex dialog
    */
   private JDialog waitForSysxDialog=null;
   
   
   /**
    * the set which the edited voice belongs to
    */
   private SetOfVoices associatedSet;
   
   /**
    * the Menu
    */
   private Menu menu;
   
   
   /**
    * to associate a filename and the according DX7 element, HashMap is the solution
    * 
    */
   protected Map <DX7Element , String > knownFilenames= new HashMap <DX7Element , String > (50);
   
   /**
    * an element to do some copy&paste stuff with...
    * (can be: Voice, Set)
    */
   protected DX7Element temporary;
      
   
   /**
    * the known look and feel class names
    */
   public static final String[] LookAndFeel=
   {
       "com.sun.java.swing.plaf.gtk.GTKLookAndFeel",
       "com.sun.java.swing.plaf.motif.MotifLookAndFeel",
       "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" ,
       "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel",
       "com.jgoodies.looks.windows.WindowsLookAndFeel",
       "com.jgoodies.looks.plastic.PlasticLookAndFeel",
       "com.jgoodies.looks.plastic.Plastic3DLookAndFeel",
       "com.jgoodies.looks.plastic.PlasticXPLookAndFeel",
   };
   
   
   
   
   
   /**
    * Constructor. Builds the basic GUI Elements.
    */
   Manager() 
   {
      
      // A missing or unreadable ini is not fatal; Setup keeps its built-in defaults.
      try { Setup.loadIni(); } catch (Throwable ex) 
      { if ( Setup.debug ) {Debug.println("could not load: herrMueller.ini"); } } //$NON-NLS-1$

      // This runs before any file chooser can open, so the first dialog starts in the last-used
      // directory.
      FileChooser.setLastDir( Setup.lastDir );
      
      try
      {
         // Index 6 of LookAndFeel is the Plastic3D look. If that class cannot be loaded, the error
         // is swallowed and the default look stays.
         if ( !Setup.standartLAF ) UIManager.setLookAndFeel( LookAndFeel[6] );
         
      } catch( Throwable e ) {}  

      try { super.setIconImage(Resource.sdt_icon); } catch ( Throwable e ) {}
      
      
      // A negative port means none was given on the command line, so the value stored in Setup is
      // used. For example, "-in=2" gives 2, while no "-in=" leaves -1 and falls back to Setup.in.
      int in=(inport<0 ? Setup.in : inport);
      int out=(outport<0?Setup.out:outport);
      
      try { midi=new MidiSystem(in, out); }
      catch (Throwable ex) { 
                             // If the chosen devices fail, device 0 is tried for both directions.
                             // It is written back into Setup so the saved ini records the ports
                             // actually in use.
                             try { midi=new MidiSystem(0, 0); 
                             Setup.in=0; Setup.out=0;} 
                             catch (Throwable ex2)
                             {
                                Dialoges.error(Messages.getString("Manager.ERROR_MIDI_DEVICE")+ex.getMessage()); //$NON-NLS-1$
                                System.exit(1);
                             }                           
                           }
      
      super.setTitle(TITLE+Messages.getString("Manager.TITLE_IN")+midi.getInput().getName()+Messages.getString("Manager.TITLE_OUT")+ midi.getOutput().getName()); //$NON-NLS-1$ //$NON-NLS-2$
      super.setBounds(0,0,WIDTH, HEIGHT);
      
      
      menu=new Menu(this);
      super.setJMenuBar(menu);
      

      super.setLayout(new GridLayout(1,0));
      
      // clear the dummy voice and build the tree
      byte[] data=dummy.allToByte();
      // The dummy voice is zeroed before the preview is built on it, so the oscilloscope starts
      // from a known voice.
      for (int i=0; i<data.length;i++) {data[i]=0;}
      dummy.setAllValue(data);
      tree=new TreePane(this);
      super.add(tree);
      
      // The tree always starts with one empty set to work in.
      tree.addVoiceSet(new SetOfVoices(Messages.getString("Manager.NEW_VOCIE_SET"))); //$NON-NLS-1$

      
      // builds the observer gui
      keyboard_osc.setLayout(new GridLayout(0,1));

      voicePreview=new VoicePreview(this,dummy);
      keyboard_osc.add(voicePreview.getOscilloscope());
      
      
      kpane=new KeyboardPane(midi, "c", 0, "c", 4); //$NON-NLS-1$ //$NON-NLS-2$
      kpane.setBorder(BorderFactory.createLineBorder(Color.black, 2));
      keyboard_osc.add(kpane);
      
      super.add(keyboard_osc);
      
      
      // The frame must be focusable, or the key listeners added in initListener never receive
      // events.
      super.setFocusable(true);
      // quit() decides on closing, so Cancel in its save prompt keeps the window
      super.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      super.setVisible(true);
      
      
      // Listeners are attached last because they use tree, kpane and midi, which must already
      // exist.
      initListener();
   }
   
   /**
    * Sets up all the nessessary Listeners<br>
    */
   private void initListener()
   {
   	// init Listeners
      super.addWindowListener(
                               new WindowListener() {

                                                      public void windowActivated(WindowEvent event) {}
                                                      public void windowClosed(WindowEvent event) {}
                                                      public void windowClosing(WindowEvent event) 
                                                      { 
                                                         quit(); 
                                                      }    
                                                      public void windowDeactivated(WindowEvent event) {}
                                                      public void windowDeiconified(WindowEvent event) {}
                                                      public void windowIconified(WindowEvent event) {}
                                                      public void windowOpened(WindowEvent event) {}
                                                    }
                            );
      
      
      super.addFocusListener( new FocusListener() {
                                                     public void focusGained(FocusEvent event)
                                                     {
                                                     }

                                                     
                                                     public void focusLost(FocusEvent event)
                                                     {
                                                         // When the tree takes focus, the frame takes it
                                                         // back, so the key listeners on the frame (computer
                                                         // keyboard and tree shortcuts) keep receiving key
                                                         // events.
                                                         if( event.getOppositeComponent() instanceof JTree ) requestFocus();
                                                     }
                                                  }
   	                     ); 
      
      
      super.addKeyListener (keyboard.getKeyAdapter());
      keyboard.addPropertyChangeListener (
                                          new PropertyChangeListener() 
                                          {   
                                              public void propertyChange(PropertyChangeEvent evt) 
                                              { 
                                                if ( evt.getPropertyName()=="note off" ) //$NON-NLS-1$
                                                {
                                                  kpane.unpressKey( (Integer)evt.getOldValue() );
                                                  
                                                }
                                                else
                                                {
                                                  kpane.pressKey( (Integer)evt.getOldValue() );
                                                  
                                                }
                                              }
                                          }
      
                                         );
      super.addKeyListener(tree.getKeyListener());
      
      
      /**
       * check Midi in
       */
      midi.addChangeListener( new ChangeListener()
                                                             {
      
      
                                                             public void stateChanged(ChangeEvent e)
                                                             {                                        
                                                                  if ( e.getSource() instanceof Note )
                                                                  {   
                                                                    Note n = ((Note)e.getSource()) ;
                                                                    if ( n.getData2() >0 ) kpane.paintPressKey(n);
                                                                    else kpane.paintUnpressedKey(n);
                                                                  }
                                                                  
                                                                  if ( e.getSource() instanceof SysexMessage )
                                                                  {                                                                              
                                                                	
	                                                                  SysexMessage msg=((SysexMessage)e.getSource());
	                                                                  
	                                                                  // A 163-byte dump is treated as a single voice and
	                                                                  // is accepted only while a voice wait is under way,
	                                                                  // because waitForSysxDialog is non-null only then.
	                                                                  // Anything arriving outside that wait is dropped
	                                                                  // without a message.
	                                                                  if ( msg.getMessage().length==Voice.SYX_MSG_SIZE )
	                                                                  {
	                                                                     if ( waitForSysxDialog == null ) return;
	                                                                     Voice vc=(Voice)tree.getSelectedItem();
	                                                                     try
	                                                                     {
	                                                                        vc.setSysexMessage(msg.getMessage());
	                                                                     } catch (Throwable ex) { Dialoges.error(Messages.getString("Manager.ERROR_SYSEX")); return;}
	                                                                     JDialog ok=Dialoges.msgBox(vc.toString()+Messages.getString("Manager.MESSAGE_LOADED"),vc.toString(),JOptionPane. INFORMATION_MESSAGE); //$NON-NLS-1$
	                                                                     ok.setVisible(true);
	                                                                     ok.dispose();
	                                                                     
	                                                                     tree.updateSelectedVoice(vc);
	                                                                     
	                                                                     // Hiding the waiting dialog lets
	                                                                     // waitForVoiceSysexMessage continue past its
	                                                                     // setVisible call, where it disposes the dialog and
	                                                                     // clears the field.
	                                                                     waitForSysxDialog.setVisible(false);                             
	                                                                  }
	                                                                  
	                                                                  // A 4104-byte dump is treated as a whole set and is
	                                                                  // always accepted. It becomes a new tree node named
	                                                                  // "Sysex_Received" rather than overwriting the
	                                                                  // selected set.
	                                                                  if ( msg.getMessage().length==SetOfVoices.SYX_MSG_SIZE ) //set
	                                                                  {
	                                                                	 
	                                                                	 
	                                                                     SetOfVoices sov=new SetOfVoices("Sysex_Received"); //$NON-NLS-1$
	                                                                     try
	                                                                     {
	                                                                        sov.setSysexMessage(msg.getMessage());                                                                        
	                                                                     } catch (Throwable ex) { Dialoges.error(Messages.getString("Manager.ERROR_SYSEX")); return;}
	                                                                     JDialog ok=Dialoges.msgBox(sov.toString()+Messages.getString("Manager.MESSAGE_LOADED"),sov.toString(),JOptionPane. INFORMATION_MESSAGE); //$NON-NLS-1$
	                                                                     ok.setVisible(true);
	                                                                     ok.dispose();
	                                                                     
	                                                                     // a set dump may arrive without a waiting dialog
	                                                                     if ( waitForSysxDialog != null ) waitForSysxDialog.setVisible(false);
	                                                                     
	                                                                     addNewNode(sov);
	                                                                     
	                                                                     
	                                                                  }
                                                                  }
                                                             }
      });
      
      
    
   }
   
   /**
    * Quit the Manager.<br>
    * Checks if there is an change message and asks if all the saves are ok.<BR>
    *
    */ 
   protected void quit()
   {
	   
	   // An open editor may refuse to close, and that stops the whole quit before anything is
	   // saved.
	   if (voiced!=null) if (voiced.isRunning()) if (!voiced.quit()) return;
		
		// Cancel in the save prompt also aborts the quit.
		if (!confirmAllSaved()) return;
		
		// Settings are persisted only after all prompts are passed, so an aborted quit writes
		// nothing.
		Setup.lastDir = FileChooser.getLastDir();  
		
		try { Setup.saveIni(); } catch ( Throwable ex ) { if ( Setup.debug ) {Debug.println("could not save:herrMueller.ini"); } } //$NON-NLS-1$
		
		// The oscilloscope and MIDI are stopped before dispose.
		voicePreview.getOscilloscope().goHome();
      
	   super.setTitle(Messages.getString("Manager.TITE_CLOSING")); //$NON-NLS-1$
	   midi.goHome();
	   dispose();
	   if ( Setup.debug ) Debug.println("over and out..."); //$NON-NLS-1$
   }

   /**
    * confirms wether all changes are saved or not<br>
    * <ul>
    * <li><b>YES</b>		<i>save all unsaved sets</i>
    * <li><b>No</b>		<i>Let the current set unchanged</i>
    * <li><b>CANCEL</b>	<i>return to save editing</i>
    * @return returns true if the user does'nt hit the cancel button
	 */
	private boolean confirmAllSaved()
	{
		if ( !changedSets.isEmpty() ) 
		{
			StringBuilder sb=new StringBuilder();
			// Lists the changed sets in the prompt, starting a new line every few names and ending
			// with ",..." once the index passes 31.
			sb.append(changedSets.get(0));
				int c=0;
				for ( int i=1; i<changedSets.size(); i++ )
				{
					sb.append(new StringBuilder(","+changedSets.get(i)));//$NON-NLS-1$
					if ( c++>6 ) { sb.append("\n"); c=0;} //$NON-NLS-1$
					if ( i>31 ) { sb.append(",..."); break;} //$NON-NLS-1$
				}
			
			int ret=Dialoges.confirm(sb.toString()+Messages.getString("Manager.MESSAGE_SAVE"),Messages.getString("Manager.MESSAGE_SAVE_TITLE"),JOptionPane.YES_NO_CANCEL_OPTION);//$NON-NLS-1$ //$NON-NLS-2$
			if (ret==JOptionPane.CANCEL_OPTION) {return false;}
			// "No" returns without saving, and changedSets keeps its entries. "Yes" falls through
			// to the save loop below.
			if (ret==JOptionPane.NO_OPTION) {return true;}
		}
		
		// The list can hold the same set more than once, because addChangedVoice appends without
		// checking. pop removes the head, and remove takes out one further copy of the same set if
		// present.
		while( !changedSets.isEmpty()) 
		{
			SetOfVoices o=changedSets.pop();
			// saveSet may open a file chooser. If the user cancels it, the set has still been
			// popped, so the loop moves on without saving it.
			saveSet(o);
			changedSets.remove(o);
		}
		
		return true;
	}
   
	/**
	 * Appends a new Set with the given name.
	 * @param name - The name of the new Set
	 */
   protected void addNewEmptyNode(String name)
   {
     tree.addVoiceSet(new SetOfVoices(name)); 
   }
   
   
   protected void addNewNode(SetOfVoices sov)
   {
      tree.addVoiceSet(sov);
   }
   
   /**
    * Wrapper method to remove a Voiceset form inside the tree.
    * <P>The method checks if it is an set wich is allowed to delete,(NOT A VOICE!!!)
    * <P>If so a security Question will appear.<br>
    * If the user hits no, the canelation will abort<br>
    * If the user hits YES the item will be removed, and from the changed list too.
    */
   protected void deleteCurrentNode()
   {
      Object o=tree.getSelectedItem();

      // Only sets can be removed this way, never single voices.
      if( ( o instanceof SetOfVoices ) && ( Dialoges.confirm(Messages.getString("Manager.QUESTION_DELETE")) ==JOptionPane.YES_OPTION ) ) { tree.removeSelectedNode(); //$NON-NLS-1$

      changedSets.remove(o); }
         
   }
   
   protected void changeName()
   {
	   // Renaming applies only to DX7 elements. A null from the input dialog means cancel and
	   // keeps the old name.
	   if ( !tree.isDX7Element(tree.getSelectedItem()) ) return;
	   
       Object o=tree.getSelectedItem();
       
       String name=JOptionPane.showInputDialog(this,Messages.getString("Manager.DIALOG_RENAME"),o.toString()); //$NON-NLS-1$
       
       try { if (name!=null) ((DX7Element)o).setName(name); } catch ( Throwable ex ) { Dialoges.error(ex.getMessage());}
       
       tree.updateTree();
   }

   /**
    * edits the given Voice
    */
   protected void editVoice(Voice vc)
   {
      try
      { 
    	// The set is captured when the editor opens. Every later change from this editor is
    	// charged to it, even if the tree selection moves meanwhile.
    	associatedSet=(SetOfVoices)tree.getRelatedObject(); 
        voiced=new VoiceEd(vc, midi);
        voiced.addPropertyChangeListener( new PropertyChangeListener()
        									{
											public void propertyChange(PropertyChangeEvent event) 
											{
												if ( event.getNewValue() instanceof Voice ) 
													{
													 // Marks the set as changed and repaints, so the
													 // oscilloscope follows edits made in the editor.
													 if ( !changedSets.contains(associatedSet) ) addChangedVoice();                                                            
                                                        repaint();
													}
												}
        									}
        );
      } catch (Throwable ex) {Dialoges.error(Messages.getString("Manager.ERROR_EDITORFAILED")+ex); ex.printStackTrace();} //$NON-NLS-1$
   }   
   
   protected void addChangedVoice()
   {
	   changedSets.add(associatedSet);
   }

   
   /**
    * takes an DX7Element and stores it into the FileSystem<br>
    * After it save the file name to the knowFileName Map.
    * <P>If the File was not saved, a error message will be shown.
    * @param el The Element to store
    * @param file the File to wich the Element will be stored
    */
   public boolean saveDX7Element(DX7Element el, File file)
   {  
      // The file name is recorded only if saveFile returned normally. A failed save leaves
      // knownFilenames unchanged, so the next plain save asks for a name again.
      try { el.saveFile(file.getAbsolutePath()); knownFilenames.put(el, file.getAbsolutePath()); }
      catch ( Throwable e) { Dialoges.error(e.getMessage()); return false; }
      if ( Setup.debug ) Debug.println(file.getAbsolutePath()+" written."); //$NON-NLS-1$
      return true;
   }
   
   public DX7Element loadDX7Element(DX7Element el, File file)
   {  
      // The element is filled in place and returned itself. The return is null only after an error
      // has been shown.
      try { el.loadFile(file.getAbsolutePath()); knownFilenames.put(el, file.getAbsolutePath()); 
      if ( Setup.debug ) Debug.println(file.getAbsolutePath() + " loaded."); //$NON-NLS-1$
      return el;
      }
      catch ( Throwable e) { Dialoges.error(e.getMessage()); return null; }
   }
   
   
   /**
    * takes the selcted Voice and saves it into the FileSystem by choosing an file name out of the FileChooser<br> 
    * After the Voice has been saved its Set is removed from changedSets 
    */
   protected void saveSelectedVoiceAs()
   {
      String filename;
      Object o=tree.getSelectedItem();

      if (Useful.extractExtension(o.toString())=="") filename=o.toString()+".vc"; else filename=o.toString(); //$NON-NLS-1$ //$NON-NLS-2$

      File file=FileChooser.showSaveFileChooser(this, filename, Voice.voiceFilesExtension);
      if (file==null) return;
      
      if (!saveDX7Element((Voice)o, file)) return;
      
      // After saving a voice, the set that contains it is the one unmarked.
      o=tree.getRelatedObject();
      changedSets.remove( o ); 
      
   }
   

   /**
    * 	loads a new Voice into the current Voice place.<br>
    * 	The Voice to wich the user clicked is now replaced with the new loaded Voice.<br>
    * 	This Voice item inside the tree does <B>NOT</B> change his name property.
    */
   protected void loadSelectedVoice()
   {
      File file=FileChooser.showLoadFileChooser(this, Voice.voiceFilesExtension);
      if (file==null) return;
      
      Voice vc=(Voice)tree.getSelectedItem();
      vc=(Voice)loadDX7Element(vc, file);
      if (vc==null) return;
      
      tree.updateSelectedVoice(vc);
      
      voicePreview.setVoice(vc);
      repaint();
   }
   
   
   /**
    * Loads a new Voice Set into the current set place.<br>
    * The Set to wich the user clicked ist now replaced with the new loaded Set.<br>
    * the name property is set to the file name.
    */
   protected void loadSet()
   {
      File file=FileChooser.showLoadFileChooser(this, SetOfVoices.voiceFilesExtension);
      if (file==null) return;
      
      // The selected set is unmarked before loading, because its contents are about to be replaced
      // by the file.
      changedSets.remove(tree.getSelectedItem());
      
      SetOfVoices sov=new SetOfVoices(""); //$NON-NLS-1$
      sov=(SetOfVoices)loadDX7Element(sov, file);
      if (sov==null) return;
      // The set is named after the file, extension included.
      sov.setName(file.getName());
      
      tree.updateSelectedSet(sov);
      
      updateLastFileList(file.getAbsolutePath());
   }
   
   /**
    * updates the lastfile List inside the PreferenceManager
    * @param fileName name of the last loaded or stored file
    */
   private void updateLastFileList( String fileName )
   {
	   try
	   {
		   // The most recent file goes to the front, and the list length is capped at
		   // Setup.MAXLFILES.
		   if ( Setup.lastFiles.size() >= Setup.MAXLFILES ) Setup.lastFiles.removeLast();
		   if ( Setup.lastFiles.contains(fileName) ) Setup.lastFiles.remove(fileName);
		   Setup.lastFiles.push(fileName);
		   
		   menu.updateFileList();
	   }
	   catch (Exception e)
	   {
		   if (Setup.debug) e.printStackTrace();
	   }
   }
   
   /**
    * Loads an new Voice Set as an new Set.
    * 
    */
   protected void loadNewSet()
   {
      File file=FileChooser.showLoadFileChooser(this, SetOfVoices.voiceFilesExtension);
      if (file==null) return;
      loadNewSet(file);
   }

   /**
    * Loads the given Voice Set file as an new Set.
    */
   protected void loadNewSet(File file)
   {
      SetOfVoices sov=new SetOfVoices(""); //$NON-NLS-1$
      sov=(SetOfVoices)loadDX7Element(sov, file);
      if (sov==null) return;
      sov.setName(file.getName());
      
      addNewNode(sov);
      updateLastFileList(file.getAbsolutePath());

   }
   
   
   
   
   /**
    * takes an voiceset and saves it into the FileSystem by choosing an file name out of the FileChooser<br> 
    * After the Set has been saved it, it will ne removed from the changedSets 
    */
   protected void saveSetAs(Object o)
   {
      if (! ( o instanceof SetOfVoices ) )
      {
    	  Dialoges.error(Messages.getString("Manager.ERROR_VCSNOTSELECTED")+o.toString()); //$NON-NLS-1$
    	  return;
      }
      
      String filename;

      if (Useful.extractExtension(o.toString())=="" ) filename=o.toString()+".vcs";  else filename=o.toString();  //$NON-NLS-1$ //$NON-NLS-2$
      
      File file=FileChooser.showSaveFileChooser(this, filename, SetOfVoices.voiceFilesExtension);
      if ( file==null) return;

      
      if (!saveDX7Element((SetOfVoices)o, file)) return;
      changedSets.remove(o);
      
      updateLastFileList(file.getAbsolutePath());
      
      
   }
   
   /**
    *  Saves the selected Voice Object into the FileSystem. if the Object was not yet supplied with an knownFilename an 
    *  FileChooser-Dialog will appear to choose a destination.<br>
    *  After the object was saved its set will be removed from the chagnedSets-List
    */
   public void saveSelectedVoice()
   {
      String filename;  
      Object o=tree.getSelectedItem();
      // Elements saved or loaded before have a remembered path and are written there without a
      // dialog.
      filename=knownFilenames.get(o);

      if ( filename==null) 
      {
         saveSelectedVoiceAs();
         return;
      }
      
      if (!saveDX7Element((DX7Element)o, new File(filename))) return;
      changedSets.remove(tree.getRelatedObject());
   }   
   
   /**
    *  Saves the selected Voice Set into the FileSystem. if the Set was not yet supplied with an knownFilename an 
    *  FileChooser-Dialog will appear to choose a destination, otherwise the Set is freshly stored.<br>
    *  After the Set has been saved it, it will ne removed from the changedSets<br>
    *  if the supplied item is not a SetOfVoices, the selected item of the tree is used.
    */
   public void saveSet(Object item)
   {
      String filename;
      
      Object o;
      // Anything that is not a set, null included, is replaced by the current tree selection.
      if( !( item instanceof SetOfVoices ) ) o=tree.getSelectedItem(); 
      else o=item;
      filename=knownFilenames.get(o);
      
      if ( filename == null ) 
      {
         saveSetAs(o);
         return;
      }
      
      if (!saveDX7Element( (DX7Element)o, new File(filename) )) return;
      
      changedSets.remove(o);
      
      // Saving to the known file also moves it to the front of the recent-files list.
      updateLastFileList(filename);
      
   }
   
   /**
    * send the currently selected element via sysex. The Type of the object will determined. If this is not allowed an error Dialog will be launched.
    */
   public void sendSelectetItem()
   {
      Object o=tree.getSelectedItem();
      
      if ( o instanceof SetOfVoices )
      {
         SetOfVoices sov=(SetOfVoices)o;
         midi.sendSysexMessage(sov.getSysexMessage());
         return;
      }
      if ( o instanceof Voice )
      {
         Voice vc=(Voice)o;
         midi.sendSysexMessage(vc.getSysexMessage());
         return;
      }
      
      Dialoges.error(Messages.getString("Manager.ERROR_SENDINGERRROR1")+o.toString()+Messages.getString("Manager.ERROR_SENDINGERROR2")); //$NON-NLS-1$ //$NON-NLS-2$
   }
   
   
   /**
    * edits the selected Element, wich can be a Trop:<br>
    * Voice=>Editor<br>
    * Set=>Name Editor<br>
    */
   protected void editSelection()
   {
        // gets the selected Element in the tree
        Object sel=tree.getSelectedItem();
        
        if (sel instanceof Voice) { editVoice((Voice)sel); }
        if (sel instanceof SetOfVoices) { changeName(); }
        
   }

   

   /**
    * COPY!
    * Copies the Objekt selected in the TreePane in the temporary Var.
    */
   protected void copy()
   {
      Object o=tree.getSelectedItem();
      if ( ! ( o instanceof DX7Element) ) return;
      // Only a reference is kept. Edits made to the source after copy show up in the next paste.
      temporary=(DX7Element)o;
   }

   /**
    * a small copy & paste for the DX7 elements.<br>
    * if the type of the Objekt in temporary matches the one of the selected one, they will be exchanged
    */
   protected void paste()
   {
      if (temporary==null) return;
   
      Object o=tree.getSelectedItem();

      // Types must match exactly, so a voice is never pasted onto a set or the other way round.
      if ( temporary.getClass() == o.getClass() )
      {
         if ( o instanceof Voice )
         {
            Voice vc=(Voice)tree.getSelectedItem();
            // A voice is overwritten in place with the copied bytes, so it keeps its tree
            // position.
            vc.setAllValue( ((Voice)temporary).allToByte());
            tree.updateSelectedVoice(vc);
         }
         if ( o instanceof SetOfVoices )
         {
            // A set is rebuilt under the copied set's name and replaces the selected one.
            SetOfVoices sov=new SetOfVoices(temporary.toString());
            sov.setAllValue( ((SetOfVoices)temporary).allToByte() );
            tree.updateSelectedSet(sov);
         }
      }
   }
   
   /**
    * waits for an Midi Sysex Message and exepts in if this is an single Voice
    */
   protected void waitForVoiceSysexMessage()
   {
//    CHECK wich kind of Object is selcted
      if( !(tree.getSelectedItem() instanceof Voice ) )   { Dialoges.error(Messages.getString("Manager.ERROR_VCNOTSELECTED")); return; } //$NON-NLS-1$
      int ret=Dialoges.confirm(tree.getSelectedItem()+Messages.getString("Manager.OVERWRITE")); //$NON-NLS-1$
      if ( ret!=JOptionPane.YES_OPTION ) return;
      

      // The field is set before the dialog is shown and cleared after it closes. This bounds the
      // time in which the MIDI listener accepts a single-voice dump.
      waitForSysxDialog=Dialoges.msgBox(Messages.getString("Manager.MESSAGE_WAITINGFORSYSEX"),Messages.getString("Manager.MESSAGE_WAITINGFORSYSEX_TITLE"), JOptionPane. INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
      waitForSysxDialog.setVisible(true);
      waitForSysxDialog.dispose();
      waitForSysxDialog=null;
   
      
   }
   
   protected void waitForSovSysexMessage()
   {
       // Opens the same wait as for a voice, but with no selection check and no overwrite
       // question, since a received set is added as a new node.
       waitForSysxDialog=Dialoges.msgBox(Messages.getString("Manager.MESSAGE_WAITINGFORSYSEX"),Messages.getString("Manager.MESSAGE_WAITINGFORSYSEX_TITLE"), JOptionPane. INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
       waitForSysxDialog.setVisible(true);
       waitForSysxDialog.dispose();
       waitForSysxDialog=null;
   }
   
   /**
    * repaints the frame
    */
   @Override
public void repaint()
   {
      super.repaint();
      // Every frame repaint also refreshes the oscilloscope. voicePreview is assigned in the
      // constructor before the frame is shown.
      voicePreview.getOscilloscope().update();
   }
   
   
   
   /**
    * 								M A I N !
    * <ul> 
    * <li>checks the passed arguments
    * <li>starts a Manager   
    */
   public static void main ( String[] args )
   {
      // Resources are loaded before the Manager is built, because the constructor uses the icon
      // from Resource.
      Resource.loadResources();
      
      try 
      {
         
         // parse the command line------------
         Manager.parseCommandLine(args);
         
         // start the Manager--------------
         new Manager();
         
      } catch ( Throwable ex ) { ex.printStackTrace(); }
      
   }


   /**
    * parses the Command line to read all possible Options.<br>
	 * @param args a String array<br>
	 * @return returns a string, wich is possibly the filename
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException 
	 */
	static private String parseCommandLine(String[] args) 
		throws ClassNotFoundException, InstantiationException, IllegalAccessException 
   {
		String file="";  //$NON-NLS-1$
	 
		for(String s:args)
		{
	    // SETUP.debug - MODE========================================
		if ( s.compareTo("-d")==0 ) { Setup.debug=true; continue; } //$NON-NLS-1$
 	   
		    // SETUP.blur effect off====================================
		if ( s.compareTo("-b")==0 ) { Setup.blur=false; continue; } //$NON-NLS-1$
			
		    // SETUP.DESACtivate OSCILLOSCOPE===========================
		if ( s.compareTo("-osc")==0 ) { Setup.osc=false; continue; } //$NON-NLS-1$
		    
		    // set the SETup.oscilloscope reset COUNToff================
		if ( s.contains("-osc_t=") ) { Setup.cuveDrawerTimeout=extractNumber(s); continue; } //$NON-NLS-1$
	    
		    // set the Setup.input Port=================================
		if ( s.contains("-in=") ) { inport=extractNumber(s); continue; } //$NON-NLS-1$

		    // set the Setup.output Port================================
		if ( s.contains("-out=") ) { outport=extractNumber(s); continue; } //$NON-NLS-1$
	        
		    // list all the IN/OUT PORTCHOOSER=========================
		if ( s.contains("-midi") ) { //$NON-NLS-1$
			                          MidiInputDevice[] il=Loader.instance().getInputDevices();
			                          MidiOutputDevice[] ol=Loader.instance().getOutputDevices();
			                          
			                          System.out.println("Midi Input Devices:");
			                          System.out.println("-------------------");
			                          
			                          int c=0;
			                          // Devices are numbered from 0 in the order Loader returns
			                          // them. That number is the X that -in= and -out= take.
			                          for ( MidiInputDevice id:il) System.out.println(c++ +": "+id.getName());
			                          
			                          System.out.println("\nMidi Output Devices:");
			                          System.out.println("-------------------");
			                          
			                          c=0;
			                          for ( MidiOutputDevice od:ol) System.out.println(c++ +": "+od.getName());
			                          
			                          System.exit(0);
		                          }
		    
		    // set the UNDO-SIZE========================================
		if ( s.contains("-undosize=") ) { Setup.max_undo=extractNumber(s); continue; } //$NON-NLS-1$
	    
		    // help mode================================================
		 if ( s.compareTo("-?")==0 || s.compareTo("-help")==0 ) { helpText(); System.exit(0); } //$NON-NLS-1$ //$NON-NLS-2$
		 
		    // use the standard LookAndFEEL=============================
		 if ( s.compareTo("-stdLAF")==0 ) { Setup.standartLAF=true; continue; } //$NON-NLS-1$
		 
		    // disable realtime waveform calculation
		 if ( s.compareTo("-p")==0 ) { Setup.realtime_waveform=false; continue; } //$NON-NLS-1$
		      
		    // unknown parameter=========================================
		 System.out.println("'"+s+"' unknown parameter");
		 
	}
 
	return(file);

	}
	
    /**
     * extracts the number behind the '=' sign in Strings like<br>
     * -in=0;<br>
     * -osc_t=XXX;<br>
     * @param s the String to be examined
     * @return the number or -1 if none was there
     */
    private static int extractNumber(String s)
    {
     
     // find value
     for ( int i=0; i<s.length(); i++ )
     if ( s.charAt(i)=='=' )
     {
    	 try
    	 {
    		return(Integer.parseInt(s.substring(i+1, s.length())));
    	 }
    	 catch (NumberFormatException ex) 
    	 {
    		 System.out.println("'"+s.substring(i+1, s.length())+"' is not a number. Run with default value.");
    	 }
     }
     

     return(-1);
    }
 
   /**
    * helptext for the console
    */
   private static void helpText() 
   {
      System.out.println("-d\t\tDebug Mode on ");  //$NON-NLS-1$
      System.out.println("-b\t\tblur effect off"); //$NON-NLS-1$
      System.out.println("-osc\t\tdeactivates Waveform preview"); //$NON-NLS-1$
      System.out.println("-midi\t\tlists the Midi IN/OUT devices"); //$NON-NLS-1$
      System.out.println("-in=X\t\tset Midi IN on device X"); //$NON-NLS-1$
      System.out.println("-out=X\t\tset Midi OUT on device X"); //$NON-NLS-1$
      System.out.println("-osc_t=X\tset the OSC Daemon pause value on X(default=10)"); //$NON-NLS-1$
      System.out.println("-undosize=X\tset the maximum Undo/Redo Size on X(default=128)"); //$NON-NLS-1$
      System.out.println("-stdLAF\t\tuse the Standart Java LOOK AND FEEL"); //$NON-NLS-1$
      System.out.println("-p\t\tdisable Realtime Waveform Calculation");
   }
   
   
}

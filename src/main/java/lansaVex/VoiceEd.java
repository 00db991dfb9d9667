/*
 * Opens an editor window for one voice. It works on edit_voice, a separate Voice filled from the
 * source voice's byte form, and writes the result back to src only on save or on a confirmed
 * close. All panels share edit_voice. Their events pass through sliderChanged into the undo time
 * line and parameterChanged, which redraws, rewires the algorithm and sends the voice as sysex
 * when the menu's send option is checked. The static me points to the most recently constructed
 * editor.
 */
package lansaVex;

import components.Keyboard;
import components.ProgressWindow;
import components.TimeLine;
import components.Undoable;

import dx7.Operator;
import dx7.Parameter;
import dx7.Voice;

import general.Debug;
import general.Messages;
import general.Resource;
import general.Setup;

import gui.MidiSystem;

import calviRo.Note;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import module.DX7Algorithm;

import pieces.BoxDrawer;
import pieces.ParameterSlider;
import pieces.VoiceEdControlElement;

public class VoiceEd extends JFrame {
	//<-------------Attributes---------------------------------
	
	Voice edit_voice;
	/**
	 * The voice this editor was opened on; it stays untouched until closeQuestion's YES branch or
	 * the menu's save.
	 */
	Voice src;
	private int  WIDTH=1027,HEIGHT=768;
	final static String TITLE=Messages.getString("VoiceEd.Title"); //$NON-NLS-1$
	private static final double FRQ = 440;
	/**
	 * Set by parameter, operator and name edits; it makes closeQuestion ask before discarding.
	 */
	boolean changed=false;
	private DX7Algorithm algorithm;
	private components.Oscilloscope osc;
	private MiscPane misc;
	public static VoiceEd me;
	private MidiSystem midisystem;
	private EGEditorPane egedPane;
	private JPanel editor= new JPanel();
	private ParameterSliderPane opPane;
	private VoiceEdMenu menu;
	private boolean running=false;

	private Keyboard keyboard;
	/**
	 * Stays true until the first focusLost, so the focus gain at opening does not resend the sysex
	 * that the constructor already sent.
	 */
	private boolean firstFocusGainedEvent=true;
	TimeLine<Integer> time_line;


	//<-------------constructor---------------------------------
	
	@SuppressWarnings("unchecked")
	public VoiceEd(Voice voice, MidiSystem midisystem) {				
		super(TITLE+voice.toString());			
		super.setLayout(new BorderLayout());
		super.setMinimumSize(new Dimension(800,600));
		me=this;
		running=true;
		//determine screensize for screen and start progress window
		Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();				
		
		// Centers the frame. On a 1920x1080 screen, x = (1920-1027)/2 = 446 and y = (1080-768)/2 =
		// 156.
		setBounds((screensize.width-WIDTH)/2,(screensize.height-HEIGHT)/2,WIDTH,HEIGHT);

		ProgressWindow pgw=new ProgressWindow("","",(screensize.width-ProgressWindow.WIDTH)/2,(screensize.height-ProgressWindow.HEIGHT)/2);
		Thread progressThread= new Thread(pgw);		

		progressThread.setPriority(Thread.MIN_PRIORITY);
		progressThread.start();
		// There is one mark for each of the seven pgw.setValue calls below, so c ends at 7. One
		// more call would index past the array.
		int []mark={14,28,42,56,70,84,100};
		int c=0;
		
		//set the voices
		pgw.setValue(mark[c++]);		
		this.src=voice;
		edit_voice=new Voice("vc1");
		this.midisystem=midisystem;
		// Fills a new Voice from the source's bytes so that edits go to edit_voice and not to src.
		edit_voice.setAllValue(src.allToByte());
		
		menu=new VoiceEdMenu(this);
		this.setJMenuBar(menu);

		pgw.setValue(mark[c++]);

		//keyboard
		keyboard=new Keyboard();
				
		//Panels
		opPane=new ParameterSliderPane(edit_voice);
		egedPane=new EGEditorPane(edit_voice);
		time_line=new TimeLine<Integer>(this);	
		misc=new MiscPane(edit_voice,midisystem);

		editor.setLayout(new GridLayout(0, 2));
		
		pgw.setValue(mark[c++]);
		//set things up
		setIconImage(Resource.sdt_icon);
		
		pgw.setValue(mark[c++]);
	
		//-------oscilloscope-----------
		algorithm =new DX7Algorithm("al01", edit_voice, FRQ);
		osc= new components.Oscilloscope(algorithm);
		osc.setPreferredSize(new Dimension(400,400));
		osc.setBorder(BorderFactory.createLineBorder(Color.gray,2));
		//------------------------------
		
		addWindowListener(new WindowAdapter(){		 
			public void windowClosing(WindowEvent e){quit();};
		});
		// Regaining focus resends edit_voice so that the synth matches this window again after
		// another window was used. Focus that moves to a child is pulled back to the frame, which
		// keeps the keyboard's key listener on the frame receiving keys.
		addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {
				if(!firstFocusGainedEvent)
					sendSysex();
			}
			public void focusLost(FocusEvent e) {
				firstFocusGainedEvent=false;				
				Component child=e.getOppositeComponent();
				if(child!=null && SwingUtilities.isDescendingFrom(child, VoiceEd.this))
					requestFocus();
			}			
		});
		
		//-------------------Keyboard Handlers
		addKeyListener(keyboard.getKeyAdapter());
		pgw.setValue(mark[c++]);
		// The old value carries the key number; any property other than "note off" is drawn as a
		// press.
		keyboard.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
					if(evt.getPropertyName()=="note off")
						misc.getKeyboardPane().unpressKey((Integer)evt.getOldValue());
					else misc.getKeyboardPane().pressKey((Integer)evt.getOldValue());
			}
		});
			
		// An Operator as the old value refreshes the sliders of all its parameters, marks the
		// voice changed and sends it. A BoxDrawer as the old value selects the tab given by the
		// new value in both panes, and any failure there is ignored. Every event whose name is not
		// "OP_mutestat_changed" also reaches sliderChanged.
		misc.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent ev) {
				if(ev.getOldValue() instanceof Operator){
					for(Parameter p:((Operator)ev.getOldValue()).parameter)
						ParameterSlider.updateSlider(p);					
					repaint();
					changed=true;
					sendSysex();
				}
				if(ev.getOldValue() instanceof BoxDrawer){									
					try{
					opPane.setSelectedIndex((Integer)ev.getNewValue());
					egedPane.setSelectedIndex((Integer)ev.getNewValue());					
					}catch(Throwable e){}
				}
				if (ev.getPropertyName().compareTo("OP_mutestat_changed")==0){
					repaint();
					sendSysex();
				}else sliderChanged(ev);				
			}
		});
			
		midisystem.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				if(e.getSource() instanceof Note){
					Note n=(Note)e.getSource();
					// A note with data2 of 0 is drawn as released, as is a note-on with velocity
					// 0.
					if(n.getData2()>0)
						misc.getKeyboardPane().paintPressKey(n);
					else misc.getKeyboardPane().paintUnpressedKey(n);
				}
			}
		});			

		opPane.addPropertyChangeListener(sliderChange);
		egedPane.addPropertyChangeListener(sliderChange);		
		
		pgw.setValue(mark[c++]);
		this.setFocusable(true);
		editor.add(opPane);
		editor.add(osc);
		editor.add(egedPane);
		editor.add(misc);		

		pgw.setValue(mark[c++]);
		// Closing the window goes through quit via the window listener, so the user can cancel in
		// closeQuestion.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);		
		add(editor,BorderLayout.CENTER);
		
		// Clears changes made while the panels were being set up. The initial send uses voice,
		// which holds the same bytes as edit_voice at this point.
		changed=false;		
		if(menu.getSendchange().isSelected())
			midisystem.getOutput().sendSysex(voice.getSysexMessage());
		pgw.kill();		
		setVisible(true);
		requestFocusInWindow();		
	}
	
	private PropertyChangeListener sliderChange=new PropertyChangeListener(){
		public void propertyChange(PropertyChangeEvent ev) {
			sliderChanged(ev);
		}
	};

	
	/**
	 * Calls each listener directly with edit_voice as the old value and src as the new one;
	 * Start's listener reacts because the new value is a Voice.
	 */
	protected void updateListeners() {
		for (PropertyChangeListener pr:this.getPropertyChangeListeners()){
			pr.propertyChange(new PropertyChangeEvent(this,"voice", edit_voice, src));			
		}		
	}
	
	/**
	 * YES copies edit_voice into src and notifies the listeners, and NO discards the edits; both
	 * allow closing. Cancel, or closing the dialog, returns false and keeps the editor open.
	 * Without changes it always returns true.
	 */
	protected boolean closeQuestion() {				
		if(changed){			
			int ch =JOptionPane.showConfirmDialog(this, Messages.getString("VoiceEd.QUESTION_CHANGE"), Messages.getString("VoiceEd.DIALOG_QUESTION_TITLE"),JOptionPane.YES_NO_CANCEL_OPTION); //$NON-NLS-1$ //$NON-NLS-2$
			switch (ch) {
			case JOptionPane.YES_OPTION:
				src.setAllValue(edit_voice.allToByte());
				updateListeners();				
				return true;
			case JOptionPane.NO_OPTION:
				return true;
			default:
				return false;				
			}			
		}
		return true;
	}
	
	
	//<----------SLiderChange------------------------------
	
	@SuppressWarnings("unchecked")
	private void sliderChanged(PropertyChangeEvent ev) {
		//==================== Undo/Redo ===========================
		if(ev.getOldValue() instanceof VoiceEdControlElement){
			requestFocus();
			if(ev.getPropertyName()!=null)
				osc.setInfoText(ev.getPropertyName(),Color.black);			
			try{
				if ( (ParameterSlider.stats)ev.getNewValue()==ParameterSlider.stats.mouse_released){					
					if(Undoable.LastChange.objekt!=null){
						time_line.addUndo((Undoable<Integer>)Undoable.LastChange.objekt);
					}
					menu.updateMenu();
					parameterChanged(true);
				}
				if ( (ParameterSlider.stats)ev.getNewValue()==ParameterSlider.stats.mouse_pressed){
					parameterChanged(false);
				}				
				if ( (ParameterSlider.stats)ev.getNewValue()==ParameterSlider.stats.delay){						
					if(Undoable.LastChange.objekt!=null)
						time_line.addUndo((Undoable<Integer>)Undoable.LastChange.objekt);					
					menu.updateMenu();
					}	
			}catch(Throwable e){}
		}		
	}//==================

	//<--------rewire and send sysex if a parameter has change/finished---------------------------------
	
	public void parameterChanged(boolean mouseReleased) {	
		// Inactive windows ignore parameter changes.
		if(!this.isActive())
			return;
		
		Debug.println(this.getClass().getName()+".parameterChanged("+mouseReleased+")");
		changed=true;
		misc.getAlgodraw().repaint();
	    // With realtime waveform, the curve daemon resumes on every change; otherwise it resumes
	    // only when the mouse is released.
	    if(Setup.realtime_waveform)//if real time updating
	    	components.CurveTableDaemon.pause=false;
		if(mouseReleased){
		      if(!Setup.realtime_waveform)//only update the waveform once
		      	components.CurveTableDaemon.pause=false;
			sendSysex();
		}
		
		//change the algorithm
		if(ParameterSlider.getLastChange()!=null && super.isActive()){			
		      // For the algorithm parameter, the daemon is paused while the oscilloscope's
		      // algorithm is rewired, which happens only on release. The algorithm diagram follows
		      // every intermediate slider value.
		      if(ParameterSlider.getLastChange().getParameter()==edit_voice
				.parameter[Voice.ALGORITHM]){			    	  
		    	  components.CurveTableDaemon.pause=true;//stop the oscilloscope
		    	  if(mouseReleased)
		    		  algorithm.rewire(ParameterSlider.getLastChange().getSlider().getValue());
		    	  misc.getAlgodraw().setAlgorithm( ParameterSlider.getLastChange().getSlider().getValue());
		      	  components.CurveTableDaemon.pause=false;//start the oscilloscope
		      }		      
		}
		
	}
	
	//<-------------sendSysex---------------------------------
	
	protected void sendSysex(){
		// Every sysex send from the editor and its menu goes through this check of the menu's send
		// option.
		if(menu.getSendchange().isSelected())
			midisystem.sendSysexMessage(edit_voice.getSysexMessage());		
	}
	
	
	//<-------------repaint---------------------------------
	
	public void repaint(){
		// Also refreshes the oscilloscope and the undo/redo menu state on every repaint.
		osc.update();
		menu.updateMenu();
		super.repaint();
	}
	
	//<-------------quit----------------------------------
	
	public boolean quit(){
		// Nothing is torn down when closeQuestion returns false.
		if(closeQuestion()){					
			time_line.clear();
			osc.goHome();
			dispose();
			running=false;
			return true;
		}
		return false;
	}
		
	//<-------------isRunning----------------------------------	
	
	public boolean isRunning(){return running;}
	
	//<-------------error messages----------------------------------	
	
	public static void msg(String title, String msg,int type){		
		JDialog messageBox;
		JOptionPane op= new JOptionPane();
		op.setMessage(msg);
		op.setMessageType(type);
		messageBox=op.createDialog(title);
		messageBox.setVisible(true);	
	}
	
}

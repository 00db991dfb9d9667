package gui;

import general.Setup;

import calviRo.Controller;
import calviRo.Loader;
import calviRo.Midi;
import calviRo.MidiEventHandler;
import calviRo.MidiInput;
import calviRo.MidiOutput;
import calviRo.Note;
import calviRo.SysexMessage;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The MIDI connection of the librarian and the editor: one input and one output port.
 * Every note and sysex dump that arrives is handed to the change listeners as the event's source.
 */
public class MidiSystem implements MidiEventHandler
{
   private MidiInput input;
   private MidiOutput output;
   private List<ChangeListener> listeners=new CopyOnWriteArrayList<ChangeListener>();
   /**
    * the keys turned on and not turned off since
    */
   private LinkedHashSet<Integer> keysOn=new LinkedHashSet<Integer>();

   /**
    * Opens the ports; throws when one cannot be opened, a negative number included.
    */
   public MidiSystem(int in, int out) throws InstantiationException
   {
      Loader.ImplDetails details=new Loader.ImplDetails();
      Midi midi=Loader.instance(details);
      Setup.MidiImpl=details.className;
      output=midi.getOutputDevices()[out].createOutput();
      input=midi.getInputDevices()[in].createInput(this);
   }

   public MidiInput getInput() { return input; }

   public MidiOutput getOutput() { return output; }

   public void addChangeListener(ChangeListener l)
   {
      listeners.add(l);
   }

   private void fire(Object source)
   {
      ChangeEvent e=new ChangeEvent(source);
      for ( ChangeListener l:listeners ) l.stateChanged(e);
   }

   public void sendSysexMessage(byte[] data)
   {
      output.sendSysex(data);
   }

   public synchronized void sendNoteOn(int key, int velocity)
   {
      output.sendNoteOn(Setup.midi_chanel, key, velocity);
      keysOn.add(key);
   }

   public synchronized void sendNoteOff(int key)
   {
      output.sendNoteOff(Setup.midi_chanel, key, 0);
      keysOn.remove(key);
   }

   /**
    * a note off for every key still held
    */
   public synchronized void muteAll()
   {
      for ( Integer key:keysOn.toArray(new Integer[0]) ) sendNoteOff(key);
   }

   /**
    * closes both ports
    */
   public void goHome()
   {
      output.closeMidi();
      input.closeMidi();
      input.close();
   }

   @Override
   public void noteOnReceived(Note note) { fire(note); }

   /**
    * a note off reaches the listeners as a note of velocity 0
    */
   @Override
   public void noteOffReceived(Note note) { fire(new Note(note.getPitch(), 0)); }

   @Override
   public void sysexReceived(SysexMessage msg) { fire(msg); }

   @Override
   public void controllerChangeReceived(Controller controller) {}
}

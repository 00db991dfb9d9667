/*
 * Backend entry point: lists MIDI input and output devices and shuts the system down.
 */
package calviRo;

public interface Midi
{
  MidiInputDevice[]  getInputDevices();
  MidiOutputDevice[] getOutputDevices();
  
  void closeMidiSystem();
}

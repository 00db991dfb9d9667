/*
 * A named input port that opens a MidiInput which reports events to the given handler.
 */
package calviRo;

public interface MidiInputDevice
{
  MidiInput createInput(MidiEventHandler handler);
  String getName();
  
}

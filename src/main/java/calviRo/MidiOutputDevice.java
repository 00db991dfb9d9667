/*
 * A named output port that opens a MidiOutput for sending.
 */
package calviRo;

public interface MidiOutputDevice
{
  MidiOutput createOutput();
  String getName();
  
}

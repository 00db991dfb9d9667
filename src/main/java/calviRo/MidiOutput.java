/*
 * An opened output port that sends note on/off messages by channel and pitch, and raw sysex data.
 */
package calviRo;

public interface MidiOutput
{
  void sendNoteOff(int channel, int pitch, int velocity);

  void sendNoteOn(int channel, int pitch, int velocity);

  String getName();

  void closeMidi();

  void sendSysex(byte[] data);
}

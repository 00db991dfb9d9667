/*
 * A MIDI note event built on status 0x90 (note on), with the pitch as data1 and the velocity as
 * data2.
 */
package calviRo;

public class Note extends MidiEvent
{

  public Note(int i_pitch, int i_velocity)
  {
    super(0x90, i_pitch, i_velocity);
  }

  public Note(int midiChannel, int _pitch, int _velocity)
  {
    super(0x90 | midiChannel, _pitch, _velocity);
  }

  /**
   * Lets the caller choose the command. For example, command 0x80 (note off) with channel 2 gives
   * status 0x82.
   */
  public Note(int midiCommand, int midiChannel, int _pitch, int _velocity)
  {
    super(midiCommand | midiChannel, _pitch, _velocity);
  }

  public int getPitch()
  {
    return getData1();
  }

  /**
   * Package-private, so only calviRo classes can change the pitch.
   */
  void setPitch(int i_pitch)
  {
    setData1(i_pitch);
  }

  public int getVelocity()
  {
    return getData2();
  }

  /**
   * Package-private like setPitch, so only classes in calviRo can change the velocity.
   */
  void setVelocity(int i_velocity)
  {
    setData2(i_velocity);
  }

  public String toString()
  {
    return "rwmidi.Note pitch: "+getPitch()+" velocity: "+getVelocity();
  }
}

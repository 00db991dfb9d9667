/*
 * A MIDI program change with status 0xC0 on channel 0; the program number is data1 and data2 is
 * -1.
 */
package calviRo;

public class ProgramChange extends MidiEvent
{
  public ProgramChange(int number)
  {
    super(0xC0, number, -1);
  }

  public int getNumber()
  {
    return this.getData1();
  }

  public String toString()
  {
    return "rwmidi.ProgramChange "+getNumber();
  }
}

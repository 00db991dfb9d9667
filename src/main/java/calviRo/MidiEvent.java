package calviRo;

/**
 * One MIDI channel event: the status byte (command | channel) and its two data bytes.
 */
public class MidiEvent
{
  private int status;
  private int data1;
  private int data2;

  public MidiEvent(int status, int data1, int data2)
  {
    this.status = status;
    this.data1 = data1;
    this.data2 = data2;
  }

  public int getData1()
  {
    return data1;
  }

  public int getData2()
  {
    return data2;
  }

  void setData1(int data1)
  {
    this.data1 = data1;
  }

  void setData2(int data2)
  {
    this.data2 = data2;
  }
}

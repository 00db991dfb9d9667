/*
 * A MIDI control change event: status 0xB0 with the channel in its low bits, the controller number
 * as data1 and the value as data2.
 */
package calviRo;

public class Controller extends MidiEvent
{
  public Controller(int _channel, int _number, int _value) {
    // For example, channel 3 gives status 0xB3.
    super(0xB0|_channel, _number, _value);
  }

  public Controller(int _number, int _value) {
    super(0xB0, _number, _value);
  }

  public int getCC() {
    return getData1();
  }

  public int getValue() {
    return getData2();
  }

  public String toString() {
    return "rwmidi.Controller cc: "+getCC()+" value: "+getValue();
  }

}

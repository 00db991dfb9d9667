// Part of the small replacement for the RWMidi library, which no registry serves (see RWMidi).
package rwmidi;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;

/**
 * An open output port: sends to its device's receiver.
 */
public class MidiOutput extends Device
{
  private Receiver receiver;

  MidiOutput(MidiDevice device, Receiver receiver)
  {
    super(device);
    this.receiver = receiver;
  }

  public void sendNoteOn(int channel, int key, int velocity)
  {
    sendShort(ShortMessage.NOTE_ON, channel, key, velocity);
  }

  public void sendNoteOff(int channel, int key, int velocity)
  {
    sendShort(ShortMessage.NOTE_OFF, channel, key, velocity);
  }

  /**
   * Sends the whole message, F0 through F7.
   */
  public void sendSysex(byte[] data)
  {
    try
    {
      send(new SysexMessage(data, data.length));
    }
    catch (InvalidMidiDataException ex)
    {
      throw new IllegalArgumentException(ex.getMessage(), ex);
    }
  }

  private void sendShort(int command, int channel, int key, int velocity)
  {
    try
    {
      send(new ShortMessage(command, channel, key, velocity));
    }
    catch (InvalidMidiDataException ex)
    {
      throw new IllegalArgumentException(ex.getMessage(), ex);
    }
  }

  private void send(MidiMessage message)
  {
    receiver.send(message, -1);
  }

  public void closeMidi()
  {
    receiver.close();
  }
}

// Part of the small replacement for the RWMidi library, which no registry serves (see RWMidi).
package rwmidi;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;

/**
 * A MIDI device that receives, seen as an output port.
 */
public class MidiOutputDevice extends Device
{
  MidiOutputDevice(MidiDevice device)
  {
    super(device);
  }

  public MidiOutput createOutput()
  {
    try
    {
      device.open();
      return new MidiOutput(device, device.getReceiver());
    }
    catch (MidiUnavailableException ex)
    {
      throw new IllegalStateException(getName() + ": " + ex.getMessage(), ex);
    }
  }
}

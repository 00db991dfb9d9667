// Part of the small replacement for the RWMidi library, which no registry serves (see RWMidi).
package rwmidi;

import calviRo.MidiEventHandler;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;

/**
 * A MIDI device that transmits, seen as an input port.
 */
public class MidiInputDevice extends Device
{
  MidiInputDevice(MidiDevice device)
  {
    super(device);
  }

  /**
   * Opens the device; what it transmits is handed to the handler.
   */
  public MidiInput createInput(MidiEventHandler handler)
  {
    try
    {
      device.open();
      return new MidiInput(device, device.getTransmitter(), handler);
    }
    catch (MidiUnavailableException ex)
    {
      throw new IllegalStateException(getName() + ": " + ex.getMessage(), ex);
    }
  }
}

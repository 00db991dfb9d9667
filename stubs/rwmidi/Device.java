// Part of the small replacement for the RWMidi library, which no registry serves (see RWMidi).
package rwmidi;

import javax.sound.midi.MidiDevice;

/**
 * What the ports and their open inputs and outputs share: the device behind them and its name.
 */
class Device
{
  protected final MidiDevice device;

  Device(MidiDevice device)
  {
    this.device = device;
  }

  public String getName()
  {
    return device.getDeviceInfo().getName();
  }

  public String toString()
  {
    return getName();
  }
}

// Replacement for the RWMidi library, which no registry serves: only the calls that calviRo.impl.uni makes.
package rwmidi;

import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;

/**
 * Replacement for the RWMidi library (not served by any registry): lists the MIDI ports, the 16
 * ports of the DX7 stand-in first, then the machine's own devices of javax.sound.midi.
 */
public class RWMidi
{
  public static MidiInputDevice[] getInputDevices()
  {
    List<MidiInputDevice> res = new ArrayList<MidiInputDevice>();
    for (MidiDevice device : devices())
      if (device.getMaxTransmitters() != 0)
        res.add(new MidiInputDevice(device));
    return res.toArray(new MidiInputDevice[0]);
  }

  public static MidiOutputDevice[] getOutputDevices()
  {
    List<MidiOutputDevice> res = new ArrayList<MidiOutputDevice>();
    for (MidiDevice device : devices())
      if (device.getMaxReceivers() != 0)
        res.add(new MidiOutputDevice(device));
    return res.toArray(new MidiOutputDevice[0]);
  }

  private static List<MidiDevice> devices()
  {
    List<MidiDevice> res = new ArrayList<MidiDevice>(DX7StandIn.ports());
    for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo())
    {
      try
      {
        res.add(MidiSystem.getMidiDevice(info));
      }
      catch (MidiUnavailableException ex)
      {
        // a device that cannot be had is not listed
      }
    }
    return res;
  }
}

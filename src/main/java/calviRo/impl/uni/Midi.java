/*
 * A portable backend built on the rwmidi library. Each call asks RWMidi for its current devices
 * and wraps each one in an adapter, so the result keeps the library's order and count.
 */
package calviRo.impl.uni;

import calviRo.MidiInputDevice;
import calviRo.MidiOutputDevice;

import rwmidi.RWMidi;

public class Midi implements calviRo.Midi
{

  /**
   * Loader calls this public no-arg constructor through reflection.
   */
  public Midi() 
  {
  }

  @Override
  public MidiInputDevice[] getInputDevices()
  {
    rwmidi.MidiInputDevice[] ins = RWMidi.getInputDevices();

    MidiInputDevice[] res = new MidiInputDevice[ins.length];
    int c = 0;

    for (rwmidi.MidiInputDevice in : ins)
    {
      res[c++] = new RwMidiInputDevice(in);
    }

    return res;
  }

  @Override
  public MidiOutputDevice[] getOutputDevices()
  {
    rwmidi.MidiOutputDevice[] outs = RWMidi.getOutputDevices();

    MidiOutputDevice[] res = new MidiOutputDevice[outs.length];

    int c = 0;

    for (rwmidi.MidiOutputDevice out : outs)
    {
      res[c++] = new RwMidiOutputDevice(out);
    }
    return res;
  }

  @Override
  public void closeMidiSystem()
  {
    // nothing to do
  }
}

/*
 * An adapter that presents an rwmidi output device as a MidiOutputDevice, delegating the name and
 * toString to it.
 */
package calviRo.impl.uni;

import calviRo.MidiOutput;
import calviRo.MidiOutputDevice;

public class RwMidiOutputDevice implements MidiOutputDevice
{

  private rwmidi.MidiOutputDevice adaptee;

  @Override
  public MidiOutput createOutput()
  {
    // Each call opens a new rwmidi output and wraps it in a fresh RwMidiOutput.
    return new RwMidiOutput(adaptee.createOutput());
  }

  @Override
  public String getName()
  {
    return adaptee.getName();
  }

  public RwMidiOutputDevice(rwmidi.MidiOutputDevice adaptee)
  {
    this.adaptee = adaptee;
  }

  public String toString()
  {
    return adaptee.toString();
  }

}

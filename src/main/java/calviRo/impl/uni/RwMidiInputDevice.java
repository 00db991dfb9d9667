/*
 * An adapter that presents an rwmidi input device as a MidiInputDevice; the name and toString come
 * from the wrapped device.
 */
package calviRo.impl.uni;

import calviRo.MidiEventHandler;
import calviRo.MidiInput;
import calviRo.MidiInputDevice;

public class RwMidiInputDevice implements MidiInputDevice
{

  private rwmidi.MidiInputDevice adaptee;

  @Override
  public MidiInput createInput(MidiEventHandler handler)
  {
    // The handler is passed to rwmidi unchanged, and the returned input is wrapped so callers see
    // only calviRo types.
    return new RwMidiInput(adaptee.createInput(handler));
  }

  @Override
  public String getName()
  {
    return adaptee.getName();
  }

  public RwMidiInputDevice(rwmidi.MidiInputDevice adaptee)
  {
    this.adaptee = adaptee;
  }

  public String toString()
  {
    return adaptee.toString();
  }

}

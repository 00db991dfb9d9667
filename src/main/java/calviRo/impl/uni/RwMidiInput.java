/*
 * An adapter that forwards each MidiInput call, and toString, unchanged to the wrapped rwmidi
 * input.
 */
package calviRo.impl.uni;

import calviRo.MidiInput;

public class RwMidiInput implements MidiInput
{

  private rwmidi.MidiInput adaptee;

  @Override
  public String getName()
  {
    return adaptee.getName();
  }

  @Override
  public void closeMidi()
  {
    adaptee.closeMidi();
  }

  @Override
  public void close()
  {
    adaptee.close();
  }

  /**
   * RwMidiInputDevice.createInput builds this around the rwmidi input it opened.
   */
  public RwMidiInput(rwmidi.MidiInput adaptee)
  {
    this.adaptee = adaptee;
  }

  public String toString()
  {
    return adaptee.toString();
  }
}

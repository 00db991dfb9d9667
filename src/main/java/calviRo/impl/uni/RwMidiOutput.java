/*
 * An adapter that passes each MidiOutput call straight to the wrapped rwmidi output, forwarding
 * the channel, pitch and velocity unchanged with no range checks.
 */
package calviRo.impl.uni;

import calviRo.MidiOutput;

public class RwMidiOutput implements MidiOutput
{
  private rwmidi.MidiOutput adaptee;

  @Override
  public void sendNoteOff(int chanel, int note, int velocity)
  {
    adaptee.sendNoteOff(chanel, note, velocity);
  }

  @Override
  public void sendNoteOn(int chanel, int note, int velocity)
  {
    adaptee.sendNoteOn(chanel, note, velocity);
  }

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
  public void sendSysex(byte[] sysexMessage)
  {
    // The byte array is passed on exactly as given.
    adaptee.sendSysex(sysexMessage);
  }

  /**
   * Built by RwMidiOutputDevice.createOutput.
   */
  public RwMidiOutput(rwmidi.MidiOutput adaptee)
  {
    this.adaptee = adaptee;
  }
}

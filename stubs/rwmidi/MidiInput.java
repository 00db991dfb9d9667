// Part of the small replacement for the RWMidi library, which no registry serves (see RWMidi).
package rwmidi;

import calviRo.Controller;
import calviRo.MidiEventHandler;
import calviRo.Note;
import calviRo.SysexMessage;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Transmitter;

/**
 * An open input port: turns what its device transmits into calls on the handler.
 */
public class MidiInput extends Device implements Receiver
{
  private Transmitter transmitter;
  private MidiEventHandler handler;

  MidiInput(MidiDevice device, Transmitter transmitter, MidiEventHandler handler)
  {
    super(device);
    this.transmitter = transmitter;
    this.handler = handler;
    transmitter.setReceiver(this);
  }

  @Override
  public void send(MidiMessage message, long timeStamp)
  {
    if (message instanceof javax.sound.midi.SysexMessage)
    {
      handler.sysexReceived(new SysexMessage(message.getMessage()));
      return;
    }
    if (!(message instanceof ShortMessage))
      return;
    ShortMessage msg = (ShortMessage) message;
    int channel = msg.getChannel();
    switch (msg.getCommand())
    {
      case ShortMessage.NOTE_ON:
        // a note-on of velocity 0 is a note-off
        if (msg.getData2() > 0)
        {
          handler.noteOnReceived(new Note(channel, msg.getData1(), msg.getData2()));
          break;
        }
      case ShortMessage.NOTE_OFF:
        handler.noteOffReceived(new Note(ShortMessage.NOTE_OFF, channel, msg.getData1(), msg.getData2()));
        break;
      case ShortMessage.CONTROL_CHANGE:
        handler.controllerChangeReceived(new Controller(channel, msg.getData1(), msg.getData2()));
        break;
      default:
    }
  }

  /**
   * Stops handing on what the device transmits.
   */
  public void closeMidi()
  {
    transmitter.close();
  }

  /**
   * Closes the device.
   */
  public void close()
  {
    device.close();
  }
}

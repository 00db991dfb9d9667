/*
 * Stand-in for a DX7 behind a 16-port MIDI interface: this machine has neither. It is not a
 * synthesizer: what reaches it is shown on standard output, as the DX7 shows it on its display,
 * and its front panel is standard input, one command a line:
 *   <path of a file>          sends the file's bytes as one sysex message (a .vc or .vcs file)
 *   on <key> [<velocity>]     sends a note on
 *   off <key>                 sends a note off
 * What it sends reaches every open input of its 16 ports.
 */
package rwmidi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;

public class DX7StandIn
{
  public static final int PORTS = 16;
  private static final int DEFAULT_VELOCITY = 100;

  /** the receivers of the open inputs of all ports */
  private static final List<Receiver> listeners = new CopyOnWriteArrayList<Receiver>();
  private static final List<MidiDevice> ports = new ArrayList<MidiDevice>();

  static
  {
    for (int i = 0; i < PORTS; i++)
      ports.add(new Port("DX7 stand-in " + i));
    Thread panel = new Thread(DX7StandIn::readFrontPanel, "DX7 stand-in front panel");
    panel.setDaemon(true);
    panel.start();
  }

  static List<MidiDevice> ports()
  {
    return ports;
  }

  private static void readFrontPanel()
  {
    try
    {
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      for (String line = in.readLine(); line != null; line = in.readLine())
        command(line);
    }
    catch (IOException ex)
    {
      // no front panel: nothing is sent
    }
  }

  /**
   * Carries out one line of the front panel.
   */
  public static void command(String line)
  {
    String[] word = line.trim().split("\\s+");
    try
    {
      if (word[0].isEmpty())
        return;
      if (word[0].equals("on") && word.length > 1)
        transmit(new ShortMessage(ShortMessage.NOTE_ON, 0, Integer.parseInt(word[1]),
            word.length > 2 ? Integer.parseInt(word[2]) : DEFAULT_VELOCITY));
      else if (word[0].equals("off") && word.length > 1)
        transmit(new ShortMessage(ShortMessage.NOTE_OFF, 0, Integer.parseInt(word[1]), 0));
      else
      {
        byte[] data = Files.readAllBytes(Paths.get(line.trim()));
        transmit(new SysexMessage(data, data.length));
      }
    }
    catch (IOException | InvalidMidiDataException | NumberFormatException ex)
    {
      System.out.println("front panel: " + ex.getMessage());
    }
  }

  private static void transmit(MidiMessage message)
  {
    for (Receiver r : listeners)
      r.send(message, -1);
  }

  /**
   * What reaches the DX7, shown as its display shows it.
   */
  static void display(MidiMessage message)
  {
    if (message instanceof SysexMessage)
    {
      System.out.println(showDump(message.getMessage()));
      return;
    }
    if (!(message instanceof ShortMessage))
      return;
    ShortMessage msg = (ShortMessage) message;
    boolean on = msg.getCommand() == ShortMessage.NOTE_ON && msg.getData2() > 0;
    if (on)
      System.out.println("note on " + msg.getData1() + " " + msg.getData2());
    else if (msg.getCommand() == ShortMessage.NOTE_ON || msg.getCommand() == ShortMessage.NOTE_OFF)
      System.out.println("note off " + msg.getData1());
  }

  /**
   * Checks a dump: F0 43 0n format count-msb count-lsb data checksum F7. Format 0 carries one
   * voice in 155 bytes, format 9 a bank of 32 voices packed in 4096 bytes.
   */
  static String showDump(byte[] m)
  {
    if (m.length < 8 || m[1] != 0x43)
      return "sysex error: not a Yamaha dump";
    int size;
    if (m[3] == 0)
      size = 155;
    else if (m[3] == 9)
      size = 4096;
    else
      return "sysex error: unknown format " + m[3];
    int count = (m[4] << 7) | m[5];
    if (count != size || m.length != size + 8 || (m[m.length - 1] & 0xff) != 0xf7)
      return "sysex error: size " + (m.length - 8) + " for format " + m[3];
    int sum = 0;
    for (int i = 6; i < 6 + size; i++)
      sum += m[i];
    if (((-sum) & 0x7f) != m[6 + size])
      return "sysex error: checksum";
    if (size == 155)
      return "voice " + name(m, 6 + 145).trim();
    StringBuilder sb = new StringBuilder("bank of 32 voices:");
    for (int v = 0; v < 32; v++)
      sb.append(v == 0 ? " " : ", ").append(name(m, 6 + 128 * v + 118).trim());
    return sb.toString();
  }

  private static String name(byte[] m, int at)
  {
    return new String(m, at, 10, java.nio.charset.StandardCharsets.US_ASCII);
  }

  /**
   * One port of the MIDI interface: its receiver leads to the display, its transmitters carry
   * what the front panel sends.
   */
  private static class Port implements MidiDevice
  {
    private final Info info;
    private boolean open;

    Port(String name)
    {
      info = new Info(name, "stand-in", "DX7 stand-in port", "1") {};
    }

    public Info getDeviceInfo() { return info; }
    public void open() { open = true; }
    public void close() { open = false; }
    public boolean isOpen() { return open; }
    public long getMicrosecondPosition() { return -1; }
    public int getMaxReceivers() { return -1; }
    public int getMaxTransmitters() { return -1; }
    public List<Receiver> getReceivers() { return Collections.emptyList(); }
    public List<Transmitter> getTransmitters() { return Collections.emptyList(); }

    public Receiver getReceiver()
    {
      return new Receiver() {
        public void send(MidiMessage message, long timeStamp) { display(message); }
        public void close() {}
      };
    }

    public Transmitter getTransmitter()
    {
      return new Transmitter() {
        private Receiver receiver;
        public void setReceiver(Receiver r) { close(); receiver = r; if (r != null) listeners.add(r); }
        public Receiver getReceiver() { return receiver; }
        public void close() { listeners.remove(receiver); }
      };
    }
  }
}

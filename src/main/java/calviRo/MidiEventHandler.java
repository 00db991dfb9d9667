/*
 * Callbacks passed to MidiInputDevice.createInput for received notes, sysex messages and
 * controller messages.
 */
package calviRo;

public interface MidiEventHandler
{
  void noteOnReceived( Note note );
  void noteOffReceived( Note note );
  void sysexReceived( SysexMessage msg );
  void controllerChangeReceived( Controller controller );
}

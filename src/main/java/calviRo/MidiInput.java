/*
 * Handle to an input opened by MidiInputDevice.createInput, with its name and close operations.
 */
package calviRo;

public interface MidiInput
{
  String getName();

  void closeMidi();

  void close();

}

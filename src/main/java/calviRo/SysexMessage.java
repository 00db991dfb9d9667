package calviRo;

/**
 * One system-exclusive message, F0 through F7.
 */
public class SysexMessage
{
  private byte[] message;

  public SysexMessage(byte[] message)
  {
    this.message = message;
  }

  /**
   * The whole message: 163 bytes for a single DX7 voice, 4104 for a bank of 32 voices.
   */
  public byte[] getMessage()
  {
    return message;
  }
}

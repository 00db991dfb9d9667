package Messages;

/**
 * Error mit Message !
 * EMSG = Extented Message
 */
@SuppressWarnings("serial")
public class EMSG extends Error {
 /**
  * Extends Error, so it can be thrown without a throws clause and is not caught by
  * catch(Exception).
  */
 public EMSG(String msg)
 {
  super(msg);
 }
}

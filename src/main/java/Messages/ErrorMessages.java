/*
 * Supplies localized error texts. Each public accessor passes a fixed index to getMessage, which
 * reads the German table msgG when Settings.language == "de" holds and the English table msgE
 * otherwise.
 */
package Messages;

import gui.Settings;

public class ErrorMessages {
   /**
    * German texts; entry i must mean the same as entry i of msgE, since both tables share the
    * accessor indices 0 to 12.
    */
   static String [] msgG={
	   "Ungueltiges Zeichen.",
	   "Daten Groesse stimmt nicht ueberein.",
	   "Sysex nachricht fehlerhaft.",
	   "Console Fehler.",
	   "Checksumme falsch.",
	   "konnte Datei nicht schreiben.",
	   "konnte Datei nicht lesen.",
	   "konnte Midi Ports nicht oeffnen." ,
	   "kein Midi Eingang gefunden!",
	   "kein Midi Ausgang gefunden",
	   "kein Ziel gewaehlt.",
	   "konnte datei nicht oeffnen.",
	   "nur 10 Buchstaben erlaubt!",
	};
   static String [] msgE={
	   "Invalid Character.",
	   "Data size not compared.",
	   "Invalid sysex message.",
	   "Console Error.",
	   "Invalid Checksum.",
	   "could not write file.",
	   "could not read file.",
	   "could not open Midi Ports" ,
	   "no Midi Input found",
	   "no Midi Output found",
	   "no Destination choosed.",
	   "could not open file.",
	   "only 10 Charakters allowed!",
   };
   /**
    * The language is read on every call, so switching Settings.language changes later results; an
    * index above 12 throws ArrayIndexOutOfBoundsException.
    */
   private static String getMessage(int x){ if(Settings.language=="de") return msgG[x]; else return msgE[x]; }
   public static String valueErrorName() { return getMessage(0); }
   public static String sizeError() { return getMessage(1); }
   public static String sysexError() { return getMessage(2); }
   public static String consoleError() { return getMessage(3); }
   public static String checksumError() { return getMessage(4); }
   public static String fileWriteErorr() { return getMessage(5); }
   public static String fileReadError() { return getMessage(6); }
   public static String midiOpeningError() { return getMessage(7); }
   public static String noMidiInputDevice() { return getMessage(8); }
   public static String noMidiOutputDevice() { return getMessage(9); }
   public static String noDestination() { return getMessage(10); }
   public static String fileOpenError() { return getMessage(11); }
   /**
    * Index 12 is the last entry of both tables, so a new message needs an entry appended to both
    * arrays and a new accessor with index 13.
    */
   public static String nameToLong() { return getMessage(12); }
}

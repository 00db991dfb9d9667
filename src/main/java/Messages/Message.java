/*
 * Supplies localized user-interface texts such as menu labels, status lines and the about text.
 * Each accessor hands a fixed index from 0 to 15 to getMessage, which picks the German table msgG
 * or the English table msgE by Settings.language.
 */
package Messages;

import gui.Settings;

public class Message {
   /**
    * Entry 0 concatenates Settings.version once, when the class is initialized, so a later change
    * to the version field does not reach this text.
    */
   static String [] msgG={
 		      "DX7 Save'n Load "+Settings.version,
              "Midi Eingang",      	   
              "Midi Ausgang",
              "speichern...",
              "laden...",
              "senden zum DX7",
              "ueber...",
              "empfangen vom DX7",
              "...fehler...",
              "...warte auf daten...",
              "...warte auf Sysex Nachricht...",
              "Geschrieben von Alex_Sample.\nbesucht meine Hompage: www.sample-homepage.example\nverwendet das Packet RWMIDI: ruinwesen.com",
              "keine Stimme geladen!",
              "empfangen...",
              "neues Set",
              "waehle fuer..."
              
              };
   /**
    * Must keep the same 16 entries in the same order as msgG; a shorter table would make an
    * English lookup of a high index throw.
    */
   static String [] msgE={
	      "DX7 Save'n Load"+Settings.version,
          "Midi Input",
          "Midi Output",
          "save...",
          "load...",
          "send to DX7",
          "about...",
          "receive from DX7",
          "...error...",
          "...wait for data...",
          "...wait for Sysex Message...",
          "written by Alex_Sample.\nvisit my Hompage: www.sample-homepage.example\nuses the package RWMIDI: ruinwesen.com",
          "no voice loaded!",
          "got it...",
          "new Set",
          "choose for..."
           
   };
	
	/**
	 * Public, so callers may also pass raw indices; the language check runs on each call, and an
	 * index above 15 throws ArrayIndexOutOfBoundsException.
	 */
	public static String getMessage(int x){ if(Settings.language=="de") return msgG[x]; else return msgE[x]; }
	public static String header(){ return getMessage(0);}
	public static String midiChooseInput(){ return getMessage(1);}
	public static String midiChooseOutput(){ return getMessage(2);}
	public static String saveVoice(){ return getMessage(3);}
	public static String loadVoice(){ return getMessage(4);}
	public static String sendToDX7(){ return getMessage(5);}
	public static String about(){ return getMessage(6);}
	public static String receive(){ return getMessage(7);}
	public static String errorHeader(){ return getMessage(8);}
	public static String waitForDataHeader(){ return getMessage(9); }
	public static String waitForData(){ return getMessage(10);}
	/**
	 * Index 11 holds several lines separated by \n.
	 */
	public static String aboutMessage(){ return getMessage(11); }
	public static String noVoiceLoaded(){ return getMessage(12); }
	public static String gotIt() { return getMessage(13); }
	public static String newSet() { return getMessage(14); }
	public static String choose() { return getMessage(15); }

	}

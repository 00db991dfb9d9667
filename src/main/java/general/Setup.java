/*
 * Holds program-wide settings in static fields and reads and writes them to an ini file in the
 * working directory. loadIni passes each line to parseString, which fills in the midi ports, the
 * last directory and the recent-file list, or sets a flag when the line is exactly the flag name.
 * saveIni writes the set flags and those keys back, and removes the recent-file entries it writes
 * from lastFiles.
 */
package general;

import zenleTia.FileIOError;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Setup {

	public static final String file = "herrMueller.ini";
	public static final String version = "1.01";
	public static final int DEFAULT_IN = 0;
	public static final int DEFAULT_OUT = 10;
	
	public static boolean blur = false;
	public static boolean debug = false;
	public static boolean realtime_waveform = false;
	public static boolean standartLAF = false;

	public static int cuveDrawerTimeout = 10;
	public static boolean osc = true;
	public static int MAXLFILES = 5;
	public static String MidiImpl = "";
	/**
	 * -1 marks a port with no stored value, and extractNumber also returns -1 when nothing parses.
	 */
	public static int in = -1;
	public static int out = -1;
	public static int midi_chanel = 0;
	public static String lastDir = "";
	/**
	 * loadIni appends here without clearing, and saveIni pops entries from the front as it writes
	 * them.
	 */
	public static LinkedList<String> lastFiles = new LinkedList<String>();
	public static int max_undo = 128;

	
	/**
	 * A missing or unreadable file is silently ignored, so fields keep their defaults and lines
	 * read before an error stay applied.
	 */
	public static void loadIni() {
		BufferedReader rd = null;
		try {
			rd = new BufferedReader(new FileReader(file));
			for(String s = rd.readLine(); s != null; s = rd.readLine()) {
				parseString(s);
			}
		}
		catch(Throwable e) {
		}
		if(rd != null) {
			try {rd.close();} catch (IOException e) {e.printStackTrace();}
		}
	}

	/**
	 * Keys are found by substring anywhere in the line, while the three flags need the whole line
	 * to match, so " blur" with a leading space sets nothing.
	 */
	private static void parseString(String str) {
		if(str.contains("midi in=")) {
			in = extractNumber(str);
			if(debug) Debug.println("herrMueller.ini: midi in=" + in +  " loaded.");
		}
		if(str.contains("midi out=")) {
			out = extractNumber(str);
			if(debug) Debug.println("herrMueller.ini: midi out=" + out +  " loaded.");
		}
		if(str.contains("lastdir=")) {
			lastDir = extractString(str);
			if(debug) Debug.println("herrMueller.ini: lastdir=" + lastDir +  " loaded.");
		}
		if(str.contains("lastFiles=")) {
			extractList(str);
			if(debug) Debug.println("herrMueller.ini: lastfiles=" + lastFiles +  " loaded.");
		}
		if(str.compareTo("blur") == 0)
			blur = true;
		if(str.compareTo("realtime_waveform") == 0)
			realtime_waveform = true;
		if(str.compareTo("standartLAF") == 0)
			standartLAF = true;
	}

	private static void extractList(String str) {
		// Each bracketed group adds one entry: "lastFiles=<a.vc><b.vcs>" adds "a.vc" and "b.vcs".
		Pattern pat = Pattern.compile("<(.+?)>");
		Matcher match = pat.matcher(str);
		String s;
		while(match.find())
			if((s = match.group(1)) != null)
				lastFiles.add(s);
	}

	/**
	 * Parses the text after an '=': "midi in=3" gives 3, while "midi in=x" prints a notice and,
	 * with no later '=', returns -1.
	 */
	private static int extractNumber(String s) {
		for(int i = 0; i < s.length(); i++) {
			if(s.charAt(i) == '=') {
				try {
					return(Integer.parseInt(s.substring(i+1, s.length())));
				}
				catch(NumberFormatException ex) {
					System.out.println("'" + s.substring(i+1, s.length()) + "' is not a number. Run with default value.");
				}
			}
		}
		return(-1);
	}
	
	private static String extractString(String s) {
		// Stops at the first '=', so "lastdir=C:\a=b" yields "C:\a=b"; parseString only calls this
		// on lines holding "lastdir=".
		int c = 0;
		while(s.charAt(c++) != '=');
		return(s.substring(c, s.length()));
	}
		
	public static void saveIni() throws IOException {
		BufferedWriter bf = new BufferedWriter(new FileWriter(file));
		try {
			if(blur)
				bf.write("blur\n");
			if(standartLAF)
				bf.write("standartLAF\n");
			if(realtime_waveform)
				bf.write("realtime_waveform\n");
			bf.write("midi in=" + in);
			if(debug) Debug.println("herrMueller.ini: midi in=" + in +  " written.");
			bf.write("\nmidi out=" + out);
			if(debug) Debug.println("herrMueller.ini: midi out=" + out +  " written.");
			bf.write("\nlastdir=" + lastDir);
			if(debug) Debug.println("herrMueller.ini: lastdir=" + lastDir +  " written.");
			if(lastFiles.size() > 0) {
				bf.write("\nlastFiles=<" + lastFiles.pop() + ">");
				int c;
				// One entry is already popped, so c counts the rest: with MAXLFILES 5 and 7
				// entries, 6 remain, c is 4, five are written and two stay in the list.
				if(MAXLFILES <= lastFiles.size())
					c = MAXLFILES - 1;
				else
					c = lastFiles.size();
				for(int i = 0; i < c; i++) {
					bf.write("<" + lastFiles.pop() + ">");
				}
				if(debug) Debug.println("herrMueller.ini:" + (c + 1) + "*lastFiles" +  " written.");
			}
		}
		catch(Throwable ex) {
			throw new FileIOError(Setup.class, "saveIni", file, FileIOError.Process.WRITE);
		}
		finally {bf.close();}
	}
	
	public static void main(String[] args) {
		try {
			loadIni();
			System.out.println(lastFiles);
		}
		catch(Throwable e) {e.printStackTrace();}
	}
	
}

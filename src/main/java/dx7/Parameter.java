/*
 * Holds one bounded parameter: a value kept within 0..max, a display name, an optional table of
 * display strings indexed by value, and a numeric ID that goes into a seven-byte single-parameter
 * sysex message. createKeyMap builds note-name tables used as such display maps.
 */
package dx7;

import java.io.Serializable;
import java.util.ArrayList;

public class Parameter implements Serializable {
	private static final long serialVersionUID = 7789117254138741933L;
	private String name;
	private Integer max, wert;
	private String[] translation_map;
	private int id = 0;
	private String additional_info="";

	Parameter(int id, String name, int wert, int max) {
		this.id = id;
		this.name = name;
		this.max = max;
		if (normalize(wert))
			this.wert = wert;
	}

	/**
	 * Out-of-range values are clamped directly into wert and false is returned, so callers assign
	 * only in-range values. With max 99, setValue(120) stores 99 and setValue(-3) stores 0.
	 */
	private boolean normalize(int value) {
		if (value < 0 || value > max) {
			if (value > max)
				this.wert = max;
			if (value < 0)
				this.wert = 0;
			return false;
		} else
			return true;
	}

	public byte getValue() {
		return wert.byteValue();
	}

	public void setValue(int value) {
		if (normalize(value))
			this.wert = value;
	}

	public String toHexString() {
		return Integer.toHexString(wert);
	}

	public String toBinString() {
		return Integer.toBinaryString(wert);
	}

	public char toChar() {
		return (char) wert.byteValue();
	}

	public String toString() {
		if (translation_map != null) {
			// The map has max+1 entries and wert stays within 0..max, so the index is always in
			// range.
			return name + "=" + translation_map[wert]+additional_info;
		}
		return name + "=" + wert.toString()+additional_info;
	}

	public int getID() {
		return id;
	}

	public int getmax() {
		return max;
	}

	public void setTranslationsMap(String[] tmap) {
		// Enforces exactly one display string per possible value 0..max.
		if (tmap.length - 1 != max)
			throw new Error(toString()+" setTranslationsMap::size error.");
		translation_map = tmap;
	}

	public String[] getTranslationsMap() {
		return translation_map;
	}

	public void addAdditionalInfo(String add) {
		additional_info = add;
	}

	/**
	 * Builds names from startTone in startOctave up to endTone in endOctave, each suffixed with
	 * its octave number; ("c#", -1, "c", 8) gives C#-1, D-1 ... B7, C8.
	 */
	public static String[] createKeyMap(String startTone, int startOctave,
			String endTone, int endOctave) {
		// Octaves must run from -1 up to at most 9, with the start not after the end.
		if (startOctave > endOctave || startOctave < -1)
			throw new Error("Operator.createKeyMap::ungueltiger wert:"
					+ startOctave);
		if (endOctave > 9)
			throw new Error("Operator.createKeyMap::ungueltiger wert:"
					+ endOctave);
		String keys[] = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A",
				"A#", "B" };
		ArrayList<String> al = new ArrayList<String>();
		int index = -1;
		for (int i = 0; i < keys.length; i++) {
			// Only the argument is uppercased, so tone names are matched regardless of case;
			// sharps must be written with "#".
			if (keys[i].compareTo(startTone.toUpperCase()) == 0) {
				index = i;
				break;
			}
		}
		if (index == -1)
			throw new Error("Operator.createKeyMap::ungueltiger tonname:"
					+ startTone);
		for (int i = startOctave; i <= endOctave; i++) {
			// The first octave starts at startTone; resetting index to 0 makes each later octave
			// start at C. In the last octave the loop stops after endTone, or after B if endTone
			// never matches.
			while (index < keys.length) {
				al.add(keys[index++] + "" + i);
				if (i == endOctave
						&& keys[index - 1].compareTo(endTone.toUpperCase()) == 0)
					break;
			}
			index = 0;
		}
		return al.toArray(new String[1]);
	}

	/**
	 * Linear search by ID; returns null when no parameter matches.
	 */
	public static Parameter getParam(int id, Parameter[] param) {
		for (int i = 0; i < param.length; i++)
			if (param[i].getID() == id)
				return param[i];
		return null;
	}

	
	/**
	 * F0 and F7 frame the message; byte 4 carries the ID cast to a byte and byte 5 carries the
	 * clamped value.
	 */
	public byte[] getSysexMessage() {
		byte[] data = new byte[7];
		data[0] = -16;//F0
		data[1] = 67;//43
		data[2] = 16;//10
		data[3]=0;
		data[4]=(byte)id;
		data[5]=getValue();			
		data[6]=-9;//F7
		return data;
	}
	public static void main(String[] argv) {
		String[] map = createKeyMap("c#", -1, "c", 8);
		for (String s : map) {
			System.out.println(s);
		}
	}
}

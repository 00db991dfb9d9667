/*
 * Models one DX7 operator as 21 Parameter objects, indexed by the public constants, whose ranges
 * and display names come from the label table. The constructor builds every parameter and then
 * attaches value-to-text maps to a few of them. alltoByte and setAllValue convert the whole
 * operator to and from a byte array in constant order. The mute flag affects only the exported
 * output level, not the stored value.
 */
package dx7;

import zenleTia.SizeError;

import java.io.Serializable;

public class Operator implements Serializable {
	private static final long serialVersionUID = -5479551860139797490L;
	public static final int EG_RATE_1 = 0;
	public static final int EG_RATE_2 = 1;
	public static final int EG_RATE_3 = 2;
	public static final int EG_RATE_4 = 3;
	public static final int EG_LEVEL_1 = 4;
	public static final int EG_LEVEL_2 = 5;
	public static final int EG_LEVEL_3 = 6;
	public static final int EG_LEVEL_4 = 7;
	public static final int KLS_BREAKPOINT = 8;
	public static final int KLS_LEFT_DEPTH = 9;
	public static final int KLS_RIGHT_DEPTH = 10;
	public static final int KLS_LEFT_CURVE = 11;
	public static final int KLS_RIGHT_CURVE = 12;
	public static final int KEYBOARD_RATE_SCALLING = 13;
	public static final int MOD_SENSITIVITY_AMPLITUDE = 14;
	public static final int KEYBOARD_VELOCITY_SENSITIVITY = 15;
	public static final int OUTPUT_LEVEL = 16;
	public static final int OSC_MODE = 17;
	public static final int FREQUENCY_COARSE = 18;
	public static final int FREQUENCY_FINE = 19;
	public static final int DETUNE = 20;
	/**
	 * Each label ends in " 0-NNN", where NNN is the parameter's maximum as three digits; the
	 * constructor parses this suffix and depends on that exact width.
	 */
	private static final String[] label = { "EG Rate 1 0-099", "EG Rate 2 0-099",
			"EG Rate 3 0-099", "EG Rate 4 0-099", "EG Level 1 0-099",
			"EG Level 2 0-099", "EG Level 3 0-099", "EG Level 4 0-099",
			"Keyboard Level Scale:Break Point 0-099",
			"Keyboard Level Scale:Left Depth 0-099",
			"Keyboard Level Scale:Right Depth 0-099",
			"Keyboard Level Scale:Left Curve 0-003",
			"Keyboard Level Scale:Right Curve 0-003",
			"Keyboard Rate Scalling 0-007", "MOD Sensitivy Amplitude 0-003",
			"Key Velocity Sensitivity 0-007", "OutputLevel 0-099",
			"Oscillator Mode 0-001", "Oscillator Frequency Coarse 0-031",
			"Oscillator Frequency Fine 0-099", "Detune 0-014" };
	/**
	 * Public and indexed by the constants above, so position i always holds the parameter for
	 * constant i.
	 */
	public Parameter[] parameter = new Parameter[label.length];
	private int size;
	private boolean mute=false;
	private int id;
	private String name;

	public Operator(int id, String name) {
		this.id = id;
		this.name = name;
		for (int i = 0; i < label.length; i++) {
			// The last three characters give the maximum: "Detune 0-014" yields 14, and dropping
			// the last six characters leaves the name "Detune".
			int max = Integer.parseInt(label[i].substring(label[i].length() - 3,
					label[i].length()));
			// IDs are offset by 21 per operator, so operator 2's EG Rate 1 gets ID 42; names are
			// prefixed, giving for example "OP1:EG Rate 1".
			parameter[i] = new Parameter(i + id * 21, name + ":"
					+ label[i].substring(0, label[i].length() - 6), 0, max);
		}
		String[] oscModes = {"Frequence Ratio","Fixed Frequence"};
		// setTranslationsMap throws unless the map has max+1 entries; oscillator mode has max 1,
		// so it needs two strings.
		parameter[OSC_MODE].setTranslationsMap(oscModes);
		size = label.length;
		// A-1 through C8 is 3 + 8*12 + 1 = 100 names, which matches the breakpoint range 0..99.
		parameter[KLS_BREAKPOINT].setTranslationsMap(Parameter.createKeyMap("a",-1,"c",8));
		// Fifteen entries for range 0..14, so a stored 7 displays as "0".
		String[] detunes = {"-7","-6","-5","-4","-3","-2","-1","0","1","2","3","4","5","6","7"};
		parameter[DETUNE].setTranslationsMap(detunes);
		String[] curves = {"-LIN","-EXP","+EXP","+LIN"};
		parameter[KLS_LEFT_CURVE].setTranslationsMap(curves);
		parameter[KLS_RIGHT_CURVE].setTranslationsMap(curves);
	}

	public int size() {
		return size;
	}

	public String toString() {
		return name;
	}

	public String[] alltoString() {
		String[] str = new String[size];
		for (int i = 0; i < size; i++)
			str[i] = parameter[i].toString();
		return str;
	}

	public byte[] alltoByte() {// a muted operator reports output level 0
		byte[] by = new byte[size];
		for (int i = 0; i < size; i++){
			// Only the exported byte is zeroed; the stored output level survives, so unmuting
			// restores it.
			if(i == Operator.OUTPUT_LEVEL && mute){
				by[i]=0;
			}else {
				by[i] = parameter[i].getValue();
			}
		}
		return by;
	}

	/**
	 * Arrays longer than size raise SizeError, and the loop reads indexes 0 to size-1, so data
	 * must hold at least size bytes. Each value is clamped to its parameter's range by setValue.
	 */
	public void setAllValue(byte[] data) {
		if (data.length > size)
			throw new SizeError(this.getClass(), "setAllValue", data.length);
		for (int i = 0; i < size; i++) {
			parameter[i].setValue(data[i]);
		}
	}

	/**
	 * Prints each parameter's ID and text, e.g. "0 : OP1:EG Rate 1=0".
	 */
	public static void main(String[] args) {
		Operator op = new Operator(0, "OP1");
		for (int i = 0; i < op.parameter.length; i++)
			System.out.println(op.parameter[i].getID() + " : "
					+ op.parameter[i]);
	}

	/**
	 * Changes only this field; the parameter IDs set in the constructor keep their original
	 * offsets.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public boolean isMute() {
		return mute;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}
}

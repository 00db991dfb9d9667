/*
 * Models one voice as six operators, nineteen global parameters and ten name characters, and
 * converts them between two byte layouts. The unpacked layout gives one byte per parameter
 * (operators, then globals, then name) and fills single-voice sysex messages of 163 bytes. The
 * 128-byte packed layout shares some bytes between small fields and is what SetOfVoices uses for
 * each slot. allToByte_128 and setAllValue_128 are exact mirrors, so the shifts and masks in each
 * must stay in step with the other.
 */
package dx7;

import zenleTia.DX7IOError;
import zenleTia.SizeError;
import zenleTia.ValueError;

import java.io.IOException;
import java.io.Serializable;
import java.util.Random;

import javax.swing.filechooser.FileNameExtensionFilter;

import usefull.Useful;

public class Voice implements DX7Element,Serializable  {

	private static final long serialVersionUID = 4436637056751405031L;
	
    /**
     * The index constants select entries of parameter, in the same order as label.
     */
    public static final int PITCH_EG_RATE_1 = 0;
    public static final int PITCH_EG_RATE_2 = 1;
    public static final int PITCH_EG_RATE_3 = 2;
    public static final int PITCH_EG_RATE_4 = 3;
    public static final int PITCH_EG_LEVEL_1 = 4;
    public static final int PITCH_EG_LEVEL_2 = 5;
    public static final int PITCH_EG_LEVEL_3 = 6;
    public static final int PITCH_EG_LEVEL_4 = 7;
    
    public static final int ALGORITHM = 8;
    public static final int FEEDBACK = 9;
    public static final int OSC_SYNC = 10;
    public static final int LFO_SPEED = 11;
    public static final int LFO_DELAY = 12;
    public static final int LFO_PMD = 13;
    public static final int LFO_AMD = 14;
    public static final int LFO_SYNC = 15;
    public static final int LFO_WAVE = 16;
    public static final int MOD_SENSITIVITY_PITCH = 17;
    public static final int TRANSPOSE = 18;
    
    public static final FileNameExtensionFilter voiceFilesExtension = 
    		new FileNameExtensionFilter("Single Voice Sysex Data","vc");
    
    /**
     * Each label ends in a range such as " 0-007". The constructor reads the last three digits as
     * the maximum and drops the last six characters to get the display name, so "Feed Back 0-007"
     * becomes "Feed Back" with a maximum of 7.
     */
    private static final String[] label ={"Pitch EG Rate 1 0-099","Pitch EG Rate 2 0-099",
    		"Pitch EG Rate 3 0-099","Pitch EG Rate 4 0-099","Pitch Level 1 0-099",
    		"Pitch Level 2 0-099","Pitch Level 3 0-099","Pitch Level 4 0-099",
    		"Algorithm Select 0-031","Feed Back 0-007","Oscillator Sync 0-001",
    		"LFO Speed 0-099","LFO Delay 0-099","LFO PMD 0-099","LFO AMD 0-099",
    		"LFO Sync 0-001","LFO Wave 0-005","Mod Sensitivity Pitch 0-007","Transpose 0-048"};
    
    /**
     * The checksum sits at 161 and the data starts at 6, so the payload spans offsets 6 to 160.
     */
    public static final int SYX_MSG_SIZE = 163;
    
	public Operator[] operator;
	public Parameter[] parameter;
	private Parameter[] voicename;
	private String name;
	private int size;
	

	
	public Voice(String name)
	{
		operator = new Operator[6];
		parameter = new Parameter[label.length];
		voicename = new Parameter[10];
		
		// The name is checked after it is upper-cased, so lower-case input passes. Characters past
		// the tenth are validated but dropped, because only ten name slots exist.
		name = name.toUpperCase();
		for (int i = 0; i < name.length(); i++) {
			if( !checkChr(name.charAt(i)) )
				throw new ValueError(getClass(),"Voice",name.charAt(i));
		}
		//Start Operator Settings
		int ops=0;
		for(int i=0;i<operator.length;i++)
		{
			// Index 0 is labelled "OP6" and index 5 "OP1", so labels run opposite to array order.
			operator[i]=new Operator(i,"OP"+(operator.length-i));
			ops+=operator[i].size();
		}
		//Start Parameter Settings
		for(int i=0;i<label.length;i++)
			{
			  int max = Integer.parseInt( label[i].substring(label[i].length()-3, label[i].length()) );
			  parameter[i] = new Parameter(126+i, label[i].substring(0, label[i].length()-6),0,max);
			}
		StringBuilder NAME = new StringBuilder();
		for(int i=0;i<voicename.length;i++){
			if(i<name.length()){
				// Global parameters take IDs 126 to 144 and name characters 145 to 154. Unused
				// name slots are padded with 32, the space code.
				voicename[i] = new Parameter(145+i,"Character"+i, name.charAt(i), 255);
				NAME.append(name.charAt(i));
			}
			else voicename[i] = new Parameter(145+i,"Character"+i, 32, 255);
		}	
		this.name = NAME.toString();
		
		parameter[TRANSPOSE].setTranslationsMap( Parameter.createKeyMap("c",1,"c",5) );
		String[] waves = {"TRIANGL", "SAW DWN.", "SAW UP", "SQUARE", "SINE", "S/HOLD"};
		// The six wave names match the 0-005 range of LFO Wave.
		parameter[LFO_WAVE].setTranslationsMap(waves);
		
		size = ops+parameter.length+voicename.length;
	}
	
	/**
	 * Only digits, upper-case letters, space, '-' and '.' pass, which is why names are upper-cased
	 * before they are checked.
	 */
	private boolean checkChr(char c){
		if (c >= '0' && c <= '9') return true; // 0 - 9
		if (c >= 'A' && c <= 'Z') return true; // A - Z
		switch (c) {
		case ' ':  return true; // space
		case '-':  return true;
		case '.':  return true;
		}
		return false;
	}
	
	public int size(){
		return size;
	}

	public void setName(String name){
		// The length check runs before any change. A bad character found later throws after
		// earlier slots have already been replaced with new Parameter objects.
		if(name.length()>10) throw new SizeError(getClass(),"setName",name.length());
		name = name.toUpperCase();
		StringBuilder NAME = new StringBuilder();
		for(int i=0;i<voicename.length;i++){
			if(i<name.length()){
				if( !checkChr(name.charAt(i)) )
					throw new ValueError(getClass(),"setName",name.charAt(i));				
				voicename[i] = new Parameter(145+i,"Character"+i, name.charAt(i), 255);
				NAME.append(name.charAt(i));
			}
			else voicename[i] = new Parameter(145+i,"Character"+i, 32, 255);
		}	
		this.name = NAME.toString();
	}
	
	public String toString(){
		return name;
	}
	
	public String[] alltoString() {
		String[] str = new String[size];
    	int c=0;
		for(int i=0;i<operator.length;i++)
		{
			String[] tmp = operator[i].alltoString();
			// The index is read before c is incremented, so c-1 is that entry's own zero-based
			// position.
			for(int j=0;j<tmp.length;j++)
				str[c++] = name+" "+(c-1)+" "+tmp[j];
		}
    	for(int i=0;i<label.length;i++)
    		str[c++] = name+" "+(c-1)+" "+parameter[i].toString();
    	for(int i=0;i<voicename.length;i++)
    		str[c++] = name+" "+(c-1)+" "+voicename[i].toChar();
    	
    	return str;
	}
	
	/**
	 * This method convert the parameters to SysEx bytes
	 * @return a byte array containing the SysEx values
	 */
	public byte[] allToByte_128(){
		byte[] data = new byte[128];
		int c=0;
		for (Operator op : operator) {
			byte[] tmp = op.alltoByte();
			for(int i=0; i<=10 ; i++ ) data[c++]=tmp[i];
			// The packed operator block holds 11 plain bytes, then shared bytes. For example, a
			// right curve of 2 and a left curve of 1 give (2<<2)|1 = 9.
			data[c++] = (byte) ( (tmp[Operator.KLS_RIGHT_CURVE]<<2) | (tmp[Operator.KLS_LEFT_CURVE]) );
			data[c++] = (byte) ( (tmp[Operator.DETUNE]<<3) | (tmp[Operator.KEYBOARD_RATE_SCALLING]) );
			data[c++] = (byte) ( (tmp[Operator.KEYBOARD_VELOCITY_SENSITIVITY]<<2) | (tmp[Operator.MOD_SENSITIVITY_AMPLITUDE]) );
			data[c++] = tmp[Operator.OUTPUT_LEVEL];
			data[c++] = (byte) ( (tmp[Operator.FREQUENCY_COARSE]<<1) | (tmp[Operator.OSC_MODE]) );
			data[c++] = tmp[Operator.FREQUENCY_FINE];
		}
		// Six operators of 17 bytes end at offset 102, and the first nine globals bring it to 111.
		for(int i=0 ;i<=8 ; i++ ) data[c++] = parameter[i].getValue();
		// Feedback 5 with sync 1 packs to (1<<3)|5 = 13.
		data[c++] = (byte) ( (parameter[OSC_SYNC].getValue()<<3) | (parameter[FEEDBACK].getValue()) );
    	for(int i=11 ;i<=14 ; i++ ) data[c++] = parameter[i].getValue();
		// Pitch sensitivity takes bits 4 and up, wave bits 1–3 and sync bit 0, and transpose and
		// the ten name bytes then reach exactly 128.
		data[c++] = (byte) ( (parameter[MOD_SENSITIVITY_PITCH].getValue()<<4) | (parameter[LFO_WAVE].getValue()<<1) |
				(parameter[LFO_SYNC].getValue()) );
		data[c++] = parameter[TRANSPOSE].getValue();
		
		for(int i=0;i<10;i++) data[c++] = voicename[i].getValue();
		
		if(c!=128) throw new SizeError(getClass(),"alltoByte_128",c);
		return data;
	}
	
	public byte[] allToByte(){
		byte[] by = new byte[size];
		for(int i=0;i<operator.length;i++){
			Useful.insert(operator[i].alltoByte(), by, 0, i*operator[i].size(), operator[i].size());
		}
    	// The globals start right after the operator blocks, an offset that relies on all
    	// operators having the size of operator[0].
    	int c=operator.length*operator[0].size();
    	for(int i=0;i<label.length; i++) by[c++] = parameter[i].getValue();
    	for(int i=0;i<voicename.length; i++) by[c++] = voicename[i].getValue();
    	
    	return by;
	}
	
	/**
	 * This method convert SysEx array to Parameter values
	 * @param data - the byte array to convert
	 */
	void setAllValue_128(byte[] data) {
		if(data.length != 128)
			throw new SizeError(getClass(), "setAllValue_128", data.length);
		int c=0;
		for (Operator op : operator) {
			for(int i=0; i<=10 ; i++ ) op.parameter[i].setValue( data[c++] );
			// Each shared byte is split with a mask for the low field before c advances on the
			// shift for the high field. Byte 13, for example, gives feedback 13&7 = 5 and sync
			// 13>>3 = 1.
			op.parameter[Operator.KLS_LEFT_CURVE].setValue(data[c]&3);
			op.parameter[Operator.KLS_RIGHT_CURVE].setValue(data[c++]>>2);
			op.parameter[Operator.KEYBOARD_RATE_SCALLING].setValue(data[c]&7);
			op.parameter[Operator.DETUNE].setValue(data[c++]>>3);
			op.parameter[Operator.MOD_SENSITIVITY_AMPLITUDE].setValue(data[c]&3);
			op.parameter[Operator.KEYBOARD_VELOCITY_SENSITIVITY].setValue(data[c++]>>2);
			op.parameter[Operator.OUTPUT_LEVEL].setValue(data[c++]);
			op.parameter[Operator.OSC_MODE].setValue(data[c]&1);
			op.parameter[Operator.FREQUENCY_COARSE].setValue(data[c++]>>1);
			op.parameter[Operator.FREQUENCY_FINE].setValue(data[c++]);
		}
		for(int i=0 ;i<=8 ; i++ ) parameter[i].setValue( data[c++] );
		parameter[FEEDBACK].setValue(data[c]&7);
		parameter[OSC_SYNC].setValue(data[c++]>>3);
    	for(int i=11 ;i<=14 ; i++ ) parameter[i].setValue( data[c++] );
    	parameter[LFO_SYNC].setValue(data[c]&1);
    	parameter[LFO_WAVE].setValue((data[c]>>1)&7);
    	parameter[MOD_SENSITIVITY_PITCH].setValue(data[c++]>>4 );
    	parameter[TRANSPOSE].setValue( data[c++] );
    	StringBuilder sb = new StringBuilder();
    	// The name string is rebuilt from the raw bytes without checkChr, unlike the constructor
    	// and setName.
    	for(int i=0;i<10;i++){ voicename[i].setValue( data[c] ); sb.append((char)data[c++]);}
    	name = sb.toString();
    	if(c!=128) throw new SizeError(getClass(),"setAllValue_128",c);
	}

	/**
	 * This method converts byte-data to patch-data. <br>
	 * Only arrays with at most size bytes are accepted; a shorter array sets the parameters as far as it reaches.
	 * @param data	the data to convert to patch-data.
	 */
	@Override
	public void setAllValue(byte[] data) {
		if(data.length > size)
			throw new SizeError(getClass(), "setAllValue", data.length);
		// A shorter array fills only the leading parameters before the index error is swallowed.
		// The name string is replaced only when all ten name bytes are present.
		try{
			int c=0;
			for (int i=0;i<operator.length;i++) {
				for(int j=0 ; j<operator[i].size() ; j++ ) operator[i].parameter[j].setValue( data[c++] );
			}
	    	for(int i=0;i<label.length; i++) parameter[i].setValue( data[c++] );
	    	StringBuilder sb = new StringBuilder();
	    	for(int i=0;i<voicename.length; i++){ voicename[i].setValue( data[c] ); sb.append((char)data[c++]);}
	    	name = sb.toString();
		}
		catch(ArrayIndexOutOfBoundsException e){}
	}
	
	/**
	 * Create random voices
	 * @return - the generated random voice
	 */
	public static Voice createRandomVoice(){
		Random rd = new Random();
		// The name "rnd" plus 0–9999 is upper-cased by the constructor, so it passes checkChr.
		Voice vc = new Voice("rnd"+rd.nextInt(10_000)); //create random name
		for(Operator o : vc.operator){
			// Gaussian values scaled by the maximum can be negative or above the maximum. The
			// result depends on how setValue treats such input.
			for(Parameter p : o.parameter){
				//normal-random value scaled by the parameter maximum
				p.setValue((int) (p.getmax()*rd.nextGaussian()));
			}
		}
		for(Parameter p : vc.parameter){
			// Global parameters are drawn uniformly from 0 to their maximum inclusive. The name
			// bytes keep the constructor's values.
			p.setValue( rd.nextInt(p.getmax()+1) );
		}
		return vc;
	}
	
	@Override
	public byte[] getSysexMessage() {
		byte[] data = new byte[SYX_MSG_SIZE];
		data[0] = (byte) 0xf0;
		data[1] = 0x43;
		data[2] = 0;
		data[3] = 0;
		data[4] = 1;
		data[5] = 0x1b;
		
		// The unpacked bytes fill offsets 6 to 5+size, right after the six header bytes.
		Useful.insert(allToByte(), data, 0, 6, size);
		
		data[161] = SavenLoad.getChecksum(data, 6, 160);
		data[162] = (byte) 0xf7;
		
		return data;
	}

	@Override
	public void setSysexMessage(byte[] data) {
		// The size and then the checksum are checked first, so a rejected message changes nothing.
		if( data.length < 162 )
			throw new SizeError(getClass(),"setSysexMessage",data.length-8);
		// The checksum is compared over the same range getSysexMessage uses, so a message built by
		// that method passes.
		if( data[161] != SavenLoad.getChecksum(data, 6, 160) )
			throw new DX7IOError(getClass(), "setSysexMessage", "checksum error.");
		
		byte[] tmp = new byte[size];
		try{
			Useful.insert(data, tmp, 6, 0, size);
		}
		catch(ArrayIndexOutOfBoundsException ae){
			// The error reports the array length minus the 8 framing bytes.
			throw new SizeError(getClass(),"setSysexMessage",data.length-8);
		}
		setAllValue(tmp);
	}

	@Override
	public void loadFile(String file) throws IOException {
		// Values are copied into this object, so references to it and its Parameter objects stay
		// valid.
		setAllValue(SavenLoad.loadVoice(file).allToByte());
	}

	@Override
	public void saveFile(String file) throws IOException {
		SavenLoad.saveVoice(file, this);		
	}
	
	//#################################################
	//	Just Main for Testing
	//#################################################
	public static void main(String[] args){
		// Prints each operator and global parameter with its ID, then the total byte count.
		Voice vc = new Voice("vc1");
		for(Operator op: vc.operator)
			for(Parameter p : op.parameter)
				System.out.println(p.getID()+" : "+p);
				
		for(Parameter p: vc.parameter){
			System.out.println(p.getID()+" : "+p);
		}
		System.out.println(vc.size());
	}


}

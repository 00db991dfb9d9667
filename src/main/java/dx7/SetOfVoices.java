/*
 * Holds a bank of 32 voices and converts it to and from one 4096-byte block made of each voice's
 * 128-byte packed form, in slot order. getSysexMessage wraps that block in a 4104-byte message
 * with a header, a checksum and an end byte. setSysexMessage checks the checksum first, then
 * unpacks the data into the existing Voice objects through setAllValue.
 */
package dx7;

import zenleTia.DX7IOError;
import zenleTia.SizeError;

import java.io.IOException;

import javax.swing.filechooser.FileNameExtensionFilter;

import usefull.Useful;

public class SetOfVoices implements DX7Element  {
	
    public static final FileNameExtensionFilter voiceFilesExtension = 
    		new FileNameExtensionFilter("Set of Voices Sysex Data","vcs","syx");
    
    public Voice[] voice; //32
	private String name;
	private int size;
    /**
     * The message holds 6 header bytes, 32 × 128 data bytes, one checksum byte and one end byte,
     * which adds up to 4104.
     */
    public static final int SYX_MSG_SIZE = 4104;

    public SetOfVoices(String name)
	{
    	// Every slot starts as its own init voice, and size is the sum of the 32 voice sizes
    	// computed here.
    	voice = new Voice[32];
    	int sz=0;
		for(int i=0;i<voice.length;i++)
    	{
    		voice[i] = InitVoice.getInitVoice();
    		sz+=voice[i].size();
    	}
		setName(name);
		size = sz;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String toString(){
		return name;
	}

	public int size(){
		return size;
	}
	
	public String[] alltoString() {
		String[] str = new String[32];
    	int c=0;
    	for (Voice vc : voice) {
			// The index is read before c is incremented, so the label uses the incremented value
			// and numbering starts at 1: the first entry begins with "1:".
			str[c++] = (c)+":"+vc.toString();
		}
    	return str;
	}
	
	public byte[] allToByte()
	{
		byte[] by = new byte[4096];
		for(int i=0;i<voice.length;i++){
			// Voice i fills bytes 128*i to 128*i+127, so voice 31 ends at byte 4095. A false
			// result from Useful.insert becomes a SizeError that names the slot.
			if( !Useful.insert(voice[i].allToByte_128(), by, 0, 128*i, 128))
				throw new SizeError(getClass(),"allToByte",i);
		}
		return by;
	}

	@Override
	public byte[] getSysexMessage() {
		byte[] data = new byte[SYX_MSG_SIZE];
		data[0] = (byte) 0xf0;
		data[1] = 0x43;
		data[2] = 0;
		data[3] = 9;
		data[4] = 0x20;
		data[5] = 0;
		
		Useful.insert(allToByte(), data, 0, 6, 4096);
		
		// The checksum covers the data that begins at offset 6, after the header, and is stored
		// just before the 0xF7 end marker.
		data[4102] = SavenLoad.getChecksum(data, 6, 4101);
		data[4103] = (byte) 0xf7;
		
		return data;
	}

	@Override
	public void setSysexMessage(byte[] data) {
		if( data[4102] != SavenLoad.getChecksum(data, 6, 4101) )
			throw new DX7IOError(getClass(),"setSysexMessage","checksum error.");
		
		byte[] tmp = new byte[4096]; //4104-8
		try{
			Useful.insert(data, tmp, 6, 0, 4096);
		}
		catch(ArrayIndexOutOfBoundsException ae){
			throw new DX7IOError(getClass(),"setSysexMessage",ae.getMessage());
		}
		setAllValue(tmp);
	}
	
	public static SetOfVoices generateRandomSet(){
		SetOfVoices sov = new SetOfVoices("Random generated");
		for(int i=0;i<sov.voice.length;i++)
    	{
    		sov.voice[i] = Voice.createRandomVoice();
    	}
		return sov;
	}
	
	
	public void setAllValue(byte[] data) {
		if(data.length != 4096)
			throw new SizeError(getClass(), "setAllValue", data.length);
		byte[] by = new byte[128];
		for(int i=0;i<voice.length;i++){
    		// The 128-byte buffer is reused for every slot, because setAllValue_128 copies the
    		// values into that voice's parameters before the next slice overwrites it.
    		Useful.insert(data, by, 128*i, 0, 128);
    		voice[i].setAllValue_128(by);
    	}
	}
	
	public void loadFile(String file) throws IOException{
		// The file is read into a temporary set and its bytes are copied in, so this object and
		// its Voice instances stay the same and only their values change.
		setAllValue( SavenLoad.loadSetOfVoices(file).allToByte() );
	}
	
	public void saveFile(String file) throws IOException{
		SavenLoad.saveVoiceSet(file, this);
	}

}

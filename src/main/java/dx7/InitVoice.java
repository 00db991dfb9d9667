/*
 * Supplies a default voice from a fixed 155-byte parameter table: six 21-byte operator blocks,
 * eight pitch EG bytes, eleven global bytes and a ten-byte name. main loads a voice file and
 * prints its bytes as a hex array literal, so a table like this can be produced.
 */
package dx7;

import java.io.IOException;

public class InitVoice {
	private static final byte[] data = {
			// operators
			99, 99, 99, 99, 99, 99, 99, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 7,
			99, 99, 99, 99, 99, 99, 99, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 7,
			99, 99, 99, 99, 99, 99, 99, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 7,
			99, 99, 99, 99, 99, 99, 99, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 7,
			99, 99, 99, 99, 99, 99, 99, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 7,
			99, 99, 99, 99, 99, 99, 99, 0, 0, 0, 0, 0, 0, 0, 0, 0, 99, 0, 1, 0, 7,
			99, 99, 99, 99, 50, 50, 50, 50, // pitch EG
			0, 0, 1, 35, 0, 0, 0, 1, 0, 3, 24, // global parameters
			73, 78, 73, 84, 32, 86, 79, 73, 67, 69 };// name
	/**
	 * Each call builds a new Voice and fills it from the shared table through setAllValue.
	 */
	public static Voice getInitVoice() {
		Voice vc = new Voice("InitVoice");
		vc.setAllValue(data);
		return vc;
	}

	public static void main(String[] args) throws IOException {
		Voice vc = SavenLoad.loadVoice("/INIT VOICE.vc");
		byte[] data = vc.allToByte();
		int c=1;
		System.out.print("{");
		for (int i = 0; i < data.length; i++) { 
			System.out.printf("0x%x,", data[i]);
			// c starts at 1 and counts printed values, so a line break follows every ninth value.
			if ((c++ % 9 == 0))System.out.println();
		}
		System.out.println("}");
	}
}

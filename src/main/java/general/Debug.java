/*
 * Prints debug text to standard output only while Setup.debug is set, prefixing each println with
 * a running counter.
 */
package general;

public class Debug {

	private static int c = 0;
	
	public static void println(String str) {
		if(Setup.debug)
			System.out.println(c++ + ":" + str);
	}
	
	public static void print(String str) {
		if(Setup.debug)
			System.out.print(str);
	}
}

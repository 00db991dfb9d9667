package usefull;

import zenleTia.SizeError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Useful{
	
	public static final double PI_2 = Math.PI*2;
	
	/**
	 * Copies up to size elements from a, starting at aStartIndex, into b, starting at bStartIndex.
	 * Copying stops quietly at the end of b. It throws SizeError only when a cannot supply size
	 * elements.
	 */
	public static <T> boolean insert(T[] a,T[] b,int aStartIndex,int bStartIndex,int size){
		if (a.length < aStartIndex + size) throw new SizeError(Useful.class,"insert",a.length);
		for (int i=0;i<size && i+bStartIndex < b.length;i++){
			b[i+bStartIndex] = a[i+aStartIndex];
		}
		return size+bStartIndex <= b.length; 
	}
	
	public static boolean insert(byte[] a,byte[] b,int aStartIndex,int bStartIndex,int size){
		if (a.length < aStartIndex + size) throw new SizeError(Useful.class,"insert",a.length);
		for (int i=0;i<size && i+bStartIndex < b.length;i++){
			b[i+bStartIndex] = a[i+aStartIndex];
		}
		return size+bStartIndex <= b.length; 
	}
	
	/**
	 * one reader for all calls, so the lines it has read ahead are not lost
	 */
	private static BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
	
	public static String readConsole() throws IOException{
		return console.readLine();
	}
	
	public static void pln(Object o){System.out.println(o);}
	public static void p(Object o){System.out.print(o);}
	
	/**
	 * Returns the text from the last dot onward, dot included, or "" when there is no dot. For
	 * example, "voice.bank.syx" gives ".syx".
	 */
	public static String extractExtension(String s){
		int p = -1;
		for (int i =0;i<s.length();i++)if (s.charAt(i)=='.') p = i;
		if (p < 0) return "";
		return s.substring(p);
	}

	/**
	 * Returns the text between the last path separator and the last dot. For example,
	 * "C:\\dx\\song.syx" gives "song".
	 */
	public static String extractFileName(String s){
		int en=-1,st=-1;
		for (int i =s.length()-1;i>=0;i--){
			if (s.charAt(i)=='.' && en == -1) en = i;
			if (s.charAt(i)=='\\' || s.charAt(i)=='/'){
				st = i;
				break;
			}
		}
		// The name starts after the separator; with no separator st is -1, and this turns it into
		// 0, so the name starts at the first character.
		st++;
		if (en==-1 && st>0) return s.substring(st,s.length());
		if (en-st < 1) return "";
		return s.substring(st,en);
	}
}

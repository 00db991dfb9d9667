package dx7;

import java.io.IOException;

/**
 * Common contract for elements exchanged as raw bytes, SysEx messages or files; file access may
 * throw IOException.
 */
public interface DX7Element {
    public int size();

    public String[] alltoString();

    /**
     * gibt die aktuellen Werte des Elementes Byteweise wieder
     * 
     * @return Werte als byte - Array
     */
    public byte[] allToByte();

    /**
     * setzt alle Parameter des Elementes mit einem byte - Array
     * 
     * @param data
     *            byte - Array
     */
    public void setAllValue(byte[] data);

    public byte[] getSysexMessage();

    public void setSysexMessage(byte[] data);

    public void loadFile(String file) throws IOException;

    public void saveFile(String file) throws IOException;

    /**
     * definiert den lesbaren namen des elementes
     */
    public void setName(String name);
}

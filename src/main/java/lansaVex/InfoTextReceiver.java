/*
 * Declares one callback taking a text and the colour to show it in.
 */
package lansaVex;

import java.awt.Color;

public interface InfoTextReceiver {
	public void setInfoText(String str, Color color);
}

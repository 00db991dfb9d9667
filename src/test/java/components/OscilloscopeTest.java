/*
 * Checks that an oscilloscope's value table can be resized to more than half the screen width
 * after a second oscilloscope was resized further. It also checks that the table's last entry is
 * filled once the display updates.
 */
package components;

import static org.junit.Assert.assertEquals;

import java.awt.Toolkit;

import module.Osciable;

import org.junit.Test;

import support.Swing;

public class OscilloscopeTest {

	/** an oscilloscope 200 x 100 on a constant signal: each entry is 50 + 20 * value */
	private static Oscilloscope scope(double value) {
		Oscilloscope o = new Oscilloscope(new Osciable() {
			public double calc(double t) { return value; }
			public double getCurrentFrequency() { return 440; }
		});
		o.setSize(200, 100);
		o.cdaemon.resizeTable(200);
		return o;
	}

	@Test
	public void aTableGrowsToItsWidthAfterAnotherOscilloscopeRaisedTheSharedMaximum() {
		int half = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2;
		Oscilloscope small = scope(0.5), big = scope(0.5);
		big.cdaemon.resizeTable(half + 100);
		small.cdaemon.resizeTable(half + 50);
		small.cdaemon.resizeTable(half + 50);
		assertEquals(half + 50, small.cdaemon.getTableSize());
		small.update();
		// With the constant 0.5 every entry is 50 + 20 * 0.5 = 60, and half + 49 is the last index
		// of a table of half + 50 entries.
		Swing.waitFor(() -> small.cdaemon.getTableEntry(half + 49) == 60);
		small.goHome();
		big.goHome();
	}
}

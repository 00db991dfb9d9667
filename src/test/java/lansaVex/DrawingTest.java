/*
 * Checks lansaVex drawing components at their edges: an envelope editor only 3 x 4 pixels large,
 * an algorithm drawing given an algorithm before any paint, and oscilloscopes that share one
 * redraw. Each oscilloscope comes from scope, which fills its table from a constant output.
 */
package lansaVex;

import static org.junit.Assert.assertEquals;

import dx7.InitVoice;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import module.Osciable;

import org.junit.Test;

import pieces.OUT;

import support.Swing;

public class DrawingTest {

	/**
	 * The timeout fails the test if paint keeps running instead of returning.
	 */
	@Test(timeout = 10000)
	public void anEnvelopeEditorOnlyAFewPixelsLargeStillPaints() {
		EGEditor eg = new EGEditor(InitVoice.getInitVoice(), EGNode.Typ.OperatorEG, 0);
		eg.setSize(3, 4);
		// Paints straight into an image, so no window has to be shown.
		eg.paint(new BufferedImage(3, 4, BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	@Test
	public void theAlgorithmDrawingTakesAnAlgorithmBeforeItsFirstPaint() {
		new AlgoDrawer(InitVoice.getInitVoice()).setAlgorithm(4);
	}

	/** an oscilloscope 200 x 100 whose output jack holds a constant: each entry is 50 + 20 * value */
	private static Oscilloscope scope(double value) {
		OUT out = new OUT("out");
		out.write(value);
		Oscilloscope o = new Oscilloscope(new Osciable() {
			public double calc(double t) { return 0; }
			public double getCurrentFrequency() { return 440; }
		}, out);
		o.setSize(200, 100);
		// With 200 entries, entry 199 is the last column.
		o.cdaemon.resizeTable(200);
		return o;
	}

	@Test
	public void oneRequestRedrawsEveryOscilloscopeUpToItsOwnWidth() {
		int half = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2;
		Oscilloscope a = scope(0.5), b = scope(-0.5);
		// another oscilloscope raised the shared maximum above b's table
		scope(0).cdaemon.resizeTable(half + 100);
		b.cdaemon.resizeTable(half + 50);
		b.cdaemon.resizeTable(half + 50);
		a.update();
		// From the formula 50 + 20 * value: a gives 50 + 20 * 0.5 = 60 at 199, and b gives 50 + 20
		// * -0.5 = 40 at half + 49, its last entry.
		Swing.waitFor(() -> a.cdaemon.getTableEntry(199) == 60 && b.cdaemon.getTableEntry(half + 49) == 40);
		// b keeps its own size, not the shared maximum.
		assertEquals(half + 50, b.cdaemon.getTableSize());
	}
}

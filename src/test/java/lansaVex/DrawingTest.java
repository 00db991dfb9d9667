package lansaVex;

import dx7.InitVoice;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class DrawingTest {

	@Test(timeout = 10000)
	public void anEnvelopeEditorOnlyAFewPixelsLargeStillPaints() {
		EGEditor eg = new EGEditor(InitVoice.getInitVoice(), EGNode.Typ.OperatorEG, 0);
		eg.setSize(3, 4);
		eg.paint(new BufferedImage(3, 4, BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	@Test
	public void theAlgorithmDrawingTakesAnAlgorithmBeforeItsFirstPaint() {
		new AlgoDrawer(InitVoice.getInitVoice()).setAlgorithm(4);
	}
}

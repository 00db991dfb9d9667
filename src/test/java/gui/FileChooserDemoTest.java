/*
 * Checks that nothing is printed when the chooser opened by the demo class test is cancelled.
 */
package gui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import support.Swing;

public class FileChooserDemoTest {

	@Test
	public void cancellingTheChooserEndsTheDemoQuietly() {
		Thread cancel = Swing.press(null, "Cancel");
		String printed = Swing.output(() -> Swing.onEdt(test::new));
		Swing.join(cancel);
		assertEquals("", printed);
	}
}

package components;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.border.Border;

/**
 * jp is static, so every window shares one bar, and adding it to a new window takes it from the
 * one before.
 */
public class ProgressWindow extends JWindow implements Runnable {
	private static JProgressBar jp = new JProgressBar(0, 100);
	public static final int WIDTH = 230;
	public static final int HEIGHT = 50;
	private int value;
	private volatile boolean walk = true;
	private volatile boolean valueSetted = true;

	public ProgressWindow(String header, String label, int x, int y) {
		setAlwaysOnTop(true);
		add(jp);
		jp.setStringPainted(true);
		setBounds(x, y, WIDTH, HEIGHT);
		Border bd = BorderFactory.createLineBorder(Color.black);
		jp.setBorder(bd);
		setVisible(true);
	}

	@Override
	public void run() {
		// Spins until kill(), pushing and painting the value only after setValue has set
		// valueSetted.
		while (walk) {
			if (!valueSetted) {

			} else {

				valueSetted = false;
				jp.setValue(value);
				jp.update(getGraphics());
			}
		}
	}

	public boolean kill() {
		// Busy-waits 500 ms before ending the loop and disposing the window.
		waitFor(500);
		walk = false;
		dispose();
		return true;
	}

	/**
	 * Spins the calling thread instead of sleeping. On the event thread it blocks the UI for the
	 * whole wait.
	 */
	public static void waitFor(long ms) {
		long timer = System.currentTimeMillis();
		while (System.currentTimeMillis() < timer + ms)

			;
	}

	public void setValue(int v) {
		value = v;
		valueSetted = true;
	}

}

package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Drives windows from the tests: finds components, answers dialogs, reads standard output.
 */
public class Swing {

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			sleep(50);
		}
	}

	public static void sleep(long ms) {
		try { Thread.sleep(ms); } catch (InterruptedException e) { throw new AssertionError(e); }
	}

	public static void onEdt(Runnable r) {
		try { SwingUtilities.invokeAndWait(r); } catch (Exception e) { throw new AssertionError(e); }
	}

	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test((T) c)) return (T) c;
			if (c instanceof Container) {
				T t = find((Container) c, type, test);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** the showing dialog whose title starts with the given text (null: any) */
	public static JDialog dialog(String title) {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && (title == null || ((JDialog) w).getTitle().startsWith(title)))
				return (JDialog) w;
		return null;
	}

	/** a component of a showing dialog whose title starts with the given text (null: any) */
	public static <T extends Component> T inDialog(String title, Class<T> type, Predicate<T> test) {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && (title == null || ((JDialog) w).getTitle().startsWith(title))) {
				T t = find((JDialog) w, type, test);
				if (t != null) return t;
			}
		return null;
	}

	/** presses a button of a dialog once it shows, on another thread */
	public static Thread press(final String title, final String button) {
		Thread t = new Thread(() -> {
			waitFor(() -> inDialog(title, AbstractButton.class, b -> button.equals(b.getText())) != null);
			onEdt(inDialog(title, AbstractButton.class, b -> button.equals(b.getText()))::doClick);
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** chooses a file in the file chooser once it shows, on another thread */
	public static Thread choose(final java.io.File file) {
		Thread t = new Thread(() -> {
			waitFor(() -> inDialog(null, JFileChooser.class, c -> true) != null);
			JFileChooser c = inDialog(null, JFileChooser.class, x -> true);
			onEdt(() -> { c.setSelectedFile(file); c.approveSelection(); });
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	public static void join(Thread t) {
		try { t.join(15000); } catch (InterruptedException e) { throw new AssertionError(e); }
		if (t.isAlive()) throw new AssertionError("dialog not answered");
	}

	/** what is printed on standard output while it runs */
	public static String output(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try { r.run(); } finally { System.setOut(old); }
		return buf.toString();
	}
}

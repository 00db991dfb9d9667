package components;

import general.Debug;
import general.Setup;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;

import javax.swing.JPanel;

import module.Osciable;

import pieces.BoxDrawer;

import lansaVex.InfoTextReceiver;

/**
 * Draws the curve table kept by a CurveTableDaemon over a grid. Painted buttons change zoom, phase
 * and amplitude.
 */
public class Oscilloscope extends JPanel implements InfoTextReceiver {
	// OSCILLOSCOPE
	private double phase = 120.0;
	private BoxDrawer zou = new BoxDrawer("-", 15, 15); // Buttons
	private BoxDrawer zin = new BoxDrawer("+", 15, 15);
	private BoxDrawer lef = new BoxDrawer(">", 20, 15);
	private BoxDrawer rig = new BoxDrawer("<", 20, 15);
	private BoxDrawer au = new BoxDrawer("+", 20, 15, Color.red);
	private BoxDrawer al = new BoxDrawer("-", 20, 15, Color.red);
	private static final double MAX_AMP = 0.001;
	private double zamp = 10.0;
	/**
	 * This is the Graphics of the current paint. drawGrid, drawCurve and drawInfoText use it, so
	 * they are only valid while paintComponent runs.
	 */
	private Graphics2D g;
	private double zoom = 0.0000099;
	private int gridsz = 160; // Gittergroesse
	private Osciable modul;
	private String info = "";
	private Color info_color = Color.black;

	CurveTableDaemon cdaemon;
	private DecimalFormat decformat = new DecimalFormat("0.0000000");

	public Oscilloscope(Osciable modul) {
		Debug.print("initalisiere Oscilloscope...");
		this.modul = modul;
		addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
				drag(e);
			}

			public void mouseMoved(MouseEvent e) {
			}
		});
		addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
				drag(e);
			}

			public void mouseReleased(MouseEvent e) {
				BoxDrawer.setAllTriggers(false);
			}
		});

		cdaemon = new CurveTableDaemon(this, modul);
		cdaemon.start();
		Debug.println("fertig");
	}

	// -------------------------------------------------------------
	// DRAW GRID
	// -------------------------------------------------------------
	private void drawGrid(Color cl, int width) {
		// korr becomes the smallest multiple of width that is at least half the height. Horizontal
		// lines start that far above the centre, so one always lands on it. With height 120 and
		// width 160, lines fall at -100 and 60.
		int korr = 0;
		g.setColor(cl);

		for (int i = 0; i < getWidth(); i += width)
			g.drawLine(i, 0, i, getHeight());

		while (korr < getHeight() / 2)
			korr += width;

		for (int i = getHeight() / 2 - korr; i < getHeight(); i += width)
			g.drawLine(0, i, getWidth(), i);

		g.setColor(Color.GRAY);
		g.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2);
	}

	// -------------------------------------------------------------
	// DRAW CURVE
	// -------------------------------------------------------------
	private void drawCurve(Color cl, int offset) {
		// The grid is always drawn, but the curve only when Setup.osc is set.
		drawGrid(Color.GREEN, gridsz); // 1.DRAW GRID
		if (!Setup.osc)
			return;

		g.setColor(cl); // 2. DRAW CURVE
		// There is one table entry per pixel column. A segment that throws NullPointerException is
		// skipped and drawing goes on.
		for (int i = 0; i < cdaemon.getTableSize() - 1; i++) {
			try {
				g.drawLine(i, cdaemon.getTableEntry(i), i + 1, cdaemon
						.getTableEntry(i + 1));
			} catch (NullPointerException e) {
			}
		}
	}

	// -------------------------------------------------------------
	// GETTER SETTER
	// -------------------------------------------------------------
	public double getPhase() {
		return phase;
	}

	public double getAmp() {
		return zamp;
	}

	public double getZoom() {
		return zoom;
	}

	// -------------------------------------------------------------
	// MANIPULATE
	// -------------------------------------------------------------
	private void drag(MouseEvent e) {
		// Each button acts when hit or while its trigger is set. Each early return leaves the
		// whole method, so no later button is checked in that call. Zoom-out stops once the grid
		// is 4 pixels.
		if (zou.itsMe(e) || zou.trigger) {
			if (gridsz <= 4)
				return;
			zoom *= 1.01;
			gridsz--;
			update();
		}
		if (zin.itsMe(e) || zin.trigger) {
			zoom /= 1.01;
			gridsz++;
			update();
		}
		if (lef.itsMe(e) || lef.trigger) {
			phase += 10;
			update();
		}
		if (rig.itsMe(e) || rig.trigger) {
			phase -= 10;
			update();
		}
		// The "+" button lowers zamp by 1 while it stays above 0.001, so from 10 it stops at 1. The
		// "-" button raises it up to 100001.
		if (au.itsMe(e) || au.trigger) {
			if (zamp - 1 <= MAX_AMP)
				return;
			zamp -= 1;
			update();
		}
		if (al.itsMe(e) || al.trigger) {
			if (zamp > 100000)
				return;
			zamp += 1;
			update();
		}

	}

	/**
	 * pause is static, so this wakes the daemon for every oscilloscope.
	 */
	public void update() {
		CurveTableDaemon.pause = false;
	}

	// -------------------------------------------------------------
	// paint Oscilloscope
	// -------------------------------------------------------------
	protected void paintComponent(Graphics g) {
		Debug.println("Oscilloscope.paintComponent()");
		// The table is resized to the panel width before drawing so it keeps one entry per pixel.
		if (this.getWidth() != cdaemon.getTableSize())
			cdaemon.resizeTable(this.getWidth());
		super.paintComponent(g);
		this.g = (Graphics2D) g;

		if (Setup.blur)
			this.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

		drawCurve(Color.red, this.getHeight() / 2);

		// Buttons are placed again on every paint so they stay at the edges after a resize. They
		// are drawn after the curve so they sit on top.
		zou.move(getWidth() - 45, getHeight() - 20); // BUTTONS
		zin.move(getWidth() - 25, getHeight() - 20);
		lef.move(getWidth() - 25, 5);
		rig.move(5, 5);
		au.move(10, getHeight() - 60);
		al.move(10, getHeight() - 40);
		au.paint(g);
		al.paint(g);
		lef.paint(g);
		rig.paint(g);
		zou.paint(g);
		zin.paint(g);

		drawInfoText(); // INFOTEXT

	}

	// -------------------------------------------------------------
	// INFOTEXT
	// -------------------------------------------------------------
	public interface InfoString {
		public abstract void drawInfoString(String s, Color cl);
	}

	public void setInfoText(String info, Color cl) {
		this.info = info;
		info_color = cl;
		repaint();
	}

	public void drawInfoText() {
		int info_y = getHeight() - 5;
		int info_x = 5;
		g.setColor(info_color);
		g.drawString(info, info_x, info_y);
	}

	public void goHome() {
		cdaemon.kill();
	}
}

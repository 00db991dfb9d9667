/*
 * Draws a curve from a table of y values kept by a CurveTableDaemon, one entry per pixel column,
 * over a green grid. Six small box controls change the zoom, the phase and the amplitude factor
 * when pressed or dragged. These handlers only change fields and clear the daemon's pause flag.
 * paintComponent resizes the table to the panel width, stores the Graphics that the draw helpers
 * use, and then draws the curve, the controls and the info text.
 */
package lansaVex;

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
import pieces.Jack;
import pieces.OUT;

public class Oscilloscope extends JPanel implements InfoTextReceiver {
    /**
     * Static, so every oscilloscope shares one phase, and getPhase needs no instance.
     */
    private static double phase = 0; // phase shift
    private BoxDrawer zou = new BoxDrawer("-", 15, 15);
    private BoxDrawer zin = new BoxDrawer("+", 15, 15);
    private BoxDrawer lef = new BoxDrawer(">", 20, 15);
    private BoxDrawer rig = new BoxDrawer("<", 20, 15);
    private BoxDrawer au = new BoxDrawer("+", 20, 15, Color.red);
    private BoxDrawer al = new BoxDrawer("-", 20, 15, Color.red);
    /**
     * Floor for zamp: the decreasing control refuses a step that would bring zamp to MAX_AMP or
     * below.
     */
    private static final double MAX_AMP = 0.001;
    private double zamp = 10; // Amplitudenkorrekturfaktor
    /**
     * Set on each paintComponent call; drawGrid, drawCurve and drawInfoText use it, so they only
     * work during painting.
     */
    private Graphics2D g;
    /**
     * zoom and gridsz change together: a zoom-out step multiplies zoom by 1.01 and shrinks the
     * grid by one pixel, and zoom-in does the reverse.
     */
    private double zoom = 0.0000099;
    private int gridsz = 160; // Gittergröße in Pixeln
    private Osciable modul;
    private OUT out;
    private String info = "";
    private Color info_color = Color.black;
    CurveTableDaemon cdaemon;
    private DecimalFormat decformat = new DecimalFormat("0.0000000");
    private int lasty = 0;
    

    Oscilloscope(Osciable modul, OUT out) {
	Debug.print("initalisiere Oscilloscope...");
	this.modul = modul;
	this.out = out;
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
		// Releasing the mouse clears the trigger of every box control, which ends any action a
		// control repeats while held.
		BoxDrawer.setAllTriggers(false);
	    }
	});

	// The daemon gets this panel, the module and the output, and holds the table that drawCurve
	// reads.
	cdaemon = new CurveTableDaemon(this, modul, out);
	cdaemon.start();
	
	Debug.println("fertig");

    }

    private void drawGrid(Color cl, int width) {
	g.setColor(cl);

	// Vertikale Gitterlinien
	for (int i = 0; i < getWidth(); i += width)
	    g.drawLine(i, 0, i, getHeight());

	// Horizontale Gitterlinien
	int korr = 0;
	// korr becomes the smallest multiple of width not below half the height, so lines start at or
	// above the top and one falls on the centre; a height of 300 and width 160 give korr 160 and
	// lines at -10 and 150.
	while (korr < getHeight() / 2)
	    korr = korr + width;
	for (int i = getHeight() / 2 - korr; i < getHeight(); i += width)

	    g.drawLine(0, i, getWidth(), i);
	g.setColor(Color.GRAY);
	g.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2);

    }



    private void drawCurve(Jack jk, Color cl, int offset) {
	drawGrid(Color.GREEN, gridsz);
		
	g.setColor(Color.black);

	// eigentliches Malen der Kurve
	for (int i = 0; i < cdaemon.getTableSize()-1 ; i++) {
	    // Joins consecutive table entries, so a table of n entries gives n - 1 segments; a segment
	    // that throws NullPointerException is skipped.
	    g.setColor(cl);
	    try {g.drawLine(i, cdaemon.getTableEntry(i), i + 1, cdaemon.getTableEntry(i+1)); }
	    catch (NullPointerException e) {}
	}
    }

    public static double getPhase() {
	return phase;
    }

    public double getAmp() {
	return zamp;
    }

    public double getZoom() {
	return zoom;
    }

    /**
     * Each control acts when the event hits it or while its trigger is set, and several can act on
     * one event; zooming out stops once gridsz is 4 or less.
     */
    private void drag(MouseEvent e) {

	if (zou.itsMe(e) || zou.trigger) {
	    if (gridsz <= 4)
		return;
	    zoom = zoom * 1.01;
	    gridsz--;
	    update();
	}

	if (zin.itsMe(e) || zin.trigger) {
	    zoom = zoom / 1.01;
	    gridsz++;
	    update();
	}

	if (lef.itsMe(e) || lef.trigger) {
	    phase = phase + 10;
	    update();
	}

	if (rig.itsMe(e) || rig.trigger) {
	    phase = phase - 10;
	    update();
	}

	// au lowers zamp by one: at 1.0005 the next value, 0.0005, is below MAX_AMP, so nothing
	// changes; al raises it until zamp exceeds 100000.
	if (au.itsMe(e) || au.trigger) {
	    if (zamp - 1 <= MAX_AMP)
		return; // keep amplitude above zero
	    zamp = zamp - 1;
	    update();
	}

	if (al.itsMe(e) || al.trigger) {
	    if (zamp > 100000.0)
		return;
	    zamp = zamp + 1;
	    update();
	}
    }

    public void update() {
	CurveTableDaemon.pause = false;
    }

    
    protected void paintComponent(Graphics g) {
	Debug.println("Oscilloscope.paintComponent()");
	// Keeps one table entry per pixel column, so the curve always spans the panel width.
	if (getWidth() != cdaemon.getTableSize()) {
	    cdaemon.resizeTable(getWidth());
	}
	super.paintComponent(g);
	this.g = (Graphics2D) g;
	if (Setup.blur)
	    this.g
		    .setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			    RenderingHints.VALUE_ANTIALIAS_ON);
	// The curve and grid go first, so the controls and the info text are drawn on top of them.
	drawCurve(out, Color.red, getHeight() / 2);
	zou.move(getWidth() - 45, getHeight() - 20);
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
	
	drawInfoText();
	
    }

    /**
     * Zeichnet als Infotext(String) s in der Farbe cl
     * 
     * @see InfoTextReceiver
     */
    public void setInfoText(String s, Color cl) {
	// The text is only stored here; the repaint draws it in the next paintComponent.
	info = s;
	info_color = cl;
	repaint();
    }

    
    
    /**
     * Draws at the bottom-left corner, 5 pixels in from each edge, using the Graphics stored by
     * paintComponent.
     */
    public void drawInfoText() {
	int info_y = getHeight() - 5;
	int info_x = 5;
	g.setColor(info_color);
	g.drawString(info, info_x, info_y);
    }

    /**
     * Interface zum Zeichnen eines Infostrings an exakt einem vom Implementierer
     * festgelegten(!) Punkt
     * 
     */
    public interface InfoString {
	public void drawInfoString(String s, Color cl);
    }

}

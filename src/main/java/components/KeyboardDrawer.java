package components;

import dx7.Parameter;

import general.Setup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JPanel;

import pieces.BoxDrawer;

/**
 * Draws the keys from startTone/startOctave to endTone/endOctave. White keys sit side by side and
 * black keys are drawn over them. Listeners get the note id on press and "note off" on release.
 */
public class KeyboardDrawer extends JPanel {
	// MOUSE CLICK INTERFACE

	// Listener ListernerList
	private LinkedList<ActionListener> listenerList = new LinkedList<ActionListener>();

	// VARIABLEN
	private ArrayList<Integer> whiteones = new ArrayList<Integer>();
	private ArrayList<Integer> blackones = new ArrayList<Integer>();
	private int sumKey; // Anzahl zu zeichnender Tasten
	private int keyWidth;
	private int keyHeight;
	private int offset;
	private Key keybuffer;

	private Key[] keyboard;

	private static final int BLACK_SIZE_RATIO = 3;

	public KeyboardDrawer(final Component parent, String startTone,
			int startOctave, String endTone, int endOctave) {

		super.setSize(parent.getWidth(), parent.getHeight());
		final String[] km = Parameter.createKeyMap(startTone, startOctave,
				endTone, endOctave);

		offset = 0;

		String[] o = new String[] { "c", "c#", "d", "d#", "e", "f", "f#", "g",
				"g#", "a", "a#", "b" };

		for (int i = 0; i < o.length; i++) {
			if (o[i].compareTo(startTone) == 0) {
				// Key ids start at startOctave * 12 plus the tone's position in o, so "c", 1 gives
				// 12. If startTone is not in o, offset stays 0.
				offset = startOctave * 12 + i;
				break;
			}
		}

		for (int i = 0; i < km.length; i++) {
			// Key names shorter than three characters count as white keys and the rest as black
			// keys.
			if (km[i].length() < 3) {
				whiteones.add(i);
			} else {
				blackones.add(i);
			}
		}
		sumKey = km.length;
		keyboard = new Key[sumKey];
		// This must run after whiteones is filled, because the key width is the panel width
		// divided by the number of white keys.
		calcMetrics();

		int c = 0;
		for (Integer i : whiteones) {
			// The n-th white key starts at n * keyWidth, so with keyWidth 20 the third white key
			// is at 40.
			keyboard[i] = new WhiteKey(km[i], i + offset, c++ * keyWidth, 0);
		}
		for (Integer i : blackones) {

			// A black key at index 0 starts a third of a key left of the edge. Any other black key
			// starts two thirds of a key right of the key before it, which is placed earlier
			// because white keys come first and black indices ascend.
			if (i == 0) {
				keyboard[i] = new BlackKey(km[i], i + offset,
						-keyWidth / BLACK_SIZE_RATIO, 0);
			} else {
				keyboard[i] = new BlackKey(km[i], i + offset, keyboard[i - 1]
						.getX()
						+ 2
						* keyWidth
						/ BLACK_SIZE_RATIO, 0);
			}
		}

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				Key k = getClickedKey(e);
				if (k == null) {
					return;
				}
				// Kept so the release un-paints the pressed key even if the pointer has left it.
				keybuffer = k; // store key in keybuffer
				k.paintKeyPressed();

				if (k != null) // k is a pressed key!
				{
					for (ActionListener i : listenerList) {
						// The event id is the note id (index plus offset) and the command is the
						// key name.
						i.actionPerformed(new ActionEvent(this, k.getId(), k
								.toString()));
					}
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (keybuffer == null)
					return;
				keybuffer.paintKeyUnPressed();
				for (ActionListener i : listenerList) {
					// Release always sends id 0, so listeners can only tell it apart by the "note
					// off" command.
					i.actionPerformed(new ActionEvent(this, 0, "note off"));
				}
			}
		});
	}

	protected void mouseReleased_(MouseEvent e) {
		BoxDrawer.setAllTriggers(false);
	}

	/**
	 * Returns the key under the pointer, or null. In the upper two thirds, where black keys reach
	 * down, a black neighbour that also contains the point wins over the white key found first.
	 */
	protected Key getClickedKey(MouseEvent e) {

		for (int i = 0; i < keyboard.length; i++) {
			Key key = keyboard[i];

			// WHITE ONES HAVE PRIORITY FOR RIGHT BOTTOM
			if (key.itsMe(e)) {
				if (key instanceof WhiteKey) {
					if (e.getY() < (2 * keyHeight / 3)) {
						if ((i > 0) && keyboard[i - 1].itsMe(e)) {
							return keyboard[i - 1];
						} else if ((i < keyboard.length - 1)
								&& keyboard[i + 1].itsMe(e)) {
							return keyboard[i + 1];
						}
					}
				}
				return key;
			}
		}
		return null;
	}

	/**
	 * the note id of key 0
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * Here id is an array index, not the offset note id. Indices out of range are ignored.
	 */
	public void paintKeyPressed(int id) {
		if (id < 0 || id >= keyboard.length) {
			return;
		}
		keyboard[id].paintKeyPressed();
	}

	public void paintKeyUnPressed(int id) {
		if (id < 0 || id >= keyboard.length) {
			return;
		}
		keyboard[id].paintKeyUnPressed();
	}

	/**
	 * White keys must move before black ones, because each black key takes its x from the already
	 * moved key before it.
	 */
	public void moveKeys() {

		int c = 0;
		for (Integer i : whiteones) {
			keyboard[i].move(c++ * keyWidth, 0);
		}
		for (Integer i : blackones) {
			if (i == 0) {
				keyboard[i].move(-keyWidth / BLACK_SIZE_RATIO, 0);
			} else {
				keyboard[i].move(keyboard[i - 1].getX() + 2
						* keyWidth / BLACK_SIZE_RATIO, 0);
			}
		}

	}

	// LISTENER INTERFACE
	public void addActionListener(ActionListener al) {
		listenerList.add(al);
	}

	public void removeActionListener(ActionListener al) {
		listenerList.remove(al);
	}

	// CALC THE METRICS
	private void calcMetrics() {
		// Rounded up so the keys fill the width. A width of 300 with 22 white keys gives 13.6, so
		// keys are 14 wide and the last one runs past the edge.
		keyWidth = (int) Math.ceil((double) this.getWidth()
				/ whiteones.size());
		keyHeight = getHeight() - 1;
	}

	// DRAW
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;

		if (Setup.blur)
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

		// Metrics and positions are recomputed on every paint, so the keys follow resizes. White
		// keys paint first so black keys end up on top.
		calcMetrics();

		// DRAW WHITE ONES
		moveKeys();
		for (Integer i : whiteones) {
			keyboard[i].paint(g2);
		}
		// DRAW BLACK ONES
		for (Integer i : blackones) {
			keyboard[i].paint(g2);
		}
	}

	// -------------------------------------------------------------------------
	// KEY KLASSES
	// -------------------------------------------------------------------------
	private abstract class Key extends BoxDrawer {

		private String key;
		private int id;
		/**
		 * This is the base colour that paintKeyUnPressed restores.
		 */
		private Color color;

		Key(String key, int id, int width, int height, Color cl) {
			super(width, height, cl);
			color = cl;
			this.id = id;
			this.key = key;
			super.move(width, height);
		}

		public String toString() {
			return key;
		}

		public int getId() {
			return id;
		}

		public abstract void drawKey(Graphics g);

		public void paintKeyPressed() {
			super.setColor(Color.decode("#536953"));
			KeyboardDrawer.this.repaint();
		}

		public void paintKeyUnPressed() {
			super.setColor(color);
			KeyboardDrawer.this.repaint();
		}

		/**
		 * drawKey sets the size from the current metrics before the box is painted.
		 */
		public void paint(Graphics g) {
			drawKey(g);
			super.paint(g);
		}

	}

	private class BlackKey extends Key {

		/**
		 * A black key is two thirds of a white key in both width and height, so keyWidth 30 gives
		 * width 20.
		 */
		BlackKey(String key, int id, int x, int y) {
			super(key, id, 2 * keyWidth / BLACK_SIZE_RATIO, 2
					* keyHeight / BLACK_SIZE_RATIO, Color.black);
		}

		public void drawKey(Graphics g) {
			super.setWidth(2 * keyWidth / BLACK_SIZE_RATIO);
			super.setHeight(2 * keyHeight / BLACK_SIZE_RATIO);
		}
	}

	private class WhiteKey extends Key {

		WhiteKey(String key, int id, int x, int y) {
			super(key, id, keyWidth, keyHeight, Color.white);
		}

		public void drawKey(Graphics g) {
			super.setWidth(keyWidth);
			super.setHeight(keyHeight);
		}
	}

	// -------------------------------------------------------------
	// TEST
	// -------------------------------------------------------------
	public static void main(String[] args) {
		JFrame jf = new JFrame();
		jf.setBounds(120, 120, 320, 120);
		KeyboardDrawer p = new KeyboardDrawer(jf, "c", 1, "c", 9);
		jf.add(p);
		jf.setVisible(true);
		jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
}

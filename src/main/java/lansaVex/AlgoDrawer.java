/*
 * Draws the six operators of a voice as boxes laid out by the voice's algorithm number, and lets
 * the user select, mute and copy operators with the mouse. The constructor and setAlgorithm pick
 * one of 32 Algo layouts, whose init builds six fresh AlgoNode boxes into the shared op array and
 * a bottom-up grid. paintComponent stores its Graphics in g, then draw moves the boxes, draws the
 * lines and paints the boxes. Node id i stands for vc.operator[5 - i] and is labelled i + 1. Mouse
 * handlers set selectedNode and dragFlag, change the voice, and report each change as a
 * PropertyChangeEvent to the panel's own property change listeners.
 */
package lansaVex;

import components.Dialoges;

import dx7.Operator;
import dx7.Voice;

import general.Debug;
import general.Messages;
import general.Setup;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pieces.BoxDrawer;

/**
 * op, grid and g are shared by the Algo subclasses and paintComponent, and every drawing helper
 * writes through g, so those helpers only work after paintComponent has stored a Graphics.
 */
public class AlgoDrawer extends JPanel {
	
	/**
	 * class representing an OPERATOR
	 * 
	 */
	class AlgoNode extends BoxDrawer {
		/**
		 * Ranges 0-5 and selects vc.operator[5 - id], so box 0 (label "1") shows the voice's last
		 * operator.
		 */
		private int id;
		/**
		 * Cached mute state that paint reads instead of asking the voice; kontextChanged keeps it
		 * in step with the voice.
		 */
		private boolean mute;
		/**
		 * Red box 4 px wider and taller than the node; move keeps it 2 px up and left, so it shows
		 * as a 2 px frame around the node.
		 */
		BoxDrawer selectionMark;

		/**
		 * creates a new Operator box
		 * 
		 * @param id op id in graphic context 0-5
		 * @param label text displayed in box
		 * @param width width in pixels
		 * @param height height in pixels
		 * @param cl color
		 */
		AlgoNode(int id, String label, int width, int height, Color cl) {
			super(label, width, height, cl);
			super.setBoxtype(BoxDrawer.Boxtype.gradient);
			setId(id);
			// Read from the voice here because every algorithm change rebuilds the nodes through
			// init.
			mute = vc.operator[5-id].isMute();
			selectionMark = new BoxDrawer(width + 4, height + 4, Color.RED);
		}

		/**
		 * paints nice color and mini envelope curve in box
		 * 
		 */
		@Override
		public void paint(Graphics g) {
			// Each parameter is scaled by its maximum, e.g. output level 99 gives vol 1.0 and 0
			// gives 0.0.
			float vol = vc.operator[5 - id].parameter[Operator.OUTPUT_LEVEL].getValue() / 99.0f;
			float coarse = vc.operator[5 - id].parameter[Operator.FREQUENCY_COARSE].getValue() / 70.0f;
			float fine = vc.operator[5 - id].parameter[Operator.FREQUENCY_FINE].getValue() / 99.0f;
			// Gradient offset falls as rate 1 rises: rate 0 gives 10, rate 50 gives 10 - 500/99 =
			// 10 - 5 = 5, rate 99 gives 0.
			int goffset = 10 - (vc.operator[5 - id].parameter[Operator.EG_RATE_1].getValue()*10/99);
			this.setGradientOffset(goffset);
			// Hue comes from coarse plus a quarter of fine, saturation from the level, and
			// brightness never drops below 0.5. For example, level 99, coarse 1, fine 0 gives hue
			// 1/70, saturation 1, brightness 1; level 0 gives a grey at half brightness.
			Color opcol = Color.getHSBColor(coarse + fine / 4.0f, vol, Math.min(1, vol + 0.5f));
			// The mark is painted first so the node box covers its middle and only the red border
			// stays visible.
			if(this == selectedNode){
				selectionMark.paint(g);
			}
			// A muted node always shows dark grey whatever its parameters.
			if (mute) {
				super.setColor(Color.DARK_GRAY);
			} else {
				super.setColor(opcol);
			}
			super.paint(g);
			paintMiniCurve(g);
		}

		/**
		 * paints the small curve on OPNode
		 * 
		 * @param g
		 *            Graphics context
		 */
		private void paintMiniCurve(Graphics g) {
			g.setColor(Color.BLACK); // curve color
			// rate and level are advanced with ++ inside the loop, so the curve relies on the four
			// rate and the four level parameter indices being consecutive from EG_RATE_1 and
			// EG_LEVEL_1.
			int rate = Operator.EG_RATE_1, level = Operator.EG_LEVEL_1, x0 = 0, y0 = 0, x1 = 0, y1 = 0;
			// The curve starts at the left edge of segment 0 (value 99 puts x at the segment's
			// start) at the height of level 4.
			y0 = transform99inBoxY(vc.operator[5 - id].parameter[Operator.EG_LEVEL_4].getValue());
			x0 = transform99inBoxX(99, 0);
			// Segment i runs inside quarter i of the box; a higher rate ends the segment further
			// left, so the line gets steeper, and its height comes from level i.
			for (int i = 0; i < 4; i++) {
				x1 = transform99inBoxX(vc.operator[5 - id].parameter[rate++].getValue(), i);
				y1 = transform99inBoxY(vc.operator[5 - id].parameter[level++].getValue());
				g.drawLine(x0, y0, x1, y1);
				x0 = x1;
				y0 = y1;
			}
			// After the loop y1 is level 4's height, so the tail is a flat line at level 4 out to
			// the end of a fifth quarter.
			g.drawLine(x1, y1, transform99inBoxX(99, 4), y1);
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * returns the operator id as text
		 */
		@Override
		public String toString() {
			return String.valueOf(id);
		}

		/**
		 * The selection mark must move with the node, or it would be painted at a stale place.
		 */
		@Override
		public void move(int x, int y) {
			selectionMark.move(x-2, y-2);
			super.move(x, y);
		}
		
		/**
		 * transforms ENV value (0-99) into box x of envelope
		 * 
		 * @param v
		 *            Envelope value 0-99
		 * @param nr
		 *            segment position inside the box
		 */
		private int transform99inBoxX(int v, int nr) {
			// Maps a value to a point inside quarter nr, measured back from the quarter's right
			// end. With width 25: v = 99 gives 99*24/4/99 = 6, so nr 0 gives X + 6 - 6 + 1 = X +
			// 1; v = 0 gives 0, so nr 3 gives X + 24 + 1 = X + 25.
			int x = (v * (getWidth() - 1)) / 4 / 99;
			return this.getX() + this.getWidth() / 4 * (nr + 1) - x + 1;
		}

		/**
		 * transforms ENV value (0-99) into box y of envelope
		 * 
		 * @param v
		 *            Envelope value 0-99
		 * 
		 */
		private int transform99inBoxY(int v) {
			// Higher values sit higher on screen. With height 25: v = 99 gives 23, so Y + 25 - 23
			// - 1 = Y + 1; v = 0 gives Y + 24.
			int y = (v * (getHeight() - 2) / 99);
			return this.getY() + getHeight() - y - 1;
		}
	}

	/**
	 * One layout per algorithm: init must fill op and grid and size the layout before draw;
	 * drawConnections reads box positions that draw has just set.
	 */
	private abstract class Algo {
		private int width;
		private int height;
		/**
		 * Spacing between column and row origins; subclasses overwrite them in init, and since
		 * they are per instance the change stays with that layout only.
		 */
		protected int GAPX = 60; // default value
		protected int GAPY = 50; // default value

	
		abstract void init();

		abstract void drawConnections();

		/**
		 * Row a is placed a*GAPY above p, so p is the position of the bottom row's first column.
		 * Lines are drawn before the boxes so the boxes cover the line ends.
		 */
		public void draw(Point p) {
			 
			for (int a = 0; a < grid.length; a++) {
				for (int b = 0; b < grid[a].length; b++) {
					if (grid[a][b] != null) {
						grid[a][b].move(b * GAPX + p.x, (-a) * GAPY + p.y);
					}
				}
			}
			drawConnections();
			for (int a = 0; a < grid.length; a++) {
				for (int b = 0; b < grid[a].length; b++) {
					if (grid[a][b] != null) {
						grid[a][b].paint(g);
					}
				}
			}
		}

		/**
		 * Draws a thick loop from the middle of start out FEEDBACK_WIDTH px sideways (left when
		 * right is false), down to 10 px below the bottom of end (y + SIZE + 10), and back under
		 * end's middle. With start == end at (100, 50): (112,62)-(132,62), (112,85)-(132,85),
		 * (132,85)-(132,62).
		 */
		void setFeedback(BoxDrawer start, BoxDrawer end, boolean right) {
			int d = FEEDBACK_WIDTH;
			if (!right)
				d *= -1;
			thick();
			g.drawLine(start.getX() + 12, start.getY() + 12, start.getX() + 12 + d, start.getY() + 12);
			g.drawLine(end.getX() + 12, end.getY() + (SIZE) + 10, end.getX() + 12 + d, end.getY() + (SIZE) + 10);
			g.drawLine(end.getX() + 12 + d, end.getY() + (SIZE) + 10, start.getX() + 12 + d, start.getY() + 12);
			thin();
		}

		/**
		 * Same loop, but the line under end starts offset px away from end's middle; e.g. offset
		 * -21 starts it at end.x - 9, left of the box.
		 */
		void setFeedback(BoxDrawer start, BoxDrawer end, boolean right, int offset) {
			int d = FEEDBACK_WIDTH;
			if (!right)
				d *= -1;
			thick();
			g.drawLine(start.getX() + 12, start.getY() + 12, start.getX() + 12 + d, start.getY() + 12);
			g.drawLine(end.getX() + 12 + offset, end.getY() + (SIZE) + 10, end.getX() + 12 + d, end.getY() + (SIZE)
					+ 10);
			g.drawLine(end.getX() + 12 + d, end.getY() + (SIZE) + 10, start.getX() + 12 + d, start.getY() + 12);
			thin();
		}

		/**
		 * Draws a line from each box's middle down to 50 px below its top, then one horizontal
		 * line at that depth from the first box to the last, using the first box's y for both
		 * ends. One box or none draws nothing.
		 */
		private void sumline(BoxDrawer... c) {
			if (c.length <= 1)
				return;
			thick();
			for (int i = 0; i < (c.length); i++) {
				BoxDrawer a = c[i];
				g.drawLine(a.getX() + 12, a.getY() + 12, a.getX() + 12, a.getY() + 50);
			}
			BoxDrawer a = c[0];
			BoxDrawer b = c[c.length - 1];
			g.drawLine(a.getX() + 12, a.getY() + 50, b.getX() + 12, b.getY() + 50);
			thin();
		}

		/**
		 * Joins each box to the next one. At the same x it draws a middle-to-middle line;
		 * otherwise it runs from a's upper corner facing b to b's lower corner facing a. A single
		 * box draws nothing.
		 */
		private void connect(BoxDrawer... c) {
			if (c.length <= 1)
				return;
			thick();
			for (int i = 0; i < (c.length - 1); i++) {
				BoxDrawer a = c[i];
				BoxDrawer b = c[i + 1];
				if (a.getX() != b.getX()) {
					if (b.getX() < a.getX()) {
						g.drawLine(a.getX(), a.getY(), b.getX() + (SIZE), b.getY() + SIZE);
					} else {
						g.drawLine(a.getX() + SIZE, a.getY(), b.getX(), b.getY() + SIZE);
					}
				} else {
					g.drawLine(a.getX() + 12, a.getY() + 12, b.getX() + 12, b.getY() + 12);
				}
			}
			thin();
		}

		public void calculateDimension(AlgoNode[][] grid) {
			// With 2 columns and GAPX 60: 2 * (12 + 30) + 30 = 114. With 4 rows and GAPY 50: 4 *
			// (12 + 25) - 25 = 123.
			width = grid[0].length * (12 + GAPX / 2) + GAPX / 2;
			height = grid.length * (12 + GAPY / 2) - GAPY / 2;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	/**
	 * Replaced by every init; the rest of the class reaches nodes by id 0-5 through this array.
	 */
	AlgoNode[] op = new AlgoNode[6];

	private static final int SIZE = 25;
	private static final Color OPCOLOR = Color.decode("#85D185");
	private static final Color OPSLCOLOR = Color.decode("#888888");
	private static final Color OPMUTESLCOLOR = Color.decode("#35341E");
	/**
	 * Static, so every AlgoDrawer shares one drag marker; its text is reset on each new drag.
	 */
	private static final BoxDrawer dragSymbol = new BoxDrawer("+", 15, 15, OPCOLOR);
	private boolean dragFlag = false;
	private Voice vc;
	/**
	 * Set on every press so that drags started with any button other than the left one are
	 * ignored.
	 */
	private boolean rightButton = false;
	/**
	 * Set by a left press on a node or a right release on a node; it is the copy source for a
	 * drag.
	 */
	private AlgoNode selectedNode;
	private static final int FEEDBACK_WIDTH = 20;
	/**
	 * Row 0 is the bottom row of the picture; null cells stay empty.
	 */
	private AlgoNode[][] grid;
	/**
	 * Built once in the constructor and indexed by node id, so the popups survive algorithm
	 * changes because the ids stay 0-5.
	 */
	private OPNodePopup pop[] = new OPNodePopup[6];
	/**
	 * Last Graphics passed to paintComponent; null until the first paint.
	 */
	private Graphics2D g;
	private int algID;
	/**
	 * Index i holds the layout for algorithm value i.
	 */
	private Algo algo[] = { new Alg01(), new Alg02(), new Alg03(), new Alg04(), new Alg05(), new Alg06(), new Alg07(),
			new Alg08(), new Alg09(), new Alg10(), new Alg11(), new Alg12(), new Alg13(), new Alg14(), new Alg15(),
			new Alg16(), new Alg17(), new Alg18(), new Alg19(), new Alg20(), new Alg21(), new Alg22(), new Alg23(),
			new Alg24(), new Alg25(), new Alg26(), new Alg27(), new Alg28(), new Alg29(), new Alg30(), new Alg31(),
			new Alg32() };

	/**
	 * create VoiceED OP View of a Voice
	 * 
	 * @param vc
	 *            Voice to display
	 */
	AlgoDrawer(Voice vc) {
		Debug.println("initalisiere Algodrawer...");
		this.vc = vc;
		// The algorithm parameter is used directly as an index into algo, so a value outside 0-31
		// throws.
		this.algID = vc.parameter[Voice.ALGORITHM].getValue();
		// Runs before the loop because op holds no nodes until init has filled it.
		algo[algID].init();
		for (AlgoNode node : op) {
			pop[node.getId()] = new OPNodePopup(node.getId());
			pop[node.getId()].addPropertyChangeListener(new PropertyChangeListener() {

				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					// Only events whose old value is a check box item are mute changes.
					if (evt.getOldValue() instanceof JCheckBoxMenuItem) {
						kontextChanged(evt);
					}
				}
			});
		}
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent me) {
				// Only the left button selects a node; the flag set here suppresses dragging for
				// other buttons.
				if (me.getButton() == MouseEvent.BUTTON1) {
					_mousePressed(me);
					rightButton = false;
				} else {
					rightButton = true;
				}
			}
			
			@Override
			public void mouseReleased(MouseEvent me) {
				// A right release opens the node popup; any other release may finish a copy drag.
				if (me.isPopupTrigger() || me.getButton()==MouseEvent.BUTTON3) {
					rMouseReleased(me);
				} else {
					lMouseReleased(me);
				}
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent me) {
				if (rightButton)
					return;
				drag(me);
			}
		});

		Debug.println("fertig");
	}

	/**
	 * is called when mute is changed in PopUp
	 * 
	 * @param evt
	 */
	protected void kontextChanged(PropertyChangeEvent evt) {
		// Only OPNodePopup instances get this listener, so the source cast holds; the new value
		// must be a Boolean.
		OPNodePopup tmp = (OPNodePopup) evt.getSource();
		boolean stat = (Boolean) evt.getNewValue();
		// The cached flag and the voice are updated together so paint and the voice agree.
		op[tmp.getId()].mute = stat;
		Debug.println(evt.getPropertyName() + " " + evt.getNewValue());
		vc.operator[(5 - tmp.getId())].setMute(stat);
		// Calls each listener directly with null old and new values; listeners only learn that
		// some mute state changed.
		for (PropertyChangeListener listener : getPropertyChangeListeners()) {
			listener.propertyChange(new PropertyChangeEvent(this, "OP_mutestat_changed", null, null));
		}
	}
	
	// ********************* mouse handling ************************

	protected void rMouseReleased(MouseEvent me) {
		// Every node under the pointer gets its popup and becomes selected.
		for (AlgoNode node : op) {
			if (node.itsMe(me)) {
				pop[node.id].show(me.getComponent(), me.getX(), me.getY());
				selectedNode = node;
				repaint();
			}
		}
	}

	protected void lMouseReleased(MouseEvent me) {
		// Releases without a drag to another node do nothing.
		if (!dragFlag)
			return;
		dragFlag = false;
		repaint();
		for (AlgoNode node : op) {
			if (node.itsMe(me)) {
				// a is the dragged node and b the drop target; the dialog shows both as 1-based
				// numbers.
				int a = selectedNode.id;
				int b = node.getId();
				int res = Dialoges.confirm(Messages.getString("AlgoDrawer.QUESTION_OPCOPY"), Messages.getString("AlgoDrawer.QUESTION_OPCOPY_TITLE01") + (a + 1)
						+ Messages.getString("AlgoDrawer.QUESTION_OPCOPY_TITLE02") + (b + 1) + Messages.getString("AlgoDrawer.QUESTION_OPCOPY_TITLE03"));
				// A cancel leaves the method at once, so nothing is copied.
				if (res != JOptionPane.OK_OPTION)
					return;
				// Copies every value of the source operator to the target through its byte form.
				vc.operator[(5-b)].setAllValue(vc.operator[(5-a)].alltoByte());
				for (PropertyChangeListener listener : getPropertyChangeListeners()) {
					// The old value is the target operator and the new value the source.
					listener.propertyChange(new PropertyChangeEvent(this, "AlgoNodeCopied", vc.operator[(5-b)],
							vc.operator[(5-a)]));
				}
			}
		}
	}

	/**
	 * if node is dragged to another place
	 * 
	 * @param me
	 */
	protected void drag(MouseEvent me) {
		// Dragging without a selected node does nothing.
		if (selectedNode == null)
			return;
		// While the pointer is over the selected node the marker is hidden, so releasing there
		// never copies the node onto itself.
		if (selectedNode.itsMe(me)) {
			dragFlag = false;
			repaint();
			return;
		}

		// The label is set once, on the first drag event of a drag.
		if (!dragFlag) {
			dragFlag = true;
			dragSymbol.setText(String.valueOf(selectedNode.getId() + 1));
		}
		// Keeps the marker 10 px up and left of the pointer.
		dragSymbol.move(me.getX() - 10, me.getY() - 10);
		repaint();
	}

	/**
	 * if node is selected
	 * 
	 * @param arg
	 */
	private void _mousePressed(MouseEvent arg) {
		// Every node is checked: the one under the pointer is selected and announced, and all
		// others are cleared, so a press on empty space clears the selection.
		for (AlgoNode n : op) {
			if (n.itsMe(arg)) {
				selectedNode = n;
				for (PropertyChangeListener listener : getPropertyChangeListeners()) {
					listener.propertyChange(new PropertyChangeEvent(this, "AlgoNodeSelected", n, n.getId()));
				}
			} else {
				n.trigger = false;
				if (selectedNode == n)
					selectedNode = null;
			}
			// Repaints on every loop pass so the selection mark follows the new selection.
			repaint();
		}
	}

	/** String for debugging */
	@Override
	public String toString() {
		return "Algorithm:" + algID;
	}

	/**
	 * sets the Algorithm by index
	 * 
	 * @param alg
	 */
	public void setAlgorithm(int alg) {
		// alg must be 0-31, the range of the algo array.
		algID = alg;
		// init() builds six new nodes, so mute states are read again from the voice. Before the
		// first paint there is no Graphics to draw with; the repaint draws them.
		algo[algID].init();
		if (g != null)
			algo[algID].draw(calculatePosition());
		repaint();
	}

	/**
	 * calculate start position
	 * 
	 * @return
	 */
	private Point calculatePosition() {
		// Centres the layout. For a 400x300 panel and a 114x123 layout: x = 200 - 57 = 143, y =
		// 150 + 61 = 211, so the bottom row sits at y 211 and a fourth row at 211 - 3*50 = 61.
		return new Point(getWidth() / 2 - algo[algID].getWidth() / 2,
				   getHeight() / 2 + algo[algID].getHeight() / 2);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Debug.println("AlgoDrawer.paintComponent()");
		super.paintComponent(g);
		// Stored for draw, thick, thin and the Algo helpers, which all paint through this field.
		this.g = (Graphics2D) g;
		// Anti-aliasing is only switched on when Setup.blur is set.
		if (Setup.blur)
			this.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		algo[algID].draw(calculatePosition());
		// Painted after the layout so the marker stays on top.
		if (dragFlag)
			dragSymbol.paint(g);
	}

	/**
	 * sets thick line style
	 */
	private void thick() {
		// 3 px wide, with butt caps and bevel joins, in black for all connection lines.
		g.setStroke(new BasicStroke(3 /* Strichdicke */, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
		g.setColor(Color.black); // linecolor
	}

	/**
	 * setze linestyle zurück auf einfach
	 */
	private void thin() {
		// Only the width is reset; the colour stays black until a node sets its own.
		g.setStroke(new BasicStroke(1));
	}

	// ############################ ALGORITHM VARIATIONS ################################

	private class Alg01 extends Algo {
	
		/**
		 * Four rows of two columns; these first four layouts keep the default gaps of 60 and 50.
		 */
		void init() {
			// creating standard structure
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			// Rows run bottom to top: 1 and 3 on the bottom row joined by sumline, 2 above 1, and
			// 4, 5, 6 stacked above 3.
			AlgoNode[][] gr = { 
					{ op[0], op[2]},
					{ op[1],  op[3]},
					{null,    op[4]},
					{null,    op[5]}
					};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
			super.connect(op[0], op[1]);
			super.connect(op[2], op[3], op[4], op[5]);
			super.sumline(op[0], op[2]); // summary
			// start == end draws the loop around box 6 on its right side.
			super.setFeedback(op[5],op[5],true); // feedback
		}
	}


	private class Alg02 extends Algo {

		void init() {
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { { op[0], op[2]}, { op[1],  op[3]}, { null,  op[4]}, { null,  op[5]}		};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
			super.connect(op[0], op[1]);
			super.connect(op[2], op[3], op[4], op[5]);
			super.sumline(op[0], op[2]); // summary
			super.setFeedback(op[1],op[1],false); // feedback
		}
	}

	private class Alg03 extends Algo {

		void init() {
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { { op[0], op[3]}, { op[1],  op[4]}, { op[2],  op[5]}		};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
			super.connect(op[0], op[1], op[2]);
			super.connect(op[3], op[4], op[5]);
			super.sumline(op[0], op[3]); // summary
			super.setFeedback(op[5],op[5],true); // feedback
		}
	}

	private class Alg04 extends Algo {

		void init() {
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { { op[0], op[3]}, { op[1],  op[4]}, { op[2],  op[5]}};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
			super.connect(op[0], op[1], op[2]);
			super.connect(op[3], op[4], op[5]);
			super.sumline(op[0], op[3]); // summary
			// A long loop from box 6 at the top of column 1 down to below box 3 on the bottom row.
			super.setFeedback(op[5],op[3],true); // long feedback
		}
	}

	private class Alg05 extends Algo {

		void init() {
			// Three columns need the narrower 40 px gap.
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { { op[0], op[2],  op[4]}, { op[1], op[3],  op[5]}};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
			super.connect(op[0], op[1]);
			super.connect(op[2], op[3]);
			super.connect(op[4], op[5]);
			super.sumline(op[0], op[2], op[4]); // summary
			super.setFeedback(op[5],op[5],true); // feedback
		}
	}

	private class Alg06 extends Algo {

		void init() {
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { { op[0], op[2],  op[4]}, { op[1], op[3],  op[5]}};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
			super.connect(op[0], op[1]);
			super.connect(op[2], op[3]);
			super.connect(op[4], op[5]);
			super.sumline(op[0], op[2], op[4]); // summary
			// The loop runs from box 6 down to below box 5, the box one row lower in the same
			// column.
			super.setFeedback(op[5],op[4],true); // feedback
		}
	}

	private class Alg07 extends Algo {

		void init() {
			GAPX = 40;
			GAPY = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			// Boxes 5 and 6 sit in a third column starting one row higher than 3's stack, so
			// connect(op[2], op[4]) draws a diagonal corner line.
			AlgoNode[][] gr = { { op[0], op[2],  null}, { op[1], op[3],  null}, { null,  null,  op[4]},  { null,  null,  op[5]}};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
			super.connect(op[0], op[1]);
			super.connect(op[2], op[3]);
			super.connect(op[4], op[5]);
			super.connect(op[2], op[4]);
			super.sumline(op[0], op[2]); // Summary
			super.setFeedback(op[5],op[5],true); // feedback
		}
	}

	private class Alg08 extends Algo {

		void init() {
			GAPX = 40;
			GAPY = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { { op[0], op[2],  null}, { op[1], op[3],  null}, { null,  null,  op[4]},  { null,  null,  op[5]}};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
			super.connect(op[0], op[1]);
			super.connect(op[2], op[3]);
			super.connect(op[4], op[5]);
			super.connect(op[2], op[4]);
			super.sumline(op[0], op[2]); // Summary
			super.setFeedback(op[3],op[3],false); // feedback
		}
	}

	private class Alg09 extends Algo {

		void init() {
			GAPX = 40;
			GAPY = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { { op[0], op[2],  null}, { op[1], op[3],  null}, { null,  null,  op[4]},  { null,  null,  op[5]}};
			grid=gr;
			calculateDimension(gr);
		}

		void drawConnections() {
			super.connect(op[0], op[1]);
			super.connect(op[2], op[3]);
			super.connect(op[4], op[5]);
			super.connect(op[2], op[4]);
			super.sumline(op[0], op[2]); // Summary
			super.setFeedback(op[1],op[1],false); // feedback
		}
	}

	private class Alg10 extends Algo {

		void init() {
			GAPX = 40;
			GAPY = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			// Box 4 is on the bottom row to the left of 1, and sumline joins 4 and 1 from left to
			// right.
			AlgoNode[][] gr = {  { null,  op[3],  op[0]}, { op[4],  op[5],  op[1]}, { null,  null,  op[2]}};	
			grid=gr;
			calculateDimension(gr);
		}
		
		void drawConnections() {
			super.connect(op[0], op[1],op[2]);
			super.connect(op[3], op[5]);
			super.connect(op[3], op[4]);
			super.sumline(op[3], op[0]); // summary
			super.setFeedback(op[2],op[2],true); // feedback
		}
	}
	
	private class Alg11 extends Algo {
	
		void init() {
			GAPX = 40;
			GAPY = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = {  { null,  op[3],  op[0]}, { op[4],  op[5],  op[1]}, { null,  null,  op[2]}};	
			grid=gr;
			calculateDimension(gr);
		}
		void drawConnections() {
			super.connect(op[0], op[1], op[2]);
			super.connect(op[3], op[5]);
			super.connect(op[3], op[4]);
			super.sumline(op[3], op[0]); // summary
			super.setFeedback(op[5],op[5],true); // feedback
		}
	}

	private class Alg12 extends Algo {

		void init() {
			GAPX = 40;
			GAPY = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			// Box 3 fans out to 4, 5 and 6 on the row above it through three separate connect
			// calls.
			AlgoNode[][] gr = {  {null, op[2], null,  op[0]}, { op[3],  op[4],  op[5],  op[1]}};	
			grid=gr;
			calculateDimension(gr);
		}
		void drawConnections() {
			super.connect(op[2], op[3]);
			super.connect(op[2], op[4]);
			super.connect(op[2], op[5]);
			super.connect(op[0], op[1]);
			super.sumline(op[2], op[0]); // summary
			super.setFeedback(op[1],op[1],true); // feedback
		}
	}

	private class Alg13 extends Algo {

		void init() {
			GAPX = 40;
			GAPY = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = {  {null, op[2], null,  op[0]}, { op[3],  op[4],  op[5],  op[1]}};	
			grid=gr;
			calculateDimension(gr);
		}
		void drawConnections() {
			super.connect(op[2], op[3]);
			super.connect(op[2], op[4]);
			super.connect(op[2], op[5]);
			super.connect(op[0], op[1]);
			super.sumline(op[2], op[0]); // summary
			super.setFeedback(op[5],op[5],true,-21); // feedback
		}
	}
	
	private class Alg14 extends Algo {

		void init() {
			GAPX = 40;
			GAPY = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = {  { op[0], null, op[2]}, { op[1],  null,  op[3]}, { null,  op[4], op[5]}};	
			grid=gr;
			calculateDimension(gr);				
		}
		void drawConnections() {
			super.connect(op[0], op[1]);
			super.connect(op[2], op[3],op[5]);
			super.connect(op[3], op[4]);
			super.sumline(op[0], op[2]); // summary
			super.setFeedback(op[5],op[5],true); // feedback
		}
	}
	
	private class Alg15 extends Algo {
		
		void init() {
			GAPX = 40;
			GAPY = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = {  { op[0], null, op[2]}, { op[1],  null,  op[3]}, { null,  op[4], op[5]}};	
			grid=gr;
			calculateDimension(gr);				
		}
		void drawConnections() {
			super.connect(op[0], op[1]);
			super.connect(op[2], op[3],op[5]);
			super.connect(op[3], op[4]);
			super.sumline(op[0], op[2]); // summary
			super.setFeedback(op[1],op[1],true); // feedback
		}
	}
	
	private class Alg16 extends Algo {
	
		void init() {
			GAPX = 40;
			GAPY = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			// Box 1 is alone on the bottom row, so there is nothing for sumline to join.
			AlgoNode[][] gr = { { null,  op[0], null}, { op[1], op[2],  op[4]}, { null,  op[3], op[5]}	};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
			// From 1 in column 1 to 2 in column 0, b lies to the left, so the line runs from 1's
			// top-left corner to 2's bottom-right corner.
			super.connect(op[0], op[1]);
			super.connect(op[0], op[2],op[3]);
			super.connect(op[0], op[4]);
			super.connect(op[4], op[5]);
			super.setFeedback(op[5],op[5],true); // feedback
		}
	}
	
	private class Alg17 extends Algo {

		void init() {
			GAPX = 40;
			GAPY = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { { null,  op[0], null}, { op[1], op[2],  op[4]}, { null,  op[3], op[5]}	};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
			super.connect(op[0], op[1]);
			super.connect(op[0], op[2],op[3]);
			super.connect(op[0], op[4]);
			super.connect(op[4], op[5]);
			// A left loop with offset 22: the lower line starts at x + 34, right of box 2, and
			// runs to x - 8.
			super.setFeedback(op[1],op[1],false,22); // feedback
		}
	}


	private class Alg18 extends Algo {

			void init() {
				// This layout uses gaps of 50 in both directions.
				GAPX = 50;
				GAPY = 50;
				for (int i = 0; i < op.length; i++) {
					op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
				}

				AlgoNode[][] gr = { { null,  op[0], null}, { op[1], op[2],  op[3]}, { null,  null, op[4]},  {null, null, op[5]}	};
			grid=gr;
			calculateDimension(gr);
			}

			void drawConnections() {
				super.connect(op[0], op[1]);
				super.connect(op[0], op[2]);
				super.connect(op[0], op[3],op[4],op[5]);
				super.setFeedback(op[2],op[2],true); // feedback
			}
	}

	private class Alg19 extends Algo {

		void init() {
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			// Boxes 4 and 5 both join box 6, which stands one row higher under box 4.
			AlgoNode[][] gr = { { op[0], op[3],op[4]}, { op[1],  op[5], null}, { op[2],  null,  null }}	;
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
			super.connect(op[0], op[1],op[2]); 
            super.connect(op[3], op[5]);  
            super.connect(op[4], op[5]); 
			super.sumline(op[0], op[3],op[4]);
			super.setFeedback(op[5],op[5], false); // feedback
		}
	}
	
	private class Alg20 extends Algo {

		void init() {
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { { op[0], op[1], null, op[3]}, { op[2],  null, op[4], op[5]}	};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
            super.connect(op[0], op[2]); 
            super.connect(op[1], op[2]); 
            super.connect(op[3], op[4]); 
            super.connect(op[3], op[5]); 
			super.sumline(op[0], op[1],op[3]);
			super.setFeedback(op[2],op[2], false); // feedback
		}
	}
	
	private class Alg21 extends Algo {

		void init() {
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = {  {op[0], op[1], op[3], op[4]}, { op[2],  null,op[5], null}};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
            super.connect(op[0], op[2]); 
            super.connect(op[1], op[2]); 
            super.connect(op[3], op[5]); 
            super.connect(op[4], op[5]); 
			super.sumline(op[0], op[1],op[3],op[4]);
			super.setFeedback(op[2],op[2], false); // feedback
		}
	}
	
	private class Alg22 extends Algo {

		void init() {
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { {op[0], op[2], op[3], op[4]}, { op[1],  null,op[5], null}	};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
            super.connect(op[0], op[1]); 
            super.connect(op[2], op[5]); 
            super.connect(op[3], op[5]); 
            super.connect(op[4], op[5]); 
			super.sumline(op[0], op[2],op[3],op[4]);
			// Offset 19 with a right loop makes the line under box 6 run only from x + 31 to x +
			// 32.
			super.setFeedback(op[5],op[5], true,19); // feedback
		}
	}

	private class Alg23 extends Algo {

		void init() {
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = {{ op[0], op[1],op[3], op[4]},{ null,  op[2], op[5], null}};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
            super.connect(op[1], op[2]);
            super.connect(op[3], op[5]); 
            super.connect(op[4], op[5]); 
			super.sumline(op[0], op[1],op[3],op[4]);
			super.setFeedback(op[5],op[5], false); // feedback
		}
	}
	
	private class Alg24 extends Algo {

		void init() {
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = {{ op[0], op[1], op[2],op[3], op[4]},{ null,  null, null, op[5], null}};	
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
            super.connect(op[2], op[5]); 
            super.connect(op[3], op[5]); 
            super.connect(op[4], op[5]); 
			super.sumline(op[0], op[1],op[2],op[3],op[4]);
			super.setFeedback(op[5],op[5], true,19); // feedback
		}
	}
	
	private class Alg25 extends Algo {

		void init() {
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = {{ op[0], op[1], op[2],op[3], op[4]},{ null,  null, null, op[5], null}};	
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
            super.connect(op[3], op[5]); 
            super.connect(op[4], op[5]); 
			super.sumline(op[0], op[1],op[2],op[3],op[4]);
			super.setFeedback(op[5],op[5], false); // feedback
		}
	}
	
	private class Alg26 extends Algo {
		
		void init() {
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = {{ op[0], op[1], null,op[3]},{ null,  op[2], op[4],op[5]}};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
            super.connect(op[1], op[2]); 
            super.connect(op[3], op[4]); 
            super.connect(op[3], op[5]); 
			super.sumline(op[0], op[1],op[3]);
			super.setFeedback(op[5],op[5], true); // feedback
		}
	}
	
	private class Alg27 extends Algo {
	
		void init() {
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = {{ op[0], op[1], null,op[3]},{ null,  op[2], op[4],op[5]}};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
            super.connect(op[1], op[2]); 
            super.connect(op[3], op[4]); 
            super.connect(op[3], op[5]); 
			super.sumline(op[0], op[1],op[3]);
			super.setFeedback(op[2],op[2], true); // feedback
		}
	}
	
	private class Alg28 extends Algo {

		void init() {
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { { op[0], op[2],  op[5]}, { op[1], op[3],  null},  { null, op[4],  null} };
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
            super.connect(op[0], op[1]); 
            super.connect(op[2], op[3], op[4]); 
            // With only one box this call draws nothing; box 6 is only joined through sumline.
            super.connect(op[5]); 
			super.sumline(op[0], op[2],op[5]);
			super.setFeedback(op[4],op[4], true); // feedback
		}
	}

	private class Alg29 extends Algo {

		void init() {
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { { op[0], op[1], op[2],op[4]}, { null,  null, op[3],op[5]} };
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
            super.connect(op[2], op[3]); 
            super.connect(op[4], op[5]); 
			super.sumline(op[0], op[1],op[2],op[4]);
			super.setFeedback(op[5],op[5], true); // feedback
		}
	}
	
	private class Alg30 extends Algo {
		
		void init() {
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { { op[0], op[1], op[2],op[5]}, { null,  null, op[3],null}, { null,  null, op[4], null} };
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
            super.connect(op[2], op[3],op[4]); 
			super.sumline(op[0], op[1],op[2],op[5]); 
			super.setFeedback(op[4],op[4], true); // feedback
		}
	}

	private class Alg31 extends Algo {

		void init() {
			GAPX = 40;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { { op[0], op[1], op[2],op[3],op[4]}, { null,  null, null, null, op[5]} };
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
            super.connect(op[4], op[5]); 
			super.sumline(op[0], op[1],op[2],op[3],op[4]);
			super.setFeedback(op[5],op[5], true); // feedback
		}
	}
	
	private class Alg32 extends Algo {

		void init() {
			// Six columns on a single row use the narrowest gap, 35 px.
			GAPX = 35;
			for (int i = 0; i < op.length; i++) {
				op[i] = new AlgoNode(i, String.valueOf(i + 1), SIZE, SIZE, OPCOLOR);
			}

			AlgoNode[][] gr = { { op[0], op[1], op[2],op[3], op[4], op[5]}};
		grid=gr;
		calculateDimension(gr);
		}

		void drawConnections() {
			// Every box stands on the single row and is joined by sumline; the loop is drawn
			// around box 6.
			super.sumline(op[0], op[1],op[2],op[3],op[4],op[5]);
			super.setFeedback(op[5],op[5], true); // feedback
		}
	}
}

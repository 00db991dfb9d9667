/*
 * Draws a box with an optional label onto a Graphics given by the caller, in a rounded, raised,
 * sunken or left-to-right graded style, and hit-tests mouse events against its bounds. Every
 * instance is registered in a static list, through which setAllTriggers resets the public trigger
 * flag that itsMe sets on a hit. The position starts at 0,0 and changes through move.
 */
package pieces;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.LinkedList;

public class BoxDrawer implements VoiceEdControlElement{

	public enum Boxtype {
		relief_in, relief_out, blank, gradient
	};
	
	public final static Boxtype DEFAULTBXTYPE = Boxtype.blank;
	
	private int x, y, width, height;
	private String label  = null;
	private Color color = Color.decode("#0099FF");
	private Color gradientStartColor = Color.gray;
	private Color label_cl = Color.white;
	private int gradientOffset=0;
	private Color frame_cl = Color.black;
	public boolean trigger = false;
	private int round_edge = 6;
	/**
	 * Every constructor adds to this list and this class never removes from it, so the static
	 * methods reach all boxes ever built.
	 */
	private static Collection<BoxDrawer> allBoxes = new LinkedList<>();
	private Boxtype boxtype = DEFAULTBXTYPE;
	
	
	public int getRound_edge() {
		return round_edge;
	}


	public void setRound_edge(int round_edge) {
		this.round_edge = round_edge;
	}


	public BoxDrawer(int width, int height){
		setX(x); setY(y); setWidth(width); setHeight(height);
		allBoxes.add(this);
	}

	public BoxDrawer(String label, int width, int height){
		this(width, height);
		this.label = label;
	}
	
	public BoxDrawer(int width, int height, Color color){
		this(width, height);
		this.color = color;
	}
	
	public BoxDrawer(String label, int width, int height, Color bkColor){
		this(width, height);
		this.color = bkColor;
		this.label = label;
	}
	
	public BoxDrawer(String label, int width, int height, Color bkColor, Color frameCl, Color labelCl){
		this(width, height);
		this.color = bkColor;
		this.label_cl = labelCl;
		this.frame_cl = frameCl;
		this.label = label;
	}

	public static void setAllTriggers(boolean tf){
		for(BoxDrawer b:allBoxes){
			b.trigger = tf;
		}
	}
	
	public static BoxDrawer[] getAllLittleBoxes(){
		return allBoxes.toArray(new BoxDrawer[0]);
	}
	
	public void setColor(Color cl){
		this.color = cl;
	}

	public void setLabelColor(Color cl){
		this.label_cl = cl;
	}
	
	public void setFrameColor(Color cl){
		this.frame_cl = cl;
	}

	public void setBoxtype(Boxtype bx){
		this.boxtype = bx;
	}
	
	public void setText(String text){
		this.label = text;
	}
	
	/**
	 * Bounds are exclusive: for a box at 10,10 sized 20x20, only x and y in 11..29 hit. A miss
	 * leaves trigger as it was rather than clearing it.
	 */
	public boolean itsMe(MouseEvent me){
		int X = me.getX();
		int Y = me.getY();
		if (
				(X > getX()) && (X < getX()+getWidth())
				&&
				(Y > getY()) && (Y < getY()+getHeight())
				){
			trigger = true;
			return true;
		}
		
		return false;
	}
	
	
	public void paint(Graphics g){

		// The fill color is set here for every style, because the relief and blank styles paint
		// with the current color.
		g.setColor(color);
		if (boxtype == Boxtype.relief_in || boxtype == Boxtype.relief_out){
			relief(g);
		}
		
		if (boxtype == Boxtype.blank){
			blank(g);
		}
		if (boxtype == Boxtype.gradient){
			gradient(g);
		}
		
		
		if ( label != null ){
			g.setColor(label_cl);
			// The offsets roughly center a short label: for a box at 0,0 sized 40x20, the text
			// baseline starts at 18,14.
			g.drawString(label, x+width/2 - 2, y+height/2 + 4);
		}
		
		
	}
	
	private void blank(Graphics g){
		g.fillRoundRect(getX(), getY(), getWidth(), getHeight(), round_edge, round_edge);
		g.setColor(frame_cl);
		g.drawRoundRect(getX(), getY(), getWidth(), getHeight(), round_edge, round_edge);
	}
	
	private void relief(Graphics g){
		// Raised for relief_out and sunken for relief_in; round_edge and frame_cl play no part in
		// this style.
		if (boxtype == Boxtype.relief_out) g.fill3DRect(getX(), getY(), getWidth(), getHeight(), true);
		else g.fill3DRect(getX(), getY(), getWidth(), getHeight(), false);
	}
	
	private void gradient (Graphics g){
		Graphics2D g2d = (Graphics2D)g;
		
		// The gradient runs along the vertical middle, and GradientPaint keeps gradientStartColor
		// solid left of the offset: with x 0, width 100 and offset 20, the box is plain start
		// color up to 20 and blends to color at 100.
		GradientPaint gp = new GradientPaint(
				getX()+gradientOffset, getY()+getHeight()/2,
				gradientStartColor,
				getX()+getWidth(), getY()+getHeight()/2,
				color
				);

		g2d.setPaint(gp);

		g.fillRoundRect(getX(), getY(), getWidth(), getHeight(), round_edge, round_edge);
		g.setColor(frame_cl);
		g.drawRoundRect(getX(), getY(), getWidth(), getHeight(), round_edge, round_edge);
		
	}
	
	public void setGradientOffset(int gradientOffset) {
		this.gradientOffset = gradientOffset;
	}

	public void setGradientStartColor(Color gradientStartColor) {
		this.gradientStartColor = gradientStartColor;
	}

	public void move(int x, int y){
		setX(x); setY(y);
	}
	
	public void setHeight(int height) {
		this.height = height;
	}


	public int getHeight() {
		return height;
	}


	public void setWidth(int width) {
		this.width = width;
	}


	public int getWidth() {
		return width;
	}


	public void setY(int y) {
		this.y = y;
	}


	public int getY() {
		return y;
	}


	public void setX(int x) {
		this.x = x;
	}


	public int getX() {
		return x;
	}
	
}

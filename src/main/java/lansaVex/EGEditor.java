/*
 * Lets the user edit one four-stage envelope by dragging four EGNode handles across four equal
 * columns; it edits either the voice's pitch envelope or one operator's. Each drag moves the
 * matching nodes, which write rate and level into the voice, and each move is reported to the
 * panel's property change listeners. The mouse release reports once more, records this editor as
 * the last changed object and rolls the undo buffers. Painting reads positions back from the
 * voice, so values set elsewhere show on the next repaint.
 */
package lansaVex;

import components.Undoable;

import dx7.Voice;

import general.Debug;
import general.Setup;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import pieces.BoxDrawer;
import pieces.ParameterSlider;

public class EGEditor extends JPanel  implements Undoable<Integer>{
	private Graphics2D g;
	private static final Color CONNECTION_COLOR = Color.BLUE;
	/**
	 * Values from before the latest completed edit, in rate/level pair layout; entries stay null
	 * until the first release or setValues.
	 */
	private Integer[] old_values = new Integer[8]; 
	private Integer[] buffer_values = new Integer[8];
	private EGNode[] node;
	String label;

	EGEditor(Voice voice,EGNode.Typ typ,int opId){
		Debug.print("initalisiere EGEditor...");
    	if(typ==EGNode.Typ.Pitch){
    		label = voice.toString()+" Pitch EG";
    	}else{
    		label = voice.toString()+" Operator "+opId +" EG"; 
    	}
    	node = new EGNode[4];
	   	for (int i =0;i<node.length;i++){
	   		node[i] = new EGNode(this,voice,typ,i,opId);
	   	}

	   	
	   	this.addMouseMotionListener(new MouseMotionAdapter(){public void mouseDragged(MouseEvent e){drag(e);}});
	   this.addMouseListener(new MouseAdapter(){
		
		// The buffers roll before listeners hear of the release, so a listener calling
		// getOldValues gets the values from before this drag.
		public void mouseReleased(MouseEvent e) {
	   		BoxDrawer.setAllTriggers(false);
	   		updateLastChangedParameter();
			refreshOldValueBuffer();
			updateListener(null);
		}});
	   
	   // buffer layout: rate/level pairs, one per node
	   for (int i =0;i<old_values.length;i+=2) {
		   buffer_values[i]=node[i/2].getEGRate();
		   buffer_values[i+1]=node[i/2].getEGLevel();
	   }
	   
		Debug.println("fertig");
	}
	private void updateLastChangedParameter(){LastChange.objekt = this;}
	
	/**
	 * A node event carries that node's "rate:level" text as name and marks a press; the null case
	 * has no name, node[0] as old value and marks a release.
	 */
	protected void updateListener(EGNode n){
		if (n == null) for(PropertyChangeListener pr:getPropertyChangeListeners()) pr.propertyChange(new PropertyChangeEvent(this,null,node[0],ParameterSlider.stats.mouse_released));
	 	else for(PropertyChangeListener pr:getPropertyChangeListeners()) pr.propertyChange(new PropertyChangeEvent(this,n.getCurrentParameter(EGNode.RL.Rate).toString()+":"+n.getCurrentParameter(EGNode.RL.Level).toString(),n,ParameterSlider.stats.mouse_pressed));
	}
	
	private void drawGrid(){
		int div = getDiv();
		int i = 0;
		// After the loop i is the first multiple of div not below the width, so one more fan ends
		// there; width 400 gives fans ending at 100, 200, 300 and 400.
		for (i=div;div>0&&i<getWidth();i+=div){
			g.setColor(Color.red);
			g.drawLine(i,0,i,getHeight());
			drawExpgrid(i);
		}
		drawExpgrid(i);
		g.setColor(Color.decode("#9B907D"));
		for (div=getHeight()/5,i=0;div>0&&i<getHeight();i+=div){
			g.drawLine(0,i,getWidth(),i);
		}

	}
	
	/**
	 * Eight lines at offsets floor(e^(k-1)*div) left of ende for k from -3 to 0.5, bunching toward
	 * ende; with div 100, k 0 gives offset 36 and k 0.5 gives 60.
	 */
	private void drawExpgrid(int ende){
		int div = getDiv();
		double b = 1;
		double maxe = Math.exp(b);
		g.setColor(Color.decode("#B5AD9F"));
		int x = 0;
			for (double i = -3;i<b;i+=0.5){
			x = ende - (int)Math.floor(Math.exp(i)*(div/maxe));
			g.drawLine(x, 0,x,getHeight());
		}
	}
	
	private void thickLine(){g.setStroke(new BasicStroke(2));}
	private void thinLine(){g.setStroke(new BasicStroke(1));}
	/**
	 * off moves from a node's corner to its centre; the first segment starts at the left edge at
	 * the last node's height.
	 */
	private void connectNodes(){int off = EGNode.SIZE/2;
		thickLine();
		g.setColor(CONNECTION_COLOR);
		g.drawLine(0,node[3].getY() + off,node[0].getX()+off,node[0].getY() + off);
		for (int i = 0;i<node.length-1;i++){
			g.drawLine(node[i].getX() + off,node[i].getY() + off,node[i+1].getX() + off,node[i+1].getY() + off);
		}
		g.drawLine(node[node.length-1].getX() + off,node[node.length-1].getY() + off,getWidth(),node[node.length-1].getY() + off);
		thinLine();
	}
	private void drag(MouseEvent arg){
		for(EGNode n:node) if(n.itsMe(arg)||n.trigger){
			n.move(arg.getX()+3,arg.getY()-EGNode.SIZE/2);
			updateListener(n);
			repaint();
		}
	}
	/**
	 * Positions are refreshed first so the lines match the voice; g is kept because the drawing
	 * helpers use that field and so work only during a paint.
	 */
	protected void paintComponent(Graphics g){
		Debug.println("EGEDITOR.paintComponent()");
		super.paintComponent(g);
		for(EGNode n:node) n.refresh();
		this.g = (Graphics2D)g;
		if (Setup.blur) this.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		drawGrid();
		connectNodes();
		for(EGNode n:node) n.paint(this.g);
	}
	public int getDiv(){
		return (getWidth()/4);
	}
	public Integer[] getOldValues(){
		Integer[] buf = new Integer[old_values.length];
		for (int i =0;i<old_values.length;i++) buf[i]=old_values[i];
		return buf;
	}
	public Integer[] getValues(){
		Integer[] buf = new Integer[old_values.length];
		for (int i =0;i<old_values.length;i+=2){
			buf[i] = node[i/2].getEGRate();
			buf[i+1] = node[i/2].getEGLevel();
		}
		return buf;
	}
	public void setValues(Integer[] value){
		for (int i =0;i<old_values.length;i+=2){ 
			node[i/2].setEGRate(value[i]);
			node[i/2].setEGLevel(value[i+1]);
		}
		refreshOldValueBuffer();
		repaint();
	}
	/**
	 * A rate of 50 before a drag and 70 after leaves old_values at 50 and buffer_values at 70.
	 */
	private void refreshOldValueBuffer(){
		for(int i =0;i<old_values.length;i++) old_values[i]=buffer_values[i];
		for (int i =0;i<old_values.length;i+=2) {
			buffer_values[i]=node[i/2].getEGRate();
			buffer_values[i+1]=node[i/2].getEGLevel();
		}
	}
	public String toString(){return label;}
}

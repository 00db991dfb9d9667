/*
 * Replaces JSlider's drawing and input with a vertical fader: a rail line and a 3D knob whose
 * height follows an int value kept in this class, not in the JSlider model. Drags, presses and
 * wheel turns change that value and then notify listeners held in a private list, passing the
 * value as the ChangeEvent source.
 */
package pieces;

import general.Setup;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DX7Slider extends JSlider implements VoiceEdControlElement {
	private int value, min, max;
	private boolean trigger;
	
	private static final int KNOB_HEIGHT=20, KNOB_WIDTH=50;
	private Collection<ChangeListener> listeners = new LinkedList<>();
	
	
	/**
	 * Package-private; ParameterSlider builds one when it is given the orientation -99.
	 */
	DX7Slider(int min, int max, int value){
		this.min = min;
		this.max = max;
		this.value = value;
		
		addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent me){ _mouseClicked(me); }
			public void mousePressed(MouseEvent me){ _mousePressed(me); }
			public void mouseReleased(MouseEvent me){ _mouseReleased(me); }

		});
		
		addMouseMotionListener(new MouseMotionListener(){
			public void mouseDragged(MouseEvent me){ _mouseDragged(me); }
			public void mouseMoved(MouseEvent me){}
		});
		
		addMouseWheelListener(new MouseWheelListener(){
			public void mouseWheelMoved(MouseWheelEvent mwe){ _mouseWheelMoved(mwe); }
		});
		
	}
		
	public void paintComponent(Graphics g){
		
		Graphics2D g2 = (Graphics2D) g;
		if ( Setup.blur ) g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON
				);
		g.clearRect(0,0, getWidth(), getHeight());
		paintRail(g);
		paintKnob(g);
	}

	private void paintKnob(Graphics g) {
		int y = translateKnobPos();
		int x = getWidth()/2 - ( KNOB_WIDTH / 2);		
		g.drawRect(x, y, KNOB_WIDTH, KNOB_HEIGHT);
		
		g.setColor(Color.decode("#444032"));
		g.fill3DRect(x+1, y+1, KNOB_WIDTH-1, KNOB_HEIGHT-1, true);
		
		g.setColor(Color.white);
		
		g.setColor(Color.decode("#FAF7E6"));
		g.drawLine(x, y + KNOB_HEIGHT/2, x + KNOB_WIDTH, y + KNOB_HEIGHT/2);
		
	}

	private int translateKnobPos(){
		int y =  getHeight() - 
					( (int) Math.ceil( ((double) (getHeight() - KNOB_HEIGHT) / (max-min) ) * value));
		return y - KNOB_HEIGHT;
	}
	
	private int yPos2Value(int ypos){
		int m = max-min, h = getHeight()-KNOB_HEIGHT;
		// Inverse of translateKnobPos: with height 220 and max 500, a y of 100 gives
		// (200-100)*500/200 = 250. Pointer positions above or below the travel give values outside
		// 0..max.
		return (int) Math.ceil(  (double) ((getHeight() - KNOB_HEIGHT - ypos) * m) / h );
	}
	
	private void paintRail(Graphics g){
		g.setColor(Color.black);
		int x = getWidth() / 2; 
		g.drawLine(x, 0, x, getHeight());
	}

	public int getValue(){
		return value;
	}
	
	public void setValue(int value){
		// Out-of-range values are dropped without notice, so a drag past either end leaves the
		// knob where it was.
		if (value > max || value < 0) return;
		this.value = value;
	}

	private void _mouseClicked(MouseEvent me) {
	}


	protected void _mouseReleased(MouseEvent me) {
		trigger = false;
	}

	protected void _mousePressed(MouseEvent me) {		
		if (mouseHitsKnob(me))
			trigger = true;
		// Listeners are notified on every press, whether or not the knob was hit.
		updateListener();				
	}

	protected void _mouseWheelMoved(MouseWheelEvent mwe) {
		// Negative rotation steps up by one, stopping at max; the other direction steps down by
		// one, stopping at 0.
		if (mwe.getWheelRotation() < 0){
			if ( value < max )
				value++;
		} else {
			if ( value > 0 )
				value--;
		}		
		repaint();
		updateListener();
	}
	
	protected void _mouseDragged(MouseEvent me) {
		setValue(yPos2Value(me.getY()));
		updateListener();
		repaint();
	}
	
	private boolean mouseHitsKnob(MouseEvent me){
		int y = translateKnobPos();
		int x = getWidth()/2 - ( KNOB_WIDTH / 2);		
		if ( ( me.getX() > x )
				&& ( me.getX() < x + KNOB_WIDTH )
				&& ( me.getY() > y )
				&& ( me.getY() < y + KNOB_HEIGHT )
				) return true;
		return false;
	}

	public void addChangeListener(ChangeListener cl){
		listeners.add(cl);
	}
	
	private void updateListener(){
		for(ChangeListener c:listeners){
			// The event source is the boxed value, so listeners read the new value through
			// getSource.
			c.stateChanged(new ChangeEvent(value));
		}
	}

	
	public static void main(String[] args) {
			
		JFrame fr = new JFrame();
		fr.setBounds(100,100,110,250);
		DX7Slider dxs = new DX7Slider(0, 500, 250);
		dxs.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				System.out.println(e.getSource());
				
			}
		});
		fr.add(dxs);
		fr.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		fr.setVisible(true);
			
	}

	
	
}

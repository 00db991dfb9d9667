/*
 * Shows a borderless, always-on-top about window in which HTML credits in a JEditorPane sit over a
 * 9 by 9 grid of coloured tiles. A low-priority thread started by the constructor recolours one
 * random tile every 100 ms and repaints. A click closes the window through kill, except while the
 * pointer is over a link, which opens in the desktop browser instead. Closing clears walk and
 * joins the thread, so the animation stops with the window.
 */
package components;

import general.Setup;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import pieces.BoxDrawer;

public class AboutBox extends JWindow implements Runnable{
	/**
	 * The window is 360 by 280 pixels, while the tile grid is 9 times 40 = 360 square, so it fills
	 * the width and its lower 80 pixels fall outside the window.
	 */
	private static final int XWIDTH=180*2;
	private static final int YHEIGHT=140*2;
	/**
	 * Used both as the text border and as the inset of the translucent layer, so both frame the
	 * same area.
	 */
	private static final int PADDING=25;
	/**
	 * Read by run in its loop; only windowClosed clears it.
	 */
	private boolean walk=true;
	private BoxDrawer lb[][];
	private boolean dying=false;
	public static String P(String content)
	{
		return "<p style='font-family: monospace'>"+content+"</p>";
	}
	
	private  class AboutGraphic extends JPanel{
		
		private static final int anzX=40;
		private static final int anzY=30;
		/**
		 * True while the pointer is over a link, so a click that opens the link does not also
		 * close the window.
		 */
		private boolean doNotKill=false;

		AboutGraphic()
		{
			initBackground();
			JEditorPane text=new JEditorPane("text/html","");
			
			
			Border border = BorderFactory.createEmptyBorder(PADDING,PADDING,PADDING,PADDING);
			text.setBorder(border);
			
			int width=100;
			int height=200;
			text.setBounds(new Rectangle(0,0,width,height));
			
			text.setText(CreateText());
			text.setAlignmentY(0.5f);
			// Together with setOpaque(false), this lets the painted tiles show through behind the
			// text.
			text.setBackground(null);
			text.setEditable(false);
			text.addHyperlinkListener(new HyperlinkListener() {
	            @Override
	            public void hyperlinkUpdate(HyperlinkEvent e) {
	                if (e.getEventType() == HyperlinkEvent.EventType.ENTERED)
	                {
	                	doNotKill=true;
	                } else if (e.getEventType() == HyperlinkEvent.EventType.EXITED)
	                {
	                	doNotKill=false;
	                } else if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				      // Any failure to open the browser, such as when desktop browsing is
				      // unsupported, is swallowed, and the window stays open.
				      try{
				    	  Desktop.getDesktop().browse(e.getURL().toURI());
				      }catch(Exception ex)
				      {
				    	  // ignore
				      }
	              
	                }
	            }

	        });
			text.addMouseListener(new MouseAdapter(){
				@Override
				public void mouseClicked(MouseEvent e) {
					if(!doNotKill)
					kill();
				}
			});
			text.setOpaque(false);
			add(text);
		}
		
		/**
		 * 
		 * @return Die Text nachricht
		 */
		private String CreateText()
		{
			return
					P("<center style='font-family:monospace;'><b><u>Herr Mueller 1.01</u></b></center>"+P("Written by Alex Sample.<br>External libs:")+ 
						P(CheckImpl("calviRo.impl.uni.Midi")+"RWMidi by <a href='https://github.com/wesen/rwmidi'>Ruinwesen<a/><br>"+
										CheckImpl("calviRo.impl.mac.Midi")+"mmj by <a href='http://www.humatic.de/htools/mmj.htm'>Humatic</a><br>"+
										"looks-2.2.1 by <a href='http://www.jgoodies.com'>JGoodies</a>")) +
										P("<br><div align='right'>(c)2015 <a href='http://www.sample-vendor.example'>SampleVendor</a></div>");
		}
		private String CheckImpl(String url)
		{
			// Marks the MIDI implementation named in Setup.MidiImpl with a leading ">" entity; any
			// other name gets an empty prefix.
			if(url.compareTo(Setup.MidiImpl)==0)
				return "&gt;";
			else
				return "";
		}
		@Override
		public void paintComponent(Graphics g)
		{
			
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			
			  // Tiles are painted first, then a white layer at 70% opacity over the area inside
			  // PADDING, so the text reads on a pale field. For the full window that area starts
			  // at 25,25 and is 310 by 230.
			  for(BoxDrawer[] row:lb) 
				  for(BoxDrawer l:row)
			  	  if(l != null){
			  		l.paint(g2);
			  	  }
			  
				Rectangle bounds=new Rectangle(getSize());
			    bounds.grow(-PADDING, -PADDING);
				Color bg=new Color(1f,1f,1f,0.7f);
				g.setColor(bg);
				g.fillRect(bounds.x,bounds.y,bounds.width,bounds.height);
				g.setColor(Color.BLACK);
			  
			  
		}
		/**
		 * 
		 * @return eine zufällige Farbe
		 */
		public Color randomColor()
		  {
			  // nextInt(255) yields 0 to 254 per channel, so 255 never appears. Each value becomes
			  // two hex digits (for example, 10 gives "0a") before Color.decode parses "#rrggbb".
			  Random rd = new Random();
			  String r=String.format("%02x", rd.nextInt(255));
			  String g=String.format("%02x", rd.nextInt(255));
			  String b=String.format("%02x", rd.nextInt(255));
			  return Color.decode("#"+r+g+b);
		  }
		  /**
		   * initialisiert den Hintergrund
		   */
		  private void initBackground()
		  {
			  lb = new BoxDrawer[9][9];
			  for(int x=0;x<lb.length;x++)
				  for(int y=0;y<lb[x].length;y++)
				  {
					  // Each tile is 40 by 40 and is moved to x*40, y*40, so the grid starts at
					  // the window's top-left corner.
					  lb[x][y] = new BoxDrawer(AboutGraphic.anzX,AboutGraphic.anzX,randomColor());
				  	  lb[x][y].setBoxtype(BoxDrawer.Boxtype.relief_out);
				  	  lb[x][y].move(x*AboutGraphic.anzX,y*AboutGraphic.anzX);
				  }
		  }
	}
	/**
	 * Initialized before the constructor body runs, so lb exists before the refresh thread starts
	 * reading it.
	 */
	private AboutGraphic jp=new  AboutGraphic();

	/**
	 * 
	 * @param parent
	 * 	Das Parentfenster
	 * @param x
	 *  Position X
	 * @param y
	 *  Position Y
	 * @param ms
	 *  nicht verwendet
	 */
	public AboutBox(Window parent,int x,int y,long ms)
	{
		super(parent);
		add(jp);
		setAlwaysOnTop(true);
		jp.setBorder(BorderFactory.createLineBorder(Color.black));
		setBounds(x,y,XWIDTH, YHEIGHT);
		setVisible(true);
		Thread refreshThread=new Thread(this);
		refreshThread.setPriority(Thread.MIN_PRIORITY);
		refreshThread.start();
		super.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e) {
				kill();
			}
		});
		super.addWindowListener(new WindowListener(){

			@Override
			public void windowActivated(WindowEvent event) {}

			@Override
			public void windowClosed(WindowEvent event) {
				// The dispose in kill fires this event; clearing walk ends run's loop, and join
				// waits for the current sleep of up to 100 ms to finish.
				walk=false;
				try {
					refreshThread.join();
				} catch (InterruptedException e) { throw new Error("refreshThread.join() failed."); } 
			}

			@Override
			public void windowClosing(WindowEvent event) { }

			@Override
			public void windowDeactivated(WindowEvent event) { }

			@Override
			public void windowDeiconified(WindowEvent event) {}

			@Override
			public void windowIconified(WindowEvent event) {  }

			@Override
			public void windowOpened(WindowEvent event) {}
			
		});
	}
	/**
	 * animiert den Hintergrund 
	 */
	@Override
	public void run() {
		while(walk)
		{
				int x,y;
			 x=new Random().nextInt(lb.length);
			 y=new Random().nextInt(lb[x].length);
			 lb[x][y].setColor(jp.randomColor());
			 jp.repaint();
			 waitFor(100);
		}
		dying=true;
	}
	/**
	 * Schliesst das Fenster
	 * @return die Erfolg
	 */
	public boolean kill()
	{
		// Disposing triggers windowClosed, which stops the refresh thread; the result is always
		// true.
		this.dispose();
		return true;
	}
	public Window getWindow()
	{
		return this;
	}
	/**
	 * macht das Fenster sichtbar oder versteckt es 
	 * @param b false = versteckt das Fenster true=macht das Fenster sichtbar
	 */
	public void setVisibleX(boolean b)
	 {
		 //Fenster neu zeichnen
		  update(getGraphics());
		  super.setVisible(b);
	 }
	 /**
	  * wartet die angegebene Zeit
	  * @param ms = milisecounden
	  */
	 public static void waitFor(long ms)
		{
	    	try {
				// An interruption is printed and ends the wait early.
				Thread.sleep(ms);
			}                                      
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	 public static void main(String args[])
	 {
		 // Centres the window: half the screen size minus half the window size gives its top-left
		 // corner.
		 Dimension  screensize = Toolkit.getDefaultToolkit().getScreenSize();
		 new AboutBox(null,screensize.width/2-XWIDTH/2,screensize.height/2-YHEIGHT/2,10000);
	 }
}

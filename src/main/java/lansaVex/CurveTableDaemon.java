package lansaVex;

import general.Debug;
import general.Setup;

import java.awt.Toolkit;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import module.Osciable;

import pieces.Jack;

/**
 * Background thread that fills tbl with one y pixel per x column. Each time pause is cleared it
 * runs one pass and repaints vather; the first daemon to see it hands the pass on to every daemon
 * and sets pause again.
 */
public class CurveTableDaemon extends Thread{
	private static int max;
	private int end;
	private int[] tbl;
	private Oscilloscope vather;
	private Osciable osc;
	private Jack jk;
	private boolean kill = false;
	/**
	 * Static, so it is shared by every daemon; clearing it starts a pass in all of them.
	 */
	public static volatile boolean pause = true;
	private static volatile boolean paused = false;
	/**
	 * set for each daemon when a pass is requested, cleared when its pass starts
	 */
	private volatile boolean go = false;
	private static Collection<CurveTableDaemon> currentDaemons = Collections.synchronizedCollection(new LinkedList<CurveTableDaemon>());
	CurveTableDaemon(Oscilloscope vather,Osciable osc,Jack in) {
		super();
		Debug.print("initalisiere CurveTableDaemon...");
		this.setDaemon(true);
		this.setPriority(Thread.MIN_PRIORITY);
		this.vather = vather;
		this.osc = osc;
		this.jk = in;
		// max is static, so each new daemon overwrites it with half the screen width.
		max 	= (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2;
		tbl 	= new int[Math.max(max, vather.getWidth())];
		end 	= vather.getWidth();
		currentDaemons.add(this);
	}
	public void run(){
		while(!kill){
			if (pause&&!go)	Debug.println("CurveTableDaemon.Paused");
			while((pause)&&(!go)&&(!kill)){
				paused = true;
				try {sleep(Setup.cuveDrawerTimeout);} catch (InterruptedException e) {e.printStackTrace();}
			}
			if(!pause){
				// hand the pass on, so the daemons still asleep make it too
				for(CurveTableDaemon d:currentDaemons.toArray(new CurveTableDaemon[0])) d.go = true;
				pause = true;
			}
			if(go){
				if(kill) break;
				go = false;
				paused = false;
				Debug.print("|S|");
				for (int i=0;i<end;i++){
					if (i%30 == 0) Debug.print("_");
					try{
						double amp = vather.getWidth()/vather.getAmp();
						osc.calc((i + Oscilloscope.getPhase()) * vather.getZoom());
						tbl[i] = (int)Math.ceil(jk.read() * amp + vather.getHeight()/2);
					}catch(Throwable ex){
						Debug.println("CurveTableDaemon.run():"+ex);
					}
				}
				Debug.println("|E|");
				vather.repaint();
			}
		}
		currentDaemons.remove(this);
		Debug.println("CurveTableDaemon killed.");
	}
	public static boolean isPaused() {
		return paused;
	}
	public int getTableSize(){
		return end;
	}
	public int getTableEntry(int id){
		return tbl[id];
	}
	/**
	 * A size above the table's length reallocates the table and leaves end unchanged. Any other size
	 * only sets end.
	 */
	public void resizeTable(int size){
		if (size > tbl.length){
			Debug.println("CurveTableDaemon.resizeTable("+size+")");
			max = Math.max(max, size);
			tbl = new int[size];
		}else end = size;
	}
	public void kill(){
		kill = true;
	}
	public static Collection<CurveTableDaemon> getDaemons(){
		return currentDaemons;
	}
}

package components;

import general.Debug;
import general.Setup;

import java.awt.Toolkit;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import module.Osciable;

/**
 * Berechnet die Kurventabelle für ein Oscilloscope
 */
public class CurveTableDaemon extends Thread{
	/**
	 * Shared by all daemons; each new daemon sizes its table from it.
	 */
	private static int max=1;
	private int end;
	private int tbl[];
	
	private Oscilloscope vather;
	private Osciable osciable;
	private boolean kill=false;
	
	/**
	 * Shared by all daemons: clearing it requests one recomputation; the first daemon to see it
	 * hands the request on to every daemon and sets it back to true.
	 */
	public static volatile boolean pause=true;
	/**
	 * Set once any daemon has slept in the pause loop; cleared when a pass starts.
	 */
	private static volatile boolean paused=false;
	/**
	 * set for each daemon when a recomputation is requested, cleared when its pass starts
	 */
	private volatile boolean go=false;
	private static Collection<CurveTableDaemon> currentDaemons=Collections.synchronizedCollection(new LinkedList<CurveTableDaemon>());

	CurveTableDaemon(Oscilloscope vather,Osciable osc)
	{
		Debug.print("initalisiere CurveTableDaemon...");
		setDaemon(true);
		// Daemon thread, so it does not keep the program alive.
		setPriority(Thread.MAX_PRIORITY);
		this.vather=vather;
		osciable=osc;
		if(Setup.osc)
		  max=(int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2;
		tbl=new int[Math.max(max,vather.getWidth())];
		// Only entries 0..end-1 are computed and read.
		end=vather.getWidth();
		currentDaemons.add(this);
	}
	@Override
	public void run()
	{ 
		// Without Setup.osc the thread ends at once and the table stays all zero.
		if(!Setup.osc) return;
		while(!kill)
		{
			if(pause&&!go)
				Debug.println("CurveTableDaemon.Paused");
			while(pause&&!go){
				if(kill) break;
				paused=true;
				try {
					sleep(Setup.cuveDrawerTimeout);

				}
				catch(InterruptedException e){e.printStackTrace();}
				}
			// Reached with pause still true and go unset only after kill ended the wait loop.
			if(pause&&!go) break;
			if(kill) break;
			if(!pause)
			{
				// hand the request on, so the daemons still asleep make their pass too
				for(CurveTableDaemon d:currentDaemons.toArray(new CurveTableDaemon[0])) d.go=true;
				pause=true;
			}
			go=false;
			paused=false;
			for(int i=0;i<end;i++)
			{

			    double amp=vather.getWidth()/vather.getAmp();
				double out=osciable.calc((i+vather.getPhase())*vather.getZoom());
				// Offset by half the height, so an output of 0 lands on the vertical centre, e.g.
				// 100 for a height of 200.
				tbl[i]=(int)((out*amp)+vather.getHeight()/2);

			}
			vather.repaint();
		}
		currentDaemons.remove(this);
		Debug.println("CurveTableDaemon killed.");
	}
	/**
	 * Gibt an ob der Vorgang wirklich unterbrochen wurde
	 * @return true wenn angehalten wurde, sonst false
	 */
	public static boolean isPaused()
	{
		return paused;
	}
	/**
	 * Exrta Größe der Tabelle
	 * @return Gibt an wie gros die Tabelle tatsächlich genutzt wird
	 */
	public int getTableSize()
	{
		return end;
	}
	/**
	 * Gibt einen Einzelwert der Tabelle wieder
	 * @param id = ID im Bereich [0..getTableSize]
	 * @return Wert
	 */
	public int getTableEntry(int id)
	{
		// id must lie in 0..getTableSize()-1.
		return tbl[id];
	}
	/**
	 * Setzt die Grösse der Tabelle
	 * @param size
	 */
	public void resizeTable(int size)
	{
		if(!Setup.osc) return;
		// Growing replaces the table, losing its contents, and raises the shared max but leaves
		// end unchanged; only sizes up to this table's length change end.
		if(size>tbl.length)
		{
			Debug.println("CurveTableDaemon.resizeTable("+size+")");
			max=Math.max(max,size);
		    tbl=new int[size];
		}
		else
			end=size;
	}
	/**
	 * beendet den Thread
	 */
	public void kill()
	{
		this.kill=true;
	}
	/**
	 * Gibt alle laufenden Daemons zurück
	 * @return
	 */
	public static Collection<CurveTableDaemon> getDaemons()
	{
		return currentDaemons;
	}
}

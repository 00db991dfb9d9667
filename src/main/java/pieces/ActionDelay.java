/*
 * Runs a low-priority daemon thread that calls its listeners once, a set number of milliseconds
 * after the latest trigger. Calling trigger again before then pushes the deadline back, so a burst
 * of triggers gives one firing. The loop in run reads triggerTime and go, which trigger writes
 * from other threads.
 */
package pieces;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JFrame;

public class ActionDelay extends Thread{

	private Collection<ActionListener> listeners = new LinkedList<>();
	private long delay;
	private volatile long triggerTime;
	private volatile boolean go;
	
	public ActionDelay(long ms){
		setDaemon(true);
		delay = ms;
		setPriority(MIN_PRIORITY);
		start();
	}
	
	public ActionDelay(ActionListener al, long ms){
		this(ms);
		addActionListener(al);
	}
	
	public void trigger(){
		// The time is stored before go is set, so the waiting loop wakes to the new deadline; with
		// a delay of 500 and triggers at 0 and 300 ms, the listeners run near 800.
		triggerTime = System.currentTimeMillis();
		go = true;
	}
	
	public void addActionListener(ActionListener al){
		listeners.add(al);
	}
	
	@Override
	public void run(){
		while(true){
			if ( System.currentTimeMillis() >= triggerTime + delay){
				if ( go ){	
					// cleared before the listeners run, so a trigger from one of them is kept
					go=false;
					for(ActionListener al : listeners){
						al.actionPerformed(new ActionEvent(this, 0, "Action Delay:"+delay));
					}
				}
				while( go == false ){sleep(100);}
			} else sleep(1);
		}
	}
	
	private void sleep(int t){
		try {
			Thread.sleep(t);
		} catch (InterruptedException e) {}		
	}
	
	public static void main(String[] args){
	
		ActionDelay ad = new ActionDelay(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("jetzt");	
			}
		}, 5000);
		
		JFrame jf = new JFrame();
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jf.setVisible(true);
		ad.trigger();
	}


}

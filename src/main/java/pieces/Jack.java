/*
 * Models a patch point holding a double that adds the readings of every jack plugged into it,
 * recursively.
 */
package pieces;

import java.util.ArrayList;

public class Jack {
	private double value;
	protected ArrayList<Jack> connection;
	private String name;
	
	public Jack(String name){
		this.connection = new ArrayList<Jack>();
		this.name = name;
		value=0d;
	}
	
	public void clear(){
		value = 0;
	}
	
	public double read(){
		double erg = 0;
		// Each plugged jack is read in turn, so plugs must not form a cycle; a jack plugged in
		// twice counts twice.
		for(Jack jk:connection){
			erg+=jk.read();
		}
		return erg+value;
	}
	
	public void write(double value){
		this.value = value;
	}
	
	public String toString(){
		return name;
	}
	
	public String getConnectionsAsString() {
		StringBuilder sb = new StringBuilder();
		for (Jack jk:connection){
			sb.append(jk.toString()+",");
		}
		sb.append("->");
		// Connections a and b on jack x give the string a,b,->x.
		return sb.toString()+this.name;
	}

	public Jack[] getConnections(){
		return connection.toArray(new Jack[1]);
	}
	
	public void plug(Jack jack){
		this.connection.add(jack);
	}
	
	public void unplug(Jack jack){
		this.connection.remove(jack);
	}
	
	public void unplugAll(){
		this.connection.clear();		
	}

}

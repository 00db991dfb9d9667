/*
 * Marks a Jack used as an output; behaves exactly as Jack.
 */
package pieces;

/**
 * benoetigt nix
 * 
 */
public class OUT extends Jack {
	
	public OUT(String name){
		super(name);
	}

	@Override
	public String toString() {
		return super.toString();
	}
	

}

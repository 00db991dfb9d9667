/*
 * Marks a Jack used as an input; behaves exactly as Jack.
 */
package pieces;

public class IN extends Jack {
	public IN(String name){
		super(name);
	}
	@Override
	public String toString() {
		return super.toString();
	}
}

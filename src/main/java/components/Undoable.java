package components;

/**
 * getOldValues gives the state before the last change, getValues the current state, and setValues
 * applies a state.
 */
public interface Undoable<T> {
	public void setValues(T[] values);
	public T[] getValues();
	public T[] getOldValues();
	
	/**
	 * STACK ELEMENT FOR UNDOMANAGER
	 */
	public static final class UndoElement<T> {
		public Undoable<T> parameterObject;
		public T[] values;

		/**
		 * The array is kept as given.
		 */
		UndoElement(Undoable<T> parameterObject, T[] old_values) {
			this.parameterObject = parameterObject;
			values = old_values;
		}
	}

	/**
	 * Static holder of the element that changed last, shared by the whole program.
	 */
	public static final class LastChange {
		public static Undoable<?> objekt;
		// Contains chnaged Parameterelement
		// e.g Slider, componennt of envelope
	}

}

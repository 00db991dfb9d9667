package components;

import general.Debug;
import general.Setup;

import java.util.LinkedList;

import javax.swing.JFrame;

public class TimeLine<T> {

	// UNDOMANGER
	private LinkedList<Undoable.UndoElement<T>> undo = new LinkedList<Undoable.UndoElement<T>>();
	private LinkedList<Undoable.UndoElement<T>> redo = new LinkedList<Undoable.UndoElement<T>>();
	private static final int MAX = Setup.max_undo;
	private JFrame root;

	public TimeLine(JFrame root) {
		this.root = root;
	}

	public void addUndo(Undoable<T> vc) {
		Debug.println("addUndo():" + vc.toString());
		// The trim happens before adding, so each list holds at most MAX + 1 entries: with MAX 10
		// that is 11.
		if (undo.size() > MAX)
			undo.removeFirst();
		undo.addLast(new Undoable.UndoElement<T>(vc, vc.getOldValues()));
	}

	public void addRedo(Undoable<T> vc) {
		Debug.println("addRedo():" + vc.toString());
		if (redo.size() > MAX)
			redo.removeFirst();
		redo.addLast(new Undoable.UndoElement<T>(vc, vc.getOldValues()));
	}

	/**
	 * Before popping, the object's current values go onto redo so a redo can bring them back. The
	 * caller applies the returned values. Returns null when empty. This path does not cap redo.
	 */
	public Undoable.UndoElement<T> getUndo() {
		if (!undo.isEmpty()) {
			redo.addLast(new Undoable.UndoElement<T>(undo.getLast().parameterObject,
					undo.getLast().parameterObject.getValues()));
			Undoable.UndoElement<T> ret = undo.pollLast();
			root.repaint();
			return ret;
		}
		return null;
	}

	/**
	 * Mirrors getUndo: the current values go back onto undo before the redo entry is popped.
	 */
	public Undoable.UndoElement<T> getRedo() {
		if (!redo.isEmpty()) {
			undo.addLast(new Undoable.UndoElement<T>(redo.getLast().parameterObject,
					redo.getLast().parameterObject.getValues()));
			Undoable.UndoElement<T> ret = redo.pollLast();
			root.repaint();
			return ret;
		}
		return null;
	}
	public void clear(){
		undo.clear();
		redo.clear();
	}
	public int getUndoSize() {
		return undo.size();
	}
	
	public int getRedoSize() {
		return redo.size();
	}
	

	public String toString(){
		return "Undo("+undo.size()+"),Redo("+redo.size()+")";
	}
}

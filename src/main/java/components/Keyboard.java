package components;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashSet;
import java.util.Set;

/**
 * The computer keyboard as a piano keyboard: the white keys on the row A S D F G H J K L, the
 * black keys on the row above (W E, T Y U, O P). A is key 0, the first key of a KeyboardPane.
 * <p>Listeners get one event when a key is pressed and one named "note off" when it is released;
 * the key's index is the event's old value. A held key's auto-repeat sends nothing more.
 */
public class Keyboard {

	/**
	 * the key codes in piano order: A=0 (c), W=1 (c#), S=2 (d) ... P=15 (d#)
	 */
	private static final String KEYS = "AWSEDFTGYHUJKOLP"; //$NON-NLS-1$

	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private Set<Integer> held = new HashSet<Integer>();

	private KeyAdapter keyAdapter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			int id = KEYS.indexOf(e.getKeyCode());
			if (id >= 0 && held.add(id))
				listeners.firePropertyChange(new PropertyChangeEvent(Keyboard.this, "note on", id, null)); //$NON-NLS-1$
		}

		@Override
		public void keyReleased(KeyEvent e) {
			int id = KEYS.indexOf(e.getKeyCode());
			if (id >= 0 && held.remove(id))
				listeners.firePropertyChange(new PropertyChangeEvent(Keyboard.this, "note off", id, null)); //$NON-NLS-1$
		}
	};

	public KeyAdapter getKeyAdapter() {
		return keyAdapter;
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}
}

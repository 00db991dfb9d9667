/*
 * Wraps a Parameter in a Swing slider, either standard or DX7Slider, keeps the two in step, and
 * reports each change to PropertyChangeListeners through an event whose new value says what caused
 * it. Moving the slider writes the Parameter and sends mouse_pressed. Releasing the mouse, or a
 * 500 ms pause after wheel steps, stores the before and after values for getOldValues and
 * getValues and sends mouse_released or delay. A static map from Parameter to slider lets
 * updateSlider and updateAllSliders copy Parameter values back into the sliders.
 */
package pieces;

import components.Undoable;

import dx7.Parameter;

import general.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * Nimmt ein bestehendes Parameter und verpackt es in einen Slider.
 * Verpackt ihn mit Listenern. Ein PropertyChangeEvent wird generiert.
 * 
 * 
 */
public class ParameterSlider implements Undoable <Integer>, VoiceEdControlElement {
	
	private Parameter parameter;
	private JSlider slider;
	private int max;
	private int old_value;
	public enum stats { mouse_pressed, mouse_released, delay};
	
	/**
	 * Holds one entry per Parameter; building a second slider for the same Parameter replaces the
	 * first.
	 */
	private static HashMap<Parameter,ParameterSlider> allSliders =
		new HashMap<Parameter,ParameterSlider>();
	
	private int buffer_value; //wird mit dem aktuellen Wert geprueft
	private Collection<PropertyChangeListener> pcl_list = new LinkedList<PropertyChangeListener>();
	private static ParameterSlider last_change = null;
	
	private ChangeListener listener = new ChangeListener(){
		@Override
		public void stateChanged(ChangeEvent e) {
			sliderChanged();
		}
	};
	
	private ActionListener wheeldelay = new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent e) {
			updateLastChangedParameter();
			refreshOldValueBuffer();
			updateListener( stats.delay );
		}
	};
	
	/**
	 * Each instance starts its own daemon timer thread, and the wheel handler triggers it again on
	 * each step, so it fires 500 ms after the last step.
	 */
	private ActionDelay actionDelay = new ActionDelay( wheeldelay, 500);
	
	private MouseListener mouse = new MouseAdapter(){
		public void mouseReleased(MouseEvent me){
			updateLastChangedParameter();
			refreshOldValueBuffer();
			updateListener( stats.mouse_released );
		}
		};
		
	private void updateLastChangedParameter(){
		LastChange.objekt = this;
	}
	
	ParameterSlider(Parameter p, int orientation, boolean labels, boolean ticks){
		//gibt EventListener aufgrund des ChangeListeners an
		//dem aber weitere EventListener "angehaengt" werden koennen.
		Debug.print("fuege "+ p + " Slider hinzu...");		

		parameter = p;
		max = p.getmax();
		
		// -99 is the marker that createDX7Slider passes to ask for the custom fader.
		if (orientation==-99)
			slider = new DX7Slider(0, max, p.getValue());
		else
			slider = new JSlider(orientation, 0, max, p.getValue());

		// This labels only 0 and max; a Parameter whose max is 0 makes createStandardLabels throw,
		// because the increment must be positive.
		slider.setLabelTable( slider.createStandardLabels(max,0) );
		
		slider.setToolTipText( p.toString() );

		if (max<99) {
			slider.setMinorTickSpacing(1);
			slider.setSnapToTicks(true);
		}
		else 
			slider.setMinorTickSpacing(10);
		
		slider.setMajorTickSpacing(max);
		
		if ( labels ) slider.setPaintLabels(true);
		if ( ticks ) slider.setPaintTicks(true);
		
		slider.addChangeListener(listener);
		slider.addMouseListener(mouse);
		buffer_value = p.getValue();
		Debug.println("fertig");
		allSliders.put(p, this);
		slider.addMouseWheelListener( new MouseWheelListener(){
			@Override
			public void mouseWheelMoved(MouseWheelEvent mwe) {
				if ( slider instanceof DX7Slider ) {
					// it has stepped and notified on its own
				} else if ( mwe.getWheelRotation() > 0 )
					slider.setValue(slider.getValue()-1);
				else
					slider.setValue(slider.getValue()+1);
				// Each wheel step clears the last-change marker and reports mouse_released; the
				// delayed action later sets the marker and stores old and new values once for the
				// whole burst.
				LastChange.objekt = null;
				updateListener( stats.mouse_released );
				actionDelay.trigger();
			}
			});
	}
	
	public ParameterSlider(Parameter p, int orientation, PropertyChangeListener pcl, boolean labels, boolean ticks){
		this(p, orientation, labels, ticks);
		if ( pcl != null) this.addPropertyChangeListener(pcl);
	}
	
	public void createLabels(String[] TranslationsMap){
		Hashtable<Integer,JLabel> hs = new Hashtable<Integer,JLabel>();
		// Each entry i labels slider value i and replaces the standard 0 and max labels.
		for (int i=0; i<TranslationsMap.length; i++){
			hs.put(i, new JLabel( TranslationsMap[i] ));
		}
		slider.setLabelTable(hs);	
	}
	
	protected void sliderChanged() {
		parameter.setValue( slider.getValue() );
		last_change = this;
		updateListener( stats.mouse_pressed );
	}

	private void updateListener(stats stat){
		Iterator<PropertyChangeListener> i = pcl_list.iterator();
		while(i.hasNext()){
			// The slider is the source, the Parameter's name is the property, this wrapper is the
			// old value and the cause is the new value.
			i.next().propertyChange(new PropertyChangeEvent(
					slider, parameter.toString(), this, stat				
					));
		}
	}

	public static JSlider createSlider(Parameter parameter, int orientation,
			PropertyChangeListener pcl) {
		return new ParameterSlider(parameter, orientation, pcl, true, true).getSlider();
	}

	public static JSlider createDX7Slider(Parameter parameter, PropertyChangeListener pcl){
		return new ParameterSlider(parameter, -99, pcl, true, true).getSlider();
	
	}
	
	public static JSlider createSlider(Parameter parameter, int orientation,
			PropertyChangeListener pcl, boolean labels, boolean ticks) {
		return new ParameterSlider(parameter, orientation, pcl, labels, ticks).getSlider();
	}
	
	public JSlider getSlider() {
		return slider;
	}
	
	public int getValue(){
		return slider.getValue();
	}
	
	public String toString(){
		return parameter.toString();
	}
	
	public static ParameterSlider getLastChange(){
		return last_change;
	}
	
	public Parameter getParameter(){
		return parameter;
	}
	
	public Integer[] getOldValues() {
		Integer[] ret = {old_value};
		return ret;
	}
	
	public Integer[] getValues() {
		Integer[] ret = {slider.getValue()};
		return ret;
	}

	private void refreshOldValueBuffer() {
		// With a buffer of 10, dragging to 15 and releasing leaves old_value at 10 and the buffer
		// at 15.
		old_value = buffer_value;
		buffer_value = slider.getValue();
		
	}
	
	public void setValues(Integer[] value) {
		// Setting the slider also runs sliderChanged through the change listener, so listeners
		// hear mouse_pressed. The Parameter then gets the value the slider kept, which can differ
		// from the argument if that was out of range.
		slider.setValue( value[0] );
		parameter.setValue( slider.getValue() );
		refreshOldValueBuffer();
	}
	
	public void addPropertyChangeListener(PropertyChangeListener pcl){
		pcl_list.add(pcl);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener pcl){
		pcl_list.remove(pcl);
	}

	/**
	 * updateSlider holt sich das richtige ParameterSlider der Tabelle,
	 * um es uptodate zu bringen.
	 * 
	 * @param p
	 */
	public static void updateSlider(Parameter p) {
		ParameterSlider sl = allSliders.get(p);
		// Parameters with no registered slider are ignored.
		if (sl == null) return;
				
		sl.getSlider().setValue( sl.getParameter().getValue() );
		sl.getSlider().updateUI();
	}

	public static void updateAllSliders() {
		Set<Parameter> key = allSliders.keySet();
		
		Iterator<Parameter> i = key.iterator();
		
		while( i.hasNext() ){
			ParameterSlider sl = allSliders.get( i.next() );
			
			// For a standard JSlider, a changed value fires its change listener, which writes the
			// value back to the Parameter and notifies listeners with mouse_pressed.
			sl.getSlider().setValue(
					sl.getParameter().getValue()
					);
			
			sl.getSlider().updateUI();
		}		
	}
	
}

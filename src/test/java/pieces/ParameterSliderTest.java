/*
 * Checks that one wheel notch on a slider from ParameterSlider.createSlider moves both the slider
 * and the init voice's Feedback parameter up by one.
 */
package pieces;

import static org.junit.Assert.assertEquals;

import dx7.InitVoice;
import dx7.Parameter;
import dx7.Voice;

import java.awt.event.MouseWheelEvent;

import javax.swing.JSlider;

import org.junit.Test;

public class ParameterSliderTest {

	@Test
	public void oneWheelNotchOnTheDX7SliderMovesItAndItsParameterByOne() {
		Parameter feedback = InitVoice.getInitVoice().parameter[Voice.FEEDBACK];
		JSlider slider = ParameterSlider.createSlider(feedback, -99, null);
		int before = slider.getValue();
		// A unit-scroll wheel event with scroll amount 1 and wheel rotation -1; the asserts expect
		// this notch to raise both values by 1.
		slider.dispatchEvent(new MouseWheelEvent(slider, MouseWheelEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
		assertEquals(before + 1, slider.getValue());
		assertEquals(before + 1, feedback.getValue());
	}
}

package gui;

import components.Oscilloscope;

import dx7.Voice;

import module.DX7Algorithm;

public class VoicePreview {
	
	/**
	 * Preview pitch in hertz.
	 */
	private static final double FRQ = 440;
	
	private Oscilloscope osc;
	private Voice vc;
	private Manager src;
	DX7Algorithm al01;
	
	VoicePreview(Manager src, Voice vc){
		
		this.src = src;
		this.vc =vc;
		al01 = new DX7Algorithm("al01", vc, FRQ); //$NON-NLS-1$
		osc = new Oscilloscope(al01);
	}

	/**
	 * Swaps the voice inside the existing algorithm and redraws, without rebuilding either.
	 */
	public void setVoice(Voice vc){
		this.vc = vc;
		al01.setVoice(vc);
		osc.update();
	}

	public Oscilloscope getOscilloscope() {
		return osc;
	}
}

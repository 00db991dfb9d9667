/*
 * Draws, on an oscilloscope, the output of a DX7Algorithm built for a voice at the fixed frequency
 * FRQ; setVoice swaps a new voice into that same algorithm and redraws.
 */
package gui;

import components.Oscilloscope;

import dx7.Voice;

import module.DX7Algorithm;

public class VoicePreview {
	
	private static final double FRQ = 440;
	
	private Oscilloscope osc;
	private Voice vc;
	private Manager src;
	DX7Algorithm algorithm;
	
	VoicePreview(Manager src, Voice vc){
		
		this.src = src;
		this.vc =vc;
		algorithm = new DX7Algorithm("al01", vc, FRQ); //$NON-NLS-1$
		osc = new Oscilloscope(algorithm);
	}

	public void setVoice(Voice vc){
		this.vc = vc;
		algorithm.setVoice(vc);
		osc.update();
	}

	public Oscilloscope getOscilloscope() {
		return osc;
	}
}

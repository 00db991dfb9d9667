package module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import dx7.InitVoice;
import dx7.Voice;

import java.util.Arrays;

import org.junit.Test;

public class DX7AlgorithmTest {

	private static double[] wave(Voice vc) {
		DX7Algorithm al = new DX7Algorithm("test", vc, 440);
		double[] w = new double[200];
		for (int i = 0; i < w.length; i++) w[i] = al.calc(i / 20000.0);
		return w;
	}

	@Test
	public void thePreviewWaveFollowsTheVoice() {
		// the init voice sounds its carrier OP1 alone, a sine of 440 Hz
		Voice vc = InitVoice.getInitVoice();
		double[] sine = wave(vc);
		assertEquals(Math.sin(2 * Math.PI * 440 * 0.0005) * Tables.op_out[99], sine[10], 1e-3);

		// a modulator (OP2 into OP1 in algorithm 1) changes the carrier's wave
		vc.operator[4].parameter[dx7.Operator.OUTPUT_LEVEL].setValue(99);
		double[] modulated = wave(vc);
		assertFalse(Arrays.equals(sine, modulated));

		// algorithm 32 makes OP2 a carrier of its own: the two sines add
		vc.parameter[Voice.ALGORITHM].setValue(31);
		double[] both = wave(vc);
		assertEquals(2 * sine[10], both[10], 1e-3);

		// a carrier that is muted or at level 0 adds nothing
		vc.operator[4].setMute(true);
		assertArrayEquals(sine, wave(vc), 1e-3);
		vc.operator[4].setMute(false);
		vc.operator[4].parameter[dx7.Operator.OUTPUT_LEVEL].setValue(0);
		assertArrayEquals(sine, wave(vc), 1e-3);
	}

	@Test
	public void inAlgorithms20_26And27Operator5OnlyModulatesOperator4() {
		// only OP5 (operator[1] of the voice) has a level: the carriers 1, 2 and 4 stay silent
		Voice vc = InitVoice.getInitVoice();
		vc.operator[5].parameter[dx7.Operator.OUTPUT_LEVEL].setValue(0);
		vc.operator[1].parameter[dx7.Operator.OUTPUT_LEVEL].setValue(99);
		for (int alg : new int[] { 19, 25, 26 }) {
			vc.parameter[Voice.ALGORITHM].setValue(alg);
			assertArrayEquals("algorithm " + (alg + 1), new double[200], wave(vc), 1e-9);
		}
	}

	@Test
	public void aNewPitchChangesTheSoundAtOnce() {
		Voice vc = InitVoice.getInitVoice();
		DX7Algorithm al = new DX7Algorithm("test", vc, 440);
		al.setPitch(880);
		assertEquals(Math.sin(2 * Math.PI * 880 * 0.0005) * Tables.op_out[99], al.calc(0.0005), 1e-3);
	}
}

package module;

import dx7.Voice;

import general.Setup;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class represents the algorithms for a DX7 FM operator
 * 
 *
 */
public class DX7Algorithm implements Osciable {

	public Voice voice;

	/**
	 * rewire replaces this array, so references to its old elements no longer take part in calc.
	 */
	public SynOperator[] op = new SynOperator[6];

	private String name;

	private double pitch;

	private volatile boolean lock = false;

	private Collection<SynOperator> sumline = new LinkedList<SynOperator>();

	private SynOperator feedback;

	private int current_alg;

	/**
	 * The 32 DX7 algorithms, indexed from 0.
	 * 
	 */
	private Algorithm[] algorithms = new Algorithm[] { new alg01(),// (1) Algorithm 1
			// 0
			new alg02(),// (2) Algorithm 2
			// 1
			new alg03(),// (3) Algorithm 3
			// 2
			new alg04(),// (4) Algorithm 4
			// 3
			new alg05(),// (5) Algorithm 5
			// 4
			new alg06(),// (6) Algorithm 6
			// 5
			new alg07(),// (7) Algorithm 7
			// 6
			new alg08(),// (8) Algorithm 8
			// 7
			new alg09(),// (9) Algorithm 9
			// 8
			new alg10(),// (10) Algorithm 10
			// 9
			new alg11(),// (11) Algorithm 11
			// 10
			new alg12(),// (12) Algorithm 12
			// 11
			new alg13(),// (13) Algorithm 13
			// 12
			new alg14(),// (14) Algorithm 14
			// 13
			new alg15(),// (15) Algorithm 15
			// 14
			new alg16(),// (16) Algorithm 16
			// 15
			new alg17(),// (17) Algorithm 17
			// 16
			new alg18(),// (18) Algorithm 18
			// 17
			new alg19(),// (19) Algorithm 19
			// 18
			new alg20(),// (20) Algorithm 20
			// 19
			new alg21(),// (21) Algorithm 21
			// 20
			new alg22(),// (22) Algorithm 22
			// 21
			new alg23(),// (23) Algorithm 23
			// 22
			new alg24(),// (24) Algorithm 24
			// 23
			new alg25(),// (25) Algorithm 25
			// 24
			new alg26(),// (26) Algorithm 26
			// 25
			new alg27(),// (27) Algorithm 27
			// 26
			new alg28(),// (28) Algorithm 28
			// 27
			new alg29(),// (29) Algorithm 29
			// 28
			new alg30(),// (30) Algorithm 30
			// 29
			new alg31(),// (31) Algorithm 31
			// 30
			new alg32(), // (32) Algorithm 32
	// 31
	};

	/**
	 * Algorithm class is a super class for wiring the six FM operators into
	 * one of the FM synth architectures. There are three methods to plug
	 * operators.
	 * 
	 * The methods in this class are protected, so they are meant to be used
	 * by its subclasses.
	 * 
	 */
	private abstract class Algorithm {

		/**
		 * This abstract method forces the subclasses to implement the plugging
		 * of the operators that construct a DX7 FM working structure.
		 */
		public abstract void wire();

		/**
		 * Plug operators into a serial(cascade) style, such as 2->1 or 4->3->1
		 * 
		 * @param types
		 *            the DX7 operator instance.
		 */
		protected void plugInOrder(SynOperator... types) {
			// Each argument modulates the one after it, so plugInOrder(op[5], op[4], op[3]) adds
			// op[5] to op[4] and op[4] to op[3]. A single argument wires nothing. Repeating a
			// first argument across calls lets one operator modulate several.
			for (int i = 0; i < types.length - 1; i++) {
				types[i + 1].addModOperator(types[i]);
			}
		}

		/**
		 * This method affects giving a feedback loop into the DX7 operator.
		 * 
		 * @param affectee
		 *            this operator will be affected by the feedback loop
		 *            operator.
		 * @param affector
		 *            which operator that generates the feedback loop.
		 */
		protected void plugFeedback(SynOperator affectee, SynOperator affector) {
			affectee.setFeedback(affector);
			// Only one feedback operator is kept, and a later call replaces it.
			feedback = affector;
		}

		/**
		 * Indicates which operator wiring in sumline, the object that in this
		 * line means they will be summing up
		 * 
		 * @param types
		 */
		protected void addSumline(SynOperator... types) {
			// Operators are appended, so one listed twice would be summed twice. Entries stay
			// until rewire clears the list.
			for (int i = 0; i < types.length; i++) {
				sumline.add(types[i]);
			}
		}
	}

	public DX7Algorithm(String name, Voice voice, double FRQ) {
		this.name = name;
		this.voice = voice;
		this.pitch = FRQ;
		// parameter[8] must be 0 to 31, since it indexes algorithms directly.
		int alg = voice.parameter[Voice.ALGORITHM].getValue();

		for (int i = 0; i < op.length; i++) {
			// op is filled in reverse: op[0] takes voice.operator[5] and op[5] takes
			// voice.operator[0], so op[i] always pairs with voice.operator[5 - i].
			op[i] = new SynOperator(i, voice.operator[op.length - 1 - i]);
			op[i].setPitch(pitch);
		}

		/** Perform the algorithm */
		algorithms[alg].wire();

		// current_alg is recorded only after wire returns.
		this.current_alg = alg;
	}

	/**
	 * This method should be called out when a synth engine need to change
	 * algorithm into what it wanting to be.
	 * 
	 * @param alg
	 *            index of the synth architecture, 0 for algorithm 1 up to 31
	 *            for algorithm 32.
	 */
	public void rewire(int alg) {
		// Indices of 32 or more return here and leave the wiring and current_alg unchanged.
		if (alg >= algorithms.length)
			return;

		// The lock is raised before op and sumline are replaced, so a calc call running meanwhile
		// returns 0 instead of summing a half-built wiring.
		this.lock = true;

		// Fresh operators are built because the wiring helpers only add modulators and feedback,
		// and nothing here removes a link from an existing operator. The sumline is replaced below
		// for the same reason, since addSumline only appends. The feedback field is not reset, but
		// every wiring calls plugFeedback, which overwrites it.
		this.op = new SynOperator[6];

		for (int i = 0; i < op.length; i++) {
			op[i] = new SynOperator(i, voice.operator[op.length - 1 - i]);
			op[i].setPitch(pitch);
		}
		/** Erase the sumline: a new one, so a calc still running keeps the whole old one. */
		this.sumline = new LinkedList<SynOperator>();
		/** Perform rewiring. */
		algorithms[alg].wire();
		
		this.current_alg = alg;

		this.lock = false;
	}

	@Override
	public double getCurrentFrequency() {
		return pitch;
	}

	@Override
	public double calc(double t) {
		double ret = 0;

		Iterator<SynOperator> it = sumline.iterator();

		int feed = voice.parameter[Voice.FEEDBACK].getValue();
		// The feed amplitude is parameter[9] divided by 6, so a value of 3 gives 0.5. The cast
		// keeps 3 / 6 from truncating to 0. Only the operator stored by the last plugFeedback call
		// receives it.
		if (feedback != null) 
			feedback.setFeedAmp((double)feed / 6);

		while (it.hasNext()) {
			// The lock is checked on every step, so a rewire that starts mid-sum makes this sample
			// 0 rather than a partial sum.
			if (lock)
				return 0;
			// A failing operator is skipped for this sample and the rest are still summed. The
			// trace is printed only when Setup.debug is set.
			try {
				ret += it.next().calc(t);
			} catch (Throwable e) {
				if (Setup.debug)
					e.printStackTrace();
			}
		}

		// Carriers are added without scaling; the sum is not divided by the number of carriers.
		return ret;
	}

	public void setVoice(Voice vc) {
		voice = vc;
		// voice is set before rewire so the rebuilt operators take their data from the new voice.
		rewire(vc.parameter[Voice.ALGORITHM].getValue());
	}

	public void setPitch(double pitch) {
		// The operators take the new pitch at once, as rewire gives it to the ones it builds.
		this.pitch = pitch;
		for (SynOperator o : op)
			o.setPitch(pitch);
	}

	/**
	 * @return Get the current algorithms represent in number 0 which means
	 *         algorithm 1 in the album, but 0th in computer.
	 */
	public int getCurrentAlgorithm() {
		return current_alg;
	}

	/** The 32 algorithm wirings. */
	private class alg01 extends Algorithm {

		@Override
		public void wire() {
			this.plugInOrder(op[1], op[0]);
			this.plugInOrder(op[5], op[4], op[3], op[2]);
			this.addSumline(op[0], op[2]);
			this.plugFeedback(op[5], op[5]);
		}
	}

	private class alg02 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[1], op[0]);
			super.plugInOrder(op[5], op[4], op[3], op[2]);
			super.addSumline(op[0], op[2]);
			super.plugFeedback(op[1], op[1]);
		}
	}

	private class alg03 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[2], op[1], op[0]);
			super.plugInOrder(op[5], op[4], op[3]);
			super.addSumline(op[0], op[3]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg04 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[2], op[1], op[0]);
			super.plugInOrder(op[5], op[4], op[3]);
			super.addSumline(op[0], op[3]);
			// The feedback field becomes the affector op[3], so calc sets the feed amplitude on
			// op[3] while op[5] is the one given the loop.
			super.plugFeedback(op[5], op[3]);
		}
	}

	private class alg05 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[1], op[0]);
			super.plugInOrder(op[3], op[2]);
			super.plugInOrder(op[5], op[4]);
			super.addSumline(op[0], op[2], op[4]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg06 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[1], op[0]);
			super.plugInOrder(op[3], op[2]);
			super.plugInOrder(op[5], op[4]);
			super.addSumline(op[0], op[2], op[4]);
			// As in algorithm 4, the feed amplitude goes to the affector op[4], not to op[5].
			super.plugFeedback(op[5], op[4]);
		}
	}

	private class alg07 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[1], op[0]);
			super.plugInOrder(op[3], op[2]);
			super.plugInOrder(op[5], op[4], op[2]);
			super.addSumline(op[0], op[2]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg08 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[1], op[0]);
			super.plugInOrder(op[3], op[2]);
			super.plugInOrder(op[5], op[4], op[2]);
			super.addSumline(op[0], op[2]);
			super.plugFeedback(op[3], op[3]);
		}
	}

	private class alg09 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[1], op[0]);
			super.plugInOrder(op[3], op[2]);
			super.plugInOrder(op[5], op[4], op[2]);
			super.addSumline(op[2], op[0]);
			super.plugFeedback(op[1], op[1]);
		}
	}

	private class alg10 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[2], op[1], op[0]);
			super.plugInOrder(op[5], op[3]);
			super.plugInOrder(op[4], op[3]);
			super.addSumline(op[3], op[0]);
			super.plugFeedback(op[2], op[2]);
		}
	}

	private class alg11 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[2], op[1], op[0]);
			super.plugInOrder(op[5], op[3]);
			super.plugInOrder(op[4], op[3]);
			super.addSumline(op[3], op[0]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg12 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[3], op[2]);
			super.plugInOrder(op[4], op[2]);
			super.plugInOrder(op[5], op[2]);
			super.plugInOrder(op[1], op[0]);
			super.addSumline(op[0], op[2]);
			super.plugFeedback(op[1], op[1]);
		}
	}

	private class alg13 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[3], op[2]);
			super.plugInOrder(op[4], op[2]);
			super.plugInOrder(op[5], op[2]);
			super.plugInOrder(op[1], op[0]);
			super.addSumline(op[0], op[2]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg14 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[1], op[0]);
			super.plugInOrder(op[4], op[3]);
			super.plugInOrder(op[5], op[3], op[2]);
			super.addSumline(op[0], op[2]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg15 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[1], op[0]);
			super.plugInOrder(op[4], op[3]);
			super.plugInOrder(op[5], op[3], op[2]);
			super.addSumline(op[0], op[2]);
			super.plugFeedback(op[1], op[1]);
		}
	}

	private class alg16 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[1], op[0]);
			super.plugInOrder(op[3], op[2], op[0]);
			super.plugInOrder(op[5], op[4], op[0]);
			super.addSumline(op[0]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg17 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[1], op[0]);
			super.plugInOrder(op[3], op[2], op[0]);
			super.plugInOrder(op[5], op[4], op[0]);
			super.addSumline(op[0]);
			super.plugFeedback(op[1], op[1]);
		}
	}

	private class alg18 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[1], op[0]);
			super.plugInOrder(op[2], op[0]);
			super.plugInOrder(op[5], op[4], op[3], op[0]);
			super.addSumline(op[0]);
			super.plugFeedback(op[2], op[2]);
		}
	}

	private class alg19 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[2], op[1], op[0]);
			super.plugInOrder(op[5], op[3]);
			// op[5] starts two chains, so it modulates both op[3] and op[4].
			super.plugInOrder(op[5], op[4]);
			super.addSumline(op[0], op[3], op[4]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg20 extends Algorithm {
		@Override
		public void wire() {
			// op[2] modulates both op[0] and op[1].
			super.plugInOrder(op[2], op[0]);
			super.plugInOrder(op[2], op[1]);
			super.plugInOrder(op[4], op[3]);
			super.plugInOrder(op[5], op[3]);
			super.addSumline(op[0], op[1], op[3]);
			super.plugFeedback(op[2], op[2]);
		}
	}

	private class alg21 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[2], op[0]);
			super.plugInOrder(op[2], op[1]);
			super.plugInOrder(op[5], op[3]);
			super.plugInOrder(op[5], op[4]);
			super.addSumline(op[0], op[1], op[4], op[3]);
			super.plugFeedback(op[2], op[2]);
		}
	}

	private class alg22 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[1], op[0]);
			super.plugInOrder(op[5], op[2]);
			super.plugInOrder(op[5], op[3]);
			super.plugInOrder(op[5], op[4]);
			super.addSumline(op[0], op[2], op[4], op[3]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg23 extends Algorithm {
		@Override
		public void wire() {
			// op[0] is summed with no modulator.
			super.plugInOrder(op[2], op[1]);
			super.plugInOrder(op[5], op[3]);
			super.plugInOrder(op[5], op[4]);
			super.addSumline(op[0], op[1], op[4], op[3]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg24 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[5], op[2]);
			super.plugInOrder(op[5], op[3]);
			super.plugInOrder(op[5], op[4]);
			super.addSumline(op[0], op[1], op[2], op[4], op[3]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg25 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[5], op[3]);
			super.plugInOrder(op[5], op[4]);
			super.addSumline(op[0], op[1], op[2], op[4], op[3]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg26 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[2], op[1]);
			super.plugInOrder(op[4], op[3]);
			super.plugInOrder(op[5], op[3]);
			super.addSumline(op[0], op[1], op[3]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg27 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[2], op[1]);
			super.plugInOrder(op[4], op[3]);
			super.plugInOrder(op[5], op[3]);
			super.addSumline(op[0], op[1], op[3]);
			super.plugFeedback(op[2], op[2]);
		}
	}

	private class alg28 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[1], op[0]);
			super.plugInOrder(op[4], op[3], op[2]);
			// op[5] has no modulator and is summed as a plain carrier.
			super.addSumline(op[0], op[2], op[5]);
			super.plugFeedback(op[4], op[4]);
		}
	}

	private class alg29 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[3], op[2]);
			super.plugInOrder(op[5], op[4]);
			super.addSumline(op[0], op[1], op[2], op[4]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg30 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[4], op[3], op[2]);
			super.addSumline(op[0], op[1], op[2], op[5]);
			super.plugFeedback(op[4], op[4]);
		}
	}

	private class alg31 extends Algorithm {
		@Override
		public void wire() {
			super.plugInOrder(op[5], op[4]);
			super.addSumline(op[0], op[1], op[2], op[4], op[3]);
			super.plugFeedback(op[5], op[5]);
		}
	}

	private class alg32 extends Algorithm {
		@Override
		public void wire() {
			super.addSumline(op[0], op[1], op[2], op[4], op[3], op[5]);
			super.plugFeedback(op[5], op[5]);
		}
	}

}

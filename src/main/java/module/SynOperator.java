package module;

import dx7.Operator;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.LinkedList;

/**
 * One FM operator: a sine whose phase is shifted by the operators in mod_in and by the last value
 * of the feedback operator.
 */
public class SynOperator extends Module
{
  private Collection<SynOperator> mod_in = new LinkedList<SynOperator>();

  private Operator op_data;
  
  /*
   * if this operator has an feedloop, feedback contains
   * a pointer to it
   */
  private SynOperator feedback;
  
  private double feedamp;
  
  /* parameter are calculated only once per frame. so 
   * we store the actual value and return it, if it is
   * the requested time.
   */
  double[] tmp = new double[2];
  
  /* the main reason why feeding must be calculate
   * exspecial is, that on the first call 'feedback.getMod'
   * is 0 and after the first calc it is something 
   * different from 0 (t must always never 0).
   * This is needed to prevent recursion.
   */
  double feed_tmp;

  /**
   * Diese konstante hilft bei der Berechnung des
   * Detune.
   */
  private final static double T200_SQRT_2 = Math.pow(2, 1.0 / 1200.0);

  private double pitch;

  SynOperator(int id, Operator op)
  {
    super("Operator " + id);
    // op_out must be built before the first calc reads it.
    if ( ! Tables.isInit())
      Tables.initTables();

    op_data = op;
  }

  
  
  /**
   * return only the signal * output volume
   */
  public double calc(double t)
  {
    if (op_data.isMute())
      return 0;

    double coarse = getCoarse();
    double f = 1;
    
    String ex;
    // Parameter 17 == 0 is ratio mode, where the frequency is coarse * pitch. Otherwise coarse is
    // already in Hz and the pitch is ignored.
    if (op_data.parameter[Operator.OSC_MODE].getValue() == 0)
    {
      ex = " coarse";
      f = getPitch();
    }
    else
      ex = " hz";

    f *= getDetune();
    
    DecimalFormat df = new DecimalFormat("0.00");
    // Both the coarse and the fine parameter display the resulting coarse value.
    op_data.parameter[Operator.FREQUENCY_COARSE].addAdditionalInfo("->" + df.format(coarse) + ex);
    op_data.parameter[Operator.FREQUENCY_FINE].addAdditionalInfo("->" + df.format(coarse) + ex);
    // op_out is scaled so that level 99 gives 1.0. The output level must be a valid index.
    return calculateWvfrm(t, coarse, f) * Tables.op_out[getOutputLevel()];
  }

  /**
   * return only the signal * operator-modulation,
   * but not the operators output volume.
   * This signal could use to modulate other operators.
   * The operators modulation volume will used.
   */
  public double getMod(double t)
  {
    if (op_data.isMute())
      return 0;
    
    double coarse = getCoarse();
    double f = 1;

    if (op_data.parameter[Operator.OSC_MODE].getValue() == 0)
      f = getPitch();

    f *= getDetune();
    
    // OUTPUT_TO_MOD has 100 entries, so the output level must be 0-99 here. The product is added
    // to the modulated operator's phase in radians.
    return calculateWvfrm(t, coarse, f) * Tables.OUTPUT_TO_MOD[getOutputLevel()]; 
  }

  /**
   * The cache is keyed on t alone. calc and getMod at the same t share one sine, and an operator
   * feeding several others is computed once per t.
   */
  private double calculateWvfrm(double t, double coarse, double f)
  {
    /* caching */
    if (tmp[0] == t)
      return tmp[1];
    else
      tmp[0] = t;
    
    double mod = 0;
    // Modulators are evaluated at the same t. In a cycle, the time cache returns the earlier value
    // and ends the recursion.
    for ( SynOperator op : mod_in )
    {
      mod += op.getMod(t);
    }
    
    if (feedback != null)
    {
      // feed_tmp holds the feedback operator's last computed value, so no call is made. When
      // feedback is this operator, the value is read before it is overwritten below.
      mod += feedamp * feedback.feed_tmp;
    }
   
    // Example: ratio mode with coarse 1.0, pitch 440, detune 1 and mod 0 gives sin(2π·440·t).
    feed_tmp = Math.sin(2*Math.PI*coarse*f*t + mod);
    
    tmp[1] = feed_tmp;
    
    return feed_tmp;
  }

  public void addModOperator(SynOperator op)
  {
    // Duplicates are not filtered, so adding an operator twice doubles its modulation.
    mod_in.add(op);
  }

  public void setPitch(double p)
  {
    // Only used in ratio mode; operators with a fixed frequency ignore it.
    pitch = p;
  }
  
  public void setFeedAmp(double feedamp)
  {
    // Scales the feedback value added to the phase. It has no effect until setFeedback is called.
    this.feedamp = feedamp;
  }
  
  public void setFeedback(SynOperator op)
  {
    feedback = op;
  }

  /*
   * Get the current pitch.
   */
  public double getPitch()
  {
    return pitch;
  }

  /*
   * Returns the value of a parameter as int. not double.
   */
  public int getParameter(int id)
  {
    return op_data.parameter[id].getValue();
  }

  /**
   * return the coarst Value as double, to transfer the frequency in signal.
   */
  public double getCoarse()
  {
    // Ratio mode, example: coarse 2 with fine 50 gives x = (int)(2000/99) = 20, so 2 + 50*20/1000
    // = 3.0. A coarse of 0 counts as 0.5.
    int fixedf = op_data.parameter[Operator.OSC_MODE].getValue();
    double coarse = op_data.parameter[Operator.FREQUENCY_COARSE].getValue();

    if (fixedf == 0)
    {
      if (coarse == 0)
        coarse += 0.5;
      
      double fine = op_data.parameter[Operator.FREQUENCY_FINE].getValue();  
      double x = (int) ((coarse * 1000) / 99);
      coarse += ((fine * x)/1000);
      
      return coarse;
    }
    else
    {
      // coarse mod 4 picks 1, 10, 100 or 1000, and (fine+1) multiplies it by 0.9772 per step.
      // Example: coarse 1 with fine 0 gives 9.772.
      int modulo = (int) coarse % 4;
      double fine = op_data.parameter[Operator.FREQUENCY_FINE].getValue() + 1.0D;
      coarse = Math.pow(10, modulo);
      
      // fixed frequency: coarse selects the decade, fine scales within it
      return ((fine * 9772.0D)/100.0D) /
             (100.0D/coarse);
    }
  }

  public double getDetune()
  {
    // Parameter 20 is centred on 7, and each step away from 7 is one cent. Example: 10 gives
    // 2^(3/1200), about 1.0017.
    int detune = (op_data.parameter[Operator.DETUNE].getValue()-7);
    return Math.pow(SynOperator.T200_SQRT_2, detune);
  }

  public int getOutputLevel()
  {
    // Used as an index into op_out in calc and into OUTPUT_TO_MOD in getMod.
    return op_data.parameter[Operator.OUTPUT_LEVEL].getValue();
  }

}

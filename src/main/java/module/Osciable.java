package module;

/**
 * Anything that yields a signal value for a time t; Module implements it.
 */
public interface Osciable
{
  /**
   * compute the Signal
   */
  public abstract double calc(double t);

  /**
   * If the concrete modul has a frequenz
   * returns the Frequenz in hz.
   * Otherwise exception
   */
  public double getCurrentFrequency();
}

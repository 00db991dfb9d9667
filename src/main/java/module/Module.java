package module;

public abstract class Module implements Osciable
{
  private String name;

  public Module(String name)
  {
    this.name = name;
  }

  /**
   * return the Signal
   */
  public abstract double calc(double t);

  /**
   * throw an Exception, if not supported.
   */
  public double getCurrentFrequency()
  {
    // Modules without a frequency keep this default, so callers must expect the error.
    throw new NoSuchMethodError();
  }

  public String toString()
  {
    // The name given at construction is also the display text.
    return name;
  }
}

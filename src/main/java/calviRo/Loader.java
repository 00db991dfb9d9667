/*
 * Picks a Midi backend by class name and instantiates it through reflection. On Mac OS X the mac
 * backend is tried first; the uni backend is the fallback on every other system and whenever the
 * mac load fails.
 */
package calviRo;

import java.lang.reflect.Constructor;

public class Loader
{
  public static class ImplDetails
  {
    public String className;
  }

  /**
   * The class needs a public no-arg constructor. Any reflection or cast failure returns null
   * instead of throwing, so the caller can fall back.
   */
  private static Midi loadMidi(String className)
    {
      try
      {
        Class<?> impl = Class.forName(className);
        Constructor<?> ctor = impl.getConstructor();
        return (Midi) ctor.newInstance();
      }
      catch (Exception ex)
      {
        return null;
      }
    }

  /**
   * On return, outDetails.className names the class that was actually instantiated.
   */
  public static Midi instance(ImplDetails outDetails)
    throws InstantiationException
  {
    Midi midi = null;

    String os = System.getProperty("os.name");

    if(os.compareTo("Mac OS X")==0)
    {
      outDetails.className = "calviRo.impl.mac.Midi";
      midi = loadMidi(outDetails.className);
      if(midi!=null)
      {
        return midi;
      }
    }

    outDetails.className = "calviRo.impl.uni.Midi";
    midi = loadMidi(outDetails.className);
    if(midi==null)
    {
      throw new InstantiationException("loading midi impl. failed");
    }
    return midi;
  }

  public static Midi instance()
    throws InstantiationException
  {
    return instance(new ImplDetails());
  }
}

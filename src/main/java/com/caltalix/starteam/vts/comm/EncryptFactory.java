package com.caltalix.starteam.vts.comm;

class EncryptFactory
{
  private static final String PACKAGE = "com.caltalix.starteam.vts.comm";

  /**
   * CAPI is preferred and JSAFE is the fallback; the result is null when neither can be loaded and
   * instantiated.
   */
  public static EncryptContext getContext()
  {
    EncryptContext result = null;

    // Try CAPI
    result = create("CAPI");

    // Try JSAFE
    if (result == null)
      result = create("JSAFE");

    return result;
  }
  
  /**
   * Every failure yields null instead of throwing. The class needs an accessible no-argument
   * constructor.
   */
  public static EncryptContext create(String implementation)
  {
    // get the class associated with the type
    Class clazz = getEncryptClass(implementation);
    if (clazz == null)
      return null;
    
    // create the instance
    Object instance = null;
    try
    {
      instance = clazz.newInstance();
    }
    catch (InstantiationException e)
    {
      return null;
    }
    catch (IllegalAccessException e)
    {
      return null;
    }
    catch (java.lang.NoClassDefFoundError e)
    {
      return null;
    }
    catch (Throwable e)
    {
      // any other failure means the implementation is unavailable
      return null;
    }
    
    // check if object implements the required interface
    if (!(instance instanceof EncryptContext))
      return null;
    
    return (EncryptContext)instance;
  }
  
  
  private static Class getEncryptClass(String impl)
  {
    // Example: "CAPI" becomes com.caltalix.starteam.vts.comm.CAPIEncryptContext.
    String classname = PACKAGE + "." + impl + "EncryptContext";
    Class cls = null;
    try
    {
      cls = Class.forName(classname);
    }
    catch (ClassNotFoundException e)
    {
      return null;
    }
    catch (UnsatisfiedLinkError e)
    {
      return null;
    }
    return cls;
  }
  
  /**
   * Builds a full context just to test availability.
   */
  public static boolean isAvailable(String implementation)
  {
    return create(implementation) != null;
  }
}

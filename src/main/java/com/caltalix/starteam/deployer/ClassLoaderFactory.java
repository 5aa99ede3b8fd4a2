package com.caltalix.starteam.deployer;

/**
 * An implementation of this interface is responsible for creating classloaders.
 * When called upon, a classloader factory should be able to create a classloader
 * object according to the requested features and specifications.
*/
public interface ClassLoaderFactory 
{
  /**
   * Specifies that the ClassLoaderFactory reuse policy should never reuse a classloader: always create a new one.
  */
  public static final int DONT_REUSE = 0;
  
  /**
   * Specifies that the ClassLoaderFactory should reuse a classloader if its resources are an exact match.
  */
  public static final int REUSE_EXACT_MATCH = 1;
  
  /**
   * Specifies that the ClassLoaderFactory should reuse a classloader if its resources are a superset of the requested set.
   * That is, the classloader in question need not have exactly the set of resources specified.
  */
  public static final int REUSE_SUPERSET_MATCH = 2;
  
  /**
   * Specifies that the ClassLoaderFactory should never automatically spawn a new classloader.
   * If a spawn is required, it becomes the responsibility of the caller to spawn the requested classLoader object.
  */
  public static final int DONT_AUTOLOAD = 0;

  /**
   * Specifies that the ClassLoaderFactory should try to automatically spawn a new classloader, if it cannot find one to re-use.
   * If the autoload fails, the classloader factory will not throw an exception but will instead return null.
   * The implementation use the default system classloader if it cannot spawn a new one.
  */
  public static final int AUTOLOAD_BEST_EFFORT = 1;
  
  /**
   * Specifies that the ClassLoaderFactory should try to automatically spawn a new classloader, if it cannot find one to re-use.
   * If the spawn fails, the classloader factory will thrown an exception.
   * The implementation is not allowed to use the default system classloader if it cannot spawn a new one.
  */
  public static final int AUTOLOAD_STRICT = 2;
  
  /**
   * Returns a classloader object configured to the caller's specifications.
   * @param parent The classloader to use as the parent of the newly-created child. Pass null to use the system classloader as the parent.
   * @param rl The group of resources to be associated with the classloader object.
   * May be null. If null, then it is entirely the caller's responsibility to explicitly load any additional resources required.
   * If non-null, only those resources that have been passed in will be available to any classloader object returned.
   * The "level" at which the resource has been passed is irrelevant to the classloader; only the concrete resources themselves 
   * are of importance.
   * @param config Valid only if rl is non-null; specifies configuration metadata for the set of resources contained in rl.
   * @param reusePolicy Specifies whether the ClassLoaderFactory should always return a new classloader object (see {@link #DONT_REUSE})
   * or reuse a previously instantiated classloader, if one with an exact match for the required set of resources can be found (see {@link #REUSE_EXACT_MATCH})
   * or reuse a classloader that contains a superset of the requested resources (see {@link #REUSE_SUPERSET_MATCH}).
   * @param autoload If the reuse policy does not succeeed, specifies what to do if the ClassLoader is unable to locate an existing
   * classloader object meeting the specified requirements. Specify {@link #AUTOLOAD_BEST_EFFORT} to specify best-effort: allow the
   * ClassLoader to return null or the system classloader if it cannot successfully spawn a new one. Specify {@link #AUTOLOAD_STRICT}
   * to specify that the ClassLoader should throw an exception if it cannot spawn a new object; also, the ClassLoader may not
   * use a default classloader and return it instead if it cannot spawn a new one.
   * @return A classloader object conforming to the caller's specifications, or null.
   * @exception MisconfigurationException Thrown if the ClassLoaderFactory is not able to instantiate a classloader object conforming
   * to the specified requirements
   * @exception java.io.IOException Thrown if an I/O error occurs while loading a resource
  */
  public ClassLoader getClassLoader(ClassLoader parent, Resource [] rl, ResourceLocator config, int reusePolicy, int autoload)
                                    throws java.io.IOException, MisconfigurationException;
  
  
  /**
   * Returns a classloader object configured to the caller's specifications.
   * This is a "shortcut" method that uses the following default values:
   * <UL>
   * <LI>a <B>reusePolicy</B> of {@link #REUSE_SUPERSET_MATCH}</LI>
   * <LI>an <B>autoload policy</B> of {@link #AUTOLOAD_BEST_EFFORT}</LI>
   * </UL>
   * 
   * @param parent The classloader to use as the parent of the newly-created child. Pass null to use the system classloader as the parent.
   * @param codeBase A URL that specifies where to load the resoruces from.
   * May be null. If null, then it is entirely the caller's responsibility to explicitly load any additional resources required.
   * If non-null, only those resources that have been passed in will be available to any classloader object returned.
   * The "level" at which the resource has been passed is irrelevant to the classloader; only the concrete resources themselves 
   * are of importance.
   * @exception MisconfigurationException Thrown if the ClassLoaderFactory is not able to instantiate a classloader object conforming
   * to the specified requirements
   * @exception java.io.IOException Thrown if an I/O error occurs while loading a resource
   * @return A classloader object conforming to the caller's specifications.
   * @see #getClassLoader(ClassLoader,Resource[],ResourceLocator,int,int)
   */
  public ClassLoader getClassLoader(ClassLoader parent, String codeBase, ResourceLocator rl) throws java.io.IOException, MisconfigurationException;
}

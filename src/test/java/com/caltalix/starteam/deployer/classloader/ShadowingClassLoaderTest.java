/*
 * Tests ShadowingClassLoader's main self-test output and which loader supplies a class. The
 * loading tests use the test's own loader as parent, with SimpleWriter's code location as the
 * child's URL, so the same class file is reachable both ways, and Class identity shows which
 * loader defined it.
 */
package com.caltalix.starteam.deployer.classloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import org.junit.Test;

public class ShadowingClassLoaderTest
{
  @Test
  public void selfTestPrintsNamesAndShadowedPackages()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream old = System.out;
    // main's standard output is captured and restored in finally.
    System.setOut(new PrintStream(out, true));
    try
    {
      ShadowingClassLoader.main(new String[0]);
    }
    finally
    {
      System.setOut(old);
    }
    // The platform's line separator keeps the expected text valid on any system.
    String nl = System.lineSeparator();
    assertEquals("com.Foo" + nl + "com.Foo" + nl + "com.Foo" + nl
        + nl + nl + nl
        + "com" + nl + "com" + nl + "com" + nl
        + "com.bar" + nl + "com.bar" + nl + "com.bar" + nl
        + "true" + nl + "[com.caltalix.starteam.gui*]" + nl, out.toString());
  }

  /**
   * A shadowed package is loaded from the loader's own URLs ahead of its parent; a non-shadowing
   * class in it still comes from the parent.
   */
  @Test
  public void loadsShadowedClassesChildFirst() throws Exception
  {
    String name = "com.caltalix.util.logging.SimpleWriter";
    ClassLoader parent = getClass().getClassLoader();
    Class<?> fromParent = parent.loadClass(name);
    URL codeBase = fromParent.getProtectionDomain().getCodeSource().getLocation();

    ShadowingClassLoader plain = new ShadowingClassLoader(new URL[] {codeBase}, parent);
    // With no shadowing packages set, loading goes to the parent, which returns the very same
    // Class.
    assertSame(fromParent, plain.loadClass(name));

    ShadowingClassLoader shadowing = new ShadowingClassLoader(new URL[] {codeBase}, parent);
    // The pattern "com.caltalix.util.*" also covers the logging sub-package.
    shadowing.setShadowingPackages(new String[] {"com.caltalix.util.*"});
    Class<?> own = shadowing.loadClass(name);
    assertNotSame(fromParent, own);
    assertSame(shadowing, own.getClassLoader());

    // Set after SimpleWriter was loaded; listing DevNullWriter here makes it come from the parent
    // despite the shadowed package.
    shadowing.setNonShadowingClasses(new String[] {"com.caltalix.util.logging.DevNullWriter"});
    assertSame(parent.loadClass("com.caltalix.util.logging.DevNullWriter"),
        shadowing.loadClass("com.caltalix.util.logging.DevNullWriter"));
  }

  /** A class of a shadowed package that the loader's own URLs lack still comes from the parent. */
  @Test
  public void loadsShadowedClassesMissingFromOwnUrlsFromTheParent() throws Exception
  {
    String name = "com.caltalix.util.logging.SimpleWriter";
    ClassLoader parent = getClass().getClassLoader();
    // With no URLs of its own, the shadowing loader finds nothing itself and falls back to the
    // parent.
    ShadowingClassLoader shadowing = new ShadowingClassLoader(new URL[0], parent);
    shadowing.setShadowingPackages(new String[] {"com.caltalix.util.*"});
    assertSame(parent.loadClass(name), shadowing.loadClass(name));
  }
}

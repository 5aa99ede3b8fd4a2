/*
 * Runs the DesktopIndicatorTest demo with System.err captured and checks that, without the native
 * tray library, it prints exactly one message line and returns normally.
 */
package com.caltalix.starteam.starflow.formserver;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class DesktopIndicatorTestTest
{
  /** Without the native tray library the demo says so and returns. */
  @Test
  public void reportsMissingNativeLibrary()
  {
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    PrintStream old = System.err;
    System.setErr(new PrintStream(err, true));
    try
    {
      DesktopIndicatorTest.main(new String[0]);
    }
    finally
    {
      // The stream is restored before the assertion, so a failure prints to the real System.err.
      System.setErr(old);
    }
    // Exact match, ending with the platform line separator.
    assertEquals("Either you are not on Windows, or there is a problem with the DesktopIndicator library!"
        + System.lineSeparator(), err.toString());
  }
}

/*
 * Selects a writer that prints to standard output and a "warning" threshold through system
 * properties, then captures standard output. The test checks that messages at or above the
 * threshold are printed as "[level: category] text" and that lower ones are dropped.
 */
package com.caltalix.util.logging;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class LogTest
{
  @Test
  public void writesAtOrAboveTheLevelAndDropsBelow()
  {
    System.setProperty(Log.LOG_WRITER_CLASS_PROPERTY, "com.caltalix.util.logging.SimpleWriter");
    System.setProperty(Log.LOG_LEVEL_PROPERTY, "warning");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream old = System.out;
    // Auto-flush makes each printed line reach the buffer before the stream is restored.
    System.setOut(new PrintStream(out, true));
    try
    {
      Log.write(Log.WARNING, "kept", "db");
      Log.write(Log.NOTICE, "dropped", "db");
      Log.writef(Log.ERROR, "{0} files", new Object[] {Integer.valueOf(3)}, "io");
    }
    finally
    {
      System.setOut(old);
    }
    String nl = System.lineSeparator();
    // WARNING prints as level 700 and ERROR as 800, and writef replaces {0} with the first
    // argument, so 3 gives "3 files".
    assertEquals("[700: db] kept" + nl + "[800: io] 3 files" + nl, out.toString());
  }
}

package com.caltalix.util.logging;

/** A default logging sink that writes to stdout. */
final class SimpleWriter
  implements Log.Writer
{
  /** Prints a log message to the desired device. */
  public final void write(final int level, final String message,
                          final String category)
  {
    // For example, write(800, "x", "db") prints "[800: db] x".
    System.out.println(new StringBuffer().append("[").append(level).append(": ").append(category).append("] ").append(message).toString());
  }
}

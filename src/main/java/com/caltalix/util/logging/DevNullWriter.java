package com.caltalix.util.logging;

/** A logging sink that writes to nowhere. */
final class DevNullWriter
  implements Log.Writer
{
  /**
   * Discards every message; Log treats this writer as logging switched off.
   */
  public final void write(final int level, final String message,
                          final String category)
  { return; }
}

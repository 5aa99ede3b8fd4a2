package com.caltalix.starteam.gui.utility;

import java.nio.charset.Charset;

/**
 * The text encodings the client's file windows (visual diff, merge review, keyword expansion)
 * offer and use. Every default is the platform's default encoding.
 */
public class FrameActions
{
  private FrameActions()
  {
  }

  /**
   * The encodings this runtime can read, for the encoding choosers.
   */
  public static String[] getEncodings()
  {
    return Charset.availableCharsets().keySet().toArray(new String[0]);
  }

  public static String getDefaultEncoding()
  {
    return Charset.defaultCharset().name();
  }

  /**
   * The encoding the visual diff and merge read files in.
   */
  public static String getDiffEncoding()
  {
    return getDefaultEncoding();
  }

  /**
   * The encoding working files are read in for keyword expansion.
   */
  public static String getDefaultTextEncoding()
  {
    return getDefaultEncoding();
  }

  /**
   * The encoding a merge assumes for the repository revisions.
   */
  public static String getDefaultDescription()
  {
    return getDefaultEncoding();
  }
}

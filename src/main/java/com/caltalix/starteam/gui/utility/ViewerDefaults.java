package com.caltalix.starteam.gui.utility;

/**
 * How the client's text viewer shows a file it opens: the encoding it reads the file in.
 */
public class ViewerDefaults
{
  private String encoding;

  private ViewerDefaults( String encoding )
  {
    this.encoding = encoding;
  }

  /**
   * The defaults of the viewer: files are read in the client's default text encoding.
   */
  public static ViewerDefaults get()
  {
    return new ViewerDefaults( FrameActions.getDefaultTextEncoding() );
  }

  public String getEncoding()
  {
    return encoding;
  }
}

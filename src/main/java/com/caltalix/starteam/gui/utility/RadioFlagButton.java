package com.caltalix.starteam.gui.utility;

import javax.swing.JRadioButton;

/**
 * <b>A JRadioButton with a boolean flag value attached to it.</b>
 */
public class RadioFlagButton extends JRadioButton
{
  private final static String EMPTY_TEXT = "";
  private final static String ONE_TEXT = "1";
  private final static String ZERO_TEXT = "0";

  public RadioFlagButton()
  {
    // Without a label, the button shows no text.
    this( EMPTY_TEXT );
  }

  public RadioFlagButton( String label )
  {
    super( label );
  }

  /**
   * Returns the currently selected value of the Radio Button:
   * <pre>
   *    1   if selected
   *    0   if deselected
   *</pre>
   */
  public Integer getValue()
  {
    // Returns a new Integer on each call, so compare with equals. The values match
    // getValueString's "1" and "0".
    if( isSelected() )
    {
      return new Integer( 1 );
    }
    else
    {
      return new Integer( 0 );
    }
  }

  public String getValueString()
  {
    if( isSelected() )
    {
      return ONE_TEXT;
    }
    else
    {
      return ZERO_TEXT;
    }
  }
}

package com.caltalix.starteam.gui.utility;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A JTextField subclass that will only allow single line entries to be added
 * to the field.  Attempts to add text which is not all on one line will result
 * in only the text on the line where insertion starts to be added.   For
 * example, if the text "Queue\nSomeQueue" is attempted as an insertion, only
 * the text Queue will actually be inserted.
 */
public class SingleLineTextField extends JTextField
{
  private static final String NEWLINE = "\n";

  public SingleLineTextField( String displayString )
  {
    super( displayString );
    // A 10-pixel preferred width leaves the width to the layout rather than the text length.
    setPreferredSize( new Dimension( 10, getPreferredSize().height ) );
  }

  public SingleLineTextField()
  {
    super();
    setPreferredSize( new Dimension( 10, getPreferredSize().height ) );
  }

  /**
   * Creates the default single-line text field document model.
   *
   * @see javax.swing.JTextField#createDefaultModel
   * @return a document that drops everything from the first newline on
   */
  protected Document createDefaultModel()
  {
    // JTextField's constructors call this, so initial text also passes the newline filter.
    return new SingleLineDocument();
  }

  private static class SingleLineDocument extends PlainDocument
  {
    public void insertString( int offs, String str, AttributeSet a )
        throws BadLocationException
    {

      // A null insert is ignored.
      if( str == null )
      {
        return;
      }

      // no newline characters allowed
      if( str.indexOf( NEWLINE ) != -1 )
      {
        // Only text before the first newline is kept. "ab\ncd" inserts "ab", and a string starting
        // with a newline inserts nothing.
        str = str.substring( 0, str.indexOf( NEWLINE ) );
      }
      //now insert the string
      super.insertString( offs, str, a );
    }
  }

}

package com.caltalix.starteam.admintool;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This class helps enforce field length on a text field.
 */
class LengthControlDocument extends PlainDocument
{
  /**
   * Default cap of 256 characters. setMaxLength affects only later inserts and does not trim
   * existing text.
   */
  private int MAX_LENGTH = 256;

  public LengthControlDocument()
  {
    super();
  }

  public LengthControlDocument(int iLength)
  {
    super();
    MAX_LENGTH = iLength;
  }

  void setMaxLength(int iLength)
  {
    MAX_LENGTH = iLength;
  }

  /**
   * <p>This is called everytime somebody types in the field.</p>
   */
  public void insertString(int offset, String input, AttributeSet a)
      throws BadLocationException
  {
    if (input == null)
      return;

    char input_chars[] = input.toCharArray();
    for(int i = 0; i < input_chars.length; i++)
    {
      // Characters are inserted one at a time, and any that would make the text longer than
      // MAX_LENGTH are dropped, so pasted text is cut at the cap.
      if(getLength() <  MAX_LENGTH)
      {
        super.insertString(offset, new String (new char []{input_chars[i]}), a);
        ++offset;
      }
    }
  }
}

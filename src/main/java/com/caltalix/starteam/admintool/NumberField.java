package com.caltalix.starteam.admintool;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * A text field that takes only digits and '-', and whose whole text must parse as an int. A lone
 * "-" is also allowed so a negative number can be started.
 */
public class NumberField extends StTextField
{
	public NumberField( String fieldName, int initialValue, int size, IntegerRange range )
	{
		super(size, size);
		try
		{
			// While this flag is true, insertString skips filtering so the initial value can be
			// set. finally clears it even if setting fails.
			m_initializing = true;
			m_fieldName = fieldName;
			m_range = range;
			this.setNumericValue(initialValue);
			m_originalValue = initialValue;
		}
		finally
		{
			m_initializing = false;
		}
	}
	
	protected Document createDefaultModel()
	{
		return new NumberFieldDocument(this);
	}
	
	static class NumberFieldDocument extends LengthControlDocument
	{
		NumberFieldDocument( NumberField field )
		{
			numberField = field;
		}
		public void insertString( int offs, String s, AttributeSet a )
			   throws BadLocationException
		{
			if (s == null)
			{
				return;
			}
			else if (!numberField.m_initializing)
			{
				String currentText = numberField.getText(); 
				int len = s.length();
				boolean isOK = true;
				for (int i = 0; i < len; i++)
				{
					if (!numberField.validChar(s.charAt(i)))
					{
						isOK = false;
						break;
					}
				}
				
				if (isOK)
				{
					String proposedString = numberField.insert(numberField.getText(), offs, s);
					// Now the proposedString must be a valid integer.  The insert operation may
					// have inserted a minus sign in the midst of digits, so that now the number
					// is syntactically wrong (e.g. "1-1").  Verify that it is parseable.
					boolean parseable = true;
					// "-" alone is let through as an unfinished number. Inserting "-" at offset 1
					// of "11" gives "1-1", which fails to parse and is dropped. Text beyond int
					// range, e.g. "99999999999", is dropped as well.
					if (!proposedString.trim().equals("-"))
					{
						try
						{
							Integer.parseInt(proposedString);
						}
						catch (NumberFormatException nfe)
						{
							parseable = false;
						}
					}
					
					if (parseable)
					{
						// Rejected input is dropped without any message.
						super.insertString(offs, s, a);
					}
				}
			}
			else
			{
				super.insertString( offs, s, a );
			}
		}
        NumberField numberField;
	}
	
	private boolean validChar(char ch)
	{
		return Character.isDigit(ch) || ch == '-';
	}
	
	private String insert(String currentText, int offset, String newText)
	{
		// currentText is guaranteed  not to be null
		// offset is guaranteed to point to an offset within currentText 
		// NOTE: offset is allowed to point immediately beyond the end of currentText
		// newText is guaranteed not to be null, and is guaranteed not to contain any
		// illegal characters
		int len = currentText.length();
		String prefix = currentText.substring(0, offset);
		String suffix;
		// An offset equal to the text length means an append, with an empty suffix.
		if (offset >= len)
		{
			suffix = "";
		}
		else
		{
			suffix = currentText.substring(offset);
		}
		return prefix + newText + suffix;
	}
	
	public int getNumericValue()
	{
		String s = getText();
		
		try
		{
			return Integer.parseInt(s);
		}
		catch(NumberFormatException e)
		{
			// This throws for text such as "-" or "", and isModified calls it, so isModified can
			// throw too.
			throw new RuntimeException("Invalid number: " + s);
		}
	}
	
	public void setNumericValue(int n)
	{
		setText(Integer.toString(n));
	}
	
	/**
	 * Returns null when the text parses and is within range. Otherwise the message is prefixed
	 * with the field name when one was given.
	 */
	public String getErrorMessage()
	{
		String s = getText();
		int val;
		try
		{
			val = Integer.parseInt(s);
		}
		catch (Throwable e)
		{
			if (m_fieldName != null)
			{
				return m_fieldName + " : invalid number: " + s;
			}
			else
			{
				return "Invalid number: " + s;
			}
		}
		if (!m_range.inRange(val))
		{
			if (m_fieldName != null)
			{
				return m_fieldName + " : " + m_range.getRangeError();
			}
			else
			{
				return m_range.getRangeError();
			}
		}
		return null;
	}
	
	public void selectForEdit()
	{
		selectAll();
		grabFocus();
	}
	
	public boolean isModified()
	{
		return m_originalValue != getNumericValue();
	}

	private boolean m_initializing;
	private IntegerRange m_range;
	private String m_fieldName;
	private int m_originalValue;
}

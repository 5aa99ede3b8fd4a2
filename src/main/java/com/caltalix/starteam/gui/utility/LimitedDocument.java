package com.caltalix.starteam.gui.utility;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that takes no more than a maximum number of characters; a maximum of zero or less
 * sets no limit. Text beyond the limit is cut off.
 */
class LimitedDocument extends PlainDocument
{
    private final int maxLength;

    LimitedDocument(int maxLength)
    {
        this.maxLength = maxLength;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
    {
        if (str == null)
        {
            return;
        }
        if (maxLength > 0)
        {
            int room = maxLength - getLength();
            if (room <= 0)
            {
                return;
            }
            if (str.length() > room)
            {
                str = str.substring(0, room);
            }
        }
        super.insertString(offs, str, a);
    }
}

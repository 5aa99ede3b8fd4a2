package com.caltalix.starteam.gui.utility;

import com.caltalix.diff.Sequence;

import java.util.Vector;

/**
 * The lines of a text, as a diff sequence of strings.
 */
public class LineSequence implements Sequence
{
    private final Vector lines = new Vector();

    /**
     * @param text the text to split into lines
     * @param keepLineEnds true to keep each line's line break at its end
     */
    public LineSequence(String text, boolean keepLineEnds)
    {
        int start = 0;
        int length = text.length();
        while (start < length)
        {
            int end = text.indexOf('\n', start);
            int next = (end == -1) ? length : end + 1;
            int lineEnd = (end == -1) ? length : end;
            if (!keepLineEnds && lineEnd > start && text.charAt(lineEnd - 1) == '\r')
                lineEnd--;
            lines.addElement(text.substring(start, keepLineEnds ? next : lineEnd));
            start = next;
        }
    }

    public boolean add(Object line)
    {
        lines.addElement(line);
        return true;
    }

    public Object get(int index)
    {
        return lines.elementAt(index);
    }

    public int size()
    {
        return lines.size();
    }
}

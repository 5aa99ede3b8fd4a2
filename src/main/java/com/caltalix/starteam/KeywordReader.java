package com.caltalix.starteam;

import com.caltalix.util.LineProcessor;
import com.caltalix.util.LineReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * Reads text line by line and expands the keywords in it: each <code>$Name$</code> or
 * <code>$Name: old value$</code> of one of the given keywords is replaced by the keyword's
 * expansion. A multi-line keyword may span lines up to its closing <code>$</code>; those lines
 * are its old content, which a {@link HistoryKeyword} keeps below its new entry.
 */
public class KeywordReader extends LineProcessor
{
    private final LineReader m_lines;
    private final Keyword[] m_keywords;
    private final boolean m_expand;
    private Object[] m_multiLineContent = new Object[0];

    /**
     * @param source the text to read
     * @param keywords the keywords to expand
     * @param expand true to expand the keywords with their values, false to blank them
     */
    public KeywordReader(LineReader source, Keyword[] keywords, boolean expand) throws IOException
    {
        super(source);
        m_lines = source;
        m_keywords = keywords == null ? new Keyword[0] : keywords;
        m_expand = expand;
    }

    public Reader processLine(String line, int eol) throws IOException
    {
        StringBuffer out = new StringBuffer(line.length() + 32);
        int pos = 0;
        int start = line.indexOf('$');
        int[] end = new int[1];
        while (start != -1)
        {
            Keyword keyword = null;
            for (int i = 0; i < m_keywords.length && keyword == null; i++)
            {
                end[0] = -1;
                if (m_keywords[i].matches(line, start, end))
                    keyword = m_keywords[i];
            }
            if (keyword == null)
            {
                start = line.indexOf('$', start + 1);
                continue;
            }
            String leadingWhite = line.substring(0, start);
            out.append(line.substring(pos, start));
            m_multiLineContent = new Object[0];
            if (end[0] == -1)
            {
                // The old content runs on to the line holding the closing '$'.
                java.util.Vector content = new java.util.Vector();
                content.addElement(line.substring(start));
                content.addElement(new Integer(eol));
                String next;
                while ((next = m_lines.readLine()) != null)
                {
                    eol = m_lines.getLastEOL();
                    int close = next.indexOf('$');
                    if (close != -1)
                    {
                        line = next;
                        end[0] = close;
                        break;
                    }
                    content.addElement(next);
                    content.addElement(new Integer(eol));
                }
                m_multiLineContent = content.toArray();
                if (next == null)
                {
                    line = "";
                    end[0] = -1;
                }
            }
            String eolString = getEOLString(new Integer(eol));
            String expansion = keyword.expand(leadingWhite, eolString, m_expand);
            out.append('$');
            if (keyword instanceof HistoryKeyword && m_multiLineContent.length > 2)
            {
                // The old entries go below the new one, before the closing leadingWhite and '$'.
                int tail = expansion.length() - (leadingWhite.length() + 1);
                out.append(expansion.substring(0, tail));
                ((HistoryKeyword) keyword).append(this, out);
                out.append(expansion.substring(tail));
            }
            else
            {
                out.append(expansion);
            }
            pos = end[0] + 1;
            if (keyword.stopExpanding() || end[0] == -1)
                break;
            start = line.indexOf('$', pos);
        }
        if (pos < line.length())
            out.append(line.substring(pos));
        out.append(getEOLString(new Integer(eol)));
        return new StringReader(out.toString());
    }

    public Reader endofInput() throws IOException
    {
        return null;
    }

    /**
     * The old content of the multi-line keyword being expanded: the text on the keyword's line,
     * then each following line, each followed by its end-of-line marker (an Integer).
     */
    Object[] getMultiLineContent()
    {
        return m_multiLineContent;
    }

    /**
     * True if keywords are expanded with their values, so that old content is kept.
     */
    boolean getAppend()
    {
        return m_expand;
    }

    /**
     * The text of an end-of-line marker of {@link LineReader}.
     */
    String getEOLString(Integer eol)
    {
        int id = eol.intValue();
        if (id == LineReader.EOL_CRLF)
            return "\r\n";
        if (id == LineReader.EOL_LF)
            return "\n";
        if (id == LineReader.EOL_CR)
            return "\r";
        return "";
    }

    /**
     * Appends text to the expansion being built.
     */
    void expandToBuffer(String text, StringBuffer buffer)
    {
        buffer.append(text);
    }
}

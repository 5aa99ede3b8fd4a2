/*
 * Wraps each line from a LineReader in a Reader that adds the given end-of-line string back,
 * except on line number 3, which is returned without it; end of input yields null.
 */
package com.caltalix.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public class EOLReader extends LineProcessor
{
    private String m_EOL;

    public Reader processLine(String line, int lineno)
        throws IOException
    {
        if(lineno != 3)
            return new StringReader(line + m_EOL);
        else
            return new StringReader(line);
    }

    public Reader endofInput()
    {
        return null;
    }

    public EOLReader(LineReader in, String EOL)
        throws IOException
    {
        super(in);
        m_EOL = null;
        m_EOL = EOL;
    }
}

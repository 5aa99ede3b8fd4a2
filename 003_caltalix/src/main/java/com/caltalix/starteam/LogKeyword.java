package com.caltalix.starteam;

import com.caltalix.util.LineReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

/**
 * $Log is replaced with the revision history of the file.
 */
public class LogKeyword extends SimpleKeyword
{
	private LogLine[] m_loglines = null;
	private int m_MaxColumnWidth = 80;

	/**
	 * $Log is unconditionally a multiline word.
	 */
	public boolean multiLine() { return true; }

	/**
	 * Expand the log keyword by formatting one entry per log line.
	 *
	 * @param expecting  The prefix written at the start of each line.
	 * @param str        The text that ends each line.
	 */
	public String expand( String expecting, String str, boolean expanded )
	{
		// Unexpanded output is "Log$"; expanded output is "Log: " plus str, one formatted entry
		// per log line, then expecting before the closing "$".
		StringBuffer b = new StringBuffer(100);

		b.append( getName() );
		if ( expanded )
		{
			b.append(new StringBuffer(": ").append(str).toString());
			// m_loglines must be non-null when expanded; an empty array yields just the header
			// line and the closing prefix.
			int numlines = m_loglines.length;
			for (int i = 0; i < numlines; i++)
			{
				b.append(m_loglines[i].format(expecting, str));
			}
			b.append(expecting);
		}
		b.append('$');
		return b.toString();
	}

	private void addComments( StringBuffer b, String expecting, String str )
	{
		// Splits str into lines, keeping each line's own terminator; an IOException is treated as
		// an empty line.
		LineReader r = new LineReader( new StringReader(str) );

		String comment = null;
		do
		{
			try
			{
				comment = r.readLine();
			}
			catch(IOException e)
			{
				comment = "";
			}

			int eol = r.getLastEOL();
			if ( comment != null )
			{
				addCommentLine(b, expecting, comment, eol);
			}
		}
		while(comment != null);
	}

	private String getEOL(int eol)
	{
		// 0 means CR, 1 LF, 2 CRLF; any other code adds no terminator.
		switch( eol )
		{
			case 0:
				return "\r";
			case 1:
				return "\n";
			case 2:
				return "\r\n";
		}
		return "";
	}
	private void addCommentLine( StringBuffer b, String expecting, String str, int eol )
	{
		// Delimiters come back as tokens so spacing is kept; every output line starts with
		// expecting and always gets a final terminator, even for an empty str.
		StringTokenizer st = new StringTokenizer( str, " \t", true );
		String t;
		int width = 0;
		while ( st.hasMoreTokens() )
		{
			t = st.nextToken();
			if( width == 0 )
			{
				width = expecting.length() + t.length();
				b.append( expecting );
				b.append( t );
			}
			else
			{
				width += t.length();
				b.append( t );
			}
			if ( width >= m_MaxColumnWidth )
			{
				b.append( getEOL(eol) );
				width = 0;
			}
		}
		b.append( getEOL(eol) );
	}

	public LogKeyword( LogLine[] loglines)
	{
		super("Log", null);
		m_loglines = loglines;
	}
}

/*
 * Formats one revision-history entry as a single text line of fixed-width columns (version, view
 * name, dot, date, author), followed by the comment word-wrapped to an 80-column limit. format
 * must run before commentString, because it computes from the prefix length the two wrap widths
 * that commentString reads. Each wrapped line ends with str and is continued with the prefix plus
 * spaces that indent past the version column.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class LogLine
{
	/**
	 * Pads str with trailing spaces up to width w.
	 */
	private String pad( String str, int w )
	{
		int len = str.length();
		StringBuffer b = new StringBuffer(str);
		// When str is already w characters or longer, the loop runs zero times and str comes back
		// unchanged, so an over-long field pushes later columns right.
		for( int i = 0; i < (w - len); i ++ )
		{
			b.append(" ");
		}
		return b.toString();
	}

	private int commentIndent() { return (1 + m_nVersionWidth); }
	private int allWidths() { return (1 + m_nVersionWidth + m_nViewWidth + m_nDotWidth + m_nDateWidth + m_nAuthorWidth); }


	String format( String expecting, String str )
	{
		// For a three-character prefix, allWidths is 52, so the first line leaves 80-(3+52+1)=24
		// columns for comment text; a negative result is clamped to 0.
		m_firstCommentWidth = m_nMaxColumnWidth - (expecting.length() + allWidths() + 1);
		if ( m_firstCommentWidth < 0 )
		{
			m_firstCommentWidth = 0;
		}

		// Continuation lines indent only past the version column, so the same prefix leaves
		// 80-(3+6)=71 columns.
		m_restCommentWidth = m_nMaxColumnWidth - (expecting.length() + commentIndent() );
		if ( m_restCommentWidth < 0 )
		{
			m_restCommentWidth = 0;
		}

		int expectingLen = expecting.length();

		StringBuffer b = new StringBuffer(m_nMaxColumnWidth);
		b.append(expecting);
		b.append(" ");
		b.append( pad(Integer.toString(m_Version), m_nVersionWidth) );
		b.append( pad(m_ViewName, m_nViewWidth) );
		b.append( pad(m_Dot, m_nDotWidth) );
		b.append( dateString() );
		b.append( pad(m_Author, m_nAuthorWidth) );
		b.append( commentString(expectingLen, expecting, str) );
		b.append( str );
		return b.toString();
	}

	private String dateString()
	{
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		dateFormat.setTimeZone( TimeZone.getDefault() );
		// The long value is used as milliseconds for Date and formatted in the short style of the
		// default locale and time zone.
		return pad( dateFormat.format( new Date( (long)m_Date.getLongValue() ) ), m_nDateWidth );
	}

	private boolean isCR( String s )
	{
		if ( s.length() == 1 && "\r\n".indexOf(s.charAt(0)) != -1 )
		{
			return true;
		}
		return false;
	}

	/**
	 * Ends the current comment line with str, then opens the next one with the prefix and
	 * commentLen spaces.
	 */
	private void addEOL( StringBuffer b, int commentLen, String expecting, String str )
	{
		b.append( str );
		b.append( expecting );
		for( int i = 0; i < commentLen; i ++ )
		{
			b.append(" ");
		}
	}

	private boolean isWhite( String s )
	{
		if ( s.length() == 1 && " \t\r\n".indexOf(s.charAt(0)) != -1 )
		{
			return true;
		}
		return false;
	}

	private String commentString( int commentLen, String expecting, String str )
	{
		// SPACE DELIMITERS ARE RETURNED AS TOKENS; THIS FORMATTER NEEDS TO KEEP TRACK
		// OF ALL SPACES

		StringTokenizer st = new StringTokenizer( m_Comment, " \t\r\n", true );
		String t;
		StringBuffer b = new StringBuffer(m_Comment.length() );
		int columnWidth = commentIndent();
		int wraplen = m_firstCommentWidth;
		int lineLen = 0;
		b.append( " " );
		while( st.hasMoreTokens() )
		{
			t = st.nextToken();
			// Line breaks inside the comment become spaces, so only this method decides where
			// lines wrap.
			if ( isCR(t) )
			{
				t = " ";
			}
			if ( (lineLen + t.length() ) > wraplen )
			{
				// On an empty line, leading whitespace is dropped and a token wider than the whole
				// width is written alone, then followed by a break.
				if ( lineLen == 0 )
				{
					if ( isWhite(t) )
					{
						continue;
					}
					b.append( t );
					addEOL( b, columnWidth, expecting, str );
					wraplen = m_restCommentWidth;
					continue;
				}
				// Otherwise the break goes before the token, and a whitespace token that caused
				// the break is discarded.
				addEOL( b, columnWidth, expecting, str );
				wraplen = m_restCommentWidth;
				lineLen = 0;
				if ( isWhite(t) )
				{
					continue;
				}
			}
			lineLen += t.length();
			b.append( t );
		}
		return b.toString();
	}

	public LogLine( int version, String viewName, String dot, OLEDate date, String author, String comment )
	{
		m_Version = version;
		m_ViewName = viewName;
		m_Dot = dot;
		m_Date = date;
		m_Author = author;
		m_Comment = comment;
	}

	private int m_Version;
	private String m_ViewName;
	private String m_Dot;
	private OLEDate m_Date;
	private String m_Author;
	private String m_Comment;

	// IF $Log IS INDENTED m_firstCommentWidth comes into play
	private int m_nMaxColumnWidth = 80;
	private int m_nVersionWidth = 5;
	private int m_nViewWidth = 10;
	private int m_nDotWidth = 12;
	private int m_nDateWidth = 9;
	private int m_nAuthorWidth = 15;
	private int m_firstCommentWidth = 0;
	private int m_restCommentWidth = 0;
}

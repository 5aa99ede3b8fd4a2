/*
 * Adapter presenting a com.starteam.diff.ParsedCharSequence as this package's Sequence of lines.
 * Each constructor builds the underlying sequence from a string, reader, line reader or file,
 * resolving an encoding name through Encoding.forName first. Lines cross the boundary in both
 * directions: addLine and add unwrap incoming CharSequence values, while getLine and get wrap
 * outgoing ones. get also caches each wrapper, so repeated reads of one line give back a single
 * object.
 */
package com.caltalix.diff;

import com.caltalix.util.LineReader;
import com.starteam.util.Encoding;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;

public class ParsedCharSequence
	implements Sequence
{
	protected com.starteam.diff.ParsedCharSequence m_wrap = null;


	

	public com.starteam.diff.ParsedCharSequence unwrap()
	{
		return m_wrap;
	}

	private ParsedCharSequence(com.starteam.diff.ParsedCharSequence wrap)
	{
		m_wrap = wrap;
	}

	public static ParsedCharSequence wrap(com.starteam.diff.ParsedCharSequence underlying)
	{
		return (underlying == null) ? null : new ParsedCharSequence(underlying);
	}

	/**
	 * A null line is passed on as null instead of being unwrapped.
	 */
	public ParsedCharSequence(CharSequence line) throws IOException
	{
		m_wrap = new com.starteam.diff.ParsedCharSequence(((line == null) ? null : _PrivateMethods_.unwrapCharSequence(line)));
	}

	public ParsedCharSequence(CharSequence line, char wrapChar) throws IOException
	{
		m_wrap = new com.starteam.diff.ParsedCharSequence(((line == null) ? null : _PrivateMethods_.unwrapCharSequence(line)), wrapChar);
	}

	public ParsedCharSequence(BufferedReader br) throws IOException
	{
		m_wrap = new com.starteam.diff.ParsedCharSequence(br);
	}

	public ParsedCharSequence(Reader in) throws IOException
	{
		m_wrap = new com.starteam.diff.ParsedCharSequence(in);
	}

	public ParsedCharSequence(LineReader lr) throws IOException
	{
		m_wrap = new com.starteam.diff.ParsedCharSequence(lr);
	}

	public ParsedCharSequence(File file) throws IOException
	{
		m_wrap = new com.starteam.diff.ParsedCharSequence(file);
	}

	/**
	 * The encoding name is resolved to an Encoding before the underlying sequence is built.
	 */
	public ParsedCharSequence(File file, String encoding) throws IOException
	{
		m_wrap = new com.starteam.diff.ParsedCharSequence(file, Encoding.forName(encoding));
	}

	public ParsedCharSequence(File file, boolean closeOnEOF) throws IOException
	{
		m_wrap = new com.starteam.diff.ParsedCharSequence(file, closeOnEOF);
	}

	public ParsedCharSequence(File file, String encoding, boolean closeOnEOF) throws IOException
	{
		m_wrap = new com.starteam.diff.ParsedCharSequence(file, Encoding.forName(encoding), closeOnEOF);
	}

	

	public void addLine(CharSequence row)
	{
		this.unwrap().addLine(((row == null) ? null : _PrivateMethods_.unwrapCharSequence(row)));
	}

	public CharSequence getLine(int lineNo)
	{
		return _PrivateMethods_.wrapCharSequence(this.unwrap().getLine(lineNo));
	}

	/**
	 * Maps to the underlying getSize.
	 */
	public int size()
	{
		return this.unwrap().getSize();
	}

	/**
	 * Lines are converted like in addLine and getLine, so callers such as StarTeamMerge and
	 * BasicCompare get CharSequence elements; get returns the same object for the same line.
	 */
	public boolean add(Object obj)
	{
		return this.unwrap().add(obj instanceof CharSequence ? _PrivateMethods_.unwrapCharSequence((CharSequence) obj) : obj);
	}

	/**
	 * Only underlying CharSequence elements are wrapped; other objects pass through unchanged. The
	 * first wrapper made for an element is kept in m_lines and returned on later calls.
	 * StarTeamMerge.copyLines compares lines with != and reports an internal error on a mismatch,
	 * so fetching the same line twice must give the same object.
	 */
	public Object get(int line)
	{
		Object obj = this.unwrap().get(line);
		if (!(obj instanceof com.starteam.diff.CharSequence))
			return obj;
		Object wrapped = m_lines.get(obj);
		if (wrapped == null)
		{
			wrapped = _PrivateMethods_.wrapCharSequence((com.starteam.diff.CharSequence) obj);
			m_lines.put(obj, wrapped);
		}
		return wrapped;
	}

	/**
	 * Keyed by the identity of the underlying element, not by equals, so two lines with equal text
	 * still get separate wrappers. Entries are only ever added here, so the map grows with each
	 * distinct line fetched.
	 */
	private final java.util.Map m_lines = new java.util.IdentityHashMap();


	
}

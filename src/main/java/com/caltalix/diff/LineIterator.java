/*
 * Adapter over com.starteam.diff.LineIterator: the public constructor converts the CharSequence
 * and ColumnMask array to their underlying types through _PrivateMethods_, and hasNext, nextChar
 * and index forward to the wrapped iterator.
 */
package com.caltalix.diff;

public class LineIterator
{
	protected com.starteam.diff.LineIterator m_wrap = null;


	

	public com.starteam.diff.LineIterator unwrap()
	{
		return m_wrap;
	}

	private LineIterator(com.starteam.diff.LineIterator wrap)
	{
		m_wrap = wrap;
	}

	/**
	 * A null underlying iterator yields null rather than an adapter holding null.
	 */
	public static LineIterator wrap(com.starteam.diff.LineIterator underlying)
	{
		return (underlying == null) ? null : new LineIterator(underlying);
	}

	public LineIterator(CharSequence source, int lineNum, ColumnMask[] columnMask)
	{
		m_wrap = new com.starteam.diff.LineIterator(((source == null) ? null : _PrivateMethods_.unwrapCharSequence(source)), lineNum, ((columnMask == null) ? null : _PrivateMethods_.unwrapColumnMask(columnMask)));
	}

	

	public boolean hasNext()
	{
		return this.unwrap().hasNext();
	}

	public char nextChar()
	{
		return this.unwrap().nextChar();
	}

	/**
	 * Maps to the underlying getIndex.
	 */
	public int index()
	{
		return this.unwrap().getIndex();
	}


	
}

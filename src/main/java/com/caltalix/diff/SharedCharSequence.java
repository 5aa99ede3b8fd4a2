/*
 * Adapter presenting a com.starteam.diff.SharedCharSequence as this package's CharSequence. The
 * constructor unwraps the parent and passes begin and end unchanged. charAt and length delegate,
 * with length mapping to getLength.
 */
package com.caltalix.diff;

public class SharedCharSequence
	implements CharSequence
{
	protected com.starteam.diff.SharedCharSequence m_wrap = null;


	

	public com.starteam.diff.SharedCharSequence unwrap()
	{
		return m_wrap;
	}

	private SharedCharSequence(com.starteam.diff.SharedCharSequence wrap)
	{
		m_wrap = wrap;
	}

	public static SharedCharSequence wrap(com.starteam.diff.SharedCharSequence underlying)
	{
		return (underlying == null) ? null : new SharedCharSequence(underlying);
	}

	public SharedCharSequence(CharSequence parent, int begin, int end)
	{
		m_wrap = new com.starteam.diff.SharedCharSequence(((parent == null) ? null : _PrivateMethods_.unwrapCharSequence(parent)), begin, end);
	}

	

	public char charAt(int at)
	{
		return this.unwrap().charAt(at);
	}

	public int length()
	{
		return this.unwrap().getLength();
	}


	
}

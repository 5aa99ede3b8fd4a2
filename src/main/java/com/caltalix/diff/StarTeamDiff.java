/*
 * Adapter exposing com.starteam.diff.StarTeamDiff as a Differ. diff unwraps both sequences and the
 * comparer, runs the underlying diff and wraps its result as an EditList. Any underlying
 * DiffException is rethrown as this package's DiffException.
 */
package com.caltalix.diff;

public class StarTeamDiff
	implements Differ
{
	protected com.starteam.diff.StarTeamDiff m_wrap = null;


	

	public com.starteam.diff.StarTeamDiff unwrap()
	{
		return m_wrap;
	}

	private StarTeamDiff(com.starteam.diff.StarTeamDiff wrap)
	{
		m_wrap = wrap;
	}

	public static StarTeamDiff wrap(com.starteam.diff.StarTeamDiff underlying)
	{
		return (underlying == null) ? null : new StarTeamDiff(underlying);
	}

	public StarTeamDiff()
	{
		m_wrap = new com.starteam.diff.StarTeamDiff();
	}

	

	public EditList diff(Sequence source, Sequence target, DiffCompare diffCompare) throws DiffException
	{
		try
		{
			// Null arguments are passed on as null instead of being unwrapped.
			return EditList.wrap(this.unwrap().diff(((source == null) ? null : _PrivateMethods_.unwrapSequence(source)), ((target == null) ? null : _PrivateMethods_.unwrapSequence(target)), ((diffCompare == null) ? null : _PrivateMethods_.unwrapDiffCompare(diffCompare))));
		}
		catch (com.starteam.diff.DiffException e)
		{
			// The underlying exception is converted, so callers only handle this package's
			// DiffException.
			throw DiffException.wrap(e);
		}
	}


	
}

package com.caltalix.starteam;

public class NoKeywords extends SimpleKeyword
{
	/**
	 * Since all keywords after $NoKeywords are not to be expanded,
	 * always returns true.
	 */
	public boolean stopExpanding() { return true; }

	/**
	 * Expands to the keyword name followed by "$".
	 *
	 * @param str  Ignored.
	 * @return     The String "NoKeywords$".
	 */
	public String expand( String expecting, String str, boolean expanded )
	{
		// expecting, str and expanded are all ignored, so the output never changes.
		return new String(getName() + "$");
	}

	public NoKeywords()
	{
		super("NoKeywords", "");
	}
}

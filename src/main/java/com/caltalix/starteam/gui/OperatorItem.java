package com.caltalix.starteam.gui;

/**
 * One relation of the query editor's operator combo box: its text, the query relation code, and
 * whether it is the variant that ignores case (text) or time (dates).
 */
public class OperatorItem
{
	private final String label;
	private final int relation;
	private final boolean ignoreOption;

	public OperatorItem(String label, int relation)
	{
		this(label, relation, false);
	}

	public OperatorItem(String label, int relation, boolean ignoreOption)
	{
		this.label = label;
		this.relation = relation;
		this.ignoreOption = ignoreOption;
	}

	public int getRelation()
	{
		return relation;
	}

	public boolean isIgnoreOption()
	{
		return ignoreOption;
	}

	public String toString()
	{
		return label;
	}
}

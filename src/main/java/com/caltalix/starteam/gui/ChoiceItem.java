package com.caltalix.starteam.gui;

/**
 * One entry of a choice combo box: the text shown and the value it stands for.
 */
public class ChoiceItem
{
	private final String label;
	private final int value;

	public ChoiceItem(String label, int value)
	{
		this.label = label;
		this.value = value;
	}

	public String getLabel()
	{
		return label;
	}

	public int getValue()
	{
		return value;
	}

	public String toString()
	{
		return label;
	}
}

package com.caltalix.starteam.gui;

import javax.swing.JPanel;

/**
 * A titled section of a label dialog that holds which of its choices is selected, starting with
 * the one given.
 */
public class ChoicePanel extends JPanel
{
	private final int choice;

	public ChoicePanel(int selectedChoice)
	{
		this.choice = selectedChoice;
	}

	public int getChoice()
	{
		return choice;
	}

	public int getSelectedId()
	{
		return choice;
	}

	public int getSelectedIndex()
	{
		return choice;
	}
}

package com.caltalix.starteam.gui.wizard;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * One page of a WizardDialog. The page's name is its card key. WizardDialog calls prepare before
 * the page is shown, isComplete to set the Next and Finish buttons, and validatePage before it
 * moves on. Pages that speak of a selection answer hasValidSelection and canProceed instead.
 */
public abstract class WizardPage extends JPanel
{
	public WizardPage(String name)
	{
		super(new BorderLayout());
		setName(name);
	}

	/**
	 * Called by the wizard just before the page is shown.
	 */
	public void prepare()
	{
		activate();
	}

	/**
	 * Called each time the page is shown.
	 */
	public void activate()
	{
	}

	public boolean isComplete()
	{
		return hasValidSelection();
	}

	public boolean validatePage()
	{
		return canProceed();
	}

	public boolean hasValidSelection()
	{
		return true;
	}

	public boolean canProceed()
	{
		return true;
	}
}

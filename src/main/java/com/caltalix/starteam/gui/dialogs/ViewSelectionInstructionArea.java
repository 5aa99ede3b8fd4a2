package com.caltalix.starteam.gui.dialogs;

import javax.swing.JTextArea;

/**
 * This class is designed to look like a JLabel, but return false from
 * isFocusTraversable().
 */
class ViewSelectionInstructionArea extends JTextArea
{
	 /**
	  * 
	  * @param owner The ViewSelectionDialog owning this area
	  * @param text The text to put in instruction text area
	  */
	 ViewSelectionInstructionArea(ViewSelectionDialog owner, String text)
	{
		super(text);
		this.owner = owner;
	}

	
	public boolean isFocusTraversable()
	{
		return false;
	}

	private final ViewSelectionDialog owner;
}

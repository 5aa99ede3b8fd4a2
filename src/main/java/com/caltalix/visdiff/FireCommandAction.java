/*
 * Swing action that passes each ActionEvent it receives to its TextDiffFrame's fireCommand, under
 * the command name "fire".
 */
package com.caltalix.visdiff;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FireCommandAction extends AbstractAction
{
	private final TextDiffFrame frame;

	public void actionPerformed(ActionEvent e)
	{
		frame.fireCommand("fire", e);
	}

	FireCommandAction(TextDiffFrame frame)
	{
		this.frame = frame;
		bindFrame(frame);
	}

	private final void bindFrame(TextDiffFrame frame){}

}

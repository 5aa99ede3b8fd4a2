/*
 * Sends window closing to the frame's doExit and each activation to doActivationChecks, guarded by
 * the frame's m_askingForReload flag.
 */
package com.caltalix.visdiff;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameWindowListener extends WindowAdapter
{
	private final TextDiffFrame frame;

	public void windowClosing(WindowEvent e)
	{
		frame.doExit();
	}

	public void windowActivated(WindowEvent e)
	{
		if(! frame.m_askingForReload)
		{
			// The flag stays true while the checks run, so an activation event that arrives in the
			// meantime skips them.
			frame.m_askingForReload = true;
			frame.doActivationChecks();
			frame.m_askingForReload = false;
		}
	}

	FrameWindowListener(TextDiffFrame frame)
	{
		this.frame = frame;
		bindFrame(frame);
	}

	private final void bindFrame(TextDiffFrame frame){}

}

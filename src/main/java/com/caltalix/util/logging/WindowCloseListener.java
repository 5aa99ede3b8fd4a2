package com.caltalix.util.logging;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A simple window listener which terminates the gui log writer's JVM when the user
 * closes its containing window.
 */
class WindowCloseListener extends WindowAdapter
{
	/**
	 * The gui log writer.
	 */
	private final GuiLogWriter logWriter;

	/**
	 * Sole constructor.
	 * @param logWriter The containing GuiLogWriter
	 */
	WindowCloseListener(GuiLogWriter logWriter)
	{
		this.logWriter = logWriter;
	}

	/**
	 * Terminates the containing log writer's JVM
	 * @param e A window event object
	 */
	public void windowClosing(WindowEvent e)
	{
		// This ends the entire JVM with status 0, including the application being logged, not just
		// this window.
		System.exit(0);
	}
}

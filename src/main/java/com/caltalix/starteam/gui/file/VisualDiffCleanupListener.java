package com.caltalix.starteam.gui.file;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A listener used to delete specified temporary files when the Visual Diff method
 * window is closed.
 */
class VisualDiffCleanupListener extends WindowAdapter
{

	/** Indicates whether the source file should be deleted on exit. */
	private final boolean deleteSource;
	/** The source file that will be deleted on exit. */
	private final java.io.File source;
	/** Indicates whether the target file should be deleted on exit. */
	private final boolean deleteTarget;
	/** The target file that will be deleted on exit. */
	private final java.io.File target;

	/**
	 * Creates a new instance of VisualDiffCleanupListener.
	 * @param deleteSource Indicates whether the source file should be deleted on exit.
	 * @param source The source file that will be deleted on exit.
	 * @param deleteTarget Indicates whether the target file should be deleted on exit.
	 * @param target The target file that will be deleted on exit.
	 */
	VisualDiffCleanupListener( boolean deleteSource, java.io.File source, boolean deleteTarget, java.io.File target )
	{
		this.deleteSource = deleteSource;
		this.source = source;
		this.deleteTarget = deleteTarget;
		this.target = target;
	}

	/**
	 * {@inheritDoc}
	 */
	public void windowClosed(WindowEvent e)
	{
		// This runs on windowClosed, after the window is disposed, not when closing starts. Each
		// file is deleted on its own, so a failure on the first does not stop the second.
		if(deleteSource)
		{
			try { source.delete(); } catch(Exception ex) {}
		}
		if(deleteTarget)
		{
			try { target.delete(); } catch(Exception ex) {}
		}
	}

}

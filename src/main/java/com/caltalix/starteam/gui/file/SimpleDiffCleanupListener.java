package com.caltalix.starteam.gui.file;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A listener used to perform cleanup AFTER the Visual Diff window is
 * closed.
 */
class SimpleDiffCleanupListener extends WindowAdapter
{

	/** Indicates whether the source file should be deleted on exit. */
	private final boolean deleteSource;
	/** The souce file that will be deleted on exit. */
	private final java.io.File source;
	/** Indicates whether the target file should be deleted on exit. */
	private final boolean deleteTarget;
	/** The target file that will be deleted on exit. */
	private final java.io.File target;

	/**
	 * Creates a new instance of SimpleDiffCleanupListener.
	 * @param seandDelete Indicates whether the source file should be deleted on exit.
	 * @param src The souce file that will be deleted on exit.
	 * @param targetDelete Indicates whether the target file should be deleted on exit.
	 * @param targetf The target file that will be deleted on exit.
	 */
	SimpleDiffCleanupListener( boolean seandDelete, java.io.File src, boolean targetDelete, java.io.File targetf )
	{
		deleteSource = seandDelete;
		source = src;
		deleteTarget = targetDelete;
		target = targetf;
	}

	/**
	 * {@inheritDoc}
	 */
	public void windowClosed(WindowEvent e)
	{
		// This runs on windowClosed, after the window is disposed. The two deletions are
		// independent, and exceptions from either are swallowed, so the other file is still
		// attempted.
		if (deleteSource)
		{
			try
			{
				source.delete();
			}
			catch (Exception ex)
			{
			}
		}

		if(deleteTarget)
		{
			try
			{
				target.delete();
			}
			catch(Exception ex)
			{
			}
		}
	}

}

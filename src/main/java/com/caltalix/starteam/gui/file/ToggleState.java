package com.caltalix.starteam.gui.file;

/**
 * How a file's status is worked out: whether the choice applies, and whether working files are
 * compared by checksum rather than by their full contents.
 */
public interface ToggleState
{
	public boolean isAvailable();

	public boolean isChecksumMode();
}

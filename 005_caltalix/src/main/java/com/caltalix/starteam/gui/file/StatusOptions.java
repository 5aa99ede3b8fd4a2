package com.caltalix.starteam.gui.file;

/**
 * Settings for refreshing file status: the compare mode, checksum comparison, and whether status
 * is updated.
 */
public interface StatusOptions
{
	public abstract int getCompareMode();
	public abstract boolean isChecksumCompare();
	public abstract boolean isUpdateStatus();
}

package com.caltalix.starteam.gui.file;

/**
 * Settings for setting the lock of files: the lock status, whether another user's lock is
 * broken, and whether unlocked files are marked read-only.
 */
public interface StatusOptions
{
	public abstract int getLockStatus();
	public abstract boolean isBreakLock();
	public abstract boolean getMarkUnlockedFilesReadOnly();
}

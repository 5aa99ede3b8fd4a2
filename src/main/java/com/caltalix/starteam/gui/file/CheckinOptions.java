/*
 * Getters for the settings a check-in uses: the reason, the lock status, a revision label and
 * whether to move it, storage overrides, end-of-line conversion, change requests to mark fixed, a
 * process item with its link and fix flags, and read-only marking of unlocked files.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;

public interface CheckinOptions
{
	public String getReason();

	public int getLockStatus();

	public boolean getForceCheckin();

	public boolean getDeleteWorkingFiles();

	public Label getRevisionLabel();

	public boolean getMoveLabelIfAssigned();

	public boolean getOverrideStorageOptions();

	public int getCompression();

	public int getStorageType();

	public boolean getConvertEOL();

	public boolean getUpdateStatus();

	/**
	 * An array, so one check-in can mark several change requests fixed.
	 */
	public ChangeRequest[] getMarkAsFixed();

	public Item getProcessItem();

	public boolean getLinkProcessItem();

	public boolean getMarkProcessItemFixed();

	public boolean getMarkUnlockedFilesReadOnly();
}

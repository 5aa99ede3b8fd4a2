/*
 * Takes a snapshot of another CheckinOptions by calling each of its sixteen getters once in the
 * constructor, then answers from the stored values. Later changes to the source do not show
 * through. The Label, the process Item and the ChangeRequest array are stored as references, so
 * the wrapper and the source share the same objects.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;

/**
 * The check-in settings read once from their source, used for the files of a check-in that are
 * not yet in the view.
 */
public class ProcessOptionsWrapper implements CheckinOptions
{
	private final String reason;
	private final int lockStatus;
	private final boolean forceCheckin;
	private final boolean deleteWorkingFiles;
	private final Label revisionLabel;
	private final boolean moveLabelIfAssigned;
	private final boolean overrideStorageOptions;
	private final int compression;
	private final int storageType;
	private final boolean convertEOL;
	private final boolean updateStatus;
	/**
	 * This is the source's own array, returned as is. Changing its elements through either object
	 * shows in both, and a null from the source stays null.
	 */
	private final ChangeRequest[] markAsFixed;
	private final Item processItem;
	private final boolean linkProcessItem;
	private final boolean markProcessItemFixed;
	private final boolean markUnlockedFilesReadOnly;

	/**
	 * The source must not be null. Its getters are called in field order, and an exception from
	 * any of them propagates before a wrapper exists.
	 */
	public ProcessOptionsWrapper(CheckinOptions source)
	{
		reason = source.getReason();
		lockStatus = source.getLockStatus();
		forceCheckin = source.getForceCheckin();
		deleteWorkingFiles = source.getDeleteWorkingFiles();
		revisionLabel = source.getRevisionLabel();
		moveLabelIfAssigned = source.getMoveLabelIfAssigned();
		overrideStorageOptions = source.getOverrideStorageOptions();
		compression = source.getCompression();
		storageType = source.getStorageType();
		convertEOL = source.getConvertEOL();
		updateStatus = source.getUpdateStatus();
		markAsFixed = source.getMarkAsFixed();
		processItem = source.getProcessItem();
		linkProcessItem = source.getLinkProcessItem();
		markProcessItemFixed = source.getMarkProcessItemFixed();
		markUnlockedFilesReadOnly = source.getMarkUnlockedFilesReadOnly();
	}

	public String getReason() { return reason; }
	public int getLockStatus() { return lockStatus; }
	public boolean getForceCheckin() { return forceCheckin; }
	public boolean getDeleteWorkingFiles() { return deleteWorkingFiles; }
	public Label getRevisionLabel() { return revisionLabel; }
	public boolean getMoveLabelIfAssigned() { return moveLabelIfAssigned; }
	public boolean getOverrideStorageOptions() { return overrideStorageOptions; }
	public int getCompression() { return compression; }
	public int getStorageType() { return storageType; }
	public boolean getConvertEOL() { return convertEOL; }
	public boolean getUpdateStatus() { return updateStatus; }
	public ChangeRequest[] getMarkAsFixed() { return markAsFixed; }
	public Item getProcessItem() { return processItem; }
	public boolean getLinkProcessItem() { return linkProcessItem; }
	public boolean getMarkProcessItemFixed() { return markProcessItemFixed; }
	public boolean getMarkUnlockedFilesReadOnly() { return markUnlockedFilesReadOnly; }
}

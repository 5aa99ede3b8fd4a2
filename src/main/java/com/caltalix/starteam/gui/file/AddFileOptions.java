/*
 * Settings for adding a file. AddFilePanel supplies them from a dialog and AddFileOperation from
 * fixed defaults; FileOperations.addNewFile receives them together with each file.
 */
package com.caltalix.starteam.gui.file;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;

public interface AddFileOptions
{
	public abstract String getReason();
	public abstract String getComment();
	public abstract int getStorageType();
	public abstract boolean getOverrideStorage();
	public abstract Label getRevisionLabel();
	public abstract boolean getForceCheckin();
	public abstract boolean getConvertEOL();
	public abstract boolean getUpdateStatus();
	public abstract int getCompression();
	public abstract int getLockStatus();
    public abstract Item getProcessItem();
	public abstract boolean getLinkProcessItem();
   	public abstract boolean getMarkProcessItemFixed();
    public abstract boolean getMarkUnlockedFilesReadOnly();
}

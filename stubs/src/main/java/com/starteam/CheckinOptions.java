// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.Encoding;

/** Options of a check-in. */
public class CheckinOptions implements Cloneable {
    private View view;
    private boolean attachNewLabelsOnly, breakLock, deleteWorkingFile, fileSkipped, forceCheckin, keywordExpansion;
    private boolean markProcessItemComplete, markUnlockedFilesReadOnly, restoreFileOnError, updateStatus = true;
    private File.CharacterSet characterSet;
    private File.EOLFormat eolFormat;
    private Encoding fileEncoding;
    private String checkinReason = "";
    private ChangeRequest[] crsToMarkFixed;
    private ViewMember.LockType lockType = ViewMember.LockType.UNCHANGED;
    private Item processItem;
    private Label revisionLabel;

    public CheckinOptions(View view) { this.view = view; }

    /** Options with the defaults the client options name. */
    public CheckinOptions(StarTeamClientOptions client) {
        if (client != null) {
            markUnlockedFilesReadOnly = client.getFileMarkUnlockedFilesReadOnly();
            if (client.getFileClearLocksOnCheckIn()) lockType = ViewMember.LockType.UNLOCKED;
        }
    }

    public CheckinOptions(CheckinOptions other) {
        if (other != null) {
            CheckinOptions c = other.copy();
            view = c.view; attachNewLabelsOnly = c.attachNewLabelsOnly; breakLock = c.breakLock; deleteWorkingFile = c.deleteWorkingFile;
            fileSkipped = c.fileSkipped; forceCheckin = c.forceCheckin; keywordExpansion = c.keywordExpansion;
            markProcessItemComplete = c.markProcessItemComplete; markUnlockedFilesReadOnly = c.markUnlockedFilesReadOnly;
            restoreFileOnError = c.restoreFileOnError; updateStatus = c.updateStatus; characterSet = c.characterSet;
            eolFormat = c.eolFormat; fileEncoding = c.fileEncoding; checkinReason = c.checkinReason; crsToMarkFixed = c.crsToMarkFixed;
            lockType = c.lockType; processItem = c.processItem; revisionLabel = c.revisionLabel;
        }
    }

    CheckinOptions copy() {
        try { return (CheckinOptions) clone(); } catch (CloneNotSupportedException e) { throw new InternalError(e.toString()); }
    }

    View getView() { return view; }
    void setView(View v) { view = v; }

    public boolean getAttachNewLabelsOnly() { return attachNewLabelsOnly; }
    public void setAttachNewLabelsOnly(boolean b) { attachNewLabelsOnly = b; }
    public boolean getBreakLock() { return breakLock; }
    public void setBreakLock(boolean b) { breakLock = b; }
    public File.CharacterSet getCharacterSet() { return characterSet; }
    public void setCharacterSet(File.CharacterSet cs) { characterSet = cs; }
    public String getCheckinReason() { return checkinReason; }
    public void setCheckinReason(String s) { checkinReason = s; }
    public ChangeRequest[] getCRsToMarkFixed() { return crsToMarkFixed; }
    public void setCRsToMarkFixed(ChangeRequest[] crs) { crsToMarkFixed = crs; }
    public boolean getDeleteWorkingFile() { return deleteWorkingFile; }
    public void setDeleteWorkingFile(boolean b) { deleteWorkingFile = b; }
    public File.EOLFormat getEOLFormat() { return eolFormat; }
    public void setEOLFormat(File.EOLFormat f) { eolFormat = f; }
    public Encoding getFileEncoding() { return fileEncoding; }
    public void setFileEncoding(Encoding e) { fileEncoding = e; }
    public boolean getForceCheckin() { return forceCheckin; }
    public void setForceCheckin(boolean b) { forceCheckin = b; }
    public boolean getKeywordExpansionEnabled() { return keywordExpansion; }
    public void setKeywordExpansionEnabled(boolean b) { keywordExpansion = b; }
    public ViewMember.LockType getLockType() { return lockType; }
    public void setLockType(ViewMember.LockType t) { lockType = t; }
    public boolean getMarkProcessItemComplete() { return markProcessItemComplete; }
    public void setMarkProcessItemComplete(boolean b) { markProcessItemComplete = b; }
    public boolean getMarkUnlockedFilesReadOnly() { return markUnlockedFilesReadOnly; }
    public void setMarkUnlockedFilesReadOnly(boolean b) { markUnlockedFilesReadOnly = b; }
    public Item getProcessItem() { return processItem; }
    public void setProcessItem(Item item) { processItem = item; }
    public boolean getRestoreFileOnError() { return restoreFileOnError; }
    public void setRestoreFileOnError(boolean b) { restoreFileOnError = b; }
    public Label getRevisionLabel() { return revisionLabel; }
    public void setRevisionLabel(Label l) { revisionLabel = l; }
    public boolean getUpdateStatus() { return updateStatus; }
    public void setUpdateStatus(boolean b) { updateStatus = b; }
    public boolean isFileSkipped() { return fileSkipped; }
    public void setFileSkipped(boolean b) { fileSkipped = b; }
}

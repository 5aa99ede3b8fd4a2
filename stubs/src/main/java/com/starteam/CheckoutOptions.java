// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;
import com.starteam.util.Encoding;

import java.io.OutputStream;

/** Options of a check-out: which revision (tip, label, date, promotion state, view version), locks, line ends. */
public class CheckoutOptions implements Cloneable {
    private View view;
    private boolean breakLock, fileSkipped, forceCheckout, keywordExpansion, markUnlockedFilesReadOnly;
    private boolean restoreFileOnError, timeStampNow, updateStatus = true;
    private DateTime byDate;
    private Label byLabel;
    private PromotionState byPromotionState;
    private int byViewVersion = -1;
    private ContentFilter contentFilter;
    private File.EOLFormat eolFormat;
    private Encoding fileEncoding;
    private ViewMember.LockType lockType = ViewMember.LockType.UNCHANGED;

    public CheckoutOptions(View view) { this.view = view; }

    /** Options with the defaults the client options name. */
    public CheckoutOptions(StarTeamClientOptions client) {
        if (client != null) {
            markUnlockedFilesReadOnly = client.getFileMarkUnlockedFilesReadOnly();
            if (client.getFileLockFilesExclusivelyOnCheckOut()) lockType = ViewMember.LockType.EXCLUSIVE;
        }
    }

    public CheckoutOptions(CheckoutOptions other) {
        if (other != null) {
            view = other.view; breakLock = other.breakLock; fileSkipped = other.fileSkipped; forceCheckout = other.forceCheckout;
            keywordExpansion = other.keywordExpansion; markUnlockedFilesReadOnly = other.markUnlockedFilesReadOnly;
            restoreFileOnError = other.restoreFileOnError; timeStampNow = other.timeStampNow; updateStatus = other.updateStatus;
            byDate = other.byDate; byLabel = other.byLabel; byPromotionState = other.byPromotionState; byViewVersion = other.byViewVersion;
            contentFilter = other.contentFilter; eolFormat = other.eolFormat; fileEncoding = other.fileEncoding; lockType = other.lockType;
        }
    }

    View getView() { return view; }
    void setView(View v) { view = v; }

    public boolean getBreakLock() { return breakLock; }
    public void setBreakLock(boolean b) { breakLock = b; }
    public boolean getForceCheckout() { return forceCheckout; }
    public void setForceCheckout(boolean b) { forceCheckout = b; }
    public boolean getKeywordExpansionEnabled() { return keywordExpansion; }
    public void setKeywordExpansionEnabled(boolean b) { keywordExpansion = b; }
    public boolean getMarkUnlockedFilesReadOnly() { return markUnlockedFilesReadOnly; }
    public void setMarkUnlockedFilesReadOnly(boolean b) { markUnlockedFilesReadOnly = b; }
    public boolean getRestoreFileOnError() { return restoreFileOnError; }
    public void setRestoreFileOnError(boolean b) { restoreFileOnError = b; }
    public boolean getTimeStampNow() { return timeStampNow; }
    public void setTimeStampNow(boolean b) { timeStampNow = b; }
    public boolean getUpdateStatus() { return updateStatus; }
    public void setUpdateStatus(boolean b) { updateStatus = b; }
    public boolean isFileSkipped() { return fileSkipped; }
    public void setFileSkipped(boolean b) { fileSkipped = b; }
    public File.EOLFormat getEOLFormat() { return eolFormat; }
    public void setEOLFormat(File.EOLFormat f) { eolFormat = f; }
    public Encoding getFileEncoding() { return fileEncoding; }
    public void setFileEncoding(Encoding e) { fileEncoding = e; }
    public ViewMember.LockType getLockType() { return lockType; }
    public void setLockType(ViewMember.LockType t) { lockType = t; }
    public ContentFilter getContentFilter() { return contentFilter; }
    public void setContentFilter(ContentFilter f) { contentFilter = f; }

    private void clearSelection() { byDate = null; byLabel = null; byPromotionState = null; byViewVersion = -1; }
    public void setCheckoutTip() { clearSelection(); }
    public boolean isTip() { return byDate == null && byLabel == null && byPromotionState == null && byViewVersion < 0; }
    public void setCheckoutByDate(DateTime d) { clearSelection(); byDate = d; }
    public DateTime getCheckoutByDate() { return byDate; }
    public boolean isByDate() { return byDate != null; }
    public void setCheckoutByLabel(Label l) { clearSelection(); byLabel = l; }
    public Label getCheckoutByLabel() { return byLabel; }
    public boolean isByLabel() { return byLabel != null; }
    public void setCheckoutByPromotionState(PromotionState p) { clearSelection(); byPromotionState = p; }
    public PromotionState getCheckoutByPromotionState() { return byPromotionState; }
    public boolean isByPromotionState() { return byPromotionState != null; }
    public void setCheckoutByViewVersion(int v) { clearSelection(); byViewVersion = v; }

    /** The revision of a file these options select, or null when it has none. Stand-in internal. */
    File select(File tip) {
        if (byLabel != null) return (File) tip.getFromHistory(byLabel);
        if (byPromotionState != null) return byPromotionState.getLabel() == null ? null : (File) tip.getFromHistory(byPromotionState.getLabel());
        if (byDate != null) return (File) tip.getFromHistory(byDate);
        if (byViewVersion >= 0) {
            ViewMemberCollection h = tip.getHistory();
            for (int i = 0; i < h.size(); i++) if (((Item) h.get(i)).getViewVersion() == byViewVersion) return (File) h.get(i);
            return null;
        }
        return tip;
    }

    /** Filters the content written by a check-out. */
    public interface ContentFilter {
        OutputStream getOutputStream(File file, OutputStream out);
    }
}

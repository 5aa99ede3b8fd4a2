// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.events.CheckinEvent;
import com.starteam.events.CheckinListener;
import com.starteam.exceptions.ServerException;
import com.starteam.util.DateTime;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks files in: the calls queue the work, commit() stores a new revision of each file whose
 * content changed (or every one with forceCheckin), then applies locks, labels and status.
 */
public class CheckinManager implements Cloneable {
    private final View view;
    private CheckinOptions options;
    private List<Object[]> queue = new ArrayList<Object[]>();
    private List<CheckinListener> listeners = new ArrayList<CheckinListener>();
    private Progress progress = new Progress();
    private boolean canceled, running;

    CheckinManager(View view, CheckinOptions options) {
        this.view = view;
        this.options = options == null ? new CheckinOptions(view) : options;
    }

    public CheckinOptions getOptions() { return options; }
    public void setOptions(CheckinOptions o) { options = o; }
    public Progress getProgress() { return progress; }
    public boolean isCanceled() { return canceled; }
    public void setCanceled() { canceled = true; }
    public boolean isRunning() { return running; }
    public void addCheckinListener(CheckinListener l) { listeners.add(l); }
    public void removeCheckinListener(CheckinListener l) { listeners.remove(l); }

    public void checkin(File file) { queue.add(new Object[] {file, null}); }
    public void checkin(File[] files) { for (File f : files) checkin(f); }
    public void checkinFrom(File file, java.io.File source) { queue.add(new Object[] {file, source}); }

    public void checkinFrom(File file, InputStream in) {
        try {
            queue.add(new Object[] {file, File.readAll(in)});
        } catch (IOException e) {
            throw new com.starteam.exceptions.CommandException("Cannot read the content of " + file.getName() + ".", e);
        }
    }

    /** The modified files of a folder (and of its sub-folders down to the depth given; -1: all). */
    public void checkin(Folder folder) { checkin(folder, 0); }

    /**
     * Any nonzero flags value is read as a depth and stepped down through Folder.below, so
     * checkin(Folder) with 0 queues only that folder's own files, and only those whose status is
     * MODIFIED or MERGE unless forceCheckin is set.
     */
    public void checkin(Folder folder, int flags) {
        ViewMemberCollection files = folder.getItems(view.getServer().getTypes().FILE);
        for (int i = 0; i < files.size(); i++) {
            File f = (File) files.get(i);
            File.Status s = f.getStatus();
            if (options.getForceCheckin() || s.equals(File.Status.MODIFIED) || s.equals(File.Status.MERGE)) checkin(f);
        }
        if (flags != 0) for (Folder sub : folder.getSubFolders()) checkin(sub, Folder.below(flags));
    }

    /** Carries out the queued check-ins. */
    public void commit() {
        running = true;
        long start = System.currentTimeMillis();
        try {
            progress.total += queue.size();
            // This stub only ever sets UPLOADING_CONTENT, CANCELED and POST_PROCESSING; the
            // committing, linking and aborting phases are never reported.
            progress.phase = Progress.Phase.UPLOADING_CONTENT;
            for (Object[] work : queue) {
                if (canceled) {
                    progress.phase = Progress.Phase.CANCELED;
                    break;
                }
                checkinOne((File) work[0], work[1]);
            }
            progress.phase = Progress.Phase.POST_PROCESSING;
        } finally {
            queue = new ArrayList<Object[]>();
            progress.timeSpent += System.currentTimeMillis() - start;
            running = false;
        }
    }

    private void fire(boolean start, File file, java.io.File working, boolean ok, File.CheckInResult result, Throwable error) {
        CheckinEvent e = new CheckinEvent(this, this, options, file, working, !start, canceled, ok, result, error,
                error == null ? null : error.getMessage());
        for (CheckinListener l : new ArrayList<CheckinListener>(listeners)) {
            if (start) l.startFile(e); else l.notifyProgress(e);
        }
    }

    private void checkinOne(File file, Object source) {
        java.io.File working = source instanceof java.io.File ? (java.io.File) source : source == null ? file.workingFile() : null;
        progress.currentFile = working;
        progress.currentItem = file;
        fire(true, file, working, true, null, null);
        // A listener skips a file by setting FileSkipped in its startFile call; the flag is
        // cleared here so the next queued file is not skipped too.
        if (options.isFileSkipped()) {
            options.setFileSkipped(false);
            progress.skipped++;
            return;
        }
        try {
            byte[] bytes = source instanceof byte[] ? (byte[]) source : File.readFile(working);
            long time = working != null ? working.lastModified() : System.currentTimeMillis();
            Project project = view.getProject();
            if (project != null && project.isForceCheckinReasonRequired()
                    && (options.getCheckinReason() == null || options.getCheckinReason().trim().length() == 0)) {
                throw new ServerException(null, "checkin", 0, "The project requires a check-in reason.", false, null, 0, null);
            }
            if (!file.isNew() && project != null && project.isRequireLockForCheckin()
                    && !file.getMyLockType().equals(ViewMember.LockType.EXCLUSIVE)) {
                throw new ServerException(null, "checkin", 0, file.getName() + " must be locked by you to be checked in.", false, null, 0, null);
            }
            if (!file.isNew()) {
                User locker = file.getLocker();
                if (locker != null && locker.getID() != view.getServer().getLoggedInUserID() && !options.getBreakLock()) {
                    throw new ServerException(null, "checkin", 0, file.getName() + " is locked by " + locker + ".", false, null, 0, null);
                }
            }
            com.starteam.util.MD5 md5 = new com.starteam.util.MD5();
            md5.computeBufferMD5(bytes);
            // Content equal to the current revision by MD5 stores no new revision and counts as
            // skipped; with updateStatus the working file is still recorded as in sync.
            if (!file.isNew() && !options.getForceCheckin() && md5.equals(file.getMD5())) {
                progress.skipped++;
                if (options.getUpdateStatus() && working != null) file.statusManager().setStatusInformation(
                        file.syncRecord(working.length(), new DateTime(working.lastModified()), md5), working, false);
                fire(false, file, working, true, null, null);
                return;
            }
            Map<String, Object> extra = new HashMap<String, Object>();
            if (options.getCharacterSet() != null) extra.put("Charset", Integer.valueOf(options.getCharacterSet().getID()));
            if (options.getEOLFormat() != null) extra.put("EOL", Integer.valueOf(options.getEOLFormat().getID()));
            file.storeContent(bytes, time, options.getCheckinReason(), extra);
            File.CheckInResult result = new File.CheckInResult(file);
            ViewMember.LockType lock = options.getLockType();
            if (lock != null && !lock.equals(ViewMember.LockType.UNCHANGED)) file.putLock(lock, options.getBreakLock());
            if (options.getRevisionLabel() != null) options.getRevisionLabel().attachTo(file);
            if (options.getCRsToMarkFixed() != null) {
                for (ChangeRequest cr : options.getCRsToMarkFixed()) {
                    cr.setStatus(ChangeRequest.Status.fromID(5));
                    cr.update();
                }
            }
            if (working != null) {
                if (options.getUpdateStatus()) file.statusManager().setStatusInformation(
                        file.syncRecord(working.length(), new DateTime(working.lastModified()), md5), working, false);
                if (options.getMarkUnlockedFilesReadOnly() && file.getMyLockType().equals(ViewMember.LockType.UNLOCKED)) working.setWritable(false);
                if (options.getDeleteWorkingFile()) working.delete();
            }
            progress.checkedIn++;
            progress.bytes += bytes.length;
            fire(false, file, working, true, result, null);
        } catch (IOException e) {
            fail(file, working, e);
            throw new com.starteam.exceptions.CommandException("Cannot read " + working + ": " + e.getMessage(), e);
        } catch (RuntimeException e) {
            fail(file, working, e);
            throw e;
        }
    }

    private void fail(File file, java.io.File working, Throwable e) {
        progress.failed++;
        progress.lastError = e;
        fire(false, file, working, false, null, e);
    }

    public Object clone() {
        CheckinManager c = new CheckinManager(view, options);
        c.listeners = new ArrayList<CheckinListener>(listeners);
        c.queue = new ArrayList<Object[]>(queue);
        c.progress = (Progress) progress.clone();
        return c;
    }

    /** Counts of the work done so far. */
    public static class Progress implements Cloneable {
        int total, checkedIn, skipped, failed;
        long bytes, timeSpent;
        Phase phase = Phase.PRE_PROCESSING;
        java.io.File currentFile;
        Item currentItem;
        Throwable lastError;
        final DateTime snapshot = DateTime.now();

        public Phase getCurrentPhase() { return phase; }
        public long getTotalFilesForCheckin() { return total; }
        public long getTotalFilesCheckedIn() { return checkedIn; }
        public long getTotalFilesSkipped() { return skipped; }
        public long getTotalFilesFailed() { return failed; }
        public long getTotalFilesProcessed() { return checkedIn + skipped + failed; }
        public long getTotalFilesRemaining() { return total - getTotalFilesProcessed(); }
        public long getTotalBytesCheckedIn() { return bytes; }
        public long getTotalTimeSpent() { return timeSpent; }
        /**
         * The phase counts cover the whole run, not the current phase alone.
         */
        public long getCurrentPhaseUnitsOfWork() { return total; }
        public long getCurrentPhaseUnitsOfWorkProcessed() { return getTotalFilesProcessed(); }
        public long getCurrentPhaseUnitsOfWorkRemaining() { return getTotalFilesRemaining(); }
        public long getCurrentPhaseEstimatedTimeRemaining() {
            long done = getTotalFilesProcessed();
            // Scales the time so far by the ratio of remaining to processed files: 1000 ms spent
            // on 2 files with 3 left gives 1500 ms.
            return done == 0 ? 0 : timeSpent * getTotalFilesRemaining() / done;
        }
        public String getDescription() { return phase.getName() + ": " + getTotalFilesProcessed() + " of " + total + " files"; }
        public java.io.File getCurrentWorkingFile() { return currentFile; }
        public Item getCurrentStarteamItem() { return currentItem; }
        public DateTime getSnapshotTime() { return snapshot; }
        public Throwable getLastError() { return lastError; }
        public String toString() { return getDescription(); }
        public Object clone() {
            try { return super.clone(); } catch (CloneNotSupportedException e) { throw new InternalError(e.toString()); }
        }

        /** Phases of a check-in. */
        public static class Phase extends Code {
            private static final long serialVersionUID = 1L;
            public static final Phase PRE_PROCESSING = new Phase(0, "Pre-processing");
            public static final Phase UPLOADING_CONTENT = new Phase(1, "Uploading content");
            public static final Phase COMMITTING_CHANGES = new Phase(2, "Committing changes");
            public static final Phase LINKING = new Phase(3, "Linking");
            public static final Phase POST_PROCESSING = new Phase(4, "Post-processing");
            public static final Phase ABORTING_CHANGES = new Phase(5, "Aborting changes");
            public static final Phase CANCELED = new Phase(6, "Canceled");
            private Phase(int id, String name) { super(id, name); }
        }
    }
}

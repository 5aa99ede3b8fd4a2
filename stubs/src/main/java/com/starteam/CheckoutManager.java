// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.events.CheckoutEvent;
import com.starteam.events.CheckoutListener;
import com.starteam.util.DateTime;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks files out: the calls queue the work, commit() writes the content of the revision the
 * options select to the working file (or the given file or stream), then sets locks and status.
 */
public class CheckoutManager implements Cloneable {
    private final View view;
    private CheckoutOptions options;
    private List<Object[]> queue = new ArrayList<Object[]>();
    private List<CheckoutListener> listeners = new ArrayList<CheckoutListener>();
    private Progress progress = new Progress();
    private boolean canceled, running;

    CheckoutManager(View view, CheckoutOptions options) {
        this.view = view;
        this.options = options == null ? new CheckoutOptions(view) : options;
        if (this.options.getView() == null) this.options.setView(view);
    }

    public View getView() { return view; }
    public CheckoutOptions getOptions() { return options; }
    public void setOptions(CheckoutOptions o) { options = o; }
    public Progress getProgress() { return progress; }
    public boolean isCanceled() { return canceled; }
    public void setCanceled() { canceled = true; }
    public boolean isRunning() { return running; }
    public void addCheckoutListener(CheckoutListener l) { listeners.add(l); }
    public void removeCheckoutListener(CheckoutListener l) { listeners.remove(l); }

    public void checkout(File file) { queue.add(new Object[] {file, null}); }
    public void checkout(File[] files) { for (File f : files) checkout(f); }
    /** Queues a check-out to a file; its folder is made now (an IOException if that fails). */
    public void checkoutTo(File file, java.io.File target) throws IOException {
        if (target == null) { checkout(file); return; } // no target: the working file, as checkout(File)
        java.io.File dir = target.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot make the folder " + dir + ".");
        queue.add(new Object[] {file, target});
    }
    public void checkoutTo(File file, OutputStream out) { queue.add(new Object[] {file, out}); }

    /** Files of a folder that are not current (all with forceCheckout), and of its sub-folders down to the depth given (-1: all). */
    public void checkout(Folder folder) { checkout(folder, 0); }

    public void checkout(Folder folder, int flags) {
        ViewMemberCollection files = folder.getItems(view.getServer().getTypes().FILE);
        for (int i = 0; i < files.size(); i++) {
            File f = (File) files.get(i);
            if (options.getForceCheckout() || !f.getStatus().equals(File.Status.CURRENT)) checkout(f);
        }
        if (flags != 0) for (Folder sub : folder.getSubFolders()) checkout(sub, Folder.below(flags));
    }

    /** Carries out the queued check-outs. */
    public void commit() {
        running = true;
        long start = System.currentTimeMillis();
        try {
            progress.remaining += queue.size();
            for (Object[] work : queue) {
                if (canceled) break;
                checkoutOne((File) work[0], work[1]);
                progress.remaining--;
            }
        } finally {
            queue = new ArrayList<Object[]>();
            progress.time += System.currentTimeMillis() - start;
            running = false;
        }
    }

    private void fire(boolean start, File tip, File rev, java.io.File working, long size, boolean ok, File.CheckOutResult result, Throwable error) {
        CheckoutEvent e = new CheckoutEvent(this, this, options, 0, false, tip, rev, working, size, start ? 0 : size, !start,
                canceled, ok, result, error);
        for (CheckoutListener l : new ArrayList<CheckoutListener>(listeners)) {
            if (start) l.startFile(e); else l.notifyProgress(e);
        }
    }

    private void checkoutOne(File tip, Object target) {
        File rev = options.select(tip);
        java.io.File working = target instanceof java.io.File ? (java.io.File) target : target == null ? tip.workingFile() : null;
        progress.current = tip;
        if (rev == null) {
            progress.skipped++;
            return;
        }
        long size = rev.getSize();
        fire(true, tip, rev, working, size, true, null, null);
        if (options.isFileSkipped()) {
            options.setFileSkipped(false);
            progress.skipped++;
            return;
        }
        try {
            if (working != null && !options.getForceCheckout() && working.isFile()) {
                File.Status s = tip.getStatus(working);
                if (s.equals(File.Status.MODIFIED) || s.equals(File.Status.MERGE)) {
                    throw new com.starteam.exceptions.ServerException(null, "checkout", 0, working
                            + " has local changes; a forced check-out would overwrite them.", false, null, 0, null);
                }
            }
            if (target instanceof OutputStream) {
                OutputStream out = filter(rev, (OutputStream) target);
                rev.writeContent(out, options.getEOLFormat());
                out.flush();
            } else {
                if (working.getParentFile() != null) working.getParentFile().mkdirs();
                if (working.exists() && !working.canWrite()) working.setWritable(true);
                OutputStream out = filter(rev, new FileOutputStream(working));
                try {
                    rev.writeContent(out, options.getEOLFormat());
                } finally {
                    out.close();
                }
                DateTime when = rev.getContentModifiedTime();
                if (!options.getTimeStampNow() && when != null) working.setLastModified(when.toJavaMsec());
            }
            ViewMember.LockType lock = options.getLockType();
            if (lock != null && !lock.equals(ViewMember.LockType.UNCHANGED)) tip.putLock(lock, options.getBreakLock());
            if (working != null) {
                if (options.getUpdateStatus()) {
                    rev.statusManager().setStatusInformation(rev.syncRecord(working.length(), new DateTime(working.lastModified()),
                            File.md5(working)), working, false);
                }
                if (options.getMarkUnlockedFilesReadOnly() && tip.getMyLockType().equals(ViewMember.LockType.UNLOCKED)) working.setWritable(false);
            }
            progress.checkedOut++;
            progress.bytes += size;
            fire(false, tip, rev, working, size, true, new File.CheckOutResult(tip), null);
        } catch (IOException e) {
            fail(tip, rev, working, size, e);
            throw new com.starteam.exceptions.CommandException("Cannot write " + working + ": " + e.getMessage(), e);
        } catch (RuntimeException e) {
            fail(tip, rev, working, size, e);
            throw e;
        }
    }

    private OutputStream filter(File rev, OutputStream out) {
        CheckoutOptions.ContentFilter f = options.getContentFilter();
        return f == null ? out : f.getOutputStream(rev, out);
    }

    private void fail(File tip, File rev, java.io.File working, long size, Throwable e) {
        progress.failed++;
        progress.lastError = e;
        fire(false, tip, rev, working, size, false, null, e);
    }

    public Object clone() {
        CheckoutManager c = new CheckoutManager(view, options);
        c.listeners = new ArrayList<CheckoutListener>(listeners);
        c.queue = new ArrayList<Object[]>(queue);
        c.progress = (Progress) progress.clone();
        return c;
    }

    /** Counts of the work done so far (the stand-in checks out in the caller's thread, index 0). */
    public static class Progress implements Cloneable {
        int checkedOut, skipped, failed, remaining;
        long bytes, time;
        File current;
        Throwable lastError;

        public Statistics getSummaryStatistics() { return new Statistics(checkedOut, skipped, failed, remaining, bytes, time); }
        public Statistics getStatisticsByThread(int thread) { return getSummaryStatistics(); }
        public Statistics getStatisticsForCacheAgentCheckout() { return new Statistics(0, 0, 0, 0, 0, 0); }
        public int[] getCheckoutThreadIndices() { return new int[] {0}; }
        public File getCurrentFile(int thread) { return current; }
        public Throwable getLastError() { return lastError; }
        public Object clone() {
            try { return super.clone(); } catch (CloneNotSupportedException e) { throw new InternalError(e.toString()); }
        }
    }

    /** Totals of a check-out. */
    public static class Statistics {
        private final long checkedOut, skipped, failed, remaining, bytes, time;
        Statistics(long checkedOut, long skipped, long failed, long remaining, long bytes, long time) {
            this.checkedOut = checkedOut; this.skipped = skipped; this.failed = failed; this.remaining = remaining; this.bytes = bytes; this.time = time;
        }
        public long getTotalFilesCheckedOut() { return checkedOut; }
        public long getTotalFilesSkipped() { return skipped; }
        public long getTotalFilesFailed() { return failed; }
        public long getTotalFilesRemaining() { return remaining; }
        public long getTotalBytesCheckedOut() { return bytes; }
        public long getTotalTimeSpent() { return time; }
    }
}

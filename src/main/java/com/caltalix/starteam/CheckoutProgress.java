package com.caltalix.starteam;

/**
 * Object containing the progress of a checkout operation.
 *
 * @see View#checkOut
 * @see View#startCheckOut
 */
public class CheckoutProgress {
    //====================================================================================================================================
    /**
     * Get the total number of files checked out.
     */
    public int getTotalFilesCheckedOut() {
        try {
            // Counts are narrowed to int by a cast, which keeps only the low 32 bits of a larger
            // value. Byte totals and times are returned without narrowing.
            return (int) unwrap().getSummaryStatistics().getTotalFilesCheckedOut();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Get the total number of files skipped.
     */
    public int getTotalFilesSkipped() {
        try {
            return (int) unwrap().getSummaryStatistics().getTotalFilesSkipped();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Get the total number of files failed to check out.
     */
    public int getTotalFilesFailed() {
        try {
            return (int) unwrap().getSummaryStatistics().getTotalFilesFailed();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * For reporting checkout progress while a CheckOut is taking place.
     *
     * @return Total number of files remaining to be checked out.
     */
    public int getTotalFilesRemaining() {
        try {
            return (int) unwrap().getSummaryStatistics().getTotalFilesRemaining();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Get the total number of bytes checked out.
     */
    public long getTotalBytesCheckedOut() {
        try {
            return unwrap().getSummaryStatistics().getTotalBytesCheckedOut();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return The total time that the checkout operation has taken
     *        thus far
     */
    public long getTotalCommandTime() {
        try {
            return unwrap().getSummaryStatistics().getTotalTimeSpent();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return The total time spent thus far on files checked out through the MPX Cache Agent
     */
    public long getTotalCommandTimeByMPXCacheAgent() {
        try {
            // Cache agent figures are read from their own statistics object, not from the summary
            // statistics.
            return unwrap().getStatisticsForCacheAgentCheckout().getTotalTimeSpent();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return The number of files checked out thus far through the MPX Cache Agent
     */
    public int getTotalFilesCheckedOutByMPXCacheAgent() {
        try {
            return (int) unwrap().getStatisticsForCacheAgentCheckout().getTotalFilesCheckedOut();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return The number of files skipped thus far by the MPX Cache Agent checkout
     */
    public int getTotalFilesSkippedByMPXCacheAgent() {
        try {
            return (int) unwrap().getStatisticsForCacheAgentCheckout().getTotalFilesSkipped();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return The number of bytes checked out thus far through the MPX Cache Agent
     */
    public long getTotalBytesCheckedOutByMPXCacheAgent() {
        try {
            return unwrap().getStatisticsForCacheAgentCheckout().getTotalBytesCheckedOut();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return The number of checkout threads. Thread indices begin with 0 and end
     *        with {@code (getNumCheckoutThreads() - 1)}.
     */
    public int getNumCheckoutThreads() {
        try {
            // The count is the length of the thread index array. Valid arguments for
            // getCurrentFile and the per-thread getters run from 0 to this count minus 1.
            return unwrap().getCheckoutThreadIndices().length;
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return True in all cases
     */
    public boolean isMPXCacheAgentThread(int threadID) {
        // The argument is ignored, and every thread is reported as a cache agent thread.
        return true;
    }

    /**
     * Get the file currently being checked out by the indicated
     * worker thread; may be null.
     */
    public File getCurrentFile(int threadIndex) {
        try {
            // The thread index is passed through to the wrapped progress unchanged.
            return File.wrap(unwrap().getCurrentFile(threadIndex));
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return Always 0.
     */
    public long getCurrentBytesExpected(int threadID) {
        // The argument is ignored, and no expected size is ever reported.
        return 0;
    }

    /**
     * Same as {@link #getTotalBytesCheckedOut(int)}.
     *
     * @return Total bytes checked out by the given thread
     */
    public long getCurrentBytesSoFar(int threadID) {
        try {
            // This reports the thread's running total, not progress within its current file.
            return getTotalBytesCheckedOut(threadID);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return The total number of files checked out by the given thread.
     */
    public int getTotalFilesCheckedOut(int threadID) {
        try {
            // Narrowed to int in the same way as the summary counts.
            return (int) unwrap().getStatisticsByThread(threadID).getTotalFilesCheckedOut();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return The total bytes checked out by the given thread.
     */
    public long getTotalBytesCheckedOut(int threadID) {
        try {
            return unwrap().getStatisticsByThread(threadID).getTotalBytesCheckedOut();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return The last error caught during the checkout operation, or null.
     */
    public Throwable getLastError() {
        try {
            return unwrap().getLastError();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }
    //====================================================================================================================================
    /**
     * @see Object#equals(Object)
     */
    public boolean equals(Object obj) {
        try {
            if (!(obj instanceof CheckoutProgress))
                return false;
            // Equality and hash code follow the wrapped progress object alone.
            return unwrap().equals(((CheckoutProgress) obj).unwrap());
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @see Object#hashCode()
     */
    public int hashCode() {
        try {
            return unwrap().hashCode();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }
    //====================================================================================================================================
    public com.starteam.CheckoutManager.Progress unwrap() {
        return m_wrap;
    }
    protected com.starteam.CheckoutManager.Progress m_wrap = null;

    /**
     * Instances come only from wrap(), which never passes null here.
     */
    private CheckoutProgress(com.starteam.CheckoutManager.Progress wrap) {
        m_wrap = wrap;
    }

    /**
     * Wrap a CheckoutProgress object to this class
     *
     * @param wrap
     * The CheckoutProgress object to convert to this class
     *
     * @return null if the wrapped object is null
     */
    public static CheckoutProgress wrap(com.starteam.CheckoutManager.Progress wrap) {
        try {
            // Null in gives null out, and each call makes a new wrapper.
            return wrap == null ? null : new CheckoutProgress(wrap);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }
}

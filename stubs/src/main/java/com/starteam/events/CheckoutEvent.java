// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class CheckoutEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.CheckoutManager m_checkoutManager;
    private final com.starteam.CheckoutOptions m_options;
    private final int m_checkoutThreadIndex;
    private final boolean m_mPXCacheAgentThread;
    private final com.starteam.File m_originalRevision;
    private final com.starteam.File m_checkoutRevision;
    private java.io.File m_currentWorkingFile;
    private final long m_currentBytesExpected;
    private final long m_currentBytesSoFar;
    private final boolean m_finished;
    private final boolean m_canceled;
    private final boolean m_successful;
    private final com.starteam.File.CheckOutResult m_checkoutResult;
    private final transient Throwable m_error;

    public CheckoutEvent(Object source, com.starteam.CheckoutManager checkoutManager, com.starteam.CheckoutOptions options, int checkoutThreadIndex, boolean mPXCacheAgentThread, com.starteam.File originalRevision, com.starteam.File checkoutRevision, java.io.File currentWorkingFile, long currentBytesExpected, long currentBytesSoFar, boolean finished, boolean canceled, boolean successful, com.starteam.File.CheckOutResult checkoutResult, Throwable error) {
        super(source);
        this.m_checkoutManager = checkoutManager;
        this.m_options = options;
        this.m_checkoutThreadIndex = checkoutThreadIndex;
        this.m_mPXCacheAgentThread = mPXCacheAgentThread;
        this.m_originalRevision = originalRevision;
        this.m_checkoutRevision = checkoutRevision;
        this.m_currentWorkingFile = currentWorkingFile;
        this.m_currentBytesExpected = currentBytesExpected;
        this.m_currentBytesSoFar = currentBytesSoFar;
        this.m_finished = finished;
        this.m_canceled = canceled;
        this.m_successful = successful;
        this.m_checkoutResult = checkoutResult;
        this.m_error = error;
    }

    public com.starteam.CheckoutManager getCheckoutManager() { return m_checkoutManager; }
    public com.starteam.CheckoutOptions getOptions() { return m_options; }
    public int getCheckoutThreadIndex() { return m_checkoutThreadIndex; }
    public boolean isMPXCacheAgentThread() { return m_mPXCacheAgentThread; }
    public com.starteam.File getOriginalRevision() { return m_originalRevision; }
    public com.starteam.File getCheckoutRevision() { return m_checkoutRevision; }
    public java.io.File getCurrentWorkingFile() { return m_currentWorkingFile; }
    public void setCurrentWorkingFile(java.io.File value) { m_currentWorkingFile = value; }
    public long getCurrentBytesExpected() { return m_currentBytesExpected; }
    public long getCurrentBytesSoFar() { return m_currentBytesSoFar; }
    public boolean isFinished() { return m_finished; }
    public boolean isCanceled() { return m_canceled; }
    public boolean isSuccessful() { return m_successful; }
    public com.starteam.File.CheckOutResult getCheckoutResult() { return m_checkoutResult; }
    public Throwable getError() { return m_error; }
}

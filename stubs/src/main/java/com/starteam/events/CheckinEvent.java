// Stand-in for the com.starteam SDK (not served by any registry): written from the callers in the core library.
package com.starteam.events;

/** Event of the stand-in server; its source is the object it was raised on. */
public class CheckinEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;
    private final com.starteam.CheckinManager m_checkinManager;
    private final com.starteam.CheckinOptions m_options;
    private final com.starteam.File m_currentFile;
    private java.io.File m_currentWorkingFile;
    private final boolean m_finished;
    private final boolean m_canceled;
    private final boolean m_successful;
    private final com.starteam.File.CheckInResult m_checkinResult;
    private final transient Throwable m_error;
    private final String m_errorMessage;

    public CheckinEvent(Object source, com.starteam.CheckinManager checkinManager, com.starteam.CheckinOptions options, com.starteam.File currentFile, java.io.File currentWorkingFile, boolean finished, boolean canceled, boolean successful, com.starteam.File.CheckInResult checkinResult, Throwable error, String errorMessage) {
        super(source);
        this.m_checkinManager = checkinManager;
        this.m_options = options;
        this.m_currentFile = currentFile;
        this.m_currentWorkingFile = currentWorkingFile;
        this.m_finished = finished;
        this.m_canceled = canceled;
        this.m_successful = successful;
        this.m_checkinResult = checkinResult;
        this.m_error = error;
        this.m_errorMessage = errorMessage;
    }

    public com.starteam.CheckinManager getCheckinManager() { return m_checkinManager; }
    public com.starteam.CheckinOptions getOptions() { return m_options; }
    public com.starteam.File getCurrentFile() { return m_currentFile; }
    public java.io.File getCurrentWorkingFile() { return m_currentWorkingFile; }
    public void setCurrentWorkingFile(java.io.File value) { m_currentWorkingFile = value; }
    public boolean isFinished() { return m_finished; }
    public boolean isCanceled() { return m_canceled; }
    public boolean isSuccessful() { return m_successful; }
    public com.starteam.File.CheckInResult getCheckinResult() { return m_checkinResult; }
    public Throwable getError() { return m_error; }
    public String getErrorMessage() { return m_errorMessage; }
}

/*
 * Mirrors the underlying checkin progress phases as wrapper constants, each built once when the
 * class loads by wrapping the matching com.starteam phase. Because wrap returns a new instance on
 * every call, a phase wrapped later from a progress value is a different object from the constant.
 * equals and hashCode work on the wrapped phase, so comparisons must use equals rather than ==.
 */
package com.caltalix.starteam;

/**
 * Checkin Phase
 */
public final class CheckinPhase 
{
	private com.starteam.CheckinManager.Progress.Phase m_wrap = null;
    public com.starteam.CheckinManager.Progress.Phase unwrap() { return m_wrap; }

	private CheckinPhase(com.starteam.CheckinManager.Progress.Phase wrap)
	{
		m_wrap=wrap;
	}
    public static CheckinPhase wrap(com.starteam.CheckinManager.Progress.Phase wrap)
    {return (wrap==null ? null : new CheckinPhase(wrap)); }
    
    public static final CheckinPhase PRE_PROCESSING      = CheckinPhase.wrap(com.starteam.CheckinManager.Progress.Phase.PRE_PROCESSING);
    public static final CheckinPhase UPLOADING_CONTENT   = CheckinPhase.wrap(com.starteam.CheckinManager.Progress.Phase.UPLOADING_CONTENT);
    public static final CheckinPhase COMMITTING_CHANGES  = CheckinPhase.wrap(com.starteam.CheckinManager.Progress.Phase.COMMITTING_CHANGES);
    public static final CheckinPhase LINKING             = CheckinPhase.wrap(com.starteam.CheckinManager.Progress.Phase.LINKING);
    public static final CheckinPhase POST_PROCESSING     = CheckinPhase.wrap(com.starteam.CheckinManager.Progress.Phase.POST_PROCESSING);
	public static final CheckinPhase ABORTING_CHANGES    = CheckinPhase.wrap(com.starteam.CheckinManager.Progress.Phase.ABORTING_CHANGES);
	public static final CheckinPhase CANCELED            = CheckinPhase.wrap(com.starteam.CheckinManager.Progress.Phase.CANCELED);

    
    
    public String getName() { return unwrap().getName(); }
    public String toString() { return unwrap().toString();}
	public boolean equals(Object obj) {
		// Matches any wrapper holding an equal underlying phase, which is what lets a freshly
		// wrapped phase equal one of the constants above.
		if(obj instanceof CheckinPhase)
			return unwrap().equals(((CheckinPhase)obj).unwrap());
		return false;
	}
	public int hashCode() { return unwrap().hashCode(); }

}

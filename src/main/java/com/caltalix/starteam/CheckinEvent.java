/*
 * Adapts a com.starteam checkin event to this package's types, so listener code never handles the
 * underlying class directly. The static wrap factory turns a null event into null and otherwise
 * stores the event in m_wrap. Each accessor then forwards to that event, converting manager,
 * options, file and result objects through their own wrap factories. Runtime exceptions from
 * forwarded calls are passed through Server.wrap before being thrown, except in getError and
 * getErrorMessage, which call straight through.
 */
package com.caltalix.starteam;

import java.util.EventObject;

public class CheckinEvent extends EventObject {
	// to avoid a compiler warning
	private static final long serialVersionUID = -2283717358487918437L;
   /**
    * wrap never stores null here, because it returns null for a null event instead of building a
    * wrapper; every accessor below dereferences this field.
    */
   protected com.starteam.events.CheckinEvent m_wrap = null; 
   public com.starteam.events.CheckinEvent unwrap() { return m_wrap; } 

   protected CheckinEvent(com.starteam.events.CheckinEvent wrap) { 
      // EventObject rejects a null source, so a non-null one must be passed up; getSource is
      // overridden below to report the wrapped event's source instead.
      super("");  
      m_wrap=wrap; 
   } 

   public static CheckinEvent wrap(com.starteam.events.CheckinEvent wrap) {
      try {
	      if (wrap == null) return null;
	      return new CheckinEvent(wrap);
      } catch (RuntimeException e) {
			throw com.caltalix.starteam.Server.wrap(e);
      }
   }
   
	/**
	 * Each call builds a new CheckinManager wrapper with its own empty listener table, so a
	 * listener can only be removed through the wrapper it was added through.
	 */
	public com.caltalix.starteam.CheckinManager getCheckinManager() { 
		try { 
			return com.caltalix.starteam.CheckinManager.wrap(unwrap().getCheckinManager()); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
   public com.caltalix.starteam.CheckinOptions getOptions() { 
		try { 
			return com.caltalix.starteam.CheckinOptions.wrap(unwrap().getOptions()); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}

    public com.caltalix.starteam.File getCurrentFile() { 
		try { 
			return com.caltalix.starteam.File.wrap(unwrap().getCurrentFile()); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
	
   public java.io.File getCurrentWorkingFile() { 
		try { 
			return unwrap().getCurrentWorkingFile(); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
    public void setCurrentWorkingFile(java.io.File value) { 
		try { 
			unwrap().setCurrentWorkingFile(value); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
    public boolean isFinished() { 
		try { 
			return unwrap().isFinished(); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
    public boolean isCanceled() { 
		try { 
			return unwrap().isCanceled(); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
    public boolean isSuccessful() { 
		try { 
			return unwrap().isSuccessful(); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
    public com.caltalix.starteam.CheckInResult getCheckinResult() { 
		try { 
			return com.caltalix.starteam.CheckInResult.wrap(unwrap().getCheckinResult()); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
   /**
    * These two calls sit outside a try block, so a runtime exception here reaches the caller as
    * thrown rather than through Server.wrap.
    */
   public Throwable getError() { return unwrap().getError(); } 
    public String getErrorMessage() { return unwrap().getErrorMessage(); } 
    public Object getSource() { 
		try { 
			return unwrap().getSource(); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
    public String toString() { 
		try { 
			return unwrap().toString(); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
    /**
     * Only another wrapper can match; a raw com.starteam event returns false even if it is the
     * wrapped one. hashCode delegates the same way, keeping the two consistent.
     */
    public boolean equals(Object other) { 
		try { 
			if (!(other instanceof CheckinEvent)) return false;
			return unwrap().equals(((CheckinEvent)other).unwrap()); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
    public int hashCode() { 
		try { 
			return unwrap().hashCode(); 
		} catch (RuntimeException e) { 
			throw com.caltalix.starteam.Server.wrap(e); 
		} 
	}
}

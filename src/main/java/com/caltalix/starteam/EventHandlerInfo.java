/*
 * Wraps a com.starteam.EventHandlerInfo and forwards each call to it, rethrowing any
 * RuntimeException after passing it through Server.wrap. Profiles cross the boundary through
 * EventHandlerProfile.wrap and unwrap, and property values through _PrivateMethods_.wrap and
 * unwrap, so callers only see this package's types.
 */
package com.caltalix.starteam;

/**
 * Class that contains information about the current available event handlers and
 * how they are installed.
 */
public class EventHandlerInfo
{
   public com.starteam.EventHandlerInfo unwrap() { return m_wrap; }

   /**
    * Private, so wrap is the only way to get an instance from outside this class.
    */
   private EventHandlerInfo(com.starteam.EventHandlerInfo wrapThis)
   {
      m_wrap = wrapThis;
   }

   /**
    * A null argument yields null. Anything else gets a new wrapper on each call, so two wrappers
    * of one object are distinct instances that equals still treats as equal.
    */
   public static EventHandlerInfo wrap(com.starteam.EventHandlerInfo unWrapped)
   {
   try
   {
      EventHandlerInfo wrapped = null;
      if (unWrapped == null)
         wrapped = null;
      else
      {
         wrapped = new EventHandlerInfo(unWrapped);
      }
      return wrapped;
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
    * The wrapped object that every delegating method reaches through unwrap().
    */
   protected com.starteam.EventHandlerInfo m_wrap = null;
   
   public void update() { try { unwrap().update(); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    * Returns the list of all defined profile names.
    */
   public String[] getProfileNames() { try { return unwrap().getProfileNames(); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    * Returns information about an event handler with the specified name.
    */
   public EventHandlerProfile getProfile(String profileName) { try { return EventHandlerProfile.wrap(unwrap().getProfile(profileName)); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    *   Adds an event handler.
    */
   public void addProfile(EventHandlerProfile prof) { try { unwrap().addProfile(prof == null ? null : prof.unwrap()); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    *   Deletes an event handler.
    */
   public void deleteProfile(EventHandlerProfile prof) { try { unwrap().deleteProfile(prof == null ? null : prof.unwrap()); } catch(RuntimeException x) { throw Server.wrap(x); } }

   public String getName() { try { return unwrap().getName(); } catch(RuntimeException x) { throw Server.wrap(x); } }
   public String getDescription() { try { return unwrap().getDescription(); } catch(RuntimeException x) { throw Server.wrap(x); } }
   public void setDescription(String s) { try { unwrap().setDescription(s); } catch(RuntimeException x) { throw Server.wrap(x); } }
   public String[] getPropertyNames() { try { return unwrap().getPropertyNames(); } catch(RuntimeException x) { throw Server.wrap(x); } }
   public Object getProperty(String name) { try { return _PrivateMethods_.wrap((Object) unwrap().getProperty(name)); } catch(RuntimeException x) { throw Server.wrap(x); } }
   /**
    * A null value is forwarded as null without calling _PrivateMethods_.unwrap. The wrapped call's
    * result is converted back with _PrivateMethods_.wrap.
    */
   public Object putProperty(String name, Object val) { try { return _PrivateMethods_.wrap((Object) unwrap().putProperty(name, val == null ? null : _PrivateMethods_.unwrap(val))); } catch(RuntimeException x) { throw Server.wrap(x); } }
   public Object removeProperty(String name) { try { return _PrivateMethods_.wrap((Object) unwrap().removeProperty(name)); } catch(RuntimeException x) { throw Server.wrap(x); } }
   public String toString() { try { return unwrap().toString(); } catch(RuntimeException x) { throw Server.wrap(x); } }
   /**
    * Any object that is not an EventHandlerInfo, including null, compares false. Otherwise the two
    * wrapped objects decide.
    */
   public boolean equals(Object obj)
   {
   try
   {
   	if (obj instanceof EventHandlerInfo == false)
   		return false;
   	else
   		return unwrap().equals(((EventHandlerInfo)obj).unwrap());
   }
   catch(RuntimeException x) { throw Server.wrap(x); }	
   }
   /**
    * Delegates to the wrapped object, as equals does, so wrappers that are equal also hash alike.
    */
   public int hashCode() { try { return unwrap().hashCode(); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /// List of "well known" profile names ////////////////////////////////////////
   public static final String MPX_TRANSMITTER="CaltalixMPX Transmitter";
}

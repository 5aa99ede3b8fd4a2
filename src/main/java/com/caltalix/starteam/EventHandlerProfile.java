package com.caltalix.starteam;

/**
 * Wrapper over com.starteam.EventHandlerProfile. Every method delegates to it and passes any
 * RuntimeException through Server.wrap.
 */
public class EventHandlerProfile
{
   public com.starteam.EventHandlerProfile unwrap() { return m_wrap; }

   private EventHandlerProfile(com.starteam.EventHandlerProfile wrapThis)
   {
      m_wrap = wrapThis;
   }

   /**
    * A null argument gives null. Otherwise a new wrapper is created on every call, so compare
    * instances with equals, not ==.
    */
   public static EventHandlerProfile wrap(com.starteam.EventHandlerProfile unWrapped)
   {
   try
   {
      EventHandlerProfile wrapped = null;
      if (unWrapped == null)
         wrapped = null;
      else
      {
         wrapped = new EventHandlerProfile(unWrapped);
      }
      return wrapped;
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   /**
    * Set either by the private wrapping constructor or by the public name and description
    * constructor.
    */
   protected com.starteam.EventHandlerProfile m_wrap = null;

   ///////////////////////////////////////////////////////////////////////////
   // Constructors
   ///////////////////////////////////////////////////////////////////////////
   public EventHandlerProfile(String name, String description)
      { try { m_wrap = new com.starteam.EventHandlerProfile(name, description); } catch(RuntimeException x) { throw Server.wrap(x); } }

   ///////////////////////////////////////////////////////////////////////////
   // Misc. Public Methods
   ///////////////////////////////////////////////////////////////////////////

   public EventHandlerProfile copy()
      { try { return wrap(unwrap().copy()); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    * Kept separate from equals and delegated to the wrapped isEqualTo. A null other is passed on
    * as null.
    */
   public boolean isEqualTo(EventHandlerProfile other)
      { try { return unwrap().isEqualTo(other == null ? null : other.unwrap()); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    * Builds a new profile with the given name and description and this profile's property values.
    */
   public EventHandlerProfile duplicate(String name, String description)
      { try { EventHandlerProfile dup = new EventHandlerProfile(name, description); dup.setPropertyValues(getPropertyValues()); return dup; } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    * Delegates directly. Any RuntimeException is translated by Server.wrap.
    */
   public void update() { try { unwrap().update(); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    * Returns the unique name for this event handler.
    */
   public String getName() { try { return unwrap().getName(); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    * Returns the description specified for this event handler.
    */
   public String getDescription() { try { return unwrap().getDescription(); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    * Sets the description specified for this event handler.
    */
   public void setDescription(String description) { try { unwrap().setDescription(description); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    * Returns an array of property names supported by this object.
    */
   public String[] getPropertyNames() { try { return unwrap().getPropertyNames(); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    * Returns a property for the specified name.
    */
   public Object getProperty(String name) { try { return _PrivateMethods_.wrap((Object) unwrap().getProperty(name)); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    * Sets a property for the specified name.
    */
   public Object putProperty(String name, Object value) { try { return _PrivateMethods_.wrap((Object) unwrap().putProperty(name, value == null ? null : _PrivateMethods_.unwrap(value))); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
   * Removes the property for the specified name.
   */
   public Object removeProperty(String name) { try { return _PrivateMethods_.wrap((Object) unwrap().removeProperty(name)); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    * Returns the values of all properties, keyed by property name.
    */
   public java.util.Map getPropertyValues()
   {
      java.util.Map values = new java.util.HashMap();
      String[] names = getPropertyNames();
      for (int i = 0; i < names.length; i++)
         values.put(names[i], getProperty(names[i]));
      return values;
   }

   /**
    * Replaces all properties by the given values, keyed by property name.
    */
   public void setPropertyValues(java.util.Map values)
   {
      String[] names = getPropertyNames();
      for (int i = 0; i < names.length; i++)
         if (!values.containsKey(names[i]))
            removeProperty(names[i]);
      for (java.util.Iterator it = values.entrySet().iterator(); it.hasNext(); )
      {
         java.util.Map.Entry e = (java.util.Map.Entry) it.next();
         putProperty((String) e.getKey(), e.getValue());
      }
   }
   
   /**
   * Overrides Object.toString().
   */
   public String toString() { try { return unwrap().toString(); } catch(RuntimeException x) { throw Server.wrap(x); } }

   /**
    * The instanceof test rejects null and other types before the wrapped objects are compared.
    */
   public boolean equals(Object obj)
   {
   try
   {
   	if (obj instanceof EventHandlerProfile == false)
   		return false;
   	else
   		return unwrap().equals(((EventHandlerProfile)obj).unwrap());
   }
   catch(RuntimeException x) { throw Server.wrap(x); }	
   }
   public int hashCode() { try { return unwrap().hashCode(); } catch(RuntimeException x) { throw Server.wrap(x); } }
}

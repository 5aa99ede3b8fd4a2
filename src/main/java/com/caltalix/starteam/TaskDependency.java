/*
 * Wraps a library task dependency (a task, its predecessor, a lag time and a dependency type) as a
 * SimpleTypedResource. Instances come from wrap, which asks Server.cloak for this class paired
 * with the library class. Both Class objects are loaded lazily by name and cached in static
 * fields. The predecessor-type methods look up the "StDependencyType" property of the server's
 * "Dependencies" type on each call.
 */
package com.caltalix.starteam;

public class TaskDependency extends SimpleTypedResource
{
   protected TaskDependency(com.starteam.TaskDependency in_wrap)
   {
      super(in_wrap);
   }

   public static TaskDependency wrap(com.starteam.TaskDependency in_wrap)
   {
      try
      {
         // On first use, each ternary loads the class through classForName and stores it in the
         // static field; later calls reuse the cached Class.
         return (in_wrap == null) ? null : (TaskDependency) Server
               .cloak(Server.wrap(in_wrap.getServer()),
                      caltalixTaskDependencyClass == null ? caltalixTaskDependencyClass = classForName("com.caltalix.starteam.TaskDependency") : caltalixTaskDependencyClass,
                      starteamTaskDependencyClass == null ? starteamTaskDependencyClass = classForName("com.starteam.TaskDependency") : starteamTaskDependencyClass,
                      in_wrap);
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   /**
    * A null array gives an empty array, never null. Null elements stay null because wrap maps null
    * to null.
    */
   static TaskDependency[] wrap(com.starteam.TaskDependency[] in_wrap)
   {
      if (in_wrap == null)
         return new TaskDependency[0];
      TaskDependency[] out_wrap = new TaskDependency[in_wrap.length];
      for (int i = 0; i < in_wrap.length; i++)
         out_wrap[i] = wrap(in_wrap[i]);
      return out_wrap;
   }

   /**
    * Casts the inherited wrapped object back to the dependency type; the protected constructor
    * only accepts that type.
    */
   com.starteam.TaskDependency unwrapTskDpndncy()
   {
      return (com.starteam.TaskDependency) m_wrap;
   }

   public int getTaskID()
   {
      try
      {
         return unwrapTskDpndncy().getTaskID();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public int getID()
   {
      try
      {
         return unwrapTskDpndncy().getID();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public int getPredecessorID()
   {
      try
      {
         return unwrapTskDpndncy().getPredecessorID();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public int getLagTime()
   {
      try
      {
         return unwrapTskDpndncy().getLagTime();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public void setLagTime(int lag)
   {
      try
      {
         unwrapTskDpndncy().setLagTime(lag);
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   /**
    * Reduces the library's type object to its int ID, so callers work with plain ints as
    * setPredecessorType does.
    */
   public int getPredecessorType()
   {
      try
      {
         return unwrapTskDpndncy().getPredecessorType().getID();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   /**
    * Resolves the property through the server wrapper each time and writes the raw int with
    * setIntegerValue; no range check is made here.
    */
   public void setPredecessorType(int predType)
   {
      try
      {
         Server server = Server.wrap(unwrapTskDpndncy().getServer());
         Type type = server.typeForName("Dependencies");
         Property enumType = type.propertyForName("StDependencyType");
         unwrapTskDpndncy().setIntegerValue(enumType.unwrap(), predType);
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   /**
    * Builds a new array on each call, so callers may change it freely.
    */
   public int[] getPossiblePredecessorType()
   {
      try
      {
         // dependency type enum codes
         return new int[] {
            2, 0, 3, 1
         };
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   /**
    * Reads the label for predType from the same Dependencies property that setPredecessorType
    * writes.
    */
   public String getPredecessorTypeDisplayName(int predType)
   {
      try
      {
         Server server = Server.wrap(unwrapTskDpndncy().getServer());
         Type type = server.typeForName("Dependencies");
         return type.propertyForName("StDependencyType").getEnumDisplayName(predType);
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public Object put(String in_propertyName, Object in_propertyValue) throws NoSuchPropertyException, ClassCastException
   {
      try
      {
         // Finds the property by name on this resource's type. A null value is passed as null; any
         // other value is converted through _PrivateMethods_.unwrap, and the library's return
         // value is wrapped back.
         return _PrivateMethods_.wrap(unwrapTskDpndncy().setValue(getType().propertyForName(in_propertyName).unwrap(), in_propertyValue == null ? null : _PrivateMethods_.unwrap(in_propertyValue)));
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public boolean isDirty()
   {
      try
      {
         return unwrapTskDpndncy().isDirty();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public boolean equals(Object in_object)
   {
      try
      {
         if (!(in_object instanceof TaskDependency))
            return false;
         return this.unwrap().equals(((TaskDependency) in_object).unwrap());
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   public int hashCode()
   {
      try
      {
         return this.unwrap().hashCode();
      }
      catch (RuntimeException e)
      {
         throw Server.wrap(e);
      }
   }

   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError, keeping the cause, so
    * wrap can call this inline. Being an Error, it bypasses wrap's RuntimeException handler.
    */
   static Class classForName(String in_name)
   {
      try
      {
         return Class.forName(in_name);
      }
      catch (ClassNotFoundException e)
      {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
   }

   /**
    * Lazily filled caches used by wrap; they stay null until the first wrap call.
    */
   static Class caltalixTaskDependencyClass;
   static Class starteamTaskDependencyClass;

}

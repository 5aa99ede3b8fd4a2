/*
 * Adapts a library time-span property to this package's Property. It reports a fixed type code and
 * converts scalars through _PrivateMethods_.MyTypedResourceImpl.todv with the wrapped property.
 * Equality holds only against another TimeSpanPropertyWrapper whose wrapped property is equal.
 */
package com.caltalix.starteam;

import com.starteam.TimeSpanProperty;

class TimeSpanPropertyWrapper extends Property
{
   public TimeSpanPropertyWrapper(TimeSpanProperty in_wrap)
   {
      super(in_wrap);
   }

   public int getTypeCode()
   {
      return 6;
   }

   Object toValue(Object in_scalar)
   {
      return new _PrivateMethods_.MyTypedResourceImpl().todv(unwrap(), in_scalar);
   }

   public boolean equals(Object in_object)
   {
      try
      {
         if (!(in_object instanceof TimeSpanPropertyWrapper))
            return false;
         return this.unwrap().equals(((TimeSpanPropertyWrapper) in_object).unwrap());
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

}

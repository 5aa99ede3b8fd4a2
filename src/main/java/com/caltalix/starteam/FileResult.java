/*
 * Wraps a com.starteam.File.Result and forwards equality and hashing to it. wrap picks the wrapper
 * class from the result's runtime type, so an add, check-in or check-out result comes back as its
 * matching subclass.
 */
package com.caltalix.starteam;

/**
* This class contains the result of an operation on the File class.
*/
public class FileResult
{  
   public com.starteam.File.Result unwrap() { return m_wrap; }

   protected FileResult(com.starteam.File.Result wrapThis)
   {
      m_wrap = wrapThis;
   }

   /**
    * The instanceof tests come first and are all false for null, so null still reaches its own
    * branch. For example, a CheckInResult goes to CheckInResult.wrap, and any other non-null
    * result gets a plain FileResult.
    */
   public static FileResult wrap(com.starteam.File.Result unWrapped)
   {
   try
   {
      FileResult wrapped = null;
      if (unWrapped instanceof com.starteam.File.AddResult)
          wrapped = AddResult.wrap((com.starteam.File.AddResult)unWrapped);
      else if (unWrapped instanceof com.starteam.File.CheckInResult)
          wrapped = CheckInResult.wrap((com.starteam.File.CheckInResult)unWrapped);
      else if (unWrapped instanceof com.starteam.File.CheckOutResult)
          wrapped = CheckOutResult.wrap((com.starteam.File.CheckOutResult)unWrapped);
      else if (unWrapped == null)
          wrapped = null;
      else
          wrapped = new FileResult(unWrapped);
      return wrapped;
   }
   catch(RuntimeException x) { throw Server.wrap(x); }
   }

   protected com.starteam.File.Result m_wrap = null;

   ////////////////////////////////////////////////////////////////////////////
   // Getters
   ////////////////////////////////////////////////////////////////////////////

   /**
    * Always returns an empty array.
    * @return Keyword[]
    */

   public Keyword[] getKeywords() { try { return new Keyword[0]; } catch(RuntimeException x) { throw Server.wrap(x); } }
   /**
    * Any object that is not a FileResult, including null, compares false. Otherwise the two
    * wrapped results decide.
    */
   public boolean equals(Object obj)
   {
   try
   {
   	if (obj instanceof FileResult == false)
   		return false;
   	else
   		return unwrap().equals(((FileResult)obj).unwrap());
   }
   catch(RuntimeException x) { throw Server.wrap(x); }	
   }
   public int hashCode() { try { return unwrap().hashCode(); } catch(RuntimeException x) { throw Server.wrap(x); } }
}

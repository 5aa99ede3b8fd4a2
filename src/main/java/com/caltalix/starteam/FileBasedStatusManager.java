/*
 * Wraps a com.starteam.FileBasedStatusManager that reads, writes, deletes and moves per-file sync
 * status on disk. Sync info is converted both ways: FileSyncInfoImplToo exposes the wrapped
 * WorkspaceSync as a FileSyncInfo, and FileSyncInfoImpl adapts a FileSyncInfo for the wrapped
 * setter. RuntimeExceptions go through this class's own static wrap, which FileStream also uses.
 * IOExceptions pass through unchanged. The class also keeps a table that hands out one shared
 * string for each repository ID.
 */
package com.caltalix.starteam;

import com.caltalix.starteam._private_.notify.FileSyncInfoImpl;
import com.caltalix.starteam._private_.notify.FileSyncInfoImplToo;

/**
 * This class encapsulates an object capable of managing file sync info in the
 * file system.
 */
public class FileBasedStatusManager
{
   protected com.starteam.FileBasedStatusManager m_wrap = null;

	/**
	 * Only SDK runtime exceptions are converted to this package's SDKRuntimeException. Every other
	 * RuntimeException is returned as is, so callers rethrow the original.
	 */
	static RuntimeException wrap(RuntimeException x)
	{	   
	   return (x instanceof com.starteam.exceptions.SDKRuntimeException) ?
		(SDKRuntimeException.wrap((com.starteam.exceptions.SDKRuntimeException)x)) :
		x;
	}

   public com.starteam.FileBasedStatusManager unwrap() { return m_wrap; }

   private FileBasedStatusManager(com.starteam.FileBasedStatusManager wrapThis)
   {
      m_wrap = wrapThis;
   }

   public static FileBasedStatusManager wrap(com.starteam.FileBasedStatusManager unWrapped)
   {
   try
   {
      FileBasedStatusManager wrapped = null;
      if (unWrapped == null)
         wrapped = null;
      else
      {
         wrapped = new FileBasedStatusManager(unWrapped);
      }
      return wrapped;
   }
   catch(RuntimeException x) { throw wrap(x); }
   }

   public boolean isCentral()
		{ try { return unwrap().isCentral(); } catch(RuntimeException x) { throw wrap(x); } }
   public boolean isPerFolder()
		{ try { return unwrap().isPerFolder(); } catch(RuntimeException x) { throw wrap(x); } }
   /**
    * Returns null when the wrapped manager reports no status for the path. Otherwise it returns an
    * adapter over the WorkspaceSync.
    */
   public FileSyncInfo getFileSyncInfo(java.io.File localPath, boolean anchor) throws java.io.IOException
   {
   try
   {
		com.starteam.File.WorkspaceSync w = unwrap().getStatusInformation(localPath, anchor);
		return (w == null) ? null : (FileSyncInfo)(new FileSyncInfoImplToo(w));
   }
   catch(RuntimeException x) { throw wrap(x); }
   }
   /**
    * The wrapped setter takes the info first and the path second, the reverse of this method's
    * parameter order.
    */
   public void setFileSyncInfo(java.io.File localPath, FileSyncInfo info, boolean anchor) throws java.io.IOException
		{ try { unwrap().setStatusInformation(new FileSyncInfoImpl(info), localPath, anchor); } catch(RuntimeException x) { throw wrap(x); } }
   public void deleteFileSyncInfo(java.io.File localPath, boolean anchor) throws java.io.IOException
		{ try { unwrap().deleteStatusInformation(localPath, anchor); } catch(RuntimeException x) { throw wrap(x); } }
   public boolean moveFileSyncInfo(java.io.File source, java.io.File dest, boolean anchor) throws java.io.IOException
		{ try { return unwrap().moveStatusInformation(source, dest, anchor); } catch(RuntimeException x) { throw wrap(x); } }
   public boolean equals(Object obj)
	{
   try
   {
		if (obj instanceof FileBasedStatusManager == false)
			return false;
		else
			return unwrap().equals(((FileBasedStatusManager)obj).unwrap());
	}
	catch(RuntimeException x) { throw wrap(x); }	
	}
   /**
    * Delegates to the wrapped object, so its result agrees with equals.
    */
   public int hashCode() { try { return unwrap().hashCode(); } catch(RuntimeException x) { throw wrap(x); } }
   /**
    * One shared string per repository ID read from a sync database (SyncDB), so its many
    * records keep one copy.
    */
   private java.util.Hashtable m_repositoryIDs = new java.util.Hashtable();
   /**
    * The first string stored for a value becomes the shared copy. If "ABC" arrives as two separate
    * String objects, the second call returns the first object. Synchronization keeps the get and
    * put atomic, so two threads cannot store different copies. A null id makes Hashtable throw
    * NullPointerException.
    */
   synchronized String getRepositoryID(String id)
   {
      String known = (String) m_repositoryIDs.get(id);
      if (known == null)
      {
         m_repositoryIDs.put(id, id);
         known = id;
      }
      return known;
   }
}

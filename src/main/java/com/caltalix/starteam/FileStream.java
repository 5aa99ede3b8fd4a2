package com.caltalix.starteam;

import com.caltalix.util.MD5;

/**
 * This class holds the methods for computing the md5 of a file.
 * <p>Note that there are two file stream md5 types:
 * <ol>
 * <li>File based status md5, and
 * <li>Compare md5
 * </ol>
 * The int-returning variants fail with an IOException when the computed
 * length does not fit in an int.
 */
public class FileStream
{
   public static int computeSyncMD5(java.io.File file, MD5 md5) throws java.io.IOException
   {
   try
   {
		long x = computeSyncMD5Ex(file, md5);
		// The long result is range-checked before narrowing. For example, 3000000000 cast to int
		// would become -1294967296, so an IOException is thrown instead.
		if (x > Integer.MAX_VALUE)
			throw new java.io.IOException(Res.formatKey("FILE_TOO_LARGE_FMT",new Object[]{new Long(x)}));
		return (int)x;
   }
   catch(RuntimeException x) { throw FileBasedStatusManager.wrap(x); }
   }
	   
   /**
    * A null md5 is passed on as null.
    */
   public static long computeSyncMD5Ex(java.io.File file, MD5 md5) throws java.io.IOException
		{ try { return com.starteam.File.Stream.computeSyncMD5(file, md5 == null ? null : md5.unwrap()); } catch(RuntimeException x) { throw FileBasedStatusManager.wrap(x); } }

   public static int computeCompareMD5(java.io.File file, boolean isBinary, boolean translateEol, MD5 md5) throws java.io.IOException
   {
   try
   {
		long x = computeCompareMD5Ex(file, isBinary, translateEol, md5);
		// This is the same overflow guard as in computeSyncMD5.
		if (x > Integer.MAX_VALUE)
			throw new java.io.IOException(Res.formatKey("FILE_TOO_LARGE_FMT",new Object[]{new Long(x)}));
		return (int)x;
   }
   catch(RuntimeException x) { throw FileBasedStatusManager.wrap(x); }
   }

   public static long computeCompareMD5Ex(java.io.File file, boolean isBinary, boolean translateEol, MD5 md5) throws java.io.IOException
		{ try { return com.starteam.File.Stream.computeCompareMD5(file, isBinary, translateEol, md5 == null ? null : md5.unwrap()); } catch(RuntimeException x) { throw FileBasedStatusManager.wrap(x); } }
}

package com.caltalix.starteam;

import com.caltalix.util.MD5;

/**
 * Object which contains information about the last synced md5
 * digest. It holds the file time, file size and the file md5.
 */
public interface FileDigest
{
   ////////////////////////////////////////////////////////////////////////////
   // Public Methods
   ////////////////////////////////////////////////////////////////////////////

   /**
    * Returns the java compatible file time.
    *
    * @return double
    */
   public double getFileTime();

   /**
    * Sets the java compatible file time.
    *
    * @param time double to set
    */
   public void setFileTime(double time);

   /**
    * Returns the file size.
    *
    * @return long
    */
   public long getFileSize();

   /**
    * Sets the file size.
    *
    * @param size long to set
    */
   public void setFileSize(long size);

   /**
    * Returns the MD5 used for this FileDigest.
    *
    * @return MD5 value
    */
   public MD5 getFileMD5();

   /**
    * Sets the MD5 used for this FileDigest.
    *
    * @param fileDigest MD5 value
    */
   public void setFileMD5(MD5 fileDigest);
}

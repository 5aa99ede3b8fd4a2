package com.caltalix.starteam;

/**
 * The information kept locally for information about the last file sync
 * operation. It has the structure and information necessary for determining
 * if the local file has been changed or if the server file has been changed.
 */
public interface FileSyncInfo
{
   ////////////////////////////////////////////////////////////////////////////
   // Public Methods
   ////////////////////////////////////////////////////////////////////////////

   public RevisionIdentifier getRevisionIdentifier();

   /**
    * The digest holds the file time, size and MD5 used to detect local changes since the last
    * sync.
    */
   public FileDigest getFileDigest();
}

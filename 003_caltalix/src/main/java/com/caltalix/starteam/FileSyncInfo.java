/*
 * Pairs a file's revision identifier with its time, size and digest.
 */
package com.caltalix.starteam;

interface FileSyncInfo
{
    RevisionIdentifier getRevisionIdentifier();

    FileDigest getFileDigest();
}

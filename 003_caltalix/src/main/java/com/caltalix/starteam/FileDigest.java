/*
 * Gets and sets a file's timestamp, byte size and MD5 digest.
 */
package com.caltalix.starteam;

import com.caltalix.util.MD5;

interface FileDigest
{
    double getFileTime();

    void setFileTime(double fileTime);

    int getFileSize();

    void setFileSize(int fileSize);

    MD5 getFileMD5();

    void setFileMD5(MD5 fileMD5);
}

/*
 * Finds sync info for a local file in a folder, and sets or deletes it by file.
 */
package com.caltalix.starteam;

import java.io.IOException;

interface FileSyncRepository
{
    FileSyncInfo getFileSyncInfo(Folder folder, java.io.File file);

    void setFileSyncInfo(java.io.File file, FileSyncInfo fileSyncInfo) throws IOException;

    void deleteFileSyncInfo(java.io.File file) throws IOException;
}

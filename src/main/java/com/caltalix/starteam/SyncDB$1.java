/*
 * Keeps the SyncDB instance given to its constructor in a final field.
 */
package com.caltalix.starteam;

class SyncDB$1
{
    private final SyncDB db;

    SyncDB$1(SyncDB db)
    {
        this.db = db;
    }
}

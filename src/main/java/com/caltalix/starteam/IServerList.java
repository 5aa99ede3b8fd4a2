package com.caltalix.starteam;

import java.io.IOException;

/**
 * An interface that defines load/save behavior for collections of ServerInfo
 * objects.
 * 
 */
interface IServerList
{
    /**
     * The whole list is read or written as one array, and any I/O failure surfaces as IOException.
     */
    public ServerInfo[] load(java.io.File fileToLoad) throws IOException;

    public void save(ServerInfo[] servers, java.io.File fileToSave) throws IOException;

}

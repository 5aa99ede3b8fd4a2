/*
 * Bridges com.starteam.events.FolderUpdateListener callbacks to a
 * com.caltalix.starteam.FolderUpdateListener. Each callback makes one wrap call and one proxy call
 * with no filtering, so every event the source delivers reaches the proxy, in the order it was
 * received.
 */
package com.caltalix.starteam._private_.notify;

import com.starteam.events.FolderUpdateEvent;
import com.starteam.events.FolderUpdateListener;

/**
 * Adapts com.starteam.events.FolderUpdateListener callbacks to a
 * com.caltalix.starteam.FolderUpdateListener. Each event is wrapped into the com.caltalix.starteam
 * type before forwarding.
 */
public class FolderUpdateListenerImpl implements FolderUpdateListener {

    /**
     * Set by the constructor to whatever proxy is passed, without checks; all four callbacks call
     * through it.
     */
    com.caltalix.starteam.FolderUpdateListener m_proxy = null;
    
    public FolderUpdateListenerImpl(com.caltalix.starteam.FolderUpdateListener proxy) {
        m_proxy=proxy;
    }

    public void folderAdded(FolderUpdateEvent event) {
        m_proxy.folderAdded( com.caltalix.starteam.FolderUpdateEvent.wrap( event ) );
    }
    public void folderChanged(FolderUpdateEvent event) {
        m_proxy.folderChanged( com.caltalix.starteam.FolderUpdateEvent.wrap( event ) );
    }
    public void folderMoved(FolderUpdateEvent event) {
        m_proxy.folderMoved( com.caltalix.starteam.FolderUpdateEvent.wrap( event ) );
    }
    public void folderRemoved(FolderUpdateEvent event) {
        m_proxy.folderRemoved( com.caltalix.starteam.FolderUpdateEvent.wrap( event ) );
    }

};

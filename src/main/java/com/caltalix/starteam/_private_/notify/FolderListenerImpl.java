/*
 * Adapts a FolderListener from com.starteam.events to the com.caltalix.starteam FolderListener
 * passed in. Each of the four callbacks wraps the incoming event with
 * com.caltalix.starteam.FolderEvent.wrap and calls the method of the same name on the proxy.
 */
package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.IFolderListener;
import com.starteam.events.FolderEvent;
import com.starteam.events.FolderListener;

/**
 * Adapts com.starteam.events.FolderListener callbacks to a com.caltalix.starteam.FolderListener,
 * wrapping each event before passing it on.
 */
public class FolderListenerImpl implements FolderListener {
    
    /**
     * Receives every forwarded callback; it is assigned only in the constructor.
     */
    com.caltalix.starteam.FolderListener
        m_proxy = null;
    
    public FolderListenerImpl(IFolderListener proxy) {
        // Throws ClassCastException here if proxy is not a com.caltalix.starteam.FolderListener.
        m_proxy = (com.caltalix.starteam.FolderListener)proxy;
    }


    public void folderAdded(FolderEvent event) {
        m_proxy.folderAdded( com.caltalix.starteam.FolderEvent.wrap( event ) );
    }

    public void folderChanged(FolderEvent event) {
        m_proxy.folderChanged( com.caltalix.starteam.FolderEvent.wrap( event ) );
    }

    public void folderMoved(FolderEvent event) {
        m_proxy.folderMoved( com.caltalix.starteam.FolderEvent.wrap( event ) );
    }

    public void folderRemoved(FolderEvent event) {
        m_proxy.folderRemoved( com.caltalix.starteam.FolderEvent.wrap( event ) );
    }

};

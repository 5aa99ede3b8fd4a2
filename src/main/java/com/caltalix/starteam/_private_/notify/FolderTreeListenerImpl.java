package com.caltalix.starteam._private_.notify;

import com.caltalix.starteam.IFolderListener;
import com.starteam.events.FolderTreeEvent;
import com.starteam.events.FolderTreeListener;

/**
 * Adapts com.starteam.events.FolderTreeListener to a com.caltalix.starteam.FolderTreeListener,
 * wrapping each event.
 */
public class FolderTreeListenerImpl implements FolderTreeListener {

    com.caltalix.starteam.FolderTreeListener
    m_proxy = null;
    
    public FolderTreeListenerImpl( IFolderListener proxy) {
        // Throws ClassCastException if proxy is not a com.caltalix.starteam.FolderTreeListener.
        m_proxy = (com.caltalix.starteam.FolderTreeListener)proxy;
    }

    public void folderTreeChanged(FolderTreeEvent event) {
        m_proxy.folderTreeChanged( com.caltalix.starteam.FolderTreeEvent.wrap( event ) );
    }

};

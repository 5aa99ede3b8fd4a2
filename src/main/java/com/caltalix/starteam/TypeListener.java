package com.caltalix.starteam;

import java.util.EventListener;

/**
 * This interface is implemented by Java classes that wish to be informed
 * of changes to a Type.
 * @see Type#addTypeListener
 * @see Type#removeTypeListener
 */
public interface TypeListener
        extends EventListener
{
    /**
     * Called by the StarTeam SDK.
     * @param event the type event
     */
    public void typeChanged(TypeEvent event);
    
    /**
     * Called by the StarTeam SDK.
     * @param event the type event
     */
    public void typeAdded(TypeEvent event);
}

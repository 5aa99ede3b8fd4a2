package com.caltalix.starteam;

import java.util.EventListener;

/**
 * Listeners interested in the labels of a view implement this interface.
 *
 * @see LabelEvent
 * @see LabelAdapter
 */
public interface LabelListener extends EventListener
{
    public void labelAdded(LabelEvent e);

    public void labelChanged(LabelEvent e);

    public void labelDeleted(LabelEvent e);
}

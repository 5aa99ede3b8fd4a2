package com.caltalix.starteam;

import java.util.EventListener;

/**
 * Listeners interested in the users of a server implement this interface.
 *
 * @see UserEvent
 */
public interface UserListener extends EventListener
{
    public void userAdded(UserEvent e);

    public void userChanged(UserEvent e);

    public void userDeleted(UserEvent e);
}

package com.caltalix.starteam;

/**
 * <p> 
 * An adapter for StarTeam notification events.  Subclass this class
 * to get default (null) implementations for all event methods.  You
 * can then just override the ones you care about.
 */
public abstract class NotificationAdapter implements NotificationListener
{
        /** The notify() method is invoked to notify this listener 
         * of a particular change to the repository.
         */
        public void notify (NotificationEvent notificationEvent) { /* null */  }
}

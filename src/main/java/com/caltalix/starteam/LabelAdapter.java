package com.caltalix.starteam;

/**
 * Abstract LabelAdapter class. A program will create a subclass and
 * override the interface methods to handle the caught events.
 *
 * @see LabelEvent
 * @see LabelListener
 */
public abstract class LabelAdapter
    implements LabelListener
{

    /**
     * Called when a label has been added. Does nothing by default.
     *
     * @param labelevent LabelEvent
     */
    public void labelAdded(LabelEvent labelevent){ }

    /**
     * Called when a label has been changed. Does nothing by default.
     * @param labelevent LabelEvent
     */
    public void labelChanged(LabelEvent labelevent){ }

    /**
     * Called when a label has been deleted. Does nothing by default.
     * @param labelevent LabelEvent
     */
    public void labelDeleted(LabelEvent labelevent){ }
}

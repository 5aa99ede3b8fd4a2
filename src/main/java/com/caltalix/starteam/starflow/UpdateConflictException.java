package com.caltalix.starteam.starflow;

/**
 *  Thrown when the data committed by an ItemWrapper is based on outdated data
 */
public class UpdateConflictException extends RuntimeException
{
    /**
     *  Constructs an exception with a predefined message describing
     *  the situation.
     */
    public UpdateConflictException()
    {
        // The message is fixed; callers cannot add which item or editor caused the conflict.
        super("The item you are editing has been changed by another editor. " + "Saving this data may overwrite changes you made elsewhere.");
    }
}

package com.caltalix.starteam.gui.dialogs;

/**
 * Implemented by components that can check their own input.
 */
public interface InputValidator
{
    /**
     * True when the current input is acceptable.
     */
    public boolean isValidInput();
}

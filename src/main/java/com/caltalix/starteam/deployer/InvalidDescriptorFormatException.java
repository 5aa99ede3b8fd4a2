package com.caltalix.starteam.deployer;

/**
 * Checked exception thrown when an invalid locator descriptor resource
 * or descriptor string is processed.
 */
public class InvalidDescriptorFormatException extends Exception {

    /**
     * Checked exception, so callers must catch or declare it; it carries only a message, no cause.
     */
    public InvalidDescriptorFormatException(String s) {
        super(s);
    }
}

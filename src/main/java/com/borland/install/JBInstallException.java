package com.borland.install;

/**
 * Failure of an installer action, such as a rename whose target already exists or a chmod
 * process that cannot start.
 */
public class JBInstallException extends Exception {

    public JBInstallException(String message) {
        super(message);
    }
}

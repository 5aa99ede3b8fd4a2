package com.caltalix.starteam.shell;

/**
 * Exception which signals a parsing error.
 *
 */
class ParseException extends Exception {

    /**
     * Constructor.
     * 
     * @param   message     The error message.
     */
    ParseException(String message) {
        // The message is passed unchanged to Exception, so getMessage() returns it as given.
        super(message);
    }
}

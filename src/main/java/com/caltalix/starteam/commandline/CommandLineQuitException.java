package com.caltalix.starteam.commandline;

/**
 * Exception thrown when the user indicates that the command line
 * command should be halted.
 *
 */ 
class CommandLineQuitException extends RuntimeException
{
    /**
     * Unchecked, so it can leave the prompt without being declared. Raised when the user answers
     * Cancel.
     */
    CommandLineQuitException()
    {
        super("user initiated quit");
    }
}

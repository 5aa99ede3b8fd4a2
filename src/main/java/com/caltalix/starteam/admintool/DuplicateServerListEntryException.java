/*
 * Checked exception that only carries a message string.
 */
package com.caltalix.starteam.admintool;

public class DuplicateServerListEntryException extends Exception
{
    public DuplicateServerListEntryException(String s)
    {
        super(s);
    }
}

package com.caltalix.starteam;

/**
 *  Pseudo keyword that can be used to disable keyword expansion.
 */
public class NoKeywords extends SimpleKeyword
{
    public NoKeywords ()
    {
        super ("NoKeywords","");
    }

    /**
     *  Stops the expansion of further keywords.
     */
    public boolean getStopExpanding()
    {
        return true;
    }

    public String expand (String text, String log, boolean comment)
    {
        // The text, log and comment arguments are ignored. The result is the keyword name plus
        // '$', here "NoKeywords$".
        return getName()+'$';
    }
}

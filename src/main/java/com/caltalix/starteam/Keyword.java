package com.caltalix.starteam;

/**
 * This interface represents the behavior of a Keyword
 * that can be expanded in a file.
 */
public interface Keyword
{
    // This keyword is identified by this name.

    public abstract String getName();
    // This keyword gets expanded to this value.

    public abstract String getValue();
    // Answers if the keyword and its value
    // should interrupt the expansion of any further
    // keywords.

    public abstract boolean stopExpanding();
    // An explicit declaration of whether the keyword
    // spans multiple lines, not to be confused with
    // the bool returned by <code>stopExpanding()</code>,
    // which indicates if
    // the declaration of the Keyword stops the process
    // of expanding other keywords.

    public abstract boolean multiLine();
    // Answers if this string contains a
    // potential implementation of this keyword.

    public abstract boolean matches(String line, int start, int end[]);

    // Returns an expanded result for this Keyword.

    public abstract String expand(String leadingWhite, String eol,
        boolean withValue);
}

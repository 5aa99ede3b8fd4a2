package com.caltalix.starteam.gui;

/**
 * NamedValue is an immutable class that provides a name, a
 * value, and a separator character.  The value may be null.
 */
public class NamedValue {


    private static final String EMPTY_STRING = "";  //NON-NLS


    /**
     * Every constructor overwrites this default, so a null aName stays null.
     */
    private String name = EMPTY_STRING;
    private String value = null;
    /**
     * Constructors that take no separator leave it as the char 0.
     */
    private char separator = 0;


    public NamedValue(String aName, String aValue, char aSeparator) {
        this.name = aName; this.value = aValue; this.separator = aSeparator;
    }


    public NamedValue(String aName, String aValue) {
        this.name = aName; this.value = aValue;
    }


    public NamedValue(String aName) {
        this.name = aName;
    }


    public String getName()
        { return (this.name); }


    public String getValue()
        { return (this.value); }


    public char getSeparator()
        { return (this.separator); }


} // class NamedValue

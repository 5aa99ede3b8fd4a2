/*
 * Text area that shows password advice on the Logon tab and is kept out of keyboard focus
 * traversal.
 */
package com.caltalix.starteam.admintool;

import javax.swing.JTextArea;

//**************************************************************************
//
//                              Implementation
//
//                          A simple text area subclass.
//
//**************************************************************************
class PasswordHintArea extends JTextArea
{
    private final UserPropertiesComponent owner;

    PasswordHintArea( UserPropertiesComponent owner, String text )
    {
        super( text );
        this.owner = owner;
    }

    public boolean isFocusTraversable()
    {
        // Returning false means Tab-key traversal passes over this area.
        return false;
    }
}

/*
 * Multi-line text area for the postal address on the user properties General tab. It replaces the
 * default text model and reports its own focus behaviour.
 */
package com.caltalix.starteam.admintool;

import javax.swing.JTextArea;
import javax.swing.text.Document;

//**************************************************************************
//
//                              Implementation
//
//                          An address area subclass.
//
//**************************************************************************
class AddressArea extends JTextArea
{
    private final UserPropertiesComponent owner;

    AddressArea( UserPropertiesComponent owner, int rows, int columns )
    {
        super( rows, columns );
        this.owner = owner;
    }

    public boolean isManagingFocus()
    {
        return false;
    }

    protected Document createDefaultModel()
    {
        // Supplies a LengthControlDocument built with 254 as the text model, the same number given
        // to the name and e-mail fields.
        return new LengthControlDocument( 254 );
    }
}

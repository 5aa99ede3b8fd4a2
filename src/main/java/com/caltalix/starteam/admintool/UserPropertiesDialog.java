/*
 * Shows a UserPropertiesComponent inside an OKCancelDialog and answers validateOKHook with the
 * component's validFieldValues.
 */
package com.caltalix.starteam.admintool;

import java.awt.Dialog;
import java.awt.Frame;

public class UserPropertiesDialog extends OKCancelDialog
{

    public UserPropertiesDialog(Frame parent, String title, UserPropertiesComponent comp)
    {
        super(parent, title, comp);
        // Keeps the component passed to super so validateOKHook can ask it to check its fields.
        m_component=comp;
    }

    public UserPropertiesDialog(Dialog parent, String title, UserPropertiesComponent comp)
    {
        super(parent, title, comp);
        m_component=comp;
    }

    public boolean validateOKHook(){
        return m_component.validFieldValues();
    }

    private UserPropertiesComponent m_component;
}

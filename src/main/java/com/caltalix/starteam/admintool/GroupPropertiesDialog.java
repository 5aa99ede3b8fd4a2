package com.caltalix.starteam.admintool;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Group Properties Dialog.
 */
public class GroupPropertiesDialog extends OKCancelDialog
{
    /**
     * Construct a GroupPropertiesDialog.
     * @param parent Parent Frame.
     * @param title Title of the dialog.
     * @param props Configurable properties component.
     */
    public GroupPropertiesDialog(Frame parent, String title,
        GroupPropertiesComponent props)
    {
        super(parent, title, props);
        m_component = props;
    }
    
    /**
     * Construct a GroupPropertiesDialog.
     * @param parent Parent Dialog.
     * @param title Title of the dialog.
     * @param props Configurable properties component.
     */
    public GroupPropertiesDialog(Dialog parent, String title,
        GroupPropertiesComponent props)
    {
        super(parent, title, props);
        m_component = props;
    }
    
    // Overriden methods from OKCancelDialog
    
    /**
     * Called to perform validation before OK exit is allowed.
     * @return True if validation succeeds.
     */
    public boolean validateOKHook()
    {
        // The dialog closes on OK only when the group fields pass validation. This is why the
        // component is kept.
        return m_component.validFieldValues();
    }
    
    // Private members
    private GroupPropertiesComponent m_component;
}

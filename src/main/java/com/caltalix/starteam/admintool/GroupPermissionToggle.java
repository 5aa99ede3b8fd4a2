package com.caltalix.starteam.admintool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Permission toggle for use in permission areas.
 */
public class GroupPermissionToggle extends JCheckBox implements ActionListener
{
    /**
     * Construct a GroupPermissionToggle.
     * @param label The button label.
     * @param mnemonic The char mnemonic for the button.
     * @param mask The bit mask to toggle in the security value
     * @param groupSecurity Array containing 1 element with Group object's security value.
     */
    public GroupPermissionToggle(String label, char mnemonic, int mask,
        int[] groupSecurity)
    {
        super(label);
        setMnemonic(mnemonic);
        m_mask = mask;
        // The one-element array is shared with the caller. Several toggles can edit the same
        // security value, each flipping only its own bits.
        m_value = groupSecurity;
        setSelected(hasPermission(m_mask));
        addActionListener(this);
    }
    
    // ActionListener Methods
    
    /**
     * Handle an Action event.
     * @param e Action event.
     */
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (this.isSelected())
                addPermission(m_mask);
            else
                removePermission(m_mask);
        }
        catch (Throwable t)
        {
            ErrorHandler.showError(this, t);
        }
    }
    
    // Private methods
    
    // Check permission
    private boolean hasPermission(int mask)
    {
        // True if any bit of mask is set.
        return(m_value[0] & mask) != 0;
    }
    
    // Add permission
    private void addPermission(int mask)
    {
        m_value[0] |= mask;
    }
    
    // Remove permission
    private void removePermission(int mask)
    {
        // Clears only the mask bits, e.g. value 0b0101 with mask 0b0100 becomes 0b0001.
        m_value[0] &= ~mask;
    }
    
    // Private members
    private int m_mask;
    private int[] m_value;
}

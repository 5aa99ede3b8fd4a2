package com.caltalix.util.swing;

import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
 * How a menu item or tool bar button looks: its text, mnemonic, tool tip and icon. Kept in
 * resource bundles, so that the look can be localized.
 */
public class ButtonLook
{
    private final String m_displayName;
    private final char m_mnemonic;
    private final String m_toolTip;
    private final String m_iconName;

    /**
     * @param displayName the text, or null for none
     * @param mnemonic the mnemonic, or '\0' for none
     * @param toolTip the tool tip, or null for none
     * @param iconName the icon, a resource name relative to this class's package root, or null
     *            for none
     */
    public ButtonLook(String displayName, char mnemonic, String toolTip, String iconName)
    {
        m_displayName = displayName;
        m_mnemonic = mnemonic;
        m_toolTip = toolTip;
        m_iconName = iconName;
    }

    public String getDisplayName()
    {
        return m_displayName;
    }

    public char getMnemonic()
    {
        return m_mnemonic;
    }

    /**
     * Gives the button this look. A missing icon leaves the button without one.
     */
    public void configure(AbstractButton button)
    {
        if (m_displayName != null)
            button.setText(m_displayName);
        if (m_mnemonic != '\0')
            button.setMnemonic(m_mnemonic);
        if (m_toolTip != null)
            button.setToolTipText(m_toolTip);
        if (m_iconName != null)
        {
            URL url = ButtonLook.class.getResource("/" + m_iconName);
            if (url != null)
                button.setIcon(new ImageIcon(url));
        }
    }
}

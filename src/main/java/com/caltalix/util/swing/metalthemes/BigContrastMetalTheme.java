/*
 * Keeps every color of ContrastMetalTheme and enlarges the fonts: 24-point Dialog for controls,
 * system and user text, menus and window titles, and 18-point for sub text. Each instance builds
 * its own font objects.
 */
package com.caltalix.util.swing.metalthemes;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * The {@link ContrastMetalTheme} with larger fonts.
 */
public class BigContrastMetalTheme extends ContrastMetalTheme
{
    private final FontUIResource m_controlFont = new FontUIResource("Dialog", Font.BOLD, 24);
    private final FontUIResource m_systemFont = new FontUIResource("Dialog", Font.PLAIN, 24);
    private final FontUIResource m_smallFont = new FontUIResource("Dialog", Font.PLAIN, 18);

    public String getName() { return "Big Contrast"; }

    public FontUIResource getControlTextFont() { return m_controlFont; }

    public FontUIResource getSystemTextFont() { return m_systemFont; }

    /**
     * User text shares the plain system font, while menus and window titles share the bold control
     * font.
     */
    public FontUIResource getUserTextFont() { return m_systemFont; }

    public FontUIResource getMenuTextFont() { return m_controlFont; }

    public FontUIResource getWindowTitleFont() { return m_controlFont; }

    public FontUIResource getSubTextFont() { return m_smallFont; }
}

/*
 * Keeps every color of GreenMetalTheme and enlarges the fonts: 18-point Dialog for controls,
 * system and user text, menus and window titles, and 14-point for sub text. Each instance builds
 * its own font objects.
 */
package com.caltalix.util.swing.metalthemes;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * The {@link GreenMetalTheme} with larger fonts.
 */
public class BigGreenMetalTheme extends GreenMetalTheme
{
    private final FontUIResource m_controlFont = new FontUIResource("Dialog", Font.BOLD, 18);
    private final FontUIResource m_systemFont = new FontUIResource("Dialog", Font.PLAIN, 18);
    private final FontUIResource m_smallFont = new FontUIResource("Dialog", Font.PLAIN, 14);

    public String getName() { return "Big Green"; }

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

/*
 * Replaces the default Metal colors with black, greys and white so that text, focus and selection
 * stand out strongly. Fonts stay those of DefaultMetalTheme; BigContrastMetalTheme reuses these
 * colors with larger fonts.
 */
package com.caltalix.util.swing.metalthemes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A Metal theme of high contrast: black on white, with dark grey highlights.
 */
public class ContrastMetalTheme extends DefaultMetalTheme
{
    private final ColorUIResource m_primary1 = new ColorUIResource(0, 0, 0);
    private final ColorUIResource m_primary2 = new ColorUIResource(80, 80, 80);
    /**
     * The primaries run from black through dark grey to light grey, and secondary3, the lightest,
     * is pure white.
     */
    private final ColorUIResource m_primary3 = new ColorUIResource(160, 160, 160);
    private final ColorUIResource m_secondary2 = new ColorUIResource(180, 180, 180);
    private final ColorUIResource m_secondary3 = new ColorUIResource(255, 255, 255);

    public String getName() { return "Contrast"; }

    protected ColorUIResource getPrimary1() { return m_primary1; }

    protected ColorUIResource getPrimary2() { return m_primary2; }

    protected ColorUIResource getPrimary3() { return m_primary3; }

    /**
     * Secondary1 reuses the theme's black, so a subclass that overrides getBlack changes it too.
     */
    protected ColorUIResource getSecondary1() { return getBlack(); }

    protected ColorUIResource getSecondary2() { return m_secondary2; }

    protected ColorUIResource getSecondary3() { return m_secondary3; }

    public ColorUIResource getFocusColor() { return getBlack(); }

    /**
     * Selected text is drawn white on the black text highlight.
     */
    public ColorUIResource getHighlightedTextColor() { return getWhite(); }

    public ColorUIResource getTextHighlightColor() { return getBlack(); }
}

/*
 * Recolors the three primary colors of the default Metal theme in muted blue shades, from the
 * darkest, primary1, to the lightest, primary3; secondary colors and fonts stay those of
 * DefaultMetalTheme.
 */
package com.caltalix.util.swing.metalthemes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A Metal theme in Demo tones.
 */
public class DemoMetalTheme extends DefaultMetalTheme
{
    private final ColorUIResource m_primary1 = new ColorUIResource(80, 80, 140);
    private final ColorUIResource m_primary2 = new ColorUIResource(130, 130, 190);
    private final ColorUIResource m_primary3 = new ColorUIResource(190, 190, 230);

    /**
     * MetalThemeMenu uses this as the text of the theme's item.
     */
    public String getName() { return "Demo"; }

    protected ColorUIResource getPrimary1() { return m_primary1; }

    protected ColorUIResource getPrimary2() { return m_primary2; }

    protected ColorUIResource getPrimary3() { return m_primary3; }
}

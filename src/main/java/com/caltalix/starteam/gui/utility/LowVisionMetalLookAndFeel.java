/*
 * Gives Swing a Metal look and feel whose theme uses one large font size for every text role, bold
 * for controls, menus and window titles, with pure black and white as the theme's base colors. The
 * theme is installed each time the defaults are requested.
 */
package com.caltalix.starteam.gui.utility;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The look and feel of the launcher's -lowvision option: Metal with large bold fonts and black
 * text on white.
 */
public class LowVisionMetalLookAndFeel extends MetalLookAndFeel
{
    /**
     * The single point size used by every font of the theme.
     */
    private static final int FONT_SIZE = 18;

    public String getName()
    {
        return "Low Vision Metal";
    }

    public String getID()
    {
        return "LowVisionMetal";
    }

    public String getDescription()
    {
        return "Metal look and feel with large fonts and high contrast";
    }

    public UIDefaults getDefaults()
    {
        // The theme must be current before the Metal defaults are built, because those defaults
        // take their fonts and colors from the current theme.
        setCurrentTheme(new LowVisionTheme());
        return super.getDefaults();
    }

    private static class LowVisionTheme extends DefaultMetalTheme
    {
        /**
         * Shared font instances; the system, user and sub text fonts use the plain one.
         */
        private final FontUIResource plain = new FontUIResource(Font.DIALOG, Font.PLAIN, FONT_SIZE);
        private final FontUIResource bold = new FontUIResource(Font.DIALOG, Font.BOLD, FONT_SIZE);

        public String getName()
        {
            return "Low Vision";
        }

        public FontUIResource getControlTextFont()
        {
            return bold;
        }

        public FontUIResource getMenuTextFont()
        {
            return bold;
        }

        public FontUIResource getSystemTextFont()
        {
            return plain;
        }

        public FontUIResource getUserTextFont()
        {
            return plain;
        }

        public FontUIResource getWindowTitleFont()
        {
            return bold;
        }

        public FontUIResource getSubTextFont()
        {
            return plain;
        }

        protected ColorUIResource getBlack()
        {
            // Metal derives many of its foreground colors from this value, and the background
            // colors from getWhite.
            return new ColorUIResource(0, 0, 0);
        }

        protected ColorUIResource getWhite()
        {
            return new ColorUIResource(255, 255, 255);
        }
    }
}

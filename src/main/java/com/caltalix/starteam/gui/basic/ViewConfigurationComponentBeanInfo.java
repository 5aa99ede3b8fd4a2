/*
 * Supplies builder tools with the icon for ViewConfigurationComponent. getIcon maps each of the
 * four SimpleBeanInfo icon kinds to an image file and loads it through loadImage.
 */
package com.caltalix.starteam.gui.basic;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

public class ViewConfigurationComponentBeanInfo extends SimpleBeanInfo
{
    /**
     * loadImage resolves these paths as resources relative to this class, so the images directory
     * sits beside the class in its package.
     */
    private final static String STAR_COLOR_32_ICON_PATH = "images/StarColor32.gif";
    private final static String STAR_COLOR_16_ICON_PATH = "images/StarColor16.gif";
    private final static String STAR_MONO_32_ICON_PATH  = "images/StarMono32.gif";
    private final static String STAR_MONO_16_ICON_PATH  = "images/StarMono16.gif";

    public Image getIcon(int iconType)
    {
        Image img;
        switch (iconType)
        {
            // The ICON constants come from BeanInfo, so naming them through this class refers to
            // the same values.
            case ViewConfigurationComponentBeanInfo.ICON_COLOR_16x16:
                img = loadImage(STAR_COLOR_16_ICON_PATH);
                break;

            case ViewConfigurationComponentBeanInfo.ICON_COLOR_32x32:
                img = loadImage(STAR_COLOR_32_ICON_PATH);
                break;

            case ViewConfigurationComponentBeanInfo.ICON_MONO_16x16:
                img = loadImage(STAR_MONO_16_ICON_PATH);
                break;

            case ViewConfigurationComponentBeanInfo.ICON_MONO_32x32:
                img = loadImage(STAR_MONO_32_ICON_PATH);
                break;

            // An unknown icon kind returns null, which tells the tool that no icon is available.
            default:
                img = null;
                break;
        }
        return img;
    }
}

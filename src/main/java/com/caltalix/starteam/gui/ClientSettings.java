package com.caltalix.starteam.gui;

/**
 * Settings of this client's build that shape its screens.
 */
public class ClientSettings
{
    /**
     * The working-file options show the "open with" launch panel unless this is true.
     */
    private static boolean openWithHidden = false;

    private ClientSettings()
    {
    }

    public static boolean isOpenWithHidden()
    {
        return openWithHidden;
    }
}

/*
 * Extending a key on the licence manager singleton must throw an IOException when the key was
 * never verified.
 */
package com.caltalix.starteam.gui.license;

import org.junit.Test;

public class LicenseManagerTest
{
    @Test(expected = java.io.IOException.class)
    public void anUnverifiedKeyCannotBeExtended() throws Exception
    {
        LicenseManager.getInstance().extendKey("EVAL-0001");
    }
}

package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.GuiRuntimeException;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.license.LicenseDialog;
import com.caltalix.starteam.gui.license.LicenseManager;

import java.awt.Component;
import java.io.IOException;

/**
 * Static license checks. Every check re-reads the licenses through LicenseManager before testing
 * them.
 */
public class LicenseUtils
{
    private LicenseUtils() {}

    /**
     * Displays a dialog for entering and modifying licenses.
     *
     * @param parent
     *        The parent component for the dialog.  If a Frame or Dialog, then it will be the owner of the newly created dialog.
     */
    public static void showLicenseManager(Component parent)
    {
        try
        {
            LicenseManager.getInstance().readLicenses();
            LicenseManager.getInstance().prepareForEditing();
            LicenseDialog dlg = LicenseDialog.createFor(parent, LicenseManager.getInstance());
            dlg.pack();
            dlg.show();
        }
        catch (IOException e)
        {
            throw new GuiRuntimeException(Res.getString(ResIDs.LICENSE_READ_ERR), e);
        }
    }

    /**
     * Tests whether the client has a valid license for the given component.
     *
     * @param component
     *        The <code>Component</code> to check for
     *
     * @return
     *        <code>true</code> if the user has a valid license that will allow this component to be used
     */
    public static boolean hasLicenseForComponent(Type component)
    {
        // Null returns false without touching the license manager.
        if (component == null)
        {
            return false;
        }

        try
        {
            checkLicenseForType(component);
            return true;
        }
        catch (Throwable t)
        {
            return false;
        }
    }

    /**
     * Tests whether the client has a valid license to use ItemsPane.
     *
     * @return
     *        <code>true</code> if the user has a valid license that will allow ItemsPanet to be used
     */
    public static boolean hasClientLicense()
    {
        try {
            checkLicense();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Ensure the Java client license and the type specific license,
     * if any, are present and valid.
     */
    static void checkLicenseForType(Type type)
    {
        // The general client license is checked before the type-specific one, so its errors take
        // precedence.
        checkLicense();
        PropertyDisplayUtils.checkLicense(type);
    }

    /**
     * Ensures the generic Java client license is present and valid.
     */
    static void checkLicense()
    {
        try
        {
            // Read on every call, so licenses changed since the last check are picked up.
            LicenseManager.getInstance().readLicenses();
        }
        catch (IOException e)
        {
            throw new GuiRuntimeException(Res.getString(ResIDs.LICENSE_READ_ERR), e);
        }

        // Check for time-sensitive keys (such as beta keys) that have expired.
        if (LicenseManager.hasExpiredKeys())
        {
            throw new RuntimeException(Res.getString(ResIDs.BETA_EXPIRED_ERR));
        }

        // Now check for any license the user might have.
        if (!LicenseManager.getInstance().hasLicense())
        {
            throw new RuntimeException(Res.getString(ResIDs.NO_LICENSE_ERR));
        }
    }

    /**
     * Extends a limited-life key (such as a beta key).
     *
     * @param key
     *        The key to be extended
     */
    public static void extendEvaluation(String key)
    {
        try
        {
            // Licenses are loaded before extending. A read failure and an extension failure
            // produce different messages.
            LicenseManager.getInstance().readLicenses();
        }
        catch (IOException e)
        {
            throw new GuiRuntimeException(Res.getString(ResIDs.LICENSE_READ_ERR), e);
        }

        try
        {
            LicenseManager.getInstance().extendKey(key);
        }
        catch (IOException e)
        {
            throw new GuiRuntimeException(Res.getString(ResIDs.EXTENDING_KEY_ERR), e);
        }
    }

}

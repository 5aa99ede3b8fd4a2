package com.caltalix.starteam.gui.license;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * The client's licence keys. It keeps the keys the user enters, one a line, in the file
 * StarTeamLicenses.txt of the user's home folder. No key format is known to the client, so no
 * key can be verified: every entered key is kept unregistered and refused, and every licence check
 * answers false until a key is registered.
 */
public class LicenseManager
{
    private static final String LICENSE_FILE_NAME = "StarTeamLicenses.txt";

    private static LicenseManager instance = null;

    private final Vector keys = new Vector();

    private LicenseManager()
    {
    }

    public static synchronized LicenseManager getInstance()
    {
        if (instance == null)
        {
            instance = new LicenseManager();
        }
        return instance;
    }

    /**
     * A beta build expires by a beta key; none is ever registered, so none has expired.
     */
    public static boolean isBetaExpired()
    {
        return hasExpiredKeys();
    }

    /**
     * Only a registered key can expire, and no key is registered.
     */
    public static boolean hasExpiredKeys()
    {
        return false;
    }

    /**
     * One licence key as the licence dialog lists it.
     */
    public static class LicenseKey
    {
        private final String key;
        private final boolean registered;

        LicenseKey(String key, boolean registered)
        {
            this.key = key;
            this.registered = registered;
        }

        public String getKey()
        {
            return key;
        }

        public String getDisplayName()
        {
            return key;
        }

        /** No key format is known, so the product code of a key cannot be read from it. */
        public String getProductCode()
        {
            return "";
        }

        /** No key format is known, so the feature of a key cannot be read from it. */
        public String getFeature()
        {
            return "";
        }

        public String getActivationKey()
        {
            return key;
        }

        public Boolean isRegistered()
        {
            return Boolean.valueOf(registered);
        }
    }

    /**
     * Reads the stored keys; fails only when the key file cannot be read.
     */
    public void validateLicense() throws IOException
    {
        readLicenses();
    }

    public void refreshLicense() throws IOException
    {
        readLicenses();
    }

    /**
     * The licence dialog is needed as long as no licence is registered.
     */
    public boolean requiresDialog()
    {
        return !hasLicense();
    }

    public synchronized void readLicenses() throws IOException
    {
        keys.clear();
        File file = getLicenseFile();
        if (!file.exists())
        {
            return;
        }
        BufferedReader in = new BufferedReader(new FileReader(file));
        try
        {
            String line;
            while ((line = in.readLine()) != null)
            {
                line = line.trim();
                if (line.length() > 0)
                {
                    keys.addElement(new LicenseKey(line, verify(line)));
                }
            }
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Makes sure the folder of the key file exists, so entered keys can be saved.
     */
    public void prepareForEditing() throws IOException
    {
        File folder = getLicenseFile().getAbsoluteFile().getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs())
        {
            throw new IOException("Cannot create " + folder);
        }
    }

    public void load() throws IOException
    {
        readLicenses();
    }

    public synchronized LicenseKey[] getLicenseEntries()
    {
        LicenseKey[] entries = new LicenseKey[keys.size()];
        keys.copyInto(entries);
        return entries;
    }

    /**
     * Keeps the key the user entered and tells whether it was accepted.
     */
    public boolean addActivationKey(String key) throws IOException
    {
        return addKey(key);
    }

    public boolean addEvaluationKey(String key) throws IOException
    {
        return addKey(key);
    }

    /**
     * An evaluation key can only be extended once it is verified.
     */
    public void extendKey(String key) throws IOException
    {
        if (!verify(key))
        {
            throw new IOException("The key cannot be verified: " + key);
        }
    }

    public synchronized void deleteKey(String key) throws IOException
    {
        for (int i = keys.size() - 1; i >= 0; i--)
        {
            if (((LicenseKey) keys.elementAt(i)).getKey().equals(key))
            {
                keys.removeElementAt(i);
            }
        }
        save();
    }

    public boolean hasLicense()
    {
        return hasRegisteredKey();
    }

    public boolean isLicensed()
    {
        return hasRegisteredKey();
    }

    public boolean isEnterprise()
    {
        return hasRegisteredKey();
    }

    public boolean isEnterpriseAdvantage()
    {
        return hasRegisteredKey();
    }

    public boolean isRequirementsLicensed()
    {
        return hasRegisteredKey();
    }

    public boolean hasRequirementsLicense()
    {
        return hasRegisteredKey();
    }

    public boolean isTaskLicensingEnabled()
    {
        return hasRegisteredKey();
    }

    public boolean isTaskLicensed()
    {
        return hasRegisteredKey();
    }

    public boolean hasTaskLicense()
    {
        return hasRegisteredKey();
    }

    public boolean isEliteLicensed()
    {
        return hasRegisteredKey();
    }

    public boolean isCustomizationLicensed()
    {
        return hasRegisteredKey();
    }

    private synchronized boolean addKey(String key) throws IOException
    {
        if (key == null || key.trim().length() == 0)
        {
            return false;
        }
        key = key.trim();
        boolean accepted = verify(key);
        for (int i = 0; i < keys.size(); i++)
        {
            if (((LicenseKey) keys.elementAt(i)).getKey().equals(key))
            {
                return accepted;
            }
        }
        keys.addElement(new LicenseKey(key, accepted));
        prepareForEditing();
        save();
        return accepted;
    }

    private synchronized boolean hasRegisteredKey()
    {
        for (int i = 0; i < keys.size(); i++)
        {
            if (((LicenseKey) keys.elementAt(i)).isRegistered().booleanValue())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * No key format exists in the client, so no key can be verified.
     */
    private static boolean verify(String key)
    {
        return false;
    }

    private synchronized void save() throws IOException
    {
        PrintWriter out = new PrintWriter(new FileWriter(getLicenseFile()));
        try
        {
            for (int i = 0; i < keys.size(); i++)
            {
                out.println(((LicenseKey) keys.elementAt(i)).getKey());
            }
        }
        finally
        {
            out.close();
        }
    }

    private static File getLicenseFile()
    {
        return new File(System.getProperty("user.home"), LICENSE_FILE_NAME);
    }
}

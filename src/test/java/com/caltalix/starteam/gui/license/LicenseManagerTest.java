package com.caltalix.starteam.gui.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LicenseManagerTest
{
    private String oldHome;
    private File home;

    @Before
    public void setUp() throws Exception
    {
        oldHome = System.getProperty("user.home");
        home = File.createTempFile("licences", "");
        home.delete();
        home.mkdirs();
        System.setProperty("user.home", home.getPath());
        LicenseManager.getInstance().readLicenses();
    }

    @After
    public void tearDown()
    {
        System.setProperty("user.home", oldHome);
        new File(home, "StarTeamLicenses.txt").delete();
        home.delete();
    }

    @Test
    public void enteredKeyIsKeptButRefusedAndEveryGateStaysShut() throws Exception
    {
        LicenseManager lm = LicenseManager.getInstance();
        assertFalse(lm.addActivationKey("ABCD-EFGH-1234"));
        assertFalse(lm.addEvaluationKey("EVAL-0001"));

        lm.readLicenses();
        LicenseManager.LicenseKey[] keys = lm.getLicenseEntries();
        assertEquals(2, keys.length);
        assertEquals("ABCD-EFGH-1234", keys[0].getActivationKey());
        assertEquals(Boolean.FALSE, keys[0].isRegistered());

        assertTrue(lm.requiresDialog());
        assertFalse(lm.hasLicense() || lm.isLicensed() || lm.isEnterprise() || lm.isEnterpriseAdvantage()
            || lm.isRequirementsLicensed() || lm.hasRequirementsLicense() || lm.isTaskLicensingEnabled()
            || lm.isTaskLicensed() || lm.hasTaskLicense() || lm.isEliteLicensed() || lm.isCustomizationLicensed());
    }

    @Test
    public void keysWrittenToTheStoreAreReadUnregisteredAndCanBeDeleted() throws Exception
    {
        FileWriter w = new FileWriter(new File(home, "StarTeamLicenses.txt"));
        w.write("KEY-ONE\n\nKEY-TWO\n");
        w.close();
        LicenseManager lm = LicenseManager.getInstance();
        lm.validateLicense();
        assertEquals(2, lm.getLicenseEntries().length);
        assertFalse(lm.hasLicense());

        lm.deleteKey("KEY-ONE");
        lm.readLicenses();
        assertEquals(1, lm.getLicenseEntries().length);
        assertEquals("KEY-TWO", lm.getLicenseEntries()[0].getKey());
    }

    @Test(expected = java.io.IOException.class)
    public void anUnverifiedKeyCannotBeExtended() throws Exception
    {
        LicenseManager.getInstance().extendKey("EVAL-0001");
    }

    @Test
    public void blankKeyIsNotKept() throws Exception
    {
        assertFalse(LicenseManager.getInstance().addActivationKey("   "));
        assertEquals(0, LicenseManager.getInstance().getLicenseEntries().length);
    }
}

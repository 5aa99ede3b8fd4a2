/*
 * Drives the name, company and serial panel through its text fields, each found by the label on
 * its grid row, and checks what lands in the installer variable map. okToContinue must refuse
 * while the serial is empty and store all three fields once it is set. The static panelVisible
 * flag is set false for one test and put back afterwards.
 */
package com.borland.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class OIUserCompanySerialTest implements GUIAccess {

    /**
     * Empty, since no test looks at the exit button.
     */
    public void setExitButtonEnabled(boolean enabled) {
    }

    /** The text field on the row of the label, as the user sees it. */
    static JTextField field(OIUserCompanySerial panel, String label) {
        GridBagLayout layout = (GridBagLayout)panel.getLayout();
        Component[] components = panel.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JLabel && label.equals(((JLabel)components[i]).getText())) {
                // The field is the first text field in the label's gridy row: a label in row 2
                // picks the text field in row 2.
                int row = layout.getConstraints(components[i]).gridy;
                for (int j = 0; j < components.length; j++) {
                    if (components[j] instanceof JTextField && layout.getConstraints(components[j]).gridy == row) {
                        return (JTextField)components[j];
                    }
                }
            }
        }
        throw new AssertionError("no field for " + label);
    }

    @Test
    public void refusesAnEmptySerialAndKeepsWhatWasEntered() {
        Map variables = new Hashtable();
        OIUserCompanySerial panel = new OIUserCompanySerial();
        assertTrue(panel.setupUI(new CustomCodePanelProxy(variables, this)));

        field(panel, "Name:").setText("Ann Smith");
        field(panel, "Company:").setText("Acme");
        assertFalse(panel.okToContinue());

        field(panel, "Serial:").setText("1234-5678");
        assertTrue(panel.okToContinue());
        assertEquals("Ann Smith", variables.get("OI_USER_NAME"));
        assertEquals("Acme", variables.get("OI_USER_COMPANY"));
        assertEquals("1234-5678", variables.get("OI_LICENSE_NUMBER"));

        // Clearing the serial after an accepted one is refused again.
        field(panel, "Serial:").setText("");
        assertFalse(panel.okToContinue());
    }

    @Test
    public void clearingANameOrCompanyClearsItsVariable() {
        // A new installer run: the panel class is loaded afresh.
        boolean shown = OIUserCompanySerial.panelVisible;
        // The static flag outlives a test in the same JVM, so it is saved first and restored in
        // finally.
        OIUserCompanySerial.panelVisible = false;
        try {
            Map variables = new Hashtable();
            OIUserCompanySerial panel = new OIUserCompanySerial();
            panel.setupUI(new CustomCodePanelProxy(variables, this));

            field(panel, "Name:").setText("Ann Smith");
            field(panel, "Company:").setText("Acme");
            field(panel, "Name:").setText("");
            field(panel, "Company:").setText("");
            // The map follows the fields as they are edited, with no okToContinue call, and an
            // emptied field must leave an empty string rather than no entry.
            assertEquals("", variables.get("OI_USER_NAME"));
            assertEquals("", variables.get("OI_USER_COMPANY"));
        } finally {
            OIUserCompanySerial.panelVisible = shown;
        }
    }
}

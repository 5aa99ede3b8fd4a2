/*
 * Clicks the audit panel's check box and checks that the shared variable map gets "true" or
 * "false". Setting the panel up again from the same map must keep the box checked. The test is its
 * own GUIAccess for the proxy.
 */
package com.borland.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JCheckBox;

import org.junit.Test;

public class OIAuditSelectorTest implements GUIAccess {

    public void setExitButtonEnabled(boolean enabled) {
    }

    /**
     * Only the panel's direct children are searched; the first check box wins.
     */
    static JCheckBox checkBox(OIAuditSelector panel) {
        Component[] components = panel.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JCheckBox) {
                return (JCheckBox)components[i];
            }
        }
        throw new AssertionError("no check box");
    }

    @Test
    public void keepsItsChoiceWhenShownAgain() {
        Map variables = new Hashtable();
        OIAuditSelector panel = new OIAuditSelector();
        panel.setupUI(new CustomCodePanelProxy(variables, this));

        checkBox(panel).doClick();
        assertEquals("true", variables.get("OI_AUDIT_SELECTOR"));

        // Back to the panel: the runtime sets it up again.
        panel.setupUI(new CustomCodePanelProxy(variables, this));
        // The box is looked up again after the second setup rather than reused.
        assertTrue(checkBox(panel).isSelected());
        assertTrue(panel.okToContinue());

        checkBox(panel).doClick();
        assertEquals("false", variables.get("OI_AUDIT_SELECTOR"));
    }
}

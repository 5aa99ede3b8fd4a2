/*
 * Installer panel that shows a short message and one checkbox, and copies the checkbox state into
 * the installer variable OI_AUDIT_SELECTOR through the panel proxy. setupUI stores the proxy and
 * GUI service and builds the layout only while the static panelVisible flag is false. On every
 * call it then restores the checkbox from the static auditSelectorSelected. itemStateChanged
 * writes each toggle into that static field and into the installer variable, but only after
 * panelIsDisplayed has set panelVisible. Because these flags are static, their values outlast any
 * single panel instance.
 */
package com.borland.install;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedString;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class OIAuditSelector extends CustomCodePanel implements ItemListener {

    // Input Message
    private static final String infoMessage = "The Audit Selector is a utility that lets you select which Optimizeit tool is running with your application server.  Select the following option to start the Audit Selector automatically.";
    //  Input Message

    //  Checkbox Labels
    private static final String AuditSelectorCbStr = "Start Optimizeit Audit Selector automatically.";
    //  Checkbox Labels

    //  Input Titles
    private static final String userInfoLabelStr = "Choose the setup type that best suits your needs.";
    //  Input Titles

    //  Beans
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JCheckBox cbAuditSelector = new JCheckBox(AuditSelectorCbStr, false);
    private JTextArea jTextArea1 = new JTextArea(infoMessage);
    private JTextArea jTextArea2 = new JTextArea();
    private JLabel userInfoLabel =  new JLabel(userInfoLabelStr);
    //  Beans

    //  More stuff
    private Border border1;
    /**
     * Saved by setupUI; itemStateChanged writes OI_AUDIT_SELECTOR through it.
     */
    private CustomCodePanelProxy myCPP;
    //  More stuff

    //  Class Vars
    public static boolean panelVisible = false;
    /**
     * This class only reads this value, as the exit button's enabled state on each setupUI call.
     */
    public static boolean installOK = false;
    public static GUIAccess gui;
    /**
     * Last checkbox state, kept static so setupUI can restore it each time the panel is shown.
     */
    public static boolean auditSelectorSelected = false;
    //  Class Vars

    //  SetUpUI
    public boolean setupUI(CustomCodePanelProxy cpp) {
        myCPP = cpp;
        // Fetched on every call, since setupUI always ends by setting the exit button through it.
        gui = (GUIAccess)cpp.getService(GUIAccess.class);
        // The layout is built once per run. panelIsDisplayed sets the static flag at the end of
        // this block, so later calls go straight to restoring the checkbox state.
        if (!panelVisible) {
            System.out.println("Creating AUDIT SELECTOR Panel");
            border1 = BorderFactory.createLoweredBevelBorder();

            this.setLayout(gridBagLayout1);
            jTextArea1.setLineWrap(true);
            jTextArea1.setWrapStyleWord(true);
            jTextArea1.setRequestFocusEnabled(false);
            jTextArea1.setVerifyInputWhenFocusTarget(false);
            jTextArea1.setEditable(false);

            // Estimate the wrapped text height from its single-line width
            FontRenderContext frc = new FontRenderContext(null, true, true);
            AttributedString str = new AttributedString(jTextArea1.getText());
            str.addAttribute(TextAttribute.FONT, new Font("Dialog", Font.PLAIN, 12));
            TextLayout layout = new TextLayout(str.getIterator(), frc);
            float textWidth = layout.getAdvance() + 0.5f;
            float textHeight = layout.getAscent() + layout.getDescent();
            float textLeading = layout.getLeading();
            // Width over 376, rounded up, gives the approximate wrapped line count, multiplied by the
            // line height (ascent + descent + leading). For example, an advance of 751.5 (752 after
            // the 0.5 added above) with ascent 12, descent 3 and leading 0 gives 2 * 15 = 30 pixels.
            jTextArea1.setPreferredSize(new Dimension(376, (int)Math.ceil(Math.ceil(textWidth/376) * (textHeight + textLeading))));
            jTextArea1.setMinimumSize(new Dimension(376, (int)Math.ceil(Math.ceil(textWidth/376) * (textHeight + textLeading))));

            // jTextArea2 holds no text and serves only as a spacer below the checkbox.
            jTextArea2.setPreferredSize(new Dimension(300, 63));
            jTextArea2.setMinimumSize(new Dimension(300, 63));
            jTextArea2.setRequestFocusEnabled(false);
            jTextArea2.setVerifyInputWhenFocusTarget(false);
            jTextArea2.setEditable(false);

            userInfoLabel.setFont(new java.awt.Font("Dialog", 1, 12));

             cbAuditSelector.setNextFocusableComponent(this);
            cbAuditSelector.setBackground(Color.white);


            this.add(userInfoLabel,    new GridBagConstraints(0, 0, 2, 1, 0.0, 0.25, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(4, 20, 4, 4), 0, 0));
            // The spacer in row 4 has weighty 2, the largest in this layout, so it takes the
            // biggest share of spare height and pushes the label, message and checkbox upward.
            this.add(jTextArea2,  new GridBagConstraints(0, 4, 2, 1, 0.0, 2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
            this.add(jTextArea1,     new GridBagConstraints(0, 1, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(4, 20, 4, 20), 0, 0));
            // The checkbox occupies column 1 only, under the message, which spans columns 0 and 1.
            this.add(cbAuditSelector,     new GridBagConstraints(1, 2, 1, 1, 0.0, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(4, 20, 4, 20), 0, 0));

            // Removing first keeps this panel registered once, so a single toggle is not handled
            // twice.
            cbAuditSelector.removeItemListener(this);
            cbAuditSelector.addItemListener(this);

            panelIsDisplayed();
        }

        // panelVisible is already true here, so a restored state that differs from the current one
        // raises an item event. That event rewrites OI_AUDIT_SELECTOR with the restored value; an
        // unchanged state raises no event.
        cbAuditSelector.setSelected(auditSelectorSelected);
        gui.setExitButtonEnabled(installOK);
        return true;
    }

    //  Methods
    public void itemStateChanged(ItemEvent e) {
        // Item events are ignored until panelIsDisplayed has run.
        if (panelVisible) {
            // The checkbox is read directly rather than from the event. The result goes to the
            // static field, for later restores, and to the installer variable as the string true
            // or false.
            if (cbAuditSelector.isSelected()) {
                auditSelectorSelected = true;
                System.out.println("OI_AUDIT_SELECTOR = true");

                myCPP.setVariable("OI_AUDIT_SELECTOR", "true");
            }
            else {
                auditSelectorSelected = false;
                System.out.println("OI_AUDIT_SELECTOR = false");

                myCPP.setVariable("OI_AUDIT_SELECTOR", "false");
            }
       }
    }
    //  Methods

    //  Proxy Methods
    public void panelIsDisplayed() {
        System.out.println("Panel displayed");
        panelVisible = true;

    }
    /**
     * Nothing on this panel blocks moving to the next step.
     */
    public boolean okToContinue() {
        return true;
    }

    public String getTitle() {
        return "User Information";
    }
    //  Proxy Methods
}

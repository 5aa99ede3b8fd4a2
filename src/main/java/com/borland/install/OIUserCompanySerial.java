/*
 * Installer registration panel with name, company and serial fields whose contents are copied into
 * installer variables as the user types. setupUI saves the proxy and GUI service. While the static
 * panelVisible is false, it also builds the layout and attaches this panel as document listener to
 * each field. Every edit in any field calls update, which rereads all three fields, writes
 * OI_USER_NAME, OI_USER_COMPANY and OI_LICENSE_NUMBER through the proxy, and sets one static flag
 * per field. okToContinue lets the installer advance only when the serial flag is set.
 */
package com.borland.install;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedString;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class OIUserCompanySerial extends CustomCodePanel implements DocumentListener {

    // Input Message
    private static final String infoMessage = "Enter your name and company name below.  You must also type the product license key in the serial field below.  This key is printed on the software package or is included in your purchase confirmation email.";
    //  Input Message

    //  Text Entry Labels
    private static final String userLabelStr =   "Name:";
    private static final String companyLabelStr     =   "Company:";
    private static final String serialLabelStr     =   "Serial:";
    //  Text Entry Labels

    //  Input Titles
    private static final String userInfoLabelStr     =   "Enter your registration information.";
    //  Input Titles

    //  Beans
    private JLabel userLabel = new  JLabel(userLabelStr);
    private JLabel companyLabel     = new  JLabel(companyLabelStr);
    private JLabel serialLabel     = new  JLabel(serialLabelStr);
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JTextField userTF = new JTextField();
    private JTextField companyTF = new JTextField();
    private JTextField serialTF = new JTextField();
    private JTextArea jTextArea1 = new JTextArea(infoMessage);
    private JTextArea jTextArea2 = new JTextArea();
    private JLabel userInfoLabel =  new JLabel(userInfoLabelStr);
    //  Beans

    //  More stuff
    private Border border1;
    /**
     * Saved by setupUI; update writes every installer variable through it.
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
     * Per-field non-empty flags, recomputed by update; only serialTFOk affects okToContinue.
     */
    public static boolean userTFOk = false;
    public static boolean companyTFOk = false;
    public static boolean serialTFOk = false;
    //  Class Vars

    //  SetUpUI
    public boolean setupUI(CustomCodePanelProxy cpp) {
       myCPP = cpp;
       gui = (GUIAccess)cpp.getService(GUIAccess.class);
        // Fields, listeners and layout are set up once. panelIsDisplayed sets panelVisible at the
        // end of this block, so a later setupUI call only refreshes the exit button.
        if (!panelVisible) {
            System.out.println("Creating USER COMPANY SERIAL NUMBER Panel");
             border1 = BorderFactory.createLoweredBevelBorder();

            this.setLayout(gridBagLayout1);
            // All three fields share this one border, the same 300 by 21 size and this panel as
            // document listener.
            userTF.setBorder(border1);
            userTF.setMinimumSize(new Dimension(300, 21));
            userTF.setPreferredSize(new Dimension(300, 21));
            // Registration happens inside the once-only block, so each field gets exactly one
            // listener, and every change to its text triggers update.
            userTF.getDocument().addDocumentListener(this);
            // Tab focus cycles from name to company to serial and back to name.
            userTF.setNextFocusableComponent(companyTF);

            companyTF.setBorder(border1);
            companyTF.setMinimumSize(new Dimension(300, 21));
            companyTF.setPreferredSize(new Dimension(300, 21));
            companyTF.getDocument().addDocumentListener(this);
            companyTF.setNextFocusableComponent(serialTF);

            serialTF.setBorder(border1);
            serialTF.setMinimumSize(new Dimension(300, 21));
            serialTF.setPreferredSize(new Dimension(300, 21));
            serialTF.getDocument().addDocumentListener(this);
            serialTF.setNextFocusableComponent(userTF);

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
            float textWidth = layout.getAdvance();
            float textHeight = layout.getAscent() + 5;

            float textLeading = layout.getLeading() + 1;
            jTextArea1.setPreferredSize(new Dimension(376, (int)((textWidth/376) * (textHeight * textLeading))));
            jTextArea1.setMinimumSize(new Dimension(376, (int)((textWidth/376) * (textHeight * textLeading))));

            // Empty, read-only text area that serves as a spacer under the fields.
            jTextArea2.setPreferredSize(new Dimension(300, 21));
            jTextArea2.setMinimumSize(new Dimension(300, 21));

            jTextArea2.setRequestFocusEnabled(false);
            jTextArea2.setVerifyInputWhenFocusTarget(false);
            jTextArea2.setEditable(false);

            userInfoLabel.setFont(new java.awt.Font("Dialog", 1, 12));

            // Rows 2 to 4 pair a label in column 0 with its field in column 1. The title and
            // message above and the spacer below span both columns.
            this.add(userLabel,     new GridBagConstraints(0, 2, 1, 1, 0.0, 0.25, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
            this.add(companyLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.25, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0, 0));
            this.add(serialLabel,    new GridBagConstraints(0, 4, 1, 1, 0.0, 0.25, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
            this.add(companyTF,     new GridBagConstraints(1, 3, 1, 1, 0.0, 0.25, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(4, 4, 4, 20), 0, 0));
            this.add(serialTF,    new GridBagConstraints(1, 4, 1, 1, 0.0, 0.25, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(4, 4, 4, 20), 0, 0));
            this.add(userInfoLabel,    new GridBagConstraints(0, 0, 2, 1, 0.0, 0.25, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(4, 20, 4, 4), 0, 0));
            this.add(userTF,      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.25, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(4, 4, 4, 20), 0, 0));
            this.add(jTextArea2,  new GridBagConstraints(0, 5, 2, 1, 0.0, 0.25, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            // The message has weighty 1.0, the largest here, so it takes most of the spare height.
            // ipady 9 adds 9 pixels to the height the layout gives it, and the 20-pixel bottom
            // inset separates it from the fields.
            this.add(jTextArea1,     new GridBagConstraints(0, 1, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(4, 20, 20, 20), 0, 9));

            panelIsDisplayed();
         }
         // Runs on every call, including calls that skip the layout block.
         gui.setExitButtonEnabled(installOK);

       return true;
    }

    //  Methods
    public void update() {
        // All three fields are reread on each event, whichever one changed, so after update the
        // variables and flags match the current text of every field.
        if (serialTF.getText().length() > 0) {
            myCPP.setVariable("OI_LICENSE_NUMBER", serialTF.getText());
            serialTFOk = true;
        } else {
            // An empty serial clears only serialTFOk and leaves OI_LICENSE_NUMBER as last written.
            // An empty name or company, by contrast, sets its variable to the empty string.
            serialTFOk = false;
        }
        if(userTF.getText().length() > 0) {
            myCPP.setVariable("OI_USER_NAME", userTF.getText());
            userTFOk = true;
        } else {
            myCPP.setVariable("OI_USER_NAME", "");
            userTFOk = false;
        }
        if(companyTF.getText().length() > 0) {
            myCPP.setVariable("OI_USER_COMPANY", companyTF.getText());
            companyTFOk = true;
        } else {
            myCPP.setVariable("OI_USER_COMPANY", "");
            companyTFOk = false;
        }
    }
    //  Methods

    //  Interface Methods
    public void insertUpdate(DocumentEvent e) {
        // Insertions, removals and attribute changes all lead to the same full refresh.
        update();
    }

    public void removeUpdate(DocumentEvent e) {
        update();
    }

    public void changedUpdate(DocumentEvent e) {
        update();
    }
    //  Interface Methods

    //  Proxy Methods
    public void panelIsDisplayed() {
        System.out.println("Panel displayed");
        // Once this is true, later setupUI calls on any instance of this class skip building the
        // panel.
        panelVisible = true;
    }

    public boolean okToContinue() {
        // Only a non-empty serial is required, and even a single space counts as text. Name and
        // company may be left empty.
        if (serialTFOk) {
            return true;
        }
        return false;
    }

    public String getTitle() {
        return "User Information";
    }

    //  Proxy Methods
}

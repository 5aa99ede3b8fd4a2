/*
 * Edits a SystemPolicy in four tabs: passwords, logon failures, access rights and security events.
 * Each checkbox listener writes its flag to the policy at once, while the numeric entries (the
 * NumberToggle widgets and the minimum length field) are written only by validFieldValues. That
 * method checks the entries in tab order, stops at the first error, switches to the tab holding it
 * and shows a message; entries checked before the failing one are already written. The length
 * bounds depend on the strong-password flag that the checkbox listener stores in the policy.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.SystemPolicy;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class SystemPolicyComponent extends JPanel {
    /**
     * The policy being edited; init reads every initial value from it without a null check, so it
     * must be non-null.
     */
    private SystemPolicy m_policy = null;

    /**
     * Tab indices follow the add order in init, and validFieldValues selects tabs 0, 1 and 3 by
     * number.
     */
    private JTabbedPane m_tabs;
    
    private NumberToggle m_passwordExpires;

    private NumberToggle m_passwordLength;

    private NumberToggle m_loginFailures;

    private NumberToggle m_loginLockout;

    private NumberToggle m_securityPurge;

    /**
     * Stays null when the policy does not support strong password rules; only the listener created
     * alongside it reads it.
     */
    private JCheckBox m_strongPassword;

    /**
     * Holds at most two digits because of IntegerDocument, so validFieldValues sees empty text or
     * a value from 0 to 99.
     */
    private JTextField m_lengthField;

    /**
	 * Constructor.
	 */
    public SystemPolicyComponent(SystemPolicy policy) {
        super();
        m_policy = policy;
        init();
    }

    /**
	 * Returns pointer to current system policy settings.
	 */
    public SystemPolicy getSystemPolicy() {
        return m_policy;
    }

    private void init() {
        setLayout(new BorderLayout());
        m_tabs = new JTabbedPane();
        // Order matters: passwords becomes index 0, logon failures 1, access rights 2 and security
        // events 3, matching the indices hardcoded in validFieldValues.
        addPasswordsTab(m_tabs);
        addLogonFailuesTab(m_tabs);
        addAccessRightsTab(m_tabs);
        addSecurityEventsTab(m_tabs);
            
        add(m_tabs, BorderLayout.CENTER);
    }

    /**
	 * Creates the password tab.
	 */
    private void addPasswordsTab(JTabbedPane tabs) {
        // As the argument comments in the other tabs show, the values after the current period are
        // the disabled value (Integer.MAX_VALUE here) and the default (1), followed by the option
        // labels with their mnemonics and the units label.
        m_passwordExpires = new NumberToggle("Password expiration",
        		m_policy.getPasswordExpirationPeriod(), 
        		Integer.MAX_VALUE, 
        		1, 
        		Res.getString("PWD_EXPIRE_NEVER"),
        		Res.getChar("PWD_EXPIRE_NEVER_MN"),
        		Res.getString("PWD_EXPIRE_WHEN"),
        		Res.getChar("PWD_EXPIRE_WHEN_MN"),
        		Res.getString("PWD_EXPIRE_UNITS"),
        		new IntegerRange(true, 1, false, 0));

        JPanel expirationPanel = new JPanel();
        expirationPanel.setLayout(new BorderLayout());
        expirationPanel.setBorder(new TitledBorder(Res.getString("PWD_EXPIRE_GROUP")));
        expirationPanel.add(m_passwordExpires, BorderLayout.CENTER);

        Container passwordsPane = new JPanel();
        passwordsPane.setLayout(new BorderLayout());
        JPanel configurationPanel = new JPanel();
        configurationPanel.setLayout(new BorderLayout());
        configurationPanel.setBorder(new TitledBorder("Password configuration"));

        m_lengthField = new JTextField();
        // IntegerDocument is installed before the text is set, so the stored length passes through
        // its filter: a policy value of 123 displays as 12 and -5 as 5.
        m_lengthField.setDocument(new IntegerDocument());
        m_lengthField.setText(Integer.toString(m_policy.getMinimumPasswordLength()));

        JLabel lengthLabel = new JLabel("Minimum password length:");
        lengthLabel.setLabelFor(m_lengthField);
        lengthLabel.setDisplayedMnemonic('M');
        JLabel charsLabel = new JLabel("characters");

        Box lengthRow = Box.createHorizontalBox();
        lengthRow.add(UI.left(lengthLabel));
        lengthRow.add(Box.createHorizontalStrut(8));
        lengthRow.add(UI.left(m_lengthField));
        lengthRow.add(Box.createHorizontalStrut(3));
        lengthRow.add(UI.left(charsLabel));

        Box configurationBox = Box.createVerticalBox();

        JTextArea textArea = new JTextArea();

        // Without strong-rule support the checkbox is never created and the text area stays empty,
        // though it is still added to the panel below.
        if (m_policy.isStrongPasswordRulesSupported()) {
            m_strongPassword = new JCheckBox("Require strong passwords");
            m_strongPassword.setSelected(m_policy.getStrongPasswordRulesEnforced());
            m_strongPassword.setMnemonic('R');
            m_strongPassword.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Ticking the box lifts an empty or below-3 length to 3 so it meets the
                    // strong-rule minimum checked later; for example "2" becomes "3".
                    // Integer.valueOf cannot fail here because the field holds only digits, at
                    // most two.
                    if (m_strongPassword.isSelected()) {
                        String val = m_lengthField.getText();
                        if (val == null || val.length() == 0 ||
                                Integer.valueOf(val).intValue() < 3) {
                            m_lengthField.setText("3");
                        }
                    }
                    // The flag goes to the policy on both tick and untick; validFieldValues reads
                    // it back from the policy to choose the length bounds.
                    m_policy.setStrongPasswordRulesEnforced(
                            m_strongPassword.isSelected());
                }
            });
            
            String text = "A strong password must be a non-recurring password.  It must contain at least one uppercase, one lowercase and one non-letter character.  It cannot be identical to the user name.";
            textArea.setText(text);
            // Matching the tab's font and background and making the area read-only lets the
            // explanation read like a wrapped label.
            textArea.setFont(tabs.getFont());
            textArea.setEditable(false);
            textArea.setBackground(tabs.getBackground());
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);

            configurationBox.add(UI.left(m_strongPassword));
            configurationBox.add(Box.createVerticalStrut(4));
        }

        configurationBox.add(UI.left(lengthRow));
        configurationPanel.add(configurationBox, BorderLayout.CENTER);

        JPanel strongRulesPanel = new JPanel();
        strongRulesPanel.setLayout(new BorderLayout());
        strongRulesPanel.setBorder(new EmptyBorder(2, 4, 6, 4));
        strongRulesPanel.add(textArea, BorderLayout.CENTER);

        passwordsPane.add(UI.vert(expirationPanel, "4", configurationPanel, "4", strongRulesPanel, "spring"), BorderLayout.NORTH);

        tabs.add(Res.getString("PWD_TAB_TITLE"), passwordsPane);
    }
    
    /**
     * Keeps only digits and drops every other character silently. A digit is inserted only while
     * the document length is below MAX_LENGTH. Pasting "a1b23" into an empty field yields "12".
     */
    private static class IntegerDocument extends PlainDocument {
        private static final int MAX_LENGTH = 2;            // maximum two digits
        
        public void insertString(int offset, String str, AttributeSet a)
                throws BadLocationException {
            if (str == null) {
                return;
            }

            char[] source = str.toCharArray();
            for (int i = 0; i < source.length; i++) {
                if (Character.isDigit(source[i]) && getLength() < MAX_LENGTH) {
                    super.insertString(offset, new String(new char[] { source[i] }), a);
                    offset++;
                }
            }
        }
    }

    private void addLogonFailuesTab(JTabbedPane tabs) {
        // As with password expiration, Integer.MAX_VALUE is the disabled value and 3 the default;
        // the chosen value reaches the policy only through validFieldValues.
        m_loginFailures = new NumberToggle("Login failures limit",
        		m_policy.getFailedLoginLimit(), 
        		Integer.MAX_VALUE, // Disabled value 
        		3,  // Default value
        		"Ignore", 'I', 
        		"Lockout account after", 'L',
        		"failures",
        		new IntegerRange(true,1, true, 100000));
        
        JPanel failuresPanel = new JPanel();
        failuresPanel.setLayout(new BorderLayout());
        failuresPanel.setBorder(new TitledBorder("Logon failures"));
        failuresPanel.add(UI.horiz("4", m_loginFailures, "spring"), BorderLayout.CENTER);

        // Same disabled value as the failure limit, with a default of 5 minutes.
        m_loginLockout = new NumberToggle("Lockout duration",
        		m_policy.getFailedLoginLockout(), 
        		Integer.MAX_VALUE, // Disabled value 
        		5,  // Default value
        		"Forever (until unlocked by the administrator)", 'F', 
        		"Keep locked for", 'K',
        		"minutes",
        		new IntegerRange(true, 0, false, 0));

        JPanel lockoutPanel = new JPanel();
        lockoutPanel.setLayout(new BorderLayout());
        lockoutPanel.setBorder(new TitledBorder("Lockout duration"));
        lockoutPanel.add(UI.horiz("4", m_loginLockout, "spring"), BorderLayout.CENTER);

        final JCheckBox notifyAdmin = new JCheckBox("By e-mail");
        notifyAdmin.setMnemonic('E');
        notifyAdmin.setSelected(m_policy.getNotifyByEmail());
        
        JPanel notifyPanel = new JPanel();
        notifyPanel.setLayout(new BorderLayout());
        notifyPanel.setBorder(new TitledBorder("Notify security administrators"));
        notifyPanel.add(UI.horiz("4", notifyAdmin, "spring"), BorderLayout.CENTER);

        // The e-mail flag is written to the policy on every click, independent of
        // validFieldValues.
        notifyAdmin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_policy.setNotifyByEmail(notifyAdmin.isSelected());
            }
        });

        Container logonFailuresPane = new JPanel();
        logonFailuresPane.setLayout(new BorderLayout());
        logonFailuresPane.add(UI.vert(failuresPanel, "4", lockoutPanel, "4", notifyPanel, "spring"), BorderLayout.NORTH);
        tabs.add("Logon Failures", logonFailuresPane);
    }

    private void addAccessRightsTab(JTabbedPane tabs) {        
        final JCheckBox ignoreOwnership = new JCheckBox("Ignore object ownership");
        ignoreOwnership.setMnemonic('o');
        ignoreOwnership.setSelected(m_policy.getSkipOwnershipCheck());        
        // Both access-rights flags go straight to the policy from their listeners;
        // validFieldValues never touches this tab, which is why it never selects index 2.
        ignoreOwnership.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            m_policy.setSkipOwnershipCheck(ignoreOwnership.isSelected());
          }
        });

        final JCheckBox ignoreGroup = new JCheckBox("Ignore group privileges");
        ignoreGroup.setMnemonic('p');
        ignoreGroup.setSelected(m_policy.getSkipGroupPrivilegesCheck());        
        ignoreGroup.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            m_policy.setSkipGroupPrivilegesCheck(ignoreGroup.isSelected());
          }
        });

        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.setBorder(new TitledBorder("Access validation options"));
        p.add(UI.vert(
          UI.horiz("4", ignoreOwnership, "spring"),
          UI.horiz("4", ignoreGroup, "spring"),
          "spring"),
          BorderLayout.CENTER);

        Container fp = new JPanel();
        fp.setLayout(new BorderLayout());
        fp.add(p, BorderLayout.NORTH);
        tabs.add("Access Rights", fp);
    }
    
    private void addSecurityEventsTab(JTabbedPane tabs) {        
        // Here the disabled value is 0 rather than Integer.MAX_VALUE and the default is 180; null
        // is passed for the first option label.
        m_securityPurge = new NumberToggle("Purge security events",
                m_policy.getSecurityLogAutoPurgeDays(),
                0,
                180,
                null, 'Z',
                "Purge security event entries older than", 'p',
                "days           ",
                new IntegerRange(true, 30, true, 1000));                        
                      
        Container fp = new JPanel();
        fp.setLayout(new BorderLayout());
        fp.add(m_securityPurge, BorderLayout.NORTH);

        tabs.add("Security Events", fp);
    }
    
    /**
	 * Checks whether user entered valid field values. Usually called when user
	 * clicks OK.
	 */
    public boolean validFieldValues() {
        Object newPasswordLength = null;

        // A non-null message means the toggle's entry is invalid; the tab is shown and the toggle
        // selected so the user lands on the bad value.
        String error = m_passwordExpires.getErrorMessage();
        if (error != null) {
            m_tabs.setSelectedIndex(0);
            m_passwordExpires.selectForEdit();
            UI.error(this, error, "Error");
            return false;
        }
        
        // Written only after its check passes, and it stays written even if a later entry fails.
        m_policy.setPasswordExpirationPeriod(m_passwordExpires.getNumericValue());
        
        int minLength;
        try {
            // Empty text makes parseInt throw NumberFormatException, which the catch below reports
            // as an unspecified length.
            int val = Integer.parseInt(m_lengthField.getText());

            boolean validLen = false;
            String errMsg = "";

            // Bounds come from the policy flag the checkbox listener keeps current: strong rules
            // allow 3 to 32, otherwise 0 to 32. For example "2" fails only with strong rules,
            // while "40" fails either way.
            if (m_policy.getStrongPasswordRulesEnforced()) {
                minLength = 3;

                if (val >= minLength && val <= 32) {
                    validLen = true;
                } else {
                    errMsg = "Minimum password length must be between 3 and 32.";
                }
            } else {
                minLength = 0;
                if (val >= minLength && val <= 32) {
                    validLen = true;
                } else {
                    errMsg = "Minimum password length must be between 0 and 32.";
                }
            }

            if (!validLen) {
                m_tabs.setSelectedIndex(0);
                m_lengthField.requestFocus();
                UI.error(this, errMsg, "Error");
                return false;
            }
            m_policy.setMinimumPasswordLength(val);
        } catch (Exception e) {
            m_tabs.setSelectedIndex(0);
            m_lengthField.requestFocus();

            UI.error(this, "Minimum password length must be specified.", "Error");
            return false;
        }
        
        error = m_loginFailures.getErrorMessage();
        if (error != null) {
            m_tabs.setSelectedIndex(1);
            m_loginFailures.selectForEdit();
            UI.error(this, error, "Error");
            return false;
        }
        
        // Each remaining toggle follows the same check-then-write step, still in tab order.
        m_policy.setFailedLoginLimit(m_loginFailures.getNumericValue());
        
        error = m_loginLockout.getErrorMessage();
        if (error != null) {
            m_tabs.setSelectedIndex(1);
            m_loginLockout.selectForEdit();
            UI.error(this, error, "Error");
            return false;
        }
        
        m_policy.setFailedLoginLockout(m_loginLockout.getNumericValue());
        
        error = m_securityPurge.getErrorMessage();
        if (error != null) {
            // Index 3 is the security events tab, the fourth one added in init.
            m_tabs.setSelectedIndex(3);
            m_securityPurge.selectForEdit();
            UI.error(this, error, "Error");
            return false;
        }
        m_policy.setSecurityLogAutoPurgeDays(m_securityPurge.getNumericValue());
        
        return true;
    }
}

/*
 * Builds a tabbed Swing editor for a server's ServerConfiguration and writes the administrator's
 * edits back into that same configuration object. The constructor calls init, which adds the
 * General, Audits, Database, Vault, optional Notifications, Protocols and Event Handlers tabs, and
 * picks some rows by the server's revision level. Checkboxes, file selectors and the IP range
 * table write into m_config as soon as they change. Numeric fields are copied in only by
 * validFieldValues, and validatePath then confirms any changed directories. Event handler profiles
 * are edited directly on the server's handler objects, and resetEventHandlers uses a snapshot
 * taken at start-up to put them back.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.EventHandlerInfo;
import com.caltalix.starteam.EventHandlerProfile;
import com.caltalix.starteam.IPRange;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerConfiguration;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A JPanel, so the caller can place it in any dialog. Callers use setParent before the profile
 * dialogs or path checks, then validFieldValues and validatePath before relying on
 * getServerConfiguration, and resetEventHandlers to restore event handler profiles.
 */
public class ServerConfigurationComponent extends JPanel
{
    /**
     * The configuration being edited. Listeners and validFieldValues write into this object
     * directly, and getServerConfiguration returns this same reference.
     */
    private ServerConfiguration m_config = null;
    /**
     * Supplies the revision level that decides which tabs and rows appear, the address tested by
     * isLocalServer, and the event handler infos whose profiles the Event Handlers tab edits in
     * place.
     */
    private Server m_server = null;

    /**
     * Numeric inputs whose values reach m_config only in validFieldValues, and only when
     * isModified reports a change; typing into them does not set m_bConfigChanged by itself.
     */
    private NumberField m_logonTimeout;
    private NumberToggle m_inactivityTimeout;
    private NumberField m_portField;
    private NumberToggle m_purgeTime;
    private NumberField m_poolField;
    private NumberToggle m_purgeStatus;
    private NumberField m_maxCache;
    private NumberField m_vaultLock;
    private NumberField m_cacheRefresh;
    private JTabbedPane m_tabs;
    private StTextField m_serverField;
    /**
     * Set by each listener and property setter that writes into m_config. isConfigChanged ORs it
     * with the protocol editors' own change flags.
     */
    private boolean m_bConfigChanged;
    /**
     * Address and mail flag as they were when the General tab was built. validFieldValues compares
     * against them to decide whether SMTP edits count as a change.
     */
    private String m_initialServerName;
    private boolean m_initialMailEnabled;
    /**
     * Cached result of isLocalServer: null until the first call, then kept for the life of the
     * component.
     */
    private Boolean m_isLocalServer = null;

    /**
     * Revision thresholds compared with m_server.getRevisionLevel(). Above 72, the Protocols tab
     * shows only two rows and the XML editor is created; below 80, the file status purge row is
     * shown and validated.
     */
    private static final short Rev_Protocol_TCPIPXML_Supported = 72;
    private static final short Rev_Purge_File_Status_Table_Dropped = 80;

    /**
     * Owner for the profile dialogs and the path confirmation box. Several error paths call
     * m_parent.getTitle(), so setParent must be called before the Event Handlers buttons or
     * validatePath are used.
     */
    private JDialog m_parent;
    /**
     * Snapshot filled by createHandlerHash. Each handler name maps to a Vector of duplicated
     * profiles, and the name plus "_ServerDefault" or "_ClientDefault" maps to that handler's
     * default profile name.
     */
    private Hashtable m_eventHandlerInfoHash;
    /**
     * Set by createProfilePanel. It stays null when the Event Handlers tab fell back to the empty
     * panel, which resetEventHandlers checks before doing anything.
     */
    private ProfileModel m_profileModel = null;
    /**
     * Per-directory flags, each set only by its matching FileSelector setter, so validatePath asks
     * only about the paths the user changed.
     */
    private boolean m_attachmentChanged = false;
    private boolean m_vaultChanged = false;
    private boolean m_cacheChanged = false;
    private boolean m_archiveChanged = false;

    /**
     * One editor per protocol id, 1 to 7, each built on m_config. The six editors for ids 1 to 6
     * are always created; tcpipxmlE is created only above revision 72 and is null otherwise.
     */
    ProtocolEditor lwrpcE, netbiosE, ipxE, nmpipeE, tcprpcE, socketsE, tcpipxmlE;

    /**
     * Event handler names read from the server. Index 0 picks the handler shown first, and the
     * same array drives createHandlerHash and resetEventHandlers.
     */
    private String m_profileNames[];


    /**
     * Creates the configuration editor from the specified server configuration.
     */
    public ServerConfigurationComponent(ServerConfiguration config, Server server)
    {
        // Both fields are assigned before init because every tab builder reads m_config and
        // m_server.
        m_config = config;
        m_server = server;
        init();
        // Cleared after init so the component starts out unchanged, whatever the builders did to
        // the flag.
        m_bConfigChanged = false;
    }

    /**
     * Returns the server configuration
     */
    public ServerConfiguration getServerConfiguration()
    {
        // The same object passed to the constructor. Numeric field edits are copied into it only
        // by validFieldValues.
        return m_config;
    }


    /**
     * Set parent dialog
     */
    public void setParent(JDialog parent)
    {
        m_parent = parent;
    }


    /**
     * Creates the preferences UI.
     */
    private void init()
    {
        // this extends JPanel, so adding components directly.
        setLayout(new BorderLayout());

        // create the tabs
        m_tabs = new JTabbedPane();

        // The order of these calls fixes the tab indices that validFieldValues selects: 0 General,
        // 1 Audits, 2 Database, 3 Vault, and 4 Notifications when that tab is added. Protocols is
        // selected by its title.
        addGeneralTab(m_tabs);
        addAuditsTab(m_tabs);
        addDatabaseTab(m_tabs);
        addVaultTab(m_tabs);

        // Only servers at revision 66 or later get the Notifications tab. On older servers
        // Protocols moves up to index 4.
        if (m_server.getRevisionLevel() >= 66)
            addNotificationsTab(m_tabs);

        addProtocolsTab(m_tabs);
        // Event Handlers is added last. addMsgBrokerTab swaps in a disabled panel if the server's
        // handlers can't be read.
        addMsgBrokerTab(m_tabs);

        // add the tabs
        add(m_tabs, BorderLayout.CENTER);
    }


    /**
     * Adds a tab with general server configuration options.
     */
    private void addGeneralTab(JTabbedPane tabs)
    {
        // The log file selector writes only setLogFile and the shared flag. It sets no path flag,
        // so validatePath does not check this path.
        final FileSelector logSelector =
        new FileSelector(false, 0, "Server startup log file:",
            new TextProperty()
            {
                public String getText() { return m_config.getLogFile(); }
                public void setText(String x) { m_config.setLogFile(x); m_bConfigChanged = true; }
            });

        final FileSelector attachmentSelector =
        new FileSelector(true, 1, "Attachments path:",
            new TextProperty()
            {
                public String getText() { return m_config.getAttachmentDirectory(); }
                // Also sets m_attachmentChanged, so validatePath asks for confirmation when the
                // new directory can't be found from this machine.
                public void setText(String x) { m_config.setAttachmentDirectory(x); m_bConfigChanged = true; m_attachmentChanged = true; }
            }, 66);


        // Browsing is enabled only when isLocalServer says the server runs on this machine,
        // because a file chooser here shows this machine's file system.
        attachmentSelector.setBrowseEnabled(isLocalServer());


        JLabel logonLabel = new JLabel("Logon sequence timeout");
        JLabel logonSeconds = new JLabel("(seconds)");
        // The logon timeout is bounded by 1 and 120 seconds. validFieldValues reads its error
        // message and stores it only when modified.
        m_logonTimeout = new NumberField("Logon timeout", m_config.getLogonTimeout(),
                                            4, new IntegerRange(true, 1, true, 120));

        // The configuration stores the inactivity timeout in seconds; it is shown in minutes,
        // with any positive value below one minute shown as one minute.
        int internalTimeout = m_config.getInactivityTimeout();
        // For example, 0 stays 0, 45 seconds shows as 1, and 150 seconds shows as 2 because
        // integer division drops the remainder. validFieldValues multiplies by 60 on save, so a
        // modified 2 is stored as 120.
        int inactivityRepresentation = internalTimeout > 0 ? (internalTimeout < 60 ? 1 : internalTimeout/60) : 0;
        // The range of 1 to 15000 is in minutes, the unit shown. The value is converted back to
        // seconds only in validFieldValues.
        m_inactivityTimeout = new NumberToggle("Inactivity timeout", inactivityRepresentation,
                                                        0, 30, null, 'a',
                                                        "Inactivity timeout", 'I', "(minutes)",
                                                        new IntegerRange(true, 1, true, 15000));

        JPanel logonPane = new JPanel();
        logonPane.setLayout(new BorderLayout());
        logonPane.setBorder(new TitledBorder("Timeouts"));
        logonPane.add(
            UI.vert(
                UI.horiz(
                    logonLabel,"4",m_logonTimeout,"4",logonSeconds,"spring"
                ),
                UI.horiz(
                    m_inactivityTimeout,"spring"
                )
            ),
            BorderLayout.CENTER
        );

        //--------------------------------EMAIL------------------------
        final JCheckBox enableEmail = new JCheckBox("Enable e-mail support");
        enableEmail.setMnemonic('e');
        // The checkbox starts from the stored flag, and its listener writes the flag straight into
        // m_config.
        enableEmail.setSelected(m_config.getMailEnabled());

        //-- SMTP Server and Port labels
        //-- We do this so we can enable/disable these guys, depending
        //-- on the user's enabling or disabling e-mail support
        final JLabel smtpLbl = new JLabel("SMTP server:");
        final JLabel portLbl = new JLabel("Port:");
        // The SMTP port is bounded by 1 and 65535. It is checked and stored by validFieldValues.
        m_portField = new NumberField("SMTP port", m_config.getSMTPPort(), 5,
                                        new IntegerRange(true, 1, true, 65535));
        m_serverField = new StTextField(15);
        smtpLbl.setDisplayedMnemonic(KeyEvent.VK_M);
        smtpLbl.setLabelFor(m_serverField);
        portLbl.setDisplayedMnemonic(KeyEvent.VK_O);
        portLbl.setLabelFor(m_portField);
        //-- SMTP Server and Port labels

        smtpLbl.setEnabled(m_config.getMailEnabled());
        portLbl.setEnabled(m_config.getMailEnabled());
        m_serverField.setEnabled(m_config.getMailEnabled());
        m_portField.setEnabled(m_config.getMailEnabled());

        m_serverField.setText(m_config.getSMTPAddress());
        // Recorded after setText, so the baseline is exactly what the field holds.
        // validFieldValues compares the field's text against it on save.
        m_initialServerName = m_serverField.getText();
        m_initialMailEnabled = m_config.getMailEnabled();

        enableEmail.addActionListener(new ActionListener()
        {
            // Captured once, when the listener is built. Each toggle therefore puts the address
            // from the loaded configuration back into the field, replacing any text typed in the
            // meantime.
            private String oldSMTPSvrName = m_config.getSMTPAddress();
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    boolean isMailEnabled = enableEmail.isSelected();
                    // Writes the new mail flag immediately. The address itself is written only by
                    // validFieldValues.
                    m_config.setMailEnabled(isMailEnabled);
                    m_bConfigChanged = true;
                    m_serverField.setText(oldSMTPSvrName);
                    if (isMailEnabled)
                    {
                        smtpLbl.setEnabled(true);
                        portLbl.setEnabled(true);
                        m_serverField.setEnabled(true);
                        m_portField.setEnabled(true);
                    }
                    else
                    {
                        smtpLbl.setEnabled(false);
                        portLbl.setEnabled(false);
                        m_serverField.setEnabled(false);
                        m_portField.setEnabled(false);
                    }
                }
                catch (Throwable t)
                {
                    // A failure while applying the toggle is shown in an error box instead of
                    // propagating out of the event handler.
                    ErrorHandler.showError(ServerConfigurationComponent.this, t);
                }
            }
        });


        JPanel emailPane = new JPanel();
        emailPane.setLayout(new BorderLayout());
        emailPane.setBorder(new TitledBorder("E-Mail"));
        // Below revision 63 the SMTP row is replaced by null in the column. Those fields still
        // exist and validFieldValues still checks them, but they are not displayed.
        emailPane.add(
            UI.vert(
                UI.horiz(
                    enableEmail, "spring"
                ),
                //-- Only shown for servers at revision 63 or later
                m_server.getRevisionLevel() >= 63 ?
                UI.horiz(
                    smtpLbl, "3", m_serverField, "5", portLbl, "3", m_portField, "spring"
                ) : null
            ),
            BorderLayout.CENTER
        );

        //---------------------------------------------------------


        //------------------------- DIAGNOSTICS -------------------------
        final JCheckBox enableDiag = new JCheckBox("Enable server diagnostics");
        enableDiag.setMnemonic('s');
        enableDiag.setSelected(m_config.getEnableDiagnostics());

        enableDiag.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Written straight into m_config. serverWillNeedToRestart does not compare
                    // this flag.
                    m_config.setEnableDiagnostics(enableDiag.isSelected());
                    m_bConfigChanged = true;
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(ServerConfigurationComponent.this, t);
                }
            }
        });
        //---------------------------------------------------------------

        int diagRowFlag = m_server.getRevisionLevel() < 67 ? 1 : 0;

        // add the panel to the tab
        JPanel generalPane = new JPanel();
        // Stacks the log file, attachment path, timeouts and e-mail sections, then the optional
        // diagnostics row, with a trailing spring that takes the spare height.
        generalPane.add(UI.vert(
            logSelector, attachmentSelector, logonPane, emailPane,
                diagRowFlag != 0 ? UI.horiz(enableDiag, "spring") : "spring",
            "spring"));

        tabs.add("General", generalPane);
    }


    /**
     * Adds a tab with auditing configuration options.
     */
    private void addAuditsTab(JTabbedPane tabs)
    {
        // audits enabled
        final JCheckBox enableAudits = new JCheckBox("Enable audit generation");
        enableAudits.setMnemonic('E');
        enableAudits.setSelected(m_config.getAuditsEnabled());
        enableAudits.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Written to m_config immediately. serverWillNeedToRestart compares this flag
                    // with the server's copy.
                    m_config.setAuditsEnabled(enableAudits.isSelected());
                    m_bConfigChanged = true;
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(ServerConfigurationComponent.this, t);
                }
            }
        });

        // The audit purge toggle is bounded by 7 and 1000 days. Its value is copied by
        // validFieldValues, and serverWillNeedToRestart compares the stored days.
        m_purgeTime =
            new NumberToggle("Purge audit entries", m_config.getAuditsAutoPurgeDays(),
                                0, 90, null, 'a',
                                "Purge audit entries older than", 'P', "days.",
                                new IntegerRange(true, 7, true, 1000));

        // add the audit pane
        JPanel auditsPane = new JPanel();
        auditsPane.add(UI.vert(
            UI.horiz(enableAudits, "spring"),
            UI.horiz(m_purgeTime,  "spring"),
            "spring"));

        tabs.add("Audits", auditsPane);
    }


    /**
     * Adds the database configuration panel.
     */
    private void addDatabaseTab(JTabbedPane tabs)
    {
        JLabel dbTypeLabel = new JLabel("Database type:");
        JLabel dbDSNLabel = new JLabel("DSN:");
        StTextField dbTypeField = new StTextField(20);
        // Type and DSN are display only: both fields are disabled, and no code in this class reads
        // them back.
        dbTypeField.setText(getDBTypeName(m_config.getDBType()));
        dbTypeField.setEnabled(false);
        StTextField dbDSNField = new StTextField(20);
        dbDSNField.setText(m_config.getDBDSN());
        dbDSNField.setEnabled(false);
        JLabel poolLabel = new JLabel("Pooled connections");
        // Pooled connections has a lower bound of 1. It is the only numeric field on this tab and
        // is checked by validFieldValues with tab index 2.
        m_poolField = new NumberField("Pooled connections", m_config.getDBPooledConnections(),
                                        5, new IntegerRange(true, 1, false, 0));

        // no connection pooling for Microsoft Access
        if (m_config.getDBType() == 1) m_poolField.setEnabled(false);

        // advanced pane
        JPanel advancedPane = new JPanel();
        advancedPane.setLayout(new BorderLayout());
        advancedPane.setBorder(new TitledBorder("Advanced"));
        advancedPane.add(UI.vert(
            UI.horiz(poolLabel, m_poolField, "spring")), BorderLayout.CENTER);

        // add to the tab pane
        JPanel dbPane = new JPanel();
        dbPane.setLayout(new FlowLayout());
        // Type and DSN labels sit in one column with their fields beside them, and the Advanced
        // box sits underneath.
        dbPane.add(UI.vert(
            UI.horiz(
                UI.vert(dbTypeLabel, dbDSNLabel),
                UI.vert(dbTypeField, dbDSNField), "spring"),
            advancedPane, "spring"));

        tabs.add("Database", dbPane);
    }


     /**
     * Adds a tab with vault configuration options.
     */
    private void addVaultTab(JTabbedPane tabs)
    {
        // Each of the three directory selectors sets its own changed flag for validatePath. All
        // three directories are also compared by serverWillNeedToRestart.
        FileSelector vaultSelector =
        new FileSelector(true, 1, "Vault path:",
            new TextProperty()
            {
                public String getText() { return m_config.getVaultDirectory(); }
                public void setText(String x) { m_config.setVaultDirectory(x); m_bConfigChanged = true; m_vaultChanged = true; }
            }, 66);

        // As on the General tab, browsing is enabled only for a server running on this machine.
        // The same cached answer applies to all three vault selectors.
        vaultSelector.setBrowseEnabled(isLocalServer());


        FileSelector cacheSelector =
        new FileSelector(true, 1, "Disk cache path:",
            new TextProperty()
            {
                public String getText() { return m_config.getCacheDirectory(); }
                public void setText(String x) { m_config.setCacheDirectory(x); m_bConfigChanged = true; m_cacheChanged = true; }
            }, 82);

        cacheSelector.setBrowseEnabled(isLocalServer());


        FileSelector archiveSelector = new FileSelector(true, 1, "Archive path:",
            new TextProperty()
            {
                public String getText() { return m_config.getArchiveDirectory(); }
                public void setText(String x) { m_config.setArchiveDirectory(x); m_bConfigChanged = true; m_archiveChanged = true; }
            }, 79);

        archiveSelector.setBrowseEnabled(isLocalServer());


        // The three BooleanSelectors write through their BooleanProperty. Only verify controls
        // whether the other two are enabled.
        final BooleanSelector verify = new BooleanSelector("Verify database on startup", 'e',
            new BooleanProperty()
            {
                public void setValue(boolean x) { m_config.setDBVerifyOnStartup(x); m_bConfigChanged = true; }
                public boolean getValue() { return m_config.getDBVerifyOnStartup(); }
            });
        final BooleanSelector autorecovery = new BooleanSelector("Attempt automatic recovery", 't',
            new BooleanProperty()
            {
                public void setValue(boolean x) { m_config.setDBAutoRecovery(x); m_bConfigChanged = true; }
                public boolean getValue() { return m_config.getDBAutoRecovery(); }
            });
        final BooleanSelector stoponerrors = new BooleanSelector("Stop server on errors", 'S',
            new BooleanProperty()
            {
                public void setValue(boolean x) { m_config.setStopServerOnErrors(x); m_bConfigChanged = true; }
                public boolean getValue() { return m_config.getStopServerOnErrors(); }
            });
        // The initial enabled state copies verify's selection before the listener is attached, so
        // the two dependent options start greyed out when verification is off.
        autorecovery.setEnabled(verify.isSelected());
        stoponerrors.setEnabled(verify.isSelected());
        verify.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {

                    // Disabling only greys out the two options. Their stored values in m_config
                    // are left as they were.
                    autorecovery.setEnabled(verify.isSelected());
                    stoponerrors.setEnabled(verify.isSelected());
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(ServerConfigurationComponent.this, t);
                }
            }
        });
        JPanel verifypanel = new JPanel();
        verifypanel.setBorder(new TitledBorder("Verification"));
        verifypanel.add(UI.horiz(UI.vcenter(verify), "spring", UI.vert(autorecovery, "3", stoponerrors), "spring"));

        // advanced features
        m_purgeStatus = new NumberToggle("Purge file status",
                m_config.getFileStatusAutoPurgeDays(), 0, 180, null, 'Z',
                // purge file status table entries older than...
                "Purge file status table entries older than", 'f', "days",
                // allow values between 30 and 1000
                new IntegerRange(true, 30, true, 1000));

        // Cache size is 1 to 4000, lock time 1 to 120 and refresh interval 5 to 120, in the MB and
        // seconds units of the labels passed to makeTriColumn.
        m_maxCache = new NumberField("Maximum cache size", m_config.getVaultCacheMaxSize(),
                                        6, new IntegerRange(true, 1, true, 4000));
        m_vaultLock = new NumberField("Vault file lock time limit", m_config.getVaultLockTimeLimit(),
                                        6, new IntegerRange(true, 1, true, 120));
        m_cacheRefresh = new NumberField("Cache refresh interval", m_config.getVaultCacheRefreshInterval(),
                                            6, new IntegerRange(true, 5, true, 120));

        // Puts the three label, field and unit rows in one grid so the number fields line up.
        Component triCol = makeTriColumn(
            new JLabel("Maximum cache size"), m_maxCache, new JLabel("(MB)"),
            new JLabel("Vault file lock time limit"), m_vaultLock, new JLabel("(sec)"),
            new JLabel("Cache refresh interval"), m_cacheRefresh, new JLabel("(sec)"));



        JPanel adv = new JPanel();
        adv.setBorder(new TitledBorder("Advanced"));

        // Below revision 80 the file status purge row sits above the three numeric rows. From 80
        // on it is left out, and validFieldValues skips it under the same test.
        if ( m_server.getRevisionLevel() < Rev_Purge_File_Status_Table_Dropped )
            adv.add(UI.vert(UI.horiz(m_purgeStatus, "spring"), triCol));
        else
            adv.add(UI.vert(triCol));

        // add the panel to the tab
        JPanel vaultPane = new JPanel();
        // Directory selectors come first, then the verification box and the advanced numbers; the
        // quoted numbers are the gaps between them.
        vaultPane.add(UI.vert(
            vaultSelector, "3", cacheSelector, "3", archiveSelector, "5", verifypanel, adv));

        tabs.add("Vault", vaultPane);
    }

    /**
    * Adds a tab with server notifications configuration options.
    */
    private void addNotificationsTab(JTabbedPane tabs)
    {
        // e-mail notification (3) or the default notification (1)
        final JCheckBox enableMailNotification = new JCheckBox("Enable e-mail notification");
        enableMailNotification.setMnemonic('E');
        // The box is selected only when the stored notification code is 3; any other code shows as
        // unchecked.
        enableMailNotification.setSelected(m_config.getNotifyBy() == 3);
        enableMailNotification.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Unchecking writes 1 whatever code was stored before, so a code other than 1
                    // or 3 is replaced as soon as the box is toggled.
                    if (enableMailNotification.isSelected())
                    {
                        m_config.setNotifyBy(3);
                        m_bConfigChanged = true;
                    }
                    else
                    {
                        m_config.setNotifyBy(1);
                        m_bConfigChanged = true;
                    }

                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(ServerConfigurationComponent.this, t);
                }
            }
        });

        // add the notifications pane
        JPanel notifyPane = new JPanel();
        // A single checkbox row with springs below it, so the row stays at the top of the tab.
        notifyPane.add(UI.horiz(UI.vert(UI.horiz(enableMailNotification,            "spring"),
                       "spring",
                       "spring")));

        tabs.add("Notifications", notifyPane);
    }

    /**
     * Adds the protocols configuration panel.
     */
    private void addProtocolsTab(JTabbedPane tabs)
    {
        // Ids 1 to 6 match the ids that protocolChanged passes to getEnabled and getEndPoint, so
        // each editor and its restart check refer to the same protocol.
        lwrpcE    = new ProtocolEditor("Light-weight RPC", 1, m_config, "Default", "StarTeamLRPC", 68);
        netbiosE  = new ProtocolEditor("NetBIOS over NetBEUI (RPC)", 2, m_config, "Default", "123");
        ipxE      = new ProtocolEditor("IPX/SPX (RPC)", 3, m_config, "Default", "123");
        nmpipeE   = new ProtocolEditor("Named Pipe (RPC)", 4, m_config, "Default", "\\\\pipe\\\\StarTeamNP");
        tcprpcE   = new ProtocolEditor("TCP/IP (RPC)", 5, m_config, "Default", "49200");
        socketsE  = new ProtocolEditor("TCP/IP (Sockets)", 6, m_config, "Default", "49201", 84);

        // The XML editor exists only above revision 72. isConfigChanged and
        // serverWillNeedToRestart use the same test before touching id 7.
        if (m_server.getRevisionLevel() > Rev_Protocol_TCPIPXML_Supported)
            tcpipxmlE = new ProtocolEditor("XML over TCP/IP", 7, m_config, "Default", "49202", 76);

        // top half of protocols pane
        Container protocolsPane;

        // Up to revision 72 all six protocols are listed. Later servers show only the light-weight
        // RPC and sockets rows, but all six editors still exist and are still asked for changes.
        if (m_server.getRevisionLevel() <= Rev_Protocol_TCPIPXML_Supported )
        {
            // Each column is a vertical stack with one cell per protocol, so the rows line up only
            // while every column lists the protocols in the same order with the same springs.
            protocolsPane =
            UI.vert(
                UI.horiz(
                    UI.vert(UI.hcenter(new JLabel("Available protocols")), "spring",
                        UI.horiz(lwrpcE.getNameComp(), "spring"),   "spring",
                        UI.horiz(netbiosE.getNameComp(), "spring"), "spring",
                        UI.horiz(ipxE.getNameComp(), "spring"),     "spring",
                        UI.horiz(nmpipeE.getNameComp(), "spring"),  "spring",
                        UI.horiz(tcprpcE.getNameComp(), "spring"),  "spring",
                        UI.horiz(socketsE.getNameComp(), "spring"), "spring"),
                    "10",
                    UI.vert(UI.hcenter(new JLabel("Active")), "spring",
                        UI.hcenter(lwrpcE.getActiveComp()), "spring",
                        UI.hcenter(netbiosE.getActiveComp()), "spring",
                        UI.hcenter(ipxE.getActiveComp()), "spring",
                        UI.hcenter(nmpipeE.getActiveComp()), "spring",
                        UI.hcenter(tcprpcE.getActiveComp()), "spring",
                        UI.hcenter(socketsE.getActiveComp()), "spring"),
                    UI.vert(UI.hcenter(new JLabel("Endpoint")), "spring",
                        UI.hcenter(lwrpcE.getEndpointComp()), "spring",
                        UI.hcenter(netbiosE.getEndpointComp()), "spring",
                        UI.hcenter(ipxE.getEndpointComp()), "spring",
                        UI.hcenter(nmpipeE.getEndpointComp()), "spring",
                        UI.hcenter(tcprpcE.getEndpointComp()), "spring",
                        UI.hcenter(socketsE.getEndpointComp()), "spring"),
                    UI.vert(UI.hcenter(new JLabel(" ")), "spring",
                        UI.hcenter(lwrpcE.getDefaultComp()), "spring",
                        UI.hcenter(netbiosE.getDefaultComp()), "spring",
                        UI.hcenter(ipxE.getDefaultComp()), "spring",
                        UI.hcenter(nmpipeE.getDefaultComp()), "spring",
                        UI.hcenter(tcprpcE.getDefaultComp()), "spring",
                        UI.hcenter(socketsE.getDefaultComp()), "spring")));
        }
        else
        {
            protocolsPane =
            UI.vert(
                UI.horiz(
                    UI.vert(UI.hcenter(new JLabel("Available protocols")), "spring",
                            UI.horiz(lwrpcE.getNameComp(), "spring"),  "spring",
                            UI.horiz(socketsE.getNameComp(), "spring"),"spring"),
                    "10",
                    UI.vert(UI.hcenter(new JLabel("Active")), "spring",
                            UI.hcenter(lwrpcE.getActiveComp()), "spring",
                            UI.hcenter(socketsE.getActiveComp()), "spring"),
                    UI.vert(UI.hcenter(new JLabel("Endpoint")), "spring",
                            UI.hcenter(lwrpcE.getEndpointComp()), "spring",
                            UI.hcenter(socketsE.getEndpointComp()), "spring"),
                    UI.vert(UI.hcenter(new JLabel(" ")), "spring",
                                UI.hcenter(lwrpcE.getDefaultComp()), "spring",
                                UI.hcenter(socketsE.getDefaultComp()), "spring")));
        }

        // make the IPRange table
        final IPRangeModel model = new IPRangeModel(m_config);

        // The table reads the ranges from m_config through IPRangeModel. The buttons below replace
        // the array in m_config and then fire model events so the view refreshes.
        final JTable table = new JTable(model)
        {
            // leave Tab handling to the normal focus traversal
            public boolean isManagingFocus() { return false; }
        };

        table.setShowGrid(false);
        table.setShowVerticalLines(false);
        table.setShowHorizontalLines(false);
        table.setIntercellSpacing(new Dimension(0,0));
        table.setPreferredScrollableViewportSize(new Dimension(300,100));
        // With single selection, getMaxSelectionIndex is the one selected row, which the Remove
        // and Modify handlers use as the array index.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JButton addButton = new JButton("Add...");
        addButton.setMnemonic('A');
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    IPRangeEditor editor = new IPRangeEditor(
                        // starting address default
                        "0.0.0.1",
                        // ending address default
                        "255.255.255.255",
                        // encryption algorithm default
                        EncryptionAlgorithm.RC4);
                    // The same editor instance is shown on each pass, so after an error the user
                    // sees what they typed and can correct it.
                    boolean isValidRangeOK;
                    do
                    {
                        isValidRangeOK = true;
                        if (JOptionPane.showConfirmDialog(ServerConfigurationComponent.this,
                            editor, "Set Encryption Type", JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
                        {
                            String startIP = editor.getStartingIP();
                            String endIP = editor.getEndingIP();
                            EncryptionAlgorithm alg = editor.getAlgorithm();

                            String badDataMessage;

                            // false marks an ordinary range, which badIPRangeMessage rejects if
                            // either end has address number 0.
                            if ((badDataMessage = badIPRangeMessage(startIP, endIP, false)) != null)
                            {
                                UI.error(ServerConfigurationComponent.this, badDataMessage, "StarTeam Server");
                                isValidRangeOK = false;
                            }

                            if (isValidRangeOK)
                            {
                                // Appends by copying into an array one longer. With 3 ranges, the
                                // new array has 4 slots, the new range lands at index 3, and index
                                // 3 is the row passed to fireTableRowsInserted.
                                IPRange ranges[] = m_config.getEncryptionRequirements();
                                IPRange newRanges[] = new IPRange[ranges.length+1];
                                System.arraycopy(ranges, 0, newRanges, 0, ranges.length);
                                newRanges[ranges.length] = new IPRange(startIP, endIP, alg);
                                m_config.setEncryptionRequirements(newRanges);
                                m_bConfigChanged = true;
                                model.fireTableRowsInserted(ranges.length, ranges.length);
                            }

                        }
                        else
                            break;
                    }
                    // show the editor again until the range is valid or the dialog is cancelled
                    while (!isValidRangeOK);
                }
                catch (Throwable t)
                {
                    // Any failure while adding, including from the configuration setter, is shown
                    // in an error box.
                    ErrorHandler.showError(ServerConfigurationComponent.this, t);
                }
            }
        });

        final JButton removeButton= new JButton("Remove");
        removeButton.setMnemonic('R');
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    ListSelectionModel sm = table.getSelectionModel();
                    if (!sm.isSelectionEmpty())
                    {
                        // Row 0 holds the default range. It is refused here as well as having its
                        // Remove button disabled by the selection listener.
                        int selectedRow = sm.getMaxSelectionIndex();

                        if (selectedRow != 0)
                        {
                            IPRange ranges[] = m_config.getEncryptionRequirements();
                            int origLength = ranges.length;
                            // Worked example: removing row 2 of [r0, r1, r2, r3] gives [r0, r1,
                            // r3], with each later entry moved down one slot.
                            IPRange newRanges[] = new IPRange[origLength-1];

                            for (int i = 0; i < origLength; ++i)
                            {
                                if (i < selectedRow)
                                    newRanges[i] = ranges[i];
                                else
                                if (i > selectedRow)
                                    newRanges[i-1] = ranges[i];
                                // else skip element to be deleted
                            }

                            m_config.setEncryptionRequirements(newRanges);
                            m_bConfigChanged = true;
                            // fireTableDataChanged is used because every row after the removed one
                            // has moved. Clearing the selection then disables Remove and Modify
                            // through the selection listener.
                            model.fireTableDataChanged();
                            sm.clearSelection();
                        }
                        else
                        {
                            UI.warn(ServerConfigurationComponent.this, "Cannot remove default encryption settings");
                        }
                    }
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(ServerConfigurationComponent.this, t);
                }
            }
        });

        final JButton modifyButton = new JButton("Modify...");
        modifyButton.setMnemonic('M');
        modifyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // should only be one selected row (1 record row)
                    int selectedRow = table.getSelectionModel().getMaxSelectionIndex();
                    // The table row is used directly as the index into the array returned by
                    // getEncryptionRequirements, so table rows and array slots must stay in the
                    // same order.
                    IPRange selectedRange = m_config.getEncryptionRequirements()[selectedRow];
                    IPRangeEditor editor = new IPRangeEditor(
                        // starting address default
                        selectedRange.getMinIP(),
                        // ending address default
                        selectedRange.getMaxIP(),
                        // encryption algorithm default
                        selectedRange.getAlgorithm());
                    boolean isValidRangeOK;
                    do
                    {
                        isValidRangeOK = true;
                        if (JOptionPane.showConfirmDialog(ServerConfigurationComponent.this,
                            editor, "Set Encryption Type", JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
                        {
                            String startIP = editor.getStartingIP();
                            String endIP = editor.getEndingIP();
                            EncryptionAlgorithm alg = editor.getAlgorithm();

                            String badDataMessage;

                            // Row 0 is validated as the default range, which must keep address
                            // number 0 at both ends. Any other row must not use number 0.
                            if ((badDataMessage = badIPRangeMessage(startIP, endIP, selectedRow == 0)) != null)
                            {
                                UI.error(ServerConfigurationComponent.this, badDataMessage, "StarTeam Server");
                                isValidRangeOK = false;
                            }

                            if (isValidRangeOK)
                            {
                                IPRange ranges[] = m_config.getEncryptionRequirements();
                                // The new range replaces the slot in the fetched array, and the
                                // array is then passed back through setEncryptionRequirements.
                                ranges[selectedRow] = new IPRange(startIP, endIP, alg);
                                m_config.setEncryptionRequirements(ranges);
                                m_bConfigChanged = true;
                                model.fireTableDataChanged();
                            }
                        }
                        else
                            break;
                    }
                    // show the editor again until the range is valid or the dialog is cancelled
                    while (!isValidRangeOK);

                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(ServerConfigurationComponent.this, t);
                }
            }
        });

        // Both buttons start disabled until the selection listener sees a selected row.
        modifyButton.setEnabled(false);
        removeButton.setEnabled(false);

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                boolean isDefaultSelected =
                    table.getSelectionModel().isSelectedIndex(0), // check whether zeroeth record was selected...
                        enableButtons =
                    !table.getSelectionModel().isSelectionEmpty();

                // the default range can be modified but not removed
                removeButton.setEnabled(!isDefaultSelected && enableButtons);
                modifyButton.setEnabled(enableButtons);
            }
        });


        // bottom half of protocols pane, for IPRestrictions
        JPanel ipPane = new JPanel();

        JPanel ipRestrictionPanel = new JPanel();
        ipRestrictionPanel.setLayout(new BorderLayout());
        // The three buttons share one column at the top of their panel, so they stay together when
        // the table grows taller.
        ipRestrictionPanel.add(
                             UI.onecolumngrid(addButton,removeButton,modifyButton),
                             BorderLayout.NORTH );

        ipPane.setBorder(new TitledBorder("TCP/IP encryption levels"));
        ipPane.add(UI.horiz(new JScrollPane(table),"10",UI.vert(ipRestrictionPanel,"spring")));

        // add the protocols pane
        JPanel protsPane = new JPanel();
        // The protocol grid sits above the encryption range table in one column.
        protsPane.add(UI.vert(protocolsPane, ipPane));

        tabs.add("Protocols", protsPane);
    }

    /**
    * Adds the event handler configuration panel.
    */
    private void addMsgBrokerTab(JTabbedPane tabs)
    {
        JPanel eventHandlerPanel;

        JPanel pane = new JPanel();

        try
        {
            // createProfilePanel must run first because it fills m_profileNames, which
            // createHandlerHash iterates. Both calls are inside the try, so an exception from
            // either one switches the tab to the disabled panel.
            eventHandlerPanel = createProfilePanel();

            createHandlerHash();
        }
        catch(Exception e)
        {
            // fall back to a disabled panel if the event handlers can't be read
            eventHandlerPanel = createEmptyProfilePanel();
        }

        // Either panel goes in the same single-column wrapper, so the tab looks the same shape
        // either way.
        pane.add(UI.vert(eventHandlerPanel));

        tabs.add("Event Handlers", pane);

    }

    /**
     * Builds the same handler and description header as createProfilePanel, but with an empty,
     * disabled combo box and text area and no profile table or buttons.
     */
    private JPanel createEmptyProfilePanel()
    {
        JComboBox eventHandlerList = new JComboBox();
        eventHandlerList.setEnabled(false);
        eventHandlerList.setEditable(false);

        JTextArea description = new JTextArea("", 4, 50);
        description.setLineWrap(true);
        description.setEnabled(false);
        description.setEditable(false);

        JPanel profileNamePanel = new JPanel(new BorderLayout());
        profileNamePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        profileNamePanel.add(new JLabel("Event handler: "), BorderLayout.WEST);
        profileNamePanel.add(eventHandlerList, BorderLayout.CENTER);

        JPanel descriptionPanel = new JPanel(new BorderLayout());
        descriptionPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        descriptionPanel.add(new JLabel("Event handler description:"), BorderLayout.NORTH);
        descriptionPanel.add(new JScrollPane(description, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
        // The read-only text area takes the panel's background so it doesn't look like an editable
        // field.
        description.setBackground(descriptionPanel.getBackground());

        JPanel headerPane = new JPanel(new BorderLayout());
        headerPane.add(profileNamePanel, BorderLayout.NORTH);
        headerPane.add(descriptionPanel, BorderLayout.CENTER);

        JPanel profilePanel = new JPanel(new BorderLayout());
        profilePanel.add(headerPane, BorderLayout.NORTH);

        return profilePanel;
    }

    /**
     * Reads the handler names from the server and builds the profile table, the handler combo box
     * and the action buttons. Index 0 of the names selects the first handler, so an empty array
     * throws here and addMsgBrokerTab falls back to the empty panel.
     */
    private JPanel createProfilePanel()
    {
        m_profileNames = m_server.getEventHandlerInfoNames();
        // Stored in m_profileModel so resetEventHandlers can later check needsRefresh on this same
        // model.
        final ProfileModel profileModel = new ProfileModel(m_server, m_profileNames[0]);
        m_profileModel = profileModel;

        final ProfileTable table = new ProfileTable(profileModel);

        table.setShowGrid(false);
        table.setShowVerticalLines(false);
        table.setShowHorizontalLines(false);
        table.setIntercellSpacing(new Dimension(0,0));
        table.setPreferredScrollableViewportSize(new Dimension(300,100));
        // Auto-resize is off, so the preferred widths of 100 and 280 set below are kept and the
        // scroll pane adds a horizontal bar when needed.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Cells of type JLabel are drawn by a renderer that is given the model, so it can draw
        // each cell from the model's data.
        table.setDefaultRenderer(JLabel.class, new ProfileTabelCellRenderer(profileModel));
        table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A double click opens the same property dialog as the Modify button for the
                // selected row.
                if(e.getClickCount() == 2)
                {
                    modifyEventHandlerProfile(table.getSelectedRow(), profileModel);
                }
            }
        });

        final JComboBox aEventHandlerList = new JComboBox();
        aEventHandlerList.setEditable(false);
        aEventHandlerList.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                //
                // event handler has changed so reload its profiles
                //
                if(aEventHandlerList.getSelectedIndex()>=0)
                {
                    // The displayed item text is used as the handler key. This works because the
                    // items are added from each info's getName.
                    profileModel.init(m_server, aEventHandlerList.getSelectedItem().toString());
                    profileModel.fireTableDataChanged();
                }
            }
        });

        JButton addBtn = new JButton("Add...");
        addBtn.setMnemonic('D');
        addBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The dialog gets the names already in use and null in place of a source
                    // profile.
                    String existingNames[] = profileModel.getProfileNames();
                    EventHandlerProfilePropDialog dlg = new EventHandlerProfilePropDialog(m_parent, "Event Handler Profile Properties", null, existingNames);
                    dlg.setVisible(true);
                    if(dlg.isClickedOK())
                    {
                        // The new profile is added to the live handler info on the server. The
                        // model is then reloaded and flagged needsRefresh, so a later
                        // resetEventHandlers removes it again.
                        m_server.getEventHandlerInfo(aEventHandlerList.getSelectedItem().toString()).addProfile(dlg.getProfile());
                        profileModel.reload();
                        profileModel.fireTableDataChanged();
                        profileModel.setNeedsRefresh(true);
                    }
                }
                catch(Exception ee)
                {
                    // Any failure, whether in the lookup, the dialog or the add, ends in the same
                    // generic message.
                    UI.showMultLineOptionDlg(m_parent, m_parent.getTitle(), UI.processMsgText("Failed to add new profile."), JOptionPane.OK_OPTION, -1);
                }
            }
        });

        final JButton removeBtn = new JButton("Remove");
        removeBtn.setMnemonic('V');
        removeBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    EventHandlerInfo handlerInfo = m_server.getEventHandlerInfo(aEventHandlerList.getSelectedItem().toString());
                    // Profiles whose names are stored in the ServerDefault or ClientDefault
                    // property can't be deleted; the user has to move the default first.
                    String svrDefault = (String)handlerInfo.getProperty("ServerDefault");
                    String clntDefault = (String)handlerInfo.getProperty("ClientDefault");
                    EventHandlerProfile profile = profileModel.getEventHandlerProfile(table.getSelectedRow());
                    if(profile == null || (!profile.getName().equals(svrDefault) && !profile.getName().equals(clntDefault)))
                    {
                        if(UI.showMultLineConfirmDlg(m_parent, "Server Administration Tool", "Delete profile "+ profileModel.getEventHandlerProfile(table.getSelectedRow()).getName() + "?") == JOptionPane.YES_OPTION)
                        {
                            // Deletion goes straight to the server's handler info. The model is
                            // then reloaded and flagged so resetEventHandlers can add the profile
                            // back.
                            m_server.getEventHandlerInfo(aEventHandlerList.getSelectedItem().toString()).deleteProfile(profileModel.getEventHandlerProfile(table.getSelectedRow()));
                            profileModel.reload();
                            profileModel.fireTableDataChanged();
                            profileModel.setNeedsRefresh(true);
                        }
                    }
                    else
                    {
                        UI.showMultLineOptionDlg(m_parent, m_parent.getTitle(), "Unable to remove default profile.  Please change the default settings.", JOptionPane.OK_OPTION, -1);
                    }
                }
                catch(Exception ee)
                {
                    UI.showMultLineOptionDlg(m_parent, m_parent.getTitle(), UI.processMsgText("Failed to remove selected profile."), JOptionPane.OK_OPTION, -1);
                }
            }
        });

        final JButton modifyBtn = new JButton("Modify...");
        modifyBtn.setMnemonic('F');
        modifyBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Modify follows the same path as a double click on a row.
                modifyEventHandlerProfile(table.getSelectedRow(), profileModel);
            }
        });

        final JButton copyBtn = new JButton("Copy...");
        copyBtn.setMnemonic('C');
        copyBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String existingNames[] = profileModel.getProfileNames();
                // Copy opens the dialog with the selected profile as its source, plus the names in
                // use. On OK the result is added as a new profile, the same way Add does.
                EventHandlerProfilePropDialog dlg = new EventHandlerProfilePropDialog(m_parent, "Event Handler Profile Properties", profileModel.getEventHandlerProfile(table.getSelectedRow()), existingNames);
                dlg.setVisible(true);
                if(dlg.isClickedOK())
                {
                    m_server.getEventHandlerInfo(aEventHandlerList.getSelectedItem().toString()).addProfile(dlg.getProfile());
                    profileModel.reload();
                    profileModel.fireTableDataChanged();
                    profileModel.setNeedsRefresh(true);
                }
            }
        });

        final JButton serverDefaultBtn = new JButton("Server default");
        serverDefaultBtn.setMnemonic('S');
        serverDefaultBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Server default and client default both act on the selected row through the
                // profile model; see setServerDefault and setClientDefault.
                setServerDefault(table.getSelectedRow(), profileModel);
            }
        });

        final JButton clientDefaultBtn = new JButton("Client default");
        clientDefaultBtn.setMnemonic('C');
        clientDefaultBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setClientDefault(table.getSelectedRow(), profileModel);
            }
        });

        // The five selection-dependent buttons start disabled. Add needs no selection and stays
        // enabled.
        copyBtn.setEnabled(false);
        removeBtn.setEnabled(false);
        modifyBtn.setEnabled(false);
        serverDefaultBtn.setEnabled(false);
        clientDefaultBtn.setEnabled(false);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                boolean enableBtns = !table.getSelectionModel().isSelectionEmpty();
                // Any selection enables all five, including Remove on a default profile; the
                // Remove handler itself refuses defaults.
                copyBtn.setEnabled(enableBtns);
                removeBtn.setEnabled(enableBtns);
                modifyBtn.setEnabled(enableBtns);
                serverDefaultBtn.setEnabled(enableBtns);
                clientDefaultBtn.setEnabled(enableBtns);
            }
        });

        JButton dummyBtn = new JButton();
        dummyBtn.setVisible(false);

        JScrollPane aScrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        aScrollPane.getViewport().setBackground(Color.white);
        // The column indices assume the profile model has at least two columns.
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(280);
        JPanel profilePanel = new JPanel();

        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BorderLayout());
        // ncolumngrid gets eight slots for four columns, so the six buttons fill two rows and the
        // last two slots are null.
        buttonPane.add(UI.vert(UI.ncolumngrid(new Component[]{ addBtn, removeBtn, modifyBtn, copyBtn, serverDefaultBtn, clientDefaultBtn, null, null}, 4)), BorderLayout.NORTH);

        profilePanel.setBorder(new TitledBorder("Profile:"));
        profilePanel.add(UI.vert(aScrollPane, "10", UI.vert(buttonPane, "spring")));

        JTextArea description = new JTextArea("", 4, 50);
        description.setLineWrap(true);
        description.setEnabled(false);
        description.setEditable(false);

        // The combo lists each handler's getName in the order of m_profileNames. Index 0 is
        // selected to match the model built from m_profileNames[0].
        for(int i=0; i<m_profileNames.length; i++)
        {
            aEventHandlerList.addItem(m_server.getEventHandlerInfo(m_profileNames[i]).getName());
        }
        aEventHandlerList.setSelectedIndex(0);
        // The description is filled once, with the first handler's text.
        description.setText(m_server.getEventHandlerInfo(m_profileNames[0]).getDescription());

        JPanel profileNamePanel = new JPanel(new BorderLayout());
        profileNamePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        profileNamePanel.add(new JLabel("Event handler: "), BorderLayout.WEST);
        profileNamePanel.add(aEventHandlerList, BorderLayout.CENTER);

        JPanel descriptionPanel = new JPanel(new BorderLayout());
        descriptionPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        descriptionPanel.add(new JLabel("Event handler description:"), BorderLayout.NORTH);
        descriptionPanel.add(new JScrollPane(description, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);


        JPanel headerPane = new JPanel(new BorderLayout());
        headerPane.add(profileNamePanel, BorderLayout.NORTH);
        headerPane.add(descriptionPanel, BorderLayout.CENTER);

        JPanel profilePanelPane = new JPanel(new BorderLayout());
        profilePanelPane.add(headerPane, BorderLayout.NORTH);
        profilePanelPane.add(profilePanel, BorderLayout.CENTER);

        return profilePanelPane;
    }

    /**
     * Keeps copies of the current profiles and defaults so that resetEventHandlers can restore them.
     */
    private void createHandlerHash()
    {
        // Rebuilt from scratch. For each handler, the profile list is stored under the handler
        // name and the two default names under the suffixed keys. Hashtable rejects null values,
        // so a handler missing either property throws NullPointerException here, which
        // addMsgBrokerTab catches.
        m_eventHandlerInfoHash = new Hashtable();
        for(int i=0; i<m_profileNames.length; i++)
        {
            EventHandlerInfo info = m_server.getEventHandlerInfo(m_profileNames[i]);
            String names[] = info.getProfileNames();
            Vector vec = new Vector();
            for(int j=0; j<names.length; j++)
            {
                EventHandlerProfile p = info.getProfile(names[j]);
                // Each entry is the result of p.duplicate with the same name and description.
                // resetEventHandlers later reads the description and property values back from it.
                EventHandlerProfile dup = p.duplicate(p.getName(), p.getDescription());
                vec.addElement(dup);
            }
            m_eventHandlerInfoHash.put(info.getName(), vec);
            m_eventHandlerInfoHash.put(info.getName()+"_"+"ServerDefault", info.getProperty("ServerDefault"));
            m_eventHandlerInfoHash.put(info.getName()+"_"+"ClientDefault", info.getProperty("ClientDefault"));
        }
    }

    /**
     * Puts every handler's profiles and default names back to the createHandlerHash snapshot, but
     * only when the profile model exists and add, remove, copy or modify has flagged it. A current
     * profile found by name gets its description and values back, unmatched current ones are
     * deleted, and leftover snapshot ones are re-added. Example: snapshot {A, B} and current {A,
     * C} restores A, deletes C and re-adds B.
     */
    public void resetEventHandlers()
    {
        if(m_profileModel != null &&
           m_profileModel.needsRefresh())
        {
            for(int i=0; i<m_profileNames.length; i++)
            {
                EventHandlerInfo info = m_server.getEventHandlerInfo(m_profileNames[i]);
                Vector vec = (Vector)m_eventHandlerInfoHash.get(info.getName());
                String names[] = info.getProfileNames();
                for(int j=0; j<names.length; j++)
                {
                    EventHandlerProfile p = info.getProfile(names[j]);
                    boolean found = false;
                    for(int h=0; h<vec.size(); h++)
                    {
                        EventHandlerProfile vecP = (EventHandlerProfile)vec.elementAt(h);
                        if(p.getName().equals(vecP.getName()))
                        {
                            p.setDescription(vecP.getDescription());
                            p.setPropertyValues(vecP.getPropertyValues());
                            p.update();
                            found = true;
                            // Matched entries are removed from the snapshot Vector, so after the
                            // loop it holds only profiles that were deleted during editing.
                            vec.removeElementAt(h);
                            break;
                        }
                    }
                    if(!found)
                        info.deleteProfile(p);
                }
                // add these guys to the original list
                for(int j=0; j<vec.size(); j++)
                {
                    EventHandlerProfile newP = (EventHandlerProfile)vec.elementAt(j);
                    // Adds the snapshot object itself back to the handler, so that object becomes
                    // the handler's profile.
                    info.addProfile(newP);
                }
                // Each default is restored only when the snapshot held a name for it.
                String defaultProfile = (String)m_eventHandlerInfoHash.get(info.getName()+"_"+"ServerDefault");
                if(defaultProfile != null)
                {
                    info.putProperty("ServerDefault",defaultProfile);
                }
                defaultProfile = (String)m_eventHandlerInfoHash.get(info.getName()+"_"+"ClientDefault");
                if(defaultProfile != null)
                {
                    info.putProperty("ClientDefault",defaultProfile);
                }
                // Called once per handler, after its profiles and defaults have been restored.
                info.update();
            }
        }
    }

    /**
     * Opens the property dialog on the profile at index with no list of names in use. It then
     * reloads and flags the model whether or not the dialog was confirmed, so a later
     * resetEventHandlers call restores the handlers.
     */
    final void modifyEventHandlerProfile(int index, ProfileModel profileModel)
    {
        EventHandlerProfilePropDialog dlg = new EventHandlerProfilePropDialog(m_parent, "Event Handler Profile Properties", profileModel.getEventHandlerProfile(index), null);
        dlg.setVisible(true);
        profileModel.reload();
        profileModel.fireTableDataChanged();
        profileModel.setNeedsRefresh(true);
    }

    /**
     * Marks the row as the server default through the model, then reloads and repaints the table.
     * It doesn't set needsRefresh, so a default change on its own does not make resetEventHandlers
     * run.
     */
    private void setServerDefault(int row, ProfileModel profileModel)
    {
        profileModel.setServerDefault(row);
        profileModel.reload();
        profileModel.fireTableDataChanged();
    }

    private void setClientDefault(int row, ProfileModel profileModel)
    {
        // Same steps as setServerDefault, for the client default.
        profileModel.setClientDefault(row);
        profileModel.reload();
        profileModel.fireTableDataChanged();
    }

    /**
     * Given a constant value, returns a readable string.
     */
    private String getDBTypeName(int db)
    {
        // Codes 0 to 6 have names; any other value is shown as text, so 9 gives "undefined DB
        // Type: 9". Code 1 is also the value addDatabaseTab tests to disable pooling.
        switch(db)
        {
            case 0: return "Unknown";
            case 1: return "Microsoft Access";
            case 2: return "SQL Server";
            case 3: return "Oracle";
            case 4: return "Sybase";
            case 5: return "Informix";
            case 6: return "DB2";
            default: return "undefined DB Type: "+db;
        }
    }


    /**
     * Creates three columns of components for small numbers.
     */
    private Component makeTriColumn(Component text1, Component num1, Component suffix1,
                                    Component text2, Component num2, Component suffix2,
                                    Component text3, Component num3, Component suffix3)
    {
        // One GridBagConstraints object is reused. Each row resets gridwidth to 1, gives only the
        // number field weightx 1 so it takes the spare width, and ends with REMAINDER on the
        // suffix so the next label starts a new row. Without the reset, every later label would
        // end its own row.
        Container tri = new JPanel();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();

        tri.setLayout(gb);

        gc.fill = GridBagConstraints.HORIZONTAL;
        // Two pixels on the left and bottom of each cell keep neighbouring cells and rows apart.
        gc.insets = new Insets(0, 2, 2, 0);
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gb.setConstraints(text1, gc);
        tri.add(text1);
        gc.weightx = 1.0;
        gb.setConstraints(num1, gc);
        tri.add(num1);
        gc.weightx = 0.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(suffix1, gc);
        tri.add(suffix1);

        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gb.setConstraints(text2, gc);
        tri.add(text2);
        gc.weightx = 1.0;
        gb.setConstraints(num2, gc);
        tri.add(num2);
        gc.weightx = 0.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(suffix2, gc);
        tri.add(suffix2);

        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gb.setConstraints(text3, gc);
        tri.add(text3);
        gc.weightx = 1.0;
        gb.setConstraints(num3, gc);
        tri.add(num3);
        gc.weightx = 0.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(suffix3, gc);
        tri.add(suffix3);

        return tri;
    }

    /**
     * Returns an error message for an invalid IP range, or null if the range is valid.
     * The default range must start and end at address number 0; other ranges must not.
     */
    public String badIPRangeMessage(String startIP, String endIP, boolean forDefaultIPRange)
    {
        // Both strings must pass isValidIP before any numeric test. The start is checked first, so
        // when both ends are bad only the start is reported.
        String badStartMessage = "Invalid starting IP address",
               badEndMessage = "Invalid ending IP address";

        if (!IPRangeEditor.isValidIP(startIP))
        {
            return badStartMessage;
        }
        else
        if (!IPRangeEditor.isValidIP(endIP))
        {
            return badEndMessage;
        }
        else
        {
            // The numbers are compared as unsigned 32-bit values. An int with the top bit set is
            // negative, and masking with 0xFFFFFFFFL turns -1, for example, into 4294967295, so it
            // sorts above every other number.
            int startIPNumber = IPRangeEditor.addressToNumber(startIP);
            int endIPNumber   = IPRangeEditor.addressToNumber(endIP);

            if (forDefaultIPRange)
            {
                if (startIPNumber != 0)
                    return badStartMessage;
                else
                if (endIPNumber != 0)
                    return badEndMessage;
            }
            else
            {
                // For ordinary ranges, number 0 is reserved for the default. Number -1 has its own
                // rules: a start of -1 needs an end of -1, and an end of -1 accepts any nonzero
                // start without the ordering test.
                if (startIPNumber == 0)
                    return badStartMessage;
                else
                if (endIPNumber == 0)
                    return badEndMessage;
                else
                if (startIPNumber == -1)
                {
                    if (endIPNumber != -1)
                        return badEndMessage;
                }
                else
                if (endIPNumber == -1)
                    return null;
                else
                if ((endIPNumber & 0xFFFFFFFFL) < (startIPNumber & 0xFFFFFFFFL))
                    return "Ending IP address should be greater than or equal to the starting address";
            }
        }

        return null;
    }

    private boolean checkPath(String path, String name)
    {
        // Tests the path on this machine's file system. If it isn't an existing directory, a
        // Yes/No box decides and only Yes accepts it; name is used only in the message text.
        File f = new File(path);
        boolean accepted = (f.isDirectory() && f.exists());
        if(!accepted)
        {
            accepted = (UI.showMultLineConfirmDlg(m_parent, "Server Administration Tool", "Server Administration Tool cannot verify that the selected StarTeam Server can access the "+name+" path\n"+path+". Are you sure that you want to make this change?") == JOptionPane.YES_OPTION);
        }
        return accepted;
    }

    /**
     * Validate path
     */
    public boolean validatePath()
    {
        // validate path
        if(m_attachmentChanged &&
           !checkPath(m_config.getAttachmentDirectory(), "attachment"))
        {
            // Paths are checked in the order attachment, vault, cache, archive, and only those
            // whose flag a selector set. The first path the user refuses returns false without
            // asking about the rest.
            return false;
        }

        if(m_vaultChanged &&
           !checkPath(m_config.getVaultDirectory(), "vault"))
        {
            return false;
        }

        if(m_cacheChanged &&
           !checkPath(m_config.getCacheDirectory(), "cache"))
        {
            return false;
        }

        if(m_archiveChanged &&
           !checkPath(m_config.getArchiveDirectory(), "Archive"))
        {
            return false;
        }

        // Each changed path here either exists as a directory on this machine or was confirmed by
        // the user.
        return true;
    }

    /**
     * Verifies that the fields contain valid values and stores the modified ones in the
     * configuration. On an invalid value the matching tab is selected and an error is shown.
     */
    public boolean validFieldValues()
    {
        // Fields are checked in tab order and the first error returns false. By then, the values
        // of the fields checked earlier have already been written to m_config.
        // general
        String msg = m_logonTimeout.getErrorMessage();
        // Each numeric field follows the same pattern: an error selects its tab, focuses the field
        // and returns false, while a valid modified value is copied into m_config and sets
        // m_bConfigChanged.
        if (msg != null)
        {
            m_tabs.setSelectedIndex(0);
            m_logonTimeout.selectForEdit();
            UI.error(this, msg, "Error");
            return false;
        }
        else
        if (m_logonTimeout.isModified())
        {
            m_config.setLogonTimeout(m_logonTimeout.getNumericValue());
            m_bConfigChanged = true;
        }

        msg = m_inactivityTimeout.getErrorMessage();
        if (msg != null)
        {
            m_tabs.setSelectedIndex(0);
            m_inactivityTimeout.selectForEdit();
            UI.error(this, msg, "Error");
            return false;
        }
        else
        if (m_inactivityTimeout.isModified())
        {
            // Shown in minutes, stored in seconds: a value of 3 is saved as 180.
            m_config.setInactivityTimeout(m_inactivityTimeout.getNumericValue()*60);
            m_bConfigChanged = true;
        }

        msg = m_portField.getErrorMessage();
        if (msg != null)
        {
            m_tabs.setSelectedIndex(0);
            m_portField.selectForEdit();
            UI.error(this, msg, "Error");
            return false;
        }
        else
        if (m_portField.isModified())
        {
            m_config.setSMTPPort(m_portField.getNumericValue());
            m_bConfigChanged = true;
        }

        if (m_config.getMailEnabled())
        {
            // While mail is enabled, an empty SMTP server name fails validation.
            if (m_serverField.getText() == null || m_serverField.getText().length() == 0)
            {
                String errorMessage = "Please enter a valid SMTP server name";
                UI.error(this, errorMessage, "Error");
                return false;
            }
            else
            {
                // The address is written whenever mail is enabled, but here the change flag is set
                // only when mail was on from the start and the name differs. When mail was just
                // switched on, the checkbox listener has already set the flag.
                m_config.setSMTPAddress(m_serverField.getText());
                // if mail is enabled, check if its enabled initially and serverName has been modified.
                if (m_initialMailEnabled)
                {
                    if (!m_serverField.getText().equals(m_initialServerName))
                        m_bConfigChanged = true;
                }
            }
        }
        else
        if (m_initialMailEnabled) // only if mail is currently disabled, check if it was enabled initailly
        {
            // save data to the config.
            m_config.setSMTPAddress(m_serverField.getText());
            // Mail was on at load and is off now, so the field's text is saved and the change is
            // recorded even if the address itself is unchanged.
            m_bConfigChanged = true;
        }

        // audit
        msg = m_purgeTime.getErrorMessage();
        if (msg != null)
        {
            m_tabs.setSelectedIndex(1);
            m_purgeTime.selectForEdit();
            UI.error(this, msg, "Error");
            return false;
        }
        else
        if (m_purgeTime.isModified())
        {
            m_config.setAuditsAutoPurgeDays(m_purgeTime.getNumericValue());
            m_bConfigChanged = true;
        }

        // database
        msg = m_poolField.getErrorMessage();
        if (msg != null)
        {
            m_tabs.setSelectedIndex(2);
            m_poolField.selectForEdit();
            UI.error(this, msg, "Error");
            return false;
        }
        else
        if (m_poolField.isModified())
        {
            m_config.setDBPooledConnections(m_poolField.getNumericValue());
            m_bConfigChanged = true;
        }

        // vault
        if (m_server.getRevisionLevel() < Rev_Purge_File_Status_Table_Dropped )
        {
            // Checked only below revision 80, the same test that decides whether addVaultTab shows
            // the row, so a hidden field cannot block saving.
            msg = m_purgeStatus.getErrorMessage();
            if (msg != null)
            {
                m_tabs.setSelectedIndex(3);
                m_purgeStatus.selectForEdit();
                UI.error(this, msg, "Error");
                return false;
            }
            else
            if (m_purgeStatus.isModified())
            {
                m_config.setFileStatusAutoPurgeDays(m_purgeStatus.getNumericValue());
                m_bConfigChanged = true;
            }
        }

        msg = m_maxCache.getErrorMessage();
        if (msg != null)
        {
            m_tabs.setSelectedIndex(3);
            m_maxCache.selectForEdit();
            UI.error(this, msg, "Error");
            return false;
        }
        else
        if (m_maxCache.isModified())
        {
            m_config.setVaultCacheMaxSize(m_maxCache.getNumericValue());
            m_bConfigChanged = true;
        }

        msg = m_vaultLock.getErrorMessage();
        if (msg != null)
        {
            m_tabs.setSelectedIndex(3);
            m_vaultLock.selectForEdit();
            UI.error(this, msg, "Error");
            return false;
        }
        else
        if (m_vaultLock.isModified())
        {
            m_config.setVaultLockTimeLimit(m_vaultLock.getNumericValue());
            m_bConfigChanged = true;
        }

        msg = m_cacheRefresh.getErrorMessage();
        if (msg != null)
        {
            m_tabs.setSelectedIndex(3);
            m_cacheRefresh.selectForEdit();
            UI.error(this, msg, "Error");
            return false;
        }
        else
        if (m_cacheRefresh.isModified())
        {
            m_config.setVaultCacheRefreshInterval(m_cacheRefresh.getNumericValue());
            m_bConfigChanged = true;
        }

        // e-mail notification requires e-mail support
        if (m_config.getNotifyBy() == 3)
        {
            // Code 3 is the value the Notifications checkbox writes for e-mail notification. It is
            // accepted only while mail support is enabled.
            if (m_config.getMailEnabled())
            {
                // the server name was checked above.
            }
            else
            {
                String errorMessage = "E-mail notification requires e-mail support. In the General settings tab, please make sure that e-mail support\n "+
                                      "is enabled along with a valid SMTP server name.";

                m_tabs.setSelectedIndex(4);
                UI.error(this, errorMessage, "Error");
                return false;
            }
        }

        // The sockets endpoint is read from the editor's text field, which the cast requires to be
        // a JTextField. Spaces are trimmed, so " 49201 " passes, while "0", "70000" and "abc"
        // fail. No other protocol endpoint is checked here.
        String validatePort = ((JTextField)socketsE.getEndpointComp()).getText().trim();
        boolean badPort = false;
        try
        {
            int portInt = Integer.parseInt(validatePort);
            if (portInt < 1 || portInt > 65535)
                badPort = true;
        }
        catch (Exception e)
        {
            badPort = true;
        }
        if (badPort)
        {
            m_tabs.setSelectedIndex(m_tabs.indexOfTab("Protocols"));
            socketsE.getEndpointComp().requestFocus();
            UI.error(this, "The specified endpoint contains an invalid value.\n" +
                              "The TCP/IP port number must be between 1 and 65535.", "Error");
            return(false);
        }
        // Reaching this point means every check passed and every modified numeric value has been
        // written into m_config.
        return true;
    }


    /**
     * Compare the current settings with settings for the server.  Returns true if there was a
     * difference for at least one setting that requires a re-start.
     */
    public boolean serverWillNeedToRestart(ServerConfiguration serverconfig)
    {
        // Compares m_config with the configuration the server reports: directories, vault cache
        // and lock settings, foreign refresh rate, mail, audit and verification flags, then each
        // protocol's enabled flag and endpoint. Settings not listed, such as the timeouts, SMTP
        // port and address, pool size, notification code and encryption ranges, take no part, so
        // changing only those returns false.
        boolean retval = false;

        if ( !m_config.getVaultDirectory().equals(serverconfig.getVaultDirectory())             ||
             !m_config.getCacheDirectory().equals(serverconfig.getCacheDirectory())             ||
             !m_config.getArchiveDirectory().equals(serverconfig.getArchiveDirectory())         ||
             !m_config.getMultiPartDirectory().equals(serverconfig.getMultiPartDirectory())     ||
             m_config.getVaultLockTimeLimit() != serverconfig.getVaultLockTimeLimit()           ||
             m_config.getVaultCacheMaxSize() != serverconfig.getVaultCacheMaxSize()             ||
             m_config.getVaultCacheRefreshInterval() != serverconfig.getVaultCacheRefreshInterval() ||
             m_config.getForeignRefreshRate() != serverconfig.getForeignRefreshRate()           ||
             !m_config.getAttachmentDirectory().equals(serverconfig.getAttachmentDirectory())   ||
             m_config.getMailEnabled() != serverconfig.getMailEnabled()                         ||
             m_config.getAuditsEnabled() != serverconfig.getAuditsEnabled()                     ||
             m_config.getAuditsAutoPurgeDays() != serverconfig.getAuditsAutoPurgeDays()         ||
             m_config.getDBVerifyOnStartup() != serverconfig.getDBVerifyOnStartup()             ||
             m_config.getDBAutoRecovery() != serverconfig.getDBAutoRecovery()                   ||
             m_config.getStopServerOnErrors() != serverconfig.getStopServerOnErrors()
            )
            retval = true;

        // Each protocol is compared even after a difference has been found. The result is the same
        // either way, because retval only ever goes from false to true.
        if (protocolChanged(1, serverconfig))
            retval = true;

        if (protocolChanged(2, serverconfig))
            retval = true;

        if (protocolChanged(3, serverconfig))
            retval = true;

        if (protocolChanged(4, serverconfig))
            retval = true;

        if (protocolChanged(5, serverconfig))
            retval = true;

        if (protocolChanged(6, serverconfig))
            retval = true;

        // Id 7 is compared only above revision 72, matching when tcpipxmlE exists.
        if ((m_server.getRevisionLevel() > Rev_Protocol_TCPIPXML_Supported) &&
            protocolChanged(7, serverconfig))
              retval = true;

        return retval;
    }

    /**
     * Returns TRUE if the protocol data has changed
     */
    private boolean protocolChanged(int protId, ServerConfiguration serverconfig)
    {
        // A protocol counts as changed when its enabled flag differs or its endpoint string
        // differs exactly, so a change of case or spacing also counts.
        return
            (m_config.getEnabled(protId) != serverconfig.getEnabled(protId)) ||
            !m_config.getEndPoint(protId).equals(serverconfig.getEndPoint(protId));
    }

    /**
     * Returns true if the data has been modified.
     */
    public boolean isConfigChanged()
    {
        // The XML editor is queried only when it was created, above revision 72; otherwise
        // tcpipxmlE is null. The || stops at the first editor that reports a change.
        if (m_server.getRevisionLevel() > Rev_Protocol_TCPIPXML_Supported)
        {
            return m_bConfigChanged ||
            lwrpcE.isConfigChanged() ||
            netbiosE.isConfigChanged() ||
            ipxE.isConfigChanged() ||
            nmpipeE.isConfigChanged() ||
            tcprpcE.isConfigChanged() ||
            socketsE.isConfigChanged() ||
            tcpipxmlE.isConfigChanged();
        }
        else
            return m_bConfigChanged ||
            lwrpcE.isConfigChanged() ||
            netbiosE.isConfigChanged() ||
            ipxE.isConfigChanged() ||
            nmpipeE.isConfigChanged() ||
            tcprpcE.isConfigChanged() ||
            socketsE.isConfigChanged();
    }


    /**
     * Returns true if the server runs on this machine; the result is cached.
     */
    private boolean isLocalServer()
    {
        // The first answer, including a false caused by an exception, is reused by every later
        // call.
        if(m_isLocalServer != null)
            return m_isLocalServer.booleanValue();
        try
        {
            if(m_server != null)
            {
               String addr = m_server.getAddress();
               // The literal loopback names are accepted without a lookup, and the match on
               // localhost ignores case.
               if(addr.toLowerCase().equals("localhost") || addr.equals("127.0.0.1"))
               {
                   m_isLocalServer = new Boolean(true);
                   return m_isLocalServer.booleanValue();
               }

               // Otherwise both the server address and this machine's host name are resolved, and
               // InetAddress.equals compares the resolved IP addresses. A server address that
               // resolves to another of this machine's interfaces therefore compares unequal.
               InetAddress sAddr = InetAddress.getByName(addr);
               InetAddress lAddr = InetAddress.getByName(InetAddress.getLocalHost().getHostName());
               if(sAddr != null && lAddr != null)
               {
                   m_isLocalServer = new Boolean(sAddr.equals(lAddr));
                   return m_isLocalServer.booleanValue();
               }
            }
        }
        catch(Exception e)
        {
        }
        // Lookup exceptions, a null server and null resolved addresses all end here as false.
        m_isLocalServer = new Boolean(false);
        return m_isLocalServer.booleanValue();
    }
}

package com.caltalix.starteam.admintool;

import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.ServerList;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 *  GUI Dialog for adding/changing a server.
 *
 *  <P>To show the "MPX profiles" button, the static method
 *  setMPXProfileSupport(boolean) must be called first with true.
 *
 *  <p>Example to run the dialog:</p>
 *  <pre><code>
 *       ServerPropertiesDialog.setMPXProfileSupport(true);
 *       ServerPropertiesDialog dlg = new ServerPropertiesDialog(f, "Show the dialog for adding a new server");
 *       dlg.pack();
 *       dlg.show();
 *  </code></pre>
 */
public class ServerPropertiesDialog extends JDialog implements ActionListener
{
    /** User clicked the okay button to dismiss the dialog. */
    public boolean m_userClickedOK = false;


    private StTextField m_description, m_host, m_port;
    private JComboBox m_protocol;
    private String m_encryption;
    private JRadioButton m_none, m_stream, m_codebook, m_chaining, m_feedback;
    private Server m_server;
    private boolean m_bServerConnected = true;
    private ServerInfo m_serverInfo = null;

    private boolean m_compression;
    private JButton m_OK, m_cancel, m_MPXProfiles;

    private static boolean m_bMPXProfileSupport = false;

    private boolean m_bOnRemoveProtocol = false;

    /**
     *  Sets if we will show the "MPX Profile" button
     * on this dialog.
     * @param bMPXProfileSupport boolean
     */
    public static void setMPXProfileSupport(boolean bMPXProfileSupport) {
        m_bMPXProfileSupport = bMPXProfileSupport;
    }

    /**
     * Creates the dialog without any server information.
     * @param owner JFrame
     * @param title String
     */
    public ServerPropertiesDialog(JFrame owner, String title) {
        this(owner, title, null);
    }

    /**
     * Creates the dialog for the given server information and server.
     * @param owner JFrame
     * @param title String
     * @param info ServerInfo
     * @param server Server
     */
    public ServerPropertiesDialog(JFrame owner, String title, ServerInfo info,
            Server server) {
        this(owner, title, info);
        m_server = server;
    }


    /**
     *  Creates the dialog for the given server information.
     * @param owner JFrame
     * @param title String
     * @param info ServerInfo
     */
    public ServerPropertiesDialog(JFrame owner, String title, ServerInfo info)
    {
        //
        //  Construct the dialog.
        //
        super(owner, title, true);

        //
        //  Get the server info reference. This value may be null, as it is optional.
        //
        m_serverInfo = info;

        //
        //  Construct the UI components.
        //
        m_description = new StTextField(info != null ? info.getDescription() : "", 20);
        m_host = new StTextField(info != null ? info.getHost() : "", 20);
        m_port = new StTextField(info != null ? String.valueOf(info.getEndpoint()) : "", 20);

        m_encryption = info != null ? convertEncryption(info.getEncryption()) : "NULL";

        JRadioButton none, stream, codebook, chaining, feedback;
        none = new JRadioButton("No encryption", "NULL".equals(m_encryption));
        stream = new JRadioButton("RSA R4 stream cipher (fast)", "RC4".equals(m_encryption));
        codebook = new JRadioButton("RSA R2 block cipher (Electronic Codebook)", "RC2_ECB".equals(m_encryption));
        chaining = new JRadioButton("RSA R2 block cipher (Cipher Block Chaining)", "RC2_CBC".equals(m_encryption));
        feedback= new JRadioButton("RSA R2 block cipher (Cipher Feedback)", "RC2_CFB".equals(m_encryption));
        none.setMnemonic(KeyEvent.VK_N);
        stream.setMnemonic(KeyEvent.VK_4);
        codebook.setMnemonic(KeyEvent.VK_2);
        chaining.setMnemonic(KeyEvent.VK_B);
        feedback.setMnemonic(KeyEvent.VK_F);
        none.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_encryption = "NULL";
            }
        });
        stream.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_encryption = "RC4";
            }
        });
        codebook.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_encryption = "RC2_ECB";
            }
        });
        chaining.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_encryption = "RC2_CBC";
            }
        });
        feedback.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_encryption = "RC2_CFB";
            }
        });

        ButtonGroup bg = new ButtonGroup();
        bg.add(none);
        bg.add(stream);
        bg.add(codebook);
        bg.add(chaining);
        bg.add(feedback);
        m_compression = info != null ? info.isCompression() : false;
        BooleanSelector compression = new BooleanSelector("Compress transferred data", 'p',
            new BooleanProperty() {
                public void setValue(boolean v) {
                    m_compression = v;
                }

                public boolean getValue() {
                    return m_compression;
                }
            });
        m_OK = new JButton("OK");
        m_OK.setMnemonic(KeyEvent.VK_O);
        m_OK.addActionListener(this);
        m_cancel = new JButton("Cancel");
        m_cancel.setMnemonic(KeyEvent.VK_C);
        m_cancel.addActionListener(this);
        m_MPXProfiles = new JButton("MPX profiles");
        m_MPXProfiles.setMnemonic(KeyEvent.VK_P);
        m_MPXProfiles.addActionListener(this);
        m_MPXProfiles.setVisible(m_bMPXProfileSupport);
        //
        //  Layout the components inside a panel.
        //
        JPanel body = new JPanel();
        body.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(body);

        //
        //  Make the OK button the default button.
        //
        getRootPane().setDefaultButton(m_OK);

        //
        //  Build the rest of the UI.
        //
        JLabel descriptionLabel = new JLabel("Server description:");
        descriptionLabel.setLabelFor(m_description);
        JLabel hostLabel = new JLabel("Server address:");
        hostLabel.setLabelFor(m_host);
        JLabel portLabel = new JLabel("Port:");
        portLabel.setLabelFor(m_port);
        m_protocol = new JComboBox(new String[] { "TCP/IP (Sockets)" });

        if (info != null) {
            switch (info.getConnectionType()) {
                case 6:     // TCP/IP
                    m_protocol.setSelectedIndex(0);
                    break;
                case 7:     // XML over TCP/IP
                    m_protocol.addItem("XML over TCP/IP");
                    m_protocol.setSelectedIndex(1);
                    break;
                default:
                    m_protocol.setSelectedIndex(0);
                    break;
            }
        }

        JLabel protocolLabel = new JLabel("Protocol:");
        protocolLabel.setLabelFor(m_protocol);
        Component fields = UI.twocolumngrid(UI.horiz(descriptionLabel, "5"), m_description,
                UI.horiz(hostLabel, "5"), m_host,
                UI.horiz(protocolLabel, "5"), m_protocol,
                UI.horiz(portLabel, "5"), m_port);
        Component buttons = UI.onecolumngrid(m_OK, m_cancel, m_MPXProfiles);
        JPanel encryption = new JPanel();
        encryption.setLayout(new BorderLayout());
        encryption.setBorder(new TitledBorder("Encryption"));
        encryption.add(UI.vert(none,
                            stream,
                            codebook,
                            chaining,
                            feedback),
            BorderLayout.CENTER);
        JPanel extras = new JPanel();
        extras.setLayout(new BorderLayout());
        extras.add(compression, BorderLayout.NORTH);

        body.add(
                UI.vert(
                        UI.horiz(fields, "5", buttons),
                        "5",
                        UI.horiz(encryption, "5", extras)));


        m_protocol.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Ignore the selection change caused by removing the XML protocol entry.
                    if (m_bOnRemoveProtocol){
                        m_bOnRemoveProtocol = false;
                        return;
                    }
                    switch (m_protocol.getSelectedIndex()) {
                    case 0:
                        m_port.setText("49201");
                        break;
                    case 1:
                        m_port.setText("49202");
                        break;
                    }
                }
            });
        this.setResizable(false);
        pack();


    }

    public void removeXMLProtocol(){
        m_bOnRemoveProtocol = true;
        m_protocol.removeItem("XML over TCP/IP");
    }

    private ServerList m_serverList;

    /**
     * Set the ServerList that will be used for adding or changing a server from the
     * dialog
     * @param serverList ServerList the server list to add the server to or change it in
     */
    public void setServerList(ServerList serverList) {
        this.m_serverList = serverList;
    }
    /**
     *  Use this accessor to query the server host entered by the user.
     */
    public String getHost()
    {
        return m_host.getText();
    }


    /**
     *  Use this accessor to query the server port entered by the user.
     */
    public String getPort()
    {
        return m_port.getText();
    }


    /**
     *  Use this accessor to query the server description entered by the user.
     */
    public String getDescription()
    {
        return m_description.getText();
    }


    /**
     *  Use this accessor to query the server encryption set by the user.
     */
    public String getEncryption()
    {
        return m_encryption;
    }


    /**
     *  Use this accessor to query the compression status set by the user.
     */
    public boolean isCompression()
    {
        return m_compression;
    }

    public boolean getServerConnectionStatus() {
        return m_bServerConnected;
    }

    public void setServerConnectionStatus(boolean bStatus) {
        m_bServerConnected = bStatus;
    }

    /**
     *  Handle events for the buttons.
     */
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        if (o == m_OK) {
            String msg = validateInput();
            if (msg != null) {
                UI.showMultLineOptionDlg(this, "Error", msg,
                    JOptionPane.ERROR_MESSAGE,
                    JOptionPane.DEFAULT_OPTION);
                return;
            }
            m_server = null;
            try {
                if (!validateEncryption()) {
                    m_userClickedOK = false;
                    return;
                }
            } catch (DuplicateServerListEntryException ex) {
                UI.showMultLineOptionDlg(this, "Error", UI.processMsgText(ex.getMessage()),
                    JOptionPane.ERROR_MESSAGE,
                    JOptionPane.DEFAULT_OPTION);
                m_userClickedOK = false;
                return;
            }
            m_userClickedOK = true;
            dispose();
        } else if (o == m_cancel) {
            m_userClickedOK = false;
            dispose();
        }
        else if (o == m_MPXProfiles) {
            try {
                Frame owner = (Frame) this.getParent();
                MPXProfileDialog mpxDialog = new MPXProfileDialog(owner, "MPX Message Broker Profiles", m_server);
                mpxDialog.setVisible(true);
            } catch (Exception ex) {
                UI.showMultLineOptionDlg(this,
                                     "Server Administration",
                                     "Unable to retrieve MPX profiles from the server. Please check if server supports MPX.",
                                     JOptionPane.WARNING_MESSAGE,
                                     JOptionPane.DEFAULT_OPTION);
            }
        }
    }

    /**
     * Get the connection type based on the user selection
     * @return int 6 for TCP/IP, 7 for XML over TCP/IP
     */
    public int getProtocol() {
        int ctype = 6;

        switch (m_protocol.getSelectedIndex()) {
        case 0:
            ctype = 6;
            break;

        case 1:
            ctype = 7;
            break;
        }

        return ctype;
    }

    /**
     * Subsequent checks performed:
     * <ul>
     * <li>Test the connection params, checking if the server
     * can actually be connected to.</li>
     * <li>Make sure the required encryption is used, upgrading
     * the dialog encryption selection if required.</li>
     * </ul>
     * The server is then added to the server list.
     * @throws DuplicateServerListEntryException
     * @return boolean false if the user cancelled or the check failed
     */
    boolean validateEncryption() throws DuplicateServerListEntryException {
        ServerInfo info = null;
        try {
            //
            //  Assemble the server connect information.
            //
            try {
                info = new ServerInfo(
                        getDescription(),
                        getProtocol(),
                        getHost(),
                        getPort(),
                        isCompression(),

                encryptionForValue(getEncryption()) );
                m_server = getServer(info);
                if (!m_server.isConnected())
                {
                    m_server.connect();
                }
            } catch (Exception e) {
                int i = UI.showMultLineConfirmDlg(this, "Server Administration",
                        "The server is not connected or connection parameters\n are invalid. Do you still want to add/change it?");
                if (i != 0) return false;
                m_server = null;
            }

            //
            //  Now, if the server is actually alive we'll see if it requires a different encryption.
            //  If so, we must in fact use the required encryption.
            //
            if (m_server != null) {
                String required = m_server.getRequiredEncryptionLevel().toString();
                int n = algorithmCodeForName(required);
                int user = algorithmCodeForName(m_encryption);
                if (n > user) {
                    UI.showMultLineOptionDlg(this,
                                         "Server Administration",
                                         "The required encryption level is higher than the selected one. The connection will be\nupgraded to the required encryption level.",
                                         JOptionPane.INFORMATION_MESSAGE,
                                         JOptionPane.DEFAULT_OPTION);
                    m_encryption = required;
                    info.setEncryption(encryptionForValue(getEncryption()));
                }

            }
        } catch (Exception e) {
            UI.showMultLineOptionDlg(this,
                                 "Error",
                                 "The server is not connected or connection parameters are invalid.",
                                 JOptionPane.ERROR_MESSAGE,
                                 JOptionPane.DEFAULT_OPTION);
            return false;
        }
        if (m_serverInfo != null)
            m_serverList.removeServer(m_serverInfo);
        try {
            m_serverList.addServer(info);
        } catch (Exception e) {
            // The edited entry was not added, so the original entry is put back.
            if (m_serverInfo != null)
                try { m_serverList.addServer(m_serverInfo); } catch (Exception ex) { }
            UI.showMultLineOptionDlg(this,
                                 "Error",
                                 "There is already a server with that description.",
                                 JOptionPane.ERROR_MESSAGE,
                                 JOptionPane.DEFAULT_OPTION);
            return false;
        }
        return true;
    }

    /**
     *  Validate the input fields of the dialog, returning an error
     *  message if any field is not valid, or returning null to
     *  indicate no errors.
     */
    public String validateInput() {
        String msg = "";
        if (m_description.getText() == null || m_description.getText().equals(""))
            msg += (msg.length() > 0 ? "; " : "") + "Description may not be blank";
        if (m_host.getText() == null || m_host.getText().equals(""))
            msg += (msg.length() > 0 ? "; " : "") + "Host may not be blank";
        String host = m_host.getText();
        for (int i = 0; i < host.length(); ++i)
            if (host.charAt(i) > 0x7f) {
                msg += (msg.length() > 0 ? "; " : "") + "Host may not contain any non-ascii characters";
                break;
            }
        if (m_port.getText() != null && !m_port.getText().equals("")) {
            boolean ok = true;
            try {
                int n = Integer.parseInt(m_port.getText());
                if (n < 0 || n > 65535)
                    ok = false;
            } catch (NumberFormatException e) {
                ok = false;
            } finally {
                if (!ok)
                    msg += (msg.length() > 0 ? "; " : "") + "Port must be in the range 0-65535";
            }
        } else {
            msg += (msg.length() > 0 ? "; " : "") + "Port may not be blank";
        }
        return msg.equals("") ? null : msg;
    }


    /**
     *  DEBUGGING: Use this method to dump the contents of the dialog.
     */
    String debugDump()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Clicked OK: ");
        buf.append(m_userClickedOK);
        buf.append("\n");
        buf.append("Description: ");
        buf.append(m_description.getText());
        buf.append("\n");
        buf.append("Host: ");
        buf.append(m_host.getText());
        buf.append("\n");
        buf.append("Port: ");
        buf.append(m_port.getText());
        buf.append("\n");
        return buf.toString();
    }

    public String convertEncryption(EncryptionAlgorithm encryption) {
        if (encryption == EncryptionAlgorithm.NULL)
            return "NULL";
        if (encryption == EncryptionAlgorithm.RC4)
            return "RC4";
        if (encryption == EncryptionAlgorithm.RC2_ECB)
            return "RC2_ECB";
        if (encryption == EncryptionAlgorithm.RC2_CBC)
            return "RC2_CBC";
        if (encryption == EncryptionAlgorithm.RC2_CFB)
            return "RC2_CFB";
        return "NULL";
    }

    public EncryptionAlgorithm encryptionForValue(String encryption) {
       if (encryption.equals("NULL"))
            return EncryptionAlgorithm.NULL;
        if (encryption.equals("RC4"))
            return EncryptionAlgorithm.RC4;
        if (encryption.equals("RC2_ECB"))
            return EncryptionAlgorithm.RC2_ECB;
        if (encryption.equals("RC2_CBC"))
            return EncryptionAlgorithm.RC2_CBC;
        if (encryption.equals("RC2_CFB"))
            return EncryptionAlgorithm.RC2_CFB;
        return EncryptionAlgorithm.NULL;
    }

    public int algorithmCodeForName(String algo)
    {
        if("NULL".equalsIgnoreCase(algo))
            return 0;
        if("RC4".equalsIgnoreCase(algo))
            return 1;
        if("RC2_ECB".equalsIgnoreCase(algo) || "RC2-ECB".equalsIgnoreCase(algo))
            return 2;
        if("RC2_CBC".equalsIgnoreCase(algo) || "RC2-CBC".equalsIgnoreCase(algo))
            return 3;
        if("RC2_CFB".equalsIgnoreCase(algo) || "RC2-CFB".equalsIgnoreCase(algo))
            return 4;
        return -1;
    }

    public Server getServer(ServerInfo si) {
        Server server = null;

        try {
            server = new Server(si.getHost(),
                             Integer.parseInt(si.getEndpoint()),
                             si.getEncryption(),
                             si.isCompression(),
                             si.getConnectionType());
        } catch (Exception ex) {
            ErrorHandler.showError(this, ex);
            return null;
        }

        return server;
    }
}

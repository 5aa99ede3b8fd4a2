/*
 * Presents a modal form for a server's connection settings (description, host, protocol, endpoint,
 * encryption and compression), filled from a ServerInfo when one is given and from defaults
 * otherwise. Every constructor ends in initComponents, which builds and lays out the controls and
 * keeps the chosen encryption as a string field updated by the radio buttons. Pressing OK runs
 * validateAndSave: it checks the fields, rejects a description already in the server list,
 * test-connects to the server and raises the encryption if the server demands more. okPressed
 * tells the caller whether the dialog closed through a successful OK.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.ServerList;
import com.caltalix.starteam.admintool.StTextField;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.dialogs.DisposingDialog;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.GlassPane;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog for entering or editing the connection properties of a server
 * (description, address, protocol, endpoint, encryption and compression).
 */
public class ServerPropertiesDialog extends DisposingDialog implements ActionListener, GlassPane.FrameListener
{
	/**
	 * Set true only when OK passes validateAndSave; Cancel and failed checks leave it false, so
	 * callers read it after the modal dialog closes.
	 */
	public boolean okPressed = false;

	private StTextField descriptionField;
	private StTextField hostField;
	private StTextField endpointField;
	/**
	 * Holds the encryption chosen in the radio buttons as one of the name constants below;
	 * validateAndSave may overwrite it with the server's required level.
	 */
	private String encryption;
	private JRadioButton noEncryptionButton;
	private JRadioButton rc4Button;
	private JRadioButton rc2EcbButton;
	private JRadioButton rc2CbcButton;
	private JRadioButton rc2CfbButton;
	private JCheckBox compressionCheckBox;
	private com.caltalix.starteam.gui.dialogs.IntComboBox protocolList;
	private int connectionType;
	private boolean descriptionEditable = true;

	private static final String ENCRYPTION_RC4 = "RC4";
	private static final String EMPTY_STRING = "";
	private static final String DEFAULT_CONNECTION_TYPE = "6";
	private static final String DEFAULT_ENDPOINT = "49201";

	/**
	 * Only encryptionRank looks at the dash spellings, so a required level reported in either
	 * spelling ranks the same as the underscore form.
	 */
	private static final String ENCRYPTION_RC2_CFB_DASH = "RC2-CFB";
	private static final String ENCRYPTION_RC2_CBC = "RC2_CBC";
	private static final String ENCRYPTION_RC2_ECB_DASH = "RC2-ECB";
	private static final String ENCRYPTION_RC2_CFB = "RC2_CFB";
	private static final String ENCRYPTION_RC2_ECB = "RC2_ECB";
	private static final String ENCRYPTION_NULL = "NULL";
	private static final String ENCRYPTION_RC2_CBC_DASH = "RC2-CBC";

	private JButton okButton, cancelButton;

	private ServerInfo serverInfo;
	private Window owner;

	/**
	 * When true, processKeyEvent swallows key events sent to this dialog.
	 */
	private boolean keyConsuming = false;
	/**
	 * Optional; with no list set, validateAndSave skips the duplicate-description check.
	 */
	private ServerList serverList = null;

	public ServerPropertiesDialog(Dialog owner, String title)
	{
		this(owner, title, null);
	}

	public ServerPropertiesDialog(Dialog owner, String title, ServerInfo serverInfo, Server server)
	{
		this(owner, title, serverInfo);
	}

	public ServerPropertiesDialog(Dialog owner, String title, ServerInfo info)
	{
	    // The dialog is modal, so showing it blocks the caller until it is disposed.
	    super(owner, title, true);
		setGlassPane(new GlassPane(this));
	    serverInfo = info;
	    this.owner = owner;
		initComponents();
	}

	public ServerPropertiesDialog(Frame owner, String title)
	{
		this(owner, title, null);
	}

	public ServerPropertiesDialog(Frame owner, String title, ServerInfo serverInfo, Server server)
	{
		this(owner, title, serverInfo);
	}

	public ServerPropertiesDialog(Frame owner, String title, ServerInfo info)
	{
	    super(owner, title, true);
		setGlassPane(new GlassPane(this));
	    serverInfo = info;
	    this.owner = owner;
		initComponents();
	}

	public static ServerPropertiesDialog create(Component in, String title, ServerInfo serverInfo)
	{
		Window parent = GuiUtils.getWindow(in);
		// Chooses the constructor that matches the window containing the component; with no Frame
		// or Dialog around it, the dialog gets a null Frame owner.
		if (parent != null && parent instanceof Frame)
		    return new ServerPropertiesDialog((Frame) parent, title, serverInfo);
		else if (parent != null && parent instanceof Dialog)
		    return new ServerPropertiesDialog((Dialog) parent, title, serverInfo);
		return new ServerPropertiesDialog((Frame) null, title, serverInfo);
	}

	public Window getParentWindow()
	{
		return owner;
	}

	private void initComponents()
	{
		descriptionField = new StTextField(serverInfo != null ? serverInfo.getDescription() : EMPTY_STRING, 20);
		hostField = new StTextField(serverInfo != null ? serverInfo.getHost() : EMPTY_STRING, 20);
		// A new server starts with endpoint 49201 and connection type 6, the value that the
		// protocol list adds under the TCP_IP_SOCKETS string.
		endpointField = new StTextField(serverInfo != null ? String.valueOf(serverInfo.getEndpoint()) :
		                                DEFAULT_ENDPOINT, 20);

		connectionType = serverInfo != null ? serverInfo.getConnectionType() : 6;

		protocolList = new com.caltalix.starteam.gui.dialogs.IntComboBox();

		// For an existing server the list offers 6 first and, when the stored type is 1 to 5 or 7,
		// that type second and selected; the user can only keep the stored protocol or switch to
		// 6. Any other stored type selects 6.
		if (serverInfo != null)
		{
			protocolList.addValue(6, Res.getString(ResIDs.TCP_IP_SOCKETS));

			switch (connectionType)
			{
			case 1:
				protocolList.addValue(1, Res.getString(ResIDs.LIGHT_WEIGHT_RPC));
				protocolList.setSelectedIndex(1);
				break;
			case 2:
				protocolList.addValue(2, Res.getString(ResIDs.NETBIOS_OVER_NETBEUI));
				protocolList.setSelectedIndex(1);
				break;
			case 3:
				protocolList.addValue(3, Res.getString(ResIDs.IPX_SPX_RPC));
				protocolList.setSelectedIndex(1);
				break;
			case 4:
				protocolList.addValue(4, Res.getString(ResIDs.NAMED_PIPE_RPC));
				protocolList.setSelectedIndex(1);
				break;
			case 5:
				protocolList.addValue(5, Res.getString(ResIDs.TCP_IP_RPC));
				protocolList.setSelectedIndex(1);
				break;
			case 6:
				// do nothing for 'tcp_ip_sockets'
				protocolList.setSelectedIndex(0);
				break;
			case 7:
				protocolList.addValue(7, Res.getString(ResIDs.XML_OVER_TCP_IP));
				protocolList.setSelectedIndex(1);
				break;
			default:
				protocolList.setSelectedIndex(0);
			}
		}
		else
		{
			protocolList.addValue(6, Res.getString(ResIDs.TCP_IP_SOCKETS));
			protocolList.setSelectedIndex(0);
		}

		// Caps the height at the preferred height so the Box row cannot stretch the field
		// vertically.
		descriptionField.setMaximumSize(new Dimension(descriptionField.getMaximumSize().width, descriptionField.getPreferredSize().height));
		GuiUtils.matchSizes(new JComponent[] { descriptionField, hostField, endpointField, protocolList });

		// encryptionName turns an unknown algorithm into NULL, so exactly one of the five radio
		// buttons starts selected.
		String s = serverInfo != null ? encryptionName(serverInfo.getEncryption()) : ENCRYPTION_NULL;
		encryption = s;
		noEncryptionButton = com.caltalix.starteam.gui.utility.ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.NO_ENCRYPTION_RADIO_ACTION), null);
		noEncryptionButton.setSelected(ENCRYPTION_NULL.equals(s));
		rc4Button =  com.caltalix.starteam.gui.utility.ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.RSA_R4_STREAM_CIPHER_RADIO_ACTION), null);
		rc4Button.setSelected(ENCRYPTION_RC4.equals(s));
		rc2EcbButton =  com.caltalix.starteam.gui.utility.ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.RSA_R2_CODEBOOK_RADIO_ACTION), null);
		rc2EcbButton.setSelected(ENCRYPTION_RC2_ECB.equals(s));
		rc2CbcButton =  com.caltalix.starteam.gui.utility.ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.RSA_R2_CHAINING_RADIO_ACTION), null);
		rc2CbcButton.setSelected(ENCRYPTION_RC2_CBC.equals(s));
		rc2CfbButton =  com.caltalix.starteam.gui.utility.ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.RSA_R2_FEEDBACK_RADIO_ACTION), null);
		rc2CfbButton.setSelected(ENCRYPTION_RC2_CFB.equals(s));

		noEncryptionButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
		rc4Button.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
		rc2EcbButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
		rc2CbcButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
		rc2CfbButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));

		// Each button writes its constant into encryption when clicked; the ButtonGroup below
		// keeps only one button selected.
		noEncryptionButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					encryption = ENCRYPTION_NULL;
				}
			}
		);

		rc4Button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					encryption = ENCRYPTION_RC4;
				}
			}
		);

		rc2EcbButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					encryption = ENCRYPTION_RC2_ECB;
				}
			}
		);

		rc2CbcButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					encryption = ENCRYPTION_RC2_CBC;
				}
			}
		);

		rc2CfbButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					encryption = ENCRYPTION_RC2_CFB;
				}
			}
		);

		ButtonGroup cg = new ButtonGroup();
		cg.add(noEncryptionButton);
		cg.add(rc4Button);
		cg.add(rc2EcbButton);
		cg.add(rc2CbcButton);
		cg.add(rc2CfbButton);


		compressionCheckBox =  com.caltalix.starteam.gui.utility.ComponentFactory.createCheckBox(Res.getActionInfo(ResIDs.SERVER_COMPRESSION), null);
		compressionCheckBox.setSelected(serverInfo != null ? serverInfo.isCompression() : false);

		okButton = com.caltalix.starteam.gui.utility.ComponentFactory.createButton(Res.getActionInfo(ResIDs.OK_O_BUTTON_ACTION), (Action) null);
		okButton.addActionListener(this);
		cancelButton = com.caltalix.starteam.gui.utility.ComponentFactory.createButton(Res.getActionInfo(ResIDs.CANCEL_C_BUTTON_ACTION), (Action) null);
		cancelButton.addActionListener(this);
		GuiUtils.matchSizes(new JComponent[] { okButton, cancelButton });

		JPanel main = new JPanel();
		main.setLayout(new BorderLayout());
		main.setBorder(new EmptyBorder(6, 6, 6, 6));

		getContentPane().add(main);
		// Enter in any field presses OK, which runs validation.
		getRootPane().setDefaultButton(okButton);

		// Create labels
		JLabel descriptionLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.SERVER_DESCRIPTION_LABEL_ACTION));
		descriptionLabel.setLabelFor(descriptionField);
		JLabel hostLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.SERVER_ADDRESS_LABEL_ACTION));
		hostLabel.setLabelFor(hostField);
		JLabel protocolLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.PROTOCOL_LABEL_ACTION));
		protocolLabel.setLabelFor(protocolList);
		JLabel endpointLabel = com.caltalix.starteam.gui.utility.ComponentFactory.createLabel(Res.getActionInfo(ResIDs.ENDPOINT_LABEL_ACTION));
		endpointLabel.setLabelFor(endpointField);

		JPanel mid = new JPanel();
		mid.setLayout(new BorderLayout());
		GuiUtils.matchSizes(new JComponent[] { descriptionLabel, hostLabel, endpointLabel, protocolLabel });
		Box coreFields = Box.createVerticalBox();
		coreFields.add(createRow(descriptionLabel, descriptionField));
		coreFields.add(Box.createVerticalStrut(6));
		coreFields.add(createRow(hostLabel, hostField));
		coreFields.add(Box.createVerticalStrut(6));
		coreFields.add(createRow(protocolLabel, protocolList));
		coreFields.add(Box.createVerticalStrut(6));
		coreFields.add(createRow(endpointLabel, endpointField));
		coreFields.add(Box.createVerticalStrut(6));
		mid.add(coreFields, BorderLayout.CENTER);

		Box topPart = Box.createHorizontalBox();
		topPart.add(mid);
		topPart.add(Box.createHorizontalStrut(6));

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BorderLayout());
		Box buttons = Box.createVerticalBox();
		buttons.add(okButton);
		buttons.add(Box.createVerticalStrut(6));
		buttons.add(cancelButton);
		buttons.add(Box.createVerticalGlue());
		buttonsPanel.add(buttons, BorderLayout.NORTH);

		Box middlePart = Box.createHorizontalBox();

		JPanel encryptionPanel = new JPanel();
		encryptionPanel.setLayout(new BorderLayout());
		encryptionPanel.setBorder(new TitledBorder(Res.getString(ResIDs.ENCRYPTION)));
		encryptionPanel.add(UI.vert(noEncryptionButton, rc4Button, rc2EcbButton, rc2CbcButton, rc2CfbButton),
		                    BorderLayout.CENTER);

		Box middleRightPanel = Box.createVerticalBox();
		middleRightPanel.add(compressionCheckBox);
		middleRightPanel.add(Box.createVerticalGlue());

		middlePart.add(encryptionPanel);
		middlePart.add(Box.createHorizontalStrut(6));
		middlePart.add(middleRightPanel);

		// The fields fill the centre, OK and Cancel sit on the right, and encryption and
		// compression run along the bottom.
		main.add(topPart, BorderLayout.CENTER);
        main.add(buttonsPanel, BorderLayout.EAST);
		main.add(middlePart, BorderLayout.SOUTH);

		// pack comes last so the dialog size accounts for every control added above.
		pack();
	}

	private Box createRow(JComponent left, JComponent right)
	{
		Box box;

		box = Box.createHorizontalBox();
		box.add(left);
		box.add(Box.createHorizontalStrut(6));
		box.add(right);

		return box;
	}

	public void setConsumeKeys(boolean consuming)
	{
		keyConsuming = consuming;
	}

	/**
	 * When consuming is on, key events reaching this dialog are marked consumed and not processed
	 * further; otherwise normal handling applies.
	 */
	protected void processKeyEvent(KeyEvent e)
	{
		if (keyConsuming == true)
		{
			e.consume();
		}
		else
		{
			super.processKeyEvent(e);
		}
	}

	/**
	 * Returns the text as typed; none of these getters trim, so leading or trailing spaces reach
	 * validation and the ServerInfo.
	 */
	public String getHost()
	{
		return hostField.getText();
	}

	public String getPort()
	{
		return endpointField.getText();
	}

	public String getDescription()
	{
		return descriptionField.getText();
	}

	public String getEncryption()
	{
		return encryption;
	}

	public boolean isCompression()
	{
		return compressionCheckBox.isSelected();
	}

	public int getConnectionType()
	{
		// Only an existing server uses the selection; a new server, or an empty selection, gives
		// 6.
		if (serverInfo != null)
		{
			Integer connectionTypeInteger = protocolList.getSelectedValue();
			if (connectionTypeInteger != null)
				return connectionTypeInteger.intValue();
		}
		return 6;
	}

	public void setDescriptionEditable(boolean editable)
	{
		descriptionEditable = editable;
	}

	public void setServerList(ServerList serverList)
	{
		this.serverList = serverList;
	}

	public void actionPerformed(final ActionEvent e)
	{
		GuiUtils.runWithGlassPane(
			this, new Runnable()
			{
				public void run()
				{
					Object source = e.getSource();
					if (source == okButton)
					{
						// The dialog closes only when validation passes; on failure it stays open
						// with okPressed false so the user can correct the fields.
						if (validateAndSave())
						{
							okPressed = true;
							dispose();
						}
						else
							okPressed = false;
					}
					else if (source == cancelButton)
					{
						okPressed = false;
						dispose();
					}
				}
			});
	}

	boolean validateAndSave()
	{
		// OK_OPTION and YES_OPTION are both 0, so answering Yes in the confirm dialogs below
		// counts as going on; No or closing the dialog stops.
		int choice = JOptionPane.OK_OPTION;
		ServerInfo info = null;
		Server server = null;

		try
		{
			// A non-null message means at least one field failed; all failures are shown together
			// in one warning.
			String errorResponse = getValidationError();
			if (errorResponse != null)
			{
			    Object[] options = {Res.getString(ResIDs.OK)};
			    JOptionPane.showOptionDialog(GuiUtils.getWindowOrSelf(this),
                                             errorResponse,
                                            com.caltalix.starteam.gui.ProductName.getProductName(),
                                             JOptionPane.DEFAULT_OPTION,
                                             JOptionPane.WARNING_MESSAGE,
                                             null,
                                             options,
                                             options[0]);
				return false;
			}
			else
			{
				try
				{
					// A taken description is refused for a new server, and for an edited server
					// only when the description was changed; keeping an existing server's own
					// description passes.
					if (serverList != null && serverList.descriptionExists(getDescription()))
					{
						// the description already exists
						if (serverInfo == null)
						{
							// a new server is being added and the server already exists
							JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
							                              Res.formatKey(ResIDs.SERVER_ALREADY_EXISTS_WARNING_MSG, new Object[] { getDescription() }),
							                              com.caltalix.starteam.gui.ProductName.getProductName(),
							                              JOptionPane.WARNING_MESSAGE);
							return false;
						}
						else if (!serverInfo.getDescription().equals(getDescription()))
						{
							// an existing server is being edited and it has been renamed to a server that exists
							JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
							                              Res.formatKey(ResIDs.SERVER_ALREADY_EXISTS_WARNING_MSG, new Object[] { getDescription() }),
							                              com.caltalix.starteam.gui.ProductName.getProductName(),
							                              JOptionPane.WARNING_MESSAGE);
							return false;
						}
					}

                    // Any type other than 6 asks for confirmation first; answering No keeps the
                    // dialog open.
                    if (getConnectionType() != 6)
                    {
				        choice = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(this),
				                                               Res.formatKey(ResIDs.TCP_IP_ONLY_SUPPORTED_WARNING_MSG,
				                                                             new Object[] { com.caltalix.starteam.gui.ProductName.getProductName() }),
				                                                             com.caltalix.starteam.gui.ProductName.getProductName(),
				                                                             JOptionPane.YES_NO_OPTION,
																		     JOptionPane.WARNING_MESSAGE);
				        if (choice != JOptionPane.OK_OPTION)
				            return false;
                    }
					info = new ServerInfo(
					                     getDescription(),
					                     getConnectionType(),
					                     getHost(),
					                     getPort(),
					                     isCompression(),
					                     com.caltalix.starteam.gui.utility.ServerSessions.toEncryption(getEncryption()));

					// getValidationError has already checked that the endpoint is an integer from
					// 0 to 65535, so parsing succeeds here.
					server = new Server(info.getHost(),
					                                Integer.parseInt(info.getEndpoint()),
					                                info.getEncryption(),
					                                info.isCompression(),
					                                info.getConnectionType());
					// Connecting is the test that host and port work; a reached server is
					// disconnected again in the finally below.
					if (!server.isConnected())
						server.connect();
				}
				catch (Exception e2)
				{
					// Any exception in the block above lands here; answering Yes accepts the
					// settings, but with server set to null the encryption check below is skipped.
					choice = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(this),
					                                       Res.getString(ResIDs.SERVER_NOT_CONNECTED_ERROR_MSG),
					                                       com.caltalix.starteam.gui.ProductName.getProductName(),
					                                       JOptionPane.YES_NO_OPTION,
														   JOptionPane.ERROR_MESSAGE);
					if (choice != JOptionPane.OK_OPTION)
						return false;
					server = null;
				}

				// raise the chosen encryption to the level the server requires
				if (server != null)
				{
					try
					{
						String requiredEncryption = server.getRequiredEncryptionLevel().toString();
						// Raises the choice only upward: a chosen RC4 ranks 1 and a required
						// RC2-CBC ranks 3, so encryption becomes "RC2-CBC" and info is updated; a
						// lower or equal requirement leaves it alone.
						if (encryptionRank(requiredEncryption) > encryptionRank(encryption))
						{
							JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
							                              Res.getString(ResIDs.REQUIRED_ENCRYPTION_IS_HIGHER_INFO_MSG),
							                              com.caltalix.starteam.gui.ProductName.getProductName(),
							                              JOptionPane.INFORMATION_MESSAGE);
							// The radio buttons keep their old selection; getEncryption returns
							// the new string.
							encryption = requiredEncryption;
							info.setEncryption(com.caltalix.starteam.gui.utility.ServerSessions.toEncryption(getEncryption()));
						}
					}
					finally
					{
						// Runs even when reading the required level throws, so the test connection
						// is closed before that exception reaches the outer catch.
						server.disconnect();
					}
				}

				return true;
			}
		}
		catch (Exception e)
		{
			// Exceptions outside the connection test, such as a failure reading the required
			// level, show the invalid-server message and keep the dialog open.
			JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
			                              Res.getString(ResIDs.SERVER_IS_INVALID_ERROR_MSG),
			                              com.caltalix.starteam.gui.ProductName.getProductName(),
			                              JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	public String getValidationError()
	{
		String err = null;
		// Checks run in the order description, host, endpoint; each new message is joined to the
		// earlier ones with SERVER_PROP_ERROR_FORMAT, so a blank description plus a blank host
		// gives that format applied to the two messages. Text is not trimmed, so a single space
		// passes as non-blank.
		if (descriptionField.getText() == null || descriptionField.getText().equals(EMPTY_STRING))
		{
			if (err == null)
				err = Res.getString(ResIDs.DESCRIPTION_BLANK_ERROR_MSG);
			else
				err = Res.formatKey(
				          ResIDs.SERVER_PROP_ERROR_FORMAT,
				          new Object[] { err, Res.getString(ResIDs.DESCRIPTION_BLANK_ERROR_MSG) });
		}
		if (hostField.getText() == null || hostField.getText().equals(EMPTY_STRING))
		{
			if (err == null)
				err = Res.getString(ResIDs.HOST_BLANK_ERROR_MSG);
			else
				err = Res.formatKey(
				          ResIDs.SERVER_PROP_ERROR_FORMAT,
				          new Object[] { err, Res.getString(ResIDs.HOST_BLANK_ERROR_MSG) });
		}
		if (endpointField.getText() != null && !endpointField.getText().equals(EMPTY_STRING))
		{
			boolean error = false;
			try
			{
				// Integer.parseInt accepts an optional sign but no spaces: "80" passes, while "
				// 80" and "70000" both give the range message with 0 and 65535.
				int portValue = Integer.parseInt(endpointField.getText());
				if (portValue < 0 || portValue > 65535)
					error = true;
			}
			catch (NumberFormatException e)
			{
				error = true;
			}
			finally
			{
				if (error)
				{
					if (err == null)
						err = Res.formatKey(ResIDs.PORT_RANGE_ERROR_MSG, new Object[] { new Integer(0), new Integer(65535) });
					else
						err = Res.formatKey(ResIDs.SERVER_PROP_ERROR_FORMAT,
						                    new Object[] { err, Res.formatKey(ResIDs.PORT_RANGE_ERROR_MSG,
						                            new Object[] { new Integer(0), new Integer(65535) }) });
				}
			}
		}
		else
		{
			// A blank endpoint gets its own message instead of the range message.
			if (err == null)
				err = Res.getString(ResIDs.PORT_BLANK_ERROR_MSG);
			else
				err = Res.formatKey(
				          ResIDs.SERVER_PROP_ERROR_FORMAT,
				          new Object[] { err, Res.getString(ResIDs.PORT_BLANK_ERROR_MSG) });
		}
		return (err == null ? null : err);
	}

	/**
	 * Maps each known algorithm to its underscore constant; any other value, null included, gives
	 * NULL.
	 */
	public String encryptionName(EncryptionAlgorithm encryption)
	{
		if (encryption == EncryptionAlgorithm.NULL)
			return ENCRYPTION_NULL;
		else if (encryption == EncryptionAlgorithm.RC4)
			return ENCRYPTION_RC4;
		else if (encryption == EncryptionAlgorithm.RC2_ECB)
			return ENCRYPTION_RC2_ECB;
		else if (encryption == EncryptionAlgorithm.RC2_CBC)
			return ENCRYPTION_RC2_CBC;
		else if (encryption == EncryptionAlgorithm.RC2_CFB)
			return ENCRYPTION_RC2_CFB;
		else
			return ENCRYPTION_NULL;
	}

	/**
	 * Orders encryption names from none (0) to RC2 CFB (4), ignoring case and accepting either
	 * underscore or dash, so "rc2-ecb" and "RC2_ECB" both give 2. An unknown name gives -1, so an
	 * unrecognised required level never raises the choice in validateAndSave.
	 */
	public static int encryptionRank(String encryptionType)
	{
		if (ENCRYPTION_NULL.equalsIgnoreCase(encryptionType))
			return 0;
		else if (ENCRYPTION_RC4.equalsIgnoreCase(encryptionType))
			return 1;
		else if (ENCRYPTION_RC2_ECB.equalsIgnoreCase(encryptionType) ||
		         ENCRYPTION_RC2_ECB_DASH.equalsIgnoreCase(encryptionType))
			return 2;
		else if (ENCRYPTION_RC2_CBC.equalsIgnoreCase(encryptionType) ||
		         ENCRYPTION_RC2_CBC_DASH.equalsIgnoreCase(encryptionType))
			return 3;
		else if (ENCRYPTION_RC2_CFB.equalsIgnoreCase(encryptionType) ||
		         ENCRYPTION_RC2_CFB_DASH.equalsIgnoreCase(encryptionType))
			return 4;
		else
			return -1;
	}
}

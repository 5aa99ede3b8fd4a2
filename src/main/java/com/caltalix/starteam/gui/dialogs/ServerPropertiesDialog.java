/*
 * Shows a modal, read-only dialog with one server connection's session key, address, port,
 * logged-on user and last log-on time. The static create method finds the window that holds the
 * given component and calls the constructor matching its type. Both constructors pass to
 * layoutComponents, which builds labeled rows, packs the dialog and centers it on its owner. The
 * OK button only hides the dialog.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Server;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.ServerSessions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ServerPropertiesDialog extends DisposingDialog
{

	public static ServerPropertiesDialog create(Component parent, String title, Server server)
	{
		// The owner type picks the constructor: a Frame or a Dialog is passed on, while no window
		// or any other Window type gives a dialog with a null Frame owner.
		Window owner = GuiUtils.getWindow(parent);
		if (owner == null)
		{
			return new ServerPropertiesDialog((Frame) null, title, server);
		}
		else if (owner instanceof Frame)
		{
			return new ServerPropertiesDialog((Frame) owner, title, server);
		}
		else if (owner instanceof Dialog)
		{
			return new ServerPropertiesDialog((Dialog) owner, title, server);
		}
		else
		{
			return new ServerPropertiesDialog((Frame) null, title, server);
		}
	}

	
	/**
	 * Construct a modal dialog with a Frame as owner.
	 */
	public ServerPropertiesDialog(Frame frame , String title, Server server)
	{
		// The true flag makes the dialog modal, so showing it blocks until it is hidden.
		super(frame, title, true);
		layoutComponents(frame, server);
	}


	/**
	 * Construct a modal dialog with a Dialog as owner.
	 */
	public ServerPropertiesDialog(Dialog dialog, String title, Server server)
	{
		super(dialog, title, true);
		layoutComponents(dialog, server);
	}


	private void layoutComponents(final Window owner, final Server server)
	{
		// Validates again once the window opens, so the layout is recalculated after it becomes
		// visible.
		addWindowListener ( new WindowAdapter ()
		{
			public void windowOpened(WindowEvent ev)
			{
				// force the layout to be recalculated once the dialog is shown
				validate();
			}
		});


		getContentPane().setLayout(new BorderLayout());

	    {
		JLabel description = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CONNECTION_PROPERTIES_SERVER_DESCRIPTION_LABEL_ACTION));
		JLabel address = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CONNECTION_PROPERTIES_SERVER_ADDRESS_LABEL_ACTION));
		JLabel endpoint = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CONNECTION_PROPERTIES_ENDPOINT_LABEL_ACTION));
		JLabel user = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CONNECTION_PROPERTIES_USER_LABEL_ACTION));
		JLabel logOnTime = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CONNECTION_PROPERTIES_LOG_ON_TIME_LABEL_ACTION));
		GuiUtils.matchSizes(new JComponent[] { description, address, endpoint, user, logOnTime });

		// The description shows the key under which ServerSessions stores this server, not a
		// property read from the server itself.
		JTextField descriptionField = new JTextField(ServerSessions.findKey(server));
		descriptionField.setEditable(false);
		// Each field is read-only and takes the dialog's background, so it looks like a label
		// while its text can still be selected.
		descriptionField.setBackground(getBackground());
		JTextField addressField = new JTextField(server.getAddress());
		addressField.setEditable(false);
		addressField.setBackground(getBackground());
		// The integer port is converted to text; for example, 49201 is shown as "49201".
		JTextField endPointField = new JTextField(new Integer(server.getPort()).toString());
		endPointField.setEditable(false);
		endPointField.setBackground(getBackground());
		// Needs the server to return a user account; a null account would throw while the dialog
		// is being built.
		JTextField userField = new JTextField(server.getMyUserAccount().getLogOnName());
		userField.setEditable(false);
		userField.setBackground(getBackground());
		JTextField logOnTimeField = new JTextField(PropertyDisplayUtils.formatDateTime(ServerSessions.getLastLogOnDate(server)));
		logOnTimeField.setEditable(false);
		logOnTimeField.setBackground(getBackground());
		// Only the description field is given a preferred width of 200 before the five fields are
		// passed together to matchSizes.
		descriptionField.setPreferredSize(new Dimension(200, descriptionField.getPreferredSize().height));
		GuiUtils.matchSizes(new JComponent[] { descriptionField, addressField, endPointField, userField, logOnTimeField });

		JButton ok = ComponentFactory.createButton(Res.getActionInfo(ResIDs.CONNECTION_PROPERTIES_OK_BUTTON_ACTION),(Action) null);
		// Making OK the default button lets Enter close the dialog.
		getRootPane().setDefaultButton(ok);

		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				// Hides the dialog without disposing of it here; this also ends the modal wait.
				setVisible(false);
			}
		});

		// Each setLabelFor lets the label's mnemonic move focus to its field.
		description.setLabelFor(descriptionField);
		address.setLabelFor(addressField);
		endpoint.setLabelFor(endPointField);
		user.setLabelFor(userField);
		logOnTime.setLabelFor(logOnTimeField);
		Box vbox = Box.createVerticalBox();
		vbox.add(createLabeledRow(description, descriptionField));
		vbox.add(Box.createVerticalStrut(6));
		vbox.add(createLabeledRow(address, addressField));
		vbox.add(Box.createVerticalStrut(6));
		vbox.add(createLabeledRow(endpoint, endPointField));
		vbox.add(Box.createVerticalStrut(6));
		vbox.add(createLabeledRow(user, userField));
		vbox.add(Box.createVerticalStrut(6));
		vbox.add(createLabeledRow(logOnTime, logOnTimeField));
		vbox.add(Box.createVerticalStrut(12));
		Box row = Box.createHorizontalBox();
		row.add(Box.createHorizontalGlue());
		row.add(ok);
		vbox.add(row);

		JPanel outer = new JPanel();
		outer.setLayout(new BorderLayout());
		outer.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		outer.add(vbox, BorderLayout.CENTER);
		getContentPane().add(outer, BorderLayout.CENTER);
	    }

		// Packing before placing means the final size is known when the dialog is centered on its
		// owner.
		pack();
		setLocationRelativeTo(owner);
	}


	/**
	 * Lays out a label, a 6-pixel gap and its field in one horizontal row.
	 */
	private Box createLabeledRow(Component label, Component field)
	{
		Box row = Box.createHorizontalBox();
		row.add(label);
		row.add(Box.createHorizontalStrut(6));
		row.add(field);
		return row;
	}
	
}

/*
 * Lets the user edit a view's configuration inside an OK/Cancel dialog. The constructor builds a
 * ViewConfigurationPanel seeded with the view's current configuration, gives it a titled etched
 * border and adds it as the dialog's content. getViewConfiguration then returns the configuration
 * the panel holds.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.gui.ViewConfigurationPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ViewConfigurationDialog extends OkCancelDialog {
	private ViewConfigurationPanel configurationPanel;

	/**
	 * Constructor for ViewConfigurationDialog.
	 * @param parent
	 * @param title
	 */
	public ViewConfigurationDialog(JFrame parent, String title, View view) {
		super(parent, title);
		configurationPanel =
			new ViewConfigurationPanel(view, false, view.getConfiguration());
		configurationPanel.setBorder(
			BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(),
					Res.getString(ResIDs.CONFIGURATION_TITLE_BORDER)));
		
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		// The panel sits in the center of a BorderLayout, so it takes all space the content panel
		// gets.
		contentPanel.add(configurationPanel, BorderLayout.CENTER);
		addContentPanel(contentPanel);
	}

	/**
	 * Method getViewConfiguration.
	 * @return ViewConfiguration
	 */
	public ViewConfiguration getViewConfiguration() {
		// Asks the panel on every call; this dialog keeps no copy of its own.
		return configurationPanel.getConfiguration();
	}

}

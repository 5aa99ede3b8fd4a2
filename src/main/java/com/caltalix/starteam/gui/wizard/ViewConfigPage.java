package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.gui.ViewConfigurationPanel;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 *  The View Configuration panel of the New View wizard.
 */

public class ViewConfigPage extends WizardPage
{
    private JDialog              owner;
	private View                 view;
	/**
	 * This field is set by createConfigPanel. The constructor's local configPanel is the titled
	 * wrapper panel and hides this field.
	 */
	private ViewConfigurationPanel configPanel;
    private final static String  VIEW_BASE_CONFIG_TITLE = "View Base Config";

    /**
     *  Construct a Configuration panel for the New View wizard.
     */
    public ViewConfigPage(JDialog owner, View view)
    {
       	super(VIEW_BASE_CONFIG_TITLE);

		// A missing owner is replaced by a fresh JDialog so the field is never null.
		if(owner == null)
		{
			this.owner = new JDialog();
		}
		else
		{
			this.owner = owner;
		}
		
		this.view = view;

		//Create the info message area
		JTextArea messageArea = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.NEW_VIEW_CAN_FLOAT_NOTE));
		messageArea.setBackground(getBackground());
		messageArea.setFont(getFont());
		
		// create another info area
		JTextArea infoArea2 = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.CONFIGURATION_ISOLATE_VIEW_NOTE));
		infoArea2.setBackground(getBackground());
		infoArea2.setFont(getFont());
		
		// create another info area
		JTextArea infoArea3 = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.FLOATING_CONFIGURATION_NOTE));
		infoArea3.setBackground(getBackground());
		infoArea3.setFont(getFont());
		
        // Create the config panel
        JPanel configPanel = createConfigPanel();

	    // add all the components into the panel...
		Container box = Box.createVerticalBox();
	    box.add(messageArea);
		box.add(Box.createVerticalStrut(6)); 
		box.add(infoArea2);
	    box.add(infoArea3);
		box.add(Box.createVerticalStrut(6)); 
	    box.add(configPanel);
	    box.add(Box.createVerticalGlue());

        // add the panel to the page
        add(box, BorderLayout.NORTH);
	}

    private JPanel createConfigPanel()
    {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		// The view must not be null; its current configuration is the starting value of the panel.
		configPanel = new ViewConfigurationPanel(view, false, view.getConfiguration());

		//set the floating string
		configPanel.setCurrentConfigText(Res.getString(ResIDs.FLOATING_CONFIGURATION));

		panel.add(configPanel, BorderLayout.CENTER);
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                         Res.getString(ResIDs.SPECIFY_CONFIGURATION)));

		return panel;
    }

    //========================================================================
    // Public interface
    //========================================================================

    /**
     *  Gets the ViewConfiguration that was created by the user.
     */
    public ViewConfiguration getViewConfiguration()
    {
		return configPanel.getConfiguration();
    }

    /**
     *  Called when this Wizard Page is shown.
	 * 
	 */
	public void activate()
	{
	    configPanel.requestFocus();
	    // Called after the focus request so the as-of choice is selected when the page appears.
	    configPanel.selectAsOf();
	}

    public boolean isComplete()
    {
		//always set this to true;
		return true;
    }

    public boolean validateInput()
    {
		return true;
    }
}

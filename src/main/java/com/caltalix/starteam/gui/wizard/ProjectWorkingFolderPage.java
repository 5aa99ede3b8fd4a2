/*
 * Collects the local working folder for a new project. The path field is filled at first with the
 * JVM's working directory. A Browse button opens a directory chooser that starts at the typed path
 * if it is a directory, or else at the shared `GuiUtils.USER_DIR`; a chosen folder is written back
 * to both the field and `USER_DIR`. `isComplete` needs only a path that is not blank.
 * `validateInput`, which shows dialogs, also requires an absolute path, and a path that does not
 * exist yet must be confirmed by the user.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 *  The WorkingFolder panel of the New Project Wizard.
 */
public class ProjectWorkingFolderPage extends WizardPage
{
	/**
	 * System property holding the JVM's current working directory, used as the starting path.
	 */
	private final static String   USER_DIR_KEY      = "user.dir";
	private final static String   TITLE             = "Project Working Folder";
	private final static String   EMPTY_TEXT        = "";
	
	private JDialog              owner;
	private JTextField           pathField;


	/**
	 *  Construct a WorkingFolder panel for the New Project wizard.
	 */
	public ProjectWorkingFolderPage(JDialog owner)
	{
		super(TITLE);

		// With a null owner a new, unshown dialog is used, so the warning dialogs in
		// `validateInput` still have a parent component.
		if(owner == null)
		{
			this.owner = new JDialog();
		}
		else
		{
			this.owner = owner;
		}
		
		// Create the info message label
		JLabel storeLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.STORE_WORKING_VERSION_LABEL_ACTION));
		Container container = Box.createHorizontalBox();
		container.add(storeLabel);
		container.add(Box.createHorizontalGlue());
		
		// label
		JLabel messageLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.DEFAULT_WORKING_FOLDER_LABEL_ACTION));
		Container labelContainer = Box.createHorizontalBox();
		labelContainer.add(messageLabel);
		labelContainer.add(Box.createHorizontalGlue());
		
		// The field starts out filled, so the page counts as complete before the user types
		// anything.
		pathField = GuiUtils.createFieldWithText(System.getProperty(USER_DIR_KEY));

		pathField.setEditable(true);
		pathField.setFont(getFont());

		// browse button
		AbstractButton browseButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.BROWSE_BUTTON_ACTION),
										                            (Action) null);
        browseButton.addActionListener(new ActionListener()
                                           {
                                               public void actionPerformed(ActionEvent ae)
                                               {
			                                       JFileChooser fileChooser = null;
			
												   // Text that is not an existing directory, such as a
												   // blank field or a file path, makes the chooser
												   // start at `GuiUtils.USER_DIR` instead.
												   if(new File(pathField.getText()).isDirectory())
												   {
		                                               fileChooser = new JFileChooser(pathField.getText());
												   }
												   else
												   {
													   fileChooser = new JFileChooser(GuiUtils.USER_DIR);
												   }
			
			                                       // Only directories can be picked, since the result
			                                       // is a working folder.
			                                       fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			                                       fileChooser.setApproveButtonText(Res.getString(ResIDs.OK));
			                                       fileChooser.setDialogTitle(Res.getString(ResIDs.SELECT_DIRECTORY_TITLE));
			
                                                   if(fileChooser.showDialog(ProjectWorkingFolderPage.this, Res.getString(ResIDs.OK)) == JFileChooser.APPROVE_OPTION)
                                                   {
				                                       pathField.setText(fileChooser.getSelectedFile().getPath());
														// Stores the chosen folder in the static `USER_DIR`,
														// so the next browse on any page that falls back to
														// it starts there.
														GuiUtils.USER_DIR = fileChooser.getSelectedFile().getPath();
                                                   }
                                               }
                                           });

        // add to panel, creating some spaces around the controls
        Container browseContainer = Box.createHorizontalBox();
        browseContainer.add(Box.createHorizontalGlue());
        browseContainer.add(browseButton);
		
        // add all of the labels, fields and buttons to a Box
        Container box = Box.createVerticalBox();
        box.add(container);
        box.add(Box.createVerticalStrut(12));  // spacer
		
        box.add(labelContainer);
        box.add(pathField);
        box.add(Box.createVerticalStrut(6));  // spacer
        box.add(browseContainer);
        box.add(Box.createVerticalGlue());
	
		// add the panel to the page
		add(box, BorderLayout.NORTH);
	}


    /**
     *  Returns the working folder path from the panel.
     */
    public String getPath()
    {
        // Surrounding whitespace is removed, so "  C:\\work " is returned as "C:\\work";
        // `isComplete` and `validateInput` both see the trimmed value.
        return pathField.getText().trim();
    }
	
	
	/**
	 *  Called when this Wizard Page is shown.  Gives the path field
	 *  the focus.
	 */
	public void activate()
	{
		pathField.requestFocus();
	}
	
	
	/**
     * Checks to see if local path has been filled in
     *
     * return false if the checks fails, true otherwise
     */
    public boolean isComplete()
    {
        // A field holding only spaces trims to empty and counts as incomplete.
        if(getPath().trim().equals(EMPTY_TEXT))
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    /**
     * Validates if a path entered is O.K.
     * @return TRUE if entry is o.k.
     */
    public boolean validateInput()
    {
        String filePath = getPath();
        File thePath = new File(filePath);

		// A relative path such as "work" is rejected with a warning, and focus goes back to the
		// field for correction.
		if(!thePath.isAbsolute())
        {
			JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf((Component) owner),
                                          Res.getString(ResIDs.WORKING_FOLDER_NOT_ABSOLUTE_ERROR_MSG),
										  ProductName.getProductName(),
                                          JOptionPane.WARNING_MESSAGE);
            pathField.requestFocus();
            return false;
        }

        if(!thePath.exists())
        {
            // The test is "not No", so both Yes and closing the dialog accept a missing folder.
            // This method only asks; it does not create the folder.
            boolean okToCreate = (JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf((Component) owner),
		                                                        Res.getString(ResIDs.WORKING_FOLDER_NON_EXISTANT_ERROR_MSG),
				                                                ProductName.getProductName(),
				                                                JOptionPane.YES_NO_OPTION,
				                                                JOptionPane.WARNING_MESSAGE) != JOptionPane.NO_OPTION);
            if(!okToCreate)
            {
                pathField.requestFocus();
                return false;
            }
        }

        // An absolute path that exists, or a missing one the user accepted, passes.
        return true;
    }


    /**
     * Lets a caller react to typing in the path field, for example to re-check `isComplete`.
     */
    public void addPathKeyListener(KeyListener kl)
    {
    	pathField.addKeyListener(kl);
    }
}

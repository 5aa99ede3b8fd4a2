package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 *  The WorkingFolder panel of the New View Wizard.
 */
public class ViewWorkingFolderPage extends WizardPage
{
	private final static String INITIALIZE_COMMAND = "initialize";
	private final static String TITLE              = "Working Folder";
	private final static String EMPTY_TEXT         = "";
	
	/**
	 * When true, validateInput returns right after the absolute-path and existence checks and
	 * never compares the path with the root folder's path.
	 */
	private boolean skipParentCheck = false;
	
	private JDialog     owner;
	private View        view;
	private Folder      rootFolder;
	private JTextField  pathField;
	
	private ActionListener actionListener = null;
	
	
	/**
	 *  Construct a WorkingFolder panel for the New View wizard.
	 */
	public ViewWorkingFolderPage(JDialog owner, View view)
	{
		super(TITLE);

		// A missing owner is replaced by a fresh JDialog so the warning dialogs in validateInput
		// always have a component to be parented to.
		if(owner == null)
		{
			this.owner = new JDialog();
		}
		else
		{
			this.owner = owner;
		}
		
		this.view = view;
		// The view must not be null. Its root folder's path both pre-fills the field and is what
		// validateInput compares against, unless setRootFolder later replaces it.
		this.rootFolder = view.getRootFolder();
		
		//Create the info message area
		JTextArea messageArea = GuiUtils.createReadOnlyTextArea(Res.getString(ResIDs.SELECT_WORKING_FOLDER_NOTE));

		messageArea.setBackground(getBackground());
		messageArea.setFont(getFont());
		
		// Create the path UI elements
		JLabel pathLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.VIEW_WORKING_FOLDER_LABEL_ACTION));
		Container labelContainer = Box.createHorizontalBox();
		labelContainer.add(pathLabel);
		labelContainer.add(Box.createHorizontalGlue());
		
		pathField = GuiUtils.createField();

		pathField.setEditable(true);
		pathField.setFont(getFont());
        pathField.setText(rootFolder.getPath());
		pathLabel.setLabelFor(pathField);
		
		AbstractButton browseButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.BROWSE_BUTTON_ACTION),
										                            (Action) null);
        browseButton.addActionListener(new ActionListener()
                                           {
                                               public void actionPerformed(ActionEvent ae)
                                               {
			                                       JFileChooser fileChooser = null;

												   // The chooser opens at the typed path only if that
												   // is an existing directory. Otherwise it falls back
												   // to the shared GuiUtils.USER_DIR.
												   if(new File(pathField.getText()).isDirectory())
												   {
		                                               fileChooser = new JFileChooser(pathField.getText());
												   }
												   else
												   {
													   fileChooser = new JFileChooser(GuiUtils.USER_DIR);
												   }

			                                       fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			                                       fileChooser.setApproveButtonText(Res.getString(ResIDs.OK));
			                                       fileChooser.setDialogTitle(Res.getString(ResIDs.SELECT_DIRECTORY_TITLE));

                                                   if(fileChooser.showDialog(ViewWorkingFolderPage.this, Res.getString(ResIDs.OK)) ==
						                                                                         JFileChooser.APPROVE_OPTION)
                                                   {
				                                       pathField.setText(fileChooser.getSelectedFile().getPath());
														// GuiUtils.USER_DIR is static and shared, so the
														// chosen directory becomes the starting point for
														// later Browse dialogs on this and other wizard
														// pages.
														GuiUtils.USER_DIR = fileChooser.getSelectedFile().getPath();
                                                   }
                                               }
                                           });
		
        // add to panel, creating some spaces around the controls
        Container browseButtonContainer = Box.createHorizontalBox();
        browseButtonContainer.add(Box.createHorizontalGlue());
        browseButtonContainer.add(browseButton);
		
        // add all of the labels, fields and buttons to a Box
        Container pathBox = Box.createVerticalBox();
        pathBox.add(labelContainer);
        pathBox.add(pathField);
        pathBox.add(Box.createVerticalStrut(6));
        pathBox.add(browseButtonContainer);

		// add all the components into the panel...
		Container box = Box.createVerticalBox();
		box.add(messageArea);
		box.add(Box.createVerticalStrut(12));
		box.add(pathBox);
		box.add(Box.createVerticalGlue());

		// add the panel to the page
		add(box, BorderLayout.NORTH);
	}

	
    /**
     *  Returns the working folder path entered by the user.
     */
    public String getPath()
    {
        // Leading and trailing whitespace is dropped, so the value handed to callers and checked
        // by validateInput is the trimmed text.
        return pathField.getText().trim();
    }
	
	
	/**
	 *  Sets the path in the path box.
	 */  
	public void setPath(String path)
	{
		pathField.setText(path);
	}


	/**
	 *  Set the rootFolder that the wizard is going to use as the parent when
	 *  the new view is created.
	 */ 
    public void setRootFolder(Folder rootFolder)
    {
        // Only affects the parent-folder comparison in validateInput; the text already shown in
        // the path field is left as it was.
        this.rootFolder = rootFolder;
    }
	
	
	/**
	 *  Set to true to skip the parent-folder check.
	 */ 
	public void setSkipParentCheck(boolean skipParentCheck)
	{
		this.skipParentCheck = skipParentCheck;    
	}
	
	
	/**
	 *  Sets the ActionListener that will be notified when this wizard page is
	 *  activated.  An ActionEvent with command "initialize" is fired when the
	 *  page is activated.
	 */
	public void setActionListener(ActionListener listener)
	{
		actionListener = listener;
	}
	
	
	/**
	 *  Called when this Wizard Page is shown.
	 * 
	 *  Tells the ActionListener that the page has been activated.
	 *  The actionPerformed method for the listener is called with an
	 *  ActionEvent with command "initialize".
	 */
	public void activate()
	{
		if(actionListener != null)
		{
			// The listener runs before focus is requested, so it can still change the field (for
			// example through setPath) when the page is shown.
			actionListener.actionPerformed(new ActionEvent(this, 0, INITIALIZE_COMMAND));
		}
		pathField.requestFocus();
	}


    /**
     * Checks to see if the user entered a path
     *
     * @return false if textfield is empty, true otherwise
     */
    public boolean isComplete()
    {
        // A path of only spaces counts as empty, which keeps the Next button disabled.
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
            // Any answer other than No, including closing the dialog, lets validation continue
            // past this check.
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
		
		// The parent-folder check is only reached after the path has passed the absolute and
		// existence checks.
		if(skipParentCheck)
		{
			return true;
		}
		
		// let them know they've selected their parent view's working folder...
		if(rootFolder.getPath().toLowerCase().equals(pathField.getText().trim().toLowerCase()))
        {
            boolean isOK = (JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf((Component) owner),
						                                  Res.getString(ResIDs.WORKING_FOLDER_SAME_AS_PARENT_VIEW_ERROR_MSG),
						                                  ProductName.getProductName(),
						                                  JOptionPane.YES_NO_OPTION,
						                                  JOptionPane.WARNING_MESSAGE) != JOptionPane.NO_OPTION);
            if(!isOK)
            {
                pathField.requestFocus();
                return false;
            }
        }

        return true;
    }
}

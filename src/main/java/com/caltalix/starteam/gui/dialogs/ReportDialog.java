/*
 * Builds a dialog in which the user picks a report template group, a scope (the current selection
 * or everything), an output HTML file and a title, then confirms or cancels. The constructors and
 * create all route to initialize, which stores the arguments and assembles the list, scope, button
 * and output panels. The output panel proposes a fresh file name in the configured report folder
 * or the system temp directory. Generate runs validateOutputPath and only then sets confirmed and
 * hides the dialog, while closing and Cancel clear the flag. Callers read wasConfirmed and the
 * getters once the dialog is hidden.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.gui.Log;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.ReportTemplateLoader;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.TextWidths;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * The Reports Dialog class allows the user to create Reports.
 */
public class ReportDialog extends DisposingDialog
{
	private static final String EXTENSION_HTML = ".html";
	private static final String TEMP_DIR_PROPERTY = "java.io.tmpdir";
	private static final String EMPTY = "";
	private static final String REPORT_FILE_PREFIX = "STReport";
	/**
	 * Used only to centre the dialog after packing.
	 */
	private Window owner;
	/**
	 * Result flag read through wasConfirmed; only the Generate handler sets it true, after
	 * validation, while Cancel and closing the window set it false.
	 */
	boolean confirmed = false;

	/**
	 * Passed to ReportTemplateLoader.getGroupNames to fill the report list.
	 */
	private String reportLocation;
	/**
	 * Decides whether the current-selection radio starts selected or is disabled.
	 */
	private boolean hasSelection;

	// Scope
	private JRadioButton selectAllRadio;
	// Output File
	JTextField outputField;
	// Title
	private JTextField titleField;
	/**
	 * Holds either the template group names or a single placeholder entry when none were found;
	 * the Generate handler tells them apart by comparing with that placeholder text.
	 */
	private JList reportList;
	JButton generateButton;
    /**
     * Supplies candidate numbers for createTempFile; created in initialize before the output panel
     * needs it.
     */
    private Random random;

	/**
	 * public constructor
	 *
	 * @params frame java.awt.Frame, parent frame
	 * @params reportLocation String, the location to use for reports
	 * @params hasSelection boolean, true to enable the current selection button
	 */
	public ReportDialog(Frame frame, String reportLocation, boolean hasSelection)
	{
		super(frame, "", true);
		this.setTitle(Res.getString(ResIDs.REPORTS_DIALOG_TITLE));
		initialize(frame, reportLocation, hasSelection);
	}

	/**
	 * public constructor
	 *
	 * @params dialog java.awt.Dialog, parent dialog
	 * @params reportLocation String, the location to use for reports
	 * @params hasSelection boolean, true to enable the current selection button
	 */
	public ReportDialog(Dialog dialog, String reportLocation, boolean hasSelection)
	{
		super(dialog, "", true);
		this.setTitle(Res.getString(ResIDs.REPORTS_DIALOG_TITLE));
		initialize(dialog, reportLocation, hasSelection);
	}

	/**
	 * ReportDialog factory method
	 *
	 * @params comp java.awt.Component, parent component
	 * @params reportLocation String, the location to use for reports
	 * @params hasSelection boolean, true to enable the current selection button
	 */
	public static ReportDialog create(Component comp, String reportLocation, boolean hasSelection)
	{
		// The owner window decides which constructor runs: a Frame or a Dialog becomes the owner,
		// and anything else, or no window at all, gives a dialog with a null Frame owner.
		Window win = GuiUtils.getWindow(comp);
		if (win == null)
			return new ReportDialog((Frame)null, reportLocation, hasSelection);
		else if (win instanceof Frame)
			return new ReportDialog((Frame)win, reportLocation, hasSelection);
		else if (win instanceof Dialog)
			return new ReportDialog((Dialog)win, reportLocation, hasSelection);
		else return new ReportDialog((Frame)null, reportLocation, hasSelection);
	}

	/**
	 * Primary intialization.
	 *
	 * @params owner Window
	 * @params reportLocation String
	 * @params hasSelection boolean
	 */
	private void initialize(Window owner, String reportLocation, boolean hasSelection)
	{
		this.owner = owner;
		this.reportLocation = reportLocation;
		this.hasSelection = hasSelection;
		// This must come before createOutputPanel runs below, because that method calls
		// createTempFile, which uses random.
		this.random = new Random();

		// Closing the window cancels the dialog
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				confirmed = false;
				setVisible(false);
			}
		});

		Container pane = getContentPane();
		pane.setLayout(new BorderLayout());

		JPanel mainPanel = new JPanel();
		JPanel reportListPanel = createReportListPanel();
		JPanel outputPanel = createOutputPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		mainPanel.add(reportListPanel, BorderLayout.CENTER);
		mainPanel.add(outputPanel, BorderLayout.SOUTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// generateButton is only assigned while createReportListPanel builds the button panel, so
		// this has to follow the panel construction; pressing Enter then triggers Generate.
		getRootPane().setDefaultButton(generateButton);
		pack();
		setLocationRelativeTo(this.owner);
	}

	/**
	 * Create panel for report selections
	 */
	private JPanel createReportListPanel()
	{
		JPanel reportListPanel = new JPanel();
		reportListPanel.setLayout(new BorderLayout());

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());

		JLabel availableReportsLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.REPORTS_AVAILABLE_REPORTS_LABEL_ACTION));

		// Create list of available reports
		ReportTemplateLoader loader = ReportTemplateLoader.createDefault();
		String[] groupNames = loader.getGroupNames(reportLocation);
		// A null or empty result is replaced by a one-entry placeholder, so the list is never
		// empty and index 0 can always be selected.
		if ((groupNames == null) || (groupNames.length==0))
			groupNames = new String[] {Res.getString(ResIDs.NO_REPORTS_AVAILABLE_TEXT)};
		reportList = new JList(groupNames);
		reportList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		reportList.setSelectedIndex(0);
		availableReportsLabel.setLabelFor(reportList);

		JComponent reportListPane = new JScrollPane(reportList);
		reportListPane.setBorder(BorderFactory.createLoweredBevelBorder());
		// Keeps the list's own preferred height but fixes its width at 200 pixels.
		reportListPane.setPreferredSize(new Dimension(200, reportListPane.getPreferredSize().height));

		leftPanel.add(availableReportsLabel, BorderLayout.NORTH);
		leftPanel.add(reportListPane, BorderLayout.CENTER);

		Box rightPanel = Box.createVerticalBox();
		JPanel topRightPanel = new JPanel();
		Box generateButtonPanel = createButtonPanel();
		JPanel scopePanel = createScopePanel();
		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalStrut(6));
		box.add(scopePanel);
		box.add(Box.createHorizontalStrut(6));
		topRightPanel.add(box, BorderLayout.CENTER);
		topRightPanel.add(generateButtonPanel, BorderLayout.EAST);

		rightPanel.add(topRightPanel);
		rightPanel.add(Box.createVerticalGlue());

		reportListPanel.add(leftPanel, BorderLayout.CENTER);
		reportListPanel.add(rightPanel, BorderLayout.EAST);

		return reportListPanel;
	}

	/**
	 * Creates the output panel
	 */
	private JPanel createOutputPanel()
	{
		JPanel outerOutputPanel = new JPanel();
		outerOutputPanel.setLayout(new BorderLayout());

		JPanel outputPanel = new JPanel();
		outputPanel.setLayout(new BorderLayout());
		JLabel outputFileNameLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.REPORT_OUTPUT_FILE_NAME_LABEL_ACTION));
		Box box = Box.createHorizontalBox();
		outputField = new JTextField();
		outputFileNameLabel.setLabelFor(outputField);
		// Generate is enabled only while the field is non-empty, checked again on each key
		// release; text set from code, such as the initial name or a Browse choice, does not pass
		// through this check.
		outputField.addKeyListener(new KeyAdapter()
		{
		    public void keyReleased(KeyEvent kev)
		    {
		        if (outputField.getText().equals(EMPTY))
		            generateButton.setEnabled(false);
		        else
		            generateButton.setEnabled(true);
		    }
		});
		String tempDir = "";
		try
		{
	        // The configured report folder wins; an IOException is ignored and leaves tempDir
	        // empty, so the system temp directory is used instead.
	        tempDir = StarTeamClientOptions.getDefault().getOption("Workspace::Report Output Path", EMPTY);
	    }
	    catch (IOException ex)
	    {
	    }

        if (tempDir.equals(EMPTY))
		    tempDir = System.getProperty(TEMP_DIR_PROPERTY);
        try
        {
            // If this throws, the field stays empty and only a log entry is written.
            final String tempFile = createTempFile(REPORT_FILE_PREFIX, EXTENSION_HTML, tempDir);
            outputField.setText(tempFile);
        }
        catch (IOException iex)
        {
            Log.error("Error creating temp file");
        }
		JButton browseButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.BROWSE_ABBREV_BUTTON_ACTION),(Action) null);
		// The width is the button text's width plus 10 pixels, and the height matches the text
		// field so the two line up.
		browseButton.setPreferredSize(new Dimension(TextWidths.getTextWidth(browseButton.getText(), browseButton.getFont()) + 10, outputField.getPreferredSize().height));
		browseButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						chooseOutputFile();
					}
				});
		box.add(outputField);
		box.add(Box.createHorizontalStrut(6));
		box.add(browseButton);
		outputPanel.add(outputFileNameLabel, BorderLayout.NORTH);
		outputPanel.add(box, BorderLayout.CENTER);
		Box tempBox = Box.createVerticalBox();
		tempBox.add(Box.createVerticalStrut(6));
		tempBox.add(outputPanel);
		tempBox.add(Box.createVerticalStrut(6));

		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new BorderLayout());
		JLabel reportTitleLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.REPORT_TITLE_LABEL_ACTION));
		titleField = new JTextField();
		reportTitleLabel.setLabelFor(titleField);
		titlePanel.add(reportTitleLabel, BorderLayout.NORTH);
		titlePanel.add(titleField, BorderLayout.CENTER);

		outerOutputPanel.add(tempBox, BorderLayout.CENTER);
		outerOutputPanel.add(titlePanel, BorderLayout.SOUTH);

		return outerOutputPanel;
	}

	/**
	 * Create panel containing Generate and Cancel buttons
	 */
	private Box createButtonPanel()
	{
		Box box = Box.createVerticalBox();
		generateButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.REPORTS_DIALOG_GENERATE_BUTTON_ACTION),(Action) null);
		generateButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// Checks run in order: no selection, then the placeholder entry, then the
					// output path. Only a path that passes validateOutputPath confirms and hides
					// the dialog; every other branch leaves it open.
					if (reportList.getSelectedValue() == null)
						showError(Res.getString(ResIDs.NO_TEMPLATE_SELECTED_ERROR_MSG));
					else if (reportList.getSelectedValue().equals(Res.getString(ResIDs.NO_REPORTS_AVAILABLE_TEXT)))
						showError(Res.getString(ResIDs.NO_REPORTS_AVAILABLE_ERROR_MSG));
					else if (validateOutputPath(outputField.getText()))
					{
						confirmed = true;
						setVisible(false);
					}

				}
		});
		AbstractButton cancelButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.CANCEL_BUTTON_ACTION), (Action) null);
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				confirmed = false;
				setVisible(false);
			}
		});

		JComponent[] buttons = new JComponent[2];
		buttons[0] = generateButton;
		buttons[1] = cancelButton;
		// Gives Generate and Cancel the same size.
		GuiUtils.matchSizes(buttons);

		box.add(Box.createVerticalGlue());
		box.add(generateButton);
		box.add(Box.createVerticalStrut(6));
		box.add(cancelButton);
		box.add(Box.createVerticalGlue());

		return box;
	}

	/**
	 * Create panel with scope selections (all or current)
	 */
	private JPanel createScopePanel()
	{
		JPanel outerScopePanel = new JPanel();
		outerScopePanel.setLayout(new BorderLayout());
		outerScopePanel.setBorder(BorderFactory.createTitledBorder(Res.getString(ResIDs.CREATE_REPORT_FOR_TITLE_BORDER)));

		ButtonGroup scopeGroup = new ButtonGroup();
		JRadioButton selectionRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.REPORTS_DIALOG_CURRENT_SELECTION_RADIO_ACTION), null);
		selectAllRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.REPORTS_DIALOG_SELECT_ALL_RADIO_ACTION), null);
		// Without a selection, the current-selection choice is disabled and select-all is
		// preselected, so isSelectAll returns true.
		if (hasSelection)
			selectionRadio.setSelected(true);
		else
		{
			selectionRadio.setEnabled(false);
			selectAllRadio.setSelected(true);
		}

		scopeGroup.add(selectionRadio);
		scopeGroup.add(selectAllRadio);

		Box selectionPanel = Box.createHorizontalBox();
		selectionPanel.add(Box.createHorizontalStrut(6));
		selectionPanel.add(selectionRadio);
		selectionPanel.add(Box.createHorizontalStrut(6));

		Box selectAllPanel = Box.createHorizontalBox();
		selectAllPanel.add(Box.createHorizontalStrut(6));
		selectAllPanel.add(selectAllRadio);
		selectAllPanel.add(Box.createHorizontalStrut(6));

		outerScopePanel.add(selectionPanel, BorderLayout.CENTER);
		outerScopePanel.add(selectAllPanel, BorderLayout.SOUTH);

		return outerScopePanel;
	}

    /**
     * Create temp File under a specific directory
     */
    private String createTempFile(String prefix,
                                  String extension,
                                  String tempDirPath)
    throws IOException
    {
        while (true)
        {
            File tmp = null;
            // Masking to 16 bits and adding 1 gives a number from 1 to 65536. For example,
            // nextInt() of -7 masks to 65529, which gives STReport65530.html. The loop retries
            // until it finds a name not yet present in the directory and returns that name's
            // canonical path without creating the file.
            int ran = random.nextInt() & 0xFFFF;
            ran += 1;
            String definiteName = prefix + Integer.toString(ran) + extension;
            tmp = new File(tempDirPath, definiteName);
            if (!tmp.exists())
                return tmp.getCanonicalPath();
        }
    }

	/**
	 * Display the file chooser and set the text of the output file name text
	 * field to the chosen file
	 */
	private void chooseOutputFile()
	{
		JFileChooser fileChooser = null;

		//
		// Start at the current output file if it exists, else at the last used path
		//

		if ((new File(outputField.getText())).exists())
			fileChooser = new JFileChooser(outputField.getText());
		else
			fileChooser = new JFileChooser(GuiUtils.USER_DIR);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setDialogTitle(Res.getString(ResIDs.FILE_CHOOSER_SELECT_FILE));
		// Only an approved choice changes the field and updates GuiUtils.USER_DIR; cancelling
		// leaves both as they were.
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			outputField.setText(fileChooser.getSelectedFile().getAbsolutePath());
			// Save path for next use
			GuiUtils.USER_DIR = fileChooser.getSelectedFile().getAbsolutePath();
		}
	}

	/**
	 * Check if the file path is valid.<br><br>
	 * If there is a problem resolving path, or the path is a directory, an
	 * error will be shown and false will be returned.<br>
	 * If the file already exists, the user will be prompted about overwriting
	 * the file and the reply will be returned.<br>
	 * If the file's parent does not exist, the user will be prompted about
	 * creating the folder and the reply will be returned.
	 */
	public boolean validateOutputPath(String filePath)
	{
		File file = new File(filePath);
		File fileParent = null;
		try
		{
			// The canonical path is computed only to see whether the path resolves; the result
			// itself is discarded.
			file.getCanonicalPath();
		}
		catch (java.io.IOException ex)
		{
			showError(Res.getString(ResIDs.INVALID_FILE_PATH_ERROR_MSG));
			return false;
		}
		// An existing file ends validation with the overwrite answer, so its parent folder is not
		// checked.
		if (file.isDirectory())
		{
			showError(Res.getString(ResIDs.INVALID_FILE_PATH_ERROR_MSG));
			return false;
		}
		else if (file.exists())
			return confirm(Res.getString(ResIDs.REPORT_EXISTS_CONFIRM_MSG));
		// A bare file name has no parent, so getParent returns null and the path is accepted as it
		// is.
		String p = file.getParent();
		if (p != null)
			fileParent = new File(p);
		if ((fileParent != null) && !fileParent.exists())
		{
			// The missing folder is created, together with all its ancestors, only when the user
			// agrees; declining returns false and keeps the dialog open.
			boolean ret = confirm(Res.formatKey(ResIDs.CREATE_FOLDER_CONFIRM_MSG, new Object[]{fileParent.getAbsolutePath()}));
			if (ret)
			{
				fileParent.mkdirs();
				return true;
			}
			return false;
		}
		return true;
	}
	/**
	 * Shows an error message
	 */
	public void showError(String msg)
	{
		JOptionPane.showMessageDialog(this, msg, ProductName.getProductName(), JOptionPane.ERROR_MESSAGE);
	}
	/**
	 * Asks for confirmation and returns the response
	 */
	public boolean confirm(String msg)
	{
		Object[] options = {Res.getString(ResIDs.OPTION_DIALOG_YES_OPTION), Res.getString(ResIDs.OPTION_DIALOG_NO_OPTION)};
		// showOptionDialog returns the index of the chosen option, so Yes at index 0 equals
		// YES_OPTION (0). No gives 1 and closing the box gives CLOSED_OPTION (-1), and both count
		// as no.
		int answer = JOptionPane.showOptionDialog(this,
				msg,
				ProductName.getProductName(),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[0]);
		if (answer == JOptionPane.YES_OPTION)
			return true;
		else
			return false;
	}

	public String getOutputPath()
	{
		return outputField.getText();
	}

	public String getSelectedReport()
	{
		// Can be null or the placeholder text while the dialog is open; after a confirmed close it
		// is a real group name, because Generate rejects both of those cases.
		return (String)reportList.getSelectedValue();
	}

	public String getReportTitle()
	{
		return titleField.getText();
	}

	public boolean isSelectAll()
	{
		// True means every item is in scope rather than only the current selection.
		return selectAllRadio.isSelected();
	}

	public boolean wasConfirmed()
	{
	    return confirmed;
	}
}

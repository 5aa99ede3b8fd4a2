/*
 * Builds a Swing options page for working-file settings and converts between the string flags its
 * caller passes in and the state of its check boxes, radio buttons and text fields. The
 * constructor first calls the create...Panel methods, which assign the component fields, then
 * sizes and stacks the subpanels and seeds each component from its string arguments. After that
 * the panel listens to its own check boxes through stateChanged, which enables or disables the
 * line-ending radios, the alternate-application fields and browse buttons, and the merge pop-up
 * radios. The getters turn the components back into strings, and validateInput checks the three
 * alternate-application paths, showing warning dialogs as it goes. The browse buttons share the
 * static GuiUtils.USER_DIR as their fallback start folder and update it after each pick.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.ConfigFiles;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.ClientSettings;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ActionCheckBox;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.RadioFlagButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class defines a panel used for the working file options page.
 */
public class WorkingFileOptionsPanel extends JPanel implements ChangeListener {
	/**
	 * Line-ending tokens that getEolValue returns in upper case. The constructor lower-cases its
	 * eolValue argument and compares it with the lower-case tokens below, so input is matched
	 * without regard to case.
	 */
	private static final String CR_TOKEN = "CR";
	private static final String CRLF_TOKEN = "CRLF";
	private static final String LF_TOKEN = "LF";
	private static final String CRLF_LOWER_TOKEN = "crlf";
	private static final String LF_LOWER_TOKEN = "lf";
	private static final String CR_LOWER_TOKEN = "cr";
	/**
	 * Flag strings. The constructor treats any value other than "0" as checked, and uses "1" and
	 * "2" to choose between the central and per-folder status locations.
	 */
	private static final String VALUE_TWO = "2";
	private static final String VALUE_ONE = "1";
	private static final String VALUE_ZERO = "0";
	/**
	 * Initial text of the alternate-application fields, and the value validateInput compares the
	 * trimmed paths against to detect a blank entry.
	 */
	private static final String EMPTY = "";

	// 
	// Checksums
	//
	private ActionCheckBox checksumsBox;
	/**
	 * Laid out under the general options border. checksumsBox is created next to it but is never
	 * put in a container, yet it still receives the constructor's value and returns it through
	 * getChecksums.
	 */
	private ActionCheckBox autoDetectBox;

	// 
	// Checkout
	//
	private ActionCheckBox lastModBox;
	private ActionCheckBox slowOptBox;

	// 
	// Locking
	//
	private ActionCheckBox exclusiveLockBox;
	/**
	 * The four locking boxes are independent of each other; nothing in this panel makes one
	 * exclude another.
	 */
	private ActionCheckBox clearLocksBox;
	private ActionCheckBox nonExclusiveBox;
	private ActionCheckBox readOnlyBox;

	// 
	// Merging
	//
	private RadioFlagButton alwaysPopUpRadio;
	/**
	 * Shares a ButtonGroup with alwaysPopUpRadio. Only alwaysPopUpRadio is read back, through
	 * getAlwaysPopUp. stateChanged disables both radios while mergeUtilityBox is checked.
	 */
	private RadioFlagButton popUpMergeRadio;

	// 
	// Use alternate application
	//
	private ActionCheckBox editorBox;
	/**
	 * Each of the three alternate-application boxes controls its own path field, options field and
	 * browse button through stateChanged.
	 */
	private ActionCheckBox mergeUtilityBox;
	private ActionCheckBox comparisonUtilityBox;
	/**
	 * These path and options fields start disabled, read-only and painted with the panel
	 * background. stateChanged makes them editable and white while their box is checked.
	 */
	private JTextField editorPathField;
	private JTextField editorOptionsField;
	private JTextField mergePathField;
	private JTextField mergeOptionsField;
	private JTextField comparePathField;
	private JTextField compareOptionsField;
	/**
	 * Created in createRepositoryPanel, and openWithField is created there too, even though
	 * openWithField is shown in the open-with panel. createRepositoryPanel therefore has to run
	 * before createOpenWithPanel places that field.
	 */
	private JTextField centralPathField;
	private JTextField openWithField;

	// Browse buttons
	private JButton browseEditorButton;
	/**
	 * Unlike the repository and open-with browse buttons, these are kept as fields because
	 * stateChanged switches their enabled state.
	 */
	private JButton browseMergeButton;
	private JButton browseCompareButton;

	//
	// EOL specific options
	//
	private ActionCheckBox eolCheckoutBox;
	/**
	 * eolCheckoutBox enables and disables the three line-ending radios. eolAddBox has no dependent
	 * components.
	 */
	private ActionCheckBox eolAddBox;
	/**
	 * One of these radios is selected only when the constructor's eolValue matched a token.
	 * Otherwise getEolValue falls back to CRLF.
	 */
	private JRadioButton eolWindowsRadio;
	private JRadioButton eolUnixRadio;
	private JRadioButton eolMacRadio;

	/**
	 * The two radios are grouped. The constructor selects centralRadio for "1" and perFolderRadio
	 * for "2", and selects neither for any other value.
	 */
	private JRadioButton centralRadio;
	private JRadioButton perFolderRadio;

	/**
	 * Constructor for WorkingFileOptionsPanel.
	 */
	public WorkingFileOptionsPanel(String checksums, String autoDetect, String lastModification, String optimizeForSlow,
			String exclusiveLocks, String clearLocks, String nonExclusiveLocks, String readOnly, String alwaysPopUp,
			String editorEnabled, String editorPath, String editorOptions, String mergeEnabled, String mergePath,
			String mergeOptions, String comparisonEnabled, String comparePath, String compareOptions, String eolAdd,
			String eolCheckout, String eolValue, String centralValue, String centralPath, String openWith) {

		this.setLayout(new BorderLayout());

		// 
		// Create the subpanels
		//
		Container colOne = Box.createVerticalBox();

		// These calls assign the component fields that the code below reads, so they must come
		// first. createRepositoryPanel creates openWithField, and createOpenWithPanel adds that
		// field to its box, so the two calls must stay in this order.
		JComponent checksumsPanel = createChecksumPanel();
		JComponent checkOutPanel = createCheckOutPanel();
		JComponent lockingPanel = createLockingPanel();
		JComponent mergingPanel = createMergingPanel();
		JPanel eolPanel = createEolPanel();
		JPanel repositoryPanel = createRepositoryPanel();
		JPanel launchPanel = createOpenWithPanel();

		// The merging panel takes the checkout panel's width but is capped at its own minimum
		// height. BoxLayout does not grow a component past its maximum size, so this panel keeps a
		// compact height inside row4 above the EOL panel.
		mergingPanel.setMaximumSize(new Dimension(checkOutPanel.getMaximumSize().width, mergingPanel
				.getMinimumSize().height));
		mergingPanel.setPreferredSize(new Dimension(checkOutPanel.getPreferredSize().width, mergingPanel
				.getMinimumSize().height));
		// The locking panel's preferred width is taken from the checksum panel. That panel is
		// built but never added, so only its size is used.
		lockingPanel.setPreferredSize(new Dimension(checksumsPanel.getPreferredSize().width, lockingPanel
				.getPreferredSize().height));

		// Must run before the sizing block below, because that block reads the text fields this
		// call creates.
		JPanel alternateAppPanel = createAlternateAppPanel();

		// Every text field is given the editor options field's preferred height as both its
		// preferred and its maximum height. The horizontal boxes can still widen the fields, but
		// cannot make them taller than one line.
		editorOptionsField.setMaximumSize(new Dimension(editorOptionsField.getMaximumSize().width, editorOptionsField
				.getPreferredSize().height));

		editorPathField.setPreferredSize(new Dimension(editorPathField.getPreferredSize().width, editorOptionsField
				.getPreferredSize().height));
		editorPathField.setMaximumSize(new Dimension(editorPathField.getMaximumSize().width, editorOptionsField
				.getPreferredSize().height));
		mergePathField.setPreferredSize(new Dimension(mergePathField.getPreferredSize().width, editorOptionsField
				.getPreferredSize().height));
		mergePathField.setMaximumSize(new Dimension(mergePathField.getMaximumSize().width, editorOptionsField
				.getPreferredSize().height));

		mergeOptionsField.setPreferredSize(new Dimension(mergeOptionsField.getPreferredSize().width, editorOptionsField
				.getPreferredSize().height));
		mergeOptionsField.setMaximumSize(new Dimension(mergeOptionsField.getMaximumSize().width, editorOptionsField
				.getPreferredSize().height));

		comparePathField.setPreferredSize(new Dimension(comparePathField.getPreferredSize().width, editorOptionsField
				.getPreferredSize().height));
		comparePathField.setMaximumSize(new Dimension(comparePathField.getMaximumSize().width, editorOptionsField
				.getPreferredSize().height));

		compareOptionsField.setPreferredSize(new Dimension(compareOptionsField.getPreferredSize().width,
				editorOptionsField.getPreferredSize().height));
		compareOptionsField.setMaximumSize(new Dimension(compareOptionsField.getMaximumSize().width, editorOptionsField
				.getPreferredSize().height));

		centralPathField.setPreferredSize(new Dimension(centralPathField.getPreferredSize().width, editorOptionsField
				.getPreferredSize().height));
		centralPathField.setMaximumSize(new Dimension(centralPathField.getMaximumSize().width, editorOptionsField
				.getPreferredSize().height));

		openWithField.setPreferredSize(new Dimension(openWithField.getPreferredSize().width, editorOptionsField
				.getPreferredSize().height));
		openWithField.setMaximumSize(new Dimension(openWithField.getMaximumSize().width, editorOptionsField
				.getPreferredSize().height));

		// The layout is the checkout panel on its own row, then the locking panel beside a
		// vertical stack of merging over EOL, then repository, the optional open-with panel and
		// the alternate applications. All of these sit in one vertical box placed at NORTH.
		Container row1 = Box.createHorizontalBox();
		row1.add(checkOutPanel);

		Container row2 = Box.createHorizontalBox();
		row2.add(lockingPanel);

		Container row4 = Box.createVerticalBox();
		row4.add(mergingPanel);
		row4.add(eolPanel);

		row2.add(row4);

		colOne.add(row1);
		colOne.add(row2);
		colOne.add(repositoryPanel);

		// The launch panel and openWithField are always built and seeded, so getOpenWithPath
		// returns the value passed in even when this panel is hidden.
		if (!ClientSettings.isOpenWithHidden())
			colOne.add(launchPanel);

		colOne.add(alternateAppPanel);

		//
		// Set the initial values in each of the panel components
		//
		openWithField.setText(openWith);
		centralPathField.setText(centralPath);

		// Example: centralValue "3" matches neither test, so both radios are left unselected, and
		// getCentralValue would then report "2".
		centralRadio.setSelected(centralValue.equals(VALUE_ONE));
		perFolderRadio.setSelected(centralValue.equals(VALUE_TWO));

		// Each flag checks its box unless it equals "0", so "1", "2" and "yes" all check it. A
		// null argument throws NullPointerException here, because equals is called on the
		// argument.
		checksumsBox.setSelected(!checksums.equals(VALUE_ZERO));
		autoDetectBox.setSelected(!autoDetect.equals(VALUE_ZERO));

		lastModBox.setSelected(!lastModification.equals(VALUE_ZERO));
		slowOptBox.setSelected(!optimizeForSlow.equals(VALUE_ZERO));

		exclusiveLockBox.setSelected(!exclusiveLocks.equals(VALUE_ZERO));
		clearLocksBox.setSelected(!clearLocks.equals(VALUE_ZERO));
		nonExclusiveBox.setSelected(!nonExclusiveLocks.equals(VALUE_ZERO));
		readOnlyBox.setSelected(!readOnly.equals(VALUE_ZERO));

		// The pair is set explicitly. "0" selects popUpMergeRadio and any other value selects
		// alwaysPopUpRadio.
		alwaysPopUpRadio.setSelected(!alwaysPopUp.equals(VALUE_ZERO));
		popUpMergeRadio.setSelected(!alwaysPopUpRadio.isSelected());

		// The constructor never enables the path fields, options fields or browse buttons
		// directly. Their enabled state comes from stateChanged, the ChangeListener registered on
		// these boxes.
		editorBox.setSelected(!editorEnabled.equals(VALUE_ZERO));
		mergeUtilityBox.setSelected(!mergeEnabled.equals(VALUE_ZERO));
		comparisonUtilityBox.setSelected(!comparisonEnabled.equals(VALUE_ZERO));

		// The texts are filled in even while the fields are still disabled. A disabled field keeps
		// its text, and the getters return it.
		editorPathField.setText(editorPath);
		editorOptionsField.setText(editorOptions);
		mergePathField.setText(mergePath);
		mergeOptionsField.setText(mergeOptions);
		comparePathField.setText(comparePath);
		compareOptionsField.setText(compareOptions);

		eolAddBox.setSelected(!eolAdd.equals(VALUE_ZERO));
		eolCheckoutBox.setSelected(!eolCheckout.equals(VALUE_ZERO));
		// Set explicitly so that the radios match the box even when setSelected caused no change
		// event, for example eolCheckout "0" on a box that is already unchecked.
		eolWindowsRadio.setEnabled(eolCheckoutBox.isSelected());
		eolUnixRadio.setEnabled(eolCheckoutBox.isSelected());
		eolMacRadio.setEnabled(eolCheckoutBox.isSelected());
		// The match ignores case. "CrLf" selects Windows, "lf" selects Unix and "cr" selects Mac.
		// Any other value leaves the three radios as they were created.
		if (eolValue.toLowerCase().equals(CR_LOWER_TOKEN)) {
			eolWindowsRadio.setSelected(false);
			eolUnixRadio.setSelected(false);
			eolMacRadio.setSelected(true);
		} else if (eolValue.toLowerCase().equals(CRLF_LOWER_TOKEN)) {
			eolWindowsRadio.setSelected(true);
			eolUnixRadio.setSelected(false);
			eolMacRadio.setSelected(false);
		} else if (eolValue.toLowerCase().equals(LF_LOWER_TOKEN)) {
			eolWindowsRadio.setSelected(false);
			eolUnixRadio.setSelected(true);
			eolMacRadio.setSelected(false);
		}

		// add to the main panel
		this.add(colOne, BorderLayout.NORTH);

	}

	/**
	 * Creates a JPanel for the checksum options.
	 * 
	 * @return JPanel
	 */
	public JPanel createChecksumPanel() {
		// Builds the general options box. The constructor later reads this panel's preferred width
		// to size the locking panel.
		JPanel checksumPanel = new JPanel();
		checksumPanel.setLayout(new BorderLayout());

		// create the components
		checksumsBox = ComponentFactory.createTextItem(Res.getActionInfo(ResIDs.WORKSTATION_FILE_USE_FILE_CHECKSUMS_CHECKSUMS_ACTION),null);
		autoDetectBox = ComponentFactory.createTextItem(Res.getActionInfo(ResIDs.WORKSTATION_FILE_AUTOMATICALLY_DETECT_CHECKBOX_ACTION),null);

		// Only the auto-detect box is shown
		Container topLevelContainer = Box.createVerticalBox();
		topLevelContainer.add(UI.left(autoDetectBox));
		checksumPanel.add(topLevelContainer, BorderLayout.NORTH);

		// The same compound border is used on every subpanel: an etched titled border plus 6
		// pixels of padding on the left and right.
		checksumPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), Res.getString(ResIDs.GENERAL_OPTIONS_TITLE_BORDER)), BorderFactory
				.createEmptyBorder(0, 6, 0, 6)));

		return checksumPanel;
	}

	/**
	 * Creates the Launch Options panel
	 * 
	 * @return JPanel
	 */
	public JPanel createOpenWithPanel() {
		// Builds a row holding openWithField, which createRepositoryPanel created earlier, and a
		// browse button for picking one file.
		JPanel launchPanel = new JPanel();
		launchPanel.setLayout(new BorderLayout());

		JButton browseButton = ComponentFactory.createButton(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_BROWSE_LAUNCH_BUTTON_ACTION),
				(Action) null);
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser;

				// The chooser opens at the field's current path only when that path exists.
				// Otherwise it falls back to the shared GuiUtils.USER_DIR.
				File f = new File(openWithField.getText());
				if (f.exists())
					chooser = new JFileChooser(openWithField.getText());
				else
					chooser = new JFileChooser(GuiUtils.USER_DIR);

				// Only a single regular file can be chosen. Cancel leaves both the field and
				// GuiUtils.USER_DIR unchanged.
				chooser.setMultiSelectionEnabled(false);
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setDialogTitle(Res.getString(ResIDs.FILE_CHOOSER_SELECT_FILE));

				// showOpenDialog shows the standard Open button. The other browse choosers in this
				// class call showDialog with a custom OK label.
				int result = chooser.showOpenDialog(WorkingFileOptionsPanel.this);

				if (result == JFileChooser.APPROVE_OPTION) {
					openWithField.setText(chooser.getSelectedFile().getAbsolutePath());
					// GuiUtils.USER_DIR is shared by every browse button. After a pick, the next
					// chooser whose own field does not hold an existing path starts from this
					// selection.
					GuiUtils.USER_DIR = chooser.getSelectedFile().getAbsolutePath();
				}
			}
		});

		Container topLevelContainer = Box.createHorizontalBox();
		topLevelContainer.add(openWithField);
		topLevelContainer.add(Box.createHorizontalStrut(6));
		topLevelContainer.add(browseButton);
		launchPanel.add(topLevelContainer, BorderLayout.CENTER);

		launchPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), Res.getString(ResIDs.OPEN_WITH_TITLE_BORDER)), BorderFactory
				.createEmptyBorder(0, 6, 0, 6)));

		return launchPanel;
	}

	/**
	 * Creates the repository panel.
	 * 
	 * @return JPanel
	 */
	public JPanel createRepositoryPanel() {
		// Builds the status-repository box. It also creates openWithField, which the constructor
		// needs before createOpenWithPanel runs.
		JPanel repositoryPanel = new JPanel();
		repositoryPanel.setLayout(new BorderLayout());

		// create the components
		openWithField = new JTextField();
		centralPathField = new JTextField();
		perFolderRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.WORKSTATION_FILE_PER_FOLDER_RADIO_ACTION),null);
		centralRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.WORKSTATION_FILE_CENTRAL_RADIO_ACTION),null);

		// The group makes the central and per-folder choices mutually exclusive, although the
		// constructor can still leave both unselected.
		ButtonGroup group = new ButtonGroup();
		group.add(perFolderRadio);
		group.add(centralRadio);

		// create three pushbuttons
		JButton browseButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.WORKSTATION_FILE_BROWSE_SYNC_BUTTON_ACTION),
				(Action) null);
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser;

				// An empty or nonexistent path makes exists() return false, so the chooser opens
				// at GuiUtils.USER_DIR instead.
				File f = new File(centralPathField.getText());
				if (f.exists())
					chooser = new JFileChooser(centralPathField.getText());
				else
					chooser = new JFileChooser(GuiUtils.USER_DIR);

				// Only directories can be chosen. The selected folder's getPath() value, not its
				// absolute path, goes into the field and also becomes the shared start folder.
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooser.setApproveButtonText(Res.getString(ResIDs.FILE_CHOOSER_OK));
				chooser.setDialogTitle(Res.getString(ResIDs.FILE_CHOOSER_SELECT_DIRECTORY));

				int result = chooser.showDialog(WorkingFileOptionsPanel.this, Res
						.getString(ResIDs.FILE_CHOOSER_OK));

				if (result == JFileChooser.APPROVE_OPTION) {
					centralPathField.setText(chooser.getSelectedFile().getPath());
					GuiUtils.USER_DIR = chooser.getSelectedFile().getPath();
				}
			}
		});

		JButton purgeButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.WORKSTATION_FILE_PURGE_BUTTON_ACTION),
				(Action) null);
		purgeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The purge dialog is built from whatever the field holds at that moment, even
					// a path that does not exist. Any Throwable, including one thrown while
					// building the dialog, is caught and shown through ErrorHandler instead of
					// propagating out of the listener.
					PurgeDialog statusLocationDialog;

					statusLocationDialog = PurgeDialog.forComponent(WorkingFileOptionsPanel.this, new File(
							centralPathField.getText()));

					statusLocationDialog.show();
				} catch (Throwable t) {
					ErrorHandler.showError(WorkingFileOptionsPanel.this, t);
				}
			}
		});

		JButton defaultButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.WORKSTATION_FILE_DEFAULT_SYNC_BUTTON_ACTION),
				(Action) null);
		defaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Replaces the field with the default directory that ConfigFiles reports. The
					// central or per-folder radio selection is left unchanged.
					centralPathField.setText(ConfigFiles.getDefaultCentralStatusDirectory().getPath());
				} catch (Throwable t) {
					ErrorHandler.showError(WorkingFileOptionsPanel.this, t);
				}
			}
		});

		// find best button width
		GuiUtils.matchSizes(new JComponent[] { browseButton, defaultButton,
				purgeButton });

		// Row one holds the label and the two location radios, followed by glue that pushes the
		// purge button to the right edge.
		Container locationRow = Box.createHorizontalBox();
		locationRow.add(ComponentFactory.createLabel(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_DEFAULT_LABEL_ACTION)));
		locationRow.add(Box.createHorizontalStrut(12));
		locationRow.add(centralRadio);
		locationRow.add(Box.createHorizontalStrut(12));
		locationRow.add(perFolderRadio);
		locationRow.add(Box.createHorizontalGlue());
		locationRow.add(purgeButton);

		// Row two holds the path field between its label and the browse and default buttons, with
		// 6-pixel gaps between them.
		Container centralPathRow = Box.createHorizontalBox();
		centralPathRow.add(ComponentFactory.createLabel(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_CENTRAL_REPOSITORY_LOCATION_LABEL_ACTION)));
		centralPathRow.add(Box.createHorizontalStrut(6));
		centralPathRow.add(centralPathField);
		centralPathRow.add(Box.createHorizontalStrut(6));
		centralPathRow.add(browseButton);
		centralPathRow.add(Box.createHorizontalStrut(6));
		centralPathRow.add(defaultButton);

		Container topLevelContainer = Box.createVerticalBox();
		topLevelContainer.add(locationRow);
		topLevelContainer.add(Box.createVerticalStrut(6));
		topLevelContainer.add(centralPathRow);

		repositoryPanel.add(topLevelContainer, BorderLayout.NORTH);

		repositoryPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(BorderFactory.createEtchedBorder(), Res
						.getString(ResIDs.FILE_STATUS_REPOSITORY_TITLE_BORDER)), BorderFactory
				.createEmptyBorder(0, 6, 0, 6)));

		return repositoryPanel;

	}

	/**
	 * Creates the checkout options panel.
	 * 
	 * @return JPanel
	 */
	public JPanel createCheckOutPanel() {
		// Two independent checkout flags, stacked at the top. The constructor uses this panel's
		// widths to size the merging panel.
		JPanel checkOutPanel = new JPanel();
		checkOutPanel.setLayout(new BorderLayout());

		// create the components
		lastModBox = ComponentFactory.createTextItem(Res.getActionInfo(ResIDs.WORKSTATION_FILE_USE_LAST_MODIFICATION_CHECKBOX_ACTION),null);
		slowOptBox = ComponentFactory.createTextItem(Res.getActionInfo(ResIDs.WORKSTATION_FILE_OPTIMIZE_FOR_SLOW_CHECKBOX_ACTION),null);

		Container topLevelContainer = Box.createVerticalBox();
		topLevelContainer.add(UI.left(lastModBox));
		topLevelContainer.add(UI.left(slowOptBox));

		checkOutPanel.add(topLevelContainer, BorderLayout.NORTH);

		checkOutPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), Res.getString(ResIDs.CHECK_OUT_OPTIONS_TITLE_BORDER)), BorderFactory
				.createEmptyBorder(0, 6, 0, 6)));

		return checkOutPanel;

	}

	/**
	 * Creates the locking options panel.
	 * 
	 * @return JPanel
	 */
	public JPanel createLockingPanel() {
		// Four lock-related flags, each in its own row and aligned at the top.
		JPanel lockingPanel = new JPanel();
		lockingPanel.setLayout(new BorderLayout());

		// create the components
		exclusiveLockBox = ComponentFactory.createTextItem(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_EXCLUSIVELY_LOCK_FILES_CHECKBOX_ACTION),null);
		clearLocksBox = ComponentFactory.createTextItem(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_CLEAR_FILE_LOCKS_CHECKBOX_ACTION),null);

		nonExclusiveBox = ComponentFactory.createTextItem(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_USE_NON_EXCLUSIVE_LOCKS_CHECKBOX_ACTION),null);
		readOnlyBox = ComponentFactory.createTextItem(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_MARK_READONLY_CHECKBOX_ACTION),null);

		Container topLevelContainer = Box.createVerticalBox();
		topLevelContainer.add(UI.left(exclusiveLockBox));
		topLevelContainer.add(UI.left(clearLocksBox));
		topLevelContainer.add(UI.left(nonExclusiveBox));
		topLevelContainer.add(UI.left(readOnlyBox));

		lockingPanel.add(topLevelContainer, BorderLayout.NORTH);

		lockingPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), Res.getString(ResIDs.LOCKING_OPTIONS_TITLE_BORDER)), BorderFactory
				.createEmptyBorder(0, 6, 0, 6)));

		return lockingPanel;
	}

	/**
	 * Creates the merging options panel.
	 * 
	 * @return JPanel
	 */
	public JPanel createMergingPanel() {
		JPanel mergingPanel = new JPanel();
		mergingPanel.setLayout(new BorderLayout());

		// create the components		
		alwaysPopUpRadio = ComponentFactory.createSimpleItem(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_ALWAYS_POP_UP_RADIO_ACTION),null);
		popUpMergeRadio = ComponentFactory.createSimpleItem(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_POP_UP_MERGE_RADIO_ACTION),null);

		// Grouping makes the two choices exclusive, which is why getAlwaysPopUp alone is enough to
		// describe the state.
		ButtonGroup group = new ButtonGroup();
		group.add(alwaysPopUpRadio);
		group.add(popUpMergeRadio);

		Container topLevelContainer = Box.createVerticalBox();
		topLevelContainer.add(UI.left(alwaysPopUpRadio));
		topLevelContainer.add(UI.left(popUpMergeRadio));

		mergingPanel.add(topLevelContainer, BorderLayout.NORTH);

		mergingPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), Res.getString(ResIDs.MERGING_OPTIONS_TITLE_BORDER)), BorderFactory
				.createEmptyBorder(0, 6, 0, 6)));

		return mergingPanel;
	}

	/**
	 * Creates the EOL options panel.
	 * 
	 * @return JPanel
	 */
	public JPanel createEolPanel() {
		// Builds the line-ending box. eolCheckoutBox gets this panel as a ChangeListener, so
		// checking or unchecking it enables or disables the three radios.
		JPanel checkOutPanel = new JPanel();
		checkOutPanel.setLayout(new BorderLayout());

		// create the components
		eolCheckoutBox = ComponentFactory.createTextItem(Res.getActionInfo(ResIDs.WORKSTATION_FILE_EOL_FOR_CHECKOUT_CHECKBOX_ACTION),null);
		eolCheckoutBox.addChangeListener(this);

		eolWindowsRadio = ComponentFactory.createRadioButton(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_EOL_WINDOWS_RADIO_ACTION),null);
		eolUnixRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.WORKSTATION_FILE_EOL_UNIX_RADIO_ACTION),null);
		eolMacRadio = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.WORKSTATION_FILE_EOL_MAC_RADIO_ACTION),null);
		eolAddBox = ComponentFactory.createTextItem(Res.getActionInfo(ResIDs.WORKSTAITON_FILE_EOL_FOR_ADD_CHECKBOX_ACTION),null);

		ButtonGroup group = new ButtonGroup();
		group.add(eolMacRadio);
		group.add(eolWindowsRadio);
		group.add(eolUnixRadio);

		Container topLevelContainer = Box.createVerticalBox();
		topLevelContainer.add(UI.left(eolAddBox));
		topLevelContainer.add(UI.left(eolCheckoutBox));

		Container eolRadioRow = Box.createHorizontalBox();
		// An 18-pixel strut indents the radios under the checkout box they depend on.
		eolRadioRow.add(Box.createHorizontalStrut(18));
		eolRadioRow.add(eolWindowsRadio);
		eolRadioRow.add(Box.createHorizontalStrut(6));
		eolRadioRow.add(eolUnixRadio);
		eolRadioRow.add(Box.createHorizontalStrut(6));
		eolRadioRow.add(eolMacRadio);
		eolRadioRow.add(Box.createHorizontalGlue());

		topLevelContainer.add(eolRadioRow);

		checkOutPanel.add(topLevelContainer, BorderLayout.NORTH);

		checkOutPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), Res.getString(ResIDs.EOL_OPTIONS_TITLE_BORDER)), BorderFactory
				.createEmptyBorder(0, 6, 0, 6)));

		return checkOutPanel;

	}

	/**
	 * Creates the alternate applications panel.
	 * 
	 * @return JPanel
	 */
	public JPanel createAlternateAppPanel() {
		// Builds three similar rows for the editor, merge and comparison tools. Each row has a
		// check box, a locked path field and a disabled browse button, and is followed by an
		// options row. Everything starts inactive until stateChanged reacts to a checked box.
		JPanel alternateAppPanel = new JPanel();
		alternateAppPanel.setLayout(new BorderLayout());

		// create the components
		editorBox = ComponentFactory.createTextItem(Res.getActionInfo(ResIDs.WORKSTATION_FILE_EDITOR_CHECKBOX_ACTION),null);
		editorPathField = GuiUtils.createFieldWithText(EMPTY);
		editorPathField.setEnabled(false);
		editorPathField.setEditable(false);
		editorPathField.setBackground(this.getBackground());

		browseEditorButton = ComponentFactory.createButton(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_BROWSE_EDITOR_BUTTON_ACTION),
				(Action) null);
		// Uses the same start-folder rule as the other browse buttons. Only regular files can be
		// chosen, and the pick's getPath() value is stored in the field and in GuiUtils.USER_DIR.
		browseEditorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser;

				File f = new File(editorPathField.getText());
				if (f.exists())
					chooser = new JFileChooser(editorPathField.getText());
				else
					chooser = new JFileChooser(GuiUtils.USER_DIR);

				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setApproveButtonText(Res.getString(ResIDs.FILE_CHOOSER_OK));
				chooser.setDialogTitle(Res.getString(ResIDs.FILE_CHOOSER_SELECT_FILE));

				int result = chooser.showDialog(WorkingFileOptionsPanel.this, Res
						.getString(ResIDs.FILE_CHOOSER_OK));

				if (result == JFileChooser.APPROVE_OPTION) {
					editorPathField.setText(chooser.getSelectedFile().getPath());
					GuiUtils.USER_DIR = chooser.getSelectedFile().getPath();
				}
			}
		});
		// Disabled at creation. stateChanged is the only code here that enables it again.
		browseEditorButton.setEnabled(false);

		Container topLevelContainer = Box.createHorizontalBox();
		topLevelContainer.add(editorBox);
		topLevelContainer.add(Box.createHorizontalStrut(6));
		topLevelContainer.add(editorPathField);
		topLevelContainer.add(Box.createHorizontalStrut(6));
		topLevelContainer.add(browseEditorButton);

		// stateChanged reads every box, field and button in this panel, so it depends on all of
		// them existing. That holds once this method returns, which is before the constructor sets
		// any selection.
		editorBox.addChangeListener(this);

		//
		// Editor Options label and text field
		//
		JLabel editOptionsLabel = ComponentFactory.createLabel(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_EDITOR_OPTIONS_LABEL_ACTION));
		editorOptionsField = GuiUtils.createFieldWithText(EMPTY);
		editorOptionsField.setEnabled(false);
		editorOptionsField.setEditable(false);
		editorOptionsField.setBackground(this.getBackground());

		Container editorOptionsRow = Box.createHorizontalBox();
		editorOptionsRow.add(editOptionsLabel);
		editorOptionsRow.add(Box.createHorizontalStrut(6));
		editorOptionsRow.add(editorOptionsField);
		// setLabelFor links the label to the options field, which has no check box of its own, so
		// the label's mnemonic moves focus to that field.
		editOptionsLabel.setLabelFor(editorOptionsField);

		//
		// Merge Utility panel
		//
		mergeUtilityBox = ComponentFactory.createTextItem(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_MERGE_UTILITY_CHECKBOX_ACTION),null);
		mergePathField = GuiUtils.createFieldWithText(EMPTY);
		mergePathField.setEnabled(false);
		mergePathField.setEditable(false);
		mergePathField.setBackground(this.getBackground());

		browseMergeButton = ComponentFactory.createButton(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_BROWSE_MERGE_BUTTON_ACTION),
				(Action) null);
		// The merge browse button follows the same rules as the editor one: the field's own path
		// if it exists, otherwise GuiUtils.USER_DIR, and only files can be chosen.
		browseMergeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser;

				File f = new File(mergePathField.getText());
				if (f.exists())
					chooser = new JFileChooser(mergePathField.getText());
				else
					chooser = new JFileChooser(GuiUtils.USER_DIR);

				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setApproveButtonText(Res.getString(ResIDs.FILE_CHOOSER_OK));
				chooser.setDialogTitle(Res.getString(ResIDs.FILE_CHOOSER_SELECT_FILE));

				int result = chooser.showDialog(WorkingFileOptionsPanel.this, Res
						.getString(ResIDs.FILE_CHOOSER_OK));

				if (result == JFileChooser.APPROVE_OPTION) {
					mergePathField.setText(chooser.getSelectedFile().getPath());
					GuiUtils.USER_DIR = chooser.getSelectedFile().getPath();
				}
			}
		});
		// Stays disabled until mergeUtilityBox is checked and stateChanged runs.
		browseMergeButton.setEnabled(false);

		Container mergeUtilityRow = Box.createHorizontalBox();
		mergeUtilityRow.add(mergeUtilityBox);
		mergeUtilityRow.add(Box.createHorizontalStrut(6));
		mergeUtilityRow.add(mergePathField);
		mergeUtilityRow.add(Box.createHorizontalStrut(6));
		mergeUtilityRow.add(browseMergeButton);

		mergeUtilityBox.addChangeListener(this);

		//
		// Merge Utility Options label and text field
		//
		JLabel mergeOptionsLabel = ComponentFactory.createLabel(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_MERGE_OPTIONS_LABEL_ACTION));
		mergeOptionsField = GuiUtils.createFieldWithText(EMPTY);
		mergeOptionsField.setEnabled(false);
		mergeOptionsField.setEditable(false);
		mergeOptionsField.setBackground(this.getBackground());

		Container mergeOptionsRow = Box.createHorizontalBox();
		mergeOptionsRow.add(mergeOptionsLabel);
		mergeOptionsRow.add(Box.createHorizontalStrut(6));
		mergeOptionsRow.add(mergeOptionsField);
		mergeOptionsLabel.setLabelFor(mergeOptionsField);

		//
		// Comparison utility
		//
		comparisonUtilityBox = ComponentFactory.createTextItem(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_COMPARISON_UTILITY_CHECKBOX_ACTION),
				null);
		comparePathField = GuiUtils.createFieldWithText(EMPTY);
		comparePathField.setEnabled(false);
		comparePathField.setEditable(false);
		comparePathField.setBackground(this.getBackground());

		browseCompareButton = ComponentFactory.createButton(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_BROWSE_COMPARISON_BUTTON_ACTION),
				(Action) null);
		// The comparison browse button repeats the editor pattern for comparePathField.
		browseCompareButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser;

				File f = new File(comparePathField.getText());
				if (f.exists())
					chooser = new JFileChooser(comparePathField.getText());
				else
					chooser = new JFileChooser(GuiUtils.USER_DIR);

				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setApproveButtonText(Res.getString(ResIDs.FILE_CHOOSER_OK));
				chooser.setDialogTitle(Res.getString(ResIDs.FILE_CHOOSER_SELECT_FILE));

				int result = chooser.showDialog(WorkingFileOptionsPanel.this, Res
						.getString(ResIDs.FILE_CHOOSER_OK));

				if (result == JFileChooser.APPROVE_OPTION) {
					comparePathField.setText(chooser.getSelectedFile().getPath());
					GuiUtils.USER_DIR = chooser.getSelectedFile().getPath();
				}
			}
		});
		// Stays disabled until comparisonUtilityBox is checked and stateChanged runs.
		browseCompareButton.setEnabled(false);

		Container compareUtilityRow = Box.createHorizontalBox();
		compareUtilityRow.add(comparisonUtilityBox);
		compareUtilityRow.add(Box.createHorizontalStrut(6));
		compareUtilityRow.add(comparePathField);
		compareUtilityRow.add(Box.createHorizontalStrut(6));
		compareUtilityRow.add(browseCompareButton);

		comparisonUtilityBox.addChangeListener(this);

		//
		// Compare Utility Options label and text field
		//
		JLabel compareOptionsLabel = ComponentFactory.createLabel(Res
				.getActionInfo(ResIDs.WORKSTATION_FILE_COMPARISON_OPTIONS_LABEL_ACTION));
		compareOptionsField = GuiUtils.createFieldWithText(EMPTY);
		compareOptionsField.setEnabled(false);
		compareOptionsField.setEditable(false);
		compareOptionsField.setBackground(this.getBackground());

		Container compareOptionsRow = Box.createHorizontalBox();
		compareOptionsRow.add(compareOptionsLabel);
		compareOptionsRow.add(Box.createHorizontalStrut(6));
		compareOptionsRow.add(compareOptionsField);
		compareOptionsLabel.setLabelFor(compareOptionsField);

		compareOptionsLabel.setDisplayedMnemonic('t');

		// find best button width
		GuiUtils.matchSizes(new JComponent[] { editorBox, mergeUtilityBox, mergeOptionsLabel,
				comparisonUtilityBox, compareOptionsLabel, editOptionsLabel });

		// The strut sizes group the rows: 6 pixels between a tool and its options row, and 12
		// pixels between one tool and the next.
		Container alternateAppBox = Box.createVerticalBox();
		alternateAppBox.add(UI.left(topLevelContainer));
		alternateAppBox.add(Box.createVerticalStrut(6));

		alternateAppBox.add(UI.left(editorOptionsRow));
		alternateAppBox.add(Box.createVerticalStrut(12));
		alternateAppBox.add(UI.left(mergeUtilityRow));
		alternateAppBox.add(Box.createVerticalStrut(6));

		alternateAppBox.add(UI.left(mergeOptionsRow));
		alternateAppBox.add(Box.createVerticalStrut(12));
		alternateAppBox.add(UI.left(compareUtilityRow));
		alternateAppBox.add(Box.createVerticalStrut(6));
		alternateAppBox.add(UI.left(compareOptionsRow));

		alternateAppPanel.add(alternateAppBox, BorderLayout.NORTH);

		alternateAppPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), Res.getString(ResIDs.USE_ALTERNATE_APP_TITLE_BORDER)), BorderFactory
				.createEmptyBorder(0, 6, 0, 6)));

		return alternateAppPanel;
	}

	/**
	 * Event triggered when the state of a component changes.
	 * 
	 * @param e The change event.
	 */
	public void stateChanged(ChangeEvent e) {
		//
		// Make sure that the components are enabled/disabled appropriately
		//
		eolWindowsRadio.setEnabled(eolCheckoutBox.isSelected());
		// The handler does not look at which box fired. It recomputes every dependent component
		// from the current selections, so change events that alter nothing visible, such as a
		// button's rollover or pressed state, just apply the same states again.
		eolUnixRadio.setEnabled(eolCheckoutBox.isSelected());
		eolMacRadio.setEnabled(eolCheckoutBox.isSelected());
		// 
		// Make sure that we enable/disable all components of
		// alternate application options panel as appropriate
		//
		editorPathField.setEnabled(editorBox.isSelected());
		editorPathField.setEditable(editorBox.isSelected());
		// White marks an active field. Inactive fields take the panel background so they look
		// inert.
		editorPathField.setBackground(editorBox.isSelected() ? Color.white : this.getBackground());
		editorOptionsField.setEditable(editorBox.isSelected());
		editorOptionsField.setEnabled(editorBox.isSelected());
		editorOptionsField.setBackground(editorBox.isSelected() ? Color.white : this.getBackground());
		browseEditorButton.setEnabled(editorBox.isSelected());
		mergePathField.setEnabled(mergeUtilityBox.isSelected());
		mergePathField.setEditable(mergeUtilityBox.isSelected());
		mergePathField.setBackground(mergeUtilityBox.isSelected() ? Color.white : this.getBackground());
		mergeOptionsField.setEnabled(mergeUtilityBox.isSelected());
		mergeOptionsField.setEditable(mergeUtilityBox.isSelected());
		mergeOptionsField.setBackground(mergeUtilityBox.isSelected() ? Color.white : this.getBackground());
		// The merge pop-up radios are disabled while an external merge utility is checked, the
		// opposite of the merge fields.
		alwaysPopUpRadio.setEnabled(!mergeUtilityBox.isSelected());
		popUpMergeRadio.setEnabled(!mergeUtilityBox.isSelected());
		browseMergeButton.setEnabled(mergeUtilityBox.isSelected());
		comparePathField.setEnabled(comparisonUtilityBox.isSelected());
		comparePathField.setEditable(comparisonUtilityBox.isSelected());
		comparePathField.setBackground(comparisonUtilityBox.isSelected() ? Color.white : this.getBackground());
		compareOptionsField.setEnabled(comparisonUtilityBox.isSelected());
		compareOptionsField.setEditable(comparisonUtilityBox.isSelected());
		compareOptionsField.setBackground(comparisonUtilityBox.isSelected() ? Color.white : this.getBackground());
		browseCompareButton.setEnabled(comparisonUtilityBox.isSelected());
	}

	/**
	 * Returns the checksums state.
	 * 
	 * @return String
	 */
	public String getChecksums() {
		// The checksums box is never displayed, so this returns the flag that follows from the
		// value the constructor gave it.
		return checksumsBox.getFlagValue();
	}

	/**
	 * Returns the auto-detect checkout/in state.
	 * 
	 * @return String
	 */
	public String getAutoDetect() {
		return autoDetectBox.getFlagValue();
	}

	/**
	 * Returns the use last modification state.
	 * 
	 * @return String
	 */
	public String getLastModification() {
		return lastModBox.getFlagValue();
	}

	/**
	 * Returns the optimize for slow connection state.
	 * 
	 * @return String
	 */
	public String getOptimizeForSlow() {
		return slowOptBox.getFlagValue();
	}

	/**
	 * Returns the exclusive locks state.
	 * 
	 * @return String
	 */
	public String getExclusiveLocks() {
		return exclusiveLockBox.getFlagValue();
	}

	/**
	 * Returns the clear locks state.
	 * 
	 * @return String
	 */
	public String getClearLocks() {
		return clearLocksBox.getFlagValue();
	}

	/**
	 * Returns the non exclusive locks state.
	 * 
	 * @return String
	 */
	public String getNonExclusiveLocks() {
		return nonExclusiveBox.getFlagValue();
	}

	/**
	 * Returns the read only state.
	 * 
	 * @return String
	 */
	public String getReadOnly() {
		return readOnlyBox.getFlagValue();
	}

	/**
	 * Returns the always pop up state.
	 * 
	 * @return String
	 */
	public String getAlwaysPopUp() {
		// Only alwaysPopUpRadio is read. Because the two radios are grouped, popUpMergeRadio's
		// state is implied by this one.
		return alwaysPopUpRadio.getValueString();
	}

	/**
	 * Returns the editor enabled state.
	 * 
	 * @return String
	 */
	public String getEditorEnabled() {
		return editorBox.getFlagValue();
	}

	/**
	 * Returns the merge enabled state.
	 * 
	 * @return String
	 */
	public String getMergeEnabled() {
		return mergeUtilityBox.getFlagValue();
	}

	/**
	 * Returns the comparison enabled state.
	 * 
	 * @return String
	 */
	public String getComparisonEnabled() {
		return comparisonUtilityBox.getFlagValue();
	}

	/**
	 * Returns the editor path.
	 * 
	 * @return String
	 */
	public String getEditorPath() {
		// The text is trimmed, so a field holding only spaces reads as EMPTY. validateInput relies
		// on this for its blank check.
		return editorPathField.getText().trim();
	}

	/**
	 * Returns the editor options.
	 * 
	 * @return String
	 */
	public String getEditorOptions() {
		return editorOptionsField.getText().trim();
	}

	/**
	 * Returns the merge utility path.
	 * 
	 * @return String
	 */
	public String getMergePath() {
		return mergePathField.getText().trim();
	}

	/**
	 * Returns the merge utility options.
	 * 
	 * @return String
	 */
	public String getMergeOptions() {
		return mergeOptionsField.getText().trim();
	}

	/**
	 * Returns the comparison utility path.
	 * 
	 * @return String
	 */
	public String getComparePath() {
		return comparePathField.getText().trim();
	}

	/**
	 * Returns the comparison utility options.
	 * 
	 * @return String
	 */
	public String getCompareOptions() {
		return compareOptionsField.getText().trim();
	}

	/**
	 * Returns end of line checkout state.
	 * 
	 * @return String
	 */
	public String getEolCheckoutValue() {
		// Returns "1" or "0", the same flags the constructor treats as checked and unchecked.
		return eolCheckoutBox.isSelected() ? VALUE_ONE : VALUE_ZERO;
	}

	/**
	 * Returns end of line add state.
	 * 
	 * @return String
	 */
	public String getEolAddValue() {
		return eolAddBox.isSelected() ? VALUE_ONE : VALUE_ZERO;
	}

	/**
	 * Returns end of line radio value.
	 * 
	 * @return String
	 */
	public String getEolValue() {
		// The radios are tested in Windows, Unix, Mac order. When none is selected, for example
		// after an unrecognized eolValue, the result is CRLF.
		if (eolWindowsRadio.isSelected())
			return CRLF_TOKEN;
		else if (eolUnixRadio.isSelected())
			return LF_TOKEN;
		else if (eolMacRadio.isSelected())
			return CR_TOKEN;
		else
			return CRLF_TOKEN;
	}

	/**
	 * Returns the central repository value.
	 * 
	 * @return String
	 */
	public String getCentralValue() {
		// Any state other than a selected central radio gives "2", so an input of "3" comes back
		// as "2".
		return centralRadio.isSelected() ? VALUE_ONE : VALUE_TWO;
	}

	/**
	 * Returns the central repository path.
	 * 
	 * @return String
	 */
	public String getCentralPath() {
		// Not trimmed, unlike the alternate-application paths, so surrounding spaces are returned
		// as typed.
		return centralPathField.getText();
	}

	/**
	 * Returns the open with path.
	 * 
	 * @return String
	 */
	public String getOpenWithPath() {
		// Also returned untrimmed, exactly as it appears in openWithField.
		return openWithField.getText();
	}

	/**
	 * Ensures that the user input is valid.
	 * 
	 * @return boolean
	 */
	public boolean validateInput() {
		// 
		// Make sure that the path has been filled in for the editor
		//
		if (this.editorBox.isSelected()) {
			// The checks run for the editor, then merge, then comparison, and stop at the first
			// failure, moving focus to that field. A tool whose box is unchecked is skipped
			// whatever its path contains.
			if (this.getEditorPath().equals(EMPTY)) {
				JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this), Res
						.getString(ResIDs.ALTERNATE_EDITOR_BLANK_WARNING_MESSAGE), ProductName.getProductName(),
						JOptionPane.WARNING_MESSAGE);

				this.editorPathField.requestFocus();
				return false;
			} else if (!new File(this.getEditorPath()).exists()) {
				// If editor does not exist prompt the user
				if (JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(this), Res
						.getString(ResIDs.ALTERNATE_EDITOR_EXIST_WARNING_MESSAGE), ProductName
						.getProductName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
					// Reached only when the user answers No. Yes, or closing the dialog (which
					// returns CLOSED_OPTION, not NO_OPTION), lets validation continue with the
					// missing path.
					this.editorPathField.requestFocus();
					return false;
				}
			}
		}

		//
		// Make sure that a path has been filled in for the merge utility
		//
		if (this.mergeUtilityBox.isSelected()) {
			// Same two-step test as for the editor: a blank path stops validation, while a file
			// that does not exist only raises a warning the user can accept.
			if (this.getMergePath().equals(EMPTY)) {
				JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this), Res
						.getString(ResIDs.ALTERNATE_MERGE_BLANK_WARNING_MESSAGE), ProductName.getProductName(),
						JOptionPane.WARNING_MESSAGE);

				this.mergePathField.requestFocus();
				return false;
			} else if (!new File(this.getMergePath()).exists()) {
				// If merge utility does not exist prompt the user
				if (JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(this), Res
						.getString(ResIDs.ALTERNATE_MERGE_EXIST_WARNING_MESSAGE), ProductName
						.getProductName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
					this.mergePathField.requestFocus();
					return false;
				}
			}
		}

		//
		// Make sure that a path has been filled in for the comparison utility
		// 
		if (this.comparisonUtilityBox.isSelected()) {
			// The comparison tool gets the same treatment: a blank path is rejected, and a missing
			// file needs the user to confirm.
			if (this.getComparePath().equals(EMPTY)) {
				JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this), Res
						.getString(ResIDs.ALTERNATE_COMPARE_BLANK_WARNING_MESSAGE), ProductName
						.getProductName(), JOptionPane.WARNING_MESSAGE);

				comparePathField.requestFocus();
				return false;
			} else if (!new File(this.getComparePath()).exists()) {
				// If compare utility does not exist prompt the user
				if (JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(this), Res
						.getString(ResIDs.ALTERNATE_COMPARE_EXIST_WARNING_MESSAGE), ProductName
						.getProductName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
					this.comparePathField.requestFocus();
					return false;
				}
			}
		}

		// Reached when every checked tool has a non-blank path that either exists or was accepted
		// in the confirmation dialog.
		return true;
	}
}

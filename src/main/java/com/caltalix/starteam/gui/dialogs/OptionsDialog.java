package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.StarTeamClientOptions;
import com.caltalix.starteam.StatusMethod;
import com.caltalix.starteam.gui.StarTeamFrame;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.IconStrip;
import com.caltalix.util.Platform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A dialog for editing User Options.
 * 
 * @see AbstractPropertyDialog
 */

public class OptionsDialog extends AbstractPropertyDialog
{
	/*====================================================================
	Private constants
	====================================================================*/
	private static final String CR_ICON_PATH = "/com/caltalix/starteam/gui/images/CR.gif"; //NON-NLS
	private static final String TOPIC_ICON_PATH = "/com/caltalix/starteam/gui/images/topicTray.gif"; //NON-NLS
	private static final String SYSTRAY_ICON_PATH = "/com/caltalix/starteam/gui/images/systrayicons.gif"; //NON-NLS
	private static final String TASK_ICON_PATH = "/com/caltalix/starteam/gui/images/taskTray.gif"; //NON-NLS

	private static final String CRLF_NAME="CRLF"; //NON-NLS
	private static final String CR_NAME="CR"; //NON-NLS
	private static final String LF_NAME="LF"; //NON-NLS

	private static final String CR_CHAR="\r"; //NON-NLS
	private static final String LF_CHAR="\n"; //NON-NLS
	private static final String CRLF_CHARS="\r\n"; //NON-NLS

	private static final String DEFAULT_OFF="0";
	private static final String DEFAULT_MIN_TIME="5";
	private static final String DEFAULT_REFRESH_TIME="10";
	private static final String DEFAULT_ON="1";
	private static final String DEFAULT_CHECK_INTERVAL="600";
	private static final String DEFAULT_MAX_TIME="30";
	private static final String EMPTY_VALUE="";


	/*====================================================================
	Data members
	====================================================================*/
	private WorkspaceOptionsPanel workspacePanel;
	private MpxRefreshPanel falconPanel;
	private WorkingFileOptionsPanel filePanel;
	private ItemComponentOptionsPanel changePanel;
	private ItemComponentOptionsPanel taskPanel;
	private ItemComponentOptionsPanel topicPanel;
	private ItemComponentOptionsPanel requirementPanel;
	private JTabbedPane tabbedPane;
	/**
	 * This stays null until initialize2 obtains the default options. While it is null, nothing is
	 * applied or saved.
	 */
	private StarTeamClientOptions options = null;
	/**
	 * This is kept so that validateChanges can ask a StarTeamFrame owner to reload its main view.
	 */
	private Window owner;
	/**
	 * This tracks the tab the user last left validly. It starts at 0 because the first tab added
	 * is selected first.
	 */
	private int selectedTab = 0;


	/*====================================================================
	Constructors
	====================================================================*/
	/**
	 * Initializes and displays the dialog.
	 * @param owner Parent frame.
	 * @param title Title to display at top of Dialog.
	 */
	public OptionsDialog( Frame owner, String title )
	{
		super( owner, title );
		this.owner = owner;
		// initialize2 must run before buildContentPanel, because every panel constructor reads its
		// starting state from the values map that initialize2 fills.
		initialize2();
		addContentPanel(buildContentPanel());
	}


	/**
	 * Initializes and displays the dialog.
	 * @param owner Parent dialog.
	 * @param title Title to display at top of Dialog.
	 */
	public OptionsDialog( Dialog owner, String title )
	{
		super( owner, title );
		this.owner = owner;
		initialize2();
		addContentPanel(buildContentPanel());
	}


	public static OptionsDialog create( Component parent, String title )
	{
		// A Frame owner uses the Frame constructor and a Dialog owner uses the Dialog constructor.
		// Anything else, including no window at all, creates a dialog with a null Frame owner.
		Window window = GuiUtils.getWindow( parent );
		if( window != null  && window instanceof Frame )
		{
			return new OptionsDialog( (Frame)window, title );
		}
		else if( window != null  && window instanceof Dialog )
		{
			return new OptionsDialog( (Dialog)window, title );
		}
		// The cast picks the Frame overload. A bare null would match both constructors and not
		// compile.
		return new OptionsDialog( (Frame)null, title );
	}

	/*====================================================================
	Override of AbstractPropertyDialog
	====================================================================*/

	public JPanel buildContentPanel()
	{

		JPanel  mainPanel = new JPanel();
		mainPanel.setLayout( new BorderLayout());

		// constructs our TabbedPane with tabs and components
		this.tabbedPane = new JTabbedPane();

		// The order of the arguments must match the constructor's parameter order. The values are
		// passed as the Strings loaded by initialize2, with null for any key that was not loaded.
		workspacePanel = new WorkspaceOptionsPanel 
		  (
		   (String)values.get("Workspace::Confirm Delete"), //NON-NLS
		   (String)values.get("Workspace::Confirm Move"), //NON-NLS
		   (String)values.get("Workspace::Warnings"), //NON-NLS
		   (String)values.get("Workspace::Show Toolbars"), //NON-NLS
		   (String)values.get("Workspace::Show StatusBar"), //NON-NLS
		   (String)values.get("Workspace::Show Virtual Meeting Options"), //NON-NLS
		   (String)values.get("Workspace::History UTC"), //NON-NLS
		   (String)values.get("Workspace::Folder Context"), //NON-NLS
		   (String)values.get("Workspace::Change Scope Folder"), //NON-NLS
		   (String)values.get("Workspace::Maintain Group State"), //NON-NLS
		   (String)values.get("Workspace::Auto Refresh"), //NON-NLS
		   (String)values.get("Workspace::Refresh Time"), //NON-NLS
		   (String)values.get("Workspace::Restore Shortcuts"), //NON-NLS
		   (String)values.get("Workspace::Report Output Path"), //NON-NLS
		   (String)values.get("Workspace::Log Output Path"), //NON-NLS
		   (String)values.get("Workspace::Log Errors"), //NON-NLS
		   (String)values.get("Workspace::Log UI Operations"), //NON-NLS
		   (String)values.get("Workspace::Log Threshold"), //NON-NLS
		   (String)values.get("Workspace::Log Command Details"), //NON-NLS
		   (String)values.get("Workspace::Log Events")); //NON-NLS
		// A 6-pixel empty border on all sides keeps each tab's content off the tab edges.
		workspacePanel.setBorder( BorderFactory.createEmptyBorder( 6,6,6,6 ));
		this.tabbedPane.addTab( Res.getString( ResIDs.WORKSPACE_TAB_NAME ), workspacePanel );

		// The four refresh settings use "0" for off, and the defaults come from DEFAULT_MIN_TIME
		// and DEFAULT_MAX_TIME.
		this.falconPanel = new MpxRefreshPanel(
		  (String)values.get("Workspace::Falcon"), //NON-NLS
		  (String)values.get("Workspace::Instant Refresh"), //NON-NLS
		  (String)values.get("Workspace::Instant Refresh Min Time"), //NON-NLS
		  (String)values.get("Workspace::Instant Refresh Max Time")); //NON-NLS
		// This panel is never passed to addTab, so it takes no tab index and canLeaveTab never
		// checks it. getCurrentValues still reads its four values back.
		this.falconPanel.setBorder( BorderFactory.createEmptyBorder( 6,6,6,6 ));

		filePanel = new WorkingFileOptionsPanel( (String)values.get("File Component::Use MD5 To Calculate Status"), //NON-NLS
									   (String)values.get("File Component::LocalDirectoryWatch"), //NON-NLS
									   (String)values.get("File Component::Use Modified Time Stamp"), //NON-NLS
									   (String)values.get("File Component::Optimize For Slow Connections"), //NON-NLS
									   (String)values.get("File Component::Lock Files Exclusively On Check-Out"), //NON-NLS
									   (String)values.get("File Component::Clear Locks On Check-In"), //NON-NLS
									   (String)values.get("File Component::Use Non-Exclusive Locks In Integrations"), //NON-NLS
									   (String)values.get("File Component::Mark Unlocked Files Read Only"), //NON-NLS
									   (String)values.get("File Component::Popup VisMerge Always"), //NON-NLS
									   (String)values.get("File Component::Use Alternate Editor"), //NON-NLS
									   (String)values.get("File Component::Editor Path"), //NON-NLS
									   (String)values.get("File Component::Editor Options"), //NON-NLS
									   (String)values.get("File Component::Use Alternate Merge"), //NON-NLS
									   (String)values.get("File Component::Merge Path"), //NON-NLS
									   (String)values.get("File Component::Merge Options"), //NON-NLS
									   (String)values.get("File Component::Use Alternate Compare"), //NON-NLS
									   (String)values.get("File Component::Compare Path"), //NON-NLS
									   (String)values.get("File Component::Compare Options"), //NON-NLS
									   (String)values.get("File Component::Perform Check-in EOL Conversion"), //NON-NLS
									   (String)values.get("File Component::Perform EOL Conversion"), //NON-NLS
									   (String)values.get("File Component::Default EOL"), //NON-NLS
										 (String)values.get("File Component::DefaultStatusMethod"), //NON-NLS
										 (String)values.get("File Component::CentralStatusDir"), //NON-NLS
										 (String)values.get("File Component::LaunchCommand") ); //NON-NLS
		filePanel.setBorder( BorderFactory.createEmptyBorder( 6,6,6,6 ));
		this.tabbedPane.addTab( Res.getString( ResIDs.FILE_TAB_NAME ), filePanel );

		// icons for change component tab
		IconStrip crStrip = new IconStrip( new ImageIcon( getClass().getResource(CR_ICON_PATH) ), 9, 25, false);

		// The change, requirement, task and topic tabs share one panel class and read the same
		// seven option names under their own category prefix.
		changePanel = new ItemComponentOptionsPanel( Res.getString( ResIDs.CHANGE_REQUEST_LOWER_CASE ), crStrip,
								(String)values.get("Change Component::Read On Select Change Activated"), //NON-NLS
								(String)values.get("Change Component::Selected Item Timer Activated"), //NON-NLS
								(String)values.get("Change Component::Selected Item Timer Interval"), //NON-NLS
								(String)values.get("Change Component::Check New Item Activated"), //NON-NLS
								(String)values.get("Change Component::Check New Item Interval"), //NON-NLS
								(String)values.get("Change Component::Lock Item On Edit"), //NON-NLS
								(String)values.get("Change Component::Clear Item Lock After Edit") //NON-NLS
								);
		changePanel.setBorder( BorderFactory.createEmptyBorder( 6,6,6,6 ));
		this.tabbedPane.addTab( Res.getString( ResIDs.CHANGE_REQUEST_TAB_NAME ), changePanel );

		// icons for requirement component tab
		IconStrip systrayStrip = new IconStrip(new ImageIcon( getClass().getResource(SYSTRAY_ICON_PATH) ), 3, 4);
		requirementPanel = new ItemComponentOptionsPanel( Res.getString( ResIDs.REQUIREMENT_DISPLAY_NAME_LOWER_CASE ), systrayStrip,
								(String)values.get("Requirement Component::Read On Select Change Activated"), //NON-NLS
								(String)values.get("Requirement Component::Selected Item Timer Activated"), //NON-NLS
								(String)values.get("Requirement Component::Selected Item Timer Interval"), //NON-NLS
								(String)values.get("Requirement Component::Check New Item Activated"), //NON-NLS
								(String)values.get("Requirement Component::Check New Item Interval"), //NON-NLS
								(String)values.get("Requirement Component::Lock Item On Edit"), //NON-NLS
								(String)values.get("Requirement Component::Clear Item Lock After Edit") //NON-NLS
								);
		requirementPanel.setBorder( BorderFactory.createEmptyBorder( 6,6,6,6 ));
		this.tabbedPane.addTab( Res.getString( ResIDs.REQUIREMENT_TAB_NAME ), requirementPanel );
				
		// icons for task component tab
		ImageIcon taskIcon = new ImageIcon( getClass().getResource(TASK_ICON_PATH) );
		// Task and topic tabs pass a single ImageIcon rather than an IconStrip.
		taskPanel = new ItemComponentOptionsPanel( Res.getString( ResIDs.TASK_DISPLAY_NAME_LOWER_CASE ), taskIcon,
								(String)values.get("Task Component::Read On Select Change Activated"), //NON-NLS
								(String)values.get("Task Component::Selected Item Timer Activated"), //NON-NLS
								(String)values.get("Task Component::Selected Item Timer Interval"), //NON-NLS
								(String)values.get("Task Component::Check New Item Activated"), //NON-NLS
								(String)values.get("Task Component::Check New Item Interval"), //NON-NLS
								(String)values.get("Task Component::Lock Item On Edit"), //NON-NLS
								(String)values.get("Task Component::Clear Item Lock After Edit") //NON-NLS
								);
		taskPanel.setBorder( BorderFactory.createEmptyBorder( 6,6,6,6 ));
		this.tabbedPane.addTab( Res.getString( ResIDs.TASK_TAB_NAME ), taskPanel );
				
		// icons for topic component tab
		ImageIcon topicIcon = new ImageIcon( getClass().getResource(TOPIC_ICON_PATH) );
		topicPanel = new ItemComponentOptionsPanel( Res.getString( ResIDs.TOPIC_DISPLAY_NAME_LOWER_CASE ), topicIcon,
								(String)values.get("Topic Component::Read On Select Change Activated"), //NON-NLS
								(String)values.get("Topic Component::Selected Item Timer Activated"), //NON-NLS
								(String)values.get("Topic Component::Selected Item Timer Interval"), //NON-NLS
								(String)values.get("Topic Component::Check New Item Activated"), //NON-NLS
								(String)values.get("Topic Component::Check New Item Interval"), //NON-NLS
								(String)values.get("Topic Component::Lock Item On Edit"), //NON-NLS
								(String)values.get("Topic Component::Clear Item Lock After Edit") //NON-NLS
								);
		topicPanel.setBorder( BorderFactory.createEmptyBorder( 6,6,6,6 ));
		this.tabbedPane.addTab( Res.getString( ResIDs.TOPIC_TAB_NAME ), topicPanel );
				
		// add a listener to make sure the information entered is valid
		this.tabbedPane.addChangeListener(
			new ChangeListener(){
				public void stateChanged( ChangeEvent event ){
					int newTab = tabbedPane.getSelectedIndex();
					// Calling setSelectedIndex to undo a refused switch fires stateChanged again.
					// By then the pane is back on selectedTab, so this check stops the listener
					// from re-entering.
					if (newTab != selectedTab)
					{
						// The tab being left is validated, not the one being entered. A refusal
						// sends the user back to the invalid tab.
						if ( canLeaveTab( selectedTab ))
							selectedTab = newTab;
						else
							tabbedPane.setSelectedIndex( selectedTab );
					}
				}
			});

		mainPanel.add( tabbedPane, BorderLayout.CENTER );
		return mainPanel;
	}

	/**
	 * This method must set up anything necessary to explicitly initialize the
	 * object before it displays its GUI.
	 *
	 */
	public void initialize2()
	{
		try
		{
			options = StarTeamClientOptions.getDefault();
			// Reloading before reading makes the dialog show the stored values as they are now,
			// rather than what was cached when getDefault was first called.
			options.reloadIfNeeded();
			
			// Each option falls back to its default when not stored. Flags use "1" for on and "0"
			// for off. Values are trimmed so that stray whitespace reaches the panels neither as a
			// flag nor as a path.
			values.put("Workspace::Confirm Delete", options.getOption("Workspace::Confirm Delete", DEFAULT_ON).trim()); //NON-NLS
			values.put("Workspace::Confirm Move",options.getOption("Workspace::Confirm Move", DEFAULT_ON).trim()); //NON-NLS
			values.put("Workspace::Warnings",options.getOption("Workspace::Warnings", DEFAULT_ON).trim()); //NON-NLS
			values.put("Workspace::Show Toolbars", options.getOption("Workspace::Show Toolbars",DEFAULT_ON).trim()); //NON-NLS
			values.put("Workspace::Show StatusBar", options.getOption("Workspace::Show StatusBar",DEFAULT_ON).trim()); //NON-NLS
			values.put("Workspace::Show Virtual Meeting Options", options.getOption("Workspace::Show Virtual Meeting Options",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Workspace::History UTC", options.getOption("Workspace::History UTC",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Workspace::Folder Context", options.getOption("Workspace::Folder Context",DEFAULT_ON).trim()); //NON-NLS
			values.put("Workspace::Change Scope Folder", options.getOption("Workspace::Change Scope Folder",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Workspace::Maintain Group State", options.getOption("Workspace::Maintain Group State",DEFAULT_ON).trim()); //NON-NLS
			values.put("Workspace::Auto Refresh", options.getOption("Workspace::Auto Refresh",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Workspace::Refresh Time", options.getOption("Workspace::Refresh Time",DEFAULT_REFRESH_TIME).trim()); //NON-NLS
			values.put("Workspace::Restore Shortcuts", options.getOption("Workspace::Restore Shortcuts",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Workspace::Report Output Path", options.getOption("Workspace::Report Output Path",EMPTY_VALUE).trim()); //NON-NLS
			values.put("Workspace::Log Output Path", options.getOption("Workspace::Log Output Path",EMPTY_VALUE).trim()); //NON-NLS
			values.put("Workspace::Log Errors", options.getOption("Workspace::Log Errors",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Workspace::Log UI Operations", options.getOption("Workspace::Log UI Operations",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Workspace::Log Threshold", options.getOption("Workspace::Log Threshold",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Workspace::Log Command Details", options.getOption("Workspace::Log Command Details",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Workspace::Log Events", options.getOption("Workspace::Log Events",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Workspace::Falcon",options.getOption("Workspace::Falcon",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Workspace::Instant Refresh", options.getOption("Workspace::Instant Refresh",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Workspace::Instant Refresh Min Time", options.getOption("Workspace::Instant Refresh Min Time",DEFAULT_MIN_TIME).trim()); //NON-NLS
			values.put("Workspace::Instant Refresh Max Time", options.getOption("Workspace::Instant Refresh Max Time",DEFAULT_MAX_TIME).trim()); //NON-NLS

			values.put("File Component::Use MD5 To Calculate Status", options.getOption("File Component::Use MD5 To Calculate Status",DEFAULT_OFF).trim()); //NON-NLS
			values.put("File Component::LocalDirectoryWatch", options.getOption("File Component::LocalDirectoryWatch",DEFAULT_OFF).trim()); //NON-NLS
			values.put("File Component::Use Modified Time Stamp", options.getOption("File Component::Use Modified Time Stamp",DEFAULT_OFF).trim()); //NON-NLS
			values.put("File Component::Optimize For Slow Connections", options.getOption("File Component::Optimize For Slow Connections",DEFAULT_OFF).trim()); //NON-NLS
			values.put("File Component::Lock Files Exclusively On Check-Out", options.getOption("File Component::Lock Files Exclusively On Check-Out",DEFAULT_OFF).trim()); //NON-NLS
			values.put("File Component::Clear Locks On Check-In", options.getOption("File Component::Clear Locks On Check-In",DEFAULT_OFF).trim()); //NON-NLS
			values.put("File Component::Use Non-Exclusive Locks In Integrations", options.getOption("File Component::Use Non-Exclusive Locks In Integrations",DEFAULT_OFF).trim()); //NON-NLS
			values.put("File Component::Mark Unlocked Files Read Only", options.getOption("File Component::Mark Unlocked Files Read Only",DEFAULT_OFF).trim()); //NON-NLS
			values.put("File Component::Popup VisMerge Always", options.getOption("File Component::Popup VisMerge Always",DEFAULT_OFF).trim()); //NON-NLS
			values.put("File Component::Use Alternate Editor", options.getOption("File Component::Use Alternate Editor",DEFAULT_OFF).trim()); //NON-NLS
			values.put("File Component::Editor Path", options.getOption("File Component::Editor Path",EMPTY_VALUE).trim()); //NON-NLS
			values.put("File Component::Editor Options", options.getOption("File Component::Editor Options",EMPTY_VALUE).trim()); //NON-NLS
			values.put("File Component::Use Alternate Merge", options.getOption("File Component::Use Alternate Merge",DEFAULT_OFF).trim()); //NON-NLS
			values.put("File Component::Merge Path", options.getOption("File Component::Merge Path",EMPTY_VALUE).trim()); //NON-NLS
			values.put("File Component::Merge Options", options.getOption("File Component::Merge Options",EMPTY_VALUE).trim()); //NON-NLS
			values.put("File Component::Use Alternate Compare", options.getOption("File Component::Use Alternate Compare",DEFAULT_OFF).trim()); //NON-NLS
			values.put("File Component::Compare Path", options.getOption("File Component::Compare Path",EMPTY_VALUE).trim()); //NON-NLS
			values.put("File Component::Compare Options", options.getOption("File Component::Compare Options",EMPTY_VALUE).trim()); //NON-NLS
			values.put("File Component::Perform Check-in EOL Conversion", options.getOption("File Component::Perform Check-in EOL Conversion",DEFAULT_ON).trim()); //NON-NLS
			values.put("File Component::Perform EOL Conversion", options.getOption("File Component::Perform EOL Conversion",DEFAULT_OFF).trim()); //NON-NLS
			// The default depends on the platform's line ending, worked out by getDefaultEolName.
			// For example, "\n" gives "LF".
			values.put("File Component::Default EOL", options.getOption("File Component::Default EOL",getDefaultEolName()).trim()); //NON-NLS
			// The status method default reuses the "1" flag constant, so changing DEFAULT_ON also
			// changes this default.
			values.put("File Component::DefaultStatusMethod", options.getOption("File Component::DefaultStatusMethod",DEFAULT_ON).trim());
			// Hashtable rejects null values, so a null directory is cached as an empty value. The key
			// is still put, as commitChanges compares only cached keys and would otherwise never
			// save a path typed in. Unlike most entries, this value and the launch command below are
			// stored without trim.
			String centralStatusDir = options.getCentralStatusDirectory();
			values.put("File Component::CentralStatusDir", centralStatusDir == null ? EMPTY_VALUE : centralStatusDir);
			values.put("File Component::LaunchCommand", options.getOption("File Component::LaunchCommand",EMPTY_VALUE));
		
			values.put("Change Component::Read On Select Change Activated", options.getOption("Change Component::Read On Select Change Activated",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Change Component::Selected Item Timer Activated", options.getOption("Change Component::Selected Item Timer Activated",DEFAULT_OFF).trim()); //NON-NLS
			// The interval's default reuses the "0" flag constant. Changing DEFAULT_OFF would also
			// change the default timer interval for all four item components.
			values.put("Change Component::Selected Item Timer Interval", options.getOption("Change Component::Selected Item Timer Interval",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Change Component::Check New Item Activated", options.getOption("Change Component::Check New Item Activated",DEFAULT_ON).trim()); //NON-NLS
			values.put("Change Component::Check New Item Interval", options.getOption("Change Component::Check New Item Interval",DEFAULT_CHECK_INTERVAL).trim()); //NON-NLS
			values.put("Change Component::Lock Item On Edit", options.getOption("Change Component::Lock Item On Edit",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Change Component::Clear Item Lock After Edit", options.getOption("Change Component::Clear Item Lock After Edit",DEFAULT_OFF).trim()); //NON-NLS

			values.put("Requirement Component::Read On Select Change Activated", options.getOption("Requirement Component::Read On Select Change Activated",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Requirement Component::Selected Item Timer Activated", options.getOption("Requirement Component::Selected Item Timer Activated",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Requirement Component::Selected Item Timer Interval", options.getOption("Requirement Component::Selected Item Timer Interval",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Requirement Component::Check New Item Activated", options.getOption("Requirement Component::Check New Item Activated",DEFAULT_ON).trim()); //NON-NLS
			values.put("Requirement Component::Check New Item Interval", options.getOption("Requirement Component::Check New Item Interval",DEFAULT_CHECK_INTERVAL).trim()); //NON-NLS
			values.put("Requirement Component::Lock Item On Edit", options.getOption("Requirement Component::Lock Item On Edit",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Requirement Component::Clear Item Lock After Edit", options.getOption("Requirement Component::Clear Item Lock After Edit",DEFAULT_OFF).trim()); //NON-NLS

			values.put("Task Component::Read On Select Change Activated", options.getOption("Task Component::Read On Select Change Activated",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Task Component::Selected Item Timer Activated", options.getOption("Task Component::Selected Item Timer Activated",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Task Component::Selected Item Timer Interval", options.getOption("Task Component::Selected Item Timer Interval",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Task Component::Check New Item Activated", options.getOption("Task Component::Check New Item Activated",DEFAULT_ON).trim()); //NON-NLS
			values.put("Task Component::Check New Item Interval", options.getOption("Task Component::Check New Item Interval",DEFAULT_CHECK_INTERVAL).trim()); //NON-NLS
			values.put("Task Component::Lock Item On Edit", options.getOption("Task Component::Lock Item On Edit",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Task Component::Clear Item Lock After Edit", options.getOption("Task Component::Clear Item Lock After Edit",DEFAULT_OFF).trim()); //NON-NLS

			values.put("Topic Component::Read On Select Change Activated", options.getOption("Topic Component::Read On Select Change Activated",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Topic Component::Selected Item Timer Activated", options.getOption("Topic Component::Selected Item Timer Activated",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Topic Component::Selected Item Timer Interval", options.getOption("Topic Component::Selected Item Timer Interval",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Topic Component::Check New Item Activated", options.getOption("Topic Component::Check New Item Activated",DEFAULT_ON).trim()); //NON-NLS
			values.put("Topic Component::Check New Item Interval", options.getOption("Topic Component::Check New Item Interval",DEFAULT_CHECK_INTERVAL).trim()); //NON-NLS
			values.put("Topic Component::Lock Item On Edit", options.getOption("Topic Component::Lock Item On Edit",DEFAULT_OFF).trim()); //NON-NLS
			values.put("Topic Component::Clear Item Lock After Edit", options.getOption("Topic Component::Clear Item Lock After Edit",DEFAULT_OFF).trim()); //NON-NLS
		}
		catch( Exception e )
		{
			// Any exception in the block above is shown here, and construction then carries on.
			// Keys after the failing line are never put, so buildContentPanel passes null for
			// them. If getDefault itself threw, options stays null and applyProperty and
			// validateChanges do nothing.
			ErrorHandler.showError( OptionsDialog.this, e );
		}
	}


	/**
	 * This method must compile the current values from the user interface
	 * (all of them!) and return a Hashtable objects encoded as mappings of
	 * Category::Option to Value, in whatever forms those values require (String
	 * values, for example, should be encoded as instances of the String class).
	 *
	 * @return A Hashtable containing all current values.
	 */

	public Hashtable getCurrentValues()
	{
		// Each key must match, character for character, the key initialize2 loads. A key that
		// differs would be saved under a new name, while the dialog keeps reading and displaying
		// the old one. Hashtable also rejects a null value from any panel getter.
		Hashtable currentValues = new Hashtable();
		//workspace properties
		currentValues.put("Workspace::Confirm Delete",workspacePanel.getDeleteCheck()); //NON-NLS
		currentValues.put("Workspace::Confirm Move",workspacePanel.getMoveShareCheck()); //NON-NLS
		currentValues.put("Workspace::Warnings",workspacePanel.getWarningsCheck()); //NON-NLS
		currentValues.put("Workspace::Show Toolbars",workspacePanel.getToolbarsCheck()); //NON-NLS
		currentValues.put("Workspace::Show StatusBar",workspacePanel.getStatusBarCheck()); //NON-NLS
		currentValues.put("Workspace::Show Virtual Meeting Options",workspacePanel.getVirtualMeetingCheck()); //NON-NLS
		currentValues.put("Workspace::History UTC", workspacePanel.getShowUtcCheck()); //NON-NLS
		currentValues.put("Workspace::Folder Context",workspacePanel.getRestoreFolderCheck()); //NON-NLS
		currentValues.put("Workspace::Change Scope Folder",workspacePanel.getResetScopeCheck()); //NON-NLS
		currentValues.put("Workspace::Maintain Group State",workspacePanel.getMaintainGroupCheck()); //NON-NLS
		currentValues.put("Workspace::Auto Refresh",workspacePanel.getAutoRefreshCheck()); //NON-NLS
		currentValues.put("Workspace::Refresh Time",workspacePanel.getRefreshMinutes()); //NON-NLS
		currentValues.put("Workspace::Restore Shortcuts",workspacePanel.getRestoreShortcutsCheck()); //NON-NLS
		currentValues.put("Workspace::Report Output Path",workspacePanel.getReportPath()); //NON-NLS
		currentValues.put("Workspace::Log Output Path",workspacePanel.getLogPath()); //NON-NLS
		currentValues.put("Workspace::Log Errors",workspacePanel.getLogErrorsCheck()); //NON-NLS
		currentValues.put("Workspace::Log UI Operations",workspacePanel.getLogOperationsCheck()); //NON-NLS
		currentValues.put("Workspace::Log Threshold",workspacePanel.getLogTime()); //NON-NLS
		currentValues.put("Workspace::Log Command Details",workspacePanel.getDetailsRadio()); //NON-NLS
		currentValues.put("Workspace::Log Events", workspacePanel.getLogMpxEventsCheck()); //NON-NLS
		// These values come from a panel with no tab, so the user cannot edit them, but they are
		// applied back alongside the rest.
		currentValues.put("Workspace::Falcon", falconPanel.getEnabledValue()); //NON-NLS
		currentValues.put("Workspace::Instant Refresh", falconPanel.getAutoRefreshValue()); //NON-NLS
		currentValues.put("Workspace::Instant Refresh Min Time", falconPanel.getMinDelayValue()); //NON-NLS
		currentValues.put("Workspace::Instant Refresh Max Time", falconPanel.getMaxDelayValue()); //NON-NLS

		// file properties
		currentValues.put("File Component::Use MD5 To Calculate Status", filePanel.getChecksums()); //NON-NLS
		currentValues.put("File Component::LocalDirectoryWatch",  filePanel.getAutoDetect()); //NON-NLS
		currentValues.put("File Component::Use Modified Time Stamp", filePanel.getLastModification()); //NON-NLS
		currentValues.put("File Component::Optimize For Slow Connections", filePanel.getOptimizeForSlow()); //NON-NLS
		currentValues.put("File Component::Lock Files Exclusively On Check-Out", filePanel.getExclusiveLocks()); //NON-NLS
		currentValues.put("File Component::Clear Locks On Check-In", filePanel.getClearLocks()); //NON-NLS
		currentValues.put("File Component::Use Non-Exclusive Locks In Integrations", filePanel.getNonExclusiveLocks()); //NON-NLS
		currentValues.put("File Component::Mark Unlocked Files Read Only", filePanel.getReadOnly()); //NON-NLS
		currentValues.put("File Component::Popup VisMerge Always", filePanel.getAlwaysPopUp()); //NON-NLS
		currentValues.put("File Component::Use Alternate Editor", filePanel.getEditorEnabled()); //NON-NLS
		currentValues.put("File Component::Editor Path", filePanel.getEditorPath()); //NON-NLS
		currentValues.put("File Component::Editor Options", filePanel.getEditorOptions()); //NON-NLS
		currentValues.put("File Component::Use Alternate Merge", filePanel.getMergeEnabled()); //NON-NLS
		currentValues.put("File Component::Merge Path", filePanel.getMergePath()); //NON-NLS
		currentValues.put("File Component::Merge Options", filePanel.getMergeOptions()); //NON-NLS
		currentValues.put("File Component::Use Alternate Compare", filePanel.getComparisonEnabled()); //NON-NLS
		currentValues.put("File Component::Compare Path", filePanel.getComparePath()); //NON-NLS
		currentValues.put("File Component::Compare Options", filePanel.getCompareOptions()); //NON-NLS
		currentValues.put("File Component::Perform Check-in EOL Conversion", filePanel.getEolAddValue()); //NON-NLS
		currentValues.put("File Component::Perform EOL Conversion", filePanel.getEolCheckoutValue()); //NON-NLS
		currentValues.put("File Component::Default EOL",filePanel.getEolValue()); //NON-NLS
		// The status method and central directory saved here are applied to StatusMethod in
		// validateChanges after the save.
		currentValues.put("File Component::DefaultStatusMethod",filePanel.getCentralValue());
		currentValues.put("File Component::CentralStatusDir", filePanel.getCentralPath());
		currentValues.put("File Component::LaunchCommand", filePanel.getOpenWithPath());

		// change component properties
		currentValues.put("Change Component::Read On Select Change Activated", changePanel.getReadOnSelectValue()); //NON-NLS
		currentValues.put("Change Component::Selected Item Timer Activated", changePanel.getSelectedItemTimerValue()); //NON-NLS
		currentValues.put("Change Component::Selected Item Timer Interval", changePanel.getSelectedItemIntervalValue()); //NON-NLS
		currentValues.put("Change Component::Check New Item Activated", changePanel.getCheckNewItemValue()); //NON-NLS
		currentValues.put("Change Component::Check New Item Interval", changePanel.getCheckNewItemIntervalValue()); //NON-NLS
		currentValues.put("Change Component::Lock Item On Edit", changePanel.getLockOnEditValue()); //NON-NLS
		currentValues.put("Change Component::Clear Item Lock After Edit", changePanel.getClearLockAfterEditValue()); //NON-NLS

		// requirement component properties
		currentValues.put("Requirement Component::Read On Select Change Activated", requirementPanel.getReadOnSelectValue()); //NON-NLS
		currentValues.put("Requirement Component::Selected Item Timer Activated", requirementPanel.getSelectedItemTimerValue()); //NON-NLS
		currentValues.put("Requirement Component::Selected Item Timer Interval", requirementPanel.getSelectedItemIntervalValue()); //NON-NLS
		currentValues.put("Requirement Component::Check New Item Activated", requirementPanel.getCheckNewItemValue()); //NON-NLS
		currentValues.put("Requirement Component::Check New Item Interval", requirementPanel.getCheckNewItemIntervalValue()); //NON-NLS
		currentValues.put("Requirement Component::Lock Item On Edit", requirementPanel.getLockOnEditValue()); //NON-NLS
		currentValues.put("Requirement Component::Clear Item Lock After Edit", requirementPanel.getClearLockAfterEditValue()); //NON-NLS

		// task component properties
		currentValues.put("Task Component::Read On Select Change Activated", taskPanel.getReadOnSelectValue()); //NON-NLS
		currentValues.put("Task Component::Selected Item Timer Activated", taskPanel.getSelectedItemTimerValue()); //NON-NLS
		currentValues.put("Task Component::Selected Item Timer Interval", taskPanel.getSelectedItemIntervalValue()); //NON-NLS
		currentValues.put("Task Component::Check New Item Activated", taskPanel.getCheckNewItemValue()); //NON-NLS
		currentValues.put("Task Component::Check New Item Interval", taskPanel.getCheckNewItemIntervalValue()); //NON-NLS
		currentValues.put("Task Component::Lock Item On Edit", taskPanel.getLockOnEditValue()); //NON-NLS
		currentValues.put("Task Component::Clear Item Lock After Edit", taskPanel.getClearLockAfterEditValue()); //NON-NLS

		// topic component properties
		currentValues.put("Topic Component::Read On Select Change Activated", topicPanel.getReadOnSelectValue()); //NON-NLS
		currentValues.put("Topic Component::Selected Item Timer Activated", topicPanel.getSelectedItemTimerValue()); //NON-NLS
		currentValues.put("Topic Component::Selected Item Timer Interval", topicPanel.getSelectedItemIntervalValue()); //NON-NLS
		currentValues.put("Topic Component::Check New Item Activated", topicPanel.getCheckNewItemValue()); //NON-NLS
		currentValues.put("Topic Component::Check New Item Interval", topicPanel.getCheckNewItemIntervalValue()); //NON-NLS
		currentValues.put("Topic Component::Lock Item On Edit", topicPanel.getLockOnEditValue()); //NON-NLS
		currentValues.put("Topic Component::Clear Item Lock After Edit", topicPanel.getClearLockAfterEditValue()); //NON-NLS
		return( currentValues );
	}


	/**
	 * Apply a single property name/value pair encoded in the same manner as
	 * are the keys and values in the Hashtable returned by getCurrentValues.
	 *
	 * @param property  Property name. This is always of the form <Category>::<Option Name>
	 * @param value Property value. If this is not of the correct format for <Option Name>, it is ignored.
	 */
	public void applyProperty( Object property, Object value )
	{
		if( property instanceof String 
			&& value instanceof String 
			&& options != null )
		{
			// This writes straight into the shared options object. Nothing is persisted until
			// validateChanges saves with commit set. Keys or values that are not Strings are
			// ignored without notice, as is every call made while options is null.
			options.setOption( (String)property, (String)value );
		}
	}

	/**
	 *  Saves the options if the changes were accepted and returns true if
	 *  the dialog can close.
	 *
	 * @param   commit  Will be true if the changes were accepted.
	 *
	 * @return  true if the Dialog can close, false if saving failed.
	 *
	 * @see     hasPendingChanges
	 * @see     applyProperty
	 */
	public boolean validateChanges( boolean commit )
	{
		if( commit && options != null )
		{
			try
			{
				// The options are saved first. The status method, the central directory and the
				// main view are updated only after a successful save, so a failed save leaves all
				// of them unchanged. Returning false keeps the dialog open.
				options.save();
				StatusMethod.setDefaultStatusMethod( options.getDefaultStatusMethod() );
				String centralStatusDir = options.getCentralStatusDirectory();
				// A null directory leaves whatever directory StatusMethod already holds.
				if( centralStatusDir != null )
					StatusMethod.setCentralStatusDirectory( centralStatusDir );
				// Only a StarTeamFrame owner reloads its main view. With a Dialog owner or no
				// owner, the saved options are not pushed to any view here.
				if( owner instanceof StarTeamFrame )
					((StarTeamFrame)owner).getMainView().reloadOptions();
			}
			catch( Exception e )
			{
				ErrorHandler.showError( this, e );
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true if a value on the selected tab of the dialog is valid or
	 *  the tab has no value to enter.
	 * @param checkTab The number of the tab to be checked.
	 * @return boolean true if the tab data is valid, false if not.
	 */
	private boolean canLeaveTab( int checkTab )
	{
		boolean check = true;;
		// The case numbers are tab indices fixed by the order of addTab calls in
		// buildContentPanel: 0 workspace, 1 file, 2 change request, 3 requirement, 4 task, 5
		// topic. Adding, removing or reordering a tab shifts them. The file tab (1) goes to the
		// default case because setVisible validates filePanel separately.
		switch( checkTab )
		{
			case 0:
				// The workspace tab validates only the refresh minutes. Its other fields accept
				// any value.
				check = workspacePanel.validateRefreshMinutes();
				break;
			case 2:
				check = changePanel.validateInput();
				break;
			case 3:
				check = requirementPanel.validateInput();
				break;
			case 4:
				check = taskPanel.validateInput();
				break;
			case 5:
				check = topicPanel.validateInput();
				break;
			default:
				check = true;
				break;
		}
		return check;
	}

	/**
	 * Before an accepted dialog is hidden, the selected tab and the file panel
	 * are validated; the file panel is checked even when it is not the
	 * selected tab.
	 */
	public void setVisible( boolean visible )
	{
		boolean ok = true;
		if ( !visible )
		{
			// Hiding a dialog that is already hidden returns at once, so validation does not run
			// and no tab switch happens.
			if ( !isVisible() )
				return;
			// Only an accepted close is validated. A cancel hides the dialog even when the input
			// is invalid.
			if (this.isAccepted())
			{
				ok = canLeaveTab(selectedTab);
				if (ok)
				{
					// The file panel is checked on every accepted close, whichever tab is
					// selected. If it fails, the dialog switches to the file tab (index 1). That
					// switch is allowed, because canLeaveTab(selectedTab) has just passed.
					ok = filePanel.validateInput();
					if (!ok)
						tabbedPane.setSelectedIndex( 1 );
				}
			}
		}
		// When validation fails, super.setVisible is skipped and the dialog stays open. Showing
		// the dialog, or hiding it without acceptance, is never blocked.
		if ( ok )
			super.setVisible( visible );
	}


	/**
	 * This method must return true if changes have been applied,
	 * but not validated and accepted.
	 *
	 * @return  false (we always accept changes immediately)
	 */
	public boolean hasPendingChanges()
	{
		// There is never anything pending, because applyProperty writes each value into options as
		// soon as it is applied.
		return( false );
	}

	private static String getDefaultEolName()
	{
		// The EOL string is mapped to the name stored in options: "\r" gives CR, "\r\n" gives CRLF
		// and "\n" gives LF.
		String eol = Platform.getEOL();
		if( eol.equals( CR_CHAR ))
			return( CR_NAME );
		if( eol.equals( CRLF_CHARS ))
			return( CRLF_NAME );
		if( eol.equals( LF_CHAR ))
			return( LF_NAME );
		// Any other sequence falls back to CRLF, so this method never returns null.
		return( CRLF_NAME );
	}
}

package com.caltalix.visdiff;

import com.caltalix.diff.ParsedCharSequence;
import com.caltalix.util.LocaleChangeEvent;
import com.caltalix.util.LocaleChangeListener;
import com.caltalix.util.swing.ActionMap;
import com.caltalix.util.swing.ActionUtils;
import com.caltalix.util.swing.ButtonLook;
import com.caltalix.util.swing.FindTextPane;
import com.caltalix.util.swing.LocaleChooserPanel;
import com.caltalix.util.swing.metalthemes.AquaMetalTheme;
import com.caltalix.util.swing.metalthemes.BigContrastMetalTheme;
import com.caltalix.util.swing.metalthemes.BigGreenMetalTheme;
import com.caltalix.util.swing.metalthemes.ContrastMetalTheme;
import com.caltalix.util.swing.metalthemes.DemoMetalTheme;
import com.caltalix.util.swing.metalthemes.GreenMetalTheme;
import com.caltalix.util.swing.metalthemes.KhakiMetalTheme;
import com.caltalix.util.swing.metalthemes.MetalThemeMenu;
import com.caltalix.util.swing.metalthemes.PropertiesMetalTheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalTheme;

public class TextDiffFrame extends JFrame implements LocaleChangeListener
{

	private static final long serialVersionUID = -8727132081787146734L;

    /**
     *  Listen for Look and Feel changes
     */
    transient private PropertyChangeListener m_lafListener = null;

	
	///////////////////////////////////////////////////////////////////////////////////
	//
	// data members
	//
	///////////////////////////////////////////////////////////////////////////////////
	private final static int HACK_TYPE_SIMPLE = 0;
	/**
	 * With HACK_TYPE_SIMPLE, these are the values of m_commandFlags. They choose the menu item and
	 * toolbar button classes.
	 */
	private final static int HACK_TYPE_TOGGLE = 1;
	private final static int HACK_TYPE_RADIO = 2;

	protected final static String ACT_FILE_OPEN = "FileOpen";
	protected final static String ACT_FILE_FOLDERS = "FileFolders";
	protected final static String ACT_FILE_CLOSE = "FileClose";
	protected final static String ACT_FILE_MERGE = "FileMerge";
	protected final static String ACT_FILE_PAGESETUP = "FilePrintPageSetup";
	protected final static String ACT_FILE_PRINT = "FilePrint";
	protected final static String ACT_FILE_CHART = "FileChart";
	protected final static String ACT_FILE_RELOAD = "FileReload";
	protected final static String ACT_EXIT = "ApplicationExit";

	protected final static String ACT_CUT = "Cut";
	protected final static String ACT_COPY = "Copy";
	protected final static String ACT_PASTE = "Paste";
	protected final static String ACT_SELECT_ALL = "SelectAll";

	protected final static String ACT_FIND = "Find";
	protected final static String ACT_FIND_NEXT = "FindNext";
	protected final static String ACT_DIFF_ONLY = "DiffOnly";
	protected final static String ACT_DIFF_NEXT = "FindDiffNext";
	protected final static String ACT_DIFF_PREV = "FindDiffPrev";
	protected final static String ACT_MATCH_NEXT = "FindMatchNext";
	protected final static String ACT_MATCH_PREV = "FindMatchPrev";

	protected final static String ACT_OPTIONS = "Options";
	protected final static String ACT_SOURCE_ENCODE = "EncodingSource";
	protected final static String ACT_TARGET_ENCODE = "EncodingTarget";

	protected final static String ACT_SPLIT_VERT = "SplitVert";
	protected final static String ACT_SPLIT_HORIZ = "SplitHoriz";
	protected final static String ACT_SPLIT_NONE = "SplitNone";
	protected final static String ACT_SWAP_SOURCES = "SwitchPanes";

	protected final static String ACT_SET_LOCALE = "SetLocale";
	protected final static String ACT_HELP = "Help";
	protected final static String ACT_HELP_ABOUT = "HelpAbout";

    protected final static String APP_CONFIG_FILENAME = "visdiff.cfg";
    protected final static String USER_HOME_PROPERTY_KEY = "user.home";
    protected final static String CFG_SHOW_LINE_NUMBERS = "ShowLineNumbers";
    protected final static String CFG_SHOW_DIFFS_ONLY = "ShowDiffsOnly";
    protected final static String CFG_SHOW_TOOLBAR = "ShowToolbar";
    protected final static String CFG_SHOW_STATUSBAR = "ShowStatusbar";
    protected final static String CFG_COMP_IGNORE_CASE = "CompareIgnoreCase";
    protected final static String CFG_COMP_IGNORE_EOL = "CompareIgnoreEOL";
    protected final static String CFG_COMP_WHITESPACE = "CompareWhitespace";
    protected final static String CFG_DISPLAYED_TABSTOP = "TabStop";
    protected final static String CFG_COLOR_KEYBASE = "Color";

    private final static String MENU_BASE_FILE = "File";
    private final static String MENU_BASE_EDIT = "Edit";
    private final static String MENU_BASE_SEARCH = "Search";
	private final static String MENU_BASE_WINDOW = "Window";

	private transient TextDiffFrame m_UI = null;
	private boolean m_monitorFiles = true;
	transient private boolean m_hasDiffs = false;
	transient private File m_firstFile = null;
	transient private String m_firstEncoding = null;
	transient private long m_firstFileModified = 0;

	transient private File m_secondFile = null;
	transient private String m_secondEncoding = null;
	transient private long m_secondFileModified = 0;

	transient private String m_sourceTitle = null;
	transient private String m_targetTitle = null;

	private JPanel m_contentPane = null;

	transient private MessageTray m_messageTray = null;
	transient private SplitDualDiffPane m_mainView = null;
	transient private ActionMap m_commands = null;
	private Hashtable m_commandFlags = null;
	transient private StateBean m_stateHack = null;
	transient private Locale m_locale = null;
	transient private ResourceBundle m_comonResources = null;

	transient private FileFilter[] m_chooseFilters = null;
	transient private File m_lastDirectory = null;

	private String m_findText = null;
	private boolean m_findCase = false;
	/**
	 * 0 means search forward, as performFind reads it.
	 */
	private int m_findDirection = 0;

	private boolean m_optShowLineNumbers = true;
	private boolean m_optShowDiffsOnly = false;
	private boolean m_optShowToolbar = true;
	private boolean m_optShowStatusbar =  false;
	private boolean m_optIgnoreCase = false;
	private boolean m_optIgnoreEOL = false;
	/**
	 * This value selects the compare-flag bits in parseinFiles. Only 1, 2 and 3 add bits.
	 */
	private int m_whitespaceIgnoreType = 0;
	private int m_displayTabSize = 8;

	/**
	 * There are four rows of two colors. They are handed to the view as one table and persisted as
	 * Color<row>_<column>.
	 */
	private Color[][] m_textColors = new Color[][] {
			{ new Color(0, 0, 0), new Color(255, 255, 255) },
			{ new Color(0, 0, 255), new Color(255, 255, 255) },
			{ new Color(0, 128, 0), new Color(255, 255, 255) },
			{ new Color(255, 0, 0), new Color(255, 255, 255) }
	};

 
	transient private Box m_toolArea = null;
	transient private Vector m_wiredAdapters = new Vector();

	boolean m_askingForReload = false;

	private final static int ERR_GENERAL = 0;
	private final static int ERR_CONFIG_FILE = 100;
	private final static int ERR_OPEN_NON_FILE = 101;
	private final static int ERR_BAD_PARAM = 102;

	private final static String EXIT_ACTION = "exit";

	///////////////////////////////////////////////////////////////////////////////////
	//
	// constructors
	//
	//////////////////////////////////////////////////////////////////////////////////
	public TextDiffFrame()
	{
		this(Locale.getDefault());
	}


	public TextDiffFrame(Locale locale)
	{
		super();

		m_UI = this;
		m_locale = locale;
		// Resources must be loaded before the title and before any menu or dialog text is read.
		setCommonResources(locale);
      	setTitle(getCommonResources().getString("ApplicationName"));
    
    	URL iconURL = this.getClass().getResource("images/VisDiffIcon.gif");
	    if (iconURL != null) 
      		setIconImage((new ImageIcon(iconURL)).getImage());

		// TODO create framework for common interface events
		m_stateHack = new StateBean();
		m_stateHack.setDiffOnly(false);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				doExit();
			}  // end windowClosing

			public void windowActivated(WindowEvent e)
			{
				// The flag blocks re-entry: the reload prompt is modal, and closing it
				// re-activates the frame. Without the flag, each activation would queue another
				// check and another prompt. The runnable clears it when it finishes.
				if (!m_askingForReload) {
					m_askingForReload = true;
					doActivationChecks();
				} // end if
				
			}  // end windowActivated
		});

        m_mainView = new SplitDualDiffPane();       
		
		// Every name gets a placeholder action whose handler only reports through fireCommand. The
		// puts below replace the ones that do real work. Names not replaced, such as FileFolders,
		// FileMerge or FileChart, keep the placeholder.
		m_commands = buildDefaultCommands();

		FileCloseAction fca = new FileCloseAction();
		m_stateHack.addPropertyChangeListener(fca);
		m_commands.put(ACT_FILE_CLOSE, fca);
		m_commands.put(ACT_FILE_OPEN, new FileOpenAction());
		FileReloadAction fra = new FileReloadAction();
		m_stateHack.addPropertyChangeListener(fra);
		m_commands.put(ACT_FILE_RELOAD, fra);
		PrintAction pa = new PrintAction();
		m_stateHack.addPropertyChangeListener(pa);
		m_commands.put(ACT_FILE_PRINT, pa);

		m_commands.put(ACT_CUT, new EditAction(ACT_CUT));
		m_commands.put(ACT_COPY, new EditAction(ACT_COPY));
		m_commands.put(ACT_PASTE, new EditAction(ACT_PASTE));
		EditAction ea = new EditAction(ACT_SELECT_ALL);
		m_stateHack.addPropertyChangeListener(ea);
		m_commands.put(ACT_SELECT_ALL, ea);

		SetEncodingAction sea = new SetEncodingAction();
		m_stateHack.addPropertyChangeListener(sea);
		m_commands.put(ACT_SOURCE_ENCODE, sea);
		SetEncodingAction sea2 = new SetEncodingAction();
		m_stateHack.addPropertyChangeListener(sea2);
		m_commands.put(ACT_TARGET_ENCODE, sea2);

		m_commands.put(ACT_SPLIT_HORIZ , new SetSplitAction(1));
		m_commands.put(ACT_SPLIT_VERT , new SetSplitAction(2));
		m_commands.put(ACT_SPLIT_NONE , new SetSplitAction(0));
		SwapAction sa = new SwapAction();
		m_stateHack.addPropertyChangeListener(sa);
		m_commands.put(ACT_SWAP_SOURCES, sa);

		DiffOnlyAction doa = new DiffOnlyAction();
		m_stateHack.addPropertyChangeListener(doa);
		m_commands.put(ACT_DIFF_ONLY, doa);
		GotoDiffAction gda = new GotoDiffAction(2);
		m_stateHack.addPropertyChangeListener(gda);
		m_commands.put(ACT_DIFF_NEXT, gda);
		GotoDiffAction gda2 = new GotoDiffAction(3);
		m_stateHack.addPropertyChangeListener(gda2);
		m_commands.put(ACT_DIFF_PREV, gda2);
		GotoMatchAction gma = new GotoMatchAction(2);
		m_stateHack.addPropertyChangeListener(gma);
		m_commands.put(ACT_MATCH_NEXT, gma);
		GotoMatchAction gma2 = new GotoMatchAction(3);
		m_stateHack.addPropertyChangeListener(gma2);
		m_commands.put(ACT_MATCH_PREV, gma2);
		FindAction ffa = new FindAction();
		m_stateHack.addPropertyChangeListener(ffa);
		m_commands.put(ACT_FIND, ffa);
		FindNextAction fna = new FindNextAction();
		m_stateHack.addPropertyChangeListener(fna);
		m_commands.put(ACT_FIND_NEXT, fna);


		m_commands.put(ACT_EXIT, new ExitAction());
		m_commands.put(ACT_OPTIONS, new OptionsAction());
		m_commands.put(ACT_SET_LOCALE, new SetLocaleAction());

		// All actions start disabled. The explicit enables below switch on the ones usable without
		// documents. Actions registered with m_stateHack are enabled when files are opened.
		Enumeration enuCommands = m_commands.elements();
		while (enuCommands.hasMoreElements())
			((Action) enuCommands.nextElement()).setEnabled(false);

		// TODO use preference information to build command state
		m_commandFlags = new Hashtable();
		// Commands listed here get a check-box or radio item in menus and a toggle button in
		// toolbars. Commands not listed get a plain item or button.
		m_commandFlags.put(ACT_DIFF_ONLY, new Integer(HACK_TYPE_TOGGLE));
		m_commandFlags.put(ACT_SPLIT_HORIZ, new Integer(HACK_TYPE_RADIO));
		m_commandFlags.put(ACT_SPLIT_VERT, new Integer(HACK_TYPE_RADIO));
		m_commandFlags.put(ACT_SPLIT_NONE, new Integer(HACK_TYPE_RADIO));

		m_commands.get(ACT_EXIT).setEnabled(true);
		m_commands.get(ACT_FILE_OPEN).setEnabled(true);
		m_commands.get(ACT_FILE_PAGESETUP).setEnabled(false);
		m_commands.get(ACT_OPTIONS).setEnabled(true);
		m_commands.get(ACT_SPLIT_HORIZ).setEnabled(true);
		m_commands.get(ACT_SPLIT_VERT).setEnabled(true);
		// the no-split mode is not offered
		m_commands.get(ACT_SPLIT_NONE).setEnabled(false);
		m_commands.get(ACT_SET_LOCALE).setEnabled(true);
		m_commands.get(ACT_HELP).setEnabled(false);
		m_commands.get(ACT_HELP_ABOUT).setEnabled(true);

		// Copy is driven only by the view's selectionPresent event. Cut, copy and paste are not
		// registered with m_stateHack, so opening files never enables them; only select-all
		// follows the files-open state.
		m_mainView.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent pce)
			{
				if (pce.getPropertyName().equals("selectionPresent")) {
					boolean val = ((Boolean) pce.getNewValue()).booleanValue();
					m_commands.get(ACT_COPY).setEnabled(val);
				} // end if
				
			}  // end propertyChange
			
		});

		m_messageTray = new MessageTray();
		// The message tray has to exist before this call, because setStatusbarVisible calls
		// setVisible on it.
		setStatusbarVisible(m_optShowStatusbar);

		m_contentPane = new JPanel();
		m_contentPane.setLayout(new BorderLayout());
		m_contentPane.setPreferredSize(new Dimension(600, 400));
		buildControls();
		m_contentPane.add(m_mainView, BorderLayout.CENTER);
		m_contentPane.add(m_messageTray, BorderLayout.SOUTH);
		setContentPane(m_contentPane);

		// Settings must load after buildControls. setToolAreaVisible dereferences m_toolArea, and
		// setNumberingVisible uses m_mainView, both of which must already exist. Errors in the
		// config file show a dialog during construction.
		loadSettings();

		// This listener is removed again in dispose. Without that, UIManager would keep a
		// reference to the disposed frame.
		m_lafListener = new PropertyChangeListener()
		{
		    public void propertyChange(PropertyChangeEvent pce)
		    {
		        if ("lookAndFeel".equals(pce.getPropertyName()))
		        	updateLookAndFeel();
		    }  // end propertyChange
		};

		UIManager.addPropertyChangeListener (m_lafListener);

	}  // end constructor

	///////////////////////////////////////////////////////////////////////////////////
	//
	// public methods.
	//
	///////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return The current source file.
	 */
	public File getSourceFile()
	{
		return m_firstFile;
	}  // end getSourceFile


	/**
	 * Sets the current source file 
	 * @param f - file to load.
	 * @param encoding - encoding to load the file with or null to take default.
	 * @throws UnsupportedEncodingException if the encoding is not supported.
	 */
	public void setSourceFile(File f, String encoding)
		throws UnsupportedEncodingException
	{
		// The encoding is checked first, so a bad name leaves both file and encoding unchanged.
		// Neither setter re-reads the file; performDiff does that.
		setSourceFileEncoding(encoding);
		m_firstFile = f;
	}  // end setSourceFile
	
	
	public String getSourceFileEncoding()
	{
		return m_firstEncoding;
	}  // end getSourceFileEncoding
	
	
	public void setSourceFileEncoding(String encoding)
		throws UnsupportedEncodingException
	{
		// Decoding zero bytes does nothing except throw UnsupportedEncodingException for an
		// unknown name. On that failure the stored encoding stays unchanged.
		if (encoding != null)
			new String(new byte[0], encoding); // throw exception on EncodingFail
		
		m_firstEncoding = encoding;
	}  // end setSourceFileEncoding
	
	
	void setSourceURL(URL url)
	{
		throw new RuntimeException("Not yet implemented");
	}
	

	URL getSourceURL()
	{
		throw new RuntimeException("Not yet implemented");
	}


	public void setSourceCharSequence(com.caltalix.diff.CharSequence data)
	{
		throw new RuntimeException("Not yet implemented");
	}


	public com.caltalix.diff.CharSequence getSourceCharSequence()
	{
		throw new RuntimeException("Not yet implemented");
	}


	/**
	 * @return The current target file.
	 */
	public File getTargetFile()
	{
		return m_secondFile;
	}  // end getTargetFile


	/**
	 * Sets the current target file.
	 * @param f - file to load.
	 * @param encoding - encoding to load the file with or null to take default.
	 * @throws UnsupportedEncodingException if <code>encoding</code> is not supported.
	 */
	public void setTargetFile(File f, String encoding)
		throws UnsupportedEncodingException
	{
		setTargetFileEncoding(encoding);
		m_secondFile = f;
	}  // end setTargetFile


	public String getTargetFileEncoding()
	{
		return m_secondEncoding;
	}  // end getTargetFileEncoding

	
	public void setTargetFileEncoding(String encoding)
		throws UnsupportedEncodingException
	{
		if (encoding != null)
			new String(new byte[0], encoding); // throw exception on EncodingFail
		
		m_secondEncoding = encoding;

	}  // end setTargetFileEncoding


	void setTargetURL(URL url)
	{
		throw new RuntimeException("Not yet implemented");
	}
	

	URL getTargetURL()
	{
		throw new RuntimeException("Not yet implemented");
	}


	public void setTargetCharSequence(com.caltalix.diff.CharSequence data)
	{
		throw new RuntimeException("Not yet implemented");
	}


	public com.caltalix.diff.CharSequence getTargetCharSequence()
	{
		throw new RuntimeException("Not yet implemented");
	}


	public String getSourceTitle()
	{
		return m_sourceTitle;
	}  // end getSourceTitle

	
	public void setSourceTitle(String name)
	{
		m_sourceTitle = name;

		// Without a view, the title is only stored. parseinFiles applies it instead of the file
		// name.
		if (m_mainView != null) {
			m_mainView.setSourceTitle(m_sourceTitle);
		} // end if
		
	}  // end setSourceTitle


	public String getTargetTitle()
	{
		return m_targetTitle;
	}  // end getTargetTitle

	
	public void setTargetTitle(String name)
	{
		m_targetTitle = name;

		if (m_mainView != null) {
			m_mainView.setTargetTitle(m_targetTitle);
		} // end if
		
	}  // end setTargetTitle


	public boolean isMonitoringFileChanges()
	{
		return m_monitorFiles;
	}  // end isMonitoringFileChanges


	public void setMonitoringFileChanges(boolean want)
	{
		m_monitorFiles = want;
	}  // end setMonitoringFileChanges


	/**
	 * Both files must be set, exist, be readable and be plain files; otherwise an IOException with
	 * no message is thrown. Read and parse errors themselves are reported by parseinFiles, which
	 * then closes the pair.
	 */
	public void performDiff()
		throws IOException, UnsupportedEncodingException, SecurityException
	{
		if (m_firstFile == null || m_secondFile == null)
			throw new IOException();
		
		if ((!m_firstFile.exists()) || (!m_firstFile.canRead()) || (!m_firstFile.isFile()))
			throw new IOException();
		
		if ((!m_secondFile.exists()) || (!m_secondFile.canRead()) || (!m_secondFile.isFile()))
			throw new IOException();
		
		// everything is fine
		parseinFiles(m_mainView);
		// The files-open state fires listeners only on its first change to true.
		setDocsPresent(m_firstFile != null);
	}  // end performDiff


	public boolean hasDifferences()
	{
		return m_hasDiffs;
	}  // end hasDifferences


	public void clearSource()
	{
		// TODO
	}  // end clearSource


	public void clearTarget()
	{
		// TODO
	}  // end clearTarget


	/**
	 * Locale change rebuilds menus and toolbars from the new bundle. Other parts keep the text
	 * they were built with: the file filters, which are built once, and the find pane, which is
	 * created once.
	 */
	public void localeChanged(LocaleChangeEvent lce)
	{
		m_locale = lce.getLocale();
		setCommonResources(m_locale);
		buildControls();
		invalidate();
		validate();
	}  // end localeChanged


	///////////////////////////////////////////////////////////////////////////////////
	//
	// non-public methods.
	//
	///////////////////////////////////////////////////////////////////////////////////
    private void buildControls()
    {
		// TODO Eliminate to construction totally and just use this to update, add ToolBars too
		// Adapters wired for the previous menus and toolbars are dropped before new ones are built.
		for (int i = 0; i < m_wiredAdapters.size(); i++) {
			PropertyChangeListener old = (PropertyChangeListener) m_wiredAdapters.get(i);
			m_stateHack.removePropertyChangeListener(old);
			m_mainView.removePropertyChangeListener(old);
		} // end for
		m_wiredAdapters.clear();

		JMenu[] localMenus = createMenus(m_commands, m_commandFlags);
		 
		JToolBar[] localToolBars = createToolBars(m_commands, m_commandFlags);
		 
		// This removes the previous tool area, so a rebuild after a locale change replaces it
		// instead of adding a second one.
		if (m_toolArea != null)
			m_contentPane.remove(m_toolArea);
		 
		// we must add bars to a "container" in order to fix 'BoxLayout' quirk --
		// see known problems on javax.swing.BoxLayout.
		m_toolArea = new Box(BoxLayout.X_AXIS);
		 
		for (int i = 0; i < localToolBars.length; i++) {
			localToolBars[i].setAlignmentY(Component.TOP_ALIGNMENT);
			m_toolArea.add(localToolBars[i]);
		} // end for (int i = 0; i < localToolBars.length; i++) {
		
		 	 
		m_contentPane.add(m_toolArea, BorderLayout.NORTH);
		// when a toolbar is not full, it will 'float' in the
		// 'BoxLayout':
		//    HHHHHHH              HHHHHHHHHHHHHH
		//                   or
		//    HHHHHHHHHHHHH        HHHHHHHHHHHH  
		// This method will therefore *always* align left,
		// to avoid this alignment problem. To work around
		// this annoying "feature", I create a a big empty
		// horizontal "glue" to take up all the remaining
		// space (and avoid that the toolbars "float":
		//      HHHHHHH <--> <----------------->
		m_toolArea.add(Box.createHorizontalGlue());
		
		this.getClass().getResource("images/logo.gif");

		JMenuBar localJMenuBar = new JMenuBar();
		
		for (int i = 0; i < localMenus.length; i++)
			localJMenuBar.add(localMenus[i]);
		
		setJMenuBar(localJMenuBar);
		
		// The new tool area starts visible, so the saved toolbar setting is re-applied to it.
		setToolAreaVisible(m_optShowToolbar);
    }  // end buildControls


	private void showError(Throwable exc)
	{
		showError(exc, ERR_GENERAL);
	}  // end showError
	
	
	private void showError(Throwable exc, int logID)
	{
		showError(exc, logID, null);
	}  // end showError
	
	
	/**
	 * The log ID chooses the message prefix. For ERR_BAD_PARAM, vars is the config key that
	 * failed.
	 */
	private void showError(Throwable exc, int logID, String vars)
	{
		String msg = null;

		switch (logID) {

			case ERR_CONFIG_FILE:
				msg = "Configuration file\n" + exc.toString();
				break;

			case ERR_OPEN_NON_FILE:
				msg = "Not a file\n" + exc.toString();
				break;

			case ERR_BAD_PARAM:
				msg = "Bad format for parameter '" + vars + "'\n" + exc.toString();
				break;

			default:
				msg = exc.toString();
				break;
				
		} // end switch (logID) {

		StringBuffer sb = new StringBuffer(msg);
		sb.append("\n (more?)");
		
		int result = JOptionPane.showConfirmDialog(this, sb.toString(), "Alert", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);

		// A result of 0 is the yes button, which shows the full stack trace.
		if (result == 0) {
			// full details
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			PrintWriter writer = new PrintWriter(stream, true);
			exc.printStackTrace(writer);
			writer.flush();
			JOptionPane.showMessageDialog(this, stream.toString(), "Details", JOptionPane.ERROR_MESSAGE);
		} // end if
			
	}  // end showError
	

	/**
	 * Settings are written only from doOptionsDialog. The file is user.home/visdiff.cfg, the same
	 * path loadSettings reads.
	 */
	private void saveSettings()
	{
		// store basic binary options in properties
		Properties props = new Properties();
		props.put(CFG_SHOW_LINE_NUMBERS, String.valueOf(m_optShowLineNumbers));
		props.put(CFG_SHOW_DIFFS_ONLY, String.valueOf(m_optShowDiffsOnly));
		props.put(CFG_SHOW_TOOLBAR, String.valueOf(getToolAreaVisible()));
		props.put(CFG_SHOW_STATUSBAR, String.valueOf(getStatusbarVisible()));

		props.put(CFG_COMP_IGNORE_CASE, String.valueOf(m_optIgnoreCase));
		props.put(CFG_COMP_IGNORE_EOL, String.valueOf(m_optIgnoreEOL));
		props.put(CFG_COMP_WHITESPACE, Integer.toString(m_whitespaceIgnoreType));
		props.put(CFG_DISPLAYED_TABSTOP, Integer.toString(m_displayTabSize));

		// persist the color array
		for (int i = 0; i < m_textColors.length; i++) {

			for (int j = 0; j < m_textColors[i].length; j++) {
				// encode RGB colors in single encoded string
				StringBuffer sb = new StringBuffer();
				// Keys run from Color0_0 to Color3_1, one per cell of the 4 by 2 table.
				sb.append(CFG_COLOR_KEYBASE).append(Integer.toString(i));
				sb.append("_").append(Integer.toString(j));
				String key = sb.toString();
				// This stores the RGB value as hex without alpha and without zero padding. For
				// example, Color(0, 128, 0) has getRGB 0xFF008000, masked to 0x8000 and saved as
				// "0x8000"; black saves as "0x0". Color.decode reads these back as the same
				// colors.
				String val = "0x" + Integer.toHexString(m_textColors[i][j].getRGB() & 0x00FFFFFF);
				props.put(key, val);
			} // end for
				
		} // end for
			
		File cfgFile = new File(System.getProperty(USER_HOME_PROPERTY_KEY), APP_CONFIG_FILENAME);
		FileOutputStream fos = null;
        
		try {
			fos = new FileOutputStream(cfgFile);
		} // end try
		catch (IOException ioe) {
			// not much we can do here, except warn
			showError(ioe, ERR_CONFIG_FILE);
		} // end catch

		if (fos == null)
			return;

		// Properties.save does not report write errors. Only opening and closing the stream can
		// raise the error dialog.
		props.save(fos, "Visual Diff settings");
        
		try {
			fos.close();
		} // end try
		catch (IOException ioe) {
			// not much we can do here, except warn
			showError(ioe, ERR_CONFIG_FILE);
		} // end catch
			
	}  // end saveSettings


	/**
	 * A missing file leaves every default in place. If load fails partway, the keys read so far
	 * are still applied. Each bad number or color keeps its default and shows its own error naming
	 * the key.
	 */
	private void loadSettings()
	{
		File cfgFile = new File(System.getProperty(USER_HOME_PROPERTY_KEY), APP_CONFIG_FILENAME);
		Properties props = null;
                    
		if (cfgFile.exists()) {
			// read in new properties
			FileInputStream fis = null;
                
			try {
				fis = new FileInputStream(cfgFile);
				props = new Properties();
                
				try {
					props.load(fis);
				} // end try
				catch (IOException ioe) {
				  	// not much we can do here, except warn.
					showError(ioe, ERR_CONFIG_FILE);
				} // end catch
                
				fis.close();
			} // end try
			catch (IOException ioe) {
				showError(ioe, ERR_CONFIG_FILE);
			} // end catch
                
		} // end if
                
		if (props != null) {		
			// Use properties to setup template options
			String val;
		
			// Boolean.valueOf gives true only for "true" in any case, so any other text loads as
			// false.
			if (props.containsKey(CFG_SHOW_LINE_NUMBERS))
				setNumberingVisible((Boolean.valueOf(props.getProperty(CFG_SHOW_LINE_NUMBERS)).booleanValue()));
		
			if (props.containsKey(CFG_SHOW_DIFFS_ONLY)) {
				m_optShowDiffsOnly = Boolean.valueOf(props.getProperty(CFG_SHOW_DIFFS_ONLY)).booleanValue();
				m_diffsOnly = m_optShowDiffsOnly;
				m_stateHack.setDiffOnly(m_diffsOnly);
			} // end if
            
			if (props.containsKey(CFG_SHOW_TOOLBAR))
				setToolAreaVisible((Boolean.valueOf(props.getProperty(CFG_SHOW_TOOLBAR)).booleanValue()));
		              
			if (props.containsKey(CFG_SHOW_STATUSBAR))
				setStatusbarVisible((Boolean.valueOf(props.getProperty(CFG_SHOW_STATUSBAR)).booleanValue()));
            
			if (props.containsKey(CFG_COMP_IGNORE_CASE))
				m_optIgnoreCase = Boolean.valueOf(props.getProperty(CFG_COMP_IGNORE_CASE)).booleanValue();
        
			if (props.containsKey(CFG_COMP_IGNORE_EOL))
				m_optIgnoreEOL = Boolean.valueOf(props.getProperty(CFG_COMP_IGNORE_EOL)).booleanValue();

  			if (props.containsKey(CFG_COMP_WHITESPACE)) {
  				try {
					// Integer.decode accepts decimal, "0x" or "#" hex, and a leading 0 as octal,
					// so "010" loads as 8. The value is not range-checked.
					m_whitespaceIgnoreType = Integer.decode((props.getProperty(CFG_COMP_WHITESPACE))).intValue();
  				} // end try
  				catch (NumberFormatException nfe) {
  					showError(nfe, ERR_BAD_PARAM, CFG_COMP_WHITESPACE);
  				} // end catch
  				
  			} // end if
            
			if (props.containsKey(CFG_DISPLAYED_TABSTOP)) {
  				try {
					// The same decode rules apply here, so a TabStop of "010" becomes 8 columns.
					m_displayTabSize = Integer.decode((props.getProperty(CFG_DISPLAYED_TABSTOP))).intValue();
  				} // end try
  				catch (NumberFormatException nfe) {
  					showError(nfe, ERR_BAD_PARAM, CFG_DISPLAYED_TABSTOP);
  				} // end catch
  				
  			} // end if
            
			// colors
			for (int i = 0; i < m_textColors.length; i++) {

				for (int j = 0; j < m_textColors[i].length; j++) {
					// build the key for this color
					StringBuffer sb = new StringBuffer();
					sb.append(CFG_COLOR_KEYBASE).append(Integer.toString(i));
					sb.append("_").append(Integer.toString(j));
					String key = sb.toString();
            	
					if (props.containsKey(key)) {
						// present - go ahead and attempt to set color

						try {
							val = props.getProperty(key);
							// Color.decode takes the "0x…" strings written by saveSettings.
							m_textColors[i][j] = Color.decode(val);
						} // end try
						catch (NumberFormatException nfe) {
							showError(nfe, ERR_BAD_PARAM, key);
						} // end catch

            		} // end if
				} // end for
	
			} // end for
			
		} // end if
			
	}  // end loadSettings


	private void doEditCommand(String cmd)
	{
		if (cmd == null)
			return;
		
		if (cmd.equals(ACT_CUT)) {
			m_mainView.editCut();
		} // end if
		else if (cmd.equals(ACT_COPY)) {
			m_mainView.editCopy();
		} // end if
		else if (cmd.equals(ACT_PASTE)) {
			m_mainView.editPaste();
		} // end if
		else if (cmd.equals(ACT_SELECT_ALL)) {
			m_mainView.editSelectAll();
		} // end if
		
	}  // end doEditCommand


	/**
	 * The whole frame, including menus and toolbars, is printed as one page. A null job means the
	 * print dialog was cancelled.
	 */
	private void doPrint()
	{
		Frame frame = this;
		PrintJob pj = Toolkit.getDefaultToolkit().getPrintJob(frame, "VisDiff Printing", null);

		// the user cancelled the print dialog
		if (pj == null)
			return;

		Graphics pg = pj.getGraphics();
		frame.printAll(pg);
		pj.end();
	}  // end doPrint


	/**
	 * Documents are marked absent first, so listening actions disable before the state is cleared.
	 * Null encodings never throw, but the checked exception still has to be caught.
	 */
	private void closeDocs()
	{
		setDocsPresent(false);
		
		m_firstFile = null;
		m_secondFile = null;
		m_firstFileModified = 0;
		m_secondFileModified = 0;
		
		try {
			setSourceFileEncoding(null);
		}
		catch (UnsupportedEncodingException uee) {
		}
		setSourceTitle(null);

		try {
			setTargetFileEncoding(null);
		}
		catch (UnsupportedEncodingException uee) {
		}
		setTargetTitle(null);
		
		m_mainView.closeAll();
		
	}  // end closeDocs


	/**
	 * Nothing is closed until both files are valid. Cancelling or picking a bad first file shows
	 * an error or does nothing, and the current pair stays open. A bad second file is ignored
	 * silently.
	 */
	private void openDocs()
	{
		File f1 = null, f2 = null;
	
		// ask the user for a file. If they bail, bail with them
		// later make this method overridable? Or make MainView context smarter
		setMessage(getCommonResources().getString("STATUS_OPENING"));
		 
		f1 = chooseFile();

		if (f1 != null) {
			 
			if (!f1.exists()) {
				// file does not exist!
				showError(new FileNotFoundException(f1.toString()));
			} // end if		 
			else if (!f1.isFile()) {
				// not a file -- do nothing!
				showError(new IOException(f1.toString()), ERR_OPEN_NON_FILE);
			} // end if		 
			else {
				// valid file selected -- choose other file
				f2 = chooseFile(f1.getParent());
			  	
				// The second chooser starts in the first file's directory rather than the
				// remembered one.
				if (f2 != null) {
					 
					if (!f2.exists()) {
						// file does not exist! -- do nothing
					} // end if
					else if (!f2.isFile()) {
						// not a file - do nothing
					} // end if
					else {
						// setup new pair!
						closeDocs();
						m_firstFile = f1;
						m_secondFile = f2;
						parseinFiles(m_mainView);
						setDocsPresent(m_firstFile != null);

					} // end if(valid file)
					
				} // end if (f2 != null)
				
			} // end if (valid file)

		} // end if (f1 != null)
		
		setMessage(getCommonResources().getString("STATUS_DONE"));
		 
	}  // end openDocs


	private void setupFileFilters()
	{
		m_chooseFilters = new FileFilter[8];
		m_chooseFilters[0]	= new ExampleFileFilter("java", getCommonResources().getString("FILETYPE_JAVA"));
		m_chooseFilters[1]	= new ExampleFileFilter(new String[] { "c", "cpp", "cxx" }, getCommonResources().getString("FILETYPE_CPP"));
		m_chooseFilters[2]	= new ExampleFileFilter(new String[] { "htm", "html", "shtml", "htx", "asp" }, getCommonResources().getString("FILETYPE_WEB"));
		m_chooseFilters[3]	= new ExampleFileFilter(new String[] { "h", "hpp", "hxx" }, getCommonResources().getString("FILETYPE_HEADER"));
		m_chooseFilters[4]	= new ExampleFileFilter(new String[] { "rc", "dlg" }, getCommonResources().getString("FILETYPE_RESOURCES"));
		m_chooseFilters[5]	= new ExampleFileFilter("def", getCommonResources().getString("FILETYPE_DEF"));
		// Index 6 must stay null or hold a filter, because chooseFile skips only null slots.
		m_chooseFilters[6] = null;			// empty slot, skipped when the filters are added
		m_chooseFilters[7]	= new ExampleFileFilter("txt", getCommonResources().getString("FILETYPE_TXT"));

	}  // end setupFileFilters

	private File chooseFile()
	{
		return chooseFile(null);
	}  // end chooseFile

	/**
	 * startDir overrides the remembered directory. Without it, the chooser opens in the last
	 * directory used, which is initially the canonical working directory. Filters are built once
	 * and reused. A directory selection or any cancel returns null.
	 */
	private File chooseFile(String startDir)
	{
		JFileChooser ch = null;
		File fResult = null;
		int opResult = JFileChooser.CANCEL_OPTION;

		try {
			
			if (startDir != null) {
				ch = new JFileChooser(startDir);
			} // end if
			else {
				ch = new JFileChooser();
         
				try {
					// Set current to use as kludge for selecting last-used
					// directory.
					if (m_lastDirectory == null)
						m_lastDirectory = new File((new File("./")).getCanonicalPath());
					
					ch.setCurrentDirectory(m_lastDirectory);
				} // end try
				catch (IOException ioe) {
					showError(ioe);
				} // end catch
				
			}  // end if
			
		} // end try
		catch (IllegalAccessError iae) {
			showError(iae);
			ch = null;
		} // end catch

		if (ch != null) {
			// set the file filters!
			// check to see if they are set
			if (m_chooseFilters == null)
				setupFileFilters();

			// allway allow 'all files' option
			FileFilter ff = ch.getAcceptAllFileFilter();
			ch.addChoosableFileFilter(ff);

			for (int i = 0; i < m_chooseFilters.length; i++) {

				if (m_chooseFilters[i] == null) {
					// skip empty slots
				} // end if
				else {
					ch.addChoosableFileFilter(m_chooseFilters[i]);
				} // end else
                        
			} // end for
                  
			// All-files is added first and selected, so the typed filters are only offered as
			// choices.
			ch.setFileFilter(ff);
         
			// TODO calc upper left of dialog 
			// this may throw on some systems
			try {
				// If showDialog throws here, opResult stays CANCEL_OPTION and null is returned.
				opResult = ch.showDialog(this, null);
			}
			catch (IllegalAccessError iae) {
				println("Bad file chooser 2");
			}
			
			if (opResult == JFileChooser.APPROVE_OPTION)  {
				// accepted
				ch.getFileFilter();

				// remember the directory for next time
				m_lastDirectory = ch.getCurrentDirectory();
				
				fResult = ch.getSelectedFile();
						
				if (fResult != null && fResult.isDirectory()) {
					// "get outa here, buddy!
					fResult = null;
				} // end if
					
			} // end if (opResult == JFileChooser.APPROVE_OPTION) {
				
		} // end if (ch != null) {
		
		return fResult;
			
	}  // end chooseFile

	private void setDocsPresent(boolean status)
	{
		m_stateHack.setFilesOpen(status);
	}  // end setDocsPresent


	private void parseinFiles(SplitDualDiffPane mdv)
	{
		// Every Throwable from reading, parsing or diffing is caught below, reported and not
		// rethrown. The pair is then closed, so callers such as performDiff and openDocs do not
		// mark documents present, and m_hasDiffs is cleared.
		try {
			// This encoding is used for a side whose encoding is null. closeDocs sets both
			// encodings to null, so each newly opened pair starts with it.
			final String DEFAULT_ENCODING = "8859_1";
			

			BufferedReader br;
			String firstEncoding = DEFAULT_ENCODING;
			String secondEncoding = DEFAULT_ENCODING;

			if (m_firstEncoding != null)
				firstEncoding = m_firstEncoding;

			if (m_secondEncoding != null)
				secondEncoding = m_secondEncoding;

			br = new BufferedReader(new InputStreamReader(new FileInputStream(m_firstFile), firstEncoding));
			java.io.BufferedReader br2 = null;
			ParsedCharSequence pcs1, pcs2;

			try {
				br2 = new BufferedReader(new InputStreamReader(new FileInputStream(m_secondFile), secondEncoding));

				// These times are the baseline that doActivationChecks compares against. They are
				// taken when the files are opened for this parse, so every successful reload resets
				// the baseline.
				m_firstFileModified = m_firstFile.lastModified();
				m_secondFileModified = m_secondFile.lastModified();

				pcs1 = new ParsedCharSequence(br);
				pcs2 = new ParsedCharSequence(br2);
			} // end try
			finally {
				br.close();

				if (br2 != null)
					br2.close();
			} // end finally

			int compFlags = 0;
			if (m_optIgnoreCase)
				compFlags |= 0x100;
			if (!m_optIgnoreEOL)
				compFlags |= 0x80;

			// map the whitespace option onto the compare flags
			switch (m_whitespaceIgnoreType) {

				// Whitespace type values other than 1, 2 and 3, including the default 0 and
				// anything read from the config file, add no bits. The ignore-case and end-of-line
				// bits above are OR-ed in independently.
				case 1:
					compFlags |= 0x11;
					break;
					
				case 2:
					compFlags |= 0x15;
					break;

				case 3:
					compFlags |= 0x1a;
					break;
			} // end switch 
			
			mdv.setCompareFlags(compFlags);  // main setup of compare object..being lazy..

			mdv.setDiffTextColors(m_textColors);

			// TODO -- decide how to get this piece of information
			mdv.setTabSize(getDiffTabSize()); 

			mdv.setSource(pcs1); 
			if (m_sourceTitle != null)
				mdv.setSourceTitle(m_sourceTitle);
			else
				mdv.setSourceTitle(m_firstFile.getName());
			
			mdv.setTarget(pcs2);
			if (m_targetTitle != null)
				mdv.setTargetTitle(m_targetTitle);
			else
				mdv.setTargetTitle(m_secondFile.getName());
				
			// This re-applies line numbering to the newly set source and target. The diff that
			// follows takes its mode from m_diffsOnly, which toggleDiffsOnly and the saved
			// m_optShowDiffsOnly option set.
			setNumberingVisible(getNumberingVisible());

			// 1 shows only the differences, 0 the full text
			mdv.performDiff(m_diffsOnly ? 1 : 0);   // TODO real call, with options
		
			// On success the value comes from the view; a failure clears it below.
			m_hasDiffs = mdv.hasDifferences(); 
		
		} // end try
		catch (Throwable t) {
			println("ERROR: " + t);
			t.printStackTrace();
			m_hasDiffs = false;
			showError(t);
			closeDocs();
		} // end catch
		
	}  // end parseinFiles


	// the CharSequence that we use is effectively immutable
	// this means we can set up all the options once if they
	// are changed, and we don't have to worry about reparsing
	// the documents. Also, this solves repaint problems associated
	// with masive setVisibles.
	private void applyDisplayChanges()
	{
		m_mainView.setDiffTextColors(m_textColors);

		// TODO -- decide how to deal with this piece of information
		m_mainView.setTabSize(getDiffTabSize());

		setNumberingVisible(getNumberingVisible());

		// TEXT bug: if we re-set numbering visible, we need to 
		//     forceably recalc visibility, else triple scrollbars
		//     odd layout contents appear.
		// mini-invalidate cycle:
		m_mainView.setVisible(false);
		m_mainView.revalidate();
		m_mainView.setVisible(true);
		
	}  // end applyDisplayChanges


	///////////////////////////////////////////////////////////////////////////////////
	//
	// support classes.
	//
	///////////////////////////////////////////////////////////////////////////////////
    abstract class ListeningAbstractAction extends AbstractAction 
		implements PropertyChangeListener 
	{

		private static final long serialVersionUID = -1608501714031959354L;
        
    }

	class ExitAction extends AbstractAction {
		private static final long serialVersionUID = -5605326954680121178L;

		ExitAction() {
            super(EXIT_ACTION);
        }

        public void actionPerformed(ActionEvent e) {
            doExit();
        }
    }
	
	class FindAction extends ListeningAbstractAction
    {
		private static final long serialVersionUID = -935440914507976699L;


		FindAction()
		{
			super();
		}  // end contructor


		public void actionPerformed(ActionEvent e) 
		{
			doFind();
		}  // end actionPerformed


		public void propertyChange(PropertyChangeEvent pce)
		{
			if (pce.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
				boolean val = ((Boolean) pce.getNewValue()).booleanValue();
				setEnabled(val);
			} // end if
			
		}  // end propertyChange
    }


	class FindNextAction extends ListeningAbstractAction
    {
		private static final long serialVersionUID = -1874712822979767914L;


		FindNextAction()
		{
			super();
		}  // end contructor


		public void actionPerformed(ActionEvent e) 
		{
			doFindNext();
		}  // end actionPerformed


		public void propertyChange(PropertyChangeEvent pce)
		{
			if (pce.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
				boolean val = ((Boolean) pce.getNewValue()).booleanValue();
				setEnabled(val);
			} // end if
			
		}  // end propertyChange
    }


	class SetSplitAction extends AbstractAction
	{
		private static final long serialVersionUID = 8895997043959001705L;


		SetSplitAction(int mode)
		{
			super();
	        m_splitOrientation = mode;
		}  // end constructor


    	public void actionPerformed(ActionEvent e) {
    		// NYI -- might be a good idea to allow invocation of routines
        	// from menu/toolbar button executions, by changing
        	// ACT_SPLIT_VERTICAL to 'setViewAttr(ATTR_SPLIT_VERTICAL)'
        	setViewSplit(m_splitOrientation);
    	}  // end actionPerformed
 
        /**
         * Field initializers run before the constructor body, so the mode passed in always
         * replaces this 1.
         */
        private int m_splitOrientation = 1;
    }


    class SwapAction extends ListeningAbstractAction
    {
		private static final long serialVersionUID = 9068400438096625176L;


		SwapAction()
		{
			super();
		}  // end contructor


		public void actionPerformed(ActionEvent e) 
		{
			swapSources();
		}  // end actionPerformed


		public void propertyChange(PropertyChangeEvent pce)
		{
			if (pce.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
				boolean val = ((Boolean) pce.getNewValue()).booleanValue();
				setEnabled(val);
			} // end if
			
		}  // end propertyChange
    }


	class DiffOnlyAction extends ListeningAbstractAction
    {
		private static final long serialVersionUID = -1721890733940420827L;


		DiffOnlyAction()
		{
			super();
		}  // end contructor


		public void actionPerformed(ActionEvent e) 
		{
			toggleDiffsOnly();
		}  // end actionPerformed


		public void propertyChange(PropertyChangeEvent pce)
		{
			if (pce.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
				boolean val = ((Boolean) pce.getNewValue()).booleanValue();
				setEnabled(val);
			} // end if
			
		}  // end propertyChange
    }


	class GotoDiffAction extends ListeningAbstractAction
    {
		private static final long serialVersionUID = 4155037196082910080L;
    	private int m_gotoTarget = 0;

    	
		GotoDiffAction(int target)
		{
			super();
			
			m_gotoTarget = target;
		}  // end contructor


    	public void actionPerformed(ActionEvent e)
    	{
    		gotoDiff(m_gotoTarget);
    	}  // end actionPerformed
    	

		public void propertyChange(PropertyChangeEvent pce)
		{
			if (pce.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
				boolean val = ((Boolean) pce.getNewValue()).booleanValue();
				setEnabled(val);
			} // end if
			
		}  // end propertyChange
    }


	class GotoMatchAction extends ListeningAbstractAction
    {
		private static final long serialVersionUID = -3251248387304039636L;
    	private int m_gotoTarget = 0;

    	
		GotoMatchAction(int target)
		{
			super();
			
			m_gotoTarget = target;
		}  // end contructor


    	public void actionPerformed(ActionEvent e)
    	{
    		gotoMatch(m_gotoTarget);
    	}  // end actionPerformed


		public void propertyChange(PropertyChangeEvent pce)
		{
			if (pce.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
				boolean val = ((Boolean) pce.getNewValue()).booleanValue();
				setEnabled(val);
			} // end if
			
		}  // end propertyChange
    }


	//
	// TODO File actions should really delegate to some class responsible for
	//  running them using inner loop.
	//
	class FileCloseAction extends ListeningAbstractAction
    {
		private static final long serialVersionUID = 506206755742718200L;


		FileCloseAction()
		{
			super();
		}  // end contructor


		public void actionPerformed(ActionEvent e) 
		{
			closeDocs();
		}  // end actionPerformed


		public void propertyChange(PropertyChangeEvent pce)
		{
			if (pce.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
				boolean val = ((Boolean) pce.getNewValue()).booleanValue();
				setEnabled(val);
			} // end if
			
		}  // end propertyChange
   }


	class FileOpenAction extends AbstractAction
	{
		
		private static final long serialVersionUID = 3811324847619422840L;


		public void actionPerformed(ActionEvent e)
    	{
    		openDocs();
    	}  // end actionPerformed
    }


   	class FileReloadAction extends ListeningAbstractAction
    {
		private static final long serialVersionUID = -194491091455382014L;


		FileReloadAction()
		{
			super();
		}  // end contructor

		
		public void actionPerformed(ActionEvent e)
    	{
			try {
				performDiff();
			}
			catch (IOException ioe) {
				showError(ioe);
			}
    	}  // end actionPerformed


		public void propertyChange(PropertyChangeEvent pce)
		{
			if (pce.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
				boolean val = ((Boolean) pce.getNewValue()).booleanValue();
				setEnabled(val);
			} // end if
			
		}  // end propertyChange
    }


	class EditAction extends ListeningAbstractAction
	{
		private static final long serialVersionUID = -2433396975911606907L;
		

		public EditAction(String doType)
		{
			super();
	        m_command = doType;
		}  // end constructor

		
		public void actionPerformed(ActionEvent e)
		{
			doEditCommand(m_command);
		}  // end actionPerformed


		public void propertyChange(PropertyChangeEvent pce)
		{
			if (pce.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
				boolean val = ((Boolean) pce.getNewValue()).booleanValue();
				setEnabled(val);
			} // end if
			
		}  // end propertyChange


		private String m_command;
    }


	class PrintAction extends ListeningAbstractAction
    {

		private static final long serialVersionUID = -4395962332507906635L;


		PrintAction()
		{
			super();
		}  // end contructor


		public void actionPerformed(ActionEvent e) 
		{
			doPrint();
		}  // end actionPerformed


		public void propertyChange(PropertyChangeEvent pce)
		{
			if (pce.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
				boolean val = ((Boolean) pce.getNewValue()).booleanValue();
				setEnabled(val);
			} // end if
			
		}  // end propertyChange
    }

   	
    class SetEncodingAction extends ListeningAbstractAction
    {
		private static final long serialVersionUID = -2774385549460799116L;


		SetEncodingAction()
		{
			super();
		}  // end contructor


		public void actionPerformed(ActionEvent e) 
		{
			querySetEncoding(e.getActionCommand());
		}  // end actionPerformed


		public void propertyChange(PropertyChangeEvent pce)
		{
			if (pce.getPropertyName().equals(m_stateHack.PROPERTY_FILES_OPEN)) {
				boolean val = ((Boolean) pce.getNewValue()).booleanValue();
				setEnabled(val);
			} // end if
			
		}  // end propertyChange
    }
    
    
	class OptionsAction extends AbstractAction
    {
		private static final long serialVersionUID = 8779313290803813238L;


		public void actionPerformed(ActionEvent e) 
		{
			doOptionsDialog();
		}  // end actionPerformed
    } 
    
	
	class SetLocaleAction extends AbstractAction
    {
		private static final long serialVersionUID = -606949321404671241L;


		public void actionPerformed(ActionEvent e) 
		{
			doSetLocale();
		}  // end actionPerformed
    }
    
	
	/**
	 * The wait cursor covers only dialog construction. It is restored before the modal show, which
	 * blocks until a button disposes the dialog.
	 */
	private void doSetLocale()
	{
		Component dialogContext = m_UI;
		Cursor originalCursor = dialogContext.getCursor();
		dialogContext.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		LocaleChooserPanel locRegion = new LocaleChooserPanel(m_locale);
		JDialog dlg = new JDialog(this); //HACK 


		// not the smartest way, but it will get it done
		dlg.setModal(true);
		Container ct$ = dlg.getContentPane();
		ct$.setLayout(new BorderLayout());
		ct$.add(locRegion, BorderLayout.CENTER);
		LocaleButtonListener lbl = new LocaleButtonListener(dlg, locRegion);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(getCommonResources().getString("BTN_IDOK"));
		okButton.setActionCommand("OK");
		okButton.addActionListener(lbl);
		buttonPanel.add(okButton);
		dlg.getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton(getCommonResources().getString("BTN_IDCANCEL"));
		cancelButton.setActionCommand("CANCEL");
		cancelButton.addActionListener(lbl);
		buttonPanel.add(cancelButton);
		ct$.add(buttonPanel, BorderLayout.SOUTH);
		dialogContext.setCursor(originalCursor);
		dlg.pack();
		dlg.setLocationRelativeTo(this);
		dlg.show();
		
	}  // end doSetLocale

	
	/**
	 * Provide callback for 'Locale' button press.
	 */ 
	class LocaleButtonListener implements ActionListener
	{
		LocaleButtonListener()
		{
			super();
		}  // end constructor


		LocaleButtonListener(JDialog callingDialog, LocaleChooserPanel selectionPanel)
		{
			this();
			 
			m_dialog = callingDialog;
			m_choose = selectionPanel;
		}  // end constructor


		/**
		 * OK reads the chosen locale before dispose, then rebuilds the UI through localeChanged.
		 * Cancel only closes the dialog.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			String ac = ae.getActionCommand();
			 
			if (ac.equals("OK")) {
				m_dialog.setVisible(false);
				 
				Locale l = m_choose.getLocale();
				m_dialog.dispose();
				localeChanged(new LocaleChangeEvent(this, l));
			} // end if
			else if (ac.equals("CANCEL")) {
				m_dialog.dispose();
			} // end if
			
		}  // end actionPerformed
		

		private JDialog m_dialog;
		private LocaleChooserPanel m_choose;
	}


	void doExit()
	{
		dispose();
	}  // end doExit

	public void dispose()
	{
		super.dispose();

		// The null check makes repeated dispose calls harmless.
		if (m_lafListener != null) {
			UIManager.removePropertyChangeListener (m_lafListener);
			m_lafListener = null;
		}
	}


	private FindTextPane m_textFinder = null;
	private JDialog m_textFindDialog = null;


	/**
	 * With no search text yet, the find dialog opens instead of searching.
	 */
	private void doFindNext() {
		if (m_findText == null) {
			// we need anything to do!
			try {
				doFind();
			}
			catch (NoSuchMethodError nsme) {
				println("MS Error!" + nsme);
			}
			
		} // end if 
		else {
			// NEXT!
			performFind();
		}
				
	}  // end doFindNext


	/**
	 * The pane is created once and its dialog is reused. Each open refills the fields from the
	 * last search. Only the FindSelection command stores a search and runs it.
	 */
	private void doFind() 
	{
		// ask for a find string
		if (m_textFinder == null) {
			// create a new finder

			if (m_textFindDialog != null) {
				m_textFindDialog.dispose();
				m_textFindDialog = null;
			} // end if (m_textFindDialog != null)
		
			m_textFinder = new FindTextPane();
			m_textFinder.setTextColumns(10);
			m_textFinder.setDirectionVisible(true);
			m_textFinder.setApproveButtonText(getCommonResources().getString("BTN_FIND_NEXT"));
			m_textFinder.setCancelButtonText(getCommonResources().getString("BTN_IDCANCEL"));
			m_textFinder.setTextEntryLabel(getCommonResources().getString("FIND_ENTRY_LABEL"));
			m_textFinder.setDirectionLabel(getCommonResources().getString("FIND_DIRECTION_LABEL"));
			m_textFinder.setDirectionUpText(getCommonResources().getString("FIND_DIRECTION_UP"));
			m_textFinder.setDirectionDownText(getCommonResources().getString("FIND_DIRECTION_DOWN"));
			m_textFinder.setMatchCaseText(getCommonResources().getString("FIND_MATCH_CASE"));

			m_textFinder.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (e.getActionCommand().equals("FindSelection")) {
						m_findText = m_textFinder.getText();
						m_findCase = m_textFinder.isCaseMatched();
						m_findDirection = m_textFinder.getFindDirection();
						performFind();
					}
					
				}
				
			});

		} // end if
	
		m_textFinder.setText(m_findText);
		m_textFinder.setCaseMatched(m_findCase);
		m_textFinder.setFindDirection(m_findDirection);

		if (m_textFindDialog == null)
			m_textFindDialog = m_textFinder.createDialog(this, getCommonResources().getString("FIND_DIALOG_TITLE"));
		
		m_textFindDialog.show();
	}  // end doFind


	/**
	 * m_findText can be null here if performFind is reached without a search.
	 */
	void performFind()
	{
		// direction 0 searches forward
		boolean dirForward = (m_findDirection == 0);
		
		if (!m_mainView.find(m_findText, m_findCase, dirForward)) {
			JOptionPane.showMessageDialog(null, getCommonResources().getString("FIND_NOT_FOUND"), getCommonResources().getString("ApplicationName"), JOptionPane.WARNING_MESSAGE);
		}
				
	}  // end performFind


	/**
	 * The check runs later on the event thread, so the modal prompt is not opened from inside the
	 * activation event. Nothing happens unless both files are set.
	 */
	void doActivationChecks()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				long firstDate = 0, secondDate = 0;
		
				// File.lastModified returns 0 for a file that no longer exists, so a deleted file
				// also counts as changed. Answering yes then makes performDiff throw, and the
				// error dialog is shown.
				if ((m_firstFile != null) && (m_secondFile != null)) {

					// check current mod times
					firstDate = m_firstFile.lastModified();
					secondDate = m_secondFile.lastModified();

					// do we need to reload?
					if ((firstDate != m_firstFileModified) || (secondDate != m_secondFileModified)) {
						// mod diff -- confim the re-load!	
						int count = 0;
				
						if (firstDate != m_firstFileModified)
							count++;
						if (secondDate != m_secondFileModified)
							count++;

						// prompt with appropirate message
						String prompt = null;
						if (count == 1) {
							// only one file changed
							prompt = getCommonResources().getString("SOURCECHANGE_PROMPT_SINGLE");
						} // end if 
						else {
							// both changed
							prompt = getCommonResources().getString("SOURCECHANGE_PROMPT_MANY");
						} // end else 

						Object[] options = null;
                
						Icon icon = (new JOptionPane("", JOptionPane.QUESTION_MESSAGE)).getIcon(); // a dumb way to do it, but need to get Question icon
						String yesLabel = getCommonResources().getString("BTN_IDYES");

						options = new String[] { yesLabel, getCommonResources().getString("BTN_IDNO") };
						JOptionPane jop = new JOptionPane(prompt, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, icon, options);
				
						JDialog dialog = jop.createDialog(TextDiffFrame.this, getCommonResources().getString("ApplicationName"));
						dialog.show();

						// With String options, getValue returns the chosen label, or null when the
						// dialog is closed. Only the yes label counts as yes.
						Object selectionObject = jop.getValue();
						int answer = -1;

						if (selectionObject != null) {

							if (selectionObject instanceof Integer)
								answer = ((Integer) selectionObject).intValue();
							else if (selectionObject instanceof String && yesLabel.equals((String) selectionObject))
								answer = JOptionPane.YES_OPTION;
						} // end if (selectionObject != null) {
						else {
							println("Strange. Got null");
						} // end else
	        	
						// Anything but yes, including closing the dialog, takes the else branch.
						// That branch adopts the new times, so the same change is not offered
						// again. Yes reloads instead, and parseinFiles records fresh times. If
						// that reload throws, the stored times stay old and the next activation
						// asks again.
						if (answer == JOptionPane.YES_OPTION) {
							// do it.
							try {
								performDiff();
							}
							catch (IOException ioe) {
								showError(ioe);
							}
							
						} // end if 
						else {
							// just update state (only for no!)
							m_firstFileModified = firstDate;
							m_secondFileModified = secondDate;
						} // end else
				
					} // end if

				} // end if
            	
				// This reset runs last, inside the queued runnable, so activations that arrive
				// while the prompt is up are ignored.
				m_askingForReload = false;
				
			}  // end run()
    	
		});
        
	}  // end doActivationChecks 

	
	public int getViewSplit()
	{
		return m_mainView.getSplitType();
	}  // end getViewSplit


	// TODO Consider SwingUtilities.invokeLater
	public void setViewSplit(int newSplit)
	{
		int goodVal = newSplit;
		
		// Any split value other than 0, 1 or 2 becomes 2. Per specialWire, 2 is vertical, 1 is
		// horizontal and 0 is none.
		if (!(goodVal == 2) && !(goodVal == 1) && !(goodVal == 0)) {
			// invalid value!
			goodVal = 2;
		}
			
			
		m_mainView.setSplitType(goodVal);
		
	}  // end setViewSplit


	private boolean getNumberingVisible()
	{
		return m_optShowLineNumbers;
	}  // end getNumberingVisible


	// TODO Accept SwingUtilities.invokeLater
	private void setNumberingVisible(boolean newSetting)
	{
		m_optShowLineNumbers = newSetting;

		if (m_optShowLineNumbers)
			m_mainView.setLineNumberDisplayType(3);
		else
			m_mainView.setLineNumberDisplayType(0);

	}  // end setNumberingVisible


	private boolean getToolAreaVisible()
	{
		return m_optShowToolbar;
	}

	
	private void setToolAreaVisible(boolean newSetting)
	{
		m_optShowToolbar = newSetting;
        m_toolArea.setVisible(m_optShowToolbar);
	}


	private boolean getStatusbarVisible()
	{
		return m_optShowStatusbar;
	}  // end getStatusbarVisible
	

	private void setStatusbarVisible(boolean newSetting)
	{
		m_optShowStatusbar = newSetting;
		m_messageTray.setVisible(m_optShowStatusbar);
	}  // end setStatusbarVisible


	private int getDiffTabSize()
	{
		return m_displayTabSize;
	}  // end getDiffTabSize


	private void setDiffTabSize(int width)
	{
		m_displayTabSize = width;
	}  // end setDiffTabSize			

   	
	private boolean m_diffsOnly = false; //TODO Get GUI state directly. This wll hose up if persistence is used


	/**
	 * The mode is flipped before the re-diff. State listeners are told afterwards, which keeps the
	 * toggle buttons selected in step even when the diff fails.
	 */
	private void toggleDiffsOnly()
	{
		m_diffsOnly = !m_diffsOnly;

		try {
			performDiff();
		}
		catch (IOException ie) {
			showError(ie);
		}
		
		m_stateHack.setDiffOnly(m_diffsOnly);
	}  // end toggleDiffsOnly


	private void swapSources()
	{
		m_mainView.swapSources();
	}  // end swapSources


	private void gotoDiff(int where)
	{
		m_mainView.setPositionToDiff(where);
	}  // end gotoDiff


	private void gotoMatch(int where)
	{
		m_mainView.setPositionToMatch(where);
	}  // end gotoMatch


	/**
	 * The two encoding actions are identical and are told apart only by the button's action
	 * command. Any command other than the target one edits the source encoding.
	 */
	private void querySetEncoding(String actionCmd)
	{
		String dialogTitle, encoding;

		if (actionCmd.equals(ACT_TARGET_ENCODE)) {
			dialogTitle = getCommonResources().getString("ENCODING_TARGET_TITLE");
			encoding = getTargetFileEncoding();
		} // end if
		else {
			dialogTitle = getCommonResources().getString("ENCODING_SOURCE_TITLE");
			encoding = getSourceFileEncoding();
		} // end else

		FileEncodingPane fep = new FileEncodingPane();
		fep.setEncoding(encoding);
		fep.setApproveButtonText(getCommonResources().getString("BTN_IDOK"));
		fep.setCancelButtonText(getCommonResources().getString("BTN_IDCANCEL"));
		fep.setLabelText(getCommonResources().getString("ENCODING_LABEL"));
		fep.setFormatDefaultString(getCommonResources().getString("ENCODING_FORMAT_DEFAULT_STRING"));
		JDialog dlg = fep.createDialog(this, dialogTitle);
		dlg.show();
		dlg.dispose();
  
		// Null means the dialog was cancelled. An unchanged or unsupported encoding causes no
		// re-diff.
		String resultEncoding = fep.getEncoding();
		boolean changed = false;
  
		if (resultEncoding != null) {
			// validate it!

			if (actionCmd.equals(ACT_TARGET_ENCODE)) {

				if (!resultEncoding.equals(getTargetFileEncoding())) {
					// something was changed! go to work

					try {
						setTargetFileEncoding(resultEncoding);
						changed = true;
					}
					catch (UnsupportedEncodingException uee) {
						// unsupported encoding -- leave things unchanged
						changed = false;
					}
					
				} // end if (!resultEncoding.equals(getTargetFileEncoding()))

			} // end if
			else {

				if (!resultEncoding.equals(getSourceFileEncoding())) {
					// something was changed! go to work

					try {
						setSourceFileEncoding(resultEncoding);
						changed = true;
					}
					catch (UnsupportedEncodingException uee) {
						// unsupported encoding -- leave things unchanged
						changed = false;
					}
					
					
				} // end if (!resultEncoding.equals(getSourceFileEncoding()))

			} // end else


			if (changed) {
				// re-run diff
				try {
					performDiff();
				}
				catch (IOException ie) {
					showError(ie);
				}
				
			} // end if (changed) {

		} // end if (resultEncoding != null) {
  
	}  // end querySetEncoding 



	/**
	 * Status 1 means the dialog was approved. Ignore-case, ignore-EOL and whitespace changes need
	 * a full re-diff, while tab size, colors and numbering only restyle the view. Settings are
	 * saved before the re-diff, so they persist even if it fails.
	 */
	private void doOptionsDialog()
	{
        OptionsSetter opt = new OptionsSetter(this, true, getCommonResources());
        opt.putValue("ShowLinesNums", new Boolean(getNumberingVisible()));
        opt.putValue("ShowDiffs", new Boolean(m_optShowDiffsOnly));
        opt.putValue("ShowToolbar", new Boolean(getToolAreaVisible()));
        opt.putValue("ShowStatusbar", new Boolean(getStatusbarVisible()));
        opt.putValue("IgnoreCase", new Boolean(m_optIgnoreCase));
        opt.putValue("IgnoreEOL", new Boolean(m_optIgnoreEOL));
		opt.putValue("WhitespaceType", new Integer(m_whitespaceIgnoreType));
		opt.putValue("TabSize", new Integer(getDiffTabSize()));

		// Each row is copied, so edits in the dialog do not touch m_textColors until it is
		// approved. Sharing the Color objects themselves is fine because Color is immutable.
		Color [][] newColors = new Color[m_textColors.length][];
		// let's do a proper copy of this!
		for (int i = 0; i < m_textColors.length; i++) {
			// copy 1 row

			newColors[i] = new Color[m_textColors[i].length];
				
			for (int j = 0; j < m_textColors[i].length; j++) {
				newColors[i][j] = m_textColors[i][j];
			} // end for
				
		} // end for
			
        opt.putValue("TextColors", newColors);
		opt.pack();
		opt.setLocationRelativeTo(this);
        opt.show();
		
        // status 1 means the dialog was approved
        if (opt.getStatus() == 1) {
			boolean repaint = false;
			boolean needsRecalc = false;
        	
			if (repaint) {
            }
            
			// partial MVC model!!!
			// check each value, not just present - possible this could matter!
			Boolean opVal;

			if ((opVal = (Boolean) opt.getValue("ShowLinesNums")) != null) {
				boolean newVal = opVal.booleanValue();

				if (getNumberingVisible() != (newVal))
            		repaint = true;
            	
				setNumberingVisible(newVal);
			} // end if

			if ((opVal = (Boolean) opt.getValue("ShowDiffs")) != null) {
				boolean newVal = opVal.booleanValue();

				if (newVal != m_optShowDiffsOnly) {
					m_diffsOnly = newVal;
					m_stateHack.setDiffOnly(m_diffsOnly);
					needsRecalc = true;
				}

				m_optShowDiffsOnly = newVal;
			} // end if
            
			if ((opVal = (Boolean) opt.getValue("ShowToolbar")) != null)
                setToolAreaVisible(opVal.booleanValue());

			if ((opVal = (Boolean) opt.getValue("ShowStatusbar")) != null)
                setStatusbarVisible(opVal.booleanValue());

			if ((opVal = (Boolean) opt.getValue("IgnoreCase")) != null) {
            	boolean newVal = opVal.booleanValue();
            	
				if (newVal != m_optIgnoreCase)
                    needsRecalc = true;
                    
				m_optIgnoreCase = newVal;
			} // end if
            
			if ((opVal = (Boolean) opt.getValue("IgnoreEOL")) != null) {
            	boolean newVal = opVal.booleanValue();
            	
				if (newVal != m_optIgnoreEOL)
                    needsRecalc = true;
                    
				m_optIgnoreEOL = newVal;
			} // end if

			Integer intVal;
                
			if ((intVal = (Integer) opt.getValue("WhitespaceType")) != null) {
            	
				if (m_whitespaceIgnoreType != intVal.intValue()) {
                    needsRecalc = true;
                }
                    
				m_whitespaceIgnoreType = intVal.intValue();
			} // end if
            
			if ((intVal = (Integer) opt.getValue("TabSize")) != null)
                setDiffTabSize(intVal.intValue());

			Color[][] newArray;
                        
			// The dialog's array replaces the table as a whole, so its shape becomes the shape
			// that is saved.
			if ((newArray = (Color[][]) opt.getValue("TextColors")) != null)
                m_textColors = newArray;

			// save updated settings
			saveSettings();

			if (needsRecalc && m_firstFile != null && m_secondFile != null) {
				try {
					performDiff(); // performs repaints, as well
				}
				catch (IOException ie) {
					showError(ie);
				}
				
			} // end if 
			else {
            	// simply restyle the text
				applyDisplayChanges();
			} // end if
				
		} // end if
            
		opt.dispose();
		opt = null;
	}  // end doOptionsDialog



	/**
	 * Factories to set up actions.
	 */
	private ActionMap buildDefaultCommands()
	{
		// create a default set of commands. They will be all inactive
        String[] acts = new String[] {
	            ACT_FILE_OPEN, ACT_FILE_FOLDERS, ACT_FILE_CLOSE, ACT_FILE_MERGE, ACT_FILE_PAGESETUP, ACT_FILE_PRINT, ACT_FILE_CHART, ACT_FILE_RELOAD, ACT_EXIT, ACT_CUT, ACT_COPY, ACT_PASTE,
				ACT_SELECT_ALL, ACT_FIND, ACT_FIND_NEXT, ACT_DIFF_ONLY, ACT_DIFF_NEXT, ACT_DIFF_PREV, ACT_MATCH_NEXT, ACT_MATCH_PREV, ACT_OPTIONS, ACT_SOURCE_ENCODE, ACT_TARGET_ENCODE,
				ACT_SPLIT_VERT, ACT_SPLIT_HORIZ, ACT_SPLIT_NONE, ACT_SWAP_SOURCES, ACT_HELP, ACT_HELP_ABOUT};

        ActionMap results = new ActionMap();
        
        for (int i = 0; i < acts.length; i++) {
            Action a = new AbstractAction() {
				private static final long serialVersionUID = -756196377207835645L;

				public void actionPerformed(ActionEvent ae) {
                    TextDiffFrame.this.fireCommand("fire", ae);
                }
            };

            a.putValue(Action.NAME, acts[i]);
            a.putValue(Action.DEFAULT, acts[i]);
            a.setEnabled(false);
            results.put(acts[i], a);
        }  // end for
            
        return results;

	}  // end buildDefaultCommands


	/**
	 * In each row, the first entry names the menu and is looked up as "Menu" plus that name. The
	 * remaining entries are command names, where null means a separator. Each command needs an
	 * "act_<command>.menubar" ButtonLook in the bundle. ResourceBundle.getObject throws
	 * MissingResourceException for a missing key, which would abort the whole build.
	 */
	protected JMenu[] createMenus(ActionMap acts, Hashtable flags)
	{
        String[][] menuLayout;
        JMenu[] result;
        ResourceBundle rb = getCommonResources();
        
		menuLayout = new String [][] {
			{ MENU_BASE_FILE, ACT_FILE_OPEN, ACT_FILE_CLOSE, ACT_FILE_MERGE, null, ACT_FILE_RELOAD, null, ACT_EXIT},
			{ MENU_BASE_EDIT, ACT_COPY,  null, ACT_SELECT_ALL, null, ACT_SOURCE_ENCODE, ACT_TARGET_ENCODE, null, ACT_OPTIONS},
			{ MENU_BASE_SEARCH, ACT_FIND, ACT_FIND_NEXT, null, ACT_DIFF_NEXT, ACT_DIFF_PREV, null, ACT_MATCH_NEXT, ACT_MATCH_PREV },
			{ MENU_BASE_WINDOW, ACT_SPLIT_VERT, ACT_SPLIT_HORIZ, ACT_SPLIT_NONE, ACT_SWAP_SOURCES, null, ACT_DIFF_ONLY}
		};
        
        result = new JMenu[menuLayout.length];
        
        for (int i = 0; i < menuLayout.length; i++) {
            // get the menu header
            ButtonLook bl = (ButtonLook) rb.getObject("Menu" + menuLayout[i][0]);                
            result[i] = new JMenu(bl.getDisplayName());

            // A mnemonic of '\0' means the bundle defines none.
            if (bl.getMnemonic() != '\0')
                result[i].setMnemonic(bl.getMnemonic());
                
            for (int j = 1; j < menuLayout[i].length; j++) {
            
                if (menuLayout[i][j] != null) {
                    // get the action
                    String xCommand = menuLayout[i][j];
                    int buttonType;
					// The split items are not put in a ButtonGroup. Their selected state follows
					// the view's splitType through the adapters added in specialWire.
					Object objFlags = flags.get(xCommand);
					
					if (objFlags != null)
						buttonType = ((Integer) objFlags).intValue();
					else
						buttonType = HACK_TYPE_SIMPLE;

                    // get the look                                    
                    bl = (ButtonLook) rb.getObject("act_" + xCommand + ".menubar");
                    
                    AbstractButton xButton;

                    switch (buttonType) {
                        // Unknown flag values fall through to the simple case and produce a plain
                        // item.
                        default:
                        
                        case HACK_TYPE_SIMPLE: {
                            xButton = new JMenuItem();
                            break;
                        }
                        
                        case HACK_TYPE_TOGGLE: {
                            xButton = new JCheckBoxMenuItem();
                            break;
                        }
                        
                        case HACK_TYPE_RADIO: {
                            xButton = new JRadioButtonMenuItem();
                            break;
                        }
                        
                    }  // end switch (type) {
                    
                    // button from action -- Spec. AbstractButton
                    Action a = acts.get(xCommand);
					
                    bl.configure(xButton);

                    xButton.setHorizontalTextPosition(JButton.RIGHT);
                    xButton.setVerticalTextPosition(JButton.CENTER);
                    xButton.setActionCommand(xCommand);
                    
                    // given a script, it would be better to NOT do this, but it
                    // guarantees consistency to do otherwise
                    ActionUtils.wireActionToButton(xButton, a);

                    // ...what we really want to do is use ActionMap values (basic
                    // Swing who wants stuff directly exposed to users),
                    // to influence state, avoiding the HACK stuff here
                    
                    // To support HACK_TYPE_*** entries. Simplify by adding all
                    // commands to *all* elements, and then filtering????
                    specialWire(xCommand, xButton, a);
                              
                    result[i].add(xButton);
                }
                else {
                    result[i].addSeparator();
                }
                
            }  // end for (int j = 1; j < menuLayout[i].length; j++) {
            
        }  // end for (int i = 0; i < menuLayout.length; i++) {
        
        
        // did it!
        return result;        

	}  // end createMenus


	private JToolBar[] createToolBars(ActionMap acts, Hashtable flags)
	{
        String[][] tbarLayout;
		JToolBar[] result;
        ResourceBundle rb = getCommonResources();
        boolean oneToolbar = true;
		Object objFlags;
        
        tbarLayout = new String [][] {
            { ACT_FILE_OPEN, ACT_FILE_RELOAD },
			{ ACT_DIFF_NEXT, ACT_DIFF_PREV, null, ACT_MATCH_NEXT, ACT_MATCH_PREV, null, ACT_FIND },
            { ACT_COPY },
            { ACT_SPLIT_VERT, ACT_SPLIT_HORIZ, ACT_SPLIT_NONE, ACT_SWAP_SOURCES, null, ACT_DIFF_ONLY }
                
        };

        // oneToolbar is fixed at true, so all groups are packed into one non-floatable toolbar,
        // separated by separators.
        if (oneToolbar) {
            result = new JToolBar[1];
            result[0] = new JToolBar();
            result[0].setFloatable(false);
        }
        else {
            result = new JToolBar[tbarLayout.length];
        }
        
        for (int i = 0; i < tbarLayout.length; i++) {
            int targetToolbar;
            
            if (oneToolbar) {
                targetToolbar = 0;
            }
            else {
                targetToolbar = i;
                result[targetToolbar] = new JToolBar();
                result[targetToolbar].setFloatable(false);
            }
                                
            for (int j = 0; j < tbarLayout[i].length; j++) {

                if (tbarLayout[i][j] != null) {
                    // get the action
                    String xCommand = tbarLayout[i][j];
					final int buttonType;
					objFlags = flags.get(xCommand);
					
					if (objFlags != null)
						buttonType = ((Integer) objFlags).intValue();
					else
						buttonType = HACK_TYPE_SIMPLE;
					
                    // get the look
                    ButtonLook bl = (ButtonLook) rb.getObject("act_" + xCommand + ".toolbar");
                    
                    AbstractButton xButton;

                    switch (buttonType) {
                        default:
                        
                        case HACK_TYPE_SIMPLE: {
                            xButton = new JButton();
                            break;
                        }
                        
                        case HACK_TYPE_TOGGLE: {
                            xButton = new JToggleButton();
                            break;
                        }
                        
                        // Toolbars have no radio button type, so radio commands get a toggle
                        // button. Their exclusive selection comes from IntegerSelectionAdapter,
                        // not from a ButtonGroup.
                        case HACK_TYPE_RADIO: {
                            xButton = new JToggleButton();
                            break;
                        }
                        
                    }  // end switch
                    
                    // button from action -- Spec. AbstractButton
                    Action a = acts.get(xCommand);
					
                    bl.configure(xButton);

                    xButton.setHorizontalTextPosition(JButton.CENTER);
                    xButton.setVerticalTextPosition(JButton.BOTTOM);
                    xButton.setActionCommand(xCommand);
                    
                    // given a script, it would be better to NOT do this, but it
                    // guarantees consistency to do otherwise
                    ActionUtils.wireActionToButton(xButton, a);

                    // To support HACK_TYPE_*** entries. Simplify by adding all
                    // commands to *all* elements, and then filtering????
                    specialWire(xCommand, xButton, a);
                              
                    result[targetToolbar].add(xButton);
                }
                else {
                    result[targetToolbar].addSeparator();
                }
                
            }

            // Inside the loop i is always below the length, so every group is followed by a
            // separator, including the last one.
            if (i < tbarLayout.length) { 
                result[targetToolbar].addSeparator();
            }
            
        }  // end for (int i = 0; i < tbarLayout.length; i++)
        
        return result;
		
	}  // end createToolBars	


    
    /**
     * Only the diff-only and split commands get selection syncing. Every call registers a new
     * listener on m_stateHack or m_mainView. For split buttons, the initial selected state is read
     * from the view at wiring time.
     */
    private void specialWire(String cmd, AbstractButton btn, Action a)
    {
        PropertyChangeListener pcl = null;

        // split types: 2 = vertical, 1 = horizontal, 0 = none
        if (cmd.equals(ACT_DIFF_ONLY)) {
            m_stateHack.addPropertyChangeListener(pcl = new BooleanSelectionAdapter(btn, m_stateHack.PROPERTY_DIFF_ONLY));
        }
        else if (cmd.equals(ACT_SPLIT_VERT)) {
            m_mainView.addPropertyChangeListener(pcl = new IntegerSelectionAdapter(btn, "splitType", 2));
            btn.setSelected(m_mainView.getSplitType() == 2);
        }
        else if (cmd.equals(ACT_SPLIT_HORIZ)) {
            m_mainView.addPropertyChangeListener(pcl = new IntegerSelectionAdapter(btn, "splitType", 1));
            btn.setSelected(m_mainView.getSplitType() == 1);
        }
        else if (cmd.equals(ACT_SPLIT_NONE)) {
            m_mainView.addPropertyChangeListener(pcl = new IntegerSelectionAdapter(btn, "splitType", 0));
            btn.setSelected(m_mainView.getSplitType() == 0);
        }

        if (pcl != null)
            m_wiredAdapters.add(pcl);
    }
    
    
    /**
     * This mirrors a Boolean property of the state bean onto the button's selected state.
     */
    private static class BooleanSelectionAdapter implements PropertyChangeListener
    {
        BooleanSelectionAdapter(AbstractButton btn, String name)
        {
            super();
            
            m_button = btn;
            m_propertyName = name;
        }
        

        public void propertyChange(PropertyChangeEvent pce)
        {
            if (pce.getPropertyName().equals(m_propertyName)) {
                boolean val = ((Boolean) pce.getNewValue()).booleanValue();
                m_button.setSelected(val);
            }
            
        }
        
        
        AbstractButton m_button;
        String m_propertyName;
    
    }  // end internal class BooleanSelectionAdapter

    
    /**
     * The button is selected only while the named integer property equals m_matchValue. This keeps
     * the split buttons mutually exclusive without a ButtonGroup.
     */
    private static class IntegerSelectionAdapter implements PropertyChangeListener
    {
        IntegerSelectionAdapter(AbstractButton btn, String name, int match)
        {
            super();
            
            m_button = btn;
            m_matchValue = match;
            m_propretyName = name;
        }
        
        
        public void propertyChange(PropertyChangeEvent pce)
        {
            if (pce.getPropertyName().equals(m_propretyName)) {
                int val = ((Integer) pce.getNewValue()).intValue();
                boolean result = val == m_matchValue;
                m_button.setSelected(result);
            }
            
        }
        
        
        AbstractButton m_button;
        int m_matchValue;
        String m_propretyName;
    
    }  // end internal class IntegerSelectionAdapter


	/**
	 * The bundle name is the runtime class's package plus "CommonResources", so a subclass in
	 * another package looks in its own package. When loading fails but a bundle was loaded
	 * earlier, the old bundle is kept. The exception is thrown only when none was ever loaded.
	 */
	private void setCommonResources(Locale loc)
	{
		String fullName = this.getClass().getName();
		StringBuffer nameBuffer;
		
		int classIndex = fullName.lastIndexOf('.');
		
		if (classIndex >= 0) {
			// dump everything after trailing '..'
			nameBuffer = new StringBuffer(fullName.substring(0, classIndex + 1)); // include '.'
		} // end if (classIndex >= 0)
		else {
			// no package, cool!
			nameBuffer = new StringBuffer();
		} // end if

		// add on common to resources
		nameBuffer.append("CommonResources");
		 
		String bundleName = nameBuffer.toString();
		
		try {
			if (loc != null)
				m_comonResources = ResourceBundle.getBundle(bundleName, loc);
			else
				m_comonResources = ResourceBundle.getBundle(bundleName);
		}
		catch (MissingResourceException mre)
		{
			println("Error: unable to load common resources1.");
		}
		
		if (m_comonResources == null) {
			println("Error: unable to load common resources.");
			throw new RuntimeException("Missing needed resources");
		} // end if
		
	}  // end setCommonResources


	/**
	 * A null bundle is loaded for the default locale on first use.
	 */
	private ResourceBundle getCommonResources()
	{
		if (m_comonResources == null)
			setCommonResources(null);			// default
		
		return m_comonResources;
	}  // end getCommonResources


	 /**
	  * The radio item's text is matched against the installed look and feel names; when names
	  * repeat, the last match wins. A successful switch fires UIManager's lookAndFeel event, and
	  * the frame refreshes through m_lafListener, not from here.
	  */
	 static class ToggleUIListener
	 	implements ItemListener
     {
         public void itemStateChanged(ItemEvent ie)
         {
             JRadioButtonMenuItem source = (JRadioButtonMenuItem) ie.getSource();
             String classToSet = null;
             String toSet = source.getText();
             UIManager.LookAndFeelInfo[] lafis = UIManager.getInstalledLookAndFeels();
             
             // TODO HACK: may be wrong in some cases, lets see
             for (int i = 0; i < lafis.length; i++) {
                 
                 if (toSet.equals(lafis[i].getName()))
                     classToSet = lafis[i].getClassName();
                     
             }
             
             if (classToSet != null) {
				 // avoid keeping component in limbo state
            	 	Throwable firstException = null;

					LookAndFeel lnf = UIManager.getLookAndFeel();
				 	
					try {
						UIManager.setLookAndFeel(classToSet);
					}
					catch (ClassNotFoundException cnfe) {
						firstException = cnfe;
					}
					catch (InstantiationException ie2) {
						firstException = ie2;
					}
					catch (IllegalAccessException iae) {
						firstException = iae;
					}
					catch (UnsupportedLookAndFeelException ulafe) {
						firstException = ulafe;
					}
					
					
					// On failure, the item is disabled so it cannot be picked again, and the
					// previous look and feel is restored.
					if (firstException != null) {
						source.setEnabled(false);
						println("Could not load LookAndFeel: " + source.getText());
						firstException.printStackTrace(System.out);

						try {
							// restore the previous look and feel
							UIManager.setLookAndFeel(lnf);
						}
						catch (UnsupportedLookAndFeelException ulafe) {
							println("Could not fallback to old LookAndFeel: " + source.getText());
							ulafe.printStackTrace(System.out);
						}
						
					} // end if

             }
             
             
         }
     }


	/**
	 * This runs from the UIManager listener. The find dialog is not in the frame's component tree,
	 * so it is updated separately. pack resizes the frame to its preferred size.
	 */
	private void updateLookAndFeel()
	{
		Component xThis = m_UI;
		xThis.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        SwingUtilities.updateComponentTreeUI(xThis);
        pack();
        
		if (m_textFindDialog != null) {
			SwingUtilities.updateComponentTreeUI(m_textFindDialog);
			m_textFindDialog.pack();
		}
		 
        xThis.invalidate();
        xThis.validate();
        xThis.repaint();
        xThis.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	private void configureMenu(JMenu ref, String baseName)
	{
		ButtonLook bl;

		// A missing key falls back to using the key itself as the menu text.
		try {
			bl = (ButtonLook) getCommonResources().getObject(baseName);
		}
		catch (MissingResourceException mre) {
			bl = null;
		}

		if (bl != null) {
			// cool, we got it!
			ref.setText(bl.getDisplayName());

			if (bl.getMnemonic() != '\0')
				ref.setMnemonic(bl.getMnemonic());
			
		} // end if (bl != null) 
		else {
			// fallback option
        	ref.setText(baseName);
		}

	}  // end configureMenu

	
    protected JMenu lookNFeelMenu() 
    {
        JMenu menu = new JMenu();
		configureMenu(menu, "MenuUserInterface");

        JMenu subMenu = new JMenu();
		configureMenu(subMenu, "MenuLookNFeel");

		JMenuItem localePanelMenuItem;
		ButtonLook lookValues = (ButtonLook) getCommonResources().getObject("act_SetLocale.menubar");
        // The fixed text is used only when no ButtonLook is found. ACT_SET_LOCALE matches no
        // branch in specialWire, so that call adds no listener.
        localePanelMenuItem = new JMenuItem("Set Locale...");

		if (lookValues != null)
        	lookValues.configure(localePanelMenuItem);

        localePanelMenuItem.setHorizontalTextPosition(JButton.CENTER);
        localePanelMenuItem.setVerticalTextPosition(JButton.BOTTOM);
        localePanelMenuItem.setActionCommand(ACT_SET_LOCALE);
        
        // given a script, it would be better to NOT do this, but it
        // guarantees consistency to do otherwise
        Action a = m_commands.get(ACT_SET_LOCALE);
        ActionUtils.wireActionToButton(localePanelMenuItem, a);

        // ...what we really want to do is use ActionMap values (basic
        // Swing who wants stuff directly exposed to users),
        // to influence state, avoiding the HACK stuff here
                    
        // To support HACK_TYPE_*** entries. Simplify by adding all
        // commands to *all* elements, and then filtering????
        specialWire(ACT_SET_LOCALE, localePanelMenuItem, a);

        menu.add(localePanelMenuItem);
        menu.addSeparator();
        
        JRadioButtonMenuItem item = null;
        ButtonGroup group = new ButtonGroup();
        ToggleUIListener tuil = new ToggleUIListener();
        UIManager.LookAndFeelInfo[] lafis = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < lafis.length; i++) {
            String name = lafis[i].getName();
            item = new JRadioButtonMenuItem(name);
            
            if (name.equals(UIManager.getLookAndFeel().getName()))
                item.setSelected(true);
                
            item.addItemListener(tuil);
            group.add(item);
            subMenu.add(item);
        }
        
        PropertiesMetalTheme customTheme = null;
        // A theme file in the working directory wins over one in user.home. If neither exists, the
        // last theme slot is null.
        File f = new File(".", "MyTheme.theme");
        if (!f.exists()) {
            f = new File(System.getProperty("user.home"), "MyTheme.theme");
        } 
            
        if (f.exists()) {
            try {
                FileInputStream themeIn = new FileInputStream(f);

                try {
                    customTheme = new PropertiesMetalTheme(themeIn);
                }
                finally {
                    themeIn.close();
                }
            }
            catch (IOException ioE) {
                System.out.println(ioE);
            }
        }

        MetalTheme[] themes = new MetalTheme [] {new DefaultMetalTheme(), new GreenMetalTheme(), 
            new AquaMetalTheme(), new KhakiMetalTheme(), new DemoMetalTheme(), new BigGreenMetalTheme(),
            new ContrastMetalTheme(), new BigContrastMetalTheme(), customTheme};
        
        MetalThemeMenu themeMenu = new MetalThemeMenu("Theme", themes, m_UI);
		configureMenu(themeMenu, "MenuTheme");

        subMenu.addSeparator();
        subMenu.add(themeMenu);
        
        menu.add(subMenu);
        return menu;
    }


	/**
	 * The report goes to println, which discards all output.
	 */
	protected void fireCommand(String id, ActionEvent context)
	{
        final String nl = "\n";
		StringBuffer locBuffer = new StringBuffer();
		Object objSource = context.getSource();
        locBuffer.append("Action event detected by: ");
        locBuffer.append(id);
        locBuffer.append(nl);
        locBuffer.append("    source class: [").append(objSource.getClass().getName()).append("]");
        locBuffer.append(nl);
        locBuffer.append("    Event source: ").append(objSource);
        locBuffer.append(nl);
        println(locBuffer.toString());
	}  // end fireCommand


	private void setMessage(String msg)
	{
		// always have some message. otherwise, okay!
		String str = msg;

		// The tray never receives null or empty text; a single space stands in.
		if ((str == null) || (str.length() == 0))
			str = " ";

		m_messageTray.setMessage(str);
		m_messageTray.repaint();
	}  // end setMessage


    /**
     * PROPERTY_DIFF_ONLY and PROPERTY_FILES_OPEN are the event names that the listening actions
     * and BooleanSelectionAdapter compare against.
     */
    private static class StateBean
    {
        StateBean()
        {
        }
        
        
        String PROPERTY_DIFF_ONLY = "stateDiffOnly";
        String PROPERTY_FILES_OPEN = "stateFilesOpen";
        
        synchronized void addPropertyChangeListener(PropertyChangeListener pcl)
        {
            m_support.addPropertyChangeListener(pcl);
        }
        
        
        synchronized void removePropertyChangeListener(PropertyChangeListener pcl)
        {
            m_support.removePropertyChangeListener(pcl);
        }
        
        
        void setDiffOnly(boolean newVal)
        {
            boolean old = m_diffOnly;
            m_diffOnly = newVal;
            m_support.firePropertyChange(PROPERTY_DIFF_ONLY, new Boolean(old), new Boolean(newVal));
        }
        
        
        /**
         * PropertyChangeSupport sends nothing when the old and new values are equal, so listeners
         * hear only real transitions. The first open after a close enables the file actions. A
         * reload through performDiff calls this with true again and notifies no one.
         */
        void setFilesOpen(boolean newVal)
        {
            boolean old = m_filesOpen;
            m_filesOpen = newVal;
            m_support.firePropertyChange(PROPERTY_FILES_OPEN, new Boolean(old), new Boolean(newVal));
        }
        
	
        private PropertyChangeSupport m_support = new PropertyChangeSupport(this);
        private boolean m_diffOnly;
        private boolean m_filesOpen;
        
    }  // end StateBean

	
	/**
	 * Every diagnostic routed through here is dropped. Only the stack traces in ToggleUIListener
	 * still reach System.out.
	 */
	private static void println(String msg) 
	{
		// diagnostic output is switched off
	}  // end println

}  // end class TextDiffFrame

package com.caltalix.starteam.starflow;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.PromotionState;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.StarTeamURL;
import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.shell.CommandLineSpec;
import com.caltalix.starteam.shell.Option;
import com.caltalix.starteam.shell.PositiveIntegerOption;
import com.caltalix.starteam.shell.TimeOption;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;
import com.caltalix.util.OLEDate;
import com.caltalix.util.UTF8;
import com.caltalix.util.errorhandling.NestedException;

import java.util.Date;
import java.util.StringTokenizer;

/** Represents a command, creates the parser, parses arguments, provides command data */
public class PropertyEditorCommand
{
	public PropertyEditorCommand(Item[] items, int currentPos, boolean needsWarning) throws IllegalArgumentException
    {
        throw new Error("Not implemented");
    }
    
    public PropertyEditorCommand(String cmdName, String[] args) throws IllegalArgumentException
	{

        m_args = args;
		m_command = cmdName;

		// The edit and read commands are the only ones with a required option of their own.
		// The rest of the commands use the -Project option as the first required argument. All the 
		// rest are optional.
		if( "edit".equalsIgnoreCase( cmdName ) || "read".equalsIgnoreCase( cmdName ) )
			m_spec = new CommandLineSpec( true, false );
		else
			m_spec = new CommandLineSpec( false, false );
		
		m_spec.addOption( new Option( "Project", true ) );
		m_spec.addOption( new Option( "EncryptedPassword" , false ) );
		m_spec.addOption( new Option( "DisableWorkflow" , false ) );

		// The read command supports opening the property editor using a view configuration.
		if("read".equalsIgnoreCase( cmdName ))
		{
			Object configgroup = new Object();
			m_spec.addOption( new Option( "ViewLabel", false, configgroup  ) );
			m_spec.addOption( new TimeOption( "ViewDate", false, configgroup  ) );
			m_spec.addOption( new Option( "ViewPromotionState", false, configgroup  ) );
			m_spec.addOption( new PositiveIntegerOption( "VersionNumber", false, false ) );
		}

		// The read and edit commands accept the optional -CurrentVMID parameter.
		if( "edit".equalsIgnoreCase( cmdName ) || "read".equalsIgnoreCase( cmdName ) )
			m_spec.addOption( new Option( "CurrentVMID", false  ) );
        
        //The add command accepts the optional -ParentVMID parameter.
        if( "add".equalsIgnoreCase(cmdName) )
            m_spec.addOption( new Option( "ParentVMID", false  ) );
			
		if( m_spec.parse( args ) == false )
			throw new IllegalArgumentException( m_spec.errorMessage() );
		
	
    	// At this point the provided command arguments are validated so assign the flags and options.
    	Option opt_p = m_spec.findSpecifiedOption( Option.getName( "Project" ) );
		StarTeamURL url = new StarTeamURL( (String)m_spec.getOptionValues( opt_p ).elementAt(0) );
		if (url.getUserName() == null || url.getHostName() == null || url.getPort() == null || url.getProjectName() == null )		
		{
			throw new IllegalArgumentException(""+url + " does not contain the required components for a property editor command.");
		}
        
        m_url = url;
        
		// Determine the password to use. Passwords can be specified in clear text in the Project option and
		// as an encrypted version using the -EncryptedPassword option. Encrypted passwords take precedence. 
		Option opt_encpwd = m_spec.findSpecifiedOption( Option.getName( "EncryptedPassword" ) );
		if( opt_encpwd != null )
		{
			String arg = (String)m_spec.getOptionValues( opt_encpwd ).elementAt(0);
			byte[] passwordBytes = new byte[arg.length()/2];
			for( int i = 0; i < passwordBytes.length; i++ )
			{
				passwordBytes[i] = (byte)( Integer.parseInt( arg.substring( i*2, i*2+2 ), 16 ) ^ passwordBytes.length );				
			}
            
			m_password = UTF8.Utf8ToString( passwordBytes );
		}
		else
		{
            //No encrypted password, so we'll just use the clear text password from the Url.
            m_password = (m_url.getPassword() == null)?(""):(m_url.getPassword());
		}


		// Read commands can also have a view configuration specified.
		Option opt_cfgl = m_spec.findSpecifiedOption( Option.getName( "ViewLabel" ) );
		Option opt_cfgd = m_spec.findSpecifiedOption( Option.getName( "ViewDate" ) );
		Option opt_cfgp = m_spec.findSpecifiedOption( Option.getName( "ViewPromotionState" ) );
		m_viewConfigLabel = ( opt_cfgl != null )?( (String)m_spec.getOptionValues( opt_cfgl ).elementAt(0) ):null;
		m_viewConfigTime = ( opt_cfgd != null )?( new OLEDate(((Date)m_spec.getOptionValues( opt_cfgd ).elementAt(0)).getTime()) ):null;
		m_viewConfigPromotionState = ( opt_cfgp != null )?( (String)m_spec.getOptionValues( opt_cfgp ).elementAt(0) ):null;


		// Extract the current view member offset option.
		Option opt_current = m_spec.findSpecifiedOption( Option.getName( "CurrentVMID" ) );
		m_current = (opt_current!=null)?
			Integer.parseInt((String)m_spec.getOptionValues( opt_current ).elementAt(0)) :
			-1;

		//Extract the parent view member offset option.
		Option opt_parent = m_spec.findSpecifiedOption( Option.getName( "ParentVMID" ) );
		m_parent = (opt_parent!=null)?
			Integer.parseInt((String)m_spec.getOptionValues( opt_parent ).elementAt(0)):
			-1;
		
		// Extract the workflow bypass option.
		Option opt_wfbypass = m_spec.findSpecifiedOption( Option.getName( "DisableWorkflow" ) );
		m_useWorkflow = ( opt_wfbypass == null );

        //Fetch the specified version number.
		Option opt_vn = m_spec.findSpecifiedOption( Option.getName( "VersionNumber" ) );
		m_versionNumber = (opt_vn!=null)?
			(Integer)m_spec.getOptionValues( opt_vn ).elementAt(0) :
			-1; //-1 means get the most recent version.
        
		// parameters are the remaining arguments in the args list
        String[] nums = m_spec.getParameters();
        m_itemIDs = new int[nums.length];
        for ( int i = 0; i < nums.length; i++)
            m_itemIDs[i] = Integer.parseInt( nums[i] );
	}
	
    /**
     * Get the command name
     */
    public String getCommand()
    {
        return m_command;
    }
    
    /**
     * Get the original arguments to the command
     */
    public String[] getArgs()
    {
        return m_args;
    }

	/** Get the URL for the PropertyEditorCommand */
	public StarTeamURL getURL()
	{
		return m_url;
	}

	/** Get the project name for the PropertyEditorCommand */
	public String getProject()
	{
		return m_url.getProjectName();
	}

	/** Get the view name for the PropertyEditorCommand */
	public String getView()
	{
		String path = m_url.getPath();
		if( path == null )
			return null;
		int index = path.indexOf( "/" );
		return (index == -1)?(path):(path.substring( 0, index ));
	}

	/** Get the user name for the PropertyEditorCommand */
	public String getUser()
	{
		return m_url.getUserName();
	}
	
	/** Get the password for the PropertyEditorCommand */
    public String getPassword()
    {
        return m_password;
    }
	
	/** Get the specified view configuration label */
	public String getViewConfigLabel()
	{
		return m_viewConfigLabel;
	}

	/** Get the specified view configuration promotion state */
	public String getViewConfigPromotionState()
	{
		return m_viewConfigPromotionState;
	}

	/** Get the specified view configuration time */
	public OLEDate getViewConfigTime()
	{
		return m_viewConfigTime;
	}

	/** Returns true if a view configuration was specified for the view this commad should operate in */
	public boolean isViewConfigurationSpecified()
	{
		return getViewConfigPromotionState() != null || getViewConfigTime() != null || getViewConfigLabel() != null;
	}

    public int getVersionNumber()
    {
        return m_versionNumber;
    }
    
	/** Get the view member offset to start with. Default is -1 */
	public int getCurrentItemOffset()
	{
		return m_current;
	}
    
    /** Get the parent view member */
    public int getParentVMID()
    {
        return m_parent;
    }
	
    /** Specifies whether the workflow should be used. Default is true */
    public boolean isUseWorkflow()
    {
        return m_useWorkflow;
    }
	
	/** Array of item ids */
	public int[] getItemIDs()
	{
		return m_itemIDs;
	}

	/** Map the url options to a server.*/
	public static Server openServer( PropertyEditorCommand cmd )
	{
		Server s = null;
		String strPort = cmd.getURL().getPort();
		int nPort = 0;
		try
		{
			nPort = Integer.parseInt( strPort );
		}
		catch( NumberFormatException e )
		{
			throw new RuntimeException( "Invalid port: " + strPort );
		}
		
		s = new Server( cmd.getURL().getHostName(),  
			nPort,
			EncryptionAlgorithm.RC4,
			false,
			cmd.getURL().getProtocol() );
			
		s.logOn( cmd.getUser(), cmd.getPassword() );
		return s;
	}

	/** Map the url options to a project */
	protected static Project openProject( PropertyEditorCommand cmd )
	{
		Server s = openServer( cmd );
		Project[] projects = s.getProjects();
		Project p = null;
		for( int i = 0; i < projects.length; i++ )
		{
			Project tmp = projects[i];
			if( tmp.getName().equalsIgnoreCase( cmd.getProject() ) )
			{
				p = tmp;
				break;
			}		
		}
		return p;
}

	protected static View openView( PropertyEditorCommand cmd )
	{
		Project p = openProject( cmd );
		//Parse folders
		StringTokenizer toks = cmd.getURL().getFolders();
		View result = null;
		if( toks.hasMoreTokens() )
		{
			String first = toks.nextToken();
			View v = null;
			View[] views = p.getViews();
			for( int i = 0; i < views.length; i++ )
			{
				View tmp = views[i];
				if( tmp.getName().equalsIgnoreCase( first ) )
				{
					v = tmp;
					break;
				}		
			}
			result = v;	
		}
		else
			result = p.getDefaultView();
		return result;
	}

    /** Open the view specified */
    public View openView()
    {
        View view = null;
		String user = getUser();

		try
		{
			view = openView( this );
		}
		catch( NullPointerException e )
		{
			throw new NestedException( 
				"Could not open view (" + user + ":XXXXXXX" + "@" + 
				getURL().getHostName() + ":" + getURL().getPort() + "/" + 
				getProject() + (getView() != null ? "/" + getView() : "")  + ").  Check to see that it exists.", e );
		}
		return view;
	}

	/** Open a view using the view configuration defined on the command line */
	public View openViewWithConfiguration( View baseView )
	{
		View view = null;
		if( getViewConfigLabel() != null )
		{
			String name = getViewConfigLabel();
			Label label = findLabel( baseView, name );
			if( label != null )
			{
				view = new View( baseView, ViewConfiguration.createFromLabel( label.getID() ) );	
			}
			else
			{
				throw new RuntimeException( "Label \"" + name + "\" not found in " + baseView.getName() + "." );
			}
		}
		else if( getViewConfigTime() != null )
		{
			OLEDate configTime = getViewConfigTime();
			view = new View( baseView, ViewConfiguration.createFromTime( configTime ) );	
		}
		else if( getViewConfigPromotionState() != null )
		{
			String name = getViewConfigPromotionState();
			PromotionState state = findPromotionState( baseView, name );
			if( state != null )
			{
				view = new View( baseView, ViewConfiguration.createFromPromotionState( state.getObjectID() ) );
			}
			else
			{
				throw new RuntimeException( "Promotion State \"" + name + "\" not found in " + baseView.getName() );
			}
		}
		return view;
	}

	/** Finds a label in a view. Returns null if the label is not found. */
	protected static Label findLabel( View view, String labelName )
	{
		Label[] labels = view.getLabels();
		for( int i = 0; i < labels.length; i++ )
		{
			Label lbl = labels[i];
			if( lbl.isDeleted() == false )
			{
				if( labelName.equalsIgnoreCase( lbl.getName() ) )
				{
					return lbl;
				}
			}	
		}
		return null;
	}
	
	/** Finds a promotion state in a view. Returns null if the promotion state is not found. */
	static protected PromotionState findPromotionState( View view, String name )
	{
		PromotionState states[] = view.getPromotionModel().getPromotionStates();
		for( int i = 0; i < states.length; i++ )
		{
			PromotionState s = states[i];
			if( s.getName().equalsIgnoreCase( name ) )
			{
				return s;
			}
		}
		return null;
	}

    protected final CommandLineSpec m_spec;
    protected final String m_command;
    protected final String[] m_args;
	protected final StarTeamURL m_url;
	protected final String m_password;
	protected final String m_viewConfigLabel;
	protected final OLEDate m_viewConfigTime;
	protected final String m_viewConfigPromotionState;
	protected final int    m_current;
    protected final int    m_parent;
    protected final int    m_versionNumber;
	protected final boolean m_useWorkflow;
	protected final int[]  m_itemIDs;
}

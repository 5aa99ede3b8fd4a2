package com.caltalix.starteam.starflow;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Link;
import com.caltalix.starteam.NoSuchPropertyException;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerException;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypedResource;
import com.caltalix.starteam.User;
import com.caltalix.starteam.View;
import com.caltalix.util.OLEDate;
import com.caltalix.util.errorhandling.NestedException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * <code>ItemWrapper</code> wraps an {@link com.caltalix.starteam.Item StarTeam item}
 * and provides extended functionality based on an associated 
 * {@link com.caltalix.starteam.starflow.Workflow StarFlow}.
 *
 */
public class ItemWrapper extends TypedResource
{
	/**
	 * <code>Attachment</code> encapsulates an attachment modification.
	 */
	protected static class Attachment
	{
		protected final int 	m_attachmentID;
		protected final String 	m_attachmentName;
		protected final boolean m_delete;
	
		protected Attachment( String name, int id, boolean delete )
		{
			m_attachmentID = id;
			m_attachmentName = name;
			m_delete = delete;
		}
	}

	/**
	 * Returns all labels for the indicated view.
	 */
	protected static Label[] fetchAllLabels( View view )
	{
		Label[] labels = null;

		//JUST IN CASE THIS API CALL IS PRESENT, USE IT VIA REFLECTION
		try
		{
			// The methods are looked up by reflection, so this class also works with SDK builds
			// that lack them. Failure of any step leaves labels null and moves on to the next
			// method.
			Method refreshMethod = View.class.getMethod( "refreshActiveLabels" );
			refreshMethod.invoke( view );

			Method activeLabelsMethod = View.class.getMethod( "getActiveLabels" );
			labels = (Label[]) activeLabelsMethod.invoke( view );
		}
		catch( NoSuchMethodException nse )
		{
			//THIS IS OK, FOR BACKWARDS COMPATABILITY
		}
		catch( IllegalAccessException iae )
		{
			//THIS IS OK, FOR BACKWARDS COMPATABILITY
		}
		catch( InvocationTargetException ite )
		{
			//THIS IS OK, FOR BACKWARDS COMPATABILITY
		}

		// This is the second choice. It is also used when the active-label call exists but
		// returned null.
		if( labels == null )
		{
			try
			{
				Method fetchMethod = View.class.getMethod( "fetchAllLabels" );
				labels = (Label[]) fetchMethod.invoke( view );
			}
			catch( NoSuchMethodException nse )
			{
				//THIS IS OK, FOR BACKWARDS COMPATABILITY
			}
			catch( IllegalAccessException iae )
			{
				//THIS IS OK, FOR BACKWARDS COMPATABILITY
			}
			catch( InvocationTargetException ite )
			{
				//THIS IS OK, FOR BACKWARDS COMPATABILITY
			}
		}

		// This is the last resort, and it uses only methods every supported View has.
		if( labels == null )
		{
			view.refreshLabels();
			labels = view.getLabels();
		}

		return labels;
	}

	/**
	 * Refreshes the active labels for all ItemWrappers.  This will ensure that all labels
	 * for the ItemWrappers get updated at once, resulting in only one server round trip.
	 *
	 * @param  items   An array of ItemWrappers that are shown on screen.
	 */
	public static void refreshLabels( final ItemWrapper[] items )
	{
		// The array must not be empty, because the view is taken from its first element. Mixing
		// views is rejected before any wrapper is marked waiting, so a rejected call leaves no
		// wrapper blocked.
		final View view = items[0].getView();

		for( int i = 0; i < items.length; i++ )
		{
			if( !items[i].getView().equals( view ) )
			{
				throw new IllegalArgumentException( "All items must be from the same view." );
			}
		}

		// Every wrapper is marked as waiting before the fetch thread starts. Any getLabels call
		// made after this method returns blocks until the shared result is in place.
		for( int i = 0; i < items.length; i++ )
		{
			items[i].m_labelsSemaphore.waitOnCompletion();
		}

		(new Thread( new Runnable()
		{  
			public void run()  
			{
				//FETCH THE LABELS ONCE FOR ALL THE ITEMS PASSED IN.
				Label[] labels = null;
				try
				{
					labels = fetchAllLabels(view);
				}
				finally
				{
				// Every wrapper gets the same array instance, so the labels are fetched once
				// instead of once per item.
				for( int i = 0; i < items.length; i++ )
				{
					//UPDATE THE LABEL LISTS OF ALL ITEMWRAPPERS WE WERE DEALING WITH
					items[i].m_labels = labels;
					// Each wrapper's semaphore is released only after its labels are assigned, so
					// a released reader always sees the new array.
					items[i].m_labelsSemaphore.completed();
				} 
				}
			}
		} )).start();
	}

	/**
	 * Refreshes and synchronizes the server's user list for all the ItemWrappers.  This will ensure 
	 * that all user lists for the ItemWrappers get updated at once, resulting in only one server 
	 * round trip.
	 *
	 * @param  items   An array of ItemWrappers that are shown on screen.
	 */
	public static void refreshUsers( final ItemWrapper[] items )
	{
		// The array must not be empty. The server is taken from the first element, and one refresh
		// serves all the items.
		final Server server = items[0].getView().getServer();

		for( int i = 0; i < items.length; i++ )
		{
			//ONLY ONE USER RETRIEVAL THREAD IS STARTED, SO ALL ITEMS MUST SHARE THE SAME SERVER.
			if( !items[i].getView().getServer().equals( server ) )
			{
				throw new IllegalArgumentException( "All items must be from the same server." );
			}
		}


		for( int i = 0; i < items.length; i++ )
		{
			items[i].m_usersSemaphore.waitOnCompletion();
		}


		(new Thread( new Runnable()
		{  
			public void run()  
			{
				// Only the server's user list is refreshed. getUsers reads it from the server, so
				// there is no per-item copy to update.
				try
				{
				items[0].getView().getServer().refreshUsers();
				}
				finally
				{
				for( int i = 0; i < items.length; i++ )
				{   
				//UPDATE THE USER LISTS OF ALL ITEMWRAPPERS WE WERE DEALING WITH
				items[i].m_usersSemaphore.completed();
				}   
				}
			}
	
		})).start(); 
	}

	/**
	 * Gets all active labels.
	 */
	protected Label[] getLabels()
	{
		try
		{
			// An interrupted wait is ignored. If the refresh has not finished, the labels are then
			// fetched synchronously below.
			m_labelsSemaphore.acquire();
		}
		catch( InterruptedException ie )
		{
			//OK, NOT A BIG DEAL
		}

		// The labels are fetched lazily here when no shared refresh has supplied them. After that
		// the array is cached until a later refreshLabels replaces it.
		if( m_labels == null )
		{
			m_labels = fetchAllLabels( getView() );
		}

		return m_labels;
	}

	/**
	 * Gets all users on the server.
	 */
	protected User[] getUsers()
	{
		try
		{
			// This blocks until any pending refreshUsers thread has finished, so the list below is
			// the refreshed one.
			m_usersSemaphore.acquire();
		}
		catch( InterruptedException ie )
		{
			//OK, NOT A BIG DEAL
		}

		return getView().getServer().getUsers();
	}

	/**
	 * <code>Semaphore</code> is used internally to ensure that the refresh thread
	 * has completed before reading the refreshed information.
	 */
	protected class Semaphore
	{
		/**
		 * Set by waitOnCompletion on the caller's thread before a refresh thread starts, and
		 * cleared by completed when it finishes. While it is set, acquire blocks, so readers never
		 * see a half-finished refresh.
		 */
		private boolean wait = false;

		public synchronized void waitOnCompletion()
		{
			wait = true;
		}

		public synchronized void completed()
		{
			// completed only notifies when a wait is pending, so a second completed call does
			// nothing.
			if( wait )
			{
				wait = false;
				notifyAll();               
			}
		}

		public synchronized void acquire()  throws java.lang.InterruptedException
		{	
			while( wait )
			{
				// The 30 second timeout only wakes the loop to check again. acquire returns only
				// once completed has cleared the flag, or when the thread is interrupted.
				wait( 30000 );
			}
		}
	}

	protected final PropertyChangeSupport   m_changeSupport = new PropertyChangeSupport( this );

	protected final Item 			m_item;
	protected final HashMap 		m_modifiedValues = new HashMap();
	protected final ArrayList         	m_modifiedAttachments = new ArrayList();
	protected final Workflow 		m_workflow;
	protected final String 			m_workflowStatusPropertyName;

	protected boolean 			m_dirty = false;
	protected boolean 			m_readOnly = false;
					
	protected Object 			m_objectID;
	protected Object 			m_rootObjectID;
	protected Object 			m_revisionNumber;

	protected int 				m_lastStatusCheckedValid = -1;
	protected boolean 			m_isWorkflowStatusValid = false;

	protected int 				m_lastStatusCheckedAuthorized = -1;
	protected boolean 			m_isAuthorized = false;

	protected final Semaphore 		m_usersSemaphore = new Semaphore();
	protected final Semaphore 		m_labelsSemaphore = new Semaphore();
	protected Label[]			m_labels;	
	protected Link[] 			m_links;

	/**
	 * Constructor.
	 *
	 * @param	item	The item wrapped by this <code>ItemWrapper</code>.
	 * @param 	workflow The workflow governing use of this item.
	 * @param 	workflowStatusPropertyName The workflow status property name.
	 */
	public ItemWrapper( Item item, Workflow workflow, String workflowStatusPropertyName )
	{
		if( item == null )
		{
			throw new RuntimeException( "Item wrapped by ItemWrapper may not be null." );
		}

		m_item = item;
		m_dirty = m_item.isDirty();
		m_workflow = workflow;
		m_workflowStatusPropertyName = workflowStatusPropertyName;

		init();
	}

	/**
	 * Initialize the <code>ItemWrapper</code>.
	 */
	protected void init()
	{
		// For a new item, the raw starting step is written straight onto the item first.
		// getInitialWorkflowStatus and the authorization and validity checks read that value, so
		// it must be in place before the put below runs them.
		if( m_item.isNew() && (m_workflow != null) )
		{
			//SET THE STARTING STATUS FIRST.
			 m_item.put( m_workflowStatusPropertyName.toUpperCase(), new Integer( m_workflow.getStartingStep().getCode() ) );

			//NOW MAKE SURE THAT WE HAVE A GOOD VALUE FOR WORKFLOW STATUS
			try
			{
				// The first step reachable from the start becomes the working status. This goes
				// through put, so the edit checks and dynamic defaults apply. The workflow must
				// offer at least one next step for an empty start.
				put( m_workflowStatusPropertyName, new Integer( m_workflow.getNextSteps( null )[0].getCode() ) );
			}
			catch( UnknownWorkflowStatusException uwse )
			{
				//THE CHECKED EXCEPTION DOESN'T FIT THIS METHOD'S SIGNATURE, SO WRAP IT
				throw new NestedException( "Encountered unexpected workflow definition corruption.  The 'StartingStep' of the workflow definition appears to be invalid.", uwse );
			}

			//MARK REQUIRED PROPERTIES OF THESE TYPE CODES AS MODIFIED WITH A PLACEHOLDER VALUE OF -1
			Property[] properties = getType().getProperties();
			// The -1 placeholder counts as a local modification. It makes get return -1, makes
			// isDirty report the property, and keeps anythingChanged true, so a required value is
			// not silently left at the item's default.
			for( int i = 0; i < properties.length; i++ )
			{
				String propertyName = properties[i].getName();
				if( !propertyName.equals( getWorkflowStatusPropertyName() ) )
				{
					if( isPropertyRequired( propertyName ) )
					{
						int type = properties[i].getTypeCode();
						// Only these type codes get the placeholder. Properties of other types
						// keep the item's value.
						if( (type == Property.Types.ENUMERATED) || (type == Property.Types.OBJECT_ID) || (type == Property.Types.VIEW_ID) || (type == Property.Types.USER_ID) )
						{
							m_modifiedValues.put( properties[i].getName().toUpperCase(), new Integer( -1 ) );
						}
					}
				}
			}


		}
	}

	/**
	 * Returns the parent <code>Folder</code> of this <code>ItemWrapper</code>.
	 *
	 * @return		The parent <code>Folder</code> of this <code>ItemWrapper</code>.
	 */
	public Folder getParentFolder()
	{
		return m_item.getParentFolder();
	}

	/**
	 * Returns the <code>View</code> of this <code>ItemWrapper</code>.
	 *
	 * @return		The <code>View</code> of this <code>ItemWrapper</code>.
	 */
	public View getView()
	{
		return m_item.getView();
	}

	/**
	 * Returns the <code>Type</code> of this <code>ItemWrapper</code>.
	 *
	 * @return		The <code>Type</code> of this <code>ItemWrapper</code>.
	 */
	public Type getType()
	{
		return m_item.getType();
	}

	/**
	 * Returns the item ID of this item in its view.
	 *
	 * @return		The item ID of this item in its view.
	 */
	public int getItemID()
	{
		return m_item.getItemID();
	}

	/**
	 * Returns the value of a property as held by the wrapped item, without the
	 * modifications kept locally by this <code>ItemWrapper</code>.
	 *
	 * @param  propertyName	The property to retrieve the initial value for.
	 * @return The initial value of the specified property.
	 */
	public Object getInitialValue( String propertyName )
	{
		return m_item.get( propertyName );
	}

	/**
	 * Returns the current value of a property.
	 *
	 * @param  propertyName	The property to retrieve the value for.
	 * @return The current value of the specified property.
	 */
	public Object get( String propertyName )
	{
		boolean rememberVersion = true;
		// Modified values are keyed by the upper-cased name, so lookups ignore case. A stored
		// modification always wins over the item's value.
		Object ret = m_modifiedValues.get( propertyName.toUpperCase() );
		if( m_modifiedValues.containsKey( propertyName.toUpperCase() ) )
		{
			rememberVersion = false;
		}
		else
		{
			// Pending attachment edits make the three attachment properties come from the merged
			// lists rather than from the item.
			if( !m_modifiedAttachments.isEmpty() )
			{
				PropertyNames pn = getPropertyNames();
				if( "AttachmentCount".equalsIgnoreCase( propertyName ) )
				{
					ret = new Integer( getAttachmentIDs().length );
				}
				else if( "AttachmentNames".equalsIgnoreCase( propertyName ) )
				{
					ret = getAttachmentNames();
				}
				else if( "AttachmentIDs".equalsIgnoreCase( propertyName ) )
				{
					ret = getAttachmentIDs();
				}
				else
				{
					rememberVersion = true;
					ret = m_item.get( propertyName );
				}
			}
			else
			{
				ret = m_item.get( propertyName );
			}
		}

		// The version snapshot is taken on the first read of item data. Reads served from local
		// modifications skip it, and the attachment getters take it themselves.
		if( rememberVersion )
		{
			rememberVersion();
		}

		return ret;
	}

	/**
	 * Update a property.  This method will enact dynamic defaulting only in the presence of
	 * validated workflow status.
	 *
	 * @param  propertyName	The name of the property to update.
	 * @param  value	The new value to set to the property.
	 * @return (Object) The old value of the property.
	 */
	public Object put( String propertyName, Object value )
	{
		return put( propertyName, value, isWorkflowStatusValid() );
	}

	/**
	 * Update a property.
	 *
	 * @param  propertyName	The name of the property to update.
	 * @param  value	The new value to set to the property.
	 * @param  enactDynamicDefaults	Set this to true if dynamic defaults should be 
	 * 			enacted.
	 * @return (Object) The old value of the property, or null if nothing was changed.
	 */
	protected Object put( String propertyName, Object value, boolean enactDynamicDefaults )
	{
		// A lock held by another user blocks edits the same way missing authorization or read-only
		// mode does.
		if(!isAuthorized() || isReadOnly() || isLockedByAnotherUser() )
		{
			throw new IllegalStateException("The item you have attempted to edit is not editable by you.");
		}

		Object ret = null;

		Object oldValue = get( propertyName );
		Property property = getType().propertyForName( propertyName );

		boolean changed = false;
		// Both non-null: the values are compared by type. Exactly one null counts as a change.
		// Both null counts as no change.
		if( ((value != null) && (oldValue != null)) && hasPropertyChanged( property, oldValue, value ) )
		{
			changed = true;
		}
		else if( (value == null) ^ (oldValue == null) )
		{
			changed = true;
		}

		if( changed )
		{
			if( checkValue( propertyName, value ) )
			{
				Object oldLocalValue = oldValue;

				// The new value is compared with the item's stored value, not the previous local
				// one. Setting a property back to its original value drops the modification, so
				// the wrapper can become clean again.
				if( hasPropertyChanged( property, m_item.get( propertyName ), value ) )
				{
					m_modifiedValues.put( propertyName.toUpperCase(), value );
				}
				else
				{
					m_modifiedValues.remove( propertyName.toUpperCase() );
				}

				ret = oldValue;

				try
				{

					// Changing the case condition of the starting status can change which statuses
					// are allowed. If the current status is no longer among them, it falls back to
					// the initial status without dynamic defaults.
					if( (m_workflow != null) && propertyName.equalsIgnoreCase( m_workflow.getCaseCondition( getInitialWorkflowStatus() ) ) )
					{
						CompoundValue[] validStates = getAllowedValues( getWorkflowStatusPropertyName() );
						if( getWorkflowStatus() != getInitialWorkflowStatus() )
						{
							boolean found = false;
							for( int i = 0; i < validStates.length; i++ )
							{
								if( getWorkflowStatus() == ((Integer)validStates[i].getPropertyValue()).intValue() )
								{
									found = true;
									break;
								}
							}

							if( !found )
							{
								// Passing false stops this fallback from triggering dynamic
								// defaults of its own.
								put( getWorkflowStatusPropertyName(), new Integer( getInitialWorkflowStatus() ), false );
							}
						}
					}
				}
				catch( NoSuchPropertyException nspe )
				{
					nspe.printStackTrace();
					//NO WORKFLOW STATUS PROPERTY, JUST MOVE ON
				}

				//WE SET ENACTDYNAMICDEFAULTS BASED ON ISWORKFLOWSTATUSVALID() ENTRY CONDITIONS
				if( enactDynamicDefaults )
				{
					try
					{
						// Defaults run after the value is stored, because the rules read the new
						// value through get.
						dynamicDefaults( propertyName );
					}
					catch( RuntimeException re )
					{
						//IF THE DEFAULTS COULDN'T BE APPLIED FOR THE NEW VALUE, RESTORE
						//THE OLD VALUE AND PASS THE FAILURE ON.
						put( propertyName, oldLocalValue, false );
						// The property is restored with defaults off, then the original failure is
						// rethrown to the caller.
						throw re;
					}
				}

				// Dirtiness is recomputed from all pending modifications, so reverting the last
				// change clears it.
				setDirty( anythingChanged() );

				// Listeners see the status property under the fixed name workflowStatus, whatever
				// the configured property name is.
				if( property.getName().equalsIgnoreCase( getWorkflowStatusPropertyName() ) )
				{
					m_changeSupport.firePropertyChange( "workflowStatus", oldValue, value );
				}
				else
				{
					m_changeSupport.firePropertyChange( property.getName(), oldValue, value );
				}
			}
			else
			{
				//VALUE IS INVALID, A REASON SHOULD BE MANIFEST FROM CHECKVALUE()
			}
		}
		else
		{
			//UNCHANGED
		}

		return ret;
	}

	/**
	 * Method intended for subclasses which want to add additional data value checking.  Return true to
	 * enact the change, or false to squelch the change.
	 *
	 * @param  propertyName	The property being altered.
	 * @param  value	The proposed new value.
	 */
	protected boolean checkValue( String propertyName,  Object value )
	{
		return true;
	}

	/**
	 * Get the initial (pre-modification) value of the workflow status.
	 */
	protected int getInitialWorkflowStatus()
	{
		Integer val = null;
		if( m_workflow != null )
		{
			// This reads the item itself, so it gives the status from before local edits. With no
			// workflow it is -1.
			val = ((Integer)m_item.get( m_workflowStatusPropertyName.toUpperCase() ));
		}
		else
		{
			val = new Integer( -1 );
		}

		return val.intValue();
	}

	/**
	 * Returns the value of the item's workflow status.  In the absence of a workflow, this method
	 * returns -1.
	 *
	 * @return The value of the item's workflow status.
	 */
	public int getWorkflowStatus()
	{
		int ret = -1;

		if( m_workflow != null )
		{
			ret = ((Integer)get( m_workflowStatusPropertyName )).intValue();
		}

		return ret;
	}

	/**
	 * Get a list of allowed values for the property.
	 */
	public CompoundValue[] getAllowedValues( String property )
	{
		PossibleValueProducer p;
		if( (m_workflow != null) && getWorkflowStatusPropertyName().equalsIgnoreCase( property ) )
		{
			p = new WorkflowStatusProducer(); 
		}
		else
		{
			p = new DefaultPossibleValueProducer();
		}

		p.setItem( this, property );
		return p.getPossibleValues();
	}

	/**
	 * Check to see if the wrapped item is new.
	 *
	 * @return (boolean) True if the wrapped item is new.
	 */
	public boolean isNew()
	{
		return m_item.isNew();
	}

	/**
	 * Check the <code>ItemWrapper</code>'s dirty status.
	 *
	 * @return (boolean) True if the <code>ItemWrapper</code> is dirty.
	 */
	public boolean isDirty()
	{
		return m_dirty;
	}

	/**
	 * Set the <code>ItemWrapper</code>'s dirty status.
	 */
	protected void setDirty( boolean dirty )
	{
		if( m_dirty != dirty )
		{
			boolean old = m_dirty;
			m_dirty = dirty;
			m_changeSupport.firePropertyChange( "dirty", old, m_dirty );
		}
	}

	/**
	 * Check if anything (including attachments) changed.
	 */
	protected boolean anythingChanged()
	{
		boolean ret = true;

		if( m_modifiedAttachments.isEmpty() && m_modifiedValues.isEmpty() )
		{
			ret = false;
		}

		return ret;
	}

	/**
	 * Integrity cleaning method for know property type data bugs.
	 *
	 * @param  property	The <code>Property</code> of the property we're checking for a change.
	 * @return (boolean) True if the property's value changed, false if the property's
	 *		value did not change.
	 */
	protected boolean hasPropertyChanged( Property property )
	{
		boolean ret = false;

		if( property.isCalculated() || property.isHeader() )
		{
			//CALCULATED AND HEADER PROPERTIES NEVER COUNT AS CHANGED
		}
		else
		{
			ret = hasPropertyChanged( property, getInitialValue( property.getName() ), get( property.getName() ) );
		}

		return ret;
	}

	/**
 	 * Integrity cleaning method for know property type data bugs.
 	 *
 	 * @param property		The <code>Property</code> of the property we're checking for 
	 *				a change.
 	 * @param  oldValue		The old value of the property.
 	 * @param  newValue		The proposed new value of the property.
 	 * @return (boolean) True if the property's value changed, false if the property's
 	 *	value did not change.
 	 */
	protected boolean hasPropertyChanged( Property property, Object oldValue, Object newValue )
	{
		boolean ret = false;

		// The revision level is only used for the binary case, which decides whether a single byte
		// counts as empty.
		short revLevel = getType().getServer().getRevisionLevel();
		if( (oldValue == null) || (newValue == null) )
		{
			// Whatever the type, exactly one null counts as a change and two nulls as none, so a
			// property can be cleared.
			ret = (oldValue != newValue);
		}
		else if( property.getTypeCode() == Property.Types.BINARY )
		{
			//BINARY VALUES
			byte[] initialArray = (byte[]) oldValue;
			byte[] newArray = (byte[]) newValue;

			// The same array instance always counts as unchanged.
			if( initialArray != newArray )
			{
				// Two empty arrays count as equal even in different forms. For example, {} and
				// {-1} on a server below level 67 give no change.
				if( !isArrayEmpty( revLevel, initialArray ) || !isArrayEmpty( revLevel, newArray ) )
				{
					if( initialArray.length == newArray.length )
					{
						for( int k = 0; k < initialArray.length; ++k )
						{
							if( initialArray[k] != newArray[k] )
							{
								ret = true;
								break;
							}
						}
					}
					else
					{
						ret = true;
					}
				}
			}
		}
		else if( property.getTypeCode() == Property.Types.IDARRAY )
		{
			//INTEGER ARRAY VALUES
			int[] initialArray = (int[]) oldValue;
			int[] newArray = (int[]) newValue;

			if( initialArray != newArray )
			{
				if( initialArray.length == newArray.length )
				{
					for( int k = 0; k < initialArray.length; ++k )
					{
						if( initialArray[k] != newArray[k] )
						{
							ret = true;
							break;
						}
					}
				}
				else
				{
					ret = true;
				}
			}
		}
		else if( property.getTypeCode() == Property.Types.TIME )
		{
			//DATE VALUES
			OLEDate old = (OLEDate) oldValue;
			OLEDate current = (OLEDate) newValue;
			// Dates are compared by exact value, not by calling equals on the OLEDate objects.
			ret = !areOLEDatesEqual( old, current );
		}
		else if( !oldValue.equals( newValue ) )
		{
			// Every other type falls back to equals on the old value.
			ret = true;
		}

		return ret;
	}

	/**
	 * Indicates whether two OLEDates are exactly equal.
	 *
	 * @param  one	first date.
	 * @param  other	second date.
	 *
	 * @return true if and only if the two OLEDates are
	 *		equal, false otherwise.
	 */
	protected boolean  areOLEDatesEqual(OLEDate one , OLEDate other)
	{
		// Comparing the raw bit patterns means a NaN equals a NaN, but 0.0 and -0.0 differ.
		return ((Double.doubleToLongBits(one.getDoubleValue()) == Double.doubleToLongBits(other.getDoubleValue())));
	}


	/**
	 * Check if an array is empty.
	 *
	 * @param  revLevel	The server's rev level.
	 * @param  array	The array to check.
	 * @return boolean	True if the array is determined empty, false otherwise.
	 */
	protected boolean isArrayEmpty( short revLevel, byte[] array )
	{
		boolean ret = false;

		// A zero-length array is empty on every server. A one-byte array is empty only under the
		// older-server rule.
		if( array.length == 0 )
		{
			ret = true;
		}
		else if( array.length == 1 )
		{
			//OLDER SERVERS REPRESENT AN EMPTY ARRAY AS A SINGLE -1 BYTE
			if( revLevel < 67 )
			{
				if( array[0] == -1 )
				{
					ret = true;
				}
			}
		}

		return ret;
	}

	/**
	 * Checks if a value for a single property has changed.
	 *
	 * @param  propertyName	The name of the property to check for change.
	 * @return (boolean) True if the property has changed, false if the value
	 * 			of the property has not changed.
	 */
	public boolean isDirty( String propertyName )
	{
		boolean ret = m_modifiedValues.containsKey( propertyName.toUpperCase() );

		// Any pending attachment edit marks all three attachment properties dirty, even if the net
		// lists end up the same.
		if( !ret && !m_modifiedAttachments.isEmpty() )
		{
			PropertyNames pn = getPropertyNames();
			if( "AttachmentCount".equalsIgnoreCase( propertyName ) )
			{
				ret = true;
			}
			else if( "AttachmentIDs".equalsIgnoreCase( propertyName ) )
			{
				ret = true;
			}
			else if( "AttachmentNames".equalsIgnoreCase( propertyName ) )
			{
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Method for intelligently signaling whether the wrapped <code>Item</code>
	 * contains the property specified.  If this method returns true, then  
	 * the value returned by get(...) should be validated before placed in 
	 * a user interface.  If this method returns false, that means that this 
	 * property should not be edited and the user should not be troubled with it.
	 *
	 * @param  propertyName	The property name to check.
	 * @return  True if the wrapped <code>Item</code> contains the property 
	 * 	specified, false if the wrapped <code>Item</code> does not contain 
	 * 	the property specified.
	 */
	protected boolean hasOriginalValueEntry( String propertyName )
	{
		return true;
	}

	/**
	 * Checks whether a property is required in the current state.
	 *
	 * @param  propertyName	The property to check.
	 * @return  True if the property is required in the current state.
	 */
	public boolean isPropertyRequired( String propertyName )
	{
		boolean ret = false;

		if( m_workflow != null )
		{
			// While the status is invalid, nothing is required, so the user can move to a valid
			// status first.
			if( !isWorkflowStatusValid() )
			{
				ret = false;
			}
			else
			{
				// A property the user cannot edit is never required, so a locked or read-only item
				// never fails validation on it.
				if( isPropertyDisabled( propertyName ) )
				{
					ret = false;
				}
				else
				{
					//REQUIRED BY THE CURRENT STATE, OR THE ITEM IS NEW AND THE
					//PROPERTY IS REQUIRED BY ITS STARTING STATE
					ret = m_workflow.isRequired( propertyName, getWorkflowStatus() ) || (isNew() && m_workflow.isRequired( propertyName, getInitialWorkflowStatus() ));
				}
			}
		}

		return ret;
	}

	/**
	 * Checks whether a property is hidden or not.  A required property is never hidden.
	 *
	 * @param  propertyName	The property to check.
	 * @return  True if the property is hidden.
	 */
	public boolean isPropertyHidden( String propertyName )
	{
		boolean ret = false;

		if( m_workflow != null )
		{
			if( !isWorkflowStatusValid() )
			{
				ret = false;
			}
			else
			{
				if( isNew() )
				{
					// New items are judged against their starting status, and existing ones
					// against their current status. A required property is never hidden.
					ret = (!isPropertyRequired( propertyName )) && m_workflow.isHidden( propertyName, getInitialWorkflowStatus() );
				}
				else
				{
					ret = (!isPropertyRequired( propertyName )) && m_workflow.isHidden( propertyName, getWorkflowStatus() );
				}
			}
		}

		return ret;

	}

	/**
	 * Checks whether a property is disabled.
	 *
	 * @param  propertyName	The property to check.
	 * @return  True if the property is disabled.
	 */
	public boolean isPropertyDisabled( String propertyName )
	{
		boolean ret = false;

		// These conditions disable every property, whether or not there is a workflow.
		if( !isUserModifiable( propertyName ) || isReadOnly() || isLockedByAnotherUser() )
		{
			ret = true;
		}
		else
		{
			if( m_workflow != null )
			{
				// With a valid status, new items use the initial status for the disabled rule, and
				// existing ones use the current status.
				if( isWorkflowStatusValid() )
				{
					if( isNew() )
					{
						ret = !isAuthorized() || m_workflow.isDisabled( propertyName, getInitialWorkflowStatus() );
					}
					else
					{
						ret = !isAuthorized() || m_workflow.isDisabled( propertyName, getWorkflowStatus() );
					}
				}
				else
				{
					//WITH AN INVALID WORKFLOW STATUS, ONLY THE WORKFLOW STATUS ITSELF
					//STAYS EDITABLE SO THE USER CAN GET OUT OF THE INCONSISTENT STATE.
					return !getWorkflowStatusPropertyName().equalsIgnoreCase( propertyName ); 
				}
			}
		}


		return ret;
	}

	/**
	 * Determine if a property is user modifiable.
	 *
	 * @param  propertyName	The property name to check.
	 * @return boolean	True if the property is user modifiable.
	 */
	protected boolean isUserModifiable( String propertyName )
	{
		boolean modifiable = true;

		try
		{
			PropertyNames pn = getPropertyNames();
			Property property = getType().propertyForName( propertyName );
			// The SDK's own flag comes first. The listed names stay editable even when the SDK
			// marks them as not user modifiable.
			if( property.isUserModifiable() )
			{
				//NOP, MODIFIABLE
			}
			//NOTE THAT ATTACHMENT COUNT IS NOT LISTED HERE.
			else if( "AttachmentNames".equalsIgnoreCase( propertyName ) )
			{
				//NOP, MODIFIABLE
			}
			else if( "Comment".equalsIgnoreCase( propertyName ) )
			{
				//NOP, MODIFIABLE
			}
			else if( "RecipientNames".equalsIgnoreCase( propertyName ) )
			{
				//NOP, MODIFIABLE
			}
			else if( "ResponsibleNames".equalsIgnoreCase( propertyName ) )
			{
				//NOP, MODIFIABLE
			}
			else
			{
				// Any other property the SDK marks as not user modifiable is disabled.
				modifiable = false;
			}
		}
		catch( NoSuchPropertyException nspe )
		{
			//THE PROPERTY DOESN'T EXIST, BUT WE RETURN TRUE TO LET THIS PROPERTY
			//BE EDITABLE AND LEAVE THE DECISION TO THE RULES.
		}

		// An unknown property stays modifiable, and the workflow rules decide.
		return modifiable;
	}

	/**
	 * Indicates whether the current user is authorized to modify this item in 
	 * its current state.
	 *
	 * @return boolean	True if the user is authorized to modify this item in
	 *		its current state, false if the user isn't authorized to modify
	 */
	public boolean isAuthorized()
	{
		boolean ret = true;

		if( m_workflow != null )
		{
			// An invalid status grants access, so the user can still correct the status.
			if( !isWorkflowStatusValid() )
			{
				ret = true;
			}
			else if( getInitialWorkflowStatus() != m_lastStatusCheckedAuthorized )
			{
				// The result is cached per initial status. It is asked again only after that
				// status changes, for example after update or reset.
				m_isAuthorized = m_workflow.isAuthorized( this, getInitialWorkflowStatus() );
				m_lastStatusCheckedAuthorized = getInitialWorkflowStatus();

				ret = m_isAuthorized;
			}
			else
			{
				ret = m_isAuthorized;
			}
		}
		return ret;
	}


	/**
	 * Check the validity of the item's initial workflow status against the workflow.
	 * The result is cached until the initial workflow status changes.
	 *
	 * @return (boolean) True if workflow status validates or there is no workflow,
	 *                   false if workflow status doesn't validate.
	 */
	public boolean isWorkflowStatusValid()
	{
		boolean ret = true;

		if( m_workflow != null )
		{
			if( getInitialWorkflowStatus() != m_lastStatusCheckedValid )
			{
				// This is cached the same way as authorization. The -1 starting value forces a
				// check on the first call.
				m_isWorkflowStatusValid = WorkflowHelper.validateWorkflowStatus( this, getInitialWorkflowStatus(), m_workflow );
				m_lastStatusCheckedValid = getInitialWorkflowStatus();

				ret = m_isWorkflowStatusValid;
			}
			else
			{
				//CACHED RESULT FOR THIS STATUS
				ret = m_isWorkflowStatusValid;
			}
		}

		return ret;
	}

	/**
	 * Checks if this <code>ItemWrapper</code> is read only.
	 *
	 * @return    (boolean) True if the <code>ItemWrapper</code> is read only.
	 */
	public boolean isReadOnly()
	{
		return m_readOnly;
	}

	/**
	 * Modify the read only status of this <code>ItemWrapper</code>.
	 */
	public void setReadOnly( boolean readOnly )
	{
		// This fires even when the value does not change, although the listener support drops
		// events whose old and new values are equal.
		boolean old = m_readOnly;
		m_readOnly = readOnly;
		m_changeSupport.firePropertyChange( "readOnly", old, m_readOnly );
	}

	/**
	 * Returns the <code>Workflow</code> of this <code>ItemWrapper</code>.
	 *
	 * @return    (Workflow) the associated workflow.
	 */
	public Workflow getWorkflow()
	{
		return m_workflow;
	}

	/**
	 * Returns the Workflow Status Property Name of this <code>ItemWrapper</code>.
	 *
	 * @return    The workflow status property name.
	 */
	public String getWorkflowStatusPropertyName()
	{
		return m_workflowStatusPropertyName;
	}

	/**
	 * Reset this <code>ItemWrapper</code> to its initial state.
	 */
	public void reset()
	{
		if( !isNew() )
		{
			// The snapshot is cleared, so the next read records the version after the discard.
			unrememberVersion();
			// Local edits are dropped first, so init sees the item's stored values again.
			m_item.discard();
			m_modifiedValues.clear();
			m_modifiedAttachments.clear();

			m_links = null;
			init();

			setDirty( false );
		}
		else
		{
			// A new item keeps its edits. Clearing and then setting the flag leaves it dirty and
			// fires a dirty change to listeners.
			setDirty( false );
			setDirty( true );
		}
	}

	/**
	 * Update the wrapped item.
	 *
	 * @throws     RequirementNotFulfilledException
	 */
	public void update()  throws RequirementNotFulfilledException
	{
		// This fails before any version or requirement check runs.
		if( !isAuthorized() || isReadOnly() )
		{
			throw new IllegalStateException("The item you have attempted to update is"
				+ "not editable by you.");
		}

		//MAKE SURE THAT NONE
		//OF THE DATA HAS CHANGED BEFORE FLUSHING OUT THE MODIFIED VALUES TO THE ITEM.
		if( !checkVersion() )
		{
			// The snapshot taken at the first read must still match the item's ID, root object ID
			// and revision. Otherwise the edits were made against old data.
			throw new UpdateConflictException();
		}

		if( m_workflow != null )
		{
			validateProperties();
		}

		//MAKE SURE THE WORKFLOW STATUS VALUE IS LEGAL
		try
		{
			// The status must be one of the values allowed from the initial status, not merely one
			// known to the workflow.
			if( m_workflow != null )
			{
				Property p = getType().propertyForName( getWorkflowStatusPropertyName() );
				CompoundValue[] validStates = getAllowedValues( getWorkflowStatusPropertyName() );

				boolean found = false;
				for( int i = 0; i < validStates.length; i++ )
				{
					if( getWorkflowStatus() == ((Integer)validStates[i].getPropertyValue()).intValue() )
					{
						found = true;
						break;
					}
				}

				if( !found )
				{
					throw new IllegalStateException( "Please select a valid " + p.getDisplayName() + "." );
				}
			}
		}		
		catch( NoSuchPropertyException nspe ){}

		//REMEMBER THE ORIGINAL VALUES SO THEY CAN BE PUT BACK IF THE UPDATE FAILS
		HashMap originalValues = new HashMap();

		// Originals are captured before anything is written, so a failure part way through can put
		// them back.
		try
		{
			Iterator iter = m_modifiedValues.keySet().iterator();
			while( iter.hasNext() )
			{
				String modifiedProperty = (String) iter.next();
				originalValues.put( modifiedProperty, m_item.get( modifiedProperty ) );
			}

			if( !m_modifiedAttachments.isEmpty() )
			{
				PropertyNames pn = getPropertyNames();

				int[] attachmentIDs = getAttachmentIDs();
				String[] namesArray = getAttachmentNames();

				String attachmentNames = "";

				for( int i = 0; i < namesArray.length; i++ )
				{
					attachmentNames += (namesArray[i] + "\n");
				}

				// The attachment values are written straight onto the item, outside the value
				// snapshot above.
				m_item.put( "AttachmentCount", new Integer( attachmentIDs.length ) );
				m_item.put( "AttachmentIDs", attachmentIDs );
				m_item.put( "AttachmentNames", attachmentNames );
			}

			iter = m_modifiedValues.keySet().iterator();
			while( iter.hasNext() )
			{
				String modifiedPropertyUpper = (String) iter.next();
				// Keys are stored in upper case. Looking up the property gives its proper name for
				// the put on the item.
				String modifiedPropertyCanonical = getType().propertyForName( modifiedPropertyUpper ).getName();
				m_item.put( modifiedPropertyCanonical, m_modifiedValues.get( modifiedPropertyUpper ) );
			}

			m_item.update();
		}
		catch( RuntimeException re )
		{
			// Each property is restored separately, so one failure does not stop the rest from
			// being restored.
			Iterator iter = originalValues.keySet().iterator();
			while( iter.hasNext() )
			{
				String originalProperty = (String) iter.next();
				try
				{
					m_item.put( originalProperty, originalValues.get( originalProperty ) );
				}
				catch( RuntimeException eat )
				{
					//DON'T THROW IT, WE NEED TO CONTINUE RESTORING
					//ORIGINAL VALUES AS FAR AS WE CAN
				}
			}

			throw re;
		}

		// rememberVersion only records when no snapshot exists, so the old one has to be cleared
		// first.
		unrememberVersion();
		rememberVersion();

		m_modifiedValues.clear();
		m_modifiedAttachments.clear();

		m_links = null;

		// init is run again after the modifications are cleared, so a still-new item gets its
		// status and placeholders set up again.
		init();

		setDirty( false );
	}


	/**
	 * Runs the properties through the workflow to make sure
	 * that all of the required properties are set at the right state.
	 */
	protected void validateProperties()  throws RequirementNotFulfilledException
	{
		Property[] properties = getType().getProperties();

		Vector unmet = new Vector();
		for( int i = 0; i < properties.length; i++ )
		{
			String propertyName = properties[i].getName();
			// All unmet properties are collected before throwing, so the caller gets the full list
			// at once instead of one at a time.
			if( !WorkflowHelper.validateRequired( this, propertyName ) )
			{
				unmet.addElement( properties[i] );
			}
		}

		if( unmet.size() > 0 )
		{
			Property[] tmp = new Property[unmet.size()];
			unmet.copyInto( tmp );
			throw new RequirementNotFulfilledException( tmp );
		}
	}

	/**
	 * Forwarding change listeners.
	 */
	public void addPropertyChangeListener( PropertyChangeListener l )
	{
		m_changeSupport.addPropertyChangeListener( l );
	}

	/**
	 * Forwarding change listeners.
	 */
	public void removePropertyChangeListener( PropertyChangeListener l )
	{
		m_changeSupport.removePropertyChangeListener( l );
	}

	/**
	 * Forwarding change listeners.
	 */
	public void addPropertyChangeListener( String propertyName, PropertyChangeListener l )
	{
		m_changeSupport.addPropertyChangeListener( propertyName, l );
	}

	/**
	 * Forwarding change listeners.
	 */
	public void removePropertyChangeListener( String propertyName, PropertyChangeListener l )
	{
		m_changeSupport.removePropertyChangeListener( propertyName, l );
	}

	/**
	 * <code>Item</code> equality.
	 *
	 * @param  o   The <code>Object</code> to test.
	 * @return    (boolean) True if <code>Object</code> is equal to this <code>Item</code>,
	 *      false if not, or it isn't an <code>Item</code>.
	 */
	public boolean equals( Object o )
	{
		boolean ret = false;

		if( o != null )
		{
			Item other = null;
			if( o instanceof Item )
			{
				other = (Item) o;
			}
			else if( (o != null) && (o instanceof ItemWrapper) )
			{
				if( ((ItemWrapper) o).m_item != null )
				{
					other = ((ItemWrapper) o).m_item;
				}
			}
 
			if( other != null )
			{
				// New items have no server identity yet, so two new items are equal only if they
				// wrap the same object.
				if( other.isNew() && isNew() )
				{
					//SPECIAL CASE, NEW ITEMS ARE COMPARED BY IDENTITY.
					ret = (m_item == other);
				}
				else
				{
					// Saved items match on item ID, root object ID and dot notation, whether the
					// argument is an Item or a wrapper.
					ret =        (m_item.getItemID() == other.getItemID()) && (m_item.getRootObjectID() == other.getRootObjectID()) &&
						(m_item.getDotNotation().equals( other.getDotNotation() ));
				}
			}
		}

		return ret;
	}

	/**    
	 * Implements dynamic default rules.
	 */
	protected void dynamicDefaults( String propertyName )
	{
		if( m_workflow != null )
		{
			Dictionary dynamicDefaults = m_workflow.getDynamicDefaults( getWorkflowStatus(), propertyName, this );

			Enumeration keys = dynamicDefaults.keys();
			while( keys.hasMoreElements() )
			{
				String targetPropertyName = (String) keys.nextElement();
				// Default values are kept as text. Surrounding whitespace is trimmed before the
				// text is turned into the target property's type.
				String targetValueString = ((String) dynamicDefaults.get( targetPropertyName )).trim();
				put( targetPropertyName, WorkflowHelper.resolveStringToObject( this, targetPropertyName, targetValueString ), false );   //BY DEFINITION, DYNAMIC DEFAULTS WILL NOT CAUSE FURTHER DYNAMIC DEFAULTS
			}
		}
	}

	/**
	 * Create an attachment from the specified file.
	 *
	 * @param  displayName	The name to use to name the file.
	 * @param	source	The <code>File</code> to use to create the attachment.
	 * @return int	The attachment identifier.
	 * @throws 	IOException
	 */
	public int createAttachmentFromFile( String displayName, java.io.File source )
		throws java.io.IOException
	{
		return m_item.createAttachmentFromFile( displayName, source );
	}


	/**
	 * Retrieves the attachment identified by <code>attachmentID</code> to <code>file</code>.
	 *
	 * @param     attachmentID   The ID of the attachment to retrieve.
	 * @param     file   		The File to which the data should be written.
	 * @throws    IOException
	 */
	public void getAttachmentToFile( int attachmentID, File file )
		throws IOException
	{
		m_item.getAttachmentToFile( attachmentID, file );
	}

	/**
	 * Get the list of attachment names.
	 * 
	 * @return The list of attachment names.
	 */
	public String[] getAttachmentNames()
	{
		ArrayList list = new ArrayList();
		String[] original = m_item.getAttachmentNames();
		for( int i = 0; i < original.length; i++ )
		{
			list.add( original[i] );
		}

		Iterator iter = m_modifiedAttachments.iterator();
		while( iter.hasNext() )
		{
			Attachment attachment = (Attachment) iter.next();
			// Pending edits are applied in order. A remove takes out only the first entry with
			// that name.
			if( attachment.m_delete )
			{
				list.remove( attachment.m_attachmentName );
			}
			else
			{
				list.add( attachment.m_attachmentName );
			}
		}

		rememberVersion();
		return (String[]) list.toArray( new String[list.size()] );
	}

	/**
	 * Get the list of attachment IDs, including all locally added and removed attachments.
	 *
	 * @return The list of attachment IDs.
	 */
	public int[] getAttachmentIDs()
	{
		PropertyNames pn = getPropertyNames();

		ArrayList list = new ArrayList();
		int[] original = (int[]) m_item.get( "AttachmentIDs".toUpperCase() );
		for( int i = 0; i < original.length; i++ )
		{
			list.add( new Integer( original[i] ) );
		}

		Iterator iter = m_modifiedAttachments.iterator();
		while( iter.hasNext() )
		{
			Attachment attachment = (Attachment) iter.next();
			if( attachment.m_delete )
			{
				// The ID is boxed so the list removes it by value rather than by index.
				list.remove( new Integer( attachment.m_attachmentID ) );
			}
			else
			{
				list.add( new Integer( attachment.m_attachmentID ) );
			}
		}

		rememberVersion();
		int[] ids = new int[list.size()];
		int i = 0;
		iter = list.iterator();
		while( iter.hasNext() )
		{
			Integer id = (Integer) iter.next();
			ids[i++] = id.intValue();
		}

		return ids;
	}


	/**
	 * Add an attachment to this <code>ItemWrapper</code>.
	 */
	public void addAttachment( String name, int id )
	{
		if( !isAuthorized() || isReadOnly() || isLockedByAnotherUser() )
		{
			throw new IllegalStateException("The item you have attempted to edit is not editable by you.");
		}

		PropertyNames pn = getPropertyNames();
		m_modifiedAttachments.add( new Attachment( name, id, false ) );

		String[] newNames = getAttachmentNames();

		Property property = getType().propertyForName( "AttachmentNames" );
		Object oldValue = m_item.getAttachmentNames();

		// If the adds and removes so far cancel out, the whole pending list is dropped, so the
		// wrapper can become clean again.
		if( !hasPropertyChanged( property, oldValue, newNames ) )
		{
			//THIS HANDLES THE NO-OP CASE, WHERE CYCLING THROUGH
			//ATTACHMENT ADDS AND REMOVES ENDS UP RETURNING THINGS TO THE WAY THEY
			//STARTED, SO THE PENDING MODIFICATIONS ARE DROPPED.
			m_modifiedAttachments.clear();
		}

		setDirty( anythingChanged() );
	}

	/**
	 * Remove an attachment from this <code>ItemWrapper</code>.
	 */
	public void removeAttachment( int attachmentID )
	{
		if( !isAuthorized() || isReadOnly() || isLockedByAnotherUser() )
		{
			throw new IllegalStateException("The item you have attempted to edit is not editable by you.");
		}

		PropertyNames pn = getPropertyNames();

		String name = null;

		//THE ATTACHMENT MIGHT NOT HAVE BEEN ADDED YET, SO CHECK FOR THAT FIRST
		Iterator iter = m_modifiedAttachments.iterator();
		// The ID is looked up among pending additions first, so an attachment added earlier in
		// this session can also be removed.
		while( iter.hasNext() )
		{
			Attachment att = (Attachment) iter.next();
			if( att.m_attachmentID == attachmentID )
			{
				name = att.m_attachmentName;
				break;
			}
		}

		if( name == null )
		{
			// The item's ID and name arrays are read by the same index to find the name that
			// matches the ID.
			int[] ids = m_item.getAttachmentIDs();
			int index = -1;
			for( int i = 0; i < ids.length; i++ )
			{
				if( ids[i] == attachmentID )
				{
					index = i;
					break;
				}
			}

			if( index != -1 )
			{
				name = m_item.getAttachmentNames()[index];
			}
		}

		// An ID found in neither place is ignored, and nothing is recorded.
		if( name != null )
		{
			m_modifiedAttachments.add( new Attachment( name, attachmentID, true ) );

			String[] newNames = getAttachmentNames();

			Property property = getType().propertyForName( "AttachmentNames" );
			String[] oldValue = m_item.getAttachmentNames();

			if( !hasPropertyChanged( property, oldValue, newNames ) )
			{
				//THIS HANDLES THE NO-OP CASE, WHERE CYCLING THROUGH
				//ATTACHMENT ADDS AND REMOVES ENDS UP RETURNING THINGS TO THE WAY THEY
				//STARTED, SO THE PENDING MODIFICATIONS ARE DROPPED.
				m_modifiedAttachments.clear();
			}

			setDirty( anythingChanged() );
		}
		else
		{
			//THERE WASN'T AN ATTACHMENT IDENTIFIED BY THAT ID AS FAR AS THIS OBJECT
			//COULD TELL, SO THERE IS NOTHING TO DELETE.
		}
	}

	/**
	 * Returns an array of the links associated with this item.
	 *
	 * @return	(Link[]) The array of links associated with this item.
	 */
	public Link[] getLinks()
	{
		// Links are cached until reset, update or linkItem clears the cache.
		if( m_links == null )
		{
			m_links =  getType().getServer().findLinks( m_item );
		}

		return m_links;
	}

	/**
	 * Create a link between this item and the specified item.
	 */
	public Link linkItem( Item item, boolean pinItems )
	{
		rememberVersion();

		Link ret = new Link( m_item, item );
		// The current links are captured before the new link is stored, so they can be sent as the
		// old value of the change event.
		Link[] old = getLinks();

		if( pinItems )
		{
			ret.pinParent( m_item );
			ret.pinChild( item );
		}

		ret.update();
		m_links = null;
		m_changeSupport.firePropertyChange( "Links", old, getLinks() );

		return ret;
	}

	/**
	 * Mark this <code>ItemWrapper</code> as read or unread for the user.
	 */
	public void modifyReadStatusForUser( boolean readStatus )
	{
		rememberVersion();
		m_item.modifyReadStatusForUser( readStatus );
	}

	/**
	 * Returns whether this is branchable.
	 */
	public boolean isBranchable()
	{
		return m_item.isBranchable();
	}      

	/**
	 * Returns the <code>User</code> ID of the user holding the lock, or -1 if nobody
	 * holds the lock.
	 *
	 * @return	(int) The <code>User</code> ID of the user holding the lock, or -1 if
	 *	nobody holds the lock.
	 */
	public int getLocker()
	{
		int ret = -1;

		short revLevel = getView().getServer().getRevisionLevel();

		// Servers below level 81 never report a locker, so the item always counts as unlocked
		// there.
		if( revLevel >= 81 )
		{
			try
			{
				// Called by reflection, so SDK builds without locking still load this class.
				Method getLocker = m_item.getClass().getMethod( "getLocker", new Class[]{} );
				Object val = getLocker.invoke( m_item, new Object[]{} );
				if( (val != null) && (val instanceof Integer) )
				{
					ret = ((Integer) val).intValue();
				}
			}
			catch( IllegalAccessException iae )
			{
				throw new NestedException( iae );
			}
			catch( InvocationTargetException ite )
			{
				Throwable t = ite.getTargetException();
				if( t == null )
				{
					throw new NestedException( ite );
				}
				else if( t instanceof ServerException )
				{
					// Server failures from the call are rethrown unwrapped, so callers can catch
					// them by type.
					throw (ServerException) t;
				}
				else if( "com.caltalix.starteam.SDKRuntimeException".equals( t.getClass().getName() ) )
				{
					// Matched by class name, so this class needs no compile-time reference to that
					// exception.
					throw (RuntimeException) t;
				}
			}
			catch( NoSuchMethodException nsme )
			{
				//THE SDK IN USE HAS NO LOCKING SUPPORT
				throw new UnsupportedOperationException( "Item locking is not supported by the version of the StarTeam SDK you are currently using." );
			}
		}

		return ret;
	}

	/**
	 * Returns the lock status of this item for the current user.
	 *
     * @return Int representing the lock held by the current user, or 0 if the server
     * doesn't support locking.
     */
	public int getMyLock()
	{
		int ret = 0;

		short revLevel = getView().getServer().getRevisionLevel();

		// Below level 81 the result is 0 and the SDK is never asked.
		if( revLevel >= 81 )
		{
			try
			{
				Method getMyLock = m_item.getClass().getMethod( "getMyLock", new Class[]{} );
				Object val = getMyLock.invoke( m_item, new Object[]{} );
				if( (val != null) && (val instanceof Integer) )
				{
					ret = ((Integer) val).intValue();
				}
			}
			catch( IllegalAccessException iae )
			{
				throw new NestedException( iae );
			}
			catch( InvocationTargetException ite )
			{
				Throwable t = ite.getTargetException();
				if( t == null )
				{
					throw new NestedException( ite );
				}
				else if( t instanceof ServerException )
				{
					throw (ServerException) t;
				}
				else if( "com.caltalix.starteam.SDKRuntimeException".equals( t.getClass().getName() ) )
				{
					throw (RuntimeException) t;
				}
			}
			catch( NoSuchMethodException nsme )
			{
				//THE SDK IN USE HAS NO LOCKING SUPPORT
				throw new UnsupportedOperationException( "Item locking is not supported by the version of the StarTeam SDK you are currently using." );
			}
		}

		return ret;
	}

	/**
	 * Returns whether the current user has an exclusive lock on this item.
	 */
	public boolean isMyExclusiveLock()
	{
		int locker = getLocker();
		return (locker == m_item.getServer().getSession().getUserID());
	}

    /**
     * Returns whether another user holds a lock on this item.
     */
	public boolean isLockedByAnotherUser()
	{
		int locker = getLocker();
		// -1 means nobody holds a lock, so an unlocked item is never locked by another user.
		return locker != m_item.getServer().getSession().getUserID() && locker != -1;
	}

    /**
     * Acquire an exclusive lock on this <code>Item</code>.
     */
	public void lock()
	{
		// Exclusive lock, with any existing lock left in place.
		putLock( 1, false );
	}

    /**
     * Account for a lock on this <code>Item</code>.
     *
     * @param  lockType Type of lock.
     * @param  forcedDelete Whether an existing lock should be broken.
     */
	public void putLock( int lockType, boolean forcedDelete )
		throws UnsupportedOperationException, ServerException
	{
		// Unlike the getters, this call does not check the revision level. An SDK without locking
		// throws UnsupportedOperationException.
		int oldLocker = getLocker();
		
		try
		{
			Method putLock = m_item.getClass().getMethod( "putLock", new Class[]{ int.class, boolean.class } );
			putLock.invoke( m_item, new Object[]{ new Integer( lockType ), new Boolean( forcedDelete ) } );
		}
		catch( IllegalAccessException iae )
		{
			throw new NestedException( iae );
		}
		catch( InvocationTargetException ite )
		{
			Throwable t = ite.getTargetException();
			if( t == null )
			{
				throw new NestedException( ite );
			}
			else if( t instanceof ServerException )
			{
				throw (ServerException) t;
			}
			else if( "com.caltalix.starteam.SDKRuntimeException".equals( t.getClass().getName() ) )
			{
				throw (RuntimeException) t;
			}
		}
		catch( NoSuchMethodException nsme )
		{
			//THE SDK IN USE HAS NO LOCKING SUPPORT
			throw new UnsupportedOperationException( "Item locking is not supported by the version of the StarTeam SDK you are currently using." );
		}
      
		int newLocker = getLocker();
		// The locker is read again after the call, so listeners get the real before and after
		// lockers.
		m_changeSupport.firePropertyChange( "locker", oldLocker, newLocker );
	}

    /**
     * Release a lock on this <code>Item</code>.  This method releases a lock that you
     * acquired through a call to <code>lock(...)</code>.
     */
	public void unlock()
	{
		// Releases the caller's own lock, again without breaking anyone else's.
		putLock( 0, false );
	}

	/**
	 * Remembers the version information for this object at this time so that 
	 * we can test validity of this version against some future point in time.
	 */
	protected void rememberVersion()
	{
		PropertyNames pn = getType().getServer().getPropertyNames();

		// Only the first call records a snapshot. Later calls keep it until unrememberVersion
		// clears it.
		if( m_objectID == null )
		{
			m_objectID = m_item.get( "ID" );
			// Only branchable items have a root object ID to track.
			m_rootObjectID = (m_item.isBranchable()) ?   (m_item.get( "RootObjectID" )) : (null);
			m_revisionNumber = m_item.get( "RevisionNumber" );
		}
	}

	/**
	 * Nuke the remembered version information.
	 */
	protected void unrememberVersion()
	{
		m_objectID = null;
		m_rootObjectID = null;
		m_revisionNumber = null;
	}

	/** 
	 * See if we have the same versioning information as before.
	 *
	 * @return (boolean) True if the versions are the same, else false.
	 */
	protected boolean checkVersion()
	{
		PropertyNames pn = getType().getServer().getPropertyNames();

		// With no snapshot recorded, this compares against null and returns false, so update
		// reports a conflict.
		if( !(m_item.get( "ID" ).equals( m_objectID )) )
		{
			return false;
		}

		// Non-branchable items skip this check, matching the null that rememberVersion stores for
		// them.
		if( m_item.isBranchable() )
		{
			if( !(m_item.get( "RootObjectID" ).equals( m_rootObjectID )) )
			{
				return false;
			}
		}

		if( !(m_item.get( "RevisionNumber" ).equals( m_revisionNumber )) )
		{
			return false;
		}

		return true;
	}
}

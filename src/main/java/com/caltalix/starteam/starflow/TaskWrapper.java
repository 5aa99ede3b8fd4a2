/*
 * Wraps a Task for the property editor and adds work-record editing to the item wrapper's change
 * tracking. The task's work records are loaded into a working list and snapshotted into
 * WorkRecordCopy values. Adds and removals go to the working list and to pending lists, and the
 * dirty flag is recomputed by comparing the working list against the snapshots. update pushes the
 * pending adds and then the removals to the Task before the superclass update, and reloads
 * everything afterwards. Property enabling rules depend on the task's "Is Replicated" value.
 */
package com.caltalix.starteam.starflow;

import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.TaskDependency;
import com.caltalix.starteam.WorkRecord;
import com.caltalix.util.OLEDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class TaskWrapper extends ItemWrapper
{
	/**
	 * Holds the field values of one work record as loaded, so in-place edits to the live
	 * WorkRecord objects in m_records can be detected later.
	 */
	protected class WorkRecordCopy
	{
		protected WorkRecordCopy( int id, int workPerformedBy, OLEDate dateWorkBegan, double hoursRemaining, double hoursWorked, String notes)
		{
			_id = id;
			_workPerformedBy = workPerformedBy;
			_dateWorkBegan = dateWorkBegan;
			_hoursRemaining = hoursRemaining;
			_hoursWorked = hoursWorked;
			_notes = notes;
		}
		
		protected final int _id;
		protected final int _workPerformedBy;
		protected final OLEDate _dateWorkBegan;
		protected final double _hoursRemaining;
		protected final double _hoursWorked;
		protected final String _notes;
	}

	public TaskWrapper( Task item, Workflow workflow, 
		String workflowStatusPropertyName )
	{
		super( item, workflow, workflowStatusPropertyName);
		// Loads the records here because init may run before these fields exist and then skips the
		// load.
		m_records.addAll( Arrays.asList( ( (Task)m_item ).getWorkRecords() ) );
		initOriginalCopies();
	}
	
	/**
	 * Builds the snapshots in m_records order; anythingChanged compares by index, so the two must
	 * stay in the same order.
	 */
	protected void initOriginalCopies()
	{
		m_originalCopies = new WorkRecordCopy[m_records.size()];
		int i = 0;
		for( Iterator iter = m_records.iterator(); iter.hasNext(); )
		{
			WorkRecord record = (WorkRecord)iter.next();
			m_originalCopies[i] = new WorkRecordCopy( record.getID(), record.getWorkPerformedBy(), record.getDateWorkBegan(), record.getHoursRemaining(), record.getHoursWorked(), record.getNotes() );
			i++;
		}
	}
		
	/**
	 * Checks run in order and the first match wins: a superclass disable always applies. On a
	 * replicated task the Is Replicated box stays enabled, the listed name and estimate fields are
	 * disabled, and actuals stay editable. Otherwise StTaskDuration is disabled on a task whose
	 * StTaskParentID is -1 and that has a WorkRecCount above 0.
	 */
	public boolean isPropertyDisabled( String propertyName )
	{
		rememberVersion();
		PropertyNames names = getView().getServer().getPropertyNames();
		PropertyEnums enums = getView().getServer().getPropertyEnums();
		if( super.isPropertyDisabled( propertyName ) )
			return true;
		
		else if( "Is Replicated".equalsIgnoreCase( propertyName ) && getInt( "Is Replicated" ) == 1 )
			return false; // allow the Is Replicated checkbox to be enabled.
		
		else if( getInt( "Is Replicated" ) == 1 )
			return ( "StTaskName".equalsIgnoreCase( propertyName ) || 
			"StTaskDuration".equalsIgnoreCase( propertyName ) || 
			"StTaskMilestone".equalsIgnoreCase( propertyName ) || 
			"StTaskPriority".equalsIgnoreCase( propertyName ) || 
			"StTaskNotes".equalsIgnoreCase( propertyName ) ||
			"StTaskEstimatedStart".equalsIgnoreCase( propertyName ) || 
			"StTaskEstimatedFinish".equalsIgnoreCase( propertyName ) || 
			"StTaskEstimatedHours".equalsIgnoreCase( propertyName ) || 
			"StTaskPercentComplete".equalsIgnoreCase( propertyName ) ); //Allow actuals editing if replicated.  
		
		else if( m_item.getInt( "StTaskParentID") == -1 && 
			m_item.getInt( "WorkRecCount") > 0 &&
			"StTaskDuration".equalsIgnoreCase( propertyName ) ) //Don't allow editing of duration when work records exist.
			return true; 					
					
		else
			return false;
	}
	
	protected boolean isUserModifiable( String propertyName )
	{
		PropertyNames names = getView().getServer().getPropertyNames();
		return  super.isUserModifiable( propertyName ) || 
			"Is Replicated".equalsIgnoreCase( propertyName ) ||
			"StTaskResourceNames".equalsIgnoreCase( propertyName );
	}
	
	public TaskDependency[] getPredecessorLinks()
	{
		rememberVersion();
		return ( (Task)m_item ).getPredecessorLinks();
	}
	
	public TaskDependency[] getSuccessorLinks()
	{
		rememberVersion();
		return ( (Task)m_item ).getSuccessorLinks();	
	}
	
	/**
	 * Returns a fresh array that includes pending adds and excludes pending removals.
	 */
	public WorkRecord[] getWorkRecords()
	{
		rememberVersion();
		return (WorkRecord[])m_records.toArray( new WorkRecord[m_records.size()] );
	}
	
	/**
	 * The new record is not added to the list; pass it to addWorkRecord.
	 */
	public WorkRecord createWorkRecord()
	{
		rememberVersion();
		return new WorkRecord( (Task)m_item, getView().getServer().getSession().getUserID() );
	}
	
	public void addWorkRecord( WorkRecord work )
	{
		// Rejects the edit before any state changes.
		if( !isAuthorized() || isReadOnly() || isLockedByAnotherUser() )
			throw new IllegalStateException( "The item you have attempted to edit is not editable by you." );
		
		rememberVersion();
		m_records.add( work );
		m_newRecords.add( work );
		setDirty( anythingChanged() );
	}
	
	public void removeWorkRecord(WorkRecord work)
	{
		if( !isAuthorized() || isReadOnly() || isLockedByAnotherUser() )
			throw new IllegalStateException( "The item you have attempted to edit is not editable by you." );
		
		rememberVersion();
		// remove relies on equals; if the record is not in the list, the call throws and records
		// nothing.
		boolean success = m_records.remove( work );
		if( !success )
			throw new RuntimeException( "Task.removeWorkRecord: Invalid work record" );
		
		m_deletedRecords.add( work );
		setDirty( anythingChanged() );
	}
	
	/**
	 * Drops all pending work-record changes and reloads them and the snapshots from the task.
	 */
	public void reset()
	{
		super.reset();
		
		m_records.clear();
		m_newRecords.clear();
		m_deletedRecords.clear();
		
		m_records.addAll( Arrays.asList( ( (Task)m_item ).getWorkRecords() ) );
		initOriginalCopies();
	}
	

	/**
	 * RequirementNotFulfilledException is checked, so it bypasses the catch and leaves the pending
	 * lists intact for another attempt.
	 */
	public void update() throws RequirementNotFulfilledException
	{
		try
		{

			{
				for( Iterator iter = m_newRecords.iterator(); iter.hasNext(); )
				{
					WorkRecord record = (WorkRecord)iter.next();
					( (Task)m_item ).addWorkRecord( record );
				}
			}

			{
				for( Iterator iter = m_deletedRecords.iterator(); iter.hasNext(); )
				{
					WorkRecord record = (WorkRecord)iter.next();
					( (Task)m_item ).removeWorkRecord( record );
				}
			}

			super.update();
		}

		catch( RuntimeException e )
		{
			// On a runtime failure, discards the item's changes and rebuilds the lists from the
			// task before rethrowing.
			m_item.discard();
			m_records.clear();
			m_newRecords.clear();
			m_deletedRecords.clear();
			m_records.addAll( Arrays.asList( ( (Task)m_item ).getWorkRecords() ) );
			initOriginalCopies();
			throw e;
		}
		
		// After a successful save, reloads so the saved records become the new originals.
		reset();
	}
	
	/**
	 * Callers that change a record in place must call this, since such edits never pass through
	 * addWorkRecord or removeWorkRecord.
	 */
	public void notifyEditedWorkRecord()
	{									   
		setDirty( anythingChanged() );
	}
	
	/**
	 Returns true if any of the items properties, relationships, attachments or work records
	 have changed since the property editor has been opened for this item.
	 */	
	protected boolean anythingChanged()
	{
		boolean answerFromParent = super.anythingChanged();
		if( answerFromParent )
			return true;
		else
		{
			WorkRecord[] current = getWorkRecords();
			// A count difference alone means a change, e.g. 3 originals with one record added
			// gives 4.
			if( m_originalCopies.length != current.length )
				return true;
			boolean differ = false;
			for( int i = 0; i < m_originalCopies.length; i++ )
			{
                differ = !areWorkRecordsEqual( m_originalCopies[i], current[i] );
				if( differ )
					break;

			}
			return differ;
		}
	}
	
	/**
	 * Compares hours with exact double equality and notes with equals.
	 */
	protected boolean areWorkRecordsEqual( WorkRecord workRecord, WorkRecord otherWorkRecord )
	{
		return 
			areOLEDatesEqual( workRecord.getDateWorkBegan(), otherWorkRecord.getDateWorkBegan() ) && 
			workRecord.getHoursRemaining() == otherWorkRecord.getHoursRemaining() &&			 
			workRecord.getHoursWorked() == otherWorkRecord.getHoursWorked() &&
			workRecord.getID() == otherWorkRecord.getID() &&
			workRecord.getNotes().equals( otherWorkRecord.getNotes() ) &&			
			workRecord.getWorkPerformedBy() == otherWorkRecord.getWorkPerformedBy(); 
	}
    
	protected boolean areWorkRecordsEqual( WorkRecordCopy copy, WorkRecord workRecord )
	{
        return 
		 areOLEDatesEqual( copy._dateWorkBegan, workRecord.getDateWorkBegan() ) && 
		 copy._hoursRemaining == workRecord.getHoursRemaining() && 
		 copy._hoursWorked == workRecord.getHoursWorked() && 
		 copy._id == workRecord.getID() && 
		 copy._notes.equals( workRecord.getNotes() ) &&
		 copy._workPerformedBy == workRecord.getWorkPerformedBy();
                
	}

	
	/**
	 * Runs the superclass initialization, then loads the work records and snapshots them when the
	 * lists exist.
	 */
	protected void init()
	{
		super.init();
		rememberVersion();
		// init may run from the superclass constructor, before the record lists exist
		if( m_records != null )
		{
			m_records.addAll( Arrays.asList( ( (Task)m_item ).getWorkRecords() ) );
			initOriginalCopies();
		}
	}

	
	
	protected WorkRecordCopy [] m_originalCopies;
	
	/**
	 * Working set of records shown in the editor; m_newRecords and m_deletedRecords hold the
	 * changes not yet applied to the Task.
	 */
	protected final ArrayList m_records = new ArrayList();
	protected final ArrayList m_newRecords = new ArrayList();
	protected final ArrayList m_deletedRecords = new ArrayList();
}

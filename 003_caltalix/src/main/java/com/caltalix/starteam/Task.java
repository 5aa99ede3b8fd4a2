package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class to encapsulate the StarTeam Project Management Task data object.
 *
 * <P>All changes to this class and it's members will be saved
 * with a call to <B>update()</B>.
 */
public class Task extends Item
{
	/////////////////////////////////////////////////////////////////////////////
	//
	// COLUMN PROPERTIES
	//

	// The estimated hours variance of the task.
	public double getEstimatedHoursVariance()
	{
		return getDouble( getPropertyNames().TASK_ESTIMATED_HOURS_VARIANCE );
	}

	// The estimated start variance of the task.
	public int getEstimatedStartVariance()
	{
		return getInt( getPropertyNames().TASK_ESTIMATED_START_VARIANCE );
	}

	// The estimated finish variance of the task.
	public int getEstimatedFinishVariance()
	{
		return getInt( getPropertyNames().TASK_ESTIMATED_FINISH_VARIANCE );
	}

	/**
	* Get the task's parentID.
	* 
	* @return the task's parentID.
	*/
	public int getParentID()
	{
		return getInt(getPropertyNames().TASK_PARENT_ID);
	}

	/**
	* Set the task's parentID, internal use only
	* 
	* @param nParentID the new parentID.
	*/
	void setParentID(int nParentID)
	{
		// Package-private; public code sets the parent through the Task(Task) constructor.
		put(getPropertyNames().TASK_PARENT_ID, new Integer(nParentID));
	}

	/**
	* Get the task's estimated duration
	*/
	public double getDuration()
	{
		return getDouble( getPropertyNames().TASK_DURATION );
	}

	/**
	* Set the task's estimated duration.
	*/
	public void setDuration( double value )
	{
		put( getPropertyNames().TASK_DURATION, new Double( value ) );
	}

	/**
	* Get the task's number.
	* 
	* @return the task's number.
	*/
	public int getNumber()
	{
		return getInt(getPropertyNames().TASK_NUMBER);
	}

	/**
	 * Get the task's needs-attention property, an integer enumeration.
	 *
	 * @return the task's needs-attention property.
	 */
	public int getNeedsAttention()
	{
		return getInt( getPropertyNames().TASK_NEEDS_ATTENTION );
	}

	/**
	 * Set the task's needs-attention property.
	 *
	 * @param value the new needs-attention value.
	 */
	public void setNeedsAttention( int value )
	{
		put( getPropertyNames().TASK_NEEDS_ATTENTION, new Integer(value));
	}

	/**
	 * Get the possible needs-attention property values.
	 *
	 * @return the possible needs-attention property values.
	 */
	public int[] getPossibleNeedsAttention()
	{
		return getPossibleValues( getPropertyNames().TASK_NEEDS_ATTENTION );
	}

	/**
	 * Use this method to obtain the language-dependent display value for 
	 * this column.
	 *
	 * @param value a constant representing the needs-attention property value.
	 *
	 * @return a convenient display name for the given needs-attention property value.
	 */
	public String getNeedsAttentionDisplayName( int value )
	{
		return getEnumDisplayName(getPropertyNames().TASK_NEEDS_ATTENTION, value );
	}

	/**
	 * Get the name of the task.
	 * 
	 * @return the task's name.
	 */
	public String getName()
	{
		return getString(getPropertyNames().TASK_NAME);
	}

	/**
	 * Set the name of the task.
	 * 
	 * @param value the new task's name.
	 */
	public void setName(String value)
	{
		put(getPropertyNames().TASK_NAME, value);
	}
	
	/**
	* Get the Attention Notes value for this task
	*/
		public String getAttentionNotes()
	{
		return getString( getPropertyNames().TASK_ATTENTION_NOTES );
	}
	
	public void setAttentionNotes( String value )
	{
		put( getPropertyNames().TASK_ATTENTION_NOTES, value );
	}

	/**
	* Get the task's notes.
	* 
	* @return the task's notes.
	*/
	public String getNotes()
	{
		return getString(getPropertyNames().TASK_NOTES);
	}

	/**
	* Set the task's notes.
	* 
	* @param value the new task's notes.
	*/
	public void setNotes(String value)
	{
		put(getPropertyNames().TASK_NOTES, value);
	}
	
	/**
	 * Get the "Percent Complete" property for the StarTeam task
	 */
	public int getPercentComplete()
	{
		return getInt( getPropertyNames().TASK_PERCENT_COMPLETE );
	}

	/**
	 * Set the "Percent Complete" property for the StarTeam task.
	 */
	public void setPercentComplete( int value )
	{
		put( getPropertyNames().TASK_PERCENT_COMPLETE, new Integer( value ) );
	}

	/**
	 * Get the task's milestone property
	 *
	 */
	public int getMilestone()
	{
		return getInt(getPropertyNames().TASK_MILESTONE);
	}
	/**
	 * Set the task's milestone property
	 *
	 */
	public void setMilestone(int value)
	{
		put(getPropertyNames().TASK_MILESTONE, new Integer(value));
	}
	/**
	 * Get the possible milestone values
	 *
	 */
	public int[] getPossibleMilestone()
	{
		return getPossibleValues(getPropertyNames().TASK_MILESTONE);
	}

	/*
	 * Get the localized display name for the task's milestone property.
	 * @return the milestone display name.
	 */
	public String getMilestoneDisplayName(int value)
	{
		return getEnumDisplayName(getPropertyNames().TASK_MILESTONE, value);
	}

	/**
	 * Get the task's Type property.
	 *
	 */
	public int getTaskType()
	{
		return getInt(getPropertyNames().TASK_TYPE);
	}
	
	/**
	 * Get the possible values for the task.type property.
	 *
	 */
	public int[] getPossibleTaskType()
	{
		return getPossibleValues(getPropertyNames().TASK_TYPE);
	}

	/*
	 * Get the localized display name for a task type.
	 *
	 * @param value an enumeration value for a task type
	 * 
	 * @return the localized display name for a task type.
	 */
	public String getTaskTypeDisplayName(int value)
	{
		return getEnumDisplayName(getPropertyNames().TASK_TYPE, value);
	}

	/**
	 * Get the task's "Priority" property.
	 *
	 */
	public int getPriority()
	{
		return getInt(getPropertyNames().TASK_PRIORITY);
	}
	/**
	 * Set the task's "Priority" property
	 *
	 */
	public void setPriority(int value)
	{
		put(getPropertyNames().TASK_PRIORITY, new Integer(value));
	}
	/**
	 * Get the possible task.priority values
	 *
	 */
	public int[] getPossiblePriority()
	{
		return getPossibleValues(getPropertyNames().TASK_PRIORITY);
	}

	/*
	 * Get the localized display name for a task priority
	 * @param value an enumeration value for a task priority
	 * @return the localized display name for a task priority
	 */
	public String getPriorityDisplayName(int value)
	{
		return getEnumDisplayName(getPropertyNames().TASK_PRIORITY, value);
	}
	

	/**
	 * Get the task's constraint type
	 *
	 */
	public int getConstraintType()
	{
		return getInt(getPropertyNames().TASK_CONSTRAINT_TYPE);
	}

	/**
	 * Get the possible task.constraint_type values
	 *
	 */
	public int[] getPossibleConstraintType()
	{
		return getPossibleValues(getPropertyNames().TASK_CONSTRAINT_TYPE);
	}

	/*
	 * Get the localized display name for a task constraint type.
	 *
	 * @param value a constant for a task constraint type
	 * @return the localized display name for a task constraint type.
	 */

	public String getConstraintTypeDisplayName(int value)
	{
		return getEnumDisplayName(getPropertyNames().TASK_CONSTRAINT_TYPE, value);
	}

	/**
	 * Get the task's constraint date
	 *
	 */
	public OLEDate getConstraintDate()
	{
		return getOLEDate(getPropertyNames().TASK_CONSTRAINT_DATE);
	}
	/**
	 * Get the task's responsibility id.
	 *
	 */
	public int getResponsibility()
	{
		return getInt(getPropertyNames().TASK_RESPONSIBILITY);
	}
	
	/**
	 * Set the task's responsibility id.
	 *
	 */
	public void setResponsibility(int nID )
	{
		put(getPropertyNames().TASK_RESPONSIBILITY, new Integer(nID));
	}

	/**
	 * Get the task's GUID.
	 * 
	 * @return the task's GUID
	 */
	public String getGUID()
	{
		return getString(getPropertyNames().TASK_GUID);
	}
	

	/**
	* Get the task's estimated hours.
	* 
	* @return the task's estimated hours.
	*/
	public double getEstimatedHours()
	{
		return getDouble(getPropertyNames().TASK_ESTIMATED_HOURS);
	}



	/**
	 * Get the task's unique id.
	 *
	 */
	public int getUniqueID()
	{
		return getInt(getPropertyNames().TASK_UNIQUE_ID);
	}

	/**
	* Get the task's estimated start date.
	* 
	* @return the task's estimated start date.
	*/
	public OLEDate getEstimatedStart()
	{
		return getOLEDate(getPropertyNames().TASK_ESTIMATED_START);
	}
	/**
	* Set the task's estimated start date.
	* 
	* @param date the new estimated start date.
	*/
	public void setEstimatedStart( OLEDate date )
	{
		put(getPropertyNames().TASK_ESTIMATED_START, date);
	}
	
	/**
	* Get the task's WBS code.
	* 
	* @return the task's WBS code.
	*/

	public String getWBSCode()
	{
		return getString(getPropertyNames().TASK_WBS_CODE);
	}

	/**
	* Get the task's estimated finish date.
	* 
	* @return the task's estimated finish date.
	*/
	public OLEDate getEstimatedFinish()
	{
		return getOLEDate(getPropertyNames().TASK_ESTIMATED_FINISH);
	}
	
	/**
	* Set the task's estimated finish date.
	* 
	* @param date the new estimated finish date.
	*/
	public void setEstimatedFinish( OLEDate date)
	{
		put(getPropertyNames().TASK_ESTIMATED_FINISH, date);
	}

	/**
	* Get the Microsoft Project filename embedded in this task.
	* 
	*/
	public String getMSProjectFileName()
	{
		return getString(getPropertyNames().TASK_MSPROJECT_FILENAME);
	}

	/**
	* Get the total actual hours for the task
	* 
	*/
	public double getActualHours()
	{
		return getDouble(getPropertyNames().TASK_ACTUAL_HOURS);
	}

	/**
	* Get the date of the last Microsoft Project update for the task
	* 
	*/
	public OLEDate getMSProjectLastUpdate()
	{
		return getOLEDate(getPropertyNames().TASK_MSPROJECT_LAST_UPDATE);
	}

	/**
	* Get the task's actual start date.
	* 
	* @return the task's actual start date.
	*/
	public OLEDate getActualStart()
	{
		return getOLEDate(getPropertyNames().TASK_ACTUAL_START);
	}

	/**
	* Get the task's actual finish date.
	* 
	* @return the task's actual finish date.
	*/
	public OLEDate getActualFinish()
	{
		return getOLEDate(getPropertyNames().TASK_ACTUAL_FINISH);
	}

	/**
	 * Get the number of resources assigned to this task
	 * 
	 * @return the number of resources assigned to this task
	 *
	 * @see #getResources()
	 */
	public int getResourceCount()
	{
		return getInt(getPropertyNames().TASK_RESOURCE_COUNT);
	}

	/**
	* Returns the resources assigned to this task
	* 
	* @returns int[] containing the user IDs of all the resources assigned 
	* to this task.
	* 
	* @see #getResourceCount
	*/
	public int[] getResources()
	{
		// Decodes the ID bytes using the resource count property; see addResource for the layout.
		return getIntArray(getPropertyNames().TASK_RESOURCE_COUNT, getPropertyNames().TASK_RESOURCE_IDS);
	}

	/**
	 * Get the number of child tasks assigned to this task
	 */
	public int getChildrenCount()
	{
		return getInt(getPropertyNames().TASK_CHILDREN_COUNT);
	}

	/**
	 * Gets the number of work records assigned to this task
	 */
	public int getWorkRecordCount()
	{
		return getInt(getPropertyNames().TASK_WORKRECORD_COUNT);
	}

	/**
	* Returns the resources assigned to this task
	* 
	* @returns String[] containing the user names of all the resources 
	* assigned to this task.
	* 
	* @see #getResourceCount
	*/
	public String[] getResourceNames()
	{
		// Pairs the same count property with the comma-separated names property.
		return getStringArray(getPropertyNames().TASK_RESOURCE_COUNT,
										getPropertyNames().TASK_RESOURCE_NAMES, ",", true);
	}

	/**
	 * Is this task claimed by the user
	 *
	 */
	public int getIsMyTask()
	{
		return getInt(getPropertyNames().TASK_IS_MY_TASK);
	}

	public int[] getPossibleIsMyTask()
	{
		return getPossibleValues(getPropertyNames().TASK_IS_MY_TASK);
	}

	/*
	 * Get the localized display name for a value of getIsMyTask().
	 *
	 * @param value an enumeration value for getIsMyTask()
	 * @return the localized display name for a value of getIsMyTask()
	 */
	public String getIsMyTaskDisplayName(int value)
	{
		return getEnumDisplayName(getPropertyNames().TASK_IS_MY_TASK, value);
	}

	/**
	 * This property identifies the origin of the task.
	 */
	public int getOrigin()
	{
		return getInt(getPropertyNames().TASK_ORIGIN);
	}

	public int[] getPossibleOrigin()
	{
		return getPossibleValues(getPropertyNames().TASK_ORIGIN);
	}

	/*
	 * Get the localized display name for tasks.Origin value
	 *
	 * @param value an enumeration value for getOrigin()
	 * @return the localized display name for a value of getOrigin()
	 */
	public String getOriginDisplayName(int value)
	{
		return getEnumDisplayName(getPropertyNames().TASK_ORIGIN, value);
	}

	/**
	 * Get the task's status, an integer enumeration.
	 */
	public int getStatus()
	{
		return getInt(getPropertyNames().TASK_STATUS);
	}
	public void setStatus(int value)
	{
		put(getPropertyNames().TASK_STATUS, new Integer(value));
	}

	public int[] getPossibleStatus()
	{
		return getPossibleValues(getPropertyNames().TASK_STATUS);
	}

	/*
	 * Get the localized display name for tasks.Status value
	 *
	 * @param value an enumeration value for getStatus()
	 * @return the localized display name for a value of getStatus()
	 */
	public String getStatusDisplayName(int value)
	{
		return getEnumDisplayName(getPropertyNames().TASK_STATUS, value);
	}

	/**
	 * Get the date of the last dependency refresh for the task.
	 * 
	 * @return the date of the last dependency refresh for the task
	 */
	public OLEDate getDependencyLastUpdate()
	{
		return getOLEDate(getPropertyNames().TASK_WORK_DEPENDENCY_LAST_UPDATE);
	}

	/*
	 * Get the work records assigned to the task.
	 * 
	 * @return the work records assigned to the task
	 */
	public WorkRecord[] getWorkRecords()
	{
		// Loads object ID and modified time for a saved task before this task is passed to the
		// query below.
		if (!isNew())
		{
			// prefetch
			get(getPropertyNames().OBJECT_ID);
			get(getPropertyNames().MODIFIED_TIME);
		}

		// Work records are queried once, then served from m_records until discard() clears the
		// flag. A new task never queries. Records added before the first fetch are kept after the
		// query result.
		if (!m_cachedWorkRecords && !isNew())
		{
			Query q = Query.newQueryContainedBy( getTypeNames().WORKRECORD, this );
			Vector fetched = getServer().getItems(q);
			for (Enumeration e = m_records.elements(); e.hasMoreElements(); )
				fetched.addElement(e.nextElement());
			m_records = fetched;
			m_cachedWorkRecords = true;
		}

		// Returns a copy; changing the array does not change the task's list.
		WorkRecord[] ret = new WorkRecord[m_records.size()];
		m_records.copyInto(ret);
		return ret;
	}

	/**
	 * Queued as new until update(). There is no duplicate check, so adding a record twice lists it
	 * twice in both vectors.
	 */
	public void addWorkRecord(WorkRecord r)
	{
		m_records.addElement(r);
		m_newRecords.addElement(r);
	}
	public void removeWorkRecord(WorkRecord r)
	{
		// Throws when the record is not in the current list; only the first match is removed. A
		// record that was only added locally stays in m_newRecords as well.
		if (!m_records.removeElement(r))
			throw new RuntimeException("Task.removeWorkRecord: Invalid work record");
		m_deletedRecords.addElement(r);
	}

	public TaskDependency[] getPredecessorLinks()
	{
		// Lazy load with the same caching rule as work records; see fetchDependencies.
		if (!m_cachedDependencyLinks)
			fetchDependencies();

		TaskDependency[] ret = new TaskDependency[m_predecessorLinks.size()];
		m_predecessorLinks.copyInto(ret);
		return ret;
	}
	public void addPredecessorLink(int predecessorId, int lag, int overlap)
	{
		// The link pairs predecessorId with this task's object ID and is queued as new until
		// update().
		int objectId = getInt(getPropertyNames().OBJECT_ID);
		Type type = getServer().typeForName(getTypeNames().TASKDEPENDENCY);
		TaskDependency d = new TaskDependency(predecessorId, objectId, lag, overlap, type);
		m_predecessorLinks.addElement(d);
		m_newPredecessorLinks.addElement(d);
	}
	public void removeDependency(TaskDependency d)
	{
		// Tries the predecessor list first, then the successor list, and throws if neither holds
		// the link. Removed links of both kinds are queued in m_deletedPredecessorLinks.
		if (!m_predecessorLinks.removeElement(d) && !m_successorLinks.removeElement(d))
			throw new RuntimeException("Task.removePredecessor: Invalid predecessor");
		m_deletedPredecessorLinks.addElement(d);
	}

	public TaskDependency[] getSuccessorLinks()
	{
		if (!m_cachedDependencyLinks)
			fetchDependencies();

		TaskDependency[] ret = new TaskDependency[m_successorLinks.size()];
		m_successorLinks.copyInto(ret);
		return ret;
	}

	public void addResource(int userID)
	{
		// A missing count or ID property is treated as zero resources. There is no duplicate
		// check: adding a user already assigned lists it twice and raises the count.
		Object o = get(getPropertyNames().TASK_RESOURCE_COUNT);
		int resourceCount = (o != null) ? ((Integer) o).intValue() : 0;
		o = get(getPropertyNames().TASK_RESOURCE_IDS);
		byte[] resourceIDs = (o != null) ? (byte[]) o : new byte[0];

		// Resource IDs are packed four bytes each, so 3 resources need 12 bytes. The division
		// truncates, so 13 bytes with a count of 3 also passes.
		Assert.isTrue(resourceIDs.length / 4 == resourceCount, "mismatch on task resources count and data");

		// Get the Vector of currently assigned resources
		Vector v = Task.byteArrayToIntegerVector(resourceIDs, resourceCount);

		// Push the new one into the Vector
		v.addElement(new Integer(userID));

		// Write back the resource data
		int newCount = v.size();
		put(getPropertyNames().TASK_RESOURCE_COUNT, new Integer(newCount));
		put(getPropertyNames().TASK_RESOURCE_IDS, Task.integerVectorToByteArray(v));
	}

	public void removeResource(int userID)
	{
		Object o = get(getPropertyNames().TASK_RESOURCE_COUNT);
		int resourceCount = (o != null) ? ((Integer) o).intValue() : 0;
		o = get(getPropertyNames().TASK_RESOURCE_IDS);
		byte[] resourceIDs = (o != null) ? (byte[]) o : new byte[0];

		Assert.isTrue(resourceIDs.length / 4 == resourceCount, "mismatch on task resources count and data");

		// Get the Vector of currently assigned resources
		Vector v = Task.byteArrayToIntegerVector(resourceIDs, resourceCount);

		// Remove the given one from the Vector
		v.removeElement(new Integer(userID));

		// Write back the resource data
		int newCount = v.size();
		put(getPropertyNames().TASK_RESOURCE_COUNT, new Integer(newCount));
		put(getPropertyNames().TASK_RESOURCE_IDS, Task.integerVectorToByteArray(v));
	}

	/**
	 * @see Item#update
	 */
	public void update()
	{
		// Same prefetch as in getWorkRecords, done before the save.
		if (!isNew())
		{
			// prefetch
			get(getPropertyNames().OBJECT_ID);
			get(getPropertyNames().MODIFIED_TIME);
		}
		// Pending lists are reset only after super.update() returns; if it throws, they stay
		// queued for the next attempt. m_records and the cache flags are kept.
		super.update();

		m_newRecords = new Vector();
		m_deletedRecords = new Vector();
		m_newPredecessorLinks = new Vector();
		m_deletedPredecessorLinks = new Vector();
	}

	WorkRecord[] getNewWorkRecords()
	{
		WorkRecord[] models = new WorkRecord[m_newRecords.size()];
		m_newRecords.copyInto(models);
		return models;
	}
	WorkRecord[] getModifiedWorkRecords()
	{
		Vector v = new Vector();
		for (int i = 0; i < m_records.size(); ++i)
		{
			WorkRecord w = (WorkRecord) m_records.elementAt(i);
			// Excludes new records so each record is sent in one category only. Deleted records
			// are no longer in m_records.
			if (w.isDirty() && !m_newRecords.contains(w))
				v.addElement(w);
		}

		WorkRecord[] models = new WorkRecord[v.size()];
		v.copyInto(models);
		return models;
	}
	WorkRecord[] getDeletedWorkRecords()
	{
		WorkRecord[] models = new WorkRecord[m_deletedRecords.size()];
		m_deletedRecords.copyInto(models);
		return models;
	}
	boolean hasDirtyWorkRecords()
	{
		// Any new, modified or deleted work record counts; dependency links do not.
		return (getNewWorkRecords().length
				+ getModifiedWorkRecords().length
				+ getDeletedWorkRecords().length) > 0;
	}

	TaskDependency[] getNewPredecessorLinks()
	{
		TaskDependency[] models = new TaskDependency[m_newPredecessorLinks.size()];
		m_newPredecessorLinks.copyInto(models);
		return models;
	}
	/**
	 * Covers both directions, since either list may hold edited links.
	 */
	TaskDependency[] getModifiedDependencies()
	{
		Vector v = new Vector();

		for (int i = 0; i < m_predecessorLinks.size(); ++i)
		{
			TaskDependency d = (TaskDependency) m_predecessorLinks.elementAt(i);
			if (d.isDirty())
				v.addElement(d);
		}

		for (int i = 0; i < m_successorLinks.size(); ++i)
		{
			TaskDependency d = (TaskDependency) m_successorLinks.elementAt(i);
			if (d.isDirty())
				v.addElement(d);
		}

		TaskDependency[] models = new TaskDependency[v.size()];
		v.copyInto(models);
		return models;
	}
	TaskDependency[] getDeletedPredecessorLinks()
	{
		TaskDependency[] models = new TaskDependency[m_deletedPredecessorLinks.size()];
		m_deletedPredecessorLinks.copyInto(models);
		return models;
	}

	private void fetchDependencies()
	{
		// For a new task nothing is fetched, yet the flag below is still set, so links are not
		// queried even after saving until discard().
		if (!isNew())
		{
			Query q = Query.newQueryContainedBy( getTypeNames().TASKDEPENDENCY, this );
			Vector v = getServer().getItems(q);
			int objectId = getInt(getPropertyNames().OBJECT_ID);
			for (Enumeration e = v.elements(); e.hasMoreElements(); )
			{
				TaskDependency d = (TaskDependency) e.nextElement();
				// A link whose task ID equals this task's object ID is a predecessor link; every
				// other fetched link is a successor.
				if (d.getTaskID() == objectId)
					m_predecessorLinks.addElement(d);
				else
					m_successorLinks.addElement(d);
			}
		}
		m_cachedDependencyLinks = true;
	}

	/**
	 * Drops all unsaved work-record and dependency changes and the cached lists, so the next
	 * getter queries the server again.
	 */
	public void discard()
	{
		m_records = new Vector();
		m_newRecords = new Vector();
		m_deletedRecords = new Vector();

		m_predecessorLinks = new Vector();
		m_successorLinks = new Vector();
		m_newPredecessorLinks = new Vector();
		m_deletedPredecessorLinks = new Vector();

		m_cachedDependencyLinks = false;
		m_cachedWorkRecords = false;
		super.discard();
	}

	public boolean isDirty()
	{
		// Pending dependency links are not part of this check.
		return super.isDirty() || hasDirtyWorkRecords();
	}

	/** Constructs a new Task object. */
	Task(Server s, View v)
	{
		super(s.getTypeNames().TASK, s, v);
	}

		Task(Server s, View v, int nNew )
	{
		super(s.getTypeNames().TASK, s, v, nNew);
	}

	public Task(Folder parentFolder)
	{
		super(parentFolder.getTypeNames().TASK, parentFolder.getServer(), parentFolder.getView());
		setParentFolder(parentFolder);
	}


	/** Constructs a new child task in the folder of the given parent task. */
	public Task(Task parentTask)
	{
		// The child goes in the parent's folder, with the parent's item ID as its parent ID.
		this(parentTask.getParentFolder());
		setParentID( parentTask.getItemID() );
	}

	/**
	 * m_records is the working list including local adds; the new and deleted vectors hold changes
	 * pending until update().
	 */
	private Vector m_records = new Vector();
	private Vector m_newRecords = new Vector();
	private Vector m_deletedRecords = new Vector();
	private Vector m_predecessorLinks = new Vector();
	private Vector m_successorLinks = new Vector();
	private Vector m_newPredecessorLinks = new Vector();
	private Vector m_deletedPredecessorLinks = new Vector();
	/**
	 * Set after the first fetch; cleared only by discard().
	 */
	private boolean m_cachedWorkRecords = false;
	private boolean m_cachedDependencyLinks = false;
}

package com.caltalix.starteam;

import com.caltalix.util.OLEDate;
import com.starteam.util.TimeSpan;

/**
 * Represents a StarTeam task item.
 */
public class Task extends TreeItem
{
    /**
     * Lazily cached by wrap; null until the first call.
     */
    static Class wrapperClass;
    static Class coreClass;

    protected Task(com.starteam.Task wrapped)
    {
        super(wrapped);
    }

    /**
     * Keeps the length and order of the input, so an empty array gives an empty array. A null
     * array or null element throws NullPointerException, which getResources passes through
     * Server.wrap.
     */
    private int[] toUserIDs(com.starteam.User[] users)
    {
        int[] userIDs = new int[users.length];
        for (int i=0; i<userIDs.length; ++i) {
            userIDs[i] = users[i].getID();
        }
        return userIDs;
    }

    /** Internal method. Not intended for public use. */
    public static Task wrap(com.starteam.Task wrapped)
    {
        try {
            // Returns null for a null core task. The two class fields fill on first use. If two
            // threads race here, both store the same Class, so the cache needs no lock. Every
            // public method in this class rethrows runtime failures through Server.wrap, so
            // callers see the exception type that Server.wrap returns.
            return (wrapped == null) ? null : (Task)Server.cloak(Server.wrap(wrapped.getServer()), wrapperClass==null?(wrapperClass=classForName("com.caltalix.starteam.Task")):wrapperClass, coreClass==null?(coreClass=classForName("com.starteam.Task")):coreClass, wrapped);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Internal method. Not intended for public use. */
    com.starteam.Task unwrapTsk()
    {
        return (com.starteam.Task)m_wrap;
    }

    /**
     * Creates a new task item in the specified folder.
     */
    public Task(Folder parent)
    {
        try {
            // A null parent leaves m_wrap null. Every later call that goes through unwrapTsk then
            // fails with a NullPointerException, which is passed through Server.wrap.
            m_wrap = (parent == null) ? null : Item.createItem("Task", parent).unwrap();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Creates a new task item that is a copy of the specified task.
     */
    public Task(Task source)
    {
        try {
            // A null source is passed on as a null core task; the core constructor decides what
            // that means.
            m_wrap = new com.starteam.Task((source==null)?(com.starteam.Task)null:source.unwrapTsk());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Sets the value of the property with the specified name.
     * @param propertyName the name of the property whose value is to be set.
     * @param value the value to be set.
     * @return Object the wrapped result of setting the value.
     * @throws NoSuchPropertyException if <code>propertyName</code> doesn't
     * match a property.
     * @throws ClassCastException if <code>value</code> cannot be cast
     * to the property's type.
     */
    public Object put(String propertyName, Object value) throws NoSuchPropertyException, ClassCastException
    {
        // The property is resolved from this item's own type. A null value is passed as null
        // without unwrapping, and the result is wrapped back before it is returned.
        try { return _PrivateMethods_.wrap((Object)unwrapTsk().setValue(getType().propertyForName(propertyName).unwrap(), (value==null)?null:_PrivateMethods_.unwrap(value)));
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Estimated Hours Variance
     */
    public double getEstimatedHoursVariance()
    {
        // The TimeSpan is returned as a double count of hours.
        try { return unwrapTsk().getEstimatedHoursVariance().toHours();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Estimated Start Variance
     */
    public int getEstimatedStartVariance()
    {
        try { return unwrapTsk().getEstimatedStartVariance();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Estimated Finish Variance
     */
    public int getEstimatedFinishVariance()
    {
        try { return unwrapTsk().getEstimatedFinishVariance();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Parent ID
     */
    public int getParentID()
    {
        try { return unwrapTsk().getParentID();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Duration
     */
    public double getDuration()
    {
        // Reads scheduled calendar time as fractional hours, the inverse of setDuration.
        try { return unwrapTsk().getScheduledCalendarTime().toHours();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Setter method for Duration
     */
    public void setDuration(double value)
    {
        // Duration is stored as scheduled calendar time. Fractional hours are allowed, for example
        // 1.5 gives a span of 90 minutes.
        try { unwrapTsk().setScheduledCalendarTime(TimeSpan.fromHours(value));
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Number
     */
    public int getNumber()
    {
        try { return unwrapTsk().getNumber();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }
    /**
     * Getter method for Needs Attention
     */
    public int getNeedsAttention()
    {
        // The core boolean is exposed as 0 or 1 to match getPossibleNeedsAttention.
        try { return unwrapTsk().isAttentionRequired()?1:0;
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Setter method for Needs Attention
     */
    public void setNeedsAttention(int value)
    {
        try {
        // Any nonzero value means true, so setNeedsAttention(5) followed by getNeedsAttention
        // returns 1.
        unwrapTsk().setAttentionRequired(value != 0);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Possible Values of Needs Attention
     */
    public int []getPossibleNeedsAttention()
    {
        try {
       // A new array on each call, so callers may change it without affecting later calls.
       return new int[] {0, 1};
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for display name of a Needs Attention given its integer value.
     */
    public String getNeedsAttentionDisplayName(int value)
    {
        try { Server s = getServer();
        // Looks up the property on the server's "Task" type on every call. The value is not
        // checked against getPossibleNeedsAttention first.
        return s.typeForName("Task").propertyForName("StTaskNeedsAttention").getEnumDisplayName(value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Name
     */
    public String getName()
    {
        try { return unwrapTsk().getName();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Setter method for Name
     */
    public void setName(String value)
    {
        try { unwrapTsk().setName(value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Attention Notes
     */
    public String getAttentionNotes()
    {
        try { return unwrapTsk().getAttentionNotes();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Setter method for Attention Notes
     */
    public void setAttentionNotes(String value)
    {
        try { unwrapTsk().setAttentionNotes(value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Notes
     */
    public String getNotes()
    {
        try { return unwrapTsk().getNotes();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Setter method for Notes
     */
    public void setNotes(String value)
    {
        try { unwrapTsk().setNotes(value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for % Complete
     */
    public int getPercentComplete()
    {
        try { return unwrapTsk().getPercentComplete();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Setter method for % Complete
     */
    public void setPercentComplete(int value)
    {
        try { unwrapTsk().setPercentComplete(value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Milestone flag
     */
    public int getMilestone()
    {
        try { return unwrapTsk().isMilestone()?1:0;
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Setter method for Milestone flag
     */
    public void setMilestone(int value)
    {
        try {
        // Any nonzero value means true; getMilestone then reports 1.
        unwrapTsk().setMilestone(value != 0);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Possible Values of Milestone flag
     */
    public int []getPossibleMilestone()
    {
        try {
       return new int[] {0, 1};
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for display name of a Milestone flag given its integer value.
     */
    public String getMilestoneDisplayName(int value)
    {
        try { Server s = getServer();
        return s.typeForName("Task").propertyForName("StTaskMilestone").getEnumDisplayName(value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for MS Project Task Type
     */
    public int getTaskType()
    {
        try { return unwrapTsk().getMSProjectTaskType().getID();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Possible Values of MS Project Task Type
     */
    public int []getPossibleTaskType()
    {
        try {
       return new int[] {0, 1, 2};
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for display name of a MS Project Task Type given its integer value.
     */
    public String getTaskTypeDisplayName(int value)
    {
        try { Server s = getServer();
        return s.typeForName("Task").propertyForName("StTaskType").getEnumDisplayName(value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Priority
     */
    public int getPriority()
    {
        try { return unwrapTsk().getPriority().getID();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Setter method for Priority
     */
    public void setPriority(int value)
    {
        try { Server s= getServer();
        Property  prop = s.typeForName("Task").propertyForName("StTaskPriority");
        // Written as a raw integer through the named property. The value is not checked against
        // getPossiblePriority here.
        unwrapTsk().setIntegerValue(prop.unwrap(), value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Possible Values of Priority
     */
    public int []getPossiblePriority()
    {
        try {
       return new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for display name of a Priority given its integer value.
     */
    public String getPriorityDisplayName(int value)
    {
        try { Server s = getServer();
        return s.typeForName("Task").propertyForName("StTaskPriority").getEnumDisplayName(value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Constraint Type
     */
    public int getConstraintType()
    {
        try { return unwrapTsk().getConstraint().getID();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Possible Values of Constraint Type
     */
    public int []getPossibleConstraintType()
    {
        try {
       // Starts at 1; 0 is not among the listed constraint types.
       return new int[] {1, 2, 3, 4, 5, 6, 7, 8};
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for display name of a Constraint Type given its integer value.
     */
    public String getConstraintTypeDisplayName(int value)
    {
        try { Server s = getServer();
        return s.typeForName("Task").propertyForName("StTaskConstraintType").getEnumDisplayName(value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Constraint Date
     */
    public OLEDate getConstraintDate()
    {
        try { return OLEDate.wrap(unwrapTsk().getConstraintDate());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Responsibility ID. -1 if there is no associated user.
     */
    public int getResponsibility()
    {
        // Returns -1 when no user is set, so -1 is the only sentinel and real user IDs are
        // expected to differ from it.
        try { return (unwrapTsk().getResponsibility() != null) ? unwrapTsk().getResponsibility().getID():-1;
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Setter method for Responsibility ID
     */
    public void setResponsibility(int value)
    {
        // The found user is passed on as is, even if no user matches the ID; the core setter
        // decides that case.
        try { com.starteam.User user = getServer().unwrap().findUser(value);
        unwrapTsk().setResponsibility(user);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for GUID
     */
    public String getGUID()
    {
        try { return unwrapTsk().getGUID().getCanonicalFormat();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Estimated Hours
     */
    public double getEstimatedHours()
    {
        try { return unwrapTsk().getEstimatedTotalWork().toHours();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Unique ID
     */
    public int getUniqueID()
    {
        try { return unwrapTsk().getUniqueID();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Estimated Start
     */
    public OLEDate getEstimatedStart()
    {
        // The core date is converted with toDateTime before wrapping. A null date from the core
        // throws before OLEDate.wrap is reached.
        try { return OLEDate.wrap(unwrapTsk().getEstimatedStartDate().toDateTime());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Setter method for Estimated Start
     */
    public void setEstimatedStart(OLEDate value)
    {
        // A null date is passed as null, and the core setter handles that case.
        try { unwrapTsk().setEstimatedStartDate((value == null) ? null:value.unwrap().toDate());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Corresponding MS Project Task WBS
     */
    public String getWBSCode()
    {
        try { return unwrapTsk().getWBSCode();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Estimated Finish
     */
    public OLEDate getEstimatedFinish()
    {
        try { return OLEDate.wrap(unwrapTsk().getEstimatedFinishDate().toDateTime());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Setter method for Estimated Finish
     */
    public void setEstimatedFinish(OLEDate value)
    {
        // A null date is passed as null, and the core setter handles that case.
        try { unwrapTsk().setEstimatedFinishDate((value == null) ? null:value.unwrap().toDate());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for MS Project File Name
     */
    public String getMSProjectFileName()
    {
        try { return unwrapTsk().getMSProjectFileName();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Actual Hours
     */
    public double getActualHours()
    {
        try { return unwrapTsk().getActualWorkToDate().toHours();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for MS Project Last Update
     */
    public OLEDate getMSProjectLastUpdate()
    {
        try { return OLEDate.wrap(unwrapTsk().getMSProjectLastUpdate());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Actual Start
     */
    public OLEDate getActualStart()
    {
        try { return OLEDate.wrap(unwrapTsk().getActualStartDate().toDateTime());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Actual Finish
     */
    public OLEDate getActualFinish()
    {
        try { return OLEDate.wrap(unwrapTsk().getActualFinishDate().toDateTime());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Resource Count
     */
    public int getResourceCount()
    {
        try { return unwrapTsk().getResourceCount();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Resources
     */
    public int[] getResources()
    {
        try { return toUserIDs(unwrapTsk().getResources());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Children Count
     */
    public int getChildrenCount()
    {
        // Counts by fetching the full children array and taking its length.
        try { return unwrapTsk().getChildren().length;
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Work Record Count
     */
    public int getWorkRecordCount()
    {
        try { return unwrapTsk().getWorkRecordCount();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Resource Names
     */
    public String[] getResourceNames()
    {
        try { return unwrapTsk().getResourceNames();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for "Is My Task?" flag
     */
    public int getIsMyTask()
    {
        try { return unwrapTsk().isMyTask()?1:0;
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Possible Values of "Is My Task?" flag
     */
    public int []getPossibleIsMyTask()
    {
        try {
       return new int[] {0, 1};
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for display name of a "Is My Task?" flag given its integer value.
     */
    public String getIsMyTaskDisplayName(int value)
    {
        try { Server s = getServer();
        return s.typeForName("Task").propertyForName("StTaskIsMyTask").getEnumDisplayName(value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Origin
     */
    public int getOrigin()
    {
        try { return unwrapTsk().getOrigin().getID();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Setter method for Origin
     */
    public void setOrigin(int value)
    {
        try { Server s= getServer();
        Property  prop = s.typeForName("Task").propertyForName("StTaskOrigin");
        // Raw integer write through the named property; not checked against getPossibleOrigin
        // here.
        unwrapTsk().setIntegerValue(prop.unwrap(), value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Possible Values of Origin
     */
    public int []getPossibleOrigin()
    {
        try {
       // Returned in this order, 1 before 0.
       return new int[] {1, 0}; }
        catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for display name of a Origin given its integer value.
     */
    public String getOriginDisplayName(int value)
    {
        try { Server s = getServer();
        return s.typeForName("Task").propertyForName("StTaskOrigin").getEnumDisplayName(value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Status
     */
    public int getStatus()
    {
        try { return unwrapTsk().getStatus().getID();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Setter method for Status
     */
    public void setStatus(int value)
    {
        try { Server s= getServer();
        Property  prop = s.typeForName("Task").propertyForName("StTaskStatus");
        // Raw integer write through the named property; not checked against getPossibleStatus
        // here.
        unwrapTsk().setIntegerValue(prop.unwrap(), value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Possible Values of Status
     */
    public int []getPossibleStatus()
    {
        try {
       // Returned in this exact order, not sorted; keep the order if callers list values by
       // position.
       return new int[] {4, 3, 5, 2, 0, 1};
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for display name of a Status given its integer value.
     */
    public String getStatusDisplayName(int value)
    {
        try { Server s = getServer();
        return s.typeForName("Task").propertyForName("StTaskStatus").getEnumDisplayName(value);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Getter method for Dependency Last Update
     */
    public OLEDate getDependencyLastUpdate()
    {
        try { return OLEDate.wrap(unwrapTsk().getDependencyLastUpdate());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Returns the collection of all existing work records for this task. */
    public WorkRecord[] getWorkRecords()
    {
        try { return WorkRecord.wrap(unwrapTsk().getWorkRecords());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Creates a new work record for the given resource. */
    public WorkRecord createWorkRecord(User resource)
    {
        try { return WorkRecord.wrap(unwrapTsk().createWorkRecord((resource == null) ? (com.starteam.User)null:resource.unwrap()));
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Appends the WorkRecord to this task. */
    public void addWorkRecord(WorkRecord record)
    {
        // A null record is passed as null, and the helper call decides that case.
        try { new _PrivateMethods_.MyTypedResourceImpl().amwr(unwrapTsk(), (record == null) ? (com.starteam.WorkRecord)null:record.unwrap());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Removes the WorkRecord from this task. */
    public void removeWorkRecord(WorkRecord record)
    {
        try { unwrapTsk().removeWorkRecord((record == null) ? (com.starteam.WorkRecord)null:record.unwrap());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }


    /** Returns the collection of all predecessor links for this task. */
    public TaskDependency[] getPredecessorLinks()
    {
        try { return TaskDependency.wrap(unwrapTsk().getPredecessorLinks());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Links a predecessor task to the target task */
    public void addPredecessorLink(int predecessorTaskID, int dependencyType, int dependencyLag)
    {
        try { unwrapTsk().addPredecessorLink(predecessorTaskID, dependencyType, dependencyLag);
    } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Removes the specified dependency from the dependency list for this task. */
    public void removeDependency(TaskDependency dependency)
    {
        try { unwrapTsk().removeDependency((dependency == null) ? (com.starteam.TaskDependency)null:dependency.unwrapTskDpndncy());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Returns the collection of all successor links for this task. */
    public TaskDependency[] getSuccessorLinks()
    {
        try { return TaskDependency.wrap(unwrapTsk().getSuccessorLinks());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Adds the user with the given ID as a resource of this task. */
    public void addResource(int id)
    {
        // The user is looked up on the core task's own server by ID. What happens with an unknown
        // ID is up to the core call.
        try { unwrapTsk().addResource(unwrapTsk().getServer().findUser(id));
    } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Removes the user with the given ID from the resources of this task. */
    public void removeResource(int id)
    {
        try { unwrapTsk().removeResource(unwrapTsk().getServer().findUser(id));
    } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Updates this Task instance. */
    public void update()
    {
        // Applies pending property changes on the core task; isDirty reports whether any are
        // pending.
        try { unwrapTsk().update();
    } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Discard any changes to this Task instance */
    public void discard()
    {
        try { unwrapTsk().discard();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Indicate whether anything has changed in this Task since last update */
    public boolean isDirty()
    {
        try { return unwrapTsk().isDirty();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Indicate whether this Task is replicated */
    public boolean isReplicated()
    {
        try { return unwrapTsk().isReplicated();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Sets the replicated state of this Task */
    public void setReplicated(boolean replicate)
    {
        try { unwrapTsk().setReplicated(replicate);
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /**
     * Equality and hashCode both use the unwrapped core object, so two wrappers around equal core
     * tasks compare equal and hash alike. A null or non-Task argument gives false.
     */
    public boolean equals(Object o)
    {
        try { if (!(o instanceof Task)) { return false; }
        // Relies on both sides having a core object. For a Task built from a null parent, unwrap()
        // gives null and this call throws.
        return unwrap().equals(((Task)o).unwrap());
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    public int hashCode()
    {
        // Consistent with equals: the hash comes from the core object.
        try { return unwrap().hashCode();
        } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Sets the process item usage of this task. */
    public void setUsage(ProcessItemUsage usage)
    {
        try { unwrapTsk().setUsage(ProcessItemUsage.unwrap(usage));
    } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Returns the process item usage of this task. */
    public ProcessItemUsage getUsage()
    {
        try { return ProcessItemUsage.wrap(unwrapTsk().getUsage());
    } catch(RuntimeException e) {throw Server.wrap(e);}
    }

    /** Indicates whether this task is a process task. */
    public boolean isProcessTask()
    {
        try { return unwrapTsk().isProcessTask();
    } catch(RuntimeException e) {throw Server.wrap(e);}
    }


    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps the original
     * as its cause. This lets wrap fill the class caches inside a single expression without a try
     * block.
     */
    static Class classForName(String name)
    {
        try { return Class.forName(name);
        } catch(ClassNotFoundException e) { throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);}
    }
}

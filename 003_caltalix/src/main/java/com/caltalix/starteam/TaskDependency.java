package com.caltalix.starteam;

/**
 * A task-to-predecessor link that records whether any value was changed through put(), so values
 * loaded at construction can be told apart from later edits.
 */
public class TaskDependency extends SimpleTypedResource
{
    // True once a value of this TaskDependency has been changed through put().
    private boolean m_isDirty = false;
    
    /**
     * Returns the ID of the Task with which this dependency is associated.  The other Task, the
     * predecessor Task, can be obtained using the getPredecessorID() method.
     */
    public int getTaskID()
    {
        return getInt(getPropertyNames().TASKDEPENDENCY_TASK_ID);
    }
    
    /**
     * Returns the ID of the Task which is the predecessor to the Task returned by getTaskID().
     */
    public int getPredecessorID()
    {
        return getInt(getPropertyNames().TASKDEPENDENCY_PREDECESSOR_ID);
    }
    
    /** 
     * Returns the time between the completion of the predecessor Task and the
     * beginning of the Task returned by getTaskID().
     */
    public int getLagTime()
    {
        return getInt(getPropertyNames().TASKDEPENDENCY_LAG_TIME);
    }
    
    /**
     * Modifies the time interval between the predecessor Task's completion and the
     * start of the primary Task.  See getLagTime for a detailed explanation.
     */
    public void setLagTime(int lagTime)
    {
        // Goes through put(), so calling this always marks the dependency dirty, even when the new
        // lag time equals the old one.
        put(getPropertyNames().TASKDEPENDENCY_LAG_TIME, new Integer(lagTime));
    }
    
    /**
     * Returns the type of relationship between the predecessor Task and the primary Task.
     */
    public int getPredecessorType()
    {
        return getInt(getPropertyNames().TASKDEPENDENCY_TYPE);
    }
    
    /**
     * Modifies the predecessor type.  See getPredecessorType for more information.
     * @see #getPredecessorType
     */
    public void setPredecessorType(int type)
    {
        put(getPropertyNames().TASKDEPENDENCY_TYPE, new Integer(type));
    }
    
    /**
     * Returns an integer array of the values that getPredecessorType can return.
     */
    public int[] getPossiblePredecessorType()
    {
        return getPossibleValues(getPropertyNames().TASKDEPENDENCY_TYPE);
    }
    
    /**
     * Returns the display name associated with the given value.  The possible values that can
     * be given to this method are returned by getPossiblePredecessorType.
     * @see #getPredecessorType
     */
    public String getPredecessorTypeDisplayName(int type)
    {
        return getEnumDisplayName(getPropertyNames().TASKDEPENDENCY_TYPE, type);
    }
    
    /**
     * Implementation of {@link TypedResource#put(java.lang.String,java.lang.Object)} that marks this
     * dependency as dirty.  Returns the value returned by the superclass's put().
     */
    public Object put(String name, Object value)
        throws NoSuchPropertyException, ClassCastException
    {
        // The superclass stores the value first, so if it throws NoSuchPropertyException or
        // ClassCastException the dirty flag is left unchanged.
        Object retval = super.put(name, value);
        m_isDirty = true;
        return retval;
    }
    
    /**
     * Returns true if this Task dependency's components have been modified since it was constructed
     * or last marked clean.
     */
    public boolean isDirty()
    {
        return m_isDirty;
    }
    
    /**
     *  Clears the dirty flag for this object.
     */
    void markClean()
    {
        // Only the flag is cleared; the stored values stay as they are.
        m_isDirty = false;
    }

    // Sets the property with the specified name to the specified value, but does not
    // mark this object as dirty.
    void cacheValue(String propertyName, Object value)
    {
        super.put(propertyName, value);    // Calls super's put() to avoid marking TaskDependency as dirty.
    }

    /**
     * Constructs a dependency with the given values, without marking it as dirty.
     */
    TaskDependency(int predecessorID, int taskID, int lagTime, int predecessorType, Type type)
    {
        super(type);
        PropertyNames ntab = type.getServer().getPropertyNames();
        // Values go through cacheValue rather than put(), so a newly built dependency reports
        // isDirty() false until a setter is called.
        cacheValue(ntab.TASKDEPENDENCY_TASK_ID, new Integer(taskID));
        cacheValue(ntab.TASKDEPENDENCY_PREDECESSOR_ID, new Integer(predecessorID));
        cacheValue(ntab.TASKDEPENDENCY_LAG_TIME, new Integer(lagTime));
        cacheValue(ntab.TASKDEPENDENCY_TYPE, new Integer(predecessorType));
    }
}

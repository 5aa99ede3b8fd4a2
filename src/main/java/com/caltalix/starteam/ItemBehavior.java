package com.caltalix.starteam;

import com.starteam.ViewMemberBehavior;

/**
 * Determines the configuration of a member within a view.
 * 
 */
public class ItemBehavior
{
    /**
     * Obtain a handle to the unwraped version of this object.
     * 
     * <P>This is an advanced method. Use this only if you need low-level access
     * to the StarTeam API classes or methods.<P>
     * 
     * @see unwrap
     */
    public com.starteam.ViewMemberBehavior unwrap()
    {
        return m_wrap;
    }

    /**
     * This package-level overload records the view as a side effect, so a later setConfig can
     * resolve its configuration against that view.
     */
    com.starteam.ViewMemberBehavior unwrap(View view)
    {
        m_view = view;
        return m_wrap;
    }

    /**
     * @see unwrap
     */
    protected com.starteam.ViewMemberBehavior m_wrap = null;

    /**
     * This stays null until unwrap(View) is called. While it is null, setConfig resolves the
     * configuration with a null view.
     */
    private View m_view = null;

    /**
     * Constructor for ItemBehavior.
     * @param wrap
     */
    private ItemBehavior(com.starteam.ViewMemberBehavior wrap)
    {
        m_wrap = wrap;
    }

    /**
     * You can use <code>wrap</code> to obtain a new wrapped object based on an
     * original StarTeam API wrapped class.
     * 
     * <P>This is an advanced method. Use this only if you need low-level access
     * to the StarTeam API classes or methods.<P>
     * 
     * @see unwrap
     */
    public static ItemBehavior wrap(com.starteam.ViewMemberBehavior object)
    {
        try
        {
            // A null argument yields null. Objects built here start with m_view unset.
            return object == null ? null : new ItemBehavior(object);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * ItemBehavior Constructor
     */
    public ItemBehavior(ItemBehavior wrappedObject)
    {
        try
        {
            // The copy gets a fresh ViewMemberBehavior built from the other wrapper's inner
            // object, so the two do not share state here. A null argument is passed on as null.
            m_wrap = new ViewMemberBehavior(wrappedObject == null ? null : wrappedObject.unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns true if the view member is pinned to its configuration.
     * 
     */
    public boolean getFixConfig()
    {
        try
        {
            // "Fix config" is the wrapped object's pinned state; the names differ but the meaning
            // is the same.
            return unwrap().isPinned();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns the configuration to which the view member is set.
     * 
     * @return the configuration to which the view member is set.
     */
    public ViewConfiguration getConfig()
    {
        try
        {
            return ViewConfiguration.wrap(unwrap().getConfiguration());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Sets the configuration of the view member.
     * 
     */
    public void setConfig(ViewConfiguration member)
    {
        try
        {
            // The view comes from the most recent unwrap(View) call on this object, not from the
            // configuration argument.
            com.starteam.View object = m_view == null ? null : m_view.unwrapVw();
            // A null configuration is passed to setConfiguration as null rather than rejected.
            unwrap().setConfiguration(member != null ? member.unwrap(object) : null);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Sets the view member to a floating configuration.
     * 
     */
    public void setFloatingConfig()
    {
        try
        {
            unwrap().setFloatingConfiguration();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Indicates whether to create a new branched version of the item when it
     * is first modified in the view.
     * 
     * @return true if the given view member should be branched upon modification;
     * otherwise false
     */
    public boolean getBranchOnChange()
    {
        try
        {
            return unwrap().isBranchOnChange();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Set to true if this item member should branch into a new version the first
     * time it is modified.
     * 
     */
    public void setBranchOnChange(boolean branch)
    {
        try
        {
            unwrap().setBranchOnChange(branch);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * These four values must equal the IDs that getBranchState().getID() returns, because
     * getBranchState hands back the raw ID with no mapping.
     */
    public static final int BRANCH_STATE_BRANCHABLE = 0;

    public static final int BRANCH_STATE_BRANCHED = 1;

    public static final int BRANCH_STATE_ROOT = 2;

    public static final int BRANCH_STATE_NOT_SUPPORTED = 3;

    /**
     * Returns the current branch state of this item.
     * 
     * @return the current branch state of this item.
     */
    public int getBranchState()
    {
        try
        {
            // The result is the raw ID and is meant to be compared against the BRANCH_STATE_
            // constants above.
            return unwrap().getBranchState().getID();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /** Returns diagnostic text for this ItemBehavior object
     *  <p><b>Example format: (NOT NECESSARILY THE ACTUAL FORMAT)</b></p>
     *  <code>
     *   ItemBehavior:
     *      property value
     *      property value
     *  </code>
     */
    public String toString()
    {
        try
        {
            return unwrap().toString();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Compares this ItemBehavior object against the specified object
     */
    public boolean equals(Object object)
    {
        try
        {
            if (!(object instanceof ItemBehavior))
                return false;
            // Only the wrapped objects are compared. m_view is ignored, so behaviors recorded
            // against different views can still be equal.
            return unwrap().equals(((ItemBehavior)object).unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    /**
     * Returns a hash value for this ItemBehavior object
     */
    public int hashCode()
    {
        try
        {
            // The hash comes from the wrapped object, matching the equality used in equals.
            return unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

}

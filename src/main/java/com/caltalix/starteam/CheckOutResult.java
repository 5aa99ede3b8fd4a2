package com.caltalix.starteam;

/**
 * Contains the results of a checkout operation.
 *
 */
public class CheckOutResult
    extends FileResult
{
    private CheckOutResult(com.starteam.File.CheckOutResult impl)
    {
        super(impl);
    }

    /**
     * Creates a result that wraps nothing.
     */
    CheckOutResult()
    {
        // The wrapped object is null, so unwrapFlRslt returns null for this instance.
        super(null);
    }

    com.starteam.File.CheckOutResult unwrapFlRslt()
    {
        return (com.starteam.File.CheckOutResult)m_wrap;
    }

    public static CheckOutResult wrap(com.starteam.File.CheckOutResult impl)
    {
        try
        {
            if (impl == null)
                return null;
            return new CheckOutResult(impl);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Returns the ID of the user who has locked the file exclusive
     * and blocked the required operation.
     * If there is no exclusive locker, returns -1.
     *
     * @return ID of exclusive locker
     */
    public int getExclusiveLockerID()
    {
        try
        {
            // Reads the locker twice, once for the null test and once for the ID. Having no
            // exclusive locker gives -1.
            return unwrapFlRslt().getExclusiveLocker() == null ? -1 : unwrapFlRslt().getExclusiveLocker().getID();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Returns the current state of the user's own lock.
     *
     * @return the ID of the current state of the user's own lock
     */
    public int getMyLockState()
    {
        try
        {
            // There is no -1 fallback here. The lock state's ID is read directly, so this call
            // relies on getMyLock returning a value.
            return unwrapFlRslt().getMyLock().getID();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Test to see if this CheckOutResult is equal to the passed in object.
     * @return boolean indicating if this CheckOutResult is equal to the passed in object.
     *
     */
    public boolean equals(Object o)
    {
        try
        {
            // Equal when the wrapped results are equal, and hashCode below uses the same unwrap()
            // value.
            if (!(o instanceof CheckOutResult))
                return false;
            else
                return unwrap().equals(((CheckOutResult)o).unwrap());
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Compute a hash code for the Object.
     * @return The hashcode for this object.
     *
     */
    public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }
}

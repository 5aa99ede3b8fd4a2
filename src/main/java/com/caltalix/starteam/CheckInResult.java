package com.caltalix.starteam;

/**
 * Contains the results of a checkin operation.
 *
 */
public class CheckInResult
    extends FileResult
{
    private CheckInResult(com.starteam.File.CheckInResult impl)
    {
        super(impl);
    }

    /**
     * Creates a result that wraps nothing.
     */
    CheckInResult()
    {
        // The wrapped object is null, so unwrapChkNRslt returns null for this instance.
        super(null);
    }

    com.starteam.File.CheckInResult unwrapChkNRslt()
    {
        return (com.starteam.File.CheckInResult)m_wrap;
    }

    public static CheckInResult wrap(com.starteam.File.CheckInResult impl)
    {
        try
        {
            if (impl == null)
                return null;
            return new CheckInResult(impl);
        }
        catch (RuntimeException re)
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Returns the ID of the user who has locked the file exclusive
     * and blocked the required operation.
     *
     * For a checkin operation, this method will always return -1.
     *
     * @return ID of exclusive locker
     */
    public int getExclusiveLockerID()
    {
        // This is a fixed -1 that never consults the wrapped result.
        return -1;
    }

    /**
     * Returns the current state of the user's own lock.
     *
     * For a checkin operation, this method will always return -1.
     *
     * @return the current state of the user's own lock; -1 if undefined
     */
    public int getMyLockState()
    {
        // Also a fixed -1, independent of the wrapped result.
        return -1;
    }

    /**
     * Test to see if this CheckinResult is equal to the passed in object.
     * @return boolean indicating if this CheckinResult is equal to the passed in object.
     *
     */
    public boolean equals(Object o)
    {
        try
        {
            // Equal when the wrapped results are equal, and hashCode uses the same unwrap() so the
            // two stay consistent.
            if (!(o instanceof CheckInResult))
                return false;
            else
                return unwrap().equals(((CheckInResult)o).unwrap());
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

/*
 * Presents a checkin progress object from the underlying SDK through this package's types, holding
 * one wrapped `com.starteam.CheckinManager.Progress` and passing each query straight to it. The
 * static `wrap` is the only way to get an instance, and it turns a null argument into null.
 * Counters, strings, files and errors come back unchanged. Phases, snapshot times and items are
 * converted through the matching wrapper's own `wrap`. Every method except `toString` catches
 * `RuntimeException` and rethrows whatever `Server.wrap` returns for it.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

public class CheckinProgress
{
    /**
     * Set once by the private constructor and never reassigned afterwards, so each wrapper stays
     * tied to one SDK progress object for its whole life.
     */
    protected com.starteam.CheckinManager.Progress m_wrap = null;

    /**
     * Returns the unwrapped implementation instance.
     *
     * @return the unwrapped implementation instance.
     */
    public com.starteam.CheckinManager.Progress unwrap()
    {
        // Every delegating method below reaches the SDK object through this call. It needs no null
        // check, because `wrap` never builds an instance around null.
        return m_wrap;
    }

    /**
     * Wrapping constructor. This constructor can only be called through the
     * static wrap method.
     *
     * @param wrapped the unwrapped implementation instance to be wrapped.
     */
    private CheckinProgress(com.starteam.CheckinManager.Progress wrapped)
    {
        m_wrap = wrapped;
    }

    /**
     * Wraps the unwrapped implementation instance in the wrapped class.
     *
     * @param wrappedObj the unwrapped object to be wrapped.
     *
     * @return the given unwrapped object wrapped in its wrapper.
     */
    public static CheckinProgress wrap(com.starteam.CheckinManager.Progress wrappedObj)
    {
        try
        {
            // A null SDK object gives a null wrapper rather than a wrapper around null, so callers
            // of `wrap` must test the result. The same rule flows into `clone`,
            // `getCheckinPhase`-style conversions and any other caller that passes through this
            // method.
            return ((wrappedObj == null) ? null : (new CheckinProgress(wrappedObj)));
        }
        catch(RuntimeException __wrap_ex)
        {
            // The value from `Server.wrap` is thrown and no method here declares a `throws`
            // clause, so it has to be an unchecked exception type.
            throw Server.wrap(__wrap_ex);
        }
    }

    public CheckinPhase getCheckinPhase()
    {
        try
        {
            // The SDK phase is passed to `CheckinPhase.wrap`, so the caller gets this package's
            // phase type rather than the SDK's.
            return CheckinPhase.wrap(unwrap().getCurrentPhase());
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public long getTotalFilesCheckedIn()
    {
        try
        {
            // This and the other `long` counters below are read straight from the SDK object. No
            // total is derived or cross-checked here.
            return unwrap().getTotalFilesCheckedIn();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public long getTotalFilesRemaining()
    {
        try
        {
            return unwrap().getTotalFilesRemaining();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public long getTotalFilesForCheckin()
    {
        try
        {
            return unwrap().getTotalFilesForCheckin();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public long getTotalFilesSkipped()
    {
        try
        {
            return unwrap().getTotalFilesSkipped();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public long getTotalFilesFailed()
    {
        try
        {
            return unwrap().getTotalFilesFailed();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public long getCurrentPhaseUnitsOfWork()
    {
        try
        {
            return unwrap().getCurrentPhaseUnitsOfWork();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public long getCurrentPhaseUnitsOfWorkRemaining()
    {
        try
        {
            return unwrap().getCurrentPhaseUnitsOfWorkRemaining();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public long getTotalFilesProcessed()
    {
        try
        {
            return unwrap().getTotalFilesProcessed();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public long getTotalBytesCheckedIn()
    {
        try
        {
            return unwrap().getTotalBytesCheckedIn();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public long getTotalTimeSpent()
    {
        try
        {
            return unwrap().getTotalTimeSpent();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public long getCurrentPhaseUnitsOfWorkProcessed()
    {
        try
        {
            return unwrap().getCurrentPhaseUnitsOfWorkProcessed();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public long getCurrentPhaseEstimatedTimeRemaining()
    {
        try
        {
            return unwrap().getCurrentPhaseEstimatedTimeRemaining();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public String getDescription()
    {
        try
        {
            // The string is passed back as the SDK returns it, without conversion.
            return unwrap().getDescription();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public java.io.File getCurrentWorkingFile()
    {
        try
        {
            // The local `java.io.File` is returned unwrapped, because it is a standard library
            // type.
            return unwrap().getCurrentWorkingFile();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public Object clone()
    {
        try
        {
            // The SDK object's `clone` result is cast back to `Progress` and given a fresh
            // wrapper, so the copy does not share this wrapper. A `ClassCastException` from the
            // cast is a `RuntimeException` and goes through `Server.wrap` like any SDK failure.
            return CheckinProgress.wrap((com.starteam.CheckinManager.Progress)unwrap().clone());
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public OLEDate getSnapshotTime()
    {
        try
        {
            // The SDK's snapshot time is converted by `OLEDate.wrap` before it is returned.
            return OLEDate.wrap(unwrap().getSnapshotTime());
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public Item getCurrentStarteamItem()
    {
        try
        {
            // The SDK item is converted by `Item.wrap`, so callers get this package's `Item` type.
            return Item.wrap(unwrap().getCurrentStarteamItem());
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public Throwable getLastError()
    {
        try
        {
            // The error is returned as a value, not thrown, so it reaches the caller without
            // passing through `Server.wrap`.
            return unwrap().getLastError();
        }
        catch(RuntimeException __wrap_ex)
        {
            throw Server.wrap(__wrap_ex);
        }
    }

    public String toString()
    {
        // Unlike the other methods, this one has no try/catch, so a `RuntimeException` from the
        // SDK's `toString` reaches the caller unconverted.
        return unwrap().toString();
    }

}

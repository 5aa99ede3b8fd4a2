/*
 * Maps the five com.starteam.Task.ProcessUsage constants to matching ProcessItemUsage constants,
 * each carrying its counterpart's ID and name, and wrap and unwrap convert in either direction.
 */
package com.caltalix.starteam;

import com.starteam.Task.ProcessUsage;

public class ProcessItemUsage extends EnumeratedValue
{
    /**
     * Private, so the five constants below are the only instances; ID and name are copied into
     * EnumeratedValue and the original is kept for unwrap.
     */
    private ProcessItemUsage(ProcessUsage impl)
    {
        super(impl.getID(), impl.getName());
        this.m_impl = impl;
    }

    static ProcessUsage unwrap(ProcessItemUsage usage)
    {
        // A null usage gives null.
        return usage != null ? usage.m_impl : null;
    }

    static ProcessItemUsage wrap(ProcessUsage usage)
    {
        // Tests each constant in turn with equals; null or any unlisted value matches none of them
        // and gives null.
        return ProcessUsage.OTHER.equals(usage) ? OTHER : (ProcessUsage.CHECKIN.equals(usage) ? CHECKIN : (ProcessUsage.PROMOTE.equals(usage) ? PROMOTE : (ProcessUsage.REBASE.equals(usage) ? REBASE : (ProcessUsage.REPLICATE.equals(usage) ? REPLICATE : null))));
    }

    public static final ProcessItemUsage OTHER = new ProcessItemUsage(ProcessUsage.OTHER);
    public static final ProcessItemUsage CHECKIN = new ProcessItemUsage(ProcessUsage.CHECKIN);
    public static final ProcessItemUsage PROMOTE = new ProcessItemUsage(ProcessUsage.PROMOTE);
    public static final ProcessItemUsage REBASE = new ProcessItemUsage(ProcessUsage.REBASE);
    public static final ProcessItemUsage REPLICATE = new ProcessItemUsage(ProcessUsage.REPLICATE);
    private final ProcessUsage m_impl;
}

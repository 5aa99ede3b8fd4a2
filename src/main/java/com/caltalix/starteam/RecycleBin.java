/*
 * Lets a caller configure an SDK recycle bin through this package's View type: whether deleted
 * folders, deleted items and active items are included, and the deleted-as-of date. Each accessor
 * reaches the SDK object through unwrapRBin, forwards the call, and converts dates to and from
 * OLEDate. Any RuntimeException raised is passed to Server.wrap, and the result is thrown.
 */
package com.caltalix.starteam;

import com.caltalix.util.OLEDate;

public class RecycleBin extends View
{
    protected RecycleBin(com.starteam.RecycleBin wrappedObj)
    {
        super(wrappedObj);
    }

    /**
     * Null in gives null out, so a caller can pass an absent SDK bin through without a check.
     */
    public static RecycleBin wrap(com.starteam.RecycleBin wrappedObj)
    {
        try
        {
            return wrappedObj == null ? null : new RecycleBin(wrappedObj);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Narrows View's unwrapped object to the SDK recycle bin type, which is the only type the
     * constructor accepts.
     */
    com.starteam.RecycleBin unwrapRBin()
    {
        return (com.starteam.RecycleBin)unwrap();
    }

    public boolean getIncludeDeletedFolders()
    {
        try
        {
            return unwrapRBin().getIncludeDeletedFolders();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setIncludeDeletedFolders(boolean value)
    {
        try
        {
            unwrapRBin().setIncludeDeletedFolders(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getIncludeDeletedItems()
    {
        try
        {
            return unwrapRBin().getIncludeDeletedItems();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setIncludeDeletedItems(boolean value)
    {
        try
        {
            unwrapRBin().setIncludeDeletedItems(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public boolean getIncludeActiveItems()
    {
        try
        {
            return unwrapRBin().getIncludeActiveItems();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public void setIncludeActiveItems(boolean value)
    {
        try
        {
            unwrapRBin().setIncludeActiveItems(value);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    public OLEDate getDeletedAsOf()
    {
        try
        {
            return OLEDate.wrap(unwrapRBin().getDeletedAsOf());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * A null value fails in value.unwrap() with a NullPointerException, which is routed through
     * Server.wrap like any SDK error.
     */
    public void setDeletedAsOf(OLEDate value)
    {
        try
        {
            unwrapRBin().setDeletedAsOf(value.unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
}

package com.caltalix.starteam;

import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <P>A FolderListManager is a tool for building and working
 * with lists of folders of a single view, built from a sequence
 * of include and exclude operations.</P>
 *
 * <P>A FolderListManager does not refresh the list except
 * when told to.</P>
 *
 * <P>A {@link com.caltalix.starteam.ItemListManager} may
 * register itself to listen for dirty events from
 * a FolderListManager so a projection can be refreshed
 * if the list changes.</P>
 *
 * @see com.caltalix.starteam.ItemListManager
 * @see com.caltalix.starteam.View
 */
public class FolderListManager implements
        com.caltalix.starteam.ItemListManager.EventSupplier
{
    /**
     * <P>Retrieves the view on which this FolderListManager
     * is based.</P>
     */
    public View getView()
    {
        return m_view;
    }

    /**
     * <P>Includes a specific folder in the list. A default depth
     * of 0 is used to imply a shallow-only inclusion. Only
     * the folder passed may be considered included.</P>
     *
     * @see #includeFolders
     */
    public void includeFolder(Folder folder)
    {
        includeFolders(folder, 0);
    }

    /**
     * <P>Called to verify the Folder passed to this
     * manager is from the same View as the one this manager
     * uses. If not, throws a runtime exception.</P>
     */
    protected void checkView(Folder folder)
    {
        // Whoops, got to verify the folder that
        // we're including in this manager is the same
        // one this manager was constructed with.
        Assert.isTrue(
            m_view.equals(folder.getView()),
            "all folders in the list must belong to the same view");
    }

    /**
     * <P>Includes a specific folder in the list and any number
     * of subfolders to the specified depth below it.</P>
     *
     * <P>A depth of 0 includes only the specified folder.</P>
     *
     * <P>A depth of 1 includes all immediate children of the
     * specified folder.</P>
     *
     * <P>A depth of 2 includes all immediate children and grandchildren
     * of the specified folder.</P>
     *
     * <P>Any depth greater than 0 can be specified by
     * any integer greater than 0. A depth of less than 0 includes
     * all folders below the specified folder.</P>
     */
    public void includeFolders(Folder folder, int depth)
    {
        checkView(folder);
        // Operations are only recorded here. Folders are visited lazily on the next query, by
        // replaying the whole list in order.
        m_folderOperationList.addElement(new FolderOperation(
            folder.getItemID(), depth, false));
    
        m_bListPopulated = false;
        setIlmsDirty();
    }

    /**
     * <P>Removes a single folder from the current list.</P>
     *
     * @see #excludeFolders
     */
    public void excludeFolder(Folder folder)
    {
        excludeFolders(folder, 0);
    }

    /**
     * <P>Removes a single folder and a specified number of
     * subfolders from the current list. The specified folder
     * and those below it will be considered conditionally
     * excluded based on wether they are also specifically
     * included by other methods of this class.</P>
     */
    public void excludeFolders(Folder folder, int depth)
    {
        checkView(folder);
        // Exclusion depends on order: the last operation that reaches a folder sets its flag.
        // Example: including root to depth -1 and then excluding sub leaves sub out, while the
        // reverse order includes sub again.
        m_folderOperationList.addElement(new FolderOperation(
            folder.getItemID(), depth, true));
        
        m_bListPopulated = false;
        setIlmsDirty();
    }

    /**
     * <P>Called to clear all added operations and
     * reset the list to empty and unpopulated.</P>
     */
    public void clear()
    {
        m_folderOperationList = new Vector();
        clearCachedFolderList();
        setIlmsDirty();
    }

    /**
     * <P>Runs an operation at the specified folder and
     * to the depth specified, marking each reached folder
     * as excluded or included.</P>
     */
    void runOperation(Folder start, int depth, boolean bExcluded)
    {
        // First of all, we want to mark the
        // current folder
        Integer folderID = new Integer(start.getItemID());
        // Only folders reached by some operation get an entry. The flag of an existing entry is
        // overwritten.
        ExcludableFolder ef = (ExcludableFolder)
                m_excludableFolderList.get(folderID);

        if (ef == null)
            m_excludableFolderList.put(folderID, new ExcludableFolder(start, bExcluded));
        else
            ef.setExcludeFlag(bExcluded);

        // Now, if I'm in a 'do the top folder only' mode
        // I be done if depth is 0
        if (depth == 0)
            return;

        // Negative depth means recursion to the bottom.
        int nChildDepth = (depth == -1) ? -1 : depth - 1;

        // Any negative depth never reaches 0 when decremented, so it also walks to the leaves.
        // Example: depth 2 visits start, its children at depth 1, and its grandchildren at depth
        // 0.
        Folder[] children = start.getSubFolders();
        int childrenSize = children.length;

        for (int i = 0; i < childrenSize; i++)
        {
            Folder child = children[i];

            runOperation(child, nChildDepth, bExcluded);
        }
    }
    
    void populateExcludableList()
    {
        // The map is not cleared first. Replaying every operation from the start rewrites the flag
        // of each folder they reach; clearCachedFolderList is what empties the map.
        int operCount = m_folderOperationList.size();
        
        for (int i = 0; i < operCount; i++)
        {
            FolderOperation oper = (FolderOperation)
                (m_folderOperationList.elementAt(i));

            Folder f = (Folder)m_view.findFolder(oper.m_nItemID);
            // An operation whose folder is no longer found in the view is skipped.
            if (f != null)
                runOperation(f, oper.m_nLevel, oper.m_bExcluded);
        }
        
        m_bListPopulated = true;
    }
    
    /**
     * <P>Returns all Folders in this list.</P>
     */
    public Folder[] getFolders()
    {
        Vector v = getFoldersInVector();
        Folder[] result = new Folder[v.size()];
        v.copyInto(result);
        return result;
    }
    
    Vector getFoldersInVector()
    {
        if (!m_bListPopulated)
            populateExcludableList();
        
        // Okay, go through and construct a Vector of all
        // included folder
        Vector included = new Vector();
        
        // The result follows Hashtable enumeration order, not folder order.
        for (Enumeration e = m_excludableFolderList.keys();
             e.hasMoreElements();)
        {
            ExcludableFolder ef = (ExcludableFolder)
                m_excludableFolderList.get(e.nextElement());
            
            if (!ef.isExcluded())
                included.addElement(ef.getFolder());
        }
        
        return included;
    }
    
    /**
     * <P>Returns <code>true</code> if the folder passed is
     * configured for inclusion.</P>
     *
     * <P>Note: This method causes the un-cached list to be
     * populated.</P>
     */
    public boolean isFolderIncluded(Folder folder)
    {
        if (!m_bListPopulated)
            populateExcludableList();
        ExcludableFolder e = (ExcludableFolder)
            m_excludableFolderList.get(new Integer(folder.getItemID()));

        // A folder never reached by any operation counts as not included.
        return ((e != null) && (!e.isExcluded()));
    }

    /**
     * <P>Causes all cached folder information to be flushed
     * and also requests the view to refresh its folders.</P>
     */
    public void refresh()
    {
        // The view is refreshed before the cache is dropped, so the next query rebuilds against
        // the refreshed folders.
        m_view.refreshFolders();
        clearCachedFolderList();
        setIlmsDirty();
    }

    void clearCachedFolderList()
    {
        m_excludableFolderList = new Hashtable();
        m_bListPopulated = false;
    }

    private class ExcludableFolder
    {
        private Folder m_folder = null;
        private boolean m_bExcluded = false;
        
        void setExcludeFlag(boolean bFlag)
        {
            m_bExcluded = bFlag;
        }
        
        boolean isExcluded()
        {
            return m_bExcluded;
        }
        
        Folder getFolder()
        {
            return m_folder;
        }
        
        ExcludableFolder(Folder folder, boolean bExclude)
        {
            m_folder = folder;
            m_bExcluded = bExclude;
        }
    };
    
    private class FolderOperation
    {
        int m_nItemID = -1;
        int m_nLevel = -1;
        boolean m_bExcluded = false;

        FolderOperation(int itemID, int nLevel, boolean bExcluded)
        {
            m_nItemID = itemID;
            m_nLevel = nLevel;
            m_bExcluded = bExcluded;
        }
    };
    
    private View m_view = null;

    private Hashtable m_excludableFolderList = new Hashtable();
    private boolean m_bListPopulated = false;
    private Vector m_folderOperationList = new Vector();

    private Hashtable m_ilms = new Hashtable();
    
    /**
     * <P>If an ItemListManager watches this FolderListManager
     * it registers it.</P>
     */
    public void registerIlmListener(ItemListManager ilm)
    {
        m_ilms.put(ilm, ilm);
    }

    private void setIlmsDirty()
    {
        Enumeration e = m_ilms.elements();
        while (e.hasMoreElements())
        {
            ItemListManager ilm = (ItemListManager)e.nextElement();
            // 4: the included folders changed
            ilm.setDirtyFlag(4, true);
        }
    }

    /**
     * <P>Constructs an empty FolderListManager to use for
     * creating a list of Folders.</P>
     *
     * @param vw the view whose folders are listed.
     */
    public FolderListManager(View vw)
    {
        Assert.notNull(vw, "view may not be null");
        m_view = vw;
    }

    /**
     * <P>Copy constructor.</P>
     */
    public FolderListManager(FolderListManager src)
    {
        m_view = src.m_view;
        // The operation list is cloned, so later include or exclude calls on either manager do not
        // affect the other; the FolderOperation objects themselves are shared. The cache and
        // listeners are not copied, so the copy repopulates on first use.
        m_folderOperationList = (Vector)src.m_folderOperationList.clone();
    }
}

// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.events.FolderUpdateListener;
import com.starteam.events.IFolderListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The set of folders of a view that an item list covers. */
public class FolderListManager {
    private final View view;
    private final Set<Integer> folders = new LinkedHashSet<Integer>();

    public FolderListManager(View view) { this.view = view; }

    public FolderListManager(FolderListManager other) {
        this.view = other.view;
        folders.addAll(other.folders);
    }

    public View getView() { return view; }
    public void includeFolder(Folder f) { folders.add(Integer.valueOf(f.getID())); }
    public void excludeFolder(Folder f) { folders.remove(Integer.valueOf(f.getID())); }

    /** The folder and its sub-folders down to levels (-1: all levels). */
    public void includeFolders(Folder f, int levels) { walk(f, levels, true); }
    public void includeFolders(Folder f, Filter.Context context, int levels) { walk(f, levels, true); }
    public void excludeFolders(Folder f, int levels) { walk(f, levels, false); }
    public void excludeFolders(Folder f, Filter.Context context, int levels) { walk(f, levels, false); }

    private void walk(Folder f, int levels, boolean include) {
        if (include) folders.add(Integer.valueOf(f.getID())); else folders.remove(Integer.valueOf(f.getID()));
        if (levels != 0) for (Folder sub : f.getSubFolders()) walk(sub, levels - 1, include);
    }

    public void clear() { folders.clear(); }
    public boolean isFolderIncluded(Folder f) { return folders.contains(Integer.valueOf(f.getID())); }
    public int getFolderID(Folder f) { return f.getID(); }

    public ViewMemberCollection getFolders() {
        ViewMemberCollection out = new ViewMemberCollection();
        for (Integer id : folders) { Folder f = view.findFolder(id.intValue()); if (f != null) out.add(f); }
        return out;
    }

    List<Folder> folderList() {
        List<Folder> out = new ArrayList<Folder>();
        for (Integer id : folders) { Folder f = view.findFolder(id.intValue()); if (f != null) out.add(f); }
        return out;
    }

    public boolean isRefreshRequired() { return view.getServer().repo().isChangedOnDisk(); }
    public void refresh() { view.getServer().repo().reloadIfChanged(); }
    public void discard() { }

    public void addFolderListener(IFolderListener l) { Events.addFolderListener(view.getServer(), l, "flm:" + System.identityHashCode(this), view, null, 0); }
    public void removeFolderListener(IFolderListener l) { Events.remove(l, "flm:" + System.identityHashCode(this)); }
    public void addFolderUpdateListener(FolderUpdateListener l) { Events.addFolderListener(view.getServer(), l, "flmu:" + System.identityHashCode(this), view, null, 0); }
    public void removeFolderUpdateListener(FolderUpdateListener l) { Events.remove(l, "flmu:" + System.identityHashCode(this)); }
}

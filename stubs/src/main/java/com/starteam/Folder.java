// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.events.FolderUpdateListener;
import com.starteam.events.IFolderListener;
import com.starteam.events.IItemListener;
import com.starteam.events.ItemUpdateListener;
import com.starteam.exceptions.ItemNotFoundException;
import com.starteam.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A folder of a view; its working folder is the view's path plus the path fragments below the root. */
public class Folder extends Item implements ISecurableContainer {
    /** Folder depth arguments: 0 is the folder alone, n takes in n levels of sub-folders, -1 all of them. */
    static int below(int depth) { return depth < 0 ? depth : depth - 1; }

    public Folder(Server server) { super(server.getTypes().FOLDER, (Folder) null); }

    public Folder(Folder parent) { super(parent.getServer().getTypes().FOLDER, parent); }

    public Folder(Folder parent, String name, String pathFragment) {
        this(parent);
        setName(name);
        if (pathFragment != null && !pathFragment.equals(name)) setDefaultPathFragment(pathFragment);
    }

    Folder(Folder.Type type, Repository.Rec rec) { super(type, rec); }

    public String getName() { return rawString("Name"); }
    public void setName(String name) { edit("Name", name); }
    public String getDescription() { return rawString("Description"); }
    public void setDescription(String s) { edit("Description", s); }
    public String getDefaultPathFragment() { Object o = raw("WorkingFolder"); return o == null ? getName() : o.toString(); }
    public void setDefaultPathFragment(String s) { edit("WorkingFolder", s); }
    /** A client-side setting of this connection, shared by every handle on the folder and never stored. */
    private static final Map<Server, Map<Integer, String>> ALTERNATE_PATHS = new java.util.WeakHashMap<Server, Map<Integer, String>>();
    public String getAlternatePathFragment() {
        synchronized (ALTERNATE_PATHS) { Map<Integer, String> m = ALTERNATE_PATHS.get(getServer()); return m == null ? null : m.get(Integer.valueOf(getID())); }
    }
    public void setAlternatePathFragment(String s) {
        synchronized (ALTERNATE_PATHS) {
            Map<Integer, String> m = ALTERNATE_PATHS.get(getServer());
            if (m == null) ALTERNATE_PATHS.put(getServer(), m = new HashMap<Integer, String>());
            m.put(Integer.valueOf(getID()), s);
        }
    }
    public String getPathFragment() { String alt = getAlternatePathFragment(); return alt != null && alt.length() > 0 ? alt : getDefaultPathFragment(); }
    public boolean getUserVisible() { Object o = raw("UserVisible"); return o == null || Boolean.TRUE.equals(o) || Integer.valueOf(1).equals(o); }
    public void setUserVisible(boolean b) { edit("UserVisible", Integer.valueOf(b ? 1 : 0)); }
    public boolean getEffectiveUserVisible() { Folder p = getParentFolder(); return getUserVisible() && (p == null || p.getEffectiveUserVisible()); }
    public ExcludeFlags getExcludeFlags() { return ExcludeFlags.fromID(rawInt("ExcludeFlags")); }
    public void setExcludeFlags(ExcludeFlags f) { edit("ExcludeFlags", Integer.valueOf(f.getID())); }
    public String getExcludeList() { return rawString("ExcludeSpec"); }
    public void setExcludeList(String s) { edit("ExcludeSpec", s); }

    /** The exclude list in force here: this folder's, and with INHERIT its parents' too. */
    public String getEffectiveExcludeList() {
        String own = getExcludeList();
        Folder p = getParentFolder();
        if (getExcludeFlags().getID() == ExcludeFlags.INHERIT && p != null) {
            String inherited = p.getEffectiveExcludeList();
            return own.length() == 0 ? inherited : inherited.length() == 0 ? own : own + ";" + inherited;
        }
        return own;
    }

    public boolean isExcluded(String fileName) {
        String list = getEffectiveExcludeList();
        if (list.length() == 0) return false;
        return FileUtils.matchPatternList(fileName, list, getCaseSensitiveFileNames());
    }

    /** The working folder on this machine. */
    public String getPath() {
        Folder p = getParentFolder();
        if (p == null) {
            View v = getView();
            String alt = getAlternatePathFragment();
            return v == null || alt != null && alt.length() > 0 ? getPathFragment() : v.getPath();
        }
        String frag = getPathFragment();
        if (new java.io.File(frag).isAbsolute()) return frag;
        return new java.io.File(p.getPath(), frag).getPath();
    }

    public String getFilePath(String fileName) { return new java.io.File(getPath(), fileName).getPath(); }

    /** Names from the root folder down, separated by backslashes. */
    public String getFolderHierarchy() {
        Folder p = getParentFolder();
        return p == null ? getName() + "\\" : p.getFolderHierarchy() + getName() + "\\";
    }

    public String getQualifiedName() {
        Folder p = getParentFolder();
        return p == null ? getName() : p.getQualifiedName() + "/" + getName();
    }


    public boolean getHasParentFolder() { return getParentFolder() != null; }
    public String getFileEOL() { return System.getProperty("line.separator"); }
    public boolean getCaseSensitiveFileNames() { return java.io.File.separatorChar == '/'; }

    public Folder[] getSubFolders() {
        List<Folder> out = new ArrayList<Folder>();
        if (m_rec == null) return new Folder[0];
        for (Repository.Rec r : repo().select(Repository.ITEM, "ParentFolderID", Integer.valueOf(m_rec.id))) {
            Item f = "Folder".equals(r.get("ItemType")) ? child(r) : null;
            if (f != null) out.add((Folder) f);
        }
        return out.toArray(new Folder[0]);
    }

    /** The items of a type directly in this folder. */
    public ViewMemberCollection getItems(Item.Type type) {
        ViewMemberCollection out = new ViewMemberCollection();
        if (m_rec == null) return out;
        for (Repository.Rec r : repo().select(Repository.ITEM, "ParentFolderID", Integer.valueOf(m_rec.id))) {
            Item item = type == null || type.getName().equals(r.get("ItemType")) ? child(r) : null;
            if (item != null) out.add(item);
        }
        return out;
    }

    public int countItems(Item.Type type, int flags) {
        int n = getItems(type).size();
        if (flags != 0) for (Folder f : getSubFolders()) n += f.countItems(type, below(flags));
        return n;
    }

    /** New (not stored) file items for the files in the working folder that have no file item here. */
    public File[] getNotInViewFiles() {
        java.io.File dir = new java.io.File(getPath());
        java.io.File[] onDisk = dir.listFiles();
        List<File> out = new ArrayList<File>();
        if (onDisk == null) return new File[0];
        ViewMemberCollection files = getItems(getServer().getTypes().FILE);
        for (java.io.File f : onDisk) {
            if (!f.isFile() || isExcluded(f.getName())) continue;
            boolean known = false;
            for (int i = 0; i < files.size() && !known; i++) known = ((File) files.get(i)).getName().equalsIgnoreCase(f.getName());
            if (!known) out.add(new File(f.getName(), "", this));
        }
        return out.toArray(new File[0]);
    }

    /** The folder tree below this folder (all is held in memory; the context is not needed). */
    public Folder getFolderTree(Filter.Context context, int flags) { return this; }
    public void updateFolderTree(int flags) { repo().reloadIfChanged(); }
    public Folder copyFolderTree() { return (Folder) copy(); }

    // Items are always in memory in the stand-in: population is a refresh from the repository file.
    public boolean isPopulated(Item.Type type) { return true; }
    /**
     * In this stub, populate ignores the type, property collection and depth flags and only
     * reloads the repository file if it changed on disk. In the SDK, populate loads the items of
     * that type, with the given properties, down to the given folder depth.
     */
    public void populate(Item.Type type, PropertyCollection props, int flags) { repo().reloadIfChanged(); }
    public boolean isRefreshItemsRequired(Item.Type type, PropertyCollection props, int flags) { return repo().isChangedOnDisk(); }
    public void refreshItems(Item.Type type, PropertyCollection props, int flags) { repo().reloadIfChanged(); }
    /**
     * The body is empty, so no cached items are dropped here. In the SDK, discardItems releases
     * the items of the type that earlier calls populated.
     */
    public void discardItems(Item.Type type, int flags) { }

    public void update() {
        if (m_rec == null && m_newParent == null) throw new ItemNotFoundException("A new folder needs a parent folder.");
        super.update();
    }

    /** Removes the folder with all it holds. */
    public void remove() {
        for (Folder f : getSubFolders()) f.remove();
        ViewMemberCollection items = getItems(null);
        for (int i = 0; i < items.size(); i++) if (!(items.get(i) instanceof Folder)) ((Item) items.get(i)).remove();
        super.remove();
    }

    public Folder shareTo(Folder target, boolean recursive) {
        Folder copy = (Folder) shareTo(target);
        if (recursive) {
            for (Folder f : getSubFolders()) f.shareTo(copy, true);
            ViewMemberCollection items = getItems(null);
            for (int i = 0; i < items.size(); i++) if (!(items.get(i) instanceof Folder)) ((Item) items.get(i)).shareTo(copy);
        }
        return copy;
    }

    public Folder reverseShareTo(Folder target, boolean recursive) { return shareTo(target, recursive); }

    public ACE[] getRights(com.starteam.Type type) { return super.getRights(type); }

    // ---- listeners ----
    private String scope(String what, com.starteam.Type type) { return "folder:" + getID() + ":" + what + ":" + (type == null ? "*" : type.getName()); }

    public void addFolderListener(IFolderListener l, int flags) { Events.addFolderListener(getServer(), l, scope("f", null), getView(), this, flags); }
    public void removeFolderListener(IFolderListener l, int flags) { Events.remove(l, scope("f", null)); }
    public void addFolderUpdateListener(FolderUpdateListener l, int flags) { Events.addFolderListener(getServer(), l, scope("fu", null), getView(), this, flags); }
    public void removeFolderUpdateListener(FolderUpdateListener l, int flags) { Events.remove(l, scope("fu", null)); }
    public void addItemListener(IItemListener l, Item.Type type, int flags) { Events.addItemListener(getServer(), l, scope("i", type), getView(), this, type, flags); }
    public void addItemListener(IItemListener l, Item.Type type, PropertyCollection props, int flags) { addItemListener(l, type, flags); }
    public void removeItemListener(IItemListener l, Item.Type type, int flags) { Events.remove(l, scope("i", type)); }
    public void addItemUpdateListener(ItemUpdateListener l, Item.Type type, int flags) { Events.addItemListener(getServer(), l, scope("iu", type), getView(), this, type, flags); }
    public void removeItemUpdateListener(ItemUpdateListener l, Item.Type type, int flags) { Events.remove(l, scope("iu", type)); }

    public String toString() { return getName(); }

    /** How a folder's exclude list applies. */
    public static class ExcludeFlags extends Code {
        private static final long serialVersionUID = 1L;
        public static final int NONE = 0, LOCAL = 1, INHERIT = 2;
        private ExcludeFlags(int id) { super(id, new String[] {"None", "Local", "Inherit"}[id]); }
        public static ExcludeFlags fromID(int id) {
            if (id < 0 || id > 2) throw new IllegalArgumentException("exclude flags " + id);
            return new ExcludeFlags(id);
        }
    }

    /** The folder type. */
    public static class Type extends Item.Type {
        Type(Server server) { super(server, "Folder"); }
        public Item createItem(Folder parent) { return new Folder(parent); }
        Item handle(Repository.Rec rec) { return new Folder(this, rec); }
    }
}

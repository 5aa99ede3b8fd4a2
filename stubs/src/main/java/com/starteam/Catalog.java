// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** The values of a type's objects by id. */
public class Catalog {
    private final Type type;

    Catalog(Type type) { this.type = type; }

    public Type getType() { return type; }
    public PropertyCollection getProperties() { return type.getProperties(); }

    private Repository.Rec rec(int id) {
        Repository repo = type.getServer().repo();
        Repository.Rec r = repo.find(Repository.ITEM, id);
        if (r != null && type.getName().equals(r.get("ItemType"))) return r;
        String kind = type.getName();
        return repo.find(kind, id);
    }

    public boolean hasID(int id) { return rec(id) != null; }

    public int[] getAllIDs() {
        Repository repo = type.getServer().repo();
        java.util.List<Repository.Rec> recs = repo.select(Repository.ITEM, "ItemType", type.getName());
        if (recs.isEmpty()) recs = repo.all(type.getName());
        int[] ids = new int[recs.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = recs.get(i).id;
        return ids;
    }

    public Object get(int id, Property p) {
        Repository.Rec r = rec(id);
        return r == null ? null : p.fromStored(type.getServer(), r.tip().get(p.getName()));
    }

    public Object getPrimaryDescriptor(int id) {
        Property p = type.getPrimaryDescriptor();
        return p == null ? null : get(id, p);
    }

    public boolean isRefreshRequired() { return type.getServer().repo().isChangedOnDisk(); }
    /**
     * The ids are ignored here, as in refreshIDs below: the answer is whether the whole store
     * changed on disk.
     */
    public boolean isRefreshIDsRequired(int[] ids) { return isRefreshRequired(); }
    public void refresh() { type.getServer().repo().reloadIfChanged(); }
    public void refreshIDs(int[] ids) { refresh(); }
    public void populate() { refresh(); }
    /**
     * Empty in this stub, since Catalog holds no values of its own and reads the store on each
     * call.
     */
    public void discard() { }
}

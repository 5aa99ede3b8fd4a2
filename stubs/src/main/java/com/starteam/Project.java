// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.events.ProjectListener;
import com.starteam.events.ViewListener;
import com.starteam.util.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A project: a root view with its folder tree, and the views derived from it. */
public class Project extends TypedResource implements ISecurableContainer {
    private String rootFolderName;

    Project(Server server, Repository.Rec rec) { super(server.getTypes().find("Project"), rec); }

    /** A new project whose root view works in path; update() stores it. */
    public Project(Server server, String name, String path, Folder rootFolder) {
        super(server.getTypes().find("Project"));
        edit("Name", name);
        edit("$Path", path);
        rootFolderName = rootFolder == null ? name : rootFolder.getName();
    }

    private Repository repo() { return getServer().repo(); }

    public String getName() { return rawString("Name"); }
    public void setName(String s) { edit("Name", s); }
    public String getDescription() { return rawString("Description"); }
    public void setDescription(String s) { edit("Description", s); }
    public DateTime getCreatedTime() { return rawTime("CreatedTime"); }
    public User getCreatedBy() { return getServer().findUser(rawInt("CreatedUserID")); }
    public boolean isDeleted() { return rawFlag("Deleted"); }
    public boolean getExpandKeywords() { return rawFlag("UseKeywords"); }
    public void setExpandKeywords(boolean b) { edit("UseKeywords", Boolean.valueOf(b)); }
    public String getKeywordExpansionFileExtensions() { return rawString("KWFileExt"); }
    public void setKeywordExpansionFileExtensions(String s) { edit("KWFileExt", s); }
    public boolean isForceCheckinReasonRequired() { return rawFlag("ForceCheckinReason"); }
    public void setForceCheckinReasonRequired(boolean b) { edit("ForceCheckinReason", Boolean.valueOf(b)); }
    public boolean isRequireLockForCheckin() { return rawFlag("RequireLockForCheckin"); }
    public void setRequireLockForCheckin(boolean b) { edit("RequireLockForCheckin", Boolean.valueOf(b)); }
    public boolean isProcessItemRequired() { return rawFlag("ProcessRequired"); }
    public void setProcessItemRequired(boolean b) { edit("ProcessRequired", Boolean.valueOf(b)); }
    public boolean isMailUsed() { return rawFlag("Mail"); }
    public ISecurableContainer getParentContainer() { return null; }

    @SuppressWarnings("unchecked")
    private HashSet<String> names(String key) {
        Object o = raw(key);
        return o instanceof Set ? new HashSet<String>((Set<String>) o) : new HashSet<String>();
    }

    public TypeCollection getDefaultItemTypes() {
        List<Type> out = new ArrayList<Type>();
        Set<String> names = names("DefaultTypes");
        for (Type t : getServer().getTypes()) if (names.contains(t.getName())) out.add(t);
        return new TypeCollection(out.toArray(new Type[0]));
    }

    public void setDefaultItemTypes(TypeCollection types) {
        HashSet<String> names = new HashSet<String>();
        if (types != null) for (Type t : types) if (t != null) names.add(t.getName());
        edit("DefaultTypes", names);
    }

    /** Process items of a type may be selected at check-in unless the type was turned off. */
    public boolean isProcessItemTypeEnabled(Item.Type type) { return type != null && !names("ProcessTypesOff").contains(type.getName()); }

    public boolean isActiveProcessItemStateEnabled(EnumeratedValue state) {
        return state != null && names("ActiveProcessStates").contains(String.valueOf(state.getCode()));
    }

    public void setActiveProcessItemStateEnabled(EnumeratedValue state, boolean enabled) {
        HashSet<String> s = names("ActiveProcessStates");
        if (enabled) s.add(String.valueOf(state.getCode())); else s.remove(String.valueOf(state.getCode()));
        edit("ActiveProcessStates", s);
    }

    public View[] getViews() {
        List<View> out = new ArrayList<View>();
        if (m_rec == null) return new View[0];
        for (Repository.Rec r : repo().select(Repository.VIEW, "ProjectID", Integer.valueOf(m_rec.id))) {
            if (!r.flag("Deleted")) out.add(getServer().view(r));
        }
        return out.toArray(new View[0]);
    }


    public View findView(int id) {
        for (View v : getViews()) if (v.getID() == id) return v;
        return null;
    }

    /** Stores a new project with its root view and root folder, or the edits of this one. */
    public void update() {
        Repository repo = repo();
        if (m_rec != null) {
            Repository.Rec before = Item.copyOf(m_rec);
            for (Map.Entry<String, Object> e : m_edits.entrySet()) m_rec.put(e.getKey(), e.getValue());
            m_edits.clear();
            repo.changed(m_rec, Repository.CHANGED, before);
            return;
        }
        String path = (String) m_edits.remove("$Path");
        m_rec = repo.create(Repository.PROJECT);
        for (Map.Entry<String, Object> e : m_edits.entrySet()) m_rec.put(e.getKey(), e.getValue());
        m_edits.clear();
        m_rec.put("CreatedTime", Long.valueOf(System.currentTimeMillis()));
        m_rec.put("CreatedUserID", Integer.valueOf(getServer().getLoggedInUserID()));
        HashSet<String> defaults = new HashSet<String>();
        for (String t : new String[] {"File", "ChangeRequest", "Task", "Topic", "Requirement"}) defaults.add(t);
        m_rec.put("DefaultTypes", defaults);
        // The open statuses accepted for an active process item, unless set before: a change
        // request's Open (1) and In Progress (2), a task's Ready to Start (1) and In Progress (2).
        if (m_rec.get("ActiveProcessStates") == null) m_rec.put("ActiveProcessStates", new HashSet<String>(java.util.Arrays.asList("1", "2")));
        Repository.Rec view = repo.create(Repository.VIEW);
        view.put("ProjectID", Integer.valueOf(m_rec.id));
        view.put("Name", m_rec.str("Name"));
        view.put("Description", m_rec.str("Description"));
        view.put("WorkingFolder", path);
        view.put("CreatedTime", m_rec.get("CreatedTime"));
        view.put("CreatedUserID", m_rec.get("CreatedUserID"));
        m_rec.put("DefaultViewID", Integer.valueOf(view.id));
        view.put("RootFolderID", Integer.valueOf(newRootFolder(new View(getServer(), view), view, rootFolderName).id));
        repo.changed(m_rec, Repository.ADDED, null);
        repo.changed(view, Repository.ADDED, null);
    }

    /** Makes the root folder record of a new view. */
    static Repository.Rec newRootFolder(View view, Repository.Rec viewRec) { return newRootFolder(view, viewRec, viewRec.str("Name")); }

    static Repository.Rec newRootFolder(View view, Repository.Rec viewRec, String name) {
        Server server = view.getServer();
        Repository.Rec f = server.repo().create(Repository.ITEM);
        f.put("ItemType", "Folder");
        f.put("ViewID", Integer.valueOf(viewRec.id));
        f.put("RootObjectID", Integer.valueOf(f.id));
        f.put("DotBase", "1");
        f.revs = new ArrayList<Map<String, Object>>();
        Map<String, Object> rev = new HashMap<String, Object>();
        rev.put("Name", name);
        rev.put("RevisionNumber", Integer.valueOf(0));
        rev.put("DotNotation", "1.0");
        rev.put("ModifiedTime", Long.valueOf(System.currentTimeMillis()));
        rev.put("ModifiedUserID", Integer.valueOf(server.getLoggedInUserID()));
        rev.put("ViewID", Integer.valueOf(viewRec.id));
        f.revs.add(rev);
        return f;
    }

    public void remove() {
        m_rec.put("Deleted", Boolean.TRUE);
        repo().changed(m_rec, Repository.REMOVED, m_rec);
    }

    public Project copy() { Project p = new Project(getServer(), m_rec); p.m_edits.putAll(m_edits); return p; }
    public boolean isEqualTo(Project other) { return other != null && other.getID() == getID() && other.m_edits.equals(m_edits); }
    /**
     * populate, refresh and refreshViews do nothing more than reload the repository when it has
     * changed on disk, where the SDK fetches the project and its views from the server.
     */
    public void populate() { repo().reloadIfChanged(); }
    public boolean isRefreshRequired() { return repo().isChangedOnDisk(); }
    public void refresh() { repo().reloadIfChanged(); }
    public void refreshViews() { repo().reloadIfChanged(); }
    public void discard() { m_edits.clear(); }

    public void addProjectListener(ProjectListener l) { Events.addProjectListener(getServer(), l, "project:" + getID(), getID()); }
    public void removeProjectListener(ProjectListener l) { Events.remove(l, "project:" + getID()); }
    public void addViewListener(ViewListener l) { Events.addViewListener(getServer(), l, "project:" + getID() + ":views", getID(), 0); }
    public void removeViewListener(ViewListener l) { Events.remove(l, "project:" + getID() + ":views"); }

    public String toString() { return getName(); }
}

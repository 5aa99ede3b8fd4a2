// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;

/** A list of types; the server's own collection names its standard types. */
public class TypeCollection extends ArrayList<Type> {
    private static final long serialVersionUID = 1L;
    public final File.Type FILE;
    public final Folder.Type FOLDER;
    public final ChangeRequest.Type CHANGE_REQUEST;
    public final Task.Type TASK;
    public final Topic.Type TOPIC;
    public final TreeItem.Type REQUIREMENT;
    public final Audit.Type AUDIT;
    public final User.Type USER;

    public TypeCollection(Type[] types) {
        FILE = null; FOLDER = null; CHANGE_REQUEST = null; TASK = null; TOPIC = null; REQUIREMENT = null; AUDIT = null; USER = null;
        if (types != null) for (Type t : types) add(t);
    }

    TypeCollection(Server server) {
        add(FILE = new File.Type(server));
        add(FOLDER = new Folder.Type(server));
        add(CHANGE_REQUEST = new ChangeRequest.Type(server));
        add(TASK = new Task.Type(server));
        add(TOPIC = new Topic.Type(server));
        add(REQUIREMENT = new TreeItem.Type(server, "Requirement"));
        add(AUDIT = new Audit.Type(server));
        add(USER = new User.Type(server));
        for (String name : new String[] {"Project", "View", "Group", "Label", "PromotionModel", "PromotionState", "Dependencies", "WorkRecord", "Link"}) {
            add(new Type(server, name, Type.classIDOf(name)));
        }
    }

    /** The type of that name, or null. */
    public Type find(String name) {
        for (Type t : this) if (t.getName().equals(name)) return t;
        return null;
    }
}

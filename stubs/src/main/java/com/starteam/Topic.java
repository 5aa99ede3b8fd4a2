// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;
import java.util.List;

/** A discussion topic or response. */
public class Topic extends TreeItem {
    Topic(Topic.Type type, Folder parent) { super(type, parent); }
    Topic(Topic.Type type, Repository.Rec rec) { super(type, rec); }

    /** A new topic like src, in its folder (stored by update()). */
    public Topic(Topic src) {
        super((Topic.Type) src.getType(), src.getParentFolder());
        edit("Title", src.getTitle());
        edit("Description", src.getText());
    }

    /** The calculated topic properties. */
    protected Object computed(String name) {
        Object c = super.computed(name);
        if (c != NONE) return c;
        if (name.equals("ChildrenCount")) return Integer.valueOf(getChildren().length);
        if (name.equals("ParentTopicID")) return Integer.valueOf(getParentID());
        if (name.equals("Type")) return Integer.valueOf(getParentID() == -1 ? 0 : 1);
        return NONE;
    }

    public String getTitle() { return rawString("Title"); }
    public void setTitle(String s) { edit("Title", s); }
    public String getText() { return rawString("Description"); }
    public void setText(String s) { edit("Description", s); }
    public int getNumber() { return rawInt("TopicNumber"); }
    public int getParentTopic() { return getParentID(); }
    public Code getPriority() { return Code.of(this, "Priority"); }
    public Code getStatus() { return Code.of(this, "Status"); }
    public Topic[] getChildren() {
        TreeItem[] c = super.getChildren();
        Topic[] out = new Topic[c.length];
        System.arraycopy(c, 0, out, 0, c.length);
        return out;
    }

    private int[] recipients() { Object o = raw("Recipients"); return o instanceof int[] ? (int[]) o : new int[0]; }
    public int getRecipientCount() { return recipients().length; }
    public User[] getRecipients() {
        List<User> out = new ArrayList<User>();
        for (int id : recipients()) { User u = getServer().findUser(id); if (u != null) out.add(u); }
        return out.toArray(new User[0]);
    }
    public void addRecipient(User u) {
        for (int id : recipients()) if (id == u.getID()) return;
        int[] r = recipients(), n = new int[r.length + 1];
        System.arraycopy(r, 0, n, 0, r.length);
        n[r.length] = u.getID();
        edit("Recipients", n);
    }
    public void removeRecipient(User u) {
        int[] r = recipients();
        int k = 0;
        for (int id : r) if (id != u.getID()) k++;
        int[] n = new int[k];
        k = 0;
        for (int id : r) if (id != u.getID()) n[k++] = id;
        edit("Recipients", n);
    }
    public boolean amIRecipient() {
        for (int id : recipients()) if (id == getServer().getLoggedInUserID()) return true;
        return false;
    }

    /** The topic type. */
    public static class Type extends TreeItem.Type {
        Type(Server server) { super(server, "Topic"); }
        public Item createItem(Folder parent) { return new Topic(this, parent); }
        Item handle(Repository.Rec rec) { return new Topic(this, rec); }
    }
}

// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** An audit entry: what happened to which items. */
public class Audit extends Item {
    Audit(Audit.Type type, Repository.Rec rec) { super(type, rec); }
    Audit(Audit.Type type, Folder parent) { super(type, parent); }

    public String getItemDescriptor1() { return rawString("Item"); }
    public String getItemClass1Name() { return rawString("Class Name"); }
    public String getItemDescriptor2() { return rawString("Item 2"); }
    public String getItemClass2Name() { return rawString("Class Name 2"); }
    public String getItemDescriptor3() { return rawString("Item 3"); }
    public String getItemClass3Name() { return rawString("Class Name 3"); }

    /** The audit type. */
    public static class Type extends Item.Type {
        Type(Server server) { super(server, "Audit"); }
        public Item createItem(Folder parent) { return new Audit(this, parent); }
        Item handle(Repository.Rec rec) { return new Audit(this, rec); }
    }
}

// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;
import java.util.List;

/** A process item (change request, task, requirement) selected for work in a target view. */
public class ProcessItem {
    private final Item item;
    private final View target;

    public ProcessItem(Item item) { this(item, item == null ? null : item.getView()); }
    public ProcessItem(Item item, View target) { this.item = item; this.target = target; }

    public Item getItem() { return item; }
    public View getTargetView() { return target; }

    /** True when the item's status is one its project accepts for an active process item. */
    public boolean isActiveState() {
        Property status = item.getType().getProperties().find(item instanceof Task ? "StTaskStatus" : "Status");
        return status != null && item.getView().getProject().isActiveProcessItemStateEnabled((EnumeratedValue) item.getValue(status));
    }

    /** The items linked to the process item in the target view. */
    public ViewMemberCollection resolve() {
        ViewMemberCollection out = new ViewMemberCollection();
        List<Integer> seen = new ArrayList<Integer>();
        for (Repository.Rec r : item.getServer().repo().all(Repository.LINK)) {
            if (r.flag("Deleted")) continue;
            int other = r.num("ParentVMID") == item.getID() ? r.num("ChildVMID") : r.num("ChildVMID") == item.getID() ? r.num("ParentVMID") : 0;
            if (other == 0 || seen.contains(Integer.valueOf(other))) continue;
            Item found = target.findItem(null, other);
            if (found != null) { out.add(found); seen.add(Integer.valueOf(other)); }
        }
        return out;
    }
}

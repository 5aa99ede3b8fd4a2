// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A change that carried one item revision (source) into another (target), from the merge points recorded. */
public class Change {
    private final Item source, target;

    Change(Item source, Item target) { this.source = source; this.target = target; }

    public Item getSourceItem() { return source; }
    public Item getTargetItem() { return target; }

    /** The changes recorded between two items: target revisions that took in revisions of the source. */
    public static ChangeCollection find(Item target, Item source) {
        ChangeCollection out = new ChangeCollection();
        for (MergePoint mp : target.getMergeHistory()) {
            if (mp.getSource().getObjectID() != source.getID()) continue;
            Repository.Rec s = source.rec(), t = target.rec();
            if (mp.getSource().getRevisionNumber() < s.revs.size() && mp.getTarget().getRevisionNumber() < t.revs.size()) {
                out.add(new Change(Item.of(source.getServer(), s, mp.getSource().getRevisionNumber()),
                        Item.of(target.getServer(), t, mp.getTarget().getRevisionNumber())));
            }
        }
        return out;
    }
}

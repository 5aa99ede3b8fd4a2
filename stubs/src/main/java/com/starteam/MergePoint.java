// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A merge point: revision (source item, revision) was merged into (target item, revision). */
public class MergePoint {
    private final int[] data;
    MergePoint(int[] data) { this.data = data.clone(); }
    int[] data() { return data.clone(); }
    public Revision getSource() { return new Revision(data[0], data[1], false); }
    public Revision getTarget() { return new Revision(data[2], data[3], false); }
    public String toString() { return getSource() + " -> " + getTarget(); }

    /** One side of a merge point. */
    public static class Revision {
        private final int objectID, revision;
        private final boolean tip;
        Revision(int objectID, int revision, boolean tip) { this.objectID = objectID; this.revision = revision; this.tip = tip; }
        public int getObjectID() { return objectID; }
        public int getRevisionNumber() { return revision; }
        public boolean isTip() { return tip; }
        public String toString() { return objectID + ":" + revision; }
    }
}

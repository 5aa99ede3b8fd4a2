// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

/** A package of changes made in a change session. */
public class ChangePackage {
    private ChangePackage() { }

    /** What kind of session made the package. */
    public static class SessionType extends Code {
        private static final long serialVersionUID = 1L;
        public static final SessionType COMPARE_MERGE = new SessionType(0, "Compare/Merge");
        public static final SessionType PROMOTE = new SessionType(1, "Promote");
        public static final SessionType REBASE = new SessionType(2, "Rebase");
        public static final SessionType REPLICATE = new SessionType(3, "Replicate");
        private SessionType(int id, String name) { super(id, name); }
    }
}

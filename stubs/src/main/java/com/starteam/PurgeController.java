// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.List;

/** Runs the purge of the server: records marked deleted are removed from the repository for good. */
public class PurgeController {
    /** The state of the purge. */
    public static class Status extends Code {
        private static final long serialVersionUID = 1L;
        public static final Status READY = new Status(0, "Ready");
        public static final Status IN_PROGRESS = new Status(1, "In progress");
        public static final Status COMPLETED = new Status(2, "Completed");
        public static final Status STOPPING = new Status(3, "Stopping");
        public static final Status FAILED = new Status(4, "Failed");
        private static final Status[] ALL = {READY, IN_PROGRESS, COMPLETED, STOPPING, FAILED};
        private Status(int id, String name) { super(id, name); }
        public int getValue() { return getID(); }
        static Status fromValue(int v) { return v >= 0 && v < ALL.length ? ALL[v] : FAILED; }
    }

    private static final String[] KINDS = {Repository.ITEM, Repository.LABEL, Repository.LINK, Repository.FILTER,
            Repository.QUERY, Repository.PROMOTION_STATE, Repository.VIEW, Repository.PROJECT};

    private final Server server;

    PurgeController(Server server) { this.server = server; }

    public Status getPurgeStatus() { return Status.fromValue(AdminState.of(server).purgeStatus); }

    /** Purges now and returns the resulting status. */
    public Status start() {
        Repository repo = server.repo();
        AdminState st = AdminState.of(server);
        st.purgeStatus = Status.IN_PROGRESS.getValue();
        st.purgeLog("Info", "Purge started");
        try {
            int count = 0;
            for (String kind : KINDS) {
                List<Repository.Rec> all = repo.all(kind);
                for (Repository.Rec r : all) {
                    if (r.flag("Deleted")) {
                        repo.delete(r);
                        count++;
                    }
                }
            }
            st = AdminState.of(server);
            st.purgeLog("Info", "Purge completed: " + count + " deleted objects removed");
            st.purgeStatus = Status.COMPLETED.getValue();
        } catch (RuntimeException e) {
            st = AdminState.of(server);
            st.purgeLog("Error", "Purge failed: " + e);
            st.purgeStatus = Status.FAILED.getValue();
        }
        repo.save();
        return getPurgeStatus();
    }

    /** The purge runs to its end within start(), so there is nothing left to stop. */
    public Status stop() { return getPurgeStatus(); }
}

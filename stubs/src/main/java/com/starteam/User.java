// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A user account of the stand-in server, kept in the repository's user store. */
public class User extends Principal {
    private final Server server;
    private Repository.Rec rec;
    private final Map<String, Object> edits = new HashMap<String, Object>();

    public User(Server server) { this.server = server; }

    User(Server server, Repository.Rec rec) { this.server = server; this.rec = rec; }

    private Object val(String key) { return edits.containsKey(key) ? edits.get(key) : rec == null ? null : rec.get(key); }
    private String str(String key) { Object o = val(key); return o == null ? "" : o.toString(); }
    private int num(String key) { Object o = val(key); return o instanceof Number ? ((Number) o).intValue() : 0; }
    private boolean flag(String key) { return Boolean.TRUE.equals(val(key)); }
    private void set(String key, Object value) { edits.put(key, value); }

    public Server getServer() { return server; }
    public int getID() { return rec == null ? -1 : rec.id; }
    public boolean isNew() { return rec == null; }
    public boolean isDeleted() { return rec != null && rec.flag("Deleted"); }
    public User copy() { User u = new User(server, rec); u.edits.putAll(edits); return u; }
    public boolean isEqualTo(User other) { return other != null && other.getID() == getID() && other.edits.equals(edits); }

    public String getName() { return str("Name"); }
    public void setName(String v) { set("Name", v); }
    public String getLogOnName() { return str("LogOnName"); }
    public void setLogOnName(String v) { set("LogOnName", v); }
    public void setPassword(String v) { AdminState.checkPassword(server, v); set("Password", v); set("PasswordChanged", Long.valueOf(System.currentTimeMillis())); set("PasswordChangeRequired", Boolean.FALSE); }
    public String getEmailAddress() { return str("EmailAddress"); }
    public void setEmailAddress(String v) { set("EmailAddress", v); }
    public String getPostalAddress() { return str("PostalAddress"); }
    public void setPostalAddress(String v) { set("PostalAddress", v); }
    public String getFaxNumber() { return str("FaxNumber"); }
    public void setFaxNumber(String v) { set("FaxNumber", v); }
    public String getPagerNumber() { return str("PagerNumber"); }
    public void setPagerNumber(String v) { set("PagerNumber", v); }
    public String getPhoneNumber() { return str("PhoneNumber"); }
    public void setPhoneNumber(String v) { set("PhoneNumber", v); }
    public String getVoiceMailNumber() { return str("VoiceMailNumber"); }
    public void setVoiceMailNumber(String v) { set("VoiceMailNumber", v); }
    public String getDistinguishedName() { return str("DistinguishedName"); }
    public void setDistinguishedName(String v) { set("DistinguishedName", v); }
    public boolean getValidateThroughDirectoryService() { return flag("ValidateThroughDirectoryService"); }
    public void setValidateThroughDirectoryService(boolean v) { set("ValidateThroughDirectoryService", Boolean.valueOf(v)); }
    public boolean getHasFixedLicense() { return flag("HasFixedLicense"); }
    public void setHasFixedLicense(boolean v) { set("HasFixedLicense", Boolean.valueOf(v)); }
    public License getLicenseType() { return License.fromID(num("LicenseType")); }
    public void setLicenseType(License v) { set("LicenseType", Integer.valueOf(v.getID())); }
    public int getBLSSlipGuid() { return num("BLSSlipGuid"); }
    public void setBLSSlipGuid(int v) { set("BLSSlipGuid", Integer.valueOf(v)); }
    public int getPolicyTimeZoneShift() { return num("PolicyTimeZoneShift"); }
    public void setPolicyTimeZoneShift(int v) { set("PolicyTimeZoneShift", Integer.valueOf(v)); }
    public LogOnPolicy getAccessPolicy() { return LogOnPolicy.fromID(num("AccessPolicy")); }
    public void setAccessPolicy(LogOnPolicy v) { set("AccessPolicy", Integer.valueOf(v.getID())); }
    public int getLogOnCount() { return num("LogOnCount"); }
    public String[] getWorkstations() { Object o = val("Workstations"); return o instanceof String[] ? (String[]) o : new String[0]; }
    public DateTime getCreatedTime() { Object o = val("CreatedTime"); return o instanceof Long ? new DateTime(((Long) o).longValue()) : null; }
    public Status getAccountStatus() {
        return Status.fromID(isDeleted() ? Status.DELETED : flag("Suspended") ? Status.SUSPENDED : flag("LockedOut") ? Status.LOCKED_OUT : Status.ACTIVE);
    }

    private int accessTime(String key, DayOfWeek day) {
        Object o = val("AccessTimes");
        return o instanceof int[] ? ((int[]) o)[day.getID() * 4 + key.charAt(0) - '0'] : 0;
    }
    public int getAccessStartTime1(DayOfWeek day) { return accessTime("0", day); }
    public int getAccessEndTime1(DayOfWeek day) { return accessTime("1", day); }
    public int getAccessStartTime2(DayOfWeek day) { return accessTime("2", day); }
    public int getAccessEndTime2(DayOfWeek day) { return accessTime("3", day); }
    public void setAccessTimes(DayOfWeek day, int start1, int end1, int start2, int end2) {
        int[] times = val("AccessTimes") instanceof int[] ? ((int[]) val("AccessTimes")).clone() : new int[28];
        times[day.getID() * 4] = start1;
        times[day.getID() * 4 + 1] = end1;
        times[day.getID() * 4 + 2] = start2;
        times[day.getID() * 4 + 3] = end2;
        set("AccessTimes", times);
    }

    /** The minimum password length the repository asks for. */
    public int getMinimumPasswordLength() { return server.repo().getMinimumPasswordLength(); }
    public boolean getPasswordChangeRequired() { return flag("PasswordChangeRequired"); }
    /** Days until the password expires; -1 when it does not expire. */
    public int getPasswordDaysRemaining() { return -1; }
    public void forcePasswordChange() { set("PasswordChangeRequired", Boolean.TRUE); update(); }
    public void forceLogoff() { set("ForcedLogoff", Long.valueOf(System.currentTimeMillis())); update(); }
    public void suspend() { set("Suspended", Boolean.TRUE); update(); }
    public void reactivate() { set("Suspended", Boolean.FALSE); set("LockedOut", Boolean.FALSE); update(); }
    public void unlock() { set("LockedOut", Boolean.FALSE); update(); }

    @SuppressWarnings("unchecked")
    List<Integer> groupIDs() {
        Object o = val("Groups");
        return o instanceof List ? new ArrayList<Integer>((List<Integer>) o) : new ArrayList<Integer>();
    }
    public Group[] getGroups() {
        List<Group> out = new ArrayList<Group>();
        for (Integer id : groupIDs()) {
            Group g = server.findGroup(id.intValue());
            if (g != null) out.add(g);
        }
        return out.toArray(new Group[0]);
    }
    public void addTo(Group group) {
        List<Integer> ids = groupIDs();
        if (!ids.contains(Integer.valueOf(group.getID()))) ids.add(Integer.valueOf(group.getID()));
        set("Groups", ids);
        if (rec != null) update();
    }
    public void removeFrom(Group group) {
        List<Integer> ids = groupIDs();
        ids.remove(Integer.valueOf(group.getID()));
        set("Groups", ids);
        if (rec != null) update();
    }

    public void update() {
        Repository repo = server.repo();
        boolean added = rec == null;
        if (added) {
            rec = repo.create(Repository.USER);
            rec.put("CreatedTime", Long.valueOf(System.currentTimeMillis()));
        }
        for (Map.Entry<String, Object> e : edits.entrySet()) rec.put(e.getKey(), e.getValue());
        edits.clear();
        repo.changed(rec, added ? Repository.ADDED : Repository.CHANGED, rec);
    }

    public void remove() {
        if (rec == null) return;
        rec.put("Deleted", Boolean.TRUE);
        server.repo().changed(rec, Repository.REMOVED, rec);
    }

    public String toString() { return getName(); }
    public boolean equals(Object o) { return o instanceof User && ((User) o).getID() == getID() && ((User) o).server.equals(server); }
    public int hashCode() { return getID(); }

    /** Days of the week, 0 = Sunday. */
    public static class DayOfWeek extends Code {
        private static final long serialVersionUID = 1L;
        private DayOfWeek(int id) { super(id, "Day" + id); }
        public static DayOfWeek fromID(int id) {
            if (id < 0 || id > 6) throw new IllegalArgumentException("day " + id);
            return new DayOfWeek(id);
        }
    }

    /** Licence kind of an account. */
    public static class License extends Code {
        private static final long serialVersionUID = 1L;
        private License(int id) { super(id, "License" + id); }
        public static License fromID(int id) { return new License(id); }
    }

    /** Log-on time policy of an account. */
    public static class LogOnPolicy extends Code {
        private static final long serialVersionUID = 1L;
        private LogOnPolicy(int id) { super(id, "Policy" + id); }
        public static LogOnPolicy fromID(int id) { return new LogOnPolicy(id); }
    }

    /** Account status. */
    public static class Status extends Code {
        private static final long serialVersionUID = 1L;
        public static final int ACTIVE = 0, LOCKED_OUT = 1, SUSPENDED = 2, DELETED = 3;
        private Status(int id) { super(id, new String[] {"Active", "Locked out", "Suspended", "Deleted"}[id]); }
        public static Status fromID(int id) { return new Status(id); }
    }

    /** The type of user objects. */
    public static class Type extends com.starteam.Type {
        Type(Server server) { super(server, "User", com.starteam.Type.classIDOf("User")); }
    }
}

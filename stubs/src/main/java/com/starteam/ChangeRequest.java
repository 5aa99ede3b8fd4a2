// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.util.DateTime;

/** A change request item. */
public class ChangeRequest extends Item {
    ChangeRequest(ChangeRequest.Type type, Folder parent) { super(type, parent); }
    ChangeRequest(ChangeRequest.Type type, Repository.Rec rec) { super(type, rec); }

    private Label label(String key) { int id = rawInt(key); return id == 0 ? null : Label.find(getServer(), id); }

    public int getNumber() { return rawInt("ChangeNumber"); }
    public String getSynopsis() { return rawString("Synopsis"); }
    public void setSynopsis(String s) { edit("Synopsis", s); }
    public String getDescription() { return rawString("Description"); }
    public void setDescription(String s) { edit("Description", s); }
    public String getExternalReference() { return rawString("ExternalReference"); }
    public void setExternalReference(String s) { edit("ExternalReference", s); }
    public String getCategory() { return rawString("Category"); }
    public void setCategory(String s) { edit("Category", s); }
    public String getComponent() { return rawString("Component"); }
    public void setComponent(String s) { edit("Component", s); }
    public String getTestCommand() { return rawString("TestCommand"); }
    public void setTestCommand(String s) { edit("TestCommand", s); }
    public String getWorkAround() { return rawString("WorkAround"); }
    public void setWorkAround(String s) { edit("WorkAround", s); }
    public String getFix() { return rawString("Fix"); }
    public void setFix(String s) { edit("Fix", s); }
    public Label getAddressedIn() { return label("AddressedIn"); }
    public void setAddressedIn(Label l) { edit("AddressedIn", l == null ? null : Integer.valueOf(l.getID())); }
    public Label getLastBuildTested() { return label("LastBuildTested"); }
    public void setLastBuildTested(Label l) { edit("LastBuildTested", l == null ? null : Integer.valueOf(l.getID())); }
    public View getAddressedInView() { int id = rawInt("AddressedInView"); return id == 0 ? null : getServer().findView(id); }
    public void setAddressedInView(View v) { edit("AddressedInView", v == null ? null : Integer.valueOf(v.getID())); }
    public User getAddressedBy() { int id = rawInt("AddressedBy"); return id == 0 ? null : getServer().findUser(id); }
    public void setAddressedBy(User u) { edit("AddressedBy", u == null ? null : Integer.valueOf(u.getID())); }
    public User getResponsibility() { int id = rawInt("Responsibility"); return id == 0 ? null : getServer().findUser(id); }
    public void setResponsibility(User u) { edit("Responsibility", u == null ? null : Integer.valueOf(u.getID())); }
    public Status getStatus() { return Status.fromID(rawInt("Status")); }
    public void setStatus(Status s) { edit("Status", Integer.valueOf(s.getID())); }
    public Severity getSeverity() { return Severity.fromID(rawInt("Severity")); }
    public void setSeverity(Severity s) { edit("Severity", Integer.valueOf(s.getID())); }
    public Platform getPlatform() { return Platform.fromID(rawInt("Platform")); }
    public void setPlatform(Platform p) { edit("Platform", Integer.valueOf(p.getID())); }
    public ChangeRequestType getRequestType() { return ChangeRequestType.fromID(rawInt("Type")); }
    public void setRequestType(ChangeRequestType t) { edit("Type", Integer.valueOf(t.getID())); }
    public Code getPriority() { return Code.of(this, "Priority"); }
    public DateTime getClosedOn() { return rawTime("ClosedOn"); }
    public DateTime getResolvedOn() { return rawTime("ResolvedOn"); }
    public DateTime getVerifiedOn() { return rawTime("VerifiedOn"); }

    /** Dates of the status steps are set when the status first reaches them. */
    public void update() {
        Object s = m_edits.get("Status");
        if (s instanceof Integer) {
            int code = ((Integer) s).intValue();
            Long now = Long.valueOf(System.currentTimeMillis());
            if (code >= 3 && code <= 8 && raw("ResolvedOn") == null) edit("ResolvedOn", now);
            if (code >= 9 && code <= 14 && raw("VerifiedOn") == null) edit("VerifiedOn", now);
            if (code >= 15 && raw("ClosedOn") == null) edit("ClosedOn", now);
        }
        if (isNew()) {
            edit("EnteredBy", Integer.valueOf(getServer().getLoggedInUserID()));
            edit("EnteredOn", Long.valueOf(System.currentTimeMillis()));
        }
        super.update();
    }

    /** Status codes of change requests. */
    public static class Status extends Code {
        private static final long serialVersionUID = 1L;
        private Status(int id) { super(id, "Status " + id); }
        /**
         * Each call builds a new Status named only by its number, since this stub keeps no table
         * of the server's names; Severity, Platform and ChangeRequestType below do the same.
         */
        public static Status fromID(int id) { return new Status(id); }
    }

    /** Severity codes. */
    public static class Severity extends Code {
        private static final long serialVersionUID = 1L;
        private Severity(int id) { super(id, "Severity " + id); }
        public static Severity fromID(int id) { return new Severity(id); }
    }

    /** Platform codes. */
    public static class Platform extends Code {
        private static final long serialVersionUID = 1L;
        private Platform(int id) { super(id, "Platform " + id); }
        public static Platform fromID(int id) { return new Platform(id); }
    }

    /** Request type codes (defect, suggestion). */
    public static class ChangeRequestType extends Code {
        private static final long serialVersionUID = 1L;
        private ChangeRequestType(int id) { super(id, "Type " + id); }
        public static ChangeRequestType fromID(int id) { return new ChangeRequestType(id); }
    }

    /** The change request type. */
    public static class Type extends Item.Type {
        Type(Server server) { super(server, "ChangeRequest"); }
        public Item createItem(Folder parent) { return new ChangeRequest(this, parent); }
        Item handle(Repository.Rec rec) { return new ChangeRequest(this, rec); }
    }
}

// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import com.starteam.events.IFilterQueryListener;
import com.starteam.events.TypeListener;
import com.starteam.util.GUID;

import java.util.ArrayList;
import java.util.List;

/** A server type (class of objects) and its properties. */
public class Type implements ISecurableContainer {
    /** Property sets: name -> "Name:kind[:flags]" entries. Kinds: see Property.create. */
    private static final String COMMON = "ID:I:c,ObjectID:I:c,RootObjectID:I:c,ParentObjectID:I:c,RevisionNumber:I:c,ParentRevision:I:c,"
            + "DotNotation:T:c,ViewID:I:c,CreatedTime:DT:c,CreatedUserID:U:c,ModifiedTime:DT:c,ModifiedUserID:U:c,"
            + "DeletedTime:DT:c,DeletedUserID:U:c,EndModifiedTime:DT:c,Comment:T:m,ShortComment:T:c,ExclusiveLocker:U:c,"
            + "NonExclusiveLockers:IA:c,MyLock:E(0=Not locked by me;1=Exclusively locked by me;2=Non-exclusively locked by me):c,"
            + "ReadStatus:E(0=Read;1=Unread):c,Bookmark:B:c,BranchOnChange:B:m,BranchState:E(0=Not branched;1=Branched;2=Root):c,"
            + "ReadOnly:B:c,Folder:T:c,Folder Path:T:c,Attachments:IA:c,RevisionFlags:I:c,FlagUserList:IA:c,"
            + "ConfigurationTime:DT:c,CommentID:I:c,PathRevision:I:c,DotNotationID:I:c";
    private static final String[][] SPECS = {
        {"File", COMMON + ",Name:T:mp,Description:T:md,FileSize:L:c,MD5:BIN:c,EOL:I:m,Charset:E(0=Binary;1=ASCII;2=Unicode):m,"
            + "ContentVersion:I:c,Modified:DT:c,Executable:B:m,Extension:T:c,Path:T:c,StArchiveName:T:c,ArchivePath:T:c,"
            + "Compression:E(0=None;1=Maximize Speed;6=Default;9=Maximize Compression):m,StorageType:E(0=Full Versions;1=Delta):m,"
            + "Type:E(0=Native;1=PVCS;2=VSS):c,ArchiveFormat:E(0=Native;1=PVCS;2=VSS):c,VaultVersion:I:c,ViewVersion:I:c,HiveID:I:c,"
            + "Status:E(0=Current;1=Merge;2=Missing;3=Modified;4=Not In View;5=Out Of Date;6=Unknown):c,"
            + "LocalFileExists:B:c,SyncKnown:B:c,LocalName:T:c,LocalPath:T:c,LocalSize:L:c,LocalTimeStamp:DT:c,"
            + "SyncMD5:BIN:c,SyncTime:DT:c,SyncSize:L:c,SyncContentVersion:I:c,SyncObjectVersion:I:c,WorkingFileExecutable:B:c,"
            + "SyncPathVersion:I:c,SyncOnPathToRoot:B:c,PVCSRev:T:c,ProjectID:I:c"},
        {"Folder", COMMON + ",Name:T:mp,Description:T:md,WorkingFolder:T:m,ExcludeFlags:I:m,ExcludeSpec:T:m,CreateProjectID:I:c,"
            + "AlternatePathFragment:T:m,UserVisible:B:m,Path:T:c"},
        {"ChangeRequest", COMMON + ",ChangeNumber:I:cp,Synopsis:T:md,Type:E(0=Defect;1=Suggestion):m,"
            + "Status:E(0=New;1=Open;2=In Progress;3=Cannot Reproduce;4=As Designed;5=Fixed;6=Documented;7=Is Duplicate;8=Deferred;"
            + "9=Verified Cannot Reproduce;10=Verified As Designed;11=Verified Fixed;12=Verified Documented;13=Verified Is Duplicate;"
            + "14=Verified Deferred;15=Closed Cannot Reproduce;16=Closed As Designed;17=Closed Fixed;18=Closed Documented;"
            + "19=Closed Is Duplicate;20=Closed Deferred):m,Severity:E(0=Low;1=Medium;2=High):m,"
            + "Platform:E(0=All;3=Windows NT;4=MacOS;5=Unix;6=Other):m,Priority:E(0=No;1=Yes):m,Category:T:m,Component:T:m,"
            + "ExternalReference:T:m,AddressedIn:O(Label):m,AddressedBy:U:m,EnteredBy:U:c,EnteredOn:DT:c,LastBuildTested:O(Label):m,"
            + "Responsibility:U:m,Description:T:m,TestCommand:T:m,WorkAround:T:m,Fix:T:m,ClosedOn:DT:c,ResolvedOn:DT:c,"
            + "VerifiedOn:DT:c,AddressedInView:O(View):m"},
        {"Task", COMMON + ",StTaskNumber:I:cp,StTaskName:T:md,StTaskNotes:T:m,StTaskAttentionNotes:T:m,StTaskNeedsAttention:B:m,"
            + "StTaskStatus:E(0=Pending;1=Ready to Start;2=In Progress;3=Finished;4=Closed;5=Hold):m,"
            + "StTaskPriority:E(0=Do Not Level;1=Highest;2=Very High;3=Higher;4=High;5=Medium;6=Low;7=Lower;8=Very Low;9=Lowest):m,"
            + "StTaskPercentComplete:I:m,StTaskMilestone:B:m,StTaskResponsibility:U:m,StTaskEstimatedStart:DT:m,"
            + "StTaskEstimatedFinish:DT:m,StTaskActualStart:DT:c,StTaskActualFinish:DT:c,StTaskEstimatedHours:D:m,"
            + "StTaskActualHours:D:c,StTaskEstimatedHoursVariance:D:c,StTaskEstimatedStartVariance:D:c,"
            + "StTaskEstimatedFinishVariance:D:c,StTaskParentID:I:c,StTaskDuration:D:m,"
            + "StTaskType:E(0=Fixed Duration;1=Fixed Units;2=Fixed Work):m,StTaskConstraintType:E(1=As Late As Possible;"
            + "2=As Soon As Possible;3=Finish No Earlier Than;4=Finish No Later Than;5=Must Finish On;6=Must Start On;"
            + "7=Start No Earlier Than;8=Start No Later Than):m,StTaskConstraintDate:DT:m,StTaskGUID:T:c,StTaskUniqueID:I:c,"
            + "StTaskWBSCode:T:m,StTaskMSProjectFileName:T:m,StTaskMSProjectLastUpdate:DT:c,StTaskResourceCount:I:c,"
            + "StTaskResourceIDs:IA:c,StTaskResourceNames:T:c,StTaskIsMyTask:B:c,StTaskOrigin:E(0=Native;1=MS Project):c,"
            + "StWorkDependencyLastUpdate:DT:c,StTaskProcessUsage:E(0=Other;1=Checkin;2=Promote;3=Rebase;4=Replicate):m,"
            + "ChildrenCount:I:c,WorkRecCount:I:c,Is Replicated:B:m"},
        {"Topic", COMMON + ",TopicNumber:I:cp,Title:T:md,Description:T:m,ParentTopicID:I:c,Priority:E(0=Low;1=Normal;2=High):m,"
            + "Status:E(0=Active;1=Inactive):m,Type:E(0=Topic;1=Response):c,ChildrenCount:I:c,Recipients:IA:m"},
        {"Requirement", COMMON + ",Number:I:cp,Name:T:md,Description:T:m,ChildrenCount:I:c"},
        {"Audit", "ID:I:c,CreatedTime:DT:c,ClassID:I:c,EventID:E(1=Created;2=Modified;3=Branched;4=Deleted;5=Moved From;"
            + "6=Moved To;7=Shared;8=Added;9=Checked In;16=Checked Out;17=Locked;18=Unlocked;19=Lock Broken;20=Vault Converted;"
            + "21=Item Overwritten;22=Comment Edited):c,ProjectID:I:c,UserID:U:c,ObjectID:I:c,FolderVMID:I:c,"
            + "Item:T:p,Class Name:T:c,Item 2:T:c,Class Name 2:T:c,Item 3:T:c,Class Name 3:T:c,Folder:T:c,Info:T:c,Info2:T:c,Info3:T:c,"
            + "RevisionTime:DT:c,RevisionTime2:DT:c,RevisionTime3:DT:c,ObjectID2:I:c,ObjectID3:I:c,ClassID2:I:c,ClassID3:I:c"},
        {"Project", "ID:I:c,Name:T:mp,Description:T:md,CreatedTime:DT:c,CreatedUserID:U:c,DefaultViewID:I:c,KWFileExt:T:m,"
            + "UseKeywords:B:m,ForceCheckinReason:B:m,RequireLockForCheckin:B:m,MarkUnlockedFilesReadOnly:B:m,ProcessRequired:B:m,Mail:B:m,"
            + "ProjectType:I:c,ConfigSource1:I:c,ConfigSource2:I:c,Compaction:I:m,Encryption:I:m,ProcessSelectCR:B:m,ProcessShowCROpen:B:m,"
            + "ProcessShowCRInProgress:B:m,ProcessSelectTask:B:m,ProcessShowTaskReady:B:m,ProcessShowTaskInProgress:B:m"},
        {"View", "ID:I:c,Name:T:mp,Description:T:md,ProjectID:I:c,ParentViewID:I:c,RootMemberID:I:c,WorkingFolder:T:m,"
            + "AlternatePath:T:m,CreatedTime:DT:c,CreatedUserID:U:c,Flags:I:c,ShareFlags:I:c,BranchOnShare:B:m"},
        {"User", "ID:I:c,Name:T:mp,Full_Name:T:m,Email_Address:T:m,Address:T:m,Fax:T:m,Pager:T:m,Phone:T:m,VoiceMail:T:m"},
        {"Group", "ID:I:c,Name:T:mp,Description:T:md"},
        {"Label", "ID:I:c,ProjectID:I:c,ViewID:I:c,Name:T:mp,Description:T:md,LabelTime:DT:m,Flags:I:c"},
        {"PromotionModel", "ID:I:c,Name:T:mp,Description:T:md,StateCount:I:c,StateIDs:IA:c"},
        {"PromotionState", "ID:I:c,Name:T:mp,Description:T:md,LabelID:I:m"},
        {"Dependencies", "ID:I:c,StDependencyTaskID:I:m,StDependencyPredecessorID:I:m,StDependencyLagTime:I:m,"
            + "StDependencyType:E(0=Finish to Finish;1=Finish to Start;2=Start to Finish;3=Start to Start):m"},
        {"WorkRecord", "ID:I:c,StWorkUserID:U:m,StWorkDate:DT:m,StWorkHours:D:m,StWorkTaskID:I:c,StWorkComment:T:m,StWorkRemainingHours:D:m"},
        {"Link", "ID:I:c,Comment:T:m,CreatedTime:DT:c,CreatedUserID:U:c"},
    };
    private static int nextPropertyID = 1;
    private static final List<Object[]> ALL = new ArrayList<Object[]>();

    private final Server server;
    private final String name;
    private final int classID;
    private PropertyCollection properties;
    private final List<Object> typeListeners = new ArrayList<Object>();
    private final List<IFilterQueryListener> filterQueryListeners = new ArrayList<IFilterQueryListener>();

    protected Type(Server server, String name, int classID) {
        this.server = server;
        this.name = name;
        this.classID = classID;
    }

    /** The types every stand-in server has. */
    static TypeCollection standardTypes(Server server) {
        return new TypeCollection(server);
    }

    static int classIDOf(String name) {
        for (int i = 0; i < SPECS.length; i++) if (SPECS[i][0].equals(name)) return 1001 + i;
        return 1000;
    }

    public Server getServer() { return server; }
    public String getName() { return name; }
    public String getDisplayName() { return name.replaceAll("([a-z])([A-Z])", "$1 $2"); }
    public int getClassID() { return classID; }
    public String toString() { return getDisplayName(); }
    public String getDebugString() { return "Type[" + name + "," + classID + "]"; }
    /** The component types (item types that have a component of their own) and their component GUIDs, as the client knows them. */
    private static final String[][] COMPONENTS = {
        {"ChangeRequest", "8202F935-D901-11d0-95F8-0060976EA26D"}, {"Topic", "8202F936-D901-11d0-95F8-0060976EA26D"},
        {"Task", "C52ACFFF-8F06-11d2-9FCF-00805F9B0DF2"}, {"Requirement", "3f650429-d29a-4c7e-b086-4a60d853678d"}};
    public boolean isComponentType() { return getComponentGUID() != null; }
    public boolean isMPXSupported() { return false; }
    public GUID getComponentGUID() {
        for (String[] c : COMPONENTS) if (c[0].equals(name)) return new GUID(c[1]);
        return null;
    }
    public Type copy() { return this; }
    public boolean isEqualTo(Type other) { return equals(other); }
    public ISecurableContainer getParentContainer() { return null; }
    public void refresh() { server.repo().reloadIfChanged(); }
    public void discard() { }
    public Catalog getCatalog() { return new Catalog(this); }

    public PropertyCollection getProperties() {
        if (properties == null) {
            properties = new PropertyCollection();
            for (String[] spec : SPECS) {
                if (!spec[0].equals(name)) continue;
                for (String entry : spec[1].split(",(?![^(]*\\))")) properties.add(Property.create(this, propertyID(entry), entry));
            }
            for (Repository.Rec r : server.repo().select(Repository.PROPERTY, "Type", name)) {
                Property p = Property.create(this, propertyID(r.str("Entry")), r.str("Entry"));
                p.setDisplayName(r.str("DisplayName"));
                properties.add(p);
            }
        }
        return properties;
    }

    void forgetProperties() { properties = null; }

    void propertyAdded(Property p) {
        if (properties != null && properties.find(p.getName()) == null) properties.add(p);
    }

    /** A new user-defined property of this type; update() on it stores it. */
    int newPropertyID(String propertyName) { return propertyID(propertyName + ":"); }

    /** Property ids are the same for the same type and name in every server of this process. */
    private int propertyID(String entry) {
        String key = name + "." + entry.substring(0, entry.indexOf(':'));
        synchronized (ALL) {
            for (Object[] e : ALL) if (e[0].equals(key)) return ((Integer) e[1]).intValue();
            int id = classID * 1000 + nextPropertyID++;
            ALL.add(new Object[] {key, Integer.valueOf(id)});
            return id;
        }
    }

    public Property getPrimaryDescriptor() {
        for (int i = 0; i < getProperties().size(); i++) if (((Property) getProperties().get(i)).isPrimaryDescriptor()) return (Property) getProperties().get(i);
        return null;
    }

    public boolean equals(Object o) { return o instanceof Type && ((Type) o).classID == classID && ((Type) o).server == server; }
    public int hashCode() { return classID; }

    // Filters and queries of this type, kept in the repository.
    public Filter[] getFilters() {
        List<Filter> out = new ArrayList<Filter>();
        for (Repository.Rec r : server.repo().select(Repository.FILTER, "Type", name)) if (!r.flag("Deleted")) out.add(new Filter(this, r));
        return out.toArray(new Filter[0]);
    }
    public Filter getFilter(String filterName) { for (Filter f : getFilters()) if (f.getName().equals(filterName)) return f; return null; }
    public Filter getFilter(int id) { for (Filter f : getFilters()) if (f.getID() == id) return f; return null; }
    public boolean hasFilter(String filterName) { return getFilter(filterName) != null; }
    public boolean hasFilter(int id) { return getFilter(id) != null; }
    public Query[] getQueries() {
        List<Query> out = new ArrayList<Query>();
        for (Repository.Rec r : server.repo().select(Repository.QUERY, "Type", name)) if (!r.flag("Deleted")) out.add(new Query(this, r));
        return out.toArray(new Query[0]);
    }
    public Query getQuery(String queryName) { for (Query q : getQueries()) if (q.getName().equals(queryName)) return q; return null; }
    public Query getQuery(int id) { for (Query q : getQueries()) if (q.getID() == id) return q; return null; }
    public boolean isRefreshFiltersAndQueriesRequired() { return false; }
    public void refreshFiltersAndQueries() { server.repo().reloadIfChanged(); }
    public void discardFiltersAndQueries() { }

    // Access rights on the filters, queries and components of this type.
    public ACE[] getComponentACL() { return Rights.get(server, "type:" + name + ":component"); }
    public void setComponentACL(ACE[] acl) { Rights.put(server, "type:" + name + ":component", acl); }
    public ACE[] getFilterACL() { return Rights.get(server, "type:" + name + ":filter"); }
    public void setFilterACL(ACE[] acl) { Rights.put(server, "type:" + name + ":filter", acl); }
    public ACE[] getQueryACL() { return Rights.get(server, "type:" + name + ":query"); }
    public void setQueryACL(ACE[] acl) { Rights.put(server, "type:" + name + ":query", acl); }
    public ACE[] getRights() { return Rights.get(server, "type:" + name); }
    public void setRights(ACE[] acl) { Rights.put(server, "type:" + name, acl); }
    public ACE[] getRights(Type type) { return Rights.get(server, "type:" + name + ":" + type.getName()); }
    public void setRights(Type type, ACE[] acl) { Rights.put(server, "type:" + name + ":" + type.getName(), acl); }
    public boolean hasPermissions(PermissionCollection p) { return Rights.granted(server, getRights(), p); }
    public boolean hasPermissions(PermissionCollection p, Type type) { return AccessRightsManager.check(this, type, p); }

    // Listeners: told when filters/queries of this type change.
    public void addTypeListener(TypeListener l) { typeListeners.add(l); }
    public void removeTypeListener(TypeListener l) { typeListeners.remove(l); }
    public void addFilterQueryListener(IFilterQueryListener l) { filterQueryListeners.add(l); }
    public void removeFilterQueryListener(IFilterQueryListener l) { filterQueryListeners.remove(l); }

    void fireFilter(Filter f, int action) {
        com.starteam.events.FilterEvent e = new com.starteam.events.FilterEvent(this, f);
        for (IFilterQueryListener l : new ArrayList<IFilterQueryListener>(filterQueryListeners)) {
            if (!(l instanceof com.starteam.events.FilterListener)) continue;
            com.starteam.events.FilterListener fl = (com.starteam.events.FilterListener) l;
            if (action == Repository.ADDED) fl.filterAdded(e); else if (action == Repository.REMOVED) fl.filterDeleted(e); else fl.filterChanged(e);
        }
    }

    void fireQuery(Query q, int action) {
        com.starteam.events.QueryEvent e = new com.starteam.events.QueryEvent(this, q);
        for (IFilterQueryListener l : new ArrayList<IFilterQueryListener>(filterQueryListeners)) {
            if (!(l instanceof com.starteam.events.QueryListener)) continue;
            com.starteam.events.QueryListener ql = (com.starteam.events.QueryListener) l;
            if (action == Repository.ADDED) ql.queryAdded(e); else if (action == Repository.REMOVED) ql.queryDeleted(e); else ql.queryChanged(e);
        }
    }
}

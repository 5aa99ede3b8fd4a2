package com.caltalix.starteam;

import com.caltalix.starteam.vts.pickle.ItemRevision;
import com.caltalix.starteam.vts.pickle.PropertyInfo2;
import com.caltalix.util.Assert;
import com.caltalix.util.DbC;
import com.caltalix.util.OLEDate;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Supports implementations of the Server.get() method.  Different get methods
 *  are needed for server objects having very different requirements.  To
 *  accomplish this in a centralized manner this class holds a separate
 *  GetMethod instance for each implementation of the Server.get model.
 */
class GetMethods implements Query.ParameterKeys {
    /**
     *  Utility interface with one method to retrieve and "attach" one or more objects
     *  to a root object.
     */
    private interface GetMethod {
        // How to retrieve and attach one or more objects.
        Vector execute(Server server, Query query);
    }

    /**
     *  Get all the items contained by a group of folders all contained by a
     *  single view.
     */
    private static final GetMethod ITEMS_IN_FOLDER = new GetMethod() {
        public Vector execute(Server server, Query query) {
            Vector items = new Vector();

            // Retrieve parameters needed for the server command.
            String type = (String) query.getParameter(TYPE);
            Vector parentFolders = (Vector) query.getParameter(CONTAINER_LIST);
            // The view of the first folder is used for the view session of the whole request. The
            // list must therefore be non-empty and start with a Folder, which methodFor checks
            // before choosing this method.
            View view = ((Folder) parentFolders.elementAt(0)).getView();

            // Use commands to retrieve the IDs of all the items.
            CmdGetVMIDs cmd = new CmdGetVMIDs(parentFolders);
            cmd.execute(
                server.useConnection(),
                server.getSession().getID(),
                server.getViewSession(view).getID(),
                server.getClassID(type));
            Folder[] parents = cmd.getParentFolders();
            int[][] IDs = cmd.getMatrix();
            // parents and IDs are parallel. IDs[p] holds the item IDs found in parents[p].
            Assert.isTrue(parents.length == IDs.length, "size mismatch");

            // Create the item objects and add them to the result.
            if (IDs.length > 0) {
                for (int p = 0; p < parents.length; p++) {
                    for (int j = 0; j < IDs[p].length; j++) {
                        // Each item takes its view from its own parent folder, not from the first
                        // folder in the list.
                        Item item = server.newItem(server.typeForName(type), parents[p].getView());
                        item.setItemID(IDs[p][j]);
                        item.setParentFolder(parents[p]);
                        items.addElement(item);
                    }
                }
            }

            // All done.
            return items;
        }
    };

    /**
     *  Get all the Labels for a given view.
     */
    private static final GetMethod LABELS_IN_VIEW = new GetMethod() {
        public Vector execute(Server server, Query query) {
            // label is null when it is handed to CmdGetLabels and LabelRWImpl. The same variable
            // is later reused as the loop cursor.
            Label label = null;

            // Retrieve some parameters needed for the server command.
            View view = (View) query.getParameter(CONTAINER);

            // Use commands to get all the Label data.
            CmdGetLabels cmd = new CmdGetLabels(label, new LabelRWImpl(label, view));
            cmd.execute(
                server.useConnection(),
                server.getSession().getID(),
                server.getViewSession(view).getID(),
                server.getComponentID(ServerComponentInfo.PROJECT));
            Vector labels = cmd.getLabels();

            // The server returns both current and deleted Label objects.
            // All labels are first marked as current, then those whose IDs
            // are reported as deleted are marked as deleted.
            Hashtable labelTable = new Hashtable();
            for (int i = 0; i < labels.size(); i++) {
                label = (Label) labels.elementAt(i);
                label.setDeleted(false);
                // Labels are keyed by ID. If two labels share an ID, the later one wins the table
                // slot, and only that one can later be marked deleted.
                labelTable.put(new Integer(label.getID()), label);
            }
            int classID = server.getClassID(server.getTypeNames().LABEL);
            CmdGetDeletedObjectIDs cmd2 = new CmdGetDeletedObjectIDs(classID);
            // The deleted-ID request passes 0 where the other calls pass a view session ID.
            cmd2.execute(server.useConnection(), server.getSession().getID(), 0, 0xFFFF);
            int[] deletedLabelIDs = cmd2.getDeletedIDs();
            // Deleted IDs that are not among the fetched labels get no table entry and are
            // skipped.
            for (int i = 0; i < deletedLabelIDs.length; i++) {
                label = (Label) labelTable.get(new Integer(deletedLabelIDs[i]));
                if (label != null) {
                    label.setDeleted(true);
                }
            }

            // All done.
            return labels;
        }
    };

    /**
     *  Get the PromotionModel for a given View.
     */
    private static final GetMethod PROMOTIONMODEL_IN_VIEW =
            new GetMethod() {
        public Vector execute(Server server, Query query) {
            // Retrieve some parameters needed for the server command.
            View view = (View) query.getParameter(CONTAINER);

            // Use commands to get the PromotionModel data.
            PromotionModel model = new PromotionModel(view);
            CmdRefreshPromotionModel cmd =
                    new CmdRefreshPromotionModel(model);
            cmd.execute(
                    server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(view).getID(),
                    server.getComponentID(ServerComponentInfo.PROJECT));
            Vector result = new Vector();
            result.addElement(model);
            return result;
        }
    };

    /**
     *  Get all the Links for a given Item.
     */
    private static final GetMethod LINKS_FOR_ITEM = new GetMethod() {
        public Vector execute(Server server, Query query) {
            final String PROP_NAME =
                    server.getPropertyNames().OBJECT_ID;

            Vector result;

            // Retrieve some parameters needed for the server command.
            Item item = (Item) query.getParameter(CONTAINER);

            // Once it's given an appropriate LinkHandler the command will get links.
            Folder parentFolder = item.getParentFolder();
            // The returned value is discarded; the call is made only for its effect on
            // parentFolder. An item with no parent folder fails here.
            parentFolder.get(PROP_NAME);
            CmdGetLinks cmd = new CmdGetLinks(new LinkReader(item));
            cmd.execute(
                    server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(item.getView()).getID(),
                    server.getComponentID(ServerComponentInfo.PROJECT));
            result = cmd.getLinks();

            return result;
        }
    };

    /**
     *  Get all the Folders for a given View.
     */
    private static final GetMethod FOLDERS_IN_VIEW = new GetMethod() {
        public Vector execute(Server server, Query query) {
            Vector result = new Vector();

            // Retrieve some parameters needed for the command.
            View view = (View) query.getParameter(CONTAINER);

            // Use the folder tree reader to get folders.
            FolderTreeReaderImpl reader =
                    new FolderTreeReaderImpl(server, view);
            CmdGetFolders cmd = new CmdGetFolders(reader);
            cmd.execute(
                    server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(view).getID(),
                    server.getComponentID(ServerComponentInfo.PROJECT));
            // The result always has exactly one element, the root folder returned by the command.
            result.addElement(cmd.getRootFolder());

            // All done.
            return result;
        }
    };

    /**
     *  Get all users
     */
    private static final GetMethod ALL_USERS = new GetMethod() {
        public Vector execute(Server server, Query query) {
            Vector result = new Vector();

            // Use commands to get all the User properties.
            CmdLoadAllUsers cmd =
                    new CmdLoadAllUsers(server.getClassID(server.getTypeNames().USER));
            cmd.execute(
                    server.useConnection(),
                    server.getSession().getID(),
                    0, 0xffff);

            // First take all the current users returned by the server command.
            Hashtable currentUsers = cmd.getCurrentUsers();
            // Hashtable enumeration order is unspecified, so users within each group come out in
            // no particular ID order. All current users still come before all deleted ones.
            Enumeration ids = currentUsers.keys();
            while (ids.hasMoreElements()) {
                Integer key = (Integer) ids.nextElement();
                String value = (String) currentUsers.get(key);
                result.addElement(new User(server, key, value, false));
            }

            // Now take all the deleted users returned by the server command.
            Hashtable deletedUsers = cmd.getDeletedUsers();
            ids = deletedUsers.keys();
            while (ids.hasMoreElements()) {
                Integer key = (Integer) ids.nextElement();
                String value = (String) deletedUsers.get(key);
                result.addElement(new User(server, key, value, true));
            }

            // This always holds, because result is created at the start and never reassigned.
            Assert.notNull(result, "");

            // All done.
            return result;
        }
    };

    /**
     *  Get a list of objects that represent revisions of a single object.
     */
    private static final GetMethod VERSIONS = new GetMethod() {
        public Vector execute(Server server, Query query) {
            Vector result = new Vector();

            // Retrieve some parameters needed for the command.
            Item item = (Item) query.getParameter(VERSIONED_OBJECT);

            // Use command to get version property information.
            CmdGetHistory cmd = new CmdGetHistory(item.getItemID(), 0.0);
            cmd.execute(
                server.useConnection(),
                server.getSession().getID(),
                server.getViewSession(item.getView()).getID(),
                server.getClassID(item.getType().getName()));
            ItemRevision[] revisions = cmd.getHistory();

            // Retrieve some data needed to build an item from revision objects.
            PropertyNames pnames = server.getPropertyNames();

            // Build property-based objects from the results of the command.
            for (int i = 0; i < revisions.length; i++) {
                ItemRevision currentRev = revisions[i];
                Item currentItem = null;

                // Every revision object shares the original item's type, view, item ID and parent
                // folder. Only the replica values set below differ.
                currentItem = server.newItem(item.getType(), item.getView());
                currentItem.setItemID(item.getItemID());
                currentItem.setParentFolder(item.getParentFolder());
                currentItem.initializeReplicaValue(
                    pnames.REVISION_NUMBER,
                    new Integer(currentRev.m_revisionID.m_revision));
                currentItem.initializeReplicaValue(
                    pnames.OBJECT_ID,
                    new Integer(currentRev.m_revisionID.m_objectID));
                currentItem.initializeReplicaValue(
                    pnames.MODIFIED_TIME,
                    new OLEDate(currentRev.m_time));
                currentItem.initializeReplicaValue(
                    pnames.DOTNOTATION,
                    currentRev.m_dotNotation);
                currentItem.initializeReplicaValue(
                    pnames.COMMENT,
                    currentRev.m_comment);
                currentItem.initializeReplicaValue(
                    pnames.MODIFIED_USER_ID,
                    new Integer(currentRev.m_userID));
                // PATH_REVISION is set only on branchable items. On other items it is left
                // uninitialized.
                if (currentItem.isBranchable()) {
                    currentItem.initializeReplicaValue(
                        pnames.PATH_REVISION,
                        new Integer(currentRev.m_pathRevision - currentRev.m_revisionID.m_revision - 1));
                }

                // Add this object to the result.
                result.addElement(currentItem);
            }

            // All done.
            return result;
        }
    };

    /**
     *  Get all schemas
     */
    private static final GetMethod ALL_SCHEMAS = new GetMethod() {
        public Vector execute(Server server, Query query) {
            Vector result = new Vector();

            // Retrieve all the class names and numbers.
            CmdLoadRegisteredClasses cmd = new CmdLoadRegisteredClasses();
            cmd.execute(
                server.useConnection(),
                server.getSession().getID(), 0, 0xffff);
            String[] classNames = cmd.getClassNames();
            int[] classNumbers = cmd.getClassNumbers();
            // classNames[i] and classNumbers[i] describe the same class, so the two arrays must be
            // the same length.
            Assert.isTrue(classNames.length == classNumbers.length, "size mismatch");

            // Build a type object for each retrieved class name and number.
            Type currentType = null;
            PropertyInfo2[] properties;
            String name = null;
            // This makes one extra CmdRefreshClassInfo round trip per registered class, in
            // addition to the initial class list.
            for (int i = 0; i < classNames.length; i++) {
                // The canonical name is passed for both of the first two name arguments, and the
                // raw class name follows.
                currentType =
                        new Type(
                        server,
                        server.getTypeNames().getCanonicalName(classNames[i]),
                        server.getTypeNames().getCanonicalName(classNames[i]),
                        classNames[i],
                        classNumbers[i]);

                // Build property objects for each property in the type.
                CmdRefreshClassInfo cmd2 = new CmdRefreshClassInfo();
                cmd2.execute(
                    server.useConnection(),
                    server.getSession().getID(),
                    0,
                    currentType.getClassID());
                properties = cmd2.getProperties();
                for (int j = 0; j < properties.length; j++) {
                    Property currentProperty = null;
                    final PropertyInfo2 CURRENT_PROP_INFO = properties[j];
                    name = CURRENT_PROP_INFO.m_internalName;
                    // Only enumerated properties carry their raw enum values.
                    com.caltalix.starteam.vts.pickle.Enum[] enums = null;
                    // Only m_eType 2 passes m_rawEnums to the Property. Types 3 and 4, and any
                    // other value, pass null.
                    if (CURRENT_PROP_INFO.m_eType == 3) {
                        enums = null;
                    } else if (CURRENT_PROP_INFO.m_eType == 4) {
                        enums = null;
                    } else if (CURRENT_PROP_INFO.m_eType == 2) {
                        enums = CURRENT_PROP_INFO.m_rawEnums;
                    }
                    currentProperty =
                            new Property(
                            currentType,
                            CURRENT_PROP_INFO,
                            CURRENT_PROP_INFO.m_ID,
                            CURRENT_PROP_INFO.m_flags,
                            name,
                            CURRENT_PROP_INFO.m_displayName,
                            CURRENT_PROP_INFO.m_eType,
                            CURRENT_PROP_INFO.m_classID,
                            CURRENT_PROP_INFO.m_default,
                            enums);

                    // Add the newly built Property to the new Type.
                    currentType.addProperty(currentProperty);
                }
                result.addElement(currentType);
            }

            // All done.
            return result;
        }
    };

    /**
     *  Get all workrecords associated with a task.
     */
    private static final GetMethod WORKRECORDS_FOR_TASK = new GetMethod() {
        public Vector execute(Server server, Query query) {
            // Retrieve some parameters needed for the command.
            Task task = (Task) query.getParameter(CONTAINER);

            // Get workrecords for the task.
            CmdGetWorkRecords cmd = new CmdGetWorkRecords(task);
            cmd.execute(
                server.useConnection(),
                server.getSession().getID(),
                server.getViewSession(task.getView()).getID(),
                server.getComponentID(ServerComponentInfo.TASK));
            Vector result = cmd.getRecords();

            // All done.
            return result;
        }
    };

    /**
     *  Get all dependencies associated with a task.
     */
    private static final GetMethod DEPENDENCIES_OF_TASK =
            new GetMethod() {
        public Vector execute(Server server, Query query) {
            Vector result = new Vector();

            // Retrieve some parameters needed for the command.
            Task task = (Task) query.getParameter(CONTAINER);
            // A task that has not been created yet returns an empty vector without contacting the
            // server.
            if (!task.isNew()) {
                // First get the predecessors.
                CmdGetTaskDependencies cmd =
                        new CmdGetTaskDependencies(task, 0);
                cmd.execute(
                    server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(task.getView()).getID(),
                    server.getComponentID(ServerComponentInfo.TASK));
                // The result holds predecessors first, with successors appended after them in the
                // order returned.
                result = cmd.getDependencies();

                // Now get the successors.
                cmd = new CmdGetTaskDependencies(task, 1);
                cmd.execute(
                    server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(task.getView()).getID(),
                    server.getComponentID(ServerComponentInfo.TASK));
                Vector tempResult = cmd.getDependencies();
                for (int i = 0; i < tempResult.size(); i++) {
                    result.addElement(tempResult.elementAt(i));
                }
            }

            // All done.
            return result;
        }
    };

    /**
     *  This is the only non-private method of this class.  It takes
     *  a query and returns one or more objects implementing the Query
     *  specification.  Simple queries return a single object as the
     *  result, more complex queries return a root object with some
     *  sub-objects already retrieved.
     */
    static Vector get(Server server, Query query) {
        DbC.require(server != null && query != null);
        // A null query or server fails the precondition, and a null result from any method fails
        // the postcondition.
        Vector result = methodFor(query, server).execute(server, query);
        DbC.ensure(result != null);
        return result;
    }

    /**
     *  Return an instance of the GetMethod that will succesfully execute
     *  the given query.  If no instance can be identified an Assert
     *  failure is raised.
     */
    private static GetMethod methodFor(Query query, Server server) {
        Assert.argNotNull(query, "");

        // Assume the method will be found, otherwise throw an Assert.
        GetMethod result = null;

        // The bulk read for any subclass of Item uses a common get method.
        if (query.getType().equals(Query.Types.BULK_CONTAINED_BY)) {
            // Retrieve the container list parameter to determine the type
            // of query being processed.
            Vector list = (Vector) query.getParameter(CONTAINER_LIST);
            Assert.notNull(list, "");
            // The list must be non-empty, and its first element must be a Folder whose type name
            // is FOLDER. Otherwise result stays null and the assert below fails.
            if (list.size() > 0 &&
                list.elementAt(0) instanceof Folder &&
                ((Item) list.elementAt(0)).getType().getName().equals(server.getTypeNames().FOLDER)) {

                result = ITEMS_IN_FOLDER;
            }
        }// The group of single object queries are collected here.  Each case
        // using a different internal implementation of GetMethod.
        else if (
            query.getType().equals(Query.Types.CONTAINED_BY)) {
            // Retrieve the type and container parameters to determine the type
            // of query being processed.
            String type = (String) query.getParameter(TYPE);
            Object container = query.getParameter(CONTAINER);
            // A null TYPE parameter throws here. A type and container pair with no matching branch
            // leaves result null.
            if (type.equals(server.getTypeNames().LABEL) && container instanceof View) {
                result = LABELS_IN_VIEW;
            } else if (type.equals(server.getTypeNames().PROMOTIONMODEL) && container instanceof View) {
                result = PROMOTIONMODEL_IN_VIEW;
            } else if (type.equals(server.getTypeNames().LINK) && container instanceof Item) {
                result = LINKS_FOR_ITEM;
            } else if (type.equals(server.getTypeNames().FOLDER) && container instanceof View) {
                result = FOLDERS_IN_VIEW;
            } else if (type.equals(server.getTypeNames().WORKRECORD) && container instanceof Task) {
                result = WORKRECORDS_FOR_TASK;
            } else if (type.equals(server.getTypeNames().TASKDEPENDENCY) && container instanceof Task) {
                result = DEPENDENCIES_OF_TASK;
            }
        }// The group of bulk queries are collected here.  Each case using
        // a different internal implementation of GetMethod.
        else if (
            query.getType().equals(Query.Types.ALL_OF_TYPE)) {
            // Retrieve the type parameter.
            String type = (String) query.getParameter(TYPE);
            if (type.equals(
                server.getTypeNames().TYPE)) {

                result = ALL_SCHEMAS;
            } else if (type.equals(
                server.getTypeNames().USER)) {

                result = ALL_USERS;
            }
        }// The group of shared object queries are collected here.  Each case
        // using a different internal implementation of GetMethod.
        else if (
            query.getType().equals(Query.Types.VERSIONS_OF)) {
            // Check the versioned object parameter before choosing the method.
            Assert.isTrue(query.getParameter(VERSIONED_OBJECT) instanceof Item, "");
            result = VERSIONS;
        }

        // Validate the result before returning.
        Assert.notNull(result, new StringBuffer("Unsupported query").append(query.debugDump()).toString());
        return result;
    }
}

/*
 * Loads property values from the server for a batch of objects. The first object's runtime type
 * picks one of four strategy objects, and that strategy runs the server commands. Items are split
 * into item and version queries. Labels first fetch their own properties and then resolve each
 * unknown item through a second query. Folders and projects accept at most one object per call.
 * getPIDsToProperties builds the property-id-to-Property table that the folder and item commands
 * receive, limited to the filter when one is given.
 */
package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Static helper methods for the populate methods in the Server
 */
class PopulateMethods {
    /**
     * Basic populate method: populates the given objects using the
     * populate method chosen by the type of the first one.
     *
     * @param server    The server the objects are from
     * @param v         The objects to populate
     * @param filter    The names of properties on which to filter
     */
    protected static void populate(Server server, Vector v, String[] filter) {
        // An empty vector does nothing. Only the first element selects the strategy, so every
        // element must share its type; otherwise the strategy's cast fails with a
        // ClassCastException partway through the batch.
        if (v.size() > 0)
            methodFor(v.elementAt(0)).execute(server, v, filter);

    }

    /**
     * Returns the appropriate populate method for the given object
     */
    private static PopulateMethod methodFor(Object v) {
        // A null first element fails here, before any type test runs.
        Assert.argNotNull(v, "");
        PopulateMethod result = null;
        // The checks run in this order, so an object that is a Folder, Label or Project gets that
        // strategy even if it is also an Item. ITEM is only the fallback.
        if (v instanceof Folder)
            result = FOLDER;
        else if (v instanceof Label)
            result = LABEL;
        else if (v instanceof Project)
            result = PROJECT;
        else if (v instanceof Item)
            result = ITEM;
        // An object that matches none of the four types leaves result null, and this assertion
        // rejects it.
        Assert.notNull(result, "");
        return result;
    }

    /**
     * define an interface populate methods must meet
     */
    private interface PopulateMethod {
        public void execute(Server server, Vector v, String[] filter);

    }

    /**
     * method to get data for folders
     */
    private static final PopulateMethod FOLDER =
            new PopulateMethod() {
                public void execute(Server server, Vector v, String[] filter) {
                    // The folder strategy handles a single folder only. Two or more throw before
                    // any command is sent, so the size check below only ever sees one element.
                    if (v.size() > 1)
                        throw new RuntimeException("multifolder populate not implemented");

                    if (v.size() > 0) {
                        Folder folder = (Folder) v.elementAt(0);
                        // Only ids for the filtered property names, or for all of the type's
                        // properties when there is no filter, appear in this map.
                        Hashtable fields = getPIDsToProperties(folder.getType(), filter);
                        CmdGetFolderData cmd =
                                new CmdGetFolderData(folder, fields,
                                        new OverlyComplexMarshallers());
                        cmd.execute(server.useConnection(),
                                server.getSession().getID(),
                                server.getViewSession(folder.getView()).getID(),
                                server.getComponentID(ServerComponentInfo.PROJECT));
                    }
                }
            };
    /**
     * method to get data for items
     */
    private static final PopulateMethod ITEM =
            new PopulateMethod() {
                public void execute(Server server, Vector v, String[] filter) {
                    if (v.size() > 0) {
                        PropertyNames props = server.getPropertyNames();
                        Vector itemQueries = new Vector();
                        Vector verQueries = new Vector();
                        int limit = v.size();
                        // An item that has values for both of these names is queried as a version;
                        // any other item is queried as an item.
                        String[] require = new String[] {
                                props.OBJECT_ID,
                                props.REVISION_NUMBER
                        };
                        for (int i = 0; i < limit; i++) {
                            Item obj = (Item) v.elementAt(i);
                            /*
                            * Items that have both an object id and a
                            *  revision number are queried as versions,
                            *  the rest as items.
                            */
                            if (obj.hasValues(require))
                                verQueries.addElement(obj);
                            else
                                itemQueries.addElement(obj);
                        }
                        // The view, type and property map come from the first item only and are
                        // reused for both commands. Items in one batch are therefore expected to
                        // share a view and a type.
                        Item itemZero = (Item) v.elementAt(0);
                        View view = itemZero.getView();
                        Hashtable idMap = null;
                        idMap = getPIDsToProperties(itemZero.getType(), filter);

                        // Each command runs only when its list is non-empty. A batch of all
                        // versions sends just the version command, and a batch of no versions
                        // sends just the item command.
                        if (itemQueries.size() != 0) {
                            CmdGetItemData itemCmd = new CmdGetItemData(itemQueries, idMap,
                                    new OverlyComplexMarshallers());
                            itemCmd.execute(server.useConnection(),
                                    server.getSession().getID(),
                                    server.getViewSession(view).getID(),
                                    server.getClassID(itemZero.getType().getName()));
                        }

                        if (verQueries.size() != 0) {
                            CmdGetVersionData verCmd = new CmdGetVersionData(verQueries, idMap,
                                    new OverlyComplexMarshallers());
                            verCmd.execute(server.useConnection(),
                                    server.getSession().getID(),
                                    server.getViewSession(view).getID(),
                                    server.getClassID(itemZero.getType().getName()));
                        }

                    }
                }
            };
    /**
     * method to get data for labels
     */
    private static final PopulateMethod LABEL =
            new PopulateMethod() {
                public void execute(Server server, Vector v, String[] filter) {
                    // Labels are handled one at a time, each with its own server round trips. The
                    // filter argument is not used for labels.
                    for (Enumeration elts = v.elements(); elts.hasMoreElements();) {
                        Label currentLabel = (Label) elts.nextElement();
                        CmdGetLabelProps cmd =
                                new CmdGetLabelProps(new LabelRWImpl(currentLabel,
                                        currentLabel.getView()));
                        cmd.execute(server.useConnection(),
                                server.getSession().getID(),
                                server.getViewSession(currentLabel.getView()).getID(),
                                server.getComponentID(ServerComponentInfo.PROJECT));

                        // For each item the label lists as unknown, the code fetches every label
                        // attached to that item, then scans them for one whose id equals this
                        // label's id.
                        for (Enumeration unknowns = currentLabel.getUnknownItems().
                                     elements();
                             unknowns.hasMoreElements();) {
                            Item queryItem = (Item) unknowns.nextElement();
                            CmdGetLabels queryCmd =
                                    new CmdGetLabels(queryItem,
                                            new LabelRWImpl(currentLabel,
                                                    currentLabel.getView()));
                            queryCmd.execute(server.useConnection(),
                                    server.getSession().getID(),
                                    server.getViewSession(currentLabel.getView()).getID(),
                                    server.getComponentID(ServerComponentInfo.PROJECT));
                            Vector labels = queryCmd.getLabels();
                            Label label = null;
                            for (Enumeration queried = labels.elements();
                                 queried.hasMoreElements();) {
                                Label compare = (Label) queried.nextElement();
                                // Labels are matched by id, not by reference, because the query
                                // returns label objects of its own.
                                if (compare.getID() == currentLabel.getID()) {
                                    label = compare;
                                    break;
                                }
                            }

                            // A match records that label's revision time as the item's exception;
                            // with no match, the item is recorded with an OLEDate of -1.0 instead.
                            if (label != null)
                                currentLabel.addException(queryItem,
                                        label.getRevisionTime());
                            else
                                currentLabel.addException(queryItem, new OLEDate(-1.0));

                        }

                        // The unknown list is emptied only after the enumeration has finished, so
                        // a later populate does not query the same items again. Emptying it inside
                        // the loop would disturb the enumeration in progress.
                        currentLabel.getUnknownItems().removeAllElements();

                    }
                }
            };
    /**
     * method to get data for projects
     */
    private static final PopulateMethod PROJECT =
            new PopulateMethod() {
                public void execute(Server server, Vector v, String[] filter) {
                    // The project strategy accepts at most one project; two or more fail this
                    // assertion.
                    Assert.isTrue(v.size() < 2, "");
                    if (v.size() > 0) {
                        Project obj = (Project) v.elementAt(0);
                        // The view session comes from the project's default view, not from a view
                        // supplied by the caller.
                        ViewSession session = server.getViewSession(obj.getDefaultView());
                        CmdGetProjectProperties cmd =
                                new CmdGetProjectProperties(obj);
                        cmd.execute(server.useConnection(),
                                server.getSession().getID(),
                                session.getID(),
                                server.getComponentID(ServerComponentInfo.PROJECT));
                    }
                }
            };

    /**
     * Get PID (property ID) to Property map
     */
    static Hashtable getPIDsToProperties(Type type, String[] i_filter) {
        Hashtable result = null;
        // The initial capacity is sized from the type's full property count plus one, even when a
        // filter keeps fewer properties.
        result = new Hashtable(type.getPropertyCount() + 1);
        // A null or empty filter means every property of the type. Otherwise only the properties
        // that propertiesForNames returns are added. A property id that appears twice keeps only
        // its last Property.
        if (i_filter != null && i_filter.length > 0) {
            Property[] props = type.propertiesForNames(i_filter);
            for (int i = 0; i < props.length; i++) {
                Property prop = props[i];
                result.put(new Integer(prop.getID()), prop);
            }
        } else {
            Property[] props = type.getProperties();
            for (int i = 0; i < props.length; i++) {
                Property prop = props[i];
                result.put(new Integer(prop.getID()), prop);
            }
        }
        return result;
    }


}

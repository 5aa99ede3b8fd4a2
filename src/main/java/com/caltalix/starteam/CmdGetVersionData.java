/*
 * Fetches chosen property values for specific revisions of a set of items and writes them into
 * those Item objects. push sends the items' view member IDs, then object ID and revision number
 * pairs, then the property IDs taken from the keys of the supplied table. It also indexes each
 * item by a packed object ID and revision key. pop reads the property ID order the server answers
 * with. For each returned item it then finds the local Item by the same key and has the Marshaller
 * read that item's property array into it.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ItemDataCommands;
import com.caltalix.starteam.vts.commands.ServiceID;
import com.caltalix.starteam.vts.pickle.Marshaller;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class CmdGetVersionData extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, ServiceID.ITEMDATA, ItemDataCommands.PROJ_CMD_GET_ITEMS_VERSIONS);
    private Vector m_items;
    private Hashtable m_PIDsToProperties;
    private Hashtable m_IDsToItems = new Hashtable();
    /**
     * Does the per-item value decoding in pop; this class only frames the request and the reply.
     */
    private Marshaller m_marshall;

    @Override
    protected void push(Command cmd) throws IOException {
        int count = this.m_items.size();
        // Kept so the pairs can be written as a second block after all item IDs.
        int[] oids = new int[count];
        int[] revnos = new int[count];
        cmd.writeInt(count);
        for (int i = 0; i < count; i++) {
            Item item = (Item) this.m_items.elementAt(i);
            PropertyNames pnames = item.getPropertyNames();
            cmd.writeInt(item.getItemID());
            oids[i] = ((Integer) item.get(pnames.OBJECT_ID)).intValue();
            revnos[i] = ((Integer) item.get(pnames.REVISION_NUMBER)).intValue();
            // key packs the object ID into the high word and the revision number into the low word
            long hash = ((long) oids[i] << 32) | revnos[i];
            this.m_IDsToItems.put(new Long(hash), item);
        }
        cmd.writeInt(count);
        for (int i = 0; i < count; i++) {
            cmd.writeInt(oids[i]);
            cmd.writeInt(revnos[i]);
        }
        // Property IDs go out in the table's enumeration order; pop does not rely on that order
        // because the reply lists the IDs again.
        cmd.writeInt(this.m_PIDsToProperties.size());
        Enumeration propertyKeys = this.m_PIDsToProperties.keys();
        while (propertyKeys.hasMoreElements()) {
            Integer pidObj = (Integer) propertyKeys.nextElement();
            cmd.writeInt(pidObj.intValue());
        }
    }

    @Override
    protected void pop(Command cmd) throws IOException {
        int count = cmd.readInt();
        // props follows the reply's ID order; an ID that is not a key of the table leaves a null
        // slot, which is still passed to the Marshaller.
        Property[] props = new Property[count];
        for (int i = 0; i < count; i++) {
            Integer iObj = new Integer(cmd.readInt());
            Property property = (Property) this.m_PIDsToProperties.get(iObj);
            if (property != null) {
                props[i] = property;
            } else {
                props[i] = null;
            }
        }
        int itemCount = cmd.readInt();
        for (int i = 0; i < itemCount; i++) {
            int vmid = cmd.readInt();
            int oid = cmd.readInt();
            int rev = cmd.readInt();
            // Same packing as in push, so object 5 at revision 2 gives the key (5 shifted left 32
            // bits) OR 2 and finds the item stored under it then.
            long hash = ((long) oid << 32) | rev;
            Item item = (Item) this.m_IDsToItems.get(new Long(hash));
            // The view member ID the server sends with each record must match the item found by
            // object ID and revision.
            Assert.isTrue(item.getItemID() == vmid, "mismatch on VMIDs");
            this.m_marshall.readPropertyArray(item, cmd, props);
        }
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdGetVersionData(Vector items, Hashtable propertiesToGet, Marshaller marshall) {
        this.m_items = items;
        this.m_PIDsToProperties = propertiesToGet;
        this.m_marshall = marshall;
    }
}

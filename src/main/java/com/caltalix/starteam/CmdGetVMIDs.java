/*
 * Asks the server which view member IDs sit in each of a list of folders. push writes the folder
 * count and each folder's item ID, remembering which folder each ID belongs to. pop reads one
 * block per folder, maps its ID back to the Folder object and stores its member IDs, so
 * getParentFolders()[i] and getMatrix()[i] describe the same folder. Both getters return null
 * until pop has run.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ItemDataCommands;
import com.caltalix.starteam.vts.commands.ServiceID;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

class CmdGetVMIDs extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, ServiceID.ITEMDATA, ItemDataCommands.PROJ_CMD_GET_FOLDER_ITEMS);
    private Vector m_folders = null;
    /**
     * Filled by push and read by pop, so push must run first on the same instance.
     */
    private Hashtable m_VMIDsToFolders = new Hashtable();
    private Folder[] m_parentFolders;
    private int[][] m_result = null;

    public int[][] getMatrix() {
        return this.m_result;
    }

    public Folder[] getParentFolders() {
        return this.m_parentFolders;
    }

    @Override
    protected void push(Command cmd) throws IOException {
        int count = this.m_folders.size();
        cmd.writeInt(count);
        for (int i = 0; i < count; i++) {
            Folder f = (Folder) this.m_folders.elementAt(i);
            cmd.writeInt(f.getItemID());
            this.m_VMIDsToFolders.put(new Integer(f.getItemID()), f);
        }
    }

    @Override
    protected void pop(Command cmd) throws IOException {
        int count = cmd.readInt();
        this.m_result = new int[count][];
        this.m_parentFolders = new Folder[count];
        for (int i = 0; i < count; i++) {
            int id = cmd.readInt();
            // An ID that the request did not contain leaves a null entry here.
            this.m_parentFolders[i] = (Folder) this.m_VMIDsToFolders.get(new Integer(id));
            int items = cmd.readInt();
            // Each row is sized by the server's count for that folder, so rows can differ in
            // length and can be empty.
            int[] viewMemberIDs = new int[items];
            for (int j = 0; j < items; j++) {
                int vmid = cmd.readInt();
                viewMemberIDs[j] = vmid;
            }
            this.m_result[i] = viewMemberIDs;
        }
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdGetVMIDs(Vector folders) {
        Assert.isTrue(folders.size() > 0, "folder list is empty");
        // Only element zero's type is checked; push casts every element to Folder.
        Assert.isTrue(folders.elementAt(0) instanceof Folder, "list had non-folder");
        this.m_folders = folders;
    }
}

/*
 * Sets or clears a lock on one item and reports the resulting lock holders. push sends the item ID
 * and the lock type, with the break flag ORed in when requested. pop reads the exclusive holder ID
 * and the list of non-exclusive holder IDs, but only when the command's revision level is at least
 * 49.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.commands.ItemDataCommands;
import com.caltalix.starteam.vts.commands.ServiceID;

import java.io.IOException;

class CmdLockItem extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_SECURE_PROJECT_COMMAND, ServiceID.ITEMDATA, ItemDataCommands.PROJ_CMD_SET_ITEM_LOCK);
    private int m_FileID = -1;
    private int m_LockStatus = 0;
    private boolean m_break = false;
    /**
     * The defaults of -1 and an empty array are what the getters return when the reply carries no
     * holder data.
     */
    private int m_exclusiveID = -1;
    private int[] m_nonEx = new int[0];

    public int getExclusiveID() {
        return this.m_exclusiveID;
    }

    public int[] getNonExclusiveIDs() {
        return this.m_nonEx;
    }

    @Override
    protected void push(Command cmd) throws IOException {
        cmd.writeInt(this.m_FileID);
        int lockType = this.m_LockStatus;
        if (this.m_break) {
            // The break request travels inside the lock type value rather than as a separate
            // field, e.g. lock status s is sent as s | BREAK_FLAG.
            lockType |= Item.LockType.BREAK_FLAG;
        }
        cmd.writeInt(lockType);
    }

    @Override
    protected void pop(Command cmd) throws IOException {
        // Below that revision level nothing is read.
        if (cmd.getRevisionLevel() >= 49) {
            this.m_exclusiveID = cmd.readInt();
            int nonEx = cmd.readInt();
            this.m_nonEx = new int[nonEx];
            for (int i = 0; i < nonEx; i++) {
                this.m_nonEx[i] = cmd.readInt();
            }
        }
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdLockItem(int fileID, int lockStatus, boolean breakLock) {
        this.m_FileID = fileID;
        this.m_LockStatus = lockStatus;
        this.m_break = breakLock;
    }
}

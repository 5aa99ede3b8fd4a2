/*
 * Moves a batch of items under a new parent folder in one request. push writes the repository ID,
 * view ID and view configuration taken from the first item, then the target folder's item ID, then
 * the count and item IDs of all items. pop reads nothing from the reply.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Vector;

class CmdMoveItems extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 524288, 2020);
    private Folder m_newParent;
    private Vector m_items;

    @Override
    protected void push(Command cmd) throws IOException {
        // Element zero exists because the constructor rejects an empty Vector; the other items
        // contribute only their item IDs.
        Item first = (Item) this.m_items.elementAt(0);
        cmd.writeGUID(first.getServer().getRepositoryID());
        cmd.writeInt(first.getView().getViewID());
        first.getView().getConfiguration().writeGuts(cmd);
        cmd.writeInt(this.m_newParent.getItemID());
        cmd.writeInt(this.m_items.size());
        for (int i = 0; i < this.m_items.size(); i++) {
            Item item = (Item) this.m_items.elementAt(i);
            cmd.writeInt(item.getItemID());
        }
    }

    @Override
    protected void pop(Command cmd) throws IOException {
    }

    @Override
    protected CommandRoute getCommandRoute() {
        return m_route;
    }

    public CmdMoveItems(Vector items, Folder newParent) {
        this.m_newParent = newParent;
        this.m_items = items;
        // Checked here so push never reads from an empty list.
        Assert.isTrue(this.m_items.size() > 0, "zero items to move");
    }
}

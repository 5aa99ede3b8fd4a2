package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.GroupAccount;
import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * Reads and writes group accounts on the wire for the group commands.
 */
public interface GroupMarshaller
{
    void setGroupID(int id, GroupAccount group);

    GroupAccount readGroupAccount(Command command) throws IOException;

    void writeGroupAccount(Command command, GroupAccount account) throws IOException;
}

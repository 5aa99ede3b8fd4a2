package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.pickle.GroupMarshaller;

import java.io.IOException;

/**
 * Adapts `GroupAccount`'s own read and write routines to the `GroupMarshaller` interface the group
 * commands use, supplying the server that newly read groups need.
 */
class GroupAccountMarshaller implements GroupMarshaller
{
    public Server m_server;
    public void setGroupID(int id, GroupAccount group)
    {
        group.setID(id);
    }

    public GroupAccount readGroupAccount(Command command)
        throws IOException
    {
        // Each read yields a new group bound to this marshaller's server, with fields filled in
        // stream order.
        GroupAccount account = new GroupAccount(m_server);
        account.readGroupAccount(command);
        return account;
    }

    public void writeGroupAccount(Command command, GroupAccount account)
        throws IOException
    {
        account.writeGroupAccount(command);
    }

    public GroupAccountMarshaller(Server server)
    {
        m_server = server;
    }
}

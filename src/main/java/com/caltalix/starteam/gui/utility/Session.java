package com.caltalix.starteam.gui.utility;

import com.caltalix.starteam.Server;

import java.util.Date;

/**
 * One user's logged-on connection to a server, as ServerSessions keeps it. A session that holds
 * data (a window working through it) is persistent and is not disconnected when idle.
 */
public class Session
{
    private String userName;
    private String password;
    private Server server;
    private Date lastUsed = null;
    private Object data = null;
    private Object attachment = null;

    public Session(String userName, String password, Server server) {
        this.userName = userName;
        this.password = password;
        this.server = server;
    }

    public String getUserName() {
        return (userName);
    }

    public String getPassword() {
        return (password);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Server getServer() {
        return (server);
    }

    public Date getLastUsed() {
        return (lastUsed);
    }

    public void setLastUsed(Date lastUsed) {
        this.lastUsed = lastUsed;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    public boolean isPersistent() {
        return (data != null);
    }
}

package com.caltalix.starteam.vts.pickle;

import com.caltalix.starteam.MyUserAccount;
import com.caltalix.starteam.UserAccount;
import com.caltalix.starteam.vts.comm.Command;

import java.io.IOException;

/**
 * Reads and writes UserAccount and MyUserAccount objects on a command buffer.
 */
public interface UserMarshaller
{
    /**
     * Read (from cmd buffer) and return a UserAccount. The concrete
     * implementation determines what kind of object is created - a UserAccount
     * or a subclass.
     * 
     * @param cmd the command buffer
     * @return the UserAccount object
     * @throws IOException on any failure
     */
    public UserAccount readUserAccount(Command cmd)
        throws IOException;

    /**
     * Read (from cmd buffer) and return a MyUserAccount object.
     * 
     * @param cmd the command buffer
     * @return the UserAccount
     * @throws IOException on any failure
     */
    public MyUserAccount readMyUserAccount(Command cmd)
        throws IOException;

    /**
     * Write a MyUserAccount object to the given cmd buffer.
     * 
     * @param cmd the command buffer
     * @param userAccount the account to be written
     * @throws IOException on any failure
     */
    public void writeMyUserAccount(Command cmd, MyUserAccount userAccount)
        throws IOException;

    /**
     * Write this UserAccount object to the given cmd buffer.
     * 
     * @param cmd the command buffer
     * @param userAccount the userAccount object to be written
     * @throws IOException on any failure
     */
    public void writeUserAccount(Command cmd, UserAccount userAccount)
        throws IOException;

    /**
     * Map userAccount to id.
     */
    public void setUserID(int id, UserAccount userAccount);

}

// EOF UserMarshaller.java

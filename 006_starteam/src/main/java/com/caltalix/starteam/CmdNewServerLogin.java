/*
 * Logs a user in: push sends the login ID and a nested UserCertificate holding the lower-cased
 * login name and the mangled password, and pop reads back the user ID, a LoginInfo block and the
 * enabled features. The three getters return those reply values, so they mean something only after
 * pop; before that getUserID gives 0 and the other two give null.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.LoginInfo;
import com.caltalix.util.GUID;

/**
 * Login user.
 */
class CmdNewServerLogin extends CommandMacro 
{
    private static final CommandRoute m_route = new CommandRoute( 0x10000000, 0x00000000, 14, "SRVR_CMD_SERVER_LOGIN" );
    private int m_nLoginID;
    private String m_UserName = null;
    private byte[] m_mangledPassword = null;
    private GUID m_ServerGuid;
    private GUID m_ClientID;

    // out parameters
    private int m_nUserID;
    private LoginInfo m_loginInfo = null;
    private int[] m_productCodes = null;


    public int getUserID()
    {
        return m_nUserID;
    }

    
    public LoginInfo getLoginInfo()
    {
        return m_loginInfo;
    }

    
    public int[] getProductCodes()
    {
        return m_productCodes;
    }

    
    protected void push( Command cmd ) throws java.io.IOException 
    {
        cmd.writeInt( "LoginID", m_nLoginID );
        cmd.pushStart( "UserCertificate" );
        // The name is lower-cased before it is sent, so a null user name fails here with a
        // NullPointerException.
        cmd.writeString( "LoginName", m_UserName.toLowerCase() );
        cmd.writePassword( "Password", m_mangledPassword );
        cmd.pushEnd( "UserCertificate" );
    }

    
    protected void pop( Command cmd ) throws java.io.IOException 
    {
        m_nUserID = cmd.readInt( "UserID" );
    
        // create LoginInfo
        m_loginInfo = new LoginInfo();
        m_loginInfo.read( "LoginInfo", cmd );
    
        // read enabled features, store them as successive int products
        byte[] enabledfeatures = cmd.readRaw( "EnabledFeatures" );
        // Each raw byte becomes one product code, and masking with 0xff keeps it unsigned, so a
        // byte of -1 is stored as 255; an empty feature block gives an empty array.
        m_productCodes = new int[enabledfeatures.length];
        for ( int i = 0; i < enabledfeatures.length; i++ )
            m_productCodes[i] = ((int)enabledfeatures[i]) & 0xff;
        
    }

    
    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    
    /**
     * Sends the LoginID and the user certificate (login name and password)
     * to the server and attempts to login user.
     */
    public CmdNewServerLogin( int nLoginID, String UserName, byte[] mangledPassword )
    {
        m_nLoginID = nLoginID;
        m_UserName = UserName;
        m_mangledPassword = mangledPassword;
    }
}

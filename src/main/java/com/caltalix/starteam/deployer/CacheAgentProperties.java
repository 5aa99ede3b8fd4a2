/*
 * Holds one snapshot of Cache Agent settings as public fields with matching getters and setters.
 * CacheAgentManager fills it in, and the values are read back when configuring a CheckoutManager.
 * A freshly constructed object is disabled and not auto-locating, with an empty address and a zero
 * port and thread count. This is what the manager returns after a disabled or failed read.
 */
package com.caltalix.starteam.deployer;

public class CacheAgentProperties
{
    private final static String EMPTY = "";
    
    public boolean m_enabled = false;
    public boolean m_find = false;
    public String m_address = EMPTY;
    public int m_port = 0;
    /**
     * Stays 0 when the agent is disabled, because the manager sets the thread count only on
     * enabled results, unlike the manager's own cached default of 1.
     */
    public int m_numThreads = 0;
    
    public CacheAgentProperties()
    {
        super();
    }
    /**
     * 
     * @param newEnabled boolean
     */
    public void setEnabled( boolean newEnabled )
    {
        m_enabled = newEnabled;
    }
    /**
     * 
     * @return boolean
     */
    public boolean isEnabled()
    {
        return m_enabled;
    }
    /**
     * 
     * @param newFind boolean
     */
    public void setFind( boolean newFind )
    {
        m_find = newFind;
    }
    /**
     * 
     * @return boolean
     */
    public boolean isFind()
    {
        return m_find;
    }
    /**
     * 
     * @param newAddress java.lang.String
     */
    public void setAddress( String newAddress )
    {
        m_address = newAddress;
    }
    /**
     * 
     * @return java.lang.String
     */
    public String getAddress()
    {
        return m_address;
    }
    /**
     * 
     * @param newPort int
     */
    public void setPort( int newPort )
    {
        m_port = newPort;
    }
    /**
     * 
     * @return int
     */
    public int getPort()
    {
        return m_port;
    }
    /**
     * 
     * @param newNumThreads int
     */
    public void setNumThreads( int newNumThreads )
    {
        m_numThreads = newNumThreads;
    }
    /**
     * 
     * @return int
     */
    public int getNumThreads()
    {
        return m_numThreads;
    }
}

package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

/**
 * Information about a StarTeam server
 *
 */
public class ServerInfo
{
	    /**
	     * Almost every method passes runtime failures from the wrapped object through Server.wrap.
	     */
	    protected com.starteam.ServerInfo m_wrap = null;
	    public com.starteam.ServerInfo unwrap() { return m_wrap; }
	    private ServerInfo(com.starteam.ServerInfo wrap) { m_wrap = wrap; }
	    public static ServerInfo wrap(com.starteam.ServerInfo from) { try { return (from == null) ? null : new ServerInfo(from); } catch (RuntimeException ex) { throw Server.wrap(ex); } }
	    /**
	     * A null array gives an empty array rather than null; null elements stay null because wrap
	     * maps null to null.
	     */
	    static ServerInfo [] wrap(com.starteam.ServerInfo [ ] from) {
	        if (from == null) {
	            return new ServerInfo [0];
	        }
	        ServerInfo [ ] to = new ServerInfo [ from.length ];
	        for (int i=0; i<from.length; i++) { to[i] = wrap(from[i]); }
	        return to;
	    }

	    /**
	     * Neither the array nor any element may be null; there is no null handling here.
	     */
	    static com.starteam.ServerInfo [ ] unwrap(ServerInfo [ ] from)
	    {
	        com.starteam.ServerInfo [ ] to = new com.starteam.ServerInfo[from.length];
	        for (int i=0; i<from.length; i++) { to[i] = from[i].unwrap(); }
	        return to;
	    }
	    public ServerInfo() { super(); m_wrap = new com.starteam.ServerInfo(); }
	    public ServerInfo(ServerInfo from)
	    {
	        try
	        {
				// A null source is passed on as null to the wrapped constructor.
				this.m_wrap = new com.starteam.ServerInfo(from == null ? null : from.unwrap());
	        }
	        catch (RuntimeException ex)
	        {
	            throw Server.wrap(ex);
	        }
	    }
	    public ServerInfo copy() { return new ServerInfo(this); }
	    public ServerInfo
	    (
	     String description,
	     int connectionType,
	     String hostname,
	     String endpoint,
	     boolean useCompression,
	     EncryptionAlgorithm encryptionAlgorithm
	     )
	    {
	        try
	        {
				 // The description is set first; the duplicate-entry failure is checked and this
				 // constructor declares nothing, so it is rethrown as SDKRuntimeException.
				 m_wrap = new com.starteam.ServerInfo();
				try {
					 m_wrap.setDescription(description);
				} catch (com.starteam.exceptions.DuplicateServerListEntryException e) {
					throw new SDKRuntimeException(e.getLocalizedMessage());
				}
				 m_wrap.setConnectionType(connectionType);
				 m_wrap.setHost(hostname);
				 // The endpoint must be a decimal port string, e.g. "49201" becomes 49201; null or
				 // non-numeric text throws NumberFormatException, which is then passed through
				 // Server.wrap.
				 m_wrap.setPort(new Integer(endpoint));
				 m_wrap.setCompression(useCompression);
				 // A null algorithm clears the encryption rather than failing.
				 m_wrap.setEncryption(encryptionAlgorithm == null ? null : encryptionAlgorithm.unwrap());
	        }
	        catch (RuntimeException ex)
	        {
	            throw Server.wrap(ex);
	        }
	    }

	    /**
	     * Gets the description
	     * @return the description
	     */
	    public String getDescription()
	    {
	        try { return unwrap().getDescription(); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    /**
	     * Sets the description
	     * @param value Name to be used for this ServerInfo.
	     * @throws com.caltalix.starteam.DuplicateServerListEntryException  if the description is not unique
	     * in the specified ServerList.
	     */
	    public void setDescription(String value) throws DuplicateServerListEntryException
	    {
	        try { unwrap().setDescription(value); }
			 catch ( com.starteam.exceptions.DuplicateServerListEntryException e)
			 	{ throw DuplicateServerListEntryException.wrap(e); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    /**
	     * Gets the owner
	     * @return the owner
	     */
	    public ServerList getOwner()
	    {
	        try { return ServerList.wrap(unwrap().getOwner()); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    /**
	     * Gets the name of the server
	     * @return the name of the server
	     */
	    public String getHost()
	    {
	        try { return unwrap().getHost(); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    /**
	     * Sets the name of the server
	     */
	    public void setHost(String value)
	    {
	        try { unwrap().setHost(value); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    /**
	     * Gets the port number
	     * @return the port number
	     */
	    public String getEndpoint()
	    {
	        // The port is returned as decimal text, e.g. 49201 becomes "49201".
	        try { return (new Integer(unwrap().getPort())).toString(); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    /**
	     * Sets the port number
	     */
	    public void setEndpoint(String value)
	    {
	        // Same parsing rule as the endpoint constructor argument: non-numeric text throws
	        // NumberFormatException.
	        try { unwrap().setPort(new Integer(value)); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    public void setPort(int value)
	    {
	        try { unwrap().setPort(value); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    public int getPort()
	    {
	        try { return unwrap().getPort(); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    public EncryptionAlgorithm getEncryption()
	    {
	        try { return EncryptionAlgorithm.wrap(unwrap().getEncryption()); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    public void setEncryption(EncryptionAlgorithm value)
	    {
	        try { unwrap().setEncryption(value==null ? null : value.unwrap()); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    public boolean isCompression()
	    {
	        try { return unwrap().isCompression(); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    public void setCompression(boolean value)
	    {
	        try { unwrap().setCompression(value); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    public int getConnectionType()
	    {
	        try { return unwrap().getConnectionType(); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    public void setConnectionType(int value)
	    {
	        try { unwrap().setConnectionType(value); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    public String getMPXProfileName()
	    {
	        try { return unwrap().getMPXProfileName(); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	    public void setMPXProfileName(String value)
	    {
	        try { unwrap().setMPXProfileName(value); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }

	    /**
	     * Sets the server address of the MPX cache agent.
	     *
	     * Set to blank to have the cache agent located automatically.
	     */
	    public void setMPXCacheAgentAddress( String value)
	    {
	        // The address is stored before auto-location is derived from it: empty text turns
	        // auto-location on, anything else turns it off. A null value throws only after it has
	        // been stored. Failures here are not passed through Server.wrap.
	        unwrap().setMPXCacheAgentAddress(value);
	        setAutoLocateCacheAgent(value.length() == 0);
	    }
	    /**
	     * Gets the server address of the MPX cache agent.
	     */
	    public String getMPXCacheAgentAddress() { return unwrap().getMPXCacheAgentAddress(); }

	    /**
	     * Sets the server port of the MPX cache agent.
	     */
	    public void setMPXCacheAgentPort( int value)
	    {
	        // Like the cache agent methods below, this does not pass failures through Server.wrap.
	        unwrap().setMPXCacheAgentPort(value);
	    }
	    /**
	     * Gets the server port of the Multiplex Provider cache agent.
	     */
	    public int getMPXCacheAgentPort() { return unwrap().getMPXCacheAgentPort(); }

	    /**
	     * Sets the server thread count for cache agent queries.
	     */
	    public void setMPXCacheAgentThreadCount( int value)
	    {
	        unwrap().setMPXCacheAgentThreadCount(value);
	    }
	    /**
	     * Gets the server thread count for Cache Agent queries.
	     * @return the count
	     */
	    public int getMPXCacheAgentThreadCount() { return unwrap().getMPXCacheAgentThreadCount(); }

	    public boolean getEnableCacheAgentForFileContent() { return unwrap().getEnableCacheAgentForFileContent(); }
	    public void setEnableCacheAgentForFileContent(boolean value) { unwrap().setEnableCacheAgentForFileContent(value); }
	    public boolean getEnableCacheAgentForObjectProperties() { return unwrap().getEnableCacheAgentForObjectProperties(); }
	    public void setEnableCacheAgentForObjectProperties(boolean value) { unwrap().setEnableCacheAgentForObjectProperties(value); }
	    public boolean getAutoLocateCacheAgent() { return unwrap().getAutoLocateCacheAgent(); }
	    public void setAutoLocateCacheAgent(boolean b_auto_locate) { unwrap().setAutoLocateCacheAgent(b_auto_locate); }

	    /** @deprecated
	     *  This has no effect; always returns true.
	     */
	    public boolean getAlwaysEnableCacheAgentForObjectProperties() { return true; }

	    /**
	     * @deprecated
	     * This method no longer has any effect.
	     */
	    public void setAlwaysEnableCacheAgentForObjectProperties(boolean value) {  }
	    /**
	     * Returns a string for use in presenting the ServerInfo
	     * in a human readable format.
	     * @return the description
	     */
	    public String toString()
	    {
	        // Same text as getDescription, so lists of ServerInfo display their descriptions.
	        try { return unwrap().getDescription(); }
	        catch (RuntimeException ex) {
	            throw Server.wrap( ex );
	        }
	    }
	   /**
	     * Returns a human-readable string describing this ServerInfo.
	     * @return a debug string.
	     */
	    public String toDebugString()
	    {
	        try { return unwrap().getDebugString(); }
	        catch (RuntimeException ex) {
	            throw Server.wrap(ex);
	        }
	    }
	   /**
	     * Compares this ServerInfo to the specified object. The result is true if the argument
	     * is also a ServerInfo object and wraps the same underlying object.
	     * @return true if the specified object is the same ServerInfo object, otherwise false
	     */
	    public boolean equals(Object obj)
	        throws RuntimeException
	    {
	        try
	        {
	            if (!(obj instanceof ServerInfo))
	            {
	                return false;
	            }
	            // Equality is identity of the wrapped object, so two wrappers of the same entry
	            // are equal. Use isEqualTo for value comparison.
	            return this.unwrap() == ((ServerInfo) obj).unwrap();
	        }
	        catch (RuntimeException ex)
	        {
	            throw Server.wrap(ex);
	        }
	    }
	    /**
	     * Compares the wrapped objects by their own equals. A null info throws, passed through
	     * Server.wrap.
	     */
	    public boolean isEqualTo(ServerInfo info) { try { return unwrap().equals(info.unwrap()); } catch (RuntimeException ex) { throw Server.wrap(ex); } }

	    /**
	     * Returns the hash code of the wrapped ServerInfo.
	     */
	    public int hashCode()
	        throws RuntimeException
	    {
	        try
	        {
	            // Consistent with equals, because identical wrapped objects always have the same
	            // hash code.
	            return unwrap().hashCode();
	        }
	        catch (RuntimeException ex)
	        {
	            throw Server.wrap(ex);
	        }
	    }
}

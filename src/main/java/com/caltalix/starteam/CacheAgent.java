package com.caltalix.starteam;

/**
* A class that monitors a remote StarTeam server running in a web server,
* caching file contents to improve performance during check-in/check-out
* activities. All calls are forwarded to the StarTeam SDK.
*/
public class CacheAgent
{
	/*
     * Support for wrapping.
     */
    protected com.starteam.CacheAgent m_wrap = null;
    /**
     * Every accessor calls through this delegate. Instances come only from wrap with a non-null
     * delegate, because the constructor is private, so unwrap never returns null.
     */
    public com.starteam.CacheAgent unwrap() { return m_wrap; }
    private CacheAgent(com.starteam.CacheAgent t) { m_wrap = t; }
    /**
     * A null delegate yields null rather than a wrapper, so SDK results can be passed straight
     * through. Runtime exceptions are rethrown as the result of Server.wrap.
     */
    public static CacheAgent wrap(com.starteam.CacheAgent t) 
		{ try { return t == null ? null : new CacheAgent(t); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Returns the port of this Cache Agent.
	 */
	public int getPort() 
		{ return unwrap().getPort(); }

	/**
	 * Returns the host name of this Cache Agent.
	 */
	public String getHostName() 
		{ return unwrap().getHostName(); }

	/**
	 * Returns the version of this Cache Agent.
	 */
	public String getVersion() 
		{ return unwrap().getVersion(); }

	/**
	 * Returns whether or not this Cache Agent caches file content.
	 */
	public boolean cachesFileContent() 
		{ return unwrap().cachesFileContent(); }

	/**
	 * Returns whether or not this Cache Agent caches object property content, 
	 * such as attachments or documents.
	 */
	public boolean cachesObjectPropertyContent() 
		{ return unwrap().cachesObjectPropertyContent(); }

	/**
	 * Returns whether or not this Cache Agent is the root Cache Agent.
	 */
	 public boolean isRoot() 
		 { return unwrap().isRoot(); }

	/**
	 * Returns whether or not this Cache Agent caches this type of artifact.
	 * Returns false for a null type.
	 */
	 public boolean cachesType( Type t )
		 { return t == null ? false : unwrap().cachesType( (com.starteam.Item.Type) t.unwrap() ); }

	/**
	 * Returns whether or not this Cache Agent caches artifacts under this
	 * project. Returns false for a null project.
	 */
	 public boolean cachesProject( Project p ) 
		{ return p == null ? false : unwrap().cachesProject( (com.starteam.Project) p.unwrap() ); }
}

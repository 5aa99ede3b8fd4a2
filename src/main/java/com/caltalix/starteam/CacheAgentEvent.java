package com.caltalix.starteam;

import java.util.EventObject;

/**
* The event object describing "hit" or "miss" activity in the
* cache agent network. All calls are forwarded to the StarTeam SDK.
*/
public class CacheAgentEvent extends EventObject
{
	private static final long serialVersionUID = -312611685696776418L;

	/*
     * Support for wrapping.
     */
    protected com.starteam.events.CacheAgentEvent m_wrap = null;
    public com.starteam.events.CacheAgentEvent unwrap() { return m_wrap; }
    /**
     * EventObject rejects a null source, so a non-null empty string is passed to its constructor.
     * getSource is overridden to report the delegate's source, so this value is never what callers
     * see.
     */
    protected CacheAgentEvent(com.starteam.events.CacheAgentEvent t) { super( "" ); m_wrap = t; }
    /**
     * A null delegate yields null rather than a wrapper. Runtime exceptions are rethrown as the
     * result of Server.wrap.
     */
    public static CacheAgentEvent wrap(com.starteam.events.CacheAgentEvent t) 
		{ try { return t == null ? null : new CacheAgentEvent(t); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Indicates whether or not object property content caching happened.
	 */
	public boolean getIsObjectPropertyContent() 
		{ return unwrap().getIsObjectPropertyContent(); }

	/**
	 * Indicates whether or not file content caching happened.
	 */
	public boolean getIsFileContent() 
		{ return unwrap().getIsFileContent(); }

	/**
	 * Returns the ID of the artifact whose content was cached during this event.
	 */
	public int getItemID() 
		{ return unwrap().getItemID(); }

	/**
	 * Returns the type of the artifact whose content was cached during this event.
	 */
	public Type getType() 
		{ return Type.wrap( unwrap().getType() ); }

	/**
	 * Returns the number of bytes received.
	 */
	public long getBytesReceived() 
		{ return unwrap().getBytesReceived(); }

	/**
	 * Returns the execution time of this call.
	 */
	 public int getExecutionTime() 
		 { return unwrap().getExecutionTime(); }

	/**
	 * Returns the properties that the Cache Agent does not cache.
	 */
	 public Property[] getMissingProperties() 
		 { return Property.wrap( (com.starteam.Property[]) unwrap().getMissingProperties().toArray( new com.starteam.Property[ 0 ] ) ); }

	/**
	 * Returns an optional string helpful in debugging this call.
	 */
	public String getDebugString() 
		{ return unwrap().getDebugString(); }

	/**
	 * Returns the source of this event.
	 */
	public Object getSource() 
		{ try { return unwrap().getSource(); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Returns a string representation of this event.
	 */
	 public String toString() 
		 { return unwrap().toString(); }

	public boolean equals(Object that )
		{ 
		try { 
			// A null or foreign argument fails the instanceof test and gives false. Otherwise the
			// delegates are compared, and hashCode also delegates, so equal wrappers always hash
			// alike.
			return !(that instanceof CacheAgentEvent) ? false :
			unwrap().equals( ((CacheAgentEvent)that).unwrap() ); } 
		catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	public int hashCode()
		{ try { return unwrap().hashCode(); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}
}

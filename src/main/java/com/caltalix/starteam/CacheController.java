package com.caltalix.starteam;

/**
* A class allowing clients to interact with the multiple caches
* maintained by the StarTeam server. All calls are forwarded to the
* StarTeam SDK.
*/
public class CacheController
{
	/**
	 * Only static methods are offered, and the private constructor prevents instances. Both calls
	 * act on the SDK's server-wide cache setting.
	 */
	private CacheController() {}

	/**
	 * Returns the maximum number of caches for this StarTeam server.
	 */
	 public static int getMaxCaches() 
		 { try { return com.starteam.Server.CacheController.getMaxCaches(); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}

	/**
	 * Sets the maximum number of caches for this StarTeam server.
	 */
	 public static void setMaxCaches( int max )
		 { try { com.starteam.Server.CacheController.setMaxCaches( max ); } catch (RuntimeException $ex) { throw Server.wrap($ex); }}
}

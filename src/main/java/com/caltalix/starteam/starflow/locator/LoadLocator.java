/*
 * Creates a Locator for the given server; Bootstrap reaches this class only through reflection.
 */
package com.caltalix.starteam.starflow.locator;

import com.caltalix.starteam.Server;

public class LoadLocator {
	
	public static Object load(Server server) {
		return new Locator(server);
	}
}

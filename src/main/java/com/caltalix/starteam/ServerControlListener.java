/*
 * Callbacks that receive a ServerControlEvent when a server starts or stops.
 */
package com.caltalix.starteam;

import java.util.EventListener;

public interface ServerControlListener extends EventListener {

	public void serverStopped(ServerControlEvent event);

	public void serverStarted(ServerControlEvent event);

}

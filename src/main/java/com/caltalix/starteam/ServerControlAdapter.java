/*
 * Empty ServerControlListener, so subclasses override only the callback they need.
 */
package com.caltalix.starteam;

public abstract class ServerControlAdapter implements ServerControlListener {

   public void serverStopped(ServerControlEvent event) {}

   public void serverStarted(ServerControlEvent event) {}

}

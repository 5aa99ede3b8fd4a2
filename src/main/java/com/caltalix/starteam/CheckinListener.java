/*
 * Receives checkin notifications as wrapped CheckinEvent objects; CheckinManager registers
 * implementations through an adapter.
 */
package com.caltalix.starteam;

import java.util.EventListener;

public interface CheckinListener extends EventListener
	{
	public void onStartFile(CheckinEvent event);
	public void onNotifyProgress(CheckinEvent event);
	}

package com.caltalix.starteam;

import java.util.EventListener;

/**
 * Listeners interested in the progress of a check-out implement this interface.
 *
 * @see CheckoutEvent
 */
public interface CheckoutListener extends EventListener
{
	public void onStartFile(CheckoutEvent event);
	public void onNotifyProgress(CheckoutEvent event);
}

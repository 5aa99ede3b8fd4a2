package com.caltalix.starteam;

import com.starteam.PurgeController;

/**
 * This class can be used to start a manual purge and stop any running purge.
 *
 */
public final class PurgeControl
{
	public PurgeController unwrap() { return m_wrap; } 
	private PurgeController m_wrap=null;
	/**
	 * Every method forwards to this delegate and wraps the returned status in a new PurgeStatus.
	 */
	PurgeControl(final PurgeController m_wrap)
	{
		this.m_wrap = m_wrap;
	}
	/**
	 * Get the current status of the purge operation.
	 * @return A PurgeStatus object that indicates the current status of the purge operation.
	 */
	public PurgeStatus getPurgeStatus()
	{
		return PurgeStatus.wrap(unwrap().getPurgeStatus());
	}
	/**
	 * Start a purge of the server.
	 * @return A PurgeStatus object that indicates the current status of the purge operation.
	 */
	public PurgeStatus start()
	{
		// The returned status is the one reported right after the request is made.
		return PurgeStatus.wrap(unwrap().start());
	}
	/**
	 * Stop a currently running purge.
	 * @return A PurgeStatus object that indicates the current status of the purge operation.
	 */
	public PurgeStatus stop()
	{
		return PurgeStatus.wrap(unwrap().stop());
	}
}

package com.caltalix.starteam;

import com.starteam.PurgeController;

/**
 * A PurgeStatus object represents a status of a database purge operation on a StarTeam server.
 * The status is returned by a {@link PurgeControl} object when the purge operation is started,
 * stopped or the current status is requested.
 *
 */
public final class PurgeStatus
{
	public PurgeController.Status unwrap() { return m_wrap; } 
	private PurgeController.Status m_wrap=null;
	private PurgeStatus(final PurgeController.Status m_wrap)
	{
		this.m_wrap = m_wrap;
	}
	public static PurgeStatus wrap(final PurgeController.Status delegate)
	{
		// Each call builds a new wrapper and equals is not overridden, so compare statuses by
		// getStatus() rather than against the constants.
		try
		{
			return delegate == null ? null : new PurgeStatus(delegate);
		}
		catch (RuntimeException ex)
		{
			// A RuntimeException is rethrown through Server.wrap instead of escaping unchanged.
			throw Server.wrap(ex);
		}
	}
	/**
	 * Gets the integer value of this status.
	 * @return The integer value of this status.
	 */
	public int getStatus()
	{
		return unwrap().getValue();
	}
	/**
	 * Gets the name of this status.
	 * @return The name of this status.
	 */
	public String getName()
	{
		return unwrap().getName();
	}
	/**
	 * A {@link PurgeStatus} indicating that the purge operation is ready and no purge
	 * is in progress.
	 */
	public final static PurgeStatus READY = wrap(PurgeController.Status.READY);
	/**
	 * A {@link PurgeStatus} indicating that the purge operation is currently in progress.
	 */
	public final static PurgeStatus IN_PROGRESS = wrap(PurgeController.Status.IN_PROGRESS);

	/**
	 * A {@link PurgeStatus} indicating that the purge operation has completed.
	 */
	public final static PurgeStatus COMPLETED = wrap(PurgeController.Status.COMPLETED);
	/**
	 * A {@link PurgeStatus} indicating that the purge operation is stopping.
	 */
	public final static PurgeStatus STOPPING = wrap(PurgeController.Status.STOPPING);
	/**
	 * A {@link PurgeStatus} indicating that the purge operation failed to complete successfully.
	 */
	public final static PurgeStatus FAILED = wrap(PurgeController.Status.FAILED);
	/**
	 * Gets an array containing all possible purge operation status values.
	 * @return Gets a list of the possible PurgeStatus values.
	 */
	public final static PurgeStatus [] getAll()
	{
		// A fresh array is returned on each call, so callers may modify it without affecting other
		// callers.
		return new PurgeStatus[] { READY, IN_PROGRESS, COMPLETED, STOPPING, FAILED, };
	}
	public String toString()
	{
		return unwrap().toString();
	}
}

package com.caltalix.starteam.deployer.standard;

/**
 * Implemented by objects that support a manually triggered refresh.
 */
public interface ManuallyRefreshable {
	/**
	 * Requests a refresh.
	 *
	 * @param msecDelay delay in milliseconds.
	 */
	void triggerRefresh(long msecDelay);
}

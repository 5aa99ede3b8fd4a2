package com.caltalix.starteam.deployer.client;

/**
 * A checked exception signalling that the deployment framework is not set up as it needs to be:
 * a factory, class or resource it is configured to use cannot be found or used.
 */
public class MisconfigurationException extends Exception
{
	public MisconfigurationException(Exception cause)
	{
		super(cause);
	}

	public MisconfigurationException(NoClassDefFoundError cause)
	{
		super(cause);
	}

	public MisconfigurationException(String message)
	{
		super(message);
	}
}

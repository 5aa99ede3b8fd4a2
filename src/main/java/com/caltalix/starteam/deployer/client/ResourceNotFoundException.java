/*
 * Checked exception that carries only a message and adds no state of its own.
 */
package com.caltalix.starteam.deployer.client;

public class ResourceNotFoundException extends Exception
{
	public ResourceNotFoundException(String message)
	{
		super(message);
	}
}

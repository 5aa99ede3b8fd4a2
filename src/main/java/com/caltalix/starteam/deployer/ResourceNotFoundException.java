package com.caltalix.starteam.deployer;

/**
 * Throw this exception when a requested resource cannot be found/obtained by
 * a {@link ResourceLocator} instance.
 */
public class ResourceNotFoundException extends com.caltalix.starteam.deployer.client.ResourceNotFoundException {

    /**
     * Code that catches the client ResourceNotFoundException base type also catches this one.
     */
    public ResourceNotFoundException(String s) {
        super(s);
    }
}

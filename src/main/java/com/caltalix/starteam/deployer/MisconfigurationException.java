/*
 * Deployer-package MisconfigurationException whose three constructors pass an Exception, a
 * NoClassDefFoundError or a message unchanged to the client-package superclass.
 */
package com.caltalix.starteam.deployer;

/**
 * <p>Subclass of <code>com.caltalix.starteam.deployer.client.MisconfigurationException</code>.</p>
 */
public class MisconfigurationException
    extends com.caltalix.starteam.deployer.client.MisconfigurationException {

    public MisconfigurationException(Exception e) {
        super(e);
    }
    
    /**
     * A separate overload is needed because NoClassDefFoundError is an Error, not an Exception, so
     * the Exception constructor cannot accept it.
     */
    public MisconfigurationException(NoClassDefFoundError e) {
        super(e);
    }

    public MisconfigurationException(String s) {
        super(s);
    }
}

package com.caltalix.starteam.starflow.locator;

import com.caltalix.starteam.Server;
import com.caltalix.starteam.deployer.standard.CaltalixLocator;

/** Resource locator for the "StarFlow Extensions" project.  Use the Locator itself to
 * get resources on your own.
 */
public class LocatorKernel extends CaltalixLocator
{
    public LocatorKernel(Server server)
    {
        // Every LocatorKernel searches the "StarFlow Extensions" project, and the other
        // constructor arguments are fixed.
        super(server, "StarFlow Extensions", null, "Projects");
    }
}

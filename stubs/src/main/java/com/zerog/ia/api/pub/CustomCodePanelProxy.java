// Stand-in for the installer runtime's proxy given to a custom panel (the runtime is a host
// program that no registry serves). It writes into the runtime's table of installer variables and
// hands out the runtime's window access.
package com.zerog.ia.api.pub;

import java.util.Map;

public class CustomCodePanelProxy {

    private Map variables;
    private GUIAccess gui;

    /**
     * @param variables the runtime's installer variables, shared by all its proxies
     * @param gui the runtime's window
     */
    public CustomCodePanelProxy(Map variables, GUIAccess gui) {
        this.variables = variables;
        this.gui = gui;
    }

    /**
     * Returns the runtime service of the given type, or null if the runtime has none.
     */
    public Object getService(Class service) {
        if (service == GUIAccess.class) {
            return gui;
        }
        return null;
    }

    public void setVariable(String name, Object value) {
        variables.put(name, value);
    }
}

// Stand-in for the installer runtime's access to its own window (the runtime is a host program
// that no registry serves). The runtime that shows the panels implements it.
package com.zerog.ia.api.pub;

public interface GUIAccess {

    void setExitButtonEnabled(boolean enabled);
}

// Stand-in for the installer runtime's custom panel base class (the runtime is a host program
// that no registry serves). A plain Swing panel the runtime shows; only the members the custom
// panels implement.
package com.zerog.ia.api.pub;

import javax.swing.JPanel;

public abstract class CustomCodePanel extends JPanel {

    /**
     * Called by the runtime before the panel is shown; returns whether it can be shown.
     */
    public abstract boolean setupUI(CustomCodePanelProxy cpp);

    /**
     * Called by the runtime once the panel is on screen.
     */
    public abstract void panelIsDisplayed();

    /**
     * Asked by the runtime when the user presses Next; false keeps the panel.
     */
    public abstract boolean okToContinue();

    /**
     * The title the runtime shows above the panel.
     */
    public abstract String getTitle();
}

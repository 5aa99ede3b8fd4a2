package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.gui.ViewConfigurationPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Panel whose only child is one ViewConfigurationPanel filling the center. All accessors delegate
 * to it.
 */
public class ViewConfigurationComponent extends JPanel
{
    private ViewConfigurationPanel configPanel = null;

    public ViewConfigurationComponent()
    {
        // Created once in the constructor, so the accessors never see a null panel.
        configPanel = new ViewConfigurationPanel();
        setLayout(new BorderLayout());
        add(configPanel, BorderLayout.CENTER);
    }

    /**
     * Returns the current configuration for the view.
     */
    public ViewConfiguration getViewConfiguration()
    {
        return configPanel.getConfiguration();
    }

    /**
     * Sets the view configuration for this component.
     */
    public void setViewConfiguration(ViewConfiguration config)
    {
        configPanel.setConfiguration(config);
    }

    /**
     * Returns the view used by the configuration.
     */
    public View getView()
    {
        return configPanel.getView();
    }

    /**
     * Sets the view that will be used by this component.
     */
    public void setView(View view)
    {
        configPanel.setView(view);
    }
}

/*
 * Supplies a tab name, a Swing panel and plain report text.
 */
package com.caltalix.util.errorhandling;

import javax.swing.JPanel;

public interface AmbientInfo
{
    public String getName();
    public JPanel getPanel();
    public String getText();
}

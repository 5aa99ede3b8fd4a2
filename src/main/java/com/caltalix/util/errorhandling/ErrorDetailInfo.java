/*
 * Per-error tab: setError fills the panel; createText renders any bundle.
 */
package com.caltalix.util.errorhandling;

import javax.swing.JPanel;

public interface ErrorDetailInfo
{
    public String getName();
    public void setError(ErrorBundle error);
    public JPanel getPanel();
    public String createText(ErrorBundle error);
}

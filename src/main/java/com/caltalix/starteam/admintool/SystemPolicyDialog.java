/*
 * Shows a SystemPolicyComponent in a fixed 380 by 340, non-resizable OK/Cancel dialog owned by
 * either a frame or a dialog.
 */
package com.caltalix.starteam.admintool;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

public class SystemPolicyDialog extends OKCancelDialog
{
  private SystemPolicyComponent m_policy;

  public SystemPolicyDialog(Frame parent, String title, SystemPolicyComponent
    policy, boolean modal)
  {

    super(parent, title, policy, modal);
    m_policy = policy;
    setSize(new Dimension(380, 340));
    setResizable(false);
  }

  public SystemPolicyDialog(Dialog parent, String title, SystemPolicyComponent
    policy, boolean modal)
  {

    super(parent, title, policy, modal);
    m_policy = policy;
    setSize(new Dimension(380, 340));
    setResizable(false);
  }
  
  /**
   * Returns the component's validFieldValues result; when it passes, the numeric settings have
   * been written to the policy.
   */
  public boolean validateOKHook()
  {
    return m_policy.validFieldValues();
  }
}

/*
 * Puts a LinkPanel, set to the given folder with a null second argument, in the center of a
 * BorderLayout so it fills this panel.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Folder;
import com.caltalix.starteam.gui.LinkPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class FolderPanel extends JPanel {

  public FolderPanel(Folder folder, DisposingDialog parent) {
    setLayout(new BorderLayout());
    LinkPanel panel = new LinkPanel(parent);
    panel.setFolder(folder, null);
    add(panel, BorderLayout.CENTER);
  }
}

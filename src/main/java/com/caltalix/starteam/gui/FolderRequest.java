/*
 * Bundles a folder with label text, a description and recursive and visible flags, all set once by
 * the constructor and only read back through getters afterwards.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Folder;

public class FolderRequest
{
  private Folder  folder = null;
  private String  label = null;
  private String  description = null;
  /**
   * The true defaults never show, since the only constructor overwrites both flags.
   */
  private boolean recursive = true;
  private boolean visible = true;

  public FolderRequest(Folder folder, String label, String description,
                       boolean recursive, boolean visible)
  {
    this.folder      = folder;
    this.label       = label;
    this.description = description;
    this.recursive   = recursive;
    this.visible     = visible;
  }

  public Folder getFolder()
  {
    return folder;
  }
  public String getLabel() 
  {
    return this.label;
  }
  public String getDescription() 
  {
    return this.description;
  }
  public boolean isRecursive() 
  {
    return this.recursive;
  }
  public boolean isVisible() 
  {
    return this.visible;
  }
}

package com.caltalix.starteam.gui.visdiff;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * A window comparing two text files.
 */
public interface DiffWindow
{
   public void setLeftFile(File left, String leftEncoding) throws UnsupportedEncodingException;

   public void setRightFile(File right, String rightEncoding) throws UnsupportedEncodingException;

   public void setLeftLabel(String leftLabel);

   public void setRightLabel(String rightLabel);

   /**
    * Compares the two files and keeps the result on display.
    */
   public void saveResult() throws IOException, UnsupportedEncodingException, SecurityException;

   public boolean hasChanges();

   public int getChangeCount();

   public void goToLine(int line);
}

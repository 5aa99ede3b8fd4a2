/*
 * Top-level window for the visual diff. It installs a DiffController as its content pane and menu
 * bar and forwards every DiffWindow call to that controller unchanged. The controller's close
 * handler hides and disposes the frame, closing the window disposes it, and each activation calls
 * the controller's onActivated.
 */
package com.caltalix.starteam.gui.visdiff;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class DiffFrame extends JFrame implements DiffWindow
{

   private static final String ICON_RESOURCE = "VisDiffIcon.gif";

   public DiffFrame()
   {
      setTitle(Res.getString(ResIDs.ApplicationName)); //$NON-NLS-1$

      // The icon is looked up next to this class; when the resource is missing the frame keeps the
      // default icon.
      URL iconResource = getClass().getResource(ICON_RESOURCE);
      if (iconResource != null)
      {
         setIconImage(new ImageIcon(iconResource).getImage());
      }

      diffController = new DiffController();
      setContentPane(diffController);
      setJMenuBar(diffController.getMenuBar());

      // Lets the controller close the frame itself, hiding it before releasing its native
      // resources.
      diffController.setCloseHandler(new Runnable()
      {

         public void run()
         {
            setVisible(false);
            dispose();
         }
      });

      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            dispose();
         }

         // Calls the controller each time this window becomes the active window.
         public void windowActivated(WindowEvent e)
         {
            diffController.onActivated();
         }
      });

   }

   /*
    * =============================================================================
    * Implementation of the interface DiffWindow.
    * =============================================================================
    */

   public void setLeftFile(File left, String leftEncoding) throws UnsupportedEncodingException
   {
      diffController.setLeftFile(left, leftEncoding);
   }

   public void setRightFile(File right, String rightEncoding) throws UnsupportedEncodingException
   {
      diffController.setRightFile(right, rightEncoding);
   }

   public void setLeftLabel(String leftLabel)
   {
      diffController.setLeftLabel(leftLabel);
   }

   public void setRightLabel(String rightLabel)
   {
      diffController.setRightLabel(rightLabel);
   }

   public void saveResult() throws IOException, UnsupportedEncodingException, SecurityException
   {
      diffController.saveResult();
   }

   public boolean hasChanges()
   {
      return diffController.hasChanges();
   }

   public int getChangeCount()
   {
      return diffController.getChangeCount();
   }

   public void goToLine(int line)
   {
      diffController.goToLine(line);
   }

   /**
    * Created in the constructor and the target of every delegating method below.
    */
   DiffController diffController;
}

package com.caltalix.starteam.gui;

import com.caltalix.starteam.Server;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.StFileChooser;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;

/**
 * The stats file writer.
 */
class StatsFileWriter implements Runnable
{
   /**
    * Initialize the stats file writer.
    *
    * @param task  the owning task
    * @param server  the selected server
    */
   StatsFileWriter(SaveStatsTask task, Server server)
   {
      task_ = task;
      server_ = server;
   }
   
   /**
    * Let the user choose a file and write the server's command statistics to it.
    */
   public void run()
   {
      try
      {
         JFileChooser sfc = new StFileChooser();
         // Preselects stats.log in the chooser's current directory.
         sfc.setSelectedFile(new File(sfc.getCurrentDirectory(), STATS_LOG_FILE_NAME));
         if(JFileChooser.APPROVE_OPTION == sfc.showOpenDialog(task_.listener_.dialog))
         {
            // Only an approved choice writes. The server streams its command statistics into the
            // chosen file, replacing its contents, and any exception is shown against the owning
            // dialog.
            FileOutputStream fos = new FileOutputStream(sfc.getSelectedFile());
            try
            {
               server_.getAdministration().getServerCommandStats(fos);
            }
            finally
            {
               fos.close();
            }
         }
      }
      catch(Exception e)
      {
         ErrorHandler.showError(task_.listener_.dialog, e);
      }
   }
   
   private final Server server_;
   private final SaveStatsTask task_;
   private static final String STATS_LOG_FILE_NAME = "stats.log";
}

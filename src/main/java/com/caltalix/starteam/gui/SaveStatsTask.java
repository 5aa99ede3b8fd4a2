package com.caltalix.starteam.gui;

import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.gui.utility.ServerSessions;

import javax.swing.SwingUtilities;

/**
 * The task to run when the save statistics button is pressed.
 */
class SaveStatsTask implements Runnable
{
   /**
    * Initialize the SaveStatsTask.
    *
    * @param sli  the listener that created the task
    * @param selected  the currently selected server
    */
   SaveStatsTask(SaveStatsListener sli, ServerInfo selected)
   {
      listener_ = sli;
      selected_ = selected;
   }

   /**
    * Run the task.
    */
   public void run()
   {
      // Same rule as the dialog's actions: reuse the entry's cached session or log on without
      // forcing. Without a session no file chooser appears.
      Server server = (Server)listener_.dialog.serverConnections.get(selected_);
      if(server == null)
         server = ServerSessions.logOn(listener_.dialog, selected_, false);

      if(server != null)
      {
         listener_.dialog.serverConnections.put(selected_, server);
         ServerSessions.setData(server, listener_.dialog);
         // Posted with invokeLater so the chooser and the write run on the event dispatch thread.
         SwingUtilities.invokeLater(new StatsFileWriter(this, server));
      }
   }
   
   final SaveStatsListener listener_;
   private final ServerInfo selected_;
}

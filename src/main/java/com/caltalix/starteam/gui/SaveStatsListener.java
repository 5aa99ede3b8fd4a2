package com.caltalix.starteam.gui;

import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.admintool.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

/**
 * The action listener for the Save Statistics button.
 */
class SaveStatsListener
   implements ActionListener
{
   /**
    * Initialize the SaveStatsListener.
    *
    * @param _dialog  the owning dialog
    * @param _list    the list of servers in the dialog
    */
   SaveStatsListener(ServerAdminDialog _dialog, JList _list)
   {
      dialog = _dialog;
      list_ = _list;
   }
   
   /**
    * Handle the save statistics button.
    * @param e the action event
    */
   public void actionPerformed(ActionEvent e)
   {
      try
      {
         final ServerInfo selected = (ServerInfo)list_.getSelectedValue();
         if(selected != null)
         {
            // The work runs as a SaveStatsTask under the dialog's glass pane. A missing selection
            // gets the dialog's shared error message instead.
            SaveStatsTask r = new SaveStatsTask(this, selected);
            GuiUtils.runWithGlassPane(dialog, r);
         }
         else
         {
            dialog.showNoServerSelectedError();
         }
      }
      catch(Throwable thr)
      {
         ErrorHandler.showError(dialog, thr);
      }
   }
   
   /**
    * Package-visible so SaveStatsTask and StatsFileWriter reach the owning dialog through it.
    */
   final ServerAdminDialog dialog;
   private final JList list_;
}

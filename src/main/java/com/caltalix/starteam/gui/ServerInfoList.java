package com.caltalix.starteam.gui;

import com.caltalix.starteam.ServerInfo;
import com.caltalix.starteam.gui.utility.ServerSessions;

import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * A list of ServerInfo objects that provides a tooltip for each entry.
 */
class ServerInfoList extends JList
{
   ServerInfoList(ServerAdminDialog dialog, Object[] listContents)
   {
      super(listContents);
      dialog_ = dialog;
   }
   
   /**
    * Provide a tooltip for the ServerInfo object under the mouse.
    *
    * @param _event The current mouse event
    *
    * @return the tooltip, or null if there is no server under the mouse
    */
   public String getToolTipText(MouseEvent _event)
   {
      String tooltip = null;
      // locationToIndex returns -1 on an empty list and the nearest row when the pointer is below
      // the last one, so a tooltip shows for that row. The range check guards the -1.
      int idx = locationToIndex(_event.getPoint());
      if(idx >= 0 && idx < getModel().getSize())
      {
         Object item = getModel().getElementAt(idx);
         if(item instanceof ServerInfo)
         {
            tooltip = ServerSessions.getTooltip((ServerInfo)item);
         }
      }
      return tooltip;
   }

   private final ServerAdminDialog   dialog_;
}

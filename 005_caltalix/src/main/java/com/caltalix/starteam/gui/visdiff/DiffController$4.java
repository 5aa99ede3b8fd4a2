package com.caltalix.starteam.gui.visdiff;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DiffController$4 extends AbstractAction
{

   DiffController$4(DiffController controller)
   {
      this.controller = controller;
   }

   /**
    * Any Throwable from the "fire" action is passed to showError instead of propagating.
    */
   public void actionPerformed(ActionEvent event)
   {
      try
      {
         controller.runAction("fire", event);
      }
      catch (Throwable e)
      {
         controller.showError(e);
      }
   }

   private final DiffController controller;
}

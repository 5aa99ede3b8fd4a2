package com.caltalix.starteam.gui.visdiff;

import java.awt.Insets;

import javax.swing.JToggleButton;

class DiffController$5 extends JToggleButton
{

   DiffController$5(DiffController controller)
   {
      this.controller = controller;
   }

   /**
    * A fixed 3-pixel inset on every side, whatever border is set.
    */
   public Insets getInsets()
   {
      return new Insets(3, 3, 3, 3);
   }

   private final DiffController controller;
}

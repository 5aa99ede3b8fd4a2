package com.caltalix.starteam.gui.visdiff;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Caret;

/**
 * Tells the panel only when the caret changes between having no selection (dot equals mark) and
 * having one.
 */
class DiffPanel$1 implements ChangeListener
{
   DiffPanel$1(DiffPanel panel)
   {
      this.panel = panel;
      this.wasSelected = false;
   }

   public void stateChanged(ChangeEvent e)
   {
      Caret caret = (Caret) e.getSource();
      boolean isSelected = caret.getDot() != caret.getMark();
      if (isSelected != wasSelected)
      {
         wasSelected = isSelected;
         panel.setSelectionPresent(isSelected);
      }
   }

   private boolean wasSelected;
   private final DiffPanel panel;
}

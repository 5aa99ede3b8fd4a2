/*
 * Modal yes/no confirmation dialog for a run over several items: each button stores its result
 * code and hides the dialog, and the caller then reads getResult. When built for a single item,
 * the Yes to all and No to all buttons are left out. init builds the button row, and setContent
 * adds the question component in the centre, then packs and re-centres the dialog on the owner.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.gui.utility.ActionInfo;
import com.caltalix.starteam.gui.utility.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class MultiConfirmDialog extends ModalDialog {
   public static final int YES_RESULT = 1;
   public static final int YES_TO_ALL_RESULT = 2;
   public static final int NO_RESULT = 3;
   public static final int NO_TO_ALL_RESULT = 4;
   public static final int CANCEL_RESULT = 5;
   /**
    * Starts as CANCEL_RESULT, so getResult reports cancel until a button sets another code.
    */
   int result = 5;
   private JButton defaultButton;
   private boolean dismissed = false;
   /**
    * Kept so the dialog can be centred on the owner again after setContent changes its size.
    */
   private Window owner;
   /**
    * False for a single item, which hides the two to-all buttons.
    */
   private boolean showAllButtons = true;

   public MultiConfirmDialog(DisposingDialog owner, String title, boolean singleItem) {
      super(owner, title, true);
      this.owner = owner;
      this.showAllButtons = !singleItem;
      this.init();
   }

   public MultiConfirmDialog(Frame owner, String title, boolean singleItem) {
      super(owner, title, true);
      this.owner = owner;
      this.showAllButtons = !singleItem;
      this.init();
   }

   /**
    * Called once by each constructor; the button panel must be in place before setContent packs
    * the dialog.
    */
   public void init() {
      // Closing the window counts as cancel.
      this.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent event) {
            MultiConfirmDialog.this.result = 5;
            MultiConfirmDialog.this.setVisible(false);
         }
      });
      this.getContentPane().setLayout(new BorderLayout());
      JPanel buttonPanel = this.createButtonPanel();
      this.getContentPane().add(buttonPanel, "South");
      this.setLocationRelativeTo(this.owner);
   }

   /**
    * The bottom inset is zero because the button panel already has its own padding. Packing here
    * sizes the dialog to the content, so this belongs before the dialog is shown.
    */
   public void setContent(JComponent content) {
      content.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
      this.getContentPane().add(content, "Center");
      this.pack();
      this.setLocationRelativeTo(this.owner);
   }

   private JPanel createButtonPanel() {
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      // Codes 1 to 5 match YES_RESULT through CANCEL_RESULT.
      JButton yesButton = this.createButton(Res.getActionInfo(ResIDs.MULTI_CONFIRM_DIALOG_YES_BUTTON_ACTION), 1);
      JButton yesToAllButton = this.createButton(Res.getActionInfo(ResIDs.MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION), 2);
      JButton noButton = this.createButton(Res.getActionInfo(ResIDs.MULTI_CONFIRM_DIALOG_NO_BUTTON_ACTION), 3);
      JButton noToAllButton = this.createButton(Res.getActionInfo(ResIDs.MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION), 4);
      JButton cancelButton = this.createButton(Res.getActionInfo(ResIDs.MULTI_CONFIRM_DIALOG_CANCEL_BUTTON_ACTION), 5);
      // Every button copies the Yes to all button's sizes, so all shown buttons are the same size
      // even when the to-all buttons are hidden.
      this.matchButtonSize(yesButton, yesToAllButton);
      this.matchButtonSize(noButton, yesToAllButton);
      this.matchButtonSize(noToAllButton, yesToAllButton);
      this.matchButtonSize(cancelButton, yesToAllButton);
      Container box = Box.createHorizontalBox();
      // Glue on both ends keeps the row centred; the struts give 6-pixel gaps between buttons.
      box.add(Box.createHorizontalGlue());
      box.add(yesButton);
      if(this.showAllButtons) {
         box.add(Box.createHorizontalStrut(6));
         box.add(yesToAllButton);
      }

      box.add(Box.createHorizontalStrut(6));
      box.add(noButton);
      if(this.showAllButtons) {
         box.add(Box.createHorizontalStrut(6));
         box.add(noToAllButton);
      }

      box.add(Box.createHorizontalStrut(6));
      box.add(cancelButton);
      box.add(Box.createHorizontalGlue());
      panel.add(box, "Center");
      return panel;
   }

   private void matchButtonSize(JButton button, JButton reference) {
      button.setPreferredSize(reference.getPreferredSize());
      button.setMinimumSize(reference.getMinimumSize());
      button.setMaximumSize(reference.getMaximumSize());
   }

   public int getResult() {
      return this.result;
   }

   /**
    * value is final so the listener can capture it; a click stores it as the result and hides the
    * dialog.
    */
   private JButton createButton(ActionInfo info, final int value) {
      JButton button = ComponentFactory.createButton(info, (Action)null);
      button.setFocusPainted(false);
      button.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            MultiConfirmDialog.this.result = value;
            MultiConfirmDialog.this.setVisible(false);
         }
      });
      return button;
   }
}

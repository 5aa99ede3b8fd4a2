/*
 * Lets the user pick a character encoding from the list that FrameActions.getEncodings supplies,
 * with the JVM's default encoding (the file.encoding property) shown beneath it. showDialog wraps
 * the component in a modal dialog with OK and Cancel buttons; OK stores the list's selected value,
 * Cancel stores null, and both only hide the dialog. setInitialEncoding both preselects a list
 * entry and sets the value getSelectedEncoding reports when neither button is pressed.
 */
package com.caltalix.starteam.gui.visdiff;

import com.caltalix.starteam.gui.dialogs.DisposingDialog;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.FrameActions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

class EncodingChooser extends JComponent
{

   /**
    * Field initializers have already run here, so the label texts and the default initialEncoding
    * are in place when the labels are built and the matching entry is selected.
    */
   public EncodingChooser()
   {
      super();

      encodings = FrameActions.getEncodings();

      setLayout(new BorderLayout());
      setBorder(new EmptyBorder(10, 10, 10, 10));

      encodingList = new JList(encodings);
      encodingList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      selectionModel = encodingList.getSelectionModel();
      scrollPane = new JScrollPane(encodingList);

      encodingLabel = new JLabel(getEncodingLabelText());
      add(encodingLabel, BorderLayout.NORTH);
      add(scrollPane, BorderLayout.CENTER);

      defaultEncodingLabel = new JLabel(formatDefaultEncoding(getFormatText()));

      add(defaultEncodingLabel, BorderLayout.SOUTH);

      selectCurrentEncoding();
   }

   /**
    * Setting selectedEncoding as well means that closing the dialog without OK or Cancel reports
    * this encoding.
    */
   public void setInitialEncoding(String encoding)
   {
      initialEncoding = encoding;
      selectedEncoding = encoding;
      selectCurrentEncoding();
   }

   public String getSelectedEncoding()
   {
      return selectedEncoding;
   }

   public String getOkText()
   {
      return okText;
   }

   public void setOkText(String okText)
   {
      this.okText = okText;
   }

   public String getCancelText()
   {
      return cancelText;
   }

   public void setCancelText(String cancelText)
   {
      this.cancelText = cancelText;
   }

   public String getEncodingLabelText()
   {
      return encodingLabelText;
   }

   public void setEncodingLabelText(String encodingLabelText)
   {
      this.encodingLabelText = encodingLabelText;
      encodingLabel.setText(encodingLabelText);
   }

   public String getFormatText()
   {
      return formatText;
   }

   public void setFormatText(String formatText)
   {
      this.formatText = formatText;
      defaultEncodingLabel.setText(formatDefaultEncoding(formatText));
   }

   /**
    * The format text receives the file.encoding property as argument {0}.
    */
   private static String formatDefaultEncoding(String formatText)
   {
      Object[] formatParams = { System.getProperty(ENCODING_PROPERTY) };
      return new MessageFormat(formatText).format(formatParams);
   }

   /**
    * Shared by both buttons; it tells them apart by action command and hides the owner, which is
    * the dialog.
    */
   private class DialogButtonListener implements ActionListener
   {

      DialogButtonListener()
      {
         super();
      }

      DialogButtonListener(Component owner)
      {
         this();
         this.owner = owner;
      }

      public void actionPerformed(ActionEvent e)
      {
         String command = e.getActionCommand();
         if (command.equals(OK_COMMAND))
         {
            // null when no list entry is selected.
            selectedEncoding = (String) encodingList.getSelectedValue();
            owner.setVisible(false);
         }
         else if (command.equals(CANCEL_COMMAND))
         {
            selectedEncoding = null;
            owner.setVisible(false);
         }

      }

      private Component owner;

   }

   /**
    * Picks a constructor by the owner's window type: a Frame owner gets a plain JDialog, a Dialog
    * owner gets a DisposingDialog, and anything else gets an ownerless JDialog, all modal. The
    * dialog is packed but not shown; making it visible blocks until OK or Cancel hides it, after
    * which getSelectedEncoding holds the choice.
    */
   public JDialog showDialog(Component owner, String title)
   {

      Window ownerWin = GuiUtils.getWindow(owner);
      JDialog dlg = null;
      if (ownerWin instanceof Frame)
      {
         dlg = new JDialog((Frame) ownerWin, title, true);
      }
      else if (ownerWin instanceof Dialog)
      {
         dlg = new DisposingDialog((Dialog) ownerWin, title, true);
      }
      else
      {
         dlg = new JDialog((Frame) null, title, true);
      }

      Container cp = dlg.getContentPane();
      cp.setLayout(new BorderLayout());
      // This component must be inside the dialog before getRootPane is called below, which then
      // returns the dialog's root pane.
      cp.add(this, BorderLayout.CENTER);

      // panel with ok & cancel buttons
      JPanel okCancelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

      JButton button;
      DialogButtonListener buttonCmdLsnr = new DialogButtonListener(dlg);

      button = new JButton(getOkText());

      button.setActionCommand(OK_COMMAND);
      button.addActionListener(buttonCmdLsnr);
      okCancelPanel.add(button);

      // Makes the Enter key press OK.
      getRootPane().setDefaultButton(button);

      AbstractButton cancelBtn = new JButton(getCancelText());

      cancelBtn.setActionCommand(CANCEL_COMMAND);
      cancelBtn.addActionListener(buttonCmdLsnr);
      okCancelPanel.add(cancelBtn);

      cp.add(okCancelPanel, BorderLayout.SOUTH);

      dlg.pack();

      // Runs after pack so the list has its size and can scroll the preselected entry into view.
      encodingList.ensureIndexIsVisible(encodingList.getSelectedIndex());

      return dlg;
   }

   /**
    * Selects the first entry equal to initialEncoding; when none matches, the list selection is
    * left as it was.
    */
   private void selectCurrentEncoding()
   {
      for (int i = 0; i < encodings.length; i++)
      {
         if (encodings[i].equals(initialEncoding))
         {
            encodingList.setSelectedIndex(i);
            break;
         }
      }
   }

   private static final String ENCODING_PROPERTY = "file.encoding"; //$NON-NLS-1$
   private String[] encodings = null;
   /**
    * Defaults to FrameActions.getDefaultEncoding(); selectedEncoding starts with the same value
    * because it is declared after it.
    */
   private String initialEncoding = FrameActions.getDefaultEncoding();
   private String selectedEncoding = initialEncoding;
   private JList encodingList = null;
   private JLabel encodingLabel;
   private JLabel defaultEncodingLabel;
   private ListSelectionModel selectionModel;
   private JScrollPane scrollPane = null;

   private String encodingLabelText = Res.getString(ResIDs.ENCODING_LABEL);
   private String formatText = Res.getString(ResIDs.ENCODING_FORMAT_DEFAULT_STRING);
   private String okText = Res.getString(ResIDs.BTN_IDOK);
   private String cancelText = Res.getString(ResIDs.BTN_IDCANCEL);

   private static final String CANCEL_COMMAND = "CANCEL";
   private static final String OK_COMMAND = "OK";

}

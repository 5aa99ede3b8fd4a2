/*
 * Shows one EventHandlerProfile in a modal dialog. Its description appears in a disabled text area
 * above a table backed by a ProertiesModel built from the profile, with an OK button below. The
 * dialog listens to OK itself and disposes when it is pressed. After packing, the dialog is
 * centered over its parent.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.EventHandlerProfile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MPXProfilePropDialog extends JDialog implements ActionListener {

  public boolean m_userClickedOK = false;

  // widgets
  private JButton m_OK;
 
  /**
   * ctor
   * @param parent The dialog's parent.
   * @param title  the title of the dialog box
   */
  public MPXProfilePropDialog(Dialog parent, String title, EventHandlerProfile profile) {
    super(parent, title, true);
    // profile must be non-null, because init calls its getDescription and hands it to
    // ProertiesModel.
    init(profile);
  }

  public MPXProfilePropDialog(Frame parent, String title, EventHandlerProfile profile) {
    super(parent, title, true);
    init(profile);  
  }

  private void init(EventHandlerProfile profile)
  {

      m_OK = new JButton("OK");
      m_OK.setMnemonic(KeyEvent.VK_O);
      // The dialog itself handles the click; actionPerformed checks the event source before
      // disposing.
      m_OK.addActionListener(this);
      
      final ProertiesModel mPXProertiesModel = new ProertiesModel(profile);
      final JTable table = new JTable(mPXProertiesModel);
      
      table.setShowGrid(false);
      table.setShowVerticalLines(false);
      table.setShowHorizontalLines(false);
      table.setIntercellSpacing(new Dimension(0, 0));
      table.setPreferredScrollableViewportSize(new Dimension(300, 100));

      table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  
      // selection state is computed but not used
      table.getSelectionModel().addListSelectionListener(
          new ListSelectionListener()
          {
              public void valueChanged(ListSelectionEvent e)
              {
                  boolean enable=false;
                  // A selection that includes row 0 yields false, and any other non-empty
                  // selection yields true.
                  if( table.getSelectionModel().isSelectedIndex(0))
                      enable = false;
                  else
                      enable = !(table.getSelectionModel().isSelectionEmpty());
           }
          }
      );
      
      JComponent profileTablePanel = new JScrollPane(table);
      // Two and a half times the scroll pane's preferred height, truncated to int, so 101 pixels
      // becomes 252.
      profileTablePanel.setPreferredSize(new Dimension((profileTablePanel.getPreferredSize()).width,
                                                      (int)((profileTablePanel.getPreferredSize()).height*2.5)));
      
      // Four rows by seventy columns sets the area's preferred size, which feeds into the width
      // pack gives the dialog.
      JTextArea  descriptionArea = new JTextArea(profile.getDescription(), 4, 70);
      descriptionArea.setBackground(this.getBackground());
      descriptionArea.setBorder(new LineBorder(Color.gray));
      // Disabling the area stops editing and draws the text in the disabled colour; the grey line
      // border marks its edges against the matching background.
      descriptionArea.setEnabled(false);
      
      JPanel descriptionPanel = new JPanel(new BorderLayout());

      descriptionPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      descriptionPanel.add(new JLabel("Description:"), BorderLayout.NORTH);
      descriptionPanel.add(descriptionArea, BorderLayout.CENTER);

      JPanel propertiesPanel = new JPanel(new BorderLayout());
      propertiesPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      propertiesPanel.add(profileTablePanel, BorderLayout.CENTER);
      
      JPanel okPanel = new JPanel(new BorderLayout());
      okPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      // EAST puts OK at the right end of the bottom strip at its preferred width.
      okPanel.add(m_OK, BorderLayout.EAST);
      
      getContentPane().add(descriptionPanel, BorderLayout.NORTH);
      getContentPane().add(propertiesPanel, BorderLayout.CENTER);
      getContentPane().add(okPanel, BorderLayout.SOUTH);
      // Packs before centering so that getSize holds the real size; the offset on each axis is
      // half the difference between the parent's size and the dialog's.
      pack();
      setLocation(
          getParent().getLocation().x +
          (getParent().getSize().width - getSize().width) / 2,
          getParent().getLocation().y +
          (getParent().getSize().height - getSize().height) / 2
      );
  }

public void paint( Graphics g )
  {
     super.paint( g );
  }

  public void actionPerformed( ActionEvent e )
   {
     // The source check stops any other event source that shares this listener from closing the
     // dialog.
     if ( e.getSource() == m_OK )
       this.dispose();
    }

}

/*
 * Builds a modal dialog that lists the profiles a ProfileModel loads from the server for the
 * "CaltalixMPX Transmitter" type, in a single-selection table beside a column of buttons.
 * Selecting a row enables Properties and Set. Properties hands the selected row's profile to a
 * nested modal MPXProfilePropDialog. Both constructors store the server before init runs, and
 * after packing the dialog is centered over its parent.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.Server;

import java.awt.BorderLayout;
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
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog that lists the "CaltalixMPX Transmitter" profiles of the given server. Properties
 * opens a nested modal view of the selected row.
 */
public class MPXProfileDialog extends JDialog {

  public boolean m_userClickedOK = false;

  private JButton m_close;
  private JButton m_properties;
  private JButton m_set;
  private JButton m_restore;

  private Server m_server;

  /**
   * ctor
   * @param parent  
   * @param title  the title of the dialog box
   */
  public MPXProfileDialog(Dialog parent, String title, Server server) 
  {
    // Passing true makes the dialog modal, so setVisible(true) on it blocks the caller until the
    // dialog is disposed.
    super(parent, title, true);

    // Assigned before init because init passes m_server to the ProfileModel; calling init first
    // would build the model with a null server.
    m_server = server;

    init();  
  }

  public MPXProfileDialog(Frame parent, String title, Server server) 
  {
    super(parent, title, true);

    m_server = server;
    
    init();
  }

  private void init()
  {
      final ProfileModel profileModel = new ProfileModel(m_server, "CaltalixMPX Transmitter");
      final ProfileTable table = new ProfileTable(profileModel);
      
      table.setShowGrid(false);
      table.setShowVerticalLines(false);
      table.setShowHorizontalLines(false);
      table.setIntercellSpacing(new Dimension(0, 0));
      table.setPreferredScrollableViewportSize(new Dimension(300, 100));
      // Columns whose class is JLabel are drawn by ProfileTabelCellRenderer; loadClass resolves
      // that class by name and turns a failed lookup into NoClassDefFoundError.
      table.setDefaultRenderer(loadClass("javax.swing.JLabel"),
                               new ProfileTabelCellRenderer(profileModel));

      // With single selection, getSelectedRow in the Properties handler names the one row the
      // buttons act on.
      table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  
      // enable only if one item is selected
      table.getSelectionModel().addListSelectionListener(
          new ListSelectionListener()
          {
              public void valueChanged(ListSelectionEvent e)
              {
                  // Any selected row enables both buttons and an empty selection disables them.
                  // The buttons are read only when an event fires, after init has assigned them,
                  // so creating them further down does not matter.
                  boolean enable = !(table.getSelectionModel().isSelectionEmpty());
                  m_properties.setEnabled(enable);
                  m_set.setEnabled(enable);
           }
          }
      );
      
      m_close = new JButton("Close");
      m_close.setMnemonic(KeyEvent.VK_C);

      m_close.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
          MPXProfileDialog.this.dispose();
              }
          }
     );
      
      
      m_properties = new JButton("Properties...");
      m_properties.setMnemonic(KeyEvent.VK_P);

      m_properties.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
                  // The button is enabled only while a row is selected, so getSelectedRow does not
                  // return -1 here.
                  MPXProfilePropDialog mPXProfilePropDialog =
                      new MPXProfilePropDialog(MPXProfileDialog.this,
                                               MPXProfileDialog.this.getTitle(),
                                               profileModel.getEventHandlerProfile(table.getSelectedRow()));
            // The nested dialog is modal, so this call returns only after the user closes it.
            mPXProfilePropDialog.setVisible(true);
          }
          }
      );
      
      m_set = new JButton("Set");
      m_set.setMnemonic(KeyEvent.VK_S);

      m_set.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
              }
          }
      );

      m_restore = new JButton("Restore default");
      m_restore.setMnemonic(KeyEvent.VK_R);

      m_restore.addActionListener(
          new ActionListener()
          {
              public void actionPerformed(ActionEvent e)
              {
              }
          }
      );
      
      // starting condition
      m_properties.setEnabled(false);
      // Disabled at first because the table starts with no row selected, so no selection event has
      // run yet.
      m_set.setEnabled(false);

      // hidden placeholder component
      JComponent fontHolder = new JButton();
      JTextArea str = new JTextArea("A MPX Message Broker profile is a set of properties that connect you to a Message"  +
                                      "\nBroker or to a Multicast Service, which in turn connects to a Message Broker." +
                                      "\nUnicast connections are directly to brokers. Multicast connections use a Multicast" +
                                      "\nService.");
      // A read-only text area with the dialog's background reads as a multi-line label, and the
      // embedded line breaks fix where each line ends.
      str.setEditable(false);
      str.setBackground(this.getBackground());
      fontHolder.setVisible(false);

      JComponent profileTablePanel = new JScrollPane(table);
      // Two and a half times the scroll pane's preferred height, truncated to int: 120 pixels
      // gives 300, and 101 gives 252.
      profileTablePanel.setPreferredSize(new Dimension((profileTablePanel.getPreferredSize()).width,
                                                      (int)((profileTablePanel.getPreferredSize()).height*2.5)));
      JPanel profilePanel = new JPanel();
      
      //
      // panel on right
      //
      // stacked JButtons
      JPanel buttonPanel = new JPanel();

      buttonPanel.setLayout(new BorderLayout());
      // At NORTH of a BorderLayout the button column keeps its preferred height at the top instead
      // of stretching down beside the table.
      buttonPanel.add(UI.onecolumngrid(m_close, m_properties, m_set, m_restore), BorderLayout.NORTH);

      // profile panel
      profilePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      profilePanel.setLayout(new BorderLayout());
      profilePanel.add(new JLabel("Profile:"), BorderLayout.NORTH);
      profilePanel.add(profileTablePanel, BorderLayout.CENTER);
      profilePanel.add(buttonPanel, BorderLayout.EAST);

      JPanel labelPanel = new JPanel();
      labelPanel.add(str);
      labelPanel.setBorder(new EmptyBorder(5, 25, 0, 25));
      getContentPane().add(labelPanel, BorderLayout.NORTH);

      getContentPane().add(profilePanel, BorderLayout.CENTER);
      // pack must run before setLocation, because the centering reads getSize, which holds the
      // laid-out size only after pack.
      pack();
    // For a parent at x=100 that is 800 wide and a dialog 400 wide, x = 100 + (800 - 400) / 2 =
    // 300; y is worked out the same way.
    setLocation(
        getParent().getLocation().x +
        (getParent().getSize().width - getSize().width) / 2,
        getParent().getLocation().y +
        (getParent().getSize().height - getSize().height) / 2
    );
  }
  
//--------------------------------------------------------------------------
//  Method Descriptions
//--------------------------------------------------------------------------

  public void paint( Graphics g )
  {
     super.paint( g );
  }

  //--------------------------------------------------------------------------
//  Utilities
//--------------------------------------------------------------------------

  /**
   * Loads a named class.
   * @param name the name of the class to load
   * @exception NoClassDefFoundError if the load fails
   **/
  static Class loadClass( String name )
  {
    try
    {
      // Class.forName loads and initializes the class. A ClassNotFoundException is rethrown as the
      // unchecked NoClassDefFoundError, carrying only its message, so callers need no try block.
      return Class.forName( name );
    }
    catch ( ClassNotFoundException e )
    {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }

  
}

package com.caltalix.starteam.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.file.FileOperations;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.TextWidths;

public class CheckoutOptionsDialog extends ModalDialog
{
  private static final String CR = "\r";
  private static final String EMPTY = "";
  private static final String LF = "\n";
  private static final String CRLF = "\r\n";

  boolean confirmed = false;

  private JCheckBox changeLocationBox;
  private JCheckBox convertEolBox;
  private JTextField locationField;
  private JTextField defaultEolField;
  private JRadioButton crlfButton;
  private JRadioButton lfButton;
  private JRadioButton crButton;
  private String defaultLocation;
  private String defaultEol;

  public CheckoutOptionsDialog(Frame owner, String title)
  {
    super(owner, title, true);
    initialize(owner);
  }

  public CheckoutOptionsDialog(Dialog owner, String title)
  {
    super(owner, title, true);
    initialize(owner);
  }

  /**
   * Creates an instance of this dialog whose parent is determined by the
   * specified component.
   *
   * @param   c       a component for determining the parent of the dialog
   * @param   title   the title of the dialog
   * @return  a CheckoutOptionsDialog with the specified title
   */
  public static CheckoutOptionsDialog create( Component c, String title )
  {
    Window w = GuiUtils.getWindow(c);
    if( w == null )
    {
      // The Frame cast selects the Frame constructor, giving a dialog with no owner.
      return new CheckoutOptionsDialog((Frame)null, title);
    }
    else if( w instanceof Frame )
    {
      return new CheckoutOptionsDialog((Frame)w, title);
    }
    else if( w instanceof Dialog )
    {
      return new CheckoutOptionsDialog((Dialog)w, title);
    }
    else
    {
      // A window that is neither a Frame nor a Dialog also gets an ownerless dialog.
      return new CheckoutOptionsDialog((Frame)null, title);
    }
  }

  private void initialize(Window owner)
  {
    // Provide an implementation for the window listener
    this.addWindowListener(new WindowAdapter()
    {
        public void windowClosing(WindowEvent e)
        {
          // Closing from the title bar counts as Cancel.
          confirmed = false;
          setVisible(false);
        }
    });

    // Until setTargetPath is called, an empty field makes getTargetPath return the empty string.
    this.defaultLocation = EMPTY;
    try
    {
      // Get the default EOL
      this.defaultEol = FileOperations.getEOLFromOptions();
    }
    catch(IOException ioe)
    {
      this.defaultEol = null;
    }

    // Prep the location field
    this.changeLocationBox = ComponentFactory.createCheckBox(
      Res.getActionInfo(ResIDs.CHECKOUT_TO_TO_CHECKBOX_ACTION), null);

    this.locationField = new JTextField();
    this.locationField.setPreferredSize(
      new Dimension(250, this.locationField.getPreferredSize().height));
    // keep up editability with the change location checkbox
    this.locationField.setEditable(false);
    // Both editable and enabled start false, matching the unchecked box. The change location
    // listener keeps them in step afterwards.
    this.locationField.setEnabled(false);

    // Prep the default EOL field
    this.defaultEolField = new JTextField();
    this.defaultEolField.setEditable(false);
    // make the text field just big enough to handle 2 line chars.
    int tw = TextWidths.getTextWidth(
        PropertyDisplayUtils.getCrLfLineEndingName(),
        this.defaultEolField.getFont());
    // Care here is exercised for i18n - the 10 additional pixels should be enough
    if( tw <= 0 )
    {
      // Arbitrary fall back width
      tw = 40;
    }
    else
    {
      // Adds a margin to the measured name width, so a 32 pixel name gives a 42 pixel field.
      tw += 10;
    }
    // Minimum, preferred and maximum are all set to the same width so the BoxLayout row cannot
    // stretch or shrink the field next to the glue.
    this.defaultEolField.setMinimumSize(new Dimension(tw,this.defaultEolField.getPreferredSize().height));
    this.defaultEolField.setPreferredSize(new Dimension(tw,this.defaultEolField.getPreferredSize().height));
    this.defaultEolField.setMaximumSize(new Dimension(tw,this.defaultEolField.getPreferredSize().height));
    this.defaultEolField.setText(PropertyDisplayUtils.getLineEndingName(this.defaultEol));
    // Matches the dialog background so the read-only field reads as a label.
    this.defaultEolField.setBackground(this.getBackground());

    this.crlfButton = ComponentFactory.createRadioButton(
      Res.getActionInfo(ResIDs.CHECKOUT_TO_EOL_CRLF_RADIO_ACTION), null);
    this.lfButton = ComponentFactory.createRadioButton(
      Res.getActionInfo(ResIDs.CHECKOUT_TO_EOL_LF_RADIO_ACTION), null);
    this.crButton = ComponentFactory.createRadioButton(
      Res.getActionInfo(ResIDs.CHECKOUT_TO_EOL_CR_RADIO_ACTION), null);

    ButtonGroup bg = new ButtonGroup();
    bg.add(this.crlfButton);
    bg.add(this.lfButton);
    bg.add(this.crButton);

    // Set up the default
    this.crlfButton.setSelected(true);

    // The browse button
    final JButton browse = ComponentFactory.createButton(
      Res.getActionInfo(ResIDs.BROWSE_ABBREV_BUTTON_ACTION), (Action)null);
    // The width is the label width plus 10 pixels, and the height matches the location field so
    // the row lines up.
    browse.setPreferredSize(new Dimension(
      TextWidths.getTextWidth(browse.getText(), browse.getFont()) + 10,
      this.locationField.getPreferredSize().height));

    browse.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        browseForFile();
      }
    });

    // Initially, disabled
    browse.setEnabled(false);

    this.changeLocationBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Toggling does not clear the text, so a path typed earlier survives unchecking.
        locationField.setEditable(changeLocationBox.isSelected());
        locationField.setEnabled(changeLocationBox.isSelected());
        browse.setEnabled(changeLocationBox.isSelected());
      }
    });

    // Add a listener to the checkbox so we can make the appropriate EOL choices enabled
    this.convertEolBox = ComponentFactory.createCheckBox(
      Res.getActionInfo(
        ResIDs.CHECKOUT_TO_PERFORM_EOL_CONVERSION_CHECKBOX_ACTION), null);
    this.convertEolBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Only the enabled state follows the box; the current radio selection is kept.
        crlfButton.setEnabled(convertEolBox.isSelected());
        crButton.setEnabled(convertEolBox.isSelected());
        lfButton.setEnabled(convertEolBox.isSelected());
      }
    });

    JLabel defaultEolLabel = ComponentFactory.createLabel(
      Res.getActionInfo(ResIDs.CHECKOUT_DEFAULT_EOL_LABEL_ACTION));

    JButton okButton = ComponentFactory.createButton(
      Res.getActionInfo(ResIDs.OK_BUTTON_ACTION), (Action)null);
    okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        confirmed = true;
        setVisible(false);
      }
    });

    AbstractButton cancelButton = ComponentFactory.createButton(
      Res.getActionInfo(ResIDs.CANCEL_BUTTON_ACTION), (Action)null);
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        confirmed = false;
        setVisible(false);
      }
    });

    //Equalize the buttons.
    GuiUtils.matchSizes(new JComponent[] { okButton, cancelButton } );

    // Iff there is a default EOL defined, set it in the fields
    // and enable them
    if( this.defaultEol != null )
    {
      // setSelected does not fire ActionEvents, so the convertEolBox listener never runs here. The
      // radio buttons must be enabled by hand to match.
      this.convertEolBox.setSelected(true);
      this.crlfButton.setEnabled(true);
      this.lfButton.setEnabled(true);
      this.crButton.setEnabled(true);
      // A non-null default that is none of the three values leaves CRLF selected from the earlier
      // default.
      if( defaultEol.equals(CRLF))
      {
        this.crlfButton.setSelected(true);
      }
      else if( defaultEol.equals(CR) )
      {
        this.crButton.setSelected(true);
      }
      else if( defaultEol.equals(LF) )
      {
        this.lfButton.setSelected(true);
      }
    }
    else
    {
      // no default, set none selected and disable the radio buttons
      this.convertEolBox.setSelected(false);
      // The listener does not run for setSelected here either, so the radio buttons are disabled
      // explicitly.
      this.crlfButton.setEnabled(false);
      this.lfButton.setEnabled(false);
      this.crButton.setEnabled(false);
    }

    JPanel eolPanel = new JPanel();
    eolPanel.setLayout(new BorderLayout());
    eolPanel.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createTitledBorder(
        Res.getString(ResIDs.EOL_CONVERSION_TITLE_BORDER)),
      BorderFactory.createEmptyBorder(6,6,6,6)));

    Box eolLayout = Box.createVerticalBox();
    Box line = Box.createHorizontalBox();
    line.add(defaultEolLabel);
    line.add(Box.createHorizontalStrut(6));
    line.add(this.defaultEolField);
    line.add(Box.createHorizontalGlue());
    eolLayout.add(line);
    eolLayout.add(Box.createVerticalStrut(6));
    line = Box.createHorizontalBox();
    line.add(this.convertEolBox);
    line.add(Box.createHorizontalGlue());
    eolLayout.add(line);
    eolLayout.add(Box.createVerticalStrut(6));
    line = Box.createHorizontalBox();
    // Indents the radio buttons under the conversion checkbox.
    line.add(Box.createHorizontalStrut(18));
    line.add(this.crlfButton);
    line.add(Box.createHorizontalStrut(6));
    line.add(this.lfButton);
    line.add(Box.createHorizontalStrut(6));
    line.add(this.crButton);
    line.add(Box.createHorizontalGlue());
    eolLayout.add(line);
    eolLayout.add(Box.createVerticalStrut(6));

    eolPanel.add(eolLayout, BorderLayout.NORTH);

    Box vertBox = Box.createVerticalBox();

    JPanel locationPanel = new JPanel();
    locationPanel.setLayout(new BorderLayout());
    locationPanel.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createTitledBorder(
        Res.getString(ResIDs.TO_LOCATION_TITLE_BORDER)),
      BorderFactory.createEmptyBorder(6,6,6,6)));

    line = Box.createHorizontalBox();
    line.add(this.changeLocationBox);
    line.add(Box.createHorizontalStrut(6));
    line.add(this.locationField);
    line.add(Box.createHorizontalStrut(6));
    line.add(browse);
    locationPanel.add(line, BorderLayout.NORTH);

    vertBox.add(locationPanel);
    vertBox.add(Box.createVerticalStrut(6));

    line = Box.createHorizontalBox();
    line.add(Box.createHorizontalGlue());
    line.add(okButton);
    line.add(Box.createHorizontalStrut(6));
    line.add(cancelButton);
    line.add(Box.createHorizontalGlue());
    vertBox.add(line);

    JPanel dialogPanel = new JPanel();
    dialogPanel.setLayout(new BorderLayout());
    dialogPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
    dialogPanel.add(eolPanel, BorderLayout.NORTH);
    dialogPanel.add(vertBox, BorderLayout.SOUTH);

    // Enter in the dialog triggers OK.
    this.getRootPane().setDefaultButton(okButton);
    this.getContentPane().add(dialogPanel, BorderLayout.CENTER);

    // Packing first gives the dialog its final size before it is positioned relative to the owner.
    this.pack();

    this.setLocationRelativeTo(owner);
  }

  /**
   * Returns the value entered by the user.
   * @return  true iff the OK option has been selected by the user,
   *          false if no option or the Cancel option is selected.
   */
  public boolean isConfirmed()
  {
    // Stays false unless OK was pressed; Cancel and window close both reset it.
    return confirmed;
  }

  /**
   * Sets the path currently selected (as shown by this dialog).
   * @param path  the new path to show
   */
  public void setTargetPath(String path)
  {
    this.locationField.setText(path);
    this.defaultLocation = path;
  }

  /**
   * Gets the target path selected by the user.
   * @return  the target path chosen by the user or the default provided
   *          for the dialog
   */
  public String getTargetPath()
  {
    String result = this.locationField.getText();
    // An empty field falls back to the last value passed to setTargetPath. For example, after
    // setTargetPath("C:\\work") a cleared field still returns "C:\\work". The checkbox is not
    // consulted, so the text is returned even when relocation is unchecked.
    return !EMPTY.equals(result) ? result : this.defaultLocation;
  }

  /**
   * Gets the selected EOL from the dialog.
   * @return  The selected eol or null if no eol selected or no default set
   */
  public String getSelectedEol()
  {
    String result = null;
    // With conversion unchecked this returns null, even though one radio button stays selected
    // inside the group.
    if( this.convertEolBox.isSelected() )
    {
      if( this.crButton.isSelected() )
      {
        result = CR;
      }
      else if( this.lfButton.isSelected() )
      {
        result = LF;
      }
      else
      {
        // Any state other than CR or LF maps to CRLF. The group starts with CRLF selected, and a
        // ButtonGroup cannot be cleared by the user.
        result = CRLF;
      }
    }
    return result;
  }

  /**
   * Brings up the file-choosing dialog box
   */
  private void browseForFile()
  {
    // Set up the file chooser
    JFileChooser fc;

    File tf = new File(this.locationField.getText());
    // Starts in the typed location only if it exists on disk; otherwise it starts in the shared
    // GuiUtils.USER_DIR.
    if( true == tf.exists() )
    {
      fc = new JFileChooser(this.locationField.getText());
    }
    else
    {
      fc = new JFileChooser(GuiUtils.USER_DIR);
    }
    fc.setMultiSelectionEnabled(false);
    // Only a single plain file can be chosen.
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fc.setDialogTitle(Res.getString(ResIDs.FILE_CHOOSER_SELECT_FILE));
    // Open the file chooser
    if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
    {
      // Set the text field
      this.locationField.setText(fc.getSelectedFile().getAbsolutePath());
      // Stored in a static field, so later browse dialogs anywhere that read USER_DIR start from
      // this selection.
      GuiUtils.USER_DIR = fc.getSelectedFile().getAbsolutePath();
    }
  }
}

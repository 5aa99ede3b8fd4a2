package com.caltalix.util.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * This class is a simple support component for other components
 * supporting a "Find" dialog.
 */
public class FindTextPane extends JComponent {

  /**
   * Action commands passed to listeners: FIND_SELECTION from the approve button, CANCEL_SELECTION
   * from cancel.
   */
  static public final String FIND_SELECTION = "FindSelection";
  static public final String CANCEL_SELECTION = "CancelSelection";

  static public final int FIND_DIRECTION_UP = 1;
  static public final int FIND_DIRECTION_DOWN = 0;

  // ----------------------------   instance members -------------------------------------

  // dialog that holds the component
  private JDialog m_dialog = null;

  // controls

  JTextField m_editField = null;
  private JCheckBox m_caseCheck = null;
  private JRadioButton m_directionUp = null;
  private JRadioButton m_directionDown = null;
  private JButton m_approveButton = null;
  private JButton m_cancelButton = null;
  private JLabel m_textEntryLabel = null;
  private JPanel m_lowerGroup = null;
  private JPanel m_directionButtons = null;

  /**
   * Starts false, so the constructor leaves the direction buttons out of the layout until
   * setDirectionVisible(true).
   */
  private boolean m_directionVisible = false;

  private int m_textColumns = 5;
  private String m_approveButtonText = "Find Next";
  private String m_cancelButtontext = "Cancel";
  private String m_textEntryLabelText = "Find What:";
  private String m_searchText = "";
  private String m_directionLabel = "Direction";
  private String m_directionUpText = "Up";
  private String m_directionDownText = "Down";
  private String m_matchCase = "Match Case";

  /**
	 * Returns a dialog that holds this component, creating it on
	 * the first call.
	 * 
	 * @param owner a component whose frame owns the dialog, may be null
	 * @param title the title of the dialog box.
	 * @return the dialog holding this component
	 */
  public JDialog createDialog(Component owner, String title) {

    JDialog result;
    // The dialog is built once and cached; later calls return it and ignore owner and title. The
    // pane is added to that dialog's content pane, so it can live in only one dialog.
    if(m_dialog != null) {
      result = m_dialog;
    } else {
      Frame owningFrame = getFrameForComponent(owner);
      // Modal: setVisible(true) blocks the caller until the dialog is hidden.
      result = new JDialog(owningFrame, true) {
                  public void setVisible(boolean visible) {
                    if(visible) {
                      // Selecting the existing text each time the dialog opens lets typing replace
                      // the previous search.
                      m_editField.selectAll();
                    }
                    super.setVisible(visible);
                  };
                };
      result.setTitle(title);
      Container resultContent = result.getContentPane();
      resultContent.add(FindTextPane.this);
      result.pack();
      m_dialog = result;
    }

    return result;
}

  /**
   * Get the text the find component will search with
   *
   * @return text to search with
   */
  public String getText() {
    // Reads the live field, so m_searchText follows user edits. Before the field exists, during
    // construction, the stored default is returned.
    if(m_editField!=null) {
      m_searchText=m_editField.getText();
    }
    return m_searchText;
  }

  /**
   * Set the search text
   *
   * @param text initial search text
   */
  public void setText(String text) {
    m_searchText = text;
    // Setting non-empty text fires the document listener, which enables the approve button.
    m_editField.setText(text);
  }

  /**
   * Get the number of columns in the text edit control in the
   * FindTextPane.
   *
   * @return number of "columns" in the edit text field.
   */
  public int getTextColumns() {
    return m_textColumns;
  }

  /**
   * Set the number of columns in the text edit control in the
   * FindTextPane.
   *
   * @param columns number of "columns" in the edit control.
   */
  public void setTextColumns(int columns) {
    // Zero is allowed; JTextField then sizes the field from its text.
    if(columns<0) throw new IllegalArgumentException();
    m_textColumns = columns;
    m_editField.setColumns(columns);
  }

  /**
   * Return the state of the case match check box. Can be called
   * to determine if the current find should be case sensitive or
   * not.
   *
   * @return <code>true</code> if the find should be case sensitive,
   *                           <code>false</code> otherwise.
   */
  public boolean isCaseMatched() {
    boolean result = false;
    if(m_caseCheck!=null) {
      result = m_caseCheck.isSelected();
    }
    return result;
  }

  /**
   * Sets the case matched state of the FindTextPane.
   *
   * @param matched <code>true</code> if matches should be case
   *                sensitive.
   */

  public void setCaseMatched(boolean matched) {
    if(m_caseCheck!=null) {
      m_caseCheck.setSelected(matched);
    }
  }

  /**
   * Get the direction that the find operation should take.
   *
   * @return the direction to perform the find in
   */
  public int getFindDirection() {
    int result = FIND_DIRECTION_UP;
    // Returns DOWN unless Up is selected, including while the direction buttons are hidden.
    if(m_directionUp.isSelected()) {
      result = FIND_DIRECTION_UP;
    } else {
      result = FIND_DIRECTION_DOWN;
    }
    return result;

  }

  /**
   * Intended to set the find direction; currently has no effect.
   *
   * @param direction the find direction, FIND_DIRECTION_DOWN
   *                  or FIND_DIRECTION_UP.
   */
  public void setFindDirection(int direction) {
  }

  /**
   * Return the text in use for the find direction/next button.
   *
   * @return label in use for that button.
   */
  public String getApproveButtonText() {
    return m_approveButtonText;
  }

  /**
   * Set the text in the find/next button.
   *
   * @param text the new text to display in the button.
   */
  public void setApproveButtonText(String text) {
    m_approveButtonText = text;
    if(m_approveButton!=null) {
      m_approveButton.setText(text);
    }
  }

  /**
   * Get the text in the cancel button.
   *
   * @return the text in the Cancel button.
   */
  public String getCancelButtonText() {
    return m_cancelButtontext;
  }

  /**
   * Set the text in the cancel button.
   *
   * @param text the text for the find cancel button.
   */
  public void setCancelButtonText(String text) {
    m_cancelButtontext = text;
    if(m_cancelButton!=null) {
      m_cancelButton.setText(text);
    }
  }

  /**
   * Get the text of the label that describes what the edit
   * control means.
   *
   * @return the text of the label
   */
  public String getTextEntryLabel() {
    return m_textEntryLabelText;
  }

  /**
   * Set the text for the label for the edit control.
   *
   * @param text new text for that label
   */
  public void setTextEntryLabel(String text) {
    m_textEntryLabelText = text;
    if(m_textEntryLabel!=null) {
      m_textEntryLabel.setText(text);
    }
  }

  /**
   * Get the current direction button label.
   *
   * @return the current direction button label.
   */
  public String getDirectionLabel() {
    return m_directionLabel;
  }

  /**
   * Set the direction button group label.
   *
   * @param text new border text for the button group.
   */
  public void setDirectionLabel(String text) {
    m_directionLabel = text;
    if(m_directionButtons!=null) {
      Border border = m_directionButtons.getBorder();
      if(border instanceof TitledBorder) {
        ((TitledBorder)border).setTitle(text);
      }
    }
  }

  /**
   * Get the text for the search up button.
   *
   * @return the current text for the button
   */
  public String getDirectionUpText() {
    return m_directionUpText;
  }

  /**
   * Set the text for the search up button.
   *
   * @param text the new text for the search up button.
   */
  public void setDirectionUpText(String text) {
    m_directionUpText = text;
    if(m_directionUp!=null) {
      m_directionUp.setText(text);
    }
  }

  /**
   * Get the label for the search down button.
   *
   * @return text of the direction down button.
   */
  public String getDirectionDownText() {
    return m_directionDownText;
  }

  /**
   * Set the text for the search down button.
   *
   * @param text new text for the direction down button.
   */
  public void setDirectionDownText(String text) {
    m_directionDownText = text;
    if(m_directionDown!=null) {
      m_directionDown.setText(text);
    }
  }

  /**
   * Get the text of the "Case" check box.
   *
   * @return the current text for the case check box
   */
  public String getMatchCaseText() {
    return m_matchCase;
  }

  /**
   * Set a new case check box label.
   *
   * @param text the text for the case check box.
   */
  public void setMatchCaseText(String text) {
    m_matchCase = text;
    if(m_caseCheck!=null) {
      m_caseCheck.setText(text);
    }
  }

  /**
   * Gets the flag indicating if the direction radio buttons should
   * be visible in the dialog.
   *
   * @return <code>true</code> if the direction buttons are or will be
   *         visible, <code>false</code> otherwise.
   */
  public boolean isDirectionVisible() {
    return m_directionVisible;
  }

  /**
   * Sets the visibility state of the direction radio buttons in the component.
   *
   * @param visible <code>true</code> if the direction buttons should be
   *                visible, <code>false</code> if not.
   */
  public void setDirectionVisible(boolean visible) {
    // Acts only on a change, so the panel is never added twice or removed when absent.
    boolean update = m_directionVisible!=visible;
    if(update) {
      m_directionVisible = visible;
      if(visible) {
        m_lowerGroup.add(m_directionButtons);
      } else {
        m_lowerGroup.remove(m_directionButtons);
      }
    }
  }

  private void approveSelection() {
    fireActionPerformed(FIND_SELECTION);
  }

  private void cancelSelection() {
    if(m_dialog!=null) {
      // Cancel hides the dialog before notifying. Approve leaves it open, so Find Next can be
      // pressed repeatedly.
      m_dialog.setVisible(false);
    }
    fireActionPerformed(CANCEL_SELECTION);
  }

  /**
   * Add an action listener to the FindTextPane.
   *
   * @param listener the action listener to be added to the component.
   */
  public void addActionListener(ActionListener listener) {
    listenerList.add(ActionListener.class, listener);
  }

  /**
   * Removes an action listener.
   *
   * @param listener the action listener to remove
   */
  public void removeActionListener(ActionListener listener) {
    listenerList.remove(ActionListener.class, listener);
  }

  /**
   * Notifies all registered <code>ActionListener</code>s with the
   * given action command.
   *
   * @param action the action command of the event
   */
  protected void fireActionPerformed(String action) {
    // listenerList holds class/listener pairs. Walking backwards notifies the most recently added
    // listener first, and one event is created lazily and shared by all of them.
    Object[] listeners = listenerList.getListenerList();
    ActionEvent e = null;
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==ActionListener.class) {
        if (e == null) {
          e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, action);
        }
        ((ActionListener)listeners[i+1]).actionPerformed(e);
      }
    }
  }

  public static Frame getFrameForComponent(Component c) {
    Frame result = null;
    if(c!=null) {
      // Walks up the parent chain. Returns null when no Frame ancestor exists; the dialog is then
      // created with no owner frame.
      if(c instanceof Frame) {
        result = (Frame)c;
      } else {
        result = getFrameForComponent(c.getParent());
      }
    }
    return result;
  }

/**
 * Constructs a FindTextPane instance.
 */
public FindTextPane() {

    super();

    setLayout(new BorderLayout());

    JPanel topGroup = new JPanel();
    topGroup.setLayout(new BoxLayout(topGroup, BoxLayout.Y_AXIS));
    topGroup.setBorder(new EmptyBorder(10, 10, 10, 10));

    JPanel subGroup = new JPanel();
    subGroup.setLayout(new BoxLayout(subGroup, BoxLayout.X_AXIS));

    m_textEntryLabel = new JLabel(getTextEntryLabel());
    subGroup.add(m_textEntryLabel);

    // getText() runs before m_editField is assigned here, so it returns the stored default search
    // text.
    m_editField = new JTextField(getText(), getTextColumns());
    subGroup.add(m_editField);
    Document doc = m_editField.getDocument();
    // The listener dereferences m_approveButton, which is created further down, so the document
    // must not change before then.
    doc.addDocumentListener(new DocumentListener() {

      public void insertUpdate(DocumentEvent e) {
        checkEnable(e);
      }

      public void removeUpdate(DocumentEvent e) {
        checkEnable(e);
      }

      public void changedUpdate(DocumentEvent e) {
        checkEnable(e);
      }

      private void checkEnable(DocumentEvent e) {
        int len = e.getDocument().getLength();
        // Find is enabled only while the field holds at least one character.
        m_approveButton.setEnabled(len>0);
      }
    });

    ButtonGroup radioButtons = new ButtonGroup();

    m_directionButtons = new JPanel();
    m_directionButtons.setBorder(new TitledBorder(getDirectionLabel()));

    m_directionUp = new JRadioButton(getDirectionUpText());
    m_directionButtons.add(m_directionUp);
    radioButtons.add(m_directionUp);

    m_directionDown = new JRadioButton(getDirectionDownText());
    m_directionButtons.add(m_directionDown);
    radioButtons.add(m_directionDown);

    // Down is the initial selection, matching the DOWN result of getFindDirection.
    m_directionDown.setSelected(true);

    m_lowerGroup = new JPanel();
    m_lowerGroup.setLayout(new BoxLayout(m_lowerGroup, BoxLayout.X_AXIS));

    m_caseCheck = new JCheckBox(getMatchCaseText());
    m_lowerGroup.add(m_caseCheck);

    if(isDirectionVisible()) {
      m_lowerGroup.add(m_directionButtons);
    }

    topGroup.add(subGroup);
    topGroup.add(m_lowerGroup);

    JPanel buttonGroup = new JPanel();
    buttonGroup.setLayout(new BoxLayout(buttonGroup, BoxLayout.Y_AXIS));
    buttonGroup.setBorder(new EmptyBorder(10, 10, 10, 10));

    m_approveButton = new JButton(getApproveButtonText());
    m_approveButton.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent e) {
                                          approveSelection();
                                        }
                                      });
    // Starts disabled to match the initially empty field; from here on, the document listener
    // keeps it in step.
    m_approveButton.setEnabled(false);
    buttonGroup.add(m_approveButton);

    m_cancelButton = new JButton(getCancelButtonText());
    m_cancelButton.addActionListener(new ActionListener() {
                                       public void actionPerformed(ActionEvent e) {
                                         cancelSelection();
                                       }

                                     });

    buttonGroup.add(m_cancelButton);

    add(topGroup, BorderLayout.CENTER);
    add(buttonGroup, BorderLayout.EAST);

  }
}

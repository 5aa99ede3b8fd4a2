package com.caltalix.starteam.gui;

import com.caltalix.starteam.Label;
import com.caltalix.starteam.PromotionState;
import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.DateField;
import com.caltalix.starteam.gui.utility.FixedWidthComboBox;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.PromotionStateItem;
import com.caltalix.util.OLEDate;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel for selecting a view configuration. Contains methods for
 * setting and retrieving the currently selected ViewConfiguration.
 */
public class ViewConfigurationPanel extends JPanel 
{
  /**
   * Thrown by getConfiguration when none of the four radio buttons reports itself selected.
   */
  private static final String NO_CONFIG_TYPE_MESSAGE = "No valid configuration type was selected.";
  
  /** Radio button for the "current configuration" option. */
  private JRadioButton currentConfigRadio;
  /** Radio button for the "labeled configuration" option. */
  private JRadioButton labelRadio;
  /** Radio button for the "promotion-state-based configuration" option. */
  private JRadioButton promotionStateRadio;
  /** Radio button for the "time-based configuration" option. */
  private JRadioButton asOfRadio;
  /** Combo box for selecting a label. Enabled only when labelRadio is selected. */
  private JComboBox labelCombo;
  /** Combo box for selecting a promotion state. Enabled only when promotionStateRadio is selected. */
  private JComboBox promotionStateCombo;
  /** Field for selecting a date and time. Enabled only when asOfRadio is selected. */
  private DateField asOfDatePicker;

  /**
   * This class's own enabled flag. setEnabled below stores it without calling super.setEnabled, so
   * isActive, not isEnabled, reports it.
   */
  private boolean enabled = true;  // When set to false, the panel is disabled.
  /**
   * Holds every fetched label, including deleted and filtered-out ones. setConfiguration searches
   * this array rather than the combo. It stays null until setView runs.
   */
  private Label[] labels = null;   // All the labels in this view, populated in setView().
  private View view = null;        // The view this panel configures.
  
  private boolean includeRevisionLabels = false;  // Should revision-type labels be included in the dialog list?

  /**
   * Create a ViewConfigurationPanel for configuring a specific view.
   * @param view the view whose configuration should be set in the panel.
   * @param viewConfig the initial configuration displayed.
   * @param includeRevisionLabels pass true to include revision labels, false
   * to include only view-configuration labels.
   */
  public ViewConfigurationPanel(View view, boolean includeRevisionLabels, ViewConfiguration viewConfig)
  {
    // The order matters. initComponents creates the combos that setView fills, and setView fills
    // labels, which setConfiguration reads.
    super();
    this.includeRevisionLabels = includeRevisionLabels;
    initComponents();
    setView(view);
    setConfiguration(viewConfig);
  }
  
  /**
   * Create a ViewConfigurationPanel with no view associated.
   */
  public ViewConfigurationPanel()
  {
    // Without a view, labels stays null and getView() returns null. Any action from the date
    // picker would then fail with a NullPointerException until setView is called.
    super();
    includeRevisionLabels = false;
    initComponents();
  }
  
  private void initComponents() 
  {
    // The picker starts at the current time. setConfiguration replaces this only for time-based
    // configurations.
    asOfDatePicker = new DateField(new Date());

    // Create the radio buttons from their action info.
    currentConfigRadio        = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.VIEW_CONFIG_CURRENT_CONFIGURATION_RADIO_ACTION),                  null);
    labelRadio                = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.VIEW_CONFIG_LABELED_CONFIGURATION_RADIO_ACTION),                  null);
    promotionStateRadio       = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.VIEW_CONFIG_PROMOTION_STATE_CONFIG_RADIO_ACTION),                null);
    asOfRadio                 = ComponentFactory.createRadioButton(Res.getActionInfo(ResIDs.VIEW_CONFIG_CONFIGURATION_AS_OF_RADIO_ACTION),                   null);
    // And, the date picker below needs an action listener to reject dates before the view was created.
    ActionListener checkDate = new ActionListener()
    {
      // Rejects any date earlier than the view's creation time, warns, and moves the picker back
      // to the creation time. The warning dialog is parented to the window containing this panel.
      public void actionPerformed(ActionEvent e) 
      {
        Date selectedTime = asOfDatePicker.getDate();
        Date viewCreated = getView().getCreatedTime().createDate();
        if (selectedTime.before(viewCreated))
        {
          String dateErrorMessage = Res.getString(ResIDs.BAD_SELECTED_DATE_WARNING_MSG);
          JOptionPane.showMessageDialog(
              GuiUtils.getWindowOrSelf(ViewConfigurationPanel.this),
              dateErrorMessage,
              ProductName.getProductName(),
              JOptionPane.WARNING_MESSAGE);
          asOfDatePicker.setDate(viewCreated);
        }
      }
    };
    asOfDatePicker.addActionListener(checkDate);
    
    // Put the radio buttons into a group.
    ButtonGroup radioButtonGroup = new ButtonGroup();
    radioButtonGroup.add(currentConfigRadio);
    radioButtonGroup.add(labelRadio);
    radioButtonGroup.add(promotionStateRadio);
    radioButtonGroup.add(asOfRadio);
    // Tip is the default, so getConfiguration returns a tip configuration before anything else is
    // selected.
    currentConfigRadio.setSelected(true);
    
    // Initialize the combo boxes for the dialog.
    int width = 200;    
    // Both combos start empty and are filled by setView.
    labelCombo = new FixedWidthComboBox(new Vector(), width);
    promotionStateCombo = new FixedWidthComboBox(new Object[]{}, width);

    // Initialize the radio buttons so that they enable/disable the proper
    // combo boxes/text fields.
    addRadioListeners();

    // Match the sizes of the combo boxes.
    JComponent[] compsToMatch = {promotionStateCombo, labelCombo};
    // Runs after both combos exist, so they share one size.
    GuiUtils.matchSizes(compsToMatch);
    
    // Lay out the options vertically, one row per component.
    Container contents = Box.createVerticalBox();
    
    Box hBox = null;
    hBox = Box.createHorizontalBox();
    hBox.add(currentConfigRadio);
    hBox.add(Box.createHorizontalGlue());
    contents.add(hBox);

    hBox = Box.createHorizontalBox();
    hBox.add(labelRadio);
    hBox.add(Box.createHorizontalGlue());
    contents.add(hBox);
    
    hBox = Box.createHorizontalBox();
    // The 24-pixel strut indents the input under its radio button. The same indent is used for
    // each option.
    hBox.add(Box.createHorizontalStrut(24));
    hBox.add(labelCombo);
    contents.add(hBox);
    
    hBox = Box.createHorizontalBox();
    hBox.add(promotionStateRadio);
    hBox.add(Box.createHorizontalGlue());
    contents.add(hBox);
    
    hBox = Box.createHorizontalBox();
    hBox.add(Box.createHorizontalStrut(24));
    hBox.add(promotionStateCombo);
    contents.add(hBox);
    
    hBox = Box.createHorizontalBox();
    hBox.add(asOfRadio);
    hBox.add(Box.createHorizontalGlue());
    contents.add(hBox);
    
    hBox = Box.createHorizontalBox();
    hBox.add(Box.createHorizontalStrut(24));
    hBox.add(asOfDatePicker);
    contents.add(hBox);

    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(contents, BorderLayout.NORTH);
    // Put a small white space left and right of the options
    mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
    
    setLayout(new BorderLayout());
    // WEST keeps the options at their preferred width on the left instead of stretching them
    // across the panel.
    add(mainPanel, BorderLayout.WEST);
  }
  
  /**
   * Set the view whose configuration options are being edited.
   * @param view the view whose configuration options are being edited.
   */
  public void setView(View view)
  {
    // The current selection is captured before the combos are rebuilt and restored at the end of
    // this method. On the first call it is the default tip configuration.
    ViewConfiguration oldViewConfig = getConfiguration();
    
    view.refreshPromotionModel();
    this.view = view;
    
    Label[] viewLabels = this.view.fetchAllLabels();
    this.labels = viewLabels;
    labelCombo.removeAllItems();
    for (int ii = 0; ii < viewLabels.length; ii++)
    {
      Label label = viewLabels[ii];
      // A label is kept only if it is not deleted and has a non-negative ID. Revision labels are
      // kept only when includeRevisionLabels is true.
      if (!label.isDeleted() &&
          (label.isRevisionLabel() && includeRevisionLabels || !label.isRevisionLabel()) &&
          label.getID() >= 0)
       labelCombo.addItem(label);
    }
    // With no usable labels the label option is disabled. Otherwise the first label is
    // preselected, so a label-based getConfiguration has an item to read.
    if (labelCombo.getItemCount() == 0)
      labelRadio.setEnabled(false);
    else
      labelCombo.setSelectedIndex(0);

    promotionStateCombo.removeAllItems();
    PromotionState[] promotionStates = this.view.getPromotionModel().getPromotionStates();
    for (int ii = 0; ii < promotionStates.length; ii++)
      promotionStateCombo.addItem(new PromotionStateItem(promotionStates[ii]));
    // The same rule applies to promotion states: no states disables the option, otherwise the
    // first state is preselected.
    if (promotionStateCombo.getItemCount() == 0)
      promotionStateRadio.setEnabled(false);
    else
      promotionStateCombo.setSelectedIndex(0);
   
    // Programmatic changes fire no radio ActionEvents, so the input states are refreshed here
    // directly.
    updateEnabledState();
    
    // Label or state IDs missing from the new view leave the first entry of that combo selected.
    setConfiguration(oldViewConfig);
  }
  
  /**
   * Return the View whose configuration options are being edited.
   * @return the View whose configuration options are being edited,
   * or null if none is set.
   */
  public View getView()
  {
    return view;
  }

  /**
   * Set the current configuration displayed by the panel.
   * @param viewConfig the initial configuration for the panel.  A null
   * configuration is interpreted as the tip configuration, as is a label or
   * promotion state configuration when the view offers no label or state.
   */
  public void setConfiguration(ViewConfiguration viewConfig)
  {
    if (viewConfig == null || viewConfig.isLabelBased() && labelCombo.getItemCount() == 0
        || viewConfig.isPromotionStateBased() && promotionStateCombo.getItemCount() == 0)
      viewConfig = ViewConfiguration.createTip();
    
    // Identify and select the proper label in the label combo.
    Label targetLabel = null;
    int labelIndex = -1;
    if (viewConfig.isLabelBased())
    {
      int targetLabelID = viewConfig.getLabelID();
      // A label ID of -1 leaves the combo selection as it is.
      if (targetLabelID != -1)
      {
        // Matching by ID against all fetched labels, so a label filtered out of the combo can
        // match. Setting such an item on the non-editable combo does not change its selection.
        for (int ii = 0; ii < labels.length; ii++)
        {
          Label label = labels[ii];
          if (targetLabelID == label.getID())
          {
            targetLabel = label;
            break;
          }
        }
        if (targetLabel != null)
          labelCombo.setSelectedItem(targetLabel);
      }
    }
    
    // Do the same for promotion-state-based configs.
    if (viewConfig.isPromotionStateBased())
    {
      int comboCount = promotionStateCombo.getItemCount();
      int promoCombSelectedIndex = -1;
      for (int ii = 0; ii < comboCount; ii++)
      {
        PromotionState promoState = ((PromotionStateItem)promotionStateCombo.getItemAt(ii)).getPromotionState();
        // Matching by promotion state ID. If nothing matches, the current combo selection is kept.
        if (promoState.getID() == viewConfig.getPromotionStateID())
        {
          promoCombSelectedIndex = ii;
          break;
        }
      }
      if (promoCombSelectedIndex != -1)
        promotionStateCombo.setSelectedIndex(promoCombSelectedIndex);
    }

    // Handle time-based configs.
    if (viewConfig.isTimeBased())
    {
      OLEDate oleDate = viewConfig.getTime();
      // getLongValue is passed to java.util.Date as milliseconds. getConfiguration converts back
      // with new OLEDate(long).
      asOfDatePicker.setDate(new Date(oleDate.getLongValue()));
    }

    // The combo values are set before the radios, so updateEnabledState sees the final radio
    // state.
    currentConfigRadio.setSelected(viewConfig.isTip());
    labelRadio.setSelected(viewConfig.isLabelBased());
    promotionStateRadio.setSelected(viewConfig.isPromotionStateBased());
    asOfRadio.setSelected(viewConfig.isTimeBased());
    asOfRadio.setEnabled(true);
    
    // setSelected fires no ActionEvent, so the radio listeners do not run here.
    updateEnabledState();
  }
  
  /**
   * Return a ViewConfiguration that contains the configuration options
   * selected on this panel.
   * @return a configuration instance that represents the selected options;
   * never null.
   */
  public ViewConfiguration getConfiguration()
  {
    // The ButtonGroup lets at most one radio be selected, so at most one branch applies.
    if (currentConfigRadio.isSelected())
      return ViewConfiguration.createTip();
    else if (labelRadio.isSelected())
    {
      Label selectedLabel = (Label)labelCombo.getSelectedItem();
      return ViewConfiguration.createFromLabel(selectedLabel.getID());
    }
    else if (promotionStateRadio.isSelected())
    {
      PromotionState selectedPromotionState = ((PromotionStateItem)promotionStateCombo.getSelectedItem()).getPromotionState();
      return ViewConfiguration.createFromPromotionState(selectedPromotionState.getID());
    }
    else if (asOfRadio.isSelected())
    {
      // Converts the picked Date to milliseconds for OLEDate.
      OLEDate selectedOLETime = new OLEDate(asOfDatePicker.getDate().getTime());
      return ViewConfiguration.createFromTime(selectedOLETime);
    }
    else
      throw new RuntimeException(NO_CONFIG_TYPE_MESSAGE);
  }

  /**
   * Apply action listeners to all the radio buttons.
   */
  private void addRadioListeners()
  {
    ActionListener listener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Any radio click enables only the input that belongs to the chosen option.
        updateEnabledState();
      }
    };
    currentConfigRadio.addActionListener(listener);
    labelRadio.addActionListener(listener);
    promotionStateRadio.addActionListener(listener);
    asOfRadio.addActionListener(listener);
  }

  /**
   * Turn on/off the other combo boxes when one radio button is selected.
   */

  private void updateEnabledState() 
  {
    // When the panel is disabled, every input is off whichever radio is selected.
    if (enabled)
    {
      if (labelRadio.isSelected())
      {
        labelCombo.setEnabled(true);
        promotionStateCombo.setEnabled(false);
        asOfDatePicker.setEnabled(false);
      }
      else if (promotionStateRadio.isSelected())
      {
        labelCombo.setEnabled(false);
        promotionStateCombo.setEnabled(true);
        asOfDatePicker.setEnabled(false);      
      }
      else if (asOfRadio.isSelected())
      {
        labelCombo.setEnabled(false);
        promotionStateCombo.setEnabled(false);
        asOfDatePicker.setEnabled(true);              
      }
      else 
      {
        labelCombo.setEnabled(false);
        asOfDatePicker.setEnabled(false);      
        promotionStateCombo.setEnabled(false);
      }
    }
    else
    {
      labelCombo.setEnabled(false);
      asOfDatePicker.setEnabled(false);      
      promotionStateCombo.setEnabled(false);
    }
  }
  
  /**
   * Enable or disable the panel contents.
   * @param enabled true to enable the panel, false to disable.
   */
  public void setEnabled(boolean enabled)
  {
    // The flag is stored first because updateEnabledState reads it.
    this.enabled = enabled;
    // As in setView, an option whose combo is empty stays disabled.
    labelRadio.setEnabled(enabled && labelCombo.getItemCount() > 0);
    promotionStateRadio.setEnabled(enabled && promotionStateCombo.getItemCount() > 0);
    asOfRadio.setEnabled(enabled);
    currentConfigRadio.setEnabled(enabled);
    updateEnabledState();
  }
  
  /**
   * Return whether the panel is enabled.
   * @return true if the panel is enabled, false if not.
   */
  public boolean isActive()
  {
    return enabled;
  }
  
  /**
   * Set the text for the "current configuration" radio button.
   * @param text the label for the "current configuration" radio button.
   */
  public void setCurrentConfigText(String text)
  {
    currentConfigRadio.setText(text);
  }
  
  /**
   * Set the text for the "labeled configuration" radio button.
   * @param text the label for the "labeled configuration" radio button.
   */
  public void setLabelText(String text)
  {
    labelRadio.setText(text);
  }
  
  /**
   * Set the text for the "promotion-state-configuration" radio button.
   * @param text the label for the "promotion-state configuration" radio button.
   */
  public void setPromotionStateText(String text)
  {
    promotionStateRadio.setText(text);
  }
  
  /**
   * Set the text for the "configuration as of" radio button.
   * @param text the label for the "configuration as of" radio button.
   */
  public void setAsOfText(String text)
  {
    asOfRadio.setText(text);
  }
  
  /**
   * Select the "as of" config.
   */
  public void selectAsOf()
  {
    // Selecting programmatically fires no ActionEvent, so updateEnabledState is called directly.
    asOfRadio.setSelected(true);
    asOfRadio.requestFocus();
    updateEnabledState();
  }
}

/*
 * Builds a settings panel with two titled groups. In the line-ending group, an override checkbox
 * unlocks CRLF, LF and CR radio buttons. In the path-convention group, a second override checkbox
 * unlocks a case-sensitivity checkbox. The panel registers itself as ChangeListener on all six of
 * these controls, and stateChanged keeps the dependent controls enabled or reset and writes the
 * current choice into two read-only text fields. The constructor lays out both groups and then
 * applies the caller's flags, so the dependents and the text fields start out matching them.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EolPathSettingsPanel extends JPanel implements ChangeListener
{
	
	private JCheckBox eolOverrideBox;
	private JCheckBox pathOverrideBox;
	private JCheckBox caseSensitiveBox;
	private JRadioButton crlfButton;
	private JRadioButton lfButton;
	private JRadioButton crButton;
	private JTextField eolField;
	private JTextField pathField;

	/**
	 * Each boolean sets one control. The ButtonGroup keeps at most one radio button selected
	 * whichever flags are true: if both lfOverride and crOverride are true, CR ends up selected
	 * because it is set last.
	 */
	public EolPathSettingsPanel(boolean eolOverride, boolean crlfOverride, boolean lfOverride, boolean crOverride, boolean pathOverride, boolean caseSensitive)
	{
		// 
		// This is the container panel
		// 
		setLayout (new BorderLayout());
		
		// 
		// Create the heading
		// 
		JLabel inheritedLabel = ComponentFactory.createLabel (Res.getActionInfo (ResIDs.FOLDER_FILES_SETTINGS_INHERITED_LABEL_ACTION));
		// A horizontal box with trailing glue keeps the heading label pinned to the left edge.
		Container headingBox = Box.createHorizontalBox();
		headingBox.add (inheritedLabel);
		headingBox.add (Box.createHorizontalGlue());
		
		// 
		// Create the overall column for eol conversion and path convention controls
		// 
		Container controlsBox = Box.createVerticalBox();
		controlsBox.add (headingBox);
		controlsBox.add (Box.createVerticalStrut (12));
		controlsBox.add (createEolPanel());
		controlsBox.add (Box.createVerticalStrut (6));
		controlsBox.add (createPathPanel());
		controlsBox.add (Box.createVerticalGlue());
		// The listeners are attached while the sub-panels are built, so the state changes below
		// run stateChanged; states that may not change are passed to it directly. They must come
		// after both create calls, which assign every control field.
		add (controlsBox, BorderLayout.NORTH);
		
		// 
		// Set control states
		// 
		eolOverrideBox.setSelected (eolOverride);
		// Runs before the radio flags are applied. With the override off, it selects CRLF and
		// disables all three buttons. The setSelected calls that follow can still change the
		// selection, because disabling a button does not block selecting it in code.
		stateChanged (new ChangeEvent (eolOverrideBox));
		crlfButton.setSelected (crlfOverride);
		lfButton.setSelected (lfOverride);
		crButton.setSelected (crOverride);
		pathOverrideBox.setSelected (pathOverride);
		// With pathOverride false, the case box is cleared and disabled here, before caseSensitive
		// is applied. Passing true for caseSensitive therefore leaves the box checked but greyed
		// out.
		stateChanged (new ChangeEvent (pathOverrideBox));
		caseSensitiveBox.setSelected (caseSensitive);
		// Sets pathField's text from the final case flag; for example, false gives the
		// case-insensitive convention text.
		stateChanged (new ChangeEvent (caseSensitiveBox));
	}
	
	
	/**
	 * Builds the titled line-ending group and assigns eolField, eolOverrideBox and the three radio
	 * fields. A later call would replace those fields with new controls and register this listener
	 * on them as well.
	 */
	public JPanel createEolPanel()
	{
		
		// 
		// Container for end of line controls
		// 
		JPanel jp = new JPanel();
		jp.setLayout (new BorderLayout());
		jp.setBorder (BorderFactory.createCompoundBorder (
			BorderFactory.createTitledBorder (
				BorderFactory.createEtchedBorder(),
				Res.getString (ResIDs.EOL_CONVERSION_TITLE_BORDER)),
				BorderFactory.createEmptyBorder (6, 6, 6, 6)));
		
		// 
		// Create the controls
		// 
		JLabel currentSettingsLabel = ComponentFactory.createLabel (Res.getActionInfo (ResIDs.FOLDER_FILES_CURRENT_SETTINGS_LABEL_ACTION));
		eolField = GuiUtils.createField();
		// Read-only and painted with this panel's background so it looks like a label; only
		// stateChanged writes its text.
		eolField.setEditable (false);
		eolField.setBackground (getBackground());
		eolOverrideBox = ComponentFactory.createCheckBox (Res.getActionInfo (ResIDs.FOLDER_FILES_EOL_OVERRIDE_CHECKBOX_ACTION), null);
		eolOverrideBox.setFocusPainted (false);
		// A button model fires change events for press, rollover, arming and enabling as well as
		// selection. stateChanged therefore runs often and must derive everything from isSelected
		// rather than from counting events.
		eolOverrideBox.addChangeListener (this);
			
		crlfButton = ComponentFactory.createRadioButton (Res.getActionInfo (ResIDs.FOLDER_FILES_EOL_CRLF_RADIO_ACTION), null);
		crlfButton.setFocusPainted (false);
		crlfButton.addChangeListener (this);
		
		lfButton = ComponentFactory.createRadioButton (Res.getActionInfo (ResIDs.FOLDER_FILES_EOL_LF_RADIO_ACTION), null);
		lfButton.setFocusPainted (false);
		lfButton.addChangeListener (this);
	
		crButton = ComponentFactory.createRadioButton (Res.getActionInfo (ResIDs.FOLDER_FILES_EOL_CR_RADIO_ACTION), null);
		crButton.setFocusPainted (false);
		crButton.addChangeListener (this);
	
		// The group keeps at most one of the three selected; selecting one deselects the previous
		// one, which fires a change on each.
		ButtonGroup radioButtonGroup = new ButtonGroup();
		radioButtonGroup.add (crlfButton);
		radioButtonGroup.add (lfButton);
		radioButtonGroup.add (crButton);
		
		// 
		// Arrange components
		// 
		Container topRowBox = Box.createHorizontalBox();
		topRowBox.add (currentSettingsLabel);
		topRowBox.add (Box.createHorizontalStrut (6));
		topRowBox.add (eolField);
		
		Container buttonsBox = Box.createHorizontalBox();
		buttonsBox.add (eolOverrideBox);
		buttonsBox.add (Box.createHorizontalGlue());
		
		Container radioButtonsBox = Box.createHorizontalBox();
		// A 24-pixel strut indents the radio buttons under the override checkbox they depend on.
		radioButtonsBox.add (Box.createHorizontalStrut (24));
		radioButtonsBox.add (crlfButton);
		radioButtonsBox.add (Box.createHorizontalStrut (6));
		radioButtonsBox.add (lfButton);
		radioButtonsBox.add (Box.createHorizontalStrut (6));
		radioButtonsBox.add (crButton);
		radioButtonsBox.add (Box.createHorizontalGlue());
		
		Container controlsBox = Box.createVerticalBox();
		controlsBox.add (topRowBox);
		controlsBox.add (buttonsBox);
		controlsBox.add (radioButtonsBox);
		
		jp.add (controlsBox, BorderLayout.CENTER);
		
	 	return jp;
	} 


	/**
	 * Builds the titled path-convention group, assigns pathField, pathOverrideBox and
	 * caseSensitiveBox, and listens to both checkboxes.
	 */
	public JPanel createPathPanel()
	{
		JPanel jp = new JPanel();
		
		// 
		// Container for path convention controls
		// 
		jp.setLayout (new BorderLayout());
		jp.setBorder (BorderFactory.createCompoundBorder (
			BorderFactory.createTitledBorder (
				BorderFactory.createEtchedBorder(),
				Res.getString (ResIDs.FILE_PATH_CONVENTION_TITLE_BORDER)),
				BorderFactory.createEmptyBorder (6, 6, 6, 6)));

		// 
		// Create the controls
		// 
		JLabel currentSettingsLabel = ComponentFactory.createLabel (Res.getActionInfo (ResIDs.FOLDER_FILES_CURRENT_SETTINGS_LABEL_ACTION));
		pathField = GuiUtils.createField();
		pathField.setEditable (false);
		pathField.setBackground (getBackground());
		pathOverrideBox = ComponentFactory.createCheckBox (Res.getActionInfo (ResIDs.FOLDER_FILES_PATH_OVERRIDE_CHECKBOX_ACTION), null);
		pathOverrideBox.setFocusPainted (false);
		pathOverrideBox.addChangeListener (this);
		caseSensitiveBox = ComponentFactory.createCheckBox (Res.getActionInfo (ResIDs.FOLDER_FILES_CASE_SENSITIVE_CHECKBOX_ACTION), null);
		caseSensitiveBox.setFocusPainted (false);
		caseSensitiveBox.addChangeListener (this);
		
		// 
		// Arrange components
		// 
		Container topRowBox = Box.createHorizontalBox();
		topRowBox.add (currentSettingsLabel);
		topRowBox.add (Box.createHorizontalStrut (6));
		topRowBox.add (pathField);
		
		Container buttonsBox = Box.createHorizontalBox();
		buttonsBox.add (pathOverrideBox);
		buttonsBox.add (Box.createHorizontalGlue());
		
		Container checkBoxBox = Box.createHorizontalBox();
		checkBoxBox.add (Box.createHorizontalStrut (24));
		checkBoxBox.add (caseSensitiveBox);
		checkBoxBox.add (Box.createHorizontalGlue());
		
		Container controlsBox = Box.createVerticalBox();
		controlsBox.add (topRowBox);
		controlsBox.add (buttonsBox);
		controlsBox.add (checkBoxBox);
		
		jp.add (controlsBox, BorderLayout.CENTER);
		
		return jp;
	}
	
	
	/**
	 * Dispatches on the event source and recomputes from the current selection states. Changes
	 * made here re-enter this method: unchecking the line-ending override selects CRLF, whose
	 * change event then reaches the radio branch and writes the CRLF name into eolField.
	 */
	public void stateChanged (ChangeEvent event)
	{
		Object source = event.getSource();
		
		if (source.equals (eolOverrideBox))
		{
			// Turning the override off resets the choice to CRLF before the buttons are disabled,
			// so the locked group shows CRLF.
			if (!eolOverrideBox.isSelected())
				crlfButton.setSelected (true);
			crlfButton.setEnabled (eolOverrideBox.isSelected());
			lfButton.setEnabled (eolOverrideBox.isSelected());
			crButton.setEnabled (eolOverrideBox.isSelected());
		}
		else if (source.equals (pathOverrideBox))
		{
			// Turning the path override off clears case sensitivity. If the box was checked, its
			// own change event switches pathField to the case-insensitive text.
			if (!pathOverrideBox.isSelected())
				caseSensitiveBox.setSelected (false);
			caseSensitiveBox.setEnabled (pathOverrideBox.isSelected());
		}
		else if (source.equals (caseSensitiveBox))
		{
			if (caseSensitiveBox.isSelected())
				pathField.setText (Res.getString (ResIDs.CASE_SENSITIVE_PATH_CONVENTION_TEXT));
			else
				pathField.setText (Res.getString (ResIDs.CASE_INSENSITIVE_PATH_CONVENTION_TEXT));
		}
		else if (source instanceof JRadioButton)
		{
			if (crlfButton.isSelected())
				eolField.setText (PropertyDisplayUtils.getCrLfLineEndingName());
			else if (lfButton.isSelected())
				eolField.setText (PropertyDisplayUtils.getLfLineEndingName());
			else if (crButton.isSelected())
				eolField.setText (PropertyDisplayUtils.getCrLineEndingName());
		}
	}

}

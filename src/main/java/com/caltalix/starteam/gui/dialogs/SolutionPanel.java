/*
 * Shows a change request's work-around and fix in two word-wrapping text areas, each under its
 * label in a scroll pane. The constructor builds the areas once, with length limits taken from the
 * change request's type, and then fills them through refresh. Later refreshes only replace the
 * text and the enabled state; the length limits set here stay as they are. getWorkAround and
 * getFix read back whatever the areas hold.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.LimitedTextArea;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * The solution tab of a change request: its work-around and its fix. A value that is not text
 * (the type lacks the property) leaves its area disabled.
 */
public class SolutionPanel extends JPanel
{
	private static final String EMPTY = "";

	private JTextArea workAroundArea;
	private JTextArea fixArea;

	public SolutionPanel(ChangeRequest changeRequest, PropertyNames propertyNames, Object workAround, Object fix)
	{
		setLayout(new BorderLayout());
		workAroundArea = createArea(changeRequest, propertyNames.CR_WORK_AROUND);
		fixArea = createArea(changeRequest, propertyNames.CR_FIX);

		Container box = Box.createVerticalBox();
		box.add(section(ResIDs.CR_SOLUTION_WORKAROUND_LABEL_ACTION, workAroundArea));
		box.add(Box.createVerticalStrut(6));
		box.add(section(ResIDs.CR_SOLUTION_FIX_LABEL_ACTION, fixArea));
		add(box, BorderLayout.CENTER);
		refresh(changeRequest, propertyNames, workAround, fix);
	}

	private JTextArea createArea(ChangeRequest changeRequest, String propertyName)
	{
		JTextArea area;
		// When the type defines the property, the area is limited to that property's maximum
		// length; otherwise a plain area is used, which stays disabled whenever its value is not a
		// String.
		if (changeRequest.getType().propertyForName(propertyName) != null)
			area = new LimitedTextArea(changeRequest.getType().propertyForName(propertyName).getMaxLength());
		else
			area = new JTextArea();
		// getFont is this panel's font at construction time, so both areas start with it rather
		// than the text area default.
		area.setFont(getFont());
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		return area;
	}

	private static JComponent section(String labelKey, JTextArea area)
	{
		JPanel panel = new JPanel(new BorderLayout());
		JLabel label = ComponentFactory.createLabel(Res.getActionInfo(labelKey));
		label.setLabelFor(area);
		Container row = Box.createHorizontalBox();
		row.add(label);
		row.add(Box.createHorizontalGlue());
		JScrollPane scroller = new JScrollPane(area);
		scroller.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		// Keeps the scroll pane's computed width but fixes its preferred height at 140 pixels.
		scroller.setPreferredSize(new Dimension(scroller.getPreferredSize().width, 140));
		panel.add(row, BorderLayout.NORTH);
		panel.add(scroller, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Shows the values of another change request.
	 */
	public void refresh(ChangeRequest changeRequest, PropertyNames propertyNames, Object workAround, Object fix)
	{
		show(workAroundArea, workAround);
		show(fixArea, fix);
	}

	private static void show(JTextArea area, Object value)
	{
		// Any non-String value, null included, shows as empty text in a disabled, non-editable
		// area; any String, even an empty one, enables editing.
		boolean isText = value instanceof String;
		area.setText(isText ? (String) value : EMPTY);
		area.setEnabled(isText);
		area.setEditable(isText);
	}

	/**
	 * The work-around entered.
	 */
	public String getWorkAround()
	{
		return workAroundArea.getText();
	}

	/**
	 * The fix entered.
	 */
	public String getFix()
	{
		return fixArea.getText();
	}
}

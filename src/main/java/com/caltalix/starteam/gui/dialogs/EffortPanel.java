/*
 * Builds an editor for an item's expected, low and high effort numbers and its notes text, then
 * reports or writes back what the user changed. The constructor and populate run the same build
 * steps, reading each value from the item and caching it so that saveChanges can compare the
 * fields against it. saveChanges with commit false only detects edits; with commit true it also
 * puts each changed value into the item. The three private getters turn field contents into
 * Integers and fall back to 0 when reading fails.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.IntegerFieldPanel;
import com.caltalix.starteam.gui.utility.LimitedTextArea;

import java.awt.BorderLayout;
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
 * A panel to show an item's expected, low and high effort and its notes.
 */
public class EffortPanel extends JPanel {

	/**
	 * Each build replaces these references, so saveChanges always reads the fields created by the
	 * most recent build.
	 */
	private IntegerFieldPanel expectedEffortField, lowEffortField, highEffortField;
	private JTextArea notesArea;
	/**
	 * Snapshot taken at build time; saveChanges compares against these copies rather than
	 * re-reading the item, so a value written to the item elsewhere after the build is not
	 * noticed.
	 */
	private int expectedEffort, lowEffort, highEffort;
	/**
	 * Held as Object and cast to String when the area is built, so a non-String Notes value throws
	 * ClassCastException there; a null value is allowed and counts as empty text in saveChanges.
	 */
	private Object originalNotes;
	/**
	 * Target of every put in saveChanges; populate rebinds it, so commits go to the item passed
	 * most recently.
	 */
	private Item item;

	/**
	 * Initializes the panel.
	 */
	public EffortPanel(Item item) {
		super();
		this.item = item;
		setLayout(new BorderLayout());

		// create the expected effort field
		expectedEffort = this.item.getInt("ExpectedEffort");
		// createEffortField pins the width at 100, so the glue added after it takes any extra row
		// width.
		expectedEffortField = createEffortField();
		expectedEffortField.setValue(expectedEffort);
		JLabel expectedEffortLabel =
			ComponentFactory.createLabel(
				Res.getActionInfo(ResIDs.REQ_ESTIMATE_EXPECTED_EFFORT_LABEL_ACTION));
		expectedEffortField.associateLabel(expectedEffortLabel);
		JComponent expectedEffortComponent = Box.createHorizontalBox();
		expectedEffortComponent.add(expectedEffortLabel);
		expectedEffortComponent.add(Box.createHorizontalStrut(6));
		expectedEffortComponent.add(expectedEffortField);
		expectedEffortComponent.add(Box.createHorizontalGlue());

		// create the low effort field
		lowEffort = this.item.getInt("LowEffort");
		lowEffortField = createEffortField();
		lowEffortField.setValue(lowEffort);
		JLabel lowEffortLabel =
			ComponentFactory.createLabel(
				Res.getActionInfo(ResIDs.REQ_ESTIMATE_LOW_EFFORT_LABEL_ACTION));
		lowEffortField.associateLabel(lowEffortLabel);
		JComponent lowEffortComponent = Box.createHorizontalBox();
		lowEffortComponent.add(lowEffortLabel);
		lowEffortComponent.add(Box.createHorizontalStrut(6));
		lowEffortComponent.add(lowEffortField);
		lowEffortComponent.add(Box.createHorizontalGlue());

		// create the high effort field
		highEffort = this.item.getInt("HighEffort");
		highEffortField = createEffortField();
		highEffortField.setValue(highEffort);
		JLabel highEffortLabel =
			ComponentFactory.createLabel(
				Res.getActionInfo(ResIDs.REQ_ESTIMATE_HIGH_EFFORT_LABEL_ACTION));
		highEffortField.associateLabel(highEffortLabel);
		JComponent highEffortComponent = Box.createHorizontalBox();
		highEffortComponent.add(highEffortLabel);
		highEffortComponent.add(Box.createHorizontalStrut(6));
		highEffortComponent.add(highEffortField);
		highEffortComponent.add(Box.createHorizontalGlue());

		// make all labels the same size
		GuiUtils.matchSizes(
			new JComponent[] {
				expectedEffortLabel,
				lowEffortLabel,
				highEffortLabel,
			});

		// create the notes area
		originalNotes = this.item.get("Notes");
		// The area is capped at the maximum length that the item's type declares for its Notes
		// property.
		notesArea =
			new LimitedTextArea(
				(String) originalNotes,
				item.getType().propertyForName("Notes").getMaxLength());
		// Uses the panel's font so the notes match the surrounding labels instead of the text
		// area's default font.
		notesArea.setFont(getFont());
		notesArea.setLineWrap(true);
		notesArea.setWrapStyleWord(true);
		JScrollPane notesAreaPane = new JScrollPane(notesArea);
		notesAreaPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		// A preferred height of 10 keeps the pane from inflating the panel's preferred size; in
		// the CENTER slot it still stretches to fill whatever height is left.
		notesAreaPane.setPreferredSize(new Dimension(notesAreaPane.getPreferredSize().width, 10));
		JLabel notesLabel =
			ComponentFactory.createLabel(
				Res.getActionInfo(ResIDs.REQ_ESTIMATE_NOTES_LABEL_ACTION));
		JComponent notesLabelComponent = Box.createHorizontalBox();
		notesLabelComponent.add(notesLabel);
		notesLabelComponent.add(Box.createHorizontalGlue());
		// Links the label to the text area, so the label's mnemonic moves focus into the notes.
		notesLabel.setLabelFor(notesArea);

		// create a component for the entire notes area
		JComponent notesComponent = Box.createVerticalBox();
		notesComponent.add(Box.createVerticalStrut(12));
		notesComponent.add(notesLabelComponent);
		notesComponent.add(notesAreaPane);

		// Rows are stacked expected, high, low, which is not the order in which they are created
		// above.
		JComponent effortComponent = Box.createVerticalBox();
		effortComponent.add(expectedEffortComponent);
		effortComponent.add(Box.createVerticalStrut(6));
		effortComponent.add(highEffortComponent);
		effortComponent.add(Box.createVerticalStrut(6));
		effortComponent.add(lowEffortComponent);

		// The effort rows keep their natural height in NORTH while the notes take all remaining
		// space.
		add(effortComponent, BorderLayout.NORTH);
		add(notesComponent, BorderLayout.CENTER);
	}

	/**
	 * Rebuilds the panel for the given item.
	 * 
	 * @param item The item whose effort and notes are shown.
	 */
	public void populate(Item item) {
		// get rid of all of the components on the panel
		this.removeAll();

		// The removeAll above discards the old fields, so anything typed into them is lost unless
		// saveChanges is called before populate.
		this.item = item;
		setLayout(new BorderLayout());

		// create the expected effort field
		expectedEffort = this.item.getInt("ExpectedEffort");
		expectedEffortField = createEffortField();
		expectedEffortField.setValue(expectedEffort);
		JLabel expectedEffortLabel =
			ComponentFactory.createLabel(
				Res.getActionInfo(ResIDs.REQ_ESTIMATE_EXPECTED_EFFORT_LABEL_ACTION));
		expectedEffortField.associateLabel(expectedEffortLabel);
		JComponent expectedEffortComponent = Box.createHorizontalBox();
		expectedEffortComponent.add(expectedEffortLabel);
		expectedEffortComponent.add(Box.createHorizontalStrut(6));
		expectedEffortComponent.add(expectedEffortField);
		expectedEffortComponent.add(Box.createHorizontalGlue());

		// create the low effort field
		lowEffort = this.item.getInt("LowEffort");
		lowEffortField = createEffortField();
		lowEffortField.setValue(lowEffort);
		JLabel lowEffortLabel =
			ComponentFactory.createLabel(
				Res.getActionInfo(ResIDs.REQ_ESTIMATE_LOW_EFFORT_LABEL_ACTION));
		lowEffortField.associateLabel(lowEffortLabel);
		JComponent lowEffortComponent = Box.createHorizontalBox();
		lowEffortComponent.add(lowEffortLabel);
		lowEffortComponent.add(Box.createHorizontalStrut(6));
		lowEffortComponent.add(lowEffortField);
		lowEffortComponent.add(Box.createHorizontalGlue());

		// create the high effort field
		highEffort = this.item.getInt("HighEffort");
		highEffortField = createEffortField();
		highEffortField.setValue(highEffort);
		JLabel highEffortLabel =
			ComponentFactory.createLabel(
				Res.getActionInfo(ResIDs.REQ_ESTIMATE_HIGH_EFFORT_LABEL_ACTION));
		highEffortField.associateLabel(highEffortLabel);
		JComponent highEffortComponent = Box.createHorizontalBox();
		highEffortComponent.add(highEffortLabel);
		highEffortComponent.add(Box.createHorizontalStrut(6));
		highEffortComponent.add(highEffortField);
		highEffortComponent.add(Box.createHorizontalGlue());

		// make all labels the same size
		GuiUtils.matchSizes(
			new JComponent[] {
				expectedEffortLabel,
				lowEffortLabel,
				highEffortLabel,
			});

		// create the notes area
		originalNotes = this.item.get("Notes");
		notesArea =
			new LimitedTextArea(
				(String) originalNotes,
				item.getType().propertyForName("Notes").getMaxLength());
		notesArea.setFont(getFont());
		notesArea.setLineWrap(true);
		notesArea.setWrapStyleWord(true);
		JScrollPane notesAreaPane = new JScrollPane(notesArea);
		notesAreaPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		notesAreaPane.setPreferredSize(new Dimension(notesAreaPane.getPreferredSize().width, 10));
		JLabel notesLabel =
			ComponentFactory.createLabel(
				Res.getActionInfo(ResIDs.REQ_ESTIMATE_NOTES_LABEL_ACTION));
		JComponent notesLabelComponent = Box.createHorizontalBox();
		notesLabelComponent.add(notesLabel);
		notesLabelComponent.add(Box.createHorizontalGlue());
		notesLabel.setLabelFor(notesArea);

		// create a component for the entire notes area
		JComponent notesComponent = Box.createVerticalBox();
		notesComponent.add(Box.createVerticalStrut(12));
		notesComponent.add(notesLabelComponent);
		notesComponent.add(notesAreaPane);

		JComponent effortComponent = Box.createVerticalBox();
		effortComponent.add(expectedEffortComponent);
		effortComponent.add(Box.createVerticalStrut(6));
		effortComponent.add(highEffortComponent);
		effortComponent.add(Box.createVerticalStrut(6));
		effortComponent.add(lowEffortComponent);

		add(effortComponent, BorderLayout.NORTH);
		add(notesComponent, BorderLayout.CENTER);
	}

	/**
	 * @return the expected effort value that is currently in the expectedEffortField 
	 */
	private Integer getExpectedEffort() {
		try {
			// Any exception while reading or converting the field yields 0. For example, with a
			// stored expected effort of 5 and an unreadable field, saveChanges sees 0 != 5 and,
			// when committing, stores 0.
			return new Integer(expectedEffortField.getValue());
		} catch (Exception e) {
			return new Integer(0);
		}
	}

	/**
	 * @return the low effort value that is currently in the lowEffortField 
	 */
	private Integer getLowEffort() {
		try {
			return new Integer(lowEffortField.getValue());
		} catch (Exception e) {
			return new Integer(0);
		}
	}

	/**
	 * @return the high effort value that is currently in the highEffortField 
	 */
	private Integer getHighEffort() {
		try {
			return new Integer(highEffortField.getValue());
		} catch (Exception e) {
			return new Integer(0);
		}
	}

	/**
	 * Save changes and return true if this component's state has changed in any way.
	 */
	public boolean saveChanges(boolean commit) {
		// The flag accumulates over all four checks with no early return, so a commit writes every
		// changed value, not just the first.
		boolean changed = false;

		// The getter runs again inside the put, so the value stored is read a second time from the
		// field.
		if (getExpectedEffort().intValue() != expectedEffort) {
			if (commit) {
				item.put("ExpectedEffort", getExpectedEffort());
			}
			changed = true;
		}

		if (getHighEffort().intValue() != highEffort) {
			if (commit) {
				item.put("HighEffort", getHighEffort());
			}
			changed = true;
		}

		if (getLowEffort().intValue() != lowEffort) {
			if (commit) {
				item.put("LowEffort", getLowEffort());
			}
			changed = true;
		}

		// A null original Notes value is compared as empty text, so an untouched empty area does
		// not count as changed.
		if (!notesArea.getText().equals(originalNotes == null ? "" : (String) originalNotes)) {
			if (commit) {
				// The raw area text is stored, so typing into an originally null Notes value
				// stores that string, while leaving the area empty stores nothing.
				item.put("Notes", notesArea.getText());
			}
			changed = true;
		}
		// True when at least one field differs from its snapshot, whether or not anything was
		// written.
		return changed;
	}

	/**
	 * Setting the preferred, minimum and maximum sizes to the same 100-pixel width stops the
	 * horizontal box from stretching or shrinking the field; the height is taken from the field's
	 * own preferred height.
	 */
	private IntegerFieldPanel createEffortField() {
		IntegerFieldPanel ret = new IntegerFieldPanel();
		ret.setPreferredSize(new Dimension(100, ret.getPreferredSize().height));
		ret.setMinimumSize(new Dimension(100, ret.getPreferredSize().height));
		ret.setMaximumSize(new Dimension(100, ret.getPreferredSize().height));
		return ret;
	}
}

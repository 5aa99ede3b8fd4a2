package com.caltalix.starteam.gui;

import com.caltalix.starteam.gui.utility.IconStrip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Renders label table cells, showing a locked or unlocked icon in model column 0.
 */
public class LabelCellRenderer extends JLabel implements TableCellRenderer, Serializable
{
	private static final String LABEL_IMAGES_PATH = "images/LabelImages.gif";
	private static final String EMPTY_TEXT = "";


	protected LabelTable itemProvider;
	protected Border emptyBorder = new EmptyBorder(new Insets(0, 10, 0, 10));

	protected Color defaultBackground = Color.lightGray;

	protected int rowPadding = 1;

	protected Border leftBorder = new LineBorder(defaultBackground);
	protected Border middleBorder = new LineBorder(defaultBackground);
	protected Border rightBorder = new LineBorder(defaultBackground);

	/**
	 * Both icons are cut from the same strip image and differ only in the first strip argument.
	 */
	Icon lockedIcon = new IconStrip(
		new ImageIcon(this.getClass().getResource(LABEL_IMAGES_PATH)),
		1, 2);

	Icon unlockedIcon = new IconStrip(
		new ImageIcon(this.getClass().getResource(LABEL_IMAGES_PATH)),
		2, 2);

	private Color userForeground;
	private Color userBackground;

	/**
	 * @param itemProvider The table that supplies the label for each row.
	 */
	public LabelCellRenderer(LabelTable itemProvider)
	{
		this.itemProvider = itemProvider;
		super.setOpaque(true);   // labels will not be transparent
	}

	/**
	 * Save the users's preferred color.
	 */
	public void setForeground(Color fg)
	{
		super.setForeground(fg);
		// Remembers the caller's colour so per-cell rendering can prefer it. Per-cell colours go
		// through super so these fields keep the caller's choice.
		userForeground = fg;
	}

	/**
	 * Save the users's preferred color.
	 */
	public void setBackground(Color bg)
	{
		super.setBackground(bg);
		userBackground = bg;
	}

	/**
	 * Clear the custom foreground and background on any UI update (so that
	 * they return to the default colors for the current LAF).
	 */
	public void updateUI()
	{
		super.updateUI();
		// Passing null clears the remembered colours, so cells fall back to the table's colours.
		setForeground(null);
		setBackground(null);
	}


	// --------------------------------------:
	// Implements TableCellRenderer interface:
	// --------------------------------------:

	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Icon lockedIcon = null;
		Object icon = null;
		// value must not be null, since toString() is called on it unconditionally.
		String text = value.toString();
		int hAlignment = SwingConstants.LEFT;

		// The column index is mapped to the model so the icon stays with the label column when the
		// user reorders columns.
		if (table.convertColumnIndexToModel(column) == 0)
		{
			if (itemProvider.getLabelAt(row).isLocked())
				lockedIcon = this.lockedIcon;
			else
				lockedIcon = this.unlockedIcon;
		}

		setBorder(this.emptyBorder);
		setHorizontalAlignment(hAlignment);

		// Set the colors
		if (isSelected == true)
		{
			super.setBackground(table.getSelectionBackground());
			super.setForeground(table.getSelectionForeground());
		}
		else
		{
			// The user's custom color takes precedence over the
			// table's color.
			super.setForeground(
				(userForeground != null) ? userForeground : table.getForeground());

			// The user's custom background takes precedence over the
			// table's background.
			if (icon == null)
			{
				super.setBackground(
					(userBackground != null) ? userBackground : table.getBackground());
			}
			else
			{
				super.setBackground(Color.lightGray);
			}
		}

		setFont(table.getFont());

		// Other columns get a null icon, which clears any icon left from a previously rendered
		// cell on this reused component.
		setIcon(lockedIcon);
		setText((text == null) ? EMPTY_TEXT : text);

		return this;
	}

	/**
	 * Column 0 gets the left border, a column equal to columnCount gets the right border, and any
	 * other column gets the middle border.
	 */
	protected Border getBorder(int column, int columnCount)
	{
		if (column == 0)
			return this.leftBorder;

		if (column == columnCount)
			return this.rightBorder;

		return this.middleBorder;
	}

}

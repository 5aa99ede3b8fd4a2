package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.ItemList;
import com.caltalix.starteam.gui.PropertyDisplayUtils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * An item properties dialog whose content is an item editor panel (AbstractPropertyPanel): the
 * panel shows the item, checks its required values (OK and navigation are refused while they are
 * missing), and saves the changes.
 */
abstract class PanelPropertiesDialog extends ItemPropertiesDialog2
{
	private static final String EMPTY_STRING = "";

	private final AbstractPropertyPanel panel;

	protected PanelPropertiesDialog(Frame owner, ItemList source, int initialIndex, boolean readOnly,
		AbstractPropertyPanel panel)
	{
		super(owner, source, initialIndex, readOnly);
		this.panel = panel;
		init();
	}

	protected PanelPropertiesDialog(Dialog owner, ItemList source, int initialIndex, boolean readOnly,
		AbstractPropertyPanel panel)
	{
		super(owner, source, initialIndex, readOnly);
		this.panel = panel;
		init();
	}

	private void init()
	{
		refreshUsers();
		Item item = getItemList().getItem(getInitialIndex());
		panel.setReadOnly(!canSaveChanges(item));
		panel.showItem(item);
		JPanel content = new JPanel(new BorderLayout());
		content.add(panel, BorderLayout.CENTER);
		addContentPanel(content);
		showButtons(item);
		loadItem(item);
	}

	protected AbstractPropertyPanel getPanel()
	{
		return panel;
	}

	/**
	 * Sets the title: the item's title, marked read-only or locked as it is.
	 */
	protected void loadItem(Item item)
	{
		String title = getItemTitle(item);
		if (!canSaveChanges(item))
			title = title + " " + Res.getString(ResIDs.READ_ONLY_STRING);
		if (item.getLocker() >= 0)
			title = Res.formatKey(ResIDs.LOCKED_BY_STRING,
				new Object[] { title, PropertyDisplayUtils.getUserName(item.getServer(), item.getLocker()) });
		setTitle(title);
	}

	protected void displayItem(Item item)
	{
		panel.setReadOnly(!canSaveChanges(item));
		panel.showItem(item);
		showButtons(item);
		loadItem(item);
	}

	protected boolean canNavigate()
	{
		return panel.canSave();
	}

	protected Item getDisplayedItem()
	{
		return panel.getCurrentItem();
	}

	public void initialize2()
	{
	}

	/**
	 * The panel keeps the values; the dialog compares none of its own.
	 */
	public Hashtable getCurrentValues()
	{
		return new Hashtable();
	}

	public void applyProperty(Object key, Object value)
	{
	}

	public boolean validateChanges(boolean changesMade)
	{
		return true;
	}

	public boolean hasPendingChanges()
	{
		return panel.hasOtherChanges();
	}

	/**
	 * Saves (apply) or only checks for changes through the panel. A failed save leaves the
	 * dialog open.
	 */
	public boolean commitChanges(boolean apply)
	{
		boolean result = panel.saveChanges(apply);
		modified = apply && !result;
		return result;
	}

	/**
	 * OK is refused while the panel's required values are missing.
	 */
	public void setVisible(boolean visible)
	{
		if (!visible && isVisible() && isAccepted() && !panel.canSave())
			return;
		super.setVisible(visible);
	}

	/**
	 * An empty title for items with no title of their own.
	 */
	protected String getItemTitle(Item item)
	{
		return EMPTY_STRING;
	}
}

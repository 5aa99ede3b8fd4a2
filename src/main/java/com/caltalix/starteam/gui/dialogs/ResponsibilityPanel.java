package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.NamedItemModel;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The responsibility tab of a requirement: the user responsible for it. Requirement types
 * without a responsibility property show the chooser disabled.
 */
public class ResponsibilityPanel extends JPanel
{
	private static final String RESPONSIBILITY = "Responsibility";

	private Item item;
	private boolean hasProperty;
	private int originalUser;
	private NamedItemModel userChooser;

	public ResponsibilityPanel(Component parent, Item item)
	{
		setLayout(new BorderLayout());
		refresh(parent, item);
	}

	/**
	 * Shows the responsibility of another requirement.
	 */
	public void refresh(Component parent, Item item)
	{
		this.item = item;
		hasProperty = PropertyDisplayUtils.hasProperty(item.getType(), RESPONSIBILITY);
		originalUser = hasProperty ? item.getInt(RESPONSIBILITY) : -1;
		removeAll();
		userChooser = new NamedItemModel(item.getServer(), originalUser);
		userChooser.setEnabled(hasProperty);
		JLabel label = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.REQ_RESPONSIBLE_LABEL_ACTION));
		label.setLabelFor(userChooser.getComboBox());
		Container box = Box.createVerticalBox();
		box.add(UI.left(label));
		box.add(UI.left(userChooser));
		add(box, BorderLayout.NORTH);
		revalidate();
	}

	/**
	 * Reports whether the responsible user was changed; when doit is set, the change is also
	 * written to the item.
	 */
	public boolean saveChanges(boolean doit)
	{
		if (!hasProperty || userChooser.getSelectedCode() == originalUser)
			return false;
		if (doit)
			item.put(RESPONSIBILITY, new Integer(userChooser.getSelectedCode()));
		return true;
	}
}

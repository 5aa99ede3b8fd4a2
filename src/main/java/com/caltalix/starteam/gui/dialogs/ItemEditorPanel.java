/*
 * Implements ItemEditor by delegating to one property panel at a time, chosen by the item's type
 * and placed in a fixed container that getComponent returns. setItem keeps the current panel while
 * items still match it and swaps in a new one when the type changes. Every other method forwards
 * to the current panel, and while there is none it does nothing or returns false or null.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.Topic;
import com.caltalix.starteam.gui.EliteSupport;
import com.caltalix.starteam.gui.basic.CannotEditItemException;
import com.caltalix.starteam.gui.basic.ErrorHandler;
import com.caltalix.starteam.gui.basic.ItemEditor;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A single panel that can be used to edit any item (file, task, folder, etc)
 * handled by the StarTeam framework.
 */
public class ItemEditorPanel implements ItemEditor
{
	/**
	 * Null until the first successful setItem.
	 */
	private AbstractPropertyPanel delegate = null;
	/**
	 * Stays the same component while delegates are swapped inside it, so callers can place it
	 * once.
	 */
	private JPanel container = new JPanel();
	
	public ItemEditorPanel()
	{
		container.setLayout(new BorderLayout());
	}


	public Item getItem()
	{
		if (delegate != null)
			return delegate.getCurrentItem();
		return null;
	}


	/**
	 * Throws CannotEditItemException when no editor class fits the item's type.
	 */
	public void setItem(Item item) throws CannotEditItemException
	{
		if (delegate == null)
		{
			// No editor chosen yet. Make one.
			delegate = createEditor(item);
			if (delegate == null)
				throw new CannotEditItemException(item);

			// Install it in a container.
			container.add(delegate, BorderLayout.CENTER);
		}
		if (delegate != null)
		{
			if (matchesEditor(item))
			{
				delegate.showItem(item);
			}
			else
			{
				// Need a different editor. Get rid of the old one.
				container.removeAll();
				// Clearing the delegate makes the recursive call create an editor for the new
				// type. Listeners, the error handler and the read-only setting given to the old
				// editor are not carried over.
				delegate = null;
				setItem(item);
			}
		}
	}


	public JComponent getComponent()
	{
		return container;
	}


	public boolean apply()
	{
		if (delegate != null)
			return delegate.commitIfValid();
		return false;
	}


	public void reset()
	{
		if (delegate != null)
			delegate.saveItem();
	}


	public boolean isDirty()
	{
		if (delegate != null)
			return delegate.hasChanges();
		return false;
	}


	/**
	 * Registers only on the current delegate: with none the listener is dropped, and it is not
	 * moved to a replacement editor.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		if (delegate != null)
			delegate.addPropertyChangeListener(listener);
	}


	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		if (delegate != null)
			delegate.addPropertyChangeListener(propertyName, listener);
	}


	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		if (delegate != null)
			delegate.removePropertyChangeListener(listener);
	}


	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		if (delegate != null)
			delegate.removePropertyChangeListener(propertyName, listener);
	}


	public void setErrorHandler(ErrorHandler handler)
	{
		if (delegate != null)
			delegate.setErrorHandler(handler);
	}


	public void setReadOnly(boolean readOnly)
	{
		if (delegate != null)
			delegate.setReadOnly(readOnly);
	}


	public boolean isReadOnly()
	{
		if (delegate != null)
			return delegate.isReadOnly();
		return false;
	}


	/**
	 * Types are tested in a fixed order, so an item that matches an earlier type never reaches the
	 * requirement test; anything else yields null.
	 */
	private AbstractPropertyPanel createEditor(Item item)
	{
		if (item instanceof File)
		{
			return new FileEditor();
		}
		else if (item instanceof ChangeRequest)
		{
			return new ChangeRequestEditor();
		}
		else if (item instanceof Folder)
		{
			return new FolderPropertiesPanel();
		}
		else if (item instanceof Task)
		{
			return new TaskEditor2();
		}
		else if (item instanceof Topic)
		{
			return new TopicEditor();
		}
		else if (EliteSupport.isRequirementType(item.getType()))
		{
			return new RequirementPanel();
		}
		return null;
	}


	/**
	 * Pairs each editor class with the same item test that createEditor uses to pick it, so
	 * setItem can tell when an item's type calls for a different editor.
	 */
	private boolean matchesEditor(Item item)
	{
		if (delegate instanceof FileEditor && item instanceof File)
		{
			return true;
		}
		else if (delegate instanceof ChangeRequestEditor && item instanceof ChangeRequest)
		{
			return true;
		}
		else if (delegate instanceof FolderPropertiesPanel && item instanceof Folder)
		{
			return true;
		}
		else if (delegate instanceof TaskEditor2 && item instanceof Task)
		{
			return true;
		}
		else if (delegate instanceof TopicEditor && item instanceof Topic)
		{
			return true;
		}
		else if (delegate instanceof RequirementPanel && EliteSupport.isRequirementType(item.getType()))
		{
			return true;
		}
		return false;
	}
}

/*
 * Edits one task at a time inside a PanelPropertiesDialog. refreshItem takes the task, clears the
 * change flags and the values table, and reset refills that table from the task, with LOCK for
 * properties its type lacks; the tabs are then built once or refreshed in place. saveChanges asks
 * the tabs to save, records which reported changes and passes on to the base class; applyChanges
 * then calls update on the task. The dialog asks canSave before OK or navigation and
 * hasOtherChanges for pending edits.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.Task;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Tabbed editor for a task: its properties, notes, work records, dependencies, custom properties
 * and comment. Tabs are built for the first task and refreshed in place afterwards.
 */
public class TaskEditor2 extends AbstractPropertyPanel
{
	private static final String EMPTY = "";

	private Task task;
	private com.caltalix.starteam.Type type;
	private PropertyEnums propertyEnums;
	private JTabbedPane tabs;

	/**
	 * Set by saveChanges from the general, work and custom tabs and cleared on every refreshItem;
	 * applyChanges and hasOtherChanges read them.
	 */
	private boolean generalChanged = false;
	private boolean workChanged = false;
	private boolean customChanged = false;

	private TaskPropertiesPanel generalPanel;
	private TaskNotesPanel notesPanel;
	private TaskWorkRecordsPanel workPanel;
	private TaskDependencyPanel dependencyPanel;
	private CustomPropertiesPanel customPanel;
	private CommentPanel commentPanel;

	public TaskEditor2()
	{
		tabs = new JTabbedPane();
		add(tabs, BorderLayout.CENTER);
	}

	/**
	 * New tasks get the generic title; saved ones show their number.
	 */
	protected String getTitle(Item item)
	{
		if (item.isNew())
			return Res.getString(ResIDs.NEW_TASK_DIALOG_TITLE);
		return Res.formatKey(ResIDs.TASK_BASIC_DIALOG_TITLE, new Object[] { new Integer(((Task) item).getNumber()) });
	}

	/**
	 * Returns LOCK instead of a value when the task's type has no such property, so setValue later
	 * skips writing it.
	 */
	private Object valueOf(String propertyName)
	{
		if (PropertyDisplayUtils.hasProperty(type, propertyName))
			return task.get(propertyName);
		return LOCK;
	}

	public void reset()
	{
		if (task == null)
			return;
		// Names and enums are read from the task's own server each time, so a task from another
		// server uses that server's names.
		propertyNames = task.getServer().getPropertyNames();
		propertyEnums = task.getServer().getPropertyEnums();
		type = task.getType();
		values.put(propertyNames.TASK_NAME, valueOf(propertyNames.TASK_NAME));
		values.put(propertyNames.TASK_MILESTONE, valueOf(propertyNames.TASK_MILESTONE));
		values.put(propertyNames.TASK_DURATION, valueOf(propertyNames.TASK_DURATION));
		values.put(propertyNames.TASK_PERCENT_COMPLETE, valueOf(propertyNames.TASK_PERCENT_COMPLETE));
		values.put(propertyNames.TASK_NEEDS_ATTENTION, valueOf(propertyNames.TASK_NEEDS_ATTENTION));
		values.put(propertyNames.TASK_ATTENTION_NOTES, valueOf(propertyNames.TASK_ATTENTION_NOTES));
		values.put(propertyNames.TASK_NOTES, valueOf(propertyNames.TASK_NOTES));
		// The comment entry starts as empty text rather than the stored comment, because the
		// comment tab collects a new comment; types with no comment property get LOCK.
		values.put(propertyNames.COMMENT, PropertyDisplayUtils.hasProperty(type, propertyNames.COMMENT) ? (Object) EMPTY : LOCK);
	}

	private static void border(JComponent c)
	{
		c.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
	}

	private void buildTabs()
	{
		boolean readOnly = isReadOnly();
		// Tabs are added in this order, which is the order the user sees; the general tab gets the
		// entries reset has just put in the values table.
		generalPanel = new TaskPropertiesPanel(task, propertyNames, propertyEnums,
			values.get(propertyNames.TASK_NAME), values.get(propertyNames.TASK_MILESTONE),
			values.get(propertyNames.TASK_DURATION), values.get(propertyNames.TASK_PERCENT_COMPLETE),
			values.get(propertyNames.TASK_NEEDS_ATTENTION), values.get(propertyNames.TASK_ATTENTION_NOTES),
			EMPTY, readOnly);
		border(generalPanel);
		tabs.addTab(Res.getString(ResIDs.TASK_TAB_NAME), generalPanel);

		notesPanel = new TaskNotesPanel(task, propertyNames, values.get(propertyNames.TASK_NOTES), readOnly);
		border(notesPanel);
		tabs.addTab(Res.getString(ResIDs.NOTES_TAB_NAME), notesPanel);

		workPanel = new TaskWorkRecordsPanel(this, task);
		border(workPanel);
		tabs.addTab(Res.getString(ResIDs.WORK_TAB_NAME), workPanel);

		dependencyPanel = new TaskDependencyPanel(task);
		border(dependencyPanel);
		tabs.addTab(Res.getString(ResIDs.DEPENDENCIES_TAB_NAME), dependencyPanel);

		customPanel = new CustomPropertiesPanel(task, this);
		border(customPanel);
		tabs.addTab(Res.getString(ResIDs.CUSTOM_TAB_NAME), customPanel);

		// Unlike the other tabs, the comment tab gets the comment stored on the task directly, not
		// the entry from the values table.
		commentPanel = new CommentPanel(task.get(propertyNames.COMMENT));
		border(commentPanel);
		tabs.addTab(Res.getString(ResIDs.COMMENT_TAB_NAME), commentPanel);
	}

	private void refreshTabs()
	{
		boolean readOnly = isReadOnly();
		generalPanel.rebuild(task, propertyNames, propertyEnums,
			values.get(propertyNames.TASK_NAME), values.get(propertyNames.TASK_MILESTONE),
			values.get(propertyNames.TASK_DURATION), values.get(propertyNames.TASK_PERCENT_COMPLETE),
			values.get(propertyNames.TASK_NEEDS_ATTENTION), values.get(propertyNames.TASK_ATTENTION_NOTES),
			EMPTY, readOnly);
		notesPanel.setData(task, propertyNames, values.get(propertyNames.TASK_NOTES), readOnly);
		workPanel.setTask(this, task);
		dependencyPanel.setTask(task);
		customPanel.setItem(task, this);
		commentPanel.setComment(task.get(propertyNames.COMMENT));
	}

	protected void refreshItem(Item item)
	{
		task = (Task) item;
		generalChanged = false;
		workChanged = false;
		customChanged = false;
		// The table is cleared before reset so no entry from the previous task survives; reset
		// itself returns early for a null task.
		values.clear();
		reset();
		// With no task the tab pane is emptied, so the next task finds zero tabs and buildTabs
		// creates new panels.
		if (task == null)
			tabs.removeAll();
		else if (tabs.getTabCount() == 0)
			buildTabs();
		else
			refreshTabs();
		tabs.revalidate();
		tabs.repaint();
	}

	protected Item getSourceItem()
	{
		return task;
	}

	public Hashtable getCurrentValues()
	{
		Hashtable current = new Hashtable();
		if (task == null)
			return current;
		// Uses the same keys that reset fills, read back from the panels as the user left them.
		current.put(propertyNames.TASK_NAME, generalPanel.getNameValue());
		current.put(propertyNames.TASK_MILESTONE, generalPanel.getMilestoneValue());
		current.put(propertyNames.TASK_DURATION, generalPanel.getDurationValue());
		current.put(propertyNames.TASK_PERCENT_COMPLETE, generalPanel.getPercentCompleteValue());
		current.put(propertyNames.TASK_NEEDS_ATTENTION, generalPanel.getNeedsAttentionValue());
		current.put(propertyNames.TASK_ATTENTION_NOTES, generalPanel.getAttentionNotesValue());
		current.put(propertyNames.TASK_NOTES, notesPanel.getValue());
		current.put(propertyNames.COMMENT, commentPanel.getNewComment());
		return current;
	}

	/**
	 * Properties the task's type lacks hold LOCK and are not written.
	 */
	public void setValue(Object propertyName, Object value)
	{
		if (!LOCK.equals(value))
			task.put((String) propertyName, value);
	}

	public boolean saveChanges(boolean continueOnError)
	{
		// All three tabs are always asked and each answer kept in its own flag before the base
		// class runs; applyChanges checks these flags.
		generalChanged = generalPanel.saveChanges(continueOnError);
		workChanged = workPanel.applyChanges(continueOnError);
		customChanged = customPanel.hasChanges(continueOnError);
		return super.saveChanges(continueOnError);
	}

	public boolean applyChanges(boolean continueOnError)
	{
		// update runs when the caller passes true or any tab reported a change; otherwise nothing
		// is sent and the result is true.
		if (continueOnError || generalChanged || workChanged || customChanged)
		{
			try
			{
				task.update();
			}
			catch (Exception e)
			{
				ErrorHandler.showError(this, e);
				// After a failed update the error is shown, the task's edits are discarded when
				// canDiscard allows, and false is returned.
				if (canDiscard((Item) task))
					task.discard();
				return false;
			}
		}
		return true;
	}

	/**
	 * The custom properties the type requires must have values.
	 */
	public boolean canSave()
	{
		boolean canSave = customPanel.validateRequiredValues();
		// Switches to the custom tab so the user lands on the missing values.
		if (!canSave)
			tabs.setSelectedComponent(customPanel);
		return canSave;
	}

	public boolean hasOtherChanges()
	{
		// Reflects the last saveChanges; refreshItem clears it, so a freshly shown task reports no
		// changes.
		return generalChanged || workChanged || customChanged;
	}
}

/*
 * Edits one topic at a time inside a PanelPropertiesDialog. refreshItem clears the change flags
 * and the values table, reset refills the table with the topic's title, description and comment
 * entry, and the tabs are built for the first topic and refreshed for later ones. saveChanges lets
 * the attachments, options and custom tabs apply their edits and records which reported changes;
 * applyChanges then calls update on the topic when needed. canSave checks the title before the
 * custom values.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.Topic;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Tabbed editor for a topic: its title and description, recipients, priority and status, custom
 * properties, attachments and comment. Tabs are built for the first topic and refreshed in place
 * afterwards.
 */
public class TopicEditor extends AbstractPropertyPanel
{
	private static final String EMPTY = "";

	private Topic topic;
	private com.caltalix.starteam.Type type;
	private PropertyEnums propertyEnums;
	private JTabbedPane tabs;

	private boolean attachmentsChanged = false;
	private boolean optionsChanged = false;
	private boolean customChanged = false;

	private TopicPropertiesPanel generalPanel;
	private TopicEditPanel optionsPanel;
	private CustomPropertiesPanel customPanel;
	private AttachmentsPanel attachmentsPanel;
	private CommentPanel commentPanel;

	public TopicEditor()
	{
		tabs = new JTabbedPane();
		add(tabs, BorderLayout.CENTER);
	}

	/**
	 * LOCK marks a property the topic's type lacks; setValue skips it.
	 */
	private Object valueOf(String propertyName)
	{
		if (PropertyDisplayUtils.hasProperty(type, propertyName))
			return topic.get(propertyName);
		return LOCK;
	}

	public void reset()
	{
		if (topic == null)
			return;
		propertyNames = topic.getServer().getPropertyNames();
		propertyEnums = topic.getServer().getPropertyEnums();
		type = topic.getType();
		values.put(propertyNames.TOPIC_TITLE, valueOf(propertyNames.TOPIC_TITLE));
		values.put(propertyNames.TOPIC_DESCRIPTION, valueOf(propertyNames.TOPIC_DESCRIPTION));
		// The comment entry starts empty, for a new comment, or as LOCK when the type has no
		// comment property.
		values.put(propertyNames.COMMENT, PropertyDisplayUtils.hasProperty(type, propertyNames.COMMENT) ? (Object) EMPTY : LOCK);
	}

	private static void border(JComponent c)
	{
		c.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
	}

	/**
	 * Display text for the creator, creation time, modifier and modification time passed to the
	 * general tab.
	 */
	private String text(String propertyName)
	{
		return PropertyDisplayUtils.getPropertyTextByName(topic, propertyName);
	}

	private void buildTabs()
	{
		// Only title and description come from the values table; the creator and modifier fields
		// are passed as text.
		generalPanel = new TopicPropertiesPanel(topic, propertyNames, values.get(propertyNames.TOPIC_TITLE),
			values.get(propertyNames.TOPIC_DESCRIPTION), text(propertyNames.CREATED_USER_ID),
			text(propertyNames.CREATED_TIME), text(propertyNames.MODIFIED_USER_ID), text(propertyNames.MODIFIED_TIME));
		border(generalPanel);
		tabs.addTab(Res.getString(ResIDs.TOPIC_TAB_NAME), generalPanel);

		optionsPanel = new TopicEditPanel(this, topic, propertyEnums, propertyNames);
		border(optionsPanel);
		tabs.addTab(Res.getString(ResIDs.OPTIONS_TAB_NAME), optionsPanel);

		customPanel = new CustomPropertiesPanel(topic, this);
		border(customPanel);
		tabs.addTab(Res.getString(ResIDs.CUSTOM_TAB_NAME), customPanel);

		attachmentsPanel = new AttachmentsPanel(topic);
		border(attachmentsPanel);
		tabs.addTab(Res.getString(ResIDs.ATTACHMENTS_TAB_NAME), attachmentsPanel);

		commentPanel = new CommentPanel(topic.get(propertyNames.COMMENT));
		border(commentPanel);
		tabs.addTab(Res.getString(ResIDs.COMMENT_TAB_NAME), commentPanel);
		// Runs last because the count comes from the attachments panel, which is built after the
		// general panel.
		generalPanel.setAttachments(Integer.toString(attachmentsPanel.getAttachmentCount()));
	}

	private void refreshTabs()
	{
		generalPanel.refresh(topic, propertyNames, values.get(propertyNames.TOPIC_TITLE),
			values.get(propertyNames.TOPIC_DESCRIPTION), text(propertyNames.CREATED_USER_ID),
			text(propertyNames.CREATED_TIME), text(propertyNames.MODIFIED_USER_ID), text(propertyNames.MODIFIED_TIME));
		// Each existing panel is handed the new topic; the tabs themselves are neither removed nor
		// reordered.
		optionsPanel.reset(this, topic, propertyEnums, propertyNames);
		customPanel.setItem(topic, this);
		attachmentsPanel.setData(topic);
		commentPanel.setComment(topic.get(propertyNames.COMMENT));
		// Recomputed on every refresh so the general tab's count matches the newly shown topic.
		generalPanel.setAttachments(Integer.toString(attachmentsPanel.getAttachmentCount()));
	}

	protected void refreshItem(Item item)
	{
		topic = (Topic) item;
		attachmentsChanged = false;
		optionsChanged = false;
		customChanged = false;
		// Cleared before reset so no key from the previous topic remains; with a null topic the
		// table stays empty and the tabs are removed, so the next topic rebuilds them.
		values.clear();
		reset();
		if (topic == null)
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
		return topic;
	}

	public Hashtable getCurrentValues()
	{
		Hashtable current = new Hashtable();
		if (topic == null)
			return current;
		// Same keys that reset fills, taken from the panels' current contents.
		current.put(propertyNames.TOPIC_TITLE, generalPanel.getTitleValue());
		current.put(propertyNames.TOPIC_DESCRIPTION, generalPanel.getDescriptionValue());
		current.put(propertyNames.COMMENT, commentPanel.getNewComment());
		return current;
	}

	public void setValue(Object propertyName, Object value)
	{
		if (!LOCK.equals(value))
			topic.put((String) propertyName, value);
	}

	public boolean saveChanges(boolean continueOnError)
	{
		// Each of the three tabs is asked in turn, none skipped, and its answer stored before the
		// base class saves.
		attachmentsChanged = attachmentsPanel.applyChanges(continueOnError);
		optionsChanged = optionsPanel.applyChanges(continueOnError);
		customChanged = customPanel.hasChanges(continueOnError);
		return super.saveChanges(continueOnError);
	}

	public boolean applyChanges(boolean continueOnError)
	{
		// update is skipped when the caller passes false and no tab reported a change, which then
		// counts as success.
		if (continueOnError || attachmentsChanged || optionsChanged || customChanged)
		{
			try
			{
				topic.update();
			}
			catch (Exception e)
			{
				ErrorHandler.showError(this, e);
				// On failure the error is shown, the topic's edits are discarded if canDiscard
				// allows, and false is returned.
				if (canDiscard((Item) topic))
					topic.discard();
				return false;
			}
		}
		return true;
	}

	/**
	 * The title must be given, and the custom properties the type requires must have values.
	 */
	public boolean canSave()
	{
		// Title first: when both checks would fail, the general tab is the one selected.
		if (!generalPanel.checkTitle())
		{
			tabs.setSelectedComponent(generalPanel);
			return false;
		}
		if (!customPanel.validateRequiredValues())
		{
			tabs.setSelectedComponent(customPanel);
			return false;
		}
		return true;
	}

	public boolean hasOtherChanges()
	{
		// Flags from the last saveChanges, cleared by refreshItem.
		return attachmentsChanged || optionsChanged || customChanged;
	}
}

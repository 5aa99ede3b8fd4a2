/*
 * Shows and edits a topic item's properties in five tabs, on a base dialog that can step through
 * an ItemList. init takes the initial topic, fills the inherited values table with title,
 * description and comment (or a placeholder when the topic's type lacks the property), builds the
 * tabs from those values, then sets the buttons and title; displayItem repeats these steps by
 * refreshing the existing panels when another topic is shown. commitChanges records which panels
 * reported changes before the base commit, and validateChanges uses those flags to decide whether
 * to call update on the topic. Accepting the dialog and moving to another item both first require
 * a valid title and all required custom values.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.Topic;
import com.caltalix.starteam.gui.ItemList;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class TopicDialog extends ItemPropertiesDialog2 {
	private static final String EMPTY_STRING2 = ""; //$NON-NLS-1$
	private Topic topic; // reference to the topic that is to be displayed
	/**
	 * Set by initialize2 and used only for its property-existence checks.
	 */
	private com.caltalix.starteam.Type itemType; // reference to the type used by the topic being displayed
	private JTabbedPane tabs;
	private PropertyEnums propertyEnums;

	// handle which changes in the dialog have occurred
	private boolean attachmentsChanged = false;
	/**
	 * The three change flags are written by commitChanges, cleared by displayItem, and read by
	 * validateChanges and hasPendingChanges.
	 */
	private boolean optionsChanged = false;
	private boolean customChanged = false;

	// custom panels
	private TopicPropertiesPanel generalPanel;
	private TopicEditPanel optionsPanel;
	private CommentPanel commentPanel;
	private CustomPropertiesPanel customPanel;
	private AttachmentsPanel attachmentsPanel;

	public TopicDialog(Frame f, ItemList source, int initialIndex, boolean allowOpenFile) {
		super(f, source, initialIndex, allowOpenFile);
		init();
	}

	public TopicDialog(Dialog d, ItemList source, int initialIndex, boolean allowOpenFile) {
		super(d, source, initialIndex, allowOpenFile);
		init();
	}

	/**
	 * Order matters: topic must be set before initialize2, which reads its server and type, and
	 * initialize2 must fill values and propertyNames before createTabs reads them.
	 */
	private void init() {
		refreshUsers();
		Topic t = (Topic) getItemList().getItem(this.getInitialIndex());
		this.topic = t;
		initialize2();
		addContentPanel(createTabs(t));
		showButtons(t);
		loadItem(t);
	}

	protected void loadItem(Item i) {
		Topic topic = (Topic) i;
		// The modifier is empty for an editable topic and read-only text otherwise; a locker id of
		// zero or more counts as a lock, so for a locker id of 7 the modifier and that user's name
		// are formatted together into it.
		String modifier = (canSaveChanges(i)) ? EMPTY_STRING2 : Res.getString(ResIDs.READ_ONLY_STRING);
		if (i.getLocker() >= 0) {
			String lockedByStr = PropertyDisplayUtils.getUserName(i.getServer(), i.getLocker());
			modifier = Res.formatKey(ResIDs.LOCKED_BY_STRING, new Object[] {  modifier, lockedByStr });
		}

		String viewStr = Res.getString(ResIDs.NEW_TOPIC_DIALOG_TITLE);
		// A new topic keeps the fixed new-topic title; an existing one shows its number, dot
		// notation and the modifier.
		if (!i.isNew()) {
			viewStr = Res.formatKey(ResIDs.TOPIC_REVISION_DIALOG_TITLE, new Object[] { new Integer(topic.getNumber()), topic.getDotNotation(), modifier });
		}
		this.setTitle(viewStr);
	}

	@Override
    protected String getItemTitle(Item i) {
		Topic topic = (Topic) i;
		String ret = Res.getString(ResIDs.NEW_TOPIC_DIALOG_TITLE);
		if (!i.isNew()) {
			// Shorter than the window title built in loadItem: it carries only the topic number.
			ret = Res.formatKey(ResIDs.TOPIC_NUMBER_DIALOG_TITLE, new Object[] { new Integer(topic.getNumber()) });
		}
		return ret;
	}

	public JPanel createTabs(Topic topic) {		
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());

		this.tabs = new JTabbedPane();

		// Title and description come from values and may be the placeholder, while the created and
		// modified texts are read straight from the topic.
		generalPanel = new TopicPropertiesPanel(this.topic, this.propertyNames, this.values.get(this.propertyNames.TOPIC_TITLE), this.values.get(this.propertyNames.TOPIC_DESCRIPTION), PropertyDisplayUtils.getPropertyTextByName(this.topic, this.propertyNames.CREATED_USER_ID), PropertyDisplayUtils.getPropertyTextByName(this.topic, this.propertyNames.CREATED_TIME), PropertyDisplayUtils.getPropertyTextByName(this.topic, this.propertyNames.MODIFIED_USER_ID), PropertyDisplayUtils.getPropertyTextByName(this.topic, this.propertyNames.MODIFIED_TIME));
		generalPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		this.tabs.addTab(Res.getString(ResIDs.TOPIC_TAB_NAME), generalPanel);

		optionsPanel = new TopicEditPanel(this, topic, this.propertyEnums, this.propertyNames);
		optionsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		this.tabs.addTab(Res.getString(ResIDs.OPTIONS_TAB_NAME), optionsPanel);

		customPanel = new CustomPropertiesPanel(topic, this);
		customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		this.tabs.addTab(Res.getString(ResIDs.CUSTOM_TAB_NAME), customPanel);

		attachmentsPanel = new AttachmentsPanel(topic);
		attachmentsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		this.tabs.addTab(Res.getString(ResIDs.ATTACHMENTS_TAB_NAME), attachmentsPanel);

		commentPanel = new CommentPanel(topic.get(this.propertyNames.COMMENT));
		commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		this.tabs.addTab(Res.getString(ResIDs.COMMENT_TAB_NAME), commentPanel);

		// set attachments field on General panel
		int attachmentCount = attachmentsPanel.getAttachmentCount();
		// Tab order fixes the indices used elsewhere: 0 is the general tab and 2 the custom tab,
		// which setVisible and canNavigate select on a failed check.
		generalPanel.setAttachments(Integer.toString(attachmentCount));

		this.tabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Recounts attachments whenever the general tab becomes selected, so changes made
				// on the attachments tab show there after switching back.
				if (tabs.getSelectedIndex() == 0) {
					int attachmentCount = attachmentsPanel.getAttachmentCount();
					generalPanel.setAttachments(Integer.toString(attachmentCount));
				}
			}
		});

		pane.add(tabs, BorderLayout.CENTER);
		return pane;
	}
	
	public void initialize2() {
		// displayItem calls this again after clearing values, so it must put all three keys each
		// time.
		this.propertyNames = this.topic.getServer().getPropertyNames();
		this.propertyEnums = this.topic.getServer().getPropertyEnums();

		this.itemType = this.topic.getType();

		if (PropertyDisplayUtils.hasProperty(this.itemType, this.propertyNames.TOPIC_TITLE)) {
			this.values.put(this.propertyNames.TOPIC_TITLE, this.topic.get(this.propertyNames.TOPIC_TITLE));
		} else { // display placeholder
			this.values.put(this.propertyNames.TOPIC_TITLE, AbstractPropertyDialog.PLACEHOLDER);
		}

		if (PropertyDisplayUtils.hasProperty(this.itemType, this.propertyNames.TOPIC_DESCRIPTION)) {
			this.values.put(this.propertyNames.TOPIC_DESCRIPTION, this.topic.get(this.propertyNames.TOPIC_DESCRIPTION));
		} else { // display placeholder
			this.values.put(this.propertyNames.TOPIC_DESCRIPTION, AbstractPropertyDialog.PLACEHOLDER);
		}

		if (PropertyDisplayUtils.hasProperty(this.itemType, this.propertyNames.COMMENT)) {
			// The values table holds an empty comment, while the comment panel is given the
			// topic's existing comment separately.
			this.values.put(this.propertyNames.COMMENT, EMPTY_STRING2);
		} else { // display placeholder
			this.values.put(this.propertyNames.COMMENT, AbstractPropertyDialog.PLACEHOLDER);
		}
	}

	public Hashtable getCurrentValues() {
		// Only title, description and comment are gathered here; options, custom and attachments
		// changes go through the panel calls in commitChanges.
		Hashtable hash = new Hashtable();
		hash.put(this.propertyNames.TOPIC_TITLE, this.generalPanel.getTitleValue());
		hash.put(this.propertyNames.TOPIC_DESCRIPTION, this.generalPanel.getDescriptionValue());
		hash.put(this.propertyNames.COMMENT, this.commentPanel.getNewComment());

		return hash;
	}

	@Override
    protected void displayItem(Item i) {
		Topic t = (Topic) i;
		this.topic = t;

		// Cleared so changes reported for the previous topic cannot trigger an update of this one.
		this.attachmentsChanged = false;
		this.optionsChanged = false;
		this.customChanged = false;

		// Cleared first so no entry from the previous topic survives; initialize2 then refills the
		// three keys.
		this.values.clear();
		initialize2();
		this.generalPanel.refresh(this.topic, this.propertyNames, this.values.get(this.propertyNames.TOPIC_TITLE), this.values.get(this.propertyNames.TOPIC_DESCRIPTION), PropertyDisplayUtils.getPropertyTextByName(this.topic, this.propertyNames.CREATED_USER_ID), PropertyDisplayUtils.getPropertyTextByName(this.topic, this.propertyNames.CREATED_TIME), PropertyDisplayUtils.getPropertyTextByName(this.topic, this.propertyNames.MODIFIED_USER_ID), PropertyDisplayUtils.getPropertyTextByName(this.topic, this.propertyNames.MODIFIED_TIME));
		this.generalPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		this.optionsPanel.reset(this, t, this.propertyEnums, this.propertyNames);
		this.optionsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		this.customPanel.setItem(t, this);
		this.customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		this.attachmentsPanel.setData(t);
		this.attachmentsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		this.commentPanel.setComment(t.get(this.propertyNames.COMMENT));
		this.commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		// set attachments field on General panel
		int attachmentCount = attachmentsPanel.getAttachmentCount();
		generalPanel.setAttachments(Integer.toString(attachmentCount));

		// The buttons follow the displayed topic, so they show again for an editable one.
		showButtons(t);

		// Runs last so the title reflects the new topic's lock and edit state.
		loadItem(t);
	}

	@Override
    protected Item getDisplayedItem() {
		return this.topic;
	}

	public void applyProperty(Object name, Object value) {
		// Placeholder values, used for properties the type lacks, are never written to the topic;
		// value must be non-null since equals is called on it.
		if (!value.equals(AbstractPropertyDialog.PLACEHOLDER)) {
			this.topic.put((String) name, value);
		}
	}

	public boolean validateChanges(boolean force) {
		// update runs when forced or when any panel reported a change; otherwise true is returned
		// without calling update. On failure the error is shown, the topic is discarded if
		// shouldDiscard agrees, and false is returned.
		if (force == true || this.attachmentsChanged || this.optionsChanged || this.customChanged) {
			try {
				this.topic.update();
			} catch (Exception ex) {
				ErrorHandler.showError(this, ex);
				if (shouldDiscard(this.topic)) {
					this.topic.discard();
				}
				return false;
			}
		}
		return true;
	}

	public boolean commitChanges(boolean force) {
		// Each panel's result is stored before the base commit; the custom panel is only asked
		// whether it has changes.
		this.attachmentsChanged = this.attachmentsPanel.applyChanges(force);
		this.optionsChanged = this.optionsPanel.applyChanges(force);
		this.customChanged = this.customPanel.hasChanges(force);

		// proceed common actions
		return super.commitChanges(force);
	}

	public boolean hasPendingChanges() {
		// True when any of the three change flags is set.
		if (!this.attachmentsChanged && !this.optionsChanged && !this.customChanged) {
			return false;
		} else {
			return true;
		}
	}

	// check custom controls before closing dialog
	public void setVisible(boolean state) {
		// Only hiding is checked; showing skips all checks. Hiding an already hidden dialog
		// returns at once, so checks and discards do not run twice.
		boolean verified = true;
		if (!state) {
			if (!isVisible()) {
				return;
			}
			if (isAccepted()) {
				// check Title
				verified = this.generalPanel.checkTitle();
				if (!verified) {
					this.tabs.setSelectedIndex(0);
				}
				if (verified) {
					// check custom required properties
					verified = this.customPanel.validateRequiredValues();
					if (!verified) {
						this.tabs.setSelectedIndex(2);
					}
				}
			}
			else { // if user press "Cancel" button only check
					// if we should discard changes made in custom panel
				if (customPanel.hasChanges(false) && ((shouldDiscard(topic)))) {
					topic.discard();
				}
			}
		}
		if (verified) {
			super.setVisible(state);
		}
	}

	//
	// In mode of navigation through the Item's list (Next / Prev)
	// need to check the possibility of Item navigation either true or false
	// It depends on validate Title and required custom properties
	//
	public boolean canNavigate() {
		// Runs the same checks as accepting the dialog, but never discards anything.
		boolean verified = true;
		// The order is important:
		// 1. validate Title
		verified = this.generalPanel.checkTitle();
		if (!verified) {
			this.tabs.setSelectedIndex(0);
		}
		// 2. validate custom required properties
		if (verified) {
			verified = this.customPanel.validateRequiredValues();
			if (!verified) {
				this.tabs.setSelectedIndex(2);
			}
		}
		return verified;
	}
}

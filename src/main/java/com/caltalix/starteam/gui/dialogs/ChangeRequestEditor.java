/*
 * Edits a change request in a tabbed panel whose six tabs are built once and then reused for each
 * later item. refreshItem is the entry point: it stores the item, clears the change flags and the
 * values map, lets reset fill that map from the server's property names and the item's type, and
 * then builds or refreshes the tabs from it. saveChanges records which sub-panels reported
 * changes, and applyChanges writes the item back when any did or when continueOnError is set.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

/**
 * The ChangeRequestEditor allows the user to view and edit the properties of a
 * StarTeam Change Request.
 */
public class ChangeRequestEditor extends AbstractPropertyPanel
{
	private static final String EMPTY = "";

	private ChangeRequest request;
	private Type type;
	private JTabbedPane tabs;
	private PropertyEnums propertyEnums;

	/**
	 * Set by saveChanges from each sub-panel's result and cleared by refreshItem; applyChanges and
	 * hasOtherChanges read them.
	 */
	private boolean attachmentsChanged = false;
	private boolean synopsisChanged = false;
	private boolean customChanged = false;

	private CommentPanel commentPanel;
	private CustomPropertiesPanel customPanel;
	private SolutionPanel solutionPanel;
	private ChangeRequestDetailPanel descriptionPanel;
	private AttachmentsPanel attachmentsPanel;
	private ChangeRequestPanel synopsisPanel;

	public ChangeRequestEditor()
	{
		initialize();
	}


	private void initialize()
	{
		createTabs();
	}


	protected String getTitle(Item item)
	{
		ChangeRequest request = (ChangeRequest)item;
		String title = Res.getString(ResIDs.NEW_CR_DIALOG_TITLE);
		// A new item gets the plain title; only an existing one has its number formatted into the
		// title.
		if (!item.isNew()) {
			title = Res.formatKey(ResIDs.CR_BASIC_DIALOG_TITLE, new Object[] {
					new Integer(request.getNumber())
				});
		}
		return title;
	}


	public void createTabs()
	{
		tabs = new JTabbedPane();
		add(tabs, BorderLayout.CENTER);
	}


	/**
	 * Tab order fixes the indices canSave selects: synopsis is 0 and custom properties 3. The
	 * description and solution panels read their text from values, so reset must have run first,
	 * as refreshItem ensures; they take the request field, which refreshItem has already set to
	 * this same item.
	 */
	public void addTabs(ChangeRequest request)
	{
		synopsisPanel = new ChangeRequestPanel(request, propertyNames, propertyEnums, 
				request.getView().fetchAllLabels());
		synopsisPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tabs.addTab(Res.getString(ResIDs.SYNOPSIS_TAB_NAME), synopsisPanel);

		descriptionPanel = new ChangeRequestDetailPanel(this.request, propertyNames, values.get(propertyNames.CR_DESCRIPTION), 
				values.get(propertyNames.CR_TEST_COMMAND));
		descriptionPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tabs.addTab(Res.getString(ResIDs.DESCRIPTION_TAB_NAME), descriptionPanel);

		solutionPanel = new SolutionPanel(this.request, propertyNames, values.get(propertyNames.CR_WORK_AROUND), 
				values.get(propertyNames.CR_FIX));
		solutionPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tabs.addTab(Res.getString(ResIDs.SOLUTION_TAB_NAME), solutionPanel);

		customPanel = new CustomPropertiesPanel(request, this);
		customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tabs.addTab(Res.getString(ResIDs.CUSTOM_TAB_NAME), customPanel);

		attachmentsPanel = new AttachmentsPanel(request);
		attachmentsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tabs.addTab(Res.getString(ResIDs.ATTACHMENTS_TAB_NAME), attachmentsPanel);

		commentPanel = new CommentPanel(request.get(propertyNames.COMMENT));
		commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		tabs.addTab(Res.getString(ResIDs.COMMENT_TAB_NAME), commentPanel);

	}


	/**
	 * Reloads the panels made by addTabs in place rather than rebuilding them, reading the values
	 * reset has just prepared.
	 */
	public void refreshTabs(ChangeRequest request)
	{
		synopsisPanel.load(request, propertyNames, propertyEnums);
		synopsisPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		descriptionPanel.refresh(this.request, propertyNames, values.get(propertyNames.CR_DESCRIPTION), 
				values.get(propertyNames.CR_TEST_COMMAND));
		descriptionPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		solutionPanel.refresh(this.request, propertyNames, 
				values.get(propertyNames.CR_WORK_AROUND), 
				values.get(propertyNames.CR_FIX));
		solutionPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		customPanel.setItem(request, this);
		customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		attachmentsPanel.refresh(request);
		attachmentsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		commentPanel.setComment(request.get(propertyNames.COMMENT));
		commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
	}


	/**
	 * For each of the four text properties, stores the item's value when its type has the
	 * property, or LOCK when it does not; setValue later skips LOCK, so such properties are never
	 * written to the item.
	 */
	public void reset()
	{
		if (request == null)
			return;

		propertyNames = request.getServer().getPropertyNames();
		propertyEnums = request.getServer().getPropertyEnums();
		type = request.getType();

		if (PropertyDisplayUtils.hasProperty(type, propertyNames.CR_DESCRIPTION))
			values.put(propertyNames.CR_DESCRIPTION, request.get(propertyNames.CR_DESCRIPTION));
		else
			values.put(propertyNames.CR_DESCRIPTION, LOCK);

		if (PropertyDisplayUtils.hasProperty(type, propertyNames.CR_TEST_COMMAND))
			values.put(propertyNames.CR_TEST_COMMAND, request.get(propertyNames.CR_TEST_COMMAND));
		else
			values.put(propertyNames.CR_TEST_COMMAND, LOCK);

		if (PropertyDisplayUtils.hasProperty(type, propertyNames.CR_WORK_AROUND))
			values.put(propertyNames.CR_WORK_AROUND, request.get(propertyNames.CR_WORK_AROUND));
		else
			values.put(propertyNames.CR_WORK_AROUND, LOCK);

		if (PropertyDisplayUtils.hasProperty(type, propertyNames.CR_FIX))
			values.put(propertyNames.CR_FIX, request.get(propertyNames.CR_FIX));
		else
			values.put(propertyNames.CR_FIX, LOCK);

		// The comment entry starts as EMPTY rather than the stored comment, so a new comment is
		// typed from a blank field.
		if (PropertyDisplayUtils.hasProperty(type, propertyNames.COMMENT))
			values.put(propertyNames.COMMENT, EMPTY);
		else
			values.put(propertyNames.COMMENT, LOCK);
	}


	/**
	 * Builds a fresh table from what the panels show now, keyed like values; returns it empty when
	 * no item is loaded, before any panel is read.
	 */
	public Hashtable getCurrentValues()
	{
		Hashtable values = new Hashtable();
		if (request == null)
			return values;
		values.put(propertyNames.CR_DESCRIPTION, descriptionPanel.getDescription());
		values.put(propertyNames.CR_TEST_COMMAND, descriptionPanel.getPath());
		values.put(propertyNames.CR_WORK_AROUND, solutionPanel.getWorkAround());
		values.put(propertyNames.CR_FIX, solutionPanel.getFix());
		values.put(propertyNames.COMMENT, commentPanel.getNewComment());
		return values;
	}


	/**
	 * A null item removes all tabs. Tabs are created when the pane is empty, the first time or
	 * after a null item cleared it, and refreshed otherwise. values is cleared before reset so
	 * entries left by a previous item's type do not linger.
	 */
	protected void refreshItem(Item item) {
		ChangeRequest request = null;
		if (item != null)
			request = (ChangeRequest)item;
		this.request = request;
		this.attachmentsChanged = false;
		this.synopsisChanged = false;
		this.customChanged = false;
		this.values.clear();
		reset();
		if (request == null) {
			tabs.removeAll();
		} else {
			if (tabs.getComponentCount() == 0)
				addTabs(request);
			else
				refreshTabs(request);
		}
		tabs.revalidate();
		tabs.repaint();
	}


	protected Item getSourceItem()
	{
		return request;
	}


	public void setValue(Object propertyName, Object value)
	{
		// Properties the item type lacks hold the placeholder and are not written.
		if (!value.equals(LOCK))
			request.put((String)propertyName, value);
	}


	/**
	 * Skips the server update when no sub-panel reported changes, unless continueOnError is set.
	 * On failure the error is shown, the item is discarded when canDiscard allows it, and false is
	 * returned.
	 */
	public boolean applyChanges(boolean continueOnError)
	{
		if (continueOnError || attachmentsChanged || synopsisChanged || customChanged) {
			try {
				request.update();
			} catch (Exception e) {
				ErrorHandler.showError(ChangeRequestEditor.this, e);
				if (canDiscard((Item)request))
					request.discard();
				return false;
			}
		}
		return true;
	}


	/**
	 * Each sub-panel's result is stored in its flag before the superclass save runs, so the flags
	 * describe this save.
	 */
	public boolean saveChanges(boolean continueOnError)
	{
		synopsisChanged = synopsisPanel.applyChanges(continueOnError);
		attachmentsChanged = attachmentsPanel.applyChanges(continueOnError);
		customChanged = customPanel.hasChanges(continueOnError);
		return super.saveChanges(continueOnError);
	}


	/**
	 * Stops at the first failing check and selects that tab so the problem is in view: the
	 * synopsis first, tab 0, then required custom values, tab 3.
	 */
	public boolean canSave()
	{
		boolean canSave = true;
		canSave = synopsisPanel.validateSynopsis();
		if (!canSave) {
			tabs.setSelectedIndex(0);
		}
		if (canSave) {
			canSave = customPanel.validateRequiredValues();
			if (!canSave) {
				tabs.setSelectedIndex(3);
			}
		}
		return canSave;
	}


	/**
	 * True when the last saveChanges found changes in the synopsis, attachments or custom tabs;
	 * refreshItem clears this.
	 */
	public boolean hasOtherChanges()
	{
		return attachmentsChanged || synopsisChanged || customChanged;
	}
}

package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.utility.ErrorHandler;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed editor for requirement items. Tabs are built for the first non-null item and refreshed in
 * place afterwards. The change flags set by saveChanges decide whether applyChanges updates the
 * item.
 */
public class RequirementPanel extends AbstractPropertyPanel
{
    private static final String EMPTY_STRING4 = "";
    private Item item;
    private Type type;
    private JTabbedPane tabs;
    private PropertyEnums propertyEnums;
    
    // changed* variables record if a change was
    // made in specific tab so we can save out those changes
    private boolean generalChanged = false;
    private boolean attachmentsChanged = false;
    private boolean customChanged = false;
    private boolean responsibilityChanged = false;
    private boolean ambiguityChanged = false;
    private boolean estimateChanged = false;
    
    // Tabs
    private RequirementDetailsPanel generalPanel;
    private ResponsibilityPanel responsibilityPanel;
    private AmbiguitiesPanel ambiguityPanel;
    private EffortPanel estimatePanel;
    private CommentPanel commentPanel;
    private CustomPropertiesPanel customPanel;
    private AttachmentsPanel attachmentsPanel;

    public RequirementPanel()
    {
        buildLayout();
    }

    private void buildLayout()
    {
        createTabbedPane(); // create tab panel
    }

    protected String getTitle(Item item)
    {
        String title = Res.getString(ResIDs.NEW_REQUIREMENT_DIALOG_TITLE);
        if (!item.isNew())
        {
            // Existing items are titled with their RequirementNumber, cast to Integer; new items
            // get the generic title.
            Integer id = (Integer)item.get("RequirementNumber");
            title = Res.formatKey(ResIDs.NONREADONLY_REQUIREMENT_DIALOG_TITLE, new Object[] { id });
        }

        return title;
    }

    public void createTabbedPane()
    {
        this.tabs = new JTabbedPane();
        add(this.tabs, BorderLayout.CENTER);

        // change listener updates the attachment count that
        // displays in the general tab
        this.tabs.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                // Index 0 is the general tab only because it is added first, so reordering tabs
                // breaks this check. The first buildTabs selects it before attachmentsPanel exists,
                // and sets the count itself once all tabs are in.
                if (tabs.getSelectedIndex() == 0 && attachmentsPanel != null) // user selected requirement
                                                                              // tab
                {
                    // need to get most current attachment count for the general
                    // panel
                    int attachmentCount = attachmentsPanel.getAttachmentCount();
                    generalPanel.setAttachments(Integer.toString(attachmentCount));
                }
            }
        });
    }

    public void buildTabs(Item item)
    {
        this.generalPanel = new RequirementDetailsPanel(item,
            PropertyDisplayUtils.getPropertyTextByName(item, "CreatedUserID"),
            PropertyDisplayUtils.getPropertyTextByName(item, "CreatedTime"),
            PropertyDisplayUtils.getPropertyTextByName(item, "ModifiedUserID"),
            PropertyDisplayUtils.getPropertyTextByName(item, "ModifiedTime"));
        this.generalPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        this.tabs.addTab(Res.getString(ResIDs.REQUIREMENT_TAB_NAME), this.generalPanel);

        this.responsibilityPanel = new ResponsibilityPanel(this, item);
        this.responsibilityPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        this.tabs.addTab(Res.getString(ResIDs.RESPONSIBILITY_TAB_NAME), this.responsibilityPanel);

        ambiguityPanel = new AmbiguitiesPanel(item);
        ambiguityPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tabs.addTab(Res.getString(ResIDs.AMBIGUITY_REVIEW_TAB_NAME), ambiguityPanel);

        this.estimatePanel = new EffortPanel(item);
        this.estimatePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        this.tabs.addTab(Res.getString(ResIDs.ESTIMATE_TAB_NAME), this.estimatePanel);

        this.customPanel = new CustomPropertiesPanel(item, this);
        this.customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        this.tabs.addTab(Res.getString(ResIDs.CUSTOM_TAB_NAME), this.customPanel);

        this.attachmentsPanel = new AttachmentsPanel(item);
        this.attachmentsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        this.tabs.addTab(Res.getString(ResIDs.ATTACHMENTS_TAB_NAME), this.attachmentsPanel);

        // propertyNames comes from reset, which refreshItem always runs before buildTabs.
        this.commentPanel = new CommentPanel(item.get(propertyNames.COMMENT));
        this.commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tabs.addTab(Res.getString(ResIDs.COMMENT_TAB_NAME), commentPanel);

        // initialize attachments from the getting count of attachments
        int attachments = this.attachmentsPanel.getAttachmentCount();
        generalPanel.setAttachments(Integer.toString(attachments));
    }

    public void updateTabs(Item item)
    {
        this.generalPanel.refresh(item,
            PropertyDisplayUtils.getPropertyTextByName(item, "CreatedUserID"),
            PropertyDisplayUtils.getPropertyTextByName(item, "CreatedTime"),
            PropertyDisplayUtils.getPropertyTextByName(item, "ModifiedUserID"),
            PropertyDisplayUtils.getPropertyTextByName(item, "ModifiedTime"));
        this.generalPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        this.responsibilityPanel.refresh(this, item);
        this.responsibilityPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // just point ambiguity panel to new requirement
        ambiguityPanel.setItem(item);
        ambiguityPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        this.estimatePanel.populate(item);
        this.estimatePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        this.customPanel.setItem(item, this);
        this.customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        this.attachmentsPanel.setItem(item);
        this.attachmentsPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        commentPanel.setComment(item.get(propertyNames.COMMENT));
        commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // initialize attachments from the getting count of attachments
        int attachments = this.attachmentsPanel.getAttachmentCount();
        generalPanel.setAttachments(Integer.toString(attachments));
    }

    public void reset()
    {
        // With no item, propertyNames, propertyEnums and type keep the previous item's values.
        if (this.item == null)
            return;

        this.propertyNames = this.item.getServer().getPropertyNames();
        this.propertyEnums = this.item.getServer().getPropertyEnums();
        this.type = item.getType();

        // The Comment property has no detail panel of its own,
        // so its value is populated here.
        Hashtable vals = this.values;

        // can we see the comment property
        if (PropertyDisplayUtils.hasProperty(this.type, "Comment"))
            vals.put("Comment", "");  // visible, but blank
        else
            vals.put("Comment", AbstractPropertyPanel.LOCK); // locked
    }

    public Hashtable getCurrentValues()
    {
        Hashtable vals = new Hashtable();

        // With no item there is nothing to save, so the table is empty.
        if (this.item == null)
        {
            return vals;
        }

        vals.put("Comment", this.commentPanel.getNewComment());

        return vals;
    }

    /**
     * Set the item that the panel will display.
     */
    protected void refreshItem(Item item)
    {
        // Order matters: reset reads this.item and fills values, and the tab code below needs the
        // propertyNames that reset sets.
        this.item = item;

        // When displaying a new item reset
        // all change flags
        generalChanged = false;
        attachmentsChanged = false;
        customChanged = false;
        responsibilityChanged = false;
        ambiguityChanged = false;
        estimateChanged = false;

        // Clear all values
        values.clear();
        reset();

        if (item == null)
        {
            // Clearing the tabs makes the next non-null item rebuild them through buildTabs.
            this.tabs.removeAll();
        }
        else
        {
            // No tabs means first use, or the previous item was null.
            if (this.tabs.getComponentCount() == 0)
            {
                buildTabs(item);
            }
            else // update existing tabs
            {
                updateTabs(item);
            }
        }

        this.tabs.revalidate();
        this.tabs.repaint();
    }

    protected Item getSourceItem()
    {
        return item;
    }

    /**
     * Put the value on the item unless it is the lock marker
     */
    public void setValue(Object key, Object value)
    {
        // value must be non-null. LOCK entries are skipped so properties the type hides are not
        // written.
        if (!value.equals(AbstractPropertyPanel.LOCK))
            item.put((String)key, value);
    }

    /**
     * Update the item if doit is set or any tab has changes. On failure
     * the error is shown, the item is discarded if possible and false
     * is returned.
     */
    public boolean applyChanges(boolean doit)
    {
        // doit forces an update even when no tab reported changes. The flags come from the last
        // saveChanges.
        if (doit || attachmentsChanged || customChanged || generalChanged ||
            responsibilityChanged || ambiguityChanged || estimateChanged)
            try
            {
                item.update();
            }
            catch (Exception e)
            {
                ErrorHandler.showError(this, e);

                // After a failed update the item is discarded only if canDiscard allows it, and
                // false tells the caller the save did not happen.
                if (canDiscard(item))
                    item.discard();

                return false;
            }

        return true;
    }
    
    /**
     * Each tab is saved in turn, with its own assignment, so a change reported by one tab never
     * skips the others.
     */
    public boolean saveChanges(boolean doit)
    {
        // Save each tab's data and record whether it changed
        generalChanged = this.generalPanel.saveChanges(doit);

        responsibilityChanged = responsibilityPanel.saveChanges(doit);
        
        ambiguityChanged = ambiguityPanel.applyChanges(doit);

        estimateChanged = estimatePanel.saveChanges(doit);

        this.attachmentsChanged = this.attachmentsPanel.saveChanges(doit);

        this.customChanged = this.customPanel.hasChanges(doit);

        return super.saveChanges(doit);
    }

    /**
     * Reflects the last saveChanges call; refreshItem clears it.
     */
    public boolean hasOtherChanges()
    {
        if (attachmentsChanged || customChanged || generalChanged ||
            responsibilityChanged || ambiguityChanged ||
            estimateChanged)
            return true;
        else
            return false;
    }

    /**
     * The name is checked first and custom required fields only after it passes, so the user is
     * taken to the first failing tab.
     */
    public boolean canSave()
    {
        // Validate the name
        boolean supported = true;

        supported = this.generalPanel.validateName();

        if (!supported)
            this.tabs.setSelectedIndex(0); // go to the name

        if (supported)
        {
            // validate custom required fields
            supported = this.customPanel.validateRequiredValues();

            if (!supported)
            {// go to the custom tab
                this.tabs.setSelectedComponent(this.customPanel);
            }
        }

        return supported;
    }
}

/*
 * Builds a panel for viewing and editing a topic: an upper block with the title and read-only
 * creator, modifier and attachments fields, and a scrollable description area below. The
 * constructor and refresh both store the values and topic first, then build the two sub-panels,
 * because the description panel reads the topic's type to size its text area. Values that were
 * strings are edited in place and read back from the widgets; any other value gets a disabled
 * widget and is returned unchanged by the getters. checkTitle is the check callers run on the
 * title before saving.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Topic;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.EditableTextField;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.LimitedTextArea;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.text.JTextComponent;

/**
 * Panel containing the fields of a Topic.
 */
public class TopicPropertiesPanel extends JPanel
{
    private static final String emptyText = "";

    /**
     * The values passed in at build time; the getters use their runtime type to decide whether to
     * return widget text or the value itself.
     */
    Object titleValue;
    Object descriptionValue;

    /**
     * Replaced by new components on every build, so they always point at the widgets currently
     * shown.
     */
    private EditableTextField titleField;
    private JTextField attachmentsField;
    private JTextArea descriptionArea;

    /**
     * Must be set before createDescriptionPanel runs, since the description length limit is looked
     * up through these two.
     */
    private Topic topic;
    private PropertyNames propertyNames;

    /**
     * Create a properties panel to edit the properties of an existing Topic.
     */
    public TopicPropertiesPanel(Topic t, PropertyNames pn, Object title,
            Object description, String createdBy, String createdOn,
            String modifiedBy, String modifiedOn)
    {
        titleValue = title;
        descriptionValue = description;
        topic = t;
        propertyNames = pn;
        setLayout(new BorderLayout());

        JPanel detailsPanel = createDetailsPanel(title, createdBy,
                createdOn, modifiedBy, modifiedOn);
        JPanel descriptionPanel = createDescriptionPanel(description);

        // Puts the caret at the start so a long title is shown from its first character rather
        // than scrolled to its end.
        titleField.setCaretPosition(0);

        add(detailsPanel, BorderLayout.NORTH);
        add(descriptionPanel, BorderLayout.CENTER);
    }

    /**
     * Create the upper panel (details) laid out as follows:
     * <pre>
     *   [Title ...........]
     *   [CreatedBy] [CreatedOn] [Attachments]
     *   [ModifiedBy] [ModifiedOn]
     * </pre>
     */
    public JPanel createDetailsPanel(Object title, String createdBy,
            String createdOn, String modifiedBy, String modifiedOn)
    {
        JPanel detailsPanel = new JPanel();
        detailsPanel.setLayout(new BorderLayout());
        detailsPanel.setBorder(BorderFactory.createEmptyBorder());

        JLabel labelTitle = ComponentFactory
                .createLabel(Res
                        .getActionInfo(ResIDs.TOPIC_TITLE_LABEL_ACTION));
        // Null is not an instance of String, so a null title also ends up in the disabled branch,
        // like any non-string value.
        if (title instanceof String)
        {
            titleField = new EditableTextField((String) title);
            titleField.setEditable(true);
        }
        else
        {
            // A title that is not a string is shown disabled.
            titleField = new EditableTextField();
            titleField.setEnabled(false);
            titleField.setEditable(false);
        }
        titleField.setFont(getFont());
        labelTitle.setLabelFor(titleField);

        //
        // Title panel
        //
        Container titlePanel = Box.createHorizontalBox();
        titlePanel.add(labelTitle);
        titlePanel.add(Box.createHorizontalStrut(6));
        titlePanel.add(titleField);

        //
        // Created-by / Created-on panel
        //
        JLabel labelCreatedBy = ComponentFactory
                .createLabel(Res.getActionInfo(ResIDs.TOPIC_CREATED_BY_LABEL_ACTION));
        JTextField fieldCreatedBy = GuiUtils.createReadOnlyField(createdBy, this);
        labelCreatedBy.setLabelFor(fieldCreatedBy);

        JLabel labelCreatedOn = ComponentFactory
                .createLabel(Res
                        .getActionInfo(ResIDs.TOPIC_CREATED_ON_LABEL_ACTION));
        JTextField fieldCreatedOn = GuiUtils.createReadOnlyField(createdOn, this);
        labelCreatedOn.setLabelFor(fieldCreatedOn);

        JLabel labelAttachments = ComponentFactory.createLabel(Res
                .getActionInfo(ResIDs.TOPIC_ATTACHMENTS_LABEL_ACTION));
        // Starts empty on each build; callers fill it through setAttachments, and a refresh clears
        // it again until they do.
        attachmentsField = GuiUtils.createReadOnlyField(emptyText, this);
        labelAttachments.setLabelFor(attachmentsField);

        Container createdPanel = Box.createHorizontalBox();
        createdPanel.add(labelCreatedBy);
        createdPanel.add(Box.createHorizontalStrut(6));
        createdPanel.add(fieldCreatedBy);
        createdPanel.add(Box.createHorizontalStrut(12));
        createdPanel.add(labelCreatedOn);
        createdPanel.add(Box.createHorizontalStrut(6));
        createdPanel.add(fieldCreatedOn);
        createdPanel.add(Box.createHorizontalStrut(12));
        createdPanel.add(labelAttachments);
        createdPanel.add(Box.createHorizontalStrut(6));
        createdPanel.add(attachmentsField);

        //
        // Modified-by / Modified-on panel
        //
        JLabel labelModifiedBy = ComponentFactory
                .createLabel(Res
                        .getActionInfo(ResIDs.TOPIC_MODIFIED_BY_LABEL_ACTION));
        JTextComponent fieldModifiedBy = GuiUtils.createReadOnlyField(modifiedBy, this);
        labelModifiedBy.setLabelFor(fieldModifiedBy);

        JLabel labelModifiedOn = ComponentFactory.createLabel(Res
                .getActionInfo(ResIDs.TOPIC_MODIFIED_ON_LABEL_ACTION));
        JTextField fieldModifiedOn = GuiUtils.createReadOnlyField(modifiedOn, this);
        labelModifiedOn.setLabelFor(fieldModifiedOn);

        Container modifiedPanel = Box.createHorizontalBox();
        modifiedPanel.add(labelModifiedBy);
        modifiedPanel.add(Box.createHorizontalStrut(6));
        modifiedPanel.add(fieldModifiedBy);
        modifiedPanel.add(Box.createHorizontalStrut(12));
        modifiedPanel.add(labelModifiedOn);
        modifiedPanel.add(Box.createHorizontalStrut(6));
        modifiedPanel.add(fieldModifiedOn);

        /**
         * Set the sizes of all field objects so that they are uniform.
         */
        {
            // The modified row has no attachments column, so these two empty panels take its
            // place. They are sized against the attachments label and field below, so the modified
            // row takes up the same width as the created row and the columns of the two rows line
            // up.
            JPanel spacer1 = new JPanel(), spacer2 = new JPanel();
            modifiedPanel.add(Box.createHorizontalStrut(12));
            modifiedPanel.add(spacer1);
            modifiedPanel.add(Box.createHorizontalStrut(6));
            modifiedPanel.add(spacer2);

            fieldCreatedBy.setCaretPosition(0);
            fieldModifiedBy.setCaretPosition(0);

            // Fix the creator field width.
            fieldCreatedBy.setPreferredSize(new Dimension(180, fieldCreatedBy
                    .getPreferredSize().height));
            // Minimum, preferred and maximum all get the same 180 width, so the box layout can
            // neither stretch nor shrink the creator field.
            fieldCreatedBy.setMinimumSize(new Dimension(180, fieldCreatedBy
                    .getMinimumSize().height));
            fieldCreatedBy.setMaximumSize(new Dimension(180, fieldCreatedBy
                    .getMaximumSize().height));

            // Set the widths of the labels to the same
            GuiUtils.matchSizes(new JComponent[] { labelCreatedBy, labelCreatedOn,
                    labelModifiedBy, labelModifiedOn });

            // Set the sizes of the various data fields so the display lines up
            GuiUtils.matchSizes(new JComponent[] { fieldCreatedBy, fieldCreatedOn,
                    fieldModifiedBy, fieldModifiedOn });

            // Make the attachments text field a third of the created-on field's width.
            attachmentsField.setPreferredSize(new Dimension(fieldCreatedOn
                    .getPreferredSize().width / 3, fieldCreatedOn
                    .getPreferredSize().height));
            // Pairs each spacer with the component it stands in for. The attachments field gets
            // its width on the line above, which is why this matching comes after that line.
            GuiUtils.matchSizes(new JComponent[] { spacer1, labelAttachments });
            GuiUtils.matchSizes(new JComponent[] { spacer2, attachmentsField });
        }

        //
        // Add all the panels at once.
        //
        Container detailsBox = Box.createVerticalBox();

        // Each row is a horizontal box, stacked with 6-pixel gaps and a 12-pixel gap before the
        // description panel below.
        detailsBox.add(titlePanel);
        detailsBox.add(Box.createVerticalStrut(6));
        detailsBox.add(createdPanel);
        detailsBox.add(Box.createVerticalStrut(6));
        detailsBox.add(modifiedPanel);
        detailsBox.add(Box.createVerticalStrut(12));

        detailsPanel.add(detailsBox, BorderLayout.NORTH);
        return detailsPanel;
    }

    /**
     * Middle of the topic panel. Description label and text area box.
     */
    public JPanel createDescriptionPanel(Object description)
    {
        JPanel descriptionPanel = new JPanel();
        descriptionPanel.setLayout(new BorderLayout());

        // The description area is a LimitedTextArea in both branches, so the type's maximum length
        // is enforced whether or not the area is editable.
        if (description instanceof String)
        {
            // The length limit comes from the topic type's description property. A null description
            // also takes the else branch below, with the same limit.
            descriptionArea = new LimitedTextArea((String) description,
                    topic.getType().propertyForName(propertyNames.TOPIC_DESCRIPTION).getMaxLength());
            descriptionArea.setEnabled(true);
            descriptionArea.setEditable(true);
        }
        else
        {
            // A description that is not a string is shown disabled.
            descriptionArea = new LimitedTextArea(topic.getType().propertyForName(propertyNames.TOPIC_DESCRIPTION).getMaxLength());
            descriptionArea.setEnabled(false);
            descriptionArea.setEditable(false);
        }
        descriptionArea.setFont(getFont());
        // Wraps at word boundaries, so long descriptions scroll only vertically.
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);

        JComponent descriptionScroller = new JScrollPane(descriptionArea);
        descriptionScroller.setBorder(BorderFactory
                .createBevelBorder(BevelBorder.LOWERED));
        // Keeps the scroll pane's natural width but asks for a fixed 300-pixel height, giving the
        // description most of the panel's height.
        descriptionScroller.setPreferredSize(new Dimension(descriptionScroller
                .getPreferredSize().width, 300));

        JLabel descriptionLabel = ComponentFactory
                .createLabel(Res
                        .getActionInfo(ResIDs.TOPIC_CONTENT_LABEL_ACTION));
        descriptionLabel.setLabelFor(descriptionArea);

        descriptionPanel.add(descriptionLabel, BorderLayout.NORTH);
        descriptionPanel.add(descriptionScroller, BorderLayout.CENTER);
        return descriptionPanel;
    }

    /**
     * Rebuild the panel for the given topic and values.
     */
    public void refresh(Topic t, PropertyNames pn, Object title, Object description,
            String createdBy, String createdOn, String modifiedBy, String modifiedOn)
    {
        // Clears the old sub-panels before rebuilding; without this the BorderLayout positions
        // would keep components from the previous topic beside the new ones.
        removeAll();
        titleValue = title;
        descriptionValue = description;
        // The topic and property names are stored before the sub-panels are built, for the same
        // reason as in the constructor.
        topic = t;
        propertyNames = pn;

        setLayout(new BorderLayout());

        JPanel detailsPanel = createDetailsPanel(title, createdBy,
                createdOn, modifiedBy, modifiedOn);
        JPanel descriptionPanel = createDescriptionPanel(description);
        titleField.setCaretPosition(0);
        add(detailsPanel, BorderLayout.NORTH);
        add(descriptionPanel, BorderLayout.CENTER);
    }

    public Object getTitleValue()
    {
        // A string title was shown in an editable field, so the current text, including the user's
        // edits, is returned. Any other value, null included, comes back exactly as it was passed
        // in, since its field was disabled and empty.
        if (titleValue instanceof String)
            return titleField.getText();
        return titleValue;
    }

    public Object getDescriptionValue()
    {
        // Same rule as getTitleValue: edited text for a string description, otherwise the original
        // value.
        if (descriptionValue instanceof String)
            return descriptionArea.getText();
        return descriptionValue;
    }

    public void setAttachments(String s)
    {
        // Only the text shown changes; no stored value is kept, so this is display only.
        attachmentsField.setText(s);
    }

    public boolean checkTitle()
    {
        // Trimming makes a title of only spaces count as empty, so "   " fails just like "". On
        // failure the warning is shown and focus goes back to the title field so the user can
        // correct it before the caller retries.
        if (titleField.getText().trim().equals(emptyText))
        {
            JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this), Res
                    .getString(ResIDs.TITLE_REQUIRED_WARNING_MSG), ProductName
                    .getProductName(), JOptionPane.WARNING_MESSAGE);
            titleField.requestFocus();
            return false;
        }
        return true;
    }
}

package com.caltalix.starteam.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.caltalix.starteam.gui.utility.ActionCheckBox;
import com.caltalix.starteam.gui.utility.CheckboxTitledPane;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.EditableTextField;
import com.caltalix.starteam.gui.utility.EnableableSection;
import com.caltalix.starteam.gui.utility.TitledComponentBorder;

/**
 * A panel for displaying/editing project level options such as keyword
 * expansion settings
 *
 */
public class ProjectOptionsPanel extends JPanel
{
	/*#########################################################################
	 * Private Class Fields
	 *#######################################################################*/

	/**
	 * Example patterns used for file masks and keyword expansion. This never
	 * gets translated.
	 */
	private static final String EXAMPLE_PATTERNS = "*.c, *.h *.cpp;p*z.txt x?x.bas"; //$NON-NLS-1$

	/**
	 * The check box used to enable/disable keyword expansion for the project.
	 */
	private ActionCheckBox expandKeywordsCheckBox;

    /**
     * The check box used to enable/disable revision comment.
     */
    private ActionCheckBox revisionCommentCheckBox;

    /**
     * The check box used to enable/disable exclusive locking.
     */
    private ActionCheckBox exclusiveLockCheckBox;

    /**
     * The check box used to enable/disable mark read-only.
     */
    private ActionCheckBox markReadOnlyCheckBox;

    /**
	 * A keywords text field. (if not 'not supported')
	 */
	private JTextField keywordsField;

	/**
	 * Notes panel for the keyword expansionn pane.
	 */
	private KeywordExpansionNotesPanel notesPanel;

	/**
	 * The initial setting. If this is an Integer object it is expected the
     * value is either 0 for a boolean "false" value or something non-zero for
     * a boolean "true" value. If this is not an Integer object, the expected
     * value is a String indicating *why* the setting isn't displayed; ie.
     * reason.
	 */
	private Object expandKeywordsSetting;

	/**
	 * The keywords setting. If this is a String object it is the keywords
     * string. If it is not a String object, the expected value is a String
     * indicating *why* the setting isn't displayed; ie. reason.
	 */
	private Object keywordsSetting;

    /**
     * The initial setting. If this is an Integer object it is expected the
     * value is either 0 for a boolean "false" value or something non-zero for
     * a boolean "true" value. If this is not an Integer object, the expected
     * value is a String indicating *why* the setting isn't displayed; ie.
     * reason.
     */
    private Object revisionCommentSetting;

    /**
     * The initial setting. If this is an Integer object it is expected the
     * value is either 0 for a boolean "false" value or something non-zero for
     * a boolean "true" value. If this is not an Integer object, the expected
     * value is a String indicating *why* the setting isn't displayed; ie.
     * reason.
     */
    private Object exclusiveLockSetting;

    /**
     * The initial setting. If this is an Integer object it is expected the
     * value is either 0 for a boolean "false" value or something non-zero for
     * a boolean "true" value. If this is not an Integer object, the expected
     * value is a String indicating *why* the setting isn't displayed; ie.
     * reason.
     */
    private Object markReadOnlySetting;

	/*#########################################################################
	 * Public Methods
	 *#######################################################################*/

	/**
	 * Initializes this panel.
	 *
	 * @param expandKeywords
	 *            the initial setting. If this is an Integer object it is
	 *            expected the value is either 0 for a boolean "false" value or
	 *            something non-zero for a boolean "true" value. If this is not
	 *            an Integer object, the expected value is a String indicating
	 *            *why* the setting isn't displayed; ie. reason.
	 * @param keywords
	 *            a String containing the keywords setting
	 * @param revisionComment
	 *            the initial setting. If this is an Integer object it is
     *            expected the value is either 0 for a boolean "false" value or
     *            something non-zero for a boolean "true" value. If this is not
     *            an Integer object, the expected value is a String indicating
     *            *why* the setting isn't displayed; ie. reason.
     * @param exclusiveLock
     *            the initial setting. If this is an Integer object it is
    *             expected the value is either 0 for a boolean "false" value or
    *             something non-zero for a boolean "true" value. If this is not
    *             an Integer object, the expected value is a String indicating
    *             *why* the setting isn't displayed; ie. reason.
    * @param markReadOnly
    *            the initial setting. If this is an Integer object it is
    *            expected the value is either 0 for a boolean "false" value or
    *            something non-zero for a boolean "true" value. If this is not
    *            an Integer object, the expected value is a String indicating
    *            *why* the setting isn't displayed; ie. reason.
	 */
	public ProjectOptionsPanel(Object expandKeywords, Object keywords, Object revisionComment, Object exclusiveLock, Object markReadOnly)
	{
		super ();

		setLayout(new BorderLayout());

        // The raw arguments are kept so that each getter can return a non-Integer (or non-String)
        // reason object unchanged. A null argument counts as such a reason and comes back as null.
        expandKeywordsSetting = expandKeywords;
        keywordsSetting = keywords;
        revisionCommentSetting = revisionComment;
        exclusiveLockSetting = exclusiveLock;
        markReadOnlySetting = markReadOnly;

		// Check-box to enable/disable keyword expansion.
		expandKeywordsCheckBox = ComponentFactory.createTextItem(Res.getActionInfo(ResIDs.PROJECT_OPTIONS_KEYWORD_EXPANSION_CHECKBOX_ACTION), null);
		expandKeywordsCheckBox.setFocusPainted(false);
		// The listener below captures titlePane, so this local must stay effectively final.
		CheckboxTitledPane titlePane = new CheckboxTitledPane(
				expandKeywordsCheckBox);
		titlePane.setBorder(new TitledComponentBorder(expandKeywordsCheckBox));
		// The listener is registered before the initial selection is applied, so setSelected
		// further down reaches the pane whenever it changes the box's state.
		expandKeywordsCheckBox.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent event)
				{
					// The pane's enabled state follows the box on every change of selection.
					titlePane.setEnabled(expandKeywordsCheckBox.isSelected());
				}
		});
		titlePane.setCheckboxEnabled(true);

		// This must come before the selection is applied and before any getter is called. This
		// constructor creates keywordsField on this panel and reads expandKeywordsCheckBox, so the
		// box must already exist.
		notesPanel = new KeywordExpansionNotesPanel(this, keywords);
		titlePane.setSection(notesPanel);
		titlePane.setContent(notesPanel);
        // A non-Integer value is a reason the setting is not shown. The box is cleared and
        // disabled so it cannot be changed, and getExpandKeywords returns the original object. Any
        // non-zero Integer, such as 5, selects the box.
        if (expandKeywords instanceof Integer)
        {
            expandKeywordsCheckBox.setSelected(((Integer) expandKeywords).intValue() != 0);
        }
        else
        {
            expandKeywordsCheckBox.setSelected(false);
            expandKeywordsCheckBox.setEnabled(false);
        }

		Container mainContainer = Box.createVerticalBox();
		mainContainer.add(titlePane);
        mainContainer.add(Box.createVerticalStrut(6));

        // Check-box to enable/disable revision comment
        revisionCommentCheckBox = ComponentFactory.createTextItem(Res.getActionInfo(ResIDs.PROJECT_OPTIONS_REVISION_COMMENT_CHECKBOX_ACTION), null);
        revisionCommentCheckBox.setFocusPainted(false);
        // Same rule as for keyword expansion: a non-Integer value disables the box and is returned
        // unchanged by getRevisionComment.
        if (revisionComment instanceof Integer)
        {
            revisionCommentCheckBox.setSelected(((Integer) revisionComment).intValue() != 0);
        }
        else
        {
            revisionCommentCheckBox.setSelected(false);
            revisionCommentCheckBox.setEnabled(false);
        }
        // Horizontal glue keeps the check box at the left edge of the vertical box.
        Container revisionCommentContainer = Box.createHorizontalBox();
        revisionCommentContainer.add(revisionCommentCheckBox);
        revisionCommentContainer.add(Box.createHorizontalGlue());
        mainContainer.add(revisionCommentContainer);

        // Check-box to enable/disable exclusive locking
        exclusiveLockCheckBox = ComponentFactory.createTextItem(Res.getActionInfo(ResIDs.PROJECT_OPTIONS_EXCLUSIVE_LOCK_CHECKBOX_ACTION), null);
        exclusiveLockCheckBox.setFocusPainted(false);
        // A non-Integer value disables the box and is returned unchanged by getExclusiveLock.
        if (exclusiveLock instanceof Integer)
        {
            exclusiveLockCheckBox.setSelected(((Integer) exclusiveLock).intValue() != 0);
        }
        else
        {
            exclusiveLockCheckBox.setSelected(false);
            exclusiveLockCheckBox.setEnabled(false);
        }
        Container exclusiveLockContainer = Box.createHorizontalBox();
        exclusiveLockContainer.add(exclusiveLockCheckBox);
        exclusiveLockContainer.add(Box.createHorizontalGlue());
        mainContainer.add(exclusiveLockContainer);

        // Check-box to enable/disable mark read-only
        markReadOnlyCheckBox = ComponentFactory.createTextItem(Res.getActionInfo(ResIDs.PROJECT_OPTIONS_MARK_READONLY_CHECKBOX_ACTION), null);
        markReadOnlyCheckBox.setFocusPainted(false);
        // A non-Integer value disables the box and is returned unchanged by getMarkReadOnly.
        if (markReadOnly instanceof Integer)
        {
            markReadOnlyCheckBox.setSelected(((Integer) markReadOnly).intValue() != 0);
        }
        else
        {
            markReadOnlyCheckBox.setSelected(false);
            markReadOnlyCheckBox.setEnabled(false);
        }
        Container markReadOnlyContainer = Box.createHorizontalBox();
        markReadOnlyContainer.add(markReadOnlyCheckBox);
        markReadOnlyContainer.add(Box.createHorizontalGlue());
        mainContainer.add(markReadOnlyContainer);
        // The trailing glue and the NORTH placement keep the rows packed at the top when the panel
        // is taller than needed.
        mainContainer.add(Box.createVerticalGlue());
		add(mainContainer, BorderLayout.NORTH);
	}

	/**
	 * Retrieves the current keyword expansion setting.
	 *
	 * @return an Integer object if the settting was originally represented by
     *         an Integer object (zero for false, something non-zero for true).
     *         Otherwise the original object specified in the constructor of
     *         this panel.
	 */
	public Object getExpandKeywords()
	{
		// The check box state counts only when an Integer was supplied. Otherwise the original
		// reason object is passed back untouched.
		if (expandKeywordsSetting instanceof Integer == false)
		{
			return expandKeywordsSetting;
		}
		else
		{
			return expandKeywordsCheckBox.getValue();
		}
	}

    /**
     * Retrieves the current revision comment setting.
     *
     * @return an Integer object if the settting was originally represented by
     *         an Integer object (zero for false, something non-zero for true).
     *         Otherwise the original object specified in the constructor of
     *         this panel.
     */
    public Object getRevisionComment()
    {
        if (revisionCommentSetting instanceof Integer == false)
        {
            return revisionCommentSetting;
        }
        else
        {
            return revisionCommentCheckBox.getValue();
        }
    }

	/**
     * Retrieves the current exclusive locking setting.
     *
	 * @return an Integer object if the setting was originally represented by
     *         an Integer object (zero for false, something non-zero for true).
     *         Otherwise the original object specified in the constructor of
     *         this panel.
	 */
	public Object getExclusiveLock()
	{
		if (exclusiveLockSetting instanceof Integer == false)
		{
			return exclusiveLockSetting;
		}
		else
		{
			return exclusiveLockCheckBox.getValue();
		}
	}

    /**
     * Retrieves the current mark read-only setting.
     *
     * @return an Integer object if the settting was originally represented by
     *         an Integer object (zero for false, something non-zero for true).
     *         Otherwise the original object specified in the constructor of
     *         this panel.
     */
    public Object getMarkReadOnly()
    {
        if (markReadOnlySetting instanceof Integer == false)
        {
            return markReadOnlySetting;
        }
        else
        {
            return markReadOnlyCheckBox.getValue();
        }
    }

	/**
	 * Retrieves the current keywords setting.
	 *
	 * @return a String object if the settting was originally represented by
     *         a String object. Otherwise the original object specified in the
     *         constructor of this panel.
	 */
	public Object getKeywords()
	{
		// keywordsField exists in both cases, but its text is returned only when a String was
		// supplied.
		if (keywordsSetting instanceof String == false)
		{
			return keywordsSetting;
		}
		else
		{
			return keywordsField.getText();
		}
	}

	/*#########################################################################
	 * KeywordExpansionNotesPanel Class
	 *#######################################################################*/

	/**
	 * Implements an EnableableSection that can be used to enable/disable this
	 * page.
	 */
	private static class KeywordExpansionNotesPanel extends JPanel
			implements EnableableSection
	{
		/*#####################################################################
		 * Private Class Fields
		 *###################################################################*/

		/**
		 * The label for the keywords field.
		 */
		private JLabel expandKeywordsLabel;

		/**
		 * The parent container of this panel;
		 */
		private final ProjectOptionsPanel owner;

		/*#####################################################################
		 * Public Methods
		 *###################################################################*/

		/**
		 * Initialize this panel;
		 *
         * @param outer the container of this panel
         * @param keywords the initial keywords setting. If this is a String
         *        object, this indicates support for keyword expansion at the
         *        project level. Otherwise this object is expected to provide
         *        a String indicating <I>why</I> the setting isn't displayed;
         *        ie. reason.
         */
        public KeywordExpansionNotesPanel(ProjectOptionsPanel outer, Object keywords)
		{
			super ();
            // This is a static nested class, so the enclosing panel's fields are reached through
            // owner. owner must be set before setSectionEnabled runs below.
            owner = outer;
			setLayout(new BorderLayout());
			JTextArea area = new JTextArea(Res.getString(ResIDs.PROJECT_EXPANSION_NOTES));
			area.setLineWrap(true);
			area.setWrapStyleWord(true);
			area.setEditable(false);
			area.setForeground(Color.black);
			// Matching the panel's background and font, with no border, makes the read-only notes
			// read as plain text rather than as an input.
			area.setBackground(this.getBackground());
			area.setFont(this.getFont());
			JPanel panel = new JPanel ();
			panel.setLayout(new BorderLayout());
			panel.add(area, BorderLayout.CENTER);
			area.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			panel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));

            JLabel exampleLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.PROJECT_OPTIONS_EXAMPLE_LABEL_ACTION));
            Container exampleRow = Box.createHorizontalBox();
			exampleRow.add(exampleLabel);
			exampleRow.add(Box.createHorizontalGlue());

			JLabel patternsLabel = new JLabel(EXAMPLE_PATTERNS);
			Container patternsRow = Box.createHorizontalBox();
			// The 30-pixel strut indents the example patterns under their label.
			patternsRow.add(Box.createHorizontalStrut(30));    // indent deeper
			patternsRow.add(patternsLabel);
			patternsRow.add(Box.createHorizontalGlue());

			expandKeywordsLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.PROJECT_OPTIONS_EXPAND_KEYWORDS_LABEL_ACTION));
			Container expandKeywordsRow = Box.createHorizontalBox();
			expandKeywordsRow.add(expandKeywordsLabel);
			expandKeywordsRow.add(Box.createHorizontalGlue());

            // Only a String enables keyword editing. Any other value leaves the field empty,
            // disabled and not editable.
            if (keywords instanceof String)
            {
                outer.keywordsField = new EditableTextField((String)keywords);
            }
            else
            {
                outer.keywordsField = new EditableTextField();
                outer.keywordsField.setEnabled(false);
                // setSectionEnabled(true) re-enables the field, so setEditable(false) is what
                // keeps it read-only when the keywords were not a String.
                outer.keywordsField.setEditable(false);
            }
            // This runs after keywordsField and expandKeywordsLabel are created, because
            // setSectionEnabled touches both. It reflects the box's selection at this point,
            // before the outer constructor applies the initial setting.
            setSectionEnabled(outer.expandKeywordsCheckBox.isSelected());
            outer.keywordsField.setFont(this.getFont());
			Container keywordsRow = Box.createHorizontalBox();
			keywordsRow.add(outer.keywordsField);
			keywordsRow.add(Box.createHorizontalStrut(2));

			Container container = Box.createVerticalBox();
			container.add(panel);
			container.add(Box.createVerticalStrut(6));
			container.add(exampleRow);
			container.add(patternsRow);
			container.add(Box.createVerticalStrut(6));

			container.add(expandKeywordsRow);
			container.add(keywordsRow);
			container.add(Box.createVerticalGlue());
			this.add(container, BorderLayout.NORTH);
			setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		}

		/**
		 * Enables/Disables this page. A disabled page has field values that
		 * are not settable.
		 */
		public void setSectionEnabled(boolean enabled)
		{
			// An enabled field gets a white background; a disabled one blends into the panel
			// background.
			if (enabled)
			{
				owner.keywordsField.setBackground(Color.white);
			}
			else
			{
				owner.keywordsField.setBackground(this.getBackground());
			}
			owner.keywordsField.setEnabled(enabled);
			expandKeywordsLabel.setEnabled(enabled);
		}
	}
}

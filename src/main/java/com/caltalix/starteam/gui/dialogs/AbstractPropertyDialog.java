package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * AbstractPropertyDialog is an abstract dialog that compares cached original
 * values with the current ones and commits the changed properties.
 */
public abstract class AbstractPropertyDialog extends OkCancelDialog
{
    // constants
    private final static String EMPTY_STRING = ""; //$NON-NLS-1$

    protected final static Object PLACEHOLDER = new Object();

    // cache of the original values
    protected Hashtable values;

    protected PropertyNames propertyNames = null;

    /**
     * Set to true when validation fails while the dialog is already visible; each commitChanges
     * call clears it first.
     */
    protected boolean modified = false;

    public AbstractPropertyDialog(Frame parent, String title)
    {
        super(parent, title);

        values = new Hashtable();
    }

    public AbstractPropertyDialog(Dialog parent, String title)
    {
        super(parent, title);

        values = new Hashtable();
    }

    /**
     * Method for any special initialization the dialog might need
     */
    public abstract void initialize2();

    /**
     * Must map every key cached in values. A missing key reads as null and counts as a change.
     */
    public abstract Hashtable getCurrentValues();

    /**
     * Method that applies a modified property (already validated) to the given
     * feed. This is where you would set the new value onto the feed.
     */
    public abstract void applyProperty(Object key, Object value);

    /**
     * Method that validates the modified properties. May be useful to examine
     * the interplay between properties you are mofidying. The boolean passed
     * into will be true if any of the properties have changed value(s).
     */
    public abstract boolean validateChanges(boolean changesMade);

    /**
     * Method that returns true if there are any pending changes (not contained
     * in the cache map) that the user has made but not yet committed by hitting
     * the OK button on the dialog.
     */
    public abstract boolean hasPendingChanges();

    /**
     * Method that commits any changed values, or only reports whether there
     * are any if apply is false
     */
    public boolean commitChanges(boolean apply)
    {
        Object key, newValue;
        boolean valid = false, changed = false;

        String oldComment = EMPTY_STRING;
        String newComment = EMPTY_STRING;

        // get the new changes
        Hashtable currentValues = getCurrentValues();

        // examine each entry for change
        Enumeration keyEnum = values.keys();
        while (keyEnum.hasMoreElements())
        {
            key = keyEnum.nextElement();
            newValue = currentValues.get(key);

            // check for changed values
            if (!values.get(key).equals(newValue))
            {
                // special case for comment, needs to be committed in its own
                // operation
                // later
                if (propertyNames != null)
                {
                    if (key.equals(propertyNames.COMMENT))
                    {
                        // A comment change is held back and applied after all other properties, in
                        // its own call.
                        oldComment = (String)values.get(key);
                        newComment = (String)newValue;
                        continue;
                    }

                    if (apply)
                    {
                        applyProperty(key, newValue);
                    }
                    changed = true;
                }
                else
                {
                    if (apply)
                    {
                        applyProperty(key, newValue);
                    }
                    changed = true;
                }
            }
        }

        // reset the modified flag
        modified = false;

        // A comment alone is not saved, as in AbstractPropertyPanel, so the user is told.
        if (!changed && !hasPendingChanges() && !oldComment.equals(newComment))
        {
            JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(this),
                                          Res.getString(ResIDs.ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG),
                                          ProductName.getProductName(),
                                          JOptionPane.WARNING_MESSAGE);
        }

        if (apply)
        {
            // commit any new comment
            if ((changed || hasPendingChanges()) && !oldComment.equals(newComment))
            {
                applyProperty(propertyNames.COMMENT, newComment);
            }

            // validate the changes, even if nothing has changed
            valid = validateChanges(changed);

            if (!valid)
            {
                // if the dialog isn't already up, show
                if (!this.isVisible())
                {
                    // If the dialog is hidden, this shows it. When the user accepts, the whole
                    // commit runs again with the user's new values.
                    show();

                    // did we accept?
                    if (isAccepted())
                    {
                        valid = commitChanges(apply);
                    }
                }
                else
                    modified = true;
            }
        }
        else
        // need to check for changes separately if you don't want to apply
        {
            // Nothing is applied or validated here; the result only reports whether anything
            // changed.
            valid = (changed || hasPendingChanges());
        }

        return valid;
    }
}

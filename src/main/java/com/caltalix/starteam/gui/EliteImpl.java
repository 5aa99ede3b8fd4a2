package com.caltalix.starteam.gui;

import com.caltalix.starteam.Items;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * A concrete <code>AlternateItemEditor</code> that wraps the current
 * Elite launcher functionality by delegating to
 * <code>EliteAdapterImpl</code>.
 * 
 */
public class EliteImpl implements AlternateItemEditor
{
    // ====================================================================
    // Fields
    // ====================================================================

    protected EliteAdapterImpl m_delegate = new EliteAdapterImpl();

    // ====================================================================
    // AlternateItemEditor Interface
    // ====================================================================    
    
    /**
     * Edits a set of items using this system.  Simply delegates to an
     * instance of <code>EliteAdapterImpl</code>.
     * 
     * @param frame The owner frame.
     * @param items The items to edit.
     * @param current The index of the current item.
     * @param isHistory The history flag passed to the delegate.
     */
    public void editItems(Frame frame,
                          Items items,
                          int current,
                          boolean isHistory)
    {
        // Arguments go through unchanged with no checks. Both overloads share one delegate per
        // instance.
        m_delegate.editItems(frame, items, current, isHistory);
    }
    
    /**
     * Edits a set of items using this system.  Simply delegates to an
     * instance of <code>EliteAdapterImpl</code>.
     * 
     * @param dialog The owner dialog.
     * @param items The items to edit.
     * @param current The index of the current item.
     * @param isHistory The history flag passed to the delegate.
     */
    public void editItems(Dialog dialog,
                          Items items,
                          int current,
                          boolean isHistory)
    {
        // Same delegation as the Frame overload, with a Dialog as owner.
        m_delegate.editItems(dialog, items, current, isHistory);
    }
}

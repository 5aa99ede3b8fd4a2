package com.caltalix.starteam;

/**
 * Listeners interested in items being added, moved, changed or removed implement this interface.
 *
 * @see ItemEvent
 * @see ItemAdapter
 */
public interface ItemListener extends IItemListener
{
    public void itemAdded(ItemEvent e);

    public void itemMoved(ItemEvent e);

    public void itemChanged(ItemEvent e);

    public void itemRemoved(ItemEvent e);
}

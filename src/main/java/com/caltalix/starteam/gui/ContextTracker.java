package com.caltalix.starteam.gui;

/**
 * TargetTracker for an ItemListComponent: when the tracked target changes,
 * the component's selection state is updated.
 */
class ContextTracker extends TargetTracker
{
    private final ItemListComponent owner;

    ContextTracker(ItemListComponent owner)
    {
        this.owner = owner;
    }

    /**
     * Whenever the browse context's target changes, the owner resets multi-select on its
     * selection.
     */
    public void onTargetChanged()
    {
        owner.updateSelectionState();
    }
}

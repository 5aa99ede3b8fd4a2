package com.caltalix.starteam.gui.utility;

import com.caltalix.starteam.PromotionState;

/**
 * A promotion state as a combo box item: it shows the state's name.
 */
public class PromotionStateItem
{
    private final PromotionState promotionState;

    public PromotionStateItem(PromotionState promotionState)
    {
        this.promotionState = promotionState;
    }

    public PromotionState getPromotionState()
    {
        return promotionState;
    }

    public String toString()
    {
        return promotionState.getName();
    }
}

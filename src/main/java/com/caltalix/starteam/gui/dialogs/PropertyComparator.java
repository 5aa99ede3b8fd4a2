/*
 * Sorts Property objects by their localized display names, compared with the default locale's
 * Collator rather than by raw character codes.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.util.SortCompare;

import java.text.Collator;

/**
 * Orders properties alphabetically by the name shown for them.
 */
public class PropertyComparator implements SortCompare
{
    private final Collator collator = Collator.getInstance();

    public int compare(Object o1, Object o2)
    {
        // Any argument that is not a Property throws ClassCastException.
        return collator.compare(PropertyDisplayUtils.getLocalizedPropertyName((Property) o1),
            PropertyDisplayUtils.getLocalizedPropertyName((Property) o2));
    }
}

package com.caltalix.starteam.gui.basic;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.gui.PropertyDisplayUtils;

/**
 * Signals that an item cannot be edited; the message names the type
 * of the item.
 */
public class CannotEditItemException extends Exception {

    private static final String NULL_TEXT = "null";  //NON-NLS


    public CannotEditItemException(Item item) {

        // A null item is allowed; its type name in the message is replaced by the literal text
        // "null".
        super(Res.formatKey(ResIDs.CANNOT_EDIT_ERR,
            new Object[] { item != null ?
                    PropertyDisplayUtils.getLocalizedTypeName(item.getType()) : NULL_TEXT }));
    }


} // class CannotEditItemException

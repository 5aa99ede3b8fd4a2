package com.caltalix.starteam.admintool;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Subclass this class to listen to document events and be notified
 * of changes made to it in a simple fashion.
 */
public abstract class SimpleDocumentListener implements DocumentListener {
    /**
     * Gives notification that there was a change to the body of an
     * element.
     */
    public void changedUpdate(DocumentEvent e) {
        textChanged(e);
    }

    /**
     * Gives notification that there was an insert into the document.
     */
    public void insertUpdate(DocumentEvent e) {
        textChanged(e);
    }

    /**
     * Gives notification that a portion of the document has been
     * removed.
     *
     */
    public void removeUpdate(DocumentEvent e) {
        textChanged(e);
    }

    /**
     * Subclasses must implement this method and respond to changes
     * as desired.
     * @param e the document event
     */
    public abstract void textChanged(DocumentEvent e);
}

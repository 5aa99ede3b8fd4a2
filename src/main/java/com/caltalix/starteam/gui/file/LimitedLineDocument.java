/*
 * Caps the revision label combo editor's text of AddFilePanel at 64 characters, and drops any text
 * from the first newline of each insert onward, so the label stays on one line.
 */
package com.caltalix.starteam.gui.file;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Limits a text document to a single line of at most 64 characters.
 */

class LimitedLineDocument extends PlainDocument {
    private static final int maxChars = 64;

    private final AddFilePanel addFilePanel;

    LimitedLineDocument(final AddFilePanel addFilePanel) {
        this.addFilePanel = addFilePanel;
    }

    @Override
    public void insertString(int offset, String string, AttributeSet attributeSet) throws BadLocationException {
        if (string == null) {
            return;
        }
        // Room left is measured against the whole document, not the offset; e.g. with 60
        // characters present a 10-character paste keeps only its first 4, then cuts those at any
        // newline.
        int charsLeft = maxChars - this.getLength();
        if (charsLeft > 0) {
            if (charsLeft >= string.length()) {
                if (string.indexOf("\n") != -1) {
                    string = string.substring(0, string.indexOf("\n"));
                }
                super.insertString(offset, string, attributeSet);
            } else {
                String tempString = string.substring(0, charsLeft);
                if (tempString.indexOf("\n") != -1) {
                    tempString = tempString.substring(0, tempString.indexOf("\n"));
                }
                super.insertString(offset, tempString, attributeSet);
            }
        }
    }
}

package com.caltalix.starteam.admintool;

import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

/**
 * StarTeam password field that overrides the default implementation
 * to disable a keyboard shortcut that is not needed in the password field.
 * <ul>
 * <li>Enter -- ends the editing and allow the default button to receive focus.
 * </ul>
 */

public class StPasswordField extends JPasswordField {

    private static Keymap m_keymap = null;

    public StPasswordField() {
        super();
        setKeyMap();
    }

    public StPasswordField(String text, int columns) {
        super(text, columns);
        setKeyMap();
    }

    /**
     * Make sure we only make a copy of the default keymap once.
     */
    private void setKeyMap() {
        if (m_keymap == null) {
            m_keymap = StKeyMap.copy("stpwdkeymap", getKeymap());
            final KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            m_keymap.removeKeyStrokeBinding(enterKey);
        }
        setKeymap(m_keymap);
    }

}

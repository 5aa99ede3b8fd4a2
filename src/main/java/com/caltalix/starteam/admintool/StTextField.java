/*
 * Single-line text field whose document comes from createDefaultModel as a LengthControlDocument
 * and whose keymap lacks the Enter binding; every constructor installs that keymap after the
 * superclass has built the field.
 */
package com.caltalix.starteam.admintool;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;
import javax.swing.text.Keymap;

/**
 * Class for editing strings. The Enter key is not bound in this field.
 */

public class StTextField extends JTextField {
	/**
	 * Shared by all instances: it is built once from the first field's keymap, and every later
	 * field reuses that same copy.
	 */
	private static Keymap m_keymap = null;
	
	public StTextField() {
		super();
		setKeyMap();
	}

	public StTextField(String text) {
		super(text);
		setKeyMap();
	}

	public StTextField(int columns) {
		super(columns);
		setKeyMap();
	}

	public StTextField(String text, int columns) {
		super(text, columns);
		setKeyMap();
	}

	/**
	 * The cast holds because the superclass constructor obtains its document from
	 * createDefaultModel below.
	 */
	public StTextField(int maxChars, int columns) {
	        super(columns);
		((LengthControlDocument)this.getDocument()).setMaxLength(maxChars);
		setKeyMap();
	}
	
	private void setKeyMap() {
		if(m_keymap == null) {
			m_keymap = StKeyMap.copy("stkeymap", super.getKeymap());

			// remove newline support from this field
			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
			m_keymap.removeKeyStrokeBinding(ks);
		}
		
		super.setKeymap(m_keymap);
	}

	protected Document createDefaultModel() {
			return new LengthControlDocument();
	}

}

package com.borland.install;

import java.util.Vector;

/**
 * The lines of one ini file section, in file order. An entry is a "key=value" line.
 */
public class IniFileSection {

    private String name;
    private Vector lines = new Vector();

    IniFileSection(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    int size() {
        return lines.size();
    }

    String get(int index) {
        return (String)lines.elementAt(index);
    }

    void add(String line) {
        lines.addElement(line);
    }

    /**
     * Returns the position of the line, e.g. "MIDP=MIDP", or -1 if the section has no such line.
     */
    public int indexOf(String line) {
        return lines.indexOf(line);
    }

    /**
     * Removes the line, e.g. "MIDP=MIDP", if the section has it.
     */
    public void remove(String line) {
        lines.removeElement(line);
    }

    /**
     * Puts the entry key=value at the position, in place of any entry the key had; a position past
     * the end adds it at the end.
     */
    public void set(int index, String key, String value) {
        int keyIndex = indexOfKey(key);
        if (keyIndex != -1) {
            lines.removeElementAt(keyIndex);
        }
        lines.insertElementAt(key + "=" + value, Math.min(index, lines.size()));
    }

    /**
     * Sets the value of the key's entry, or adds the entry key=value at the end.
     */
    public void set(String key, String value) {
        int keyIndex = indexOfKey(key);
        if (keyIndex != -1) {
            lines.setElementAt(key + "=" + value, keyIndex);
        }
        else {
            lines.addElement(key + "=" + value);
        }
    }

    String getValue(String key) {
        int keyIndex = indexOfKey(key);
        if (keyIndex == -1) {
            return null;
        }
        String line = get(keyIndex);
        return line.substring(line.indexOf('=') + 1).trim();
    }

    private int indexOfKey(String key) {
        for (int i = 0; i < lines.size(); i++) {
            String line = get(i);
            int eqPos = line.indexOf('=');
            if (eqPos != -1 && line.substring(0, eqPos).trim().equals(key)) {
                return i;
            }
        }
        return -1;
    }
}

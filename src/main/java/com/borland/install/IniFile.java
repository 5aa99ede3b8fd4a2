package com.borland.install;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * An ini file kept as its sections in file order. The lines before the first [section] header
 * form a section without a name, so a plain properties file reads as that one section.
 */
public class IniFile {

    private Vector sections = new Vector();

    public IniFile() {
        sections.addElement(new IniFileSection(""));
    }

    /**
     * Reads the named file; returns false, with a message, when it cannot be read.
     */
    public boolean read(String fileName) {
        try {
            FileInputStream in = new FileInputStream(fileName);
            try {
                read(in);
            }
            finally {
                in.close();
            }
            return true;
        }
        catch (IOException ioe) {
            System.out.println("IniFile: cannot read " + fileName + ": " + ioe);
            return false;
        }
    }

    /**
     * Reads ini lines from the stream; a [name] line starts the section of that name, every other
     * line (entries, comments, blank lines) belongs to the section before it.
     */
    public void read(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        IniFileSection section = (IniFileSection)sections.elementAt(0);
        String line;
        while ((line = reader.readLine()) != null) {
            String trimmed = line.trim();
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                section = getSection(trimmed.substring(1, trimmed.length() - 1));
            }
            else {
                section.add(line);
            }
        }
    }

    /**
     * Writes every section, a [name] header before each named one, to the named file.
     */
    public void write(String fileName) {
        try {
            PrintWriter out = new PrintWriter(new FileWriter(fileName));
            for (int i = 0; i < sections.size(); i++) {
                IniFileSection section = (IniFileSection)sections.elementAt(i);
                if (section.getName().length() > 0) {
                    out.println("[" + section.getName() + "]");
                }
                for (int j = 0; j < section.size(); j++) {
                    out.println(section.get(j));
                }
            }
            out.close();
        }
        catch (IOException ioe) {
            System.out.println("IniFile: cannot write " + fileName + ": " + ioe);
        }
    }

    /**
     * Returns the value of the key in the lines before the first section header, or null.
     */
    public String getValue(String key) {
        return ((IniFileSection)sections.elementAt(0)).getValue(key);
    }

    /**
     * Returns the named section; a section the file does not have yet is added at its end.
     */
    public IniFileSection getSection(String name) {
        for (int i = 0; i < sections.size(); i++) {
            IniFileSection section = (IniFileSection)sections.elementAt(i);
            if (section.getName().equals(name)) {
                return section;
            }
        }
        IniFileSection section = new IniFileSection(name);
        sections.addElement(section);
        return section;
    }

    /**
     * Removes the named section and all its lines.
     */
    public void removeSection(String name) {
        for (int i = 1; i < sections.size(); i++) {
            if (((IniFileSection)sections.elementAt(i)).getName().equals(name)) {
                sections.removeElementAt(i);
                return;
            }
        }
    }
}

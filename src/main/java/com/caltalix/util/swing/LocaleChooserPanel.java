/*
 * Shows each locale the runtime offers in a combo box, sorted and labeled by display name, and
 * reports the chosen one through getLocale. The combo is assigned only after the superclass
 * constructor has run, so getLocale must cope with a null combo while the panel is being built.
 */
package com.caltalix.util.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Lets the user pick one of the available locales.
 */
public class LocaleChooserPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JComboBox m_locales;

    /**
     * @param selected the locale selected at first
     */
    public LocaleChooserPanel(Locale selected)
    {
        super(new BorderLayout());
        Locale[] locales = Locale.getAvailableLocales();
        // Sorting by display name in the default locale makes the list read alphabetically to the
        // user rather than by locale code.
        Arrays.sort(locales, new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return ((Locale) a).getDisplayName().compareTo(((Locale) b).getDisplayName());
            }
        });
        m_locales = new JComboBox(locales);
        m_locales.setRenderer(new DefaultListCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                // Passing the display name instead of the Locale makes a cell read, for example,
                // "English (United States)" rather than "en_US".
                return super.getListCellRendererComponent(list, ((Locale) value).getDisplayName(), index, isSelected, cellHasFocus);
            }
        });
        // With null, the first locale after sorting stays selected, since a new combo box selects
        // its first item.
        if (selected != null)
            m_locales.setSelectedItem(selected);
        add(m_locales, BorderLayout.CENTER);
    }

    /**
     * Returns the locale selected.
     */
    public Locale getLocale()
    {
        // Swing asks for the locale while the panel is being built.
        if (m_locales == null)
            return super.getLocale();
        return (Locale) m_locales.getSelectedItem();
    }
}

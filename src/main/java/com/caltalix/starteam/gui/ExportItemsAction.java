/*
 * Exports the rows of an item list to a delimited text file. performAction works out which columns
 * to preselect from the current filter's column IDs that the list's type knows, then shows an
 * export dialog. On confirmation it chooses either the selected items or every item in the list.
 * writeExport first loads the chosen properties for those items through populateProperties, then
 * writes an optional header and one quoted row per item, flattening line breaks through
 * flattenNewlines when asked. The remaining overrides return fixed values, so the action is always
 * enabled, applies to every item and accepts an empty selection.
 */
package com.caltalix.starteam.gui;

import com.caltalix.starteam.Filter;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.gui.dialogs.ExportDialog;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.names.NameUtils;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

public class ExportItemsAction extends ItemAction {
    private static final String SPACE = " ";
    private static final String EMPTY = "";

    public ExportItemsAction(ItemListComponent ilc) {
        super(ilc);
    }

    public boolean isApplicableTo(com.caltalix.starteam.Item item) {
        return true;
    }

    public boolean acceptsNoSelection() {
        return true;
    }

    public String getLabel() {
        return "";
    }

    public boolean skipItem(com.caltalix.starteam.Item item) {
        return false;
    }

    /**
     * Does nothing and returns false; the export runs as a whole through performAction rather than
     * item by item.
     */
    public boolean performOn(com.caltalix.starteam.Item item, ItemListHost host) throws Exception {
        return false;
    }

    public String getConfirmMessage() {
        return null;
    }

    public String getItemText(com.caltalix.starteam.Item item) {
        return "";
    }

    public boolean isEnabled(ItemSelection[] selection) {
        return true;
    }

    /**
     * The dialog starts with the current filter's columns preselected, and hasSelection tells it
     * whether anything is selected. The return is always false, whether or not a file was written.
     */
    public boolean performAction(ItemSelection[] selection, ItemListHost host, Component component) {
        Type type = getItemList().getType();
        getItemList().getView().getServer();
        // Items keep selection order, and an empty selection gives an empty array, so the dialog
        // is told that nothing is selected.
        Item[] items = toItems(selection);
        boolean hasSelection = items.length > 0;
        Filter filter = getItemList().getCurrentFilter();
        Vector columnProperties = new Vector();
        // Column IDs the type has no property for are dropped, so preselected can be shorter than
        // the filter's columns; three columns with one unknown ID give two preselected properties.
        for (int i = 0; i < filter.getColumnInfo().length; i++) {
            int propertyId = filter.getColumnInfo()[i].getPropertyID();
            if (type.hasPropertyForPID(propertyId))
                columnProperties.addElement(type.propertyForPID(propertyId));
        }

        Property[] preselected = new Property[columnProperties.size()];
        columnProperties.copyInto(preselected);
        ExportDialog dialog = ExportDialog.create(component, type.getProperties(), preselected, hasSelection);
        dialog.show();
        if (dialog.isConfirmed()) {
            // Export-all replaces the selection with every item in the list; otherwise the
            // selection, possibly empty, is written, which yields only a header row or an empty
            // file.
            if (dialog.isExportAll())
                items = getAllItems(getItemList().getItemList());
            try {
                writeExport(items, dialog.getFileName(), dialog.getSelectedProperties(), dialog.isIncludeHeader(), dialog.isFlattenNewlines(), dialog.getQuote(), dialog.getSeparator(), dialog.getEncoding());
            } catch (IOException e) {
                ErrorHandler.showError(component, e);
            }
        }
        return false;
    }

    private Item[] toItems(ItemSelection[] selection) {
        Item[] items = new Item[selection.length];
        for (int i = 0; i < selection.length; i++)
            items[i] = selection[i].getItem();
        return items;
    }

    /**
     * Copies items by index from 0 to size - 1, so the file follows the list's current order.
     */
    private Item[] getAllItems(ItemList list) {
        Item[] items = new Item[list.size()];
        for (int i = 0; i < list.size(); i++)
            items[i] = list.getItem(i);
        return items;
    }

    /**
     * Writes one row per item, and a header row first when includeHeader is set. Every field is wrapped in
     * quote on both sides, separator goes only between fields, and each row ends with a bare '\n' (10). For
     * example, with quote " and separator ; and two columns, the header is "Name";"Status".
     */
    private void writeExport(Item[] items, String fileName, Property[] properties, boolean includeHeader, boolean flatten, String quote, String separator, String encoding) throws IOException {
        // Runs before the file is opened and requests every chosen property, by name, for the
        // whole item set in one populateNow call.
        populateProperties(items, properties);
        FileOutputStream out = new FileOutputStream(fileName);
        try {
        // The file is created and truncated before the encoding name is checked.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, encoding));
        if (includeHeader) {
            for (int i = 0; i < properties.length; i++) {
                writer.write(quote, 0, quote.length());
                // Header cells use the localized property name, with embedded quote strings
                // doubled the same way as values.
                String name = NameUtils.getLocalizedPropertyName(properties[i]).replace(quote, quote + quote);
                writer.write(name, 0, name.length());
                writer.write(quote, 0, quote.length());
                // The separator is written only before a field that is not last, so with no
                // properties each row is just the line break.
                if (i < properties.length - 1)
                    writer.write(separator, 0, separator.length());
            }

            writer.write(10);
        }
        for (int j = 0; j < items.length; j++) {
            for (int k = 0; k < properties.length; k++) {
                writer.write(quote, 0, quote.length());
                String value = PropertyDisplayUtils.getPropertyDisplayValue(items[j], properties[k]);
                // Flattening runs before quote doubling, so line breaks in a value become spaces
                // inside the same quoted field.
                if (flatten)
                    value = flattenNewlines(value);
                // A qualifier inside the value is doubled, so the field still ends at its closing one.
                value = value.replace(quote, quote + quote);
                writer.write(value, 0, value.length());
                writer.write(quote, 0, quote.length());
                if (k < properties.length - 1)
                    writer.write(separator, 0, separator.length());
            }

            writer.write(10);
        }

        // Closing the BufferedWriter pushes its buffered text to the stream; the finally block
        // closes the stream even when a write fails.
        writer.close();
        } finally {
            out.close();
        }
    }

    private void populateProperties(Item[] items, Property[] properties) {
        // A null or empty item array skips loading, since there is nothing to fetch.
        if (items == null || items.length == 0) {
            return;
        } else {
            String[] names = new String[properties.length];
            for (int i = 0; i < properties.length; i++)
                names[i] = properties[i].getName();
            // A new ItemList gathers the items so that all named properties can be fetched for
            // them in a single call.
            com.caltalix.starteam.ItemList list = new com.caltalix.starteam.ItemList();
            for (int j = 0; j < items.length; j++)
                list.addItem(items[j]);
            list.populateNow(names);
            return;
        }
    }

    /**
     * Each line break becomes one space: "a\r\nb" and "a\nb" both give "a b", and a lone "\r"
     * before a character also gives "a b". A trailing "\r" is dropped with no space, and "\r\r"
     * before a character yields a single space.
     */
    private String flattenNewlines(String s) {
        if (s == null)
            return null;
        StringBuffer result = new StringBuffer();
        boolean afterReturn = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\r')
                afterReturn = true;
            else if (c == '\n') {
                result.append(" ");
                afterReturn = false;
            } else if (afterReturn) {
                result.append(" ");
                result.append(c);
                afterReturn = false;
            } else {
                result.append(c);
            }
        }

        return result.toString();
    }

    /**
     * Returns the parsed value, or -1 when s is not a valid integer; "12" gives 12, while "x" and
     * null give -1.
     */
    private int parseIntOrDefault(String s) {
        int i;
        try {
            i = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            i = -1;
        }
        return i;
    }
}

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

    public boolean performOn(com.caltalix.starteam.Item item, ItemListHost itemlisthost) throws Exception {
        return false;
    }

    public String getConfirmMessage() {
        return null;
    }

    public String getItemText(com.caltalix.starteam.Item item) {
        return "";
    }

    public boolean isEnabled(ItemSelection[] as) {
        return true;
    }

    /**
     * The dialog starts with the current filter's columns preselected, and the flag tells it
     * whether anything is selected. The return is always false, whether or not a file was written.
     */
    public boolean performAction(ItemSelection[] aitemselection, ItemListHost itemlisthost, Component component) {
        Type type = getItemList().getType();
        getItemList().getView2().getServer();
        Item[] ai = toItems(aitemselection);
        boolean flag = ai.length > 0;
        Filter filter = getItemList().getCurrentFilter();
        Vector vector = new Vector();
        // Skips filter columns whose property ID this item type lacks, so every preselected
        // Property belongs to the type.
        for (int i = 0; i < filter.getColumnInfo().length; i++) {
            int j = filter.getColumnInfo()[i].getPropertyID();
            if (type.hasPropertyForPID(j))
                vector.addElement(type.propertyForPID(j));
        }

        Property[] aproperty = new Property[vector.size()];
        vector.copyInto(aproperty);
        ExportDialog exportdialog = ExportDialog.create(component, type.getProperties(), aproperty, flag);
        exportdialog.show();
        if (exportdialog.isConfirmed()) {
            // Export-all replaces the selection with every item in the list, in list order.
            if (exportdialog.isExportAll())
                ai = getAllItems(getItemList().getItemList());
            try {
                // IOException covers both file errors and an unknown encoding name. Either one is
                // reported through ErrorHandler rather than thrown.
                writeExport(ai, exportdialog.getFileName(), exportdialog.getSelectedProperties(), exportdialog.isIncludeHeader(), exportdialog.isFlattenNewlines(), exportdialog.getQuote(), exportdialog.getSeparator(), exportdialog.getEncoding());
            } catch (IOException ioexception) {
                ErrorHandler.showError(component, ioexception);
            }
        }
        return false;
    }

    private Item[] toItems(ItemSelection[] aitemselection) {
        Item[] ai = new Item[aitemselection.length];
        for (int i = 0; i < aitemselection.length; i++)
            ai[i] = aitemselection[i].getItem();
        return ai;
    }

    private Item[] getAllItems(ItemList itemlist) {
        Item[] ai = new Item[itemlist.size()];
        for (int i = 0; i < itemlist.size(); i++)
            ai[i] = itemlist.getItem(i);
        return ai;
    }

    /**
     * Writes one row per item, and a header row first when flag is set. Every field is wrapped in
     * s1 on both sides, s2 goes only between fields, and each row ends with a bare '\n' (10). For
     * example, with quote " and separator ; and two columns, the header is "Name";"Status".
     */
    private void writeExport(Item[] ai, String s, Property[] aproperty, boolean flag, boolean flag1, String s1, String s2, String s3) throws IOException {
        // Values are populated in one batch before writing, so the per-cell reads below come from
        // already-populated items.
        populateProperties(ai, aproperty);
        FileOutputStream fileoutputstream = new FileOutputStream(s);
        try {
        // The file is created and truncated before the encoding name s3 is checked.
        BufferedWriter bufferedwriter = new BufferedWriter(new OutputStreamWriter(fileoutputstream, s3));
        if (flag) {
            for (int i = 0; i < aproperty.length; i++) {
                bufferedwriter.write(s1, 0, s1.length());
                bufferedwriter.write(NameUtils.getLocalizedPropertyName(aproperty[i]), 0, NameUtils.getLocalizedPropertyName(aproperty[i]).length());
                bufferedwriter.write(s1, 0, s1.length());
                if (i < aproperty.length - 1)
                    bufferedwriter.write(s2, 0, s2.length());
            }

            bufferedwriter.write(10);
        }
        for (int j = 0; j < ai.length; j++) {
            for (int k = 0; k < aproperty.length; k++) {
                bufferedwriter.write(s1, 0, s1.length());
                String s4 = PropertyDisplayUtils.getPropertyDisplayValue(ai[j], aproperty[k]);
                if (flag1)
                    s4 = flattenNewlines(s4);
                bufferedwriter.write(s4, 0, s4.length());
                bufferedwriter.write(s1, 0, s1.length());
                if (k < aproperty.length - 1)
                    bufferedwriter.write(s2, 0, s2.length());
            }

            bufferedwriter.write(10);
        }

        bufferedwriter.close();
        } finally {
            fileoutputstream.close();
        }
    }

    private void populateProperties(Item[] ai, Property[] aproperty) {
        // With no items there is nothing to populate, so no list is built.
        if (ai == null || ai.length == 0) {
            return;
        } else {
            String[] as = new String[aproperty.length];
            for (int i = 0; i < aproperty.length; i++)
                as[i] = aproperty[i].getName();
            com.caltalix.starteam.ItemList itemlist = new com.caltalix.starteam.ItemList();
            for (int j = 0; j < ai.length; j++)
                itemlist.addItem(ai[j]);
            itemlist.populateNow(as);
            return;
        }
    }

    /**
     * Turns each "\r\n", lone "\n" and lone "\r" into one space. For example, "a\r\nb", "a\rb" and
     * "a\r\r\nb" all become "a b", and "a\n\nb" becomes "a  b". A trailing "\r" is dropped.
     */
    private String flattenNewlines(String s) {
        if (s == null)
            return null;
        StringBuffer stringbuffer = new StringBuffer();
        boolean flag = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\r')
                flag = true;
            else if (c == '\n') {
                stringbuffer.append(" ");
                flag = false;
            } else if (flag) {
                stringbuffer.append(" ");
                stringbuffer.append(c);
                flag = false;
            } else {
                stringbuffer.append(c);
            }
        }

        return stringbuffer.toString();
    }

    private int parseIntOrDefault(String s) {
        int i;
        try {
            i = Integer.parseInt(s);
        } catch (NumberFormatException numberformatexception) {
            i = -1;
        }
        return i;
    }
}

/*
 * Renders a side-by-side HTML comparison of two items' properties in a read-only text pane.
 * setItems stores both items, takes the row properties from the left item's type, and rebuilds the
 * whole document through buildHtml. Each enabled property becomes a row: the property name is
 * bolded when the two display values differ, and the two value cells hold text produced by a line
 * diff of those values. Column headers come from getItemHeader, which uses each item's primary
 * descriptor property.
 */
package com.caltalix.starteam.gui;

import com.caltalix.diff.EditList;
import com.caltalix.diff.EditListWriter;
import com.caltalix.diff.StarTeamDiff;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.gui.utility.HtmlDiffWriter;
import com.caltalix.starteam.gui.utility.LineSequence;
import com.caltalix.starteam.gui.utility.LineSequenceComparator;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Shows the properties of two items side by side as HTML.
 */
public class ItemComparePanel extends JPanel
{

    /**
     * Shared empty string.
     */
    private static final String EMPTY_TEXT = "";
    /**
     * Define HTML content type.
     */
    private static final String HTML_CONTENT_TYPE = "text/html";

    private Item leftItem = null;

    private Item rightItem = null;

    /**
     * Properties shown as rows.
     */
    private Property[] properties = new Property[0];

    private JTextPane textPane;

    private JScrollPane scrollPane;

    public ItemComparePanel()
    {
        super();

        setLayout(new BorderLayout());

        textPane = new JTextPane();
        textPane.setEditable(false);
        textPane.setContentType(HTML_CONTENT_TYPE);
        // setItems replaces this initial content with the generated comparison.
        textPane.setText("<table width=400><tr><th>Property</th><th>Value</th></tr><tr><td>foo</td><td>This should be a very long piece of text that wraps but we'll see what happens</td></tr><tr><td>foo</td><td>Here is a new shorted text</td></tr></table>");
        scrollPane = new JScrollPane(textPane);
        // Preferred width is 500 pixels plus the vertical scrollbar. This matches the 500-wide
        // table built in buildHtml (columns of 150, 175 and 175), so the table fits without
        // horizontal scrolling.
        scrollPane.setPreferredSize(new Dimension(scrollPane.getVerticalScrollBar().getPreferredSize().width + 500, 300));
        add(scrollPane, BorderLayout.CENTER);

    }

    /**
     * Set the two items to compare and rebuild the view.
     */
    public void setItems(Item left, Item right)
    {
        leftItem = left;
        rightItem = right;
        // left must be non-null because its type supplies the row properties, and the right item
        // is rendered against those same properties.
        properties = PropertyDisplayUtils.getDefaultColumnProperties(left.getType());
        textPane.setText(buildHtml());
        // Moves the caret to the start so the pane shows the top of the new document.
        textPane.setCaretPosition(0);
    }

    /**
     * Build the comparison table as HTML.
     */
    private String buildHtml()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("<html><body><table width=500 cellspacing=0 cellpadding=0>\n");

        // Build the header row.
        sb.append("<tr><th align=left bgcolor=#D4D0C8 border=1 frame=box><font size=2>");
        sb.append(Res.getString(ResIDs.DETAILS_COMPONENT_PROPERTY_COLUMN));
        sb.append("</font></th>");
        sb.append("<th align=left bgcolor=#D4D0C8 border=1 frame=box><font size=2>");
        sb.append(getItemHeader(leftItem));
        sb.append("</font></th>");
        sb.append("<th align=left bgcolor=#D4D0C8 border=1 frame=box><font size=2>");
        sb.append(getItemHeader(rightItem));
        sb.append("</font></th>");
        sb.append("</tr>");

        // Build all property rows.
        for (int i = 0; i < properties.length; i++) {
            // Disabled properties get no row.
            if (!properties[i].isDisabled()) {
                sb.append("<tr>");

                // Generate side-by-side HTML.
                String leftText = PropertyDisplayUtils.getPropertyDisplayValue(leftItem, properties[i]);
                String rightText = PropertyDisplayUtils.getPropertyDisplayValue(rightItem, properties[i]);

                // When the display values match, leftStart and leftEnd stay empty; otherwise they
                // wrap the property name in bold.
                boolean equals = leftText.equals(rightText);
                String leftStart = equals ? EMPTY_TEXT : "<b>";
                String leftEnd = equals ? EMPTY_TEXT : "</b>";

                try {
                    LineSequence left = new LineSequence(leftText, true);
                    LineSequence right = new LineSequence(rightText, true);
                    StarTeamDiff diff = new StarTeamDiff();
                    // Each value is split into a LineSequence and the two are diffed line by line.
                    // The writer then yields replacement text for each side from the resulting
                    // edit list.
                    EditList edits = diff.diff(left, right, new LineSequenceComparator());
                    HtmlDiffWriter writer = new HtmlDiffWriter();
                    writer.setSequences(left, right);
                    ((EditListWriter) writer).write(edits, left.size(), right.size());
                    leftText = writer.getOldText();
                    rightText = writer.getNewText();
                }
                catch (Exception e) {
                    // On failure the error is logged and its text is appended to the row ahead of
                    // the cells. Any value not yet replaced is then shown as its plain display
                    // text.
                    Log.error("problem generating item compare html", e);
                    sb.append("ERROR: ").append(e.toString());
                }

                sb.append("<td valign=top align=left width=150><font size=2>").append(leftStart).append(PropertyDisplayUtils.getLocalizedPropertyName(properties[i])).append(leftEnd).append("</font></td>");
                sb.append("<td valign=top align=left width=175><font size=2>");
                sb.append(leftText);
                sb.append("</font></td>");
                sb.append("<td valign=top align=left width=175><font size=2>");
                sb.append(rightText);
                sb.append("</font></td>");

                sb.append("</tr>");
            }
        }

        sb.append("</table></body></html>\n");

        return sb.toString();
    }

    /**
     * Return the column header text for an item.
     */
    private String getItemHeader(Item item)
    {
        if (item == null) {
            return EMPTY_TEXT;
        }

        // Scans every property of the item's type without stopping, so if several are primary
        // descriptors the last one wins.
        Property primary = null;
        Property[] props = item.getType().getProperties();
        for (int i = 0; i < props.length; i++) {
            if (props[i].isPrimaryDescriptor()) {
                primary = props[i];
            }
        }

        if (primary != null) {
            // The header is formatted from the primary property's display value and the item's
            // dot-notation string.
            return Res.formatKey(ResIDs.PROPERTY_COMPARE_ITEM_NAME, new Object[]{PropertyDisplayUtils.getPropertyDisplayValue(item, primary), item.getString(item.getPropertyNames().DOTNOTATION)});
        }

        // Reached when the type has no primary descriptor property.
        return Res.getString(ResIDs.PROPERTY_COMPARE_BAD_ITEM_NAME);
    }
}

package com.caltalix.starteam.gui;

import com.caltalix.starteam.Filter;
import com.caltalix.starteam.Item;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.Server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Writes an HTML report of items from a report's templates. The templates of a report are named
 * <path><report>.<key> (see ReportTemplateLoader): Title and EndReport are written once, around
 * the item templates (Group1, Group2, ...), which are written for each item in turn; a GrpInfo or
 * GroupSummary template is written once after the title.
 *
 * A template is text (HTML) with keywords $(name): ReportTitle, TypeName, ItemCount and Filter
 * anywhere, and in the item templates Primary (the item's main value) or the name of any property
 * of the item's type. Values are written HTML-escaped.
 */
public class ReportGenerator
{
    private static final String KEYWORD_START = "$(";
    private static final String KEYWORD_END = ")";
    private static final String ENCODING = "UTF-8";

    private static final String REPORT_TITLE = "ReportTitle";
    private static final String TYPE_NAME = "TypeName";
    private static final String ITEM_COUNT = "ItemCount";
    private static final String FILTER = "Filter";
    private static final String PRIMARY = "Primary";

    private String title = "";

    /**
     * The prefix of the report templates of the type: its name.
     */
    public static String getReportPath(String typeName, Server server)
    {
        return typeName;
    }

    public void setTitle(String title)
    {
        this.title = (title == null) ? "" : title;
    }

    /**
     * Writes the report of the items to outputFileName.
     *
     * @param items the items reported on
     * @param allItems every item of the list the items come from
     * @param groups the grouping of the list, if any
     * @param path the template prefix (getReportPath)
     * @param report the report chosen
     * @param outputFileName the HTML file written
     * @param filter the filter of the list, named in the report
     */
    public void generate(Item[] items, Item[] allItems, GroupRow[] groups, String path, String report,
                         String outputFileName, Filter filter) throws IOException
    {
        ReportTemplateLoader loader = ReportTemplateLoader.createDefault();
        String[] entries = loader.getReportEntries(path, report);
        if (entries == null || entries.length == 0)
            throw new IOException(Res.formatKey(ResIDs.REPORT_NO_TEMPLATE_FILES_FOUND_EX, new Object[] { report }));

        String titleTemplate = null;
        String endTemplate = null;
        String groupInfoTemplate = null;
        java.util.Vector itemTemplates = new java.util.Vector();
        for (int i = 0; i < entries.length; i++)
        {
            String key = entries[i].substring(entries[i].lastIndexOf('.') + 1);
            if (key.equals(ReportTemplateLoader.TITLE_KEY))
                titleTemplate = entries[i];
            else if (key.equals(ReportTemplateLoader.END_REPORT_KEY))
                endTemplate = entries[i];
            else if (key.equals(ReportTemplateLoader.GROUP_INFO_KEY) || key.equals(ReportTemplateLoader.GROUP_SUMMARY_KEY))
                groupInfoTemplate = entries[i];
            else
                itemTemplates.addElement(entries[i]);
        }
        if (titleTemplate == null || endTemplate == null)
            throw new IOException(Res.formatKey(ResIDs.REPORT_NON_GROUP_TEMPLATES_MISSING_EX, new Object[] { report }));

        String typeName = "";
        if (items.length > 0)
            typeName = PropertyDisplayUtils.getLocalizedTypeName(items[0].getType());
        String filterName = (filter == null) ? "" : filter.getName();

        Writer out = new OutputStreamWriter(new FileOutputStream(new File(outputFileName)), ENCODING);
        try
        {
            write(out, loader, titleTemplate, null, typeName, items.length, filterName);
            if (groupInfoTemplate != null)
                write(out, loader, groupInfoTemplate, null, typeName, items.length, filterName);
            for (int i = 0; i < items.length; i++)
            {
                for (int j = 0; j < itemTemplates.size(); j++)
                    write(out, loader, (String) itemTemplates.elementAt(j), items[i], typeName, items.length, filterName);
            }
            write(out, loader, endTemplate, null, typeName, items.length, filterName);
        }
        finally
        {
            out.close();
        }
    }

    private void write(Writer out, ReportTemplateLoader loader, String templateName, Item item,
                       String typeName, int itemCount, String filterName) throws IOException
    {
        String template = read(loader.openTemplate(templateName));
        int pos = 0;
        while (true)
        {
            int start = template.indexOf(KEYWORD_START, pos);
            if (start < 0)
            {
                out.write(template.substring(pos));
                return;
            }
            int end = template.indexOf(KEYWORD_END, start + KEYWORD_START.length());
            if (end < 0)
                throw new IOException(Res.formatKey(ResIDs.REPORT_KEY_PAIR_NOT_FOUND_EX, new Object[] { templateName }));
            out.write(template.substring(pos, start));
            String keyword = template.substring(start + KEYWORD_START.length(), end);
            String value = getValue(keyword, item, typeName, itemCount, filterName);
            if (value == null)
                throw new IOException(Res.formatKey(ResIDs.REPORT_INVALID_KEYWORD_FOUND_EX, new Object[] { keyword, templateName }));
            out.write(escape(value));
            pos = end + KEYWORD_END.length();
        }
    }

    /**
     * The value of a keyword, or null when the keyword names nothing.
     */
    private String getValue(String keyword, Item item, String typeName, int itemCount, String filterName)
    {
        if (keyword.equals(REPORT_TITLE))
            return title;
        if (keyword.equals(TYPE_NAME))
            return typeName;
        if (keyword.equals(ITEM_COUNT))
            return Integer.toString(itemCount);
        if (keyword.equals(FILTER))
            return filterName;
        if (item == null)
            return null;
        if (keyword.equals(PRIMARY))
            return PropertyDisplayUtils.getItemPrimaryValue(item);
        Property[] properties = item.getType().getProperties();
        for (int i = 0; i < properties.length; i++)
        {
            if (properties[i].getName().equals(keyword))
            {
                String value = PropertyDisplayUtils.getPropertyDisplayValue(item, properties[i]);
                return (value == null) ? "" : value;
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException
    {
        Reader reader = new InputStreamReader(in, ENCODING);
        try
        {
            StringBuffer text = new StringBuffer();
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) > 0)
                text.append(buffer, 0, count);
            return text.toString();
        }
        finally
        {
            reader.close();
        }
    }

    private static String escape(String value)
    {
        StringBuffer result = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '<')
                result.append("&lt;");
            else if (c == '>')
                result.append("&gt;");
            else if (c == '&')
                result.append("&amp;");
            else if (c == '"')
                result.append("&quot;");
            else
                result.append(c);
        }
        return result.toString();
    }
}

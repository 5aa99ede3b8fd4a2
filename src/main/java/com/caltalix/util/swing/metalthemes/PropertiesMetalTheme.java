/*
 * Builds a Metal theme from a properties stream. The constructor reads and closes the stream, then
 * parses each color key with color, leaving null for a key that is not given. Each color getter
 * returns the parsed color when there is one and otherwise defers to DefaultMetalTheme, so a file
 * may set any subset of the colors.
 */
package com.caltalix.util.swing.metalthemes;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A Metal theme read from a properties file: the key <code>name</code> names the theme, and the
 * keys <code>primary1</code> to <code>primary3</code>, <code>secondary1</code> to
 * <code>secondary3</code>, <code>black</code> and <code>white</code> give colors as
 * <code>red,green,blue</code>. A key not given keeps the color of the default theme.
 */
public class PropertiesMetalTheme extends DefaultMetalTheme
{
    /**
     * Used when the file has no name key.
     */
    private String m_name = "Custom Theme";
    private ColorUIResource m_primary1;
    private ColorUIResource m_primary2;
    private ColorUIResource m_primary3;
    private ColorUIResource m_secondary1;
    private ColorUIResource m_secondary2;
    private ColorUIResource m_secondary3;
    private ColorUIResource m_black;
    private ColorUIResource m_white;

    public PropertiesMetalTheme(InputStream in) throws IOException
    {
        Properties p = new Properties();
        // The stream is closed even when loading fails, so the caller must not use it afterwards.
        try
        {
            p.load(in);
        }
        finally
        {
            in.close();
        }
        if (p.getProperty("name") != null)
            m_name = p.getProperty("name");
        // A malformed color stops construction with an IOException, so no theme is built from a
        // bad file.
        m_primary1 = color(p, "primary1");
        m_primary2 = color(p, "primary2");
        m_primary3 = color(p, "primary3");
        m_secondary1 = color(p, "secondary1");
        m_secondary2 = color(p, "secondary2");
        m_secondary3 = color(p, "secondary3");
        m_black = color(p, "black");
        m_white = color(p, "white");
    }

    private static ColorUIResource color(Properties p, String key) throws IOException
    {
        String value = p.getProperty(key);
        if (value == null)
            return null;
        // Commas and spaces both separate numbers, so "40, 100, 40" and "40 100 40" both give red
        // 40, green 100, blue 40; tokens after the third are ignored.
        StringTokenizer st = new StringTokenizer(value, ", ");
        try
        {
            int r = Integer.parseInt(st.nextToken());
            int g = Integer.parseInt(st.nextToken());
            int b = Integer.parseInt(st.nextToken());
            return new ColorUIResource(r, g, b);
        }
        catch (RuntimeException e)
        {
            // Fewer than three numbers, a token that is not a number, or a value outside 0 to 255,
            // such as "300,0,0", all end up here.
            throw new IOException("Bad color for " + key + ": " + value);
        }
    }

    public String getName() { return m_name; }

    /**
     * A null field means the key was absent, so the default theme's color applies.
     */
    protected ColorUIResource getPrimary1() { return m_primary1 != null ? m_primary1 : super.getPrimary1(); }

    protected ColorUIResource getPrimary2() { return m_primary2 != null ? m_primary2 : super.getPrimary2(); }

    protected ColorUIResource getPrimary3() { return m_primary3 != null ? m_primary3 : super.getPrimary3(); }

    protected ColorUIResource getSecondary1() { return m_secondary1 != null ? m_secondary1 : super.getSecondary1(); }

    protected ColorUIResource getSecondary2() { return m_secondary2 != null ? m_secondary2 : super.getSecondary2(); }

    protected ColorUIResource getSecondary3() { return m_secondary3 != null ? m_secondary3 : super.getSecondary3(); }

    protected ColorUIResource getBlack() { return m_black != null ? m_black : super.getBlack(); }

    protected ColorUIResource getWhite() { return m_white != null ? m_white : super.getWhite(); }
}

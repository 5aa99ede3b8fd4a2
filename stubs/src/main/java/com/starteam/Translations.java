// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.io.Serializable;
import java.util.Locale;
import java.util.TreeMap;

/** A default text and its translations, by locale name ("de", "en_US"). */
public class Translations implements Serializable {
    private static final long serialVersionUID = 1L;
    private String defaultText;
    private final TreeMap<String, String> texts = new TreeMap<String, String>();

    public Translations() { this(""); }

    public Translations(String defaultText) { this.defaultText = defaultText; }

    public String getDefault() { return defaultText; }
    public void setDefault(String text) { defaultText = text; }

    public static String toString(Locale locale) { return locale.toString(); }

    /** "de_CH_x" gives language, country and variant; missing parts stay empty. */
    public static Locale parseLocale(String name) {
        String[] p = name.split("_", 3);
        return new Locale(p[0], p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : "");
    }

    public String[] getLocaleNames() { return texts.keySet().toArray(new String[0]); }

    public Locale[] getLocales() {
        String[] names = getLocaleNames();
        Locale[] out = new Locale[names.length];
        for (int i = 0; i < names.length; i++) out[i] = parseLocale(names[i]);
        return out;
    }

    public void removeLocale(Locale locale) { texts.remove(toString(locale)); }
    public void removeLocale(String name) { texts.remove(name); }

    /** Sets the translation and returns the one it replaces (null if none). */
    public String setTranslation(Locale locale, String text) { return setTranslation(toString(locale), text); }
    public String setTranslation(String name, String text) { return text == null ? texts.remove(name) : texts.put(name, text); }

    public String getTranslation(Locale locale) { return texts.get(toString(locale)); }
    public String getTranslation(String name) { return texts.get(name); }

    /** The defined locale nearest to the given one (same name, else same language and country, else same language), or null. */
    public Locale closestDefined(Locale locale) {
        String[] tries = {locale.toString(), locale.getLanguage() + (locale.getCountry().length() > 0 ? "_" + locale.getCountry() : ""), locale.getLanguage()};
        for (String t : tries) if (texts.containsKey(t)) return parseLocale(t);
        return null;
    }

    /** The translation for the locale or its nearest defined one, else the default text. */
    public String translate(Locale locale) {
        Locale l = closestDefined(locale);
        return l == null ? defaultText : texts.get(toString(l));
    }

    public String translate(String name) { return translate(parseLocale(name)); }
    public String translate() { return translate(Locale.getDefault()); }

    public Translations copy() {
        Translations t = new Translations(defaultText);
        t.texts.putAll(texts);
        return t;
    }

    public boolean isEqualTo(Translations o) { return o != null && getDebugString().equals(o.getDebugString()); }

    public String getDebugString() { return "Translations[" + defaultText + ", " + texts + "]"; }

    public String toString() { return translate(); }
}

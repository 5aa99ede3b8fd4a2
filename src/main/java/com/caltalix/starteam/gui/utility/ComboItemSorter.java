/*
 * Sorts strings, arrays and vectors in place with a Collator of the default locale, either by each
 * element's toString or by a text key that a SortKeyProvider, NameProvider or KeyExtractor gives
 * for it. Every sort ends in keyComparator or textComparator, so keys are compared as text and
 * null counts as empty text.
 */
package com.caltalix.starteam.gui.utility;

import java.text.Collator;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Sorts the entries of lists and combo boxes in the user's alphabetical order (by their text, or
 * by a text key of each object), and formats task variances for display.
 */
public class ComboItemSorter
{
    /**
     * Only static helpers; no instances.
     */
    private ComboItemSorter()
    {
    }

    public static void sort(String[] items)
    {
        Arrays.sort(items, textComparator());
    }

    public static void sortItems(String[] items)
    {
        sort(items);
    }

    public static void sort(Object[] items, final SortKeyProvider keys)
    {
        Arrays.sort(items, keyComparator(new KeyExtractor()
        {
            public String extractKey(Object object)
            {
                return keys.getSortKey(object);
            }
        }));
    }

    public static void sort(Vector items, final SortKeyProvider keys)
    {
        Collections.sort(items, keyComparator(new KeyExtractor()
        {
            public String extractKey(Object object)
            {
                return keys.getSortKey(object);
            }
        }));
    }

    public static void sort(Object[] items, KeyExtractor keys)
    {
        Arrays.sort(items, keyComparator(keys));
    }

    public static void sort(Object[] items, final NameProvider names)
    {
        Arrays.sort(items, keyComparator(new KeyExtractor()
        {
            public String extractKey(Object object)
            {
                return names.getName(object);
            }
        }));
    }

    /**
     * A variance in days as text; empty when there is none.
     */
    public static String formatVariance(Integer variance)
    {
        if (variance == null)
            return "";
        // Formats in the default locale with grouping, e.g. 1234 gives "1,234" in English; zero
        // gives "0", while null gives empty text.
        return NumberFormat.getIntegerInstance().format(variance.longValue());
    }

    static Comparator textComparator()
    {
        // A Collator orders by the language's alphabet rather than by character code, so "apple"
        // sorts before "Banana", while String.compareTo would put "Banana" first.
        final Collator collator = Collator.getInstance();
        return new Comparator()
        {
            public int compare(Object a, Object b)
            {
                // Null sorts as empty text, so it comes before any text with letters.
                String sa = (a == null) ? "" : a.toString();
                String sb = (b == null) ? "" : b.toString();
                return collator.compare(sa, sb);
            }
        };
    }

    static Comparator keyComparator(final KeyExtractor keys)
    {
        final Comparator text = textComparator();
        return new Comparator()
        {
            public int compare(Object a, Object b)
            {
                // Keys are extracted again on every comparison, about n log n times for n items,
                // so a key provider should be cheap and give the same key each time.
                return text.compare(keys.extractKey(a), keys.extractKey(b));
            }
        };
    }
}

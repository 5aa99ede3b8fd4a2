package com.caltalix.util;

/**
 * Provides a fast sort method.
 */
public class QuickSort
{
    /**
     * Sorts the specified collection using a quick sort algorithm.
     */
    public static void sort(Sortable aIt)
    {
        // The Sortable is adapted to the com.starteam interface, and the sort reads and writes
        // through its get and set.
        com.starteam.util.QuickSort.sort(new SortableImpl(aIt));
    }
    
    
    

    
    
    /**
     * Sort the any array.
     */
    public static void sortArray(Object al[], SortCompare compare)
    {
        // The comparator is adapted in the same way, and the ordering follows its compare results.
        com.starteam.util.QuickSort.sortArray(al, new SortCompareImpl(compare));
    }
    
    
    
    

    
    static public void sortStrings(String [] sortList)
    {
        com.starteam.util.QuickSort.sortStrings(sortList);
    }
    
    
    
    

    
    static public void sortInts(int [] sortList)
    {
        com.starteam.util.QuickSort.sortInts(sortList);
    }

}

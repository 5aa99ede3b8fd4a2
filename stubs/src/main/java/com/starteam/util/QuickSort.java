// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.util.Arrays;
import java.util.Comparator;

/** In-place sorting. */
public final class QuickSort {
	private QuickSort() {}

	public static void sort(Sortable list) {
		quickSort(list, 0, list.getSize() - 1);
	}

	private static void quickSort(Sortable list, int lo, int hi) {
		while (lo < hi) {
			Object pivot = list.get((lo + hi) >>> 1);
			int i = lo, j = hi;
			while (i <= j) {
				while (list.compare(list.get(i), pivot) < 0)
					i++;
				while (list.compare(list.get(j), pivot) > 0)
					j--;
				if (i <= j) {
					Object t = list.get(i);
					list.set(i, list.get(j));
					list.set(j, t);
					i++;
					j--;
				}
			}
			if (j - lo < hi - i) {
				quickSort(list, lo, j);
				lo = i;
			} else {
				quickSort(list, i, hi);
				hi = j;
			}
		}
	}

	public static void sortArray(Object[] array, final SortCompare compare) {
		Arrays.sort(array, new Comparator() {
			public int compare(Object a, Object b) {
				return compare.compare(a, b);
			}
		});
	}

	public static void sortStrings(String[] list) {
		Arrays.sort(list);
	}

	public static void sortInts(int[] list) {
		Arrays.sort(list);
	}
}

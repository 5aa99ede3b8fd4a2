package com.caltalix.starteam.gui.utility;

import com.caltalix.diff.BasicCompare;

/**
 * Compares the lines of two LineSequences exactly.
 */
public class LineSequenceComparator extends BasicCompare
{
}

package com.caltalix.diff;

import com.caltalix.util.Assert;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * StarTeamMerge is a static class for a three-way merge of files.<br>
 */
public class StarTeamMerge
{
	/**
	 * A marked block opens with PREFIX_OUT; PREFIX_FLAG takes its place before the ancestor only
	 * when mine is shown too. PREFIX_DIV precedes yours and PREFIX_IN closes the block.
	 */
	private final static String PREFIX_OUT   = "<<<<<<<";
	private final static String PREFIX_DIV   = "=======";
	private final static String PREFIX_IN    = ">>>>>>>";
	private final static String PREFIX_FLAG  = "|||||||";

	/**
	 * Latin-1 maps each byte to one char and back, so the overloads without encodings keep the
	 * bytes of unchanged lines.
	 */
	private static final String ENCODING = "8859_1";
	
	/**
	 * MINE and COMMON also index the two-element per-side arrays in merge, where each side is
	 * diffed against yours.
	 */
	final static int MINE = 0;
	final static int COMMON = 1;
	final static int YOURS = 2;	
	
	/**
	 * Indexes into a range pair; both ends are inclusive 1-based line numbers.
	 */
	final static int START  = 0;
	final static int END    = 1;
	
	/**
	 * One region where mine, common or both differ from yours, with each side's inclusive range
	 * and lines. Instances are chained through next in yours order.
	 */
	private static class MergeEdit 
	{	
		/**
		 * Set by convertToMergeEdit: DIFF_1ST when only mine differs from yours, DIFF_2ND when
		 * only common does, DIFF_3RD when mine and common agree against yours, and DIFF_ALL when
		 * all three differ.
		 */
		public static final int ERROR   = 0;
		public static final int DIFF_ALL  = 4;
		public static final int DIFF_1ST = 5;
		public static final int DIFF_2ND = 6;
		public static final int DIFF_3RD = 7;	

		MergeEdit( int mine_start, int mine_end, int common_start, int common_end, int yours_start, int yours_end )
		{
			lines = new Object[3][];
			
			ranges = new int[3][];
			for (int i = 0; i < 3; ++i)
				ranges[i] = new int[2];
			correspond = ERROR;
			next = null;
			
			ranges[MINE][START] = mine_start;
			ranges[MINE][END] = mine_end;
			ranges[COMMON][START] = common_start;
			ranges[COMMON][END] = common_end;
			ranges[YOURS][START] = yours_start;
			ranges[YOURS][END] = yours_end;
			
			// One slot per line of the inclusive range; an empty range, with end = start - 1,
			// gives length zero.
			lines[MINE] = new Object[ numLines(MINE) ];
			lines[COMMON] = new Object[ numLines(COMMON) ];
			lines[YOURS] = new Object[ numLines(YOURS) ];
		}
		
		/**
		 * Maps a line between sides by the offset between their range ends, which holds past this
		 * edit where the sides match again. Example: yours ends at 10 and mine at 8, so yours line
		 * 15 is mine line 13.
		 */
		private int highMapLine(int from_side, int to_side, int line_no )
		{
			return line_no - ranges[ from_side ][END] + ranges[ to_side ][END];
		}
		
		private int numLines(int side )
		{
			return ranges[side][END] - ranges[side][START] + 1;
		}
		
		int					correspond;
		int[][]			ranges;
		Object[][]			lines;
		MergeEdit 			next;		
		
		public String
		toString()
		{
			String		cs = null;
			
			switch (correspond)
			{
				case ERROR:			cs = "ERROR";			break;
				case DIFF_ALL:		cs = "DIFF_ALL";		break;
				case DIFF_1ST:		cs = "DIFF_1ST";		break;
				case DIFF_2ND:		cs = "DIFF_2ND";		break;
				case DIFF_3RD:		cs = "DIFF_3RD";		break;
				default:
					cs = "ERROR!!!!";
			}
			
			return cs +
				" [" + ranges[0][0] + ", " + ranges[0][1] + "]" +
				" [" + ranges[1][0] + ", " + ranges[1][1] + "]" +
				" [" + ranges[2][0] + ", " + ranges[2][1] + "]";
		}
	}
	
	/**
	 * One change from getDiff, with 1-based inclusive ranges; an empty side has end = start - 1.
	 */
	private static class DiffEdit
	{
		int			sourceStart;
		int			sourceEnd;
		int			targetStart;
		int			targetEnd;
		Object[]	sourceLines;
		Object[]	targetLines;
		DiffEdit	next;
		
		DiffEdit()
		{
			sourceStart = sourceEnd = targetStart = targetEnd = 0;
			sourceLines = targetLines = null;
			next = null;
		}
		
		int numSourceLines()
		{
			return sourceEnd - sourceStart + 1;
		}
		
		int numTargetLines()
		{
			return targetEnd - targetStart + 1;
		}
		
		public String toString()
		{
			StringBuffer sb = new StringBuffer();
			
			return sb.append( super.toString() )
				.append(": source: [")
				.append(sourceStart)
				.append(", ")
				.append(sourceEnd)
				.append("]; target: [")
				.append(targetStart)
				.append(", ")
				.append(targetEnd)
				.append("]")
				.toString();
		}
	}
	
	private StarTeamMerge()
	{
	}

	/**
	 * Merges two files and writes the results to the output file.
	 * @param mine the "mine" file input
	 * @param common the common ancestor file input
	 * @param yours the "yours" file input
	 * @param diffCompare the implementation of DiffCompare to compare objects
	 * @param output The output file to which the merged content should be written
	 * @param labelMine label written on the left of comments with the mine sequence
	 * @param labelCommon label written on the left of comments with the ancestor sequence
	 * @param labelYours label writen on the left of comments with the yours sequence
	 * @param writeAncestor specifies whether the ancestor code should be written in the output<br>
	 * @param omitMatches do not write matches to the output<br>
	 * @return boolean returns true if conflicts were found and
	 *         merged.
	 * @throws DiffException when diffing data cannot be acquired
	 * @throws IOException with the stream I/O
	 */
	public static boolean merge(File             mine, 
							 File             common,
							 File             yours,
							 DiffCompare          diffCompare,
							 File             output,
							 String           labelMine,
							 String           labelCommon,
							 String           labelYours,
							 boolean          writeAncestor,
							 boolean          omitMatches )
	throws IOException, DiffException
	{
		// Line terminators default to the platform's line.separator.
		return mergeToFile(mine, common, yours, diffCompare, output, labelMine, labelCommon, labelYours, writeAncestor, omitMatches, System.getProperty("line.separator"));
	}

	/**
	 * Merges two files and writes the results to the output file.
	 * @param mine the "mine" file input
	 * @param common the common ancestor file input
	 * @param yours the "yours" file input
	 * @param diffCompare the implementation of DiffCompare to compare objects
	 * @param output The output file to which the merged content should be written
	 * @param labelMine label written on the left of comments with the mine sequence
	 * @param labelCommon label written on the left of comments with the ancestor sequence
	 * @param labelYours label writen on the left of comments with the yours sequence
	 * @param writeAncestor specifies whether the ancestor code should be written in the output<br>
	 * @param omitMatches do not write matches to the output<br>
	 * @param outputEOL characters to terminate lines output by this method
	 * @return boolean returns true if conflicts were found and
	 *         merged.
	 * @throws DiffException when diffing data cannot be acquired
	 * @throws IOException with the stream I/O
	 */
	public static boolean mergeToFile(File             mine, 
												 File             common,
												 File             yours,
												 DiffCompare          diffCompare,
												 File             output,
												 String           labelMine,
												 String           labelCommon,
												 String           labelYours,
												 boolean          writeAncestor,
												 boolean          omitMatches,
												 String           outputEOL )
	throws IOException, DiffException
	{
		// Every input and the output use ENCODING.
		return mergeToFile( mine, ENCODING, common, ENCODING, yours, ENCODING, diffCompare, output, ENCODING, labelMine, labelCommon, labelYours, writeAncestor, omitMatches, outputEOL );
	}

	/**
	 * Merges two files and writes the results to the output file.
	 * @param mine the "mine" file input
	 * @param mineEnc the file "mine" encoding
	 * @param common the common ancestor file input
	 * @param commonEnc the file "common" encoding
	 * @param yours the "yours" file input
	 * @param yoursEnc the file "yours" encoding
	 * @param diffCompare the implementation of DiffCompare to compare objects
	 * @param output The output file to which the merged content should be written
	 * @param outputEnc the output file encoding
	 * @param labelMine label written on the left of comments with the mine sequence
	 * @param labelCommon label written on the left of comments with the ancestor sequence
	 * @param labelYours label writen on the left of comments with the yours sequence
	 * @param writeAncestor specifies whether the ancestor code should be written in the output<br>
	 * @param omitMatches do not write matches to the output<br>
	 * @param outputEOL characters to terminate lines output by this method
	 * @return boolean returns true if conflicts were found and
	 *         merged.
	 * @throws DiffException when diffing data cannot be acquired
	 * @throws IOException with the stream I/O
	 */
	public static boolean mergeToFile( File             mine, 
												  String           mineEnc,
												  File             common,
												  String           commonEnc,
												  File             yours,
												  String           yoursEnc,
												  DiffCompare          diffCompare,
												  File             output,
												  String           outputEnc,
												  String           labelMine,
												  String           labelCommon,
												  String           labelYours,
												  boolean          writeAncestor,
												  boolean          omitMatches,
												  String           outputEOL )
	throws IOException, DiffException
	{
		OutputStream sw = null;
		boolean ret = false;
		try
		{
			// FileOutputStream creates or truncates output before any input is read; the finally
			// block closes it even when merging throws.
			sw = new BufferedOutputStream( new FileOutputStream( output ), 65536 );
			ret = merge( mine, mineEnc, common, commonEnc, yours, yoursEnc, diffCompare, sw, outputEnc, labelMine, labelCommon, labelYours, writeAncestor, omitMatches, outputEOL );
			sw.flush();
		}
		finally
		{
			if (sw != null)
				sw.close();
		}
		return ret;
	}

	/**
	 * Merges two files and writes the results to the output stream.
	 * @param mine the "mine" file input
	 * @param common the common ancestor file input
	 * @param yours the "yours" file input
	 * @param diffCompare the implementation of DiffCompare to compare objects
	 * @param output The output stream to which the merged content should be written
	 * @param labelMine label written on the left of comments with the mine sequence
	 * @param labelCommon label written on the left of comments with the ancestor sequence
	 * @param labelYours label writen on the left of comments with the yours sequence
	 * @param writeAncestor specifies whether the ancestor code should be written in the output<br>
	 * @param omitMatches do not write matches to the output<br>
	 * @return boolean returns true if conflicts were found and
	 *         merged.
	 * @throws DiffException when diffing data cannot be acquired
	 * @throws IOException with the stream I/O
	 */
	public static boolean merge(File             mine, 
							 File             common,
							 File             yours,
							 DiffCompare          diffCompare,
							 OutputStream     output,
							 String           labelMine,
							 String           labelCommon,
							 String           labelYours,
							 boolean          writeAncestor,
							 boolean          omitMatches )
	throws IOException, DiffException
	{
		return merge( mine, common, yours, diffCompare, output, labelMine, labelCommon, labelYours, writeAncestor, omitMatches, System.getProperty("line.separator") );
	}

	/**
	 * Merges two files and writes the results to the output stream.
	 * @param mine the "mine" file input
	 * @param common the common ancestor file input
	 * @param yours the "yours" file input
	 * @param diffCompare the implementation of DiffCompare to compare objects
	 * @param output The output stream to which the merged content should be written
	 * @param labelMine label written on the left of comments with the mine sequence
	 * @param labelCommon label written on the left of comments with the ancestor sequence
	 * @param labelYours label writen on the left of comments with the yours sequence
	 * @param writeAncestor specifies whether the ancestor code should be written in the output<br>
	 * @param omitMatches do not write matches to the output<br>
	 * @param outputEOL characters to terminate lines output by this method
	 * @return boolean returns true if conflicts were found and
	 *         merged.
	 * @throws DiffException when diffing data cannot be acquired
	 * @throws IOException with the stream I/O
	 */
	public static boolean merge(File             mine, 
							 File             common,
							 File             yours,
							 DiffCompare          diffCompare,
							 OutputStream     output,
							 String           labelMine,
							 String           labelCommon,
							 String           labelYours,
							 boolean          writeAncestor,
							 boolean          omitMatches,
						 	 String           outputEOL )
	throws IOException, DiffException
	{
		return merge( mine, ENCODING, common, ENCODING, yours, ENCODING, diffCompare, output, ENCODING, labelMine, labelCommon, labelYours, writeAncestor, omitMatches, outputEOL );
	}
						  
	/**
	 * Merges two files and writes the results to the output stream.
	 * @param mine the "mine" file input
	 * @param mineEnc the file "mine" encoding
	 * @param common the common ancestor file input
	 * @param commonEnc the file "common" encoding
	 * @param yours the "yours" file input
	 * @param yoursEnc the file "yours" encoding
	 * @param diffCompare the implementation of DiffCompare to compare objects
	 * @param output The output stream to which the merged content should be written
	 * @param outputEnc the output stream encoding
	 * @param labelMine label written on the left of comments with the mine sequence
	 * @param labelCommon label written on the left of comments with the ancestor sequence
	 * @param labelYours label writen on the left of comments with the yours sequence
	 * @param writeAncestor specifies whether the ancestor code should be written in the output<br>
	 * @param omitMatches do not write matches to the output<br>
	 * @param outputEOL characters to terminate lines output by this method
	 * @return boolean returns true if conflicts were found and
	 *         merged.
	 * @throws DiffException when diffing data cannot be acquired
	 * @throws IOException with the stream I/O
	 */
	public static boolean merge( File             mine, 
											String           mineEnc,
											File             common,
											String           commonEnc,
											File             yours,
											String           yoursEnc,
											DiffCompare          diffCompare,
											OutputStream     output,
											String           outputEnc,
											String           labelMine,
											String           labelCommon,
											String           labelYours,
											boolean          writeAncestor,
											boolean          omitMatches,
										 	String           outputEOL )
	throws IOException, DiffException
	{
		// All inputs are read and merged before anything is written to output.
		ParsedCharSequence m = new ParsedCharSequence(mine, mineEnc);
		ParsedCharSequence c = new ParsedCharSequence(common, commonEnc);
		ParsedCharSequence y = new ParsedCharSequence(yours, yoursEnc);
		MergeEdit merge_edits = merge( m, c, y, diffCompare );
		
		// The writer is flushed, not closed, because closing it would also close the caller's
		// stream.
		BufferedWriter		merge_out = 
			new BufferedWriter(new OutputStreamWriter(output, outputEnc));
		boolean				found_conflicts = outputMergeEdits( merge_out, m, c, y, diffCompare, merge_edits, labelMine, labelCommon, labelYours, writeAncestor, omitMatches, outputEOL );
		merge_out.flush();
		return found_conflicts;
	}
	
	
	// non-public stuff
	private static MergeEdit merge( ParsedCharSequence mine, ParsedCharSequence shared, ParsedCharSequence yours, DiffCompare diffCompare ) throws DiffException
	{
		StarTeamDiff				diff = new StarTeamDiff();
		// both sides are diffed against "yours": index MINE holds mine->yours, index COMMON holds common->yours
		DiffEdit	     			right_diffs = getDiff( shared, yours, diff, diffCompare );
		DiffEdit     		 		left_diffs = getDiff( mine, yours, diff, diffCompare );
		DiffEdit[]	   			overlaps = new DiffEdit[2];
		DiffEdit[]	   			lasts = new DiffEdit[2];
		DiffEdit[]	   			next_diff = new DiffEdit[2];
		MergeEdit         		first_merge = null;
		MergeEdit         		last_merge = null;
		
		next_diff[MINE] = left_diffs;
		next_diff[COMMON] = right_diffs;
		// Each pass consumes at least one change, so the loop ends. With no changes on either side
		// the result is null.
		while (next_diff[MINE] != null || next_diff[COMMON] != null)
		{
			overlaps[MINE] = null;
			overlaps[COMMON] = null;
			lasts[MINE] = null;
			lasts[COMMON] = null;
			// Start the group with the side whose next change begins earliest in yours; on a tie
			// MINE goes first.
			int next_side = (next_diff[MINE] == null) ? COMMON : (
									(next_diff[COMMON] == null) ? MINE : 
									((next_diff[MINE].targetStart > next_diff[COMMON].targetStart) ? COMMON : MINE ));
			int curr_side = next_side;
			int curr_side_next = (curr_side == MINE) ? COMMON : MINE;
			// max_merge is the last yours line covered by the group so far.
			int max_merge = next_diff[ curr_side ].targetEnd;

			
			DiffEdit	t = next_diff[ curr_side ];
			overlaps[ curr_side ] = t;
			lasts[ curr_side ] = t;
			// Advance the list head before clearing next, otherwise the rest of this side's list
			// would be lost.
			next_diff[ curr_side ] = t.next;
			// Cut each change from its list so that convertToMergeEdit's walk along next stops at
			// the end of the group.
			lasts[ curr_side ].next = null;
			t = next_diff[ curr_side_next ];
			// Pull in changes of the other side that overlap or touch the group in yours. A
			// targetStart of max_merge + 1 still joins, so adjacent edits become one region.
			while (t != null && t.targetStart <= max_merge + 1)
			{
				if (null != overlaps[ curr_side_next ])
					lasts[ curr_side_next ].next = t;
				else
					overlaps[ curr_side_next ] = t;
				lasts[ curr_side_next ] = t;
				next_diff[ curr_side_next ] = next_diff[ curr_side_next ].next;
				t.next = null;
				// A change reaching further moves the lead to its side, and scanning continues on
				// the opposite side, so staggered edits chain into one region. Example: mine 5..8,
				// common 7..12 and mine 11..14 become one group over yours 5..14.
				if (max_merge < t.targetEnd)
    			{
    				curr_side = curr_side_next;
					max_merge = t.targetEnd;
    			}
				curr_side_next = (curr_side == MINE) ? COMMON : MINE;
				
				t = next_diff[ curr_side_next ];
			}
			// next_side owns the group's first change and curr_side the change ending last;
			// together they give the yours range.
			MergeEdit e = convertToMergeEdit( diffCompare, overlaps, lasts, next_side, curr_side, last_merge );
			if (null == first_merge)
				first_merge = e;
			if (null != last_merge)
				last_merge.next = e;
			last_merge = e;				
		}

		return first_merge;
	}

	/**
	 * Turns one group into a MergeEdit. d holds each side's first change, or null if that side has
	 * none, and ld its last.
	 */
	private static MergeEdit convertToMergeEdit( DiffCompare diffCompare, DiffEdit[] d, DiffEdit[] ld, int inclusive_curr_side, int inclusive_curr_max_side, MergeEdit subsequence_last_merge )
	{
		int[]  sideStart  = new int[2]; 
		int[]  sideEnd  = new int[2];
		// Despite the names, mineStart and mineEnd are lines of yours.
		int     mineStart   = d[inclusive_curr_side].targetStart;
		int     mineEnd   = ld[inclusive_curr_max_side].targetEnd;
		
		for (int i = 0; i < 2; ++i)
		{
			if (d[i] != null)
			{
				// Outside its changes a side matches yours line for line, so the group's ends
				// shift by the offsets of its first and last change. Example: a change with source
				// 20..22, target 18..19 and a group start of 17 gives a side start of 19.
				sideStart[i] = mineStart - d[i].targetStart + d[i].sourceStart;
				sideEnd[i] = mineEnd - ld[i].targetEnd + ld[i].sourceEnd;
			}
			else if (null == subsequence_last_merge)
			{
				sideStart[i] = mineStart;
				sideEnd[i] = mineEnd;
			}
			else
			{
				sideStart[i] = subsequence_last_merge.highMapLine( YOURS, MINE + i, mineStart );
				sideEnd[i] = subsequence_last_merge.highMapLine( YOURS, MINE + i, mineEnd );
			}
		}
		
		MergeEdit e = new MergeEdit( sideStart[0], sideEnd[0],
									 sideStart[1], sideEnd[1],
									mineStart, mineEnd );
									
		for (int i = 0; i < 2; ++i)
		{
			DiffEdit	t = d[i];
			while (t != null)
			{
				// The changes of both sides fill the yours lines they cover; where they overlap,
				// copyLines requires the same objects.
				int	offset = t.targetStart - mineStart;
				copyLines( t.targetLines, e.lines[ YOURS ], offset, t.numTargetLines() );
				t = t.next;
			}			
		}
		for (int diff_side = 0; diff_side < 2; ++diff_side)
		{
			DiffEdit 	t = d[ diff_side ];
			int			region_start = sideStart[diff_side];
			int			region_end = sideEnd[diff_side];
											// lines before the first edit are the same as in yours:
			int 		end_line = (t != null) ? t.sourceStart : region_end + 1;
			int 		index = 0;
			
			while (index + region_start < end_line)
			{
				e.lines[ MINE + diff_side ][ index ] = e.lines[ YOURS ][ index ];
				++index;
			}
			
			while (t != null)
			{
				// The change's own source lines go in first, then the unchanged gap up to the next
				// change, copied from yours starting just past this change's target end.
				index = t.sourceStart - region_start;
				copyLines( t.sourceLines, e.lines[ MINE + diff_side ], index, t.numSourceLines() );		
				int		source_index = (t.targetEnd + 1) - mineStart;
				int		dest_index = (t.sourceEnd + 1) - region_start;
				
				end_line = (t.next != null) ? t.next.sourceStart : region_end + 1;
				while (dest_index < end_line - region_start)
				{
					e.lines[ MINE + diff_side ][ dest_index ] = e.lines[ YOURS ][ source_index ];
					++source_index;
					++dest_index;
				}
				t = t.next;
			}
		}
		// With no mine change, mine equals yours here; with no common change, common equals yours;
		// otherwise mine and common are compared.
		if (null == d[0])
			e.correspond = MergeEdit.DIFF_2ND;
		else if (null == d[1])
			e.correspond = MergeEdit.DIFF_1ST;
		else if (e.numLines(MINE) == e.numLines(COMMON) && sameLines( diffCompare, e.lines[MINE], e.lines[COMMON]))
			e.correspond = MergeEdit.DIFF_3RD;
		else
			e.correspond = MergeEdit.DIFF_ALL;
		return e;
	}
	
	/**
	 * Compares element by element with diffCompare; arrays of different lengths are never equal.
	 */
	private static boolean sameLines(DiffCompare diffCompare, Object[] a, Object[] b )
	{
		if (a.length != b.length)
			return false;
		for (int i = 0; i < a.length; ++i)
		{
			if (!diffCompare.equalObjects( a[i], b[i] ))
				return false;
		}
		return true;
	}
	
	/**
	 * A slot already filled must hold the identical object, compared by reference rather than with
	 * diffCompare, otherwise Assert.internalError is raised.
	 */
	private static void copyLines(Object[] source, Object[] dest, int offset, int num_lines)
	{
		for (int i = 0; i < num_lines; ++i)
		{
			if (dest[ i + offset ] != null)
			{
				if (dest[ i + offset ] != source[ i ])
				{
					Assert.internalError("StarTeamMerge.copyLines()");
				}
			}
			else
			{
				dest[ i + offset ] = source[ i ];
			}
		}
	}
	
	/**
	 * Builds a DiffEdit list in the order of getChanges; returns null when there are no changes.
	 */
	private static DiffEdit getDiff( ParsedCharSequence source,
									  ParsedCharSequence target,
									  Differ   diff,
									  DiffCompare diffCompare )									  
		throws DiffException
	{
		EditList el = diff.diff( source, target, diffCompare );
		DiffEdit first_edit = null;
		DiffEdit last_edit  = null;
		
		Edit[]	te = el.getChanges();
		for (int i = 0; i < te.length; ++i)
		{
			DiffEdit new_edit = new DiffEdit();
			Edit		t = te[i];

			new_edit.sourceStart = t.startSource();
			new_edit.sourceEnd = t.endSource();
			new_edit.targetStart = t.startTarget();
			new_edit.targetEnd = t.endTarget();
			// make the side without lines an empty range
			if (t.getAction() == 1)
				++new_edit.sourceStart;
			else if (t.getAction() == 2)
				++new_edit.targetStart;
				
			int		num = new_edit.numSourceLines();
				
			new_edit.sourceLines = new Object[num];

			for (int line = 0; line < num; ++line)
			{
				// Edit line numbers are 1-based, while the sequence is indexed from 0.
				new_edit.sourceLines[line] = source.get( (new_edit.sourceStart + line) - 1 );
			}
			
			num = new_edit.numTargetLines();
			new_edit.targetLines = new Object[num];			
			for (int line = 0; line < num; ++line)
			{
				new_edit.targetLines[line] = target.get( (new_edit.targetStart + line) - 1 );
			}

			if (null == first_edit)
			{
				first_edit = new_edit;
			}

			if (null != last_edit)
			{
				last_edit.next = new_edit;
			}
			
			last_edit = new_edit;
			
		}
		return first_edit;
	}

	/**
	 * Writes mine's lines outside written edits, and for each written edit either yours' lines
	 * alone or a marked block. Returns true if any marked block was written.
	 */
	private static boolean outputMergeEdits( BufferedWriter out, 
											ParsedCharSequence mine_seq,
											ParsedCharSequence shared_seq,
											ParsedCharSequence yours_seq,
											DiffCompare diffCompare,
											MergeEdit merge_edits,
											String label_mine,
											String label_common,
											String label_yours,
											boolean write_common, 
											boolean ignore_same,
										    String outputEOL )
		throws IOException
	{
		boolean		show_conflicts = true;
		boolean		ignore_conflicts = false;
		boolean		found_conflicts = false;
		// shared_seq_index is the last mine line covered by a written edit, and start_mine_include
		// is the next mine line not yet output; the two always differ by one.
		int			shared_seq_index = 0;
		int			start_mine_include = 1;
		DelayedEOLWriter eolw = new DelayedEOLWriter(out);
		
		for (MergeEdit merge_edit = merge_edits; merge_edit != null; merge_edit = merge_edit.next)
		{
			int			correspond = merge_edit.correspond;
			boolean		write_header;
			String		sep = PREFIX_OUT;
			// Edits that are skipped, including DIFF_1ST, leave both counters unchanged, so their
			// mine lines go out with the next unchanged stretch.
			switch (correspond)
			{
				case MergeEdit.DIFF_ALL:
					if (ignore_conflicts)
						continue;
					write_header = show_conflicts;
					sep = PREFIX_FLAG;
					break;
				case MergeEdit.DIFF_2ND:
					// Mine already equals yours here, so the block is worth marking only when the
					// ancestor is written.
					if (!write_common)
						continue;
					write_header = true;
					break;
				case MergeEdit.DIFF_3RD:
					// Unmarked, yours' lines replace mine's; with ignore_same the edit is skipped
					// and mine's lines stay.
					if (ignore_same)
						continue;
					write_header = false;
					break;
				default:
					continue;
			}
			
			// Counts mine lines between the last written edit and this one. Example: the previous
			// edit ended at mine 7 and this one starts at mine 12, so 12 - 7 - 1 = 4 lines, 8 to
			// 11.
			int		common_end = merge_edit.ranges[MINE][START] - shared_seq_index - 1;
			int		base_length = shared_seq_index + common_end;
			int		unchanged_lines = 0;
			
			// Gives max(common_end, 0).
			while (0 <= --common_end)
				++unchanged_lines;
			writeLines( eolw, mine_seq, start_mine_include, unchanged_lines, outputEOL );
			start_mine_include += unchanged_lines;
			if (write_header)
			{
				// Any marked block counts as a conflict, including a DIFF_2ND block written only
				// because the ancestor was requested.
				found_conflicts = true;
				if (correspond == MergeEdit.DIFF_ALL)
				{
					// Markers go straight to out, so pending terminators must be flushed first or
					// they would land after the marker.
					eolw.writeEOL();
					out.write( PREFIX_OUT + " " + label_mine );
					out.write( outputEOL );
					
					// check we computed the ranges correctly:
					for (int i = 0; i < merge_edit.numLines( MINE ); ++i)
					{
						if ( !diffCompare.equalObjects( merge_edit.lines[MINE][i], mine_seq.get( merge_edit.ranges[MINE][0] + i - 1)))
						{
										Assert.internalError( "StarTeamMerge.outputMergeEdits(), MINE" );
						}
							
					}

					writeLines( eolw, mine_seq, merge_edit.ranges[MINE][START], merge_edit.numLines( MINE ), outputEOL );
				}

				if (write_common)
				{
					eolw.writeEOL();
					out.write( sep + " " + label_common );
					out.write( outputEOL );
					// check we computed the ranges correctly:
					for (int i = 0; i < merge_edit.numLines( COMMON ); ++i)
					{
						if ( !diffCompare.equalObjects( merge_edit.lines[COMMON][i], shared_seq.get( merge_edit.ranges[COMMON][0] + i - 1)))
						{
							Assert.internalError( "StarTeamMerge.outputMergeEdits(), COMMON" );
						}
							
					}
				
					writeLines( eolw, shared_seq, merge_edit.ranges[COMMON][START], merge_edit.numLines( COMMON ), outputEOL );					

				}
				eolw.writeEOL();
				out.write( PREFIX_DIV );
				out.write( outputEOL );
			}
			
			// The same self-check for yours, run for every written edit, marked or not.
			for (int i = 0; i < merge_edit.numLines( YOURS ); ++i)
			{
				if ( !diffCompare.equalObjects( merge_edit.lines[YOURS][i], yours_seq.get( merge_edit.ranges[YOURS][0] + i - 1)))
				{
					Assert.internalError( "StarTeamMerge.outputMergeEdits(), YOURS" );
				}
					
			}

			writeLines( eolw, yours_seq, merge_edit.ranges[YOURS][START], merge_edit.numLines( YOURS ), outputEOL );
			if (write_header)
			{
				eolw.writeEOL();
				out.write( PREFIX_IN + " " + label_yours );
				out.write( outputEOL );
			}
			int		mine_lines = merge_edit.numLines( MINE );
			// Skip past this edit's mine lines, which yours or the marked block replaced.
			shared_seq_index = base_length + mine_lines;
			while (0 <= --mine_lines)
				++start_mine_include;
		}
		
		// Trailing mine lines after the last written edit.
		if (start_mine_include <= mine_seq.size())
		{
			writeLines(eolw, mine_seq, start_mine_include, mine_seq.size() - start_mine_include + 1, outputEOL);				
		}
		
		// The last line's terminator is still held by eolw, so the choice to emit it can still be
		// made here.
		if (!mine_seq.unwrap().endsWithEOL() && !yours_seq.unwrap().endsWithEOL())
		{
			eolw.eatEOL(); // neither input ends with a line terminator, so drop the pending one
		}
		else
			eolw.writeEOL();
		return found_conflicts;
	}
		
	/**
	* Writes some lines.
	* @param out writer
	* @param ps Sequence containing the text to be written
	* @param first first line to be written
	* @param count number of lines to be written
	* @param endl line-terminator string to append to each written line
	*/
	private static void writeLines( DelayedEOLWriter out, ParsedCharSequence ps,
							int first, int count, String endl)
		throws IOException
	{
		
		// first is 1-based. Each element must be a CharSequence, or the cast throws
		// ClassCastException.
		for (int i = 0; i < count; ++i)
		{
			CharSequence	seq = (CharSequence) ps.get((first + i) - 1);
			int				max = seq.length();
			for (int j = 0; j < max; ++j)
			{
				out.write( seq.charAt(j) );
			}
			out.write( endl );			
		}
	}
	
	/**
	 * Holds back line terminators so the one after the last line can be dropped. Terminators
	 * recorded since the last flush are written together, each as the most recent string, before
	 * the next character or on writeEOL.
	 */
	private static class DelayedEOLWriter
	{
 		Writer m_writer = null;
		String m_eol = null;
		int countEOLs = 0;
		
		DelayedEOLWriter(Writer writer)
		{
			m_writer = writer;
		}
		
		public void write( int c ) throws java.io.IOException
		{
			writeEOL();
			m_writer.write( c );
		}
		
		public void write( String eol ) throws java.io.IOException
		{
			// Records instead of writing; consecutive calls, as for blank lines, raise the count.
			m_eol = eol;
			++countEOLs;
		}
		
		public void eatEOL()
		{
			m_eol = null;
		}
		
		public void writeEOL() throws java.io.IOException
		{
			if (m_eol != null)
			{
				for (int i = 0; i < countEOLs; ++i)
					m_writer.write( m_eol );
				countEOLs = 0;
				m_eol = null;
			}
		}
	}	
}

/*
 * Turns an edit list into an ordered series of callbacks for a subclass. It calls start(), then
 * for each edit an unchangedLines() run for the gap before it plus one insert, delete or replace
 * call. It ends with a last unchangedLines() run and finish(). Two 1-based positions, one per
 * text, advance as lines are reported.
 */
package com.caltalix.diff;

public abstract class EditListWriter {
	public void write(EditList changelist, int text_a_len, int text_b_len)
	    throws java.io.IOException {
		int a_pos = 1;
		int b_pos = 1;
		int buf[] = null;
		Edit changes[] = changelist.getChanges();

		int unchanged_start_a_pos;
		int unchanged_start_b_pos;
		int unchanged_line_cnt;
		int dest_ndx;
		int src_ndx;

		start();

		for (int ndx = 0; ndx < changes.length; ndx++) {
			Edit editc = changes[ndx];

			/*
			 * Determine the size of the unchanged segment
			 */
			dest_ndx = editc.startSource();
			src_ndx = editc.startTarget();

			unchanged_line_cnt = 0;
			unchanged_start_a_pos = a_pos;
			unchanged_start_b_pos = b_pos;

			while ((a_pos != dest_ndx) && (b_pos != src_ndx)) {
				a_pos++;
				b_pos++;
				unchanged_line_cnt++;
			}

			/*
			 * Write the unchanged text segment
			 */
			unchangedLines(unchanged_start_a_pos, unchanged_start_b_pos,
			    unchanged_line_cnt);

			/*
			 * Write out the change
			 */
			switch (editc.getAction()) {
			// Codes 1, 2 and 3 are insert, delete and replace; each advances only the position of
			// the text whose lines it consumed.
			case 1: // insert
				insertLines(a_pos, b_pos, editc.getTargetChanges());
				b_pos += editc.getTargetChanges();
				break;

			case 2: // delete
				deleteLines(a_pos, b_pos, editc.getSourceChanges());
				a_pos += editc.getSourceChanges();
				break;
			case 3: // replace
				replaceLines(a_pos, editc.getSourceChanges(), b_pos, editc
				    .getTargetChanges());
				a_pos += editc.getSourceChanges();
				b_pos += editc.getTargetChanges();
				break;
			default:
				throw new RuntimeException("Unknown Change Code: "
				    + editc.getAction());
			}

		}

		/*
		 * Now perform a wrap up unchanged text segment if necessary
		 */

		unchangedLines(a_pos, b_pos, (1 + text_a_len - a_pos));

		// The run before this covers a_pos through the first text's length, e.g. 3 lines when the
		// length is 10 and a_pos is 8.
		finish();

	}

	abstract public void start() throws java.io.IOException;

	abstract public void unchangedLines(int srcndx, int destndx, int cnt)
	    throws java.io.IOException;

	abstract public void replaceLines(int srcndx, int srccnt, int destndx,
	    int destcnt) throws java.io.IOException;

	abstract public void insertLines(int srcndx, int destndx, int cnt)
	    throws java.io.IOException;

	abstract public void deleteLines(int srcndx, int destndx, int cnt)
	    throws java.io.IOException;

	abstract public void finish() throws java.io.IOException;
}

//eof EditListWriter.java

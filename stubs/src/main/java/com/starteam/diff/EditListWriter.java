// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

import java.io.IOException;

/**
 * Writes a list of differences: write() walks the edits and calls start, then unchanged, insert,
 * delete and replace line by line range (1-based line numbers), then finish.
 */
public abstract class EditListWriter {
	public void write(EditCollection edits, int sourceLines, int targetLines) throws IOException {
		int s = 1, t = 1;
		start();
		for (int i = 0; i < edits.size(); i++) {
			Edit e = edits.get(i);
			int nextS = e.getAction() == Edit.INSERT ? e.getStartSource() + 1 : e.getStartSource();
			if (nextS > s) {
				unchangedLines(s, t, nextS - s);
				t += nextS - s;
				s = nextS;
			}
			switch (e.getAction()) {
			case Edit.INSERT:
				insertLines(s, t, e.getTargetChanges());
				t += e.getTargetChanges();
				break;
			case Edit.DELETE:
				deleteLines(s, t, e.getSourceChanges());
				s += e.getSourceChanges();
				break;
			case Edit.REPLACE:
				replaceLines(s, e.getSourceChanges(), t, e.getTargetChanges());
				s += e.getSourceChanges();
				t += e.getTargetChanges();
				break;
			default:
				throw new IllegalArgumentException("Unknown edit action " + e.getAction());
			}
		}
		if (sourceLines >= s)
			unchangedLines(s, t, sourceLines - s + 1);
		finish();
	}

	public abstract void start() throws IOException;

	public abstract void unchangedLines(int sourceLine, int targetLine, int count) throws IOException;

	public abstract void replaceLines(int sourceLine, int sourceCount, int targetLine, int targetCount) throws IOException;

	public abstract void insertLines(int sourceLine, int targetLine, int targetCount) throws IOException;

	public abstract void deleteLines(int sourceLine, int targetLine, int sourceCount) throws IOException;

	public abstract void finish() throws IOException;
}

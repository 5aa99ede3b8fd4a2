// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes differences in the classic text form: "3,4c3", "7a8,9", "12d11", each followed (unless
 * the short form is asked for) by the lines, "< " source and "> " target. At most max
 * differences are written (0: all); the writer is flushed after every deferThreshold lines
 * (0: at the end).
 */
public class ConsoleWriter extends EditListWriter {
	private final Writer m_out;
	private final boolean m_shortForm;
	private final int m_max;
	private final int m_deferThreshold;
	private final ParsedCharSequence m_source, m_target;
	private int m_written, m_skipped, m_pending;

	public ConsoleWriter(Writer out, boolean shortForm, int max, int deferThreshold, ParsedCharSequence source, ParsedCharSequence target) {
		m_out = out;
		m_shortForm = shortForm;
		m_max = max;
		m_deferThreshold = deferThreshold;
		m_source = source;
		m_target = target;
	}

	public void start() throws IOException {
		m_written = m_skipped = m_pending = 0;
	}

	public void unchangedLines(int sourceLine, int targetLine, int count) throws IOException {
	}

	private static String range(int first, int count) {
		return count <= 1 ? String.valueOf(first) : first + "," + (first + count - 1);
	}

	private boolean room() {
		if (m_max > 0 && m_written >= m_max) {
			m_skipped++;
			return false;
		}
		m_written++;
		return true;
	}

	private void line(String text) throws IOException {
		m_out.write(text);
		m_out.write(System.getProperty("line.separator"));
		if (m_deferThreshold > 0 && ++m_pending >= m_deferThreshold) {
			m_out.flush();
			m_pending = 0;
		}
	}

	private void lines(String prefix, ParsedCharSequence seq, int first, int count) throws IOException {
		if (m_shortForm || seq == null)
			return;
		for (int i = 0; i < count; i++)
			line(prefix + seq.getLine(first + i - 1));
	}

	public void insertLines(int sourceLine, int targetLine, int count) throws IOException {
		if (!room())
			return;
		line((sourceLine - 1) + "a" + range(targetLine, count));
		lines("> ", m_target, targetLine, count);
	}

	public void deleteLines(int sourceLine, int targetLine, int count) throws IOException {
		if (!room())
			return;
		line(range(sourceLine, count) + "d" + (targetLine - 1));
		lines("< ", m_source, sourceLine, count);
	}

	public void replaceLines(int sourceLine, int sourceCount, int targetLine, int targetCount) throws IOException {
		if (!room())
			return;
		line(range(sourceLine, sourceCount) + "c" + range(targetLine, targetCount));
		lines("< ", m_source, sourceLine, sourceCount);
		if (!m_shortForm)
			line("---");
		lines("> ", m_target, targetLine, targetCount);
	}

	public void finish() throws IOException {
		if (m_skipped > 0)
			line("(" + m_skipped + " more differences not shown)");
		m_out.flush();
	}
}

/*
 * Adapts the wrapped com.starteam.diff ConsoleWriter to the EditListWriter interface, forwarding
 * each callback and its arguments to it unchanged. Because every constructor sets the inherited
 * m_wrap, the inherited write() takes its delegating branch and hands the whole edit list to the
 * wrapped writer.
 */
package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

public class ConsoleWriter extends EditListWriter {
    /**
     * Used by wrap() to adopt an existing writer instead of building a new one.
     */
    private ConsoleWriter(com.starteam.diff.ConsoleWriter writer) {
        m_wrap = writer;
    }

    public static ConsoleWriter wrap(com.starteam.diff.ConsoleWriter writer) {
        return (writer == null) ? null
                : new ConsoleWriter(writer);
    }
    
    /**
     * The cast holds because every constructor stores a com.starteam.diff.ConsoleWriter in m_wrap.
     */
    com.starteam.diff.ConsoleWriter unwrapCnslWrtr() {
        return (com.starteam.diff.ConsoleWriter) m_wrap;
    }

    /**
    * Instances a new ConsoleWriter object and associates the ParsedCharSequence objects
    * for the compare.
    */
    public ConsoleWriter(BufferedWriter wtr, boolean fShortForm, int max,
                         int deferThreshold, ParsedCharSequence seq1, ParsedCharSequence seq2) {
        // Casting to Writer selects the Writer overload below rather than calling this constructor
        // again.
        this((Writer)wtr, fShortForm, max, deferThreshold, seq1, seq2);
    }
    
    public ConsoleWriter(Writer wtr, boolean fShortForm, int max,
                         int deferThreshold, ParsedCharSequence seq1, ParsedCharSequence seq2) {
        // A null sequence is passed on as null; any other sequence is unwrapped first.
        m_wrap = new com.starteam.diff.ConsoleWriter(wtr, fShortForm, max,
                deferThreshold, (seq1 == null) ? null 
                        : seq1.unwrap(), (seq2 == null) ? null : seq2.unwrap());
    }

    /*
     * NOTE: All javadoc for these methods is in the superclass EditListWriter.
     */

    public void finish() throws IOException {
        unwrapCnslWrtr().finish();
    }

    public void start() throws IOException {
        unwrapCnslWrtr().start();
    }

    public void unchangedLines(int sourceStart, int targetStart, int count) throws IOException {
        unwrapCnslWrtr().unchangedLines(sourceStart, targetStart, count);
    }

    public void replaceLines(int sourceStart, int sourceCount, int targetStart, int targetCount) throws IOException {
        unwrapCnslWrtr().replaceLines(sourceStart, sourceCount, targetStart, targetCount);
    }

    public void deleteLines(int sourceStart, int targetStart, int sourceCount) throws IOException {
        unwrapCnslWrtr().deleteLines(sourceStart, targetStart, sourceCount);
    }

    public void insertLines(int sourceStart, int targetStart, int targetCount) throws IOException {
        unwrapCnslWrtr().insertLines(sourceStart, targetStart, targetCount);
    }
}

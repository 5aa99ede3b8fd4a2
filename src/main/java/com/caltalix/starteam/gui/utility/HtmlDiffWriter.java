package com.caltalix.starteam.gui.utility;

import com.caltalix.diff.EditListWriter;
import com.caltalix.diff.Sequence;

import java.io.IOException;

/**
 *
 * Writes edit lists that use HTML font tags to delimit changed text. The text is kept in two
 * StringBuffers. After computing a diff, these can be obtained by getOldText()
 * and getNewText(). Insertions are written in green and deletions in
 * strikeout-red. Changes (deletion followed by insertion) are written in blue
 * for both sides.
 *
 */
public class HtmlDiffWriter extends EditListWriter
{
    /**
     * The strike tag closes with DELETED_CLOSE_TAG. Both the green and blue font tags close with
     * INSERTED_CLOSE_TAG, so every tag written here is paired.
     */
    private static final String DELETED_OPEN_TAG = "<strike color=red>" ;
    private static final String INSERTED_OPEN_TAG = "<font color=green>" ;
    private static final String DELETED_CLOSE_TAG = "</strike>" ;
    private static final String INSERTED_CLOSE_TAG = "</font>" ;
    private static final String LT_ENTITY = "&lt;" ;
    private static final String AMP_ENTITY = "&amp;" ;
    private static final String GT_ENTITY = "&gt;" ;
    private static final String CHANGED_OPEN_TAG = "<font color=blue>" ;

    /**
     * These are null until start() runs; calling either getter earlier throws
     * NullPointerException. Each start() replaces them, which discards the previous diff's output.
     */
    private StringBuffer oldText ;
    private StringBuffer newText ;

    /**
     * These must be set through setSequences before the diff runs; every line callback reads lines
     * from them. Only the references are stored.
     */
    private Sequence oldSequence ;
    private Sequence newSequence ;

    /**
     * Return the old version, marked up to note deletions. Must call after diff
     * completes. If the instance is reused, this must be called before starting
     * the next diff.
     *
     * @return A string containing the old text with HTML tags inserted to note
     *         deleted text
     */
    public String getOldText()
    {
        return oldText.toString();
    }

    /**
     * Return the new version, marked up to note insertions. Must call after
     * diff completes. If the instance is reused, this must be called before
     * starting the next diff.
     *
     * @return A string containing the new text with HTML tags inserted to note
     *         inserted text
     */
    public String getNewText()
    {
        return newText.toString();
    }

    /**
     * Set the two operand sequences.
     *
     * @param oldSequence The sequence (file lines) for the "old" (original)
     *            version
     * @param newSequence The sequence (file lines) for the "new" (modified)
     *            version
     */
    public void setSequences( Sequence oldSequence, Sequence newSequence )
    {
        this.oldSequence = oldSequence;
        this.newSequence = newSequence;
    }

    // /////////////////////////////////////////////////
    //
    // Section - Overrides of superclass methods
    //
    // /////////////////////////////////////////////////

    /**
     * Initialize the instance before use.
     *
     * @throws IOException
     */
    public void start() throws IOException
    {
        // Fresh buffers for each diff keep output from an earlier run on a reused instance out of
        // this one.
        oldText = new StringBuffer();
        newText = new StringBuffer();
    }

    /**
     * Called when a run of unchanged lines is outputted.
     *
     * @param oldStart The starting line number in the "old" sequence
     * @param newStart The starting line number in the "new" sequence
     * @param numLines The number of lines that are the same in both the old and
     *            the new sequence
     * @throws IOException
     *
     */
    public void unchangedLines( int oldStart, int newStart, int numLines ) throws IOException
    {
        // Unchanged runs are copied to both sides, escaped but with no tags around them.
        for( int i = 0; i < numLines; i++ )
        {
            // The callback line numbers are 1-based, so 1 is subtracted to get the Sequence index.
            // For example, oldStart 5 with numLines 2 reads get(4) and get(5). Each element's
            // toString is appended as is with no separator, so line breaks appear only if the
            // elements contain them.
            appendEscaped( oldSequence.get( i + oldStart - 1 ).toString(), oldText );
        }

        for( int i = 0; i < numLines; i++ )
        {
            appendEscaped( newSequence.get( i + newStart - 1 ).toString(), newText );
        }
    }

    /**
     * Called when a run of lines being both deleted and inserted (a "change" is output).
     *
     * @param oldStart The starting line number in the "old" sequence
     * @param oldRange The number of lines deleted
     * @param newStart The starting line number in the "new" sequence
     * @param newRange The number of lines inserted
     * @throws IOException
     */
    public void replaceLines( int oldStart, int oldRange, int newStart, int newRange )
        throws IOException
    {
        // A change is marked blue on both sides so the replaced text and its replacement line up
        // visually.
        oldText.append( CHANGED_OPEN_TAG );
        for( int i = 0; i < oldRange; i++ )
        {
            appendEscaped( oldSequence.get( i + oldStart - 1 ).toString(), oldText );
        }
        // This closes the blue font tag opened above; the close tag is shared with insertions.
        oldText.append( INSERTED_CLOSE_TAG );
        
        newText.append( CHANGED_OPEN_TAG );
        for( int i = 0; i < newRange; i++ )
        {
            appendEscaped( newSequence.get( i + newStart - 1 ).toString(), newText );
        }
        newText.append( INSERTED_CLOSE_TAG );
    }

    /**
     * Called when a run of lines being inserted (and no deletions or changes -
     * the entire range must be insertions).
     *
     * @param unusedOldLine The line in the "old" sequence where the inserted
     *            lines are inserted.
     * @param newStart The starting line number in the "new" sequence
     * @param numLines The number of lines inserted
     * @throws IOException
     */
    public void insertLines( int unusedOldLine, int newStart, int numLines ) throws IOException
    {
        // Only newText is written here; oldText gets nothing for an insertion, so the two outputs
        // need not hold the same number of lines.
        newText.append( INSERTED_OPEN_TAG );
        for( int i = 0; i < numLines; i++ )
        {
            appendEscaped( newSequence.get( i + newStart - 1 ).toString(), newText );
        }
        newText.append( INSERTED_CLOSE_TAG );
    }

    /**
     * Called when a run of lines being deleted (and no insertions or changes -
     * the entire range must be deletions).
     *
     * @param oldStart The starting line number in the "old" sequence
     * @param unusedOldLine The line in the "new" sequence where the deleted lines
     *            would have been.
     * @param numLines The number of lines deleted
     * @throws IOException
     */
    public void deleteLines( int oldStart, int unusedOldLine, int numLines ) throws IOException
    {
        // Only oldText is written here, in red strikeout; newText gets nothing for a deletion.
        oldText.append( DELETED_OPEN_TAG );
        for( int i = 0; i < numLines; i++ )
        {
            appendEscaped( oldSequence.get( i + oldStart - 1 ).toString(), oldText );
        }
        oldText.append( DELETED_CLOSE_TAG );
    }

    // /////////////////////////////////////////////////
    //
    // Section - Overrides of EditListWriter methods that do nothing here
    //
    // /////////////////////////////////////////////////

    /**
     * Complete the objects processing after the diff completes. The two
     * super-imposed StringBuffers are now complete. The getter methods may be
     * used to retrieve the output.
     *
     * @throws IOException
     */
    public void finish() throws IOException
    {
    }

    /**
     * Appends the text to the output StringBuffer, escaping all "<",
     * "&", and ">", chars with the respective entity names.

     * @param text - the text to append
     * @param out - the buffer that receives the escaped text
     */
    private static void appendEscaped( String text, StringBuffer out )
    {
        char c;
        int i;
        int len = text.length();

        // Each character is escaped so that text containing markup is displayed literally and
        // cannot close or open tags. For example, "a<b" becomes "a&lt;b". A null text throws
        // NullPointerException at text.length().
        for( i = 0; i < len; i++ )
        {
            c = text.charAt( i );
            switch( c )
            {
                case '<':
                    out.append( LT_ENTITY );
                    break;
                // The ampersand must be escaped too, or literal text like "&lt;" would be shown as
                // "<".
                case '&':
                    out.append( AMP_ENTITY );
                    break;
                case '>':
                    out.append( GT_ENTITY );
                    break;
                default:
                    out.append( c );
                    break;
            }
        }
    }
}

// Stand-in: the file history checker (package com.caltalix.history) is an outside tool that is
// not part of this program. This stand-in looks for the tool's program file, refuses to check
// when it is not there, and reads the history block of the working file itself.
package com.caltalix.history;

import com.caltalix.starteam.File;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the history of a file with the outside history tool.
 */
public class HistoryChecker
{
    private static final String TOOL_NAME = "history";
    private static final String START_DELIMITER = "C+-";
    private static final String END_DELIMITER = "C--";

    /**
     * The tool's program file.
     */
    public java.io.File getToolFile()
    {
        return new java.io.File(TOOL_NAME);
    }

    /**
     * @exception IOException when the tool is not there
     */
    public void initialize() throws IOException
    {
        if (!getToolFile().exists())
            throw new IOException("History tool not found: " + getToolFile().getAbsolutePath());
    }

    /**
     * Reads the history block of the working file (one revision a line, between the lines that
     * hold the start and end delimiters) and reports its revisions to the callback.
     *
     * @exception HistoryFormatException when the file has no complete history block
     */
    public void checkHistory(File file, boolean showProgress, ProgressCallback callback) throws IOException
    {
        initialize();
        List<String> lines = Files.readAllLines(new java.io.File(file.getLocalPath()).toPath(), StandardCharsets.ISO_8859_1);
        List<String> revisions = null;
        for (String line : lines)
        {
            if (revisions == null && line.contains(START_DELIMITER))
                revisions = new ArrayList<String>();
            else if (revisions != null && line.contains(END_DELIMITER))
            {
                callback.setRevisionCount(revisions.size());
                for (int i = 0; i < revisions.size() && !callback.isCancelled(); i++)
                    callback.setStatusText(revisions.get(i));
                return;
            }
            else if (revisions != null && line.trim().length() > 0)
                revisions.add(line.trim());
        }
        throw new HistoryFormatException(file.getName() + ": no history block between " + START_DELIMITER + " and " + END_DELIMITER);
    }
}

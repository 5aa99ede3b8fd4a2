// Stand-in: the file history checker (package com.caltalix.history) is an outside tool that is
// not part of this program. This stand-in only looks for the tool's program file and refuses to
// check when it is not there, which lets the client run.
package com.caltalix.history;

import com.caltalix.starteam.File;

import java.io.IOException;

/**
 * Checks the history of a file with the outside history tool.
 */
public class HistoryChecker
{
    private static final String TOOL_NAME = "history";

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

    public void checkHistory(File file, boolean showProgress, ProgressCallback callback) throws IOException
    {
        initialize();
        throw new IOException("History tool not available for " + file.getName());
    }
}

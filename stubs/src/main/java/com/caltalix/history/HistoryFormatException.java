// Stand-in: the file history checker (package com.caltalix.history) is an outside tool that is
// not part of this program; this is its exception as the client catches it.
package com.caltalix.history;

import java.io.IOException;

/**
 * The history found in a working file could not be read.
 */
public class HistoryFormatException extends IOException
{
    public HistoryFormatException(String message)
    {
        super(message);
    }
}

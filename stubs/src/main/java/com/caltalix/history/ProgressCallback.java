// Stand-in: the file history checker (package com.caltalix.history) is an outside tool that is
// not part of this program; this is its interface as the client calls it.
package com.caltalix.history;

/**
 * Told the progress of a history check; a check stops when isCancelled answers true.
 */
public interface ProgressCallback
{
    public boolean isCancelled();

    public void setRevisionCount(int count);

    public void setStatusText(String text);
}

// Stand-in for the com.starteam SDK and its server (not served by any registry): written from the callers in the core library.
package com.starteam;

import java.util.ArrayList;

/** A list of changes. */
public class ChangeCollection extends ArrayList<Change> {
    private static final long serialVersionUID = 1L;
}

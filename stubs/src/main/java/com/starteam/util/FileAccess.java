// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.File;

/** Access checks on local files. */
public class FileAccess {
	public boolean getCanWrite(String absPathName) {
		return new File(absPathName).canWrite();
	}
}

// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

/** Characters of one line (or of a whole text). */
public interface CharSequence {
	char charAt(int index);

	int getLength();
}

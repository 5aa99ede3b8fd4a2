// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.diff;

/** A failure while comparing. */
public class DiffException extends Exception {
	private static final long serialVersionUID = 1L;

	public DiffException(String message, Throwable cause) {
		super(message, cause);
	}
}

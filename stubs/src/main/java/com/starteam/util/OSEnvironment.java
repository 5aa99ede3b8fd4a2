// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.IOException;

/** The process environment, read through System.getenv. */
public final class OSEnvironment {
	private OSEnvironment() {}

	public static boolean isAvailable() {
		return true;
	}

	public static String getEnvironmentVariable(String var) throws IOException {
		return System.getenv(var);
	}
}

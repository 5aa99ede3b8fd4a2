// Stand-in for the com.starteam SDK (written from the callers in this project).
package com.starteam.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/** Stream copy helpers; the MD5 forms store the digest of the bytes moved in the given MD5. */
public final class StreamUtils {
	private StreamUtils() {}

	public static long bufferedTransfer(InputStream is, OutputStream os, int blockSize) throws IOException {
		return bufferedTransfer(is, os, blockSize, null);
	}

	public static long bufferedTransfer(InputStream is, OutputStream os, int blockSize, MD5 ctx)
			throws IOException {
		MessageDigest md = ctx == null ? null : MD5.newDigest();
		byte[] buf = new byte[blockSize > 0 ? blockSize : 8192];
		long total = 0;
		int n;
		while ((n = is.read(buf)) != -1) {
			if (os != null)
				os.write(buf, 0, n);
			if (md != null)
				md.update(buf, 0, n);
			total += n;
		}
		if (md != null)
			ctx.setData(md.digest());
		return total;
	}

	public static long eatStream(InputStream is, int blockSize) throws IOException {
		return bufferedTransfer(is, null, blockSize, null);
	}

	public static long eatStream(InputStream is, int blockSize, MD5 ctx) throws IOException {
		return bufferedTransfer(is, null, blockSize, ctx);
	}
}

package com.caltalix.starteam;

import com.caltalix.util.FileUtils;
import com.caltalix.util.MD5;
import com.caltalix.util.Platform;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Status is a utility class that implements algorithms for determining the StarTeam status 
 * of a local source file relative to a StarTeam file synchronization status record as well
 * as being relative to a StarTeam file revision identifier. Two different implementations are
 * provided, one based on file length and last modified date, and one based on a 16 byte MD5 hash file
 * digest.
 *
 * <p><b>Legal status states</b></p>
 * <pre>
 * 0: Current
 * 1: Merge
 * 2: Missing
 * 3: Modified
 * 4: Out of date
 * 5: Not in view
 * 6: Unknown
 *
 * Status states are returned by methods in this class using the
 * above numbering. Invalid status states (ie other than 0-6) will
 * throw a RuntimeException.
 * </pre>
 *
 * @see FileSyncInfo
 */
public class Status {

	// Define constants

	/**
	 * Current
	 */
	public static final int CURRENT      = 0;

	/**
	 * Merge
	 */
	public static final int MERGE        = 1;

	/**
	 * Missing
	 */
	public static final int MISSING      = 2;

	/**
	 * Modified
	 */
	public static final int MODIFIED     = 3;

	/**
	 * Out of Date
	 */
	public static final int OUTOFDATE    = 4;

	/**
	 * Not in View
	 */
	public static final int NEW          = 5;

	/**
	 * Unknown
	 */
	public static final int UNKNOWN      = 6;

	/**
	 * Times here are in days, so one hour is 1/24.
	 */
	private static final double ONE_HOUR = 1.0 / 24;

	private static final double ONE_SECOND = 1.0 / (24 * 3600);

	/**
	 * This equals 1 / (24 * 3600 * 100) days, which is 0.01 second.
	 */
	private static final double HUNDRETH_SECOND = 1.1574074074074073e-07;	

	// Public accessors

	/**
	 * Retrieves the status name for the given status integer state.
	 * @param statusCode the status integer state (CURRENT, MERGE, ...)
	 */
	public static String name(int statusCode) {
		// Codes outside 0..6 throw RuntimeException.
		switch (statusCode) {
			case CURRENT          :
				return "Current";
			case MERGE            :
				return "Merge";
			case MISSING          :
				return "Missing";
			case MODIFIED         :
				return "Modified";
			case OUTOFDATE        :
				return "Out of Date";
			case NEW              :
				return "Not in View";
			case UNKNOWN          :
				return "Unknown";
			default :
				throw new RuntimeException("Invalid status id: " + statusCode);
		}
	}

	// Native protocol package accessors

	/**
	 * Compute the status of a file based on its size and last modified time.
	 * @param location the local file whose status is to be determined.
	 * @param syncSize the size of the file (in bytes) at the time it was checked out.
	 * @param syncTime the modified date/time of the file at the time it was checked out.
	 * @param syncRevision the revision of the file at the time it was checked out.
	 * @param currentRevision the current revision of the file.
	 * @param isConvertedFile false yields MERGE for any file with known status.
	 * @param hasStatusInfo false yields UNKNOWN for an existing file.
	 */
	static int getStatusFast(String location, int syncSize, double syncTime,
		int syncRevision, int currentRevision, boolean isConvertedFile, boolean hasStatusInfo)
		throws IOException
	{
		return computeStatusFast(location, syncSize, syncTime, syncRevision, currentRevision, isConvertedFile, hasStatusInfo);
	}

	/**
	 * Compute the status of a file whose file status record contains MD5 file digest
	 * information.
	 * @param location the local file whose status is to be determined.
	 * @param syncSize the size of the file (in bytes) at the time it was checked out.
	 * @param syncDigest the MD5 digest of the file at the time it was checked out.
	 * @param syncRevision the revision of the file at the time it was checked out.
	 * @param currentRevision the current revision of the file.
	 * @param isConvertedFile false yields MERGE for any file with known status.
	 * @param hasStatusInfo false yields UNKNOWN for an existing file.
	 */
	static int getStatusMD5(String location, int syncSize, MD5 syncDigest,
		int syncRevision, int currentRevision, boolean isConvertedFile, boolean hasStatusInfo)
		throws IOException
	{
		return computeStatusMD5(location, syncSize, syncDigest, syncRevision, currentRevision, isConvertedFile, hasStatusInfo);
	}

	// Times match if within a hundredth of a second, also allowing a one hour offset
	private static boolean sameStatusTimes(double time1, double time2)
	{
		if (Math.abs(time1-time2) < HUNDRETH_SECOND)
			return true;
		// A gap of one hour, give or take 0.01 s, also matches. For example, times 1/24 + 5e-8
		// days apart count as the same.
		if (Math.abs(Math.abs(time1-time2) - ONE_HOUR) < HUNDRETH_SECOND)
			return true;
		return false;
	}

	// Helper methods

	private static int computeStatusFast(String location, int syncSize, double syncTime, int syncRevision, int currentRevision, boolean isConvertedFile, boolean hasStatusInfo)
		throws IOException
	{
		int result = UNKNOWN;
		java.io.File file = new java.io.File(location);
		// Missing is checked first, so an absent file is MISSING even when there is no status
		// info.
		if (!file.exists())
			result = MISSING;
		else if (!hasStatusInfo)
			result = UNKNOWN;
		else
		{
			result = fastStatus(FileUtils.getFileLength(file), syncSize, Platform.getFileLastModified(file), syncTime, syncRevision, currentRevision, isConvertedFile);
		}
		return result;
	}

	private static int computeStatusMD5(String location, int syncSize, MD5 syncMD5, int syncRevision, int currentRevision, boolean isConvertedFile, boolean hasStatusInfo)
		throws IOException
	{
		int result = UNKNOWN;
		java.io.File file = new java.io.File(location);
		if (!file.exists())
			result = MISSING;
		else if (!hasStatusInfo)
			result = UNKNOWN;
		else
		{
			int fileSize = FileUtils.getFileLength(new java.io.File(location));
			MD5 fileMD5 = new MD5();
			fileMD5.computeFileMD5(file);
			result = fastMD5(fileSize, syncSize, fileMD5, syncMD5, syncRevision, currentRevision, isConvertedFile);
		}
		return result;
	}

	private static int fastStatus(int fileSize, int syncSize, double fileTime, double syncTime, int syncRevision, int currentRevision, boolean isConvertedFile)
	{
		int result;
		// The order matters. A negative sync revision gives UNKNOWN, and an unconverted file gives
		// MERGE, before revisions or the file are examined. currentRevision below syncRevision
		// gives MODIFIED without looking at size or time.
		if (syncRevision < 0)
			result = UNKNOWN;
		else if (!isConvertedFile)
			result = MERGE;
		else if (currentRevision < syncRevision)
			result = MODIFIED;
		else if (currentRevision == syncRevision)
		{
			// When the revisions are the same, CURRENT needs both size and time (within tolerance)
			// to match.
			if (fileSize == syncSize && sameStatusTimes(fileTime, syncTime))
				result = CURRENT;
			else
				result = MODIFIED;
		}
		else // current > sync
		{
			// When currentRevision is above syncRevision, an untouched file is OUTOFDATE and a
			// changed one is MERGE.
			if (fileSize == syncSize && sameStatusTimes(fileTime, syncTime))
				result = OUTOFDATE;
			else
				result = MERGE;
		}
		return result;
	}

	/**
	 * This uses the same decision table as fastStatus, with the digest comparison in place of the
	 * time check.
	 */
	private static int fastMD5(int fileSize, int syncSize, MD5 fileMD5, MD5 syncMD5, int syncRevision, int currentRevision, boolean isConvertedFile)
	{
		int result;
		if (syncRevision < 0)
			result = UNKNOWN;
		else if (!isConvertedFile)
			result = MERGE;
		else if (currentRevision < syncRevision)
			result = MODIFIED;
		else if (currentRevision == syncRevision)
		{
			if (fileSize == syncSize && fileMD5.equals(syncMD5))
				result = CURRENT;
			else
				result = MODIFIED;
		}
		else // current > sync
		{
			if (fileSize == syncSize && fileMD5.equals(syncMD5))
				result = OUTOFDATE;
			else
				result = MERGE;
		}
		return result;
	}
	
	// Native protocol for updater

	/**
	 * Compute the status of a file. The status computed assumes the file was accessed
	 * in a time efficient manner, which is based on the file size and file time.
	 */
	static int getStatusByTime(java.io.File file, FileSyncInfo info, RevisionIdentifier fileID)
		throws IOException {
		// The file is checked for absence before info is checked for null, the same order as
		// computeStatusFast.
		if (!file.exists())
			return Status.MISSING;
		else if (info == null)
			return Status.UNKNOWN;
		FileDigest digest = info.getFileDigest();
		RevisionIdentifier syncID = info.getRevisionIdentifier();
		
		return getStatusByTime(file, digest.getFileSize(), digest.getFileTime(),
			syncID.getRootObjectID(), syncID.getDotNotation(), syncID.getContentRevision(),
			fileID.getRootObjectID(), fileID.getDotNotation(), fileID.getContentRevision());
	}

	/**
	 * Compute the status of a file whose file status record contains MD5 file digest
	 * information.
	 */
	static int getStatusByMD5(java.io.File file, FileSyncInfo info, RevisionIdentifier fileID)
		throws IOException {
		if (!file.exists())
			return Status.MISSING;
		else if (info == null)
			return Status.UNKNOWN;
		FileDigest digest = info.getFileDigest();
		RevisionIdentifier syncID = info.getRevisionIdentifier();
		
		return getStatusByMD5(file, digest.getFileSize(), digest.getFileMD5(),
			syncID.getRootObjectID(), syncID.getDotNotation(), syncID.getContentRevision(),
			fileID.getRootObjectID(), fileID.getDotNotation(), fileID.getContentRevision());
	}

	static int getStatusByTime(java.io.File file, int syncSize, double syncTime, int syncRootObjectID, 
		String syncDotNotation, int syncContentRevision, int rootObjectID, String dotNotation,
		int contentRevision)
		throws IOException {
		// The revision comparison does not look at the file; partialStatus then adjusts the result
		// using hasFileChanged.
		int compare = compareRevisions(syncRootObjectID, syncDotNotation, syncContentRevision,
			rootObjectID, dotNotation, contentRevision);
		return partialStatus(hasFileChanged(file, syncSize, syncTime), compare);
	}

	static int getStatusByMD5(java.io.File file, int syncSize, MD5 syncMD5, int syncRootObjectID, 
		String syncDotNotation, int syncContentRevision, int rootObjectID, String dotNotation,
		int contentRevision)
		throws IOException {
		int compare = compareRevisions(syncRootObjectID, syncDotNotation, syncContentRevision,
			rootObjectID, dotNotation, contentRevision);
		return partialStatus(hasFileChanged(file, syncSize, syncMD5), compare);
	}

	/**
	 * An unchanged local file keeps the revision status. A changed file becomes MODIFIED for
	 * CURRENT or MODIFIED, and MERGE for MERGE or OUTOFDATE. compareRevisions only returns these
	 * four codes.
	 */
	private static int partialStatus(boolean hasChanged, int status) {
		if (!hasChanged)
			return status;
		switch (status) {
			case CURRENT:
			case MODIFIED:
				return MODIFIED;
			case MERGE:
			case OUTOFDATE:
				return MERGE;
			default:
				throw new RuntimeException("Unknown status result: " + status);
		}
	}

	static boolean hasFileChanged(java.io.File localFile, int syncSize, double syncTime)
		throws IOException {
		// A size difference alone counts as changed; time is compared only when sizes are equal.
		if (FileUtils.getFileLength(localFile) != syncSize)
			return true;
		return !sameStatusTimes(Platform.getFileLastModified(localFile), syncTime);
	}

	static boolean hasFileChanged(java.io.File localFile, int syncSize, MD5 syncDigest)
		throws IOException {
		// Size is checked first, so the file is hashed only when sizes match.
		if (FileUtils.getFileLength(localFile) != syncSize)
			return true;
		MD5 fileMD5 = new MD5();
		fileMD5.computeFileMD5(localFile);
		return !fileMD5.equals(syncDigest);
	}

	// Helper methods for status

	private static int compareRevisions(int syncRootObjectID, String syncDotNotation, int syncContentRevision, int rootObjectID, String dotNotation, int contentRevision) {
		// Differing root object IDs give MERGE without the dot notations being compared.
		if (syncRootObjectID != rootObjectID)
			return Status.MERGE;
		int status = compare(syncDotNotation, dotNotation);
		switch (status) {
			case Status.CURRENT:
			case Status.MERGE:
				return status;
			case Status.MODIFIED:
			case Status.OUTOFDATE:
				// If the dot notations differ but the content revision is the same, the status is
				// CURRENT.
				if (syncContentRevision == contentRevision)
					return Status.CURRENT;
				return status;
			default:
				throw new RuntimeException("Unknown status result: " + status);
		}
	}

	static int compare(String base, String tip) {
		return compareBranch(new StringTokenizer(base, "."), new StringTokenizer(tip, "."));
	}

	private static int compareVersion(StringTokenizer base, StringTokenizer tip) {
		// Each matched branch token must be followed by a version token; otherwise nextToken
		// throws NoSuchElementException.
		String baseTip = base.nextToken();
		String myTip = tip.nextToken();
		if (baseTip.equals(myTip))
			return compareBranch(base, tip);
		else {
			// Versions compare numerically, so "1.24" comes after "1.3". A non-numeric version
			// throws NumberFormatException, but only when the two tokens differ.
			int baseVersion = Integer.parseInt(baseTip);
			int myModel2 = Integer.parseInt(myTip);
			if (myModel2 > baseVersion) {
				if (base.hasMoreTokens())
					return Status.MERGE;
				else
					return Status.OUTOFDATE;
			}
			else {
				if (tip.hasMoreTokens())
					return Status.MERGE;
				else
					return Status.MODIFIED;
			}
		}
	}

	private static int compareBranch(StringTokenizer base, StringTokenizer tip) {
		// Base deeper than tip gives MODIFIED, tip deeper gives OUTOFDATE, and both ending
		// together gives CURRENT. Differing branch tokens give MERGE.
		if (base.hasMoreTokens()) {
			if (tip.hasMoreTokens()) {					
				String baseTip = base.nextToken();
				String myTip = tip.nextToken();
				if (baseTip.equals(myTip))
					return compareVersion(base, tip);
				else
					return Status.MERGE;
			}
			else
				return Status.MODIFIED;
		}
		else if (tip.hasMoreTokens())
			return Status.OUTOFDATE;
		else
			return Status.CURRENT;
	}

	/*
	 * Method returns the dotted notation of the common ancestor.
	 */
	static String findCommonAncestor(String sync, String fileTip) {
		return findBranch("", new StringTokenizer(sync, "."), new StringTokenizer(fileTip, "."));
	}

	private static String findVersion(String result, StringTokenizer base, StringTokenizer tip) {
		String baseTip = base.nextToken();
		String myTip = tip.nextToken();
		if (baseTip.equals(myTip))
			return result + "." + baseTip + findBranch(".", base, tip);
		else {
			int baseModel2 = Integer.parseInt(baseTip);
			int myModel2 = Integer.parseInt(myTip);
			// When the versions differ the walk stops at the lower of the two.
			if (myModel2 > baseModel2)
				return result + "." + baseTip;
			else
				return result + "." + myTip;
		}
	}

	private static String findBranch(String result, StringTokenizer base, StringTokenizer tip) {
		if (base.hasMoreTokens() && tip.hasMoreTokens()) {
			String baseTip = base.nextToken();
			String myTip = tip.nextToken();
			// When the branches differ or one side has ended, "" is returned, so no trailing "."
			// is appended.
			if (baseTip.equals(myTip))
				return result + findVersion(baseTip, base, tip);
		}
		return "";
	}

	/**
	 * This is a timing loop over compare; test prints only mismatches.
	 */
	private static void main(String [] args) {
		int MAX = 10000;
		long start = System.currentTimeMillis();
		for (int i = 0; i < MAX; i++) {
			test("1.6.1.3", "1.6", Status.MODIFIED);
			test("1.6", "1.6.1.3", Status.OUTOFDATE);
			test("1.6.1.3", "1.6.3.3", Status.MERGE);
			test("1.6.7.8", "1.5.2.4", Status.MERGE);
			test("1.5.2.4", "1.6.7.8", Status.MERGE);
			test("1.0", "1.3", Status.OUTOFDATE);
			test("1.0", "1.0", Status.CURRENT);
			test("1.0", "1.24", Status.OUTOFDATE);
			test("1.24", "1.0", Status.MODIFIED);
		}
		long end = System.currentTimeMillis();
		int count = MAX * 10;
		System.out.println("Did: " + count + " in " + (end-start) + "ms = " + (((count * 1000) / (end-start))) + " per second");
	}

	static private void test(String sync, String tip, int expected) {
		int result = compare(sync, tip);
		if (expected != result)
			System.out.println("sync: " + sync + " tip: " + tip + " got: " + name(result) + " expected: " + name(expected));
	}
	
	// Constructor

	/*
	 * The default constructor is private since this is a utility class
	 * that implements a collection of static methods.
	 */
	private Status() {
	}

}

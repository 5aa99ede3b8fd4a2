package com.caltalix.visdiff;

import javax.swing.text.Document;

/**
 * A document holding one side of a diff: each run of lines has a diff type (same=0, add=1,
 * del=2, repl=3, miss=4, move=5), set while the text is written.
 *
 * @see DefaultDiffedDocument
 * @see DiffWriter
 */
interface DiffedDocument extends Document
{
	/**
	 * Sets the type of the text inserted from now on: "same", "add", "del", "repl", "miss" or
	 * "move".
	 */
	public void setLineType(String type);

	public int getTypeAtOffset(int offset);

	/**
	 * The line number of this side's own text at the offset, or -1.
	 */
	public int getLocalLineAtOffset(int offset);

	/**
	 * The offset of the first changed run after the offset, or 0 if there is none.
	 */
	public int getDiffAfter(int offset);

	public int getDiffBefore(int offset);

	/**
	 * The offset of the first unchanged run after the offset, or 0 if there is none.
	 */
	public int getMatchAfter(int offset);

	public int getMatchBefore(int offset);
}

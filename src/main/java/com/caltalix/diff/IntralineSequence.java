package com.caltalix.diff;

/**
  * IntralineSequence Class.
  * A <code>com.caltalix.diff.Sequence</code> of text items used
  * for intraline difference comparison.
  */

public class IntralineSequence implements Sequence {
	protected com.starteam.diff.IntralineSequence m_wrap = null;
	public com.starteam.diff.IntralineSequence unwrap() { return m_wrap; }
	private IntralineSequence(com.starteam.diff.IntralineSequence instance) { m_wrap = instance; }

	public static IntralineSequence wrap(com.starteam.diff.IntralineSequence instance) {
		// Null in, null out.
		return (instance == null) ? null : new IntralineSequence(instance);
	}

	/**
	 * Constructs a IntralineSequence.
	 */
	public IntralineSequence(CharSequence name) {
		
		// A null name is passed on as null rather than unwrapped.
		m_wrap = new com.starteam.diff.IntralineSequence(name == null ? null : _PrivateMethods_.unwrapCharSequence(name));
	}

	/**
	 * Constructs a IntralineSequence, designating whether
	 * case insensitive processing is to be performed.
	 * @param ignorecase is the flag whether or not to perform 
	 *                   case insensitive processing
	 */
	public IntralineSequence(CharSequence name, boolean ignorecase) {
		m_wrap = new com.starteam.diff.IntralineSequence(name == null ? null : _PrivateMethods_.unwrapCharSequence(name), ignorecase);
	}

	/**
	 * Appends an item to the sequence.
	 * @param item Line of text to add
	 */
	public boolean add(Object item) {
		return unwrap().add(item);
	}

	/**
	 * Returns the sequence item at the specified index.
	 * @param idx The index into the sequence
	 */
	public Object get(int idx) {
		
		// The index goes to the wrapped sequence unchecked.
		return unwrap().get(idx);
	}

	/**
	 * Returns the size of the sequence.
	 */
	public int size() {
		
		return unwrap().getSize();
	}

	/**
	 * Returns the shared DiffCompare comparison object,
	 * creating it on first use.
	 */
	public static DiffCompare getDiffCompare() {
		// Built on the first call and reused. Every later call returns the same wrapper around the
		// comparer from com.starteam.diff.IntralineSequence.
		if(m_diffCompareSingleton == null) {
			Object dc = null;
			com.starteam.diff.DiffCompare wrapped = com.starteam.diff.IntralineSequence.getDiffCompare();
			m_diffCompareSingleton = new IntralineDiffCompare(wrapped);
		}
		return m_diffCompareSingleton;
	}
	/**
	 * Null until getDiffCompare first runs.
	 */
	private static DiffCompare m_diffCompareSingleton = null;
}

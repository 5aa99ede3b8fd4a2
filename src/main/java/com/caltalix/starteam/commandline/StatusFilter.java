package com.caltalix.starteam.commandline;

/**
 * The status codes chosen with the StatusFilter option, e.g. "CM" gives [0, 3].
 */
class StatusFilter
{
	StatusFilter(int[] statusCodes)
	{
		m_statusCodes = statusCodes;
	}

	/**
	 * True when the status is one of the chosen codes.
	 */
	boolean contains(int status)
	{
		for (int i = 0; i < m_statusCodes.length; i++)
		{
			if (m_statusCodes[i] == status)
				return true;
		}
		return false;
	}

	private int[] m_statusCodes;
}

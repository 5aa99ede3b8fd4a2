/*
 * Presents the server configuration's encryption IP ranges as a three-column table of starting
 * address, ending address and algorithm name. The row count and each cell are read afresh from
 * ServerConfiguration.getEncryptionRequirements, so the table reflects the configuration at the
 * time of each call.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.IPRange;
import com.caltalix.starteam.ServerConfiguration;
import com.caltalix.starteam.vts.comm.EncryptionAlgorithm;

import javax.swing.table.AbstractTableModel;

public class IPRangeModel extends AbstractTableModel
{
	private ServerConfiguration m_config;

	public IPRangeModel(ServerConfiguration config)
	{
		m_config = config;
	}

	public int getRowCount()
	{
		return m_config.getEncryptionRequirements().length;
	}

	public int getColumnCount()
	{
		return 3;
	}

	public Object getValueAt(int row, int column)
	{
		IPRange [] ranges = m_config.getEncryptionRequirements();
		IPRange m_range = ranges[row];

		switch(column)
		{
			case 0:
				String min = m_range.getMinIP();
				if (min.equals("0.0.0.0"))
					return "Default";
				else
					return min;
			case 1:
				String max = m_range.getMaxIP();
				if (max.equals("0.0.0.0"))
					return "";
				else
					return max;
			case 2:
				return getAlgName(m_range.getAlgorithm());
			default:
				return "";
		}
	}

	public String getColumnName(int index)
	{
		switch(index)
		{
			case 0:
				return "Starting IP";
			case 1:
				return "Ending IP";
			case 2:
				return "Encryption";
			default:
				return "";
		}
	}

	/**
	 * Also supplies the radio-button labels in IPRangeEditor; an algorithm outside the five known
	 * constants falls through to the final text.
	 */
	public static String getAlgName(EncryptionAlgorithm alg)
	{
		if(alg.equals(EncryptionAlgorithm.NULL))
			return "No encryption";
		else if(alg.equals(EncryptionAlgorithm.RC4))
			return "RSA R4 stream cipher (fast)";
		else if(alg.equals(EncryptionAlgorithm.RC2_ECB))
			return "RSA R2 block cipher (Electronic Codebook)";
		else if(alg.equals(EncryptionAlgorithm.RC2_CBC))
			return "RSA R2 block cipher (Cipher Block Chaining)";
		else if(alg.equals(EncryptionAlgorithm.RC2_CFB))
			return "RSA R2 block cipher (Cipher Feedback)";
		else
			return "Unknown encrytption algorithm";
	}
}

/*
 * Loads a project's description, type and keyword-expansion settings into the Project passed in.
 * The request has no arguments. pop reads a header of property descriptors, finds the column of
 * each of the four wanted properties by case-insensitive internal name, then reads a variant
 * matrix and copies row 0 into the project's setters.
 */
package com.caltalix.starteam;

import com.caltalix.starteam.vts.comm.Command;
import com.caltalix.starteam.vts.comm.CommandMacro;
import com.caltalix.starteam.vts.comm.CommandRoute;
import com.caltalix.starteam.vts.pickle.BasicVariantMatrix;
import com.caltalix.starteam.vts.pickle.PropertyInfo;
import com.caltalix.starteam.vts.pickle.Variant;

import java.io.IOException;

class CmdGetProjectProperties extends CommandMacro
{
	 private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10085);
	 private PropertyInfo[] m_header = null;		
	 private com.caltalix.starteam.Project m_project = null;

	public PropertyInfo[] getProperties()
	{
		return m_header;
	}
	
	protected void push(Command comm) throws IOException
	{
	}
	protected void pop(Command comm) throws IOException
	{
		// -1 marks a column not yet found. If the header lacks one of the four names, its index
		// stays -1 and the row access below throws ArrayIndexOutOfBoundsException.
		int use_kw = -1;
		int kw_ext = -1;
		int desc_int = -1;
		int type_int= -1;

		PropertyInfo type = null;
		m_header = PropertyInfo.readPropertyList(comm);
		int byteCount = m_header.length;

		// find the column index of each project property
		for (int i=0; i < byteCount; i++)
		{
			PropertyInfo h1 = m_header[i];
			PropertyNames names = m_project.getServer().getPropertyNames();
			if (h1.getInternalName().equalsIgnoreCase(names.PROJECT_USE_KEYWORDS))
			{
				use_kw = i;
			}
			if (h1.getInternalName().equalsIgnoreCase(names.PROJECT_KEYWORD_EXTENSIONS))
			{
				kw_ext = i;
			}
			if (h1.getInternalName().equalsIgnoreCase(names.PROJECT_DESCRIPTION))
			{
				desc_int = i;
			}
			if (h1.getInternalName().equalsIgnoreCase(names.PROJECT_TYPE))
			{
				type_int = i;
				type = h1;
			}
		}

		BasicVariantMatrix mat = new BasicVariantMatrix();
		Variant.readVariantMatrix(comm, mat);
		// Only the first row is used. These columns must hold an Integer or a String as cast, or a
		// ClassCastException follows. A keyword value of 0 turns expansion off, and any other
		// value, such as 1, turns it on.
		int keywords = (int)((Integer)mat.m_rows[0][use_kw]).intValue();
		m_project.setExpandKeywords(keywords != 0 ?  true : false);
		m_project.setKeywordExpansionFileExtensions((String)mat.m_rows[0][kw_ext]);
		m_project.setDescription((String)mat.m_rows[0][desc_int]);
		m_project.setProjectType(((Integer)mat.m_rows[0][type_int]));
	}
	protected CommandRoute getCommandRoute()
	{
		return m_route;
	}
	public CmdGetProjectProperties(com.caltalix.starteam.Project p)
	{
		m_project = p;
	}
}

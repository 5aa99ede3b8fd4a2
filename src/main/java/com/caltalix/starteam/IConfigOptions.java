/*
 * Declares an option store keyed by section and entry that can be loaded from and saved to a file.
 */
package com.caltalix.starteam;

import java.io.File;
import java.io.IOException;

//----------------------------------------------------------------------------
// Interface: StarTeam.IConfigOptions
//

interface IConfigOptions
{
	String		getOption( String section, String entry );
	void		setOption( String section, String entry, String value );
	/**
	 * File read or write failures surface as IOException.
	 */
	void		load( File f ) throws IOException;
	void		save( File f ) throws IOException;
}

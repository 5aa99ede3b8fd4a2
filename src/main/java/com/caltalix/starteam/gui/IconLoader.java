/*
 * Loads icons from the images folder that sits beside this class. It creates a private instance
 * lazily, and uses that instance only to reach its class.
 */
package com.caltalix.starteam.gui;

import javax.swing.ImageIcon;

public class
IconLoader
{
	private
	IconLoader()
	{
	}

	private static IconLoader m_IconLoader = null;	
    private static final Object c_lock = new Object();
	private static IconLoader
	getInstance()
	{
        if (m_IconLoader == null)
        {
            synchronized (c_lock)
            {
                if (m_IconLoader == null)
                    m_IconLoader = new IconLoader();
            }
        }
		return m_IconLoader;
	}

	private final static String PATH = "images/";

	public static ImageIcon
	loadIcon(String inDesc)
	{
		// The name has no leading slash, so getResource resolves "images/" plus inDesc relative to
		// this class's package.
		return new ImageIcon(getInstance().getClass()
			.getResource(PATH+inDesc));
	}
}

/*
 * Shows monitor output in an AWT window. init builds the frame once per instance, holding a text
 * area for command lines and a text field for the memory line. display appends to the area, showVM
 * rewrites the field from getVMEM, and destroy hides and disposes the frame.
 */
package com.caltalix.starteam.vts.comm;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

class NetMonitorGUI extends NetMonitor
{
	private TextArea m_Text		 = null;
	private Frame    m_Frame	 = null;
	private TextField m_vmuse    = null;
	private boolean	 m_UIstarted = false;
	
	public void  destroy()
	{
		if( m_Frame != null )
		{
			m_Frame.setVisible(false);
			m_Frame.dispose();
			m_Frame = null;
		}
	}

	private void initUI()
	{
		// The flag stops repeated init calls from building a second frame.
		if( m_UIstarted ) return;
		m_UIstarted = true;

		m_Text = new TextArea(10,80);
		m_vmuse = new TextField( getVMEM() );

		m_Frame = new Frame();

		Panel mainPanel = new Panel( new BorderLayout() );
			mainPanel.add( m_Text, BorderLayout.CENTER );
			mainPanel.add( m_vmuse, BorderLayout.SOUTH );


		m_Frame.add( mainPanel, BorderLayout.CENTER);

		m_Frame.show();
		m_Frame.setSize(700,300);
	}
	
	protected void showVM() 
	{
		m_vmuse.setText( getVMEM() );
	}

	protected void init()
	{
		super.init();
		initUI();
	}

	public void display(String s)
	{
		m_Text.append(s);
	}
}

/*
 * Builds the four Swing controls of one protocol row: a name label, an enabled check box, an
 * endpoint text field and a button that restores a default endpoint. init fills the controls from
 * the shared ServerConfiguration, then attaches listeners that write each edit straight back to
 * that object and set a changed flag, which callers read through isConfigChanged.
 */
package com.caltalix.starteam.admintool;

import com.caltalix.starteam.ServerConfiguration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;

public class ProtocolEditor
{
	private String m_name; 
	private int m_protocol;
	private ServerConfiguration m_config;
	private String m_defaultText;
	private String m_defaultValue;

	private javax.swing.JLabel m_namecomp;
	private javax.swing.JCheckBox m_activecomp;
	private StTextField m_endpointcomp;
	private javax.swing.JButton m_defaultcomp;

	private boolean m_bConfigChanged = false;

	public ProtocolEditor(String name, int protocol, ServerConfiguration config,
		String defaultText, String defaultValue)
	{
		m_name = name;
		m_protocol = protocol;
		m_config = config;
		m_defaultText = defaultText;
		m_defaultValue = defaultValue;
		init();
	}

	public ProtocolEditor(String name, int protocol, ServerConfiguration config,
		String defaultText, String defaultValue, int mnemonic)
	{
		// init has run by the time this chained call returns, so the default button already exists
		// to take the mnemonic.
		this(name, protocol, config, defaultText, defaultValue);
		m_defaultcomp.setMnemonic(mnemonic);
		
	}

	public JComponent getNameComp() { return m_namecomp; }
	public JComponent getActiveComp() { return m_activecomp; }
	public JComponent getEndpointComp() { return m_endpointcomp; }
	public JComponent getDefaultComp() { return m_defaultcomp; }

	private void init()
	{
		m_namecomp = new javax.swing.JLabel(m_name);

		m_activecomp = new javax.swing.JCheckBox();
		// The check box and field are loaded before their listeners are attached, so the initial
		// values do not set the changed flag.
		m_activecomp.setSelected(m_config.getEnabled(m_protocol));
		m_activecomp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					// The flag is set only when setEnabled returns normally; a thrown error is
					// shown and leaves the flag as it was.
					m_config.setEnabled(m_protocol, m_activecomp.isSelected());
					m_bConfigChanged = true;
				}
				catch (Throwable e)
				{
					ErrorHandler.showError(null, e);
				}
			}
		});

		m_endpointcomp = new StTextField(20);
		m_endpointcomp.setText(m_config.getEndPoint(m_protocol));
		m_endpointcomp.getDocument().addDocumentListener(new SimpleDocumentListener()
		{
			public void textChanged(DocumentEvent event)
			{
				m_config.setEndPoint(m_protocol, m_endpointcomp.getText());
				m_bConfigChanged = true;
			}
		});

		m_defaultcomp = new javax.swing.JButton(m_defaultText);
		m_defaultcomp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Writes nothing to the configuration itself; it only replaces the field text,
				// leaving any update to the field's document listener.
				m_endpointcomp.setText(m_defaultValue);
			}
		});
		
		
		// If the selected protocol is not one of the
		// protocols available in the local platform,
		// we gray it out.
		if (!m_config.isProtocolAvailable(m_protocol))
		{
			m_namecomp.setEnabled(false);
			m_activecomp.setEnabled(false);
			m_endpointcomp.setEnabled(false);
			m_defaultcomp.setEnabled(false);
		}
		
		m_namecomp.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
		m_activecomp.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
		m_defaultcomp.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
	}

	/**
	 * Once set, the flag stays true for the life of this editor, because nothing here clears it.
	 */
	public boolean isConfigChanged() { return m_bConfigChanged; }
}

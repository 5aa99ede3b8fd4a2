package com.caltalix.visdiff;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The options dialog of {@link TextDiffFrame}. Each value put in gets an editor: a check box for
 * a Boolean, a text field for an Integer and a row of color buttons per row of a Color[][]. The
 * label of a value is the bundle text of "OPT_" plus its name. After the dialog closes,
 * {@link #getStatus} is 1 if it was approved, and {@link #getValue} gives the edited values.
 */
class OptionsSetter extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final ResourceBundle m_resources;
	private final Hashtable m_values = new Hashtable();
	private final Hashtable m_editors = new Hashtable();
	private final Vector m_names = new Vector();
	private final JPanel m_rows = new JPanel(new GridLayout(0, 2, 8, 4));
	private int m_status = 0;

	public OptionsSetter(Frame owner, boolean modal, ResourceBundle resources)
	{
		super(owner, text(resources, "OPT_Title", "Options"), modal);
		m_resources = resources;

		JButton ok = new JButton(text(resources, "BTN_IDOK", "OK"));
		JButton cancel = new JButton(text(resources, "BTN_IDCANCEL", "Cancel"));
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (readEditors())
				{
					m_status = 1;
					setVisible(false);
				}
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_status = 0;
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_rows, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	private static String text(ResourceBundle resources, String key, String dflt)
	{
		try
		{
			return resources == null ? dflt : resources.getString(key);
		}
		catch (MissingResourceException e)
		{
			return dflt;
		}
	}

	/**
	 * Sets a value and adds a row with its editor.
	 */
	public void putValue(String name, Object value)
	{
		m_names.addElement(name);
		m_values.put(name, value);
		JComponent editor;
		if (value instanceof Boolean)
		{
			editor = new JCheckBox("", ((Boolean) value).booleanValue());
		}
		else if (value instanceof Integer)
		{
			editor = new JTextField(value.toString(), 4);
		}
		else if (value instanceof Color[][])
		{
			editor = colorEditor((Color[][]) value);
		}
		else
		{
			editor = new JLabel(String.valueOf(value));
		}
		m_editors.put(name, editor);
		m_rows.add(new JLabel(text(m_resources, "OPT_" + name, name)));
		m_rows.add(editor);
	}

	private JComponent colorEditor(final Color[][] colors)
	{
		JPanel panel = new JPanel(new GridLayout(colors.length, 1));
		for (int i = 0; i < colors.length; i++)
		{
			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
			for (int j = 0; j < colors[i].length; j++)
			{
				final int r = i;
				final int c = j;
				final JButton b = new JButton("   ");
				b.setBackground(colors[i][j]);
				b.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Color chosen = JColorChooser.showDialog(OptionsSetter.this, getTitle(), colors[r][c]);
						if (chosen != null)
						{
							colors[r][c] = chosen;
							b.setBackground(chosen);
						}
					}
				});
				row.add(b);
			}
			panel.add(row);
		}
		return panel;
	}

	/**
	 * Reads the editors back into the values. Returns false, leaving the values, if a number is
	 * not one.
	 */
	private boolean readEditors()
	{
		Hashtable read = new Hashtable();
		for (Enumeration e = m_names.elements(); e.hasMoreElements();)
		{
			String name = (String) e.nextElement();
			Object editor = m_editors.get(name);
			if (editor instanceof JCheckBox)
			{
				read.put(name, new Boolean(((JCheckBox) editor).isSelected()));
			}
			else if (editor instanceof JTextField)
			{
				try
				{
					read.put(name, new Integer(((JTextField) editor).getText().trim()));
				}
				catch (NumberFormatException ex)
				{
					((JTextField) editor).requestFocus();
					return false;
				}
			}
		}
		m_values.putAll(read);
		return true;
	}

	/**
	 * Returns the value of the name, or null if none was put in.
	 */
	public Object getValue(String name)
	{
		return m_values.get(name);
	}

	/**
	 * 1 if the dialog was approved, else 0.
	 */
	public int getStatus()
	{
		return m_status;
	}
}

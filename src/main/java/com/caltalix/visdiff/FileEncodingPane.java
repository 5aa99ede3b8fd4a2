package com.caltalix.visdiff;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * A component that displays a list of encodings to choose from,
 * which can be shown in a modal dialog with OK and Cancel buttons.
 */
class FileEncodingPane extends JComponent {

	private static final long serialVersionUID = 655179013535541898L;
private String[] m_validEncodings = null;
/**
 * Preselected only if this name appears in the valid input list.
 */
private String m_initialEncoding = "8859_1";
private String m_encoding = m_initialEncoding;
private JList m_encList = null;
private JScrollPane m_scroller = null;

private String m_labelText = "Select an encoding :";
private String m_defaultDisplayFormat = "(System default:{0})";
private String m_approveButtonText = "OK";
private String m_cancelButtontext = "Cancel";

public FileEncodingPane()
{
	// Read once. Later changes to the known encodings do not update this pane's list.
	m_validEncodings = EncodingSupport.getValidInputEncodings();
	setLayout(new BorderLayout());
	setBorder(new EmptyBorder(10, 10, 10, 10));
	
	m_encList = new JList(m_validEncodings);
	m_encList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	m_scroller = new JScrollPane(m_encList);
	// Label text is read at construction, so setLabelText afterwards does not change the shown
	// label.
	add(new JLabel(getLabelText()), BorderLayout.NORTH);
	add(m_scroller, BorderLayout.CENTER);
	// MessageFormat puts this value at {0}: with Cp1252 the label reads "(System default:Cp1252)".
	Object[] objs = {System.getProperty("file.encoding")};
	MessageFormat format = new MessageFormat(getFormatDefaultString());
	add(new JLabel(format.format(objs)), BorderLayout.SOUTH);
	// If the initial encoding is not listed, nothing is selected.
	setInitialSelection();
}

/**
 * Set the initial encoding.  This is the post construction
 * interface to setting the initial encoding to one the invoker
 * would like to have be one click away.  The list will select
 * this encoding if it is in the list.
 */
public void setEncoding(String enc)
{
	// The encoding is returned as given even if the list has no such entry.
	m_encoding = m_initialEncoding = enc;
	
	setInitialSelection();
}

/**
 * Return the encoding that is currently <b>APPROVE</b>ed.
 * This may differ from what was set as an initial encoding.
 * @return 
 *		Returns the encoding previously approved by the user,
 *		the initial suggested encoding, or <code>null</code>
 *		if the dialog was cancelled.
 */
public String getEncoding()
{
	return m_encoding;
}

public String getApproveButtonText()
{
	return m_approveButtonText;
}

public void setApproveButtonText(String s)
{
	m_approveButtonText = s;
}

public String getCancelButtonText()
{
	return m_cancelButtontext;
}

public void setCancelButtonText(String s)
{
	m_cancelButtontext = s;
}

public String getLabelText()
{
	return m_labelText;
}

public void setLabelText(String s)
{
	m_labelText = s;
}

public String getFormatDefaultString()
{
	return m_defaultDisplayFormat;
}

public void setFormatDefaultString(String s)
{
	m_defaultDisplayFormat = s;
}

public JDialog createDialog(Component parent, String parentTitle) 
{
	// parent must be a Frame or null; any other component throws ClassCastException. The dialog is
	// modal.
	JDialog dialog = new JDialog((Frame)parent, parentTitle, true);
	Container contentPane = dialog.getContentPane();
	contentPane.setLayout(new BorderLayout());
	contentPane.add(this, BorderLayout.CENTER);
	JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JButton ok, cancel;

	ButtonListener listener = new ButtonListener(dialog);
	// Button texts are read here, so their setters must be called before createDialog.
	ok = new JButton(getApproveButtonText());
	ok.setActionCommand("OK");
	ok.addActionListener(listener);
	buttonRow.add(ok);
	// Must follow adding this pane to the content pane; before that getRootPane() returns null.
	getRootPane().setDefaultButton(ok);
	cancel = new JButton(getCancelButtonText());
	cancel.setActionCommand("CANCEL");
	cancel.addActionListener(listener);
	buttonRow.add(cancel);

	// Add the buttonRow to the contentPane.
	contentPane.add(buttonRow, BorderLayout.SOUTH);
	dialog.pack();
	// Runs after pack so the scroller has a size. With no selection the index is -1 and nothing
	// scrolls.
	m_encList.ensureIndexIsVisible(m_encList.getSelectedIndex());

	return dialog;
}

/**
 * Used to set the initial index in the list that has the
 * label matching whatever was set as the <code>initialEncoding</code>
 * before the dialog was made visible.
 */
private void setInitialSelection()
{
	// A null initial encoding matches no entry. When nothing matches, any earlier selection stays.
	for(int i=0; i< m_validEncodings.length; ++i) 
	{
		if(m_validEncodings[i].equals(m_initialEncoding))
		{
			m_encList.setSelectedIndex(i);
			break;
		}
	}
}

private class ButtonListener implements ActionListener {

	private Component m_parent;
	ButtonListener() {}
	ButtonListener(Component parent) {
		this();
		m_parent = parent;
	}
	
	public void actionPerformed(ActionEvent ae) {
		String command = ae.getActionCommand();
	
		if(command.equals("OK")) {
			// OK with no selection yields null, the same result as Cancel.
			m_encoding = (String) m_encList.getSelectedValue();
			// Hiding the modal dialog returns control to the caller that showed it.
			m_parent.setVisible(false);
		}
		else if(command.equals("CANCEL")) {
			m_encoding = null;
			m_parent.setVisible(false);
		}
	}
}
}

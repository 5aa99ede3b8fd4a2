package com.caltalix.starteam.admintool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Do a modal dialog with a border layout with a row of OK/Cancel buttons at
*  the bottom.
 *   
 */
public class OKCancelDialog extends JDialog
{
	/**
	 * Both buttons are built by every constructor and dispose the dialog only when their hook
	 * agrees.
	 */
	private JButton		m_ok;
	private JButton		m_cancel;
	/**
	 * Set only by the OK path. Closing the window any other way leaves it false.
	 */
	private boolean		m_wasOk = false;
    
    /**
     * Create modal dialog using a border layout with the bottom row
     * filled with an OK/Cancel button row buttons. The component is shown
     * on top of a 5 pixel boarder and centered.
     * @param owner  frame that owns the dialog
     * @param title  Title text for the dialog
     * @param component  Primary component of the dialog
     */
	public OKCancelDialog(Frame owner, String title, Component component)
	{
		// Modal, so show() in confirm() blocks until the dialog is disposed.
		super(owner, title, true);
		m_ok = new JButton("OK");
		m_cancel = new JButton("Cancel");
		m_ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A false result from the hook keeps the dialog open and m_wasOk unchanged.
				if (validateOKHook())
				{
					m_wasOk = true;
					dispose();
				}
			}
		});
		m_cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (validateCancelHook())
				{
					m_wasOk = false;
					dispose();
				}
			}
		});
		// make both buttons the same size
		Dimension okSize = m_ok.getPreferredSize();
		Dimension cancelSize = m_cancel.getPreferredSize();
		// Both buttons take the larger preferred width and height. For example, widths 60 and 75
		// give two 75 wide buttons. This must happen before pack() so the layout uses the shared
		// size.
		int width = okSize.width > cancelSize.width ? okSize.width : cancelSize.width;
		int height = okSize.height > cancelSize.height ? okSize.height : cancelSize.height;
		m_ok.setPreferredSize(new Dimension(width, height));
		m_cancel.setPreferredSize(new Dimension(width, height));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(
			UI.vert(
				"5",
				UI.horiz(
					"5",
					component,
				"5")),
		"Center");
		// Enter presses OK, which still goes through validateOKHook().
		getRootPane().setDefaultButton(m_ok);
		getContentPane().add(
			UI.vert(
				"5",
				UI.horiz(
					"spring",
					m_ok,
					"5",
					m_cancel,
					"5"),
				"5"),
		"South");
		pack();
	}
    /**
     * Create modal dialog using a border layout with the bottom row
     * filled with an OK/Cancel button row buttons. The component is shown
     * on top of a 5 pixel boarder and centered.
     * @param owner  frame that owns the dialog
     * @param title  Title text for the dialog
     * @param component  Primary component of the dialog
     * @param enableOK  Initial state of the OK button
     */
    public OKCancelDialog(
            Frame owner,
            String title,
            Component component,
            boolean enableOK)
    {
        // The button is disabled only after the full dialog is built, so the layout is the same
        // either way.
        this(owner, title, component);
        if( !enableOK )
            m_ok.setEnabled(false);
    }
    /**
     * Create modal dialog using a border layout with the bottom row
     * filled with an OK/Cancel button row buttons. The component is shown
     * on top of a 5 pixel boarder and centered.
     * @param owner  frame that owns the dialog
     * @param title  Title text for the dialog
     * @param component  Primary component of the dialog
     */
	public OKCancelDialog(Dialog owner, String title, Component component)
	{
		super(owner, title, true);
		m_ok = new JButton("OK");
		m_cancel = new JButton("Cancel");
		m_ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (validateOKHook())
				{
					m_wasOk = true;
					dispose();
				}
			}
		});
		m_cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (validateCancelHook())
				{
					m_wasOk = false;
					dispose();
				}
			}
		});
		// make both buttons the same size
		Dimension okSize = m_ok.getPreferredSize();
		Dimension cancelSize = m_cancel.getPreferredSize();
		int width = okSize.width > cancelSize.width ? okSize.width : cancelSize.width;
		int height = okSize.height > cancelSize.height ? okSize.height : cancelSize.height;
		m_ok.setPreferredSize(new Dimension(width, height));
		m_cancel.setPreferredSize(new Dimension(width, height));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(
			UI.vert(
				"5",
				UI.horiz(
					"5",
					component,
				"5")),
		"Center");
		getRootPane().setDefaultButton(m_ok);
		getContentPane().add(
			UI.vert(
				"5",
				UI.horiz(
					"spring",
					m_ok,
					"5",
					m_cancel,
					"5"),
				"5"),
		"South");
		pack();
	}
    /**
     * Create modal dialog using a border layout with the bottom row
     * filled with an OK/Cancel button row buttons. The component is shown
     * on top of a 5 pixel boarder and centered.
     * @param owner  frame that owns the dialog
     * @param title  Title text for the dialog
     * @param component  Primary component of the dialog
     * @param enableOK  Initial state of the OK button
     */
    public OKCancelDialog(
            Dialog owner,
            String title,
            Component component,
            boolean enableOK)
    {
        this(owner, title, component);
        if( !enableOK )
            m_ok.setEnabled(false);
    }
    /**
     * When called the dialog box will become visible, "this" method will block
     * until the user presses either the OK or cancel button. This method
     * will return <code>True</code> if the ok button was pressed, false otherwise
     * @return OK button press status
     */
	public boolean confirm()
	{
		// Reset before showing so an OK from an earlier confirm() is not reported again.
		m_wasOk = false;
		// Returns only after OK or Cancel disposes the modal dialog.
		show();
		return m_wasOk;
	}
    /**
     * Do validation when the OK button is pressed, override this method to provide
     * need validation. When this method returns <code>False</code> further processing
     * of the OK button press will be canceled
     * @return <code>True</code> continue processing the OK button pressed event
     */
	public boolean  validateOKHook()
	{
	    // Subclasses override this to veto closing with OK.
	    return true;
	}
    /**
     * Do validation when the Cancel button is pressed, override this method to provide
     * need validation. When this method returns <code>False</code> further processing
     * of the Cancel button press will be canceled
     * @return <code>True</code> continue processing the Cancel button pressed event
     */
	public boolean  validateCancelHook()
	{
	    return true;
	}
}

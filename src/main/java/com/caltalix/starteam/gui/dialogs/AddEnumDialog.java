/*
 * Collects one integer code and one name for an enum value and checks them against the values
 * already in use. With no starting pair it proposes the next free code; with one it fills both
 * fields from it and can lock the code. OK runs validateAndSave, which only on success replaces
 * enumValue with a new pair and sets confirmed. Cancel and closing the window set confirmed to
 * false. Callers read isConfirmed and getEnumValue once the dialog is hidden.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.IntegerFieldPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *	This class provides the UI Dialog for entering Enum values.
 *	It handles things like allowing the user to not change the
 * Enum Code, if the value allows, and supports generating new
 * ones for new Enum values.
 */
public class AddEnumDialog extends DisposingDialog
{
	private static final String EMPTY_TEXT = "";
	private JButton okButton;
	private JButton cancelButton;
	private IntegerFieldPanel codeField;
	private JTextField nameField;
	private Window owner;
	/**
	 * Package-private. Every way of closing sets it to false except a successful OK, so it
	 * reflects only the last closing.
	 */
	boolean confirmed = false;
	/**
	 * Null for a new value. After a successful OK it holds the pair built from the fields, which
	 * getEnumValue returns.
	 */
	private IdNamePair enumValue;
	/**
	 * Codes and names here count as taken, except for the entry equal to enumValue, which is the
	 * one being edited.
	 */
	private IdNamePair existingValues[];
	private boolean codeEditable;

	public AddEnumDialog(DisposingDialog owner, IdNamePair existingValues[])
	{
		// Starts a new value: there is no initial pair and the code is editable.
		this(owner, existingValues, null, true);
	}

	public AddEnumDialog(DisposingDialog owner, IdNamePair existingValues[], IdNamePair enumValue, boolean codeEditable)
	{
		super(owner, EMPTY_TEXT, true);
		setTitle(Res.getString(ResIDs.ADD_ENUM_DIALOG_TITLE));
		this.owner = owner;

		this.existingValues = existingValues;
		this.enumValue = enumValue;
		this.codeEditable = codeEditable;

		addWindowListener( new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				confirmed = false;
				setVisible(false);
			}
		});

		if (this.enumValue == null)
		{
			// A new value gets its proposed code from nextFreeCode, which reads existingValues, so
			// that field must be assigned above first.
			codeField = new IntegerFieldPanel( nextFreeCode() );
			nameField = new JTextField();
		}
		else
		{
			codeField = new IntegerFieldPanel( this.enumValue.getId() );
			nameField = new JTextField( this.enumValue.getName() );
			nameField.selectAll();
		}

		if (!this.codeEditable)
		{
			// A locked code is shown disabled with the dialog's background. validateAndSave then
			// sees the unchanged code and skips the range check.
			codeField.setFieldBackground(getBackground());
			codeField.setFieldEnabled(false);
		}

		okButton = ComponentFactory.createButton( Res.getActionInfo(ResIDs.OK_BUTTON_ACTION), (Action) null );
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (validateAndSave())
				{
					confirmed = true;
					setVisible(false);
				}
			}
		});
		cancelButton = ComponentFactory.createButton( Res.getActionInfo(ResIDs.CANCEL_BUTTON_ACTION), (Action) null );
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				confirmed = false;
				setVisible(false);
			}
		});

		// Makes Enter in either field act as OK, so it runs the same validation.
		getRootPane().setDefaultButton( okButton );


		GuiUtils.matchSizes(
			new JComponent[] {
				okButton, cancelButton
			});

		JComponent codeLabel = ComponentFactory.createLabel( Res.getActionInfo(ResIDs.ENUM_CODE_LABEL_ACTION) );
		JLabel nameLabel = ComponentFactory.createLabel( Res.getActionInfo(ResIDs.ENUM_NAME_LABEL_ACTION) );

		GuiUtils.matchSizes( new JComponent[] { codeLabel, nameLabel } );

		getContentPane().setLayout( new BorderLayout() );

		// Minimum, preferred and maximum are all set to twice the code label's width, so the
		// horizontal Box keeps the code field at that width instead of stretching it. These lines
		// read codeLabel's size, so the labels must be sized before them.
		codeField.setMinimumSize(
			new Dimension(
				codeLabel.getPreferredSize().width * 2, codeField.getPreferredSize().height ) );
		codeField.setPreferredSize(
			new Dimension(
				codeLabel.getPreferredSize().width * 2, codeField.getPreferredSize().height ) );
		codeField.setMaximumSize(
			new Dimension(
				codeLabel.getPreferredSize().width * 2, codeField.getPreferredSize().height ) );
		Box fieldBox = Box.createVerticalBox();
		Box hBox = Box.createHorizontalBox();
		hBox.add( codeLabel );
		hBox.add( Box.createHorizontalStrut( 6 ) );
		hBox.add( codeField );
		hBox.add( Box.createHorizontalGlue() );
		fieldBox.add( hBox );
		fieldBox.add( Box.createVerticalStrut( 6 ) );
		hBox = Box.createHorizontalBox();
		hBox.add( nameLabel );
		hBox.add( Box.createHorizontalStrut( 6 ) );
		hBox.add( nameField );
		fieldBox.add( hBox );

		fieldBox.add( Box.createVerticalStrut( 12 ) );

		hBox = Box.createHorizontalBox();
		hBox.add( Box.createHorizontalStrut( 48 ) );
		hBox.add( okButton );
		hBox.add( Box.createHorizontalStrut( 6 ) );
		hBox.add( cancelButton );
		hBox.add( Box.createHorizontalStrut( 48 ) );

		JPanel buttonBox = new JPanel();
		buttonBox.setLayout( new BorderLayout() );
		buttonBox.add( fieldBox, BorderLayout.CENTER );
		buttonBox.add( hBox, BorderLayout.SOUTH );
		buttonBox.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );

		getContentPane().add( buttonBox, BorderLayout.CENTER );

		pack();

		setLocationRelativeTo( this.owner );
	}

	public boolean isConfirmed()
	{
		return confirmed;
	}

	public IdNamePair getEnumValue()
	{
		return enumValue;
	}

	/**
	 * Returns 100 when nothing exists. Otherwise it returns one more than the largest id, but
	 * never less than 101, because the scan starts at 100. For example, ids 100, 250 and 180 give
	 * 251, while ids 5 and 20 give 101.
	 */
	private int nextFreeCode()
	{
		if (existingValues == null || existingValues.length == 0)
		{
			return 100;
		}
		else
		{
			int highestInUse = 100;
			for (int i = 0; i < existingValues.length; i++)
			{
				if (existingValues[i].getId() > highestInUse)
					highestInUse = existingValues[i].getId();
			}
			return (highestInUse +1);
		}

	}

	/**
	 * Skips the entry equal to enumValue, so that editing a value does not clash with its own
	 * code.
	 */
	private boolean isCodeTaken(int code)
	{
		for (int i = 0; i < existingValues.length; i++)
		{
			if (!existingValues[i].equals(enumValue) )
				if( existingValues[i].getId() == code )
					return true;
		}
		return false;
	}

	private boolean isNameTaken(String name)
	{
		for (int i = 0; i < existingValues.length; i++)
		{
			if (!existingValues[i].equals(enumValue))
				if( existingValues[i].getName().equals(name) )
					return true;
		}
		return false;
	}

	/**
	 * Checks in this order: the code parses, the code is in range, the name is non-empty, the code
	 * is free, the name is free. The first failure shows one error and returns false, leaving
	 * enumValue unchanged.
	 */
	private boolean validateAndSave()
	{
		int code = -1;
		try
		{
			code = codeField.getValue();
		}
		catch (Exception e)
		{
			showError(Res.getString(ResIDs.POSITIVE_INT_ERROR_MSG));
			return false;
		}

		// The range 100 to 1000000 applies only to new values and to changed codes. An edited
		// value whose code stays 50 keeps 50, but changing it to 60 is refused.
		if ((enumValue == null) || ((enumValue != null) && (code != enumValue.getId())))
		{
			final int MIN_TYPE_CODE = 100;
			final int MAX_TYPE_CODE = 1000000;

			if ((code < MIN_TYPE_CODE) || (code > MAX_TYPE_CODE))
			{
				showError(
					Res.formatKey(ResIDs.INT_ENUM_CODE_RANGE_ERROR_MSG,
						new Object[] { new Integer(MIN_TYPE_CODE), new Integer(MAX_TYPE_CODE)}));
				return false;
			}
		}

		// Only a name with no characters is rejected here; the text is not trimmed first.
		if( nameField.getText().equals(EMPTY_TEXT) )
		{
			showError( Res.getString(ResIDs.VALUE_EMPTY_ERROR_MSG) );
			return false;
		}

		if( isCodeTaken(code) )
		{
			showError(Res.formatKey(ResIDs.DUPLICATE_CODE_ERROR_MSG,
				new Object[] { new Integer(code)}));
			return false;
		}
		if( isNameTaken( nameField.getText() ) )
		{
			showError(Res.formatKey(ResIDs.DUPLICATE_NAME_ERROR_MSG,
				new Object[] { nameField.getText() }));
			return false;
		}


		// A new pair replaces enumValue rather than changing the one passed in.
		this.enumValue = new IdNamePair( code, nameField.getText() );

		return true;
	}

	/**
	 * Shows the message in a modal box over this dialog's window, with the product name as the
	 * title.
	 */
	private void showError(String msg)
	{
			JOptionPane.showMessageDialog( GuiUtils.getWindowOrSelf(AddEnumDialog.this),
					msg, ProductName.getProductName(), JOptionPane.ERROR_MESSAGE );
	}

}

/*
 * Builds a panel with a length-limited description area above a "test command" row, where a path
 * can be typed or browsed for and then started as an operating-system process. Each part is
 * editable only when the value passed in for it is a String. Any other value, including null,
 * gives a disabled, empty component, and the getters return that value unchanged. The constructor
 * and refresh build the same layout; refresh first removes every child so the panel can be reused
 * for new values. The Browse action reads and writes the static GuiUtils.USER_DIR, so the start
 * folder it remembers is shared outside this panel.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.ChangeRequest;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.EditableTextField;
import com.caltalix.starteam.gui.utility.FileOnlyChooser;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.LimitedTextArea;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ChangeRequestDetailPanel extends JPanel
{

	/**
	 * Trimmed path text is compared against this to decide whether the Run button may be enabled.
	 */
	private static final String EMPTY = "";

	private JTextArea descriptionArea;
	private JTextField pathField;
	/**
	 * The description object exactly as passed in; whether it is a String chooses editable mode
	 * here and decides what getDescription returns.
	 */
	private Object descriptionValue;
	/**
	 * Plays the same role as descriptionValue, but for the command path and getPath.
	 */
	private Object pathValue;
	/**
	 * Read only to look up the description property's maximum length, so it must be non-null or
	 * construction throws when its type is read.
	 */
	private ChangeRequest changeRequest;
	private PropertyNames propertyNames;

	public ChangeRequestDetailPanel(ChangeRequest request, PropertyNames names, Object description, Object path)
	{
		super();

		descriptionValue = description;
		pathValue = path;
		changeRequest = request;
		propertyNames = names;

		setLayout(new BorderLayout());

		// The limit passed to LimitedTextArea comes from the description property of the change
		// request's type, and a non-String value gets an empty area with the same limit.
		if (descriptionValue instanceof String)
		{
			descriptionArea =
				new LimitedTextArea(
					(String) descriptionValue,
					changeRequest.getType().propertyForName(propertyNames.CR_DESCRIPTION).getMaxLength());
		}
		else
		{
			descriptionArea =
				new LimitedTextArea(
					changeRequest.getType().propertyForName(propertyNames.CR_DESCRIPTION).getMaxLength());
		}

		// A non-String value, including null, leaves the area disabled and read-only, so the user
		// cannot edit text that getDescription would ignore.
		if (!(descriptionValue instanceof String))
		{
			descriptionArea.setEnabled(false);
			descriptionArea.setEditable(false);
		}
		else
		{
			descriptionArea.setEnabled(true);
			descriptionArea.setEditable(true);
		}

		descriptionArea.setFont(getFont());
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);

		JComponent descriptionScroller = new JScrollPane(descriptionArea);
		descriptionScroller.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		// Keeps the scroll pane's natural width but sets its preferred height to 300 pixels, so
		// the area stays tall even when it is empty.
		descriptionScroller.setPreferredSize(
			new Dimension(descriptionScroller.getPreferredSize().width, 300));
		JLabel descriptionLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CR_DESCRIPTION_LABEL_ACTION));
		Container descriptionHeaderRow = Box.createHorizontalBox();
		descriptionHeaderRow.add(descriptionLabel);
		descriptionHeaderRow.add(Box.createHorizontalGlue());

		// Uses the same String test as the description; the cast reads the parameter path, which
		// is the same object as pathValue.
		if (pathValue instanceof String)
		{
			pathField = new EditableTextField((String) path);
		}
		else
		{
			pathField = new EditableTextField();
		}
		if (!(pathValue instanceof String))
		{
			pathField.setEnabled(false);
			pathField.setEditable(false);
		}
		else
		{
			pathField.setEnabled(true);
			pathField.setEditable(true);
		}

		pathField.setFont(getFont());

		AbstractButton browseButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.BROWSE_BUTTON_ACTION),(Action) null);
		// Browse lets the user pick a file and writes its path into the field.
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				File file = new File(pathField.getText());
				JFileChooser fileChooser;
				// Starts in the typed path when it exists, otherwise in the shared
				// GuiUtils.USER_DIR, so a mistyped path falls back to the last file chosen.
				if (file.exists())
				{
					fileChooser = new FileOnlyChooser(pathField.getText());
				}
				else
				{
					fileChooser = new FileOnlyChooser(GuiUtils.USER_DIR);
				}
				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fileChooser.setApproveButtonText(Res.getString(ResIDs.FILE_CHOOSER_OK));
				fileChooser.setDialogTitle(Res.getString(ResIDs.FILE_CHOOSER_SELECT_FILE));

				if (fileChooser.showDialog(ChangeRequestDetailPanel.this, Res.getString(ResIDs.FILE_CHOOSER_OK)) == JFileChooser.APPROVE_OPTION)
				{
					pathField.setText(fileChooser.getSelectedFile().getPath());
					// Stores the selected file's path in the static field, so the next Browse in
					// any code that reads USER_DIR starts from it.
					GuiUtils.USER_DIR = fileChooser.getSelectedFile().getPath();
				}
			}
		});

		final JButton runButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.RUN_COMMAND_BUTTON_ACTION),(Action) null);
		// Run starts disabled when the path is blank: for example, "   " trims to "" and equals
		// EMPTY.
		if (pathField.getText().trim().equals(EMPTY))
		{
			runButton.setEnabled(false);
		}
		// Caret events fire as text is typed, deleted or replaced by Browse, so this keeps Run
		// enabled only while the trimmed text is non-blank.
		pathField.addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent e)
			{
				if (pathField.getText().trim().equals(EMPTY))
				{
					runButton.setEnabled(false);
				}
				else
				{
					runButton.setEnabled(true);
				}
			}
		});
		runButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Runtime.exec(String) splits the trimmed text on whitespace into a program
					// and its arguments, so "a b" starts program a with argument b; the process is
					// started and not waited on.
					Runtime.getRuntime().exec(pathField.getText().trim());
				}
				catch (Exception ex)
				{
					
					// Any exception from starting the process is shown as a warning over the
					// panel's window and is not passed on.
					JOptionPane.showMessageDialog(
						GuiUtils.getWindowOrSelf(ChangeRequestDetailPanel.this),
						Res.getString(ResIDs.TEST_COMMAND_COULD_NOT_RUN_WARNING_MSG),
						ProductName.getProductName(),
						JOptionPane.WARNING_MESSAGE);
				}
			}
		});

		GuiUtils.matchSizes(new JComponent[] { browseButton, runButton });

		Container pathRow = Box.createHorizontalBox();
		pathRow.add(pathField);
		pathRow.add(Box.createHorizontalStrut(6));
		pathRow.add(browseButton);
		pathRow.add(Box.createHorizontalStrut(6));
		pathRow.add(runButton);
		JPanel testCommandPanel = new JPanel();
		testCommandPanel.setLayout(new BorderLayout());
		testCommandPanel.add(pathRow, BorderLayout.NORTH);
		// Wraps the command row in a titled etched border, with 12 pixels of padding above and
		// below and 6 at the sides.
		testCommandPanel.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(),
					Res.getString(ResIDs.TEST_COMMAND_TITLE_BORDER)),
				BorderFactory.createEmptyBorder(12, 6, 12, 6)));
		Container details = Box.createVerticalBox();
		details.add(descriptionHeaderRow);
		details.add(descriptionScroller);
		details.add(Box.createVerticalStrut(12));

		// Under BorderLayout the description block takes the center and stretches, while the
		// command panel stays at its preferred height along the bottom.
		add(details, BorderLayout.CENTER);

		add(testCommandPanel, BorderLayout.SOUTH);
	}

	/**
	 * Rebuilds the panel for another request and other values by the same steps and rules as the
	 * constructor; afterwards the getters read only the new components.
	 */
	public void refresh(ChangeRequest request, PropertyNames names, Object description, Object path)
	{
		// Children are removed first so the old description and command rows do not stay next to
		// the new ones.
		removeAll();

		descriptionValue = description;
		pathValue = path;
		changeRequest = request;
		propertyNames = names;

		setLayout(new BorderLayout());

		if (descriptionValue instanceof String)
		{
			descriptionArea =
				new LimitedTextArea(
					(String) descriptionValue,
					changeRequest.getType().propertyForName(propertyNames.CR_DESCRIPTION).getMaxLength());
		}
		else
		{
			descriptionArea =
				new LimitedTextArea(
					changeRequest.getType().propertyForName(propertyNames.CR_DESCRIPTION).getMaxLength());
		}

		if (!(descriptionValue instanceof String))
		{
			descriptionArea.setEnabled(false);
			descriptionArea.setEditable(false);
		}
		else
		{
			descriptionArea.setEnabled(true);
			descriptionArea.setEditable(true);
		}

		descriptionArea.setFont(getFont());
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);

		JComponent descriptionScroller = new JScrollPane(descriptionArea);
		descriptionScroller.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		descriptionScroller.setPreferredSize(
			new Dimension(descriptionScroller.getPreferredSize().width, 300));
		JLabel descriptionLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.CR_DESCRIPTION_LABEL_ACTION));
		Container descriptionHeaderRow = Box.createHorizontalBox();
		descriptionHeaderRow.add(descriptionLabel);
		descriptionHeaderRow.add(Box.createHorizontalGlue());

		if (pathValue instanceof String)
		{
			// As in the constructor, a non-String path gives a disabled, empty field.
			pathField = new EditableTextField((String) path);
		}
		else
		{
			pathField = new EditableTextField();
		}
		if (!(pathValue instanceof String))
		{
			pathField.setEnabled(false);
			pathField.setEditable(false);
		}
		else
		{
			pathField.setEnabled(true);
			pathField.setEditable(true);
		}

		pathField.setFont(getFont());

		AbstractButton browseButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.BROWSE_BUTTON_ACTION),(Action) null);
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				File file = new File(pathField.getText());
				JFileChooser fileChooser;
				if (file.exists())
				{
					fileChooser = new FileOnlyChooser(pathField.getText());
				}
				else
				{
					fileChooser = new FileOnlyChooser(GuiUtils.USER_DIR);
				}
				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fileChooser.setApproveButtonText(Res.getString(ResIDs.FILE_CHOOSER_OK));
				fileChooser.setDialogTitle(Res.getString(ResIDs.FILE_CHOOSER_SELECT_FILE));

				if (fileChooser.showDialog(ChangeRequestDetailPanel.this, Res.getString(ResIDs.FILE_CHOOSER_OK)) == JFileChooser.APPROVE_OPTION)
				{
					pathField.setText(fileChooser.getSelectedFile().getPath());
					// Updates the shared start folder just as the constructor's Browse action
					// does.
					GuiUtils.USER_DIR = fileChooser.getSelectedFile().getPath();
				}
			}
		});

		final JButton runButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.RUN_COMMAND_BUTTON_ACTION),(Action) null);
		if (pathField.getText().trim().equals(EMPTY))
		{
			runButton.setEnabled(false);
		}
		pathField.addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent e)
			{
				if (pathField.getText().trim().equals(EMPTY))
				{
					runButton.setEnabled(false);
				}
				else
				{
					runButton.setEnabled(true);
				}
			}
		});
		runButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Uses the same whitespace-splitting exec as the constructor's Run action.
					Runtime.getRuntime().exec(pathField.getText().trim());
				}
				catch (Exception ex)
				{	
					JOptionPane.showMessageDialog(
						GuiUtils.getWindowOrSelf(ChangeRequestDetailPanel.this),
						Res.getString(ResIDs.TEST_COMMAND_COULD_NOT_RUN_WARNING_MSG),
						ProductName.getProductName(),
						JOptionPane.WARNING_MESSAGE);
				}
			}
		});

		GuiUtils.matchSizes(new JComponent[] { browseButton, runButton });

		Container pathRow = Box.createHorizontalBox();
		pathRow.add(pathField);
		pathRow.add(Box.createHorizontalStrut(6));
		pathRow.add(browseButton);
		pathRow.add(Box.createHorizontalStrut(6));
		pathRow.add(runButton);
		JPanel testCommandPanel = new JPanel();
		testCommandPanel.setLayout(new BorderLayout());
		testCommandPanel.add(pathRow, BorderLayout.NORTH);
		testCommandPanel.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(),
					Res.getString(ResIDs.TEST_COMMAND_TITLE_BORDER)),
				BorderFactory.createEmptyBorder(12, 6, 12, 6)));
		Container details = Box.createVerticalBox();
		details.add(descriptionHeaderRow);
		details.add(descriptionScroller);
		details.add(Box.createVerticalStrut(12));

		add(details, BorderLayout.CENTER);

		add(testCommandPanel, BorderLayout.SOUTH);
	}

	/**
	 * Returns the edited text only when a String was supplied; otherwise it returns the original
	 * object, so a null passed in comes back as null.
	 */
	public Object getDescription()
	{
		if (descriptionValue instanceof String)
		{
			return descriptionArea.getText();
		}
		else
		{
			return descriptionValue;
		}
	}

	/**
	 * Mirrors getDescription for the command path: the typed text for a String input, the original
	 * object for anything else.
	 */
	public Object getPath()
	{
		if (pathValue instanceof String)
		{
			return pathField.getText();
		}
		else
		{
			return pathValue;
		}
	}

}

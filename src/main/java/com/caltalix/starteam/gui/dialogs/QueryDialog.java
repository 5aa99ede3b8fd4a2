package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.QueryInfo;
import com.caltalix.starteam.QueryNode;
import com.caltalix.starteam.QueryPart;
import com.caltalix.starteam.View;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.OperatorItem;
import com.caltalix.starteam.gui.ChoiceItem;
import com.caltalix.starteam.gui.ProductName;
import com.caltalix.starteam.gui.PropertyDisplayUtils;
import com.caltalix.starteam.gui.Log;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.DateField;
import com.caltalix.starteam.gui.utility.DoubleField;
import com.caltalix.starteam.gui.utility.DropHandler;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.utility.IntegerFieldPanel;
import com.caltalix.starteam.gui.utility.SingleLineTextField;
import com.caltalix.starteam.gui.utility.TextWidths;
import com.caltalix.starteam.gui.utility.TreeDragHandler;
import com.caltalix.util.OLEDate;
import com.caltalix.util.QuickSort;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Provides an interface for query editing.
 */
public class QueryDialog extends DisposingDialog
{
// Fields

// Empty text string
private static final String EMPTY_TEXT = "";

// Query editing buttons
private JButton andButton;
private JButton orButton;
/**
 * This button is always created, but it is only added to the panel when the server supports NOT.
 */
private JButton notButton;
/**
 * The operator cycles AND, OR, NOT when the server supports NOT, and toggles AND and OR otherwise.
 */
private JButton andOrNotButton;
private JButton removeButton;
/**
 * This is enabled whenever a field is selected in the field combo.
 */
private JButton addConditionButton;
/**
 * This is enabled only while a query part is selected in the tree.
 */
private JButton modifyConditionButton;
/**
 * This is enabled only while a query part is selected in the tree.
 */
private JButton deleteConditionButton;
// Common query dialog buttons
private JButton viewAsTextButton;
private JButton saveButton;
private JButton cancelButton;

// Name field
private JTextField nameField;
// Public check box
private JCheckBox publicCheckBox;

// Property combo box
private JComboBox fieldCombo;
// Operator combo box
private JComboBox operatorCombo;
// Value text field
private SingleLineTextField valueField;
// Choice combo box
private JComboBox choiceCombo;
// Integer field
private IntegerFieldPanel integerField;
// Double field
private DoubleField doubleField;
// Date field
private DateField dateField;
// Advanced fields check box
private JCheckBox advancedFieldsCheckBox;
// The value label
private JLabel valueLabel;
// Value panel for changing value editors
private Box valuePanel;

// Query tree
private QueryTree queryTree;

// Query info
private QueryInfo queryInfo;
// Query node
private QueryNode queryNode;
// Confirmed flag
boolean confirmed = false;
// Parent window
private Window parentWindow;

// Type
private com.caltalix.starteam.Type type;
// View
private View view;

// Vector to store basic properties
private Vector basicProperties = new Vector();
// Vector to store all the properties
private Vector allProperties = new Vector();

// Drop handler
private DropHandler treeDropHandler;
// Drag handler
private TreeDragHandler treeDragHandler;

/**
 * Create a new QueryDialog.
 * @param parent the parent dialog of this dialog.
 * @param title the title for this dialog.
 * @param queryInfo the QueryInfo that will be edited.
 * @param view the view associated with the QueryInfo.
 * @param itemType the item type associated with the QueryInfo.
 * @param properties an array of properties for the item type.
 */
public QueryDialog(
		DisposingDialog parent, String title, QueryInfo queryInfo,
		View view, com.caltalix.starteam.Type itemType, Property[] properties)
{
// Call the parent constructor
	super(parent, title, true);

// Keep track of the parent window
	parentWindow = parent;

// Set the type field
	type = itemType;

// Use the given query info or create a new one
	if(queryInfo == null)
		// Create a new empty QueryInfo with an AND (0) root node
		this.queryInfo = new QueryInfo(itemType, false, "", new QueryNode(QueryNode.OP_AND));
	else
		this.queryInfo = queryInfo;
// Copy the query node to ensure changes aren't saved unless the dialog is confirmed
	queryNode = this.queryInfo.getQueryNode().copyQueryNode();

// Set the view field
	this.view = view;

// Set the properties
	setProperties(properties);

// Build the layout
	buildLayout();
}

/**
 * Add content and buttons to the dialog.
 */
public void buildLayout()
{
// Add a window adapter
	addWindowListener(new WindowAdapter()
		{
			/**
			 * Handle the window closing event.
			 */
			public void windowClosing(WindowEvent ev)
			{
			// Set the confirmed flag to false
				confirmed = false;
			// Hide the dialog
				setVisible(false);
			}
		});

// Set a new border layout onto the content pane
	getContentPane().setLayout(new BorderLayout());

////////////////////
// Buttons
	JPanel buttonPanel = createButtonPanel();
	// The buttons sit at the bottom, and the query tree panel takes the remaining space.
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);

	// createTreePanel builds nameField, publicCheckBox, fieldCombo and the value editors, through
	// createOperatorsPanel. It must run before updateValueEditors and the public check below,
	// which use them.
	getContentPane().add(createTreePanel(), BorderLayout.CENTER);

// Update the value editors
	updateValueEditors();

// If not a new query, disable public checkbox.
	if (queryInfo.getID() != -1)
		{
		// ID -1 marks a query not yet saved. Only a new query can choose whether it is public.
		publicCheckBox.setEnabled(false);
		}

// Pack the dialog
	pack();

// Move the dialog to the center of the parent
	setLocationRelativeTo(parentWindow);
}

/**
 * Build the bottom button panel that contains view query, save, and cancel buttons.
 * @return a new JPanel with buttons.
 */
public JPanel createButtonPanel()
{
// Create a new button panel
	JPanel buttonPanel = new JPanel();
// Add a border layout to the button panel
	buttonPanel.setLayout(new BorderLayout());
// Add an empty border around the button panel
	buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

// Create the view as text button
	viewAsTextButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.QUERY_DIALOG_VIEW_AS_TEXT_BUTTON_ACTION), (Action)null);
// Add an action listener to the view as text button
	viewAsTextButton.addActionListener(new ActionListener()
		{
			/**
			 * Handle action events received by the view as text button by showing the query text
			 * in a message dialog.
			 */
			public void actionPerformed(ActionEvent ev)
			{
			// Any exception from the check or from building the text is reported without closing
			// the dialog.
			try
				{
			// Look for an invalid node.  If something is not complete then report to the user.
				QueryNode invalidNode = findInvalidNode(queryNode, true);
				// null means every node met its child-count rule. The root needs at least one
				// child, other AND/OR nodes need at least two, and a NOT node needs exactly one.
				if(invalidNode != null)
					{
				// Select the invalid node in the tree
					queryTree.selectQueryNode(invalidNode);

				// Set the error message (operator 2 is NOT)
					String errorMsg = "";
					// Operator 2 is NOT. Its only failure is a child count other than one.
					if(invalidNode.getOperator() == QueryNode.OP_NOT)
						errorMsg = Res.getString(ResIDs.QUERY_INVALID_NOT_ERROR_MESSAGE);
					else
						errorMsg = Res.getString(ResIDs.QUERY_INCOMPLETE_NODE_ERROR_MSG);

				// Show a message telling the user to fix the node
					JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(QueryDialog.this),
							errorMsg, ProductName.getProductName(), JOptionPane.ERROR_MESSAGE);
					// The query text is not shown while any node is incomplete.
					return;
					}

			// Show the query text in a text dialog
				showQueryText();
				}
			catch(Exception e)
				{
			// Show the error
				ErrorHandler.showError(QueryDialog.this, e);
				}
			}
		});
// Enable the view button
	viewAsTextButton.setEnabled(true);

// Create the save button
	saveButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.QUERY_DIALOG_SAVE_BUTTON_ACTION), (Action)null);
// Add an action listener to the save button
	saveButton.addActionListener(new ActionListener()
		{
			/**
			 * Handle action events received by the save button.
			 */
			public void actionPerformed(ActionEvent ev)
			{
			// The checks run in order: a blank name, then an existing public query being made
			// private, then an invalid tree. Any failure returns before queryInfo is touched, and
			// the dialog stays open. An exception from any step, including update(), is shown and
			// leaves confirmed false.
			try
				{
			// Make sure the name field isn't empty
				if(nameField.getText().trim().equals(""))
					{
					// A name made only of spaces counts as blank, because the text is trimmed
					// first. The trimmed text is also what gets saved.
					JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(QueryDialog.this),
							Res.getString(ResIDs.QUERY_NAME_BLANK_WARNING_MSG), 
							ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
					// Focus returns to the name field so the user can type a name at once.
					nameField.requestFocus();
					// The dialog stays open, and queryInfo is unchanged.
					return;
					}

			// If the query already exists and it used to be public then make sure the user knows
			// the query won't be saved as a public query.
				if (queryInfo.getID() != -1
						&& !publicCheckBox.isSelected()
							&& queryInfo.isPublic())
					{
					// This applies only to an existing query (ID other than -1) whose stored state
					// is public but whose box is now clear. Saving stops, and nothing is written.
					JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(QueryDialog.this),
						Res.getString(ResIDs.QUERY_PRIVATIZE_WARNING_MSG), 
							ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
					// Focus moves to the box that caused the warning.
					publicCheckBox.requestFocus();
					// The dialog stays open, and queryInfo is unchanged.
					return;
					}

			// Look for an invalid node.  If something is not complete then report to the user.
				QueryNode invalidNode = findInvalidNode(queryNode, true);
				// The same tree check runs before View As Text. A tree that would not display is
				// never sent to the server.
				if(invalidNode != null)
					{
				// Select the invalid node in the tree
					queryTree.selectQueryNode(invalidNode);

				// Set the error message (operator 2 is NOT)
					String errorMsg = "";
					// A NOT node (operator 2) is invalid only when it does not have exactly one
					// child, so it gets its own message. Every other invalid node has too few
					// children.
					if(invalidNode.getOperator() == QueryNode.OP_NOT)
						errorMsg = Res.getString(ResIDs.QUERY_INVALID_NOT_ERROR_MESSAGE);
					else
						errorMsg = Res.getString(ResIDs.QUERY_INCOMPLETE_NODE_ERROR_MSG);

				// Show a message telling the user to fix the node
					JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(QueryDialog.this),
							errorMsg, ProductName.getProductName(), JOptionPane.ERROR_MESSAGE);
					// The invalid node is now selected in the tree, so the user lands on the node
					// to fix.
					return;
					}

			// Set the query name from the name field
				queryInfo.setName(nameField.getText().trim());

			// If public check box is selected then create a public query
				if(publicCheckBox.isSelected())
					{
					// Public is only ever switched on here, never off. Turning off the public
					// state of an existing query is blocked earlier in this handler.
					queryInfo.makePublic();
					}

			// Update the query node
				queryInfo.setQueryNode(queryNode);

			// Save changes
				queryInfo.update();
			// Set the confirmed flag to true
				confirmed = true;
			// Hide the dialog
				QueryDialog.this.setVisible(false);
				}
			catch(Exception e)
				{
			// Show the error
				ErrorHandler.showError(QueryDialog.this, e);
				}
			}
		});

// Create the cancel button
	cancelButton = ComponentFactory.createButton(Res.getActionInfo(ResIDs.CANCEL_BUTTON_ACTION), (Action)null);
// Add an action listener to the cancel button
	cancelButton.addActionListener(new ActionListener()
		{
			/**
			 * Handle action events received by the cancel button.  Hides the dialog.
			 */
			public void actionPerformed(ActionEvent ev)
			{
		// Set the confirmed flag to false
			confirmed = false;
		// Hide the dialog
			QueryDialog.this.setVisible(false);
			}
		});

// Match component sizes
	GuiUtils.matchSizes(new JComponent[]{viewAsTextButton, saveButton, cancelButton});

// Create a box to place the buttons into
	Box box = Box.createHorizontalBox();
// Add horizontal glue to the button box
	box.add(Box.createHorizontalGlue());
// Add view query button to the box
	box.add(viewAsTextButton);
// Add a horizontal strut to the button box
	box.add(Box.createHorizontalStrut(6));
// Add the save button to the button box
	box.add(saveButton);
// Add a horizontal strut to the button box
	box.add(Box.createHorizontalStrut(6));
// Add the cancel button to the button box
	box.add(cancelButton);
// Add horizontal glue to the button box
	box.add(Box.createHorizontalGlue());

// Add the button box to the center of the button panel
	buttonPanel.add(box, BorderLayout.CENTER);

// Return the button panel
	return buttonPanel;
}

/**
 * Build the main tree panel.
 * @return a new JPanel with the query tree.
 */
public JPanel createTreePanel()
{
// Create a new top level panel
	JPanel topPanel = new JPanel();
// Add a border layout to the top level panel
	topPanel.setLayout(new BorderLayout());
// Add an empty border around the top level panel
	topPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));

// Create the line items panel
// Create the name label
	JLabel nameLabel = ComponentFactory.createLabel(
			Res.getActionInfo(ResIDs.QUERY_NAME_LABEL_ACTION));

// Create the name text field
	nameField = new SingleLineTextField(queryInfo.getName());
// Set the name label's label for
	nameLabel.setLabelFor(nameField);

// Create the public check box
	publicCheckBox = ComponentFactory.createCheckBox(
			Res.getActionInfo(ResIDs.QUERY_DIALOG_PUBLIC_CHECKBOX_ACTION), null);

// Use the query info's public state as the public check box default
	publicCheckBox.setSelected(queryInfo.isPublic());

// Create a new box for the name label and name text field
	Box vertBox = Box.createHorizontalBox();
// Add the name label to the box
	vertBox.add(nameLabel);
// Add a horizontal strut to the box
	vertBox.add(Box.createHorizontalStrut(6));
// Add the name text field to the box
	vertBox.add(nameField);
// Add a horizontal strut to the box
	vertBox.add(Box.createHorizontalStrut(12));
// Add the public check box to the box
	vertBox.add(publicCheckBox);

// Create a new titled border panel for the query
	JPanel borderPanel = new JPanel();
// Add a border layout to the border panel
	borderPanel.setLayout(new BorderLayout());
// Create a titled border for the border panel
	String title = Res.getString(ResIDs.QUERY_TITLE_BORDER);
// Set a nice border of etched lines around the border panel
	borderPanel.setBorder(BorderFactory.createCompoundBorder(
		BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), title), BorderFactory.createEmptyBorder(0, 6, 6, 6)));
// Add the "vert box" containing the name text field to the border panel
	Box stackBox = Box.createVerticalBox();
	// This row holds the name label, the name field and the public box, left aligned above the
	// tree.
	stackBox.add(UI.left(vertBox));
	// A 6 pixel gap separates the name row from the tree.
	stackBox.add(Box.createVerticalStrut(6));

	// NORTH keeps the name row at its preferred height. The tree takes the center.
	borderPanel.add(stackBox, BorderLayout.NORTH);

// Create the root QueryNode tree
	queryTree = new QueryTree(QueryDialog.this, queryInfo.getType(), queryNode);
// Expand all the query tree nodes
	queryTree.expandAll();
// Add a tree selection listener to the query tree
	queryTree.addTreeSelectionListener(new TreeSelectionHandler());
// Install DnD - drop support
	treeDropHandler = new DropHandler(queryTree);
// Install DnD - drag support
	treeDragHandler = new TreeDragHandler(queryTree, TextWidths.getInstance());
// Add the query tree to a scroll pane
	JComponent queryScrollPane = new JScrollPane(queryTree);
	// The tree area starts at 400 by 200 pixels. It sits in BorderLayout.CENTER, so it takes any
	// extra space when the dialog grows.
	queryScrollPane.setPreferredSize(new Dimension(400, 200));
	// A lowered bevel replaces the scroll pane's default border.
	queryScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
// Add the scroll pane with the query tree to the center of the border panel
	borderPanel.add(queryScrollPane, BorderLayout.CENTER);

// Add the border panel to the top panel
	topPanel.add(borderPanel, BorderLayout.CENTER);

// Add the operators panel to the top panel
	topPanel.add(createOperatorsPanel(), BorderLayout.SOUTH);

	return topPanel;
}

/**
 * Build the operators panel that contains editing buttons.
 * @return a new JPanel with operator buttons.
 */
public JPanel createOperatorsPanel()
{
// Create a new top level panel
	JPanel topPanel = new JPanel();
// Add a border layout to the top level panel
	topPanel.setLayout(new BorderLayout());
// Add an empty border around the top level panel
	topPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));

// Create the and button
	andButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.QUERY_DIALOG_AND_BUTTON_ACTION), (Action)null);

// Add an action listener to the and button
	andButton.addActionListener(new ActionListener()
		{
			/**
			 * Handle action events received by the and button.  Adds an AND node to the tree.
			 */
			public void actionPerformed(ActionEvent ev)
			{
			// The button only adds an empty AND (0) node. The user must then give it at least two
			// children before saving.
			Log.debug("Should be adding AND node");
		// Add an AND (0) node
			queryTree.addChild(new QueryNode(QueryNode.OP_AND));
			}
		});

// Create the or button
	orButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.QUERY_DIALOG_OR_BUTTON_ACTION), (Action)null);

// Add an action listener to the or button
	orButton.addActionListener(new ActionListener()
		{
			/**
			 * Handle action events received by the or button.  Adds an OR node to the tree.
			 */
			public void actionPerformed(ActionEvent ev)
			{
		// Add an OR (1) node
			queryTree.addChild(new QueryNode(QueryNode.OP_OR));
			}
		});

// Create the not button
	notButton = ComponentFactory.createButton(
		Res.getActionInfo(ResIDs.QUERY_DIALOG_NOT_BUTTON_ACTION), (Action)null);

// Add an action listener to the not button
	notButton.addActionListener(new ActionListener()
		{
			/**
			 * Handle action events received by the not button.  Adds a NOT node to the tree.
			 */
			public void actionPerformed(ActionEvent ev)
			{
		// Add a NOT (2) node
			queryTree.addChild(new QueryNode(QueryNode.OP_NOT));
			}
		});

// If this server supports the NOT query operator then create the and/or/not button, otherwise
// create the and/or button
	if(view.getServer().getSupportedFeatures().hasNOTQueryOperator())
		{
	// Create the and/or/not button
		andOrNotButton = ComponentFactory.createButton(
				Res.getActionInfo(ResIDs.QUERY_DIALOG_AND_OR_NOT_BUTTON_ACTION), (Action)null);

	// Add an action listener to the and/or/not button
		andOrNotButton.addActionListener(new ActionListener()
			{
				/**
				 * Handle action events received by the and/or/not button.  Changes the operator of
				 * the selected node to the next operator.
				 */
				public void actionPerformed(ActionEvent ev)
				{
			// Get the selected object in the query tree
				Object o = queryTree.getSelectedObject();
			// If the object is a query node then change the operator
				if(o != null && o instanceof QueryNode)
					{
				// Cast the object to a query node
					QueryNode node = (QueryNode)o;

				// Set the operator to the next operator: AND (0) -> OR (1) -> NOT (2) -> AND
					if(node.getOperator() == QueryNode.OP_AND)
						node.setOperator(QueryNode.OP_OR);
					else if(node.getOperator() == QueryNode.OP_OR)
						node.setOperator(QueryNode.OP_NOT);
					else if(node.getOperator() == QueryNode.OP_NOT)
						node.setOperator(QueryNode.OP_AND);

				// Refresh the query node in the tree
					queryTree.refreshSelected();
					}
				}
			});
		}
	else
		{
	// Create the and/or button
		andOrNotButton = ComponentFactory.createButton(
				Res.getActionInfo(ResIDs.QUERY_DIALOG_AND_OR_BUTTONACTION), (Action)null);

	// Add an action listener to the and/or button
		andOrNotButton.addActionListener(new ActionListener()
			{
				/**
				 * Handle action events received by the and/or button.  Changes the operator of
				 * the selected node to the next operator.
				 */
				public void actionPerformed(ActionEvent ev)
				{
			// Get the selected object in the query tree
				Object o = queryTree.getSelectedObject();
			// If the object is a query node then change the operator
				if(o != null && o instanceof QueryNode)
					{
				// Cast the object to a query node
					QueryNode node = (QueryNode)o;

				// Toggle the operator between AND (0) and OR (1)
					node.setOperator(
						node.getOperator() == QueryNode.OP_AND ? QueryNode.OP_OR : QueryNode.OP_AND);

				// Refresh the query node in the tree
					queryTree.refreshSelected();
					}
				}
			});
		}

// Create the remove button
	removeButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.QUERY_DIALOG_REMOVE_BUTTON_ACTION), (Action)null);

// Add an action listener to the remove button
	removeButton.addActionListener(new ActionListener()
		{
			/**
			 * Handle action events received by the remove button.  Removes the selected node.
			 */
			public void actionPerformed(ActionEvent ev)
			{
			// Block root node from being removed
				if (queryTree.getRootNode().equals(queryTree.getSelectedNode()))
					{
					// The root is found by equals against the selected node. It can only change
					// operator and is never removed.
					JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(QueryDialog.this),
						Res.getString(ResIDs.QUERY_ROOT_DELETE_WARNING_MSG),
							ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
					}
				else
					{
			// Ask user to confirm deleting node
				int yesno = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(QueryDialog.this),
					Res.getString(ResIDs.QUERY_DELETE_WARNING_MSG),
						ProductName.getProductName(),
							JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

				// Only OK removes the node. Cancel or closing the prompt leaves the tree as it
				// was.
				if (yesno == JOptionPane.OK_OPTION)
					queryTree.removeSelected();
					}
				}
			});

// Create a box to place the logical buttons into
	Box logicalBox = Box.createHorizontalBox();
// Add the and button to the logical buttons
	logicalBox.add(andButton);
// Add a horizontal strut to the logical buttons
	logicalBox.add(Box.createHorizontalStrut(6));
// Add the or button to the logical buttons
	logicalBox.add(orButton);
// Add a horizontal strut to the logical buttons
	logicalBox.add(Box.createHorizontalStrut(6));
// If the server supports the not operator then add the not button to the logical buttons
	if(view.getServer().getSupportedFeatures().hasNOTQueryOperator())
		{
	// Add the not button to the logical buttons
		logicalBox.add(notButton);
	// Add a horizontal strut to the logical buttons
		logicalBox.add(Box.createHorizontalStrut(6));
		}
// Add the and/or button to the logical buttons
	logicalBox.add(andOrNotButton);
// Add a horizontal strut to the logical buttons
	logicalBox.add(Box.createHorizontalStrut(6));
// Add the remove button to the logical buttons
	logicalBox.add(removeButton);
// Add horizontal glue to the logical buttons
	logicalBox.add(Box.createHorizontalGlue());

// Create a new titled border panel for the logical buttons
	JPanel logicalPanel = new JPanel();
// Add a border layout to the logical panel
	logicalPanel.setLayout(new BorderLayout());
// Create a titled border for the logical panel
	String title = Res.getString(ResIDs.LOGICAL_NODE_TITLE_BORDER);
// Set a nice border of etched lines around the logical panel
	logicalPanel.setBorder(BorderFactory.createCompoundBorder(
		BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), title), BorderFactory.createEmptyBorder(0, 6, 6, 6)));

// Add the buttons to the top of the logical panel
	logicalPanel.add(logicalBox, BorderLayout.NORTH);

// Create the field label
	JLabel fieldLabel = ComponentFactory.createLabel(
			Res.getActionInfo(ResIDs.QUERY_FIELD_LABEL_ACTION));

// Create the field combo box
	fieldCombo = new JComboBox(basicProperties);
// Use a custom renderer to show property labels
	fieldCombo.setRenderer(new DefaultListCellRenderer()
		{
			/**
			 * Get the renderer component for the given list, value, index, and selected state.
			 * @param list the JList we're painting.
			 * @param value The value returned by list.getModel().getElementAt(index).
			 * @param index the cells index.
			 * @param isSelected true if the specified cell was selected.
			 * @param cellHasFocus true if the cell has the focus.
			 */
			public Component getListCellRendererComponent(
					JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
		// Call the super list cell renderer
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// If the value is a property then set the text of the renderer
			if(value instanceof Property)
				{
			// Set the text of the renderer
				setText(PropertyDisplayUtils.getLocalizedPropertyName((Property)value));
				}

			// The super call keeps the default colors and selection look. Only the text is swapped
			// for a Property, so a null value at index -1 renders with the default text.
			return this;
			}
		});
// Add an action listener to the field combo box
	fieldCombo.addActionListener(new ActionListener()
		{
			/**
			 * Handle action events received by the field combo box.  Updates the value editors.
			 */
			public void actionPerformed(ActionEvent ev)
			{
		// Update the value editors to the field change
			updateValueEditors();
			}
		});

// Set the field label's label for
	fieldLabel.setLabelFor(fieldCombo);

// Create a box to place the field label and field combo
	Box fieldBox = Box.createVerticalBox();
// Add the field label to the box
	fieldBox.add(UI.left(fieldLabel));
// Add the field combo to the box
	fieldBox.add(UI.left(fieldCombo));

// Create the operator label
	JLabel operatorLabel = ComponentFactory.createLabel(
			Res.getActionInfo(ResIDs.QUERY_OPERATOR_LABEL_ACTION));

// Create the operator combo box
	operatorCombo = new JComboBox();
// Add an action listener to the operator combo box
	operatorCombo.addActionListener(new ActionListener()
		{
			/**
			 * Handle action events received by the operator combo box.
			 */
			public void actionPerformed(ActionEvent ev)
			{
		// Get the selected property
			Property property = (Property)fieldCombo.getSelectedItem();
			// No field is selected while the field combo is at index -1. Only date properties
			// (type 7) need the editor swapped when the operator changes. For other types the
			// editor depends on the field alone.
			if(property != null)
				{
			// If the property is of date type (7) then rebuild the value editor when needed
				if(property.getTypeCode() == Property.Types.TIME)
					{
				// Get the selected operator
					OperatorItem item = (OperatorItem)operatorCombo.getSelectedItem();
					// Without a selected operator there is no relation to test, so the editor is
					// left as it is.
					if (item != null)
						{
					// Get the relation and set the value editor.
						if(PropertyDisplayUtils.isRelativeDateRelation(item.getRelation()))
							{
						// The relative date field is not visible then rebuild
							if(valuePanel.getComponentCount() > 1
										&& !(valuePanel.getComponent(1) instanceof DoubleField))
								{
								// Index 0 of valuePanel is always the label and index 1 the
								// editor. Switching a date property between relative and fixed
								// operators swaps the editor between doubleField and dateField.
								// The rebuild is skipped when the right editor is already present,
								// so a value being typed is kept.
								updateValueEditor();

							// Revalidate the panel
								topPanel.revalidate();
							// Repaint the panel
								topPanel.repaint();
								}
							}
						else
							{
						// The date field is not visible then rebuild
							if(valuePanel.getComponentCount() > 1
									&& !(valuePanel.getComponent(1) instanceof DateField))
								{
								// Going back to a fixed-date operator puts dateField in place of
								// the relative-date doubleField. Revalidate and repaint are needed
								// because components are replaced after the dialog has been laid
								// out.
								updateValueEditor();

							// Revalidate the panel
								topPanel.revalidate();
							// Repaint the panel
								topPanel.repaint();
								}
							}
						}
					}
				}
			}
		});

// Set the operator label to label for the operator combo box
	operatorLabel.setLabelFor(operatorCombo);

// Create the operator box
	Box operatorBox = Box.createVerticalBox();
// Add the operator label to the box
	operatorBox.add(UI.left(operatorLabel));
// Add the operator combo box to the box
	operatorBox.add(UI.left(operatorCombo));

// Create the value label
	valueLabel = ComponentFactory.createLabel(
			Res.getActionInfo(ResIDs.QUERY_VALUE_LABEL_ACTION));

// Create the value editors
// Value text field
	valueField = new SingleLineTextField();
		
// Set the value label's label for
	valueLabel.setLabelFor(valueField);

// Create the choice combo box
	choiceCombo = new JComboBox();
// Create the integer field
	integerField = new IntegerFieldPanel();
// Set the integer field to allow edits for negative numbers
	integerField.setAllowNegative(true);
// Create the double field
	doubleField = new DoubleField();
// Create the date field
	dateField = new DateField(new java.util.Date());

// Create the value panel
	valuePanel = Box.createVerticalBox();
// Add the value label to the value panel
	valuePanel.add(UI.left(valueLabel));
// Add the value field to the value panel
	valuePanel.add(UI.left(valueField));
// Set the initial width of the value field to the width of the date field
	valueField.setPreferredSize(new Dimension(dateField.getPreferredSize().width, valueField.getPreferredSize().height));

// Set maximum width for the combo boxes
	fieldCombo.setMaximumSize(new Dimension(100, fieldCombo.getPreferredSize().height));
	// Width 100 is both the maximum and the preferred width, so the operator combo cannot stretch
	// inside the horizontal line box.
	operatorCombo.setMaximumSize(new Dimension(100, operatorCombo.getPreferredSize().height));

// Set the preferred widths of the combo boxes
	fieldCombo.setPreferredSize(new Dimension(100, fieldCombo.getPreferredSize().height));
	// This matches the field combo. Both combos start at width 100 before the sizes are matched.
	operatorCombo.setPreferredSize(new Dimension(100, operatorCombo.getPreferredSize().height));

// Match component sizes for combos and fields
	GuiUtils.matchSizes(new JComponent[]{fieldCombo, operatorCombo, valueField, choiceCombo, integerField, doubleField});

// Create a box to place the field, operator, and value boxes into
	Box line1Box = Box.createHorizontalBox();
// Add the field box to the top box
	line1Box.add(fieldBox);
// Add a horizontal strut to the box
	line1Box.add(Box.createHorizontalStrut(6));
// Add the operator box to the top box
	line1Box.add(operatorBox);
// Add a horizontal strut to the box
	line1Box.add(Box.createHorizontalStrut(6));
// Add the value box to the top box
	line1Box.add(valuePanel);

// Create the advanced fields check box
	advancedFieldsCheckBox = ComponentFactory.createCheckBox(
			Res.getActionInfo(ResIDs.QUERY_DIALOG_ADVANCED_FIELDS_CHECKBOX_ACTION), null);

// Add an action listener to the advanced fields check box
	advancedFieldsCheckBox.addActionListener(new ActionListener()
		{
			/**
			 * Handle action events received by the advanced fields check box.
			 */
			public void actionPerformed(ActionEvent ev)
			{
		// Set the advanced fields shown
			setAdvancedFieldsShown(advancedFieldsCheckBox.isSelected());
			}
		});

// Create the add condition button
	addConditionButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.QUERY_DIALOG_ADD_BUTTON_ACTION), (Action)null);

// Add an action listener to the add condition button
	addConditionButton.addActionListener(new ActionListener()
		{
			/**
			 * Handle action events received by the add condition button.  Adds the condition to 
			 * the node.
			 */
			public void actionPerformed(ActionEvent ev)
			{
		// Add the condition
			addCondition();
			}
		});
// Disable the button by default
	addConditionButton.setEnabled(false);

// Create the modify button
	modifyConditionButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.QUERY_DIALOG_MODIFY_BUTTON_ACTION), (Action)null);
// Disable the modify button by default
	modifyConditionButton.setEnabled(false);

// Add an action listener to the modify button
	modifyConditionButton.addActionListener(new ActionListener()
		{
			/**
			 * Handle action events received by the modify button.  Modifies the condition.
			 */
			public void actionPerformed(ActionEvent ev)
			{
		// Modify the condition
			modifyCondition();
			}
		});

// Create the delete condition button
	deleteConditionButton = ComponentFactory.createButton(
			Res.getActionInfo(ResIDs.QUERY_DIALOG_DELETE_BUTTON_ACTION), (Action)null);

// Disable the delete button by default
	deleteConditionButton.setEnabled(false);

// Add an action listener to the delete condition button
	deleteConditionButton.addActionListener(new ActionListener()
		{
			/**
			 * Handle action events received by the delete condition button.  Removes the selected
			 * query part.
			 */
			public void actionPerformed(ActionEvent ev)
			{
		// Confirm deletion
			Object selObj = queryTree.getSelectedObject();
		// If the selected object is a query part then show the user a confirm delete dialog
			if(selObj != null && selObj instanceof QueryPart)
				{
			// Get the text for the selected query part
				String partText = PropertyDisplayUtils.getQueryPartText(
						type, (QueryPart)selObj);
			// Build delete message
				String warning = Res.formatKey(
						ResIDs.QUERY_DELETE_CONDITION_WARNING_MSG, new Object[]{partText});
			// Show a confirm delete dialog
				int result = JOptionPane.showConfirmDialog(GuiUtils.getWindowOrSelf(QueryDialog.this), warning, 
										ProductName.getProductName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			// If the user confirmed then remove the query part
				if(result == JOptionPane.OK_OPTION)
					{
				// Remove the query part from the tree
					queryTree.removeSelected();
					}
				}
			}
		});

// Match component sizes
	GuiUtils.matchSizes(new JComponent[]{addConditionButton, modifyConditionButton, deleteConditionButton, andButton, orButton, notButton, andOrNotButton, removeButton});

// Create a box to place the add, modify, and delete condition buttons into
	Box buttonBox = Box.createHorizontalBox();
// Add the add condition button to the button box
	buttonBox.add(addConditionButton);
// Add a horizontal strut to the button box
	buttonBox.add(Box.createHorizontalStrut(6));
// Add the modify condition button to the button box
	buttonBox.add(modifyConditionButton);
// Add a horizontal strut to the button box
	buttonBox.add(Box.createHorizontalStrut(6));
// Add the delete condition button to the button box
	buttonBox.add(deleteConditionButton);
// Add horizontal glue to the button box
	buttonBox.add(Box.createHorizontalGlue());

// Create the condition box
	Box conditionBox = Box.createVerticalBox();
// Add the top box to the condition box
	conditionBox.add(UI.left(line1Box));
// Add a vertical strut to the condition box
	conditionBox.add(Box.createVerticalStrut(6));
// Add the advanced fields check box to the condition box
	conditionBox.add(UI.left(advancedFieldsCheckBox));
// Add a vertical strut to the condition box
	conditionBox.add(Box.createVerticalStrut(6));
// Add the add, modify and delete condition buttons to the condition box
	conditionBox.add(UI.left(buttonBox));

// Create a new titled border panel for the condition editors
	JPanel conditionPanel = new JPanel();
// Add a border layout to the condition panel
	conditionPanel.setLayout(new BorderLayout());
// Create a titled border for the condition panel
	String conditionTitle = Res.getString(ResIDs.CONDITION_NODE_TITLE_BORDER);
// Set a nice border of etched lines around the condition panel
	conditionPanel.setBorder(BorderFactory.createCompoundBorder(
		BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), conditionTitle), BorderFactory.createEmptyBorder(0, 6, 6, 6)));

// Add the condition box
	conditionPanel.add(conditionBox, BorderLayout.NORTH);

// Create a vertical box to place the logical and condition panels into
	Box vertBox = Box.createVerticalBox();
// Add the logical panel to the vertical box
	vertBox.add(logicalPanel);
// Add a vertical strut to the box
	vertBox.add(Box.createVerticalStrut(6));
// Add the condition panel to the vertical box
	vertBox.add(conditionPanel);

// Add the vertical box to the top panel
	topPanel.add(vertBox, BorderLayout.NORTH);

// Return the top panel
	return topPanel;
}

/**
 * Set the advanced fields shown in the field combo box and re-set the model.
 * @param showAdvanced a flag indicating if the advanced fields should be shown in the field combo
 * box.
 */
public void setAdvancedFieldsShown(boolean showAdvanced)
{
// Init the properties
	Vector properties = null;
// If showing advanced fields then use all properties, otherwise use basic properties only
	if(showAdvanced)
		properties = allProperties;
	else
		properties = basicProperties;

// Get the previously selected item
	Object selObj = fieldCombo.getSelectedItem();

// Set the properties into the field combo box
	fieldCombo.setModel(new DefaultComboBoxModel(properties));

// If the properties contains the previously selected object then re-select it
	if(properties.contains(selObj))
		fieldCombo.setSelectedItem(selObj);
// If the properties don't contain the selected object then clear the combo selection and update
// value editors.
	else
		{
	// Clear the field combo box selection
		fieldCombo.setSelectedIndex(-1);
	// Update the value editors
		updateValueEditors();
		}
}

/**
 * Update the state of the value editors.  This method is called when there's a selection change
 * in the fields combo box.  If the selected item is not null then the value editors are enabled,
 * otherwise the value editors are disabled.
 */
public void updateValueEditors()
{
// If an item is selected then enable the value editors
	if(fieldCombo.getSelectedIndex() >= 0)
		{
	// Enable the operator combo
		operatorCombo.setEnabled(true);
	// Update the operator model
		updateOperatorModel(fieldCombo.getSelectedItem());
	// Enable the value field
		valueField.setEnabled(true);
	// Set the value field background
		valueField.setBackground(Color.white);
	// Enable the integer field
		integerField.setFieldEnabled(true);
	// Set the background of the integer field
		integerField.setFieldBackground(Color.white);
	// Enable the double field
		doubleField.setFieldEnabled(true);
	// Set the background of the double field
		doubleField.setFieldBackground(Color.white);
	// Enable the date field
		dateField.setEnabled(true);
	// Enable the choice combo
		choiceCombo.setEnabled(true);
	// Enable the add condition button
		addConditionButton.setEnabled(true);
	// Update the value editor
		updateValueEditor();
		}
// If no item is selected then disable the value editors
	else
		{
	// Disable the operator combo
		operatorCombo.setEnabled(false);
	// Update the operator model
		updateOperatorModel(null);
	// Disable the value field
		valueField.setEnabled(false);
	// Set the value field background
		valueField.setBackground(getBackground());
	// Disable the integer field
		integerField.setFieldEnabled(false);
	// Set the background of the integer field
		integerField.setFieldBackground(getBackground());
	// Disable the double field
		doubleField.setFieldEnabled(false);
	// Set the background of the double field
		doubleField.setFieldBackground(getBackground());
	// Disable the date field
		dateField.setEnabled(false);
	// Disable the choice combo
		choiceCombo.setEnabled(false);
	// Disable the add condition button
		addConditionButton.setEnabled(false);
	// Update the value editor
		updateValueEditor();
		}
}

/**
 * Update the operator combo box model based on the given object.
 * @param o the object that dictates what the operator model should contain.
 */
private void updateOperatorModel(Object o)
{
// If the object is not null then get the operators for the property
	if(o != null)
		{
	// If the object is a property then set the operators into the combo box
		if(o instanceof Property)
			{
		// Cast the object to a property
			Property prop = (Property)o;
		// Get the operators for the property
			OperatorItem[] operators = PropertyDisplayUtils.getRelationOptions(prop);
		// If operators are found then create the combo box model using the operators
			if(operators != null)
				{
			// Create the combo box model for the operators
				operatorCombo.setModel(new DefaultComboBoxModel(operators));
				}
		// If no operators are found then set an empty combo box model
			else
				{
			// Create an empty list
				OperatorItem[] emptyList = new OperatorItem[]{
					new OperatorItem(EMPTY_TEXT, -1)
					};
			// Set the empty list as the combo box model
				operatorCombo.setModel(new DefaultComboBoxModel(emptyList));
				}
			}
	// If the object is not a property type the set an empty combo box model
		else
			{
		// Create an empty list
			OperatorItem[] emptyList = new OperatorItem[]{
				new OperatorItem(EMPTY_TEXT, -1)
				};
		// Set the empty list as the combo box model
			operatorCombo.setModel(new DefaultComboBoxModel(emptyList));
			}
		}
// If the object is null then set an empty combo box model
	else
		{
	// Create an empty list
		OperatorItem[] emptyList = new OperatorItem[]{
			new OperatorItem(EMPTY_TEXT, -1)
			};
	// Set the empty list as the combo box model
		operatorCombo.setModel(new DefaultComboBoxModel(emptyList));
		}
}

/**
 * Sort the given properties and store them in the all and basic property lists.
 * @param properties the properties of the item type.
 */
public void setProperties(Property[] properties)
{
// Sort the properties
	QuickSort.sortArray(properties, new PropertyComparator());
// Loop through the properties
	for(int i = 0; i < properties.length; i++)
		{
		// Both lists keep the sorted order. basicProperties is the non-advanced subset of
		// allProperties. Entries are appended, and the lists are not cleared here.
		Property property = properties[i];
	// Every property goes into the all properties list
		allProperties.addElement(property);
	// Only non-advanced properties go into the basic properties list
		if(!property.isAdvanced())
			basicProperties.addElement(property);
		}
}

/**
 * Does nothing.
 */
public void onClose()
{
}

/**
 * Enable the state of the buttons based on the selected query node.
 */
public void updateButtonStates()
{
// Get the selected object
	Object selObj = queryTree.getSelectedObject();
// If the selected object was not null then update the button states
	if (selObj != null)
		{
	// If the selected object is a QueryNode then set the state of the buttons
		if(selObj instanceof QueryNode)
			{
		// Clear the field selection
			selectPart(null);

		// Enable the logical buttons
			andButton.setEnabled(true);
			// A logical node is selected, so the node buttons are enabled. selectPart(null) has
			// already cleared the condition editors.
			orButton.setEnabled(true);
			// notButton is enabled here even when the server lacks NOT, in which case it was never
			// added to the panel.
			notButton.setEnabled(true);
			andOrNotButton.setEnabled(true);
			// The remove handler itself refuses the root node, so the button can stay enabled for
			// it.
			removeButton.setEnabled(true);

		// Disable the condition buttons
			modifyConditionButton.setEnabled(false);
			// Modify and delete work only on a query part.
			deleteConditionButton.setEnabled(false);
			}
		else if(selObj instanceof QueryPart)
			{
		// Select the query part and update the field editors
			selectPart((QueryPart)selObj);

		// Disable the logical buttons
			andButton.setEnabled(false);
			// A condition is selected, so the logical buttons are turned off. New nodes cannot be
			// added beneath a part.
			orButton.setEnabled(false);
			notButton.setEnabled(false);
			andOrNotButton.setEnabled(false);
			// Removing a part goes through the condition delete button instead.
			removeButton.setEnabled(false);

		// Enable the condition buttons
			modifyConditionButton.setEnabled(true);
			// selectPart has loaded the part into the field, operator and value editors, so modify
			// can rebuild it from them.
			deleteConditionButton.setEnabled(true);
			}
		else
			{
		// Disable the logical buttons
			andButton.setEnabled(false);
			// No query node or part is selected, so nothing can be edited. A null selection skips
			// this method altogether, and the buttons keep their previous states.
			orButton.setEnabled(false);
			notButton.setEnabled(false);
			andOrNotButton.setEnabled(false);
			removeButton.setEnabled(false);

		// Disable the condition buttons
			modifyConditionButton.setEnabled(false);
			// Modify and delete have no query part to act on.
			deleteConditionButton.setEnabled(false);
			}
		}
}

/**
 * Select the given query part.
 * @param queryPart the queryPart that will be shown in the field editors.
 */
private void selectPart(QueryPart queryPart)
{
// If the query part was not null then select the operator
	if(queryPart != null)
		{
	// Select the field based on the part's field
		int fieldIndex = -1;
	// Init the property
		Property prop = null;
	// Find the property matching the property ID of the given query part
		int size = fieldCombo.getItemCount();
	// Loop through the properties
		for(int i = 0; i < size; i++)
			{
		// Get the property
			Property p = (Property)fieldCombo.getItemAt(i);
		// If the property ID matches the query part property ID then select the field and break
			if(p.getID() == queryPart.getPropertyID())
				{
			// Set the field index
				fieldIndex = i;
			// Set the property
				prop = p;
			// We've found the property so break
				break;
				}
			}

	// If the field index is -1 then check to see if the advanced fields should be shown
		if(fieldIndex == -1 && !advancedFieldsCheckBox.isSelected())
			{
		// Set the advanced fields check box selected
			advancedFieldsCheckBox.setSelected(true);
		// Set the advanced fields shown
			setAdvancedFieldsShown(true);
		// The advanced fields should be shown.  Loop through the properties again to find the
		// correct property.
			size = fieldCombo.getItemCount();
		// Loop through the properties
			for(int i = 0; i < size; i++)
				{
			// Get the property
				Property p = (Property)fieldCombo.getItemAt(i);
			// If the property ID matches the query part property ID then select the field and break
				if(p.getID() == queryPart.getPropertyID())
					{
				// Set the field index
					fieldIndex = i;
				// Set the property
					prop = p;
				// We've found the property so break
					break;
					}
				}
			}

	// Select the found property index
		fieldCombo.setSelectedIndex(fieldIndex);

	// Attempt to find the correct operator
		if(prop != null)
			{
		// Select the operator based on the part's relation and flags
			int relationIndex = -1;
		// Loop through the operator relations
			size = operatorCombo.getItemCount();
		// Loop through the relations
			for(int i = 0; i < size; i++)
				{
			// Get the operator item at the index
				OperatorItem item = (OperatorItem)operatorCombo.getItemAt(i);
			// If the relation and the ignore flag matches then break
				if(queryPart.getRelation() == item.getRelation()
						&& (queryPart.isIgnoreTime() || queryPart.isIgnoreCase()) == item.isIgnoreOption())
					{
				// The operator was found
					relationIndex = i;
				// Break from the loop
					break;
					}
				}
		// Select the relation
			operatorCombo.setSelectedIndex(relationIndex);

		// Select the value of the value editors.  See if the property is a choice property
			if(PropertyDisplayUtils.isChoiceProperty(prop))
				{
			// Get the integer value of the query part
				int queryPartValue = ((Integer)queryPart.getValue()).intValue();
			// Attempt to find a choice list value matching the query part value
				int choiceIndex = -1;
			// Loop through the values
				int choiceSize = choiceCombo.getItemCount();
			// Loop through the choices
				for(int i = 0; i < choiceSize; i++)
					{
				// Get the value at the given index
					ChoiceItem item = (ChoiceItem)choiceCombo.getItemAt(i);
				// If the item value matches the query part value then we've found a selection
					if(item.getValue() == queryPartValue)
						{
					// Save the choice index
						choiceIndex = i;
					// Break from the loop
						break;
						}
					}
			// Select the choice combo
				choiceCombo.setSelectedIndex(choiceIndex);
				}
		// Date type
			else if(prop.getTypeCode() == Property.Types.TIME)
				{
			// Check to see if the relation is a relative date relation or a fixed date
			// relation.
				if(PropertyDisplayUtils.isRelativeDateRelation(queryPart.getRelation()))
					{
				// Update the double field
					Object o = queryPart.getValue();
				// If the object is a Double then set it into the field
					if(o instanceof Double)
						doubleField.setValue(((Double)o).doubleValue());
					}
				else
					{
				// Update the date field
					Object o = queryPart.getValue();
				// If the object is an ole date then set it into the field
					if(o instanceof OLEDate)
						dateField.setValue(((OLEDate)o).createDate());
					}
				}
		// Integer type
			else if(prop.getTypeCode() == Property.Types.INT32)
				{
			// Get the value
				Object value = queryPart.getValue();
			// If the object is an Integer then set it into the field
				if(value instanceof Integer)
					integerField.setValue(((Integer)value).intValue());
				}
		// Floating point type
			else if(prop.getTypeCode() == Property.Types.FLOAT64)
				{
			// Get the value
				Object value = queryPart.getValue();
			// If the object is an Double then set it into the field
				if(value instanceof Double)
					doubleField.setValue(((Double)value).doubleValue());
				}
			else
				{
			// Update the value field
				valueField.setText(PropertyDisplayUtils.getQueryPartValue(prop, queryPart));
				}
			}
		}
// There was no query part, clear the field combo box selection
	else
		{
		// Clearing the selection fires the field combo's listener, which disables the value
		// editors and empties the operator list.
		fieldCombo.setSelectedIndex(-1);
		}
}

/**
 * Check the confirmed state of the dialog.
 * @return true if the dialog was confirmed.
 */
public boolean isConfirmed()
{
	// This is true only after save has passed every check and update() has returned. Cancel, the
	// close box and any error leave it false.
	return confirmed;
}

/**
 * <p>Update the value editor combo box.  If the selected property has choices then build the
 * combo box.</p>
 */
private void updateValueEditor()
{
// Get the view
	View view = this.view;
// Get the property of the selected field
	Property prop = (Property)fieldCombo.getSelectedItem();
// If the property is not null then rebuild the value editor
	if(prop != null)
		{
	// Get the choices for the property
		ChoiceItem[] choices = PropertyDisplayUtils.getChoicesForProperty(view, prop);

	// If the choices is null then add an editor for the property type
		if(choices == null)
			{
		// Remove all components from the panel
			valuePanel.removeAll();
		// Re-add the value label
			valuePanel.add(UI.left(valueLabel));
		// If the property is of date type (7) then add the date or relative date editor
			if(prop.getTypeCode() == Property.Types.TIME)
				{
			// Get the operator item selected in the operator combo box
				OperatorItem item = (OperatorItem)operatorCombo.getSelectedItem();
				// With no operator selected, the date field is still shown so the layout keeps its
				// shape. It is disabled until an operator is picked.
				if (item != null)
					{
				// Get the relation and set the value editor
					if(PropertyDisplayUtils.isRelativeDateRelation(item.getRelation()))
						{
					// Add the double field
						valuePanel.add(UI.left(doubleField));
					// Associate the double field with the value label
						doubleField.associateLabel(valueLabel);
					// Enable the double field
						doubleField.setFieldEnabled(true);
						}
					else
						{
					// Add the date field
						valuePanel.add(UI.left(dateField));
					// Set the value label label for to the date field
						valueLabel.setLabelFor(dateField);
					// Enable the date field
						dateField.setEnabled(true);
						}
					}
				else
					{
				// Add the date field
					valuePanel.add(UI.left(dateField));
				// Set the value label label for to the date field
					valueLabel.setLabelFor(dateField);
				// Disable the date field
					dateField.setEnabled(false);
					}
				}
		// If the property is an integer type (1) then add the integer field
			else if(prop.getTypeCode() == Property.Types.INT32)
				{
			// Add the integer field
				valuePanel.add(UI.left(integerField));
			// Associate the value label with the integer field
				integerField.associateLabel(valueLabel);
			// Set the integer field value to zero
				integerField.setValue(0);
			// Enable the integer field
				integerField.setFieldEnabled(true);
				}
		// If the property is a floating point type (6) then add the double field
			else if(prop.getTypeCode() == Property.Types.FLOAT64)
				{
			// Add the double field
				valuePanel.add(UI.left(doubleField));
			// Associate the value label with the double field
				doubleField.associateLabel(valueLabel);
			// Set the double field value to zero
				doubleField.setValue(0.0d);
			// Enable the double field
				doubleField.setFieldEnabled(true);
				}
			else
				{
			// Add the value text field
				valuePanel.add(UI.left(valueField));
			// Set the value label's label for to the field type editor
				valueLabel.setLabelFor(valueField);
			// Clear the value field
				valueField.setText(EMPTY_TEXT);
			// Enable the value field
				valueField.setEnabled(true);
				}
			}
		else
			{
		// Remove all components from the panel
			valuePanel.removeAll();
		// Re-add the value label
			valuePanel.add(UI.left(valueLabel));
		// Add the choice combo box
			valuePanel.add(UI.left(choiceCombo));
		// Set the value label's label for to the field type editor
			valueLabel.setLabelFor(choiceCombo);
		// Set the choice combo box model
			choiceCombo.setModel(new DefaultComboBoxModel(choices));
		// No selection by default
			choiceCombo.setSelectedIndex(-1);
		// Disable the value field
			valueField.setEnabled(false);
			}
		}
}

/**
 * Show a simple warning message with the given text.
 * @param errorMsg the error message to show in the message dialog.
 */
private void showErrorMessage(String errorMsg)
{
// Show the message
	JOptionPane.showMessageDialog(GuiUtils.getWindowOrSelf(QueryDialog.this), errorMsg, 
			ProductName.getProductName(), JOptionPane.WARNING_MESSAGE);
}

/**
 * Add the condition represented by the currently selected property, operator, and value.
 */
private void addCondition()
{
// Create a query part from the selected property, operator, and value
	QueryPart queryPart = buildQueryPart();
// Update if appropriate
	if(queryPart != null)
		{
	// Add a new child
		queryTree.addChild(queryPart);
		}
	else
		{
	// Show a warning that the field can't be used
		showErrorMessage(Res.getString(
			ResIDs.EDIT_QUERY_FIELD_CANNOT_BE_USED_ERROR_MSG));
		}
}

/**
 * Modify the condition represented by the currently selected property, operator, and value.
 */
private void modifyCondition()
{
// Create a query part from the selected property, operator, and value
	QueryPart queryPart = buildQueryPart();
// Update if appropriate
	if(queryPart != null)
		{
	// Replace the selected part
		queryTree.replacePart(queryPart);
		}
	else
		{
	// Show a warning that the field can't be used
		showErrorMessage(Res.getString(
			ResIDs.EDIT_QUERY_FIELD_CANNOT_BE_USED_ERROR_MSG));
		}
}

/**
 * Build a query part from the current field, operator and value selections.
 * @return a new QueryPart or null.
 */
private QueryPart buildQueryPart()
{
// Init the query part
	QueryPart queryPart = null;

// Get the selected property
	Property property = (Property)fieldCombo.getSelectedItem();
// If the selected property is not null then try to create a query part
	if(property != null)
		{
	// Get the selected operator
		OperatorItem opItem = (OperatorItem)operatorCombo.getSelectedItem();
	// If the selected operator is not null then try to create a query part
		if(opItem != null)
			{
		// Get the property type
			int type = property.getTypeCode();
		// Switch on the property type
			switch(type)
				{
		// If the property type is date then read the relative or fixed date
				case Property.Types.TIME:
				// Get the relation and set the value editor
					if(PropertyDisplayUtils.isRelativeDateRelation(opItem.getRelation()))
						{
						// The relative date editor is a double field, but only whole numbers are
						// accepted. 3.0 passes, while 2.5 fails because (int)2.5 is 2. A value
						// past the int range also fails, because the cast clamps it: 3e9 becomes
						// 2147483647, which is not equal to 3e9. Both the fractional case and a
						// parse exception show the integer-required message.
						try
							{
						// The relative date field shows an integer value, however a double
						// should parse correctly.
						// Get the double value
							double doubleValue = doubleField.getValue();
						// Check to ensure the value is an integer after converting to a double
							if(doubleValue == (int)doubleValue)
								{
							// Build the query part
								queryPart = new QueryPart(property.getID(), 
										opItem.getRelation(), doubleValue);
								}
							else
								{
							// Show a warning that an integer is required to be entered
								showErrorMessage(Res.formatKey(
										ResIDs.INTEGER_REQUIRED_ERROR_MSG,
											new Object[]{doubleField.getText()}));
								}
							}
					// catch the number format exception
						catch(Exception e)
							{
						// Show a warning that an integer is required to be entered
							showErrorMessage(Res.formatKey(
									ResIDs.INTEGER_REQUIRED_ERROR_MSG,
										new Object[]{doubleField.getText()}));
							}
						}
					else
						{
					// Get the date
						java.util.Date date = null;
					// Get the date or the date and time depending on the ignore time flag
						if(!opItem.isIgnoreOption())
							{
						// Get the date and time
							date = dateField.getDateTime();
							}
						else
							{
						// Get the date
							date = dateField.getDate();
							}
					// Check to ensure the value was valid
						if(date != null)
							{
						// Build the query part
							queryPart = new QueryPart(property.getID(), 
									opItem.getRelation(), new OLEDate(date), opItem.isIgnoreOption());
							}
						else
							{
						// Show a warning that the date is invalid
							showErrorMessage(Res.formatKey(
									ResIDs.INVALID_DATE_TIME_ERROR_MSG,
										new Object[]{EMPTY_TEXT}));
							}
						}
					// Without this break, a date property would fall through into the integer case
					// and overwrite the part.
					break;
		// if the property type is integer
				case Property.Types.INT32:
					// A value the integer field cannot read throws, and that is reported as
					// integer required.
					try
						{
					// Get the integer value from the integer field
						int intValue = integerField.getValue();
					// Build the query part
						queryPart = new QueryPart(property.getID(), opItem.getRelation(), intValue);
						}
				// catch the number format exception
					catch(Exception e)
						{
					// Show a warning that a number is required to be entered
						showErrorMessage(Res.formatKey(
								ResIDs.INTEGER_REQUIRED_ERROR_MSG,
									new Object[]{integerField.getText()}));
						}

					// The break keeps the integer part from being replaced by the double case.
					break;
		// if it is a floating point type
				case Property.Types.FLOAT64:
					// A double field value that cannot be read gets the invalid-number message
					// rather than the integer one.
					try
						{
					// Get the double value from the double field
						double doubleValue = doubleField.getValue();
					// Build the query part
						queryPart = new QueryPart(property.getID(), opItem.getRelation(), doubleValue);
						}
				// catch the number format exception
					catch(Exception e)
						{
					// Show a warning that a number is required to be entered
						showErrorMessage(Res.formatKey(
								ResIDs.INVALID_NUMBER_ERROR_MSG,
									new Object[]{doubleField.getText()}));
						}

					// The break stops the double part from falling into the text case.
					break;
		// if the property type is text
				case Property.Types.TEXT:
					// Text is used exactly as typed, with no trim. An empty value is allowed.
					String fieldValue = valueField.getText();
					// The last argument is the inverse of the operator's ignore option. selectPart
					// matches it back by treating isIgnoreCase (or isIgnoreTime) as equal to the
					// operator's ignore option. Keep the two in step, or an edited part will not
					// reselect its operator.
					queryPart = new QueryPart(
							property.getID(), opItem.getRelation(), fieldValue, !opItem.isIgnoreOption());
					// The break keeps the text part from falling into the choice cases.
					break;
		// For choice based property types use the choice combo box
				case Property.Types.ENUMERATED:
				// Types 2, 3, 4 and 10 all read their value from the choice combo as an int.
				case Property.Types.USER_ID:
				case Property.Types.OBJECT_ID:
				case Property.Types.VIEW_ID:
					// An index of -1 means no choice was picked. updateValueEditor resets the
					// combo to -1 on every rebuild, so the user must choose a value after picking
					// the field.
					if(choiceCombo.getSelectedIndex() != -1)
						{
				// Set the field value based on the selected choice
						int selectedChoiceValue = ((ChoiceItem)choiceCombo.getSelectedItem()).getValue();
						// The part stores the choice item's value, not its list position.
						queryPart = new QueryPart(property.getID(), opItem.getRelation(), selectedChoiceValue);
						}
					// With no choice selected, queryPart stays null.
					break;
				// Any other type code produces no part. The caller then reports that the field
				// cannot be used.
				default:
					break;
		// End of switch statement
				}
			}
	// End of null operator item check
		}

	// null is returned when there is no field, no operator, an unparsable value, no chosen choice
	// or an unhandled type. After a parse warning here, the caller still shows its own message as
	// well.
	return queryPart;
}

/**
 * <p>Attempts to parse a date time string into a date.</p>
 * @param dateTime the value which will be used to parse the date from.
 * @return the date object created by parsing the value.
 */
private java.util.Date parseDateTime(String dateTime)
{
// Trim the value
	String trimmedValue = dateTime.trim();
// Init the date to create
	java.util.Date date = null;
// Parse and create a date object from the field
	ParsePosition pos = new ParsePosition(0);

// Build an array of styles that is used to attempt to parse dates of various styles
	int[] styles = new int[]{
		DateFormat.SHORT,
		DateFormat.MEDIUM,
		DateFormat.LONG,
		DateFormat.FULL
	};

// Loop through the styles and attempt to parse the date
// The parse position must match the length of the input
	for(int dateStyleIndex = 0; dateStyleIndex < styles.length && date == null; dateStyleIndex++)
		{
	// Loop through the time styles
		for(int timeStyleIndex = 0; timeStyleIndex < styles.length && date == null; timeStyleIndex++)
			{
		// Reset the parse position
			pos.setIndex(0);
		// Try to parse the date using the style
			try
				{
				// Sixteen date/time style pairs are tried, from SHORT/SHORT up to FULL/FULL, in
				// the default locale. The first pair that consumes the whole trimmed input wins.
				java.text.DateFormat df = 
					DateFormat.getDateTimeInstance(styles[dateStyleIndex], styles[timeStyleIndex]);
				// Parsing with a ParsePosition returns null on failure instead of throwing. A
				// match that stops short of the end is discarded, so "1/2/03 junk" is rejected.
				// The break leaves only the inner loop. The outer loop then stops on its date ==
				// null condition.
				date = df.parse(trimmedValue, pos);
			// If date was found and the entire input was matched then we're done
				if(date != null)
					{
				// If the correct amount of text was matched then break
					if (pos.getIndex() == trimmedValue.length())
						break;
				// Otherwise reset the date and continue
					else
						date = null;
					}
				}
			catch(Throwable e)
				{
			// Reset the date and continue
				date = null;
				}
			}
		}

// Return the date
	return date;
}

/**
 * Attempts to parse a date string into a date.
 * @param date the value which will be used to parse the date from.
 * @return the date object created by parsing the value.
 */
private java.util.Date parseDate(String date)
{
// Trim the value
	String trimmedValue = date.trim();
// Init the date to create
	java.util.Date dateToCreate = null;
// Parse and create a date object from the field
	ParsePosition pos = new ParsePosition(0);

// Build an array of styles that is used to attempt to parse dates of various styles
	int[] styles = new int[]{
		DateFormat.SHORT,
		DateFormat.MEDIUM,
		DateFormat.LONG,
		DateFormat.FULL
	};

// Loop through the styles and attempt to parse the date
// The parse position must match the length of the input
	for(int i = 0; i < styles.length && dateToCreate == null; i++)
		{
	// Reset the parse position
		pos.setIndex(0);
	// Try to parse the date using the style
		try
			{
			// The default locale decides which date texts each style accepts.
			java.text.DateFormat df = 
				DateFormat.getDateInstance(styles[i]);
			// This does the same as the date-time parse, but with only the four date styles
			// (SHORT, MEDIUM, LONG, FULL). The first full-length match wins, and null means no
			// style matched.
			dateToCreate = df.parse(trimmedValue, pos);
		// If date was found and the entire input was matched then we're done
			if(dateToCreate != null)
				{
			// If the correct amount of text was matched then break
				if (pos.getIndex() == trimmedValue.length())
					break;
			// Otherwise reset the date and continue
				else
					dateToCreate = null;
				}
			}
		catch(Throwable e)
			{
		// Reset the date and continue
			dateToCreate = null;
			}
		}

// Return the date
	return dateToCreate;
}

/**
 * Show the query text.  The text can be selected and copied.
 */
private void showQueryText()
{
// Get the query node as text
	String queryText = PropertyDisplayUtils.getQueryNodeText(type, queryNode);

// Create the text area
	JTextArea textArea = new JTextArea(queryText, 5, 60);
	// Long query text wraps within the 60 columns instead of needing a horizontal scroll bar.
	textArea.setLineWrap(true);
	// Wrapping breaks at word boundaries, so property names and values are not split mid-word.
	textArea.setWrapStyleWord(true);

// Create the text area scroll pane
	JComponent textAreaScrollPane = new JScrollPane(textArea);

// Set a preferred size on the text area scroll pane
	textAreaScrollPane.setPreferredSize(new Dimension(400, 150));
// Set a lowered bevel border around the scroll pane
	textAreaScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

// Create a top level panel
	JPanel topPanel = new JPanel();
// Add a border layout to the top panel
	topPanel.setLayout(new BorderLayout());
// Add the text area scroll pane to the center of the top panel
	topPanel.add(textAreaScrollPane, BorderLayout.CENTER);

// Make the text area read only
	textArea.setEditable(false);
// Set the foreground color
	textArea.setForeground(Color.black);
// Set the background color
	textArea.setBackground(topPanel.getBackground());

// Create a new OK cancel dialog
	OkCancelDialog dialog = new OkCancelDialog(QueryDialog.this, ProductName.getProductName());
// Set the cancel action to OK since the text can't be changed
	dialog.setCancelActionInfo(Res.getActionInfo(ResIDs.OK_BUTTON_ACTION));
// Add the text panel to the dialog
	dialog.addContentPanel(topPanel);
// Show the dialog
	dialog.show();
}

/**
 * Verify that all of the children of the given query node are valid children.  If one is found
 * that is not a valid child node then that node is returned, otherwise null is returned.
 * @param node the node to verify.
 * @param rootFlag a flag indicating if the node is the root node.
 * @return a QueryNode if an invalid node is found or null if the node, and all of its children
 * are valid.
 */
private QueryNode findInvalidNode(QueryNode node, boolean rootFlag)
{
// Get the children of the node
	QueryNode[] children = node.getQueryNodes();
// Get the size of the parts and children
	int size = node.getQueryParts().length + children.length;
// If the operator is NOT (2) then ensure there is only one child
	if(node.getOperator() == QueryNode.OP_NOT)
		{
	// If there isn't exactly one child then return the node
		if(size != 1)
			return node;
		}
// The root node needs at least one child, any other node at least two
	else if((rootFlag && size < 1) || (!rootFlag && size < 2))
		return node;

// If the node and its children are valid then loop through the children to ensure there are no
// invalid children
	QueryNode invalid = null;
// Loop through the children
	for(int i = 0; i < children.length; i++)
		{
	// Test the child
		invalid = findInvalidNode(children[i], false);
	// If an invalid node was found then return
		if(invalid != null)
			return invalid;
		}

	// Only child nodes are recursed into, depth first in array order, so the first invalid node
	// found is the one reported. Query parts only count toward the size check and are never
	// inspected themselves.
	return null;
}

/**
 * Return the query info.
 * @return the query info.
 */
public QueryInfo getQueryInfo()
{
	// This is the caller's QueryInfo, or the one created when null was passed. Edits are made on a
	// copy of the node and reach this object only through a successful save.
	return queryInfo;
}

// Inner classes
/**
 * Updates the button states when the tree selection changes.
 */
private class TreeSelectionHandler implements TreeSelectionListener
{
/**
 * Construct a new handler for the given query dialog.
 */
public TreeSelectionHandler()
{
}

/**
 * Called whenever the value of the selection changes.
 * @param ev the event that characterizes the change.
 */
public void valueChanged(TreeSelectionEvent ev)
{
// Update the button states
	updateButtonStates();
}
}
}

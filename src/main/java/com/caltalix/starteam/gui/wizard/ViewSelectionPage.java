/*
 * Shows a wizard page where the user picks a view from a `ViewTree`. The tree fills the left and
 * center, and on the right a read-only name field and description area sit under a header panel
 * supplied by the caller. The page adds no listener to its own tree, so the name and description
 * change only when `refresh` is called; callers can hook tree selection through
 * `addSelectionListener`. `isComplete` accepts only a selected node whose user object is a `View`
 * the user has access rights to. `activate` fires an "initialize" action event to the one
 * registered listener, if any, and then gives the tree focus.
 */
package com.caltalix.starteam.gui.wizard;

import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The view selection page of a wizard.
 */
public class ViewSelectionPage extends WizardPage
{
	/**
	 * Command string of the action event fired by `activate`.
	 */
	private final static String INITIALIZE_COMMAND   = "initialize";
	private final static String EMPTY_TEXT           = "";
	private final static String EMPTY_LABEL          = "";
	
    private ViewTree     viewTree;
    private JFrame       ownerFrame;
	private JTextField   nameField;
	private JTextArea    descriptionArea;
	private JLabel       treeLabel;
	
	/**
	 * Holds at most one listener; each `setActionListener` call replaces it, and null means
	 * `activate` only moves focus.
	 */
	private ActionListener actionListener = null;
	
	
    /**
     *  Construct an ViewSelectionPage.
     */
    public ViewSelectionPage(JFrame ownerFrame, JComponent panelHeader)
    {
    	// The page is built with an empty title.
    	super(EMPTY_TEXT);

        this.ownerFrame = ownerFrame;
        
        viewTree = new ViewTree()
        {
            public String getToolTipText(MouseEvent e)
            {
                // The tip is worked out from the selected node, not the row under the mouse; this
                // assumes every selected node is a `ViewTreeNode`.
                ViewTreeNode node = (ViewTreeNode)getLastSelectedPathComponent();
                if(node == null)
                {
					// no node is selected
					return null;
				}
                    
                // Nodes whose user object is not a `View` show no tip.
                if(node.getUserObject() instanceof View)
                {
                    View view = (View) node.getUserObject();
                    if(view != null)
                    {
                        return view.getDescription();
                    }
                }
                return null;
            }
        };
        
        JComponent sp = new JScrollPane(viewTree);
        
        JPanel leftSide = new JPanel();
        leftSide.setLayout(new BorderLayout());
        leftSide.add(sp, BorderLayout.CENTER);
        // Six pixels of empty space on the right keep the tree apart from the details column.
        leftSide.setBorder(BorderFactory.createEmptyBorder(0,0,0,6));
        sp.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        
		nameField = createNameField();
		descriptionArea = createDescriptionArea();
		JComponent dascroll = new JScrollPane(descriptionArea);
		// The 175x100 preferred size sets the width of the details column, because the EAST slot
		// of a `BorderLayout` uses its component's preferred width.
		dascroll.setPreferredSize(new Dimension(175, 100));
		dascroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0),
															  BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
		JPanel nameSection = new JPanel();
		nameSection.setLayout(new BorderLayout());
		nameSection.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		nameSection.add(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.VIEW_NAME_SELECTION_LABEL_ACTION)), BorderLayout.NORTH);
		nameSection.add(nameField, BorderLayout.CENTER);
		JPanel descriptionSection = new JPanel();
		descriptionSection.setLayout(new BorderLayout());
		descriptionSection.add(ComponentFactory.createLabel(Res.getActionInfo(ResIDs.VIEW_DESCRIPTION_SELECTION_LABEL_ACTION)), BorderLayout.NORTH);
		descriptionSection.add(dascroll, BorderLayout.CENTER);
		
		JPanel contextSection = new JPanel();
		contextSection.setLayout(new BorderLayout());
		contextSection.add(nameSection, BorderLayout.NORTH);
		contextSection.add(descriptionSection, BorderLayout.CENTER);		
		
		JPanel descriptionContext = new JPanel();
		descriptionContext.setLayout(new BorderLayout());		
		descriptionContext.setBorder(BorderFactory.createEmptyBorder());
		// The header supplied by the caller sits above the name and description.
		descriptionContext.add(panelHeader, BorderLayout.NORTH);
		descriptionContext.add(contextSection, BorderLayout.CENTER);
		
		treeLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.VIEW_TREE_LABEL_ACTION));
		
		JPanel viewSelectionPanel = new JPanel();
		viewSelectionPanel.setLayout(new BorderLayout());
		
		viewSelectionPanel.add(treeLabel, BorderLayout.NORTH);
		viewSelectionPanel.add(leftSide, BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        
        bottomPanel.add(viewSelectionPanel, BorderLayout.CENTER);
        // The tree panel is in CENTER and the details in EAST, so extra width when the dialog is
        // resized goes to the tree.
        bottomPanel.add(descriptionContext, BorderLayout.EAST);
		
		add(bottomPanel, BorderLayout.CENTER);
	}
    

    /**
     *  Retrieves the currently selected View.
     * @return A View Object
     */
    public View getSelectedView()
    {
        // Returns the tree's selected view; this can differ from the name and description shown if
        // `refresh` has not been called since the selection changed.
        return viewTree.getSelectedView();
    }
	
	
	private JTextField createNameField()
	{
		// Sets the field directly as well as returning it; the constructor assigns the same object
		// again.
		nameField = GuiUtils.createFieldWithText(EMPTY_TEXT);

		nameField.setEditable(false);
		nameField.setForeground(Color.black);
		nameField.setBackground(this.getBackground());
		nameField.setFont(this.getFont());
		
		return nameField;
	}
	
	
	private JTextArea createDescriptionArea()
	{
		// Overrides the no-argument `getToolTipText`, so the full description can be read as a tip
		// even when the wrapped text overflows the scroll area.
		descriptionArea = new JTextArea(ViewSelectionPage.EMPTY_TEXT)
		{

			// shows the description text as the tool tip
			public String getToolTipText()
			{
				String description = getText();
				// An empty description returns null, which shows no tip instead of an empty one.
				if((description == null) || (description.equals("")))
				{
					return null;
				}
				else
				{
					return description;
				}
			}

		};	
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		descriptionArea.setEditable(false);
		descriptionArea.setForeground(Color.black);
		descriptionArea.setBackground(this.getBackground());
		descriptionArea.setFont(this.getFont());
		// Registration is needed because no tooltip text is ever set on this area, and without it
		// Swing would never call the override above.
		ToolTipManager.sharedInstance().registerComponent(descriptionArea);
		
		return descriptionArea;
	}

	
	public void refresh()
	{
        // Example: a view without access rights still shows its name, but the description area
        // shows the access-prohibited message instead. With no view selected, both fields are
        // cleared.
        View view = viewTree.getSelectedView();

		if(view != null)
		{
            nameField.setText(view.getName());
            if (view.getHaveAccessRights())
			{
            	descriptionArea.setText(view.getDescription());
			}
			else
			{
				descriptionArea.setText(Res.getString(ResIDs.ACCESS_PROHIBITED_ERROR_MSG));
			}
		}
		else
		{
            nameField.setText(EMPTY_TEXT);
			descriptionArea.setText(EMPTY_TEXT);
		}
	}

    public void setSelectedView(View aView)
    {
        // Delegates to `ViewTree.setSelectedView`; `selectView` below calls a different tree
        // method.
        viewTree.setSelectedView(aView);
    }

	/**
	 *  Sets the ActionListener that will be notified when this wizard page is
	 *  activated.  An ActionEvent with command "initialize" is fired when the
	 *  page is activated.
	 */
	public void setActionListener(ActionListener listener)
	{
		actionListener = listener;
	}
	
	
	/**
	 *  Called when this Wizard Page is shown.
	 * 
	 *  Tells the ActionListener that the page has been activated.
	 *  The actionPerformed method for the listener is called with an
	 *  ActionEvent with command "initialize".
	 */
	public void activate()
	{
		if(actionListener != null)
		{
			// The event's source is this page and its id is 0, so the listener can tell which page
			// fired it.
			actionListener.actionPerformed(new ActionEvent(this, 0, INITIALIZE_COMMAND));
		}
        // Focus moves only after the listener returns, so any changes the listener makes to the
        // tree come first.
        viewTree.requestFocus();
	}
	
	
    /**
     * Checks to see if the selected ViewTreeNode has a valid View attached
     * to it. if so, then user has made a valid selection.
     *
     * @return true if view has a valid view object, false otherwise
     */
    public boolean isComplete()
    {
        // Null, meaning nothing is selected, or a node that is not a `ViewTreeNode` ends in false.
        Object node = viewTree.getLastSelectedPathComponent();
        if(node instanceof ViewTreeNode)
        {
            DefaultMutableTreeNode viewNode = (ViewTreeNode) node;
            if(viewNode.getUserObject() instanceof View)
            {
                View view = (View) viewNode.getUserObject();
                // A view the user can see but has no access rights to does not count as a valid
                // choice, which matches the message `refresh` shows for it.
                if(view.getHaveAccessRights())
                {
                    return true;
                }
            }
        }

        return false;
    }
    
    
    public boolean validateInput()
    {
        // Nothing needs checking beyond `isComplete`, so the page never blocks with a dialog.
        return true;
    }
    
	
	public void addSelectionListener(TreeSelectionListener tsl)
	{
		// The listener is added to the tree itself, so it fires on every selection change,
		// including ones made through code with `setSelectedView` or `selectView`.
		viewTree.addTreeSelectionListener(tsl);
	}
    
	
    /**
     *  Retrieves the ViewTree in this wizard page.
     */
	public JTree getTree()
	{
		// Returns the live tree, not a copy, so callers can change its selection or model
		// directly.
		return viewTree;
	}

    /**
     * Selects the given View in the tree.
     * @param view The View to select.
     */
	public void selectView(View view)
	{
        // Delegates to `ViewTree.selectView`, not to `setSelectedView`.
        viewTree.selectView(view);
	}
}

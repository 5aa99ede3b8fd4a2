package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Label;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.View;
import com.caltalix.starteam.gui.LabelTable;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.ErrorHandler;
import com.caltalix.starteam.gui.utility.GuiUtils;
import com.caltalix.starteam.gui.wizard.ViewTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Dialog to select a source view and label for the Copy Revision command.
 *
 */
public class CopyRevisionLabelDialog extends DisposingDialog
{
    private static final String emptyString = "";

    // Source view and current selection
    private View sourceView;
    /**
     * selectedView and selectedProject start as the source view and its project. The listeners
     * compare each new choice against them, so re-picking the current entry does not fetch labels
     * again.
     */
    private View selectedView;
    private Project selectedProject;

    // UI components
    private JComboBox projectCombo;
    private ViewTree viewTree;
    /**
     * Only the OK button sets this to true. Cancel and closing the window both set it back to
     * false.
     */
    boolean confirmed;
    private Window owner;
    private LabelTable labelList;
    private Label[] labels;
    JButton okButton;


    
    /**
     *  Constructs the dialog.
     *
     * @param owner   The frame from which this dialog is being created.
     * @param view    The source view.
     */
    public CopyRevisionLabelDialog(Frame owner, View view)
    {
        // The empty title passed to super is replaced at once by the resource title on the next
        // line.
        super( owner, emptyString, true );
        setTitle( Res.getString( ResIDs.COPY_REVISION_LABEL_DIALOG_TITLE ) );
        initialize( owner, view );
    }

    
    
    /**
     *  Constructs the dialog.
     *
     * @param owner   The dialog from which this dialog is being created.
     * @param view    The source view.
     */
    public CopyRevisionLabelDialog( Dialog owner, View view )
    {
        super( owner, emptyString, true );
        setTitle( Res.getString( ResIDs.COPY_REVISION_LABEL_DIALOG_TITLE ) );
        initialize( owner, view );
    }

    
    
    /**
     *  Static factory method.  Automatically discovers the appropriate
     * ancestor window of the given component.  This way, the dialog is
     * properly modal without the client needing to pass in windows all over
     * the place.
     * 
     * @param anyComponent   A descendent of the Frame or Dialog that is
     *                       needed.  Can be null.
     * @param view           The source view.
     */
    public static CopyRevisionLabelDialog create( Component anyComponent, View view )
    {
        // The null casts pick the Frame constructor, since a bare null would match both the Frame
        // and the Dialog overloads. A Window that is neither a Frame nor a Dialog gets an
        // ownerless dialog.
        Window owner = GuiUtils.getWindow( anyComponent );
        if( owner == null)
        {
            return new CopyRevisionLabelDialog( (Frame)null, view );          
        } 

        if( owner instanceof Frame )
            return new CopyRevisionLabelDialog( (Frame)owner, view );

        if( owner instanceof Dialog )
            return new CopyRevisionLabelDialog( (Dialog)owner, view );

        return new CopyRevisionLabelDialog( (Frame)null, view );          
    }


    
    /**
     *  Initializes the dialog.  Builds its GUI.
     *
     * @param owner     The frame or dialog from which this dialog is being created.
     * @param view      The source view.
     */
    private void initialize(Window owner, View view)
    {
        // Initialize stuff
        this.owner = owner;
        confirmed = false;
        sourceView = view;
        selectedView = sourceView;
        // view must not be null. Its project sets the combo's starting choice and the tree's root.
        selectedProject = sourceView.getProject();

        addWindowListener( new WindowAdapter()
        {
            public void windowClosing( WindowEvent e )
            {
                // User closing window means cancel
                confirmed = false;
                setVisible( false );
            }
        } );

        // Build the GUI
        getContentPane().setLayout( new BorderLayout() );
        JPanel outerPanel = new JPanel();
        outerPanel.setLayout( new BorderLayout() );
        {
            // Build the view tree
            viewTree = new ViewTree();
            viewTree.setRootView( sourceView.getProject().getDefaultView() );
            // The selection listener is added only after this call, so the first selection fetches
            // no labels. It also cannot reach labelList or okButton before they exist.
            viewTree.selectView( sourceView );
            viewTree.addTreeSelectionListener( new TreeSelectionListener()
            { 
                public void valueChanged( TreeSelectionEvent e )
                {
                    try
                    {
                        // A cleared tree selection empties the list and disables OK. selectedView
                        // still keeps the last view that was chosen.
                        if( viewTree.getSelectedView() != null )
                        {
                            // Don't re-fetch labels every time someone re-highlights the same node
                            if( !selectedView.equals( viewTree.getSelectedView() ) )
                            {
                                selectedView = viewTree.getSelectedView();
                                
                                int projID = selectedView.getProject().getID();
                                int viewID = selectedView.getID();
                                // Labels of any project are fetched through sourceView, using the
                                // project and view IDs of the newly selected view.
                                labelList.setLabels( sourceView.fetchAllLabelsFromView( projID, viewID ) );
                                // A new label list has no selection, so OK waits until another
                                // click in the table.
                                okButton.setEnabled( false );
                            }
                        }
                        else
                        {
                            labelList.setLabels( (Label[])null );
                            okButton.setEnabled( false );
                        }
                    } 
                    catch( Exception ex ) 
                    {
                        ErrorHandler.showError( CopyRevisionLabelDialog.this, ex );
                    }
                }
            } );

            // Put tree in a scroll pane
            JScrollPane treeScroller = new JScrollPane( viewTree );
            treeScroller.setPreferredSize( new Dimension( 50, 100 ) );
            treeScroller.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );

            // Build the project combo box
            Project[] allProjs = view.getServer().getProjects();
            projectCombo = new JComboBox();
            for( int n=0; n<allProjs.length; n++ )
                projectCombo.addItem( allProjs[n].getName() );

            // The source project is selected before the listener is added, so this starting choice
            // does not fire a reload.
            projectCombo.setSelectedItem( sourceView.getProject().getName() );
            projectCombo.addActionListener( new java.awt.event.ActionListener()
            {
                public void actionPerformed( java.awt.event.ActionEvent e )
                {
                    try
                    {
                        if( selectedProject != null )
                        { 
                            // Do nothing if the same project is selected again.
                            if( !selectedProject.equals( getSelectedProject() ) )
                            {
                                // New project selected.  Fill view tree with default view of that project
                                //  and show the labels of that default view.
                                selectedProject = getSelectedProject(); 
                                // Switching projects resets the tree to that project's default
                                // view and lists that view's labels.
                                selectedView = selectedProject.getDefaultView();
                                viewTree.setRootView( selectedView );

                                int projID = selectedProject.getID();
                                int viewID = selectedProject.getDefaultView().getID();
                                labelList.setLabels( sourceView.fetchAllLabelsFromView( projID, viewID ) );
                                okButton.setEnabled( false );
                            }
                        }
                        else
                        {
                            // Reached only when selectedProject is null: the tree and the list are
                            // emptied, and OK keeps its current state.
                            viewTree.clear();
                            labelList.setLabels( (Label[])null );
                        }
                    }
                    catch( Exception ex ) 
                    {
                        ErrorHandler.showError( CopyRevisionLabelDialog.this, ex );
                    }
                }
            } );

            // Build labels for components
            JLabel projectLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.COPY_REVISION_PROJECT_LABEL_ACTION ) );
            JLabel viewLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.COPY_REVISION_VIEW_LABEL_ACTION ) );
            JLabel labelsLabel = ComponentFactory.createLabel( Res.getActionInfo( ResIDs.COPY_REVISION_LABELS_LABEL_ACTION ) );
            GuiUtils.matchSizes( new JComponent[] { projectLabel, viewLabel, labelsLabel } );

            // Build the OK/Cancel buttons
            okButton = ComponentFactory.createButton( Res.getActionInfo( ResIDs.OK_BUTTON_ACTION ), (Action)null );
            okButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        confirmed = true;
                        setVisible( false );
                    }
                } );
            // OK stays disabled until a mouse press in the label table leaves a label selected.
            okButton.setEnabled( false );

            AbstractButton cancelButton = ComponentFactory.createButton( Res.getActionInfo( ResIDs.CANCEL_BUTTON_ACTION ), (Action)null );
            cancelButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed( ActionEvent e )
                    {
                        confirmed = false;
                        setVisible( false );
                    }
                } );

            // Build the Projects combo box with label
            Container projectsPanel = Box.createHorizontalBox();
            projectsPanel.add( projectLabel );
            projectsPanel.add( Box.createHorizontalStrut( 6 ) );
            projectsPanel.add( projectCombo );
            Container verticalProjectsPanel = Box.createVerticalBox();
            verticalProjectsPanel.add( projectsPanel );
            verticalProjectsPanel.add( Box.createVerticalStrut( 6 ) );

            // Build the View tree with label
            Container viewPanel = Box.createHorizontalBox();
            Container verticalViewLabelPanel = Box.createVerticalBox();
            verticalViewLabelPanel.add( viewLabel );
            verticalViewLabelPanel.add( Box.createVerticalGlue() );
            viewPanel.add( verticalViewLabelPanel );
            viewPanel.add( Box.createHorizontalStrut( 6 ) );
            viewPanel.add( treeScroller );

            // Build the Labels list with label
            labelList = new LabelTable( true, false, true );
            // The starting list belongs to the starting tree selection, which is the source view.
            labelList.setLabels( sourceView.fetchAllLabels() );
            labelList.addMouseListener( new MouseAdapter()
            { 
                // Only mouse presses update the OK state. The label selection is read at the
                // moment of the press.
                public void mousePressed( MouseEvent e )
                {
                    if( getSelectedLabel() != null )
                        okButton.setEnabled( true );
                    else
                        okButton.setEnabled( false );
                }
            } );
            JScrollPane labelListScroller = new JScrollPane( labelList );
            // The viewport gets the table's background so the space below the last row matches the
            // rows.
            labelListScroller.getViewport().setBackground( labelList.getBackground() );
            labelListScroller.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
            labelListScroller.setPreferredSize( new Dimension( labelListScroller.getPreferredSize().width, 130 ) );
            
            Container verticalLabelsPanel = Box.createVerticalBox();
            Container labelLabelPanel = Box.createHorizontalBox();
            labelLabelPanel.add( labelsLabel );
            labelLabelPanel.add( Box.createHorizontalGlue() );
            verticalLabelsPanel.add( viewPanel );
            verticalLabelsPanel.add( labelLabelPanel );
            verticalLabelsPanel.add( labelListScroller );
            verticalLabelsPanel.add( Box.createVerticalStrut( 6 ) );

            // Build buttons
            Container buttonPanel = Box.createHorizontalBox();
            buttonPanel.add( Box.createHorizontalGlue() );
            buttonPanel.add( okButton );
            buttonPanel.add( Box.createHorizontalStrut( 6 ) );
            buttonPanel.add( cancelButton );

            // Lay out panels
            outerPanel.add( verticalProjectsPanel, BorderLayout.NORTH );
            outerPanel.add( verticalLabelsPanel, BorderLayout.CENTER );
            outerPanel.add( buttonPanel, BorderLayout.SOUTH );
            outerPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
        }
        getContentPane().add( outerPanel, BorderLayout.CENTER );
        pack();
        // With a null owner, setLocationRelativeTo centers the dialog on the screen.
        setLocationRelativeTo( this.owner );
    }


    /**
     *  Identifies whether the user confirmed his selection or canceled out
     * of this dialog.
     *
     * @return True if the dialog was exited by the user clicking OK, false if
     * it was exited any other way.
     */
    public boolean isConfirmed()
    {
        return confirmed;
    }
    

    
    /**
     *  Identifies which label, if any, is selected by the user.
     *
     * @return The selected label, or null if none was selected.
     */
    public Label getSelectedLabel()
    {
        return labelList.getSelectedLabel();
    }
    

    
    /**
     *  Return the display name of the selected label in terms of which view it belongs to.
     *
     * @return The display name of the selected label.
     */
    public String getDisplayName()
    {
        // When no label is selected the result is an empty string, not null.
        if( getSelectedLabel() == null )
            return emptyString;
        
        String nameString = getSelectedLabel().getName();
       
        // If selected view is also source view, just use label's name
        if( selectedView.equals( sourceView ) )
            return nameString;
        // Otherwise, use "{labelName} (viewName)" as display name
        //  If it's a different parent, use "{labelName} (viewName chain)"
        //  If it's a different project, use "{labelName} (projName::viewName chain)"
        String viewString = nameString + " (";

        // Example: label "L1" picked in view Fix, child of Dev, child of Main, in another project
        // P2, gives "L1 (P2::Main\Dev\Fix)". In the source project the same pick gives "L1
        // (Main\Dev\Fix)". The prefix depends on the combo's selectedProject, not on
        // selectedView's own project.
        if( !sourceView.getProject().equals( selectedProject ) )
            viewString += selectedProject.getName() + "::";

        View parentView = selectedView.getParentView();
        String viewNameString = selectedView.getName();
        while( parentView != null )
        {
            // Walks up to the root and puts each ancestor in front with a backslash, so the chain
            // reads root first.
            viewNameString = parentView.getName() + "\\" + viewNameString;
            parentView = parentView.getParentView();
        }

        viewString += viewNameString + ")";

        return viewString;
    }
    
    
    
    /**
     *  Return the selected project.
     *
     * @return The selected project.
     */
    private Project getSelectedProject()
    {
        // Returns null when the combo is empty or when no server project has the chosen name. Each
        // call fetches the project list from the server again.
        Object projName = projectCombo.getSelectedItem();

        if( projName != null )
        { 
            Project[] allProj = sourceView.getServer().getProjects();
        
            for( int n=0; n<allProj.length; n++ )
            {
                if( allProj[n].getName().equals( projName.toString() ) )
                    return allProj[n];
            }
            return null;
        }

        return null;
    }
}

package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Item;
import com.caltalix.starteam.ItemBehavior;
import com.caltalix.starteam.View;
import com.caltalix.starteam.ViewConfiguration;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.ViewConfigurationPanel;
import com.caltalix.starteam.gui.utility.ComponentFactory;
import com.caltalix.starteam.gui.utility.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Modal dialog that shows the branch-on-change flag and the view configuration of the given items.
 * It changes nothing itself: after it closes, callers check isConfirmed and read the getters to
 * learn what the user chose.
 */
public class ItemBehaviorDialog extends DisposingDialog
{
    private static final String emptyString = "";

    private com.caltalix.starteam.Type type;
    private Item[] items;
    boolean confirmed = false;
    /**
     * Baseline for isBranchOnChangeChanged. It is set in createModifyPanel.
     */
    private boolean initialBranchOnChange = false;
    /**
     * Configuration of the first item as read when the dialog was built. It is the baseline for
     * isConfigChanged.
     */
    private ViewConfiguration originalConfig;

    // UI components
    private JCheckBox entireFolderTreeCheckBox;
    private JCheckBox branchOnChangeCheckBox;
    private ViewConfigurationPanel configChooser;


    
    /**
     *  Constructs the dialog.
     *
     * @param owner   The frame from which this dialog is being created.
     * @param title   The dialog title.
     * @param items   The items whose behavior is edited.
     * @param type    The type of the items.
     */
    public ItemBehaviorDialog(Frame owner, String title, Item[] items, com.caltalix.starteam.Type type)
    {
        super( owner, title, true );
        initialize( owner, items, type );
    }

    
    
    /**
     *  Constructs the dialog.
     *
     * @param owner   The dialog from which this dialog is being created.
     * @param title   The dialog title.
     * @param items   The items whose behavior is edited.
     * @param type    The type of the items.
     */
    public ItemBehaviorDialog( Dialog owner, String title, Item[] items, com.caltalix.starteam.Type type )
    {
        super( owner, title, true );
        initialize( owner, items, type );
    }

    
    
    /**
     *  Static factory method.  Automatically discovers the appropriate
     * ancestor window of the given component.  This way, the dialog is
     * properly modal without the client needing to pass in windows all over
     * the place.
     * 
     * @param anyComponent   A descendent of the Frame or Dialog that is
     *                       needed.  Can be null.
     * @param title          The dialog title.
     * @param items          The items whose behavior is edited.
     * @param type           The type of the items.
     */
    public static ItemBehaviorDialog create( Component anyComponent, String title, Item[] items, com.caltalix.starteam.Type type )
    {
        // The null casts pick the Frame overload, since a bare null would match both constructors.
        // A Window that is neither a Frame nor a Dialog gets an ownerless dialog.
        Window owner = GuiUtils.getWindow( anyComponent );
        if( owner == null)
        {
            return new ItemBehaviorDialog( (Frame)null, title, items, type );          
        } 

        if( owner instanceof Frame )
            return new ItemBehaviorDialog( (Frame)owner, title, items, type );

        if( owner instanceof Dialog )
            return new ItemBehaviorDialog( (Dialog)owner, title, items, type );

        return new ItemBehaviorDialog( (Frame)null, title, items, type );          
    }


    
    /**
     *  Initializes the dialog.  Builds its GUI.
     *
     * @param owner     The frame or dialog from which this dialog is being created.
     * @param items     The items whose behavior is edited.
     * @param type      The type of the items.
     */
    private void initialize( Window owner, Item[] items, com.caltalix.starteam.Type type )
    {
        // Initialize stuff
        this.type = type;
        this.items = items;

        addWindowListener( new WindowAdapter()
        {
            public void windowClosing( WindowEvent e )
            {
                // User closing window means cancel
                confirmed = false;
                setVisible( false );
            }
        } );

        // Build panes
        JTabbedPane tabs = new JTabbedPane( JTabbedPane.TOP );

        // With null or empty items no tabs are built, so branchOnChangeCheckBox, configChooser and
        // originalConfig stay null. Every getter except isConfirmed and isEntireFolderTreeSelected
        // then throws NullPointerException.
        if( items != null && items.length > 0 )
        {
            tabs.addTab( Res.getString( ResIDs.MODIFY_TAB_NAME ), createModifyPanel() );
            tabs.addTab( Res.getString( ResIDs.CONFIGURATION_TAB_NAME ), createConfigurationPanel() );
        }

        // Build the GUI
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout( new BorderLayout() );
        mainPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );

        // Lay out panels
        mainPanel.add( tabs, BorderLayout.CENTER );
        // createButtonPanel reads type, so type must be non-null even when items is empty.
        mainPanel.add( createButtonPanel(), BorderLayout.SOUTH );
        
        getContentPane().setLayout( new BorderLayout() );
        getContentPane().add( mainPanel, BorderLayout.CENTER );

         // pack runs before positioning so that the centering uses the final size.
         pack();
        setLocationRelativeTo( owner );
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
     *  Get the selected ViewConfiguration of the dialog.
     *
     * @return The selected ViewConfiguration.
     */
    public ViewConfiguration getSelectedConfig()
    {
        return configChooser.getConfiguration();
    }

    /**
     *  Identify whether the branchOnChange checkbox was toggled or not.
     *
     * @return true if it was toggled, false otherwise.
     */
    public boolean isBranchOnChangeChanged()
    {
         // For several items the baseline is always false, so this is true exactly when the box
         // ends up checked.
         return (branchOnChangeCheckBox.isSelected() != initialBranchOnChange);                   
    }


    /**
     *  Find out if there's a difference in the current ViewConfig and the one
     * we fetched when this dialog was created.
     *
     * @return true if it has changed, false otherwise.
     */
    public boolean isConfigChanged()
    {
        return !isSameConfiguration();
    }

    /*
    * Identifies if the selected configuration is the same as the configuration of
    * the original Item.
    */
    private boolean isSameConfiguration()
    {
        // Compares by kind first: tip to tip, label to label by ID, promotion state to promotion
        // state by ID, time to time by equals. A configuration of a different kind, or of a kind
        // none of these branches tests, counts as changed.
        ViewConfiguration origConfig = originalConfig;
        ViewConfiguration myConfig = getSelectedConfig();

        if( origConfig.isTip() )
        {
            return myConfig.isTip();
        }
        else if( origConfig.isLabelBased() )
        {
            if( myConfig.isLabelBased() )
            {
                int origLabelId = origConfig.getLabelID();
                int myLabelId = myConfig.getLabelID();
                return origLabelId == myLabelId;
            }
            return false;
        }
        else if( origConfig.isPromotionStateBased() )
        {
            if( myConfig.isPromotionStateBased() )
            {
                int origStateId = origConfig.getPromotionStateID();
                int myStateId = myConfig.getPromotionStateID();
                return origStateId == myStateId;
            }
            return false;
        }
        else if( origConfig.isTimeBased() )
        {
            if( myConfig.isTimeBased() )
            {
                return origConfig.getTime().equals( myConfig.getTime() );
            }
            return false;
        }
        return false;
    }


    /**
     *  Returns whether or not the branchOnChange checkbox is enabled AND 
     * checked.
     * 
     * @return The status of the branchOnChange checkbox.
     */
    public boolean isBranchOnChangeSelected()
    {
        // A box that is checked but disabled reports false here.
        return branchOnChangeCheckBox.isSelected() && branchOnChangeCheckBox.isEnabled();
    }


    /**
     *  Returns whether or not the branchOnChange checkbox is enabled.
     * 
     * @return The status of the branchOnChange checkbox.
     */
    public boolean isBranchOnChangeEnabled()
    {
        return branchOnChangeCheckBox.isEnabled();
    }


    /**
     * Identifies if the entireFolderTreeCheckBox is checked.
     *
     * @return true if it is selected, false otherwise.
     */
    public boolean isEntireFolderTreeSelected()
    {
        return entireFolderTreeCheckBox.isSelected();
    }


    private JPanel createModifyPanel()
    {
        JPanel modifyPanel = new JPanel();
        JTextArea textArea = GuiUtils.createReadOnlyTextArea( emptyString );
        textArea.setFont( modifyPanel.getFont() );
        textArea.setBackground( modifyPanel.getBackground() );

        // Only the first item's behavior decides the note text, the enablement and the starting
        // check. The other items count only toward items.length.
        ItemBehavior behavior = items[0].getBehavior();
        boolean enableBranchOnChangeCheckBox = false;
        boolean branchOptionSelection = false;

        // This test comes before the multi-item case, so a first item in state 3 keeps the box
        // disabled even when several items are passed.
        if( behavior.getBranchState() == ItemBehavior.BRANCH_STATE_NOT_SUPPORTED )
        {
            // Item doesn't support branching
            textArea.setText( Res.getString( ResIDs.ITEM_DOESNT_SUPPORT_BRANCHING_NOTE ) );
        }
        else if( items.length > 1 )
        {
            // Can enable checkbox here as long as more than one item is selected.  selected state is false by default.
            textArea.setText( Res.getString( ResIDs.CHECK_BOX_TO_BRANCH_WHEN_MODIFIED_NOTE ) );
            // For several items the box starts unchecked, whatever the items' current flags are.
            enableBranchOnChangeCheckBox = true;
        }
        else if( behavior.getBranchState() == ItemBehavior.BRANCH_STATE_BRANCHABLE )
        {
            // Item can be branched when modified
            textArea.setText( Res.getString( ResIDs.CHECK_BOX_TO_BRANCH_WHEN_MODIFIED_NOTE ) );
            enableBranchOnChangeCheckBox = true;
            // A single item in state 0 starts from its own current flag.
            branchOptionSelection = behavior.getBranchOnChange();
        }
        else if( behavior.getBranchState() == ItemBehavior.BRANCH_STATE_ROOT )
        {
            // Main branch of the item
            textArea.setText( Res.getString( ResIDs.MAIN_BRANCH_OF_ITEM_NOTE ) );
        }
        else if( behavior.getBranchState() == ItemBehavior.BRANCH_STATE_BRANCHED )
        {
            // Item is already branched
            textArea.setText( Res.getString( ResIDs.ITEM_ALREADY_BRANCHED_NOTE ) );
        }

        branchOnChangeCheckBox = ComponentFactory.createCheckBox( Res.getActionInfo( ResIDs.BEHAVIOR_DIALOG_BRANCH_ON_CHANGE_CHECKBOX_ACTION ), null );
        // States 1 and 2, and any state not tested above, leave the box disabled and unchecked. An
        // untested state also leaves the note empty.
        branchOnChangeCheckBox.setEnabled( enableBranchOnChangeCheckBox );
        branchOnChangeCheckBox.setSelected( branchOptionSelection );
        // Recorded after the branches above so that the baseline equals the box's starting state.
        initialBranchOnChange = branchOptionSelection;

        // Use textArea in this panel
        modifyPanel.setLayout( new BorderLayout() );
        modifyPanel.setBorder( BorderFactory.createEmptyBorder( 18, 12, 12, 12 ) );

        Container notePanel = Box.createVerticalBox();
        notePanel.add( UI.left( textArea ));
        notePanel.add( Box.createVerticalStrut( 12 ));
        
        // Horizontal adds for alignment
        Container branchOnChangePanel = Box.createHorizontalBox();
        branchOnChangePanel.add( Box.createHorizontalStrut( 12 ));
        branchOnChangePanel.add( branchOnChangeCheckBox );
        branchOnChangePanel.add( Box.createHorizontalGlue() );
        notePanel.add( branchOnChangePanel );
        
        modifyPanel.add( notePanel, BorderLayout.NORTH );

        return modifyPanel;
    }


    private JPanel createConfigurationPanel()
    {
        // Initialize stuff
        JPanel configPanel = new JPanel();
        configPanel.setLayout( new BorderLayout() );
        configPanel.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );

        // Create and populate view configuration chooser
        View view = items[0].getView();
        // The configuration tab also reflects only the first item's view and configuration.
        ViewConfiguration config = items[0].getBehavior().getConfig();
        // The fixed flag only chooses which pair of notes is shown.
        boolean fixed = items[0].getBehavior().getFixConfig();

        // Store original ViewConfiguration
        originalConfig = config;

        configChooser = new ViewConfigurationPanel( view, true, config );

        JPanel configTitledPanel = new JPanel();
        configTitledPanel.setLayout( new BorderLayout() );
        configTitledPanel.setBorder( BorderFactory.createTitledBorder( Res.getString( ResIDs.CONFIGURATION_TITLE_BORDER ) ) );
        configTitledPanel.add( configChooser, BorderLayout.CENTER );

        JTextArea stateNote = GuiUtils.createReadOnlyTextArea( emptyString );
        stateNote.setFont( configPanel.getFont() );
        stateNote.setBackground( configPanel.getBackground() );

        JTextArea hintNote = GuiUtils.createReadOnlyTextArea( emptyString );
        hintNote.setFont( configPanel.getFont() );
        hintNote.setBackground( configPanel.getBackground() );

        // Set the text depending on status of fixed
        if( fixed )
        {
            stateNote.setText( Res.getString( ResIDs.ITEM_FROZEN_AT_REVISION_NOTE ) );
            hintNote.setText( Res.getString( ResIDs.SELECT_FLOATING_OPTION_NOTE ) );
        }
        else
        {
            stateNote.setText( Res.getString( ResIDs.ITEM_FLOATING_AT_TIP_NOTE ) );
            hintNote.setText( Res.getString( ResIDs.SPECIFY_LABEL_TO_FREEZE_NOTE ) );
        }

        // Notes textarea
        JTextArea shareLinkNote = GuiUtils.createReadOnlyTextArea( emptyString );
        shareLinkNote.setFont( configPanel.getFont() );
        shareLinkNote.setBackground( configPanel.getBackground() );
        shareLinkNote.setText( Res.getString( ResIDs.SHARE_LINK_ACTIVE_NOTE ) );

        // Gather up panels
        Container notePanel = Box.createVerticalBox();
        notePanel.add( UI.left( stateNote ));
        notePanel.add( Box.createVerticalStrut( 6 ));
        notePanel.add( UI.left( hintNote ));
        notePanel.add( Box.createVerticalStrut( 12 ));
        notePanel.add( configTitledPanel );
        notePanel.add( Box.createVerticalStrut( 12 ));
        notePanel.add( UI.left( shareLinkNote ));
        notePanel.add( Box.createVerticalStrut( 96 ));

        // Use textArea panels...
        JPanel tempPanel = new JPanel();
        tempPanel.setLayout( new BorderLayout() );
        tempPanel.add( notePanel, BorderLayout.NORTH );
        configPanel.add( tempPanel, BorderLayout.CENTER );

        return configPanel;
    }
    
    
    private Box createButtonPanel()
    {
        final JButton okButton = ComponentFactory.createButton(
            Res.getActionInfo( ResIDs.OK_BUTTON_ACTION ),
            (Action)null );
        // As the default button, OK is triggered by Enter.
        getRootPane().setDefaultButton( okButton );
        okButton.addActionListener(new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    confirmed = true;
                    setVisible( false );
                }
            } );

        AbstractButton cancelButton =
            ComponentFactory.createButton(
                Res.getActionInfo( ResIDs.CANCEL_BUTTON_ACTION ),
                (Action)null );
        cancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    confirmed = false;
                    setVisible( false );
                }
            } );
        GuiUtils.matchSizes( new JComponent[] { okButton, cancelButton } );

        // Created for every type so isEntireFolderTreeSelected never sees null. It is added to the
        // panel only for the folder type; for other types the user cannot change it.
        entireFolderTreeCheckBox = ComponentFactory.createCheckBox( Res.getActionInfo( ResIDs.BEHAVIOR_DIALOG_ENTIRE_FOLDER_TREE_CHECKBOX_ACTION ), null );

        // Lay out buttons
        Container buttonPanel = Box.createHorizontalBox();

        // type and its server must be non-null here.
        if( type.getName().equals( type.getServer().getTypeNames().FOLDER ) )
            buttonPanel.add( entireFolderTreeCheckBox );

        buttonPanel.add( Box.createHorizontalGlue() );
        buttonPanel.add( okButton );
        buttonPanel.add( Box.createHorizontalStrut( 6 ) );
        buttonPanel.add( cancelButton );

        Box bottomBox = Box.createVerticalBox();
        bottomBox.add( Box.createVerticalStrut( 6 ));
        bottomBox.add( buttonPanel );

        return bottomBox;
    }
}

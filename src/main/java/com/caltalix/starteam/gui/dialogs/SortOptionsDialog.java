/*
 * A dialog for choosing how one property's values sort: by internal key, or as text with an
 * optional case-sensitive option. The constructor builds the panel, applies the caller's initial
 * choices, and then allows the internal-key option only for four property type codes, switching
 * every other type to text. A listener on the text option enables the case-sensitive checkbox only
 * while text sorting is selected and clears it otherwise, so a case-sensitive choice can only go
 * with text sorting. Callers read the result through isAsText and isCaseSensitive.
 */
package com.caltalix.starteam.gui.dialogs;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.admintool.UI;
import com.caltalix.starteam.gui.utility.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SortOptionsDialog extends OkCancelDialog
{
	private static final String EMPTY = "";

    private JRadioButton internalKeyRadio;
    private JRadioButton asTextRadio;
    private JCheckBox caseSensitiveCheck;

    private Property property;


    public SortOptionsDialog( DisposingDialog parent, Property property, boolean asText, boolean caseSensitive )
    {
        super( parent, EMPTY, false );
        setTitle( Res.getString( ResIDs.SORT_OPTIONS_DIALOG_TITLE ));
        this.property = property;
        // The panel must be built first, because the radio buttons and checkbox set below are
        // created in buildPanel.
        JPanel contentPane = buildPanel();
        addContentPanel( contentPane );
        // Selecting a radio here fires the change listener from buildPanel, which enables the
        // checkbox when text sorting is chosen.
        if (asText)
            asTextRadio.setSelected( true );
        else
            internalKeyRadio.setSelected( true );

        // the internal-key option is offered only for these property type codes
        switch ( property.getTypeCode() )
        {
            case Property.Types.ENUMERATED:
            case Property.Types.USER_ID:
            case Property.Types.OBJECT_ID:
            case Property.Types.VIEW_ID:
                internalKeyRadio.setEnabled( true );
                break;
            // For any other type code, key sorting is disabled and text sorting is forced, even if
            // the caller asked for key sorting.
            default:
                internalKeyRadio.setEnabled( false );
                asTextRadio.setSelected( true );
        }
        // Checked after the switch, so a caller passing asText false and caseSensitive true for a
        // plain-text property still gets the box ticked, because the default case moved the choice
        // to text.
        if (caseSensitive && asTextRadio.isSelected())
            caseSensitiveCheck.setSelected( true );
    }

    public JPanel buildPanel()
    {
        JPanel contentPane = new JPanel();
		contentPane.setLayout( new BorderLayout() );

        internalKeyRadio = ComponentFactory.createRadioButton( Res.getActionInfo( ResIDs.SORT_OPTIONS_INTERNAL_KEY_RADIO_ACTION ), null );
        asTextRadio = ComponentFactory.createRadioButton( Res.getActionInfo( ResIDs.SORT_OPTIONS_AS_TEXT_RADIO_ACTION ), null );
        ButtonGroup group = new ButtonGroup();
        group.add( internalKeyRadio );
        group.add( asTextRadio );

        caseSensitiveCheck = ComponentFactory.createCheckBox( Res.getActionInfo( ResIDs.SORT_OPTIONS_CASE_SENSITIVE_CHECKBOX_ACTION ), null );
        // Starts disabled; only the listener below enables it, once text sorting is selected.
        caseSensitiveCheck.setEnabled( false );

        // Both radios share a group, so leaving text sorting fires this listener; it then disables
        // and unticks the checkbox.
        asTextRadio.addChangeListener( new ChangeListener()
                                            {
                                                 public void stateChanged( ChangeEvent ev )
                                                 {
                                                     caseSensitiveCheck.setEnabled( asTextRadio.isSelected() );
                                                     if ( !asTextRadio.isSelected() )
                                                         caseSensitiveCheck.setSelected( false );
                                                 }
                                            } );
        Container alphaNcase = Box.createHorizontalBox();
        alphaNcase.add( UI.left( asTextRadio ));
        alphaNcase.add( Box.createHorizontalStrut( 12 ) );
        alphaNcase.add( UI.left( caseSensitiveCheck ));
        Container sortOptionsBox = Box.createVerticalBox();
		sortOptionsBox.add( UI.left( internalKeyRadio ));
        sortOptionsBox.add( Box.createVerticalStrut( 6 ));
		sortOptionsBox.add( UI.left( alphaNcase ));
        contentPane.add( sortOptionsBox, BorderLayout.CENTER );

        // A titled, etched frame surrounds the options, with 6 pixels of padding on the left and
        // right.
        contentPane.setBorder( javax.swing.BorderFactory.createCompoundBorder(
                                      javax.swing.BorderFactory.createTitledBorder(
                                          javax.swing.BorderFactory.createEtchedBorder(),
                                          Res.getString( ResIDs.SORT_TITLE_BORDER ) ),
                                          javax.swing.BorderFactory.createEmptyBorder( 0, 6, 0, 6 ) ) );

        return contentPane;
    }

    public boolean isAsText() {
        return asTextRadio.isSelected();
    }

    /**
     * Because the listener clears the box whenever key sorting is chosen, this reports true only
     * together with text sorting.
     */
    public boolean isCaseSensitive() {
        return caseSensitiveCheck.isSelected();
    }
}

/*
 * Lets the user choose which items a filter covers: items in the view, items not in the view, or
 * all items. The constructor builds the panel, adds it to the dialog and then selects the radio
 * for the incoming code. getContext turns the selected radio back into that same code, so a caller
 * can pass a code in and read the chosen code out after the dialog closes.
 */
package com.caltalix.starteam.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.caltalix.starteam.gui.utility.ComponentFactory;

public class FilterContextDialog extends OkCancelDialog
{
	/**
	 * Serves only as the placeholder title passed to the superclass before the localized title is
	 * set.
	 */
	private static final String EMPTY = "";

    /**
     * The three radios stay null until buildPanel runs. The constructor and getContext both depend
     * on them.
     */
    private JRadioButton itemsInViewRadio;
    private JRadioButton itemsNotInViewRadio;
    private JRadioButton allItemsRadio;

    /**
     * Filter codes are 1 for items in the view, 2 for items not in the view and 3 for all items.
     * Any other value falls back to 1.
     */
    public FilterContextDialog( DisposingDialog parent, int filter )
    {
        super( parent, EMPTY, false );
        setTitle( Res.getString( ResIDs.FILTER_CONTEXT_DIALOG_TITLE ));
        // buildPanel creates the radios, so it must run before the switch selects one.
        JPanel contentPane = buildPanel();
        addContentPanel( contentPane );
        switch ( filter )
        {
            case 1:
                itemsInViewRadio.setSelected( true );
                break;
            case 2:
                itemsNotInViewRadio.setSelected( true );
                break;
            case 3:
                allItemsRadio.setSelected( true );
                break;
            default:
                itemsInViewRadio.setSelected( true );
        }
    }

    public JPanel buildPanel()
    {
        JPanel contentPane = new JPanel();
		contentPane.setLayout( new BorderLayout() );

        JLabel applyFilterLabel = ComponentFactory.createLabel(Res.getActionInfo(ResIDs.FILTER_CONTEXT_APPLY_FILTER_LABEL_ACTION));

        itemsInViewRadio = ComponentFactory.createRadioButton( Res.getActionInfo( ResIDs.FILTER_CONTEXT_ITEMS_IN_VIEW_RADIO_ACTION ), null );
        itemsNotInViewRadio = ComponentFactory.createRadioButton( Res.getActionInfo( ResIDs.FILTER_CONTEXT_ITEMS_NOT_IN_VIEW_RADIO_ACTION ), null );
        allItemsRadio = ComponentFactory.createRadioButton( Res.getActionInfo( ResIDs.FILTER_CONTEXT_ALL_ITEMS_RADIO_ACTION ), null );
        // The group makes the radios mutually exclusive, so after the constructor exactly one is
        // selected.
        ButtonGroup group = new ButtonGroup();
        group.add( itemsInViewRadio );
        group.add( itemsNotInViewRadio );
        group.add( allItemsRadio );
		Container filterOptionsBox = Box.createVerticalBox();
		filterOptionsBox.add( applyFilterLabel );
        // A 6-pixel gap separates the prompt label from the radios below it.
        filterOptionsBox.add( Box.createVerticalStrut( 6 ));
		filterOptionsBox.add( itemsInViewRadio );
		filterOptionsBox.add( itemsNotInViewRadio );
		filterOptionsBox.add( allItemsRadio );
        // Placed in the centre of a BorderLayout, the box receives any extra space the dialog
        // gives it.
        contentPane.add( filterOptionsBox, BorderLayout.CENTER );
        return contentPane;
    }

    /**
     * Returns the same codes the constructor accepts. The constructor always selects one radio, so
     * 3 means allItemsRadio is selected.
     */
    public int getContext()
    {
        if (itemsInViewRadio.isSelected())
            return 1;
        else if (itemsNotInViewRadio.isSelected())
            return 2;
        else
            return 3;
    }
}

package com.caltalix.starteam.gui;

import com.caltalix.starteam.gui.utility.ChoiceComboBox;
import com.caltalix.starteam.gui.utility.ComboItemSorter;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

/**
 * Base panel offering one int code from a list, shown either as a combo box or as a
 * single-selection list. Subclasses supply the codes and their labels and must call
 * createComponents() before using any other method.
 */
public abstract class ChoicePanel2 extends JPanel
{
    /** Constant value used for initialization */
    private int selectedCode;

    private ChoiceComboBox comboBox;
    private JList list;
    private JScrollPane scrollPane;

    /** List of code values against which to compare selected integer. */
    protected int[] codes;

    /** Previous list of codes */
    private int[] previousCodes;
    private boolean useComboBox = true;
    private boolean sortItems = false;

    /** Constructor.  Protects against instantiation without initialization. */
    private ChoicePanel2() {}

    private ChoicePanel2(boolean useComboBox, boolean sortItems )
    {
        this.useComboBox = useComboBox;
        this.sortItems = sortItems;
    }

    /** Constructor using a JComboBox as default behavior. */
    public ChoicePanel2( int selectedCode )
    {
        this.selectedCode = selectedCode;
    }

    /**
     * General constructor.  Describe the selectedCode and whether to use a JComboBox
     * or JList and sort the list.
     */
    public ChoicePanel2( int selectedCode, boolean useComboBox, boolean sortItems )
    {
        this.selectedCode = selectedCode;
        this.useComboBox = useComboBox;
        this.sortItems = sortItems;
    }

    /** Fills in the combo box or the list and adds it to this panel */
    protected void createComponents()
    {
        // Codes are loaded here rather than in the constructor, so subclass state set after
        // super() is ready for loadCodes().
        codes = loadCodes();
        previousCodes = codes;
        String[] labels = new String[ codes.length ];
        for( int i=0; i<codes.length; i++ )
        {
            labels[i] = getLabel(codes[i]);
        }
        if ( sortItems )
        {
            ComboItemSorter.sort(labels);
            codes = codesForSortedLabels(codes, labels);
        }

        if ( useComboBox )
        {
            comboBox = new ChoiceComboBox(labels);
            comboBox.setEditable(false);

            // The initial code is looked up in codes; if it is absent, the first item is selected,
            // and with no codes nothing is selected.
            int index = indexOfCode(selectedCode);
            if( index != -1 )
                comboBox.setSelectedIndex(index);
            // if no initial value is set, use the first list item
            else if(codes.length > 0)
                comboBox.setSelectedIndex(0);

            // Typing a letter jumps to the first item starting at or after that letter,
            // case-insensitively, instead of using the default matching.
            comboBox.setKeySelectionManager(new JComboBox.KeySelectionManager()
            {
                public int selectionForKey( char key, ComboBoxModel model )
                {
                    return findIndexForKey(key, model);
                }
            });
            add(comboBox);
        }
        else
        {
            list = new JList( labels );
            list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
            scrollPane = new JScrollPane( list );
            scrollPane.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
            scrollPane.getViewport().setBackground( list.getBackground() );

            int index = indexOfCode(selectedCode);
            if( index != -1 )
                list.setSelectedIndex(index);
            // if no initial value is set, use the first list item
            else if(codes.length >0)
                list.setSelectedIndex(0);

            add( scrollPane );
        }
    }

    /**
     * key listener to work with the combo box. this selects combo items
     * when you enter a letter in the box.
     *
     * @param key the character you entered in the combo box
     * @return -1 on failure or the index of the first item whose first
     *            character is not before the character entered.
     */
    private int findIndexForKey(char key, ComboBoxModel model)
    {
        int foundAtIndex = -1;
        char ch = Character.toLowerCase(key);
        for(int i = 0, c = model.getSize(); i < c; i++)
        {
            String item = model.getElementAt(i).toString();
            if(!item.isEmpty())
            {
                if(ch<=Character.toLowerCase(item.charAt(0)))
                {
                    //Set to first item at or after the typed letter
                    foundAtIndex = i;
                    break;
                }
            }
        }
        return foundAtIndex;
    }


    /**
     * Gets a list of codes.
     * @return Returns the new list of codes.
     */
    protected abstract int[] loadCodes();

    /** Gets a label corresponding to a specific code value.    */
    protected abstract String getLabel( int code );

    /**
     * Sets the codes and optionally sorts the items of the combo box.
     *
     * @param newCodes the new codes
     */
    public void setCodes( int[] newCodes )
    {
        // Reads the current selection before codes is replaced, because getSelectedCode() indexes
        // the old array with the current UI index.
        int selected = getSelectedCode();
        codes = newCodes;

        String[] labels = new String[ codes.length ];
        for( int i=0; i<codes.length; i++ )
            labels[i] = getLabel(codes[i]);
        if ( sortItems )
        {
        	ComboItemSorter.sort(labels);
        	codes = codesForSortedLabels(codes, labels);
        }
        if ( useComboBox )
        {
            // Selection is cleared before the items are removed, so the old index does not carry
            // into the rebuilt list.
            comboBox.setSelectedIndex(-1);
            comboBox.removeAllItems();
            for( int i=0; i<labels.length; i++ )
                comboBox.insertItemAt(labels[i],i);
            // Keeps the previous code selected if it is still in the new codes; otherwise the
            // first item is selected.
            int index = indexOfCode(selected);
            if( index != -1 )
            	selectIndex(index);
            // if no initial value is set, use the first list item
            else if(codes.length > 0)
                comboBox.setSelectedIndex(0);
            comboBox.refreshItems();

        }
        else
        {
            list.setListData(labels);
            int index = indexOfCode(selected);
            if( index != -1 )
            	selectIndex(index);
            // if no initial value is set, use the first list item
            else if(codes.length > 0)
                list.setSelectedIndex(0);
        }
    }

    /**
     * Set the combo box or list enabled
     */
    public void setEnabled(boolean enabled)
    {
        if(useComboBox)
            comboBox.setEnabled(enabled);
        else
            list.setEnabled(enabled);
    }

    /**
     * Check if this panel is enabled or not.
     * @return true if enable   false if disabled.
     */
    public boolean isInputEnabled()
    {
        if(useComboBox)
            return comboBox.isEnabled();
        else
            return list.isEnabled();
    }

    /** Use this to get the selected code value from the combo box; -1 when nothing is selected. */
    public int getSelectedCode()
    {
        int index = useComboBox ? comboBox.getSelectedIndex() : list.getSelectedIndex();
        return index == -1 ? -1 : codes[ index ];
    }

    /** Use this to set the selected code value in the combo box. */
    public void setSelectedCode(int code) {
        // A code not in codes gives -1, which clears a combo box selection.
        int index = indexOfCode(code);
        if(useComboBox)
            comboBox.setSelectedIndex(index);
        else
            list.setSelectedIndex(index);
    }

    /**
     * Use this to select the index item in the combo box.
     *
     * @param index the item index to select.
     */
    public void selectIndex(int index)
    {
        if(useComboBox)
            comboBox.setSelectedIndex(index);
        else
            list.setSelectedIndex(index);
    }

    /** Use this to get the value initially passed to the constructor.  */
    public int getInitialValue()
    {
        return selectedCode;
    }

    /** Returns the codes reordered so that each code sits at the index of its label. */
    private int[] codesForSortedLabels(int[] unsorted, String[] sortedLabels)
    {
        int[] sorted = new int[ unsorted.length ];
        boolean[] used = new boolean[ unsorted.length ];
        for (int i=0; i<sortedLabels.length; i++)
            for (int j=0; j<unsorted.length; j++)
            {
                String label = getLabel(unsorted[j]);
                if (!used[j] && (label == null ? sortedLabels[i] == null : label.equals(sortedLabels[i])))
                {
                    sorted[i] = unsorted[j];
                    used[j] = true;
                    break;
                }
            }
        return sorted;
    }

    /** Returns the index of the given code, -1 if it is not present. */
    protected int indexOfCode(int code)
    {
        for (int i=0; i<codes.length; i++)
            if (codes[i] == code)
                return i;
        return -1;
    }

    /** Returns the codes with the given code appended if it is not already present. */
    protected int[] addCode(int[] codes, int code )
    {
        boolean found = false;
        for (int i=0; i<codes.length; i++)
            if (codes[i] == code)
            {
                found = true;
                break;
            }

        if (found)
            return codes;

        int[] newCodes = new int[ codes.length + 1 ];
        System.arraycopy(codes, 0, newCodes, 0, codes.length);
        newCodes[ codes.length ] = code;
        return newCodes;
    }

    /**
     * Return the embedded JComboBox.  Allow clients to manipulate the
     * combo box in any way.
     */
    public JComboBox getComboBox()
    {
        return comboBox;
    }

    /**
     * Return the embedded JScrollPane.  Allow clients to manipulate the
     * scroll pane in any way.
     */
    public JScrollPane getScrollPane()
    {
        return scrollPane;
    }

}

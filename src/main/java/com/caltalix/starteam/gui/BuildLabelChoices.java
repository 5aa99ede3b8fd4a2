package com.caltalix.starteam.gui;

import com.caltalix.starteam.Catalog;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.util.QuickSort;
import com.caltalix.util.SortCompare;

/**
 * The build label choice list.
 */

public class BuildLabelChoices extends ChoicePanel2
{
    private static final String EMPTY_STRING = "";    

    private Type labelType = null;
    private Label[] labels = null;
    private boolean includeNext = false;
    
    private Server server = null;
    
    /**
     * Create a new label choices.
     *
     * @param server the server
     * @param labels the labels to use
     * @param selectedID the ID of the element that is selected
     * @param includeNext tells if the "Next Build" option is included in the list
     */
    
    public BuildLabelChoices(Server server, Label[] labels, int selectedID, boolean includeNext)
    {
        super(selectedID);
        // server must be set before ensureLabelType, which reads it.
        this.server = server;
        this.includeNext = includeNext;
        this.labels = labels;
        ensureLabelType();        
        createComponents();
    }

    /**
     * Create a new label choices.
     *
     * @param server the server
     * @param labels the labels to use
     * @param selectedID the ID of the element that is selected
     * @param includeNext tells if the "Next Build" option is included in the list
     */
    
    public BuildLabelChoices(Server server, Label[] labels, int selectedID, boolean includeNext, boolean sort, boolean wantsComboBox)
    {
        super(selectedID, sort, wantsComboBox);
        this.server = server;
        this.includeNext = includeNext;            
        this.labels = labels;
        ensureLabelType();
        createComponents();
    }

    /**
     * This method tells if a label is a valid selection for the
     * label choice list.
     */
    
    private boolean isUsableLabel(Label label)
    {
        // if it is a revision label, it is never usable
        
        if (label.isRevisionLabel())
        {
            return false;
        }
        
        // if it is a deleted label, it is not usable
        
        if (label.isDeleted())
        {
            return false;
        }
        
        // if it is not a build label, it is not usable
        
        if (!label.isBuildLabel())
        {
            return false;
        }
        
        // if it is one of the "conceptual" labels, it is not usable
        
        int labelID = label.getID();        
        // -1 and -2 are the Latest and Next Build entries, which loadCodes adds itself.
        if (labelID == -1 || labelID == Label.NEXT_BUILD_ID)
        {
            return false;
        }
        
        // the label is usable.
        return true;
    }
    
    /**
     * Loads the codes used in the choice list.
     */
    
    protected int[] loadCodes()
    {    
        // get the usable labels from the label list.
        int counter = 0;
        
        // Uses two passes, counting and then filling, so the array has no empty slots.
        for(int ii = 0; ii < labels.length; ii++)
        {
            if (isUsableLabel(labels[ii]))
            {
                counter ++;
            }
        }
        
        Label[] noRevLabels = new Label[counter];
        
        int currentPos = 0;
        for(int ii = 0; ii < labels.length; ii++)
        {
            if (isUsableLabel(labels[ii]))
            {
                noRevLabels[currentPos++] = labels[ii];
            }
        }
        
        // sort the labels by descending ID.
        
        QuickSort.sortArray(noRevLabels, new SortCompare() {
                                // Sorts descending by ID. IDs 12 and 5 give 5 - 12 = -7, so 12
                                // comes first.
                                public int compare(Object obj1, Object obj2) 
                                {
                                    Label label1 = (Label) obj1;
                                    Label label2 = (Label) obj2;
                                    
                                    // descending order
                                    return (label2.getID() - label1.getID());
                                }
                } );


        // account for "Latest"
        
        int totalCount = counter + 1;

        // The layout is Latest (-1) first, then labels by descending ID, then Next Build (-2) last
        // when includeNext is set. Usable IDs 5 and 12 with includeNext give {-1, 12, 5, -2}.
        if (includeNext) // include it??
        {
            totalCount ++;
        }


        
        // store the latest and next labels.

        int[] labelIDs = new int[totalCount];
        labelIDs[0] = -1;

        if (includeNext)
        {
            labelIDs[totalCount - 1] = Label.NEXT_BUILD_ID;
        }
        
        // set the IDs for the labels.
        
        
        for(int ii = 0; ii < noRevLabels.length; ii++)
        {
            // Offset by one to leave index 0 for the Latest entry.
            labelIDs[ii + 1] = noRevLabels[ii].getID();
        }
        
        // add the currently selected selected label, just in case it is a bad label
        
        return addCode(labelIDs, getInitialValue());
    }
    
    /**
     * Returns the display text for the given label ID.
     */
    
    protected String getLabel(int labelID)
    {
        ensureLabelType();
        
        // Latest is shown as empty text.
        if (labelID == -1)
        {
            return EMPTY_STRING;
        }

        if (labelID == Label.NEXT_BUILD_ID)
        {
            return Res.getString(ResIDs.NEXT_BUILD);
        }

        int arraySize = labels.length;

        // Searches all given labels, including those that loadCodes drops. A selected deleted or
        // revision label therefore still shows its name.
        for(int ii = 0; ii < arraySize; ii++)
        {
            if (labelID == labels[ii].getID())
            {
                return labels[ii].getName();
            }
        }
        
        Catalog cat = labelType.getCatalog();
        Integer iID = new Integer(labelID);
        
        // The catalog is refreshed only for the missing ID, then checked again.
        if (!cat.getIDs().contains(iID))
        {
            cat.refreshIDs(new int[]{ labelID });
        }
        
        if (cat.getIDs().contains(iID))
        {
            return PropertyDisplayUtils.getPrimaryDescriptorText(labelID, labelType, false);
        }
        else
        {
            // An ID still unknown after the refresh is shown by its number.
            return Res.formatKey(ResIDs.LABEL_ID_DISPLAY_STRING, new Object[] { new Integer(labelID) });
        }
    }
    
    private void ensureLabelType()
    {
        if (labelType == null)
        {
            // Looked up once and reused afterwards.
            labelType = server.typeForName(server.getTypeNames().LABEL);
        }
    }
}

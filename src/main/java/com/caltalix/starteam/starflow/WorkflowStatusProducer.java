package com.caltalix.starteam.starflow;

import com.caltalix.starteam.EnumeratedValue;
import com.caltalix.starteam.Property;

/**
 *  Implements a representation of possible values for a workflow status
 *  property which obeys the user-specified Workflow.
 */
public class WorkflowStatusProducer extends DefaultPossibleValueProducer
{
    /**
     *  Provides the next steps of the policy dictated by the Workflow.
     *
     *  @return an array of <code>CompoundValue</code>s interpreted by the 
     *          controlling <code>CompoundComboController</code> as a complete 
     *          list of possibilities for the user to choose from
     */
    public CompoundValue[] getPossibleValues()
    {
        CompoundValue[] ret;
        // Without an item, a workflow and a property name, the default producer decides.
        if(m_item != null && m_item.getWorkflow() != null && m_propertyName != null)
        {
            EnumeratedValue[] nextSteps;
            // An invalid current status offers every step, so any defined step can be chosen.
            if(m_item.isWorkflowStatusValid())
                nextSteps = m_item.getWorkflow().getNextSteps(m_item);
            else
                nextSteps = m_item.getWorkflow().getAllSteps();

            /* Find out if the current status is a possibility. */
            boolean foundValueInList = false;
            // Compares against getInitialWorkflowStatus, so the list is built around the status
            // the item started with.
            for(int i=0; i<nextSteps.length; i++)
            {
                if(m_item.getInitialWorkflowStatus() == nextSteps[i].getCode())
                {
                    foundValueInList = true;
                }
            }

            Property p = m_item.getType().propertyForName(m_propertyName);
            // New items never get the extra leading entry.
            if(m_item.isNew() || foundValueInList)
            {
                ret = new CompoundValue[nextSteps.length];
                for(int i=0; i<nextSteps.length; i++)
                    ret[i] = new CompoundValue(
                                            p.getEnumDisplayName(nextSteps[i].getCode()),
                                            new Integer(nextSteps[i].getCode()));
            }
            else
            {
                /*
                    The item is in a workflow status that isn't among the next steps
                    but it needs to remain selected until the user manually changes it.

                    The current status is the first entry in the GUI list.
                */

                String displayName = p.getEnumDisplayName(m_item.getInitialWorkflowStatus());

                // Example: three next steps give four entries, with the current status at index 0.
                ret = new CompoundValue[nextSteps.length + 1];
                ret[0] = new CompoundValue(displayName, new Integer(m_item.getInitialWorkflowStatus()));
                for(int i=0; i<nextSteps.length; i++)
                    ret[i+1] = new CompoundValue(
                                            p.getEnumDisplayName(nextSteps[i].getCode()),
                                            new Integer(nextSteps[i].getCode()));
            }
        }
        else
        {
            ret = super.getPossibleValues();
        }
        return ret;
    }

}

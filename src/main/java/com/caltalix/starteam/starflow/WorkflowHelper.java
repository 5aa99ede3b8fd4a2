package com.caltalix.starteam.starflow;

import com.caltalix.starteam.EnumeratedValue;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.User;
import com.caltalix.util.OLEDate;

import java.lang.reflect.Method;

/**
 * Static checks and conversions for workflow status, required properties and side-effect initial
 * values, shared by StarFlow internals.
 */
public class WorkflowHelper
{
    /**
     *  Determines if a given status change would be valid for the given Workflow 
     *  and ItemWrapper.
     *
     *  @param item the ItemWrapper with the status property in question
     *  @param newStatus the status value to be assigned to the item
     *  @param workflow the Workflow that will provide the legal transitions for the ItemWrapper
     *
     *  @return if the status change would be valid
     */
    public static boolean validateWorkflowStatus(ItemWrapper item, int newStatus, Workflow workflow)
    {
        /* The new status must be a defined step in the workflow. */

        EnumeratedValue[] possibleNextSteps = workflow.getAllSteps();
        
        /* The new status must be an enumerated value for the status property. */

        Property p = item.getType().propertyForName(item.getWorkflowStatusPropertyName());
        // The status property must exist on the item's type, or this throws NullPointerException.
        int[] enumVals = p.getEnumValues();
        
        boolean possible = false;
        boolean inList = false;
        // Each loop stops at its first match, so duplicate codes in either list change nothing.
        for(int i=0; !(possible) && i<possibleNextSteps.length; i++)
        {
            if(possibleNextSteps[i].getCode() == newStatus)
                possible = true;
        }
        for(int i=0; !(inList) && i<enumVals.length; i++)
        {
            if(enumVals[i] == newStatus)
                inList = true;
        }

        /* The last requirement does not apply to new ItemWrappers who are
         * allowed to start with any status.
         */
        boolean ret = (inList && possible && 
                        (item.isNew() || newStatus != workflow.getStartingStep().getCode()));
        // Example: with starting step 10, an existing item asking for 10 gets false even when 10
        // is a defined step and an enumerated value; a new item gets true.
        return ret;
    }
    
    /**
     *  Verifies that the property required by the Workflow for the
     *  ItemWrapper's current status has been assigned a value.
     *
     *  @param item the ItemWrapper which maintains the given property
     *  @param propertyName the name of the property to be verified
     *                      (it must be required by the Workflow)
     *
     *  @throws UnknownWorkflowStatusException thrown when
     *          the current status of <code>item</code> is not valid under
     *          its Workflow
     *
     *  @return if the property has a valid value such that the value can be
     *          committed to the server without problems
     */
    public static boolean validateRequired(ItemWrapper item, String propertyName)
        throws UnknownWorkflowStatusException
    {
        /* Determine the property's type to understand the legal values
         * and how to compare values.
         */
        Property property = item.getType().propertyForName(propertyName);
            
        // Read before the required check, though only used when the property is required.
        Object value = item.get(propertyName);
        
        boolean ret;
        // A property that is not required always passes, even with a null value.
        if(item.isPropertyRequired(propertyName))
        {
            // A null value fails a required property whatever its type.
            if(value != null)
            {
                switch(property.getTypeCode())
                {
                    case Property.Types.INT32:
                        /* Fall through */
                    case Property.Types.FLOAT64:
                        /* Any numeric value is okay. */
                        ret = true;
                        break;
                    
                    // The value is cast to Integer; any other runtime class throws
                    // ClassCastException instead of returning false.
                    case Property.Types.ENUMERATED:
                        /* Fall through*/
                    case Property.Types.USER_ID:
                        /* Fall through*/
                    case Property.Types.OBJECT_ID:
                        /* Fall through*/
                    case Property.Types.VIEW_ID:
                        /* -1 marks an unassigned code or ID. */
                        ret = (((Integer)value).intValue() != -1);
                        break;
                    
                    case Property.Types.COMMENT_ID:
                        /* Comments can never be required as they are read-only
                         * which means that Workflow designers cannot require 
                         * them.
                         */
                        throw new RuntimeException("A property of type COMMENT_ID was listed as a required property, but COMMENT_ID properties are read only and can't, therefore, require user input.");

                    case Property.Types.TIME:
                        /* A zero date counts as unassigned. */
                        OLEDate date = (OLEDate)value;
                        // Only a date whose double value is exactly 0.0 fails.
                        ret = date.getDoubleValue() != 0.0;
                        break;

                    case Property.Types.TEXT:
                        /* Text must not be empty. */
                        ret = !"".equals(value);
                        break;
                    
                    case Property.Types.BINARY:
                        /* Fall through*/
                    case Property.Types.IDARRAY:
                        /* Binary data must not be empty. */
                        byte[] bytes = (byte[])value;
                        // A zero-length array fails; any non-empty array passes.
                        ret = bytes.length != 0;
                        break;
                                                
                    default:
                        // Unknown type codes throw rather than fail, so adding a type needs a case
                        // here.
                        throw new RuntimeException("validateRequired encountered an unknown property type.");
                }
            }
            else
            {
                ret = false;
            }
        }
        else
            ret = true;
        
        return ret;
    }
    
    /**
     *  Attempts to interpret a String value in its context to produce an
     *  intelligent default value by reverse engineering the string value
     *  encoding mechanism used by side effects.
     *  
     *  <P>This method is not meant to be called by client-code but rather
     *  by StarFlow's internal methods which insulate passive state controls
     *  from empty initial values until model data actually arrives.
     *  
     *  @throws RuntimeException upon failure to match a string value to one
     *          of the pre-defined possibilities for a side effects initial
     *          value
     */
    public static Object resolveStringToObject(ItemWrapper item, String propertyName, String valueString)
    {
        // The type code is only used by the final lookup branch below.
        Property p = item.getType().propertyForName(propertyName);
        int type = p.getTypeCode();
 
        Object ret;
        
        // Must run before the brace check so the braces branch copies the Responsibility property
        // instead of looking up a property with this name.
        if(valueString.equalsIgnoreCase("{{ResponsibilityResolved}}"))
            valueString = "{{Responsibility}}";

        // Keywords match ignoring case and win over every later branch. This takes the initial
        // value of the creator's user ID, not its current value.
        if("<originator>".equalsIgnoreCase(valueString) || "<Entered By>".equalsIgnoreCase(valueString))
        {
            String createdUserIdName = item.getPropertyNames().CREATED_USER_ID;
            ret = item.getInitialValue(createdUserIdName);
        }
        else if(valueString.startsWith("{{") && valueString.endsWith("}}"))
        {
            /* Copy the value of the property named between the braces. */
            String sourcePropertyName = valueString.substring("{{".length(), valueString.length() - "}}".length());
            // The name between the braces is used as is, e.g. "{{Priority}}" copies the current
            // value of "Priority".
            ret = item.get(sourcePropertyName);            
        }
        else if("(no default Responsibility)".equalsIgnoreCase(valueString) || "<none>".equalsIgnoreCase(valueString))
        {
            // -1 is the same unassigned marker that validateRequired rejects for codes and IDs.
            ret = new Integer(-1);
        }
        else if("<current user>".equalsIgnoreCase(valueString))
        {
            /* Supports "<current user>" as a valid value for 
             * initial values (which is special indeed).
             */
            ret = new Integer(item.getType().getServer().getMyUserAccount().getID());
        }
        else if("<current time>".equalsIgnoreCase(valueString))
        {
            /* Supports "<current time>" as a valid value for 
             * initial values (which is special indeed).
             */
            ret = new OLEDate();
        }
        else
        {
            /* scan for a matching value, generate a code, and return that. */
            int match = -1;
            // Fetched once for the user and label lookups in the cases below.
            Server s = item.getType().getServer();
            switch(type)
            {
                case Property.Types.INT32:
                    // Non-numeric text throws NumberFormatException; e.g. "42" becomes Integer 42.
                    ret = new Integer(valueString);
                    break;
                
                case Property.Types.FLOAT64:
                    // Non-numeric text throws NumberFormatException.
                    ret = new Double(valueString);
                    break;

                case Property.Types.TEXT: 
                    ret = valueString;
                    break;

                case Property.Types.USER_ID:
                    /* Grab the list of users and match up the string. */
                    User[] users = s.getUsers();
                    // The first user whose name matches ignoring case wins; match stays -1 when
                    // none does.
                    for(int i=0; i<users.length; i++)
                    {
                        if(valueString.equalsIgnoreCase(users[i].getName()))
                        {
                            match = users[i].getID();
                            break;
                        }
                    }
                    if(match != -1)
                        ret = new Integer(match);
                    else
                        throw new RuntimeException("No match found for user \"" + valueString + "\" in side effect for " + item.getType().propertyForName(item.getWorkflowStatusPropertyName()).getEnumDisplayName(item.getWorkflowStatus()) + ".");
                    break;
                
                case Property.Types.ENUMERATED:
                    /* Grab the possible displayed values and their codes. */
                    int[] codes = p.getEnumValues();
                    for(int i=0; i<codes.length; i++)
                    {
                        String displayName = null;
                        // Reflection lets this code run on APIs with or without
                        // getEnumTranslations and Translations; if either is missing, it falls
                        // back to getEnumDisplayName.
                        try
                        {
                            /* Use the translated display name where the API
                             * provides one.
                             */
                            Class propertyClass = Property.class;

                            Method getEnumTranslations =
                                    propertyClass.getMethod(
                                        "getEnumTranslations",
                                        new Class[] { Integer.TYPE});
                        
                            Class translationsClass = Class.forName("com.caltalix.starteam.Translations");
                            Method getDefault = 
                                translationsClass.getMethod(
                                    "getDefault", 
                                    new Class[] {});
                            
                            Object translations = getEnumTranslations.invoke(p, new Object[] {new Integer(codes[i])});
                            displayName = (String)getDefault.invoke(translations, new Object[] {});
                        }
                        catch(NoSuchMethodException nsmex)
                        {
                            // Older API: use the untranslated display name
                            displayName = p.getEnumDisplayName(codes[i]);
                        }
                        catch(ClassNotFoundException cnfex)
                        {
                            // Older API: use the untranslated display name
                            displayName = p.getEnumDisplayName(codes[i]);
                        }
                        catch(Exception ex)
                        {
                            // Other reflective failures are rethrown with only the message text,
                            // without the original exception as cause.
                            throw new RuntimeException(ex.toString());
                        }
                        // A null display name never matches, because equalsIgnoreCase(null)
                        // returns false.
                        if(valueString.equalsIgnoreCase(displayName))
                        {
                            match = codes[i];
                            break;
                        }
                    }
                    if(match != -1)
                        ret = new Integer(match);
                    else
                        throw new RuntimeException("No match found for enum value \"" + valueString + "\" in side effect for " + item.getType().propertyForName(item.getWorkflowStatusPropertyName()).getEnumDisplayName(item.getWorkflowStatus()) + ".");
                    break;
                    
                case Property.Types.OBJECT_ID:
                    // Class IDs are looked up by type name on every call that reaches this case.
                    int user_class_id = s.typeForName("User").getClassID();
                    int label_class_id = s.typeForName("Label").getClassID();

                    // Labels are searched only in the item's own View.
                    if(p.getClassIDOfValue() == label_class_id)
                    {
                        /* Grab the list of labels for the item's View. */
                        Label[] labels = item.getView().getLabels();
                        for(int i=0; i<labels.length; i++)
                        {
                            if(valueString.equalsIgnoreCase(labels[i].getName()))
                            {
                                match = labels[i].getID();
                                break;
                            }
                        }
                        /* "Next Build" is encoded as -2 when no label has that name. */
                        if(match == -1)
                        {
                            if("Next Build".equalsIgnoreCase(valueString))
                            {
                                // A real label named "Next Build" takes precedence; -2 is used
                                // only when no label matches.
                                match = Label.NEXT_BUILD_ID;
                            }
                        }

                        if(match != -1)
                            ret = new Integer(match);
                        else
                            throw new RuntimeException("No match found for label \"" + valueString + "\" in side effect for " + item.getType().propertyForName(item.getWorkflowStatusPropertyName()).getEnumDisplayName(item.getWorkflowStatus()) + ".");
                        break;
                    }
                    // A property whose value class is neither Label nor User falls through to the
                    // default and throws.
                    if(p.getClassIDOfValue() == user_class_id)
                    {
                        /* Grab the list of users from the server and match the string. */
                        users = s.getUsers();
                        for(int i=0; i<users.length; i++)
                        {
                            if(valueString.equalsIgnoreCase(users[i].getName()))
                            {
                                match = users[i].getID();
                                break;
                            }
                        }
                        if(match != -1)
                            ret = new Integer(match);
                        else
                            throw new RuntimeException("No match found for user \"" + valueString + "\" in side effect for " + item.getType().propertyForName(item.getWorkflowStatusPropertyName()).getEnumDisplayName(item.getWorkflowStatus()) + ".");
                        break;
                    }

                    /* fall through */

                default:
                    // Reached for every unlisted type code and for type 4 of any other class.
                    throw new RuntimeException("String-value-encoding not supported for " + propertyName + ".");
            }
        }
        return ret;
    }
}

/*
 * Turns server-reported type names, property names and integer enum codes into localized display
 * text for each locale the resource manager supports. The public entry points share one pattern:
 * pick a table by the type's internal name, or by component GUID for requirements, then by exact
 * property name, then for enum values by integer code, ending at a resource ID. getTranslations
 * turns that ID into a Translations with one entry per locale that has the string, while
 * getLocalizedTypeName returns a single string. Each chain ends in a fallback that hands back the
 * caller's own text, so unknown input is shown as given.
 */
package com.caltalix.starteam.names;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Translations;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypeNames;
import com.caltalix.util.GUID;

/**
 * Maps server-side type names, property names and enum codes to localized display text. The
 * resource-ID constants used unqualified throughout come through ResIDs. Every lookup matches
 * names exactly, with case and spaces as written, and falls back to the caller's English text when
 * nothing matches.
 */
public class NameUtils implements ResIDs {

	/**
	 * getLocalizedTypeName returns this for a null type.
	 */
	private static final String EMPTY = ""; //$NON-NLS-1$
	
	/**
	 * Identifies the requirement component. It is compared with Type.getComponentGUID, not with a
	 * type name, and must stay equal to EnumNames.REQUIREMENT_GUID.
	 */
	private static final String REQUIREMENT_GUID = "3f650429-d29a-4c7e-b086-4a60d853678d"; //$NON-NLS-1$
	
    /**
     * Handles the enum-value half of the lookup: it maps a property's integer code plus the
     * server's current English text to translations. The English literals below are compared by
     * exact string equality with what the server reports, so changing even the case or spacing of
     * one stops that value from being translated. EMPTY, REQUIREMENT_GUID, s_requirementGUID and
     * isRequirement shadow the outer class's members of the same names, and the two sets must be
     * kept identical.
     */
    private static final class EnumNames {
        
    	/**
    	 * Used only by getLocalizedEnumName, to build the result for a null property. Inside
    	 * EnumNames it hides the outer EMPTY, so the nested code can refer to it without
    	 * qualification.
    	 */
    	private static final String EMPTY = ""; //$NON-NLS-1$
        
        /**
         * Must stay equal to the outer REQUIREMENT_GUID. This copy is the one EnumNames code uses,
         * because it shadows the outer constant.
         */
        private static final String REQUIREMENT_GUID = "3f650429-d29a-4c7e-b086-4a60d853678d"; //$NON-NLS-1$
        
        /**
         * Parsed when EnumNames is first initialised. Because it is a nested class, that happens
         * on the first enum lookup, not when NameUtils loads. isRequirement compares each type's
         * component GUID against this object instead of parsing the string on every call.
         */
        private static final GUID s_requirementGUID = new GUID(REQUIREMENT_GUID);
        
        /**
         * NO and YES are the expected English text for every two-valued property in EnumNames.
         * Each caller pairs them with a resource ID for its own property, so the same word "Yes"
         * can translate differently for ReadOnly, Milestone or Executable.
         */
        private static final String NO = "No"; //$NON-NLS-1$
        private static final String YES = "Yes"; //$NON-NLS-1$
        
        
        /**
         * Expected by the ShareState branches of five lookups: task, file, requirement, change
         * request and topic. enumName compares with equals, so if a server capitalises these
         * differently, every one of those branches returns untranslated text.
         */
        private static final String NOT_SHARED = "Not Shared"; //$NON-NLS-1$
        private static final String ROOT_SHARE = "Root Share"; //$NON-NLS-1$
        /**
         * This literal has no space, unlike NOT_SHARED and ROOT_SHARE. The server text for a
         * derived share must be exactly "DerivedShare" to be translated.
         */
        private static final String DERIVED_SHARE = "DerivedShare"; //$NON-NLS-1$
        
        
        /**
         * Expected by two different codes in two lookups: task status code 0 and requirement
         * status code 1. Each pairs it with its own resource ID, so editing this literal changes
         * what both branches accept.
         */
        private static final String PENDING = "Pending"; //$NON-NLS-1$
        
        
        /**
         * Expected by task status code 2 and change request status code 2, each mapped to its own
         * resource ID.
         */
        private static final String IN_PROGRESS = "In Progress"; //$NON-NLS-1$
        
        
        /**
         * The three MyLock literals always pair with the same MY_LOCK_ resource IDs, whichever
         * type owns the property. These strings and those IDs therefore change together across all
         * five item lookups.
         */
        private static final String NOT_LOCKED_BY_ME = "Not Locked By Me"; //$NON-NLS-1$
        private static final String EXCLUSIVELY_LOCKED_BY_ME = "Exclusively Locked By Me"; //$NON-NLS-1$
        private static final String NON_EXCLUSIVELY_LOCKED_BY_ME = "Non-exclusively Locked By Me"; //$NON-NLS-1$
        
        
        /**
         * Shared by three scales that run in different directions. "High" is expected at task
         * priority code 4, change request severity code 2 and topic priority code 2. "Low" is
         * expected at task priority 6, severity 0 and topic priority 0.
         */
        private static final String HIGH = "High"; //$NON-NLS-1$
        private static final String MEDIUM = "Medium"; //$NON-NLS-1$
        private static final String LOW = "Low"; //$NON-NLS-1$
        
        
        /**
         * Expected for ReadStatus codes 0 and 1 in the task, requirement, change request and topic
         * lookups. All four pair them with READ_STATUS_READ and READ_STATUS_UNREAD.
         */
        private static final String READ = "Read"; //$NON-NLS-1$
        private static final String UNREAD = "Unread"; //$NON-NLS-1$
        
        
        /**
         * Expected both for audit event code 2 and for file Status code 3. Changing this literal
         * changes what both lookups accept.
         */
        private static final String MODIFIED = "Modified"; //$NON-NLS-1$
        
        
        /**
         * Expected for audit event code 3 and for BranchState code 1 in the file and change
         * request lookups.
         */
        private static final String BRANCHED = "Branched"; //$NON-NLS-1$
        
        
        /**
         * Each of the label and promotion-model literals that follow is expected at two audit
         * codes, one in each range. Editing one of them changes what both codes accept. This one
         * is used for codes 23 and 49.
         */
        private static final String LABEL_CREATED = "Label Created"; //$NON-NLS-1$
        
        
        /**
         * Expected for audit codes 24 and 50.
         */
        private static final String LABEL_MODIFIED = "Label Modified"; //$NON-NLS-1$
        
        
        /**
         * Expected for audit codes 25 and 51.
         */
        private static final String LABEL_DELETED = "Label Deleted"; //$NON-NLS-1$
        
        
        /**
         * Expected for audit codes 26 and 52.
         */
        private static final String LABEL_FROZEN = "Label Frozen"; //$NON-NLS-1$
        
        
        /**
         * Expected for audit codes 27 and 53.
         */
        private static final String LABEL_UNFROZEN = "Label Unfrozen"; //$NON-NLS-1$
        
        
        /**
         * Expected for audit codes 28 and 54.
         */
        private static final String LABEL_ATTACHED = "Label Attached"; //$NON-NLS-1$
        
        
        /**
         * Expected for audit codes 29 and 55.
         */
        private static final String LABEL_MOVED = "Label Moved"; //$NON-NLS-1$
        
        
        /**
         * Expected for audit codes 30 and 56.
         */
        private static final String LABEL_DETACHED = "Label Detached"; //$NON-NLS-1$
        
        
        /**
         * Expected for audit codes 31 and 80. Both pair it with
         * AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED.
         */
        private static final String PROMOTION_MODEL_MODIFIED = "Promotion Model Modified"; //$NON-NLS-1$
        
        
        /**
         * Expected for BranchState code 0 in the file and change request lookups. Both pair it
         * with BRANCH_STATE_NOT_BRANCHED.
         */
        private static final String NOT_BRANCHED = "Not Branched"; //$NON-NLS-1$
        
        
        /**
         * Expected for BranchState code 2 in the file and change request lookups.
         */
        private static final String ROOT = "Root"; //$NON-NLS-1$

        /**
         * Expected for requirement status code 4 and change request status code 8. These map to
         * REQUIREMENT_STATUS_DEFERRED and CR_STATUS_DEFERRED respectively.
         */
        private static final String DEFERRED = "Deferred";
        
        /**
         * A missing type is reported as not a requirement, so callers need no guard of their own.
         * This mirrors NameUtils.isRequirement, and both must test the same GUID.
         */
        private static boolean isRequirement(Type type) {
        	
        	// The null test comes before the only dereference, so a missing type never reaches
        	// getComponentGUID.
        	if (type == null) {
				
        		return false;
			}

        	// Requirements are recognised by component GUID alone, never by name. Callers run
        	// their name tests first, so a requirement type whose name matches one of theirs takes
        	// that name branch instead.
        	return s_requirementGUID.equals(type.getComponentGUID());
        }
        
        /**
         * Dispatches on the type's internal name, compared exactly and case-sensitively. A null
         * property yields a Translations built from EMPTY, which is not the no-entry Translations
         * that getLocalizedPropertyName returns for null. A non-null property must have a non-null
         * type with a server, because both are dereferenced before any test. Types not named here
         * and not carrying the requirement GUID get the caller's text back untranslated.
         */
        static Translations getLocalizedEnumName(Property property, int intValue,
                String englishValue) {

            // The only null check in the enum path. Everything after this point assumes a non-null
            // property.
            if (property == null) {
                return new Translations(EMPTY);
            }
            Type type = property.getType();
            TypeNames tNames = type.getServer().getTypeNames();
            // The name tests run in order and stop at the first match. For example, a type named
            // "Task" goes to getTaskEnumName and never reaches the requirement GUID test further
            // down.
            if (type.getName().equals("File")) {
                return getFileEnumName(property, intValue, englishValue);
            } else if (type.getName().equals("ChangeRequest")) {
                return getChangeRequestEnumName(property, intValue, englishValue);
            } else if (type.getName().equals("Task")) {
                return getTaskEnumName(property, intValue, englishValue);
            } else if (type.getName().equals("Topic")) {
                return getTopicEnumName(property, intValue, englishValue);
            } else if (type.getName().equals("Audit")) {
                return getAuditEnumName(property, intValue, englishValue);
            } else if (type.getName().equals("Folder")) {
                return getFolderEnumName(property, intValue, englishValue);
            } else if (type.getName().equals("Dependencies")) {
                // The task-dependency type is matched by the name "Dependencies". This is the only
                // route into getTaskDependencyEnumName.
                return getTaskDependencyEnumName(property, intValue, englishValue);
            } else if (type.getName().equals("Project")) {
                return getProjectEnumName(property, intValue, englishValue);
            } else if (isRequirement(type)) {
            	return getRequirementEnumName(property, intValue, englishValue);
            } else {
                // Types with no enum table here, such as View or Label, get the caller's text back
                // as the only value.
                return new Translations(englishValue);
            }
        }

        /**
         * Matches each property by exact name, then each code by value. A property not listed, or
         * a code outside the listed ones, falls through to the untranslated text at the end. Codes
         * are not shared between properties: 1 means Yes for StTaskIsMyTask but Not Shared for
         * ShareState.
         */
        private static Translations getTaskEnumName(Property property, int intValue,
                String englishValue) {

            // Each per-type enum lookup starts this way. The property name picks a branch, and
            // then intValue picks both the expected English literal and the resource ID. A null
            // property name would throw at the first equals.
            String propName = property.getName();
            final PropertyNames pNames = property.getType().getServer().getPropertyNames();
            final PropertyEnums pEnums = property.getType().getServer().getPropertyEnums();
            
            // Yes/no properties in this class use 0 for No and 1 for Yes, except where a branch
            // below tests them in the other order.
            if (propName.equals("StTaskIsMyTask")) {
                if (intValue == 0) {
                    // The code picks the literal that enumName compares against. Code 1 with the
                    // text "No" therefore fails the comparison and returns "No" untranslated,
                    // rather than being translated as either value.
                    return enumName(property, englishValue, NO, TASK_IS_MY_TASK_NO);
                } else if (intValue == 1) {
                    return enumName(property, englishValue, YES, TASK_IS_MY_TASK_YES);
                }
            } else if (propName.equals("ShareState")) {
                // ShareState codes start at 1 in every type handled here, so code 0 is never
                // translated. Not Shared and Root Share use shared resource IDs, while the
                // derived-share ID is specific to each type.
                if (intValue == 1) {
                    return enumName(property, englishValue, NOT_SHARED, SHARE_STATE_NOT_SHARED);
                } else if (intValue == 2) {
                    return enumName(property, englishValue, ROOT_SHARE, SHARE_STATE_ROOT_SHARE);
                } else if (intValue == 3) {
                    return enumName(property, englishValue, DERIVED_SHARE, TASK_SHARESTATE_DERIVEDSHARE);
                }
            } else if (propName.equals("StTaskType")) {
                if (intValue == 0) {
                    // Only codes 0 to 2 are known, in the order Fixed Duration, Fixed Units, Fixed
                    // Work. Code 3 or above keeps the server's text.
                    return enumName(property, englishValue, "Fixed Duration", TASK_TYPE_FIXED_DURATION);
                } else if (intValue == 1) {
                    return enumName(property, englishValue, "Fixed Units", TASK_TYPE_FIXED_UNITS);
                } else if (intValue == 2) {
                    return enumName(property, englishValue, "Fixed Work", TASK_TYPE_FIXED_WORK);
                }
            } else if (propName.equals("StTaskConstraintType")) {
                // Constraint codes run from 1 to 8; code 0 is not translated.
                if (intValue == 1) {
                    // The eight codes follow the alphabetical order of their labels. For example,
                    // code 5 with "Must Finish On" yields TASK_CONSTRAINT_TYPE_MUST_FINISH_ON. A
                    // new code cannot be assumed to fit that order.
                    return enumName(property, englishValue, "As Late As Possible", TASK_CONSTRAINT_TYPE_AS_LATE_AS_POSSIBLE);
                } else if (intValue == 2) {
                    return enumName(property, englishValue, "As Soon As Possible", TASK_CONSTRAINT_TYPE_AS_SOON_AS_POSSIBLE);
                } else if (intValue == 3) {
                    return enumName(property, englishValue, "Finish No Earlier Than", TASK_CONSTRAINT_TYPE_FINISH_NO_EARLIER_THAN);
                } else if (intValue == 4) {
                    return enumName(property, englishValue, "Finish No Later Than", TASK_CONSTRAINT_TYPE_FINISH_NO_LATER_THAN);
                } else if (intValue == 5) {
                    return enumName(property, englishValue, "Must Finish On", TASK_CONSTRAINT_TYPE_MUST_FINISH_ON);
                } else if (intValue == 6) {
                    return enumName(property, englishValue, "Must Start On", TASK_CONSTRAINT_TYPE_MUST_START_ON);
                } else if (intValue == 7) {
                    return enumName(property, englishValue, "Start No Earlier Than", TASK_CONSTRAINT_TYPE_START_NO_EARLIER_THAN);
                } else if (intValue == 8) {
                    return enumName(property, englishValue, "Start No Later Than", TASK_CONSTRAINT_TYPE_START_NO_LATER_THAN);
                }
            } else if (propName.equals("Bookmark")) {
                    // Bookmark values use the FLAG_ resources, consistent with the property label
                    // GENERIC_FLAG that Bookmark gets in every type.
                    if (intValue == 0) {
                        // Bookmark maps to FLAG_NO and FLAG_YES in every lookup that handles it.
                        // Most other yes/no properties have resource IDs of their own.
                        return enumName(property, englishValue, NO, FLAG_NO);
                    } else if (intValue == 1) {
                        return enumName(property, englishValue, YES, FLAG_YES);
                    }
            } else if (propName.equals("StTaskStatus")) {
                     // Codes 0 to 5, in the order Pending, Ready To Start, In Progress, Finished,
                     // Closed, Hold.
                     if (intValue == 0) {
                        // For example, code 5 with the text "Hold" yields TASK_STATUS_HOLD, while
                        // code 5 with "On Hold" stays "On Hold", because the literal must match
                        // exactly.
                        return enumName(property, englishValue, PENDING, TASK_STATUS_PENDING);
                    } else if (intValue == 1) {
                        return enumName(property, englishValue, "Ready To Start", TASK_STATUS_READY_TO_START);
                    } else if (intValue == 2) {
                        return enumName(property, englishValue, IN_PROGRESS, TASK_STATUS_IN_PROGRESS);
                    } else if (intValue == 3) {
                        return enumName(property, englishValue, "Finished", TASK_STATUS_FINISHED);
                    } else if (intValue == 4) {
                        return enumName(property, englishValue, "Closed", TASK_STATUS_CLOSED);
                    } else if (intValue == 5) {
                        return enumName(property, englishValue, "Hold", TASK_STATUS_HOLD);
                    }
            } else if (propName.equals("ReadOnly")) {
                    if (intValue == 0) {
                        // ReadOnly pairs with READ_ONLY_NO and READ_ONLY_YES in all five item
                        // lookups: task, file, requirement, change request and topic. These IDs
                        // are shared rather than specific to a type.
                        return enumName(property, englishValue, NO, READ_ONLY_NO);
                    } else if (intValue == 1) {
                        return enumName(property, englishValue, YES, READ_ONLY_YES);
                    }
            } else if (propName.equals("MyLock")) {
                    // MyLock uses the same three codes in every type that has it: 0 not locked by
                    // me, 1 exclusively locked by me, 2 non-exclusively locked by me.
                    if (intValue == 0) {
                        return enumName(property, englishValue, NOT_LOCKED_BY_ME, MY_LOCK_NOT_LOCKED_BY_ME);
                    } else if (intValue == 1) {
                        return enumName(property, englishValue, EXCLUSIVELY_LOCKED_BY_ME, MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
                    } else if (intValue == 2) {
                        return enumName(property, englishValue, NON_EXCLUSIVELY_LOCKED_BY_ME, MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
                    }
            } else if (propName.equals("StTaskMilestone")) {
                    if (intValue == 0) {
                        // Same two-valued pattern. Any code other than 0 or 1 falls through to the
                        // untranslated return at the end.
                        return enumName(property, englishValue, NO, TASK_MILESTONE_NO);
                    } else if (intValue == 1) {
                        return enumName(property, englishValue, YES, TASK_MILESTONE_YES);
                    }
            } else if (propName.equals("StTaskNeedsAttention")) {
                    if (intValue == 0) {
                        // Same two-valued pattern, with TASK_NEEDS_ATTENTION_ resource IDs for
                        // both codes.
                        return enumName(property, englishValue, NO, TASK_NEEDS_ATTENTION_NO);
                    } else if (intValue == 1) {
                        return enumName(property, englishValue, YES, TASK_NEEDS_ATTENTION_YES);
                    }
            } else if (propName.equals("StTaskOrigin")) {
                    if (intValue == 0) {
                        // Only codes 0 and 1 are recognised. The literal expected at code 0 is
                        // also the one ProjectType code 0 expects in getProjectEnumName, though
                        // each maps to its own resource ID.
                        return enumName(property, englishValue, "StarTeam", TASK_ORIGIN_STARTEAM);
                    } else if (intValue == 1) {
                        return enumName(property, englishValue, "MSProject", TASK_ORIGIN_MSPROJECT);
                    }
            } else if (propName.equals("StTaskPriority")) {
                    // The scale runs from 1 (Highest) down to 9 (Lowest), with 0 meaning Do Not
                    // Level. This is the opposite direction from change request Severity and topic
                    // Priority, where a higher code means higher.
                    if (intValue == 0) {
                        // For example, code 4 with "High" yields TASK_PRIORITY_HIGH. "High"
                        // arriving with code 5 stays untranslated, because code 5 expects
                        // "Medium".
                        return enumName(property, englishValue, "Do Not Level", TASK_PRIORITY_DO_NOT_LEVEL);
                    } else if (intValue == 1) {
                        return enumName(property, englishValue, "Highest", TASK_PRIORITY_HIGHEST);
                    } else if (intValue == 2) {
                        return enumName(property, englishValue, "Very High", TASK_PRIORITY_VERY_HIGH);
                    } else if (intValue == 3) {
                        return enumName(property, englishValue, "Higher", TASK_PRIORITY_HIGHER);
                    } else if (intValue == 4) {
                        return enumName(property, englishValue, HIGH, TASK_PRIORITY_HIGH);
                    } else if (intValue == 5) {
                        return enumName(property, englishValue, MEDIUM, TASK_PRIORITY_MEDIUM);
                    } else if (intValue == 6) {
                        return enumName(property, englishValue, LOW, TASK_PRIORITY_LOW);
                    } else if (intValue == 7) {
                        return enumName(property, englishValue, "Lower", TASK_PRIORITY_LOWER);
                    } else if (intValue == 8) {
                        return enumName(property, englishValue, "Very Low", TASK_PRIORITY_VERY_LOW);
                    } else if (intValue == 9) {
                        return enumName(property, englishValue, "Lowest", TASK_PRIORITY_LOWEST);
                    }
            } else if (propName.equals("ReadStatus")) {
                    // 0 is Read and 1 is Unread, so a 1 means the item has not yet been read. The
                    // same holds for every type with ReadStatus.
                    if (intValue == 0) {
                        return enumName(property, englishValue, READ, READ_STATUS_READ);
                    } else if (intValue == 1) {
                        return enumName(property, englishValue, UNREAD, READ_STATUS_UNREAD);
                    }
            }

            // Reached for any property or code not matched above; the server's own text is kept.
            return new Translations(englishValue);
        }

        /**
         * Translates only when the incoming text is exactly the built-in English label for this
         * code. The comparison is case-sensitive and includes spaces. Any other text, such as a
         * label renamed on the server, is returned unchanged as a single-value Translations. Mind
         * the parameter order: callers pass their incoming text as defaultValue and the expected
         * literal as englishValue. For example, code 3 of StTaskStatus with the text "Finished"
         * yields the TASK_STATUS_FINISHED translations, while "Done" with the same code yields
         * "Done" untranslated. A null defaultValue skips the lookup and yields a Translations
         * built from null.
         */
        private static Translations enumName(Property property, String defaultValue, String englishValue,
                String resourceID) {

            // The null test comes first because equals is called on defaultValue. The literal side
            // is never null, because every caller in this class passes a string constant.
            if ((defaultValue != null) && defaultValue.equals(englishValue)) {
                // The resource ID replaces the incoming text entirely. The caller's English string
                // is not added to the result, so any English entry must come from the resource
                // bundles themselves.
                return getTranslations(resourceID);
            } else {
                return new Translations(defaultValue);
            }
        }

        /**
         * Only EventID is translated for audits. Codes 0, 10 to 15, 32 to 48, 57 to 79, anything
         * above 81 and all negative codes fall through to the untranslated text.
         */
        private static Translations getAuditEnumName(Property property, int intValue,
                String englishValue) {

            String propName = property.getName();
            final PropertyNames pNames = property.getType().getServer().getPropertyNames();
            final PropertyEnums pEnums = property.getType().getServer().getPropertyEnums();
            if (propName.equals("EventID")) {
                if (intValue == 1) {
                    // Codes 1 to 9 run without gaps. For example, code 9 with "Checked In" yields
                    // AUDIT_EVENT_ID_CHECKED_IN. After that the chain skips to 16.
                    return enumName(property, englishValue, "Created", AUDIT_EVENT_ID_CREATED);
                } else if (intValue == 2) {
                    // The literal here is the same constant that file Status code 3 expects, so
                    // changing it changes both lookups.
                    return enumName(property, englishValue, MODIFIED, AUDIT_EVENT_ID_MODIFIED);
                } else if (intValue == 3) {
                    // Shares its literal with BranchState code 1 in the file and change request
                    // lookups.
                    return enumName(property, englishValue, BRANCHED, AUDIT_EVENT_ID_BRANCHED);
                } else if (intValue == 4) {
                    return enumName(property, englishValue, "Deleted", AUDIT_EVENT_ID_DELETED);
                } else if (intValue == 5) {
                    return enumName(property, englishValue, "Moved From", AUDIT_EVENT_ID_MOVED_FROM);
                } else if (intValue == 6) {
                    return enumName(property, englishValue, "Moved To", AUDIT_EVENT_ID_MOVED_TO);
                } else if (intValue == 7) {
                    return enumName(property, englishValue, "Shared", AUDIT_EVENT_ID_SHARED);
                } else if (intValue == 8) {
                    return enumName(property, englishValue, "Added", AUDIT_EVENT_ID_ADDED);
                } else if (intValue == 9) {
                    return enumName(property, englishValue, "Checked In", AUDIT_EVENT_ID_CHECKED_IN);
                } else if (intValue == 16) {
                    // After the gap from 10 to 15, codes 16 to 22 carry on the event list, each
                    // with its own resource ID.
                    return enumName(property, englishValue, "Checked Out", AUDIT_EVENT_ID_CHECKED_OUT);
                } else if (intValue == 17) {
                    return enumName(property, englishValue, "Locked", AUDIT_EVENT_ID_LOCKED);
                } else if (intValue == 18) {
                    return enumName(property, englishValue, "Unlocked", AUDIT_EVENT_ID_UNLOCKED);
                } else if (intValue == 19) {
                    return enumName(property, englishValue, "Lock Broken", AUDIT_EVENT_ID_LOCK_BROKEN);
                } else if (intValue == 20) {
                    return enumName(property, englishValue, "Vault Converted", AUDIT_EVENT_ID_VAULT_CONVERTED);
                } else if (intValue == 21) {
                    return enumName(property, englishValue, "Item Overwritten", AUDIT_EVENT_ID_ITEM_OVERWRITTEN);
                } else if (intValue == 22) {
                    return enumName(property, englishValue, "Comment Edited", AUDIT_EVENT_ID_COMMENT_EDITED);
                } else if (intValue == 23) {
                    // Label and promotion-model events appear under two code ranges: 23 to 31, and
                    // 49 to 56 plus 80. Both ranges map to the same resource IDs, so 23 and 49
                    // both display as Label Created, and 31 and 80 both display as Promotion Model
                    // Modified. When one branch of a pair is edited, edit its twin too.
                    return enumName(property, englishValue, LABEL_CREATED, AUDIT_EVENTID_LABEL_CREATED);
                } else if (intValue == 24) {
                    return enumName(property, englishValue, LABEL_MODIFIED, AUDIT_EVENTID_LABEL_MODIFIED);
                } else if (intValue == 25) {
                    return enumName(property, englishValue, LABEL_DELETED, AUDIT_EVENTID_LABEL_DELETED);
                } else if (intValue == 26) {
                    return enumName(property, englishValue, LABEL_FROZEN, AUDIT_EVENTID_LABEL_FROZEN);
                } else if (intValue == 27) {
                    return enumName(property, englishValue, LABEL_UNFROZEN, AUDIT_EVENTID_LABEL_UNFROZEN);
                } else if (intValue == 28) {
                    return enumName(property, englishValue, LABEL_ATTACHED, AUDIT_EVENTID_LABEL_ATTACHED);
                } else if (intValue == 29) {
                    return enumName(property, englishValue, LABEL_MOVED, AUDIT_EVENTID_LABEL_MOVED);
                } else if (intValue == 30) {
                    return enumName(property, englishValue, LABEL_DETACHED, AUDIT_EVENTID_LABEL_DETACHED);
                } else if (intValue == 31) {
                    return enumName(property, englishValue, PROMOTION_MODEL_MODIFIED, AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED);
                } else if (intValue == 81) {
                    // Code 81 is tested ahead of the second label range. The order has no effect
                    // on results, because each code appears exactly once in this chain.
                    return enumName(property, englishValue, "Promotion Status Modified", AUDIT_EVENTID_PROMOTION_STATUS_MODIFIED);
                } else if (intValue == 49) {
                    return enumName(property, englishValue, LABEL_CREATED, AUDIT_EVENTID_LABEL_CREATED);
                } else if (intValue == 50) {
                    return enumName(property, englishValue, LABEL_MODIFIED, AUDIT_EVENTID_LABEL_MODIFIED);
                } else if (intValue == 51) {
                    return enumName(property, englishValue, LABEL_DELETED, AUDIT_EVENTID_LABEL_DELETED);
                } else if (intValue == 52) {
                    return enumName(property, englishValue, LABEL_FROZEN, AUDIT_EVENTID_LABEL_FROZEN);
                } else if (intValue == 53) {
                    return enumName(property, englishValue, LABEL_UNFROZEN, AUDIT_EVENTID_LABEL_UNFROZEN);
                } else if (intValue == 54) {
                    return enumName(property, englishValue, LABEL_ATTACHED, AUDIT_EVENTID_LABEL_ATTACHED);
                } else if (intValue == 55) {
                    return enumName(property, englishValue, LABEL_MOVED, AUDIT_EVENTID_LABEL_MOVED);
                } else if (intValue == 56) {
                    return enumName(property, englishValue, LABEL_DETACHED, AUDIT_EVENTID_LABEL_DETACHED);
                } else if (intValue == 80) {
                    return enumName(property, englishValue, PROMOTION_MODEL_MODIFIED, AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED);
                }
            }

            // Reached for any event code not listed, for example 12 or 60, and for every audit
            // property other than EventID.
            return new Translations(englishValue);
        }

        /**
         * Same scheme as the task lookup. Several file properties share names with other types'
         * properties (Status, Type, BranchState) but have codes and labels of their own here.
         */
        private static Translations getFileEnumName(Property prop, int intValue,
                String englishValue) {

            // A null property name would throw at the first equals below. The server is also
            // dereferenced on the next two lines, so a type without a server fails here.
            String propName = prop.getName();
            final PropertyNames pNames = prop.getType().getServer().getPropertyNames();
            final PropertyEnums pEnums = prop.getType().getServer().getPropertyEnums();
            if (propName.equals("WorkingFileExecutable")) {
                if (intValue == 0) {
                    // WorkingFileExecutable and Executable are separate properties, with separate
                    // ID pairs: FILE_WORKINGFILEEXECUTABLE_ here and FILE_EXECUTABLE_ further
                    // down.
                    return enumName(prop, englishValue, NO, FILE_WORKINGFILEEXECUTABLE_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, FILE_WORKINGFILEEXECUTABLE_YES);
                }
            } else if (propName.equals("Status")) {
                // The branches are not in numeric order. By code the statuses are 0 Current, 1
                // Merge, 2 Missing, 3 Modified, 4 Not in View, 5 Out of Date and 6 Unknown. Before
                // adding a code, search the whole chain so the code is not handled twice. "Out of
                // Date" and "Not in View" keep their small words in lower case, and the server
                // text must match that exactly.
                if (intValue == 0) {
                    // For example, a file reported with code 2 and the text "Missing" yields
                    // FILE_STATUS_MISSING, and that match is found only at the last test in this
                    // branch.
                    return enumName(prop, englishValue, "Current", FILE_STATUS_CURRENT);
                } else if (intValue == 3) {
                    return enumName(prop, englishValue, MODIFIED, FILE_STATUS_MODIFIED);
                } else if (intValue == 5) {
                    return enumName(prop, englishValue, "Out of Date", FILE_STATUS_OUT_OF_DATE);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "Merge", FILE_STATUS_MERGE);
                } else if (intValue == 6) {
                    return enumName(prop, englishValue, "Unknown", FILE_STATUS_UNKNOWN);
                } else if (intValue == 4) {
                    return enumName(prop, englishValue, "Not in View", FILE_STATUS_NOT_IN_VIEW);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, "Missing", FILE_STATUS_MISSING);
                }
            } else if (propName.equals("BranchState")) {
                // BranchState codes are 0 Not Branched, 1 Branched and 2 Root. The same codes and
                // resource IDs are used for change requests.
                if (intValue == 0) {
                    return enumName(prop, englishValue, NOT_BRANCHED, BRANCH_STATE_NOT_BRANCHED);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, BRANCHED, BRANCH_STATE_BRANCHED);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, ROOT, BRANCH_STATE_ROOT);
                }
            } else if (propName.equals("Compression")) {
                // Only levels 0, 1, 6 and 9 have names: None, Maximize Speed, Default and Maximize
                // Compression. Any other level, such as 3, is shown as the server's text
                // untranslated.
                if (intValue == 0) {
                    // For example, level 6 with "Default" yields FILE_COMPRESSION_LEVEL_DEFAULT.
                    // Level 6 with "None" stays "None", because "None" is expected only at level
                    // 0.
                    return enumName(prop, englishValue, "None", FILE_COMPRESSION_LEVEL_NONE);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "Maximize Speed", FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED);
                } else if (intValue == 6) {
                    return enumName(prop, englishValue, "Default", FILE_COMPRESSION_LEVEL_DEFAULT);
                } else if (intValue == 9) {
                    return enumName(prop, englishValue, "Maximize Compression", FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION);
                }
            } else if (propName.equals("StorageType")) {
                if (intValue == 0) {
                    // Only two storage types are known: 0 Full Versions and 1 Delta. Any other
                    // code keeps the server's text.
                    return enumName(prop, englishValue, "Full Versions", FILE_STORAGE_TYPE_FULL_VERSIONS);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "Delta", FILE_STORAGE_TYPE_DELTA);
                }
            } else if (propName.equals("BranchOnChange")) {
                if (intValue == 0) {
                    // Same yes/no pattern. The change request lookup reuses these
                    // BRANCH_ON_CHANGE_ IDs for its own BranchOnChange values.
                    return enumName(prop, englishValue, NO, BRANCH_ON_CHANGE_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, BRANCH_ON_CHANGE_YES);
                }
            } else if (propName.equals("ShareState")) {
                if (intValue == 1) {
                    return enumName(prop, englishValue, NOT_SHARED, SHARE_STATE_NOT_SHARED);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, ROOT_SHARE, SHARE_STATE_ROOT_SHARE);
                } else if (intValue == 3) {
                    return enumName(prop, englishValue, DERIVED_SHARE, FILE_SHARESTATE_DERIVEDSHARE);
                }
            } else if (propName.equals("Executable")) {
                if (intValue == 0) {
                    // Yes/no for the file's Executable property, kept separate from
                    // WorkingFileExecutable above.
                    return enumName(prop, englishValue, NO, FILE_EXECUTABLE_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, FILE_EXECUTABLE_YES);
                }
            } else if (propName.equals("Bookmark")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, NO, FLAG_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, FLAG_YES);
                }
            } else if (propName.equals("ReadOnly")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, NO, READ_ONLY_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, READ_ONLY_YES);
                }
            } else if (propName.equals("MyLock")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, NOT_LOCKED_BY_ME, MY_LOCK_NOT_LOCKED_BY_ME);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, EXCLUSIVELY_LOCKED_BY_ME, MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, NON_EXCLUSIVELY_LOCKED_BY_ME, MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
                }
            } else if (propName.equals("SyncOnPathToRoot")) {
                if (intValue == 0) {
                    // The value IDs here are spelled FILE_SYNC_ON_ROOT_PATH_. The label for the
                    // same property uses FILE_SYNC_ON_PATH_TO_ROOT, so search for both spellings
                    // when renaming.
                    return enumName(prop, englishValue, NO, FILE_SYNC_ON_ROOT_PATH_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, FILE_SYNC_ON_ROOT_PATH_YES);
                }
            } else if (propName.equals("Charset")) {
                // The Charset property is labelled with FILE_FILE_TYPE among the property names.
                // Its codes 0 to 2 are Binary, ASCII and Unicode.
                if (intValue == 0) {
                    // For example, code 1 with "ASCII" yields FILE_ENCODING_ASCII, while
                    // lower-case "ascii" stays untranslated.
                    return enumName(prop, englishValue, "Binary", FILE_ENCODING_BINARY);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "ASCII", FILE_ENCODING_ASCII);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, "Unicode", FILE_ENCODING_UNICODE);
                }
            } else if (propName.equals("LocalFileExists")) {
                if (intValue == 0) {
                    // Same yes/no pattern. The property's label comes from
                    // FILE_WORKING_FILE_EXISTS in getLocalizedFilePropertyName.
                    return enumName(prop, englishValue, NO, FILE_LOCAL_FILE_EXISTS_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, FILE_LOCAL_FILE_EXISTS_YES);
                }
            } else if (propName.equals("Type")) {
                // For files, Type is the archive type, matching the FILE_ARCHIVE_TYPE property
                // label, and is not the item type.
                if (intValue == 0) {
                    // Three archive types, codes 0 to 2. Any other code keeps the server's text.
                    return enumName(prop, englishValue, "Native", FILE_ARCHIVE_TYPE_NATIVE);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "PVCS", FILE_ARCHIVE_TYPE_PVCS);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, "VSS", FILE_ARCHIVE_TYPE_VSS);
                }
            } else if (propName.equals("SyncKnown")) {
                if (intValue == 0) {
                    // Same yes/no pattern, with FILE_SYNC_KNOWN_ IDs.
                    return enumName(prop, englishValue, NO, FILE_SYNC_KNOWN_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, FILE_SYNC_KNOWN_YES);
                }
            }

            // For example, Compression level 3, or a property such as Name that has no enum
            // values, ends here with englishValue unchanged.
            return new Translations(englishValue);
        }

        /**
         * Reached only through the GUID test in getLocalizedEnumName. Property names here overlap
         * those of other types but use requirement-specific resource IDs where these exist.
         */
        private static Translations getRequirementEnumName(Property prop, int intValue, 
        		String englishValue) {
        	
            String propName = prop.getName();
            final PropertyNames pNames = prop.getType().getServer().getPropertyNames();
            final PropertyEnums pEnums = prop.getType().getServer().getPropertyEnums();
            
            // Requirement Status codes 0 to 9 have nothing to do with the file or change request
            // Status codes. That is why the type is dispatched before the property name is looked
            // at.
            if (propName.equals("Status")) {

            	if (intValue == 0) {
            		// For example, code 4 with "Deferred" yields REQUIREMENT_STATUS_DEFERRED,
            		// while change request status code 8 with the same text yields
            		// CR_STATUS_DEFERRED.
            		return enumName(prop, englishValue, "Submitted", REQUIREMENT_STATUS_SUBMITTED);
            	} else if (intValue == 1) {
            		return enumName(prop, englishValue, PENDING, REQUIREMENT_STATUS_PENDING);
            	} else if (intValue == 2) {
                    return enumName(prop, englishValue, "Accepted", REQUIREMENT_STATUS_ACCEPTED);
                } else if (intValue == 3) {
                    return enumName(prop, englishValue, "Draft", REQUIREMENT_STATUS_DRAFT);
                } else if (intValue == 4) {
                    return enumName(prop, englishValue, DEFERRED, REQUIREMENT_STATUS_DEFERRED);
                } else if (intValue == 5) {
                    return enumName(prop, englishValue, "Review", REQUIREMENT_STATUS_REVIEW);
                } else if (intValue == 6) {
                    return enumName(prop, englishValue, "Complete", REQUIREMENT_STATUS_COMPLETE);
                } else if (intValue == 7) {
                    // "ReadyForCCB" has no spaces, and the server text must match it exactly.
                    return enumName(prop, englishValue, "ReadyForCCB", REQUIREMENT_STATUS_READYFORCCB);
                } else if (intValue == 8) {
                    return enumName(prop, englishValue, "Rejected", REQUIREMENT_STATUS_REJECTED);
                } else if (intValue == 9) {
                    return enumName(prop, englishValue, "Approved", REQUIREMENT_STATUS_APPROVED);
                }
            } else if (propName.equals("Disabled")) {
                // 1 is tested before 0 here. The values are distinct, so the order does not affect
                // the result.
                if (intValue == 1) {
                    return enumName(prop, englishValue, YES, REQUIREMENT_DISABLED_YES);
                } else if (intValue == 0) {
                    return enumName(prop, englishValue, NO, REQUIREMENT_DISABLED_NO);
                }
            } else if (propName.equals("ShareState")) {
                if (intValue == 1) {
                    return enumName(prop, englishValue, NOT_SHARED, SHARE_STATE_NOT_SHARED);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, ROOT_SHARE, SHARE_STATE_ROOT_SHARE);
                } else if (intValue == 3) {
                    return enumName(prop, englishValue, DERIVED_SHARE, REQUIREMENT_SHARESTATE_DERIVEDSHARE);
                }
            } else if (propName.equals("Bookmark")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, NO, FLAG_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, FLAG_YES);
                }
            } else if (propName.equals("ReadOnly")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, NO, READ_ONLY_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, READ_ONLY_YES);
                }
            } else if (propName.equals("MyLock")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, NOT_LOCKED_BY_ME, MY_LOCK_NOT_LOCKED_BY_ME);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, EXCLUSIVELY_LOCKED_BY_ME, MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, NON_EXCLUSIVELY_LOCKED_BY_ME, MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
                }
            } else if (propName.equals("AmIResponsible")) {
                if (intValue == 0) {
                    // Same yes/no pattern with REQUIREMENT_AMIRESPONSIBLE_ IDs. The property's
                    // label uses REQUIREMENT_AM_I_RESPONSIBLE, which is spelled differently.
                    return enumName(prop, englishValue, NO, REQUIREMENT_AMIRESPONSIBLE_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, REQUIREMENT_AMIRESPONSIBLE_YES);
                }
            } else if (propName.equals("Type")) {
                // Requirement type codes 0 to 7 pair each area's requirement with its
                // specification, except Human Resources (4) and Information Technology (5).
                if (intValue == 0) {
                    // For example, code 4 with "Human Resources" yields
                    // REQUIREMENT_TYPE_HUMAN_RESOURCES, and code 7 with "Software Specification"
                    // yields REQUIREMENT_TYPE_SOFTWARE_SPECIFICATION.
                    return enumName(prop, englishValue, "Business Requirement", REQUIREMENT_TYPE_BUSINESS_REQUIREMENT);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "Business Specification", REQUIREMENT_TYPE_BUSINESS_SPECIFICATION);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, "Hardware Requirement", REQUIREMENT_TYPE_HARDWARE_REQUIREMENT);
                } else if (intValue == 3) {
                    return enumName(prop, englishValue, "Hardware Specification", REQUIREMENT_TYPE_HARDWARE_SPECIFICATION);
                } else if (intValue == 4) {
                    return enumName(prop, englishValue, "Human Resources", REQUIREMENT_TYPE_HUMAN_RESOURCES);
                } else if (intValue == 5) {
                    return enumName(prop, englishValue, "Information Technology", REQUIREMENT_TYPE_INFORMATION_TECHNOLOGY);
                } else if (intValue == 6) {
                    return enumName(prop, englishValue, "Software Requirement", REQUIREMENT_TYPE_SOFTWARE_REQUIREMENT);
                } else if (intValue == 7) {
                    return enumName(prop, englishValue, "Software Specification", REQUIREMENT_TYPE_SOFTWARE_SPECIFICATION);
                }
            } else if (propName.equals("Priority")) {
                // 0 means Unassigned; assigned priorities run from 1 Essential to 3 Desirable.
                if (intValue == 0) {
                    return enumName(prop, englishValue, "Unassigned", REQUIREMENT_PRIORITY_UNASSIGNED);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "Essential", REQUIREMENT_PRIORITY_ESSENTIAL);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, "Useful", REQUIREMENT_PRIORITY_USEFUL);
                } else if (intValue == 3) {
                    return enumName(prop, englishValue, "Desirable", REQUIREMENT_PRIORITY_DESIRABLE);
                }
            } else if (propName.equals("ChildType")) {
                if (intValue == 0) {
                    // Only two values: 0 Requirement and 1 Child Requirement.
                    return enumName(prop, englishValue, "Requirement", REQUIREMENT_CHILD_TYPE_REQUIREMENT);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "Child Requirement", REQUIREMENT_CHILD_TYPE_CHILD_REQUIREMENT);
                }
            } else if (propName.equals("ReadStatus")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, READ, READ_STATUS_READ);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, UNREAD, READ_STATUS_UNREAD);
                }
            }
        	
            // Any requirement property or code not matched above, for example Priority code 4,
            // keeps the server's text.
            return new Translations(englishValue);
        }
        
        /**
         * Same scheme as the task lookup, with change-request-specific resource IDs for
         * ShareState's derived share and for Platform.
         */
        private static Translations getChangeRequestEnumName(Property prop, int intValue,
                String englishValue) {

            String propName = prop.getName();
            final PropertyNames pNames = prop.getType().getServer().getPropertyNames();
            final PropertyEnums pEnums = prop.getType().getServer().getPropertyEnums();
            // Status codes 0 to 20 form three groups. Codes 0 to 8 are the working and resolution
            // states, 9 to 14 the Verified forms and 15 to 20 the Closed forms of the resolutions
            // 3 to 8.
            if (propName.equals("Status")) {
                if (intValue == 0) {
                    // Codes 0 to 2 are New, Open and In Progress. The resolutions run from Cannot
                    // Reproduce at 3 to Deferred at 8.
                    return enumName(prop, englishValue, "New", CR_STATUS_NEW);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "Open", CR_STATUS_OPEN);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, IN_PROGRESS, CR_STATUS_IN_PROGRESS);
                } else if (intValue == 3) {
                    return enumName(prop, englishValue, "Cannot Reproduce", CR_STATUS_CANNOT_REPRODUCE);
                } else if (intValue == 4) {
                    return enumName(prop, englishValue, "As Designed", CR_STATUS_AS_DESIGNED);
                } else if (intValue == 5) {
                    return enumName(prop, englishValue, "Fixed", CR_STATUS_FIXED);
                } else if (intValue == 6) {
                    return enumName(prop, englishValue, "Documented", CR_STATUS_DOCUMENTED);
                } else if (intValue == 7) {
                    return enumName(prop, englishValue, "Is Duplicate", CR_STATUS_IS_DUPLICATE);
                } else if (intValue == 8) {
                    return enumName(prop, englishValue, DEFERRED, CR_STATUS_DEFERRED);
                } else if (intValue == 9) {
                    // Each Verified form sits six codes above its resolution. Fixed is 5 and
                    // Verified Fixed is 11, and Deferred is 8 and Verified Deferred is 14.
                    return enumName(prop, englishValue, "Verified Cannot Reproduce", CR_STATUS_VERIFIED_CANNOT_REPRODUCE);
                } else if (intValue == 10) {
                    return enumName(prop, englishValue, "Verified As Designed", CR_STATUS_VERIFIED_AS_DESIGNED);
                } else if (intValue == 11) {
                    return enumName(prop, englishValue, "Verified Fixed", CR_STATUS_VERIFIED_FIXED);
                } else if (intValue == 12) {
                    return enumName(prop, englishValue, "Verified Documented", CR_STATUS_VERIFIED_DOCUMENTED);
                } else if (intValue == 13) {
                    return enumName(prop, englishValue, "Verified Is Duplicate", CR_STATUS_VERIFIED_IS_DUPLICATE);
                } else if (intValue == 14) {
                    return enumName(prop, englishValue, "Verified Deferred", CR_STATUS_VERIFIED_DEFERRED);
                } else if (intValue == 15) {
                    // Each Closed form sits twelve codes above its resolution. Fixed is 5 and
                    // Closed Fixed is 17. Any code above 20 keeps the server's text.
                    return enumName(prop, englishValue, "Closed Cannot Reproduce", CR_STATUS_CLOSED_CANNOT_REPRODUCE);
                } else if (intValue == 16) {
                    return enumName(prop, englishValue, "Closed As Designed", CR_STATUS_CLOSED_AS_DESIGNED);
                } else if (intValue == 17) {
                    return enumName(prop, englishValue, "Closed Fixed", CR_STATUS_CLOSED_FIXED);
                } else if (intValue == 18) {
                    return enumName(prop, englishValue, "Closed Documented", CR_STATUS_CLOSED_DOCUMENTED);
                } else if (intValue == 19) {
                    return enumName(prop, englishValue, "Closed Is Duplicate", CR_STATUS_CLOSED_IS_DUPLICATE);
                } else if (intValue == 20) {
                    return enumName(prop, englishValue, "Closed Deferred", CR_STATUS_CLOSED_DEFERRED);
                }
        	} else if (propName.equals("BranchState")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, NOT_BRANCHED, BRANCH_STATE_NOT_BRANCHED);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, BRANCHED, BRANCH_STATE_BRANCHED);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, ROOT, BRANCH_STATE_ROOT);
                }
            } else if (propName.equals("BranchOnChange")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, NO, BRANCH_ON_CHANGE_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, BRANCH_ON_CHANGE_YES);
                }
            } else if (propName.equals("ShareState")) {
                if (intValue == 1) {
                    return enumName(prop, englishValue, NOT_SHARED, SHARE_STATE_NOT_SHARED);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, ROOT_SHARE, SHARE_STATE_ROOT_SHARE);
                } else if (intValue == 3) {
                    return enumName(prop, englishValue, DERIVED_SHARE, CHANGEREQUEST_SHARESTATE_DERIVEDSHARE);
                }
            } else if (propName.equals("Bookmark")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, NO, FLAG_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, FLAG_YES);
                }
            } else if (propName.equals("Platform")) {
                // The resource IDs mix the CR_ and CHANGEREQUEST_ prefixes; each must exist under
                // exactly the name used. Codes 7 and 8 come after Other (6).
                if (intValue == 0) {
                    return enumName(prop, englishValue, "All", CR_PLATFORM_ALL);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "Windows 95", CHANGEREQUEST_PLATFORM_WINDOWS_95);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, "Windows 98", CHANGEREQUEST_PLATFORM_WINDOWS_98);
                } else if (intValue == 3) {
                    return enumName(prop, englishValue, "Windows NT", CR_PLATFORM_WINDOWS_NT);
                } else if (intValue == 4) {
                    return enumName(prop, englishValue, "MacOS", CR_PLATFORM_MACOS);
                } else if (intValue == 5) {
                    return enumName(prop, englishValue, "Unix", CR_PLATFORM_UNIX);
                } else if (intValue == 6) {
                    // Code 6 with "Other" yields CR_PLATFORM_OTHER. A code of 9 or more keeps the
                    // server's text.
                    return enumName(prop, englishValue, "Other", CR_PLATFORM_OTHER);
                } else if (intValue == 7) {
                    return enumName(prop, englishValue, "Windows 2000", CHANGEREQUEST_PLATFORM_WINDOWS_2000);
                } else if (intValue == 8) {
                    return enumName(prop, englishValue, "Windows XP", CHANGEREQUEST_PLATFORM_WINDOWS_XP);
                }
            } else if (propName.equals("Severity")) {
                // Severity rises with the code: 0 Low, 1 Medium, 2 High.
                if (intValue == 0) {
                    return enumName(prop, englishValue, LOW, CR_SEVERITY_LOW);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, MEDIUM, CR_SEVERITY_MEDIUM);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, HIGH, CR_SEVERITY_HIGH);
                }
            } else if (propName.equals("ReadOnly")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, NO, READ_ONLY_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, READ_ONLY_YES);
                }
            } else if (propName.equals("MyLock")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, NOT_LOCKED_BY_ME, MY_LOCK_NOT_LOCKED_BY_ME);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, EXCLUSIVELY_LOCKED_BY_ME, MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, NON_EXCLUSIVELY_LOCKED_BY_ME, MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
                }
            } else if (propName.equals("Type")) {
                if (intValue == 0) {
                    // Only Defect (0) and Suggestion (1) are known.
                    return enumName(prop, englishValue, "Defect", CR_TYPE_DEFECT);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "Suggestion", CR_TYPE_SUGGESTION);
                }
            } else if (propName.equals("Priority")) {
                // Change request Priority is a yes/no flag, with 0 No and 1 Yes, unlike the graded
                // priorities of tasks, topics and requirements.
                if (intValue == 0) {
                    return enumName(prop, englishValue, NO, CR_PRIORITY_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, CR_PRIORITY_YES);
                }
            } else if (propName.equals("ReadStatus")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, READ, READ_STATUS_READ);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, UNREAD, READ_STATUS_UNREAD);
                }
            }

            // Reached for unlisted properties or codes, for example Status 21 or Platform 9.
            return new Translations(englishValue);
        }

        /**
         * Same scheme as the task lookup. Status has only two codes: 0 Active and 1 Inactive.
         */
        private static Translations getTopicEnumName(Property prop, int intValue,
                String englishValue) {

            String propName = prop.getName();
            final PropertyNames pNames = prop.getType().getServer().getPropertyNames();
            final PropertyEnums pEnums = prop.getType().getServer().getPropertyEnums();
            if (propName.equals("Status")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, "Active", TOPIC_STATUS_ACTIVE);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "Inactive", TOPIC_STATUS_INACTIVE);
                }
            } else if (propName.equals("ShareState")) {
                if (intValue == 1) {
                    return enumName(prop, englishValue, NOT_SHARED, SHARE_STATE_NOT_SHARED);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, ROOT_SHARE, SHARE_STATE_ROOT_SHARE);
                } else if (intValue == 3) {
                    return enumName(prop, englishValue, DERIVED_SHARE, TOPIC_SHARESTATE_DERIVEDSHARE);
                }
            } else if (propName.equals("Bookmark")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, NO, FLAG_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, FLAG_YES);
                }
            } else if (propName.equals("ReadOnly")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, NO, READ_ONLY_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, READ_ONLY_YES);
                }
            } else if (propName.equals("MyLock")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, NOT_LOCKED_BY_ME, MY_LOCK_NOT_LOCKED_BY_ME);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, EXCLUSIVELY_LOCKED_BY_ME, MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, NON_EXCLUSIVELY_LOCKED_BY_ME, MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
                }
            } else if (propName.equals("AmIRecipient")) {
                if (intValue == 0) {
                    // This property appears only in the topic lookup. Its value IDs carry the
                    // AM_I_RECIPIENT_ prefix without TOPIC_.
                    return enumName(prop, englishValue, NO, AM_I_RECIPIENT_NO);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, YES, AM_I_RECIPIENT_YES);
                }
            } else if (propName.equals("Type")) {
                if (intValue == 0) {
                    // Code 0 expects "Topic" and code 1 "Response". No other code is translated.
                    return enumName(prop, englishValue, "Topic", TOPIC_TYPE_TOPIC);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "Response", TOPIC_TYPE_RESPONSE);
                }
            } else if (propName.equals("Priority")) {
                // 0 Low, 1 Normal, 2 High. Low and High reuse the shared English literals, while
                // Normal is written inline.
                if (intValue == 0) {
                    return enumName(prop, englishValue, LOW, TOPIC_PRIORITY_LOW);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "Normal", TOPIC_PRIORITY_NORMAL);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, HIGH, TOPIC_PRIORITY_HIGH);
                }
            } else if (propName.equals("ReadStatus")) {
                if (intValue == 0) {
                    return enumName(prop, englishValue, READ, READ_STATUS_READ);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, UNREAD, READ_STATUS_UNREAD);
                }
            }

            // Reached for unlisted topic properties and codes, for example Status 2 or Priority 3.
            return new Translations(englishValue);
        }

        /**
         * Only ExcludeFlags has translated values; every other folder property returns the
         * incoming text.
         */
        private static Translations getFolderEnumName(Property prop, int intValue,
                String englishValue) {

            String propName = prop.getName();
            final PropertyNames pNames = prop.getType().getServer().getPropertyNames();
            final PropertyEnums pEnums = prop.getType().getServer().getPropertyEnums();
            if (propName.equals("ExcludeFlags")) {
                if (intValue == 0) {
                    // For example, code 1 with "Local Exclude List" yields
                    // FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST. The code 2 literal keeps a
                    // lower-case "and", and the server text must match it exactly.
                    return enumName(prop, englishValue, "No Exclude List", FOLDER_EXCLUDE_FLAGS_NO_EXCLUDE_LIST);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "Local Exclude List", FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, "Inherit and Local Exclude List", FOLDER_EXCLUDE_FLAGS_INHERIT_AND_LOCAL_EXCLUDE_LIST);
                }
            }

            // Any other folder property or code, for example ExcludeFlags 3, keeps the server's
            // text.
            return new Translations(englishValue);
        }

        /**
         * Only StDependencyType codes 0 to 3 are translated. The two-letter labels must match the
         * server text exactly.
         */
        private static Translations getTaskDependencyEnumName(Property prop, int intValue,
                String englishValue) {

            String propName = prop.getName();
            final PropertyNames pNames = prop.getType().getServer().getPropertyNames();
            final PropertyEnums pEnums = prop.getType().getServer().getPropertyEnums();
            if (propName.equals("StDependencyType")) {
                if (intValue == 0) {
                    // For example, code 2 with "FF" yields TASKDEPENDENCY_TYPE_FF, while
                    // lower-case "ff", or "FF" sent with code 0, stays untranslated.
                    return enumName(prop, englishValue, "FS", TASKDEPENDENCY_TYPE_FS);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "SS", TASKDEPENDENCY_TYPE_SS);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, "FF", TASKDEPENDENCY_TYPE_FF);
                } else if (intValue == 3) {
                    return enumName(prop, englishValue, "SF", TASKDEPENDENCY_TYPE_SF);
                }
            }

            return new Translations(englishValue);
        }

        /**
         * Translates two project properties: Encryption, codes 0 to 4, and ProjectType, codes 0 to
         * 2. Every other property or code returns englishValue untranslated through the final
         * return.
         */
        private static Translations getProjectEnumName(Property prop, int intValue,
                String englishValue) {

            String propName = prop.getName();
            final PropertyNames pNames = prop.getType().getServer().getPropertyNames();
            final PropertyEnums pEnums = prop.getType().getServer().getPropertyEnums();
            // The encryption labels must match the server text character for character, including
            // the parentheses.
            if (propName.equals("Encryption")) {
                if (intValue == 0) {
                    // Code 0 expects "None", the same text that file Compression level 0 expects,
                    // but each maps to its own resource ID.
                    return enumName(prop, englishValue, "None", PROJECT_ENCRYPTION_NONE);
                } else if (intValue == 1) {
                    // The resource ID names (RC4, RC2_ECB, RC2_CBC, RC2_CFB) do not repeat the
                    // displayed wording. When editing, match on the code and the ID rather than on
                    // the label text.
                    return enumName(prop, englishValue, "RSA R4 Stream Cipher (Fast)", PROJECT_ENCRYPTION_RC4);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, "RSA R2 Block Cipher (Electronic Codebook)", PROJECT_ENCRYPTION_RC2_ECB);
                } else if (intValue == 3) {
                    return enumName(prop, englishValue, "RSA R2 Block Cipher (Cipher Block Chaining)", PROJECT_ENCRYPTION_RC2_CBC);
                } else if (intValue == 4) {
                    return enumName(prop, englishValue, "RSA R2 Block Cipher (Cipher Feedback)", PROJECT_ENCRYPTION_RC2_CFB);
                }
            } else if (propName.equals("ProjectType")) {
                // ProjectType codes are 0 StarTeam, 1 PVCS and 2 Visual SourceSafe; PVCS is also a
                // file archive Type label.
                if (intValue == 0) {
                    return enumName(prop, englishValue, "StarTeam", PROJECT_TYPE_STARTEAM);
                } else if (intValue == 1) {
                    return enumName(prop, englishValue, "PVCS", PROJECT_TYPE_PVCS);
                } else if (intValue == 2) {
                    return enumName(prop, englishValue, "Visual SourceSafe", PROJECT_TYPE_VISUAL_SOURCESAFE);
                }
            }

            // Reached for any other project property, and for codes such as Encryption 5.
            return new Translations(englishValue);
        }
    }
	
	/**
	 * Parsed once, when the class is initialised, from REQUIREMENT_GUID. isRequirement compares
	 * against this object rather than re-parsing the string.
	 */
	private static final GUID s_requirementGUID = new GUID(REQUIREMENT_GUID);
	
    /**
     * This property name is shared by several per-type lookups, and all of them map it to
     * GENERIC_NEW_REVISION_COMMENT.
     */
    private static final String NEW_REVISION_COMMENT = "NewRevisionComment";

    /**
     * Language codes as Java's Locale uses them; "iw" is the older code for Hebrew that Locale
     * reports. getTranslations takes its locale set from ResMan.getSupportedLocales, not from this
     * array.
     */
    static final String[] ALL_LANGUAGES =
                { "", "en", "es", "fr", "de", "ja", "th", "zh", "ar", "sv", "pt", "sr", "sq", "mk",
                        "pl", "sl", "da", "sk", "sh", "cs", "iw", "it", "lv", "is", "lt", "ru", "fi",
                        "ro", "ca", "uk", "et", "hu", "hr", "el", "ko", "bg", "no", "tr", "be",
                        "hi", "nl" };

    /**
     * Get translations of English string that has resource ID <code>resID</code>.
     * 
     * @param resID resource ID of string
     * @return <code>Translations</code> for this resource ID.
     */
    public static Translations getTranslations(String resID) {

        // Adds one entry per supported locale that has the resource. A locale whose lookup returns
        // null is left out rather than given a fallback. A resource ID missing from every bundle
        // therefore yields an empty Translations with no English entry, and the caller's default
        // text is not used in that case.
        Translations translations = new Translations();

        // Each supported locale costs one ResMan.getString call. Every translated label or value
        // therefore performs as many lookups as there are supported locales.
        for (String locale : ResMan.getSupportedLocales()) {
            String localized = ResMan.getString(resID, locale);
            if (localized != null) {
                translations.setTranslation(locale, localized);
            }
        }
        // The returned object is new on each call, so callers do not share results between
        // lookups.
        return translations;
    }
    
	/**
	 * Returns false for a null type, so the dispatch chains can call it without a guard. Keep it
	 * in step with EnumNames.isRequirement, which performs the same test.
	 */
	private static boolean isRequirement(Type type) {
    	
    	// Called only after the name tests in getLocalizedTypeName and
    	// getLocalizedPropertyNameForType. A requirement is therefore recognised only when its
    	// name matches none of the names those methods test.
    	if (type == null) {
			
    		return false;
		}

    	return s_requirementGUID.equals(type.getComponentGUID());
    }

    /**
     * Get translations for a enum value in the English value passed in.
     * 
     * @param property Property object whose value is a member of an enumeration. If null, empty
     *            translations are returned.
     * @param intValue the int value of the enumeration
     * @param defaultValue English value of the enumeration, returned if no translation applies.
     * @return Translations for <code>intValue</code> enumeration value.
     */
    public static Translations getLocalizedEnumName(Property property, int intValue,
            String defaultValue) {

        // Forwards unchanged. The nested class calls this parameter englishValue; it is both the
        // text compared with the built-in label and the value returned when no translation
        // applies.
        return EnumNames.getLocalizedEnumName(property, intValue, defaultValue);
    }

    /**
     * Get the translated string for a known StarTeam type name.
     * 
     * @param type Type object for which localized name is needed.
     * @param defaultValue English default with which to return if no translation can be obtained
     * @return translation of type name, default value if no translation can be found
     */
    public static String getLocalizedTypeName(Type type, String defaultValue) {

        // Unlike the property lookups, this returns one string from Res.getString rather than a
        // Translations across locales. A null type yields EMPTY, not defaultValue. defaultValue is
        // returned only for a non-null type this method does not recognise.
        if (type == null) {
            return EMPTY;
        }

        // Obtaining the type names dereferences getServer(), so a non-null type must have a server
        // even when its name would match at once.
        TypeNames tNames = type.getServer().getTypeNames();

        if (type.getName().equals("File")) {
            // Each match returns one string from Res.getString, not a Translations. For example, a
            // type named "Folder" gets Res.getString(TYPE_NAME_FOLDER).
            return Res.getString(TYPE_NAME_FILE);
        } else if (type.getName().equals("ChangeRequest")) {
            return Res.getString(TYPE_NAME_CHANGEREQUEST);
        } else if (type.getName().equals("Task")) {
            return Res.getString(TYPE_NAME_TASK);
        } else if (type.getName().equals("Topic")) {
            return Res.getString(TYPE_NAME_TOPIC);
        } else if (type.getName().equals("Audit")) {
            return Res.getString(TYPE_NAME_AUDIT);
        } else if (type.getName().equals("Project")) {
            return Res.getString(TYPE_NAME_PROJECT);
        } else if (type.getName().equals("View")) {
            // Unlike the enum chain, this chain also names View, PromotionState, WorkRecord, User,
            // ProfileData, ItemReference, PromotionModel, Label and ProfileType.
            return Res.getString(TYPE_NAME_VIEW);
        } else if (type.getName().equals("Folder")) {
            return Res.getString(TYPE_NAME_FOLDER);
        } else if (type.getName().equals("PromotionState")) {
            return Res.getString(TYPE_NAME_PROMOTION_STATE);
        } else if (type.getName().equals("WorkRecord")) {
            return Res.getString(TYPE_NAME_WORKRECORD);
        } else if (type.getName().equals("User")) {
            return Res.getString(TYPE_NAME_USER);
        } else if (type.getName().equals("ProfileData")) {
            return Res.getString(TYPE_NAME_PROFILEDATA);
        } else if (type.getName().equals("ItemReference")) {
            return Res.getString(TYPE_NAME_ITEMREFERENCE);
        } else if (type.getName().equals("PromotionModel")) {
            return Res.getString(TYPE_NAME_PROMOTIONMODEL);
        } else if (type.getName().equals("Label")) {
            return Res.getString(TYPE_NAME_LABEL);
        } else if (type.getName().equals("Dependencies")) {
            // Task dependencies arrive under the name "Dependencies" but use the
            // TYPE_NAME_TASKDEPENDENCY resource.
            return Res.getString(TYPE_NAME_TASKDEPENDENCY);
        } else if (type.getName().equals("ProfileType")) {
            return Res.getString(TYPE_NAME_PROFILETYPE);
        } else if (isRequirement(type)) {
            // The GUID test runs only after all seventeen name tests have failed.
            return Res.getString(TYPE_NAME_REQUIREMENT);
        } else {
            // Reached only by a non-null type whose name and GUID both fail to match. A null
            // defaultValue comes back as null.
            return defaultValue;
        }
    }

    /**
     * Get translations for a known StarTeam property name.
     * 
     * @param property Property object for which a translation is requested. If null, empty
     *            translations are returned.
     * @param defaultValue English property value to return if a translation cannot be found.
     * @return translations for named property
     */
    public static Translations getLocalizedPropertyName(Property property, String defaultValue) {

        // A null property yields a Translations with no entries, unlike getLocalizedEnumName,
        // which returns one built from EMPTY.
        if (property == null) {
            return new Translations();
        }

        // property.getType() must not return null, because the callee dereferences the type
        // straight away.
        return getLocalizedPropertyNameForType(property.getType(), property.getName(),
                defaultValue);
    }

    /**
     * Get translations for a known StarTeam property name.
     * 
     * @param type the <code>Type</code> corresponding to the property name
     * @param propertyName the name of the property
     * @param defaultValue English property value to return if a translation cannot be found.
     * @return <code>Translations</code> of named property
     */
    public static Translations getLocalizedPropertyNameForType(Type type, String propertyName,
            String defaultValue) {

        // type must not be null, because it is dereferenced at once. For every type that reaches a
        // per-type lookup, propertyName must not be null, because equals is called on it. Types
        // not listed here return defaultValue untranslated.
        TypeNames tNames = type.getServer().getTypeNames();

        if (type.getName().equals("File")) {
            // For example, a type named "Topic" reaches the topic lookup at the fourth test, and
            // none of the later tests are evaluated.
            return getLocalizedFilePropertyName(type, propertyName, defaultValue);
        } else if (type.getName().equals("ChangeRequest")) {
            return getLocalizedChangeRequestPropertyName(type, propertyName, defaultValue);
        } else if (type.getName().equals("Task")) {
            return getLocalizedTaskPropertyName(type, propertyName, defaultValue);
        } else if (type.getName().equals("Topic")) {
            return getLocalizedTopicPropertyName(type, propertyName, defaultValue);
        } else if (type.getName().equals("Audit")) {
            return getLocalizedAuditPropertyName(type, propertyName, defaultValue);
        } else if (type.getName().equals("Project")) {
            return getLocalizedProjectPropertyName(type, propertyName, defaultValue);
            } else if (type.getName().equals("Folder")) {
                return getLocalizedFolderPropertyName(type, propertyName, defaultValue);
            } else if (isRequirement(type)) {
                return getLocalizedRequirementPropertyName(type, propertyName, defaultValue);
            } else if (type.getName().equals("WorkRecord")) {
                // From here on the names are types with no enum table in EnumNames. The exception
                // is Dependencies, whose StDependencyType values are translated there.
                return getWorkRecord(type, propertyName, defaultValue);
            } else if (type.getName().equals("User")) {
                return getUser(type, propertyName, defaultValue);
            } else if (type.getName().equals("ProfileData")) {
                return getProfileData(type, propertyName, defaultValue);
            } else if (type.getName().equals("PromotionModel")) {
                return getPromotionModel(type, propertyName, defaultValue);
            } else if (type.getName().equals("PromotionState")) {
                return getPromotionState(type, propertyName, defaultValue);
            } else if (type.getName().equals("Label")) {
                return getLabel(type, propertyName, defaultValue);
            } else if (type.getName().equals("View")) {
                return getView(type, propertyName, defaultValue);
            } else if (type.getName().equals("Dependencies")) {
                return getTaskDependency(type, propertyName, defaultValue);
            } else if (type.getName().equals("ProfileType")) {
                return getProfileType(type, propertyName, defaultValue);
            } else if (type.getName().equals("ItemReference")) {
                return getItemReference(type, propertyName, defaultValue);
            } else {
                // A type not named here and not a requirement, for example one named "Widget",
                // gets a one-value Translations built from defaultValue.
                return new Translations(defaultValue);
            }
    }

    /**
     * Property names here are the server's internal names. Some contain spaces, such as "Folder
     * Path" and "Is Replicated", and are matched with those spaces. Names not listed return
     * defaultValue untranslated.
     */
    private static Translations getLocalizedTaskPropertyName(Type type, String propertyName,
            String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        // Each branch maps a property name straight to a resource ID, without comparing any text.
        // Unlike enum values, a label is therefore translated even if the server's English label
        // has been changed. Before adding a name, search the whole chain, because a second branch
        // for the same name is never reached.
        if (propertyName.equals("StTaskWBSCode")) {
            return getTranslations(TASK_MS_WBS_CODE);
        } else if (propertyName.equals("StTaskAttentionNotes")) {
            return getTranslations(TASK_ATTENTION_NOTES);
        } else if (propertyName.equals("StTaskEstimatedStart")) {
            return getTranslations(TASK_ESTIMATED_START);
        } else if (propertyName.equals("MyLock")) {
            // Properties shared by most item types use GENERIC_ IDs, for example MyLock and Folder
            // Path. Task-only properties use TASK_ IDs.
            return getTranslations(GENERIC_MY_LOCK);
        } else if (propertyName.equals("Folder Path")) {
            return getTranslations(GENERIC_FOLDER_PATH);
        } else if (propertyName.equals("StTaskEstimatedHoursVariance")) {
            return getTranslations(TASK_ESTIMATED_HOURS_VARIANCE);
        } else if (propertyName.equals("StTaskDuration")) {
            return getTranslations(TASK_TASK_DURATION);
        } else if (propertyName.equals("RevisionNumber")) {
            // RevisionNumber is labelled GENERIC_VERSION in every lookup that lists it.
            return getTranslations(GENERIC_VERSION);
        } else if (propertyName.equals("StTaskResourceIDs")) {
            return getTranslations(TASK_RESOURCE_IDS);
        } else if (propertyName.equals("Bookmark")) {
            return getTranslations(GENERIC_FLAG);
        } else if (propertyName.equals("ShortComment")) {
            return getTranslations(GENERIC_SHORT_COMMENT);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("StTaskResponsibility")) {
            return getTranslations(TASK_RESPONSIBILITY);
        } else if (propertyName.equals("StTaskConstraintDate")) {
            return getTranslations(TASK_CONSTRAINT_DATE);
        } else if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("ShareState")) {
            return getTranslations(GENERIC_SHARE_STATE);
        } else if (propertyName.equals("ExclusiveLocker")) {
            return getTranslations(GENERIC_LOCKED_BY);
        } else if (propertyName.equals("StTaskPriority")) {
            return getTranslations(TASK_PRIORITY);
        } else if (propertyName.equals("StTaskResourceCount")) {
            return getTranslations(TASK_RESOURCE_COUNT);
        } else if (propertyName.equals("StTaskEstimatedFinish")) {
            return getTranslations(TASK_ESTIMATED_FINISH);
        } else if (propertyName.equals("StTaskActualStart")) {
            return getTranslations(TASK_ACTUAL_START);
        } else if (propertyName.equals("StTaskActualFinish")) {
            return getTranslations(TASK_ACTUAL_FINISH);
        } else if (propertyName.equals("StTaskEstimatedHours")) {
            return getTranslations(TASK_ESTIMATED_HOURS);
        } else if (propertyName.equals("StTaskIsMyTask")) {
            return getTranslations(TASK_IS_MY_TASK);
        } else if (propertyName.equals("AttachmentIDs")) {
            return getTranslations(TASK_ATTACHMENT_IDS);
        } else if (propertyName.equals("StTaskEstimatedStartVariance")) {
            return getTranslations(TASK_ESTIMATED_START_VARIANCE);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("DotNotation")) {
            return getTranslations(GENERIC_DOT_NOTATION);
        } else if (propertyName.equals("StTaskParentID")) {
            return getTranslations(TASK_PARENT_TASK_ID);
        } else if (propertyName.equals("StTaskUniqueID")) {
            return getTranslations(TASK_MS_TASK_UNIQUE_ID);
        } else if (propertyName.equals("StTaskStatus")) {
            return getTranslations(TASK_STATUS);
        } else if (propertyName.equals("StTaskNotes")) {
            return getTranslations(TASK_NOTES);
        } else if (propertyName.equals("ReadStatus")) {
            // Each item type has its own ReadStatus label ID: TASK_READ_STATUS here, with the
            // REQUIREMENT_, CHANGEREQUEST_ and TOPIC_ equivalents elsewhere.
            return getTranslations(TASK_READ_STATUS);
        } else if (propertyName.equals("ChildrenCount")) {
            return getTranslations(TASK_CHILDREN_COUNT);
        } else if (propertyName.equals("StTaskConstraintType")) {
            return getTranslations(TASK_CONSTRAINT_TYPE);
        } else if (propertyName.equals("StWorkDependencyLastUpdate")) {
            return getTranslations(TASK_LAST_WORK_DEPENDENCY_UPDATE);
        } else if (propertyName.equals("ModifiedUserID")) {
            return getTranslations(GENERIC_MODIFIED_BY);
        } else if (propertyName.equals(NEW_REVISION_COMMENT)) {
            return getTranslations(GENERIC_NEW_REVISION_COMMENT);
        } else if (propertyName.equals("NonExclusiveLockers")) {
            return getTranslations(GENERIC_NON_EXCLUSIVE_LOCKERS);
        } else if (propertyName.equals("StTaskResourceNames")) {
            return getTranslations(TASK_RESOURCE_NAMES);
        } else if (propertyName.equals("ReadStatusUserList")) {
            return getTranslations(TASK_READ_STATUS_USER_LIST);
        } else if (propertyName.equals("StTaskType")) {
            return getTranslations(TASK_TASK_TYPE);
        } else if (propertyName.equals("StTaskEstimatedFinishVariance")) {
            return getTranslations(TASK_ESTIMATED_FINISH_VARIANCE);
        } else if (propertyName.equals("StTaskActualHours")) {
            return getTranslations(TASK_ACTUAL_HOURS);
        } else if (propertyName.equals("RevisionFlags")) {
            return getTranslations(GENERIC_REVISION_FLAGS);
        } else if (propertyName.equals("StTaskPercentComplete")) {
            return getTranslations(TASK_PERCENT_COMPLETE);
        } else if (propertyName.equals("StTaskName")) {
            return getTranslations(TASK_TASK_NAME);
        } else if (propertyName.equals("AttachmentCount")) {
            return getTranslations(TASK_ATTACHMENT_COUNT);
        } else if (propertyName.equals("CommentID")) {
            return getTranslations(GENERIC_COMMENTID);
        } else if (propertyName.equals("Is Replicated")) {
            return getTranslations(TASK_IS_REPLICATED);
        } else if (propertyName.equals("FlagUserList")) {
            return getTranslations(GENERIC_FLAG_USER_LIST);
        } else if (propertyName.equals("ID")) {
            // ID maps to GENERIC_OBJECT_ID in every lookup that lists it.
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("StTaskOrigin")) {
            return getTranslations(TASK_TASK_ORIGIN);
        } else if (propertyName.equals("ModifiedTime")) {
            return getTranslations(GENERIC_MODIFIED_TIME);
        } else if (propertyName.equals("StTaskMSProjectFileName")) {
            return getTranslations(TASK_MS_PROJECT_FILE_NAME);
        } else if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("StTaskMilestone")) {
            return getTranslations(TASK_MILESTONE);
        } else if (propertyName.equals("WorkRecCount")) {
            return getTranslations(TASK_WORK_RECORD_COUNT);
        } else if (propertyName.equals("ConfigurationTime")) {
            return getTranslations(GENERIC_CONFIGURATION_TIME);
        } else if (propertyName.equals("StTaskMSProjectLastUpdate")) {
            return getTranslations(TASK_LAST_MS_PROJECT_UPDATE);
        } else if (propertyName.equals("StTaskGUID")) {
            return getTranslations(TASK_MS_TASK_GUID);
        } else if (propertyName.equals("EndModifiedTime")) {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        } else if (propertyName.equals("StTaskNumber")) {
            return getTranslations(TASK_TASK_NUMBER);
        } else if (propertyName.equals("StTaskNeedsAttention")) {
            return getTranslations(TASK_NEEDS_ATTENTION);
        } else if (propertyName.equals("AttachmentNames")) {
            return getTranslations(TASK_ATTACHMENT_NAMES);
        } else if (propertyName.equals("Comment")) {
            return getTranslations(GENERIC_COMMENT);
        } else if (propertyName.equals("ReadOnly")) {
            return getTranslations(GENERIC_READ_ONLY);
        } else {
            // Any task property not listed keeps the caller's text.
            return new Translations(defaultValue);
        }
    }

    /**
     * An audit entry can name up to three targets. The unsuffixed property names belong to target
     * 1, and names ending in 2 or 3 belong to the other targets. The suffixed names with spaces,
     * such as "Class Name 3", must be matched exactly as written.
     */
    private static Translations getLocalizedAuditPropertyName(Type type, String propertyName,
            String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        // Servers reporting the newer audit properties get numbered first-target labels for Item
        // and Class Name (AUDIT_ITEM_1, AUDIT_CLASS_NAME_1), in line with Item 2 and Item 3. Other
        // servers keep the plain labels. Info, RevisionTime and ObjectID use the numbered target-1
        // labels whatever the server supports.
        final boolean supports_twenty_four =
                type.getServer().getSupportedFeatures().hasNewAuditProperties();
        // Reading the feature flag above requires getSupportedFeatures() to be non-null. It runs
        // on every call, even for names that never consult it.
        if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("Info")) {
            return getTranslations(AUDIT_ITEM_1_INFO);
        } else if (propertyName.equals("Item")) {
            // For example, on a server with the newer audit properties "Item" yields AUDIT_ITEM_1,
            // and on any other server it yields AUDIT_ITEM.
            return supports_twenty_four ? getTranslations(AUDIT_ITEM_1) : getTranslations(AUDIT_ITEM);
        } else if (propertyName.equals("RevisionTime")) {
            return getTranslations(AUDIT_TARGET_1_REVISION_TIME);
        } else if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("ObjectID3")) {
            // Target 2 and 3 names carry the digit with no space (ObjectID3, Info2, ClassID3,
            // RevisionTime2). Class Name and Item are the exceptions and put a space before the
            // digit.
            return getTranslations(AUDIT_TARGET_3_OBJECT_ID);
        } else if (propertyName.equals("ObjectID2")) {
            return getTranslations(AUDIT_TARGET_2_OBJECT_ID);
        } else if (propertyName.equals("ModifiedTime")) {
            return getTranslations(GENERIC_MODIFIED_TIME);
        } else if (propertyName.equals("ProjectID")) {
            // Audit ProjectID and ViewID use AUDIT_ labels, not the FILE_ ones the file lookup
            // gives the same property names.
            return getTranslations(AUDIT_PROJECT);
        } else if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("Class Name 3")) {
            return getTranslations(AUDIT_CLASS_NAME_3);
        } else if (propertyName.equals("Item 3")) {
            return getTranslations(AUDIT_ITEM_3);
        } else if (propertyName.equals("Class Name")) {
            return supports_twenty_four ? getTranslations(AUDIT_CLASS_NAME_1) : getTranslations(AUDIT_CLASS_NAME);
        } else if (propertyName.equals("ViewID")) {
            return getTranslations(AUDIT_VIEW);
        } else if (propertyName.equals("Class Name 2")) {
            return getTranslations(AUDIT_CLASS_NAME_2);
        } else if (propertyName.equals("Item 2")) {
            return getTranslations(AUDIT_ITEM_2);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("Info3")) {
            return getTranslations(AUDIT_ITEM_3_INFO);
        } else if (propertyName.equals("RevisionTime3")) {
            return getTranslations(AUDIT_TARGET_3_REVISION_TIME);
        } else if (propertyName.equals("Info2")) {
            return getTranslations(AUDIT_ITEM_2_INFO);
        } else if (propertyName.equals("RevisionTime2")) {
            return getTranslations(AUDIT_TARGET_2_REVISION_TIME);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("Folder Path")) {
            return getTranslations(GENERIC_FOLDER_PATH);
        } else if (propertyName.equals("ObjectID")) {
            // The unsuffixed ObjectID and ClassID are target 1 and use AUDIT_TARGET_1_ IDs in
            // every case.
            return getTranslations(AUDIT_TARGET_1_OBJECT_ID);
        } else if (propertyName.equals("ModifiedUserID")) {
            return getTranslations(GENERIC_MODIFIED_BY);
        } else if (propertyName.equals("UserID")) {
            return getTranslations(AUDIT_USER);
        } else if (propertyName.equals("Folder")) {
            return getTranslations(AUDIT_FOLDER);
        } else if (propertyName.equals("EventID")) {
            return getTranslations(AUDIT_EVENT);
        } else if (propertyName.equals("ClassID3")) {
            return getTranslations(AUDIT_TARGET_3_CLASS_ID);
        } else if (propertyName.equals("ClassID2")) {
            return getTranslations(AUDIT_TARGET_2_CLASS_ID);
        } else if (propertyName.equals("ClassID")) {
            return getTranslations(AUDIT_TARGET_1_CLASS_ID);
        } else if (propertyName.equals("FolderVMID")) {
            return getTranslations(AUDIT_FOLDER_VMID);
        } else {
            // Any audit property not listed keeps the caller's text.
            return new Translations(defaultValue);
        }
    }

    /**
     * Some similarly named properties have distinct labels: ViewVersion is the revision,
     * SyncPathVersion the revision on disk, ContentVersion the content revision and VaultVersion
     * the vault branch version.
     */
    private static Translations getLocalizedFilePropertyName(Type type, String propertyName,
            String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("MyLock")) {
            return getTranslations(GENERIC_MY_LOCK);
        } else if (propertyName.equals("LocalSize")) {
            // LocalSize and LocalTimeStamp take FILE_WORKING_FILE_ labels, while SyncSize and
            // SyncTime take FILE_SYNC_LOCAL_ labels. The prefix of the property name decides the
            // label family.
            return getTranslations(FILE_WORKING_FILE_SIZE);
        } else if (propertyName.equals("Folder Path")) {
            return getTranslations(GENERIC_FOLDER_PATH);
        } else if (propertyName.equals("PVCSRev")) {
            return getTranslations(FILE_PVCS_REVISION);
        } else if (propertyName.equals("RevisionNumber")) {
            return getTranslations(GENERIC_VERSION);
        } else if (propertyName.equals("RootObjectID")) {
            // RootObjectID, DotNotationID, ProjectID and ParentObjectID use FILE_ labels. The
            // change request and folder lookups give the same names their own IDs.
            return getTranslations(FILE_ROOT_OBJECT_ID);
        } else if (propertyName.equals("DotNotationID")) {
            return getTranslations(FILE_DOT_NOTATION_ID);
        } else if (propertyName.equals("ProjectID")) {
            return getTranslations(FILE_PROJECT_ID);
        } else if (propertyName.equals("BranchOnChange")) {
            return getTranslations(FILE_BRANCH_ON_CHANGE);
        } else if (propertyName.equals("Bookmark")) {
            return getTranslations(GENERIC_FLAG);
        } else if (propertyName.equals("ArchivePath")) {
            return getTranslations(FILE_ARCHIVE_PATH);
        } else if (propertyName.equals("ShortComment")) {
            return getTranslations(GENERIC_SHORT_COMMENT);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("SyncSize")) {
            return getTranslations(FILE_SYNC_LOCAL_SIZE);
        } else if (propertyName.equals("SyncMD5")) {
            return getTranslations(FILE_SYNC_MD5);
        } else if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("MD5")) {
            return getTranslations(FILE_MD5_CHECKSUM);
        } else if (propertyName.equals("ShareState")) {
            return getTranslations(GENERIC_SHARE_STATE);
        } else if (propertyName.equals("ParentObjectID")) {
            return getTranslations(FILE_PARENT_ID);
        } else if (propertyName.equals("ExclusiveLocker")) {
            return getTranslations(GENERIC_LOCKED_BY);
        } else if (propertyName.equals("ViewID")) {
            return getTranslations(FILE_VIEW);
        } else if (propertyName.equals("FileSize")) {
            return getTranslations(FILE_SIZE);
        } else if (propertyName.equals("Charset")) {
            return getTranslations(FILE_FILE_TYPE);
        } else if (propertyName.equals("LocalTimeStamp")) {
            return getTranslations(FILE_WORKING_FILE_TIME_STAMP);
        } else if (propertyName.equals("ContentVersion")) {
            return getTranslations(FILE_CONTENT_REVISION);
        } else if (propertyName.equals("Status")) {
            return getTranslations(FILE_STATUS);
        } else if (propertyName.equals("SyncTime")) {
            return getTranslations(FILE_SYNC_LOCAL_TIME_STAMP);
        } else if (propertyName.equals("Compression")) {
            return getTranslations(FILE_COMPRESSION_LEVEL);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("SyncContentVersion")) {
            return getTranslations(FILE_SYNC_CONTENT_VERSION);
        } else if (propertyName.equals("SyncOnPathToRoot")) {
            return getTranslations(FILE_SYNC_ON_PATH_TO_ROOT);
        } else if (propertyName.equals("DotNotation")) {
            return getTranslations(GENERIC_DOT_NOTATION);
        } else if (propertyName.equals("Modified")) {
            // "Modified" here is a property name labelled FILE_FILE_TIME_STAMP_AT_CHECK_IN. It has
            // nothing to do with the enum text "Modified" that file Status code 3 expects.
            return getTranslations(FILE_FILE_TIME_STAMP_AT_CHECK_IN);
        } else if (propertyName.equals("ViewVersion")) {
            return getTranslations(FILE_REVISION);
        } else if (propertyName.equals("LocalFileExists")) {
            return getTranslations(FILE_WORKING_FILE_EXISTS);
        } else if (propertyName.equals("PathRevision")) {
            // PathRevision maps to FILE_PARENT_REVISION, while ParentRevision maps to
            // FILE_PARENT_BRANCH_REVISION. The similar names carry different labels.
            return getTranslations(FILE_PARENT_REVISION);
        } else if (propertyName.equals("Description")) {
            return getTranslations(FILE_DESCRIPTION);
        } else if (propertyName.equals("SyncObjectVersion")) {
            return getTranslations(FILE_SYNC_BRANCH_VERSION);
        } else if (propertyName.equals("SyncKnown")) {
            return getTranslations(FILE_SYNC_KNOWN);
        } else if (propertyName.equals("VaultVersion")) {
            return getTranslations(FILE_VAULT_BRANCH_VERSION);
        } else if (propertyName.equals("ModifiedUserID")) {
            return getTranslations(GENERIC_MODIFIED_BY);
        } else if (propertyName.equals(NEW_REVISION_COMMENT)) {
            return getTranslations(GENERIC_NEW_REVISION_COMMENT);
        } else if (propertyName.equals("NonExclusiveLockers")) {
            return getTranslations(GENERIC_NON_EXCLUSIVE_LOCKERS);
        } else if (propertyName.equals("ParentRevision")) {
            return getTranslations(FILE_PARENT_BRANCH_REVISION);
        } else if (propertyName.equals("EOL")) {
            return getTranslations(FILE_EOL_CHARACTER);
        } else if (propertyName.equals("Path")) {
            return getTranslations(FILE_PATH);
        } else if (propertyName.equals("BranchState")) {
            return getTranslations(FILE_BRANCH_STATE);
        } else if (propertyName.equals("Type")) {
            return getTranslations(FILE_ARCHIVE_TYPE);
        } else if (propertyName.equals("RevisionFlags")) {
            return getTranslations(GENERIC_REVISION_FLAGS);
        } else if (propertyName.equals("CommentID")) {
            return getTranslations(GENERIC_COMMENTID);
        } else if (propertyName.equals("FlagUserList")) {
            return getTranslations(GENERIC_FLAG_USER_LIST);
        } else if (propertyName.equals("StorageType")) {
            return getTranslations(FILE_STORAGE_TYPE);
        } else if (propertyName.equals("Folder")) {
            return getTranslations(FILE_FOLDER);
        } else if (propertyName.equals("Name")) {
            return getTranslations(FILE_NAME);
        } else if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("Extension")) {
            return getTranslations(FILE_EXTENSION);
        } else if (propertyName.equals("ModifiedTime")) {
            return getTranslations(GENERIC_MODIFIED_TIME);
        } else if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("ConfigurationTime")) {
            return getTranslations(GENERIC_CONFIGURATION_TIME);
        } else if (propertyName.equals("EndModifiedTime")) {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        } else if (propertyName.equals("Executable")) {
            return getTranslations(FILE_EXECUTABLE);
        } else if (propertyName.equals("SyncPathVersion")) {
            return getTranslations(FILE_REVISION_ON_DISK);
        } else if (propertyName.equals("Comment")) {
            return getTranslations(GENERIC_COMMENT);
        } else if (propertyName.equals("ReadOnly")) {
            return getTranslations(GENERIC_READ_ONLY);
        } else if (propertyName.equals("WorkingFileExecutable")) {
            return getTranslations(FILE_LOCAL_EXECUTABLE);
        } else if (propertyName.equals("LocalName")) {
            return getTranslations(FILE_LOCAL_NAME);
        } else if (propertyName.equals("LocalPath")) {
            return getTranslations(FILE_LOCAL_PATH);
        } else {
            // Any file property not listed keeps the caller's text.
            return new Translations(defaultValue);
        }
    }

    /**
     * Reached only through the GUID test in getLocalizedPropertyNameForType, after the File,
     * ChangeRequest, Task, Topic, Audit, Project and Folder name tests.
     */
    private static Translations getLocalizedRequirementPropertyName(Type type, String propertyName,
            String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("RevisedDescription")) {
            // Requirement properties use REQUIREMENT_ IDs where the requirement has a label of its
            // own, and GENERIC_ IDs for properties shared with other items.
            return getTranslations(REQUIREMENT_REVISED_DESCRIPTION);
        } else if (propertyName.equals("ChildType")) {
            return getTranslations(REQUIREMENT_CHILD_TYPE);
        } else if (propertyName.equals("ResponsibleCount")) {
            // These IDs are spelled REQUIREMENT_RESPONSIBLECOUNT and REQUIREMENT_RESPONSIBLEIDS,
            // without an underscore before the last word, while ResponsibleNames uses
            // REQUIREMENT_RESPONSIBLE_NAMES. Match each spelling exactly.
            return getTranslations(REQUIREMENT_RESPONSIBLECOUNT);
        } else if (propertyName.equals("RevisionNumber")) {
            return getTranslations(GENERIC_VERSION);
        } else if (propertyName.equals("FlagUserList")) {
            return getTranslations(GENERIC_FLAG_USER_LIST);
        } else if (propertyName.equals("Status")) {
            return getTranslations(REQUIREMENT_STATUS);
        } else if (propertyName.equals("Disabled")) {
            return getTranslations(REQUIREMENT_DISABLED);
        } else if (propertyName.equals("ReadStatusUserList")) {
            return getTranslations(REQUIREMENT_READ_STATUS_USER_LIST);
        } else if (propertyName.equals("ModifiedTime")) {
            return getTranslations(GENERIC_MODIFIED_TIME);
        } else if (propertyName.equals("Name")) {
            return getTranslations(REQUIREMENT_NAME);
        } else if (propertyName.equals("ResponsibleNames")) {
            return getTranslations(REQUIREMENT_RESPONSIBLE_NAMES);
        } else if (propertyName.equals("ReviewedByIDs")) {
            return getTranslations(REQUIREMENT_REVIEWED_BY);
        } else if (propertyName.equals("AttachmentIDs")) {
            return getTranslations(REQUIREMENT_ATTACHMENT_IDS);
        } else if (propertyName.equals("ResponsibleIDs")) {
            return getTranslations(REQUIREMENT_RESPONSIBLEIDS);
        } else if (propertyName.equals("HighEffort")) {
            // HighEffort, ExpectedEffort and LowEffort each have a label of their own.
            return getTranslations(REQUIREMENT_HIGH_EFFORT);
        } else if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("Description")) {
            return getTranslations(REQUIREMENT_DESCRIPTION);
        } else if (propertyName.equals("RequirementNumber")) {
            return getTranslations(REQUIREMENT_NUMBER);
        } else if (propertyName.equals("ShareState")) {
            return getTranslations(GENERIC_SHARE_STATE);
        } else if (propertyName.equals("CommentID")) {
            return getTranslations(GENERIC_COMMENTID);
        } else if (propertyName.equals("ExpectedEffort")) {
            return getTranslations(REQUIREMENT_EXPECTED_EFFORT);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("Owner")) {
            return getTranslations(REQUIREMENT_OWNER);
        } else if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("ChildrenCount")) {
            return getTranslations(REQUIREMENT_CHILDREN_COUNT);
        } else if (propertyName.equals("NonExclusiveLockers")) {
            return getTranslations(GENERIC_NON_EXCLUSIVE_LOCKERS);
        } else if (propertyName.equals("ShortComment")) {
            return getTranslations(GENERIC_SHORT_COMMENT);
        } else if (propertyName.equals("ExclusiveLocker")) {
            return getTranslations(GENERIC_LOCKED_BY);
        } else if (propertyName.equals("Folder Path")) {
            return getTranslations(GENERIC_FOLDER_PATH);
        } else if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("Bookmark")) {
            return getTranslations(GENERIC_FLAG);
        } else if (propertyName.equals("ReadOnly")) {
            return getTranslations(GENERIC_READ_ONLY);
        } else if (propertyName.equals("MyLock")) {
            return getTranslations(GENERIC_MY_LOCK);
        } else if (propertyName.equals("ConfigurationTime")) {
            return getTranslations(GENERIC_CONFIGURATION_TIME);
        } else if (propertyName.equals("Comment")) {
            // Comments (plural) is a requirement property with its own label, separate from the
            // generic Comment handled just above.
            return getTranslations(GENERIC_COMMENT);
        } else if (propertyName.equals("Comments")) {
            return getTranslations(REQUIREMENT_COMMENTS);
        } else if (propertyName.equals("RevisionFlags")) {
            return getTranslations(GENERIC_REVISION_FLAGS);
        } else if (propertyName.equals("Notes")) {
            return getTranslations(REQUIREMENT_NOTES);
        } else if (propertyName.equals("LowEffort")) {
            return getTranslations(REQUIREMENT_LOW_EFFORT);
        } else if (propertyName.equals("ExternalReference")) {
            return getTranslations(REQUIREMENT_EXTERNAL_REFERENCE);
        } else if (propertyName.equals("EndModifiedTime")) {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        } else if (propertyName.equals("AmIResponsible")) {
            return getTranslations(REQUIREMENT_AM_I_RESPONSIBLE);
        } else if (propertyName.equals("ParentRequirementID")) {
            return getTranslations(REQUIREMENT_PARENT_REQUIREMENT_ID);
        } else if (propertyName.equals(NEW_REVISION_COMMENT)) {
            return getTranslations(GENERIC_NEW_REVISION_COMMENT);
        } else if (propertyName.equals("AmbiguitiesFound")) {
            return getTranslations(REQUIREMENT_AMBIGUITIES_FOUND);
        } else if (propertyName.equals("AttachmentCount")) {
            return getTranslations(REQUIREMENT_ATTACHMENT_COUNT);
        } else if (propertyName.equals("Type")) {
            return getTranslations(REQUIREMENT_TYPE);
        } else if (propertyName.equals("Priority")) {
            return getTranslations(REQUIREMENT_PRIORITY);
        } else if (propertyName.equals("ModifiedUserID")) {
            return getTranslations(GENERIC_MODIFIED_BY);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("AttachmentNames")) {
            return getTranslations(REQUIREMENT_ATTACHMENT_NAMES);
        } else if (propertyName.equals("DotNotation")) {
            return getTranslations(GENERIC_DOT_NOTATION);
        } else if (propertyName.equals("ReadStatus")) {
            return getTranslations(REQUIREMENT_READ_STATUS);
        } else {
            // Any requirement property not listed keeps the caller's text.
            return new Translations(defaultValue);
        }
    }

    /**
     * Same scheme as the task lookup. Change request properties that also exist on files, such as
     * ParentRevision and PathRevision, use CHANGEREQUEST_ resource IDs rather than the FILE_ ones.
     */
    private static Translations getLocalizedChangeRequestPropertyName(Type type,
            String propertyName, String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("Category")) {
            // Change request labels use CHANGEREQUEST_ IDs throughout. The change request value
            // IDs in EnumNames mostly use CR_ instead.
            return getTranslations(CHANGEREQUEST_CATEGORY);
        } else if (propertyName.equals("MyLock")) {
            return getTranslations(GENERIC_MY_LOCK);
        } else if (propertyName.equals("Folder Path")) {
            return getTranslations(GENERIC_FOLDER_PATH);
        } else if (propertyName.equals("RevisionNumber")) {
            return getTranslations(GENERIC_VERSION);
        } else if (propertyName.equals("Synopsis")) {
            return getTranslations(CHANGEREQUEST_SYNOPSIS);
        } else if (propertyName.equals("RootObjectID")) {
            return getTranslations(CHANGEREQUEST_ROOT_OBJECT_ID);
        } else if (propertyName.equals("Fix")) {
            return getTranslations(CHANGEREQUEST_FIX);
        } else if (propertyName.equals("DotNotationID")) {
            return getTranslations(CHANGEREQUEST_DOT_NOTATION_ID);
        } else if (propertyName.equals("BranchOnChange")) {
            return getTranslations(CHANGEREQUEST_BRANCH_ON_CHANGE);
        } else if (propertyName.equals("Bookmark")) {
            return getTranslations(GENERIC_FLAG);
        } else if (propertyName.equals("ShortComment")) {
            return getTranslations(GENERIC_SHORT_COMMENT);
        } else if (propertyName.equals("LastBuildTested")) {
            return getTranslations(CHANGEREQUEST_LAST_BUILD_TESTED);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("ResolvedOn")) {
            // ResolvedOn, EnteredOn, VerifiedOn and ClosedOn each map to a CHANGEREQUEST_ label of
            // their own.
            return getTranslations(CHANGEREQUEST_RESOLVED_ON);
        } else if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("ShareState")) {
            return getTranslations(GENERIC_SHARE_STATE);
        } else if (propertyName.equals("ParentObjectID")) {
            return getTranslations(CHANGEREQUEST_PARENT_ID);
        } else if (propertyName.equals("ExclusiveLocker")) {
            return getTranslations(GENERIC_LOCKED_BY);
        } else if (propertyName.equals("ViewID")) {
            return getTranslations(CHANGEREQUEST_VIEW);
        } else if (propertyName.equals("Severity")) {
            return getTranslations(CHANGEREQUEST_SEVERITY);
        } else if (propertyName.equals("EnteredOn")) {
            return getTranslations(CHANGEREQUEST_ENTERED_ON);
        } else if (propertyName.equals("AttachmentIDs")) {
            return getTranslations(CHANGEREQUEST_ATTACHMENT_IDS);
        } else if (propertyName.equals("Status")) {
            return getTranslations(CHANGEREQUEST_STATUS);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("EnteredBy")) {
            return getTranslations(CHANGEREQUEST_ENTERED_BY);
        } else if (propertyName.equals("DotNotation")) {
            return getTranslations(GENERIC_DOT_NOTATION);
        } else if (propertyName.equals("PathRevision")) {
            return getTranslations(CHANGEREQUEST_PARENT_REVISION);
        } else if (propertyName.equals("Platform")) {
            return getTranslations(CHANGEREQUEST_PLATFORM);
        } else if (propertyName.equals("Description")) {
            return getTranslations(CHANGEREQUEST_DESCRIPTION);
        } else if (propertyName.equals("VerifiedOn")) {
            return getTranslations(CHANGEREQUEST_VERIFIED_ON);
        } else if (propertyName.equals("Component")) {
            return getTranslations(CHANGEREQUEST_COMPONENT);
        } else if (propertyName.equals("ReadStatus")) {
            return getTranslations(CHANGEREQUEST_READ_STATUS);
        } else if (propertyName.equals("ModifiedUserID")) {
            return getTranslations(GENERIC_MODIFIED_BY);
        } else if (propertyName.equals(NEW_REVISION_COMMENT)) {
            return getTranslations(GENERIC_NEW_REVISION_COMMENT);
        } else if (propertyName.equals("NonExclusiveLockers")) {
            return getTranslations(GENERIC_NON_EXCLUSIVE_LOCKERS);
        } else if (propertyName.equals("ReadStatusUserList")) {
            return getTranslations(CHANGEREQUEST_READ_STATUS_USER_LIST);
        } else if (propertyName.equals("ParentRevision")) {
            return getTranslations(CHANGEREQUEST_PARENT_BRANCH_REVISION);
        } else if (propertyName.equals("WorkAround")) {
            return getTranslations(CHANGEREQUEST_WORK_AROUND);
        } else if (propertyName.equals("AddressedInView")) {
            return getTranslations(CHANGEREQUEST_ADDRESSED_IN_VIEW);
        } else if (propertyName.equals("Priority")) {
            return getTranslations(CHANGEREQUEST_PRIORITY);
        } else if (propertyName.equals("ExternalReference")) {
            return getTranslations(CHANGEREQUEST_EXTERNAL_REFERENCE);
        } else if (propertyName.equals("BranchState")) {
            return getTranslations(CHANGEREQUEST_BRANCH_STATE);
        } else if (propertyName.equals("Type")) {
            return getTranslations(CHANGEREQUEST_TYPE);
        } else if (propertyName.equals("RevisionFlags")) {
            return getTranslations(GENERIC_REVISION_FLAGS);
        } else if (propertyName.equals("AttachmentCount")) {
            return getTranslations(CHANGEREQUEST_ATTACHMENT_COUNT);
        } else if (propertyName.equals("CommentID")) {
            return getTranslations(GENERIC_COMMENTID);
        } else if (propertyName.equals("Responsibility")) {
            return getTranslations(CHANGEREQUEST_RESPONSIBILITY);
        } else if (propertyName.equals("ClosedOn")) {
            return getTranslations(CHANGEREQUEST_CLOSED_ON);
        } else if (propertyName.equals("FlagUserList")) {
            return getTranslations(GENERIC_FLAG_USER_LIST);
        } else if (propertyName.equals("Folder")) {
            return getTranslations(CHANGEREQUEST_FOLDER);
        } else if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("TestCommand")) {
            return getTranslations(CHANGEREQUEST_TEST_COMMAND);
        } else if (propertyName.equals("ModifiedTime")) {
            return getTranslations(GENERIC_MODIFIED_TIME);
        } else if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("AddressedIn")) {
            return getTranslations(CHANGEREQUEST_ADDRESSED_IN);
        } else if (propertyName.equals("ConfigurationTime")) {
            return getTranslations(GENERIC_CONFIGURATION_TIME);
        } else if (propertyName.equals("EndModifiedTime")) {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        } else if (propertyName.equals("ChangeNumber")) {
            // ChangeNumber is labelled with CHANGEREQUEST_CR_NUMBER, whose name differs from the
            // property name.
            return getTranslations(CHANGEREQUEST_CR_NUMBER);
        } else if (propertyName.equals("AddressedBy")) {
            return getTranslations(CHANGEREQUEST_ADDRESSED_BY);
        } else if (propertyName.equals("AttachmentNames")) {
            return getTranslations(CHANGEREQUEST_ATTACHMENT_NAMES);
        } else if (propertyName.equals("Comment")) {
            return getTranslations(GENERIC_COMMENT);
        } else if (propertyName.equals("ReadOnly")) {
            return getTranslations(GENERIC_READ_ONLY);
        } else {
            // Any change request property not listed keeps the caller's text.
            return new Translations(defaultValue);
        }
    }

    /**
     * Same scheme as the task lookup; none of the project properties except the generic ones share
     * labels with other types.
     */
    private static Translations getLocalizedProjectPropertyName(Type type, String propertyName,
            String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("Compaction")) {
            // Compaction is labelled PROJECT_COMPACT_DATA, whose name differs from the property
            // name.
            return getTranslations(PROJECT_COMPACT_DATA);
        } else if (propertyName.equals("ProcessRequired")) {
            // The seven Process properties (Required, SelectCR, SelectTask, ShowCRInProgress,
            // ShowCROpen, ShowTaskInProgress, ShowTaskReady) each map to a PROJECT_PROCESS_ ID,
            // spread across the chain.
            return getTranslations(PROJECT_PROCESS_REQUIRED);
        } else if (propertyName.equals("ProcessShowCRInProgress")) {
            return getTranslations(PROJECT_PROCESS_CR_INPROGRESS);
        } else if (propertyName.equals("Encryption")) {
            return getTranslations(PROJECT_ENCRYPTION_METHOD);
        } else if (propertyName.equals("ConfigSource2")) {
            // ConfigSource2 is tested before ConfigSource1. The order has no effect, because each
            // name appears once.
            return getTranslations(PROJECT_CONFIG_SOURCE_2);
        } else if (propertyName.equals("ConfigSource1")) {
            return getTranslations(PROJECT_CONFIG_SOURCE_1);
        } else if (propertyName.equals("MarkUnlockedFilesReadOnly")) {
            return getTranslations(PROJECT_MARK_UNLOCKED_FILES_READONLY);
        } else if (propertyName.equals("DefaultViewID")) {
            return getTranslations(PROJECT_DEFAULT_VIEW_ID);
        } else if (propertyName.equals("Name")) {
            return getTranslations(PROJECT_NAME);
        } else if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("Description")) {
            return getTranslations(PROJECT_DESCRIPTION);
        } else if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("ForceCheckinReason")) {
            return getTranslations(PROJECT_FORCE_CHECKIN_REASON);
        } else if (propertyName.equals("ProcessSelectCR")) {
            return getTranslations(PROJECT_PROCESS_SELECTCR);
        } else if (propertyName.equals("RequireLockForCheckin")) {
            return getTranslations(PROJECT_REQUIRE_CHECKIN_LOCK);
        } else if (propertyName.equals("UseKeywords")) {
            return getTranslations(PROJECT_USE_KEYWORDS);
        } else if (propertyName.equals("ProcessSelectTask")) {
            return getTranslations(PROJECT_PROCESS_SELECT_TASK);
        } else if (propertyName.equals("KWFileExt")) {
            // KWFileExt goes with UseKeywords and is labelled PROJECT_KEYWORDS_FILE_EXTENSIONS.
            return getTranslations(PROJECT_KEYWORDS_FILE_EXTENSIONS);
        } else if (propertyName.equals("ProjectType")) {
            return getTranslations(PROJECT_PROJECT_TYPE);
        } else if (propertyName.equals("ProcessShowTaskInProgress")) {
            return getTranslations(PROJECT_PROCESS_TASK_INPROGRESS);
        } else if (propertyName.equals("ProcessShowCROpen")) {
            return getTranslations(PROJECT_PROCESS_CR_OPEN);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("Mail")) {
            return getTranslations(PROJECT_ENABLE_MAIL);
        } else if (propertyName.equals("ProcessShowTaskReady")) {
            return getTranslations(PROJECT_PROCESS_TASK_READY);
        } else {
            // Any project property not listed keeps the caller's text.
            return new Translations(defaultValue);
        }
    }

    /**
     * Same scheme as the task lookup.
     */
    private static Translations getLocalizedTopicPropertyName(Type type, String propertyName,
            String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("FlagUserList")) {
            return getTranslations(GENERIC_FLAG_USER_LIST);
        } else if (propertyName.equals("RevisionNumber")) {
            return getTranslations(GENERIC_VERSION);
        } else if (propertyName.equals("Status")) {
            return getTranslations(TOPIC_STATUS);
        } else if (propertyName.equals("ReadStatusUserList")) {
            return getTranslations(TOPIC_READ_STATUS_USER_LIST);
        } else if (propertyName.equals("ModifiedTime")) {
            return getTranslations(GENERIC_MODIFIED_TIME);
        } else if (propertyName.equals("AttachmentIDs")) {
            return getTranslations(TOPIC_ATTACHMENT_IDS);
        } else if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("Description")) {
            // Topic Description is labelled TOPIC_CONTENT. The other lookups that list Description
            // use a DESCRIPTION ID.
            return getTranslations(TOPIC_CONTENT);
        } else if (propertyName.equals("ShareState")) {
            return getTranslations(GENERIC_SHARE_STATE);
        } else if (propertyName.equals("CommentID")) {
            return getTranslations(GENERIC_COMMENTID);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("ChildrenCount")) {
            return getTranslations(TOPIC_CHILDREN_COUNT);
        } else if (propertyName.equals("Title")) {
            return getTranslations(TOPIC_TITLE);
        } else if (propertyName.equals("NonExclusiveLockers")) {
            return getTranslations(GENERIC_NON_EXCLUSIVE_LOCKERS);
        } else if (propertyName.equals("TopicNumber")) {
            return getTranslations(TOPIC_TOPIC_NUMBER);
        } else if (propertyName.equals("RecipientIDs")) {
            // RecipientIDs, RecipientCount and RecipientNames each have a TOPIC_RECIPIENT_ label.
            return getTranslations(TOPIC_RECIPIENT_IDS);
        } else if (propertyName.equals("ShortComment")) {
            return getTranslations(GENERIC_SHORT_COMMENT);
        } else if (propertyName.equals("RecipientCount")) {
            return getTranslations(TOPIC_RECIPIENT_COUNT);
        } else if (propertyName.equals("ExclusiveLocker")) {
            return getTranslations(GENERIC_LOCKED_BY);
        } else if (propertyName.equals("Folder Path")) {
            return getTranslations(GENERIC_FOLDER_PATH);
        } else if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("Bookmark")) {
            return getTranslations(GENERIC_FLAG);
        } else if (propertyName.equals("RecipientNames")) {
            return getTranslations(TOPIC_RECIPIENT_NAMES);
        } else if (propertyName.equals("ReadOnly")) {
            return getTranslations(GENERIC_READ_ONLY);
        } else if (propertyName.equals("MyLock")) {
            return getTranslations(GENERIC_MY_LOCK);
        } else if (propertyName.equals("ConfigurationTime")) {
            return getTranslations(GENERIC_CONFIGURATION_TIME);
        } else if (propertyName.equals("Comment")) {
            return getTranslations(GENERIC_COMMENT);
        } else if (propertyName.equals("RevisionFlags")) {
            return getTranslations(GENERIC_REVISION_FLAGS);
        } else if (propertyName.equals("EndModifiedTime")) {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        } else if (propertyName.equals("AmIRecipient")) {
            return getTranslations(TOPIC_AM_I_RECIPIENT);
        } else if (propertyName.equals(NEW_REVISION_COMMENT)) {
            return getTranslations(GENERIC_NEW_REVISION_COMMENT);
        } else if (propertyName.equals("AttachmentCount")) {
            return getTranslations(TOPIC_ATTACHMENT_COUNT);
        } else if (propertyName.equals("Type")) {
            return getTranslations(TOPIC_TYPE);
        } else if (propertyName.equals("Priority")) {
            return getTranslations(TOPIC_PRIORITY);
        } else if (propertyName.equals("ModifiedUserID")) {
            return getTranslations(GENERIC_MODIFIED_BY);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("AttachmentNames")) {
            return getTranslations(TOPIC_ATTACHMENT_NAMES);
        } else if (propertyName.equals("DotNotation")) {
            return getTranslations(GENERIC_DOT_NOTATION);
        } else if (propertyName.equals("ReadStatus")) {
            return getTranslations(TOPIC_READ_STATUS);
        } else if (propertyName.equals("ParentTopicID")) {
            // ParentTopicID is the last topic property matched. Anything after it keeps the
            // caller's text.
            return getTranslations(TOPIC_PARENT_TOPIC_ID);
        } else {
            return new Translations(defaultValue);
        }
    }

    /**
     * Same scheme as the task lookup, with FOLDER_ resource IDs for the folder-specific
     * properties.
     */
    private static Translations getLocalizedFolderPropertyName(Type type, String propertyName,
            String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("ModifiedUserID")) {
            // Generic item properties come first here and the FOLDER_ ones after them. The order
            // has no effect, because each name is listed once.
            return getTranslations(GENERIC_MODIFIED_BY);
        } else if (propertyName.equals("ModifiedTime")) {
            return getTranslations(GENERIC_MODIFIED_TIME);
        } else if (propertyName.equals("DotNotation")) {
            return getTranslations(GENERIC_DOT_NOTATION);
        } else if (propertyName.equals("Comment")) {
            return getTranslations(GENERIC_COMMENT);
        } else if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("RevisionFlags")) {
            return getTranslations(GENERIC_REVISION_FLAGS);
        } else if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("EndModifiedTime")) {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        } else if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("RevisionNumber")) {
            return getTranslations(GENERIC_VERSION);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("ShortComment")) {
            return getTranslations(GENERIC_SHORT_COMMENT);
        } else if (propertyName.equals("CommentID")) {
            return getTranslations(GENERIC_COMMENTID);
        } else if (propertyName.equals("ParentRevision")) {
            return getTranslations(FOLDER_PARENT_BRANCH_REVISION);
        } else if (propertyName.equals("DotNotationID")) {
            return getTranslations(FOLDER_DOT_NOTATION_ID);
        } else if (propertyName.equals("Name")) {
            return getTranslations(FOLDER_NAME);
        } else if (propertyName.equals("ExcludeFlags")) {
            return getTranslations(FOLDER_EXCLUDE_FLAGS);
        } else if (propertyName.equals("RootObjectID")) {
            return getTranslations(FOLDER_ROOT_OBJECT_ID);
        } else if (propertyName.equals("PathRevision")) {
            return getTranslations(FOLDER_PARENT_REVISION);
        } else if (propertyName.equals("ViewID")) {
            return getTranslations(FOLDER_VIEW);
        } else if (propertyName.equals("WorkingFolder")) {
            return getTranslations(FOLDER_WORKING_FOLDER);
        } else if (propertyName.equals("CreateProjectID")) {
            // CreateProjectID is labelled FOLDER_CREATING_PROJECT, whose name differs from the
            // property name.
            return getTranslations(FOLDER_CREATING_PROJECT);
        } else if (propertyName.equals("ExcludeSpec")) {
            return getTranslations(FOLDER_EXCLUDE_SPEC);
        } else if (propertyName.equals("ParentObjectID")) {
            return getTranslations(FOLDER_PARENT_ID);
        } else if (propertyName.equals("Description")) {
            return getTranslations(FOLDER_DESCRIPTION);
        } else {
            // Any folder property not listed keeps the caller's text.
            return new Translations(defaultValue);
        }
    }

    /**
     * Properties specific to work records carry the StWork prefix; the others are the generic item
     * properties.
     */
    private static Translations getWorkRecord(Type type, String propertyName, String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("RevisionFlags")) {
            return getTranslations(GENERIC_REVISION_FLAGS);
        } else if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("EndModifiedTime")) {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        } else if (propertyName.equals("ModifiedTime")) {
            return getTranslations(GENERIC_MODIFIED_TIME);
        } else if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("RevisionNumber")) {
            return getTranslations(GENERIC_VERSION);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("ShortComment")) {
            return getTranslations(GENERIC_SHORT_COMMENT);
        } else if (propertyName.equals("ModifiedUserID")) {
            return getTranslations(GENERIC_MODIFIED_BY);
        } else if (propertyName.equals("CommentID")) {
            return getTranslations(GENERIC_COMMENTID);
        } else if (propertyName.equals("StWorkHours")) {
            // StWorkHours and StWorkRemainingHours are separate properties with separate
            // WORKRECORD_ labels.
            return getTranslations(WORKRECORD_HOURS);
        } else if (propertyName.equals("StWorkDate")) {
            return getTranslations(WORKRECORD_WORK_DATE);
        } else if (propertyName.equals("StWorkTaskID")) {
            return getTranslations(WORKRECORD_TASK_ID);
        } else if (propertyName.equals("StWorkComment")) {
            return getTranslations(WORKRECORD_COMMENT);
        } else if (propertyName.equals("StWorkUserID")) {
            return getTranslations(WORKRECORD_USER_ID);
        } else if (propertyName.equals("StWorkRemainingHours")) {
            return getTranslations(WORKRECORD_REMAINING_HOURS);
        } else {
            // Any work record property not listed keeps the caller's text.
            return new Translations(defaultValue);
        }
    }

    /**
     * Same scheme as the other per-type lookups; properties not listed return defaultValue
     * untranslated.
     */
    private static Translations getUser(Type type, String propertyName, String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("ModifiedTime")) {
            return getTranslations(GENERIC_MODIFIED_TIME);
        } else if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("ModifiedUserID")) {
            return getTranslations(GENERIC_MODIFIED_BY);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("Pager")) {
            return getTranslations(USER_PAGER);
        } else if (propertyName.equals("Fax")) {
            return getTranslations(USER_FAX);
        } else if (propertyName.equals("Full_Name")) {
            // Full_Name and Email_Address contain underscores in the server names and must be
            // matched with them.
            return getTranslations(USER_FULL_NAME);
        } else if (propertyName.equals("Phone")) {
            return getTranslations(USER_PHONE);
        } else if (propertyName.equals("Address")) {
            // Address is listed, but returns defaultValue wrapped exactly as the final else would.
            return new Translations(defaultValue);
        } else if (propertyName.equals("VoiceMail")) {
            return getTranslations(USER_VOICEMAIL);
        } else if (propertyName.equals("Email_Address")) {
            return getTranslations(USER_E_MAIL_ADDRESS);
        } else {
            // Any user property not listed keeps the caller's text.
            return new Translations(defaultValue);
        }
    }

    /**
     * ProfileData's ID-valued properties (ViewID, ProjectID, UserID, GroupID) use PROFILEDATA_
     * labels rather than the generic ones.
     */
    private static Translations getProfileData(Type type, String propertyName, String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("ModifiedTime")) {
            return getTranslations(GENERIC_MODIFIED_TIME);
        } else if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("ModifiedUserID")) {
            return getTranslations(GENERIC_MODIFIED_BY);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("ViewID")) {
            return getTranslations(PROFILEDATA_VIEW_ID);
        } else if (propertyName.equals("ProjectID")) {
            return getTranslations(PROFILEDATA_PROJECT_ID);
        } else if (propertyName.equals("UserID")) {
            return getTranslations(PROFILEDATA_USER_ID);
        } else if (propertyName.equals("GroupID")) {
            return getTranslations(PROFILEDATA_GROUP_ID);
        } else if (propertyName.equals("ProfileClass")) {
            // ProfileData's Priority uses PROFILEDATA_PRIORITY, separate from the item priority
            // labels of other types.
            return getTranslations(PROFILEDATA_PROFILE_CLASS);
        } else if (propertyName.equals("Priority")) {
            return getTranslations(PROFILEDATA_PRIORITY);
        } else if (propertyName.equals("ProfileTypeID")) {
            return getTranslations(PROFILEDATA_PROFILE_TYPE_ID);
        } else if (propertyName.equals("FolderItemID")) {
            return getTranslations(PROFILEDATA_FOLDER_ITEM_ID);
        } else {
            // Any profile data property not listed keeps the caller's text.
            return new Translations(defaultValue);
        }
    }

    /**
     * Same scheme as the other per-type lookups; properties not listed return defaultValue
     * untranslated.
     */
    private static Translations getPromotionModel(Type type, String propertyName,
            String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("Description")) {
            return getTranslations(PROMOTIONMODEL_DESCRIPTION);
        } else if (propertyName.equals("StateCount")) {
            // StateCount and StateIDs each have a PROMOTIONMODEL_ label of their own.
            return getTranslations(PROMOTIONMODEL_STATE_COUNT);
        } else if (propertyName.equals("Name")) {
            return getTranslations(PROMOTIONMODEL_NAME);
        } else if (propertyName.equals("StateIDs")) {
            return getTranslations(PROMOTIONMODEL_STATE_IDS);
        } else {
            return new Translations(defaultValue);
        }
    }

    /**
     * Same scheme as the other per-type lookups; properties not listed return defaultValue
     * untranslated.
     */
    private static Translations getLabel(Type type, String propertyName, String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("Description")) {
            return getTranslations(LABEL_DESCRIPTION);
        } else if (propertyName.equals("ProjectID")) {
            return getTranslations(LABEL_PROJECT);
        } else if (propertyName.equals("Name")) {
            return getTranslations(LABEL_NAME);
        } else if (propertyName.equals("ViewID")) {
            return getTranslations(LABEL_VIEW);
        } else if (propertyName.equals("LabelTime")) {
            // LabelTime, MemberID and Flags take LABEL_ IDs. Label's Flags label differs from
            // those of View and ItemReference.
            return getTranslations(LABEL_LABEL_TIME);
        } else if (propertyName.equals("MemberID")) {
            return getTranslations(LABEL_MEMBER_ID);
        } else if (propertyName.equals("Flags")) {
            return getTranslations(LABEL_FLAGS);
        } else {
            return new Translations(defaultValue);
        }
    }

    /**
     * Same scheme as the other per-type lookups; properties not listed return defaultValue
     * untranslated.
     */
    private static Translations getView(Type type, String propertyName, String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("Description")) {
            return getTranslations(VIEW_DESCRIPTION);
        } else if (propertyName.equals("ProjectID")) {
            return getTranslations(VIEW_PROJECT_ID);
        } else if (propertyName.equals("RootMemberID")) {
            return getTranslations(VIEW_ROOT_MEMBER_ID);
        } else if (propertyName.equals("BaseConfigType")) {
            // BaseConfigType and BaseConfigData each have a VIEW_ label of their own.
            return getTranslations(VIEW_BASE_CONFIG_TYPE);
        } else if (propertyName.equals("DeleteComplete")) {
            return getTranslations(VIEW_DELETECOMPLETE);
        } else if (propertyName.equals("Name")) {
            return getTranslations(VIEW_NAME);
        } else if (propertyName.equals("ParentViewID")) {
            return getTranslations(VIEW_PARENT_VIEW_ID);
        } else if (propertyName.equals("ShareFlags")) {
            return getTranslations(VIEW_SHARE_FLAGS);
        } else if (propertyName.equals("PromotionID")) {
            return getTranslations(VIEW_PROMOTIONID);
        } else if (propertyName.equals("WorkingFolder")) {
            return getTranslations(VIEW_WORKING_FOLDER);
        } else if (propertyName.equals("BaseConfigData")) {
            return getTranslations(VIEW_BASE_CONFIG_DATA);
        } else if (propertyName.equals("Flags")) {
            return getTranslations(VIEW_FLAGS);
        } else {
            return new Translations(defaultValue);
        }
    }

    /**
     * Same scheme as the other per-type lookups; the StDependency properties carry the
     * TASKDEPENDENCY_ labels.
     */
    private static Translations getTaskDependency(Type type, String propertyName, String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("CommentID")) {
            return getTranslations(GENERIC_COMMENTID);
        } else if (propertyName.equals("ModifiedTime")) {
            return getTranslations(GENERIC_MODIFIED_TIME);
        } else if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("ModifiedUserID")) {
            return getTranslations(GENERIC_MODIFIED_BY);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("EndModifiedTime")) {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        } else if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("ShortComment")) {
            return getTranslations(GENERIC_SHORT_COMMENT);
        } else if (propertyName.equals("RevisionNumber")) {
            return getTranslations(GENERIC_VERSION);
        } else if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("RevisionFlags")) {
            return getTranslations(GENERIC_REVISION_FLAGS);
        } else if (propertyName.equals("Description")) {
            return getTranslations(PROMOTIONMODEL_DESCRIPTION);
        } else if (propertyName.equals("StateCount")) {
            return getTranslations(PROMOTIONMODEL_STATE_COUNT);
        } else if (propertyName.equals("Name")) {
            return getTranslations(PROMOTIONMODEL_NAME);
        } else if (propertyName.equals("StateIDs")) {
            return getTranslations(PROMOTIONMODEL_STATE_IDS);
        } else if (propertyName.equals("StDependencyLagTime")) {
            // The four StDependency properties take TASKDEPENDENCY_ labels. StDependencyType's
            // values are translated separately in getTaskDependencyEnumName.
            return getTranslations(TASKDEPENDENCY_LAG_TIME);
        } else if (propertyName.equals("StDependencyType")) {
            return getTranslations(TASKDEPENDENCY_PREDECESSOR_TYPE);
        } else if (propertyName.equals("StDependencyTaskID")) {
            return getTranslations(TASKDEPENDENCY_TASK_ID);
        } else if (propertyName.equals("StDependencyPredecessorID")) {
            return getTranslations(TASKDEPENDENCY_PREDECESSOR_ID);
        } else {
            return new Translations(defaultValue);
        }
    }

    /**
     * Same scheme as the other per-type lookups; properties not listed return defaultValue
     * untranslated.
     */
    private static Translations getPromotionState(Type type, String propertyName, String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("Name")) {
            return getTranslations(PROMOTIONSTATE_NAME);
        } else if (propertyName.equals("LabelID")) {
            // LabelID is the only promotion-state property with a label besides the generic ones,
            // Name and Description.
            return getTranslations(PROMOTIONSTATE_LABEL_ID);
        } else if (propertyName.equals("Description")) {
            return getTranslations(PROMOTIONSTATE_DESCRIPTION);
        } else {
            return new Translations(defaultValue);
        }
    }

    /**
     * Same scheme as the other per-type lookups; properties not listed return defaultValue
     * untranslated.
     */
    private static Translations getProfileType(Type type, String propertyName, String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("ID")) {
            return getTranslations(GENERIC_OBJECT_ID);
        } else if (propertyName.equals("Name")) {
            return getTranslations(PROFILETYPE_NAME);
        } else if (propertyName.equals("Description")) {
            return getTranslations(PROFILETYPE_DESCRIPTION);
        } else if (propertyName.equals("Security")) {
            // Security is the only profile type property beyond ID, Name and Description.
            return getTranslations(PROFILETYPE_SECURITY);
        } else {
            return new Translations(defaultValue);
        }
    }

    /**
     * Item reference property names contain spaces, for example "Item ID", "View Path" and
     * "Derived Count", and are matched as written. Properties not listed return defaultValue
     * untranslated.
     */
    private static Translations getItemReference(Type type, String propertyName, String defaultValue) {

        final PropertyNames pNames = type.getServer().getPropertyNames();
        if (propertyName.equals("CreatedTime")) {
            return getTranslations(GENERIC_CREATED_TIME);
        } else if (propertyName.equals("DeletedTime")) {
            return getTranslations(GENERIC_DELETED_TIME);
        } else if (propertyName.equals("EndModifiedTime")) {
            return getTranslations(GENERIC_END_MODIFIED_TIME);
        } else if (propertyName.equals("ModifiedTime")) {
            return getTranslations(GENERIC_MODIFIED_TIME);
        } else if (propertyName.equals("Folder Path")) {
            return getTranslations(GENERIC_FOLDER_PATH);
        } else if (propertyName.equals("ModifiedUserID")) {
            return getTranslations(GENERIC_MODIFIED_BY);
        } else if (propertyName.equals("DeletedUserID")) {
            return getTranslations(GENERIC_DELETED_BY);
        } else if (propertyName.equals("CreatedUserID")) {
            return getTranslations(GENERIC_CREATED_BY);
        } else if (propertyName.equals("Item ID")) {
            return getTranslations(ITEMREFERENCE_ITEM_ID);
        } else if (propertyName.equals("Folder Item ID")) {
            return getTranslations(ITEMREFERENCE_FOLDER_ITEM_ID);
        } else if (propertyName.equals("View Path")) {
            return getTranslations(ITEMREFERENCE_VIEW_PATH);
        } else if (propertyName.equals("Flags")) {
            return getTranslations(ITEMREFERENCE_FLAGS);
        } else if (propertyName.equals("Derived Count")) {
            return getTranslations(ITEMREFERENCE_DERIVED_COUNT);
        } else if (propertyName.equals("Item Revision")) {
            return getTranslations(ITEMREFERENCE_ITEM_REVISION);
        } else if (propertyName.equals("Project Name")) {
            return getTranslations(ITEMREFERENCE_PROJECT_NAME);
        } else if (propertyName.equals("Project ID")) {
            // "Project ID" with a space is a different name from the "ProjectID" that other types
            // use, and only this lookup matches it.
            return getTranslations(ITEMREFERENCE_PROJECT_ID);
        } else if (propertyName.equals("View ID")) {
            return getTranslations(ITEMREFERENCE_VIEW_ID);
        } else if (propertyName.equals("Item Object ID")) {
            return getTranslations(ITEMREFERENCE_ITEM_OBJECT_ID);
        } else {
            // Any item reference property not listed, including ID, keeps the caller's text.
            return new Translations(defaultValue);
        }
    }
}

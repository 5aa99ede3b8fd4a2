/*
 * Turns an integer enum value of a StarTeam property into display text, giving a localized
 * resource string only when the server's own display name for that value equals a fixed English
 * name. getLocalizedEnumName picks a per-type method from the name of the property's type: file,
 * change request, task, topic, audit or a requirement type. Each per-type method matches the
 * property name, then the enum value, and sends a match to localizeEnumValue. That helper fetches
 * the server name and swaps in Res.getString only on an exact English match. When nothing matches,
 * the server's getEnumDisplayName result is returned; the class keeps no state between calls.
 */
package com.caltalix.starteam.gui.utility.names;

import com.caltalix.starteam.Property;
import com.caltalix.starteam.PropertyEnums;
import com.caltalix.starteam.PropertyNames;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.TypeNames;
import com.caltalix.starteam.gui.EliteSupport;

/** 
 * Utility class that returns either the default enum name or
 *  a localized version depending on what type of property it is.
*/
public class EnumNames {

    /**
     * Returned by getLocalizedEnumName for a null property. On every other path the local it seeds
     * is overwritten before the return.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Guards the requirement check against a null type and returns false for it, so the dispatch
     * falls through to the default branch instead of calling EliteSupport.
     */
    private static boolean isRequirementType(Type type) {
        if (type == null){
            return false;
        }

        // For a non-null type the answer is exactly what EliteSupport.isRequirementType reports;
        // no other test is applied here.
        return EliteSupport.isRequirementType(type);
    }

    /**
     * Get the enum value string for either the default StarTeam names or
     * the localized resource strings.
     */
    public static String getLocalizedEnumName(final Property p, final int enumValue) {
        // Seeded with the empty string so the null-property return below yields "" rather than
        // null. Every non-null path reaches the if/else chain, whose branches each assign a new
        // value.
        String enumName = EMPTY_STRING;

        // A null property gives empty text rather than an exception. Callers therefore cannot tell
        // this case from a server display name that is itself empty.
        if (p == null) {
            return enumName;
        }
        // The type's server is read here, so a property whose getType returns null throws
        // NullPointerException at getServer before any name is compared.
        final Type t = p.getType();
        // TypeNames is taken from the property's own server, so the names compared below come from
        // that server's TypeNames instance rather than from any constant held in this class.
        final TypeNames typeNames = t.getServer().getTypeNames();

        // The five exact type-name tests run before the requirement check. A type whose name
        // equals one of these five never reaches isRequirementType, and the first equal name wins.
        if (t.getName().equals(typeNames.FILE)) {
            enumName = getFileEnumName(p, enumValue);
        }

        else if (t.getName().equals(typeNames.CHANGEREQUEST)) {
            // Change-request properties take the change-request mapping. As in every per-type
            // method, a value it does not list still yields the server's display name, not null by
            // default.
            enumName = getChangeRequestEnumName(p, enumValue);
        }

        else if (t.getName().equals(typeNames.TASK)) {
            // Task properties go to getTaskEnumName. Example: a task status property whose server
            // display name is "In Progress" comes back as the localized resource string, not as
            // "In Progress".
            enumName = getTaskEnumName(p, enumValue);
        }

        else if (t.getName().equals(typeNames.TOPIC)) {
            // Topic properties go to getTopicEnumName, which handles topic status, type, priority
            // and recipient flags plus the shared lock, flag, read-only, read-status and
            // share-state properties.
            enumName = getTopicEnumName(p, enumValue);
        }
        else if(t.getName().equals(typeNames.AUDIT)) {
            // Audit properties go to getAuditEnumName, which only localizes the audit event id
            // property. Any other audit property gets the server name unchanged.
            enumName = getAuditEnumName(p, enumValue);
        }

        else if (isRequirementType(t))
        {
            // Reached only when the type name matched none of the five names above and
            // EliteSupport classifies the type as a requirement type.
            enumName = getRequirementEnumName(p, enumValue);
        }

        else
        {
            // For any type not handled above, the result is the server's enum display name for
            // enumValue.
            enumName = p.getEnumDisplayName(enumValue);
        }

        // The result may be null if the chosen method's fallback getEnumDisplayName call returns
        // null. Only the null-property path is guaranteed to give the empty string.
        return enumName;
    }

    /**
     * Maps task property enum values. The property is dereferenced at once, so p must be non-null,
     * and a null property name throws at the first equals. Property-name tests form one else-if
     * chain, and so do the value tests inside each; the first equal constant wins. If two
     * PropertyEnums constants shared a value, only the earlier branch could ever be taken.
     */
    public static String getTaskEnumName(final Property p, final int ev) {
        // Null means no branch has produced a name yet. It also stays null when localizeEnumValue
        // itself returns null because the server has no display name for the value.
        String localizedEnumName = null;

        final String pName = p.getName();
        // PropertyNames and PropertyEnums are looked up from the property's server on every call
        // rather than cached, so the comparisons always use the instances of the server the
        // property belongs to.
        final PropertyNames pn = p.getType().getServer().getPropertyNames();
        final PropertyEnums pe = p.getType().getServer().getPropertyEnums();

        // Yes/No properties map their two values to separate resource ids even though the English
        // text matches other Yes/No properties. Each can therefore be translated on its own.
        if (pName.equals(pn.TASK_IS_MY_TASK)) {
            if(ev == pe.TASK_IS_MY_TASK_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.TASK_IS_MY_TASK_NO);
            }else if(ev == pe.TASK_IS_MY_TASK_YES){
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.TASK_IS_MY_TASK_YES);
            }
        } else if (pName.equals(pn.SHARE_STATE)) {
            // The share-state third case is compared with the literal 3 rather than a
            // PropertyEnums constant. It uses a task-specific resource id, while the first two
            // cases reuse the shared SHARE_STATE ids.
            if(ev == pe.SHARE_STATE_NOT_SHARED) {
                localizedEnumName = localizeEnumValue(p, ev, "Not Shared", ResIDs.SHARE_STATE_NOT_SHARED);
            }else if(ev == pe.SHARE_STATE_ROOT_SHARE){
                localizedEnumName = localizeEnumValue(p, ev, "Root Share", ResIDs.SHARE_STATE_ROOT_SHARE);
            }else if(ev == 3){
                // The English name here has no space, so the value is localized only when the
                // server's display name is exactly "DerivedShare". A server returning "Derived
                // Share" would keep its own text.
                localizedEnumName = localizeEnumValue(p, ev, "DerivedShare", ResIDs.TASK_SHARESTATE_DERIVEDSHARE);
            }
        } else if (pName.equals(pn.TASK_TYPE)) {
            // Three task types are listed. Any other value of this property skips localization and
            // falls through to the plain server display name at the end.
            if(ev == pe.TASK_TYPE_FIXED_DURATION) {
                localizedEnumName = localizeEnumValue(p, ev, "Fixed Duration", ResIDs.TASK_TYPE_FIXED_DURATION);
            }else if(ev == pe.TASK_TYPE_FIXED_UNITS){
                localizedEnumName = localizeEnumValue(p, ev, "Fixed Units", ResIDs.TASK_TYPE_FIXED_UNITS);
            }else if(ev == pe.TASK_TYPE_FIXED_WORK){
                localizedEnumName = localizeEnumValue(p, ev, "Fixed Work", ResIDs.TASK_TYPE_FIXED_WORK);
            }
        } else if (pName.equals(pn.TASK_CONSTRAINT_TYPE)) {
            // Eight constraint types are tested in turn. Each English name must match the server
            // text exactly, including capitalization, such as "As Late As Possible".
            if(ev == pe.TASK_CONSTRAINT_TYPE_AS_LATE_AS_POSSIBLE) {
                localizedEnumName = localizeEnumValue(p, ev, "As Late As Possible", ResIDs.TASK_CONSTRAINT_TYPE_AS_LATE_AS_POSSIBLE);
            }else if(ev == pe.TASK_CONSTRAINT_TYPE_AS_SOON_AS_POSSIBLE){
                localizedEnumName = localizeEnumValue(p, ev, "As Soon As Possible", ResIDs.TASK_CONSTRAINT_TYPE_AS_SOON_AS_POSSIBLE);
            }else if(ev == pe.TASK_CONSTRAINT_TYPE_FINISH_NO_EARLIER_THAN){
                localizedEnumName = localizeEnumValue(p, ev, "Finish No Earlier Than", ResIDs.TASK_CONSTRAINT_TYPE_FINISH_NO_EARLIER_THAN);
            }else if(ev == pe.TASK_CONSTRAINT_TYPE_FINISH_NO_LATER_THAN){
                localizedEnumName = localizeEnumValue(p, ev, "Finish No Later Than", ResIDs.TASK_CONSTRAINT_TYPE_FINISH_NO_LATER_THAN);
            }else if(ev == pe.TASK_CONSTRAINT_TYPE_MUST_FINISH_ON){
                localizedEnumName = localizeEnumValue(p, ev, "Must Finish On", ResIDs.TASK_CONSTRAINT_TYPE_MUST_FINISH_ON);
            }else if(ev == pe.TASK_CONSTRAINT_TYPE_MUST_START_ON){
                localizedEnumName = localizeEnumValue(p, ev, "Must Start On", ResIDs.TASK_CONSTRAINT_TYPE_MUST_START_ON);
            }else if(ev == pe.TASK_CONSTRAINT_TYPE_START_NO_EARLIER_THAN){
                localizedEnumName = localizeEnumValue(p, ev, "Start No Earlier Than", ResIDs.TASK_CONSTRAINT_TYPE_START_NO_EARLIER_THAN);
            }else if(ev == pe.TASK_CONSTRAINT_TYPE_START_NO_LATER_THAN){
                localizedEnumName = localizeEnumValue(p, ev, "Start No Later Than", ResIDs.TASK_CONSTRAINT_TYPE_START_NO_LATER_THAN);
            }
        } else if (pName.equals(pn.FLAG)) {
            // The flag property uses the generic FLAG resource ids, which the file, requirement,
            // change-request and topic methods also use for the same property.
            if(ev == pe.FLAG_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.FLAG_NO);
            }else if(ev == pe.FLAG_YES){
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.FLAG_YES);
            }
        } else if (pName.equals(pn.TASK_STATUS)) {
            // Six task statuses map to their own resource ids. A server-side rename of, say,
            // "Hold" to any other text leaves that renamed text in place, because
            // localizeEnumValue then returns the server name.
            if(ev == pe.TASK_STATUS_PENDING) {
                localizedEnumName = localizeEnumValue(p, ev, "Pending", ResIDs.TASK_STATUS_PENDING);
            }else if(ev == pe.TASK_STATUS_READY_TO_START){
                localizedEnumName = localizeEnumValue(p, ev, "Ready To Start", ResIDs.TASK_STATUS_READY_TO_START);
            }else if(ev == pe.TASK_STATUS_IN_PROGRESS){
                localizedEnumName = localizeEnumValue(p, ev, "In Progress", ResIDs.TASK_STATUS_IN_PROGRESS);
            }else if(ev == pe.TASK_STATUS_FINISHED){
                localizedEnumName = localizeEnumValue(p, ev, "Finished", ResIDs.TASK_STATUS_FINISHED);
            }else if(ev == pe.TASK_STATUS_CLOSED){
                localizedEnumName = localizeEnumValue(p, ev, "Closed", ResIDs.TASK_STATUS_CLOSED);
            }else if(ev == pe.TASK_STATUS_HOLD){
                localizedEnumName = localizeEnumValue(p, ev, "Hold", ResIDs.TASK_STATUS_HOLD);
            }
        } else if (pName.equals(pn.READ_ONLY)) {
            // Read-only uses the shared READ_ONLY ids, identical to the other per-type methods, so
            // one translation serves every item type.
            if(ev == pe.READ_ONLY_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.READ_ONLY_NO);
            }else if(ev == pe.READ_ONLY_YES){
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.READ_ONLY_YES);
            }
        } else if (pName.equals(pn.MY_LOCK)) {
            // The three lock states use shared MY_LOCK ids. "Non-exclusively Locked By Me" must
            // match the server's hyphenation and case exactly to be replaced.
            if(ev == pe.MY_LOCK_NOT_LOCKED_BY_ME) {
                localizedEnumName = localizeEnumValue(p, ev, "Not Locked By Me", ResIDs.MY_LOCK_NOT_LOCKED_BY_ME);
            }else if(ev == pe.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME){
                localizedEnumName = localizeEnumValue(p, ev, "Exclusively Locked By Me", ResIDs.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
            }else if(ev == pe.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME){
                localizedEnumName = localizeEnumValue(p, ev, "Non-exclusively Locked By Me", ResIDs.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
            }
        } else if (pName.equals(pn.TASK_MILESTONE)) {
            if(ev == pe.TASK_MILESTONE_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.TASK_MILESTONE_NO);
            }else if(ev == pe.TASK_MILESTONE_YES){
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.TASK_MILESTONE_YES);
            }
        } else if (pName.equals(pn.TASK_NEEDS_ATTENTION)) {
            if(ev == pe.TASK_NEEDS_ATTENTION_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.TASK_NEEDS_ATTENTION_NO);
            }else if(ev == pe.TASK_NEEDS_ATTENTION_YES){
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.TASK_NEEDS_ATTENTION_YES);
            }
        } else if (pName.equals(pn.TASK_ORIGIN)) {
            // The two origin values keep their product-style English names. They are still passed
            // through localizeEnumValue, so a resource string can replace them when the server
            // name matches.
            if(ev == pe.TASK_ORIGIN_STARTEAM) {
                localizedEnumName = localizeEnumValue(p, ev, "StarTeam", ResIDs.TASK_ORIGIN_STARTEAM);
            }else if(ev == pe.TASK_ORIGIN_MSPROJECT){
                localizedEnumName = localizeEnumValue(p, ev, "MSProject", ResIDs.TASK_ORIGIN_MSPROJECT);
            }
        } else if (pName.equals(pn.TASK_PRIORITY)) {
            // Ten priority levels are checked in descending order of the constant names. Order
            // only matters if two constants hold the same value, in which case the earlier one's
            // resource id is used.
            if(ev == pe.TASK_PRIORITY_DO_NOT_LEVEL) {
                localizedEnumName = localizeEnumValue(p, ev, "Do Not Level", ResIDs.TASK_PRIORITY_DO_NOT_LEVEL);
            }else if(ev == pe.TASK_PRIORITY_HIGHEST){
                localizedEnumName = localizeEnumValue(p, ev, "Highest", ResIDs.TASK_PRIORITY_HIGHEST);
            }else if(ev == pe.TASK_PRIORITY_VERY_HIGH){
                localizedEnumName = localizeEnumValue(p, ev, "Very High", ResIDs.TASK_PRIORITY_VERY_HIGH);
            }else if(ev == pe.TASK_PRIORITY_HIGHER){
                localizedEnumName = localizeEnumValue(p, ev, "Higher", ResIDs.TASK_PRIORITY_HIGHER);
            }else if(ev == pe.TASK_PRIORITY_HIGH){
                localizedEnumName = localizeEnumValue(p, ev, "High", ResIDs.TASK_PRIORITY_HIGH);
            }else if(ev == pe.TASK_PRIORITY_MEDIUM){
                localizedEnumName = localizeEnumValue(p, ev, "Medium", ResIDs.TASK_PRIORITY_MEDIUM);
            }else if(ev == pe.TASK_PRIORITY_LOW){
                localizedEnumName = localizeEnumValue(p, ev, "Low", ResIDs.TASK_PRIORITY_LOW);
            }else if(ev == pe.TASK_PRIORITY_LOWER){
                localizedEnumName = localizeEnumValue(p, ev, "Lower", ResIDs.TASK_PRIORITY_LOWER);
            }else if(ev == pe.TASK_PRIORITY_VERY_LOW){
                localizedEnumName = localizeEnumValue(p, ev, "Very Low", ResIDs.TASK_PRIORITY_VERY_LOW);
            }else if(ev == pe.TASK_PRIORITY_LOWEST){
                localizedEnumName = localizeEnumValue(p, ev, "Lowest", ResIDs.TASK_PRIORITY_LOWEST);
            }
        } else if (pName.equals(pn.READ_STATUS)) {
            // Read status uses the shared READ_STATUS ids, which every per-type method except
            // getAuditEnumName also uses.
            if(ev == pe.READ_STATUS_READ) {
                localizedEnumName = localizeEnumValue(p, ev, "Read", ResIDs.READ_STATUS_READ);
            }else if(ev == pe.READ_STATUS_UNREAD){
                localizedEnumName = localizeEnumValue(p, ev, "Unread", ResIDs.READ_STATUS_UNREAD);
            }
        }

        // If we still don't have a localized name, just return the StarTeam name.
        if (localizedEnumName == null) {
            // When localizeEnumValue already returned null for a matched value, this second call
            // asks the server for the same value and so yields the same null again.
            localizedEnumName = p.getEnumDisplayName(ev);
        }

        return localizedEnumName;
    }

    /**
     * Return the localized name if this property's default enum name matches the English name.
     */
    private static String localizeEnumValue(final Property p, final int ev, final String englishName, final String resid) {
        // The server's own display name is fetched first. It is the basis for the English
        // comparison and also the value returned when no swap happens.
        final String defaultEnumName = p.getEnumDisplayName(ev);

        // The comparison is exact and case-sensitive, and the null check keeps a missing server
        // name from throwing. Example: englishName "Out of Date" and server text "Out of Date"
        // returns the resource string; server text "Stale" returns "Stale" unchanged, so names a
        // server has changed are kept.
        if (defaultEnumName != null && defaultEnumName.equals(englishName)) {
            // The display text becomes whatever Res.getString returns for the given resource id.
            return Res.getString(resid);
        } else {
            // Returns the server's name as is, which may be null, so callers can receive null from
            // this helper.
            return defaultEnumName;
        }
    }

    /**
     * Only the audit event id property is mapped; every other audit property and every unlisted
     * value drops to the server display name. Sixteen values are tested against PropertyEnums
     * constants, then the rest against literal integers.
     */
    public static String getAuditEnumName(final Property p, final int ev) {
        String localizedEnumName = null;
        final String pName = p.getName();
        final PropertyNames pn = p.getType().getServer().getPropertyNames();
        final PropertyEnums pe = p.getType().getServer().getPropertyEnums();

        // The same dereference rules as the other per-type methods apply: p, its type, its server
        // and its name must all be non-null.
        if (pName.equals(pn.AUDIT_EVENT_ID)) {
            if (ev == pe.AUDIT_EVENT_ID_CREATED) {
                localizedEnumName = localizeEnumValue(p, ev, "Created", ResIDs.AUDIT_EVENT_ID_CREATED);  
            } else if (ev == pe.AUDIT_EVENT_ID_MODIFIED) {
                localizedEnumName = localizeEnumValue(p, ev, "Modified", ResIDs.AUDIT_EVENT_ID_MODIFIED);  
            } else if (ev == pe.AUDIT_EVENT_ID_BRANCHED) {
                localizedEnumName = localizeEnumValue(p, ev, "Branched", ResIDs.AUDIT_EVENT_ID_BRANCHED);  
            } else if (ev == pe.AUDIT_EVENT_ID_DELETED) {
                localizedEnumName = localizeEnumValue(p, ev, "Deleted", ResIDs.AUDIT_EVENT_ID_DELETED);  
            }  else if (ev == pe.AUDIT_EVENT_ID_MOVED_FROM) {  
                localizedEnumName = localizeEnumValue(p, ev, "Moved From", ResIDs.AUDIT_EVENT_ID_MOVED_FROM);                
            }  else if (ev == pe.AUDIT_EVENT_ID_MOVED_TO) {
                localizedEnumName = localizeEnumValue(p, ev, "Moved To", ResIDs.AUDIT_EVENT_ID_MOVED_TO);  
            }  else if (ev == pe.AUDIT_EVENT_ID_SHARED) {
                localizedEnumName = localizeEnumValue(p, ev, "Shared", ResIDs.AUDIT_EVENT_ID_SHARED);  
            }  else if (ev == pe.AUDIT_EVENT_ID_ADDED) {
                localizedEnumName = localizeEnumValue(p, ev, "Added", ResIDs.AUDIT_EVENT_ID_ADDED);  
            }  else if (ev == pe.AUDIT_EVENT_ID_CHECKED_IN) {
                localizedEnumName = localizeEnumValue(p, ev, "Checked In", ResIDs.AUDIT_EVENT_ID_CHECKED_IN);  
            }  else if (ev == pe.AUDIT_EVENT_ID_CHECKED_OUT) {
                localizedEnumName = localizeEnumValue(p, ev, "Checked Out", ResIDs.AUDIT_EVENT_ID_CHECKED_OUT);  
            }  else if (ev == pe.AUDIT_EVENT_ID_LOCKED) {
                localizedEnumName = localizeEnumValue(p, ev, "Locked", ResIDs.AUDIT_EVENT_ID_LOCKED);  
            }  else if (ev == pe.AUDIT_EVENT_ID_UNLOCKED) {
                localizedEnumName = localizeEnumValue(p, ev, "Unlocked", ResIDs.AUDIT_EVENT_ID_UNLOCKED);  
            }  else if (ev == pe.AUDIT_EVENT_ID_LOCK_BROKEN) {
                localizedEnumName = localizeEnumValue(p, ev, "Lock Broken", ResIDs.AUDIT_EVENT_ID_LOCK_BROKEN);  
            }  else if (ev == pe.AUDIT_EVENT_ID_VAULT_CONVERTED) {
                localizedEnumName = localizeEnumValue(p, ev, "Vault Converted", ResIDs.AUDIT_EVENT_ID_VAULT_CONVERTED);  
            }  else if (ev == pe.AUDIT_EVENT_ID_ITEM_OVERWRITTEN) {
                localizedEnumName = localizeEnumValue(p, ev, "Item Overwritten", ResIDs.AUDIT_EVENT_ID_ITEM_OVERWRITTEN);  
            }  else if (ev == pe.AUDIT_EVENT_ID_COMMENT_EDITED) {
                localizedEnumName = localizeEnumValue(p, ev, "Comment Edited", ResIDs.AUDIT_EVENT_ID_COMMENT_EDITED);  
            }  else if (ev == 23) {
                // Literals 23 to 30 and 49 to 56 map in pairs to the same eight label resource
                // ids. Example: ev 25 or ev 51, with server text "Label Deleted", both give
                // Res.getString(ResIDs.AUDIT_EVENTID_LABEL_DELETED).
                localizedEnumName = localizeEnumValue(p, ev, "Label Created", ResIDs.AUDIT_EVENTID_LABEL_CREATED);  
            }  else if (ev == 24) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Modified", ResIDs.AUDIT_EVENTID_LABEL_MODIFIED);                
            }  else  if (ev == 25) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Deleted", ResIDs.AUDIT_EVENTID_LABEL_DELETED);                
            }  else if (ev == 26) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Frozen", ResIDs.AUDIT_EVENTID_LABEL_FROZEN);                
            }  else if (ev == 27) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Unfrozen", ResIDs.AUDIT_EVENTID_LABEL_UNFROZEN);                
            }  else if (ev == 28) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Attached", ResIDs.AUDIT_EVENTID_LABEL_ATTACHED);                
            }  else if (ev == 29) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Moved", ResIDs.AUDIT_EVENTID_LABEL_MOVED);                
            }  else if (ev == 30) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Detached", ResIDs.AUDIT_EVENTID_LABEL_DETACHED);                
            }  else if (ev == 31) {
                // Values 31 and 80 both map to the promotion-model resource id, and 81 maps to the
                // promotion-status id. Because all these literals are distinct, testing 81 before
                // 49 does not change any result.
                localizedEnumName = localizeEnumValue(p, ev, "Promotion Model Modified", ResIDs.AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED);                
            }  else if (ev == 81) {
                localizedEnumName = localizeEnumValue(p, ev, "Promotion Status Modified", ResIDs.AUDIT_EVENTID_PROMOTION_STATUS_MODIFIED);                
            }  else if (ev == 49) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Created", ResIDs.AUDIT_EVENTID_LABEL_CREATED);  
            }  else if (ev == 50) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Modified", ResIDs.AUDIT_EVENTID_LABEL_MODIFIED);                
            }  else  if (ev == 51) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Deleted", ResIDs.AUDIT_EVENTID_LABEL_DELETED);                
            }  else if (ev == 52) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Frozen", ResIDs.AUDIT_EVENTID_LABEL_FROZEN);                
            }  else if (ev == 53) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Unfrozen", ResIDs.AUDIT_EVENTID_LABEL_UNFROZEN);                
            }  else if (ev == 54) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Attached", ResIDs.AUDIT_EVENTID_LABEL_ATTACHED);                
            }  else if (ev == 55) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Moved", ResIDs.AUDIT_EVENTID_LABEL_MOVED);                
            }  else if (ev == 56) {
                localizedEnumName = localizeEnumValue(p, ev, "Label Detached", ResIDs.AUDIT_EVENTID_LABEL_DETACHED);                
            }  else if (ev == 80) {
                localizedEnumName = localizeEnumValue(p, ev, "Promotion Model Modified", ResIDs.AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED);                
            }  
        }

        // Audit values not listed above, including any between the literal ranges, keep the
        // server's own display name.
        if (localizedEnumName == null) {
            localizedEnumName = p.getEnumDisplayName(ev);
        }

        return localizedEnumName;
    }    

    /**
     * Maps file property enum values the same way as the task method, with file-specific
     * properties such as status, encoding, storage type, compression level and archive type.
     * Inputs must be non-null as there.
     */
    public static String getFileEnumName(final Property p, final int ev) {
        String localizedEnumName = null;

        final String pName = p.getName();
        final PropertyNames pn = p.getType().getServer().getPropertyNames();
        final PropertyEnums pe = p.getType().getServer().getPropertyEnums();
        if (pName.equals(pn.FILE_LOCAL_EXECUTABLE)) {
            // compared against the raw enum values 0 and 1
            if (ev == 0) {
                // A working-file executable value other than 0 or 1 leaves the name null, so the
                // server display name is used at the end.
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.FILE_WORKINGFILEEXECUTABLE_NO);  
            } else if (ev == 1) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.FILE_WORKINGFILEEXECUTABLE_YES);
            }
        } else if (pName.equals(pn.FILE_STATUS)) {
            // Seven file statuses are listed. The English strings use lowercase "of" and "in"
            // ("Out of Date", "Not in View"), so server text must match that casing to be
            // localized.
            if (ev == pe.FILE_STATUS_CURRENT) {
                localizedEnumName = localizeEnumValue(p, ev, "Current", ResIDs.FILE_STATUS_CURRENT);
            } else if (ev == pe.FILE_STATUS_MODIFIED) {
                localizedEnumName = localizeEnumValue(p, ev, "Modified", ResIDs.FILE_STATUS_MODIFIED);
            } else if (ev == pe.FILE_STATUS_OUT_OF_DATE) {
                localizedEnumName = localizeEnumValue(p, ev, "Out of Date", ResIDs.FILE_STATUS_OUT_OF_DATE);
            } else if (ev == pe.FILE_STATUS_MERGE) {
                localizedEnumName = localizeEnumValue(p, ev, "Merge", ResIDs.FILE_STATUS_MERGE);
            } else if (ev == pe.FILE_STATUS_UNKNOWN) {
                localizedEnumName = localizeEnumValue(p, ev, "Unknown", ResIDs.FILE_STATUS_UNKNOWN);
            } else if (ev == pe.FILE_STATUS_NOT_IN_VIEW) {
                localizedEnumName = localizeEnumValue(p, ev, "Not in View", ResIDs.FILE_STATUS_NOT_IN_VIEW);
            } else if (ev == pe.FILE_STATUS_MISSING) {
                localizedEnumName = localizeEnumValue(p, ev, "Missing", ResIDs.FILE_STATUS_MISSING);
            }
        } else if (pName.equals(pn.BRANCH_STATE)) {
            // Branch state maps to shared BRANCH_STATE ids, which getChangeRequestEnumName also
            // uses for the same property.
            if (ev == pe.BRANCH_STATE_NOT_BRANCHED) {
                localizedEnumName = localizeEnumValue(p, ev, "Not Branched", ResIDs.BRANCH_STATE_NOT_BRANCHED);
            } else if (ev == pe.BRANCH_STATE_BRANCHED) {
                localizedEnumName = localizeEnumValue(p, ev, "Branched", ResIDs.BRANCH_STATE_BRANCHED);
            } else if (ev == pe.BRANCH_STATE_ROOT) {
                localizedEnumName = localizeEnumValue(p, ev, "Root", ResIDs.BRANCH_STATE_ROOT);
            }
        } else if (pName.equals(pn.FILE_COMPRESSION_LEVEL)) {
            // Four compression levels are tested against PropertyEnums constants. Any other value
            // keeps the server name.
            if (ev == pe.FILE_COMPRESSION_LEVEL_NONE) {
                localizedEnumName = localizeEnumValue(p, ev, "None", ResIDs.FILE_COMPRESSION_LEVEL_NONE);
            } else if (ev == pe.FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED) {
                localizedEnumName = localizeEnumValue(p, ev, "Maximize Speed", ResIDs.FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED);
            } else if (ev == pe.FILE_COMPRESSION_LEVEL_DEFAULT) {
                localizedEnumName = localizeEnumValue(p, ev, "Default", ResIDs.FILE_COMPRESSION_LEVEL_DEFAULT);
            } else if (ev == pe.FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION) {
                localizedEnumName = localizeEnumValue(p, ev, "Maximize Compression", ResIDs.FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION);
            }
        } else if (pName.equals(pn.FILE_STORAGE_TYPE)) {
            if (ev == pe.FILE_STORAGE_TYPE_FULL_VERSIONS) {
                localizedEnumName = localizeEnumValue(p, ev, "Full Versions", ResIDs.FILE_STORAGE_TYPE_FULL_VERSIONS);
            } else if (ev == pe.FILE_STORAGE_TYPE_DELTA) {
                localizedEnumName = localizeEnumValue(p, ev, "Delta", ResIDs.FILE_STORAGE_TYPE_DELTA);
            }
        } else if (pName.equals(pn.BRANCH_ON_CHANGE)) {
            if (ev == pe.BRANCH_ON_CHANGE_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.BRANCH_ON_CHANGE_NO);
            } else if (ev == pe.BRANCH_ON_CHANGE_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.BRANCH_ON_CHANGE_YES);
            }
        } else if (pName.equals(pn.SHARE_STATE)) {
            if (ev == pe.SHARE_STATE_NOT_SHARED) {
                localizedEnumName = localizeEnumValue(p, ev, "Not Shared", ResIDs.SHARE_STATE_NOT_SHARED);
            } else if (ev == pe.SHARE_STATE_ROOT_SHARE) {
                localizedEnumName = localizeEnumValue(p, ev, "Root Share", ResIDs.SHARE_STATE_ROOT_SHARE);
            } else if (ev == 3) {
                // The literal 3 is localized with a file-specific resource id here, while values
                // matching the two SHARE_STATE constants use the shared ids.
                localizedEnumName = localizeEnumValue(p, ev, "DerivedShare", ResIDs.FILE_SHARESTATE_DERIVEDSHARE);
            }
        } else if (pName.equals(pn.FILE_EXECUTABLE)) {
            if (ev == pe.FILE_EXECUTABLE_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.FILE_EXECUTABLE_NO);
            } else if (ev == pe.FILE_EXECUTABLE_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.FILE_EXECUTABLE_YES);
            }
        } else if (pName.equals(pn.FLAG)) {
            if (ev == pe.FLAG_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.FLAG_NO);
            } else if (ev == pe.FLAG_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.FLAG_YES);
            }
        } else if (pName.equals(pn.READ_ONLY)) {
            if (ev == pe.READ_ONLY_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.READ_ONLY_NO);
            } else if (ev == pe.READ_ONLY_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.READ_ONLY_YES);
            }
        } else if (pName.equals(pn.MY_LOCK)) {
            if (ev == pe.MY_LOCK_NOT_LOCKED_BY_ME) {
                localizedEnumName = localizeEnumValue(p, ev, "Not Locked By Me", ResIDs.MY_LOCK_NOT_LOCKED_BY_ME);
            } else if (ev == pe.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME) {
                localizedEnumName = localizeEnumValue(p, ev, "Exclusively Locked By Me", ResIDs.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
            } else if (ev == pe.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME) {
                localizedEnumName = localizeEnumValue(p, ev, "Non-exclusively Locked By Me", ResIDs.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
            }
        } else if (pName.equals(pn.FILE_SYNC_ON_ROOT_PATH)) {
            if (ev == pe.FILE_SYNC_ON_ROOT_PATH_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.FILE_SYNC_ON_ROOT_PATH_NO);
            } else if (ev == pe.FILE_SYNC_ON_ROOT_PATH_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.FILE_SYNC_ON_ROOT_PATH_YES);
            }
        } else if (pName.equals(pn.FILE_ENCODING)) {
            // Three encodings are listed. "ASCII" must be all caps in the server text to be
            // swapped for the resource string.
            if (ev == pe.FILE_ENCODING_BINARY) {
                localizedEnumName = localizeEnumValue(p, ev, "Binary", ResIDs.FILE_ENCODING_BINARY);
            } else if (ev == pe.FILE_ENCODING_ASCII) {
                localizedEnumName = localizeEnumValue(p, ev, "ASCII", ResIDs.FILE_ENCODING_ASCII);
            } else if (ev == pe.FILE_ENCODING_UNICODE) {
                localizedEnumName = localizeEnumValue(p, ev, "Unicode", ResIDs.FILE_ENCODING_UNICODE);
            }
        } else if (pName.equals(pn.FILE_LOCAL_FILE_EXISTS)) {
            if (ev == pe.FILE_LOCAL_FILE_EXISTS_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.FILE_LOCAL_FILE_EXISTS_NO);
            } else if (ev == pe.FILE_LOCAL_FILE_EXISTS_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.FILE_LOCAL_FILE_EXISTS_YES);
            }
        } else if (pName.equals(pn.FILE_ARCHIVE_TYPE)) {
            // Archive type maps three values. An archive type not listed keeps the server's
            // display name through the final fallback.
            if (ev == pe.FILE_ARCHIVE_TYPE_NATIVE) {
                localizedEnumName = localizeEnumValue(p, ev, "Native", ResIDs.FILE_ARCHIVE_TYPE_NATIVE);
            } else if (ev == pe.FILE_ARCHIVE_TYPE_PVCS) {
                localizedEnumName = localizeEnumValue(p, ev, "PVCS", ResIDs.FILE_ARCHIVE_TYPE_PVCS);
            } else if (ev == pe.FILE_ARCHIVE_TYPE_VSS) {
                localizedEnumName = localizeEnumValue(p, ev, "VSS", ResIDs.FILE_ARCHIVE_TYPE_VSS);
            }
        } else if (pName.equals(pn.FILE_SYNC_KNOWN)) {
            if (ev == pe.FILE_SYNC_KNOWN_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.FILE_SYNC_KNOWN_NO);
            } else if (ev == pe.FILE_SYNC_KNOWN_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.FILE_SYNC_KNOWN_YES);
            }
        }

        // If we still don't have a localized name, just return the StarTeam name.
        if (localizedEnumName == null) {
            // Reached for file properties not listed and for listed properties with unlisted
            // values. Also see the task method for the double null case.
            localizedEnumName = p.getEnumDisplayName(ev);
        }

        return localizedEnumName;
    }

    /**
     * Maps requirement property enum values. Five properties (Status, Disabled, AmIResponsible,
     * Type, Priority) are matched by literal name strings and literal integer values rather than
     * PropertyNames or PropertyEnums fields. The shared share-state, flag, read-only, lock and
     * read-status properties use the server constants as the other methods do.
     */
    public static String getRequirementEnumName(final Property p, final int ev) {
        String localizedEnumName = null;
        final String pName = p.getName();
        final PropertyNames pn = p.getType().getServer().getPropertyNames();
        final PropertyEnums pe = p.getType().getServer().getPropertyEnums();

        // Status values 0 to 9 each map to their own resource id. A value of 10 or more, or a
        // negative one, uses the server name.
        if (pName.equals("Status")) {
            if (ev == 0) {
                localizedEnumName = localizeEnumValue(p, ev, "Submitted", ResIDs.REQUIREMENT_STATUS_SUBMITTED);  
            } else if (ev == 1) {
                localizedEnumName = localizeEnumValue(p, ev, "Pending", ResIDs.REQUIREMENT_STATUS_PENDING);                  
            } else if (ev == 2) {
                localizedEnumName = localizeEnumValue(p, ev, "Accepted", ResIDs.REQUIREMENT_STATUS_ACCEPTED);
            } else if (ev == 3) {
                localizedEnumName = localizeEnumValue(p, ev, "Draft", ResIDs.REQUIREMENT_STATUS_DRAFT);
            } else if (ev == 4) {
                localizedEnumName = localizeEnumValue(p, ev, "Deferred", ResIDs.REQUIREMENT_STATUS_DEFERRED);
            } else if (ev == 5) {
                localizedEnumName = localizeEnumValue(p, ev, "Review", ResIDs.REQUIREMENT_STATUS_REVIEW);
            } else if (ev == 6) {
                localizedEnumName = localizeEnumValue(p, ev, "Complete", ResIDs.REQUIREMENT_STATUS_COMPLETE);
            } else if (ev == 7) {
                localizedEnumName = localizeEnumValue(p, ev, "ReadyForCCB", ResIDs.REQUIREMENT_STATUS_READYFORCCB);
            } else if (ev == 8) {
                localizedEnumName = localizeEnumValue(p, ev, "Rejected", ResIDs.REQUIREMENT_STATUS_REJECTED);
            } else if (ev == 9) {
                localizedEnumName = localizeEnumValue(p, ev, "Approved", ResIDs.REQUIREMENT_STATUS_APPROVED);
            }
        }else if (pName.equals("Disabled")) {
            // Disabled tests 1 before 0; the order has no effect since the two literals differ.
            if (ev == 1) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.REQUIREMENT_DISABLED_YES);  
            } else if (ev == 0) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.REQUIREMENT_DISABLED_NO);  
            }
        }else if (pName.equals(pn.SHARE_STATE)) {
            if (ev == pe.SHARE_STATE_NOT_SHARED) {
                localizedEnumName = localizeEnumValue(p, ev, "Not Shared", ResIDs.SHARE_STATE_NOT_SHARED);
            } else if (ev == pe.SHARE_STATE_ROOT_SHARE) {
                localizedEnumName = localizeEnumValue(p, ev, "Root Share", ResIDs.SHARE_STATE_ROOT_SHARE);
            } else if (ev == 3) {
                // The third share-state case again uses the literal 3, with a requirement-specific
                // resource id.
                localizedEnumName = localizeEnumValue(p, ev, "DerivedShare", ResIDs.REQUIREMENT_SHARESTATE_DERIVEDSHARE);
            }
        }else if (pName.equals(pn.FLAG)) {
            if (ev == pe.FLAG_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.FLAG_NO);
            } else if (ev == pe.FLAG_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.FLAG_YES);
            }
        }else if (pName.equals(pn.READ_ONLY)) {
            if (ev == pe.READ_ONLY_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.READ_ONLY_NO);
            } else if (ev == pe.READ_ONLY_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.READ_ONLY_YES);
            }
        }else if (pName.equals(pn.MY_LOCK)) {
            if (ev == pe.MY_LOCK_NOT_LOCKED_BY_ME) {
                localizedEnumName = localizeEnumValue(p, ev, "Not Locked By Me", ResIDs.MY_LOCK_NOT_LOCKED_BY_ME);
            } else if (ev == pe.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME) {
                localizedEnumName = localizeEnumValue(p, ev, "Exclusively Locked By Me", ResIDs.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
            } else if (ev == pe.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME) {
                localizedEnumName = localizeEnumValue(p, ev, "Non-exclusively Locked By Me", ResIDs.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
            }
        }else if (pName.equals("AmIResponsible")) {
            if (ev == 0) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.REQUIREMENT_AMIRESPONSIBLE_NO);
            } else if (ev == 1) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.REQUIREMENT_AMIRESPONSIBLE_YES);
            }
        }else if (pName.equals("Type")) {
            // Property "Type" is matched by literal name; values 0 to 7 map to eight
            // requirement-type resource ids. Example: ev 6 with server text "Software Requirement"
            // gives the localized string.
            if (ev == 0) {
                localizedEnumName = localizeEnumValue(p, ev, "Business Requirement", ResIDs.REQUIREMENT_TYPE_BUSINESS_REQUIREMENT);
            } else if (ev == 1) {
                localizedEnumName = localizeEnumValue(p, ev, "Business Specification", ResIDs.REQUIREMENT_TYPE_BUSINESS_SPECIFICATION);
            } else if (ev == 2) {
                localizedEnumName = localizeEnumValue(p, ev, "Hardware Requirement", ResIDs.REQUIREMENT_TYPE_HARDWARE_REQUIREMENT);
            } else if (ev == 3) {
                localizedEnumName = localizeEnumValue(p, ev, "Hardware Specification", ResIDs.REQUIREMENT_TYPE_HARDWARE_SPECIFICATION);
            } else if (ev == 4) {
                localizedEnumName = localizeEnumValue(p, ev, "Human Resources", ResIDs.REQUIREMENT_TYPE_HUMAN_RESOURCES);
            } else if (ev == 5) {
                localizedEnumName = localizeEnumValue(p, ev, "Information Technology", ResIDs.REQUIREMENT_TYPE_INFORMATION_TECHNOLOGY);
            } else if (ev == 6) {
                localizedEnumName = localizeEnumValue(p, ev, "Software Requirement", ResIDs.REQUIREMENT_TYPE_SOFTWARE_REQUIREMENT);
            } else if (ev == 7) {
                localizedEnumName = localizeEnumValue(p, ev, "Software Specification", ResIDs.REQUIREMENT_TYPE_SOFTWARE_SPECIFICATION);
            }
        }else if (pName.equals("Priority")) {
            if (ev == 0) {
                localizedEnumName = localizeEnumValue(p, ev, "Unassigned", ResIDs.REQUIREMENT_PRIORITY_UNASSIGNED);
            } else if (ev == 1) {
                localizedEnumName = localizeEnumValue(p, ev, "Essential", ResIDs.REQUIREMENT_PRIORITY_ESSENTIAL);
            } else if (ev == 2) {
                localizedEnumName = localizeEnumValue(p, ev, "Useful", ResIDs.REQUIREMENT_PRIORITY_USEFUL);
            } else if (ev == 3) {
                localizedEnumName = localizeEnumValue(p, ev, "Desirable", ResIDs.REQUIREMENT_PRIORITY_DESIRABLE);
            }
        }else if (pName.equals(pn.READ_STATUS)) {
            if (ev == pe.READ_STATUS_READ) {
                localizedEnumName = localizeEnumValue(p, ev, "Read", ResIDs.READ_STATUS_READ);
            } else if (ev == pe.READ_STATUS_UNREAD) {
                localizedEnumName = localizeEnumValue(p, ev, "Unread", ResIDs.READ_STATUS_UNREAD);
            }
        }

        // Requirement properties and values not mapped above keep the server display name, or null
        // if the server gives none.
        if (localizedEnumName == null) {
            localizedEnumName = p.getEnumDisplayName(ev);
        }

        return localizedEnumName;
    }

    /**
     * Maps change-request property enum values in the same way as the other per-type methods. Its
     * largest chain is the 21-branch status test, and its platform test mixes PropertyEnums
     * constants with literal integers.
     */
    public static String getChangeRequestEnumName(final Property p, final int ev) {
        String localizedEnumName = null;
        final String pName = p.getName();
        final PropertyNames pn = p.getType().getServer().getPropertyNames();
        final PropertyEnums pe = p.getType().getServer().getPropertyEnums();

        // Each of the 21 status values has its own resource id. The "Verified" and "Closed"
        // variants are separate entries, so each must match the server's full English text to be
        // localized.
        if (pName.equals(pn.CR_STATUS)) {
            if (ev == pe.CR_STATUS_NEW) {
                localizedEnumName = localizeEnumValue(p, ev, "New", ResIDs.CR_STATUS_NEW);
            } else if (ev == pe.CR_STATUS_OPEN) {
                localizedEnumName = localizeEnumValue(p, ev, "Open", ResIDs.CR_STATUS_OPEN);
            } else if (ev == pe.CR_STATUS_IN_PROGRESS) {
                localizedEnumName = localizeEnumValue(p, ev, "In Progress", ResIDs.CR_STATUS_IN_PROGRESS);
            } else if (ev == pe.CR_STATUS_CANNOT_REPRODUCE) {
                localizedEnumName = localizeEnumValue(p, ev, "Cannot Reproduce", ResIDs.CR_STATUS_CANNOT_REPRODUCE);
            } else if (ev == pe.CR_STATUS_AS_DESIGNED) {
                localizedEnumName = localizeEnumValue(p, ev, "As Designed", ResIDs.CR_STATUS_AS_DESIGNED);
            } else if (ev == pe.CR_STATUS_FIXED) {
                localizedEnumName = localizeEnumValue(p, ev, "Fixed", ResIDs.CR_STATUS_FIXED);
            } else if (ev == pe.CR_STATUS_DOCUMENTED) {
                localizedEnumName = localizeEnumValue(p, ev, "Documented", ResIDs.CR_STATUS_DOCUMENTED);
            } else if (ev == pe.CR_STATUS_IS_DUPLICATE) {
                localizedEnumName = localizeEnumValue(p, ev, "Is Duplicate", ResIDs.CR_STATUS_IS_DUPLICATE);
            } else if (ev == pe.CR_STATUS_DEFERRED) {
                localizedEnumName = localizeEnumValue(p, ev, "Deferred", ResIDs.CR_STATUS_DEFERRED);
            } else if (ev == pe.CR_STATUS_VERIFIED_CANNOT_REPRODUCE) {
                localizedEnumName = localizeEnumValue(p, ev, "Verified Cannot Reproduce", ResIDs.CR_STATUS_VERIFIED_CANNOT_REPRODUCE);
            } else if (ev == pe.CR_STATUS_VERIFIED_AS_DESIGNED) {
                localizedEnumName = localizeEnumValue(p, ev, "Verified As Designed", ResIDs.CR_STATUS_VERIFIED_AS_DESIGNED);
            } else if (ev == pe.CR_STATUS_VERIFIED_FIXED) {
                localizedEnumName = localizeEnumValue(p, ev, "Verified Fixed", ResIDs.CR_STATUS_VERIFIED_FIXED);
            } else if (ev == pe.CR_STATUS_VERIFIED_DOCUMENTED) {
                localizedEnumName = localizeEnumValue(p, ev, "Verified Documented", ResIDs.CR_STATUS_VERIFIED_DOCUMENTED);
            } else if (ev == pe.CR_STATUS_VERIFIED_IS_DUPLICATE) {
                localizedEnumName = localizeEnumValue(p, ev, "Verified Is Duplicate", ResIDs.CR_STATUS_VERIFIED_IS_DUPLICATE);
            } else if (ev == pe.CR_STATUS_VERIFIED_DEFERRED) {
                localizedEnumName = localizeEnumValue(p, ev, "Verified Deferred", ResIDs.CR_STATUS_VERIFIED_DEFERRED);
            } else if (ev == pe.CR_STATUS_CLOSED_CANNOT_REPRODUCE) {
                localizedEnumName = localizeEnumValue(p, ev, "Closed Cannot Reproduce", ResIDs.CR_STATUS_CLOSED_CANNOT_REPRODUCE);
            } else if (ev == pe.CR_STATUS_CLOSED_AS_DESIGNED) {
                localizedEnumName = localizeEnumValue(p, ev, "Closed As Designed", ResIDs.CR_STATUS_CLOSED_AS_DESIGNED);
            } else if (ev == pe.CR_STATUS_CLOSED_FIXED) {
                localizedEnumName = localizeEnumValue(p, ev, "Closed Fixed", ResIDs.CR_STATUS_CLOSED_FIXED);
            } else if (ev == pe.CR_STATUS_CLOSED_DOCUMENTED) {
                localizedEnumName = localizeEnumValue(p, ev, "Closed Documented", ResIDs.CR_STATUS_CLOSED_DOCUMENTED);
            } else if (ev == pe.CR_STATUS_CLOSED_IS_DUPLICATE) {
                localizedEnumName = localizeEnumValue(p, ev, "Closed Is Duplicate", ResIDs.CR_STATUS_CLOSED_IS_DUPLICATE);
            } else if (ev == pe.CR_STATUS_CLOSED_DEFERRED) {
                localizedEnumName = localizeEnumValue(p, ev, "Closed Deferred", ResIDs.CR_STATUS_CLOSED_DEFERRED);
            }
        } else if (pName.equals(pn.BRANCH_STATE)) {
            if (ev == pe.BRANCH_STATE_NOT_BRANCHED) {
                localizedEnumName = localizeEnumValue(p, ev, "Not Branched", ResIDs.BRANCH_STATE_NOT_BRANCHED);
            } else if (ev == pe.BRANCH_STATE_BRANCHED) {
                localizedEnumName = localizeEnumValue(p, ev, "Branched", ResIDs.BRANCH_STATE_BRANCHED);
            } else if (ev == pe.BRANCH_STATE_ROOT) {
                localizedEnumName = localizeEnumValue(p, ev, "Root", ResIDs.BRANCH_STATE_ROOT);
            }
        } else if (pName.equals(pn.BRANCH_ON_CHANGE)) {
            if (ev == pe.BRANCH_ON_CHANGE_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.BRANCH_ON_CHANGE_NO);
            } else if (ev == pe.BRANCH_ON_CHANGE_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.BRANCH_ON_CHANGE_YES);
            }
        } else if (pName.equals(pn.SHARE_STATE)) {
            if (ev == pe.SHARE_STATE_NOT_SHARED) {
                localizedEnumName = localizeEnumValue(p, ev, "Not Shared", ResIDs.SHARE_STATE_NOT_SHARED);
            } else if (ev == pe.SHARE_STATE_ROOT_SHARE) {
                localizedEnumName = localizeEnumValue(p, ev, "Root Share", ResIDs.SHARE_STATE_ROOT_SHARE);
            } else if (ev == 3) {
                // The third share-state case uses the literal 3 with a change-request-specific
                // resource id.
                localizedEnumName = localizeEnumValue(p, ev, "DerivedShare", ResIDs.CHANGEREQUEST_SHARESTATE_DERIVEDSHARE);
            }
        } else if (pName.equals(pn.FLAG)) {
            if (ev == pe.FLAG_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.FLAG_NO);
            } else if (ev == pe.FLAG_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.FLAG_YES);
            }
        } else if (pName.equals(pn.CR_PLATFORM)) {
            // Platform tests alternate between constants and literals 1, 2, 7 and 8. A literal
            // branch is reached only if no earlier constant in the chain equals the value.
            if (ev == pe.CR_PLATFORM_ALL) {
                localizedEnumName = localizeEnumValue(p, ev, "All", ResIDs.CR_PLATFORM_ALL);
            } else if (ev == 1) {
                // Literal platform values use CHANGEREQUEST_PLATFORM ids, while constant-based
                // ones use CR_PLATFORM ids. Both still go through the same English-match check.
                localizedEnumName = localizeEnumValue(p, ev, "Windows 95", ResIDs.CHANGEREQUEST_PLATFORM_WINDOWS_95);
            } else if (ev == 2) {
                localizedEnumName = localizeEnumValue(p, ev, "Windows 98", ResIDs.CHANGEREQUEST_PLATFORM_WINDOWS_98);
            } else if (ev == pe.CR_PLATFORM_WINDOWS_NT) {
                localizedEnumName = localizeEnumValue(p, ev, "Windows NT", ResIDs.CR_PLATFORM_WINDOWS_NT);
            } else if (ev == pe.CR_PLATFORM_MACOS) {
                localizedEnumName = localizeEnumValue(p, ev, "MacOS", ResIDs.CR_PLATFORM_MACOS);
            } else if (ev == pe.CR_PLATFORM_UNIX) {
                localizedEnumName = localizeEnumValue(p, ev, "Unix", ResIDs.CR_PLATFORM_UNIX);
            } else if (ev == pe.CR_PLATFORM_OTHER) {
                localizedEnumName = localizeEnumValue(p, ev, "Other", ResIDs.CR_PLATFORM_OTHER);
            } else if (ev == 7) {
                localizedEnumName = localizeEnumValue(p, ev, "Windows 2000", ResIDs.CHANGEREQUEST_PLATFORM_WINDOWS_2000);
            } else if (ev == 8) {
                localizedEnumName = localizeEnumValue(p, ev, "Windows XP", ResIDs.CHANGEREQUEST_PLATFORM_WINDOWS_XP);
            }
        } else if (pName.equals(pn.CR_SEVERITY)) {
            // Severity has three levels. Other values use the server name unchanged.
            if (ev == pe.CR_SEVERITY_LOW) {
                localizedEnumName = localizeEnumValue(p, ev, "Low", ResIDs.CR_SEVERITY_LOW);
            } else if (ev == pe.CR_SEVERITY_MEDIUM) {
                localizedEnumName = localizeEnumValue(p, ev, "Medium", ResIDs.CR_SEVERITY_MEDIUM);
            } else if (ev == pe.CR_SEVERITY_HIGH) {
                localizedEnumName = localizeEnumValue(p, ev, "High", ResIDs.CR_SEVERITY_HIGH);
            }
        } else if (pName.equals(pn.READ_ONLY)) {
            if (ev == pe.READ_ONLY_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.READ_ONLY_NO);
            } else if (ev == pe.READ_ONLY_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.READ_ONLY_YES);
            }
        } else if (pName.equals(pn.MY_LOCK)) {
            if (ev == pe.MY_LOCK_NOT_LOCKED_BY_ME) {
                localizedEnumName = localizeEnumValue(p, ev, "Not Locked By Me", ResIDs.MY_LOCK_NOT_LOCKED_BY_ME);
            } else if (ev == pe.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME) {
                localizedEnumName = localizeEnumValue(p, ev, "Exclusively Locked By Me", ResIDs.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
            } else if (ev == pe.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME) {
                localizedEnumName = localizeEnumValue(p, ev, "Non-exclusively Locked By Me", ResIDs.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
            }
        } else if (pName.equals(pn.CR_TYPE)) {
            if (ev == pe.CR_TYPE_DEFECT) {
                localizedEnumName = localizeEnumValue(p, ev, "Defect", ResIDs.CR_TYPE_DEFECT);
            } else if (ev == pe.CR_TYPE_SUGGESTION) {
                localizedEnumName = localizeEnumValue(p, ev, "Suggestion", ResIDs.CR_TYPE_SUGGESTION);
            }
        } else if (pName.equals(pn.CR_PRIORITY)) {
            // The change-request priority property maps only a Yes/No pair, with its own
            // CR_PRIORITY resource ids.
            if (ev == pe.CR_PRIORITY_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.CR_PRIORITY_NO);
            } else if (ev == pe.CR_PRIORITY_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.CR_PRIORITY_YES);
            }
        } else if (pName.equals(pn.READ_STATUS)) {
            if (ev == pe.READ_STATUS_READ) {
                localizedEnumName = localizeEnumValue(p, ev, "Read", ResIDs.READ_STATUS_READ);
            } else if (ev == pe.READ_STATUS_UNREAD) {
                localizedEnumName = localizeEnumValue(p, ev, "Unread", ResIDs.READ_STATUS_UNREAD);
            }
        }

        if (localizedEnumName == null) {
            // Change-request properties not matched above keep the server display name.
            localizedEnumName = p.getEnumDisplayName(ev);
        }

        return localizedEnumName;
    }

    /**
     * Maps topic property enum values: topic status, type, priority and recipient, plus the shared
     * share-state, flag, read-only, lock and read-status properties. The same non-null input rules
     * apply as in the other per-type methods.
     */
    public static String getTopicEnumName(final Property p, final int ev) {
        String localizedEnumName = null;
        final String pName = p.getName();
        final PropertyNames pn = p.getType().getServer().getPropertyNames();
        final PropertyEnums pe = p.getType().getServer().getPropertyEnums();

        if (pName.equals(pn.TOPIC_STATUS)) {
            if (ev == pe.TOPIC_STATUS_ACTIVE) {
                localizedEnumName = localizeEnumValue(p, ev, "Active", ResIDs.TOPIC_STATUS_ACTIVE);
            } else if (ev == pe.TOPIC_STATUS_INACTIVE) {
                localizedEnumName = localizeEnumValue(p, ev, "Inactive", ResIDs.TOPIC_STATUS_INACTIVE);
            }
        } else if (pName.equals(pn.SHARE_STATE)) {
            if (ev == pe.SHARE_STATE_NOT_SHARED) {
                localizedEnumName = localizeEnumValue(p, ev, "Not Shared", ResIDs.SHARE_STATE_NOT_SHARED);
            } else if (ev == pe.SHARE_STATE_ROOT_SHARE) {
                localizedEnumName = localizeEnumValue(p, ev, "Root Share", ResIDs.SHARE_STATE_ROOT_SHARE);
            } else if (ev == 3) {
                // The literal 3 uses a topic-specific resource id, as each item type does for this
                // share-state case.
                localizedEnumName = localizeEnumValue(p, ev, "DerivedShare", ResIDs.TOPIC_SHARESTATE_DERIVEDSHARE);
            }
        } else if (pName.equals(pn.FLAG)) {
            if (ev == pe.FLAG_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.FLAG_NO);
            } else if (ev == pe.FLAG_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.FLAG_YES);
            }
        } else if (pName.equals(pn.READ_ONLY)) {
            if (ev == pe.READ_ONLY_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.READ_ONLY_NO);
            } else if (ev == pe.READ_ONLY_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.READ_ONLY_YES);
            }
        } else if (pName.equals(pn.MY_LOCK)) {
            if (ev == pe.MY_LOCK_NOT_LOCKED_BY_ME) {
                localizedEnumName = localizeEnumValue(p, ev, "Not Locked By Me", ResIDs.MY_LOCK_NOT_LOCKED_BY_ME);
            } else if (ev == pe.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME) {
                localizedEnumName = localizeEnumValue(p, ev, "Exclusively Locked By Me", ResIDs.MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME);
            } else if (ev == pe.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME) {
                localizedEnumName = localizeEnumValue(p, ev, "Non-exclusively Locked By Me", ResIDs.MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME);
            }
        } else if (pName.equals(pn.AM_I_RECIPIENT)) {
            // AM_I_RECIPIENT uses its own resource ids rather than the shared FLAG ids, although
            // both are Yes/No pairs.
            if (ev == pe.AM_I_RECIPIENT_NO) {
                localizedEnumName = localizeEnumValue(p, ev, "No", ResIDs.AM_I_RECIPIENT_NO);
            } else if (ev == pe.AM_I_RECIPIENT_YES) {
                localizedEnumName = localizeEnumValue(p, ev, "Yes", ResIDs.AM_I_RECIPIENT_YES);
            }
        } else if (pName.equals(pn.TOPIC_TYPE)) {
            if (ev == pe.TOPIC_TYPE_TOPIC) {
                localizedEnumName = localizeEnumValue(p, ev, "Topic", ResIDs.TOPIC_TYPE_TOPIC);
            } else if (ev == pe.TOPIC_TYPE_RESPONSE) {
                localizedEnumName = localizeEnumValue(p, ev, "Response", ResIDs.TOPIC_TYPE_RESPONSE);
            }
        } else if (pName.equals(pn.TOPIC_PRIORITY)) {
            // Topic priority has Low, Normal and High. Other values keep the server name.
            if (ev == pe.TOPIC_PRIORITY_LOW) {
                localizedEnumName = localizeEnumValue(p, ev, "Low", ResIDs.TOPIC_PRIORITY_LOW);
            } else if (ev == pe.TOPIC_PRIORITY_NORMAL) {
                localizedEnumName = localizeEnumValue(p, ev, "Normal", ResIDs.TOPIC_PRIORITY_NORMAL);
            } else if (ev == pe.TOPIC_PRIORITY_HIGH) {
                localizedEnumName = localizeEnumValue(p, ev, "High", ResIDs.TOPIC_PRIORITY_HIGH);
            }
        } else if (pName.equals(pn.READ_STATUS)) {
            if (ev == pe.READ_STATUS_READ) {
                localizedEnumName = localizeEnumValue(p, ev, "Read", ResIDs.READ_STATUS_READ);
            } else if (ev == pe.READ_STATUS_UNREAD) {
                localizedEnumName = localizeEnumValue(p, ev, "Unread", ResIDs.READ_STATUS_UNREAD);
            }
        }

        if (localizedEnumName == null) {
            // Topic properties and values not mapped above keep the server display name.
            localizedEnumName = p.getEnumDisplayName(ev);
        }

        return localizedEnumName;
    }
}

package com.caltalix.starteam;

import com.caltalix.starteam._private_.notify.ContentFilterImpl;
import com.caltalix.util.OLEDate;
import com.starteam.ViewMember;
import com.starteam.util.Encoding;
import com.starteam.util.Platform;

/**
 * A CheckoutOptions object specifies the various forms of customized behavior available during
 * {@link FileCollection#check_Out StarTeamFile.checkOut} and
 * {@code checkOut} methods for specific {@link Item} types.
 * Each CheckoutOptions property is optional, and will assume a suitable default value if not
 * explicitly set by the user. When constructed for a {@link View}, forceCheckout is true and
 * markUnlockedFilesReadOnly is false.
 *
 * @see Item
 * @see EOLFormat
 */
public class CheckoutOptions {

    /**
     * Construct a new CheckoutOptions object for the given view, using the default values
     * for each supported property.
     */
    public CheckoutOptions(View v) {
        // Each public member passes runtime failures from the wrapped options through Server.wrap
        // and throws the result, so callers see only what Server.wrap produces.
        try {
            // A null view is passed on as null. The view defaults below are applied after
            // construction, so they override whatever the wrapped constructor chose.
            m_wrap = new com.starteam.CheckoutOptions(v == null ? null : v.unwrapVw());
            unwrap().setForceCheckout(true);
            unwrap().setMarkUnlockedFilesReadOnly(false);
            // Keeping the view lets setCheckoutLabelID and setPromotionStateID resolve IDs against
            // it later.
            m_view = v;
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Only the view constructor and the copy constructor set this. While it is null, label and
     * promotion-state IDs cannot be resolved, and those setters clear the selection.
     */
    View m_view = null;
    /**
     * Holds the last ID passed to setCheckoutLabelID, even when no label was found.
     * getCheckoutLabelID reads the wrapped options instead, so it can return -1 after a set.
     */
    int m_labelID = -1;
    /**
     * Same rule as m_labelID, for setPromotionStateID and getPromotionStateID.
     */
    int m_promotionStateID = -1;

    /**
     * Construct a new CheckoutOptions object based on the given client options,
     * with force checkout enabled.
     *
     * @param options client options to start from; may be null
     */
    public CheckoutOptions(StarTeamClientOptions options) {
        try {
            // This constructor leaves m_view null and sets no read-only default, so the
            // mark-read-only flag keeps whatever the wrapped options start with.
            m_wrap = new com.starteam.CheckoutOptions(options == null ? null : options.unwrap());
            unwrap().setForceCheckout(true);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Copy constructor.
     * Pass null to use default values, or copy a valid object to duplicate the option set.
     *
     * @param copyMe CheckoutOptions object to replicate
     */
    public CheckoutOptions(CheckoutOptions copyMe) {
        try {
            // With a null source the wrapped object gets its defaults, and force checkout is then
            // switched on to match the other constructors.
            m_wrap = new com.starteam.CheckoutOptions(copyMe == null ? null : copyMe.unwrap());
            if (copyMe == null) {
                unwrap().setForceCheckout(true);
            } else {
                // Only the view reference is carried over here; m_labelID and m_promotionStateID
                // keep their -1 defaults.
                m_view = copyMe.m_view;
            }
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Use Carriage Return line separator.
     */
    public static final int EOL_CR = Platform.EOL.CR.getID();
    /**
     * Use Line Feed line separator.
     */
    public static final int EOL_LF = Platform.EOL.LF.getID();
    /**
     * Use Carriage Return Line Feed line separator.
     */
    public static final int EOL_CRLF = Platform.EOL.CRLF.getID();

    /**
     * Set the {@link ViewMember.LockType} to be applied
     * to the checked out copy of the server file's content.
     * <p>
     * If the steal bit (0x10) is set in the given type, the remaining bits select the lock type
     * and the existing lock is broken.
     */
    public void setLockType(int type) {
        try {
            // The steal bit is tested as a single flag and then removed with XOR, which clears it
            // because it is known to be set. Example: 0x12 selects lock type 0x02 and breaks the
            // existing lock.
            if (((type & Item.LockType.BREAK_FLAG) == Item.LockType.BREAK_FLAG)) {
                unwrap().setLockType(ViewMember.LockType.fromID(type ^ Item.LockType.BREAK_FLAG));
                // Break lock is switched on here. A later call without the steal bit
                // switches it off again.
                unwrap().setBreakLock(true);
            } else {
                unwrap().setLockType(ViewMember.LockType.fromID(type));
                unwrap().setBreakLock(false);
            }
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Get the {@link ViewMember.LockType} to be applied
     * to the checked out copy of the server file's content.
     * The steal bit (0x10) is set if the lock is to be broken.
     */
    public int getLockType() {
        try {
            // The steal bit is added back when break lock is on, so a value passed to setLockType
            // comes back unchanged, e.g. 0x12 returns 0x12.
            int ret = unwrap().getLockType().getID();
            if (unwrap().getBreakLock())
                ret |= Item.LockType.BREAK_FLAG;

            return ret;
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Set the flag indicating whether the Timestamp of the
     * downloaded file should be set to 'now'. If
     * false, the Timestamp of the checked out file
     * will be set to the value of the Timestamp in
     * the StarTeam server file.
     */
    public void setTimeStampNow(boolean tn) {
        try {
            unwrap().setTimeStampNow(tn);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Get the flag indicating whether the Timestamp of the
     * downloaded file should be set to 'now'. If
     * false, the Timestamp of the checked out file
     * will be set to the value of the Timestamp in
     * the StarTeam server file.
     */
    public boolean getTimeStampNow() {
        try {
            return unwrap().getTimeStampNow();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Get the {@link EOLFormat} value indicating how end-of-line translation
     * will be applied to files checked out using this CheckoutOptions object.
     */
    public EOLFormat getEOLFormat() {
        try {
            return EOLFormat.wrap(unwrap().getEOLFormat());
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Set the EOLFormat attribute of this CheckoutOptions object.
     *
     * @param eolf EOLFormat value determining how end-of-line translation
     * will be applied to checked out files.
     *
     * @see EOLFormat
     */
    public void setEOLFormat(EOLFormat eolf) {
        try {
            unwrap().setEOLFormat(EOLFormat.unwrap(eolf));
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Enable end-of-line conversion to the platform format, or disable it.
     * Same as passing the platform EOLFormat, or null, to
     * {@link #setEOLFormat(EOLFormat) setEOLFormat(EOLFormat)}.
     */
    public void setEOLConversionEnabled(boolean eol) {
        try {
            // A null format is how this class represents disabled conversion, and
            // getEOLConversionEnabled tests for exactly that null.
            setEOLFormat(eol ? EOLFormat.wrap(com.starteam.File.EOLFormat.PLATFORM) : null);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return true if and only if {@link #getEOLFormat() getEOLFormat()} is not null
     */
    public boolean getEOLConversionEnabled() {
        try {
            return getEOLFormat() != null;
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Set the EOL format from one of the EOL_* constants.
     * The current format is kept if no format matches the given constant.
     */
    public void setEOLChars(int type) {
        try {
            // The integer constant is mapped to its EOL string and then to a file EOL format. If
            // no format matches that string, ef is null.
            com.starteam.File.EOLFormat ef =
                    com.starteam.File.EOLFormat.fromEOL(Platform.EOL.fromID(type).getEOL());
            // A null lookup leaves the current format untouched rather than disabling conversion.
            if (ef != null)
                unwrap().setEOLFormat(ef);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Get the platform EOL constant of the current EOL format, or of the
     * client defined format if no EOL format is set.
     */
    public int getEOLChars() {
        try {
            // With conversion disabled there is no format to ask, so the client-defined format's
            // platform EOL is reported instead.
            if (getEOLFormat() != null) {
                return unwrap().getEOLFormat().getPlatformEOL().getID();
            }
            return com.starteam.File.EOLFormat.CLIENT_DEFINED.getPlatformEOL().getID();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * If true, the checkout info in the file's content
     * table will be updated after downloading the file.
     * <p>
     * If false, the checked out content will not be
     * displayed to other users as checked out by the user
     * during the checkout operation.
     */
    public void setUpdateStatus(boolean updateStatus) {
        try {
            unwrap().setUpdateStatus(updateStatus);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Get the flag indicating whether each newly
     * downloaded copy of a file will be marked 'read only'
     * upon completion of the checkout operation.
     */
    public boolean getMarkUnlockedFilesReadOnly() {
        try {
            return unwrap().getMarkUnlockedFilesReadOnly();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * If true, each newly downloaded copy of a file
     * will be marked 'read only' upon completion
     * of the checkout operation.
     */
    public void setMarkUnlockedFilesReadOnly(boolean markReadOnly) {
        try {
            unwrap().setMarkUnlockedFilesReadOnly(markReadOnly);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Get the flag indicating whether working copy files of items that are not in
     * the expected checkout state should be overwritten, regardless of any modifications
     * that have been made to the working copy files.
     */
    public boolean getForceCheckout() {
        try {
            return unwrap().getForceCheckout();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Set the flag indicating whether working copy files of items that are not in
     * the expected checkout state should be overwritten, regardless of any modifications
     * that have been made to the working copy files.
     * Default: true
     */
    public void setForceCheckout(boolean forceCheckout) {
        try {
            unwrap().setForceCheckout(forceCheckout);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Return the name of the character encoding used for files checked out with
     * this CheckoutOptions object.
     *
     * @return The name of the character encoding, or null if none is set.
     * @see #setFileEncoding(String)
     */
    public String getFileEncoding() {
        try {
            // When no encoding is set, this returns null rather than a name.
            return unwrap().getFileEncoding() == null ? null : unwrap().getFileEncoding().getName();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Set the character encoding used for files checked out with
     * this CheckoutOptions object.
     *
     * @param encodingName The name of the character encoding.
     * @see #getFileEncoding()
     */
    public void setFileEncoding(String encodingName) {
        try {
            unwrap().setFileEncoding(Encoding.forName(encodingName));
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Flag indicating whether the file should be skipped for its associated operation.
     *
     * @return true if the file associated with the target item
     * should be skipped during the operation.
     */
    public boolean isFileSkipped() {
        try {
            return unwrap().isFileSkipped();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Set the flag indicating whether the file should be skipped for its associated operation.
     *
     * @param doSkipFile true if the file associated with the target item
     * should be skipped during the operation.
     */
    public void setFileSkipped(boolean doSkipFile) {
        try {
            unwrap().setFileSkipped(doSkipFile);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * The flag indicating whether or not the checkout info in the file's
     * content table will be updated after downloading the file.
     */
    public boolean getUpdateStatus() {
        try {
            return unwrap().getUpdateStatus();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Set whether keyword expressions in the
     * downloaded file are expanded.
     */
    public void setKeywordExpansionEnabled(boolean enabled) {
        try {
            unwrap().setKeywordExpansionEnabled(enabled);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * The flag indicating whether keyword expressions in the
     * downloaded file will be expanded.
     */
    public boolean getKeywordExpansionEnabled() {
        try {
            return unwrap().getKeywordExpansionEnabled();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Set the CheckOut operation to use the TIP (latest revision) of the files.
     */
    public void setTips() {
        try {
            unwrap().setCheckoutTip();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Get true if the checkout uses the TIP revisions.
     */
    public boolean isByTips() {
        try {
            return unwrap().isTip();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Set the Checkout to be done using the revisions as of the given date.
     *
     * @param d Date to check out by; may be null
     */
    public void setCheckoutDate(OLEDate d) {
        try {
            // A null date is passed on as null.
            unwrap().setCheckoutByDate(d == null ? null : d.unwrap());
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Get true if the checkout is done by date.
     * @see #setCheckoutDate(OLEDate d)
     */
    public boolean isByDate() {
        try {
            return unwrap().isByDate();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Get the Checkout date
     */
    public OLEDate getCheckoutDate() {
        try {
            return OLEDate.wrap(unwrap().getCheckoutByDate());
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Set the ID of the label to check out by.
     * The label is looked up in the view these options were created for;
     * without a view, or if the label is not found, no label is set.
     *
     * @param LabelID ID of the label
     */
    public void setCheckoutLabelID(int LabelID) {
        try {
            // The requested ID is stored before the lookup, so it is kept even if the lookup finds
            // nothing.
            m_labelID = LabelID;
            com.starteam.Label l = null;
            com.starteam.View v = m_view != null ? m_view.unwrapVw() : null;
            // Without a view, l stays null, and passing null below clears any label selected
            // earlier.
            if (v != null)
                l = v.findLabel(m_labelID);
            unwrap().setCheckoutByLabel(l);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @see #setCheckoutLabelID(int)
     */
    public boolean isByLabel() {
        try {
            return unwrap().isByLabel();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return ID of the label to check out by, or -1 if none is set
     * @see #setCheckoutLabelID(int)
     */
    public int getCheckoutLabelID() {
        try {
            com.starteam.Label l = unwrap().getCheckoutByLabel();
            return l == null ? -1 : l.getID();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Set the ID of the promotion state to check out by.
     * The promotion state is looked up in the promotion model of the view these options
     * were created for; without a view no promotion state is set.
     */
    public void setPromotionStateID(int promotionStateID) {
        try {
            m_promotionStateID = promotionStateID;
            com.starteam.View v = m_view != null ? m_view.unwrapVw() : null;
            // Without a view, null is passed, which clears any promotion state selected earlier.
            unwrap().setCheckoutByPromotionState(v != null ? v.getPromotionModel().findPromotionState(m_promotionStateID) : null);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @see #setPromotionStateID(int)
     */
    public boolean isByPromotionState() {
        try {
            return unwrap().isByPromotionState();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * @return ID of the promotion state to check out by, or -1 if none is set
     * @see #setPromotionStateID(int)
     */
    public int getPromotionStateID() {
        try {
            com.starteam.PromotionState ps = unwrap().getCheckoutByPromotionState();
            return ps == null ? -1 : ps.getID();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }

    /**
     * Has no effect.
     */
    public void setOptimizeForSlowConnections(boolean optimize) {
    }

    /**
     * Always returns false.
     * @see #setOptimizeForSlowConnections(boolean)
     */
    public boolean getOptimizeForSlowConnections() {
        return false;
    }
    
    /**
     * Get the flag indicating whether the prior content of an existing working copy file will
     * be restored if an error occurs when writing the new content to that file.
     */
    public boolean getRestoreFileOnError() {
        try {
            return unwrap().getRestoreFileOnError();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Set the flag indicating whether the prior content of an existing working copy file will
     * be restored if an error occurs when writing the new content to that file.
     */
    public void setRestoreFileOnError(boolean restoreFileOnError) {
        try {
            unwrap().setRestoreFileOnError(restoreFileOnError);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Retrieve the current content filter.
     * The method can return null.
     */
    public ContentFilter getContentFilter() {
        try {
            // The cast relies on the filter having been set through setContentFilter. Any other
            // filter type throws ClassCastException, which is rethrown through Server.wrap.
            ContentFilterImpl cf = (ContentFilterImpl) unwrap().getContentFilter();
            return cf == null ? null : cf.unwrap();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * Set the content filter applied during checkout.
     */
    public void setContentFilter(ContentFilter f) {
        try {
            // A new ContentFilterImpl is created on every call, even when f is null, so this
            // method never hands the wrapped options a null filter.
            unwrap().setContentFilter(new ContentFilterImpl(f));
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object obj) {
        try {
            if (!(obj instanceof CheckoutOptions))
                return false;
            // Equality and hash code come from the wrapped options alone; m_view and the stored
            // IDs take no part.
            return unwrap().equals(((CheckoutOptions) obj).unwrap());
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }
    
    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        try {
            return unwrap().hashCode();
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }
    //====================================================================================================================================
    public com.starteam.CheckoutOptions unwrap() {
        return m_wrap;
    }
    protected com.starteam.CheckoutOptions m_wrap = null;
    
    /**
     * Used only by wrap(). m_view stays null, so the label and promotion-state setters on such an
     * object resolve nothing.
     */
    private CheckoutOptions(com.starteam.CheckoutOptions wrap) {
        m_wrap = wrap;
    }

    /**
     * Wrap a CheckoutOptions object to this class
     *
     * @param wrap
     * The CheckoutOptions object to convert to this class
     *
     * @return null if the wrapped object is null
     */
    public static CheckoutOptions wrap(com.starteam.CheckoutOptions wrap) {
        try {
            // Null in gives null out. Each call makes a new wrapper, so two wrappers of the same
            // options are equal through equals but not through ==.
            return wrap == null ? null : new CheckoutOptions(wrap);
        } catch (RuntimeException ex) {
            throw Server.wrap(ex);
        }
    }
}

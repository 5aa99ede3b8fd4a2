package com.caltalix.starteam;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;
import com.starteam.Change;
import com.starteam.ChangeCollection;
import com.starteam.Content;
import com.starteam.ViewMember;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

// ------------------------------------------------------------------------
/** Item
 *  <li>Wrapper around a com.starteam.Item.</li>
 */
// ------------------------------------------------------------------------
public class Item
     extends SimpleTypedResource
  implements ISecurableObject
{ // BEGIN Class Item
  /**
   * These fields are filled lazily by wrap through classForName; null means not yet loaded.
   */
  static Class caltalixItemClass;
  static Class starteamItemClass;

  // Forward constructor
  
  protected Item( com.starteam.Item itemP )
  {
    super( itemP );
  }
  
  // unwrapItm() method or equivalent
  
  com.starteam.Item unwrapItm()
  {
    return (com.starteam.Item) unwrap();
  }
  
  // wrap() for a single item
  
  public static Item wrap( com.starteam.Item itemP )
  {
    try
    {
      // A null raw item maps to a null wrapper, so the array form of wrap keeps null elements as
      // null.
      if ( itemP == null ) return null;
      // Handle the possibility of some class more specific than base-API Item
      if ( itemP instanceof com.starteam.Audit      ) return Audit     .wrap( (com.starteam.Audit     ) itemP );
      if ( itemP instanceof com.starteam.ChangeRequest    ) return ChangeRequest   .wrap( (com.starteam.ChangeRequest   ) itemP );
      if ( itemP instanceof com.starteam.File ) return File.wrap( (com.starteam.File) itemP );
      if ( itemP instanceof com.starteam.Folder           ) return Folder          .wrap( (com.starteam.Folder          ) itemP );
      if ( itemP instanceof com.starteam.Task     ) return Task    .wrap( (com.starteam.Task    ) itemP );
      if ( itemP instanceof com.starteam.Topic    ) return Topic   .wrap( (com.starteam.Topic   ) itemP );
      if ( itemP instanceof com.starteam.TreeItem         ) return TreeItem.wrap( (com.starteam.TreeItem        ) itemP );
      // This is the fallback for items that match none of the subtypes above. The two Class fields
      // are loaded on first use and reused afterwards.
      return (Item) Server.cloak( Server.wrap( itemP.getServer() ), caltalixItemClass == null ? ( caltalixItemClass = classForName( "com.caltalix.starteam.Item" ) ) : caltalixItemClass, starteamItemClass == null ? ( starteamItemClass = classForName( "com.starteam.Item" ) ) : starteamItemClass, itemP );
    }
    catch (RuntimeException e)
    { throw Server.wrap( e ); }
  }
  
  // unwrap() for array elements
  
  static com.starteam.Item[] unwrap( Item[] itemsP )
  {
    // There is no null handling here. A null array or a null element throws NullPointerException,
    // and nothing here routes it through Server.wrap.
    com.starteam.Item[] ret = new com.starteam.Item[ itemsP.length ];
    for ( int i = 0; i < itemsP.length; i++ )
      ret[i] = itemsP[i].unwrapItm();
    return ret;
  }
  
  // wrap() for array elements
  
  static Item[] wrap( com.starteam.Item[] itemsP )
  {
    // A null array yields an empty array rather than null, while null elements stay null.
    if ( itemsP == null ) return new Item[0];
  
    Item[] ret = new Item[ itemsP.length ];
    for ( int i = 0; i < itemsP.length; i++ )
      ret[i] = wrap( itemsP[i] );
    return ret;
  }
  
  // Zero-argument constructor for subclasses
  
  Item() {}
  
  public static Item createItem( String typeP, Folder folderP )
  {
    try {
    // The type is resolved by name on the folder's server, so typeP must name a type known there.
    // The raw type then creates the item in the folder, and the result goes through wrap to get
    // its most specific wrapper.
    return wrap( ((com.starteam.Item.Type) folderP.getServer().typeForName( typeP ).unwrap()).createItem( (folderP == null) ? null : folderP.unwrapFldr() ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** copy
   *
   *  <li>Create a copy of this object</li>
   */
  public Item copy()
  {
    try {
    return  (Item)wrap( (com.starteam.TypedResource) unwrapItm().copy() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** isEqualTo
   *
   *  <li>Compare for equality with another Item</li>
   */
  public boolean isEqualTo( Item itemP )
  {
    try {
    return unwrapItm().isEqualTo( (itemP == null) ? null : itemP.unwrapItm() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getParentFolder
   *
   *  <li>Return the Folder that contains this item.</li>
   */
  public Folder getParentFolder()
  {
    try {
    return Folder.wrap( unwrapItm().getParentFolder() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** move
   *
   *  <li>Moves this item so that it is contained under the specified folder.
  Same as moveTo.</li>
   */
  public void move( Folder newContainer )
  {
    moveTo( newContainer );
  }
  
  /** moveTo
   *
   *  <li>Moves this item so that it is contained under the specified folder.</li>
   */
  public void moveTo( Folder newContainer )
  {
    try {
    unwrapItm().moveTo( (newContainer == null) ? null : newContainer.unwrapFldr() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** isReverseShareRecommended
   *
   *  <li>Return true if reverse share is recommended, false if it is not.</li>
   */
  public boolean isReverseShareRecommended( Folder targetP )
  {
    try {
    return unwrapItm().isReverseShareRecommended( (targetP == null) ? null : targetP.unwrapFldr() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** smartShareTo
   *
   *  <li>Share this item into the specified target folder, as a ROOT share if this item is currently a root share, and as a DEPENDENT share if this item is currently a dependent share.</li>
   */
  public Item smartShareTo( Folder targetP )
  {
    try {
    return wrap( unwrapItm().smartShareTo( (targetP == null) ? null : targetP.unwrapFldr() ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** shareTo
   *
   *  <li>Share this item into the specified target folder.</li>
   */
  public Item shareTo( Folder targetP )
  {
    try {
    return wrap( unwrapItm().shareTo( (targetP == null) ? null : targetP.unwrapFldr() ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** reverseShareTo
   *
   *  <li>Reverse share this item into the specified target folder.</li>
   */
  public Item reverseShareTo( Folder targetP )
  {
    // Unlike its neighbours, this method and isRootShare do not catch runtime exceptions. Those
    // exceptions reach the caller without going through Server.wrap.
    return wrap( unwrapItm().reverseShareTo( (targetP == null) ? null : targetP.unwrapFldr() ) );
  }
  
  /** isRootShare
   *
   *  <li>Returns true if this item is a root share.</li>
   */
  public boolean isRootShare()
  {
    return unwrapItm().isRootShare();
  }
  
  /** remove
   *
   *  <li>Remove this item from the view the Item was obtained from.</li>
   */
  public void remove()
  {
    try {
    unwrapItm().remove(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** isDeleted
   *
   *  <li>Check if this item is deleted in a view.</li>
   */
  public boolean isDeleted()
  {
    try {
    return unwrapItm().isDeleted(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getDeletedTime
   *
   *  <li>Return the OLE date/time when this item was deleted (removed).</li>
   */
  public OLEDate getDeletedTime()
  {
    try {
    return OLEDate.wrap( unwrapItm().getDeletedTime() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getDeletedUserID
   *
   *  <li>Return the ID of the user who deleted this item.  Returns -1 if there is no such user.</li>
   */
  public int getDeletedUserID()
  {
    try {
    // -1 stands for no deleting user; otherwise the user's ID is returned. The raw getter is
    // called twice, once for the test and once for the ID.
    return (unwrapItm().getDeletedBy() == null) ? -1 : unwrapItm().getDeletedBy().getID(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getReferences
   *
   *  <li>Return a list of this item's references.</li>
   */
  public ItemReference[] getReferences()
  {
    try {
    return ItemReference.wrap( unwrapItm().getAllShares() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getReference
   *
   *  <li>Return a reference that corresponds to the specified ViewConfiguration.</li>
   */
  public ItemReference getReference( ViewConfiguration configP )
  {
    try {
    // The configuration is converted against this item's own view, so getView must succeed first.
    // A null configuration is passed on as null.
    return ItemReference.wrap( unwrapItm().getShare( (configP == null) ? null : configP.unwrap( getView().unwrapVw() ) ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getItemRevisions
   *
   *  <li>Return a list of this item's (object id and revision number) combinations.</li>
   */
  public ItemRevision[] getItemRevisions()
  {
    try {
    return ItemRevision.wrap( unwrapItm().getViewMemberRevisions() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getItemID
   *
   *  <li>Return the item ID of this item.</li>
   */
  public int getItemID()
  {
    try {
    return unwrapItm().getItemID(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getID
   *
   *  <li>Return the (non-unique) ID of this item.</li>
   */
  public int getID()
  {
    try {
    return unwrapItm().getID(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getObjectID
   *
   *  <li>Return the (unique) object ID of this item.</li>
   */
  public int getObjectID()
  {
    try {
    return unwrapItm().getObjectID(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** isBranchable
   *
   *  <li>Return true if this object is branchable, false if it is not.</li>
   */
  public boolean isBranchable()
  {
    try {
    return unwrapItm().isBranchable(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getRootObjectID
   *
   *  <li>Return the root (unique) object ID of this item.</li>
   */
  public int getRootObjectID()
  {
    try {
    return unwrapItm().getRootObjectID(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getRevisionNumber
   *
   *  <li>Return the revision number associated with this item.</li>
   */
  public int getRevisionNumber()
  {
    try {
    return unwrapItm().getRevisionNumber(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getParentRevision
   *
   *  <li>Return the revision of the parent of this item.</li>
   */
  public int getParentRevision()
  {
    try {
    return unwrapItm().getParentRevision(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getLocker
   *
   *  <li>Return the ID of the user who has locked this item in its' view.  If the item is not locked, -1 is returned.</li>
   */
  public int getLocker()
  {
    try {
    // This follows the same convention as getDeletedUserID: -1 when getLocker returns null.
    return (unwrapItm().getLocker() != null) ? unwrapItm().getLocker().getID() : -1; }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getComment
   *
   *  <li>Return the comment associated with this item.</li>
   */
  public String getComment()
  {
    try {
    return unwrapItm().getComment(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** setComment
   *
   *  <li>Set the comment associated with this item.</li>
   */
  public void setComment( String valueP )
  {
    try {
    unwrapItm().setComment( valueP ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getModifiedTime
   *
   *  <li>Return the date/time when this item was last modified.</li>
   */
  public OLEDate getModifiedTime()
  {
    try {
    return OLEDate.wrap( unwrapItm().getModifiedTime() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getModifiedBy
   *
   *  <li>Return the ID of the user who last modified this item.</li>
   */
  public int getModifiedBy()
  {
    try {
    // There is no -1 fallback here. If getModifiedBy returns null, the NullPointerException is
    // rethrown through Server.wrap.
    return unwrapItm().getModifiedBy().getID(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getCreatedTime
   *
   *  <li>Return the date/time when this item was added (created) to the server.</li>
   */
  public OLEDate getCreatedTime()
  {
    try {
    return OLEDate.wrap( unwrapItm().getCreatedTime() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getCreatedBy
   *
   *  <li>Return the user ID who created this item.</li>
   */
  public int getCreatedBy()
  {
    try {
    // As in getModifiedBy, there is no fallback when getCreatedBy returns null.
    return unwrapItm().getCreatedBy().getID(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getDotNotation
   *
   *  <li>Get an item's dot notation as a string.</li>
   */
  public String getDotNotation()
  {
    try {
    // The raw dot notation is returned in its string form.
    return unwrapItm().getDotNotation().toString(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getViewVersion
   *
   *  <li>Get the version number extracted from the dot notation version for this Item.</li>
   */
  public int getViewVersion()
  {
    try {
    return unwrapItm().getViewVersion(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getViewVersionFromDotNotation
   *
   *  <li>Get the version number from a dot notation string.</li>
   */
  public static int getViewVersionFromDotNotation( String dotNotationP )
  {
    try {
    // The string is parsed into a DotNotation before the version is taken. A parsing failure is
    // rethrown through Server.wrap.
    return com.starteam.Item.getViewVersion( new com.starteam.util.DotNotation( dotNotationP ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getBranchRevisionFromDotNotation
   *
   *  <li>Get the branch version number from a dot notation string.</li>
   */
  public static int getBranchRevisionFromDotNotation( String dotNotationP )
  {
    try {
    // Parsing works as in getViewVersionFromDotNotation, but the branch revision is taken instead.
    return com.starteam.Item.getBranchRevision( new com.starteam.util.DotNotation( dotNotationP ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getServer
   *
   *  <li>Return a reference to the Server where this Object is found.</li>
   */
  public Server getServer()
  {
    try {
    return Server.wrap( unwrapItm().getServer() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getView
   *
   *  <li>Return the View that this Item belongs to.</li>
   */
  public View getView()
  {
    try {
    return View.wrap( unwrapItm().getView() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** lock
   *
   *  <li>Exclusive Lock the item in the view the item was obtained
  from</li>
   */
  public void lock()
  {
    try {
    unwrapItm().lockExclusive(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** unlock
   *
   *  <li>Unlocks the item</li>
   */
  public void unlock()
  {
    try {
    unwrapItm().unlock(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** putLock
   *
   *  <li>Set a lock of the given lock type on this item</li>
   */
  public void putLock( int lockTypeIDP, boolean threeSFlagP )
  {
    // The int is converted to a ViewMember.LockType before the call. The values in the LockType
    // interface below are those same IDs.
    try { ViewMember.LockType lockType = ViewMember.LockType.fromID( lockTypeIDP );
    unwrapItm().putLock( lockType, threeSFlagP ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** isFromHistory
   *
   *  <li>Is this item from History?</li>
   */
  public boolean isFromHistory()
  {
    try {
    return unwrapItm().isFromHistory(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getHistory
   *
   *  <li>Get all revisions of this item</li>
   */
  public Item[] getHistory()
  {
    try {
    // The history collection is copied into a typed array, so an empty history gives an empty
    // array, not null.
    return wrap( (com.starteam.Item[]) unwrapItm().getHistory().toArray( new com.starteam.Item[0] ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getFromHistoryByVersion
   *
   *  <li>Return this item as of a different revision.</li>
   */
  public Item getFromHistoryByVersion( int versionP )
  {
    try {
    return (Item)wrap( (com.starteam.TypedResource) unwrapItm().getFromHistory( versionP ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getFromHistoryByLabelID
   *
   *  <li>Return this item as labeled with versionLabelID.</li>
   */
  public Item getFromHistoryByLabelID( int versionLabelIDP )
  {
    try {
    // The label is found by ID in this item's own view.
    return (Item)wrap( (com.starteam.TypedResource) unwrapItm().getFromHistory( unwrapItm().getView().findLabel( versionLabelIDP ) ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getFromHistoryByDate
   *
   *  <li>Return this item as of a different date.</li>
   */
  public Item getFromHistoryByDate( OLEDate dateP )
  {
    try {
    return (Item)wrap( (com.starteam.TypedResource) unwrapItm().getFromHistory( (dateP == null) ? null : dateP.unwrap() ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getAttachedLabels
   *
   *  <li>Return all labels attached to this item.</li>
   */
  public Label[] getAttachedLabels()
  {
    try {
    return Label.wrap( unwrapItm().getAttachedLabels() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getAllLabels
   *
   *  <li>Return all labels of this item.</li>
   */
  public Label[] getAllLabels()
  {
    try {
    return Label.wrap( unwrapItm().getAllLabels() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** equals
   *
   *  <li>Test for equality</li>
   */
  public boolean equals( Object itemP )
  {
    try {
    // instanceof is false for null, so equals(null) returns false without touching the wrapped
    // item. Equality and hashCode both delegate to the wrapped item, so two wrappers of equal raw
    // items are equal and hash alike.
    if ( ! (itemP instanceof Item) ) return false;
    return unwrapItm().equals( ((Item) itemP).unwrapItm() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** hashCode
   *
   *  <li>Return hash code</li>
   */
  public int hashCode()
  {
    try {
    return unwrapItm().hashCode(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** toString
   *
   *  <li>Return string representation</li>
   */
  public String toString()
  {
    try {
    return unwrapItm().toString(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** update
   *
   *  <li>Update this item</li>
   */
  public void update()
  {
    try {
    unwrapItm().update(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** toDebugString
   *
   *  <li>Return debugging string representaion.</li>
   */
  public String toDebugString()
  {
    try {
    return unwrapItm().getDebugString(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** hasPermission
   *
   *  <li>Return true if user has given permission[s]</li>
   */
  public boolean hasPermission( int access )
  {
    try {
    return unwrapItm().hasPermissions( Server.getPermissions( access ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getACL
   *
   *  <li>Get ACL as AclEntry array</li>
   */
  public AclEntry[] getACL()
  {
    try {
    return AclEntry.wrap(unwrapItm().getRights() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** setACL
   *
   *  <li>Set ACL</li>
   */
  public void setACL( AclEntry[] aces )
  {
    try {
    unwrapItm().setRights( ( aces == null ) ? null : AclEntry.unwrap( aces ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getAttachment
   *
   *  <li>Get the attachment represented by the given id, and writes
    *    the data to the given OutputStream.</li>
   */
  public void getAttachment( int id, OutputStream outputStreamP ) throws IOException
  {
    try {
    // Every attachment whose ID matches is written to the stream, in list order. An unknown ID
    // writes nothing and raises no error. The stream is not closed here.
    Content[] contentItems = unwrapItm().getAttachments();
    for ( int iterate = 0; iterate < contentItems.length; iterate++ )
      {
        if ( contentItems[ iterate ].getID() == id )
        {
          contentItems[ iterate ].toStream( outputStreamP );
        }    
      } }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** createAttachment
   *
   *  <li>Adds the specified InputStream as a binary attachment to this item.
   *      Returns the ID of the new attachment.</li>
   */
  public int createAttachment( String nameP, InputStream inputStreamP ) throws IOException
  {
    try {
    Content[] contentItems = unwrapItm().getAttachments();
    // The attachment list is replaced as a whole. Existing attachments are copied in their current
    // order, and the new one is appended last. Passing only the new attachment would hand
    // setAttachments a list without the existing ones.
    Vector    attachments       = new Vector();
    for ( int i = 0; i < contentItems.length; i++ )
    {
      attachments.add( contentItems[ i ] );
    }
    Content content = Content.fromStream( inputStreamP, Content.Type.BINARY, nameP );
    attachments.add( content );
    unwrapItm().setAttachments( (Content[]) attachments.toArray( new Content[0] ) );
    // The ID is read after setAttachments, from the Content object created above.
    return content.getID(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** addAttachment
   *
   *  <li>Not implemented; does nothing.</li>
   */
  public void addAttachment( String nameP, int attachedItemP )
  {
  }
  
  /** getAttachmentToFile
   *
   *  <li>Writes the attachment represented by the given ID to the specified file.</li>
   */
  public void getAttachmentToFile( int contentIDP, java.io.File fileP ) throws IOException
  {
    try {
    Content[] contentItems = unwrapItm().getAttachments();
    for ( int iterate = 0; iterate < contentItems.length; iterate++ )
    {
      // Matching works as in getAttachment. With no match, toFile is never called and no error is
      // raised.
      if ( contentItems[ iterate ].getID() == contentIDP )
      {
        contentItems[ iterate ].toFile( fileP );
      }
    } }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** createAttachmentFromFile
   *
   *  <li>Adds the specified File as a binary attachment to this item.
   *      Returns the ID of the new attachment.</li>
   */
  public int createAttachmentFromFile( String nameP, java.io.File fileP ) throws IOException
  {
    try {
    Content[] contentItems = unwrapItm().getAttachments();
    // This rebuilds and appends the list as in createAttachment, with the content read from a
    // file.
    Vector    attachments       = new Vector();
    for ( int i = 0; i < contentItems.length; i++ )
    {
      attachments.add( contentItems[ i ] );
    }
    Content content = Content.fromFile( fileP, Content.Type.BINARY, nameP );
    attachments.add( content );
    unwrapItm().setAttachments( (Content[]) attachments.toArray( new Content[0] ) );
    return content.getID(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getAttachmentIDs
   *
   *  <li>Gets the attachment ids associated with this Item.</li>
   */
  public int[] getAttachmentIDs()
  {
    try {
    Content[] contentItems = unwrapItm().getAttachments();
    int[]     contentIDs   = new int[ contentItems.length ];
    for ( int iterate = 0; iterate < contentItems.length; iterate++ )
    {
      contentIDs[ iterate ] = contentItems[ iterate ].getID();
    }
    return contentIDs; }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getAttachmentNames
   *
   *  <li>Gets the attachment names associated with this Item.</li>
   */
  public String[] getAttachmentNames()
  {
    try {
    Content[] contentItems = unwrapItm().getAttachments();
    String[]  contentNames = new String[ contentItems.length ];
    for ( int iterate = 0; iterate < contentItems.length; iterate++ )
    {
      contentNames[ iterate ] = contentItems[ iterate ].getName();
    }
    return contentNames; }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** removeAttachment
   *
   *  <li>Removes (sets for removal) the attachment specified from this Item.</li>
   */
  public void removeAttachment( int contentIDP )
  {
    try {
    Content[] contentItems = unwrapItm().getAttachments();
    // Every attachment with the given ID is dropped, and the rest keep their order. An unknown ID
    // rewrites the same list unchanged.
    Vector    attachments       = new Vector();
    for ( int i = 0; i < contentItems.length; i++ )
    {
      if ( contentItems[ i ].getID() != contentIDP )
      {
        attachments.add( contentItems[ i ] );
      }
    }
    unwrapItm().setAttachments( (Content[]) attachments.toArray( new Content[0] ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getInt
   *
   *  <li>Returns an integer equivalent of the value represented by the property</li>
   */
  public int getInt( String propertyNameP ) 
    throws NoSuchPropertyException
    , ClassCastException
  {
    try {
    // The name is resolved on this item's type before the value is read. The other typed getters
    // below follow the same lookup.
    return unwrapItm().getIntegerValue( this.getType().propertyForName( propertyNameP ).unwrap() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getString
   *
   *  <li>Returns a string equivalent of the value represented by the property</li>
   */
  public String getString( String propertyNameP ) 
    throws NoSuchPropertyException
    , ClassCastException
  {
    try {
    return unwrapItm().getStringValue( getType().propertyForName( propertyNameP ).unwrap() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getOLEDate
   *
   *  <li>Returns a OLEDate equivalent of the value represented by the property</li>
   */
  public OLEDate getOLEDate( String propertyNameP ) 
    throws NoSuchPropertyException
    , ClassCastException
  {
    try {
    return OLEDate.wrap( unwrapItm().getDateTimeValue( getType().propertyForName( propertyNameP ).unwrap() ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getDouble
   *
   *  <li>Returns a double equivalent of the value represented by the property</li>
   */
  public double getDouble( String propertyNameP ) 
    throws NoSuchPropertyException
    , ClassCastException
  {
    try {
    return unwrapItm().getDoubleValue( getType().propertyForName( propertyNameP ).unwrap() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getByteArray
   *
   *  <li>Returns an array of bytes equivalent of the value represented by the property</li>
   */
  public byte[] getByteArray( String propertyNameP ) 
    throws NoSuchPropertyException
    , ClassCastException
  {
    try {
    return unwrapItm().getByteArrayValue( getType().propertyForName( propertyNameP ).unwrap() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getIntArray
   *
   *  <li>Returns an array of ints equivalent of the value represented by the property</li>
   */
  public int[] getIntArray( String propertyNameP ) 
    throws NoSuchPropertyException
    , ClassCastException
  {
    try {
    return unwrapItm().getIntegerArrayValue( getType().propertyForName( propertyNameP ).unwrap() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getPropertyNames
   *
   *  <li>Get a PropertyNames object</li>
   */
  public PropertyNames getPropertyNames()
  {
    // A new PropertyNames object is created on every call.
    try { return new PropertyNames(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getTypeNames
   *
   *  <li>Get a TypeNames object</li>
   */
  public TypeNames getTypeNames()
  {
    // A new TypeNames object is created on every call.
    try { return new TypeNames(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getPossibleValues
   *
   *  <li>Returns the possible values of an enumerated property</li>
   */
  public int[] getPossibleValues( String propertyNameP )
  {
    try {
    // The codes come back in the same order as the possible values returned for the property.
    EnumeratedValue[] values = EnumeratedValue.wrap( unwrapItm().getPossibleValues( getType().propertyForName( propertyNameP ).unwrap() ) );
    int               length = values.length;
    int[]             ret    = new int[  length ];
  
    for ( int i = 0; i < length; i++ )
    {
      ret[i] = values[i].getCode();
    }
    return ret; }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getEnumDisplayName
   *
   *  <li>Returns name corresponding to enumerated  property value.</li>
   */
  public String getEnumDisplayName( String propertyNameP, int valueP )
  {
    try {
    return unwrapItm().getEnumDisplayName( getType().propertyForName( propertyNameP ).unwrap(), valueP ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** resolveMergePoint
   *
   *  <li>Resolve the merge point of this item (this item must be a branch
   *    of the "other" item or vice versa)</li>
   */
  public MergePoint resolveMergePoint( Item sourceItemP )
  {
    try {
    return MergePoint.wrap( unwrapItm().resolveMergePoint( (sourceItemP == null) ? null : sourceItemP.unwrapItm() ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** resolveMergePointEx
   *
   *  <li>Resolve the merge point of this item (this item must be a branch
    *   of the "other" item or vice versa) <br>
    *   using a method that relies on Source/Target linkage in each item revision</li>
   */
  public MergePoint resolveMergePointEx( Item itemP )
  {
    // Both items must share a root object ID, so unrelated items fail here before any server
    // search. A null itemP throws a NullPointerException from this check. The check sits outside
    // the try, so that exception is not passed through Server.wrap.
    if ( itemP.getRootObjectID() != getRootObjectID() )
    {
      throw new SDKRuntimeException( Res.getString( "CANNOT_RESOLVE_MERGE_POINT_BETWEEN_UNRELATED_ITEMS" ) );
    }
    MergePoint       mergePoint = null;
  try {
    ChangeCollection changes    = null;
    // Only the first Change that has both a target and a source item is used. Changes missing
    // either side are skipped. If none qualify, mergePoint stays null and the older resolution
    // decides alone.
    if ( ( changes = Change.find( unwrapItm(), itemP.unwrapItm() ) ) != null && changes.size() > 0 )
    {
      for ( int i = 0; i < changes.size(); i++ )
      {
        Change change = (Change) changes.get( i );
        Item   dest   = wrap( change.getTargetItem() );
        if ( dest == null ) continue;
        Item src = wrap( change.getSourceItem() );
        if ( src == null ) continue;
        // Each revision ID pairs an item's object ID with its revision number, and the source is
        // passed first to the MergePoint constructor.
        RevisionID srcRevId  = new RevisionID( src.getObjectID(), src.getRevisionNumber() );
        RevisionID destRevId = new RevisionID( dest.getObjectID(), dest.getRevisionNumber() );
        mergePoint = new MergePoint( srcRevId, destRevId );
        break;
      }
    } }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
    // The older resolution is always computed as well, and the two results are compared. If one
    // side is null, the other is returned. If both are present, the Change-based point wins when
    // its source has the same object ID and a higher revision. For example, object 42 revision 7
    // beats object 42 revision 5. It also wins when its source object ID is larger, so 43 beats 42
    // whatever the revisions. In every other case the older result is returned, including equal
    // object IDs with an equal or lower revision.
    MergePoint oldMP = resolveMergePoint(itemP);
    if ( mergePoint == null && oldMP == null )
    {
      return null;
    }
    else if ( mergePoint == null )
    {
      return oldMP;
    }
    else if ( oldMP == null )
    {
      return mergePoint;
    }
    else if ( mergePoint.getSource().getObjectID() == oldMP.getSource().getObjectID()
           && mergePoint.getSource().getRevision()  > oldMP.getSource().getRevision() )
    {
      return mergePoint;
    }
    else if ( mergePoint.getSource().getObjectID()  > oldMP.getSource().getObjectID() )
    {
      return mergePoint;
    }
    else
    {
      return oldMP;
    }
  }
  
  /** recordMergePoint
   *
   *  <li>Record a merge point from the given item into this item.</li>
   */
  public void recordMergePoint( Item otherItemP )
  {
    try {
    unwrapItm().recordMergePoint( otherItemP.unwrapItm() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** deleteMergePoint
   *
   *  <li>Delete a merge point.</li>
   */
  public void deleteMergePoint( MergePoint mergePointP )
  {
    try {
    unwrapItm().deleteMergePoint( (mergePointP == null) ? null : mergePointP.unwrap() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getMergeHistory
   *
   *  <li>Retrieve this item's merge history.</li>
   */
  public MergePoint[] getMergeHistory()
  {
    try {
    return MergePoint.wrap( unwrapItm().getMergeHistory() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getParentFolderName
   *
   *  <li>convenience method to return parent folder name</li>
   */
  public String getParentFolderName()
  {
    try {
    return unwrapItm().getParentFolderName(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getParentFolderPath
   *
   *  <li>convenience method to return parent folder path</li>
   */
  public String getParentFolderPath()
  {
    try {
    return unwrapItm().getParentFolderPath(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getParentFolderHierarchy
   *
   *  <li>convenience method to return parent folder hierarchy</li>
   */
  public String getParentFolderHierarchy()
  {
    try {
    return unwrapItm().getParentFolderHierarchy(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getParentFolderQualifiedName
   *
   *  <li>convenience method to return parent folder qualified name</li>
   */
  public String getParentFolderQualifiedName()
  {
    try {
    return unwrapItm().getParentFolderQualifiedName(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getDisplayValue
   *
   *  <li>Get the displayable value of property</li>
   */
  public String getDisplayValue( Property propP )
  {
    try {
    return unwrapItm().getDisplayValue( (propP == null) ? null : propP.unwrap() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getReadStatus
   *
   *  <li>Get read status value: 1 if unread, 0 otherwise</li>
   */
  public int getReadStatus()
  {
    try {
    // Read status is encoded as 1 for unread and 0 for read, the same two codes
    // getPossibleReadStatus lists.
    return unwrapItm().isUnread() ? 1 : 0; }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** modifyReadStatusForUser
   *
   *  <li>Set read status value</li>
   */
  public void modifyReadStatusForUser( boolean readStatusP )
  {
    try {
    unwrapItm().modifyReadStatus( readStatusP ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getPossibleReadStatus
   *
   *  <li>Get possible read status</li>
   */
  public int[] getPossibleReadStatus()
  {
  try {
    // The result of getPropertyEnums is not used, and the returned codes are fixed. A runtime
    // failure of that call still surfaces, wrapped.
    getServer().getPropertyEnums();
    // 0 = read, 1 = unread
    return new int[]
    {
      0
    , 1
    };
  }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getReadStatusDisplayName
   *
   *  <li>Get displayable read status</li>
   */
  public String getReadStatusDisplayName( int valueP )
  {
  try {
    Server   serverLocal = getServer();
    // The return value is discarded. The type is looked up again by name on the server, and its
    // "ReadStatus" property supplies the display name for valueP.
    serverLocal.getPropertyNames();
    Type type        =
      serverLocal.typeForName( getType().getName() );
    Property readStatus  = type.propertyForName( "ReadStatus" );
    return readStatus.getEnumDisplayName( valueP );
    }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getFlag
   *
   *  <li>Get flag status value: 1 if bookmarked, 0 otherwise</li>
   */
  public int getFlag()
  {
    try {
    // Bookmarked is encoded as 1 and anything else as 0, matching the codes getPossibleFlag lists.
    return unwrapItm().isBookmarked() ? 1 : 0; }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** modifyFlagForUser
   *
   *  <li>Set flag status value</li>
   */
  public void modifyFlagForUser( boolean flagP )
  {
    try {
    unwrapItm().modifyBookmark( flagP ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getPossibleFlag
   *
   *  <li>Get possible flag</li>
   */
  public int[] getPossibleFlag()
  {
    try {
    getServer().getPropertyEnums();
    // 0 = not flagged, 1 = flagged
    return new int[]
    {
      0
    , 1
    };
  }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getFlagDisplayName
   *
   *  <li>Get displayable flag</li>
   */
  public String getFlagDisplayName( int valueP )
  {
  try {
    Server   serverLocal = getServer();
    // This works as in getReadStatusDisplayName, but the display name comes from the "Bookmark"
    // property.
    serverLocal.getPropertyNames();
    Type type        =
      serverLocal.typeForName( getType().getName() );
    Property flag        = type.propertyForName( "Bookmark" );
    return flag.getEnumDisplayName( valueP );
    }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getNewRevisionComment
   *
   *  <li>Get the new revision comment associated with this item.</li>
   */
  public String getNewRevisionComment()
  {
    try {
    return unwrapItm().getNewRevisionComment(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getMyLock
   *
   *  <li>Get the ID of the current user's lock type on this item</li>
   */
  public int getMyLock()
  {
    try {
    // There is no null guard on getMyLockType. The returned ID can be compared with the LockType
    // constants below.
    return unwrapItm().getMyLockType().getID(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getBehavior
   *
   *  <li>Get the behavior of this item.</li>
   */
  public ItemBehavior getBehavior()
  {
    try {
    return ItemBehavior.wrap( unwrapItm().getBehavior() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** setFloatingConfig
   *
   *  <li>setFloatingConfig</li>
   */
  public void setFloatingConfig()
  {
    try {
    unwrapItm().setFloatingConfiguration(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** setFixedConfig
   *
   *  <li>setFixedConfig</li>
   */
  public void setFixedConfig( ViewConfiguration configP )
  {
    try {
    // This uses the same conversion against this item's view as getReference.
    unwrapItm().setFixedConfiguration( (configP == null) ? null : configP.unwrap( getView().unwrapVw() ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** setBranchOnChange
   *
   *  <li>setBranchOnChange</li>
   */
  public void setBranchOnChange( boolean flagP )
  {
    try {
    unwrapItm().setBranchOnChange( flagP ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** setBehavior
   *
   *  <li>setBehavior</li>
   */
  public void setBehavior( ItemBehavior behaviorP )
  {
    try {
    // The behavior is converted against this item's view, and a null behavior is passed on as
    // null.
    unwrapItm().setBehavior( (behaviorP != null) ? behaviorP.unwrap( getView() ) : null ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** updateRevisionComment
   *
   *  <li>updateRevisionComment</li>
   */
  public void updateRevisionComment( String commentP )
  {
    try {
    unwrapItm().updateRevisionComment( commentP ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** isDisembodied
   *
   *  <li>Return true if this item is disembodied.</li>
   */
  public boolean isDisembodied()
  {
    try {
    return unwrapItm().isDisembodied(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getType
   *
   *  <li>Get the item type.</li>
   */
  public Type getType()
  {
    try {
    return Type.wrap( unwrapItm().getType() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** get
   *
   *  <li>Get the value of a specific property from this item.</li>
   */
  public Object get( String propertyNameP ) 
    throws NoSuchPropertyException
  {
    try {
    return getByProperty( getType().propertyForName( propertyNameP ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getByPropertyID
   *
   *  <li>Get the value of a specific property from this item.</li>
   */
  public Object getByPropertyID( int propertyIDP ) 
    throws NoSuchPropertyException
  {
    try {
    return getByProperty( getType().propertyForPID( propertyIDP ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getByProperty
   *
   *  <li>Get the value of a specific property from this item.</li>
   */
  public Object getByProperty( Property propertyP ) 
    throws NoSuchPropertyException
  {
  
    // A null property is reported through Assert.nullArgument before the item is read. This check
    // sits outside the try.
    if ( propertyP == null ) Assert.nullArgument( "Property" );
    try {
    // The raw value is converted back through the property's own toValue, so the type of the
    // returned object depends on the property.
    return propertyP.toValue( unwrapItm().getValue( propertyP.unwrap() ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getCachedProperties
   *
   *  <li>Get the properties currently stored in this item's cache</li>
   */
  public Property[] getCachedProperties()
  {
    try {
    return Property.wrap( (com.starteam.Property[]) unwrapItm().getCachedProperties().toArray( new com.starteam.Property[0] ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** put
   *
   *  <li>Change the value of a specific property within this item.</li>
   */
  public Object put( String propertyNameP, Object valueP ) 
    throws ClassCastException
    , NoSuchPropertyException
  {
    try {
    // A non-null value is converted with _PrivateMethods_.unwrap before it is stored, and a null
    // is stored as null. The value that setValue returns is converted back with
    // _PrivateMethods_.wrap.
    return _PrivateMethods_.wrap( (Object) unwrapItm().setValue( getType().propertyForName( propertyNameP ).unwrap(), (valueP == null) ? null : _PrivateMethods_.unwrap( valueP )) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** putByPropertyID
   *
   *  <li>Change the value of a specific property within this item.</li>
   */
  public Object putByPropertyID( int propertyIDP, Object valueP )
    throws ClassCastException, NoSuchPropertyException
  {
    try {
    // The property is found by ID in the raw type's property collection, rather than through the
    // wrapper Type that put uses.
    com.starteam.Property prop = unwrapItm().getType().getProperties().find( propertyIDP );
    return _PrivateMethods_.wrap( (Object) unwrapItm().setValue( prop, (valueP == null) ? null : _PrivateMethods_.unwrap( valueP )) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** hasValues
   *
   *  <li>Return true if this item contains all the values for the properties requested</li>
   */
  public boolean hasValues( String[] propertyNamesP ) 
  {
    try {
    Property[]         propsNeeded = this.getType().propertiesForNames( propertyNamesP );
    // This returns true only if the cache holds every requested property. The names are resolved
    // on this item's type first.
    return unwrapItm().getCache().isPopulated( new com.starteam.PropertyCollection( Property.unwrap( propsNeeded ) ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** isDirty
   *
   *  <li>Return true if this item contains modified properties</li>
   */
  public boolean isDirty() 
  {
    try {
    return unwrapItm().isDirty(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** isNew
   *
   *  <li>Return true if this is an item that has never been updated</li>
   */
  public boolean isNew() 
  {
    try {
    return unwrapItm().isNew(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** discard
   *
   *  <li>Discard this item's cache (any changes that haven't been updated are lost)</li>
   */
  public void discard()
  {
    try {
    // This drops the cache, including edits not yet saved with update.
    unwrapItm().getCache().discard(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** populate
   *
   *  <li>Populate item with all of its properties</li>
   */
  public void populate()
  {
    try {
    unwrapItm().getCache().populate(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** populate
   *
   *  <li>Populate item with only the requested properties.</li>
   */
  public void populate( String[] propertyNamesP )
  {
    try {
    // Only the named properties are fetched, after the names are resolved on this item's type.
    Property[]         propsWanted = getType().propertiesForNames( propertyNamesP );
    com.starteam.PropertyCollection propsNeeded = new com.starteam.PropertyCollection( Property.unwrap( propsWanted ) );
    unwrapItm().getCache().populate( propsNeeded ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** isRefreshRequired
   *
   *  <li>Return true if this Item's cache has modifications made from
   	another source.  Returns false otherwise.</li>
   */
  public boolean isRefreshRequired()
  {
    try {
    return unwrapItm().getCache().isRefreshRequired(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** isRefreshRequired
   *
   *  <li>Return whether a refresh is required for the specified properties</li>
   */
  public boolean isRefreshRequired( String[] propertyNamesP )
  {
    try {
    Property[]         propsWanted = getType().propertiesForNames( propertyNamesP );
    // The names are resolved on this item's type, and only those properties are checked.
    com.starteam.PropertyCollection propsNeeded = new com.starteam.PropertyCollection( Property.unwrap( propsWanted ) );
    return unwrapItm().getCache().isRefreshRequired( propsNeeded ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** refresh
   *
   *  <li>Refresh all the properties possessed by this item.</li>
   */
  public void refresh()
  {
    try {
    unwrapItm().getCache().refresh(); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** refresh
   *
   *  <li>Refresh the properties requested for this item.</li>
   */
  public void refresh( String[] properties )
  {
    try {
    // Only the named properties are refreshed, after the names are resolved on this item's type.
    Property[  ] propsWanted = getType().propertiesForNames( properties );
    com.starteam.PropertyCollection      propsNeeded = new com.starteam.PropertyCollection( Property.unwrap( propsWanted ) );
    unwrapItm().getCache(    ).refresh   ( propsNeeded ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getCommonAncestor
   *
   *  <li>Return the common ancestor of this and the other item</li>
   */
  public Item getCommonAncestor( Item itemP )
  {
    try {
    return wrap( unwrapItm().getCommonAncestor( (itemP == null) ? null : itemP.unwrapItm() ) ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  /** getOwner
   *
   *  <li>Not supported; always throws UnsupportedOperationException.</li>
   */
  public int getOwner()
  {
     throw new java.lang.UnsupportedOperationException();
  }
  
  /** acquireOwnership
   *
   *  <li>Not supported; always throws UnsupportedOperationException.</li>
   */
  public void acquireOwnership()
  {
     throw new java.lang.UnsupportedOperationException();
  }
  
  /** getParentContainer
   *
   */
  public ISecurableContainer getParentContainer()
  {
  try {
     return _PrivateMethods_.wrapSecurableContainer( unwrapItm().getParentContainer() ); }
    catch ( RuntimeException e ) { throw Server.wrap( e ); }
  }
  
  public interface LockType
  {
    /**
     * These constants mirror the ViewMember.LockType IDs and are fixed when the interface is
     * initialized. putLock and getMyLock use the same IDs.
     */
    int UNLOCKED     = ViewMember.LockType.UNLOCKED    .getID();
    int EXCLUSIVE    = ViewMember.LockType.EXCLUSIVE   .getID();
    int NONEXCLUSIVE = ViewMember.LockType.NON_EXCLUSIVE.getID();
    int UNCHANGED    = ViewMember.LockType.UNCHANGED   .getID();
    int BREAK_FLAG   = 0x10;
  }
  
  // Loads a class by name, turning a missing class into NoClassDefFoundError.
  
  static Class classForName( String classNameP )
  {
    try
    {
      // wrap uses this to fill the cached Class fields. A missing class becomes a
      // NoClassDefFoundError that keeps the original ClassNotFoundException as its cause, so
      // callers need not handle a checked exception.
      return Class.forName( classNameP );
    }
    catch ( java.lang.ClassNotFoundException e )
    {
      // initCause returns Throwable, hence the cast back to NoClassDefFoundError.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
    }
  }

} // END Class Item

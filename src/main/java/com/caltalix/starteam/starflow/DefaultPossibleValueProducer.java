/*
 * Builds the list of choices a user may pick for one property of a wrapped item. setItem must be
 * called first to bind the item and property name. getPossibleValues then checks the property's
 * type code and the class its values point to, and hands off to one of four protected builders:
 * labels, users, other objects or enumerations. Each builder casts the item's current value to
 * Integer, treats -1 as "none", and returns CompoundValue pairs whose property value is the
 * Integer ID to store.
 */
package com.caltalix.starteam.starflow;

import com.caltalix.starteam.Catalog;
import com.caltalix.starteam.Label;
import com.caltalix.starteam.Property;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.Type;
import com.caltalix.starteam.User;
import com.caltalix.util.collections.Iterator;
import com.caltalix.util.collections.Set;

import java.util.Vector;

/**
 * This class provides the default implementation for producing a list
 * of valid values for a property of an item.
 */
public class DefaultPossibleValueProducer implements PossibleValueProducer
{
  /**
   * Both stay null until setItem runs, and getPossibleValues returns null while either is null.
   */
  protected ItemWrapper m_item;
  protected String m_propertyName;

  public void setItem( final ItemWrapper item,
                       final String propertyName )
  {
    m_item = item;
    m_propertyName = propertyName;
  }

  public CompoundValue [] getPossibleValues()
  {
    CompoundValue [] rvals = null;
    if( m_item != null && m_propertyName != null )
    {
      Type type = m_item.getType();
      Property property = type.propertyForName( m_propertyName );
      Server server = type.getServer();
      // These class IDs tell label-valued and user-valued object-ID properties apart from other
      // object references.
      int labelClassID = server.typeForName( "Label" ).getClassID();
      int userClassID = server.typeForName( "User" ).getClassID();
      //  type codes: 4 = object id, 3 = user id, 2 = enumerated
      if( property.getTypeCode() == Property.Types.OBJECT_ID &&
          property.getClassIDOfValue() == labelClassID )
      {
        // The label and user tests must come before the plain object-ID branch; otherwise a
        // property pointing at labels or users would fall through to the generic catalog listing.
        rvals = getPossibleLabels();
      }
      else if( property.getTypeCode() == Property.Types.USER_ID ||
               ( property.getTypeCode() == Property.Types.OBJECT_ID &&
                 property.getClassIDOfValue() == userClassID ) )
      {
        rvals = getPossibleUsers();
      }
      else if( property.getTypeCode() == Property.Types.OBJECT_ID )
      {
        rvals = getPossibleObjects();
      }
      else if( property.getTypeCode() == Property.Types.ENUMERATED )
      {
        rvals = getPossibleEnums();
      }
      else
      {
        // Any other type code ends here, and the message includes the numeric code and the runtime
        // class name, so a subclass reports its own name.
        StringBuffer msgSB = new StringBuffer();
        msgSB.append( "Property type (" );
        msgSB.append( property.getTypeCode() );
        msgSB.append( ") not supported by " );
        msgSB.append( getClass().getName() );
        msgSB.append( "." );
        throw new RuntimeException( msgSB.toString() );
      }
    }
    return rvals;
  }

  protected CompoundValue [] getPossibleLabels()
  {
    CompoundValue [] retVal = null;
    Type type = m_item.getType();
    Property property = type.propertyForName( m_propertyName );
    // The property value must be an Integer label ID, or this cast fails with a
    // ClassCastException.
    int value = ((Integer)m_item.get( m_propertyName )).intValue();
    boolean valueInList = false;
    //  get list of labels for item's project
    Label [] labels = m_item.getLabels();
    Vector sortedLabels = new Vector();
    for( int i = 0; i < labels.length; i++ )
    {
      // Only build labels that are not deleted, not revision labels and have an ID other than -1
      // are listed.
      if( !( labels[i].isDeleted() ||
             labels[i].isRevisionLabel() ||
             !labels[i].isBuildLabel() ||
             labels[i].getID() == -1 ) )
      {
        //  it is slow, but it ensures newest -> oldest ordering
        int j = 0;
        // Scans for the first stored label with an earlier time and inserts before it. Example:
        // with times 3.0 and 1.0 already stored, a label at 2.0 stops at j = 1 and lands between
        // them. A label whose time equals a stored one goes after it.
        for( ; j < sortedLabels.size(); j++ )
        {
          if( labels[i].getTime().getDoubleValue() >
              ( (Label)sortedLabels.elementAt( j ) ).getTime().getDoubleValue() )
          {
            break;
          }
        }
        sortedLabels.insertElementAt( labels[i], j );
        // This flag is only set for labels that passed the filter, so a current value naming a
        // deleted or non-build label is still added separately below.
        if( value == labels[i].getID() )
        {
          valueInList = true;
        }
      }
    }
    Vector values = new Vector();
    //  add 'none' choice
    values.addElement( new CompoundValue( "", new Integer( -1 ) ) );
    //  keep the current value even if it is not among the listed labels
    if( !valueInList && value != -1 && value != Label.NEXT_BUILD_ID )
    {
      // The display name comes from the catalog of the type the property points to, because that
      // label is not among the filtered labels.
      Type t = type.getServer().typeForClassID( property.getClassIDOfValue() );
      Catalog catalog = t.getCatalog();
      Object obj = catalog.getPrimaryDescriptor( value );
      values.addElement( new CompoundValue( obj.toString(),
                                            new Integer( value ) ) );
    }
    // Final order: the empty "none" entry, then any unlisted current label, then the labels newest
    // first, then the optional Next Build entry.
    for( int i = 0; i < sortedLabels.size(); i++ )
    {
      Label label = (Label)sortedLabels.elementAt( i );
      values.addElement( new CompoundValue( label.getName(), new Integer( label.getID() ) ) );
    }
    //  add the 'Next Build' choice for the AddressedIn property only
    if( "ChangeRequest".equals( m_item.getType().getName() ) )
    {
      if( property.getName().equals( "AddressedIn" ) )
      {
        values.addElement( new CompoundValue( "Next Build", new Integer( Label.NEXT_BUILD_ID ) ) );
      }
    }
    // The array is sized to the exact number of collected entries.
    retVal = new CompoundValue[values.size()];
    values.copyInto( retVal );
    return retVal;
  }

  protected CompoundValue [] getPossibleUsers()
  {
    CompoundValue [] retVal = null;
    int value = ( (Integer)m_item.get( m_propertyName ) ).intValue();
    Vector values = new Vector();
    //  get list of users
    User [] users = m_item.getUsers();
    //  add 'none' if value is none
    if( value == -1 )
    {
      values.addElement( new CompoundValue( "", new Integer( value ) ) );
    }
    for( int i = 0; i < users.length; i++ )
    {
      if( !users[i].isDeleted() )
      {
        values.addElement( new CompoundValue( users[i].getName(),
                                              new Integer( users[i].getID() ) ) );
      }
      else if( value == users[i].getID() )
      {
        values.addElement( new CompoundValue( users[i].getName(),
                                              new Integer( users[i].getID() ) ) );
      }
    }
    retVal = new CompoundValue[values.size()];
    values.copyInto( retVal );
    return retVal;
  }

  protected CompoundValue [] getPossibleEnums()
  {
    Type type = m_item.getType();
    Property property = type.propertyForName( m_propertyName );
    int value = ( (Integer)m_item.get( m_propertyName ) ).intValue();
    Vector values = new Vector();
    //  get valid enum values
    int [] enumValues = property.getEnumValues();
    //  add 'none' if current value is none
    if( value == -1 )
    {
      // Entries follow the order returned by getEnumValues; disabled values are kept only when
      // they are the current value.
      values.addElement( new CompoundValue( "", new Integer( value ) ) );
    }
    for( int i = 0; i < enumValues.length; i++ )
    {
      //  add all enums that aren't disabled or are current value
      if( !property.getEnumDisabled( enumValues[i] ) )
      {
        values.addElement( new CompoundValue( property.getEnumDisplayName( enumValues[i] ),
                                              new Integer( enumValues[i] ) ) );
      }
      else if( value == enumValues[i] )
      {
        values.addElement( new CompoundValue( property.getEnumDisplayName( enumValues[i] ),
                                              new Integer( enumValues[i] ) ) );
      }
    }
    CompoundValue [] retVal = new CompoundValue[values.size()];
    values.copyInto( retVal );
    return retVal;
  }

  protected CompoundValue [] getPossibleObjects()
  {
    Type type = m_item.getType();
    Property property = type.propertyForName( m_propertyName );
    // Unlike the other builders, this lists every ID in the referenced type's catalog, in iterator
    // order, with no deleted check.
    int value = ( (Integer)m_item.get( m_propertyName ) ).intValue();
    Type objType = type.getServer().typeForClassID( property.getClassIDOfValue() );
    Catalog catalog = objType.getCatalog();
    Set ids = catalog.getIDs();
    Iterator iter = ids.iterator();
    CompoundValue [] retVal = null;
    int i = 0;
    //  add 'none' if value is none
    if( value == -1 )
    {
      // One extra slot holds "none", and i tracks the next free slot. Example: 5 catalog IDs with
      // value -1 gives 6 slots, "none" at 0 and the IDs at 1 to 5.
      retVal = new CompoundValue[ids.size() + 1];
      retVal[i] = new CompoundValue( "", new Integer( value ) );
      i++;
    }
    else
    {
      retVal = new CompoundValue[ids.size()];
    }
    while( iter.hasNext() )
    {
      Integer id = (Integer)iter.next();
      Object obj = catalog.getPrimaryDescriptor( id );
      retVal[i] = new CompoundValue( obj.toString(), id );
      i++;
    }
    return retVal;
  }
}

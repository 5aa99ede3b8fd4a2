/*
 * Wraps a com.starteam.TypedResource so callers read and write its properties by name. Every call
 * delegates to the wrapped object through unwrapSTR, and any RuntimeException is converted with
 * Server.wrap before it is rethrown. Property access goes from the name through
 * getType().propertyForName to the library Property, then to the library getter or setter. The
 * generic get and put also convert values, through the property's toValue or through
 * _PrivateMethods_. The static wrap picks the wrapper class that matches a library object, and
 * equality and hashing follow the wrapped object.
 */
package com.caltalix.starteam;

import com.caltalix.starteam._private_.notify.MySimpleTypedResource;
import com.caltalix.util.OLEDate;
import com.starteam.Share;
import com.starteam.ViewMemberRevision;

public class SimpleTypedResource extends TypedResource
{
	/**
	 * For internal use only.
	 */
	protected SimpleTypedResource()
	{
		super();
	}

	/**
	 * For internal use only.
	 */
	protected SimpleTypedResource( com.starteam.TypedResource wrap )
	{
		m_wrap = wrap;
	}

	// Identification of concrete descendent
	/**
	 * For internal use only.
	 */
	public static SimpleTypedResource wrap( com.starteam.TypedResource obj )
	{
		try
		{
			// The tests run in order and the first match wins, so an object that is an instance of
			// two listed types gets the wrapper of the earlier one. A null argument fails every
			// instanceof test and reaches the null check, which returns null.
			if( obj instanceof com.starteam.Item )
				return Item.wrap( (com.starteam.Item)obj );
			else if( obj instanceof ViewMemberRevision )
				return ItemRevision.wrap( (ViewMemberRevision)obj );
			else if( obj instanceof Share )
				return ItemReference.wrap( (Share)obj );
			else if( obj instanceof com.starteam.Project )
				return Project.wrap( (com.starteam.Project)obj );
			else if( obj instanceof com.starteam.PromotionModel )
				return PromotionModel.wrap( (com.starteam.PromotionModel)obj );
			else if( obj instanceof com.starteam.PromotionState )
				return PromotionState.wrap( (com.starteam.PromotionState)obj );
			else if( obj instanceof com.starteam.TaskDependency )
				return TaskDependency.wrap( (com.starteam.TaskDependency)obj );
			else if( obj instanceof com.starteam.View )
				return View.wrap( (com.starteam.View)obj );
			else if( obj == null )
				return null;
			// Any other non-null resource goes to Server.cloak together with its wrapped server,
			// the wrapper class and the library class. Both Class objects are looked up on first
			// use and then reused from the static fields.
			return (SimpleTypedResource)Server.cloak(Server.wrap(obj.getServer()),(simpleTypedResourceClass != null)?simpleTypedResourceClass:(simpleTypedResourceClass=classForName("com.caltalix.starteam.SimpleTypedResource")),(typedResourceClass != null)?typedResourceClass:(typedResourceClass=classForName("com.starteam.TypedResource")),obj);
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	/**
	 * @param type SimpleTypedResource created in memory with this Type. Optional. Can be null.
	 */
	public SimpleTypedResource(Type type)
	{
		try
		{
			// A null type is passed on as null rather than unwrapped, so the in-memory resource
			// can be built without a type.
			super.m_wrap = new MySimpleTypedResource((type == null)?null:type.unwrap());
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	com.starteam.TypedResource unwrapSTR()
	{
		return this.unwrap();
	}

	public int getID()
	{
		try
		{
			return unwrapSTR().getID();
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	/**
	 * The property is resolved by name and its raw value is read from the wrapped resource. The
	 * same property's toValue then converts that raw value into the form returned here.
	 */
	public java.lang.Object get(java.lang.String name) throws NoSuchPropertyException
	{
		try
		{
			java.lang.Object rawValue;
			rawValue = unwrapSTR().getValue(getType().propertyForName(name).unwrap());
			return getType().propertyForName(name).toValue(rawValue);
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	public java.lang.Object put(java.lang.String name, java.lang.Object value) throws NoSuchPropertyException, ClassCastException
	{
		try
		{
			java.lang.Object result;
			// A null value reaches setValue as null, while any other value is unwrapped first;
			// whatever setValue returns is wrapped again before it is returned.
			result = unwrapSTR().setValue(getType().propertyForName(name).unwrap(), ((value == null)?null:_PrivateMethods_.unwrap(value)));
			return _PrivateMethods_.wrap(result);
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	public java.lang.Object putByPropertyID(int propertyID, java.lang.Object value) throws NoSuchPropertyException, ClassCastException
	{
		try
		{
			java.lang.Object result;
			com.starteam.Property prop;
			// Looks the property up by numeric ID in the wrapped type's own property list, so no
			// name lookup through getType happens here, unlike in put.
			prop = unwrapSTR().getType().getProperties().find(propertyID);
			result = unwrapSTR().setValue(prop, ((value == null)?null:_PrivateMethods_.unwrap(value)));
			return _PrivateMethods_.wrap(result);
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	public Type getType()
	{
		try
		{
			com.starteam.Type type;
			type = unwrapSTR().getType();
			return Type.wrap(type);
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	/**
	 * The typed getters resolve the name the same way get does, but they call the matching typed
	 * library getter and return its result without toValue conversion. getOLEDate also wraps the
	 * library date-time value as an OLEDate.
	 */
	public int getInt(java.lang.String name) throws NoSuchPropertyException, ClassCastException
	{
		try
		{
			return unwrapSTR().getIntegerValue(getType().propertyForName(name).unwrap());
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	public java.lang.String getString(java.lang.String name) throws NoSuchPropertyException, ClassCastException
	{
		try
		{
			return unwrapSTR().getStringValue(getType().propertyForName(name).unwrap());
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	public OLEDate getOLEDate(java.lang.String name) throws NoSuchPropertyException, ClassCastException
	{
		try
		{
			return OLEDate.wrap(unwrapSTR().getDateTimeValue(getType().propertyForName(name).unwrap()));
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	public double getDouble(java.lang.String name) throws NoSuchPropertyException, ClassCastException
	{
		try
		{
			return unwrapSTR().getDoubleValue(getType().propertyForName(name).unwrap());
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	public byte[] getByteArray(java.lang.String name) throws NoSuchPropertyException, ClassCastException
	{
		try
		{
			return unwrapSTR().getByteArrayValue(getType().propertyForName(name).unwrap());
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	public int[] getIntArray(java.lang.String name) throws NoSuchPropertyException, ClassCastException
	{
		try
		{
			return unwrapSTR().getIntegerArrayValue(getType().propertyForName(name).unwrap());
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	public PropertyNames getPropertyNames()
	{
		try
		{
			return new PropertyNames();
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	public TypeNames getTypeNames()
	{
		try
		{
			return new TypeNames();
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	public int[] getPossibleValues(java.lang.String name)
	{
		try
		{
			EnumeratedValue values[];
			values = EnumeratedValue.wrap(unwrapSTR().getPossibleValues(
				getType().propertyForName(name).unwrap()));
			// Copies only each enumerated value's code, keeping their order; a property with no
			// possible values gives an empty array.
			int sz = values.length;
			int answer[] = new int[sz];
			for( int i = 0; i < sz; i++ )
				answer[i] = values[i].getCode();
			return answer;
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	public java.lang.String getEnumDisplayName(java.lang.String propertyName, int code)
	{
		try
		{
			return unwrapSTR().getEnumDisplayName(getType().propertyForName(propertyName).unwrap(), code);
		}
		catch( RuntimeException e )
		{
			throw Server.wrap( e );
		}
	}

	protected int getRefID()
	{
		return 0;
	}

	protected String getRefName()
	{
		return null;
	}

	protected Property ensureProperty( String name )
		throws NoSuchPropertyException
	{
		return null;
	}

	public boolean equals(Object other)
	{
		try 
		{
			if (!(other instanceof SimpleTypedResource))
			{
				return false;
			}
			
			// Two wrappers are equal when their wrapped objects are equal, and hashCode uses the
			// wrapped object's hash so the two stay consistent. Anything that is not a
			// SimpleTypedResource, null included, is unequal.
			return unwrap().equals (((SimpleTypedResource) other).unwrap());
		} 
		catch (RuntimeException e) 
		{
			throw Server.wrap(e);
		}
	}

	public int hashCode()
	{
		try 
		{
			return unwrap().hashCode();
		} 
		catch (RuntimeException e) 
		{
			throw Server.wrap(e);
		}
	}

	static java.lang.Class simpleTypedResourceClass;
	static java.lang.Class typedResourceClass;
	/**
	 * Turns a missing class into a NoClassDefFoundError that carries the ClassNotFoundException as
	 * its cause, so callers need not declare the checked exception.
	 */
	static java.lang.Class classForName(java.lang.String name)
	{
		try
		{
			return java.lang.Class.forName(name);
		}
		catch( java.lang.ClassNotFoundException e )
		{
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}
}

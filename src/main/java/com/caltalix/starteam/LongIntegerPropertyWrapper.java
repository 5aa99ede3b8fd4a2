/*
 * Adapts a library long-integer property to the local Property type, converting values through a
 * shared helper and delegating equality and hashing to the wrapped property.
 */
package com.caltalix.starteam;

import com.starteam.LongIntegerProperty;

class LongIntegerPropertyWrapper extends Property
{

	public LongIntegerPropertyWrapper( LongIntegerProperty property ) { super(property); }
	
	@Override public int getTypeCode() { return 1; }
	/** see TypedResourceImpl#toiv( Object ) */
	@Override Object toValue( Object obj )
	{
		return new _PrivateMethods_.MyTypedResourceImpl().toiv( unwrap(), obj );
	}
	
	/**
	 * Only another LongIntegerPropertyWrapper can be equal, and it compares the wrapped
	 * properties, matching hashCode below.
	 */
	public boolean equals(Object other) { try { if (!(other instanceof LongIntegerPropertyWrapper)) return false; else return unwrap().equals(((LongIntegerPropertyWrapper)other).unwrap()); } catch (RuntimeException thr) { throw Server.wrap(thr); }  }
	public int hashCode() { try { return unwrap().hashCode();} catch (RuntimeException thr) { throw Server.wrap(thr); }  }
	
}

/*
 * A TypedResource built from only a Type; asking it for an ID always throws
 * UnsupportedOperationException.
 */
package com.caltalix.starteam._private_.notify;

import com.starteam.Type;
import com.starteam.TypedResource;

public final class MySimpleTypedResource
       extends TypedResource
{
    public MySimpleTypedResource(Type type)
    {
        super(type);
    }

    public int getID() { throw new UnsupportedOperationException(); }
}

package com.caltalix.starteam;

/**
 * A typed reference to another Item.
 */
class ItemReference extends SimpleTypedResource
{
    ItemReference(Type type)
    {
        // The type is passed unchanged to SimpleTypedResource.
        super(type);
    }
}

package com.caltalix.starteam;

/**
 * Base of {@link Catalog}.
 */
public abstract class CatalogBase
{
}

package com.caltalix.starteam;

/**
 * Base of the objects that can be kept in a cache.
 */
abstract class Cacheable
{
}

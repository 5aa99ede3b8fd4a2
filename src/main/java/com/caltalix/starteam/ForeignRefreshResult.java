package com.caltalix.starteam;

/**
 * The result of {@link Folder#refreshForeignFiles}.
 */
public class ForeignRefreshResult
{
}

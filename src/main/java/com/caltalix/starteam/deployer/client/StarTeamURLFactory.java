/*
 * Marker interface with no methods, used only as a type name.
 */
package com.caltalix.starteam.deployer.client;

public interface StarTeamURLFactory
{
}

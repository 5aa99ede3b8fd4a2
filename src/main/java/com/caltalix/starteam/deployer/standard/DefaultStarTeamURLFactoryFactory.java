/*
 * Supplies URL factories by wrapping the cache passed in within a new DefaultStarTeamURLFactory on
 * each call, so every factory made from one cache shares it.
 */
package com.caltalix.starteam.deployer.standard;

import com.caltalix.starteam.deployer.StarTeamResourceCache;
import com.caltalix.starteam.deployer.StarTeamURLFactory;
import com.caltalix.starteam.deployer.StarTeamURLFactoryFactory;

/**
 * An implementation of StarTeamURLFactoryFactory.
 */
public class DefaultStarTeamURLFactoryFactory implements StarTeamURLFactoryFactory {
	public StarTeamURLFactory createStarTeamURLFactory(StarTeamResourceCache cache) {
		return new DefaultStarTeamURLFactory(cache);
	}
}

/*
 * Builds a new EhCacheEventListener on every call for Ehcache and ignores the properties passed
 * in.
 */
package com.nortedor.enview.cache.impl;

import java.util.Properties;

import net.sf.ehcache.event.CacheEventListener;
import net.sf.ehcache.event.CacheEventListenerFactory;

public class EhCacheEventListenerFactory extends CacheEventListenerFactory {

	@Override
	public CacheEventListener createCacheEventListener(Properties properties) {
		return new EhCacheEventListener();
	}
}

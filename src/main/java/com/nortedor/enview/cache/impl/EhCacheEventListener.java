/*
 * Receives Ehcache's notices for elements put, updated, removed, expired or evicted, and for
 * remove-all, and ignores all of them. Every handler and dispose has only an empty statement as
 * its body, and the class has no fields.
 */
package com.nortedor.enview.cache.impl;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.CacheEventListener;

public class EhCacheEventListener implements CacheEventListener {

	@Override
	public Object clone() throws CloneNotSupportedException {
		return null;
	}

	@Override
	public void dispose() {
		;
	}

	@Override
	public void notifyElementEvicted(Ehcache cache, Element element) {
		;
	}

	@Override
	public void notifyElementExpired(Ehcache cache, Element element) {
		;
	}

	/**
	 * The put, remove and update handlers declare CacheException, but their empty bodies cannot
	 * throw it.
	 */
	@Override
	public void notifyElementPut(Ehcache cache, Element element) throws CacheException {
		;
	}

	@Override
	public void notifyElementRemoved(Ehcache cache, Element element) throws CacheException {
		;
	}

	@Override
	public void notifyElementUpdated(Ehcache cache, Element element) throws CacheException {
		;
	}

	@Override
	public void notifyRemoveAll(Ehcache cache) {
		;
	}
}

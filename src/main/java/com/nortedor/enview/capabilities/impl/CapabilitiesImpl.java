/*
 * Loads the client list lazily under the object's lock and sorts it by evalOrder. It compiles one
 * regex per client in that order, so index i of patterns belongs to index i of capabilityMaps.
 * Lookups scan in that order and remember each user agent's answer, including a null miss.
 */
package com.nortedor.enview.capabilities.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.capabilities.Capabilities;
import com.nortedor.enview.capabilities.CapabilitiesServiceDAC;
import com.nortedor.enview.capabilities.CapabilityMap;
import com.nortedor.enview.capabilities.MediaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 등록된 클라이언트(CapabilitiesServiceDAC.findAll()의 CapabilityMap 목록)를 evalOrder 순으로 보고
 * User-Agent가 userAgentPattern(정규식)에 처음 맞는 클라이언트의 CapabilityMap을 돌려준다.
 * 클라이언트 목록은 처음 쓸 때 한 번 읽는다.
 */
public class CapabilitiesImpl implements Capabilities {

	private static final Log log = LogFactory.getLog(CapabilitiesImpl.class);

	private List capabilityMaps;
	private List patterns;
	/**
	 * Keyed by user agent, with null stored for agents no client matched, so containsKey rather
	 * than get decides a hit. Entries are never removed.
	 */
	private Map userAgentCache = new HashMap();

	private synchronized List getCapabilityMaps() {
		if (capabilityMaps == null) {
			List maps = new ArrayList();
			try {
				CapabilitiesServiceDAC capabilityService = (CapabilitiesServiceDAC) Enview.getComponentManager()
						.getComponent("com.nortedor.enview.admin.capability.service.CapabilityService");
				maps.addAll(capabilityService.findAll());
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				// A failed load returns an empty list without setting capabilityMaps, so the next
				// call asks the service again.
				return maps;
			}
			Collections.sort(maps, new Comparator() {
				public int compare(Object o1, Object o2) {
					Integer e1 = ((CapabilityMap) o1).getClient().getEvalOrder();
					Integer e2 = ((CapabilityMap) o2).getClient().getEvalOrder();
					// A null evalOrder counts as 0; for example, orders 5, null, 2 sort as null,
					// 2, 5.
					return ((e1 == null) ? 0 : e1.intValue()) - ((e2 == null) ? 0 : e2.intValue());
				}
			});
			List compiled = new ArrayList();
			for (Iterator it = maps.iterator(); it.hasNext();) {
				String pattern = ((CapabilityMap) it.next()).getClient().getUserAgentPattern();
				// A null pattern compiles to the empty regex, which find() matches in every user
				// agent. Such a client therefore catches all agents that reach it in the scan.
				compiled.add(Pattern.compile((pattern == null) ? "" : pattern));
			}
			patterns = compiled;
			capabilityMaps = maps;
		}
		return capabilityMaps;
	}

	public synchronized CapabilityMap getCapabilityMap(String userAgent) {
		String agent = (userAgent == null) ? "" : userAgent;
		if (userAgentCache.containsKey(agent)) {
			return (CapabilityMap) userAgentCache.get(agent);
		}
		List maps = getCapabilityMaps();
		CapabilityMap result = null;
		for (int i = 0; i < maps.size() && result == null; i++) {
			// find() looks for the pattern anywhere in the agent string rather than requiring a
			// whole-string match, and the loop stops at the first hit.
			if (((Pattern) patterns.get(i)).matcher(agent).find()) {
				result = (CapabilityMap) maps.get(i);
			}
		}
		// Caching only after a successful load keeps the null answer from a failed load out of the
		// cache, so that agent is retried.
		if (capabilityMaps != null) {
			userAgentCache.put(agent, result);
		}
		return result;
	}

	public MediaType getMediaType(String mediaTypeName) {
		for (Iterator it = getCapabilityMaps().iterator(); it.hasNext();) {
			Object map = it.next();
			if (map instanceof CapabilityMapImpl) {
				for (Iterator mt = ((CapabilityMapImpl) map).getMediaTypes().iterator(); mt.hasNext();) {
					MediaType mediaType = (MediaType) mt.next();
					if (mediaType.getName().equals(mediaTypeName)) return mediaType;
				}
			}
		}
		return null;
	}

	public String getShortAgent(String userAgent) {
		CapabilityMap map = getCapabilityMap(userAgent);
		// Unmatched agents, null included, come back exactly as given.
		return (map == null) ? userAgent : map.getClient().getName();
	}
}

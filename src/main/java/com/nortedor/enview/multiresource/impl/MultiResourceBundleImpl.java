/*
 * Holds the resources of one language kind in a Hashtable keyed by each resource's cache key and
 * answers lookups for the current user's domain. getMultiResource resolves a key against the
 * user's domain, then the default domain "0", then a shortened "ev.prop." key; getTitle,
 * getShortTitle and getMessage build on it. getMessage also caches a MessageFormat per key and
 * domain in formats, and invalidateCache clears both tables.
 */
package com.nortedor.enview.multiresource.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.domain.DomainInfo;
import com.nortedor.enview.multiresource.MultiResource;
import com.nortedor.enview.multiresource.MultiResourceBundle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class MultiResourceBundleImpl implements MultiResourceBundle {
    
    private EnviewMultiResource manager;
    private Hashtable multiResourceMap;
    private String defaultLocale;
    /**
     * Keys are the message key, a dot and the domain id; the table is shared by all callers and
     * guarded in getMessage by synchronizing on the table itself.
     */
    protected Hashtable formats;
    
    public MultiResourceBundleImpl(EnviewMultiResource manager, String locale) {
        this.manager = manager;
        this.defaultLocale = locale;
        this.multiResourceMap = new Hashtable();
        this.formats = new Hashtable();
    }
    
    public void invalidateCache() throws Exception {
        multiResourceMap.clear();
        formats.clear();
    }
    
    public List getMultiResourceList() {
        List resultList = new ArrayList();
        // Copying into a TreeMap orders the result by cache key; the returned list is a fresh copy
        // each call.
        Map tmpMap = Collections.synchronizedMap(new TreeMap());
        for(Iterator it = multiResourceMap.keySet().iterator(); it.hasNext();){
            String key = (String)it.next();
            tmpMap.put(key, multiResourceMap.get(key));
        }
        resultList.addAll(tmpMap.values());
        return resultList;
    }
    
	public void addMultiResource(MultiResource mr) {
        multiResourceMap.put(mr.getCacheKey(), mr);
	}
	
	public void removeMultiResource(MultiResource mr) {
        multiResourceMap.remove(mr.getCacheKey());
	}
	
	public void removeMultiResource(String key) {
        multiResourceMap.remove(key);
	}
    
    public String getDefaultLocale() {
        return defaultLocale;
    }

    public void setDefaultLocale(String defaultLocale) {
        this.defaultLocale = defaultLocale;
    }
    
    // Looks up "key.domainId", then falls back to the default domain "0" and to the short "ev.prop." key
    public MultiResource getMultiResource(String key){
    	// Without a user domain the lookup uses domain "0" and skips the second default-domain
    	// attempt.
    	String domainId = "0";
    	DomainInfo domain = Enview.getUserDomain();
    	if(domain != null){
    		domainId = domain.getDomainId();
    	}
    	MultiResource mr = (MultiResource)multiResourceMap.get(key + "." + domainId);
    	// The default-domain retry is gated on the domain code, not the domain id, being other
    	// than "0".
    	if(mr == null && domain != null && !"0".equals(domain.getDomainCode())) {
        	mr = (MultiResource)multiResourceMap.get(key + "." + "0");
        }
    	
        if(mr == null && key.startsWith("ev.prop.")){
        	// Keeps only the last dot-separated segment, e.g. "ev.prop.portlet.title" becomes
        	// "ev.prop.title"; a key already in that short form returns null here.
        	String shortKey = "ev.prop." + key.substring(key.lastIndexOf(".")+1);
        	if(key.equals(shortKey)) return null;
        	mr = (MultiResource)multiResourceMap.get(shortKey + "." + domainId);
        	if(mr == null && !"0".equals(domainId)){
            	mr = (MultiResource)multiResourceMap.get(shortKey + "." + "0");
            }
        }
        
        return mr;
    }
    
    public String getTitle(String key){
        MultiResource mr = getMultiResource(key);
        if(mr != null){
            return mr.getDesc();
        }
        // A missing resource yields the bundle locale, a colon and the key, e.g. "ko:ev.title".
        return defaultLocale + ":" + key;
    }
    
    public String getShortTitle(String key) {
    	MultiResource mr = getMultiResource(key);
    	if(mr != null){
    		return mr.getDesc();
    	}
    	return defaultLocale + ":" + key;
    }
    
	public String getMessage(String key) {
		return getMessage(key, (Object[])null);
	}

	public String getMessage(String key, Object[] args) {
		MessageFormat format = null;
		DomainInfo formatDomain = Enview.getUserDomain();
		String formatKey = key + "." + (formatDomain != null ? formatDomain.getDomainId() : "0");
		// Lookup and creation happen under one lock so two threads asking for the same key and
		// domain share one cached format.
		synchronized(formats){
			format = (MessageFormat)formats.get(formatKey);
			if(format == null){
                MultiResource mr = getMultiResource(key);
	        	// A missing resource is not cached, so the lookup repeats on every call for that
	        	// key.
	        	if(mr == null){
			        return defaultLocale + ":" + key;
	        	}
	        	String formatString = mr.getDesc();
                format = new MessageFormat(formatString);
                // The bundle's language kind becomes the format locale, which decides how numbers
                // and dates among the arguments are rendered.
                format.setLocale(new Locale(defaultLocale));
                formats.put(formatKey, format);
            }
		}
        
        // Formatting runs outside the lock on a private copy of the shared MessageFormat.
        return ((MessageFormat)format.clone()).format(args);
	}

	public String getMessage(String key, Object arg0) {
		return getMessage(key, new Object[]{arg0});
	}
    
	public String getMessage(String key, Object arg0, Object arg1) {
		return getMessage(key, new Object[]{arg0, arg1});
	}
    
	public String getMessage(String key, Object arg0, Object arg1, Object arg2) {
		return getMessage(key, new Object[]{arg0, arg1, arg2});
	}
    
	public String getMessage(String key, Object arg0, Object arg1, Object arg2, Object arg3) {
		return getMessage(key, new Object[]{arg0, arg1, arg2, arg3});
	}

	/**
	 * The getString overloads only delegate to the matching getMessage.
	 */
	public String getString(String key) {
		return getMessage(key);
	}
	
	public String getString(String key, Object[] args) {
		return getMessage(key, args);
	}

	public String getString(String key, Object arg0) {
		return getMessage(key, arg0);
	}
    
	public String getString(String key, Object arg0, Object arg1) {
		return getMessage(key, arg0, arg1);
	}
    
	public String getString(String key, Object arg0, Object arg1, Object arg2) {
		return getMessage(key, arg0, arg1, arg2);
	}
    
	public String getString(String key, Object arg0, Object arg1, Object arg2, Object arg3) {
		return getMessage(key, arg0, arg1, arg2, arg3);
	}
}

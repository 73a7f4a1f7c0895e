/*
 * Keeps one MultiResourceBundle per language kind in a Hashtable, filled from the LangService
 * component's findAll, which the constructor triggers through invalidateCache. The no-argument
 * invalidateCache empties every bundle and reloads all entries, while invalidateCache(Map) applies
 * a single insert, update or remove described by a command map. syncCache builds such a map and,
 * when cluster auto-sync is on, hands it to SystemUtil. getBundle and getMultiResources read the
 * map for callers.
 */
package com.nortedor.enview.multiresource.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.cache.CacheMngr;
import com.nortedor.enview.multiresource.MultiResource;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import com.nortedor.enview.multiresource.MultiResourceServiceDAC;
import com.nortedor.enview.multiresource.MultiResources;
import com.nortedor.enview.util.SystemUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;

public class EnviewMultiResource implements MultiResources, CacheMngr { 
    
    private static final Log log = LogFactory.getLog(EnviewMultiResource.class);
    private Hashtable multiResourceBundleMap = new Hashtable();
    /**
     * Resolved in the field initializer, before the constructor body runs, so the component
     * manager must already provide the LangService component when this class is created.
     */
    private MultiResourceServiceDAC multiResourceServiceDAC = 
    		(MultiResourceServiceDAC)Enview.getComponentManager().getComponent("com.nortedor.enview.admin.lang.service.LangService");
    private BeanFactory beanFactory;
    
    public EnviewMultiResource(String dbType) {
        try {
            invalidateCache();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }
    
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = beanFactory;
	}

	protected void addToCache(MultiResource content) {
		
	}
	
	public int getInvalidateCode() { 
		return 64; 
	}
	
	public int getInvalidateOneCode() { 
		return 300064; 
	}
    
    /**
     * Existing bundles are emptied in place rather than replaced, so a bundle reference a caller
     * got from getBundle is the one that gets refilled; a kind with no entries after the reload
     * keeps an empty bundle.
     */
    public void invalidateCache() {
        try {
            MultiResourceBundle bundle = null;
            for(Iterator it = multiResourceBundleMap.keySet().iterator();it.hasNext();){
                bundle = (MultiResourceBundle)multiResourceBundleMap.get((String)it.next());
                bundle.invalidateCache();
            }
            
            // Each resource goes to the bundle of its kind, creating and registering that bundle
            // the first time the kind is seen.
            Collection resultList = multiResourceServiceDAC.findAll();
            for (Iterator mrIt = resultList.iterator(); mrIt.hasNext();) {
				MultiResource mr = (MultiResource)mrIt.next();
				String langKnd = mr.getKind();
                if(multiResourceBundleMap.containsKey(langKnd)){
                    bundle = (MultiResourceBundle)multiResourceBundleMap.get(langKnd);
                    bundle.addMultiResource(mr);
                }else{
                    bundle = new MultiResourceBundleImpl(this, langKnd);
                    bundle.addMultiResource(mr);
                    multiResourceBundleMap.put(langKnd,bundle);
                }
			}
	        log.debug("*** Finished initialize MultiResource !!!");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }
    
    /**
     * Reads the keys domainId, langKnd, langCd and method; the action key that syncCache also puts
     * in the map is not read here. Only insert creates a missing bundle.
     */
    public void invalidateCache(Map cmd) {
        String domainId = (String)cmd.get("domainId");
    	String langKnd = (String)cmd.get("langKnd");
    	String langCd = (String)cmd.get("langCd");
        String method = (String)cmd.get("method");

        try {
            MultiResourceBundle bundle = (MultiResourceBundle)multiResourceBundleMap.get(langKnd);
        	if("update".equals(method)) {
        		MultiResource mr = multiResourceServiceDAC.getMultiResource(domainId, langKnd, langCd);
        		bundle.addMultiResource(mr);
        	} else if("insert".equals(method)) {
        		MultiResource mr = multiResourceServiceDAC.getMultiResource(domainId, langKnd, langCd);
                if(bundle == null){
                    bundle = new MultiResourceBundleImpl(this, langKnd);
                    multiResourceBundleMap.put(langKnd,bundle);
                }
        		bundle.addMultiResource(mr);
            } else if("remove".equals(method)) {
                // Removal key is langCd, a dot and domainId, the same form
                // MultiResourceBundleImpl.getMultiResource looks up, e.g. langCd "ev.title" with
                // domainId "3" removes "ev.title.3".
                bundle.removeMultiResource(langCd+"."+domainId);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }
    
    public void syncCache(String domainId, String langKnd, String langCd, String method) {
    	Map cmd = new HashMap();
        // Same value that getInvalidateOneCode returns.
        cmd.put("action", String.valueOf(300064));
        cmd.put("domainId", domainId);
        cmd.put("langKnd", langKnd);
        cmd.put("langCd", langCd);
        cmd.put("method", method);
        
        // Nothing is sent unless portal.cluster.autoSync is true; this method never changes the
        // local bundles itself.
        if(Enview.getConfiguration().getBoolean("portal.cluster.autoSync", false)){
            log.debug("*** syncCache method=" + method);
	        int totalSessionCount = 0;
	        List resultList = SystemUtil.getInstance().execute(cmd);
	        for(Iterator it=resultList.iterator();it.hasNext();){
	            Map result = (Map)it.next();
	            log.debug("*** system:ip=" + (String)result.get("systemKey") + ", result=" + (String)result.get("result"));
	        }
        }
    }
    
    public MultiResourceBundle getBundle(String langKnd){
    	// A null kind is replaced by portal.default.locale, or "ko" when that setting is absent; a
    	// kind with no bundle then falls back to the bundle for portal.default.locale.
    	langKnd = (langKnd == null ? Enview.getConfiguration().getString("portal.default.locale", "ko") : langKnd);
    	MultiResourceBundle mrBun = null;
        if(multiResourceBundleMap.containsKey(langKnd)){
        	mrBun = (MultiResourceBundle)multiResourceBundleMap.get(langKnd);
        }
        
        if(mrBun == null){
        	mrBun = (MultiResourceBundle)multiResourceBundleMap.get(Enview.getConfiguration().getString("portal.default.locale"));
        }
        return mrBun;
    }
    
    /**
     * Returns the bundle's entries sorted by cache key, or null when no bundle exists for the
     * given kind.
     */
    public Collection getMultiResources(String lang){
        if(multiResourceBundleMap.containsKey(lang)){
        	MultiResourceBundle bundle = (MultiResourceBundle)multiResourceBundleMap.get(lang);
            return bundle.getMultiResourceList();
        }
        return null;
    }
    
    /**
     * Doubles every single quote, so "it's" becomes "it''s"; null or quote-free input is returned
     * as is.
     */
    protected String escape(String string) {
        if (string != null && string.indexOf('\'') >= 0) {
            int n = string.length();
            StringBuffer sb = new StringBuffer(n);
            for (int i = 0; i < n; i++) {
                char ch = string.charAt(i);
                if (ch == '\'') {
                    sb.append('\'');
                }
                sb.append(ch);
            }
            return sb.toString();
        } else {
            return string;
        }
    }
}

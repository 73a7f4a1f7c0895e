/*
 * Keeps code tables in memory as one CodeBundle per language, keyed by langKnd in codeBundleMap. A
 * full reload empties every bundle, reads all codes from the CodebaseServiceDAC and files each
 * under "siteId.codeId.domainId" in its language's bundle. A partial reload refetches one code
 * group and replaces or removes it. getBundle is the read path and falls back to the
 * default-locale bundle. syncCache packs a single-group change into a command map and, when
 * cluster auto-sync is on, hands it to SystemUtil for execution.
 */
package com.nortedor.enview.codebase.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.cache.CacheMngr;
import com.nortedor.enview.codebase.CodeBundle;
import com.nortedor.enview.codebase.Codebase;
import com.nortedor.enview.codebase.CodebaseServiceDAC;
import com.nortedor.enview.codebase.Codebases;
import com.nortedor.enview.util.SystemUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class EnviewCodebase implements Codebases, BeanFactoryAware, CacheMngr{
	private static final Log log = LogFactory.getLog(EnviewCodebase.class);

    /**
     * Maps each langKnd to its CodeBundle; it is filled by the full reload and by insert or update
     * in invalidateCache(Map).
     */
    private Hashtable codeBundleMap;
    private BeanFactory beanFactory;
	private CodebaseServiceDAC codebaseServiceDAC;
	protected PortalConfiguration configuration;
    
	public EnviewCodebase(String repositoryPath, String sysType) {
        codeBundleMap = new Hashtable();

		// The DAC must be set before invalidateCache runs, since the load reads from it; a load
		// failure is only logged, so the object is still built, with empty or partial bundles.
		codebaseServiceDAC	= (CodebaseServiceDAC)Enview.getComponentManager().getComponent("com.nortedor.enview.admin.codebase.service.CodebaseService");
		configuration	= Enview.getConfiguration();

        try {
        	invalidateCache();
        } catch(Exception e) {
        	log.error(e.getMessage(), e);
        }
	}

	public EnviewCodebase(String url, Properties properties) {
	}

	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = beanFactory;
	}

	public int getInvalidateCode() {
		return 32;
	}
	
	/**
	 * syncCache sends this same value as its "action" entry.
	 */
	public int getInvalidateOneCode() {
		return 300032;
	}
	
	/**
	 * 코드테이블을 읽어와서 초기화한다.
	 * @return void
	 */
	public void invalidateCache() {
		try {
			long startTime = System.currentTimeMillis();
			
			CodeBundle bundle = null;
	        String key = null;
	        String langKnd = null;
	        
			// Existing bundles are emptied rather than dropped, so a language with no rows in the
			// new load keeps an empty bundle, and getBundle returns that instead of falling back
			// to the default locale.
			Iterator it = codeBundleMap.keySet().iterator();
				
			while(it.hasNext()) {
				bundle = (CodeBundle) codeBundleMap.get((String)it.next());
				bundle.invalidateCache();
			}
		
			Collection resultList = codebaseServiceDAC.getAllCodes();

			if(log.isDebugEnabled()) {
				log.debug("Select "+resultList.size()+" codes takes "+(System.currentTimeMillis()-startTime)+" ms");
			}
			
			Codebase code;
			for(Iterator resultIterator = resultList.iterator(); resultIterator.hasNext();)
			{
				code = (Codebase)resultIterator.next();
				
				langKnd = code.getLangKnd();
				// Same key shape that CodeBundleImpl.getCodes builds: siteId "S1", codeId "A01",
				// domainId "3" gives "S1.A01.3", and getCodes retries with domain "0" when that
				// lookup misses.
				key = code.getSiteId()+"."+code.getCodeId()+"."+code.getDomainId();
					
				if(log.isTraceEnabled())
					log.trace("loading "+key+"."+code.getCode());
				
				// The first row of a language creates its bundle; later rows append to the list
				// for their key in load order, which is the order getCodes returns when not
				// sorting.
				if(codeBundleMap.containsKey(langKnd)) {
					bundle = (CodeBundle)codeBundleMap.get(langKnd);
					bundle.addCode(key, code);
				}else {
					bundle = new CodeBundleImpl(this, langKnd);
					bundle.addCode(key, code);
					codeBundleMap.put(langKnd, bundle);
				}
				
			}
			log.debug("Select & put "+resultList.size()+" codes takes "+(System.currentTimeMillis()-startTime)+" ms");
			log.debug("*** Finished initialize Codebase !!!");
		}catch(Exception e1) {
			// Any exception stops the loop where it happened and is only logged, so bundles filled
			// so far stay as they are.
			log.error(e1.getMessage(), e1);
		}
	}
	
	/**
	 * 코드테이블을 읽어와서 특정 코드를 재설정 한다.
	 * @param cmd : key => langKnd:systemCode:codeId:domainId:method(insert / update / remove)
	 */
	public void invalidateCache(Map cmd) {
		String langKnd = (String)cmd.get("langKnd");
		String systemCode = (String)cmd.get("systemCode");
		String codeId = (String)cmd.get("codeId");
		String method = (String)cmd.get("method");
		String domainId = (String)cmd.get("domainId");

		try {		
			Map paramMap = new HashMap();
			
			paramMap.put("systemCode", systemCode);
			paramMap.put("codeId", codeId);
			paramMap.put("langKnd", langKnd);
			paramMap.put("domainId", domainId);
			
			// Fetched before the method is checked, so a remove also runs this query, though it
			// ignores the result.
			Collection codeList = codebaseServiceDAC.getSubcodes(paramMap);
			// getBundle falls back to the default locale bundle, so a remove for an unloaded
			// language acts on the default locale bundle; insert and update use the language's own.
			CodeBundle bundle = (langKnd != null && !"remove".equals(method) && !codeBundleMap.containsKey(langKnd)) ? null : getBundle(langKnd);
			// systemCode fills the site part of the key, in the position siteId takes in the full
			// load.
			String key = systemCode+"." + codeId + "."+domainId;
			
			// Update and insert both replace the whole list stored under the key with the fetched
			// collection rather than merging into it.
			if("update".equals(method)) {
				if(bundle == null) {
					bundle = new CodeBundleImpl(this, langKnd);
					codeBundleMap.put(langKnd, bundle);
				}
				bundle.addCodes(key, codeList);
			}else if("insert".equals(method)) {
				// Insert and update create a missing bundle; it is stored under the raw langKnd, which
				// may be null, and Hashtable rejects a null key.
				if(bundle == null) {
					bundle = new CodeBundleImpl(this, langKnd);
					codeBundleMap.put(langKnd, bundle);
				}
				bundle.addCodes(key, codeList);
			}else if("remove".equals(method)) {
				bundle.removeCodes(key);
			}
			
		}catch(Exception e1) {
			log.error(e1.getMessage(), e1);
		}
	}
	
	/**
	 * Builds the map that invalidateCache(Map) reads, plus an "action" entry; the method does not
	 * change this node's own cache.
	 */
	public void syncCache(String langKnd, String systemCode, String codeId, String domainId, String method) {
		Map cmd = new HashMap();

		cmd.put("action", String.valueOf(300032));
		cmd.put("langKnd", langKnd);
		cmd.put("systemCode", systemCode);
		cmd.put("codeId", codeId);
		cmd.put("method", method);
		cmd.put("domainId", domainId);
		
		// With auto-sync off or unset, nothing happens beyond building the map.
		if(configuration.getBoolean("portal.cluster.autoSync", false)){
			List resultList = null;

			int totalSessionCount = 0;
			
			log.debug("*** syncCache method="+method);
			resultList = SystemUtil.getInstance().execute(cmd);

			Map result = null;
			
			// Each result is a Map; only its systemKey and result entries are logged.
			for(Iterator it = resultList.iterator(); it.hasNext();) {
				result = (Map)it.next();
				log.debug("*** system:ip="+(String)result.get("systemKey")+", result="+(String)result.get("result"));
			}
		}
	}
	
	/**
	 * 코드를 가져올 CodeBundle을 지정한다.
	 * @param langKnd 언어구분
	 * @return bundle 
	 */
	public CodeBundle getBundle(String langKnd) {
		CodeBundle cdBun = null;
		// A null langKnd means the configured default locale, or "ko" if none is set. A language
		// with no bundle also gets the default bundle, and the result is null when that is missing
		// too.
		langKnd = langKnd==null ? configuration.getString("portal.default.locale", "ko"):langKnd;

		if(codeBundleMap.containsKey(langKnd))
			cdBun = (CodeBundle)codeBundleMap.get(langKnd);

		if(cdBun == null)
			cdBun = (CodeBundle)codeBundleMap.get(configuration.getString("portal.default.locale", "ko"));
		
		return cdBun;
	}
}

/*
 * Keeps the Spring bean factory and, for the constructor that takes a database name, the portal
 * configuration, and offers a private helper that broadcasts a notice cache-sync command through
 * SystemUtil when cluster auto-sync is switched on.
 */
package com.nortedor.enview.notice.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.notice.Notices;
import com.nortedor.enview.util.SystemUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class EnviewNotices implements Notices, BeanFactoryAware {
	
    private static final Log log = LogFactory.getLog(EnviewNotices.class);
	private BeanFactory beanFactory;
	protected PortalConfiguration configuration;
	
	public EnviewNotices(String realPath) {
	}
	
	public EnviewNotices(String realPath, String dbName) {
		// Only this constructor assigns configuration; the other two leave it null, and syncCache
		// reads it.
		this.configuration = Enview.getConfiguration();
	}

	public EnviewNotices(String realPath, Properties prop) {
		
	}
	
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
	    this.beanFactory = beanFactory;
	}
	
    private void syncCache(int noticeId, String method) {
    	// A missing key counts as false, so nothing is sent unless auto-sync is configured
    	// explicitly.
    	boolean autoSync = configuration.getBoolean("portal.cluster.autoSync", false);
    	if (autoSync != true) {
	    	return;
    	}
    	Map cmd = new HashMap();
    	// Action 4 is the same code NoticeManager reports from getInvalidateCode for notice cache
    	// invalidation.
    	cmd.put("action",String.valueOf(4));
    	cmd.put("id",String.valueOf(noticeId));
    	cmd.put("method",method);
    	log.debug("*** syncCache method="+method);
    	int totalSessionCount = 0;
    	// Each returned entry is a map whose systemKey and result values are only logged; nothing
    	// is checked or retried.
    	List resultList = SystemUtil.getInstance().execute(cmd);
    	Iterator it = resultList.iterator();
    	while(it.hasNext()){
    		Map result = (Map) it.next();
    		log.debug("*** system:"+"ip="+(String) result.get("systemKey")+", result="+(String) result.get("result"));
    	}
    }

}

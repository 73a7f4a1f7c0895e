/*
 * Merges configuration values from the database and from JVM system properties into the shared
 * PortalConfiguration, and applies single-key changes locally and across a cluster. Loading runs
 * at construction and again on a full invalidate. Database values fill only keys the configuration
 * lacks, and then a non-empty system property named like any configuration key overrides it.
 * syncCache writes a key here through invalidateCache(Map) and, when cluster sync is on, hands the
 * same command to SystemUtil.
 */
package com.nortedor.enview.administration;

import com.nortedor.enview.Enview;
import com.nortedor.enview.cache.CacheMngr;
import com.nortedor.enview.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigurationManagerImpl implements ConfigurationManager, CacheMngr { 
	private static final Log log = LogFactory.getLog(ConfigurationManagerImpl.class);
	
	private ConfigurationServiceDAC configurationServiceDAC = null;
	protected PortalConfiguration configuration;

	public ConfigurationManagerImpl() {
		this.configurationServiceDAC = (ConfigurationServiceDAC) Enview.getComponentManager().getComponent("com.nortedor.enview.admin.configuration.service.ConfigurationService");
		this.configuration = Enview.getConfiguration();
		initialize();
	}

	private void initialize() {
		try {
			// DB에 저장된 설정 중 아직 설정에 없는 항목을 추가한다.
			Map configMap = this.configurationServiceDAC.findAll();
			String configKey = null;
			for(Iterator it=configMap.keySet().iterator(); it.hasNext(); ) {
				configKey = (String)it.next();
				// Keys already set keep their value, so a full reload does not bring back database
				// values for keys changed since.
				if (this.configuration.getString(configKey) == null) {
					this.configuration.setObject(configKey, configMap.get(configKey));
				}
			}
			
			// System property로 지정된 항목은 설정값을 덮어쓴다.
			List tmpList = new ArrayList();
			Iterator it;
			// Keys are collected first and set in a second loop, so the configuration is not
			// changed while its key iterator is open. Example: a database value x for key a is
			// added above, and running with -Da=y then replaces it with y.
			for(it=this.configuration.getKeys(); it.hasNext(); ) {
				configKey = (String)it.next();
				String systemVal = System.getProperty(configKey);
				if ((systemVal != null) && (systemVal.length() > 0)) {
					tmpList.add(configKey);
				}
			}
			for(Iterator it2 = tmpList.iterator(); it2.hasNext(); ) {
				configKey = (String)it2.next();
				String systemVal = System.getProperty(configKey);
				if ((systemVal != null) && (systemVal.length() > 0)) {
					this.configuration.setObject(configKey, systemVal);
				}
			} 
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	public int getInvalidateCode() {
		return 2048;
	}

	public int getInvalidateOneCode() {
		return 302048;
	}
	
	public void invalidateCache() {
		this.initialize();
	}

	/**
	 * Update and insert both set the key; any other method, remove included, leaves the
	 * configuration as it is.
	 */
	public void invalidateCache(Map cmd) {
		String configKey = (String)cmd.get("configKey");
		Object configVal = cmd.get("configVal");
		String method = (String)cmd.get("method");
		log.debug(cmd);
		try {
			if ("update".equals(method)) {
				this.configuration.setObject(configKey, configVal);
			} else if ("insert".equals(method)) {
				this.configuration.setObject(configKey, configVal);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	
	public void syncCache(String configKey, Object configVal, String method) {
		Map cmd = new HashMap();
		cmd.put("action", String.valueOf(302048));
		cmd.put("configKey", configKey);
		cmd.put("configVal", configVal);
		cmd.put("method", method);
		// Applies the change locally first, so it holds even when portal.cluster.autoSync is off
		// or missing.
		invalidateCache(cmd);
		if (configuration.getBoolean("portal.cluster.autoSync", false)) {
			log.debug("*** syncCache cmd=" + cmd);
			int totalSessionCount = 0;
			List resultList = SystemUtil.getInstance().execute(cmd);
			Iterator it = resultList.iterator();
			while (it.hasNext()) {
				Map result = (Map)it.next();
				log.debug("*** system:ip=" + (String)result.get("systemKey") + ", result=" + (String)result.get("result"));
			}
		}
	}
}

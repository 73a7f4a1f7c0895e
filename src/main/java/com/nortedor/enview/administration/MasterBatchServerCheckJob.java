/*
 * Keeps one host recorded as master batch server under the configuration key
 * portal.masterBatch.ip, and hands that role to the local host when needed. The constructor
 * fetches the configuration, the configuration manager, the batch schedule manager and the
 * configuration DAC from the component manager, and it resolves the local IP once. Each executeJob
 * call inserts the key when it is missing. When the recorded host does not answer or the check
 * throws, the call updates the key to the local IP instead. The database write always comes before
 * the cache sync, and the batch schedule is reinitialized only after such a change.
 */
package com.nortedor.enview.administration;

import com.nortedor.enview.Enview;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MasterBatchServerCheckJob implements EnviewMemoryJob {

	private static final Log log = LogFactory.getLog(MasterBatchServerCheckJob.class);

	private PortalConfiguration config;

	private ConfigurationManager configurationManager;

	private BatchScheduleManager batchScheduleManager;

	private ConfigurationServiceDAC configurationServiceDAC = null;

	/**
	 * Resolved once in the constructor. It stays null if the local host name cannot be resolved,
	 * and that null would then be written as the master IP.
	 */
	private String localIP = null;

	public MasterBatchServerCheckJob() {
		config = Enview.getConfiguration();
		configurationManager = (ConfigurationManager) Enview.getComponentManager().getComponent(ConfigurationManager.class.getName());
		batchScheduleManager = (BatchScheduleManager) Enview.getComponentManager().getComponent("com.nortedor.enview.administration.BatchScheduleManager");
		configurationServiceDAC = (ConfigurationServiceDAC) Enview.getComponentManager().getComponent(
				"com.nortedor.enview.admin.configuration.service.ConfigurationService");

		try {
			localIP = InetAddress.getLocalHost().getHostAddress();
			log.info("*** MasterBatchServerCheckJob::localHost IP is " + localIP);
		}
		catch (UnknownHostException uhe) {
			log.error(uhe);
		}
	}

	public void executeJob(Map jobContext) throws Exception {
		boolean isChangeMasterBatchServer = false;

		// A reachable master, including this host itself, leaves the configuration and the
		// schedule untouched.
		String masterIP = config.getString("portal.masterBatch.ip");
		if (masterIP == null) {
			//masterServer에 대한 정보가 없는 경우
			Map configMap = new HashMap();
			configMap.put("configCd", "portal.masterBatch.ip");
			configMap.put("configType", "06");
			configMap.put("systemCode", "PT");
			configMap.put("configValue", localIP);
			configMap.put("remark", "Mater Batch Server IP address");
			configMap.put("updUserId", "system");
			configMap.put("updDatim", new Date(System.currentTimeMillis()));

			configurationServiceDAC.insertConfig(configMap);
			configurationManager.syncCache("portal.masterBatch.ip", localIP, "insert");

			isChangeMasterBatchServer = true;
		}
		else {
			try {
				InetAddress address = InetAddress.getByName(masterIP);
				// isReachable waits up to 30000 ms, so one run can block for about 30 seconds when
				// the master is down.
				if (!address.isReachable(30000)) {
					log.info("*** masterBatchServerIP [" + masterIP + "] is not alive. So now change masterBatch server to " + localIP);
					Map configMap = new HashMap();
					configMap.put("configCd", "portal.masterBatch.ip");
					configMap.put("configType", "06");
					configMap.put("systemCode", "PT");
					configMap.put("configValue", localIP);
					configMap.put("remark", "Mater Batch Server IP address");
					configMap.put("updUserId", "system");
					configMap.put("updDatim", new Date(System.currentTimeMillis()));

					configurationServiceDAC.updateConfig(configMap);
					configurationManager.syncCache("portal.masterBatch.ip", localIP, "update");

					isChangeMasterBatchServer = true;
				}
			}
			catch (Exception e) {
				log.info("*** masterBatchServerIP [" + masterIP + "] is not alive [" + e.getMessage() + "]. So now change masterBatch server to " + localIP);
				Map configMap = new HashMap();
				configMap.put("configCd", "portal.masterBatch.ip");
				configMap.put("configType", "06");
				configMap.put("systemCode", "PT");
				configMap.put("configValue", localIP);
				configMap.put("remark", "Mater Batch Server IP address");
				configMap.put("updUserId", "system");
				configMap.put("updDatim", new Date(System.currentTimeMillis()));

				configurationServiceDAC.updateConfig(configMap);
				configurationManager.syncCache("portal.masterBatch.ip", localIP, "update");

				isChangeMasterBatchServer = true;
			}
		}

		// Reinitializing only on a change leaves the running schedule intact while the recorded
		// master stays the same.
		if (isChangeMasterBatchServer) {
			batchScheduleManager.initialize();
		}
	}
}

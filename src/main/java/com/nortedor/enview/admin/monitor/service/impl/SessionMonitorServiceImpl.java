/*
 * Lists the live sessions reported for a cluster node and looks up the account behind a chosen
 * session. findByPage prints the incoming parameter map, then hands it with its clusterIp entry to
 * the SystemUtil singleton and copies the returned resultList and totalSize into a ResultSetList.
 * detail turns the session key into a user key and delegates to the injected UserpassService,
 * whose setter has to run before detail is called. Every failure in either method is rethrown
 * wrapped in BaseException.
 */
package com.nortedor.enview.admin.monitor.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.monitor.service.SessionMonitorPK;
import com.nortedor.enview.admin.monitor.service.SessionMonitorService;
import com.nortedor.enview.admin.statistics.service.UserStatisticsService;
import com.nortedor.enview.admin.user.service.UserpassPK;
import com.nortedor.enview.admin.user.service.UserpassService;
import com.nortedor.enview.admin.user.service.UserpassVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.session.SessionManager;
import com.nortedor.enview.util.ResultSetList;
import com.nortedor.enview.util.SystemUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SessionMonitorServiceImpl implements
        SessionMonitorService {
	private final Log log = LogFactory.getLog(getClass());

	private SessionManager sessionManager = null;
	private UserpassService userpassService;
    private UserStatisticsService userStatisticsService;	
	
	public SessionMonitorServiceImpl() {
		// The session manager is looked up by its fully qualified class name when the service is
		// constructed.
		sessionManager = (SessionManager)Enview.getComponentManager().getComponent("com.nortedor.enview.session.SessionManager");
	}
	
    public void setUserpassService(UserpassService userpassService) {
        this.userpassService = userpassService;
    }
    
    public void setUserStatisticsService(UserStatisticsService userStatisticsService) {
        this.userStatisticsService = userStatisticsService;
    }    
	
	
	public Collection findByPage(Map paramMap) throws BaseException {
        ResultSetList resultList = new ResultSetList();
        
        try {
        	// Echoes the raw parameter map to standard output on every call, separately from the
        	// class logger.
        	System.out.println("#### paramMap=" + paramMap);
            String clusterIp = (String) paramMap.get("clusterIp");
            SystemUtil util = SystemUtil.getInstance();
            // execute receives both the full parameter map and the cluster address; its result map
            // is expected to carry resultList as a List and totalSize as a decimal string.
            Map resultCmd = util.execute(paramMap, clusterIp);
            
            List results = (List)resultCmd.get("resultList");
            // Without a resultList the method returns an empty list and never reads totalSize; a
            // non-numeric totalSize raises NumberFormatException, which the catch below wraps.
            if(results != null){
                resultList.addAll( results );
                resultList.setTotalCount( Integer.parseInt((String)resultCmd.get("totalSize")) );                
            }
                
    		return resultList;
		}
        catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public UserpassVO detail(SessionMonitorPK sessionMonitorPK,
			boolean lazyRetrieve) throws BaseException {
        UserpassVO userpassVO = null;	
		
        try {
            UserpassPK userpassPK = new UserpassPK();
            // Only the user id is copied into the user key, so no other field of the session key
            // affects the lookup.
            userpassPK.setUserId(sessionMonitorPK.getUserId());
            
            userpassVO = userpassService.detail(userpassPK, lazyRetrieve);
		}
        catch (Exception e) {
			throw new BaseException(e);
		}
		
        return userpassVO;
	}
}

/*
 * Serves the monitoring screens of the admin area as Spring multi-action handlers. monitorMain
 * only selects the main view. viewSessionInfo walks every session held by the shared
 * SessionManager, stamps each user's elapsed seconds and session id into its UserInfo, orders the
 * entries by a chosen column and publishes them with the caller's own data and cookies.
 * viewUserInfo shows one session's data, or the caller's own, together with its "PT" security
 * permission.
 */
package com.nortedor.enview.admin.monitor.web;

import com.nortedor.enview.Enview;
import com.nortedor.enview.security.EnviewSecurityPermission;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.session.SessionManager;
import com.nortedor.enview.session.SessionUserData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

public class MonitorController	extends MultiActionController {
	private final Log log = LogFactory.getLog(getClass());

	/**
	 * Resolved from the component manager as the controller is instantiated, using the session
	 * manager's fully qualified class name as the key.
	 */
	private SessionManager enviewSessionManager = (SessionManager)Enview.getComponentManager().getComponent("com.nortedor.enview.session.SessionManager");	
	
    public ModelAndView monitorMain(HttpServletRequest request,
            HttpServletResponse response) throws Exception {
       
        return new ModelAndView("/monitor/main");
    }    

    public ModelAndView viewSessionInfo(HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        List results = new ArrayList();
        
        String sortColumn = request.getParameter("sortColumn");
        // An empty sortColumn counts as absent; an absent or unrecognised name leaves sortFlag at
        // -1, which the switch below treats as sorting by user name. For example, USERIP gives 3,
        // while FOO falls back to names.
        if(sortColumn != null && sortColumn.length() == 0) sortColumn = null;
        int sortFlag = -1;
        if(sortColumn != null){
            if(sortColumn.equals("USERID")) sortFlag = 1;
            else if(sortColumn.equals("USERNAME")) sortFlag = 2;
            else if(sortColumn.equals("USERIP")) sortFlag = 3;
            else if(sortColumn.equals("USERAGENT")) sortFlag = 4;
            else if(sortColumn.equals("ELAPSEDTIME")) sortFlag = 5;
        }
        // TreeMap keeps entries in ascending order of their string keys; the synchronized wrapper
        // only guards each single call.
        Map tmpMap = Collections.synchronizedMap(new TreeMap());
        
        Hashtable alluser = enviewSessionManager.getTotalSession();
        // Iterating over a copied key list keeps sessions added or dropped meanwhile from
        // disturbing the loop, and the null check skips any that vanish between the copy and the
        // lookup.
        Iterator it = new ArrayList(alluser.keySet()).iterator();
        
        int i = 0;
        while(it.hasNext())
        {
            String sid = (String)it.next();
            SessionUserData userObject = (SessionUserData)alluser.get(sid);
            if(userObject == null) continue;
            UserInfo userInfo = userObject.getUserData();
            
            String userId = userInfo.getUserId();
            String userName = userInfo.getUserName();
            String ipAddress = userInfo.getString("remote_address", "127.0.0.1");
            String userAgent = userInfo.getString("user-agent", "");
            String sessionCreate = userInfo.getString("session_create", "");
            
            // session_create must hold a millisecond timestamp, because an empty value makes
            // parseLong throw. Dividing by 1000 stores whole seconds, so 125400 ms becomes "125".
            long elapsed = System.currentTimeMillis() - Long.parseLong(sessionCreate);
            userInfo.setString("session_elapsed", String.valueOf(elapsed / 1000));
            userInfo.setString("sid", sid);
            
            // The counter suffix keeps sort keys unique for equal values
            switch(sortFlag){
                // The NUL separator sorts below every other character, so a value that is a prefix
                // of another still comes first; "ann\0..." sorts before "anna\0...".
                case 1: tmpMap.put(userId + "\0" + String.valueOf(i++), userInfo); break;
                case 2: tmpMap.put(userName + "\0" + String.valueOf(i++), userInfo); break;
                case 3: tmpMap.put(ipAddress + "\0" + String.valueOf(i++), userInfo); break;
                case 4: tmpMap.put(userAgent + "\0" + String.valueOf(i++), userInfo); break;
                // Sorting by elapsed time keys on the creation timestamp text, so the order
                // follows string comparison of those timestamps.
                case 5: tmpMap.put(sessionCreate + "\0" + String.valueOf(i++), userInfo); break;
                default: tmpMap.put(userName + "\0" + String.valueOf(i++), userInfo);
            }
            ++i;
        }
        results.addAll( tmpMap.values() );
        // Reversing the ascending map order gives descending order for whichever column was
        // chosen.
        Collections.reverse(results);
        
        // The requesting user's own session data is published alongside the list as userInfoMap.
        Map userInfoMap = (Map)enviewSessionManager.getUserData(request);        
        
        request.setAttribute("userInfoMap", userInfoMap);
        request.setAttribute("results", results);
        request.setAttribute("cookies", request.getCookies());        
        
        return new ModelAndView("/monitor/viewSessionInfo");
    }    

    public ModelAndView viewUserInfo(HttpServletRequest request,
            HttpServletResponse response) throws Exception {
    	Map userInfoMap = null;
        String sid = request.getParameter("sid");
        
        // A non-empty sid selects another user's session, and an unknown sid returns an empty
        // ModelAndView before any attribute is set. With no sid, the page falls back to the
        // caller's own session data.
        if(sid != null && sid.length() > 0){
	        Hashtable alluser = enviewSessionManager.getTotalSession();
	        SessionUserData userObject = (SessionUserData)alluser.get(sid);
	        
	        if(userObject == null){
	        	return new ModelAndView();
	        }else{
	        	userInfoMap = (Map)userObject.getUserData();
	        }
        }else{
        	userInfoMap = (Map)enviewSessionManager.getUserData(request);
        }        
        
        // The user data must hold an EnviewSecurityPermission under this key; if it is absent,
        // perm is null and the getSecurityPermission call below throws NullPointerException.
        EnviewSecurityPermission perm = (EnviewSecurityPermission)userInfoMap.get("enviewSecurityPermission");
        
        request.setAttribute("userInfoMap", userInfoMap);
        request.setAttribute("perm", perm.getSecurityPermission("PT"));
        request.setAttribute("cookies", request.getCookies());
        
        return new ModelAndView("/monitor/viewUserInfo");
    }        
    
}

/*
 * Handles control commands sent between cluster nodes: it reads a serialized Map from the request
 * body and answers with a serialized Map. init looks up the cache manager and session manager
 * once. doGet, which doPost also reaches, reads the command and picks a branch by the numeric
 * action, either invalidating cache entries or reading session data. Deserialization is limited by
 * isAllowedClass to java.lang and java.util classes. getSessionList filters, sorts and pages the
 * active sessions for the listing command, and replies carry result set to success or fail.
 */
package com.nortedor.enview.util;

import com.nortedor.enview.Enview;
import com.nortedor.enview.cache.EnviewCacheManager;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.session.SessionManager;
import com.nortedor.enview.session.SessionUserData;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <P>
 * 클러스터 노드 간 제어 명령을 처리한다. 요청 스트림에서 명령 Map을 ObjectInputStream으로 읽고,
 * 처리 결과 Map을 ObjectOutputStream으로 돌려준다.
 * </P>
 * 
 * [파라메터]
 * 
 * <ul>
 * <li>action : 공통 필수, 수행할 명령어
 * 
 * <li>domainId : 세션 개수 조회 시 사용하는 도메인 아이디
 * </ul>
 * 
 * [action]
 * 
 * <ul>
 * <li>300000 미만 : 해당 캐쉬를 flush
 * 
 * <li>300000 초과 640103011 미만 : 명령 Map에 지정된 단일 캐쉬 항목을 무효화
 * 
 * <li>640103013, 640103021 : 전체 세션 개수를 구함
 * 
 * <li>640103014 : 페이징 처리된 세션 목록을 가져옴 <br>
 * -- 선택 파라메터: pageNo, pageSize, sortColumn, sortMethod, DOMAINID, USERID, USERNAME
 * 
 * <li>그 외 : 무시
 * </ul>
 */
public class ClusterControlServlet extends HttpServlet {
    private static final Log log = LogFactory.getLog(ClusterControlServlet.class);

    private EnviewCacheManager cacheManager;
    private SessionManager sessionManager; //Enview core에서 전달받아 설정함.
    
    /**
     * Fetches both managers from the Enview component registry by class name; the container calls
     * init before any request, so they are set before doGet runs.
     */
    public final void init(ServletConfig servletconfig) throws ServletException {
        super.init(servletconfig);
        cacheManager = (EnviewCacheManager) Enview.getComponentManager().getComponent("com.nortedor.enview.cache.EnviewCacheManager");
        sessionManager = (SessionManager) Enview.getComponentManager().getComponent("com.nortedor.enview.session.SessionManager");
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {

        // Holds the reply. On the listing command it is replaced by the map from getSessionList,
        // and the result key is added last on every path.
        Map resultCmd = new HashMap();

        ObjectInputStream ois = null;
        ObjectOutputStream oos = null;

        try {
            // Overriding resolveClass checks each class name in the stream before it is loaded. A
            // name outside the allowed packages throws InvalidClassException, which the catch
            // below turns into a fail reply.
            ois = new ObjectInputStream(request.getInputStream()) {
                protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isAllowedClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unsupported class in command stream");
                    }
                    return super.resolveClass(desc);
                }
            };
            
            // The whole body must be one serialized Map; any other top-level type fails the cast
            // and is reported as fail.
            Map cmd = (Map) ois.readObject();
            ois.close();
            
            String id = null;
            int action = 0;
            Object userData = null;
            Integer domainId = 0;

            // domainId is converted through toString, so either an Integer or a numeric String
            // works; a missing value leaves 0.
            Object obj = cmd.get("domainId");
            if (obj != null) {
            	domainId = Integer.valueOf(obj.toString());
            }
            
            // action must be a String. A missing or non-numeric value leaves 0, which falls in the
            // first range below and calls invalidate(0).
            String actionStr = (String) cmd.get("action");
            if (actionStr != null) {
                try {
                    action = Integer.parseInt(actionStr);
                } catch (Exception e) {
                	log.error("ClusterControlServlet : Invalid action");
                    action = 0;
                }
            }
            
            log.info("*** Start ClusterControlServlet: action="+actionStr);
            
            // Range dispatch: 1200 calls invalidate(1200), and 450000 invalidates the single entry
            // described by the command Map. Exactly 300000 matches neither range and reaches the
            // switch, where default ignores it.
            if (action < 300000) {
            	cacheManager.invalidate(action);
            } else if(300000 < action && action < 640103011) {
            	cacheManager.invalidateOne(cmd);
            } else {
            	switch (action) {
                
	            // 640103013 and 640103021 both return the session count for domainId as a String
	            // under count.
	            case 640103013: {
	                int count = sessionManager.getTotalSessionCount(domainId);
	                resultCmd.put("count", String.valueOf(count));
	                break;
	            }
	            case 640103014: {
	                resultCmd = getSessionList(cmd);
	                break;
	            }
	            case 640103021: {
	                int count = sessionManager.getTotalSessionCount(domainId);
	                resultCmd.put("count", String.valueOf(count));
	                break;
	            }
	            default:
	            	//ignore action
	        	}
            }
            
            resultCmd.put("result", "success");

            oos = new ObjectOutputStream(response.getOutputStream());
            oos.writeObject(resultCmd);
            oos.flush();
            oos.close();
            
            log.info("*** End ClusterControlServlet: action="+actionStr);
            
        } catch (Exception e) {
        	// Any failure, including rejected classes, bad casts and number parsing, is logged and
        	// answered with result fail and the exception message.
        	log.error(e.getMessage(), e);
            resultCmd.put("result", "fail");
            resultCmd.put("message", e.getMessage());

            oos = new ObjectOutputStream(response.getOutputStream());
            oos.writeObject(resultCmd);
            oos.flush();
            oos.close();
        } finally {
            try {
                if (ois != null) ois.close();
                if (oos != null) oos.close();
            } catch (Exception e) {
            	log.error(e.getMessage(), e);
            }
        }
    }

    public final void doPost(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
    	doGet(request, response);
    }

    /**
     * 명령 Map에 포함될 수 있는 클래스(java.lang, java.util 및 그 배열)인지 확인한다.
     */
    private static boolean isAllowedClass(String name) {
        // Strips array dimensions first. "[[I" leaves "I", a one-letter primitive code, so
        // primitive arrays of any depth pass; "[Ljava.lang.String;" becomes java.lang.String and
        // is checked like a plain class.
        String n = name;
        boolean isArray = false;
        while (n.startsWith("[")) {
            n = n.substring(1);
            isArray = true;
        }
        if (isArray) {
            if (n.length() == 1) return true;
            if (n.startsWith("L") && n.endsWith(";")) {
                n = n.substring(1, n.length() - 1);
            } else {
                return false;
            }
        }
        // The package must be exactly java.lang, or java.util or one of its subpackages.
        // java.util.HashMap passes, while java.lang.reflect.Proxy fails because subpackages of
        // java.lang are not accepted; a class in the default package gets an empty package and
        // fails.
        int dot = n.lastIndexOf('.');
        String pkg = dot < 0 ? "" : n.substring(0, dot);
        return pkg.equals("java.lang") || pkg.equals("java.util") || pkg.startsWith("java.util.");
    }

    /**
     * 세션 리스트를 조회한다.
     */
    private Map getSessionList(Map cmd) {
    	
        Map resultCmd = new HashMap();
        // pageNo defaults to 1 and pageSize to 10. Both must arrive as numeric Strings, since
        // parseInt errors propagate to doGet and yield a fail reply.
        int pageNo = 1;
        String pageNoStr = (String) cmd.get("pageNo");
        if (pageNoStr != null) {
            pageNo = Integer.parseInt(pageNoStr);
        }
        int pageSize = 10;
        String pageSizeStr = (String) cmd.get("pageSize");
        if (pageSizeStr != null) {
            pageSize = Integer.parseInt(pageSizeStr);
        }
        // An empty sortColumn counts as absent, and only the exact text DESC switches to
        // descending order.
        String sortColumn = (String) cmd.get("sortColumn");
        if (sortColumn != null && sortColumn.length() == 0) {
            sortColumn = null;
        }
        boolean isAsscending = true;
        String sortMethodStr = (String) cmd.get("sortMethod");
        if (sortMethodStr != null && sortMethodStr.equals("DESC")) {
            isAsscending = false;
        }
        
        int DOMAINID = 0;
        // Unlike the other parameters, DOMAINID must be an Integer in the Map, and a String here
        // throws ClassCastException. Zero or negative means no domain filter.
        DOMAINID = (Integer)(cmd.get("DOMAINID") == null ? 0 : cmd.get("DOMAINID"));
        if (DOMAINID <= 0) DOMAINID = 0;

        String USERID = (String) cmd.get("USERID");
        if (USERID != null && USERID.length() == 0) {
        	USERID = null;
        }
        
        String USERNAME = (String) cmd.get("USERNAME");
        if (USERNAME != null && USERNAME.length() == 0) {
        	USERNAME = null;
        }
        
        // Odd flags sort ascending and even flags sort descending on the same column. With no
        // sortColumn or an unrecognised name the flag stays 5, ascending by user name.
        int sortFlag = 5;
        if (sortColumn != null) {
            if (sortColumn.equals("DOMAINID") && isAsscending) {
            	sortFlag = 1;    
            } else if (sortColumn.equals("DOMAINID") && isAsscending == false) {
            	sortFlag = 2;    
            } else if (sortColumn.equals("USERID") && isAsscending) {
            	sortFlag = 3;    
            } else if (sortColumn.equals("USERID") && isAsscending == false) {
            	sortFlag = 4;    
            } else if (sortColumn.equals("USERNAME") && isAsscending) {
            	sortFlag = 5;    
            } else if (sortColumn.equals("USERNAME") && isAsscending == false) {
            	sortFlag = 6;    
            } else if (sortColumn.equals("USERIP") && isAsscending) {
            	sortFlag = 7;    
            } else if (sortColumn.equals("USERIP") && isAsscending == false) {
            	sortFlag = 8;    
            } else if (sortColumn.equals("USERAGENT") && isAsscending) {
            	sortFlag = 9;    
            } else if (sortColumn.equals("USERAGENT") && isAsscending == false) {
            	sortFlag = 10;    
            } else if (sortColumn.equals("ELAPSEDTIME") && isAsscending) {
            	sortFlag = 11;    
            } else if (sortColumn.equals("ELAPSEDTIME") && isAsscending == false) {
            	sortFlag = 12;    
            }
        }

        List filterResults = new ArrayList();
        List results = new ArrayList();
        // The TreeMap keeps entries ordered by their sort key string, so reading its values gives
        // ascending order.
        Map tmpMap = Collections.synchronizedMap(new TreeMap());
        Hashtable table = sessionManager.getTotalSession();
        
        log.debug("*** total session count="+table.size());

        // Iterating over a copy of the key set avoids fail-fast errors if sessions are added or
        // removed meanwhile. A key whose session has vanished returns null and is skipped.
        Iterator it = new ArrayList(table.keySet()).iterator();
        
        int i = 0;
        while (it.hasNext()) {

            String sid = (String) it.next();
            SessionUserData userObject = (SessionUserData) table.get(sid);    
            if (userObject == null) {
            	continue;
            }
            UserInfo userInfo = (UserInfo) userObject.getUserData();
            
            int domainId = Integer.parseInt((String) userInfo.getUserInfoMap().get("domainId"));
            String userId = (String) userInfo.getUserId();
            String userName = (String) userInfo.getUserName();
            String ipAddress = userInfo.getString("remote_address", "127.0.0.1");
            String userAgent = (String) userInfo.getString("user-agent", "");
            String sessionCreate = (String) userInfo.getString("session_create", "");
            // Stores the session age in whole seconds on the shared UserInfo; a session created
            // 90,500 ms ago gets 90. session_create must hold a millisecond count, because the
            // empty default makes parseLong throw and the whole request fails.
            userInfo.setString("session_elapsed", String.valueOf((System.currentTimeMillis() - Long.parseLong(sessionCreate))/1000));
            
            // Only one filter applies. A positive DOMAINID wins and ignores USERID and USERNAME;
            // otherwise both name filters, or whichever one is given, must match as prefixes. With
            // no filters every session passes, and USERID "ad" keeps admin but not user1.
            boolean filteringOk = true;
            if (DOMAINID > 0) {
            	if (domainId == DOMAINID) {
            		filteringOk = true;
            	} else {
            		filteringOk = false;
            	}
            } else if (USERID != null && USERNAME != null) {
                if (userId.startsWith(USERID) && userName.startsWith(USERNAME)) {
                	filteringOk = true;
                } else {
                	filteringOk = false;
                }
            } else if (USERID != null) {
            	if (userId.startsWith(USERID)) {
            		filteringOk = true;
            	} else {
            		filteringOk = false;
            	}
            } else if (USERNAME != null) {
            	if (userName.startsWith(USERNAME)) {
            		filteringOk = true;
            	} else {
            		filteringOk = false;
            	}
            }
            
            if (filteringOk) {
                switch (sortFlag) {
	                case 1:
	                case 2: {
	                	// Shifting by Integer.MIN_VALUE maps every int into 0..4294967295, and
	                	// padding to 10 digits makes string order match numeric order: -1 becomes
	                	// 2147483647 and 5 becomes 2147483653.
	                	tmpMap.put(String.format("%010d", (long) domainId - Integer.MIN_VALUE) + "\0" + String.valueOf(i++), userInfo);    
	                	break;
	                }
	                case 3: 
	                case 4: {
	                	// Each key ends with a NUL separator and a running counter, so equal
	                	// column values never overwrite each other. NUL sorts below any visible
	                	// character, so "kim" still comes before "kim2".
	                	tmpMap.put(String.valueOf(userId) + "\0" + String.valueOf(i++), userInfo);    	
	                	break;
	                }
	                case 5:
	                case 6: {
	                	tmpMap.put(String.valueOf(userName) + "\0" + String.valueOf(i++), userInfo);    	
	                	break;
	                }
	                case 7:
	                case 8: {
	                	tmpMap.put(String.valueOf(ipAddress) + "\0" + String.valueOf(i++), userInfo);    	
	                	break;
	                }
	                case 9:
	                case 10: {
	                	tmpMap.put(String.valueOf(userAgent) + "\0" + String.valueOf(i++), userInfo);    	
	                	break;
	                }
	                case 11:
	                case 12: {
	                	tmpMap.put(sessionCreate + "\0" + String.valueOf(i++), userInfo);    	
	                	break;
	                }
	                default: {
	                	tmpMap.put(String.valueOf(userName) + "\0" + String.valueOf(i++), userInfo);    	
	                	break;
	                }
                }
            }
            
            i++;
        }
        
        results.addAll(tmpMap.values());
        
        log.debug("*** active session count="+results.size());
        
        switch (sortFlag) {
	        case 2:
	        case 4:
	        case 6:
	        case 8:
	        case 10:
	        case 12: {
	        	// Descending flags reuse the ascending TreeMap order and reverse the list.
	        	Collections.reverse(results);
	        	break;
	        }
	        default: {
	        	break;
	        }
        }
        
        // Page bounds are inclusive indices, so pageNo 2 with pageSize 10 selects items 10 through
        // 19. A page past the end gives an empty list.
        int start = (pageNo - 1) 	* pageSize;
        int end   = (pageNo)  		* pageSize - 1;

        for (int i1 = 0; i1 < results.size(); i1++) {
            if (start <= i1 && i1 <= end) {
                filterResults.add(results.get(i1));
            }
        }

        resultCmd.put("resultList", filterResults);
        // totalSize counts every session that passed the filter, taken before paging, so the
        // caller can compute the page count.
        resultCmd.put("totalSize", String.valueOf(results.size()));
        
        return resultCmd;
    }
}

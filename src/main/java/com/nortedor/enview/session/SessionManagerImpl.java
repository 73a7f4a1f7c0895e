/*
 * Keeps logged-in users' UserInfo in an in-memory table keyed by session id, mirrors it into HTTP
 * session attributes, and copies it to the session data service when portal.session.persistToDB is
 * true. Request-based reads look first in the HttpSession, then in the table, then in the
 * persisted store, and put any persisted hit back into the table. Writes update the table entry in
 * place and persist it when persistence is on. A daemon thread started by the constructor
 * regularly evicts entries older than a configured age, until destroy interrupts it.
 */
package com.nortedor.enview.session;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.capabilities.Capabilities;
import com.nortedor.enview.security.CommonUserManager;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.sso.EnviewSSOManager;
import com.nortedor.enview.statistics.PortalStatistics;
import com.nortedor.enview.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.DisposableBean;

/**
 * <code>com.nortedor.enview.session.SessionManagerImpl</code>
 * 
 */
public class SessionManagerImpl implements SessionManager,BeanFactoryAware, DisposableBean, Runnable
{
	protected final Log logger = LogFactory.getLog(getClass());
	
    /**
     * This container tracks the <code>SessionUserData</code> of each session id
     */
    private Hashtable m_sessionRepository = null;

	private String contextPath;
	
	private PortalStatistics statistics;
	
	private CommonUserManager userManager;
	
	private BeanFactory beanFactory;
	
	private SessionDataServiceDAC sessionDataServiceDAC;
	
	protected PortalConfiguration configuration;
	
	private Capabilities capabilities;
	
	/**
	 * Runs this object's run loop; the constructor starts it and only the interrupt in destroy
	 * stops it.
	 */
	private Thread cleaner;
	
    /**
     * Constructor
     * 
     * @param dbType the type of the current database.
     */
    public SessionManagerImpl(String dbType)
    {
        // Hashtable methods are synchronized, so request threads and the cleaner thread can read
        // and remove entries concurrently; iteration still works on the key snapshots taken below.
        m_sessionRepository = new Hashtable();
        configuration = Enview.getConfiguration();
        
    	contextPath = Enview.getConfiguration().getString("portal.contextPath", "/enview");
    	
    	statistics = (PortalStatistics) Enview.getComponentManager().getComponent("PortalStatistics");
    	
    	userManager = (CommonUserManager) Enview.getComponentManager().getComponent("com.nortedor.enface.user.service.UserManager");

    	capabilities = (Capabilities) Enview.getComponentManager().getComponent("com.nortedor.enview.capabilities.Capabilities");
    	
    	sessionDataServiceDAC = (SessionDataServiceDAC) Enview.getComponentManager().getComponent("com.nortedor.enview.admin.sessionData.service.SessionDataService");
    	
        // New session cleaner thread, ended by destroy
        cleaner = new Thread(this, "enview session cleaner");
        // As a daemon, the cleaner does not keep the JVM alive at shutdown.
        cleaner.setDaemon(true);
        cleaner.start();


    }

	public void setBeanFactory(BeanFactory beanFactory)
		throws BeansException
	{
		this.beanFactory = beanFactory;		
	}

	public void destroy()
	{
		// Interrupting the cleaner's sleep makes run return, which ends the thread.
		cleaner.interrupt();
	}
	
	public String getLoginPage(){
		
		return configuration.getString("sso.login.page");
	}
	
	/**
	 * 등록된 세션 ID가 있는지 확인한다.
	 * 
	 * @param sid
	 * @return
	 */
    public boolean hasUserData(String sid)
    {
    	return m_sessionRepository.containsKey(sid);
    }
    
    /**
     * Stamps the creation time and wraps the UserInfo for the table, but binds nothing to an
     * HttpSession, so it serves lookups where only a session id is known.
     */
    @SuppressWarnings("unchecked")
	private void storeToRepository(String sid,UserInfo userInfo)
    {

    	userInfo.setString("session_create", String.valueOf(System.currentTimeMillis()));
        SessionUserData sud = new SessionUserData(sid, userInfo, this);
        m_sessionRepository.put(sid, sud);
    }
    
    /**
     * Binds the same UserInfo instance to the session that goes into the table, so later changes
     * made through either reference are seen by both.
     */
    @SuppressWarnings("unchecked")
	private void storeToRepository(HttpSession session,String sid,UserInfo userInfo)
    {

    	userInfo.setString("session_create", String.valueOf(System.currentTimeMillis()));
        SessionUserData sud = new SessionUserData(sid, userInfo, this);
    	
        session.setAttribute("_enpass_id_", userInfo.getUserId());

        session.setAttribute("_enview_user_info_", userInfo);
        
        session.setAttribute("_enview_info_",userInfo.getUserInfoMap());
        
        m_sessionRepository.put(sid, sud);
    }

    public String getEnviewSessionID(HttpServletRequest request){
    	return EnviewSSOManager.getEnviewSessionID(request);
    }
    
    /**
     * 세션 아이디로 사용자 정보를 리턴한다.
     * 세션의 유지여부도 확인하는 것이다. 
     * 
     * @param sid
     * @return
     */
    @Override
    public UserInfo getUserData(String sid)
    {
    	// Lookup order is the table, then the persisted store when enabled; a persisted hit is
    	// cached back into the table, which also resets its session_create stamp.
    	if(sid != null){
	
	        // 기존 사용자인 경우
	        SessionUserData se = (SessionUserData) m_sessionRepository.get(sid);
	        
	        if (se != null)
	        {
	            return se.getUserData();
	        }
	    	
    	}
        
        if(configuration.getBoolean("portal.session.persistToDB", false)){
        	
        	UserInfo userInfo = retrieveUserData(sid);
        	if(userInfo != null){
        		storeToRepository(sid,userInfo);
        		return userInfo;
        	}
        }
        
        return null;
    }
    
    @Override
    public UserInfo getUserData(HttpServletRequest request, String sid)
    {

        HttpSession session = request.getSession(false);
        
		if (session == null)
		{
			// A session is created if absent so that the attributes below can always be bound.
			session = request.getSession(true);
		}

		if(sid != null){
	
	        // 기존 사용자인 경우
	        SessionUserData se = (SessionUserData) m_sessionRepository.get(sid);
	        if (se != null)
	        {
	        	UserInfo userInfo = se.getUserData();

	        	
		        // Rebinds the three attributes on every table hit, so a new HttpSession opened for
		        // a known session id is filled in from the table.
		        session.setAttribute("_enpass_id_", userInfo.getUserId());

		        session.setAttribute("_enview_user_info_", userInfo);
		        
		        session.setAttribute("_enview_info_",userInfo.getUserInfoMap());
		        
	            return userInfo; 
	        }
    	
		}
        
        if(configuration.getBoolean("portal.session.persistToDB", false)){
        	
        	UserInfo userInfo = retrieveUserData(sid);
        	if(userInfo != null){
        		storeToRepository(sid,userInfo);

                
		        session.setAttribute("_enpass_id_", userInfo.getUserId());

		        session.setAttribute("_enview_user_info_", userInfo);
		        
		        session.setAttribute("_enview_info_",userInfo.getUserInfoMap());
		        
        		return userInfo;
        	}
        }
        
        return null;
    }
    
	/**
	 * 요청의 세션으로 사용자 정보를 리턴한다.
	 * 세션의 유지여부도 확인하는 것이다. 
	 * 
	 * @param request
	 * @return
	 */
	@Override
	public UserInfo getUserData(HttpServletRequest request)
	{
		return getUserData(request,false);
	}
	
	/**
	 * 요청의 세션으로 사용자 정보를 리턴한다.
	 * 세션의 유지여부도 확인하는 것이다. 
	 * 
	 * @param request
	 * @param isSingleLogin 세션 데이터 서비스로 사용자 유효성을 확인할지 여부
	 * @return
	 */
	public UserInfo getUserData(HttpServletRequest request, boolean isSingleLogin)
	{
		UserInfo userInfo = null;
		HttpSession session = request.getSession(false);
		
		if (session == null)
		{
			return null;
		}

		String userId = (String) session.getAttribute("_enpass_id_");
		// Ordinary lookups return the HttpSession copy at once; single-login lookups skip it so
		// they always pass through validateUser.
		if (isSingleLogin != true && session.getAttribute("_enview_user_info_") != null)
		{
			logger.debug("*** get userData from httpSessionRepository");

			userInfo = (UserInfo) session.getAttribute("_enview_user_info_");

			return userInfo;

		}
		
		
    	String sid = this.getEnviewSessionID(request);
		
		// validateUser reports false on any service exception, so a failing service makes
		// single-login lookups return null.
		if(isSingleLogin)
		{
			boolean isValidUser = validateUser(sid);
			
			if(!isValidUser)
			{
				return null;
			}
		}
	
		if(sid != null){
			// 기존 사용자인 경우
	        SessionUserData se = (SessionUserData) m_sessionRepository.get(sid);
	        if (se != null)
	        {
	    		logger.debug("*** get userData from sessionRepository");
	            
	    		userInfo = se.getUserData();
		        
	            return userInfo; 
	        }
	        else
	        {
	            if (configuration.getBoolean("portal.session.persistToDB", false))
	            {
	                userInfo = retrieveUserData(sid);
	                
	                if(userInfo != null)
	                {
	    				logger.debug("*** get userData from DB");
	
	            		// The session overload also binds the attributes, so the next ordinary
	            		// lookup is served straight from the HttpSession.
	            		storeToRepository(session,sid ,userInfo);
	                }
	            }		        	
	        }
		}
		
		return userInfo;
	}

    /**
     * A table entry whose UserInfo is null falls through to the persisted store, the same as a
     * missing entry.
     */
    public Object getUserDataValue(String sid, String key)
    {
    	if(sid == null){
    		return null;
    	}
    	
        // 기존 사용자인 경우
        SessionUserData se = (SessionUserData) m_sessionRepository.get(sid);
        if (se != null)
        {
        	UserInfo userInfo = se.getUserData();
     
        	if(userInfo != null){
        		return userInfo.getObject(key,null);
        	}


        }
    	
        
        if(configuration.getBoolean("portal.session.persistToDB", false)){
        	
        	UserInfo userInfo = retrieveUserData(sid);
        	if(userInfo != null){
        		storeToRepository(sid,userInfo);
        		return userInfo.getObject(key,null);
        	}
        }
        
        return null;
    }
	
    @Override
    public Object getUserDataValue(HttpServletRequest request, String key)
    {
    	UserInfo userData = getUserData(request,false);
    	if(userData == null){
    		return null;
    	}
        
        return userData.getObject(key,null);
    }

    public void setUserDataValue(String sid, String key, Object value)
    {
        SessionUserData sud = null;
        
        if(sid != null){
        	
        	UserInfo userInfo = null;
	        // 기존 사용자인 경우
	        sud = (SessionUserData) m_sessionRepository.get(sid);
	        if (sud != null)
			{
	        	userInfo = sud.getUserData();
	        	// The value must be a String or the cast throws ClassCastException; ids not in the
	        	// table are ignored and nothing is persisted for them.
	        	userInfo.setString(key,(String)value);

	            String userId = userInfo.getUserId();
	            if (configuration.getBoolean("portal.session.persistToDB", false))
	            {
	            	storeUserData(sid, userId, userInfo);
	            }
			}
        }
    	
    }
    
    public void setUserData(String sid, UserInfo userInfo)
    {
        SessionUserData sud = null;
        
        if(sid != null){
			
	        // 기존 사용자인 경우
	        sud = (SessionUserData) m_sessionRepository.get(sid);
	        if (sud != null)
			{
	        	
	        	UserInfo orgUserInfo = sud.getUserData();
	        	// Keeps the existing UserInfo instance, which may also be bound in an HttpSession,
	        	// and replaces only its map; the persisted userId comes from the argument.
	        	orgUserInfo.setUserInfoMap(userInfo.getUserInfoMap());

	            String userId = userInfo.getUserId();
	            if (configuration.getBoolean("portal.session.persistToDB", false))
	            {
	            	storeUserData(sid, userId, orgUserInfo);
	            }
			}
        }
        
    	
    }
    
    @Override
    public void setUserData(HttpServletRequest request, UserInfo userInfo)
    {

		HttpSession session = request.getSession(false);

		if (session == null)
		{
			session = request.getSession(true);
		}
		
		// The HttpSession id is the table key here, whereas the request-based lookups use
		// getEnviewSessionID.
		String sid = session.getId();
        
        // The id is taken from the UserInfo being stored, so the persisted userId is the logged-in user's id.
        String userId = userInfo.getUserId();
        
        // The caller's object is changed in place: client IP, short user agent under two keys, and
        // possibly lang_knd are written before it is stored.
        userInfo.setString("remote_address", HttpUtil.getClientIp(request));
        
        String userAgent = capabilities.getShortAgent(request.getHeader("user-agent"));
        userInfo.setString("user-agent", userAgent);
        userInfo.setString("userAgent", userAgent);
        
        String lang_knd = userInfo.getString("lang_knd","ko");
        
        // Falls back to the request locale's language, for example "en", only when the lookup
        // yields null or an empty string.
        if(lang_knd == null || lang_knd.length() == 0){
        
        	userInfo.setString("lang_knd", request.getLocale().getLanguage());
        }
        
        storeToRepository(session, session.getId(), userInfo);
        
        if (configuration.getBoolean("portal.session.persistToDB", false))
        {
        	storeUserData(session.getId(), userId, userInfo);
        }
    }

	/**
	 * 전체 세션 저장소를 리턴함.
	 * 
	 */
    @Override
    public Hashtable getTotalSession(){
    	return m_sessionRepository;
    }

	/**
	 * 전체 접속자수를 리턴함.
	 * 
	 * @return
	 */
	@Override
	public int getTotalSessionCount(Integer domainId){
		
       Map tmpMap = new HashMap(); // 중복 GUEST가 제거 처리를 위한 분기
       logger.debug("*** total sessionRepository size=" + m_sessionRepository.size());

       // Iterates a snapshot of the keys; an entry removed meanwhile by the cleaner reads as null
       // and is skipped.
       Iterator it = new ArrayList(m_sessionRepository.keySet()).iterator();
       
       String sid = null;
       SessionUserData userObject = null;
       UserInfo userInfo = null;
       String userId = null;
       
       // Guest 사용자 접속자수 제거 처리를 위한 Count
       int i = 0;
       while(it.hasNext()){
           sid = (String) it.next();
           userObject = (SessionUserData) m_sessionRepository.get(sid);
           if(userObject == null){
               i++;
               continue;
           }
           userInfo = userObject.getUserData();
           userId = userInfo.getUserId();
           // A domainId of 0 counts every domain; otherwise only entries whose domainId map value
           // equals the number's string form are counted.
           if(domainId == 0 || ((String)userInfo.getUserInfoMap().get("domainId")).equals(String.valueOf(domainId)) ){
	           // Each guest gets a unique key from its loop position, so guests count once per
	           // session while a named user with several sessions counts once. Example: guest,
	           // alice, alice, guest at positions 0-3 give the keys guest0, alice, guest3, so the
	           // count is 3.
	           if("guest".equals(userId)){
	        	   userId += String.valueOf(i);
	        	   tmpMap.put(userId, "T");
	           }else{
	        	   if(!tmpMap.containsKey(userId))
	        		   tmpMap.put(userId, "T");
	           }
           }
           i++;
       }

       logger.debug("*** active sessionRepository size=" + tmpMap.size());

       return tmpMap.size();

	}	    
	/**
	 * 전체 미접속자를 삭제 처리함.
	 * 로그인정보(sessionData)를 제거함.
	 * 
	 */
    public void removeOldSession(long time){
        logger.debug("****************** remove old session >= " + time + "ms");
    	
        // 순회 중 삭제가 가능하도록 키 목록의 복사본으로 순회함
        Iterator it = new ArrayList(m_sessionRepository.keySet()).iterator();
        String sid = null;
        SessionUserData userObject = null;
        UserInfo userInfo = null;
        String userId = null;

        int i = 0;
        while(it.hasNext()){
            sid = (String) it.next();
            userObject = (SessionUserData) m_sessionRepository.get(sid);
            
            // An entry goes when it has lived strictly longer than time milliseconds since
            // SessionUserData's start time; with the default 24-hour timeout that is 86,400,000
            // ms.
            if (userObject != null && (System.currentTimeMillis() - userObject.getStartTime()) > time){
            	logger.debug("*********************** remove old session " + sid);
            	removeUserData(sid);
            }

            i++;
        }

    }	 
    
    public void removeUserData(String sid){
    	
    	// For an id not in the table, remove returns null and the log shows data=null; the
    	// persisted delete still runs when persistence is on.
    	Object data = m_sessionRepository.remove(sid);
        if (configuration.getBoolean("portal.session.persistToDB", false))
        {
        	deleteUserData(sid);
        }
    	logger.debug("Successfully remove session : "+sid+", data="+data);
    }

	/**
	 * Session Cache 초기화용 메소드.
	 * 현재는 아무 처리도 하지 않음.
	 * 
	 */
    public void invalidateCache(){
    }

    /**
     * 해당 사용자의 언어셋을 리턴한다.
     * 로그인시 세션과 DB에 등록된다.
     * 
     * UserInfo에 lang_knd를 따로 변수로 등록해두었지만 세션의 중요성을 고려, UserInfo를 가져올 수 있다면 그것으로 대신함.
     * 
     * @param request
     * @return
     */
    public String getUserLangKind(HttpServletRequest request){
    	
    	String langKnd = null;
    	
        HttpSession session = request.getSession(false);
        
		if (session == null)
		{
			session = request.getSession(true);
		}
		
		String userId = (String) session.getAttribute("_enpass_id_");
		if (session.getAttribute("_enview_user_info_") != null)
		{
			// The HttpSession copy wins, with "ko" as its default; otherwise getUserDataValue is
			// used, which may load from the persisted store and yields null when nothing is found.
			return ((UserInfo)session.getAttribute("_enview_user_info_")).getString("lang_knd","ko");
		}
		
		String sid = this.getEnviewSessionID(request);
		
		langKnd = (String)this.getUserDataValue(sid,"lang_knd");
    	
    	return langKnd;
    }

    /**
     * 해당 사용자의 언어셋을 리턴한다.
     * 로그인시 세션과 DB에 등록된다.
     * 
     * UserInfo에 lang_knd를 따로 변수로 등록해두었지만 세션의 중요성을 고려, UserInfo를 가져올 수 있다면 그것으로 대신함.
     * 
     * @param sid
     * @return
     */
    @Override
    public String getUserLangKind(String sid){
   	
    	
    	// Reads the table only, with no fallback to the persisted store.
    	if(sid != null){
    		
	        SessionUserData se = (SessionUserData) m_sessionRepository.get(sid);
	        
	        if (se != null && se.getUserData() != null)
	        {
	        	return se.getUserData().getString("lang_knd", "ko");
	        }
	        
    	}
    	
    	return null;
    }
    
    public void setUserLangKind(HttpServletRequest request, String langKnd){
    	
        HttpSession session = request.getSession(false);
        
		if (session == null)
		{
			session = request.getSession(true);
		}
		
		String userId = (String) session.getAttribute("_enpass_id_");
		// Updates both the session-bound UserInfo and the table's UserInfo, which are often the
		// same instance; nothing is persisted.
		if (session.getAttribute("_enview_user_info_") != null)
		{
        	UserInfo userInfo = (UserInfo)session.getAttribute("_enview_user_info_");
        	if(userInfo != null){
        		userInfo.setString("lang_knd", langKnd);
        	}
        	
		}
		
		String sid = this.getEnviewSessionID(request);
		
		if(sid != null){
			
	        SessionUserData se = (SessionUserData) m_sessionRepository.get(sid);
	        
	        if (se != null && se.getUserData() != null)
	        {
	        	UserInfo userInfo = se.getUserData();
	        	if(userInfo != null){
	        		userInfo.setString("lang_knd", langKnd);
	        	}
	        }
	        
		}
    	
    }

    public void setUserLangKind(String sid, String langKnd){
    	
		if(sid != null){
			
	        SessionUserData se = (SessionUserData) m_sessionRepository.get(sid);
	        
	        if (se != null && se.getUserData() != null)
	        {
	        	UserInfo userInfo = se.getUserData();
	        	if(userInfo != null){
	        		userInfo.setString("lang_knd", langKnd);
	        	}
	        }
	        
		}
    	
    }    
    

	public boolean validateUser(String sid) 
	{
		boolean isValidate = false;
		
		try
		{			
			// Any exception is logged and treated as an invalid user.
			isValidate = sessionDataServiceDAC.validate(sid);

		}
		catch(Exception e)
		{
			logger.error(e.getMessage(),e);
		}
		
		return isValidate;
	}
	
    private UserInfo retrieveUserData(String sid)
    {
    	UserInfo userInfo = null;
    	
    	try
    	{
    		// A failure is logged and reported as null, the same as a missing row.
    		userInfo = sessionDataServiceDAC.findBySid(sid);
    		
    	}
		catch(Exception e)
		{
			logger.error(e.getMessage(),e);
		}
    	
        return userInfo;
    }

    private void storeUserData(String sid, String userId, UserInfo userInfo)
    {
    	try
    	{
    		// Write failures are only logged, so the table and the persisted store can differ
    		// afterwards.
    		sessionDataServiceDAC.update(sid, userId, userInfo);
    	}
		catch(Exception e)
		{
			logger.error(e.getMessage(),e);
		}
    }
    
    private void deleteUserData(String sid)
    {
    	try
    	{
    		sessionDataServiceDAC.delete(sid);
    	}
		catch(Exception e)
		{
			logger.error(e.getMessage(),e);
		}
    }
    private int getTotalCount()
    {
    	int totalCount = 0;
    	
    	try
    	{
    		sessionDataServiceDAC.getTotalCount();
    	}
		catch(Exception e)
		{
			logger.error(e.getMessage(),e);
		}
		
		return totalCount;
    }
	@Override
	public void run()
	{
        while(true){

        	// Both settings are read again on each cycle and are given in hours; the defaults give
        	// a 1-hour sleep (3,600,000 ms) and a 24-hour maximum age (86,400,000 ms).
        	long interval = (Enview.getConfiguration().getInt("session.cleaner.interval", 1)) * 60 * 60 * 1000;
        	
        	long timeout = (Enview.getConfiguration().getInt("session.cleaner.timeout", 24)) * 60 * 60 * 1000;
        	try{

            	// An interrupt, as sent by destroy, or any other exception during the sleep ends
            	// the thread.
            	Thread.currentThread().sleep(interval);
        	}catch(Exception e){
        		return;
        	}

            this.removeOldSession(timeout);

	    }

	}
}

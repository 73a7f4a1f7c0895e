/*
 * Caches the active notices loaded from NoticeServiceDAC and answers display queries from that
 * cache. Each reload splits the notices into a popup list (emergency) and a ticker list (all
 * others), and also builds a map from id string to notice. The configured interval selects the
 * refresh mode. If it is zero or negative, every query calls checkNoticeChanges first. Otherwise a
 * background thread sleeps for the interval and then reloads, repeating until it is stopped. Page,
 * group and domain queries filter the current list by the date window and the notice's sets. They
 * merge results across several groups without duplicates.
 */
package com.nortedor.enview.notice.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.cache.CacheMngr;
import com.nortedor.enview.notice.Notice;
import com.nortedor.enview.notice.NoticeManagement;
import com.nortedor.enview.notice.NoticeServiceDAC;
import com.nortedor.enview.notice.Notices;
import com.nortedor.enview.util.SystemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 공지사항에 대한 운영자의 요청을 처리한다.
 */
public class NoticeManager implements NoticeManagement, CacheMngr, Runnable {
	
	/**
	 * Milliseconds; checkNoticeChanges returns without reloading when less than this has passed
	 * since lastCheckTime.
	 */
	private static int DEFAULT_DESCRIPTOR_CHANGE_MONITOR_INTERVAL = 10000;

	private static final Log log 			= LogFactory.getLog(NoticeManager.class);

	/** Notices */
	protected Notices notices = null;
	
	/** Flag to stop the monitor thread */
    protected boolean stopMonitorFlag = false;

    /** Notice cache by id */
    protected volatile Map     noticeMapById;
	
    /**
     * Both lists are replaced by new instances in checkNoticeChanges, so getter callers keep
     * the contents they received.
     */
    protected volatile List 	  tickerNoticeList;
	/**
	 * Holds only emergency notices, while tickerNoticeList holds all the others.
	 */
	protected volatile List 	  popupNoticeList;
    
    private NoticeServiceDAC noticeServiceDAC;

    protected PortalConfiguration configuration;
    
	protected Thread  monitorThread = null;

	protected long lastCheckTime = 0;
	
	/**
	 * Direct mode means no monitor thread is used, so each query reloads the cache before it
	 * reads.
	 */
	protected boolean isDirect() {
		if (getInterval() <= 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Defaults to 60000 ms when the key is absent, and is read on each call, so configuration
	 * changes apply at once.
	 */
	protected long getInterval() {
		return configuration.getInt("portal.notice.timer.interval", 60000);
	}
	
	public NoticeManager(Notices notices) {
		super();
		this.notices = notices;
		this.noticeMapById = new HashMap();
		this.tickerNoticeList = new ArrayList();
		this.popupNoticeList = new ArrayList();
		this.configuration = Enview.getConfiguration();
		// The DAC is fetched by name from the component manager, so that component must be
		// registered before a manager is built.
		this.noticeServiceDAC = (NoticeServiceDAC)Enview.getComponentManager().getComponent("com.nortedor.enview.admin.notice.service.NoticeService");
		// run sleeps before its first reload, so in timer mode the lists stay empty for one
		// interval unless invalidateCache or syncCache loads them sooner.
		if (getInterval() > 0) {
			this.startMonitor();
		}
	}
	
	/**
	 * The map holds the current list references, not copies; a later reload swaps in new lists and
	 * leaves these unchanged.
	 */
	public Map getActiveNoticeList() {

		if (isDirect() == true) {
			checkNoticeChanges();
		}
		Map resultMap = new HashMap();
		resultMap.put("TickerNoticeList", tickerNoticeList);
		resultMap.put("PopupNoticeList", popupNoticeList);
		return resultMap;
	}

	/**
	 * Bypasses the cache; a failure is logged and null is returned.
	 */
	public Notice getNoticeFormDB(String noticeId) {
		Notice notice = null;
		try {
			notice = noticeServiceDAC.getNoticeFormDB(noticeId);
		} catch (Exception e) {
			log.error(e.getMessage(),e);
        }
	    return notice;
	}
	
	public Notice getNotice(String noticeId) {
		// Keys are String.valueOf(noticeId), so "42" finds notice 42 but "042" does not; unlike
		// the list queries, this never triggers a direct-mode reload.
		return (Notice) noticeMapById.get(noticeId);
	}
	
	/**
     * get the list of ticker notices
     * 
     * @return List of notices
	 */
	public List getNoticeList() {
		// Reads the interval key directly with a default of 360000 instead of calling isDirect();
		// the two agree whenever the key is present.
		if(configuration.getInt("portal.notice.timer.interval", 360000) <= 0)
			checkNoticeChanges();
		return tickerNoticeList;
	}
	
	/**
     * get the list of emergency (popup) notices
     * 
     * @return List of notices
	 */
	public List getEmergencyNoticeList() {
		
		if (isDirect() == true) {
			checkNoticeChanges();
		}
		return popupNoticeList;
	}
	
	/**
	 * 페이지에 표시할 공지사항 리스트를 가져온다.
	 */
	public List getNoticeList(String pageId, List groups, String domainId) {

		if (isDirect() == true) {
			checkNoticeChanges();
		}
		// With null groups the notice is matched against the group id "", so only notices whose
		// group set is null or contains "" pass.
		if (groups == null) {
			return getNoticeList(pageId, "", domainId);
		}

		List noticeList = new ArrayList();
		for (int i=0; i<groups.size(); i++) {
			String groupId = (String)groups.get(i);
			Iterator groupIt = getNoticeList(pageId, groupId, domainId).iterator();
			while (groupIt.hasNext()) {
				Object notice = groupIt.next();
				// Removes duplicates with equals, so a notice that matches several of the user's
				// groups appears once, in the order it was first found.
				if (!noticeList.contains(notice)) {
					noticeList.add(notice);
				}
			}
		}
		return noticeList;
	}
	
	/**
	 * 페이지에 표시할 공지사항 리스트를 가져온다.
	 */
	public List getNoticeList(String pageId, String groupId, String domainId) {

		if (isDirect() == true) {
			checkNoticeChanges();
		}
		
		// The window is inclusive: a notice with start 1000 and end 2000 is shown at now 1000 and
		// at now 2000.
		long now = System.currentTimeMillis();
		List resultList = new ArrayList();
		Iterator it = tickerNoticeList.iterator();
		
		while (it.hasNext()) {
			Notice notice = (Notice)it.next();
			// A null domain set means the notice applies to every domain.
			if (notice.getStartDate() <= now && notice.getEndDate() >= now
					&& (notice.getDomainIdSet() == null || notice.getDomainIdSet().contains(domainId)))
			{
				boolean pageCheck = false;
				boolean groupCheck = false; 
				
				// Notices with systemCode "MY" need an explicit page match, except on "myPage"; a
				// null page set then hides them elsewhere, whereas other notices treat a null page
				// set as every page.
				if ("MY".equals(notice.getSystemCode())) {
					if (notice.getPageSet() != null && notice.getPageSet().contains(pageId) || pageId.equals("myPage")) {
						pageCheck = true;
					}
				} else if (notice.getPageSet() == null || notice.getPageSet().contains(pageId)) {
					pageCheck = true;
				}
				// A null group set means every group.
				if (notice.getGroupSet() == null || notice.getGroupSet().contains(groupId)) {
					groupCheck = true;
				}
				if (pageCheck && groupCheck) {
					resultList.add(notice);
				}
			}
		}
		return resultList;
	}
	
	/**
	 * 페이지에 표시할 공지사항 리스트를 가져온다.
	 */
	public List getEmergencyNoticeList(String pageId, List groups, String domainId) {

		if (isDirect() == true) {
			checkNoticeChanges();
		}
		if (groups == null) {
			return getEmergencyNoticeList(pageId, "", domainId);
		}

		List noticeList = new ArrayList();
		for (int i=0; i<groups.size(); i++) {
			String groupId = (String)groups.get(i);
			Iterator groupIt = getEmergencyNoticeList(pageId, groupId, domainId).iterator();
			while (groupIt.hasNext()) {
				Object notice = groupIt.next();
				if (!noticeList.contains(notice)) {
					noticeList.add(notice);
				}
			}
		}
		return noticeList;
	}
	
	/**
	 * 페이지에 표시할 공지사항 리스트를 가져온다.
	 */
	public List getEmergencyNoticeList(String pageId, String groupId, String domainId) {

		if (isDirect() == true) {
			checkNoticeChanges();
		}
		List resultList = new ArrayList();
		long now = System.currentTimeMillis();
		// Applies the same date, domain, page and group rules as the ticker query, but to the
		// emergency list.
		Iterator it = popupNoticeList.iterator();
		while (it.hasNext()) {
			Notice notice = (Notice)it.next();
			if (notice.getStartDate() <= now && notice.getEndDate() >= now
					&& (notice.getDomainIdSet() == null || notice.getDomainIdSet().contains(domainId))) {
				boolean pageCheck = false;
				boolean groupCheck = false;
				if ("MY".equals(notice.getSystemCode())) {
					if (notice.getPageSet() != null && notice.getPageSet().contains(pageId) || pageId.equals("myPage")) {
						pageCheck = true;
					}
				} else if (notice.getPageSet() == null || notice.getPageSet().contains(pageId)) {
					pageCheck = true;
				}
				if (notice.getGroupSet() == null || notice.getGroupSet().contains(groupId)) {
					groupCheck = true;
				}
				if (pageCheck && groupCheck) {
					resultList.add(notice);
				}
			}
		}
		return resultList;
	}
	
	public void checkNoticeChanges() {
		
        if((System.currentTimeMillis() - lastCheckTime) < DEFAULT_DESCRIPTOR_CHANGE_MONITOR_INTERVAL)
            return;

		try {
       		log.debug("*** refresh notice cache");
		    // The query runs before the caches are replaced, so a failed query leaves the previous
		    // contents in place.
		    Collection noticeList = noticeServiceDAC.getNoticesByActive();
   			// New collections are built first and then assigned to the volatile fields, so readers
   			// iterating an old list are undisturbed; the three assignments are separate, so a
   			// reader between them can see the new map with the old lists.
   			Map newNoticeMapById = new HashMap();
   			List newPopupNoticeList = new ArrayList();
   			List newTickerNoticeList = new ArrayList();
		    Iterator it = noticeList.iterator();
		    while (it.hasNext()) {
		    	Notice notice = (Notice)it.next();
		    	newNoticeMapById.put(String.valueOf(notice.getNoticeId()),notice);
				boolean isPopup = notice.isEmergency();
				// Each active notice goes into exactly one of the two lists, chosen by its
				// emergency flag.
				if (isPopup == true) {
					newPopupNoticeList.add(notice);
				} else {
					newTickerNoticeList.add(notice);
				}
		    }
   			noticeMapById = newNoticeMapById;
   			popupNoticeList = newPopupNoticeList;
   			tickerNoticeList = newTickerNoticeList;
   			log.debug("*** popupNoticeList.size="+newPopupNoticeList.size());
		} catch (Exception e) {
            log.error(e.getMessage(),e);
        }
	}
    
	/**
	 * When auto-sync is enabled, other systems are sent action 4 with the notice id and method,
	 * and their replies are only logged.
	 */
	public void syncCache(int noticeId, String method) {
    	boolean autoSync = configuration.getBoolean("portal.cluster.autoSync", false);
    	if (autoSync == true) {
    		Map cmd = new HashMap();
        	cmd.put("action",String.valueOf(4));
        	cmd.put("id",String.valueOf(noticeId));
        	cmd.put("method",method);
        	log.debug("*** syncCache method="+method);
        	int totalSessionCount = 0;
        	List resultList = SystemUtil.getInstance().execute(cmd);
        	Iterator it = resultList.iterator();
        	while(it.hasNext()){
        		Map result = (Map) it.next();
        		log.debug("*** system:"+"ip="+(String) result.get("systemKey")+", result="+(String) result.get("result"));
        	}
    	}
    	// The local reload runs whether or not auto-sync is on.
    	try {
        	// 1. service 처리
            checkNoticeChanges();
		} catch (Exception e) {
            log.error(e.getMessage(),e);
        }
    }
	
	/**
     * 캐쉬 동기화를 위한 code 정보 return
     * 
     * @return int
     */
    public int getInvalidateCode() {
        // Matches the action code that syncCache sends, so incoming commands with it are routed to
        // this cache.
        return 4;
    }
    
    public int getInvalidateOneCode() {
        return 300004;
    }
    
    /**
     * 캐쉬 리프레쉬 실행
     */
    public void invalidateCache() {
        // Reloads, then starts a new monitor thread if the interval is positive and no thread is
        // alive.
        this.checkNoticeChanges();
		if (getInterval() > 0) {
			this.startMonitor();
		}
    }

    public void invalidateCache(Map cmd) {
    	// The method is read but not used, so every command causes a full reload.
    	String method = (String)cmd.get("method");
        this.checkNoticeChanges();
		if (getInterval() > 0) {
			this.startMonitor();
		}
    }
    
    /**
	 * @return Returns the notice change monitor interval in seconds.
	 */
	public int getNoticeChangeMonitorInterval() {
		// Integer division truncates, so 60500 ms reports 60.
		return configuration.getInt("portal.notice.timer.interval", 360000) / 1000;
	}

    /**
	 * Ignored; the interval is read from the portal configuration.
	 */
    public void setNoticeChangeMonitorInterval(int noticeChangeMonitorInterval) {
    }
    
    /**
     * Periodically reloads the active notices until the monitor is stopped.
     */
    public void run() {
        // stopMonitor only sets the flag, and an InterruptedException is swallowed, so the thread
        // exits after its current sleep and reload finish.
        while(!stopMonitorFlag){
            try{
            	long interval = getInterval();    
            	// The interval is reread on each pass; once it becomes zero or negative the thread
            	// returns and the manager switches to direct reloads.
            	if (interval > 0) {
                    Thread.sleep(interval);
	                checkNoticeChanges();
            	} else {
            		return;
            	}
            }catch(InterruptedException e){
                //do nothing
			}catch(Exception e){
				log.error(e,e);
			}
        }
        // Reached only when the flag ended the loop, not through the return above; startMonitor
        // also clears the flag before starting.
        stopMonitorFlag = false;
    }
    
    /**
	 * Start monitor thread which check notice changes.
	 */
	public void startMonitor() {
		// A Thread can be started only once, so a new thread object is created after run
		// returns.
		if(monitorThread == null || !monitorThread.isAlive()) {
			monitorThread = new Thread(this);
			monitorThread.setName("Notice monitor thread");
			monitorThread.setPriority(Thread.MIN_PRIORITY);
		}
		// A live thread is reused, so repeated calls from invalidateCache do not start a second
		// monitor.
		if(monitorThread.isAlive())
			return;
		this.stopMonitorFlag = false;
        monitorThread.start();
	}
	
	/**
	 * Stop monitor thread which check notice changes.
	 */
	public void stopMonitor(){
		// Does not interrupt the thread; the flag is read again only after the current sleep ends.
		if(monitorThread == null)
			return;
        stopMonitorFlag = true;
	}
}

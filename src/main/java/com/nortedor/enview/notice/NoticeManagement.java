package com.nortedor.enview.notice;

import java.util.List;
import java.util.Map;

/**
 * Serves the active notices from a cache that a monitor thread reloads.
 */
public interface NoticeManagement {

	public Map getActiveNoticeList();

	public Notice getNoticeFormDB(String noticeId);

	public Notice getNotice(String noticeId);

	public List getNoticeList();

	public List getEmergencyNoticeList();

	public List getNoticeList(String pageId, List groups, String domainId);

	public List getNoticeList(String pageId, String groupId, String domainId);

	public List getEmergencyNoticeList(String pageId, List groups, String domainId);

	public List getEmergencyNoticeList(String pageId, String groupId, String domainId);

	public void checkNoticeChanges();

	public void syncCache(int noticeId, String method);

	public int getNoticeChangeMonitorInterval();

	public void setNoticeChangeMonitorInterval(int noticeChangeMonitorInterval);

	public void startMonitor();

	public void stopMonitor();
}

package com.nortedor.enview.notice;

import java.util.List;

/**
 * Serves the active notices from a cache that a monitor thread reloads.
 */
public interface NoticeManagement {

	public Notice getNotice(String noticeId);

	/**
	 * Two overloads: one takes a list of groups, the other a single group id.
	 */
	public List getNoticeList(String pageId, List groups, String domainId);

	public List getNoticeList(String pageId, String groupId, String domainId);

	public List getEmergencyNoticeList(String pageId, String groupId, String domainId);
}

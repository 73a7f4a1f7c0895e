/*
 * Describes a ticker or popup notice: its id, start and end, title and content per locale,
 * emergency flag, and popup position and size. It also names the groups, pages and domains it
 * targets, each available both as a string and as a set.
 */
package com.nortedor.enview.notice;

import java.sql.Timestamp;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A notice shown on the portal pages as a ticker or a popup.
 */
public interface Notice {

	/**
	 * Start and end are set as Timestamp but read back as long.
	 */
	public long getEndDate();

	public void setEndDate(Timestamp endDate);

	public int getNoticeId();

	public void setNoticeId(int noticeId);

	public long getStartDate();

	public void setStartDate(Timestamp startDate);

	/**
	 * Template, layout position and size, metadata map and attachments have setters only; this
	 * interface gives no getter for them.
	 */
	public void setTemplate(String template);

	public String getTitle();

	public String getTitle(Locale locale);

	public void setTitle(String title);

	public String getContent(Locale locale);

	public boolean isEmergency();

	public void setEmergency(boolean emergency);

	public void setLayoutX(String layoutX);

	public void setLayoutY(String layoutY);

	public void setLayoutWidth(String layoutWidth);

	public void setLayoutHeight(String layoutHeight);

	public String getGroups();

	public void setGroups(String groups);

	public Set getGroupSet();

	public void setGroupSet(Set groupSet);

	public List getGroupInfoList();

	public void setGroupInfoList(List groupInfoList);

	public String getPages();

	public void setPages(String pages);

	public Set getPageSet();

	public void setPageSet(Set pageSet);

	public List getPageInfoList();

	public void setPageInfoList(List pageInfoList);

	public void setMetadataMap(Map metadataMap);

	public String getDominaIds();

	public Set getDomainIdSet();

	public void setDomainIdSet(Set domainIdSet);

	public void setDomainId(String domainId);

	public String getSystemCode();

	public void setSystemCode(String systemCode);

	public void setAttachFileList(List attachFileList);
}

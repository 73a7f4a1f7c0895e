package com.nortedor.enview.notice;

import com.nortedor.enview.om.common.EnviewMetadata;

import java.sql.Timestamp;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A notice shown on the portal pages as a ticker or a popup.
 */
public interface Notice {

	public long getEndDate();

	public void setEndDate(Timestamp endDate);

	public int getNoticeId();

	public void setNoticeId(int noticeId);

	public long getStartDate();

	public void setStartDate(Timestamp startDate);

	public String getTemplate();

	public void setTemplate(String template);

	public String getTitle();

	public String getTitle(Locale locale);

	public void setTitle(String title);

	public String getContent();

	public String getContent(Locale locale);

	public void setContent(String content);

	public boolean isEmergency();

	public void setEmergency(boolean emergency);

	public long getAckOptLock();

	public void setAckOptLock(long ackOptLock);

	public String getLayoutX();

	public void setLayoutX(String layoutX);

	public String getLayoutY();

	public void setLayoutY(String layoutY);

	public String getLayoutWidth();

	public void setLayoutWidth(String layoutWidth);

	public String getLayoutHeight();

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

	public Map getMetadataMap();

	public EnviewMetadata getMetadataMap(String langKnd);

	public void setMetadataMap(Map metadataMap);

	public void addMetadata(String langKnd, EnviewMetadata metadata);

	public void removeMetadata(String langKnd);

	public String getDominaIds();

	public Set getDomainIdSet();

	public void setDomainIdSet(Set domainIdSet);

	public void setDomainId(String domainId);

	public Notice copy();

	public String getSystemCode();

	public void setSystemCode(String systemCode);

	public String getDomainId();

	public List getAttachFileList();

	public void setAttachFileList(List attachFileList);
}

/*
 * Holds one notice: its title and content, with per-language overrides in a metadata map keyed by
 * language code, a display window stored as timestamps, a layout stored as strings, and targeting
 * by groups, pages and domains. Each of the three targets is kept both as a raw string and as a
 * set, and the setters store each form independently. NoticeManager filters notices using the
 * start and end times, the group, page and domain sets, and systemCode. Copies are shallow clones
 * made by copy().
 */
package com.nortedor.enview.notice.impl;

import com.nortedor.enview.notice.Notice;
import com.nortedor.enview.om.common.EnviewMetadata;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NoticeImpl implements Notice {

   private int noticeId;

   private String title;

   private String content;

   private boolean emergency;

   private String template;
   
   private Timestamp startDate;

   private Timestamp endDate;
   
   private String layoutX;
   
   private String layoutY;
   
   private String layoutWidth;

   private String layoutHeight;
   
   private String groups;
   
   private Set groupSet;
   
   private List groupInfoList;
   
   private String pages;
   
   private Set pageSet;
   
   private List pageInfoList;
   
   private Map metadataMap;
   
   private String domainId;
   
   private Set domainIdSet;
   
   private String systemCode;
   
   private List attachFileList;

   /**
    * Only stored and returned here; no method in this class reads it.
    */
   private long ackOptLock;
   
   /**
    * Returns epoch milliseconds so callers can compare it with System.currentTimeMillis(); throws
    * NullPointerException if no end date was set.
    */
   public long getEndDate() {
      return endDate.getTime();
   }
   
   public void setEndDate(Timestamp endDate) {
      this.endDate = endDate;
   }
   
   public int getNoticeId() {
      return noticeId;
   }

   public void setNoticeId(int noticeId) {
      this.noticeId = noticeId;
   }

   /**
    * Epoch milliseconds like getEndDate; NoticeManager treats the window as inclusive at both
    * ends.
    */
   public long getStartDate() {
      return startDate.getTime();
   }

   public void setStartDate(Timestamp startDate) {
      this.startDate = startDate;
   }

   public String getTemplate() {
   	return template;
   }

   public void setTemplate(String template) {
   	this.template = template;
   }

	public String getTitle() {
   	return title;
   }

   /**
    * Only the locale's language is used as the key, so Locale("ko", "KR") and Locale("ko") both
    * look up "ko"; with no map or no entry the base title is returned.
    */
   public String getTitle(Locale locale) {
		if (metadataMap != null && metadataMap.containsKey(locale.getLanguage())) {
			return ((EnviewMetadata)metadataMap.get(locale.getLanguage())).getTitle();
		}
		return title;
	}
	
	public void setTitle(String title) {
   	this.title = title;
   }

   public String getContent() {
   	return content;
   }
   
   /**
    * Uses the same language-key lookup and base-value fallback as getTitle(Locale).
    */
   public String getContent(Locale locale) {
		if (metadataMap != null && metadataMap.containsKey(locale.getLanguage())) {
			return ((EnviewMetadata)metadataMap.get(locale.getLanguage())).getContent();
		}
		return content;
	}
   
   public void setContent(String content) {
   	this.content = content;
   }
   
   public boolean isEmergency() {
      return emergency;
   }

   public void setEmergency(boolean emergency) {
      this.emergency = emergency;
   }

   public long getAckOptLock() {
      return ackOptLock;
   }

   public void setAckOptLock(long ackOptLock) {
      this.ackOptLock = ackOptLock;
   }
   
	public String getLayoutX() {
		return layoutX;
	}

	public void setLayoutX(String layoutX) {
		this.layoutX = layoutX;
	}

	public String getLayoutY() {
		return layoutY;
	}

	public void setLayoutY(String layoutY) {
		this.layoutY = layoutY;
	}

	public String getLayoutWidth() {
		return layoutWidth;
	}

	public void setLayoutWidth(String layoutWidth) {
		this.layoutWidth = layoutWidth;
	}

	public String getLayoutHeight() {
		return layoutHeight;
	}

	public void setLayoutHeight(String layoutHeight) {
		this.layoutHeight = layoutHeight;
	}

	public String getGroups() {
   	return groups;
   }

   /**
    * The raw string is not parsed into groupSet here; NoticeManager's filtering reads only the
    * set.
    */
   public void setGroups(String groups) {
   	this.groups = groups;
   }

   public Set getGroupSet() {
   	return groupSet;
   }

   public void setGroupSet(Set groupSet) {
   	this.groupSet = groupSet;
   }

   public List getGroupInfoList() {
   	return groupInfoList;
   }

   public void setGroupInfoList(List groupInfoList) {
   	this.groupInfoList = groupInfoList;
   }

   public String getPages() {
   	return pages;
   }

   /**
    * As with groups, pageSet is set separately and is the form NoticeManager filters on.
    */
   public void setPages(String pages) {
   	this.pages = pages;
   }

   public Set getPageSet() {
   	return pageSet;
   }

   public void setPageSet(Set pageSet) {
   	this.pageSet = pageSet;
   }
   
   public List getPageInfoList() {
   	return pageInfoList;
   }

   public void setPageInfoList(List pageInfoList) {
   	this.pageInfoList = pageInfoList;
   }
   
   public Map getMetadataMap() {
   	return metadataMap;
   }

   /**
    * Unlike getTitle(Locale), there is no null check: this throws if the map was never set, and
    * returns null for an unknown language.
    */
   public EnviewMetadata getMetadataMap(String langKnd) {
   	return (EnviewMetadata)metadataMap.get(langKnd);
   }
   
   public void setMetadataMap(Map metadataMap) {
   	this.metadataMap = metadataMap;
   }
   
   /**
    * The map is created lazily, so metadata can be added without calling setMetadataMap first.
    */
   public void addMetadata(String langKnd, EnviewMetadata metadata) {
   	if (this.metadataMap == null) {
         metadataMap = new HashMap();
      }
      metadataMap.put(langKnd, metadata);
   }

   /**
    * Requires the map to exist; a notice that never received metadata throws here.
    */
   public void removeMetadata(String langKnd) {
   	metadataMap.remove(langKnd);
   }
   
   /**
    * Returns the same field as getDomainId.
    */
   public String getDominaIds() {
   	return domainId;
   }

   public Set getDomainIdSet() {
   	return domainIdSet;
   }

   public void setDomainIdSet(Set domainIdSet) {
   	this.domainIdSet = domainIdSet;
   }
   
   /**
    * Only the raw string is stored; domainIdSet, which NoticeManager filters on, must be set
    * separately.
    */
   public void setDomainId(String domainId) {
   	this.domainId = domainId;
   }
   
   /**
    * Object.clone copies the fields shallowly, so the copy shares its sets, lists and metadata map
    * with the original; if cloning throws, null is returned.
    */
   public Notice copy(){
      Object obj = null;
      try{
         obj = clone();
      }catch(CloneNotSupportedException e){
         //do nothing
      }
      return (Notice)obj;
   }

   /**
    * A value of "MY" changes page matching in NoticeManager, where such notices also show on the
    * page id "myPage".
    */
   public String getSystemCode() {
   	return systemCode;
   }

   public void setSystemCode(String systemCode) {
   	this.systemCode = systemCode;
   }

   public String getDomainId() {
   	return domainId;
   }
   
   public List getAttachFileList() {
   	return attachFileList;
   }

   public void setAttachFileList(List attachFileList) {
   	this.attachFileList = attachFileList;
   }
}

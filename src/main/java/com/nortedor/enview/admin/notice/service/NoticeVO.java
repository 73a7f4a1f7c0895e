package com.nortedor.enview.admin.notice.service;

import com.nortedor.enview.util.DateUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Notice VO.
 *
 */
public class NoticeVO {

	private Integer noticeId = 0;

	private Integer newNoticeId = 0;
	
	private String title = null;

	/**
	 * Starts as Boolean.FALSE, yet setIsEmergency(null) can still leave it null.
	 */
	private Boolean isEmergency = false;

	private Date startDate = null;

	private Date endDate = null;

	private String template = null;

	private String layoutX = null;

	private String layoutY = null;

	private String layoutWidth = null;

	private String layoutHeight = null;

	private String principalId = null;

	private String groups = null;

	private String pages = null;
	
	/**
	 * These two fields are never read. getStartDateValue and getEndDateValue compute their values
	 * from the Date fields instead.
	 */
	private long startDateValue = 0;

	private long endDateValue = 0;

	private List groupInfoList = null;

	private List pageInfoList = null;
	
	private String langKnd = null;

	private Integer domainId = 0;

	private String domainNm = null;

	/**
	 * Starts as "" and is never replaced by null or empty input, because setSystemCode ignores
	 * such values.
	 */
	private String systemCode = "";

	private String curNoticeYn = "";


	/**
	 * Read and written only through getNoticeMetadata and setNoticeMetadata. The reference is
	 * stored as given.
	 */
	private Collection aNoticeMetadataList = null;

	/** Creates new NoticeVO */
	public NoticeVO() {
	}

	/** Creates new NoticeVO */
	public NoticeVO( Integer noticeId ) {
		this();
		this.noticeId = noticeId;
	}

    /**
     * Each call wraps the current noticeId in a new NoticePK. The key does not follow later
     * changes to this VO.
     */
    public NoticePK getPrimaryKey() {
        NoticePK pk = new NoticePK( this.noticeId );
        return pk;
    }

	/**
	* Gets a title. 
	*
	* @return a String value in title. 
	*/
	public String getTitle() {
	   return title != null ? forJSON( title ) : "";
	}

	/** Sets a title */
	public void setTitle( String title ) {
	   this.title = title;
	}

	/**
	* Gets a noticeId.
	*
	* @return an Integer value in noticeId
	*/
	public Integer getNoticeId() {
	   return noticeId;
	}

	/** Sets a noticeId */
	public void setNoticeId( Integer noticeId ) {
	   this.noticeId = noticeId;
	}

	public Integer getNewNoticeId() {
		return newNoticeId;
	}
	
	/** Sets a newNoticeId */
	public void setNewNoticeId( Integer noticeId ) {
		this.newNoticeId = noticeId;
	}
	
	/**
	* Gets a isEmergency. 
	*
	* @return a Boolean value in isEmergency. 
	*/
	public Boolean getIsEmergency() {
	   return isEmergency;
	}

	/** Sets a isEmergency */
	public void setIsEmergency( Boolean isEmergency ) {
	   this.isEmergency = isEmergency;
	}

	/**
	* Gets a startDate. 
	*
	* @return a Date value in startDate. 
	*/
	public Date getStartDate() {
	   return startDate;
	}

	/** Sets a startDate */
	public void setStartDate( Date startDate ) {
	   this.startDate = startDate;
	}

	public String getStartDateByFormat() {
	   // Formats the date as, for example, 2020-01-31 14:05:09 in 24-hour time.
	   return DateUtil.toString ( startDate, "yyyy-MM-dd HH:mm:ss" );
	}

	public long getStartDateValue() {
		// Throws NullPointerException while startDate is null, which is its initial state.
		return startDate.getTime();
	}

	/**
	* Gets a endDate. 
	*
	* @return a Date value in endDate. 
	*/
	public Date getEndDate() {
	   return endDate;
	}

	/** Sets a endDate */
	public void setEndDate( Date endDate ) {
	   this.endDate = endDate;
	}

	public String getEndDateByFormat() {
	   return DateUtil.toString ( endDate, "yyyy-MM-dd HH:mm:ss" );
	}

	public long getEndDateValue() {
		// Throws NullPointerException while endDate is null, which is its initial state.
		return endDate.getTime();
	}

	/**
	* Gets a template. 
	*
	* @return a String value in template. 
	*/
	public String getTemplate() {
	   return template != null ? forJSON( template ) : "";
	}

	/** Sets a template */
	public void setTemplate( String template ) {
	   this.template = template;
	}

	/**
	* Gets a layoutX. 
	*
	* @return a String value in layoutX. 
	*/
	public String getLayoutX() {
	   return layoutX != null ? forJSON( layoutX ) : "";

	}

	/** Sets a layoutX */
	public void setLayoutX( String layoutX ) {
	   this.layoutX = layoutX;
	}

	/**
	* Gets a layoutY. 
	*
	* @return a String value in layoutY. 
	*/
	public String getLayoutY() {
	   return layoutY != null ? forJSON( layoutY ) : "";
	}

	/** Sets a layoutY */
	public void setLayoutY( String layoutY ) {
	   this.layoutY = layoutY;
	}

	/**
	* Gets a layoutWidth. 
	*
	* @return a String value in layoutWidth. 
	*/
	public String getLayoutWidth() {
	   return layoutWidth != null ? forJSON( layoutWidth ) : "";
	}

	/** Sets a layoutWidth */
	public void setLayoutWidth( String layoutWidth ) {
	   this.layoutWidth = layoutWidth;
	}

	/**
	* Gets a layoutHeight. 
	*
	* @return a String value in layoutHeight. 
	*/
	public String getLayoutHeight() {
	   return layoutHeight != null ? forJSON( layoutHeight ) : "";
	}

	/** Sets a layoutHeight */
	public void setLayoutHeight( String layoutHeight ) {
	   this.layoutHeight = layoutHeight;
	}

	/**
	* Gets a principalId. 
	*
	* @return a String value in principalId. 
	*/
	public String getPrincipalId() {
	   return principalId != null ? forJSON( principalId ) : "";
	}

	/** Sets a principalId */
	public void setPrincipalId( String principalId ) {
	   this.principalId = principalId;
	}

	/**
	* Gets a groups. 
	*
	* @return a String value in groups. 
	*/
	public String getGroups() {
	   return groups != null ? forJSON( groups ) : "";
	}

	/** Sets a groups */
	public void setGroups( String groups ) {
	   this.groups = groups;
	}

	/**
	* Gets a pages. 
	*
	* @return a String value in pages. 
	*/
	public String getPages() {
	   return pages != null ? forJSON( pages ) : "";
	}

	/** Sets a pages */
	public void setPages( String pages ) {
	   this.pages = pages;
	}

	/**
	* Gets a groupInfoList.
	*
	* @return a List value in groupInfoList.
	*/
	public List getGroupInfoList() {
	    return groupInfoList;
	}

	/** Sets a groupInfoList */
	public void setGroupInfoList( List groupInfoList ) {
	    this.groupInfoList = groupInfoList;
	}
	
	/**
	* Gets a pageInfoList.
	*
	* @return a List value in pageInfoList.
	*/
	public List getPageInfoList() {
	    return pageInfoList;
	}
	
	/** Sets a pageInfoList */
	public void setPageInfoList( List pageInfoList ) {
	    this.pageInfoList = pageInfoList;
	}

	/**
	* Gets a langKnd.
	*
	* @return a String value in langKnd.
	*/
	public String getLangKnd() {
	    // Unlike most string getters here, this returns null as stored and skips forJSON.
	    return langKnd;
	}

	/** Sets a langKnd */
	public void setLangKnd( String langKnd ) {
	    this.langKnd = langKnd;
	}
	
	public Integer getDomainId() {
		return domainId;
	}

	public void setDomainId( Integer domainId ) {
		this.domainId = domainId;
	}

	public String getSystemCode () {
		return systemCode;
	}

	public void setSystemCode ( String systemCode ) {
		// Null or empty input is ignored, so the current value stays. A setter call can therefore
		// never clear the field back to "".
		if ( systemCode != null && systemCode.length() > 0 )
			this.systemCode = systemCode;
	}

	public String getCurNoticeYn () {
		return this.curNoticeYn;
	}

	public void setCurNoticeYn( String curNoticeYn ) {
		// Works the same way as setSystemCode. Null or "" leaves the previous value in place.
		if ( curNoticeYn != null && curNoticeYn.length() > 0 )
			this.curNoticeYn = curNoticeYn;
	}

	public String getDomainNm () {
		return this.domainNm;
	}

	public void setDomainNm( String domainNm ) {
		this.domainNm = domainNm;
	}

	public Collection getNoticeMetadata() {
		return aNoticeMetadataList;
	}
	
	public void setNoticeMetadata( Collection aNoticeMetadataList ) {
		this.aNoticeMetadataList = aNoticeMetadataList;
	}

	/**
	 * Returns its input unchanged. The string getters that call it, such as title, template,
	 * layout, principalId, groups and pages, depend on this.
	 */
	public String forJSON( String value ) {
		return value;
	}

	/**
	 * Leaves out the lists, langKnd, domainNm, newNoticeId and the metadata collection.
	 */
	public String toString() {
		 StringBuffer s = new StringBuffer();
	 	s.append( "[Notice] " );
		s.append( " Title=\"" ).append( title ).append( "\"" );
		s.append( " NoticeId=\"" ).append( noticeId ).append( "\"" );
		s.append( " IsEmergency=\"" ).append( isEmergency ).append( "\"" );
		s.append( " StartDate=\"" ).append( startDate ).append( "\"" );
		s.append( " EndDate=\"" ).append( endDate ).append( "\"" );
		s.append( " Template=\"" ).append( template ).append( "\"" );
		s.append( " LayoutX=\"" ).append( layoutX ).append( "\"" );
		s.append( " LayoutY=\"" ).append( layoutY ).append( "\"" );
		s.append( " LayoutWidth=\"" ).append( layoutWidth ).append( "\"" );
		s.append( " LayoutHeight=\"" ).append( layoutHeight ).append( "\"" );
		s.append( " PrincipalId=\"" ).append( principalId ).append( "\"" );
		s.append( " Groups=\"" ).append( groups ).append( "\"" );
		s.append( " Pages=\"" ).append( pages ).append( "\"" );
		s.append( " domainId=\"" ).append( domainId ).append( "\"" );
		s.append( " systemCode=\"" ).append( systemCode ).append( "\"" );
		s.append( " curNoticeYn=\"" ).append( curNoticeYn ).append( "\"" );
	  return s.toString();
	}
}

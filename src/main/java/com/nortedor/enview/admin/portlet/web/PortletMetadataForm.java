package com.nortedor.enview.admin.portlet.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a Form object for a PortletMetadata value object.
 */

public class PortletMetadataForm
{
	/**
	 * <code>portletName</code> :the portletName field
	 */
	private String portletName = null;
	
	/**
     * <code>applicationName</code> :the applicationName field
     */  	
    private String applicationName = null;
    
    /**
	 * <code>metaName</code> :the metaName field
	 */
	private String metaName = null;

	/**
	 * <code>localeString</code> :the localeString field
	 */
	private String localeString = null;
	
	/**
	 * <code>metaValue</code> :the metaValue field
	 */
	private String metaValue = null;

	/**
	 * getPortletName method
	 * 
	 * @return String Portlet name
	 */
	public String getPortletName ()
	{
		return this.portletName;
	}

	/**
	 * setPortletName method
	 * 
	 * @param portletName
	 */
	public void setPortletName (String portletName)
	{
		// Blank and null values are ignored, so once a name is set it cannot be cleared through
		// this setter; the same holds for metaName, localeString, metaValue and sortColumn.
		if (portletName != null && portletName.length() > 0)
		{
			this.portletName = portletName;
		}
	}
	
	/**
	 * getApplicationName method
	 * 
	 * @return String Application Name
	 */
	public String getApplicationName ()
	{
		return this.applicationName;
	}

	/**
	 * setApplicationName method
	 * 
	 * @param applicationName
	 */
	public void setApplicationName (String applicationName)
	{
		// Unlike the other key setters, this one accepts null and empty strings and overwrites the
		// current value.
		this.applicationName = applicationName;
	}	
	
	/**
	 * getMetaName method
	 * 
	 * @return String Meta name
	 */
	public String getMetaName ()
	{
		return this.metaName;
	}

	/**
	 * setMetaName method
	 * 
	 * @param metaName
	 */
	public void setMetaName (String metaName)
	{
		if (metaName != null && metaName.length() > 0)
		{
			this.metaName = metaName;
		}
	}

	/**
	 * getLocaleString method
	 * 
	 * @return String Locale String
	 */
	public String getLocaleString ()
	{
		return this.localeString;
	}

	/**
	 * setLocaleString method
	 * 
	 * @param localeString
	 */
	public void setLocaleString (String localeString)
	{
		if (localeString != null && localeString.length() > 0)
		{
			this.localeString = localeString;
		}
	}
	
	/**
	 * getMetaValue method
	 * 
	 * @return String Meta value
	 */
	public String getMetaValue ()
	{
		return this.metaValue;
	}

	/**
	 * setMetaValue method
	 * 
	 * @param metaValue
	 */
	public void setMetaValue (String metaValue)
	{
		if (metaValue != null && metaValue.length() > 0)
		{
			this.metaValue = metaValue;
		}
	}	
	
    /**
     * <code>pageNo</code> :the Page No
     */     
    private int pageNo = 1;

    /**
     * <code>pageSize</code> :the Page size
     */    
    private int pageSize = 10;

    /**
     * <code>sortColumn</code> :the sort column
     */    
    private String sortColumn = null;
    
    /**
     * <code>sortMethod</code> :the sort method(desc, asc)
     */   
    private String sortMethod = "ASC";


    /**
     * getPageNo method
     * 
     * @return Page Number
     */
    public Integer getPageNo ()
    {
        return this.pageNo;
    }

    /**
     * setPageNo method
     * 
     * @param pageNo
     */
    public void setPageNo (Integer pageNo)
    {
        // A null page number keeps the previous value, which starts at 1.
        if (pageNo != null)
        {
            this.pageNo = pageNo;
        }
    }
    
    /**
     * getPageSize method
     * 
     * @return Page Size
     */
    public Integer getPageSize ()
    {
        return this.pageSize;
    }

    /**
     * setPageSize method
     * 
     * @param pageSize
     */
    public void setPageSize (Integer pageSize)
    {
        if (pageSize != null)
        {
            this.pageSize = pageSize;
        }
    }    
    
    /**
     * getSortColumn method
     * 
     * @return Sort Column
     */
    public String getSortColumn ()
    {
        return this.sortColumn;
    }

    /**
     * setSortColumn method
     * 
     * @param sortColumn
     */
    public void setSortColumn (String sortColumn)
    {
        if (sortColumn != null && sortColumn.length() > 0)
        {
            this.sortColumn = sortColumn;
        }
    }

    /**
     * getSortMethod method
     * 
     * @return Sort Method
     */
    public String getSortMethod ()
    {
        return this.sortMethod;
    }

    /**
     * setSortMethod method
     * 
     * @param sortMethod
     */
    public void setSortMethod (String sortMethod)
    {
        // No check here: null or any other text replaces the "ASC" default as given.
        this.sortMethod = sortMethod;
    }
    
    /**
     * getStartRow method
     * 
     * @return Start Row number
     */
    public int getStartRow ()
    {
        // 1-based inclusive first row, e.g. pageNo 3 and pageSize 10 give 21.
        return ( pageNo - 1 ) * pageSize + 1;
    }

    /**
     * getEndRow method
     * 
     * @return End Row number
     */
    public int getEndRow ()
    {
        // Inclusive last row of the page, e.g. pageNo 3 and pageSize 10 give 30, so the page spans
        // rows 21 to 30.
        return pageNo * pageSize;
    }    
    
    /**
     * <code>resultStatus</code> :the resultStatus field
     */
    private String resultStatus = null;
    
    /**
     * <code>failureReason</code> :the failureReason field
     */  
    private String failureReason = null;
    
    /**
     * <code>totalSize</code> :the totalSize field
     */  
    private int totalSize = 0;
    
    /**
     * <code>resultSize</code> :the resultSize field
     */  
    private int resultSize = 0;
   
    /**
     * <code>pks</code> :Primary keys
     */ 
    private String[] pks;  
    
    /**
     * getResultStatus method
     * 
     * @return String result Status
     */
    public String getResultStatus ()
    {
        return this.resultStatus;
    }

    /**
     * setResultStatus method
     * 
     * @param resultStatus
     */
    public void setResultStatus (String resultStatus)
    {
        this.resultStatus = resultStatus;
    }

    /**
     * getFailureReason method
     * 
     * @return String failure Reason
     */
    public String getFailureReason ()
    {
        return this.failureReason;
    }

    /**
     * setFailureReason method
     * 
     * @param failureReason
     */
    public void setFailureReason (String failureReason)
    {
        this.failureReason = failureReason;
    }
    
     /**
     * getTotalSize method
     * 
     * @return int Total size
     */
    public int getTotalSize ()
    {
        return this.totalSize;
    }

    /**
     * setTotalSize method
     * 
     * @param totalSize
     */
    public void setTotalSize (int totalSize)
    {
        this.totalSize = totalSize;
    }
    
    /**
     * getResultSize method
     * 
     * @return int Result Size
     */
    public int getResultSize ()
    {
        return this.resultSize;
    }

    /**
     * setResultSize method
     * 
     * @param resultSize
     */
    public void setResultSize (int resultSize)
    {
        this.resultSize = resultSize;
    }
    
    /**
     * getPrimaryKey method
     * 
     * @return Map Primary Key(PK)
     */
    public Map getPrimaryKey ()
    {
    	// The four fields together identify one metadata row; metaValue is not part of the key.
    	Map resultMap = new HashMap();
    	
    	resultMap.put("applicationName", applicationName);
    	resultMap.put("portletName", portletName);
    	resultMap.put("metaName", metaName);
    	resultMap.put("localeString", localeString);
    	
        return resultMap;
    }

 
    /**
     * getSearchCondition method
     * 
     * @return Map Search Condition
     */
    public Map getSearchCondition ()
    {
        Map condition = new HashMap();
        // Page number and size are sent as strings, while the derived row bounds below are sent as
        // numbers.
        condition.put("pageNo", String.valueOf(pageNo));
    	condition.put("pageSize", String.valueOf(pageSize));
    	condition.put("sortColumn", sortColumn);
    	condition.put("sortMethod", sortMethod);
   
        // Both row-range and limit/offset forms are supplied so the query can use either paging
        // style; e.g. pageNo 3, pageSize 10 gives startRow 21, endRow 30, limit 10, offset 20.
        condition.put("startRow", ( pageNo - 1 ) * pageSize + 1);
        condition.put("endRow", pageNo * pageSize);
        condition.put("limit", pageSize);
        condition.put("offset", ( pageNo - 1 ) * pageSize);
        
        // Only application and portlet narrow the search; metaName and localeString are not
        // passed.
        condition.put("applicationName", this.applicationName);        
        condition.put("portletName", this.portletName);        
        return condition;
    }
   
    /**
     * getUpdateObject method
     * 
     * @return Map Update object
     */
    public Map getUpdateObject ()
    {
    	Map resultMap = new HashMap();
    	
    	resultMap.put("portletName", portletName);
    	resultMap.put("applicationName", applicationName);
    	resultMap.put("metaName", metaName);
    	resultMap.put("localeString", localeString);
    	resultMap.put("metaValue", metaValue);

        return resultMap;
    }
    
    /**
     * <code>removeKeyList</code> :the removeKeyList field
     */
    private List removeKeyList = null;  
    
    /**
     * getRemoveKeyList method
     * 
     * @return List Remove key list
     */
    public List getRemoveKeyList ()
    {
        // Never returns null; with no keys set, each call hands back a new empty list, so items
        // added to it are not kept.
        return removeKeyList != null ? removeKeyList : new ArrayList();
    }
    
        
   
    /**
     * setPks method
     * 
     * @param String[] pks
     */
    public void setPks (String[] pks)
    {   
        // A null or empty array leaves both pks and the previously built removeKeyList untouched.
        if (pks != null && pks.length > 0)
        {
            this.pks = pks;
            removeKeyList = new ArrayList();
            
            for (int i = 0; i < pks.length; i++)
            {
                // Null or empty entries are skipped, so the key list can be shorter than pks.
                if (pks[i] != null && pks[i].length() > 0)
                {
                    // Each entry must hold at least four colon-separated parts in the order
                    // application, portlet, meta name, locale; fewer parts throw
                    // ArrayIndexOutOfBoundsException, and extra parts are ignored.
                    String[] pk = pks[i].split(":");
                    
                    Map keyMap = new HashMap();
                    
                    keyMap.put("applicationName", pk[0]);
                    keyMap.put("portletName", pk[1]);
                    keyMap.put("metaName", pk[2]);
                    keyMap.put("localeString", pk[3]);
                    
                    removeKeyList.add(keyMap);
                }
            }
        }
    }        
      
	/**
	 * toString method
	 * 
	 * @return String to String value
	 */
	@Override
	public String toString ()
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("[PortletMetadata] ");
		buffer.append(" MetaName=\"" + metaName + "\"");
		buffer.append(" LocaleString=\"" + localeString + "\"");
		buffer.append(" MetaValue=\"" + metaValue + "\"");
		
		return buffer.toString();
	}
}

package com.nortedor.enview.admin.portletService.service;

import com.nortedor.enview.portlet.service.config.PortletServiceConfig;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.InvalidParameterException;

/**
 * This class is a value object.
 */

public class PortletServiceVO implements PortletServiceConfig
{
	/**
	 * <code>serviceId</code> :the serviceId field
	 */
	private String serviceId = null;

	/**
	 * <code>serviceName</code> :the serviceName field
	 */
	private String serviceName = null;
	
    /**
     * <code>serviceData</code> :the serviceData field
     */
    private JSONObject serviceData = new JSONObject();

	/**
	 * constructor
	 */
	public PortletServiceVO()
	{
	}

	/**
	 * constructor
	 * 
	 * @param String serviceId
	 */
	public PortletServiceVO( String serviceId )
	{
		// The no-arg constructor runs first, and field initialisers leave serviceData as an empty
		// JSON object.
		this();
		this.serviceId = serviceId;
	}
	
	
    /**
     * setString method
     * 
     * @param String key
     * @param String value
     */
    public void setString(String key, String value)
    {
        // Any failure from the JSON object is swallowed and the call has no effect.
        try
        {
            // Setting a string to null removes the key instead of storing a null, so getString
            // then falls back to null.
            if ( value == null )
            {
                serviceData.remove(key);
            }
            else 
            {
                serviceData.put(key, value);
            }
        } 
        catch (Exception e)
        {
            
        }
    }
    
     /**
     * setInt method
     * 
     * @param String key
     * @param int value
     */
    public void setInt(String key, int value)
    {
        try
        {
            // The value is a primitive and cannot be null, so this branch only runs for a null
            // key; the long and double setters follow the same pattern.
            if ( key == null )
            {
                serviceData.remove(key);
            }
            else 
            {
                serviceData.put(key, value);
            }
        } 
        catch (Exception e)
        {
            
        }
    } 
    
     /**
     * setLong method
     * 
     * @param String key
     * @param long value
     */
    public void setLong(String key, long value)
    {
        try
        {
            if ( key == null )
            {
                serviceData.remove(key);
            }
            else 
            {
                serviceData.put(key, value);
            }
        } 
        catch (Exception e)
        {
            
        }
    }
    
     /**
     * setDouble method
     * 
     * @param String key
     * @param double value
     */
    public void setDouble(String key, double value)
    {
        try
        {
            if ( key == null )
            {
                serviceData.remove(key);
            }
            else 
            {
                serviceData.put(key, value);
            }
        } 
        catch (Exception e)
        {
            
        }
    } 
    
     /**
     * setBoolean method
     * 
     * @param String key
     * @param boolean value
     */
    public void setBoolean(String key, boolean value)
    {
        try
        {
            // There is no removal path here, and any exception is silently dropped.
            serviceData.put(key, value);
        } 
        catch (Exception e)
        {
            
        }
    } 
    
     /**
     * getString method
     * 
     * @param String key
     * @return String
     */
    public String getString(String key)
    {
        String value = null;
        
        // A missing key or a value of the wrong type is swallowed and null is returned, so callers
        // cannot tell absent from failed.
        try
        {
            value = serviceData.getString(key);
            
        }
        catch (Exception e)
        {
            
        }
        
        return value;
    }
    
     /**
     * getInt method
     * 
     * @param String key
     * @return int
     */
    public int getInt(String key)
    {
        int value = 0;
        
        // A missing or unconvertible value gives 0, the same as a stored 0.
        try
        {
            value = serviceData.getInt(key);
            
        }
        catch (Exception e)
        {
            
        }
        
        return value;
    }
    
     /**
     * getDouble method
     * 
     * @param String key
     * @return double
     */
    public double getDouble(String key)
    {
        double value = 0;
        
        try
        {
            value = serviceData.getDouble(key);
            
        }
        catch (Exception e)
        {
            
        }
        
        return value;
    }
   
     /**
     * getBoolean method
     * 
     * @param String key
     * @return boolean
     */
    public boolean getBoolean(String key)
    {
        boolean value = false;
        
        try
        {
            // A missing or unconvertible value gives false, the same as a stored false.
            value = serviceData.getBoolean(key);
            
        }
        catch (Exception e)
        {
            
        }
        
        return value;
    }
    
	/**
	 * getPrimaryKey method
	 * 
	 * @return PortletServicePK Primary key
	 */
	public PortletServicePK getPrimaryKey()
	{
		PortletServicePK portletServicePK = new PortletServicePK(this.serviceId);

		return portletServicePK;
	}
	
    /**
     * getServiceId method
     * 
     * @return String service Id
     */
    @Override
    public String getServiceId()
    {
        return this.serviceId;
    }
    
     /**
     * setServiceId method
     * 
     * @param String serviceId
     */
    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }
    
    /**
     * getServiceName method
     * 
     * @return String service name
     */
    public String getServiceName()
    {
        return this.serviceName;
    }
    
     /**
     * setServiceName method
     * 
     * @param String serviceName
     */
    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }
    
    /**
     * getServiceType method
     * 
     * @return String service type
     */
    @Override
    public String getServiceType()
    {
        return this.getString("serviceType");
    }
    
     /**
     * setServiceType method
     * 
     * @param String serviceType
     */
    public void setServiceType(String serviceType)
    {
        this.setString("serviceType", serviceType);
    }
    
    /**
     * getDataType method
     * 
     * @return String data type
     */
    @Override
    public String getDataType()
    {
        return this.getString("dataType");
    }
    
     /**
     * setDataType method
     * 
     * @param String dataType
     */
    public void setDataType(String dataType)
    {
        this.setString("dataType", dataType);
    }
    
    /**
     * getColDel method
     * 
     * @return String col del
     */
    @Override
    public String getColDel()
    {
        return this.getString("colDel");
    }
    
     /**
     * setColDel method
     * 
     * @param String colDel
     */
    public void setColDel(String colDel)
    {
        this.setString("colDel", colDel);
    }
    
    /**
     * getRowDel method
     * 
     * @return String row del
     */
    @Override
    public String getRowDel()
    {
        return this.getString("rowDel");
    }
    
     /**
     * setRowDel method
     * 
     * @param String rowDel
     */
    public void setRowDel(String rowDel)
    {
        this.setString("rowDel", rowDel);
    }
    
    /**
     * getTitleYn method
     * 
     * @return Boolean titleYn
     */
    @Override
    public Boolean getTitleYn()
    {
        // The boolean is auto-boxed, so a missing key shows up as false, never null.
        return this.getBoolean("titleYn");
    }
    
     /**
     * setTitleYn method
     * 
     * @param Boolean titleYn
     */
    public void setTitleYn(Boolean titleYn)
    {
        // A null argument throws NullPointerException when it is unboxed here, before setBoolean's
        // try block is reached.
        this.setBoolean("titleYn", titleYn);
    }
    
    /**
     * getDataUrl method
     * 
     * @return String dataUrl
     */
    @Override
    public String getDataUrl()
    {
        return this.getString("dataUrl");    
    }
    
     /**
     * setDataUrl method
     * 
     * @param String dataUrl
     */
    public void setDataUrl(String dataUrl)
    {
        this.setString("dataUrl", dataUrl);
    }
    
    /**
     * getJndiName method
     * 
     * @return String jndiName
     */
    @Override
    public String getJndiName()
    {
        return this.getString("jndiName");
    }
    
     /**
     * setJndiName method
     * 
     * @param String jndiName
     */
    public void setJndiName(String jndiName)
    {
        this.setString("jndiName", jndiName);
    }  
   
    /**
     * getUserParam method
     * 
     * @return String userParam
     */
    @Override
    public String getUserParam()
    {
        return this.getString("userParam");    
    }
    
     /**
     * setUserParam method
     * 
     * @param String userParam
     */
    public void setUserParam(String userParam)
    {
        this.setString("userParam", userParam);
    }
   
    /**
     * getPortletParam method
     * 
     * @return String portletParam
     */
    @Override
    public String getPortletParam()
    {
        return this.getString("portletParam");    
    }
    
     /**
     * setPortletParam method
     * 
     * @param String portletParam
     */
    public void setPortletParam(String portletParam)
    {
        this.setString("portletParam", portletParam);
    }   
   
    /**
     * getDbSql method
     * 
     * @return String dbSql
     */
    @Override
    public String getDbSql()
    {
        return this.getString("dbSql");
    }
    
     /**
     * setDbSql method
     * 
     * @param String dbSql
     */
    public void setDbSql(String dbSql)
    {
        this.setString("dbSql", dbSql);
    }  
   
    /**
     * getMaxCacheSize method
     * 
     * @return String maxCacheSize
     */
    @Override
    public String getMaxCacheSize()
    {
        // Cache size and time are kept as strings; they are not checked as numbers when set or
        // read.
        return this.getString("maxCacheSize");
    }
    
     /**
     * setMaxCacheSize method
     * 
     * @param String maxCacheSize
     */
    public void setMaxCacheSize(String maxCacheSize)
    {
        this.setString("maxCacheSize", maxCacheSize);
    } 
   
    /**
     * getMaxCacheTime method
     * 
     * @return String maxCacheTime
     */
    @Override
    public String getMaxCacheTime()
    {
        return this.getString("maxCacheTime");
    }
    
     /**
     * setMaxCacheTime method
     * 
     * @param String maxCacheTime
     */
    public void setMaxCacheTime(String maxCacheTime)
    {
        this.setString("maxCacheTime", maxCacheTime);
    }    
    
    /**
     * forJSON method
     * 
     * @return String value
     */
    public String forJSON(String text)
    {
        // A null text throws NullPointerException at the first replace call.
        String value = text;
        
        // Backslashes are doubled first so the backslashes added for newlines are not doubled
        // again.
        value = value.replace("\\", "\\\\");
        value = value.replace("\"", "\\\"");
        // CRLF is handled before lone LF so a Windows line break becomes a single \n, not two.
        value = value.replace("\r\n", "\\n");
        value = value.replace("\n", "\\n");
        
        return value;
    }    
	
	/**
	 * toString method
	 * 
	 * @return String string value of portletService
	 */
	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("[PortletService] ");
		buffer.append(" ServiceId=\"" + serviceId + "\"");
		buffer.append(" ServiceName=\"" + serviceName + "\"");		
		buffer.append(" ServiceData=\"" + getServiceData() + "\"");		
		
		return buffer.toString();
	}
	
    /**
     * getServiceData method
     * 
     * @return String serviceData
     */
    public String getServiceData()
    {
        // Only serviceId and serviceName are separate fields; every other setting lives in this
        // JSON string.
        return serviceData.toString();
    }
    
    /**
     * getServiceData method
     * 
     * @return JSONObject serviceData
     */
    public JSONObject getServiceDataJson()
    {
        // Returns the live object, so changes made by the caller change this VO.
        return serviceData;
    }   
    
    public void setServiceData(String data)
    {
        try
        {
            // The parse error is turned into an unchecked InvalidParameterException whose message
            // is the raw input, and the old data is kept.
            this.serviceData = new JSONObject(data);
        }
        catch (JSONException e)
        {
            throw new InvalidParameterException(data);
        }
    }  

    public void setServiceData(JSONObject data)
    {
        // The given object is stored as it is, so later changes by the caller are seen here, and
        // null is accepted.
        this.serviceData = data;
    }    
}

/*
 * Translates configuration data between callers and the DAO held in configurationDAO, wrapping
 * most failures in BaseException. findAll turns every stored row into a map keyed by config code,
 * splitting comma-separated values into lists. insertConfig and updateConfig first copy loosely
 * typed map entries into a ConfigurationVO. findByPage pairs a total-count query with a per-key
 * detail lookup. The DAO must be injected through setConfigurationDAO before any of these methods
 * run.
 */
package com.nortedor.enview.admin.configuration.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.configuration.service.ConfigurationPK;
import com.nortedor.enview.admin.configuration.service.ConfigurationService;
import com.nortedor.enview.admin.configuration.service.ConfigurationVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 시스템 기본 설정 ConfigurationServiceImpl
 */
public class ConfigurationServiceImpl implements ConfigurationService {

	private final Log log = LogFactory.getLog(getClass());
    
	private IdGenerator idGenerator = null;
	  
	/**
	 * Injected only through setConfigurationDAO; every method dereferences it, so a call before
	 * injection fails with NullPointerException.
	 */
	private ConfigurationDAO configurationDAO;
	
	/**
     * Constructor
     * IdGenerator 를 가져온다. 
     */
    public ConfigurationServiceImpl() {
        // The IdGenerator is looked up by name when the object is built, so the component manager
        // must already be available; a registered object of another type fails this cast.
        this.idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
    }

    
    /**
     * ConfigurationDAO 를 지정한다.
     * 
     * @param configurationDAO
     *            ConfigurationDAO
     */
    public void setConfigurationDAO(ConfigurationDAO configurationDAO){
    	this.configurationDAO = configurationDAO;
    }

    // 설정값에 ','가 있으면 List로, 없으면 문자열로 설정코드별 Map에 담는다.
    @SuppressWarnings("unchecked")
	@Override
	public Map findAll() throws BaseException {
    	
    	// HashMap keeps one entry per config code, so if two rows share a code the later row
    	// replaces the earlier one.
    	Map resultMap = new HashMap();
    	
		try{
			List result = configurationDAO.findAll();
			
			Iterator it = result.iterator();
			
			while (it.hasNext()) {
				ConfigurationVO config = (ConfigurationVO) it.next();
				
				
				// A null configValue in a row is kept as null under its config code.
				String val = config.getConfigValue();
				
				if(val != null && val.indexOf(",") > -1) {
					// For example "a,b,c" becomes [a, b, c]; String.split drops trailing empty
					// pieces, so "a,b," becomes [a, b], while a leading comma keeps an empty first
					// element.
					String[] valArray = val.split(",");
					
					// Arrays.asList yields a fixed-size list backed by the array, so callers
					// cannot add to or remove from it.
					resultMap.put(config.getConfigCd(), Arrays.asList(valArray));				
				} else {
					resultMap.put(config.getConfigCd(), val);
				}
			}
		
		}catch(Exception e){
			// Any failure while reading or converting rows, including a ClassCastException,
			// surfaces only as BaseException.
			throw new BaseException(e);
		}
		return resultMap;
	}

    @SuppressWarnings("unchecked")
	@Override
	public void insertConfig(Map config) throws BaseException {
    	// Each map entry is cast directly, so a value of the wrong type throws ClassCastException
    	// and an absent key leaves that field null. With no try block, DAO runtime exceptions
    	// reach the caller unwrapped.
    	ConfigurationVO configurationVO = new ConfigurationVO();
		configurationVO.setConfigCd((String)config.get("configCd"));
		configurationVO.setConfigType((String)config.get("configType"));
		configurationVO.setSystemCode((String)config.get("systemCode"));
		configurationVO.setConfigValue((String)config.get("configValue"));
		configurationVO.setRemark((String)config.get("remark"));
		configurationVO.setUpdUserId((String)config.get("updUserId"));
		configurationVO.setUpdDatim((Date)config.get("updDatim"));
		
		configurationDAO.insert(configurationVO);
		
	}

    @SuppressWarnings("unchecked")
	@Override
	public void updateConfig(Map config) throws BaseException {
    	// The row to change is identified by configCd; the other fields overwrite stored values
    	// even when they came from absent keys as null.
    	ConfigurationVO configurationVO = new ConfigurationVO();
		configurationVO.setConfigCd((String)config.get("configCd"));
		configurationVO.setConfigType((String)config.get("configType"));
		configurationVO.setSystemCode((String)config.get("systemCode"));
		configurationVO.setConfigValue((String)config.get("configValue"));
		configurationVO.setRemark((String)config.get("remark"));
		configurationVO.setUpdUserId((String)config.get("updUserId"));
		configurationVO.setUpdDatim((Date)config.get("updDatim"));
		
		configurationDAO.update(configurationVO);
	}
    
    /**
     * 시스템 기본 설정 목록을 조회한다. (paginatedList)
     * 
     * @return Collection
     * @throws BaseException
     */
    public Collection findByPage(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();
		
	    try{
	    	// The count comes from a separate query with the same parameters, so it counts all
	    	// matching rows rather than only the current page.
	    	int totalCount = configurationDAO.getTotalCount(paramMap);
	    	List keys = configurationDAO.findByPage(paramMap);
	    	
	    	Iterator it = keys.iterator();
	        while (it.hasNext()) {
	        	// Each element returned by findByPage is cast to ConfigurationPK. Each key then
	        	// costs one further detail query, so a page of 10 keys issues 10 lookups.
	        	ConfigurationPK configurationPK = (ConfigurationPK) it.next();
	       		resultList.add(configurationDAO.detail(configurationPK));
	        }
	        // The total is recorded after the page is filled, letting the caller compute the page
	        // count alongside the page rows.
	        resultList.setTotalCount(totalCount);
	    } catch (Exception e) {
	        throw new BaseException(e);
	    }
	    return resultList;
	}
    
	 /**
     * 시스템 기본 설정 한 건을 가져온다.
     * 
     * @return ConfigurationVO
     * @throws BaseException
     */
    public ConfigurationVO detail(ConfigurationPK configurationPK, boolean lazyRetrieve) throws BaseException {
        ConfigurationVO configurationVO = null;
        try {
            // iBatis queryForObject returns null when no row matches, and that null is passed back
            // to the caller unchanged.
            configurationVO = configurationDAO.detail(configurationPK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
        return configurationVO;
    }
    
    /**
     * 시스템 기본 설정 조재하는지 여부를 확인한다.
     * 
     * @return boolean
     * @throws BaseException
     */
    public boolean exist(ConfigurationVO configurationVO) throws BaseException {
        // Unlike the other methods, this does not wrap DAO exceptions; they propagate as Spring
        // runtime exceptions.
        return configurationDAO.exist(configurationVO);
    }
    
    /**
     * 시스템 기본 설정 신규 등록.
     * 
     * @param configurationVO
     *            ConfigurationVO
     * @throws BaseException
     */
    public void insert(ConfigurationVO configurationVO) throws BaseException {
        try {
            configurationDAO.insert(configurationVO);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 시스템 기본 설정 갱신.
     * 
     * @param configurationVO
     *            ConfigurationVO
     * @throws BaseException
     */
    public void update(ConfigurationVO configurationVO) throws BaseException {
        try {
            configurationDAO.update(configurationVO);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 시스템 기본 설정 삭제.
     * 
     * @param configurationVO
     *            ConfigurationVO
     * @throws BaseException
     */
    public void delete(ConfigurationVO configurationVO) throws BaseException {
        try {
            // The key is rebuilt from the VO's configCd, so only that field matters. A null VO
            // throws NullPointerException, which is wrapped here.
            configurationDAO.delete(configurationVO.getPrimaryKey());
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
    
    /**
     * 시스템 기본 설정 삭제.
     * 
     * @param configurationPK
     *            ConfigurationPK
     * @throws BaseException
     */
    public void delete(ConfigurationPK configurationPK, boolean cascade)
        throws BaseException {
        try {
            configurationDAO.delete(configurationPK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 시스템 기본 설정 삭제.
     * 
     * @param removeKeys
     *            List
     * @throws BaseException
     */
    public void delete(List removeKeys, boolean cascade)
        throws BaseException {
        try {
            // The DAO deletes each key in a single JDBC batch, and every list element must be a
            // ConfigurationPK.
            configurationDAO.delete(removeKeys);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
    
}

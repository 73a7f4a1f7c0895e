package com.nortedor.enview.admin.user.service.impl;

import com.nortedor.enview.admin.user.service.TotalPagePermissionPK;
import com.nortedor.enview.admin.user.service.TotalPagePermissionService;
import com.nortedor.enview.admin.user.service.TotalPagePermissionVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * TotalPagePermissionServiceImpl.java
 * 
 * 
 * Description
 */
public class TotalPagePermissionServiceImpl implements
		TotalPagePermissionService {

	/** logger for this class **/
	private final Log log = LogFactory.getLog(getClass());

	/**
	 * Every method in this service is a no-op or returns an empty or null result, with no data
	 * access.
	 */
	public TotalPagePermissionServiceImpl() {
	}

	/**
	 * 항상 빈 목록을 반환한다.
	 * 
	 * @param totalPagePermissionPK
	 * @param lazyRetrieve 
	 * @return empty list
	 * @throws BaseException
	 */
	public Collection findByMaster(
			TotalPagePermissionPK totalPagePermissionPK,
			boolean lazyRetrieve) throws BaseException {
		// A new empty list on each call, so callers may modify it without affecting later calls.
		List results = new ArrayList();
		return results;
	}

	/**
	 * 항상 빈 목록을 반환한다.
	 * 
	 * @param paramMap
	 * @return empty list
	 * @throws BaseException
	 */
	public Collection findByPage(Map paramMap) throws BaseException {
		// Returns an empty ResultSetList whose total count is never set.
		ResultSetList resultList = new ResultSetList();

		return resultList;
	}

	/**
	 * 항상 null을 반환한다.
	 * 
	 * @param totalPagePermissionPK
	 * @param lazyRetrieve
	 * @return null
	 * @throws BaseException
	 */
	public TotalPagePermissionVO detail(
			TotalPagePermissionPK totalPagePermissionPK, boolean lazyRetrieve)
			throws BaseException {
		// Always null, so callers must treat every key as not found.
		TotalPagePermissionVO qualificationgroupVO = null;

		return qualificationgroupVO;
	}

	/**
	 * 아무 작업도 하지 않는다.
	 * 
	 * @param totalPagePermissionVO
	 * @throws BaseException
	 */
	public void insert(TotalPagePermissionVO totalPagePermissionVO)
			throws BaseException {
	}

	/**
	 * 아무 작업도 하지 않는다.
	 * 
	 * @param totalPagePermissionVO
	 * @throws BaseException
	 */
	public void update(TotalPagePermissionVO totalPagePermissionVO)
			throws BaseException {
	}

	/* (non-Javadoc)
	 * @see com.nortedor.enview.admin.user.service.TotalPagePermissionService#delete(com.nortedor.enview.admin.user.service.TotalPagePermissionVO)
	 */
	public void delete(TotalPagePermissionVO totalPagePermissionVO)
			throws BaseException {
	}

	/* (non-Javadoc)
	 * @see com.nortedor.enview.admin.user.service.TotalPagePermissionService#delete(com.nortedor.enview.admin.user.service.TotalPagePermissionPK, boolean)
	 */
	public void delete(TotalPagePermissionPK totalPagePermissionPK,
			boolean cascade) throws BaseException {
	}

	/* (non-Javadoc)
	 * @see com.nortedor.enview.admin.user.service.TotalPagePermissionService#delete(java.util.List, boolean)
	 */
	public void delete(List removeKeys, boolean cascade) throws BaseException {
	}

	/* (non-Javadoc)
	 * @see com.nortedor.enview.admin.user.service.TotalPagePermissionService#deleteChildren(com.nortedor.enview.admin.user.service.TotalPagePermissionPK, boolean)
	 */
	public void deleteChildren(TotalPagePermissionPK totalPagePermissionPK,
			boolean cascade) throws BaseException {
	}

}

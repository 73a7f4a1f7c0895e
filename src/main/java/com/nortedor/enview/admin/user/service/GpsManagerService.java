package com.nortedor.enview.admin.user.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.Map;

/**
 * Access-count lookups and per-user GPS records. findById takes a plain string and storeRecord
 * takes an Object, so the caller decides their content.
 */
public interface GpsManagerService {

	
	// 1. Get Access Count
	public Map getAccessCount() throws BaseException;
	
	// 2. Get Access Count with Paging & Search Conditions
	public Collection findByPage( Map params ) throws BaseException;
	
	// 3. Get Access Count with Paging & Search Conditions
	public Collection findByDay( Map params ) throws BaseException;
	
	// 4. Get Access Count with Paging & Search Conditions
	public Collection findByMonth( Map params ) throws BaseException;
	
	// 5. Get Access Count with Paging & Search Conditions
	public Collection findByYear( Map params ) throws BaseException;
	
	// 6. Get Access Count with Paging & Search Conditions
	public Collection findByWeek( Map params ) throws BaseException;
	
	// 7. Grid Create UserInfo Gps
	public void insert( GpsManagerVO gpsmanagervo ) throws BaseException;
	
	// 8. Grid List UserId, LatiTude, LongiTude, AddRess
	public Collection findById(String orRower) throws BaseException;
	
	// 9. Grid Create UserInfo Gps
	public void storeRecord(Object gpsmanagervo) throws BaseException;
	
	// 10.AddRess Edit
	public GpsManagerVO detail(String userId, boolean lockf) throws BaseException;
}

package com.nortedor.enview.admin.user.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * TotalPagePermission Service Interface
 * 		Method List
 * 		1. Collection findByMaster( TotalPagePermissionPK totalpagepermissionpk, boolean lockf ) throws BaseException;
 * 		2. Collection findByPage( Map params ) throws BaseException;
 * 		3. TotalPagePermissionVO detail( TotalPagePermissionPK totalpagepermissionpk, boolean lockf ) throws BaseException;
 * 		4. void insert( TotalPagePermissionVO totalpagepermissionvo ) throws BaseException;
 * 		5. void update( TotalPagePermissionVO totalpagepermissionvo ) throws BaseException;
 * 		6. void delete( TotalPagePermissionVO totalpagepermissionvo ) throws BaseException;
 * 		7. void delete( TotalPagePermissionPK totalpagepermissionpk, boolean lockf ) throws BaseException;
 * 		8. void delete( List keys, boolean lockf ) throws BaseException;
 * 		9. void deleteChildren( TotalPagePermissionPK totalpagepermissionpk, boolean lockf ) throws BaseException;
 */
public interface TotalPagePermissionService {

	// 1. Get Total Page Permissions Properties with Master Key Values
	public Collection findByMaster( TotalPagePermissionPK totalpagepermissionpk, boolean lockf ) throws BaseException;

	// 2. Get Total Page Permissions Properties with Paging & Search Conditions
	public Collection findByPage( Map params ) throws BaseException;

	// 3. Get Total Page Permission Properties with Primary Key Values of Selected Total Page Permission
	public TotalPagePermissionVO detail( TotalPagePermissionPK totalpagepermissionpk, boolean lockf ) throws BaseException;

	// 4. Create Total Page Permission
	public void insert( TotalPagePermissionVO totalpagepermissionvo ) throws BaseException;

	// 5. Modify Total Page Permission
	public void update( TotalPagePermissionVO totalpagepermissionvo ) throws BaseException;

	// 6. Remove Selected Total Page Permission
	public void delete( TotalPagePermissionVO totalpagepermissionvo ) throws BaseException;

	// 7. Remove Selected Total Page Permission
	public void delete( TotalPagePermissionPK totalpagepermissionpk, boolean lockf ) throws BaseException;

	// 8. Remove Selected List of Total Page Permissions
	public void delete( List keys, boolean lockf ) throws BaseException;

	// 9. Remove All Total Page Permission Children
	public void deleteChildren( TotalPagePermissionPK totalpagepermissionpk, boolean lockf ) throws BaseException;

}

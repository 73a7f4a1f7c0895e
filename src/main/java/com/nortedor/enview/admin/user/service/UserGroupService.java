package com.nortedor.enview.admin.user.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * User Group Service Interface
 * 		Method List
 * 		1. Collection findByMaster( UserGroupPK usergrouppk, boolean lockf ) throws BaseException;
 * 		2. Collection findGroupByPage( Map params ) throws BaseException;
 * 		3. Collection findUserByPage( Map params ) throws BaseException;
 * 		4. UserGroupVO detailGroup( UserGroupPK usergrouppk, boolean lockf ) throws BaseException;
 * 		5. UserGroupVO detailUser( UserGroupPK usergrouppk, boolean lockf ) throws BaseException;
 * 		6. void insert( UserGroupVO usergroupvo ) throws BaseException;
 * 		7. void insert( List vos ) throws BaseException;
 * 		8. void update( UserGroupVO usergroupvo ) throws BaseException;
 * 		9. void delete( UserGroupVO usergroupvo ) throws BaseException;
 * 		10. void delete( UserGroupPK usergrouppk, boolean lockf ) throws BaseException;
 * 		11. void delete( List keys, boolean lockf ) throws BaseException;
 * 		12. void deleteGroupChildren( UserGroupPK usergrouppk, boolean lockf ) throws BaseException;
 * 		13. void deleteUserChildren( UserGroupPK usergrouppk, boolean lockf ) throws BaseException;
 * 		14. void changeOrder( Map params ) throws BaseException;
 */
public interface UserGroupService {

	// 1. Get User Group Properties with Master Key Values
	public Collection findByMaster( UserGroupPK usergrouppk, boolean lockf ) throws BaseException;

	// 2. Get User Groups Properties with Paging & Search Conditions
	public Collection findGroupByPage( Map params ) throws BaseException;

	// 3. Get User Group Properties with Paging & Search Conditions
	public Collection findUserByPage( Map params ) throws BaseException;

	// 4. Get User Group Properties with Primary Key Values of Selected User Group
	public UserGroupVO detailGroup( UserGroupPK usergrouppk, boolean lockf ) throws BaseException;

	// 5. Get Total & Selected User Group Members
	public UserGroupVO detailUser( UserGroupPK usergrouppk, boolean lockf ) throws BaseException;

	// 6. Create User Group
	public void insert( UserGroupVO usergroupvo ) throws BaseException;

	// 7. Create a List of User Group
	public void insert( List vos ) throws BaseException;

	// 8. Modify User Group
	public void update( UserGroupVO usergroupvo ) throws BaseException;

	// 9. Remove Selected User Group
	public void delete( UserGroupVO usergroupvo ) throws BaseException;

	// 10. Remove Selected User Group
	public void delete( UserGroupPK usergrouppk, boolean lockf ) throws BaseException;

	// 11. Remove Selected List of User Groups
	public void delete( List keys, boolean lockf ) throws BaseException;

	// 12. Remove All User Group Children
	public void deleteGroupChildren( UserGroupPK usergrouppk, boolean lockf ) throws BaseException;

	// 13. Remove All User Group Children
	public void deleteUserChildren( UserGroupPK usergrouppk, boolean lockf ) throws BaseException;

	// 14. Change Group Member Order
	public void changeOrder( Map params ) throws BaseException;

}

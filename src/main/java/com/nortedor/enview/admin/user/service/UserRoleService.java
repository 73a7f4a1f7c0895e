package com.nortedor.enview.admin.user.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * User Role Service Interface
 * 		Method List
 * 		1. Collection findByMaster( UserRolePK userrolepk, boolean lockf ) throws BaseException;
 * 		2. Collection findRoleByPage( Map params ) throws BaseException;
 * 		3. Collection findUserByPage( Map params ) throws BaseException;
 * 		4. UserRoleVO detailRole( UserRolePK userrolepk, boolean lockf ) throws BaseException;
 * 		5. UserRoleVO detailUser( UserRolePK userrolepk, boolean lockf ) throws BaseException;
 * 		6. void insert( UserRoleVO userrolevo ) throws BaseException;
 * 		7. void insert( List vos ) throws BaseException;
 * 		8. void update( UserRoleVO userrolevo ) throws BaseException;
 * 		9. void delete( UserRoleVO userrolevo ) throws BaseException;
 * 		10. void delete( UserRolePK userrolepk, boolean lockf ) throws BaseException;
 * 		11. void delete( List keys, boolean lockf ) throws BaseException;
 * 		12. void deleteRoleChildren( UserRolePK userrolepk, boolean lockf ) throws BaseException;
 * 		13. void deleteUserChildren( UserRolePK userrolepk, boolean lockf ) throws BaseException;
 */
public interface UserRoleService {

	// 1. Get User Role Properties with Master Key Values
	public Collection findByMaster( UserRolePK userrolepk, boolean lockf ) throws BaseException;

	// 2. Get User Roles Properties with Paging & Search Conditions
	public Collection findRoleByPage( Map params ) throws BaseException;

	// 3. Get User Role Properties with Paging & Search Conditions
	public Collection findUserByPage( Map params ) throws BaseException;

	// 4. Get User Role Properties with Primary Key Values of Selected User Role
	public UserRoleVO detailRole( UserRolePK userrolepk, boolean lockf ) throws BaseException;

	// 5. Get User Role Properties with Primary Key Values of Selected User Role
	public UserRoleVO detailUser( UserRolePK userrolepk, boolean lockf ) throws BaseException;

	// 6. Create User Role
	public void insert( UserRoleVO userrolevo ) throws BaseException;

	// 7. Create a List of User Role
	public void insert( List vos ) throws BaseException;

	// 8. Modify User Role
	public void update( UserRoleVO userrolevo ) throws BaseException;

	// 9. Remove Selected User Role
	public void delete( UserRoleVO userrolevo ) throws BaseException;

	// 10. Remove Selected User Role
	public void delete( UserRolePK userrolepk, boolean lockf ) throws BaseException;

	// 11. Remove Selected List of User Roles
	public void delete( List keys, boolean lockf ) throws BaseException;

	// 12. Remove All User Role Children
	public void deleteRoleChildren( UserRolePK userrolepk, boolean lockf ) throws BaseException;

	// 13. Remove All User Role Children
	public void deleteUserChildren( UserRolePK userrolepk, boolean lockf ) throws BaseException;

}

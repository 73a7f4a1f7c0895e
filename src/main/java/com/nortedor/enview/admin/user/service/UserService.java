package com.nortedor.enview.admin.user.service;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.security.UserServiceDAC;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * User Service Interface
 *
 *
 */
public interface UserService extends UserServiceDAC {

	// 1. Get Login List of Users with Paging & Search Conditions
	public Collection findByPage( Map params ) throws BaseException;
	
	/**
	 * Returns a List, whereas findByPage returns a Collection. The content of params is defined by
	 * the implementation.
	 */
	public List findByOwner(Map params)throws BaseException;
	// 2. Get Selected User Properties with Primary Key Values of Selected User
	public UserVO detail( UserPK userpk, boolean lockf ) throws BaseException;

	// 3. Create Login List of Users
	public UserVO insert( UserVO uservo ) throws BaseException;

	// 4. Modify Login List of Users
	public void update( UserVO uservo ) throws BaseException;

	// 5. Remove Selected User
	public void delete( UserVO uservo ) throws BaseException;

	// 6. Remove Selected User
	public void delete( UserPK id, boolean lockf ) throws BaseException;

	// 7. Remove Selected List of Users
	public void delete(Integer domainId,  List principalIds, boolean migrationYn ) throws BaseException;

	// 8. Initialize Password
	public void initializePassword(UserVO uservo) throws BaseException;

	// 9. exist User 
	public boolean exist( UserVO uservo ) throws BaseException;
	/**
	 * Takes no filter, so it returns every grade record.
	 */
	public List findAllGrade() throws BaseException ;
	/**
	 * pkVo is passed as an untyped List. The element type is up to the implementation.
	 */
	public void generateUserMenu(List pkVo)throws BaseException;
	
	public List findUserPassByPage( Map params ) throws BaseException;
	

}

package com.nortedor.enview.admin.user.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Credential Service Interface
 * 		Method List
 * 		1. Collection findByMaster( CredentialPK principalcredentialpk, boolean lockf ) throws BaseException;
 * 		2. Collection findByPage( Map params ) throws BaseException;
 * 		3. CredentialVO detail( CredentialPK principalcredentialpk, boolean lockf ) throws BaseException;
 * 		4. void insert( CredentialVO principalcredentialvo ) throws BaseException;
 * 		5. void update( CredentialVO principalcredentialvo ) throws BaseException;
 * 		6. void delete( CredentialVO principalcredentialvo ) throws BaseException;
 * 		7. void delete( CredentialPK principalcredentialpk, boolean lockf ) throws BaseException;
 * 		8. void delete( List keys, boolean lockf ) throws BaseException;
 * 		9. void deleteChildren( CredentialPK principalcredentialpk, boolean lockf ) throws BaseException;
 * 		10. void initializePassword(UserpassVO userpass) throws BaseException;
 */
public interface CredentialService {

	// 1. Get Principal Credential Properties with Master Key Values
	public Collection findByMaster( CredentialPK principalcredentialpk, boolean lockf ) throws BaseException;

	// 2. Get Principal Credentials Properties with Paging & Search Conditions
	public Collection findByPage( Map params ) throws BaseException;

	// 3. Get Principal Credential Properties with Primary Key Values of Selected Principal Credential
	public CredentialVO detail( CredentialPK principalcredentialpk, boolean lockf ) throws BaseException;

	// 4. Create Principal Credential
	public void insert( CredentialVO principalcredentialvo ) throws BaseException;

	// 5. Modify Principal Credential
	public void update( CredentialVO principalcredentialvo ) throws BaseException;

	// 6. Remove Selected Principal Credential
	public void delete( CredentialVO principalcredentialvo ) throws BaseException;

	// 7. Remove Selected Principal Credential
	public void delete( CredentialPK principalcredentialpk, boolean lockf ) throws BaseException;

	// 8. Remove Selected List of Principal Credentials
	public void delete( List keys, boolean lockf ) throws BaseException;

	// 9. Remove All Principal Credential Children
	public void deleteChildren( CredentialPK principalcredentialpk, boolean lockf ) throws BaseException;

	// 10. Initialize Password
	public void initializePassword(UserpassVO userpass) throws BaseException;
}

package com.nortedor.enview.admin.user.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Service for Userpass records keyed by UserpassPK. Every operation reports failure through
 * BaseException.
 */
public interface UserpassService  {

	/** Find by Master table. */
	Collection findByMaster(UserpassPK pk, boolean lockable) throws BaseException;
	 
	/** Find all Userpasss. in page size */
	Collection findByPage(Map param) throws BaseException;
	

	/** Get a Userpass. */
	UserpassVO detail(UserpassPK pk, boolean lockable) throws BaseException;

	/** Insert a Userpass. */
	void insert(UserpassVO valueObject) throws BaseException;
	/** Update a Userpass. */
	void update(UserpassVO valueObject) throws BaseException;
	/** Delete a Userpass. */
	void delete(UserpassVO valueObject) throws BaseException;
	/** Delete a master key of Userpass. */
	void delete(UserpassPK pk, boolean cascade) throws BaseException;
	/** Delete Userpasss. */
	void delete(List pk, boolean cascade) throws BaseException;

	/** Delete children table of Userpass. */
	void deleteChildren(UserpassPK pk, boolean cascade) throws BaseException;

}

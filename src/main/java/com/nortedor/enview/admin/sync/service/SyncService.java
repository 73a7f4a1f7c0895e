package com.nortedor.enview.admin.sync.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.Map;

/**
 * Sync ServiceDelegate Interface
 *
 */
public interface SyncService {

	/**
	 * Retrieve list of Sync based on the Page keys in the specified criteria.
	 *
	 * @param   criteria    criteria
	 * @return  collection of <code>Sync</code> objects in serialized format for the specified Page.
	 * @throws  BaseException
	 */
	public Collection findByPage(Map criteria) throws BaseException;

	/**
	 * Retrieve a <code>Sync</code> from the data source for the specified primary key.
	 *
	 * @param   syncPK Primary-Key of the Object.
	 * @return  Return the serialized format of Sync.
	 * @throws  BaseException
	 */
	public Map detail(SyncPK syncPK, boolean retrieveReference) throws BaseException;

}// close the interface

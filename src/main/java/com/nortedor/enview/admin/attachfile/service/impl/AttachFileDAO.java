/*
 * Runs the attachFile SQL map statements for attachment rows through the template supplied by the
 * superclass. Each method passes its map or value object straight through as the statement
 * parameter and returns the template's result, and database failures come out as Spring's
 * unchecked DataAccessException.
 */
package com.nortedor.enview.admin.attachfile.service.impl;

import com.nortedor.enview.admin.attachfile.service.AttachFileVO;
import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;

import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;

public class AttachFileDAO extends EnviewSqlMapClientDaoSupport {

	
	public AttachFileDAO() {
	}
	
	public List find(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("attachFile.find", paramMap);
	}

	public int maxFileSeq(AttachFileVO param) throws DataAccessException {
		// The statement must yield an Integer; the service uses this value as the sequence number
		// of the first row it inserts.
		return ((Integer)getSqlMapClientTemplate().queryForObject("attachFile.maxFileSeq", param)).intValue();
	}

	public void insert(AttachFileVO param) throws DataAccessException {
		getSqlMapClientTemplate().insert("attachFile.insert", param);
	}
	
	public int delete(AttachFileVO param) throws DataAccessException {
		return getSqlMapClientTemplate().delete("attachFile.delete", param);
	}
	
	public int deleteAll(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().delete("attachFile.deleteAll", paramMap);
	}

}

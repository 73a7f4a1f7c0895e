/*
 * Runs the userpass statements of the iBATIS SQL map through Spring's SqlMapClientTemplate, one
 * call per method, each naming a mapped statement and passing the given key, value object or map
 * as its parameter. The master and page lookups return lists whose elements the service layer
 * reads as UserpassPK keys and then resolves one by one with detail. The list delete queues one
 * userpass.delete per key between startBatch and executeBatch on the underlying SqlMapClient.
 */
package com.nortedor.enview.admin.user.service.impl;

import com.nortedor.enview.admin.user.service.UserpassPK;
import com.nortedor.enview.admin.user.service.UserpassVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * 사용자암호 DAO
 */
public class UserpassDAO extends SqlMapClientDaoSupport {

	/**
	 * 사용자암호목록 총건수
	 */
	public int getTotalCount(Map searchMap) throws DataAccessException {
		// The count comes back as an Integer and is unboxed on return, so a null result from the
		// statement would throw NullPointerException here.
		return (Integer) this.getSqlMapClientTemplate().queryForObject(
				"userpass.totalCount", searchMap);
	}

	/**
	 * 사용자암호 전체목록 조회
	 */
	public List findAll() throws DataAccessException {
		return this.getSqlMapClientTemplate().queryForList("userpass.findAll");
	}

	/**
	 * 마스터제약 테이블 정보를 이용하여 사용자암호 목록 조회
	 */
	public List findByMaster(UserpassPK pk) throws DataAccessException {
		return this.getSqlMapClientTemplate().queryForList(
				"userpass.findByMaster", pk);
	}

	/**
	 * 사용자암호 목록 조회(사용자조건, 정렬, Paging)
	 */
	public List findByPage(Map hshCond) throws DataAccessException {
		return this.getSqlMapClientTemplate().queryForList(
				"userpass.findByPage", hshCond);
	}

	/**
	 * 사용자암호 상세정보 조회
	 */
	public UserpassVO detail(UserpassPK pk) throws DataAccessException {
		// Returns null when the key matches no row; the service passes that null on unchanged.
		return (UserpassVO) this.getSqlMapClientTemplate().queryForObject(
				"userpass.detail", pk);
	}

	/**
	 * 사용자암호 상세정보 생성
	 */
	public void insert(UserpassVO vo) throws DataAccessException {
		this.getSqlMapClientTemplate().insert("userpass.insert", vo);
	}

	/**
	 * 사용자암호 상세정보 변경
	 */
	public void update(UserpassVO vo) throws DataAccessException {
		this.getSqlMapClientTemplate().update("userpass.update", vo);
	}

	/**
	 * 사용자암호 상세정보 삭제
	 */
	public int delete(UserpassPK pk) throws DataAccessException {
		// Returns the row count reported by the delete statement.
		return this.getSqlMapClientTemplate().delete("userpass.delete", pk);
	}

	/**
	 * 사용자암호 목록삭제
	 */
	public int delete(List removeKeys) throws DataAccessException,
			SQLException {
		// startBatch runs before the loop and executeBatch after it, so the per-key deletes sit
		// between the two calls.
		this.getSqlMapClientTemplate().getSqlMapClient().startBatch();
		Iterator iter = removeKeys.iterator();
		while (iter.hasNext()) {
			// Every element must be a UserpassPK or the cast throws ClassCastException; an empty
			// list reaches executeBatch with no deletes issued.
			UserpassPK pk = (UserpassPK) iter.next();
			this.getSqlMapClientTemplate().delete("userpass.delete", pk);
		}
		this.getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		return 0;
	}

	/**
	 * 사용자암호 DETAIL Table 상세정보 삭제
	 */
	public int deleteChildren(UserpassPK pk) throws DataAccessException {
		// Uses its own mapped statement with the same key and leaves the userpass.delete row
		// alone.
		return this.getSqlMapClientTemplate().delete("userpass.deleteChildren",
				pk);
	}

}

package com.nortedor.enview.admin.domain.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Service contract for domains. findAll returns a Hashtable, not a Collection, and both detail and
 * single delete take a parameter map instead of a key.
 */
public interface DomainService {
	//
	// SELECT ALL
	//

	/**
	 * 모두 조회
	 */
	public Hashtable findAll() throws BaseException;	
	
	//
	// SELECT LIST
	//

	/**
	 * 페이지 조회
	 */
	public Collection findByPage(Map parameterMap) throws BaseException;

	//
	// SELECT DETAIL
	//

	/**
	 * 상세조회 by pk
	 */
	public DomainVO detail(Map parameterMap, boolean assignModel) throws BaseException;

	//
	// EXISTENCE
	//

	/**
	 * 존재 확인
	 */
	public boolean exist(DomainVO vo) throws BaseException;

	//
	// INSERT, UPDATE
	//

	/**
	 * 등록
	 */
	public void insert(DomainVO vo) throws BaseException;

	/**
	 * 수정
	 */
	public void update(DomainVO vo) throws BaseException;

	//
	// DELETE ONE
	//

	/**
	 * delete one
	 */
	public void delete(DomainVO vo) throws BaseException;

	//
	// DELETE
	//

	/**
	 * delete one by pk
	 */
	public void delete(Map params, boolean assignModel) throws BaseException;

	/**
	 * delete by pk
	 */
	public void delete(List pkList, boolean assignModel) throws BaseException;
}

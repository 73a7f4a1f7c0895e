package com.nortedor.enview.admin.domain.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Service contract for the portlets attached to a domain. There is a bulk insert, but no findAll.
 */
public interface DomainPortletService {
	//
	// SELECT BY MASTER
	//

	/**
	 * 서브목록조회
	 */
	@SuppressWarnings("rawtypes")
	public Collection findByMaster(Map parameterMap, boolean assignModel) throws BaseException;

	/**
	 * 페이지 조회
	 */
	@SuppressWarnings("rawtypes")
	public Collection findByPage(Map parameterMap) throws BaseException;

	//
	// SELECT BY KEY
	//

	/**
	 * 상세조회 by pk
	 */
	public DomainPortletVO detail(DomainPortletPK pk, boolean assignModel) throws BaseException;

	//
	// EXISTENCE
	//

	/**
	 * 존재 확인
	 */
	public boolean exist(DomainPortletVO vo) throws BaseException;

	//
	// INSERT, UPDATE
	//

	/**
	 * 등록
	 */
	public void insert(DomainPortletVO vo) throws BaseException;

	/**
	 * insert list
	 */
	@SuppressWarnings("rawtypes")
	public void insert(List voList) throws BaseException;

	/**
	 * 수정
	 */
	public void update(DomainPortletVO vo) throws BaseException;

	//
	// DELETE ONE
	//

	/**
	 * delete one
	 */
	public void delete(DomainPortletVO vo) throws BaseException;

	//
	// DELETE
	//

	/**
	 * delete one by pk
	 */
	public void delete(DomainPortletPK pk, boolean assignModel) throws BaseException;

	/**
	 * delete by pk
	 */
	@SuppressWarnings("rawtypes")
	public void delete(List pkList, boolean assignModel) throws BaseException;

	//
	// FOR SUB DELETE
	//

	/**
	 * delete subchild
	 */
	@SuppressWarnings("rawtypes")
	public void deleteChildren(Map parameterMap, boolean assignModel) throws BaseException;
}

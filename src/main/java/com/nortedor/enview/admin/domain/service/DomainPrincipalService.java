package com.nortedor.enview.admin.domain.service;

import com.nortedor.enview.admin.domain.web.DomainPrincipalForm;
import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Service contract for the principals (login users) of a domain, with their theme, pages and
 * menu-edit right.
 */
public interface DomainPrincipalService {
	//
	// SELECT BY MASTER
	//

	/**
	 * 서브목록조회
	 */
	public Collection findByMaster(Map parameterMap, boolean assignModel) throws BaseException;

	/**
	 * 페이지 조회
	 */
	public Collection findByPage(Map parameterMap) throws BaseException;

	//
	// SELECT BY KEY
	//

	/**
	 * 상세조회 by pk
	 */
	public DomainPrincipalVO detail(DomainPrincipalPK pk, boolean assignModel) throws BaseException;

	//
	// EXISTENCE
	//

	/**
	 * 존재 확인
	 */
	public boolean exist(DomainPrincipalVO vo) throws BaseException;

	//
	// INSERT, UPDATE
	//

	/**
	 * 등록
	 */
	public void insert(DomainPrincipalVO vo) throws BaseException;

	/**
	 * 등록 (폼)
	 */
	public void insert(DomainPrincipalForm dpForm) throws BaseException;
	
	/**
	 * 수정
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void update(DomainPrincipalVO vo) throws BaseException;

	
	/**
	 * Takes a raw map to update the default page. The keys it needs are defined by the
	 * implementation.
	 */
	public void updateDefaultPage(@SuppressWarnings("rawtypes") Map mapjson) throws BaseException;
	
	/**
	 * Takes a raw map to update the sub page, in the same way as updateDefaultPage.
	 */
	public void updateSubPage(@SuppressWarnings("rawtypes") Map mapjson) throws BaseException;

	/**
	 * 메뉴수정권한
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void updateModifyMenu(DomainPrincipalVO vo) throws BaseException;

	/**
	 * 메뉴수정권한 for multi
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void updateModifyMenu(Map parameterMap) throws BaseException;


	//
	// DELETE ONE
	//

	/**
	 * delete one
	 */
	public void delete(DomainPrincipalVO vo) throws BaseException;

	//
	// DELETE
	//

	/**
	 * delete one by pk
	 */
	public void delete(DomainPrincipalPK pk, boolean assignModel) throws BaseException;

	/**
	 * delete by principalId list
	 */
	@SuppressWarnings("rawtypes")
	public void delete(int domainId, List principalIds, boolean assignModel) throws BaseException;

	//
	// FOR SUB DELETE
	//

	/**
	 * delete subchild
	 */
	@SuppressWarnings("rawtypes")
	public void deleteChildren(Map parameterMap, boolean assignModel) throws BaseException;
}

package com.nortedor.enview.admin.domain.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Service contract for the per-language rows of a domain. Every operation may throw BaseException.
 */
public interface DomainLangService {
	//
	// SELECT
	//

	/**
	 * 모두 조회
	 */
	public Collection findAll() throws BaseException;
	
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
	public DomainLangVO detail(DomainLangPK pk, boolean assignModel) throws BaseException;

	//
	// EXISTENCE
	//

	/**
	 * 존재 확인
	 */
	public boolean exist(DomainLangVO vo) throws BaseException;

	//
	// INSERT
	//

	/**
	 * 등록
	 */
	public void insert(DomainLangVO vo) throws BaseException;
	
	//
	// UPDATE
	//

	/**
	 * 수정
	 */
	public void update(DomainLangVO vo) throws BaseException;
	
	//
	// DELETE ONE
	//

	/**
	 * delete one
	 */
	public void delete(DomainLangVO vo) throws BaseException;
	
	//
	// DELETE
	//

	/**
	 * delete one by pk
	 */
	public void delete(DomainLangPK pk, boolean assignModel) throws BaseException;

	/**
	 * delete by pk
	 */
	public void delete(List pkList, boolean assignModel) throws BaseException;

	//
	// FOR SUB DELETE
	//
	/**
	 * delete subchild
	 * 
	 */
	public void deleteChildren(Map parameterMap, boolean assignModel) throws BaseException;
}

package com.nortedor.enview.admin.codebase.service;

import com.nortedor.enview.codebase.CodebaseServiceDAC;
import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Admin-side code service. Failures of the data layer reach callers as BaseException.
 */
public interface CodebaseService extends CodebaseServiceDAC {
	Collection findByPage(Map params) throws BaseException;
	
	
	List findLang(Map paramMap) throws BaseException;
	
	Collection findSubcodes(Map params) throws BaseException;
	
	
	/**
	 * loadLazyRelations is accepted but the implementation here does not read it.
	 */
	CodebaseVO detail(CodebasePK primaryKey, boolean loadLazyRelations) throws BaseException;
	
	void insert(CodebaseVO codebaseVO) throws BaseException;
	
	void update(CodebaseVO codebaseVO) throws BaseException;
	
	void delete(CodebaseVO codebaseVO) throws BaseException;
	
	/**
	 * With cascadeDelete the code's rows in every language go too; without it only the row
	 * matching the key is deleted.
	 */
	void delete(CodebasePK primaryKey, boolean cascadeDelete) throws BaseException;
	
	/**
	 * 코드 목록 삭제
	 * @param removeKeys CodebasePK 목록
	 * @throws BaseException 
	 */
	void delete(List removeKeys, boolean cascadeDelete) throws BaseException;
	
	/**
	 * 코드 마스터 목록 삭제
	 * @param removeKeys CodebasePK 목록
	 * @throws BaseException 
	 */
	void deleteMaster(List removeKeys) throws BaseException;
	
	/**
	 * 코드 언어 목록 삭제
	 * @param removeKeys CodebasePK 목록
	 * @throws BaseException 
	 */
	void deleteLanguage(List removeKeys) throws BaseException;
	
	/**
	 * True when the matching row count is non-zero.
	 */
	boolean exist(CodebaseVO codebaseVO) throws BaseException;
}

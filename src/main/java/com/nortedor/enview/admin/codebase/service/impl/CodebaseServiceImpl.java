/*
 * Implements the code administration service on top of CodebaseDAO. findLang, findSubcodes,
 * findByPage and detail also fill in each CodebaseVO's domain name from EnviewDomainManager. Every
 * insert, update and delete first has the current user's UserInfo check that the target domain is
 * editable. The DAO is injected through setCodebaseDAO and must be set before any call, while the
 * domain manager is looked up in the constructor. Except getAllCodes, getSubcodes, findLang and
 * exist, the methods wrap DAO failures in BaseException.
 */
package com.nortedor.enview.admin.codebase.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.codebase.service.CodebasePK;
import com.nortedor.enview.admin.codebase.service.CodebaseService;
import com.nortedor.enview.admin.codebase.service.CodebaseVO;
import com.nortedor.enview.domain.DomainInfo;
import com.nortedor.enview.domain.EnviewDomainManager;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.security.EVSubject;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.util.ResultSetList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CodebaseServiceImpl implements CodebaseService {

    private final Log log = LogFactory.getLog(getClass());
    
    private CodebaseDAO codebaseDAO;
    private IdGenerator idGenerator = null;
    
    EnviewDomainManager enviewDomainManager = null;
    
    public CodebaseServiceImpl() {
    	// 컴포넌트 매니저에서 의존 객체를 조회함.
    	idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
        // Both dependencies are fetched once, when the object is built, so the component manager
        // must already hold them when this class is instantiated.
        enviewDomainManager = (EnviewDomainManager)Enview.getComponentManager().getComponent("com.nortedor.enview.domain.EnviewDomainManager");
    }

    public void setCodebaseDAO(CodebaseDAO codebaseDAO) {
        this.codebaseDAO = codebaseDAO;
    }
    
    /**
    * 코드에 도메인명을 셋팅
    */
    private CodebaseVO setDomainNm(CodebaseVO codebaseVO) {
    	// A null VO, such as the result of a detail query that matched nothing, is returned as
    	// null. When the manager returns no domain for the domainId, the VO keeps whatever
    	// domainNm it already had.
    	if(codebaseVO == null) return codebaseVO; 
    	DomainInfo domainInfo = enviewDomainManager.getDomain(codebaseVO.getDomainId());
        if (domainInfo != null) {
        	codebaseVO.setDomainNm(domainInfo.getDomainNm());
        }
        
        return codebaseVO;
    }    
    
    private List setDomainNm(List list) {
    	Iterator it = list.iterator();
    	while(it.hasNext()) {
    		// Changes the elements in place and returns the same list, and every element must be a
    		// CodebaseVO.
    		setDomainNm((CodebaseVO) it.next());
    	}
    	
    	return list;
    }
    
    /**
     * 해당 작업이 본인 consoleDomain에서 수행가능한지 확인. 
     * delete, deleteMaster, deleteLanguage
     */
    private void validateEditable(List keys) throws BaseException {
    	UserInfo userInfo = EVSubject.getUserInfo();
    	CodebasePK codebasePK = null;
    	// All keys are checked before the caller deletes anything, so an exception from
    	// validateEditableDomain for one key leaves every row in the list untouched.
    	for(Iterator iterator = keys.iterator(); iterator.hasNext();) {
			codebasePK = (CodebasePK)iterator.next();
			userInfo.validateEditableDomain(codebasePK.getDomainId());
		}
    }    
    
    /**
    * 전체 코드 조회
    */
	public List getAllCodes() throws BaseException {
		// There is no try block here or in getSubcodes, findLang and exist, so Spring's unchecked
		// DataAccessException reaches the caller without being wrapped.
		return codebaseDAO.getAllCodes();
	}
    
    /**
    * 하위코드 조회
    */
	public List getSubcodes(Map paramMap) throws BaseException {
		return codebaseDAO.getSubcodes(paramMap);
	}

	/**
	 * 언어별 코드 조회 (도메인명 셋팅)
	 */
	public List findLang(Map paramMap) throws BaseException {
		return setDomainNm(codebaseDAO.findLang(paramMap));
	}
	
    /*
     * @see com.nortedor.enview.admin.codebase.service.CodebaseService#findSubcodes(java.util.Map)
     */
    public Collection findSubcodes(Map paramMap) throws BaseException {
        ResultSetList result = new ResultSetList();
        
        try {
        	// The total is counted with the same parameter map before the page is fetched, and
        	// ResultSetList carries both the page rows and that total.
        	int totalCount = codebaseDAO.getSubcodesTotalCount(paramMap);
            
            result.addAll(setDomainNm(codebaseDAO.findSubcodes(paramMap)));
            result.setTotalCount(totalCount);
        } catch (Exception e) {
            throw new BaseException(e);
        }
        
        return result;
    }
    
    /*
     * @see com.nortedor.enview.admin.codebase.service.CodebaseService#findByPage(java.util.Map)
     */
    public Collection findByPage(Map paramMap) throws BaseException {
        ResultSetList result = new ResultSetList();
        
        try {
        	int totalCount = codebaseDAO.getTotalCount(paramMap);
        	List keys = codebaseDAO.findByPage(paramMap);
        	
        	for(Iterator it = keys.iterator(); it.hasNext();) {
            	// Runs one detail query for each key the page query returned. A key that matches
            	// no row adds a null element, because setDomainNm passes null through.
            	result.add(setDomainNm(codebaseDAO.detail((CodebasePK)it.next())));
            }
        	
            result.setTotalCount(totalCount);
        } catch (Exception e) {
            throw new BaseException(e);
        }
        
        return result;
    }

	/*
	 * @see com.nortedor.enview.admin.codebase.service.CodebaseService#detail(com.nortedor.enview.admin.codebase.service.CodebasePK,
	 *      boolean)
	 */
	public CodebaseVO detail(CodebasePK primaryKey, boolean loadLazyRelations) throws BaseException {
		CodebaseVO codebaseVO = null;
		
		try {
			codebaseVO = setDomainNm(codebaseDAO.detail(primaryKey));
		} catch (Exception e) {
			throw new BaseException(e);
		}
		
		return codebaseVO;
	}

	/*
	 * @see com.nortedor.enview.admin.codebase.service.CodebaseService#insert(com.nortedor.enview.admin.codebase.service.CodebaseVO)
	 */
	public void insert(CodebaseVO codebaseVO) throws BaseException {
		// Validation sits outside the try, so a BaseException from it reaches the caller as is,
		// while DAO failures are wrapped in a new BaseException.
		EVSubject.getUserInfo().validateEditableDomain(codebaseVO.getDomainId());
		
		try {
			codebaseDAO.insert(codebaseVO);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/*
	 * @see com.nortedor.enview.admin.codebase.service.CodebaseService#update(com.nortedor.enview.admin.codebase.service.CodebaseVO)
	 */
	public void update(CodebaseVO codebaseVO) throws BaseException {
		EVSubject.getUserInfo().validateEditableDomain(codebaseVO.getDomainId());
		
		try {
			codebaseDAO.update(codebaseVO);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/*
	 * @see com.nortedor.enview.admin.codebase.service.CodebaseService#delete(com.nortedor.enview.admin.codebase.service.CodebaseVO)
	 */
	public void delete(CodebaseVO codebaseVO) throws BaseException {
		EVSubject.getUserInfo().validateEditableDomain(codebaseVO.getDomainId());
		
		try {
			codebaseDAO.delete(codebaseVO.getPrimaryKey());
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/*
	 * @see com.nortedor.enview.admin.codebase.service.CodebaseService#delete(com.nortedor.enview.admin.codebase.service.CodebasePK,
	 *      boolean)
	 */
	public void delete(CodebasePK primaryKey, boolean cascadeDelete) throws BaseException {
		EVSubject.getUserInfo().validateEditableDomain(primaryKey.getDomainId());
		
		try {
			// Children are removed before the key's own row, which is the reverse of the order in
			// the list variant below.
			if (cascadeDelete) {
				codebaseDAO.deleteChildren(primaryKey);
			}
			codebaseDAO.delete(primaryKey);  
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 도메인 편집 권한 확인 후 코드 목록 삭제
	 */	
	public void delete(List removeKeys, boolean cascadeDelete) throws BaseException {
		validateEditable(removeKeys);
		
		try {
			// The listed rows are batch-deleted first, and the children are then deleted one key
			// at a time outside the batch.
			codebaseDAO.delete(removeKeys);
			if (cascadeDelete) {
				for (Iterator it = removeKeys.iterator(); it.hasNext();) {
					codebaseDAO.deleteChildren((CodebasePK) it.next());
				}
			}
		} catch (Exception e) {
			throw new BaseException(e);
		}
		
	}

	/**
	 * 도메인 편집 권한 확인 후 코드 마스터 목록 삭제
	 */		
	public void deleteMaster(List removeKeys) throws BaseException {
		// Follows the same check-then-delete order as the list delete, with no cascade option.
		validateEditable(removeKeys);
		
		try {
			codebaseDAO.deleteMaster(removeKeys);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 도메인 편집 권한 확인 후 코드 언어 목록 삭제
	 */	
	public void deleteLanguage(List removeKeys) throws BaseException {
		validateEditable(removeKeys);
		
		try {
			codebaseDAO.deleteLanguage(removeKeys);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
	
	/**
	 * 코드 존재유무 체크
	 */
	public boolean exist(CodebaseVO codebaseVO) throws BaseException{
		return codebaseDAO.exist(codebaseVO);
	}
}

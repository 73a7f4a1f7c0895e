package com.nortedor.enview.admin.user.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.user.service.UserRolePK;
import com.nortedor.enview.admin.user.service.UserRoleService;
import com.nortedor.enview.admin.user.service.UserRoleVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserRoleServiceImpl implements UserRoleService {

	private final Log log = LogFactory.getLog(this.getClass());
	
	private IdGenerator idGenerator = null;
	
    /**
     * The IdGenerator is looked up from the component manager when the object is built, so the
     * component manager has to be set up before this class is created.
     */
    public UserRoleServiceImpl() {
        idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
    }

    /* dao */
    private UserRoleDAO userRoleDAO;
    
    /**
     * The DAO is injected after construction. Every method that reaches the DAO fails until this
     * setter has been called.
     */
    public void setUserRoleDAO(UserRoleDAO userRoleDAO) {
        this.userRoleDAO = userRoleDAO;
    }
    
   /**
    * 주어진 userRolePK에 대해 빈 컬렉션을 반환한다.
    *
    * @param UserRolePK shortPath
    * @param boolean <code>false</code>
    * @return Collection 빈 목록
    * @throws BaseException 배치 검색 에러시
    */
	public Collection findByMaster(UserRolePK userRolePK, boolean lazyRetrieve) throws BaseException{
		// This method always returns a new empty list and never touches the DAO. Callers such as
		// UserServiceImpl.detail therefore always get an empty role collection.
		List results = new ArrayList();
		return results;
	}
	
   /**
    * 관리자 역할를 페이징하여 찾는다.
    *
    * @param Map 주어진 사용자 역할 
    * @return Collection(com.nortedor.enview.admin.user.service.UserRolePK) 관리자역할별 페이징
    * @throws BaseException 배치 검색 에러시
    */
    public Collection findRoleByPage(Map paramMap) throws BaseException {
    	
		ResultSetList resultList = new ResultSetList();
		try {
			// The total is counted separately from the page query, so it is the size of the whole
			// match and not of this page. If rows change between the two queries, the two numbers
			// can disagree.
			int totalCount = userRoleDAO.getTotalCountRole(paramMap);
			List keys = userRoleDAO.findRoleByPage(paramMap);
	
			for (Iterator it = keys.iterator(); it.hasNext();) {
				// The DAO is called once for each key on the page. A page of 20 keys costs 22
				// queries: one count, one page query and 20 detail lookups.
				resultList.add(userRoleDAO.detailRole((UserRolePK)it.next()));
			}
			resultList.setTotalCount(totalCount);
	
    	} catch (Exception e) {
    		throw new BaseException(e);
    	}
	
		return resultList;
    }
    
   /**
    * 사용자 역할를 페이징하여 찾는다.
    *
    * @param Map 사용자 역할가 페이징되어 주어진 공간 
    * @return Collection(com.nortedor.enview.admin.user.service.UserRolePK) 사용자역할별 페이징
    * @throws BaseException 배치 검색 에러시
    */
    public Collection findUserByPage(Map paramMap) throws BaseException {
    	
    	// This method works the same way as findRoleByPage, but it uses the count, page and detail
    	// queries on the user side.
    	ResultSetList resultList = new ResultSetList();
    	try {
    		int totalCount = userRoleDAO.getTotalCountUser(paramMap);
    		List keys = userRoleDAO.findUserByPage(paramMap);
    	
    		for (Iterator it = keys.iterator(); it.hasNext();) {
    			resultList.add(userRoleDAO.detailUser((UserRolePK)it.next()));
    		}
    		resultList.setTotalCount(totalCount);
    	
        } catch (Exception e) {
        	throw new BaseException(e);
        }
    	
    	return resultList;
    }
    
   /**
    * 주어진 키 값에 해당하는 유일한 객체를 찾는다.
    *
    * @param userRolePK 키 값
    * @param boolean <code>false</code>
    * @return UserRoleVO 아이디 및 권한 
    * @throws BaseException 단일 객체 검색 에러시
    */
    public UserRoleVO detailRole (UserRolePK userRolePK, boolean lazyRetrieve) throws BaseException {	
    	UserRoleVO userRoleVO = null;
    	try {
    		userRoleVO = userRoleDAO.detailRole(userRolePK);
        } catch (Exception e) {
        	throw new BaseException(e);
        }
        return userRoleVO;
    }
    
   /**
    * 사용자 별 주어진 키 값에 해당하는 유일한 객체를 찾는다.
    *
    * @param userRolePK 키 값
    * @param boolean <code>false</code>
    * @return UserRoleVO 아이디 및 권한
    * @throws BaseException 단일 객체 검색 에러시
    */
    public UserRoleVO detailUser (UserRolePK userRolePK, boolean lazyRetrieve) throws BaseException {	
    	UserRoleVO userRoleVO = null;
    	try {
    		userRoleVO = userRoleDAO.detailUser(userRolePK);
        } catch (Exception e) {
        	throw new BaseException(e);
        }
        return userRoleVO;
    }

   /**
    * 주어진 userRoleVO을 저장한다.
    *
    * @param userRoleVO 입력 값
    * @throws BaseException 단일 객체 등록 에러시
    */
    public void insert(UserRoleVO userRoleVO) throws BaseException {
    	try {
    		userRoleDAO.insert(userRoleVO);
    	} catch (Exception e) {
        	throw new BaseException(e);
        }
    }
    
   /**
    * 주어진 userRoleVO을 저장한다.
    *
    * @param List 사용자 역할 업데이트 키 값
    * @throws BaseException 배치 객체 등록 에러시
    */
    public void insert(List updateKeys) throws BaseException {
    	// The DAO is given the whole list at once. Any failure is rethrown as BaseException.
    	try {
    		userRoleDAO.insert(updateKeys);
    		
    		// The maps built below are never used or returned. Only the DAO insert has any effect.
    		List updateList = new ArrayList();
    		for (Iterator it = updateKeys.iterator(); it.hasNext();) {
    			UserRolePK userRolePK = (UserRolePK)it.next();
    			
    			Map paramMap = new HashMap();
    			// A key with a null userId throws a NullPointerException here, after the DAO
    			// insert has already run.
    			paramMap.put("principalId", userRolePK.getUserId().toString());
    			paramMap.put("modifyMenu", "1");
    			updateList.add(paramMap);
    		}
    	} catch (Exception e) {
        	throw new BaseException(e);
        }
    }

   /**
    * 주어진 userRoleVO을 갱신한다.
    *
    * @param userRoleVO 관리할 역할
    * @throws BaseException 단일 갱신 에러시
    */
    public void update(UserRoleVO userRoleVO) throws BaseException {
    	try {
    		
    		// Only the DAO update has an effect. The map built afterwards is dropped, and a null
    		// userId throws after the row has been written.
    		userRoleDAO.update(userRoleVO);
    		
    		Map paramMap = new HashMap();
    		paramMap.put("principalId", userRoleVO.getUserId().toString());
    		paramMap.put("modifyMenu", "1");
    		
    	} catch (Exception e) {
        	throw new BaseException(e);
        }
    }
	
   /**
    * 주어진 userRoleVO을 삭제한다.
    *
    * @param userRoleVO 삭제할 역할 값
    * @throws BaseException 단일 삭제 에러시
    */
    public void delete(UserRoleVO userRoleVO) throws BaseException {
		try {
			// The row is deleted by its primary key, not by the VO's other fields.
			userRoleDAO.delete(userRoleVO.getPrimaryKey());
	    	
    	} catch (Exception e) {
        	throw new BaseException(e);
        }
    }
    
   /**
    * 주어진 UserRolePK를 삭제한다.
    *
    * @param UserRolePK 삭제할 아이디
    * @param boolean <code>false</code>
    * @throws BaseException 키 값으로 삭제시 에러시
    */
    public void delete(UserRolePK userRolePK, boolean cascade) throws BaseException {
		try {
			userRoleDAO.delete(userRolePK);
	    	
    	} catch (Exception e) {
        	throw new BaseException(e);
        }
    }
    
   /**
    * 주어진 removeKeys를 삭제한다.
    *
    * @param List 삭제할 역할들
    * @param boolean <code>false</code>
    * @throws BaseException 배치 삭제 에러시
    */
    public void delete(List removeKeys, boolean cascade) throws BaseException {
		try {
			// The DAO deletes the whole list first. The per-key maps built afterwards are
			// discarded, and a null userId throws after the delete.
			userRoleDAO.delete(removeKeys);
			
			List updateList = new ArrayList();
    		for (Iterator it = removeKeys.iterator(); it.hasNext();) {
    			UserRolePK userRolePK = (UserRolePK)it.next();
    			Map paramMap = new HashMap();
    			paramMap.put("principalId", userRolePK.getUserId().toString());
    			paramMap.put("modifyMenu", "1");
    			updateList.add(paramMap);
    		}
	    	
    	} catch (Exception e) {
        	throw new BaseException(e);
        }
    }
    
   /**
    * 관리자 역할 삭제
    *
    * @param UserRolePK 삭제할 아이디 값
    * @param boolean cascade
    * @throws BaseException 관리자 역할 삭제 에러시
    */
    public void deleteRoleChildren(UserRolePK userRolePK, boolean cascade) throws BaseException {
		try {
			// The cascade flag is not passed on to the DAO.
			userRoleDAO.deleteRoleChildren(userRolePK);
	    	
    	} catch (Exception e) {
        	throw new BaseException(e);
        }
    }
    
   /**
    * 사용자 역할 삭제
    *
    * @param UserRolePK 삭제할 아이디 값
    * @param boolean cascade
    * @throws BaseException 사용자 역할 삭제 에러시
    */
    public void deleteUserChildren(UserRolePK userRolePK, boolean cascade) throws BaseException {
		try {
			// The cascade flag is not passed on to the DAO.
			userRoleDAO.deleteUserChildren(userRolePK);
	    	
    	} catch (Exception e) {
        	throw new BaseException(e);
        }
    }
}

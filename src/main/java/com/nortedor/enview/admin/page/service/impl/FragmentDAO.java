/*
 * Runs iBATIS mapped statements in the "fragment" namespace through Spring's SqlMapClientTemplate
 * to read, insert, reorder and delete page fragments. Single-row methods hand a key, map or
 * FragmentVO straight to one named statement and return its result. The bulk methods call
 * startBatch on the underlying SqlMapClient, queue one statement per item through the template,
 * then call executeBatch. reorderFragments accepts either a comma-separated id list for one column
 * or a JSON array carrying each fragment's column and row.
 */
package com.nortedor.enview.admin.page.service.impl;

import com.nortedor.enview.admin.page.service.FragmentPK;
import com.nortedor.enview.admin.page.service.FragmentVO;
import com.nortedor.enview.admin.page.service.PagePK;
import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Page Fragment DAO
 * 
 * @ibatis.dao-class
 */
public class FragmentDAO extends SqlMapClientDaoSupport {

	public int getTotalCount(Map paramMap) throws DataAccessException {
		// The cast result is unboxed to int, so a null from the statement would throw
		// NullPointerException here.
		return (Integer) getSqlMapClientTemplate().queryForObject("fragment.totalCount", paramMap);
	}

	public List findAll() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("fragment.findAll");
	}

	/**
	 * 상속관계에 의해 페이지 구성요소 조회
	 * 
	 * @param aPagePK
	 * @return
	 * @throws DataAccessException
	 */
	public List findByMaster(PagePK aPagePK) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("fragment.findByMaster", aPagePK);
	}

	/**
	 * 상위 페이지 구성요소에 하위 구성요소 조회
	 * 
	 * @param aFragmentPK
	 * @return
	 * @throws DataAccessException
	 */
	public List findChildren(FragmentPK aFragmentPK) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("fragment.findChildren", aFragmentPK);
	}

	/**
	 * 조회하고자 하는 페이지의 페이지 구성요소 조회
	 * 
	 * @param aKeyMap
	 * @return
	 */
	public List findByPage(Map aKeyMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("fragment.findByPage", aKeyMap);
	}

	public FragmentVO detail(FragmentPK aPrimaryKey) throws DataAccessException {
		return (FragmentVO) getSqlMapClientTemplate().queryForObject("fragment.detail", aPrimaryKey);
	}

	public void insert(FragmentVO aFragmentVO) throws DataAccessException {
		getSqlMapClientTemplate().insert("fragment.insert", aFragmentVO);
	}

	/**
	 * Inserting a complex Java object into dbms
	 */
	public void insertFragments(List aFragmentList) throws DataAccessException, SQLException {
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		// A null list still opens and executes a batch, which then holds no statements.
		if (aFragmentList != null) {
			Iterator iter = aFragmentList.iterator();
			while (iter.hasNext()) {
				FragmentVO aChildFragmentVO = (FragmentVO) iter.next();
				getSqlMapClientTemplate().insert("fragment.insert", aChildFragmentVO);
			}
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
	}

	/**
	 * Inserting a complex Java object into dbms
	 */
	public void insertFragments(FragmentVO aFragmentVO) throws DataAccessException, SQLException {
		// Inserts the parent before its children, and only its direct children; children of
		// children are not visited.
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		getSqlMapClientTemplate().insert("fragment.insert", aFragmentVO);
		if (aFragmentVO.getChildren() != null) {
			Iterator iter = aFragmentVO.getChildren().iterator();
			while (iter.hasNext()) {
				FragmentVO aChildFragmentVO = (FragmentVO) iter.next();
				getSqlMapClientTemplate().insert("fragment.insert", aChildFragmentVO);
			}
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
	}

	/**
	 * Reorders fragments either from a comma separated id list within one column,
	 * or from a JSON array of {id, col, row} entries.
	 */
	public void reorderFragments(Map paramMap) throws DataAccessException, SQLException {
		String fragementIds = (String)paramMap.get("fragmentIds");
		// A missing or empty fragmentIds falls through to the JSON branch below.
		if ((fragementIds != null) && (!"".equals(fragementIds))) {
			getSqlMapClientTemplate().getSqlMapClient().startBatch();
			Map updateMap = new HashMap();			
			// parentId and layoutColumn are put once and shared by every row update in this
			// branch.
			updateMap.put("parentId", (String)paramMap.get("parentId"));
			updateMap.put("layoutColumn", (String)paramMap.get("layoutColumn"));
			
			// For "12,7,30", fragment 12 gets row 0, 7 gets row 1 and 30 gets row 2; the one map
			// is reused, so each pass overwrites fragmentId and layoutRow before the update is
			// queued.
			String[] fragmentIdArray = fragementIds.split(",");
			for ( int row = 0; row < fragmentIdArray.length; row ++ ) {
				updateMap.put("fragmentId", fragmentIdArray[row]);
				// The row goes in as an Integer here, while the JSON branch puts it in as a
				// String.
				updateMap.put("layoutRow", row);
				
				getSqlMapClientTemplate().update("fragment.reorderFragments", updateMap);
			}
			getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		}else{
			getSqlMapClientTemplate().getSqlMapClient().startBatch();	
			// This map never receives a parentId key, so the reorder statement sees only
			// fragmentId, layoutColumn and layoutRow in this branch.
			Map updateMap = new HashMap();
			String fragements = (String)paramMap.get("fragments");
			try {

				// Expects entries such as {"id":"12","col":"1","row":"0"}; getString throws for
				// any entry missing one of these keys.
				JSONArray fa = new JSONArray(fragements);
				for ( int i = 0; i < fa.length(); i ++ ) {
					JSONObject f = fa.getJSONObject(i);
					updateMap.put("fragmentId", f.getString("id"));
					updateMap.put("layoutColumn", f.getString("col"));
					updateMap.put("layoutRow", f.getString("row"));
					
					getSqlMapClientTemplate().update("fragment.reorderFragments", updateMap);
				}
				getSqlMapClientTemplate().getSqlMapClient().executeBatch();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}		
		}
	}	

	public void update(FragmentVO aFragmentVO) throws DataAccessException {
		getSqlMapClientTemplate().update("fragment.update", aFragmentVO);
	}

	public int delete(FragmentPK aPrimaryKey) throws DataAccessException {
		return getSqlMapClientTemplate().delete("fragment.delete", aPrimaryKey);
	}

	public int delete(List removeKeys) throws DataAccessException, SQLException {
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		Iterator iterator = removeKeys.iterator();
		while (iterator.hasNext()) {
			FragmentPK aPrimaryKey = (FragmentPK) iterator.next();
			getSqlMapClientTemplate().delete("fragment.delete", aPrimaryKey);
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		// Always returns 0, whatever the statements deleted.
		return 0;
	}

	public int deleteChildren(FragmentPK aPrimaryKey) throws DataAccessException {
		// Returns the row count reported by the deleteChildren statement for this key.
		return getSqlMapClientTemplate().delete("fragment.deleteChildren", aPrimaryKey);
	}

}

/*
 * Service layer for user groups that delegates to UserGroupDAO and wraps any exception in
 * BaseException. The paged finders first fetch a total count, then a page of keys, then load each
 * row's detail under the caller's language code, and return a ResultSetList carrying that total.
 * changeOrder reuses findGroupByPage to load every sibling, moves one group a single place up or
 * down with wrap-around, and hands the reordered list to the DAO batch. The DAO arrives by setter
 * injection and must be set before any method runs.
 */
package com.nortedor.enview.admin.user.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.user.service.UserGroupPK;
import com.nortedor.enview.admin.user.service.UserGroupService;
import com.nortedor.enview.admin.user.service.UserGroupVO;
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

public class UserGroupServiceImpl implements UserGroupService {
	private final Log log = LogFactory.getLog(getClass());
	private IdGenerator idGenerator = null;

	private UserGroupDAO userGroupDAO;

	/**
	 * The IdGenerator lookup happens at construction, so Enview's component manager must already
	 * be available when this bean is created.
	 */
	public UserGroupServiceImpl() {
		idGenerator = (IdGenerator) Enview.getComponentManager().getComponent(
				"IdGenerator");
	}

	public void setUserGroupDAO(UserGroupDAO userGroupDAO) {
		this.userGroupDAO = userGroupDAO;
	}

	public Collection findByMaster(UserGroupPK userGroupPK, boolean lazyRetrieve)
			throws BaseException {
		List results = new ArrayList();
		return results;
	}

	/**
	 * 전체 그룹목록조회
	 * 
	 * @param Map
	 *            paramMap : offset, limit 가 필요.
	 * @return Collection userGroupList
	 * @throws BaseException
	 */
	public Collection findGroupByPage(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();
		try {
			int totalCount = userGroupDAO.getTotalCountGroup(paramMap);
			List keys = userGroupDAO.findGroupByPage(paramMap);
			for (Iterator it = keys.iterator(); it.hasNext();) {
				UserGroupPK userGroupPK = (UserGroupPK) it.next();
				// Each key is stamped with the caller's "langKnd" before detailGroup runs, so the
				// detail query receives the language code; when the map has no such entry the key
				// gets null.
				userGroupPK.setLangKnd((String) paramMap.get("langKnd"));
				resultList.add(userGroupDAO.detailGroup(userGroupPK));
			}

			// The total comes from the count query, not from keys.size(), so it counts all
			// matching groups while the list holds only the current page.
			resultList.setTotalCount(totalCount);
			return resultList;
		} catch (Exception e) {
			// Logs before wrapping; findUserByPage wraps the same way without logging.
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}
	}

	/**
	 * 전체 사용자목록조회
	 * 
	 * @param Map
	 *            paramMap : offset , limit 가 필요
	 * @return Collection userGroupList
	 * @throws BaseException
	 */
	public Collection findUserByPage(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();
		try {
			// Same count, page and per-key detail sequence as findGroupByPage, but using the
			// user-side statements and detailUser.
			int totalCount = userGroupDAO.getTotalCountUser(paramMap);
			List keys = userGroupDAO.findUserByPage(paramMap);
			for (Iterator it = keys.iterator(); it.hasNext();) {
				UserGroupPK userGroupPK = (UserGroupPK) it.next();
				userGroupPK.setLangKnd((String) paramMap.get("langKnd"));
				resultList.add(userGroupDAO.detailUser(userGroupPK));
			}

			resultList.setTotalCount(totalCount);
			return resultList;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public UserGroupVO detailGroup(UserGroupPK userGroupPK, boolean lazyRetrieve)
			throws BaseException {
		UserGroupVO userGroupVO = null;

		try {
			userGroupVO = userGroupDAO.detailGroup(userGroupPK);
		} catch (Exception e) {
			throw new BaseException(e);
		}

		return userGroupVO;
	}

	public UserGroupVO detailUser(UserGroupPK userGroupPK, boolean lazyRetrieve)
			throws BaseException {
		UserGroupVO userGroupVO = null;
		try {
			userGroupVO = userGroupDAO.detailUser(userGroupPK);
		} catch (Exception e) {
			throw new BaseException(e);
		}

		return userGroupVO;
	}

	/**
	 * 사용자그룹 생성
	 * 
	 * @param UserGroupVO
	 *            userGroupVO
	 * @throws BaseException
	 */
	public void insert(UserGroupVO userGroupVO) throws BaseException {
		try {
			userGroupDAO.insert(userGroupVO);

		} catch (Exception e) {
			throw new BaseException(e);
		}

	}

	public void insert(List updateKeys) throws BaseException {
		try {
			userGroupDAO.insert(updateKeys);
			List updateList = new ArrayList();
			Map paramMap;
			for (Iterator it = updateKeys.iterator(); it.hasNext(); updateList
					.add(paramMap)) {
				UserGroupPK userGroupPK = (UserGroupPK) it.next();
				paramMap = new HashMap();
				paramMap.put("principalId", userGroupPK.getUserId().toString());
				paramMap.put("modifyMenu", "1");
			}

		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 사용자그룹 수정
	 * 
	 * @param UserGroupVO
	 *            userGroupVO
	 * @throws BaseException
	 */
	public void update(UserGroupVO userGroupVO) throws BaseException {
		try {
			userGroupDAO.update(userGroupVO);
			Map paramMap = new HashMap();
			paramMap.put("principalId", userGroupVO.getUserId().toString());
			paramMap.put("modifyMenu", "1");

		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 사용자그룹 삭제
	 * 
	 * @param UserGroupVO
	 *            userGroupVO
	 * @throws BaseException
	 */
	public void delete(UserGroupVO userGroupVO) throws BaseException {
		try {
			// Deletes by the VO's primary key alone; the VO's other fields play no part.
			userGroupDAO.delete(userGroupVO.getPrimaryKey());
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 사용자그룹 삭제
	 * 
	 * @param UserGroupPK
	 *            userGroupPK
	 * @param boolean
	 *            cascade
	 * @throws BaseException
	 */
	public void delete(UserGroupPK userGroupPK, boolean cascade)
			throws BaseException {
		try {
			// The cascade flag does not change what runs here; only the single-key DAO delete is
			// issued.
			userGroupDAO.delete(userGroupPK);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 사용자그룹 삭제
	 * 
	 * @param List
	 *            removeKeys
	 * @param boolean
	 *            cascade
	 * @throws BaseException
	 */
	public void delete(List removeKeys, boolean cascade) throws BaseException {
		try {
			userGroupDAO.delete(removeKeys);
			List updateList = new ArrayList();
			Map paramMap;
			for (Iterator it = removeKeys.iterator(); it.hasNext(); updateList
					.add(paramMap)) {
				UserGroupPK userGroupPK = (UserGroupPK) it.next();
				paramMap = new HashMap();
				paramMap.put("principalId", userGroupPK.getUserId().toString());
				paramMap.put("modifyMenu", "1");
			}

		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 그룹 하위 관계삭제
	 * 
	 * @param UserGroupPK
	 *            userGroupPK
	 * @param boolean
	 *            cascade
	 * @throws BaseException
	 */
	public void deleteGroupChildren(UserGroupPK userGroupPK, boolean cascade)
			throws BaseException {
		try {
			userGroupDAO.deleteGroupChildren(userGroupPK);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 사용자 그룹 하위 사용자관계삭제
	 * 
	 * @param UserGroupPK
	 *            userGroupPK
	 * @param boolean
	 *            cascade
	 * @throws BaseException
	 */
	public void deleteUserChildren(UserGroupPK userGroupPK, boolean cascade)
			throws BaseException {
		try {
			userGroupDAO.deleteUserChildren(userGroupPK);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void changeOrder(Map paramMap) throws BaseException {
		try {
			String groupId = (String) paramMap.get("groupId");
			String toDown = (String) paramMap.get("toDown");
			List newList = new ArrayList();
			int currentIdx = 0;
			UserGroupVO currentVO = null;
			// Both the row bounds and the offset/limit pair are set with Integer.MAX_VALUE as the
			// upper limit so the page query returns every sibling at once; these entries are
			// written into the caller's own map.
			paramMap.put("startRow", new Integer(1));
			paramMap.put("endRow", new Integer(2147483647));
			paramMap.put("offset", new Integer(0));
			paramMap.put("limit", new Integer(2147483647));
			List childList = (List) findGroupByPage(paramMap);
			Iterator it = childList.iterator();
			// Walks the siblings in their current order, recording the moving group's index and
			// object and collecting all others, so newList ends one element shorter than
			// childList.
			for (int i = 0; i < childList.size(); i++) {
				UserGroupVO userGroupVO = (UserGroupVO) it.next();
				String key = userGroupVO.getGroupId().toString();
				if (key.equals(groupId)) {
					currentIdx = i;
					currentVO = userGroupVO;
				} else {
					newList.add(userGroupVO);
				}
			}

			int childCount = childList.size();
			// With siblings A, B, C, D: moving B (index 1) down inserts it at 2 of [A, C, D],
			// giving A, C, B, D; moving D down wraps it to the front, giving D, A, B, C; moving A
			// up wraps it to the end, giving B, C, D, A.
			if ("true".equals(toDown))
				if (currentIdx == childCount - 1)
					newList.add(0, currentVO);
				else
					newList.add(currentIdx + 1, currentVO);
			else if (currentIdx == 0)
				newList.add(newList.size(), currentVO);
			else
				newList.add(currentIdx - 1, currentVO);
			// The DAO renumbers sortOrder from 0 following newList order, so every sibling's
			// stored order is rewritten, not only the moved one.
			userGroupDAO.changeOrder(newList);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
}

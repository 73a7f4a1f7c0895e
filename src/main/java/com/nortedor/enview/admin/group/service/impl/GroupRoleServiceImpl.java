/*
 * Gives access to group-role links by handing each operation to a GroupRoleDAO that is set through
 * setGroupRoleDAO, which must be called before any other method. Lookups first get a list of keys
 * from the DAO and then load each record with detail, so n keys cost n+1 DAO calls. findByPage
 * also puts the total from a separate count query on the returned ResultSetList, so callers get
 * one page of rows plus the overall count. Every public method rethrows any failure wrapped in a
 * BaseException.
 */
package com.nortedor.enview.admin.group.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.group.service.GroupRolePK;
import com.nortedor.enview.admin.group.service.GroupRoleService;
import com.nortedor.enview.admin.group.service.GroupRoleVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @see com.nortedor.enview.admin.group.service.GroupRoleService
 */
public class GroupRoleServiceImpl implements GroupRoleService {
	/**
	 * The logger is keyed by the runtime class, so a subclass logs under its own name.
	 */
	private final org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory
			.getLog(this.getClass());
	private IdGenerator idGenerator = null;
	private GroupRoleDAO			groupRoleDAO;

	public GroupRoleServiceImpl() {
		// The component manager must already be available when this object is built, because the
		// generator is looked up here.
		idGenerator = (IdGenerator) Enview.getComponentManager().getComponent("IdGenerator");
	}

	/**
	 * Injection point for the DAO; every other method dereferences this field.
	 */
	public void setGroupRoleDAO(GroupRoleDAO dao) {
		this.groupRoleDAO = dao;
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupRoleService#findByMaster(GroupRolePK, boolean)
	 */
	public Collection findByMaster(GroupRolePK pk, boolean lazyRetrieve) throws BaseException {
		List results = new ArrayList();

		try {
			// Keys come first and each one is then loaded in the same order. For example, three
			// keys mean one key query plus three detail calls, giving three VOs.
			List result_pks = groupRoleDAO.findByMaster(pk);
			for (Iterator it = result_pks.iterator(); it.hasNext();) {
				GroupRoleVO vo = groupRoleDAO.detail((GroupRolePK) it.next());
				results.add(vo);
			}
			return results;

		} catch (Exception ex) {
			// Any failure, whether from the key query or from one detail load, ends the whole
			// lookup; no partial list is returned.
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupRoleService#findByPage(Map)
	 */
	public Collection findByPage(Map map) throws BaseException {
		ResultSetList results = new ResultSetList();
		try {
			// The count uses the same criteria map as the page query but is a separate call, and
			// it is attached after the rows are loaded.
			int totalCount = groupRoleDAO.getTotalCount(map);

			List result_pks = groupRoleDAO.findByPage(map);
			for (Iterator it = result_pks.iterator(); it.hasNext();) {
				// Each key on the page is turned into a full VO before it is added, so the list
				// holds VOs, not keys.
				results.add(groupRoleDAO.detail((GroupRolePK) it.next()));
			}
			results.setTotalCount(totalCount);
			return results;

		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupRoleService#detail(GroupRolePK, boolean)
	 */
	public GroupRoleVO detail(GroupRolePK pk, boolean lazyRetrieve) throws BaseException {
		GroupRoleVO vo = null;

		try {
			vo = groupRoleDAO.detail(pk);
			return vo;
			
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupRoleService#insert(GroupRoleVO)
	 */
	public void insert(GroupRoleVO vo) throws BaseException {
		try {
			groupRoleDAO.insert(vo);

		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupRoleService#insert(List)
	 */
	public void insert(List insertKeys) throws BaseException {
		try {
			groupRoleDAO.insert(insertKeys);
			
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupRoleService#update(GroupRoleVO)
	 */
	public void update(GroupRoleVO vo) throws BaseException {
		try {
			groupRoleDAO.update(vo);
			
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupRoleService#delete(GroupRoleVO)
	 */
	public void delete(GroupRoleVO vo) throws BaseException {
		try {
			// Only the primary key of the given VO is used for the delete.
			groupRoleDAO.delete(vo.getPrimaryKey());
			
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupRoleService#delete(GroupRolePK, boolean)
	 */
	public void delete(GroupRolePK pk, boolean byCascade) throws BaseException {
		try {
			groupRoleDAO.delete(pk);
			
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupRoleService#delete(List, boolean)
	 */
	public void delete(List removeKeys, boolean byCascade) throws BaseException {
		try {
			// The whole key list goes to the DAO in one call rather than one call per key.
			groupRoleDAO.delete(removeKeys);
			
		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupRoleService#deleteGroupChildren(GroupRolePK, boolean)
	 */
	public void deleteGroupChildren(GroupRolePK masterKey, boolean byCascade) throws BaseException {
		try {
			groupRoleDAO.deleteGroupChildren(masterKey);

		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * @see com.nortedor.enview.admin.group.service.GroupRoleService#deleteRoleChildren(GroupRolePK, boolean)
	 */
	public void deleteRoleChildren(GroupRolePK masterKey, boolean byCascade) throws BaseException {
		try {
			groupRoleDAO.deleteRoleChildren(masterKey);

		} catch (Exception ex) {
			throw new BaseException(ex);
		}
	}

}

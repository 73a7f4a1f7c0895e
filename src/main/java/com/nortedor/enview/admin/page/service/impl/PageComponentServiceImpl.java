/*
 * Serves page components by passing work to an injected PageComponentDAO and reshaping its rows;
 * each component carries a region, portlet name, parameter and element order. Reads either group
 * every component row by page id, or fetch one page's component keys and then load each key's
 * detail in its own DAO call. Inserts take a fresh id from the IdGenerator before the row is
 * written. Any exception from the DAO or the generator is rethrown wrapped in BaseException, so
 * callers deal with one checked type.
 */
package com.nortedor.enview.admin.page.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.page.service.PageComponentPK;
import com.nortedor.enview.admin.page.service.PageComponentService;
import com.nortedor.enview.admin.page.service.PageComponentVO;
import com.nortedor.enview.admin.page.service.PagePK;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.om.page.PageComponent;
import com.nortedor.enview.om.page.impl.PageComponentImpl;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PageComponentService 인터페이스를 구현한 클래스
 */
public class PageComponentServiceImpl implements PageComponentService {

    private final Log log = LogFactory.getLog(getClass());

    private IdGenerator idGenerator = null;

    private PageComponentDAO pageComponentDAO;

    /** 생성자 */
    public PageComponentServiceImpl() {
        // The generator is looked up once, at construction, from the global component manager, so
        // that manager must already provide an "IdGenerator" component when this class is built;
        // insert depends on this field.
        idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
    }

    /** PageComponentDAO setter */
    public void setPageComponentDAO(PageComponentDAO pageComponentDAO) {
        // Injected after construction, and every query and write goes through it, so it must be
        // set before any service method runs; otherwise the call fails with a NullPointerException
        // wrapped in BaseException.
        this.pageComponentDAO = pageComponentDAO;
    }

    /** (non-Javadoc)
     * @see com.nortedor.enview.admin.page.service.PageComponentService#findAll()
     */
    public Map findAll() throws BaseException {
        // Keyed by page id; each value is a List of PageComponent in the order the DAO returned
        // the rows.
        Map resultMap = new HashMap();
        try {
            List results = pageComponentDAO.findAll();
            Iterator it = results.iterator();
            while(it.hasNext()) {
                PageComponentVO result = (PageComponentVO)it.next();
                // Each VO row is copied field by field into a new PageComponentImpl, so callers
                // receive object-model components rather than DAO value objects.
                PageComponent pageComponent = new PageComponentImpl();
                pageComponent.setId(result.getPageComponentId());
                pageComponent.setPageId(result.getPageId());
                pageComponent.setRegion(result.getRegion());
                pageComponent.setPortletName(result.getPortletName());
                pageComponent.setParameter(result.getParameter());
                pageComponent.setElementOrder(result.getElementOrder());

                // Groups rows by page id: the first row for a page creates its list and later rows
                // append to it. Rows with page ids 5, 5, 7 end as {5: [first, second], 7:
                // [third]}.
                if ( resultMap.containsKey(result.getPageId()) ) {
                    List componentList = (List)resultMap.get(result.getPageId());
                    componentList.add(pageComponent);
                } else {
                    List componentList = new ArrayList();
                    componentList.add(pageComponent);
                    resultMap.put(result.getPageId(), componentList);
                }
            }
            return resultMap;
        } catch (Exception e) {
            // Every exception, checked or not, is handed to BaseException, so the declared
            // BaseException is the only failure callers see from this method.
            throw new BaseException(e);
        }
    }

    /** (non-Javadoc)
     * @see com.nortedor.enview.admin.page.service.PageComponentService#findByMaster(com.nortedor.enview.admin.page.service.PagePK)
     */
    public Collection findByMaster(PagePK pagePK) throws BaseException {
        ResultSetList resultList = new ResultSetList();
        try {
            // The DAO returns only keys for the page, and each key then costs one more detail
            // query, so a page with n components issues n + 1 queries.
            List keys = pageComponentDAO.findByMaster(pagePK);
            Iterator it = keys.iterator();
            while(it.hasNext()) {
                PageComponentVO result = pageComponentDAO.detail((PageComponentPK)it.next());
                PageComponent pageComponent = new PageComponentImpl();
                pageComponent.setId(result.getPageComponentId());
                pageComponent.setPageId(result.getPageId());
                pageComponent.setRegion(result.getRegion());
                pageComponent.setPortletName(result.getPortletName());
                pageComponent.setParameter(result.getParameter());
                pageComponent.setElementOrder(result.getElementOrder());
                // Unlike findByPage, this list holds PageComponent objects, and no total count is
                // set on it here.
                resultList.add(pageComponent);
            }
            return (Collection)resultList;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** (non-Javadoc)
     * @see com.nortedor.enview.admin.page.service.PageComponentService#findByPage(java.util.Map)
     */
    public Collection findByPage(Map paramMap) throws BaseException {
        ResultSetList resultList = new ResultSetList();
        try {
            // The count runs on the same search map before the keys are fetched and is reported as
            // is. If the count query gives 45 and the page query returns 10 keys, the list holds
            // 10 items with a total count of 45.
            int totalCount = pageComponentDAO.getTotalCount(paramMap);
            List keys = pageComponentDAO.findByPage(paramMap);
            Iterator it = keys.iterator();
            while(it.hasNext()) {
                // Items are the DAO's PageComponentVO objects as returned, not converted to
                // PageComponent as in findByMaster.
                resultList.add(pageComponentDAO.detail((PageComponentPK)it.next()));
            }
            resultList.setTotalCount(totalCount);
            return (Collection)resultList;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** (non-Javadoc)
     * @see com.nortedor.enview.admin.page.service.PageComponentService#detail(com.nortedor.enview.admin.page.service.PageComponentPK, boolean)
     */
    public PageComponentVO detail(PageComponentPK pageComponentPK,
                                            boolean lazyRetrieve) throws BaseException {
        PageComponentVO pageComponentVO = null;
        try {
            // No null check is made, so whatever the DAO yields for an unknown key is passed
            // straight to the caller.
            pageComponentVO = pageComponentDAO.detail(pageComponentPK);
            return pageComponentVO;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** (non-Javadoc)
     * @see com.nortedor.enview.admin.page.service.PageComponentService#insert(com.nortedor.enview.admin.page.service.PageComponentVO)
     */
    public void insert(PageComponentVO pageComponentVO) throws BaseException {
        try {
            // The id is drawn from the "PAGE_COMPONENT" sequence and written into the caller's VO
            // before the insert, replacing any id it held. The caller can therefore read the new
            // id after the call returns.
            pageComponentVO.setPageComponentId(idGenerator.getNextIntegerId("PAGE_COMPONENT"));
            pageComponentDAO.insert(pageComponentVO);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** (non-Javadoc)
     * @see com.nortedor.enview.admin.page.service.PageComponentService#update(com.nortedor.enview.admin.page.service.PageComponentVO)
     */
    public void update(PageComponentVO pageComponentVO) throws BaseException {
        try {
            pageComponentDAO.update(pageComponentVO);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** (non-Javadoc)
     * @see com.nortedor.enview.admin.page.service.PageComponentService#delete(com.nortedor.enview.admin.page.service.PageComponentVO)
     */
    public void delete(PageComponentVO pageComponentVO) throws BaseException {
        try {
            // Deletes by the key the VO derives from itself, so only its key fields matter here.
            pageComponentDAO.delete(pageComponentVO.getPrimaryKey());
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** (non-Javadoc)
     * @see com.nortedor.enview.admin.page.service.PageComponentService#delete(com.nortedor.enview.admin.page.service.PageComponentPK, boolean)
     */
    public void delete(PageComponentPK pageComponentPK, boolean cascade) throws BaseException {
        try {
            pageComponentDAO.delete(pageComponentPK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** (non-Javadoc)
     * @see com.nortedor.enview.admin.page.service.PageComponentService#delete(java.util.List, boolean)
     */
    public void delete(List removeKeys, boolean cascade) throws BaseException {
        try {
            // The whole key list goes to the DAO in a single call rather than one call per key.
            pageComponentDAO.delete(removeKeys);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** (non-Javadoc)
     * @see com.nortedor.enview.admin.page.service.PageComponentService#deleteChildren(com.nortedor.enview.admin.page.service.PageComponentPK, boolean)
     */
    public void deleteChildren(PageComponentPK pageComponentPK, boolean cascade) throws BaseException {
        try {
            pageComponentDAO.deleteChildren(pageComponentPK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
}

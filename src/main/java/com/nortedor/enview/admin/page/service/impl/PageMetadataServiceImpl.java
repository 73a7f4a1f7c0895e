/*
 * Serves page metadata, the localized name, locale and value fields attached to a page, through an
 * injected PageMetadataDAO. Reads come in three shapes: every row grouped into one GenericMetadata
 * per page id, one page's rows gathered into a single GenericMetadata, or the DAO's PageMetadataVO
 * objects returned in a list, which findByPage also stamps with a total count. Keyed reads fetch
 * keys first and then each key's detail. Inserts take a new id from the IdGenerator first, and
 * every method except exist wraps failures in BaseException.
 */
package com.nortedor.enview.admin.page.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.page.service.PageMetadataPK;
import com.nortedor.enview.admin.page.service.PageMetadataService;
import com.nortedor.enview.admin.page.service.PageMetadataVO;
import com.nortedor.enview.admin.page.service.PagePK;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.om.page.PageMetadataImpl;
import com.nortedor.enview.om.page.impl.PageMetadataLocalizedFieldImpl;
import com.nortedor.enview.om.portlet.GenericMetadata;
import com.nortedor.enview.om.portlet.LocalizedField;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 페이지 메타 데이터 관리를 위한 PageMetadataService 인터페이스를 구현한 클래스
 */
public class PageMetadataServiceImpl implements PageMetadataService {

    private final Log log = LogFactory.getLog(getClass());

    private IdGenerator idGenerator = null;

    private PageMetadataDAO pageMetadataDAO;

    /** 생성자 */
    public PageMetadataServiceImpl() {
        // Looked up once from the global component manager, which must already provide
        // "IdGenerator" when this service is built; insert is the only method that reads it.
        idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
    }

    /** PageMetadataDAO setter */
    public void setPageMetadataDAO(PageMetadataDAO pageMetadataDAO) {
        // Must be injected before any method is called. A missing DAO surfaces as a
        // NullPointerException, which is wrapped in BaseException everywhere except exist, where
        // it reaches the caller unchanged.
        this.pageMetadataDAO = pageMetadataDAO;
    }

    /** 모든 페이지 메타데이터를 반환한다. */
    public Map findAll() throws BaseException {
        // Maps each page id to one GenericMetadata holding all of that page's fields, added in DAO
        // row order.
        Map resultMap = new HashMap();
        try {
            List results = pageMetadataDAO.findAll();
            Iterator it = results.iterator();
            while(it.hasNext()) {
                PageMetadataVO result = (PageMetadataVO)it.next();
                LocalizedField metadata = new PageMetadataLocalizedFieldImpl();
                metadata.setName(result.getName());
                // The stored locale string is passed whole as the Locale language, so a value such
                // as "ko" gives a language-only locale. A null locale makes the constructor throw,
                // and the whole call fails with BaseException.
                metadata.setLocale(new Locale(result.getLocale()));
                metadata.setValue(result.getValue());
                // The first row for a page id creates its PageMetadataImpl, and later rows add
                // fields to it. Rows for pages 3, 3, 8 give two entries, with page 3 holding two
                // fields.
                if ( resultMap.containsKey(result.getPageId()) ) {
                    GenericMetadata pageMetadata = (GenericMetadata)resultMap.get(result.getPageId());
                    pageMetadata.addField(metadata);
                } else {
                    GenericMetadata pageMetadata = new PageMetadataImpl();
                    pageMetadata.addField(metadata);
                    resultMap.put(result.getPageId(), pageMetadata);
                }
            }
            return resultMap;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** 페이지의 메타데이터를 GenericMetadata로 모아 반환한다. */
    public GenericMetadata getByMaster(PagePK pagePK) throws BaseException{
        // Created before the query runs, so a page with no metadata yields an empty
        // GenericMetadata, never null.
        GenericMetadata pageMetadata = new PageMetadataImpl();

        try {
            // Keys come first, then one detail query per key, so n fields cost n + 1 queries.
            List keys = pageMetadataDAO.findByMaster(pagePK);
            Iterator it = keys.iterator();
            while(it.hasNext()) {
                PageMetadataVO result = pageMetadataDAO.detail((PageMetadataPK)it.next());
                LocalizedField metadata = new PageMetadataLocalizedFieldImpl();
                metadata.setName(result.getName());
                metadata.setLocale(new Locale(result.getLocale()));
                metadata.setValue(result.getValue());
                pageMetadata.addField(metadata);
            }
            return pageMetadata;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** 페이지 메타데이터를 검색하여 List로 반환한다. */
    public Collection findByMaster(PagePK pagePK) throws BaseException {
        // Follows the same key-then-detail path as getByMaster, but returns the raw PageMetadataVO
        // objects in a plain ArrayList with no total count.
        List resultList = new ArrayList();
        try {
            List keys = pageMetadataDAO.findByMaster(pagePK);
            Iterator it = keys.iterator();
            while(it.hasNext()) {
                resultList.add(pageMetadataDAO.detail((PageMetadataPK)it.next()));
            }
            return (Collection)resultList;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** 페이지 메타데이터를 검색하여 ResultSetList로 반환한다. */
    public Collection findByPage(Map paramMap) throws BaseException {
        ResultSetList resultList = new ResultSetList();
        try {
            // Counted with the same search map before the keys are fetched. The total stays the
            // count query's result even when the list holds fewer items.
            int totalCount = pageMetadataDAO.getTotalCount(paramMap);
            List keys = pageMetadataDAO.findByPage(paramMap);
            Iterator it = keys.iterator();
            while(it.hasNext()) {
                resultList.add(pageMetadataDAO.detail((PageMetadataPK)it.next()));
            }
            resultList.setTotalCount(totalCount);
            return (Collection)resultList;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** PageMetadataPK와 일치하는 메타데이터 상세정보를 반환한다. */
    public PageMetadataVO detail(PageMetadataPK pageMetadataPK, boolean lazyRetrieve) throws BaseException {
        PageMetadataVO pageMetadataVO = null;
        try {
            pageMetadataVO = pageMetadataDAO.detail(pageMetadataPK);
            return pageMetadataVO;
        }
        catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** 페이지 메타데이터를 생성한다. */
    public void insert(PageMetadataVO pageMetadataVO) throws BaseException {
        try {
            // The id from the "PAGE_METADATA" sequence is written into the caller's VO before the
            // insert, replacing any earlier id and staying visible to the caller afterwards.
            pageMetadataVO.setMetadataId(idGenerator.getNextIntegerId("PAGE_METADATA"));
            pageMetadataDAO.insert(pageMetadataVO);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** 페이지 메타데이터를 수정한다. */
    public int update(PageMetadataVO pageMetadataVO) throws BaseException{
        try {
            // Returns the DAO's affected-row count, so zero means no row matched the VO.
            return pageMetadataDAO.update(pageMetadataVO);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** 페이지 메타데이터를 삭제한다. */
    public void delete(PageMetadataVO pageMetadataVO) throws BaseException {
        try {
            // Deletes by the key the VO derives from itself.
            pageMetadataDAO.delete(pageMetadataVO.getPrimaryKey());
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** 페이지 메타데이터를 삭제한다. */
    public void delete(PageMetadataPK pageMetadataPK, boolean cascade) throws BaseException {
        try {
            pageMetadataDAO.delete(pageMetadataPK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** PageMetadataPK key를 일괄 삭제한다. */
    public void delete(List removeKeys, boolean cascade) throws BaseException {
        try {
            pageMetadataDAO.delete(removeKeys);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** 하위 페이지 메타데이터를 삭제한다. */
    public void deleteChildren(PageMetadataPK pageMetadataPK, boolean cascade) throws BaseException {
        try {
            pageMetadataDAO.deleteChildren(pageMetadataPK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /** 페이지 메타데이터/필드 존재 여부 */
    public boolean exist(PageMetadataVO pageMetadataVO) throws BaseException{
        // Not wrapped: Spring's unchecked DataAccessException from the DAO reaches the caller as
        // is, unlike in the other methods here.
        return pageMetadataDAO.exist(pageMetadataVO);
    }
}

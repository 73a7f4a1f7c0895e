/*
 * Implements NoticeMetadataService on top of NoticeMetadataDAO, adding id generation and
 * attachment handling, and wraps failures in BaseException. The DAO and AttachFileService are
 * injected through setters and must be set before any call. The IdGenerator is fetched from the
 * Enview component manager when the object is built. Inserts and updates write the metadata row
 * first and then save attachments under the notice category, keyed by the parent notice id. Reads
 * either build a map of EnviewMetadata keyed by language or page through keys and load each row in
 * full.
 */
package com.nortedor.enview.admin.notice.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.attachfile.service.AttachFileService;
import com.nortedor.enview.admin.notice.service.NoticeMetadataPK;
import com.nortedor.enview.admin.notice.service.NoticeMetadataService;
import com.nortedor.enview.admin.notice.service.NoticeMetadataVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.om.common.EnviewMetadata;
import com.nortedor.enview.util.ResultSetList;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <pre>
 * NoticeMetadataService 구현체
 * </pre>
 */
public class NoticeMetadataServiceImpl implements NoticeMetadataService {

    private final Log log = LogFactory.getLog(getClass());

    private IdGenerator idGenerator = null;

    private NoticeMetadataDAO noticeMetadataDAO; /* DAO of the object */
    private AttachFileService attachFileService;

    public NoticeMetadataServiceImpl() {
        super();
        // The component manager must already hold an IdGenerator when this service is constructed,
        // because insert and copy depend on it.
        idGenerator = (IdGenerator) (Enview.getComponentManager().getComponent("IdGenerator"));
    }

    /**
     * Object DAO setter
     *
     * @param noticeMetadataDAO the NoticeMetadataDAO to set
     */
    public void setNoticeMetadataDAO(NoticeMetadataDAO noticeMetadataDAO) {
        this.noticeMetadataDAO = noticeMetadataDAO;
    }

    /**
     * 객체(행)를 종속 Key를 이용해서 조회한다.
     */
    public Map findByMaster(NoticeMetadataPK masterKeys, boolean lazyRetrieve) throws BaseException {

        Map resultMap = new HashMap();

        try {

            List result = noticeMetadataDAO.findByMaster(masterKeys);

            for (Iterator i = result.iterator(); i.hasNext();) {

                NoticeMetadataVO vo = (NoticeMetadataVO) i.next();

                EnviewMetadata metadata = new EnviewMetadata();

                metadata.setId(vo.getId());
                // String.valueOf turns the notice id into the object id; for example, 42 becomes
                // "42".
                metadata.setObjectId(String.valueOf(vo.getNoticeId()));
                metadata.setLangKnd(vo.getLangKnd());
                metadata.setTitle(vo.getTitle());
                metadata.setContent(vo.getContent());
                // Entries are keyed by language kind, so if two rows share a langKnd, the later
                // row replaces the earlier one.
                resultMap.put(vo.getLangKnd(), metadata);
            }

            return resultMap;

        } catch (Exception e) {
            // Any failure, including a DataAccessException from the DAO, is rethrown wrapped in
            // BaseException.
            throw new BaseException(e);
        }
    }

    /**
     * 객체(행) 전체건수를 페이지단위로 조회한다.
     */
    public Collection findByPage(Map properties) throws BaseException {

        ResultSetList resultSetList = new ResultSetList();

        try {

            // The total counts every matching row, not just this page, so a page of 10 keys out of
            // 57 rows carries totalCount 57.
            int totalCount = noticeMetadataDAO.getTotalCount(properties);

            /* IBATIS columns */
            List keys = noticeMetadataDAO.findByPage(properties);

            /* list(vo) addition */
            for (Iterator i = keys.iterator(); i.hasNext();) {
                // Each key costs one more query: a page of 10 keys means 10 detail lookups after
                // the count and key queries.
                resultSetList.add(noticeMetadataDAO.detail((NoticeMetadataPK) i.next()));
            }

            resultSetList.setTotalCount(totalCount);

            return resultSetList;

        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 객체를 조회한다.
     */
    public NoticeMetadataVO detail(NoticeMetadataPK keys, boolean lazyRetrieve) throws BaseException {
        NoticeMetadataVO resultMetadata = null;
        try {
            resultMetadata = noticeMetadataDAO.detail(keys);

            // If no row matches, the DAO returns null and this line throws NullPointerException,
            // which surfaces as BaseException. Attachments are looked up by the parent notice id
            // only, so every language row of one notice gets the same file list.
            resultMetadata.setFileList(attachFileService.find("notice", resultMetadata.getNoticeId()+""));

            return resultMetadata;
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 객체를 입력한다.
     *
     * @param noticeMetadata the object
     */
    public void insert(NoticeMetadataVO noticeMetadata) throws BaseException {
        try {
            // Any id already on the object is replaced with the next value from the
            // NOTICE_METADATA sequence before the row is written.
            noticeMetadata.setId(idGenerator.getNextIntegerId("NOTICE_METADATA"));

            noticeMetadataDAO.insert(noticeMetadata);

            // Runs after the row insert has been issued; a failure here is still reported as
            // BaseException.
            attachFileService.save("notice",
                                   noticeMetadata.getNoticeId()+"",
                                   noticeMetadata.getFileMask(),
                                   noticeMetadata.getFileName(),
                                   noticeMetadata.getFileSize());

        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 객체를 갱신한다.
     *
     * @param noticeMetadata the object
     */
    public void update(NoticeMetadataVO noticeMetadata) throws BaseException {
        try {
            noticeMetadataDAO.update(noticeMetadata);

            attachFileService.save("notice",
                                   noticeMetadata.getNoticeId()+"",
                                   noticeMetadata.getFileMask(),
                                   noticeMetadata.getFileName(),
                                   noticeMetadata.getFileSize());

        } catch (Exception e) {
            // Unlike the other methods here, update logs the failure before wrapping it.
            log.error(e.getMessage(), e);
            throw new BaseException(e);
        }
    }

    /**
     * 객체를 제거한다.
     *
     * @param noticeMetadata the object
     */
    public void delete(NoticeMetadataVO noticeMetadata) throws BaseException {
        try {
            // Only the primary key taken from the object is used to pick the row.
            noticeMetadataDAO.delete(noticeMetadata.getPrimaryKey());
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    public void delete(NoticeMetadataPK keys, boolean cascading) throws BaseException {
        try {
            noticeMetadataDAO.delete(keys);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 객체를 제거한다.
     *
     * @param removeKeys list of object keys
     */
    public void delete(List removeKeys, boolean cascading) throws BaseException {
        try {
            noticeMetadataDAO.delete(removeKeys);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 종속데이이타를 제거한다.
     *
     * @param removeKeys list of object keys
     */
    public void deleteChildren(List removeKeys, boolean cascading) throws BaseException {
        try {
            noticeMetadataDAO.deleteChildren(removeKeys);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    public boolean exist(NoticeMetadataVO noticeMetadata) throws BaseException {

        // Not wrapped, so a DataAccessException from the DAO, which is unchecked, reaches the
        // caller as it is.
        return noticeMetadataDAO.exist(noticeMetadata);
    }

    /**
     * @return the attachFileService
     */
    public AttachFileService getAttachFileService() {
        return attachFileService;
    }

    /**
     * @param attachFileService the attachFileService to set
     */
    public void setAttachFileService(AttachFileService attachFileService) {
        this.attachFileService = attachFileService;
    }

    public void copy(NoticeMetadataVO noticeMetadata) throws BaseException {
        try {
            // The fresh id goes into newId while id stays unchanged, so the copy statement
            // receives both values.
            noticeMetadata.setNewId(idGenerator.getNextIntegerId("NOTICE_METADATA"));
            noticeMetadataDAO.copy(noticeMetadata);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }
}

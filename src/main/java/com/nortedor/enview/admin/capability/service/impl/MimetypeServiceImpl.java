/*
 * Serves MIME type administration on top of MimetypeDAO. Two lookups turn the rows for a client or
 * for a media type into MimeTypeImpl objects that hold only an id and a name, and the remaining
 * methods page, read, create, update and delete MimetypeVO rows. MediaTypeServiceImpl uses the
 * media type lookup to fill each MediaType it builds. The DAO must be injected with setMimetypeDAO
 * before any call, and every exception, including a NullPointerException from a missing DAO, is
 * rethrown wrapped in BaseException.
 */
package com.nortedor.enview.admin.capability.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.capability.service.MimetypePK;
import com.nortedor.enview.admin.capability.service.MimetypeService;
import com.nortedor.enview.admin.capability.service.MimetypeVO;
import com.nortedor.enview.capabilities.Client;
import com.nortedor.enview.capabilities.MediaType;
import com.nortedor.enview.capabilities.MimeType;
import com.nortedor.enview.capabilities.impl.MimeTypeImpl;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MimetypeServiceImpl implements MimetypeService {

    /**
     * Logger
     */
    private final Log log = LogFactory.getLog(this.getClass());

    private IdGenerator idGenerator = null;

    private MimetypeDAO mimetypeDAO;

    /**
     * 생성자
     * 
     */
    public MimetypeServiceImpl() {
        // The id generator comes from the Enview component manager at construction, so that
        // manager must already hold an "IdGenerator" component before this service is created.
        idGenerator = (IdGenerator) Enview.getComponentManager().getComponent(
                "IdGenerator");
    }

    /**
     * MimeType DAO을 설정한다.
     * 
     * @param mimetypeDAO MimeType DAO
     */
    public void setMimetypeDAO(MimetypeDAO mimetypeDAO) {
        this.mimetypeDAO = mimetypeDAO;
    }

    /**
     * Maps each row the DAO finds for the client to a MimeTypeImpl carrying only its id and name,
     * dropping the other VO fields. A null DAO result yields an empty list.
     */
    @Override
    public Collection getMimeTypes(Client client) throws BaseException {
        List resultList = new ArrayList();

        try {
            List result = mimetypeDAO.findByClient(client);
            if (result != null) {
                MimetypeVO mimetypeVO;
                Iterator iter1 = result.iterator();
                while (iter1.hasNext()) {
                    mimetypeVO = (MimetypeVO) iter1.next();
                    MimeType mimeType = new MimeTypeImpl();
                    mimeType.setMimetypeId(mimetypeVO.getMimetypeId());
                    mimeType.setName(mimetypeVO.getName());
                    resultList.add(mimeType);
                }
            }

        } catch (Exception e) {
            throw new BaseException(e);
        }

        return resultList;
    }

    /**
     * Does the same mapping as the client lookup, but the rows come from
     * MimetypeDAO.findByMediaType with the MediaType as the statement parameter.
     * MediaTypeServiceImpl calls this only after setting the media type id.
     */
    @Override
    public Collection getMimeTypes(MediaType mediaType) throws BaseException {
        List resultList = new ArrayList();

        try {
            List result = mimetypeDAO.findByMediaType(mediaType);
            if (result != null) {
                MimetypeVO mimetypeVO;
                Iterator iter1 = result.iterator();
                while (iter1.hasNext()) {
                    mimetypeVO = (MimetypeVO) iter1.next();
                    MimeType mimeType = new MimeTypeImpl();
                    mimeType.setMimetypeId(mimetypeVO.getMimetypeId());
                    mimeType.setName(mimetypeVO.getName());
                    resultList.add(mimeType);
                }
            }

        } catch (Exception e) {
            throw new BaseException(e);
        }

        return resultList;
    }

    /**
     * Issues the count query, then one detail query per key in the requested page. With 5 keys and
     * 120 matches, the ResultSetList holds 5 VOs and reports a total of 120.
     */
    @Override
    public Collection findByPage(Map paramMap) throws BaseException {

        ResultSetList resultList = new ResultSetList();

        try {
            int totalCount = mimetypeDAO.getTotalCount(paramMap);

            List keys = mimetypeDAO.findByPage(paramMap);
            MimetypePK key = null;
            Iterator iter1 = keys.iterator();
            while (iter1.hasNext()) {
                key = (MimetypePK) iter1.next();
                resultList.add(mimetypeDAO.detail(key));
            }
            resultList.setTotalCount(totalCount);
        } catch (Exception e) {
            throw new BaseException(e);
        }

        return resultList;
    }

    /**
     * The lazyRetrieve flag has no effect; the method returns the DAO's VO, or null when the key
     * is unknown.
     */
    @Override
    public MimetypeVO detail(MimetypePK mimetypePK, boolean lazyRetrieve)
            throws BaseException {
        MimetypeVO mimetypeVO = null;
        try {
            mimetypeVO = mimetypeDAO.detail(mimetypePK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
        return mimetypeVO;
    }

    @Override
    public void insert(MimetypeVO mimetypeVO) throws BaseException {
        try {
            // Takes the next value of the "MIMETYPE" sequence and stores it on the VO before
            // inserting, overwriting any id the caller supplied.
            mimetypeVO.setMimetypeId(
                    idGenerator.getNextIntegerId("MIMETYPE"));
            mimetypeDAO.insert(mimetypeVO);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    @Override
    public void update(MimetypeVO mimetypeVO) throws BaseException {
        try {
            mimetypeDAO.update(mimetypeVO);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    @Override
    public void delete(MimetypeVO mimetypeVO) throws BaseException {
        try {
            mimetypeDAO.delete(mimetypeVO.getPrimaryKey());
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * The cascade flag is not read, and deleteChildren is not invoked here; only mimetype.delete
     * runs for this key.
     */
    @Override
    public void delete(MimetypePK mimetypePK, boolean cascade)
            throws BaseException {
        try {
            mimetypeDAO.delete(mimetypePK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Delegates to the DAO's batched delete, which queues one delete per key; cascade is not read.
     */
    @Override
    public void delete(List removeKeys, boolean cascade) throws BaseException {
        try {
            mimetypeDAO.delete(removeKeys);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

}

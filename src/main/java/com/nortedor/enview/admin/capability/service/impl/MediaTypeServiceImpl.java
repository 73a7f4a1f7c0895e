/*
 * Serves media type administration: it turns MIME types into fully populated media type objects,
 * and it passes paging, create, update and delete requests through to MediaTypeDAO. Each lookup
 * that builds a MediaType copies the row fields from a MediaTypeVO. It then asks CapabilityService
 * and MimetypeService for the related capabilities and MIME types, so the DAO and both services
 * must be injected through their setters before any lookup. Every failure, including a
 * NullPointerException from a missing dependency or a null argument, is rethrown wrapped in
 * BaseException.
 */
package com.nortedor.enview.admin.capability.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.capability.service.CapabilityService;
import com.nortedor.enview.admin.capability.service.MediaTypePK;
import com.nortedor.enview.admin.capability.service.MediaTypeService;
import com.nortedor.enview.admin.capability.service.MediaTypeVO;
import com.nortedor.enview.admin.capability.service.MimetypeService;
import com.nortedor.enview.capabilities.MediaType;
import com.nortedor.enview.capabilities.MimeType;
import com.nortedor.enview.capabilities.impl.MediaTypeImpl;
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

public class MediaTypeServiceImpl implements MediaTypeService {

    /**
     * Logger
     */
    private final Log log = LogFactory.getLog(this.getClass());

    private IdGenerator idGenerator = null;

    private MediaTypeDAO mediaTypeDAO;

    private CapabilityService capabilityService;

    private MimetypeService mimetypeService;

    /**
     * 생성자
     * 
     */
    public MediaTypeServiceImpl() {
        // The id generator is fetched from the Enview component manager while the object is being
        // built, so that manager must already hold an "IdGenerator" component; the other
        // collaborators arrive later through the setters.
        idGenerator = (IdGenerator) Enview.getComponentManager().getComponent(
                "IdGenerator");
    }

    /**
     * MediaType DAO을 설정한다.
     * 
     * @param mediaTypeDAO MediaType DAO
     */
    public void setMediaTypeDAO(MediaTypeDAO mediaTypeDAO) {
        this.mediaTypeDAO = mediaTypeDAO;
    }

    /**
     * 기능정의 서비스를 설정한다.
     * 
     * @param capabilityService 기능정의 서비스
     * 
     */
    public void setCapabilityService(CapabilityService capabilityService) {
        this.capabilityService = capabilityService;
    }

    /**
     * MimeType 서비스를 설정한다.
     * 
     * @param mimetypeService MimeType 서비스
     * 
     */
    public void setMimetypeService(MimetypeService mimetypeService) {
        this.mimetypeService = mimetypeService;
    }

    /**
     * Looks up the media types linked to any of the given MIME types in one DAO query and returns
     * them as MediaTypeImpl objects. A null result from the DAO yields an empty list, while a null
     * argument fails and is wrapped in BaseException.
     */
    @Override
    public Collection getMediaTypes(List mimeTypes) throws BaseException {
        List resultList = new ArrayList();

        try {

            // builds a quoted, comma separated list of the MIME type names
            String mimeTypeStrings = "";
            Iterator iter = mimeTypes.iterator();
            int i = 0;

            while (iter.hasNext()) {
                MimeType mt = (MimeType) iter.next();
                if (i > 0)
                    mimeTypeStrings += ",";
                // Each name is wrapped in single quotes with inner quotes doubled, so the names
                // text/html and a'b become 'text/html','a''b'.
                mimeTypeStrings += "'" + String.valueOf(mt.getName()).replace("'", "''") + "'";
                i++;
            }

            // The DAO receives the names as one joined string, not as a list.
            List result = mediaTypeDAO.findByMimeTypes(mimeTypeStrings);

            if (result != null) {
                MediaTypeVO mediaTypeVO;
                Iterator iter1 = result.iterator();
                while (iter1.hasNext()) {
                    mediaTypeVO = (MediaTypeVO) iter1.next();
                    MediaType mediaType = new MediaTypeImpl();
                    mediaType.setMediatypeId(mediaTypeVO.getMediatypeId());
                    mediaType.setName(mediaTypeVO.getName());
                    mediaType.setCharacterSet(mediaTypeVO.getCharacterSet());
                    mediaType.setTitle(mediaTypeVO.getTitle());
                    mediaType.setDescription(mediaTypeVO.getDescription());

                    // The id must be set before these calls because both services are handed this
                    // MediaType as their argument; MimetypeService passes it to
                    // MimetypeDAO.findByMediaType as the statement parameter.
                    mediaType.setCapabilities(capabilityService
                            .getCapabilities(mediaType));
                    mediaType.setMimetypes(mimetypeService
                            .getMimeTypes(mediaType));
                    resultList.add(mediaType);
                }
            }

        } catch (Exception e) {
            throw new BaseException(e);
        }

        return resultList;
    }

    /**
     * Does the same mapping as getMediaTypes, but for a single MIME type name. It returns null,
     * not an empty object, when the DAO finds no match.
     */
    @Override
    public MediaType getMediaType(String mimeType) throws BaseException {
        MediaType mediaType = null;
        try {
            MediaTypeVO mediaTypeVO = mediaTypeDAO.findByMimeType(mimeType);

            if (mediaTypeVO != null) {
                mediaType = new MediaTypeImpl();
                mediaType.setMediatypeId(mediaTypeVO.getMediatypeId());
                mediaType.setName(mediaTypeVO.getName());
                mediaType.setCharacterSet(mediaTypeVO.getCharacterSet());
                mediaType.setTitle(mediaTypeVO.getTitle());
                mediaType.setDescription(mediaTypeVO.getDescription());
                mediaType.setCapabilities(capabilityService
                        .getCapabilities(mediaType));
                mediaType.setMimetypes(mimetypeService
                        .getMimeTypes(mediaType));
            }
        } catch (Exception e) {
            throw new BaseException(e);
        }
        return mediaType;
    }

    /**
     * Runs the count query first, then fetches one page of primary keys and loads each row with a
     * separate detail query. A page of 10 keys out of 42 matches therefore costs 12 queries and
     * returns 10 VOs with a total count of 42. The same paramMap drives both the count and the
     * page.
     */
    @Override
    public Collection findByPage(Map paramMap) throws BaseException {

        ResultSetList resultList = new ResultSetList();

        try {
            int totalCount = mediaTypeDAO.getTotalCount(paramMap);

            List keys = mediaTypeDAO.findByPage(paramMap);
            MediaTypePK key = null;
            Iterator iter1 = keys.iterator();
            while (iter1.hasNext()) {
                key = (MediaTypePK) iter1.next();
                resultList.add(mediaTypeDAO.detail(key));
            }
            resultList.setTotalCount(totalCount);
        } catch (Exception e) {
            throw new BaseException(e);
        }

        return resultList;
    }

    /**
     * The lazyRetrieve flag does not change the result; the method makes a single DAO lookup,
     * which may return null.
     */
    @Override
    public MediaTypeVO detail(MediaTypePK mediaTypePK, boolean lazyRetrieve)
            throws BaseException {
        MediaTypeVO mediaTypeVO = null;
        try {
            mediaTypeVO = mediaTypeDAO.detail(mediaTypePK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
        return mediaTypeVO;
    }

    @Override
    public void insert(MediaTypeVO mediaTypeVO) throws BaseException {
        try {
            // The id always comes from the generator's "MEDIA_TYPE" sequence and replaces any id
            // the caller set. It is written to the VO before the insert, so the caller can read it
            // afterwards.
            mediaTypeVO.setMediatypeId(
                    idGenerator.getNextIntegerId("MEDIA_TYPE"));
            mediaTypeDAO.insert(mediaTypeVO);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    @Override
    public void update(MediaTypeVO mediaTypeVO) throws BaseException {
        try {
            mediaTypeDAO.update(mediaTypeVO);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    @Override
    public void delete(MediaTypeVO mediaTypeVO) throws BaseException {
        try {
            mediaTypeDAO.delete(mediaTypeVO.getPrimaryKey());
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * The cascade flag is not read; only mimetype.delete's media type counterpart runs for this
     * key through the DAO.
     */
    @Override
    public void delete(MediaTypePK mediaTypePK, boolean cascade)
            throws BaseException {
        try {
            mediaTypeDAO.delete(mediaTypePK);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * Passes all keys to the DAO's list delete; cascade is not read here either.
     */
    @Override
    public void delete(List removeKeys, boolean cascade) throws BaseException {
        try {
            mediaTypeDAO.delete(removeKeys);
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

}

package com.nortedor.enview.admin.notice.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 공지사항 다국어 관리를 위한 Service 인터페이스
 */

public interface NoticeMetadataService
{
    /**
     * Search for the NoticeMetadata by master primary key.
     *
     */
    public Map findByMaster( NoticeMetadataPK masterLocator, boolean isPage )
                            throws BaseException;
    /**
     * Searches for the NoticeMetadata.
     *
     */
    public Collection findByPage( Map params ) throws BaseException;
    /**
     * Return NoticeMetadataVO.
     *
     */
    public NoticeMetadataVO detail( NoticeMetadataPK noticeMetadataPK,
        boolean hasFile ) throws BaseException;
    /**
     * Insert the NoticeMetadata.
     *
     */
    public void insert( NoticeMetadataVO noticeMetadataVO )
                 throws BaseException;
    /**
     * Updates the selected NoticeMetadata.
     *
     */
    public void update( NoticeMetadataVO noticeMetadataVO )
                 throws BaseException;
	/**
	 * Removes the selected NoticeMetadata data.
	 *
	 */
	public void delete( NoticeMetadataVO noticeMetadataVO )
							throws BaseException;
    /**
     * Removes the selected NoticeMetadata data.
     *
     */
    void delete( NoticeMetadataPK noticeMetadataPK, boolean hasFile )
                 throws BaseException;
    /**
     * Removes the selected NoticeMetadata data.
     *
     */
    void delete( List noticeMetadataList, boolean hasFile )
                 throws BaseException;
    /**
     * Removes the selected NoticeMetadata data.
     *
     */
    void deleteChildren( List noticeMetadataList, boolean hasFile )
                 throws BaseException;
    /**
     * Gets whether the NoticeMetadata exist.
     *
     */
    public boolean exist( NoticeMetadataVO noticeMetadata )
                   throws BaseException;


	/**
	 * Declared without a description. The interface states only that it takes a NoticeMetadataVO
	 * and may throw BaseException, so callers must not assume more than that.
	 */
	public void copy( NoticeMetadataVO noticeMetadataVO )
			    throws BaseException;
}

package com.nortedor.enview.admin.notice.service;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.notice.NoticeServiceDAC;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * NoticeService Interface.
 *
 */

public interface NoticeService extends NoticeServiceDAC
{
    /**
     * Searches for the Notice.
     *
     */
    Collection findByPage( Map params ) throws BaseException;
    /**
     * Return NoticeVO.
     *
     */
    public NoticeVO detail( NoticePK noticePK, boolean hasFile ) throws BaseException;
    /**
     * Insert the Notice.
     *
     */
    public void insert( NoticeVO noticeVO )
                 throws BaseException;
    /**
     * Updates the selected Notice.
     *
     */
    public void update( NoticeVO noticeVO )
                 throws BaseException;
	/**
	 * Removes the selected Notice data.
	 *
	 */
	public void delete( NoticeVO noticeVO )
							throws BaseException;
    /**
     * Removes the selected Notice data.
     *
     */
    void delete( NoticePK noticePK, boolean hasFile )
                 throws BaseException;
    /**
     * Removes the selected Notice data.
     *
     */
    void delete( List noticeList, boolean hasFile )
                 throws BaseException;

	/**
	 * Declared without a description. Like the other methods here, it may throw BaseException.
	 */
	void copy( NoticeVO noticeVO )
					throws BaseException;

}

package com.nortedor.enview.notice;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;

/**
 * Data access for notices (implemented by the admin NoticeService).
 */
public interface NoticeServiceDAC {

	public Collection getNoticesByActive() throws BaseException;

	/**
	 * Looks one notice up by its String id.
	 */
	public Notice getNoticeFormDB(String noticeId) throws BaseException;
}

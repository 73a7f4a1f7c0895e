package com.nortedor.enview.multiresource;

import com.nortedor.enview.exception.BaseException;

import java.util.List;

/**
 * Data access for message texts (implemented by the admin LangService).
 */
public interface MultiResourceServiceDAC {

	public List findAll() throws BaseException;

	/**
	 * One text is identified by domain, language kind and code together.
	 */
	public MultiResource getMultiResource(String domainId, String langKnd, String langCd) throws BaseException;
}

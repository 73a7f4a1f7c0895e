package com.nortedor.enview.codebase;

import com.nortedor.enview.exception.BaseException;

import java.util.List;
import java.util.Map;

/**
 * Data access for codes (implemented by the admin CodebaseService).
 */
public interface CodebaseServiceDAC {

	public List getAllCodes() throws BaseException;

	public List getSubcodes(Map paramMap) throws BaseException;
}

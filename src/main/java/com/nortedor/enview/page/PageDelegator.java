package com.nortedor.enview.page;

import com.nortedor.enview.exception.BaseException;
import java.util.List;
import java.util.Map;

/**
 * 페이지 편집(포틀릿 추가, 마이 페이지, 그룹 페이지) 위임자.
 */
public interface PageDelegator {

	/**
	 * Both maps are raw; their keys are set by the implementation.
	 */
	List getPortletList(Map userInfoMap, Map paramMap) throws BaseException;
}

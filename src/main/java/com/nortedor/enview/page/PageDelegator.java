package com.nortedor.enview.page;

import com.nortedor.enview.exception.BaseException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 페이지 편집(포틀릿 추가, 마이 페이지, 그룹 페이지) 위임자.
 */
public interface PageDelegator {

	List getPortletCategoryList(Map userInfoMap) throws BaseException;
	List getPortletList(Map userInfoMap, Map paramMap) throws BaseException;
	String getPagePortlets(Map userInfoMap, Map paramMap) throws BaseException;
	Set getPagePortlets(String pagePath) throws BaseException;
	String getPortletInfo(Map userInfoMap, Map paramMap) throws BaseException;
	String getLayoutPortletInfo(Map userInfoMap, Map paramMap) throws BaseException;
	void insertPortletToPage(Map userInfoMap, Map paramMap) throws BaseException;
	String updatePageFragments(Map userInfoMap, Map paramMap) throws BaseException;
	String addMyPage(Map userInfoMap, Map paramMap) throws BaseException;
	void createMyPage(Map userInfoMap, String templetePath) throws BaseException;
	void updateMyPage(Map userInfoMap, Map paramMap) throws BaseException;
	void removeMyPage(Map userInfoMap, Map paramMap) throws BaseException;
	void removeAllMyPage(Map userInfoMap, Map paramMap) throws BaseException;
	void reorderMyPagePortlet(Map userInfoMap, Map paramMap) throws BaseException;
	void removeMyPagePortlet(Map userInfoMap, Map paramMap) throws BaseException;
	void removeMyPagePortlet(Map paramMap) throws BaseException;
	String addGroupPage(Map userInfoMap, Map paramMap) throws BaseException;
	void updateGroupPage(Map userInfoMap, Map paramMap) throws BaseException;
	void removeGroupPage(Map userInfoMap, Map paramMap) throws BaseException;
	void setHomepage(Map userInfoMap, Map paramMap) throws BaseException;
	String getMyPageName(Map userInfoMap);
}

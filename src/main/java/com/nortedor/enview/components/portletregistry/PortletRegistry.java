package com.nortedor.enview.components.portletregistry;

import com.nortedor.enview.om.portlet.PortletApplication;
import com.nortedor.enview.om.portlet.PortletDefinition;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * portlet 애플리케이션과 portlet 정의 저장소. portlet의 고유 이름은 "애플리케이션명::portlet명"이다.
 */
public interface PortletRegistry {

	/**
	 * For example, application "board" with portlet "list" gives "board::list".
	 */
	PortletDefinition getPortletDefinitionByUniqueName(String uniqueName);

	List getPortletDefinitionsByAppName(String appName);

	Collection getAllDefinitions();

	Collection getAllPortletApplications();

	PortletApplication getPortletApplication(String appName);

	/** 서비스 중인 portlet 정의, category가 있으면 그 분류만 */
	Collection getAccessablePortlets(Map userInfoMap, String category, String langKnd);

	/** 관리 화면에서 바뀐 portlet 정보를 다시 읽는다 */
	void syncCache(int code, String method, Object param);
}

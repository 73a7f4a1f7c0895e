package com.nortedor.enview.portalsite;

import java.io.Serializable;
import java.util.Map;

/**
 * 사용자 세션 단위의 포탈 사이트 문맥: 요청 페이지 결정과 메뉴.
 */
public interface PortalSiteSessionContext extends Serializable {

	/**
	 * Stored in the HTTP session, hence Serializable; PageProfilerValve passes null here.
	 */
	PortalSiteRequestContext newRequestContext(Map requestProfileLocators);
}

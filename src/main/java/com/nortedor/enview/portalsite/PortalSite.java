package com.nortedor.enview.portalsite;

import com.nortedor.enview.page.PageManager;

/**
 * 포탈 사이트. 사용자 세션마다 PortalSiteSessionContext를 만든다.
 */
public interface PortalSite {

	/**
	 * PageProfilerValve calls this when a session has no context yet.
	 */
	PortalSiteSessionContext newSessionContext();
	PageManager getPageManager();
	PortalSiteContentTypeMapper getContentTypeMapper();
}

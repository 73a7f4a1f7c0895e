/*
 * Portal site that holds the page manager and notice manager given at construction. Each
 * newSessionContext call builds a separate session context that shares these two managers.
 * getContentTypeMapper returns null, so no content-type mapper is supplied.
 */
package com.nortedor.enview.portalsite.impl;

import com.nortedor.enview.notice.NoticeManagement;
import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.portalsite.PortalSite;
import com.nortedor.enview.portalsite.PortalSiteContentTypeMapper;
import com.nortedor.enview.portalsite.PortalSiteSessionContext;

/**
 * Portal site that creates session contexts backed by the page and notice managers.
 * 
 */
public class EnviewPortalSiteImpl implements PortalSite 
{

	private PageManager pageManager;
	
	private NoticeManagement noticeManager;
	
	
	public EnviewPortalSiteImpl(PageManager pageManager,NoticeManagement noticeManager) 
	{
		this.pageManager = pageManager;
		this.noticeManager = noticeManager;
	}

	/**
	 * A new context on every call; none is cached here.
	 */
	public PortalSiteSessionContext newSessionContext() 
	{
		return new EnviewPortalSiteSessionContextImpl(pageManager, noticeManager);
	}

	public PageManager getPageManager() 
	{
		return pageManager;
	}

	public PortalSiteContentTypeMapper getContentTypeMapper() 
	{
		return null;
	}
}

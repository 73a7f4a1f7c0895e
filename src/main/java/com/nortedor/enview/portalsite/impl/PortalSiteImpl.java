/*
 * Holds the PageManager and PortalSiteContentTypeMapper passed to its constructor and gives them
 * back through getters, so callers of the PortalSite can reach both from one object.
 */
package com.nortedor.enview.portalsite.impl;

import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.portalsite.PortalSite;
import com.nortedor.enview.portalsite.PortalSiteContentTypeMapper;
import com.nortedor.enview.portalsite.PortalSiteSessionContext;

public class PortalSiteImpl implements PortalSite
{
    private PageManager pageManager;
    private PortalSiteContentTypeMapper contentTypeMapper;

    /**
     * Both references are stored as given, with no null check, and no setter replaces them later.
     */
    public PortalSiteImpl(PageManager pageManager, PortalSiteContentTypeMapper contentTypeMapper)
    {
        this.pageManager = pageManager;
        this.contentTypeMapper = contentTypeMapper;
    }

    public PortalSiteSessionContext newSessionContext()
    {
        return null;
    }

    
    public PageManager getPageManager()
    {
        return pageManager;
    }
    
    public PortalSiteContentTypeMapper getContentTypeMapper()
    {
        return contentTypeMapper;
    }

}

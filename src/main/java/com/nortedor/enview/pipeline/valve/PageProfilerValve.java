/*
 * Marks valves that profile a page request and defines the string keys for session and request
 * attributes: the portal site contexts, the profiled page context, the page action access map and
 * the profile locator.
 */
package com.nortedor.enview.pipeline.valve;

/**
 *
 * Interface Valve
 *
 *
 *
 */
public interface PageProfilerValve extends Valve {

    public static final String PORTAL_SITE_SESSION_CONTEXT_ATTR_KEY = "com.nortedor.enview.portalsite.PortalSiteSessionContext";
    public static final String PORTAL_SITE_REQUEST_CONTEXT_ATTR_KEY = "com.nortedor.enview.portalsite.PortalSiteRequestContext";
    public static final String PROFILED_PAGE_CONTEXT_ATTR_KEY = "com.nortedor.enview.profiledPageContext";
    public static final String PAGE_ACTION_ACCESS_MAP_SESSION_ATTR_KEY = "com.nortedor.enview.profiler.pageActionAccessMap";
    public static final String PROFILE_LOCATOR_REQUEST_ATTR_KEY = "com.nortedor.enview.profiler.ProfileLocator";
}

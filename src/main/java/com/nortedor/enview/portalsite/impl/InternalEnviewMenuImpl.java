/*
 * Menu element that wraps a portal page together with a locale and a user-information map, passing
 * all three to EnviewMenuElementImpl. The shorter constructors fill in a Korean locale and a fresh
 * empty map when those are not given.
 */
package com.nortedor.enview.portalsite.impl;

import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.portalsite.InternalEnviewMenu;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class InternalEnviewMenuImpl extends EnviewMenuElementImpl implements Cloneable, Serializable
{
    /**
     * Leaves every field to the superclass's no-argument constructor.
     */
    public InternalEnviewMenuImpl()
    {
    }
        
    public InternalEnviewMenuImpl(InternalEnviewMenu parent, Page page)
    {
        super(parent, page, new Locale("ko"), new HashMap());
    }

    public InternalEnviewMenuImpl(InternalEnviewMenu parent, Page page, Locale locale)
    {
        super(parent, page, locale, new HashMap());
    }
    
    public InternalEnviewMenuImpl(InternalEnviewMenu parent, Page node, Locale locale, Map userInfoMap)
    {
        super(parent, node, locale, userInfoMap);
    }
}

/*
 * Models one node of a portal menu tree, filled from a page when one is given. It stores localized
 * titles, a name with its extension cut off, the link target, the skin, flags and a query
 * parameter with user values filled in. Child nodes sit in the elements list, which
 * changeFolderUrl walks recursively so that each folder links to its default page or else its
 * first child. Link, path and icon strings are derived on request from url, path, parameter,
 * nameOnly and the context path read from SystemUtil.
 */
package com.nortedor.enview.portalsite.impl;

import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.portlet.LocalizedField;
import com.nortedor.enview.portalsite.InternalEnviewMenu;
import com.nortedor.enview.util.HttpUtil;
import com.nortedor.enview.util.SystemUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class EnviewMenuElementImpl implements InternalEnviewMenu,
		Cloneable {	

	private String id;

	private String parentId;

	private String type;

	private String name;
	
	/**
	 * Part of name before its first dot; the icon getters build file names from it.
	 */
	private String nameOnly;

	private String url;

	private String extraUrl;

	private String path;

	private String title;

	private String shortTitle;

	private String target;

	private String skin;

	private boolean isHidden;

	private boolean isProtected;
	
	private boolean isQuick;	

	private String parameter;

	private String defaultPage;

	private boolean selected = false;

	private boolean folder = false;

	private List elements;
	
	private String externId;	

	/**
	 * Read from SystemUtil here, and again in each constructor that takes a parent.
	 */
	private String contextPath = SystemUtil.getInstance().getContextPath();

	private InternalEnviewMenu parentMenu;
	
	/**
	 * Language code to title, taken from page metadata fields named "title"; shortTitleMap does
	 * the same for "short-title".
	 */
	private Map titleMap;
	
	private Map shortTitleMap;
	
	protected EnviewMenuElementImpl() 
	{
		
	}

	/**
	 * This constructor and the page constructor create the two title maps; the no-argument
	 * constructor leaves them null.
	 */
	protected EnviewMenuElementImpl(InternalEnviewMenu parentMenu) 
	{
	    this();
		this.parentMenu = parentMenu;
		titleMap   = new HashMap();
		shortTitleMap = new HashMap();
		contextPath = SystemUtil.getInstance().getContextPath();
	}

	/**
	 * With a null page, only the parent, the empty maps and the context path are set.
	 */
	protected EnviewMenuElementImpl(InternalEnviewMenu parent, Page page, 
			Locale locale, Map userInfoMap) 
	{
	    this(parent);
		if(page != null)
		{
			Iterator it;
			// Each field is keyed by its locale's language, so a later field with the same
			// language replaces an earlier one.
			Collection metaFields = page.getMetadata().getFields();
			if(metaFields != null)
				for(it=metaFields.iterator();it.hasNext();)
				{
					LocalizedField lf = (LocalizedField)it.next();
					if("title".equals(lf.getName()))			
						titleMap.put(lf.getLocale().getLanguage(), lf.getValue());
					else
					if("short-title".equals(lf.getName()))	
						shortTitleMap.put(lf.getLocale().getLanguage(), lf.getValue());
				}
			
			// 메뉴, 타이틀바 사용을 위한 이름만 취함
			id = page.getId();
			name = page.getName();				
			// Cuts at the first dot, so "about.page" gives pos 5 and nameOnly "about", and "a.b.c"
			// gives "a".
			int pos = name.indexOf(".");
			if(pos > -1)
			{
			  nameOnly = name.substring(0, pos);
			}
			else
			  nameOnly = name;	
			title = page
					.getTitle(locale);
			shortTitle = page
					.getShortTitle(locale);				
			target = page.getTarget();
			skin = page.getSkin();
			isHidden = page.isHidden();
			// After user values are put in, a "?" is prepended only if none is present anywhere:
			// "id=3" becomes "?id=3", but "x?y" is kept as is.
			parameter = HttpUtil.replaceParam(userInfoMap, page.getParameter());
			if(parameter.indexOf("?") == -1)
				parameter = "?" + parameter;
			isProtected = page.isProtected();
			isQuick     = page.isQuickMenu();

			// Writes the default type onto the page object passed in, not only onto this element.
			if(page.getType()==null)
				page.setType("02");
			if(page.getUrl() != null)
			{
				// url and path both receive the page URL with ".page" appended.
				url = page.getUrl() + ".page";
				path = url;
			}

			// Type and folder are fixed here whatever the page's own type is.
			type = "page";
			folder = false;

			defaultPage = page.getDefaultPage();

			if (page.getTargetUrl() != null)
				extraUrl = page.getTargetUrl();
			else
				extraUrl = null;
		}
		contextPath = SystemUtil.getInstance().getContextPath();
	}

	/**
	 * Object.clone copies fields shallowly, so the copy shares the elements list and title maps;
	 * only the parent link is cleared.
	 */
	public Object clone() throws CloneNotSupportedException 
	{
		EnviewMenuElementImpl copy = (EnviewMenuElementImpl) super.clone();
		copy.parentMenu = null;
		return copy;
	}

	/**
	 * Equal when the runtime class matches, the names are equal or both null, and the built URL
	 * strings are equal.
	 */
	public boolean equals(Object obj) 
	{
		if (obj == null || !this.getClass().equals(obj.getClass()))
		{
			return false;
		} 
		else 
		{
			String url = getUrl();
			String name = getName();
			if (url == null && name == null)
				return false;

			String objUrl = ((EnviewMenuElementImpl) obj).getUrl();
			String objName = ((EnviewMenuElementImpl) obj).getName();
			if ((name == null && objName == null)
					|| (name != null && name.equals(objName)))
			{
				if ((url != null && url.equals(objUrl)) || 
					(url == null && objUrl == null))
				{
					return true;
				}
				else
				  return false;				
			} 
			else
			  return false;			
		}
	}

	public String getId() 
	{
		return id;
	}

	public void setId(String id) 
	{
		this.id = id;
	}

	public String getParentId() 
	{
		return parentId;
	}

	public void setParentId(String parentId) 
	{
		this.parentId = parentId;
	}

	public String getType() 
	{
		return type;
	}

	public void setType(String type) 
	{
		this.type = type;
	}

	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}
	
    public String getNameOnly() 
    {
      return nameOnly;
    }   

	public String getTitle() 
	{
		return title;
	}
	
	/**
	 * Looks up by language code and gives null when that language has no title field.
	 */
	public String getTitle(String langKnd) 
	{
	  return (String)titleMap.get(langKnd);
	}	

	public void setTitle(String title) 
	{
		this.title = title;
	}
	
	/**
	 * Falls back to the full title when no short title is set.
	 */
	public String getShortTitle() 
	{
		if (shortTitle == null)
			return title;

		return shortTitle;
	}
	
	public String getShortTitle(String langKnd) 
	{
	  return (String)shortTitleMap.get(langKnd);
	}	

	public void setShortTitle(String shortTitle) 
	{
		this.shortTitle = shortTitle;
	}

	public String getUrl() 
	{
		// Built from the url field when set, otherwise from path, plus parameter; when both are
		// null this yields "/portalnull...".
		return "/portal" + (url != null ? url : path) + parameter;
	}

	/**
	 * Example: contextPath "/ctx", url "/a/b.page" and parameter "?x=1" give
	 * "/ctx/portal/a/b.page?x=1".
	 */
	public String getFullUrl() 
	{
		return contextPath + "/portal" + (url != null ? url : path) + parameter;
	}

	public void setUrl(String url) 
	{
		this.url = url;
	}

	public String getExtraUrl() 
	{
		return extraUrl;
	}

	public void setExtraUrl(String extraUrl) 
	{
		this.extraUrl = extraUrl;
	}

	public String getPath() 
	{
		return path;
	}		

	/**
	 * Cuts from the last dot, so "/a/b.page" becomes "/a/b"; a path without a dot is returned
	 * whole.
	 */
	public String getShortPath() 
	{
	  int pos = path.lastIndexOf(".");
	  if(pos > -1)
	    return path.substring(0, pos);
	  
	  return path;	
	}	
	
	public void setPath(String path) 
	{
		this.path = path;
	}

	/**
	 * Gives "_self" when no target is set.
	 */
	public String getTarget() 
	{
		if (target == null)
			return "_self";

		return target;
	}

	public void setTarget(String target) 
	{
		this.target = target;
	}

	/**
	 * The null check is on name, but the text comes from nameOnly: name "news.page" gives
	 * "menu_news_off.gif".
	 */
	public String getMenuIconName() 
	{
	  if(name == null)
		   return "";
	  else
		   return "menu_" + nameOnly + "_off" + ".gif";
	}  
	
	public String getMenuIcon() 
	{
	  if(name == null)
		   return "";
	  else
		   return "menu_" + nameOnly + "_off" + ".gif";
	}

	public String getMenuIconOn() 
	{
	  if(name == null)
		   return "";
	  else
		   return "menu_" + nameOnly + "_on" + ".gif";
	}

    public String getQuickMenuIcon() 
    {
      if(name == null)
         return "";
      else
         return "quick_" + nameOnly + ".gif";
    }

    public String getQuickMenuIconOn() 
    {
      if(name == null)
         return "";
      else
         return "quick_" + nameOnly + "_on.gif";
    }
	
	public String getTitleMenuIcon() 
	{
	  if(name == null)
		   return "";
	  else
		   return "title_" + nameOnly + ".gif";
	}

	public String getTitleMenuIconOn() 
	{
	  if(name == null)
		   return "";
	  else
		   return "title_" + nameOnly + "_on" + ".gif";
	}    	
	
	public String getSkin() 
	{
		return skin;
	}

	public void setSkin(String skin) 
	{
		this.skin = skin;
	}

	public String getParameter() 
	{
		return parameter;
	}

	public void setParameter(String parameter) 
	{
		this.parameter = parameter;
	}

	/**
	 * True when the url field holds an underscore.
	 */
	public boolean containReservedPath() 
	{
		if (url.indexOf("_") > -1)
			return true;

		return false;
	}

	public boolean isSelected() 
	{
		return selected;
	}

	public void setSelected(boolean selected) 
	{
		this.selected = selected;
	}

	public boolean isFolder() 
	{
		return folder;
	}

	public void setFolder(boolean folder) 
	{
		this.folder = folder;
	}

	public List getElements() 
	{
		return elements;
	}

	public void setElements(List elements) 
	{
		this.elements = elements;
	}

	/**
	 * A null list and an empty list both count as empty.
	 */
	public boolean isEmpty() 
	{
		if (elements == null || elements.isEmpty())
			return true;

		return false;
	}

	public InternalEnviewMenu getParentMenu() {
		return parentMenu;
	}

	public void setParentMenu(InternalEnviewMenu parentMenu) {
		this.parentMenu = parentMenu;
	}

	public String getDefaultPage() {
		return defaultPage;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public boolean isProtected() {
		return isProtected;

	}

	/**
	 * Starts the URL rewrite at each direct child; every child must be an InternalEnviewMenuImpl
	 * or the cast throws ClassCastException.
	 */
	public void changeFolderUrl() 
	{
		if (elements != null) 
		{
			int i = 0;
			for (Iterator it = elements.iterator(); it.hasNext(); i++) 
			{
				InternalEnviewMenuImpl subMenu = (InternalEnviewMenuImpl) it.next();
				changeSubFolderUrl(subMenu);
			}
		}

	}

	/**
	 * Returns the link fragment for a menu relative to its parent: a page gives its name, with "?"
	 * and its parameter added when that is non-empty. A folder with elements gives its name, "/"
	 * and the fragment of its chosen child, and also gets its own url set to its path plus that
	 * child fragment.
	 */
	private String changeSubFolderUrl(InternalEnviewMenuImpl menu) 
	{
		String returnPageName = null;
		String pageName = menu.getName();
		boolean isFolder = menu.isFolder();
		String url = menu.getPath();
		String defaultPage = menu.getDefaultPage();
		List elements = menu.getElements();		

		if (isFolder && elements != null) 
		{
			int i = 0;
			for (Iterator it = elements.iterator(); it.hasNext(); i++) 
			{
				InternalEnviewMenuImpl subMenu = (InternalEnviewMenuImpl) it
						.next();

				if (subMenu.isFolder()) 
				{
					pageName = changeSubFolderUrl(subMenu);
				} else 
				{
					pageName = subMenu.getName();
					String parameter = subMenu.getParameter();
					if (parameter != null && parameter.length() > 0)
						pageName = pageName + "?" + parameter;
				}				

				// A child named as the default page sets the url even after the first child did,
				// so the default wins. Example: path "/news", children a.page and b.page, default
				// b.page: step 0 sets "/news/a.page", step 1 sets "/news/b.page".
				if (defaultPage != null && subMenu.getName().equals(defaultPage))
				{
					// A root path "/" is joined without an extra slash.
					if (url.equals("/"))
						menu.setUrl(url + pageName);
					else
						menu.setUrl(url + "/" + pageName);

					returnPageName = pageName;					
				}

				// The first child is used only when it was not already taken as the default.
				if (returnPageName == null && i == 0) 
				{
					if (url.equals("/"))
						menu.setUrl(url + pageName);
					else
						menu.setUrl(url + "/" + pageName);
					returnPageName = pageName;
				}
			}
			pageName = menu.getName() + "/" + returnPageName;
		}
		return pageName;
	}

	/**
	 * Prints the raw url field, not getUrl, and indents children two spaces deeper at each level.
	 */
	public void printMenuUrl(String indent) 
	{
		System.out.println(indent + this.title + ":" + url);
		if (elements != null) 
		{
			int i = 0;
			for (Iterator it = elements.iterator(); it.hasNext(); i++) 
			{
				InternalEnviewMenu subMenu = (InternalEnviewMenu) it.next();
				subMenu.printMenuUrl(indent + "  ");
			}
		}
	}	
	
	public String getExternId() {
		return externId;
	}

	public void setExternId(String externId) {
		this.externId = externId;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public boolean isQuick() {
		return isQuick;
	}

	public void setQuick(boolean isQuick) {
		this.isQuick = isQuick;
	}			
}

/*
 * Prints a portal URL for the given view page, built from the context path and the requestPath and
 * windowId request attributes.
 */
package com.nortedor.enview.util.tag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class PortletUrlTag extends TagSupport {

	private static final long serialVersionUID = 1L;
	
	private String m_viewPage;
	
	public void setView (String view)
	{
		m_viewPage = view;
	}

	
	private void trace (String msg)
	{
		System.out.println (this.toString() + " : " + msg);
	}
	
	@Override
	public int doStartTag() throws JspTagException 
	{
		try {
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			
			String requestPath = (String)request.getAttribute("requestPath");
			
			// For example, context "/ctx", requestPath "/home", windowId "w1" and view "edit" give
			// "/ctx/portal/home?ViewPagew1=edit".
			if (requestPath != null)
				requestPath = request.getContextPath() + "/portal" + (String)request.getAttribute("requestPath");
			else
				requestPath = request.getContextPath();
			
			// Without a windowId attribute the parameter is plain "ViewPage", so
			// "/ctx/portal/home?ViewPage=edit".
			String windowId = (String)request.getAttribute ("windowId");
			
			if (windowId != null)
				requestPath += "?ViewPage" + windowId + "=" + m_viewPage;
			else
				requestPath += "?ViewPage" + "=" + m_viewPage;
			
			JspWriter out = pageContext.getOut();
			out.print(requestPath);
	       
			return Tag.SKIP_BODY;
		} catch (Exception e) {
			throw new JspTagException(e);
		}
	}
}

/*
 * Writes a localized message into the JSP page. The language is the tag's langKnd attribute if one
 * was set, or otherwise the one the SSO manager reads from the current request. The message key is
 * looked up in that language's MultiResourceBundle, with optional comma-separated arguments. The
 * text can then be escaped as Java, JavaScript, XML or JSON before it is printed.
 */
package com.nortedor.enview.util.tag;

import com.nortedor.enview.multiresource.EnviewMultiResourceManager;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import com.nortedor.enview.sso.EnviewSSOManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

public class MessageTag  extends TagSupport{
	private static final long serialVersionUID = 1L;
	
	private String m_msgKey;
	private String m_langKnd;
	private String m_param;
	private String m_escape;
	
	public void setKey(String key) {
		m_msgKey = key;
	}
	
	public void setLangKnd (String langKnd) {
		m_langKnd = langKnd;
	}
	
	public void setParam(String param) {
		m_param = param;
	}
	
	public void setEsacpe(String escape) {
		m_escape =escape;
	}
	
	private void trace (String msg)
	{
		System.out.println (this.toString() + " : " + msg);
	}
	
	@Override
	public int doStartTag() throws JspTagException {
		try {
			String langKnd = null;
			if (m_langKnd != null) {
				langKnd = m_langKnd;
			}
			else {
				// When no langKnd attribute was given, the language comes from the current
				// request, so the tag must run inside an HTTP request.
				langKnd = EnviewSSOManager.getLangKnd((HttpServletRequest)pageContext.getRequest());			

			}
			
			MultiResourceBundle bundle =  EnviewMultiResourceManager.getInstance().getBundle(langKnd);
			if (bundle == null)
				throw new Exception ("Can't find message bundle about : " + langKnd);
			
			JspWriter out = pageContext.getOut();	
			String s = "";
			if (m_param != null) {
				// The split is on every comma with no trimming, so "a, b" gives "a" and " b", and
				// no single argument can contain a comma.
				String []params = m_param.split(",");
				s = bundle.getString(m_msgKey, params);
			}
			else {
				s = bundle.getString(m_msgKey);
			}
			
			// Any escape value other than the four names below prints the raw text, the same as
			// when no escape is set.
			if (m_escape == null) {
				out.print(s);
			} else if ("java".equals(m_escape)) {
				out.print(StringEscapeUtils.escapeJava(s));				
			} else if ("javascript".equals(m_escape)) {
				out.print(StringEscapeUtils.escapeJavaScript(s));				
			} else if ("xml".equals(m_escape)) {
				out.print(StringEscapeUtils.escapeXml(s));								
			} else if ("json".equals(m_escape)) {
				out.print(JsonTag.toJson(s));								
			} 
			else {
				out.print(s);
			}		
				
			return Tag.SKIP_BODY;
		} catch (Exception e) {
			// Every failure, including a missing bundle, reaches the page as a JspTagException.
			throw new JspTagException(e);
		}
	}
}

package com.nortedor.enview.tools.deploy;

import org.w3c.dom.Document;

/**
 * Rewriter of a portlet application's web.xml, one subclass per web.xml version.
 */
public abstract class EnviewWebApplicationRewriter {

	protected Document document;
	protected String portletApplication;

	public EnviewWebApplicationRewriter(Document doc, String portletApplication) {
		this.document = doc;
		this.portletApplication = portletApplication;
	}
}

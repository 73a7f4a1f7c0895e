package com.nortedor.enview.tools.deploy;

import org.w3c.dom.Document;

/**
 * web.xml 2.4 rewriter.
 */
public class EnviewWebApplicationRewriter2_4 extends EnviewWebApplicationRewriter {

	public EnviewWebApplicationRewriter2_4(Document doc, String portletApplication) {
		super(doc, portletApplication);
	}
}

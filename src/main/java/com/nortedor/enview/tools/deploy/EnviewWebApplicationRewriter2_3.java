package com.nortedor.enview.tools.deploy;

import org.w3c.dom.Document;

/**
 * web.xml 2.3 rewriter.
 */
public class EnviewWebApplicationRewriter2_3 extends EnviewWebApplicationRewriter {

	public EnviewWebApplicationRewriter2_3(Document doc, String portletApplication) {
		super(doc, portletApplication);
	}
}

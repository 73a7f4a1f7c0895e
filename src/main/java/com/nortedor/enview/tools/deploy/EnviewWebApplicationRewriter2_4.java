package com.nortedor.enview.tools.deploy;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * web.xml 2.4 rewriter.
 */
public class EnviewWebApplicationRewriter2_4 extends EnviewWebApplicationRewriter {

	public EnviewWebApplicationRewriter2_4(Document doc, String portletApplication) {
		super(doc, portletApplication);
	}

	protected Element createElement(String name) {
		// Created in the root's namespace. Without it the new elements would not be web-app
		// elements of the schema.
		return document.createElementNS(document.getDocumentElement().getNamespaceURI(), name);
	}

	/** The 2.4 schema takes the children of web-app in any order */
	protected void insert(Element element) {
		document.getDocumentElement().appendChild(element);
	}
}

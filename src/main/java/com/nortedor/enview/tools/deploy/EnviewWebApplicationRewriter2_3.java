/*
 * Rewrites a web.xml of version 2.3, whose DTD fixes the order of web-app's children. New elements
 * are created without a namespace and placed by the ORDER list.
 */
package com.nortedor.enview.tools.deploy;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * web.xml 2.3 rewriter.
 */
public class EnviewWebApplicationRewriter2_3 extends EnviewWebApplicationRewriter {

	/** The children of web-app in the order of the web.xml 2.3 DTD */
	private static final List<String> ORDER = Arrays.asList("icon", "display-name", "description",
			"distributable", "context-param", "filter", "filter-mapping", "listener", "servlet",
			"servlet-mapping", "session-config", "mime-mapping", "welcome-file-list", "error-page", "taglib",
			"resource-env-ref", "resource-ref", "security-constraint", "login-config", "security-role",
			"env-entry", "ejb-ref", "ejb-local-ref");

	public EnviewWebApplicationRewriter2_3(Document doc, String portletApplication) {
		super(doc, portletApplication);
	}

	protected Element createElement(String name) {
		// A 2.3 web.xml has no namespace, so the new element is created without one to match its
		// siblings.
		return document.createElementNS(null, name);
	}

	/** Before the first child that the DTD puts after it */
	protected void insert(Element element) {
		Element root = document.getDocumentElement();
		// A name missing from ORDER gives -1, so such an element goes before the first listed
		// child.
		int order = ORDER.indexOf(element.getLocalName());
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Children not in ORDER give -1 and are passed over. For example, a servlet (index 8)
			// inserted into icon, servlet, servlet-mapping lands before servlet-mapping (index 9),
			// after the existing servlet (8, not greater).
			if (node instanceof Element && ORDER.indexOf(node.getLocalName()) > order) {
				root.insertBefore(element, node);
				return;
			}
		}
		// With no later child, the element goes at the end.
		root.appendChild(element);
	}
}

package com.nortedor.enview.tools.deploy;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Rewriter of a portlet application's web.xml, one subclass per web.xml version.
 */
public abstract class EnviewWebApplicationRewriter {

	/** Servlet of the portlet container (Pluto 2.0.3) through which it invokes a portlet */
	public static final String PORTLET_SERVLET = "org.apache.pluto.container.driver.PortletServlet";
	public static final String INVOKER_PATH = "/PlutoInvoker/";

	protected Document document;
	protected String portletApplication;

	public EnviewWebApplicationRewriter(Document doc, String portletApplication) {
		this.document = doc;
		this.portletApplication = portletApplication;
	}

	/** An element of the web.xml's version, not yet placed */
	protected abstract Element createElement(String name);

	/** Places an element under web-app where the web.xml's version allows it */
	protected abstract void insert(Element element);

	/**
	 * Adds, for each portlet of the portlet.xml, the container's invoker servlet and its mapping, and
	 * the application's name as display-name where there is none. Nothing already there is added again.
	 */
	public void processWebXML(Document portletXml) {
		Element root = document.getDocumentElement();
		// The context name becomes the display-name only when one is given and the web.xml has
		// none.
		if (portletApplication != null && children(root, "display-name").isEmpty()) {
			insert(element("display-name", portletApplication));
		}
		// Both sets are taken once, before anything is added. The portlet names come from a set,
		// so a portlet listed twice gets one servlet.
		Set<String> servlets = texts(root, "servlet", "servlet-name");
		// Mappings are matched by URL pattern alone, e.g. "/PlutoInvoker/News", whatever servlet
		// they name.
		Set<String> mappings = texts(root, "servlet-mapping", "url-pattern");
		for (String name : texts(portletXml.getDocumentElement(), "portlet", "portlet-name")) {
			// A servlet already named after the portlet is kept as it is, even if it has another
			// class.
			if (!servlets.contains(name)) {
				Element servlet = element("servlet", null);
				servlet.appendChild(element("servlet-name", name));
				servlet.appendChild(element("servlet-class", PORTLET_SERVLET));
				Element param = element("init-param", null);
				param.appendChild(element("param-name", "portlet-name"));
				param.appendChild(element("param-value", name));
				servlet.appendChild(param);
				// Starts the invoker with the application instead of on its first request.
				servlet.appendChild(element("load-on-startup", "1"));
				insert(servlet);
			}
			if (!mappings.contains(INVOKER_PATH + name)) {
				Element mapping = element("servlet-mapping", null);
				mapping.appendChild(element("servlet-name", name));
				mapping.appendChild(element("url-pattern", INVOKER_PATH + name));
				insert(mapping);
			}
		}
	}

	/**
	 * A null text leaves the element empty so that children can be added.
	 */
	private Element element(String name, String text) {
		Element element = createElement(name);
		if (text != null) {
			element.setTextContent(text);
		}
		return element;
	}

	private static Set<String> texts(Element root, String parent, String child) {
		Set<String> texts = new LinkedHashSet<String>();
		for (Element element : children(root, parent)) {
			for (Element text : children(element, child)) {
				// Trimmed, so whitespace around a name in the XML still matches the portlet name.
				texts.add(text.getTextContent().trim());
			}
		}
		return texts;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> children = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Matched by local name, so a namespace (2.4) or none (2.3) makes no difference. Only
			// direct children count.
			if (node instanceof Element && name.equals(node.getLocalName())) {
				children.add((Element) node);
			}
		}
		return children;
	}
}

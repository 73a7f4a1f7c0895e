/*
 * Builds a small WAR in a temporary folder holding a JSP, a log4j jar, a portlet.xml naming the
 * portlets Hello and Bye, and a given web.xml. It runs the WAR through EnviewDeployFactory, then
 * deploys that output a second time. The test expects the jar to be dropped, the other entries to
 * stay byte-for-byte the same, and web.xml to gain a PortletServlet servlet and a /PlutoInvoker/
 * mapping for each portlet. The second deployment must leave web.xml unchanged. Where the new
 * elements go depends on whether web.xml uses the 2.3 DTD or the 2.4 schema.
 */
package com.nortedor.enview.tools.deploy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A portlet application WAR of two portlets deployed through the factory, for a web.xml 2.3 and 2.4.
 */
public class EnviewDeployTest {

	private static final String X = "<servlet><servlet-name>x</servlet-name><servlet-class>X</servlet-class></servlet>"
			+ "<servlet-mapping><servlet-name>x</servlet-name><url-pattern>/x</url-pattern></servlet-mapping>";
	private static final String WELCOME = "<welcome-file-list><welcome-file>index.jsp</welcome-file></welcome-file-list>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void deployAddsInvokerServletsOfThePortletsAndStripsLoggers() throws Exception {
		// For the 2.3 DTD, the servlets are expected after the existing servlet and before the
		// first servlet-mapping, and the mappings before welcome-file-list. A display-name of
		// "hello" is added because the input has none. The DOCTYPE drops out of the comparison
		// because deploy returns the text from "<web-app" on.
		assertEquals("<web-app><display-name>hello</display-name>" + X.replace("<servlet-mapping>", servlet("Hello")
				+ servlet("Bye") + "<servlet-mapping>") + mapping("Hello") + mapping("Bye") + WELCOME + "</web-app>",
				deploy("<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" "
						+ "\"http://java.sun.com/dtd/web-app_2_3.dtd\"><web-app>" + X + WELCOME + "</web-app>"));
		// For 2.4, the existing display-name Hi stays, and each servlet and mapping pair is
		// expected at the end, after welcome-file-list.
		String web24 = "<web-app xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"2.4\"><display-name>Hi</display-name>"
				+ X + WELCOME;
		assertEquals(web24 + servlet("Hello") + mapping("Hello") + servlet("Bye") + mapping("Bye") + "</web-app>",
				deploy(web24 + "</web-app>"));
	}

	/**
	 * The servlet element expected for one portlet: the portlet name goes in both servlet-name and
	 * the portlet-name init parameter.
	 */
	private static String servlet(String name) {
		return "<servlet><servlet-name>" + name + "</servlet-name><servlet-class>"
				+ "org.apache.pluto.container.driver.PortletServlet</servlet-class><init-param><param-name>portlet-name"
				+ "</param-name><param-value>" + name + "</param-value></init-param><load-on-startup>1</load-on-startup>"
				+ "</servlet>";
	}

	private static String mapping(String name) {
		return "<servlet-mapping><servlet-name>" + name + "</servlet-name><url-pattern>/PlutoInvoker/" + name
				+ "</url-pattern></servlet-mapping>";
	}

	/** Deploys a WAR of the web.xml twice and returns the web.xml from the web-app on, after checking the rest */
	private String deploy(String webXml) throws Exception {
		// The LinkedHashMap writes the zip entries in this order. The later keySet comparison uses
		// Set equality, so entry order is not checked.
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		// Non-ASCII content shows that the copy keeps bytes exactly.
		entries.put("index.jsp", "<p>안녕</p>".getBytes("UTF-8"));
		// The jar is expected to vanish by its name and path, so its content is never compared.
		entries.put("WEB-INF/lib/log4j-1.2.17.jar", new byte[] { 80, 75, 5, 6 });
		entries.put("WEB-INF/portlet.xml", ("<portlet-app xmlns=\"http://java.sun.com/xml/ns/portlet/portlet-app_2_0.xsd\">"
				+ "<portlet><portlet-name>Hello</portlet-name></portlet><portlet><portlet-name>Bye</portlet-name></portlet>"
				+ "</portlet-app>").getBytes("UTF-8"));
		entries.put("WEB-INF/web.xml", webXml.getBytes("UTF-8"));
		// Holds the input WAR, the first deployment, and the redeployment of that first output.
		File in = folder.newFile(), out = folder.newFile(), again = folder.newFile();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(in));
		for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
			zip.putNextEntry(new ZipEntry(entry.getKey()));
			zip.write(entry.getValue());
		}
		zip.close();

		new EnviewDeployFactory().getInstance(in.getPath(), out.getPath(), "hello", true);
		// Only the first output's entries are checked below. Of the second output, just its
		// web.xml is read, and it must equal the first one's.
		new EnviewDeployFactory().getInstance(out.getPath(), again.getPath(), "hello", false);
		Map<String, byte[]> deployed = read(out);
		// With the jar removed, the deployed WAR must hold exactly the remaining three names.
		entries.remove("WEB-INF/lib/log4j-1.2.17.jar");
		assertEquals(entries.keySet(), deployed.keySet());
		for (String name : entries.keySet()) {
			// web.xml is expected to change, so it is skipped here and returned for comparison
			// instead.
			if (!name.equals("WEB-INF/web.xml")) {
				assertArrayEquals(name, entries.get(name), deployed.get(name));
			}
		}
		String result = new String(deployed.get("WEB-INF/web.xml"), "UTF-8");
		assertEquals(result, new String(read(again).get("WEB-INF/web.xml"), "UTF-8"));
		// Cuts off whatever comes before the root element, such as an XML declaration or a
		// DOCTYPE.
		return result.substring(result.indexOf("<web-app"));
	}

	private static Map<String, byte[]> read(File war) throws Exception {
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		ZipFile zip = new ZipFile(war);
		for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
			ZipEntry entry = e.nextElement();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream stream = zip.getInputStream(entry);
			// read() gives -1 at the end of an entry, which ends the copy. An empty entry maps to
			// an empty array.
			for (int b; (b = stream.read()) >= 0;) {
				bytes.write(b);
			}
			entries.put(entry.getName(), bytes.toByteArray());
		}
		zip.close();
		return entries;
	}
}

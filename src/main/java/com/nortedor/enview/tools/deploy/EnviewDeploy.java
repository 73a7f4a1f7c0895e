/*
 * Copies a portlet application WAR entry by entry into a new WAR and rewrites WEB-INF/web.xml for
 * the portlets named in WEB-INF/portlet.xml. The constructors do all the work. portlet.xml is
 * parsed first, then every entry is streamed across, except logging jars under WEB-INF/lib when
 * stripLoggers is set. The web.xml is parsed with the same builder, handed with the context name
 * and forced version to the rewriter from EnviewWebApplicationRewriterFactory, and serialized back
 * into its entry.
 */
package com.nortedor.enview.tools.deploy;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Deployment of a separate portlet application WAR for a portlet container: the input WAR is copied
 * to the output WAR with its web.xml rewritten for the portlets of its portlet.xml and, with
 * stripLoggers, without the logging jars that the container provides.
 */
public class EnviewDeploy implements Deploy {

	public EnviewDeploy(String inputWarPath, String outputWarPath, String contextName,
			boolean stripLoggers) throws Exception {
		this(inputWarPath, outputWarPath, contextName, stripLoggers, null);
	}

	public EnviewDeploy(String inputWarPath, String outputWarPath, String contextName,
			boolean stripLoggers, String forcedVersion) throws Exception {
		ZipFile war = new ZipFile(inputWarPath);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outputWarPath));
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// External DTDs are not loaded, so a web.xml with a DOCTYPE parses without the DTD's
			// location being reachable.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// getEntry gives null when the WAR has no WEB-INF/portlet.xml, so such a WAR fails
			// here before any entry is written.
			Document portletXml = builder.parse(war.getInputStream(war.getEntry("WEB-INF/portlet.xml")));
			for (Enumeration<? extends ZipEntry> entries = war.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				String name = entry.getName();
				// The match is a substring of the entry name, so any jar under WEB-INF/lib whose
				// name contains commons-logging or log4j is left out, for example
				// WEB-INF/lib/log4j.jar.
				if (stripLoggers && name.startsWith("WEB-INF/lib/")
						&& (name.contains("commons-logging") || name.contains("log4j"))) {
					continue;
				}
				// A new ZipEntry carries only the name, so size and CRC are computed afresh, which
				// the rewritten web.xml needs.
				out.putNextEntry(new ZipEntry(name));
				if (name.equals("WEB-INF/web.xml")) {
					Document doc = builder.parse(war.getInputStream(entry));
					new EnviewWebApplicationRewriterFactory().getInstance(doc, contextName, forcedVersion)
							.processWebXML(portletXml);
					Transformer transformer = TransformerFactory.newInstance().newTransformer();
					// Without these properties the serialized web.xml would lose its DOCTYPE, so a
					// DTD-based web.xml keeps its declaration.
					if (doc.getDoctype() != null) {
						transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, doc.getDoctype().getPublicId());
						transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doc.getDoctype().getSystemId());
					}
					transformer.transform(new DOMSource(doc), new StreamResult(out));
				} else {
					InputStream in = war.getInputStream(entry);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					in.close();
				}
				out.closeEntry();
			}
		} finally {
			// Both archives are closed even when parsing or copying fails; a failed run leaves a
			// partial output WAR behind.
			out.close();
			war.close();
		}
	}
}

package com.nortedor.enview.test.support;

import static org.junit.Assert.assertEquals;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfigurationImpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;

/**
 * Base of the web tests: the web application (the start listener, the portal servlet, the board)
 * in an in-process Jetty on enview_test with the shipped seed, driven by HTTP like a browser that
 * starts each test without cookies; users log in through the portal's login.
 */
public abstract class PortalServer {

	private static Server server;
	/** http://localhost:port of the running server. */
	protected static String base;

	/** Of the last answer: status, Location header, content type and the connection. */
	protected int status;
	protected String location;
	protected String contentType;
	protected HttpURLConnection connection;

	/** Reloads enview_test and starts the web application on the given roots (none: src/main/webapp). */
	protected static void startServer(String... webapps) throws Exception {
		TestDatabase.recreate();
		// The configuration is set before Jetty starts so that the start listener reads the test
		// JDBC URL.
		Enview.setConfiguration(new PortalConfigurationImpl(TestDatabase.configuration(), "enview"));
		// Port 0 lets the system pick a free port, which is read back once the server has started.
		server = new Server(0);
		// Annotation scanning is added ahead of the jetty-web.xml step so annotated classes are
		// registered.
		Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		WebAppContext webapp = new WebAppContext();
		webapp.setBaseResource(new ResourceCollection(webapps.length > 0 ? webapps : new String[] { "src/main/webapp" }));
		webapp.setContextPath("/");
		// Classes from the test class path take precedence over those in the web application.
		webapp.setParentLoaderPriority(true);
		// the JSP tag libraries (JSTL) come from the test class path, not WEB-INF/lib
		webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/jstl-[^/]*\\.jar$");
		// A startup failure makes start() throw instead of leaving an unavailable application
		// running.
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
		// The configuration is cleared so the next test class begins without one.
		Enview.setConfiguration(null);
	}

	@Before
	public void newBrowser() {
		// A new cookie store before each test makes every test start as a guest.
		CookieHandler.setDefault(new CookieManager());
	}

	protected void login(String userId, String password) throws Exception {
		post("/user/login.face", "userId=" + userId + "&password=" + password);
		assertEquals(302, status);
	}

	protected HttpURLConnection open(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirects are not followed, so callers can check a 302 status and its Location.
		c.setInstanceFollowRedirects(false);
		return c;
	}

	protected String get(String path) throws Exception {
		return new String(bytes(path), "UTF-8");
	}

	protected byte[] bytes(String path) throws Exception {
		return read(open(path));
	}

	/** Posts a form (values given plainly, encoded here) from the page of the path. */
	protected String post(String path, String form) throws Exception {
		return post(path, form, base + path);
	}

	protected String post(String path, String form, String referer) throws Exception {
		StringBuilder body = new StringBuilder();
		// Only the values are encoded; the names are sent as given. For example,
		// "SRC=/portal/second.page" is sent as "SRC=%2Fportal%2Fsecond.page". A pair without "="
		// gets an empty name and is encoded whole.
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			body.append(body.length() > 0 ? "&" : "").append(pair.substring(0, eq + 1))
					.append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
		}
		HttpURLConnection c = open(path);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The Referer defaults to the page the form is posted to.
		c.setRequestProperty("Referer", referer);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return new String(read(c), "UTF-8");
	}

	protected byte[] read(HttpURLConnection c) throws Exception {
		connection = c;
		status = c.getResponseCode();
		location = c.getHeaderField("Location");
		contentType = c.getContentType();
		// Error answers are read from the error stream, which may be null. The loop then yields an
		// empty body.
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; in != null && (n = in.read(b)) > 0;) buf.write(b, 0, n);
		return buf.toByteArray();
	}
}

package com.nortedor.enview.admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfigurationImpl;
import com.nortedor.enview.statistics.StatisticsServiceDAC;
import com.nortedor.enview.statistics.UserLogRecord;
import com.nortedor.enview.test.support.TestDatabase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Random;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The administration URLs of the web application in an in-process Jetty on the test database:
 * attachments through FileMngr, the session monitor and the access statistics.
 */
public class AdminWebTest {

	private static Server server;
	private static String base;

	private int status;
	private String contentType;

	@BeforeClass
	public static void start() throws Exception {
		TestDatabase.recreate();
		Enview.setConfiguration(new PortalConfigurationImpl(TestDatabase.configuration(), null));
		server = new Server(0);
		Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		webapp.setParentLoaderPriority(true);
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		Enview.getConfiguration().setString("upload.path", Files.createTempDirectory("upload").toString());
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		Enview.setConfiguration(null);
	}

	@Before
	public void newBrowser() {
		CookieHandler.setDefault(new CookieManager());
	}

	@Test
	public void anUploadedFileComesBackByteForByteUntilItIsDeleted() throws Exception {
		byte[] content = new byte[5000];
		new Random(7).nextBytes(content);
		String mask = upload("notice", "42", "report.bin", content);
		assertEquals(200, status);

		assertArrayEquals(content, bytes("/fileMngr?cmd=down&systemId=notice&fileMask=" + mask));
		assertEquals(200, status);

		text("/fileMngr?cmd=delete&systemId=notice&fileId=42");
		String answer = text("/fileMngr?cmd=down&systemId=notice&fileMask=" + mask);
		assertTrue(answer, answer.contains("alert("));
	}

	@Test
	public void theMonitorListsTheLoggedInSessionsForAnAdministrator() throws Exception {
		login("admin", "admin");
		String page = text("/admin/monitor/viewSessionInfo.admin");
		assertEquals(200, status);
		assertTrue(page, page.contains("<td>admin</td>"));
	}

	@Test
	public void aPlainUserGetsNoMonitor() throws Exception {
		login("user", "user");
		assertFalse(text("/admin/monitor/viewSessionInfo.admin").contains("<h1>Sessions</h1>"));
	}

	@Test
	public void accessCountsAndTheirExcelExportShowRecordedVisits() throws Exception {
		StatisticsServiceDAC statistics = (StatisticsServiceDAC) Enview.getComponentManager()
				.getComponent("com.nortedor.enview.admin.statistics.service.StatisticsService");
		String now = String.valueOf(System.currentTimeMillis());
		for (int i = 0; i < 3; i++) {
			statistics.storeUserRecord(new UserLogRecord(
					new String[] { "0", "127.0.0.1", "11", "user", "사용자", "", "", now, "", "", "", "", "", "Firefox", "0", "9" }));
		}
		login("admin", "admin");
		Calendar today = Calendar.getInstance();
		String query = "?domainId=1&queryType=1&searchYear=" + today.get(Calendar.YEAR) + "&searchMonth="
				+ (today.get(Calendar.MONTH) + 1);
		String page = text("/admin/statistics/chartDataForAjax.admin" + query);
		assertEquals(200, status);
		assertTrue(page, page.contains("<td id=\"accumulate\">3</td>"));

		String excel = text("/admin/statistics/exportExcelForAjax.admin" + query);
		assertTrue(contentType, contentType.startsWith("application/vnd.ms-excel"));
		assertTrue(excel, excel.contains("<td>3</td>"));
	}

	private void login(String userId, String password) throws Exception {
		HttpURLConnection c = open("/user/login.face");
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(("userId=" + userId + "&password=" + password + "&destination=/portal/").getBytes("UTF-8"));
		out.close();
		read(c);
		assertEquals(302, status);
	}

	private String upload(String systemId, String fileId, String name, byte[] content) throws Exception {
		String boundary = "----admintest";
		HttpURLConnection c = open("/fileMngr?cmd=upload");
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = c.getOutputStream();
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"systemId\"\r\n\r\n" + systemId + "\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"fileId\"\r\n\r\n" + fileId + "\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		out.write(content);
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return new String(read(c), "UTF-8");
	}

	private HttpURLConnection open(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setInstanceFollowRedirects(false);
		return c;
	}

	private byte[] bytes(String path) throws Exception {
		return read(open(path));
	}

	private String text(String path) throws Exception {
		return new String(read(open(path)), "UTF-8");
	}

	private byte[] read(HttpURLConnection c) throws Exception {
		status = c.getResponseCode();
		contentType = c.getContentType();
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; in != null && (n = in.read(b)) > 0;) buf.write(b, 0, n);
		return buf.toByteArray();
	}
}

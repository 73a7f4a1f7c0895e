/*
 * Drives the portal's administration URLs over HTTP against a server started once for the class.
 * Requests go through helpers inherited from PortalServer (get, bytes, login, open, read), and
 * each test reads the status and contentType values those helpers leave after a request. One test
 * sends a file through the file manager and back, two check the session monitor for an
 * administrator and for a plain user, and one writes visits through the statistics batch and then
 * reads counts and filters back through the statistics pages.
 */
package com.nortedor.enview.admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.Enview;
import com.nortedor.enview.statistics.StatisticsManager;
import com.nortedor.enview.statistics.UserLogRecord;
import com.nortedor.enview.test.support.PortalServer;
import com.nortedor.enview.test.support.TestDatabase;
import com.nortedor.statistics.impl.BatchedUserStatistics;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The administration URLs of the web application in an in-process Jetty on the test database:
 * attachments through FileMngr, the session monitor and the access statistics.
 */
public class AdminWebTest extends PortalServer {

	/**
	 * The server is started first, then the upload path is pointed at a new temporary directory,
	 * so files stored by one run never meet those of another.
	 */
	@BeforeClass
	public static void start() throws Exception {
		startServer();
		Enview.getConfiguration().setString("upload.path", Files.createTempDirectory("upload").toString());
	}

	@Test
	public void anUploadedFileComesBackByteForByteUntilItIsDeleted() throws Exception {
		// Seeding Random with 7 gives the same 5000 bytes on every run, so a mismatch points at
		// the transfer rather than at the data.
		byte[] content = new byte[5000];
		new Random(7).nextBytes(content);
		// The upload answers with the file mask, which is the key for the downloads below, while
		// the delete goes by systemId and fileId.
		String mask = upload("notice", "42", "report.bin", content);
		assertEquals(200, status);

		assertArrayEquals(content, bytes("/fileMngr?cmd=down&systemId=notice&fileMask=" + mask));
		assertEquals(200, status);

		get("/fileMngr?cmd=delete&systemId=notice&fileId=42");
		// Once the file is deleted, the same download no longer returns its bytes but a page whose
		// script contains an alert call.
		String answer = get("/fileMngr?cmd=down&systemId=notice&fileMask=" + mask);
		assertTrue(answer, answer.contains("alert("));
	}

	@Test
	public void theMonitorListsTheLoggedInSessionsForAnAdministrator() throws Exception {
		login("admin", "admin");
		String page = get("/admin/monitor/viewSessionInfo.admin");
		assertEquals(200, status);
		// The session opened by the login above is listed as a table cell holding the user name.
		assertTrue(page, page.contains("<td>admin</td>"));
	}

	@Test
	public void aPlainUserGetsNoMonitor() throws Exception {
		login("user", "user");
		// The check is only that the monitor heading is absent for a non-administrator; it does
		// not fix which page or status comes back instead.
		assertFalse(get("/admin/monitor/viewSessionInfo.admin").contains("<h1>Sessions</h1>"));
	}

	@Test
	public void accessCountsAndTheirExcelExportShowRecordedVisits() throws Exception {
		// the visits go to the database as the portal's batch in database mode stores them
		BatchedUserStatistics batch = new BatchedUserStatistics((StatisticsManager) Enview.getComponentManager()
				.getComponent("com.nortedor.enview.statistics.StatisticsManager"), true, 50, 10000, "UserStatistics");
		// All three visits carry the current time, so they fall in this year and month, which the
		// query below asks for.
		String now = String.valueOf(System.currentTimeMillis());
		for (int i = 0; i < 3; i++) {
			batch.addStatistic(new UserLogRecord(
					new String[] { "0", "127.0.0.1", "11", "user", "사용자", "", "", now, "", "", "", "", "", "Firefox", "0", "9" }));
		}
		// Flushing hands the three buffered records to the batch's store before any page queries
		// the counts.
		batch.flush();
		login("admin", "admin");
		Calendar today = Calendar.getInstance();
		// searchMonth is one-based while Calendar.MONTH is zero-based, so in March the value 2 is
		// sent as 3.
		String query = "?domainId=1&queryType=1&searchYear=" + today.get(Calendar.YEAR) + "&searchMonth="
				+ (today.get(Calendar.MONTH) + 1);
		String page = get("/admin/statistics/chartDataForAjax.admin" + query);
		assertEquals(200, status);
		// The accumulated cell equals the three visits written above.
		assertTrue(page, page.contains("<td id=\"accumulate\">3</td>"));

		String excel = get("/admin/statistics/exportExcelForAjax.admin" + query);
		// The export uses the same query and comes back with an Excel content type, but its body
		// is still read as text holding HTML table cells.
		assertTrue(contentType, contentType.startsWith("application/vnd.ms-excel"));
		assertTrue(excel, excel.contains("<td>3</td>"));

		// the user's role 6 is a sub-role of role 2
		TestDatabase.update("INSERT INTO security_principal (PRINCIPAL_ID, DOMAIN_ID, PARENT_ID, PRINCIPAL_TYPE, SHORT_PATH) VALUES (?, ?, ?, ?, ?)", 6, 1, 2, "R", "ROLE_SUB");
		TestDatabase.update("INSERT INTO security_user_role (USER_ID, ROLE_ID) VALUES (?, ?)", 11, 6);
		// The month is zero-padded and followed by the count, so in March the page must contain
		// "<td>03</td><td>3 ".
		String month = String.format("<td>%02d</td><td>3 ", today.get(Calendar.MONTH) + 1);
		String byMonth = "/admin/statistics/chartDataForAjax.admin" + query.replace("queryType=1", "queryType=3");
		// User 11 holds role 6, a child of role 2, so filtering by role 2 counts the visits and
		// filtering by role 3 does not.
		assertTrue(get(byMonth + "&roleIdCond=2").contains(month));
		assertFalse(get(byMonth + "&roleIdCond=3").contains(month));

		// a day count of another year's February reaches its leap day and follows the group
		String leapDay = String.valueOf(new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 12, 0).getTimeInMillis());
		batch.addStatistic(new UserLogRecord(
				new String[] { "0", "127.0.0.1", "11", "user", "사용자", "", "", leapDay, "", "", "", "", "", "Firefox", "0", "9" }));
		batch.flush();
		// queryType=2 lists one row per day of February 2024, and this month reaches the 29th.
		String byDay = "/admin/statistics/chartDataForAjax.admin?domainId=1&queryType=2&searchYear=2024&searchMonth=02";
		assertTrue(get(byDay).contains("<td>29</td><td>1 "));
		// the user is in group 5 only
		assertTrue(get(byDay + "&groupIdCond=5").contains("<td>29</td><td>1 "));
		// Group 99 has no members, so the leap day row is still listed but with a count of 0.
		assertTrue(get(byDay + "&groupIdCond=99").contains("<td>29</td><td>0 "));
	}

	/**
	 * Builds the multipart body by hand: two text parts, systemId and fileId, then a file part
	 * carrying the raw bytes, each separated by CRLF as multipart requires. The final boundary
	 * ends with "--". The response body is decoded as UTF-8 and returned as the file mask.
	 */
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
		// The bytes go out unencoded; the CRLF that opens the closing boundary ends the part, so
		// the stored file keeps exactly the 5000 bytes.
		out.write(content);
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return new String(read(c), "UTF-8");
	}
}

/*
 * Integration test of the board's mail queue against a test database and a GreenMail SMTP server
 * on port 3025. Class setup points mail.smtp.host and mail.smtp.port at that server, starts it,
 * and registers a user with the configured mail.smtp.user and mail.smtp.pass. Each test empties
 * mail_queue, queues one reply notice through MailSender, and runs SchedulerSavior.sendMail. It
 * then checks what GreenMail received and what is left in mail_queue.
 */
package com.nortedor.enboard.integrate;

import static com.nortedor.enview.test.support.TestDatabase.queryInt;
import static com.nortedor.enview.test.support.TestDatabase.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.nortedor.enboard.vo.BoardSnntVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;
import com.nortedor.enview.test.support.TestDatabase;

import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The board's mail queue: MailSender queues a notice, the scheduled sender sends it over SMTP
 * (GreenMail on localhost) with the mail.smtp.* settings.
 */
public class MailQueueTest {

	private static final int PORT = 3025;
	private static GreenMail smtp;

	@ClassRule
	public static final TestDatabase portal = new TestDatabase("classpath*:assembly/*.xml");

	@BeforeClass
	public static void start() throws Exception {
		// The settings are changed before the server starts and before any test runs, so the
		// mail.smtp settings name the GreenMail server started below.
		Enview.getConfiguration().setString("mail.smtp.host", "localhost");
		Enview.getConfiguration().setString("mail.smtp.port", String.valueOf(PORT));
		smtp = new GreenMail(new ServerSetup(PORT, "127.0.0.1", "smtp"));
		smtp.start();
		smtp.setUser("board@enview.test", Enview.getConfiguration().getString("mail.smtp.user"),
				Enview.getConfiguration().getString("mail.smtp.pass"));
	}

	@AfterClass
	public static void stop() {
		// smtp stays null when setup fails before the server is created, and the guard keeps
		// cleanup from throwing then.
		if (smtp != null) smtp.stop();
	}

	@Before
	public void emptyQueue() throws Exception {
		// Rows left by an earlier test would be sent or counted again, so every test starts from
		// an empty queue.
		update("DELETE FROM mail_queue");
	}

	@Test
	public void queuedReplyNoticeIsSentAndLeavesTheQueue() throws Exception {
		queue("user1@enview.test");

		new SchedulerSavior().sendMail();

		MimeMessage[] received = smtp.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("reply to your post", received[0].getSubject());
		assertEquals("user1@enview.test", received[0].getAllRecipients()[0].toString());
		// The body is expected to contain the nm_kor value of the login info, so the @username
		// placeholder of the content must have been filled in.
		assertTrue(GreenMailUtil.getBody(received[0]).contains("Hong"));
		// A mail that was sent must also have left mail_queue.
		assertEquals(0, queryInt("SELECT COUNT(*) FROM mail_queue"));
	}

	@Test
	public void mailThatCannotBeSentStaysQueuedWithItsReason() throws Exception {
		// The server runs for the whole class and keeps messages from any earlier test, so the
		// count is compared with the one before this test rather than with zero.
		int before = smtp.getReceivedMessages().length;
		queue("not an address");

		new SchedulerSavior().sendMail();

		assertEquals(before, smtp.getReceivedMessages().length);
		// One count checks that the row stayed, was tried once and holds a fail reason.
		assertEquals(1, queryInt("SELECT COUNT(*) FROM mail_queue WHERE send_cnt = 1 AND fail_reason IS NOT NULL"));
	}

	private static void queue(String toAddr) throws Exception {
		BoardSnntVO snnt = new BoardSnntVO();
		snnt.setEmailSvrAddr("localhost");
		snnt.setEmailUser("board");
		snnt.setEmailPass("unused");
		snnt.setEmailSenderId("board@enview.test");
		snnt.setEmailSubj("reply to your post");
		snnt.setEmailCntt("Dear @username, your post has a reply.");
		// loginInfo supplies the recipient: email_addr is the To address and nm_kor is the name
		// the first test looks for in the body.
		Map loginInfo = new HashMap();
		loginInfo.put("email_addr", toAddr);
		loginInfo.put("nm_kor", "Hong");
		// The queued row is committed before sendMail runs in a separate step, and release runs
		// even when queuing fails.
		ConnectionContext ctx = new ConnectionContextForRdbms(true);
		try {
			MailSender.getInst().sendBltnReplySnnt(snnt, loginInfo, ctx);
			ctx.commit();
		} finally {
			ctx.release();
		}
	}
}

/*
 * Drives the bulletin board end to end over HTTP against a server started once for the class. Each
 * test checks what comes back: rendered HTML, feeds, JSON, spreadsheet exports and the database
 * rows a request leaves behind. Requests go through the inherited get, post, open, login and
 * newBrowser, and the assertions read the status and contentType fields after each call.
 * newBrowser drops the current session so a test can act first as admin and then as user, or the
 * other way round. The private helpers write, hidden, xml and count turn responses into values the
 * assertions can compare.
 */
package com.nortedor.enboard.control;

import static com.nortedor.enview.test.support.TestDatabase.queryInt;
import static com.nortedor.enview.test.support.TestDatabase.queryString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortedor.enview.Enview;
import com.nortedor.enview.test.support.PortalServer;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The bulletin board through HTTP on the web application in an in-process Jetty (the board's
 * DispatcherServlet on *.brd, its JSP views) on the test database with the shipped seed; users log
 * in through the portal's login.
 */
public class BoardWebTest extends PortalServer {

	@BeforeClass
	public static void start() throws Exception {
		startServer();
		// the board's cache resets go to the nodes of portal.cluster.ip: this one
		Enview.getConfiguration().setString("portal.cluster.ip", base.substring("http://".length()));
	}

	@Test
	public void guestListsPostsWithPagingAndSearch() throws Exception {
		// NOTICE holds three posts, so a page size of 2 gives ceil(3/2) = 2 pages, and page 2
		// carries only the third post.
		String page = get("/board/list.brd?boardId=NOTICE&pageSize=2&page=2");
		assertEquals(200, status);
		assertTrue(page.contains("page 2 / 2 (3)"));
		// The link is counted in its HTML form, where the & in the href is escaped as &amp;.
		assertEquals(1, count(page, "read.brd?boardId=NOTICE&amp;bltnNo="));
		// The Korean search key is URL-encoded as UTF-8 so that the Subj search receives it
		// intact; exactly one subject matches.
		page = get("/board/list.brd?boardId=NOTICE&srchType=Subj&srchKey=" + URLEncoder.encode("점검", "UTF-8"));
		assertEquals(1, count(page, "read.brd?boardId=NOTICE&amp;bltnNo="));
		assertTrue(page.contains("정기 점검 안내"));
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// A RegD search with today as both bounds still finds all three posts, so the seeded posts
		// must carry today's registration date.
		assertTrue(get("/board/list.brd?boardId=NOTICE&srchType=RegD&srchBgnReg=" + today + "&srchEndReg=" + today).contains("page 1 / 1 (3)"));
		// Under RegD, a srchKey sent alongside the dates does not narrow the result; the count
		// stays at 3.
		assertTrue(get("/board/list.brd?boardId=NOTICE&srchType=RegD&srchKey=x&srchBgnReg=" + today + "&srchEndReg=" + today).contains("page 1 / 1 (3)"));
		assertTrue(get("/board/more.brd?boardId=NOTICE").contains("id=\"bltnMoreList\""));
		assertTrue(get("/board/board.brd?boardId=NOTICE&bltnNo=10000000000001").contains("class=\"bltnSubj\">포털을 열었습니다"));
	}

	@Test
	public void feedsAndExportCarryThePosts() throws Exception {
		for (String feed : new String[] { "rss", "atom", "xml" }) {
			Document doc = xml(get("/board/" + feed + ".brd?boardId=NOTICE"));
			// The content type is passed as the failure message, so a failing run shows the type
			// that was actually sent for that feed.
			assertTrue(contentType, contentType.contains("xml"));
			assertTrue(doc.getDocumentElement().getTextContent().contains("정기 점검 안내"));
		}
		JSONObject json = new JSONObject(get("/board/json.brd?boardId=NOTICE"));
		assertEquals(3, json.getJSONArray("bltnList").length());
		HttpURLConnection c = open("/board/excel.brd?boardId=NOTICE&view=XSLOUT");
		assertEquals("application/vnd.ms-excel", c.getContentType());
		Sheet sheet = new HSSFWorkbook(c.getInputStream()).getSheetAt(0);
		// getLastRowNum is zero-based, so 3 means row 0 for the header plus data rows 1 to 3, one
		// for each post.
		assertEquals(3, sheet.getLastRowNum());
		// Row 1 is the first data row, and cell 1 is its second column, the subject.
		assertEquals("정기 점검 안내", sheet.getRow(1).getCell(1).getStringCellValue());
	}

	@Test
	public void portalPageShowsABoardInTheBoardPortletsBoxWithLinksToThePortalPage() throws Exception {
		String page = get("/portal/notice.page");
		assertEquals(200, status);
		// Cutting the page at portlet 42's content box makes the following checks look only at
		// that box and what comes after it.
		String box = page.substring(page.indexOf("id=\"Enview_Portlet_Content_42\""));
		assertTrue(box.contains("id=\"bltnList\""));
		assertTrue(box.contains("정기 점검 안내"));
		// Inside the portal, a board link carries the board URL as the ViewPage42 parameter, with
		// ? and & percent-encoded as %3F and %26 so the inner query stays one value.
		String read = "?ViewPage42=/board/read.brd%3FboardId=NOTICE%26bltnNo=10000000000001";
		assertTrue(box.contains("<a href=\"" + read + "\">"));
		// fragment=42 renders that portlet on its own, and it holds the same list.
		assertTrue(get("/portlet/notice.page?fragment=42").contains("id=\"bltnList\""));
		// Following the link renders the read view inside the same box, and its list link again
		// goes through ViewPage42.
		page = get("/portal/notice.page" + read);
		box = page.substring(page.indexOf("id=\"Enview_Portlet_Content_42\""));
		assertTrue(box.contains("class=\"bltnSubj\">포털을 열었습니다"));
		assertTrue(box.contains("<a href=\"?ViewPage42=/board/list.brd%3FboardId=NOTICE\">list</a>"));
	}

	@Test
	public void calendarListsTheEvents() throws Exception {
		// The monthly schedule list and the one-day list both show the seeded event.
		assertTrue(get("/board/scheduleList.brd?boardId=EVENT").contains("<td>송년 모임</td>"));
		assertTrue(get("/board/onedayScheduleList.brd?boardId=EVENT").contains("<td>송년 모임</td>"));
	}

	@Test
	public void userWritesRepliesEditsAndDeletesAPost() throws Exception {
		login("user", "user");
		assertTrue(get("/board/edit.brd?boardId=DOCS&cmd=WRITE").contains("name=\"bltnSubj\""));
		// write does not encode its arguments, so the &-separated pairs after the body go out as
		// extra form fields and record one attachment with the post.
		String no = write("DOCS", "first post", "first body&fileName=a.txt&fileMask=A1.txt&fileSize=3");
		assertTrue(get("/board/list.brd?boardId=DOCS").contains(">first post</a>"));

		// A REPLY to the new post raises the parent's stored reply count from 0 to 1.
		post("/board/save.brd", "boardId=DOCS&cmd=REPLY&bltnNo=" + no + "&bltnSubj=the reply&bltnCntt=reply body");
		assertEquals(1, queryInt("SELECT bltn_reply_cnt FROM bulletin WHERE bltn_no=?", no));
		// The MODIFY form's hidden fields are scraped and sent back with a new subject and body.
		// The attachment count that is still 1 afterwards shows the edit kept the file.
		post("/board/save.brd", hidden(get("/board/edit.brd?boardId=DOCS&cmd=MODIFY&bltnNo=" + no)) + "bltnSubj=edited post&bltnCntt=edited body");
		assertEquals(1, queryInt("SELECT COUNT(*) FROM bltn_file WHERE bltn_no=?", no));
		String read = get("/board/read.brd?boardId=DOCS&bltnNo=" + no);
		assertTrue(read.contains("class=\"bltnSubj\">edited post"));
		assertTrue(read.contains("edited body"));

		// After DELETE, the post's edited subject no longer appears in the DOCS list.
		post("/board/save.brd", "boardId=DOCS&cmd=DELETE&bltnNo=" + no);
		assertTrue(get("/board/list.brd?boardId=DOCS").indexOf("edited post") < 0);
	}

	@Test
	public void boardWithTheSharingSetTakesAPostFromItsForm() throws Exception {
		login("admin", "admin");
		// Sets EVENT's function flags as positional Y/N strings plus title lengths. The test
		// depends only on the resulting form accepting a user's post.
		post("/board/admin/board.brd", "m=setBoardFunc&boardId=EVENT&funcYns=YYYYYNNYNY&bugaYns=YYNYYNNNYYNNNN&listYns=YNNN&readYns=YYNN"
				+ "&srchYns=YYYYYYY&ttlYns=YYYYYYYYYYY&ttlLens=0300,0100,0050");
		// Starts a fresh session so that the following login runs as user rather than admin.
		newBrowser();
		login("user", "user");
		// The WRITE form's hidden fields supply boardId, cmd and whatever else EVENT's form needs;
		// only subject and body are added.
		post("/board/save.brd", hidden(get("/board/edit.brd?boardId=EVENT&cmd=WRITE")) + "bltnSubj=shared post&bltnCntt=body");
		assertEquals(1, queryInt("SELECT COUNT(*) FROM bulletin WHERE board_id='EVENT' AND bltn_subj='shared post'"));
	}

	@Test
	public void postWithEmptyTitleIsRefusedWithTheValidatorMessage() throws Exception {
		login("user", "user");
		// An empty subject comes back as a 200 page carrying the validator's message, not as an
		// error status.
		String page = post("/board/save.brd", "boardId=DOCS&cmd=WRITE&bltnSubj=&bltnCntt=body");
		assertEquals(200, status);
		assertTrue(page.contains("class=\"reason\">제목을 입력하십시오."));
	}

	@Test
	public void malformedReturnNumberIsAFieldErrorOfTheBoardValidator() throws Exception {
		// rtnBltnNo=abc is not a valid number, so the page shows the binding error with the field
		// name's quotes HTML-escaped as &#039; and the eb.error.bltnNo.invalid code.
		String page = get("/board/list.brd?boardId=NOTICE&rtnBltnNo=abc");
		assertEquals(200, status);
		assertTrue(page.contains("on field &#039;rtnBltnNo&#039;"));
		assertTrue(page.contains("eb.error.bltnNo.invalid"));
	}

	@Test
	public void guestIsSentToTheLoginToWrite() throws Exception {
		HttpURLConnection c = open("/board/edit.brd?boardId=DOCS&cmd=WRITE");
		// open hands back the raw response, so a guest asking for the write form sees the 302
		// itself and not the login page.
		assertEquals(302, c.getResponseCode());
		assertTrue(c.getHeaderField("Location").endsWith("/user/login.face"));
	}

	@Test
	public void postFromAnotherSiteIsRefused() throws Exception {
		login("user", "user");
		// The third argument names a page on another host, and the memo is answered with the
		// wrong-path message.
		String page = post("/board/memo.brd", "boardId=NOTICE&cmd=WRITE&bltnNo=10000000000001&memoCntt=x", "http://elsewhere.test/page");
		assertTrue(page.contains("잘못된 경로의 요청입니다."));
	}

	@Test
	public void memoRatingAndReportAreStoredAndShown() throws Exception {
		login("user", "user");
		String no = write("DOCS", "rated post", "body");
		// The same board, post and return-number suffix is shared by the memo, rating and report
		// requests below.
		String rtn = "&boardId=DOCS&bltnNo=" + no + "&rtnBltnNo=" + no;
		post("/board/memo.brd", "cmd=WRITE&memoCntt=a fine memo" + rtn);
		assertTrue(get("/board/read.brd?boardId=DOCS&bltnNo=" + no).contains("class=\"memoCntt\">a fine memo"));
		// An UP rating with 5 points stores exactly one evaluation row for user on the post.
		post("/board/eval.brd", "cmd=UP&evalPnt=5" + rtn);
		assertEquals(1, queryInt("SELECT COUNT(*) FROM bltn_eval WHERE bltn_no=? AND eval_user_id='user'", no));
		assertTrue(get("/board/badBltn.brd?boardId=DOCS&view=main&bltnNo=" + no).contains("value=\"BAD-BLTN\""));
		// A BAD-BLTN report is stored as a memo, so the post ends with 2 memo rows: the comment
		// and the report.
		post("/board/memo.brd", "cmd=BAD-BLTN&memoCntt=spam" + rtn);
		assertEquals(2, queryInt("SELECT COUNT(*) FROM bltn_memo WHERE bltn_no=?", no));
		assertTrue(get("/board/accSet.brd?boardId=DOCS&view=main&bltnNo=" + no).contains("class=\"bltnActnList\""));
	}

	@Test
	public void authorMarksAReplyBestUpToTheBoardsLimit() throws Exception {
		login("admin", "admin");
		// bestLimit 1=1 limits level 1 to one reply per post, as the comment further down states.
		// The admin page on the next line shows the stored value.
		assertSuccess(post("/board/admin/board.brd", "m=setBoardBojo&boardId=BEST&bestLimit=1=1&newTerm=24&maxFileCnt=5"));
		assertTrue(get("/board/admin/board.brd?m=uiBoardBojoMng&boardId=BEST").contains("1=1"));
		newBrowser();
		login("user", "user");
		String no = write("BEST", "question", "body");
		post("/board/save.brd", "boardId=BEST&cmd=REPLY&bltnNo=" + no + "&bltnSubj=answer one&bltnCntt=a");
		post("/board/save.brd", "boardId=BEST&cmd=REPLY&bltnNo=" + no + "&bltnSubj=answer two&bltnCntt=b");
		String one = queryString("SELECT bltn_no FROM bulletin WHERE bltn_subj='answer one'");
		String two = queryString("SELECT bltn_no FROM bulletin WHERE bltn_subj='answer two'");
		// A reply's read page offers level 1 as a choice in its best-level select.
		assertTrue(get("/board/read.brd?boardId=BEST&bltnNo=" + one).contains("<option value=\"1\">"));
		post("/board/best.brd", "cmd=BEST&bltnBestLevel=1&boardId=BEST&bltnNo=" + one + "&rtnBltnNo=" + one);
		assertEquals("1", queryString("SELECT bltn_best_level FROM bulletin WHERE bltn_no=?", one));
		// the limit of level 1 is one reply a post
		assertTrue(post("/board/best.brd", "cmd=BEST&bltnBestLevel=1&boardId=BEST&bltnNo=" + two + "&rtnBltnNo=" + two).contains("class=\"reason\">"));
		assertEquals("0", queryString("SELECT bltn_best_level FROM bulletin WHERE bltn_no=?", two));
	}

	@Test
	public void adminPermitsAPost() throws Exception {
		login("user", "user");
		String no = write("DOCS", "to permit", "body");
		// user may not PERMIT a post, not even their own, and gets the no-permission message.
		assertTrue(post("/board/permit.brd", "cmd=PERMIT&boardId=DOCS&bltnNo=" + no).contains("권한이 없습니다."));
		newBrowser();
		login("admin", "admin");
		// admin's PROHIBIT sets the post's permit flag to N.
		post("/board/permit.brd", "cmd=PROHIBIT&boardId=DOCS&bltnNo=" + no);
		assertEquals("N", queryString("SELECT bltn_permit_yn FROM bulletin WHERE bltn_no=?", no));
	}

	@Test
	public void pollVoteIsCounted() throws Exception {
		login("user", "user");
		// user votes for option 2 of the seeded poll question, and exactly one result row is
		// stored for that option.
		post("/board/poll.brd", "cmd=POLL&boardId=SURVEY&cmpBrdId=SURVEY&bltnNo=10000000000004&rtnBltnNo=10000000000004&pollSeq=2");
		assertEquals(1, queryInt("SELECT COUNT(*) FROM bltn_poll_rslt WHERE bltn_no='10000000000004' AND poll_seq=2 AND user_id='user'"));
		assertTrue(get("/board/poll.brd?cmd=RSLT&boardId=SURVEY").contains("class=\"pollRList\""));
	}

	@Test
	public void pollExportWithEvaluationHasEachVotersAnswer() throws Exception {
		login("admin", "admin");
		// Questions are placed by bltn_gq; this one gets -2.
		assertSuccess(post("/board/admin/poll.brd", "m=setPollQA&view=listQ&act=ins&boardId=SURVEY&bltnGq=-2&bltnCntt=Second?"));
		String second = queryString("SELECT bltn_no FROM bulletin WHERE board_id='SURVEY' AND bltn_gq=-2");
		// a question the user leaves unanswered, before "Second?"
		assertSuccess(post("/board/admin/poll.brd", "m=setPollQA&view=listQ&act=ins&boardId=SURVEY&bltnGq=-1&bltnCntt=Skipped?"));
		// Gives "Second?" an answer "Yes" worth 1 point, which user picks with pollSeq=1 below.
		assertSuccess(post("/board/admin/poll.brd", "m=setPollQA&view=editQ&act=ins&boardId=SURVEY&bltnNo=" + second + "&pollKind=A&pollPnt=1&pollCntt=Yes"));
		newBrowser();
		login("user", "user");
		post("/board/poll.brd", "cmd=POLL&boardId=SURVEY&cmpBrdId=SURVEY&bltnNo=10000000000004&rtnBltnNo=10000000000004&pollSeq=2");
		post("/board/poll.brd", "cmd=POLL&boardId=SURVEY&cmpBrdId=SURVEY&bltnNo=" + second + "&rtnBltnNo=" + second + "&pollSeq=1");
		newBrowser();
		login("admin", "admin");
		// Resets SURVEY's flags before the export is read.
		post("/board/admin/board.brd", "m=setBoardFunc&boardId=SURVEY&funcYns=YNNNNNNNNN&bugaYns=NNNNYNNNNNNNNN&listYns=YNNN&readYns=YNNN"
				+ "&srchYns=YYNNNNN&ttlYns=YYNYYNNNYYY&ttlLens=0300,0100,0050");
		// The "Each" sheet has one row per voter; row 1 is user, the only voter.
		Sheet each = new HSSFWorkbook(open("/board/admin/poll.brd?m=uiPollRsltMng&view=rsltX&boardId=SURVEY&cmd=xls").getInputStream()).getSheet("Each");
		// id, name, three user columns, then the answers to question 1 and "Second?", which comes after
		// every other question (bltn_gq DESC); a question left unanswered keeps its empty cell
		assertEquals(2, (int) each.getRow(1).getCell(5).getNumericCellValue());
		// Answers start at column 5, so question n sits at column 4 + n. "Second?" comes last, so
		// n is the count of live SURVEY posts; with three live questions it is column 7. Computing
		// the count keeps this right when other tests have added questions.
		int column = 4 + queryInt("SELECT COUNT(*) FROM bulletin WHERE board_id='SURVEY' AND del_flag='N'");
		assertEquals(1, (int) each.getRow(1).getCell(column).getNumericCellValue());
	}

	@Test
	public void adminRemovesTheLastOwnGradeAndAddsANewOne() throws Exception {
		login("admin", "admin");
		assertSuccess(post("/board/admin/board.brd", "m=boardCreate&boardId=GRADES&cateId=3&boardNm=Grades&boardTtl=t"));
		// Deleting grade C must not leave any GRADES permission pointing at a principal that no
		// longer exists.
		assertSuccess(post("/board/admin/auxil.brd", "m=setBoardOwnGrade&act=del&boardId=GRADES&code=C"));
		assertEquals(0, queryInt("SELECT COUNT(*) FROM security_permission WHERE res_url='GRADES' AND principal_id NOT IN (SELECT principal_id FROM security_principal)"));
		assertSuccess(post("/board/admin/auxil.brd", "m=setBoardOwnGrade&act=ins&boardId=GRADES&codeName=Writer"));
		// The grade added after the deletion takes code C again, at short path /PTGRADES/C.
		assertEquals("Writer", queryString("SELECT principal_name FROM security_principal WHERE short_path='/PTGRADES/C'"));
	}

	@Test
	public void usersBoardHistoryShowsEachBoardOnce() throws Exception {
		login("user", "user");
		write("DOCS", "counted post", "body");
		newBrowser();
		login("admin", "admin");
		// After user's DOCS post, the admin's history view for user lists DOCS in exactly one
		// table cell.
		assertEquals(1, count(get("/board/admin/auxil.brd?m=uiActionHistMng&view=onlyUbList&cmd=user&userId=user"), "<td>DOCS</td>"));
	}

	@Test
	public void adminPagesOpenForAnAdminOnly() throws Exception {
		String[] pages = { "board", "auxil", "mile", "poll" };
		login("user", "user");
		for (String p : pages) {
			// For user, each admin page renders an empty body; the page name is the failure
			// message.
			assertEquals(p, "", get("/board/admin/" + p + ".brd?m=uiInit").trim());
		}
		newBrowser();
		login("admin", "admin");
		for (String p : pages) {
			// For admin, each page renders its heading.
			assertTrue(p, get("/board/admin/" + p + ".brd?m=uiInit").contains("<h1>board admin - " + p));
		}
	}

	@Test
	public void adminActionsChangeTheStoredSettings() throws Exception {
		login("admin", "admin");
		assertSuccess(post("/board/admin/board.brd", "m=boardCreate&boardId=NEWBOARD&cateId=3&boardNm=New board&boardTtl=t"));
		assertEquals(1, queryInt("SELECT COUNT(*) FROM board WHERE board_id='NEWBOARD'"));
		// Creating a board also creates an owner principal /PTNEWBOARD/B whose permission on the
		// board has action_mask 511, all nine low bits set.
		assertEquals(1, queryInt("SELECT COUNT(*) FROM security_permission a JOIN security_principal b ON a.principal_id=b.principal_id"
				+ " WHERE a.res_url='NEWBOARD' AND b.short_path='/PTNEWBOARD/B' AND a.action_mask=511"));

		assertSuccess(post("/board/admin/cate.brd", "m=setCatebase&act=ins&cateId=1&cateNm=Forums"));
		assertTrue(get("/board/admin/cate.brd?m=catebaseTree&id=1&act=root").contains(">Forums<"));

		assertSuccess(post("/board/admin/auxil.brd", "m=setBoardOwnGrade&act=ins&boardId=DOCS&codeName=Writer"));
		// The masks sent for grades A and D, 15 and 63, are stored as those grades' permission
		// action masks on DOCS.
		assertSuccess(post("/board/admin/auxil.brd", "m=setBoardAuth&act=gradeAuth&boardId=DOCS&authGrcdA=15&authGrcdD=63"));
		assertEquals(15, queryInt("SELECT action_mask FROM security_permission WHERE res_url='DOCS' AND principal_id="
				+ "(SELECT principal_id FROM security_principal WHERE short_path='/PTDOCS/A')"));
		assertEquals(63, queryInt("SELECT action_mask FROM security_permission WHERE res_url='DOCS' AND principal_id="
				+ "(SELECT principal_id FROM security_principal WHERE short_path='/PTDOCS/D')"));

		assertSuccess(post("/board/admin/mile.brd", "m=setMileCd&act=ins&mileCd=EBTEST&mileNm=Test&mileActive=Y&mileIo=I&milePnt=3&mileSys=PT"));
		assertEquals(3, queryInt("SELECT mile_pnt FROM mileage_cd WHERE mile_cd='EBTEST'"));

		assertSuccess(post("/board/admin/poll.brd", "m=setPollQA&view=listQ&act=ins&boardId=SURVEY&bltnCntt=A new question?"));
		assertTrue(get("/board/admin/poll.brd?m=uiPollQstnMng&boardId=SURVEY&view=listQ").contains("A new question?"));
		// the poll's user list, second page of one user each
		assertTrue(get("/board/admin/poll.brd?m=uiPollRsltMng&view=listU&boardId=SURVEY&pageSize=1&pageNo=2").contains("class=\"userList\""));
	}

	@Test
	public void memberWritesOnAPollBoardMadeAfterTheMemberRightsWereRead() throws Exception {
		// user opens a board first, so their member rights are read before POLLB exists.
		login("user", "user");
		get("/board/list.brd?boardId=SURVEY");
		newBrowser();
		login("admin", "admin");
		assertSuccess(post("/board/admin/board.brd", "m=boardCreate&boardId=POLLB&cateId=4&boardNm=Poll B&boardTtl=t"));
		// Activates POLLB with its base settings; after a new login, user must get the write form
		// on the new board.
		assertSuccess(post("/board/admin/board.brd", "m=setBoardBase&boardId=POLLB&boardActive=Y&boardType=b&mergeType=A&owntblYn=N&boardSkin=default"));
		newBrowser();
		login("user", "user");
		assertTrue(get("/board/edit.brd?boardId=POLLB&cmd=WRITE").contains("name=\"bltnSubj\""));
	}

	@Test
	public void adminActionErrorIsAJsonFailure() throws Exception {
		login("admin", "admin");
		// boardCreate without a boardId fails, and the failure comes back as text/json with Status
		// fail and the missing-field code in ReasonCd.
		String reply = post("/board/admin/board.brd", "m=boardCreate&cateId=3");
		assertTrue(contentType.startsWith("text/json"));
		JSONObject json = new JSONObject(reply);
		assertEquals("fail", json.getString("Status"));
		assertEquals("eb.error.boardId.required", json.getString("ReasonCd"));
	}

	/**
	 * The whole reply is the failure message, so a failed admin call shows its reason code.
	 */
	private static void assertSuccess(String reply) {
		assertEquals(reply, "success", new JSONObject(reply).getString("Status"));
	}

	/** Writes a post through the board and returns its number. */
	private String write(String boardId, String subject, String content) throws Exception {
		post("/board/save.brd", "boardId=" + boardId + "&cmd=WRITE&bltnSubj=" + subject + "&bltnCntt=" + content);
		return queryString("SELECT MAX(bltn_no) FROM bulletin WHERE board_id=? AND bltn_subj=?", boardId, subject);
	}

	/** The hidden fields of the page's form, as "name=value&" pairs. */
	private static String hidden(String page) {
		StringBuilder form = new StringBuilder();
		Matcher m = Pattern.compile("type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
		while (m.find()) form.append(m.group(1)).append('=').append(m.group(2)).append('&');
		return form.toString();
	}

	private static Document xml(String text) throws Exception {
		// Trimming is needed because whitespace before an XML declaration makes the parser reject
		// the document.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(text.trim().getBytes("UTF-8")));
	}

	/**
	 * The search resumes one character after each match, so overlapping matches are counted: "aa"
	 * occurs twice in "aaa".
	 */
	private static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
		return n;
	}

	@Test
	public void pollTargetOfAGradeCountsTheUsersOfItsRole() throws Exception {
		login("admin", "admin");
		assertSuccess(post("/board/admin/board.brd", "m=boardCreate&boardId=POLLD&cateId=4&boardNm=Poll D&boardTtl=t"));
		assertSuccess(post("/board/admin/auxil.brd", "m=setBoardOwnGrade&act=ins&boardId=POLLD&codeName=Panel"));
		// The grade added on the line above is stored as the POLLD principal at short path
		// /PTPOLLD/D; its id selects the poll's target grade.
		String grade = queryString("SELECT principal_id FROM security_principal WHERE short_path='/PTPOLLD/D'");
		assertSuccess(post("/board/admin/auxil.brd", "m=setPollPartType&boardId=POLLD&selGradeId=" + grade));
		// role 1 is held by admin alone, and by no group
		assertSuccess(post("/board/admin/auxil.brd", "m=setPollPartRGUList&cmd=add&act=role&boardId=POLLD&selGradeId=" + grade + "&rguIds=1"));
		// The results page counts the users who hold the role added to the grade; here that is
		// one.
		assertTrue(get("/board/poll.brd?cmd=RSLT&boardId=POLLD").contains("target 1 |"));
	}
}

/*
 * Calls the board DAOs directly, as obtained from DAOFactory, against a test database that the
 * class rule builds once from the core and board assemblies. Every database step goes through tx,
 * which commits on success, rolls back and rethrows on failure, and releases the context either
 * way. boardVO reads board settings from the CacheMngr component, and guest builds an action-mask
 * object with an empty login map so DAO calls run without a logged-in user. post writes an
 * anonymous NOTICE post with password "pw", and the edit, delete and read tests then work on that
 * post.
 */
package com.nortedor.enboard.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminAuxilForm;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BltnMemoForm;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BoardBaseVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.ConnectionContextForRdbms;
import com.nortedor.enview.components.dao.DAOFactory;
import com.nortedor.enview.test.support.TestDatabase;

import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The board DAOs as the controllers get them (DAOFactory, *Mysql) on the test database loaded from
 * the shipped schema and seed.
 */
public class BoardDAOTest {

	private static BoardDAO board;
	private static AdminDAO admin;

	/**
	 * One unit of work, run on the context tx passes in; whatever it returns, tx returns after
	 * committing.
	 */
	interface Work<T> {
		T run(ConnectionContext ctx) throws Exception;
	}

	@ClassRule
	public static final TestDatabase portal = new TestDatabase("classpath:assembly/core.xml", "classpath:assembly/board.xml");

	@BeforeClass
	public static void daos() throws Exception {
		board = (BoardDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Board");
		admin = (AdminDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
	}

	private static <T> T tx(Work<T> work) throws Exception {
		ConnectionContext ctx = new ConnectionContextForRdbms(true);
		try {
			T t = work.run(ctx);
			ctx.commit();
			return t;
		} catch (Exception e) {
			// Rolling back before the rethrow undoes any partial writes of a failed call, which
			// the wrong-password test depends on. The finally block releases the context on both
			// paths.
			ctx.rollback();
			throw e;
		} finally {
			ctx.release();
		}
	}

	private static BoardVO boardVO(String boardId) throws Exception {
		return ((CacheMngr) Enview.getComponentManager().getComponent("com.nortedor.enboard.cache.CacheMngr")).getBoard(boardId, "ko");
	}

	private static SecPmsnVO guest(BoardVO brd) {
		// An empty map asks for the masks of a caller with no login information.
		SecPmsnVO sec = SecurityMngr.getInst().getBoardActionMasks(brd, new HashMap());
		sec.setLoginInfo(new HashMap());
		return sec;
	}

	private static int count(final String sql, final Object... params) throws Exception {
		// Returns the first column of the query as an int in its own transaction. It is also used
		// for MAX(memo_seq) and for a user's mile_tot, not only for counts.
		return tx(ctx -> Integer.valueOf(((BaseDAO) board).queryForInt(ctx, sql, params))).intValue();
	}

	/** An anonymous post "subj" with password "pw" on NOTICE; returns its bltn_no. */
	private static String post(final String subj) throws Exception {
		final BoardVO brd = boardVO("NOTICE");
		final BulletinForm f = new BulletinForm();
		f.setBoardId("NOTICE");
		f.setUserNick("guest");
		f.setUserPass("pw");
		f.setUserIp("10.0.0.1");
		f.setBltnTopTag("N");
		f.setBltnSecretYn("N");
		f.setBltnSubj(subj);
		f.setBltnCntt("content of " + subj);
		f.setBltnGid(null, brd);
		f.setLoginInfo(new HashMap());
		tx(ctx -> {
			board.bltnIns(f, brd, guest(brd), ctx);
			return null;
		});
		// The read runs in a second transaction after the insert has committed; MAX picks the
		// newest post if a subject repeats.
		return tx(ctx -> ((BaseDAO) board).queryForString(ctx, "SELECT MAX(bltn_no) FROM bulletin WHERE bltn_subj=?", subj));
	}

	@Test
	public void boardSettingsLoad() throws Exception {
		BoardVO brd = boardVO("NOTICE");
		assertEquals("A", brd.getBoardType());
		assertEquals("Y", brd.getReplyYn());
		assertEquals(2, ((CacheMngr) Enview.getComponentManager().getComponent("com.nortedor.enboard.cache.CacheMngr"))
				.getBltnCateList("NOTICE", "ko").size());
		BoardBaseVO poll = tx(ctx -> board.getBoardBase("SURVEY", ctx));
		assertEquals("B", poll.getPollPartType());
	}

	@Test
	public void boardAndCategoriesKeepTheirLanguageWhenAnotherIsAsked() throws Exception {
		CacheMngr cache = (CacheMngr) Enview.getComponentManager().getComponent("com.nortedor.enboard.cache.CacheMngr");
		// Asking for English after Korean must not change the Korean board or category objects
		// already handed out.
		BoardVO ko = cache.getBoard("NOTICE", "ko");
		List koCates = cache.getBltnCateList("NOTICE", "ko");
		BoardVO en = cache.getBoard("NOTICE", "en");
		cache.getBltnCateList("NOTICE", "en");
		assertEquals("공지사항", ko.getBoardNm());
		assertEquals("일반", ((BltnCateVO) koCates.get(0)).getBltnCateNm());
		assertEquals("일반", ((BltnCateVO) ko.getBltnCateList().get(0)).getBltnCateNm());
		assertEquals("General", ((BltnCateVO) en.getBltnCateList().get(0)).getBltnCateNm());
	}

	@Test
	public void postIsRepliedTo() throws Exception {
		final String parent = post("question");
		final BoardVO brd = boardVO("NOTICE");
		final BulletinForm f = new BulletinForm();
		f.setBoardId("NOTICE");
		f.setBltnNo(parent);
		f.setUserNick("answerer");
		f.setUserPass("pw2");
		f.setUserIp("10.0.0.2");
		f.setBltnTopTag("N");
		f.setBltnSecretYn("N");
		f.setBltnSubj("RE: question");
		f.setBltnCntt("answer");
		f.setBltnGid(null, brd);
		f.setLoginInfo(new HashMap());
		tx(ctx -> {
			board.bltnReply(f, brd, guest(brd), ctx);
			return null;
		});
		// The reply is found in the parent's group (the same bltn_gn) with a negative bltn_gq.
		assertEquals(1, count("SELECT COUNT(*) FROM bulletin b JOIN bulletin p ON p.board_id=b.board_id AND p.bltn_gn=b.bltn_gn"
				+ " WHERE p.bltn_no=? AND b.bltn_gq<0 AND b.bltn_subj='RE: question'", parent));
	}

	private static void edit(final String no, final String pass) throws Exception {
		final BoardVO brd = boardVO("NOTICE");
		final BulletinForm f = new BulletinForm();
		f.setBoardId("NOTICE");
		f.setBltnNo(no);
		f.setUserPass(pass);
		f.setUserNick("guest");
		f.setUserIp("10.0.0.1");
		f.setBltnTopTag("N");
		f.setBltnSecretYn("N");
		f.setBltnSubj("edited");
		f.setBltnCntt("edited content");
		f.setLoginInfo(new HashMap());
		tx(ctx -> {
			board.bltnUpd(f, brd, guest(brd), ctx);
			return null;
		});
	}

	@Test
	public void postIsEdited() throws Exception {
		String no = post("to edit");
		edit(no, "pw");
		assertEquals(1, count("SELECT COUNT(*) FROM bulletin WHERE bltn_no=? AND bltn_subj='edited'", no));
	}

	private static void delete(final String no, final String pass) throws Exception {
		final BoardVO brd = boardVO("NOTICE");
		final BulletinForm f = new BulletinForm();
		f.setBoardId("NOTICE");
		f.setBltnNo(no);
		f.setUserPass(pass);
		f.setLoginInfo(new HashMap());
		tx(ctx -> {
			board.bltnDel(f, brd, guest(brd), ctx);
			return null;
		});
	}

	@Test
	public void postIsDeleted() throws Exception {
		String no = post("to delete");
		delete(no, "pw");
		// The deleted post no longer counts as live (del_flag 'N').
		assertEquals(0, count("SELECT COUNT(*) FROM bulletin WHERE bltn_no=? AND del_flag='N'", no));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String no = post("guarded");
		try {
			// With the wrong password, bltnDel throws the eb.error.invalid.pass key, tx rolls
			// back, and the post is still live afterwards.
			delete(no, "wrong");
			fail("deleted with a wrong password");
		} catch (BaseException e) {
			assertEquals("eb.error.invalid.pass", e.getMessage());
		}
		assertEquals(1, count("SELECT COUNT(*) FROM bulletin WHERE bltn_no=? AND del_flag='N'", no));
	}

	@Test
	public void guestWithOnlyBunchReadReadsANoticePost() throws Exception {
		final String no = post("bunch notice");
		// Marks the post as a top notice before the guest reads it.
		tx(ctx -> ((BaseDAO) board).update(ctx, "UPDATE bulletin SET bltn_top_tag='Y' WHERE bltn_no=?", new Object[] { no }));
		final BoardVO brd = boardVO("NOTICE");
		final SecPmsnVO sec = guest(brd);
		// The guest's action mask is replaced by "7" before the list is read.
		sec.setActionMask("7");
		final BoardSttForm f = new BoardSttForm();
		f.setBoardId("NOTICE");
		f.setBltnNo(no);
		f.setLangKnd("ko");
		List list = tx(ctx -> board.getBulletins(f, brd, sec, ctx));
		assertEquals("bunch notice", ((BulletinVO) list.get(0)).getBltnSubj());
	}

	@Test
	public void memoIsAddedAndRemoved() throws Exception {
		final BoardVO brd = boardVO("NOTICE");
		final BltnMemoForm f = new BltnMemoForm();
		f.setBoardId("NOTICE");
		f.setBltnNo("10000000000003");
		f.setUserId("user01");
		f.setUserNick("user");
		f.setUserIp("10.0.0.1");
		f.setMemoCntt("a comment");
		f.setCmd("WRITE");
		f.setLoginInfo(new HashMap());
		tx(ctx -> {
			board.bltnMemoIns(f, brd, ctx);
			return null;
		});
		assertEquals(1, count("SELECT COUNT(*) FROM bltn_memo WHERE bltn_no='10000000000003'"));
		// The new memo's sequence is read back as the highest memo_seq on the post so that
		// bltnMemoDel removes that memo.
		f.setMemoSeq(count("SELECT MAX(memo_seq) FROM bltn_memo WHERE bltn_no='10000000000003'"));
		tx(ctx -> {
			board.bltnMemoDel(f, brd, ctx);
			return null;
		});
		assertEquals(0, count("SELECT COUNT(*) FROM bltn_memo WHERE bltn_no='10000000000003'"));
	}

	@Test
	public void mileageIsSaved() throws Exception {
		tx(ctx -> ((BaseDAO) board).update(ctx, "INSERT INTO userpass (user_id, nm_kor, mile_tot) VALUES ('miler', 'Miler', 0)"));
		final AdminMileForm f = new AdminMileForm();
		f.setMileCd("EBNOTICEMMW");
		f.setUserId("miler");
		tx(ctx -> {
			((MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage")).saveMileage(f, ctx);
			return null;
		});
		assertEquals(1, count("SELECT COUNT(*) FROM mileage WHERE user_id='miler' AND mile_cd='EBNOTICEMMW' AND mile_pnt=1"));
		// count returns mile_tot itself here, so 1 means saving one EBNOTICEMMW entry raised the
		// total from 0 to 1.
		assertEquals(1, count("SELECT mile_tot FROM userpass WHERE user_id='miler'"));
	}

	@Test
	public void adminCreatesOwnTableFamily() throws Exception {
		final AdminAuxilForm f = new AdminAuxilForm();
		f.setAct("ins");
		f.setTblFix("NEWS");
		f.setTblDesc("news tables");
		tx(ctx -> {
			admin.setBoardTbl(f, ctx);
			return null;
		});
		// Creating the NEWS table family makes bltn_news_memo exist and start empty.
		assertEquals(0, count("SELECT COUNT(*) FROM bltn_news_memo"));
		// setBoardTbl fills in the form's tblId, which the board_tbl row must carry.
		assertEquals(1, count("SELECT COUNT(*) FROM board_tbl WHERE tbl_fix='NEWS' AND tbl_id=?", f.getTblId()));
	}
}

/*
 * Carries out the admin side of the board system over plain JDBC: the category tree, creating,
 * configuring and deleting boards, per-board rights kept as security_permission rows, own table
 * families, cleanup of unreferenced upload files, polls and a mail queue. Reads go through query
 * and queryOne, which map result columns onto VO setters by name, or through BaseDAO's queryFor
 * helpers. Writes go through update, and upsert pairs an UPDATE with a fallback INSERT. Every
 * public method except getColumns catches its exceptions and routes them through fail, so callers
 * see only BaseException. Table names built from data pass ident, or come from the FAMILY array,
 * before they enter SQL text.
 */
package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminAuxilForm;
import com.nortedor.enboard.form.AdminBoardForm;
import com.nortedor.enboard.form.AdminCateForm;
import com.nortedor.enboard.form.AdminPollForm;
import com.nortedor.enboard.vo.BltnPollEvalVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardBaseVO;
import com.nortedor.enboard.vo.BoardLangVO;
import com.nortedor.enboard.vo.BoardSnntVO;
import com.nortedor.enboard.vo.BoardTblVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.CateLangVO;
import com.nortedor.enboard.vo.CatebaseVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enboard.vo.ParamMap;
import com.nortedor.enboard.vo.PollPropVO;
import com.nortedor.enview.components.dao.ConnectionContext;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 게시판 관리(admin) DAO 공통 구현.
 * Tables: catebase, catebase_lang, cate_board (categories), board, board_lang, board_prop, bltn_cate(_lang),
 * bltn_extn_prop(_lang), board_tbl (own table families), board_snnt (notices), poll_prop, bltn_poll_eval,
 * mail_queue and the portal's security_principal / security_permission.
 * Values are always bound as parameters; only checked table names are put into the SQL text.
 */
public abstract class AbstractAdminDAO extends BaseDAO implements AdminDAO {

	/**
	 * Named after the runtime class, so a subclass logs under its own name; fail is its only user
	 * here.
	 */
	private Log logger = LogFactory.getLog(getClass());

	/** Tables of a board table family, in the order getBltnTbl/Cntt/File/Memo/Eval name them. */
	private static final String[] FAMILY = { "bulletin", "bltn_cntt", "bltn_file", "bltn_memo", "bltn_eval" };

	/** Board id reserved for the base settings every new board copies. */
	private static final String BASE_BOARD_ID = "ENBOARD.BASE.PT";

	/**
	 * 전체 컬럼 리스트 읽어오기 (JDBC metadata; Altibase overrides it)
	 */
	public List getColumns(ConnectionContext connCtxt, String table) throws Exception {
		List cols = new ArrayList();
		DatabaseMetaData md = connCtxt.getConnection().getMetaData();
		// Uses the connection's current catalog, any schema and the table name as the metadata
		// pattern; a name that matches no table gives an empty list, not an error. Names are
		// lower-cased so the removeAll and retainAll calls in boardCreate and moveBulletin can
		// compare them with lower-case literals.
		ResultSet rs = md.getColumns(connCtxt.getConnection().getCatalog(), null, table, null);
		try {
			while (rs.next()) cols.add(rs.getString("COLUMN_NAME").toLowerCase());
		} finally {
			close(rs);
		}
		return cols;
	}

	// ------------------------------------------------------------------ helpers

	private BaseException fail(String where, Exception e) {
		// A BaseException passes through untouched, so specific keys such as eb.error.duplicated,
		// thrown inside a try, reach the caller. Anything else (SQLException,
		// NumberFormatException, reflection errors) is logged with the method name and replaced by
		// the generic mm.error.sql.problem key.
		if (e instanceof BaseException) return (BaseException) e;
		logger.error("AdminDAO." + where + "()", e);
		return new BaseException("mm.error.sql.problem");
	}

	/** Runs a query and maps each row onto a new instance of voClass (column a_b -> setter setAB). */
	protected List query(ConnectionContext ctx, String sql, Object[] params, Class voClass) throws Exception {
		// The statement is prepared before the try, so when prepareStatement itself throws there
		// is nothing to close; from the try on, the finally closes both result set and statement.
		PreparedStatement ps = ctx.getConnection().prepareStatement(sql);
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			setParam(ps, params);
			rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				// voClass needs a public no-argument constructor. Every column of every row is
				// offered to fill, and a column with no matching setter is dropped without error,
				// so a SELECT may carry extra columns.
				Object vo = voClass.newInstance();
				// Column labels are used rather than names, so an SQL alias picks the setter:
				// "p.principal_type code_id" lands in setCodeId.
				for (int i = 1; i <= md.getColumnCount(); i++) fill(vo, md.getColumnLabel(i), rs, i);
				list.add(vo);
			}
		} finally {
			close(rs);
			close(ps);
		}
		return list;
	}

	protected Object queryOne(ConnectionContext ctx, String sql, Object[] params, Class voClass) throws Exception {
		// Maps every row and keeps the first one, in whatever order the query returns them; null
		// when there are no rows.
		List list = query(ctx, sql, params, voClass);
		return list.isEmpty() ? null : list.get(0);
	}

	private void fill(Object vo, String col, ResultSet rs, int i) throws Exception {
		// Builds the setter name from the label: lower-cased, split on underscores, each part
		// capitalised, so CODE_NAME2 becomes setCodeName2 and board_row becomes setBoardRow; empty
		// parts from doubled underscores add nothing.
		StringBuilder nm = new StringBuilder("set");
		for (String part : col.toLowerCase().split("_")) {
			if (part.length() > 0) nm.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
		}
		// Scans all public methods for a one-argument method with that name. String, int, long and
		// Date-typed parameters get the matching ResultSet getter; an overload of any other type
		// is skipped and the search goes on, and the first setter served ends it.
		for (Method m : vo.getClass().getMethods()) {
			if (!m.getName().equals(nm.toString()) || m.getParameterTypes().length != 1) continue;
			Class t = m.getParameterTypes()[0];
			// SQL NULL reaches String and Date setters as null but int and long setters as 0,
			// because getInt and getLong return 0 for NULL.
			if (t == String.class) m.invoke(vo, rs.getString(i));
			else if (t == int.class) m.invoke(vo, Integer.valueOf(rs.getInt(i)));
			else if (t == long.class) m.invoke(vo, Long.valueOf(rs.getLong(i)));
			else if (Date.class.isAssignableFrom(t)) m.invoke(vo, rs.getTimestamp(i));
			else continue;
			return;
		}
	}

	private static Timestamp now() {
		// Gives a fresh timestamp on each call, so two now() values in one statement can differ by
		// a few milliseconds.
		return new Timestamp(System.currentTimeMillis());
	}

	/** Board table names go into SQL text, so only plain identifiers are accepted. */
	private static String ident(String name) throws BaseException {
		// Rejects null, empty and any name with characters other than ASCII letters, digits and
		// underscore, throwing eb.error.parameter.invalid: "NEWS" passes, while "news x" and
		// "news;x" throw. Callers lower-case the result themselves where a table name needs it.
		if (name == null || !name.matches("[A-Za-z0-9_]+")) throw new BaseException("eb.error.parameter.invalid");
		return name;
	}

	/** Upserts one language row: update first, insert when nothing was updated. */
	private void upsert(ConnectionContext ctx, String upd, String ins, Object[] updParams, Object[] insParams) throws Exception {
		// Relies on update returning the affected-row count: 0 sends the INSERT. Each caller
		// writes both statements so the key columns come last, letting one array serve both;
		// setCatebaseLang binds {cateNm, cateId, langKnd} to "SET cate_nm=? WHERE cate_id=? AND
		// lang_knd=?" and to "INSERT (cate_nm, cate_id, lang_knd)".
		if (update(ctx, upd, updParams) == 0) update(ctx, ins, insParams);
	}

	/** "'a','b'" (the sysop board list the controllers build) -> bound placeholders. */
	private String inList(String quoted, List params) {
		// Splits on commas, trims, strips one pair of enclosing single quotes and skips entries
		// left empty. Each kept value becomes a ? and is appended to params after the values
		// already there. Example: "'b1', '', 'b2'" yields "?,?" and adds b1 and b2. When nothing
		// is kept it returns NULL, and the caller's IN (NULL) then matches no row.
		StringBuilder sb = new StringBuilder();
		for (String s : quoted.split(",")) {
			String v = s.trim();
			if (v.startsWith("'") && v.endsWith("'") && v.length() > 1) v = v.substring(1, v.length() - 1);
			if (v.length() == 0) continue;
			sb.append(sb.length() == 0 ? "?" : ",?");
			params.add(v);
		}
		return sb.length() == 0 ? "NULL" : sb.toString();
	}

	// ------------------------------------------------------------------ categories

	public long getCatebaseId(String cateId, ConnectionContext connContext) throws BaseException {
		try {
			// Reads the id back from the table, so the result is cateId as a number only when that
			// category exists, and 0 when it does not. A non-numeric stored id fails
			// Long.parseLong and ends as the generic error.
			String id = queryForString(connContext, "SELECT cate_id FROM catebase WHERE cate_id=?", cateId);
			return id == null ? 0L : Long.parseLong(id);
		} catch (Exception e) {
			throw fail("getCatebaseId", e);
		}
	}

	public String getCateOfBoard(String boardId, ConnectionContext connContext) throws BaseException {
		try {
			return queryForString(connContext, "SELECT cate_id FROM cate_board WHERE board_id=?", boardId);
		} catch (Exception e) {
			throw fail("getCateOfBoard", e);
		}
	}

	public List getCateBoardList(String cateId, ConnectionContext connContext) throws BaseException {
		try {
			// Lists the board ids linked directly to this one category, in board_id order; boards
			// of its child categories are not included.
			return queryForObjectList(connContext, "SELECT board_id FROM cate_board WHERE cate_id=? ORDER BY board_id", cateId);
		} catch (Exception e) {
			throw fail("getCateBoardList", e);
		}
	}

	/**
	 * Shared select of catebase rows with two derived columns. child_cnt is the number of direct
	 * children, which childCatebase uses to decide whether to recurse. next_child_order is one
	 * past the largest child order, 1 when there are no children. Callers append WHERE and ORDER
	 * BY.
	 */
	private static final String CATE_COLS = "SELECT c.cate_id, c.domain_id, c.cate_level, c.parent_cate_id, c.cate_order, c.cate_kind,"
			+ " c.cate_info01, c.cate_info02, c.cate_info03, c.upd_user_id, c.upd_datim,"
			+ " (SELECT COUNT(*) FROM catebase s WHERE s.parent_cate_id=c.cate_id) child_cnt,"
			+ " (SELECT COALESCE(MAX(s.cate_order),0)+1 FROM catebase s WHERE s.parent_cate_id=c.cate_id) next_child_order"
			+ " FROM catebase c";

	private void setLangs(CatebaseVO vo, String lang, ConnectionContext ctx) throws Exception {
		// langKnd only records the wanted language on the VO; the query loads the category's names
		// in every language it has.
		vo.setLangKnd(lang);
		vo.setCateLangList(query(ctx, "SELECT cate_id, lang_knd, cate_nm, cate_desc FROM catebase_lang WHERE cate_id=?",
				new Object[] { vo.getCateId() }, CateLangVO.class));
	}

	public CatebaseVO getCatebase(String cateId, String lang, ConnectionContext context) throws BaseException {
		try {
			// Null when the category does not exist; language rows are loaded only for a category
			// that was found.
			CatebaseVO vo = (CatebaseVO) queryOne(context, CATE_COLS + " WHERE c.cate_id=?", new Object[] { cateId }, CatebaseVO.class);
			if (vo != null) setLangs(vo, lang, context);
			return vo;
		} catch (Exception e) {
			throw fail("getCatebase", e);
		}
	}

	public List getChildCatebase(String cateId, boolean withLeaf, String lang, ConnectionContext context) throws BaseException {
		// No domain filter: a null domain id leaves both the AND clause and its parameter out.
		return childCatebase(cateId, withLeaf, lang, null, context);
	}

	/** The controllers pass the user's domain id as the fourth argument: only that domain's categories. */
	public List getChildCatebase(String cateId, boolean withLeaf, String lang, long nextSeq, ConnectionContext context) throws BaseException {
		return childCatebase(cateId, withLeaf, lang, Long.valueOf(nextSeq), context);
	}

	private List childCatebase(String cateId, boolean withLeaf, String lang, Long domainId, ConnectionContext ctx) throws BaseException {
		try {
			// The domain clause and its value are added under the same condition, so the number of
			// placeholders always matches the array built on the next line.
			String sql = CATE_COLS + " WHERE c.parent_cate_id=?" + (domainId != null ? " AND c.domain_id=?" : "") + " ORDER BY c.cate_order";
			List list = query(ctx, sql, domainId != null ? new Object[] { cateId, domainId } : new Object[] { cateId }, CatebaseVO.class);
			for (int i = 0; i < list.size(); i++) {
				CatebaseVO vo = (CatebaseVO) list.get(i);
				setLangs(vo, lang, ctx);
				// Each node gets the cate_order of the sibling after it; the last sibling's
				// nextOrder keeps the VO default. Example: orders 1, 3 and 7 give nextOrder 3, 7
				// and nothing.
				if (i + 1 < list.size()) vo.setNextOrder(((CatebaseVO) list.get(i + 1)).getCateOrder());
				// Recursion follows only nodes whose child_cnt is above 0 and keeps the same
				// language and domain filter. It costs one child query and one name query per
				// node, so a deep tree means many round trips.
				if (withLeaf && vo.getChildCnt() > 0) vo.setChildList((ArrayList) childCatebase(vo.getCateId(), true, lang, domainId, ctx));
			}
			return list;
		} catch (Exception e) {
			throw fail("getChildCatebase", e);
		}
	}

	public List getCateBoard(AdminAuxilForm adminAuxilForm, String lang, boolean withLeaf, ConnectionContext context) throws BaseException {
		// The auxiliary form passes no board list and no sort, so every board of the category
		// comes back ordered by a.board_id ascending.
		return cateBoard(adminAuxilForm.getCateId(), adminAuxilForm.getLangKnd(), lang, null, null, withLeaf, context);
	}

	/** lang carries the quoted board list of a board operator (null for administrators). */
	public List getCateBoard(AdminCateForm cateForm, String lang, boolean withLeaf, ConnectionContext context) throws BaseException {
		return cateBoard(cateForm.getCateId(), cateForm.getLangKnd(), lang, cateForm.getSortColumn(), cateForm.getSortMethod(), withLeaf, context);
	}

	private List cateBoard(String cateId, String langKnd, String sysopBoards, String sortCol, String sortMethod, boolean withLeaf,
			ConnectionContext ctx) throws BaseException {
		try {
			List params = new ArrayList();
			// langKnd is bound first because its placeholder sits in the LEFT JOIN, ahead of every
			// WHERE placeholder; params must follow the order of the ? marks in the text.
			params.add(langKnd);
			StringBuilder sb = new StringBuilder("SELECT a.board_id, a.board_rid, a.board_active, a.domain_id, a.board_sys, a.owntbl_yn,");
			sb.append(" a.owntbl_fix, a.board_type, a.merge_type, a.board_skin, a.upd_user_id, a.upd_datim, c.cate_id, l.board_nm, l.board_ttl");
			sb.append(" FROM board a JOIN cate_board c ON c.board_id=a.board_id");
			sb.append(" LEFT OUTER JOIN board_lang l ON l.board_id=a.board_id AND l.lang_knd=?");
			if (withLeaf) {
				// withLeaf covers the category and its direct children, one level only. cateId is
				// added here for the subquery's first ?, and again after the branch for its
				// second, or for the plain c.cate_id=? when withLeaf is false.
				sb.append(" WHERE c.cate_id IN (SELECT cate_id FROM catebase WHERE cate_id=? OR parent_cate_id=?)");
				params.add(cateId);
			} else {
				sb.append(" WHERE c.cate_id=?");
			}
			params.add(cateId);
			// A non-null list limits the result to the operator's boards; a list with no usable
			// entry becomes IN (NULL) and returns nothing.
			if (sysopBoards != null) sb.append(" AND a.board_id IN (").append(inList(sysopBoards, params)).append(")");
			// Only a lower-case alias.column such as l.board_nm or a.upd_datim enters the ORDER BY
			// text; anything else, a bare column name included, falls back to a.board_id. Any
			// sortMethod other than DESC, in any case, sorts ascending.
			String col = sortCol != null && sortCol.matches("[a-z]\\.[a-z_]+") ? sortCol : "a.board_id";
			sb.append(" ORDER BY ").append(col).append("DESC".equalsIgnoreCase(sortMethod) ? " DESC" : " ASC");

			List list = new ArrayList();
			PreparedStatement ps = ctx.getConnection().prepareStatement(sb.toString());
			ResultSet rs = null;
			try {
				setParam(ps, params);
				rs = ps.executeQuery();
				while (rs.next()) {
					BoardBaseVO vo = new BoardBaseVO();
					ResultSetMetaData md = rs.getMetaData();
					// Only the first twelve columns, a.board_id through a.upd_datim, go through
					// fill. c.cate_id is not copied onto the VO, and board_nm and board_ttl go
					// into the language VO below, so inserting a column among the first twelve
					// shifts what gets filled.
					for (int i = 1; i <= 12; i++) fill(vo, md.getColumnLabel(i), rs, i);
					vo.setLangKnd(langKnd);
					// Each board gets a one-element language list holding its name and title in
					// langKnd; with no board_lang row in that language the outer join gives null
					// name and title.
					BoardLangVO lvo = new BoardLangVO();
					lvo.setBoardId(vo.getBoardId());
					lvo.setLangKnd(langKnd);
					lvo.setBoardNm(rs.getString("board_nm"));
					lvo.setBoardTtl(rs.getString("board_ttl"));
					List langs = new ArrayList();
					langs.add(lvo);
					vo.setBoardLangList(langs);
					list.add(vo);
				}
			} finally {
				close(rs);
				close(ps);
			}
			return list;
		} catch (Exception e) {
			throw fail("getCateBoard", e);
		}
	}

	/**
	 * act "ins": paramMap cateId is the parent, a child is added; "upd": renames cateId in langKnd;
	 * "del": removes cateId. For upd/del the parent id is handed back as "parentCateId".
	 */
	public void setCatebase(ParamMap paramMap, ConnectionContext connContext) throws BaseException {
		try {
			String act = paramMap.getString("act");
			String cateId = paramMap.getString("cateId");
			String lang = paramMap.getString("langKnd");
			String user = paramMap.getString("updUserId");
			if ("ins".equals(act)) {
				// For ins, cateId names the parent. A parent with no row gives a null level, and
				// the new node then gets level 1; otherwise it gets the parent level plus 1.
				Integer level = (Integer) queryInteger(connContext, "SELECT cate_level FROM catebase WHERE cate_id=?", cateId);
				// The new id is the largest numeric cate_id plus one, turned back into a string:
				// ids 7, 12 and 30 give 31.
				String newId = String.valueOf(queryForLong(connContext,
						"SELECT COALESCE(MAX(CAST(cate_id AS DECIMAL(20))),0)+1 FROM catebase", null).longValue());
				// The order is one past the largest sibling order, 1 for a parent with no
				// children: siblings at 1 and 4 give 5.
				int order = queryForInt(connContext, "SELECT COALESCE(MAX(cate_order),0)+1 FROM catebase WHERE parent_cate_id=?", cateId);
				update(connContext, "INSERT INTO catebase (cate_id, domain_id, cate_level, parent_cate_id, cate_order, cate_kind, upd_user_id, upd_datim)"
						+ " VALUES (?,?,?,?,?,'C',?,?)", new Object[] { newId, Long.valueOf(paramMap.getLong("domainId")),
						Integer.valueOf(level == null ? 1 : level.intValue() + 1), cateId, Integer.valueOf(order), user, now() });
				// Only the name in the current language is written; other languages come later
				// through upd or setCatebaseLang.
				update(connContext, "INSERT INTO catebase_lang (cate_id, lang_knd, cate_nm) VALUES (?,?,?)",
						new Object[] { newId, lang, paramMap.getString("cateNm") });
				// The new id goes back to the caller in paramMap under newCateId.
				paramMap.putString("newCateId", newId);
			} else {
				// The parent is read before upd or del so it is still known once the row is gone.
				// Any act other than ins, upd or del does only this lookup.
				paramMap.putString("parentCateId", queryForString(connContext, "SELECT parent_cate_id FROM catebase WHERE cate_id=?", cateId));
				if ("upd".equals(act)) {
					upsert(connContext, "UPDATE catebase_lang SET cate_nm=? WHERE cate_id=? AND lang_knd=?",
							"INSERT INTO catebase_lang (cate_nm, cate_id, lang_knd) VALUES (?,?,?)",
							new Object[] { paramMap.getString("cateNm"), cateId, lang }, new Object[] { paramMap.getString("cateNm"), cateId, lang });
					update(connContext, "UPDATE catebase SET upd_user_id=?, upd_datim=? WHERE cate_id=?", new Object[] { user, now(), cateId });
				} else if ("del".equals(act)) {
					// A category with child categories or linked boards is refused with a
					// BaseException, which fail passes through unchanged; otherwise the names are
					// deleted first, then the category row.
					if (queryForInt(connContext, "SELECT COUNT(*) FROM catebase WHERE parent_cate_id=?", cateId) > 0
							|| queryForInt(connContext, "SELECT COUNT(*) FROM cate_board WHERE cate_id=?", cateId) > 0) {
						throw new BaseException("eb.error.cant.delete.reply.exist");
					}
					update(connContext, "DELETE FROM catebase_lang WHERE cate_id=?", new Object[] { cateId });
					update(connContext, "DELETE FROM catebase WHERE cate_id=?", new Object[] { cateId });
				}
			}
		} catch (Exception e) {
			throw fail("setCatebase", e);
		}
	}

	private Object queryInteger(ConnectionContext ctx, String sql, Object param) throws Exception {
		// Null stays null so setCatebase can tell a missing parent from level 0; any Number result
		// is narrowed with intValue.
		Object o = queryForObject(ctx, sql, param);
		return o == null ? null : Integer.valueOf(((Number) o).intValue());
	}

	/** dropId "U"/"D" moves dragId one place up/down among its siblings; any other dropId becomes its parent. */
	public void setCatebaseMove(AdminCateForm form, ConnectionContext connContext) throws BaseException {
		try {
			String drag = form.getDragId();
			String drop = form.getDropId();
			// This is the parent before any change, and it is what the caller gets in
			// parentCateId, also when the node is moved to a new parent.
			String parent = queryForString(connContext, "SELECT parent_cate_id FROM catebase WHERE cate_id=?", drag);
			form.setParentCateId(parent);
			if ("U".equals(drop) || "D".equals(drop)) {
				// U looks for the nearest smaller order (descending, first row) and D for the
				// nearest larger one; the two orders are then swapped. Example: a node at 3 with
				// siblings at 1, 2 and 5 swaps with 2 for U and with 5 for D. At either end the
				// list is empty and nothing changes.
				int order = queryForInt(connContext, "SELECT cate_order FROM catebase WHERE cate_id=?", drag);
				String sql = "U".equals(drop)
						? "SELECT cate_id FROM catebase WHERE parent_cate_id=? AND cate_order<? ORDER BY cate_order DESC"
						: "SELECT cate_id FROM catebase WHERE parent_cate_id=? AND cate_order>? ORDER BY cate_order";
				List other = queryForObjectList(connContext, sql, new Object[] { parent, Integer.valueOf(order) });
				if (other.isEmpty()) return;
				String otherId = (String) other.get(0);
				int otherOrder = queryForInt(connContext, "SELECT cate_order FROM catebase WHERE cate_id=?", otherId);
				update(connContext, "UPDATE catebase SET cate_order=? WHERE cate_id=?", new Object[] { Integer.valueOf(otherOrder), drag });
				update(connContext, "UPDATE catebase SET cate_order=? WHERE cate_id=?", new Object[] { Integer.valueOf(order), otherId });
			} else {
				// Any other dropId is a category id: the node becomes its last child, at the drop
				// node's level plus 1 and one past its largest child order. Only the dragged row
				// is updated.
				int level = queryForInt(connContext, "SELECT cate_level FROM catebase WHERE cate_id=?", drop);
				int order = queryForInt(connContext, "SELECT COALESCE(MAX(cate_order),0)+1 FROM catebase WHERE parent_cate_id=?", drop);
				update(connContext, "UPDATE catebase SET parent_cate_id=?, cate_level=?, cate_order=?, upd_user_id=?, upd_datim=? WHERE cate_id=?",
						new Object[] { drop, Integer.valueOf(level + 1), Integer.valueOf(order), form.getUpdUserId(), now(), drag });
			}
		} catch (Exception e) {
			throw fail("setCatebaseMove", e);
		}
	}

	public List getCatebaseLangList(AdminCateForm form, ConnectionContext connContext) throws BaseException {
		try {
			// Returns every language row of one category, sorted by lang_knd.
			return query(connContext, "SELECT cate_id, lang_knd, cate_nm, cate_desc FROM catebase_lang WHERE cate_id=? ORDER BY lang_knd",
					new Object[] { form.getCateId() }, CateLangVO.class);
		} catch (Exception e) {
			throw fail("getCatebaseLangList", e);
		}
	}

	public void setCatebaseLang(AdminCateForm form, ConnectionContext connContext) throws BaseException {
		try {
			Object[] p = new Object[] { form.getCateNm(), form.getCateId(), form.getLangKnd() };
			upsert(connContext, "UPDATE catebase_lang SET cate_nm=? WHERE cate_id=? AND lang_knd=?",
					"INSERT INTO catebase_lang (cate_nm, cate_id, lang_knd) VALUES (?,?,?)", p, p);
		} catch (Exception e) {
			throw fail("setCatebaseLang", e);
		}
	}

	public void setCateBoardMove(AdminBoardForm boardForm, ConnectionContext connContext) throws BaseException {
		try {
			// Act DELETE unlinks the board from cateId; any other act moves the link from cateId
			// to trgtCateId. Both match the current (cate_id, board_id) pair, so a wrong cateId
			// changes no row and raises no error.
			if ("DELETE".equals(boardForm.getAct())) {
				update(connContext, "DELETE FROM cate_board WHERE cate_id=? AND board_id=?", new Object[] { boardForm.getCateId(), boardForm.getBoardId() });
			} else {
				update(connContext, "UPDATE cate_board SET cate_id=? WHERE cate_id=? AND board_id=?",
						new Object[] { boardForm.getTrgtCateId(), boardForm.getCateId(), boardForm.getBoardId() });
			}
		} catch (Exception e) {
			throw fail("setCateBoardMove", e);
		}
	}

	// ------------------------------------------------------------------ principals (rights tree)

	/**
	 * A principal as a tree node: code=principal_id, codeId=principal_type, codeName=principal_name,
	 * codeName2=short_path, codeTag1=Y when it has children, codeTag2=action mask held on the board
	 * (boardId) or, with bltnNo, 1 when the post names it in bltn_prin.
	 */
	private List prins(String where, Object[] params, String boardId, String bltnNo, ConnectionContext ctx) throws Exception {
		// The code_tag2 subqueries in the select list hold placeholders that come before those in
		// where, so their values go into p first and the caller's params are appended after.
		// Reversing this would bind board id and principal id to the wrong ? marks.
		List p = new ArrayList();
		StringBuilder sb = new StringBuilder("SELECT p.principal_id code, p.principal_type code_id, p.principal_name code_name,");
		sb.append(" p.short_path code_name2, p.principal_desc remark, p.domain_id,");
		// code_tag1 is Y when any principal names this one as its parent_id.
		sb.append(" CASE WHEN EXISTS (SELECT 1 FROM security_principal c WHERE c.parent_id=p.principal_id) THEN 'Y' ELSE 'N' END code_tag1,");
		if (bltnNo != null) {
			// With a post number, code_tag2 counts the bltn_prin rows that link this principal to
			// that post of the board.
			sb.append(" (SELECT COUNT(*) FROM bltn_prin b WHERE b.board_id=? AND b.bltn_no=? AND b.prin_id=p.principal_id) code_tag2");
			p.add(boardId);
			p.add(bltnNo);
		} else if (boardId != null) {
			// With only a board id, code_tag2 is the largest action_mask among this principal's
			// res_type 5 permissions on that board, or NULL when it has none.
			sb.append(" (SELECT MAX(s.action_mask) FROM security_permission s WHERE s.res_type=5 AND s.res_url=? AND s.principal_id=p.principal_id) code_tag2");
			p.add(boardId);
		} else {
			sb.append(" NULL code_tag2");
		}
		// where is spliced in as SQL text; the callers in this class pass fixed text with ?
		// placeholders. Rows sort by principal_order, then name.
		sb.append(" FROM security_principal p WHERE ").append(where).append(" ORDER BY p.principal_order, p.principal_name");
		p.addAll(Arrays.asList(params));
		return query(ctx, sb.toString(), p.toArray(), CodebaseVO.class);
	}

	private CodebaseVO prin(String prinId, String boardId, String bltnNo, ConnectionContext ctx) throws BaseException {
		try {
			List list = prins("p.principal_id=?", new Object[] { prinId }, boardId, bltnNo, ctx);
			return list.isEmpty() ? null : (CodebaseVO) list.get(0);
		} catch (Exception e) {
			throw fail("getPrin", e);
		}
	}

	private List childPrin(String prinId, boolean withSub, String boardId, String bltnNo, Long domainId, ConnectionContext ctx) throws BaseException {
		try {
			// withSub takes every descendant, meaning each full_path that starts with the parent's
			// full_path plus a slash, so the parent itself is left out; otherwise it takes only
			// direct children by parent_id. Either form has one ?, bound to prinId.
			String where = withSub ? "p.full_path LIKE CONCAT((SELECT x.full_path FROM security_principal x WHERE x.principal_id=?), '/%')" : "p.parent_id=?";
			List params = new ArrayList();
			params.add(prinId);
			if (domainId != null) {
				where += " AND p.principal_id IN (SELECT d.principal_id FROM domain_principal d WHERE d.domain_id=?)";
				params.add(domainId);
			}
			return prins(where, params.toArray(), boardId, bltnNo, ctx);
		} catch (Exception e) {
			throw fail("getChildPrin", e);
		}
	}

	public CodebaseVO getPrin(String prinId, ConnectionContext connContext) throws BaseException {
		// Plain node lookup: no board or post, so code_tag2 is NULL.
		return prin(prinId, null, null, connContext);
	}

	public List getChildPrin(String prinId, boolean withSub, ConnectionContext connContext) throws BaseException {
		// No board, post or domain filter: code_tag2 is NULL on every row.
		return childPrin(prinId, withSub, null, null, null, connContext);
	}

	/** Callers pass the board id as langKnd. */
	public CodebaseVO getPrin(String prinId, String langKnd, ConnectionContext connContext) throws BaseException {
		return prin(prinId, langKnd, null, connContext);
	}

	public List getChildPrin(String prinId, boolean withSub, String langKnd, ConnectionContext connContext) throws BaseException {
		return childPrin(prinId, withSub, langKnd, null, null, connContext);
	}

	/** Callers pass the board id as langKnd and the domain id as nextSeq. */
	public List getChildPrin(String prinId, boolean withSub, String langKnd, long nextSeq, ConnectionContext connContext) throws BaseException {
		return childPrin(prinId, withSub, langKnd, null, Long.valueOf(nextSeq), connContext);
	}

	/** Callers pass the board id as langKnd and the post number as userId. */
	public CodebaseVO getPrin(String prinId, String langKnd, String userId, ConnectionContext connContext) throws BaseException {
		return prin(prinId, langKnd, userId, connContext);
	}

	public List getChildPrin(String prinId, boolean withSub, String langKnd, String userId, ConnectionContext connContext) throws BaseException {
		return childPrin(prinId, withSub, langKnd, userId, null, connContext);
	}

	public List getChildPrin(String prinId, boolean withSub, String langKnd, String userId, long nextSeq, ConnectionContext connContext)
			throws BaseException {
		return childPrin(prinId, withSub, langKnd, userId, Long.valueOf(nextSeq), connContext);
	}

	// ------------------------------------------------------------------ boards

	/**
	 * New board: copies board and board_prop of refBoardId, then board_lang, cate_board, the
	 * board's grade principals (gradeFix + boardId + letter) and their permissions from the
	 * reference board's grades.
	 */
	public void boardCreate(ParamMap paramMap, ConnectionContext connContext) throws BaseException {
		try {
			String boardId = paramMap.getString("boardId");
			// A missing refBoardId means the base settings board. An empty one is not replaced,
			// and it then fails the existence check below.
			String ref = paramMap.getString("refBoardId") != null ? paramMap.getString("refBoardId") : BASE_BOARD_ID;
			// boardRid falls back to boardId when it is null or empty.
			String rid = paramMap.getString("boardRid") == null || paramMap.getString("boardRid").length() == 0 ? boardId : paramMap.getString("boardRid");
			// Both checks throw a BaseException that fail passes through: an existing boardId
			// gives eb.error.duplicated, a missing reference board eb.error.boardId.invalid.
			if (queryForInt(connContext, "SELECT COUNT(*) FROM board WHERE board_id=?", boardId) > 0) throw new BaseException("eb.error.duplicated");
			if (queryForInt(connContext, "SELECT COUNT(*) FROM board WHERE board_id=?", ref) == 0) throw new BaseException("eb.error.boardId.invalid");
			// Every other column of board comes from the JDBC metadata, so a column added to the
			// table is copied from the reference board with no change here. The five removed names
			// are supplied explicitly and must not appear twice in the list.
			List cols = getColumns(connContext, "board");
			cols.removeAll(Arrays.asList("board_id", "board_rid", "board_sys", "upd_user_id", "upd_datim"));
			String c = String.join(", ", cols);
			// INSERT ... SELECT copies the single reference row, putting the new id, rid,
			// board_sys, user and time in front of the copied columns.
			update(connContext, "INSERT INTO board (board_id, board_rid, board_sys, upd_user_id, upd_datim, " + c + ") SELECT ?, ?, ?, ?, ?, " + c
					+ " FROM board WHERE board_id=?", new Object[] { boardId, rid, paramMap.getString("boardSys"), paramMap.getString("updUserId"), now(), ref });
			// The copy is always activated, whatever board_active the reference row had.
			update(connContext, "UPDATE board SET board_active='Y' WHERE board_id=?", new Object[] { boardId });
			cols = getColumns(connContext, "board_prop");
			cols.removeAll(Arrays.asList("board_id", "upd_user_id", "upd_datim"));
			c = String.join(", ", cols);
			// board_prop is copied the same way; if the reference board has no board_prop row the
			// SELECT yields none, and the new board has none either, without error.
			update(connContext, "INSERT INTO board_prop (board_id, upd_user_id, upd_datim, " + c + ") SELECT ?, ?, ?, " + c + " FROM board_prop WHERE board_id=?",
					new Object[] { boardId, paramMap.getString("updUserId"), now(), ref });
			// Only one language row is written, in langKnd, and cate_board links the new board to
			// cateId.
			update(connContext, "INSERT INTO board_lang (board_id, lang_knd, board_nm, board_ttl) VALUES (?,?,?,?)",
					new Object[] { boardId, paramMap.getString("langKnd"), paramMap.getString("boardNm"), paramMap.getString("boardTtl") });
			update(connContext, "INSERT INTO cate_board (cate_id, board_id) VALUES (?,?)", new Object[] { paramMap.getString("cateId"), boardId });
			copyGrades(ref, boardId, paramMap.getString("gradeFix"), connContext);
			String upload = paramMap.getString("uploadPath");
			// The upload folder is uploadPath/boardId; mkdirs' result is not checked, so an
			// existing folder, or one that cannot be created, does not stop the call.
			if (upload != null) new File(upload, boardId).mkdirs();
		} catch (Exception e) {
			throw fail("boardCreate", e);
		}
	}

	/**
	 * Grade principals are 'g' rows whose short_path is /PT<boardId>/<grade> under the top grade 'PT';
	 * the new board gets a copy of each grade of the reference board (A, B, C, X) with its permission.
	 */
	private void copyGrades(String ref, String boardId, String gradeFix, ConnectionContext ctx) throws Exception {
		// The last character of gradeFix is dropped before the board id is added. With the default
		// "/PT/", ref ENBOARD.BASE.PT and boardId notice: refPrefix is "/PTENBOARD.BASE.PT/" and
		// newPrefix is "/PTnotice/", so the grade at "/PTENBOARD.BASE.PT/A" is copied to
		// "/PTnotice/A".
		String fix = gradeFix == null ? "/PT/" : gradeFix;
		String refPrefix = fix.substring(0, fix.length() - 1) + ref + "/";
		String newPrefix = fix.substring(0, fix.length() - 1) + boardId + "/";
		// Each type 'g' principal under refPrefix is copied; a reference board with no grades
		// gives the new board none.
		List grades = queryForList(ctx, "SELECT principal_id, short_path FROM security_principal WHERE principal_type='g' AND short_path LIKE ?",
				new Object[] { refPrefix + "%" });
		for (int i = 0; i < grades.size(); i++) {
			Map g = (Map) grades.get(i);
			Long oldId = Long.valueOf(((Number) g.get("principal_id")).longValue());
			// Each copy takes fresh keys from getNextKey, one for the principal and one for its
			// permission.
			Long newId = Long.valueOf(getNextKey("SECURITY_PRINCIPAL"));
			String path = newPrefix + ((String) g.get("short_path")).substring(refPrefix.length());
			// The copy keeps the old grade's parent, domain, type, name and order; only id, paths,
			// description and dates are new. The description is GRADE OF plus newPrefix without
			// its slashes, for example GRADE OF 'PTnotice'.
			update(ctx, "INSERT INTO security_principal (principal_id, short_path, full_path, principal_desc, creation_date, modified_date, domain_id, parent_id,"
					+ " principal_type, classname, is_mapping_only, is_enabled, principal_order, principal_name, principal_info01) SELECT ?, ?, ?, ?, ?, ?,"
					+ " domain_id, parent_id, principal_type, classname, is_mapping_only, is_enabled, principal_order, principal_name, principal_info01"
					+ " FROM security_principal WHERE principal_id=?", new Object[] { newId, path, path,
					"GRADE OF '" + newPrefix.substring(1, newPrefix.length() - 1) + "'", now(), now(), oldId });
			// The old grade's res_type 5 row on the reference board is copied, pointed at the new
			// grade and boardId; a grade with no such row gets no permission.
			update(ctx, "INSERT INTO security_permission (permission_id, principal_id, res_url, creation_date, modified_date, domain_id, title, res_type,"
					+ " action_mask, is_allow) SELECT ?, ?, ?, ?, ?, domain_id, title, res_type, action_mask, is_allow FROM security_permission"
					+ " WHERE res_type=5 AND res_url=? AND principal_id=?", new Object[] { Long.valueOf(getNextKey("SECURITY_PERMISSION")), newId,
					boardId, now(), now(), ref, oldId });
		}
	}

	public void boardDelete(ParamMap paramMap, ConnectionContext connContext) throws BaseException {
		try {
			String boardId = paramMap.getString("boardId");
			// Only the own-table flag and prefix are read, to choose the family tables. A missing
			// board throws eb.error.boardId.invalid before anything is deleted.
			BoardBaseVO base = (BoardBaseVO) queryOne(connContext, "SELECT board_id, owntbl_yn, owntbl_fix FROM board WHERE board_id=?",
					new Object[] { boardId }, BoardBaseVO.class);
			if (base == null) throw new BaseException("eb.error.boardId.invalid");
			// For an own family the base table is bltn_ plus the lower-cased prefix, and each
			// other table adds FAMILY[i] from its fifth character on. Prefix NEWS gives bltn_news,
			// bltn_news_cntt, bltn_news_file, bltn_news_memo and bltn_news_eval. An owntbl_yn of Y
			// with a null or irregular prefix fails ident.
			String pre = "Y".equals(base.getOwntblYn()) ? "bltn_" + ident(base.getOwntblFix()).toLowerCase() : null;
			for (int i = 0; i < FAMILY.length; i++) {
				String t = pre == null ? FAMILY[i] : (i == 0 ? pre : pre + FAMILY[i].substring(4));
				// Only this board's rows are removed; the own tables themselves stay, and
				// setBoardTbl del is what drops them.
				update(connContext, "DELETE FROM " + t + " WHERE board_id=?", new Object[] { boardId });
			}
			// Each language table is listed before its base table: bltn_cate_lang before
			// bltn_cate, and bltn_extn_prop_lang before bltn_extn_prop.
			String[] shared = { "bltn_memo_bad", "bltn_poll", "bltn_poll_rslt", "bltn_prin", "bltn_auth", "bltn_cate_lang", "bltn_cate",
					"bltn_extn_prop_lang", "bltn_extn_prop", "board_lang", "board_prop", "board_snnt", "poll_prop", "bltn_poll_eval", "cate_board" };
			for (String t : shared) update(connContext, "DELETE FROM " + t + " WHERE board_id=?", new Object[] { boardId });
			update(connContext, "DELETE FROM security_permission WHERE res_type=5 AND res_url=?", new Object[] { boardId });
			// Grade principals are matched by the /PT<boardId>/ path, the shape copyGrades builds
			// with the default gradeFix; the board row goes last.
			update(connContext, "DELETE FROM security_principal WHERE principal_type='g' AND short_path LIKE ?", new Object[] { "/PT" + boardId + "/%" });
			update(connContext, "DELETE FROM board WHERE board_id=?", new Object[] { boardId });
		} catch (Exception e) {
			throw fail("boardDelete", e);
		}
	}

	public void setBoardLang(AdminBoardForm form, ConnectionContext connContext) throws BaseException {
		try {
			Object[] p = new Object[] { form.getBoardNm(), form.getBoardTtl(), form.getBoardId(), form.getLangKnd() };
			upsert(connContext, "UPDATE board_lang SET board_nm=?, board_ttl=? WHERE board_id=? AND lang_knd=?",
					"INSERT INTO board_lang (board_nm, board_ttl, board_id, lang_knd) VALUES (?,?,?,?)", p, p);
		} catch (Exception e) {
			throw fail("setBoardLang", e);
		}
	}

	public void setBoardBase(AdminBoardForm f, ConnectionContext connContext) throws BaseException {
		try {
			// An empty boardRid falls back to boardId, as in boardCreate. Every listed column is
			// overwritten, so a field left null on the form is stored as NULL.
			update(connContext, "UPDATE board SET board_rid=?, board_active=?, board_type=?, merge_type=?, owntbl_yn=?, owntbl_fix=?, board_skin=?,"
					+ " extn_class_nm=?, upd_user_id=?, upd_datim=? WHERE board_id=?", new Object[] {
					f.getBoardRid() == null || f.getBoardRid().length() == 0 ? f.getBoardId() : f.getBoardRid(), f.getBoardActive(), f.getBoardType(),
					f.getMergeType(), f.getOwntblYn(), f.getOwntblFix(), f.getBoardSkin(), f.getExtnClassNm(), f.getUpdUserId(), now(), f.getBoardId() });
		} catch (Exception e) {
			throw fail("setBoardBase", e);
		}
	}

	public void setBoardFunc(AdminBoardForm f, ConnectionContext connContext) throws BaseException {
		try {
			update(connContext, "UPDATE board SET func_yns=?, buga_yns=?, list_yns=?, read_yns=?, srch_yns=?, ttl_yns=?, ttl_lens=?, upd_user_id=?,"
					+ " upd_datim=? WHERE board_id=?", new Object[] { f.getFuncYns(), f.getBugaYns(), f.getListYns(), f.getReadYns(), f.getSrchYns(),
					f.getTtlYns(), f.getTtlLens(), f.getUpdUserId(), now(), f.getBoardId() });
			// the notice of a reply to the writer of the post (snnt_type 'U'): kind E mail, S SMS
			Object[] p = new Object[] { f.getSnntKind(), f.getSmsDatasource(), f.getSmsJdbcDriver(), f.getSmsJdbcUrl(), f.getSmsJdbcUser(), f.getSmsJdbcPass(),
					f.getSmsCnttSql(), f.getSmsInsSql(), f.getSmsCntSql(), f.getEmailSvrAddr(), f.getEmailUser(), f.getEmailPass(), f.getEmailSenderId(),
					f.getEmailSubj(), f.getEmailCntt(), f.getUpdUserId(), now(), f.getBoardId(), "U" };
			// There is one board_snnt row per board and snnt_type, here always U. board_id and
			// snnt_type are the last two values, so the same array fits both the UPDATE's WHERE
			// and the INSERT's tail.
			upsert(connContext, "UPDATE board_snnt SET snnt_kind=?, sms_datasource=?, sms_jdbc_driver=?, sms_jdbc_url=?, sms_jdbc_user=?, sms_jdbc_pass=?,"
					+ " sms_cntt_sql=?, sms_ins_sql=?, sms_cnt_sql=?, email_svr_addr=?, email_user=?, email_pass=?, email_sender_id=?, email_subj=?, email_cntt=?,"
					+ " upd_user_id=?, upd_datim=? WHERE board_id=? AND snnt_type=?", "INSERT INTO board_snnt (snnt_kind, sms_datasource, sms_jdbc_driver,"
					+ " sms_jdbc_url, sms_jdbc_user, sms_jdbc_pass, sms_cntt_sql, sms_ins_sql, sms_cnt_sql, email_svr_addr, email_user, email_pass,"
					+ " email_sender_id, email_subj, email_cntt, upd_user_id, upd_datim, board_id, snnt_type) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", p, p);
		} catch (Exception e) {
			throw fail("setBoardFunc", e);
		}
	}

	public void setBoardBojo(AdminBoardForm f, ConnectionContext connContext) throws BaseException {
		try {
			update(connContext, "UPDATE board SET term_flag=?, raise_color=?, raise_cnt=?, new_term=?, max_file_cnt=?, max_file_size=?, max_file_down=?,"
					+ " bad_std_cnt=?, upd_user_id=?, upd_datim=? WHERE board_id=?", new Object[] { f.getTermFlag(), f.getRaiseColor(),
					Integer.valueOf(f.getRaiseCnt()), Integer.valueOf(f.getNewTerm()), Integer.valueOf(f.getMaxFileCnt()), Long.valueOf(f.getMaxFileSize()),
					Integer.valueOf(f.getMaxFileDown()), Integer.valueOf(f.getBadStdCnt()), f.getUpdUserId(), now(), f.getBoardId() });
			// The board_prop settings are upserted because a board may have no row yet;
			// boardCreate copies one only when the reference board has it.
			Object[] p = new Object[] { Integer.valueOf(f.getInputTerm()), f.getEvalLevel(), f.getBestLimit(), f.getExtMask(), f.getBadExtMask(),
					f.getAcceptIp(), f.getAcceptId(), f.getBadIp(), f.getBadId(), f.getBadNick(), f.getBadCntt(), f.getBadNickYn(), f.getBadCnttYn(),
					f.getUpdUserId(), now(), f.getBoardId() };
			upsert(connContext, "UPDATE board_prop SET input_term=?, eval_level=?, best_limit=?, ext_mask=?, bad_ext_mask=?, accept_ip=?, accept_id=?,"
					+ " bad_ip=?, bad_id=?, bad_nick=?, bad_cntt=?, bad_nick_yn=?, bad_cntt_yn=?, upd_user_id=?, upd_datim=? WHERE board_id=?",
					"INSERT INTO board_prop (input_term, eval_level, best_limit, ext_mask, bad_ext_mask, accept_ip, accept_id, bad_ip, bad_id, bad_nick,"
					+ " bad_cntt, bad_nick_yn, bad_cntt_yn, upd_user_id, upd_datim, board_id) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", p, p);
		} catch (Exception e) {
			throw fail("setBoardBojo", e);
		}
	}

	public void setBoardScrn(AdminBoardForm f, ConnectionContext connContext) throws BaseException {
		try {
			update(connContext, "UPDATE board SET board_skin=?, board_width=?, list_set_cnt=?, top_html=?, bottom_html=?, board_bg_pic=?, board_bg_color=?,"
					+ " mini_trgt_win=?, mini_trgt_url=?, upd_user_id=?, upd_datim=? WHERE board_id=?", new Object[] { f.getBoardSkin(),
					Integer.valueOf(f.getBoardWidth()), Integer.valueOf(f.getListSetCnt()), f.getTopHtml(), f.getBottomHtml(), f.getBoardBgPic(),
					f.getBoardBgColor(), f.getMiniTrgtWin(), f.getMiniTrgtUrl(), f.getUpdUserId(), now(), f.getBoardId() });
		} catch (Exception e) {
			throw fail("setBoardScrn", e);
		}
	}

	/** act ins/upd/del of a post category (bltn_cate + the name in langKnd). */
	public void setBltnCate(AdminBoardForm f, ConnectionContext connContext) throws BaseException {
		try {
			Object[] key = new Object[] { f.getBoardId(), f.getBltnCateId() };
			// For del, the names in every language go first, then the category; nothing else is
			// touched.
			if ("del".equals(f.getAct())) {
				update(connContext, "DELETE FROM bltn_cate_lang WHERE board_id=? AND cate_id=?", key);
				update(connContext, "DELETE FROM bltn_cate WHERE board_id=? AND cate_id=?", key);
				return;
			}
			// An empty or missing order is stored as 0; a non-numeric one fails Integer.valueOf
			// and ends as the generic error.
			Integer order = Integer.valueOf(f.getBltnCateOrder() == null || f.getBltnCateOrder().length() == 0 ? "0" : f.getBltnCateOrder());
			upsert(connContext, "UPDATE bltn_cate SET cate_order=?, upd_user_id=?, upd_datim=? WHERE board_id=? AND cate_id=?",
					"INSERT INTO bltn_cate (cate_order, upd_user_id, upd_datim, board_id, cate_id) VALUES (?,?,?,?,?)",
					new Object[] { order, f.getUpdUserId(), now(), f.getBoardId(), f.getBltnCateId() },
					new Object[] { order, f.getUpdUserId(), now(), f.getBoardId(), f.getBltnCateId() });
			// Once the category row exists, its name in langKnd is upserted; an error there
			// arrives already converted, and fail passes it through.
			setBltnCateLang(f, connContext);
		} catch (Exception e) {
			throw fail("setBltnCate", e);
		}
	}

	public void setBltnCateLang(AdminBoardForm f, ConnectionContext connContext) throws BaseException {
		try {
			Object[] p = new Object[] { f.getBltnCateNm(), f.getBoardId(), f.getBltnCateId(), f.getLangKnd() };
			upsert(connContext, "UPDATE bltn_cate_lang SET cate_nm=? WHERE board_id=? AND cate_id=? AND lang_knd=?",
					"INSERT INTO bltn_cate_lang (cate_nm, board_id, cate_id, lang_knd) VALUES (?,?,?,?)", p, p);
		} catch (Exception e) {
			throw fail("setBltnCateLang", e);
		}
	}

	public void setBltnExtnProp(AdminBoardForm f, ConnectionContext connContext) throws BaseException {
		try {
			Object[] key = new Object[] { f.getBoardId(), f.getFldNm() };
			// For del, the field's titles in all languages go first, then the field itself;
			// otherwise the settings are upserted, then the title in langKnd.
			if ("del".equals(f.getAct())) {
				update(connContext, "DELETE FROM bltn_extn_prop_lang WHERE board_id=? AND fld_nm=?", key);
				update(connContext, "DELETE FROM bltn_extn_prop WHERE board_id=? AND fld_nm=?", key);
				return;
			}
			Object[] p = new Object[] { f.getUseYn(), f.getTtlYn(), f.getSrchYn(), f.getDataType(), f.getUtilClassNm(), f.getBoardId(), f.getFldNm() };
			upsert(connContext, "UPDATE bltn_extn_prop SET use_yn=?, ttl_yn=?, srch_yn=?, data_type=?, util_class_nm=? WHERE board_id=? AND fld_nm=?",
					"INSERT INTO bltn_extn_prop (use_yn, ttl_yn, srch_yn, data_type, util_class_nm, board_id, fld_nm) VALUES (?,?,?,?,?,?,?)", p, p);
			setBltnExtnPropLang(f, connContext);
		} catch (Exception e) {
			throw fail("setBltnExtnProp", e);
		}
	}

	public void setBltnExtnPropLang(AdminBoardForm f, ConnectionContext connContext) throws BaseException {
		try {
			Object[] p = new Object[] { f.getTitle(), f.getBoardId(), f.getFldNm(), f.getLangKnd() };
			upsert(connContext, "UPDATE bltn_extn_prop_lang SET title=? WHERE board_id=? AND fld_nm=? AND lang_knd=?",
					"INSERT INTO bltn_extn_prop_lang (title, board_id, fld_nm, lang_knd) VALUES (?,?,?,?)", p, p);
		} catch (Exception e) {
			throw fail("setBltnExtnPropLang", e);
		}
	}

	/**
	 * act "gradeAuth": authGrcdA..Z are the action masks of the board's grades <gradePrefix>/A .. /Z
	 * (a grade with no row for the board yet gets one, titled with the board's name);
	 * any other act: codeTag2 is the action mask of the roles, groups or users rguIds (comma list of
	 * principal ids that setBoardRGUList added to the board).
	 */
	public void setBoardAuth(AdminAuxilForm f, ConnectionContext connContext) throws BaseException {
		try {
			// This path changes only existing permission rows; a principal with no res_type 5 row
			// on the board still has none afterwards. Entries are split on commas and trimmed; an
			// empty or non-numeric entry, or a non-numeric codeTag2, fails the conversion and ends
			// as the generic error.
			if (!"gradeAuth".equals(f.getAct())) {
				for (String id : f.getRguIds().split(",")) {
					update(connContext, "UPDATE security_permission SET action_mask=?, modified_date=? WHERE res_type=5 AND res_url=? AND principal_id=?",
							new Object[] { Integer.valueOf(f.getCodeTag2()), now(), f.getBoardId(), Long.valueOf(id.trim()) });
				}
				return;
			}
			for (char g = 'A'; g <= 'Z'; g++) {
				// getAuthGrcdA through getAuthGrcdZ are found by reflection, so AdminAuxilForm
				// must declare all 26 as String getters, or getMethod throws. Null and empty masks
				// are skipped.
				String mask = (String) AdminAuxilForm.class.getMethod("getAuthGrcd" + g).invoke(f);
				if (mask == null || mask.length() == 0) continue;
				// Grade path: gradePrefix PTnotice with letter B gives /PTnotice/B, the shape
				// copyGrades writes.
				String path = "/" + f.getGradePrefix() + "/" + g;
				// The update changes the grade's existing permission on the board. When there is
				// none, the INSERT selects the grade principal and takes as title the board's name
				// in langKnd, which is null when that name is missing. If no principal has the
				// path, both statements change nothing.
				if (update(connContext, "UPDATE security_permission SET action_mask=?, modified_date=? WHERE res_type=5 AND res_url=? AND principal_id IN"
						+ " (SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)",
						new Object[] { Integer.valueOf(mask), now(), f.getBoardId(), path }) == 0) {
					update(connContext, "INSERT INTO security_permission (permission_id, principal_id, title, res_url, res_type, action_mask, is_allow, creation_date,"
							+ " modified_date) SELECT ?, principal_id, (SELECT board_nm FROM board_lang WHERE board_id=? AND lang_knd=?), ?, 5, ?, 1, ?, ?"
							+ " FROM security_principal WHERE principal_type='g' AND short_path=?", new Object[] { Long.valueOf(getNextKey("SECURITY_PERMISSION")),
							f.getBoardId(), f.getLangKnd(), f.getBoardId(), Integer.valueOf(mask), now(), now(), path });
				}
			}
		} catch (Exception e) {
			throw fail("setBoardAuth", e);
		}
	}

	public BoardSnntVO getBoardSnnt(char snntType, String key, ConnectionContext connContext) throws BaseException {
		try {
			// SELECT * relies on fill: each column goes to a BoardSnntVO setter of the same name,
			// and columns with no setter are ignored. key is the board id; the result is null when
			// the board has no row of that type.
			return (BoardSnntVO) queryOne(connContext, "SELECT * FROM board_snnt WHERE board_id=? AND snnt_type=?",
					new Object[] { key, String.valueOf(snntType) }, BoardSnntVO.class);
		} catch (Exception e) {
			throw fail("getBoardSnnt", e);
		}
	}

	public int getBltnCnt(BoardVO boardVO, ConnectionContext connContext) throws BaseException {
		try {
			// The table name comes from the VO and passes ident before it enters the SQL text; no
			// del_flag filter is applied.
			return queryForInt(connContext, "SELECT COUNT(*) FROM " + ident(boardVO.getBltnTbl()) + " WHERE board_id=?", boardVO.getBoardId());
		} catch (Exception e) {
			throw fail("getBltnCnt", e);
		}
	}

	/**
	 * Moves the posts named in selectedItems (comma list of bltn_no) with their threads' rows to
	 * dstBoardId; rows are copied column by column when the two boards use different table families.
	 */
	public void moveBulletin(AdminBoardForm f, ConnectionContext connContext) throws BaseException {
		try {
			// Both family lookups run before any row moves, so an unknown source or target board
			// fails first, with eb.error.boardId.invalid.
			String[] src = family(f.getBoardId(), connContext);
			String[] dst = family(f.getDstBoardId(), connContext);
			String[] shared = { "bltn_poll", "bltn_poll_rslt", "bltn_prin", "bltn_auth", "bltn_memo_bad" };
			for (String no : f.getSelectedItems().split(",")) {
				if (no.trim().length() == 0) continue;
				// p fits both statement shapes, with the target id first and then source board and
				// post number: SET board_id=? WHERE board_id=? AND bltn_no=?, and SELECT ?, ...
				// WHERE board_id=? AND bltn_no=?.
				Object[] p = new Object[] { f.getDstBoardId(), f.getBoardId(), no.trim() };
				// Tables run from bltn_eval back to bulletin, so the post row itself is moved
				// last.
				for (int i = src.length - 1; i >= 0; i--) {
					if (src[i].equals(dst[i])) {
						// When source and target table are the same, the rows are re-keyed in
						// place and keep their bltn_no.
						update(connContext, "UPDATE " + src[i] + " SET board_id=? WHERE board_id=? AND bltn_no=?", p);
					} else {
						// When they differ, only the columns present in both tables are copied.
						// retainAll keeps the source order, which serves as both the INSERT and
						// the SELECT list. board_id is set to the target, and the source rows are
						// then deleted; moving from bltn_memo to bltn_news_memo, for example,
						// copies their common columns.
						List cols = getColumns(connContext, src[i]);
						cols.retainAll(getColumns(connContext, dst[i]));
						cols.remove("board_id");
						String c = String.join(", ", cols);
						update(connContext, "INSERT INTO " + dst[i] + " (board_id, " + c + ") SELECT ?, " + c + " FROM " + src[i] + " WHERE board_id=? AND bltn_no=?", p);
						update(connContext, "DELETE FROM " + src[i] + " WHERE board_id=? AND bltn_no=?", new Object[] { f.getBoardId(), no.trim() });
					}
				}
				// Poll, result, principal, auth and bad-memo rows sit in shared tables for every
				// board and are always re-keyed in place.
				for (String t : shared) update(connContext, "UPDATE " + t + " SET board_id=? WHERE board_id=? AND bltn_no=?", p);
			}
		} catch (Exception e) {
			throw fail("moveBulletin", e);
		}
	}

	private String[] family(String boardId, ConnectionContext ctx) throws Exception {
		BoardBaseVO b = (BoardBaseVO) queryOne(ctx, "SELECT owntbl_yn, owntbl_fix FROM board WHERE board_id=?", new Object[] { boardId }, BoardBaseVO.class);
		if (b == null) throw new BaseException("eb.error.boardId.invalid");
		// The clone leaves the static array unchanged. The result has the same index order as
		// FAMILY, so moveBulletin can pair source and target tables by position.
		String[] t = FAMILY.clone();
		if ("Y".equals(b.getOwntblYn())) {
			String pre = "bltn_" + ident(b.getOwntblFix()).toLowerCase();
			for (int i = 0; i < t.length; i++) t[i] = i == 0 ? pre : pre + FAMILY[i].substring(4);
		}
		return t;
	}

	// ------------------------------------------------------------------ own table families

	public List getBoardTblList(AdminAuxilForm f, ConnectionContext connContext) throws BaseException {
		try {
			List p = new ArrayList();
			StringBuilder sb = new StringBuilder("SELECT tbl_id, tbl_fix, tbl_desc, upd_user_id, upd_datim FROM board_tbl");
			if (f.getSrchTableNm() != null && f.getSrchTableNm().length() > 0) {
				sb.append(" WHERE tbl_fix LIKE ?");
				// The search text matches anywhere in tbl_fix, and any % or _ the user types keeps
				// its LIKE meaning.
				p.add("%" + f.getSrchTableNm() + "%");
			}
			// The count wraps the filtered select before ORDER BY and LIMIT are appended, so
			// totalSize counts matches across all pages.
			f.setTotalSize(queryForInt(connContext, "SELECT COUNT(*) FROM (" + sb + ") t", p.toArray()));
			sb.append("DATIM".equals(f.getSrchOrder()) ? " ORDER BY upd_datim DESC" : " ORDER BY tbl_fix");
			// The page size falls back to 10 when it is not positive. Page 3 of size 10 gives
			// LIMIT 10 OFFSET 20, and row numbers start at 21.
			int size = f.getPageSize() > 0 ? f.getPageSize() : 10;
			sb.append(" LIMIT ? OFFSET ?");
			p.add(Integer.valueOf(size));
			p.add(Integer.valueOf((f.getPageNo() - 1) * size));
			List list = query(connContext, sb.toString(), p.toArray(), BoardTblVO.class);
			for (int i = 0; i < list.size(); i++) {
				BoardTblVO vo = (BoardTblVO) list.get(i);
				vo.setRnum(String.valueOf((f.getPageNo() - 1) * size + i + 1));
				// rowCnt counts every row of the family's base table bltn_<fix>, across all boards
				// that use it, with one extra query per listed family.
				vo.setRowCnt(String.valueOf(queryForInt(connContext, "SELECT COUNT(*) FROM bltn_" + ident(vo.getTblFix()).toLowerCase(), (Object) null)));
			}
			f.setResultSize(list.size());
			return list;
		} catch (Exception e) {
			throw fail("getBoardTblList", e);
		}
	}

	public BoardTblVO getBoardTbl(String boardId, ConnectionContext connContext) throws BaseException {
		try {
			// boardId is compared with tbl_id; null when no registry row has that id.
			return (BoardTblVO) queryOne(connContext, "SELECT tbl_id, tbl_fix, tbl_desc, upd_user_id, upd_datim FROM board_tbl WHERE tbl_id=?",
					new Object[] { boardId }, BoardTblVO.class);
		} catch (Exception e) {
			throw fail("getBoardTbl", e);
		}
	}

	/** act ins creates the table family bltn_<fix>[_cntt|_file|_memo|_eval] like the shared tables; del drops it. */
	public void setBoardTbl(AdminAuxilForm f, ConnectionContext connContext) throws BaseException {
		try {
			if ("ins".equals(f.getAct())) {
				// ident runs before the duplicate check, so an irregular prefix fails with
				// eb.error.parameter.invalid. The duplicate check compares tbl_fix as stored,
				// while table names use its lower-case form.
				String pre = "bltn_" + ident(f.getTblFix()).toLowerCase();
				if (queryForInt(connContext, "SELECT COUNT(*) FROM board_tbl WHERE tbl_fix=?", f.getTblFix()) > 0) throw new BaseException("eb.error.duplicated");
				// The new tbl_id is the largest numeric one plus one, and the registry row is
				// written before any table is created.
				String id = String.valueOf(queryForLong(connContext, "SELECT COALESCE(MAX(CAST(tbl_id AS DECIMAL(20))),0)+1 FROM board_tbl", null).longValue());
				update(connContext, "INSERT INTO board_tbl (tbl_id, tbl_fix, tbl_desc, upd_user_id, upd_datim) VALUES (?,?,?,?,?)",
						new Object[] { id, f.getTblFix(), f.getTblDesc(), f.getUpdUserId(), now() });
				for (int i = 0; i < FAMILY.length; i++) {
					// Each family table copies the structure of its shared counterpart FAMILY[i]
					// through CREATE TABLE ... LIKE; IF NOT EXISTS leaves a table that already has
					// that name as it is, rows included.
					update(connContext, "CREATE TABLE IF NOT EXISTS " + (i == 0 ? pre : pre + FAMILY[i].substring(4)) + " LIKE " + FAMILY[i]);
				}
				// The new id goes back to the caller on the form.
				f.setTblId(id);
			} else if ("upd".equals(f.getAct())) {
				update(connContext, "UPDATE board_tbl SET tbl_desc=?, upd_user_id=?, upd_datim=? WHERE tbl_id=?",
						new Object[] { f.getTblDesc(), f.getUpdUserId(), now(), f.getTblId() });
			} else if ("del".equals(f.getAct())) {
				// The registry row is read before it is deleted, so its prefix is known for the
				// drops; an unknown tbl_id throws eb.error.not.exist.
				BoardTblVO vo = getBoardTbl(f.getTblId(), connContext);
				if (vo == null) throw new BaseException("eb.error.not.exist");
				String pre = "bltn_" + ident(vo.getTblFix()).toLowerCase();
				update(connContext, "DELETE FROM board_tbl WHERE tbl_id=?", new Object[] { f.getTblId() });
				for (int i = 0; i < FAMILY.length; i++) update(connContext, "DROP TABLE IF EXISTS " + (i == 0 ? pre : pre + FAMILY[i].substring(4)));
			}
		} catch (Exception e) {
			throw fail("setBoardTbl", e);
		}
	}

	// ------------------------------------------------------------------ files

	/** Deletes files in the upload folder (uploadPath/boardId/...) that no bltn_file row names; returns the count. */
	public int fixAttachedFile(String bltnNo, ConnectionContext connectionContext) throws BaseException {
		try {
			// Gathers every file_mask from the shared bltn_file and from the _file table of each
			// registered own family into one set of names. The bltnNo argument is used as the
			// folder that removeUnused walks.
			Set used = new HashSet(queryForObjectList(connectionContext, "SELECT file_mask FROM bltn_file", null));
			List fixes = queryForObjectList(connectionContext, "SELECT tbl_fix FROM board_tbl", null);
			for (int i = 0; i < fixes.size(); i++) {
				used.addAll(queryForObjectList(connectionContext, "SELECT file_mask FROM bltn_" + ident((String) fixes.get(i)).toLowerCase() + "_file", null));
			}
			return removeUnused(new File(bltnNo), used);
		} catch (Exception e) {
			throw fail("fixAttachedFile", e);
		}
	}

	/** Deletes poll images in the poll upload folder that no bltn_poll row names. */
	public int fixPollImage(String bltnNo, ConnectionContext connectionContext) throws BaseException {
		try {
			// bltnNo is the folder to walk; rows with a null file_mask are left out of the set.
			return removeUnused(new File(bltnNo), new HashSet(queryForObjectList(connectionContext,
					"SELECT file_mask FROM bltn_poll WHERE file_mask IS NOT NULL", null)));
		} catch (Exception e) {
			throw fail("fixPollImage", e);
		}
	}

	private int removeUnused(File dir, Set used) {
		int cnt = 0;
		// Walks the tree depth first and deletes each file whose bare name appears in no row of
		// used, whatever subfolder it sits in; folders are kept. A missing or unreadable folder
		// makes listFiles return null, which counts as 0.
		File[] files = dir.listFiles();
		if (files == null) return 0;
		for (File f : files) {
			if (f.isDirectory()) cnt += removeUnused(f, used);
			else if (!used.contains(f.getName()) && f.delete()) cnt++;
		}
		return cnt;
	}

	// ------------------------------------------------------------------ polls

	public PollPropVO getPollProp(String bltnNo, ConnectionContext connContext) throws BaseException {
		try {
			// bltnNo carries the board id; the result is null when the board has no poll settings.
			return (PollPropVO) queryOne(connContext, "SELECT board_id, poll_bgn_ymd, poll_end_ymd, ipdup_yn, upd_user_id, upd_datim FROM poll_prop WHERE board_id=?",
					new Object[] { bltnNo }, PollPropVO.class);
		} catch (Exception e) {
			throw fail("getPollProp", e);
		}
	}

	/**
	 * Shared select of one board's live questions (del_flag N) with their text. The left join
	 * keeps a question with no bltn_cntt row, with null text. Callers append an ORDER BY or one
	 * more condition, whose value is bound after board_id.
	 */
	private static final String QUESTION = "SELECT t.board_id, t.bltn_no, t.bltn_gn, t.bltn_gq, t.bltn_subj, t.bet_pnt, t.user_id, t.reg_datim, c.bltn_cntt"
			+ " FROM bulletin t LEFT OUTER JOIN bltn_cntt c ON c.board_id=t.board_id AND c.bltn_no=t.bltn_no WHERE t.board_id=? AND t.del_flag='N'";

	/** The questions of a poll board are its posts, question 1 (bltn_gq -1) first, as the poll screen takes them. */
	public List getAllPollQs(String bltnNo, ConnectionContext connContext) throws BaseException {
		try {
			return query(connContext, QUESTION + " ORDER BY t.bltn_gq DESC, t.bltn_gn", new Object[] { bltnNo }, BulletinVO.class);
		} catch (Exception e) {
			throw fail("getAllPollQs", e);
		}
	}

	public BulletinVO getPollQuestion(String bltnNo, String qNo, ConnectionContext connContext) throws BaseException {
		try {
			// bltnNo is the board id and qNo the question's bltn_no; null when the question is
			// missing or marked deleted.
			return (BulletinVO) queryOne(connContext, QUESTION + " AND t.bltn_no=?", new Object[] { bltnNo, qNo }, BulletinVO.class);
		} catch (Exception e) {
			throw fail("getPollQuestion", e);
		}
	}

	/**
	 * Answers of one question, bound by board id then question number; callers append ordering or
	 * a poll_seq condition.
	 */
	private static final String ANSWER = "SELECT board_id, bltn_no, poll_seq, poll_kind, poll_pnt, poll_cntt, file_mask FROM bltn_poll WHERE board_id=? AND bltn_no=?";

	public List getAllPollAs(String bltnNo, String qNo, ConnectionContext connContext) throws BaseException {
		try {
			return query(connContext, ANSWER + " ORDER BY poll_seq", new Object[] { bltnNo, qNo }, BltnPollVO.class);
		} catch (Exception e) {
			throw fail("getAllPollAs", e);
		}
	}

	public BltnPollVO getPollAnswer(String bltnNo, String qNo, int aNo, ConnectionContext connContext) throws BaseException {
		try {
			return (BltnPollVO) queryOne(connContext, ANSWER + " AND poll_seq=?", new Object[] { bltnNo, qNo, Integer.valueOf(aNo) }, BltnPollVO.class);
		} catch (Exception e) {
			throw fail("getPollAnswer", e);
		}
	}

	/** The questions of the poll with the answers the user (userId, else userIp) gave; the first in polledSeq, polledReply. */
	public List getPollUserResult(BoardVO boardVO, AdminPollForm f, ConnectionContext connContext) throws BaseException {
		try {
			// The board's boardRid, not its boardId, is the key used for the questions and for the
			// results.
			List qs = getAllPollQs(boardVO.getBoardRid(), connContext);
			for (int i = 0; i < qs.size(); i++) {
				BulletinVO q = (BulletinVO) qs.get(i);
				// Each question gets the answers the user chose, joined with their text and
				// points. A non-null userId is matched on user_id, otherwise userIp on user_ip,
				// and the alias poll_reply fills setPollReply.
				List rs = query(connContext, "SELECT p.board_id, p.bltn_no, p.poll_seq, p.poll_kind, p.poll_pnt, p.poll_cntt, r.poll_reply"
						+ " FROM bltn_poll_rslt r JOIN bltn_poll p ON p.board_id=r.board_id AND p.bltn_no=r.bltn_no AND p.poll_seq=r.poll_seq"
						+ " WHERE r.board_id=? AND r.bltn_no=? AND " + (f.getUserId() != null ? "r.user_id=?" : "r.user_ip=?") + " ORDER BY p.poll_seq",
						new Object[] { boardVO.getBoardRid(), q.getBltnNo(), f.getUserId() != null ? f.getUserId() : f.getUserIp() }, BltnPollVO.class);
				q.setPollList(rs);
				// When several answers were chosen, only the lowest poll_seq reaches polledSeq and
				// polledReply; when none was, both stay unset.
				if (!rs.isEmpty()) {
					q.setPolledSeq(((BltnPollVO) rs.get(0)).getPollSeq());
					q.setPolledReply(((BltnPollVO) rs.get(0)).getPollReply());
				}
			}
			return qs;
		} catch (Exception e) {
			throw fail("getPollUserResult", e);
		}
	}

	/** Poll settings (period, one vote per IP) with the board's name and skin; the board must exist. */
	public void setPollBasic(AdminPollForm f, ConnectionContext connContext) throws BaseException {
		try {
			// An unknown board fails with eb.error.boardId.invalid before anything is written.
			if (queryForInt(connContext, "SELECT COUNT(*) FROM board WHERE board_id=?", f.getBoardId()) == 0) throw new BaseException("eb.error.boardId.invalid");
			update(connContext, "UPDATE board SET board_active=?, board_skin=?, upd_user_id=?, upd_datim=? WHERE board_id=?",
					new Object[] { f.getBoardActive(), f.getBoardSkin(), f.getUpdUserId(), now(), f.getBoardId() });
			Object[] l = new Object[] { f.getBoardNm(), f.getBoardTtl(), f.getBoardId(), f.getLangKnd() };
			upsert(connContext, "UPDATE board_lang SET board_nm=?, board_ttl=? WHERE board_id=? AND lang_knd=?",
					"INSERT INTO board_lang (board_nm, board_ttl, board_id, lang_knd) VALUES (?,?,?,?)", l, l);
			// Empty period dates are stored as NULL; date parses the rest.
			Object[] p = new Object[] { date(f.getPollBgnYmd()), date(f.getPollEndYmd()), f.getIpdupYn(), f.getUpdUserId(), now(), f.getBoardId() };
			upsert(connContext, "UPDATE poll_prop SET poll_bgn_ymd=?, poll_end_ymd=?, ipdup_yn=?, upd_user_id=?, upd_datim=? WHERE board_id=?",
					"INSERT INTO poll_prop (poll_bgn_ymd, poll_end_ymd, ipdup_yn, upd_user_id, upd_datim, board_id) VALUES (?,?,?,?,?,?)", p, p);
		} catch (Exception e) {
			throw fail("setPollBasic", e);
		}
	}

	/** yyyyMMdd or yyyy-MM-dd -> java.sql.Date (null when empty). */
	private static java.sql.Date date(String ymd) {
		if (ymd == null || ymd.trim().length() == 0) return null;
		// Keeps only the digits and reads the first eight as year, month and day, so any separator
		// is ignored. Fewer than eight digits throw StringIndexOutOfBoundsException, and a month
		// outside 1 to 12 makes java.sql.Date.valueOf throw; either ends as the generic error in
		// the caller.
		String d = ymd.replaceAll("[^0-9]", "");
		return java.sql.Date.valueOf(d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8));
	}

	/** act ins/upd/del of a question (a post of the poll board); "dup" copies it with its answers. */
	public void setPollQuestion(AdminPollForm f, ConnectionContext connContext) throws BaseException {
		try {
			String act = f.getAct();
			Object[] key = new Object[] { f.getBoardId(), f.getBltnNo() };
			if ("upd".equals(act)) {
				// Both bltn_subj and the bltn_cntt text take the form's bltnCntt, and bltnGq feeds
				// the ordering that getAllPollQs uses.
				update(connContext, "UPDATE bulletin SET bltn_subj=?, bet_pnt=?, bltn_gq=?, upd_datim=? WHERE board_id=? AND bltn_no=?", new Object[] {
						f.getBltnCntt(), Integer.valueOf(f.getBetPnt()), Integer.valueOf(f.getBltnGq()), now(), f.getBoardId(), f.getBltnNo() });
				update(connContext, "UPDATE bltn_cntt SET bltn_cntt=? WHERE board_id=? AND bltn_no=?", new Object[] { f.getBltnCntt(), f.getBoardId(), f.getBltnNo() });
			} else if ("del".equals(act)) {
				// Deletes results, answers, text and post, in that order, each by board and
				// question number.
				for (String t : new String[] { "bltn_poll_rslt", "bltn_poll", "bltn_cntt", "bulletin" }) {
					update(connContext, "DELETE FROM " + t + " WHERE board_id=? AND bltn_no=?", key);
				}
			} else if ("ins".equals(act) || "dup".equals(act)) {
				// A new question number is 1 followed by the current time in milliseconds.
				String no = "1" + System.currentTimeMillis();
				long gn = getMaxGn("bulletin");
				String subj = f.getBltnCntt();
				int pnt = f.getBetPnt();
				// dup first reads the source question; a missing or deleted one throws
				// eb.error.not.exist. Subject and points come from the source, while bltnGq still
				// comes from the form.
				if ("dup".equals(act)) {
					BulletinVO q = getPollQuestion(f.getBoardId(), f.getBltnNo(), connContext);
					if (q == null) throw new BaseException("eb.error.not.exist");
					subj = q.getBltnSubj();
					pnt = q.getBetPnt();
				}
				// The post is inserted at bltn_lev 0, not deleted, permitted, not secret, open,
				// with every counter 0 and bltn_gid EB; the form's user id and IP become its
				// writer.
				update(connContext, "INSERT INTO bulletin (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, bltn_subj, bet_pnt, user_id, user_ip, reg_datim,"
						+ " upd_datim, del_flag, bltn_permit_yn, bltn_secret_yn, open_yn, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt)"
						+ " VALUES (?,?,'EB',?,?,0,?,?,?,?,?,?,'N','Y','N','Y',0,0,0,0)", new Object[] { f.getBoardId(), no, Long.valueOf(gn),
						Integer.valueOf(f.getBltnGq()), subj, Integer.valueOf(pnt), f.getUpdUserId(), f.getUserIp(), now(), now() });
				update(connContext, "INSERT INTO bltn_cntt (board_id, bltn_no, bltn_cntt) VALUES (?,?,?)", new Object[] { f.getBoardId(), no, subj });
				if ("dup".equals(act)) {
					// dup copies every answer of the source question under the new number and
					// keeps each poll_seq.
					update(connContext, "INSERT INTO bltn_poll (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, poll_cntt, file_mask, upd_user_id, upd_datim)"
							+ " SELECT board_id, ?, poll_seq, poll_kind, poll_pnt, poll_cntt, file_mask, ?, ? FROM bltn_poll WHERE board_id=? AND bltn_no=?",
							new Object[] { no, f.getUpdUserId(), now(), f.getBoardId(), f.getBltnNo() });
				}
				// The new number goes back to the caller on the form.
				f.setBltnNo(no);
			}
		} catch (Exception e) {
			throw fail("setPollQuestion", e);
		}
	}

	/** act ins/upd/del of an answer (bltn_poll row) of question bltnNo. */
	public void setPollAnswer(AdminPollForm f, ConnectionContext connContext) throws BaseException {
		try {
			if ("del".equals(f.getAct())) {
				// An answer's votes are deleted before the answer itself.
				Object[] key = new Object[] { f.getBoardId(), f.getBltnNo(), Integer.valueOf(f.getPollSeq()) };
				update(connContext, "DELETE FROM bltn_poll_rslt WHERE board_id=? AND bltn_no=? AND poll_seq=?", key);
				update(connContext, "DELETE FROM bltn_poll WHERE board_id=? AND bltn_no=? AND poll_seq=?", key);
			} else if ("upd".equals(f.getAct())) {
				update(connContext, "UPDATE bltn_poll SET poll_kind=?, poll_pnt=?, poll_cntt=?, file_mask=?, upd_user_id=?, upd_datim=?"
						+ " WHERE board_id=? AND bltn_no=? AND poll_seq=?", new Object[] { f.getPollKind(), Integer.valueOf(f.getPollPnt()), f.getPollCntt(),
						f.getFileMask(), f.getUpdUserId(), now(), f.getBoardId(), f.getBltnNo(), Integer.valueOf(f.getPollSeq()) });
			} else if ("ins".equals(f.getAct())) {
				// The new poll_seq is one past the largest of this question: answers 1, 2 and 4
				// give 5, and a first answer gets 1.
				int seq = queryForInt(connContext, "SELECT COALESCE(MAX(poll_seq),0)+1 FROM bltn_poll WHERE board_id=? AND bltn_no=?",
						new Object[] { f.getBoardId(), f.getBltnNo() });
				update(connContext, "INSERT INTO bltn_poll (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, poll_cntt, file_mask, upd_user_id, upd_datim)"
						+ " VALUES (?,?,?,?,?,?,?,?,?)", new Object[] { f.getBoardId(), f.getBltnNo(), Integer.valueOf(seq), f.getPollKind(),
						Integer.valueOf(f.getPollPnt()), f.getPollCntt(), f.getFileMask(), f.getUpdUserId(), now() });
				f.setPollSeq(seq);
			}
		} catch (Exception e) {
			throw fail("setPollAnswer", e);
		}
	}

	/**
	 * The poll's participants are the grade selGradeId: it alone holds the poll's full rights (63) on the
	 * board; the grade that held them keeps list and read (3).
	 */
	public void setPollPartType(AdminAuxilForm f, ConnectionContext connContext) throws BaseException {
		try {
			// First every res_type 5 permission on the board with mask 63 drops to 3; then the
			// chosen grade gets 63, with a new row if it has none. A grade that already held 63 is
			// lowered and then raised again, so the second update counts 1 and nothing is
			// inserted.
			update(connContext, "UPDATE security_permission SET action_mask=3, modified_date=? WHERE res_type=5 AND res_url=? AND action_mask=63",
					new Object[] { now(), f.getBoardId() });
			// selGradeId must be a numeric principal id; otherwise Long.valueOf fails after the
			// lowering step has run.
			Long gradeId = Long.valueOf(f.getSelGradeId());
			if (update(connContext, "UPDATE security_permission SET action_mask=63, modified_date=? WHERE res_type=5 AND res_url=? AND principal_id=?",
					new Object[] { now(), f.getBoardId(), gradeId }) == 0) {
				update(connContext, "INSERT INTO security_permission (permission_id, principal_id, res_url, res_type, action_mask, is_allow, creation_date,"
						+ " modified_date) VALUES (?,?,?,5,63,'1',?,?)", new Object[] { Long.valueOf(getNextKey("SECURITY_PERMISSION")), gradeId,
						f.getBoardId(), now(), now() });
			}
		} catch (Exception e) {
			throw fail("setPollPartType", e);
		}
	}

	/**
	 * Evaluation ranges of one board; callers append ordering by eval_from or a condition on
	 * eval_seq.
	 */
	private static final String EVAL = "SELECT board_id, eval_seq, eval_from, eval_to, eval_remark FROM bltn_poll_eval WHERE board_id=?";

	public List getPollEvalList(String bltnNo, ConnectionContext connContext) throws BaseException {
		try {
			return query(connContext, EVAL + " ORDER BY eval_from", new Object[] { bltnNo }, BltnPollEvalVO.class);
		} catch (Exception e) {
			throw fail("getPollEvalList", e);
		}
	}

	public BltnPollEvalVO getPollEvalProp(String bltnNo, String evalNo, ConnectionContext connContext) throws BaseException {
		try {
			// evalNo must be numeric; Integer.valueOf fails otherwise, and the result is null when
			// no range has that seq.
			return (BltnPollEvalVO) queryOne(connContext, EVAL + " AND eval_seq=?", new Object[] { bltnNo, Integer.valueOf(evalNo) }, BltnPollEvalVO.class);
		} catch (Exception e) {
			throw fail("getPollEvalProp", e);
		}
	}

	public void setPollEvalProp(AdminPollForm f, ConnectionContext connContext) throws BaseException {
		try {
			if ("del".equals(f.getAct())) {
				update(connContext, "DELETE FROM bltn_poll_eval WHERE board_id=? AND eval_seq=?", new Object[] { f.getBoardId(), Integer.valueOf(f.getEvalSeq()) });
			} else if ("upd".equals(f.getAct())) {
				update(connContext, "UPDATE bltn_poll_eval SET eval_from=?, eval_to=?, eval_remark=? WHERE board_id=? AND eval_seq=?", new Object[] {
						Integer.valueOf(f.getEvalFrom()), Integer.valueOf(f.getEvalTo()), f.getEvalRemark(), f.getBoardId(), Integer.valueOf(f.getEvalSeq()) });
			} else if ("ins".equals(f.getAct())) {
				// The new eval_seq is one past the board's largest, 1 for the first range.
				int seq = queryForInt(connContext, "SELECT COALESCE(MAX(eval_seq),0)+1 FROM bltn_poll_eval WHERE board_id=?", f.getBoardId());
				update(connContext, "INSERT INTO bltn_poll_eval (board_id, eval_seq, eval_from, eval_to, eval_remark) VALUES (?,?,?,?,?)", new Object[] {
						f.getBoardId(), Integer.valueOf(seq), Integer.valueOf(f.getEvalFrom()), Integer.valueOf(f.getEvalTo()), f.getEvalRemark() });
				// The new seq goes back on the form, as a string.
				f.setEvalSeq(String.valueOf(seq));
			}
		} catch (Exception e) {
			throw fail("setPollEvalProp", e);
		}
	}

	/**
	 * Sums the points of every answer a voter picked, across all questions of the board; COALESCE
	 * turns a voter with no answers into 0 instead of NULL.
	 */
	private static final String USER_PNT = "SELECT COALESCE(SUM(p.poll_pnt),0) FROM bltn_poll_rslt r JOIN bltn_poll p"
			+ " ON p.board_id=r.board_id AND p.bltn_no=r.bltn_no AND p.poll_seq=r.poll_seq WHERE r.board_id=?";

	/** Sum of the points of the answers one voter (user id, or IP for guests) chose. */
	public int getPollUserPntSum(String bltnNo, String userId, ConnectionContext connectionContext) throws BaseException {
		try {
			// The same value is bound to user_id and to user_ip, so it matches a member by id or a
			// guest by IP.
			return queryForInt(connectionContext, USER_PNT + " AND (r.user_id=? OR r.user_ip=?)", new Object[] { bltnNo, userId, userId });
		} catch (Exception e) {
			throw fail("getPollUserPntSum", e);
		}
	}

	public String getPollEvalRemark(String bltnNo, int evalNo, ConnectionContext connectionContext) throws BaseException {
		try {
			// Bounds are inclusive: with ranges 0 to 5 and 6 to 10, a sum of 5 gets the first
			// remark and 6 the second.
			return queryForString(connectionContext, "SELECT eval_remark FROM bltn_poll_eval WHERE board_id=? AND ? BETWEEN eval_from AND eval_to",
					new Object[] { bltnNo, Integer.valueOf(evalNo) });
		} catch (Exception e) {
			throw fail("getPollEvalRemark", e);
		}
	}

	/** Each evaluation range as a Map: evalRemark and evalCnt, the number of voters whose point sum falls in it. */
	public List getPollEvalCntList(BoardVO boardVO, ConnectionContext connectionContext) throws BaseException {
		try {
			List list = new ArrayList();
			// The inner select totals points per board and voter, using user_id as the voter or
			// user_ip when it is null. Each range then counts the voters whose total lies in it,
			// bounds inclusive. The count is aliased board_row, so fill puts it into boardRow.
			// Example: totals 4, 7 and 7 with ranges 0 to 5 and 6 to 10 give counts 1 and 2.
			List rows = query(connectionContext, "SELECT e.board_id, e.eval_seq, e.eval_from, e.eval_to, e.eval_remark,"
					+ " (SELECT COUNT(*) FROM (SELECT r.board_id, COALESCE(r.user_id, r.user_ip) voter, SUM(p.poll_pnt) pnt FROM bltn_poll_rslt r JOIN bltn_poll p"
					+ " ON p.board_id=r.board_id AND p.bltn_no=r.bltn_no AND p.poll_seq=r.poll_seq GROUP BY r.board_id, COALESCE(r.user_id, r.user_ip)) s"
					+ " WHERE s.board_id=e.board_id AND s.pnt BETWEEN e.eval_from AND e.eval_to) board_row"
					+ " FROM bltn_poll_eval e WHERE e.board_id=? ORDER BY e.eval_from", new Object[] { boardVO.getBoardRid() }, BltnPollEvalVO.class);
			for (int i = 0; i < rows.size(); i++) {
				// Each range becomes a Map with evalRemark and evalCnt, kept in eval_from order.
				Map m = new HashMap();
				m.put("evalRemark", ((BltnPollEvalVO) rows.get(i)).getEvalRemark());
				m.put("evalCnt", Integer.valueOf(((BltnPollEvalVO) rows.get(i)).getBoardRow()));
				list.add(m);
			}
			return list;
		} catch (Exception e) {
			throw fail("getPollEvalCntList", e);
		}
	}

	// ------------------------------------------------------------------ mail queue

	private static final String[] MAIL_KEYS = { "mailSmtpHost", "mailHostUser", "mailHostPass", "frAddr", "toAddr", "mailSubj", "mailCntt" };
	/**
	 * Names the columns in MAIL_KEYS order; queueingMail and getQueueMailList pair key i with
	 * column i, so the two lists must change together.
	 */
	private static final String MAIL_COLS = "mail_smtp_host, mail_host_user, mail_host_pass, fr_addr, to_addr, mail_subj, mail_cntt";

	public void queueingMail(ParamMap p, ConnectionContext connectionContext) throws BaseException {
		try {
			// The seven mail values taken by key come first, then the registration time; send_cnt
			// starts at 0 in the SQL text.
			Object[] v = new Object[MAIL_KEYS.length + 1];
			for (int i = 0; i < MAIL_KEYS.length; i++) v[i] = p.getString(MAIL_KEYS[i]);
			v[MAIL_KEYS.length] = now();
			update(connectionContext, "INSERT INTO mail_queue (" + MAIL_COLS + ", send_cnt, reg_datim) VALUES (?,?,?,?,?,?,?,0,?)", v);
		} catch (Exception e) {
			throw fail("queueingMail", e);
		}
	}

	/** Queued mails as ParamMaps (keys as queueingMail takes them, plus mailSeq). */
	public List getQueueMailList(ConnectionContext connectionContext) throws BaseException {
		try {
			List rows = queryForList(connectionContext, "SELECT mail_seq, " + MAIL_COLS + " FROM mail_queue ORDER BY mail_seq", (Object) null);
			List list = new ArrayList();
			for (int i = 0; i < rows.size(); i++) {
				Map r = (Map) rows.get(i);
				ParamMap m = new ParamMap();
				// mail_seq is read as a Number, so any numeric JDBC type works.
				m.putLong("mailSeq", ((Number) r.get("mail_seq")).longValue());
				// Splitting MAIL_COLS on comma and space gives back the seven column names, in key
				// order.
				String[] cols = MAIL_COLS.split(", ");
				for (int j = 0; j < cols.length; j++) m.putString(MAIL_KEYS[j], (String) r.get(cols[j]));
				list.add(m);
			}
			return list;
		} catch (Exception e) {
			throw fail("getQueueMailList", e);
		}
	}

	/** cmd "del" removes a sent mail; "upd" records failReason and counts the attempt. */
	public void setQueueMail(ParamMap p, ConnectionContext connectionContext) throws BaseException {
		try {
			// mailSeq is read on every call; any cmd other than del or upd changes nothing.
			Long seq = Long.valueOf(p.getLong("mailSeq"));
			if ("del".equals(p.getString("cmd"))) {
				update(connectionContext, "DELETE FROM mail_queue WHERE mail_seq=?", new Object[] { seq });
			} else if ("upd".equals(p.getString("cmd"))) {
				// A failed send keeps the mail queued, stores the reason and adds one to send_cnt.
				update(connectionContext, "UPDATE mail_queue SET fail_reason=?, send_cnt=send_cnt+1 WHERE mail_seq=?", new Object[] { p.getString("failReason"), seq });
			}
		} catch (Exception e) {
			throw fail("setQueueMail", e);
		}
	}
}

package com.nortedor.enboard.dao;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.integrate.BltnGidMapperMngr;
import com.nortedor.enboard.vo.BltnCateLangVO;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BltnExtnPropLangVO;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BoardBaseVO;
import com.nortedor.enboard.vo.BoardLangVO;
import com.nortedor.enboard.vo.BoardPropVO;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract board data-access class. Contains, among others, the queries that load
 * a board's base and property records, its language entries, its article categories
 * and its extended property definitions.
 */
public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {
	private Log logger = LogFactory.getLog(getClass());
	private CacheMngr cacheMngr = null;

	/**
	 *　주어진 게시판의 한 행의 기본속성 정보를 조회한다
	 *
	 * @param boardId
	 * @throws BaseException
	 */
	@Override
	public BoardBaseVO getBoardBase(String boardId, ConnectionContext connCtxt)
			throws BaseException {
		logger.info("BEGIN::BoardDao.getBoardBase()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		BoardBaseVO brdBaseVO = null;

		try {
			conn = connCtxt.getConnection();

			sb.append("SELECT board_rid, board_active, domain_id, board_sys, owntbl_yn, owntbl_fix, board_type, merge_type, func_yns, buga_yns, list_yns,");
			sb.append(" read_yns, srch_yns, ttl_yns, ttl_lens, term_flag, board_skin, raise_color, raise_cnt, new_term, max_file_cnt, max_file_size, max_file_down,");
			sb.append(" list_set_cnt, bad_std_cnt, mini_trgt_win, mini_trgt_url, extn_class_nm, board_width, top_html, bottom_html, board_bg_pic, board_bg_color,");
			sb.append(" upd_user_id, upd_datim");
			sb.append(" FROM board WHERE board_id=?");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, boardId);

			result = pstmt.executeQuery();
			if (result.next()) {
				brdBaseVO = new BoardBaseVO();
				brdBaseVO.setBoardId(boardId);
				brdBaseVO.setBoardRid(result.getString("board_rid"));
				brdBaseVO.setBoardActive(result.getString("board_active"));
				brdBaseVO.setDomainId(result.getLong("domain_id"));
				brdBaseVO.setBoardSys(result.getString("board_sys"));
				brdBaseVO.setOwntblYn(result.getString("owntbl_yn"));
				brdBaseVO.setOwntblFix(result.getString("owntbl_fix"));
				brdBaseVO.setBoardType(result.getString("board_type"));
				brdBaseVO.setMergeType(result.getString("merge_type"));
				brdBaseVO.setFuncYns(result.getString("func_yns"));
				brdBaseVO.setBugaYns(result.getString("buga_yns"));
				brdBaseVO.setListYns (result.getString("list_yns"));
				brdBaseVO.setReadYns(result.getString("read_yns"));
				brdBaseVO.setSrchYns(result.getString("srch_yns"));
				brdBaseVO.setTtlYns(result.getString("ttl_yns"));
				brdBaseVO.setTtlLens(result.getString("ttl_lens"));
				brdBaseVO.setTermFlag(result.getString("term_flag"));
				brdBaseVO.setBoardSkin(result.getString("board_skin"));
				brdBaseVO.setRaiseColor(result.getString("raise_color"));
				brdBaseVO.setRaiseCnt(result.getInt("raise_cnt"));
				brdBaseVO.setNewTerm(result.getInt("new_term"));
				brdBaseVO.setMaxFileCnt(result.getInt("max_file_cnt"));
				brdBaseVO.setMaxFileSize(result.getLong("max_file_size"));
				brdBaseVO.setMaxFileDown(result.getInt("max_file_down"));
				brdBaseVO.setListSetCnt(result.getInt("list_set_cnt"));
				brdBaseVO.setBadStdCnt(result.getInt("bad_std_cnt"));
				brdBaseVO.setMiniTrgtWin(result.getString("mini_trgt_win"));
				brdBaseVO.setMiniTrgtUrl(result.getString("mini_trgt_url"));
				brdBaseVO.setExtnClassNm(result.getString("extn_class_nm"));
				brdBaseVO.setBoardWidth(result.getInt("board_width"));
				brdBaseVO.setTopHtml(result.getString("top_html"));
				brdBaseVO.setBottomHtml(result.getString("bottom_html"));
				brdBaseVO.setBoardBgPic(result.getString("board_bg_pic"));
				brdBaseVO.setBoardBgColor(result.getString("board_bg_color"));
				brdBaseVO.setUpdUserId(result.getString("upd_user_id"));
				brdBaseVO.setUpdDatim(result.getTimestamp("upd_datim"));

				// The first statement is closed here because pstmt and result are reassigned by
				// the follow-up queries below; the finally block only closes the last pair.
				close(result);
				close(pstmt);	

				// When board_rid differs from board_id, the storage and behaviour fields are
				// reloaded from the board_rid row, overwriting the values just read; display
				// fields such as skin, colours and HTML stay from the requested board.
				if (!brdBaseVO.getBoardId().equals(brdBaseVO.getBoardRid())) {
					sb.setLength(0);
					sb.append("SELECT owntbl_yn, owntbl_fix, board_type, merge_type, func_yns, buga_yns, max_file_cnt, max_file_size, max_file_down, bad_std_cnt, extn_class_nm");
					sb.append(" FROM board WHERE board_id=?");

					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1,  brdBaseVO.getBoardRid());

					result = pstmt.executeQuery();
					if (result.next()) {
						brdBaseVO.setOwntblYn(result.getString("owntbl_yn"));
						brdBaseVO.setOwntblFix(result.getString("owntbl_fix"));
						brdBaseVO.setBoardType(result.getString("board_type"));
						brdBaseVO.setMergeType(result.getString("merge_type"));
						brdBaseVO.setFuncYns(result.getString("func_yns"));
						brdBaseVO.setBugaYns(result.getString("buga_yns"));
						brdBaseVO.setMaxFileCnt(result.getInt("max_file_cnt"));
						brdBaseVO.setMaxFileSize(result.getLong("max_file_size"));
						brdBaseVO.setMaxFileDown(result.getInt("max_file_down"));
						brdBaseVO.setBadStdCnt(result.getInt("bad_std_cnt"));
						brdBaseVO.setExtnClassNm(result.getString("extn_class_nm"));

						close(result);
						close(pstmt);	
					} 
					else {
						// A board_rid that names no board row is reported the same way as an
						// unknown boardId.
						throw new BaseException("eb.error.boardId.invalid");
					}
				}

				// Only merge type "A" skips the child list; for any other value the category of
				// this board is looked up and its boards are resolved into the real child list.
				if (!"A".equals(brdBaseVO.getMergeType())) {
					List childList = null;
					AdminDAO adminDAO = (AdminDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
					String cateId = adminDAO.getCateOfBoard(boardId, connCtxt);
					childList = adminDAO.getCateBoardList(cateId, connCtxt);
					brdBaseVO.setChildList(getRealChildBoardList(childList, connCtxt));
				}

				if("D".equals(brdBaseVO.getBoardType())) {
					brdBaseVO.setBltnGidMapper(BltnGidMapperMngr.getInst());
				}

				// Board type "b" reads the last character of short_path for the principal that
				// holds the full action mask on this board's resource; pollPartType stays unset
				// when no such permission row exists.
				if ("b".equals(brdBaseVO.getBoardType())) {
					sb.setLength(0);
					sb.append("SELECT SUBSTR(short_path,LENGTH(short_path)) FROM security_principal WHERE principal_id=");
					sb.append(" ( SELECT principal_id FROM security_permission");
					// The subquery is used with "=", so more than one matching permission row
					// makes the statement fail, which surfaces as mm.error.sql.problem.
					sb.append(" WHERE res_type=5 AND res_url=? AND action_mask=63 )");

					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1,  brdBaseVO.getBoardId());

					result = pstmt.executeQuery();
					if (result.next()) {
						brdBaseVO.setPollPartType(result.getString(1));
					}

					close(result);
					close(pstmt);	
				}

				// Virtual boards are attached for every board that was found, regardless of type
				// or merge type.
				brdBaseVO.setVirtualBoardList(getVirtualBoardList(brdBaseVO.getBoardId(), connCtxt));
			} 
			else {
				// An unknown boardId is an error rather than a null result, so callers never
				// receive null from this method.
				throw new BaseException("eb.error.boardId.invalid");
			}


		} 
		catch (BaseException be) {
			logger.error("BoardDAO.getBoardBase()", be);
			throw be;
		} 
		catch (Exception e) {
			logger.error("BoardDAO.getBoardBase()", e);
			throw new BaseException("mm.error.sql.problem");
		} 
		finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::BoardDAO.getBoardBase()");
		return brdBaseVO;

	}

	/**
	 *　주어진 게시판의 한 행의 속성 정보를 조회한다
	 *
	 * @param boardId
	 * @throws BaseException
	 */
	@Override
	public BoardPropVO getBoardProp(String boardId, ConnectionContext connCtxt)
			throws BaseException {
		logger.info("BEGIN::BoardDao.getBoardProp()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		BoardPropVO brdPropVO = null;
		try {
			conn = connCtxt.getConnection();

			sb.append("SELECT input_term, eval_level, best_limit, ext_mask, bad_ext_mask, accept_ip, accept_id, bad_ip, bad_id,");
			sb.append(" bad_nick, bad_cntt, bad_nick_yn, bad_cntt_yn, upd_user_id, upd_datim"); 
			sb.append(" FROM board_prop");
			sb.append(" WHERE board_id = ?");

			// ENBOARD.BASE is the fallback row itself, so it is looked up directly with a single
			// bound parameter.
			if ("ENBOARD.BASE".equals(boardId)) {
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, boardId);
			} else {
				// Any other board falls back to the ENBOARD.BASE row only when it has no
				// board_prop row of its own, so at most one of the two can match; both
				// placeholders must be bound to the same boardId.
				sb.append(" OR (NOT EXISTS (SELECT board_id FROM board_prop WHERE board_id = ?) AND board_id='ENBOARD.BASE')");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, boardId);
				pstmt.setString(2, boardId);
			}
			
			result = pstmt.executeQuery();

			// idx walks the SELECT list in order, so a column added to or reordered in the query
			// must be mirrored by the setter sequence below.
			int idx = 0;
			if (result.next()) {
				brdPropVO = new BoardPropVO();
				brdPropVO.setBoardId(boardId);
				
				idx++;
				brdPropVO.setInputTerm(result.getInt(idx));
				
				idx++;
				brdPropVO.setEvalLevel(result.getString(idx));
				
				idx++;
				brdPropVO.setBestLimit(result.getString(idx));
				
				idx++;
				brdPropVO.setExtMask(result.getString(idx));
				
				idx++;
				brdPropVO.setBadExtMask(result.getString(idx));
				
				idx++;
				brdPropVO.setAcceptIp(result.getString(idx));
				
				idx++;
				brdPropVO.setAcceptId(result.getString(idx));
				
				idx++;
				brdPropVO.setBadIp(result.getString(idx));
				
				idx++;
				brdPropVO.setBadId(result.getString(idx));
				
				idx++;
				brdPropVO.setBadNick(result.getString(idx));
				
				idx++;
				brdPropVO.setBadCntt(result.getString(idx));
				
				idx++;
				brdPropVO.setBadNickYn(result.getString(idx));
				
				idx++;
				brdPropVO.setBadCnttYn(result.getString(idx));
				
				idx++;
				brdPropVO.setUpdUserId(result.getString(idx));
				
				idx++;
				brdPropVO.setUpdDatim(result.getTimestamp(idx));
				
				close(result);
				close(pstmt);	
			} else {
				throw new BaseException("eb.error.boardId.invalid");
			}
		} catch (BaseException be) {
			logger.error("BoardDAO.getBoardProp()", be);
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.getBoardProp()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::BoardDAO.getBoardProp()");
		return brdPropVO;

	}

	/**
	 * 주어진 게시판의 다국어 정보를 조회한다.(Multi-Language)
	 *
	 * @param boardId
	 * @throws BaseException
	 */
	@Override
	public List getBoardLangList(String boardId, 
			ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getBoardLangList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List boardLangList = new ArrayList();
		BoardLangVO boardLangVO = null;
		
		try {
			conn = connCtxt.getConnection();

			sb.append("SELECT lang_knd, board_nm, board_ttl FROM board_lang WHERE board_id=?");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1,  boardId);
			
			result = pstmt.executeQuery();
			int idx = 0;
			while (result.next()) {
				idx = 0;
				boardLangVO = new BoardLangVO();
				boardLangVO.setBoardId(boardId);
				
				idx++;
				boardLangVO.setLangKnd(result.getString(idx));
				
				idx++;
				boardLangVO.setBoardNm(result.getString(idx));
				
				idx++;
				boardLangVO.setBoardTtl(result.getString(idx));

				boardLangList.add(boardLangVO);
			}
			close(result);
			close(pstmt);
			
		} catch (Exception e) {
			logger.error("BoardDAO.getBoardLangList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::BoardDAO.getBoardLangList()");
		return boardLangList;

	}

	/** 
	 * 게시판의 분류 정보 list
	 * 
	 * @param boardId
	 * @return List
	 * @throws BaseException
	 */
	@Override
	public List getBltnCateList(String boardId, 
			ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getBltnCateList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement langPstmt = null;
		ResultSet result = null;
		ResultSet langResult = null;
		List cateList = new ArrayList();
		StringBuffer sb = new StringBuffer();
		
		try {
			conn = connCtxt.getConnection();
			
			// bltn_cate (board_id, cate_id, cate_order, upd_user_id, upd_datim)
			sb.setLength(0);
			sb.append("SELECT a.cate_id, a.cate_order, a.upd_user_id, a.upd_datim");
			sb.append(" FROM bltn_cate a, board b");
			// A board whose board_rid equals its own id reads its own categories; otherwise the
			// categories of the board_rid board are used, so linked boards share one category set.
			sb.append(" WHERE (b.board_id=? AND b.board_id=b.board_rid AND a.board_id=b.board_id)");
			sb.append(" OR (b.board_id=? AND b.board_id!=b.board_rid AND a.board_id=b.board_rid)");
			sb.append(" ORDER BY cate_order");
			// Both statements are prepared once before the loop and the language statement is
			// re-bound for each category row.
			pstmt = conn.prepareStatement(sb.toString());
			
			// bltn_cate_lang(board_id, cate_id, lang_knd, cate_nm)
			sb.setLength(0);
			sb.append("SELECT a.lang_knd, a.cate_nm");
			sb.append(" FROM bltn_cate_lang a, board b");
			// The outer parentheses keep the cate_id condition applied to both branches of the OR.
			sb.append(" WHERE ((b.board_id=? AND b.board_id=b.board_rid AND a.board_id=b.board_id)");
			sb.append(" OR (b.board_id=? AND b.board_id!=b.board_rid AND a.board_id=b.board_rid))");
			sb.append(" AND cate_id=?");
			sb.append(" ORDER BY lang_knd");
			langPstmt = conn.prepareStatement(sb.toString());
			
			// bltn_cate
			pstmt.setString(1,  boardId);
			pstmt.setString(2,  boardId);

			result = pstmt.executeQuery();
			BltnCateVO bltnCateVO = null;
			BltnCateLangVO bltnCateLangVO = null;
			List bltnCateLangList = null;
			while (result.next()) {
				bltnCateVO = new BltnCateVO();
				bltnCateVO.setBoardId(boardId);
				bltnCateVO.setBltnCateId(result.getString("cate_id"));
				bltnCateVO.setBltnCateOrder(result.getInt("cate_order"));
				bltnCateVO.setUpdUserId(result.getString("upd_user_id"));
				bltnCateVO.setUpdDatim(result.getTimestamp("upd_datim"));
				
				// bltn_cate_lang
				langPstmt.setString(1,  boardId);
				langPstmt.setString(2,  boardId);
				langPstmt.setString(3,  result.getString("cate_id"));
				
				langResult = langPstmt.executeQuery();
				bltnCateLangList = new ArrayList();
				while (langResult.next()) {
					bltnCateLangVO = new BltnCateLangVO();
					bltnCateLangVO.setBoardId(boardId);
					// cate_id is read from the outer result set, which stays positioned on the
					// current category while the inner query runs.
					bltnCateLangVO.setCateId(result.getString("cate_id"));
					bltnCateLangVO.setLangKnd(langResult.getString("lang_knd"));
					bltnCateLangVO.setCateNm(langResult.getString("cate_nm"));
					bltnCateLangList.add(bltnCateLangVO);
				}
				// The inner result is closed per category so only one language cursor is open at a
				// time.
				close(langResult);
				
				// A category with no language rows still gets an empty list, never null.
				bltnCateVO.setBltnCateLangList(bltnCateLangList);
				
				cateList.add(bltnCateVO);
			}
			close(result);
			close(pstmt);
			close(langPstmt);
			
		} 
		catch (Exception e) {
			logger.error("BoardDAO.getBltnCateList()", e);
			throw new BaseException("mm.error.sql.problem");
		} 
		finally {
			close(result);
			close(pstmt);
			close(langResult);
			close(langPstmt);
		}

		logger.info("END::BoardDAO.getBltnCateList()");
		return cateList;
	}

	/** 
	 * 해당 BOARD의 확장 속성 정보
	 * 
	 * @param boardId
	 * @return List
	 * @throws BaseException
	 */
	@Override
	public List getBltnExtnPropList(String boardId, 
			ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getBltnExtnPropList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement langPstmt = null;
		ResultSet result = null;
		ResultSet langResult = null;
		ArrayList propList = new ArrayList();
		StringBuffer sb = new StringBuffer();
		
		try {
			conn = connCtxt.getConnection();
			
			// bltn_extn_prop
			sb.setLength(0);
			sb.append("SELECT fld_nm, use_yn, ttl_yn, srch_yn, data_type, util_class_nm");
			sb.append(" FROM bltn_extn_prop");
			// Unlike categories, extended properties are read by board_id only and are not
			// redirected through board_rid.
			sb.append(" WHERE board_id=?");
			sb.append(" ORDER BY fld_nm");
			pstmt = conn.prepareStatement(sb.toString());
			
			// bltn_extn_prop_lang
			sb.setLength(0);
			sb.append("SELECT lang_knd, title");
			sb.append(" FROM bltn_extn_prop_lang");
			
			
			sb.append(" WHERE board_id=? AND fld_nm=?");
			sb.append(" ORDER BY lang_knd");
			langPstmt = conn.prepareStatement(sb.toString());
			
			// bltn_extn_prop
			pstmt.setString(1,  boardId);

			result = pstmt.executeQuery();
			BltnExtnPropVO bepVO = null;
			BltnExtnPropLangVO bepLangVO = null;
			List bepLangList = null;
			while(result.next()) {
				bepVO = new BltnExtnPropVO();
				bepVO.setBoardId(boardId);
				bepVO.setFldNm(result.getString("fld_nm"));
				bepVO.setUseYn(result.getString("use_yn"));
				bepVO.setTtlYn(result.getString("ttl_yn"));
				bepVO.setSrchYn(result.getString("srch_yn"));
				bepVO.setDataType(result.getString("data_type"));
				bepVO.setUtilClassNm(result.getString("util_class_nm"));
				
				// bltn_extn_prop_lang
				langPstmt.clearParameters();
				langPstmt.setString(1, boardId);
				langPstmt.setString(2, result.getString("fld_nm"));
				
				langResult = langPstmt.executeQuery();
				bepLangList = new ArrayList();
				while(langResult.next()) {
					bepLangVO = new BltnExtnPropLangVO();
					bepLangVO.setBoardId(boardId);
					bepLangVO.setLangKnd(langResult.getString("lang_knd"));
					bepLangVO.setTitle(langResult.getString("title"));
					
					bepLangList.add(bepLangVO);
				}
				// Each language result is closed before the next field is queried; the statement
				// itself is reused until the outer loop ends.
				close(langResult);
				
				// A field without language rows keeps an empty title list rather than null.
				bepVO.setBltnExtnPropLangList(bepLangList);
				
				propList.add(bepVO);
			}
			
			close(result);
			close(pstmt);
			close(langPstmt);
		} 
		catch (Exception e) {
			logger.error("BoardDAO.getBltnExtnPropList()", e);
			throw new BaseException("mm.error.sql.problem");
		} 
		finally {
			close(result);
			close(pstmt);
			close(langResult);
			close(langPstmt);
		}

		logger.info("END::BoardDAO.getBltnExtnPropList()");
		return propList;
	}
}

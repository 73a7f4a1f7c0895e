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
import com.nortedor.enboard.exception.MustLoginException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BltnBestForm;
import com.nortedor.enboard.form.BltnEvalForm;
import com.nortedor.enboard.form.BltnMemoForm;
import com.nortedor.enboard.form.BltnPollForm;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.integrate.MailSender;
import com.nortedor.enboard.integrate.OutsideLoggerMngr;
import com.nortedor.enboard.integrate.SmsSender;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnAuthVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnMemoVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardSnntVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enboard.vo.MileCdVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.util.StringUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import java.io.Reader;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;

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



    @Override
    public BoardSttForm getSrchQuery( BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO ) throws BaseException {
        
        logger.info( "BEGIN::BoardDAO.getSrchQuery()" );
        
        String srchQuery = "";			 // 검색어
        String todayQuery = "";   // 금일 건수 검색어
        String cateQuery = "";    // 말머리 검색어

        // 등록일 범위 및 답글/메모 존재 여부
        StringTokenizer stnzz = new StringTokenizer( bsForm.getSrchType(), "," );
        while( stnzz.hasMoreTokens() ) {
            String srchType = stnzz.nextToken();

            if ( "RegD".equals( srchType ) ) { 
                if( bsForm.getSrchBgnReg() != null && bsForm.getSrchEndReg() != null ) {
                    // Both bounds must be present or no date filter is added. The bounds are
                    // compared as YYYYMMDD strings, which sort the same as the dates themselves,
                    // and single quotes are doubled to stay inside the literal.
                    srchQuery += " AND TO_CHAR(t1.reg_datim,'YYYYMMDD') >= '" + bsForm.getSrchBgnReg().replace("'", "''") + "'";
                    srchQuery += " AND TO_CHAR(t1.reg_datim,'YYYYMMDD') <= '" + bsForm.getSrchEndReg().replace("'", "''") + "'";
                }
            }else if ( "Repl".equals( srchType ) ) { 
                if ( "Y".equals( bsForm.getSrchReplYn() ) ) { 
                    // Keeps posts whose group (board_id, bltn_gn) contains a row with negative
                    // bltn_gq. "N" below keeps the rest, and any other value adds no filter.
                    srchQuery += " AND EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2";
                    srchQuery += " WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
                }

                if ( "N".equals( bsForm.getSrchReplYn() ) ) {
                    srchQuery += " AND NOT EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2";
                    srchQuery += " WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
                }
            }else if ( "Memo".equals( srchType ) ) { 
                
                if ( "Y".equals( bsForm.getSrchMemoYn() ) ) {
                    srchQuery += " AND EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3";
					srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
                }
                if ( "N".equals( bsForm.getSrchMemoYn() ) ) {
                    srchQuery += " AND NOT EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3";
					srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
                }
            }
        }

        // 검색어 조건(내용, 첨부파일, 확장필드, 제목, 닉네임, 글그룹)
        if ( !ValidateUtil.isEmpty(bsForm.getSrchKey()) ) {
                        
            StringTokenizer stnz = new StringTokenizer( bsForm.getSrchType(), "," );
            boolean isFirst = true;

            while( stnz.hasMoreTokens() ) {
                String srchType = stnz.nextToken();

                if ( "Cntt".equals(srchType) ) {
                    // Terms after the first are joined with OR, so a row matches if the key
                    // appears in any selected field. todayQuery gets the same terms but none of
                    // the date, reply or memo filters.
                    srchQuery += ( isFirst ? " AND (" : " OR" ) + " (t6.bltn_cntt LIKE " + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    todayQuery += ( isFirst ? " AND (" : " OR" ) + " (t6.bltn_cntt LIKE " + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    isFirst = false;
                }else if ( "Atch".equals(srchType) ) {
                    srchQuery += ( isFirst ? " AND (" : " OR" ) + " (t4.file_nm LIKE " + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    todayQuery += ( isFirst ? " AND (" : " OR" ) + " (t4.file_nm LIKE " + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    isFirst = false;
                }else if ( srchType.startsWith("Ext") && isColumnName( srchType.substring(3), false ) ) {
                    srchQuery += ( isFirst ? " AND (" : " OR" ) + " (t7." + srchType.substring(3) + " LIKE " + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    todayQuery += ( isFirst ? " AND (" : " OR" ) + " (t7." + srchType.substring(3) + " LIKE " + escapeLikeValue(bsForm.getSrchKey()) + ")";
                    isFirst = false;
                }else if ( "Subj".equals(srchType) ) {
                    srchQuery += ( isFirst ? " AND (" : " OR" ) + " t1.bltn_subj LIKE " + escapeLikeValue(bsForm.getSrchKey());
                    todayQuery += ( isFirst ? " AND (" : " OR" ) + " t1.bltn_subj LIKE " + escapeLikeValue(bsForm.getSrchKey());
                    isFirst = false;
                }else if ( "Nick".equals(srchType) ) {
                    srchQuery += ( isFirst ? " AND (" : " OR" ) + " t1.user_nick LIKE " + escapeLikeValue(bsForm.getSrchKey());
                    todayQuery += ( isFirst ? " AND (" : " OR" ) + " t1.user_nick LIKE " + escapeLikeValue(bsForm.getSrchKey());
                    isFirst = false;
                }else if ( "BltnGn".equals(srchType) ) {
                    // Only a leading wildcard is added, so this matches bltn_gn values that end
                    // with the key.
                    srchQuery += ( isFirst ? " AND (" : " OR" ) + " t1.bltn_gn LIKE '%" + bsForm.getSrchKey().replace("'", "''") + "'";
                    todayQuery += ( isFirst ? " AND (" : " OR" ) + " t1.bltn_gn LIKE '%" + bsForm.getSrchKey().replace("'", "''") + "'";
                    isFirst = false;
                }
            }
            // Closes the " AND (" opened by the first matching search type, so all keyword terms
            // form one OR group.
            if ( !isFirst ) {
                srchQuery += ")";
                todayQuery += ")";
            }
        }
        
        // 통합검색
        if( !ValidateUtil.isEmpty( bsForm.getSrchKey1() ) ){
            // Unified search conditions are ANDed with everything else. Keys 3 and 4 only narrow
            // srchQuery, not todayQuery.
            srchQuery += srchTypeSql( bsForm.getSrchType1(), bsForm.getSrchKey1());
            todayQuery += srchTypeSql( bsForm.getSrchType1(), bsForm.getSrchKey1());
        }
        if( !ValidateUtil.isEmpty( bsForm.getSrchKey2() ) ){
            srchQuery += srchTypeSql( bsForm.getSrchType2(), bsForm.getSrchKey2());
            todayQuery += srchTypeSql( bsForm.getSrchType2(), bsForm.getSrchKey2());
        }
        if( !ValidateUtil.isEmpty( bsForm.getSrchKey3() ) ){
            srchQuery += srchTypeSql( bsForm.getSrchType3(), bsForm.getSrchKey3());
        }
        if( !ValidateUtil.isEmpty( bsForm.getSrchKey4() ) ){
            srchQuery += srchTypeSql( bsForm.getSrchType3(), bsForm.getSrchKey4());
        }

        // 말머리
        if( !"-1".equals( bsForm.getBltnCateId() ) ) { 
            cateQuery = " AND t1.cate_id = '" + String.valueOf( bsForm.getBltnCateId() ).replace("'", "''") + "' ";
        }

        bsForm.setTodayQuery( todayQuery );
        bsForm.setSrchQuery( srchQuery );
        bsForm.setCateQuery( cateQuery );
        
        logger.info( "END::BoardDAO.getSrchQuery()" );

        return bsForm;
    }

    /**
     * Builds a single AND condition for one type/key pair. An unknown type, or an Ext suffix that
     * is not a valid column name, yields an empty string. A null srchType throws on startsWith.
     */
    protected String srchTypeSql( String srchType, String srchKey ){
        if ( "Cntt".equals(srchType) ) {
            return " AND t6.bltn_cntt LIKE " + escapeLikeValue( srchKey );
        }else if ( "Atch".equals(srchType) ) {
            return " AND t4.file_nm LIKE " + escapeLikeValue( srchKey );
        }else if ( srchType.startsWith("Ext") && isColumnName( srchType.substring(3), false ) ) {
            // Extension fields use exact equality here, unlike the LIKE match in the keyword
            // group.
            return " AND t7." + srchType.substring(3) + " = '" + srchKey.replace("'", "''") + "'";
        }else if ( "Subj".equals(srchType) ) {
            return " AND t1.bltn_subj LIKE " + escapeLikeValue( srchKey );
        }else if ( "Nick".equals(srchType) ) {
            return " AND t1.user_nick LIKE " + escapeLikeValue( srchKey );
        }else if ( "BltnGn".equals(srchType) ) {
            return " AND t1.bltn_gn LIKE '%" + srchKey.replace("'", "''") + "' ";
        }else{
            return "";
        }
    };

    protected String getOrderBySql( String sortColumn, String sortMethod ) {
        String orderBy = "";
        
        // A null sortMethod throws here. Case is normalised, so "asc" becomes "ASC", and any value
        // other than ASC or DESC falls back to DESC.
        sortMethod = sortMethod.toUpperCase();
        if ( !("ASC".equals(sortMethod)) && !("DESC".equals(sortMethod))  ) {
            sortMethod = "DESC";
        }
        
        if ( "BltnGn".equals(sortColumn) ) {
            // Group ordering returns early without the pinned-post and registration-time keys.
            // bltn_gq is always descending within a group.
            return " ORDER BY bltn_gn " + sortMethod + ", bltn_gq DESC";
        } else if ( "Cntt".equals(sortColumn) ) {
            orderBy = new StringBuilder().append("t6.bltn_cntt ").append(sortMethod).toString();
        } else if ( "Atch".equals(sortColumn) ) {
            orderBy = new StringBuilder().append("t4.file_nm ").append(sortMethod).toString();
        } else if ( sortColumn.startsWith("Ext") && isColumnName( sortColumn.substring(3), false ) ) {
            orderBy = new StringBuilder().append("t7.").append(sortColumn.substring(3)).append("  ").append(sortMethod).toString();
        } else if ( "Subj".equals(sortColumn) ) {
            orderBy = new StringBuilder().append("t1.bltn_subj  ").append(sortMethod).toString();
        } else if ( "Nick".equals(sortColumn) ) {
            orderBy = new StringBuilder().append("t1.user_nick  ").append(sortMethod).toString();
        } else if ( ("RegD".equals(sortColumn)) || ("RegDt".equals(sortColumn)) ) {
            orderBy = new StringBuilder().append("t1.reg_datim  ").append(sortMethod).toString();
        } else if ( "ReadCnt".equals(sortColumn) ) {
            orderBy = new StringBuilder().append("t1.bltn_read_cnt  ").append(sortMethod).toString();
        } else if ( "CateId".equals(sortColumn) ) {
            orderBy = new StringBuilder().append("t1.cate_id  ").append(sortMethod).toString();
        } else if ( isColumnName( sortColumn, true ) ) {
            orderBy = new StringBuilder().append(sortColumn).append(" ").append(sortMethod).toString();
        } else {
            orderBy = new StringBuilder().append("t1.reg_datim  ").append(sortMethod).toString();
        }
        // 상단고정 글을 먼저 정렬
        return new StringBuilder().append(" ORDER BY t1.bltn_top_tag DESC, ").append(orderBy).append(", t1.REG_DATIM DESC").toString();
    }

    /**
     * Column and sort names are spliced into SQL where they cannot be quoted, so only letters,
     * digits and underscores pass, plus dots when allowQualifier is true. Null or empty is
     * rejected. Character.isLetterOrDigit also accepts non-ASCII letters.
     */
    private static boolean isColumnName( String name, boolean allowQualifier ) {
        if ( name == null || name.length() == 0 ) {
            return false;
        }
        for ( int i = 0; i < name.length(); i++ ) {
            char c = name.charAt( i );
            if ( !Character.isLetterOrDigit( c ) && c != '_' && !( allowQualifier && c == '.' ) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits on commas and drops duplicates. HashSet gives no order, so the array order is
     * unrelated to the input, e.g. "a,b,a" gives a and b in any order. An empty string gives an
     * empty array.
     */
    protected String[] getKeys( String s ) {
                
        StringTokenizer stnz = new StringTokenizer( s, "," );
        Set<String> set = new HashSet<String>();        
        while ( stnz.hasMoreTokens() ) {
            String token = stnz.nextToken();
            set.add( token );
        }
        
        return set.toArray(new String[ 0 ] );
    }



	@Override
	public BoardSttForm getBoardStatus(BoardSttForm bsForm,BoardVO brdVO,SecPmsnVO secPmsnVO,ConnectionContext connCtxt) throws BaseException{
	    logger.info("BEGIN::BoardDAO.getBoardStatus()");
			
		String srchType    = null;
		String[] keys      = null;
		
		Connection conn   = null;
		PreparedStatement pstmt1 = null;
		PreparedStatement pstmt2 = null;
		ResultSet result1 = null;
		ResultSet result2 = null;
	    
        int totalPage = 0 ;
      	int totalRecs = 0 ;
      	int remain    = 0 ;
      	int pageScale = brdVO.getListSetCnt();
      	if(bsForm.getPageSize() > 0) {
      		pageScale= bsForm.getPageSize();	
      	}

		try{
		    
		    bsForm = getSrchQuery(bsForm,brdVO,secPmsnVO);
		    conn = connCtxt.getConnection();

		    boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		    String boardIdInStr = null;
		    // 전체 합산인 경우는 권한을 거치지 않으므로 리스트 권한은 조건에 포함시키지 않는다.
		    if(!"A".equals(brdVO.getMergeType())) {
		    	if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()){
		    		boardIdInStr = getListBoardInStr(brdVO,secPmsnVO,connCtxt);
		    	}else{ // 관리자면 모든 게시판에 대한 접근권한이 있으므로 하위게시판 전부를 대상게시판으로 한다.
		    		boardIdInStr = brdVO.getChildListInStr();
		    	}
		    	if("G".equals(brdVO.getMergeType())){
		    		bsForm.setCntIdxStr("/*+ INDEX(t1 "+brdVO.getBltnTbl()+"IMINE)*/");
		    	}else{
		    		bsForm.setCntIdxStr("/*+ INDEX(t1 "+brdVO.getBltnTbl()+"IDEL)*/");
		    	}
		    }
		    
		    if("Y".equals(brdVO.getDelFlagYn())){
		    	bsForm.setCntIdxStr("/*+ INDEX(t1 "+brdVO.getBltnTbl()+"IDEL)*/");
		    }
		    
		    // 대상게시판 목록이 비어 있으면 현재 게시판만 대상으로 한다.
		    if(boardIdInStr != null && "".equals(boardIdInStr)){
		    	boardIdInStr = "'"+brdVO.getBoardRid()+"'";
		    }

		    //카운트 쿼리
		    StringBuffer sb = new StringBuffer();
		    sb.append("SELECT /*+ INDEX(t1 "+brdVO.getBltnTbl()+"IREG)*/ COUNT(t1.board_id) ");
			sb.append("  FROM "+brdVO.getBltnTbl()+" t1");
		    
			boolean bltnFileJoinAlready = false; 
			if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				bltnFileJoinAlready = true;
				sb.append(" LEFT OUTER JOIN "+brdVO.getFileTbl()+" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}
			if (bsForm.getTodayQuery().length() > 0) {
			    srchType = bsForm.getSrchType() + "," + bsForm.getSrchType1()
					    	+ "," + bsForm.getSrchType2() + "," + bsForm.getSrchType3()
					    	+ "," + bsForm.getSrchType4() + "," + bsForm.getSortColumn();
			    keys    = getKeys(srchType);
			    for ( int i = 0; i < keys.length; i++) {
			    	if ("Atch".equals(keys[i]) && !bltnFileJoinAlready) {
			    		sb.append(" LEFT OUTER JOIN "+brdVO.getFileTbl()+" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			    	}
			    	if ("Cntt".equals(keys[i])) {
			    		sb.append(" LEFT OUTER JOIN "+brdVO.getCnttTbl()+" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
			    	}
			    	if (keys[i].startsWith("Ext")) {
			    		sb.append(" LEFT OUTER JOIN "+brdVO.getBltnExtnMapper().getBltnExtnTblNm()+" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no");
			    	}
			    }
			}
			if(boardIdInStr!=null){
				if(secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())){
					sb.append(" WHERE t1.board_id");
					sb.append(" IN ( "+SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr,secPmsnVO.getLoginInfo())+" )");
					sb.append(" AND t1.bltn_gq=0");
				}else if("G".equals(brdVO.getMergeType())){
					if(ValidateUtil.isEmpty(bsForm.getWallUserId())){
						sb.append(" WHERE t1.board_id IN ("+boardIdInStr+")");
						if(secPmsnVO.getIsLogin()){
							sb.append(" AND t1.user_id=#loginId#");
						}
					}else{
						sb.append(" WHERE t1.board_id IN ("+boardIdInStr+")");
						sb.append(" AND t1.user_id=#walluserId#");
					}
				}else{
					sb.append(" WHERE t1.board_id IN ("+boardIdInStr+")");
				}
				if("N".equals(brdVO.getNoticeYn())){
					sb.append(" AND t1.bltn_gn < 9000000000");
				}
			}else{
				sb.append(" WHERE t1.board_id=#boardId#");
			}
		    
			if("D".equals(brdVO.getBoardType())){
				sb.append(" AND "+bsForm.getBltnGidSql());
			}else{
				sb.append(" AND t1.bltn_gid = 'EB'");
			}
			
			//묶음
			if("Y".equals(brdVO.getListOrgYn())){
				sb.append(" AND t1.bltn_gq = 0");
			}
			
		    //삭제 상태 조건
		    if("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType())){
		    	if("A".equals(bsForm.getSrchDelFlag())){
		    		// 검색 삭제상태 값
		    	}else if(!StringUtil.isEmpty(bsForm.getSrchDelFlag()) && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())){
		    		sb.append(" AND t1.del_flag = '"+escapeLiteral(bsForm.getSrchDelFlag())+"' ");
		    	}else if(secPmsnVO.getIsLogin()){
	    			sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
	    		}else{
	    			sb.append(" AND t1.del_flag != 'Y' ");
	    		}
		    }
		    if ("Y".equals(brdVO.getAccSetYn()) && secPmsnVO.getIsLogin() && 
		    		!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
		    	sb.append(" AND ( t1.user_id='"+secPmsnVO.getLoginId()+"'");
    			if(isBltnPrinMode){
		    		String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
		    		if(prinInStr.length()>0){
			    		sb.append(" OR");
		    			sb.append(" (");
						sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN ("+prinInStr+") AND t5.able_list = 'Y'");
						sb.append(" )");
		    			sb.append(" )");
		    		}
    				sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
		    	}else{
		    		String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(),"Y".equals(brdVO.getGrdAuthYn()));
		    		if(prinInStr.length()>0){
			    		sb.append(" OR");
		    			sb.append(" (");
						sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN ("+prinInStr+") AND t5.bltn_list = 'Y'");
						sb.append(" )");
		    			sb.append(" )");
		    		}
    				sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
		    	}
    			sb.append(" )");
		    }
			// // 피드뷰일 경우 피드설정내용을 기준으로 검색기준일을 선정한다.( N:통합설정/직접선택[시간별정렬,조건부출력], Y:기간설정[기간별]
			if("FEED".equals(bsForm.getView()) && "N".equals(bsForm.getFAllYn())){
				boolean existFeed = false;
				if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
					sb.append(" AND (");
				}
				if("Y".equals(bsForm.getFRegYn())){
					existFeed = true;
					sb.append(" t1.reg_datim >= (SYSDATE-"+brdVO.getNewTerm()+"/24) ");
				}
				if("Y".equals(bsForm.getFUpdYn())){
					if(existFeed){ sb.append(" OR"); } existFeed = true;
					sb.append(" t1.upd_datim >= (SYSDATE-"+brdVO.getNewTerm()+"/24) ");
				}
				if("Y".equals(bsForm.getFReplyYn())){
					if(existFeed){ sb.append(" OR"); } existFeed = true;
					sb.append(" EXISTS (SELECT t9.board_id FROM "+brdVO.getBltnTbl()+" t9");
					sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= (SYSDATE-"+brdVO.getNewTerm()+"/24)) ");
				}
				if("Y".equals(bsForm.getFMemoYn())){
					if(existFeed){ sb.append(" OR"); } existFeed = true;
					sb.append(" EXISTS (SELECT t10.board_id FROM "+brdVO.getMemoTbl()+" t10");
					sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= (SYSDATE-"+brdVO.getNewTerm()+"/24)) ");
				}
				if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
					sb.append(" )");
				}
			}else{
				sb.append(" AND t1.reg_datim >= (SYSDATE-"+brdVO.getNewTerm()+"/24) ");
			}
		    sb.append(bsForm.getTodayQuery() + bsForm.getCateQuery());
		    //허가된 글 목록 설정상황일때, 일반 사용자는 허가된 글만이 목록에 나온다.
	    	if("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()){
	    		sb.append(" AND ( t1.bltn_permit_yn='Y'");
	    		if(secPmsnVO.getIsLogin()){
	    			sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id='"+secPmsnVO.getLoginId()+"')");
	    		}
	    		sb.append(")");
	    	}
		    //답글유무
	        if("Y".equals(bsForm.getOnlyReplYn())){	//답글---있는경우
	            sb.append(" AND EXISTS (SELECT t2.board_id FROM "+brdVO.getBltnTbl()+" t2");
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	        }
	        if("N".equals(bsForm.getOnlyReplYn())){	//답글---없는경우
	            sb.append(" AND NOT EXISTS (SELECT t2.board_id FROM "+brdVO.getBltnTbl()+" t2");
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	        }
	        //메모유무
	        if("Y".equals(bsForm.getOnlyMemoYn())){	//메모---있는경우
	            sb.append(" AND EXISTS (SELECT t3.board_id FROM "+brdVO.getMemoTbl()+" t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	        }
	        if("N".equals(bsForm.getOnlyMemoYn())){	//메모---없는경우
	            sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM "+brdVO.getMemoTbl()+" t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	        }

		    //인기게시머일경우
		    if("D".equals(brdVO.getMergeType())){
		        sb.append(" AND t1.bltn_read_cnt >= "+brdVO.getRaiseCnt());
		    }
		    if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
		        sb.append(" AND t4.atch_type = 'I'");
		    }
		    if("F".equals(brdVO.getMergeType())){
		        sb.append(" AND t4.atch_type = 'M'");
		    }

		    //  일반 게시판의 공지 게시물 - 관리자/공지권한자 OR 작성자 신분인 경우
		    if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
		    		&& !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList()){
		    	sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
	    		sb.append(" \t\tOR EXISTS (SELECT 'X' FROM "+brdVO.getBltnTbl()+" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='"+secPmsnVO.getLoginId()+"')");
		    	sb.append(" )");
		    }
	    	logger.info("NEW=[["+sb.toString()+"]]");
		    pstmt1	 = conn.prepareStatement(sb.toString());

		    
		    // 병합유형 C 또는 피드(직접선택)인 경우 new 건수를 총 건수로 사용한다.
		    if("C".equals(brdVO.getMergeType()) || ("FEED".equals(bsForm.getView()) && "N".equals(bsForm.getFAllYn()))){
		    	logger.info("new BEG=["+System.currentTimeMillis()+"]");
			    result1	 = pstmt1.executeQuery();
			    result1.next();
			    
			    bsForm.setNewBltns(result1.getInt(1));
		    	logger.info("new END=["+System.currentTimeMillis()+"]");
			    
			    //총 건수 구하기.
			    totalRecs	= (bsForm.getNewBltns());
		        remain	 = totalRecs % pageScale;
		        totalPage   = remain == 0 ? totalRecs / pageScale : (totalRecs / pageScale) + 1;
		        bsForm.setTotalBltns(totalRecs);
		        bsForm.setTotalPage(totalPage);

		        bsForm.setCmpBrdId(brdVO.getBoardId());
		        
		        return bsForm;
		    }
		    
		    sb.setLength(0);
			sb.append("SELECT "+bsForm.getCntIdxStr()+" COUNT(t1.board_id)");
		    sb.append(" FROM "+brdVO.getBltnTbl()+" t1");
			bltnFileJoinAlready = false; 
			if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
				bltnFileJoinAlready = true;
				sb.append(" LEFT OUTER JOIN "+brdVO.getFileTbl()+" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}
			if (bsForm.getSrchQuery().length() > 0) {
			    srchType = bsForm.getSrchType() + "," + bsForm.getSrchType1()
					    	+ "," + bsForm.getSrchType2() + "," + bsForm.getSrchType3()
					    	+ "," + bsForm.getSrchType4() + "," + bsForm.getSortColumn();
			    keys    = getKeys(srchType);
			    for ( int i = 0; i < keys.length; i++) {
			    	if ("Atch".equals(keys[i]) && !bltnFileJoinAlready) {
			    		sb.append(" LEFT OUTER JOIN "+brdVO.getFileTbl()+" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			    	}
			    	if ("Cntt".equals(keys[i])) {
			    		sb.append(" LEFT OUTER JOIN "+brdVO.getCnttTbl()+" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
			    	}
			    	if (keys[i].startsWith("Ext")) {
			    		sb.append(" LEFT OUTER JOIN "+brdVO.getBltnExtnMapper().getBltnExtnTblNm()+" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no");
			    	}
			    }
			}
			if(boardIdInStr!=null){
				if(secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())){
					sb.append(" WHERE t1.board_id");
					sb.append(" IN ( "+SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr,secPmsnVO.getLoginInfo())+" )");
					sb.append(" AND t1.bltn_gq=0");
				}else if("G".equals(brdVO.getMergeType())){
					if(ValidateUtil.isEmpty(bsForm.getWallUserId())){
						sb.append(" WHERE t1.board_id IN ("+boardIdInStr+")");
						if(secPmsnVO.getIsLogin()){
							sb.append(" AND t1.user_id='"+secPmsnVO.getLoginId()+"'");
						}
					}else{
						sb.append(" WHERE t1.board_id IN ("+boardIdInStr+")");
						sb.append(" AND t1.user_id='"+bsForm.getWallUserId().replace("'", "''")+"'");
					}
				}else{
					sb.append(" WHERE t1.board_id IN ("+boardIdInStr+")");
				}
				if("N".equals(brdVO.getNoticeYn())){
					sb.append(" AND t1.bltn_gn < 9000000000");
				}
			}else{
				sb.append(" WHERE t1.board_id=#boardId#");
			}
		    
			if("D".equals(brdVO.getBoardType())){
				sb.append(" AND "+bsForm.getBltnGidSql());
			}else{
				sb.append(" AND t1.bltn_gid = 'EB'");
			}

			//묶음
			if("Y".equals(brdVO.getListOrgYn())){
				sb.append(" AND t1.bltn_gq = 0");
			}
			
		    //삭제 상태 조건
		    if("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType())){
		    	if("A".equals(bsForm.getSrchDelFlag())){
		    		// 검색 삭제상태 값
		    	}else if(!StringUtil.isEmpty(bsForm.getSrchDelFlag()) && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())){
		    		sb.append(" AND t1.del_flag = '"+escapeLiteral(bsForm.getSrchDelFlag())+"' ");
		    	}else if(secPmsnVO.getIsLogin()){
	    			sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id='"+secPmsnVO.getLoginId()+"'))");
	    		}else{
	    			sb.append(" AND t1.del_flag != 'Y' ");
	    		}
		    }
		    if ("Y".equals(brdVO.getAccSetYn()) && secPmsnVO.getIsLogin() && 
		    		!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
		    	sb.append(" AND ( t1.user_id='"+secPmsnVO.getLoginId()+"'");
		    	if(isBltnPrinMode){
		    		String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
		    		if(prinInStr.length()>0){
			    		sb.append(" OR");
		    			sb.append(" (");
						sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN ("+prinInStr+") AND t5.able_list = 'Y'");
						sb.append(" )");
		    			sb.append(" )");
		    		}
    				sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
		    	}else{
		    		String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(),"Y".equals(brdVO.getGrdAuthYn()));
		    		if(prinInStr.length()>0){
			    		sb.append(" OR");
		    			sb.append(" (");
						sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN ("+prinInStr+") AND t5.bltn_list = 'Y'");
						sb.append(" )");
		    			sb.append(" )");
		    		}
	    			sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
		    	}
			    sb.append(" )");
		    }
			// // 피드뷰일 경우 피드설정내용을 기준으로 검색기준일을 선정한다.( N:통합설정/직접선택[시간별정렬,조건부출력], Y:기간설정[기간별]
			if("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getFAllYn())){
				if(!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) || !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg())){
					boolean beBgn = !ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg());
					boolean beEnd = !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg());
					boolean existFeed = false;
					if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" AND (");
					}
					if("Y".equals(bsForm.getFRegYn())){
						existFeed = true;
						sb.append(" (");
						if(beBgn){ sb.append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= '"+escapeLiteral(bsForm.getSrchBgnReg())+"'"); }
						if(beEnd){ sb.append(((beBgn)?" AND":"")+" TO_CHAR(t1.reg_datim,'YYYYMMDD') <= '"+escapeLiteral(bsForm.getSrchEndReg())+"'"); }
						sb.append(" )");
					}
					if("Y".equals(bsForm.getFUpdYn())){
						if(existFeed){ sb.append(" OR"); } existFeed = true;
						sb.append(" (");
						if(beBgn){ sb.append(" TO_CHAR(t1.upd_datim,'YYYYMMDD') >= '"+escapeLiteral(bsForm.getSrchBgnReg())+"'"); }
						if(beEnd){ sb.append(((beBgn)?" AND":"")+" TO_CHAR(t1.upd_datim,'YYYYMMDD') <= '"+escapeLiteral(bsForm.getSrchEndReg())+"'"); }
						sb.append(" )");
					}
					if("Y".equals(bsForm.getFReplyYn())){
						if(existFeed){ sb.append(" OR"); } existFeed = true;
						sb.append(" (EXISTS (SELECT t9.board_id FROM "+brdVO.getBltnTbl()+" t9");
						sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
						if(beBgn){ sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') >= '"+escapeLiteral(bsForm.getSrchBgnReg())+"'"); }
						if(beEnd){ sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') <= '"+escapeLiteral(bsForm.getSrchEndReg())+"'"); }
						sb.append(" )");
					}
					if("Y".equals(bsForm.getFMemoYn())){
						if(existFeed){ sb.append(" OR"); } existFeed = true;
						sb.append(" (EXISTS (SELECT t10.board_id FROM "+brdVO.getMemoTbl()+" t10");
						sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
						if(beBgn){ sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') >= '"+escapeLiteral(bsForm.getSrchBgnReg())+"'"); }
						if(beEnd){ sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') <= '"+escapeLiteral(bsForm.getSrchEndReg())+"'"); }
						sb.append(" )");
					}
					if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" )");
					}
				}
			}
			
			//게시 기간 설정
			if("A".equals(brdVO.getTermFlag())){
			    //start_date, end_date 둘다 해당
			    //시작일이 공백 이거나, 시작일이 지났으면서 끝일이 공백이거나 끝일이 현재보다 크면 가능.
			    if("Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
					&& !secPmsnVO.getAbleDelete()){
					String itsMyBltn = "";
					if(secPmsnVO.getIsLogin()){
						itsMyBltn = " OR t1.user_id='"+secPmsnVO.getLoginId()+"' ";
					}
					
			        sb.append(" AND ( t1.bltn_bgn_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(SYSDATE, 'YYYYMMDD'))");
			        sb.append(" AND ( t1.bltn_end_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(SYSDATE, 'YYYYMMDD'))");
			    }
			} else if("B".equals(brdVO.getTermFlag())){
			    if("Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
			    		&& !secPmsnVO.getAbleDelete()){
					String itsMyBltn = "";
					if(secPmsnVO.getIsLogin()){
						itsMyBltn = " OR t1.user_id='"+secPmsnVO.getLoginId()+"' ";
					}
					
			        sb.append(" AND ( t1.bltn_end_ymd is null "+itsMyBltn
			        		+" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))");
			    }
			    
			} else if("C".equals(brdVO.getTermFlag())){
			    if("Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
			    		&& !secPmsnVO.getAbleDelete()){
					String itsMyBltn = "";
					if(secPmsnVO.getIsLogin()){
						itsMyBltn = " OR t1.user_id='"+secPmsnVO.getLoginId()+"' ";
					}
					
			        sb.append(" AND ( t1.bltn_bgn_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDDHH24MISS') <= TO_CHAR(sysdate, 'YYYYMMDDHH24MISS'))");
			    }
			} else if("D".equals(brdVO.getTermFlag())){
			    if("Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
			    		&& !secPmsnVO.getAbleDelete()){
					String itsMyBltn = "";
					if(secPmsnVO.getIsLogin()){
						itsMyBltn = " OR t1.user_id='"+secPmsnVO.getLoginId()+"' ";
					}
					
			        sb.append(" AND ( t1.bltn_bgn_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') > TO_CHAR(sysdate, 'YYYYMMDD')");
			        sb.append(" OR t1.bltn_end_ymd is null "+itsMyBltn+" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') < TO_CHAR(sysdate, 'YYYYMMDD')");
			        sb.append(" )");
			    }
			}
			
	    	if("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()){
	    		sb.append(" AND ( t1.bltn_permit_yn='Y'");
	    		if(secPmsnVO.getIsLogin()){
	    			sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id='"+secPmsnVO.getLoginId()+"')");
	    		}
	    		sb.append(")");
	    	}
		    
		    //답글유무
	        if("Y".equals(bsForm.getOnlyReplYn())){	//답글---있는경우
	        	sb.append(" AND EXISTS (SELECT t2.board_id FROM "+brdVO.getBltnTbl()+" t2");
				sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	        }
	        if("N".equals(bsForm.getOnlyReplYn())){	//답글---없는경우
	            sb.append(" AND NOT EXISTS (SELECT t2.board_id FROM "+brdVO.getBltnTbl()+" t2");
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
	        }
	        //메모유무
	        if("Y".equals(bsForm.getOnlyMemoYn())){	//메모---있는경우
	            sb.append(" AND EXISTS (SELECT t3.board_id FROM "+brdVO.getMemoTbl()+" t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	        }
	        if("N".equals(bsForm.getOnlyMemoYn())){	//메모---없는경우
	            sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM "+brdVO.getMemoTbl()+" t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
	        }
			sb.append(bsForm.getSrchQuery() + bsForm.getCateQuery());
		    //인기게시머일경우
		    if("D".equals(brdVO.getMergeType())){
		        sb.append(" AND t1.bltn_read_cnt >= "+brdVO.getRaiseCnt());
		    }
		    if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
		        sb.append(" AND t4.atch_type = 'I'");
		    }
		    if("F".equals(brdVO.getMergeType())){
		        sb.append(" AND t4.atch_type = 'M'");
		    }

		    //  일반 게시판의 공지 게시물 - 관리자/공지권한자 OR 작성자 신분인 경우
		    if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
		    		&& !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList()){
		    	sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
	    		sb.append(" \t\tOR EXISTS (SELECT 'X' FROM "+brdVO.getBltnTbl()+" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='"+secPmsnVO.getLoginId()+"')");
		    	sb.append(" )");
		    }
	    	logger.info("COUNT=[["+sb.toString()+"]]");
		    pstmt2	 = conn.prepareStatement(sb.toString());
		    
	    	logger.info("new BEG=["+System.currentTimeMillis()+"]");
		    result1	 = pstmt1.executeQuery();
		    result1.next();
		    
		    bsForm.setNewBltns(result1.getInt(1));
	    	logger.info("new END=["+System.currentTimeMillis()+"]");
		    
	    	
	    	logger.info("count BEG=["+System.currentTimeMillis()+"]");
		    result2	 = pstmt2.executeQuery();
		    result2.next();
			totalRecs	= (result2.getInt(1));
	    	logger.info("count END=["+System.currentTimeMillis()+"]");

		    //총 건수 구하기.
	        remain	 = totalRecs % pageScale;
	        totalPage   = remain == 0 ? totalRecs / pageScale : (totalRecs / pageScale) + 1;
	        bsForm.setTotalBltns(totalRecs);
	        bsForm.setTotalPage(totalPage);

	        bsForm.setCmpBrdId(brdVO.getBoardId());
		    
		}catch (Exception ex){

			logger.error("BoardDAO.getBoardStatus", ex);
			throw new BaseException("mm.error.sql.problem");

		}finally {

			close(result1);
			close(result2); 
			close(pstmt1);
			close(pstmt2);

		}
		

		logger.info("END::BoardDAO.getBoardStatus()");
		return bsForm;
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}



	@Override
	public List getRealChildBoardList(List childBoardList, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getRealChildBoardList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		List realList = new ArrayList();
		List boardIdBatch = new ArrayList();
		try {
			if (childBoardList.size() > 0) conn = connCtxt.getConnection();
			logger.info("childBoardList=[" + childBoardList + "]");
			// Board ids are queried in batches to keep the IN clause short
			for (int i=0; i<childBoardList.size(); i++) {
				boardIdBatch.add((String)childBoardList.get(i));
				if (i%100 == 0) {
					pstmt = conn.prepareStatement("SELECT board_rid, board_active, board_type FROM board WHERE board_id IN (" + placeholders(boardIdBatch.size()) + ")");
					for (int j=0; j<boardIdBatch.size(); j++) pstmt.setString(j+1, (String)boardIdBatch.get(j));
					result = pstmt.executeQuery();
					while (result.next()) {
						if (!"F".equals(result.getString("board_type")) && "Y".equals(result.getString("board_active")))
							realList.add(result.getString("board_rid"));
					}
					result.close();
					pstmt.close();

					boardIdBatch.clear();
				}
			}
			if (boardIdBatch.size() > 0) {
				pstmt = conn.prepareStatement("SELECT board_rid, board_active, board_type FROM board WHERE board_id IN (" + placeholders(boardIdBatch.size()) + ")");
				for (int j=0; j<boardIdBatch.size(); j++) pstmt.setString(j+1, (String)boardIdBatch.get(j));
				result = pstmt.executeQuery();
				while (result.next()) {
					if (!"F".equals(result.getString("board_type")) && "Y".equals(result.getString("board_active")))
						realList.add(result.getString("board_rid"));
				}
				result.close();
				pstmt.close();
			}
		} catch (Exception e) {
			logger.error("BoardDAO.getRealChildBoardList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.getRealChildBoardList()");

		return realList;
	}

	private static String placeholders(int count) {
		StringBuffer sb = new StringBuffer();
		for (int k=0; k<count; k++) {
			if (k > 0) sb.append(',');
			sb.append('?');
		}
		return sb.toString();
	}

	public String getListBoardInStr(BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		StringBuffer sb = new StringBuffer();
		String boardIdInStr = "";
		try	{
			conn = connCtxt.getConnection();

			if (secPmsnVO.getIsLogin()) {
				sb.append("SELECT principal_id FROM security_principal WHERE principal_type='U' and short_path=?");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, String.valueOf(secPmsnVO.getLoginId()));
				rslt = pstmt.executeQuery();
				long prinId = 0;
				if (rslt.next()) prinId = rslt.getLong(1);
				rslt.close();
				pstmt.close();

				sb.setLength(0);
				sb.append("SELECT b.board_rid FROM security_permission a");
				sb.append("  JOIN board b ON b.board_rid=a.res_url");
				sb.append(" WHERE a.res_type IN (5, 50, 51)");
				sb.append(" AND a.res_url IN (" + brdVO.getChildListInStr() + ")");
				sb.append(" AND (a.principal_id=" + prinId + " OR a.principal_id=0 OR a.principal_id IN (");
				sb.append(" SELECT group_id FROM security_user_group WHERE user_id=" + prinId);
				sb.append(" UNION SELECT role_id FROM security_user_role WHERE user_id=" + prinId);
				sb.append(" UNION SELECT grade_id FROM security_grade_user WHERE user_id=" + prinId);
				sb.append(" UNION SELECT grade_id FROM security_grade_group WHERE group_id IN (SELECT group_id FROM security_user_group WHERE user_id=" + prinId + ")");
				sb.append(" UNION SELECT grade_id FROM security_grade_role WHERE role_id IN (SELECT role_id FROM security_user_role WHERE user_id=" + prinId + ")");
				sb.append(" )");
				sb.append(" OR a.principal_id IN (");
				sb.append(" SELECT principal_id FROM security_principal WHERE principal_type='g' AND SUBSTR(short_path,LENGTH(short_path),1) = 'B'");
				sb.append(" )");
				sb.append(" )");
				sb.append(" AND a.action_mask & 2");
				sb.append(" AND b.board_active='Y' AND b.board_type!='F'");

				logger.info(sb.toString());
				pstmt = conn.prepareStatement(sb.toString());
				rslt = pstmt.executeQuery();
				while (rslt.next()) boardIdInStr += ",'" + rslt.getString(1) + "'";
				rslt.close();
				pstmt.close();
				if (boardIdInStr.length() > 0) boardIdInStr = boardIdInStr.substring(1);

				return boardIdInStr;
			}
			else {
				sb.append("SELECT b.board_rid FROM security_permission a");
				sb.append(" JOIN board b ON b.board_rid=a.res_url");
				sb.append(" WHERE a.res_type=50");
				sb.append(" AND a.res_url IN (" + brdVO.getChildListInStr() + ")");
				sb.append(" AND ( a.principal_id=0");
				sb.append(" OR a.principal_id IN (");
				sb.append(" SELECT principal_id FROM security_principal WHERE principal_type='g' AND SUBSTR(short_path,LENGTH(short_path),1) = 'B'"); 
				sb.append(" )");
				sb.append(" )");
				sb.append(" AND a.action_mask & 2");
				sb.append(" AND b.board_active='Y' AND b.board_type!='F'");

				pstmt = conn.prepareStatement(sb.toString());
				rslt = pstmt.executeQuery();
				while (rslt.next()) boardIdInStr += ",'" + rslt.getString(1) + "'";
		  	rslt.close();
		  	pstmt.close();
		  	if (boardIdInStr.length() > 0) boardIdInStr = boardIdInStr.substring(1);

		  	return boardIdInStr;
		 	}
		} catch(Exception e) {
			logger.error("BoardDAO.getListBoardInStr()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally	{
			close(rslt);
			close(pstmt);
		}
	}



    @Override
    public String getBltnListSql(String flag, BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException
    {
        logger.info("BEGIN::BoardDAO.getBltnListSql()");
        StringBuffer sb = new StringBuffer();
        try {
            boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

            bsForm = this.getSrchQuery(bsForm, brdVO, secPmsnVO);

            String boardIdInStr = null;

            if (! "A".equals(brdVO.getMergeType())) {
                if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()) {
                    boardIdInStr = brdVO.getChildListInStr();
                } else {
                    boardIdInStr = this.getListBoardInStr(brdVO, secPmsnVO, connCtxt);
                }

                if ("G".equals(brdVO.getMergeType()))
                    bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ")
                            .append(brdVO.getBltnTbl())
                            .append("IMINE)*/").toString());
                else
                    bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ")
                            .append(brdVO.getBltnTbl())
                            .append("IDEL)*/").toString());
            }

            if ("Y".equals(brdVO.getDelFlagYn()))
                bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ")
                        .append(brdVO.getBltnTbl())
                        .append("IDEL)*/").toString());
            // make boardIdInStr
            if (boardIdInStr != null && "".equals(boardIdInStr))
                boardIdInStr = (new StringBuilder("'")).append(brdVO.getBoardRid()).append("'")
                                                       .toString();

            // calc srnum/ernum
            int srnum = 0;
            int ernum = 0;
            int pageScale = brdVO.getListSetCnt();

            if (bsForm.getPageSize() > 0)
                pageScale = bsForm.getPageSize();

            srnum = (bsForm.getPage() == 1) ? 1 : (bsForm.getPage() * pageScale
                    - pageScale + 1);
            ernum = srnum + pageScale - 1;

            if (!ValidateUtil.isEmpty(bsForm.getScopeType())) {
                if ("A".equals(bsForm.getScopeType())) {
                    srnum = 1;
                    ernum = bsForm.getTotalBltns();
                } else if ("P".equals(bsForm.getScopeType())) {
                    if (!ValidateUtil.isEmpty(bsForm.getPageBgn())
                            && ValidateUtil.validateNumber(bsForm.getPageBgn())) {
                        int pageBgn = Integer.parseInt(bsForm.getPageBgn());
                        srnum = (pageBgn == 1) ? 1 : (
                                pageBgn * pageScale - pageScale + 1);
                    }

                    if (!ValidateUtil.isEmpty(bsForm.getPageEnd())
                            && ValidateUtil.validateNumber(bsForm.getPageEnd())) {
                        int pageEnd = Integer.parseInt(bsForm.getPageEnd());
                        ernum = pageEnd * pageScale;
                    }
                }
            }

            if ("FEED".equals(bsForm.getView())) {
                srnum = 1;
                ernum = bsForm.getTotalBltns();
            }

            if ("READ".equals(flag)) {
                if (srnum > 1)
                    srnum--;
                ernum++;
            }

            /*****************************************************************************************************
            * select relative expressions
            *****************************************************************************************************/
            String indexStr = "";

            indexStr = (new StringBuilder("/*+ INDEX(t1 ")).append(brdVO.getBltnTbl()).append("IDEF)*/").toString();

            if (bsForm.getCntIdxStr() != null && bsForm.getCntIdxStr().length() > 0)
                indexStr = bsForm.getCntIdxStr();

            sb.append("SELECT r1.board_id, r1.bltn_no");

            if ("READ".equals(flag)) {
                sb.append(", r1.del_flag, r1.user_nick, r1.bltn_subj, r1.reg_datim, r1.upd_datim");
            }

            if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
                sb.append(", r1.file_seq");
            }

            sb.append(" FROM ");
            sb.append("( SELECT rownum rnum, m1.board_id, m1.bltn_no");

            if ("READ".equals(flag)) {
                sb.append(", m1.del_flag, m1.user_nick, m1.bltn_subj, m1.reg_datim, m1.upd_datim");
            }

            if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
                sb.append(", m1.file_seq");
            }

            sb.append(" FROM ");
            sb.append(new StringBuilder("( SELECT ").append(indexStr).append(" t1.board_id, t1.bltn_no").toString());

            if ("READ".equals(flag)) {
                sb.append(", t1.del_flag, t1.user_nick, t1.bltn_subj, t1.reg_datim, t1.upd_datim");
            }

            if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
                sb.append(", t4.file_seq");
            }

            sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());

            boolean bltnFileJoinAlready = false;

            if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
                bltnFileJoinAlready = true;
                sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
            }

            if (bsForm.getSrchQuery().length() > 0  ||
                    !StringUtil.isEmpty(bsForm.getSortColumn())) {

                String srchType = new StringBuilder()
                        .append(bsForm.getSrchType())
                        .append(",")
                        .append(bsForm.getSrchType1())
                        .append(",")
                        .append(bsForm.getSrchType2())
                        .append(",")
                        .append(bsForm.getSrchType3())
                        .append(",")
                        .append(bsForm.getSrchType4())
                        .append(",")
                        .append(bsForm.getSortColumn()).toString();
                String[] keys = this.getKeys(srchType);

                for (int i = 0; i < keys.length; i++) {
                    if ("Atch".equals(keys[i]) && ! bltnFileJoinAlready)
                        sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
                    if ("Cntt".equals(keys[i]))
                        sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getCnttTbl()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
                    if (keys[i].startsWith("Ext"))
                        sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no").toString());
                }
            }

            if (boardIdInStr != null) {
                if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
                    sb.append(" WHERE t1.board_id");
                    sb.append(new StringBuilder(" IN ( ").append(SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr, secPmsnVO.getLoginInfo())).append(" )").toString());
                    sb.append(" AND t1.bltn_gq=0");
                } else if ("G".equals(brdVO.getMergeType())) {
                    if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
                        sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
                        if (secPmsnVO.getIsLogin()) {
                            sb.append(" AND t1.user_id=#loginId#");
                        }
                    } else {
                        sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
                        sb.append(new StringBuilder(" AND t1.user_id='").append(String.valueOf(bsForm.getWallUserId()).replace("'", "''")).append("'").toString());
                    }
                } else {
                    sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
                }

                if ("N".equals(brdVO.getNoticeYn()))
                    sb.append(" AND t1.bltn_gn < 9000000000");
            } else {
                sb.append(" WHERE t1.board_id=#boardId#");
            } // END-IF

            if ("D".equals(brdVO.getBoardType())) {
                sb.append(new StringBuilder(" AND ").append(bsForm.getBltnGidSql()).toString());
            } else {
                sb.append(" AND t1.bltn_gid = 'EB'");
            }

            // Only Source
            if ("Y".equals(brdVO.getListOrgYn())) {
                sb.append(" AND t1.bltn_gq = 0");
            }

            if ("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType())) {
                if (!"A".equals(bsForm.getSrchDelFlag())) {
                    if (!StringUtil.isEmpty(bsForm.getSrchDelFlag()) && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
                        sb.append(new StringBuilder(" AND t1.del_flag = '").append(String.valueOf(bsForm.getSrchDelFlag()).replace("'", "''")).append("' ").toString());
                    } else {
                        if (secPmsnVO.getIsLogin())
                            sb.append(new StringBuilder(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id='").append(secPmsnVO.getLoginId())
                                                         .append("'))")
                                   .toString());
                        else
                            sb.append(" AND t1.del_flag != 'Y' ");
                    }
                } // END OF srch_del_flag
            } // END OF srch_del_flag valid
            if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
                sb.append(new StringBuilder(" AND ( t1.user_id='").append(secPmsnVO.getLoginId())
                                                        .append("'").toString());
                if (isBltnPrinMode) {
                    String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());

                    if (prinInStr.length() > 0) {
                        sb.append(" OR");
                        sb.append(" (");
                        sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
                        sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                        sb.append(new StringBuilder().append(" AND t5.prin_id IN (")
                                                               .append(prinInStr)
                                                               .append(") AND t5.able_list = 'Y'")
                                                               .toString());
                        sb.append(" )");
                        sb.append(" )");
                    }
                    sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
                }
                else {
                    String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));

                    if (prinInStr.length() > 0) {
                        sb.append(" OR");
                        sb.append(" (");
                        sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
                        sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                        sb.append(new StringBuilder().append(" AND t5.prin_id IN (")
                                                               .append(prinInStr)
                                                               .append(") AND t5.bltn_list = 'Y'")
                                .toString());
                        sb.append(" )");
                        sb.append(" )");
                    }
                    sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
                }
                sb.append(" )");
            } // END OF account_yn Y

            /***************************************************************************************************************
            * FEED SETTING
            ***************************************************************************************************************/
            if ("FEED".equals(bsForm.getView())) {
                if ("Y".equals(bsForm.getFAllYn()) && (!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) || !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()))) {
                    boolean beBgn = !ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg());
                    boolean beEnd = !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg());
                    boolean existFeed = false;

                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
                        sb.append(" AND (");
                    }

                    if ("Y".equals(bsForm.getFRegYn())) {
                        existFeed = true;

                        sb.append(" (");

                        if (beBgn) {
                            sb.append(new StringBuilder(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= '").append(String.valueOf(bsForm.getSrchBgnReg()).replace("'", "''")).append("'").toString());
                        }

                        if (beEnd) {
                            sb.append(new StringBuilder(String.valueOf(beBgn ? " AND" : "")).append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') <= '")
                                                                                                              .append(String.valueOf(bsForm.getSrchEndReg()).replace("'", "''"))
                                                                                                              .append("'")
                                                                                                              .toString());
                        }
                        sb.append(" )");
                    }

                    if ("Y".equals(bsForm.getFUpdYn())) {
                        if (existFeed) {
                            sb.append(" OR");
                        }

                        existFeed = true;

                        sb.append(" (");

                        if (beBgn) {
                            sb.append(new StringBuilder(" TO_CHAR(t1.upd_datim,'YYYYMMDD') >= '").append(String.valueOf(bsForm.getSrchBgnReg()).replace("'", "''")).append("'").toString());
                        }

                        if (beEnd) {
                            sb.append(new StringBuilder(String.valueOf(beBgn ? " AND" : "")).append(" TO_CHAR(t1.upd_datim,'YYYYMMDD') <= '")
                                                                                                              .append(String.valueOf(bsForm.getSrchEndReg()).replace("'", "''"))
                                                                                                              .append("'")
                                    .toString());
                        }
                        sb.append(" )");
                    }

                    if ("Y".equals(bsForm.getFReplyYn())) {
                        if (existFeed) {
                            sb.append(" OR");
                        }

                        existFeed = true;

                        sb.append(new StringBuilder(" (EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl())
                                                                                                       .append(" t9")
                                                                                                       .toString());
                        sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");

                        if (beBgn) {
                            sb.append(new StringBuilder(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') >= '").append(String.valueOf(bsForm.getSrchBgnReg()).replace("'", "''")).append("'")
                                                                                                                      .toString());
                        }

                        if (beEnd) {
                            sb.append(new StringBuilder(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') <= '").append(String.valueOf(bsForm.getSrchEndReg()).replace("'", "''")).append("'").toString());
                        }
                        // closes both the subquery and the group opened before EXISTS
                        sb.append(" ))");
                    }

                    if ("Y".equals(bsForm.getFMemoYn())) {
                        if (existFeed)
                            sb.append(" OR");

                        existFeed = true;

                        sb.append(new StringBuilder(" (EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl())
                                                                                                       .append(" t10")
                                .toString());
                        sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");

                        if (beBgn) {
                            sb.append(new StringBuilder(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') >= '").append(String.valueOf(bsForm.getSrchBgnReg()).replace("'", "''")).append("'").toString());
                        }

                        if (beEnd) {
                            sb.append(new StringBuilder(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') <= '").append(String.valueOf(bsForm.getSrchEndReg()).replace("'", "''")).append("'").toString());                                                                                  }

                        // closes both the subquery and the group opened before EXISTS
                        sb.append(" ))");
                    }

                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0)
                        sb.append(" )");
                } else if ("N".equals(bsForm.getFAllYn())) {
                    boolean existFeed = false;

                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
                        sb.append(" AND (");
                    }

                    if ("Y".equals(bsForm.getFRegYn())) {
                        existFeed = true;

                        sb.append(new StringBuilder(" t1.reg_datim >= (SYSDATE-").append(brdVO.getNewTerm()).append("/24) ").toString());
                    }

                    if ("Y".equals(bsForm.getFUpdYn())) {
                        if (existFeed)
                            sb.append(" OR");

                        existFeed = true;

                        sb.append(new StringBuilder(" t1.upd_datim >= (SYSDATE-").append(brdVO.getNewTerm()).append("/24) ").toString());
                    }

                    if ("Y".equals(bsForm.getFReplyYn())) {
                        if (existFeed)
                            sb.append(" OR");

                        existFeed = true;

                        sb.append(new StringBuilder(" EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl())
                            .append(" t9")
                            .toString());
                        sb.append(new StringBuilder(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= (SYSDATE-").append(brdVO.getNewTerm()).append("/24))").toString());
                    }

                    if ("Y".equals(bsForm.getFMemoYn())) {
                        if (existFeed)
                            sb.append(" OR");

                        existFeed = true;

                        sb.append(new StringBuilder(" EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl())
                                .append(" t10")
                                .toString());
                        sb.append(new StringBuilder(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= (SYSDATE-").append(brdVO.getNewTerm()).append("/24))").toString());
                    }

                    if (!ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
                        sb.append(" )");
                    }
                }
            } // END OF FEED

            // START OF notice_yn(Y) NOT ADMIN
            if ("Y".equals(brdVO.getNoticeYn()) && "Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                sb.append(" AND (t1.bltn_top_tag = 'N'");
                sb.append(" OR ((t1.bltn_top_tag = 'Y' OR t1.bltn_top_tag = 'T')");
                sb.append(" AND (t1.bltn_bgn_ymd is null OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(sysdate, 'YYYYMMDD'))");
                sb.append(" AND (t1.bltn_end_ymd is null OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))");
                sb.append(")");
                sb.append(")");
            }

            if ("Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                String itsMyBltn = secPmsnVO.getIsLogin() ? new StringBuilder(" OR t1.user_id='").append(secPmsnVO.getLoginId()).append("' ").toString() : "";

                if ("A".equals(brdVO.getTermFlag())) {
                    sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(SYSDATE, 'YYYYMMDD'))").toString());
                    sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(SYSDATE, 'YYYYMMDD'))").toString());
                } else if ("B".equals(brdVO.getTermFlag())) {
                    sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))").toString());
                } else if ("C".equals(brdVO.getTermFlag())) {
                    sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDDHH24MISS') <= TO_CHAR(sysdate, 'YYYYMMDDHH24MISS'))").toString());
                } else if ("D".equals(brdVO.getTermFlag())) {
                    sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') > TO_CHAR(sysdate, 'YYYYMMDD')").toString());
                    sb.append(new StringBuilder(" OR t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') < TO_CHAR(sysdate, 'YYYYMMDD')").toString());
                    sb.append(" )");
                }
            }

            // Permit
            if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
                sb.append(" AND ( t1.bltn_permit_yn='Y'");                                    // NO REQUEST or PERMIT(BOARD)
                if (secPmsnVO.getIsLogin())
                    sb.append(new StringBuilder(" OR (t1.bltn_permit_yn='N' AND t1.user_id='").append(secPmsnVO.getLoginId()).append("')").toString());  // REQUEST(BOARD)
                sb.append(")");
            }

            if ("Y".equals(bsForm.getOnlyReplYn())) {
                sb.append(new StringBuilder(" AND EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
                sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
            }

            if ("N".equals(bsForm.getOnlyReplYn())) {
                sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
                sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
            }

            if ("Y".equals(bsForm.getOnlyMemoYn())) {
                sb.append(new StringBuilder(" AND EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
                sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
            }

            if ("N".equals(bsForm.getOnlyMemoYn())) {
                sb.append(new StringBuilder(" AND NOT EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(" t3").toString());
                sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
            }

            if ("Y".equals(brdVO.getBltnBadYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()) {
                if (secPmsnVO.getIsLogin()) {
                    sb.append(new StringBuilder(" AND ( t1.user_id='").append(secPmsnVO.getLoginId()).append("'").toString());
                    sb.append(" OR");
                    sb.append(" \t(");
                    sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
                    sb.append(" \t)");
                    sb.append(" )");
                } else {
                    sb.append(" AND ( ");
                    sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
                    sb.append(" )");
                }
            }

            sb.append(new StringBuilder(String.valueOf(bsForm.getSrchQuery())).append(bsForm.getCateQuery()).toString());

            if ("C".equals(brdVO.getMergeType())) {
                sb.append(new StringBuilder(" AND t1.reg_datim >= SYSDATE-").append(brdVO.getNewTerm())
                               .append("/24")
                               .toString());
            }

            if ("D".equals(brdVO.getMergeType())) {
                sb.append(new StringBuilder(" AND t1.bltn_read_cnt >= ").append(brdVO.getRaiseCnt()).toString());
            }

            if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()))
                sb.append(" AND t4.atch_type = 'I'");

            if ("F".equals(brdVO.getMergeType()))
                sb.append(" AND t4.atch_type = 'M'");

            // Bunch list only: notices, or threads whose original posting is the user's own
            if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList()) {
                sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
                sb.append(new StringBuilder(" \t\tOR EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl())
                        .append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='")
                        .append(secPmsnVO.getLoginId())
                        .append("')")
                        .toString());
                sb.append(" )");
            }


            /***************************************************************************************************************
            * ORDER BY SETTING
            ***************************************************************************************************************/
            if (!StringUtil.isEmpty(bsForm.getSortColumn()))
                sb.append(this.getOrderBySql(bsForm.getSortColumn(), bsForm.getSortMethod()));
            else {
                if ("Y".equals(brdVO.getPermitYn()) && secPmsnVO.getAblePermit())
                    sb.append(" ORDER BY t1.bltn_permit_yn, t1.bltn_gn DESC, t1.bltn_gq DESC");
                else
                    sb.append(" ORDER BY t1.bltn_gn DESC, t1.bltn_gq DESC");
            }

            sb.append(new StringBuilder(" ) m1 WHERE rownum <= ").append(ernum).toString());
            sb.append(new StringBuilder(" ) r1 WHERE r1.rnum BETWEEN ").append(srnum).append(" AND ").append(ernum)
                                     .toString());
        } catch (Exception e) {
            logger.error("BoardDAO.getBltnListSql()()", e);
            throw new BaseException("mm.error.sql.problem");
        };

        logger.info("END::BoardDAO.getBltnListSql()");
        return sb.toString();
    }

/**
 * Base for board DAOs. The list query itself comes from getBltnListSql. This class builds and runs
 * the per-article detail queries for each row that query returns.
 */


    /**
     * 列表を取得する。<br>
     * @param bsForm 照会情報
     * @param brdVO 掲示板情報
     * @param secPmsnVO 権限情報
     * @param userIp ユーザIP
     * @param connCtxt Connection Context
     * @return 列表
     * @exception BaseException
     */
    @Override
    public List getBltnList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO
    		                    , String userIp, ConnectionContext connCtxt)
        throws BaseException {

    	logger.info("BEGIN::BoardDAO.getBltnList()");
        Connection          conn       		 = null;   // ＤＢの接続キャッチ
        PreparedStatement   pstmt      		 = null;   // 列表用PreparedStatement
        PreparedStatement   rowPstmt   		 = null;   // 照会数納用PreparedStatement
        PreparedStatement   atchPstmt  		 = null;   // 添付文書照会用PreparedStatement
        PreparedStatement   pollPstmt        = null;	   // 投票問を取得のためのPreparedStatement
        PreparedStatement   pollRsltPstmt    = null;   // 投票参与結果を取得のためのPreparedStatement
        ResultSet           rslt       		 = null;   // 列表照会結果
        ResultSet           rowRslt    		 = null;   // 照会数納用結果
        ResultSet           atchRslt   		 = null;   // 添付文書の照会結果
        ResultSet           pollRslt         = null;   // 投票問項目の照会結果
        ResultSet           pollRsltRslt     = null;   // 投票参与結果 照会結果
        ArrayList           bltnList   		 = new ArrayList();  // 列表保管目録
        BulletinVO          bltnVO     		 = null;   // 列表ＶＯ
        BltnPollVO			bltnPollVO		 = null;   // 投票項目ＶＯ
        int                 idx        		 = 0;      // パラメータ・カラムIndex
        int                 fileSeq        	 = 0;      // イメージファイルシーケンス
        int                 rowNum     		 = 0;      // 一覧番号
        StringBuffer        sb         		 = null;   // 動的SQL作成用
        boolean 	        useRedFlag 		 = false;  //既読表示をサポートするか否か
        boolean 	        logAction91 	 = false;  //既読表示のためActionCodeを保存するか否か
        boolean 	        isBltnPrinMode 	 = false;  //記事単位でBltnPrin権限を使うか否か

        //掲示板種類が"b"の場合
        if ("b".equals(brdVO.getBoardType())) {
            try {
            	conn         = connCtxt.getConnection();
            	sb = new StringBuffer();
            	// Table names are concatenated straight into the SQL because they vary per board.
            	// Only the board id is bound.
            	sb.append("SELECT t1.board_id, t1.bltn_no, t1.bltn_gq, t2.bltn_cntt FROM " + brdVO.getBltnTbl()
            			+ " t1, " + brdVO.getCnttTbl() + " t2");
            	sb.append(" WHERE t1.board_id=t2.board_id AND t1.bltn_no=t2.bltn_no");
            	sb.append(" AND t1.board_id=? ORDER BY t1.bltn_gq DESC");
            	pstmt
                = conn.prepareStatement(sb.toString());

            	//pollList
        		sb.setLength(0);
            	sb.append("SELECT rownum, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt");
            	sb.append(" FROM bltn_poll");
            	sb.append(" WHERE board_id=? AND bltn_no=?");
            	sb.append(" ORDER BY poll_seq");
            	pollPstmt = conn.prepareStatement(sb.toString());

            	//pollRslt
            	sb.setLength(0);
            	sb.append("SELECT poll_seq, poll_reply");
            	sb.append(" FROM bltn_poll_rslt");
            	sb.append(" WHERE board_id=? AND bltn_no=?");
            	// The third placeholder is the login id when the user is logged in. Otherwise it
            	// is the IP, and only when one is given. The binding code further down must follow
            	// exactly the same condition, or the parameter count will not match.
            	if(secPmsnVO.getIsLogin()) sb.append(" AND user_id=?");
            	else if(userIp != null && userIp.length() > 0) sb.append(" AND user_ip=?");
            	pollRsltPstmt = conn.prepareStatement(sb.toString());

                // 処理時間ログ
                logger.info("list BEG=["+System.currentTimeMillis()+"]");

            	//パラメータ設定
                idx = 0;
                pstmt.setString(++idx, brdVO.getBoardRid());

                // 列表照会のためＳＱＬ文の実行
                rslt = pstmt.executeQuery();

                ArrayList pollAList = null;

                // 照会結果の処理
                while (rslt.next()) {
                	bltnVO = new BulletinVO();

                	bltnVO.setBoardId(rslt.getString("board_id"));
                    bltnVO.setBltnNo(rslt.getString("bltn_no"));
                    // The stored sequence is negated here, so a row read as 5 is kept as -5.
                    bltnVO.setBltnGq(rslt.getInt("bltn_gq") * -1);
                    bltnVO.setBltnCntt(rslt.getString("bltn_cntt"), true);

                    //投票項目
                    pollPstmt.setString(1, bltnVO.getBoardId());
                    pollPstmt.setString(2, bltnVO.getBltnNo());

                    // The same prepared statement is re-run for each article. Its result set is
                    // closed before the next article rebinds it.
                    pollRslt = pollPstmt.executeQuery();

                    pollAList = new ArrayList();
                    while (pollRslt.next()) {
                        idx = 0;
                    	bltnPollVO = new BltnPollVO();
                        bltnPollVO.setRnum(pollRslt.getInt(++idx));
                        bltnPollVO.setPollSeq(pollRslt.getInt(++idx));
                        bltnPollVO.setPollKind(pollRslt.getString(++idx));
                        bltnPollVO.setPollPnt(pollRslt.getInt(++idx));
                        bltnPollVO.setFileMask(pollRslt.getString(++idx));
                        bltnPollVO.setPollCntt(pollRslt.getString(++idx));
                        bltnPollVO.setBoardId(bltnVO.getBoardId());
                        bltnPollVO.setBltnNo(bltnVO.getBltnNo());

                        pollAList.add(bltnPollVO);
                    }

                    pollRslt.close();
                    bltnVO.setPollList(pollAList);

                    //投票参与結果
                    pollRsltPstmt.setString(1, bltnVO.getBoardId());
                    pollRsltPstmt.setString(2, bltnVO.getBltnNo());
                    // The same condition that shaped the SQL above, applied again here so the
                    // third parameter is bound only when the SQL has one.
                    if(secPmsnVO.getIsLogin()) pollRsltPstmt.setString(3, secPmsnVO.getLoginId());
                    else if(userIp != null && userIp.length() > 0) pollRsltPstmt.setString(3, userIp);

                    pollRsltRslt = pollRsltPstmt.executeQuery();

                    // Only the first answer row is used. Any answer found also marks the whole
                    // board as polled on brdVO, not just this article.
                    if (pollRsltRslt.next()) {		// 投票参与した場合
                    	brdVO.setIsPolled(true);
                    	bltnVO.setPolledSeq(pollRsltRslt.getInt("poll_seq"));
                        bltnVO.setPolledReply(pollRsltRslt.getString("poll_reply"));
                    }

                    pollRsltRslt.close();
                    bltnList.add(bltnVO);
                }

                // 処理時間ログ
                logger.info("list END=["+System.currentTimeMillis()+"]");
            }
            catch (Exception e) {
                logger.error("BoardDAO.getBltnList()", e);
            	throw new BaseException("mm.error.sql.problem");
            }
            finally {
                this.close(rslt);
                this.close(rowRslt);
                this.close(atchRslt);
                this.close(pollRslt);
                this.close(pollRsltRslt);
                this.close(pstmt);
                this.close(rowPstmt);
                this.close(atchPstmt);
                this.close(pollPstmt);
                this.close(pollRsltPstmt);
            }

            logger.info("END::BoardDAO.getBltnList()");
            return bltnList;
        }

        try {
            conn         = connCtxt.getConnection();
            // This one setting picks whether per-article read rights come from bltn_prin
            // (able_read) or bltn_auth (bltn_read).
            isBltnPrinMode 	 = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

            pstmt
            = conn.prepareStatement(this.getBltnListSql ("LIST", bsForm, brdVO, secPmsnVO, connCtxt).toString());

            // 照会数納のための動的query生成
            sb = new StringBuffer();
            // Collects the login id once for each "?" added in the select-list subqueries, so the
            // binding loop can replay them in the same order.
            List loginIdParams = new ArrayList();
            sb.append("SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
            if("Y".equals(brdVO.getCateYn())) sb.append(" t1.cate_id, t2.cate_nm,");
            sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,");
            sb.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
            sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");

            // 本文をＳＥＬＥＣＴするかを判断する
            if("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType())
                || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
                sb.append(" t4.bltn_cntt bltn_cntt,");
            }
            else {
            	// 本文を表示しない場合、本文のサイズに注意する必要がある。
                sb.append(" '' bltnCntt,");
            }

			// 拡張項目処理
            if ("Y".equals(brdVO.getExtUseYn())) {
                List extList = brdVO.getBltnExtnPropList();
                Iterator ite = extList.iterator();
                BltnExtnPropVO bltnExtnPropVO = null;
                while (ite.hasNext()) {
                    bltnExtnPropVO = (BltnExtnPropVO)ite.next();
                    if( "Y".equals( bltnExtnPropVO.getUseYn() ) )  {
                        sb.append(" t6." + bltnExtnPropVO.getFldNm() + ",");
                    }
                }
            }

            // 記事単位の閲覧権限
            if("Y".equals(brdVO.getAccSetYn())
            	&& !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
                && secPmsnVO.getIsLogin()) {
                sb.append(" (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t11");
                sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
                sb.append(" AND ( t11.user_id=?");
                loginIdParams.add(secPmsnVO.getLoginId());

                if (isBltnPrinMode) {
                    String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
                    // When the user has no principals, the EXISTS branch is dropped entirely, so
                    // the IN list is never empty. The user still sees their own articles and
                    // articles with no rights rows.
                    if(prinInStr.length() > 0) {
                        sb.append(" OR");
                        sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
                        sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                        sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.able_read = 'Y')");
                        sb.append(" )");
                    }
                    // Articles with no rows in the rights table are readable by anyone.
                    sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
                }
                else {
                    String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
                    if(prinInStr.length() > 0) {
                        sb.append(" OR");
                        sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
                        sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                        sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.bltn_read = 'Y')");
                        sb.append(" )");
                    }
                    sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
                }

                sb.append(" )");

                // When the user may read only their own threads, they must also own the top
                // article of the thread. That is the row with bltn_gq 0 in the same bltn_gn.
                if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
                    sb.append(" AND EXISTS (SELECT 'X' FROM " + brdVO.getBltnTbl()+ " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=?)");
                    loginIdParams.add(secPmsnVO.getLoginId());
                }

                // Closes the scalar subquery opened with SELECT 'Y'. A null result means the
                // article is not readable, because only "Y" sets readable.
                sb.append(" )");
            }
            // 自分の記事のスレッドのみ閲覧できる場合
            else if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
                    && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
			sb.append(" (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=?)");
			loginIdParams.add(secPmsnVO.getLoginId());
            }
            else {
                sb.append(" 'Y'");
            }
            sb.append(" able_read,");

            // 記事単位のファイルダウンロード権限
            if(("Y".equals(brdVO.getAccSetYn())
					&& !isBltnPrinMode
					&& !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
					&& secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn())
					)
			 || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {

                sb.append(" (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t111");
                sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
                sb.append(" AND ( t111.user_id=?");
                loginIdParams.add(secPmsnVO.getLoginId());
    		    // Download rights always use bltn_auth with file_down, even in prin mode.
    		    String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
                if(prinInStr.length() > 0) {
                    sb.append(" OR");
                    sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
                    sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
                    sb.append(" AND t55.prin_id IN (" + prinInStr + ") AND t55.file_down = 'Y')");
                    sb.append(" )");
                }
                sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
                sb.append(" )");

                sb.append(" )");
            }
            else {
                sb.append(" ''");
            }
            sb.append(" file_down,");

            if("Y".equals(brdVO.getRcmdYn())) {
                sb.append(" (SELECT COUNT(t12.board_id)");
                sb.append("  FROM " + brdVO.getEvalTbl() + " t12");
                sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='R' AND t12.eval_pnt=1)");
                sb.append(" rcmd_up_cnt,");
                sb.append(" (SELECT COUNT(t13.board_id)");
                sb.append("  FROM " + brdVO.getEvalTbl() + " t13");
                sb.append(" WHERE t13.board_id=t1.board_id AND t13.bltn_no=t1.bltn_no AND t13.eval_type='R' AND t13.eval_pnt=-1)");
                sb.append(" rcmd_dn_cnt,");
                // The caller's own vote needs a login id, so eval_pnt exists only for logged-in
                // users. The reading code uses the same guard.
                if(secPmsnVO.getIsLogin()){
					sb.append(" (SELECT t14.eval_pnt FROM " + brdVO.getEvalTbl() + " t14");
					sb.append(" WHERE t14.board_id=t1.board_id AND t14.bltn_no=t1.bltn_no AND t14.eval_type='R' AND t14.eval_user_id=?)");
					loginIdParams.add(secPmsnVO.getLoginId());
					sb.append(" eval_pnt,");//추천하기
                }
            }
            if("Y".equals(brdVO.getEvalYn())) {
                sb.append(" (SELECT COUNT(t12.board_id)");
                sb.append("  FROM " + brdVO.getEvalTbl() + " t12");
                sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
                sb.append(" eval_cnt,");
                sb.append(" (SELECT SUM(eval_pnt)");
                sb.append("  FROM " + brdVO.getEvalTbl() + " t12");
                sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
                sb.append(" eval_sum,");
                sb.append(" (SELECT AVG(eval_pnt)");
                sb.append("  FROM " + brdVO.getEvalTbl() + " t12");
                sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
                sb.append(" eval_avg,");
            }

            //先頭に表示される添付画像の処理
            if(!"E".equals(brdVO.getMergeType()) && !"Y".equals(brdVO.getListImageYn())) {
            	if("Y".equals(brdVO.getTtlThumbYn())) {
            		sb.append("  (SELECT /*+ INDEX(t3 "+brdVO.getFileTbl()+"p1)*/ t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'");
            		sb.append(" FROM " + brdVO.getFileTbl() + " t3");
            		sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND ( t3.file_mask like 'T%' OR t3.file_mask like 'A%')  AND rownum=1)");
            	} else {
            		sb.append(" ' '");
            	}

            } else {
            	sb.append(" (SELECT /*+ INDEX(t3 "+brdVO.getFileTbl()+"p1)*/ t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'");
            	sb.append(" FROM " + brdVO.getFileTbl() + " t3");
            	// This placeholder takes the file_seq read from the list query row, so in these
            	// modes the list query must return a file_seq column.
            	sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND t3.file_seq=?)");
            }
            sb.append(" file_info");

            useRedFlag 		 = Enview.getConfiguration().getBoolean("board.red.flag.use");
            logAction91 	 = Enview.getConfiguration().getBoolean("board.action.91.history");

            // The first-read time is added only when red-flag display and action 91 history are
            // both on and the user is logged in. The binding below uses the same three-part test.
            if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()){
                sb.append(", (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=? AND ROWNUM=1 ORDER BY reg_datim)");
                sb.append(" first_read_datim");
            }

            sb.append(" FROM " + brdVO.getBltnTbl() + " t1");
            if ("Y".equals(brdVO.getCateYn()))
                sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND lang_knd=?");
            if("Y".equals(brdVO.getListCnttYn())
                    || !ValidateUtil.isEmpty(bsForm.getScopeType())
                            || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())))
                sb.append(" JOIN " + brdVO.getCnttTbl() + " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
            if ("Y".equals(brdVO.getExtUseYn())) {
                sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
            }
            sb.append(" WHERE t1.board_id=? AND t1.bltn_no=?");

            rowPstmt = conn.prepareStatement(sb.toString());

            // Attachment lookup is prepared only when attachment listing applies. It is executed
            // under the same condition, so atchPstmt is never used while null.
            if("Y".equals(brdVO.getListAtchYn()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
                sb.setLength(0);
                sb.append("SELECT board_id, bltn_no, file_seq, file_nm, file_mask, file_size, down_cnt");
                sb.append("  FROM " + brdVO.getFileTbl());
                sb.append(" WHERE board_id = ? AND bltn_no = ? AND file_mask NOT LIKE 'X%'");
                sb.append(" ORDER BY file_seq");
                atchPstmt = conn.prepareStatement(sb.toString());
            }

            // 列表保管のための配列Instance生成及び番号付け
            String[] searchKeys = {bsForm.getSrchKey()};
            String[] searchTypes = {bsForm.getSrchType()};
            bltnVO = null;

            // 一覧番号の開始値
            rowNum = bsForm.getTotalBltns()-((bsForm.getPage()-1)*brdVO.getListSetCnt());

            // ページサイズが指定された場合はそれで計算する
            if(bsForm.getPageSize()>0) {
            	rowNum = bsForm.getTotalBltns()-((bsForm.getPage()-1)*bsForm.getPageSize());
            }

            // 処理時間ログ
            logger.info("list BEG=["+System.currentTimeMillis()+"]");

            // 列表照会のためＳＱＬ文の実行
            rslt = pstmt.executeQuery();

            CacheMngr ebCacheMngr = (CacheMngr)this.getCacheMngr("EB");

            // 照会結果の処理
            while (rslt.next()) {
                bltnVO = new BulletinVO();
                bltnVO.setMRBun(bsForm.getMRBun());
                bltnVO.setNewTerm(brdVO.getNewTerm());

                bltnVO.setBoardId(rslt.getString("board_id"));
                bltnVO.setBltnNo(rslt.getString("bltn_no"));

                // どの記事のどのイメージファイルなのか判断
                if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
                	fileSeq = rslt.getInt("file_seq");
                }

                // 掲示板名などは記事が属する掲示板のものを使う
            	BoardVO curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());
                bltnVO.setBoardNm(curBrdVO.getBoardNm());
                bltnVO.setBoardTtl(curBrdVO.getBoardTtl());

            	//パラメータ設定
                idx = 0;
                for (int i = 0; i < loginIdParams.size(); i++) {
                	rowPstmt.setString(++idx, (String)loginIdParams.get(i));
                }
                if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
                	rowPstmt.setInt(++idx, fileSeq);
                }
                if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                	rowPstmt.setString(++idx, secPmsnVO.getLoginId());
                }
                if ("Y".equals(brdVO.getCateYn())) {
                	rowPstmt.setString(++idx, bsForm.getLangKnd());
                }
                rowPstmt.setString(++idx, bltnVO.getBoardId());
                rowPstmt.setString(++idx, bltnVO.getBltnNo());

                // 照会数ローディング
                rowRslt = rowPstmt.executeQuery();

                // 照会結果の処理
                if(rowRslt.next()) {

                	// 上部固定記事には番号をつけない
                	bltnVO.setBoardRow("N".equals(rowRslt.getString("bltn_top_tag")) ? rowNum : 0);
                    bltnVO.setBltnTopTag(rowRslt.getString("bltn_top_tag"));

                    bltnVO.setBltnGid(rowRslt.getString("bltn_gid"));
                    bltnVO.setBltnGn(rowRslt.getLong("bltn_gn"));
                    bltnVO.setBltnGq(rowRslt.getInt("bltn_gq"));
                    bltnVO.setBltnLev(rowRslt.getInt("bltn_lev"));
                    bltnVO.setDelFlag(rowRslt.getString("del_flag"));
                    bltnVO.setBltnIcon(rowRslt.getString("bltn_icon"));
                    if("Y".equals(brdVO.getCateYn())) {
                        bltnVO.setCateId(rowRslt.getString("cate_id"));
                        bltnVO.setCateNm(rowRslt.getString("cate_nm"));
                    }
                    bltnVO.setUserId(rowRslt.getString("user_id"));

                    if (rowRslt.getString("user_nick") != null) {
                        bltnVO.setUserNick(rowRslt.getString("user_nick"), brdVO.getNickSize());
                    }

                    if ("Y".equals(rowRslt.getString("able_read"))) {
                    	bltnVO.setReadable(true);
                    }
                    else {
                        bltnVO.setReadable(false);
                    }

                    //file_down == "Y" -> Can download
                    if("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode && (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
    	                    && secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn()))
					 || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {

                    	if("Y".equals(rowRslt.getString("file_down"))){
	    	                bltnVO.setFileDownable(true);
                    	} else {
	    	                bltnVO.setFileDownable(false);
                    	}
                    }
                    else {
                        bltnVO.setFileDownable(true);
                    }

                    bltnVO.setBltnSubj(rowRslt.getString("bltn_subj"), brdVO.getSubjSize());

                    // 照会項目によって本文のローディング有無を決定
                    String bltnCntt = null;
                    if("Y".equals(brdVO.getListCnttYn())
                        || !ValidateUtil.isEmpty(bsForm.getScopeType())
                            || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
                        bltnCntt = rowRslt.getString("bltn_cntt");
                        // An empty or null body is replaced by a single space.
                        bltnCntt = (bltnCntt == null || bltnCntt.length() == 0) ? " " : bltnCntt;
                        // 秘密の可能性がある場合
                        if(!"N".equals(rowRslt.getString("bltn_secret_yn"))) {
                            if(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())
	                            bltnVO.setBltnCntt(bltnCntt, true);
                            else
	                            bltnVO.setBltnCntt("Secret Article..", true);
                        }
                        else bltnVO.setBltnCntt(bltnCntt, true);
                    }

                    bltnVO.setBltnReadCnt(rowRslt.getInt("bltn_read_cnt"));
                    bltnVO.setBltnMemoCnt(rowRslt.getInt("bltn_memo_cnt"));
                    bltnVO.setBltnReplyCnt(rowRslt.getInt("bltn_reply_cnt"));
                    bltnVO.setBltnFileCnt(rowRslt.getInt("bltn_file_cnt"));
                    bltnVO.setBltnBestLevel(rowRslt.getString("bltn_best_level"));
                    bltnVO.setBltnSecretYn(rowRslt.getString("bltn_secret_yn"));
                    bltnVO.setBltnPermitYn(rowRslt.getString("bltn_permit_yn"));
                    bltnVO.setBetPnt(rowRslt.getInt("bet_pnt"));

                    bltnVO.setBltnBgnYmd(rowRslt.getTimestamp("bltn_bgn_ymd"));
                    bltnVO.setBltnEndYmd(rowRslt.getDate("bltn_end_ymd"));

					// 拡張項目処理
                    if ("Y".equals(brdVO.getExtUseYn())) {
                        BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
                        List extList = brdVO.getBltnExtnPropList();
                        Iterator ite = extList.iterator();
                        BltnExtnPropVO bltnExtnPropVO = null;

                        while (ite.hasNext()) {
                            bltnExtnPropVO = (BltnExtnPropVO)ite.next();
                            if( "Y".equals( bltnExtnPropVO.getUseYn() ) )  {

                                // The setter name is built from the field name with its first
                                // letter upper-cased, so field "ext01" calls setExt01. Unknown
                                // data type codes leave the class array null, so the lookup finds
                                // only a no-arg method.
                                String nmExtnFld = "set"+bltnExtnPropVO.getFldNm().substring(0, 1).toUpperCase()+bltnExtnPropVO.getFldNm().substring(1);

                                Class[] clazz =  null;
                                Object[] objec =  null;

                                // データ型によってsetterの引数型と値を決める
                                if( "S".equals( bltnExtnPropVO.getDataType() ) ) {
                                    clazz = new Class[] { String.class };
                                    Object[] dummyObjec = {	(Object)rowRslt.getString(bltnExtnPropVO.getFldNm()) };
                                    objec = dummyObjec;
                                }
                                else if( "I".equals( bltnExtnPropVO.getDataType() ) ) {
                                    clazz = new Class[] { Integer.class };
                                    // getInt returns 0 for SQL NULL, so numeric extension fields
                                    // never receive null. D, T, P and S types can receive null.
                                    Object[] dummyObjec = {	(Object)rowRslt.getInt(bltnExtnPropVO.getFldNm())};
                                    objec = dummyObjec;
                                }
                                else if( "L".equals( bltnExtnPropVO.getDataType() ) ) {
                                    clazz = new Class[] { Long.class };
                                    Object[] dummyObjec = {	(Object)rowRslt.getLong(bltnExtnPropVO.getFldNm())};
                                    objec = dummyObjec;
                                }
                                else if( "F".equals( bltnExtnPropVO.getDataType() ) ) {
                                    clazz = new Class[] { Float.class };
                                    Object[] dummyObjec = {	(Object)rowRslt.getFloat(bltnExtnPropVO.getFldNm())};
                                    objec = dummyObjec;
                                }
                                else if( "O".equals( bltnExtnPropVO.getDataType() ) ) {
                                    clazz = new Class[] { Double.class };
                                    Object[] dummyObjec = {	(Object)rowRslt.getDouble(bltnExtnPropVO.getFldNm())};
                                    objec = dummyObjec;
                                }
                                else if( "D".equals( bltnExtnPropVO.getDataType() ) ) {
                                    clazz = new Class[] { Date.class };
                                    Object[] dummyObjec = {	(Object)rowRslt.getDate(bltnExtnPropVO.getFldNm())};
                                    objec = dummyObjec;
                                }
                                else if( "T".equals( bltnExtnPropVO.getDataType() ) ) {
                                    clazz = new Class[] { Time.class };
                                    Object[] dummyObjec = {	(Object)rowRslt.getTime(bltnExtnPropVO.getFldNm())};
                                    objec = dummyObjec;
                                }
                                else if( "P".equals( bltnExtnPropVO.getDataType() ) ) {
                                    clazz = new Class[] { Timestamp.class };
                                    Object[] dummyObjec = {	(Object)rowRslt.getTimestamp(bltnExtnPropVO.getFldNm())};
                                    objec = dummyObjec;
                                }
                                // getDeclaredMethod finds only methods declared on the runtime
                                // class itself, not inherited ones. A missing setter throws, which
                                // fails the whole list.
                                bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld,   clazz  ).invoke( bltnExtnVO, objec);
                            }
                        }
                        bltnVO.setBltnExtnVO(bltnExtnVO);
                    }

                    if("Y".equals(brdVO.getRcmdYn())) {//추천하기
                    	bltnVO.setBltnRcmdUpCnt(rowRslt.getInt("rcmd_up_cnt"));
                        bltnVO.setBltnRcmdDnCnt(rowRslt.getInt("rcmd_dn_cnt"));
                        if(secPmsnVO.getIsLogin()){
                        	bltnVO.setBltnEvalPnt(rowRslt.getInt("eval_pnt"));
                        	// Only a positive vote marks the article as recommended by the user. A
                        	// downvote (-1) or no vote (0 from NULL) does not.
                        	if(bltnVO.getBltnEvalPnt() > 0) bltnVO.setBltnRcmded("Y");//取得結果が1以上に
                        }

                    }
                    if("Y".equals(brdVO.getEvalYn())) {
                    	bltnVO.setBltnEvalCnt(rowRslt.getInt("eval_cnt"));
                        bltnVO.setBltnEvalSum(rowRslt.getInt("eval_sum"));
                        // The average is read as an int, so any fraction is truncated.
                        bltnVO.setBltnEvalAvg(rowRslt.getInt("eval_avg"));
                    }
                    bltnVO.setRegDatim(rowRslt.getTimestamp("reg_datim"));
                    bltnVO.setUpdDatim(rowRslt.getTimestamp("upd_datim"));

                    bltnVO.setFileInfo(rowRslt.getString("file_info"));

                    if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()) bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));

                    // Uses substring matching against the selected-number string, so "12" also
                    // matches article "1" or "2".
                    bltnVO.setSelected(bsForm.getBltnNo() != null && bsForm.getBltnNo().indexOf(bltnVO.getBltnNo()) > -1);
                    bltnVO.setSrchColor(searchKeys, null, searchTypes, true);
                    bltnVO.setThumbSize(brdVO.getThumbSize());	//サムネイルのサイズ
                    // Users who are not logged in get an empty editable id, so they cannot edit.
                    bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");	//ログイン前は修正できない

                    // 管理者が他人の記事を修正できるかは設定による
                    if(Enview.getConfiguration().getBoolean("board.admin.bltn.upd")){
                    	if(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()){
	                    	if(ValidateUtil.isEmpty(bltnVO.getUserId()))
	                    		bltnVO.setEditableUserId("_is_admin_");
	                    	else
	                    		bltnVO.setEditableUserId(bltnVO.getUserId());
	                    }
	                }
                    // Non-privileged users may delete only as themselves. Admin, sysop and
                    // delete-capable users get the article owner's id, or "_is_admin_" when it has
                    // none.
                    bltnVO.setDeletableUserId(
							(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())
							? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "")
							: (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId() ));//Sysopは管理者なみに

                    if("Y".equals(brdVO.getListAtchYn()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
                        atchPstmt.setString(1, bltnVO.getBoardId());
                        atchPstmt.setString(2, bltnVO.getBltnNo());

                        atchRslt = atchPstmt.executeQuery();

                        BltnFileVO bltnFileVO = null;
                        ArrayList fileList = new ArrayList();
                        long fileTotalSize = 0;
                        // 照会結果の処理
                        while (atchRslt.next()) {
                            idx = 0;
                            bltnFileVO = new BltnFileVO();
                            bltnFileVO.setBoardId(atchRslt.getString(++idx));
                            bltnFileVO.setBltnNo(atchRslt.getString(++idx));
                            bltnFileVO.setFileSeq(atchRslt.getInt(++idx));
                            bltnFileVO.setFileName(atchRslt.getString(++idx));
                            bltnFileVO.setFileMask(atchRslt.getString(++idx));
                            bltnFileVO.setFileSize(atchRslt.getLong(++idx));
                            bltnFileVO.setDownCnt(atchRslt.getLong(++idx));
                            bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
                            // The total counts only the files listed, which excludes masks
                            // starting with X.
                            fileTotalSize += bltnFileVO.getFileSize();
                            fileList.add(bltnFileVO);
                        }

                        bltnVO.setTotFileSize(fileTotalSize);
                        bltnVO.setFileList(fileList);

                        atchRslt.close();
                    }
                    rowRslt.close();
                }

                // この列表を保管目録に添加
                bltnList.add(bltnVO);

                // Decrements once per list row, including top-fixed and unmatched rows.
                --rowNum;
            }

            // 処理時間ログ
            logger.info("list END=["+System.currentTimeMillis()+"]");
            logger.info("bltnList=["+bltnList+"]");
        }
        catch (Exception e) {
            logger.error("BoardDAO.getBltnList()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            this.close(rslt);
            this.close(rowRslt);
            this.close(atchRslt);
            this.close(pollRslt);
            this.close(pollRsltRslt);
            this.close(pstmt);
            this.close(rowPstmt);
            this.close(atchPstmt);
            this.close(pollPstmt);
            this.close(pollRsltPstmt);
        }

        logger.info("END::BoardDAO.getBltnList()");
        return bltnList;
    }



	/**
	 * Builds every bulletin of the board with its poll options attached, ordered by group order
	 * descending. Any failure is logged and rethrown as a BaseException with a message key.
	 */
	public List getBltnPollList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, final ConnectionContext connCtxt) throws BaseException {
	        Connection conn = null;
	        PreparedStatement pstmt = null;
	        PreparedStatement rowPstmt = null;
	        PreparedStatement atchPstmt = null;
	        PreparedStatement pollPstmt = null;
	        PreparedStatement pollRsltPstmt = null;

	        ResultSet rslt = null;
	        ResultSet rowRslt = null;
	        ResultSet atchRslt = null;
	        ResultSet pollRslt = null;
	        ResultSet pollRsltRslt = null;

	        ArrayList bltnList = new ArrayList();

	        try {
	            conn = connCtxt.getConnection();

	            StringBuffer sb = new StringBuffer();
	            // 게시물 테이블
				sb.append("SELECT t1.board_id, t1.bltn_no, t1.bltn_gq, t1.bltn_subj file_mask, t2.bltn_cntt, coalesce(t1.bet_pnt, 0) bet_pnt")
				.append(" FROM ").append(brdVO.getBltnTbl()).append(" t1, ")
				.append(brdVO.getCnttTbl()).append(" t2");

			sb.append(" WHERE t1.board_id=t2.board_id AND ");
			sb.append("t1.bltn_no=t2.bltn_no");
			sb.append(" AND t1.board_id=? ");
			sb.append("ORDER BY t1.bltn_gq DESC");

	            pstmt = conn.prepareStatement(sb.toString());
				sb.setLength(0);

	            // The poll query is prepared once and re-executed per bulletin; rnum restarts at 1
	            // for each bulletin because it is computed within one query execution ordered by
	            // poll_seq.
	            sb.append("SELECT ROW_NUMBER() OVER( ORDER BY a.poll_seq) rnum, a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, CASE WHEN b.poll_seq IS NOT NULL THEN 'true' ELSE 'false' END checked, b.poll_reply ");
	            sb.append(" FROM bltn_poll a");
	            sb.append(" LEFT OUTER JOIN  bltn_poll_rslt b ON a.board_id = b.board_id AND a.bltn_no = b.bltn_no AND a.poll_seq = b.poll_seq");
	            // The user condition sits in the outer join's ON clause, not in WHERE, so every
	            // poll option is still returned and only the match against this user's result row
	            // is filtered; checked is 'true' only for options this user answered.
	            if (secPmsnVO.getIsLogin()) {
	                sb.append(" AND user_id=?");
	            } else {
		            // An anonymous user with no IP gets no user condition at all, so any stored
		            // result for the option makes it checked.
		            if( userIp != null && userIp.length() > 0 ) {
		                    sb.append(" AND user_ip=?");
		            }
	            }

	            sb.append(" WHERE a.board_id=? AND a.bltn_no=?");


	            pollPstmt = conn.prepareStatement(sb.toString());

	            logger.info("list BEG=[" + System.currentTimeMillis() + "]");

	            // Only the board id is bound; the bulletin query has exactly one placeholder.
	            pstmt.setString(1, brdVO.getBoardRid());

	            rslt = pstmt.executeQuery();

	            int idx;
	            BulletinVO bltnVO;
	            ArrayList pollAList = null;

	            while (rslt.next()) {
	                bltnVO = new BulletinVO();
	                bltnVO.setBoardId(rslt.getString("board_id"));
	                bltnVO.setBltnNo(rslt.getString("bltn_no"));
					// The stored group order is negated here, so a stored value of 5 becomes -5 on
					// the value object.
					bltnVO.setBltnGq(rslt.getInt("bltn_gq") * -1);
					bltnVO.setBltnCntt(rslt.getString("bltn_cntt"), true);
	                bltnVO.setFileMask(rslt.getString("file_mask"));
	                bltnVO.setBetPnt(rslt.getInt("bet_pnt"));

	                // the user condition is optional, so the following parameter positions shift
	                int paramIdx = 1;
	                // These branches must mirror the ones that built the SQL above; if they
	                // diverge, the placeholder count and the bound values stop matching.
	                if (secPmsnVO.getIsLogin()) {
	                    pollPstmt.setString(paramIdx++, secPmsnVO.getLoginId());
	                } else {
		            if( userIp != null && userIp.length() > 0 ) {
		                    pollPstmt.setString(paramIdx++, userIp);
		            }
	                }
	                pollPstmt.setString(paramIdx++, bltnVO.getBoardId());
	                pollPstmt.setString(paramIdx, bltnVO.getBltnNo());

                    pollRslt = pollPstmt.executeQuery();

                    BltnPollVO bltnPollVO;

                    pollAList = new ArrayList();
                    while (pollRslt.next()) {
                        // Columns are read by position, so this order must match the select list
                        // of the poll query exactly.
                        idx = 0;
                        bltnPollVO = new BltnPollVO();
                        bltnPollVO.setRnum(pollRslt.getInt(++idx));
                        bltnPollVO.setPollSeq(pollRslt.getInt(++idx));
						bltnPollVO.setPollKind(pollRslt.getString(++idx));
						bltnPollVO.setPollPnt(pollRslt.getInt(++idx));
                        bltnPollVO.setFileMask(pollRslt.getString(++idx));
                        bltnPollVO.setPollCntt(pollRslt.getString(++idx));
                        bltnPollVO.setChecked(pollRslt.getString(++idx));
                        bltnPollVO.setPollReply(pollRslt.getString(++idx));
                        bltnPollVO.setBoardId(bltnVO.getBoardId());
                        bltnPollVO.setBltnNo(bltnVO.getBltnNo());

                        // Any checked option in any bulletin marks the whole board as polled; the
                        // flag is only ever set to true here, never reset.
                        if (bltnPollVO.getChecked().equals("true")) {
                            brdVO.setPolled(true);
                        }

                        pollAList.add(bltnPollVO);
                    }

		            // Each bulletin's result set is closed before the next execution; the finally
		            // block closes only the last one assigned.
		            pollRslt.close();
		            bltnVO.setPollList(pollAList);
	                bltnList.add(bltnVO);
	            }

	            logger.info("list END=[" + System.currentTimeMillis() + "]");

	        } catch (Exception e) {
	            logger.error("BoardDAO.getBltnList()", e);
	            throw new BaseException("mm.error.sql.problem");
	        } finally {
                close(rslt);
                close(rowRslt);
	            close(atchRslt);
	            close(pollRslt);
	            close(pollRsltRslt);
	            close(pstmt);
	            close(rowPstmt);
	            close(atchPstmt);
	            close(pollPstmt);
	            close(pollRsltPstmt);
	        }

	        logger.info("END::BoardDAO.getBltnList()");

	        return bltnList;
	    }

	@Override
	public List getSrchList(BoardVO brdVO, MultiResourceBundle mrBun) throws BaseException {
        List srchList = new ArrayList();
        Map srch = null;

        String methodNm;
        String useYn;
        Class[] clazz = new Class[0];
            String srchType;
            String srchText;

        StringTokenizer stnz = new StringTokenizer(Enview.getConfiguration().getString("board.srch.type.list"), ";");
        while (stnz.hasMoreTokens()) {

        	String token = stnz.nextToken();
        	// An entry without '=' makes indexOf return -1, and substring then throws outside the
        	// try block, ending the whole method.
        	srchType = token.substring(0, token.indexOf('='));
        	srchText = token.substring(token.indexOf('=')+1);

            methodNm = "getSrch" + srchType + "Yn";

            try {
                // A missing or failing getter only skips that entry; the remaining entries are
                // still processed.
                useYn = (String) brdVO.getClass().getDeclaredMethod(methodNm, clazz).invoke(brdVO, clazz);
            } catch (Exception e) {
                logger.info("Reflection Error!!");
                logger.error(e.getMessage(), e);
                continue;
            }

            // Options are added only for an exact "Y"; a null or any other value leaves the option
            // out.
            if ("Y".equals(useYn) ) {
                srch = new HashMap();
                srch.put("srchType", srchType);
                srch.put("srchText", srchText);
                srchList.add(srch);
            }
        }

        // Extension fields add options whose type is "Ext" followed by the field name, and only
        // when both the field and its search flag are "Y".
        if ("Y".equals(brdVO.getExtUseYn())) {

        	List extList = brdVO.getBltnExtnPropList();
        	Iterator it = extList.iterator();

        	while(it.hasNext()){
        		BltnExtnPropVO extVO = (BltnExtnPropVO) it.next();

        		if ("Y".equals(extVO.getUseYn()) && "Y".equals(extVO.getSrchYn()) )  {

        			srch = new HashMap();
        			srch.put("srchType", "Ext" + extVO.getFldNm());
        			srch.put("srchText", extVO.getTitle());
        			srchList.add(srch);

        		}

        	}

        	return srchList;

        }

        return srchList;

	}

	@Override
	public List getBltnPNList(BoardSttForm brdSttForm, BoardVO brdVO, SecPmsnVO secPmsnVO, final ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.getBltnPNList()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement rowPstmt = null;
        ResultSet rslt = null;
        ResultSet rowRslt = null;

        ArrayList bltnPNList = new ArrayList();

        try {
            conn = connCtxt.getConnection();

            String sql = getBltnListSql("READ", brdSttForm, brdVO, secPmsnVO, connCtxt);

            pstmt = conn.prepareStatement(sql.toString());

            rslt = pstmt.executeQuery();
            BulletinVO pnVO;
            int idx = 0;
            while (rslt.next()) {

                pnVO = new BulletinVO();
                pnVO.setBoardId(rslt.getString("board_id"));
                pnVO.setBltnNo(rslt.getString("bltn_no"));
                pnVO.setDelFlag(rslt.getString("del_flag"));
                pnVO.setUserNick(rslt.getString("user_nick"));
                pnVO.setBltnSubj(rslt.getString("bltn_subj"));
                pnVO.setRegDatim(rslt.getTimestamp("reg_datim"));
                pnVO.setUpdDatim(rslt.getTimestamp("upd_datim"));
                bltnPNList.add(pnVO);
            }
        } catch (Exception e) {
            logger.error("BoardDAO.getBltnPNList()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally{
            close(rslt);
            close(rowRslt);
            close(pstmt);
            close(rowPstmt);
        }

        logger.info("END::BoardDAO.getBltnPNList()");

        return bltnPNList;
    }



	
	/**
	 *  <p>
	 *  Returns a list of <code>BulletinVO</code> objects.
	 *  @param		<code>BoardSttForm</code>
	 *  @param		<code>BoardVO</code>
	 *  @param		<code>SecPmsnVO</code>
	 *  @param		<code>ConnectionContext</code>
	 *  @return	a list of <code>BulletinVO</code> objects.
	 *  @exception	<code>BaseException</code>
	 */
	@Override
	public List getBulletins(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getBulletins()");
		
		boolean memoHas = true;
		boolean fileHas = true;
		boolean replyHas = "Y".equals(brdVO.getReadReplyYn()) || "Y".equals(brdVO.getReadReplyCnttYn());
		boolean rcmdHas  = "Y".equals(brdVO.getRcmdYn());
		boolean evalHas  = "Y".equals(brdVO.getEvalYn());
		boolean pollHas  = "B".equals(brdVO.getBoardType());
		boolean bestHas  = "C".equals(brdVO.getBoardType());
		boolean accSet   = "Y".equals(brdVO.getAccSetYn()) && ("MODIFY".equals(bsForm.getCmd()) || "READ".equals(bsForm.getCmd()));
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		
		String boardId = brdVO.getBoardRid();
		String bltnNo  = bsForm.getBltnNo();
		int idx = 0;
		String[] srchKeys = null;
		String[] srchTypes = null;
		
		// header에서 search했을 경우 srchKey, srchType은 모두 하나임
		srchKeys = new String[1];
		srchKeys[0] = bsForm.getSrchKey();
		srchTypes = new String[1];
		srchTypes[0] = bsForm.getSrchType();
		
		// for jdbc
		Connection         conn       = null;
		PreparedStatement  bltnPstmt  = null;
		PreparedStatement  memoPstmt  = null;
		PreparedStatement  filePstmt  = null;
		PreparedStatement  redCntPstmt= null;
		PreparedStatement  bltnGnPstmt= null;
		PreparedStatement  replyPstmt = null;
		PreparedStatement  rcmdUpPstmt= null;
		PreparedStatement  rcmdDnPstmt= null;
		PreparedStatement  rcmdedPstmt= null;
		PreparedStatement  evalPstmt  = null;
		PreparedStatement  evaledPstmt= null;
		PreparedStatement  secretPstmt= null;
		PreparedStatement  pollPstmt  = null;
		PreparedStatement  bestPstmt  = null;
		PreparedStatement  accSetPstmt  = null;
		ResultSet  bltnRslt  = null;
		ResultSet  memoRslt  = null;
		ResultSet  fileRslt  = null;
		ResultSet  bltnGnRslt= null;
		ResultSet  replyRslt = null;
		ResultSet  rcmdRslt  = null;
		ResultSet  evalRslt  = null;
		ResultSet  pollRslt  = null;
		ResultSet  bestRslt  = null;
		ResultSet  accSetRslt  = null;
		
		// bulletin 정보가 담기게 될 리스트
		ArrayList    bltnList    = new ArrayList();
		ArrayList    bltnPNList  = new ArrayList();
		
		try {
			conn = connCtxt.getConnection();
			boolean isExist = false;
			StringBuffer sb = new StringBuffer();
			StringTokenizer stz = new StringTokenizer(bltnNo, ";");
			int countToken = stz.countTokens();

			// 한개 이상의 bltn_no 일때만 쿼리 생성
			if(countToken > 0) {
				// 글 정보 조회를 위한 sql 문장 생성 [start] 
				sb.append("SELECT  t1.board_id, t1.bltn_no, t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.cate_id, t1.user_id, t1.user_pass,");
				sb.append(" t1.user_nick, t1.user_ip, t1.bltn_read_cnt, t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level,");
				sb.append(" t1.bltn_secret_yn, t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id,");
				if("Y".equals(brdVO.getBltnBadYn()))
					sb.append(" t7.memo_cntt bad_bltn_cntt, ");
				if("Y".equals(brdVO.getExtUseYn())) {
					List extList = brdVO.getBltnExtnPropList();
					for(Iterator it = extList.iterator(); it.hasNext();) {
						BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
						if("Y".equals(extVO.getUseYn()))
							sb.append(new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString());
					}
				}
				if("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
					sb.append(new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11").toString());
					sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
					sb.append(new StringBuilder(" AND ( t11.user_id='").append(secPmsnVO.getLoginId()).append("'").toString());
					if(isBltnPrinMode) {
						String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
						// 회원일 경우 자신이 속한 그룹권한설정에 의해 결정
						if(prinInStr.length() > 0) {
							sb.append(" OR");
							sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')").toString());
							sb.append(" )");
						}
						// 글에 권한설정 정보가 없을 경우 목록에 나타날 수 있도록 처리
						sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
					}
					else {
						// 그룹인 경우 그 그룹이 속한 Ancestor 정보가 있을 경우 그 Ancestor에 대한 권한설정도 그룹의 권한설정으로 인식
						String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
						// 로그인된 자신의 권한(그룹포함)중 읽기설정된 글
						if(prinInStr.length() > 0) {
							sb.append(" OR");
							sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')").toString());
							sb.append(" )");
						}
						// 글에 권한설정 정보가 없을 경우 목록에 나타날 수 있도록 처리
						sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
					}
					sb.append(" )");
					
					// 자신이 글을 작성한 글 읽어올 수 있도록
					if(!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead())
						sb.append(new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='").append(secPmsnVO.getLoginId()).append("')").toString());
					sb.append(" )");
				}
				else if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
					sb.append(new StringBuilder(" ( t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id='").append(secPmsnVO.getLoginId()).append("' ))").toString());
				}				
				else
					sb.append(" 'Y'");
				sb.append(" able_read,");
				// 읽을 때 붉은색을 표시할 것인지 여부
				boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
				// 읽음 확인여부
				boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
				// 처음 읽은 일시 조회
				if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
					sb.append(new StringBuilder(" (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id='").append(secPmsnVO.getLoginId()).append("' AND ROWNUM=1 ORDER BY reg_datim)").toString());
					sb.append(" first_read_datim,");
				}
				
				sb.append(" bltn_subj, t2.bltn_cntt, t1.reg_datim, t1.upd_datim");
				sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).append(" t1 JOIN ").append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no").toString());
				if("Y".equals(brdVO.getExtUseYn())) 
					sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
				if("Y".equals(brdVO.getBltnBadYn()))
					sb.append(" LEFT OUTER JOIN bltn_memo t7 ON t1.board_id = t7.board_id and t1.bltn_no = t7.bltn_no and t7.memo_seq = 0 ");
				sb.append(new StringBuilder(" WHERE t1.board_id = '").append(boardId).append("' AND t1.bltn_no = ?  AND t1.del_flag !='Y'").toString());			
				bltnPstmt = conn.prepareStatement(sb.toString());
				// end [글정보 조회를 위한 sql 문장 생성] 

				// 글 메모 정보 조회를 위한 sql 문장 생성 [start] 
				sb.setLength(0);
				sb.append("SELECT board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim");
				sb.append(new StringBuilder("  FROM ").append(brdVO.getMemoTbl()).toString());
				sb.append(new StringBuilder(" WHERE board_id = '").append(boardId).append("' AND bltn_no = ?").toString());
				sb.append(" AND memo_gn > 0 ");
				sb.append(" ORDER BY memo_gn, memo_gq DESC");
				memoPstmt = conn.prepareStatement(sb.toString());
				//end [글메모 정보 조회를 위한 sql 문장 생성] 

				// 글 첨부파일 정보 조회를 위한 sql 문장 생성 [start] 
				sb.setLength(0);
				sb.append("SELECT board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt");
				sb.append(new StringBuilder("  FROM ").append(brdVO.getFileTbl()).toString());
				sb.append(new StringBuilder(" WHERE board_id = '").append(boardId).append("'").toString());
				sb.append("   AND bltn_no = ?");
				sb.append("   AND file_mask NOT LIKE 'X%'");
				sb.append(" ORDER BY file_seq");
				filePstmt = conn.prepareStatement(sb.toString());
				//end [글첨부 정보 조회를 위한 sql 문장 생성] 

				// 글 접근설정 정보 조회를 위한 sql 문장 생성 [start]
				if(accSet && secPmsnVO.getIsLogin()) {
					if(isBltnPrinMode) {
						sb.setLength(0);
						sb.append("SELECT b.principal_type, b.principal_id, a.able_list, a.able_read");
						sb.append(" FROM bltn_prin a, security_principal b");
						sb.append(new StringBuilder(" WHERE a.board_id = '").append(boardId).append("' AND a.bltn_no = ?").toString());
						sb.append(" AND b.principal_id = a.prin_id");
						accSetPstmt = conn.prepareStatement(sb.toString());
					} 
					else {
						sb.setLength(0);
						sb.append("SELECT a.prin_id, a.bltn_list, a.bltn_read, a.file_down, a.bltn_reply, a.memo_write, a.memo_reply, b.principal_type, b.short_path, b.principal_name");
						sb.append(" FROM bltn_auth a JOIN security_principal b ON b.principal_id=a.prin_id");
						sb.append(new StringBuilder(" WHERE a.board_id='").append(boardId).append("' AND a.bltn_no=?").toString());
						accSetPstmt = conn.prepareStatement(sb.toString());
					}
				}
				//end [글접근설정 정보 조회를 위한 sql 문장 생성]

				// 관련 글 정보 조회를 위한 sql 문장 생성 [start]
				if(replyHas) {
					// bltn_gn 조회
					sb.setLength(0);
					sb.append("SELECT bltn_gn");
					sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
					sb.append(new StringBuilder(" WHERE board_id = '").append(boardId).append("'").toString());
					sb.append(" AND bltn_no = ?");
					bltnGnPstmt = conn.prepareStatement(sb.toString());
					// 관련 글 정보 조회
					sb.setLength(0);
					sb.append("SELECT t1.board_id, t1.bltn_no, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, bltn_icon, user_id, user_nick,");
					sb.append(" bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_best_level, bltn_secret_yn,");
					if("Y".equals(brdVO.getExtUseYn())) {
						List extList = brdVO.getBltnExtnPropList();
						for(Iterator it = extList.iterator(); it.hasNext();) {
							BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
							if("Y".equals(extVO.getUseYn()))
								sb.append(new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString());
						}
					}
					sb.append(" bltn_subj,");
					if("Y".equals(brdVO.getReadReplyCnttYn())) {
						sb.append(" t2.bltn_cntt,");
					}
					if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
						sb.append(new StringBuilder(" (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id='").append(secPmsnVO.getLoginId()).append("' AND ROWNUM=1 ORDER BY reg_datim)").toString());
						sb.append(" first_read_datim,");
					}
					sb.append(" t1.reg_datim");
					sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());
					if("Y".equals(brdVO.getReadReplyCnttYn())) {
						sb.append(new StringBuilder(" JOIN ").append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no").toString());
					}
					if("Y".equals(brdVO.getExtUseYn())) { 
						sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
					}
					sb.append(new StringBuilder(" WHERE t1.board_id = '").append(boardId).append("'").toString());
					sb.append(" AND bltn_gn = ?");
					if("Y".equals(brdVO.getDelFlagYn())) {
						sb.append(" AND t1.del_flag != 'Y'");					
					}
					if("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
						sb.append(" AND (t1.bltn_permit_yn = 'Y'");
						if(secPmsnVO.getIsLogin())
							sb.append(new StringBuilder(" OR (t1.bltn_permit_yn='N' AND t1.user_id='").append(secPmsnVO.getLoginId()).append("')").toString());
						sb.append(")");
					}
					sb.append(" ORDER BY bltn_best_level DESC, bltn_gq DESC");
					replyPstmt = conn.prepareStatement(sb.toString());
				}
				//end [관련글 정보 조회를 위한 sql 문장 생성] 


				// 추천 글 정보 조회를 위한 sql 문장 생성 [start]
				if(rcmdHas) {
					// 추천 정보의 총합
					sb.setLength(0);
					sb.append("SELECT COUNT(board_id)");
					sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).toString());
					sb.append(new StringBuilder(" WHERE board_id='").append(boardId).append("' AND bltn_no=? AND eval_type='R' AND eval_pnt=1").toString());
						
					rcmdUpPstmt = conn.prepareStatement(sb.toString());

					// 비추천 정보의 총합
					sb.setLength(0);
					sb.append("SELECT COUNT(board_id)");
					sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).toString());
					sb.append(new StringBuilder(" WHERE board_id='").append(boardId).append("' AND bltn_no=? AND eval_type='R' AND eval_pnt=-1").toString());
						
					rcmdDnPstmt = conn.prepareStatement(sb.toString());

					// 글에 대한 추천 정보 (회원인 경우만)
					if(secPmsnVO.getIsLogin()) {
						sb.setLength(0);
						sb.append(new StringBuilder("SELECT eval_pnt FROM ").append(brdVO.getEvalTbl()).toString());
						sb.append(new StringBuilder(" WHERE board_id='").append(boardId).append("' AND bltn_no=? AND eval_type='R' AND eval_user_id=?").toString());
							
						rcmdedPstmt = conn.prepareStatement(sb.toString());
					}
				}
				// end [추천 글 정보 조회를 위한 sql 문장 생성] 


				// 평가 글 정보 조회를 위한 sql 문장 생성 [start]
				if(evalHas) {
					// 평가 총합 문장 생성
					sb.setLength(0);
					sb.append("SELECT COUNT(board_id), SUM(eval_pnt)");
					sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).toString());
					sb.append(new StringBuilder(" WHERE board_id='").append(boardId).append("' AND bltn_no=? AND eval_type='E'").toString());
						
					evalPstmt = conn.prepareStatement(sb.toString());
					// 평가 정보 문장 (회원인 경우만)
					if(secPmsnVO.getIsLogin()) {
						sb.setLength(0);
						sb.append(new StringBuilder("SELECT eval_pnt FROM ").append(brdVO.getEvalTbl()).toString());
						sb.append(new StringBuilder(" WHERE board_id='").append(boardId).append("' AND bltn_no=? AND eval_type='E' AND eval_user_id=?").toString());
							
						evaledPstmt = conn.prepareStatement(sb.toString());
					}
				}
				//end [평가 글 정보 조회를 위한 sql 문장 생성] 


				// 비밀글 질문글 작성자 정보 조회를 위한 sql 문장 생성 [start]
				sb.setLength(0);
				sb.append("SELECT user_id, bltn_secret_yn");
				sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
				sb.append(new StringBuilder(" WHERE board_id='").append(boardId).append("' AND bltn_gn=? AND bltn_gq=0").toString());
					
				secretPstmt = conn.prepareStatement(sb.toString());
				//end [질문글 정보 조회를 위한 sql 문장 생성]

				// 글 설문 정보 조회를 위한 sql 문장 생성 [start] 
				if(pollHas) {
					sb.setLength(0);
					sb.append("SELECT a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask, COUNT(b.poll_seq)");
					sb.append("  FROM bltn_poll a, bltn_poll_rslt b");
					sb.append(new StringBuilder(" WHERE a.board_id = '").append(boardId).append("' AND a.bltn_no = ?").toString());
					sb.append("   AND a.board_id = b.board_id(+) AND a.bltn_no = b.bltn_no(+)");
					sb.append("   AND a.poll_seq = b.poll_seq(+)");
					sb.append(" GROUP BY a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask");
					sb.append(" ORDER BY a.poll_seq");
					pollPstmt = conn.prepareStatement(sb.toString());
				}
				//end [글설문 정보 조회를 위한 sql 문장 생성] 

				// 글 베스트 정보 조회를 위한 sql 문장 생성 [start] 
				if(bestHas) {
					sb.setLength(0);
					sb.append("SELECT user_id");
					sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
					sb.append(new StringBuilder(" WHERE board_id = '").append(boardId).append("'").toString());
					sb.append("   AND bltn_gn = ?");
					sb.append("   AND bltn_gq = 0");
					bestPstmt = conn.prepareStatement(sb.toString());
				} // end if 
				//end [글베스트 정보 조회를 위한 sql 문장 생성] 

				// 글 조회. 
				while(stz.hasMoreTokens()) {
					// bulletin 기본정보 읽어오기
					bltnPstmt.setString(1, stz.nextToken());
					bltnRslt = bltnPstmt.executeQuery();
					idx = 0;
					
					
					if(bltnRslt.next()) {
						isExist = true;
						BulletinVO bltnVO = new BulletinVO();
						bltnVO.setMRBun(bsForm.getMRBun());
						bltnVO.setNewTerm(brdVO.getNewTerm());
						idx++; bltnVO.setBoardId(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnNo(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnGid(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnGn(bltnRslt.getLong(idx));
						idx++; bltnVO.setBltnGq(bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnLev(bltnRslt.getInt(idx));
						idx++; bltnVO.setCateId(bltnRslt.getString(idx));
						// 분류명을 가져오기 위한 부분
						if(!ValidateUtil.isEmpty(bltnVO.getCateId()) && brdVO.getBltnCateMap() != null && brdVO.getBltnCateMap().get(bltnVO.getCateId()) != null)
							bltnVO.setCateNm(((BltnCateVO)brdVO.getBltnCateMap().get(bltnVO.getCateId())).getBltnCateNm());
						idx++; bltnVO.setUserId(bltnRslt.getString(idx));
						idx++; bltnVO.setUserPass(bltnRslt.getString(idx));
						idx++; bltnVO.setUserNick(bltnRslt.getString(idx));
						idx++; bltnVO.setUserIp(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnReadCnt(bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnReplyCnt(bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnMemoCnt(bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnFileCnt(bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnTopTag(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnBestLevel(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnSecretYn(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnPermitYn(bltnRslt.getString(idx));
						idx++; bltnVO.setBetPnt(bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnIcon(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnBgnYmd(bltnRslt.getTimestamp(idx));
						idx++; bltnVO.setBltnEndYmd(bltnRslt.getDate(idx));
						idx++; bltnVO.setSubBoardId(bltnRslt.getString(idx));

						if("Y".equals(brdVO.getBltnBadYn())) {
							idx++; bltnVO.setBadBltnCntt(bltnRslt.getString(idx));
						} // end if 

						if("Y".equals(brdVO.getExtUseYn())) {
							BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
							List extList = brdVO.getBltnExtnPropList();
							for(Iterator it = extList.iterator(); it.hasNext();) {
								BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
								if("Y".equals(bepVO.getUseYn())) {
									++idx;
									String nmExtnFld = "set" + bepVO.getFldNm().substring(0, 1).toUpperCase() + bepVO.getFldNm().substring(1);
									Class[] clazz = null;
									Object[] objec = null;
									if("S".equals(bepVO.getDataType())) {
										clazz = new Class[]{String.class};
										objec = new Object[]{bltnRslt.getString(idx)};
									}
									else if("I".equals(bepVO.getDataType())) {
										clazz = new Class[]{Integer.class};
										objec = new Object[]{Integer.valueOf(bltnRslt.getInt(idx))};
									}
									else if("L".equals(bepVO.getDataType())) {
										clazz = new Class[]{Long.class};
										objec = new Object[]{Long.valueOf(bltnRslt.getLong(idx))};
									}
									else if("F".equals(bepVO.getDataType())) {
										clazz = new Class[]{Float.class};
										objec = new Object[]{Float.valueOf(bltnRslt.getFloat(idx))};
									}
									else if("O".equals(bepVO.getDataType())) {
										clazz = new Class[]{Double.class};
										objec = new Object[]{Double.valueOf(bltnRslt.getDouble(idx))};
									}
									else if("D".equals(bepVO.getDataType())) {
										clazz = new Class[]{Date.class};
										objec = new Object[]{bltnRslt.getDate(idx)};
									}
									else if("T".equals(bepVO.getDataType())) {
										clazz = new Class[]{Time.class};
										objec = new Object[]{bltnRslt.getTime(idx)};
									}
									else if("P".equals(bepVO.getDataType())) {
										clazz = new Class[]{Timestamp.class};
										objec = new Object[]{bltnRslt.getTimestamp(idx)};
									}

									bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
								}
							}
							bltnVO.setBltnExtnVO(bltnExtnVO);
						} // end if

						idx++; 
						if("Y".equals(bltnRslt.getString(idx)))
							bltnVO.setReadable(true);
						else {
							bltnVO.setReadable(false);
						}
						
						if(!bltnVO.getReadable())
							throw new BaseException("eb.error.invalid.right");
						
						if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
							idx++; bltnVO.setFirstReadDatim(bltnRslt.getTimestamp(idx));
						} // end if 
						idx++; bltnVO.setBltnSubj(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnCntt(bltnRslt.getString(idx), true);
						
						idx++; bltnVO.setRegDatim(bltnRslt.getTimestamp(idx));
						idx++; bltnVO.setUpdDatim(bltnRslt.getTimestamp(idx));
						bltnVO.setSrchColor(srchKeys, null, srchTypes);

						if(secPmsnVO.getIsLogin())
							bltnVO.setEditableUserId(secPmsnVO.getLoginId());
						else 
							bltnVO.setEditableUserId("");
						if(Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() ||
								secPmsnVO.getIsSysop() || 			
								secPmsnVO.getAbleDelete())) {
							if(ValidateUtil.isEmpty(bltnVO.getUserId()))
								bltnVO.setEditableUserId("_is_admin_");
							else 
								bltnVO.setEditableUserId(bltnVO.getUserId());
						}

						// 관리자도 jsp에서 삭제 가능하도록 
						if(secPmsnVO.getIsAdmin() || 
								secPmsnVO.getIsSysop() ||
								secPmsnVO.getAbleDelete())
							if(ValidateUtil.isEmpty(bltnVO.getUserId()))
								bltnVO.setDeletableUserId("_is_admin_");
							else 
								bltnVO.setDeletableUserId(bltnVO.getUserId());
						else if(secPmsnVO.getIsLogin())
							bltnVO.setDeletableUserId(secPmsnVO.getLoginId());
						else bltnVO.setDeletableUserId("");
						
						bltnVO.setCmd(bsForm.getCmd());
						if("MODIFY".equals(bsForm.getCmd()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
							if(bltnVO.getUserPass() != null) {
								if(!bltnVO.getUserPass().equals(bsForm.getUserPass()))
									throw new BaseException("eb.error.invalid.pass");
							}
							else {
								if(ValidateUtil.isEmpty(bltnVO.getUserId()))
									throw new BaseException("eb.error.invalid.right");
								else if(!secPmsnVO.getIsLogin() || !bltnVO.getUserId().equals(secPmsnVO.getLoginId()))
									throw new BaseException("eb.error.invalid.right");
							}
						} // end if 

						// 비공개글일 경우, 작성자 본인이나 관리자 이외에 접근거부
						if("Y".equals(bltnVO.getBltnSecretYn())) {
							boolean isReadable = true;
							secretPstmt.setLong(1, bltnVO.getBltnGn());
							memoRslt = secretPstmt.executeQuery();
							if(memoRslt.next()) {
								if("Y".equals(memoRslt.getString(2)) && (!secPmsnVO.getIsLogin() || !secPmsnVO.getLoginId().equals(memoRslt.getString(1)))) 
									isReadable = false;
							}
							else 
								isReadable = false;
							if(!isReadable && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())
								throw new BaseException("eb.error.secret");
							memoRslt.close();
						} // end if 

						// 글접근설정적용
						if(accSet) {
							if(secPmsnVO.getIsLogin()) { // 회원인 경우에만! 
								accSetPstmt.setString(1, bltnVO.getBltnNo());
								accSetRslt = accSetPstmt.executeQuery();
								if(isBltnPrinMode) {
									String prinType = null;
									String prinId   = null;
									String ableList = null;
									String ableRead = null;
									String lg = ""; // List Grade
									String lG = ""; // List Group
									String lR = ""; // List Role
									String rg = ""; // Read Grade
									String rG = ""; // Read Group
									String rR = ""; // Read Role
									while(accSetRslt.next()) {
										idx = 0;
										idx++; prinType = accSetRslt.getString(idx); 
										idx++; prinId   = accSetRslt.getString(idx); 
										idx++; ableList = accSetRslt.getString(idx); 
										idx++; ableRead = accSetRslt.getString(idx);
										if("g".equals(prinType)) {
											if("Y".equals(ableList))
												lg += prinId + ",";
											if("Y".equals(ableRead))
												rg += prinId + ",";
										}
										else if("G".equals(prinType)) {
											if("Y".equals(ableList))
												lG += prinId + ",";
											if("Y".equals(ableRead))
												rG += prinId + ",";					
										}
										else if("R".equals(prinType)) {
											if("Y".equals(ableList))
												lR += prinId + ",";
											if("Y".equals(ableRead))
												rR += prinId + ",";					
										} // end if
									} // end while 

									if(lg.length() > 0) lg = lg.substring(0, lg.length() - 1);
									if(lG.length() > 0) lG = lG.substring(0, lG.length() - 1);
									if(lR.length() > 0) lR = lR.substring(0, lR.length() - 1);
									if(rg.length() > 0) rg = rg.substring(0, rg.length() - 1);
									if(rG.length() > 0) rG = rG.substring(0, rG.length() - 1);
									if(rR.length() > 0) rR = rR.substring(0, rR.length() - 1);

									bltnVO.setAbleListGrade(lg);
									bltnVO.setAbleListGroup(lG);
									bltnVO.setAbleListRole(lR);
									bltnVO.setAbleReadGrade(rg);
									bltnVO.setAbleReadGroup(rG);
									bltnVO.setAbleReadRole(rR);
								}
								else {
									BltnAuthVO baVO = null;
									ArrayList baList = new ArrayList();
									String accSetInfo = "";
									String prinInStr  = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
									boolean fileDownable = false;
									while(accSetRslt.next()) {
										baVO = new BltnAuthVO();
										baVO.setBoardId(boardId);
										baVO.setBltnNo(bltnVO.getBltnNo());
										idx=0; idx++; baVO.setPrinId(accSetRslt.getLong(idx));
										idx++; baVO.setBltnList(accSetRslt.getString(idx));
										idx++; baVO.setBltnRead(accSetRslt.getString(idx));
										idx++; baVO.setFileDown(accSetRslt.getString(idx));
										idx++; baVO.setBltnReply(accSetRslt.getString(idx));
										idx++; baVO.setMemoWrite(accSetRslt.getString(idx));
										idx++; baVO.setMemoReply(accSetRslt.getString(idx));
										idx++; baVO.setPrinType(accSetRslt.getString(idx));
										idx++; baVO.setShortPath(accSetRslt.getString(idx));
										idx++; baVO.setPrinNm(accSetRslt.getString(idx));
										baList.add(baVO);
										
										accSetInfo += baVO.getPrinId() + "=" + 
										baVO.getBltnList() + 
										baVO.getBltnRead() + 
										baVO.getFileDown() +
										baVO.getBltnReply() + 
										baVO.getMemoWrite() + 
										baVO.getMemoReply() + ",";
										
										// 하위 권한도 없으면 false가 되므로 끝까지 확인
										if((", " + prinInStr + ",").indexOf(", " + baVO.getPrinId() + ",") > -1 && "Y".equals(baVO.getFileDown())) {
											fileDownable = true;
										} // end if 
									} // end while 

									if(!ValidateUtil.isEmpty(accSetInfo)) {
										bltnVO.setBltnAuthList(baList);
										bltnVO.setAccSetInfo(accSetInfo.substring(0, accSetInfo.length() - 1));
										bltnVO.setPrinInStr(prinInStr);
										bltnVO.setFileDownable(fileDownable);
									} // end if 
								} // end if 
								accSetRslt.close();
							} // end if 
						} // end if 

						// bulletin 메모정보 읽어오기
						if(memoHas) {
							memoPstmt.setString(1, bltnVO.getBltnNo());
							memoRslt = memoPstmt.executeQuery();
							idx = 0;
							BltnMemoVO bltnMemoVO = null;
							ArrayList memoList = new ArrayList();
							while(memoRslt.next()) {
								bltnMemoVO = new BltnMemoVO();
								bltnMemoVO.setMRBun(bsForm.getMRBun());
								idx++; bltnMemoVO.setBoardId(memoRslt.getString(idx));
								idx++; bltnMemoVO.setBltnNo(memoRslt.getString(idx));
								idx++; bltnMemoVO.setMemoSeq(memoRslt.getInt(idx));
								idx++; bltnMemoVO.setMemoGn(memoRslt.getInt(idx));
								idx++; bltnMemoVO.setMemoGq(memoRslt.getInt(idx));
								idx++; bltnMemoVO.setMemoLev(memoRslt.getInt(idx));
								idx++; bltnMemoVO.setUserId(memoRslt.getString(idx));
								idx++; bltnMemoVO.setUserNick(memoRslt.getString(idx));
								idx++; bltnMemoVO.setUserIp(memoRslt.getString(idx));
								idx++; bltnMemoVO.setMemoCntt(memoRslt.getString(idx));
								idx++; bltnMemoVO.setBadCnt(memoRslt.getInt(idx));
								idx++; bltnMemoVO.setRegDatim(memoRslt.getTimestamp(idx));
								bltnMemoVO.setNewTerm(brdVO.getNewTerm());
								if(secPmsnVO.getIsLogin())
									bltnMemoVO.setEditableUserId(secPmsnVO.getLoginId());
								else 
									bltnMemoVO.setEditableUserId("");

								if(Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() ||
										secPmsnVO.getIsSysop() || 			
										secPmsnVO.getAbleDelete())) {
									if(ValidateUtil.isEmpty(bltnMemoVO.getUserId()))
										bltnMemoVO.setEditableUserId("_is_admin_");
									else 
										bltnMemoVO.setEditableUserId(bltnMemoVO.getUserId());
								}

								if(secPmsnVO.getIsAdmin() || 
										secPmsnVO.getIsSysop() || 
										secPmsnVO.getAbleDelete())
									if(ValidateUtil.isEmpty(bltnMemoVO.getUserId()))
										bltnMemoVO.setDeletableUserId("_is_admin_");
									else bltnMemoVO.setDeletableUserId(bltnMemoVO.getUserId());
								else if(secPmsnVO.getIsLogin())
									bltnMemoVO.setDeletableUserId(secPmsnVO.getLoginId());
								else bltnMemoVO.setDeletableUserId("");

								bltnMemoVO.setSrchColor(srchKeys, null, srchTypes);
								memoList.add(bltnMemoVO);
								idx = 0;
							} // end while 
							memoRslt.close();
							// 메모정보 설정하기
							bltnVO.setMemoList(memoList);
						} // end if 

						// bulletin 첨부정보 읽어오기
						if(fileHas) {
							filePstmt.setString(1, bltnVO.getBltnNo());
							fileRslt = filePstmt.executeQuery();
							idx = 0;
							BltnFileVO bltnFileVO = null;
							ArrayList fileList = new ArrayList();
							long tmpFileTotalSize = 0;
							while(fileRslt.next()) {
								bltnFileVO = new BltnFileVO();
								idx++; bltnFileVO.setBoardId(fileRslt.getString(idx));
								idx++; bltnFileVO.setBltnNo(fileRslt.getString(idx));
								idx++; bltnFileVO.setFileSeq(fileRslt.getInt(idx));
								idx++; bltnFileVO.setAtchType(fileRslt.getString(idx));
								idx++; bltnFileVO.setFileName(fileRslt.getString(idx));
								idx++; bltnFileVO.setFileMask(fileRslt.getString(idx));
								idx++; bltnFileVO.setFileSize(fileRslt.getLong(idx));
								idx++; bltnFileVO.setDownCnt(fileRslt.getLong(idx));
								bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
								bltnFileVO.setSrchColor(srchKeys, null, srchTypes);
								fileList.add((Object)bltnFileVO);
								tmpFileTotalSize += bltnFileVO.getFileSize();
								idx = 0;
							} // end while 

							//토탈 파일사이즈 설정
							bltnVO.setTotFileSize(tmpFileTotalSize);

							// 첨부정보 설정하기
							bltnVO.setFileList(fileList);
							fileRslt.close();
						} // end if 

						// 관련 글 정보 읽기
						if(replyHas) {
							bltnGnPstmt.setString(1, bltnVO.getBltnNo());
							bltnGnRslt = bltnGnPstmt.executeQuery();

							long bltnGn = 0;
							if(bltnGnRslt.next()) {
								bltnGn = bltnGnRslt.getLong(1);
								replyPstmt.setLong(1, bltnGn);
								replyRslt = replyPstmt.executeQuery();
								BulletinVO replyBltnVO = null;
								ArrayList replyList = new ArrayList();

								while(replyRslt.next()) {
									replyBltnVO = new BulletinVO();
									replyBltnVO.setNewTerm(brdVO.getNewTerm());
									idx = 0;
									idx++; replyBltnVO.setBoardId(replyRslt.getString(idx));
									idx++; replyBltnVO.setBltnNo(replyRslt.getString(idx));
									idx++; replyBltnVO.setBltnGn(replyRslt.getLong(idx));
									idx++; replyBltnVO.setBltnGq(replyRslt.getInt(idx));
									idx++; replyBltnVO.setBltnLev(replyRslt.getInt(idx));
									idx++; replyBltnVO.setDelFlag(replyRslt.getString(idx));
									idx++; replyBltnVO.setCateId(replyRslt.getString(idx));
									// 분류명을 가져오기 위한 부분
									if(!ValidateUtil.isEmpty(replyBltnVO.getCateId()) && brdVO.getBltnCateMap() != null && brdVO.getBltnCateMap().get(replyBltnVO.getCateId()) != null)
										replyBltnVO.setCateNm(((BltnCateVO)brdVO.getBltnCateMap().get(replyBltnVO.getCateId())).getBltnCateNm());
									idx++; replyBltnVO.setBltnIcon(replyRslt.getString(idx));
									idx++; replyBltnVO.setUserId(replyRslt.getString(idx));
									idx++; replyBltnVO.setUserNick(replyRslt.getString(idx));
									idx++; replyBltnVO.setBltnReadCnt(replyRslt.getInt(idx));
									idx++; replyBltnVO.setBltnReplyCnt(replyRslt.getInt(idx));
									idx++; replyBltnVO.setBltnMemoCnt(replyRslt.getInt(idx));
									idx++; replyBltnVO.setBltnFileCnt(replyRslt.getInt(idx));
									idx++; replyBltnVO.setBltnBestLevel(replyRslt.getString(idx));
									idx++; replyBltnVO.setBltnSecretYn(replyRslt.getString(idx));
									
									if("Y".equals(brdVO.getExtUseYn())) {
										BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
										List extList = brdVO.getBltnExtnPropList();
										for(Iterator it = extList.iterator(); it.hasNext();) {
											BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
											if("Y".equals(bepVP.getUseYn())) {
												idx++;
												String nmExtnFld = "set" + bepVP.getFldNm().substring(0, 1).toUpperCase() + bepVP.getFldNm().substring(1);
												Class[] clazz = null;
												Object[] objec = null;
												if("S".equals(bepVP.getDataType())) {
													clazz = new Class[]{String.class};
													objec = new Object[]{replyRslt.getString(idx)};
												}
												else if("I".equals(bepVP.getDataType())) {
													clazz = new Class[]{Integer.class};
													objec = new Object[]{Integer.valueOf(replyRslt.getInt(idx))};
												}
												else if("L".equals(bepVP.getDataType())) {
													clazz = new Class[]{Long.class};
													objec = new Object[]{Long.valueOf(replyRslt.getLong(idx))};
												}
												else if("F".equals(bepVP.getDataType())) {
													clazz = new Class[]{Float.class};
													objec = new Object[]{Float.valueOf(replyRslt.getFloat(idx))};
												}
												else if("O".equals(bepVP.getDataType())) {
													clazz = new Class[]{Double.class};
													objec = new Object[]{Double.valueOf(replyRslt.getDouble(idx))};
												}
												else if("D".equals(bepVP.getDataType())) {
													clazz = new Class[]{Date.class};
													objec = new Object[]{replyRslt.getDate(idx)};
												}
												else if("T".equals(bepVP.getDataType())) {
													clazz = new Class[]{Time.class};
													objec = new Object[]{replyRslt.getTime(idx)};
												}
												else if("P".equals(bepVP.getDataType())) {
													clazz = new Class[]{Timestamp.class};
													objec = new Object[]{replyRslt.getTimestamp(idx)};
												}
												bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
											} // end if 
										} // end for 
										replyBltnVO.setBltnExtnVO(bltnExtnVO);
									} // end if 

									idx++; replyBltnVO.setBltnSubj(replyRslt.getString(idx), brdVO.getSubjSize());
									// 관련 글 내용 보기를 설정할 때만 적용
									if("Y".equals(brdVO.getReadReplyCnttYn())) {
										idx++; replyBltnVO.setBltnCntt(replyRslt.getString(idx), true);
										//관련글의 첨부파일을 읽자!
										filePstmt.setString(1, replyBltnVO.getBltnNo());
										fileRslt = filePstmt.executeQuery();
										int idx2 = 0;
										BltnFileVO replyBltnFileVO = null;
										ArrayList replyFileList = new ArrayList();
										long tmpFileTotalSize2 = 0;
										while(fileRslt.next()) {
											replyBltnFileVO = new BltnFileVO();
											idx2++; replyBltnFileVO.setBoardId(fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setBltnNo(fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setFileSeq(fileRslt.getInt(idx2));
											idx2++; replyBltnFileVO.setAtchType(fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setFileName(fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setFileMask(fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setFileSize(fileRslt.getLong(idx2));
											idx2++; replyBltnFileVO.setDownCnt(fileRslt.getLong(idx2));
											replyBltnFileVO.setBoardSkin(brdVO.getBoardSkin());
											replyBltnFileVO.setSrchColor(srchKeys, null, srchTypes);
											replyFileList.add((Object)replyBltnFileVO);
											tmpFileTotalSize2 += replyBltnFileVO.getFileSize();
											idx2=0;
										} // end while
										//토탈 파일사이즈 설정
										replyBltnVO.setTotFileSize(tmpFileTotalSize2);

										// 첨부정보 설정하기
										replyBltnVO.setFileList(replyFileList);
										fileRslt.close();
									} // end if 
									if(secPmsnVO.getIsLogin())
										replyBltnVO.setEditableUserId(secPmsnVO.getLoginId());
									else 
										replyBltnVO.setEditableUserId("");

									if(Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() ||
											secPmsnVO.getIsSysop() || 			
											secPmsnVO.getAbleDelete())) {
										if(ValidateUtil.isEmpty(replyBltnVO.getUserId()))
											replyBltnVO.setEditableUserId("_is_admin_");
										else 
											replyBltnVO.setEditableUserId(replyBltnVO.getUserId());
									}

									if(secPmsnVO.getIsAdmin() || 
											secPmsnVO.getIsSysop() || 
											secPmsnVO.getAbleDelete()) {
										if(ValidateUtil.isEmpty(replyBltnVO.getUserId()))
											replyBltnVO.setDeletableUserId("_is_admin_");
										else replyBltnVO.setDeletableUserId(replyBltnVO.getUserId());
									} else if(secPmsnVO.getIsLogin())
										replyBltnVO.setDeletableUserId(secPmsnVO.getLoginId());
									else replyBltnVO.setDeletableUserId("");


									if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()) { 
										idx++; replyBltnVO.setFirstReadDatim(replyRslt.getTimestamp(idx));
									} // end if 

									idx++; replyBltnVO.setRegDatim(replyRslt.getTimestamp(idx));
									replyBltnVO.setSelected(bltnVO.getBltnNo().equals(replyBltnVO.getBltnNo()));
									replyList.add(replyBltnVO);
								} // end while 

								bltnGnRslt.close();
								replyRslt.close();

								// 관련 글 정보 설정
								bltnVO.setReplyList(replyList);
							} // end if 
							else
								throw new BaseException("eb.error.bltnNo.already.deleted");
						} // end if 

						// 글 추천 정보 처리
						if(rcmdHas) {
							// 추천한 사용자의 total
							rcmdUpPstmt.setString(1, bltnVO.getBltnNo());
							rcmdRslt = rcmdUpPstmt.executeQuery();
							if(rcmdRslt.next())
								bltnVO.setBltnRcmdUpCnt(rcmdRslt.getInt(1));
							rcmdRslt.close();

							// 비추천한 사용자의 total
							rcmdDnPstmt.setString(1, bltnVO.getBltnNo());
							rcmdRslt = rcmdDnPstmt.executeQuery();
							if(rcmdRslt.next())
								bltnVO.setBltnRcmdDnCnt(rcmdRslt.getInt(1));
							rcmdRslt.close();

							// 내가 이 글에 대해 추천 또는 비추천 했는지 확인하기
							// 회원인 경우에만 적용
							if(secPmsnVO.getIsLogin()) {
								rcmdedPstmt.setString(1, bltnVO.getBltnNo());
								rcmdedPstmt.setString(2, secPmsnVO.getLoginId());
								rcmdRslt = rcmdedPstmt.executeQuery();
								if(rcmdRslt.next()) {
									bltnVO.setBltnRcmded("Y");
									bltnVO.setBltnEvalPnt(rcmdRslt.getInt(1));
								} 
								rcmdRslt.close();
							} // end if 
						} // end if 


						// 글 평가 정보 처리
						if(evalHas) {
							// 평가 테이블 평가 total 값 가져오기
							evalPstmt.setString(1, bltnVO.getBltnNo());
							evalRslt = evalPstmt.executeQuery();
							if(evalRslt.next()) {
								bltnVO.setBltnEvalCnt(evalRslt.getInt(1));
								bltnVO.setBltnEvalSum(evalRslt.getInt(2));
								if(bltnVO.getBltnEvalCnt() > 0) 
									bltnVO.setBltnEvalAvg(bltnVO.getBltnEvalSum() / bltnVO.getBltnEvalCnt());
								else bltnVO.setBltnEvalAvg(0);
							}
							evalRslt.close();

							// 내가 이 글에 대해 평가 했는지 확인하기
							// 회원인 경우에만 적용
							if(secPmsnVO.getIsLogin()) {
								evaledPstmt.setString(1, bltnVO.getBltnNo());
								evaledPstmt.setString(2, secPmsnVO.getLoginId());
								evalRslt = evaledPstmt.executeQuery();
								if(evalRslt.next()) {
									bltnVO.setBltnEvaled("Y");
									bltnVO.setBltnEvalPnt(evalRslt.getInt(1));
								} // end if 
								evalRslt.close();
							} // end if 
						} // end if 

						// 글 설문 정보 처리
						if(pollHas) {
							pollPstmt.setString(1, bltnVO.getBltnNo());
							pollRslt = pollPstmt.executeQuery();
							idx = 0;
							BltnPollVO bltnPollVO = null;
							ArrayList pollList = new ArrayList();
							int sum = 0;
							while(pollRslt.next()) {
								bltnPollVO = new BltnPollVO();
								idx++; bltnPollVO.setBoardId(pollRslt.getString(idx));
								idx++; bltnPollVO.setBltnNo(pollRslt.getString(idx));
								idx++; bltnPollVO.setPollSeq(pollRslt.getInt(idx));
								idx++; bltnPollVO.setPollCntt(pollRslt.getString(idx));
								idx++; bltnPollVO.setFileMask(pollRslt.getString(idx));
								idx++; bltnPollVO.setPollHit(pollRslt.getInt(idx));
								pollList.add(bltnPollVO);
								idx = 0;
								sum += bltnPollVO.getPollHit();
							} // end while
							pollRslt.close();

							bltnVO.setPollHitSum(sum);

							// 비율 구함
							BltnPollVO bltnPollTMP = null;

							for(int i = 0; i < pollList.size(); i++) {
								bltnPollTMP = (BltnPollVO)pollList.get(i);
								bltnPollTMP.setPollRate((int)(((float)bltnPollTMP.getPollHit() / (float)sum) * 100));

								float cnttWidRate = 0.5f;
								float grpWidRate  = 0.5f;

								if("Y".equals(brdVO.getPollImgYn())) {
									cnttWidRate = 0.4f;
									grpWidRate  = 0.3f;
								} // end if 
								bltnPollTMP.setPollCnttSize((int)(Float.parseFloat(brdVO.getBoardWidth()) * cnttWidRate - 50));
								bltnPollTMP.setPollGraphSize((int)((Float.parseFloat(brdVO.getBoardWidth()) * grpWidRate - 80) / 100 * bltnPollTMP.getPollRate()));
								pollList.set(i, bltnPollTMP);
							} // end for 

							// 글 설문정보 설정
							bltnVO.setPollList(pollList);

						} // end if 

						// 베스트 질문 여부확인
						if(bestHas) {
							bestPstmt.setLong(1, bltnVO.getBltnGn());
							bestRslt = bestPstmt.executeQuery();
							if(bestRslt.next())
								bltnVO.setBestableUserId(bestRslt.getString(1));
							bestRslt.close();
						} // end if 

						// 자신이 작성한 글, 관리자 등에 대한 열기의 경우 읽기 횟수 증가 예외 처리
						log.debug("=========================================");
						log.debug(new StringBuilder("useRedFlag=").append(useRedFlag).append(", logAction91=").append(logAction91).append(", isLogin=").append(secPmsnVO.getIsLogin()).append(", lastReadDatim=").append(bltnVO.getFirstReadDatim()).toString());
						boolean skipCount = false;
						if(useRedFlag && logAction91 && secPmsnVO.getIsLogin() && bltnVO.getFirstReadDatim()!=null)  {
							skipCount = true;
						} // end if
						log.debug(new StringBuilder("==> skipCount=").append(skipCount).toString());
						log.debug("=========================================");

						if((bltnVO.getUserId() == null || !bltnVO.getUserId().equals(secPmsnVO.getLoginId())) 
								&& !secPmsnVO.getIsAdmin()
								&& !skipCount
								){
							addReadCnt(bsForm, brdVO, secPmsnVO, bltnVO, connCtxt);
						} // end if 

						// 이전 다음 글을 위한 처리
						// 이전 다음 정보를 표시할 게시판
						BoardVO pnBrdVO = null;
						if(StringUtil.isEmpty(bsForm.getCmpBrdId()))
							pnBrdVO = brdVO;
						else
							pnBrdVO = getCacheMgr().getBoard(bsForm.getCmpBrdId(), bsForm.getLangKnd(), connCtxt);
						bltnPNList = (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
						boolean isPageChange = false;
						for(int i = 0; i < bltnPNList.size(); i++) {
							BulletinVO pnVO = (BulletinVO)bltnPNList.get(i);
							if(bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) {
								if(i > 0) {
									pnVO = (BulletinVO)bltnPNList.get(i-1);
									logger.info(new StringBuilder("bltnNo=[").append(pnVO.getBltnNo()).append("],delFlag=[").append(pnVO.getDelFlag()).append("]").toString());
									//키값이라 다음글이 없으면 예를 들어  del_flag_y라고 링크가 넘어가는데 여기서 처리해준다.
									if("y".equals(pnVO.getDelFlag())) {
										bltnVO.setNextBoardId("del_flag_y");
										bltnVO.setNextBltnNo(pnVO.getBltnNo());
									}
									else {
										bltnVO.setNextBoardId(pnVO.getBoardId());
										bltnVO.setNextBltnNo(pnVO.getBltnNo());
										bltnVO.setNextUserNick(pnVO.getUserNick());
										bltnVO.setNextBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
										bltnVO.setNextRegDatim(pnVO.getRegDatim());
										bltnVO.setNextUpdDatim(pnVO.getUpdDatim());
									}
								}
								
								// 목록의 첫 글이면 이전 page 목록을 다시 조회하도록 page 변경
								if(i == 0) {
									if(bsForm.getPage() != 1) {
										bsForm.setPage(bsForm.getPage()-1);
										isPageChange = true;
									}
								} // end if 
								if(i < bltnPNList.size() - 1) {
									pnVO = (BulletinVO)bltnPNList.get(i+1);
									logger.info(new StringBuilder("bltnNo=[").append(pnVO.getBltnNo()).append("],delFlag=[").append(pnVO.getDelFlag()).append("]").toString());
									//키값이라 다음글이 없으면 예를 들어  del_flag_y라고 링크가 넘어가는데 여기서 처리해준다.
									if("y".equals(pnVO.getDelFlag())) {
										bltnVO.setPrevBoardId("del_flag_y");
										bltnVO.setPrevBltnNo(pnVO.getBltnNo());
									}
									else {
										bltnVO.setPrevBoardId(pnVO.getBoardId());
										bltnVO.setPrevBltnNo(pnVO.getBltnNo());
										bltnVO.setPrevUserNick(pnVO.getUserNick());
										bltnVO.setPrevBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
										bltnVO.setPrevRegDatim(pnVO.getRegDatim());
										bltnVO.setPrevUpdDatim(pnVO.getUpdDatim());
									}
								}
								else {
									// 목록의 마지막 글이면 다음 page 목록을 다시 조회하도록 page 변경
									int pageScale = brdVO.getListSetCnt();
									if(bsForm.getPageSize() > 0)
										pageScale = bsForm.getPageSize();
									if(bltnPNList.size() == pageScale + 2) {
										bsForm.setPage(bsForm.getPage() + 1);
										isPageChange = true;
									}
									else if(bltnPNList.size() == pageScale + 1 && bsForm.getPage()==1) {
										bsForm.setPage(bsForm.getPage() + 1);
										isPageChange = true;
									}
								}
								
							}
						} 
						
						// isPageChange가 true일경우 page변경된것이므로 변경된 page에 대한 list를 다시 호출한것
						if(isPageChange) {
							bltnPNList = (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
							for(int i = 0; i < bltnPNList.size(); i++) {
								BulletinVO pnVO = (BulletinVO)bltnPNList.get(i);
								if(bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) {
									if(i > 0) {
										pnVO = (BulletinVO)bltnPNList.get(i-1);
										logger.info(new StringBuilder("bltnNo=[").append(pnVO.getBltnNo()).append("],delFlag=[").append(pnVO.getDelFlag()).append("]").toString());
										//키값이라 다음글이 없으면 예를 들어  del_flag_y라고 링크가 넘어가는데 여기서 처리해준다.
										if("y".equals(pnVO.getDelFlag())) {
											bltnVO.setNextBoardId("del_flag_y");
											bltnVO.setNextBltnNo(pnVO.getBltnNo());
										}
										else {
											bltnVO.setNextBoardId(pnVO.getBoardId());
											bltnVO.setNextBltnNo(pnVO.getBltnNo());
											bltnVO.setNextUserNick(pnVO.getUserNick());
											bltnVO.setNextBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
											bltnVO.setNextRegDatim(pnVO.getRegDatim());
											bltnVO.setNextUpdDatim(pnVO.getUpdDatim());
										}
									}
									if(i < bltnPNList.size() - 1) {
										pnVO = (BulletinVO)bltnPNList.get(i+1);
										logger.info(new StringBuilder("bltnNo=[").append(pnVO.getBltnNo()).append("],delFlag=[").append(pnVO.getDelFlag()).append("]").toString());
										//키값이라 다음글이 없으면 예를 들어  del_flag_y라고 링크가 넘어가는데 여기서 처리해준다.
										if("y".equals(pnVO.getDelFlag())) {
											bltnVO.setPrevBoardId("del_flag_y");
											bltnVO.setPrevBltnNo(pnVO.getBltnNo());
										}
										else {
											bltnVO.setPrevBoardId(pnVO.getBoardId());
											bltnVO.setPrevBltnNo(pnVO.getBltnNo());
											bltnVO.setPrevUserNick(pnVO.getUserNick());
											bltnVO.setPrevBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
											bltnVO.setPrevRegDatim(pnVO.getRegDatim());
											bltnVO.setPrevUpdDatim(pnVO.getUpdDatim());
										}
									}
								}
							}
						}

						bltnList.add(bltnVO);
						
					} // end if 
					bltnRslt.close();
				} // end while 


				// 보려는 글이 존재하지 않을 때
				if(!isExist)
					throw new BaseException("eb.error.bltnNo.already.deleted");
			} // end if 
			else
				throw new BaseException("eb.error.bltnNo.already.deleted");
		} // end try  

		catch(BaseException be) {
			logger.warn("BoardDAO.getBulletins()", be);
			throw be;
		} // end catch 

		catch(Exception e) {
			logger.error("BoardDAO.getBulletins()", e);
			throw new BaseException("mm.error.sql.problem");
		} // end catch
		finally {        
			close(bltnRslt);
			close(memoRslt);
			close(fileRslt);
			close(bltnGnRslt);
			close(replyRslt);
			close(rcmdRslt);
			close(evalRslt);
			close(pollRslt);
			close(bestRslt);
			close(accSetRslt);

			close(bltnPstmt);
			close(memoPstmt);
			close(filePstmt);
			close(redCntPstmt);
			close(bltnGnPstmt);
			close(replyPstmt);
			close(rcmdUpPstmt);
			close(rcmdDnPstmt);
			close(rcmdedPstmt);
			close(evalPstmt);
			close(evaledPstmt);
			close(secretPstmt);
			close(pollPstmt);
			close(bestPstmt);
			close(accSetPstmt);
		} // end finally

		logger.info("END::BoardDAO.getBulletins()");

		return bltnList;
	}

/*
 * Board DAO: memo handling operations (inserting a memo on a bulletin,
 * replying to a memo and updating a memo), together with their mileage
 * and action history side effects.
 */
	/**
	 * Logger
	 */

	/**
	 * This method is to set memo of bulletin
	 * 
	 * @param bmForm
	 * @param brdVO
	 * @param connCtxt
	 * @throws BaseException 
	 */
	@Override
	public void bltnMemoIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) 
			throws BaseException  {
		logger.info("BEGIN::BoardDAO.bltnMemoIns()");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		
		try {
			conn = connCtxt.getConnection();
			
			int memoSeq = 0;
			int memoGn = 0;
			int idx;
			/**
			 * 글그룹과 글순서
			 */
			// List bad blind mode not need to select max step info
			if(!bmForm.getCmd().equals("BAD-BLTN")) {
				sb.setLength(0);
				
				sb.append("SELECT max(memo_seq), max(memo_gn)");
				sb.append(new StringBuilder("  FROM ").append(brdVO.getMemoTbl()).toString());
				sb.append(" WHERE board_id = ?");	// 1
				sb.append("   AND bltn_no = ?");	// 2
				
				// select max memo_seq, memo_gn
				pstmt = conn.prepareStatement(sb.toString());

				idx = 0;
				pstmt.setString(++idx, brdVO.getBoardRid());	// 1
				pstmt.setString(++idx, bmForm.getBltnNo());		// 2

				result = pstmt.executeQuery();
				
				if( result.next() ) {
					memoSeq = result.getInt(1) + 1;
					memoGn = result.getInt(2) + 1;
				}
				else {
					// 삭제된 글에 덧글등록했을 때
					throw new BaseException("eb.error.bltnNo.already.deleted");
				}
				pstmt.close();
			}

			// Insert into new memo
			sb.setLength(0);

			sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getMemoTbl()).toString());
			sb.append("       (board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim, upd_datim)");
			sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)");

			pstmt = conn.prepareStatement(sb.toString());

			idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());	// 1
			pstmt.setString(++idx, bmForm.getBltnNo());		// 2
			pstmt.setInt(++idx   , memoSeq);				// 3
			pstmt.setInt(++idx   , memoGn);					// 4
			pstmt.setInt(++idx   , 0);						// 5
			pstmt.setInt(++idx   , 1);						// 6
			pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId());	// 7

			pstmt.setString(++idx, bmForm.getUserNick());	// 8
			pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bmForm.getUserIp());	// 9

			pstmt.setString(++idx, bmForm.getMemoCntt());	// 10
			pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));	// 11
			pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));	// 12

			pstmt.executeUpdate();
			
			pstmt.close();


			if(!bmForm.getCmd().equals("BAD-BLTN")) {
				// Update bulletin memo count
				sb.setLength(0);
	
				sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
				sb.append("   SET bltn_memo_cnt = NVL(bltn_memo_cnt,0) + 1");
				sb.append(" WHERE board_id = ?");	// 1
				sb.append("   AND bltn_no = ?");	// 2
	
				pstmt = conn.prepareStatement(sb.toString());
	
				idx = 0;
				pstmt.setString(++idx, brdVO.getBoardRid());	// 1
				pstmt.setString(++idx, bmForm.getBltnNo());		// 2
	
				pstmt.executeUpdate();
				
				pstmt.close();
				
				//마일리지 적립(덧글 등록)
				// 익명일 경우는 등록하지 않는다.
				if("N".equals(brdVO.getAnonYn())) {
					
					int myMemoCount;
					
					// 동일한 게시물에 등록한 덧글이 있을 때는 등록하지 않는다. 
					sb.setLength(0);
					sb.append("SELECT count(*) FROM  ")
					.append(brdVO.getMemoTbl())
					.append("      WHERE board_id = ? AND bltn_no=? AND user_id=?");
					
					myMemoCount = queryForInt(connCtxt, sb.toString(), 
							new Object[] { brdVO.getBoardRid(), bmForm.getBltnNo(), 
							bmForm.getUserId() });
					// 해당 글에 등록한 덧글이 1개일때만 마일리지 추가.
					if(myMemoCount == 1) {
						MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO(
								"com.nortedor.enboard.dao.spi.Mileage");
						AdminMileForm amForm = new AdminMileForm();
						amForm.setMileCd("EB" + bmForm.getBoardId() + "MMW");
						amForm.setSttsCd1(bmForm.getBltnNo());
						amForm.setLoginInfo(bmForm.getLoginInfo());
						
						mileDAO.saveMileage(amForm, connCtxt);
					}
	
					// 저자등록 덧글(PMM) 마일리지 설정
					int memoCount;
					sb.setLength(0);
					// 1. 해당글에 등록된 덧글수를 가져온다.
					sb.append("SELECT bltn_memo_cnt FROM  ")
					.append(brdVO.getBltnTbl())
					.append(" WHERE board_id = ? ")
					.append("   AND bltn_no = ?");			
					
					memoCount = queryForInt(connCtxt, sb.toString(), 
							new Object[] { brdVO.getBoardRid(), bmForm.getBltnNo() });
					
					int pmmCount = Enview.getConfiguration().getInt("mileage.pmm.count", 10);
	
					// 2. 덧글수가 설정된 개수 이상이면 마일리지 입력
					if(memoCount >= pmmCount) {
						// 3. 해당글의 저자의 userId를 가져온다.
						String bltnUserId = null;
						bltnUserId = queryForString(connCtxt, 
								"SELECT user_id FROM "+brdVO.getBltnTbl()+" WHERE bltn_no=?", 
								new String[] 
						{bmForm.getBltnNo() });
						
						// 4. MILEAGE 테이블에 마일리지코드(EB+게시판아이디+PMM) &
						// 해당글이 등록되었는지 확인
						AdminMileForm amForm = new AdminMileForm();
						amForm.setMileCd("EB" + bmForm.getBoardId() + "PMM");
						amForm.setLoginInfo(bmForm.getLoginInfo());
						sb.setLength(0);
						sb.append("SELECT count(*) FROM  mileage ")				
						.append("      WHERE mile_cd = ? AND user_id=?   AND stts_cd1=?");
						int mileCount = queryForInt(connCtxt, sb.toString(), 
								new Object[] { amForm.getMileCd(), bltnUserId, bmForm.getBltnNo() });
						// 4-1. MILEAGE에 해당글이 등록되지 않았으면 
						// 5.마일리지 입력.
						if(mileCount == 0) {
	
							amForm.setLoginInfo(null);
							amForm.setUserId(bltnUserId);
							amForm.setSttsCd1(bmForm.getBltnNo());
							
							MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO(
								"com.nortedor.enboard.dao.spi.Mileage");
							
							mileDAO.saveMileage(amForm, connCtxt);
						}
					}
				}
				// Install User Board log
				setUserBoardHist("MEMO", !ValidateUtil.isEmpty(bmForm.getUserId()) && !"Y".equals(brdVO.getAnonYn()) 
							? bmForm.getUserId() : "Anonym", bmForm.getBoardId(), connCtxt);

				// Install Action log
				if(Enview.getConfiguration().getBoolean("board.action.history")) {
					Map logInfo = new HashMap();

					logInfo.put("actionCd"		, "11");

					if ("Y".equals(brdVO.getAnonYn())) {
						logInfo.put("userId"	, "Anonym");
						logInfo.put("userIp"	, "127.0.0.1");
					} else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
						logInfo.put("userId"	, ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
						logInfo.put("userIp"	, bmForm.getUserIp());
					} else {
						logInfo.put("userId"		, SecurityMngr.getLoginId(bmForm.getLoginInfo()));
						logInfo.put("userIp"		, bmForm.getUserIp());
					}


					logInfo.put("boardId"		, bmForm.getBoardId());
					logInfo.put("bltnNo"		, bmForm.getBltnNo());
					logInfo.put("domainId"		, String.valueOf(brdVO.getDomainId()));

					logInfo.put("loginInfo"		, bmForm.getLoginInfo());

					logInfo.put("bltnMemoForm"	, bmForm);
					logInfo.put("connCtxt"		, connCtxt);

					setActionHist(logInfo);
				}
			}
			
		}
		catch (BaseException be) {
			logger.warn("BoardDAO.bltnMemoIns()", be);
			throw be;
		}
		catch (Exception e) {
			logger.error("BoardDAO.bltnMemoIns()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::BoardDAO.bltnMemoIns()");
	}


	/**
	 * This method is to reply memo of bulletin
	 * 
	 * @param bmForm
	 * @param brdVO
	 * @param connCtxt
	 * @throws BaseException 
	 */
	@Override
	public void bltnMemoReply(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) 
			throws BaseException  {
		logger.info("BEGIN::BoardDAO.bltnMemoReply()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		
		try {
			conn = connCtxt.getConnection();

			int memoSeq = 0;
			int idx;

			// select max memo_seq
			sb.setLength(0);

			sb.append(new StringBuilder("SELECT max(memo_seq) FROM ").append(brdVO.getMemoTbl()).toString());
			sb.append(" WHERE board_id=? AND bltn_no=?");

			pstmt = conn.prepareStatement(sb.toString());
			
			pstmt.setString(1, brdVO.getBoardRid());	// 1
			pstmt.setString(2, bmForm.getBltnNo());		// 2

			result = pstmt.executeQuery();
			
			if( result.next() ) {
				memoSeq = result.getInt(1) + 1;
			}
			else {
				throw new BaseException("eb.error.bltnNo.already.deleted");
			}
			pstmt.close();

			int memoGn = 0;
			int memoGq = 0;
			int memoLev = 0;


			sb.setLength(0);

			sb.append(new StringBuilder("SELECT memo_gn, memo_gq, memo_lev FROM ").append(brdVO.getMemoTbl()).toString());
			sb.append(" WHERE board_id= ? AND bltn_no=? AND memo_seq=?");

			pstmt = conn.prepareStatement(sb.toString());

			pstmt.setString(1, brdVO.getBoardRid());	// 1
			pstmt.setString(2, bmForm.getBltnNo());		// 2
			pstmt.setInt(3   , bmForm.getMemoSeq());	// 3

			result = pstmt.executeQuery();
			
			idx = 0;
			// Only reply when the parent memo exists
			if( result.next() ) {
				memoGn    = result.getInt(++idx);
				memoGq    = result.getInt(++idx);
				memoLev   = result.getInt(++idx);

				result.close();
				pstmt.close();

				sb.setLength(0);
				
				sb.append(new StringBuilder("UPDATE ").append(brdVO.getMemoTbl()).toString());
				sb.append("   SET memo_gq = memo_gq - 1");
				sb.append(" WHERE board_id = ? ");
				sb.append("   AND memo_gn = ? ");
				sb.append("   AND memo_gq < ? ");

				update(connCtxt, sb.toString(), new Object[] {brdVO.getBoardRid(), 
									Integer.valueOf(memoGn), Integer.valueOf(memoGq)});

				memoGq --;
				memoLev ++;

				// Insert into new memo
				sb.setLength(0);

				sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getMemoTbl()).toString());
				sb.append("       (board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim, upd_datim)");
				sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)");
				
				pstmt = conn.prepareStatement(sb.toString());

				idx = 0;
				pstmt.setString(++idx, brdVO.getBoardRid());	// 1
				pstmt.setString(++idx, bmForm.getBltnNo());		// 2
				pstmt.setInt(++idx   , memoSeq);				// 3
				pstmt.setInt(++idx   , memoGn);					// 4
				pstmt.setInt(++idx   , memoGq);					// 5
				pstmt.setInt(++idx   , memoLev);				// 6
				pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId());	// 7

				
				pstmt.setString(++idx, bmForm.getUserNick());	// 8
				pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bmForm.getUserIp());	// 9
				
				pstmt.setString(++idx, bmForm.getMemoCntt());	// 10
				pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));	// 11
				pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));	// 12

				pstmt.executeUpdate();
				
				pstmt.close();

				// Update bulletin memo count
				sb.setLength(0);

				sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
				sb.append("   SET bltn_memo_cnt = bltn_memo_cnt + 1");
				sb.append(" WHERE board_id = ?");	// 1
				sb.append("   AND bltn_no = ?");	// 2

				pstmt = conn.prepareStatement(sb.toString());

				idx = 0;
				pstmt.setString(++idx, brdVO.getBoardRid());	// 1
				pstmt.setString(++idx, bmForm.getBltnNo());		// 2

				pstmt.executeUpdate();
				pstmt.close();

				//마일리지 적립(덧글답변 등록)  
				//익명일 경우 답변 덧글은 입력하지 않는다.
				if("N".equals(brdVO.getAnonYn())) {
		
					MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO(
							"com.nortedor.enboard.dao.spi.Mileage");
					AdminMileForm amForm = new AdminMileForm();
					 
					amForm.setMileCd("EB" + bmForm.getBoardId() + "MMR");
					amForm.setLoginInfo(bmForm.getLoginInfo());
					
					mileDAO.saveMileage(amForm, connCtxt);			
				}
				
				// Install User Board log
				setUserBoardHist("MEMO_REPLY", !ValidateUtil.isEmpty(bmForm.getUserId()) && !"Y".equals(brdVO.getAnonYn()) 
						? bmForm.getUserId() : "Anonym", bmForm.getBoardId(), connCtxt);

				// Install Action log
				if(Enview.getConfiguration().getBoolean("board.action.history")) {
					Map logInfo = new HashMap();

					logInfo.put("actionCd"		, "13");

					if ("Y".equals(brdVO.getAnonYn())) {
						logInfo.put("userId"	, "Anonym");
						logInfo.put("userIp"	, "127.0.0.1");
					} else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
						logInfo.put("userId"	, ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
						logInfo.put("userIp"	, bmForm.getUserIp());
					} else {
						logInfo.put("userId"	, SecurityMngr.getLoginId(bmForm.getLoginInfo()));
						logInfo.put("userIp"	, bmForm.getUserIp());
					}


					logInfo.put("boardId"		, bmForm.getBoardId());
					logInfo.put("bltnNo"		, bmForm.getBltnNo());
					logInfo.put("domainId"		, String.valueOf(brdVO.getDomainId()));

					logInfo.put("loginInfo"		, bmForm.getLoginInfo());

					logInfo.put("bltnMemoForm"	, bmForm);
					logInfo.put("connCtxt"		, connCtxt);

					setActionHist(logInfo);
				}
			}
		}
		catch (BaseException be) {
			logger.warn("BoardDAO.bltnMemoReply()", be);
			throw be;
		}
		catch (Exception e) {
			logger.error("BoardDAO.bltnMemoReply()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::BoardDAO.bltnMemoReply()");
	}


	/**
	 * This method is to update memo of bulletin
	 * 
	 * @param bmForm
	 * @param brdVO
	 * @param connCtxt
	 * @throws BaseException 
	 */
	@Override
	public void bltnMemoUpd(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) 
		throws BaseException  {
		logger.info("BEGIN::BoardDAO.bltnMemoUpd()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		
		try {
			conn = connCtxt.getConnection();

			int idx;
			int updCnt = 0;

			// update bulletin memo
			sb.setLength(0);

			sb.append(new StringBuilder("UPDATE ").append(brdVO.getMemoTbl()).toString());
			sb.append(" SET user_pass=?, user_ip=?, memo_cntt=?, upd_datim=?");
			sb.append(" WHERE board_id = ? ");
			sb.append("   AND bltn_no = ? AND memo_seq = ?");
			
			pstmt = conn.prepareStatement(sb.toString());

			idx = 0;
			pstmt.setString(++idx, bmForm.getUserPass());	// 1		
			pstmt.setString(++idx, bmForm.getUserIp());		// 2		
			pstmt.setString(++idx, bmForm.getMemoCntt());	// 3		
			
			// 4		
			pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));	
			pstmt.setString(++idx, brdVO.getBoardRid());	// 5
			pstmt.setString(++idx, bmForm.getBltnNo());		// 6
			pstmt.setInt(++idx   , bmForm.getMemoSeq());	// 7

			updCnt = pstmt.executeUpdate();

			pstmt.close();

			if(updCnt > 0 && !bmForm.getCmd().equals("BAD-BLTN")) {
				sb.setLength(0);

				sb.append("DELETE FROM bltn_memo_bad");
				sb.append(" WHERE board_id=?");
				sb.append(" AND bltn_no = ? AND memo_seq = ?");
				
				pstmt = conn.prepareStatement(sb.toString());

				idx = 0;
				pstmt.setString(++idx, brdVO.getBoardRid());	// 1
				pstmt.setString(++idx, bmForm.getBltnNo());		// 2
				pstmt.setInt(++idx   , bmForm.getMemoSeq());	// 3

				pstmt.executeUpdate();
				pstmt.close();

				// Install Action log
				if(Enview.getConfiguration().getBoolean("board.action.history")) {
					Map logInfo = new HashMap();

					logInfo.put("actionCd"		, "12");

					if ("Y".equals(brdVO.getAnonYn())) {
						logInfo.put("userId"	, "Anonym");
						logInfo.put("userIp"	, "127.0.0.1");
					} else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
						logInfo.put("userId"	, ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
						logInfo.put("userIp"	, bmForm.getUserIp());
					} else {
						logInfo.put("userId"	, SecurityMngr.getLoginId(bmForm.getLoginInfo()));
						logInfo.put("userIp"	, bmForm.getUserIp());
					}

					logInfo.put("boardId"		, bmForm.getBoardId());
					logInfo.put("bltnNo"		, bmForm.getBltnNo());
					logInfo.put("domainId"		, String.valueOf(brdVO.getDomainId()));

					logInfo.put("loginInfo"		, bmForm.getLoginInfo());

					logInfo.put("bltnMemoForm"	, bmForm);
					logInfo.put("connCtxt"		, connCtxt);

					setActionHist(logInfo);
				}
			}
		}
		catch (BaseException be) {
			logger.warn("BoardDAO.bltnMemoUpd()");
			throw be;
		}
		catch (Exception e) {
			logger.error("BoardDAO.bltnMemoUpd()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::BoardDAO.bltnMemoUpd()");
	}

/**
 * Shared board DAO operations for memo deletion, post permit/prohibit, memo "bad" reports and
 * action history. Every method runs on the connection held by the given ConnectionContext and
 * turns unexpected errors into BaseException("mm.error.sql.problem").
 */


    @Override
    public void bltnMemoDel(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {

        logger.info("BEGIN::BoardDAO.bltnMemoDel()");

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sql = new StringBuffer();

        try {
            con = connCtxt.getConnection();

            sql.append("SELECT COUNT(board_id) FROM ").append(brdVO.getMemoTbl());
            sql.append(" WHERE board_id=? AND bltn_no=?");
            sql.append(" AND memo_seq=? AND user_id=?");

            ps = con.prepareStatement(sql.toString());
            int index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.setInt(++index, bmForm.getMemoSeq());
            ps.setString(++index, bmForm.getUserId());
            rs = ps.executeQuery();
            // COUNT always returns one row. A count of 0 means the memo was not written by
            // bmForm's user, so only an admin or this board's sysop may go on to delete it.
            if (rs.next() && rs.getInt(1) == 0) {
                if (!SecurityMngr.getInst().isAdmin(bmForm.getLoginInfo())
                    && !SecurityMngr.getInst().isTheSysop(bmForm.getLoginInfo(), brdVO.getBoardId())) {
                    // 관리자나 게시판관리자가 아닌 경우 게시자와 일치하는지 검사
                    throw new BaseException("eb.error.invalid.right");
                }
            }
            // The statement is closed here because the ps variable is reused. The finally block
            // only closes the last statement assigned to it.
            ps.close();

            sql.setLength(0);
            sql.append("DELETE FROM ").append(brdVO.getMemoTbl());
            sql.append(" WHERE board_id=? AND bltn_no=? AND memo_seq=?");
            ps = con.prepareStatement(sql.toString());
            index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.setInt(++index, bmForm.getMemoSeq());
            ps.executeUpdate();
            ps.close();

            sql.setLength(0);
            // This runs after the delete so bltn_memo_cnt drops by one for the removed memo.
            sql.append("UPDATE ").append(brdVO.getBltnTbl());
            sql.append(" SET bltn_memo_cnt = bltn_memo_cnt - 1");
            sql.append(" WHERE board_id=? AND bltn_no=?");

            ps = con.prepareStatement(sql.toString());
            index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.executeUpdate();
            ps.close();

            // Mileage is only recorded on boards whose anonymous flag is "N". The code is "EB" +
            // boardId + "MMD", so board "free" gives "EBfreeMMD".
            if ("N".equals(brdVO.getAnonYn())) {
                MileageDAO mileDAO =
                    (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                AdminMileForm amForm = new AdminMileForm();
                amForm.setMileCd(new StringBuilder("EB").append(bmForm.getBoardId()).append("MMD").toString());
                amForm.setLoginInfo(bmForm.getLoginInfo());
                mileDAO.saveMileage(amForm, connCtxt);
            }

            // 행위로그 입력, config에 있는경우,
            if (Enview.getConfiguration().getBoolean("board.action.history")) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "14");  // 14: 메모삭제
                // On "Y" boards a fixed identity and IP are logged, so the history row does not
                // point to the real user.
                if ("Y".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", "Anonym");
                    logInfo.put("userIp", "127.0.0.1");
                }
                else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
                    logInfo.put("userIp", bmForm.getUserIp());
                }
                else {
                    logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
                    logInfo.put("userIp", bmForm.getUserIp());
                }
                logInfo.put("boardId", bmForm.getBoardId());
                logInfo.put("bltnNo", bmForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));;
                logInfo.put("loginInfo", bmForm.getLoginInfo());
                logInfo.put("bltnMemoForm", bmForm);
                logInfo.put("connCtxt", connCtxt);
                setActionHist(logInfo);
            }

        }
        catch (BaseException be) {
            logger.warn("BoardDAO.bltnMemoDel()", be);
            throw be;
        }
        catch (Exception e) {
            logger.error("BoardDAO.bltnMemoDel()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(rs);
            close(ps);
        }

        logger.info("END::BoardDAO.bltnMemoDel()");
    }

    /**
     * 게시물 허가<br/> <br/> 게시물테이블의 bltn_permit_yn("Y", "N")속성 변경
     *
     * @param bsForm
     *            BoardSttForm 게시물 허가/금지 요청
     * @param brdVO
     *            BoardVO 게시판 속성
     * @param connCtxt
     *            ConnectionContext DB 컨넥션 정보
     * @throws BaseException 실패 사유 Exception
     */
    @Override
    public void bltnPermit(BoardSttForm bsForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnPermit()");

        Connection con = null;
        PreparedStatement ps = null;
        StringBuffer sql = new StringBuffer();

        try {
            con = connCtxt.getConnection();

            // 게시물
            sql.setLength(0);
            sql.append("UPDATE ").append(brdVO.getBltnTbl());
            // PERMIT sets the flag to 'Y' and PROHIBIT sets it to 'N'. The command is compared
            // case-sensitively.
            if ("PERMIT".equals(bsForm.getCmd())) {
                sql.append(" SET bltn_permit_yn = 'Y'");
            }
            if ("PROHIBIT".equals(bsForm.getCmd())) {
                sql.append(" SET bltn_permit_yn = 'N'");
            }
            sql.append(" WHERE board_id = ? AND bltn_no = ?");

            ps = con.prepareStatement(sql.toString());
            int index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bsForm.getBltnNo());
            ps.executeUpdate();
            ps.close();
        }
        catch (Exception e) {
            logger.error("BoardDAO.bltnPermit()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(ps);
        }

        logger.info("END::BoardDAO.bltnPermit()");
    }

    // 명전일 user_ip는 user_ip로 구별하고 가입자는 userId로 구별한다.
    @Override
    public void bltnMemoBadIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws MustLoginException,
                                                                                              BaseException {
        logger.info("BEGIN::BoardDAO.bltnMemoBadIns()");

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sql = new StringBuffer();
        String dobedUserId = null;

        try {
            // A null user id stops the report. An empty id is allowed and falls back to the IP
            // path below.
            if (bmForm.getUserId() == null) {
                throw new MustLoginException();
            }

            con = connCtxt.getConnection();

            sql.append("SELECT COUNT(*) FROM bltn_memo_bad");
            sql.append(" WHERE board_id = ? ");
            sql.append(" AND bltn_no = ? AND memo_seq = ?");
            if (ValidateUtil.isEmpty(bmForm.getUserId())) {
                sql.append(" AND user_ip = ?");
            }
            else {
                sql.append(" AND user_id = ?");
            }

            ps = con.prepareStatement(sql.toString());
            int index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.setInt(++index, bmForm.getMemoSeq());
            // This value must match the column chosen above: the IP when the user id is empty,
            // otherwise the user id.
            ps.setString(++index, ValidateUtil.isEmpty(bmForm.getUserId()) ? bmForm.getUserIp() : bmForm.getUserId());
            rs = ps.executeQuery();
            rs.next();

            // An existing report by the same user id or IP is rejected before anything is written.
            if (rs.getInt(1) > 0) {
                throw new BaseException("eb.error.already.bad");
            }
            ps.close();

            sql.setLength(0);
            // The memo writer is read before the report is inserted so the writer's mileage can be
            // charged. It stays null when the memo row is missing.
            sql.append("SELECT user_id FROM ").append(brdVO.getMemoTbl());
            sql.append(" WHERE board_id = ?");
            sql.append(" AND bltn_no  = ? AND memo_seq = ?");

            ps = con.prepareStatement(sql.toString());
            index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.setInt(++index, bmForm.getMemoSeq());
            rs = ps.executeQuery();
            if (rs.next()) {
                dobedUserId = rs.getString(1);
            }

            ps.close();

            sql.setLength(0);
            sql.append("INSERT INTO bltn_memo_bad");
            sql.append("       (board_id, bltn_no, memo_seq, dob_datim, user_id, user_ip)");
            sql.append("VALUES (?,?,?,?,?,?)");

            ps = con.prepareStatement(sql.toString());
            index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.setInt(++index, bmForm.getMemoSeq());
            ps.setTimestamp(++index, new Timestamp(System.currentTimeMillis()));
            ps.setString(++index, bmForm.getUserId());
            ps.setString(++index, bmForm.getUserIp());
            ps.executeUpdate();
            ps.close();

            sql.setLength(0);
            sql.append("UPDATE ").append(brdVO.getMemoTbl());
            // NVL treats a null bad_cnt as 0, so the first report stores 1.
            sql.append(" SET bad_cnt = NVL(bad_cnt,0)+1");
            sql.append(" WHERE board_id = ?");
            sql.append(" AND bltn_no  = ? AND memo_seq = ?");

            ps = con.prepareStatement(sql.toString());
            index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.setInt(++index, bmForm.getMemoSeq());
            ps.executeUpdate();
            ps.close();

            // 메모 작성자(dobedUserId) 마일리지 저장
            MileageDAO mileDAO =
                (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
            AdminMileForm amForm = new AdminMileForm();
            // The writer of the reported memo gets code "EB" + boardId + "MBH". This runs
            // regardless of the board's anonymous flag.
            amForm.setMileCd(new StringBuilder("EB").append(bmForm.getBoardId()).append("MBH").toString());
            amForm.setUserId(dobedUserId);
            mileDAO.saveMileage(amForm, connCtxt);

            // 전달한 사용자 마일리지 저장
            if ("N".equals(brdVO.getAnonYn())) {
                amForm = new AdminMileForm();
                // The reporter gets "EB" + boardId + "MBI", and only on "N" boards.
                amForm.setMileCd(new StringBuilder("EB").append(bmForm.getBoardId()).append("MBI").toString());
                amForm.setLoginInfo(bmForm.getLoginInfo());
                mileDAO.saveMileage(amForm, connCtxt);
            }

            // 행위로그 입력, config에 있는경우,
            if (Enview.getConfiguration().getBoolean("board.action.history")) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "15");  // 15: 명전전달
                if ("Y".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", "Anonym");
                    logInfo.put("userIp", "127.0.0.1");
                }
                else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
                    logInfo.put("userIp", bmForm.getUserIp());
                }
                else {
                    logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
                    logInfo.put("userIp", bmForm.getUserIp());
                }
                logInfo.put("boardId", bmForm.getBoardId());
                logInfo.put("bltnNo", bmForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));;
                logInfo.put("loginInfo", bmForm.getLoginInfo());
                logInfo.put("bltnMemoForm", bmForm);
                logInfo.put("connCtxt", connCtxt);
                setActionHist(logInfo);
            }

        }
        catch (MustLoginException mle) {
            throw mle;
        }
        catch (BaseException be) {
            logger.warn("BoardDAO.bltnMemoBadIns()", be);
            throw be;
        }
        catch (Exception e) {
            logger.error("BoardDAO.bltnMemoBadIns()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(rs);
            close(ps);
        }
        logger.info("END::BoardDAO.bltnMemoBadIns()");
    }

    /**
     * Once bad_cnt reaches the board's threshold, the memo text is replaced with a localized
     * notice plus the current time. With a threshold of 5, a count of 5 or more triggers the
     * replacement; 4 leaves the memo as it is.
     */
    @Override
    public void bltnMemoBadUpd(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws MustLoginException,
                                                                                              BaseException {
        logger.info("BEGIN::BoardDAO.bltnMemoBadUpd()");

        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sql = new StringBuffer();

        try {
            if (bmForm.getUserId() == null) {
                throw new MustLoginException();
            }

            con = connCtxt.getConnection();

            sql.append("SELECT bad_cnt FROM ").append(brdVO.getMemoTbl());
            sql.append(" WHERE board_id = ?");
            sql.append(" AND bltn_no = ? AND memo_seq = ?");

            ps = con.prepareStatement(sql.toString());
            int index = 0;
            ps.setString(++index, brdVO.getBoardRid());
            ps.setString(++index, bmForm.getBltnNo());
            ps.setInt(++index, bmForm.getMemoSeq());
            rs = ps.executeQuery();
            // No row means the memo no longer exists.
            if (!rs.next()) {
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }

            int badCnt = rs.getInt(1);
            if (badCnt >= brdVO.getBadStdCnt()) {
                ps.close();

                sql.setLength(0);
                sql.append("UPDATE ").append(brdVO.getMemoTbl());
                sql.append("   SET memo_cntt = ?");
                sql.append(" WHERE board_id = ?");
                sql.append(" AND bltn_no = ? AND memo_seq = ?");

                ps = con.prepareStatement(sql.toString());
                index = 0;
                // The stored text is the message followed by " (" + Date.toString() + ")". The
                // original memo content is overwritten.
                ps.setString(++index, new StringBuilder(String.valueOf(bmForm.getMrBundle().getMessage("eb.error.mmb.over"))).append(" (").append(new Date()).append(")").toString());
                ps.setString(++index, brdVO.getBoardRid());
                ps.setString(++index, bmForm.getBltnNo());
                ps.setInt(++index, bmForm.getMemoSeq());
                ps.executeUpdate();
                ps.close();
            }

        }
        catch (MustLoginException mle) {
            throw mle;
        }
        catch (BaseException be) {
            logger.warn("BoardDAO.bltnMemoBadUpd()");
            throw be;
        }
        catch (Exception e) {
            logger.error("BoardDAO.bltnMemoBadUpd()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(rs);
            close(ps);
        }
        logger.info("END::BoardDAO.bltnMemoBadUpd()");
    }

    /**
     * Writes one action_hist row per bulletin number in logInfo. The caller supplies the
     * connection under "connCtxt" and string values for the other keys.
     */
    @Override
    public void setActionHist(Map logInfo) throws BaseException {
        // 사용자 정의 로깅 메타데이타 관리자를 먼저 호출한다.
        if (OutsideLoggerMngr.getInst() != null) {
            // The outside logger runs before the config check, so it receives every event even
            // when board.action.history is off.
            OutsideLoggerMngr.getInst().setLog(logInfo);
        }

        // 행위이력관리 여부 체크
        if (!(Enview.getConfiguration().getBoolean("board.action.history"))) {
            // With history off, nothing is written to action_hist.
            return;
        }

        logger.info("BEGIN::BoardDAO.setActionHist()");
        Connection con = null;
        PreparedStatement ps = null;
        StringBuffer sql = new StringBuffer();

        try {
            con = ((ConnectionContext)logInfo.get("connCtxt")).getConnection();

            sql.append("INSERT INTO action_hist");
            sql.append("       (seq, domain_id, reg_datim, user_ip, user_id, board_id, bltn_no, action_cd, file_mask)");
            sql.append("VALUES (?,?,?,?,?,?,?,?,?)");
            ps = con.prepareStatement(sql.toString());

            // bltnNo가 ;로 이어져 있으면 자른다.
            StringTokenizer stnz =
                new StringTokenizer((logInfo.get("bltnNo") == null ? "" : (String)logInfo.get("bltnNo")), ";");

            while (stnz.hasMoreTokens()) {
                int index = 0;
                // Each row takes its own key from the ACTION_HIST sequence.
                ps.setLong(++index, getNextKey("ACTION_HIST"));
                // domainId must be a numeric string. A non-numeric value throws, and the exception
                // is reported as an SQL problem.
                ps.setLong(++index, (logInfo.get("domainId") == null ? 0 : Long.parseLong((String)logInfo.get("domainId"))));
                ps.setTimestamp(++index, new Timestamp(System.currentTimeMillis()));
                // Missing values are stored as empty strings rather than NULL.
                ps.setString(++index, (logInfo.get("userIp") == null ? "" : (String)logInfo.get("userIp")));
                ps.setString(++index, (logInfo.get("userId") == null ? "" : (String)logInfo.get("userId")));
                ps.setString(++index, (logInfo.get("boardId") == null ? "" : (String)logInfo.get("boardId")));
                ps.setString(++index, stnz.nextToken());
                ps.setString(++index, (logInfo.get("actionCd") == null ? "" : (String)logInfo.get("actionCd")));
                ps.setString(++index,
                             (logInfo.get("fileMask") == null ? "" : (String)logInfo.get("fileMask")));
                ps.executeUpdate();
            }
        }
        catch (Exception e) {
            logger.error("BoardDAO.setActionHist()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(ps);
        }

        logger.info("END::BoardDAO.setActionHist()");
    }


	
	/**
	 * 사용자별 각 게시판에 대한 활동 정보를 설정함.
	 * @param mode 	활동 유형
	 * @param userId	사용자 ID
	 * @param boardId	게시판 ID
	 * @param connCtxt
	 * @throws BaseException
	 */
	@Override
	public void setUserBoardHist(String mode, String userId, String boardId, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.setUserBoardHist()");
		
		// When action history is disabled in configuration, nothing is counted.
		if(!Enview.getConfiguration().getBoolean("board.action.history")) {
			return;
		}
		
		// Anonymous callers have no row to count against, so they are skipped.
		if(userId == null) {
			return;
		}
		
		String insQuery = "INSERT INTO user_board_hist (user_id, board_id, wrt_cnt, reply_cnt, memo_cnt, memo_reply_cnt)";
		String selQuery = "SELECT COUNT(*) FROM user_board_hist WHERE user_id=? AND board_id=?";
		
		String updQuery = "";
		
		// 활동 유형
		if("WRITE".equals(mode)) {
			insQuery += " VALUES (?,?,1,0,0,0)";
			updQuery = "UPDATE user_board_hist SET wrt_cnt=wrt_cnt+1 WHERE user_id=? AND board_id=?";
			
		} else if("REPLY".equals(mode)) {
			insQuery += " VALUES (?,?,0,1,0,0)";
			updQuery = "UPDATE user_board_hist SET reply_cnt=reply_cnt+1 WHERE user_id=? AND board_id=?";
			
		} else if("MEMO".equals(mode)) {
			insQuery += " VALUES (?,?,0,0,1,0)";
			updQuery = "UPDATE user_board_hist SET memo_cnt=memo_cnt+1 WHERE user_id=? AND board_id=?";
			
		}else if("MEMO_REPLY".equals(mode)) {
			insQuery += " VALUES (?,?,0,0,0,1)";
			updQuery = "UPDATE user_board_hist SET memo_reply_cnt=memo_reply_cnt+1 WHERE user_id=? AND board_id=?";
			
		}
				
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		
		try {
			
			conn = connCtxt.getConnection();
			int idx = 0;
			int cnt = 0;
			
			pstmt = conn.prepareStatement(selQuery);
			pstmt.setString(++idx, userId);
			pstmt.setString(++idx, boardId);
			
			rslt = pstmt.executeQuery();
			// COUNT(*) always returns one row, so next() is not checked.
			rslt.next();
			cnt = rslt.getInt(1);
			pstmt.close();
			
			// Read-then-write is not atomic; two concurrent first actions may both see 0 and both
			// insert.
			if (cnt == 0) {
				idx = 0;
				logger.info("insQuery=[" + insQuery + "]");
				pstmt = conn.prepareStatement(insQuery);
				pstmt.setString(++idx, userId);
				pstmt.setString(++idx, boardId);
				pstmt.executeUpdate();
				
				pstmt.close();
			} else {
				idx = 0;
				pstmt = conn.prepareStatement(updQuery);
				pstmt.setString(++idx, userId);
				pstmt.setString(++idx, boardId);
				pstmt.executeUpdate();
				
				pstmt.close();
			}
			
			
		} catch (Exception e) {
			logger.error("BoardDAO.setUserBoardHist()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rslt);
			close(pstmt);
		}
		logger.info("END::BoardDAO.setUserBoardHist()");
	}
	
	/**
	 * 게시물에 대해 추천/비추천/평가를 저장함.<p>
	 * 추천/반대/점수 평가를 저장함.<br>
	 * 사용자 당 한번만 평가할 수 있도록 처리함.<br>
	 * 해당 테이블에 입력할 때 사용되는 필드는 다음과 같음.<br>
	 * [평가유형(E/R), 평가사용자명, 평가IP, 평가일시, 평가점수(추천/반대도 -1/+1 부여)]<p>
	 * 평가자 ID가 있으면 ID 단위로, 없으면 IP 단위로 중복평가 할 수 없음에 유의함.<p>
	 * 정상적으로 실행되면 ACTION_HISTORY를 기록하도록 하고, 익명게시판이면 마일리지가 부여되지 않음.
	 * @param beForm
	 * @param brdVO
	 * @param connCtxt
	 * @throws BaseException
	 */
	@Override
	public void bltnEvalIns(BltnEvalForm beForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnEvalIns()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();

			//평가자 정보가 기 등록되지 않았는지 확인
			sb.append("SELECT COUNT(board_id) FROM ").append(brdVO.getEvalTbl());
			sb.append(" WHERE board_id = ? AND bltn_no = ?");
			// Score evaluations ("E") and up/down votes ("R") are checked separately, so one user
			// may give both to the same post.
			sb.append(" AND eval_type = '").append("MULTI".equals(beForm.getCmd()) ? "E" : "R").append("'");
			
			String evalUserKey;
			// Without a user id, duplicates are judged by IP, so anonymous users behind one
			// address share a single vote.
			if(ValidateUtil.isEmpty(beForm.getEvalUserId())) {
				sb.append(" AND eval_user_ip = ?");
				evalUserKey = beForm.getEvalUserIp();
			} else {
				sb.append(" AND eval_user_id = ?");
				evalUserKey = beForm.getEvalUserId();
			}
			
			pstmt = conn.prepareStatement(sb.toString());
			
			int idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, beForm.getBltnNo());
			pstmt.setString(++idx, evalUserKey);

			result = pstmt.executeQuery();
			result.next();
			
			// Duplicate evaluation is reported as a BaseException and passed through unchanged by
			// the first catch block.
			if(result.getInt(1) > 0) {
				throw new BaseException("eb.error.already.rcmded");
			}
			pstmt.close();
			
			sb.setLength(0);
			sb.append("INSERT INTO ").append(brdVO.getEvalTbl());
			sb.append("       (board_id, bltn_no, eval_datim, eval_user_id, eval_user_ip, eval_type, eval_pnt)");
			sb.append("VALUES (?,?,?,?,?,?,?)");

			pstmt = conn.prepareStatement(sb.toString());
			
			idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, beForm.getBltnNo());
			pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
			pstmt.setString(++idx, beForm.getEvalUserId());
			pstmt.setString(++idx, beForm.getEvalUserIp());
			if("MULTI".equals(beForm.getCmd())) {
				pstmt.setString(++idx, "E");
				// In MULTI mode the score must parse as an int; otherwise the wrapped exception
				// becomes a generic SQL error.
				pstmt.setInt(++idx, Integer.parseInt(beForm.getEvalPnt()));
			} else {
				pstmt.setString(++idx, "R");
				// Any command other than "UP" counts as a down vote with -1.
				pstmt.setInt(++idx, ("UP".equals(beForm.getCmd()) ? 1 : -1));
			}
			
			pstmt.executeUpdate();

			pstmt.close();
			
			// 평가자 마일리지 처리
			MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
			
			// Only an explicit "N" grants mileage; a null or other anonymous flag skips it.
			if("N".equals(brdVO.getAnonYn())){		// 비익명게시판일 경우
				//평가자 마일리지 저장
				AdminMileForm amForm = new AdminMileForm();
				amForm.setMileCd("EB" + beForm.getBoardId() + ("MULTI".equals(beForm.getCmd()) ? "EVL" : "RCM"));
				amForm.setLoginInfo(beForm.getLoginInfo());
				mileDAO.saveMileage(amForm, connCtxt);
			}
			// 게시물 활동로그 처리
			if(Enview.getConfiguration().getBoolean("board.action.history")) {
				Map logInfo = new HashMap();
				logInfo.put("actionCd", "MULTI".equals(beForm.getCmd()) ? "24" : "21");
				//익명 동호회인 경우 IP는 로컬 IP Address로...
				if("Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userIp", "127.0.0.1");
				}
				else {
					logInfo.put("userIp", beForm.getEvalUserIp());
				}
				//익명 동호회인 경우 사용자 ID는 항상 Anonym으로...
				if(!SecurityMngr.isLogin(beForm.getLoginInfo()) || "Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", "Anonym");
				}
				else {
					logInfo.put("userId",  SecurityMngr.getLoginId(beForm.getLoginInfo()));
				}
				logInfo.put("boardId", beForm.getBoardId());					// String
				logInfo.put("bltnNo", beForm.getBltnNo());					// String
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));	// String
				logInfo.put("loginInfo", beForm.getLoginInfo());							// Map
				logInfo.put("connCtxt", connCtxt);							// ConnectionContext
				setActionHist(logInfo);
			}
			
		} catch (BaseException be){
			logger.warn("BoardDAO.bltnEvalIns()");
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.bltnEvalIns()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnEvalIns()");
	}
	
	/**
	 * 해당 게시글을 우수글로 등록함.
	 * @param bbForm
	 * @param brdVO
	 * @param connCtxt
	 * @throws BaseException
	 */
	@Override
	public void bltnBestIns(BltnBestForm bbForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnBestIns()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();

		String bestLevel = bbForm.getBltnBestLevel();
		// The level must be a key in the board's limit map with a numeric value, or this throws
		// before any query runs.
		int bestLimit = Integer.parseInt((String)brdVO.getBestLimitMap().get(bestLevel));

		try {
			conn = connCtxt.getConnection();

			// 게시물의 우수글 등급이 이미 등록되었는지 확인을 위한 조회함.
			sb.setLength(0);
			sb.append("SELECT bltn_best_level FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id = ? AND bltn_no = ?");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setString(2, bbForm.getBltnNo());

			result = pstmt.executeQuery();
			if(result.next()) {
				String alreadySetLevel = result.getString(1);
				// Any stored level other than "0" counts as already set, so a post is given a
				// level at most once.
				if(!"0".equals(alreadySetLevel)) {
					throw new BaseException("eb.error.already.bestSet", new Object[] { alreadySetLevel });
				}
			}
			pstmt.close();

			// 원글인지 답글인지를 조회함.
			sb.setLength(0);
			sb.append("SELECT bltn_gn, bltn_gq, user_id FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id = ? AND bltn_no = ?");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setString(2, bbForm.getBltnNo());

			result = pstmt.executeQuery();
			if(!result.next()) {
				throw new BaseException("eb.error.bltnNo.already.deleted");
			}
			long bltnGn = result.getLong(1);
			int bltnGq = result.getInt(2);
			String bestedId = result.getString(3);

			pstmt.close();

			// Only replies can be marked best; a group's first post has bltn_gq 0 and is rejected.
			if(bltnGq == 0) {
				// 답글이 아닌 본글인 경우.
				throw new BaseException("eb.error.grade.invalid");
			}

			// 그룹번호(GN)를 활용한 본글의 UserID 조회.
			sb.setLength(0);
			sb.append("SELECT user_id, bet_pnt FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id = ?");
			sb.append("   AND bltn_gn = ? AND bltn_gq = 0");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setLong(2, bltnGn);

			result = pstmt.executeQuery();
			// No row with bltn_gq 0 means the first post of the group was removed after this reply
			// was read.
			if(!result.next()) {
				// 해당 그룹번호가 존재하지 않음 -> 답글을 처리하는 사이에 본글삭제가 완료된 케이스.
				throw new BaseException("eb.error.grade.invalid");
			}
			String bestableId = result.getString(1);
			int betPnt = result.getInt(2);
			pstmt.close();

			Map loginInfo = bbForm.getLoginInfo();
			// A null user id always fails; otherwise only an admin or the author of the group's
			// first post may mark a reply.
			if(bbForm.getUserId() == null || (!SecurityMngr.getInst().isAdmin(loginInfo) && !bbForm.getUserId().equals(bestableId))) {
				// 우수글등록자와 본글등록자가 일치하지 않는 경우.
				throw new BaseException("eb.error.grade.invalid");
			}

			// 같은 그룹에서 해당 등급으로 지정된 게시물 수가 제한에 이르렀는지 확인하기 위하여 조회함.
			sb.setLength(0);
			sb.append("SELECT COUNT(*) FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id = ?");
			sb.append("   AND bltn_gn = ? AND bltn_best_level = '").append(bestLevel).append("'");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setLong(2, bltnGn);

			result = pstmt.executeQuery();
			result.next();
			// A negative limit still caps the count by its absolute value; e.g. -2 and 2 both
			// allow two posts per level in a group. The sign only decides whether betting points
			// are paid out below.
			if(result.getInt(1) >= (bestLimit < 0 ? bestLimit * -1 : bestLimit)) {
				throw new BaseException("eb.error.already.bestLimit", new Object[] { bestLevel });
			}
			pstmt.close();

			sb.setLength(0);
			sb.append("UPDATE ").append(brdVO.getBltnTbl());
			sb.append("   SET bltn_best_level = '").append(bestLevel).append("'");
			sb.append(" WHERE board_id = ? AND bltn_no = ?");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setString(2, bbForm.getBltnNo());

			pstmt.executeUpdate();

			pstmt.close();

			//지정자 마일리지 처리
			MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

			AdminMileForm amForm = new AdminMileForm();
			amForm.setMileCd("EB" + bbForm.getBoardId() + "BTI");
			amForm.setLoginInfo(bbForm.getLoginInfo());

			mileDAO.saveMileage(amForm, connCtxt);

			// 베팅 포인트가 있고 등급 제한값이 음수인 경우 우수글 작성자에게 베팅 포인트를 마일리지로 부여함.
			if(bestedId != null && betPnt > 0 && bestLimit < 0) {
				amForm = new AdminMileForm();
				amForm.setMileCd("EB_BEST");
				amForm.setMilePnt(betPnt);
				amForm.setUserId(bestedId);

				mileDAO.saveMileage(amForm, connCtxt);
			}

			if(bestedId != null) {
				// 게시물에 대한 등급을 처리한 경우 그에 상응하는 마일리지를 계산한다.
				amForm = new AdminMileForm();
				amForm.setMileCd("EB" + bbForm.getBoardId() + "BT" + bestLevel);
				amForm.setUserId(bestedId);

				mileDAO.saveMileage(amForm, connCtxt);
			}

			// 게시물 활동로그 처리
			if(Enview.getConfiguration().getBoolean("board.action.history")) {
				Map logInfo = new HashMap();
				logInfo.put("actionCd", "41");
				//익명 동호회인 경우 IP는 로컬 IP Address로...
				if("Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userIp", "127.0.0.1");
				}
				else {
					logInfo.put("userIp", bbForm.getUserIp());
				}
				//익명 동호회인 경우 사용자 ID는 항상 Anonym으로...
				if(!SecurityMngr.isLogin(bbForm.getLoginInfo()) || "Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", "Anonym");
				}
				else {
					logInfo.put("userId",  SecurityMngr.getLoginId(bbForm.getLoginInfo()));
				}
				logInfo.put("boardId", bbForm.getBoardId());					// String
				logInfo.put("bltnNo", bbForm.getBltnNo());					// String
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));	// String
				logInfo.put("loginInfo", bbForm.getLoginInfo());							// Map
				logInfo.put("connCtxt", connCtxt);							// ConnectionContext
				setActionHist(logInfo);
			}

		} catch (BaseException be){
			logger.warn("BoardDAO.bltnBestIns()");
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.bltnBestIns()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnBestIns()");
	}

	/* (non-Javadoc)
	 * @see com.nortedor.enboard.dao.BoardDAO#isChkNoticeLimit(com.nortedor.enboard.vo.BoardVO, com.nortedor.enview.components.dao.ConnectionContext)
	 */
	@Override
	public boolean isChkNoticeLimit(BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDao.isChkNoticeLimit()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();

		int curBoardNoticeCnt = 0;

		try {
			int noticeMaxCnt = Enview.getConfiguration().getInt("board.notice.max", 0);

			//-- 전체 Notice 게시 최대값 조회
			if (noticeMaxCnt > 0) {
				conn = connCtxt.getConnection();

				sb.append(" SELECT count(*) ");
				sb.append(" FROM "+brdVO.getBltnTbl()+" ");
				sb.append(" WHERE board_id = ? ");
				// Notice posts are identified by group numbers of 9000000000 and above.
				sb.append("   AND bltn_gn >= 9000000000");
				sb.append("   AND del_flag != 'Y' ");

				pstmt = conn.prepareStatement(sb.toString());
				// This binds getBoardId, while the other queries in this class bind getBoardRid.
				pstmt.setString(1, brdVO.getBoardId());

				result = pstmt.executeQuery();
				if (result.next()) {
					curBoardNoticeCnt = result.getInt(1);
				}

				// Returning false means the board already holds the maximum number of undeleted
				// notices.
				if (curBoardNoticeCnt >= noticeMaxCnt) {		// 전체 Notice 게시물 중 지정된 수 이상의 게시물이 존재하면 해당에러 처리.
					return false;
				}
			}
		} catch (SQLException e) {
			logger.error("BoardDAO.isChkNoticeLimit()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.isChkNoticeLimit()");
		return true;
	}


    /**
     * logger 를 가져온다.
     */


    /**
     * 해당게시판에 게시물을 등록한다.
     * @param bltnForm BulletinForm
     * @param brdVO BoardVO
     * @param secPmsnVO SecPmsnVO
     * @param connCtxt ConnectionContext
     * @throws BaseException
     */
    @Override
    public void bltnIns( BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO,
                         ConnectionContext connCtxt) throws BaseException {
    
        logger.info("BEGIN::BoardDAO.bltnIns()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        Statement stmt = null;
        ResultSet result = null;
        boolean isChkNoticeLimit = true;

        StringBuffer sb = new StringBuffer();

        try {
            // 12. bulletin(게시물)
            // 12.1 get connection
            conn = connCtxt.getConnection();

            // 12.2 check if top bulletin exceeds a certain limit
            if (bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T")) {
                isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
            }
            if (!isChkNoticeLimit) {
                throw new BaseException(
                        "eb.error.notice.limit"
                         , new String[]{Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0))} );
            }
        
            // 12.3 get max group number
            long maxGn = getMaxGn( brdVO.getBltnTbl());
        
            // 12.4 insert bulletin
            String maxNo = "1" + System.currentTimeMillis();
            sb.setLength(0);
            sb.append( "INSERT INTO " + brdVO.getBltnTbl() );
            sb.append( "( board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
            sb.append( " user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
            sb.append( " bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim )");
            sb.append( "VALUES ( ?,?,?,?,0,1,'N',?,?,?,    ?,?,0,0,0,?,?,'0',?,?,    ?,'A',?,?,?,?,?,? )");
            int idx = 0;
            pstmt = conn.prepareStatement( sb.toString());
            pstmt.setString( ++idx, brdVO.getBoardRid() );
            pstmt.setString( ++idx, maxNo );
            pstmt.setString( ++idx, bltnForm.getBltnGid() );
        
            // 공지글(Y)
            if ( "Y".equals(bltnForm.getBltnTopTag()) ) {
                pstmt.setLong( ++idx, maxGn + 9000000000L );
            // 공지글(T)
            } else if ( "T".equals(bltnForm.getBltnTopTag()) ) {
                pstmt.setLong( ++idx, maxGn + 9900000000L );
            // 일반글
            } else {
                pstmt.setLong( ++idx, maxGn );
            }
        
            pstmt.setString( ++idx, bltnForm.getCateId() );

            if ( "Y".equals( brdVO.getAnonYn()) ||
            ( "Y".equals( brdVO.getAbleAnonYn()) &&
            "Y".equals(bltnForm.getAnonFlag())) ) {
                pstmt.setString( ++idx, "Anonym" );// user_id
            } else {
                pstmt.setString( ++idx, bltnForm.getUserId() );
            }
            pstmt.setString( ++idx, bltnForm.getUserPass() );
            pstmt.setString( ++idx, bltnForm.getUserNick() );
        
            if ( "Y".equals( brdVO.getAnonYn()) ||
            ( "Y".equals( brdVO.getAbleAnonYn()) &&
            "Y".equals(bltnForm.getAnonFlag())) ) { 
                pstmt.setString( ++idx, "127.0.0.1" );// IP 
            } else {
                pstmt.setString( ++idx, bltnForm.getUserIp() );
            }
        
            pstmt.setInt( ++idx, bltnForm.getFileCnt() );
            pstmt.setString( ++idx, bltnForm.getBltnTopTag() );
            pstmt.setString( ++idx, bltnForm.getBltnSecretYn() );
            if ( "Y".equals(brdVO.getPermitYn()) ) {
                if (secPmsnVO.getAblePermit()) {
                    if ("N".equals(bltnForm.getBltnPermitYn())) {
                        pstmt.setString( ++idx, "N" );
                    } else {
                        pstmt.setString( ++idx, "Y" );
                    }
                } else {
                    pstmt.setString( ++idx, "N" );
                }
            } else {
                pstmt.setString( ++idx, "Y" );
            }
            pstmt.setInt( ++idx, bltnForm.getBetPnt() );
            if( bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4) {
                pstmt.setTimestamp(++idx, new Timestamp( FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime() ));
            } else {
                pstmt.setNull( ++idx, Types.DATE );
            }
            if( bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4 ) {
                pstmt.setDate( ++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()) );
            } else {
                pstmt.setNull( ++idx, Types.DATE);
            }
            pstmt.setString( ++idx, bltnForm.getSubBoardId() );
            pstmt.setString( ++idx, bltnForm.getBltnSubj() );
            pstmt.setTimestamp( ++idx, new Timestamp( System.currentTimeMillis() ) );
            pstmt.setTimestamp( ++idx, new Timestamp( System.currentTimeMillis() ) );
            pstmt.executeUpdate();
            pstmt.close();

            sb.setLength(0);
            // 13. bulletin content
            sb.append( "INSERT INTO " + brdVO.getCnttTbl() );
            sb.append( " ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");
            pstmt = conn.prepareStatement( sb.toString() );
            pstmt.setString( 1, brdVO.getBoardRid() );
            pstmt.setString( 2, maxNo );
            pstmt.setString( 3, bltnForm.getBltnCntt() );
            pstmt.executeUpdate();
            pstmt.close();
        
            // 13.2.1 Bulletin Extension Property
            if ("Y".equals(brdVO.getExtUseYn())) {
                sb.setLength(0);
                sb.append( "INSERT INTO " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() );
                sb.append( " ( board_id, bltn_no" );
                String arg = "?,?";
                List extList = brdVO.getBltnExtnPropList();
                for (Iterator it = extList.iterator(); it.hasNext();) {
                    BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
                    if ("Y".equals(bepVP.getUseYn())) {
                        sb.append(", " + bepVP.getFldNm());
                        arg += ",?";
                    }
                }
                sb.append(") VALUES (" + arg + ")");

                pstmt = conn.prepareStatement( sb.toString() );
                idx = 0;
                pstmt.setString(++idx, brdVO.getBoardRid() );
                pstmt.setString(++idx, maxNo );
                // Insert Parameter Setting
                for (Iterator it = extList.iterator(); it.hasNext();) {
                    BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
                    if ("Y".equals(bepVO.getUseYn())) {
                        idx++;
                        if ("S".equals(bepVO.getDataType())) {
                            pstmt.setString( idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()) );
                        } else if ("I".equals(bepVO.getDataType())) {
                            pstmt.setInt( idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                        } else if ("L".equals(bepVO.getDataType())) {
                            pstmt.setLong( idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                        } else if ("F".equals(bepVO.getDataType())) {
                            pstmt.setFloat( idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                        } else if ("O".equals(bepVO.getDataType())) {
                            pstmt.setDouble( idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                        } else if ("D".equals(bepVO.getDataType())) {
                            pstmt.setDate( idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()) );
                        } else if ("T".equals(bepVO.getDataType())) {
                            pstmt.setTime( idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                        } else if ("P".equals(bepVO.getDataType())) {
                            pstmt.setTimestamp( idx, new Timestamp( FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime() ) );
                        }
                    }//if
                }// for
                pstmt.executeUpdate();
                pstmt.close();
            }//if bulletin extension property
        
            // 16. 게시물별 접속권한 구분 삽입
            if ( "Y".equals(brdVO.getAccSetYn()) ) {
                boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");if ( isBltnPrinMode ) {   
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt );
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt );
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(), "LIST", connCtxt );
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt );
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt );
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(), "READ", connCtxt );
                } else {    
                    setBltnAuth( brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt );
                }
            }
        
            String bltnIcon = "A";// 기본글
            // 14. bulletin file
            ArrayList fileList = bltnForm.getFileList();
            if ( fileList != null ) { 
                sb.setLength(0);
                sb.append( "INSERT INTO " + brdVO.getFileTbl() );
                sb.append( "       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)" );
                sb.append( "VALUES (?,?,?,?,?,?,?,0,?)" );
                pstmt = conn.prepareStatement( sb.toString() );

                for( int i=0; i<fileList.size(); i++ ) {
                    idx = 0;
                    BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);
                    if ( bltnFileVO != null ) {
                        String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".")+1);
                        if (nmExtn != null && nmExtn.length() > 0) {
                            String maskExtn = bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator")) + 1);
                            if(!nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
                                throw new BaseException( "eb.error.upload.atch.file" );
                            }
                        }
                        pstmt.setString( ++idx, brdVO.getBoardRid() );
                        pstmt.setString( ++idx, maxNo );
                        pstmt.setInt( ++idx, i+1 );
                        // 본문에 위치한 첨부파일
                        if ( bltnFileVO.getFileMask().startsWith("T") ) {
                            if ( bltnForm.getBltnCntt().indexOf( bltnFileVO.getFileMask() ) == -1 ) continue;
                            pstmt.setString( ++idx, "I" );
                        // 일반적인 첨부파일
                        } else {
                            pstmt.setString( ++idx, "A" );
                        }
                        pstmt.setString( ++idx, bltnFileVO.getFileName() );
                        pstmt.setString( ++idx, bltnFileVO.getFileMask() );
                        pstmt.setLong( ++idx, bltnFileVO.getFileSize() );
                        pstmt.setTimestamp(++idx, new Timestamp( System.currentTimeMillis()) );
                        pstmt.executeUpdate();
                    }
                }
                pstmt.close();
                bltnIcon = "B";// 첨부
            }
        
            // 17. bulletin poll
            ArrayList pollList = bltnForm.getPollList();
            if ( pollList != null ) {
                sb.setLength(0);
                sb.append( "INSERT INTO " + "bltn_poll" );
                sb.append( "       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)" );
                sb.append( "VALUES (?,?,?,'A',0,?,?,?,?)" );
                pstmt = conn.prepareStatement( sb.toString() );
                
                for( int i=0; i<pollList.size(); i++ ) {
                    idx = 0;
                    BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);
                    if( bltnPollVO != null ) {
                        pstmt.setString( ++idx, brdVO.getBoardRid() );
                        pstmt.setString( ++idx, maxNo );
                        pstmt.setInt( ++idx, i+1 );
                        pstmt.setString( ++idx, bltnPollVO.getFileMask() );
                        pstmt.setString( ++idx, bltnPollVO.getPollCntt() );
                        pstmt.setString( ++idx, bltnForm.getUserId() );
                        pstmt.setTimestamp( ++idx, new Timestamp( System.currentTimeMillis() ) );
                        pstmt.executeUpdate();
                    }
                }
                pstmt.close();
                bltnIcon = "C";// poll
            }
        
            // 18. 잠긴글
            if ("Y".equals(bltnForm.getBltnSecretYn())) {
                bltnIcon = "D";// 잠긴글
            }
            
            // 12.7 Bulletin icon change
            if (!"A".equals(bltnIcon)) {
                sb.setLength(0);
                sb.append( "UPDATE " + brdVO.getBltnTbl() + " SET bltn_icon = ?" );
                sb.append( " WHERE board_id = ? AND bltn_no = ?" );
                pstmt = conn.prepareStatement( sb.toString() );
                pstmt.setString( 1, bltnIcon );
                pstmt.setString( 2, brdVO.getBoardRid() );
                pstmt.setString( 3, maxNo );
                pstmt.executeUpdate();
                pstmt.close();
            }

            // 19. 마일리지 update
            if ( "N".equals(brdVO.getAnonYn()) && (
                    "N".equals(brdVO.getAbleAnonYn()) || ( 
                            "Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag()) ) 
            ) 
            ) {
                MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                AdminMileForm amForm = new AdminMileForm();
                amForm.setMileCd("EB" + bltnForm.getBoardId() + "WRT");
                amForm.setLoginInfo(bltnForm.getLoginInfo() );
                mileDAO.saveMileage( amForm, connCtxt );
                
                // 게시판 유형 C 에서 건 포인트(betPnt) 마일리지 처리
                if ( "C".equals(brdVO.getBoardType()) )  {
                	if ( bltnForm.getBetPnt() > 0 && bltnForm.getUserId() != null ) {
                		amForm = new AdminMileForm();
                		amForm.setMileCd("EB_KBEG");
                		amForm.setMilePnt(bltnForm.getBetPnt());
                		amForm.setLoginInfo(bltnForm.getLoginInfo() );
                		mileDAO.saveMileage( amForm, connCtxt );
                	}
                }
            }
            
            // 20. 게시판 History 기록
            setUserBoardHist( "WRITE", ValidateUtil.isEmpty(bltnForm.getUserId()) || "Y".equals(brdVO.getAnonYn()) ?"Anonym":bltnForm.getUserId(), bltnForm.getBoardId(), connCtxt );
            
           
            // Action History
            if (Enview.getConfiguration().getBoolean("board.action.history") == true) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "01");
        
                if ("Y".equals(brdVO.getAnonYn()) || (
                        "Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()) ) ) {
                    logInfo.put("userId", "Anonym");
                    logInfo.put("userIp", "127.0.0.1");
                } else if ("R".equals(brdVO.getAnonYn())
                					|| "P".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId())?"Anonym":bltnForm.getUserId());
                    logInfo.put("userIp", bltnForm.getUserIp());
                } else {
                    logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
                    logInfo.put("userIp", bltnForm.getUserIp());
                }
        
                logInfo.put("boardId", bltnForm.getBoardId());
                logInfo.put("bltnNo", String.valueOf(maxNo));
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                logInfo.put("loginInfo", bltnForm.getLoginInfo());
        
                logInfo.put("connCtxt", connCtxt);
                this.setActionHist(logInfo);
            }
        
        } catch (BaseException be) {
            logger.error("BoardDAO.bltnIns()", be);
            throw be;
        } catch (Exception e) {
            logger.error("BoardDAO.bltnIns()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            this.close(result);
            this.close(stmt);
            this.close(pstmt);
        }
        logger.info("END::BoardDAO.bltnIns()");
    }

/**
 * Board DAO base that keeps per-bulletin principal rows in bltn_prin and per-principal permission
 * flags in bltn_auth, using the connection supplied by the caller's ConnectionContext.
 */

	/**
	 * Makes the comma-separated principals in prinIdStr the full grant set for one mode. Listed
	 * principals are granted, and other principals of prinType on this bulletin lose that mode.
	 * Blank entries are skipped. A non-numeric id makes parseLong throw, which surfaces as
	 * BaseException.
	 */
	@Override
	public void setBltnPrin(String boardId, String bltnNo, String prinType, String prinIdStr, String mode,
			ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.setBltnPrin()");

		Connection conn = null;
		PreparedStatement selPstmt = null;
		PreparedStatement delPstmt = null;
		PreparedStatement updYPstmt = null;
		PreparedStatement updNPstmt = null;
		PreparedStatement insPstmt = null;

		ResultSet result = null;
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();

			selPstmt = conn.prepareStatement("SELECT able_list, able_read"
					+ " FROM bltn_prin WHERE board_id=? AND bltn_no=? and prin_id=?");

			// Granting always sets able_list, because READ access implies LIST. In READ mode
			// able_read is set too, so a READ grant turns on both flags.
			updYPstmt = conn.prepareStatement(new StringBuilder("UPDATE bltn_prin SET able_list='Y'")
					.append("READ".equals(mode) ? ", able_read='Y'" : "")
					.append(" WHERE board_id=? AND bltn_no=? AND prin_id=?").toString());

			// A new row always gets able_list='Y'. able_read is 'Y' only in READ mode, so a LIST
			// grant alone inserts ('Y','N').
			insPstmt = conn.prepareStatement("INSERT INTO bltn_prin (board_id, bltn_no, prin_id, able_list, able_read)"
					+ " VALUES (?,?,?,'Y'," + ("READ".equals(mode) ? "'Y'" : "'N'") + ")");

			updNPstmt = conn.prepareStatement(new StringBuilder("UPDATE bltn_prin SET ")
					.append("LIST".equals(mode) ? "able_list='N'" : "").append("READ".equals(mode) ? "able_read='N'" : "")
					.append(" WHERE board_id=? AND bltn_no=? AND prin_id=?").toString());

			delPstmt = conn.prepareStatement("DELETE FROM bltn_prin WHERE board_id=? AND bltn_no=? AND prin_id=?");

			List<Long> prinIdList = new ArrayList<Long>();
			String[] prinIds = prinIdStr.split(",");
			for (int i = 0; i < prinIds.length; i++) {
				if (!ValidateUtil.isEmpty(prinIds[i])) {
					prinIdList.add(Long.valueOf(Long.parseLong(prinIds[i])));
					selPstmt.setString(1, boardId);
					selPstmt.setString(2, bltnNo);
					selPstmt.setLong(3, Long.parseLong(prinIds[i]));

					// One prepared select is reused for every id, so each result is closed before
					// the next iteration rebinds it.
					result = selPstmt.executeQuery();
					if (result.next()) {
						updYPstmt.setString(1, boardId);
						updYPstmt.setString(2, bltnNo);
						updYPstmt.setLong(3, Long.parseLong(prinIds[i]));
						updYPstmt.executeUpdate();
					} else {
						insPstmt.setString(1, boardId);
						insPstmt.setString(2, bltnNo);
						insPstmt.setLong(3, Long.parseLong(prinIds[i]));
						insPstmt.executeUpdate();
					}

					result.close();
				}
			}

			// The select statement is closed here because the variable is reassigned at the next
			// prepare. Leaving it open would leak the first statement.
			close(result);
			close(selPstmt);

			sb.append("SELECT t1.prin_id, t1.able_list, t1.able_read");
			sb.append(" FROM bltn_prin t1 JOIN security_principal t2 ON t2.principal_id=t1.prin_id");
			sb.append(" WHERE t1.board_id=? AND t1.bltn_no=? ");
			// NOT IN is added only when at least one id was given. An empty or all-blank prinIdStr
			// therefore revokes the mode from every principal of prinType on this bulletin.
			if (!prinIdList.isEmpty()) {
				sb.append("AND t1.prin_id NOT IN (");
				for (int i = 0; i < prinIdList.size(); i++) {
					sb.append(i == 0 ? "?" : ",?");
				}
				sb.append(")");
			}
			sb.append(" AND t2.principal_type=?");
			selPstmt = conn.prepareStatement(sb.toString());
			// Placeholders are bound in the order they appear: board, bulletin, each excluded id,
			// then principal type.
			int pIdx = 0;
			selPstmt.setString(++pIdx, boardId);
			selPstmt.setString(++pIdx, bltnNo);
			for (int i = 0; i < prinIdList.size(); i++) {
				selPstmt.setLong(++pIdx, prinIdList.get(i).longValue());
			}
			selPstmt.setString(++pIdx, prinType);

			result = selPstmt.executeQuery();
			// For each principal no longer listed, only this mode's flag is cleared if the other
			// flag is still 'Y'. Otherwise the row would end up all 'N', so it is deleted instead.
			while (result.next()) {
				if ("LIST".equals(mode)) {
					if ("Y".equals(result.getString("able_read"))) {
						updNPstmt.setString(1, boardId);
						updNPstmt.setString(2, bltnNo);
						updNPstmt.setLong(3, result.getLong("prin_id"));
						updNPstmt.executeUpdate();
					} else {
						delPstmt.setString(1, boardId);
						delPstmt.setString(2, bltnNo);
						delPstmt.setLong(3, result.getLong("prin_id"));
						delPstmt.executeUpdate();
					}
				} else if ("READ".equals(mode)) {
					if ("Y".equals(result.getString("able_list"))) {
						updNPstmt.setString(1, boardId);
						updNPstmt.setString(2, bltnNo);
						updNPstmt.setLong(3, result.getLong("prin_id"));
						updNPstmt.executeUpdate();
					} else {
						delPstmt.setString(1, boardId);
						delPstmt.setString(2, bltnNo);
						delPstmt.setLong(3, result.getLong("prin_id"));
						delPstmt.executeUpdate();
					}
				}

			}

			result.close();
		} catch (Exception e) {
			logger.error("BoardDAO.setBltnPrin()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(selPstmt);
			close(updYPstmt);
			close(updNPstmt);
			close(insPstmt);
			close(delPstmt);
		}

		logger.info("END::BoardDAO.setBltnPrin()");
	}

	/**
	 * Upserts bltn_auth rows from accSetInfo, then removes rows whose six flags are all 'N'. An
	 * entry without '=' makes indexOf return -1 and substring throw, which surfaces as
	 * BaseException.
	 */
	public void setBltnAuth(String boardId, String bltnNo, String accSetInfo, ConnectionContext connCtxt)
            throws BaseException {
        logger.info("BEGIN::BoardDAO.setBltnAuth()");

        Connection conn = null;
        PreparedStatement selPstmt = null;
        PreparedStatement updPstmt = null;
        PreparedStatement insPstmt = null;
        PreparedStatement delPstmt = null;

        ResultSet result = null;

        try {
            conn = connCtxt.getConnection();

            selPstmt = conn.prepareStatement(
                    "SELECT prin_id FROM bltn_auth" + " WHERE board_id=? AND bltn_no=? and prin_id=?");

            updPstmt = conn.prepareStatement(
                    "UPDATE bltn_auth SET bltn_list=?, bltn_read=?, file_down=?, bltn_reply=?, memo_write=?, memo_reply=?"
                            + " WHERE board_id=? AND bltn_no=? AND prin_id=?");

            insPstmt = conn.prepareStatement(
                    "INSERT INTO bltn_auth (board_id, bltn_no, prin_id, bltn_list, bltn_read, file_down, bltn_reply, memo_write, memo_reply)"
                            + " VALUES (?,?,?,?,?,?,?,?,?)");

            // This delete is not limited by prin_id, so it drops every all-'N' row on the
            // bulletin, including rows not mentioned in accSetInfo.
            delPstmt = conn.prepareStatement(
                    "DELETE FROM bltn_auth WHERE board_id=? AND bltn_no=? AND bltn_list='N' AND bltn_read='N' AND file_down='N' AND bltn_reply='N' AND memo_write='N' AND memo_reply='N'");

            int idx = 0;
            String prinId, accSet;
            // accSetInfo holds "prinId=flags" entries separated by ';', one Y/N character per permission
            String[] baInfos = accSetInfo.split(";");
            for (int i = 0; i < baInfos.length; i++) {
                if (!ValidateUtil.isEmpty(baInfos[i])) {
                    prinId = baInfos[i].substring(0, baInfos[i].indexOf("="));
                    accSet = baInfos[i].substring(baInfos[i].indexOf("=") + 1);

                    idx = 0;
                    selPstmt.setString(++idx, boardId);
                    selPstmt.setString(++idx, bltnNo);
                    selPstmt.setLong(++idx, Long.parseLong(prinId));

                    result = selPstmt.executeQuery();

                    if (result.next()) {
                        // ++idx runs before substring reads idx, so bind position n takes flag
                        // n-1. For example, "YNYNYN" binds Y, N, Y, N, Y, and the last call takes
                        // substring(5) to the end.
                        idx = 0;
                        // bltn_list
                        updPstmt.setString(++idx, accSet.substring(0, idx));
                        // bltn_read
                        updPstmt.setString(++idx, accSet.substring(idx - 1, idx));
                        // file_down
                        updPstmt.setString(++idx, accSet.substring(idx - 1, idx));
                        // bltn_reply
                        updPstmt.setString(++idx, accSet.substring(idx - 1, idx));
                        // memo_write
                        updPstmt.setString(++idx, accSet.substring(idx - 1, idx));
                        // memo_reply
                        updPstmt.setString(++idx, accSet.substring(idx - 1));
                        // where board_id
                        updPstmt.setString(++idx, boardId);
                        // bltn_no
                        updPstmt.setString(++idx, bltnNo);
                        // prin_id
                        updPstmt.setLong(++idx, Long.parseLong(prinId));
                        updPstmt.executeUpdate();
                    } else {
                        // After the three key columns, idx is 3, so the flags use offset idx-4.
                        // Position 4 binds substring(0,1), and so on up to position 9, which binds
                        // substring(5).
                        idx = 0;
                        // board_id
                        insPstmt.setString(++idx, boardId);
                        // bltn_no
                        insPstmt.setString(++idx, bltnNo);
                        // prin_id
                        insPstmt.setLong(++idx, Long.parseLong(prinId));
                        // bltn_list
                        insPstmt.setString(++idx, accSet.substring(0, idx - 3));
                        // bltn_read
                        insPstmt.setString(++idx, accSet.substring(idx - 4, idx - 3));
                        // file_down
                        insPstmt.setString(++idx, accSet.substring(idx - 4, idx - 3));
                        // bltn_reply
                        insPstmt.setString(++idx, accSet.substring(idx - 4, idx - 3));
                        // memo_write
                        insPstmt.setString(++idx, accSet.substring(idx - 4, idx - 3));
                        // memo_reply
                        insPstmt.setString(++idx, accSet.substring(idx - 4));
                        insPstmt.executeUpdate();
                    }

                    // The result is closed on every iteration because the select is re-executed
                    // for the next entry.
                    result.close();
                }
            }

            // drop rows that no longer grant any permission
            idx = 0;
            delPstmt.setString(++idx, boardId);
            delPstmt.setString(++idx, bltnNo);
            // The cleanup runs once after all upserts, so a principal whose new flags are all 'N'
            // is removed in the same call.
            delPstmt.executeUpdate();
        } catch (Exception e) {
            logger.error("BoardDAO.setBltnAuth()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(selPstmt);
            close(updPstmt);
            close(insPstmt);
            close(delPstmt);
        }

        logger.info("END::BoardDAO.setBltnAuth()");
    }


	/** _logger 객체 */
	/**
	 * 게시물에 대한 답글을 등록한다.
	 * 
	 * @param bltnForm
	 *            답글 작성 폼
	 * @param brdVO
	 *            게시판 정보 VO
	 * @throws BaseException
	 */
	@Override
	public void bltnReply(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException
    {
        logger.info("BEGIN::BoardDAO.bltnReply()");
        Connection   conn       = null;
        PreparedStatement pstmt = null;
        ResultSet         result = null;
        StringBuffer    sb = new StringBuffer();
        try
        {   
            conn = connCtxt.getConnection();

            //정렬그룹ID, 정렬그룹순번, 정렬그룹순서, 정렬그룹레벨, 사용자ID
            String  bltnGid = null;
            long    bltnGn     = 0;
            int     bltnGq     = 0;
            int     bltnLev    = 0;
            String  maxNo      = "1"+System.currentTimeMillis();
            String  bltnUserId = "";
            String  bltnSecretYn = "N";

            //원글의 정렬 정보와 작성자를 조회한다.
            sb.append("SELECT bltn_gid, bltn_gn, bltn_gq, bltn_lev, user_id, bltn_secret_yn");
            sb.append("  FROM "+brdVO.getBltnTbl());
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");
            pstmt = conn.prepareStatement(sb.toString());

            int idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bltnForm.getBltnNo());
            
            result = pstmt.executeQuery();
            idx = 0;
            if(result.next())
            {
                bltnGid = result.getString(++idx);
                bltnGn     = result.getLong(++idx);
                bltnGq     = result.getInt(++idx);
                bltnLev    = result.getInt(++idx);
                bltnUserId = result.getString(++idx);
                bltnSecretYn = result.getString(++idx);
                
                result.close();
                pstmt.close();

                sb.setLength(0);
                sb.append("UPDATE "+brdVO.getBltnTbl());
                sb.append("   SET bltn_gq = bltn_gq - 1");
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_gn = ?");
                sb.append("   AND bltn_gq < ?");
                update(connCtxt, sb.toString(), new Object[]{brdVO.getBoardRid(), Long.valueOf(bltnGn), Integer.valueOf(bltnGq)});

                //답글일 경우에는 기본게시물 순서에서 하나 빼주고, 레벨을 추가
                bltnGq  = bltnGq  - 1;
                bltnLev = bltnLev + 1;
                
                sb.setLength(0);
                sb.append("INSERT INTO "+brdVO.getBltnTbl());
                sb.append(" (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
                sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
                sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim)");
                sb.append("VALUES (?,?,?,?,?,?,'N',?,?,?,   ?,?,0,0,0,?,?,'0',?,?,   ?,'A',?,?,?,?,?,?)");

                pstmt = conn.prepareStatement(sb.toString());

                idx = 0;
                pstmt.setString(++idx, brdVO.getBoardRid());    //board_id
                pstmt.setString(++idx, maxNo);                //bltn_no
                pstmt.setString(++idx, bltnGid);
                if("Y".equals(bltnForm.getBltnTopTag()))        //공지의 경우는 공지에 모이게 한다.
                    pstmt.setLong(++idx, bltnGn+9000000000l);
                else if("T".equals(bltnForm.getBltnTopTag()))   //TopMost 의 경우는 TopMost에 모이게 한다.
                    pstmt.setLong(++idx, bltnGn+9900000000l);
                else
                    pstmt.setLong(++idx, bltnGn);
                pstmt.setInt(++idx, bltnGq);
                pstmt.setInt(++idx, bltnLev);
                pstmt.setString(++idx,bltnForm.getCateId());
                if("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())))
                    pstmt.setString(++idx, "Anonym");
                else
                    pstmt.setString(++idx, bltnForm.getUserId());
                pstmt.setString(++idx, bltnForm.getUserPass());
                pstmt.setString(++idx, bltnForm.getUserNick());
                if("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())))
                    pstmt.setString(++idx, "127.0.0.1");
                else
                    pstmt.setString(++idx, bltnForm.getUserIp());               
                pstmt.setInt(++idx, bltnForm.getFileCnt());
                pstmt.setString(++idx, bltnForm.getBltnTopTag());
                pstmt.setString(++idx, bltnForm.getBltnSecretYn());
            	if ("Y".equals(brdVO.getPermitYn())) {
					if (secPmsnVO.getAblePermit()) {
						if ("N".equals(bltnForm.getBltnPermitYn())) {
							pstmt.setString(++idx, "N");
						} else {
							pstmt.setString(++idx, "Y");
						}
					} else {
						pstmt.setString(++idx, "N");
					}
				} else {
					pstmt.setString(++idx, "Y");
				}
			    pstmt.setInt(++idx,bltnForm.getBetPnt());

			    if(bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4)
			    	pstmt.setDate(++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
				else
					pstmt.setNull(++idx, Types.DATE);
			    if(bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4)
			    	pstmt.setDate(++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
				else
					pstmt.setNull(++idx, Types.DATE);
			    pstmt.setString(++idx, bltnForm.getSubBoardId());
			    pstmt.setString(++idx, bltnForm.getBltnSubj());

               pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));// REG_DATIM
               pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis())); // UPD_DATIM
                
                pstmt.executeUpdate();
                pstmt.close();                

                sb.setLength(0);
                sb.append("INSERT INTO ").append(brdVO.getCnttTbl());
                sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");
                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid());
                pstmt.setString(2, maxNo);
                pstmt.setString(3, bltnForm.getBltnCntt());
                pstmt.executeUpdate();
                pstmt.close();

                if("Y".equals(brdVO.getExtUseYn()))
                {
                    List     extList=null;
                    sb.setLength(0);
                    sb.append("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm());
                    sb.append(" ( board_id, bltn_no");
                    String arg = "?,?";
                    extList = brdVO.getBltnExtnPropList();
                    BltnExtnPropVO bepVP = null;
                    for(Iterator it = extList.iterator();it.hasNext();)
                    {
                        bepVP = (BltnExtnPropVO)it.next();
                        if("Y".equals(bepVP.getUseYn()))
                        {
                            sb.append(", ").append(bepVP.getFldNm());
                            arg += ",?";
                        }
                    }
                    sb.append(") VALUES (").append(arg).append(")");
                    pstmt = conn.prepareStatement(sb.toString());
                    idx = 0;
                    pstmt.setString(++idx, brdVO.getBoardRid());
                    pstmt.setString(++idx, maxNo);
                    for(Iterator it=extList.iterator();it.hasNext();)
                    {
                        BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
                        if("Y".equals(bepVO.getUseYn()))
                        {
                            ++idx;
                            if("S".equals(bepVO.getDataType()))
                            {
                                pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
                            }else if("I".equals(bepVO.getDataType())){
                                pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }else if("L".equals(bepVO.getDataType())){
                                pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }else if("F".equals(bepVO.getDataType())){
                                pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }else if("O".equals(bepVO.getDataType())){
                                pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }else if("D".equals(bepVO.getDataType())){
                                pstmt.setDate(idx, new java.sql.Date((FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime())));
                            }else if("T".equals(bepVO.getDataType())){
                                pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }else if("P".equals(bepVO.getDataType())){
                                pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            }
                        }
                    }
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                if("Y".equals(brdVO.getAccSetYn()))
                {
                    boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
                    if(isBltnPrinMode)
                    {
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade()  , "LIST", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup() , "LIST", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole()  , "LIST", connCtxt);

                        setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
                        setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole() , "READ", connCtxt);
                    }else{
                        setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
                    }
                }

                //기본 Icon을 A(없음)로 설정한다.
                String  bltnIcon = "A";
                
                //첨부파일 정보 저장
                ArrayList fileList = bltnForm.getFileList();
                if(fileList != null)
                {                    
                    sb.setLength(0);
                    sb.append("INSERT INTO ").append(brdVO.getFileTbl());
                    sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
                    sb.append("VALUES (?,?,?,?,?,?,?,0,?)");
                    pstmt = conn.prepareStatement(sb.toString());
                    for(int i=0;i<fileList.size();i++)
                    {
                        idx = 0;
                        BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);
                        if(bltnFileVO != null)
                        {
                            String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".")+1);
                            if (nmExtn != null && nmExtn.length() > 0 && (!(nmExtn.toUpperCase().equals(bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator"))+1).toUpperCase())))){
                                throw new BaseException("eb.error.upload.atch.file");
                            }                            
                            pstmt.setString(++idx, brdVO.getBoardRid());
                            pstmt.setString(++idx, maxNo);
                            pstmt.setInt(++idx, i+1);
                            if(bltnFileVO.getFileMask().startsWith("T"))
                            {
                                if(bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1)
                                    continue;
                                else
                                    pstmt.setString(++idx, "I");
                            }else{
                                pstmt.setString(++idx, "A");
                            }
                            pstmt.setString(++idx, bltnFileVO.getFileName());
                            pstmt.setString(++idx, bltnFileVO.getFileMask());
                            pstmt.setLong(++idx, bltnFileVO.getFileSize());                            
                            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "B";
                }

                ArrayList pollList = bltnForm.getPollList();
                if(pollList != null)
                {
                    sb.setLength(0);
                    sb.append("INSERT INTO bltn_poll");
                    sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                    sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
                    pstmt = conn.prepareStatement(sb.toString());
                    for(int i=0;i<pollList.size();i++)
                    {
                        idx = 0;
                        BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);
                        if(bltnPollVO != null)
                        {                            
                            pstmt.setString(++idx, brdVO.getBoardRid());
                            pstmt.setString(++idx, maxNo);
                            pstmt.setInt(++idx, i+1);
                            pstmt.setString(++idx, bltnPollVO.getFileMask());
                            pstmt.setString(++idx, bltnPollVO.getPollCntt());
                            pstmt.setString(++idx, bltnForm.getUserId());
                            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    bltnIcon = "C";
                }
                
                if("Y".equals(bltnForm.getBltnSecretYn())){
                    bltnIcon = "D";
                }
                
                if(!("A".equals(bltnIcon)))
                {
                    sb.setLength(0);
                    sb.append("UPDATE "+brdVO.getBltnTbl());
                    sb.append(" SET bltn_icon = ?");
                    sb.append(" WHERE board_id = ?");
                    sb.append(" AND bltn_no = ?");
                    pstmt = conn.prepareStatement(sb.toString());
                    pstmt.setString(1, bltnIcon);
                    pstmt.setString(2, brdVO.getBoardRid());
                    pstmt.setString(3, maxNo);
                    pstmt.executeUpdate();
                    pstmt.close();
                }

                //원글의 답글수를 하나 추가.
                sb.setLength(0);
                sb.append("UPDATE "+brdVO.getBltnTbl()+" SET bltn_reply_cnt = NVL(bltn_reply_cnt,0) + 1");              
                sb.append(" WHERE board_id = ? AND bltn_no = ?");                     
                idx = 0;
                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(++idx, brdVO.getBoardRid());
                pstmt.setString(++idx, bltnForm.getBltnNo());
                pstmt.executeUpdate();

                if("N".equals(brdVO.getAnonYn()) && ("N".equals(brdVO.getAbleAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag()))))
                {
                    //Mileage를 부여한다.
                    MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                    AdminMileForm amForm = new AdminMileForm();
                    amForm.setMileCd("EB"+bltnForm.getBoardId()+"REP");
                    amForm.setLoginInfo(bltnForm.getLoginInfo());
                    mileDAO.saveMileage(amForm, connCtxt);
                }

                //게시판참여기록을 추가한다.
                setUserBoardHist("REPLY",
                                 ((ValidateUtil.isEmpty(bltnForm.getUserId())||"Y".equals(brdVO.getAnonYn()))?"Anonym":bltnForm.getUserId()),
                                 bltnForm.getBoardId(),
                                 connCtxt);
				if (Enview.getConfiguration().getBoolean("board.action.history")) 
				{
					Map logInfo = new HashMap();
                    logInfo.put("actionCd", "03");
					if ("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())))
					{
						logInfo.put("userId", "Anonym");
						logInfo.put("userIp", "127.0.0.1");
                    } else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                        logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId())?"Anonym":bltnForm.getUserId());
                        logInfo.put("userIp", bltnForm.getUserIp());
					} else {
						logInfo.put("userId", SecurityMngr.getLoginId(bltnForm
								.getLoginInfo()));
						logInfo.put("userIp", bltnForm.getUserIp());
					}
				    logInfo.put("boardId", bltnForm.getBoardId());
                    logInfo.put("bltnNo", maxNo);
                    logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                    logInfo.put("loginInfo", bltnForm.getLoginInfo());
				    logInfo.put("connCtxt", connCtxt);
				    setActionHist(logInfo);
				}

                //게시판 알림이 필요한지를 검토
                if("Y".equals(brdVO.getSnntYn()))
                {
                    try{
                        BoardSnntVO snntVO;
                        Map userInfo = null;
                        
                        if(ValidateUtil.isEmpty(bltnUserId))
                            throw new Exception("Questing bulletin's UserId(BULLETIN.USER_ID) is not provided...");
            
                        SecurityDAO secDAO = (SecurityDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
                        userInfo = secDAO.getUserEssence(bltnUserId, connCtxt);
                        
                        AdminDAO adminDAO = (AdminDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
                        snntVO = adminDAO.getBoardSnnt('U', brdVO.getBoardId(), connCtxt);

                        if("E".equals(snntVO.getSnntKind()))
                            MailSender.getInst().sendBltnReplySnnt(snntVO, userInfo, connCtxt);
                        if("S".equals(snntVO.getSnntKind()))
                        {
                            SmsSender smsSender = new SmsSender();
                            smsSender.send(snntVO, userInfo);
                        }
                    }catch(Exception e){
                        logger.error(e.getMessage(), e);
                    } // end try
                } // end if    
            }
            result.close();
        } catch (BaseException be) {
            logger.error("BoardDAO.boardReply()", be);
            throw be;
        } catch (Exception e) {
            logger.error("BoardDAO.boardReply()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }
        logger.info("END::BoardDAO.bltnReply()");
    }

/**
 * Shared update logic for board DAOs; table names come from BoardVO per board, so SQL is built by
 * concatenation while values stay bound parameters.
 */
	
	
	protected void bltnGnUpd(long bltnGn, BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws Exception{
		long newBltnGn = -1;
		
		//공지로 전환하는 경우
		if ("T".equals(bltnForm.getBltnTopTag()) ) { // 공지로 전환하는 경우
			// A "T" notice post's bltn_gn is lifted above 9900000000 and a "Y" post's into the
			// 9000000000–9900000000 band; sorting on bltn_gn then puts both ahead of ordinary
			// posts, "T" first. Example: 123 becomes 9900000123 for "T".
			if(bltnGn<9000000000L) newBltnGn = bltnGn + 9900000000L;
			else if(bltnGn<9900000000L && bltnGn>9000000000L) newBltnGn = bltnGn + 900000000L;			
		} else if ("Y".equals(bltnForm.getBltnTopTag())) { // 조회수 공지로 전환하는 경우
			// For "Y", an ordinary 123 becomes 9000000123; a "T" post at 9900000123 drops by
			// 900000000 to the same 9000000123.
			if(bltnGn<9000000000L) newBltnGn = bltnGn + 9000000000L;
			else if(bltnGn>9900000000L) newBltnGn = bltnGn - 900000000L;
		} else { // 일반글로 전환하는 경우
			// Back to an ordinary post the band offset is removed: 9900000123 and 9000000123 both
			// return to 123.
			if(bltnGn>9900000000L) newBltnGn = bltnGn -  9900000000L;
			else if(bltnGn>9000000000L) newBltnGn = bltnGn  -   9000000000L;
		}
		// -1 means the value already sits in the requested band, so no row is touched.
		if(newBltnGn != -1){
			StringBuffer sb = new StringBuffer();
			sb.setLength(0);
			// Matches on the old bltn_gn rather than bltn_no, so every row sharing that group
			// value moves with it.
			sb.append("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_gn =?, bltn_top_tag=? WHERE bltn_gn = ?");
            Object[] objects = new Object[] {newBltnGn,bltnForm.getBltnTopTag(), bltnGn};
            update(connCtxt, sb.toString(), objects);
		}
		
	}
	
	@Override
	public void bltnUpd(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnUpd()");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		boolean isChkNoticeLimit = true;
		StringBuffer sb = new StringBuffer();
		
		try {
			conn = connCtxt.getConnection();
			
			//1) Get bltnGn, user_id, user_pass from bltn_hdr

			// BEGIN(수정처리를 위한 부가정보 확인 (bltnGn))
			// 게시물 비밀번호 확인(BEGIN CHECKBLTNUPDATABLE)
			sb.append("SELECT bltn_gn, user_id, user_pass");
			sb.append("  FROM " + brdVO.getBltnTbl());
			sb.append(" WHERE board_id = ?");
			sb.append("   AND bltn_no = ?");
			
			pstmt = conn.prepareStatement(sb.toString());
			int idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, bltnForm.getBltnNo());
			result = pstmt.executeQuery();
			
			long bltnGn = 0;
			String userId = null;
			String userPass = null;
			
			// No row for board_id and bltn_no means the post is gone, so nothing is updated.
			if(!result.next()) {
				// 이미 삭제된 게시물입니다.
				throw new BaseException("eb.error.bltnNo.already.deleted");
			} else {
				bltnGn = result.getLong(1);
				userId = result.getString(2);
				userPass = result.getString(3);
			}
			result.close();
			result.close();
			pstmt.close();
					
			// 권한 또는 비밀번호 검증
			this.checkBltnUpdatable(bltnForm, secPmsnVO, userId, userPass);			
			
			// 조회수공지 갯수 카운트 
			if (bltnGn < 9000000000L) { 
				// Only a post that is not yet a notice (bltn_gn below 9000000000) is checked
				// against the notice limit when it becomes "Y" or "T"; an existing notice keeps
				// its place.
				if (bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T")) {
			    	isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
				}
				if (!isChkNoticeLimit) { // 허용된 공지갯수를 초과하는 경우
					throw new BaseException("eb.error.notice.limit", new String[] { Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0)) });
				}
			}
			
			// END(수정처리를 위한 부가정보 확인 (bltnGn)
			
			//2) update bltn (with password)
			// BEGIN(UPDATE BULLETIN (zhdebltnxxxMng_u10))
			sb.setLength(0);
			sb.append("UPDATE " + brdVO.getBltnTbl());
			sb.append(" SET cate_id=?, bltn_file_cnt=?, bltn_top_tag=?, bltn_secret_yn=?, bltn_bgn_ymd=?, bltn_end_ymd=?,");
			sb.append(" bltn_subj=?, upd_datim=?");
			sb.append(" WHERE board_id = ?");
			sb.append("   AND bltn_no = ?");
			
			pstmt = conn.prepareStatement(sb.toString());
			
			idx = 0;
			pstmt.setString(++idx, bltnForm.getCateId());
			pstmt.setInt(++idx, bltnForm.getFileCnt());
			pstmt.setString(++idx, bltnForm.getBltnTopTag());
			pstmt.setString(++idx, bltnForm.getBltnSecretYn());
			// A begin or end date shorter than 4 characters, or null, is stored as NULL.
			if(bltnForm.getBltnBgnYmd()==null || bltnForm.getBltnBgnYmd().length()<4) pstmt.setNull(++idx, Types.DATE);
            else pstmt.setTimestamp(++idx, new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
			if(bltnForm.getBltnEndYmd()==null || bltnForm.getBltnEndYmd().length()<4) pstmt.setNull(++idx, Types.DATE);
            else pstmt.setDate(++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
			pstmt.setString(++idx, bltnForm.getBltnSubj());
			pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
			
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, bltnForm.getBltnNo());
			
			// updCnt decides below whether files, poll and icon are rewritten; 0 rows updated
			// skips them.
			int updCnt = pstmt.executeUpdate();
			pstmt.close();

			//상단고정/조회수공지 처리(BEGIN: BULLETIN NOTICE UPDATE)
			bltnGnUpd(bltnGn, bltnForm, brdVO, secPmsnVO, connCtxt);
			//상단고정/조회수공지 처리(END: BULLETIN NOTICE UPDATE)
			
			//3) update bltn_cntt
			// BEGIN(UPDATE BLTN_CNTT (zhdebltnDtlMng_u00))
			sb.setLength(0);
			sb.append("UPDATE " + brdVO.getCnttTbl());
			sb.append(" SET bltn_cntt=?");
			sb.append(" WHERE board_id = ? AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, bltnForm.getBltnCntt());
			pstmt.setString(2, brdVO.getBoardRid());
			pstmt.setString(3, bltnForm.getBltnNo());
			pstmt.executeUpdate();
			pstmt.close();

			// BEGIN (UPDATE BLTN_EXTN)
            if ("Y".equals(brdVO.getExtUseYn())) {
				// Builds "fld1=?, fld2=?" for each extension property in use; the trailing ", " is
				// cut off before use.
				String args = "";
				List extList = brdVO.getBltnExtnPropList();
				for (Iterator it = extList.iterator(); it.hasNext();) {
					BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();
					if ("Y".equals(bepVP.getUseYn()))
						args += bepVP.getFldNm()+"=?, ";
				}

				if (!"".equals(args)) {
					args = args.substring(0, args.length()-2);
					sb.setLength(0);
					sb.append("UPDATE " + brdVO.getBltnExtnMapper().getBltnExtnTblNm());
					sb.append(" SET "+args);
					sb.append(" WHERE board_id=? AND bltn_no=?");
					pstmt = conn.prepareStatement(sb.toString());
		
					idx = 0;
					// Binding walks the list again with the same "Y" filter so placeholder
					// positions match the SET clause order. A data type code not listed leaves its
					// placeholder unbound.
					for (Iterator it = extList.iterator(); it.hasNext();) {
						BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
						if ("Y".equals(bepVO.getUseYn())) {
							idx++;
							if ("S".equals(bepVO.getDataType()))
								pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
							else if ("I".equals(bepVO.getDataType()))
								pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							else if ("L".equals(bepVO.getDataType()))
								pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							else if ("F".equals(bepVO.getDataType()))
								pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							else if ("O".equals(bepVO.getDataType()))
								pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							else if ("D".equals(bepVO.getDataType()))
								pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
							else if ("T".equals(bepVO.getDataType()))
								pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							else if ("P".equals(bepVO.getDataType()))
								pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
						}
					}
					// board_id and bltn_no follow the extension fields, as the WHERE clause comes
					// last.
					idx++;
					pstmt.setString(idx, brdVO.getBoardRid());
					idx++;
					pstmt.setString(idx, bltnForm.getBltnNo());
					pstmt.executeUpdate();
					pstmt.close();
				}
            }
          
            // BEGIN(UPDATE BLTN_PRIN OR BLTN_AUTH (zhdebltnprinXX_u10))			
            if ("Y".equals(brdVO.getAccSetYn())) {
            	// Portal mode stores list and read rights per grade ("g"), group ("G") and role
            	// ("R"); otherwise a single access setting is stored.
            	boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
            	if (isBltnPrinMode) {// 포탈
            		setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
            		setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
            		setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleListRole(), "LIST", connCtxt);
            		setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
            		setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
            		setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
            	} else {
            		setBltnAuth(brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnForm.getAccSetInfo(), connCtxt);
            	}
            }
            // END (UPDATE BLTN_PRIN OR BLTN_AUTH)

            String bltnIcon = "A";
            
            // 게시물이 수정된 경우(bltn_hdr 수정성공)
			if (updCnt > 0) {
                
                // BEGIN(INSERT BULLETIN FILE (zhdebltnxxxMng_i00))
                bltnIcon = bltnUpdFile(bltnForm, brdVO, connCtxt);
                
                // BEGIN(DELETE BLTN_POLL)
                sb.setLength(0);
                // Poll items are replaced, not merged: all rows for the post are deleted and the
                // current list reinserted with poll_seq from 1.
                sb.append("DELETE FROM bltn_poll");
                sb.append(" WHERE board_id = ?");          
                sb.append("   AND bltn_no = ?");
                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid());
                pstmt.setString(2, bltnForm.getBltnNo());
                pstmt.executeUpdate();
                pstmt.close();
                //END(DELETE BLTN_POLL)

                // BEGIN(INSERT BULLETIN POLL(INSERT INTO BLTN_POLL))
                ArrayList pollList = bltnForm.getPollList();
                if (pollList != null) {
                    sb.setLength(0);
                    sb.append("INSERT INTO bltn_poll");
                    sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                    sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
                    pstmt = conn.prepareStatement(sb.toString());
                    BltnPollVO bltnPollVO = null;
                    for (int i=0; i<pollList.size(); i++) {
                        idx = 0;
                        bltnPollVO = (BltnPollVO) pollList.get(i);
                        // Null entries are skipped but still consume their index, so poll_seq can
                        // have gaps.
                        if (bltnPollVO != null) {
                            pstmt.setString(++idx, brdVO.getBoardRid());
                            pstmt.setString(++idx, bltnForm.getBltnNo());
                            pstmt.setInt(++idx, i+1);
                            pstmt.setString(++idx, bltnPollVO.getFileMask());
                            pstmt.setString(++idx, bltnPollVO.getPollCntt());
                            pstmt.setString(++idx, bltnForm.getUserId());
                            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    // Icon codes: "A" no files, "B" file list present, "C" poll present; "D" for a
                    // secret post overrides all of them.
                    bltnIcon = "C";
                }
                //END(INSERT BULLETIN POLL(INSERT INTO BLTN_POLL))
                
                // update bltn_hdr icon
                if ("Y".equals(bltnForm.getBltnSecretYn())) {
                	bltnIcon = "D";
                }
                sb.setLength(0);
	            sb.append("UPDATE " + brdVO.getBltnTbl());
	            sb.append("   SET bltn_icon = ?");
	            sb.append(" WHERE board_id = ?");
	            sb.append("   AND bltn_no = ?");
            	pstmt = conn.prepareStatement(sb.toString());
	            pstmt.setString(1, bltnIcon);
	            pstmt.setString(2, brdVO.getBoardRid());
	            pstmt.setString(3, bltnForm.getBltnNo());
	            pstmt.executeUpdate();
	            pstmt.close();
	            
                //게시물 수정 시 감사로그를 남김 : 수정/삭제시 핵심사용자 history 처리
	            if(Enview.getConfiguration().getBoolean("board.action.history") ){
	            	Map logInfo = new HashMap();
	            	logInfo.put("actionCd", "02");
	            	// Anonymous posting logs a fixed user id and loopback address instead of the
	            	// real ones.
	            	if ("Y".equals(brdVO.getAnonYn()) ||  ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()) ) ){
	            		logInfo.put("userId","Anonym");
	            		logInfo.put("userIp", "127.0.0.1");
	            	}else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())){
	            		logInfo.put("userId",(ValidateUtil.isEmpty(bltnForm.getUserId())) ? "Anonym" : bltnForm.getUserId() );
	            		logInfo.put("userIp", bltnForm.getUserIp());
	            	}else{
	            		logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
	            		logInfo.put("userIp", bltnForm.getUserIp());
	            	}
	            	logInfo.put("boardId", bltnForm.getBoardId());
	            	logInfo.put("bltnNo", bltnForm.getBltnNo());
	            	logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
	            	logInfo.put("loginInfo", bltnForm.getLoginInfo());
	            	logInfo.put("connCtxt", connCtxt);
	            	setActionHist(logInfo);
	            }
            }
		} catch (BaseException be) {
			logger.error("BoardDAO.bltnUpd()", be);
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.bltnUpd()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			// Statements closed earlier in the try are closed again here only if still assigned;
			// this covers exits by exception.
			close(result);
			close(pstmt);
		}
		
		logger.info("END::BoardDAO.bltnUpd()");
	}

	/**
	 * Synchronises the file table with the form's file list: new files are inserted after the
	 * current maximum file_seq, existing ones kept, and rows whose file_mask is not in the list
	 * deleted. Returns "A" if the list is null, otherwise "B".
	 */
	public String bltnUpdFile(final BulletinForm bltnForm, final BoardVO brdVO, ConnectionContext connCtxt) throws Exception{

		PreparedStatement fileExistPs = null;
		PreparedStatement fileInsertPs = null;
		ArrayList fileList = bltnForm.getFileList();
		BltnFileVO bltnFileVO = null;
		try {
			StringBuilder maxFileSeqSql = new StringBuilder()
				.append("SELECT max( file_seq) FROM ").append(brdVO.getFileTbl())
				.append(" WHERE board_id=? AND bltn_no=? ");

			StringBuilder fileExistSql = new StringBuilder()
				.append("SELECT count(*) FROM ").append(brdVO.getFileTbl())
				.append(" WHERE board_id=? AND bltn_no=? AND file_mask=? ");

			StringBuilder fileInsertSql = new StringBuilder()
				.append("INSERT INTO ").append(brdVO.getFileTbl())
				.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)")
				.append(" VALUES (?,?,?,?,?,?,?,0,?)");

			StringBuilder fileDeleteSql = new StringBuilder()
				.append("DELETE FROM ").append(brdVO.getFileTbl())
				.append(" WHERE board_id=?")
				.append(" AND bltn_no=?");
			List<String> deleteParams = new ArrayList<String>();
			deleteParams.add(brdVO.getBoardRid());
			deleteParams.add(bltnForm.getBltnNo());
			// With a null list the delete has no NOT IN clause, so every file of the post is
			// removed. An empty list yields "NOT IN ( )", which is not valid SQL.
			if (fileList != null) {
				fileDeleteSql.append(" AND file_mask NOT IN ( ");
				for (int i=0; i<fileList.size(); i++) {
					bltnFileVO = (BltnFileVO) fileList.get(i);
					if (i > 0) fileDeleteSql.append(", ");
					fileDeleteSql.append("?");
					deleteParams.add(bltnFileVO.getFileMask());
				}
				fileDeleteSql.append(")");
			}
			fileExistPs = connCtxt.getConnection().prepareStatement(fileExistSql.toString());
			fileInsertPs = connCtxt.getConnection().prepareStatement(fileInsertSql.toString());

			// New files continue numbering after existing rows, e.g. max 3 gives first new
			// file_seq 4.
			int fileSeq = queryForInt(connCtxt, maxFileSeqSql.toString(), new String[] {brdVO.getBoardRid(), bltnForm.getBltnNo()})+1;

			boolean fileExists = false;
			String atchType = "A";
			if (fileList != null) {
				for (int i=0; i<fileList.size(); i++) {
					bltnFileVO = (BltnFileVO) fileList.get(i);
					if (bltnFileVO != null) {
						// 파일이 이미 저장되어 있는지 체크
						fileExists  =  queryForInt(connCtxt, fileExistSql.toString(),
								new String[] { brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnFileVO.getFileMask() }) > 0;
						// A mask already stored for this post is not inserted again, which keeps
						// the later NOT IN delete from losing it.
						if(fileExists){
							// 저장을 넘어감
							continue;
						}
          				// Without a dot in the file name, lastIndexOf gives -1 and the whole name
          				// is taken as the extension.
          				String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".")+1);
          				if (nmExtn != null && nmExtn.length() > 0) {
          					String maskExtn = bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator"))+1);
          					// The stored mask's extension, taken after the configured separator,
          					// must match the uploaded name's extension ignoring case, or the whole
          					// update fails.
          					if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
          						throw new BaseException("eb.error.upload.atch.file");
          					}
          				}

						// 본문첨부여부 확인
						if (bltnFileVO.getFileMask().startsWith("T")) {
							// Masks starting with "T" are inline images; one no longer referenced
							// in the body is not inserted, and the delete below then removes it.
							if (bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
								continue;
							}
							atchType = "I";
						} else {
							atchType = "A";
						}
						Object[] params = { brdVO.getBoardRid(), bltnForm.getBltnNo(), fileSeq, atchType, 
								bltnFileVO.getFileName(), bltnFileVO.getFileMask(), bltnFileVO.getFileSize(), 
								new Timestamp(System.currentTimeMillis()) };
						update(fileInsertPs, params);
						fileSeq++;
					}
				}

			}
			// The delete runs after the inserts, so files just inserted are in the kept list and
			// survive.
			update(connCtxt, fileDeleteSql.toString(), deleteParams.toArray(new String[0]));

			return fileList == null ? "A" : "B";
		} finally {
			close(fileInsertPs);
			close(fileExistPs);
		}

	}



    @Override
    public void bltnDel(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
            throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnDel()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();
        int idx;

        try {
            conn = connCtxt.getConnection();

            sb.append("SELECT bltn_gn, bltn_gq, bltn_lev, user_id, user_pass");
            sb.append(" FROM ").append(brdVO.getBltnTbl());
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bltnForm.getBltnNo());

            rslt = pstmt.executeQuery();
            long bltnGn = 0;
            int bltnGq = 0;
            int bltnLev = 0;
            String userId = null;
            String userPass = null;

            if (!rslt.next()) {
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }

            idx = 0;
            bltnGn = rslt.getLong(++idx);
            bltnGq = rslt.getInt(++idx);
            bltnLev = rslt.getInt(++idx);
            userId = rslt.getString(++idx);
            userPass = rslt.getString(++idx);

            rslt.close();
            pstmt.close();

            if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                if ( !ValidateUtil.isEmpty( userId )  ){
                    if ( ! userId.equals(bltnForm.getUserId()) ){
                        throw new BaseException("eb.error.invalid.right");
                    }
                } else {

                    if ( ValidateUtil.isEmpty(userPass) ){
                        throw new BaseException("eb.error.invalid.right");
                    } else if ( !userPass.equals( bltnForm.getUserPass() ) ) {
                        throw new BaseException("eb.error.invalid.pass");
                    }
                }
            }

            pstmt.close();

            boolean existReply = false;
            boolean existMemo = false;

            if (!"N".equals(brdVO.getOrgDelYn())) {
                if (getChildBltnCnt(brdVO, bltnForm.getBltnNo(), "N", connCtxt) > 0) {
                    existReply = true;
                }

                if ("B".equals(brdVO.getOrgDelYn())) {
                    if (getChildMemoCnt(brdVO, bltnForm.getBltnNo(), connCtxt) > 0) {
                        existMemo = true;
                    }
                }

                if (("R".equals(brdVO.getOrgDelYn()) || "B".equals(brdVO.getOrgDelYn())) && existReply) {
                    throw new BaseException("eb.error.cant.delete.reply.exist");
                }

                if ("B".equals(brdVO.getOrgDelYn())) {
                    if (existMemo) {
                        throw new BaseException("eb.error.cant.delete.memo.exist");
                    }
                }

            }

            if ("N".equals(brdVO.getOrgDelYn()) || "R".equals(brdVO.getOrgDelYn()) || "B".equals(brdVO.getOrgDelYn())) {
                if ("Y".equals(brdVO.getDelFlagYn())) {
                    markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                } else {
                    deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                }

                if (bltnGq != 0) {
                    reduceReplyCnt(brdVO, bltnGn, bltnGq, bltnLev, connCtxt);
                }

            } else if ("M".equals(brdVO.getOrgDelYn())) {
                if (existReply) {
                    // replies remain: only flag this bulletin as deleted
                    markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "y", connCtxt);

                    if (bltnGq != 0) {
                        reduceReplyCnt(brdVO, bltnGn, bltnGq, bltnLev, connCtxt);
                    }

                } else {
                    sb.setLength(0);
                    sb.append("SELECT COUNT(board_id)");
                    sb.append(" FROM ").append(brdVO.getBltnTbl());
                    sb.append(" WHERE board_id=?");
                    sb.append(" AND bltn_gn=?");
                    sb.append(" AND del_flag='N'");

                    pstmt = conn.prepareStatement(sb.toString());
                    idx = 0;
                    pstmt.setString(++idx, brdVO.getBoardRid());
                    pstmt.setLong(++idx, bltnGn);

                    rslt = pstmt.executeQuery();

                    int remainCnt = 0;
                    if (rslt.next()) {
                        remainCnt = rslt.getInt(1);
                    }
                    rslt.close();
                    pstmt.close();

                    if (remainCnt <= 1) {
                        // no other live bulletin in the group: remove the whole group
                        sb.setLength(0);
                        sb.append("SELECT bltn_no");
                        sb.append(" FROM ").append(brdVO.getBltnTbl());
                        sb.append(" WHERE board_id=?");
                        sb.append(" AND bltn_gn=?");

                        pstmt = conn.prepareStatement(sb.toString());
                        idx = 0;
                        pstmt.setString(++idx, brdVO.getBoardRid());
                        pstmt.setLong(++idx, bltnGn);
                        rslt = pstmt.executeQuery();
                        while (rslt.next()) {
                            if ("Y".equals(brdVO.getDelFlagYn())) {
                                markBltnDelFlag(brdVO, rslt.getString("bltn_no"), "Y", connCtxt);
                            } else {
                                deleteBulletin(brdVO, rslt.getString("bltn_no"), connCtxt);
                            }
                        }

                        rslt.close();
                        pstmt.close();
                    } else {
                        String pBltnNo = null;
                        String pDelFlag = null;

                        int pChildCnt = 0;

                        // find the parent bulletin one level up
                        sb.setLength(0);
                        sb.append("SELECT bltn_no, del_flag");
                        sb.append(" FROM ").append(brdVO.getBltnTbl());
                        sb.append(" WHERE board_id=?");
                        sb.append(" AND bltn_gn=?");
                        sb.append(" AND bltn_gq=(SELECT min(bltn_gq) FROM ").append(brdVO.getBltnTbl());
                        sb.append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq>? AND bltn_lev=?)");

                        pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
                        idx = 0;
                        pstmt.setString(++idx, brdVO.getBoardRid());
                        pstmt.setLong(++idx, bltnGn);
                        pstmt.setString(++idx, brdVO.getBoardRid());
                        pstmt.setLong(++idx, bltnGn);
                        pstmt.setInt(++idx, bltnGq);
                        pstmt.setInt(++idx, bltnLev - 1);
                        rslt = pstmt.executeQuery();

                        if (rslt.next()) {
                            pBltnNo = rslt.getString(1);
                            pDelFlag = rslt.getString(2);
                        }
                        rslt.close();
                        pstmt.close();

                        pChildCnt = getChildBltnCnt(brdVO, pBltnNo, "N", connCtxt);

                        if ((pChildCnt == 1) && ("y".equals(pDelFlag))) {

                            if ("Y".equals(brdVO.getDelFlagYn())) {
                                markBltnDelFlag(brdVO, pBltnNo, "Y", connCtxt);
                            } else {
                                deleteBulletin(brdVO, pBltnNo, connCtxt);
                            }

                        }

                        if ("Y".equals(brdVO.getDelFlagYn())) {
                            markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                        } else {
                            deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                        }

                        if ((pChildCnt > 1) && (bltnGq != 0)) {
                            reduceReplyCnt(brdVO, bltnGn, bltnGq, bltnLev, connCtxt);
                        }

                    }
                }

            } else if ("D".equals(brdVO.getOrgDelYn())) {

                if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) {
                    if (existReply) {
                        sb.setLength(0);
                        sb.append("SELECT b.bltn_no");
                        sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" a");
                        sb.append(" JOIN ").append(brdVO.getBltnTbl()).append(" b ON b.board_id=a.board_id AND b.bltn_gn=a.bltn_gn");
                        sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
                        sb.append(" AND b.bltn_gq<a.bltn_gq");
                        sb.append(" AND ( a.bltn_gq=0");
                        sb.append(" OR ( a.bltn_gq<0");
                        sb.append(" AND b.bltn_gq> ( SELECT MAX(bltn_gq) FROM ").append(brdVO.getBltnTbl()).append(" c");
                        sb.append(" WHERE c.board_id=a.board_id AND c.bltn_gn=a.bltn_gn");
                        sb.append(" AND c.bltn_gq<a.bltn_gq AND c.bltn_lev=a.bltn_lev");
                        sb.append(")");
                        sb.append(")");
                        sb.append(" )");
                        sb.append(" AND b.bltn_lev>a.bltn_lev");

                        pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
                        pstmt.setString(1, brdVO.getBoardRid());
                        pstmt.setString(2, bltnForm.getBltnNo());
                        rslt = pstmt.executeQuery();

                        while (rslt.next()) {
                            if ("Y".equals(brdVO.getDelFlagYn())) {
                                markBltnDelFlag(brdVO, rslt.getString("bltn_no"), "Y", connCtxt);
                            } else {
                                deleteBulletin(brdVO, rslt.getString("bltn_no"), connCtxt);
                            }
                        }

                        rslt.close();
                        pstmt.close();
                    }

                    if ("Y".equals(brdVO.getDelFlagYn())) {
                        markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                    } else {
                        deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                    }
                } else {
                    if (existReply) {
                        throw new BaseException("pt.eb.cant.delete.reply.exist");
                    } else {
                        if ("Y".equals(brdVO.getDelFlagYn())) {
                            markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                        } else {
                            deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                        }
                    }
                }
            }

            if ("N".equals(brdVO.getAnonYn())) {
                if ("N".equals(brdVO.getAbleAnonYn())
                        || ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag()))) {
                    MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                    AdminMileForm amForm = new AdminMileForm();

                    amForm.setMileCd("EB" + bltnForm.getBoardId() + "DEL");
                    amForm.setLoginInfo(bltnForm.getLoginInfo());

                    mileDAO.saveMileage(amForm, connCtxt);
                }
            }

            if (Enview.getConfiguration().getBoolean("board.action.history")) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "04");

                if (SecurityMngr.isLogin(bltnForm.getLoginInfo()) && !"Y".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
                    logInfo.put("userIp", bltnForm.getUserIp());
                } else {
                    logInfo.put("userId", "Anonym");
                    logInfo.put("userIp", "127.0.0.1");
                }
                logInfo.put("boardId", bltnForm.getBoardId());
                logInfo.put("bltnNo", bltnForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                logInfo.put("loginInfo", bltnForm.getLoginInfo());
                logInfo.put("connCtxt", connCtxt);

                setActionHist(logInfo);
            }

        } catch (BaseException be) {
            throw be;
        } catch (Exception e) {
            logger.error("BoardDAO.bltnDel()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        logger.info("END::BoardDAO.bltnDel()");
    }

    @Override
    public int getChildBltnCnt(BoardVO brdVO, String bltnNo, String delFlag, ConnectionContext connCtxt)
            throws BaseException {
        PreparedStatement pstmt = null;
        ResultSet rslt = null;

        StringBuffer sb = new StringBuffer();
        int replyCnt = 0;

        sb.append("SELECT COUNT(b.board_id)");
        sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" a");
        sb.append(" JOIN ").append(brdVO.getBltnTbl()).append(" b ON b.board_id=a.board_id AND b.bltn_gn=a.bltn_gn");
        sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
        sb.append(" AND b.bltn_gq<a.bltn_gq");
        sb.append(" AND ( ( a.bltn_gq=0 )");
        sb.append(" OR ( a.bltn_gq<0");
        sb.append(" AND EXISTS ( SELECT board_id FROM ").append(brdVO.getBltnTbl()).append(" c WHERE c.board_id=a.board_id AND c.bltn_gn=a.bltn_gn AND c.bltn_gq<a.bltn_gq AND c.bltn_lev=a.bltn_lev )");
        sb.append(" AND b.bltn_gq> ( SELECT MAX(bltn_gq) FROM ").append(brdVO.getBltnTbl()).append(" d WHERE d.board_id=a.board_id AND d.bltn_gn=a.bltn_gn AND d.bltn_gq<a.bltn_gq AND d.bltn_lev=a.bltn_lev )");
        sb.append(" )");
        sb.append(" OR ( a.bltn_gq<0");
        sb.append(" AND NOT EXISTS ( SELECT board_id FROM ").append(brdVO.getBltnTbl()).append(" e WHERE e.board_id=a.board_id AND e.bltn_gn=a.bltn_gn AND e.bltn_gq<a.bltn_gq AND e.bltn_lev=a.bltn_lev )");
        sb.append(" AND b.bltn_gq<a.bltn_gq");
        sb.append(" )");
        sb.append(" )");
        sb.append(" AND b.bltn_lev>a.bltn_lev");
        sb.append(" AND b.del_flag=?");

        try {
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);
            pstmt.setString(3, delFlag);

            rslt = pstmt.executeQuery();

            if (rslt.next()) {
                replyCnt = rslt.getInt(1);
            }

        } catch (Exception e) {
            logger.error("BoardDAO.getChildBltnCnt()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        return replyCnt;
    }


    @Override
    public int getChildMemoCnt(BoardVO brdVO, String bltnNo, ConnectionContext connCtxt) throws BaseException {
        PreparedStatement pstmt = null;
        ResultSet rslt = null;

        int memoCnt = 0;
        try {
            pstmt = connCtxt.getConnection().prepareStatement("SELECT COUNT(board_id) FROM " + brdVO.getMemoTbl() + " WHERE board_id=? AND bltn_no=?");

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);
            rslt = pstmt.executeQuery();

            if (rslt.next()) {
                memoCnt = rslt.getInt(1);
            }
        } catch (Exception e) {
            logger.error("BoardDAO.getChildMemoCnt()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }
        return memoCnt;
    }


    
    /**
     * Removes a bulletin and its dependent rows in child-first order: poll results before polls,
     * then recommendations, memos, files, permissions, the extension row, content, and the
     * bulletin row last. Every statement uses the connection from the context and commits nothing
     * itself, so atomicity depends on the caller's transaction.
     */
    @Override
    public void deleteBulletin(BoardVO brdVO, String bltnNo,
            ConnectionContext connCtxt) throws BaseException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();
        try {
            conn = connCtxt.getConnection();

            // 투표결과 삭제
            sb.append("DELETE FROM bltn_poll_rslt");
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();
            sb.setLength(0);

            // 투표 삭제
            sb.append("DELETE FROM bltn_poll");
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();
            sb.setLength(0);

            // 추천 이력 삭제 
            sb.append("DELETE FROM bltn_memo_bad");
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();
            sb.setLength(0);

            // 덧글 삭제
            sb.append("DELETE FROM ").append(brdVO.getMemoTbl());
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();
            sb.setLength(0);

            // 첨부파일 삭제
            sb.append("DELETE FROM ").append(brdVO.getFileTbl());
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();
            sb.setLength(0);

            // The permission rows live in bltn_prin or bltn_auth depending on this configuration
            // flag, so the delete has to target the table currently in use.
            if(Enview.getConfiguration().getBoolean("board.bltn.prin.mode")){
                sb.append("DELETE FROM bltn_prin");
            }
            else{
                sb.append("DELETE FROM bltn_auth");
            }
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();

            // 게시물 확장 테이블 삭제
            if ("Y".equals(brdVO.getExtUseYn())) {
                sb.setLength(0);
                sb.append("DELETE FROM ").append(brdVO.getBltnExtnMapper()
                        .getBltnExtnTblNm());
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");

                pstmt = conn.prepareStatement(sb.toString());

                pstmt.setString(1, brdVO.getBoardRid());
                pstmt.setString(2, bltnNo);

                pstmt.executeUpdate();
                pstmt.close();
            }

            // 내용 삭제
            sb.setLength(0);
            sb.append("DELETE FROM ").append(brdVO.getCnttTbl());
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();

            // 게시글 삭제
            sb.setLength(0);
            sb.append("DELETE FROM ").append(brdVO.getBltnTbl());
            sb.append(" WHERE board_id = ?");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            pstmt.executeUpdate();
            pstmt.close();

        } catch(Exception e) {
            logger.error("BoardDAO.deleteBulletin()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }
    }

    /**
     * Soft delete: only del_flag changes, and the related rows stay in place, unlike
     * deleteBulletin.
     */
    @Override
    public void markBltnDelFlag(BoardVO brdVO, String bltnNo, String delFlag,
            ConnectionContext connCtxt) throws BaseException {
        PreparedStatement pstmt = null;
        StringBuffer sb = new StringBuffer();
        try {
            // 해당 글의 삭제 표시를 변경한다.
            sb.append("UPDATE ").append(brdVO.getBltnTbl())
                    .append(" SET del_flag=?");
            sb.append(" WHERE board_id=? AND bltn_no=?");
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            pstmt.setString(1, delFlag);
            pstmt.setString(2, brdVO.getBoardRid());
            pstmt.setString(3, bltnNo);
            pstmt.executeUpdate();
        } catch(Exception e) {
            logger.error("BoardDAO.markBltnDelFlag()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(pstmt);
        }
    }

    
    @Override
    public void reduceReplyCnt(BoardVO brdVO, long bltnGn,
            int bltnGq, int bltnLev, ConnectionContext connCtxt)
            throws BaseException {
        PreparedStatement pstmt = null;
        StringBuffer sb = new StringBuffer();
        try {
            // 상위글의 답글 수를 하나 줄인다.
            sb.append("UPDATE ").append(brdVO.getBltnTbl())
                    .append(" SET bltn_reply_cnt = bltn_reply_cnt - 1");
            sb.append(" WHERE board_id=? AND bltn_gn=?");
            // The decrement touches only the row whose bltn_gq equals the subquery result; if no
            // row qualifies, the subquery yields NULL and nothing is updated.
            sb.append(" AND bltn_gq=(SELECT min(bltn_gq) FROM ")
                    .append(brdVO.getBltnTbl());
            sb.append(" WHERE board_id=? ");
            sb.append("AND bltn_gn=? AND bltn_gq>? AND bltn_lev=?)");

            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

            int idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setLong(++idx, bltnGn);
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setLong(++idx, bltnGn);
            pstmt.setInt(++idx, bltnGq);
            // The parent of a reply sits one level up, in the same thread (bltn_gn), at the
            // nearest bltn_gq above this reply's position; min(bltn_gq) over rows with bltn_gq
            // greater than the given value picks that row. E.g. a level-2 reply at gq 5 decrements
            // the first level-1 row with gq > 5.
            pstmt.setInt(++idx, bltnLev - 1);

            pstmt.executeUpdate();
            pstmt.close();

        } catch(Exception e) {
            logger.error("BoardDAO.getChildMemoCnt()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(pstmt);
        }
    }


    /**
     * Pages through user principals, optionally filtered by id, Korean name and domain. When a
     * board id is given, users who already have a bltn_auth row for the bulletin are left out. The
     * count query and the list query must add the same conditions in the same order, because the
     * parameters are bound by position in both.
     */
    @Override
    public List getNotAuthUserList(BoardSttForm bsForm,
            ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::SecurityDAO.getNotAuthUserList()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();
        List userList = new ArrayList();

        int idx = 0;

        int srnum = 0; // 시작 레코드
        int ernum = 0; // 끝 레코드

        // 현재페이지 지정
        if(bsForm.getPageNo() == 0) {
            bsForm.setPageNo(1);
        }

        // 페이지에 표시될 기사수 지정
        if(bsForm.getPageSize() == 0) {
            bsForm.setPageSize(10);
        }

        // 시작,끝 레코드 지정
        srnum = (bsForm.getPageNo() == 1)
                ? 1
                : ((bsForm.getPageNo() * bsForm.getPageSize())
                        - bsForm.getPageSize() + 1);
        ernum = srnum + bsForm.getPageSize() - 1;

        boolean isModify = !ValidateUtil.isEmpty(bsForm.getBoardId());

        try {
            conn = connCtxt.getConnection();

            // Total Record Count
            sb.append("SELECT COUNT(b.principal_id)");
            sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
            // A domain id of -1 means no domain filter; the join and its condition are added only
            // otherwise.
            if(bsForm.getDomainId() != -1) {
                sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
            }
            sb.append(" WHERE b.principal_type='U'");
            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                sb.append(" AND b.short_path LIKE ?");
            }

            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                sb.append(" AND u.nm_kor LIKE ?");
            }

            if(isModify) {
                sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
            }

            if(bsForm.getDomainId() != -1) {
                sb.append(" AND c.domain_id=?");
            }

            pstmt = conn.prepareStatement(sb.toString());

            idx = 0;
            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                pstmt.setString(++idx, "%" + bsForm.getSrchUserId() + "%");
            }

            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                pstmt.setString(++idx, "%" + bsForm.getSrchNmKor() + "%");
            }

            if(isModify) {
                pstmt.setString(++idx, bsForm.getBoardId());
                pstmt.setString(++idx, bsForm.getBltnNo());
            }

            if(bsForm.getDomainId() != -1) {
                pstmt.setLong(++idx, bsForm.getDomainId());
            }

            result = pstmt.executeQuery();

            if(result.next()) {
                bsForm.setTotalSize(result.getInt(1));
            }

            // Total Page 구함
            int remain = bsForm.getTotalSize() % bsForm.getPageSize();
            bsForm.setTotalPage((remain == 0)
                    ? (bsForm.getTotalSize() / bsForm.getPageSize())
                    : (bsForm.getTotalSize() / bsForm.getPageSize() + 1));

            result.close();
            pstmt.close();

            // List 정보 가져옴

            sb.setLength(0);

            // ROWNUM is assigned inside the inner query, and the range filter is applied in the
            // outer query, so BETWEEN works for pages after the first. srnum and ernum are ints
            // computed here, so they are appended directly.
            sb.append("SELECT r1.* FROM (");
            sb.append(" SELECT ROWNUM rnum, b.principal_id, b.short_path, u.nm_kor");
            sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
            if(bsForm.getDomainId() != -1) {
                sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
            }
            sb.append(" WHERE b.principal_type='U'");

            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                sb.append(" AND b.short_path LIKE ?");
            }

            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                sb.append(" AND u.nm_kor LIKE ?");
            }

            if(isModify) {
                sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");
            }

            if(bsForm.getDomainId() != -1) {
                sb.append(" AND c.domain_id=?");
            }

            sb.append(" ORDER BY b.short_path");
            sb.append(" ) r1 WHERE rnum BETWEEN ").append(srnum).append(" AND ")
                    .append(ernum);

            pstmt = conn.prepareStatement(sb.toString());

            idx = 0;
            if(!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
                pstmt.setString(++idx, "%" + bsForm.getSrchUserId() + "%");
            }

            if(!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
                pstmt.setString(++idx, "%" + bsForm.getSrchNmKor() + "%");
            }

            if(isModify) {
                pstmt.setString(++idx, bsForm.getBoardId());
                pstmt.setString(++idx, bsForm.getBltnNo());
            }

            if(bsForm.getDomainId() != -1) {
                pstmt.setLong(++idx, bsForm.getDomainId());
            }

            result = pstmt.executeQuery();

            while(result.next()) {
                CodebaseVO cdVO = new CodebaseVO();

                // Column 1 is rnum, so reading starts from column 2.
                idx = 1;
                cdVO.setCodeId(result.getString(++idx)); // 사용자순번
                cdVO.setCode(result.getString(++idx)); // 사용자id
                cdVO.setCodeName(result.getString(++idx)); // 사용자명
                userList.add(cdVO);
            }

        } catch(Exception e) {
            logger.error("SecurityDAO.getNotAuthUserList", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }

        logger.info("END::SecurityDAO.getNotAuthUserList()");
        return userList;
    }

    /**
     * Lists the board ids whose board_rid equals the given id. The result is empty when nothing
     * matches.
     */
    @Override
    public List getVirtualBoardList(String boardId, ConnectionContext connCtxt)
            throws BaseException {
        if(logger.isInfoEnabled()) logger.info("BEGIN::BoardDAO.getVirtualBoardList()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;

        ArrayList boardList = new ArrayList();

        try {
            conn = connCtxt.getConnection();

            pstmt = conn.prepareStatement("SELECT board_id FROM board WHERE board_rid=?");
            pstmt.setString(1, boardId);
            rslt = pstmt.executeQuery();
            while(rslt.next()) {
                boardList.add(rslt.getString(1));
            }
        } catch(Exception e) {
            logger.error("BoardDAO.getVirtualBoardList()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }
        if(logger.isInfoEnabled()) logger.info("END::BoardDAO.getVirtualBoardList()");
        return boardList;
    }


    /**
     * Records one vote per bulletin per voter. A logged-in user is identified by user id; an
     * anonymous voter only by IP, so several anonymous users behind the same address count as one.
     */
    @Override
    public void bltnPollRsltIns(BltnPollForm bpForm, BoardVO brdVO,
            ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnPollRsltIns()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();
        try{
            conn = connCtxt.getConnection();

            // 투표 기록이 있는지 확인
            sb.append("SELECT COUNT(*) FROM bltn_poll_rslt");
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no = ?");

            if(ValidateUtil.isEmpty(bpForm.getUserId())){
                sb.append(" AND user_ip = ?");
            }
            else{
                sb.append(" AND user_id = ?");
            }

            pstmt = conn.prepareStatement(sb.toString());

            int idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bpForm.getBltnNo());
            if(ValidateUtil.isEmpty(bpForm.getUserId())){
                pstmt.setString(++idx, bpForm.getUserIp());
            }
            else{
                pstmt.setString(++idx, bpForm.getUserId());
            }

            result = pstmt.executeQuery();
            // COUNT(*) always returns one row, so next() is not checked.
            result.next();
            if(result.getInt(1) > 0){
                // Thrown before anything is inserted; it passes through the BaseException catch
                // below unchanged, so the caller sees this specific error rather than the generic
                // SQL one.
                throw new BaseException("eb.error.already.polled");
            }

            pstmt.close();
            sb.setLength(0);

            sb.append("INSERT INTO bltn_poll_rslt");
            sb.append("       (board_id, bltn_no, poll_seq, poll_datim, user_id, user_ip)");
            sb.append("VALUES (?,?,?,?,?,?)");

            pstmt = conn.prepareStatement(sb.toString());
            idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bpForm.getBltnNo());
            pstmt.setInt(++idx, bpForm.getPollSeq());
            pstmt.setTimestamp(++idx ,new Timestamp(System.currentTimeMillis()));
            // Both user id and IP are stored whatever the duplicate check used, so the id may be
            // empty for anonymous votes.
            pstmt.setString(++idx, bpForm.getUserId());
            pstmt.setString(++idx, bpForm.getUserIp());

            pstmt.executeUpdate();
            pstmt.close();

            // 마일리지와 연동
            if("N".equals(brdVO.getAnonYn())) { // 익명게시는 마일리지 발생 없음
                MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                AdminMileForm amForm = new AdminMileForm();

                amForm.setMileCd(new StringBuilder().append("EB")
                        .append(bpForm.getBoardId()).append("POL").toString());
                amForm.setLoginInfo(bpForm.getLoginInfo());

                mileDAO.saveMileage(amForm, connCtxt);
            }

            // The history entry uses action code 31 and records "Anonym" unless the voter is
            // logged in and the board is not anonymous. It is written through the same connection
            // context as the vote.
            if(Enview.getConfiguration().getBoolean("board.action.history")) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "31");
                logInfo.put("userIp", bpForm.getUserIp());
                if(SecurityMngr.isLogin(bpForm.getLoginInfo()) && !("Y".equals(brdVO.getAnonYn()))){
                    logInfo.put("userId", SecurityMngr.getLoginId(bpForm.getLoginInfo()));
                }
                else{
                    logInfo.put("userId", "Anonym");
                }

                logInfo.put("boardId", bpForm.getBoardId());
                logInfo.put("bltnNo", bpForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                logInfo.put("loginInfo", bpForm.getLoginInfo());
                logInfo.put("connCtxt", connCtxt);
                setActionHist(logInfo);
            }
        } catch (BaseException be) {
            throw be;
        } catch(Exception e) {
            logger.error("BoardDAO.bltnPollRsltIns()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }
        logger.info("END::BoardDAO.bltnPollRsltIns()");
    }


	/** 로그 출력용 인스턴스 */
	
    /**
     * 설문조사 대상자 수를 반환한다.
     * 
     * @param boardId <code>String</code> - 게시판ID
     * @return <code>int</code> - 설문조사 대상자 수
     * @exception <code>BaseException</code>
     */
	public int getPollTrgtCnt(String boardId, ConnectionContext connCtxt) throws BaseException {

		logger.info("BEGIN::BoardDAO.getPollTrgtCnt()");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		
	    String grade = null;
	    int trgtCnt = 0;
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();
		    
		    // Takes the last character of the short_path of the principal that holds mask 63 on
		    // this board. That single character selects which count branch runs below.
		    sb.append("SELECT SUBSTR(short_path,LENGTH(short_path)) FROM security_principal WHERE principal_id=");
		    sb.append(" ( SELECT principal_id FROM security_permission");
		    sb.append(" WHERE res_type=5 AND res_url=? AND action_mask=63 )");		    
		    pstmt = conn.prepareStatement(sb.toString());
		    pstmt.setString(1, boardId);
		    rslt = pstmt.executeQuery();
		    // With no matching permission row, grade stays null and none of the branches match, so
		    // the method returns 0.
		    if (rslt.next()) {
		        grade = rslt.getString(1);
		    }
		    // The first statement and result are closed here because the same variables are reused
		    // for the count query. The finally block only sees the last ones.
		    close(rslt);
		    close(pstmt);

		    if ("A".equals(grade)) {
		        trgtCnt = 0;
		    } else if ("B".equals(grade)) {
		        sb.setLength(0);
				sb.append(" SELECT COUNT(a.principal_id) ");
				sb.append(" FROM security_principal  a ");
				sb.append(" JOIN domain_principal b ON a.principal_id = b.principal_id ");
				sb.append(" WHERE a.principal_type='U' AND a.is_enabled=1 ");
				sb.append(" AND b.domain_id=?");
				pstmt = conn.prepareStatement(sb.toString());
				// The domain id is parsed as an int. A non-numeric id fails here and surfaces as
				// BaseException.
				pstmt.setInt(1, Integer.parseInt(Enview.getUserDomain().getDomainId()));
				rslt = pstmt.executeQuery();
				if (rslt.next()) {
				    trgtCnt = rslt.getInt(1);
				}
		    } else if ("D".equals(grade)) {
		        // roleInStr is inserted into the SQL text unbound, at two places in the statement
		        // below.
		        String roleInStr = getRoleInStr(boardId, connCtxt);
				sb.setLength(0);
				// UNION removes duplicates, so a user reached through several grades, groups or
				// roles is counted once.
				sb.append("SELECT COUNT(user_id) FROM ( ");
				sb.append("SELECT user_id FROM security_grade_user WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION ");
				sb.append("SELECT user_id FROM security_user_group");
				sb.append(" WHERE group_id IN ( SELECT group_id FROM security_grade_group");
				sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" )");
				sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (").append(roleInStr).append("))");
				sb.append(" UNION ");
				sb.append("SELECT user_id FROM security_user_role");
		        sb.append(" WHERE role_id IN (").append(roleInStr).append(") ");
		        sb.append(") a");
		        pstmt = conn.prepareStatement(sb.toString());
		        // Both short_path parameters take the same value built from boardId, "/PT" +
		        // boardId + "/D".
		        pstmt.setString(1, new StringBuilder("/PT").append(boardId).append("/D").toString());
		        pstmt.setString(2, new StringBuilder("/PT").append(boardId).append("/D").toString());
		        rslt = pstmt.executeQuery();
		        if (rslt.next()) {
		            trgtCnt += rslt.getInt(1);
		        }
		    }
		} catch(Exception e) {
			logger.error("BoardDAO.getPollTrgtCnt()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rslt);
			close(pstmt);
		}
		
		logger.info("END::BoardDAO.getPollTrgtCnt()");
		
		return trgtCnt;
	}

    /**
     * 설문조사 글 목록 수를 반환한다.
     *
     * @param boardId [String]게시판ID
     * @return [int]전체게시물수
     * @exception [BaseException]
     */
	public int getPollTotalResultCtl(String boardId, ConnectionContext connCtxt) throws BaseException {
		
		logger.info("BEGIN::BoardDAO.getPollTotalResultCtl()");
		
		PreparedStatement pstmt = null;
		ResultSet result = null;
		int totalRecs = 0;

		try {
			StringBuffer sb = new StringBuffer();

			sb.append("SELECT COUNT(*) FROM bulletin");
			sb.append(" WHERE board_id=? ");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
		    pstmt.setString(1, boardId);

			result = pstmt.executeQuery();

			if (result.next()) {
		        totalRecs = result.getInt(1);
			}
		} catch(Exception e) {
			logger.error("BoardDAO.getPollTotalResultCtl()", e);
			throw new BaseException("mm.error.sql.problem");

		} finally {
			close(pstmt);
			close(result);
		}
		
		logger.info("END::BoardDAO.getPollTotalResultCtl()");
		
		return totalRecs;
	}

    /**
     * 설문조사 글 목록을 반환한다.
     *
     * @param boardId [String]게시판ID
     * @param page [int]page
     * @param listSetSize [int]리스트에 보여줄 최대 게시물수
     * @return [ArrayList] BulletinVO
     * @exception BaseException
     */
	public List getPollTotalResult(String boardId, int page, int listSetSize, ConnectionContext connCtxt) throws BaseException {
		
		logger.info("BEGIN::BoardDAO.getPollTotalResult()");

		Connection conn = null;
		PreparedStatement pstmt = null, cPstmt = null, pPstmt = null;
		ResultSet rslt = null, cRslt = null, pRslt = null;

		int srnum = 0, ernum = 0;
		
		List pollQList = new ArrayList();
		List pollAList = new ArrayList();

		StringBuffer sb = new StringBuffer();

		try {		
			conn = connCtxt.getConnection();
			
			// Row range for the requested page, 1-based and inclusive. For example, page 3 with
			// listSetSize 10 gives srnum 21 and ernum 30. Any page of 1 or less starts at row 1.
			srnum = (page <= 1 ? 1 : page * listSetSize - listSetSize + 1);
			// A listSetSize of zero or less falls back to 10 rows for the end bound only. srnum
			// above still uses the raw value.
			ernum = srnum + (listSetSize <= 0 ? 10 : listSetSize) - 1;
		
			sb.setLength(0);
			sb.append("SELECT r1.* ");
			sb.append("FROM ( ");
			// As in the unpaged query, file_mask is an alias of bltn_subj.
			sb.append("	SELECT rownum rnum, board_id, bltn_no, bltn_gq, bltn_subj file_mask ");
	        sb.append("	FROM BULLETIN ");
			sb.append("	WHERE board_id = ? ");
			// ernum is appended into the SQL text as well as bound below. The inner query then
			// returns no more than ernum rows before the outer BETWEEN trims them to the page.
			sb.append("	AND rownum <= ").append(ernum);
			sb.append("	ORDER BY bltn_gq DESC ");
			sb.append(") r1 ");
	        sb.append("WHERE r1.rnum BETWEEN ? AND ? ");			
			pstmt = conn.prepareStatement(sb.toString());
			
		    // These statements are prepared once and re-executed for every bulletin row, with only
		    // their parameters changing.
		    cPstmt = conn.prepareStatement("SELECT bltn_cntt FROM bltn_cntt WHERE board_id=? AND bltn_no=?");
			
			sb.setLength(0);
		    // The LEFT OUTER JOIN keeps options that have no result rows. COUNT(b.poll_seq) then
		    // gives 0 for them instead of dropping the option.
		    sb.append("SELECT a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, COUNT(b.poll_seq)");
		    sb.append("  FROM bltn_poll a LEFT OUTER JOIN bltn_poll_rslt b ON b.board_id=a.board_id AND b.bltn_no=a.bltn_no AND b.poll_seq=a.poll_seq");
		    sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
		    sb.append(" GROUP BY a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt");
		    sb.append(" ORDER BY a.poll_seq");
		    pPstmt = conn.prepareStatement(sb.toString());
			
		    pstmt.setString(1, boardId);
	        pstmt.setInt(2, srnum);
	        pstmt.setInt(3, ernum);
		    rslt = pstmt.executeQuery();
		    
		    while (rslt.next()) {
				BulletinVO bltnVO = new BulletinVO();

		        bltnVO.setBoardId(rslt.getString("board_id"));
		        bltnVO.setBltnNo(rslt.getString("bltn_no"));
		        // bltn_gq is stored with the opposite sign, so it is negated here before it
		        // reaches the VO.
		        bltnVO.setBltnGq(rslt.getInt("bltn_gq")*(-1));
		        bltnVO.setFileMask(rslt.getString("file_mask"));
		        
			    cPstmt.setString(1, boardId);
			    cPstmt.setString(2, bltnVO.getBltnNo());			    
		        cRslt = cPstmt.executeQuery();

		        if(cRslt.next()) {
					// With the configured DB version "9i", the content column is read as a
					// character stream in 1024-char chunks. Other versions read it directly as a
					// string.
					if("9i".equals(Enview.getConfiguration().getString("enview.db.version"))) {
						StringBuffer strbuf = new StringBuffer();
						char[] cbuf = new char[1024];
						int cnt = 0;
						Reader reader = null;
	
						try {
							reader = cRslt.getCharacterStream("bltn_cntt");
							while((cnt = reader.read(cbuf, 0, 1024)) != -1) {
	                            strbuf.append(cbuf, 0, cnt);
							}
							bltnVO.setBltnCntt(strbuf.toString());
						} catch(Exception e) {
							// Any read failure is rethrown after the finally block closes the
							// reader. The outer catch then turns it into BaseException.
							throw e;
						} finally {
							if ( reader != null ) {
								reader.close();
							}
						}
					} else {
						bltnVO.setBltnCntt(cRslt.getString("bltn_cntt"));
					}
				}
		        
		        pPstmt.setString(1, bltnVO.getBoardId());
		        pPstmt.setString(2, bltnVO.getBltnNo());
		        pRslt = pPstmt.executeQuery();

		        // A fresh list is made per bulletin, because the previous list has already been
		        // handed to the earlier BulletinVO.
		        pollAList = new ArrayList();
		        int rnum = 0;
		        int sum = 0;
		        int pntSum = 0;
		        while(pRslt.next()) {
		        	// idx walks the SELECT columns in order: poll_seq, poll_kind, poll_pnt,
		        	// file_mask, poll_cntt and the vote count. Reordering the SELECT list means
		        	// reordering these reads.
		        	int idx = 0;
		            BltnPollVO bltnPollVO = new BltnPollVO();
		            
		            // rnum numbers the options 1, 2, 3 ... in poll_seq order within one bulletin.
		            rnum++;
		            bltnPollVO.setRnum(rnum);
		            
		            idx++;
		            bltnPollVO.setPollSeq(pRslt.getInt(idx));
		            
		            idx++;
		            bltnPollVO.setPollKind(pRslt.getString(idx));
		        	
		            idx++;
		            bltnPollVO.setPollPnt(pRslt.getInt(idx));
		        	
		            idx++;
		            bltnPollVO.setFileMask(pRslt.getString(idx));
		        	
		            idx++;
		            bltnPollVO.setPollCntt(pRslt.getString(idx));
		        	
		            idx++;
		            bltnPollVO.setPollHit(pRslt.getInt(idx));
		            pollAList.add(bltnPollVO);
		            sum += bltnPollVO.getPollHit();
		            // The point sum weights each option's points by its votes. For example, 5
		            // points × 2 votes plus 3 points × 4 votes gives 22.
		            pntSum += (bltnPollVO.getPollPnt() * bltnPollVO.getPollHit());
		        }
		        pRslt.close();
		        
		        for(int i = 0; i < pollAList.size(); i++) {
		            BltnPollVO bpVO = (BltnPollVO)pollAList.get(i);
		            // Each option's rate is its share of the bulletin's total votes as a whole
		            // percent, truncated rather than rounded: 3 votes out of 8 gives 37.5, stored
		            // as 37. When no option has any vote, sum is 0 and 0f/0f is NaN, which the int
		            // cast turns into 0, so every rate is 0 rather than an exception.
		            bpVO.setPollRate((int)((float)bpVO.getPollHit() / (float)sum * 100));
		            // The graph size is twice the rate, so it runs from 0 to 200. A rate of 37
		            // gives a bar size of 74.
		            bpVO.setPollGraphSize(2 * bpVO.getPollRate());
		        }
		        bltnVO.setPollList( (ArrayList) pollAList);
		        bltnVO.setPollHitSum(sum);
		        bltnVO.setPollPntSum(pntSum);
		        
				pollQList.add(bltnVO);
		    }
		} catch(Exception e) {
			logger.error("BoardDAO.getPollTotalResult()", e);
			throw new BaseException("mm.error.sql.problem");
			
		} finally {
			close(rslt);
			close(cRslt);
			close(pRslt);
			close(pstmt);
			close(cPstmt);
			close(pPstmt);
		}
		
		logger.info("END::BoardDAO.getPollTotalResult()");
		
		return pollQList;
	}

    /**
     * 설문조사 결과를 가져온다.
     *
     * @param boardId [String]게시판ID
     * @return [ArrayList] BulletinVO
     * @exception BaseException
     */
	public List getPollTotalResult(String boardId, ConnectionContext connCtxt) throws BaseException {
		
		logger.info("BEGIN::BoardDAO.getPollToralResult()");
		
		Connection conn = null;
		PreparedStatement pstmt = null, cPstmt = null, pPstmt = null;
		ResultSet rslt = null, cRslt = null, pRslt = null;
		
		List pollQList = new ArrayList();
		List pollAList = new ArrayList();

		StringBuffer sb = new StringBuffer();

		try {		
			conn = connCtxt.getConnection();
			
			// file_mask here is the alias of bltn_subj, so the VO's file mask holds the bulletin
			// subject.
			pstmt = conn.prepareStatement("SELECT board_id, bltn_no, bltn_gq, bltn_subj file_mask FROM bulletin WHERE board_id=? ORDER BY bltn_gq DESC");			
		    cPstmt = conn.prepareStatement("SELECT bltn_cntt FROM bltn_cntt WHERE board_id=? AND bltn_no=?");
			
			sb.setLength(0);
		    sb.append("SELECT a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, COUNT(b.poll_seq)");
		    sb.append("  FROM bltn_poll a LEFT OUTER JOIN bltn_poll_rslt b ON b.board_id=a.board_id AND b.bltn_no=a.bltn_no AND b.poll_seq=a.poll_seq");
		    sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
		    sb.append(" GROUP BY a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt");
		    sb.append(" ORDER BY a.poll_seq");
		    pPstmt = conn.prepareStatement(sb.toString());
			
		    pstmt.setString(1, boardId);
		    rslt = pstmt.executeQuery();
		    
		    while (rslt.next()) {
				BulletinVO bltnVO = new BulletinVO();

		        bltnVO.setBoardId(rslt.getString("board_id"));
		        bltnVO.setBltnNo(rslt.getString("bltn_no"));
		        bltnVO.setBltnGq(rslt.getInt("bltn_gq")*(-1));
		        bltnVO.setFileMask(rslt.getString("file_mask"));
		        
			    cPstmt.setString(1, boardId);
			    cPstmt.setString(2, bltnVO.getBltnNo());			    
		        cRslt = cPstmt.executeQuery();

		        if(cRslt.next()) {
					if("9i".equals(Enview.getConfiguration().getString("enview.db.version"))) {
						StringBuffer strbuf = new StringBuffer();
						char[] cbuf = new char[1024];
						int cnt = 0;
						Reader reader = null;
	
						try {
							reader = cRslt.getCharacterStream("bltn_cntt");
							while((cnt = reader.read(cbuf, 0, 1024)) != -1) {
	                            strbuf.append(cbuf, 0, cnt);
							}
							bltnVO.setBltnCntt(strbuf.toString());
						} catch(Exception e) {
							throw e;
						} finally {
							if ( reader != null ) {
								reader.close();
							}
						}
					} else {
						bltnVO.setBltnCntt(cRslt.getString("bltn_cntt"));
					}
				}
		        
		        pPstmt.setString(1, bltnVO.getBoardId());
		        pPstmt.setString(2, bltnVO.getBltnNo());
		        pRslt = pPstmt.executeQuery();

		        pollAList = new ArrayList();
		        int rnum = 0;
		        int sum = 0;
		        int pntSum = 0;
		        while(pRslt.next()) {
		        	int idx = 0;

		        	BltnPollVO bltnPollVO = new BltnPollVO();
		            
		            rnum++;
		            bltnPollVO.setRnum(rnum);
		            
		            idx++;
		            bltnPollVO.setPollSeq(pRslt.getInt(idx));
		            
		            idx++;
		            bltnPollVO.setPollKind(pRslt.getString(idx));
		        	
		            idx++;
		            bltnPollVO.setPollPnt(pRslt.getInt(idx));
		        	
		            idx++;
		            bltnPollVO.setFileMask(pRslt.getString(idx));
		        	
		            idx++;
		            bltnPollVO.setPollCntt(pRslt.getString(idx));
		        	
		            idx++;
		            bltnPollVO.setPollHit(pRslt.getInt(idx));
		            pollAList.add(bltnPollVO);
		            sum += bltnPollVO.getPollHit();
		            pntSum += (bltnPollVO.getPollPnt() * bltnPollVO.getPollHit());
		        }
		        pRslt.close();
		        
		        for(int i = 0; i < pollAList.size(); i++) {
		            BltnPollVO bpVO = (BltnPollVO)pollAList.get(i);
		            bpVO.setPollRate((int)((float)bpVO.getPollHit() / (float)sum * 100));
		            bpVO.setPollGraphSize(2 * bpVO.getPollRate());
		        }
		        bltnVO.setPollList( (ArrayList) pollAList);
		        bltnVO.setPollHitSum(sum);
		        bltnVO.setPollPntSum(pntSum);
		        
				pollQList.add(bltnVO);
		    }
		} catch(Exception e) {
			logger.error("BoardDAO.getPollTotalResult()", e);
			throw new BaseException("mm.error.sql.problem");
			
		} finally {
			close(rslt);
			close(cRslt);
			close(pRslt);
			close(pstmt);
			close(cPstmt);
			close(pPstmt);
		}
		
		logger.info("END::BoardDAO.getPollTotalResult()");
		
		return pollQList;
	}


    @Override
	public void bltnPollMultiRsltIns(BltnPollForm bpForm, BoardVO brdVO, HttpServletRequest request, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::" + "BoardDAO.bltnPollMultiRsltIns()");

		Connection conn						= null ;
		PreparedStatement pstmt			= null ;
		PreparedStatement delPstmt	    = null ;
		PreparedStatement insPstmt		= null ;
		ResultSet rslt							= null ;
		StringBuffer sb		= new StringBuffer() ;
		boolean alreadyPolled				= false ;

		try {
			conn	= connCtxt.getConnection() ;

			sb.setLength(0) ;
			sb.append("DELETE FROM bltn_poll_rslt") ;
			sb.append(" WHERE board_id=? ") ;
			sb.append(" AND user_id=?");

			delPstmt = conn.prepareStatement(sb.toString()) ;

			sb.setLength(0) ;
			sb.append("INSERT INTO bltn_poll_rslt") ;
			sb.append(" (board_id, bltn_no, poll_seq, poll_datim, user_id, user_ip, poll_reply)") ;
			sb.append(" VALUES (?,?,?,?,?,?,?)") ;

			insPstmt = conn.prepareStatement(sb.toString()) ;

			if (!ValidateUtil.isEmpty(bpForm.getUserId())) {
				delPstmt.setString(1, bpForm.getBoardId()) ;
				delPstmt.setString(2, bpForm.getUserId()) ;

				delPstmt.executeUpdate() ;
			}

			sb.setLength(0) ;
			sb.append("SELECT bltn_no, bltn_gq FROM bulletin WHERE board_id=? ORDER BY bltn_gq DESC");

			pstmt = conn.prepareStatement(sb.toString()) ;
			pstmt.setString(1, bpForm.getBoardId()) ;
			rslt = pstmt.executeQuery() ;

			while (rslt.next()) {
				String bltnNo	= rslt.getString("bltn_no") ;
				int bltnGq	= rslt.getInt("bltn_gq") * -1 ;
				String[] pollSeq	= request.getParameterValues("poll" + bltnGq) ;

				if (pollSeq == null) pollSeq = new String[] {"0"} ;

				for (int i=0; i<pollSeq.length; i++){
					int idx	= 0 ;
					insPstmt.setString(++idx, brdVO.getBoardId()) ;
					insPstmt.setString(++idx, bltnNo) ;
					insPstmt.setInt(++idx, Integer.parseInt(pollSeq[i])) ;
					insPstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis())) ;
					insPstmt.setString(++idx, bpForm.getUserId()) ;
					insPstmt.setString(++idx, bpForm.getUserIp()) ;
					insPstmt.setString(++idx, request.getParameter("pollReply"+bltnGq)) ;

					insPstmt.executeUpdate() ;
				}
			}

			if (!alreadyPolled && !ValidateUtil.isEmpty(bpForm.getUserId())) {
				MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage") ;

				AdminMileForm amForm = new AdminMileForm() ;
				amForm.setMileCd("EB" + bpForm.getBoardId() + "MPL") ;
				amForm.setLoginInfo(bpForm.getLoginInfo()) ;

				mileDAO.saveMileage(amForm, connCtxt) ;
      }

    	if (Enview.getConfiguration().getBoolean("board.action.history")) {
				Map logInfo = new HashMap() ;

				logInfo.put("actionCd", "31") ;
				if (SecurityMngr.isLogin(bpForm.getLoginInfo())
											&& !"Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userId",
												SecurityMngr.getLoginId(bpForm.getLoginInfo())) ;
					logInfo.put("userIp", bpForm.getUserIp()) ;
				} else {
					logInfo.put("userId", "Anonym") ;
					logInfo.put("userIp", "127.0.0.1") ;
				}
				logInfo.put("boardId", bpForm.getBoardId()) ;
	    	logInfo.put("bltnNo", bpForm.getBltnNo()) ;
	    	logInfo.put("domainId", String.valueOf(brdVO.getDomainId())) ;
	    	logInfo.put("loginInfo", bpForm.getLoginInfo()) ;
				logInfo.put("bltnPollForm", bpForm) ;
				logInfo.put("connCtxt", connCtxt) ;

	    	setActionHist(logInfo) ;
    	}
		} catch (Exception e) {
			 logger.error("BoardDAO.bltnPollMultiRsltIns()",e) ;
			 throw new BaseException("mm.error.sql.problem") ;
		} finally {
			close(rslt);
			close(pstmt);
			close(insPstmt);
			close(delPstmt);
		}
		logger.info("End::" + "BoardDAO.bltnPollMultiRsltIns()");
	}

    @Override
	public BltnPollForm getPollInsResultCtl(BltnPollForm bpForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::" + "BoardDAO.getPollInsResultCtl()");

		PreparedStatement pstmt			= null ;
		ResultSet	result						= null ;
		int totalRecs							= 0;
		int totalPage							= 0 ;
		int remain									= 0 ;

		try {
			// 총 레코드수
			StringBuffer sb	= new StringBuffer() ;

			sb.append("SELECT COUNT(board_id) FROM bltn_poll_rslt") ;
			sb.append(" WHERE board_id=? AND bltn_no=? AND poll_seq=?") ;
			sb.append(" AND (poll_reply IS NOT NULL OR LENGTH(TRIM(poll_reply))>0)") ;

			pstmt	= connCtxt.getConnection().prepareStatement(sb.toString()) ;
			pstmt.setString(1, bpForm.getBoardId()) ;
			pstmt.setString(2, bpForm.getBltnNo()) ;
			pstmt.setInt(3, bpForm.getPollSeq()) ;

			result	= pstmt.executeQuery() ;
			if ( result.next() ) {
				totalRecs	= result.getInt(1) ;
			}
			remain	=	totalRecs	%	bpForm.getListSetSize() ;
			totalPage	= (remain == 0) ?
					totalRecs/bpForm.getListSetSize() : totalRecs/bpForm.getListSetSize() + 1 ;

			bpForm.setTotalRecs(totalRecs);

			// 0 인 경우 1을 return
			if( bpForm.getPage()	==	0 ) bpForm.setPage(1);

			bpForm.setTotalPage(totalPage);

		}	catch (Exception e) {
			logger.error("BoardDAO.getPollInsResultCtl()",e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			// Statement와 ResultSet을 닫음
			close(pstmt);
			close(result);
		}
		logger.info("END::" + "BoardDAO.getPollInsResultCtl()");

		return bpForm;
	}

    @Override
	public List getPollInsResult(BltnPollForm bpForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::" + "BoardDAO.getPollInsResult()");

		PreparedStatement pstmt			= null ;
		ResultSet	result						= null ;
		List pollInsRList			= new ArrayList();
		StringBuffer sb		= new StringBuffer() ;

		try {
			int srnum	= 0 ;	int ernum	= 0 ;
			srnum = bpForm.getPage()	<= 1 ?
				1 : bpForm.getPage() * bpForm.getListSetSize() - bpForm.getListSetSize() + 1 ;
			ernum = srnum +	(bpForm.getListSetSize()	<=  0 ?
				10 : bpForm.getListSetSize()) - 1 ;

			sb.append("SELECT r1.* FROM ") ;
			sb.append(" ( SELECT rownum rnum, poll_reply") ;
			sb.append(" FROM bltn_poll_rslt") ;
			sb.append(" WHERE rownum <= ?") ;
			sb.append(" AND board_id=? AND bltn_no=? AND poll_seq=? AND (poll_reply IS NOT NULL OR LENGTH(TRIM(poll_reply))>0)) r1") ;
			sb.append(" WHERE r1.rnum BETWEEN ? AND ?") ;

			logger.info(sb.toString());

			pstmt	= connCtxt.getConnection().prepareStatement(sb.toString()) ;

			int idx = 0;
			pstmt.setInt(++idx, ernum);
			pstmt.setString(++idx, bpForm.getBoardId()) ;
			pstmt.setString(++idx, bpForm.getBltnNo()) ;
			pstmt.setInt(++idx, bpForm.getPollSeq()) ;
			pstmt.setInt(++idx, srnum) ;
			pstmt.setInt(++idx, ernum) ;

			result	= pstmt.executeQuery() ;
			CodebaseVO cdVO	= null;
			while (result.next()) {
				cdVO			= new CodebaseVO();
				// Number를 임시적으로 Code 리턴값에 넣어 전송함
				cdVO.setCode(result.getString("rnum"));
				cdVO.setCodeName(result.getString("poll_reply"));

				pollInsRList.add(cdVO);
			}

		}	catch (Exception e) {
			logger.error("BoardDAO.getPollInsResult()",e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			// Statement와 ResultSet을 닫음
			close(pstmt);
			close(result);
		}
		logger.info("END::" + "BoardDAO.getPollInsResult()");

		return pollInsRList;
	}

	protected void setCateNm(BoardVO brdVO, BulletinVO bltnVO) {
		if (!ValidateUtil.isEmpty(bltnVO.getCateId())) {
			if (brdVO.getBltnCateMap() == null) return;

			BltnCateVO bltnCateVO =
				(BltnCateVO) brdVO.getBltnCateMap().get(bltnVO.getCateId()) ;
			if (bltnCateVO != null) bltnVO.setCateNm(bltnCateVO.getBltnCateNm()) ;
		}
	}

    @Override
    public List getPollList(BltnPollForm bpForm, ConnectionContext connCtxt)
        throws com.nortedor.enboard.exception.BaseException {

        bpForm.setTotalRecs(getPollCount(bpForm, connCtxt));
        bpForm.setTotalPage((bpForm.getTotalRecs()-1) / bpForm.getPageSize() + 1);

        try {
            StringBuilder sql = new StringBuilder()
                .append(" SELECT a.board_id ")
                .append(" , c.board_nm  ")
                .append(" , a.upd_user_id  ")
                .append(" , poll_bgn_ymd ")
                .append(" , poll_end_ymd ")
                .append(" , CASE WHEN ( TO_CHAR( ").append(this.getSysdateSql(connCtxt)).append(", 'yyyymmdd') between to_char( poll_bgn_ymd, 'yyyymmdd') and to_char( poll_end_ymd, 'yyyymmdd')) THEN 'Y' ELSE 'N' END proc_yn ")
                .append(" , CASE WHEN EXISTS ( SELECT board_id FROM bltn_poll_rslt WHERE board_id=a.board_id AND user_id=?) THEN 'Y' ELSE 'N' END attend_yn ")
                .append("  ")
                .append(" FROM board a ")
                .append(" JOIN poll_prop b ON a.board_id = b.board_id ")
                .append(" JOIN board_lang c  On a.board_id = c.board_id ")
                .append(" WHERE a.board_type='b' ")
                .append(" AND a.board_active='Y'  ")
                .append(" ORDER BY 5 DESC, poll_bgn_ymd ASC ")
                ;

            String[] params = { bpForm.getUserId() };
            List pollList = queryForList(connCtxt, sql.toString(), params, bpForm.getPage(), bpForm.getPageSize());

            int rowNum = 0;
            if(bpForm.getPageSize() > 0){
                rowNum = bpForm.getTotalRecs()-(bpForm.getPage()-1)*bpForm.getPageSize();
            }
            for(int i=0; i < pollList.size(); i++) {
                ((Map)pollList.get(i)).put("pollNo", rowNum--);
            }

            return pollList;
        } catch (Exception e) {
            log.error(e, e);
            throw new BaseException(e);
        }
    }

    public int getPollCount(BltnPollForm bpForm, ConnectionContext connCtxt)
        throws com.nortedor.enboard.exception.BaseException {

        StringBuilder sql = new StringBuilder()
        .append(" SELECT count(*) ")
        .append(" FROM board a ")
        .append(" WHERE a.board_type='b' ")
        .append(" AND a.board_active='Y'  ");

        try {
          return queryForInt(connCtxt, sql.toString(), null);
        } catch (Exception e) {
            log.error(e, e);
            throw new BaseException(e);
        }
    }

    @Override
    public int getPollJoinUserCnt(String boardId, String bltnNo, int pollSeq,
    		ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::" + "BoardDAO.getPollJoinUserCnt()");

        PreparedStatement pstmt		= null ;
        ResultSet result					= null ;
        int totalRecs							= 0;

        try {
            // 총 레코드수
            StringBuffer sb	= new StringBuffer() ;

            sb.append("\n SELECT count(*) ");
            sb.append("\n FROM bltn_poll_rslt a join userpass b on a.user_id = b.user_id ") ;
            sb.append("\n WHERE a.board_id = ? ");
            sb.append("\n AND a.bltn_no = ? ");
            sb.append("\n AND a.poll_seq = ? ");

            pstmt	= connCtxt.getConnection().prepareStatement(sb.toString()) ;
            pstmt.setString(1, boardId	) ;
            pstmt.setString(2, bltnNo) ;
            pstmt.setInt(3,  pollSeq);

            result	= pstmt.executeQuery() ;
            if ( result.next() ) {
                totalRecs	= result.getInt(1) ;
            }
        } catch (Exception e) {
            logger.error("BoardDAO.getPollJoinUserCnt()",e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            // Statement와 ResultSet을 닫음
            close(pstmt);
            close(result);
        }
        logger.info("END::" + "BoardDAO.getPollJoinUserCnt()");

        return totalRecs;
  }

    /**
     *  참여한 사람 목록 가져오기
     */
    @Override
    public List getPollJoinUserList(String boardId, String bltnNo, int pollSeq, int page, int listSetSize
    		, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::" + "BoardDAO.getPollJoinUserList()");

        Connection conn						    = null ;
        PreparedStatement pstmt			= null ;
        ResultSet rslt							= null ;
        int srnum			= 0 ;
        int ernum			= 0 ;
        List  pollJoinUserList				    = new ArrayList();
        StringBuffer sb			= new StringBuffer() ;

        try {
            conn	= connCtxt.getConnection() ;

            srnum = page <= 1 ?
            1 : page * listSetSize - listSetSize + 1 ;
            ernum = srnum + (listSetSize	<= 0 ?
            10 : listSetSize) - 1 ;

            sb.setLength(0) ;
            sb.append("\n SELECT r1.* ");
            sb.append("\n FROM ( " );
            sb.append("\n SELECT rownum rnum, a.user_id, b.nm_kor ");
            sb.append("\n FROM bltn_poll_rslt a join userpass b on a.user_id = b.user_id ");
            sb.append("\n WHERE a.board_id = ? ");
            sb.append("\n AND a.bltn_no = ? ");
            sb.append("\n AND a.poll_seq = ? ");
            sb.append("\n AND rownum <= ? " );
            sb.append("\n order by a.user_id asc " );

            sb.append("\n ) r1 " );
            sb.append("\n WHERE r1.rnum BETWEEN ? AND ? ");

            pstmt = conn.prepareStatement(sb.toString()) ;
            pstmt.setString(1, boardId) ;
            pstmt.setString(2, bltnNo) ;
            pstmt.setInt(3,  pollSeq) ;
            pstmt.setInt(4,  ernum) ;
            pstmt.setInt(5,  srnum) ;
            pstmt.setInt(6,  ernum) ;

            rslt = pstmt.executeQuery() ;

            BulletinVO bltnVO				= null	 ;
            while(rslt.next()) {
                bltnVO			= new BulletinVO();
                bltnVO.setUserId(rslt.getString("user_id"));
                bltnVO.setUserNick(rslt.getString("nm_kor"));
                pollJoinUserList.add(bltnVO);
            }
        } catch (Exception e) {
            logger.error("BoardDAO.getPollJoinUserList()",e) ;
            throw new BaseException("mm.error.sql.problem") ;
        } finally {
            close(rslt);
            close(pstmt);
        }
        logger.info("END::" + "BoardDAO.getPollJoinUserList()");

        return pollJoinUserList;
    }

	@Override
	public int getMemoCount(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		StringBuffer sb	= new StringBuffer() ;

		sb.append(new StringBuilder("SELECT COUNT(*) FROM ").append(brdVO.getMemoTbl()).toString()	) ;
		sb.append(" WHERE board_id=? AND bltn_no=?");
		sb.append(" AND memo_seq=CAST(? AS INTEGER) ");
		try {
            return queryForInt(connCtxt, sb.toString(), new String[] {brdVO.getBoardRid(), bmForm.getBltnNo(), Integer.toString(bmForm.getMemoSeq()) });
		} catch (Exception e) {
			log.error(e, e);
			throw new BaseException(e);
		}
	}

	// 작성자 본인, 비밀번호 일치 또는 관리자 권한이면 수정 가능
	public boolean isBltnUpdatable(BulletinForm bltnForm, SecPmsnVO secPmsnVO, String writerId, String writerPass) throws BaseException {
		if (secPmsnVO.getIsLogin()
				&& secPmsnVO.getLoginId().equals(writerId))
			return true;
		if (!StringUtil.isEmpty(bltnForm.getUserPass())
				&& !StringUtil.isEmpty(writerPass)
				&& bltnForm.getUserPass().equals(writerPass))
			return true;
		if ((Enview.getConfiguration().getBoolean("board.admin.bltn.upd")) &&
				(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()))
		    return true;
		return false;
	}

	public void checkBltnUpdatable(BulletinForm bltnForm, SecPmsnVO secPmsnVO, String writerId, String writerPass) throws BaseException {
		if (!isBltnUpdatable(bltnForm, secPmsnVO, writerId, writerPass))
			throw new BaseException("eb.error.invalid.right");
	}


    @Override
	public int getPollHitSum(String boardId, ConnectionContext connCtxt) throws Exception {

		String sql = "/* AbstractBoardVO.getPollHitSum */ "
						+ "SELECT CASE WHEN user_cnt > ip_cnt THEN user_cnt ELSE ip_cnt END tot_cnt "
						+ " FROM ("
						+ "  \tSELECT  count( distinct user_id) user_cnt,  count (distinct user_ip) ip_cnt "
						+ "   FROM bltn_poll_rslt "
						+ "   WHERE board_id=?) a ";
		return queryForInt(connCtxt, sql,	boardId);
	}

	public CacheMngr getCacheMgr() {
        if (cacheMngr == null) {
            cacheMngr = (CacheMngr) Enview.getComponentManager().getComponent("com.nortedor.enboard.cache.CacheMngr");
        }

        return cacheMngr;
    }


	
	/**
	 * 이벤트게시판 기간조회 리스트
	 * 
	 * @param bsForm
	 * 			BoardSttForm
	 * @param  secPmsnVO
	 * 			SecPmsnVO
	 * @throws BaseException
	 * @return List
	 */
	@Override
	public List getEventList(BoardSttForm bsForm, String calView,
							 BoardVO brdVO, SecPmsnVO secPmsnVO, 
							 String userIp, ConnectionContext connCtxt) throws BaseException {
		
		logger.info("BEGIN::BoardDAO.getEventList()");
	  
		Connection conn = null;
		PreparedStatement pstmt = null, rowPstmt=null, atchPstmt=null, pollPstmt = null, pollRsltPstmt = null; 
		ResultSet rslt = null, rowRslt=null, atchRslt=null, pollRslt = null, pollRsltRslt = null;

		ArrayList bltnList = new ArrayList();
		int rowNum;
		
		// 언어 코드와 사용자 ID 는 바인드 변수로 넘긴다.
		String langKnd = bsForm.getLangKnd();
		String langCond = " AND lang_knd=?";
		// Collects the bind values for the per-row statement in the same order their '?' markers
		// are appended to the SQL text, so the binding loop can stay generic.
		List<String> rowParams = new ArrayList<String>();

		try {
			conn = connCtxt.getConnection();	
			
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode") 
								  ? true:false;
			
			pstmt = conn.prepareStatement(getBltnListSql(calView, bsForm, brdVO, secPmsnVO, connCtxt).toString());
			
			StringBuffer sb = new StringBuffer();
        	sb.append(" SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag, t1.user_id, t22.user_nick, t22.user_org_name, t22.place, ");
        	sb.append(" t1.bltn_reply_cnt, t1.bltn_read_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
        	sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.is_allday, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.open_yn, t1.sub_board_id, t22.bltn_subj, t1.reg_datim, t1.upd_datim,");
        	sb.append(" t22.bltn_cntt bltnCntt, ");
        	
        	// Per-bulletin read permission is computed in SQL only for a logged-in user without
        	// admin, sysop or delete rights on a board with access settings; everyone else gets a
        	// constant 'Y' in the able_read column.
        	if("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
            		&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
                sb.append(new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11").toString());
                sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
            	sb.append(" AND ( t11.user_id=?");
            	rowParams.add(secPmsnVO.getLoginId());
            	String prinInStr = SecurityMngr.getInst().getMyPrinListInStr( secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
            	// The principal IN-list is skipped when empty, so "IN ()" never reaches the
            	// database; the author match and the no-bltn_auth-rows case still apply.
            	if (prinInStr.length() > 0) {
		            sb.append(" OR");
		            sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
		            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
		            sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')").toString());
		            sb.append(" )");
            	}
            	// A bulletin with no bltn_auth rows at all stays open to everyone under this rule.
            	sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
            	sb.append(" )");
            	sb.append(" )");
            }
            else {
            	sb.append(" 'Y'");
            }
        	
        	sb.append(" able_read,");
        	
        	// This condition must stay identical to the one around file_down when reading rows; if
        	// they differ, the flag is read from a column that only holds the constant ''.
        	if(("Y".equals(brdVO.getAccSetYn()) 
        			&& !isBltnPrinMode
        			&& !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
            		&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()
            		&& "Y".equals(brdVO.getListAtchYn()))  
            		|| ("FEED".equals(bsForm.getView()) 
            				&& "Y".equals(bsForm.getEAtchYn())))  {
                sb.append(new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t111").toString());
                sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
            	sb.append(" AND ( t111.user_id=?");
            	rowParams.add(secPmsnVO.getLoginId());
            	String prinInStr = SecurityMngr.getInst().getMyPrinListInStr( secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
            	if (prinInStr.length() > 0) {
		            sb.append(" OR");
		            sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
		            sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
		            sb.append(new StringBuilder(" AND t55.prin_id IN (").append(prinInStr).append(") AND t55.file_down = 'Y')").toString());
		            sb.append(" )");
            	}
            	sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
            	sb.append(" )");
            	sb.append(" )");
            }
            else {
            	sb.append(" ''");
            }
            sb.append(" file_down,");
            
            // file_info is always a single blank; no attachment lookup fills it here.
            sb.append(" ' '");
            sb.append(" file_info");
            
            boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use") ? true : false;
            boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history") ? true : false;
            
            // first_read_datim exists only when both config flags are on and the user is logged
            // in; the same triple test guards reading it below, or the column lookup would fail.
            if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
        		sb.append(", (SELECT /*+ INDEX(t7 ACTION_HISTI4*/ t7.reg_datim FROM action_hist t7");
        		sb.append(" WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND t7.action_cd='91' AND t7.user_id=? AND ROWNUM=1)");
        		rowParams.add(secPmsnVO.getLoginId());
        		sb.append(" first_read_datim");
        	}
            
            sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());
            
            sb.append(" LEFT OUTER JOIN bulletin_lang t22 ON t1.bltn_no = t22.bltn_no AND t22.lang_knd=?");
            rowParams.add(langKnd);
            
            if ("Y".equals(brdVO.getCateYn())) {
            	sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND t2.lang_knd=?");
            	rowParams.add(langKnd);
            }
            
            // The content join is an inner JOIN, so when it is present a bulletin with no content
            // row in this language yields no row and keeps only its board id, number and name.
            if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
            	sb.append(new StringBuilder(" JOIN ").append(brdVO.getCnttTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").append(langCond).toString());
            	rowParams.add(langKnd);
            }
            
            if("Y".equals(brdVO.getExtUseYn())) {
            	sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
            }
            
            // board_id and bltn_no are always the last two binds, after every entry in rowParams.
            sb.append(" WHERE t1.board_id=? AND t1.bltn_no=? ");
            
            rowPstmt = conn.prepareStatement(sb.toString());
            logger.info(new StringBuilder("rowPstmt=[").append(sb.toString()).append("]").toString());
			
			BulletinVO bltnVO = null;
		
			// Number shown beside the first row of the page, counting down from the total.
			// Example: 57 bulletins, page 3, 10 per page gives 57 - 20 = 37. A positive form page
			// size takes precedence over the board's list setting.
			rowNum = bsForm.getTotalBltns() - ( ( bsForm.getPage() - 1 ) *  brdVO.getListSetCnt() );
			if(bsForm.getPageSize() > 0) {
				rowNum = bsForm.getTotalBltns() - ( ( bsForm.getPage() - 1 ) *  bsForm.getPageSize() );
			}
			
			logger.info(new StringBuilder("list BEG=[").append(System.currentTimeMillis()).append("]").toString());					
			rslt = pstmt.executeQuery();
			
			CacheMngr ebCacheMngr = (CacheMngr) getCacheMngr("EB");
			
			int idx=0, fileSeq=0;
			while(rslt.next()) {
				bltnVO = new BulletinVO();
				
				bltnVO.setMRBun(bsForm.getMRBun());
				bltnVO.setNewTerm(brdVO.getNewTerm());
				
				bltnVO.setBoardId( rslt.getString("board_id") );
				bltnVO.setBltnNo( rslt.getString("bltn_no") );
				
				// file_seq is read, and later bound first, only for merge type "E" or list-image
				// boards; the same test governs both places so the bind index stays aligned.
				if(("E").equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
					fileSeq = rslt.getInt("file_seq");
				}
								
				// board 캐시에서 Board 객체 구한다.
				BoardVO curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());				
				bltnVO.setBoardNm( curBrdVO.getBoardNm() );
				
				idx = 0;
				if(("E").equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
					rowPstmt.setInt(++idx, fileSeq);
				}
				// Parameters must be bound in exactly the order their placeholders were appended:
				// optional file_seq first, then rowParams in build order (read-permission login
				// id, file-down login id, red-flag login id, bulletin_lang code, category code,
				// content code), then board_id and bltn_no last.
				for (int p = 0; p < rowParams.size(); p++) {
					rowPstmt.setString(++idx, rowParams.get(p));
				}
				rowPstmt.setString(++idx, bltnVO.getBoardId());
				rowPstmt.setString(++idx, bltnVO.getBltnNo());
				rowRslt = rowPstmt.executeQuery();
				
				if(rowRslt.next()) {
					// Top-tagged (notice) bulletins get row number 0, but rowNum still decrements
					// for them below, so numbering continues past them.
					bltnVO.setBoardRow( "N".equals( rowRslt.getString("bltn_top_tag") ) ? rowNum : 0 );
					bltnVO.setBltnTopTag( rowRslt.getString("bltn_top_tag") );
					bltnVO.setBltnGid( rowRslt.getString("bltn_gid") );
					bltnVO.setBltnGn( rowRslt.getLong("bltn_gn") );
					bltnVO.setBltnGq( rowRslt.getInt("bltn_gq") );
					bltnVO.setBltnLev( rowRslt.getInt("bltn_lev") );
					bltnVO.setDelFlag( rowRslt.getString("del_flag") );
					bltnVO.setBltnIcon( rowRslt.getString("bltn_icon") );
					
					bltnVO.setUserId( rowRslt.getString("user_id") );
					if(rowRslt.getString("user_nick") != null){
						bltnVO.setUserNick( rowRslt.getString("user_nick"), brdVO.getNickSize() );
					}
					
					if("Y".equals(rowRslt.getString("able_read"))) {//읽기권한
						bltnVO.setReadable(true);
					}else {
						bltnVO.setReadable(false);
					}
					
					//게시물별첨부파일권한: true->다운가능, false->다운불가
		                
		                if(("Y".equals(brdVO.getAccSetYn()) 
		                		&& !isBltnPrinMode
		            			&& !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
		                		&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()
		                		&& "Y".equals(brdVO.getListAtchYn())) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())))  {
		                	if("Y".equals(rowRslt.getString("file_down"))) {
		                		bltnVO.setFileDownable(true);
		                	}
		                	else {
		                		bltnVO.setFileDownable(false);
		                	}
		                }else {// true->다운가능
		                	bltnVO.setFileDownable(true);
		                }
					
					bltnVO.setBltnSubj( rowRslt.getString("bltn_subj"), brdVO.getSubjSize() );
					
					String bltnCntt = null;					
					if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
						StringBuffer stringbuffer = new StringBuffer();
						char[] charbuffer = new char[1024];
						int read = 0;
		
						// With the "9i" setting the content is streamed through a Reader in
						// 1024-char chunks; otherwise it is read with getString.
						if("9i".equals(Enview.getConfiguration().getString("enview.db.version"))){
							Reader reader = null;
		
							try {
								reader = rowRslt.getCharacterStream("bltnCntt");
								if (reader != null) {
									while ((read = reader.read(charbuffer, 0, 1024)) != -1) {
										stringbuffer.append(charbuffer, 0, read);
									}
								}
								bltnCntt = stringbuffer.toString();
							} catch (Exception e) {
								throw e;
							} finally {
								if (reader != null) reader.close();
							}
						}
						else {
							bltnCntt = rowRslt.getString("bltnCntt");
						}
		
						// Empty or null content becomes a single space, so setBltnCntt never
						// receives null or "".
						if (bltnCntt == null || bltnCntt.length() == 0) {
							bltnCntt = " ";
						}
		
						// Any secret flag other than "N", including null, masks the content unless
						// the user is admin, sysop or has delete rights.
						if( !"N".equals( rowRslt.getString("bltn_secret_yn") ) &&
								!(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() )
						) {
							bltnVO.setBltnCntt( "Secret Article..", true ) ;
						}
						else {
							bltnVO.setBltnCntt( bltnCntt, true ) ;
						}
					}
					
					bltnVO.setBltnReadCnt( rowRslt.getInt("bltn_read_cnt") );
					bltnVO.setBltnMemoCnt( rowRslt.getInt("bltn_memo_cnt") );
					bltnVO.setBltnReplyCnt( rowRslt.getInt("bltn_reply_cnt") );
					bltnVO.setBltnFileCnt( rowRslt.getInt("bltn_file_cnt") );
					bltnVO.setBltnBestLevel( rowRslt.getString("bltn_best_level") );
					bltnVO.setBltnSecretYn( rowRslt.getString("bltn_secret_yn") );
					bltnVO.setBltnPermitYn( rowRslt.getString("bltn_permit_yn") );
					bltnVO.setBetPnt( rowRslt.getInt("bet_pnt") );
					if(brdVO.getBoardType().equals("E")){
						bltnVO.setBltnBgnYmd(rowRslt.getTimestamp("bltn_bgn_ymd"));
						bltnVO.setBltnEndYmd(rowRslt.getTimestamp("bltn_end_ymd"));
					}else{
						bltnVO.setBltnBgnYmd(rowRslt.getTimestamp("bltn_bgn_ymd"));
						bltnVO.setBltnEndYmd(rowRslt.getDate("bltn_end_ymd"));
					}
					
					bltnVO.setRegDatim(rowRslt.getTimestamp("reg_datim"));
					bltnVO.setUpdDatim(rowRslt.getTimestamp("upd_datim"));
					bltnVO.setFileInfo( rowRslt.getString("file_info") );
					
					if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
						bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));
					}
					
					// Privileged users get the author id, or "_is_admin_" when the author is
					// empty; others get their own login id, or "" when not logged in.
					bltnVO.setDeletableUserId( ( !(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) ?
							(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") : (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId() ))
							);
					rowRslt.close();
				}
				
				// The bulletin is added even when the detail query returns no row, leaving only
				// id, number, board name and list metadata set.
				bltnList.add(bltnVO);
				
				rowNum--;
			}
			logger.info(new StringBuilder("list END=[").append(System.currentTimeMillis()).append("]").toString());
			
		} catch (Exception e) {
			logger.error("BoardDAO.getEventList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
		    // Statements and result sets are closed here even on failure; any error is logged and
		    // rethrown as BaseException with a message key.
		    close(rslt); close(rowRslt); close(atchRslt); close(pstmt); close(rowPstmt); close( atchPstmt);
		}
		logger.info("END::BoardDAO.getBltnList()");
		return bltnList;
	}

	 /**
     * 게시물 읽음수 증가
     * @param bsForm
     * @param brdVO
     * @param secPmsnVO
     * @param bltnVO
     * @param connCtxt
     * @throws SQLException
     * @throws BaseException
     */
	public void addReadCnt(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, BulletinVO bltnVO, ConnectionContext connCtxt) throws SQLException, BaseException{
		
		StringBuffer sb = new StringBuffer();					
		sb.setLength(0);
		sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
		sb.append("   SET bltn_read_cnt = bltn_read_cnt + 1");
		sb.append(" WHERE board_id = ?");
		sb.append("   AND bltn_no = ?");
		
		// The update is keyed by the board RID, not the form's board id.
		update(connCtxt,
				sb.toString(),
				new String[] { 
					brdVO.getBoardRid(), 
					bltnVO.getBltnNo() 
					}
				);
		
		// The in-memory count is bumped to match the database without re-reading it.
		bltnVO.setBltnReadCnt(bltnVO.getBltnReadCnt() + 1);
	    
	    //읽음수가 기준을 넘으면 MILE_CD 를 읽어와서 활성화 여부를 확인한후
		//작성자에게 마일리지 추가한다.
		if(bltnVO.getBltnReadCnt() > brdVO.getRaiseCnt()) {
			MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO( "com.nortedor.enboard.dao.spi.Mileage" );
			AdminMileForm amForm = new AdminMileForm();
			// Mileage code pattern: "EB" + board id + "PBL", e.g. board "notice" gives
			// "EBnoticePBL".
			amForm.setMileCd(new StringBuilder("EB").append(bsForm.getBoardId()).append("PBL").toString());
			
			MileCdVO mileCdVO = mileDAO.getMileCd(amForm.getMileCd(), connCtxt);
			// No action when the code is undefined or not active.
			if (ValidateUtil.isEmpty(mileCdVO.getMileCd()) ||
				!"Y".equals(mileCdVO.getMileActive())
				) {
				// 마일리지가 활성화 되어있지 않은 경우
			}
			else {
				//작성자의 사용자 ID 가져오기 
				String bltnUserId = queryForString(connCtxt, new StringBuilder("SELECT user_id FROM ").append(brdVO.getBltnTbl()).append(" WHERE bltn_no=?").toString(),
				new String[] {bsForm.getBltnNo()});
				
				sb.setLength(0);
				sb.append("SELECT count(*) FROM  mileage ");
		        sb.append("      WHERE mile_cd = ? AND user_id=?   AND stts_cd1=?" );
		        // stts_cd1 holds the bulletin number, so one mileage row per code, author and
		        // bulletin marks an award already given.
		        int mileCount = queryForInt(connCtxt,
		                sb.toString(),
						new Object[] { 
		                amForm.getMileCd(),
		                bltnUserId,
		                bsForm.getBltnNo() } 
		        );
		        
		        if(mileCount == 0){	        	
		            // Login info is cleared so the mileage is saved for the author, not the
		            // current reader.
		            amForm.setLoginInfo(null);
		        	amForm.setUserId(bltnUserId);
		        	amForm.setSttsCd1(bsForm.getBltnNo());				                
		            mileDAO.saveMileage(amForm , connCtxt);
				}
			}
		}
	}		
}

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
import com.nortedor.enview.Enview;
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

@SuppressWarnings("unchecked")
public abstract class AbstractBoardDAO2 extends BaseDAO implements
        BoardDAO
{
    private Log logger = null;

    private CacheMngr cacheMngr = null;

    protected boolean boardIdListAsArray = true;

    protected boolean prinListAsArray = true;

    protected boolean ignoreCase = false;

    protected String newTermSql;

    protected String nvlSql;

    protected String ucaseSql;

    public AbstractBoardDAO2()
    {
        logger = LogFactory.getLog(getClass());

        // Oracle-style expressions; #newTerm# is a placeholder substituted elsewhere, and dividing
        // by 24 treats it as hours.
        newTermSql = " (SYSDATE-#newTerm#/24) ";

        nvlSql = "NVL";

        ucaseSql = "UPPER";

        // Read once when the DAO is built, so a change to the configuration needs a new instance.
        ignoreCase = Enview.getConfiguration().getBoolean(
                "board.search.ignore.case", false);
    }

    public BoardBaseVO getBoardBase(String boardId, ConnectionContext connCtxt)
            throws BaseException
    {
        logger.info("BEGIN::BoardDao.getBoardBase()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();

        BoardBaseVO brdBaseVO = null;

        try
        {
            conn = connCtxt.getConnection();

            sb
                    .append("SELECT board_rid, board_active, domain_id, board_sys, owntbl_yn, owntbl_fix, board_type, merge_type, func_yns, buga_yns, list_yns,");
            sb
                    .append(" read_yns, srch_yns, ttl_yns, ttl_lens, term_flag, board_skin, raise_color, raise_cnt, new_term, max_file_cnt, max_file_size, max_file_down,");
            sb
                    .append(" list_set_cnt, bad_std_cnt, mini_trgt_win, mini_trgt_url, extn_class_nm, board_width, top_html, bottom_html, board_bg_pic, board_bg_color,");
            sb.append(" upd_user_id, upd_datim");
            sb.append(" FROM board WHERE board_id=?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, boardId);
            result = pstmt.executeQuery();

            if (result.next())
            {
                // Any row found means the id is valid; no row raises the invalid-id error below,
                // so the rest of the method can rely on brdBaseVO being set.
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
                brdBaseVO.setListYns(result.getString("list_yns"));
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
            }
            else
            {
                throw new BaseException("eb.error.boardId.invalid");
            }

            // Closed here because pstmt and result are reused by the following queries; the
            // finally block closes whatever is still open on error.
            close(result);
            close(pstmt);

            // A board whose board_rid differs from its own id reads its storage, type, merge,
            // function, attachment-limit and extension settings from the board named by board_rid,
            // overwriting the values just loaded; list, read, skin and display settings stay those
            // of this board.
            if ((!brdBaseVO.getBoardId().equals(brdBaseVO.getBoardRid()))) // 가상게시판
                                                                           // 예외처리
            {
                sb.setLength(0);
                sb
                        .append("SELECT owntbl_yn, owntbl_fix, board_type, merge_type, func_yns, buga_yns, max_file_cnt, max_file_size, max_file_down, bad_std_cnt, extn_class_nm");
                sb.append(" FROM board WHERE board_id=?");
                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdBaseVO.getBoardRid());

                result = pstmt.executeQuery();

                if (result.next())
                {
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
                }
                else
                {
                    // The board named by board_rid must exist, or the whole lookup fails with the
                    // same invalid-id error as an unknown board.
                    throw new BaseException("eb.error.boardId.invalid");
                }

                close(result);
                close(pstmt);
            }

            // Any merge type other than "A", including null, loads the boards of this board's
            // category as children; the type checked is the one taken from board_rid when the
            // board is virtual.
            if ((!"A".equals(brdBaseVO.getMergeType()))) // 하위 게시판 처리
            {
                List childList = null;

                AdminDAO adminDAO = (AdminDAO) DAOFactory.getInst()
                        .getDAO("com.nortedor.enboard.dao.spi.Admin");

                // The category is looked up by this board's own id, not by board_rid.
                String cateId = adminDAO.getCateOfBoard(boardId, connCtxt);

                childList = adminDAO.getCateBoardList(cateId, connCtxt);
                brdBaseVO.setChildList(getRealChildBoardList(childList,
                        connCtxt));
            }

            if ("D".equals(brdBaseVO.getBoardType()))
            {
                // 게시물 GID 매핑 제공
                brdBaseVO.setBltnGidMapper(BltnGidMapperMngr.getInst());
            }

            if ("b".equals(brdBaseVO.getBoardType())) // 설문일 경우 참여 구분
                                                        // 제공.
            {
                sb.setLength(0);
                // Takes the last character of the short_path of the principal that holds the
                // permission on this board, and keeps it as the poll participation type.
                sb
                        .append("SELECT SUBSTR(short_path,LENGTH(short_path)) FROM security_principal WHERE principal_id=");
                sb.append(" ( SELECT principal_id FROM security_permission");
                // Only a permission row with res_type 5, res_url equal to this board id and
                // action_mask 63 is matched; if the inner select returns more than one principal
                // the query fails and the method raises the generic SQL error.
                sb
                        .append(" WHERE res_type=5 AND res_url=? AND action_mask=63 )");
                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdBaseVO.getBoardId());
                result = pstmt.executeQuery();

                // No matching permission leaves the poll participation type unset.
                if (result.next())
                    brdBaseVO.setPollPartType(result.getString(1));

                close(result);
                close(pstmt);
            }

            // Virtual boards that point at this board are attached for every board type.
            brdBaseVO.setVirtualBoardList(getVirtualBoardList(brdBaseVO
                    .getBoardId(), connCtxt)); // 가상게시판 관련 정보 제공.
        }
        catch (BaseException be)
        {
            logger.error("BoardDAO.getBoardBase()", be);
            throw be;
        }
        catch (Exception e)
        {
            logger.error("BoardDAO.getBoardBase()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally
        {
            close(result);
            close(pstmt);
        }

        logger.info("END::BoardDAO.getBoardBase()");

        return brdBaseVO;
    }

    public BoardPropVO getBoardProp(String boardId, ConnectionContext connCtxt)
            throws BaseException
    {
        logger.info("BEGIN::BoardDao.getBoardProp()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();

        BoardPropVO brdPropVO = null;

        try
        {
            conn = connCtxt.getConnection();

            sb
                    .append("SELECT input_term, eval_level, best_limit, ext_mask, bad_ext_mask, accept_ip, accept_id, bad_ip, bad_id,");
            sb.append(" bad_nick, bad_cntt, bad_nick_yn, bad_cntt_yn, upd_user_id, upd_datim");
            sb.append(" FROM board_prop");
            sb.append(" WHERE board_id = ?");

            // ENBOARD.BASE itself takes the plain query, since the fallback clause would only
            // point back at the same row.
            if ("ENBOARD.BASE".equals(boardId))
            {
                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, boardId);
            }
            else
            {
                // When this board has no board_prop row of its own, the row of ENBOARD.BASE is
                // returned instead, so every board falls back to the base settings; the board id
                // is bound twice because it appears in both conditions.
                sb
                        .append(" OR (NOT EXISTS (SELECT board_id FROM board_prop WHERE board_id = ?) AND board_id='ENBOARD.BASE')");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, boardId);
                pstmt.setString(2, boardId);
            }

            result = pstmt.executeQuery();

            // Columns are read by position, so the order of the setters below must follow the
            // SELECT list exactly.
            int idx = 0;

            // Only the first row is read; with the fallback clause at most one of the two
            // conditions can match.
            if (result.next())
            {
                brdPropVO = new BoardPropVO();
                // The VO keeps the requested board id even when its values came from the
                // ENBOARD.BASE row.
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
            }
            else
            {
                // Fails only when neither the board nor ENBOARD.BASE has a board_prop row.
                throw new BaseException("eb.error.boardId.invalid");
            }

            close(result);
            close(pstmt);
        }
        catch (BaseException be)
        {
            logger.error("BoardDAO.getBoardProp()", be);
            throw be;
        }
        catch (Exception e)
        {
            logger.error("BoardDAO.getBoardProp()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally
        {
            close(result);
            close(pstmt);
        }

        logger.info("END::BoardDAO.getBoardProp()");

        return brdPropVO;
    }

    /**
     * Returns one entry per language row for the board, an empty list when there are none; it is
     * read from board_lang by the board's own id, without any board_rid fallback.
     */
    public List getBoardLangList(String boardId, ConnectionContext connCtxt)
            throws BaseException
    {
        logger.info("BEGIN::BoardDAO.getBoardLangList()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();

        List boardLangList = new ArrayList();
        BoardLangVO boardLangVO = null;

        try
        {
            conn = connCtxt.getConnection();

            sb.append("SELECT lang_knd, board_nm, board_ttl");
            sb.append(" FROM board_lang WHERE board_id=?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, boardId);
            result = pstmt.executeQuery();

            int idx = 0;

            while (result.next())
            {
                // The column index restarts for each row; reads go by position in the SELECT
                // order.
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
        }
        catch (Exception e)
        {
            logger.error("BoardDAO.getBoardLangList()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally
        {
            close(result);
            close(pstmt);
        }

        logger.info("END::BoardDAO.getBoardLangList()");

        return boardLangList;
    }

    public List getBltnCateList(String boardId, ConnectionContext connCtxt)
            throws BaseException
    {
        logger.info("BEGIN::BoardDAO.getBltnCateList()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement langPstmt = null;
        ResultSet result = null;
        ResultSet langResult = null;
        List cateList = new ArrayList();
        StringBuffer sb = new StringBuffer();

        try
        {
            conn = connCtxt.getConnection();

            sb.setLength(0);
            sb
                    .append("SELECT a.cate_id, a.cate_order, a.upd_user_id, a.upd_datim");
            sb.append(" FROM bltn_cate a, board b");
            // The first branch matches a real board (board_id equals board_rid) and reads its own
            // categories; the second matches a virtual board and reads the categories of the board
            // named by board_rid. The same board id is bound to both placeholders.
            sb
                    .append(" WHERE (b.board_id=? AND b.board_id=b.board_rid AND a.board_id=b.board_id)");
            sb
                    .append(" OR (b.board_id=? AND b.board_id!=b.board_rid AND a.board_id=b.board_rid)");
            sb.append(" ORDER BY cate_order");
            pstmt = conn.prepareStatement(sb.toString());

            sb.setLength(0);
            sb.append("SELECT a.lang_knd, a.cate_nm");
            sb.append(" FROM bltn_cate_lang a, board b");
            // Same real/virtual branching as the category query; the outer parentheses are needed
            // so that cate_id applies to both branches.
            sb
                    .append(" WHERE ((b.board_id=? AND b.board_id=b.board_rid AND a.board_id=b.board_id)");
            sb
                    .append(" OR (b.board_id=? AND b.board_id!=b.board_rid AND a.board_id=b.board_rid))");
            sb.append(" AND cate_id=?");
            sb.append(" ORDER BY lang_knd");
            // Both statements are prepared before the loop so the language statement is
            // re-executed once per category instead of being prepared each time.
            langPstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, boardId);
            pstmt.setString(2, boardId);
            result = pstmt.executeQuery();

            BltnCateVO bltnCateVO = null;

            while (result.next())
            {
                bltnCateVO = new BltnCateVO();

                // Categories and their names keep the requested board id even when they were read
                // from the board named by board_rid.
                bltnCateVO.setBoardId(boardId);
                bltnCateVO.setBltnCateId(result.getString("cate_id"));
                bltnCateVO.setBltnCateOrder(result.getInt("cate_order"));
                bltnCateVO.setUpdUserId(result.getString("upd_user_id"));
                bltnCateVO.setUpdDatim(result.getTimestamp("upd_datim"));

                langPstmt.setString(1, boardId);
                langPstmt.setString(2, boardId);
                langPstmt.setString(3, result.getString("cate_id"));
                langResult = langPstmt.executeQuery();

                BltnCateLangVO bltnCateLangVO = null;
                List bltnCateLangList = new ArrayList();

                while (langResult.next())
                {
                    bltnCateLangVO = new BltnCateLangVO();

                    bltnCateLangVO.setBoardId(boardId);
                    bltnCateLangVO.setCateId(result.getString("cate_id"));
                    bltnCateLangVO.setLangKnd(langResult.getString("lang_knd"));
                    bltnCateLangVO.setCateNm(langResult.getString("cate_nm"));

                    bltnCateLangList.add(bltnCateLangVO);
                }

                // Each language result is closed before the next execution of the same statement.
                close(langResult);

                bltnCateVO.setBltnCateLangList(bltnCateLangList);
                cateList.add(bltnCateVO);
            }

            close(result);
            close(pstmt);
            close(langPstmt);
        }
        catch (Exception e)
        {
            logger.error("BoardDAO.getBltnCateList()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally
        {
            close(result);
            close(pstmt);
            close(langResult);
            close(langPstmt);
        }

        logger.info("END::BoardDAO.getBltnCateList()");

        return cateList;
    }

    /**
     * Extension properties and their titles are read by the board's own id only, with no board_rid
     * fallback, ordered by field name and, within a field, by language.
     */
    public List getBltnExtnPropList(String boardId, ConnectionContext connCtxt)
            throws BaseException
    {
        logger.info("BEGIN::BoardDAO.getBltnExtnPropList()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement langPstmt = null;
        ResultSet result = null;
        ResultSet langResult = null;
        ArrayList propList = new ArrayList();
        StringBuffer sb = new StringBuffer();

        try
        {
            conn = connCtxt.getConnection();

            sb.setLength(0);
            sb
                    .append("SELECT fld_nm, use_yn, ttl_yn, srch_yn, data_type, util_class_nm");
            sb.append(" FROM bltn_extn_prop");
            sb.append(" WHERE board_id=?");
            sb.append(" ORDER BY fld_nm");
            pstmt = conn.prepareStatement(sb.toString());

            sb.setLength(0);
            sb.append("SELECT lang_knd, title");
            sb.append(" FROM bltn_extn_prop_lang");
            sb.append(" WHERE board_id=? AND fld_nm=?");
            sb.append(" ORDER BY lang_knd");
            langPstmt = conn.prepareStatement(sb.toString());

            pstmt.setString(1, boardId);
            result = pstmt.executeQuery();

            BltnExtnPropVO bepVO = null;

            while (result.next())
            {
                bepVO = new BltnExtnPropVO();

                bepVO.setBoardId(boardId);
                bepVO.setFldNm(result.getString("fld_nm"));
                bepVO.setUseYn(result.getString("use_yn"));
                bepVO.setTtlYn(result.getString("ttl_yn"));
                bepVO.setSrchYn(result.getString("srch_yn"));
                bepVO.setDataType(result.getString("data_type"));
                bepVO.setUtilClassNm(result.getString("util_class_nm"));

                // Parameters are cleared before each field so no binding from the previous field
                // is left over.
                langPstmt.clearParameters();
                langPstmt.setString(1, boardId);
                langPstmt.setString(2, result.getString("fld_nm"));
                langResult = langPstmt.executeQuery();

                BltnExtnPropLangVO bepLangVO = null;
                List bepLangList = new ArrayList();

                while (langResult.next())
                {
                    bepLangVO = new BltnExtnPropLangVO();

                    bepLangVO.setBoardId(boardId);
                    bepLangVO.setLangKnd(langResult.getString("lang_knd"));
                    bepLangVO.setTitle(langResult.getString("title"));

                    bepLangList.add(bepLangVO);
                }

                close(langResult);

                bepVO.setBltnExtnPropLangList(bepLangList);
                propList.add(bepVO);
            }

            close(result);
            close(pstmt);
            close(langPstmt);
        }
        catch (Exception e)
        {
            logger.error("BoardDAO.getBltnExtnPropList()", e);
            throw new BaseException("mm.error.sql.problem");
        }
        finally
        {
            close(result);
            close(pstmt);
            close(langResult);
            close(langPstmt);
        }

        logger.info("END::BoardDAO.getBltnExtnPropList()");

        return propList;
    }


	
	
	
	/**
	 * 실행에 필요한 쿼리문들을 구하여 설정한다.
	 * @param BoardSttForm 	bsForm
	 * @return BoardSttForm		bsForm
	 * @exception BaseException
	 */
	public BoardSttForm getSrchQuery(BoardSttForm bsForm,
			BoardVO brdVO, SecPmsnVO secPmsnVO) 
			throws BaseException {
		logger.info("BEGIN::BoardDAO.getSrchQuery()");
		
		String 	srchQuery 	= "";
		String 	todayQuery 	= "";
        String 	cateQuery 	= "";
        		
		StringTokenizer stnzz = new StringTokenizer(bsForm.getSrchType(), ",");						
		//*****************************************************************
		// 검색쿼리 
		while (stnzz.hasMoreTokens()) {
			String srchType 	= stnzz.nextToken();
			
			if ("RegD".equals(srchType)) {
				// The date filter is added only when both bounds are present; if either one is
				// missing, there is no date condition at all.
				if (bsForm.getSrchBgnReg()!=null && bsForm.getSrchEndReg()!=null) {
					// 등록일 범위는 바인딩 파라미터(srchBgnReg, srchEndReg)로 전달한다.
					srchQuery += " AND TO_CHAR(t1.reg_datim,'YYYYMMDD') >= #srchBgnReg#";
					srchQuery += " AND TO_CHAR(t1.reg_datim,'YYYYMMDD') <= #srchEndReg#";
				}
			} else if ("Repl".equals(srchType)) {
				// 하위의 답변글이 존재 여부
				if ("Y".equals(bsForm.getSrchReplYn())) {
					// The table name comes from the board settings and is concatenated into the
					// SQL. A reply is a row in the same group with a negative bltn_gq.
					srchQuery += " AND EXISTS (SELECT t2.board_id FROM "+brdVO.getBltnTbl()+" t2";				
					srchQuery += " WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
				}
				if ("N".equals(bsForm.getSrchReplYn())) {
					srchQuery += " AND NOT EXISTS (SELECT t2.board_id FROM "+brdVO.getBltnTbl()+" t2";				
					srchQuery += " WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
				}					
			} else if ("Memo".equals(srchType)) {
				// 메모가 존재하는가?
				if ("Y".equals(bsForm.getSrchMemoYn())) {
					srchQuery += " AND EXISTS (SELECT t3.board_id FROM "+brdVO.getMemoTbl()+" t3";				
					srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
				}
				if ("N".equals(bsForm.getSrchMemoYn())) {
					srchQuery += " AND NOT EXISTS (SELECT t3.board_id FROM "+brdVO.getMemoTbl()+" t3";				
					srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
				}			
							
			}
		}

		// 일반 검색
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey())){
			// The same srchType list drives both loops. The first handles the filter flags and
			// this one builds keyword conditions that are joined with OR.
			StringTokenizer stnz = new StringTokenizer(bsForm.getSrchType(), ",");
			boolean isFirst = true;

			String query = "";
			while (stnz.hasMoreTokens()) {
				String srchType = stnz.nextToken();
				if ("Cntt".equals(srchType)) {
					srchQuery  += (isFirst? " AND (":" OR") +ucaseLike("t6.bltn_Cntt","srchKey");
					todayQuery += (isFirst? " AND (":" OR") +ucaseLike("t6.bltn_Cntt","srchKey");
					isFirst = false;
				} else if ("Atch".equals(srchType)) {
				    srchQuery  += (isFirst? " AND (":" OR") +ucaseLike("t4.file_nm","srchKey");
				    todayQuery += (isFirst? " AND (":" OR") +ucaseLike("t4.file_nm","srchKey");
					isFirst = false;
				} else if (srchType.startsWith("Ext") && isColumnName(srchType.substring(3))) {
					srchQuery  += (isFirst? " AND (":" OR") +ucaseLike("t7."+srchType.substring(3),"srchKey");
				todayQuery += (isFirst? " AND (":" OR") +ucaseLike("t7."+srchType.substring(3),"srchKey");
					isFirst = false;
				} else if ("Subj".equals(srchType)) {
					srchQuery  += (isFirst? " AND (":" OR") +ucaseLike("t1.bltn_subj","srchKey");
					todayQuery += (isFirst? " AND (":" OR") +ucaseLike("t1.bltn_subj","srchKey");
					isFirst = false;
				} else if ("Nick".equals(srchType)) {					
					srchQuery  += (isFirst? " AND (":" OR") +ucaseLike("t1.user_nick","srchKey");
				todayQuery += (isFirst? " AND (":" OR") +ucaseLike("t1.user_nick","srchKey");
					isFirst = false;
				} else if ("BltnGn".equals(srchType)) {					
					srchQuery  += (isFirst? " AND (":" OR") +ucaseLike("t1.bltn_gn","srchKey");
				todayQuery += (isFirst? " AND (":" OR") +ucaseLike("t1.bltn_gn","srchKey");
					isFirst = false;
				}
			}
			// This closes the parenthesis opened by the first matching type. If no type in the
			// list matches, no parenthesis was opened and none is appended.
			if (!isFirst) {
				srchQuery  += ")";
				todayQuery += ")";
			}
		}//end 일반검색
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey1())){
			srchQuery  += srchTypeSql(1, bsForm.getSrchType1(), bsForm.getSrchKey1());
			todayQuery += srchTypeSql(1, bsForm.getSrchType1(), bsForm.getSrchKey1());
		} //end 검색1
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey2())){
			srchQuery  += srchTypeSql(2, bsForm.getSrchType2(), bsForm.getSrchKey2());
			todayQuery += srchTypeSql(2, bsForm.getSrchType2(), bsForm.getSrchKey2());
		}
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey3())){
			srchQuery  += srchTypeSql(3, bsForm.getSrchType3(), bsForm.getSrchKey3());
			todayQuery += srchTypeSql(3, bsForm.getSrchType3(), bsForm.getSrchKey3());
		}
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey4())){
			srchQuery  += srchTypeSql(4, bsForm.getSrchType4(), bsForm.getSrchKey4());
			todayQuery += srchTypeSql(4, bsForm.getSrchType4(), bsForm.getSrchKey4());
		}

		// 금일 게시글 쿼리
		bsForm.setTodayQuery(todayQuery);		
		
		// 검색 쿼리
		bsForm.setSrchQuery(srchQuery);
		
		// 카테고리 쿼리
		bsForm.setCateQuery(getCateQuery(bsForm));
		
		logger.info("END::BoardDAO.getSrchQuery()");
		
		return bsForm;
	} 
	
	protected String ucaseLike(String column,String key)
	{
		if(ignoreCase)
		{
			// Wraps both the column and the bound key in the configured upper-case function, so
			// matching ignores case on both sides.
			return " ( "+this.ucaseSql+"( "+column+") LIKE '%' || "+this.ucaseSql+"( #"+key+"#) || '%' )";		
		}
		else
		{
			return "("+column+" LIKE '%' || #"+key+"# || '%')";			
		}	
	}
	protected String srchTypeSql(int seq,String srchType,String srchKey)
	{
		
		// An unknown type, or an Ext type whose suffix fails isColumnName, returns "" and adds no
		// condition. Each numbered key binds to its own srchKeyN parameter.
		if ("Cntt".equals(srchType)) {
			return "AND " +ucaseLike("t6.bltn_cntt","srchKey"+seq);								
		} else if ("Atch".equals(srchType)) {
			return "AND " +ucaseLike("t4.file_nm","srchKey"+seq);											    
		} else if (srchType.startsWith("Ext") && isColumnName(srchType.substring(3))) {
			return "AND " +ucaseLike("t7."+srchType.substring(3),"srchKey"+seq);						
		} else if ("Subj".equals(srchType)) {
			return "AND " +ucaseLike("t1.bltn_subj","srchKey"+seq);						
		} else if ("Nick".equals(srchType)) {
			return "AND " +ucaseLike("t1.user_nick","srchKey"+seq);						
		} else if ("BltnGn".equals(srchType)) {
			return "AND " +ucaseLike("t1.bltn_gn","srchKey"+seq);						
		}	
		return "";
		
	}
	/**
	 * 정렬에 필요한 SQL을 구하여 설정한다.
	 * @param sortColumn
	 * @param sortMethod
	 * @return
	 */
	protected String getOrderBySql(String sortColumn, String sortMethod) {
		String orderBy = "";
		// Any direction other than ASC or DESC falls back to DESC, and a null sortMethod throws
		// here.
		sortMethod = sortMethod.toUpperCase();
		if (!"ASC".equals(sortMethod) && !"DESC".equals(sortMethod)) {
			sortMethod = "DESC";										
		}
		if ("BltnGn".equals(sortColumn)) {
			// Grouped sorting keeps replies under their thread and returns here without the
			// top-tag and date ordering used by the other columns.
			return " ORDER BY bltn_gn " + sortMethod + " bltn_gq DESC";
		} else if ("Cntt".equals(sortColumn)) {
			orderBy = "t6.bltn_cntt " + sortMethod;
		} else if ("Atch".equals(sortColumn)) {
			orderBy = "t4.file_nm " + sortMethod;
		} else if (sortColumn.startsWith("Ext") && isColumnName(sortColumn.substring(3))) {
			orderBy = "t7." + sortColumn.substring(3) + "  " +sortMethod;
		} else if ("Subj".equals(sortColumn)) {
			orderBy = "t1.bltn_subj  " + sortMethod;
		} else if ("Nick".equals(sortColumn)) {
			orderBy = "t1.user_nick  " + sortMethod;
		} else if ("RegD".equals(sortColumn)||"RegDt".equals(sortColumn)) {
			orderBy = "t1.reg_datim  " + sortMethod;						
		} else if ("ReadCnt".equals(sortColumn)) {
			orderBy = "t1.bltn_read_cnt  " + sortMethod;			
		} else if ("CateId".equals(sortColumn)) {
			orderBy = "t1.cate_id  " + sortMethod;			
			
		} else if (isColumnName(sortColumn)) {
			orderBy = sortColumn + " " +sortMethod;					
		} else {
			return " ORDER BY t1.bltn_top_tag DESC, t1.REG_DATIM DESC";
		}
		return " ORDER BY t1.bltn_top_tag DESC, " + orderBy + ", t1.REG_DATIM DESC";
	}

	private static boolean isColumnName(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Lets through only letters, digits, '_' and '.', so an Ext-prefixed or raw sort name
			// can be pasted straight into the SQL text.
			if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '.')) {
				return false;
			}
		}
		return true;
	}
	protected String[] getKeys(String s)
	{
		StringTokenizer stnz = new StringTokenizer(s, ",");
		Set<String> set = new HashSet<String>();
		while (stnz.hasMoreTokens()) {
			String token = stnz.nextToken();						
			set.add(token);
		}
		// Duplicate tokens are removed, but the set gives no order, so the result order is not the
		// input order.
		return set.toArray(new String[0]);
	}
	/**
	 * 실행시 사용할 param map을 생성한다.
	 * @param brdVO 
	 * @return
	 */
	protected Map getParamMap(BoardSttForm bsForm,BoardVO brdVO,SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
	throws BaseException {
		Map paramMap = new HashMap();
		paramMap.put("loginId",secPmsnVO.getLoginId());
		
		paramMap.put("srchDelFlag", bsForm.getSrchDelFlag());				
		paramMap.put("srchBgnReg",bsForm.getSrchBgnReg());
		paramMap.put("srchEndReg",bsForm.getSrchEndReg());
		paramMap.put("srchKey",bsForm.getSrchKey());
		paramMap.put("srchKey1",bsForm.getSrchKey1());
		paramMap.put("srchKey2",bsForm.getSrchKey2());
		paramMap.put("srchKey3",bsForm.getSrchKey3());
		paramMap.put("srchKey4",bsForm.getSrchKey4());
		
		paramMap.put("srchType", bsForm.getSrchType());
		paramMap.put("srchType1", bsForm.getSrchType1());
		paramMap.put("srchType2", bsForm.getSrchType2());
		paramMap.put("srchType3", bsForm.getSrchType3());
		paramMap.put("srchType4", bsForm.getSrchType4());
		
		paramMap.put("srchMemoYn", bsForm.getSrchMemoYn());
		paramMap.put("srchNmKor", bsForm.getSrchNmKor());
		paramMap.put("srchReplYn", bsForm.getSrchReplYn());
		paramMap.put("srchUserId", bsForm.getSrchUserId());
		paramMap.put("bltnCateId", bsForm.getBltnCateId());
		if(bsForm.getBltnCateId().contains(","))
		{
			String[] cateIds = bsForm.getBltnCateId().split("\\,");
						
			// Pads the numbered bltnCateId keys up to the next multiple of ten, so 3 ids fill
			// bltnCateId1..10 and 12 ids fill 1..20; the unused slots hold "". A single id without
			// a comma gets no numbered keys at all.
			int len = ((cateIds.length-1)/10+1)*10;
			for(int i =0; i<len; i++) {		    	
				paramMap.put("bltnCateId"+(i+1) , i<cateIds.length?cateIds[i]:"" );
			}
		}
		
		paramMap.put("wallUserId", bsForm.getWallUserId());
		paramMap.put("langKnd",bsForm.getLangKnd());
				
		
		paramMap.put("boardId",brdVO.getBoardRid());
		paramMap.put("newTerm", brdVO.getNewTerm());
		paramMap.put("raistCnt", brdVO.getRaiseCnt());
		
		paramMap.put("startRow", bsForm.getStartRow());
		paramMap.put("endRow", bsForm.getEndRow());
		paramMap.put("offset",bsForm.getOffset());
		paramMap.put("limit",bsForm.getLimit());
		
		if(this.boardIdListAsArray&&!"A".equals(brdVO.getMergeType())){
			String[] boardIdArray = getBoardIdArray(brdVO, secPmsnVO, connCtxt);
			
			// Rounds the array length up to a multiple of ten, e.g. 7 ids give 10 keys and 11 give
			// 20, and this must give the same count as getListBoardInStr so every #boardIdN#
			// placeholder it emits has a value. An empty array still gives 10 empty slots, because
			// (0-1)/10 is 0 in integer division.
			int len = ((boardIdArray.length-1)/10+1)*10;
		    for(int i =0; i<len; i++) {        	
		    	if(i<boardIdArray.length){
			    	paramMap.put("boardId"+(i+1) , boardIdArray[i] );
		    	}else{
			    	paramMap.put("boardId"+(i+1) , ""  );		    		
		    	}
		    }
		}
		// Principal ids are bound only for boards with access settings, and only for users who are
		// not admin, sysop or allowed to delete.
		if(prinListAsArray && "Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
			List prinList = SecurityMngr.getInst().getMyPrinList(secPmsnVO.getLoginInfo(),true);
			
			// Same rounding as the board ids: 5 principals fill prinId1..10, and the padding slots
			// hold 0 rather than "" because these values are numeric.
			int len = ((prinList.size()-1)/10+1)*10;
		    for(int i =0; i<len; i++) {        	
		    	if(i<prinList.size()){
			    	paramMap.put("prinId"+(i+1) , toInt(prinList.get(i)));
		    	}else{
			    	paramMap.put("prinId"+(i+1) , 0 );		    		
		    	}
		    }
		}

		return paramMap;
	}

	public List getRealChildBoardList(List childBoardList, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getRealChildBoardList()");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		List realList = new ArrayList();
		String boardIdInStr = "";
		
		try {
			// A connection is opened only when there are ids to look up. An empty list never
			// touches conn and returns an empty list.
			if(childBoardList.size() > 0) {
				conn = connCtxt.getConnection();
			}
			
			logger.info("childBoardList=["+childBoardList+"]");						
			for(int i=0;i<childBoardList.size();i++) {
				boardIdInStr += ",'"+(String)childBoardList.get(i)+"'";						
				
				// The first batch is flushed at i == 0, so it holds a single id. After that a
				// batch runs at i = 100, 200 and so on, with 100 ids each, and whatever is left
				// goes to the query after the loop.
				if(i%100==0) {
					// Removes the leading comma that every appended id brings with it.
					boardIdInStr = boardIdInStr.substring(1);				
					pstmt = conn.prepareStatement(
							"SELECT board_rid, board_active, board_type FROM board WHERE board_id IN ("+boardIdInStr+")");
					
					result = pstmt.executeQuery();
					
					// Only active boards whose type is not "F" are kept, and the list holds
					// board_rid, not the board_id that was passed in.
					while(result.next()) {
						if(!"F".equals(result.getString("board_type")) && 
							"Y".equals(result.getString("board_active"))) {
							realList.add(result.getString("board_rid"));						
						}
					}												
					result.close();
					pstmt.close();		
					
					boardIdInStr = "";
				}
			}
			
			if(boardIdInStr.length() > 0) {
				boardIdInStr = boardIdInStr.substring(1);
				pstmt = conn.prepareStatement(
						"SELECT board_rid, board_active, board_type FROM board WHERE board_id IN ("+boardIdInStr+")");
				
				result = pstmt.executeQuery();
				
				while(result.next()) {
					if(!"F".equals(result.getString("board_type")) && 
						"Y".equals(result.getString("board_active"))) {
						realList.add(result.getString("board_rid"));						
					}
				}			
				result.close();
				pstmt.close();
			}				
		} catch (Exception e) {
			logger.error("BoardDAO.getRealChildBoardList()", e);
			throw new BaseException("mm.error.sql.problem");
		}finally {			
			close(result);
			close(pstmt);
		}				
		
		logger.info("END::BoardDAO.getRealChildBoardList()");
		
		return realList;
	}

	public String getListBoardInStr(BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		String boardIdInStr = "";
		
		String[] boardIdArray = getBoardIdArray(brdVO, secPmsnVO, connCtxt);
		
		// This produces placeholders rather than values, so its length must match the padded key
		// count in getParamMap, always a multiple of ten. For 13 ids it gives " #boardId1#, ...
		// #boardId20#".
		if(this.boardIdListAsArray){
			int len = ((boardIdArray.length-1)/10+1)*10;
		    for(int i =0; i<len; i++) {        	
		    	if(i>0){
		    		boardIdInStr+=",";
		    	}
		    	boardIdInStr += " #boardId"+(i+1)+"#";
		    }
		    	return boardIdInStr;
		}else{

		    for(int i =0; i<boardIdArray.length; i++) {        	
		    	if(i>0){
		    		boardIdInStr+=",";
		    	}
		    	boardIdInStr += " '"+boardIdArray[i]+"'";
		    }
		    return boardIdInStr;		
		}
	}


	@SuppressWarnings("unchecked")
	public String[] getBoardIdArray(BoardVO brdVO, SecPmsnVO secPmsnVO,
			ConnectionContext connCtxt) throws BaseException {

		// A board with no child list is treated as having no children, so the result falls back to
		// the board itself.
		List childList = brdVO.getChildList();
		if (childList == null) {
			childList = new ArrayList();
		}

		List boardList = new ArrayList();
		if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()) {
			// admin and sysop see every child board
			boardList.addAll(childList);
		} else {
			Map boardPmsnMap = null;
			if (secPmsnVO.getIsLogin()) {
				log.debug("get user psmn");
				boardPmsnMap = (Map) secPmsnVO.getLoginInfo().get(
						SecurityMngr.KEY_BOARD_PMSN_MAP);
				if (boardPmsnMap == null) {
					log.debug("user psmn is null. loading...");
					SecurityMngr.getInst().getBoardActionMasks(brdVO,
							secPmsnVO.getLoginInfo());
					boardPmsnMap = (Map) secPmsnVO.getLoginInfo().get(
							SecurityMngr.KEY_BOARD_PMSN_MAP);
				}
				// These puts write into the map held in the login info, so the cached guest and
				// login permissions stay in that map for later calls. Where a board id appears in
				// both, the later putAll wins.
				boardPmsnMap.putAll(getCacheMgr().getGuestBoardPmsn());
				boardPmsnMap.putAll(getCacheMgr().getLoginBoardPmsn());
			} else {
				log.debug("get guest psmn");
				boardPmsnMap = getCacheMgr().getGuestBoardPmsn();
			}
			log.debug("psmn map=" + boardPmsnMap);
			for (int i = 0; i < childList.size(); i++) {
				String boardId = (String) childList.get(i);
				// A board is kept only when its action mask is present, non-empty and not "0".
				// Boards missing from the map are dropped.
				String am = (String) boardPmsnMap.get(boardId);
				if (am != null && am.length() > 0 && !"0".equals(am)) {
					boardList.add(boardId);
				}
			}
		}

		// The result is never empty. With no readable child, the board's own id is returned as the
		// only entry.
		if (boardList.size() == 0) {
			boardList.add(brdVO.getBoardRid());
		}

		return (String[]) boardList.toArray(new String[0]);
	}

	/**
	 * Hook that runs before the list SQL is built. Whatever it leaves in the form's count-index
	 * string is placed right after the inner SELECT keyword.
	 */
	protected void setCntIdxStr(BoardSttForm bsForm, BoardVO brdVO,
			SecPmsnVO secPmsnVO) throws BaseException {
		// nothing. override if you need.
	}

	@Override
	public String getBltnListSql(String flag, BoardSttForm bsForm,
			BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
			throws BaseException {
		logger.info("BEGIN::BoardDAO.getBltnListSql()");

		StringBuffer sb = new StringBuffer();

		try {
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean(
					"board.bltn.prin.mode");

			// The search query is built first because its text decides which extra tables are
			// joined below and is appended to the WHERE clause later.
			bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);

			// This stays null for merge type "A", which switches the filter to a single board
			// bound as #boardId#.
			String boardIdInStr = null;
			if (!"A".equals(brdVO.getMergeType())) {
				if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()) {
					boardIdInStr = brdVO.getChildListInStr();
				} else {
					boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
				}
			}

			setCntIdxStr(bsForm, brdVO, secPmsnVO);

			// no readable board left: fall back to the board itself
			if (boardIdInStr != null && "".equals(boardIdInStr)) {
				boardIdInStr = "'" + brdVO.getBoardRid() + "'";
			}

			// row range of the requested page
			int srnum = 0;
			int ernum = 0;
			int pageScale = brdVO.getListSetCnt();
			if (bsForm.getPageSize() > 0) {
				pageScale = bsForm.getPageSize();
			}

			// Rows of a 1-based page: page 3 with 10 per page gives rows 21 to 30. Page 1 always
			// starts at row 1.
			srnum = bsForm.getPage() == 1 ? 1 : bsForm.getPage() * pageScale
					- pageScale + 1;
			ernum = srnum + pageScale - 1;

			if (!ValidateUtil.isEmpty(bsForm.getScopeType())) {
				if ("A".equals(bsForm.getScopeType())) {
					// whole list
					srnum = 1;
					ernum = bsForm.getTotalBltns();
				} else if ("P".equals(bsForm.getScopeType())) {
					// from page bgn to page end

					// begin page setting
					if (!ValidateUtil.isEmpty(bsForm.getPageBgn())
							&& ValidateUtil.validateNumber(bsForm.getPageBgn())) {
						int pageBgn = Integer.parseInt(bsForm.getPageBgn());
						// With pages "2" to "4" and 10 per page the range is rows 11 to 40. A
						// blank or non-numeric bound keeps the value from the current page.
						srnum = pageBgn == 1 ? 1 : pageBgn * pageScale
								- pageScale + 1;
					}

					// end page setting
					if (!ValidateUtil.isEmpty(bsForm.getPageEnd())
							&& ValidateUtil.validateNumber(bsForm.getPageEnd())) {
						int pageEnd = Integer.parseInt(bsForm.getPageEnd());
						ernum = pageEnd * pageScale;
					}
				}
			}

			if ("FEED".equals(bsForm.getView())) {
				// in feed view the range covers all bulletins
				srnum = 1;
				ernum = bsForm.getTotalBltns();
			}
			// The range is widened by one row on each side so the rows before and after are also
			// returned. The start never drops below row 1.
			if ("READ".equals(flag)) {
				// also fetch the neighbours of the current range
				if (srnum > 1) {
					srnum--;
				}
				ernum++;
			}
			bsForm.setStartRow(srnum);
			bsForm.setEndRow(ernum);

			String indexStr = "";
			if (bsForm.getCntIdxStr() != null && bsForm.getCntIdxStr().length() > 0) {
				indexStr = bsForm.getCntIdxStr();
			}

			// The three nested SELECT lists have to stay in step. A column added to the inner list
			// must also be added to m1 and r1, under the same flag and merge-type conditions.
			sb.append("SELECT r1.board_id, r1.bltn_no");
			if ("READ".equals(flag)) {
				sb.append(", r1.del_flag, r1.user_nick, r1.bltn_subj, r1.reg_datim, r1.upd_datim");
			}
			if ("E".equals(brdVO.getMergeType())
					|| "Y".equals(brdVO.getListImageYn())) {
				sb.append(", r1.file_seq");
			}
			sb.append(" FROM ");
			sb.append("( SELECT rownum rnum, m1.board_id, m1.bltn_no");
			if ("READ".equals(flag)) {
				sb.append(", m1.del_flag, m1.user_nick, m1.bltn_subj, m1.reg_datim, m1.upd_datim");
			}
			if ("E".equals(brdVO.getMergeType())
					|| "Y".equals(brdVO.getListImageYn())) {
				sb.append(", m1.file_seq");
			}
			sb.append(" FROM ");
			sb.append("( SELECT ").append(indexStr).append(" t1.board_id, t1.bltn_no");
			if ("READ".equals(flag)) {
				sb.append(", t1.del_flag, t1.user_nick, t1.bltn_subj, t1.reg_datim, t1.upd_datim");
			}
			if ("E".equals(brdVO.getMergeType())
					|| "Y".equals(brdVO.getListImageYn())) {
				sb.append(", t4.file_seq");
			}

			sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" t1");

			// Alias t4 is used by only one join. This flag stops the "Atch" search key from
			// joining the file table a second time.
			boolean bltnFileJoinAlready = false;
			if ("E".equals(brdVO.getMergeType())
					|| "F".equals(brdVO.getMergeType())
					|| "Y".equals(brdVO.getListImageYn())) {
				// left outer join
				bltnFileJoinAlready = true;

				sb.append(" LEFT OUTER JOIN ").append(brdVO.getFileTbl())
						.append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}
			if (bsForm.getSrchQuery().length() > 0
					|| !StringUtil.isEmpty(bsForm.getSortColumn())) {
				// tables needed by the search and sort criteria
				String srchType = bsForm.getSrchType() + ","
						+ bsForm.getSrchType1() + "," + bsForm.getSrchType2()
						+ "," + bsForm.getSrchType3() + "," + bsForm.getSrchType4()
						+ "," + bsForm.getSortColumn();
				// The keys come from all search types plus the sort column, so a sort on an
				// attachment, content or extension column also brings in its join.
				String[] keys = getKeys(srchType);

				for (int i = 0; i < keys.length; i++) {
					if ("Atch".equals(keys[i])) {
						// left outer join
						if (!bltnFileJoinAlready) {
							sb.append(" LEFT OUTER JOIN ").append(
									brdVO.getFileTbl()).append(
									" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
						}
					}
					if ("Cntt".equals(keys[i])) {
						// left outer join
						sb.append(" LEFT OUTER JOIN ").append(
								brdVO.getCnttTbl()).append(
								" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
					}
					if (keys[i].startsWith("Ext")) {
						// left outer join
						sb.append(" LEFT OUTER JOIN ").append(
								brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(
								" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no");
					}
				}
			}

			// Every condition appended after this point begins with AND, so each branch here has
			// to open the WHERE clause.
			if (boardIdInStr != null) {
				if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
					sb.append(" WHERE t1.board_id");
					sb.append(" IN ( ").append(boardIdInStr).append(" )");
					sb.append(" AND t1.bltn_gq=0");
				} else if ("G".equals(brdVO.getMergeType())) {
					if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
						sb.append(" WHERE t1.board_id IN (").append(boardIdInStr).append(")");
						if (secPmsnVO.getIsLogin()) {
							// The #name# markers are bound by name when the statement runs, so the
							// caller has to supply loginId, wallUserId, boardId, startRow and
							// endRow as used.
							sb.append(" AND t1.user_id=#loginId#");
						}
					} else {
						sb.append(" WHERE t1.board_id IN (").append(boardIdInStr).append(")");
						sb.append(" AND t1.user_id=#wallUserId#");
					}

				} else {
					sb.append(" WHERE t1.board_id IN (").append(boardIdInStr).append(")");
				}
				if ("N".equals(brdVO.getNoticeYn())) {
					sb.append(" AND t1.bltn_gn < 9000000000");
				}
			} else {
				sb.append(" WHERE t1.board_id=#boardId#");
			}

			if ("D".equals(brdVO.getBoardType())) {
				sb.append(" AND ").append(bsForm.getBltnGidSql());
			} else {
				sb.append(" AND t1.bltn_gid = 'EB'");
			}

			if ("Y".equals(brdVO.getListOrgYn())) {
				sb.append(" AND t1.bltn_gq = 0");
			}

			if (("Y".equals(brdVO.getDelFlagYn())
					|| !"A".equals(brdVO.getMergeType()))
					&& !"A".equals(bsForm.getSrchDelFlag())) {
				if (!StringUtil.isEmpty(bsForm.getSrchDelFlag())
						&& (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
					sb.append(" AND t1.del_flag = #srchDelFlag# ");
				} else if (secPmsnVO.getIsLogin()) {
					sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
				} else {
					sb.append(" AND t1.del_flag != 'Y' ");
				}
			}

			if ("Y".equals(brdVO.getAccSetYn())
					&& (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())) {
				if (secPmsnVO.getIsLogin()) {
					sb.append(" AND ( t1.user_id=#loginId#");
					if (isBltnPrinMode) {
						String prinInStr = getMyPrinListInStr(
								secPmsnVO.getLoginInfo(),
								"Y".equals(brdVO.getGrdAuthYn()));
						if (prinInStr.length() > 0) {
							sb.append(" OR");
							sb.append(" (");
							sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(" AND t5.prin_id IN (").append(prinInStr).append(
									") AND t5.able_list = 'Y'");
							sb.append(" )");
							sb.append(" )");
						}
						// Bulletins with no principal rows at all stay visible. Bulletins that
						// have rows are visible only to their writer or to a listed principal.
						sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
					} else {
						String prinInStr = getMyPrinListInStr(
								secPmsnVO.getLoginInfo(),
								"Y".equals(brdVO.getGrdAuthYn()));
						if (prinInStr.length() > 0) {
							sb.append(" OR");
							sb.append(" (");
							sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(" AND t5.prin_id IN (").append(prinInStr).append(
									") AND t5.bltn_list = 'Y'");
							sb.append(" )");
							sb.append(" )");
						}
						sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
					}
					// Closes the parenthesis opened with the writer check, so the OR branches stay
					// inside a single AND.
					sb.append(" )");
				}
			}

			if ("FEED".equals(bsForm.getView())) {
				// view가 FEED이면 피드뷰 활성
				if ("Y".equals(bsForm.getFAllYn())
						&& (!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) || !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()))) {
					boolean beBgn = !ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg());
					boolean beEnd = !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg());
					boolean existFeed = false;
					// The opening " AND (" and the closing " )" use the same test, so the
					// parentheses always balance. The test is true only when a "Y" appears after
					// the first character of the feed string.
					if (!ValidateUtil.isEmpty(bsForm.getFeed())
							&& bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" AND (");
					}
					if ("Y".equals(bsForm.getFRegYn())) {
						existFeed = true;
						sb.append(" (");
						if (beBgn) {
							sb.append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= #srchBgnReg#");
						}
						if (beEnd) {
							sb.append(beBgn ? " AND" : "").append(
									" TO_CHAR(t1.reg_datim,'YYYYMMDD') <= #srchEndReg#");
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
							sb.append(" TO_CHAR(t1.upd_datim,'YYYYMMDD') >= #srchBgnReg#");
						}
						if (beEnd) {
							sb.append(beBgn ? " AND" : "").append(
									" TO_CHAR(t1.upd_datim,'YYYYMMDD') <= #srchEndReg#");
						}
						sb.append(" )");
					}
					if ("Y".equals(bsForm.getFReplyYn())) {
						if (existFeed) {
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(" (EXISTS (SELECT t9.board_id FROM ").append(
								brdVO.getBltnTbl()).append(" t9");
						sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
						if (beBgn) {
							sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') >= #srchBgnReg#");
						}
						if (beEnd) {
							sb.append(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') <= #srchEndReg#");
						}
						sb.append(" ))");
					}
					if ("Y".equals(bsForm.getFMemoYn())) {
						if (existFeed) {
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(" (EXISTS (SELECT t10.board_id FROM ").append(
								brdVO.getMemoTbl()).append(" t10");
						sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
						if (beBgn) {
							sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') >= #srchBgnReg#");
						}
						if (beEnd) {
							sb.append(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') <= #srchEndReg#");
						}
						sb.append(" ))");
					}
					if (!ValidateUtil.isEmpty(bsForm.getFeed())
							&& bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" )");
					}

				} else if ("N".equals(bsForm.getFAllYn())) {
					// feed limited to the new term

					boolean existFeed = false;
					if (!ValidateUtil.isEmpty(bsForm.getFeed())
							&& bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" AND (");
					}
					if ("Y".equals(bsForm.getFRegYn())) {
						existFeed = true;
						// newTerm is in hours. Dividing by 24 turns it into days for Oracle date
						// arithmetic, so 48 gives SYSDATE-2.
						sb.append(" t1.reg_datim >= (SYSDATE-").append(brdVO.getNewTerm()).append(
								"/24) ");
					}
					if ("Y".equals(bsForm.getFUpdYn())) {
						if (existFeed) {
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(" t1.upd_datim >= (SYSDATE-").append(brdVO.getNewTerm()).append(
								"/24) ");
					}
					if ("Y".equals(bsForm.getFReplyYn())) {
						if (existFeed) {
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(" EXISTS (SELECT t9.board_id FROM ").append(
								brdVO.getBltnTbl()).append(" t9");
						sb
								.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0")
								.append(" AND t9.upd_datim >= (SYSDATE-").append(
										brdVO.getNewTerm()).append("/24)").append(")");
					}
					if ("Y".equals(bsForm.getFMemoYn())) {
						if (existFeed) {
							sb.append(" OR");
						}
						existFeed = true;
						sb.append(" EXISTS (SELECT t10.board_id FROM ").append(
								brdVO.getMemoTbl()).append(" t10");
						sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no")
								.append(" AND t10.upd_datim >= (SYSDATE-").append(
										brdVO.getNewTerm()).append("/24)").append(")");
					}
					if (!ValidateUtil.isEmpty(bsForm.getFeed())
							&& bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" )");
					}

				}
			}

			if ("Y".equals(brdVO.getNoticeYn())
					&& ("Y".equals(brdVO.getTermYn())
							&& !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())) {
				// notice period
				sb.append(" AND (t1.bltn_top_tag = 'N'");
				sb.append(" OR ((t1.bltn_top_tag = 'Y' OR t1.bltn_top_tag = 'T')");
				sb
						.append(" AND (t1.bltn_bgn_ymd is null OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(sysdate, 'YYYYMMDD'))");
				sb.append(" AND (t1.bltn_end_ymd is null OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))");
				sb.append(")");
				sb.append(")");
			}

			if ("Y".equals(brdVO.getTermYn())
					&& (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())) {
				// the writer always sees own bulletins
				final String ItsMyBltn = !secPmsnVO.getIsLogin() ? ""
						: " OR t1.user_id=#loginId# ";
				if ("A".equals(brdVO.getTermFlag())) {
					// bulletin period
					sb.append(" AND ( t1.bltn_bgn_ymd is null ").append(ItsMyBltn).append(
							" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(SYSDATE, 'YYYYMMDD'))");
					sb.append(" AND ( t1.bltn_end_ymd is null ").append(ItsMyBltn).append(
							" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(SYSDATE, 'YYYYMMDD'))");
				} else if ("B".equals(brdVO.getTermFlag())) {
					sb.append(" AND ( t1.bltn_end_ymd is null ").append(ItsMyBltn).append(
							" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))");
				} else if ("C".equals(brdVO.getTermFlag())) {
					// Flag "C" compares down to the second. The other flags compare whole days.
					sb.append(" AND ( t1.bltn_bgn_ymd is null ").append(ItsMyBltn).append(
							" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDDHH24MISS') <= TO_CHAR(sysdate, 'YYYYMMDDHH24MISS'))");
				} else if ("D".equals(brdVO.getTermFlag())) {
					sb.append(" AND ( t1.bltn_bgn_ymd is null ").append(ItsMyBltn).append(
							" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') > TO_CHAR(sysdate, 'YYYYMMDD')");
					sb.append(" OR t1.bltn_end_ymd is null ").append(ItsMyBltn).append(
							" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') < TO_CHAR(sysdate, 'YYYYMMDD')");
					sb.append(" )");
				}
			}

			if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
				sb.append(" AND ( t1.bltn_permit_yn='Y'");
				if (secPmsnVO.getIsLogin()) {
					sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#loginId#)");
				}
				sb.append(")");
			}

			if ("Y".equals(bsForm.getOnlyReplYn())) {
				// only bulletins with replies
				sb.append(" AND EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(
						" t2");
				sb
						.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
			}
			if ("N".equals(bsForm.getOnlyReplYn())) {
				// 답변이 없는 조건 추가
				sb.append(" AND NOT EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl())
						.append(" t2");
				sb
						.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
			}

			if ("Y".equals(bsForm.getOnlyMemoYn())) {
				sb.append(" AND EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl()).append(
						" t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}
			if ("N".equals(bsForm.getOnlyMemoYn())) {

				sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM ").append(brdVO.getMemoTbl())
						.append(" t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}

			if ("Y".equals(brdVO.getBltnBadYn())
					&& (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop())) {
				if (secPmsnVO.getIsLogin()) {
					sb.append(" AND ( t1.user_id=#loginId#");
					sb.append(" OR");
					sb.append(" \t(");
					sb
							.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
					sb.append(" \t)");
					sb.append(" )");
				} else {
					sb.append(" AND ( ");
					sb
							.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
					sb.append(" )");
				}
			}

			// The search and category fragments are appended as plain text and are expected to
			// start with AND.
			sb.append(bsForm.getSrchQuery()).append(bsForm.getCateQuery());

			if ("C".equals(brdVO.getMergeType())) {
				// merge type
				sb.append(" AND t1.reg_datim >= SYSDATE-").append(brdVO.getNewTerm()).append(
						"/24");
			}
			if ("D".equals(brdVO.getMergeType())) {
				sb.append(" AND t1.bltn_read_cnt >= ").append(brdVO.getRaiseCnt());
			}

			if ("E".equals(brdVO.getMergeType())
					|| "Y".equals(brdVO.getListImageYn())) {
				// Because this filter is in the WHERE clause, it also drops rows where the outer
				// join found no file. Only bulletins with a matching attachment type remain.
				sb.append(" AND t4.atch_type = 'I'");
			}
			if ("F".equals(brdVO.getMergeType())) {
				sb.append(" AND t4.atch_type = 'M'");
			}

			// This applies to users who may list in bunches but not list in general. They see
			// top-tagged bulletins and threads whose original bulletin (bltn_gq=0) they wrote.
			if (((!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
						&& !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleList()) && secPmsnVO.getAbleBunchList())) {
				sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
				sb
						.append(" \t\tOR EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl())
						.append(
								" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
				sb.append(" )");
			}

			// order by
			if (!StringUtil.isEmpty(bsForm.getSortColumn())) {
				sb.append(getOrderBySql(bsForm.getSortColumn(),
						bsForm.getSortMethod()));
			} else if ("Y".equals(brdVO.getPermitYn())
					&& secPmsnVO.getAblePermit()) {
				// Permitters see unpermitted bulletins grouped first, because 'N' sorts before
				// 'Y'.
				sb.append(" ORDER BY t1.bltn_permit_yn, t1.bltn_gn DESC, t1.bltn_gq DESC");
			} else {
				sb.append(" ORDER BY t1.bltn_gn DESC, t1.bltn_gq DESC");
			}

			// ORDER BY has to stay inside m1. Oracle assigns rownum before the outer filter, so
			// paging counts rows in sorted order only when the rows are numbered after sorting.
			sb.append(" ) m1 WHERE rownum <= #endRow#");
			sb.append(" ) r1 WHERE r1.rnum BETWEEN #startRow# AND #endRow# ");
		} catch (Exception e) {
			logger.error("BoardDAO.getBltnListSql()()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		logger.info("END::BoardDAO.getBltnListSql()");

		return sb.toString();
	}


	
	/**
	 * 게시판에 해당하는 전체 게시물 리스트를 검색한다.
	 * 
	 * @param bsForm 게시판정보 조회 FORM
	 * @param brdVO 게시판정보 VO bean
	 * @param secPmsnVO 보안관련정보 VO bean
	 * @param userIp userIp(비회원)
	 * @return 전체 게시글 리스트
	 * @see com.nortedor.enboard.dao.BoardDAO#getBltnList(com.nortedor.enboard.form.BoardSttForm, com.nortedor.enboard.vo.BoardVO, com.nortedor.enboard.vo.SecPmsnVO, java.lang.String, com.nortedor.enview.components.dao.ConnectionContext)
	 */
	@Override
	public List getBltnList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getBltnList()");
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
		// Board type "b" lists polls through its own query, so none of the list, row or attachment
		// statements below are prepared for it.
		if ("b".equals(brdVO.getBoardType())) {
			return getBltnPollList(bsForm, brdVO, secPmsnVO, userIp, connCtxt);
		}
		try {
			conn = connCtxt.getConnection();

			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
			boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
			boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
			String listSql = getBltnListSql("LIST", bsForm, brdVO, secPmsnVO, connCtxt);
			Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
			pstmt = createPs(connCtxt, listSql, paramMap);
			String rowSql = getBltnRowSql(bsForm, brdVO, secPmsnVO, connCtxt);
			rowPstmt = createPs(connCtxt, rowSql);
			List rowKeyList = createKeyList(rowSql);
			StringBuffer sb = new StringBuffer();
			if ("Y".equals(brdVO.getListAtchYn()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
				sb.setLength(0);
				sb.append("SELECT board_id, bltn_no, file_seq, file_nm, file_mask, file_size, down_cnt");
				sb.append("  FROM " + brdVO.getFileTbl());
				sb.append(" WHERE board_id = ? AND bltn_no = ? AND file_mask NOT LIKE 'X%'");
				sb.append(" ORDER BY file_seq");
				atchPstmt = conn.prepareStatement(sb.toString());
			}
			String[] searchKeys = new String[1];
			searchKeys[0] = bsForm.getSrchKey();
			String[] searchTypes = new String[1];
			searchTypes[0] = bsForm.getSrchType();
			BulletinVO bltnVO = null;
			// Row numbers count down from the total so the first row on a page gets the highest
			// number. Example: 53 posts, page 3, 10 per page gives 53 - 2*10 = 33, then 32, 31 and
			// so on. A positive form page size overrides the board's list count.
			int rowNum = bsForm.getTotalBltns() - ((bsForm.getPage() - 1) * brdVO.getListSetCnt());
			if (bsForm.getPageSize() > 0) {
				rowNum = bsForm.getTotalBltns() - ((bsForm.getPage() - 1) * bsForm.getPageSize());
			}
			logger.info("list BEG=[" + System.currentTimeMillis() + "]");
			rslt = pstmt.executeQuery();
			//ebCacheMngr 설정
			CacheMngr ebCacheMngr = (CacheMngr)getCacheMngr("EB");
			// idx is reset before each attachment row and fileSeq keeps its last value across
			// rows. fileSeq is only read from the list row when the merge type is "E" or list
			// images are on; otherwise it stays 0.
			int idx = 0;
			int fileSeq = 0;
			while (rslt.next()) {
				bltnVO = new BulletinVO();
				bltnVO.setMRBun(bsForm.getMRBun());
				bltnVO.setNewTerm(brdVO.getNewTerm());
				bltnVO.setBoardId(rslt.getString("board_id"));
				bltnVO.setBltnNo(rslt.getString("bltn_no"));
				if (!"E".equals(brdVO.getMergeType()) && !"Y".equals(brdVO.getListImageYn())) {
					// 공통일 경우에는 file_seq 값이 의미있는 값이 아니다.
				} else {
					fileSeq = rslt.getInt("file_seq");
		        }

				// The board is looked up per row rather than using brdVO, because a merged list
				// can hold posts from other boards. This assumes the cache returns a board for
				// every board_id in the list.
				BoardVO curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());
				bltnVO.setBoardNm(curBrdVO.getBoardNm());
				bltnVO.setBoardTtl(curBrdVO.getBoardTtl());
				
				// The shared paramMap is overwritten on every row, so the row query always binds
				// the current post's keys together with the list parameters.
				paramMap.put("loginId", secPmsnVO.getLoginId());
				paramMap.put("fileSeq", fileSeq);
				paramMap.put("boardId", bltnVO.getBoardId());
				paramMap.put("bltnNo", bltnVO.getBltnNo());
				rowRslt = executeQuery(rowPstmt, rowKeyList, paramMap);
				// When the row query returns nothing, the post is still added with only its ids,
				// and rowNum still decreases.
				if (rowRslt.next()) {
					// 공지사항 여부에 따라 게시물 번호 설정
					bltnVO.setBoardRow("N".equals(rowRslt.getString("bltn_top_tag")) ? rowNum : 0);
					bltnVO.setBltnTopTag(rowRslt.getString("bltn_top_tag"));
					bltnVO.setBltnGid(rowRslt.getString("bltn_gid"));					
					bltnVO.setBltnGn(rowRslt.getLong("bltn_gn"));
					bltnVO.setBltnGq(rowRslt.getInt("bltn_gq"));
					bltnVO.setBltnLev(rowRslt.getInt("bltn_lev"));
					bltnVO.setDelFlag(rowRslt.getString("del_flag"));
					bltnVO.setBltnIcon(rowRslt.getString("bltn_icon"));
					if ("Y".equals(brdVO.getCateYn())) {
						bltnVO.setCateId(rowRslt.getString("cate_id"));
						bltnVO.setCateNm(rowRslt.getString("cate_nm"));
					}
					
					bltnVO.setUserId(rowRslt.getString("user_id"));
					if (rowRslt.getString("user_nick") != null) {
						bltnVO.setUserNick(rowRslt.getString("user_nick"), brdVO.getNickSize());
					}
					
					if("Y".equals(rowRslt.getString("able_read"))){   // 읽기 가능
						bltnVO.setReadable(true);
					} else {
						bltnVO.setReadable(false);
					}
					
					// The per-post download right from the row query is only used for an ordinary
					// logged-in user on an access-controlled board with list attachments, or for a
					// feed that asks for attachments. In every other case downloading is allowed.
					if(("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn()))
							|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))){
						if("Y".equals(rowRslt.getString("file_down"))){ // 파일 다운로드
							bltnVO.setFileDownable(true);
						}else{
							bltnVO.setFileDownable(false);
						}
					}else{
						bltnVO.setFileDownable(true);
					}
					
					bltnVO.setBltnSubj(rowRslt.getString("bltn_subj"), brdVO.getSubjSize());
					String bltnCntt = null;
					if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
						bltnCntt	=	rowRslt.getString("bltn_cntt");
						// Empty or null content becomes a single space, so an empty body is still
						// stored as content.
						if(bltnCntt==null || bltnCntt.length()==0) {
							bltnCntt = " ";
						}
						// Secret posts show placeholder text unless the user is an admin, a sysop,
						// or can delete.
						if("N".equals(rowRslt.getString("bltn_secret_yn"))||secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete()){
							bltnVO.setBltnCntt(bltnCntt,true);
						}else{
							bltnVO.setBltnCntt("Secret Article..", true);
						}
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
					
					//확장 정보 활성화
					if ("Y".equals(brdVO.getExtUseYn())) {
						// The same extension VO instance comes from the mapper for every row.
						// Whether each post gets its own copy depends on that mapper.
						BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
						List extList = brdVO.getBltnExtnPropList();
						Iterator it = extList.iterator();
						while (it.hasNext()) {
							BltnExtnPropVO bltnExtnPropVO = (BltnExtnPropVO) it.next();
							if ("Y".equals(bltnExtnPropVO.getUseYn())) {
								// The setter name is built from the field name with its first
								// letter upper-cased, so "abc" becomes "setAbc". It is found with
								// getDeclaredMethod, which means it has to be declared on the
								// extension VO's own class with exactly that boxed parameter type.
								String nmExtnFld = "set"+bltnExtnPropVO.getFldNm().substring(0, 1).toUpperCase()+bltnExtnPropVO.getFldNm().substring(1);
								Class[] clazz = null;
								Object[] objec = null;
								// An unknown data type leaves clazz and objec null, and the lookup
								// then searches for a setter with no arguments.
								if ("S".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {String.class};
									objec = new Object[] {rowRslt.getString(bltnExtnPropVO.getFldNm())};
								} else if ("I".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {Integer.class};
									// Primitive getters return 0 for SQL NULL, so numeric
									// extension fields never receive null.
									objec = new Object[] {rowRslt.getInt(bltnExtnPropVO.getFldNm())};
								} else if ("L".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {Long.class};
									objec = new Object[] {rowRslt.getLong(bltnExtnPropVO.getFldNm())};
								} else if ("F".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {Float.class};
									objec = new Object[] {rowRslt.getFloat(bltnExtnPropVO.getFldNm())};
								} else if ("O".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {Double.class};
									objec = new Object[] {rowRslt.getDouble(bltnExtnPropVO.getFldNm())};
								} else if ("D".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {Date.class};
									objec = new Object[] {rowRslt.getDate(bltnExtnPropVO.getFldNm())};
								} else if ("T".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {Time.class};
									objec = new Object[] {rowRslt.getTime(bltnExtnPropVO.getFldNm())};
								} else if ("P".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {Timestamp.class};
									objec = new Object[] {rowRslt.getTimestamp(bltnExtnPropVO.getFldNm())};
								}
								bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
							}
						}
						bltnVO.setBltnExtnVO(bltnExtnVO);						
					}
					
					//평가 속성정보(게시물당 추천/비추천 총계, 로그인사용자 평가값, 평가총계, 평가건수, 평가평균)
					if ("Y".equals(brdVO.getRcmdYn())) {
						bltnVO.setBltnRcmdUpCnt(rowRslt.getInt("rcmd_up_cnt"));
						bltnVO.setBltnRcmdDnCnt(rowRslt.getInt("rcmd_dn_cnt"));
						if (secPmsnVO.getIsLogin()) {
							bltnVO.setBltnEvalPnt(rowRslt.getInt("eval_pnt"));
							// A positive evaluation point from this user marks the post as already
							// recommended by them.
							if (bltnVO.getBltnEvalPnt() > 0) bltnVO.setBltnRcmded("Y");							
						}
					}
					if ("Y".equals(brdVO.getEvalYn())) {
						bltnVO.setBltnEvalCnt(rowRslt.getInt("eval_cnt"));
						bltnVO.setBltnEvalSum(rowRslt.getInt("eval_sum"));
						bltnVO.setBltnEvalAvg(rowRslt.getInt("eval_avg"));								
					}

					bltnVO.setRegDatim(rowRslt.getTimestamp("reg_datim"));
					bltnVO.setUpdDatim(rowRslt.getTimestamp("upd_datim"));
					bltnVO.setFileInfo(rowRslt.getString("file_info"));

					// The first-read time is only selected when both the red flag and action 91
					// history are configured and the user is logged in.
					if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
						bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));
					}
					//현재 선택된 게시물인지의 여부측정
					bltnVO.setSelected(bsForm.getBltnNo() != null && bsForm.getBltnNo().indexOf(bltnVO.getBltnNo()) > -1);
					//검색결과의 대해서 조건색을 입힌다.(CSS 클래스 설정)
					bltnVO.setSrchColor(searchKeys, null, searchTypes, true);
					//썸네일 사이즈
					bltnVO.setThumbSize(brdVO.getThumbSize());					
					//로그인인 경우 사번을 설정
					bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
					
					// When admins may edit posts, they act as the author. Posts without an author
					// use the marker "_is_admin_".
					if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && 
							(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
						if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
							bltnVO.setEditableUserId("_is_admin_");
						} else {
							bltnVO.setEditableUserId(bltnVO.getUserId());
						}
					}
					
					// Ordinary users may delete with their own login id (empty if not logged in).
					// Privileged users get the post's author id, or "_is_admin_" when there is no
					// author.
					bltnVO.setDeletableUserId((!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? 
							(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") :
							(ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId())));
					
					//첨부파일 목록 조회
					if ("Y".equals(brdVO.getListAtchYn()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
						atchPstmt.setString(1, bltnVO.getBoardId());
						atchPstmt.setString(2, bltnVO.getBltnNo());
						atchRslt = atchPstmt.executeQuery();
						BltnFileVO bltnFileVO = null;
						ArrayList fileList = new ArrayList();
						long fileTotalSize = 0;
						while (atchRslt.next()) {
							// The columns are read by position in the order of the SELECT above,
							// so both lists have to change together.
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
							// The total counts only files whose mask does not start with "X",
							// because the query filters those out.
							fileTotalSize += bltnFileVO.getFileSize();
							fileList.add(bltnFileVO);
						}
						bltnVO.setTotFileSize(fileTotalSize);
						bltnVO.setFileList(fileList);
						atchRslt.close();
					}
					
					rowRslt.close();
				}
				bltnList.add(bltnVO);
				rowNum--;
			}
			logger.info("list END=[" + System.currentTimeMillis() + "]");
			logger.info("bltnList=[" + bltnList + "]");
		} catch (Exception e) {
			logger.error("BoardDAO.getBltnList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			// All result sets and statements are closed here even when they were never opened. The
			// connection belongs to connCtxt and is not closed here.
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

	/**
	 * 게시판에 해당하는 전체 설문 리스트를 검색한다.
	 * 
	 * @param bsForm 게시판정보 조회 FORM
	 * @param brdVO 게시판정보 VO bean
	 * @param secPmsnVO 보안관련정보 VO bean
	 * @param userIp userIp(비회원)
	 * @return 전체 게시글 리스트
	 */
	public List getBltnPollList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, ConnectionContext connCtxt)
			throws BaseException {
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
			// The subject is selected as file_mask and set as the post's file mask. Posts are
			// sorted by bltn_gq descending, and that value is stored negated.
			sb.append("SELECT t1.board_id, t1.bltn_no, t1.bltn_gq, t1.bltn_subj file_mask, t2.bltn_cntt, coalesce(t1.bet_pnt, 0) bet_pnt FROM "+brdVO.getBltnTbl()+" t1, "+brdVO.getCnttTbl()+" t2");
			sb.append(" WHERE t1.board_id=t2.board_id AND t1.bltn_no=t2.bltn_no");
			sb.append(" AND t1.board_id=? ORDER BY t1.bltn_gq DESC");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, brdVO.getBoardRid());
			sb.setLength(0);
			sb.append("SELECT ROW_NUMBER() OVER( ORDER BY a.poll_seq) rnum, a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, CASE WHEN b.poll_seq IS NOT NULL THEN 'true' ELSE 'false' END checked, b.poll_reply ");
			sb.append(" FROM bltn_poll a");
			sb.append(" LEFT OUTER JOIN  bltn_poll_rslt b ON a.board_id = b.board_id AND a.bltn_no = b.bltn_no AND a.poll_seq = b.poll_seq");
			// The user condition goes in the JOIN's ON clause, so every poll item is still
			// returned and "checked" only reflects this user's (or this IP's) answer. With no
			// login and no IP, any user's answer counts as checked.
			if(secPmsnVO.getIsLogin()) {
				sb.append(" AND user_id=?");
			} else if (userIp!=null && userIp.length()>0){
				sb.append(" AND user_ip=?");
			}
			sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
			
			pollPstmt = conn.prepareStatement(sb.toString());
			logger.info("list BEG=[" + System.currentTimeMillis() + "]");
			rslt = pstmt.executeQuery();
			ArrayList pollAList = null;
			while (rslt.next()) {
				BulletinVO bltnVO = new BulletinVO();
				bltnVO.setBoardId(rslt.getString("board_id"));
				bltnVO.setBltnNo(rslt.getString("bltn_no"));
				bltnVO.setBltnGq(rslt.getInt("bltn_gq")*-1);
				bltnVO.setBltnCntt(rslt.getString("bltn_cntt"), true);
				bltnVO.setFileMask(rslt.getString("file_mask"));
				bltnVO.setBetPnt(rslt.getInt("bet_pnt"));

				// 사용자 조건이 없으면 게시판/게시물 파라미터가 1번부터 시작한다.
				int paramIdx = 0;
				if(secPmsnVO.getIsLogin()) {
					pollPstmt.setString(++paramIdx, secPmsnVO.getLoginId());
				} else if (userIp!=null && userIp.length()>0){
					pollPstmt.setString(++paramIdx, userIp);
				}
				pollPstmt.setString(++paramIdx, bltnVO.getBoardId());
				pollPstmt.setString(++paramIdx, bltnVO.getBltnNo());
				pollRslt=pollPstmt.executeQuery();
				pollAList = new ArrayList();
				while(pollRslt.next()) {
					int idx = 0;
					BltnPollVO bltnPollVO = new BltnPollVO();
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

					// One checked item in any post marks the whole board as already polled for
					// this user.
					if(bltnPollVO.getChecked().equals("true")) {
						brdVO.setPolled(true);
					}
					
					pollAList.add(bltnPollVO);
				}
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



	/**
	 * 검색 구분을 생성한다.
	 */
	@Override
	public List getSrchList(BoardVO brdVO, MultiResourceBundle mrBun) throws BaseException {

		List srchList = new ArrayList();
		Map srch = null;

		// 인자 없는 getter 호출용
		Class [] clazz = new Class[] {};

		StringTokenizer stnz = new StringTokenizer(Enview.getConfiguration().getString("board.srch.type.list"), ";");
		while (stnz.hasMoreTokens()) {
			String token = stnz.nextToken();
			// Each token must contain '='. Without it, indexOf returns -1 and substring throws,
			// which this loop does not catch. Example: "Subj=Title" gives type Subj and text
			// Title.
			String srchType = token.substring(0, token.indexOf('='));
			String srchText = token.substring(token.indexOf('=') + 1);

			String methodNm = new StringBuilder("getSrch").append(srchType).append("Yn").toString();

			try {
				// The token builds a getter name such as getSrchSubjYn. getDeclaredMethod finds
				// only methods declared in the VO's own class, so an inherited or missing getter
				// is logged and that type is skipped.
				String useYn = (String)brdVO.getClass().getDeclaredMethod(methodNm, clazz).invoke(brdVO, clazz);
				if ("Y".equals(useYn)) {
					srch = new HashMap();
					srch.put("srchType", srchType);
					srch.put("srchText", srchText);
					srchList.add(srch);
				}
			} catch (Exception e) {
				logger.info("Reflection Error!!");
				logger.error(e.getMessage(), e);
			}
		}

		if ("Y".equals(brdVO.getExtUseYn())) {
			List extList = brdVO.getBltnExtnPropList();

			// An empty extension list adds nothing. A null list would throw here when extensions
			// are enabled.
			Iterator it = extList.iterator();
			while (it.hasNext()) {
				BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
				if ("Y".equals(extVO.getUseYn()) && "Y".equals(extVO.getSrchYn())) {
					srch = new HashMap();
					// Extension search types are prefixed with "Ext" plus the field name, so they
					// stay distinct from the configured types.
					srch.put("srchType", new StringBuilder("Ext").append(extVO.getFldNm()).toString());
					srch.put("srchText", extVO.getTitle());
					srchList.add(srch);
				}
			}

			return srchList;
		} else {
			return srchList;
		}
	}

	/**
	 * 이전글, 다음글 목록을 가져온다.
	 */
	@Override
	public List getBltnPNList(BoardSttForm brdSttForm, BoardVO brdVO, SecPmsnVO secPmsnVO,
			ConnectionContext connCtxt) throws BaseException {

		logger.info("BEGIN::BoardDAO.getBltnPNList()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement rowPstmt = null;
		ResultSet rslt = null;
		ResultSet rowRslt = null;
		ArrayList bltnPNList = new ArrayList();

		try {
			conn = connCtxt.getConnection();

			String listSql = getBltnListSql("READ", brdSttForm, brdVO, secPmsnVO, connCtxt).toString();
			// The list SQL built in READ mode is used here to collect neighbouring posts for the
			// previous/next list.
			pstmt = createPs(connCtxt, listSql, getParamMap(brdSttForm, brdVO, secPmsnVO, connCtxt));
			rslt = pstmt.executeQuery();

			int idx = 0;

			while (rslt.next()) {

				BulletinVO pnVO = new BulletinVO();

				pnVO.setBoardId(rslt.getString("board_id"));
				pnVO.setBltnNo(rslt.getString("bltn_no"));

				pnVO.setDelFlag(rslt.getString("del_flag"));
				pnVO.setUserNick(rslt.getString("user_nick"));
				pnVO.setBltnSubj(rslt.getString("bltn_subj"));
				pnVO.setRegDatim(rslt.getTimestamp("reg_datim"));
				pnVO.setUpdDatim(rslt.getTimestamp("upd_datim"));

				bltnPNList.add(pnVO);

			}
		}
		catch (Exception e) {
			logger.error("BoardDAO.getBltnPNList()", e);
			// Every failure, SQL or mapping, is reported to the caller as the same generic message
			// key.
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(rslt);
			close(rowRslt);
			close(pstmt);
			close(rowPstmt);
		}

		logger.info("END::BoardDAO.getBltnPNList()");

		return bltnPNList;
	}

	/**
	 * 본문조회시 본문을 읽기위한 SQL을 생성한다.
	 */
	public String getBltnRowSql(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {

		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
		// 카테고리 여부에 따른 처리
		if ("Y".equals(brdVO.getCateYn())) {
			sb.append(" t1.cate_id, t2.cate_nm,");
		}
		sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,");
		sb.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
		sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");

		// Body text is selected when the board lists content, when a scope type is given, or for a
		// FEED view that asks for content. The JOIN on t4 further down uses the same test.
		if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) || ( "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
			// 리스트에서 본문을 바로 보여주는 경우의 처리
			sb.append(" t4.bltn_cntt bltn_cntt,");
		}
		else {
			// The alias here is bltnCntt, not bltn_cntt, so code that reads the row by column name
			// gets no bltn_cntt column when the body is not joined.
			sb.append(" '' bltnCntt,");
		}

		// 게시물 확장키 필드 처리
		// 확장키 항목 목록
		if ("Y".equals(brdVO.getExtUseYn())) {
			List extList = brdVO.getBltnExtnPropList();

			Iterator it = extList.iterator();
			while (it.hasNext()) {
				BltnExtnPropVO extVO = (BltnExtnPropVO)it.next();
				if ("Y".equals(extVO.getUseYn())) {
					sb.append(new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString());
				}
			}
		}

		// 관리자, 시삽, 삭제권한자는 열람 필터를 붙이지 않는다.
		if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
			sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11");
			sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
			sb.append(" AND ( t11.user_id=#loginId#");
			if (isBltnPrinMode) {
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
				// If the principal list is empty, no IN clause is appended, since "IN ()" is not
				// valid SQL. Only authorship or the absence of grant rows can then make the post
				// readable.
				if (prinInStr.length() > 0) {
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')").toString());
					sb.append(" )");
				}
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
			}
			else {
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
				if (prinInStr.length() > 0) {
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')").toString());
					sb.append(" )");
				}
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
			}
			sb.append(" )");
			// 묶음 열람만 가능한 경우 원글 작성자인지 확인한다.
			if (!secPmsnVO.getAbleRead()&&secPmsnVO.getAbleBunchRead()) {
				sb.append(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
			}
			sb.append(" )");
		}
		else if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleRead()&&secPmsnVO.getAbleBunchRead()) {
			sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
		}
		else {
			sb.append(" 'Y'");
		}

		sb.append(" able_read,");

		// 첨부파일 다운로드 가능 여부
		if ((!isBltnPrinMode && "Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn())) ||
			("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))){

			sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t111");
			sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
			sb.append(" AND ( t111.user_id=#loginId#");

			String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
			if (prinInStr.length() > 0) {
				sb.append(" OR");
				sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
				sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
				sb.append(new StringBuilder(" AND t55.prin_id IN (").append(prinInStr).append(") AND t55.file_down = 'Y')").toString());
				sb.append(" )");
			}
			// Posts with no bltn_auth rows at all remain downloadable by any login that reaches
			// this branch.
			sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
			sb.append(" )");
			sb.append(" )");
		}
		else {
			sb.append(" ''");
		}

		sb.append(" file_down,");

		// 추천 수, 평가 추천의 경우
		if ("Y".equals(brdVO.getRcmdYn())) {
			sb.append(" (SELECT COUNT(t12.board_id)");
			sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t12").toString());
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='R' AND t12.eval_pnt=1)");
			sb.append(" rcmd_up_cnt,");

			sb.append(" (SELECT COUNT(t13.board_id)");
			sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t13").toString());
			sb.append(" WHERE t13.board_id=t1.board_id AND t13.bltn_no=t1.bltn_no AND t13.eval_type='R' AND t13.eval_pnt=-1)");
			sb.append(" rcmd_dn_cnt,");

			if (secPmsnVO.getIsLogin()) {
				sb.append(new StringBuilder(" (SELECT t14.eval_pnt FROM ").append(brdVO.getEvalTbl()).append(" t14").toString());
				sb.append(" WHERE t14.board_id=t1.board_id AND t14.bltn_no=t1.bltn_no AND t14.eval_type='R' AND t14.eval_user_id=#loginId#)");
				sb.append(" eval_pnt,");
			}
		}

		// 평가
		if ("Y".equals(brdVO.getEvalYn())) {
			sb.append(" (SELECT COUNT(t12.board_id)");
			sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t12").toString());
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_cnt,");

			sb.append(" (SELECT SUM(eval_pnt)");
			sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t12").toString());
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_sum,");

			sb.append(" (SELECT AVG(eval_pnt)");
			sb.append(new StringBuilder("  FROM ").append(brdVO.getEvalTbl()).append(" t12").toString());
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_avg,");
		}

		// board merge 형태에서는 찾으려는 파일의 번호로 직접 얻기 위해서 다른 SQL을 사용한다.
		if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
			sb.append(new StringBuilder(" (SELECT /*+ INDEX(t3 ").append(brdVO.getFileTbl()).append("p1)*/ t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'").toString());
			sb.append(new StringBuilder(" FROM ").append(brdVO.getFileTbl()).append(" t3").toString());
			sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND t3.file_seq=#fileSeq#)");

		}
		// 대표이미지 추출
		else if ("Y".equals(brdVO.getTtlThumbYn())) {
			sb.append(new StringBuilder("  (SELECT /*+ INDEX(t3 ").append(brdVO.getFileTbl()).append("p1)*/ t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'").toString());
			sb.append(new StringBuilder(" FROM ").append(brdVO.getFileTbl()).append(" t3").toString());
			// rownum=1 keeps only one thumbnail candidate, a file whose mask starts with T or A.
			// Which one comes back is not ordered.
			sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND ( t3.file_mask like 'T%' OR t3.file_mask like 'A%')  AND rownum=1)");

		}
		else {
			sb.append(" ' '");
		}
		// Every column above ends with a trailing comma, so this alias is the last item of the
		// select list. Any column added after it, like first_read_datim below, must carry its own
		// leading comma.
		sb.append(" file_info"); // 앞에 comma가 붙는다.

		// 목록에서 읽음여부 표시를 위한 로직
		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");

		// The read timestamp is added only when both settings are on and the user is logged in,
		// because it is filtered by #loginId#.
		if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
			sb.append(", (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=#loginId# AND ROWNUM=1 ORDER BY reg_datim)");
			sb.append(" first_read_datim");
		}

		sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());
		if ("Y".equals(brdVO.getCateYn())) {
			// This is a LEFT join, so posts with no category name for #langKnd# still come back,
			// with cate_nm NULL.
			sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND lang_knd=#langKnd#");
		}

		// This condition must stay identical to the one that selects t4.bltn_cntt. If only one of
		// them changes, the query either references t4 without joining it or joins the content
		// table for nothing.
		if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) || ( "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
			sb.append(new StringBuilder(" JOIN ").append(brdVO.getCnttTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
		}

		if ("Y".equals(brdVO.getExtUseYn())) {
			// The extension columns chosen above as t6.<fldNm> need this join. It is LEFT so that
			// posts without an extension row still appear.
			sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
		}

		sb.append(" WHERE t1.board_id=#boardId# AND t1.bltn_no=#bltnNo#");

		return sb.toString();
	}


    @Override
    public List getBulletins(com.nortedor.enboard.form.BoardSttForm bsForm, com.nortedor.enboard.vo.BoardVO brdVO, com.nortedor.enboard.vo.SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
        throws BaseException
    {
        logger.info("BEGIN::BoardDAO.getBulletins()");
        
        boolean memoHas    = true;
        boolean fileHas    = true;
        boolean replyHas   = "Y".equals(brdVO.getReadReplyYn()) || "Y".equals(brdVO.getReadReplyCnttYn());
        boolean rcmdHas    = "Y".equals(brdVO.getRcmdYn());
        boolean evalHas    = "Y".equals(brdVO.getEvalYn());
        boolean pollHas    = "B".equals(brdVO.getBoardType());
        boolean bestHas    = "C".equals(brdVO.getBoardType());
        // Per-bulletin access settings are loaded only when the board enables them and the command
        // is MODIFY or READ.
        boolean accSet     = "Y".equals(brdVO.getAccSetYn()) && ("MODIFY".equals(bsForm.getCmd()) || "READ".equals(bsForm.getCmd()));
        boolean isBltnPrinMode      = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
        boolean useRedFlag      = Enview.getConfiguration().getBoolean("board.red.flag.use");
        boolean logAction91     = Enview.getConfiguration().getBoolean("board.action.91.history");

        String boardId = brdVO.getBoardRid();
        String bltnNo = bsForm.getBltnNo();

        int idx = 0;
        String[] srchKeys =null;
        String[] srchTypes =null;
        srchKeys = new String[1];
        srchKeys[0] =bsForm.getSrchKey();
        srchTypes = new String[1];
        srchTypes[0] =bsForm.getSrchType();
        
        Connection      conn    = null;
        PreparedStatement  bltnPstmt = null;
        PreparedStatement  memoPstmt = null;
        PreparedStatement     filePstmt = null;
        PreparedStatement  redCntPstmt = null;
        PreparedStatement  bltnGnPstmt    = null;
        PreparedStatement  replyPstmt  = null;
        PreparedStatement  rcmdUpPstmt = null;
        PreparedStatement  rcmdDnPstmt = null;
        PreparedStatement  rcmdedPstmt = null;
        PreparedStatement  evalPstmt   = null;
        PreparedStatement  evaledPstmt = null;
        PreparedStatement  secretPstmt = null;
        PreparedStatement  pollPstmt   = null;
        PreparedStatement  bestPstmt   = null;
        PreparedStatement  accSetPstmt = null;
        ResultSet      bltnRslt = null;
        ResultSet      memoRslt = null;
        ResultSet         fileRslt = null;
        ResultSet      bltnGnRslt    = null;
        ResultSet      replyRslt = null;
        ResultSet         rcmdRslt = null;
        ResultSet         evalRslt = null;
        ResultSet         pollRslt = null;
        ResultSet         bestRslt = null;
        ResultSet         accSetRslt = null;
        ArrayList         bltnList = new ArrayList();
        ArrayList         bltnPNList = new ArrayList();
        
        try {
            conn = connCtxt.getConnection();
            boolean isExist = false;
             
            StringBuffer sb = new StringBuffer();
            // bltnNo may carry several bulletin numbers separated by ";", for example "101;205".
            // Each token is loaded in turn and added to the result. With no tokens, nothing is
            // prepared and the method ends by throwing "eb.error.bltnNo.already.deleted".
            StringTokenizer stz = new StringTokenizer(bltnNo, ";");  
            int countToken = stz.countTokens();

            
            /***************************************************************************************
             **************************         매개변수 query         *****************************
             **************************************************************************************/
            if (countToken > 0) {
                /******************************** bltnPstmt : 일반게시물 구하기 ********************************/
                sb.append("SELECT t1.board_id, t1.bltn_no, t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.cate_id, t1.user_id, t1.user_pass, t1.user_nick,");
                sb.append(" t1.user_ip, t1.bltn_read_cnt, t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level,");
                sb.append(" t1.bltn_secret_yn, t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id,");
                if ("Y".equals(brdVO.getBltnBadYn())) sb.append(" t7.memo_cntt bad_bltn_cntt, ");
                if ("Y".equals(brdVO.getExtUseYn())) {
                    List extList = brdVO.getBltnExtnPropList();
                    Iterator it = extList.iterator();
                    BltnExtnPropVO extVO = null;
                    while (it.hasNext()) {
                        extVO = (BltnExtnPropVO)it.next();
                        if ("Y".equals(extVO.getUseYn())) sb.append(" t6.").append(extVO.getFldNm()).append(",");
                    }
                }
                // For a logged-in user without admin, sysop or delete rights on a board that uses
                // read-access settings, able_read is "Y" only in three cases: the user wrote the
                // bulletin, one of the user's principals has read permission, or the bulletin has
                // no permission rows at all. If there is no such row, the subquery yields NULL,
                // which the reader treats as not readable.
                if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin())  { // 읽기권한설정 사용하고 로그인한 사용자가 관리자,담당관,SysOp가 아닐 경우
                    sb.append(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11");
                    sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");

                    sb.append(" AND ( t11.user_id=#loginId#");
                    //read 권한
                    if (isBltnPrinMode) {
                        // prinInStr is pasted straight into an IN list. When it is empty, the
                        // EXISTS branch is left out entirely so the SQL never contains "IN ()".
                        String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
                        if (prinInStr.length() > 0) {
                            sb.append(" OR");
                            //해당 게시물의 읽기 권한이 있는 대상들이 있는데 그 대상들 중에  읽기권한이 있는 경우
                            sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
                            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                            sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')");
                            sb.append(" )");
                        }
                        //해당 게시물의 읽기 권한이 있는 대상이 없는 경우
                        sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
                    } else {
                        String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
                        if (prinInStr.length() > 0) {
                            sb.append(" OR");
                            sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
                            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                            sb.append(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')");
                            sb.append(" )");
                        }
                        sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
                    }
                    // This closes the "AND (" opened for the author/principal alternatives. The
                    // closing parenthesis at the end of this block closes the scalar "(SELECT
                    // 'Y'". Both must stay balanced with any new OR branches.
                    sb.append(" )"); //for "AND ("
                    //묶음이 있고 묶음읽기 가능한 경우
                    if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
                        sb.append(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
                    }
                    sb.append(" )"); //for "(SELECT"
                } else if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
                    sb.append(" ( t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId# ))");
                } else {
                    // Every other case gets a constant 'Y', so the bulletin is always readable as
                    // far as this column goes.
                    sb.append(" 'Y'");
                }
                sb.append(" able_read,");
                if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                    // first_read_datim holds the user's earliest recorded read (action code '91')
                    // of this bulletin. When it is non-null, the read count is not incremented
                    // again further down.
                    sb.append(" (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=#loginId# AND ROWNUM=1 ORDER BY reg_datim)");
                    sb.append(" first_read_datim,");
                }
                // bltn_subj is left unqualified here, while the other columns name their table.
                sb.append(" bltn_subj, t2.bltn_cntt, t1.reg_datim, t1.upd_datim");

                sb.append("  FROM ").append(brdVO.getBltnTbl()).append(" t1 JOIN ");
                sb.append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");
                if ("Y".equals(brdVO.getExtUseYn())) sb.append(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
                // The bad-bulletin text comes from the memo row with memo_seq 0, which is joined
                // as an outer join so bulletins without one still load.
                if ("Y".equals(brdVO.getBltnBadYn())) sb.append(" LEFT OUTER JOIN bltn_memo t7 ON t1.board_id = t7.board_id and t1.bltn_no = t7.bltn_no and t7.memo_seq = 0 ");
                // Rows marked deleted are excluded, so a deleted number yields no row for that
                // token.
                sb.append(" WHERE t1.board_id = #boardId# AND t1.bltn_no = #bltnNo#  AND t1.del_flag !='Y'");

                String bltnSql=sb.toString();
                bltnPstmt = createPs(connCtxt, bltnSql);
                List bltnKeyList = createKeyList(bltnSql);
                logger.info("bltnPstmt=["+bltnSql+"]");
            
                /******************************** memoPstmt : 댓글 구하기 ********************************/
                sb.setLength(0);
                sb.append("SELECT board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim");
                sb.append("  FROM ").append(brdVO.getMemoTbl());
                sb.append(" WHERE board_id = ? AND bltn_no = ?");
                // memo_gn > 0 leaves out rows in group 0, such as the memo_seq 0 row used for
                // bad-bulletin text.
                sb.append(" AND memo_gn > 0 ");
                // Comments come grouped by memo_gn ascending, and within a group newest position
                // first.
                sb.append(" ORDER BY memo_gn, memo_gq DESC");
                memoPstmt = conn.prepareStatement(sb.toString());

                /******************************** filePstmt : 첨부파일 구하기 ********************************/
                sb.setLength(0);
                sb.append("SELECT board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt");
                sb.append("  FROM ").append(brdVO.getFileTbl());
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");
                // Files whose mask starts with "X" are hidden from both the bulletin and the reply
                // file lists.
                sb.append("   AND file_mask NOT LIKE 'X%'");
                sb.append(" ORDER BY file_seq");
                filePstmt = conn.prepareStatement(sb.toString());

                /******************************** accSetPstmt : 읽기권한설정 구하기 ********************************/
                if (accSet && secPmsnVO.getIsLogin()) {
                    if (isBltnPrinMode) {
                        sb.setLength(0);
                        sb.append("SELECT b.principal_type, b.principal_id, a.able_list, a.able_read");
                        sb.append(" FROM bltn_prin a, security_principal b");
                        sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
                        sb.append(" AND b.principal_id = a.prin_id");
                        accSetPstmt = conn.prepareStatement(sb.toString());
                    } else {
                        sb.setLength(0);
                        sb.append("SELECT a.prin_id, a.bltn_list, a.bltn_read, a.file_down, a.bltn_reply, a.memo_write, a.memo_reply, b.principal_type, b.short_path, b.principal_name");
                        sb.append(" FROM bltn_auth a JOIN security_principal b ON b.principal_id=a.prin_id");
                        sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
                        accSetPstmt = conn.prepareStatement(sb.toString());
                    }
                }

                /******************************** bltnGnPstmt : 1레벨 게시물번호 구하기 ********************************/
                if (replyHas) {
                    sb.setLength(0);
                    sb.append("SELECT bltn_gn");
                    sb.append("  FROM ").append(brdVO.getBltnTbl());
                    sb.append(" WHERE board_id = ? ");
                    sb.append(" AND bltn_no = ?");
                    bltnGnPstmt = conn.prepareStatement(sb.toString());

                    /******************************** replyPstmt : 답변글 구하기 ********************************/
                    sb.setLength(0);
                    sb.append("SELECT t1.board_id, t1.bltn_no, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, bltn_icon, user_id, user_nick,");
                    sb.append(" bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_best_level, bltn_secret_yn,");
                    if ("Y".equals(brdVO.getExtUseYn())) {
                        List extList = brdVO.getBltnExtnPropList();
                        Iterator it = extList.iterator();
                        BltnExtnPropVO extVO = null;
                        while (it.hasNext()) {
                            extVO = (BltnExtnPropVO)it.next();
                            if ("Y".equals(extVO.getUseYn())) sb.append(" t6.").append(extVO.getFldNm()).append(",");
                        }
                    }
                    sb.append(" bltn_subj,");
                    if ("Y".equals(brdVO.getReadReplyCnttYn())) sb.append(" t2.bltn_cntt,");
                    if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                        sb.append(" (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=? AND ROWNUM=1 ORDER BY reg_datim)");
                        sb.append(" first_read_datim,");
                    }
                    sb.append(" t1.reg_datim");

                    sb.append("  FROM ").append(brdVO.getBltnTbl()).append(" t1");
                    if ("Y".equals(brdVO.getReadReplyCnttYn())) sb.append(" JOIN ").append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");
                    if ("Y".equals(brdVO.getExtUseYn())) sb.append(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
                    sb.append(" WHERE t1.board_id = ?");
                    sb.append(" AND bltn_gn = ?");
                    // Deleted replies are filtered only when the board's del-flag option is on.
                    // Otherwise they come back with their del_flag for display.
                    if ("Y".equals(brdVO.getDelFlagYn())) sb.append(" AND t1.del_flag != 'Y'");
                    if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) { // 승인여부 사용
                        sb.append(" AND (t1.bltn_permit_yn = 'Y'"); // 승인된 게시물  
                        if (secPmsnVO.getIsLogin()) sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=?)"); // 미승인한 자신의 게시물
                        sb.append(")");
                    }
                    // Replies with a higher best level come first, then by group sequence
                    // descending.
                    sb.append(" ORDER BY bltn_best_level DESC, bltn_gq DESC");
                    replyPstmt = conn.prepareStatement(sb.toString());
                }

                /******************************** rcmdUpPstmt : 게시물 추천 값 구하기 ********************************/
                if (rcmdHas) {
                    sb.setLength(0);
                    sb.append("SELECT COUNT(board_id)");
                    sb.append("  FROM ").append(brdVO.getEvalTbl());
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=1");
                    rcmdUpPstmt = conn.prepareStatement(sb.toString());

                    sb.setLength(0);
                    sb.append("SELECT COUNT(board_id)");
                    sb.append("  FROM ").append(brdVO.getEvalTbl());
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=-1");
                    rcmdDnPstmt = conn.prepareStatement(sb.toString());

                    // rcmdedPstmt is prepared only for logged-in users, and it is executed only
                    // under the same check.
                    if (secPmsnVO.getIsLogin()) {
                        sb.setLength(0);
                        sb.append("SELECT eval_pnt FROM ").append(brdVO.getEvalTbl());
                        sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_user_id=?");
                        rcmdedPstmt = conn.prepareStatement(sb.toString());
                    }
                }

                /******************************** evalPstmt : 게시물 평가 평균구하기 ********************************/
                if (evalHas) {
                    sb.setLength(0);
                    sb.append("SELECT COUNT(board_id), SUM(eval_pnt)");
                    sb.append("  FROM ").append(brdVO.getEvalTbl());
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E'");
                    evalPstmt = conn.prepareStatement(sb.toString());

                    if (secPmsnVO.getIsLogin()) {
                        sb.setLength(0);
                        sb.append("SELECT eval_pnt FROM ").append(brdVO.getEvalTbl());
                        sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E' AND eval_user_id=?");
                        evaledPstmt = conn.prepareStatement(sb.toString());
                    }
                }

                /******************************** secretPstmt : 비밀글 여부 판별 ********************************/
                sb.setLength(0);
                sb.append("SELECT user_id, bltn_secret_yn");
                sb.append("  FROM ").append(brdVO.getBltnTbl());
                // Secrecy is decided by the group's root post (bltn_gq = 0), not by the reply
                // being viewed.
                sb.append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq=0");
                secretPstmt = conn.prepareStatement(sb.toString());

                /******************************** pollPstmt : 설문조사 보기 ********************************/
                if (pollHas) {
                    sb.setLength(0);
                    sb.append("SELECT a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask, COUNT(b.poll_seq)");
                    sb.append("  FROM bltn_poll a, bltn_poll_rslt b");
                    sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
                    // outer join
                    sb.append("   AND a.board_id = b.board_id(+) AND a.bltn_no = b.bltn_no(+)");
                    sb.append("   AND a.poll_seq = b.poll_seq(+)");

                    // All option columns are grouped so that COUNT(b.poll_seq) gives votes per
                    // option.
                    sb.append(" GROUP BY a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask");
                    sb.append(" ORDER BY a.poll_seq");
                    pollPstmt = conn.prepareStatement(sb.toString());
                }

                /******************************** bestPstmt : BEST연재 작성자 ********************************/
                if (bestHas) {
                    sb.setLength(0);
                    sb.append("SELECT user_id");
                    sb.append("  FROM ").append(brdVO.getBltnTbl());
                    sb.append(" WHERE board_id = ?");
                    sb.append("   AND bltn_gn = ?");
                    sb.append("   AND bltn_gq = 0");
                    bestPstmt = conn.prepareStatement(sb.toString());
                }
                
            // The main bulletin query uses named keys (#boardId#, #loginId#, #bltnNo#).
            // createKeyList took these from the SQL, and executeQuery binds them from this map.
            // Only bltnNo changes between tokens.
            Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
            
            //다중보기용 
            paramMap.put("boardId", boardId);
            paramMap.put("loginId", secPmsnVO.getLoginId());
            
            while (stz.hasMoreTokens()) {
                // Each token replaces the previous bltnNo in the shared map before the main query
                // runs again.
                paramMap.put("bltnNo", stz.nextToken());

                /******************************** bltnRslt : 게시물 구하기 ********************************/

                bltnRslt = executeQuery(bltnPstmt, bltnKeyList, paramMap);

                // Column reads are 1-based, so idx is reset to 0 before each row and
                // pre-incremented.
                idx = 0;
        /***************************************************************************************
         **************************       일반게시물 쿼리수행 결과      *****************************
         ***************************************************************************************/
                if (bltnRslt.next()) {
                    isExist = true;
                    
                    BulletinVO bltnVO = new BulletinVO();
                    bltnVO.setMRBun(bsForm.getMRBun());
                    bltnVO.setNewTerm(brdVO.getNewTerm());

                    bltnVO.setBoardId(bltnRslt.getString(++idx));
                    bltnVO.setBltnNo(bltnRslt.getString(++idx));
                    bltnVO.setBltnGid(bltnRslt.getString(++idx));
                    bltnVO.setBltnGn(bltnRslt.getLong(++idx));
                    bltnVO.setBltnGq(bltnRslt.getInt(++idx));
                    bltnVO.setBltnLev(bltnRslt.getInt(++idx));

                    bltnVO.setCateId(bltnRslt.getString(++idx));
                    // The category name is looked up only when the bulletin has a category that the
                    // board's category map holds.
                    if (!ValidateUtil.isEmpty(bltnVO.getCateId()) && brdVO.getBltnCateMap() != null && brdVO.getBltnCateMap().get(bltnVO.getCateId()) != null)
                        bltnVO.setCateNm(((com.nortedor.enboard.vo.BltnCateVO)brdVO.getBltnCateMap().get(bltnVO.getCateId())).getBltnCateNm());
                    bltnVO.setUserId(bltnRslt.getString(++idx));
                    bltnVO.setUserPass(bltnRslt.getString(++idx));
                    bltnVO.setUserNick(bltnRslt.getString(++idx));
                    bltnVO.setUserIp(bltnRslt.getString(++idx));

                    bltnVO.setBltnReadCnt(bltnRslt.getInt(++idx));
                    bltnVO.setBltnReplyCnt(bltnRslt.getInt(++idx));
                    bltnVO.setBltnMemoCnt(bltnRslt.getInt(++idx));
                    bltnVO.setBltnFileCnt(bltnRslt.getInt(++idx));
                    bltnVO.setBltnTopTag(bltnRslt.getString(++idx));
                    bltnVO.setBltnBestLevel(bltnRslt.getString(++idx));

                    bltnVO.setBltnSecretYn(bltnRslt.getString(++idx));
                    bltnVO.setBltnPermitYn(bltnRslt.getString(++idx));
                    bltnVO.setBetPnt(bltnRslt.getInt(++idx));
                    bltnVO.setBltnIcon(bltnRslt.getString(++idx));
                    bltnVO.setBltnBgnYmd(bltnRslt.getDate(++idx));
                    bltnVO.setBltnEndYmd(bltnRslt.getDate(++idx));
                    bltnVO.setSubBoardId(bltnRslt.getString(++idx));

                    // This column exists only when the bad-bulletin option added it to the SELECT.
                    // Skipping it here would shift every later column.
                    if ("Y".equals(brdVO.getBltnBadYn())) bltnVO.setBadBltnCntt(bltnRslt.getString(++idx));
                    
                    if ("Y".equals(brdVO.getExtUseYn())) {
                        com.nortedor.enboard.integrate.BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
                        List extList = brdVO.getBltnExtnPropList();
                        Iterator it = extList.iterator();
                        BltnExtnPropVO bepVO = null;
                        while (it.hasNext()) {
                            bepVO = (BltnExtnPropVO)it.next();
                            if ("Y".equals(bepVO.getUseYn())) {
                                // Extension columns are read in the order of
                                // getBltnExtnPropList(), keeping only entries with useYn "Y". The
                                // SELECT appends them with the same filter and order, so the two
                                // loops must stay in step. idx is advanced before the read because
                                // the column number is used inside each branch.
                                idx++;
                                // This builds the setter name by capitalising the first letter of
                                // the field name. For example, field "addrCd" gives "setAddrCd".
                                // The setter must be declared on the extension VO's own class,
                                // because getDeclaredMethod does not search superclasses.
                                String nmExtnFld = new StringBuilder("set").append(bepVO.getFldNm().substring(0, 1).toUpperCase()).append(bepVO.getFldNm().substring(1)).toString();
                                Class[] clazz = null;
                                Object[] objec = null;
                                // Each data type code chooses both the boxed parameter type of the
                                // setter and the ResultSet getter. The setter must take exactly
                                // that wrapper or java.sql type, or the lookup throws
                                // NoSuchMethodException. That exception ends up as
                                // "mm.error.sql.problem".
                                if ("S".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {String.class};
                                        objec = new Object[] {bltnRslt.getString(idx)};
                                } else if ("I".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Integer.class};
                                        objec = new Object[] {bltnRslt.getInt(idx)};
                                } else if ("L".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Long.class};
                                        objec = new Object[] {bltnRslt.getLong(idx)};
                                } else if ("F".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Float.class};
                                        objec = new Object[] {bltnRslt.getFloat(idx)};
                                } else if ("O".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Double.class};
                                        objec = new Object[] {bltnRslt.getDouble(idx)};
                                } else if ("D".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Date.class};
                                        objec = new Object[] {bltnRslt.getDate(idx)};
                                } else if ("T".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {java.sql.Time.class};
                                        objec = new Object[] {bltnRslt.getTime(idx)};
                                } else if ("P".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {java.sql.Timestamp.class};
                                        objec = new Object[] {bltnRslt.getTimestamp(idx)};
                                }
                                bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
                            }
                        }
                        bltnVO.setBltnExtnVO(bltnExtnVO);
                    }

                    // The able_read column is read only after the optional bad-bulletin column and
                    // every extension column that is in use. That matches the order in which the
                    // SELECT above appends them. Moving any column in the SQL shifts this position
                    // and every read after it.
                    if ("Y".equals(bltnRslt.getString(++idx))) {
                        bltnVO.setReadable(true);
                    } else {
                        bltnVO.setReadable(false);
                    }                    
                        
                    // An unreadable bulletin aborts the whole call, including any tokens that were
                    // already loaded.
                    if (!bltnVO.getReadable()) throw new BaseException("eb.error.invalid.right");

                    // This read happens only when the SELECT included first_read_datim under the
                    // same three flags.
                    if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) { // 게시물 읽기관리 사용하고 로그인한 경우
                        bltnVO.setFirstReadDatim(bltnRslt.getTimestamp(++idx));
                    }
                    bltnVO.setBltnSubj(bltnRslt.getString(++idx));
                    // Subject, content and dates are read in the SELECT order that follows
                    // able_read and first_read_datim.
                    bltnVO.setBltnCntt(bltnRslt.getString(++idx), true);
                    bltnVO.setRegDatim(bltnRslt.getTimestamp(++idx));
                    bltnVO.setUpdDatim(bltnRslt.getTimestamp(++idx));
                    bltnVO.setSrchColor(srchKeys, null, srchTypes);

                    // 수정화면 권한 설정
                    bltnVO.setEditableUserId(!secPmsnVO.getIsLogin() ? "" : secPmsnVO.getLoginId());
                    // With the admin-edit option on, admins, sysops and users with delete rights
                    // edit as the author. If the bulletin has no author id, they edit as the
                    // "_is_admin_" marker.
                    if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) { //관리자 기능으로 수정 
                        if (ValidateUtil.isEmpty(bltnVO.getUserId())) bltnVO.setEditableUserId("_is_admin_");
                        else bltnVO.setEditableUserId(bltnVO.getUserId());
                    }

                    // 삭제화면 권한 설정
                    bltnVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (!secPmsnVO.getIsLogin() ? "" : secPmsnVO.getLoginId()) : (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId()));

                    // 수정화면 처리시 권한에 따라 접근을 원천적으로 막음
                    bltnVO.setCmd(bsForm.getCmd());
                    // This is checked on the server so a MODIFY request cannot load the edit form
                    // without rights. A stored password must match the form's password exactly.
                    // Posts with no author id are admin posts, and only the privileged roles may
                    // edit them. Member posts are editable only by their logged-in author.
                    if ("MODIFY".equals(bsForm.getCmd())) {
                        if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                            if (bltnVO.getUserPass() != null) { // 비밀번호가 있는 게시물
                                if (!bltnVO.getUserPass().equals(bsForm.getUserPass())) throw new BaseException("eb.error.invalid.pass");
                            } else if (ValidateUtil.isEmpty(bltnVO.getUserId())) { // 관리자가 등록한 게시물
                                throw new BaseException("eb.error.invalid.right");
                            } else if (!secPmsnVO.getIsLogin() || !bltnVO.getUserId().equals(secPmsnVO.getLoginId())) { // 회원등록 게시물 중 자기것이 아닌 경우
                                throw new BaseException("eb.error.invalid.right");
                            }
                        }
                    }

                    // 비밀글 판별
                    if ("Y".equals(bltnVO.getBltnSecretYn())) {
                        boolean isReadable = true;
                        secretPstmt.setString(1, boardId);
                        secretPstmt.setLong(2, bltnVO.getBltnGn());
                        // memoRslt is reused for the secret check. It is closed here and again in
                        // finally.
                        memoRslt = secretPstmt.executeQuery();
                        if (memoRslt.next()) {
                            if ("Y".equals(memoRslt.getString(2))) { // 원글이 비밀글이면
                                if (!secPmsnVO.getIsLogin() || !secPmsnVO.getLoginId().equals(memoRslt.getString(1))) isReadable = false; // 로그인하지 않았거나 원글의 작성자가 아니면
                            }
                        } else {
                            isReadable = false;
                        }
                        if (!isReadable && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) throw new BaseException("eb.error.secret");
                        memoRslt.close();
                    }

                    // The same condition that created accSetPstmt guards its use.
                    if (accSet && secPmsnVO.getIsLogin()) {
                        accSetPstmt.setString(1, boardId);
                        accSetPstmt.setString(2, bltnVO.getBltnNo());
                        accSetRslt = accSetPstmt.executeQuery();

                        if (isBltnPrinMode) {
                            String prinType = null, prinId = null, ableList = null, ableRead = null;
                            String lg = "", lG = "", lR = "";
                            String rg = "", rG = "", rR = "";
                            // Principal ids are collected per type ("g", "G", "R") into comma
                            // lists for list and read rights. For example, grade rows 3 and 7 with
                            // able_list "Y" give "3,7,".
                            while (accSetRslt.next()) {
                                idx = 0;
                                prinType = accSetRslt.getString(++idx); // PRINCIPAL_TYPE
                                prinId = accSetRslt.getString(++idx); // PRINCIPAL_ID
                                ableList = accSetRslt.getString(++idx); // ABLE_LIST
                                ableRead = accSetRslt.getString(++idx); // ABLE_READ
                                if ("g".equals(prinType)) {
                                    if ("Y".equals(ableList)) { lg += prinId + ","; }
                                    if ("Y".equals(ableRead)) { rg += prinId + ","; }
                                } else if ("G".equals(prinType)) {
                                    if ("Y".equals(ableList)) { lG += prinId + ","; }
                                    if ("Y".equals(ableRead)) { rG += prinId + ","; }
                                } else if ("R".equals(prinType)) {
                                    if ("Y".equals(ableList)) { lR += prinId + ","; }
                                    if ("Y".equals(ableRead)) { rR += prinId + ","; }
                                }
                            }
                            // The trailing comma is dropped only from non-empty lists, so "3,7,"
                            // becomes "3,7" and an empty list stays "".
                            if (lg.length() > 0) lg = lg.substring(0, lg.length() - 1);
                            if (lG.length() > 0) lG = lG.substring(0, lG.length() - 1);
                            if (lR.length() > 0) lR = lR.substring(0, lR.length() - 1);
                            if (rg.length() > 0) rg = rg.substring(0, rg.length() - 1);
                            if (rG.length() > 0) rG = rG.substring(0, rG.length() - 1);
                            if (rR.length() > 0) rR = rR.substring(0, rR.length() - 1);

                            bltnVO.setAbleListGrade(lg);
                            bltnVO.setAbleListGroup(lG);
                            bltnVO.setAbleListRole(lR);
                            bltnVO.setAbleReadGrade(rg);
                            bltnVO.setAbleReadGroup(rG);
                            bltnVO.setAbleReadRole(rR);
                        } else {
                            BltnAuthVO baVO = null;
                            ArrayList baList = new ArrayList();
                            String accSetInfo = "";
                            String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
                            boolean fileDownable = false;
                            while (accSetRslt.next()) {
                                baVO = new BltnAuthVO();
                                baVO.setBoardId(boardId);
                                baVO.setBltnNo(bltnVO.getBltnNo());
                                idx = 0;
                                baVO.setPrinId(accSetRslt.getLong(++idx));
                                baVO.setBltnList(accSetRslt.getString(++idx));
                                baVO.setBltnRead(accSetRslt.getString(++idx));
                                baVO.setFileDown(accSetRslt.getString(++idx));
                                baVO.setBltnReply(accSetRslt.getString(++idx));
                                baVO.setMemoWrite(accSetRslt.getString(++idx));
                                baVO.setMemoReply(accSetRslt.getString(++idx));
                                baVO.setPrinType(accSetRslt.getString(++idx));
                                baVO.setShortPath(accSetRslt.getString(++idx));
                                baVO.setPrinNm(accSetRslt.getString(++idx));
                                baList.add(baVO);

                                // Each row adds "prinId=" plus the six permission flags in SELECT
                                // order, followed by a comma. For example: "12=YYNYYN,".
                                accSetInfo += baVO.getPrinId() + "=" + baVO.getBltnList() + baVO.getBltnRead() + baVO.getFileDown() + baVO.getBltnReply() + baVO.getMemoWrite() + baVO.getMemoReply() + ",";
                                if ((", " + prinInStr + ",").indexOf(", " + baVO.getPrinId() + ",") > -1 && "Y".equals(baVO.getFileDown())) fileDownable = true;
                            }
                            // Access info, the list, the principal string and the download flag
                            // are set only when at least one row was returned. Otherwise the
                            // bulletin keeps its defaults.
                            if (!ValidateUtil.isEmpty(accSetInfo)) {
                                bltnVO.setBltnAuthList(baList);
                                // This drops the final comma of the accumulated info string.
                                bltnVO.setAccSetInfo(accSetInfo.substring(0, accSetInfo.length() - 1));
                                bltnVO.setPrinInStr(prinInStr);
                                bltnVO.setFileDownable(fileDownable);
                            }
                        }
                        accSetRslt.close();
                    }

                    // memoHas is always true here, so comments are always loaded.
                    if (memoHas) {
                        memoPstmt.setString(1, boardId);
                        memoPstmt.setString(2, bltnVO.getBltnNo());
                        memoRslt = memoPstmt.executeQuery();

                        idx = 0;
                        BltnMemoVO bltnMemoVO = null;
                        ArrayList memoList = new ArrayList();
                        while (memoRslt.next()) {
                            bltnMemoVO = new BltnMemoVO();
                            bltnMemoVO.setMRBun(bsForm.getMRBun());
                            bltnMemoVO.setBoardId(memoRslt.getString(++idx));
                            bltnMemoVO.setBltnNo(memoRslt.getString(++idx));
                            bltnMemoVO.setMemoSeq(memoRslt.getInt(++idx));
                            bltnMemoVO.setMemoGn(memoRslt.getInt(++idx));
                            bltnMemoVO.setMemoGq(memoRslt.getInt(++idx));
                            bltnMemoVO.setMemoLev(memoRslt.getInt(++idx));
                            bltnMemoVO.setUserId(memoRslt.getString(++idx));
                            bltnMemoVO.setUserNick(memoRslt.getString(++idx));
                            bltnMemoVO.setUserIp(memoRslt.getString(++idx));
                            bltnMemoVO.setMemoCntt(memoRslt.getString(++idx));
                            bltnMemoVO.setBadCnt(memoRslt.getInt(++idx));
                            bltnMemoVO.setRegDatim(memoRslt.getTimestamp(++idx));
                            bltnMemoVO.setNewTerm(brdVO.getNewTerm());

                            // 수정화면 권한 설정
                            bltnMemoVO.setEditableUserId(!secPmsnVO.getIsLogin() ? "" : secPmsnVO.getLoginId());
                            if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) { //관리자 기능으로 수정 
                                if (ValidateUtil.isEmpty(bltnMemoVO.getUserId())) bltnMemoVO.setEditableUserId("_is_admin_");
                                else bltnMemoVO.setEditableUserId(bltnMemoVO.getUserId());
                            }

                            // 삭제화면 권한 설정
                            bltnMemoVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (!secPmsnVO.getIsLogin() ? "" : secPmsnVO.getLoginId()) : (ValidateUtil.isEmpty(bltnMemoVO.getUserId()) ? "_is_admin_" : bltnMemoVO.getUserId()));
                            bltnMemoVO.setSrchColor(srchKeys, null, srchTypes);
                            memoList.add(bltnMemoVO);

                            // idx is reset after each comment so the next row starts at column 1.
                            idx = 0;
                        }
                        memoRslt.close();
                        bltnVO.setMemoList(memoList);
                    }

                    if (fileHas) {
                        filePstmt.setString(1, boardId);
                        filePstmt.setString(2, bltnVO.getBltnNo());
                        fileRslt = filePstmt.executeQuery();

                        idx = 0;
                        BltnFileVO bltnFileVO = null;
                        ArrayList fileList = new ArrayList();
                        // The total size sums file_size over the visible files. For example, files
                        // of 1200 and 800 bytes give 2000.
                        long fileTotalSize = 0;
                        while (fileRslt.next()) {
                            bltnFileVO = new BltnFileVO();
                            bltnFileVO.setBoardId(fileRslt.getString(++idx));
                            bltnFileVO.setBltnNo(fileRslt.getString(++idx));
                            bltnFileVO.setFileSeq(fileRslt.getInt(++idx));
                            bltnFileVO.setAtchType(fileRslt.getString(++idx));
                            bltnFileVO.setFileName(fileRslt.getString(++idx));
                            bltnFileVO.setFileMask(fileRslt.getString(++idx));
                            bltnFileVO.setFileSize(fileRslt.getLong(++idx));
                            bltnFileVO.setDownCnt(fileRslt.getLong(++idx));
                            bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
                            bltnFileVO.setSrchColor(srchKeys, null, srchTypes);
                            fileList.add(bltnFileVO);
                            fileTotalSize = fileTotalSize + bltnFileVO.getFileSize();

                            idx = 0;
                        }
                        bltnVO.setTotFileSize(fileTotalSize);
                        bltnVO.setFileList(fileList);
                        fileRslt.close();
                    }

                    // The group number is fetched again from the table by bulletin number. A
                    // missing row means the bulletin was removed since the main query ran.
                    if (replyHas) {
                        bltnGnPstmt.setString(1, boardId);
                        bltnGnPstmt.setString(2, bltnVO.getBltnNo());
                        bltnGnRslt = bltnGnPstmt.executeQuery();

                        long bltnGn = 0;
                        if (bltnGnRslt.next()) {
                            bltnGn = bltnGnRslt.getLong(1);
                        } else {
                            throw new BaseException("eb.error.bltnNo.already.deleted");
                        }

                        // 답변글 쿼리의 바인드 변수는 SQL에 나오는 순서대로 설정
                        int replyParamIdx = 0;
                        // This is bound only when the first_read_datim subquery was added to the
                        // reply SELECT under the same three flags.
                        if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) replyPstmt.setString(++replyParamIdx, secPmsnVO.getLoginId());
                        replyPstmt.setString(++replyParamIdx, boardId);
                        replyPstmt.setLong(++replyParamIdx, bltnGn);
                        // This condition repeats the one used to append the "OR
                        // (t1.bltn_permit_yn='N' AND t1.user_id=?)" clause when the reply SQL was
                        // built.
                        if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit() && secPmsnVO.getIsLogin()) replyPstmt.setString(++replyParamIdx, secPmsnVO.getLoginId());
                        replyRslt = replyPstmt.executeQuery();

                        BulletinVO replyBltnVO = null;
                        ArrayList replyList = new ArrayList();
                        while (replyRslt.next()) {
                            replyBltnVO = new BulletinVO();
                            replyBltnVO.setNewTerm(brdVO.getNewTerm());

                            idx = 0;
                            replyBltnVO.setBoardId(replyRslt.getString(++idx));
                            replyBltnVO.setBltnNo(replyRslt.getString(++idx));
                            replyBltnVO.setBltnGn(replyRslt.getLong(++idx));
                            replyBltnVO.setBltnGq(replyRslt.getInt(++idx));
                            replyBltnVO.setBltnLev(replyRslt.getInt(++idx));
                            replyBltnVO.setDelFlag(replyRslt.getString(++idx));

                            replyBltnVO.setCateId(replyRslt.getString(++idx));
                            if (!ValidateUtil.isEmpty(replyBltnVO.getCateId()) && brdVO.getBltnCateMap() != null && brdVO.getBltnCateMap().get(replyBltnVO.getCateId()) != null) replyBltnVO.setCateNm(((com.nortedor.enboard.vo.BltnCateVO)brdVO.getBltnCateMap().get(replyBltnVO.getCateId())).getBltnCateNm());
                            replyBltnVO.setBltnIcon(replyRslt.getString(++idx));
                            replyBltnVO.setUserId(replyRslt.getString(++idx));
                            replyBltnVO.setUserNick(replyRslt.getString(++idx));

                            replyBltnVO.setBltnReadCnt(replyRslt.getInt(++idx));
                            replyBltnVO.setBltnReplyCnt(replyRslt.getInt(++idx));
                            replyBltnVO.setBltnMemoCnt(replyRslt.getInt(++idx));
                            replyBltnVO.setBltnFileCnt(replyRslt.getInt(++idx));
                            replyBltnVO.setBltnBestLevel(replyRslt.getString(++idx));
                            replyBltnVO.setBltnSecretYn(replyRslt.getString(++idx));

                            // Reply extension columns follow the same order and filter as in the
                            // reply SELECT, and they sit right after bltn_secret_yn.
                            if ("Y".equals(brdVO.getExtUseYn())) {
                                com.nortedor.enboard.integrate.BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
                                List extList = brdVO.getBltnExtnPropList();
                                Iterator it = extList.iterator();
                                BltnExtnPropVO bepVP = null;
                                while (it.hasNext()) {
                                    bepVP = (BltnExtnPropVO)it.next();
                                    if ("Y".equals(bepVP.getUseYn())) {
                                        idx++;
                                        String nmExtnFld = new StringBuilder("set").append(bepVP.getFldNm().substring(0, 1).toUpperCase()).append(bepVP.getFldNm().substring(1)).toString();
                                        Class[] clazz = null;
                                        Object[] objec = null;
                                        if ("S".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {String.class};
                                                objec = new Object[] {replyRslt.getString(idx)};
                                        } else if ("I".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Integer.class};
                                                objec = new Object[] {replyRslt.getInt(idx)};
                                        } else if ("L".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Long.class};
                                                objec = new Object[] {replyRslt.getLong(idx)};
                                        } else if ("F".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Float.class};
                                                objec = new Object[] {replyRslt.getFloat(idx)};
                                        } else if ("O".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Double.class};
                                                objec = new Object[] {replyRslt.getDouble(idx)};
                                        } else if ("D".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Date.class};
                                                objec = new Object[] {replyRslt.getDate(idx)};
                                        } else if ("T".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {java.sql.Time.class};
                                                objec = new Object[] {replyRslt.getTime(idx)};
                                        } else if ("P".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {java.sql.Timestamp.class};
                                                objec = new Object[] {replyRslt.getTimestamp(idx)};
                                        }
                                        bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
                                    }
                                }
                                replyBltnVO.setBltnExtnVO(bltnExtnVO);
                            }
                            // The subject is trimmed to the board's subject size. The content
                            // column is present only when reply content is enabled.
                            replyBltnVO.setBltnSubj(replyRslt.getString(++idx), brdVO.getSubjSize());
                            if ("Y".equals(brdVO.getReadReplyCnttYn())) {
                               replyBltnVO.setBltnCntt(replyRslt.getString(++idx), true);
                               
                               // filePstmt is reused for each reply's files. idx2 keeps its own
                               // column counter so the reply row's idx is not disturbed.
                               filePstmt.setString(1, boardId);
                               filePstmt.setString(2, replyBltnVO.getBltnNo());
                               fileRslt = filePstmt.executeQuery();

                               int idx2 = 0;
                               BltnFileVO replyBltnFileVO = null;
                               ArrayList replyFileList = new ArrayList();
                               long fileTotalSize = 0;
                               while (fileRslt.next()) {
                                 replyBltnFileVO = new BltnFileVO();
                                 replyBltnFileVO.setBoardId(fileRslt.getString(++idx2));
                                 replyBltnFileVO.setBltnNo(fileRslt.getString(++idx2));
                                 replyBltnFileVO.setFileSeq(fileRslt.getInt(++idx2));
                                 replyBltnFileVO.setAtchType(fileRslt.getString(++idx2));
                                 replyBltnFileVO.setFileName(fileRslt.getString(++idx2));
                                 replyBltnFileVO.setFileMask(fileRslt.getString(++idx2));
                                 replyBltnFileVO.setFileSize(fileRslt.getLong(++idx2));
                                 replyBltnFileVO.setDownCnt(fileRslt.getLong(++idx2));
                                 replyBltnFileVO.setBoardSkin(brdVO.getBoardSkin());
                                 replyBltnFileVO.setSrchColor(srchKeys, null, srchTypes);
                                 replyFileList.add(replyBltnFileVO);
                                 fileTotalSize = fileTotalSize + replyBltnFileVO.getFileSize();
                                 idx2 = 0;
                               }
                               replyBltnVO.setTotFileSize(fileTotalSize);
                               replyBltnVO.setFileList(replyFileList);
                               fileRslt.close();
                              }

                            // 수정화면 권한 설정
                            replyBltnVO.setEditableUserId(!secPmsnVO.getIsLogin() ? "" : secPmsnVO.getLoginId());
                            if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) { //관리자 기능으로 수정 
                                if (ValidateUtil.isEmpty(replyBltnVO.getUserId())) replyBltnVO.setEditableUserId("_is_admin_");
                                else replyBltnVO.setEditableUserId(replyBltnVO.getUserId());
                            }

                            // 삭제화면 권한 설정
                            replyBltnVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (!secPmsnVO.getIsLogin() ? "" : secPmsnVO.getLoginId()) : (ValidateUtil.isEmpty(replyBltnVO.getUserId()) ? "_is_admin_" : replyBltnVO.getUserId()));

                            // first_read_datim follows bltn_subj and the optional content in the
                            // reply SELECT. reg_datim comes last.
                            if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) { // 게시물 읽기관리 사용하고 로그인한 경우
                                replyBltnVO.setFirstReadDatim(replyRslt.getTimestamp(++idx));
                            }

                            replyBltnVO.setRegDatim(replyRslt.getTimestamp(++idx));
                            // This marks the reply that is the bulletin currently being shown.
                            replyBltnVO.setSelected(bltnVO.getBltnNo().equals(replyBltnVO.getBltnNo())); // 본문표시중인 글번호와 서치된 답변글의 번호 비교

                            replyList.add(replyBltnVO);
                        }
                        bltnGnRslt.close();
                        replyRslt.close();
                        bltnVO.setReplyList(replyList);
                    }
                    // Up and down counts are counted separately as eval_pnt 1 and -1 rows of type
                    // 'R'.
                    if (rcmdHas) { // 게시물 추천기능 사용시
                        rcmdUpPstmt.setString(1, boardId);
                        rcmdUpPstmt.setString(2, bltnVO.getBltnNo());
                        rcmdRslt = rcmdUpPstmt.executeQuery();
                        if (rcmdRslt.next()) bltnVO.setBltnRcmdUpCnt(rcmdRslt.getInt(1));
                        rcmdRslt.close();

                        rcmdDnPstmt.setString(1, boardId);
                        rcmdDnPstmt.setString(2, bltnVO.getBltnNo());
                        rcmdRslt = rcmdDnPstmt.executeQuery();
                        if (rcmdRslt.next()) bltnVO.setBltnRcmdDnCnt(rcmdRslt.getInt(1));
                        rcmdRslt.close();

                        if (secPmsnVO.getIsLogin()) {
                            rcmdedPstmt.setString(1, boardId);
                            rcmdedPstmt.setString(2, bltnVO.getBltnNo());
                            rcmdedPstmt.setString(3, secPmsnVO.getLoginId());
                            rcmdRslt = rcmdedPstmt.executeQuery();
                            if (rcmdRslt.next()) {
                                bltnVO.setBltnRcmded("Y");
                                // A user's recommendation stores its point (1 or -1) in the same
                                // field the rating check fills, so with both features on, the
                                // rating value overwrites it.
                                bltnVO.setBltnEvalPnt(rcmdRslt.getInt(1));
                            }
                            rcmdRslt.close();
                        }
                    }

                    if (evalHas) { // 게시물 평가기능 사용시
                        evalPstmt.setString(1, boardId);
                        evalPstmt.setString(2, bltnVO.getBltnNo());
                        evalRslt = evalPstmt.executeQuery();
                        if (evalRslt.next()) {
                            bltnVO.setBltnEvalCnt(evalRslt.getInt(1));
                            bltnVO.setBltnEvalSum(evalRslt.getInt(2));
                            // With no ratings the average is set to 0 instead of dividing by zero.
                            // For example, a sum of 9 over 2 ratings gives 9 / 2.
                            if (bltnVO.getBltnEvalCnt() > 0) {
                                bltnVO.setBltnEvalAvg(bltnVO.getBltnEvalSum() / bltnVO.getBltnEvalCnt());
                            } else {
                                bltnVO.setBltnEvalAvg(0);
                            }
                        }
                        evalRslt.close();

                        if (secPmsnVO.getIsLogin()) {
                            evaledPstmt.setString(1, boardId);
                            evaledPstmt.setString(2, bltnVO.getBltnNo());
                            evaledPstmt.setString(3, secPmsnVO.getLoginId());
                            evalRslt = evaledPstmt.executeQuery();
                            if (evalRslt.next()) {
                                bltnVO.setBltnEvaled("Y");
                                bltnVO.setBltnEvalPnt(evalRslt.getInt(1));
                            }
                            evalRslt.close();
                        }
                    }

                    if (pollHas) {
                        pollPstmt.setString(1, boardId);
                        pollPstmt.setString(2, bltnVO.getBltnNo());
                        pollRslt = pollPstmt.executeQuery();

                        idx = 0;
                        BltnPollVO bltnPollVO = null;
                        ArrayList pollList = new ArrayList();
                        int sum = 0;
                        while (pollRslt.next()) {
                            bltnPollVO = new BltnPollVO();
                            bltnPollVO.setBoardId(pollRslt.getString(++idx));
                            bltnPollVO.setBltnNo(pollRslt.getString(++idx));
                            bltnPollVO.setPollSeq(pollRslt.getInt(++idx));
                            bltnPollVO.setPollCntt(pollRslt.getString(++idx));
                            bltnPollVO.setFileMask(pollRslt.getString(++idx));
                            bltnPollVO.setPollHit(pollRslt.getInt(++idx));
                            pollList.add(bltnPollVO);
                            idx = 0;
                            sum += bltnPollVO.getPollHit();
                        }
                        pollRslt.close();

                        bltnVO.setPollHitSum(sum);
                        // 퍼센트 값 추가
                        BltnPollVO bltnPollTMP = null;
                        for (int i = 0; i < pollList.size(); i++) {
                            bltnPollTMP = (BltnPollVO)pollList.get(i);
                            // Each option's rate is its share of all votes as a whole percent. For
                            // example, 3 of 12 votes gives 25.
                            bltnPollTMP.setPollRate((int)(((float)bltnPollTMP.getPollHit() / sum) * 100));
                            float cnttWidRate = 0.5f;
                            float grpWidRate = 0.5f;
                            if ("Y".equals(brdVO.getPollImgYn())) {
                                cnttWidRate = 0.4f;
                                grpWidRate = 0.3f;
                            }
                            // Widths come from the board width string. For example, with a width
                            // of 600 and no poll images, the content width is 600*0.5-50 = 250 and
                            // the graph width is (600*0.5-80)/100*25 = 55 for a 25% option. With
                            // images, the factors are 0.4 and 0.3.
                            bltnPollTMP.setPollCnttSize((int)(Float.parseFloat(brdVO.getBoardWidth()) * cnttWidRate - 50));
                            bltnPollTMP.setPollGraphSize((int)(((Float.parseFloat(brdVO.getBoardWidth()) * grpWidRate - 80) / 100) * bltnPollTMP.getPollRate()));                            
                            pollList.set(i, bltnPollTMP);
                        }
                        bltnVO.setPollList(pollList);
                    }

                    // The author of the group's root post may pick the best entry, so it is stored
                    // as the bestable user.
                    if (bestHas) {
                        bestPstmt.setString(1, boardId);
                        bestPstmt.setLong(2, bltnVO.getBltnGn());
                        bestRslt = bestPstmt.executeQuery();
                        if (bestRslt.next()) bltnVO.setBestableUserId(bestRslt.getString(1));
                        bestRslt.close();
                    }

                    log.debug("=========================================");
                    log.debug("useRedFlag=" + useRedFlag + ", logAction91=" + logAction91 + ", isLogin=" + secPmsnVO.getIsLogin() + ", lastReadDatim=" + bltnVO.getFirstReadDatim());
                    boolean skipCount = false;
                    // The read count is not raised again for a logged-in user who already has a
                    // first-read record.
                    if (useRedFlag && logAction91 && secPmsnVO.getIsLogin() && bltnVO.getFirstReadDatim()!=null) {
                        skipCount = true;
                    } 
                    log.debug("==> skipCount=" + skipCount);
                    log.debug("=========================================");
                    // Authors reading their own posts and admins never raise the read count.
                    if (!bltnVO.getUserId().equals(secPmsnVO.getLoginId())) {
                        if (!secPmsnVO.getIsAdmin() && !skipCount)  addReadCnt(bsForm, brdVO, secPmsnVO, bltnVO, connCtxt);
                    }
                    
                    /******************************** 이전글 다음글 ********************************/
                    BoardVO pnBrdVO = null;
                    // Previous and next links use another board when cmpBrdId is given, and the
                    // current board otherwise.
                    if(StringUtil.isEmpty(bsForm.getCmpBrdId()))    pnBrdVO = brdVO;
                    else pnBrdVO = getCacheMgr().getBoard(bsForm.getCmpBrdId(), bsForm.getLangKnd(), connCtxt);
                    bltnPNList = (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
                    
                    boolean isPageChange = false;
                    // The entry before the current bulletin in the list becomes "next" and the
                    // entry after it becomes "prev".
                    for (int i = 0 ; i < bltnPNList.size(); i++)
                    {
                        BulletinVO pnVO = (BulletinVO)bltnPNList.get(i);
                        if (bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) {
                            if (i > 0) {
                                pnVO = (BulletinVO)bltnPNList.get(i-1);
                                logger.info("bltnNo=[" + pnVO.getBltnNo() + "],delFlag=[" + pnVO.getDelFlag() + "]");

                                // A lowercase "y" in del_flag marks a deleted neighbour. Only its
                                // number is kept, together with the "del_flag_y" board id.
                                if("y".equals( pnVO.getDelFlag())) {
                                    bltnVO.setNextBoardId("del_flag_y");
                                    bltnVO.setNextBltnNo(pnVO.getBltnNo());
                                } else {
                                    bltnVO.setNextBoardId(pnVO.getBoardId());
                                    bltnVO.setNextBltnNo(pnVO.getBltnNo());
                                    bltnVO.setNextUserNick(pnVO.getUserNick());
                                    bltnVO.setNextBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
                                    bltnVO.setNextRegDatim(pnVO.getRegDatim());
                                    bltnVO.setNextUpdDatim(pnVO.getUpdDatim());
                                }
                            } else {
                                // When the bulletin is first in the list and not on page 1, the
                                // page moves back one so the neighbour on the previous page can be
                                // found.
                                if (bsForm.getPage() != 1) {
                                    bsForm.setPage(bsForm.getPage()-1);
                                    isPageChange = true;
                                }
                            }

                            if (i < bltnPNList.size() - 1) {
                                pnVO = (BulletinVO)bltnPNList.get(i+1);
                                logger.info("bltnNo=[" + pnVO.getBltnNo() + "],delFlag=[" + pnVO.getDelFlag() + "]");

                                if("y".equals( pnVO.getDelFlag())) {
                                    bltnVO.setPrevBoardId("del_flag_y");
                                    bltnVO.setPrevBltnNo(pnVO.getBltnNo());
                                } else {
                                    bltnVO.setPrevBoardId(pnVO.getBoardId());
                                    bltnVO.setPrevBltnNo(pnVO.getBltnNo());
                                    bltnVO.setPrevUserNick(pnVO.getUserNick());
                                    bltnVO.setPrevBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
                                    bltnVO.setPrevRegDatim(pnVO.getRegDatim());
                                    bltnVO.setPrevUpdDatim(pnVO.getUpdDatim()); 
                                }
                            } else {
                                // When the bulletin is last in the list, the page moves forward if
                                // the list held the page plus both edge rows (size pageScale+2),
                                // or on page 1 the page plus one edge row. For example, with 10
                                // per page, sizes 12 or 11 trigger this.
                                int pageScale = brdVO.getListSetCnt();
                                if (bsForm.getPageSize() > 0) pageScale = bsForm.getPageSize();
                                if ((bltnPNList.size() == pageScale + 2)) {
                                    bsForm.setPage(bsForm.getPage()+1);
                                    isPageChange = true;
                                } else if ((bltnPNList.size() == pageScale + 1) && (bsForm.getPage() == 1)) {
                                    bsForm.setPage(bsForm.getPage()+1);
                                    isPageChange = true;
                                } 
                            }
                            
                        }
                    }

                    // After a page shift, the list is fetched again and the neighbours are set
                    // from it. The page change stays in bsForm.
                    if ( isPageChange ) {
                        /* 페이지가 변경시 다시 구해와야 한다. 현재 목록의 시작 및 끝 페이지의 게시물을 다시 구해오기 위해 다시 서치한다.*/
                        bltnPNList = (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
                        for (int i1 = 0 ; i1 < bltnPNList.size(); i1++)
                        {
                            BulletinVO pnVO = (BulletinVO)bltnPNList.get(i1);
                            if (bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) {
                                if (i1 > 0) {
                                    pnVO = (BulletinVO)bltnPNList.get(i1-1);
                                    logger.info("bltnNo=[" + pnVO.getBltnNo() + "],delFlag=[" + pnVO.getDelFlag() + "]");

                                    if("y".equals( pnVO.getDelFlag())) {
                                        bltnVO.setNextBoardId("del_flag_y");
                                        bltnVO.setNextBltnNo(pnVO.getBltnNo());
                                    } else {
                                        bltnVO.setNextBoardId(pnVO.getBoardId());
                                        bltnVO.setNextBltnNo(pnVO.getBltnNo());
                                        bltnVO.setNextUserNick(pnVO.getUserNick());
                                        bltnVO.setNextBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
                                        bltnVO.setNextRegDatim(pnVO.getRegDatim());
                                        bltnVO.setNextUpdDatim(pnVO.getUpdDatim()); 
                                    }
                                }
                                if (i1 < bltnPNList.size() - 1) {
                                    pnVO = (BulletinVO)bltnPNList.get(i1+1);
                                    logger.info("bltnNo=[" + pnVO.getBltnNo() + "],delFlag=[" + pnVO.getDelFlag() + "]");

                                    if("y".equals( pnVO.getDelFlag())) {
                                        bltnVO.setPrevBoardId("del_flag_y");
                                        bltnVO.setPrevBltnNo(pnVO.getBltnNo());
                                    } else {
                                        bltnVO.setPrevBoardId(pnVO.getBoardId());
                                        bltnVO.setPrevBltnNo(pnVO.getBltnNo());
                                        bltnVO.setPrevUserNick(pnVO.getUserNick());
                                        bltnVO.setPrevBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
                                        bltnVO.setPrevRegDatim(pnVO.getRegDatim());
                                        bltnVO.setPrevUpdDatim(pnVO.getUpdDatim()); 
                                    }
                                }
                            }
                        } //end of for
                    }
                    bltnList.add(bltnVO);
                    
                }
                // Each token's result set is closed before the next query reuses bltnRslt.
                bltnRslt.close();
                
                }
            }
            // This is reached when no token matched an undeleted bulletin on this board. Tokens
            // that match nothing are skipped silently as long as at least one matched.
            if (!isExist) {
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }
            
        } catch (BaseException be) {
            // BaseExceptions pass through unchanged. Any other exception, including reflection
            // failures, becomes "mm.error.sql.problem".
            logger.warn("BoardDAO.getBulletins()", be);
            throw be;
        } catch (Exception e) {
            logger.error("BoardDAO.getBulletins()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            // Everything is closed here whatever path was taken. Statements that were never
            // prepared are still null when passed to close.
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
        }
        
        logger.info("END::BoardDAO.getBulletins()");
        return bltnList;
    }    




  /**
   * <p>bltnMemoIns - 게시판 댓글 신규 작성</p>
   * <p><code>BltnMemo</code> 에 대한 <code>Insert</code> SQL 문을 실행한다.</p>
   * @param bmForm BltnMemoForm 파라미터로 입력받은 form 정보
   * @throws BaseException
   */
  public void bltnMemoIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
    logger.info("BEGIN::BoardDAO.bltnMemoIns()");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet result = null;
    StringBuffer sb = new StringBuffer();


    try{
      conn = connCtxt.getConnection();
      // 1-1. 동일 bltnNo에 memo_seq가 중복 될 수 있으므로 이를 완전히 처리 하기 위해서는 동시에 2개의 query가 병행 되지 않도록 많은 변경이 필요하다고 보게 된다.
      int memoSeq = 0;
      int memoGn = 0;

      // 2. 게재 글번호 확정(memoSeq/memoGn)
      if(!bmForm.getCmd().equals("BAD-BLTN")) {
        sb.setLength(0);
        // max() over no rows still returns one row holding NULL, and getInt maps NULL to 0, so the
        // first comment on a post gets memo_seq 1 and memo_gn 1; the else branch does not fire for
        // a post with no comments.
        sb.append("SELECT max(memo_seq), max(memo_gn)") ;
        sb.append("  FROM "+brdVO.getMemoTbl() );
        sb.append(" WHERE board_id = ? ");
        sb.append("   AND bltn_no = ?");

        pstmt = conn.prepareStatement(sb.toString());
        pstmt.setString(1, brdVO.getBoardRid());
        pstmt.setString(2, bmForm.getBltnNo());
        result = pstmt.executeQuery();
        if (result.next()) {
          // Two inserts running at the same time can read the same max and write the same
          // memo_seq, as the note above says; this step gives no lock.
          memoSeq = result.getInt(1) + 1;
          memoGn = result.getInt(2) + 1;
        } else throw new BaseException("eb.error.bltnNo.already.deleted");

        pstmt.close();
      }

      // 3. 게재 글 INSERT
      sb.setLength(0);
      sb.append("INSERT INTO " + brdVO.getMemoTbl() );
      sb.append("       (board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim, upd_datim)");
      sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)");

      pstmt = conn.prepareStatement(sb.toString());
      int idx = 0;
      ++idx; pstmt.setString (idx, brdVO.getBoardRid());
      ++idx; pstmt.setString (idx, bmForm.getBltnNo());
      ++idx; pstmt.setInt    (idx, memoSeq);
      ++idx; pstmt.setInt    (idx, memoGn);
      // A new top-level comment starts its own group as its root: order 0 and level 1.
      ++idx; pstmt.setInt    (idx, 0);
      ++idx; pstmt.setInt    (idx, 1);
      // On an anonymous board ("Y") the stored user id and IP are fixed values, so later checks
      // against user_id here cannot tell writers apart.
      ++idx; pstmt.setString (idx, ("Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId()));
      ++idx; pstmt.setString (idx, bmForm.getUserNick());
      ++idx; pstmt.setString (idx, ("Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bmForm.getUserIp()));
      ++idx; pstmt.setString (idx, bmForm.getMemoCntt());
      ++idx; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
      ++idx; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

      pstmt.executeUpdate();

      pstmt.close();

      if(!bmForm.getCmd().equals("BAD-BLTN")) {
        sb.setLength(0);
        sb.append("UPDATE "+brdVO.getBltnTbl()   );
        // The NVL-style function named in nvlSql keeps a NULL count from turning the sum into
        // NULL; the reply path adds 1 without it.
        sb.append("   SET bltn_memo_cnt = " + nvlSql + "(bltn_memo_cnt,0) + 1");
        sb.append(" WHERE board_id = ?");
        sb.append("   AND bltn_no = ?");

        update(connCtxt, sb.toString(), new Object[] {brdVO.getBoardRid(), bmForm.getBltnNo()});

        // Mileage runs only for "N"; "Y", "R", "P" or any other value skip it.
        if("N".equals(brdVO.getAnonYn())) {

          sb.setLength(0);
          // 이 게시글에 대한 사용자의 첫 댓글이면 댓글 작성 마일리지를 적립한다.
          sb.append("SELECT count(*) FROM  ").append(brdVO.getMemoTbl());
          sb.append("      WHERE board_id = ? AND bltn_no=? AND user_id=?");
          // The count includes the row just inserted, so 1 means this is the user's first comment
          // on the post and the MMW mileage is given once per post.
          int myMemoCount = queryForInt(connCtxt, sb.toString(), new Object[] {brdVO.getBoardRid(), bmForm.getBltnNo(), bmForm.getUserId()});
          if(myMemoCount == 1) {     	
            MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

            AdminMileForm amForm = new AdminMileForm();
            amForm.setMileCd("EB" + bmForm.getBoardId() + "MMW");
            amForm.setSttsCd1(bmForm.getBltnNo());
            amForm.setLoginInfo(bmForm.getLoginInfo());
            mileDAO.saveMileage(amForm, connCtxt);
          }

          sb.setLength(0);

          sb.append("SELECT bltn_memo_cnt FROM  ").append(brdVO.getBltnTbl());
          sb.append(" WHERE board_id = ? ");
          sb.append("   AND bltn_no = ?");

          int memoCount = queryForInt(connCtxt, sb.toString(), new Object[]{brdVO.getBoardRid(), bmForm.getBltnNo()});


          // Once the post reaches mileage.pmm.count comments (default 10), its author gets PMM
          // mileage; the mileage table check by code, user and post keeps that to one award per
          // post however many more comments arrive.
          int pmmCount = Enview.getConfiguration().getInt("mileage.pmm.count", 10);
          if(memoCount >= pmmCount) {
            // This lookup filters by bltn_no only, not board_id.
            String bltnUserId = queryForString(connCtxt, "SELECT user_id FROM "+brdVO.getBltnTbl()+" WHERE bltn_no=?", new String[] {bmForm.getBltnNo()});
            AdminMileForm amForm = new AdminMileForm();
            amForm.setMileCd("EB" + bmForm.getBoardId() + "PMM");
            amForm.setLoginInfo(bmForm.getLoginInfo());
            sb.setLength(0);
            sb.append("SELECT count(*) FROM  mileage ");
            sb.append("      WHERE mile_cd = ? AND user_id=?   AND stts_cd1=?");
            int mileCount = queryForInt(connCtxt, sb.toString(), new Object[] {amForm.getMileCd(), bltnUserId, bmForm.getBltnNo()});
            if(mileCount == 0) {
              // Login info is cleared so the award goes to the post's author set below, not to the
              // commenter.
              amForm.setLoginInfo(null);
              amForm.setUserId(bltnUserId);
              amForm.setSttsCd1(bmForm.getBltnNo());

              MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
              mileDAO.saveMileage(amForm, connCtxt);
            }
          }
        }

        // Anonymous boards and empty user ids are both recorded as "Anonym".
        setUserBoardHist("MEMO", (ValidateUtil.isEmpty(bmForm.getUserId()) || "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId()), bmForm.getBoardId(), connCtxt);

        if(Enview.getConfiguration().getBoolean("board.action.history")) {
          Map logInfo = new HashMap();
          logInfo.put("actionCd", "11");

          // "Y" hides the user entirely, "R" and "P" keep the IP and fall back to "Anonym" for an
          // empty id, and any other value records the login id.
          if(("Y".equals(brdVO.getAnonYn()))) {
            logInfo.put("userId", "Anonym");
            logInfo.put("userIp", "127.0.0.1");
          } else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
            logInfo.put("userId", ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
            logInfo.put("userIp", bmForm.getUserIp());
          } else {
            logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
            logInfo.put("userIp", bmForm.getUserIp());
          }
          logInfo.put("boardId", bmForm.getBoardId());
          logInfo.put("bltnNo", bmForm.getBltnNo());

          logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
          logInfo.put("loginInfo", bmForm.getLoginInfo());
          logInfo.put("bltnMemoForm", bmForm);

          // The shared connection goes with the log data so the history row is written in the same
          // transaction context.
          logInfo.put("connCtxt", connCtxt);
          setActionHist(logInfo);
        }
      }
    }catch(BaseException be) {
      logger.warn("BoardDAO.bltnMemoIns()", be);
      // BaseException passes through unchanged; any other failure is logged and replaced by the
      // generic SQL error key.
      throw be;
    }catch(Exception e) {
      logger.error("BoardDAO.bltnMemoIns()",e);
      throw new BaseException("mm.error.sql.problem");
    }finally{
      close(result);
      close(pstmt);
    }

    logger.info("END::BoardDAO.bltnMemoIns()");
  }

  /**
   * <p><code>bltnMemoReply</code> - 게시판 댓글 답글 작성</p>
   * <p><code>BltnMemo</code> 에 대한 <code>Insert</code> SQL 문을 실행한다.</p>
   *
   * @param bmForm BltnMemoForm 파라미터로 입력받은 form 정보
   * @throws BaseException
   */
  public void bltnMemoReply(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
    logger.info("BEGIN::BoardDAO.bltnMemoReply()");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet result = null;
    StringBuffer sb = new StringBuffer();


    try{
      conn = connCtxt.getConnection();
      int memoSeq = 0;
      sb.setLength(0);
      // The new reply's memo_seq is the post's max + 1, with the same race between concurrent
      // writers as a new comment.
      sb.append("SELECT max(memo_seq) FROM " + brdVO.getMemoTbl());
      sb.append(" WHERE board_id=? AND bltn_no=?");
      pstmt = conn.prepareStatement(sb.toString());
      pstmt.setString(1, brdVO.getBoardRid());
      pstmt.setString(2, bmForm.getBltnNo());
      result = pstmt.executeQuery();
      if (result.next()) {
        memoSeq = result.getInt(1) + 1;
      } else throw new BaseException("eb.error.bltnNo.already.deleted");
      pstmt.close();

      // 2. 댓글 기존 정보 가져오기
      int memoGn = 0,
              memoGq = 0,
              memoLev = 0;
      sb.setLength(0);
      sb.append("SELECT memo_gn, memo_gq, memo_lev FROM " + brdVO.getMemoTbl());
      sb.append(" WHERE board_id=? AND bltn_no=? AND memo_seq=?");

      pstmt = conn.prepareStatement(sb.toString());
      pstmt.setString(1, brdVO.getBoardRid());
      pstmt.setString(2, bmForm.getBltnNo());
      // memoSeq in the form names the parent comment; its group, order and level place the reply.
      pstmt.setInt(3, bmForm.getMemoSeq());
      result = pstmt.executeQuery();

      int idx = 0;
      if(result.next()) {
        ++idx; memoGn = result.getInt(idx);
        ++idx; memoGq = result.getInt(idx);
        ++idx; memoLev = result.getInt(idx);

        result.close();
        pstmt.close();

        // 답글이 부모 댓글 바로 뒤에 오도록 같은 그룹 안의 순서를 조정한다.
        sb.setLength(0);
        // Replies sort by descending memo_gq inside a group: the root comment has gq 0 and each
        // reply lies below its parent. Every row with gq under the parent's shifts down one to
        // free the slot at parent gq - 1. Example: parent at gq -1, siblings at -2 and -3; they
        // move to -3 and -4, and the reply takes -2.
        sb.append("UPDATE " + brdVO.getMemoTbl());
        sb.append("   SET memo_gq = memo_gq - 1");
        sb.append(" WHERE board_id = ?");
        sb.append("   AND memo_gn = ? ");
        sb.append("   AND memo_gq <  ? ");

        // The shift is limited to board_id and memo_gn, not bltn_no.
        update(connCtxt, sb.toString(), new Object[]{brdVO.getBoardRid(), memoGn, memoGq});

        // The reply takes the slot freed by the shift above, one level deeper than its parent;
        // with no matching parent row nothing is inserted, counted or logged.
        memoGq--;
        memoLev++;


        sb.setLength(0);
        sb.append("INSERT INTO " + brdVO.getMemoTbl());
        sb.append("       (board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim, upd_datim)");
        sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)");

        pstmt = conn.prepareStatement(sb.toString());

        idx = 0;
        ++idx; pstmt.setString(idx, brdVO.getBoardRid());
        ++idx; pstmt.setString(idx, bmForm.getBltnNo());
        ++idx; pstmt.setInt(idx, memoSeq);
        ++idx; pstmt.setInt(idx, memoGn);
        ++idx; pstmt.setInt(idx, memoGq);
        ++idx; pstmt.setInt(idx, memoLev);
        ++idx; pstmt.setString(idx,("Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId()));
        ++idx; pstmt.setString(idx, bmForm.getUserNick());
        ++idx; pstmt.setString(idx, ("Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bmForm.getUserIp()));
        ++idx; pstmt.setString(idx, bmForm.getMemoCntt());
        ++idx; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
        ++idx; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));


        pstmt.executeUpdate();

        pstmt.close();


        sb.setLength(0);
        sb.append("UPDATE " + brdVO.getBltnTbl());
        sb.append("   SET bltn_memo_cnt = bltn_memo_cnt + 1");
        sb.append(" WHERE board_id = ?");
        sb.append("   AND bltn_no = ?");
        pstmt = conn.prepareStatement(sb.toString());
        pstmt.setString(1, brdVO.getBoardRid());
        pstmt.setString(2, bmForm.getBltnNo());
        pstmt.executeUpdate();
        pstmt.close();

        if("N".equals(brdVO.getAnonYn())) {
          MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

          AdminMileForm amForm = new AdminMileForm();
          // A reply earns MMR mileage on every reply, with no first-reply check as new comments
          // have.
          amForm.setMileCd("EB" + bmForm.getBoardId() + "MMR");
          amForm.setLoginInfo(bmForm.getLoginInfo());
          mileDAO.saveMileage(amForm, connCtxt);
        }

        setUserBoardHist("MEMO_REPLY", (ValidateUtil.isEmpty(bmForm.getUserId()) || "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId()), bmForm.getBoardId(), connCtxt);

        if(Enview.getConfiguration().getBoolean("board.action.history")) {
          Map logInfo = new HashMap();
          // Action code 13 marks a reply, 11 a new comment and 12 an edit.
          logInfo.put("actionCd", "13");

          if(("Y".equals(brdVO.getAnonYn()))) {
            logInfo.put("userId", "Anonym");
            logInfo.put("userIp", "127.0.0.1");
          } else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
            logInfo.put("userId", ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
            logInfo.put("userIp", bmForm.getUserIp());
          } else {
            logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
            logInfo.put("userIp", bmForm.getUserIp());
          }
          logInfo.put("boardId", bmForm.getBoardId());
          logInfo.put("bltnNo", bmForm.getBltnNo());

          logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
          logInfo.put("loginInfo", bmForm.getLoginInfo());
          logInfo.put("bltnMemoForm", bmForm);

          logInfo.put("connCtxt", connCtxt);
          setActionHist(logInfo);
        }
      }


    }catch(BaseException be) {
      logger.warn("BoardDAO.bltnMemoReply()",be);
      throw be;
    }catch(Exception e) {
      logger.error("BoardDAO.bltnMemoReply()",e);
      throw new BaseException("mm.error.sql.problem");
    }finally{
      close(result);
      close(pstmt);
    }

    logger.info("END::BoardDAO.bltnMemoReply()");
  }

  /**
   * <p><code>bltnMemoUpd</code> - 게시판 댓글 수정</p>
   * <p><code>BltnMemo</code> 에 대한 <code>Update</code> SQL 문을 실행한다.</p>
   *
   * @param bmForm BltnMemoForm 파라미터로 입력받은 form 정보
   */
  public void bltnMemoUpd(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
    logger.info("BEGIN::BoardDAO.bltnMemoUpd()");

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet result = null;
    StringBuffer sb = new StringBuffer();

    try{
      conn = connCtxt.getConnection();
      int idx = 0;


      sb.setLength(0);
      sb.append("UPDATE " + brdVO.getMemoTbl());
      // The password, IP and content are all overwritten from the form, so a missing value there
      // becomes NULL in the row.
      sb.append(" SET user_pass=?, user_ip=?, memo_cntt=?, upd_datim=?");
      sb.append(" WHERE board_id = ?");
      sb.append("   AND bltn_no = ? AND memo_seq = ?");
      pstmt = conn.prepareStatement(sb.toString());

      idx = 0;
      ++idx; pstmt.setString(idx, bmForm.getUserPass());
      ++idx; pstmt.setString(idx, bmForm.getUserIp());
      ++idx; pstmt.setString(idx, bmForm.getMemoCntt());
      ++idx; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
      ++idx; pstmt.setString(idx, brdVO.getBoardRid());
      ++idx; pstmt.setString(idx, bmForm.getBltnNo());
      ++idx; pstmt.setInt(idx, bmForm.getMemoSeq());

      int updCnt = pstmt.executeUpdate();
      pstmt.close();

      // Report rows are cleared only when a row was really updated, and not for the "BAD-BLTN"
      // command, which keeps its reports.
      if(updCnt > 0 && !bmForm.getCmd().equals("BAD-BLTN")) {
        // 2. 신고 정보 삭제
        sb.setLength(0);
        sb.append("DELETE FROM bltn_memo_bad");
        sb.append(" WHERE board_id=?");
        sb.append(" AND bltn_no = ? AND memo_seq = ?");
        pstmt = conn.prepareStatement(sb.toString());

        idx = 0;
        ++idx; pstmt.setString(idx, brdVO.getBoardRid());
        ++idx; pstmt.setString(idx, bmForm.getBltnNo());
        ++idx; pstmt.setInt(idx, bmForm.getMemoSeq());
        pstmt.executeUpdate();
        pstmt.close();


        if(Enview.getConfiguration().getBoolean("board.action.history")) {
          Map logInfo = new HashMap();
          logInfo.put("actionCd", "12");
          if(("Y".equals(brdVO.getAnonYn()))) {
            logInfo.put("userId", "Anonym");
            logInfo.put("userIp", "127.0.0.1");
          } else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
            logInfo.put("userId", ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
            logInfo.put("userIp", bmForm.getUserIp());
          } else {
            logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
            logInfo.put("userIp", bmForm.getUserIp());
          }
          logInfo.put("boardId", bmForm.getBoardId());
          logInfo.put("bltnNo", bmForm.getBltnNo());

          logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
          logInfo.put("loginInfo", bmForm.getLoginInfo());
          logInfo.put("bltnMemoForm", bmForm);

          logInfo.put("connCtxt", connCtxt);
          setActionHist(logInfo);
        }
      }
    }catch(BaseException be){
      // This warn does not attach the exception, unlike the other two methods.
      logger.warn("BoardDAO.bltnMemoUpd()");
      throw be;
    }catch(Exception e) {
      logger.error("BoardDAO.bltnMemoUpd()",e);
      throw new BaseException("mm.error.sql.problem");
    }finally{
      close(result);
      close(pstmt);
    }
    logger.info("END::BoardDAO.bltnMemoUpd()");
  }




	@Override
	public void bltnMemoDel(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnMemoDel()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		try {
			//1.권한 체크
			conn = connCtxt.getConnection();
			sb.append("SELECT COUNT(board_id) FROM " + brdVO.getMemoTbl());
			sb.append(" WHERE board_id=? AND bltn_no=?");
			sb.append(" AND memo_seq=? AND user_id=?");
			pstmt = conn.prepareStatement(sb.toString());
			int idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, bmForm.getBltnNo());
            pstmt.setInt(++idx, bmForm.getMemoSeq());
			pstmt.setString(++idx, bmForm.getUserId());
			result = pstmt.executeQuery();
			if (result.next() && result.getInt(1) == 0 && !SecurityMngr.getInst().isAdmin(bmForm.getLoginInfo()) && !SecurityMngr.getInst().isTheSysop(bmForm.getLoginInfo(), brdVO.getBoardId())) {
				throw new BaseException("eb.error.invalid.right");
			}
			pstmt.close();

			// 2. 삭제
			sb.setLength(0);
			sb.append("DELETE FROM "+brdVO.getMemoTbl());
			sb.append(" WHERE board_id=? AND bltn_no=? AND memo_seq=?");
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, bmForm.getBltnNo());
			pstmt.setInt(++idx, bmForm.getMemoSeq());
			pstmt.executeUpdate();
			pstmt.close();

			// 3. 메모 count 감소
			sb.setLength(0);
			sb.append("UPDATE " + brdVO.getBltnTbl());
			sb.append(" SET bltn_memo_cnt = bltn_memo_cnt - 1");
			sb.append(" WHERE board_id=? AND bltn_no=?");
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, bmForm.getBltnNo());
			pstmt.executeUpdate();
			pstmt.close();

			if ("N".equals(brdVO.getAnonYn())) {
				// 마일리지 처리
				MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
				AdminMileForm amForm = new AdminMileForm();
				amForm.setMileCd("EB"+bmForm.getBoardId()+"MMD");
				amForm.setLoginInfo(bmForm.getLoginInfo());
				mileDAO.saveMileage(amForm, connCtxt);
			}

			// Action history에  추가
			if (Enview.getConfiguration().getBoolean("board.action.history")) {
				Map logInfo = new HashMap();
				logInfo.put("actionCd", "14");
				if ("Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", "Anonym");
					logInfo.put("userIp", "127.0.0.1");
				} else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", (ValidateUtil.isEmpty(bmForm.getUserId())) ? "Anonym" : bmForm.getUserId());
					logInfo.put("userIp", bmForm.getUserIp());
				} else {
					logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
					logInfo.put("userIp", bmForm.getUserIp());
				}
				logInfo.put("boardId", bmForm.getBoardId());
				logInfo.put("bltnNo", bmForm.getBltnNo());
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
				logInfo.put("loginInfo", bmForm.getLoginInfo());
				logInfo.put("bltnMemoForm", bmForm);
				logInfo.put("connCtxt", connCtxt);
				setActionHist(logInfo);
			}
		} catch (BaseException be) {
			logger.warn("BoardDAO.bltnMemoDel()", be);
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.bltnMemoDel()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnMemoDel()");
	}

	/***********************************************************************
	 * void method bltnPermit(BoardSttForm bsForm, BoardVO brdVO,
	 * ConnectionContext connCtxt) throws BaseException
	 * 게시물 보호를 설정한다.
	 * <pre>
	 * </pre>
	 *
	 * @return void
	 * @param  bsForm  BoardSttForm - bsForm
	 * @param  brdVO BoardVO - brdVO
	 * @param  connCtxt ConnectionContext - connCtxt
	 * @exception  BaseException
	 * @see com.nortedor.enboard.dao.BoardDAO#bltnPermit(BoardSttForm
	 * bsForm, BoardVO brdVO, ConnectionContext connCtxt)
	 ***********************************************************************/
	@Override
	public void bltnPermit(BoardSttForm bsForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnPermit()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sb = new StringBuffer();
		try{
			conn = connCtxt.getConnection();
			sb.setLength(0);
			sb.append("UPDATE " + brdVO.getBltnTbl());
			if ("PERMIT".equals(bsForm.getCmd())) {
				sb.append(" SET bltn_permit_yn = 'Y'");
			}
			if ("PROHIBIT".equals(bsForm.getCmd())) {
			     sb.append(" SET bltn_permit_yn = 'N'");
			}
			sb.append(" WHERE board_id = ? AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());
			int idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, bsForm.getBltnNo());
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			logger.error("BoardDAO.bltnPermit()", e);
			throw new BaseException("mm.error.sql.problem");
		}finally{
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnPermit()");
	}

	/***********************************************************************
	 * void method bltnMemoBadIns(BltnMemoForm bmForm, BoardVO brdVO,
	 * ConnectionContext connCtxt) throws MustLoginException, BaseException
	 * 메모를 차단하도록 한다.
	 * <pre>
	 * </pre>
	 *
	 * @return void
	 * @param  bmForm  BltnMemoForm - bmForm
	 * @param  brdVO BoardVO - brdVO
	 * @param  connCtxt ConnectionContext - connCtxt
	 * @exception  MustLoginException
	 * @exception  BaseException
	 * @see com.nortedor.enboard.dao.BoardDAO#bltnMemoBadIns(BltnMemoForm
	 * bmForm, BoardVO brdVO, ConnectionContext connCtxt)
	 ***********************************************************************/
    @Override
    public void bltnMemoBadIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws MustLoginException, BaseException {
         logger.info( "BEGIN::BoardDAO.bltnMemoBadIns()" );
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;
        StringBuffer sb = new StringBuffer();
        String dobedUserId = null;
        try {
             if( bmForm.getUserId() == null ) throw new MustLoginException();
             conn   = connCtxt.getConnection();
             // 이미 차단한 메모인지 검사
             sb.append("SELECT COUNT(*) FROM bltn_memo_bad");
             sb.append(" WHERE board_id = '").append( brdVO.getBoardRid() ).append("'");
             sb.append(" AND bltn_no = ? AND memo_seq = ?");
             if( ValidateUtil.isEmpty( bmForm.getUserId() ) ) {
                 sb.append(" AND user_ip = ?");
             } else {
                 sb.append(" AND user_id = ?");
             }
             pstmt = conn.prepareStatement( sb.toString() );
             int idx = 0;
             pstmt.setString( ++idx, bmForm.getBltnNo() );
             pstmt.setInt( ++idx, bmForm.getMemoSeq() );
             pstmt.setString( ++idx, ValidateUtil.isEmpty( bmForm.getUserId() ) ? bmForm.getUserIp() : bmForm.getUserId() );
             result = pstmt.executeQuery();
             result.next();
             if( result.getInt( 1 ) > 0 ) throw new BaseException("eb.error.already.bad");
             pstmt.close();
             // 해당 메모를 쓴 회원 아이디 반환
             sb.setLength( 0 );
             sb.append("SELECT user_id FROM ").append( brdVO.getMemoTbl() );
             sb.append(" WHERE board_id = '").append( brdVO.getBoardRid() ).append("'");
             sb.append(" AND bltn_no  = ? AND memo_seq = ?");
             pstmt = conn.prepareStatement( sb.toString() );
             idx = 0;
             pstmt.setString( ++idx, bmForm.getBltnNo() );
             pstmt.setInt( ++idx, bmForm.getMemoSeq() );
             result = pstmt.executeQuery();
             if( result.next() ) {
                 dobedUserId = result.getString(1);
            }
             pstmt.close();

             // 차단 내역 기록
             sb.setLength( 0 );
             sb.append("INSERT INTO bltn_memo_bad");
             sb.append("       (board_id, bltn_no, memo_seq, dob_datim, user_id, user_ip)");
             sb.append("VALUES (?,?,?,?,?,?)");
             pstmt = conn.prepareStatement( sb.toString() );
             idx = 0;
             pstmt.setString( ++idx, brdVO.getBoardRid() );
             pstmt.setString( ++idx, bmForm.getBltnNo() );
             pstmt.setInt( ++idx, bmForm.getMemoSeq() );
             pstmt.setTimestamp( ++idx, new java.sql.Timestamp( System.currentTimeMillis() ) );
             pstmt.setString( ++idx, bmForm.getUserId() );
             pstmt.setString( ++idx,bmForm.getUserIp() );
             pstmt.executeUpdate();
             pstmt.close();

             // 해당 메모에 차단 회원수 증가
             sb.setLength( 0 );
             sb.append("UPDATE ").append( brdVO.getMemoTbl() );
             sb.append(" SET bad_cnt = ").append( nvlSql ).append("(bad_cnt,0)+1");
             sb.append(" WHERE board_id = '").append( brdVO.getBoardRid() ).append("'");
             sb.append(" AND bltn_no  = ? AND memo_seq = ?");
             pstmt = conn.prepareStatement( sb.toString() );
             idx = 0;
             pstmt.setString( ++idx, bmForm.getBltnNo() );
             pstmt.setInt( ++idx, bmForm.getMemoSeq() );
             pstmt.executeUpdate();
             pstmt.close();

             // 차단당한 회원 마일리지 처리
             MileageDAO mileDAO = ( MileageDAO )DAOFactory.getInst().getDAO( "com.nortedor.enboard.dao.spi.Mileage" );
             AdminMileForm amForm = new AdminMileForm();
             amForm.setMileCd("EB"+ bmForm.getBoardId() + "MBH");
             amForm.setUserId( dobedUserId );
             mileDAO.saveMileage( amForm, connCtxt );

             // 차단 한 회원 마일리지 처리
             if ("N".equals(brdVO.getAnonYn())) {
		         amForm = new AdminMileForm();
		         amForm.setMileCd("EB"+ bmForm.getBoardId() + "MBI");
		         amForm.setLoginInfo( bmForm.getLoginInfo() );
                 mileDAO.saveMileage( amForm, connCtxt );
             }

             // Action history에  추가
             if (Enview.getConfiguration().getBoolean("board.action.history")) {
                 Map logInfo = new HashMap();
                 logInfo.put("actionCd", "15");
                 if (SecurityMngr.isLogin(bmForm.getLoginInfo()) && !"Y".equals(brdVO.getAnonYn())) {
                     logInfo.put("userId", SecurityMngr.getLoginId(bmForm.getLoginInfo()));
                     logInfo.put("userIp", bmForm.getUserIp());
                 } else {
                     logInfo.put("userId", "Anonym");
                     logInfo.put("userIp", "127.0.0.1");
                 }
                 logInfo.put("boardId", bmForm.getBoardId());
                 logInfo.put("bltnNo", bmForm.getBltnNo());
                 logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                 logInfo.put("loginInfo", bmForm.getLoginInfo());
                 logInfo.put("bltnMemoForm", bmForm);
                 logInfo.put("connCtxt", connCtxt);
                 setActionHist(logInfo);
             }

         } catch( MustLoginException mle) {
             throw mle;
         } catch( BaseException be ) {
             logger.warn( "BoardDAO.bltnMemoBadIns()", be );
             throw be;
         } catch( Exception e ) {
             logger.error( "BoardDAO.bltnMemoBadIns()", e );
             throw new BaseException( "mm.error.sql.problem" );
         } finally {
             close( result );
             close( pstmt );
         }

         logger.info( "END::BoardDAO.bltnMemoBadIns()" );
      }

	/***********************************************************************
	 * void method bltnMemoBadUpd(BltnMemoForm bmForm, BoardVO brdVO,
	 * ConnectionContext connCtxt) throws MustLoginException, BaseException
	 * 차단 기준 수에 이른 메모의 내용을 차단 알림으로 바꾼다.
	 * <pre>
	 * </pre>
	 *
	 * @return void
	 * @param  bmForm  BltnMemoForm - bmForm
	 * @param  brdVO BoardVO - brdVO
	 * @param  connCtxt ConnectionContext - connCtxt
	 * @exception  MustLoginException
	 * @exception  BaseException
	 * @see com.nortedor.enboard.dao.BoardDAO#bltnMemoBadUpd(BltnMemoForm
	 * bmForm, BoardVO brdVO, ConnectionContext connCtxt)
	 ***********************************************************************/
    @Override
    public void bltnMemoBadUpd(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws MustLoginException, BaseException {
         logger.info( "BEGIN::BoardDAO.bltnMemoBadUpd()" );
         Connection conn = null;
         PreparedStatement pstmt = null;
         ResultSet result = null;
         StringBuffer sb = new StringBuffer();
         try {
             if( bmForm.getUserId() == null ) throw new MustLoginException();
             conn   = connCtxt.getConnection();
             // 해당 메모의 차단 여부를 판단한 다음 차단된 메모면 차단됬음을 알리는 내용을 넣는다.
             // 현재 차단된 메모의 내용을 알림으로 변경한다.
             sb.append("SELECT bad_cnt FROM ").append( brdVO.getMemoTbl() );
             sb.append(" WHERE board_id = '").append( brdVO.getBoardRid() ).append("'");
             sb.append(" AND bltn_no = ? AND memo_seq = ?");
             pstmt = conn.prepareStatement( sb.toString() );
             int idx = 0;
             pstmt.setString( ++idx, bmForm.getBltnNo() );
             pstmt.setInt( ++idx, bmForm.getMemoSeq() );
             result = pstmt.executeQuery();
             if( !result.next() ) throw new BaseException("eb.error.bltnNo.already.deleted");
             int badStdCnt = result.getInt(1);
             if( badStdCnt >= brdVO.getBadStdCnt() ) {
                 pstmt.close();
                 sb.setLength( 0 );
                 sb.append("UPDATE ").append( brdVO.getMemoTbl() );
                 sb.append("   SET memo_cntt = ?");
                 sb.append(" WHERE board_id = '").append( brdVO.getBoardRid() ).append("'");
                 sb.append(" AND bltn_no = ? AND memo_seq = ?");
                 pstmt = conn.prepareStatement( sb.toString() );
                 idx = 0;
                 pstmt.setString( ++idx, bmForm.getMrBundle().getMessage("eb.error.mmb.over") + " (" + new Date() + ")");
                 pstmt.setString( ++idx, bmForm.getBltnNo());
                 pstmt.setInt( ++idx, bmForm.getMemoSeq());
                 pstmt.executeUpdate();
                 pstmt.close();
             }
         } catch( MustLoginException mle ) {
             throw mle;
         } catch( BaseException be ) {
             logger.warn( "BoardDAO.bltnMemoBadUpd()" );
             throw be;
         } catch( Exception e ) {
             logger.error( "BoardDAO.bltnMemoBadUpd()", e );
             throw new BaseException( "mm.error.sql.problem" );
         } finally {
             close( result );
             close( pstmt );
         }

         logger.info( "END::BoardDAO.bltnMemoBadUpd()" );
      }

	/***********************************************************************
	 * void method setActionHist(Map logInfo) throws BaseException
	 * 로그기록
	 * <pre>
	 * </pre>
	 *
	 * @return void
	 * @param  logInfo  Map - logInfo
	 * @exception  BaseException
	 * @see com.nortedor.enboard.dao.BoardDAO#setActionHist(Map
	 * logInfo)
	 ***********************************************************************/
	@Override
	public void setActionHist(Map logInfo) throws BaseException {
		if (OutsideLoggerMngr.getInst() != null) {
			OutsideLoggerMngr.getInst().setLog(logInfo);
		}

		if (!Enview.getConfiguration().getBoolean("board.action.history")) return;

		logger.info("BEGIN::BoardDAO.setActionHist()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		StringBuffer sb = new StringBuffer();
		try{
			conn = ((ConnectionContext)logInfo.get("connCtxt")).getConnection();
			//action_hist
			sb.append("INSERT INTO action_hist");
			sb.append("       (seq, domain_id, reg_datim, user_ip, user_id, board_id, bltn_no, action_cd, file_mask)");
			sb.append("VALUES (?,?,?,?,?,?,?,?,?)");
			pstmt = conn.prepareStatement(sb.toString());

			StringTokenizer stnz = new StringTokenizer(((logInfo.get("bltnNo") == null) ? "" : (String)logInfo.get("bltnNo")), ";");
			while (stnz.hasMoreTokens()) {
   				int idx = 0;
   				pstmt.setLong(++idx, getNextKey("ACTION_HIST"));
   				pstmt.setLong(++idx, (logInfo.get("domainId") == null) ? 0L : Long.parseLong((String)logInfo.get("domainId")));
   				pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
			pstmt.setString(++idx, (logInfo.get("userIp") == null) ? "" : (String)logInfo.get("userIp"));
			pstmt.setString(++idx, (logInfo.get("userId") == null) ? "" : (String)logInfo.get("userId"));
			pstmt.setString(++idx, (logInfo.get("boardId") == null) ? "" : (String)logInfo.get("boardId"));
   			pstmt.setString(++idx, stnz.nextToken());
			pstmt.setString(++idx, (logInfo.get("actionCd") == null) ? "" : (String)logInfo.get("actionCd"));
			pstmt.setString(++idx, (logInfo.get("fileMask") == null) ? "" : (String)logInfo.get("fileMask"));
			pstmt.executeUpdate();
   		}
	} catch (Exception e) {
			logger.error("BoardDAO.setActionHist()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(pstmt);
		}
		logger.info("END::BoardDAO.setActionHist()");
	}

	/***********************************************************************
	 * void method setUserBoardHist(String mode, String userId, String
	 * boardId, ConnectionContext connCtxt) throws BaseException
	 * 사용자 게시판별 활동내역 기록한다.
	 * <pre>
	 * </pre>
	 *
	 * @return void
	 * @param  mode  String - mode
	 * @param  userId  String - userId
	 * @param  boardId  String - boardId
	 * @param  connCtxt ConnectionContext - connCtxt
	 * @exception  BaseException
	 * @see com.nortedor.enboard.dao.BoardDAO#setUserBoardHist(String
	 * mode, String userId, String boardId, ConnectionContext
	 * connCtxt)
	 ***********************************************************************/
    @Override
    public void setUserBoardHist(String mode, String userId, String boardId, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.setUserBoardHist()");
        if (!Enview.getConfiguration().getBoolean("board.action.history")) return;
        if (userId == null) return;

        String insQuery = "INSERT INTO user_board_hist (user_id, board_id, wrt_cnt, reply_cnt, memo_cnt, memo_reply_cnt)";
        String selQuery = "SELECT COUNT(*) FROM user_board_hist WHERE user_id=? AND board_id=?";
        String updQuery = "";

        if ("WRITE".equals(mode)) {
            insQuery += " VALUES (?,?,1,0,0,0)";
            updQuery = "UPDATE user_board_hist SET wrt_cnt=wrt_cnt+1 WHERE user_id=? AND board_id=?";
        } else if ("REPLY".equals(mode)) {
             insQuery += " VALUES (?,?,0,1,0,0)";
             updQuery = "UPDATE user_board_hist SET reply_cnt=reply_cnt+1 WHERE user_id=? AND board_id=?";
        } else if ("MEMO".equals(mode)) {
             insQuery += " VALUES (?,?,0,0,1,0)";
             updQuery = "UPDATE user_board_hist SET memo_cnt=memo_cnt+1 WHERE user_id=? AND board_id=?";
        } else if ("MEMO_REPLY".equals(mode)) {
             insQuery += " VALUES (?,?,0,0,0,1)";
             updQuery = "UPDATE user_board_hist SET memo_reply_cnt=memo_reply_cnt+1 WHERE user_id=? AND board_id=?";
        }

        Connection conn = null;
        PreparedStatement pstmt = null;
		ResultSet rslt = null;

        try {
             conn = connCtxt.getConnection();

             int idx = 0;
             pstmt = conn.prepareStatement(selQuery);
             pstmt.setString(++idx, userId);
             pstmt.setString(++idx, boardId);
             rslt = pstmt.executeQuery();
             rslt.next();
             int cnt = rslt.getInt(1);
             pstmt.close();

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


	/** 로깅을 위한 객체 */


	/**
	 * Records one evaluation (MULTI, type E) or recommendation (type R) per post and user, awards
	 * mileage and logs the action, all on the caller's connection.
	 */
	public void bltnEvalIns(BltnEvalForm beForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {

		logger.info("BEGIN::BoardDAO.bltnEvalIns()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		int idx = 0;

		try {

			conn = connCtxt.getConnection();

			sb.append("SELECT COUNT(board_id) FROM " + brdVO.getEvalTbl());
			sb.append(" WHERE board_id = '" + brdVO.getBoardRid() + "' AND bltn_no = ?");
			sb.append(" AND eval_type = '" + ("MULTI".equals(beForm.getCmd()) ? "E" : "R") + "'");
			if (ValidateUtil.isEmpty(beForm.getEvalUserId()))
				sb.append(" AND eval_user_ip = ?");
			else
				sb.append(" AND eval_user_id = ?");

			pstmt = conn.prepareStatement(sb.toString());

			pstmt.setString(++idx, beForm.getBltnNo()); // 게시물번호
			// The bound value must match the column chosen above: the IP when no user id is given,
			// otherwise the user id.
			pstmt.setString(++idx, ValidateUtil.isEmpty(beForm.getEvalUserId()) ? beForm.getEvalUserIp() : beForm.getEvalUserId());

			result = pstmt.executeQuery();
			// COUNT always returns exactly one row, so next() is not checked.
			result.next();
			// The duplicate check is per post, per user (or per IP) and per type, so the same user
			// may both recommend and evaluate one post once each.
			if (result.getInt(1) > 0) // 회원은 아이디, 비회원은 아이피
				throw new BaseException("eb.error.already.rcmded"); // 이미 추천(평가)하셨습니다.
			pstmt.close();

			sb.setLength(0);
			sb.append("INSERT INTO " + brdVO.getEvalTbl());
			sb.append("       (board_id, bltn_no, eval_datim, eval_user_id, eval_user_ip, eval_type, eval_pnt)");
			sb.append("VALUES (?,?,?,?,?,?,?)");

			pstmt = conn.prepareStatement(sb.toString());

			idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid()); // 게시판아이디
			pstmt.setString(++idx, beForm.getBltnNo());  // 게시물번호
			pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis())); // 평가(추천)날짜
			pstmt.setString(++idx, beForm.getEvalUserId()); // 평가(추천)자ID
			pstmt.setString(++idx, beForm.getEvalUserIp()); // 평가(추천)자IP
			if ("MULTI".equals(beForm.getCmd())) {
				pstmt.setString(++idx, "E"); // 평가 타입
				// MULTI requires evalPnt to be a whole number; anything else throws
				// NumberFormatException, which surfaces as the generic SQL error.
				pstmt.setInt(++idx, Integer.parseInt(beForm.getEvalPnt())); // 평가점수
			} else {
				pstmt.setString(++idx, "R"); // 추천 타입
				// Any command other than MULTI or UP counts as a down vote with -1.
				pstmt.setInt(++idx, "UP".equals(beForm.getCmd()) ? 1 : -1); // 추천 점수
			}

			pstmt.executeUpdate();
			pstmt.close();

			// The evaluator earns mileage only on boards whose anonYn is exactly "N"; any other
			// value skips it.
			MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
			// 익명 게시판이 아닌 경우에만 마일리지 적립
			if ("N".equals(brdVO.getAnonYn())) {
				AdminMileForm amForm = new AdminMileForm();
				amForm.setMileCd("EB" + beForm.getBoardId() + ("MULTI".equals(beForm.getCmd()) ? "EVL" : "RCM"));
				amForm.setLoginInfo(beForm.getLoginInfo());
				mileDAO.saveMileage(amForm, connCtxt);
			}

			// 게시판 활동 기록
			if (Enview.getConfiguration().getBoolean("board.action.history")) {

				Map logInfo = new HashMap();

				logInfo.put("actionCd", "MULTI".equals(beForm.getCmd()) ? "24" : "21");

				// Anonymous boards, or users who are not logged in, are logged under a fixed
				// placeholder id and loopback IP so the real actor is not recorded.
				if (SecurityMngr.isLogin(beForm.getLoginInfo()) && !"Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", SecurityMngr.getLoginId(beForm.getLoginInfo()));
					logInfo.put("userIp", beForm.getEvalUserIp());
				} else {
					logInfo.put("userId", "Anonym");
					logInfo.put("userIp", "127.0.0.1");
				}

				logInfo.put("boardId", beForm.getBoardId());
				logInfo.put("bltnNo",  beForm.getBltnNo());
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
				logInfo.put("loginInfo", beForm.getLoginInfo());
				logInfo.put("connCtxt", connCtxt);

				setActionHist(logInfo);
			}
		} catch (BaseException be) {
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
	 * Marks a post with a best level after checking that it has none yet, is not a group's
	 * original (gq 0), and that the caller is an admin or the original's author, then awards
	 * mileage.
	 */
	public void bltnBestIns(BltnBestForm bbForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {

		logger.info("BEGIN::BoardDAO.bltnBestIns()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		String bltnNo = null;
		String bestLevel = bbForm.getBltnBestLevel();
		// The limit for the requested level is read before the try block, so a missing map entry
		// or a non-numeric value fails here and escapes the catch that turns errors into
		// "mm.error.sql.problem".
		int bestLimit = Integer.parseInt((String)brdVO.getBestLimitMap().get(bestLevel));

		try {
			conn = connCtxt.getConnection();

			bltnNo = bbForm.getBltnNo();

			sb.setLength(0);
			sb.append("SELECT bltn_best_level FROM " + brdVO.getBltnTbl());
			sb.append(" WHERE board_id = '" + brdVO.getBoardRid() + "' AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, bltnNo);
			result = pstmt.executeQuery();
			if (result.next()) {
				String alreadySetLevel = result.getString(1);
				// Level "0" means not yet best; any other stored value blocks a second assignment.
				if (!"0".equals(alreadySetLevel)) throw new BaseException("eb.error.already.bestSet", new Object[]{alreadySetLevel}); // 이미 베스트(상태) 등록이 되어 있는 컨텐츠입니다.
			}
			pstmt.close();

			// 게시물의 그룹No. 와 등급를  가져온다.
			sb.setLength(0);
			sb.append("SELECT bltn_gn, bltn_gq, user_id FROM " + brdVO.getBltnTbl());
			sb.append(" WHERE board_id = '" + brdVO.getBoardRid() + "' AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, bltnNo);
			result = pstmt.executeQuery();
			if (!result.next()) {
				throw new BaseException("eb.error.bltnNo.already.deleted"); // 삭제된 게시물 번호입니다
			}
			long bltnGn = result.getLong(1);
			int bltnGq = result.getInt(2);
			String bestedId = result.getString(3);
			pstmt.close();
			// Only posts with gq other than 0 are eligible, so the original post itself can never
			// be marked best.
			if(bltnGq == 0) {
				throw new BaseException("eb.error.grade.invalid"); // 코멘트는 베스트로 지정할 수 없습니다.
			}

			// 게시물의 그룹No. 를  가진 게시물의 등급 0번 게시물의 User Id, bet_pnt 를 갖고 온다.
			sb.setLength(0);
			sb.append("SELECT user_id, bet_pnt FROM " + brdVO.getBltnTbl());
			sb.append(" WHERE board_id = '" + brdVO.getBoardRid() + "'");
			sb.append("   AND bltn_gn = ? AND bltn_gq = 0");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setLong(1, bltnGn);
			result = pstmt.executeQuery();
			if (!result.next()) {
				throw new BaseException("eb.error.grade.invalid"); // 원글이 없는 게시물 그룹에서는 베스트로 등록할 수 없다.
			}
			String bestableId = result.getString(1); // 베스트 가능자 ID
			int betPnt = result.getInt(2); // 베스트 포인트
			pstmt.close();

			Map loginInfo = bbForm.getLoginInfo(); // 세션 및 요청에서의 사용자 검색 정보 맵
			// A missing user id is rejected even for admins.
			if (bbForm.getUserId() == null || (!SecurityMngr.getInst().isAdmin(loginInfo) && !bbForm.getUserId().equals(bestableId))) {
				throw new BaseException("eb.error.grade.invalid"); // 관리자나 원글 작성자가 아닌데 베스트등급으로 처리 요청됨
			}
			sb.setLength(0);
			sb.append("SELECT COUNT(*) FROM " + brdVO.getBltnTbl());
			sb.append(" WHERE board_id = '" + brdVO.getBoardRid() + "'");
			sb.append("   AND bltn_gn = ? AND bltn_best_level = ?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setLong(1, bltnGn);
			pstmt.setString(2, bestLevel);
			result = pstmt.executeQuery();
			result.next();

			// A negative best limit still caps the count by its absolute value; the sign only
			// switches on the bet_pnt payout below. Example: -3 and 3 both allow three posts per
			// level in a group.
			if(result.getInt(1) >= (bestLimit < 0 ? bestLimit * -1 : bestLimit))
				throw new BaseException("eb.error.already.bestLimit", new Object[]{bestLevel});

			pstmt.close();

			sb.setLength(0);
			sb.append("UPDATE " + brdVO.getBltnTbl());
			sb.append("   SET bltn_best_level = ?");
			sb.append(" WHERE board_id = '" + brdVO.getBoardRid() + "' AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, bestLevel);
			pstmt.setString(2, bltnNo);
			pstmt.executeUpdate();
			pstmt.close();

			MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
			AdminMileForm amForm = new AdminMileForm();
			amForm.setMileCd("EB" + bbForm.getBoardId() +"BTI");
			amForm.setLoginInfo(bbForm.getLoginInfo());
			// The requester earns mileage for marking best before the marked post's author is
			// paid.
			mileDAO.saveMileage(amForm, connCtxt);

			// 베스트 제한값이 음수로 설정된 경우 베스트로 선정된 글의 작성자에게 원글의 bet_pnt 만큼 적립
			if (bestedId != null && betPnt > 0 && bestLimit < 0) {
				amForm = new AdminMileForm();
				amForm.setMileCd("EB_BEST");
				amForm.setMilePnt(betPnt);
				amForm.setUserId(bestedId);
				mileDAO.saveMileage(amForm, connCtxt);
			}

			if(bestedId != null) {
				amForm = new AdminMileForm();
				amForm.setMileCd("EB" + bbForm.getBoardId() +"BT" + bestLevel); // 등록된 bestlevel에 의해 적립할 포인트
				amForm.setUserId(bestedId);       // 베스트 등록 사용자에게 적립.
				mileDAO.saveMileage(amForm, connCtxt);
			}

			// 게시판 활동 기록
			if (Enview.getConfiguration().getBoolean("board.action.history")) {

				Map logInfo = new HashMap();

				logInfo.put("actionCd", "41");
				logInfo.put("userIp", bbForm.getUserIp());

				if (SecurityMngr.isLogin(bbForm.getLoginInfo()) && !"Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", SecurityMngr.getLoginId(bbForm.getLoginInfo()));
					logInfo.put("userIp", bbForm.getUserIp());
				} else {
					logInfo.put("userId", "Anonym");
					logInfo.put("userIp", "127.0.0.1");
				}

				logInfo.put("boardId", bbForm.getBoardId());
				logInfo.put("bltnNo", bltnNo);
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
				logInfo.put("loginInfo", bbForm.getLoginInfo());
				logInfo.put("connCtxt", connCtxt);

				setActionHist(logInfo);
			}
		} catch (BaseException be) {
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

	/**
	 * Returns false only when a positive board.notice.max is configured and this board already has
	 * at least that many undeleted notices; otherwise true.
	 */
	public boolean isChkNoticeLimit(BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDao.isChkNoticeLimit()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		int curBoardNoticeCnt = 0;

		try {
			// board.notice.max 값이 설정되어 있지 않은 경우 건수 제한을 체크하지 않는다.
			int noticeMaxCnt = Enview.getConfiguration().getInt("board.notice.max", 0);
			if (noticeMaxCnt > 0) {

				conn = connCtxt.getConnection();

				sb.append(" SELECT count(*) ");
				sb.append(" FROM " + brdVO.getBltnTbl() + " ");
				sb.append(" WHERE board_id = ? ");
				// Notices are told apart by a group number at or above this threshold.
				sb.append("   AND bltn_gn >= 9000000000");
				sb.append("   AND del_flag != 'Y' ");

				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardId());

				result = pstmt.executeQuery();
				if(result.next()) {
					curBoardNoticeCnt = result.getInt(1);
				}

				// 공지글 등록 건수가 Limit 이상이면 더 등록할 수 없다.
				if(curBoardNoticeCnt >= noticeMaxCnt) return false;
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


// ------------------------------------------------------------------------
//		게시물관련 DAO method
// ------------------------------------------------------------------------

    /**
     * 게시물을 저장하는 method
     */
    @Override
    public void bltnIns( BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
        throws BaseException
    {
        logger.info("BEGIN::BoardDAO.bltnIns()");

        Connection      conn            = null;
        PreparedStatement pstmt            = null;
        Statement       stmt            = null;
        ResultSet       result          = null;

        boolean         isChkNoticeLimit= true;

        //게시물번호.
        String maxNo;
        long maxGn;

        StringBuffer sb                 = new StringBuffer();
        int idx = 0;

        try {
            conn = connCtxt.getConnection();

            //Notice일경우 최대등록건수를 Check
            if( bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T"))
            {
                isChkNoticeLimit = isChkNoticeLimit( brdVO, connCtxt);
            }

            if ( isChkNoticeLimit == false) {
                throw new BaseException("eb.error.notice.limit"
                            , new String[]{ Integer.toString( Enview.getConfiguration().getInt("board.notice.max",0) )});
            }


            maxGn = getMaxGn( brdVO.getBltnTbl());

            maxNo = (new StringBuilder("1")).append(System.currentTimeMillis()).toString();

            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append( brdVO.getBltnTbl());
            sb.append("( board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
            sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
            sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim )");
            sb.append("VALUES ( ?,?,?,?,0,1,'N',?,?,?,    ?,?,0,0,0,?,?,'0',?,?,    ?,'A',?,?,?,?,?,? )");

            idx = 0;
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString	( ++idx , brdVO.getBoardRid());											//board_id
            pstmt.setString	( ++idx , maxNo);											//bltn_no
            pstmt.setString	( ++idx , bltnForm.getBltnGid());											//bltn_gid
            if ( "Y".equals(bltnForm.getBltnTopTag())) {   //bltn_gn
                pstmt.setLong ( ++idx , maxGn+9000000000L);
            } else if ( "T".equals(bltnForm.getBltnTopTag())) {
                pstmt.setLong ( ++idx , maxGn+9900000000L);
            } else {
                pstmt.setLong ( ++idx , maxGn);
            }
            pstmt.setString	( ++idx , bltnForm.getCateId());											//cate_id
            if ( "Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {              //user_id
                pstmt.setString( ++idx  , "");
            } else {
                pstmt.setString( ++idx  , bltnForm.getUserId());
            }
            pstmt.setString	( ++idx , bltnForm.getUserPass());											//user_pass
            pstmt.setString	( ++idx , bltnForm.getUserNick());											//user_nick
            if ( "Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {          //user_ip
                pstmt.setString( ++idx  , "127.0.0.1");
            } else {
                pstmt.setString( ++idx  , bltnForm.getUserIp());
            }
            pstmt.setInt	( ++idx , bltnForm.getFileCnt());										//bltn_file_cnt
            pstmt.setString	( ++idx , bltnForm.getBltnTopTag());										//bltn_top_tag
            pstmt.setString	( ++idx , bltnForm.getBltnSecretYn());										//bltn_secret_yn

            //bltn_permit_yn
            if ( "Y".equals(brdVO.getPermitYn()) ) {
                if ( secPmsnVO.getAblePermit()) {
                    if ( "N".equals( bltnForm.getBltnPermitYn())) {
                        pstmt.setString	( ++idx , "N");
                    } else {
                        pstmt.setString	( ++idx , "Y");
                    }
                }else {
                    pstmt.setString	( ++idx , "N");
                }
            } else {
                pstmt.setString	( ++idx , "Y");
            }
            pstmt.setInt	( ++idx , bltnForm.getBetPnt());											 //bet_pnt
            if ( bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >=4) {
                pstmt.setTimestamp	( ++idx , new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));        //bltn_bgn_ymd
            } else {
                pstmt.setNull(++idx,Types.DATE);
            }
            if ( bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >=4) {
                pstmt.setDate ( ++idx , new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));            //bltn_end_ymd
            } else {
                pstmt.setNull(++idx,Types.DATE);
            }
            pstmt.setString	( ++idx , bltnForm.getSubBoardId());    // sub_board_id
            pstmt.setString	( ++idx , bltnForm.getBltnSubj());											//bltn_subj
            pstmt.setTimestamp( ++idx , new Timestamp(System.currentTimeMillis()) );	//reg_datim
            pstmt.setTimestamp( ++idx , new Timestamp(System.currentTimeMillis()) );	//upd_datim
            pstmt.executeUpdate();
            pstmt.close();

            //게시물내용을 저장한다.
            sb.setLength(0);
            sb.append("INSERT INTO ");
            sb.append( brdVO.getCnttTbl());
            sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, maxNo);
            pstmt.setString(3, bltnForm.getBltnCntt());
            pstmt.executeUpdate();
            pstmt.close();

            if ( "Y".equals( brdVO.getExtUseYn())) {
                //확장속성값을 저장한다.
                sb.setLength(0);
                sb.append("INSERT INTO ").append( brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" ( board_id, bltn_no");

                String arg = "?,?";
                List extList = brdVO.getBltnExtnPropList();
                BltnExtnPropVO bepVP;
                for ( Iterator it = extList.iterator(); it.hasNext();  ) {
                    bepVP = (BltnExtnPropVO)it.next();
                    if ( "Y".equals( bepVP.getUseYn())) {
                        sb.append(", ").append( bepVP.getFldNm());
                        arg += ",?";
                    }
                }
                sb.append(") VALUES (").append(arg).append(")");

                pstmt = conn.prepareStatement(sb.toString());
                idx = 0;
                pstmt.setString(++idx, brdVO.getBoardRid());
                pstmt.setString(++idx, maxNo);
                BltnExtnPropVO bepVO;
                for ( Iterator it = extList.iterator(); it.hasNext();  ) {
                    bepVO = (BltnExtnPropVO)it.next();
                    if ( "Y".equals( bepVO.getUseYn())) {
                        if ( "S".equals(bepVO.getDataType()) ) {
                            pstmt.setString(++idx, bltnForm.getRequest().getParameter( bepVO.getFldNm()));
                        } else if ( "I".equals(bepVO.getDataType()) ) {
                            pstmt.setInt(++idx, Integer.parseInt(bltnForm.getRequest().getParameter( bepVO.getFldNm())));
                        } else if ( "L".equals(bepVO.getDataType()) ) {
                            pstmt.setLong(++idx, Long.parseLong(bltnForm.getRequest().getParameter( bepVO.getFldNm())));
                        } else if ( "F".equals(bepVO.getDataType()) ) {
                            pstmt.setFloat(++idx, Float.parseFloat(bltnForm.getRequest().getParameter( bepVO.getFldNm())));
                        } else if ( "O".equals(bepVO.getDataType()) ) {
                            pstmt.setDouble	(++idx, Double.parseDouble(bltnForm.getRequest().getParameter( bepVO.getFldNm())));
                        } else if ( "D".equals(bepVO.getDataType()) ) {
                            pstmt.setDate(	++idx, new java.sql.Date(FormatUtil.string2Date( bltnForm.getRequest().getParameter( bepVO.getFldNm())).getTime()));
                        } else if ( "T".equals(bepVO.getDataType()) ) {
                            pstmt.setTime(++idx, FormatUtil.string2Time( bltnForm.getRequest().getParameter( bepVO.getFldNm())));
                        } else if ( "P".equals(bepVO.getDataType()) ) {
                            pstmt.setTimestamp(++idx, new Timestamp(FormatUtil.string2Date( bltnForm.getRequest().getParameter( bepVO.getFldNm())).getTime()));
                        } else {
                            ++idx;
                        }
                    }
                }
                pstmt.executeUpdate();
                pstmt.close();
            }

            if ( "Y".equals( brdVO.getAccSetYn())) {

                boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
                if ( isBltnPrinMode ) {
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(), "LIST", connCtxt);
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
                    setBltnPrin( brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
                } else {
                    setBltnAuth( brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
                }
            }

            String bltnIcon = "A";
            BltnFileVO bltnFileVO;
            String nmExtn;
            String maskExtn;
            ArrayList fileList = bltnForm.getFileList();
            if ( fileList != null) {
                sb.setLength(0);
                sb.append("INSERT INTO ").append( brdVO.getFileTbl());
                sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
                sb.append("VALUES (?,?,?,?,?,?,?,0,?)");

                pstmt = conn.prepareStatement(sb.toString());
                for ( int i=0; i<fileList.size(); i++) {
                    idx =0;
                    bltnFileVO = (BltnFileVO)fileList.get(i);
                    if ( bltnFileVO != null) {

                        nmExtn = bltnFileVO.getFileName().substring( bltnFileVO.getFileName().lastIndexOf(".")+1);
                        if ( nmExtn != null && nmExtn.length() > 0) {
                            maskExtn = bltnFileVO.getFileMask().substring( bltnFileVO.getFileMask().lastIndexOf( Enview.getConfiguration().getString("board.extn.seperator")) +1);
                            if ( !(nmExtn.toUpperCase()).equals( maskExtn.toUpperCase())) {
                                throw new BaseException("eb.error.upload.atch.file");
                            }
                        }

                        pstmt.setString	( ++idx, brdVO.getBoardRid());										//board_id
                        pstmt.setString	( ++idx, maxNo);														//bltn_no
                        pstmt.setInt	( ++idx, i+1);														//file_seq
                        //Mask의 첫자리가 T로 시작하면 Image를 본문에 Insert 하기 때문에..
                        if ( bltnFileVO.getFileMask().startsWith("T")) {

                            if ( bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
                                continue;
                            }
                            pstmt.setString	( ++idx, "I");													//atch_type
                        } else {
                            pstmt.setString	( ++idx, "A");													//atch_type
                        }
                        pstmt.setString	( ++idx, bltnFileVO.getFileName());									//file_nm
                        pstmt.setString	( ++idx, bltnFileVO.getFileMask());									//file_mask
                        pstmt.setLong	( ++idx, bltnFileVO.getFileSize());									//file_size
                        //down_cnt
                        pstmt.setTimestamp( ++idx, new Timestamp(System.currentTimeMillis()) );		//atch_datim
                        pstmt.executeUpdate();
                    }
                }
                pstmt.close();
                bltnIcon = "B";
            }



            BltnPollVO bltnPollVO;
            ArrayList pollList = bltnForm.getPollList();
            if ( pollList != null) {
                sb.setLength(0);
                sb.append("INSERT INTO bltn_poll");
                sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

                pstmt = conn.prepareStatement(sb.toString());
                for ( int i=0; i<pollList.size(); i++) {
                    idx =0;
                    bltnPollVO = (BltnPollVO)pollList.get(i);
                    if ( bltnPollVO != null) {
                        pstmt.setString	( ++idx, brdVO.getBoardRid());										//board_id
                        pstmt.setString	( ++idx, maxNo);														//bltn_no
                        pstmt.setInt	( ++idx, i+1);														//poll_seq
                        pstmt.setString	( ++idx, bltnPollVO.getFileMask());									//file_mask
                        pstmt.setString	( ++idx, bltnPollVO.getPollCntt());									//poll_cntt
                        pstmt.setString	( ++idx, bltnForm.getUserId());										//upd_user_id
                        pstmt.setTimestamp( ++idx, new Timestamp(System.currentTimeMillis()) );			//upd_datim
                        pstmt.executeUpdate();
                    }
                }
                pstmt.close();
                bltnIcon = "C";
            }

            if ( "Y".equals( bltnForm.getBltnSecretYn()))	{
                bltnIcon = "D";
            }

            if ( !"A".equals(bltnIcon)) {
                sb.setLength(0);
                sb.append("UPDATE ").append( brdVO.getBltnTbl()).append(" SET bltn_icon = ?");
                sb.append(" WHERE board_id = ? AND bltn_no = ?");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString (1, bltnIcon);
                pstmt.setString (2, brdVO.getBoardRid());
                pstmt.setString (3, maxNo);
                pstmt.executeUpdate();
                pstmt.close();
            }

            if ( "N".equals( brdVO.getAnonYn()) && ("N".equals( brdVO.getAbleAnonYn()) || ("Y".equals( brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag())))) {
                AdminMileForm amForm;
                MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

                amForm = new AdminMileForm();
                amForm.setMileCd((new StringBuilder("EB")).append( bltnForm.getBoardId()).append("WRT").toString());
                amForm.setLoginInfo(bltnForm.getLoginInfo());
                mileDAO.saveMileage(amForm, connCtxt);

                if ( "C".equals(brdVO.getBoardType()) && bltnForm.getBetPnt()>0  && bltnForm.getUserId() != null) {
                    amForm = new AdminMileForm();
                    amForm.setMileCd( "EB_KBEG");
                    amForm.setMilePnt(bltnForm.getBetPnt());
                    amForm.setLoginInfo(bltnForm.getLoginInfo());
                    mileDAO.saveMileage(amForm, connCtxt);
                }
            } // end if

            setUserBoardHist("WRITE", (ValidateUtil.isEmpty(bltnForm.getUserId()) || "Y".equals(brdVO.getAnonYn())) ? "Anonym":bltnForm.getUserId(), bltnForm.getBoardId(), connCtxt);

            if ( Enview.getConfiguration().getBoolean("board.action.history") ) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "01");
                if ( "Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
                    logInfo.put("userId", "Anonym");
                    logInfo.put("userIp", "127.0.0.1");
                } else if ( "R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId())? "Anonym":bltnForm.getUserId());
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

                setActionHist(logInfo);     //게시판 액션이력 Saving
            }
        }
        catch (BaseException be) {
            logger.error( "BoardDAO.bltnIns()" , be );
            throw be;
        }
        catch (Exception e) {
            logger.error( "BoardDAO.bltnIns()" , e );
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(result);
            close(stmt);
            close(pstmt);
        }

        logger.info("END::BoardDAO.bltnIns()");
    }

/**
 * Board DAO that keeps the per-bulletin principal tables bltn_prin and bltn_auth in step with
 * lists of principal ids. All SQL runs on the connection from the passed ConnectionContext, and
 * this class never commits.
 */

    /**
     * Makes the ids in prinIdStr the full set of prinType principals that hold the mode's flag on
     * this bulletin. Each listed id gets able_list='Y', plus able_read='Y' when mode is READ.
     * Other prinType rows lose the mode's flag, or are deleted when their other flag is not 'Y'. A
     * bad id fails the parse, and any failure is rethrown as BaseException.
     */
    @Override
    public void setBltnPrin(
            String boardId,
            String bltnNo,
            String prinType,
            String prinIdStr,
            String mode,
            ConnectionContext connCtxt) throws BaseException
    {
        logger.info("BEGIN::BoardDAO.setBltnPrin()");
        
        Connection      conn        = null;

        PreparedStatement   selPstmt    = null;
        PreparedStatement   delPstmt    = null;
        PreparedStatement   updYPstmt   = null;
        PreparedStatement   updNPstmt   = null;
        PreparedStatement   insPstmt    = null;
        
        ResultSet       result      = null;

        StringBuffer    sb          = new StringBuffer();

        try {

            conn = connCtxt.getConnection();
            
            selPstmt    = conn.prepareStatement("SELECT able_list, able_read FROM bltn_prin WHERE board_id=? AND bltn_no=? and prin_id=?");
            
            // The columns set here depend on mode. LIST sets only able_list, while READ also sets
            // able_read, because being able to read a bulletin implies being able to list it.
            updYPstmt   = conn.prepareStatement(
                                                new StringBuilder()
                                                    .append("UPDATE bltn_prin SET able_list='Y'")
                                                    .append("READ".equals(mode)     ? ", able_read='Y'"     : "")
                                                    .append(" WHERE board_id=? AND bltn_no=? AND prin_id=?")
                                                    .toString()
                                            );
            
            // A new row is always listable, and it is readable only in READ mode.
            insPstmt    = conn.prepareStatement(
                                                new StringBuilder()
                                                    .append("INSERT INTO bltn_prin (board_id, bltn_no, prin_id, able_list, able_read) VALUES (?,?,?,'Y',")
                                                    .append("READ".equals(mode)     ? "'Y'"                 : "'N'")
                                                    .append(")")
                                                    .toString()
                                            );
            
            // Clears only the flag that matches mode, so the other flag survives on this row.
            updNPstmt   = conn.prepareStatement(
                                                new StringBuilder()
                                                    .append("UPDATE bltn_prin SET ")
                                                    .append("LIST".equals(mode)     ? "able_list='N'"       : "")
                                                    .append("READ".equals(mode)     ? "able_read='N'"       : "")
                                                    .append(" WHERE board_id=? AND bltn_no=? AND prin_id=?")
                                                    .toString()
                                            );
            
            delPstmt    = conn.prepareStatement("DELETE FROM bltn_prin WHERE board_id=? AND bltn_no=? AND prin_id=?");
            
            // The id list is comma separated, and blank entries are skipped. For "101,,102" the
            // ids are 101 and 102. An empty prinIdStr yields no ids, so the second pass clears
            // every prinType principal.
            String[]    prinIds = prinIdStr.split(",");
            List<Long>  prinIdList = new ArrayList<Long>();
            
            for (int i=0; i<prinIds.length; i++) 
            {
                if (!ValidateUtil.isEmpty(prinIds[i]))
                {
                    // The ids are collected so the second pass can exclude them. The upsert must
                    // run first, so that rows it creates are not then cleared.
                    prinIdList.add(Long.valueOf(Long.parseLong(prinIds[i])));
                    selPstmt.setString(1, boardId);
                    selPstmt.setString(2, bltnNo);
                    selPstmt.setLong(3, Long.parseLong(prinIds[i]));        
                    result = selPstmt.executeQuery();
                    
                    if (result.next()) 
                    {
                        updYPstmt.setString(1, boardId);    // WHERE
                        updYPstmt.setString(2, bltnNo);
                        updYPstmt.setLong(3, Long.parseLong(prinIds[i]));
                        updYPstmt.executeUpdate();
                    }
                    else {
                        insPstmt.setString(1, boardId);
                        insPstmt.setString(2, bltnNo);
                        insPstmt.setLong(3, Long.parseLong(prinIds[i]));
                        insPstmt.executeUpdate();
                    }
                    
                    // The result is closed on each pass because selPstmt is run again for the next
                    // id.
                    result.close();

                }
            }
            
            // The first select is closed here because selPstmt is reassigned below, and the
            // finally block only closes the latest statement.
            close(result);
            close(selPstmt);
            
            sb.append("SELECT t1.prin_id, t1.able_list, t1.able_read");
            sb.append(" FROM bltn_prin t1 JOIN security_principal t2 ON t2.principal_id=t1.prin_id");
            
            sb.append(" WHERE t1.board_id=? AND t1.bltn_no=? ");
            // Adds one placeholder per collected id. For ids 101 and 102 the clause is "NOT IN
            // (?,?)".
            if (!ValidateUtil.isEmpty(prinIdStr) && !prinIdList.isEmpty()) {
                sb.append("AND t1.prin_id NOT IN (");
                for (int i=0; i<prinIdList.size(); i++) {
                    sb.append(i == 0 ? "?" : ",?");
                }
                sb.append(")");
            }
            sb.append(" AND t2.principal_type=?");
            
            selPstmt = conn.prepareStatement(sb.toString());
            
            // The bind order must follow the SQL order: board, bulletin, each excluded id, then
            // principal type.
            int pIdx = 0;
            selPstmt.setString(++pIdx, boardId);
            selPstmt.setString(++pIdx, bltnNo);
            if (!ValidateUtil.isEmpty(prinIdStr)) {
                for (int i=0; i<prinIdList.size(); i++) {
                    selPstmt.setLong(++pIdx, prinIdList.get(i).longValue());
                }
            }
            selPstmt.setString(++pIdx, prinType);
            
            result = selPstmt.executeQuery();
            
            while (result.next()) {
                
                // In LIST mode, a principal who can still read keeps its row with only able_list
                // cleared. Otherwise the row is deleted.
                if ("LIST".equals(mode)) {
                
                    if ("Y".equals(result.getString("able_read"))) {
                        updNPstmt.setString(1, boardId);
                        updNPstmt.setString(2, bltnNo);
                        updNPstmt.setLong(3, result.getLong("prin_id"));
                        updNPstmt.executeUpdate();
                    }
                    else {//N
                        delPstmt.setString(1, boardId);
                        delPstmt.setString(2, bltnNo);
                        delPstmt.setLong(3, result.getLong("prin_id"));
                        delPstmt.executeUpdate();
                    }
                }
                else if ("READ".equals(mode)) {

                    if ("Y".equals(result.getString("able_list"))) {
                        updNPstmt.setString(1, boardId);
                        updNPstmt.setString(2, bltnNo);
                        updNPstmt.setLong(3, result.getLong("prin_id"));
                        updNPstmt.executeUpdate();
                    }
                    else {//N
                        delPstmt.setString(1, boardId);
                        delPstmt.setString(2, bltnNo);
                        delPstmt.setLong(3, result.getLong("prin_id"));
                        delPstmt.executeUpdate();
                    }
                }
                
                
            }
            
            result.close();
        }
        catch(Exception e) {   
            logger.error("BoardDAO.setBltnPrin()", e);
            
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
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
     * Upserts one bltn_auth row per principal from accSetInfo, given as entries like
     * "101=YYNNYN;102=NNNNNN". Afterwards, every row of the bulletin whose six flags are all 'N'
     * is deleted, including rows not named in this call.
     */
    public void setBltnAuth(String boardId, 
            String bltnNo,
            String accSetInfo,
            ConnectionContext connCtxt) throws BaseException 
    {
        logger.info("BEGIN::BoardDAO.setBltnAuth()");
        
        Connection      conn        = null;
        PreparedStatement   selPstmt    = null;
        PreparedStatement   updPstmt    = null;
        PreparedStatement   insPstmt    = null;
        PreparedStatement   delPstmt    = null;

        ResultSet       result      = null;
        
        try {
            conn = connCtxt.getConnection();
            
            selPstmt = conn.prepareStatement("SELECT prin_id FROM bltn_auth WHERE board_id=? AND bltn_no=? and prin_id=?");
            updPstmt = conn.prepareStatement("UPDATE bltn_auth SET bltn_list=?, bltn_read=?, file_down=?, bltn_reply=?, memo_write=?, memo_reply=? WHERE board_id=? AND bltn_no=? AND prin_id=?");
            insPstmt = conn.prepareStatement("INSERT INTO bltn_auth (board_id, bltn_no, prin_id, bltn_list, bltn_read, file_down, bltn_reply, memo_write, memo_reply) VALUES (?,?,?,?,?,?,?,?,?)");
            delPstmt = conn.prepareStatement("DELETE FROM bltn_auth WHERE board_id=? AND bltn_no=? AND bltn_list='N' AND bltn_read='N' AND file_down='N' AND bltn_reply='N' AND memo_write='N' AND memo_reply='N'");
            
            int idx = 0;
            // Each non-blank entry is split at its first '='. An entry with no '=' makes indexOf
            // return -1, so substring throws, and the error surfaces as BaseException.
            String[]  baInfos = accSetInfo.split(";");
            
            for (int i=0; i<baInfos.length; i++) 
            {
                if (!ValidateUtil.isEmpty(baInfos[i])) {
                    String  prinId  = baInfos[i].substring(0, baInfos[i].indexOf("="));
                    String  accSet  = baInfos[i].substring(baInfos[i].indexOf("=") + 1);
                    
                    idx = 0;
                    selPstmt.setString(++idx, boardId);
                    selPstmt.setString(++idx, bltnNo);
                    selPstmt.setLong(++idx, Long.parseLong(prinId));
                    
                    result = selPstmt.executeQuery();
                    
                    // The six flag characters map in order to list, read, file_down, reply,
                    // memo_write and memo_reply. Parameter idx picks character idx-1, and the
                    // sixth takes the rest of the string. So "YYNNYN" gives Y,Y,N,N,Y,N. An accSet
                    // shorter than six characters throws.
                    if (result.next()) {
                        idx = 0;
                        updPstmt.setString(++idx, accSet.substring(0, idx));
                        updPstmt.setString(++idx, accSet.substring(idx-1, idx));
                        updPstmt.setString(++idx, accSet.substring(idx-1, idx));
                        updPstmt.setString(++idx, accSet.substring(idx-1, idx));
                        updPstmt.setString(++idx, accSet.substring(idx-1, idx));
                        updPstmt.setString(++idx, accSet.substring(idx-1));
                        
                        // The WHERE keys follow the six flags, as parameters 7 to 9.
                        updPstmt.setString(++idx, boardId);
                        updPstmt.setString(++idx, bltnNo);
                        updPstmt.setLong(++idx, Long.parseLong(prinId));
                        updPstmt.executeUpdate();
                    }
                    else {

                        // Here the three keys come first, so the flags sit at parameters 4 to 9,
                        // and idx-4 gives the character offset. For example, idx 5 reads
                        // substring(1,2).
                        idx = 0;
                        insPstmt.setString(++idx, boardId);
                        insPstmt.setString(++idx, bltnNo);
                        insPstmt.setLong(++idx, Long.parseLong(prinId));

                        insPstmt.setString(++idx, accSet.substring(0, idx-3));
                        insPstmt.setString(++idx, accSet.substring(idx-4, idx-3));
                        insPstmt.setString(++idx, accSet.substring(idx-4, idx-3));
                        insPstmt.setString(++idx, accSet.substring(idx-4, idx-3));
                        insPstmt.setString(++idx, accSet.substring(idx-4, idx-3));
                        insPstmt.setString(++idx, accSet.substring(idx-4));
                        insPstmt.executeUpdate();
                    }
                    
                    result.close();
                }
            }

            
            // This runs after the loop so that rows the loop just set to all 'N' are removed too.
            idx = 0;
            delPstmt.setString(++idx, boardId);
            delPstmt.setString(++idx, bltnNo);
            delPstmt.executeUpdate();

        }
        catch(Exception e) {
            logger.error("BoardDAO.setBltnAuth()" , e);
            
            throw new BaseException("mm.error.sql.problem");
        }
        finally {
            close(result);
            close(selPstmt);
            close(updPstmt);
            close(insPstmt);
            close(delPstmt);
        }

        logger.info("END::BoardDAO.setBltnAuth()");
    }

	
	
	
	/**
	 * 새 답글 쓰기 처리. <br>
	 *  
	 * @param bltnForm
	 * @param brdVO
	 * @param secPmsnVO
	 * @param connCtxt
	 * @throws BaseException
	 */
	@Override
	public void bltnReply(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnReply()");

	    Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;

		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();

			String bltnGid = null;
			long bltnGn = 0;
            int bltnGq = 0;
            int bltnLev = 0;
            
            // Java Server Time 기준의 시퀀스 번호 생성
            String maxNo = new StringBuilder("1").append(System.currentTimeMillis()).toString();
            
            String bltnUserId = ""; 
            String bltnSecretYn = "N";
            
			sb.append("SELECT bltn_gid, bltn_gn, bltn_gq, bltn_lev, user_id, bltn_secret_yn");
			sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
			sb.append(new StringBuilder(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
			sb.append("   AND bltn_no = ?");
			
			pstmt = conn.prepareStatement(sb.toString());
			
			//현재 답변하고자 하는 글의 Group ID, 순서 및 Depth를 가져온다.
			pstmt.setString(1, bltnForm.getBltnNo());
			result = pstmt.executeQuery();

			int idx = 0;
			// Every step below runs only when the parent row exists; if the number matches no row,
			// nothing is written and the method returns without error.
			if (result.next()) {
				idx++;
				bltnGid = result.getString(idx);
				idx++;
				bltnGn = result.getLong(idx);
				idx++;
				bltnGq = result.getInt(idx);
				idx++;
				bltnLev = result.getInt(idx);
				
				idx++;
				bltnUserId = result.getString(idx);
				idx++;
				bltnSecretYn = result.getString(idx);

				result.close();

				pstmt.close();
				
				// 1. 같은 그룹에서 현재 글보다 순서 값이 작은 글들의 순서를 1 감소시킨다
				sb.setLength(0);
				sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
				sb.append("   SET bltn_gq = bltn_gq - 1");
				sb.append(new StringBuilder(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
				sb.append(new StringBuilder("   AND bltn_gn = ").append(bltnGn).toString());
				sb.append(new StringBuilder("   AND bltn_gq < ").append(bltnGq).toString());
				
			    pstmt = conn.prepareStatement(sb.toString());
				pstmt.executeUpdate();

				pstmt.close();
				
				// Must match the shift above: the new row sits one place below its parent and one
				// level deeper.
				bltnGq--;
				bltnLev++;

			// 2. 글을 추가한다.
			
			sb.setLength(0);
			sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getBltnTbl()).toString());
			sb.append(" (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
			sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
			sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim)");
			// The placeholders are consumed in column order by the idx counter below, so a column
			// added here needs a matching setter at the same position.
			sb.append("VALUES (?,?,?,?,?,?,'N',?,?,?,");
			sb.append("   ?,?,0,0,0,?,?,'0',?,?,");
			sb.append("   ?,'A',?,?,?,?,?,?)");

			pstmt = conn.prepareStatement(sb.toString());

			idx = 0;
			idx++;
			pstmt.setString(idx, brdVO.getBoardRid());
			idx++;
			pstmt.setString(idx, maxNo);	// 글번호는 "1" 뒤에 현재 시간(밀리초)을 붙인 값이다.
			idx++;
			pstmt.setString(idx, bltnGid);
			
			// A top tag of "Y" or "T" stores the group number raised by a fixed offset instead of
			// the parent's own group number, while the step 1 update uses the unshifted number.
			if ("Y".equals(bltnForm.getBltnTopTag())) {
				idx++;
				pstmt.setLong(idx, bltnGn + 9000000000L);
			} else if ("T".equals(bltnForm.getBltnTopTag())) {
				idx++;
				pstmt.setLong(idx, bltnGn + 9900000000L);
			} else {
				idx++;
				pstmt.setLong(idx, bltnGn);
			}

			idx++;
			pstmt.setInt(idx, bltnGq);
			idx++;
			pstmt.setInt(idx, bltnLev);
			idx++;
			pstmt.setString(idx, bltnForm.getCateId()); // 구분 분류
			
			// An anonymous board, or an anonymous reply on a board that allows it, stores an empty
			// user id. The same test in the IP branch below replaces the real address with the
			// loopback address.
			if ("Y".equals(brdVO.getAnonYn())) // anonymous option of board
			{
				idx++;
				pstmt.setString(idx, "");
			} else if ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())) {
				idx++;
				pstmt.setString(idx, "");
			} else {
				idx++;
				pstmt.setString(idx, bltnForm.getUserId());
			}

			idx++;
			pstmt.setString(idx, bltnForm.getUserPass());
			
			idx++;
			pstmt.setString(idx, bltnForm.getUserNick());
			
			if ("Y".equals(brdVO.getAnonYn())) // anonymous option of board
			{ 	
				idx++;
				pstmt.setString(idx, "127.0.0.1");
			} else if ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())) { 
				idx++;
				pstmt.setString(idx, "127.0.0.1");
			} else { 
				idx++;
				pstmt.setString(idx, bltnForm.getUserIp());
			}

			idx++;
			pstmt.setInt(idx, bltnForm.getFileCnt());
			idx++;
			pstmt.setString(idx, bltnForm.getBltnTopTag());
			idx++;
			pstmt.setString(idx, bltnForm.getBltnSecretYn());
			// 승인 게시판이면 승인 권한이 있는 경우에만 승인 여부를 지정할 수 있다
			if ("Y".equals(brdVO.getPermitYn())) {
				if (secPmsnVO.getAblePermit()) {
					if ("N".equals(bltnForm.getBltnPermitYn())) {
						idx++;
						pstmt.setString(idx, "N");
					} else {
						idx++;
						pstmt.setString(idx, "Y");
					}
				} else {
					idx++;
					pstmt.setString(idx, "N");
				}
			} else {
				idx++;
				pstmt.setString(idx, "Y");
			}
			// 베팅포인트 포인트 게시판 
			idx++;
			pstmt.setInt(idx, bltnForm.getBetPnt());
			// A date string shorter than four characters, or a null one, is stored as SQL NULL
			// rather than parsed.
			if (bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4) {
				idx++;
				pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
			} else {
				idx++;
				pstmt.setNull(idx, Types.DATE);
			}
			if (bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4) {
				idx++;
				pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
			} else {
				idx++;
				pstmt.setNull(idx, Types.DATE);
			}
			idx++;
			pstmt.setString(idx,  bltnForm.getSubBoardId());
			idx++;
			pstmt.setString(idx,  bltnForm.getBltnSubj());
			idx++;
			pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
			idx++;
			pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
			pstmt.executeUpdate();
			pstmt.close();
			
			// 3. 게시 내용을 추가한다.
			sb.setLength(0);
			sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
			sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");

			pstmt = conn.prepareStatement(sb.toString());

			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setString(2, maxNo);

			pstmt.setString(3, bltnForm.getBltnCntt());
			pstmt.executeUpdate();
			pstmt.close();
			
			// 4. 확장 필드에 대한 정보 경우 처리한다.
			if ("Y".equals(brdVO.getExtUseYn())) {
				sb.setLength(0);
			    sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" ( board_id, bltn_no").toString());
			    
			    String arg = "?,?";
			    List extList = brdVO.getBltnExtnPropList();
			    // The column list and the placeholder count are built from the same "Y" entries,
			    // and the binding loop below walks the list in that same order. Both loops must
			    // keep the same filter so that the positions line up.
			    for (Iterator it = extList.iterator(); it.hasNext();) {
					BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();
					
					if ("Y".equals(bepVP.getUseYn())) {
						sb.append(new StringBuilder(", ").append(bepVP.getFldNm()).toString());
						arg = new StringBuilder(String.valueOf(arg)).append(",?").toString();
					}
				}
			    
			    sb.append(new StringBuilder(") VALUES (").append(arg).append(")").toString());
				pstmt = conn.prepareStatement(sb.toString());
				
			    idx = 0;
			    idx++;
				pstmt.setString(idx, brdVO.getBoardRid());
				idx++;
				pstmt.setString(idx, maxNo );
				
				for (Iterator it = extList.iterator(); it.hasNext();) {
					BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
					
					if ("Y".equals(bepVO.getUseYn())) {
						idx++;
						// Values come straight from request parameters named after the field. A
						// missing or malformed number throws, and that aborts the whole reply. An
						// unknown data type leaves its placeholder unbound.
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
				pstmt.executeUpdate();
			    
				pstmt.close();
			}

			// 5. 목록/읽기 권한을 처리한다.
			if ("Y".equals(brdVO.getAccSetYn())) {
				boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

				if (isBltnPrinMode) {
					setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(), "LIST", connCtxt);

					setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
				} else {
					setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
				}
			}

			// 6. 첨부 파일 정보를 추가한다.
			String bltnIcon = "A"; // 일반글
			ArrayList fileList = bltnForm.getFileList();

			if (fileList != null) {
				sb.setLength(0);
				sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getFileTbl()).toString());
				sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
				sb.append("VALUES (?,?,?,?,?,?,?,0,?)");

				pstmt = conn.prepareStatement(sb.toString());

				for (int i = 0; i < fileList.size(); i++) {
					idx = 0;
					BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);
					if (bltnFileVO != null) {
						// The extension of the original name must match the extension after the
						// configured separator in the stored mask, ignoring case; otherwise the
						// upload is rejected. A name without a dot uses the whole name as its
						// extension.
						String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".") + 1);
						if (nmExtn != null && nmExtn.length() > 0) {
							String maskExtn = bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator")) + 1);

							if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
								throw new BaseException("eb.error.upload.atch.file");
							}
						}
						idx++;
						pstmt.setString(idx, brdVO.getBoardRid());
						idx++;
						pstmt.setString(idx, maxNo);
						idx++;
						pstmt.setInt(idx, i + 1);

						// 인라인 이미지인 경우
						if (bltnFileVO.getFileMask().startsWith("T")) {
							if (bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
								continue;
							} else {
								idx++;
								pstmt.setString(idx, "I");
							}
						} else {
							idx++;
							pstmt.setString(idx, "A");
						}

						idx++;
						pstmt.setString(idx, bltnFileVO.getFileName());
						idx++;
						pstmt.setString(idx, bltnFileVO.getFileMask());
						idx++;
						pstmt.setLong(idx,  bltnFileVO.getFileSize());
						idx++;
						pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
						pstmt.executeUpdate();
					}
				}
				pstmt.close();

				// The icon becomes "B" whenever a file list is present, even an empty one. A poll
				// list later overrides it with "C", and a secret reply overrides both with "D".
				bltnIcon = "B"; // 첨부파일 글
			}

			// 7. 설문 정보를 추가한다.
			ArrayList pollList = bltnForm.getPollList();

			if (pollList != null) {
				sb.setLength(0);
				sb.append("INSERT INTO bltn_poll");
				sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
				sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

				pstmt = conn.prepareStatement(sb.toString());

				for (int i = 0; i < pollList.size(); i++) {
					idx = 0;
					BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);
					if (bltnPollVO != null) {
						idx++;
						pstmt.setString(idx, brdVO.getBoardRid());
						idx++;
						pstmt.setString(idx, maxNo);
						idx++;
						pstmt.setInt(idx, i + 1);
						idx++;
						pstmt.setString(idx, bltnPollVO.getFileMask());
						idx++;
						pstmt.setString(idx, bltnPollVO.getPollCntt());

						idx++;
						pstmt.setString(idx,  bltnForm.getUserId());
						idx++;
						pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

						pstmt.executeUpdate();
					}
				}
				pstmt.close();

				bltnIcon = "C"; // 설문 글
			}
			if ("Y".equals(bltnForm.getBltnSecretYn())) { // 비밀글인 경우
				bltnIcon = "D"; 
			}

			// "A" is already written by the insert, so an update is needed only when the icon
			// changed.
			if (!"A".equals(bltnIcon)) {
				sb.setLength(0);
				sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
				sb.append(" SET bltn_icon = ?");
				sb.append(new StringBuilder(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
				sb.append(" AND bltn_no = ?");

				pstmt = conn.prepareStatement(sb.toString());

				pstmt.setString(1, bltnIcon);
				pstmt.setString(2, maxNo);
				pstmt.executeUpdate();
				pstmt.close();
			}

			// 8. 답글 수 증가
			sb.setLength(0);

			// The parent's reply count is treated as 0 when null. nvlSql lets subclasses supply
			// their database's null-substitution function.
			sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_reply_cnt = ").append(nvlSql).append("(bltn_reply_cnt,0) + 1").toString());
			sb.append(" WHERE board_id = ? AND bltn_no = ?");

			idx = 0;

			pstmt = conn.prepareStatement(sb.toString());
			idx++;
			pstmt.setString(idx, brdVO.getBoardRid());
			idx++;
			pstmt.setString(idx, bltnForm.getBltnNo());
			pstmt.executeUpdate();
			
			// Mileage is awarded only when the reply is not anonymous, matching the user-id rule
			// used in the insert.
			if ("N".equals(brdVO.getAnonYn()) && ("N".equals(brdVO.getAbleAnonYn()) || "Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag()))) {
				
				MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

				AdminMileForm amForm = new AdminMileForm();
				amForm.setMileCd(new StringBuilder("EB").append(bltnForm.getBoardId()).append("REP").toString());
				amForm.setLoginInfo(bltnForm.getLoginInfo());

				mileDAO.saveMileage(amForm, connCtxt);
			}
			
			// 9. User Board History
			setUserBoardHist("REPLY", (!ValidateUtil.isEmpty(bltnForm.getUserId()) && !"Y".equals(brdVO.getAnonYn()))?bltnForm.getUserId():"Anonym", bltnForm.getBoardId(), connCtxt);
			
			// 10. Activity History
			if (Enview.getConfiguration().getBoolean("board.action.history")) {
				Map logInfo = new HashMap();
				
				logInfo.put("actionCd", "03");	// Reply
				
				// The log records the real identity only for non-anonymous replies. Boards whose
				// anonymity flag is "R" or "P" log the form's user id, and other boards log the
				// login id.
				if (!"Y".equals(brdVO.getAnonYn()) && (!"Y".equals(brdVO.getAbleAnonYn()) || !"Y".equals(bltnForm.getAnonFlag()))) {
					if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
						logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId())?"Anonym":bltnForm.getUserId());
						logInfo.put("userIp", bltnForm.getUserIp());
					} else {
						logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
						logInfo.put("userIp", bltnForm.getUserIp());
					}
				} else {
					logInfo.put("userId", "Anonym");
					logInfo.put("userIp", "127.0.0.1");
				} 
				logInfo.put("boardId", bltnForm.getBoardId());
				logInfo.put("bltnNo", maxNo);
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
				logInfo.put("loginInfo", bltnForm.getLoginInfo());
				logInfo.put("connCtxt", connCtxt);
				
				setActionHist(logInfo);
			}
			
			// 11. 답글쓰기 알림 발송
			if ("Y".equals(brdVO.getSnntYn())) {
				// Notification failures, including a parent with no user id, are logged and
				// swallowed, so the reply stays saved even when no mail or SMS goes out.
				try {
					Map userInfo = null;

					if (ValidateUtil.isEmpty(bltnUserId)) {
						throw new Exception("Questing bulletin's UserId(BULLETIN.USER_ID) is not provided...");
					}
					
					SecurityDAO secDAO = (SecurityDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
					userInfo = secDAO.getUserEssence(bltnUserId, connCtxt);
					
					AdminDAO adminDAO = (AdminDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
					// The 'U' setting decides the channel: "E" sends mail, "S" sends SMS, and any
					// other kind sends nothing.
					BoardSnntVO snntVO = adminDAO.getBoardSnnt('U', brdVO.getBoardId(), connCtxt);

					if ("E".equals(snntVO.getSnntKind())) {
						MailSender.getInst().sendBltnReplySnnt(snntVO, userInfo, connCtxt);
					}

					if ("S".equals(snntVO.getSnntKind())) {
						SmsSender smsSender = new SmsSender();
						smsSender.send(snntVO, userInfo);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		}

		// This line is reached only after the parent lookup matched; when it matched, the result
		// set is already closed, and the finally block closes it again.
		result.close();
		} catch (BaseException be) {
			logger.error("BoardDAO.boardReply()", be);
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.boardReply()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(result);
			this.close(pstmt);
		}
		
        logger.info("END::BoardDAO.bltnReply()");
    }



	/**
	 * <PRE>
	 *  1. 개요  : 글방향 수정 
	 *  2. 처리내용
	 * </PRE>
	 * @param bltnGn      원글의 글방향
	 * @param bltnForm    사용자입력 자료 
	 * @param brdVO       게시판 설정정보 VO
	 * @param secPmsnVO   게시판 권한 VO
	 * @param connCtxt     DbNet Connection 객체
	 */
	protected void bltnGnUpd(long bltnGn, BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws Exception {
		long newBltnGn = -1L;
		

		// The bltn_gn value encodes the post kind in bands: below 9000000000 is a normal post,
		// above 9000000000 and below 9900000000 is a notice, and above 9900000000 is pinned to the
		// top. A move between kinds adds or subtracts the band offset, so the low digits are kept.
		// For example, 123 made top-fixed becomes 9900000123.
		if ("T".equals(bltnForm.getBltnTopTag())) {                           // 상단 고정이면
			if (bltnGn < 9000000000L) {                                       //   일반글이면
				newBltnGn = bltnGn + 9900000000L;
			} else {                                                          //   공지이면
				// Because both comparisons are strict, a value of exactly 9000000000 or 9900000000
				// matches no case here, and newBltnGn stays -1.
				if ((bltnGn < 9900000000L) && (bltnGn > 9000000000L)) {
					// A notice moves up one band. For example, 9000000123 + 900000000 =
					// 9900000123, the same value a normal post 123 would get.
					newBltnGn = bltnGn + 900000000L;
				}
			}
		} else if ("Y".equals(bltnForm.getBltnTopTag())) {                    // 공지 설정이면
			if (bltnGn < 9000000000L) {                                       //   일반글이면
				newBltnGn = bltnGn + 9000000000L;
			} else if (bltnGn > 9900000000L) {                                //   상단 고정글이면
				// A top-fixed post drops back to the notice band. For example, 9900000123 -
				// 900000000 = 9000000123.
				newBltnGn = bltnGn - 900000000L;
			}
		} else {                                                              // 일반글 이면
			// The top band is tested first because every top-fixed value is also greater than
			// 9000000000.
			if (bltnGn > 9900000000L) {
				newBltnGn = bltnGn - 9900000000L;
			} else if (bltnGn > 9000000000L) {
				newBltnGn = bltnGn - 9000000000L;
			}
		}

		// A value of -1 means the post is already in the band asked for, so no rows are touched.
		if (newBltnGn != -1) {
			// 원글의 글방향과 해당답변의 글방향을 수정한다.
			StringBuffer sb = new StringBuffer();
			sb.setLength(0);
			sb.append("UPDATE ").append(brdVO.getBltnTbl());
			sb.append(" SET bltn_gn =?, bltn_top_tag=?");
			// The WHERE clause matches on the old bltn_gn rather than bltn_no, so every row that
			// shares that value is moved together with the original post.
			sb.append(" WHERE bltn_gn = ?");
			this.update(connCtxt, sb.toString(), new Object[] {
					new Long(newBltnGn), bltnForm.getBltnTopTag(), new Long(bltnGn) });
		}
	}

	/**
	 * <PRE>
	 *  1. 개요 : 게시물 수정 
	 *  2. 처리내용
	 * </PRE>
	 * @param bltnForm    사용자입력 자료
	 * @param brdVO       게시판 설정정보 VO
	 * @param secPmsnVO   게시판 권한 VO
	 * @param connCtxt     DbNet Connection 객체
	 * @exception BaseException
	 */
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

			// . 수정권한 , 삭제권한에 대한 체크 시작
			sb.append("SELECT bltn_gn, user_id, user_pass");
			sb.append("  FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
			sb.append("   AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());

			int idx = 0;
			idx++;
			pstmt.setString(idx, bltnForm.getBltnNo());

			result = pstmt.executeQuery();

			// This value is read before any update in this method. bltnGnUpd depends on it still
			// holding the old band.
			long bltnGn = 0;
			String userId = null;
			String userPass = null;

			if (result.next()) {
				bltnGn = result.getLong(1);
				userId = result.getString(2);
				userPass = result.getString(3);
			} else {
				// If no row matches, nothing has been changed yet. The BaseException passes
				// through the catch block unchanged.
				throw new BaseException("eb.error.bltnNo.already.deleted");   // 해당 게시물이 이미 삭제되었습니다
			}
			result.close();
			result.close();
			pstmt.close();

			// Edit permission is checked against the stored author and password before any write.
			checkBltnUpdatable(bltnForm, secPmsnVO, userId, userPass);
			// . 수정권한 , 삭제권한에 대한 체크 종료
			

			// . 공지글 체크
			if (bltnGn < 9000000000L) {       // 일반글이면
				if (bltnForm.getBltnTopTag().equals("Y") ||
						bltnForm.getBltnTopTag().equals("T")) {
					isChkNoticeLimit = this.isChkNoticeLimit(brdVO, connCtxt);
				}
				
				if (!isChkNoticeLimit) {                    
					// The configured maximum is shown in the message, with 0 when the setting is
					// absent.
					throw new BaseException("eb.error.notice.limit", new String[] { Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0)) });
				}
			}
			// . 공지글 체크 완료.
			
			// . 게시물 업데이트 시작
			sb.setLength(0);
			sb.append("UPDATE ").append(brdVO.getBltnTbl());
			sb.append(" SET cate_id=?, bltn_file_cnt=?, bltn_top_tag=?, bltn_secret_yn=?, bltn_bgn_ymd=?, bltn_end_ymd=?,");
			sb.append(" bltn_subj=?, upd_datim=?");
			sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
			sb.append("   AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());

			idx = 0;
			idx++;
			pstmt.setString(idx, bltnForm.getCateId());
			idx++;
			pstmt.setInt(idx, bltnForm.getFileCnt());
			idx++;
			pstmt.setString(idx, bltnForm.getBltnTopTag());
			idx++;
			pstmt.setString(idx, bltnForm.getBltnSecretYn());
			// A missing date, or one shorter than 4 characters, is stored as NULL instead of being
			// parsed.
			if (bltnForm.getBltnBgnYmd() == null || bltnForm.getBltnBgnYmd().length() < 4) {
				idx++;
				pstmt.setNull(idx, java.sql.Types.DATE);
			} else {
				idx++;
				pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
			}
			if (bltnForm.getBltnEndYmd() == null || bltnForm.getBltnEndYmd().length() < 4) {
				idx++;
				pstmt.setNull(idx, java.sql.Types.DATE);
			} else {
				idx++;
				pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
			}
			idx++;
			pstmt.setString(idx, bltnForm.getBltnSubj());
			idx++;
			pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
			idx++;
			pstmt.setString(idx, bltnForm.getBltnNo());

			// updCnt decides below whether files, polls and the icon are written at all.
			int updCnt = pstmt.executeUpdate();
			pstmt.close();
			// . 게시물 업데이트 종료

			// . 글방향 업데이트
			this.bltnGnUpd(bltnGn, bltnForm, brdVO, secPmsnVO, connCtxt);
			// . 업데이트 종료

			// . 게시물 내용 업데이트 시작
			sb.setLength(0);
			sb.append("UPDATE ").append(brdVO.getCnttTbl());
			sb.append(" SET bltn_cntt=?");
			sb.append(" WHERE board_id = ? AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());

			pstmt.setString(1, bltnForm.getBltnCntt());
			pstmt.setString(2, brdVO.getBoardRid());
			pstmt.setString(3, bltnForm.getBltnNo());

			pstmt.executeUpdate();
			pstmt.close();
			// . 게시물 내용 업데이트 종료

			// . 게시물 추가 속성 업데이트 (사용자 설정)
			if ("Y".equals(brdVO.getExtUseYn())) {
				// Only properties marked "Y" get a column, and each column is followed by ", ".
				String args = "";
				List extList = brdVO.getBltnExtnPropList();
				BltnExtnPropVO bepVP = null;

				for (Iterator it = extList.iterator(); it.hasNext(); ) {
					bepVP = (BltnExtnPropVO) it.next();
					if ("Y".equals(bepVP.getUseYn())) {   // 만약 사용 속성이라면?
						args += bepVP.getFldNm() + "=?, ";
					}
				}

				if (!"".equals(args)) {
					// This drops the trailing ", " left by the last column. When no column is in
					// use, args stays empty and no update is run.
					args = args.substring(0, args.length() - 2);

					sb.setLength(0);
					sb.append("UPDATE ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm());
					sb.append(" SET ").append(args);
					sb.append(" WHERE board_id=?").append(" AND bltn_no=?");

					pstmt = conn.prepareStatement(sb.toString());

					idx = 0;
					BltnExtnPropVO bepVO = null;
					// The binding loop must use the same "Y" filter and the same order as the
					// column list above, or the values land in the wrong columns.
					for (Iterator it = extList.iterator(); it.hasNext(); ) {
						bepVO = (BltnExtnPropVO) it.next();
						if ("Y".equals(bepVO.getUseYn())) {             // 만약 사용 설정 필드이면...
							idx++;

							if ("S".equals(bepVO.getDataType())) {
								pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
							} else if ("I".equals(bepVO.getDataType())) {
								// A missing or non-numeric parameter throws here. It then surfaces
								// as mm.error.sql.problem.
								pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							} else if ("L".equals(bepVO.getDataType())) {
								pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							} else if ("F".equals(bepVO.getDataType())) {
								pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							} else if ("O".equals(bepVO.getDataType())) {
								pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							} else if ("D".equals(bepVO.getDataType())) {
								pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
							} else if ("T".equals(bepVO.getDataType())) {
								pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							} else if ("P".equals(bepVO.getDataType())) {
								pstmt.setTimestamp(idx,  new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
							}
						}
					}
					// The two WHERE values follow all the property values.
					idx++;
					pstmt.setString(idx, brdVO.getBoardRid());
					idx++;
					pstmt.setString(idx, bltnForm.getBltnNo());

					pstmt.executeUpdate();
					pstmt.close();
				}
			}
			// . 게시물 추가 속성 업데이트 종료


			// . 게시물/첨부파일 접근권한 설정
			if ("Y".equals(brdVO.getAccSetYn())) {
				boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

				if (isBltnPrinMode) {  // 게시물별 개별 설정 접근모드이면
					this.setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
					this.setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
					this.setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleListRole(),  "LIST", connCtxt);
					this.setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
					this.setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
					this.setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleReadRole(),  "READ", connCtxt);
				} else { 
					this.setBltnAuth(brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnForm.getAccSetInfo(), connCtxt);
				}
			} 
			// . 접근권한 설정 종료
			
			String bltnIcon = "A";

			// When the main row was not updated, the files, polls and icon are left as they were.
			if (updCnt > 0) {
				bltnIcon = bltnUpdFile(bltnForm, brdVO, connCtxt);

				// 설문에 대한 정보 Reset 기존의 설문 지우고 다시 생성
				sb.setLength(0);
				// Existing polls are always deleted. They are recreated only when a poll list is
				// given.
				sb.append("DELETE FROM bltn_poll");
				sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
				sb.append("   AND bltn_no = ?");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, bltnForm.getBltnNo());
				pstmt.executeUpdate();
				pstmt.close();

				// 설문을 입력한다.
				ArrayList pollList = bltnForm.getPollList();

				if (pollList != null) {
					sb.setLength(0);
					sb.append("INSERT INTO bltn_poll");
					sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
					sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

					pstmt = conn.prepareStatement(sb.toString());

					for (int i = 0; i < pollList.size(); i++) {
						idx = 0;
						BltnPollVO bltnPollVO = (BltnPollVO)pollList.get(i);
						if (bltnPollVO != null ) {
						    idx++;
						    pstmt.setString(idx, brdVO.getBoardRid());
						    idx++;
						    pstmt.setString(idx, bltnForm.getBltnNo());
						    idx++;
						    // poll_seq follows the list index, so a null entry leaves a gap in the
						    // numbering.
						    pstmt.setInt(idx, i + 1);
						    idx++;
						    pstmt.setString(idx, bltnPollVO.getFileMask());
						    idx++;
						    pstmt.setString(idx, bltnPollVO.getPollCntt());
						    idx++;
						    pstmt.setString(idx, bltnForm.getUserId());
						    idx++;
						    pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

							pstmt.executeUpdate();
						}
					}

					pstmt.close();
					
					// The icon is decided by precedence. The file result gives "A" or "B", a poll
					// overrides that with "C", and a secret post overrides everything with "D".
					bltnIcon = "C";   // 첨부아이콘을 설문형식으로 설정함.
				}
				
				//. 비밀글인 경우 자물쇠로 표시하기 위함
				if ("Y".equals(bltnForm.getBltnSecretYn())) {
					bltnIcon = "D";
				}

				//. 첨부 아이콘 변경
				sb.setLength(0);
				sb.append("UPDATE ").append(brdVO.getBltnTbl());
				sb.append("   SET bltn_icon = ?");
				sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
				sb.append("   AND bltn_no = ?");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, bltnIcon);
				pstmt.setString(2, bltnForm.getBltnNo());
				pstmt.executeUpdate();
				pstmt.close();

				if (Enview.getConfiguration().getBoolean("board.action.history")) {
					//. 사용자 기록 남기기
					Map logInfo = new HashMap();
					// In the history log, anonymous boards, and anonymous posting where it is
					// allowed, record "Anonym" and a loopback address in place of the real user.
					logInfo.put("actionCd", "02");
					// 익명게시판이거나 첨부한 사용자가 '익명'을 사용 했다면  "Anonym"으로 함.
					if ("Y".equals(brdVO.getAnonYn())
							|| ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
						logInfo.put("userId", "Anonym");
						logInfo.put("userIp", "127.0.0.1");
					} else if ("R".equals(brdVO.getAnonYn())
							|| "P".equals(brdVO.getAnonYn())) {
						//. 입력한 ID와 실제 IP를 사용한다.
						logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId()) ? "Anonym" : bltnForm.getUserId());
						logInfo.put("userIp", bltnForm.getUserIp());
					} else { //. 일반게시판
						logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
						logInfo.put("userIp", bltnForm.getUserIp());
					}
					logInfo.put("boardId", bltnForm.getBoardId());
					logInfo.put("bltnNo", bltnForm.getBltnNo());
					logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
					logInfo.put("loginInfo", bltnForm.getLoginInfo());
					logInfo.put("connCtxt", connCtxt);
	
					this.setActionHist(logInfo);
				}
			} //if (updCnt>0)


		} catch (BaseException be) {
			logger.error("BoardDAO.bltnUpd()", be);
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.bltnUpd()", e);
			// Any other failure, including a parse error, is reported with a generic message. The
			// original exception is logged first.
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(result);
			this.close(pstmt);
		}

		logger.info("END::BoardDAO.bltnUpd()");
	}

	/**
	 * <PRE>
	 *  1. 개요 : 첨부 및 이미지 파일 처리  
	 *  2. 처리내용 : 새로 추가된 파일만 등록하고, 목록에 없는 기존 파일은 삭제한다.
	 * </PRE>
	 * @param bltnForm    사용자입력 자료
	 * @param brdVO       게시판 설정정보 VO
	 * @param connCtxt     DbNet Connection 객체 
	 * @return 첨부 아이콘 구분
	 * @exception Exception
	 */
	public String bltnUpdFile(BulletinForm bltnForm, BoardVO brdVO, ConnectionContext connCtxt) throws Exception {

		PreparedStatement fileExistPs = null;
		PreparedStatement fileInsertPs = null;

		ArrayList fileList = bltnForm.getFileList();

		BltnFileVO bltnFileVO = null;

		try {
			StringBuilder maxFileSeqSql = new StringBuilder()
				.append("SELECT max( file_seq) FROM ")
				.append(brdVO.getFileTbl())
				.append(" WHERE board_id=? AND bltn_no=? ");

			StringBuilder fileExistSql = new StringBuilder()
				.append("SELECT count(*) FROM ")
				.append(brdVO.getFileTbl())
				.append(" WHERE board_id=? AND bltn_no=? AND file_mask=? ");

			StringBuilder fileInsertSql = new StringBuilder()
				.append("INSERT INTO ").append(brdVO.getFileTbl())
				.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)")
				.append(" VALUES (?,?,?,?,?,?,?,0,?)");

			StringBuilder fileDeleteSql = new StringBuilder()
				.append("DELETE FROM ").append(brdVO.getFileTbl())
				.append(" WHERE board_id=?").append(" AND bltn_no=?");

			List deleteParams = new ArrayList();
			deleteParams.add(brdVO.getBoardRid());
			deleteParams.add(bltnForm.getBltnNo());

			//. 삭제해야할 파일 목록을 query에 추가
			if (fileList != null) {
				// Every stored file whose mask is not in the submitted list is deleted. With no
				// list at all, the NOT IN clause is left out, so every file of this post is
				// deleted.
				fileDeleteSql.append(" AND file_mask NOT IN ( ");
				for( int i = 0; i < fileList.size(); i++) {
					bltnFileVO = (BltnFileVO)fileList.get(i);

					if( i > 0) {
						fileDeleteSql.append(", ");
					}
					fileDeleteSql.append("?");
					deleteParams.add(bltnFileVO.getFileMask());
				}
				fileDeleteSql.append(")");
			}

			fileExistPs = connCtxt.getConnection().prepareStatement(fileExistSql.toString());
			fileInsertPs = connCtxt.getConnection().prepareStatement(fileInsertSql.toString());

			// New files are numbered after the current highest file_seq. fileSeq is advanced only
			// after an insert, so the numbers have no gaps.
			int fileSeq = this.queryForInt(connCtxt, maxFileSeqSql.toString(), new String[]{brdVO.getBoardRid(), bltnForm.getBltnNo()}) + 1;

			String atchType = "A";

			if (fileList != null) {
				for( int i = 0; i < fileList.size(); i++) {
					bltnFileVO = (BltnFileVO)fileList.get(i);
					if (bltnFileVO != null) {
						// Files that are already stored are matched by mask and skipped, so a
						// resubmitted list does not create duplicates.
						boolean fileExists = this.queryForInt(connCtxt, fileExistSql.toString(), 
										new String[] { brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnFileVO.getFileMask() }) > 0;
						//. 이미 등록된 파일은 다시 입력하지 않는다.
						if (!fileExists) {
							//. 파일명의 확장자와 저장명의 확장자가 다르면 오류
							String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".") + 1);
							if (nmExtn != null && nmExtn.length() > 0) {
								String maskExtn = bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(
										Enview.getConfiguration().getString("board.extn.seperator")) + 1);
								if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
									throw new BaseException("eb.error.upload.atch.file");
								}
							}
							
							//. 인라인 이미지는 본문에 포함된 경우에만 등록한다.
							if( bltnFileVO.getFileMask().startsWith("T")) {
								if( bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
									continue;
								}
								atchType = "I";
							} else {
								atchType = "A";
							}
		
							Object[] params = new Object[]{
								brdVO.getBoardRid(),
								bltnForm.getBltnNo(),
								fileSeq,
								atchType,
								bltnFileVO.getFileName(),
								bltnFileVO.getFileMask(),
								bltnFileVO.getFileSize(),
								new Timestamp(System.currentTimeMillis())
							};
		
							this.update(fileInsertPs, params);
							fileSeq++;
						} //if (!fileExists)
					} //if (bltnFileVO != null)
				}
			}
			
			// The delete runs after the inserts. Its list contains every submitted mask, so the
			// files just added are kept.
			this.update(connCtxt, fileDeleteSql.toString(), (String[]) deleteParams.toArray(new String[0]));
			
			// "A" means no file list was given and "B" means one was. The caller may still
			// override this icon.
			return (fileList == null) ? "A" : "B";
		} finally { 
			this.close(fileInsertPs);
			this.close(fileExistPs);
		}
	}


    @Override
    public void bltnDel(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnDel()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();

        try {
            conn = connCtxt.getConnection();

            // 1. bltn_no 를 이용하여, 해당 게시물의 gn 과 gq 를 가져온다.
            // 삭제할 권한이 있는지 검사하기 위해 user_id, user_pass 도 가져온다.
            sb.append("SELECT bltn_gn, bltn_gq, bltn_lev, user_id, user_pass");
            sb.append(" FROM ").append(brdVO.getBltnTbl());
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append(" AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            int idx = 0;
            pstmt.setString(++idx, bltnForm.getBltnNo());
            rslt = pstmt.executeQuery();

            long bltnGn = 0;
            int bltnGq = 0;
            int bltnLev = 0;
            String userId = null; // 작성자의 사용자 ID
            String userPass = null; // 작성자의 사용자 패스워드
            if(rslt.next()) {
                idx = 0;
                bltnGn = rslt.getLong(++idx);
                bltnGq = rslt.getInt(++idx);
                bltnLev = rslt.getInt(++idx);
                userId = rslt.getString(++idx);
                userPass = rslt.getString(++idx);

            } else {
                // No matching row means the post is already gone, so the caller gets an "already
                // deleted" error rather than a silent no-op.
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }

            rslt.close();
            pstmt.close();

            // Admins, sysops and users holding delete permission skip the ownership check.
            // Everyone else must be the writer, matched by user ID for members or by the stored
            // password for guests.
            if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                if(!ValidateUtil.isEmpty(userId)) { // 회원일 경우
                    if(!userId.equals(bltnForm.getUserId())) { // 작성자가 아닐 경우
                        throw new BaseException("eb.error.invalid.right");
                    }
                } else { // 비회원일 경우
                    // A guest post with no stored password cannot be deleted by a non-privileged
                    // user. An empty password is never treated as a match.
                    if(ValidateUtil.isEmpty(userPass)) {
                        throw new BaseException("eb.error.invalid.right");
                    } else if(!userPass.equals(bltnForm.getUserPass())) {
                        throw new BaseException("eb.error.invalid.pass");
                    }
                }
            }

            pstmt.close();

            // 2. 하위 게시물이 있는지 검사
            // 게시판의 원글의 삭제 방지 방법에 따라 삭제를 허용하지 않는다.
            boolean existReply = false; // 답글 존재 유무
            boolean existMemo = false; // 코멘트 존재 유무
            /*
                ORG_DEL_YN : N-삭제가능 / M-자식 있을 시 본문삭제 / R-답글달린 원글 삭제방지 / B-코멘트,답글까지 삭제방지 / D-계층구조보존삭제
            */
            if(!"N".equals(brdVO.getOrgDelYn())) {
                if(getChildBltnCnt(brdVO, bltnForm.getBltnNo(), "N", connCtxt) > 0) {
                    existReply = true;
                }

                // Comments are counted only for "B", the one mode that blocks deletion because of
                // them.
                if("B".equals(brdVO.getOrgDelYn())) {
                    if(getChildMemoCnt(brdVO, bltnForm.getBltnNo(), connCtxt) > 0) {
                        existMemo = true;
                    }
                }

                if("R".equals(brdVO.getOrgDelYn()) || "B".equals(brdVO.getOrgDelYn())) {
                    if(existReply) {
                        throw new BaseException("eb.error.cant.delete.reply.exist");
                    }
                }

                if("B".equals(brdVO.getOrgDelYn())) {
                    if(existMemo) {
                        throw new BaseException("eb.error.cant.delete.memo.exist");
                    }
                }
            }

            // Each ORG_DEL_YN mode is handled in exactly one branch. Any other value leaves the
            // post untouched, yet the mileage and history steps below still run.
            if("N".equals(brdVO.getOrgDelYn())) {
                if("Y".equals(brdVO.getDelFlagYn())) {
                    markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                } else {
                    deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                }

                //답글(게시물이 답글이 아닌경우는 bltn_gq=0 기때문에 아래에서 처리안함)
                if(bltnGq != 0) {
                    reduceReplyCnt(brdVO, bltnGn, bltnGq, bltnLev, connCtxt);
                }
            }
            /**
             * 원글있으면 원글만 삭제금지
             * "R".equals(brdVO.getOrgDelYn()) ||
             * 코멘트, 답글까지 있으면 모두 삭제 금지
             * "B".equals(brdVO.getOrgDelYn())
             */
            else if("R".equals(brdVO.getOrgDelYn()) || "B".equals(brdVO.getOrgDelYn())) {
                if("Y".equals(brdVO.getDelFlagYn())) {
                    markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                } else {
                    deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                }

                //답글(게시물이 답글이 아닌경우는 bltn_gq=0 기때문에 아래에서 처리안함)
                if(bltnGq != 0) {
                    reduceReplyCnt(brdVO, bltnGn, bltnGq, bltnLev, connCtxt);
                }
            }
            /**
             * 자식글 존재하면 게시글 삭제금지, 본문만 삭제
             */
            else if("M".equals(brdVO.getOrgDelYn())) {
                if(existReply) { // 자식글 존재하면
                    // Lowercase "y" marks body-only deletion, which is distinct from the full
                    // delete flag "Y"; the parent branch below tests for exactly this lowercase
                    // value to decide whether the parent can now be removed.
                    markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "y", connCtxt); //본문만 삭제한다.(본문삭제여부Y와는 상관없음)

                    //답글(게시물이 답글이 아닌경우는 bltn_gq=0 기때문에 아래에서 처리안함)
                    if(bltnGq != 0) {
                        reduceReplyCnt(brdVO, bltnGn, bltnGq, bltnLev, connCtxt);
                    }
                } else {
                    // 4. 자신과 같은 page(gn)에 있는 다른 게시물이 없다면, 자신과 같은 gn 에 있는 게시물들을 모두 삭제한다.
                    sb.setLength(0);
                    sb.append("SELECT COUNT(board_id) FROM ").append(brdVO.getBltnTbl());
                    sb.append(" WHERE board_id=? AND bltn_gn=? AND del_flag='N'");

                    pstmt = conn.prepareStatement(sb.toString());
                    idx = 0;
                    pstmt.setString(++idx, brdVO.getBoardRid());
                    pstmt.setLong(++idx, bltnGn);
                    rslt = pstmt.executeQuery();

                    int remainCnt = 0;

                    if(rslt.next()) {
                        remainCnt = rslt.getInt(1);
                    }
                    rslt.close();
                    pstmt.close();

                    // A count of 1 or less means this post is the only row in the gn still flagged
                    // 'N'. The whole gn, including body-deleted rows, is then removed or flagged
                    // together.
                    if(remainCnt <= 1) {
                        sb.setLength(0);
                        sb.append("SELECT bltn_no FROM ").append(brdVO.getBltnTbl());
                        sb.append(" WHERE board_id=? AND bltn_gn=?");

                        pstmt = conn.prepareStatement(sb.toString());
                        idx = 0;
                        pstmt.setString(++idx, brdVO.getBoardRid());
                        pstmt.setLong(++idx, bltnGn);
                        rslt = pstmt.executeQuery();

                        // This loop has no del_flag filter, so rows already flagged in this gn are
                        // processed again along with the rest.
                        while(rslt.next()) {
                            if("Y".equals(brdVO.getDelFlagYn())) {
                                markBltnDelFlag(brdVO, rslt.getString("bltn_no"), "Y", connCtxt);
                            } else {
                                deleteBulletin(brdVO, rslt.getString("bltn_no"), connCtxt);
                            }
                        }
                        rslt.close();
                        pstmt.close();
                    } else { //page(gn)에 자신 이외의 다른 데이터가 있다면, 자신보다 level(lev)가 1 작고 group sequence(gq)가 자신보다 큰 것 중 가장 작은 부모 게시물을 삭제할수 있는지 판단한다.
                        String pBltnNo = null; // 부모게시물 번호
                        String pDelFlag = null; // 부모게시물의 삭제 유무

                        int pChildCnt = 0;

                        sb.setLength(0);
                        sb.append("SELECT bltn_no, del_flag FROM ").append(brdVO.getBltnTbl());
                        sb.append(" WHERE board_id=? AND bltn_gn=?");
                        // The parent is the row one level up whose gq is the smallest above this
                        // post's gq, since replies carry smaller gq values than the posts they
                        // answer. For example, a post at gq -3 and lev 2 gets as parent the lev-1
                        // row with the smallest gq greater than -3.
                        sb.append(" AND bltn_gq=(SELECT min(bltn_gq) FROM ").append(brdVO.getBltnTbl()).append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq>? AND bltn_lev=?)");

                        pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
                        idx = 0;
                        pstmt.setString(++idx, brdVO.getBoardRid());
                        pstmt.setLong(++idx, bltnGn);
                        pstmt.setString(++idx, brdVO.getBoardRid());
                        pstmt.setLong(++idx, bltnGn);
                        pstmt.setInt(++idx, bltnGq);
                        pstmt.setInt(++idx, bltnLev-1);
                        rslt = pstmt.executeQuery();

                        if(rslt.next()) {
                            pBltnNo = rslt.getString(1);
                            pDelFlag = rslt.getString(2);
                        }
                        rslt.close();
                        pstmt.close();

                        pChildCnt = getChildBltnCnt(brdVO, pBltnNo, "N", connCtxt);

                        //부모글이 본문삭제('y') 상태이고 자식글이 한개만 남았다면 삭제한다.
                        if(pChildCnt == 1 && "y".equals(pDelFlag)) {
                            if("Y".equals(brdVO.getDelFlagYn())) {
                                markBltnDelFlag(brdVO, pBltnNo, "Y", connCtxt);
                            } else {
                                deleteBulletin(brdVO, pBltnNo, connCtxt);
                            }
                        }

                        if("Y".equals(brdVO.getDelFlagYn())) {
                            markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                        } else {
                            deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                        }

                        //답글(게시물이 답글이 아닌경우는 bltn_gq=0 기때문에 아래에서 처리안함)
                        if(pChildCnt > 1 && bltnGq != 0) {
                            reduceReplyCnt(brdVO, bltnGn, bltnGq, bltnLev, connCtxt);
                        }
                    }
                }
            }
            /**
             * 계층구조보존삭제
             */
            else if("D".equals(brdVO.getOrgDelYn())) {
                // 운영자 이상일 경우는 하위 답글까지 함께 삭제한다.
                if(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) {// SYSOP, 운영자 일때
                    // 하위에 답글이 있으면 해당글부터 자식글까지 삭제
                    if(existReply) {
                        sb.setLength(0);
                        sb.append("SELECT b.bltn_no");
                        sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" a");
                        sb.append(" JOIN ").append(brdVO.getBltnTbl()).append(" b ON b.board_id=a.board_id AND b.bltn_gn=a.bltn_gn");
                        sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
                        // 자신보다 위의 Sequence 내용과 해당 글을 제외
                        sb.append(" AND b.bltn_gq<a.bltn_gq");
                        // 답글일 경우는 가장 가까운 같은 계급 답글까지 Sequence 범위내
                        sb.append(" AND ( a.bltn_gq=0");
                        sb.append(" OR ( a.bltn_gq<0 AND b.bltn_gq> ( SELECT MAX(bltn_gq) FROM ").append(brdVO.getBltnTbl()).append(" c");
                        sb.append(" WHERE c.board_id=a.board_id AND c.bltn_gn=a.bltn_gn AND c.bltn_gq<a.bltn_gq AND c.bltn_lev=a.bltn_lev");
                        sb.append(")");
                        sb.append(")");
                        sb.append(" )");
                        // 자식 수준의 글까지만 대상
                        sb.append(" AND b.bltn_lev>a.bltn_lev");

                        pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
                        pstmt.setString(1, brdVO.getBoardRid());
                        pstmt.setString(2, bltnForm.getBltnNo());
                        rslt = pstmt.executeQuery();

                        while(rslt.next()) {
                            if("Y".equals(brdVO.getDelFlagYn())) {
                                markBltnDelFlag(brdVO, rslt.getString("bltn_no"), "Y", connCtxt);
                            } else {
                                deleteBulletin(brdVO, rslt.getString("bltn_no"), connCtxt);
                            }
                        }

                        rslt.close();
                        pstmt.close();
                    }

                    if("Y".equals(brdVO.getDelFlagYn())) {
                        markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                    } else {
                        deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                    }
                } else {
                    if(existReply) {
                        throw new BaseException("pt.eb.cant.delete.reply.exist");
                    }

                    if("Y".equals(brdVO.getDelFlagYn())) {
                        markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                    } else {
                        deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                    }
                }
            }

            // Mileage is charged only on non-anonymous boards, and only when the post itself was
            // not written anonymously.
            if("N".equals(brdVO.getAnonYn())) {
                if("N".equals(brdVO.getAbleAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag()))) {
                    MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

                    AdminMileForm amForm = new AdminMileForm();
                    // The mileage code is built as "EB" + boardId + "DEL", so board "free" gives
                    // "EBfreeDEL".
                    amForm.setMileCd(new StringBuilder("EB").append(bltnForm.getBoardId()).append("DEL").toString());
                    amForm.setLoginInfo(bltnForm.getLoginInfo());

                    mileDAO.saveMileage(amForm, connCtxt);
                }
            }

            // 액션 히스토리 생성
            if(Enview.getConfiguration().getBoolean("board.action.history")) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "04");
                // Anonymous boards always log a fixed "Anonym" user and the loopback IP, so the
                // history does not reveal who deleted the post.
                if(SecurityMngr.isLogin(bltnForm.getLoginInfo()) && !"Y".equals(brdVO.getAnonYn())) {
                    //로그인한경우
                    logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
                    logInfo.put("userIp", bltnForm.getUserIp());
                } else {
                    logInfo.put("userId", "Anonym");    //비회원인경우
                    logInfo.put("userIp", "127.0.0.1");
                }
                logInfo.put("boardId", bltnForm.getBoardId());
                logInfo.put("bltnNo", bltnForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                logInfo.put("loginInfo", bltnForm.getLoginInfo());
                logInfo.put("connCtxt", connCtxt);
                setActionHist(logInfo);
            }

        } catch(BaseException be) {
            throw be;
        } catch(Exception e) {
            logger.error("BoardDAO.bltnDel()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        logger.info("END::BoardDAO.bltnDel()");
    }

    /**
     * <pre>
     * 답글 개수
     * </pre>
     * @param BoardVO brdVO
     * @param String bltnNo
     * @param String delFlag
     * @param ConnectionContext connCtxt
     * @return int 답글 개수
     */
    @Override
    public int getChildBltnCnt(BoardVO brdVO, String bltnNo, String delFlag, ConnectionContext connCtxt) throws BaseException {
        /*
         *  1. 원글일 경우(a.bltn_gq=0) : 같은 gn 에서 gq 가 작고 lev 가 큰 모든 글
         *  2. 답글일 경우(a.bltn_gq<0)
         *     - 앞선 같은 수준의 답글이 있으면 그 답글과 자신 사이의 하위 수준 글
         *     - 없으면 자신보다 gq 가 작은 모든 하위 수준 글
         */
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();

        int replyCnt = 0;
        sb.append("SELECT COUNT(b.board_id)");
        sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" a");
        sb.append(" JOIN ").append(brdVO.getBltnTbl()).append(" b ON b.board_id=a.board_id AND b.bltn_gn=a.bltn_gn");
        sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
        sb.append(" AND b.bltn_gq<a.bltn_gq");
        // Replies get gq values below their original's 0. "Child" here means a row in the same gn
        // with a smaller gq and a greater lev, bounded by the nearest same-level row that precedes
        // it in gq order.
        sb.append(" AND ( ( a.bltn_gq=0 )");
        // 같은 수준의 답글이 앞에 있는 경우
        sb.append(" OR ( a.bltn_gq<0");
        sb.append(" AND EXISTS ( SELECT board_id FROM ").append(brdVO.getBltnTbl()).append(" c WHERE c.board_id=a.board_id AND c.bltn_gn=a.bltn_gn AND c.bltn_gq<a.bltn_gq AND c.bltn_lev=a.bltn_lev )");
        // 가장 가까운 같은 수준의 답글까지만 대상
        sb.append(" AND b.bltn_gq> ( SELECT MAX(bltn_gq) FROM ").append(brdVO.getBltnTbl()).append(" d WHERE d.board_id=a.board_id AND d.bltn_gn=a.bltn_gn AND d.bltn_gq<a.bltn_gq AND d.bltn_lev=a.bltn_lev )");
        sb.append(" )");
        // 같은 수준의 답글이 앞에 없는 경우
        sb.append(" OR ( a.bltn_gq<0");
        // When no earlier same-level sibling exists, the reply owns every lower-level row with a
        // smaller gq. Without this branch, MAX would yield null and the count would always be 0.
        sb.append(" AND NOT EXISTS ( SELECT board_id FROM ").append(brdVO.getBltnTbl()).append(" e WHERE e.board_id=a.board_id AND e.bltn_gn=a.bltn_gn AND e.bltn_gq<a.bltn_gq AND e.bltn_lev=a.bltn_lev )");
        sb.append(" AND b.bltn_gq<a.bltn_gq");
        sb.append(" )");
        sb.append(" )");
        sb.append(" AND b.bltn_lev>a.bltn_lev");
        // Only rows whose del_flag equals the given value are counted. Callers here pass "N", so
        // rows that are body-deleted ("y") or flagged "Y" are not counted as replies.
        sb.append(" AND b.del_flag=?");

        try {
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);
            pstmt.setString(3, delFlag);

            rslt = pstmt.executeQuery();
            if(rslt.next()) {
                replyCnt = rslt.getInt(1);
            }
        } catch(Exception e) {
            logger.error("BoardDAO.getChildBltnCnt()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        return replyCnt;
    }

    /**
     * <pre>
     * 코멘트의 개수
     * </pre>
     * @param BoardVO brdVO
     * @param String bltnNo
     * @param ConnectionContext connCtxt
     * @return int 코멘트의 개수
     */
    @Override
    public int getChildMemoCnt(BoardVO brdVO, String bltnNo, ConnectionContext connCtxt) throws BaseException {
        PreparedStatement pstmt = null;
        ResultSet rslt = null;

        int memoCnt = 0;

        try {
            pstmt = connCtxt.getConnection().prepareStatement(
                    new StringBuilder("SELECT COUNT(board_id) FROM ").append(brdVO.getMemoTbl()).append(" WHERE board_id=? AND bltn_no=?").toString());
            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            rslt = pstmt.executeQuery();

            if(rslt.next()) {
                memoCnt = rslt.getInt(1);
            }
        } catch(Exception e) {
            logger.error("BoardDAO.getChildMemoCnt()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        return memoCnt;
    }

    /**
     * <pre>
     * 게시물을 삭제한다.
     * </pre>
     * @param BoardVO brdVO
     * @param String bltnNo
     * @param ConnectionContext connCtxt
     */
    @Override
    public void deleteBulletin(BoardVO brdVO, String bltnNo, ConnectionContext connCtxt) throws BaseException {

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();

        try {
            conn = connCtxt.getConnection();

            // bltn_poll_rslt
            sb.append("DELETE FROM bltn_poll_rslt");
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();

            // bltn_poll
            sb.setLength(0);
            sb.append("DELETE FROM bltn_poll");
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();

            // BLTN_MEMO_BAD
            sb.setLength(0);
            sb.append("DELETE FROM bltn_memo_bad");
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();

            // memo
            sb.setLength(0);
            sb.append("DELETE FROM ").append(brdVO.getMemoTbl());
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();

            // file
            sb.setLength(0);
            sb.append("DELETE FROM ").append(brdVO.getFileTbl());
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();

            // 담당자 모드이면 bltn_prin, 아니면 권한 테이블(bltn_auth)에서 삭제한다.
            sb.setLength(0);
            // The configuration decides which permission table is in use, so only that one table
            // is cleared.
            if(Enview.getConfiguration().getBoolean("board.bltn.prin.mode")) {
                sb.append("DELETE FROM bltn_prin");
            } else {
                sb.append("DELETE FROM bltn_auth");
            }
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append(" AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();

            // 확장필드
            if("Y".equals(brdVO.getExtUseYn())) {
                sb.setLength(0);
                sb.append("DELETE FROM ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm());
                sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
                sb.append("   AND bltn_no = ?");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, bltnNo);
                pstmt.executeUpdate();
                pstmt.close();
            }

            // contents
            sb.setLength(0);
            sb.append("DELETE FROM ").append(brdVO.getCnttTbl());
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();

            // bulletin
            sb.setLength(0);
            sb.append("DELETE FROM ").append(brdVO.getBltnTbl());
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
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
	 * <p>
	 * 게시글의 삭제 플래그 설정
	 * </p>
	 */
	@Override
	public void markBltnDelFlag(BoardVO brdVO, String bltnNo, String delFlag, ConnectionContext connCtxt) throws BaseException {
		PreparedStatement pstmt = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("UPDATE " + brdVO.getBltnTbl() + " SET del_flag=?");
			sb.append(" WHERE board_id=? AND bltn_no=?");
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			pstmt.setString(1, delFlag);
			pstmt.setString(2, brdVO.getBoardRid());
			pstmt.setString(3, bltnNo);
			pstmt.executeUpdate();
		} catch (Exception e) {
			logger.error("BoardDAO.markBltnDelFlag()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(pstmt);
		}
	}

	/**
	 * <p>
	 * 상위 글의 답글 수를 1 감소.
	 * </p>
	 */
	@Override
	public void reduceReplyCnt(BoardVO brdVO, long bltnGn, int bltnGq, int bltnLev, ConnectionContext connCtxt) throws BaseException {
		PreparedStatement pstmt = null;
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("UPDATE " + brdVO.getBltnTbl() + " SET bltn_reply_cnt = bltn_reply_cnt - 1");
			sb.append(" WHERE board_id=? AND bltn_gn=?");
			// Targets only the nearest ancestor: the first row in the same group (bltn_gn) after
			// this post's position whose level is one less. That is the smallest bltn_gq greater
			// than bltnGq at level bltnLev - 1. If no such row exists, the subquery yields NULL
			// and no row is updated.
			sb.append(" AND bltn_gq=(SELECT min(bltn_gq) FROM " + brdVO.getBltnTbl()
					+ " WHERE board_id=? AND bltn_gn=? AND bltn_gq>? AND bltn_lev=?)");
			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());

			// Parameter order must follow the placeholders: board and group for the outer WHERE,
			// then board, group, position and parent level for the subquery.
			int idx = 0;

			idx++;
			pstmt.setString(idx, brdVO.getBoardRid());

			idx++;
			pstmt.setLong(idx, bltnGn);

			idx++;
			pstmt.setString(idx, brdVO.getBoardRid());

			idx++;
			pstmt.setLong(idx, bltnGn);

			idx++;
			pstmt.setInt(idx, bltnGq);

			idx++;
			// The parent sits one level above the reply being removed.
			pstmt.setInt(idx, (bltnLev - 1));

			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			logger.error("BoardDAO.getChildMemoCnt()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(pstmt);
		}

	}

	/**
	 * 게시판별 권한 설정을 위해서 사용자 검색
	 */
	@Override
	public List getNotAuthUserList(BoardSttForm bsForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::SecurityDAO.getNotAuthUserList()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		List userList = new ArrayList();
		int idx = 0;
		int srnum = 0;
		int ernum = 0;

		if (bsForm.getPageNo() == 0)
			bsForm.setPageNo(1);

		if (bsForm.getPageSize() == 0)
			bsForm.setPageSize(10);

		// Row window for the requested page, 1-based and inclusive. Example: pageNo 3, pageSize 10
		// gives srnum 21 and ernum 30. A page number of 0 has already been changed to 1 above, so
		// page 1 always starts at row 1.
		srnum = bsForm.getPageNo() == 1 ? 1 : bsForm.getPageNo() * bsForm.getPageSize() - bsForm.getPageSize() + 1;
		ernum = srnum + bsForm.getPageSize() - 1;

		boolean isModify = !ValidateUtil.isEmpty(bsForm.getBoardId());

		try {
			conn = connCtxt.getConnection();
			// -- 사용자 수.
			sb.append("SELECT COUNT(b.principal_id)");
			sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
			// A domain id of -1 means no domain filter. In that case the domain_principal join and
			// its bound parameter are both left out.
			if (bsForm.getDomainId() != -1)
				sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
			sb.append(" WHERE b.principal_type='U'");

			// ID 검색
			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId()))
				sb.append(" AND b.short_path LIKE ?");
			// 이름 검색
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor()))
				sb.append(" AND u.nm_kor LIKE ?");
			// When a board id is given, users who already hold a bltn_auth row for that board and
			// bulletin are excluded.
			if (isModify)
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");

			if (bsForm.getDomainId() != -1)
				sb.append(" AND c.domain_id=?");

			// Placeholders are appended conditionally, so the bind order below must mirror the
			// append order exactly: user id, name, board/bulletin pair, then domain. Reordering
			// either block breaks binding.
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;
			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
				idx++;
				pstmt.setString(idx, "%" + bsForm.getSrchUserId() + "%");
			}
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
				idx++;
				pstmt.setString(idx, "%" + bsForm.getSrchNmKor() + "%");
			}
			if (isModify) {
				idx++;
				pstmt.setString(idx, bsForm.getBoardId());

				idx++;
				pstmt.setString(idx, bsForm.getBltnNo());
			}

			if (bsForm.getDomainId() != -1) {
				idx++;
				pstmt.setLong(idx, bsForm.getDomainId());
			}

			result = pstmt.executeQuery();
			if (result.next()) {
				bsForm.setTotalSize(result.getInt(1));
			}
			// Total pages is a ceiling division. Example: 25 users at page size 10 gives remainder
			// 5, so 3 pages. Zero users gives 0 pages.
			int remain = bsForm.getTotalSize() % bsForm.getPageSize();
			bsForm.setTotalPage((remain == 0) ? (bsForm.getTotalSize() / bsForm.getPageSize()) : (bsForm.getTotalSize() / bsForm.getPageSize()) + 1);

			result.close();
			pstmt.close();

			// --- 사용자 리스트 찾기.
			sb.setLength(0);
			// ROWNUM is assigned inside the inner query, and the window is applied in the outer
			// query. Filtering ROWNUM with BETWEEN directly would return nothing for pages after
			// the first.
			sb.append("SELECT r1.* FROM (");
			sb.append(" SELECT ROWNUM rnum, b.principal_id, b.short_path, u.nm_kor");
			sb.append(" FROM (security_principal b JOIN userpass u ON b.short_path=u.user_id)");
			if (bsForm.getDomainId() != -1)
				sb.append(" JOIN domain_principal c ON c.principal_id=b.principal_id");
			sb.append(" WHERE b.principal_type='U'");

			// ID 검색
			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId()))
				sb.append(" AND b.short_path LIKE ?");
			// 이름 검색
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor()))
				sb.append(" AND u.nm_kor LIKE ?");

			if (isModify)
				sb.append(" AND NOT EXISTS (SELECT 'x' FROM bltn_auth a WHERE a.board_id=? AND a.bltn_no=? AND a.prin_id=b.principal_id)");

			if (bsForm.getDomainId() != -1)
				sb.append(" AND c.domain_id=?");

			sb.append(" ORDER BY b.short_path");

			// srnum and ernum are ints computed here, not user text, so they are concatenated into
			// the SQL rather than bound.
			sb.append(" ) r1 WHERE rnum BETWEEN " + srnum + " AND " + ernum);
			pstmt = conn.prepareStatement(sb.toString());
			idx = 0;

			if (!ValidateUtil.isEmpty(bsForm.getSrchUserId())) {
				idx++;
				pstmt.setString(idx, "%" + bsForm.getSrchUserId() + "%");
			}
			if (!ValidateUtil.isEmpty(bsForm.getSrchNmKor())) {
				idx++;
				pstmt.setString(idx, "%" + bsForm.getSrchNmKor() + "%");
			}
			if (isModify) {
				idx++;
				pstmt.setString(idx, bsForm.getBoardId());

				idx++;
				pstmt.setString(idx, bsForm.getBltnNo());
			}
			if (bsForm.getDomainId() != -1) {
				idx++;
				pstmt.setLong(idx, bsForm.getDomainId());
			}

			result = pstmt.executeQuery();
			while (result.next()) {
				CodebaseVO cdVO = new CodebaseVO();
				// Column 1 is rnum and is skipped. Columns 2 to 4 are principal_id, short_path and
				// nm_kor, mapped to code id, code and code name.
				idx = 1;
				idx++;
				cdVO.setCodeId(result.getString(idx));
				idx++;
				cdVO.setCode(result.getString(idx));
				idx++;
				cdVO.setCodeName(result.getString(idx));
				userList.add(cdVO);
			}

		} catch (Exception e) {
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
	 * <p>
	 * 가상 게시판 리스트 리턴
	 * </p>
	 */
	@Override
	public List getVirtualBoardList(String boardId, ConnectionContext connCtxt) throws BaseException {
		if (logger.isInfoEnabled())
			logger.info("BEGIN::BoardDAO.getVirtualBoardList()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rslt = null;
		ArrayList boardList = new ArrayList();
		try {
			conn = connCtxt.getConnection();
			// Returns every board whose board_rid is the given id, meaning the boards that share
			// this one's real bulletin storage.
			pstmt = conn.prepareStatement("SELECT board_id FROM board WHERE board_rid=?");
			pstmt.setString(1, boardId);
			rslt = pstmt.executeQuery();
			while (rslt.next()) {
				boardList.add(rslt.getString(1));
			}
		} catch (Exception e) {
			logger.error("BoardDAO.getVirtualBoardList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rslt);
			close(pstmt);
		}
		if (logger.isInfoEnabled())
			logger.info("END::BoardDAO.getVirtualBoardList()");
		return boardList;
	}

	/**
	 * <p>
	 * 투표 결과 등록 (1명 마다)
	 * </p>
	 */
	@Override
	public void bltnPollRsltIns(BltnPollForm bpForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnPollRsltIns()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		try {
			conn = connCtxt.getConnection();
			// 이미 투표했는지 체크 함.
			sb.append("SELECT COUNT(*) FROM bltn_poll_rslt");
			sb.append(" WHERE board_id = ?");
			sb.append(" AND bltn_no = ?");
			// Anonymous voters, with no user id, are checked for duplicates by IP address.
			// Logged-in voters are checked by user id. The same rule picks the bound value below.
			if (ValidateUtil.isEmpty(bpForm.getUserId())) {
				sb.append(" AND user_ip = ?");
			} else {
				sb.append(" AND user_id = ?");
			}
			pstmt = conn.prepareStatement(sb.toString());

			int idx = 0;
			idx++;
			pstmt.setString(idx, brdVO.getBoardRid());
			idx++;
			pstmt.setString(idx, bpForm.getBltnNo());
			idx++;
			if (ValidateUtil.isEmpty(bpForm.getUserId())) {
				pstmt.setString(idx, bpForm.getUserIp());
			} else {
				pstmt.setString(idx, bpForm.getUserId());
			}
			result = pstmt.executeQuery();
			// COUNT(*) always returns one row, so next() is not checked.
			result.next();
			if (result.getInt(1) > 0) {
				// Thrown inside the try block but rethrown unchanged by the BaseException catch,
				// so the caller sees the already-polled error rather than a generic SQL error.
				throw new BaseException("eb.error.already.polled");
			}
			pstmt.close();

			// 투표하는 곳...
			sb.setLength(0);
			sb.append("INSERT INTO bltn_poll_rslt");
			sb.append("       (board_id, bltn_no, poll_seq, poll_datim, user_id, user_ip)");
			sb.append("VALUES (?,?,?,?,?,?)");

			pstmt = conn.prepareStatement(sb.toString());

			idx = 0;

			idx++;
			pstmt.setString(idx, brdVO.getBoardRid());

			idx++;
			pstmt.setString(idx, bpForm.getBltnNo());

			idx++;
			pstmt.setInt(idx, bpForm.getPollSeq());

			idx++;
			pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

			idx++;
			pstmt.setString(idx, bpForm.getUserId());
			idx++;
			pstmt.setString(idx, bpForm.getUserIp());

			pstmt.executeUpdate();
			pstmt.close();

			// Mileage is only awarded on boards with anonymity set to "N".
			if ("N".equals(brdVO.getAnonYn())) {
				MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
				AdminMileForm amForm = new AdminMileForm();
				amForm.setMileCd("EB" + bpForm.getBoardId() + "POL");
				amForm.setLoginInfo(bpForm.getLoginInfo());
				mileDAO.saveMileage(amForm, connCtxt);
			}

			if (Enview.getConfiguration().getBoolean("board.action.history")) {
				// ----------------------------------------------------------------
				// action history
				// ----------------------------------------------------------------
				Map logInfo = new HashMap();
				logInfo.put("actionCd", "31");
				logInfo.put("userIp", bpForm.getUserIp());

				// For anonymous boards or users who are not logged in, the history records a fixed
				// placeholder identity and loopback IP instead of the real user.
				if (SecurityMngr.isLogin(bpForm.getLoginInfo()) && !"Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userId", SecurityMngr.getLoginId(bpForm.getLoginInfo()));
					logInfo.put("userIp", bpForm.getUserIp());
				} else {
					logInfo.put("userId", "Anonym");
					logInfo.put("userIp", "127.0.0.1");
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
		} catch (Exception e) {
			logger.error("BoardDAO.bltnPollRsltIns()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnPollRsltIns()");
	}

	/**
	 * <p>
	 * 투표 대상 인원 구하기
	 * </p>
	 */
	@Override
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
			// 게시판 ID으로 관리자 권한 체크 A, B, C, D
			sb.append("SELECT SUBSTR(short_path,LENGTH(short_path)) FROM security_principal WHERE principal_id=");
			sb.append(" ( SELECT principal_id FROM security_permission");
			sb.append(" WHERE res_type=5 AND res_url=? AND action_mask=63 )");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, boardId);
			rslt = pstmt.executeQuery();
			if (rslt.next()) {
				grade = rslt.getString(1);
			}
			close(rslt);
			close(pstmt);

			// C 권한은 무시.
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
				// Counts enabled users in the current user's domain, not the board's domain. The
				// domain id string must parse as an int, or the call fails with the generic SQL
				// error.
				pstmt.setInt(1, Integer.parseInt(Enview.getUserDomain().getDomainId()));
				rslt = pstmt.executeQuery();
				if (rslt.next()) {
					trgtCnt = rslt.getInt(1);
				}
			} else if ("D".equals(grade)) {
				// roleInStr is spliced into the IN lists as raw SQL text. Both occurrences use the
				// same string, and an empty value would make the SQL invalid.
				String roleInStr = getRoleInStr(boardId, connCtxt);

				sb.setLength(0);
				// UNION removes duplicates, so a user reached through grade, group and role paths
				// is counted once.
				sb.append("SELECT COUNT(user_id) FROM ( ");
				sb.append("SELECT user_id FROM security_grade_user WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" UNION ");
				sb.append("SELECT user_id FROM security_user_group");
				sb.append(" WHERE group_id IN ( SELECT group_id FROM security_grade_group");
				sb.append(" WHERE grade_id=(SELECT principal_id FROM security_principal WHERE principal_type='g' AND short_path=?)");
				sb.append(" )");
				sb.append(" OR group_id IN (SELECT group_id FROM security_group_role WHERE role_id IN (" + roleInStr + "))");
				sb.append(" UNION ");
				sb.append("SELECT user_id FROM security_user_role");
				sb.append(" WHERE role_id IN (" + roleInStr + ") ");
				sb.append(") a");

				pstmt = conn.prepareStatement(sb.toString());
				// Both grade subqueries look up the same "/PT<boardId>/D" grade principal.
				pstmt.setString(1, "/PT" + boardId + "/D");
				pstmt.setString(2, "/PT" + boardId + "/D");
				rslt = pstmt.executeQuery();
				if (rslt.next()) {
					trgtCnt += rslt.getInt(1);
				}
			}

		} catch (Exception e) {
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
	 * <p>
	 * 통계 보여주는 ... 총계 : 글의 개수
	 * </p>
	 */
	@Override
	public int getPollTotalResultCtl(String boardId, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getPollTotalResultCtl()");
		PreparedStatement pstmt = null;
		ResultSet result = null;
		int totalRecs = 0;
		try {
			StringBuffer sb = new StringBuffer();
			// Counts all rows in the bulletin table for this board. It does not read poll results.
			sb.append("SELECT COUNT(*) FROM bulletin");
			sb.append(" WHERE board_id=? ");

			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
			pstmt.setString(1, boardId);

			result = pstmt.executeQuery();
			if (result.next()) {
				totalRecs = result.getInt(1);
			}
		} catch (Exception e) {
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
     * <pre>
     * 게시글 변수(리스트수), 직원이 전체투표결과 콘트롤에 의해 다중(설문) 결과를 조회한다.
     * 전체  설문투표 결과를 조회하기위해 리스트에 표시되는 건수만큼 데이터를 가져온다.
     * @param boardId    게시판 아이디
     * @param page 검색 페이지
     * @param listSetSize 검색 리스트 세트 사이즈
     * @param connCtxt  데이타 베이스 커넥션 값 
     * @return List 게시글정보목록 
     * @exception BaseException 공통 예외 핸들러
     * </pre>   
     * 
     */
    @Override
    public List getPollTotalResult(String boardId, int page, int listSetSize, ConnectionContext connCtxt)
        throws BaseException {
        logger.info("BEGIN::BoardDAO.getPollTotalResult()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement cPstmt = null;
        PreparedStatement pPstmt = null;
        ResultSet rslt = null;
        ResultSet cRslt = null;
        ResultSet pRslt = null;
        
        // 검색 시작 번호 변수 선언
        int srnum = 0;
        int ernum = 0;
        List pollQList = new ArrayList();
        List pollAList = new ArrayList();
        StringBuffer sb = new StringBuffer();
        try {
            conn = connCtxt.getConnection();
            
            // 검색 시작 번호 계산
            srnum = (page <= 1) ? 1 : (page * listSetSize - listSetSize + 1);
            // 검색 마지막 번호 변수선언
            ernum = srnum + ((listSetSize <= 0) ? 10 : listSetSize) - 1;
            
            sb.setLength(0);
            sb.append("SELECT r1.* ");
            sb.append("FROM ( ");
            // bltn_subj is aliased as file_mask, and that column is what feeds setFileMask below.
            sb.append("\tSELECT rownum rnum, board_id, bltn_no, bltn_gq, bltn_subj file_mask ");
            sb.append("\tFROM BULLETIN ");
            sb.append("\tWHERE board_id = ? ");
            // ernum is an int computed here, so concatenating it does not inject text. rownum is
            // assigned before ORDER BY, so this window is taken over rows in scan order, not over
            // the sorted bltn_gq order.
            sb.append("\tAND rownum <= " + ernum);
            sb.append("\tORDER BY bltn_gq DESC ");
            sb.append(") r1 ");
            sb.append("WHERE r1.rnum BETWEEN ? AND ? ");
            pstmt = conn.prepareStatement(sb.toString());
            
            cPstmt = conn.prepareStatement("SELECT bltn_cntt FROM bltn_cntt WHERE board_id=? AND bltn_no=?");
            
            sb.setLength(0);
            sb.append("SELECT a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, COUNT(b.poll_seq)");
            // The LEFT OUTER JOIN keeps options with no votes, so their count is 0 and they still
            // appear in the list.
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
                // bltn_gq is stored negated and sorted DESC, so it is flipped back to a positive
                // display number. The same positive value names the request parameters "poll"+gq
                // and "pollReply"+gq on insert.
                bltnVO.setBltnGq(rslt.getInt("bltn_gq") * -1);
                bltnVO.setFileMask(rslt.getString("file_mask"));
                
                cPstmt.setString(1, boardId);
                cPstmt.setString(2, bltnVO.getBltnNo());
                cRslt = cPstmt.executeQuery();
                if (cRslt.next()) {
                    // On the "9i" setting the content column is read as a character stream in 1 KB
                    // chunks. On other settings it is read with getString.
                    if ("9i".equals(Enview.getConfiguration().getString("enview.db.version"))) {
                        StringBuffer stringbuffer = new StringBuffer();
                        char[] charbuffer = new char[1024];
                        int read = 0;
                        Reader reader = null;
                        try {
                           reader = cRslt.getCharacterStream("bltn_cntt");
                           while((read = reader.read(charbuffer, 0, 1024)) != -1) {
                                stringbuffer.append(charbuffer, 0, read);
                           }   
                           bltnVO.setBltnCntt(stringbuffer.toString());
                        }
                        catch (Exception e) {
                          // Rethrowing here lets the finally block close the reader before the
                          // outer catch wraps the error.
                          throw e;
                        }
                        finally {
                           if (reader != null ) reader.close();
                        }   
                    }
                    else {
                        bltnVO.setBltnCntt(cRslt.getString("bltn_cntt"));
                    }
                }
                
                pPstmt.setString(1, bltnVO.getBoardId());
                pPstmt.setString(2, bltnVO.getBltnNo());
                pRslt = pPstmt.executeQuery();
                // A fresh list is created per bulletin because each BulletinVO keeps its own list
                // reference through setPollList.
                pollAList = new ArrayList();
                int rnum = 0;
                int sum = 0, pntSum = 0;
                while (pRslt.next()) {
                    int idx = 0;
                    BltnPollVO bltnPollVO = new BltnPollVO();
                    rnum++;
                    bltnPollVO.setRnum( rnum );
                    // The column indexes follow the SELECT order: poll_seq, poll_kind, poll_pnt,
                    // file_mask, poll_cntt, count.
                    bltnPollVO.setPollSeq(pRslt.getInt(++idx));
                    bltnPollVO.setPollKind(pRslt.getString(++idx));
                    bltnPollVO.setPollPnt(pRslt.getInt(++idx));
                    bltnPollVO.setFileMask(pRslt.getString(++idx));
                    bltnPollVO.setPollCntt(pRslt.getString(++idx));
                    bltnPollVO.setPollHit(pRslt.getInt(++idx));
                    
                    pollAList.add(bltnPollVO);
                    sum += bltnPollVO.getPollHit();
                    // Weighted score: the points of each option times the votes it got, summed
                    // over all options of one bulletin.
                    pntSum += bltnPollVO.getPollPnt() * bltnPollVO.getPollHit();
                }
                pRslt.close();
                
                for (int i=0; i<pollAList.size(); i++) {
                    BltnPollVO bpVO = (BltnPollVO)pollAList.get(i);
                    // When no bulletin has any recorded answer, sum stays 0 and the float division
                    // gives NaN (or Infinity), which the int cast turns into 0, so every rate
                    // becomes 0 instead of throwing. Rates are truncated, so they can add up to
                    // less than 100; for example, hits 1, 1 and 1 give 33 each.
                    bpVO.setPollRate((int) ((float) bpVO.getPollHit() / sum * 100));
                    // The bar width is twice the percentage, so 100% gives 200 and 33% gives 66.
                    bpVO.setPollGraphSize(2 * bpVO.getPollRate());
                }
                bltnVO.setPollList((ArrayList) pollAList);
                bltnVO.setPollHitSum(sum);
                bltnVO.setPollPntSum(pntSum);
                pollQList.add(bltnVO);
            }
        } catch (Exception e) {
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
     * <pre>
     * 게시글 아이디, 직원이 전체투표결과 콘트롤에 의해 다중(설문) 결과를 조회한다.
     * @param boardId    게시판 아이디
     * @param connCtxt  데이타 베이스 커넥션 값 
     * @return List 게시글정보목록 
     * @exception BaseException 공통 예외 핸들러
     * </pre> 
     *  
     */
    @Override
    public List getPollTotalResult(String boardId, ConnectionContext connCtxt)
        throws BaseException {
        logger.info("BEGIN::BoardDAO.getPollToralResult()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement cPstmt = null;
        PreparedStatement pPstmt = null;
        ResultSet rslt = null;
        ResultSet cRslt = null;
        ResultSet pRslt = null;
        List pollQList = new ArrayList();
        List pollAList = new ArrayList();
        StringBuffer sb = new StringBuffer();
                
        try {
            conn = connCtxt.getConnection();
            
            // This variant has no paging and returns every bulletin of the board, in the same
            // order and shape as the paged overload.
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
                bltnVO.setBltnGq(rslt.getInt("bltn_gq") * -1);
                bltnVO.setFileMask(rslt.getString("file_mask"));
                
                cPstmt.setString(1, boardId);
                cPstmt.setString(2, bltnVO.getBltnNo());
                cRslt = cPstmt.executeQuery();
                if (cRslt.next()) {
                    if ("9i".equals(Enview.getConfiguration().getString("enview.db.version"))) {
                        StringBuffer stringbuffer = new StringBuffer();
                        char[] charbuffer = new char[1024];
                        int read = 0;
                        Reader reader = null;
                        try {
                           reader = cRslt.getCharacterStream("bltn_cntt");
                           while((read = reader.read(charbuffer, 0, 1024)) != -1) {
                                stringbuffer.append(charbuffer, 0, read);
                           }   
                           bltnVO.setBltnCntt(stringbuffer.toString());
                        }
                        catch (Exception e) {
                          throw e;
                        }
                        finally {
                           if (reader != null ) reader.close();
                        }   
                    }
                    else {
                        bltnVO.setBltnCntt(cRslt.getString("bltn_cntt"));
                    }
                }
                
                pPstmt.setString(1, bltnVO.getBoardId());
                pPstmt.setString(2, bltnVO.getBltnNo());
                pRslt = pPstmt.executeQuery();
                pollAList = new ArrayList();
                int rnum = 0;
                int sum = 0, pntSum = 0;
                while (pRslt.next()) {
                    int idx = 0;
                    BltnPollVO bltnPollVO = new BltnPollVO();
                    rnum++;
                    bltnPollVO.setRnum( rnum );
                    bltnPollVO.setPollSeq(pRslt.getInt(++idx));
                    bltnPollVO.setPollKind(pRslt.getString(++idx));
                    bltnPollVO.setPollPnt(pRslt.getInt(++idx));
                    bltnPollVO.setFileMask(pRslt.getString(++idx));
                    bltnPollVO.setPollCntt(pRslt.getString(++idx));
                    bltnPollVO.setPollHit(pRslt.getInt(++idx));
                    
                    pollAList.add(bltnPollVO);
                    sum += bltnPollVO.getPollHit();
                    pntSum += bltnPollVO.getPollPnt() * bltnPollVO.getPollHit();
                }
                pRslt.close();
                
                for (int i=0; i<pollAList.size(); i++) {
                    BltnPollVO bpVO = (BltnPollVO)pollAList.get(i);
                    bpVO.setPollRate((int) ((float) bpVO.getPollHit() / sum * 100));
                    bpVO.setPollGraphSize(2 * bpVO.getPollRate());
                }
                bltnVO.setPollList((ArrayList) pollAList);
                bltnVO.setPollHitSum(sum);
                bltnVO.setPollPntSum(pntSum);
                pollQList.add(bltnVO);
            }
        } catch (Exception e) {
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
     * <pre>
     * 다중 투표설문 입력폼을  등록한다.
     * @param bpForm  투표설문 정보 
     * @param brdVO  게시판 정보 
     * @param request  요청 정보 
     * @param connCtxt  데이타 베이스 커넥션 값 
     * @return void 
     * @exception BaseException 공통 예외 핸들러
     * </pre>
     */
    @Override
    public void bltnPollMultiRsltIns(BltnPollForm bpForm, BoardVO brdVO, HttpServletRequest request, ConnectionContext connCtxt)
        throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnPollMultiRsltIns()");
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement delPstmt = null;
        PreparedStatement insPstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();
        boolean alreadyPolled = false;
        try {
            conn = connCtxt.getConnection();
            
            sb.setLength(0);
            sb.append("DELETE FROM bltn_poll_rslt");           
            sb.append(" WHERE board_id=? ");
            sb.append(" AND user_id=?");
            delPstmt = conn.prepareStatement(sb.toString());
            
            sb.setLength(0);
            sb.append("INSERT INTO bltn_poll_rslt");           
            sb.append(" (board_id, bltn_no, poll_seq, poll_datim, user_id, user_ip, poll_reply)");
            sb.append(" VALUES (?,?,?,?,?,?,?)");
            insPstmt = conn.prepareStatement(sb.toString());
            
            // 로그인한 경우 이전 결과를 삭제한다.
            if (!ValidateUtil.isEmpty(bpForm.getUserId())) {
                delPstmt.setString(1, bpForm.getBoardId());
                delPstmt.setString(2, bpForm.getUserId());
                delPstmt.executeUpdate();
            }
            
            sb.setLength(0);
            sb.append("SELECT bltn_no, bltn_gq FROM bulletin WHERE board_id=? ORDER BY bltn_gq DESC");
            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bpForm.getBoardId());
            rslt = pstmt.executeQuery();
            while (rslt.next()) {
                String bltnNo = rslt.getString("bltn_no");
                int bltnGq = rslt.getInt("bltn_gq") * -1;
                
                // The parameter name is built from the positive question number, for example
                // "poll3" for a stored bltn_gq of -3. It must match the name used by the result
                // queries, which flip the sign the same way.
                String[] pollSeq = request.getParameterValues("poll" + bltnGq);
                // An unanswered question is still recorded as poll_seq 0, so every bulletin of the
                // board gets at least one row per submission.
                if (pollSeq == null) pollSeq = new String[] {"0"};
                for (int i = 0; i < pollSeq.length; i++) {
                    int idx = 0;
                    insPstmt.setString(++idx, brdVO.getBoardId());
                    insPstmt.setString(++idx, bltnNo);
                    // A non-numeric value throws NumberFormatException, which the catch below
                    // turns into BaseException after the earlier delete and inserts have already
                    // run on this connection.
                    insPstmt.setInt(++idx, Integer.parseInt(pollSeq[i]));
                    insPstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
                    insPstmt.setString(++idx, bpForm.getUserId());
                    insPstmt.setString(++idx, bpForm.getUserIp());
                    insPstmt.setString(++idx, request.getParameter("pollReply" + bltnGq));
                    insPstmt.executeUpdate();                
                }
            }
            
            // 마일리지 등록
            if (!alreadyPolled && !ValidateUtil.isEmpty(bpForm.getUserId())) {
                // 마일리지 부여
                MileageDAO mileDAO = 
                    (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                AdminMileForm amForm = new AdminMileForm();
                // The mileage code is the board id wrapped as "EB" + boardId + "MPL"; for board
                // "B01" it is "EBB01MPL".
                amForm.setMileCd("EB" + bpForm.getBoardId() + "MPL");
                amForm.setLoginInfo(bpForm.getLoginInfo());
                mileDAO.saveMileage(amForm, connCtxt);
            }
      
            // 게시판행위로그 
            if (Enview.getConfiguration().getBoolean("board.action.history")) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "31");
                logInfo.put("userIp", bpForm.getUserIp());
                if (SecurityMngr.isLogin(bpForm.getLoginInfo())
                     && !"Y".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", SecurityMngr.getLoginId(bpForm.getLoginInfo()));
                    logInfo.put("userIp", bpForm.getUserIp());
                }
                else {
                    logInfo.put("userId", "Anonym");
                    // For anonymous boards or guests, both id and IP are masked before logging,
                    // overwriting the real IP put above.
                    logInfo.put("userIp", "127.0.0.1");
                }
                
                logInfo.put("boardId", bpForm.getBoardId());
                logInfo.put("bltnNo", bpForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                logInfo.put("loginInfo", bpForm.getLoginInfo());
                logInfo.put("bltnPollForm", bpForm);
                logInfo.put("connCtxt", connCtxt);
                setActionHist(logInfo);
            }
        } catch (Exception e) {
            logger.error("BoardDAO.bltnPollMultiRsltIns()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
            close(insPstmt);
            close(delPstmt);
        }
        logger.info("End::BoardDAO.bltnPollMultiRsltIns()");
    }

    /**
     * <pre>
     * 주관식에 대한 결과를 계산하기 위한 컨트롤 페이지 정보를 조회한다.
     * @param bpForm  투표설문 정보 
     * @param connCtxt  데이타 베이스 커넥션 값 
     * @return BltnPollForm 설문폼 정보 
     * @exception BaseException 공통 예외 핸들러
     * </pre>
     */
    @Override
    public BltnPollForm getPollInsResultCtl( BltnPollForm bpForm,
                                                      ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.getPollInsResultCtl()");
        PreparedStatement pstmt = null;
        ResultSet result = null;
        int totalRecs = 0;
        int totalPage = 0;
        int remain = 0;
        try{
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT COUNT(board_id) FROM bltn_poll_rslt");           
            sb.append(" WHERE board_id=? AND bltn_no=? AND poll_seq=?");    
            // Counts the rows with a reply. This condition must stay identical to the one in
            // getPollInsResult so that the page totals match the listed rows.
            sb.append(" AND (poll_reply IS NOT NULL OR LENGTH(TRIM(poll_reply))>0)");
    
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            pstmt.setString(1, bpForm.getBoardId());
            pstmt.setString(2, bpForm.getBltnNo());
            pstmt.setInt(3, bpForm.getPollSeq());
   
            result = pstmt.executeQuery();
            if (result.next()) totalRecs = result.getInt(1);
                
            // listSetSize must be non-zero, or the ArithmeticException is wrapped as
            // BaseException. Ceiling division: 25 records at 10 per page give 3 pages, and 0
            // records give 0 pages.
            remain = totalRecs % bpForm.getListSetSize();
            totalPage = (remain == 0) ? (totalRecs / bpForm.getListSetSize()) :
                    (totalRecs / bpForm.getListSetSize()) + 1;
            // 구해낸 토탈 페이지 값을 검색폼 bean에 설정한다.
            bpForm.setTotalRecs(totalRecs);
            // A page of 0 is normalised to 1 so the reply query starts at row 1.
            if (bpForm.getPage() == 0)
                bpForm.setPage(1);            
            bpForm.setTotalPage(totalPage);
  
        } catch (Exception e) {
            logger.error("BoardDAO.getPollInsResultCtl()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(pstmt);    
            // The statement is closed before its result set; both are closed even when the query
            // fails.
            close(result);
        }
        logger.info("END::BoardDAO.getPollInsResultCtl()");    
        return bpForm;
    }

    /**
     * <pre>
     * 설문에 대한 주관식 계산을 할 수 있는 주관적 결과 및 항목을 조회한다.
     * @param bpForm  투표설문 정보 
     * @param connCtxt  데이타 베이스 커넥션 값 
     * @return List 주관식 결과(CodebaseVO) 목록 
     * @exception BaseException 공통 예외 핸들러
     * </pre>
     */
    @Override
    public List getPollInsResult( BltnPollForm bpForm, ConnectionContext connCtxt ) throws BaseException {
        logger.info("BEGIN::BoardDAO.getPollInsResult()");
        PreparedStatement pstmt = null;
        ResultSet result = null;
        List pollInsRList = new ArrayList();   
        StringBuffer sb = new StringBuffer();
        try {
            // 세팅된 검색 시작 번호 변수에 검색어 리스트 세트 값을 구해주는 로직
            int srnum = 0;
            int ernum = 0;
            srnum=(bpForm.getPage()<=1)?1:(bpForm.getPage()*bpForm.getListSetSize()-bpForm.getListSetSize()+1);
            ernum=srnum+((bpForm.getListSetSize()<=0)?10:bpForm.getListSetSize())-1;
            
            sb.append("SELECT r1.* FROM ");
            sb.append(" ( SELECT rownum rnum, poll_reply");
            sb.append(" FROM bltn_poll_rslt");           
            // The row limit is bound first because its placeholder comes first in the SQL text.
            // The bind order below must follow the placeholder order.
            sb.append(" WHERE rownum <= ?");
            sb.append(" AND board_id=? AND bltn_no=? AND poll_seq=?");
            sb.append(" AND (poll_reply IS NOT NULL OR LENGTH(TRIM(poll_reply))>0)) r1");
            sb.append(" WHERE r1.rnum BETWEEN ? AND ?");
            logger.info(sb.toString());
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            
            int idx = 0; 
            pstmt.setInt(++idx, ernum);
            pstmt.setString(++idx, bpForm.getBoardId());
            pstmt.setString(++idx, bpForm.getBltnNo());
            pstmt.setInt(++idx, bpForm.getPollSeq());
            pstmt.setInt(++idx, srnum);            
            pstmt.setInt(++idx, ernum);
            
            result = pstmt.executeQuery();
            CodebaseVO cdVO = null;
            while (result.next()){
                cdVO = new CodebaseVO();
                // The code holds the row number within the filtered set, not poll_seq.
                cdVO.setCode(result.getString("rnum"));
                cdVO.setCodeName(result.getString("poll_reply"));
                
                pollInsRList.add(cdVO);
            }
        } catch (Exception e) {
            logger.error("BoardDAO.getPollInsResult()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(pstmt);
            close(result);
        }
        logger.info("END::BoardDAO.getPollInsResult()");
        return pollInsRList;
    }
    
    protected void setCateNm(BoardVO brdVO, BulletinVO bltnVO) {
        // Does nothing when the bulletin has no category or the board has no category map. An
        // unknown category id also leaves cateNm unchanged.
        if (ValidateUtil.isEmpty(bltnVO.getCateId()) || brdVO.getBltnCateMap() == null) {
            return;
        }
        
        BltnCateVO bltnCateVO = (BltnCateVO) brdVO.getBltnCateMap().get(bltnVO.getCateId());
        if (bltnCateVO != null) {
            bltnVO.setCateNm(bltnCateVO.getBltnCateNm());
        }
    }



    public List getPollList(BltnPollForm bpForm, ConnectionContext connCtxt)
            throws BaseException {
		// The count is taken before the list so that totalRecs is set when pollNo is numbered.
		// This count has no joins, so it can differ from the joined list query.
		bpForm.setTotalRecs(getPollCount(bpForm, connCtxt));
		// Ceiling division of records by page size: 25 records at size 10 gives 3 pages, and 0
		// records gives 1 page. A page size of 0 throws ArithmeticException here, before the query
		// runs.
		bpForm.setTotalPage(((bpForm.getTotalRecs() - 1) / bpForm.getPageSize()) + 1);

        try {
            StringBuilder sql = new StringBuilder()
                .append(" SELECT a.board_id ")
                .append(" , c.board_nm  ")
                .append(" , a.upd_user_id  ")
                .append(" , poll_bgn_ymd ")
                .append(" , poll_end_ymd ")
                .append(" , CASE WHEN ( TO_CHAR( ").append(getSysdateSql(connCtxt)).append(", 'yyyymmdd') between to_char( poll_bgn_ymd, 'yyyymmdd') and to_char( poll_end_ymd, 'yyyymmdd')) THEN 'Y' ELSE 'N' END proc_yn ")
                .append(" , CASE WHEN EXISTS ( SELECT board_id FROM bltn_poll_rslt WHERE board_id=a.board_id AND user_id=?) THEN 'Y' ELSE 'N' END attend_yn ")
                .append("  ")
                .append(" FROM board a ")
                .append(" JOIN poll_prop b ON a.board_id = b.board_id ")
                .append(" JOIN board_lang c  On a.board_id = c.board_id ")
                .append(" WHERE a.board_type='b' ")
                .append(" AND a.board_active='Y'  ")
                .append(" ORDER BY 5 DESC, poll_bgn_ymd ASC ")
                ;

            // The only placeholder is the user in the attend_yn subquery. It marks whether this
            // user has already voted on the board.
            String[] params = { bpForm.getUserId() };

			List pollList = queryForList(connCtxt, sql.toString(), params, bpForm.getPage(), bpForm.getPageSize());

			// Add pollNo to result set
			int rowNum = 0;
			if (bpForm.getPageSize() > 0) {
				// pollNo counts down from the total, so the newest entry gets the highest number.
				// For example, with 25 records, page 2 and page size 10, the rows are numbered 15
				// down to 6. With a page size of 0 or less, every row gets 0 or below.
				rowNum = bpForm.getTotalRecs() - ((bpForm.getPage() - 1) * bpForm.getPageSize());
			}
			for (int i = 0; i < pollList.size(); i++) {
				((Map)pollList.get(i)).put("pollNo", rowNum--);
			}

			return pollList;
        }
		catch (Exception e) {
			log.error(e, e);
			throw new BaseException(e);
		}
    }

    public int getPollCount(BltnPollForm bpForm, ConnectionContext connCtxt)
            throws BaseException {
        StringBuilder sql = new StringBuilder()
        .append(" SELECT count(*) ")
        .append(" FROM board a ")
        .append(" WHERE a.board_type='b' ")
        .append(" AND a.board_active='Y'  ");

        try {
			return queryForInt(connCtxt, sql.toString(), null);
		}
		catch (Exception e) {
			log.error(e, e);
			throw new BaseException(e);
		}
    }


    public int getPollJoinUserCnt(String boardId, String bltnNo, int pollSeq, ConnectionContext connCtxt)
    	throws BaseException {

        logger.info("BEGIN::BoardDAO.getPollJoinUserCnt()");

        PreparedStatement pstmt = null;
        ResultSet result = null;

		int totalRecs = 0;

            try {
    			StringBuffer sb = new StringBuffer();
    			sb.append("\n SELECT count(*) ");
    			sb.append("\n FROM bltn_poll_rslt a join userpass b on a.user_id = b.user_id ");
    			sb.append("\n WHERE a.board_id = ? ");
    			sb.append("\n AND a.bltn_no = ? ");
    			sb.append("\n AND a.poll_seq = ? ");

    			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
    			pstmt.setString(1, boardId);
    			pstmt.setString(2, bltnNo);
    			pstmt.setInt(3, pollSeq);

    			result = pstmt.executeQuery();
    			if(result.next()) {
    				totalRecs = result.getInt(1);
    			}
        	}
        	catch (Exception e) {
                logger.error("BoardDAO.getPollJoinUserCnt()", e);
                // The SQL cause is only logged; the caller gets a generic message key.
                throw new BaseException("mm.error.sql.problem");
            }
            finally {
            	close(pstmt);
                close(result);
            }

        logger.info("END::BoardDAO.getPollJoinUserCnt()");

        return totalRecs;
    }


    public List getPollJoinUserList(String boardId, String bltnNo, int pollSeq, int page, int listSetSize, ConnectionContext connCtxt)
		throws BaseException {

        logger.info("BEGIN::BoardDAO.getPollJoinUserList()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;

		int srnum = 0;	// start row number
		int ernum = 0;	// end row number

		List pollJoinUserList = new ArrayList();

		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();

			// Page 1 or below always starts at row 1; otherwise rows are 1-based, e.g. page 3 with
			// listSetSize 10 gives srnum 21. The start row uses listSetSize as given, even when it
			// is zero or negative.
			srnum = page <= 1 ? 1 : page * listSetSize - listSetSize + 1;
			// A listSetSize of zero or less falls back to a 10-row window for the end row, so page
			// 1 spans rows 1 to 10.
			ernum = srnum + (listSetSize <= 0 ? 10 : listSetSize) - 1;

			sb.setLength(0);
			sb.append("\n SELECT r1.* ");
			sb.append("\n FROM ( ");
			sb.append("\n SELECT rownum rnum, a.user_id, b.nm_kor ");
			sb.append("\n FROM bltn_poll_rslt a join userpass b on a.user_id = b.user_id ");
			sb.append("\n WHERE a.board_id = ? ");
			sb.append("\n AND a.bltn_no = ? ");
			sb.append("\n AND a.poll_seq = ? ");
			// Passing ernum as the inner rownum limit cuts rows before the outer BETWEEN filter.
			// The inner query numbers rows before it sorts them, so rnum follows fetch order, not
			// user_id order.
			sb.append("\n AND rownum <= ? ");
			sb.append("\n order by a.user_id asc ");
			sb.append("\n ) r1 ");
			sb.append("\n WHERE r1.rnum BETWEEN ? AND ? ");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, boardId);
			pstmt.setString(2, bltnNo);
			pstmt.setInt(3, pollSeq);
			// Parameter order must match the placeholders: ernum goes to the inner limit, then
			// srnum and ernum go to the outer BETWEEN.
			pstmt.setInt(4, ernum);
			pstmt.setInt(5, srnum);
			pstmt.setInt(6, ernum);

			rslt = pstmt.executeQuery();

			while(rslt.next()) {
				BulletinVO bltnVO = new BulletinVO();
        		bltnVO.setUserId(rslt.getString("user_id"));
        		bltnVO.setUserNick(rslt.getString("nm_kor"));
				pollJoinUserList.add(bltnVO);
			}
		}
		catch(Exception e) {
			logger.error("BoardDAO.getPollJoinUserList()", e);
			throw new BaseException("mm.error.sql.problem");
		}
        finally {
        	close(rslt);
        	close(pstmt);
        }

		logger.info("END::BoardDAO.getPollJoinUserList()");

		return pollJoinUserList;
    }

    /**
     * Counts the memos of a bulletin with the form's memo sequence.
     * @param bmForm
     * @param brdVO
     * @param connCtxt
     * @return recordCnt
     * @throws BaseException
     */
    public int getMemoCount(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt)
			throws BaseException {
	    StringBuffer sb = new StringBuffer();
	    // The table name comes from the board, so it is concatenated into the SQL; only the values
	    // are bound.
	    sb.append("SELECT COUNT(*) FROM " + brdVO.getMemoTbl());
	    sb.append(" WHERE board_id=? AND bltn_no=?");
	    // The sequence is bound as a string and cast back to an integer in SQL, because
	    // queryForInt takes string parameters.
	    sb.append(" AND memo_seq=CAST(? AS INTEGER) ");

	    try {
			return queryForInt(
					connCtxt,
					sb.toString(),
					new String[] { 	brdVO.getBoardRid(),
									bmForm.getBltnNo(),
									Integer.toString(bmForm.getMemoSeq()) } );
		}
		catch (Exception e) {
			log.error(e, e);
			throw new BaseException(e);
		}
		
	}
    
    /**
     * A bulletin can be updated by its logged-in writer, by anyone giving the same non-empty
     * password, or, when board.admin.bltn.upd is on, by an admin, a sysop or a user with delete
     * rights. The checks run in that order.
     */
    public boolean isBltnUpdatable(BulletinForm bltnForm, SecPmsnVO secPmsnVO, String writerId, String writerPass) 
				throws BaseException {
    	if (secPmsnVO.getIsLogin() && secPmsnVO.getLoginId().equals(writerId)) {
    		return true;
    	}
    	else if (!StringUtil.isEmpty(bltnForm.getUserPass()) 
    			&& !StringUtil.isEmpty(writerPass) 
    			&& bltnForm.getUserPass().equals(writerPass)) {
    		return true;
    	}
    	else if ((Enview.getConfiguration().getBoolean("board.admin.bltn.upd")
    			&& (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()))) { // admins, sysops and users with delete rights may update when enabled
    		return true;
    	}
    	return false;
    }
    
    /**
     * Throws eb.error.invalid.right whenever isBltnUpdatable refuses.
     */
    public void checkBltnUpdatable(BulletinForm bltnForm, SecPmsnVO secPmsnVO, String writerId, String writerPass) 
				throws BaseException {

    	if (!this.isBltnUpdatable(bltnForm, secPmsnVO, writerId, writerPass)) {
    		throw new BaseException("eb.error.invalid.right");
    	}
    }
    
    public int getPollHitSum(String boardId, ConnectionContext connCtxt) throws Exception {
		// The hit total is the larger of the distinct voter ids and the distinct voter IPs for the
		// board.
		String sql = "/* AbstractBoardVO.getPollHitSum */"
			+ " SELECT CASE WHEN user_cnt > ip_cnt THEN user_cnt ELSE ip_cnt END tot_cnt "
			+ " FROM ( "
			+ " \tSELECT  count( distinct user_id) user_cnt,  count (distinct user_ip) ip_cnt "
			+ "   FROM bltn_poll_rslt "
			+ "   WHERE board_id=?) a ";

		return queryForInt(connCtxt, sql, boardId);
    }
    
    /**
     * The cache manager is looked up lazily on first use. The check is unsynchronized, so
     * concurrent first calls may each look it up.
     */
    public CacheMngr getCacheMgr() {
		if (this.cacheMngr == null) {
			this.cacheMngr = (CacheMngr) Enview.getComponentManager().getComponent("com.nortedor.enboard.cache.CacheMngr"); 
		}

		return this.cacheMngr;
    }


	/**
	 * 이벤트 게시물 정보 목록을 가져온다.
	 * 
	 * @param bsForm
	 * @param calView
	 * @param brdVO
	 * @return 
	 */
	@Override
	public List getEventList(BoardSttForm bsForm, String calView, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getEventList()");

		// 변수선언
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
		String langCond = " AND lang_knd=?";

		try {
			// getConnection
			conn = connCtxt.getConnection();
			
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
			
			// Statement set
			pstmt = createPs(connCtxt, getBltnListSql(calView, bsForm, brdVO, secPmsnVO, connCtxt).toString(), getParamMap(bsForm, brdVO, secPmsnVO, connCtxt));
			
			// Statement set
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev," );
			sb.append(" t1.del_flag, t1.user_id, t22.user_nick, t22.user_org_name, t22.place,");
			sb.append(" t1.bltn_reply_cnt, t1.bltn_read_cnt, t1.bltn_memo_cnt, ");
			sb.append(" t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn," );
			sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.is_allday, " );
			sb.append(" t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.open_yn, t1.sub_board_id, t22.bltn_subj, t1.reg_datim, t1.upd_datim,"); 
			sb.append(" t22.bltn_cntt bltnCntt, ");
			
					
			// 조회가능여부
			if ("Y".equals(brdVO.getAccSetYn())
					&& !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
					&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
				sb.append(new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11").toString());
				sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
				sb.append(new StringBuilder(" AND ( t11.user_id='").append(secPmsnVO.getLoginId()).append("'").toString());
				
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
				if (prinInStr.length() > 0) {					
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(new StringBuilder(" AND t5.prin_id IN (")
									.append(prinInStr)
									.append(") AND t5.bltn_read = 'Y')").toString());
					sb.append(" )");
				}
				
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
				
				sb.append(" )");
				sb.append(" )");
			} else {
				sb.append(" 'Y'");
			}
			sb.append(" able_read,");
			
			// 첨부파일 다운가능여부
			if (("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode 
					&& !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
					&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()
					&& "Y".equals(brdVO.getListAtchYn()))
					|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
				sb.append(new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t111").toString());
				sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
				sb.append(new StringBuilder(" AND ( t111.user_id='").append(secPmsnVO.getLoginId()).append("'").toString());
				
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
				if (prinInStr.length() > 0) {					
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
					sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
					
					sb.append(new StringBuilder(" AND t55.prin_id IN (")
						.append(prinInStr)
						.append(") AND t55.file_down = 'Y')").toString());
					sb.append(" )");
				}
				
				sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
				
				sb.append(" )");
				sb.append(" )");
			} else {
				sb.append(" ''");
			}
			sb.append(" file_down,");
			
			sb.append(" ' '"); //file_info
			sb.append(" file_info");
			
			boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
			boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
			
			if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
				sb.append(", (SELECT /*+ INDEX(t7 ACTION_HISTI4*/ t7.reg_datim FROM action_hist t7");
				sb.append(new StringBuilder(" WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND t7.action_cd='91' AND t7.user_id='")
								.append(secPmsnVO.getLoginId()).append("' AND ROWNUM=1)").toString());
				sb.append(" first_read_datim");
			}
			
			sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());
			sb.append(" LEFT OUTER JOIN bulletin_lang t22 ON t1.bltn_no = t22.bltn_no AND t22.lang_knd=?");
			
			if ("Y".equals(brdVO.getCateYn())) {
				sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND t2.lang_knd=?");
			}
			
			if ("Y".equals(brdVO.getListCnttYn())
					|| !ValidateUtil.isEmpty(bsForm.getScopeType())
					|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
				sb.append(new StringBuilder(" JOIN ").append(brdVO.getCnttTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no")
						.append(langCond).toString());
			}
			
			// 게시판 확장기능 사용시
			if ("Y".equals(brdVO.getExtUseYn())) {
				sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
			}
			
			sb.append(" WHERE t1.board_id=? AND t1.bltn_no=? ");
					
			rowPstmt = conn.prepareStatement(sb.toString());
			logger.info(new StringBuilder("rowPstmt=[").append(sb.toString()).append("]").toString());
			
			BulletinVO bltnVO = null;

			// 게시물번호 설정 시작번호
			int rowNum = bsForm.getTotalBltns() - (bsForm.getPage() - 1)* brdVO.getListSetCnt();

			// 페이지 크기가 지정된 경우
			if (bsForm.getPageSize() > 0) {
				rowNum = bsForm.getTotalBltns() - (bsForm.getPage() - 1)* bsForm.getPageSize();
			}

			logger.info(new StringBuilder("list BEG=[").append(System.currentTimeMillis()).append("]").toString());
			
			// Query Execution
			rslt = pstmt.executeQuery();

			CacheMngr ebCacheMngr = (CacheMngr)getCacheMngr("EB");
			
			int idx = 0;
			int fileSeq = 0;
			// 데이타 Setting
			while( rslt.next()) {
				bltnVO = new BulletinVO();
				
				// 과거게시글 설정
				bltnVO.setMRBun(bsForm.getMRBun());
				bltnVO.setNewTerm(brdVO.getNewTerm());
				
				bltnVO.setBoardId(rslt.getString("board_id"));
				bltnVO.setBltnNo(rslt.getString("bltn_no")); 
				if ("E".equals(brdVO.getMergeType())
						|| "Y".equals(brdVO.getListImageYn())) {
					fileSeq = rslt.getInt("file_seq");
				}
				
				BoardVO curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());
				bltnVO.setBoardNm(curBrdVO.getBoardNm());
			
				idx = 0;
				
				if ("E".equals(brdVO.getMergeType())
						|| "Y".equals(brdVO.getListImageYn())) {
					rowPstmt.setInt(++idx, fileSeq);
				}
				
				rowPstmt.setString(++idx, bsForm.getLangKnd());
				if ("Y".equals(brdVO.getCateYn())) {
					rowPstmt.setString(++idx, bsForm.getLangKnd());
				}
				if ("Y".equals(brdVO.getListCnttYn())
						|| !ValidateUtil.isEmpty(bsForm.getScopeType())
						|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
					rowPstmt.setString(++idx, bsForm.getLangKnd());
				}
				
				rowPstmt.setString(++idx, bltnVO.getBoardId());
				rowPstmt.setString(++idx, bltnVO.getBltnNo());
				
				rowRslt = rowPstmt.executeQuery();
				if( rowRslt.next() ) {
					// 게시물 번호 설정.
					bltnVO.setBoardRow(("N".equals(rowRslt.getString("bltn_top_tag")))? rowNum : 0);
					
					// 최상위 공지 여부
					bltnVO.setBltnTopTag(rowRslt.getString("bltn_top_tag"));
					
					// GID
					bltnVO.setBltnGid(rowRslt.getString("bltn_gid"));
					bltnVO.setBltnGn(rowRslt.getLong("bltn_gn"));
					bltnVO.setBltnGq(rowRslt.getInt("bltn_gq"));
					bltnVO.setBltnLev(rowRslt.getInt("bltn_lev"));
					// 삭제 여부
					bltnVO.setDelFlag(rowRslt.getString("del_flag"));
					
					bltnVO.setBltnIcon(rowRslt.getString("bltn_icon"));
					
					bltnVO.setUserId(rowRslt.getString("user_id"));
					// 사용자 닉네임
					if(rowRslt.getString("user_nick")!= null)
						bltnVO.setUserNick(rowRslt.getString("user_nick"), brdVO.getNickSize());
					
					// 조회 가능 여부
					if ("Y".equals(rowRslt.getString("able_read"))) {					
						bltnVO.setReadable(true);
					} else {
						bltnVO.setReadable(false);
					}
					
					// 첨부파일 다운로드가능여부
					if (("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode
							&& !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
							&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()
							&& "Y".equals(brdVO.getListAtchYn()))
								|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
						if ("Y".equals(rowRslt.getString("file_down"))) {					
							bltnVO.setFileDownable(true);
						} else {
							bltnVO.setFileDownable(false);
						}
					} else {
						bltnVO.setFileDownable(true);
					}
					
					// 게시물 제목
					bltnVO.setBltnSubj(rowRslt.getString("bltn_subj"), brdVO.getSubjSize());
					
					// 게시물 내용
					String bltnCntt = null;
					if ("Y".equals(brdVO.getListCnttYn())
							|| !ValidateUtil.isEmpty(bsForm.getScopeType())
							|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
						StringBuffer stringbuffer = new StringBuffer();
				        char[] charbuffer = new char[1024];
				        int read = 0;
				        if ("9i".equals(Enview.getConfiguration().getString("enview.db.version"))) {
				        	Reader reader = null;
				        	try { 
				        		reader = rowRslt.getCharacterStream("bltnCntt"); 
				        		if (reader != null) {
					        		while ((read = reader.read(charbuffer, 0, 1024)) != -1) {
							            stringbuffer.append(charbuffer, 0, read);
							        }
				        		}
				        		
				        		bltnCntt = stringbuffer.toString();
							} catch (Exception ex) {
								throw ex;
							} finally {
								if (reader != null) reader.close();
							}
				        } else {
				        	bltnCntt = rowRslt.getString("bltnCntt");	
				        }
					
						if (bltnCntt == null || bltnCntt.length() == 0) bltnCntt = " ";
						if (!"N".equals(rowRslt.getString("bltn_secret_yn"))
								&& !secPmsnVO.getIsAdmin() 
								&& !secPmsnVO.getIsSysop() 
								&& !secPmsnVO.getAbleDelete()) {
							bltnVO.setBltnCntt("Secret Article..", true);
						} else {
							bltnVO.setBltnCntt(bltnCntt, true);
						}
					}
					// 게시물 조회수
					bltnVO.setBltnReadCnt(rowRslt.getInt("bltn_read_cnt"));
					// 게시물 댓글수
					bltnVO.setBltnMemoCnt(rowRslt.getInt("bltn_memo_cnt"));
					// 게시물 답변수
					bltnVO.setBltnReplyCnt(rowRslt.getInt("bltn_reply_cnt"));
					// 게시물 첨부파일수
					bltnVO.setBltnFileCnt(rowRslt.getInt("bltn_file_cnt"));					
					// 게시물 베스트 
					bltnVO.setBltnBestLevel(rowRslt.getString("bltn_best_level"));
					// 게시물 비밀 유무 
					bltnVO.setBltnSecretYn(rowRslt.getString("bltn_secret_yn"));
					// 게시물 승인 여부 
					bltnVO.setBltnPermitYn(rowRslt.getString("bltn_permit_yn"));
					//적립포인트
					bltnVO.setBetPnt(rowRslt.getInt("bet_pnt"));
										
						
					if(brdVO.getBoardType().equals("E")) {
					    bltnVO.setBltnBgnYmd(rowRslt.getTimestamp("bltn_bgn_ymd"));
						bltnVO.setBltnEndYmd(rowRslt.getTimestamp("bltn_end_ymd"));
					} else {
						bltnVO.setBltnBgnYmd(rowRslt.getTimestamp("bltn_bgn_ymd"));
						bltnVO.setBltnEndYmd(rowRslt.getDate("bltn_end_ymd"));
					}
					
					// 게시물 등록일시
					bltnVO.setRegDatim(rowRslt.getTimestamp("reg_datim"));
					// 게시물 수정일시
					bltnVO.setUpdDatim(rowRslt.getTimestamp("upd_datim"));
					
					// 첨부파일 정보
					bltnVO.setFileInfo(rowRslt.getString("file_info"));
					
					if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
						bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));
					}
					
					bltnVO.setDeletableUserId((secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() 
							|| secPmsnVO.getAbleDelete())
							? (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId()) 
									: (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : ""));
					
					rowRslt.close();
				}
				
				bltnList.add(bltnVO);
				--rowNum;
			}
		
			
			logger.info(new StringBuilder("list END=[").append(System.currentTimeMillis()).append("]").toString());

		} catch (Exception e) {
			logger.error("BoardDAO.getEventList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rslt);
			close(rowRslt);
			close(atchRslt);
			
			close(pstmt);
			close(rowPstmt);
			close(atchPstmt);
		}
		
		logger.info("END::BoardDAO.getBltnList()");
		return bltnList;
	}
	
	/**
	 * 게시글 조회 처리
	 * 
	 * @param bsForm
	 * @param brdVO
	 * @param bltnVO
	 * @param connCtxt
	 * @throws SQLException
	 * @throws BaseException 
	 */
	public void addReadCnt(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, BulletinVO bltnVO, ConnectionContext connCtxt) throws SQLException, BaseException {	
		StringBuffer sb = new StringBuffer();
		
		sb.setLength(0);		 
		sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
		sb.append("   SET bltn_read_cnt = bltn_read_cnt + 1");
		sb.append(new StringBuilder(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
		sb.append("   AND bltn_no = ?");
		update(connCtxt, sb.toString(), new String[] {bltnVO.getBltnNo()});
		
		bltnVO.setBltnReadCnt(bltnVO.getBltnReadCnt() + 1);
		
		if (bltnVO.getBltnReadCnt() > brdVO.getRaiseCnt()) {
			MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
			
			AdminMileForm amForm = new AdminMileForm();
			amForm.setMileCd(new StringBuilder("EB").append(bsForm.getBoardId()).append("PBL").toString());
			MileCdVO mileCdVO = mileDAO.getMileCd(amForm.getMileCd(), connCtxt);
			
			if (!ValidateUtil.isEmpty(mileCdVO.getMileCd()) && "Y".equals(mileCdVO.getMileActive())) {
				String bltnUserId 
					= this.queryForString(connCtxt, 
							new StringBuilder("SELECT user_id FROM ").append(brdVO.getBltnTbl()).append(" WHERE bltn_no=?").toString(),
							new String[] {bsForm.getBltnNo()});
				
				
				// 등록 여부 체크를 위한 카운트(한번만 등록)
				sb.setLength(0);
				sb.append("SELECT count(*) FROM  mileage ");
				sb.append("      WHERE mile_cd = ? AND user_id=?   AND stts_cd1=?");
				
				int mileCount = this.queryForInt(connCtxt, sb.toString(), 
						new Object[] { amForm.getMileCd(), bltnUserId, bsForm.getBltnNo() });	
				
				if (mileCount == 0) {
					amForm.setLoginInfo(null);
					amForm.setUserId(bltnUserId);
					amForm.setSttsCd1(bsForm.getBltnNo());
					mileDAO.saveMileage(amForm, connCtxt);
				}
			}
		}
	}


	@Override
	public BoardSttForm getBoardStatus(BoardSttForm bsForm,
			BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
			throws BaseException {
		logger.info("BEGIN::BoardDAO.getBoardStatus()");
		Connection conn = null;
		PreparedStatement pstmt1 = null;
		PreparedStatement pstmt2 = null;
		ResultSet result1 = null;
		ResultSet result2 = null;
		Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
		String newSql = "";
		String countSql = "";
		int totalPage = 0;
		int totalRecs = 0;
		int remain = 0;
        int pageScale = brdVO.getListSetCnt();
        if (bsForm.getPageSize() > 0) pageScale = bsForm.getPageSize();

		try {
			bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);
			conn = connCtxt.getConnection();
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
            String boardIdInStr = null;
            if (! "A".equals(brdVO.getMergeType())) boardIdInStr = getListBoardInStr(brdVO, secPmsnVO, connCtxt);
			if (boardIdInStr != null && "".equals(boardIdInStr))
				boardIdInStr = new StringBuilder("'").append(brdVO.getBoardRid()).append("'").toString();

            StringBuffer sb = new StringBuffer();
            sb.append("SELECT  COUNT(t1.board_id) ");            
            sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());
            
            boolean bltnFileJoinAlready = false;
            if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) ||
            	"Y".equals(brdVO.getListImageYn())) {
                bltnFileJoinAlready = true;
            	sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl())
            			.append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
            }
               
            if (bsForm.getTodayQuery().length() > 0) {
            	String srchType = new StringBuilder(String.valueOf(bsForm.getSrchType())).append(",")
            			.append(bsForm.getSrchType1()).append(",")
            			.append(bsForm.getSrchType2()).append(",")
            			.append(bsForm.getSrchType3()).append(",")
            			.append(bsForm.getSrchType4()).append(",")
            			.append(bsForm.getSortColumn()).toString();
            	String[] keys = getKeys(srchType);
            	for (int i=0; i<keys.length; i++) {
            		if ("Atch".equals(keys[i]) && ! bltnFileJoinAlready)
            			sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl())
            					.append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
            		if ("Cntt".equals(keys[i]))
            			sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getCnttTbl())
            					.append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
            		if (keys[i].startsWith("Ext"))
            			sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm())
            					.append(" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no").toString());
            	}
            }
           
            if (boardIdInStr != null) {
            	if (secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())) {
            		
            		sb.append(" WHERE t1.board_id");
            		sb.append(new StringBuilder(" IN ( ").append(boardIdInStr).append(" )").toString());
            		sb.append(" AND t1.bltn_gq=0");                    	
            		
            	} else if ("G".equals(brdVO.getMergeType())) {
            		if (ValidateUtil.isEmpty(bsForm.getWallUserId())) {
            			sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
            			if (secPmsnVO.getIsLogin()) {
            				sb.append(" AND t1.user_id=#loginId#");
            			}
            		} else {
            			sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
            			sb.append(new StringBuilder(" AND t1.user_id='").append(bsForm.getWallUserId().replace("'", "''")).append("'").toString());
            		}
            	} else {
            		sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
            	}
            	
            	if ("N".equals(brdVO.getNoticeYn())) 
            		sb.append(" AND t1.bltn_gn < 9000000000");
            } else {
            	sb.append(" WHERE t1.board_id=#boardId#");
            }
                
	        if ("D".equals(brdVO.getBoardType()))
	        	sb.append(new StringBuilder(" AND ").append(bsForm.getBltnGidSql()).toString());
	        else
	        	sb.append(" AND t1.bltn_gid = 'EB'");
	        
			if ("Y".equals(brdVO.getListOrgYn()))
				sb.append(" AND t1.bltn_gq = 0");	        
	        
            if ( ("Y".equals(brdVO.getDelFlagYn()) || (!"A".equals(brdVO.getMergeType()))) 
        			&& (!"A".equals(bsForm.getSrchDelFlag()))) {
            		if (!StringUtil.isEmpty(bsForm.getSrchDelFlag()) && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
            			sb.append(" AND t1.del_flag = #srchDelFlag# ");
            		} else if (secPmsnVO.getIsLogin()) {
            			sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
            		} else {
            			sb.append(" AND t1.del_flag != 'Y' ");
            		}
            }
            if ("Y".equals(brdVO.getAccSetYn()) &&
				    	!secPmsnVO.getIsAdmin() &&
						!secPmsnVO.getIsSysop() &&
						! secPmsnVO.getAbleDelete() && 
						secPmsnVO.getIsLogin()) {
		    	  sb.append(" AND ( t1.user_id=#loginId#");
		    	    if (isBltnPrinMode) {
		    	    	String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), true);
		    			if (prinInStr.length() > 0) {
		    				sb.append(" OR");
		    				sb.append(" (");
		    				sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
		    				sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
		    				sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_list = 'Y'").toString());
		    				sb.append(" )");
		    				sb.append(" )");
		    			}
	    				sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
		    	    } else {
		    	    	String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), true);
		    			if (prinInStr.length() > 0) {
		    				sb.append(" OR");
		    				sb.append(" (");
		    				sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
		    				sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
		    				sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_list = 'Y'").toString());
		    				sb.append(" )");
		    				sb.append(" )");
		    			}
	    				sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
		    	    }
		    	    sb.append(" )");
              }

			if ("FEED".equals(bsForm.getView()) && "N".equals(bsForm.getFAllYn())) {
				boolean existFeed = false;
				if (! ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
					sb.append(" AND (");
				}
				if ("Y".equals(bsForm.getFRegYn())) {
					existFeed = true;
					sb.append(" t1.reg_datim >= ").append(newTermSql);
				}
				if ("Y".equals(bsForm.getFUpdYn())) {
					if (existFeed) sb.append(" OR");
					existFeed = true;
					sb.append(" t1.upd_datim >= ").append(newTermSql);
				}
				if ("Y".equals(bsForm.getFReplyYn())) {
					if (existFeed) sb.append(" OR");
					existFeed = true;
					sb.append(new StringBuilder(" EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl()).append(" t9").toString());
					sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= ").append(newTermSql).append(")");
				}
				if ("Y".equals(bsForm.getFMemoYn())) {
					if (existFeed) sb.append(" OR");
					existFeed = true;
					sb.append(new StringBuilder(" EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl()).append(" t10").toString());
					sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= ").append(newTermSql).append(")");
				}
				if (! ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
					sb.append(" )");
				}
			} else {
		        sb.append(" AND t1.reg_datim >= ").append(newTermSql);
	        }

	        sb.append(new StringBuilder(String.valueOf(bsForm.getTodayQuery())).append(bsForm.getCateQuery()).toString());
	          
	        if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
	        	sb.append(" AND ( t1.bltn_permit_yn='Y'");
	        	if (secPmsnVO.getIsLogin()) {
	        		sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#loginId#)");
	        	}
	        	sb.append(")");
	        }

	        if ("Y".equals(bsForm.getOnlyReplYn())) {
	    		sb.append(new StringBuilder(" AND EXISTS (SELECT t2.board_id FROM ").append(brdVO.getBltnTbl()).append(" t2").toString());
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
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
			
			// 조회수를 많이 요청한 글
	        if ("D".equals(brdVO.getMergeType())) sb.append(new StringBuilder(" AND t1.bltn_read_cnt >= ").append(brdVO.getRaiseCnt()).toString());
	        // 취합 이미지
	        if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) sb.append(" AND t4.atch_type = 'I'");
	        // 취합 멀티미디어
	        if ("F".equals(brdVO.getMergeType())) sb.append(" AND t4.atch_type = 'M'");
	        // 묶음 목록 권한만 있는 사용자는 상단 고정 글과 본인이 쓴 원글의 글만 조회한다.
	        if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList()) {
		      sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
              	sb.append(new StringBuilder(" \t\tOR EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)").toString());
          			sb.append(" )");
             	}

			newSql = sb.toString();
			logger.info(new StringBuilder("NEW=[[").append(newSql).append("]]").toString());

			if ("C".equals(brdVO.getMergeType()) || 
					("FEED".equals(bsForm.getView()) && "N".equals(bsForm.getFAllYn()))) {
				bsForm.setNewBltns(queryForInt(connCtxt, newSql, paramMap));
				totalRecs = bsForm.getNewBltns();
		        remain = totalRecs % pageScale;
		        totalPage = (remain == 0) ? totalRecs / pageScale : totalRecs / pageScale + 1;
		        bsForm.setTotalBltns(totalRecs);
		        bsForm.setTotalPage(totalPage);
		        bsForm.setCmpBrdId(brdVO.getBoardId());
				return (bsForm);
			}

			sb.setLength(0);
		    sb.append(new StringBuilder("SELECT ").append(StringUtil.isNull2(bsForm.getCntIdxStr(),"")).append(" COUNT(t1.board_id)").toString());

			sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());

			bltnFileJoinAlready = false;
		    if ("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) ||
		        	"Y".equals(brdVO.getListImageYn())) {
		        bltnFileJoinAlready = true;
		        sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl())
		            			.append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
		     }
		               
		    if (bsForm.getSrchQuery().length() > 0) {
		    	String srchType = new StringBuilder(String.valueOf(bsForm.getSrchType())).append(",")
		    			.append(bsForm.getSrchType1()).append(",")
		            	.append(bsForm.getSrchType2()).append(",")
		            	.append(bsForm.getSrchType3()).append(",")
		            	.append(bsForm.getSrchType4()).append(",")
		            	.append(bsForm.getSortColumn()).toString();
		    	String[] keys = getKeys(srchType);
		    	for (int i=0; i<keys.length; i++) {
		    		if ("Atch".equals(keys[i]) && ! bltnFileJoinAlready)
		    			sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getFileTbl())
		    					.append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
		    		if ("Cntt".equals(keys[i]))
		    			sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getCnttTbl())
		    					.append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
		    		if (keys[i].startsWith("Ext"))
		    			sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm())
		    					.append(" t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no").toString());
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
		    			sb.append(new StringBuilder(" AND t1.user_id='").append(bsForm.getWallUserId().replace("'", "''")).append("'").toString());
		    		}
		    	} else { 
		    		sb.append(new StringBuilder(" WHERE t1.board_id IN (").append(boardIdInStr).append(")").toString());
		    	}
		    	
		    	if ("N".equals(brdVO.getNoticeYn())) 
		    		sb.append(" AND t1.bltn_gn < 9000000000");
		    } else {
		    	sb.append(" WHERE t1.board_id=#boardId#");
		    }
		                
		    if ("D".equals(brdVO.getBoardType()))
		       	sb.append(new StringBuilder(" AND ").append(bsForm.getBltnGidSql()).toString());
		        else
		        	sb.append(" AND t1.bltn_gid = 'EB'");
		        
			if ("Y".equals(brdVO.getListOrgYn()))
				sb.append(" AND t1.bltn_gq = 0");	        
		        
		    if ( ("Y".equals(brdVO.getDelFlagYn()) || (!"A".equals(brdVO.getMergeType()))) 
		        			&& (!"A".equals(bsForm.getSrchDelFlag()))) {
		        		if (!StringUtil.isEmpty(bsForm.getSrchDelFlag()) && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
		            			sb.append(" AND t1.del_flag = #srchDelFlag# ");
		            		} else if (secPmsnVO.getIsLogin()) {
		            			sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
		            		} else {
		            			sb.append(" AND t1.del_flag != 'Y' ");
		            		}
		            }
		     if ("Y".equals(brdVO.getAccSetYn())
		        	  && !secPmsnVO.getIsAdmin()
		        	  && !secPmsnVO.getIsSysop()
		        	  && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
		    	  sb.append(" AND ( t1.user_id=#loginId#");
		    	  if (isBltnPrinMode) {
		    			String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
		    			if (prinInStr.length() > 0) {
		    				sb.append(" OR");
		    				sb.append(" (");
		    				sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
		    				sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
		    				sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_list = 'Y'").toString());
		    				sb.append(" )");
		    				sb.append(" )");
		    			}
	    				sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
		    	  } else {
		    	    	String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), ("Y".equals(brdVO.getGrdAuthYn())));
		    			if (prinInStr.length() > 0) {
		    				sb.append(" OR");
		    				sb.append(" (");
		    				sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
		    				sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
		    				sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_list = 'Y'").toString());
		    				sb.append(" )");
		    				sb.append(" )");
		    			}
	    				sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
		    	    }
		    	  sb.append(" )");
		    }
		        if ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getFAllYn()) && 
		        		(! ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) || ! ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()))) {
		        	boolean beBgn = ! ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg());
		        	boolean beEnd = ! ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg());
		        	boolean existFeed = false;
					if (! ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" AND (");
					}
					if ("Y".equals(bsForm.getFRegYn())) {
						existFeed = true;
						sb.append(" (");
						if (beBgn) sb.append(new StringBuilder(" TO_CHAR(t1.reg_datim,'YYYYMMDD') >= '").append(quoteLiteral(bsForm.getSrchBgnReg())).append("'").toString());
						if (beEnd) sb.append(new StringBuilder((beBgn? " AND": "")).append(" TO_CHAR(t1.reg_datim,'YYYYMMDD') <= '").append(quoteLiteral(bsForm.getSrchEndReg())).append("'").toString());
						sb.append(" )"); 
					}
					if ("Y".equals(bsForm.getFUpdYn())) {
						if (existFeed) sb.append(" OR");
						existFeed = true;
						sb.append(" (");
						if (beBgn) sb.append(new StringBuilder(" TO_CHAR(t1.upd_datim,'YYYYMMDD') >= '").append(quoteLiteral(bsForm.getSrchBgnReg())).append("'").toString());
						if (beEnd) sb.append(new StringBuilder((beBgn? " AND": "")).append(" TO_CHAR(t1.upd_datim,'YYYYMMDD') <= '").append(quoteLiteral(bsForm.getSrchEndReg())).append("'").toString());
						sb.append(" )");
					}
					if ("Y".equals(bsForm.getFReplyYn())) {
						if (existFeed) sb.append(" OR");
						existFeed = true;
			    		sb.append(new StringBuilder(" (EXISTS (SELECT t9.board_id FROM ").append(brdVO.getBltnTbl()).append(" t9").toString());
						sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
						if (beBgn) sb.append(new StringBuilder(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') >= '").append(quoteLiteral(bsForm.getSrchBgnReg())).append("'").toString());
						if (beEnd) sb.append(new StringBuilder(" AND TO_CHAR(t9.upd_datim,'YYYYMMDD') <= '").append(quoteLiteral(bsForm.getSrchEndReg())).append("'").toString());
						sb.append(" )");
					}
					if ("Y".equals(bsForm.getFMemoYn())) {
						if (existFeed) sb.append(" OR");
						existFeed = true;
			    		sb.append(new StringBuilder(" (EXISTS (SELECT t10.board_id FROM ").append(brdVO.getMemoTbl()).append(" t10").toString());
						sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
						if (beBgn) sb.append(new StringBuilder(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') >= '").append(quoteLiteral(bsForm.getSrchBgnReg())).append("'").toString());
						if (beEnd) sb.append(new StringBuilder(" AND TO_CHAR(t10.upd_datim,'YYYYMMDD') <= '").append(quoteLiteral(bsForm.getSrchEndReg())).append("'").toString());
						sb.append(" )");
					}
					if (! ValidateUtil.isEmpty(bsForm.getFeed()) && bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" )");
					}
			    }
		        if ("Y".equals(brdVO.getTermYn())
		            && !secPmsnVO.getIsAdmin()
		            && !secPmsnVO.getIsSysop()
		            && !secPmsnVO.getAbleDelete()) {
		        	
		        	String itsMyBltn = secPmsnVO.getIsLogin()?new StringBuilder(" OR t1.user_id='").append(quoteLiteral(secPmsnVO.getLoginId())).append("' ").toString():"";
		            if ("A".equals(brdVO.getTermFlag())) {
		            	sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') <= TO_CHAR(SYSDATE, 'YYYYMMDD'))").toString());
		            	sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(SYSDATE, 'YYYYMMDD'))").toString());
		            } else if ("B".equals(brdVO.getTermFlag())) {
		            	sb.append(new StringBuilder(" AND ( t1.bltn_end_ymd is ").append(itsMyBltn).append(" null OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') >= TO_CHAR(sysdate, 'YYYYMMDD'))").toString());
		            } else if ("C".equals(brdVO.getTermFlag())) {
		            	sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDDHH24MISS') <= TO_CHAR(sysdate, 'YYYYMMDDHH24MISS'))").toString());
		            } else if ("D".equals(brdVO.getTermFlag())) {
		            	sb.append(new StringBuilder(" AND ( t1.bltn_bgn_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_bgn_ymd, 'YYYYMMDD') > TO_CHAR(sysdate, 'YYYYMMDD')").toString());
		                sb.append(new StringBuilder(" OR t1.bltn_end_ymd is null ").append(itsMyBltn).append(" OR TO_CHAR(t1.bltn_end_ymd, 'YYYYMMDD') < TO_CHAR(sysdate, 'YYYYMMDD')").toString());
		                sb.append(" )");
		            }
		        }
		        if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
		        	sb.append(" AND ( t1.bltn_permit_yn='Y'");
		        	if (secPmsnVO.getIsLogin()) {
		        		sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#loginId#)");
		        	}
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
		        
		        sb.append(new StringBuilder(String.valueOf(bsForm.getSrchQuery())).append(bsForm.getCateQuery()).toString());
		        
				// 조회수를 많이 요청한 글
		        if ("D".equals(brdVO.getMergeType())) 	sb.append(new StringBuilder(" AND t1.bltn_read_cnt >= ").append(brdVO.getRaiseCnt()).toString());
		        // 취합 이미지
		        if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) 	sb.append(" AND t4.atch_type = 'I'");
		        // 취합 멀티미디어
		        if ("F".equals(brdVO.getMergeType())) 	sb.append(" AND t4.atch_type = 'M'");
		        // 묶음 목록 권한만 있는 사용자는 상단 고정 글과 본인이 쓴 원글의 글만 조회한다.
		        if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList()) {
			      sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
	              	sb.append(new StringBuilder(" \t\tOR EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)").toString());
	          			sb.append(" )");
	             	}

			countSql = sb.toString();
			logger.info(new StringBuilder("COUNT=[[").append(countSql).append("]]").toString());
			
			pstmt1 = createPs(connCtxt, newSql, paramMap);
			logger.info(new StringBuilder("new BEG=[").append(System.currentTimeMillis()).append("]").toString());
			result1 = pstmt1.executeQuery();
			result1.next();
			bsForm.setNewBltns(result1.getInt(1));
			logger.info(new StringBuilder("new END=[").append(System.currentTimeMillis()).append("]").toString());
			
			logger.info(new StringBuilder("count BEG=[").append(System.currentTimeMillis()).append("]").toString());
			pstmt2 = createPs(connCtxt, sb.toString(), paramMap);
			result2 = pstmt2.executeQuery();
			result2.next();
			totalRecs = result2.getInt(1);
			logger.info(new StringBuilder("count END=[").append(System.currentTimeMillis()).append("]").toString());
			
			remain = totalRecs % pageScale;
			totalPage = (remain == 0) ? totalRecs / pageScale
					: totalRecs / pageScale + 1;
			bsForm.setTotalBltns(totalRecs);
			bsForm.setTotalPage(totalPage);
			bsForm.setCmpBrdId(brdVO.getBoardId());
		} catch (Exception e) {
			logger.error("BoardDAO.getBoardStatus", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(result1);
			close(result2);
			close(pstmt1);
			close(pstmt2);
		}
		logger.info("END::BoardDAO.getBoardStatus()");
		return (bsForm);
	}

	public String getMyPrinListInStr(Map loginInfo, boolean gradeInclude) {
    	if (prinListAsArray) {
    		String s = "";
    		List prinList = SecurityMngr.getInst().getMyPrinList(loginInfo, gradeInclude);
    		int len = ((prinList.size() - 1) / 10 + 1) * 10;
    		for (int i = 0; i < len; i++) {
    			if (i > 0) {
    				s += ",";
    			} 
    			s += " #prinId" + (i+1) + "#";
    		}
    		return s;
    	} else {
    		return SecurityMngr.getInst().getMyPrinListInStr(loginInfo, gradeInclude);
    	}
    }

    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public String getCateQuery(BoardSttForm bsForm) {
        String cateQuery = "";
        if (! "-1".equals(bsForm.getBltnCateId())) {
            if (bsForm.getBltnCateId().contains(",")) {
            	cateQuery = " AND t1.cate_id IN ( ";
            	String[] cateIds = bsForm.getBltnCateId().split("\\,");
            	int len = ((cateIds.length - 1) / 10 + 1) * 10;
            	for (int i = 0; i < len; i++) {
            		if (i > 0) 
            			cateQuery += ", ";
           			cateQuery += "#bltnCateId" + (i+1) + "#";
            	}	
            	cateQuery += ")";
            } else {
            	cateQuery = " AND t1.cate_id = #bltnCateId# ";
            }
         }
         return cateQuery;
    }
}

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

}

package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.util.StringUtil;

import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BoardAltibase  extends AbstractBoardDAO2
{
    /** Logger */
    private Log logger = LogFactory.getLog(this.getClass());

    /**
     * Builds a LIKE condition for the given column; the content column is searched with DBMS_LOB.INSTR.
     */
    @Override
    protected String ucaseLike(String str, String lang) {
        // The content column is a LOB, so it is matched with DBMS_LOB.INSTR instead of LIKE. The
        // test ignores case, so "BLTN_CNTT" and "t4.bltn_cntt" both take this branch.
        if( str.toLowerCase().contains("bltn_cntt") ) {
            if( ignoreCase ) {
                // The lang argument becomes a #name# placeholder that is filled from the parameter
                // map. It is never a literal value.
                return new StringBuilder(" (DBMS_LOB.INSTR( UPPER(t6.bltn_cntt), UPPER( #")
                    .append(lang).append("#)) > 0 )").toString();
            }
            else {
                return new StringBuilder(" ( DBMS_LOB.INSTR(t6.bltn_cntt, #")
                    .append(lang).append("#) > 0 )").toString();
            }
        }
        else {
            if( ignoreCase ) {
                // When ignoreCase is set, both the column and the bound value are passed through
                // ucaseSql, so the LIKE '%value%' match ignores case.
                return new StringBuilder(" ( ")
                    .append(ucaseSql).append("( ").append(str).append(") LIKE '%' || ")
                    .append(ucaseSql).append("( #").append(lang).append("#) || '%' )").toString();
            }
            else {
                return new StringBuilder("(")
                    .append(str).append(" LIKE '%' || #").append(lang).append("# || '%')").toString();
            }
        }
    }    

    /**
     * Sets the index hint used by the count query.
     */
    @Override
    protected void setCntIdxStr(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO)throws BaseException {

        if (!"A".equals(brdVO.getMergeType())) {
            if ("G".equals(brdVO.getMergeType())) {
                bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ").append(brdVO.getBltnTbl()).append("IMINE)*/").toString());
            }else {
                bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ").append(brdVO.getBltnTbl()).append("IDEL)*/").toString());
            }
        }

        // This runs after the merge-type choice, so a board with a delete flag always ends with
        // the IDEL hint, even when the merge type chose IMINE.
        if ("Y".equals(brdVO.getDelFlagYn())) {
            bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ").append(brdVO.getBltnTbl()).append("IDEL)*/").toString());
        }

        // This is the fallback for merge type "A" with no delete flag. It also keeps any hint the
        // form already carried, because it only fills an empty value.
        if (StringUtil.isEmpty(bsForm.getCntIdxStr())) {
            bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ").append(brdVO.getBltnTbl()).append("IDEF)*/").toString());
        }
    }


    /**
     * Reads the bulletin list: the list query gives the keys, and each bulletin's
     * details and attachments are then read by separate queries.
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
        
        // Poll boards are handled entirely by getBltnPollList, before any connection or statement
        // is opened here.
        if ("b".equals(brdVO.getBoardType())) {
            return getBltnPollList(bsForm, brdVO, secPmsnVO, userIp, connCtxt);
        }

        try {
            conn = connCtxt.getConnection();

            // This flag picks which permission table backs the per-bulletin read check: bltn_prin
            // when true, bltn_auth when false.
            boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

            StringBuffer sb = new StringBuffer();
            // This per-row query is built once and then run once for each key returned by the list
            // query. Its #boardId#, #bltnNo# and #fileSeq# placeholders are refilled from paramMap
            // on every row.
            sb.append( "SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
            if ("Y".equals(brdVO.getCateYn())) {
                sb.append(" t1.cate_id, t2.cate_nm,");
            }
            sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,");
            sb.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
            sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");
            // This condition must stay identical to the one on the t4 join below and the one where
            // the content is read. Otherwise bltn_cntt is selected without its table, or read when
            // it was never selected.
            if( "Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType())
                    || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))
                    ) {
                sb.append(" t4.bltn_cntt bltn_cntt,");
            }
            else {
                sb.append(" '' bltnCntt,");
            }
            // Only extension fields marked "Y" are selected. The reflection loop further down
            // reads exactly the same set by field name, so the two loops must filter the same way.
            if ("Y".equals(brdVO.getExtUseYn())) {
                List extList = brdVO.getBltnExtnPropList();
                BltnExtnPropVO extVO = null;
                for (Iterator it = extList.iterator(); it.hasNext();) {
                    extVO = (BltnExtnPropVO) it.next();
                    if ("Y".equals(extVO.getUseYn())) {
                        sb.append(new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString());
                    }
                }
            }

            // For an ordinary logged-in user on a board with access settings, able_read is 'Y'
            // only when the subquery finds a row. A missing row gives NULL, which is read later as
            // not readable.
            if ( "Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
                    && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
                sb.append(new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11").toString());
                sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
                sb.append(" AND ( t11.user_id=#loginId#");
                if (isBltnPrinMode) {
                    String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
                    // An empty principal list leaves out the OR EXISTS branch. Ownership, or the
                    // absence of any permission rows, still grants read.
                    if (prinInStr.length() > 0) {
                        sb.append(" OR"); //  _PRIN
                        sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
                        sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                        sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')").toString());
                        sb.append(" )");
                    }
                    // A bulletin with no permission rows at all stays readable, so the
                    // restrictions apply only where rows exist.
                    sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
                }else {
                    String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
                    if (prinInStr.length() > 0) {
                        sb.append(" OR"); //  _AUTH
                        sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
                        sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                        sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')").toString());
                        sb.append(" )");
                    }
                    sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
                }

                sb.append(" )");
                // A bunch reader without plain read permission sees only the bulletins in a thread
                // whose root post (bltn_gq=0) is their own.
                if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) { // BUNCH READER
                    sb.append(new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)").toString());
                }
                sb.append(" )");
            } else {
                if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() 
                    && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
                    // Top-tagged notices stay readable to bunch readers. Other bulletins are
                    // readable only when the thread's root post is the user's own.
                    sb.append(new StringBuilder(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ").append(brdVO.getBltnTbl())
                        .append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId# ) = 'Y' THEN 'Y' ELSE 'N' END ")
                        .toString());
                }else {
                    sb.append(" 'Y'");
                }
            }
            sb.append(" able_read,");

            // This condition is repeated where file_down is read. If the two differ, the column is
            // missing or its value is ignored.
            if (( "Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
                            && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn()))
                || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
                sb.append(new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t111").toString());
                sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
                sb.append(" AND ( t111.user_id=#loginId#");
                String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
                if (prinInStr.length() > 0) {
                    sb.append(" OR"); //  _AUTH_DOWN
                    sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
                    sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
                    sb.append(new StringBuilder(" AND t55.prin_id IN (").append(prinInStr).append(") AND t55.file_down = 'Y')").toString());
                    sb.append(" )");
                }
                sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
                sb.append(" )");
                sb.append(" )");
            } else {
                // Here file_down is empty, and the row loop then treats the file as downloadable.
                sb.append(" ''"); // _DN
            }
            sb.append(" file_down,");

           // rcmd_up_cnt counts eval_pnt=1 and rcmd_dn_cnt counts eval_pnt=-1. eval_pnt is the
           // current user's own vote, so it is selected only after login.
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

            // The count, sum and average are taken over the same eval_type 'E' rows. They are
            // later read as ints, so the average is stored without its fraction.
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
            // This attaches one file as "name^mask^size|", chosen by the file_seq that the list
            // query returned for this row.
            if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
                sb.append(new StringBuilder(" (SELECT /*+ INDEX(t3 ").append(brdVO.getFileTbl()).append("p1)*/ t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'").toString());
                sb.append(new StringBuilder(" FROM ").append(brdVO.getFileTbl()).append(" t3").toString());
                sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND t3.file_seq=#fileSeq#)");
            } else {
                // Title thumbnails use the first file whose mask starts with T or A, and ROWNUM=1
                // keeps the scalar subquery to one row.
                if ("Y".equals(brdVO.getTtlThumbYn())) {
                    sb.append(new StringBuilder("  (SELECT /*+ INDEX(t3 ").append(brdVO.getFileTbl()).append("p1)*/ t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'").toString());
                    sb.append(new StringBuilder(" FROM ").append(brdVO.getFileTbl()).append(" t3").toString());
                    sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND ( t3.file_mask like 'T%' OR t3.file_mask like 'A%') AND rownum=1)");
                }
                else {
                    // The single space keeps the file_info column present when no file data is
                    // wanted.
                    sb.append(" ' '");
                }
            }
            sb.append(" file_info");

            boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
            boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
            // The first-read time exists only when both settings are on and the user is logged in.
            // The same test guards the read further down.
            if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                sb.append(", (SELECT /*+ INDEX(t7 ACTION_HISTI4*/ t7.reg_datim FROM action_hist t7");
                sb.append(" WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND t7.action_cd='91' AND t7.user_id=#loginId# AND ROWNUM=1)");
                sb.append(" first_read_datim");
            }

            sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());
            if ("Y".equals(brdVO.getCateYn())) {
                sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND lang_knd=#langKnd#"); 
            }
            if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType())
                    || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))
                    ) {
                sb.append(new StringBuilder(" JOIN ").append(brdVO.getCnttTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").toString());
            }
            if ("Y".equals(brdVO.getExtUseYn())) {
                sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
            }
            sb.append(" WHERE t1.board_id=#boardId# AND t1.bltn_no=#bltnNo#");

            String rowSql = sb.toString();
            logger.info(new StringBuilder("rowPstmt=[") .append(sb.toString()).append("]").toString());

           // The attachment statement is prepared once and reused for every bulletin, with only
           // its two positional parameters changing. Masks starting with X are left out.
           if ("Y".equals(brdVO.getListAtchYn()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
               sb.setLength(0);
               sb.append("SELECT board_id, bltn_no, file_seq, file_nm, file_mask, file_size, down_cnt");
               sb.append(new StringBuilder("  FROM ").append(brdVO.getFileTbl()).toString());
               sb.append(" WHERE board_id =? AND bltn_no =? AND file_mask NOT LIKE 'X%'");
               sb.append(" ORDER BY file_seq");


                atchPstmt = conn.prepareStatement(sb.toString());
            }
                // 검색 색만들기 위해서  
            String[] searchKeys = new String[1];
            searchKeys[0] = bsForm.getSrchKey();

            String[] searchTypes = new String[1];
            searchTypes[0] = bsForm.getSrchType();


            BoardVO curBrdVO = null;
            BulletinVO bltnVO = null;
            // rowNum is the display number of the first row on the page. For example, with 95
            // bulletins, page 3 and 10 rows per page, it is 95 - 2*10 = 75. It drops by one for
            // every row, including top-tagged ones.
            int rowNum = bsForm.getTotalBltns() - (bsForm.getPage() - 1) * brdVO.getListSetCnt();
            // A page size set on the form overrides the board's list size.
            if( bsForm.getPageSize() > 0 ) rowNum = bsForm.getTotalBltns() - (bsForm.getPage() - 1) * bsForm.getPageSize();
            int idx = 0;
            int fileSeq = 0;
            String bltnCntt = null;
            
            logger.info(new StringBuilder("list BEG=[") .append(System.currentTimeMillis()).append("]").toString());
            
            String listSql = getBltnListSql("LIST", bsForm, brdVO, secPmsnVO, connCtxt).toString();
            
            Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
            // The list query returns only keys, plus file_seq when images are listed. The details
            // come from rowSql, one bulletin at a time.
            pstmt = createPs(connCtxt, listSql, paramMap);
            rslt = pstmt.executeQuery();
            CacheMngr ebCacheMngr = (CacheMngr) getCacheMngr("EB");

            while (rslt.next()) {
                bltnVO = new BulletinVO();
                bltnVO.setMRBun(bsForm.getMRBun());
                bltnVO.setNewTerm(brdVO.getNewTerm());

                bltnVO.setBoardId(rslt.getString("board_id"));
                bltnVO.setBltnNo(rslt.getString("bltn_no"));
                // file_seq is selected by the list query only in this case. Otherwise it keeps its
                // earlier value, which starts at 0.
                if ( "E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()) ) {
                    fileSeq = rslt.getInt("file_seq");
                }
                // The board name is looked up for each row because merged lists can hold bulletins
                // from other boards.
                curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());
                bltnVO.setBoardNm(curBrdVO.getBoardNm());
                bltnVO.setBoardTtl(curBrdVO.getBoardTtl());

                paramMap.put("boardId", bltnVO.getBoardId());
                paramMap.put("bltnNo", bltnVO.getBltnNo());
                paramMap.put("fileSeq", fileSeq);

                // A new statement is prepared for each bulletin and closed at the end of the row.
                // If the row is missing, the finally block is what closes it.
                rowPstmt = createPs(connCtxt, rowSql, paramMap);
                rowRslt = rowPstmt.executeQuery();
                if (rowRslt.next()) {
                    // Top-tagged bulletins show row number 0 instead of a sequence number.
                    bltnVO.setBoardRow("N".equals(rowRslt.getString("bltn_top_tag"))?rowNum : 0);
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
                    // A null nickname is skipped so that the setter, which trims to nickSize, is
                    // never given null.
                    if( rowRslt.getString("user_nick") !=null ) bltnVO.setUserNick(rowRslt.getString("user_nick"), brdVO.getNickSize());
                    
                    if( "Y".equals(rowRslt.getString("able_read")) ) {
                        bltnVO.setReadable(true);
                    }
                    else {
                        bltnVO.setReadable(false);
                    }

                    if ( ( "Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
                                    && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn()))
                            || ( "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()) ) ) {
                        if ( "Y".equals(rowRslt.getString("file_down")) ) {
                            bltnVO.setFileDownable(true);
                        }
                        else {
                            bltnVO.setFileDownable(false);
                        }
                    }
                    else {
                        bltnVO.setFileDownable(true);
                    }

                    bltnVO.setBltnSubj(rowRslt.getString("bltn_subj"), brdVO.getSubjSize());


                    if( "Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType())
                            || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())) ) {
                        // 게시물 내용 읽어옴
                        StringBuffer stringbuffer = new StringBuffer();
                        char acharbuffer[] = new char[1024];
                        int i = 0;
                        
                        // With the "9i" setting, the content is streamed through a Reader in
                        // 1024-char chunks. Other versions read it directly as a String.
                        if( "9i".equals(Enview.getConfiguration().getString("enview.db.version")) ) {
                            Reader reader = null;
                            try {
                                reader = rowRslt.getCharacterStream("bltn_cntt");
                                if (reader != null) {
                                    while ((i = reader.read(acharbuffer, 0, 1024)) != -1) {
                                        stringbuffer.append(acharbuffer, 0, i);
                                    }
                                }
                                bltnCntt = stringbuffer.toString();
                            } catch (Exception e) {
                                throw e;
                            }
                            finally {
                                if( reader!=null ) reader.close();
                            }
                        }else {
                            bltnCntt = rowRslt.getString("bltn_cntt");
                        }
                        // Empty or null content becomes a single space before it is stored.
                        if(bltnCntt==null || bltnCntt.length()==0) bltnCntt = " ";
                        // Any value other than "N", including null, counts as secret. Admins,
                        // sysops and users who can delete still see the real text.
                        if( !"N".equals(rowRslt.getString("bltn_secret_yn"))
                                && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ) {
                            //비밀글 여부
                            bltnVO.setBltnCntt("Secret Article..", true);
                        }
                        else {
                            bltnVO.setBltnCntt(bltnCntt, true);
                        }
                    }                    
                    bltnVO.setBltnReadCnt( rowRslt.getInt("bltn_read_cnt") );
                    bltnVO.setBltnMemoCnt( rowRslt.getInt("bltn_memo_cnt") );
                    bltnVO.setBltnReplyCnt(rowRslt.getInt("bltn_reply_cnt"));
                    bltnVO.setBltnFileCnt( rowRslt.getInt("bltn_file_cnt") );
                    bltnVO.setBltnBestLevel(rowRslt.getString("bltn_best_level"));
                    bltnVO.setBltnSecretYn(rowRslt.getString("bltn_secret_yn"));
                    bltnVO.setBltnPermitYn(rowRslt.getString("bltn_permit_yn"));
                    bltnVO.setBetPnt(rowRslt.getInt("bet_pnt"));
                    bltnVO.setBltnBgnYmd(rowRslt.getTimestamp("bltn_bgn_ymd"));
                    bltnVO.setBltnEndYmd(rowRslt.getDate("bltn_end_ymd"));

                    if ("Y".equals(brdVO.getExtUseYn())) {
                        BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
                        BltnExtnPropVO bltnExtnPropVO = null;
                        List extList = brdVO.getBltnExtnPropList();
                        for (Iterator it = extList.iterator(); it.hasNext();) {
                            bltnExtnPropVO = (BltnExtnPropVO) it.next();
                            if ("Y".equals(bltnExtnPropVO.getUseYn())) {

                                // setter name of the extension field, called by reflection
                                String nmExtnFld = new StringBuilder("set")
                                    .append(bltnExtnPropVO.getFldNm().substring(0, 1).toUpperCase())
                                    .append(bltnExtnPropVO.getFldNm().substring(1)).toString();
                                
                                Class[] clazz = null;
                                Object[] objec = null;
                                // The data type code chooses both the parameter class and the
                                // ResultSet getter. A code not listed leaves both null.
                                if ("S".equals(bltnExtnPropVO.getDataType())) {
                                    clazz = new Class[] { String.class };
                                    objec = new Object[] { rowRslt.getString(bltnExtnPropVO.getFldNm()) };
                                } else if ("I".equals(bltnExtnPropVO.getDataType())) {
                                    clazz = new Class[] { Integer.class };
                                    // getInt, getLong, getFloat and getDouble return 0 for SQL
                                    // NULL, so a null numeric extension field is set as 0. The
                                    // date and time getters pass null through.
                                    objec = new Object[] { rowRslt.getInt(bltnExtnPropVO.getFldNm()) };
                                } else if ("L".equals(bltnExtnPropVO.getDataType())) {
                                    clazz = new Class[] { Long.class };
                                    objec = new Object[] { rowRslt.getLong(bltnExtnPropVO.getFldNm()) };
                                } else if ("F".equals(bltnExtnPropVO.getDataType())) {
                                    clazz = new Class[] { Float.class };
                                    objec = new Object[] { rowRslt.getFloat(bltnExtnPropVO.getFldNm()) };
                                } else if ("O".equals(bltnExtnPropVO.getDataType())) {
                                    clazz = new Class[] { Double.class };
                                    objec = new Object[] { rowRslt.getDouble(bltnExtnPropVO.getFldNm()) };
                                } else if ("D".equals(bltnExtnPropVO.getDataType())) {
                                    clazz = new Class[] { Date.class };
                                    objec = new Object[] { rowRslt.getDate(bltnExtnPropVO.getFldNm()) };
                                } else if ("T".equals(bltnExtnPropVO.getDataType())) {
                                    clazz = new Class[] { Time.class };
                                    objec = new Object[] { rowRslt.getTime(bltnExtnPropVO.getFldNm()) };
                                } else if ("P".equals(bltnExtnPropVO.getDataType())) {
                                    clazz = new Class[] { Timestamp.class };
                                    objec = new Object[] { rowRslt.getTimestamp(bltnExtnPropVO.getFldNm()) };
                                }
                                bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz)
                                        .invoke(bltnExtnVO, objec);
                            }
                        }
                        bltnVO.setBltnExtnVO(bltnExtnVO);
                    }

                    if ("Y".equals(brdVO.getRcmdYn())) {
                        bltnVO.setBltnRcmdUpCnt(rowRslt.getInt("rcmd_up_cnt"));
                        bltnVO.setBltnRcmdDnCnt(rowRslt.getInt("rcmd_dn_cnt"));
                        if (secPmsnVO.getIsLogin()) {
                            bltnVO.setBltnEvalPnt(rowRslt.getInt("eval_pnt"));
                            // Only a positive vote by the current user marks the bulletin as
                            // recommended. A down vote of -1 does not.
                            if (bltnVO.getBltnEvalPnt() > 0) {
                                bltnVO.setBltnRcmded("Y");
                            }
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

                    if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                        bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));
                    }

                    // The bulletin is selected when its number occurs anywhere in the form's
                    // bltnNo string.
                    bltnVO.setSelected(bsForm.getBltnNo()!=null && bsForm.getBltnNo().indexOf(bltnVO.getBltnNo())>-1);
                    bltnVO.setSrchColor( searchKeys, null, searchTypes, true);
                    
                    bltnVO.setThumbSize(brdVO.getThumbSize());

                    bltnVO.setEditableUserId(secPmsnVO.getIsLogin()?secPmsnVO.getLoginId() : "");
                    // With admin updates enabled, privileged users get the author's id as the
                    // editable id, so the id check matches. A bulletin with no author id uses the
                    // "_is_admin_" marker.
                    if ( Enview.getConfiguration().getBoolean("board.admin.bltn.upd") &&
                            (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) ) {
                        if ( ValidateUtil.isEmpty(bltnVO.getUserId()) ) {
                            bltnVO.setEditableUserId("_is_admin_");
                        }
                        else {
                            bltnVO.setEditableUserId(bltnVO.getUserId());
                        }
                    }

                    // Privileged users get the author's id, or the "_is_admin_" marker. Others get
                    // their own login id, or an empty string when not logged in, so deletion
                    // matches only their own posts.
                    bltnVO.setDeletableUserId( (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())
                        ? (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId() ) 
                        : (secPmsnVO.getIsLogin()?secPmsnVO.getLoginId() : "") );

                    paramMap.put("boardId", bltnVO.getBoardId());
                    paramMap.put("bltnNo", bltnVO.getBltnNo());
                    // 첨부화일정보 쿼리
                    if ( "Y".equals(brdVO.getListAtchYn()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())) ) {

                        atchPstmt.setString(1, bltnVO.getBoardId());
                        atchPstmt.setString(2, bltnVO.getBltnNo());
    
                        atchRslt = atchPstmt.executeQuery();
    
                        BltnFileVO bltnFileVO = null;
                        ArrayList fileList = new ArrayList();
                        long fileTotalSize = 0;
                        while (atchRslt.next()) {
                            //첨부화일정보 셋트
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
                            
                            // The total is the byte sum of the listed attachments, which excludes
                            // the X-masked ones.
                            fileTotalSize += bltnFileVO.getFileSize();
                            
                            fileList.add(bltnFileVO);
                        }
                        bltnVO.setTotFileSize(fileTotalSize);
                        bltnVO.setFileList(fileList);
                        atchRslt.close();


                    }                   
                    close(rowRslt);
                    close(rowPstmt);
                }
                bltnList.add(bltnVO);
                rowNum --;
            }
            logger.info(new StringBuilder("list END=[") .append(System.currentTimeMillis()).append("]").toString());

        }
        catch (Exception e) {
            // Every failure, including errors from reflection and from the stream, is logged and
            // rethrown as BaseException with the message key.
            logger.error("BoardDAO.getBltnList()", e);
            throw new BaseException( "mm.error.sql.problem" );
        }
        finally {
            // The poll statements and result sets are never opened here, so closing them only
            // deals with nulls.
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

}

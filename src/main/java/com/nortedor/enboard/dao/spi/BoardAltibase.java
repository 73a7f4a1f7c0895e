/*
 * Reads and writes bulletin-board posts over JDBC, building SQL text for each board from the
 * settings in BoardVO and the caller's rights in SecPmsnVO. List and detail reads first fetch
 * bulletin keys. They then run one prepared query per bulletin for its row, attachments, comments,
 * replies, votes and polls, and fill BulletinVO objects from the results. Insert, reply and update
 * run several statements in sequence on the connection from ConnectionContext: main row, content,
 * extension row, access rows, files, poll items and icon. Insert and reply then grant mileage, and
 * all three record action history. SQL marked with #name# is bound from a parameter map through
 * inherited helpers; all other SQL uses positional ? binds, whose order must match the SQL text.
 */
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
import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.dao.MileageDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.integrate.MailSender;
import com.nortedor.enboard.integrate.SmsSender;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.vo.BltnAuthVO;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BltnMemoVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardSnntVO;
import com.nortedor.enview.components.dao.DAOFactory;
import java.sql.Clob;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Relies on helpers and fields that this class does not declare and so inherits from its
 * supertypes: createPs, getParamMap, getBltnListSql, createKeyList, executeQuery, close,
 * writeClob, getMaxGn, setBltnPrin, setBltnAuth, setActionHist, getBltnPNList, and the ignoreCase
 * and ucaseSql fields used by ucaseLike.
 */
@SuppressWarnings({"rawtypes", "unused", "unchecked"})
public class BoardAltibase  extends AbstractBoardDAO2
{
    /** Logger */
    private Log logger = LogFactory.getLog(this.getClass());

    /**
     * Builds a LIKE condition for the given column; the content column is searched with DBMS_LOB.INSTR.
     */
    @Override
    protected String ucaseLike(String str, String lang) {
        // The test lowercases str and looks for bltn_cntt anywhere in it. Such a column is
        // searched with DBMS_LOB.INSTR on alias t6.bltn_cntt rather than on str, so the
        // surrounding query must expose that alias. Every other column uses LIKE with % on both
        // sides of the value. lang is the name placed between # marks. Example: str t1.bltn_subj,
        // lang srchKey, ignoreCase false gives (t1.bltn_subj LIKE '%' || #srchKey# || '%').
        if( str.toLowerCase().contains("bltn_cntt") ) {
            // With ignoreCase set, both the content and the bound value are upper-cased before
            // INSTR, and a position above 0 means the value was found.
            if( ignoreCase ) {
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
                // ucaseSql holds the SQL function name that is wrapped around both the column and
                // the bound value, so the comparison ignores case.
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

        // The hint names an index on alias t1, formed from the bulletin table name plus a suffix.
        // Merge type G gives IMINE, and any other type except A gives IDEL. A board with delFlagYn
        // Y then forces IDEL whatever the merge type. IDEF is the fallback when nothing else
        // applies. Example: table BLTN, merge type A, delFlagYn N and an empty hint on the form
        // give INDEX(t1 BLTNIDEF).
        if (!"A".equals(brdVO.getMergeType())) {
            if ("G".equals(brdVO.getMergeType())) {
                bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ").append(brdVO.getBltnTbl()).append("IMINE)*/").toString());
            }else {
                bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ").append(brdVO.getBltnTbl()).append("IDEL)*/").toString());
            }
        }

        if ("Y".equals(brdVO.getDelFlagYn())) {
            bsForm.setCntIdxStr(new StringBuilder("/*+ INDEX(t1 ").append(brdVO.getBltnTbl()).append("IDEL)*/").toString());
        }

        // The fallback only fills an empty hint. With merge type A and delFlagYn not Y, a hint
        // already on the form is kept.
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
        
        // Returns one BulletinVO per row of the LIST key query, in that query's order; boards of
        // type b are handed to getBltnPollList instead. The row query is built once as text and
        // prepared again for every key, with that key's boardId, bltnNo and fileSeq put into
        // paramMap. The attachment statement is prepared once and re-bound for each bulletin. A
        // key whose row query finds nothing is still added, carrying only board name, title, MRBun
        // and newTerm.
        logger.info("BEGIN::BoardDAO.getBltnList()");
        
    
        Connection conn = null;
        PreparedStatement pstmt = null;
        // Poll statements and result sets are declared here and released in finally, but the shown
        // code never opens them.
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
        
        // Poll boards return before any connection is taken, so none of the statements below exist
        // for them.
        if ("b".equals(brdVO.getBoardType())) {
            return getBltnPollList(bsForm, brdVO, secPmsnVO, userIp, connCtxt);
        }

        try {
            conn = connCtxt.getConnection();

            // board.bltn.prin.mode decides which access table the able_read test reads: bltn_prin
            // with able_read when true, bltn_auth with bltn_read when false.
            boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

            StringBuffer sb = new StringBuffer();
            sb.append( "SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
            if ("Y".equals(brdVO.getCateYn())) {
                sb.append(" t1.cate_id, t2.cate_nm,");
            }
            sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,");
            sb.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
            sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");
            // Content is joined as t4 only when the board lists content, a search scope is given,
            // or a FEED view asks for content. The same three-part test appears in the FROM clause
            // and at the read step, and all three copies must stay identical or the column will be
            // missing or unreadable.
            if( "Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType())
                    || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))
                    ) {
                sb.append(" t4.bltn_cntt bltn_cntt,");
            }
            else {
                sb.append(" '' bltnCntt,");
            }
            // Each extension property with useYn Y adds a t6 column named after its field. The
            // read step walks the same property list, so the column names line up.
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

            // Applies to boards with per-bulletin access when the reader is logged in and has no
            // admin, sysop or delete right. able_read is then a subquery that returns Y when the
            // reader wrote the post, when one of the reader's principals is granted read, or when
            // the post has no access rows at all. Otherwise the subquery returns no row, so
            // able_read is NULL, and the read step treats that as unreadable.
            if ( "Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
                    && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
                sb.append(new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11").toString());
                sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
                sb.append(" AND ( t11.user_id=#loginId#");
                if (isBltnPrinMode) {
                    // getMyPrinListInStr returns the reader's principal ids as text for an IN
                    // list. When that text is empty the grant branch is left out, leaving only the
                    // author test and the no-rows test.
                    String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
                    if (prinInStr.length() > 0) {
                        sb.append(" OR"); //  _PRIN
                        sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
                        sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                        sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')").toString());
                        sb.append(" )");
                    }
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
                // A reader with bunch-read but no read right must also have written the root post
                // (bltn_gq 0) of the same group.
                if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) { // BUNCH READER
                    sb.append(new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)").toString());
                }
                sb.append(" )");
            } else {
                // Without per-bulletin access, a reader whose only right is bunch-read sees
                // notices (top tag other than N) and posts in groups whose root they wrote. Every
                // other reader gets a constant Y.
                if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() 
                    && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
                    sb.append(new StringBuilder(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ").append(brdVO.getBltnTbl())
                        .append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId# ) = 'Y' THEN 'Y' ELSE 'N' END ")
                        .toString());
                }else {
                    sb.append(" 'Y'");
                }
            }
            sb.append(" able_read,");

            // file_down is computed only in two cases. The first is when access rows govern
            // downloads: non-prin mode, the list shows attachments, and the reader is logged in
            // but not privileged. The second is a FEED view that asks for attachments. In every
            // other case an empty value is selected, and the read step then allows downloads.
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
                sb.append(" ''"); // _DN
            }
            sb.append(" file_down,");

           // Recommendation counts split the eval_type R rows by eval_pnt 1 and -1. The reader's
           // own point is added only when logged in, because it needs #loginId#.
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

            // Evaluation rows of type E give count, sum and average as three scalar subqueries.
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
            // file_info joins name, mask and size with ^ and ends with |. Merge type E and list
            // images pick the file whose file_seq equals the key's fileSeq. Title thumbnails pick
            // the first file whose mask starts with T or A. In every other case a single space is
            // selected.
            if ("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
                sb.append(new StringBuilder(" (SELECT /*+ INDEX(t3 ").append(brdVO.getFileTbl()).append("p1)*/ t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'").toString());
                sb.append(new StringBuilder(" FROM ").append(brdVO.getFileTbl()).append(" t3").toString());
                sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND t3.file_seq=#fileSeq#)");
            } else {
                if ("Y".equals(brdVO.getTtlThumbYn())) {
                    sb.append(new StringBuilder("  (SELECT /*+ INDEX(t3 ").append(brdVO.getFileTbl()).append("p1)*/ t3.file_nm||'^'||t3.file_mask||'^'||t3.file_size||'|'").toString());
                    sb.append(new StringBuilder(" FROM ").append(brdVO.getFileTbl()).append(" t3").toString());
                    sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND ( t3.file_mask like 'T%' OR t3.file_mask like 'A%') AND rownum=1)");
                }
                else {
                    sb.append(" ' '");
                }
            }
            sb.append(" file_info");

            // The first-read time comes from action_hist rows with code 91. It is selected only
            // when both settings are on and the reader is logged in, and the read step checks the
            // same three conditions.
            boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
            boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
            if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                sb.append(", (SELECT /*+ INDEX(t7 ACTION_HISTI4*/ t7.reg_datim FROM action_hist t7");
                sb.append(" WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND t7.action_cd='91' AND t7.user_id=#loginId# AND ROWNUM=1)");
                sb.append(" first_read_datim");
            }

            // The FROM clause has to add exactly the aliases used above: t2 for categories, t4 for
            // content and t6 for extension fields, each under the same condition as its columns.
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
            // The #boardId# and #bltnNo# markers are filled for each key from paramMap. Only the
            // first row of the result is read.
            sb.append(" WHERE t1.board_id=#boardId# AND t1.bltn_no=#bltnNo#");

            String rowSql = sb.toString();
            logger.info(new StringBuilder("rowPstmt=[") .append(sb.toString()).append("]").toString());

           // Attachment rows use positional binds and skip masks starting with X. The statement is
           // prepared only under the same condition that later runs it.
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
            // Search key and type are wrapped in one-element arrays for setSrchColor.
            searchKeys[0] = bsForm.getSrchKey();

            String[] searchTypes = new String[1];
            searchTypes[0] = bsForm.getSrchType();


            BoardVO curBrdVO = null;
            BulletinVO bltnVO = null;
            // rowNum is the display number of the page's first row, counting down from the total.
            // Example: 53 bulletins, page 2 and 10 per page give 43. A positive pageSize on the
            // form replaces the board's listSetCnt.
            int rowNum = bsForm.getTotalBltns() - (bsForm.getPage() - 1) * brdVO.getListSetCnt();
            if( bsForm.getPageSize() > 0 ) rowNum = bsForm.getTotalBltns() - (bsForm.getPage() - 1) * bsForm.getPageSize();
            int idx = 0;
            int fileSeq = 0;
            String bltnCntt = null;
            
            logger.info(new StringBuilder("list BEG=[") .append(System.currentTimeMillis()).append("]").toString());
            
            // getBltnListSql with LIST gives the key query. getParamMap builds the map used to
            // bind it, and the same map is then changed for each row query.
            String listSql = getBltnListSql("LIST", bsForm, brdVO, secPmsnVO, connCtxt).toString();
            
            Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
            pstmt = createPs(connCtxt, listSql, paramMap);
            rslt = pstmt.executeQuery();
            // The EB cache supplies board settings by id for each listed row.
            CacheMngr ebCacheMngr = (CacheMngr) getCacheMngr("EB");

            while (rslt.next()) {
                bltnVO = new BulletinVO();
                bltnVO.setMRBun(bsForm.getMRBun());
                bltnVO.setNewTerm(brdVO.getNewTerm());

                bltnVO.setBoardId(rslt.getString("board_id"));
                bltnVO.setBltnNo(rslt.getString("bltn_no"));
                // file_seq is read only where the file_info subquery uses it; otherwise fileSeq
                // stays 0.
                if ( "E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()) ) {
                    fileSeq = rslt.getInt("file_seq");
                }
                // Name and title come from the cache by each row's own board id, so one list can
                // hold rows from several boards.
                curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());
                bltnVO.setBoardNm(curBrdVO.getBoardNm());
                bltnVO.setBoardTtl(curBrdVO.getBoardTtl());

                paramMap.put("boardId", bltnVO.getBoardId());
                paramMap.put("bltnNo", bltnVO.getBltnNo());
                paramMap.put("fileSeq", fileSeq);

                rowPstmt = createPs(connCtxt, rowSql, paramMap);
                rowRslt = rowPstmt.executeQuery();
                if (rowRslt.next()) {
                    // Notices (top tag other than N) show number 0, but rowNum still decreases for
                    // them at the end of the loop.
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
                    if( rowRslt.getString("user_nick") !=null ) bltnVO.setUserNick(rowRslt.getString("user_nick"), brdVO.getNickSize());
                    
                    // Any able_read other than Y, including NULL, marks the row unreadable. The
                    // row is still listed.
                    if( "Y".equals(rowRslt.getString("able_read")) ) {
                        bltnVO.setReadable(true);
                    }
                    else {
                        bltnVO.setReadable(false);
                    }

                    // This condition must match the one under which file_down was selected; when
                    // it does not hold, downloads are allowed.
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
                        // Content is copied in 1024-character chunks when read as a stream.
                        char acharbuffer[] = new char[1024];
                        int i = 0;
                        
                        // With enview.db.version set to 9i, content is read through a character
                        // stream; otherwise getString is used.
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
                        // Missing or empty content becomes a single space. Any bltn_secret_yn
                        // other than N, null included, counts as secret. Secret content is then
                        // replaced by a fixed text for every reader without an admin, sysop or
                        // delete right.
                        if(bltnCntt==null || bltnCntt.length()==0) bltnCntt = " ";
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

                    // Extension values are set by reflection. The setter name is set plus the
                    // field name with its first letter upper-cased, so field memo2 gives setMemo2.
                    // The data-type letter chooses both the parameter class and the getter: S
                    // String, I Integer, L Long, F Float, O Double, D java.util.Date, T Time, P
                    // Timestamp. getDeclaredMethod needs that exact declared parameter type, and
                    // NULL numbers arrive as 0.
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
                                if ("S".equals(bltnExtnPropVO.getDataType())) {
                                    clazz = new Class[] { String.class };
                                    objec = new Object[] { rowRslt.getString(bltnExtnPropVO.getFldNm()) };
                                } else if ("I".equals(bltnExtnPropVO.getDataType())) {
                                    clazz = new Class[] { Integer.class };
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
                        // The filled extension object is attached only after every used field has
                        // been set.
                        bltnVO.setBltnExtnVO(bltnExtnVO);
                    }

                    // A positive own point marks the post as recommended by this reader. A NULL
                    // point reads as 0 and leaves the post unmarked.
                    if ("Y".equals(brdVO.getRcmdYn())) {
                        bltnVO.setBltnRcmdUpCnt(rowRslt.getInt("rcmd_up_cnt"));
                        bltnVO.setBltnRcmdDnCnt(rowRslt.getInt("rcmd_dn_cnt"));
                        if (secPmsnVO.getIsLogin()) {
                            bltnVO.setBltnEvalPnt(rowRslt.getInt("eval_pnt"));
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

                    // Register and update times are read after the optional columns, by name, so
                    // their position in the SELECT does not matter.
                    bltnVO.setRegDatim(rowRslt.getTimestamp("reg_datim"));
                    bltnVO.setUpdDatim(rowRslt.getTimestamp("upd_datim"));

                    bltnVO.setFileInfo(rowRslt.getString("file_info"));

                    if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
                        bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));
                    }

                    // A bulletin counts as selected when its number occurs anywhere inside the
                    // form's bltnNo text.
                    bltnVO.setSelected(bsForm.getBltnNo()!=null && bsForm.getBltnNo().indexOf(bltnVO.getBltnNo())>-1);
                    bltnVO.setSrchColor( searchKeys, null, searchTypes, true);
                    
                    bltnVO.setThumbSize(brdVO.getThumbSize());

                    // editableUserId holds the reader's login id, or an empty string for guests.
                    // With board.admin.bltn.upd on, a reader with an admin, sysop or delete right
                    // gets the author's id instead, or _is_admin_ when the post has no author.
                    bltnVO.setEditableUserId(secPmsnVO.getIsLogin()?secPmsnVO.getLoginId() : "");
                    if ( Enview.getConfiguration().getBoolean("board.admin.bltn.upd") &&
                            (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) ) {
                        if ( ValidateUtil.isEmpty(bltnVO.getUserId()) ) {
                            bltnVO.setEditableUserId("_is_admin_");
                        }
                        else {
                            bltnVO.setEditableUserId(bltnVO.getUserId());
                        }
                    }

                    // Privileged readers get the same widened id for deletion, without needing the
                    // setting.
                    bltnVO.setDeletableUserId( (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())
                        ? (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId() ) 
                        : (secPmsnVO.getIsLogin()?secPmsnVO.getLoginId() : "") );

                    paramMap.put("boardId", bltnVO.getBoardId());
                    paramMap.put("bltnNo", bltnVO.getBltnNo());
                    // 첨부화일정보 쿼리
                    if ( "Y".equals(brdVO.getListAtchYn()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())) ) {

                        // Positional binds: 1 is the row's board id and 2 is its bulletin number.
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
                            
                            // File sizes add up into totFileSize; files of 100 and 250 give 350.
                            fileTotalSize += bltnFileVO.getFileSize();
                            
                            fileList.add(bltnFileVO);
                        }
                        bltnVO.setTotFileSize(fileTotalSize);
                        bltnVO.setFileList(fileList);
                        atchRslt.close();


                    }                   
                    // The row statement is closed on each pass because a new one is prepared for
                    // the next key.
                    close(rowRslt);
                    close(rowPstmt);
                }
                bltnList.add(bltnVO);
                rowNum --;
            }
            logger.info(new StringBuilder("list END=[") .append(System.currentTimeMillis()).append("]").toString());

        }
        catch (Exception e) {
            // Errors caught here are logged and replaced by the generic key mm.error.sql.problem.
            logger.error("BoardDAO.getBltnList()", e);
            throw new BaseException( "mm.error.sql.problem" );
        }
        finally {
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
	public List getBulletins(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
		throws BaseException {
		// Loads full detail for each bulletin number in the form's bltnNo, split on semicolons.
		// Each bulletin gets its comments, files, replies, votes, polls and previous/next links.
		// Statements are prepared once before the loop and re-bound for each number, and a number
		// with no visible row is skipped. The call also raises read counts and may change the
		// form's page while it looks for neighbours.
		logger.info("BEGIN::BoardDAO.getBulletins()");

		boolean memoHas = true;
		boolean fileHas = true;
		// Each flag decides both whether a statement is prepared and whether it runs inside the
		// loop, so a flag and its statement have to stay paired.
		boolean replyHas = "Y".equals(brdVO.getReadReplyYn()) || "Y".equals(brdVO.getReadReplyCnttYn());
		boolean rcmdHas  = "Y".equals(brdVO.getRcmdYn());
		boolean evalHas  = "Y".equals(brdVO.getEvalYn());
		boolean pollHas  = "B".equals(brdVO.getBoardType());
		boolean bestHas  = "C".equals(brdVO.getBoardType());
		// Per-bulletin access rows are loaded only for the MODIFY and READ commands.
		boolean accSet   = "Y".equals(brdVO.getAccSetYn()) && ("MODIFY".equals(bsForm.getCmd()) || "READ".equals(bsForm.getCmd()));
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		boolean useRedFlag     = Enview.getConfiguration().getBoolean("board.red.flag.use");
		boolean logAction91    = Enview.getConfiguration().getBoolean("board.action.91.history");

		// boardId is the board's rid and is used for every bind, not the board id of each result
		// row.
		String boardId  = brdVO.getBoardRid();
		String bltnNo   = bsForm.getBltnNo();

		int idx = 0;

		String[] srchKeys  = null;
		String[] srchTypes = null;
		srchKeys = new String[1];
		srchKeys[0]  = bsForm.getSrchKey();
		srchTypes = new String[1];
		srchTypes[0] = bsForm.getSrchType();
		
		StringBuffer sb = null;
		
		Connection          conn = null;

		PreparedStatement   bltnPstmt      = null;
		PreparedStatement   memoPstmt      = null;
		PreparedStatement   filePstmt      = null;
		PreparedStatement   redCntPstmt    = null;
		PreparedStatement   bltnGnPstmt    = null;
		PreparedStatement   replyPstmt     = null;
		PreparedStatement   rcmdUpPstmt    = null;
		PreparedStatement   rcmdDnPstmt    = null;
		PreparedStatement   rcmdedPstmt    = null;
		PreparedStatement   evalPstmt      = null;
		PreparedStatement   evaledPstmt    = null;
		PreparedStatement   secretPstmt    = null;
		PreparedStatement   pollPstmt      = null;
		PreparedStatement   bestPstmt      = null;
		PreparedStatement   accSetPstmt    = null;

		ResultSet bltnRslt      = null;
		ResultSet memoRslt      = null;
		ResultSet fileRslt      = null;
		ResultSet bltnGnRslt    = null;
		ResultSet replyRslt     = null;
		ResultSet rcmdRslt      = null;
		ResultSet evalRslt      = null;
		ResultSet pollRslt      = null;
		ResultSet bestRslt      = null;
		ResultSet accSetRslt    = null;

		BulletinVO bltnVO       = null;

		ArrayList bltnList  = new ArrayList();
		ArrayList bltnPNList  = new ArrayList();

		try {
			conn = connCtxt.getConnection();
			boolean isExist = false;
			sb = new StringBuffer();

			// Several numbers may arrive together, as in 101;102. An empty string gives no tokens,
			// so no statement is prepared.
			StringTokenizer stz = new StringTokenizer(bltnNo, ";");
			int countToken = stz.countTokens();
			if (countToken > 0) {
				//prepareStatement
				String bltnSql = getBltnRowSql(bsForm, brdVO, secPmsnVO, connCtxt);
				bltnPstmt = createPs(connCtxt, bltnSql);
				List  bltnKeyList = createKeyList(bltnSql);

				//메모 관련 쿼리
				sb.setLength(0);
				sb.append("SELECT board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim");
				sb.append("  FROM ").append(brdVO.getMemoTbl());
				sb.append(" WHERE board_id = ? AND bltn_no = ?");
				// Comment rows with memo_gn 0 or less are left out; the rest are ordered by group,
				// highest first.
				sb.append(" AND memo_gn > 0 ");
				sb.append(" ORDER BY memo_gn DESC, memo_gq DESC");
				memoPstmt = conn.prepareStatement(sb.toString());

				//첨부파일 관련 쿼리
				sb.setLength(0);
				sb.append("SELECT board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt");
				sb.append("  FROM ").append(brdVO.getFileTbl());
				sb.append(" WHERE board_id = ?");
				sb.append("   AND bltn_no = ?");
				sb.append("   AND file_mask NOT LIKE 'X%'"); // 삭제예정첨부파일 제외
				sb.append(" ORDER BY file_seq");
				filePstmt = conn.prepareStatement(sb.toString());
				
				//조회수 관련 쿼리
				sb.setLength(0);
				sb.append("UPDATE ").append(brdVO.getBltnTbl());
				sb.append("   SET bltn_read_cnt = bltn_read_cnt + 1");
				sb.append(" WHERE board_id = ?");
				sb.append("   AND bltn_no = ?");
				redCntPstmt = conn.prepareStatement(sb.toString());

				//게시물별 접근권한 관련 쿼리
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

				if (replyHas) {
					//답변 글에 대한 구분자 확보를 위해 부모 글의 bltn_gn 추출
					sb.setLength(0);
					// Replies share the parent's bltn_gn, so that number is read first. The reply
					// query then returns every row of the group, the parent row included; deleted
					// rows are dropped only when delFlagYn is Y.
					sb.append("SELECT bltn_gn");
					sb.append("  FROM ").append(brdVO.getBltnTbl());
					sb.append(" WHERE board_id = ?");
					sb.append(" AND bltn_no = ?");
					bltnGnPstmt = conn.prepareStatement(sb.toString());
					
					//답변글 목록에 대한 쿼리
					sb.setLength(0);
					// Selected columns, in order: 16 fixed ones, the used extension fields,
					// subject, content when replies show content, first-read time when enabled,
					// and reg_datim. The reader loop follows this order.
					sb.append("SELECT t1.board_id, t1.bltn_no, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, bltn_icon, user_id, user_nick,");
					sb.append(" bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_best_level, bltn_secret_yn,");
					if ("Y".equals(brdVO.getExtUseYn())) {
						List extList = brdVO.getBltnExtnPropList();
						Iterator it = extList.iterator();
						while (it.hasNext()) {
							BltnExtnPropVO extVO = (BltnExtnPropVO) it.next();
							if ("Y".equals(extVO.getUseYn())) {
								sb.append(" t6.").append(extVO.getFldNm()).append(",");
							}
						}
					}
					sb.append(" bltn_subj,");
					if ("Y".equals(brdVO.getReadReplyCnttYn())) {
						sb.append(" t2.bltn_cntt,");
					}
					// The first-read subquery puts a ? ahead of the WHERE binds, so the login id
					// for it must be bound first.
					if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
						sb.append(" (SELECT /*+ INDEX(t7 ACTION_HISTI4*/ t7.reg_datim FROM action_hist t7");
						sb.append(" WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND t7.action_cd='91' AND t7.user_id=? AND ROWNUM=1) first_read_datim,");

					}					
					sb.append(" t1.reg_datim");
					sb.append("  FROM ").append(brdVO.getBltnTbl()).append(" t1");
					if ("Y".equals(brdVO.getReadReplyCnttYn())) {
						sb.append(" JOIN ").append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");
					}
					if ("Y".equals(brdVO.getExtUseYn())) {
						sb.append(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
					}					
					sb.append(" WHERE t1.board_id = ?");
					sb.append(" AND bltn_gn = ?");
					if ("Y".equals(brdVO.getDelFlagYn())) {
						sb.append(" AND t1.del_flag != 'Y'");
					}
					// Without the permit right, unapproved replies are hidden unless the reader
					// wrote them; only logged-in readers get the extra ? for that test.
					if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
						sb.append(" AND (t1.bltn_permit_yn = 'Y'"); // 승인된 게시물
						if (secPmsnVO.getIsLogin()) {
							sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=?)");	// 승인받지 않은 자신의 게시물
						}
						sb.append(")");
					}					
					// Best level comes first, then gq descending, so within equal best levels the
					// parent (gq 0) sits above its replies, which bltnReply numbers with negative
					// gq.
					sb.append(" ORDER BY bltn_best_level DESC, bltn_gq DESC");
					replyPstmt = conn.prepareStatement(sb.toString());
				}

				//추천수 추출과 추천여부 추출에 대한 쿼리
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
					if (secPmsnVO.getIsLogin()) {
						sb.setLength(0);
						sb.append("SELECT eval_pnt FROM ").append(brdVO.getEvalTbl());
						sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_user_id=?");
						rcmdedPstmt = conn.prepareStatement(sb.toString());
					}
				}

				//평가수 추출과 평가여부 추출에 대한 쿼리
				if (evalHas) {
					sb.setLength(0);
					// Count and sum come from one query; the average is worked out in Java.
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
				//비밀글 여부를 위한 쿼리
				sb.setLength(0);
				sb.append("SELECT user_id, bltn_secret_yn");
				sb.append("  FROM ").append(brdVO.getBltnTbl());
				// Secrecy is judged on the group's root row (bltn_gq 0), so a reply takes its
				// root's secret flag and author.
				sb.append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq=0");
				secretPstmt = conn.prepareStatement(sb.toString());
				//투표정보 관련 쿼리
				if (pollHas) {
					sb.setLength(0);
					// The (+) outer joins keep poll items that have no results. COUNT(b.poll_seq)
					// counts only matched result rows, so such items get 0.
					sb.append("SELECT a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask, COUNT(b.poll_seq)");
					sb.append("  FROM bltn_poll a, bltn_poll_rslt b");
					sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
					sb.append("   AND a.board_id = b.board_id(+) AND a.bltn_no = b.bltn_no(+)");
					sb.append("   AND a.poll_seq = b.poll_seq(+)");
					sb.append(" GROUP BY a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask");
					sb.append(" ORDER BY a.poll_seq");
					pollPstmt = conn.prepareStatement(sb.toString());
				}
				//베스트 게시물 지정자를 위한 쿼리				
				if (bestHas) {
					sb.setLength(0);
					sb.append("SELECT user_id");
					sb.append("  FROM ").append(brdVO.getBltnTbl());
					sb.append(" WHERE board_id = ?");
					sb.append("   AND bltn_gn = ?");
					sb.append("   AND bltn_gq = 0");
					bestPstmt = conn.prepareStatement(sb.toString());
				}

				// loginId and boardId stay fixed for the whole loop; only bltnNo changes with each
				// token.
				Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
				
				paramMap.put("loginId", secPmsnVO.getLoginId());
				paramMap.put("boardId", boardId);
				
				while (stz.hasMoreTokens()) {
					paramMap.put("bltnNo", stz.nextToken());
					

					//게시물 정보 구하기
					bltnRslt = executeQuery(bltnPstmt, bltnKeyList, paramMap);
					idx = 0;
					// idx walks the columns in getBltnRowSql's order: 24 fixed columns, then
					// bad_bltn_cntt if bltnBadYn is Y, then each used extension field, able_read,
					// first-read time when enabled, subject, content, reg_datim and upd_datim.
					// With none of the optional parts, able_read is column 25 and upd_datim is
					// column 29.
					if (bltnRslt.next()) {
						isExist = true;
						bltnVO = new BulletinVO();
						bltnVO.setNewTerm(brdVO.getNewTerm());
	
						idx++; bltnVO.setBoardId       (bltnRslt.getString(idx));
						idx++; bltnVO.setBltnNo        (bltnRslt.getString(idx));
						idx++; bltnVO.setBltnGid       (bltnRslt.getString(idx));
						idx++; bltnVO.setBltnGn        (bltnRslt.getLong(idx));
						idx++; bltnVO.setBltnGq        (bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnLev       (bltnRslt.getInt(idx));
						idx++; bltnVO.setCateId        (bltnRslt.getString(idx));
						// setCateNm fills the category name from the board settings as soon as
						// cate_id is known.
						setCateNm(brdVO, bltnVO);
						idx++; bltnVO.setUserId        (bltnRslt.getString(idx));
						idx++; bltnVO.setUserPass      (bltnRslt.getString(idx));
						idx++; bltnVO.setUserNick      (bltnRslt.getString(idx));
						idx++; bltnVO.setUserIp        (bltnRslt.getString(idx));
						idx++; bltnVO.setBltnReadCnt   (bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnReplyCnt  (bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnMemoCnt   (bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnFileCnt   (bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnTopTag    (bltnRslt.getString(idx));
						idx++; bltnVO.setBltnBestLevel (bltnRslt.getString(idx));
						idx++; bltnVO.setBltnSecretYn  (bltnRslt.getString(idx));
						idx++; bltnVO.setBltnPermitYn  (bltnRslt.getString(idx));
						idx++; bltnVO.setBetPnt        (bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnIcon      (bltnRslt.getString(idx));
						idx++; bltnVO.setBltnBgnYmd    (bltnRslt.getTimestamp(idx));
						idx++; bltnVO.setBltnEndYmd    (bltnRslt.getDate(idx));
						idx++; bltnVO.setSubBoardId    (bltnRslt.getString(idx));
						if ("Y".equals(brdVO.getBltnBadYn())) {
							idx++; bltnVO.setBadBltnCntt(bltnRslt.getString(idx));
						}
						if ("Y".equals(brdVO.getExtUseYn())) {
							BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
							List extList = brdVO.getBltnExtnPropList();
							Iterator it = extList.iterator();
							while (it.hasNext()) {
								BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
								if ("Y".equals(bepVO.getUseYn())) {
									idx++;
									String nmExtnFld = "set"+bepVO.getFldNm().substring(0, 1).toUpperCase()+bepVO.getFldNm().substring(1);
									Class[] clazz = null;
									Object[] objec = null;
									if ("S".equals(bepVO.getDataType())) {
										clazz=new Class[] {java.lang.String.class};
										objec=new Object[] {bltnRslt.getString(idx)};
									} else if ("I".equals(bepVO.getDataType())) {
										clazz=new Class[] {java.lang.Integer.class};
										objec=new Object[] {Integer.valueOf(bltnRslt.getInt(idx))};
									} else if ("L".equals(bepVO.getDataType())) {
										clazz=new Class[] {java.lang.Long.class};
										objec=new Object[] {Long.valueOf(bltnRslt.getLong(idx))};
									} else if ("F".equals(bepVO.getDataType())) {
										clazz=new Class[] {java.lang.Float.class};
										objec=new Object[] {Float.valueOf(bltnRslt.getFloat(idx))};
									} else if ("O".equals(bepVO.getDataType())) {
										clazz=new Class[] {java.lang.Double.class};
										objec=new Object[] {Double.valueOf(bltnRslt.getDouble(idx))};
									} else if ("D".equals(bepVO.getDataType())) {
										clazz=new Class[] {java.util.Date.class};
										objec=new Object[] {bltnRslt.getDate(idx)};
									} else if ("T".equals(bepVO.getDataType())) {
										clazz=new Class[] {java.sql.Time.class};
										objec=new Object[] {bltnRslt.getTime(idx)};
									} else if ("P".equals(bepVO.getDataType())) {
										clazz=new Class[] {java.sql.Timestamp.class};
										objec=new Object[] {bltnRslt.getTimestamp(idx)};
									}									
									bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
								}								
							}
							bltnVO.setBltnExtnVO(bltnExtnVO);
						}							
						// An unreadable bulletin stops the whole call with eb.error.invalid.right,
						// not just this number.
						idx++; if ("Y".equals(bltnRslt.getString(idx))) bltnVO.setReadable(true); else bltnVO.setReadable(false);
						if (!bltnVO.getReadable()) {
							throw new BaseException("eb.error.invalid.right");
						}
						
						if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
							idx++; // 최초열람일시 추가되면서 실제 항목 순번 계산에 하나를 더해준다. (쿼리 수정되면 고려)
							bltnVO.setFirstReadDatim(bltnRslt.getTimestamp(idx));
						}
						
						idx++; bltnVO.setBltnSubj      (bltnRslt.getString(idx));
						
						// Content is read the same way as in getBltnList: a stream under 9i,
						// getString otherwise.
						String dbVersion = Enview.getConfiguration().getString("enview.db.version");
						if ("9i".equals(dbVersion)) {
							StringBuffer stringbuffer = new StringBuffer();
							char[] charbuffer = new char[1024];
							int read = 0;
							Reader reader = null;
							try {
								idx++;
								reader = bltnRslt.getCharacterStream(idx);
								if (reader != null) {
									while ((read=reader.read(charbuffer, 0, 1024)) != -1) {
										stringbuffer.append(charbuffer, 0, read);
									}
								}
								bltnVO.setBltnCntt(stringbuffer.toString(), true);
							} catch (Exception exception) {
								throw exception;
							} finally {
								if (reader != null) {
									reader.close();
								}
							}
						}
						else {
							idx++; bltnVO.setBltnCntt(bltnRslt.getString(idx), true);
						}
						idx++; bltnVO.setRegDatim(bltnRslt.getTimestamp(idx));
						idx++; bltnVO.setUpdDatim(bltnRslt.getTimestamp(idx));

						// Search highlighting uses the key and type read from the form at the
						// start.
						bltnVO.setSrchColor(srchKeys, null, srchTypes);

						// Edit and delete ids follow the same rules as in getBltnList.
						bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
						if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") &&
							(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
							
							//USER_ID가 없으면,,,
							if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
								bltnVO.setEditableUserId("_is_admin_");
							} 
							else {
								bltnVO.setEditableUserId(bltnVO.getUserId());
							}
						}
						// 글 삭제 가능 대상 아이디 
						// 1. 수정 가능 대상과 같다.
						// 2. 단 게시판 관리자는 게시물 삭제 가능
						bltnVO.setDeletableUserId(
								(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())
								? (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId())
								:  secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "" 
						);
						
						// For MODIFY by a reader without an admin, sysop or delete right, a stored
						// password must equal the form's password exactly. With no stored
						// password, the reader must be logged in as the author. A post with
						// neither a password nor an author refuses everyone.
						bltnVO.setCmd(bsForm.getCmd());
						// 상세페이지 접근제한 검사						
						if ("MODIFY".equals(bsForm.getCmd()) && 
							!(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
							if (bltnVO.getUserPass() != null) {
								if (!bltnVO.getUserPass().equals(bsForm.getUserPass())) {
									throw new BaseException("eb.error.invalid.pass");
								}
							} else {

								if (!ValidateUtil.isEmpty(bltnVO.getUserId())) {
									if (!secPmsnVO.getIsLogin() || !bltnVO.getUserId().equals(secPmsnVO.getLoginId())) {
										throw new BaseException("eb.error.invalid.right");
									}
								} 
								else {
									throw new BaseException("eb.error.invalid.right");
								}
							}
						}
						// 비밀 글 여부 등록
						if ("Y".equals(bltnVO.getBltnSecretYn())) {
							// The secret check reuses memoRslt. The reader passes when the root is
							// not marked Y or when the root is theirs; a missing root counts as
							// unreadable. Admin, sysop and delete rights override the result.
							// Example: a root marked secret by user a, read by user b, ends in
							// eb.error.secret.
							boolean isReadable = true;
							// parameter 순서 정확하게 지킬것!!!!!!!!!!!!!!								
							secretPstmt.setString(1, boardId);
							secretPstmt.setLong(2, bltnVO.getBltnGn());
							memoRslt = secretPstmt.executeQuery();
							if (memoRslt.next()) {
								if ("Y".equals(memoRslt.getString(2)) && 
									(!secPmsnVO.getIsLogin() || !secPmsnVO.getLoginId().equals(memoRslt.getString(1)))
								) {
									isReadable = false;
								}
							} else {
								isReadable = false;
							}
							if (!isReadable &&
								!(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
								throw new BaseException("eb.error.secret");
							}
							memoRslt.close();
						}
	
						// In this check the access statement exists only when both accSet and
						// login hold, matching how it was prepared.
						if (accSet && secPmsnVO.getIsLogin()) {
							accSetPstmt.setString(1, boardId);
							accSetPstmt.setString(2, bltnVO.getBltnNo());
							accSetRslt = accSetPstmt.executeQuery();
							// Ids are collected by principal type g, G or R, separately for list
							// and read, each followed by a comma; the trailing comma is cut at the
							// end. Rows (g,10,Y,N) and (g,11,Y,Y) give list grades 10,11 and read
							// grades 11. Other types are ignored.
							if (isBltnPrinMode) {
								String prinType = null, prinId = null, ableList = null, ableRead = null;
								String lg = "", lG = "", lR = "", rg = "", rG = "", rR = "";
								while (accSetRslt.next()) {
									idx = 0;
									idx++; prinType = accSetRslt.getString(idx);
									idx++; prinId   = accSetRslt.getString(idx);
									idx++; ableList = accSetRslt.getString(idx);
									idx++; ableRead = accSetRslt.getString(idx);
									if ("g".equals(prinType)) {
										if ("Y".equals(ableList)) lg += prinId + ",";
										if ("Y".equals(ableRead)) rg += prinId + ",";
									}
									else if ("G".equals(prinType)) {
										if ("Y".equals(ableList)) lG += prinId + ",";
										if ("Y".equals(ableRead)) rG += prinId + ",";
									}
									else if ("R".equals(prinType)) {
										if ("Y".equals(ableList)) lR += prinId + ",";
										if ("Y".equals(ableRead)) rR += prinId + ",";
									}
								}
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
							}
							else {
								BltnAuthVO baVO = null;
								ArrayList baList = new ArrayList();
								String accSetInfo = "";
								
								String prinInStr =  SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
								// Downloads default to allowed and are adjusted row by row below.
								boolean fileDownable = true;		// 다운로드 권한을 기본은 true로 하고, 할당계산에 의해 조정
								
								while (accSetRslt.next()) {
									baVO = new BltnAuthVO();
									baVO.setBoardId(boardId);
									baVO.setBltnNo(bltnVO.getBltnNo());
									idx = 0;
									idx++; baVO.setPrinId   (accSetRslt.getLong(idx));
									idx++; baVO.setBltnList (accSetRslt.getString(idx));
									idx++; baVO.setBltnRead (accSetRslt.getString(idx));
									idx++; baVO.setFileDown (accSetRslt.getString(idx));
									idx++; baVO.setBltnReply(accSetRslt.getString(idx));
									idx++; baVO.setMemoWrite(accSetRslt.getString(idx));
									idx++; baVO.setMemoReply(accSetRslt.getString(idx));
									idx++; baVO.setPrinType (accSetRslt.getString(idx));
									idx++; baVO.setShortPath(accSetRslt.getString(idx));		// 약경로
									idx++; baVO.setPrinNm   (accSetRslt.getString(idx));		// 이름
									baList.add(baVO);
									
									// Each row adds prinId=, its six flags in the order list,
									// read, down, reply, memo write, memo reply, and a comma. Id 7
									// with Y,Y,N,Y,Y,N adds 7=YYNYYN, and the final comma is cut
									// when the string is stored.
									accSetInfo += baVO.getPrinId() + "=" + 
												  baVO.getBltnList() + baVO.getBltnRead() + baVO.getFileDown() +
												  baVO.getBltnReply() + baVO.getMemoWrite() + baVO.getMemoReply() +
												  "," ;
									
									// 해당 게시물에 대해서 조회된 그룹/역할권한이 있고, 그 권한이 다운로드 권한 Y인 경우 사용자에게는 다운로드 권한 부여
									if (baList.size() == 1) fileDownable = false;
									// The first row turns the default to false, and any row for
									// one of the reader's principals with file_down Y sets it back
									// to true. Rows (5,N) then (7,Y), read by a holder of 7, end
									// true. A single row (5,Y) read by someone who does not hold 5
									// ends false.
									if (containsPrinId(prinInStr, String.valueOf(baVO.getPrinId())) && "Y".equals(baVO.getFileDown())) fileDownable = true;
								}
								
								// Results are stored only when access rows exist; with none, the
								// bulletin keeps its defaults.
								if (!ValidateUtil.isEmpty(accSetInfo)) {
									bltnVO.setBltnAuthList(baList);
									bltnVO.setAccSetInfo(accSetInfo.substring(0, accSetInfo.length() - 1)); 
									bltnVO.setPrinInStr(prinInStr);								
									bltnVO.setFileDownable(fileDownable);
								}
							}
							accSetRslt.close();
						}
						// memoHas is always true, so comments are always loaded.
						if (memoHas) {
							// parameter 순서 정확하게 지킬것!!!!!!!!!!!!!!
							memoPstmt.setString(1, boardId);
							memoPstmt.setString(2, bltnVO.getBltnNo());
							memoRslt = memoPstmt.executeQuery();
	
							// idx is reset after every row, so each row reads columns 1 to 12.
							idx = 0;
							BltnMemoVO bltnMemoVO = null;
							ArrayList memoList = new ArrayList();
							while (memoRslt.next()) {
								bltnMemoVO = new BltnMemoVO();
	
								idx++; bltnMemoVO.setBoardId  (memoRslt.getString(idx));
								idx++; bltnMemoVO.setBltnNo   (memoRslt.getString(idx));
								idx++; bltnMemoVO.setMemoSeq  (memoRslt.getInt(idx));
								idx++; bltnMemoVO.setMemoGn   (memoRslt.getInt(idx));
								idx++; bltnMemoVO.setMemoGq   (memoRslt.getInt(idx));
								idx++; bltnMemoVO.setMemoLev  (memoRslt.getInt(idx));
								idx++; bltnMemoVO.setUserId   (memoRslt.getString(idx));
								idx++; bltnMemoVO.setUserNick (memoRslt.getString(idx));
								idx++; bltnMemoVO.setUserIp   (memoRslt.getString(idx));
								idx++; bltnMemoVO.setMemoCntt (memoRslt.getString(idx));
								idx++; bltnMemoVO.setBadCnt	 (memoRslt.getInt   (idx));
								idx++; bltnMemoVO.setRegDatim (memoRslt.getTimestamp(idx));
								bltnMemoVO.setNewTerm(brdVO.getNewTerm());
								// Comment edit and delete ids use the same admin and login rules
								// as bulletins.
								bltnMemoVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
								if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") &&
									(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
									if (ValidateUtil.isEmpty(bltnMemoVO.getUserId())) {
										bltnMemoVO.setEditableUserId("_is_admin_");
									} 
									else {
										bltnMemoVO.setEditableUserId(bltnMemoVO.getUserId());
									}
								}
								// 댓글 삭제 가능 대상 아이디 
								// 1. 수정 가능 대상과 같다.
								// 2. 단 게시판 관리자는 댓글 삭제 가능
								bltnMemoVO.setDeletableUserId(
										(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())
										? (ValidateUtil.isEmpty(bltnMemoVO.getUserId()) ? "_is_admin_" : bltnMemoVO.getUserId())
										:  secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "" 
								);
								bltnMemoVO.setSrchColor(srchKeys, null, srchTypes);
								memoList.add(bltnMemoVO);
	
								idx = 0;
							}
							memoRslt.close();
							bltnVO.setMemoList(memoList);
						}
						// The file list includes inline images; only masks starting with X are
						// excluded.
						if (fileHas) {
	
							// parameter 순서 정확하게 지킬것!!!!!!!!!!!!!!
							filePstmt.setString(1, boardId);
							filePstmt.setString(2, bltnVO.getBltnNo());
							fileRslt = filePstmt.executeQuery();
	
							idx = 0;
							BltnFileVO bltnFileVO = null;
							ArrayList fileList = new ArrayList();
							long fileTotalSize = 0L;// 첨부파일들 크기 구하기 위해
							while (fileRslt.next()) {
								bltnFileVO = new BltnFileVO();
	
								idx++; bltnFileVO.setBoardId  (fileRslt.getString(idx));
								idx++; bltnFileVO.setBltnNo   (fileRslt.getString(idx));
								idx++; bltnFileVO.setFileSeq  (fileRslt.getInt(idx));
								idx++; bltnFileVO.setAtchType (fileRslt.getString(idx));
								idx++; bltnFileVO.setFileName (fileRslt.getString(idx));
								idx++; bltnFileVO.setFileMask (fileRslt.getString(idx));
								idx++; bltnFileVO.setFileSize (fileRslt.getLong(idx));
								idx++; bltnFileVO.setDownCnt  (fileRslt.getLong(idx));
								bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
								bltnFileVO.setSrchColor(srchKeys, null, srchTypes);
								fileList.add(bltnFileVO);
								fileTotalSize += bltnFileVO.getFileSize(); // 첨부파일 개별 크기 합산을 위한 코드
	
								idx = 0;
							}
							bltnVO.setTotFileSize(fileTotalSize);
							bltnVO.setFileList(fileList);
							fileRslt.close();
						}
						if (replyHas) {
							//동일한 그룹아이디를 쓰는 답변글들을 추출한다.
							//parameter 순서 정확하게 지킬것!!!!!!!!!!!!!!
	
							bltnGnPstmt.setString(1, boardId);
							bltnGnPstmt.setString(2, bltnVO.getBltnNo());
							bltnGnRslt = bltnGnPstmt.executeQuery();
							
							// A parent row that disappears between the two reads ends the call
							// with eb.error.bltnNo.already.deleted.
							long bltnGn = 0;
							if (bltnGnRslt.next()) {
								bltnGn = bltnGnRslt.getLong(1);
							} else {
								throw new BaseException("eb.error.bltnNo.already.deleted");
							}
	
	
							// parameter 순서 정확하게 지킬것!!!!!!!!!!!!!!
							int replyParamIdx = 0;
							if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
								replyPstmt.setString(++replyParamIdx, secPmsnVO.getLoginId());
							}
							replyPstmt.setString(++replyParamIdx, boardId);
							replyPstmt.setLong(++replyParamIdx, bltnGn);
							if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit() && secPmsnVO.getIsLogin()) {
								replyPstmt.setString(++replyParamIdx, secPmsnVO.getLoginId());
							}
							replyRslt = replyPstmt.executeQuery();
							
							BulletinVO replyBltnVO = null;
							ArrayList replyList = new ArrayList();
							// Each reply row gets its own VO, with idx restarting at 1.
							while (replyRslt.next()) {
								replyBltnVO = new BulletinVO();
								replyBltnVO.setNewTerm(brdVO.getNewTerm());

								idx = 0;
								idx++; replyBltnVO.setBoardId       (replyRslt.getString(idx));
								idx++; replyBltnVO.setBltnNo        (replyRslt.getString(idx));
								idx++; replyBltnVO.setBltnGn        (replyRslt.getLong(idx));
								idx++; replyBltnVO.setBltnGq        (replyRslt.getInt(idx));
								idx++; replyBltnVO.setBltnLev       (replyRslt.getInt(idx));
								idx++; replyBltnVO.setDelFlag       (replyRslt.getString(idx));
								idx++; replyBltnVO.setCateId        (replyRslt.getString(idx));
								// The category name is looked up in the board's map and left unset
								// when the id is empty, the map is absent, or the id is unknown.
								if (!ValidateUtil.isEmpty(replyBltnVO.getCateId()) && brdVO.getBltnCateMap() != null && brdVO.getBltnCateMap().get(replyBltnVO.getCateId()) != null) {
									replyBltnVO.setCateNm(((BltnCateVO)brdVO.getBltnCateMap().get(replyBltnVO.getCateId())).getBltnCateNm());
								}
								idx++; replyBltnVO.setBltnIcon      (replyRslt.getString(idx));
								idx++; replyBltnVO.setUserId        (replyRslt.getString(idx));
								idx++; replyBltnVO.setUserNick      (replyRslt.getString(idx));
								idx++; replyBltnVO.setBltnReadCnt   (replyRslt.getInt(idx));
								idx++; replyBltnVO.setBltnReplyCnt  (replyRslt.getInt(idx));
								idx++; replyBltnVO.setBltnMemoCnt   (replyRslt.getInt(idx));
								idx++; replyBltnVO.setBltnFileCnt   (replyRslt.getInt(idx));
								idx++; replyBltnVO.setBltnBestLevel (replyRslt.getString(idx));
								idx++; replyBltnVO.setBltnSecretYn  (replyRslt.getString(idx));
								if ("Y".equals(brdVO.getExtUseYn())) {
									BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
									List extList = brdVO.getBltnExtnPropList();
									Iterator it = extList.iterator();
									while (it.hasNext()) {
										BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();
										if ("Y".equals(bepVP.getUseYn())) {
											idx++;
											String nmExtnFld = "set"+bepVP.getFldNm().substring(0, 1).toUpperCase()+bepVP.getFldNm().substring(1);
											Class[] clazz = null;
											Object[] objec = null;
											if ("S".equals(bepVP.getDataType())) {
												clazz=new Class[] {java.lang.String.class};
												objec=new Object[] {replyRslt.getString(idx)};
											} else if ("I".equals(bepVP.getDataType())) {
												clazz=new Class[] {java.lang.Integer.class};
												objec=new Object[] {Integer.valueOf(replyRslt.getInt(idx))};
											} else if ("L".equals(bepVP.getDataType())) {
												clazz=new Class[] {java.lang.Long.class};
												objec=new Object[] {Long.valueOf(replyRslt.getLong(idx))};
											} else if ("F".equals(bepVP.getDataType())) {
												clazz=new Class[] {java.lang.Float.class};
												objec=new Object[] {Float.valueOf(replyRslt.getFloat(idx))};
											} else if ("O".equals(bepVP.getDataType())) {
												clazz=new Class[] {java.lang.Double.class};
												objec=new Object[] {Double.valueOf(replyRslt.getDouble(idx))};
											} else if ("D".equals(bepVP.getDataType())) {
												clazz=new Class[] {java.util.Date.class};
												objec=new Object[] {replyRslt.getDate(idx)};
											} else if ("T".equals(bepVP.getDataType())) {
												clazz=new Class[] {java.sql.Time.class};
												objec=new Object[] {replyRslt.getTime(idx)};
											} else if ("P".equals(bepVP.getDataType())) {
												clazz=new Class[] {java.sql.Timestamp.class};
												objec=new Object[] {replyRslt.getTimestamp(idx)};
											}											
											bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
										}
									}	
									replyBltnVO.setBltnExtnVO(bltnExtnVO);
								}
								idx++; replyBltnVO.setBltnSubj      (replyRslt.getString(idx), brdVO.getSubjSize());
								// Reply content and files are read only when replies show content.
								// filePstmt is reused here, which works because the main
								// bulletin's file result set is already closed.
								if ("Y".equals(brdVO.getReadReplyCnttYn())) {	
									
									if ("9i".equals(dbVersion)) {
										StringBuffer strBuf = new StringBuffer();
										char[] charBuf = new char[1024];
										int red = 0;
										Reader reader = null;
										try {
											idx++;
											reader = replyRslt.getCharacterStream(idx);
											if (reader != null) {
												while ((red = reader.read(charBuf, 0, 1024)) != -1) {
													strBuf.append(charBuf, 0, red);
												}
											}
											replyBltnVO.setBltnCntt(strBuf.toString(), true);
										} catch (Exception exception) {
											throw exception;
										} finally {
											if (reader != null) {
												reader.close();
											}
										}
									}
									else {
										idx++; replyBltnVO.setBltnCntt(replyRslt.getString(idx), true);
									}									
									filePstmt.setString(1, boardId);
									filePstmt.setString(2, replyBltnVO.getBltnNo());
									fileRslt = filePstmt.executeQuery();
			
									// idx2 counts file columns separately so idx stays on the
									// reply row's columns.
									int idx2 = 0;
									BltnFileVO replyBltnFileVO = null;
									ArrayList replyFileList = new ArrayList();
									long fileTotalSize2 = 0L;// 첨부파일들 크기 구하기 위해
									while (fileRslt.next()) {
										replyBltnFileVO = new BltnFileVO();

										idx2++; replyBltnFileVO.setBoardId  (fileRslt.getString(idx2));
										idx2++; replyBltnFileVO.setBltnNo   (fileRslt.getString(idx2));
										idx2++; replyBltnFileVO.setFileSeq  (fileRslt.getInt(idx2));
										idx2++; replyBltnFileVO.setAtchType (fileRslt.getString(idx2));
										idx2++; replyBltnFileVO.setFileName (fileRslt.getString(idx2));
										idx2++; replyBltnFileVO.setFileMask (fileRslt.getString(idx2));
										idx2++; replyBltnFileVO.setFileSize (fileRslt.getLong(idx2));
										idx2++; replyBltnFileVO.setDownCnt  (fileRslt.getLong(idx2));
										replyBltnFileVO.setBoardSkin(brdVO.getBoardSkin());
										replyBltnFileVO.setSrchColor(srchKeys, null, srchTypes);
										
										replyFileList.add(replyBltnFileVO);
										fileTotalSize2 += replyBltnFileVO.getFileSize(); // 첨부파일 개별 크기 합산을 위한 코드
			
										idx2 = 0;
									}
									replyBltnVO.setTotFileSize(fileTotalSize2);
									replyBltnVO.setFileList(replyFileList);
									fileRslt.close();
								}
								replyBltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
								if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") &&
									(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
									//USER_ID가 없으면,,,
									if (ValidateUtil.isEmpty(replyBltnVO.getUserId())) {
										replyBltnVO.setEditableUserId("_is_admin_");
									} 
									else {
										replyBltnVO.setEditableUserId(replyBltnVO.getUserId());
									}
								}

								// 글 삭제 가능 대상 아이디 
								// 1. 수정 가능 대상과 같다.
								// 2. 단 게시판 관리자는 게시물 삭제 가능
								replyBltnVO.setDeletableUserId(
										(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())
										? (ValidateUtil.isEmpty(replyBltnVO.getUserId()) ? "_is_admin_" : replyBltnVO.getUserId())
										:  secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "" 
								);
								// In the reply SELECT the first-read time comes after subject and
								// content, so it is read here, just before reg_datim.
								if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
									idx++;
									replyBltnVO.setFirstReadDatim(replyRslt.getTimestamp(idx));
								}							
								idx++; replyBltnVO.setRegDatim(replyRslt.getTimestamp(idx));

								// Marks whichever row of the group is the bulletin being shown.
								replyBltnVO.setSelected(bltnVO.getBltnNo().equals(replyBltnVO.getBltnNo()));
								replyList.add(replyBltnVO);
							}
							bltnGnRslt.close();
							replyRslt.close();
							bltnVO.setReplyList(replyList);
						}
						// The up and down counts always return one row. rcmded becomes Y when the
						// reader has any R row at all, whatever its point.
						if (rcmdHas) {
							// parameter 순서 정확하게 지킬것!!!!!!!!!!!!!!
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
									bltnVO.setBltnEvalPnt(rcmdRslt.getInt(1));
								}
								rcmdRslt.close();
							}
						}
						if (evalHas) {
							// parameter 순서 정확하게 지킬것!!!!!!!!!!!!!!
							evalPstmt.setString(1, boardId);
							evalPstmt.setString(2, bltnVO.getBltnNo());
							evalRslt = evalPstmt.executeQuery();
							if (evalRslt.next()) {
								bltnVO.setBltnEvalCnt(evalRslt.getInt(1));
								bltnVO.setBltnEvalSum(evalRslt.getInt(2));
								// The average is an integer: sum 9 over 2 ratings gives 4, and no
								// ratings gives 0.
								if(bltnVO.getBltnEvalCnt() > 0) {
									bltnVO.setBltnEvalAvg(bltnVO.getBltnEvalSum()/bltnVO.getBltnEvalCnt());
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
							// parameter 순서 정확하게 지킬것!!!!!!!!!!!!!!
							pollPstmt.setString(1, boardId);
							pollPstmt.setString(2, bltnVO.getBltnNo());
							pollRslt = pollPstmt.executeQuery();
	
							idx = 0;
							BltnPollVO bltnPollVO = null;
							ArrayList pollList = new ArrayList();
							int sum = 0;
	
							// idx is reset after each poll row; the hit count is column 6.
							while (pollRslt.next()) {
								bltnPollVO = new BltnPollVO();

								idx++; bltnPollVO.setBoardId  (pollRslt.getString(idx));
								idx++; bltnPollVO.setBltnNo   (pollRslt.getString(idx));
								idx++; bltnPollVO.setPollSeq  (pollRslt.getInt(idx));
								idx++; bltnPollVO.setPollCntt (pollRslt.getString(idx));
								idx++; bltnPollVO.setFileMask (pollRslt.getString(idx));
								idx++; bltnPollVO.setPollHit  (pollRslt.getInt(idx));
								pollList.add(bltnPollVO);
	
								idx = 0;
	
								sum += bltnPollVO.getPollHit();
							}
							pollRslt.close();
							bltnVO.setPollHitSum(sum);
	
							BltnPollVO bltnPollTMP = null;
							for (int i=0; i< pollList.size(); i++) {
								bltnPollTMP = (BltnPollVO)pollList.get(i);
								// Each rate is the item's share of all votes, truncated: hits of 3
								// and 1 give 75 and 25. With no votes, sum is 0 and the float
								// division gives NaN, which casts to 0.
								bltnPollTMP.setPollRate((int)((float)bltnPollTMP.getPollHit() / (float)sum * 100.0f));
								float cnttWidRate = 0.5f;
								float grpWidRate  = 0.5f;
								if ("Y".equals(brdVO.getPollImgYn())) {
									cnttWidRate = 0.4f;
									grpWidRate  = 0.3f;
								}
								// Widths come from the board width string. The text column uses
								// half the width (0.4 with poll images) minus 50. The bar uses
								// half (0.3 with images) minus 80, divided by 100 and multiplied
								// by the rate. Width 600 at rate 75 gives 250 and 165 without
								// images, and 190 and 75 with them.
								bltnPollTMP.setPollCnttSize((int)(((Float.parseFloat(brdVO.getBoardWidth()) * cnttWidRate) - 50.0f)));
								bltnPollTMP.setPollGraphSize((int)((((Float.parseFloat(brdVO.getBoardWidth()) * grpWidRate) - 80.0f) / 100.0f) * (float)bltnPollTMP.getPollRate()));
								pollList.set(i, bltnPollTMP);
							}
							bltnVO.setPollList(pollList);
						}
						// parameter 순서 정확하게 지킬것!!!!!!!!!!!!!!
						if (bestHas) {
							// The user allowed to choose the best answer is the author of the
							// group root.
							bestPstmt.setString(1, boardId);
							bestPstmt.setLong(2, bltnVO.getBltnGn());
							bestRslt = bestPstmt.executeQuery();
							if (bestRslt.next()) {
								bltnVO.setBestableUserId(bestRslt.getString(1));
							}
							bestRslt.close();
						}
						
						// 조회수에 대한 업데이트
						// 1. 해당 게시물의 작성자가 아닐 때만
						// 2. 관리자가 아닐 때만
						// 3. useRedFlag && logAction91 && isLogin 이고 이미 열람한 기록이 있으면 제외
						log.debug("=========================================");
						log.debug("useRedFlag=" + useRedFlag + ", logAction91=" + logAction91 + ", isLogin=" + secPmsnVO.getIsLogin() + ", lastReadDatim=" + bltnVO.getFirstReadDatim());
						// The read count is skipped when red-flag tracking shows this reader has
						// opened the post before.
						boolean skipCount = false;

						//RedFlag 설정되어 있고, 최초 열람일시가 실제로 존재하면...
						if (useRedFlag && logAction91 && secPmsnVO.getIsLogin() && bltnVO.getFirstReadDatim() != null) {
							skipCount = true;
						}
						log.debug("==> skipCount=" + skipCount);
						log.debug("=========================================");
						// 조회수 업데이트
						if (!(bltnVO.getUserId().equals(secPmsnVO.getLoginId()) || secPmsnVO.getIsAdmin()) && !skipCount) {
							addReadCnt(bsForm, brdVO, secPmsnVO, bltnVO, connCtxt);
						}
						
						// 이전/다음 글 정보
						BoardVO pnBrdVO = null;
						// 비교 게시판ID 가 없는 경우는 현재의 게시판기준으로 이전/다음 글을 보이도록 한다.
						if(StringUtil.isEmpty(bsForm.getCmpBrdId())){
							pnBrdVO = brdVO;
						} else{
							// With cmpBrdId set, neighbours come from that board's cached
							// settings; otherwise they come from this board.
							pnBrdVO = getCacheMgr().getBoard(bsForm.getCmpBrdId(), bsForm.getLangKnd(), connCtxt);
						}
	
						bltnPNList = (ArrayList) getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
						
						boolean isPageChange = false;
						
						// The entry before the current one in the list becomes next and the entry
						// after it becomes prev. A neighbour with delFlag y keeps only its number,
						// with the marker del_flag_y in place of a board id.
						for(int i=0; i < bltnPNList.size() ; i++) {
							
							BulletinVO pnVO = (BulletinVO) bltnPNList.get(i);
						
							if(bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) {
								
								if(i>0) {
									pnVO = (BulletinVO) bltnPNList.get(i-1);
									logger.info("bltnNo=[" + pnVO.getBltnNo() + 
												"],delFlag=[" + pnVO.getDelFlag() + "]");
									if("y".equals(pnVO.getDelFlag())) {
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
								} else { //이전이 없다는 의미는 현재 게시글이 이전 페이지의 가장 첫페이지 또는 진짜 이전글이 없는 more 게시판의 첫페이지를 의미함
									// When the bulletin is first in the list on a page after 1,
									// the page steps back one and the list is fetched again so a
									// neighbour on that page can be found.
									if(bsForm.getPage() != 1) { //페이지가 1이 아닌 부분은 하나 앞으로 가서 처리하기위해서
										bsForm.setPage(bsForm.getPage()-1);
										isPageChange=true;
									}
									
								}
								
								if(i<(bltnPNList.size()-1)) {
									pnVO = (BulletinVO) bltnPNList.get(i+1);
									logger.info("bltnNo=[" + pnVO.getBltnNo() + 
											"],delFlag=[" + pnVO.getDelFlag() + "]");
									if("y".equals(pnVO.getDelFlag())) {
										bltnVO.setPrevBoardId("del_flag_y");
										bltnVO.setPrevBltnNo(pnVO.getBltnNo());
									} else {
										bltnVO.setPrevBoardId(pnVO.getBoardId());
										bltnVO.setPrevBltnNo(pnVO.getBltnNo());
	
										bltnVO.setPrevUserNick(pnVO.getUserNick());
										bltnVO.setPrevBltnSubj(pnVO.getBltnOrgSubj(),brdVO.getSubjSize());
										bltnVO.setPrevRegDatim(pnVO.getRegDatim());
										bltnVO.setPrevUpdDatim(pnVO.getUpdDatim());
									}
								} else { //여기로 왔다는것은 현재 글이 마지막 글이라는 의미이므로
									
									// When the bulletin is last in the list, pageScale is the
									// board's listSetCnt or a positive form pageSize. A list of
									// pageScale+2 entries, or pageScale+1 on page 1, moves to the
									// next page and fetches again. With 20 per page on page 1, 21
									// entries and the bulletin last, the page becomes 2.
									int pageScale = brdVO.getListSetCnt(); //게시판 등록시 기본설정 값(공지글 여부와 별도로 가져온것임)				   
									if (bsForm.getPageSize() > 0) {
										pageScale = bsForm.getPageSize(); //게시판 화면 하단에 메뉴사용할 경우 또는 자동페이지 사용시 개별적으로 페이징처리한 경우를 위해서
									}
									//20개 단위로 페이지를 처리하는 경우 1페이지의 20개의 글 다음이 2페이지의 첫글인데 총 21개가 조회되고 21번째 글이 마지막 글이될때 21을 튜닝하고 2페이지로 이동후 다시 21개 글을 조회해야 처음 조회할때와 동일한 개수의 데이터가 조회됨
									if (bltnPNList.size() == pageScale+2) { 
										bsForm.setPage(bsForm.getPage()+1);
										isPageChange = true; 
									} else if (bltnPNList.size() == pageScale+1  && bsForm.getPage() == 1) {
										bsForm.setPage(bsForm.getPage()+1);
										isPageChange = true;
									}
								}
							}
						}
										
						
						// The second pass only fills whichever neighbours now exist and does not
						// change the page again. The form keeps the changed page after the call
						// returns.
						if(isPageChange){
							bltnPNList = (ArrayList) getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
							
							for(int i=0; i < bltnPNList.size() ; i++) {
								
								BulletinVO pnVO = (BulletinVO) bltnPNList.get(i);
								if(bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) {
									if(i>0) {
										pnVO = (BulletinVO) bltnPNList.get(i-1);
										logger.info("bltnNo=[" + pnVO.getBltnNo() + 
													"],delFlag=[" + pnVO.getDelFlag() + "]");
										if("y".equals(pnVO.getDelFlag())) {
											bltnVO.setNextBoardId("del_flag_y");
											bltnVO.setNextBltnNo(pnVO.getBltnNo());
										} else {
											bltnVO.setNextBoardId(pnVO.getBoardId());
											bltnVO.setNextBltnNo(pnVO.getBltnNo());
											bltnVO.setNextUserNick(pnVO.getUserNick());
											bltnVO.setNextBltnSubj(pnVO.getBltnOrgSubj(),brdVO.getSubjSize());
											bltnVO.setNextRegDatim(pnVO.getRegDatim());
											bltnVO.setNextUpdDatim(pnVO.getUpdDatim());
										}
									}
									
									if(i<(bltnPNList.size()-1)) {
										pnVO = (BulletinVO) bltnPNList.get(i+1);
										logger.info("bltnNo=[" + pnVO.getBltnNo() + 
													"],delFlag=[" + pnVO.getDelFlag() + "]");
										if("y".equals(pnVO.getDelFlag())) {
											bltnVO.setPrevBoardId("del_flag_y");
											bltnVO.setPrevBltnNo(pnVO.getBltnNo());
										} else {
											bltnVO.setPrevBoardId(pnVO.getBoardId());
											bltnVO.setPrevBltnNo(pnVO.getBltnNo());
											bltnVO.setPrevUserNick(pnVO.getUserNick());
											bltnVO.setPrevBltnSubj(pnVO.getBltnOrgSubj(),brdVO.getSubjSize());
											bltnVO.setPrevRegDatim(pnVO.getRegDatim());
											bltnVO.setPrevUpdDatim(pnVO.getUpdDatim());
										}
									}
								}
							}
						}
						
						// Only bulletins that passed every check reach the result list.
						bltnList.add(bltnVO);
					}
	
					bltnRslt.close();
				}
			}
			
			// If no token matched a visible row, the call fails as already deleted.
			if (!isExist) throw new BaseException("eb.error.bltnNo.already.deleted");

		}
		catch (BaseException be) {
			// BaseExceptions from the checks above keep their own keys; other errors become
			// mm.error.sql.problem.
			logger.warn("BoardDAO.getBulletins()", be);
			throw be;
		}
		catch (Exception e) {
			logger.error("BoardDAO.getBulletins()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(bltnRslt);		close(memoRslt);
			close(fileRslt);		close(bltnGnRslt);
			close(replyRslt);		close(rcmdRslt);
			close(evalRslt);
			close(pollRslt);		close(bestRslt);
			close(accSetRslt);

			close(bltnPstmt);		close(memoPstmt);
			close(filePstmt); 		close(redCntPstmt);
			close(bltnGnPstmt);
			close(replyPstmt);		close(rcmdUpPstmt);
			close(rcmdDnPstmt);		close(rcmdedPstmt);		close(evalPstmt);
			close(evaledPstmt);   	close(secretPstmt);
			close(pollPstmt);		close(bestPstmt);
			close(accSetPstmt);

		}
		logger.info("END::BoardDAO.getBulletins()");
		return bltnList;
	}


	@Override
	public void bltnIns(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
		throws BaseException {
		// Inserts a new root bulletin and its parts in this order: notice-limit check, main row,
		// content, extension row, access rows, files, poll items, icon update, mileage, user
		// history and action history. Every statement uses the connection from connCtxt, and this
		// method itself never commits or rolls back.
		logger.info("BEGIN::BoardDAO.bltnIns()");   

		Connection	conn	= null;
		PreparedStatement pstmt	= null;
		Statement   stmt    = null;
		ResultSet rs = null;
		boolean isChkNoticeLimit = true;
		StringBuffer sb = new StringBuffer();
		
		try {
			conn = connCtxt.getConnection();
			
			// Only posts tagged Y or T are checked against the notice limit. A failure reports
			// board.notice.max, or 0 when that setting is absent.
			if (bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T")) {
				isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
			}
			if (!isChkNoticeLimit)
				throw new BaseException("eb.error.notice.limit", 
					new String[] {Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0))});
				
			// ==================================
			//		Get Max Group Number
			// ==================================
			long maxGn = getMaxGn(brdVO.getBltnTbl());
			
			// ==================================
			//		Make the Bulletin Number
			// ==================================
			String maxNo = "1"+String.valueOf(System.currentTimeMillis());

			// ==================================
			//		Write the New Bulletin
			// ==================================
			sb.setLength(0);
			// Literals fill the fixed columns: gq 0 and lev 1 mark a root post, del_flag N, the
			// counts 0, best level 0 and icon A. The 20 ? marks are bound below in column order.
			sb.append("INSERT INTO "+ brdVO.getBltnTbl());
			sb.append("( board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
			sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
			sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim )");
			sb.append("VALUES ( ?,?,?,?,0,1,'N',?,?,?,    ?,?,0,0,0,?,?,'0',?,?,    ?,'A',?,?,?,?,?,? )");
			int idx = 0;
			pstmt = conn.prepareStatement(sb.toString());
			
			idx++; pstmt.setString(idx, brdVO.getBoardRid());				// board_id
			// bltn_no is 1 followed by the current millisecond count, so millis 12345 give 112345.
			// The same value links the content, extension, file, poll, access and history rows.
			idx++; pstmt.setString(idx, maxNo);								// bltn_no
			idx++; pstmt.setString(idx, bltnForm.getBltnGid());				// bltn_gid
			// Tag Y adds the smaller offset and tag T the larger one to maxGn; every other tag
			// uses maxGn unchanged. bltnUpd treats a group number at or above the smaller offset
			// as out of scope for its notice handling.
			if ("Y".equals(bltnForm.getBltnTopTag())) {
				idx++; pstmt.setLong(idx, maxGn + 9000000000L);				// common notice
			} else if ("T".equals(bltnForm.getBltnTopTag())) {
				idx++; pstmt.setLong(idx, maxGn + 9900000000L);				// top notice
			} else {
				idx++; pstmt.setLong(idx, maxGn);
			} 								// bltn_gn
			idx++; pstmt.setString(idx, bltnForm.getCateId());				// cate_id
			// Boards with anonYn Y store Anonym and a fixed loopback IP in place of the writer's
			// id and address.
			idx++; pstmt.setString(idx, "Y".equals(brdVO.getAnonYn())?"Anonym":bltnForm.getUserId());		// user_id
			idx++; pstmt.setString(idx, bltnForm.getUserPass());			// user_pass
			idx++; pstmt.setString(idx, bltnForm.getUserNick());			// user_nick
			idx++; pstmt.setString(idx, "Y".equals(brdVO.getAnonYn())?"127.0.0.1":bltnForm.getUserIp());	// user_ip
			
			// The file count comes from the form, not from the files inserted below.
			idx++; pstmt.setInt(idx, bltnForm.getFileCnt());				// bltn_file_cnt
			idx++; pstmt.setString(idx, bltnForm.getBltnTopTag());			// bltn_top_tag
			idx++; pstmt.setString(idx, bltnForm.getBltnSecretYn());		// bltn_secret_yn
			
			// On boards that need approval, a writer with the permit right gets Y unless the form
			// says N, and everyone else gets N. Boards without approval always store Y.
			if ("Y".equals(brdVO.getPermitYn())) {
				if (secPmsnVO.getAblePermit()) {
					if ("N".equals(bltnForm.getBltnPermitYn())) {
						idx++; pstmt.setString(idx, "N");
					} else {
						idx++; pstmt.setString(idx, "Y");
					}
				} else {
					idx++; pstmt.setString(idx, "N");
				}
			} else {
				idx++; pstmt.setString(idx, "Y");
			}
			
			idx++; pstmt.setInt(idx, bltnForm.getBetPnt());					// bet_pnt
			
			// A date that is null or shorter than 4 characters is stored as NULL. The begin date
			// keeps its time as a Timestamp, while the end date is cut to a Date.
			if (bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4) {
				idx++; pstmt.setTimestamp(idx, new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
			} else {
				idx++; pstmt.setNull(idx, java.sql.Types.DATE);
			}
			if (bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4) {
				idx++; pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
			} else {
				idx++; pstmt.setNull(idx, java.sql.Types.DATE);
			}
			idx++; pstmt.setString(idx, bltnForm.getSubBoardId());			// sub_board_id
			idx++; pstmt.setString(idx, bltnForm.getBltnSubj());			// bltn_subj
			// reg_datim and upd_datim each take their own clock reading, so they can differ by a
			// millisecond.
			idx++; pstmt.setTimestamp(idx, new java.sql.Timestamp(System.currentTimeMillis()));	// reg_datim
			idx++; pstmt.setTimestamp(idx, new java.sql.Timestamp(System.currentTimeMillis()));	// upd_datim
				
			pstmt.executeUpdate();
			pstmt.close();

			// ---------------------------------
			//		Write Content
			// ---------------------------------
			if ("true".equals(Enview.getConfiguration().getString("board.ora.clob.mode"))) {
				sb.setLength(0);
				sb.append("INSERT INTO "+ brdVO.getCnttTbl());
				sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,empty_clob())");

				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setString(2, maxNo);
				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("SELECT bltn_cntt FROM "+ brdVO.getCnttTbl());
				sb.append(" WHERE board_id = ? AND bltn_no = ? FOR UPDATE");

				pstmt	= conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setString(2, maxNo);
				rs		= pstmt.executeQuery();
				if ( rs.next() ) {
					writeClob(rs.getClob(1), bltnForm.getBltnCntt());
				}
				pstmt.close();
				rs.close();
			} else {
				sb.setLength(0);
				sb.append("INSERT INTO "+ brdVO.getCnttTbl());
				sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");

				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setString(2, maxNo);
				pstmt.setString(3, bltnForm.getBltnCntt());
				pstmt.executeUpdate();
				pstmt.close();
			}

			// ---------------------------------
			//		Write Extended Properties
			// ---------------------------------
			if ("Y".equals(brdVO.getExtUseYn())) {
				// The column list and ? marks are built from the used extension fields. Values are
				// then bound in the same order from request parameters of the same names. Numeric
				// types throw on a missing or malformed parameter, which surfaces as
				// mm.error.sql.problem.
				sb.setLength(0);
				sb.append("INSERT INTO "+ brdVO.getBltnExtnMapper().getBltnExtnTblNm()+" ( board_id, bltn_no");
				
				String arg = "?,?";
				List extList = brdVO.getBltnExtnPropList();
				for (Iterator it = extList.iterator(); it.hasNext();) {
					BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
					if ("Y".equals(bepVP.getUseYn())) {
						sb.append(", "+bepVP.getFldNm());
						arg += ",?";
					}
			    }
				sb.append(") VALUES ("+arg+")");
				pstmt = conn.prepareStatement(sb.toString());
				
				idx = 0;
				idx++; pstmt.setString(idx, brdVO.getBoardRid());				// board_id
				idx++; pstmt.setString(idx, maxNo);								// bltn_no
				for (Iterator it = extList.iterator(); it.hasNext();) {
					BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
					if ("Y".equals(bepVO.getUseYn())) {
						idx++; 
						if ("S".equals(bepVO.getDataType())) {
							pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
						} else if ("I".equals(bepVO.getDataType())) {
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
							pstmt.setTimestamp(idx, new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
						}
					}
			    }
				pstmt.executeUpdate();
				pstmt.close();
			}
			
			// -----------------------------------
			//		Set Access Permissions
			// -----------------------------------
			if ("Y".equals(brdVO.getAccSetYn())) {
				// Prin mode makes six setBltnPrin calls: grade g, group G and role R, each for
				// LIST and for READ. Otherwise the form's accSetInfo string goes to setBltnAuth.
				boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
				if (isBltnPrinMode) {
					// List Permit
					setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(),  "LIST", connCtxt);

					// Read Permit
					setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(),  "READ", connCtxt);
				} else {
					setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
				}
			}

			// -----------------------------------
			//		Write the Attach Files
			// -----------------------------------
			String bltnIcon = "A";
			// file_seq is the list position plus one, so null entries and skipped inline images
			// leave gaps in the numbering.
			ArrayList fileList = bltnForm.getFileList();
			if (fileList != null) {
				sb.setLength(0);
				sb.append("INSERT INTO "+ brdVO.getFileTbl());
				sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
				sb.append("VALUES (?,?,?,?,?,?,?,0,?)");
				pstmt = conn.prepareStatement(sb.toString());

				for (int i=0; i < fileList.size(); i++) {
					idx = 0;
					BltnFileVO bltnFileVO = (BltnFileVO)fileList.get(i);
					if (bltnFileVO != null) {
						// The extension of the file name must match the extension of the stored file mask.
						String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".") + 1);
						if (nmExtn != null && nmExtn.length() > 0) {
							String maskExtn = bltnFileVO.getFileMask().substring(
								bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator")) + 1);
							if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase()))
								throw new BaseException("eb.error.upload.atch.file");
						}
						
						idx++; pstmt.setString(idx, brdVO.getBoardRid());
						idx++; pstmt.setString(idx, maxNo);
						idx++; pstmt.setInt(idx, i+1);
						if (bltnFileVO.getFileMask().startsWith("T")) {
							if (bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
								continue;
							} else {
								idx++; pstmt.setString(idx, "I");
							}
						} else {
							idx++; pstmt.setString(idx, "A");
						}
						idx++; pstmt.setString(idx, bltnFileVO.getFileName());
						idx++; pstmt.setString(idx, bltnFileVO.getFileMask());
						idx++; pstmt.setLong(idx, bltnFileVO.getFileSize());
						idx++; pstmt.setTimestamp(idx, new java.sql.Timestamp(System.currentTimeMillis()));
						pstmt.executeUpdate();
					}
				}
				pstmt.close();

				// A non-null file list sets icon B even when it is empty. A poll list then gives C
				// and a secret post gives D, the later one winning; files plus secret end as D.
				bltnIcon = "B";
			}
			
			// -----------------------------------
			//		Write Poll Items
			// -----------------------------------
			ArrayList pollList = bltnForm.getPollList();
			if (pollList != null) {
				sb.setLength(0);
				sb.append("INSERT INTO bltn_poll");
				sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
				sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
				pstmt = conn.prepareStatement(sb.toString());
	
				for (int i=0; i < pollList.size(); i++) {
					idx = 0;
					BltnPollVO bltnPollVO = (BltnPollVO)pollList.get(i);
					if (bltnPollVO != null) {
						idx++; pstmt.setString(idx, brdVO.getBoardRid());
						idx++; pstmt.setString(idx, maxNo);
						idx++; pstmt.setInt(idx, i+1);
						idx++; pstmt.setString(idx, bltnPollVO.getFileMask());
						idx++; pstmt.setString(idx, bltnPollVO.getPollCntt());
						idx++; pstmt.setString(idx, bltnForm.getUserId());
						idx++; pstmt.setTimestamp(idx, new java.sql.Timestamp(System.currentTimeMillis()));
						pstmt.executeUpdate();
					}
				}
				pstmt.close();
				bltnIcon = "C";
			}
			
			// -----------------------------------
			//		Secret Mark
			// -----------------------------------
			if ("Y".equals(bltnForm.getBltnSecretYn()))
				bltnIcon = "D";

			// -----------------------------------
			//		Update bltn_icon
			// -----------------------------------
			if (!"A".equals(bltnIcon)) {
				sb.setLength(0);
				sb.append("UPDATE "+ brdVO.getBltnTbl()+" SET bltn_icon = ?");
				sb.append(" WHERE board_id = ? AND bltn_no = ?");
				pstmt = conn.prepareStatement(sb.toString());

				pstmt.setString(1, bltnIcon);
				pstmt.setString(2, brdVO.getBoardRid());
				pstmt.setString(3, maxNo);
				pstmt.executeUpdate();
				pstmt.close();
			}
			
			// -----------------------------------
			//		Write of Mile Article
			// -----------------------------------
			if ("N".equals(brdVO.getAnonYn()) && 
				("N".equals(brdVO.getAbleAnonYn()) || 
				 ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag())))
			) {
				// Mileage is saved only on non-anonymous boards where the writer did not choose
				// anonymity; the code is EB, then the board id, then WRT. On type C boards, a
				// positive bet with a user id also saves the bet as EB_KBEG points.
				MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
								
				// article writing Mileage
				AdminMileForm amForm = new AdminMileForm();
				amForm.setMileCd("EB"+bltnForm.getBoardId()+"WRT");
				amForm.setLoginInfo(bltnForm.getLoginInfo());
				mileDAO.saveMileage(amForm, connCtxt);
				
				if ("C".equals(brdVO.getBoardType()) && bltnForm.getBetPnt() > 0 && bltnForm.getUserId() != null) {
					// Bet point for questionaire articles
					amForm = new AdminMileForm();
					amForm.setMileCd("EB_KBEG");
					amForm.setMilePnt(bltnForm.getBetPnt());
					amForm.setLoginInfo(bltnForm.getLoginInfo());
					mileDAO.saveMileage(amForm, connCtxt);
				}
			}
			
			// -----------------------------------
			//		Write user bulletin history
			// -----------------------------------
			setUserBoardHist("WRITE", (ValidateUtil.isEmpty(bltnForm.getUserId()) || "Y".equals(brdVO.getAnonYn()))?"Anonym":bltnForm.getUserId(), bltnForm.getBoardId(), connCtxt);

			// -----------------------------------
			//		Write bulletin history
			// -----------------------------------
			if (Enview.getConfiguration().getBoolean("board.action.history")) {
				// Action code 01 records an insert. Forced or chosen anonymity logs Anonym with a
				// loopback IP. anonYn R or P logs the form's user id, or Anonym when it is empty.
				// Every other case logs the login id taken from loginInfo.
				Map logInfo = new HashMap();
				logInfo.put("actionCd", "01");
				
				if ("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
					// Anonymity is imposed or anonymity is specified and selected.
					logInfo.put("userId", "Anonym");
					logInfo.put("userIp", "127.0.0.1");
				} else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
					// hide the ID
					logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId())?"Anonym":bltnForm.getUserId());
					logInfo.put("userIp", bltnForm.getUserIp());
				} else {
					// general board constraints
					logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
					logInfo.put("userIp", bltnForm.getUserIp());
				}
				logInfo.put("boardId", bltnForm.getBoardId());
				logInfo.put("bltnNo", String.valueOf(maxNo));
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
				logInfo.put("loginInfo", bltnForm.getLoginInfo());
				logInfo.put("connCtxt", connCtxt);
				setActionHist(logInfo);
			}
		} catch (BaseException be) {
			logger.error("BoardDAO.bltnIns()", be);
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.bltnIns()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rs);
			close(stmt);
			close(pstmt);
		}

		logger.info("END::BoardDAO.bltnIns()");
	}


	@Override
	public void bltnReply(BulletinForm bltnForm, BoardVO brdVO,
			SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException
	{
		// Writes a reply to the bulletin named by the form's bltnNo. It reads the parent's group
		// data, shifts the group's order values, inserts the reply with its content, extension,
		// access, file and poll rows, and raises the parent's reply count. It then grants mileage,
		// logs history and may notify the parent's author. If the parent row is not found, nothing
		// is written and no error is raised.
		logger.info("BEGIN::BoardDAO.bltnReply()");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		try
		{
			conn = connCtxt.getConnection();

			/* retrieving parent board/bltn group info */
			String bltnGid = null;
			long bltnGn = 0;
			int bltnGq = 0;
			int bltnLev = 0;

			int idx=0;
			// new bulletin number derived from the current time
			String maxNo = new StringBuilder("1").append(System.currentTimeMillis()).toString();
			String bltnUserId = "";
			String bltnSecretYn = "N";

			sb.append("SELECT bltn_gid, bltn_gn, bltn_gq, bltn_lev, user_id, bltn_secret_yn");
			sb.append("  FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
			sb.append("   AND bltn_no = ?");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, bltnForm.getBltnNo());
			result = pstmt.executeQuery();

			idx = 0;
			// Everything below runs only when the parent row exists.
			if (result.next())
			{
				idx++; bltnGid = result.getString(idx);
				idx++; bltnGn = result.getLong(idx);
				idx++; bltnGq = result.getInt(idx);
				idx++; bltnLev = result.getInt(idx);
				idx++; bltnUserId = result.getString(idx);
				idx++; bltnSecretYn = result.getString(idx);

				result.close();
				pstmt.close();

				/* adjusting group info of previous bulletins */
				sb.setLength(0);
				// Every row in the group with gq below the parent's moves down by one, which frees
				// the slot directly under the parent. Example: a parent at gq 0 with an earlier
				// reply at -1. That reply moves to -2, and the new reply takes -1 with lev one
				// deeper than the parent.
				sb.append("UPDATE ").append(brdVO.getBltnTbl());
				sb.append("   SET bltn_gq = bltn_gq - 1");
				sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
				sb.append("   AND bltn_gn = ").append(bltnGn);
				sb.append("   AND bltn_gq < ").append(bltnGq);

				pstmt = conn.prepareStatement(sb.toString());
				pstmt.executeUpdate();
				pstmt.close();

				/* adjusting new bulletin group info */
				bltnGq--;
				bltnLev++;

				/* writing bulletin info */
				sb.setLength(0);
				sb.append("INSERT INTO ").append(brdVO.getBltnTbl());
				sb.append(" (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
				sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
				sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim)");
				// Unlike bltnIns, gq and lev are bound here rather than written as literals.
				sb.append("VALUES (?,?,?,?,?,?,'N',?,?,?,   ?,?,0,0,0,?,?,'0',?,?,   ?,'A',?,?,?,?,?,?)");

				pstmt = conn.prepareStatement(sb.toString());

				idx = 0;
				idx++; pstmt.setString(idx, brdVO.getBoardRid());
				idx++; pstmt.setString(idx, maxNo);
				idx++; pstmt.setString(idx, bltnGid);
				// A top tag on the reply adds the same offsets as bltnIns to the parent's group
				// number.
				if ("Y".equals(bltnForm.getBltnTopTag()))
				{
					idx++; pstmt.setLong(idx, bltnGn + 9000000000l);
				}
				else if ("T".equals(bltnForm.getBltnTopTag()))
				{
					idx++; pstmt.setLong(idx, bltnGn + 9900000000l);
				}
				else
				{
					idx++; pstmt.setLong(idx, bltnGn);
				}
				// These take the values already decremented and incremented above.
				idx++; pstmt.setInt(idx, bltnGq);
				idx++; pstmt.setInt(idx, bltnLev);
				idx++; pstmt.setString(idx, bltnForm.getCateId());
				idx++; pstmt.setString(idx, ("Y".equals(brdVO.getAnonYn()) ? "Anonym" : bltnForm.getUserId()));
				idx++; pstmt.setString(idx, bltnForm.getUserPass());
				idx++; pstmt.setString(idx, bltnForm.getUserNick());
				idx++; pstmt.setString(idx, ("Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bltnForm.getUserIp()));
				idx++; pstmt.setInt(idx, bltnForm.getFileCnt());
				idx++; pstmt.setString(idx, bltnForm.getBltnTopTag());
				idx++; pstmt.setString(idx, bltnForm.getBltnSecretYn());
				
				if("Y".equals(brdVO.getPermitYn()))
				{
					if(secPmsnVO.getAblePermit())
					{
						if("N".equals(bltnForm.getBltnPermitYn()))
						{
							idx++; pstmt.setString(idx, "N");
						}
						else
						{
							idx++; pstmt.setString(idx, "Y");
						}
					}
					else
					{
						idx++; pstmt.setString(idx, "N");
					}
				}
				else
				{
					idx++; pstmt.setString(idx, "Y");
				}
				
				idx++; pstmt.setInt(idx, bltnForm.getBetPnt());
				// Both dates are stored as Date here, so the begin date loses its time of day,
				// unlike in bltnIns.
				if (bltnForm.getBltnBgnYmd() == null
						|| (bltnForm.getBltnBgnYmd().length() < 4))
				{
					idx++; pstmt.setNull(idx, Types.DATE);
				}
				else
				{
					idx++; pstmt.setDate(idx, new java.sql.Date(FormatUtil
							.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
				}
				if (bltnForm.getBltnEndYmd() == null
						|| (bltnForm.getBltnEndYmd().length() < 4))
				{
					idx++; pstmt.setNull(idx, Types.DATE);
				}
				else
				{
					idx++; pstmt.setDate(idx, new java.sql.Date(FormatUtil
							.string2Date(bltnForm.getBltnEndYmd()).getTime()));
				}

				idx++; pstmt.setString(idx, bltnForm.getSubBoardId());
				idx++; pstmt.setString(idx, bltnForm.getBltnSubj());
				idx++; pstmt.setTimestamp(idx, new Timestamp(System
						.currentTimeMillis()));
				idx++; pstmt.setTimestamp(idx, new Timestamp(System
						.currentTimeMillis()));

				pstmt.executeUpdate();
				pstmt.close();

				/* writing bulletin content */
				Clob clob = null;
				// Content is written in the same two modes as bltnIns.
				if ("true".equals(Enview.getConfiguration().getString(
						"board.ora.clob.mode")))
				{
					sb.setLength(0);
					sb.append("INSERT INTO ").append(brdVO.getCnttTbl());
					sb.append(" ( board_id, bltn_no, bltn_cntt)");
					sb.append(" VALUES (?,?,empty_clob())");

					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1, brdVO.getBoardRid());
					pstmt.setString(2, maxNo);
					pstmt.executeUpdate();
					pstmt.close();

					sb.setLength(0);
					sb.append("SELECT bltn_cntt FROM ").append(brdVO.getCnttTbl());
					sb.append(" WHERE board_id = ? AND bltn_no = ? FOR UPDATE");

					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1, brdVO.getBoardRid());
					pstmt.setString(2, maxNo);
					result = pstmt.executeQuery();

					if (result.next())
					{
						clob = result.getClob(1);
						writeClob(clob, bltnForm.getBltnCntt());
					}
					pstmt.close();
					result.close();
				}
				else
				{
					sb.setLength(0);
					sb.append("INSERT INTO ").append(brdVO.getCnttTbl());
					sb.append(" ( board_id, bltn_no, bltn_cntt)");
					sb.append(" VALUES (?,?,?)");

					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1, brdVO.getBoardRid());
					pstmt.setString(2, maxNo);
					pstmt.setString(3, bltnForm.getBltnCntt());
					pstmt.executeUpdate();
					pstmt.close();
				}

				/* writing bulletin extended field */
				if ("Y".equals(brdVO.getExtUseYn()))
				{

					/* write basic info */
					sb.setLength(0);
					sb.append("INSERT INTO ").append(
							brdVO.getBltnExtnMapper().getBltnExtnTblNm());
					// The extension insert follows the same build-then-bind pattern as bltnIns.
					sb.append(" ( board_id, bltn_no");
					String arg = "?,?";

					/* write binding arguments for extended */
					List extList = brdVO.getBltnExtnPropList();
					Iterator it = extList.iterator();
					BltnExtnPropVO bepVP = null;
					while (it.hasNext())
					{
						bepVP = (BltnExtnPropVO) it.next();
						if ("Y".equals(bepVP.getUseYn()))
						{
							sb.append(", ").append(bepVP.getFldNm());
							arg += ",?";
						}
					}
					sb.append(") VALUES (").append(arg).append(")");
					pstmt = conn.prepareStatement(sb.toString());

					idx = 0;
					idx++; pstmt.setString(idx, brdVO.getBoardRid());
					idx++; pstmt.setString(idx, maxNo);
					/* write binding arguments for extended */
					it = extList.iterator();
					while (it.hasNext())
					{
						BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
						if ("Y".equals(bepVO.getUseYn()))
						{
							idx++;
							if ("S".equals(bepVO.getDataType()))
							{
								pstmt.setString(idx, bltnForm
										.getRequest().getParameter(
												bepVO.getFldNm()));
							}
							else if ("I".equals(bepVO.getDataType()))
							{
								pstmt.setInt(idx, Integer.parseInt(bltnForm
										.getRequest().getParameter(
												bepVO.getFldNm())));
							}
							else if ("L".equals(bepVO.getDataType()))
							{
								pstmt.setLong(idx, Long.parseLong(bltnForm
										.getRequest().getParameter(
												bepVO.getFldNm())));
							}
							else if ("F".equals(bepVO.getDataType()))
							{
								pstmt.setFloat(idx, Float.parseFloat(bltnForm
										.getRequest().getParameter(
												bepVO.getFldNm())));
							}
							else if ("O".equals(bepVO.getDataType()))
							{
								pstmt.setDouble(idx, Double.parseDouble(bltnForm
										.getRequest().getParameter(
												bepVO.getFldNm())));
							}
							else if ("D".equals(bepVO.getDataType()))
							{
								pstmt.setDate(
										idx,
										new java.sql.Date(FormatUtil
												.string2Date(
														bltnForm
																.getRequest()
																.getParameter(
																		bepVO
																				.getFldNm()))
												.getTime()));
							}
							else if ("T".equals(bepVO.getDataType()))
							{
								pstmt.setTime(idx, FormatUtil
										.string2Time(bltnForm
												.getRequest().getParameter(
														bepVO.getFldNm())));
							}
							else if ("P".equals(bepVO.getDataType()))
							{
								pstmt
										.setTimestamp(idx, new Timestamp(FormatUtil
												.string2Date(
														bltnForm
																.getRequest()
																.getParameter(
																		bepVO
																				.getFldNm()))
												.getTime()));
							}
						}
					}
					pstmt.executeUpdate();
					pstmt.close();
				}

				/* delegating bulletin permit to dummy(meta-bltnPrin) */
				if ("Y".equals(brdVO.getAccSetYn()))
				{
					// Access rows are written exactly as for a new post.
					boolean isBltnPrinMode = Enview.getConfiguration().getBoolean(
							"board.bltn.prin.mode");
					if (isBltnPrinMode)
					{
						setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm
								.getAbleListGrade(), "LIST", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm
								.getAbleListGroup(), "LIST", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm
								.getAbleListRole(), "LIST", connCtxt);

						setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm
								.getAbleReadGrade(), "READ", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm
								.getAbleReadGroup(), "READ", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm
								.getAbleReadRole(), "READ", connCtxt);
					}
					else
					{
						setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm
								.getAccSetInfo(), connCtxt);
					}
				}


				/* writing bulletin attach file info */
				String bltnIcon = "A";
				ArrayList fileList = bltnForm.getFileList();
				if (fileList != null)
				{
					sb.setLength(0);
					sb.append("INSERT INTO ").append(brdVO.getFileTbl());
					sb
							.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
					sb.append("VALUES (?,?,?,?,?,?,?,0,?)");

					pstmt = conn.prepareStatement(sb.toString());
					for (int i = 0; i < fileList.size(); i++)
					{
						idx = 0;

						BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);
						// Null entries are skipped but still use up their sequence number.
						if (bltnFileVO == null)
						{
							continue;
						}

						// check extension validation
						String nmExtn = bltnFileVO.getFileName().substring(
								bltnFileVO.getFileName().lastIndexOf(".") + 1);
						if (nmExtn != null && nmExtn.length() > 0)
						{
							/* comparing extension before and after file masking */
							String maskExtn = bltnFileVO.getFileMask().substring(
									bltnFileVO.getFileMask().lastIndexOf(
											Enview.getConfiguration().getString(
													"board.extn.seperator")) + 1);
							if (!nmExtn.toUpperCase().equals(
									maskExtn.toUpperCase()))
							{
								throw new BaseException(
										"eb.error.upload.atch.file");
							}
						}

						idx++; pstmt.setString(idx, brdVO.getBoardRid());
						idx++; pstmt.setString(idx, maxNo);
						idx++; pstmt.setInt(idx, i + 1);
						// Inline images not referenced in the content are skipped, as in bltnIns.
						if (bltnFileVO.getFileMask().startsWith("T"))
						{
							if (bltnForm.getBltnCntt().indexOf(
									bltnFileVO.getFileMask()) == -1)
							{
								continue;
							}
							else
							{
								idx++; pstmt.setString(idx, "I");
							}
						}
						else
						{
							idx++; pstmt.setString(idx, "A");
						}

						idx++; pstmt.setString(idx, bltnFileVO.getFileName());
						idx++; pstmt.setString(idx, bltnFileVO.getFileMask());
						idx++; pstmt.setLong(idx, bltnFileVO.getFileSize());
						idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

						pstmt.executeUpdate();
					}
					pstmt.close();
					bltnIcon = "B";
				}

				/* writing bulletin poll info */
				ArrayList pollList = bltnForm.getPollList();
				if (pollList != null)
				{
					sb.setLength(0);
					sb.append("INSERT INTO bltn_poll");
					sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
					sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

					pstmt = conn.prepareStatement(sb.toString());
					for (int i = 0; i < pollList.size(); i++)
					{
						idx = 0;

						BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);
						if (bltnPollVO == null)
						{
							continue;
						}

						idx++; pstmt.setString(idx, brdVO.getBoardRid());
						idx++; pstmt.setString(idx, maxNo);
						idx++; pstmt.setInt(idx, i + 1);
						idx++; pstmt.setString(idx, bltnPollVO.getFileMask());
						idx++; pstmt.setString(idx, bltnPollVO.getPollCntt());
						idx++; pstmt.setString(idx, bltnForm.getUserId());
						idx++; pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

						pstmt.executeUpdate();
					}
					pstmt.close();
					bltnIcon = "C";
				}

				if ("Y".equals(bltnForm.getBltnSecretYn()))
				{
					bltnIcon = "D";
				}

				// The icon priority D over C over B over A is the same as in bltnIns.
				if (!"A".equals(bltnIcon))
				{
					sb.setLength(0);
					sb.append("UPDATE ").append(brdVO.getBltnTbl());
					sb.append(" SET bltn_icon = ?");
					sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
					sb.append(" AND bltn_no = ?");

					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1, bltnIcon);
					pstmt.setString(2, maxNo);
					pstmt.executeUpdate();
					pstmt.close();
				}

				/* writing bulletin count */
				sb.setLength(0);
				// The parent's reply counter goes up by one, with a NULL count treated as 0.
				sb.append("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_reply_cnt = NVL(bltn_reply_cnt,0) + 1");
				sb.append(" WHERE board_id = ? AND bltn_no = ?");
				idx = 0;
				pstmt = conn.prepareStatement(sb.toString());
				idx++; pstmt.setString(idx, brdVO.getBoardRid());
				idx++; pstmt.setString(idx, bltnForm.getBltnNo());
				pstmt.executeUpdate();

				/* give a mileage */
				if ("N".equals(brdVO.getAnonYn()))
				{
					// The mileage code is EB, then the board id, then REP, and is given under the
					// same anonymity rules as for a new post.
					if ("N".equals(brdVO.getAbleAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag())))
					{
						MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst()
								.getDAO("com.nortedor.enboard.dao.spi.Mileage");
						AdminMileForm amForm = new AdminMileForm();
						amForm.setMileCd(new StringBuilder("EB").append(
								bltnForm.getBoardId()).append("REP").toString());
						amForm.setLoginInfo(bltnForm.getLoginInfo());
						mileDAO.saveMileage(amForm, connCtxt);
					}
				}
				/* writing leading board history for user */
				setUserBoardHist("REPLY", !ValidateUtil.isEmpty(bltnForm
						.getUserId())
						&& !"Y".equals(brdVO.getAnonYn()) ? bltnForm
						.getUserId() : "Anonym", bltnForm.getBoardId(), connCtxt);

				/* writing action history */
				if (Enview.getConfiguration()
						.getBoolean("board.action.history"))
				{
					Map logInfo = new HashMap();
					// Action code 03 marks a reply; the user and IP follow the same anonymity
					// rules as in bltnIns.
					logInfo.put("actionCd", "03");

					if ("Y".equals(brdVO.getAnonYn())
							|| ("Y".equals(brdVO.getAbleAnonYn()) && "Y"
									.equals(bltnForm.getAnonFlag())))
					{
						logInfo.put("userId", "Anonym");
						logInfo.put("userIp", "127.0.0.1");
					}
					else if ("R".equals(brdVO.getAnonYn())
							|| "P".equals(brdVO.getAnonYn()))
					{
						logInfo
								.put(
										"userId",
										ValidateUtil.isEmpty(bltnForm
												.getUserId()) ? "Anonym"
												: bltnForm.getUserId());
						logInfo.put("userIp", bltnForm.getUserIp());
					}
					else
					{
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

				/* sending reply message */
				if ("Y".equals(brdVO.getSnntYn()))
				{
					// Notification errors, including a parent without an author, are logged and
					// dropped so the reply stays written.
					try
					{
						Map userInfo = null;
						if (ValidateUtil.isEmpty(bltnUserId))
						{
							throw new Exception(
									"Questing bulletin's UserId(BULLETIN.USER_ID) is not provided...");
						}
						
						SecurityDAO secDAO = (SecurityDAO)
						DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
						userInfo = secDAO.getUserEssence(bltnUserId, connCtxt);

						AdminDAO adminDAO = (AdminDAO) DAOFactory
								.getInst()
								.getDAO("com.nortedor.enboard.dao.spi.Admin");
						// Board notification settings are fetched with kind U. Kind E sends mail
						// and kind S sends SMS to the parent's author.
						BoardSnntVO snntVO = adminDAO.getBoardSnnt('U',
								brdVO.getBoardId(), connCtxt);

						if ("E".equals(snntVO.getSnntKind()))
						{
							MailSender.getInst().sendBltnReplySnnt(snntVO,
									userInfo, connCtxt);
						}
						if ("S".equals(snntVO.getSnntKind()))
						{
							SmsSender smsSender = new SmsSender();
							smsSender.send(snntVO, userInfo);
						}
					}
					catch (Exception e)
					{
						log.error(e.getMessage(), e);
					}
				}
			}
		}
		catch (BaseException be)
		{
			logger.error("BoardDAO.boardReply()", be);
			throw be;
		}
		catch (Exception e)
		{
			logger.error("BoardDAO.boardReply()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally
		{
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnReply()");

	}

/**
 * Altibase-specific board data access class.
 */
	
	/**
	 * 게시물을 수정한다.
	 * @param   bltnForm 게시물 정보를 담고 있는 Form 객체
	 * @param   brdVO    게시판정보
	 * @param   secPmsnVO 보안권한
	 * @param   connCtxt Connection 객체를 가지고 있는 Context Object
	 */
	@Override
	public void bltnUpd(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
	    // Updates a bulletin in place. It checks that the bulletin exists and that the caller may
	    // edit it, checks notice limits, and may move its group to a new number. It then rewrites
	    // the main row, content, extension fields and access rows. Files, poll items, icon and
	    // action history follow only when the main update changed a row.
	    logger.info("BEGIN::BoardDAO.bltnUpd()");
	    Connection conn           = null;
	    PreparedStatement pstmt   = null;
	    ResultSet result          = null;

	    boolean isChkNoticeLimit  = true;
	    StringBuffer sb     = new StringBuffer();
	    
	    try {
	    	//게시물 수정이 가능한지 조회
            conn = connCtxt.getConnection();
            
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

	        // A missing row fails with eb.error.bltnNo.already.deleted before any change is made.
	        if (result.next()) {
	        	bltnGn = result.getLong(1);
	        	userId = result.getString(2);
	        	userPass = result.getString(3);
	        } else {
	            throw new BaseException("eb.error.bltnNo.already.deleted");
	        }
	        result.close();

	        result.close();
            pstmt.close();
            	            
            //게시물 수정이 가능한지 확인
            checkBltnUpdatable(bltnForm, secPmsnVO, userId, userPass);
            
            //공지건수 조회 - 최대건수 확인용 
            if (bltnGn < 9000000000l) {     //Key용으로 사용하는 값보다 크면 공지처리를 안함
                // Group numbers at or above the smaller offset that bltnIns adds for notices skip
                // both the limit check and the new-group move. Other posts tagged Y or T must pass
                // isChkNoticeLimit.
                if (bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T")) {
                    isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
                }
    
                if (!isChkNoticeLimit){
                    throw new BaseException("eb.error.notice.limit" , new String[]{(Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0)))} );
                }
                
                //설정에 따라 bltn_gn을 새 값으로 수정
                if (Enview.getConfiguration().getBoolean("board.bltn.update.newgn", false)){
                    //게시물 테이블의 MAX bltn_gn값 구하기
                    long newGn = getMaxGn(brdVO.getBltnTbl());

                    // This moves every row of this board sharing the old group number to the new
                    // one, so replies in the same group follow the bulletin. Later steps still
                    // receive the old bltnGn value.
                    String sql = "UPDATE " + brdVO.getBltnTbl() + " SET BLTN_GN=? WHERE BLTN_GN=? AND BOARD_ID=?";
                    // update binds the array in order: new group number, old group number, board
                    // id.
                    update(connCtxt, sql, new Object[]{newGn, bltnGn, brdVO.getBoardRid()});
                }
            }

            //게시물 정보 수정
            //현재 시간으로 게시물 수정시간 설정
            sb.setLength(0);
            // Only category, file count, tag, secret flag, dates, subject and upd_datim change;
            // permit, author and group fields are left as they are.
            sb.append("UPDATE "  + brdVO.getBltnTbl());
            sb.append(" SET cate_id=?, bltn_file_cnt=?, bltn_top_tag=?, bltn_secret_yn=?, ");
            sb.append(" bltn_bgn_ymd=?, bltn_end_ymd=?, bltn_subj=?, upd_datim=?"); 
            sb.append(" WHERE board_id = ? ");
            sb.append("   AND bltn_no = ?");
            pstmt = conn.prepareStatement(sb.toString());

            idx = 0;
            pstmt.setString  (++idx, bltnForm.getCateId());
            pstmt.setInt    (++idx, bltnForm.getFileCnt());
            pstmt.setString (++idx, bltnForm.getBltnTopTag());
            pstmt.setString (++idx, bltnForm.getBltnSecretYn());
            
            // Date handling matches bltnIns: a Timestamp for the begin date, a Date for the end
            // date, and NULL when shorter than 4 characters.
            if( bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4  ) {
                pstmt.setTimestamp (++idx, new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
            } else {
                pstmt.setNull   (++idx, Types.DATE);
            }
            
            if( bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4  ) {
                pstmt.setDate   (++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
            } else {
                pstmt.setNull   (++idx, Types.DATE);
            }
            pstmt.setString (++idx, bltnForm.getBltnSubj());
            pstmt.setTimestamp (++idx, new Timestamp(System.currentTimeMillis()));
            pstmt.setString (++idx, brdVO.getBoardRid());
            pstmt.setString (++idx, bltnForm.getBltnNo());
            
            // updCnt is 0 when no row matched, and the file, poll and icon steps below depend on
            // it.
            int updCnt = pstmt.executeUpdate();
            pstmt.close();

            bltnGnUpd(bltnGn, bltnForm, brdVO, secPmsnVO, connCtxt);

	        //게시물 내용 수정
	        //저장모드에 따라 다르게 >>>
	        if("true".equals(Enview.getConfiguration().getString("board.ora.clob.mode"))) {
                //오라클용
	            // 오라클용 String를 CLOB로 변환하기 위한 임시 내용을 입력
	            sb.setLength(0);
	            sb.append("UPDATE "+brdVO.getCnttTbl());
	            sb.append(" SET bltn_cntt=empty_clob()");
	            sb.append(" WHERE board_id = ? AND bltn_no = ?");
	            pstmt = conn.prepareStatement(sb.toString());
	            pstmt.setString(1, brdVO.getBoardRid());
	            pstmt.setString(2, bltnForm.getBltnNo());
	            
	            pstmt.executeUpdate();
	            pstmt.close();

	            // Wrirte를 위한 Query문을 다시 수행
	            sb.setLength(0);
	            sb.append("SELECT bltn_cntt FROM "+brdVO.getCnttTbl());
	            sb.append(" WHERE board_id = ? AND bltn_no = ? FOR UPDATE");
	            pstmt = conn.prepareStatement(sb.toString());
	            pstmt.setString(1, brdVO.getBoardRid());
	            pstmt.setString(2, bltnForm.getBltnNo());
	            
	            result = pstmt.executeQuery();

	            if (result.next()) {
	                // CLOB에 내용을 입력
	                Clob clob	= result.getClob(1);	//Oracle CLOB Type
	                writeClob(clob, bltnForm.getBltnCntt());
	            }

	            result.close();
	            pstmt.close();

	        } else {
	            sb.setLength(0);
	            sb.append("UPDATE "+brdVO.getCnttTbl());
	            sb.append(" SET bltn_cntt=?");
	            sb.append(" WHERE board_id = ? AND bltn_no = ?");
	            pstmt = conn.prepareStatement(sb.toString());
	            pstmt.setString(1, bltnForm.getBltnCntt());
	            pstmt.setString(2, brdVO.getBoardRid());
	            pstmt.setString(3, bltnForm.getBltnNo());
	            pstmt.executeUpdate();
	            pstmt.close();
	        }
	        //<<<

	        //bulletin extentiona properties 수정
	        if("Y".equals(brdVO.getExtUseYn())) {
	            // args becomes text like f1=?, f2=?, and its last two characters are cut. When no
	            // field is used, nothing runs. Values are bound in the same field order, followed
	            // by board id and bulletin number.
	            String args = "";
	            List extList = brdVO.getBltnExtnPropList();
	            Iterator it = extList.iterator();
	            BltnExtnPropVO bepVP = null;
	            
	            while(it.hasNext()){
	                bepVP = (BltnExtnPropVO) it.next();
	                if("Y".equals(bepVP.getUseYn())) {
	                    //사용하는 필드만 쿼리 구성
	                    args += bepVP.getFldNm()+"=?, ";
	                }
	            }
	            
	            if(!"".equals(args)) {
	                args = args.substring(0,args.length()-2);
	                sb.setLength(0);
	                sb.append("UPDATE "+brdVO.getBltnExtnMapper().getBltnExtnTblNm());
	                sb.append(" SET "+args);
	                sb.append(" WHERE board_id=? AND bltn_no=?");
	                
	                pstmt = conn.prepareStatement(sb.toString());
	                idx = 0;
	                BltnExtnPropVO bepVO = null;
	                
	                it = extList.iterator();
	                while(it.hasNext()){
	                    bepVO = (BltnExtnPropVO) it.next();
	                    if("Y".equals(bepVO.getUseYn())) {
	                        //쿼리의 비어있는 필드에 값을 셋팅함
	                        idx++;
	                        if("S".equals(bepVO.getDataType())) {
	                            pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
	                        } else if("I".equals(bepVO.getDataType())){
	                            pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
	                        } else if("L".equals(bepVO.getDataType())){
	                            pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
	                        } else if("F".equals(bepVO.getDataType())){
	                            pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
	                        } else if("O".equals(bepVO.getDataType())){
	                            pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
	                        } else if("D".equals(bepVO.getDataType())){
	                            pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
	                        } else if("T".equals(bepVO.getDataType())){
	                            pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
	                        } else if("P".equals(bepVO.getDataType())){
	                            pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
	                        }
	                    }
	                }

	                idx++;
	                pstmt.setString(idx, brdVO.getBoardRid());
	                idx++;
	                pstmt.setString(idx, bltnForm.getBltnNo());
	                pstmt.executeUpdate();
	                pstmt.close();
	            }
	        }
	        
	        // 읽기/쓰기 권한 update
	        if("Y".equals(brdVO.getAccSetYn())) {

                boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode"); //게시물의 권한처리 방식[false:역사용(DefaultList기반), true:직접 처리(List기반)]

                if (isBltnPrinMode == true){
                    //List기반의 권한처리일때 - trun on.
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);    // list권한게급
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);    // list권한부서
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleListRole(), "LIST", connCtxt);      // list권한역할
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);    // read권한계급
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);    // read권한부서
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleReadRole(), "READ", connCtxt);      // read권한역할
                } 
                else
                {
                    //게시물권한을 역사용하고 있을때 - trun off.
                    setBltnAuth(brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnForm.getAccSetInfo(), connCtxt);
                }

	        }
	        
	        String bltnIcon = "A";
	        
	        // Files go through bltnUpdFile, whose returned icon is the starting point for the icon
	        // choice.
	        if(updCnt > 0){ //성공적으로 수정됭었을 때만 실행
	            //게시물 첨부파일 수정			
	            bltnIcon = bltnUpdFile(bltnForm, brdVO, connCtxt);
	            
	            //poll 정보 저장
                //수정일 경우에는 poll 정보 모두 삭제
                sb.setLength(0);
                // All poll items are deleted and then re-inserted, numbered from 1 by list
                // position, so a null poll list leaves none.
                sb.append("DELETE FROM bltn_poll");
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString (1, brdVO.getBoardRid());
                pstmt.setString (2, bltnForm.getBltnNo());
                pstmt.executeUpdate();
                pstmt.close();
                
                ArrayList pollList = bltnForm.getPollList();
                
                if(pollList != null){
                    sb.setLength(0);
                    sb.append("INSERT INTO bltn_poll");
                    sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                    sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

                    pstmt = conn.prepareStatement(sb.toString());

                    BltnPollVO bltnPollVO;
                    
                    for(int i = 0; i < pollList.size(); i++){
                        idx = 0;
                        bltnPollVO = (BltnPollVO)pollList.get(i);

                        if(bltnPollVO != null){
                            pstmt.setString    (++idx, brdVO.getBoardRid());
                            pstmt.setString    (++idx, bltnForm.getBltnNo());
                            pstmt.setInt       (++idx, (i + 1));
                            pstmt.setString    (++idx, bltnPollVO.getFileMask());
                            pstmt.setString    (++idx, bltnPollVO.getPollCntt());

                            // 수정자 ID는 userId, 수정일은 현재 시간으로 설정
                            pstmt.setString    (++idx, bltnForm.getUserId());
                            pstmt.setTimestamp (++idx, new Timestamp(System.currentTimeMillis()));

                            pstmt.executeUpdate();
                        }
                    }
                    
                    pstmt.close();
                    bltnIcon = "C";
                }
                
                //게시물 아이콘 정보 수정
                if("Y".equals(bltnForm.getBltnSecretYn())) {
                    bltnIcon = "D";
                }

                // Unlike the insert paths, the icon row is always written here, even when it is A.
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
	            
	            // Action code 02 records the update with the same anonymity rules as inserts.
	            if(Enview.getConfiguration().getBoolean("board.action.history")){
		            //액션 기록
		            Map logInfo = new HashMap();
		            
		            //update시 - "02"
		            logInfo.put("actionCd", "02");
			        
			        if("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
			            logInfo.put("userId", "Anonym");
			            logInfo.put("userIp", "127.0.0.1");
			        } else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
			        	logInfo.put("userId", (ValidateUtil.isEmpty(bltnForm.getUserId())?"Anonym":bltnForm.getUserId()));
			            logInfo.put("userIp", bltnForm.getUserIp());
			        } else {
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
	        
	    } catch(BaseException be) {
	        logger.error("BoardDAO.bltnUpd()" , be);
	        throw be;	        
	    } catch(Exception e) {
	        logger.error("BoardDAO.bltnUpd()" , e);
	        throw new BaseException("mm.error.sql.problem");
	    } finally {
	        close(result);
	        close(pstmt);
	    }
	    
	    logger.info("END::BoardDAO.bltnUpd()");
	}

	/*
	 * 	게시글 row를 조회한다. 
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public String getBltnRowSql(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException
		{
		// Builds the single-bulletin SELECT used by getBulletins, with #loginId#, #boardId# and
		// #bltnNo# markers. getBulletins reads the result by column index, so any column added or
		// moved here must be mirrored there.
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
		StringBuffer sb = new StringBuffer();

		// These 24 fixed columns are read as columns 1 to 24 by getBulletins.
		sb.append("SELECT t1.board_id, t1.bltn_no, t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.cate_id, t1.user_id, t1.user_pass, t1.user_nick,");
		sb.append(" t1.user_ip, t1.bltn_read_cnt, t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level,");
		sb.append(" t1.bltn_secret_yn, t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id,");

		// 게시판 설정의 bltnBadYn 이 Y 인 경우
		if ("Y".equals(brdVO.getBltnBadYn())) {
			// bltn_memo 테이블의 memo_cntt 컬럼을 bad_bltn_cntt 로 조회한다.
			sb.append(" t7.memo_cntt bad_bltn_cntt, ");
		}
		// 확장필드를 사용하는 경우
		if ("Y".equals(brdVO.getExtUseYn())) {
			// Used extension fields come after the optional bad_bltn_cntt column and before
			// able_read.
			List extList = brdVO.getBltnExtnPropList();
			for(Iterator it = extList.iterator(); it.hasNext();) {
				BltnExtnPropVO extVO = (BltnExtnPropVO) it.next();
				if ("Y".equals(extVO.getUseYn())) {
					sb.append(new StringBuilder().append(" t6.").append(extVO.getFldNm()).append(",").toString());
					}
				}
			}
		// 게시글 개별보안
		if (("Y".equals(brdVO.getAccSetYn()))
			&& (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()))
			{
			// able_read follows the same rules as getBltnList's row query: Y for the author, for a
			// reader with a read grant, or for a post with no access rows, and NULL otherwise.
			sb.append(new StringBuilder().append(" (SELECT 'Y' FROM ")
										 .append(brdVO.getBltnTbl())
										 .append(" t11")
										 .toString());
			sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
			sb.append(" AND ( t11.user_id=#loginId#");
			if (isBltnPrinMode)
				{
				// 게시글 개별보안 : bltn_prin 테이블 기준
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), ("Y".equals(brdVO.getGrdAuthYn())));
				if (prinInStr.length() > 0)
					{
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(new StringBuilder().append(" AND t5.prin_id IN (")
												 .append(prinInStr)
												 .append(") AND t5.able_read = 'Y')")
												 .toString());
					sb.append(" )");
					}
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
				}
			else
				{
				// 게시글 개별보안 : bltn_auth 테이블 기준
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), ("Y".equals(brdVO.getGrdAuthYn())));
				if (prinInStr.length() > 0)
					{
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(new StringBuilder().append(" AND t5.prin_id IN (")
												 .append(prinInStr)
												 .append(") AND t5.bltn_read = 'Y')")
												 .toString());
					sb.append(" )");
					}
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
				}
			sb.append(" )");
			// 읽기 권한 없이 묶음 읽기만 가능한 경우 원글 작성자인지 확인
			if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) 
				{
				sb.append(new StringBuilder().append(" AND EXISTS (SELECT 'X' FROM ")
											 .append(brdVO.getBltnTbl())
											 .append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)")
											 .toString());
					}
			
			sb.append(" )");
			}
		// 일반글의 답글만 볼 수 있는 경우 처리 - 공지글은 항상 읽기 가능 - start
		else if (!secPmsnVO.getIsAdmin()							
				&& !secPmsnVO.getIsSysop()							
				&& !secPmsnVO.getAbleDelete()						
				&& !secPmsnVO.getAbleRead() 
				&&  secPmsnVO.getAbleBunchRead())					
			{														
			// Notices are always readable; other posts only when the reader wrote the group's
			// root.
			sb.append(new StringBuilder().append(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ")	/* 공지글은 체크하지 않음 */
										 .append(brdVO.getBltnTbl())	
										 .append(" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId# ) = 'Y' THEN 'Y' ELSE 'N' END ")
										 .toString());
			}														
		// 일반글의 답글만 볼 수 있는 경우 처리 - 공지글은 항상 읽기 가능 - end
		else
			{
			sb.append(" 'Y'");
			}
		// able_read is always present, whichever branch produced it.
		sb.append(" able_read,");

		// 첫 열람시간 조회 - start
		/* 첫 열람시간을 사용하지 않으면 조회하지 않는다 */
		if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
			 // Added only under the same three conditions getBulletins checks before reading this
			 // column.
			 sb.append(" (SELECT /*+ INDEX(t7 ACTION_HISTI4*/ t7.reg_datim FROM action_hist t7");
		     sb.append(" WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND t7.action_cd='91' AND t7.user_id=#loginId# AND ROWNUM=1)");
			 sb.append(" first_read_datim,");
		}
		// 첫 열람시간 조회 - end
		
		sb.append(" bltn_subj, t2.bltn_cntt, t1.reg_datim, t1.upd_datim");
		
		// Content is joined with an inner JOIN, so a bulletin with no content row is not returned.
		sb.append(new StringBuilder().append("  FROM ")
									.append(brdVO.getBltnTbl())
									.append(" t1 JOIN ")
									.append(brdVO.getCnttTbl())
									.append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no")
									.toString());

		if ("Y".equals(brdVO.getExtUseYn())) {
			/* 확장필드 사용시 확장 테이블 조인 */
			sb.append(new StringBuilder().append(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm())
										    .append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
		}
		// bad_bltn_cntt comes from the memo row with memo_seq 0, joined as an outer join so it is
		// NULL when that row is absent.
		if ("Y".equals(brdVO.getBltnBadYn())) {
			// bltn_memo 테이블에서 memo_seq 가 0 인 메모를 조인한다.
			sb.append(" LEFT OUTER JOIN bltn_memo t7 ON t1.board_id = t7.board_id and t1.bltn_no = t7.bltn_no and t7.memo_seq = 0 ");
		}	

		// Rows with del_flag Y never match, whatever the board setting.
		sb.append(" WHERE t1.board_id = #boardId# AND t1.bltn_no = #bltnNo#  AND t1.del_flag !='Y'");
		return sb.toString();
		}

	// Splits prinInStr on commas, strips single quotes and spaces from each piece, and compares it
	// with prinId. The list '3', '7' with prinId 7 gives true, and an empty list gives false.
	private boolean containsPrinId(String prinInStr, String prinId) {
		StringTokenizer st = new StringTokenizer(prinInStr, ",");
		while (st.hasMoreTokens()) {
			if (prinId.equals(st.nextToken().replace("'", "").trim())) return true;
		}
		return false;
	}
}

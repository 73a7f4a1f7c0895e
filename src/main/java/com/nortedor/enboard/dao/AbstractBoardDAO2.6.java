package com.nortedor.enboard.dao;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnAuthVO;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnMemoVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enhancer.util.StringUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO2 extends BaseDAO implements com.nortedor.enboard.dao.BoardDAO 
{
    private Log logger = LogFactory.getLog(getClass());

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
                        if (!secPmsnVO.getIsLogin()) sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=?)"); // 미승인한 자신의 게시물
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
                    // The category name is looked up only when the bulletin has a category and the
                    // board has a category map. The map must contain the id, or the cast result is
                    // null and getBltnCateNm() throws.
                    if (!ValidateUtil.isEmpty(bltnVO.getCateId()) && brdVO.getBltnCateMap() != null)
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
                            boolean fileDownable = true;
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
                                fileDownable = false;
                                if (prinInStr.indexOf(String.valueOf(baVO.getPrinId())) > -1 && "Y".equals(baVO.getFileDown())) fileDownable = true;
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
                        if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit() && !secPmsnVO.getIsLogin()) replyPstmt.setString(++replyParamIdx, secPmsnVO.getLoginId());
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
                            // Unlike the main bulletin, this lookup does not check that the
                            // category map exists.
                            if (!ValidateUtil.isEmpty(replyBltnVO.getCateId())) replyBltnVO.setCateNm(((com.nortedor.enboard.vo.BltnCateVO)brdVO.getBltnCateMap().get(replyBltnVO.getCateId())).getBltnCateNm());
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
}

package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnAuthVO;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnMemoVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enhancer.util.StringUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BoardDb2 extends AbstractBoardDAO2 {

    private Log logger = LogFactory.getLog(this.getClass());

    /**
     * Loads one or more bulletins for display. bltnNo is split on ';' and each token is read in
     * turn. Every statement is prepared once before the loop and reused for each token. Tokens
     * whose row is missing or has del_flag 'Y' are skipped without error. Only when no token
     * yields a row is eb.error.bltnNo.already.deleted thrown, and that includes an empty bltnNo. A
     * BaseException raised inside, such as a failed right, password or secret check, is rethrown
     * unchanged. Any other exception, including SQL and reflection failures, is logged and
     * rethrown as mm.error.sql.problem. The page in bsForm may be changed as a side effect while
     * the previous and next neighbours are looked up.
     */
    @Override
    public List getBulletins(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {

        logger.info("BEGIN::BoardDAO.getBulletins()");

        // Memos and files are always loaded. The reply file lookup relies on filePstmt being
        // prepared because fileHas is always true.
        boolean memoHas = true;
        boolean fileHas = true;        
        boolean replyHas = ("Y".equals(brdVO.getReadReplyYn()) || "Y".equals(brdVO.getReadReplyCnttYn()));
        boolean rcmdHas = ("Y".equals(brdVO.getRcmdYn()));        
        boolean evalHas = ("Y".equals(brdVO.getEvalYn()));
        // Board type "B" loads poll options and board type "C" loads the head-post author for the
        // best marker.
        boolean pollHas = ("B".equals(brdVO.getBoardType()));
        boolean bestHas = ("C".equals(brdVO.getBoardType()));
        
        // Per-bulletin access settings are loaded only for the MODIFY and READ commands, and only
        // when the board enables them.
        boolean accSet = ("Y".equals(brdVO.getAccSetYn()) && ("MODIFY".equals(bsForm.getCmd()) || "READ".equals(bsForm.getCmd())));
        boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
        
        String boardId = brdVO.getBoardRid();
        String bltnNo = bsForm.getBltnNo();

        int idx = 0;

        String[] srchKeys = null;
        String[] srchTypes = null;
        
        // Single-element arrays, since setSrchColor takes arrays but the form carries one search
        // key and one search type.
        srchKeys = new String[1];
        srchKeys[0] = bsForm.getSrchKey();

        srchTypes = new String[1];
        srchTypes[0] = bsForm.getSrchType();

        Connection conn = null;
        PreparedStatement bltnPstmt = null;
        PreparedStatement memoPstmt = null;
        PreparedStatement filePstmt = null;
        PreparedStatement redCntPstmt = null;
        PreparedStatement bltnGnPstmt = null;
        PreparedStatement replyPstmt = null;
        PreparedStatement rcmdUpPstmt = null;
        PreparedStatement rcmdDnPstmt = null;
        PreparedStatement rcmdedPstmt = null;
        PreparedStatement evalPstmt = null;
        PreparedStatement evaledPstmt = null;
        PreparedStatement secretPstmt = null;        
        PreparedStatement pollPstmt = null;
        PreparedStatement bestPstmt = null;
        PreparedStatement accSetPstmt = null;
        
        ResultSet bltnRslt = null;
        ResultSet memoRslt = null;
        ResultSet fileRslt = null;
        ResultSet bltnGnRslt = null;
        ResultSet replyRslt = null;
        ResultSet rcmdRslt = null;
        ResultSet evalRslt = null;
        ResultSet pollRslt = null;
        ResultSet bestRslt = null;
        ResultSet accSetRslt = null;
        
        ArrayList bltnList = new ArrayList();
        ArrayList bltnPNList = new ArrayList();

        try {
            conn = connCtxt.getConnection();
            boolean isExist = false;

            StringBuffer sb = new StringBuffer();
            // ';' separates bulletin numbers. A null bltnNo fails in the StringTokenizer
            // constructor inside the try block and is reported as mm.error.sql.problem.
            StringTokenizer stz = new StringTokenizer(bltnNo, ";");
            int countToken = stz.countTokens();
            if (countToken > 0) {
                sb.append("/* BoardDb2.getBulletins-readBltns */ ");
                sb.append("SELECT t1.board_id, t1.bltn_no, t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.cate_id, t1.user_id, t1.user_pass, t1.user_nick,");
                sb.append(" t1.user_ip, t1.bltn_read_cnt, t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level,");
                sb.append(" t1.bltn_secret_yn, t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon,");
                sb.append(" t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id,");
                // bad_bltn_cntt takes position 25, ahead of the extension columns. The read of
                // column 25 is guarded by the same getBltnBadYn test.
                if ("Y".equals(brdVO.getBltnBadYn()))
                    sb.append(" t7.memo_cntt bad_bltn_cntt, ");                    
                // Extension columns are appended in the order of getBltnExtnPropList, keeping only
                // entries whose useYn is 'Y'. Each field name is also used as a column name of t6.
                // The read loop walks the same list with the same filter, so the select and the
                // read must change together.
                if ("Y".equals(brdVO.getExtUseYn())) {
                    List extList = brdVO.getBltnExtnPropList();                    
                    Iterator it = extList.iterator();

                    while (it.hasNext()) {
                        BltnExtnPropVO extVO =(BltnExtnPropVO) it.next();
                        if ("Y".equals(extVO.getUseYn())) {
                            sb.append(" t6."+extVO.getFldNm() + ",");
                        }
                    }
                }                
                
                // This condition decides which able_read expression is built, and that fixes how
                // many leading '?' the statement has. The bind block at the top of the token loop
                // repeats this test and the else-if below it exactly. If they ever differ, every
                // later parameter shifts by one: board_id and bltn_no land in the wrong slots, or
                // the statement runs with unbound parameters.
                if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {                    
                    // The scalar subquery yields 'Y' only when the row is the user's own, or a
                    // matching principal grants read, or the bulletin has no principal rows at
                    // all. Otherwise it yields NULL, so able_read is not 'Y' and the bulletin is
                    // rejected with eb.error.invalid.right.
                    sb.append(" (SELECT 'Y' FROM "+brdVO.getBltnTbl()+" t11");
                    sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
                    
                    sb.append(" AND ( t11.user_id=? ");
                    if (isBltnPrinMode) {                                
                        String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
                        // An empty principal list drops the EXISTS branch. The user then passes
                        // only as author or when the bulletin has no principal rows.
                        if (prinInStr.length() > 0) {                
                            sb.append(" OR");
                            sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
                            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                            sb.append(" AND t5.prin_id IN ("+prinInStr+") AND t5.able_read = 'Y')");
                            sb.append(" )");                
                        }                        
                        // A bulletin with no rows in bltn_prin is readable by every logged-in user
                        // who reaches this branch.
                        sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
                    } else {                        
                        String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), ("Y".equals(brdVO.getGrdAuthYn()) ? true : false));
                        if (prinInStr.length() > 0) {                
                            sb.append(" OR");
                            sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
                            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
                            sb.append(" AND t5.prin_id IN ("+prinInStr+") AND t5.bltn_read = 'Y')");
                            sb.append(" )");                
                        }                        
                        // As in principal mode, a bulletin with no bltn_auth rows places no
                        // per-bulletin restriction.
                        sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
                    } 
                    sb.append(" )");
                    // With bunch-read but no read right, the user must also own the head post of
                    // the thread: the row with the same bltn_gn and bltn_gq 0. This adds a second
                    // '?' that is bound only under the same test.
                    if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) 
                        sb.append(" AND EXISTS (SELECT 'X' FROM "+brdVO.getBltnTbl()+" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=? )");
                    sb.append(" )");                
                } else if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
                                  && !secPmsnVO.getAbleDelete() 
                                  && !secPmsnVO.getAbleRead() 
                                  && secPmsnVO.getAbleBunchRead()) { 
                    // Used for users without read right but with bunch-read, when the access-set
                    // branch does not apply. The row is readable if it carries a top tag other
                    // than 'N', or if the user wrote the thread's head post. A NULL bltn_top_tag
                    // fails the <> test, so such a row depends on the head-post check alone.
                    sb.append(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM "+brdVO.getBltnTbl()+" t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=? ) = 'Y' THEN 'Y' ELSE 'N' END ");                    
                } else {
                    // Admins, sysops, users with delete right and users with plain read right
                    // always get 'Y'.
                    sb.append(" 'Y'");       
                }
                // The alias is read by position. It comes after column 24, the optional
                // bad_bltn_cntt and the extension columns.
                sb.append(" able_read,");
                                
                // 알읽음 정책(X)
                boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
                boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
                
                // Added only for a logged-in user when both board.red.flag.use and
                // board.action.91.history are on. It returns the earliest action_cd '91' time for
                // this user on this bulletin, or NULL when there is none. FETCH FIRST 1 ROWS ONLY
                // keeps the scalar subquery to one row. The same test guards the bind, the read of
                // the column and skipCount.
                if(useRedFlag && logAction91 && secPmsnVO.getIsLogin())
                	sb.append(" (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id= ? ORDER BY reg_datim FETCH FIRST 1 ROWS ONLY)").append(" first_read_datim,");
                
                sb.append(" bltn_subj, t2.bltn_cntt, t1.reg_datim, t1.upd_datim");
                sb.append("  FROM "+brdVO.getBltnTbl()+" t1 JOIN "+brdVO.getCnttTbl()+" t2"
                		+ " ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");
                if ("Y".equals(brdVO.getExtUseYn())) {
                    sb.append(" LEFT OUTER JOIN "+brdVO.getBltnExtnMapper().getBltnExtnTblNm()+" t6"
                    		+ " ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
                }	   
                if ("Y".equals(brdVO.getBltnBadYn())) 
                    sb.append(" LEFT OUTER JOIN bltn_memo t7 ON t1.board_id = t7.board_id and t1.bltn_no = t7.bltn_no and t7.memo_seq = 0 ");
                // The WHERE placeholders come last. Every optional '?' in the select list must be
                // bound before board_id and bltn_no.
                sb.append(" WHERE t1.board_id = ? AND t1.bltn_no = ? "); 
                // A deleted bulletin yields no row here. Its token is skipped rather than
                // reported, unless no token yields a row.
                sb.append(" AND t1.del_flag !='Y'");
                // WITH UR runs the query at DB2 uncommitted-read isolation, so uncommitted changes
                // by other transactions may be seen.
                sb.append(" WITH UR");
                bltnPstmt = conn.prepareStatement(sb.toString());
                idx = 0;   
                
                // read memo
                if (memoHas) {
                    
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-readMemo */ ");
                    sb.append("SELECT board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim");
                    sb.append("  FROM "+brdVO.getMemoTbl());
                    sb.append(" WHERE board_id = ? AND bltn_no = ?");
                    // Memo rows with memo_gn of 0 or less are not listed.
                    sb.append(" AND memo_gn > 0 ");
                    // Memos are grouped by memo_gn ascending, and within a group the highest
                    // memo_gq comes first.
                    sb.append(" ORDER BY memo_gn, memo_gq DESC");
                    
                    memoPstmt = conn.prepareStatement(sb.toString());                    
                }
                
                // read file
                if (fileHas) {
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-readFile */ ");
                    sb.append("SELECT board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt");
                    sb.append("  FROM "+brdVO.getFileTbl());
                    sb.append(" WHERE board_id = ?");
                    sb.append("   AND bltn_no = ?");
                    // Attachments whose file_mask starts with 'X' are not listed.
                    sb.append("   AND file_mask NOT LIKE 'X%'");
                    sb.append(" ORDER BY file_seq");
                    
                    filePstmt = conn.prepareStatement(sb.toString());
                }
                
                // increase readcnt      
                sb.setLength(0);
                sb.append("/* BoardDb2.getBulletins-incReadCnt */ ");
                sb.append("UPDATE "+brdVO.getBltnTbl());
                sb.append("   SET bltn_read_cnt = bltn_read_cnt + 1");
                sb.append(" WHERE board_id = ?");
                sb.append("   AND bltn_no = ?");                    
                redCntPstmt = conn.prepareStatement(sb.toString());                                
                
                // accSetPstmt exists only under this condition. Its use inside the token loop is
                // guarded by the same test, so the two must change together.
                if (accSet && secPmsnVO.getIsLogin()) {
                    if (isBltnPrinMode) {
                        sb.setLength(0);
                        sb.append("/* BoardDb2.getBulletins.accSet */ ");
                        // Columns are read by position in the order prin type, prin id, able_list,
                        // able_read.
                        sb.append("SELECT b.principal_type, b.principal_id, a.able_list, a.able_read");
                        sb.append(" FROM bltn_prin a, security_principal b");
                        sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
                        sb.append(" AND b.principal_id = a.prin_id");
                        
                        accSetPstmt = conn.prepareStatement(sb.toString());
                    } else { 
                        sb.setLength(0);
                        sb.append("/* BoardDb2.getBulletins-accSet */ ");
                        // Ten columns are read by position into BltnAuthVO in this exact order.
                        sb.append("SELECT a.prin_id, a.bltn_list, a.bltn_read, a.file_down, a.bltn_reply, a.memo_write, a.memo_reply, b.principal_type, b.short_path, b.principal_name");
                        sb.append(" FROM bltn_auth a JOIN security_principal b ON b.principal_id=a.prin_id");
                        sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
                        
                        accSetPstmt = conn.prepareStatement(sb.toString());
                    }
                }
                
                // read bltn_gn
                if (replyHas) {
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-bltnGn */ ");
                    sb.append("SELECT bltn_gn");
                    sb.append("  FROM "+brdVO.getBltnTbl());
                    sb.append(" WHERE board_id = ?");
                    sb.append(" AND bltn_no = ?");
                    sb.append(" WITH UR");
                    bltnGnPstmt = conn.prepareStatement(sb.toString());   
                    
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-replys */ ");
                    sb.append("SELECT t1.board_id, t1.bltn_no, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, bltn_icon, user_id, user_nick,");
                    sb.append(" bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_best_level, bltn_secret_yn,");
                    // The reply select must list the extension columns with the same filter and
                    // order as the reply read loop. That loop reads them right after column 16,
                    // bltn_secret_yn.
                    if ("Y".equals(brdVO.getExtUseYn())) {
                        List extList = brdVO.getBltnExtnPropList();                    
                        Iterator it = extList.iterator();

                        while (it.hasNext()) {
                            BltnExtnPropVO extVO =(BltnExtnPropVO) it.next();                            
                            if ("Y".equals(extVO.getUseYn()))
                                sb.append(" t6."+extVO.getFldNm() + ",");
                        }
                    }                                        
                    sb.append(" bltn_subj,");
                    if ("Y".equals(brdVO.getReadReplyCnttYn()))
                        sb.append(" t2.bltn_cntt,");
                    
                    // 알읽음 정책(X)
                    if(useRedFlag && logAction91 && secPmsnVO.getIsLogin())
                    	sb.append(" (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=? ORDER BY reg_datim FETCH FIRST 1 ROWS ONLY)").append(" first_read_datim,");
                    
                    sb.append(" t1.reg_datim");
                    sb.append("  FROM "+brdVO.getBltnTbl() + " t1" );                    
                    if ("Y".equals(brdVO.getReadReplyCnttYn()))
                        sb.append(" JOIN "+brdVO.getCnttTbl() + " t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");                    
                    if ("Y".equals(brdVO.getExtUseYn())) {
                        sb.append(" LEFT OUTER JOIN "+brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
                    }
                    sb.append(" WHERE t1.board_id = ?");
                    sb.append(" AND bltn_gn = ?");
                    // When the board does not hide deleted rows, deleted replies are still
                    // returned with their del_flag set.
                    if ("Y".equals(brdVO.getDelFlagYn()))
                        sb.append(" AND t1.del_flag != 'Y'");
                    // This adds an extra placeholder only when the user is not logged in. The
                    // reply bind step tests the same two conditions and binds one more value in
                    // that case.
                    if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
                        sb.append(" AND (t1.bltn_permit_yn = 'Y'");                        
                        if (!secPmsnVO.getIsLogin()) sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=?)");
                        sb.append(")");
                    }                    
                    // Replies are sorted by best level first, then newest gq first.
                    sb.append(" ORDER BY bltn_best_level DESC, bltn_gq DESC");
                    sb.append(" WITH UR");
                    replyPstmt = conn.prepareStatement(sb.toString());
                }
                
                
                // Up and down votes are counted from the same eval table, split by eval_pnt of 1
                // and -1.
                if (rcmdHas) {
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-rcmdUp */ ");
                    sb.append("SELECT COUNT(board_id)");
                    sb.append("  FROM "+brdVO.getEvalTbl());
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=1");
                    rcmdUpPstmt = conn.prepareStatement(sb.toString());
                    
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-rcmdDown */ ");
                    sb.append("SELECT COUNT(board_id)");
                    sb.append("  FROM "+brdVO.getEvalTbl());
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=-1");
                    rcmdDnPstmt = conn.prepareStatement(sb.toString());    
                    
                    // rcmdedPstmt is prepared only for logged-in users. Its use is guarded by the
                    // same getIsLogin test.
                    if (secPmsnVO.getIsLogin()) {
                        sb.setLength(0);
                        sb.append("/* BoardDb2.getBulletins-rcmded */ ");
                        sb.append("SELECT eval_pnt FROM "+brdVO.getEvalTbl());
                        sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_user_id=?");
                        rcmdedPstmt = conn.prepareStatement(sb.toString());
                    }                
                }
                
                if(evalHas) {
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-eval */ ");
                    // COUNT is 0 and SUM is NULL when there are no rows. getInt reads NULL as 0,
                    // and the zero count is guarded before the average is taken.
                    sb.append("SELECT COUNT(board_id), SUM(eval_pnt)");
                    sb.append("  FROM "+brdVO.getEvalTbl());                  
                    sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E'");
                    evalPstmt = conn.prepareStatement(sb.toString());

                    if (secPmsnVO.getIsLogin()) {
                        sb.setLength(0);
                        sb.append("/* BoardDb2.getBulletins-evaled */ ");
                        sb.append("SELECT eval_pnt FROM "+brdVO.getEvalTbl());
                        sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E' AND eval_user_id=?");
                        evaledPstmt = conn.prepareStatement(sb.toString());
                    }
                }
                
                // The secret check looks at the head post of the thread (bltn_gq 0), not at the
                // bulletin being read.
                sb.setLength(0);
                sb.append("/* BoardDb2.getBulletins-secret */ ");
                sb.append("SELECT user_id, bltn_secret_yn");
                sb.append("  FROM "+brdVO.getBltnTbl());
                sb.append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq=0");
                sb.append(" WITH UR");                
                secretPstmt = conn.prepareStatement(sb.toString());                
                
               
                if (pollHas) {
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-poll */ ");
                    // The outer join keeps options with no votes. COUNT(b.poll_seq) gives 0 for
                    // them.
                    sb.append("SELECT a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask, COUNT(b.poll_seq)");
                    sb.append("  FROM bltn_poll a");
                    sb.append(" LEFT OUTER JOIN bltn_poll_rslt b ON a.board_id = b.board_id AND a.bltn_no = b.bltn_no AND a.poll_seq = b.poll_seq");
                    sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
                    sb.append(" GROUP BY a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask");
                    sb.append(" ORDER BY a.poll_seq");
                    
                    pollPstmt = conn.prepareStatement(sb.toString());
                }
                
                if (bestHas) {
                    sb.setLength(0);
                    sb.append("/* BoardDb2.getBulletins-best */ ");
                    // The head-post author of the thread is exposed as the bestable user id.
                    sb.append("SELECT user_id");
                    sb.append("  FROM "+brdVO.getBltnTbl());
                    sb.append(" WHERE board_id = ?");
                    sb.append("   AND bltn_gn = ?");
                    sb.append("   AND bltn_gq = 0");
                    sb.append(" WITH UR");
                    
                    bestPstmt = conn.prepareStatement(sb.toString());
                }
                
                while (stz.hasMoreTokens()) {                                
                    idx = 0;
                                        
                    // This must mirror the condition that built the able_read expression. The
                    // order of binds is the order of '?' in the SQL. First comes the owner login
                    // id, then the optional bunch-read login id, then the optional
                    // first_read_datim login id, and last board_id and bltn_no.
                    if ("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {                        
                        bltnPstmt.setString(++idx, secPmsnVO.getLoginId());
                        if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead())
                            bltnPstmt.setString(++idx, secPmsnVO.getLoginId());
                    } else if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
                                     && !secPmsnVO.getAbleDelete() 
                                     && !secPmsnVO.getAbleRead() 
                                     && secPmsnVO.getAbleBunchRead()) {                        
                        bltnPstmt.setString(++idx, secPmsnVO.getLoginId());                        
                    }
                    
                    // The first_read_datim subquery sits in the select list after able_read, so
                    // its '?' comes after the access-check binds and before the WHERE binds. This
                    // test must stay identical to the one that appended the subquery.
                    if(useRedFlag && logAction91 && secPmsnVO.getIsLogin())
                    	bltnPstmt.setString(++idx, secPmsnVO.getLoginId());
                    	
                    bltnPstmt.setString(++idx, boardId);
                    bltnPstmt.setString(++idx, stz.nextToken());

                    bltnRslt = bltnPstmt.executeQuery();
                    idx = 0;
                    
                    // Only the first row is used. A token with no row produces nothing for this
                    // bulletin.
                    if (bltnRslt.next()) {                        
                        isExist = true;

                        BulletinVO bltnVO = new BulletinVO();

                        bltnVO.setMRBun(bsForm.getMRBun());
                        bltnVO.setNewTerm(brdVO.getNewTerm());
                        //  1
                        bltnVO.setBoardId(bltnRslt.getString(++idx));
                        //  2
                        bltnVO.setBltnNo(bltnRslt.getString(++idx));
                        //  3
                        bltnVO.setBltnGid(bltnRslt.getString(++idx));
                        //  4 
                        bltnVO.setBltnGn(bltnRslt.getLong(++idx));
                        //  5 
                        bltnVO.setBltnGq(bltnRslt.getInt(++idx));
                        //  6 
                        bltnVO.setBltnLev(bltnRslt.getInt(++idx));
                        //  7 
                        bltnVO.setCateId(bltnRslt.getString(++idx));
                        // Sets the category name from the category id just read.
                        setCateNm(brdVO, bltnVO);                       
                        //  8
                        bltnVO.setUserId(bltnRslt.getString(++idx));                    
                        //  9
                        bltnVO.setUserPass(bltnRslt.getString(++idx));
                        // 10
                        bltnVO.setUserNick(bltnRslt.getString(++idx));
                        // 11
                        bltnVO.setUserIp(bltnRslt.getString(++idx));
                        // 12
                        bltnVO.setBltnReadCnt(bltnRslt.getInt(++idx));
                        // 13
                        bltnVO.setBltnReplyCnt(bltnRslt.getInt(++idx));
                        // 14
                        bltnVO.setBltnMemoCnt(bltnRslt.getInt(++idx));
                        // 15
                        bltnVO.setBltnFileCnt(bltnRslt.getInt(++idx));
                        // 16
                        bltnVO.setBltnTopTag(bltnRslt.getString(++idx));
                        // 17
                        bltnVO.setBltnBestLevel(bltnRslt.getString(++idx));
                        // 18 
                        bltnVO.setBltnSecretYn(bltnRslt.getString(++idx));
                        // 19
                        bltnVO.setBltnPermitYn(bltnRslt.getString(++idx));
                        // 20
                        bltnVO.setBetPnt(bltnRslt.getInt(++idx));
                        // 21
                        bltnVO.setBltnIcon(bltnRslt.getString(++idx));
                        // 22
                        bltnVO.setBltnBgnYmd(bltnRslt.getDate(++idx));
                        // 23
                        bltnVO.setBltnEndYmd(bltnRslt.getDate(++idx));
                        // 24
                        bltnVO.setSubBoardId(bltnRslt.getString(++idx));
                        
                        // Position 25 exists only when the bad-bulletin join was added. Skipping
                        // this read when the join is present would shift every later column.
                        if ("Y".equals(brdVO.getBltnBadYn())) {
                            bltnVO.setBadBltnCntt(bltnRslt.getString(++idx));
                        }
                        // The walk must match the extension columns appended to the select: same
                        // list, same order, same useYn filter. Otherwise idx points at the wrong
                        // column, and able_read and every later read are misaligned.
                        if ("Y".equals(brdVO.getExtUseYn())) {
                            BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
                            List extList = brdVO.getBltnExtnPropList();                    
                            Iterator it = extList.iterator();

                            while (it.hasNext()) {
                                BltnExtnPropVO bepVO =(BltnExtnPropVO) it.next();                            
                                if ("Y".equals(bepVO.getUseYn())) {
                                    idx++;
                                    // Builds the setter name from the field name, so fldNm "ext1"
                                    // gives "setExt1".
                                    String nmExtnFld = "set"+bepVO.getFldNm().substring(0,1).toUpperCase() +
                                                                                    bepVO.getFldNm().substring(1);
                                    Class[] clazz = null;
                                    Object[] objec= null;

                                    // Each data type code maps to the exact parameter class of the
                                    // setter. getDeclaredMethod matches the declared types exactly
                                    // and only searches the class itself, not its superclasses.
                                    // Setters must therefore take Integer, Long, Float, Double,
                                    // java.util.Date, Time or Timestamp as listed. A setter taking
                                    // a primitive would not be found.
                                    if ("S".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {String.class};
                                        objec = new Object[] {bltnRslt.getString(idx)};
                                    } else  if ("I".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Integer.class};
                                        objec = new Object[] {bltnRslt.getInt(idx)};
                                    } else  if ("L".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Long.class};
                                        objec = new Object[] {bltnRslt.getLong(idx)};
                                    } else  if ("F".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Float.class};
                                        objec = new Object[] {bltnRslt.getFloat(idx)};
                                    } else  if ("O".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Double.class};
                                        objec = new Object[] {bltnRslt.getDouble(idx)};
                                    } else  if ("D".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Date.class};
                                        objec = new Object[] {bltnRslt.getDate(idx)};
                                    } else  if ("T".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Time.class};
                                        objec = new Object[] {bltnRslt.getTime(idx)};
                                    } else  if ("P".equals(bepVO.getDataType())) {
                                        clazz = new Class[] {Timestamp.class};
                                        objec = new Object[] {bltnRslt.getTimestamp(idx)};
                                    }

                                    // For an unknown data type code, clazz and objec stay null and
                                    // the lookup is for a no-argument method of that name. A
                                    // failed lookup or invoke is caught as a plain exception and
                                    // reported as mm.error.sql.problem. getInt, getLong, getFloat
                                    // and getDouble return 0 for SQL NULL, so numeric extension
                                    // fields get 0 rather than null.
                                    bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
                                }
                            }
                            bltnVO.setBltnExtnVO(bltnExtnVO);
                        }                        
                        // able_read sits right after the extension columns. Its position moves
                        // with bad_bltn_cntt and with the number of extension fields whose useYn
                        // is 'Y'.
                        idx++;
                        if ("Y".equals(bltnRslt.getString(idx))) 
                            bltnVO.setReadable(true);                            
                        else bltnVO.setReadable(false);
                       
                        // An unreadable bulletin aborts the whole call, and bulletins already read
                        // for earlier tokens are discarded with it.
                        if (!bltnVO.getReadable()) throw new BaseException("eb.error.invalid.right");
                        
                        if(useRedFlag && logAction91 && secPmsnVO.getIsLogin())
                        	bltnVO.setFirstReadDatim(bltnRslt.getTimestamp(++idx));
                        
                        bltnVO.setBltnSubj(bltnRslt.getString(++idx));                                                                  
                        bltnVO.setBltnCntt(bltnRslt.getString(++idx), true);                        
                        bltnVO.setRegDatim(bltnRslt.getTimestamp(++idx));
                        bltnVO.setUpdDatim(bltnRslt.getTimestamp(++idx));
                        
                        bltnVO.setSrchColor(srchKeys, null, srchTypes);
                        // Regular users get their own login id, or "" when not logged in. When
                        // board.admin.bltn.upd is on, privileged users get the author id instead,
                        // or "_is_admin_" when the bulletin has no author id.
                        bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
                        if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd")
                                  && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()
                                         || secPmsnVO.getAbleDelete())) {
                            if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
                                bltnVO.setEditableUserId("_is_admin_");
                            } else bltnVO.setEditableUserId(bltnVO.getUserId()); 
                        }                        
                        // The same rule without the configuration switch. Privileged users always
                        // get the author id or "_is_admin_", and everyone else gets their own
                        // login id or "".
                        bltnVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") : (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId()));
                        bltnVO.setCmd(bsForm.getCmd());
                        
                        // For MODIFY by a non-privileged user, a stored password must equal the
                        // form password, and a null form password never matches. Without a stored
                        // password, the bulletin must have an author id equal to the logged-in
                        // user's id.
                        if ("MODIFY".equals(bsForm.getCmd()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {                            
                            if (bltnVO.getUserPass() != null) {                                
                                if (!bltnVO.getUserPass().equals(bsForm.getUserPass()))
                                    throw new BaseException("eb.error.invalid.pass");                                    
                            } else {    
                                if (ValidateUtil.isEmpty(bltnVO.getUserId()))
                                    throw new BaseException("eb.error.invalid.right");                                 
                                if (!secPmsnVO.getIsLogin() || !bltnVO.getUserId().equals(secPmsnVO.getLoginId())) {
                                    throw new BaseException("eb.error.invalid.right");
                                }                                            
                            }
                        }
                        
                        // A secret flag on this row triggers a check of the thread's head post.
                        // The bulletin is refused if the head post is secret and the user is not
                        // its author, or if the head post is missing. Admins, sysops and users
                        // with delete right bypass this. If the head post is not secret, the
                        // bulletin stays readable.
                        if ("Y".equals(bltnVO.getBltnSecretYn())) {                        
                            boolean isReadable = true;
                            
                            secretPstmt.setString(1, bltnVO.getBoardId());
                            secretPstmt.setLong(2, bltnVO.getBltnGn());
                            // memoRslt is reused here for the head-post result and is closed
                            // before the memo query reuses it.
                            memoRslt = secretPstmt.executeQuery();
                            
                            if (memoRslt.next()) {
                                if ("Y".equals(memoRslt.getString(2))) {
                                    if (!secPmsnVO.getIsLogin() || !secPmsnVO.getLoginId().equals(memoRslt.getString(1)))  isReadable = false;
                                }                                
                            } else isReadable = false;
                            
                            if (!isReadable && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())
                                throw new BaseException("eb.error.secret");
                            
                            memoRslt.close();    
                        }                                                                        
                        
                        if (accSet && secPmsnVO.getIsLogin()) {
                            accSetPstmt.setString(1, bltnVO.getBoardId());
                            accSetPstmt.setString(2, bltnVO.getBltnNo());
                            accSetRslt = accSetPstmt.executeQuery();
                            
                            if (isBltnPrinMode) {
                                String prinType=null, prinId=null, ableList=null, ableRead=null; 
                                String lg="", lG="", lR="", rg="", rG="", rR="";
                                
                                // Principal type codes g, G and R collect ids into separate list
                                // and read strings. Rows with other types are ignored.
                                while (accSetRslt.next()) {
                                    idx=0;
                                    prinType = accSetRslt.getString(++idx);
                                    prinId = accSetRslt.getString(++idx);
                                    ableList = accSetRslt.getString(++idx);
                                    ableRead = accSetRslt.getString(++idx);
                                    if ("g".equals(prinType)) {
                                        if ("Y".equals(ableList)) lg+=prinId+",";
                                        if ("Y".equals(ableRead)) rg+=prinId+",";
                                    } else if ("G".equals(prinType)) {
                                        if ("Y".equals(ableList)) lG+=prinId+",";
                                        if ("Y".equals(ableRead)) rG+=prinId+",";
                                    } else if ("R".equals(prinType)) {
                                        if ("Y".equals(ableList)) lR+=prinId+",";
                                        if ("Y".equals(ableRead)) rR+=prinId+",";
                                    }                                    
                                }                                
                                // Trailing commas are removed. For example, rows (g,10,Y,N) and
                                // (g,11,Y,Y) give a list grade of "10,11" and a read grade of
                                // "11".
                                if (lg.length()>0) lg = lg.substring(0, lg.length()-1);
                                if (lG.length()>0) lG = lG.substring(0, lG.length()-1);
                                if (lR.length()>0) lR = lR.substring(0, lR.length()-1);
                                if (rg.length()>0) rg = rg.substring(0, rg.length()-1);
                                if (rG.length()>0) rG = rG.substring(0, rG.length()-1);
                                if (rR.length()>0) rR = rR.substring(0, rR.length()-1);
                                bltnVO.setAbleListGrade(lg);
                                bltnVO.setAbleListGroup(lG);
                                bltnVO.setAbleListRole(lR);
                                bltnVO.setAbleReadGrade(rg);
                                bltnVO.setAbleReadGroup(rG);
                                bltnVO.setAbleReadRole(rR);
                            } else {
                                BltnAuthVO baVO = null;
                                ArrayList bAList = new ArrayList();
                                String accSetInfo = "";
                                
                                String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), ("Y".equals(brdVO.getGrdAuthYn()) ? true : false));                        
                                boolean fileDownable = true;
                                
                                while (accSetRslt.next()) {
                                    baVO = new BltnAuthVO();
                                    baVO.setBoardId(boardId);
                                    baVO.setBltnNo(bltnVO.getBltnNo());
                                    idx=0;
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
                                    bAList.add(baVO);
                                    
                                    // Each entry is prinId, '=', then six Y/N flags in the order
                                    // list, read, file down, reply, memo write, memo reply,
                                    // followed by a comma. For example "101=YYNYYN,".
                                    accSetInfo += baVO.getPrinId() + "=" + baVO.getBltnList() + baVO.getBltnRead() + baVO.getFileDown() + baVO.getBltnReply() + baVO.getMemoWrite() + baVO.getMemoReply() + ",";
                                    
                                    fileDownable=false;
                                    if (prinInStr.indexOf(String.valueOf(baVO.getPrinId())) > -1) {
                                        if ("Y".equals(baVO.getFileDown())) 
                                            fileDownable=true;
                                    }                            
                                }                        
                                
                                // With no bltn_auth rows, the auth list, info, principal string
                                // and downloadable flag are left unset on the bulletin.
                                if (!ValidateUtil.isEmpty(accSetInfo)) {
                                    bltnVO.setBltnAuthList(bAList);
                                    bltnVO.setAccSetInfo(accSetInfo.substring(0, accSetInfo.length()-1));
                                    bltnVO.setPrinInStr(prinInStr);
                                    bltnVO.setFileDownable(fileDownable);
                                }
                            }                    
                            accSetRslt.close();
                        }
                        if (memoHas) {                            
                            // look for memo
                            memoPstmt.setString(1, bltnVO.getBoardId());
                            memoPstmt.setString(2, bltnVO.getBltnNo());
                            memoRslt = memoPstmt.executeQuery();
                            idx=0;
                            
                            BltnMemoVO bltnMemoVO = null;
                            ArrayList memoList =new ArrayList();
                            
                            while (memoRslt.next()) {
                                bltnMemoVO = new BltnMemoVO();
                                bltnMemoVO.setMRBun(bsForm.getMRBun());
                                // 1
                                bltnMemoVO.setBoardId(memoRslt.getString(++idx));
                                // 2
                                bltnMemoVO.setBltnNo(memoRslt.getString(++idx));
                                // 3
                                bltnMemoVO.setMemoSeq(memoRslt.getInt(++idx));
                                // 4
                                bltnMemoVO.setMemoGn(memoRslt.getInt(++idx));
                                // 5
                                bltnMemoVO.setMemoGq(memoRslt.getInt(++idx));
                                // 6
                                bltnMemoVO.setMemoLev(memoRslt.getInt(++idx));
                                // 7
                                bltnMemoVO.setUserId(memoRslt.getString(++idx));
                                // 8
                                bltnMemoVO.setUserNick(memoRslt.getString(++idx));
                                // 9
                                bltnMemoVO.setUserIp(memoRslt.getString(++idx));
                                // 10
                                bltnMemoVO.setMemoCntt(memoRslt.getString(++idx));
                                // 11
                                bltnMemoVO.setBadCnt(memoRslt.getInt(++idx));
                                // 12
                                bltnMemoVO.setRegDatim(memoRslt.getTimestamp(++idx));
                                                                
                                bltnMemoVO.setNewTerm(brdVO.getNewTerm());
                                bltnMemoVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
                                if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd")
                                          && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()
                                                 || secPmsnVO.getAbleDelete())) {
                                    if (ValidateUtil.isEmpty(bltnMemoVO.getUserId())) {
                                        bltnMemoVO.setEditableUserId("_is_admin_");
                                    } else bltnMemoVO.setEditableUserId(bltnMemoVO.getUserId()); 
                                }                        
                                bltnMemoVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") : (ValidateUtil.isEmpty(bltnMemoVO.getUserId()) ? "_is_admin_" : bltnMemoVO.getUserId()));
                                bltnMemoVO.setSrchColor(srchKeys, null, srchTypes);                                
                                memoList.add(bltnMemoVO);

                                idx=0; 
                            }                    
                            memoRslt.close();                    
                            bltnVO.setMemoList(memoList);
                        }                
                        
                        if (fileHas) {
                            filePstmt.setString(1, bltnVO.getBoardId());
                            filePstmt.setString(2, bltnVO.getBltnNo());
                            fileRslt = filePstmt.executeQuery();
                            idx = 0;
                            
                            BltnFileVO bltnFileVO = null;
                            ArrayList fileList =new ArrayList();
                            long fileTotalSize =0;
                            
                            while (fileRslt.next()) {
                                bltnFileVO = new BltnFileVO();                                                                
                                // 1
                                bltnFileVO.setBoardId(fileRslt.getString(++idx));
                                // 2
                                bltnFileVO.setBltnNo(fileRslt.getString(++idx));
                                // 3
                                bltnFileVO.setFileSeq(fileRslt.getInt(++idx));
                                // 4
                                bltnFileVO.setAtchType(fileRslt.getString(++idx));
                                // 5
                                bltnFileVO.setFileName(fileRslt.getString(++idx));
                                // 6
                                bltnFileVO.setFileMask(fileRslt.getString(++idx));
                                // 7
                                bltnFileVO.setFileSize(fileRslt.getLong(++idx));
                                // 8
                                bltnFileVO.setDownCnt(fileRslt.getLong(++idx));

                                bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
                                bltnFileVO.setSrchColor(srchKeys, null, srchTypes);
                                fileList.add(bltnFileVO);                                
                                fileTotalSize += bltnFileVO.getFileSize();

                                idx = 0; 
                            } 
                            bltnVO.setTotFileSize(fileTotalSize);
                            bltnVO.setFileList(fileList);
                            fileRslt.close();    
                        }                
                        
                        // bltn_gn is read again without a del_flag filter. A missing row here
                        // aborts the call with eb.error.bltnNo.already.deleted.
                        if (replyHas) {
                            bltnGnPstmt.setString(1, bltnVO.getBoardId());
                            bltnGnPstmt.setString(2, bltnVO.getBltnNo());
                            bltnGnRslt = bltnGnPstmt.executeQuery();
                            long bltnGn =0;
                            
                            if (bltnGnRslt.next()) {
                                bltnGn = bltnGnRslt.getLong(1);                                
                            } else {
                                throw new BaseException("eb.error.bltnNo.already.deleted"); 
                            }
                            
                            /* look for reply */
                            int index = 1;
                            
                            // Reply binds follow the '?' order of the reply SQL. The optional
                            // login id for the first_read_datim subquery comes first, then
                            // board_id, then bltn_gn, then the optional permit placeholder.
                            if(useRedFlag && logAction91 && secPmsnVO.getIsLogin())
                            	replyPstmt.setString(index++, secPmsnVO.getLoginId());
                            
                            replyPstmt.setString(index++, boardId);
                            replyPstmt.setLong(index++, bltnGn);
                            if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
                                if (!secPmsnVO.getIsLogin()) {
                                    replyPstmt.setString(index++, secPmsnVO.getLoginId());
                                }
                            }                            
                            replyRslt = replyPstmt.executeQuery();
                            
                            BulletinVO replyBltnVO = null;
                            ArrayList replyList = new ArrayList();
                            
                            while (replyRslt.next()) {
                                replyBltnVO = new BulletinVO();

                                replyBltnVO.setNewTerm(brdVO.getNewTerm());
                                // 1
                                idx=0;
                                replyBltnVO.setBoardId(replyRslt.getString(++idx));
                                // 2
                                replyBltnVO.setBltnNo(replyRslt.getString(++idx));
                                // 3
                                replyBltnVO.setBltnGn(replyRslt.getLong(++idx));
                                // 4
                                replyBltnVO.setBltnGq(replyRslt.getInt(++idx));
                                // 5
                                replyBltnVO.setBltnLev(replyRslt.getInt(++idx));
                                // 6
                                replyBltnVO.setDelFlag(replyRslt.getString(++idx));
                                // 7
                                replyBltnVO.setCateId(replyRslt.getString(++idx));
                                // The category id must be present in getBltnCateMap. A missing key
                                // returns null and the call fails, which is reported as
                                // mm.error.sql.problem.
                                if (!ValidateUtil.isEmpty(replyBltnVO.getCateId())) {
                                    replyBltnVO.setCateNm(((BltnCateVO)brdVO.getBltnCateMap().get(replyBltnVO.getCateId())).getBltnCateNm());
                                }
                                // 8
                                replyBltnVO.setBltnIcon(replyRslt.getString(++idx));
                                // 9
                                replyBltnVO.setUserId(replyRslt.getString(++idx));
                                // 10
                                replyBltnVO.setUserNick(replyRslt.getString(++idx));
                                // 11
                                replyBltnVO.setBltnReadCnt(replyRslt.getInt(++idx));
                                // 12
                                replyBltnVO.setBltnReplyCnt(replyRslt.getInt(++idx));
                                // 13
                                replyBltnVO.setBltnMemoCnt(replyRslt.getInt(++idx));
                                // 14
                                replyBltnVO.setBltnFileCnt(replyRslt.getInt(++idx));
                                // 15
                                replyBltnVO.setBltnBestLevel(replyRslt.getString(++idx));
                                // 16
                                replyBltnVO.setBltnSecretYn(replyRslt.getString(++idx));
                                
                                // Reads the extension columns at the positions the reply select
                                // gave them, directly after bltn_secret_yn.
                                if ("Y".equals(brdVO.getExtUseYn())) {
                                    BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
                                    List extList = brdVO.getBltnExtnPropList();                    
                                    Iterator it = extList.iterator();

                                    while (it.hasNext()) {
                                        BltnExtnPropVO bepVP =(BltnExtnPropVO) it.next();
                                        if ("Y".equals(bepVP.getUseYn())) {
                                            idx++;
                                            String nmExtnFld = "set"+bepVP.getFldNm().substring(0,1).toUpperCase() +
                                                                                                            bepVP.getFldNm().substring(1);
                                            Class[] clazz = null;
                                            Object[] objec= null;

                                            if ("S".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {String.class};
                                                objec = new Object[] {replyRslt.getString(idx)};
                                            } else  if ("I".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Integer.class};
                                                objec = new Object[] {replyRslt.getInt(idx)};
                                            } else  if ("L".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Long.class};
                                                objec = new Object[] {replyRslt.getLong(idx)};
                                            } else  if ("F".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Float.class};
                                                objec = new Object[] {replyRslt.getFloat(idx)};
                                            } else  if ("O".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Double.class};
                                                objec = new Object[] {replyRslt.getDouble(idx)};
                                            } else if ("D".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Date.class};
                                                objec = new Object[] {replyRslt.getDate(idx)};
                                            } else if ("T".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Time.class};
                                                objec = new Object[] {replyRslt.getTime(idx)};
                                            } else if ("P".equals(bepVP.getDataType())) {
                                                clazz = new Class[] {Timestamp.class};
                                                objec = new Object[] {replyRslt.getTimestamp(idx)};
                                            }

                                            bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
                                        }
                                    }
                                    replyBltnVO.setBltnExtnVO(bltnExtnVO);
                                }
                
                                // The reply read order after the extension columns is bltn_subj,
                                // then bltn_cntt when replies show content, then first_read_datim
                                // when the read-flag test holds, then reg_datim. This matches the
                                // order in which the reply select appends them.
                                idx++;
                                replyBltnVO.setBltnSubj(replyRslt.getString(idx), brdVO.getSubjSize());
                                
                                // Reply content also loads the reply's attachments through
                                // filePstmt and fileRslt. The main bulletin's file result is
                                // already closed by this point.
                                if ("Y".equals(brdVO.getReadReplyCnttYn())) {
                                    idx++;
                                    replyBltnVO.setBltnCntt(replyRslt.getString(idx), true);
                                    
                                    filePstmt.setString(1, replyBltnVO.getBoardId());
                                    filePstmt.setString(2, replyBltnVO.getBltnNo());
                                    fileRslt = filePstmt.executeQuery();
                                    int idx2 = 0;
                                    
                                    BltnFileVO replyBltnFileVO = null;
                                    ArrayList replyFileList = new ArrayList();
                                    long fileTotalSize = 0;
                                    
                                    while (fileRslt.next()) {
                                        replyBltnFileVO = new BltnFileVO();   
                                        // 1
                                        idx2++;
                                        replyBltnFileVO.setBoardId(fileRslt.getString(idx2));
                                        // 2
                                        idx2++;
                                        replyBltnFileVO.setBltnNo(fileRslt.getString(idx2));
                                        // 3
                                        idx2++;
                                        replyBltnFileVO.setFileSeq(fileRslt.getInt(idx2));
                                        // 4
                                        idx2++;
                                        replyBltnFileVO.setAtchType(fileRslt.getString(idx2));
                                        // 5
                                        idx2++;
                                        replyBltnFileVO.setFileName(fileRslt.getString(idx2));
                                        // 6
                                        idx2++;
                                        replyBltnFileVO.setFileMask(fileRslt.getString(idx2));
                                        // 7
                                        idx2++;
                                        replyBltnFileVO.setFileSize(fileRslt.getLong(idx2));
                                        // 8
                                        idx2++;
                                        replyBltnFileVO.setDownCnt(fileRslt.getLong(idx2));

                                        replyBltnFileVO.setBoardSkin(brdVO.getBoardSkin());
                                        replyBltnFileVO.setSrchColor(srchKeys, null, srchTypes);
                                        replyFileList.add(replyBltnFileVO);                                        
                                        fileTotalSize += replyBltnFileVO.getFileSize();

                                        idx2 = 0; 
                                    } 
                                    replyBltnVO.setTotFileSize(fileTotalSize);
                                    replyBltnVO.setFileList(replyFileList);
                                    fileRslt.close();    
                                }                                
                                replyBltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
                                if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd")
                                          && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop()
                                                 || secPmsnVO.getAbleDelete())) {
                                    if (ValidateUtil.isEmpty(replyBltnVO.getUserId())) {
                                        replyBltnVO.setEditableUserId("_is_admin_");
                                    } else replyBltnVO.setEditableUserId(replyBltnVO.getUserId()); 
                                }                        
                                replyBltnVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") : (ValidateUtil.isEmpty(replyBltnVO.getUserId()) ? "_is_admin_" : replyBltnVO.getUserId()));
                                
                                // 읽은시간 정보(X)
            					if(useRedFlag && logAction91 && secPmsnVO.getIsLogin())
            						replyBltnVO.setFirstReadDatim(replyRslt.getTimestamp(++idx));				
                                
                                replyBltnVO.setRegDatim(replyRslt.getTimestamp(++idx));
                                // Marks the reply that is the bulletin being read.
                                replyBltnVO.setSelected(bltnVO.getBltnNo().equals(replyBltnVO.getBltnNo()));
                                replyList.add(replyBltnVO);                                                                
                            }
                            
                            bltnGnRslt.close();
                            replyRslt.close();
                            bltnVO.setReplyList(replyList);
                        }                
                        
                        if (rcmdHas) {                            
                            rcmdUpPstmt.setString(1, bltnVO.getBoardId());
                            rcmdUpPstmt.setString(2, bltnVO.getBltnNo());
                            rcmdRslt = rcmdUpPstmt.executeQuery();
                            
                            if (rcmdRslt.next()) {
                                bltnVO.setBltnRcmdUpCnt(rcmdRslt.getInt(1));                                                                                                           
                            }
                            
                            rcmdRslt.close();                            
                            
                            rcmdDnPstmt.setString(1, bltnVO.getBoardId());
                            rcmdDnPstmt.setString(2, bltnVO.getBltnNo());
                            rcmdRslt = rcmdDnPstmt.executeQuery();
                            
                            if (rcmdRslt.next()) 
                                bltnVO.setBltnRcmdDnCnt(rcmdRslt.getInt(1));                                                                                                
                            
                            rcmdRslt.close();                            
                            
                            if (secPmsnVO.getIsLogin()) {                                
                                rcmdedPstmt.setString(1, bltnVO.getBoardId());
                                rcmdedPstmt.setString(2, bltnVO.getBltnNo());
                                rcmdedPstmt.setString(3, secPmsnVO.getLoginId());
                                rcmdRslt = rcmdedPstmt.executeQuery();
                                
                                if (rcmdRslt.next()) {
                                    // The user's own vote value is stored in BltnEvalPnt. When
                                    // evaluation is also enabled, the evaluation value read
                                    // afterwards overwrites it.
                                    bltnVO.setBltnRcmded("Y");
                                    bltnVO.setBltnEvalPnt(rcmdRslt.getInt(1));
                                }
                                rcmdRslt.close();                                                            
                            }
                        }
                        
                        if(evalHas) {                        
                            evalPstmt.setString(1, bltnVO.getBoardId());
                            evalPstmt.setString(2, bltnVO.getBltnNo());
                            evalRslt = evalPstmt.executeQuery();
                            
                            if (evalRslt.next()) {                                
                                bltnVO.setBltnEvalCnt(evalRslt.getInt(1));
                                bltnVO.setBltnEvalSum(evalRslt.getInt(2));
                                if (bltnVO.getBltnEvalCnt() > 0) {
                                    bltnVO.setBltnEvalAvg(bltnVO.getBltnEvalSum() / bltnVO.getBltnEvalCnt());
                                } else bltnVO.setBltnEvalAvg(0);
                            }                                                    
                            
                            evalRslt.close();
                            
                            if (secPmsnVO.getIsLogin()) {        
                                evaledPstmt.setString(1, bltnVO.getBoardId());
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
                            // look for poll 
                            pollPstmt.setString(1, bltnVO.getBoardId());
                            pollPstmt.setString(2, bltnVO.getBltnNo());
                            pollRslt = pollPstmt.executeQuery();
                            idx=0;
                            
                            BltnPollVO bltnPollVO = null;
                            ArrayList pollList =new ArrayList();                            
                            int sum = 0;
                            
                            while (pollRslt.next()) {
                                bltnPollVO = new BltnPollVO();
                                // 1
                                bltnPollVO.setBoardId(pollRslt.getString(++idx));
                                // 2
                                bltnPollVO.setBltnNo(pollRslt.getString(++idx));
                                // 3
                                bltnPollVO.setPollSeq(pollRslt.getInt(++idx));
                                // 4
                                bltnPollVO.setPollCntt(pollRslt.getString(++idx));
                                // 5
                                bltnPollVO.setFileMask(pollRslt.getString(++idx));
                                // 6
                                bltnPollVO.setPollHit(pollRslt.getInt(++idx));
                                
                                pollList.add(bltnPollVO);                                
                                idx = 0;                                
                                
                                sum += bltnPollVO.getPollHit();                                                                  
                            }                                                                                                                    
                            
                            pollRslt.close();                    
                            
                            bltnVO.setPollHitSum(sum);
                            BltnPollVO bltnPollTMP = null;
                            
                            for (int i=0; i<pollList.size(); i++) {
                                bltnPollTMP = (BltnPollVO) pollList.get(i);
                                // The rate is a truncated percentage. With 1 vote of 3 the rate is
                                // 33. When no votes exist, 0f/0f is NaN and the int cast gives 0.
                                bltnPollTMP.setPollRate((int)(((float)bltnPollTMP.getPollHit()/(float)sum)*100));
                                
                                float cnttWidRate = 0.5f;
                                float grpWidRate = 0.5f;
                                
                                if ("Y".equals(brdVO.getPollImgYn())) {
                                    cnttWidRate = 0.4f;
                                    grpWidRate = 0.3f;
                                }
                                
                                // Board width must parse as a number. A non-numeric width fails
                                // and is reported as mm.error.sql.problem. For width 600 without
                                // images: content size 600*0.5-50 = 250. With images: 600*0.4-50 =
                                // 190.
                                bltnPollTMP.setPollCnttSize((int)(Float.parseFloat(brdVO.getBoardWidth()) * cnttWidRate - 50));
                                // The graph length scales the remaining width by the rate. For
                                // width 600 without images at rate 50: (300-80)/100*50 = 110. With
                                // images: (180-80)/100*50 = 50.
                                bltnPollTMP.setPollGraphSize((int)(((Float.parseFloat(brdVO.getBoardWidth()) * grpWidRate)-80)/100*bltnPollTMP.getPollRate()));
                                pollList.set(i, bltnPollTMP);
                            }                            
                            bltnVO.setPollList(pollList);
                        }                
                        
                        if (bestHas) {
                            bestPstmt.setString(1, bltnVO.getBoardId());
                            bestPstmt.setLong(2, bltnVO.getBltnGn());
                            bestRslt = bestPstmt.executeQuery();
                            
                            if (bestRslt.next()) {
                                bltnVO.setBestableUserId(bestRslt.getString(1));
                            }                    
                            bestRslt.close();                        
                        }
                        
                        log.debug("=========================================");
                        log.debug("useRedFlag=" + useRedFlag+", logAction91=" + logAction91 + ", isLogin=" + secPmsnVO.getIsLogin()+", lastReadDatim=" + bltnVO.getFirstReadDatim());
                        // A logged-in user with an earlier action 91 record does not raise the
                        // read count again.
                        boolean skipCount = false;
                        if(useRedFlag && logAction91 && secPmsnVO.getIsLogin() && bltnVO.getFirstReadDatim() != null) {
                        	  skipCount = true;
                        }

                        log.debug("==> skipCount="+skipCount);
                        log.debug("=========================================");
						
                        // The author's own reads and admins' reads are not counted.
                        if (!bltnVO.getUserId().equals(secPmsnVO.getLoginId()) && !secPmsnVO.getIsAdmin() && !skipCount) {                                                                    
                            addReadCnt(bsForm, brdVO, secPmsnVO, bltnVO, connCtxt);
                        }
                        
                        // Neighbours come from the board named by cmpBrdId when one is given,
                        // otherwise from this board.
                        BoardVO pnBrdVO = null;
                        if (StringUtil.isEmpty(bsForm.getCmpBrdId())) {
                            pnBrdVO = brdVO;
                        } else {
                            pnBrdVO = getCacheMgr().getBoard(bsForm.getCmpBrdId(), bsForm.getLangKnd(), connCtxt);
                        }
                    	
                        bltnPNList = (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
                        boolean isPageChange = false;
                        
                        // The entry before the current one in the list fills the next* fields, and
                        // the entry after it fills the prev* fields.
                        for (int i=0; i<bltnPNList.size(); i++) {
                            BulletinVO pnVO = (BulletinVO)bltnPNList.get(i);
                            if (bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) { 
                                // 이전
                                if (i > 0) {                                                
                                    pnVO = (BulletinVO) bltnPNList.get(i-1);
                                    logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
                                    // A neighbour whose del flag is "y" passes only its number,
                                    // with "del_flag_y" in place of the board id.
                                    if ("y".equals(pnVO.getDelFlag())) {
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
                                    // When the current bulletin is first in the list and the page
                                    // is above 1, the page goes back by one so the neighbour comes
                                    // from the earlier page.
                                    if (bsForm.getPage() != 1)  {
                                        bsForm.setPage(bsForm.getPage() - 1);
                                        isPageChange = true;
                                    }
                                }

                                // 다음                                
                                if (i < (bltnPNList.size()-1)) {                                
                                    pnVO = (BulletinVO) bltnPNList.get(i+1);
                                    logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
                                    if ("y".equals(pnVO.getDelFlag())) {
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
                                    int pageScale = brdVO.getListSetCnt();
                                    if (bsForm.getPageSize() > 0) pageScale = bsForm.getPageSize();       
                                    // When the current bulletin is last, the page goes forward in
                                    // two cases. The first is a list of page size plus 2. The
                                    // second is a list of page size plus 1 while on page 1. For
                                    // example, with page size 10, page 3, a 12-entry list and the
                                    // current entry at index 11, page becomes 4. bsForm keeps the
                                    // new page.
                                    if (bltnPNList.size() == pageScale + 2) {
                                        bsForm.setPage(bsForm.getPage() + 1);                                                                            
                                        isPageChange = true;        
                                    } else if (bltnPNList.size() == pageScale + 1 && bsForm.getPage() == 1) {
                                        bsForm.setPage(bsForm.getPage() + 1);                                                                            
                                        isPageChange = true;        
                                    }
                                }                            
                            }                    
                        }
                        
                        // After a page change the list is fetched again and the neighbours are
                        // taken once more. This second pass never changes the page.
                        if (isPageChange) {                            
                            bltnPNList = (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);                                                        
                            
                            for (int i=0; i<bltnPNList.size(); i++) {
                                BulletinVO pnVO = (BulletinVO)bltnPNList.get(i);
                                
                                if (bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) { 
                                    // 이전
                                    if (i > 0) {                                                
                                        pnVO = (BulletinVO) bltnPNList.get(i-1);
                                        logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
                                        if ("y".equals(pnVO.getDelFlag())) {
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

                                    // 다음                                
                                    if (i < (bltnPNList.size()-1)) {                                
                                        pnVO = (BulletinVO) bltnPNList.get(i+1);
                                        logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
                                        if ("y".equals(pnVO.getDelFlag())) {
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
                            }
                        }                    
                        bltnList.add(bltnVO);
                    }                            
                    // Closed per token, because the next token reuses the statement.
                    bltnRslt.close();                    
                }                
            }

            // Raised when every token was missing or deleted, and also when bltnNo held no tokens.
            if (!isExist) {
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }
        } catch (BaseException be) {
            // BaseExceptions from the right, password and secret checks pass through unchanged.
            logger.warn("BoardDAO.getBulletins()", be);

            throw be;
        } catch (Exception e) {
            // Any other failure, including reflection on extension setters and number parsing, is
            // reported as mm.error.sql.problem.
            logger.error("BoardDAO.getBulletins()", e);

            throw new BaseException("mm.error.sql.problem");
        } finally {            
            // Results and statements are released here on every path, including those that throw
            // from inside the token loop.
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

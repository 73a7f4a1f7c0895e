package com.nortedor.enboard.dao;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base for board DAOs. The list query itself comes from getBltnListSql. This class builds and runs
 * the per-article detail queries for each row that query returns.
 */
public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {

	private Log logger = LogFactory.getLog(this.getClass());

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

}

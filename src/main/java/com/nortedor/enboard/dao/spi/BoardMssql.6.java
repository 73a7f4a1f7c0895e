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

public class BoardMssql  extends AbstractBoardDAO2 {
	
	private Log logger = LogFactory.getLog(this.getClass());

	/** 
	 * Method : getBulletins
	 * 목적 : 게시물 내용 조회
	 * 상세설명 : 세미콜론으로 구분된 게시물번호별로 게시물 내용과 비고, 첨부파일, 답글, 추천, 평가, 설문, 권한정보를 조회
	 * @param bsForm BoardSttForm
	 * @param brdVO BoardVO
	 * @param secPmsnVO SecPmsnVO
	 * @param connCtxt ConnectionContext
	 * @return List
	 * @throws BaseException
	 */
	@Override
	public List getBulletins(
		BoardSttForm    bsForm,
	    BoardVO         brdVO,
		SecPmsnVO       secPmsnVO,
		ConnectionContext connCtxt
	) throws BaseException {
		this.logger.info("BEGIN::BoardDAO.getBulletins()");
		
		/*===================================================================================
		 * 필요 변수정의 ...
		 *-----------------------------------------------------------------------------------*/
		boolean        memoHas     = true;									// 비고사용여부
		boolean        fileHas     = true;									// 첨부파일사용여부
		boolean        replyHas    = "Y".equals(brdVO.getReadReplyYn())||"Y".equals(brdVO.getReadReplyCnttYn());	// 답글사용여부
		boolean        rcmdHas     = "Y".equals(brdVO.getRcmdYn());		// 추천사용여부
		boolean        evalHas     = "Y".equals(brdVO.getEvalYn());		// 평가사용여부
		boolean        pollHas     = "B".equals(brdVO.getBoardType());	// 설문조사여부
		boolean        bestHas     = "C".equals(brdVO.getBoardType());	// 베스트선정 사용여부
		boolean        accSet      = "Y".equals(brdVO.getAccSetYn())		// 권한설정사용여부
		                             && ( "MODIFY".equals(bsForm.getCmd())					// 게시물의 권한변경팝업인경우에는 현재 권한정보를 가져온다.
		    	                       || "READ".equals(bsForm.getCmd()) );	
		
		boolean        isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		
		                                                                    //----- 게시물읽기 화면의 포커스 기능 지원 -----
		                                                                    // 게시물번호를 세미콜론 분리하여 중복번호 따로 출력하지 않도록
		                                                                    // StringTokenizer 적용하여 처리함.
		String         boardId     = brdVO.getBoardRid();
		String         bltnNo      = bsForm.getBltnNo();             				// 검색 파라미터
		int            idx         = 0;
		String[]       srchKeys    = null;
		String[]       srchTypes   = null;
		
		srchKeys  = new String[1];
		srchKeys[0] = bsForm.getSrchKey();
		srchTypes = new String[1];
		srchTypes[0] = bsForm.getSrchType();

		Connection           conn         = null;
		PreparedStatement    bltnPstmt    = null;
		PreparedStatement    memoPstmt    = null;
		PreparedStatement    filePstmt    = null;
		PreparedStatement    redCntPstmt  = null;
		PreparedStatement    bltnGnPstmt  = null;
		PreparedStatement    replyPstmt   = null;
		PreparedStatement    rcmdUpPstmt  = null;
		PreparedStatement    rcmdDnPstmt  = null;
		PreparedStatement    rcmdedPstmt  = null;
		PreparedStatement    evalPstmt    = null;
		PreparedStatement    evaledPstmt  = null;
		PreparedStatement    secretPstmt  = null;
		PreparedStatement    pollPstmt    = null;
		PreparedStatement    bestPstmt    = null;
		PreparedStatement    accSetPstmt  = null;
		
		ResultSet            bltnRslt     = null;
		ResultSet            memoRslt     = null;
		ResultSet            fileRslt     = null;
		ResultSet            bltnGnRslt   = null;
		ResultSet            replyRslt    = null;
		ResultSet            rcmdRslt     = null;
		ResultSet            evalRslt     = null;
		ResultSet            pollRslt     = null;
		ResultSet            bestRslt     = null;
		ResultSet            accSetRslt   = null;
		
		ArrayList            bltnList   = new ArrayList();
		ArrayList            bltnPNList   = new ArrayList();
		
		try {
			//----------------------------------------------------------------------
			// 데이터베이스 연결 및 쿼리문 준비
			//----------------------------------------------------------------------
			conn = connCtxt.getConnection();

			boolean isExist = false;
			StringBuffer    sb  = new StringBuffer();
			ArrayList       bltnParams = new ArrayList();
			StringTokenizer stz = new StringTokenizer(bltnNo, ";");
			int countToken = stz.countTokens();
			
			if(countToken > 0){
				//--------------------------------------------------------------
				// 게시물 주 내용 검색 (bltn_tbl, bltn_cntt + extension field)
				//--------------------------------------------------------------
				sb.append( "SELECT t1.board_id, t1.bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, cate_id, user_id, user_pass, user_nick," );
				sb.append( " user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level," );
				sb.append( " bltn_secret_yn, bltn_permit_yn, bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id," );
				if ("Y".equals(brdVO.getBltnBadYn())) {
					sb.append( " t7.memo_cntt bad_bltn_cntt, ");
				}
				if ("Y".equals(brdVO.getExtUseYn())) {
					List extList = brdVO.getBltnExtnPropList();
					BltnExtnPropVO extVO = null;
					for (Iterator it = extList.iterator(); it.hasNext(); ) {
						extVO = (BltnExtnPropVO)it.next();
						if ("Y".equals(extVO.getUseYn())) {
							sb.append( new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString() );
						}
					}
				}
				// 읽기가능여부 검색
				if ("Y".equals(brdVO.getAccSetYn()) && !(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) && secPmsnVO.getIsLogin()) {
					sb.append( new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11").toString() );
					sb.append( " WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no" );
					sb.append( " AND ( t11.user_id=?" );
					bltnParams.add(secPmsnVO.getLoginId());
					if (isBltnPrinMode) {
						String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
						if (prinInStr.length() > 0) {
							sb.append( " OR" );
							sb.append( " ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5" );
							sb.append( " WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no" );
							sb.append( new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.able_read = 'Y')" ).toString() );
							sb.append( " )" );
						}
						sb.append( " OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))" );
					} else {
						String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
						if (prinInStr.length() > 0) {
							sb.append( " OR" );
							sb.append( " ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5" );
							sb.append( " WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no" );
							sb.append( new StringBuilder( " AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')" ).toString() );
							sb.append( " )" );
						}
						sb.append( " OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))" );
					}
					sb.append( " )" );
					// 묶음읽기권한 체크
					if (!secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
						sb.append( new StringBuilder(" AND EXISTS (SELECT 'X' FROM ").append(brdVO.getBltnTbl()).append(" t12").toString() );
						sb.append( " WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=?)" );
						bltnParams.add(secPmsnVO.getLoginId());
					}
					sb.append( " )" );
				} else if (!(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) && !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()) {
					sb.append( new StringBuilder(" CASE WHEN t1.bltn_top_tag <> 'N' OR (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).toString() );
					sb.append( " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=? ) = 'Y' THEN 'Y' ELSE 'N' END " );
					bltnParams.add(secPmsnVO.getLoginId());
				} else {
					sb.append( " 'Y'" );
				}
				sb.append( " able_read," );
				boolean	useRedFlag		= Enview.getConfiguration().getBoolean("board.red.flag.use");     // red_tag 사용시 true로 설정
				boolean	logAction91		= Enview.getConfiguration().getBoolean("board.action.91.history");  // 읽기실적 사용시 true로 설정(옵션) 
				if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
					sb.append(              " (SELECT TOP(1) reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=? ORDER BY reg_datim)" );
					bltnParams.add(secPmsnVO.getLoginId());
					sb.append( " first_read_datim,");
				}
				sb.append( " bltn_subj, t2.bltn_cntt, t1.reg_datim, t1.upd_datim" );
				sb.append( new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).append(" t1 JOIN ").append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no" ).toString() );
				if ("Y".equals(brdVO.getExtUseYn())) {
					sb.append( new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString() );
				}
				if ("Y".equals(brdVO.getBltnBadYn())) {
					sb.append( " LEFT OUTER JOIN bltn_memo t7 ON t1.board_id = t7.board_id and t1.bltn_no = t7.bltn_no and t7.memo_seq = 0 ");
				}
				sb.append( " WHERE t1.board_id = ? AND t1.bltn_no = ? " ); // DEL_FLAG = Y 이면 '삭제된 글입니다.'
				bltnParams.add(boardId);
				sb.append( " AND t1.del_flag !='Y'");
				bltnPstmt  = conn.prepareStatement(sb.toString());
				sb.setLength(0);
				
				//--------------------------------------------------------------
				// 비고정보 검색 (bltn_memo)
				//--------------------------------------------------------------
				if (memoHas) {
					sb.append( "SELECT board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getMemoTbl()).toString() );
					sb.append( " WHERE board_id=? AND bltn_no=?" );
					sb.append( " AND memo_gn > 0 " );
					sb.append( " ORDER BY memo_gn DESC, memo_gq DESC" );
					memoPstmt = conn.prepareStatement(sb.toString());
					sb.setLength(0);
				}
				
				//--------------------------------------------------------------
				// 파일정보 검색 (bltn_file)
				//--------------------------------------------------------------
				if (fileHas) {
					sb.append( "SELECT board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getFileTbl()).toString() );
					sb.append( " WHERE board_id = ?" );
					sb.append( "   AND bltn_no = ?" );
					sb.append( "   AND file_mask NOT LIKE 'X%'" );
					sb.append( " ORDER BY file_seq" );
					filePstmt  = conn.prepareStatement(sb.toString());
					sb.setLength(0);
				}
				
				//--------------------------------------------------------------
				// 조회수 증가 
				//--------------------------------------------------------------
				sb.append( new StringBuilder( "UPDATE ").append(brdVO.getBltnTbl()).toString() );
				sb.append( "   SET bltn_read_cnt = bltn_read_cnt + 1" );
				sb.append( " WHERE board_id = ?" );
				sb.append( "   AND bltn_no = ?" );
				redCntPstmt  = conn.prepareStatement(sb.toString());
				
				//--------------------------------------------------------------
				// 게시물 권한설정정보 추출
				//--------------------------------------------------------------
				if (accSet && secPmsnVO.getIsLogin()) {
					if (isBltnPrinMode) {
						sb.setLength(0);
						sb.append( "SELECT b.principal_type, b.principal_id, a.able_list, a.able_read" );
						sb.append( " FROM bltn_prin a, security_principal b" );
						sb.append( " WHERE a.board_id = ? AND a.bltn_no = ?" );
						sb.append( " AND b.principal_id = a.prin_id" );
						accSetPstmt = conn.prepareStatement(sb.toString());
					} else {
						sb.setLength(0);
						sb.append( "SELECT a.prin_id, a.bltn_list, a.bltn_read, a.file_down, a.bltn_reply, a.memo_write, a.memo_reply, b.principal_type, b.short_path, b.principal_name" );
						sb.append( " FROM bltn_auth a JOIN security_principal b ON b.principal_id=a.prin_id" );
						sb.append( " WHERE a.board_id=? AND a.bltn_no=?" );
						accSetPstmt = conn.prepareStatement(sb.toString());
					}
				}
				//--------------------------------------------------------------
				// 게시물 그룹번호 검색 (bltn_tbl)
				//--------------------------------------------------------------				
				if (replyHas) {
					sb.setLength(0);
					sb.append( "SELECT bltn_gn" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getBltnTbl()).toString() );
					sb.append( " WHERE board_id = ?" );
					sb.append( " AND bltn_no = ?" );
					bltnGnPstmt  = conn.prepareStatement(sb.toString());
					
					//--------------------------------------------------------------
					// 답글리스트 검색
					//--------------------------------------------------------------
					sb.setLength(0);
					sb.append( "SELECT t1.board_id, t1.bltn_no, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, bltn_icon, user_id, user_nick," );
					sb.append( " bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_best_level, bltn_secret_yn," );
					if ("Y".equals(brdVO.getExtUseYn())) {
						List extList = brdVO.getBltnExtnPropList();
						BltnExtnPropVO extVO = null;
						for (Iterator it = extList.iterator(); it.hasNext(); ) {
							extVO = (BltnExtnPropVO)it.next();
							if ("Y".equals(extVO.getUseYn())) {
								sb.append( new StringBuilder(" t6.").append(extVO.getFldNm()).append(",").toString() );
							}
						}
					}
					sb.append( " bltn_subj," );
					if ("Y".equals(brdVO.getReadReplyCnttYn())) {
						sb.append( " t2.bltn_cntt," );
					}
					if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
						sb.append( " (SELECT TOP(1) reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=? ORDER BY reg_datim) first_read_datim," );
					}
					sb.append( " t1.reg_datim" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getBltnTbl()).append(" t1").toString() );
					if ("Y".equals(brdVO.getReadReplyCnttYn())) {
						sb.append( new StringBuilder(" JOIN ").append(brdVO.getCnttTbl()).append(" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no" ).toString() );
					}
					if ("Y".equals(brdVO.getExtUseYn())) {
						sb.append( new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString() );
					}
					sb.append( " WHERE t1.board_id=?" );
					sb.append( " AND bltn_gn=?" );
					if ("Y".equals(brdVO.getDelFlagYn())) {
						sb.append( " AND t1.del_flag != 'Y'" );
					}
					if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
						sb.append( " AND (t1.bltn_permit_yn='Y'" );
						if (!secPmsnVO.getIsLogin()) {
							sb.append( " OR (t1.bltn_permit_yn='N' AND t1.user_id=?)" );
						}
						sb.append( ")" );
					}
					sb.append( " ORDER BY bltn_best_level DESC, bltn_gq DESC" );
					replyPstmt = conn.prepareStatement(sb.toString());
				}
				
					/* 추천 사용시 하기 */
				//--------------------------------------------------------------
				// 추천정보 검색
				//--------------------------------------------------------------
				if (rcmdHas) {
					//--------------------------------------------------------------
					// 추천수 검색
					//--------------------------------------------------------------
					sb.setLength(0);
					sb.append( "SELECT COUNT(board_id)" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getEvalTbl()).toString() );
					sb.append( " WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=1" );
					rcmdUpPstmt  = conn.prepareStatement(sb.toString());
					
					//--------------------------------------------------------------
					// 비추천수 검색
					//--------------------------------------------------------------
					sb.setLength(0);
					sb.append( "SELECT COUNT(board_id)" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getEvalTbl()).toString() );
					sb.append( " WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=-1" );
					rcmdDnPstmt  = conn.prepareStatement(sb.toString());
					
					//--------------------------------------------------------------
					// 추천기록 검색
					//--------------------------------------------------------------
					if (secPmsnVO.getIsLogin()) {
						sb.setLength(0);
						sb.append( new StringBuilder( "SELECT eval_pnt FROM ").append(brdVO.getEvalTbl()).toString() );
						sb.append( " WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_user_id=?" );
						rcmdedPstmt  = conn.prepareStatement(sb.toString());
					}
				}
					/* 평가 사용시 하기 */
				//--------------------------------------------------------------
				// 평가정보 검색
				//--------------------------------------------------------------
				if (evalHas) {
					//--------------------------------------------------------------
					// 평가합계 검색
					//--------------------------------------------------------------
					sb.setLength(0);
					sb.append( "SELECT COUNT(board_id), SUM(eval_pnt)" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getEvalTbl()).toString() );
					sb.append( " WHERE board_id=? AND bltn_no=? AND eval_type='E'" );
					evalPstmt  = conn.prepareStatement(sb.toString());
					
					//--------------------------------------------------------------
					// 평가기록 검색
					//--------------------------------------------------------------
					if (secPmsnVO.getIsLogin()) {
						sb.setLength(0);
						sb.append( new StringBuilder( "SELECT eval_pnt FROM ").append(brdVO.getEvalTbl()).toString() );
						sb.append( " WHERE board_id=? AND bltn_no=? AND eval_type='E' AND eval_user_id=?" );
						evaledPstmt  = conn.prepareStatement(sb.toString());
					}
				}
				
				// --------------------------------------------------------------
				// 비밀글 검색 (bltn_tbl)
				// --------------------------------------------------------------
				sb.setLength(0);
				sb.append( "SELECT user_id, bltn_secret_yn" );
				sb.append( new StringBuilder( "  FROM ").append(brdVO.getBltnTbl()).toString() );
				sb.append( " WHERE board_id=? AND bltn_gn=? AND bltn_gq=0" );
				secretPstmt = conn.prepareStatement(sb.toString());
				
				//--------------------------------------------------------------
				// 설문조사정보 검색
				//--------------------------------------------------------------
				if (pollHas) {
					sb.setLength(0);
					sb.append( "SELECT a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask, count(b.poll_seq)" );
					sb.append( "  FROM bltn_poll a LEFT OUTER JOIN bltn_poll_rslt b ON b.board_id=a.board_id AND b.bltn_no=a.bltn_no AND b.poll_seq=a.poll_seq" );
					sb.append( " WHERE a.board_id=? AND a.bltn_no=?" );
					sb.append( " GROUP BY a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask" );
					sb.append( " ORDER BY a.poll_seq" );
					pollPstmt  = conn.prepareStatement(sb.toString());
				}
				
				//--------------------------------------------------------------
				// 베스트선정정보 검색
				//--------------------------------------------------------------
				if (bestHas) {
					sb.setLength(0);
					sb.append( "SELECT user_id" );
					sb.append( new StringBuilder( "  FROM ").append(brdVO.getBltnTbl()).toString() );
					sb.append( " WHERE board_id = ?" );
					sb.append( "   AND bltn_gn = ?" );
					sb.append( "   AND bltn_gq = 0" );
					bestPstmt  = conn.prepareStatement(sb.toString());
				}
					
					while (stz.hasMoreTokens()) {
						
						int pIdx = 0;
						for (Iterator pit = bltnParams.iterator(); pit.hasNext(); ) {
							bltnPstmt.setString(++pIdx, (String)pit.next());
						}
						bltnPstmt.setString(++pIdx, stz.nextToken());
						bltnRslt     = bltnPstmt.executeQuery();	
						idx = 0;
	
						// 게시물내용이 있는 경우
						if (bltnRslt.next()) {
							isExist = true;
							BulletinVO  bltnVO = new BulletinVO();
							bltnVO.setNewTerm(brdVO.getNewTerm());
							idx++; bltnVO.setBoardId(bltnRslt.getString(idx));
							idx++; bltnVO.setBltnNo(bltnRslt.getString(idx));
							idx++; bltnVO.setBltnGid(bltnRslt.getString(idx));
							idx++; bltnVO.setBltnGn(bltnRslt.getLong(idx));
							idx++; bltnVO.setBltnGq(bltnRslt.getInt(idx));
							idx++; bltnVO.setBltnLev(bltnRslt.getInt(idx));
							idx++; bltnVO.setCateId(bltnRslt.getString(idx));
							this.setCateNm(brdVO, bltnVO);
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
							idx++; bltnVO.setBltnBgnYmd(bltnRslt.getDate(idx));
							idx++; bltnVO.setBltnEndYmd(bltnRslt.getDate(idx));
							idx++; bltnVO.setSubBoardId(bltnRslt.getString(idx));
							if ("Y".equals(brdVO.getBltnBadYn())) {
								idx++; bltnVO.setBadBltnCntt(bltnRslt.getString(idx));
							}
							
							if ("Y".equals(brdVO.getExtUseYn())) {
								BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
								List extList = brdVO.getBltnExtnPropList();
								BltnExtnPropVO bepVO = null;
								for (Iterator it = extList.iterator(); it.hasNext(); ) {
									bepVO = (BltnExtnPropVO)it.next();
									if ("Y".equals(bepVO.getUseYn())) {
										idx++;
										String nmExtnFld = new StringBuilder("set").append(bepVO.getFldNm().substring(0, 1).toUpperCase()).append(bepVO.getFldNm().substring(1)).toString();
										Class[] clazz = null;
										Object[] objec = null;
										if ("S".equals(bepVO.getDataType())) {
											clazz = new Class[] { String.class };
											objec = new Object[] { (Object)bltnRslt.getString(idx) };
										} else if ("I".equals(bepVO.getDataType())) {
											clazz = new Class[] { Integer.class };
											objec = new Object[] { (Object)bltnRslt.getInt(idx) };
										} else if ("L".equals(bepVO.getDataType())) {
											clazz = new Class[] { Long.class };
											objec = new Object[] { (Object)bltnRslt.getLong(idx) };
										} else if ("F".equals(bepVO.getDataType())) {
											clazz = new Class[] { Float.class };
											objec = new Object[] { (Object)bltnRslt.getFloat(idx) };
										} else if ("O".equals(bepVO.getDataType())) {
											clazz = new Class[] { Double.class };
											objec = new Object[] { (Object)bltnRslt.getDouble(idx) };
										} else if ("D".equals(bepVO.getDataType())) {
											clazz = new Class[] { Date.class };
											objec = new Object[] { (Object)bltnRslt.getDate(idx) };
										} else if ("T".equals(bepVO.getDataType())) {
											clazz = new Class[] { Time.class };
											objec = new Object[] { (Object)bltnRslt.getTime(idx) };
										} else if ("P".equals(bepVO.getDataType())) {
											clazz = new Class[] { Timestamp.class };
											objec = new Object[] { (Object)bltnRslt.getTimestamp(idx) };
										}
										// 확장필드 setter를 이름으로 찾아 호출
										bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
									}
								}
								bltnVO.setBltnExtnVO(bltnExtnVO);
							}
	
							// 읽기권한 확인
							idx++; if ("Y".equals(bltnRslt.getString(idx))) bltnVO.setReadable(true);
							else bltnVO.setReadable(false);
							
							if(bltnVO.getReadable() == false)
								throw new BaseException("eb.error.invalid.right");
							// 조회실적기능(옵션) 처리
							if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
								idx++; bltnVO.setFirstReadDatim(bltnRslt.getTimestamp(idx));
							}
	
							idx++; bltnVO.setBltnSubj(bltnRslt.getString(idx));
							idx++; bltnVO.setBltnCntt(bltnRslt.getString(idx), true);
							idx++; bltnVO.setRegDatim(bltnRslt.getTimestamp(idx));
							idx++; bltnVO.setUpdDatim(bltnRslt.getTimestamp(idx));
	
							bltnVO.setSrchColor(srchKeys, null, srchTypes);
							bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
							if ( Enview.getConfiguration().getBoolean("board.admin.bltn.upd") &&
									(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) ) {
								if (ValidateUtil.isEmpty(bltnVO.getUserId()))
									bltnVO.setEditableUserId("_is_admin_");
								else
									bltnVO.setEditableUserId(bltnVO.getUserId());
							}
							bltnVO.setDeletableUserId(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() ? 
									                (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId()) :
									                (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : ""));
							bltnVO.setCmd(bsForm.getCmd());
							
							// 수정모드인 경우 관리자거나 시옵이 아닌 경우에는 비밀번호 일치 여부 판독.
							if ("MODIFY".equals(bsForm.getCmd()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
								if (bltnVO.getUserPass() != null) {
									if (!bltnVO.getUserPass().equals(bsForm.getUserPass())) {
										throw new BaseException("eb.error.invalid.pass");
									}
								} else {
									if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
										throw new BaseException("eb.error.invalid.right");
									} else if (!secPmsnVO.getIsLogin() || !bltnVO.getUserId().equals(secPmsnVO.getLoginId())) {
										throw new BaseException("eb.error.invalid.right");
									}
								}
							}
							
							// 게시물이 비밀글인 경우 로그온 사용자가 관리자거나 시옵이 아닌 경우에는 게시물 작성자여부 판독.
							if ("Y".equals(bltnVO.getBltnSecretYn())) {
								boolean isReadable = true;
								secretPstmt.setString(1, boardId);
								secretPstmt.setLong(2, bltnVO.getBltnGn());
								memoRslt = secretPstmt.executeQuery();
								if (memoRslt.next()) {
									if ("Y".equals(memoRslt.getString(2))
										&& (!secPmsnVO.getIsLogin() || !secPmsnVO.getLoginId().equals(memoRslt.getString(1)))) {
										isReadable = false;
									}
								} else {
									isReadable = false;
								}
								if (!isReadable && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
									throw new BaseException("eb.error.secret");
								}
								memoRslt.close();
							}
							
							// 로그온 사용자인 경우 읽기권한 설정인 경우에는 게시물의 현재 권한 리스트를 추출한다.
							if (accSet && secPmsnVO.getIsLogin()) {
								{
									accSetPstmt.setString(1, boardId);
									accSetPstmt.setString(2, bltnVO.getBltnNo());
									accSetRslt = accSetPstmt.executeQuery();
	
									if (isBltnPrinMode) {
										String prinType = null;
										String prinId = null;
										String ableList = null;
										String ableRead = null;
										String lg = "";
										String lG = "";
										String lR = "";
										String rg = "";
										String rG = "";
										String rR = "";
										while (accSetRslt.next()) {
											idx = 0;
											idx++; prinType = accSetRslt.getString(idx);
											idx++; prinId   = accSetRslt.getString(idx);
											idx++; ableList = accSetRslt.getString(idx);
											idx++; ableRead = accSetRslt.getString(idx);
											if ("g".equals(prinType)) {
												if ("Y".equals(ableList)) lg += new StringBuilder().append(prinId).append(",").toString();
												if ("Y".equals(ableRead)) rg += new StringBuilder().append(prinId).append(",").toString();
											} else if ("G".equals(prinType)) {
												if ("Y".equals(ableList)) lG += new StringBuilder().append(prinId).append(",").toString();
												if ("Y".equals(ableRead)) rG += new StringBuilder().append(prinId).append(",").toString();
											} else if ("R".equals(prinType)) {
												if ("Y".equals(ableList)) lR += new StringBuilder().append(prinId).append(",").toString();
												if ("Y".equals(ableRead)) rR += new StringBuilder().append(prinId).append(",").toString();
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
										bltnVO.setAbleListRole (lR);
										bltnVO.setAbleReadGrade(rg);
										bltnVO.setAbleReadGroup(rG);
										bltnVO.setAbleReadRole (rR);
									} else {
										BltnAuthVO baVO   = null;
										ArrayList  baList = new ArrayList();
										String     accSetInfo = "";
										String     prinInStr  = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
										boolean    fileDownable = true;
										while (accSetRslt.next()) {
											baVO = new BltnAuthVO();
											baVO.setBoardId(boardId);
											baVO.setBltnNo(bltnVO.getBltnNo());
											idx = 0; baVO.setPrinId    (accSetRslt.getLong(++idx));
											idx++;   baVO.setBltnList  (accSetRslt.getString(idx));
											idx++;   baVO.setBltnRead  (accSetRslt.getString(idx));
											idx++;   baVO.setFileDown  (accSetRslt.getString(idx));
											idx++;   baVO.setBltnReply (accSetRslt.getString(idx));
											idx++;   baVO.setMemoWrite (accSetRslt.getString(idx));
											idx++;   baVO.setMemoReply (accSetRslt.getString(idx));
											idx++;   baVO.setPrinType  (accSetRslt.getString(idx));
											idx++;   baVO.setShortPath (accSetRslt.getString(idx));
											idx++;   baVO.setPrinNm    (accSetRslt.getString(idx));
											baList.add(baVO);
											// 권한정보를 "권한ID=권한플래그," 형식으로 누적
											accSetInfo += new StringBuilder( String.valueOf(baVO.getPrinId()) ).append("=")
											                   .append( baVO.getBltnList() )
											                   .append( baVO.getBltnRead() )
											                   .append( baVO.getFileDown() )
											                   .append( baVO.getBltnReply() )
											                   .append( baVO.getMemoWrite() )
											                   .append( baVO.getMemoReply() ).append(",").toString();
											// 파일다운로드 가능여부값 가져오기
											fileDownable = false;
											if (prinInStr.indexOf(String.valueOf(baVO.getPrinId())) > -1 && "Y".equals(baVO.getFileDown())) {
												fileDownable = true;
											}
										}
										if (!ValidateUtil.isEmpty(accSetInfo)) {
											bltnVO.setBltnAuthList(baList);
											bltnVO.setAccSetInfo(accSetInfo.substring(0, accSetInfo.length() - 1));
											bltnVO.setPrinInStr(prinInStr);
											bltnVO.setFileDownable(fileDownable);
										}
									}
									accSetRslt.close();
								}
							}
							
							// 비고리스트 출력
							if (memoHas) {
								memoPstmt.setString(1, boardId);
								memoPstmt.setString(2, bltnVO.getBltnNo());
								memoRslt     = memoPstmt.executeQuery();
								idx = 0;
								
								BltnMemoVO   bltnMemoVO   = null;
								ArrayList    memoList     = new ArrayList();
								
								while (memoRslt.next()) {
									bltnMemoVO = new BltnMemoVO();
									idx++; bltnMemoVO.setBoardId  (memoRslt.getString(idx));
									idx++; bltnMemoVO.setBltnNo   (memoRslt.getString(idx));
									idx++; bltnMemoVO.setMemoSeq  (memoRslt.getInt   (idx));
									idx++; bltnMemoVO.setMemoGn   (memoRslt.getInt   (idx));
									idx++; bltnMemoVO.setMemoGq   (memoRslt.getInt   (idx));
									idx++; bltnMemoVO.setMemoLev  (memoRslt.getInt   (idx));
									idx++; bltnMemoVO.setUserId   (memoRslt.getString(idx));
									idx++; bltnMemoVO.setUserNick (memoRslt.getString(idx));
									idx++; bltnMemoVO.setUserIp   (memoRslt.getString(idx));
									idx++; bltnMemoVO.setMemoCntt (memoRslt.getString(idx));
									idx++; bltnMemoVO.setBadCnt   (memoRslt.getInt   (idx));
									idx++; bltnMemoVO.setRegDatim (memoRslt.getTimestamp(idx));
									bltnMemoVO.setNewTerm(brdVO.getNewTerm());
									bltnMemoVO.setEditableUserId (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
									if ( Enview.getConfiguration().getBoolean("board.admin.bltn.upd") &&
											(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) ) {
										if (ValidateUtil.isEmpty(bltnMemoVO.getUserId()))
											bltnMemoVO.setEditableUserId("_is_admin_");
										else
											bltnMemoVO.setEditableUserId(bltnMemoVO.getUserId());
									}
									bltnMemoVO.setDeletableUserId(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() ? 
															(ValidateUtil.isEmpty(bltnMemoVO.getUserId()) ? "_is_admin_" : bltnMemoVO.getUserId()) :
															(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : ""));
	
									// 검색어 색깔 표시
									bltnMemoVO.setSrchColor(srchKeys, null, srchTypes);
									
									memoList.add(bltnMemoVO);
									idx = 0;
								}
								memoRslt.close();
								bltnVO.setMemoList(memoList);
							}
	
							
							// 첨부파일 리스트 출력
							if (fileHas) {
								filePstmt.setString(1, boardId);
								filePstmt.setString(2, bltnVO.getBltnNo());
								fileRslt     = filePstmt.executeQuery();
								idx = 0;
								
								BltnFileVO   bltnFileVO    = null;
								ArrayList    fileList      = new ArrayList();
								long         fileTotalSize = 0;
								
								while (fileRslt.next()) {
									bltnFileVO  = new BltnFileVO();
									idx++; bltnFileVO.setBoardId  (fileRslt.getString(idx));
									idx++; bltnFileVO.setBltnNo   (fileRslt.getString(idx));
									idx++; bltnFileVO.setFileSeq  (fileRslt.getInt   (idx));
									idx++; bltnFileVO.setAtchType (fileRslt.getString(idx));
									idx++; bltnFileVO.setFileName (fileRslt.getString(idx));
									idx++; bltnFileVO.setFileMask (fileRslt.getString(idx));
									idx++; bltnFileVO.setFileSize (fileRslt.getLong  (idx));
									idx++; bltnFileVO.setDownCnt  (fileRslt.getLong(idx));
									bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
									// 검색어 색깔 표시
									bltnFileVO.setSrchColor(srchKeys, null, srchTypes);
									fileList.add(bltnFileVO);
									
									fileTotalSize += bltnFileVO.getFileSize();
									idx = 0;
								}
								bltnVO.setTotFileSize(fileTotalSize);
								bltnVO.setFileList(fileList);
								fileRslt.close();
							}
	
							
							// 답글리스트 출력 (계단형식)
							if (replyHas) {
								//------------------------------------------------------------------
								// 게시물의 그룹번호 조회
								//------------------------------------------------------------------
								bltnGnPstmt.setString(1, boardId);
								bltnGnPstmt.setString(2, bltnVO.getBltnNo());
								bltnGnRslt  = bltnGnPstmt.executeQuery();
								
								long bltnGn = 0;
								if (bltnGnRslt.next()) {
									bltnGn = bltnGnRslt.getLong(1);
								} else {
									throw new BaseException("eb.error.bltnNo.already.deleted");
								}
								
								int rIdx = 0;
								if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
									replyPstmt.setString(++rIdx, secPmsnVO.getLoginId());
								}
								replyPstmt.setString(++rIdx, boardId);
								replyPstmt.setLong(++rIdx, bltnGn);
								if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit() && !secPmsnVO.getIsLogin()) {
									replyPstmt.setString(++rIdx, secPmsnVO.getLoginId());
								}
								replyRslt    = replyPstmt.executeQuery();
								
								BulletinVO      replyBltnVO    = null;
								ArrayList       replyList      = new ArrayList();
								
								while (replyRslt.next()) {
									replyBltnVO = new BulletinVO();
									replyBltnVO.setNewTerm(brdVO.getNewTerm());
									idx = 0; replyBltnVO.setBoardId     (replyRslt.getString(++idx));
									idx++;   replyBltnVO.setBltnNo      (replyRslt.getString(idx));
									idx++;   replyBltnVO.setBltnGn      (replyRslt.getLong  (idx));
									idx++;   replyBltnVO.setBltnGq      (replyRslt.getInt   (idx));
									idx++;   replyBltnVO.setBltnLev     (replyRslt.getInt   (idx));
									idx++;   replyBltnVO.setDelFlag     (replyRslt.getString(idx));
									idx++;   replyBltnVO.setCateId      (replyRslt.getString(idx));
									if (!ValidateUtil.isEmpty(replyBltnVO.getCateId()))
										replyBltnVO.setCateNm(((BltnCateVO) brdVO.getBltnCateMap().get(replyBltnVO.getCateId())).getBltnCateNm());
									idx++;   replyBltnVO.setBltnIcon    (replyRslt.getString(idx));
									idx++;   replyBltnVO.setUserId      (replyRslt.getString(idx));
									idx++;   replyBltnVO.setUserNick    (replyRslt.getString(idx));
									idx++;   replyBltnVO.setBltnReadCnt (replyRslt.getInt   (idx));
									idx++;   replyBltnVO.setBltnReplyCnt(replyRslt.getInt   (idx));
									idx++;   replyBltnVO.setBltnMemoCnt (replyRslt.getInt   (idx));
									idx++;   replyBltnVO.setBltnFileCnt (replyRslt.getInt   (idx));
									idx++;   replyBltnVO.setBltnBestLevel(replyRslt.getString(idx));
									idx++;   replyBltnVO.setBltnSecretYn(replyRslt.getString(idx));
									
									if ("Y".equals(brdVO.getExtUseYn())) {
										BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
										List extList = brdVO.getBltnExtnPropList();
										BltnExtnPropVO bepVP = null;
										for (Iterator it = extList.iterator(); it.hasNext(); ) {
											bepVP = (BltnExtnPropVO)it.next();
											if ("Y".equals(bepVP.getUseYn())) {
												idx++;
												String nmExtnFld = new StringBuilder("set").append(bepVP.getFldNm().substring(0, 1).toUpperCase()).append(bepVP.getFldNm().substring(1)).toString();
												Class[] clazz = null;
												Object[] objec = null;
												if ("S".equals(bepVP.getDataType())) {
													clazz = new Class[] { String.class };
													objec = new Object[] { (Object)replyRslt.getString(idx) };
												} else if ("I".equals(bepVP.getDataType())) {
													clazz = new Class[] { Integer.class };
													objec = new Object[] { (Object)replyRslt.getInt(idx) };
												} else if ("L".equals(bepVP.getDataType())) {
													clazz = new Class[] { Long.class };
													objec = new Object[] { (Object)replyRslt.getLong(idx) };
												} else if ("F".equals(bepVP.getDataType())) {
													clazz = new Class[] { Float.class };
													objec = new Object[] { (Object)replyRslt.getFloat(idx) };
												} else if ("O".equals(bepVP.getDataType())) {
													clazz = new Class[] { Double.class };
													objec = new Object[] { (Object)replyRslt.getDouble(idx) };
												} else if ("D".equals(bepVP.getDataType())) {
													clazz = new Class[] { Date.class };
													objec = new Object[] { (Object)replyRslt.getDate(idx) };
												} else if ("T".equals(bepVP.getDataType())) {
													clazz = new Class[] { Time.class };
													objec = new Object[] { (Object)replyRslt.getTime(idx) };
												} else if ("P".equals(bepVP.getDataType())) {
													clazz = new Class[] { Timestamp.class };
													objec = new Object[] { (Object)replyRslt.getTimestamp(idx) };
												}
												bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
											}
										}
										replyBltnVO.setBltnExtnVO(bltnExtnVO);
									}
	
									idx++;   replyBltnVO.setBltnSubj(replyRslt.getString(idx), brdVO.getSubjSize());
									if ("Y".equals(brdVO.getReadReplyCnttYn())) {
										// 계단식답변출력 - 답변내용, 첨부파일 출력
										idx++; replyBltnVO.setBltnCntt(replyRslt.getString(idx), true);
										filePstmt.setString(1, boardId);
										filePstmt.setString(2, replyBltnVO.getBltnNo());
										fileRslt     = filePstmt.executeQuery();
										int idx2 = 0;
										
										BltnFileVO   replyBltnFileVO = null;
										ArrayList    replyFileList    = new ArrayList();
										long         fileTotalSize2 = 0;
										
										while (fileRslt.next()) {
											replyBltnFileVO  = new BltnFileVO();
											idx2++; replyBltnFileVO.setBoardId  (fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setBltnNo   (fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setFileSeq  (fileRslt.getInt   (idx2));
											idx2++; replyBltnFileVO.setAtchType (fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setFileName (fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setFileMask (fileRslt.getString(idx2));
											idx2++; replyBltnFileVO.setFileSize (fileRslt.getLong  (idx2));
											idx2++; replyBltnFileVO.setDownCnt  (fileRslt.getLong(idx2));
											replyBltnFileVO.setBoardSkin(brdVO.getBoardSkin());
											// 검색어 색깔 표시
											replyBltnFileVO.setSrchColor(srchKeys, null, srchTypes);
											replyFileList.add(replyBltnFileVO);
											
											fileTotalSize2 += replyBltnFileVO.getFileSize();
											idx2 = 0;
										}
										replyBltnVO.setTotFileSize(fileTotalSize2);
										replyBltnVO.setFileList(replyFileList);
										fileRslt.close();
									}
									replyBltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
									if ( Enview.getConfiguration().getBoolean("board.admin.bltn.upd") &&
											(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) ) {
										if (ValidateUtil.isEmpty(replyBltnVO.getUserId()))
											replyBltnVO.setEditableUserId("_is_admin_");
										else
											replyBltnVO.setEditableUserId(replyBltnVO.getUserId());
									}
									replyBltnVO.setDeletableUserId(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() ? 
																			(ValidateUtil.isEmpty(replyBltnVO.getUserId()) ? "_is_admin_" : replyBltnVO.getUserId()) :
																			(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : ""));
									
									// 조회실적기능(옵션) 처리
									if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
										idx++; replyBltnVO.setFirstReadDatim(replyRslt.getTimestamp(idx));
									}
									idx++;   replyBltnVO.setRegDatim(replyRslt.getTimestamp(idx));
									replyBltnVO.setSelected(bltnVO.getBltnNo().equals(replyBltnVO.getBltnNo()));
									replyList.add(replyBltnVO);
								}
								bltnGnRslt.close();
								replyRslt.close();
								bltnVO.setReplyList(replyList);
							}			
							
							
								/* 추천 사용시 하기 */
							// 추천정보 검색 
							if (rcmdHas) {
								rcmdUpPstmt.setString(1, boardId);
								rcmdUpPstmt.setString(2, bltnVO.getBltnNo());
								rcmdRslt     = rcmdUpPstmt.executeQuery();
								if (rcmdRslt.next()) {
									bltnVO.setBltnRcmdUpCnt(rcmdRslt.getInt(1));
								}
								rcmdRslt.close();
								
								rcmdDnPstmt.setString(1, boardId);
								rcmdDnPstmt.setString(2, bltnVO.getBltnNo());
								rcmdRslt     = rcmdDnPstmt.executeQuery();
								if (rcmdRslt.next()) {
									bltnVO.setBltnRcmdDnCnt(rcmdRslt.getInt(1));
								}
								rcmdRslt.close();
								
								if (secPmsnVO.getIsLogin()) {
									rcmdedPstmt.setString(1, boardId);
									rcmdedPstmt.setString(2, bltnVO.getBltnNo());
									rcmdedPstmt.setString(3, secPmsnVO.getLoginId());
									rcmdRslt     = rcmdedPstmt.executeQuery();
									if (rcmdRslt.next()) {
										bltnVO.setBltnRcmded("Y");
										bltnVO.setBltnEvalPnt(rcmdRslt.getInt(1));
									} 
									rcmdRslt.close();
								}
								
							}

								/* 평가 사용시 하기 */
							// 평가정보 검색
							if (evalHas) {
								evalPstmt.setString(1, boardId);
								evalPstmt.setString(2, bltnVO.getBltnNo());
								evalRslt     = evalPstmt.executeQuery();
								if (evalRslt.next()) {
									bltnVO.setBltnEvalCnt(evalRslt.getInt(1));
									bltnVO.setBltnEvalSum(evalRslt.getInt(2));
									if (bltnVO.getBltnEvalCnt() > 0)
										bltnVO.setBltnEvalAvg(bltnVO.getBltnEvalSum() / bltnVO.getBltnEvalCnt());
									else
										bltnVO.setBltnEvalAvg(0);
								}
								evalRslt.close();
								
								if (secPmsnVO.getIsLogin()) {
									evaledPstmt.setString(1, boardId);
									evaledPstmt.setString(2, bltnVO.getBltnNo());
									evaledPstmt.setString(3, secPmsnVO.getLoginId());
									evalRslt     = evaledPstmt.executeQuery();
									if (evalRslt.next()) {
										bltnVO.setBltnEvaled("Y");
										bltnVO.setBltnEvalPnt(evalRslt.getInt(1));
									} 
									evalRslt.close();
								}
								
							}
								
							// 설문조사정보 검색
							if (pollHas) {
								pollPstmt.setString(1, boardId);
								pollPstmt.setString(2, bltnVO.getBltnNo());
								pollRslt     = pollPstmt.executeQuery();
								idx = 0;
								
								BltnPollVO  bltnPollVO = null;
								ArrayList   pollList   = new ArrayList();
								
								int         sum        = 0;
								while (pollRslt.next()) {
									bltnPollVO = new BltnPollVO();
									idx++; bltnPollVO.setBoardId (pollRslt.getString(idx));
									idx++; bltnPollVO.setBltnNo  (pollRslt.getString(idx));
									idx++; bltnPollVO.setPollSeq (pollRslt.getInt   (idx));
									idx++; bltnPollVO.setPollCntt(pollRslt.getString(idx));
									idx++; bltnPollVO.setFileMask(pollRslt.getString(idx));
									idx++; bltnPollVO.setPollHit (pollRslt.getInt   (idx));
									pollList.add(bltnPollVO);
									idx = 0;
									sum += bltnPollVO.getPollHit();
								}
								pollRslt.close();
								bltnVO.setPollHitSum(sum);
								
								BltnPollVO  bltnPollTMP;
								for (int i = 0; i < pollList.size(); i++) {
									bltnPollTMP = (BltnPollVO)pollList.get(i);
									bltnPollTMP.setPollRate((int)( ( (float)bltnPollTMP.getPollHit()/(float)sum ) * 100.0f ));
									
									float cnttWidRate = 0.5f;
									float grpWidRate  = 0.5f;
									if ("Y".equals(brdVO.getPollImgYn())) {
										cnttWidRate = 0.4f;
										grpWidRate  = 0.3f;
									}
									bltnPollTMP.setPollCnttSize((int)(Float.parseFloat(brdVO.getBoardWidth()) * cnttWidRate - 50.0f));														
									bltnPollTMP.setPollGraphSize((int)((Float.parseFloat(brdVO.getBoardWidth()) * grpWidRate  - 80.0f) / 100.0f * (float)bltnPollTMP.getPollRate()));
									pollList.set(i, bltnPollTMP);
								}
								bltnVO.setPollList(pollList);
							}
							
							// 베스트선정정보 검색
							if (bestHas) {
								bestPstmt.setString(1, boardId);
								bestPstmt.setLong(2, bltnVO.getBltnGn());
								bestRslt     = bestPstmt.executeQuery();
								if (bestRslt.next()) {
									bltnVO.setBestableUserId(bestRslt.getString(1));
								}
								bestRslt.close();
							}
	
							log.debug("=========================================");
							log.debug(new StringBuilder().append("useRedFlag=").append(useRedFlag).append(", logAction91=").append(logAction91).append(", isLogin=").append(secPmsnVO.getIsLogin()).append(", lastReadDatim=").append(bltnVO.getFirstReadDatim()).toString());
	
							boolean skipCount = false;								
							if (useRedFlag && logAction91 && secPmsnVO.getIsLogin() && bltnVO.getFirstReadDatim() != null)
								skipCount = true;
							
							log.debug(new StringBuilder("==> skipCount=").append(skipCount).toString());
							log.debug("=========================================");
							
							// 조회수 증가
							if ( !bltnVO.getUserId().equals(secPmsnVO.getLoginId())
							      && !secPmsnVO.getIsAdmin() // 관리자무시
							      && !skipCount // 실적기능으로 읽은 글이면 무시
							)
								addReadCnt(bsForm, brdVO, secPmsnVO, bltnVO, connCtxt);
							
							//게시물번호 위치 조정 처리 (이전글/다음글)
							//----------------------------------------------------------
							bltnPNList =(ArrayList) getBltnPNList(bsForm, brdVO, secPmsnVO, connCtxt);
							boolean isPageChange = false;
							
							for (int i=0; i<bltnPNList.size(); i++) {
								BulletinVO pnVO = (BulletinVO)bltnPNList.get(i); 
									
								if(bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())){
									
									if(i > 0){
										pnVO = (BulletinVO)bltnPNList.get(i-1);
										logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
										if("y".equals(pnVO.getDelFlag())){
											bltnVO.setNextBoardId("del_flag_y");
											bltnVO.setNextBltnNo(pnVO.getBltnNo());
										}else{
											bltnVO.setNextBoardId(pnVO.getBoardId());
											bltnVO.setNextBltnNo(pnVO.getBltnNo());
											bltnVO.setNextUserNick(pnVO.getUserNick());
											bltnVO.setNextBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
											bltnVO.setNextRegDatim(pnVO.getRegDatim());
											bltnVO.setNextUpdDatim(pnVO.getUpdDatim());
										}
									}else{
										if(bsForm.getPage() != 1){
											bsForm.setPage(bsForm.getPage() - 1);
											isPageChange = true;
										}
									}
									
									if(i<bltnPNList.size()-1){
										pnVO = (BulletinVO)bltnPNList.get(i+1);
										logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
										if("y".equals(pnVO.getDelFlag())){
											bltnVO.setPrevBoardId("del_flag_y");
											bltnVO.setPrevBltnNo(pnVO.getBltnNo());
										}else{
											bltnVO.setPrevBoardId(pnVO.getBoardId());
											bltnVO.setPrevBltnNo(pnVO.getBltnNo());
											bltnVO.setPrevUserNick(pnVO.getUserNick());
											bltnVO.setPrevBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
											bltnVO.setPrevRegDatim(pnVO.getRegDatim());
											bltnVO.setPrevUpdDatim(pnVO.getUpdDatim());
										}
									}else{
										
										int pageScale = brdVO.getListSetCnt();
										
										// 페이지 크기가 지정된 경우
										if(bsForm.getPageSize() > 0){
											pageScale = bsForm.getPageSize();
										}
										
										if(bltnPNList.size() == pageScale+2){
											bsForm.setPage(bsForm.getPage() + 1);
											isPageChange = true;
										}else if(bltnPNList.size() == pageScale + 1 && bsForm.getPage() == 1){
											bsForm.setPage(bsForm.getPage() + 1);
											isPageChange = true;
										}
									}
								}
							}
							
							if(isPageChange){//페이징이 변경된 경우
								
								//변경된 페이지상태에서 다시한번 이전글 다음글 추출로직 수행
								bltnPNList = (ArrayList)getBltnPNList(bsForm,brdVO, secPmsnVO, connCtxt);
								
								for (int i=0; i<bltnPNList.size(); i++) {
									BulletinVO pnVO = (BulletinVO)bltnPNList.get(i); 
									
									if(bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())){
										
										if(i > 0){
											pnVO = (BulletinVO)bltnPNList.get(i-1);
											logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
											if("y".equals(pnVO.getDelFlag())){
												bltnVO.setNextBoardId("del_flag_y");
												bltnVO.setNextBltnNo(pnVO.getBltnNo());
											}else{
												bltnVO.setNextBoardId(pnVO.getBoardId());
												bltnVO.setNextBltnNo(pnVO.getBltnNo());
												bltnVO.setNextUserNick(pnVO.getUserNick());
												bltnVO.setNextBltnSubj(pnVO.getBltnOrgSubj(), brdVO.getSubjSize());
												bltnVO.setNextRegDatim(pnVO.getRegDatim());
												bltnVO.setNextUpdDatim(pnVO.getUpdDatim());
											}
										}
										
										if(i<bltnPNList.size()-1){
											pnVO = (BulletinVO)bltnPNList.get(i+1);
											logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
											if("y".equals(pnVO.getDelFlag())){
												bltnVO.setPrevBoardId("del_flag_y");
												bltnVO.setPrevBltnNo(pnVO.getBltnNo());
											}else{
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
							//--------------------------------------------------------------
							
							
							// BulletinVO를 담고 있는 List에 추가
							bltnList.add(bltnVO);
							
						}
					bltnRslt.close();
				}
			}

			if(!isExist) throw new BaseException("eb.error.bltnNo.already.deleted");
			
		} catch (BaseException  be) {
			this.logger.warn("BoardDAO.getBulletins()");
			throw be;
		} catch (Exception e) {
			this.logger.error("BoardDAO.getBulletins()", e);
			throw new BaseException ("mm.error.sql.problem");
		} finally {	
			//-----------------------------------------------------------------------
			// 필요한 리소스 해제
			//-----------------------------------------------------------------------
			close( bltnRslt    );
			close( memoRslt    );
			close( fileRslt    );
			close( bltnGnRslt  );
			close( replyRslt   );
			close( rcmdRslt    );
			close( evalRslt    );
			close( pollRslt    );
			close( bestRslt    );
			close( accSetRslt  );
			
			close( bltnPstmt   );
			close( memoPstmt   );
			close( filePstmt   );
			close( redCntPstmt );
			close( bltnGnPstmt );
			close( replyPstmt  );
			close( rcmdUpPstmt );
			close( rcmdDnPstmt );
			close( rcmdedPstmt );
			close( evalPstmt   );
			close( evaledPstmt );
			close( secretPstmt );
			close( pollPstmt   );
			close( bestPstmt   );
			close( accSetPstmt );
		}	

		
		this.logger.info("END::BoardDAO.getBulletins()");
		return bltnList;
	}

}

package com.nortedor.enboard.dao;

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

public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {

	private Log logger = LogFactory.getLog(this.getClass());

	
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
						if(!secPmsnVO.getIsLogin())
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
						if(!ValidateUtil.isEmpty(bltnVO.getCateId()) && brdVO.getBltnCateMap() != null)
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
									boolean fileDownable = true;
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
										fileDownable = false;
										if(prinInStr.indexOf(String.valueOf(baVO.getPrinId())) > -1 && "Y".equals(baVO.getFileDown())) {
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
									if(!ValidateUtil.isEmpty(replyBltnVO.getCateId()))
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

}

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
import com.nortedor.enview.util.StringUtil;

import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings({"rawtypes", "unused", "unchecked"})
public class BoardAltibase extends AbstractBoardDAO2 {

private Log logger = LogFactory.getLog(this.getClass());

	@Override
	public List getBulletins(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
		throws BaseException {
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
		boolean useRedFlag     = Enview.getConfiguration().getBoolean("board.red.flag.use");
		boolean logAction91    = Enview.getConfiguration().getBoolean("board.action.91.history");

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
					sb.append("SELECT bltn_gn");
					sb.append("  FROM ").append(brdVO.getBltnTbl());
					sb.append(" WHERE board_id = ?");
					sb.append(" AND bltn_no = ?");
					bltnGnPstmt = conn.prepareStatement(sb.toString());
					
					//답변글 목록에 대한 쿼리
					sb.setLength(0);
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
					if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
						sb.append(" AND (t1.bltn_permit_yn = 'Y'"); // 승인된 게시물
						if (!secPmsnVO.getIsLogin()) {
							sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=?)");	// 승인받지 않은 자신의 게시물
						}
						sb.append(")");
					}					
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
				sb.append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq=0");
				secretPstmt = conn.prepareStatement(sb.toString());
				//투표정보 관련 쿼리
				if (pollHas) {
					sb.setLength(0);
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

				Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
				
				paramMap.put("loginId", secPmsnVO.getLoginId());
				paramMap.put("boardId", boardId);
				
				while (stz.hasMoreTokens()) {
					paramMap.put("bltnNo", stz.nextToken());
					

					//게시물 정보 구하기
					bltnRslt = executeQuery(bltnPstmt, bltnKeyList, paramMap);
					idx = 0;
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
						idx++; if ("Y".equals(bltnRslt.getString(idx))) bltnVO.setReadable(true); else bltnVO.setReadable(false);
						if (!bltnVO.getReadable()) {
							throw new BaseException("eb.error.invalid.right");
						}
						
						if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
							idx++; // 최초열람일시 추가되면서 실제 항목 순번 계산에 하나를 더해준다. (쿼리 수정되면 고려)
							bltnVO.setFirstReadDatim(bltnRslt.getTimestamp(idx));
						}
						
						idx++; bltnVO.setBltnSubj      (bltnRslt.getString(idx));
						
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

						bltnVO.setSrchColor(srchKeys, null, srchTypes);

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
	
						if (accSet && secPmsnVO.getIsLogin()) {
							accSetPstmt.setString(1, boardId);
							accSetPstmt.setString(2, bltnVO.getBltnNo());
							accSetRslt = accSetPstmt.executeQuery();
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
									
									accSetInfo += baVO.getPrinId() + "=" + 
												  baVO.getBltnList() + baVO.getBltnRead() + baVO.getFileDown() +
												  baVO.getBltnReply() + baVO.getMemoWrite() + baVO.getMemoReply() +
												  "," ;
									
									// 해당 게시물에 대해서 조회된 그룹/역할권한이 있고, 그 권한이 다운로드 권한 Y인 경우 사용자에게는 다운로드 권한 부여
									fileDownable = false;
									if (prinInStr.indexOf(String.valueOf(baVO.getPrinId())) > -1 && "Y".equals(baVO.getFileDown())) fileDownable = true;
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
						if (memoHas) {
							// parameter 순서 정확하게 지킬것!!!!!!!!!!!!!!
							memoPstmt.setString(1, boardId);
							memoPstmt.setString(2, bltnVO.getBltnNo());
							memoRslt = memoPstmt.executeQuery();
	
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
							if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit() && !secPmsnVO.getIsLogin()) {
								replyPstmt.setString(++replyParamIdx, secPmsnVO.getLoginId());
							}
							replyRslt = replyPstmt.executeQuery();
							
							BulletinVO replyBltnVO = null;
							ArrayList replyList = new ArrayList();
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
								if (!ValidateUtil.isEmpty(replyBltnVO.getCateId())) {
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
								if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
									idx++;
									replyBltnVO.setFirstReadDatim(replyRslt.getTimestamp(idx));
								}							
								idx++; replyBltnVO.setRegDatim(replyRslt.getTimestamp(idx));

								replyBltnVO.setSelected(bltnVO.getBltnNo().equals(replyBltnVO.getBltnNo()));
								replyList.add(replyBltnVO);
							}
							bltnGnRslt.close();
							replyRslt.close();
							bltnVO.setReplyList(replyList);
						}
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
								if(bltnVO.getBltnEvalCnt() > 0) {
									bltnVO.setBltnEvalAvg((int)(bltnVO.getBltnEvalSum()/bltnVO.getBltnEvalCnt()));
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
								bltnPollTMP.setPollRate((int)((float)bltnPollTMP.getPollHit() / (float)sum * 100.0f));
								float cnttWidRate = 0.5f;
								float grpWidRate  = 0.5f;
								if ("Y".equals(brdVO.getPollImgYn())) {
									cnttWidRate = 0.4f;
									grpWidRate  = 0.3f;
								}
								bltnPollTMP.setPollCnttSize((int)(((Float.parseFloat(brdVO.getBoardWidth()) * cnttWidRate) - 50.0f)));
								bltnPollTMP.setPollGraphSize((int)((((Float.parseFloat(brdVO.getBoardWidth()) * grpWidRate) - 80.0f) / 100.0f) * (float)bltnPollTMP.getPollRate()));
								pollList.set(i, bltnPollTMP);
							}
							bltnVO.setPollList(pollList);
						}
						// parameter 순서 정확하게 지킬것!!!!!!!!!!!!!!
						if (bestHas) {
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
							pnBrdVO = getCacheMgr().getBoard(bsForm.getCmpBrdId(), bsForm.getLangKnd(), connCtxt);
						}
	
						bltnPNList = (ArrayList) getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
						
						boolean isPageChange = false;
						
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
						
						bltnList.add(bltnVO);
					}
	
					bltnRslt.close();
				}
			}
			
			if (!isExist) throw new BaseException("eb.error.bltnNo.already.deleted");

		}
		catch (BaseException be) {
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

}

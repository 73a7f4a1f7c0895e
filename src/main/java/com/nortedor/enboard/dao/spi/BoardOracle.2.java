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
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BoardOracle extends AbstractBoardDAO2 {

 	private Log logger = LogFactory.getLog(getClass());

 	/**
 	 * Loads the bulletins given in bsForm.getBltnNo() (separated by ';') together with their
 	 * replies, memos, files, evaluations, polls and previous/next navigation data.
 	 */
 	@Override
 	public List getBulletins(
 		BoardSttForm bsForm
 		, BoardVO brdVO
 		, SecPmsnVO secPmsnVO
 		, ConnectionContext connCtxt
 	) throws BaseException {

 		logger.info("BEGIN::BoardDAO.getBulletins()");

 		boolean memoHas = true;
 		boolean fileHas = true;
 		boolean replyHas = ("Y".equals(brdVO.getReadReplyYn()) || "Y".equals(brdVO.getReadReplyCnttYn()));
 		boolean rcmdHas = "Y".equals(brdVO.getRcmdYn());
 		boolean evalHas = "Y".equals(brdVO.getEvalYn());
 		boolean pollHas = "B".equals(brdVO.getBoardType());
 		boolean bestHas = "C".equals(brdVO.getBoardType());
 		boolean accSet = ("Y".equals(brdVO.getAccSetYn()) && ("MODIFY".equals(bsForm.getCmd()) || "READ".equals(bsForm.getCmd())));
 		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
 		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
 		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");

 		String boardId = brdVO.getBoardRid();
 		String bltnNo = bsForm.getBltnNo();
 		int idx = 0;

 		String[] srchKeys = null;
 		String[] srchTypes = null;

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
 			StringTokenizer stz = new StringTokenizer(bltnNo, ";");

 			int countToken = stz.countTokens();
 			if (countToken > 0) {

 				String bltnSql = getBltnRowSql(bsForm, brdVO, secPmsnVO, connCtxt);
 				bltnPstmt = createPs(connCtxt, bltnSql);
 				List bltnKeyList = createKeyList(bltnSql);

 				sb.setLength(0);
 				sb.append("SELECT board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim");
 				sb.append("  FROM " + brdVO.getMemoTbl());
 				sb.append(" WHERE board_id = ? AND bltn_no = ?");
 				sb.append(" AND memo_gn > 0 ");
 				sb.append(" ORDER BY memo_gn DESC, memo_gq DESC");
 				memoPstmt = conn.prepareStatement(sb.toString());

 				sb.setLength(0);
 				sb.append("SELECT board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt");
 				sb.append("  FROM " + brdVO.getFileTbl());
 				sb.append(" WHERE board_id = ?");
 				sb.append("   AND bltn_no = ?");
 				sb.append("   AND file_mask NOT LIKE 'X%'");
 				sb.append(" ORDER BY file_seq");
 				filePstmt = conn.prepareStatement(sb.toString());

 				sb.setLength(0);
 				sb.append("UPDATE " + brdVO.getBltnTbl());
 				sb.append("   SET bltn_read_cnt = bltn_read_cnt + 1");
 				sb.append(" WHERE board_id = ?");
 				sb.append("   AND bltn_no = ?");
 				redCntPstmt = conn.prepareStatement(sb.toString());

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

 					sb.setLength(0);
 					sb.append("SELECT bltn_gn");
 					sb.append("  FROM " + brdVO.getBltnTbl());
 					sb.append(" WHERE board_id = ?");
 					sb.append(" AND bltn_no = ?");
 					bltnGnPstmt = conn.prepareStatement(sb.toString());

 					sb.setLength(0);
 					sb.append("SELECT t1.board_id, t1.bltn_no, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, bltn_icon, user_id, user_nick,");
 					sb.append(" bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_best_level, bltn_secret_yn,");
 					if ("Y".equals(brdVO.getExtUseYn())) {
 						List extList = brdVO.getBltnExtnPropList();
 						Iterator it = extList.iterator();
 						BltnExtnPropVO extVO = null;
 						while(it.hasNext()) {
 							extVO = (BltnExtnPropVO)it.next();
 							if ("Y".equals(extVO.getUseYn())) {
 								sb.append(" t6." + extVO.getFldNm() + ",");
 							}
 						}
 					}
 					sb.append(" bltn_subj,");
 					if ("Y".equals(brdVO.getReadReplyCnttYn())) {
 						sb.append(" t2.bltn_cntt,");
 					}
 					if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
 						sb.append(" (SELECT /*+ INDEX(t7 ACTION_HISTI4*/ t7.reg_datim FROM action_hist t7");
 						sb.append(" WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND t7.action_cd='91' AND t7.user_id=? AND ROWNUM=1)");
 						sb.append(" first_read_datim,");
 					}
 					sb.append(" t1.reg_datim");
 					sb.append("  FROM " + brdVO.getBltnTbl() + " t1");
 					if ("Y".equals(brdVO.getReadReplyCnttYn())) {
 						sb.append(" JOIN " + brdVO.getCnttTbl() + " t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");
 					}
 					if ("Y".equals(brdVO.getExtUseYn())) {
 						sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
 					}
 					sb.append(" WHERE t1.board_id = ?");
 					sb.append(" AND bltn_gn = ?");
 					if ("Y".equals(brdVO.getDelFlagYn())) {
 						sb.append(" AND t1.del_flag != 'Y'");
 					}
 					if ("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()) {
 						sb.append(" AND (t1.bltn_permit_yn = 'Y'");
 						if (!secPmsnVO.getIsLogin()) {
 							sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=?)");
 						}
 						sb.append(")");
 					}
 					sb.append(" ORDER BY bltn_best_level DESC, bltn_gq DESC");
 					replyPstmt = conn.prepareStatement(sb.toString());

 				} // end if (replyHas)

 				if (rcmdHas) {

 					sb.setLength(0);
 					sb.append("SELECT COUNT(board_id)");
 					sb.append("  FROM " + brdVO.getEvalTbl());
 					sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=1");
 					rcmdUpPstmt = conn.prepareStatement(sb.toString());

 					sb.setLength(0);
 					sb.append("SELECT COUNT(board_id)");
 					sb.append("  FROM " + brdVO.getEvalTbl());
 					sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=-1");
 					rcmdDnPstmt = conn.prepareStatement(sb.toString());

 					if (secPmsnVO.getIsLogin()) {

 						sb.setLength(0);
 						sb.append("SELECT eval_pnt FROM " + brdVO.getEvalTbl());
 						sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_user_id=?");
 						rcmdedPstmt = conn.prepareStatement(sb.toString());

 					}

 				} // end if (rcmdHas)

 				if (evalHas) {

 					sb.setLength(0);
 					sb.append("SELECT COUNT(board_id), SUM(eval_pnt)");
 					sb.append("  FROM " + brdVO.getEvalTbl());
 					sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E'");
 					evalPstmt = conn.prepareStatement(sb.toString());

 					if (secPmsnVO.getIsLogin()) {

 						sb.setLength(0);
 						sb.append("SELECT eval_pnt FROM " + brdVO.getEvalTbl());
 						sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E' AND eval_user_id=?");
 						evaledPstmt = conn.prepareStatement(sb.toString());

 					}

 				} // end if (evalHas)

 				sb.setLength(0);
 				sb.append("SELECT user_id, bltn_secret_yn");
 				sb.append("  FROM " + brdVO.getBltnTbl());
 				sb.append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq=0");
 				secretPstmt = conn.prepareStatement(sb.toString());


 				if (pollHas) {

 					sb.setLength(0);
 					sb.append("SELECT a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask, COUNT(b.poll_seq)");
 					sb.append("  FROM " + "bltn_poll a, bltn_poll_rslt b");
 					sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
 					sb.append("   AND a.board_id = b.board_id(+) AND a.bltn_no = b.bltn_no(+)");
 					sb.append("   AND a.poll_seq = b.poll_seq(+)");
 					sb.append(" GROUP BY a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask");
 					sb.append(" ORDER BY a.poll_seq");
 					pollPstmt = conn.prepareStatement(sb.toString());

 				} // end if (pollHas)


 				if (bestHas) {

 					sb.setLength(0);
 					sb.append("SELECT user_id");
 					sb.append("  FROM " + brdVO.getBltnTbl());
 					sb.append(" WHERE board_id = ?");
 					sb.append("   AND bltn_gn = ?");
 					sb.append("   AND bltn_gq = 0");
 					bestPstmt = conn.prepareStatement(sb.toString());

 				}


 				Map map = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
 				map.put("loginId", secPmsnVO.getLoginId());
 				map.put("boardId", boardId);

 				while (stz.hasMoreTokens()) {

 					map.put("bltnNo", stz.nextToken());

 					bltnRslt = executeQuery(bltnPstmt, bltnKeyList, map);

 					idx = 0;

 					if (bltnRslt.next()) {

 						isExist = true;

 						BulletinVO bltnVO = new BulletinVO();
 						
 						bltnVO.setNewTerm(brdVO.getNewTerm());
 						
 						idx++;
 						bltnVO.setBoardId(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnNo(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnGid(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnGn(bltnRslt.getLong(idx));
 						idx++;

 						bltnVO.setBltnGq(bltnRslt.getInt(idx));

 						idx++;
 						bltnVO.setBltnLev(bltnRslt.getInt(idx));

 						idx++;
 						bltnVO.setCateId(bltnRslt.getString(idx));
 						setCateNm(brdVO, bltnVO);

 						idx++;
 						bltnVO.setUserId(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setUserPass(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setUserNick(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setUserIp(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnReadCnt(bltnRslt.getInt(idx));

 						idx++;
 						bltnVO.setBltnReplyCnt(bltnRslt.getInt(idx));

 						idx++;
 						bltnVO.setBltnMemoCnt(bltnRslt.getInt(idx));
 						
 						idx++;
 						bltnVO.setBltnFileCnt(bltnRslt.getInt(idx));

 						idx++;
 						bltnVO.setBltnTopTag(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnBestLevel(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnSecretYn(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnPermitYn(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBetPnt(bltnRslt.getInt(idx));

 						idx++;
 						bltnVO.setBltnIcon(bltnRslt.getString(idx));

 						idx++;
 						bltnVO.setBltnBgnYmd(bltnRslt.getTimestamp(idx));

 						idx++;
 						bltnVO.setBltnEndYmd(bltnRslt.getDate(idx));

 						idx++;
 						bltnVO.setSubBoardId(bltnRslt.getString(idx));

 						if ("Y".equals(brdVO.getBltnBadYn())) {

 							idx++;
 							bltnVO.setBadBltnCntt(bltnRslt.getString(idx));

 						}


 						if ("Y".equals(brdVO.getExtUseYn())) {

 							BltnExtnVO bltnExtnVO = (BltnExtnVO)brdVO.getBltnExtnMapper().getBltnExtnVO();
 							List extList = brdVO.getBltnExtnPropList();
 							BltnExtnPropVO bepVO = null;
 							Iterator it = extList.iterator();
 							while(it.hasNext()) {

 								bepVO = (BltnExtnPropVO)it.next();
 								if ("Y".equals(bepVO.getUseYn())) {
 									idx++;

 									String nmExtnFld = "set" + bepVO.getFldNm().substring(0, 1).toUpperCase() + bepVO.getFldNm().substring(1);
 									Class[] clazz = null;
 									Object[] objec = null;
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
 										clazz = new Class[] {Time.class};
 										objec = new Object[] {bltnRslt.getTime(idx)};
 									} else if ("P".equals(bepVO.getDataType())) {
 										clazz = new Class[] {Timestamp.class};
 										objec = new Object[] {bltnRslt.getTimestamp(idx)};
 									}

 									bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);

 								}
 							}

 							bltnVO.setBltnExtnVO(bltnExtnVO);

 						}

 						idx++;
 						if ("Y".equals(bltnRslt.getString(idx))) {

 							bltnVO.setReadable(true);

 						} else {

 							bltnVO.setReadable(false);

 						}

 						if (!bltnVO.getReadable()) {

 							throw new BaseException("eb.error.invalid.right");

 						}

 						if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
 							idx++;
 							bltnVO.setFirstReadDatim(bltnRslt.getTimestamp(idx));
 						}

 						idx++;
 						bltnVO.setBltnSubj(bltnRslt.getString(idx));

 						String dbVersion = Enview.getConfiguration().getString("enview.db.version");
 						if ("9i".equals(dbVersion)) {

 							StringBuffer strBuf = new StringBuffer();
 							char[] charBuf = new char[1024];
 							int red = 0;

 							Reader reader = null;
 							try {

 								idx++;
 								reader = bltnRslt.getCharacterStream(idx);

 								if (reader != null) {
 									while ((red = reader.read(charBuf, 0, 1024)) != -1) {
 										strBuf.append(charBuf, 0, red);
 									}
 								}

 								bltnVO.setBltnCntt(strBuf.toString(), true);

 							} catch (Exception e) {

 								throw e;

 							} finally {
 								if (reader != null) {
 									reader.close();
 								}
 							}

 						} else {

 							idx++;
 							bltnVO.setBltnCntt(bltnRslt.getString(idx), true);

 						}

 						idx++;
 						bltnVO.setRegDatim(bltnRslt.getTimestamp(idx));

 						idx++;
 						bltnVO.setUpdDatim(bltnRslt.getTimestamp(idx));

 						bltnVO.setSrchColor(srchKeys, null, srchTypes);

 	 					bltnVO.setEditableUserId(secPmsnVO.getIsLogin()?secPmsnVO.getLoginId():"");
 	 					// board.admin.bltn.upd=true 일 경우 관리자 권한종류에 따라 수정/삭제 처리
 	 					if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {

 	 						if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
 	 							bltnVO.setEditableUserId("_is_admin_");
 	 						} else {
 	 							bltnVO.setEditableUserId(bltnVO.getUserId());
 	 						}

 	 					}
 	 	 				bltnVO.setDeletableUserId((!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())?(secPmsnVO.getIsLogin()?secPmsnVO.getLoginId():""):(ValidateUtil.isEmpty(bltnVO.getUserId())?"_is_admin_":bltnVO.getUserId()));

 						bltnVO.setCmd(bsForm.getCmd());

 						if ("MODIFY".equals(bsForm.getCmd()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {

 							if (bltnVO.getUserPass() != null) {

 								if (!bltnVO.getUserPass().equals(bsForm.getUserPass())) {
 									throw new BaseException("eb.error.invalid.pass");
 								}

 							} else {

 								if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
 									throw new BaseException("eb.error.invalid.right");
 								}

 								if (!secPmsnVO.getIsLogin() || !bltnVO.getUserId().equals(secPmsnVO.getLoginId())) {
 									throw new BaseException("eb.error.invalid.right");
 								}

 							}

 						}

 						if ("Y".equals(bltnVO.getBltnSecretYn())) {

 							boolean isReadable = true;

 							secretPstmt.setString(1, boardId);
 							secretPstmt.setLong(2, bltnVO.getBltnGn());

 							memoRslt = secretPstmt.executeQuery();

 							if (memoRslt.next()) {

 								if ("Y".equals(memoRslt.getString(2))) {

 									if (!secPmsnVO.getIsLogin() || !secPmsnVO.getLoginId().equals(memoRslt.getString(1))) {

 										isReadable = false;

 									}

 								}

 							} else {

 								isReadable = false;

 							}

 							if (!isReadable && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {

 				 				throw new BaseException("eb.error.secret");

 							}

 				 			memoRslt.close();

 						}


 						if (accSet && secPmsnVO.getIsLogin()) {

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

 									idx++;
 									prinType = accSetRslt.getString(idx);

 									idx++;
 									prinId = accSetRslt.getString(idx);

 									idx++;
 									ableList = accSetRslt.getString(idx);

 									idx++;
 									ableRead = accSetRslt.getString(idx);

 									if ("g".equals(prinType)) {

 										if ("Y".equals(ableList)) {
 											lg += prinId + ",";
 										}

 										if ("Y".equals(ableRead)) {
 											rg += prinId + ",";
 										}

 									} else if ("G".equals(prinType)) {

 										if ("Y".equals(ableList)) {
 											lG += prinId + ",";
 										}

 										if ("Y".equals(ableRead)) {
 											rG += prinId + ",";
 										}

 									} else if ("R".equals(prinType)) {

 										if ("Y".equals(ableList)) {
 											lR += prinId + ",";
 										}

 										if ("Y".equals(ableRead)) {
 											rR += prinId + ",";
 										}

 									}

 								} // end while (accSetRslt.next())

 								if (lg.length() > 0) {
 									lg = lg.substring(0, lg.length() - 1);
 								}

 								if (lG.length() > 0) {
 									lG = lG.substring(0, lG.length() - 1);
 								}

 								if (lR.length() > 0) {
 									lR = lR.substring(0, lR.length() - 1);
 								}

 								if (rg.length() > 0) {
 									rg = rg.substring(0, rg.length() - 1);
 								}

 								if (rG.length() > 0) {
 									rG = rG.substring(0, rG.length() - 1);
 								}

 								if (rR.length() > 0) {
 									rR = rR.substring(0, rR.length() - 1);
 								}

 								bltnVO.setAbleListGrade(lg);
 								bltnVO.setAbleListGroup(lG);
 								bltnVO.setAbleListRole(lR);
 								bltnVO.setAbleReadGrade(rg);
 								bltnVO.setAbleReadGroup(rG);
 								bltnVO.setAbleReadRole(rR);

 							} else { 

 								// 글 단위 접근권한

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

 									idx++;
 									baVO.setPrinId(accSetRslt.getLong(idx));

 									idx++;
 									baVO.setBltnList(accSetRslt.getString(idx));

 									idx++;
 									baVO.setBltnRead(accSetRslt.getString(idx));

 									idx++;
 									baVO.setFileDown(accSetRslt.getString(idx));

 									idx++;
 									baVO.setBltnReply(accSetRslt.getString(idx));

 									idx++;
 									baVO.setMemoWrite(accSetRslt.getString(idx));

 									idx++;
 									baVO.setMemoReply(accSetRslt.getString(idx));

 									idx++;
 									baVO.setPrinType(accSetRslt.getString(idx));

 									idx++;
 									baVO.setShortPath(accSetRslt.getString(idx));

 									idx++;
 									baVO.setPrinNm(accSetRslt.getString(idx));

 									baList.add(baVO);

 									accSetInfo += baVO.getPrinId() + "=" + baVO.getBltnList() + baVO.getBltnRead() + baVO.getFileDown() + baVO.getBltnReply() + baVO.getMemoWrite() + baVO.getMemoReply() + ",";

 									fileDownable = false;
 									if (prinInStr.indexOf(String.valueOf(baVO.getPrinId())) > -1 && "Y".equals(baVO.getFileDown())) {
 										fileDownable = true;
 									}

 								} // end while (accSetRslt.next())

 								if (!ValidateUtil.isEmpty(accSetInfo)) {

 									bltnVO.setBltnAuthList(baList);
 									bltnVO.setAccSetInfo(accSetInfo.substring(0, accSetInfo.length() - 1));
 									bltnVO.setPrinInStr(prinInStr);
 									bltnVO.setFileDownable(fileDownable);

 								}

 							} 

 							accSetRslt.close();

 						} // end if (accSet && secPmsnVO.getIsLogin())


 						if (memoHas) {

 							memoPstmt.setString(1, boardId);
 							memoPstmt.setString(2, bltnVO.getBltnNo());
 							memoRslt = memoPstmt.executeQuery();

 							idx = 0;

 							BltnMemoVO bltnMemoVO = null;
 							ArrayList memoList = new ArrayList();

 							while (memoRslt.next()) {

 								bltnMemoVO = new BltnMemoVO();

 								idx++;
 								bltnMemoVO.setBoardId(memoRslt.getString(idx));

 								idx++;
 								bltnMemoVO.setBltnNo(memoRslt.getString(idx));

 								idx++;
 								bltnMemoVO.setMemoSeq(memoRslt.getInt(idx));

 								idx++;
 								bltnMemoVO.setMemoGn(memoRslt.getInt(idx));

 								idx++;
 								bltnMemoVO.setMemoGq(memoRslt.getInt(idx));

 								idx++;
 								bltnMemoVO.setMemoLev(memoRslt.getInt(idx));

 								idx++;
 								bltnMemoVO.setUserId(memoRslt.getString(idx));

 								idx++;
 								bltnMemoVO.setUserNick(memoRslt.getString(idx));

 								idx++;
 								bltnMemoVO.setUserIp(memoRslt.getString(idx));

 								idx++;
 								bltnMemoVO.setMemoCntt(memoRslt.getString(idx));

 								idx++;
 								bltnMemoVO.setBadCnt(memoRslt.getInt(idx));

 								idx++;
 								bltnMemoVO.setRegDatim(memoRslt.getTimestamp(idx));

 								bltnMemoVO.setNewTerm(brdVO.getNewTerm());
 								
 	 		 					bltnMemoVO.setEditableUserId(secPmsnVO.getIsLogin()?secPmsnVO.getLoginId():"");
 	 		 					// board.admin.bltn.upd=true 일 경우 관리자 권한종류에 따라 수정/삭제 처리
 	 		 					if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {

 	 		 						if (ValidateUtil.isEmpty(bltnMemoVO.getUserId())) {
 	 		 							bltnMemoVO.setEditableUserId("_is_admin_");
 	 		 						} else {
 	 		 							bltnMemoVO.setEditableUserId(bltnMemoVO.getUserId());
 	 		 						}

 	 		 					}
 	 		 	 				bltnMemoVO.setDeletableUserId((!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())?(secPmsnVO.getIsLogin()?secPmsnVO.getLoginId():""):(ValidateUtil.isEmpty(bltnMemoVO.getUserId())?"_is_admin_":bltnMemoVO.getUserId()));

 								bltnMemoVO.setSrchColor(srchKeys, null, srchTypes);

 								memoList.add(bltnMemoVO);

 								idx = 0;

 							}

 							memoRslt.close();

 							bltnVO.setMemoList(memoList);

 						} // end if (memoHas)


 						if (fileHas) {

 							filePstmt.setString(1, boardId);
 							filePstmt.setString(2, bltnVO.getBltnNo());
 							fileRslt = filePstmt.executeQuery();

 							idx = 0;

 							BltnFileVO bltnFileVO = null;
 							ArrayList fileList = new ArrayList();

 							long fileTotalSize = 0l;

 							while (fileRslt.next()) {

 								bltnFileVO = new BltnFileVO();

 								idx++;
 								bltnFileVO.setBoardId(fileRslt.getString(idx));

 								idx++;
 								bltnFileVO.setBltnNo(fileRslt.getString(idx));

 								idx++;
 								bltnFileVO.setFileSeq(fileRslt.getInt(idx));

 								idx++;
 								bltnFileVO.setAtchType(fileRslt.getString(idx));

 								idx++;
 								bltnFileVO.setFileName(fileRslt.getString(idx));

 								idx++;
 								bltnFileVO.setFileMask(fileRslt.getString(idx));

 								idx++;
 								bltnFileVO.setFileSize(fileRslt.getLong(idx));

 								idx++;
 								bltnFileVO.setDownCnt(fileRslt.getLong(idx));

 								bltnFileVO.setBoardSkin(brdVO.getBoardSkin());

 								bltnFileVO.setSrchColor(srchKeys, null, srchTypes);

 								fileList.add(bltnFileVO);

 								fileTotalSize += bltnFileVO.getFileSize();


 								idx = 0;

 							}

 							bltnVO.setTotFileSize(fileTotalSize);

 							bltnVO.setFileList(fileList);

 							fileRslt.close();

 						} // end if (fileHas)


 						if (replyHas) {

 							bltnGnPstmt.setString(1, boardId);
 							bltnGnPstmt.setString(2, bltnVO.getBltnNo());

 							bltnGnRslt = bltnGnPstmt.executeQuery();

 							long bltnGn = 0L;

 							if (bltnGnRslt.next()) {

 								bltnGn = bltnGnRslt.getLong(1);

 							} else {

 								throw new BaseException("eb.error.bltnNo.already.deleted");

 							}

 							// parameters follow the placeholders in the order the reply query was built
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

 								idx++;
 								replyBltnVO.setBoardId(replyRslt.getString(idx));

 								idx++;
 								replyBltnVO.setBltnNo(replyRslt.getString(idx));

 								idx++;
 								replyBltnVO.setBltnGn(replyRslt.getLong(idx));

 								idx++;
 								replyBltnVO.setBltnGq(replyRslt.getInt(idx));

 								idx++;
 								replyBltnVO.setBltnLev(replyRslt.getInt(idx));

 								idx++;
 								replyBltnVO.setDelFlag(replyRslt.getString(idx));

 								idx++;
 								replyBltnVO.setCateId(replyRslt.getString(idx));
 								if (!ValidateUtil.isEmpty(replyBltnVO.getCateId())) {
 									replyBltnVO.setCateNm(((BltnCateVO)brdVO.getBltnCateMap().get(replyBltnVO.getCateId())).getBltnCateNm());
 								}

 								idx++;
 								replyBltnVO.setBltnIcon(replyRslt.getString(idx));

 								idx++;
 								replyBltnVO.setUserId(replyRslt.getString(idx));

 								idx++;
 								replyBltnVO.setUserNick(replyRslt.getString(idx));

 								idx++;
 								replyBltnVO.setBltnReadCnt(replyRslt.getInt(idx));

 								idx++;
 								replyBltnVO.setBltnReplyCnt(replyRslt.getInt(idx));

 								idx++;
 								replyBltnVO.setBltnMemoCnt(replyRslt.getInt(idx));

 								idx++;
 								replyBltnVO.setBltnFileCnt(replyRslt.getInt(idx));

 								idx++;
 								replyBltnVO.setBltnBestLevel(replyRslt.getString(idx));

 								idx++;
 								replyBltnVO.setBltnSecretYn(replyRslt.getString(idx));

 								if ("Y".equals(brdVO.getExtUseYn())) {

 	 								BltnExtnVO bltnExtnVO = (BltnExtnVO)brdVO.getBltnExtnMapper().getBltnExtnVO();
 									List extList = brdVO.getBltnExtnPropList();
 									BltnExtnPropVO bepVP = null;
 									Iterator it = extList.iterator();
 									while(it.hasNext()) {

 										bepVP = (BltnExtnPropVO)it.next();
 										if ("Y".equals(bepVP.getUseYn())) {

 											idx++;

 		 									String nmExtnFld = "set" + bepVP.getFldNm().substring(0, 1).toUpperCase() + bepVP.getFldNm().substring(1);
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

 								idx++;
 								replyBltnVO.setBltnSubj(replyRslt.getString(idx), brdVO.getSubjSize());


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

 										} catch (Exception e) {

 											throw e;

 										} finally {
 											if (reader != null) {
 												reader.close();
 											}
 										}

 									} else {

 										idx++;
 										replyBltnVO.setBltnCntt(replyRslt.getString(idx), true);

 									}

 									filePstmt.setString(1, boardId);
 									filePstmt.setString(2, replyBltnVO.getBltnNo());
 									fileRslt = filePstmt.executeQuery();

 									int idx2 = 0;

 									BltnFileVO replyBltnFileVO = null;
 									ArrayList replyFileList = new ArrayList();

 									long fileTotalSize2 = 0l;

 									while (fileRslt.next()) {

 										replyBltnFileVO = new BltnFileVO();

 										idx2++;
 										replyBltnFileVO.setBoardId(fileRslt.getString(idx2));

 										idx2++;
 										replyBltnFileVO.setBltnNo(fileRslt.getString(idx2));

 										idx2++;
 										replyBltnFileVO.setFileSeq(fileRslt.getInt(idx2));

 										idx2++;
 										replyBltnFileVO.setAtchType(fileRslt.getString(idx2));

 										idx2++;
 										replyBltnFileVO.setFileName(fileRslt.getString(idx2));

 										idx2++;
 										replyBltnFileVO.setFileMask(fileRslt.getString(idx2));

 										idx2++;
 										replyBltnFileVO.setFileSize(fileRslt.getLong(idx2));

 										idx2++;
 										replyBltnFileVO.setDownCnt(fileRslt.getLong(idx2));

 										replyBltnFileVO.setBoardSkin(brdVO.getBoardSkin());

 										replyBltnFileVO.setSrchColor(srchKeys, null, srchTypes);

 										replyFileList.add(replyBltnFileVO);

 										fileTotalSize2 += replyBltnFileVO.getFileSize();

 										idx2 = 0;

 									}

 									replyBltnVO.setTotFileSize(fileTotalSize2);

 									replyBltnVO.setFileList(replyFileList);

 									fileRslt.close();

 								} // end if ("Y".equals(brdVO.getReadReplyCnttYn()))

 								replyBltnVO.setEditableUserId(secPmsnVO.getIsLogin()?secPmsnVO.getLoginId():"");
 	 		 					// board.admin.bltn.upd=true 일 경우 관리자 권한종류에 따라 수정/삭제 처리
 	 		 					if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {

 	 		 						if (ValidateUtil.isEmpty(replyBltnVO.getUserId())) {
 	 		 							replyBltnVO.setEditableUserId("_is_admin_");
 	 		 						} else {
 	 		 							replyBltnVO.setEditableUserId(replyBltnVO.getUserId());
 	 		 						}

 	 		 					}
 	 		 	 				replyBltnVO.setDeletableUserId((!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())?(secPmsnVO.getIsLogin()?secPmsnVO.getLoginId():""):(ValidateUtil.isEmpty(replyBltnVO.getUserId())?"_is_admin_":replyBltnVO.getUserId()));

 	 		 	 				if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
	 		 	 					idx++;
	 		 						replyBltnVO.setFirstReadDatim(replyRslt.getTimestamp(idx));
 	 		 	 				}

 	 		 	 				idx++;
 								replyBltnVO.setRegDatim(replyRslt.getTimestamp(idx));

 								replyBltnVO.setSelected(bltnVO.getBltnNo().equals(replyBltnVO.getBltnNo()));

 								replyList.add(replyBltnVO);

 							}

 							bltnGnRslt.close();

 							replyRslt.close();

 							bltnVO.setReplyList(replyList);

 						} // end if (replyHas)


 						if (rcmdHas) {

 							rcmdUpPstmt.setString(1, boardId);
 							rcmdUpPstmt.setString(2, bltnVO.getBltnNo());
 							rcmdRslt = rcmdUpPstmt.executeQuery();

 							if (rcmdRslt.next()) {
 								bltnVO.setBltnRcmdUpCnt(rcmdRslt.getInt(1));
 							}

 							rcmdRslt.close();

 							rcmdDnPstmt.setString(1, boardId);
 							rcmdDnPstmt.setString(2, bltnVO.getBltnNo());
 							rcmdRslt = rcmdDnPstmt.executeQuery();

 							if (rcmdRslt.next()) {
 								bltnVO.setBltnRcmdDnCnt(rcmdRslt.getInt(1));
 							}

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

 						} // end if (rcmdHas)


 						if (evalHas) {

 							evalPstmt.setString(1, boardId);
 							evalPstmt.setString(2, bltnVO.getBltnNo());
 							evalRslt = evalPstmt.executeQuery();

 							if (evalRslt.next()) {

 								bltnVO.setBltnEvalCnt(evalRslt.getInt(1));
 								bltnVO.setBltnEvalSum(evalRslt.getInt(2));

 								if (bltnVO.getBltnEvalCnt() > 0) {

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

 						} // end if (evalHas)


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

 								idx++;
 								bltnPollVO.setBoardId(pollRslt.getString(idx));

 								idx++;
 								bltnPollVO.setBltnNo(pollRslt.getString(idx));

 								idx++;
 								bltnPollVO.setPollSeq(pollRslt.getInt(idx));

 								idx++;
 								bltnPollVO.setPollCntt(pollRslt.getString(idx));

 								idx++;
 								bltnPollVO.setFileMask(pollRslt.getString(idx));

 								idx++;
 								bltnPollVO.setPollHit(pollRslt.getInt(idx));

 								pollList.add(bltnPollVO);

 								idx = 0;

 								sum += bltnPollVO.getPollHit();

 							}

 							pollRslt.close();

 							bltnVO.setPollHitSum(sum);

 							BltnPollVO bltnPollTMP = null;
 							for (int i = 0; i < pollList.size(); i++) {

 								bltnPollTMP = (BltnPollVO)pollList.get(i);
 								bltnPollTMP.setPollRate((int)((((float)bltnPollTMP.getPollHit())/((float)sum))*100f));
 								float cnttWidRate = 0.5f;
 								float grpWidRate = 0.5f;
 								if ("Y".equals(brdVO.getPollImgYn())) {
 									cnttWidRate = 0.4f;
 									grpWidRate = 0.3f;
 								}
 								bltnPollTMP.setPollCnttSize(Float.valueOf(Float.parseFloat(brdVO.getBoardWidth())*cnttWidRate - 50f).intValue());
 								bltnPollTMP.setPollGraphSize(Float.valueOf((Float.parseFloat(brdVO.getBoardWidth())*grpWidRate - 80f)/100f*bltnPollTMP.getPollRate()).intValue());
 								pollList.set(i, bltnPollTMP);

 							}

 							bltnVO.setPollList(pollList);

 						} // end if (pollHas)


 						if (bestHas) {

 							bestPstmt.setString(1, boardId);
 							bestPstmt.setLong(2, bltnVO.getBltnGn());
 							bestRslt = bestPstmt.executeQuery();

 							if (bestRslt.next()) {

 								bltnVO.setBestableUserId(bestRslt.getString(1));

 							}

 							bestRslt.close();

 						}

						boolean skipCount = false;
						if (useRedFlag && logAction91 && secPmsnVO.getIsLogin() && bltnVO.getFirstReadDatim() != null) {
							skipCount = true;
						}
						log.debug("=========================================");
						log.debug("useRedFlag="+useRedFlag+", logAction91="+logAction91+", isLogin="+secPmsnVO.getIsLogin()+", lastReadDatim="+bltnVO.getFirstReadDatim());
						log.debug("==> skipCount="+skipCount);
						log.debug("=========================================");

 						// 작성자 본인이나 관리자가 아니고 이미 읽은 기록이 없으면 조회수 증가
 						if (!bltnVO.getUserId().equals(secPmsnVO.getLoginId())
 							&& !secPmsnVO.getIsAdmin()
 							&& !skipCount
 						) {
											
 							addReadCnt(bsForm, brdVO, secPmsnVO, bltnVO, connCtxt);
 						} 

 						BoardVO pnBrdVO = null;
 						if (StringUtil.isEmpty(bsForm.getCmpBrdId())) {
 							pnBrdVO = brdVO;
 						} else {
 							pnBrdVO = getCacheMgr().getBoard(bsForm.getCmpBrdId(), bsForm.getLangKnd(), connCtxt);
 						}

 						bltnPNList = (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
 						boolean isPageChange = false;
 						for (int i = 0; i < bltnPNList.size(); i++) {

 							BulletinVO pnVO = (BulletinVO)bltnPNList.get(i);

 							if (bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) {

 								if (i > 0) {
 									pnVO = (BulletinVO)bltnPNList.get(i - 1);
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
 								} else {
 									if (bsForm.getPage() != 1) {
 										bsForm.setPage(bsForm.getPage() - 1);
 										isPageChange = true;
 									}
 								}

 								if (i < bltnPNList.size() - 1) {
 									pnVO = (BulletinVO)bltnPNList.get(i + 1);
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
 									if (bsForm.getPageSize() > 0) {
 										pageScale = bsForm.getPageSize();
 									}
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

 						if (isPageChange) {

 							bltnPNList = (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);

 							for (int i = 0; i < bltnPNList.size(); i++) {

 								BulletinVO pnVO = (BulletinVO)bltnPNList.get(i);

 								if (bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())) {

 									if (i > 0) {

 										pnVO = (BulletinVO)bltnPNList.get(i - 1);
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

 									if (i < bltnPNList.size() - 1) {

 										pnVO = (BulletinVO)bltnPNList.get(i + 1);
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

 					} // end if (bltnRslt.next())

 					bltnRslt.close();

 				} // end while

 			}

 			if (!isExist) {
 				throw new BaseException("eb.error.bltnNo.already.deleted");
 			}

 		} catch (BaseException be) {

 			logger.warn("BoardDAO.getBulletins()", be);

 			throw be;

 		} catch(Exception e) {

 			logger.error("BoardDAO.getBulletins()", e);

 			throw new BaseException("mm.error.sql.problem");

 		} finally {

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

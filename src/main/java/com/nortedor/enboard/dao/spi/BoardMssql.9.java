package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.dao.AdminDAO;
import com.nortedor.enboard.dao.MileageDAO;
import com.nortedor.enboard.dao.SecurityDAO;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.integrate.MailSender;
import com.nortedor.enboard.integrate.SmsSender;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardSnntVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * MS SQL Server implementation of the board DAO.
 */
public class BoardMssql extends AbstractBoardDAO2 {
    private Log logger = LogFactory.getLog(getClass());

    @Override
    public void bltnReply(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {

		logger.info("BEGIN::BoardDAO.bltnReply()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();
			int idx;

			// 원 게시물의 그룹순서, gq를 가져와서.
			String bltnGid = null;
			long bltnGn = 0;
			int bltnGq = 0;
			int bltnLev = 0;
			String maxNo = new StringBuilder().append("1").append(System.currentTimeMillis()).toString();
			String bltnUserId = "";
			String bltnSecretYn = "N";
			sb.append("SELECT bltn_gid, bltn_gn, bltn_gq, bltn_lev, user_id, bltn_secret_yn");
			sb.append(new StringBuilder().append("  FROM ").append(brdVO.getBltnTbl()).toString());
			sb.append(new StringBuilder().append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
			sb.append("   AND bltn_no = ?");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, bltnForm.getBltnNo());
			result = pstmt.executeQuery();

			idx = 0;
			if (result.next()) {
				bltnGid = result.getString(++idx);
				bltnGn = result.getLong(++idx);
				bltnGq = result.getInt(++idx);
				bltnLev = result.getInt(++idx);
				bltnUserId = result.getString(++idx);
				bltnSecretYn = result.getString(++idx);
				result.close();
				pstmt.close();

				// update the gq to be the offset of the on-going group
				sb.setLength(0);
				sb.append(new StringBuilder().append("UPDATE ").append(brdVO.getBltnTbl()).toString());
				sb.append("   SET bltn_gq = bltn_gq - 1");
				sb.append(new StringBuilder().append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
				sb.append(new StringBuilder().append("   AND bltn_gn = ").append(bltnGn).toString());
				sb.append(new StringBuilder().append("   AND bltn_gq < ").append(bltnGq).toString());
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.executeUpdate();
				pstmt.close();
				bltnGq--;
				bltnLev++;

				// 게시물 저장
				sb.setLength(0);
				sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getBltnTbl()).toString());
				sb.append(" (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
				sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
				sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim)");
				sb.append("VALUES (?,?,?,?,?,?,'N',?,?,?,");
				sb.append("        ?,?,0,0,0,?,?,'0',?,?,");
				sb.append("        ?,'A',?,?,?,?,?,?)");

				pstmt = conn.prepareStatement(sb.toString());
				idx = 0;

				pstmt.setString(++idx, brdVO.getBoardRid());
				pstmt.setString(++idx, maxNo);
				pstmt.setString(++idx, bltnGid);
				if ("Y".equals(bltnForm.getBltnTopTag())) {
					pstmt.setLong(++idx, bltnGn + 9000000000L);
				}
				else if ("T".equals(bltnForm.getBltnTopTag())) {
					pstmt.setLong(++idx, bltnGn + 9900000000L);
				}
				else {
					pstmt.setLong(++idx, bltnGn);
				}

				pstmt.setInt(++idx, bltnGq);
				pstmt.setInt(++idx, bltnLev);
				pstmt.setString(++idx, bltnForm.getCateId());
				/*
				 * setUserId is the userId if board is not either anonym or 'able
				 * anonym- and selected for anonym in the view
				 */
				if ("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
					pstmt.setString(++idx, "");
				}
				else {
					pstmt.setString(++idx, bltnForm.getUserId());
				}
				pstmt.setString(++idx, bltnForm.getUserPass());
				pstmt.setString(++idx, bltnForm.getUserNick());
				/*
				 * if anonym - setting 127.0.0.1 otherwise userIp
				 */
				if ("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
					pstmt.setString(++idx, "127.0.0.1");
				}
				else {
					pstmt.setString(++idx, bltnForm.getUserIp());
				}
				pstmt.setInt(++idx, bltnForm.getFileCnt());
				pstmt.setString(++idx, bltnForm.getBltnTopTag());
				pstmt.setString(++idx, bltnForm.getBltnSecretYn());
				if ("Y".equals(brdVO.getPermitYn())) {
					if (secPmsnVO.getAblePermit()) {
						if ("N".equals(bltnForm.getBltnPermitYn())) {
							pstmt.setString(++idx, "N");
						}
						else {
							pstmt.setString(++idx, "Y");
						}
					}
					else {
						pstmt.setString(++idx, "N");
					}
				}
				else {
					pstmt.setString(++idx, "Y");
				}
				pstmt.setInt(++idx, bltnForm.getBetPnt());
				if (bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4) {
					pstmt.setDate(++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
				}
				else {
					pstmt.setNull(++idx, java.sql.Types.DATE);
				}
				if (bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4) {
					pstmt.setDate(++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
				}
				else {
					pstmt.setNull(++idx, java.sql.Types.DATE);
				}
				pstmt.setString(++idx, bltnForm.getSubBoardId());
				pstmt.setString(++idx, bltnForm.getBltnSubj());
				pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
				pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
				pstmt.executeUpdate();
				pstmt.close();

				/*************************************
	             * - Insert Contents
	             *************************************/
				sb.setLength(0);
				sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
				sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setString(2, maxNo);
				pstmt.setString(3, bltnForm.getBltnCntt());
				pstmt.executeUpdate();
				pstmt.close();

				/*************************************
	             * - Insert Extension property
	             *************************************/
				// check if ExtUseYn
				if ("Y".equals(brdVO.getExtUseYn())) {
					sb.setLength(0);
					sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" ( board_id, bltn_no").toString());
					String arg = "?,?";
					Iterator it;
					BltnExtnPropVO bepVP;
					List extList = brdVO.getBltnExtnPropList();
					for (it = extList.iterator(); it.hasNext();) {
						bepVP = (BltnExtnPropVO)it.next();
						if ("Y".equals(bepVP.getUseYn())) {
							sb.append(new StringBuilder().append(", ").append(bepVP.getFldNm()).toString());
							arg = new StringBuilder().append(arg).append(",?").toString();
						}
					}
					sb.append(new StringBuilder().append(") VALUES (").append(arg).append(")").toString());
					pstmt = conn.prepareStatement(sb.toString());
					idx = 0;
					pstmt.setString(++idx, brdVO.getBoardRid());
					pstmt.setString(++idx, maxNo);

					for (it = extList.iterator(); it.hasNext();) {
						BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
						if ("Y".equals(bepVO.getUseYn())) {
							idx++;
							if ("S".equals(bepVO.getDataType())) {
								pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
							}
							else if ("I".equals(bepVO.getDataType())) {
								pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("L".equals(bepVO.getDataType())) {
								pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("F".equals(bepVO.getDataType())) {
								pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("O".equals(bepVO.getDataType())) {
								pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("D".equals(bepVO.getDataType())) {
								pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
							}
							else if ("T".equals(bepVO.getDataType())) {
								pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							}
							else if ("P".equals(bepVO.getDataType())) {
								pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm()))
								                                                 .getTime()));
							}
						}
					}
					pstmt.executeUpdate();
					pstmt.close();
				}

				/*************************************
				 * - Insert access right
				 *************************************/
				/*
				 * board.bltn.prin.mode selects rights per grade, group and role; otherwise the access set info is stored
				 */
				if ("Y".equals(brdVO.getAccSetYn())) {
					boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
					if (isBltnPrinMode) {
						setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(), "LIST", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
					}
					else {
						setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
					}
				}

				/*************************************
	             * - Insert attached files, the icon becomes 'B'
	             *************************************/
				String bltnIcon = "A";
				ArrayList fileList = bltnForm.getFileList();
				if (fileList != null) {
					sb.setLength(0);
					sb.append(new StringBuilder().append("INSERT INTO ").append(brdVO.getFileTbl()).toString());
					sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
					sb.append("VALUES (?,?,?,?,?,?,?,0,?)");
					pstmt = conn.prepareStatement(sb.toString());

					for (int i = 0; i < fileList.size(); i++) {
						idx = 0;
						BltnFileVO bltnFileVO = (BltnFileVO)fileList.get(i);
						if (bltnFileVO != null) {
							/*
							 * 입력된 파일이름과 Mask한 파일이름 확장자 일치하는지 검사. 파일명에 확장자 지정안한경우는 Skip
							 */
							String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".") + 1);

							if (nmExtn != null && nmExtn.length() > 0) {
								String maskExtn = bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator")) + 1);
								if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
									throw new BaseException("eb.error.upload.atch.file");
								}
							}
							pstmt.setString(++idx, brdVO.getBoardRid());
							pstmt.setString(++idx, maxNo);
							pstmt.setInt(++idx, (i + 1));
							if (bltnFileVO.getFileMask().startsWith("T")) {
								if (bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) != -1) {
									pstmt.setString(++idx, "I");
								}
								else {
									continue;
								}
							}
							else {
								pstmt.setString(++idx, "A"); // It's a general attached file
							}
							pstmt.setString(++idx, bltnFileVO.getFileName());
							pstmt.setString(++idx, bltnFileVO.getFileMask());
							pstmt.setLong(++idx, bltnFileVO.getFileSize());
							pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
							pstmt.executeUpdate();
						}
					}
					pstmt.close();
					bltnIcon = "B";
				}
				// poll
				ArrayList pollList = bltnForm.getPollList();
				if (pollList != null) {
					sb.setLength(0);
					sb.append("INSERT INTO bltn_poll");
					sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
					sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
					pstmt = conn.prepareStatement(sb.toString());
					for (int i = 0; i < pollList.size(); i++) {
						idx = 0;
						BltnPollVO bltnPollVO = (BltnPollVO)pollList.get(i);
						if (bltnPollVO != null) {
							pstmt.setString(++idx, brdVO.getBoardRid());
							pstmt.setString(++idx, maxNo);
							pstmt.setInt(++idx, (i + 1));
							pstmt.setString(++idx, bltnPollVO.getFileMask());
							pstmt.setString(++idx, bltnPollVO.getPollCntt());
							pstmt.setString(++idx, bltnForm.getUserId());
							pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));

							pstmt.executeUpdate();
						}
					}
					pstmt.close();
					bltnIcon = "C";
				}

				// secret bulletin icon is 'D'
				if ("Y".equals(bltnForm.getBltnSecretYn())) {
					bltnIcon = "D";
				}

				if (!"A".equals(bltnIcon)) {
					sb.setLength(0);
					sb.append(new StringBuilder().append("UPDATE ").append(brdVO.getBltnTbl()).toString());
					sb.append(" SET bltn_icon = ?");
					sb.append(new StringBuilder().append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
					sb.append(" AND bltn_no = ?");
					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1, bltnIcon);
					pstmt.setString(2, maxNo);
					pstmt.executeUpdate();
					pstmt.close();
				}

				// increase the reply count of the parent bulletin
				sb.setLength(0);
				sb.append(new StringBuilder().append("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_reply_cnt = ISNULL(bltn_reply_cnt,0)+1").toString());
				sb.append(" WHERE board_id = ? AND bltn_no = ?");
				idx = 0;
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(++idx, brdVO.getBoardRid());
				pstmt.setString(++idx, bltnForm.getBltnNo());

				pstmt.executeUpdate();
				/**
				 * Give mileage with the registration - Give mileage when there is no AnonYN and no AbleAnonYn
				 */
				if ("N".equals(brdVO.getAnonYn()) && ("N".equals(brdVO.getAbleAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag())))) {
					MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

					AdminMileForm amForm = new AdminMileForm();
					amForm.setMileCd(new StringBuilder().append("EB").append(bltnForm.getBoardId()).append("REP").toString());
					amForm.setLoginInfo(bltnForm.getLoginInfo());
					mileDAO.saveMileage(amForm, connCtxt);
				}

				// insert User Activity History for REPLY
				setUserBoardHist("REPLY", (!ValidateUtil.isEmpty(bltnForm.getUserId()) && !"Y".equals(brdVO.getAnonYn())) ? bltnForm.getUserId() : "Anonym",
				        bltnForm.getBoardId(), connCtxt);

				if (Enview.getConfiguration().getBoolean("board.action.history")) {
					Map logInfo = new HashMap();
					logInfo.put("actionCd", "03");
					if ("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
						logInfo.put("userId", "Anonym");
						logInfo.put("userIp", "127.0.0.1");
					}
					else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
						logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId()) ? "Anonym" : bltnForm.getUserId());
						logInfo.put("userIp", bltnForm.getUserIp());
					}
					else {
						logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
						logInfo.put("userIp", bltnForm.getUserIp());
					}
					logInfo.put("boardId", bltnForm.getBoardId());
					logInfo.put("bltnNo", maxNo);
					logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
					logInfo.put("loginInfo", bltnForm.getLoginInfo());
					logInfo.put("connCtxt", connCtxt);
					setActionHist(logInfo);
				}

				/*************************************
				 * Function for sending snnt mail/SMS here
				 *************************************/
				if ("Y".equals(brdVO.getSnntYn())) {
					try {
						Map userInfo = null;
						if (ValidateUtil.isEmpty(bltnUserId)) {
							throw new Exception("Questing bulletin's UserId(BULLETIN.USER_ID) is not provided...");

						}
						SecurityDAO secDAO = (SecurityDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
						userInfo = secDAO.getUserEssence(bltnUserId, connCtxt);

						AdminDAO adminDAO = (AdminDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
						BoardSnntVO snntVO = adminDAO.getBoardSnnt('U', brdVO.getBoardId(), connCtxt);

						if ("E".equals(snntVO.getSnntKind())) {
							// Send Email
							MailSender.getInst().sendBltnReplySnnt(snntVO, userInfo, connCtxt);
						}
						if ("S".equals(snntVO.getSnntKind())) {
							// send SMS
							SmsSender smsSender = new SmsSender();
							smsSender.send(snntVO, userInfo);
						}

					}
					catch (Exception e) {
						log.error(e.getMessage(), e);
					}
				}
				/**********************************
				 * End of Snnt Mail/SMS Code
				 **********************************/
			}
		}
		catch (Exception e) {
			logger.error("BoardDAO.boardReply()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(result);
			close(pstmt);
		}
		logger.info("END::BoardDAO.bltnReply()");
	}
}

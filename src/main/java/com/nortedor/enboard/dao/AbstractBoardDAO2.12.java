package com.nortedor.enboard.dao;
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO {
	private Log logger = LogFactory.getLog(this.getClass());
	
	protected String nvlSql = "NVL"; // NULL 대체 함수 이름
	
	
	/**
	 * 새 답글 쓰기 처리. <br>
	 *  
	 * @param bltnForm
	 * @param brdVO
	 * @param secPmsnVO
	 * @param connCtxt
	 * @throws BaseException
	 */
	@Override
	public void bltnReply(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnReply()");

	    Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;

		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();

			String bltnGid = null;
			long bltnGn = 0;
            int bltnGq = 0;
            int bltnLev = 0;
            
            // Java Server Time 기준의 시퀀스 번호 생성
            String maxNo = new StringBuilder("1").append(System.currentTimeMillis()).toString();
            
            String bltnUserId = ""; 
            String bltnSecretYn = "N";
            
			sb.append("SELECT bltn_gid, bltn_gn, bltn_gq, bltn_lev, user_id, bltn_secret_yn");
			sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
			sb.append(new StringBuilder(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
			sb.append("   AND bltn_no = ?");
			
			pstmt = conn.prepareStatement(sb.toString());
			
			//현재 답변하고자 하는 글의 Group ID, 순서 및 Depth를 가져온다.
			pstmt.setString(1, bltnForm.getBltnNo());
			result = pstmt.executeQuery();

			int idx = 0;
			// Every step below runs only when the parent row exists; if the number matches no row,
			// nothing is written and the method returns without error.
			if (result.next()) {
				idx++;
				bltnGid = result.getString(idx);
				idx++;
				bltnGn = result.getLong(idx);
				idx++;
				bltnGq = result.getInt(idx);
				idx++;
				bltnLev = result.getInt(idx);
				
				idx++;
				bltnUserId = result.getString(idx);
				idx++;
				bltnSecretYn = result.getString(idx);

				result.close();

				pstmt.close();
				
				// 1. 같은 그룹에서 현재 글보다 순서 값이 작은 글들의 순서를 1 감소시킨다
				sb.setLength(0);
				sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
				sb.append("   SET bltn_gq = bltn_gq - 1");
				sb.append(new StringBuilder(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
				sb.append(new StringBuilder("   AND bltn_gn = ").append(bltnGn).toString());
				sb.append(new StringBuilder("   AND bltn_gq < ").append(bltnGq).toString());
				
			    pstmt = conn.prepareStatement(sb.toString());
				pstmt.executeUpdate();

				pstmt.close();
				
				// Must match the shift above: the new row sits one place below its parent and one
				// level deeper.
				bltnGq--;
				bltnLev++;

			// 2. 글을 추가한다.
			
			sb.setLength(0);
			sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getBltnTbl()).toString());
			sb.append(" (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
			sb.append(" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
			sb.append(" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim)");
			// The placeholders are consumed in column order by the idx counter below, so a column
			// added here needs a matching setter at the same position.
			sb.append("VALUES (?,?,?,?,?,?,'N',?,?,?,");
			sb.append("   ?,?,0,0,0,?,?,'0',?,?,");
			sb.append("   ?,'A',?,?,?,?,?,?)");

			pstmt = conn.prepareStatement(sb.toString());

			idx = 0;
			idx++;
			pstmt.setString(idx, brdVO.getBoardRid());
			idx++;
			pstmt.setString(idx, maxNo);	// 글번호는 "1" 뒤에 현재 시간(밀리초)을 붙인 값이다.
			idx++;
			pstmt.setString(idx, bltnGid);
			
			// A top tag of "Y" or "T" stores the group number raised by a fixed offset instead of
			// the parent's own group number, while the step 1 update uses the unshifted number.
			if ("Y".equals(bltnForm.getBltnTopTag())) {
				idx++;
				pstmt.setLong(idx, bltnGn + 9000000000L);
			} else if ("T".equals(bltnForm.getBltnTopTag())) {
				idx++;
				pstmt.setLong(idx, bltnGn + 9900000000L);
			} else {
				idx++;
				pstmt.setLong(idx, bltnGn);
			}

			idx++;
			pstmt.setInt(idx, bltnGq);
			idx++;
			pstmt.setInt(idx, bltnLev);
			idx++;
			pstmt.setString(idx, bltnForm.getCateId()); // 구분 분류
			
			// An anonymous board, or an anonymous reply on a board that allows it, stores an empty
			// user id. The same test in the IP branch below replaces the real address with the
			// loopback address.
			if ("Y".equals(brdVO.getAnonYn())) // anonymous option of board
			{
				idx++;
				pstmt.setString(idx, "");
			} else if ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())) {
				idx++;
				pstmt.setString(idx, "");
			} else {
				idx++;
				pstmt.setString(idx, bltnForm.getUserId());
			}

			idx++;
			pstmt.setString(idx, bltnForm.getUserPass());
			
			idx++;
			pstmt.setString(idx, bltnForm.getUserNick());
			
			if ("Y".equals(brdVO.getAnonYn())) // anonymous option of board
			{ 	
				idx++;
				pstmt.setString(idx, "127.0.0.1");
			} else if ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag())) { 
				idx++;
				pstmt.setString(idx, "127.0.0.1");
			} else { 
				idx++;
				pstmt.setString(idx, bltnForm.getUserIp());
			}

			idx++;
			pstmt.setInt(idx, bltnForm.getFileCnt());
			idx++;
			pstmt.setString(idx, bltnForm.getBltnTopTag());
			idx++;
			pstmt.setString(idx, bltnForm.getBltnSecretYn());
			// 승인 게시판이면 승인 권한이 있는 경우에만 승인 여부를 지정할 수 있다
			if ("Y".equals(brdVO.getPermitYn())) {
				if (secPmsnVO.getAblePermit()) {
					if ("N".equals(bltnForm.getBltnPermitYn())) {
						idx++;
						pstmt.setString(idx, "N");
					} else {
						idx++;
						pstmt.setString(idx, "Y");
					}
				} else {
					idx++;
					pstmt.setString(idx, "N");
				}
			} else {
				idx++;
				pstmt.setString(idx, "Y");
			}
			// 베팅포인트 포인트 게시판 
			idx++;
			pstmt.setInt(idx, bltnForm.getBetPnt());
			// A date string shorter than four characters, or a null one, is stored as SQL NULL
			// rather than parsed.
			if (bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4) {
				idx++;
				pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
			} else {
				idx++;
				pstmt.setNull(idx, Types.DATE);
			}
			if (bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4) {
				idx++;
				pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
			} else {
				idx++;
				pstmt.setNull(idx, Types.DATE);
			}
			idx++;
			pstmt.setString(idx,  bltnForm.getSubBoardId());
			idx++;
			pstmt.setString(idx,  bltnForm.getBltnSubj());
			idx++;
			pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
			idx++;
			pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
			pstmt.executeUpdate();
			pstmt.close();
			
			// 3. 게시 내용을 추가한다.
			sb.setLength(0);
			sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
			sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");

			pstmt = conn.prepareStatement(sb.toString());

			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setString(2, maxNo);

			pstmt.setString(3, bltnForm.getBltnCntt());
			pstmt.executeUpdate();
			pstmt.close();
			
			// 4. 확장 필드에 대한 정보 경우 처리한다.
			if ("Y".equals(brdVO.getExtUseYn())) {
				sb.setLength(0);
			    sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" ( board_id, bltn_no").toString());
			    
			    String arg = "?,?";
			    List extList = brdVO.getBltnExtnPropList();
			    // The column list and the placeholder count are built from the same "Y" entries,
			    // and the binding loop below walks the list in that same order. Both loops must
			    // keep the same filter so that the positions line up.
			    for (Iterator it = extList.iterator(); it.hasNext();) {
					BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();
					
					if ("Y".equals(bepVP.getUseYn())) {
						sb.append(new StringBuilder(", ").append(bepVP.getFldNm()).toString());
						arg = new StringBuilder(String.valueOf(arg)).append(",?").toString();
					}
				}
			    
			    sb.append(new StringBuilder(") VALUES (").append(arg).append(")").toString());
				pstmt = conn.prepareStatement(sb.toString());
				
			    idx = 0;
			    idx++;
				pstmt.setString(idx, brdVO.getBoardRid());
				idx++;
				pstmt.setString(idx, maxNo );
				
				for (Iterator it = extList.iterator(); it.hasNext();) {
					BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
					
					if ("Y".equals(bepVO.getUseYn())) {
						idx++;
						// Values come straight from request parameters named after the field. A
						// missing or malformed number throws, and that aborts the whole reply. An
						// unknown data type leaves its placeholder unbound.
						if ("S".equals(bepVO.getDataType()))
							pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
						else if ("I".equals(bepVO.getDataType()))
							pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						else if ("L".equals(bepVO.getDataType()))
							pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						else if ("F".equals(bepVO.getDataType()))
							pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						else if ("O".equals(bepVO.getDataType()))
							pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						else if ("D".equals(bepVO.getDataType()))
							pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
						else if ("T".equals(bepVO.getDataType()))
							pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
						else if ("P".equals(bepVO.getDataType()))
							pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
					}
				}
				pstmt.executeUpdate();
			    
				pstmt.close();
			}

			// 5. 목록/읽기 권한을 처리한다.
			if ("Y".equals(brdVO.getAccSetYn())) {
				boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

				if (isBltnPrinMode) {
					setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(), "LIST", connCtxt);

					setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
				} else {
					setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
				}
			}

			// 6. 첨부 파일 정보를 추가한다.
			String bltnIcon = "A"; // 일반글
			ArrayList fileList = bltnForm.getFileList();

			if (fileList != null) {
				sb.setLength(0);
				sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getFileTbl()).toString());
				sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
				sb.append("VALUES (?,?,?,?,?,?,?,0,?)");

				pstmt = conn.prepareStatement(sb.toString());

				for (int i = 0; i < fileList.size(); i++) {
					idx = 0;
					BltnFileVO bltnFileVO = (BltnFileVO) fileList.get(i);
					if (bltnFileVO != null) {
						// The extension of the original name must match the extension after the
						// configured separator in the stored mask, ignoring case; otherwise the
						// upload is rejected. A name without a dot uses the whole name as its
						// extension.
						String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".") + 1);
						if (nmExtn != null && nmExtn.length() > 0) {
							String maskExtn = bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator")) + 1);

							if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
								throw new BaseException("eb.error.upload.atch.file");
							}
						}
						idx++;
						pstmt.setString(idx, brdVO.getBoardRid());
						idx++;
						pstmt.setString(idx, maxNo);
						idx++;
						pstmt.setInt(idx, i + 1);

						// 인라인 이미지인 경우
						if (bltnFileVO.getFileMask().startsWith("T")) {
							if (bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
								continue;
							} else {
								idx++;
								pstmt.setString(idx, "I");
							}
						} else {
							idx++;
							pstmt.setString(idx, "A");
						}

						idx++;
						pstmt.setString(idx, bltnFileVO.getFileName());
						idx++;
						pstmt.setString(idx, bltnFileVO.getFileMask());
						idx++;
						pstmt.setLong(idx,  bltnFileVO.getFileSize());
						idx++;
						pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
						pstmt.executeUpdate();
					}
				}
				pstmt.close();

				// The icon becomes "B" whenever a file list is present, even an empty one. A poll
				// list later overrides it with "C", and a secret reply overrides both with "D".
				bltnIcon = "B"; // 첨부파일 글
			}

			// 7. 설문 정보를 추가한다.
			ArrayList pollList = bltnForm.getPollList();

			if (pollList != null) {
				sb.setLength(0);
				sb.append("INSERT INTO bltn_poll");
				sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
				sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

				pstmt = conn.prepareStatement(sb.toString());

				for (int i = 0; i < pollList.size(); i++) {
					idx = 0;
					BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);
					if (bltnPollVO != null) {
						idx++;
						pstmt.setString(idx, brdVO.getBoardRid());
						idx++;
						pstmt.setString(idx, maxNo);
						idx++;
						pstmt.setInt(idx, i + 1);
						idx++;
						pstmt.setString(idx, bltnPollVO.getFileMask());
						idx++;
						pstmt.setString(idx, bltnPollVO.getPollCntt());

						idx++;
						pstmt.setString(idx,  bltnForm.getUserId());
						idx++;
						pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

						pstmt.executeUpdate();
					}
				}
				pstmt.close();

				bltnIcon = "C"; // 설문 글
			}
			if ("Y".equals(bltnForm.getBltnSecretYn())) { // 비밀글인 경우
				bltnIcon = "D"; 
			}

			// "A" is already written by the insert, so an update is needed only when the icon
			// changed.
			if (!"A".equals(bltnIcon)) {
				sb.setLength(0);
				sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
				sb.append(" SET bltn_icon = ?");
				sb.append(new StringBuilder(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
				sb.append(" AND bltn_no = ?");

				pstmt = conn.prepareStatement(sb.toString());

				pstmt.setString(1, bltnIcon);
				pstmt.setString(2, maxNo);
				pstmt.executeUpdate();
				pstmt.close();
			}

			// 8. 답글 수 증가
			sb.setLength(0);

			// The parent's reply count is treated as 0 when null. nvlSql lets subclasses supply
			// their database's null-substitution function.
			sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_reply_cnt = ").append(nvlSql).append("(bltn_reply_cnt,0) + 1").toString());
			sb.append(" WHERE board_id = ? AND bltn_no = ?");

			idx = 0;

			pstmt = conn.prepareStatement(sb.toString());
			idx++;
			pstmt.setString(idx, brdVO.getBoardRid());
			idx++;
			pstmt.setString(idx, bltnForm.getBltnNo());
			pstmt.executeUpdate();
			
			// Mileage is awarded only when the reply is not anonymous, matching the user-id rule
			// used in the insert.
			if ("N".equals(brdVO.getAnonYn()) && ("N".equals(brdVO.getAbleAnonYn()) || "Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag()))) {
				
				MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

				AdminMileForm amForm = new AdminMileForm();
				amForm.setMileCd(new StringBuilder("EB").append(bltnForm.getBoardId()).append("REP").toString());
				amForm.setLoginInfo(bltnForm.getLoginInfo());

				mileDAO.saveMileage(amForm, connCtxt);
			}
			
			// 9. User Board History
			setUserBoardHist("REPLY", (!ValidateUtil.isEmpty(bltnForm.getUserId()) && !"Y".equals(brdVO.getAnonYn()))?bltnForm.getUserId():"Anonym", bltnForm.getBoardId(), connCtxt);
			
			// 10. Activity History
			if (Enview.getConfiguration().getBoolean("board.action.history")) {
				Map logInfo = new HashMap();
				
				logInfo.put("actionCd", "03");	// Reply
				
				// The log records the real identity only for non-anonymous replies. Boards whose
				// anonymity flag is "R" or "P" log the form's user id, and other boards log the
				// login id.
				if (!"Y".equals(brdVO.getAnonYn()) && (!"Y".equals(brdVO.getAbleAnonYn()) || !"Y".equals(bltnForm.getAnonFlag()))) {
					if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
						logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId())?"Anonym":bltnForm.getUserId());
						logInfo.put("userIp", bltnForm.getUserIp());
					} else {
						logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
						logInfo.put("userIp", bltnForm.getUserIp());
					}
				} else {
					logInfo.put("userId", "Anonym");
					logInfo.put("userIp", "127.0.0.1");
				} 
				logInfo.put("boardId", bltnForm.getBoardId());
				logInfo.put("bltnNo", maxNo);
				logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
				logInfo.put("loginInfo", bltnForm.getLoginInfo());
				logInfo.put("connCtxt", connCtxt);
				
				setActionHist(logInfo);
			}
			
			// 11. 답글쓰기 알림 발송
			if ("Y".equals(brdVO.getSnntYn())) {
				// Notification failures, including a parent with no user id, are logged and
				// swallowed, so the reply stays saved even when no mail or SMS goes out.
				try {
					Map userInfo = null;

					if (ValidateUtil.isEmpty(bltnUserId)) {
						throw new Exception("Questing bulletin's UserId(BULLETIN.USER_ID) is not provided...");
					}
					
					SecurityDAO secDAO = (SecurityDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Security");
					userInfo = secDAO.getUserEssence(bltnUserId, connCtxt);
					
					AdminDAO adminDAO = (AdminDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Admin");
					// The 'U' setting decides the channel: "E" sends mail, "S" sends SMS, and any
					// other kind sends nothing.
					BoardSnntVO snntVO = adminDAO.getBoardSnnt('U', brdVO.getBoardId(), connCtxt);

					if ("E".equals(snntVO.getSnntKind())) {
						MailSender.getInst().sendBltnReplySnnt(snntVO, userInfo, connCtxt);
					}

					if ("S".equals(snntVO.getSnntKind())) {
						SmsSender smsSender = new SmsSender();
						smsSender.send(snntVO, userInfo);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		}

		// This line is reached only after the parent lookup matched; when it matched, the result
		// set is already closed, and the finally block closes it again.
		result.close();
		} catch (BaseException be) {
			logger.error("BoardDAO.boardReply()", be);
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.boardReply()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(result);
			this.close(pstmt);
		}
		
        logger.info("END::BoardDAO.bltnReply()");
    }
		

}

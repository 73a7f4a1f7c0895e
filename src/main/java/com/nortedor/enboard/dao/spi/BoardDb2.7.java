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
 * DB2 flavour of the board DAO: it uses DB2's VALUE(x,0) for null-safe counts. Every statement
 * runs on the connection from the ConnectionContext, and this class never commits or rolls back.
 */
public class BoardDb2 extends AbstractBoardDAO2 {
	/** Logger */
	private Log logger = LogFactory.getLog(this.getClass());



	/**
	 * 답변글저장
	 */
	@Override
	public void bltnReply(BulletinForm bltnForm,
						  BoardVO brdVO,
						  SecPmsnVO secPmsnVO,
						  ConnectionContext connCtxt)  throws BaseException{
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

			// New bulletin number for the reply: "1" followed by the current epoch millis, e.g.
			// 1700000000000 gives "11700000000000". The same value keys the content, extension,
			// permission, file and poll rows written below.
			String maxNo = new StringBuilder("1").append(System.currentTimeMillis()).toString();
			String bltnUserId = "";
			String bltnSecretYn = "N";
			// 게시글 그룹정보 획득
			sb.append("SELECT bltn_gid, bltn_gn, bltn_gq, bltn_lev, user_id, bltn_secret_yn");
			sb.append(new StringBuilder("  FROM ").append(brdVO.getBltnTbl()).toString());
			sb.append(" WHERE board_id = ?");
			sb.append("   AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());

			pstmt.setString(1, brdVO.getBoardRid());
			pstmt.setString(2, bltnForm.getBltnNo());
			result = pstmt.executeQuery();
			int idx = 0;
			// If the parent bulletin is not found, nothing is written and the method returns
			// normally.
			if (result.next()) {
				idx++;
				bltnGid = result.getString(idx);
				idx++;
				bltnGn =  result.getLong(idx);
				idx++;
				bltnGq = result.getInt(idx);
				idx++;
				bltnLev = result.getInt(idx);
				idx++;
				bltnUserId  = result.getString(idx);
				idx++;
				bltnSecretYn  = result.getString(idx);
				result.close();
				pstmt.close();

				// 원게시글 그룹내 답변위치 재계산
				sb.setLength(0);
				// Make room directly under the parent. Rows in the same group with a smaller
				// bltn_gq move down by one, and the reply takes the parent's gq - 1. Example:
				// parent gq 0 and an older reply at -1; the older reply becomes -2 and the new one
				// gets -1. This must run before the INSERT so the slot is free.
				sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
				sb.append("   SET bltn_gq = bltn_gq - 1");
				sb.append(" WHERE board_id = ? ");
				sb.append("   AND bltn_gn = ? ");
				sb.append("   AND bltn_gq < ? ");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setLong(2, bltnGn);
				pstmt.setInt(3, bltnGq);

				pstmt.executeUpdate();
				pstmt.close();

				bltnGq = bltnGq - 1;
				// The reply is one level deeper than the bulletin it answers.
				bltnLev = bltnLev + 1;

				sb.setLength(0);
				sb.append (new StringBuilder("INSERT INTO ").append(brdVO.getBltnTbl()).toString());
				sb.append (" (board_id, bltn_no, bltn_gid, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, user_id, user_pass,");
				sb.append (" user_nick, user_ip, bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_top_tag, bltn_best_level, bltn_secret_yn, bltn_permit_yn,");
				sb.append (" bet_pnt, bltn_icon, bltn_bgn_ymd, bltn_end_ymd, sub_board_id, bltn_subj, reg_datim, upd_datim)");
				// The placeholders are positional. Each branch below advances idx exactly once, so
				// the bind order must stay in step with this column list. del_flag, the
				// read/reply/memo counters, best_level and icon are fixed literals.
				sb.append ("VALUES (?,?,?,?,?,?,'N',?,?,?,   ?,?,0,0,0,?,?,'0',?,?,   ?,'A',?,?,?,?,?,?)");

				pstmt = conn.prepareStatement(sb.toString());
				idx=0;
				idx++;
				pstmt.setString(idx, brdVO.getBoardRid());
				idx++;
				pstmt.setString(idx, maxNo);
				idx++;
				pstmt.setString(idx, bltnGid);
				// Offsetting the group number keeps notice replies above ordinary groups. For
				// example, gn 123 is stored as 9000000123 for "Y" and as 9900000123 for "T".
				if ("Y".equals(bltnForm.getBltnTopTag())) {
					idx++;
					// 공지글은 답변글 작성시에도 상위에 위치하게 한다.
					pstmt.setLong(idx, bltnGn + 9000000000L);
				}
				else if ("T".equals(bltnForm.getBltnTopTag())) {
					idx++;
					// 긴급공지글은 답변글 작성시에도 상위에 위치하게 한다.
					pstmt.setLong(idx, bltnGn + 9900000000L);
				}
				else {
					idx++;
					pstmt.setLong(idx, bltnGn);
				}
				idx++;
				pstmt.setInt(idx, bltnGq);
				idx++;
				pstmt.setInt(idx, bltnLev);
				idx++;
				pstmt.setString(idx, bltnForm.getCateId());
				// 익명게시판이거나 익명으로 등록하는 경우 사용자식별자 값을 대치한다.
				if ("Y".equals(brdVO.getAnonYn())
					|| ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
					idx++;
					pstmt.setString(idx, "");
				}
				else {
					idx++;
					pstmt.setString(idx, bltnForm.getUserId());
				}
				idx++;
				pstmt.setString(idx, bltnForm.getUserPass());
				idx++;
				pstmt.setString(idx, bltnForm.getUserNick());
				// 익명게시판이거나 익명으로 등록하는 경우 사용자IP  값을 대치한다.
				if ("Y".equals(brdVO.getAnonYn())
					|| ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
					idx++;
					pstmt.setString(idx, "127.0.0.1");
				}
				else {
					idx++;
					pstmt.setString(idx, bltnForm.getUserIp());
				}
				idx++;
				pstmt.setInt(idx, bltnForm.getFileCnt());
				idx++;
				pstmt.setString(idx, bltnForm.getBltnTopTag());
				idx++;
				pstmt.setString(idx, bltnForm.getBltnSecretYn());
				
				// 게시물별        게시승인 설정이 되어 있는 경우, 승인여부를 사용자가 변경할 수 있는 권한이 있는 경우만 유효화한다.
				//                 권한이 없는 경우에는 초기상태로 설정된다.
				if ("Y".equals(brdVO.getPermitYn())) {
					if (secPmsnVO.getAblePermit()) {
						if ("N".equals(bltnForm.getBltnPermitYn())) {
							idx++;
							pstmt.setString(idx, "N");
						}
						else {
							idx++;
							pstmt.setString(idx, "Y");
						}
					}
					else {
						idx++;
						pstmt.setString(idx, "N"); // 승인권한이 없는 사용자가 등록하는 경우 Default 미승인상태(bltnPermitYn="N")
					}
				}
				else 	{
					idx++;
					pstmt.setString(idx, "Y"); // 게시승인이 적용되지 않는 경우 Default 승인상태(bltnPermitYn="Y")
				}
				idx++;
				pstmt.setInt(idx, bltnForm.getBetPnt());
				// A null date, or one shorter than 4 characters, is stored as NULL.
				if (bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length()>=4) {
					idx++;
					pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
				}
				else {
					idx++;
					pstmt.setNull (idx, java.sql.Types.DATE);
				}
				if (bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length()>=4) {
					idx++;
					pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
				}
				else {
					idx++;
					pstmt.setNull (idx, java.sql.Types.DATE);
				}
				// 하위 게시판번호 저장
				idx++;
				pstmt.setString(idx, bltnForm.getSubBoardId());
				idx++;
				pstmt.setString(idx, bltnForm.getBltnSubj());
				idx++;
				pstmt.setTimestamp(idx, new java.sql.Timestamp (System.currentTimeMillis()));
				idx++;
				pstmt.setTimestamp(idx, new java.sql.Timestamp (System.currentTimeMillis()));
				pstmt.executeUpdate();
				pstmt.close();
	
				sb.setLength(0);
				sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getCnttTbl()).toString());
				sb.append(" ( board_id, bltn_no, bltn_cntt) VALUES (?,?,?)");
	
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setString(2, maxNo);
				pstmt.setString(3, bltnForm.getBltnCntt());
	
				pstmt.executeUpdate();
				pstmt.close();
	
				// 확장속성사용 시 확장속성 테이블에 별도 등록
				if ("Y".equals(brdVO.getExtUseYn())) {
					sb.setLength(0);
					sb.append(
						new StringBuilder("INSERT INTO ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" ( board_id, bltn_no").toString());
					String arg = "?,?";
					
					List extList = brdVO.getBltnExtnPropList();
					for (Iterator it = extList.iterator(); it.hasNext(); )	{
						BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
						if ("Y".equals(bepVP.getUseYn())) {
							sb.append(new StringBuilder(", ").append(bepVP.getFldNm()).toString());
							arg += ",?";
						}
					}
					sb.append(new StringBuilder(") VALUES (").append(arg).append(")").toString());
					pstmt = conn.prepareStatement(sb.toString());
					idx=0;
					idx++;
					pstmt.setString(idx, brdVO.getBoardRid());
					idx++;
					pstmt.setString(idx, maxNo);

					for (Iterator it = extList.iterator(); it.hasNext(); ) { 
						BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
						if ("Y".equals(bepVO.getUseYn())) {
							idx++;
							if ("S".equals(bepVO.getDataType())) {
								pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
							}
							else if ("I".equals(bepVO.getDataType())) {
								// If a numeric parameter is missing or malformed, the parse
								// throws. The catch below turns that into the generic SQL-problem
								// BaseException.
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
								pstmt.setTimestamp(idx, new Timestamp((FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm()))).getTime()));
							}
						}
					}
					pstmt.executeUpdate();
					pstmt.close();
				}
	
				// 게시물에 대한 접근권한 등록
				if ("Y".equals(brdVO.getAccSetYn())) {
					// The config flag chooses between per-principal rows (grade "g", group "G",
					// role "R" for LIST and READ) and a single access-setting record.
					boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
					if (isBltnPrinMode) {
						// 목록 권한 요소 (등급, 그룹, 역할) 
						setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleListRole(), "LIST", connCtxt);
						// 조회 권한 요소 (등급, 그룹, 역할) 
						setBltnPrin(brdVO.getBoardRid(), maxNo, "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
						setBltnPrin(brdVO.getBoardRid(), maxNo, "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
					}
					else {
						setBltnAuth(brdVO.getBoardRid(), maxNo, bltnForm.getAccSetInfo(), connCtxt);
					}
				}
	
				//게시물에 대한 첨부파일 등록(파일업로드)
				String bltnIcon = "A"; // 글아이콘 (default) 
				ArrayList fileList = bltnForm.getFileList();
				// A non-null list marks the bulletin as having attachments ("B"), even when the
				// list is empty.
				if (fileList != null) {
					sb.setLength(0);
					sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getFileTbl()).toString());
					sb.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)");
					sb.append("VALUES (?,?,?,?,?,?,?,0,?)");
					pstmt = conn.prepareStatement(sb.toString());
	
					for (int i=0; i<fileList.size(); i++) {
						idx=0;
						BltnFileVO bltnFileVO = (BltnFileVO)fileList.get(i);
						if (bltnFileVO != null){
							/* 원본 파일확장자와 저장 파일명(mask)의 확장자가 다를 경우 오류 처리 */
							String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".")+1);
							if (nmExtn!=null && nmExtn.length()>0) {
								String maskExtn = bltnFileVO.getFileMask().substring(
										bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator"))+1);
								if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
									throw new BaseException("eb.error.upload.atch.file");
								}
							}

							idx++;
							pstmt.setString (idx, brdVO.getBoardRid());
							idx++;
							pstmt.setString (idx, maxNo);
							idx++;
							pstmt.setInt (idx, i+1);

							// A mask starting with "T" is saved as an inline file ("I") only if
							// the content text contains that mask. Otherwise it is skipped, and
							// its file_seq number (i+1) is left unused.
							if (bltnFileVO.getFileMask().startsWith("T"))	{							
								if (bltnForm.getBltnCntt().indexOf (bltnFileVO.getFileMask()) != -1)	{
									idx++;
									pstmt.setString (idx, "I");
								}
								else {
									continue;
								}
							}
							else {
								idx++;
								pstmt.setString (idx, "A");
							}
							idx++;
							pstmt.setString (idx, bltnFileVO.getFileName());
							idx++;
							pstmt.setString (idx, bltnFileVO.getFileMask());
							idx++;
							pstmt.setLong (idx, bltnFileVO.getFileSize());
							idx++;
							pstmt.setTimestamp(idx, new Timestamp (System.currentTimeMillis ()));
	
							pstmt.executeUpdate();
						}
					}
					pstmt.close();
					bltnIcon = "B";   // 파일첨부 게시글 설정
				}
	
				//게시물에 대한 투표항목 등록 
				ArrayList pollList = bltnForm.getPollList();
				if (pollList != null) {
					sb.setLength(0);
					sb.append("INSERT INTO bltn_poll"); 
					sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
					sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

					pstmt = conn.prepareStatement(sb.toString());

					for (int i=0; i<pollList.size(); i++) {
						idx=0;
						BltnPollVO bltnPollVO = (BltnPollVO)pollList.get(i);
						if (bltnPollVO != null) {
							idx++;
							pstmt.setString   (idx, brdVO.getBoardRid());
							idx++;
							pstmt.setString   (idx, maxNo);
							idx++;
							pstmt.setInt      (idx, i+1);
							idx++;
							pstmt.setString   (idx, bltnPollVO.getFileMask());
							idx++;
							pstmt.setString   (idx, bltnPollVO.getPollCntt());
							idx++;
							pstmt.setString	  (idx, bltnForm.getUserId());
							idx++;
							pstmt.setTimestamp(idx, new Timestamp (System.currentTimeMillis ()));

							pstmt.executeUpdate ();
						}
					}
					pstmt.close ();
					bltnIcon = "C";   // 투표항목 설정
				}
	
				// Icon precedence follows assignment order: secret "D" over poll "C" over file "B"
				// over the default "A".
				if ("Y".equals(bltnForm.getBltnSecretYn())) {
					bltnIcon = "D";   // 비밀글설정
				}
	
				// 등록되는 게시물의 아이콘이 기본값이 아닌 경우에 한하여 업데이트
				if (!"A".equals(bltnIcon)) {
					sb.setLength(0);
					sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
					sb.append(" SET bltn_icon = ?");
					sb.append(" WHERE board_id = ?");
					sb.append(" AND bltn_no = ?");
					pstmt = conn.prepareStatement(sb.toString());
					pstmt.setString(1, bltnIcon);
					pstmt.setString(2, brdVO.getBoardRid());
					pstmt.setString(3, maxNo);
					pstmt.executeUpdate();
					pstmt.close();
				}
				
				// 등록한 (원)게시물의 답변수 1증가
				sb.setLength(0);
				// VALUE treats a NULL count as 0. This statement is not closed here; the finally
				// block closes it.
				sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_reply_cnt = VALUE(bltn_reply_cnt,0) + 1").toString());
				sb.append(" WHERE board_id = ? AND bltn_no = ?");
				idx=0;
				pstmt = conn.prepareStatement(sb.toString());
				idx++;
				pstmt.setString(idx, brdVO.getBoardRid());
				idx++;
				pstmt.setString(idx, bltnForm.getBltnNo());
				pstmt.executeUpdate();
				
				// 실명제로 운영되는 경우 답변글 마일리지 부여
				if ("N".equals(brdVO.getAnonYn()) 
					&& ("N".equals(brdVO.getAbleAnonYn()) 
					|| ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag())))) {
					MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
					AdminMileForm amForm = new AdminMileForm();
					amForm.setMileCd(new StringBuilder("EB")
									.append(bltnForm.getBoardId())
									.append("REP")
									.toString());
					amForm.setLoginInfo(bltnForm.getLoginInfo());
					mileDAO.saveMileage(amForm, connCtxt);
				}
				
				// 등록자이력 등록;
				setUserBoardHist("REPLY", !ValidateUtil.isEmpty(bltnForm.getUserId())
													 && !"Y".equals(brdVO.getAnonYn()) ? bltnForm.getUserId() : "Anonym", bltnForm.getBoardId(), connCtxt);
				// 게시판활동로그 기록(게시판관련 사용자 활동) 
				// -  환경설정에서 관련기능이 활성화된 경우에만 동작
				if (Enview.getConfiguration().getBoolean("board.action.history")) {
					Map logInfo = new HashMap();
					logInfo.put("actionCd", "03");  
					if ("Y".equals(brdVO.getAnonYn()) 
							|| ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
						logInfo.put("userId", "Anonym");
						logInfo.put("userIp", "127.0.0.1");
					}
					else {
						// On "R"/"P" boards the id comes from the form, falling back to "Anonym".
						// Otherwise it is the login id from the session login info.
						if ("R".equals(brdVO.getAnonYn())
								|| "P".equals(brdVO.getAnonYn())) {
							logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId()) ? "Anonym": bltnForm.getUserId());
							logInfo.put("userIp", bltnForm.getUserIp());
						}
						else {
							logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
							logInfo.put("userIp", bltnForm.getUserIp());
						}
					}
					logInfo.put("boardId", bltnForm.getBoardId());
					logInfo.put("bltnNo", maxNo);
					logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
					logInfo.put("loginInfo", bltnForm.getLoginInfo());
					logInfo.put("connCtxt", connCtxt);
					setActionHist(logInfo);
				}
				
				// 답변글 관련 알림기능 지원의 경우 알림을 설정된 방식으로 보냄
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
						// 알림형식이 메일인 경우 
						if ("E".equals(snntVO.getSnntKind())) {
							MailSender.getInst().sendBltnReplySnnt(snntVO, userInfo, connCtxt);
						}
						// 알림형식이 SMS Gate Way 연동인 경우 
						if ("S".equals(snntVO.getSnntKind())) {
							SmsSender smsSender = new SmsSender() ;
							smsSender.send(snntVO, userInfo);
						}
					}
					catch (Exception e) {
						// 알림과정에 오류가 발생하여도 전체기능이 영향을 받지 않도록 로그만 남김
						logger.error(e.getMessage(), e);
					}
				}
			}
			
		}
		catch (BaseException be) {
			// BaseException keeps its own message key. Any other failure is logged and replaced by
			// a generic SQL-problem error.
			logger.error("BoardDAO.boardReply()", be);
			throw be;
		}
		catch (Exception e) {
			logger.error("BoardDAO.boardReply()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close (result);
			close (pstmt);
		}

		logger.info("END::BoardDAO.bltnReply()");
	}

}

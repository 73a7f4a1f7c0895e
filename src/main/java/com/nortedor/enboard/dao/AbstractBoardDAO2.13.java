package com.nortedor.enboard.dao;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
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

public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO {

	private Log logger = LogFactory.getLog(this.getClass());

	/**
	 * <PRE>
	 *  1. 개요  : 글방향 수정 
	 *  2. 처리내용
	 * </PRE>
	 * @param bltnGn      원글의 글방향
	 * @param bltnForm    사용자입력 자료 
	 * @param brdVO       게시판 설정정보 VO
	 * @param secPmsnVO   게시판 권한 VO
	 * @param connCtxt     DbNet Connection 객체
	 */
	protected void bltnGnUpd(long bltnGn, BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws Exception {
		long newBltnGn = -1L;
		

		// The bltn_gn value encodes the post kind in bands: below 9000000000 is a normal post,
		// above 9000000000 and below 9900000000 is a notice, and above 9900000000 is pinned to the
		// top. A move between kinds adds or subtracts the band offset, so the low digits are kept.
		// For example, 123 made top-fixed becomes 9900000123.
		if ("T".equals(bltnForm.getBltnTopTag())) {                           // 상단 고정이면
			if (bltnGn < 9000000000L) {                                       //   일반글이면
				newBltnGn = bltnGn + 9900000000L;
			} else {                                                          //   공지이면
				// Because both comparisons are strict, a value of exactly 9000000000 or 9900000000
				// matches no case here, and newBltnGn stays -1.
				if ((bltnGn < 9900000000L) && (bltnGn > 9000000000L)) {
					// A notice moves up one band. For example, 9000000123 + 900000000 =
					// 9900000123, the same value a normal post 123 would get.
					newBltnGn = bltnGn + 900000000L;
				}
			}
		} else if ("Y".equals(bltnForm.getBltnTopTag())) {                    // 공지 설정이면
			if (bltnGn < 9000000000L) {                                       //   일반글이면
				newBltnGn = bltnGn + 9000000000L;
			} else if (bltnGn > 9900000000L) {                                //   상단 고정글이면
				// A top-fixed post drops back to the notice band. For example, 9900000123 -
				// 900000000 = 9000000123.
				newBltnGn = bltnGn - 900000000L;
			}
		} else {                                                              // 일반글 이면
			// The top band is tested first because every top-fixed value is also greater than
			// 9000000000.
			if (bltnGn > 9900000000L) {
				newBltnGn = bltnGn - 9900000000L;
			} else if (bltnGn > 9000000000L) {
				newBltnGn = bltnGn - 9000000000L;
			}
		}

		// A value of -1 means the post is already in the band asked for, so no rows are touched.
		if (newBltnGn != -1) {
			// 원글의 글방향과 해당답변의 글방향을 수정한다.
			StringBuffer sb = new StringBuffer();
			sb.setLength(0);
			sb.append("UPDATE ").append(brdVO.getBltnTbl());
			sb.append(" SET bltn_gn =?, bltn_top_tag=?");
			// The WHERE clause matches on the old bltn_gn rather than bltn_no, so every row that
			// shares that value is moved together with the original post.
			sb.append(" WHERE bltn_gn = ?");
			this.update(connCtxt, sb.toString(), new Object[] {
					new Long(newBltnGn), bltnForm.getBltnTopTag(), new Long(bltnGn) });
		}
	}

	/**
	 * <PRE>
	 *  1. 개요 : 게시물 수정 
	 *  2. 처리내용
	 * </PRE>
	 * @param bltnForm    사용자입력 자료
	 * @param brdVO       게시판 설정정보 VO
	 * @param secPmsnVO   게시판 권한 VO
	 * @param connCtxt     DbNet Connection 객체
	 * @exception BaseException
	 */
	@Override
	public void bltnUpd(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {

		logger.info("BEGIN::BoardDAO.bltnUpd()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		boolean isChkNoticeLimit = true;

		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();

			// . 수정권한 , 삭제권한에 대한 체크 시작
			sb.append("SELECT bltn_gn, user_id, user_pass");
			sb.append("  FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
			sb.append("   AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());

			int idx = 0;
			idx++;
			pstmt.setString(idx, bltnForm.getBltnNo());

			result = pstmt.executeQuery();

			// This value is read before any update in this method. bltnGnUpd depends on it still
			// holding the old band.
			long bltnGn = 0;
			String userId = null;
			String userPass = null;

			if (result.next()) {
				bltnGn = result.getLong(1);
				userId = result.getString(2);
				userPass = result.getString(3);
			} else {
				// If no row matches, nothing has been changed yet. The BaseException passes
				// through the catch block unchanged.
				throw new BaseException("eb.error.bltnNo.already.deleted");   // 해당 게시물이 이미 삭제되었습니다
			}
			result.close();
			result.close();
			pstmt.close();

			// Edit permission is checked against the stored author and password before any write.
			checkBltnUpdatable(bltnForm, secPmsnVO, userId, userPass);
			// . 수정권한 , 삭제권한에 대한 체크 종료
			

			// . 공지글 체크
			if (bltnGn < 9000000000L) {       // 일반글이면
				if (bltnForm.getBltnTopTag().equals("Y") ||
						bltnForm.getBltnTopTag().equals("T")) {
					isChkNoticeLimit = this.isChkNoticeLimit(brdVO, connCtxt);
				}
				
				if (!isChkNoticeLimit) {                    
					// The configured maximum is shown in the message, with 0 when the setting is
					// absent.
					throw new BaseException("eb.error.notice.limit", new String[] { Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0)) });
				}
			}
			// . 공지글 체크 완료.
			
			// . 게시물 업데이트 시작
			sb.setLength(0);
			sb.append("UPDATE ").append(brdVO.getBltnTbl());
			sb.append(" SET cate_id=?, bltn_file_cnt=?, bltn_top_tag=?, bltn_secret_yn=?, bltn_bgn_ymd=?, bltn_end_ymd=?,");
			sb.append(" bltn_subj=?, upd_datim=?");
			sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
			sb.append("   AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());

			idx = 0;
			idx++;
			pstmt.setString(idx, bltnForm.getCateId());
			idx++;
			pstmt.setInt(idx, bltnForm.getFileCnt());
			idx++;
			pstmt.setString(idx, bltnForm.getBltnTopTag());
			idx++;
			pstmt.setString(idx, bltnForm.getBltnSecretYn());
			// A missing date, or one shorter than 4 characters, is stored as NULL instead of being
			// parsed.
			if (bltnForm.getBltnBgnYmd() == null || bltnForm.getBltnBgnYmd().length() < 4) {
				idx++;
				pstmt.setNull(idx, java.sql.Types.DATE);
			} else {
				idx++;
				pstmt.setTimestamp(idx, new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
			}
			if (bltnForm.getBltnEndYmd() == null || bltnForm.getBltnEndYmd().length() < 4) {
				idx++;
				pstmt.setNull(idx, java.sql.Types.DATE);
			} else {
				idx++;
				pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
			}
			idx++;
			pstmt.setString(idx, bltnForm.getBltnSubj());
			idx++;
			pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));
			idx++;
			pstmt.setString(idx, bltnForm.getBltnNo());

			// updCnt decides below whether files, polls and the icon are written at all.
			int updCnt = pstmt.executeUpdate();
			pstmt.close();
			// . 게시물 업데이트 종료

			// . 글방향 업데이트
			this.bltnGnUpd(bltnGn, bltnForm, brdVO, secPmsnVO, connCtxt);
			// . 업데이트 종료

			// . 게시물 내용 업데이트 시작
			sb.setLength(0);
			sb.append("UPDATE ").append(brdVO.getCnttTbl());
			sb.append(" SET bltn_cntt=?");
			sb.append(" WHERE board_id = ? AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());

			pstmt.setString(1, bltnForm.getBltnCntt());
			pstmt.setString(2, brdVO.getBoardRid());
			pstmt.setString(3, bltnForm.getBltnNo());

			pstmt.executeUpdate();
			pstmt.close();
			// . 게시물 내용 업데이트 종료

			// . 게시물 추가 속성 업데이트 (사용자 설정)
			if ("Y".equals(brdVO.getExtUseYn())) {
				// Only properties marked "Y" get a column, and each column is followed by ", ".
				String args = "";
				List extList = brdVO.getBltnExtnPropList();
				BltnExtnPropVO bepVP = null;

				for (Iterator it = extList.iterator(); it.hasNext(); ) {
					bepVP = (BltnExtnPropVO) it.next();
					if ("Y".equals(bepVP.getUseYn())) {   // 만약 사용 속성이라면?
						args += bepVP.getFldNm() + "=?, ";
					}
				}

				if (!"".equals(args)) {
					// This drops the trailing ", " left by the last column. When no column is in
					// use, args stays empty and no update is run.
					args = args.substring(0, args.length() - 2);

					sb.setLength(0);
					sb.append("UPDATE ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm());
					sb.append(" SET ").append(args);
					sb.append(" WHERE board_id=?").append(" AND bltn_no=?");

					pstmt = conn.prepareStatement(sb.toString());

					idx = 0;
					BltnExtnPropVO bepVO = null;
					// The binding loop must use the same "Y" filter and the same order as the
					// column list above, or the values land in the wrong columns.
					for (Iterator it = extList.iterator(); it.hasNext(); ) {
						bepVO = (BltnExtnPropVO) it.next();
						if ("Y".equals(bepVO.getUseYn())) {             // 만약 사용 설정 필드이면...
							idx++;

							if ("S".equals(bepVO.getDataType())) {
								pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
							} else if ("I".equals(bepVO.getDataType())) {
								// A missing or non-numeric parameter throws here. It then surfaces
								// as mm.error.sql.problem.
								pstmt.setInt(idx, Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							} else if ("L".equals(bepVO.getDataType())) {
								pstmt.setLong(idx, Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							} else if ("F".equals(bepVO.getDataType())) {
								pstmt.setFloat(idx, Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							} else if ("O".equals(bepVO.getDataType())) {
								pstmt.setDouble(idx, Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							} else if ("D".equals(bepVO.getDataType())) {
								pstmt.setDate(idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
							} else if ("T".equals(bepVO.getDataType())) {
								pstmt.setTime(idx, FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
							} else if ("P".equals(bepVO.getDataType())) {
								pstmt.setTimestamp(idx,  new Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
							}
						}
					}
					// The two WHERE values follow all the property values.
					idx++;
					pstmt.setString(idx, brdVO.getBoardRid());
					idx++;
					pstmt.setString(idx, bltnForm.getBltnNo());

					pstmt.executeUpdate();
					pstmt.close();
				}
			}
			// . 게시물 추가 속성 업데이트 종료


			// . 게시물/첨부파일 접근권한 설정
			if ("Y".equals(brdVO.getAccSetYn())) {
				boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

				if (isBltnPrinMode) {  // 게시물별 개별 설정 접근모드이면
					this.setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
					this.setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
					this.setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleListRole(),  "LIST", connCtxt);
					this.setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
					this.setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
					this.setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleReadRole(),  "READ", connCtxt);
				} else { 
					this.setBltnAuth(brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnForm.getAccSetInfo(), connCtxt);
				}
			} 
			// . 접근권한 설정 종료
			
			String bltnIcon = "A";

			// When the main row was not updated, the files, polls and icon are left as they were.
			if (updCnt > 0) {
				bltnIcon = bltnUpdFile(bltnForm, brdVO, connCtxt);

				// 설문에 대한 정보 Reset 기존의 설문 지우고 다시 생성
				sb.setLength(0);
				// Existing polls are always deleted. They are recreated only when a poll list is
				// given.
				sb.append("DELETE FROM bltn_poll");
				sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
				sb.append("   AND bltn_no = ?");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, bltnForm.getBltnNo());
				pstmt.executeUpdate();
				pstmt.close();

				// 설문을 입력한다.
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
						if (bltnPollVO != null ) {
						    idx++;
						    pstmt.setString(idx, brdVO.getBoardRid());
						    idx++;
						    pstmt.setString(idx, bltnForm.getBltnNo());
						    idx++;
						    // poll_seq follows the list index, so a null entry leaves a gap in the
						    // numbering.
						    pstmt.setInt(idx, i + 1);
						    idx++;
						    pstmt.setString(idx, bltnPollVO.getFileMask());
						    idx++;
						    pstmt.setString(idx, bltnPollVO.getPollCntt());
						    idx++;
						    pstmt.setString(idx, bltnForm.getUserId());
						    idx++;
						    pstmt.setTimestamp(idx, new Timestamp(System.currentTimeMillis()));

							pstmt.executeUpdate();
						}
					}

					pstmt.close();
					
					// The icon is decided by precedence. The file result gives "A" or "B", a poll
					// overrides that with "C", and a secret post overrides everything with "D".
					bltnIcon = "C";   // 첨부아이콘을 설문형식으로 설정함.
				}
				
				//. 비밀글인 경우 자물쇠로 표시하기 위함
				if ("Y".equals(bltnForm.getBltnSecretYn())) {
					bltnIcon = "D";
				}

				//. 첨부 아이콘 변경
				sb.setLength(0);
				sb.append("UPDATE ").append(brdVO.getBltnTbl());
				sb.append("   SET bltn_icon = ?");
				sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
				sb.append("   AND bltn_no = ?");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, bltnIcon);
				pstmt.setString(2, bltnForm.getBltnNo());
				pstmt.executeUpdate();
				pstmt.close();

				if (Enview.getConfiguration().getBoolean("board.action.history")) {
					//. 사용자 기록 남기기
					Map logInfo = new HashMap();
					// In the history log, anonymous boards, and anonymous posting where it is
					// allowed, record "Anonym" and a loopback address in place of the real user.
					logInfo.put("actionCd", "02");
					// 익명게시판이거나 첨부한 사용자가 '익명'을 사용 했다면  "Anonym"으로 함.
					if ("Y".equals(brdVO.getAnonYn())
							|| ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
						logInfo.put("userId", "Anonym");
						logInfo.put("userIp", "127.0.0.1");
					} else if ("R".equals(brdVO.getAnonYn())
							|| "P".equals(brdVO.getAnonYn())) {
						//. 입력한 ID와 실제 IP를 사용한다.
						logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId()) ? "Anonym" : bltnForm.getUserId());
						logInfo.put("userIp", bltnForm.getUserIp());
					} else { //. 일반게시판
						logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
						logInfo.put("userIp", bltnForm.getUserIp());
					}
					logInfo.put("boardId", bltnForm.getBoardId());
					logInfo.put("bltnNo", bltnForm.getBltnNo());
					logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
					logInfo.put("loginInfo", bltnForm.getLoginInfo());
					logInfo.put("connCtxt", connCtxt);
	
					this.setActionHist(logInfo);
				}
			} //if (updCnt>0)


		} catch (BaseException be) {
			logger.error("BoardDAO.bltnUpd()", be);
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.bltnUpd()", e);
			// Any other failure, including a parse error, is reported with a generic message. The
			// original exception is logged first.
			throw new BaseException("mm.error.sql.problem");
		} finally {
			this.close(result);
			this.close(pstmt);
		}

		logger.info("END::BoardDAO.bltnUpd()");
	}

	/**
	 * <PRE>
	 *  1. 개요 : 첨부 및 이미지 파일 처리  
	 *  2. 처리내용 : 새로 추가된 파일만 등록하고, 목록에 없는 기존 파일은 삭제한다.
	 * </PRE>
	 * @param bltnForm    사용자입력 자료
	 * @param brdVO       게시판 설정정보 VO
	 * @param connCtxt     DbNet Connection 객체 
	 * @return 첨부 아이콘 구분
	 * @exception Exception
	 */
	public String bltnUpdFile(BulletinForm bltnForm, BoardVO brdVO, ConnectionContext connCtxt) throws Exception {

		PreparedStatement fileExistPs = null;
		PreparedStatement fileInsertPs = null;

		ArrayList fileList = bltnForm.getFileList();

		BltnFileVO bltnFileVO = null;

		try {
			StringBuilder maxFileSeqSql = new StringBuilder()
				.append("SELECT max( file_seq) FROM ")
				.append(brdVO.getFileTbl())
				.append(" WHERE board_id=? AND bltn_no=? ");

			StringBuilder fileExistSql = new StringBuilder()
				.append("SELECT count(*) FROM ")
				.append(brdVO.getFileTbl())
				.append(" WHERE board_id=? AND bltn_no=? AND file_mask=? ");

			StringBuilder fileInsertSql = new StringBuilder()
				.append("INSERT INTO ").append(brdVO.getFileTbl())
				.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)")
				.append(" VALUES (?,?,?,?,?,?,?,0,?)");

			StringBuilder fileDeleteSql = new StringBuilder()
				.append("DELETE FROM ").append(brdVO.getFileTbl())
				.append(" WHERE board_id=?").append(" AND bltn_no=?");

			List deleteParams = new ArrayList();
			deleteParams.add(brdVO.getBoardRid());
			deleteParams.add(bltnForm.getBltnNo());

			//. 삭제해야할 파일 목록을 query에 추가
			if (fileList != null) {
				// Every stored file whose mask is not in the submitted list is deleted. With no
				// list at all, the NOT IN clause is left out, so every file of this post is
				// deleted.
				fileDeleteSql.append(" AND file_mask NOT IN ( ");
				for( int i = 0; i < fileList.size(); i++) {
					bltnFileVO = (BltnFileVO)fileList.get(i);

					if( i > 0) {
						fileDeleteSql.append(", ");
					}
					fileDeleteSql.append("?");
					deleteParams.add(bltnFileVO.getFileMask());
				}
				fileDeleteSql.append(")");
			}

			fileExistPs = connCtxt.getConnection().prepareStatement(fileExistSql.toString());
			fileInsertPs = connCtxt.getConnection().prepareStatement(fileInsertSql.toString());

			// New files are numbered after the current highest file_seq. fileSeq is advanced only
			// after an insert, so the numbers have no gaps.
			int fileSeq = this.queryForInt(connCtxt, maxFileSeqSql.toString(), new String[]{brdVO.getBoardRid(), bltnForm.getBltnNo()}) + 1;

			String atchType = "A";

			if (fileList != null) {
				for( int i = 0; i < fileList.size(); i++) {
					bltnFileVO = (BltnFileVO)fileList.get(i);
					if (bltnFileVO != null) {
						// Files that are already stored are matched by mask and skipped, so a
						// resubmitted list does not create duplicates.
						boolean fileExists = this.queryForInt(connCtxt, fileExistSql.toString(), 
										new String[] { brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnFileVO.getFileMask() }) > 0;
						//. 이미 등록된 파일은 다시 입력하지 않는다.
						if (!fileExists) {
							//. 파일명의 확장자와 저장명의 확장자가 다르면 오류
							String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".") + 1);
							if (nmExtn != null && nmExtn.length() > 0) {
								String maskExtn = bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(
										Enview.getConfiguration().getString("board.extn.seperator")) + 1);
								if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
									throw new BaseException("eb.error.upload.atch.file");
								}
							}
							
							//. 인라인 이미지는 본문에 포함된 경우에만 등록한다.
							if( bltnFileVO.getFileMask().startsWith("T")) {
								if( bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
									continue;
								}
								atchType = "I";
							} else {
								atchType = "A";
							}
		
							Object[] params = new Object[]{
								brdVO.getBoardRid(),
								bltnForm.getBltnNo(),
								fileSeq,
								atchType,
								bltnFileVO.getFileName(),
								bltnFileVO.getFileMask(),
								bltnFileVO.getFileSize(),
								new Timestamp(System.currentTimeMillis())
							};
		
							this.update(fileInsertPs, params);
							fileSeq++;
						} //if (!fileExists)
					} //if (bltnFileVO != null)
				}
			}
			
			// The delete runs after the inserts. Its list contains every submitted mask, so the
			// files just added are kept.
			this.update(connCtxt, fileDeleteSql.toString(), (String[]) deleteParams.toArray(new String[0]));
			
			// "A" means no file list was given and "B" means one was. The caller may still
			// override this icon.
			return (fileList == null) ? "A" : "B";
		} finally { 
			this.close(fileInsertPs);
			this.close(fileExistPs);
		}
	}

}

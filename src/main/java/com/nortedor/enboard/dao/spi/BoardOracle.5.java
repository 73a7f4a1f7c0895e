package com.nortedor.enboard.dao.spi;
import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.FormatUtil;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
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

public class BoardOracle extends AbstractBoardDAO2 {
	private Log logger = LogFactory.getLog(getClass())  ;


	@Override
	public void bltnUpd(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.bltnUpd()");
		
		Connection conn                   = null  ;
		PreparedStatement pstmt           = null  ;
		ResultSet result                  = null  ;
		boolean isChkNoticeLimit 		  = true     ;

		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();
			sb.append("SELECT bltn_gn, user_id, user_pass");
			sb.append("  FROM ").append(brdVO.getBltnTbl());
			sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
			sb.append("   AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());

            int idx = 0  ;

            idx++;
            pstmt.setString(idx, bltnForm.getBltnNo());
            result = pstmt.executeQuery();

            long bltnGn = 0  ;
            String userId = null  ;
            String userPass = null  ;

            // Exactly one row is expected per board and bulletin number; no row means the bulletin
            // is gone, so the edit stops before any permission check or write.
            if (result.next()) {
                bltnGn   = result.getLong(1);
                userId   = result.getString(2);
                userPass = result.getString(3);
            } else {
            	throw new BaseException("eb.error.bltnNo.already.deleted");
            }
            result.close();

            result.close();
            pstmt.close();

			// Permission is checked against the stored author and password read above, so no
			// UPDATE runs before this call returns.
			checkBltnUpdatable(bltnForm, secPmsnVO, userId, userPass);

			// 글수정시 글번호 새로운 번호 부여하기
            if (bltnGn < 9000000000L) {
				// Only a request that marks the bulletin as notice ("Y" or "T") is counted against
				// the notice limit; any other tag leaves isChkNoticeLimit true. A null top tag
				// throws here and ends up as the generic SQL error.
				if (bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T")) {
					isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt) ;
				}
				if(!isChkNoticeLimit){
					throw new BaseException("eb.error.notice.limit", new String[] { Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0))}); //공지글 등록 제한 오류

				}else{
					// With board.bltn.update.newgn on, every row sharing the old group number is
					// moved to a fresh one from getMaxGn, so the edited thread sorts as new.
					// Groups at or above 9000000000 skip this block and the notice check entirely.
					if (Enview.getConfiguration().getBoolean("board.bltn.update.newgn", false)) {
						long newGn =  getMaxGn(brdVO.getBltnTbl());
						String sql = "UPDATE "+brdVO.getBltnTbl()+" SET BLTN_GN=? WHERE BLTN_GN=?";
						update(connCtxt,sql,new Object[]{Long.valueOf(newGn),Long.valueOf(bltnGn)});
					}
				}
            }

			sb.setLength(0);
			sb.append("UPDATE ").append(brdVO.getBltnTbl());
			sb.append(" SET cate_id=?, bltn_file_cnt=?, bltn_top_tag=?, bltn_secret_yn=?, bltn_bgn_ymd=?, bltn_end_ymd=?,");
			sb.append(" bltn_subj=?, upd_datim=?");
			sb.append(" WHERE board_id = ? ");
			sb.append("   AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());

			idx = 0;
			idx++;pstmt.setString(idx, bltnForm.getCateId());
			idx++;pstmt.setInt(idx,  bltnForm.getFileCnt());
			idx++;pstmt.setString(idx,  bltnForm.getBltnTopTag());
			idx++;pstmt.setString(idx,  bltnForm.getBltnSecretYn());


			// A begin date shorter than 4 characters is treated as absent and stored as NULL; the
			// begin date is bound as a timestamp, the end date below only as a date.
			if (bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4) {
				idx++;pstmt.setTimestamp(idx,  new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
			} else {
				idx++;pstmt.setNull(idx,  Types.DATE);
			}
			
			if (bltnForm.getBltnEndYmd() == null || bltnForm.getBltnEndYmd().length() < 4) {
				idx++;pstmt.setNull(idx,  Types.DATE);
			} else {
				idx++;pstmt.setDate(idx,  new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
			}

			idx++;pstmt.setString(idx,  bltnForm.getBltnSubj());
			// The parameter order must match the SET list: 8 column values, then board_id and
			// bltn_no, giving 10 placeholders.
			idx++;pstmt.setTimestamp(idx,  new Timestamp(System.currentTimeMillis()));

			idx++;pstmt.setString(idx,  brdVO.getBoardRid());
			idx++;pstmt.setString(idx,  bltnForm.getBltnNo());

			// updCnt drives the file, poll, icon and history steps below; when it is 0 those are
			// skipped, although the content, extension columns and permissions are still written.
			int updCnt = pstmt.executeUpdate();
			pstmt.close();

			// Receives the group number as read before any renumbering above.
			bltnGnUpd(bltnGn, bltnForm, brdVO, secPmsnVO, connCtxt);
			
			//내용을 수정한다.
			if ("true".equals(Enview.getConfiguration().getString("board.ora.clob.mode"))) {
				sb.setLength(0);
				sb.append("UPDATE ").append(brdVO.getCnttTbl());
				sb.append(" SET bltn_cntt=empty_clob()");
				sb.append(" WHERE board_id = ? AND bltn_no = ?");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setString(2,  bltnForm.getBltnNo());
				pstmt.executeUpdate();
				pstmt.close();

				sb.setLength(0);
				sb.append("SELECT bltn_cntt FROM ").append(brdVO.getCnttTbl());
				sb.append(" WHERE board_id = ? AND bltn_no = ? FOR UPDATE");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1, brdVO.getBoardRid());
				pstmt.setString(2,  bltnForm.getBltnNo());
				result = pstmt.executeQuery();
				if (result.next()) {
					writeClob(result.getClob(1), bltnForm.getBltnCntt());
				}
				result.close();
				pstmt.close();
			} else {
				sb.setLength(0);
				sb.append("UPDATE ").append(brdVO.getCnttTbl());
				sb.append(" SET bltn_cntt=?");
				sb.append(" WHERE board_id = ? AND bltn_no = ?");

				pstmt = conn.prepareStatement(sb.toString());

				pstmt.setString(1,  bltnForm.getBltnCntt());
				pstmt.setString(2, brdVO.getBoardRid());
				pstmt.setString(3,  bltnForm.getBltnNo());

				pstmt.executeUpdate();
				pstmt.close();
			}

			// 확장컬럼 저장
			if ("Y".equals(brdVO.getExtUseYn())) {
				String args = "";
				List extList = brdVO.getBltnExtnPropList();
				//prepareStatement에 들어갈 파라미터 작성
				for (Iterator it = extList.iterator(); it.hasNext();) {
					BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();
					if ("Y".equals(bepVP.getUseYn())) {
						args += bepVP.getFldNm() + "=?, ";
					}
				}
				// args is empty when no extension property is in use, and then no UPDATE is
				// issued. Otherwise the trailing ", " is cut, e.g. "a=?, b=?, " becomes "a=?,
				// b=?".
				if (!"".equals(args)) {
					args = args.substring(0, args.length() - 2);
					sb.setLength(0);
					sb.append("UPDATE ").append((brdVO.getBltnExtnMapper()).getBltnExtnTblNm());
					sb.append(" SET " + args);
					sb.append(" WHERE board_id=? AND bltn_no=?");
					pstmt = conn.prepareStatement(sb.toString());
					//prepareStatement에 들어갈 값 대입
					idx = 0  ;
					// This loop must visit the same properties in the same order as the one that
					// built args, or values bind to the wrong columns. Numeric types throw on a
					// missing or non-numeric request parameter, and an unknown data type leaves
					// its placeholder unbound.
					for (Iterator it = extList.iterator(); it.hasNext();) {
						BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
						if ("Y".equals(bepVO.getUseYn())) {
							idx++;
							if ("S".equals(bepVO.getDataType())) {
								pstmt.setString(idx, bltnForm.getRequest().getParameter(bepVO.getFldNm()));
							} else if ("I".equals(bepVO.getDataType())) {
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
								pstmt.setTimestamp(idx, new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
							}

						}
					}
					// The two key parameters follow the extension columns, so their index depends
					// on how many properties are in use.
					idx++;pstmt.setString(idx, brdVO.getBoardRid());
					idx++;pstmt.setString(idx, bltnForm.getBltnNo());
					//Update 수행
					pstmt.executeUpdate();
					pstmt.close();
				}
			}

			if ("Y".equals(brdVO.getAccSetYn())) {
				boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode") ;
				//bltn 권한셋팅모드
				if (isBltnPrinMode) {
					setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleListRole(), "LIST", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
					setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleReadRole(), "READ", connCtxt);
				} else {
					setBltnAuth(brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnForm.getAccSetInfo(), connCtxt);
				}
			}

			// Icon precedence: "A" by default or whatever bltnUpdFile returns, "C" if a poll list
			// is given, and "D" for a secret bulletin overrides both.
			String bltnIcon = "A"  ;

			// 글이 수정된 경우 파일 처리
			if (updCnt > 0) {
				bltnIcon = bltnUpdFile(bltnForm, brdVO, connCtxt);


				// 투표 입력
				sb.setLength(0);
				// Polls are replaced rather than merged: all old rows go first, so an absent poll
				// list leaves the bulletin with none.
				sb.append("DELETE FROM bltn_poll");
				sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
				sb.append("   AND bltn_no = ?");
				pstmt = conn.prepareStatement(sb.toString());
				pstmt.setString(1,  bltnForm.getBltnNo());
				pstmt.executeUpdate();
				pstmt.close();

				ArrayList pollList = bltnForm.getPollList();

				if (pollList != null) {
					sb.setLength(0);
					sb.append("INSERT INTO bltn_poll");
					sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
					sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

					pstmt = conn.prepareStatement(sb.toString());

					for (int i = 0; i < pollList.size(); i++) {
						idx = 0  ;
						BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);

						if (bltnPollVO != null) {
							idx++;pstmt.setString(idx, brdVO.getBoardRid());
							idx++;pstmt.setString(idx, bltnForm.getBltnNo());
							// poll_seq follows list position starting at 1, so a null entry leaves
							// a gap in the sequence instead of shifting later entries.
							idx++;pstmt.setInt(idx, i + 1);

							idx++;pstmt.setString(idx, bltnPollVO.getFileMask());
							idx++;pstmt.setString(idx, bltnPollVO.getPollCntt());

							idx++;pstmt.setString(idx, bltnForm.getUserId());
							idx++;pstmt.setTimestamp(idx,  new Timestamp(System.currentTimeMillis()));

							pstmt.executeUpdate();
						}
					}

					pstmt.close();
					bltnIcon = "C";
				}

				if ("Y".equals(bltnForm.getBltnSecretYn())) {
					bltnIcon = "D";
				}

				// 아이콘 변경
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

				//-----------------------------------------
				// 액션 로그 쌓기
				//-----------------------------------------
				if (Enview.getConfiguration().getBoolean("board.action.history")) {
					Map logInfo = new HashMap() ;
					logInfo.put("actionCd", "02");
					// 작성자 익명 여부
					if ("Y".equals(brdVO.getAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
						logInfo.put("userId", "Anonym");
						logInfo.put("userIp", "127.0.0.1");
					} else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
						// In modes "R" and "P" the form's user id is logged, falling back to
						// "Anonym" when empty.
						logInfo.put("userId", (ValidateUtil.isEmpty(bltnForm.getUserId()) == true) ? "Anonym" : bltnForm.getUserId());
						logInfo.put("userIp", bltnForm.getUserIp());
					} else {
						logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
						logInfo.put("userIp", bltnForm.getUserIp());
					}
					logInfo.put("boardId", bltnForm.getBoardId());
					logInfo.put("bltnNo", bltnForm.getBltnNo());
					logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
					logInfo.put("loginInfo", bltnForm.getLoginInfo());
					logInfo.put("connCtxt", connCtxt);
					setActionHist(logInfo);
				}
			}
		} catch (BaseException be) {
			logger.error("BoardDAO.bltnUpd()", be);
			throw be;
		} catch (Exception e) {
			logger.error("BoardDAO.bltnUpd()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			// Closing here covers whichever statement or result set was still open when an
			// exception left the try block.
			close(result);
			close(pstmt);
		}

		logger.info("END::BoardDAO.bltnUpd()");
	}

}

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
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Shared update logic for board DAOs; table names come from BoardVO per board, so SQL is built by
 * concatenation while values stay bound parameters.
 */
public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {
	
	private Log logger = LogFactory.getLog(getClass());
	
	protected void bltnGnUpd(long bltnGn, BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws Exception{
		long newBltnGn = -1;
		
		//공지로 전환하는 경우
		if ("T".equals(bltnForm.getBltnTopTag()) ) { // 공지로 전환하는 경우
			// A "T" notice post's bltn_gn is lifted above 9900000000 and a "Y" post's into the
			// 9000000000–9900000000 band; sorting on bltn_gn then puts both ahead of ordinary
			// posts, "T" first. Example: 123 becomes 9900000123 for "T".
			if(bltnGn<9000000000L) newBltnGn = bltnGn + 9900000000L;
			else if(bltnGn<9900000000L && bltnGn>9000000000L) newBltnGn = bltnGn + 900000000L;			
		} else if ("Y".equals(bltnForm.getBltnTopTag())) { // 조회수 공지로 전환하는 경우
			// For "Y", an ordinary 123 becomes 9000000123; a "T" post at 9900000123 drops by
			// 900000000 to the same 9000000123.
			if(bltnGn<9000000000L) newBltnGn = bltnGn + 9000000000L;
			else if(bltnGn>9900000000L) newBltnGn = bltnGn - 900000000L;
		} else { // 일반글로 전환하는 경우
			// Back to an ordinary post the band offset is removed: 9900000123 and 9000000123 both
			// return to 123.
			if(bltnGn>9900000000L) newBltnGn = bltnGn -  9900000000L;
			else if(bltnGn>9000000000L) newBltnGn = bltnGn  -   9000000000L;
		}
		// -1 means the value already sits in the requested band, so no row is touched.
		if(newBltnGn != -1){
			StringBuffer sb = new StringBuffer();
			sb.setLength(0);
			// Matches on the old bltn_gn rather than bltn_no, so every row sharing that group
			// value moves with it.
			sb.append("UPDATE ").append(brdVO.getBltnTbl()).append(" SET bltn_gn =?, bltn_top_tag=? WHERE bltn_gn = ?");
            Object[] objects = new Object[] {newBltnGn,bltnForm.getBltnTopTag(), bltnGn};
            update(connCtxt, sb.toString(), objects);
		}
		
	}
	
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
			
			//1) Get bltnGn, user_id, user_pass from bltn_hdr

			// BEGIN(수정처리를 위한 부가정보 확인 (bltnGn))
			// 게시물 비밀번호 확인(BEGIN CHECKBLTNUPDATABLE)
			sb.append("SELECT bltn_gn, user_id, user_pass");
			sb.append("  FROM " + brdVO.getBltnTbl());
			sb.append(" WHERE board_id = ?");
			sb.append("   AND bltn_no = ?");
			
			pstmt = conn.prepareStatement(sb.toString());
			int idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, bltnForm.getBltnNo());
			result = pstmt.executeQuery();
			
			long bltnGn = 0;
			String userId = null;
			String userPass = null;
			
			// No row for board_id and bltn_no means the post is gone, so nothing is updated.
			if(!result.next()) {
				// 이미 삭제된 게시물입니다.
				throw new BaseException("eb.error.bltnNo.already.deleted");
			} else {
				bltnGn = result.getLong(1);
				userId = result.getString(2);
				userPass = result.getString(3);
			}
			result.close();
			result.close();
			pstmt.close();
					
			// 권한 또는 비밀번호 검증
			this.checkBltnUpdatable(bltnForm, secPmsnVO, userId, userPass);			
			
			// 조회수공지 갯수 카운트 
			if (bltnGn < 9000000000L) { 
				// Only a post that is not yet a notice (bltn_gn below 9000000000) is checked
				// against the notice limit when it becomes "Y" or "T"; an existing notice keeps
				// its place.
				if (bltnForm.getBltnTopTag().equals("Y") || bltnForm.getBltnTopTag().equals("T")) {
			    	isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
				}
				if (!isChkNoticeLimit) { // 허용된 공지갯수를 초과하는 경우
					throw new BaseException("eb.error.notice.limit", new String[] { Integer.toString(Enview.getConfiguration().getInt("board.notice.max", 0)) });
				}
			}
			
			// END(수정처리를 위한 부가정보 확인 (bltnGn)
			
			//2) update bltn (with password)
			// BEGIN(UPDATE BULLETIN (zhdebltnxxxMng_u10))
			sb.setLength(0);
			sb.append("UPDATE " + brdVO.getBltnTbl());
			sb.append(" SET cate_id=?, bltn_file_cnt=?, bltn_top_tag=?, bltn_secret_yn=?, bltn_bgn_ymd=?, bltn_end_ymd=?,");
			sb.append(" bltn_subj=?, upd_datim=?");
			sb.append(" WHERE board_id = ?");
			sb.append("   AND bltn_no = ?");
			
			pstmt = conn.prepareStatement(sb.toString());
			
			idx = 0;
			pstmt.setString(++idx, bltnForm.getCateId());
			pstmt.setInt(++idx, bltnForm.getFileCnt());
			pstmt.setString(++idx, bltnForm.getBltnTopTag());
			pstmt.setString(++idx, bltnForm.getBltnSecretYn());
			// A begin or end date shorter than 4 characters, or null, is stored as NULL.
			if(bltnForm.getBltnBgnYmd()==null || bltnForm.getBltnBgnYmd().length()<4) pstmt.setNull(++idx, Types.DATE);
            else pstmt.setTimestamp(++idx, new Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
			if(bltnForm.getBltnEndYmd()==null || bltnForm.getBltnEndYmd().length()<4) pstmt.setNull(++idx, Types.DATE);
            else pstmt.setDate(++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
			pstmt.setString(++idx, bltnForm.getBltnSubj());
			pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
			
			pstmt.setString(++idx, brdVO.getBoardRid());
			pstmt.setString(++idx, bltnForm.getBltnNo());
			
			// updCnt decides below whether files, poll and icon are rewritten; 0 rows updated
			// skips them.
			int updCnt = pstmt.executeUpdate();
			pstmt.close();

			//상단고정/조회수공지 처리(BEGIN: BULLETIN NOTICE UPDATE)
			bltnGnUpd(bltnGn, bltnForm, brdVO, secPmsnVO, connCtxt);
			//상단고정/조회수공지 처리(END: BULLETIN NOTICE UPDATE)
			
			//3) update bltn_cntt
			// BEGIN(UPDATE BLTN_CNTT (zhdebltnDtlMng_u00))
			sb.setLength(0);
			sb.append("UPDATE " + brdVO.getCnttTbl());
			sb.append(" SET bltn_cntt=?");
			sb.append(" WHERE board_id = ? AND bltn_no = ?");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, bltnForm.getBltnCntt());
			pstmt.setString(2, brdVO.getBoardRid());
			pstmt.setString(3, bltnForm.getBltnNo());
			pstmt.executeUpdate();
			pstmt.close();

			// BEGIN (UPDATE BLTN_EXTN)
            if ("Y".equals(brdVO.getExtUseYn())) {
				// Builds "fld1=?, fld2=?" for each extension property in use; the trailing ", " is
				// cut off before use.
				String args = "";
				List extList = brdVO.getBltnExtnPropList();
				for (Iterator it = extList.iterator(); it.hasNext();) {
					BltnExtnPropVO bepVP = (BltnExtnPropVO) it.next();
					if ("Y".equals(bepVP.getUseYn()))
						args += bepVP.getFldNm()+"=?, ";
				}

				if (!"".equals(args)) {
					args = args.substring(0, args.length()-2);
					sb.setLength(0);
					sb.append("UPDATE " + brdVO.getBltnExtnMapper().getBltnExtnTblNm());
					sb.append(" SET "+args);
					sb.append(" WHERE board_id=? AND bltn_no=?");
					pstmt = conn.prepareStatement(sb.toString());
		
					idx = 0;
					// Binding walks the list again with the same "Y" filter so placeholder
					// positions match the SET clause order. A data type code not listed leaves its
					// placeholder unbound.
					for (Iterator it = extList.iterator(); it.hasNext();) {
						BltnExtnPropVO bepVO = (BltnExtnPropVO) it.next();
						if ("Y".equals(bepVO.getUseYn())) {
							idx++;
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
					// board_id and bltn_no follow the extension fields, as the WHERE clause comes
					// last.
					idx++;
					pstmt.setString(idx, brdVO.getBoardRid());
					idx++;
					pstmt.setString(idx, bltnForm.getBltnNo());
					pstmt.executeUpdate();
					pstmt.close();
				}
            }
          
            // BEGIN(UPDATE BLTN_PRIN OR BLTN_AUTH (zhdebltnprinXX_u10))			
            if ("Y".equals(brdVO.getAccSetYn())) {
            	// Portal mode stores list and read rights per grade ("g"), group ("G") and role
            	// ("R"); otherwise a single access setting is stored.
            	boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
            	if (isBltnPrinMode) {// 포탈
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
            // END (UPDATE BLTN_PRIN OR BLTN_AUTH)

            String bltnIcon = "A";
            
            // 게시물이 수정된 경우(bltn_hdr 수정성공)
			if (updCnt > 0) {
                
                // BEGIN(INSERT BULLETIN FILE (zhdebltnxxxMng_i00))
                bltnIcon = bltnUpdFile(bltnForm, brdVO, connCtxt);
                
                // BEGIN(DELETE BLTN_POLL)
                sb.setLength(0);
                // Poll items are replaced, not merged: all rows for the post are deleted and the
                // current list reinserted with poll_seq from 1.
                sb.append("DELETE FROM bltn_poll");
                sb.append(" WHERE board_id = ?");          
                sb.append("   AND bltn_no = ?");
                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, brdVO.getBoardRid());
                pstmt.setString(2, bltnForm.getBltnNo());
                pstmt.executeUpdate();
                pstmt.close();
                //END(DELETE BLTN_POLL)

                // BEGIN(INSERT BULLETIN POLL(INSERT INTO BLTN_POLL))
                ArrayList pollList = bltnForm.getPollList();
                if (pollList != null) {
                    sb.setLength(0);
                    sb.append("INSERT INTO bltn_poll");
                    sb.append("       (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                    sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");
                    pstmt = conn.prepareStatement(sb.toString());
                    BltnPollVO bltnPollVO = null;
                    for (int i=0; i<pollList.size(); i++) {
                        idx = 0;
                        bltnPollVO = (BltnPollVO) pollList.get(i);
                        // Null entries are skipped but still consume their index, so poll_seq can
                        // have gaps.
                        if (bltnPollVO != null) {
                            pstmt.setString(++idx, brdVO.getBoardRid());
                            pstmt.setString(++idx, bltnForm.getBltnNo());
                            pstmt.setInt(++idx, i+1);
                            pstmt.setString(++idx, bltnPollVO.getFileMask());
                            pstmt.setString(++idx, bltnPollVO.getPollCntt());
                            pstmt.setString(++idx, bltnForm.getUserId());
                            pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();
                    // Icon codes: "A" no files, "B" file list present, "C" poll present; "D" for a
                    // secret post overrides all of them.
                    bltnIcon = "C";
                }
                //END(INSERT BULLETIN POLL(INSERT INTO BLTN_POLL))
                
                // update bltn_hdr icon
                if ("Y".equals(bltnForm.getBltnSecretYn())) {
                	bltnIcon = "D";
                }
                sb.setLength(0);
	            sb.append("UPDATE " + brdVO.getBltnTbl());
	            sb.append("   SET bltn_icon = ?");
	            sb.append(" WHERE board_id = ?");
	            sb.append("   AND bltn_no = ?");
            	pstmt = conn.prepareStatement(sb.toString());
	            pstmt.setString(1, bltnIcon);
	            pstmt.setString(2, brdVO.getBoardRid());
	            pstmt.setString(3, bltnForm.getBltnNo());
	            pstmt.executeUpdate();
	            pstmt.close();
	            
                //게시물 수정 시 감사로그를 남김 : 수정/삭제시 핵심사용자 history 처리
	            if(Enview.getConfiguration().getBoolean("board.action.history") ){
	            	Map logInfo = new HashMap();
	            	logInfo.put("actionCd", "02");
	            	// Anonymous posting logs a fixed user id and loopback address instead of the
	            	// real ones.
	            	if ("Y".equals(brdVO.getAnonYn()) ||  ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()) ) ){
	            		logInfo.put("userId","Anonym");
	            		logInfo.put("userIp", "127.0.0.1");
	            	}else if("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())){
	            		logInfo.put("userId",(ValidateUtil.isEmpty(bltnForm.getUserId())) ? "Anonym" : bltnForm.getUserId() );
	            		logInfo.put("userIp", bltnForm.getUserIp());
	            	}else{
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
			// Statements closed earlier in the try are closed again here only if still assigned;
			// this covers exits by exception.
			close(result);
			close(pstmt);
		}
		
		logger.info("END::BoardDAO.bltnUpd()");
	}

	/**
	 * Synchronises the file table with the form's file list: new files are inserted after the
	 * current maximum file_seq, existing ones kept, and rows whose file_mask is not in the list
	 * deleted. Returns "A" if the list is null, otherwise "B".
	 */
	public String bltnUpdFile(final BulletinForm bltnForm, final BoardVO brdVO, ConnectionContext connCtxt) throws Exception{

		PreparedStatement fileExistPs = null;
		PreparedStatement fileInsertPs = null;
		ArrayList fileList = bltnForm.getFileList();
		BltnFileVO bltnFileVO = null;
		try {
			StringBuilder maxFileSeqSql = new StringBuilder()
				.append("SELECT max( file_seq) FROM ").append(brdVO.getFileTbl())
				.append(" WHERE board_id=? AND bltn_no=? ");

			StringBuilder fileExistSql = new StringBuilder()
				.append("SELECT count(*) FROM ").append(brdVO.getFileTbl())
				.append(" WHERE board_id=? AND bltn_no=? AND file_mask=? ");

			StringBuilder fileInsertSql = new StringBuilder()
				.append("INSERT INTO ").append(brdVO.getFileTbl())
				.append("       (board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt, atch_datim)")
				.append(" VALUES (?,?,?,?,?,?,?,0,?)");

			StringBuilder fileDeleteSql = new StringBuilder()
				.append("DELETE FROM ").append(brdVO.getFileTbl())
				.append(" WHERE board_id=?")
				.append(" AND bltn_no=?");
			List<String> deleteParams = new ArrayList<String>();
			deleteParams.add(brdVO.getBoardRid());
			deleteParams.add(bltnForm.getBltnNo());
			// With a null list the delete has no NOT IN clause, so every file of the post is
			// removed. An empty list yields "NOT IN ( )", which is not valid SQL.
			if (fileList != null) {
				fileDeleteSql.append(" AND file_mask NOT IN ( ");
				for (int i=0; i<fileList.size(); i++) {
					bltnFileVO = (BltnFileVO) fileList.get(i);
					if (i > 0) fileDeleteSql.append(", ");
					fileDeleteSql.append("?");
					deleteParams.add(bltnFileVO.getFileMask());
				}
				fileDeleteSql.append(")");
			}
			fileExistPs = connCtxt.getConnection().prepareStatement(fileExistSql.toString());
			fileInsertPs = connCtxt.getConnection().prepareStatement(fileInsertSql.toString());

			// New files continue numbering after existing rows, e.g. max 3 gives first new
			// file_seq 4.
			int fileSeq = queryForInt(connCtxt, maxFileSeqSql.toString(), new String[] {brdVO.getBoardRid(), bltnForm.getBltnNo()})+1;

			boolean fileExists = false;
			String atchType = "A";
			if (fileList != null) {
				for (int i=0; i<fileList.size(); i++) {
					bltnFileVO = (BltnFileVO) fileList.get(i);
					if (bltnFileVO != null) {
						// 파일이 이미 저장되어 있는지 체크
						fileExists  =  queryForInt(connCtxt, fileExistSql.toString(),
								new String[] { brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnFileVO.getFileMask() }) > 0;
						// A mask already stored for this post is not inserted again, which keeps
						// the later NOT IN delete from losing it.
						if(fileExists){
							// 저장을 넘어감
							continue;
						}
          				// Without a dot in the file name, lastIndexOf gives -1 and the whole name
          				// is taken as the extension.
          				String nmExtn = bltnFileVO.getFileName().substring(bltnFileVO.getFileName().lastIndexOf(".")+1);
          				if (nmExtn != null && nmExtn.length() > 0) {
          					String maskExtn = bltnFileVO.getFileMask().substring(bltnFileVO.getFileMask().lastIndexOf(Enview.getConfiguration().getString("board.extn.seperator"))+1);
          					// The stored mask's extension, taken after the configured separator,
          					// must match the uploaded name's extension ignoring case, or the whole
          					// update fails.
          					if (!nmExtn.toUpperCase().equals(maskExtn.toUpperCase())) {
          						throw new BaseException("eb.error.upload.atch.file");
          					}
          				}

						// 본문첨부여부 확인
						if (bltnFileVO.getFileMask().startsWith("T")) {
							// Masks starting with "T" are inline images; one no longer referenced
							// in the body is not inserted, and the delete below then removes it.
							if (bltnForm.getBltnCntt().indexOf(bltnFileVO.getFileMask()) == -1) {
								continue;
							}
							atchType = "I";
						} else {
							atchType = "A";
						}
						Object[] params = { brdVO.getBoardRid(), bltnForm.getBltnNo(), fileSeq, atchType, 
								bltnFileVO.getFileName(), bltnFileVO.getFileMask(), bltnFileVO.getFileSize(), 
								new Timestamp(System.currentTimeMillis()) };
						update(fileInsertPs, params);
						fileSeq++;
					}
				}

			}
			// The delete runs after the inserts, so files just inserted are in the kept list and
			// survive.
			update(connCtxt, fileDeleteSql.toString(), deleteParams.toArray(new String[0]));

			return fileList == null ? "A" : "B";
		} finally {
			close(fileInsertPs);
			close(fileExistPs);
		}

	}

}

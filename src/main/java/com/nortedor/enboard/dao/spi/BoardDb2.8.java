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

/**
 * Bulletin update DAO. Every statement uses the connection from the given ConnectionContext, and
 * nothing here commits or rolls back.
 */
public class BoardDb2 extends AbstractBoardDAO2 {

    private Log logger = LogFactory.getLog(this.getClass());

    @Override
    public void bltnUpd(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {

        logger.info("BEGIN::BoardDAO.bltnUpd()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;

        long bltnGn = 0;
        String userId = null;
        String userPass = null;
        boolean isChkNoticeLimit = true;

        StringBuffer sb = new StringBuffer();

        try {

            conn = connCtxt.getConnection();

            sb.append("SELECT bltn_gn, user_id, user_pass");
            sb.append(  "  FROM " + brdVO.getBltnTbl());
            sb.append( " WHERE board_id = ? ");
            sb.append(  "   AND bltn_no   = ?");

            pstmt = conn.prepareStatement(sb.toString());

            int idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bltnForm.getBltnNo());
            result = pstmt.executeQuery();

            if(result.next()) {
                bltnGn  = result.getLong(1);
                userId  = result.getString(2);
                userPass = result.getString(3);
            } else {
                // Failing here leaves the bulletin untouched, because the update statements have
                // not run yet.
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }
            result.close();
            result.close();
            pstmt.close();

            // 글수정 권한인지 체크
            checkBltnUpdatable(bltnForm, secPmsnVO, userId, userPass);

            // BLTN_GN의 값이 9,000,000,000 미만인 경우에만 공지글 제한 수를 체크 한다.
            if(bltnGn < 9000000000L) {
				// A null top tag throws here and is reported as mm.error.sql.problem. Only "Y" and
				// "T" trigger the notice limit query.
				if(bltnForm.getBltnTopTag().equals("Y")
						|| bltnForm.getBltnTopTag().equals("T") ) {
					// 공지글 등록 제한수 체크
					isChkNoticeLimit = isChkNoticeLimit(brdVO, connCtxt);
				}
				// isChkNoticeLimit stays true unless the limit query ran, so non-notice posts
				// never fail here.
				if(isChkNoticeLimit == false) {
					// '공지글 등록 제한수 체크' 조건이 false 인 경우 에러
					throw new BaseException("eb.error.notice.limit",
							new String[] {String.valueOf(Enview.getConfiguration().getInt("board.notice.max", 0))} );
				}
			}

            // The buffer is reused for every statement, so it must be cleared before each new SQL
            // is built.
            sb.setLength(0);
            sb.append("UPDATE " +  brdVO.getBltnTbl());
            sb.append(   " SET cate_id=?, bltn_file_cnt=?, bltn_top_tag=?, bltn_secret_yn=?, bltn_bgn_ymd=?, bltn_end_ymd=?," );
            sb.append(       " bltn_subj=?, upd_datim=?");
            sb.append(" WHERE board_id = ? ");
            sb.append(  " AND bltn_no   = ?");

            pstmt = conn.prepareStatement(sb.toString());

            idx = 0;
            pstmt.setString(++idx, bltnForm.getCateId());
            pstmt.setInt(++idx, bltnForm.getFileCnt());
            pstmt.setString(++idx, bltnForm.getBltnTopTag());
            pstmt.setString(++idx, bltnForm.getBltnSecretYn());
            // Values shorter than 4 characters, or null, are stored as NULL.
            if(bltnForm.getBltnBgnYmd() != null && bltnForm.getBltnBgnYmd().length() >= 4)
                pstmt.setTimestamp(++idx, new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getBltnBgnYmd()).getTime()));
            else
                pstmt.setNull(++idx, Types.DATE);
            if(bltnForm.getBltnEndYmd() != null && bltnForm.getBltnEndYmd().length() >= 4)
                pstmt.setDate  (++idx, new java.sql.Date(FormatUtil.string2Date(bltnForm.getBltnEndYmd()).getTime()));
            else
                pstmt.setNull(++idx, Types.DATE);
            pstmt.setString(++idx, bltnForm.getBltnSubj());
            // upd_datim comes from the application server clock, not the database.
            pstmt.setTimestamp(++idx, new java.sql.Timestamp(System.currentTimeMillis()));

            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bltnForm.getBltnNo());

            int updCnt = pstmt.executeUpdate();
            pstmt.close();

            sb.setLength(0);
            sb.append("UPDATE " +  brdVO.getCnttTbl());
            sb.append(  " SET bltn_cntt=?");
            sb.append(" WHERE board_id = ? AND bltn_no   = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnForm.getBltnCntt());
            pstmt.setString(2, brdVO.getBoardRid());
            pstmt.setString(3, bltnForm.getBltnNo());

            pstmt.executeUpdate();
            pstmt.close();

            // BLTN_GN 값 수정
            bltnGnUpd(bltnGn, bltnForm, brdVO, secPmsnVO, connCtxt);

            // 게시글 확장 속성을 업데이트 한다.
            if("Y".equals(brdVO.getExtUseYn()) ){

                String args = "";
                List extList = brdVO.getBltnExtnPropList();
                Iterator it = extList.iterator();
                while(it.hasNext()){
                    BltnExtnPropVO bepVP = (BltnExtnPropVO)it.next();
                    if("Y".equals(bepVP.getUseYn()) ){
                        args = args + bepVP.getFldNm() + "=?" + ", ";
                    }
                }
                if(!"".equals(args)){
                    // This strips the trailing ", " from the last field. For example, used fields
                    // X and Y give "X=?, Y=?". When no field has useYn "Y", no extension update is
                    // issued.
                    args = args.substring(0,args.length()-2);
                    sb.setLength(0);
                    sb.append("UPDATE " + brdVO.getBltnExtnMapper().getBltnExtnTblNm());
                    sb.append(" SET " + args);
                    sb.append(" WHERE board_id=? AND bltn_no=?");

                    pstmt = conn.prepareStatement(sb.toString());
                    idx = 0;
                    it = extList.iterator();
                    // This loop must walk the same list with the same useYn filter as the loop
                    // that built the SET clause, so each index matches its column. A missing or
                    // non-numeric request parameter for an I, L, F or O field throws, and the
                    // update ends with mm.error.sql.problem.
                    while(it.hasNext()){
                        BltnExtnPropVO bepVO = (BltnExtnPropVO)it.next();
                        if("Y".equals(bepVO.getUseYn())){
                            ++idx;
                            if("S".equals(bepVO.getDataType())){
                                pstmt.setString(idx,bltnForm.getRequest().getParameter(bepVO.getFldNm()));
                            }else if("I".equals(bepVO.getDataType())){
                                pstmt.setInt(idx,Integer.parseInt(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                            }else if("L".equals(bepVO.getDataType())){
                                pstmt.setLong(idx,Long.parseLong(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                            }else if("F".equals(bepVO.getDataType())){
                                pstmt.setFloat(idx,Float.parseFloat(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                            }else if("O".equals(bepVO.getDataType())){
                                pstmt.setDouble(idx,Double.parseDouble(bltnForm.getRequest().getParameter(bepVO.getFldNm())) );
                            }else if("D".equals(bepVO.getDataType())){
                                pstmt.setDate(idx,new java.sql.Date(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            }else if("T".equals(bepVO.getDataType())){
                                pstmt.setTime(idx,FormatUtil.string2Time(bltnForm.getRequest().getParameter(bepVO.getFldNm())));
                            }else if("P".equals(bepVO.getDataType())){
                                pstmt.setTimestamp(idx,new java.sql.Timestamp(FormatUtil.string2Date(bltnForm.getRequest().getParameter(bepVO.getFldNm())).getTime()));
                            }
                        }
                    }
                    // The key parameters come after however many extension columns were bound
                    // above.
                    pstmt.setString(++idx, brdVO.getBoardRid());
                    pstmt.setString(++idx, bltnForm.getBltnNo());

                    pstmt.executeUpdate();
                    pstmt.close();
                    // END::게시글 확장 속성을 업데이트 한다.
                }
            }

            // 게시글 출력 - 읽기 권한 추가 수정 메소드
            if("Y".equals(brdVO.getAccSetYn()) ){
                // The mode chooses between per-principal LIST/READ grants and the single
                // access-setting string.
                boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

                if (isBltnPrinMode) {
                    // 목록읽기 권한 추가
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleListGrade(), "LIST", connCtxt);
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleListGroup(), "LIST", connCtxt);
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleListRole(), "LIST", connCtxt);

                    // 전체읽기 권한 추가
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "g", bltnForm.getAbleReadGrade(), "READ", connCtxt);
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "G", bltnForm.getAbleReadGroup(), "READ", connCtxt);
                    setBltnPrin(brdVO.getBoardRid(), bltnForm.getBltnNo(), "R", bltnForm.getAbleReadRole(), "READ", connCtxt);

                } else {
                    setBltnAuth(brdVO.getBoardRid(), bltnForm.getBltnNo(), bltnForm.getAccSetInfo(), connCtxt);
                }
            }

            // 게시물 아이콘 정보 DB에 저장
            String bltnIcon = "A";

            // If no bulletin row matched, the file, poll, icon and history steps are skipped. The
            // content, extension and permission updates above have already run.
            if (updCnt > 0) // 수정여부
            {
                bltnIcon = bltnUpdFile(bltnForm, brdVO, connCtxt);

                // 투표기능 설정
                sb.setLength(0);
                // Poll rows are replaced rather than merged, so any earlier poll items are dropped
                // first.
                sb.append("DELETE FROM bltn_poll");
                sb.append(" WHERE board_id = ? ");
                sb.append(  "   AND bltn_no   = ?");

                pstmt = conn.prepareStatement(sb.toString());

                idx = 0;
                pstmt.setString(++idx, brdVO.getBoardRid());
                pstmt.setString(++idx, bltnForm.getBltnNo());
                pstmt.executeUpdate();

                pstmt.close();

                ArrayList pollList = bltnForm.getPollList();
                if (pollList != null) {
                    sb.setLength(0);
                    sb.append("INSERT INTO bltn_poll");
                    sb.append(       " (board_id, bltn_no, poll_seq, poll_kind, poll_pnt, file_mask, poll_cntt, upd_user_id, upd_datim)");
                    sb.append("VALUES (?,?,?,'A',0,?,?,?,?)");

                    pstmt = conn.prepareStatement(sb.toString());
                    for (int i=0;i<pollList.size();i++) {
                        idx = 0;
                        BltnPollVO bltnPollVO = (BltnPollVO) pollList.get(i);
                        if (bltnPollVO != null) {
                            pstmt.setString(++idx, brdVO.getBoardRid());
                            pstmt.setString(++idx, bltnForm.getBltnNo());
                            // poll_seq is the list position, so null entries leave gaps. For
                            // example, [a, null, b] stores seq 1 and 3.
                            pstmt.setInt(++idx, i+1);
                            pstmt.setString(++idx, bltnPollVO.getFileMask());
                            pstmt.setString(++idx, bltnPollVO.getPollCntt());
                            pstmt.setString(++idx, bltnForm.getUserId());
                            pstmt.setTimestamp(++idx, new java.sql.Timestamp(System.currentTimeMillis()));
                            pstmt.executeUpdate();
                        }
                    }
                    pstmt.close();

                    // Any non-null poll list sets "C", even an empty one. This overrides the icon
                    // returned by bltnUpdFile.
                    bltnIcon = "C";
                }

                // A secret post always ends up as "D", whatever the file or poll state.
                if ("Y".equals(bltnForm.getBltnSecretYn())) {
                    bltnIcon = "D";
                }

                sb.setLength(0);
                sb.append("UPDATE " + brdVO.getBltnTbl());
                sb.append("   SET bltn_icon = ?");
                sb.append(" WHERE board_id = ? ");
                sb.append(  "   AND bltn_no   = ?");

                pstmt = conn.prepareStatement(sb.toString());

                idx = 0;
                pstmt.setString(++idx, bltnIcon);
                pstmt.setString(++idx, brdVO.getBoardRid());
                pstmt.setString(++idx, bltnForm.getBltnNo());
                pstmt.executeUpdate();

                pstmt.close();

                if (Enview.getConfiguration().getBoolean("board.action.history")) {
                    Map logInfo = new HashMap();
                    logInfo.put("actionCd", "02");

                    // 익명사용자로 처리되는 경우를 처리하기 위함 !!!
                    if ("Y".equals(brdVO.getAnonYn()) ||
                            ("Y".equals(brdVO.getAbleAnonYn()) && "Y".equals(bltnForm.getAnonFlag()))) {
                        // Anonymous posts log a fixed id and loopback address instead of the
                        // caller's IP.
                        logInfo.put("userId", "Anonym");
                        logInfo.put("userIp", "127.0.0.1");
                    } else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
                        // On "R" and "P" boards the id comes from the form, with "Anonym" used
                        // when it is empty.
                        logInfo.put("userId", ValidateUtil.isEmpty(bltnForm.getUserId()) ? "Anonym" : bltnForm.getUserId());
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
        } catch(BaseException be) {
            logger.error("BoardDAO.bltnUpd()", be);
            throw be;
        } catch (Exception e) {
            // Any other failure is replaced by a generic key, and the original cause only reaches
            // the log.
            logger.error("BoardDAO.bltnUpd()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(result);
            close(pstmt);
        }

        logger.info("END::BoardDAO.bltnUpd()");
    }
}

package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO {
    private Log logger = LogFactory.getLog(getClass());

    @Override
    public void bltnDel(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnDel()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();

        try {
            conn = connCtxt.getConnection();

            // 1. bltn_no 를 이용하여, 해당 게시물의 gn 과 gq 를 가져온다.
            // 삭제할 권한이 있는지 검사하기 위해 user_id, user_pass 도 가져온다.
            sb.append("SELECT bltn_gn, bltn_gq, bltn_lev, user_id, user_pass");
            sb.append(" FROM ").append(brdVO.getBltnTbl());
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append(" AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            int idx = 0;
            pstmt.setString(++idx, bltnForm.getBltnNo());
            rslt = pstmt.executeQuery();

            long bltnGn = 0;
            int bltnGq = 0;
            int bltnLev = 0;
            String userId = null; // 작성자의 사용자 ID
            String userPass = null; // 작성자의 사용자 패스워드
            if(rslt.next()) {
                idx = 0;
                bltnGn = rslt.getLong(++idx);
                bltnGq = rslt.getInt(++idx);
                bltnLev = rslt.getInt(++idx);
                userId = rslt.getString(++idx);
                userPass = rslt.getString(++idx);

            } else {
                // No matching row means the post is already gone, so the caller gets an "already
                // deleted" error rather than a silent no-op.
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }

            rslt.close();
            pstmt.close();

            // Admins, sysops and users holding delete permission skip the ownership check.
            // Everyone else must be the writer, matched by user ID for members or by the stored
            // password for guests.
            if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                if(!ValidateUtil.isEmpty(userId)) { // 회원일 경우
                    if(!userId.equals(bltnForm.getUserId())) { // 작성자가 아닐 경우
                        throw new BaseException("eb.error.invalid.right");
                    }
                } else { // 비회원일 경우
                    // A guest post with no stored password cannot be deleted by a non-privileged
                    // user. An empty password is never treated as a match.
                    if(ValidateUtil.isEmpty(userPass)) {
                        throw new BaseException("eb.error.invalid.right");
                    } else if(!userPass.equals(bltnForm.getUserPass())) {
                        throw new BaseException("eb.error.invalid.pass");
                    }
                }
            }

            pstmt.close();

            // 2. 하위 게시물이 있는지 검사
            // 게시판의 원글의 삭제 방지 방법에 따라 삭제를 허용하지 않는다.
            boolean existReply = false; // 답글 존재 유무
            boolean existMemo = false; // 코멘트 존재 유무
            /*
                ORG_DEL_YN : N-삭제가능 / M-자식 있을 시 본문삭제 / R-답글달린 원글 삭제방지 / B-코멘트,답글까지 삭제방지 / D-계층구조보존삭제
            */
            if(!"N".equals(brdVO.getOrgDelYn())) {
                if(getChildBltnCnt(brdVO, bltnForm.getBltnNo(), "N", connCtxt) > 0) {
                    existReply = true;
                }

                // Comments are counted only for "B", the one mode that blocks deletion because of
                // them.
                if("B".equals(brdVO.getOrgDelYn())) {
                    if(getChildMemoCnt(brdVO, bltnForm.getBltnNo(), connCtxt) > 0) {
                        existMemo = true;
                    }
                }

                if("R".equals(brdVO.getOrgDelYn()) || "B".equals(brdVO.getOrgDelYn())) {
                    if(existReply) {
                        throw new BaseException("eb.error.cant.delete.reply.exist");
                    }
                }

                if("B".equals(brdVO.getOrgDelYn())) {
                    if(existMemo) {
                        throw new BaseException("eb.error.cant.delete.memo.exist");
                    }
                }
            }

            // Each ORG_DEL_YN mode is handled in exactly one branch. Any other value leaves the
            // post untouched, yet the mileage and history steps below still run.
            if("N".equals(brdVO.getOrgDelYn())) {
                if("Y".equals(brdVO.getDelFlagYn())) {
                    markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                } else {
                    deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                }

                //답글(게시물이 답글이 아닌경우는 bltn_gq=0 기때문에 아래에서 처리안함)
                if(bltnGq != 0) {
                    reduceReplyCnt(brdVO, bltnGn, bltnGq, bltnLev, connCtxt);
                }
            }
            /**
             * 원글있으면 원글만 삭제금지
             * "R".equals(brdVO.getOrgDelYn()) ||
             * 코멘트, 답글까지 있으면 모두 삭제 금지
             * "B".equals(brdVO.getOrgDelYn())
             */
            else if("R".equals(brdVO.getOrgDelYn()) || "B".equals(brdVO.getOrgDelYn())) {
                if("Y".equals(brdVO.getDelFlagYn())) {
                    markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                } else {
                    deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                }

                //답글(게시물이 답글이 아닌경우는 bltn_gq=0 기때문에 아래에서 처리안함)
                if(bltnGq != 0) {
                    reduceReplyCnt(brdVO, bltnGn, bltnGq, bltnLev, connCtxt);
                }
            }
            /**
             * 자식글 존재하면 게시글 삭제금지, 본문만 삭제
             */
            else if("M".equals(brdVO.getOrgDelYn())) {
                if(existReply) { // 자식글 존재하면
                    // Lowercase "y" marks body-only deletion, which is distinct from the full
                    // delete flag "Y"; the parent branch below tests for exactly this lowercase
                    // value to decide whether the parent can now be removed.
                    markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "y", connCtxt); //본문만 삭제한다.(본문삭제여부Y와는 상관없음)

                    //답글(게시물이 답글이 아닌경우는 bltn_gq=0 기때문에 아래에서 처리안함)
                    if(bltnGq != 0) {
                        reduceReplyCnt(brdVO, bltnGn, bltnGq, bltnLev, connCtxt);
                    }
                } else {
                    // 4. 자신과 같은 page(gn)에 있는 다른 게시물이 없다면, 자신과 같은 gn 에 있는 게시물들을 모두 삭제한다.
                    sb.setLength(0);
                    sb.append("SELECT COUNT(board_id) FROM ").append(brdVO.getBltnTbl());
                    sb.append(" WHERE board_id=? AND bltn_gn=? AND del_flag='N'");

                    pstmt = conn.prepareStatement(sb.toString());
                    idx = 0;
                    pstmt.setString(++idx, brdVO.getBoardRid());
                    pstmt.setLong(++idx, bltnGn);
                    rslt = pstmt.executeQuery();

                    int remainCnt = 0;

                    if(rslt.next()) {
                        remainCnt = rslt.getInt(1);
                    }
                    rslt.close();
                    pstmt.close();

                    // A count of 1 or less means this post is the only row in the gn still flagged
                    // 'N'. The whole gn, including body-deleted rows, is then removed or flagged
                    // together.
                    if(remainCnt <= 1) {
                        sb.setLength(0);
                        sb.append("SELECT bltn_no FROM ").append(brdVO.getBltnTbl());
                        sb.append(" WHERE board_id=? AND bltn_gn=?");

                        pstmt = conn.prepareStatement(sb.toString());
                        idx = 0;
                        pstmt.setString(++idx, brdVO.getBoardRid());
                        pstmt.setLong(++idx, bltnGn);
                        rslt = pstmt.executeQuery();

                        // This loop has no del_flag filter, so rows already flagged in this gn are
                        // processed again along with the rest.
                        while(rslt.next()) {
                            if("Y".equals(brdVO.getDelFlagYn())) {
                                markBltnDelFlag(brdVO, rslt.getString("bltn_no"), "Y", connCtxt);
                            } else {
                                deleteBulletin(brdVO, rslt.getString("bltn_no"), connCtxt);
                            }
                        }
                        rslt.close();
                        pstmt.close();
                    } else { //page(gn)에 자신 이외의 다른 데이터가 있다면, 자신보다 level(lev)가 1 작고 group sequence(gq)가 자신보다 큰 것 중 가장 작은 부모 게시물을 삭제할수 있는지 판단한다.
                        String pBltnNo = null; // 부모게시물 번호
                        String pDelFlag = null; // 부모게시물의 삭제 유무

                        int pChildCnt = 0;

                        sb.setLength(0);
                        sb.append("SELECT bltn_no, del_flag FROM ").append(brdVO.getBltnTbl());
                        sb.append(" WHERE board_id=? AND bltn_gn=?");
                        // The parent is the row one level up whose gq is the smallest above this
                        // post's gq, since replies carry smaller gq values than the posts they
                        // answer. For example, a post at gq -3 and lev 2 gets as parent the lev-1
                        // row with the smallest gq greater than -3.
                        sb.append(" AND bltn_gq=(SELECT min(bltn_gq) FROM ").append(brdVO.getBltnTbl()).append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq>? AND bltn_lev=?)");

                        pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
                        idx = 0;
                        pstmt.setString(++idx, brdVO.getBoardRid());
                        pstmt.setLong(++idx, bltnGn);
                        pstmt.setString(++idx, brdVO.getBoardRid());
                        pstmt.setLong(++idx, bltnGn);
                        pstmt.setInt(++idx, bltnGq);
                        pstmt.setInt(++idx, bltnLev-1);
                        rslt = pstmt.executeQuery();

                        if(rslt.next()) {
                            pBltnNo = rslt.getString(1);
                            pDelFlag = rslt.getString(2);
                        }
                        rslt.close();
                        pstmt.close();

                        pChildCnt = getChildBltnCnt(brdVO, pBltnNo, "N", connCtxt);

                        //부모글이 본문삭제('y') 상태이고 자식글이 한개만 남았다면 삭제한다.
                        if(pChildCnt == 1 && "y".equals(pDelFlag)) {
                            if("Y".equals(brdVO.getDelFlagYn())) {
                                markBltnDelFlag(brdVO, pBltnNo, "Y", connCtxt);
                            } else {
                                deleteBulletin(brdVO, pBltnNo, connCtxt);
                            }
                        }

                        if("Y".equals(brdVO.getDelFlagYn())) {
                            markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                        } else {
                            deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                        }

                        //답글(게시물이 답글이 아닌경우는 bltn_gq=0 기때문에 아래에서 처리안함)
                        if(pChildCnt > 1 && bltnGq != 0) {
                            reduceReplyCnt(brdVO, bltnGn, bltnGq, bltnLev, connCtxt);
                        }
                    }
                }
            }
            /**
             * 계층구조보존삭제
             */
            else if("D".equals(brdVO.getOrgDelYn())) {
                // 운영자 이상일 경우는 하위 답글까지 함께 삭제한다.
                if(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) {// SYSOP, 운영자 일때
                    // 하위에 답글이 있으면 해당글부터 자식글까지 삭제
                    if(existReply) {
                        sb.setLength(0);
                        sb.append("SELECT b.bltn_no");
                        sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" a");
                        sb.append(" JOIN ").append(brdVO.getBltnTbl()).append(" b ON b.board_id=a.board_id AND b.bltn_gn=a.bltn_gn");
                        sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
                        // 자신보다 위의 Sequence 내용과 해당 글을 제외
                        sb.append(" AND b.bltn_gq<a.bltn_gq");
                        // 답글일 경우는 가장 가까운 같은 계급 답글까지 Sequence 범위내
                        sb.append(" AND ( a.bltn_gq=0");
                        sb.append(" OR ( a.bltn_gq<0 AND b.bltn_gq> ( SELECT MAX(bltn_gq) FROM ").append(brdVO.getBltnTbl()).append(" c");
                        sb.append(" WHERE c.board_id=a.board_id AND c.bltn_gn=a.bltn_gn AND c.bltn_gq<a.bltn_gq AND c.bltn_lev=a.bltn_lev");
                        sb.append(")");
                        sb.append(")");
                        sb.append(" )");
                        // 자식 수준의 글까지만 대상
                        sb.append(" AND b.bltn_lev>a.bltn_lev");

                        pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
                        pstmt.setString(1, brdVO.getBoardRid());
                        pstmt.setString(2, bltnForm.getBltnNo());
                        rslt = pstmt.executeQuery();

                        while(rslt.next()) {
                            if("Y".equals(brdVO.getDelFlagYn())) {
                                markBltnDelFlag(brdVO, rslt.getString("bltn_no"), "Y", connCtxt);
                            } else {
                                deleteBulletin(brdVO, rslt.getString("bltn_no"), connCtxt);
                            }
                        }

                        rslt.close();
                        pstmt.close();
                    }

                    if("Y".equals(brdVO.getDelFlagYn())) {
                        markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                    } else {
                        deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                    }
                } else {
                    if(existReply) {
                        throw new BaseException("pt.eb.cant.delete.reply.exist");
                    }

                    if("Y".equals(brdVO.getDelFlagYn())) {
                        markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                    } else {
                        deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                    }
                }
            }

            // Mileage is charged only on non-anonymous boards, and only when the post itself was
            // not written anonymously.
            if("N".equals(brdVO.getAnonYn())) {
                if("N".equals(brdVO.getAbleAnonYn()) || ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag()))) {
                    MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");

                    AdminMileForm amForm = new AdminMileForm();
                    // The mileage code is built as "EB" + boardId + "DEL", so board "free" gives
                    // "EBfreeDEL".
                    amForm.setMileCd(new StringBuilder("EB").append(bltnForm.getBoardId()).append("DEL").toString());
                    amForm.setLoginInfo(bltnForm.getLoginInfo());

                    mileDAO.saveMileage(amForm, connCtxt);
                }
            }

            // 액션 히스토리 생성
            if(Enview.getConfiguration().getBoolean("board.action.history")) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "04");
                // Anonymous boards always log a fixed "Anonym" user and the loopback IP, so the
                // history does not reveal who deleted the post.
                if(SecurityMngr.isLogin(bltnForm.getLoginInfo()) && !"Y".equals(brdVO.getAnonYn())) {
                    //로그인한경우
                    logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
                    logInfo.put("userIp", bltnForm.getUserIp());
                } else {
                    logInfo.put("userId", "Anonym");    //비회원인경우
                    logInfo.put("userIp", "127.0.0.1");
                }
                logInfo.put("boardId", bltnForm.getBoardId());
                logInfo.put("bltnNo", bltnForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                logInfo.put("loginInfo", bltnForm.getLoginInfo());
                logInfo.put("connCtxt", connCtxt);
                setActionHist(logInfo);
            }

        } catch(BaseException be) {
            throw be;
        } catch(Exception e) {
            logger.error("BoardDAO.bltnDel()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        logger.info("END::BoardDAO.bltnDel()");
    }

    /**
     * <pre>
     * 답글 개수
     * </pre>
     * @param BoardVO brdVO
     * @param String bltnNo
     * @param String delFlag
     * @param ConnectionContext connCtxt
     * @return int 답글 개수
     */
    @Override
    public int getChildBltnCnt(BoardVO brdVO, String bltnNo, String delFlag, ConnectionContext connCtxt) throws BaseException {
        /*
         *  1. 원글일 경우(a.bltn_gq=0) : 같은 gn 에서 gq 가 작고 lev 가 큰 모든 글
         *  2. 답글일 경우(a.bltn_gq<0)
         *     - 앞선 같은 수준의 답글이 있으면 그 답글과 자신 사이의 하위 수준 글
         *     - 없으면 자신보다 gq 가 작은 모든 하위 수준 글
         */
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();

        int replyCnt = 0;
        sb.append("SELECT COUNT(b.board_id)");
        sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" a");
        sb.append(" JOIN ").append(brdVO.getBltnTbl()).append(" b ON b.board_id=a.board_id AND b.bltn_gn=a.bltn_gn");
        sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
        sb.append(" AND b.bltn_gq<a.bltn_gq");
        // Replies get gq values below their original's 0. "Child" here means a row in the same gn
        // with a smaller gq and a greater lev, bounded by the nearest same-level row that precedes
        // it in gq order.
        sb.append(" AND ( ( a.bltn_gq=0 )");
        // 같은 수준의 답글이 앞에 있는 경우
        sb.append(" OR ( a.bltn_gq<0");
        sb.append(" AND EXISTS ( SELECT board_id FROM ").append(brdVO.getBltnTbl()).append(" c WHERE c.board_id=a.board_id AND c.bltn_gn=a.bltn_gn AND c.bltn_gq<a.bltn_gq AND c.bltn_lev=a.bltn_lev )");
        // 가장 가까운 같은 수준의 답글까지만 대상
        sb.append(" AND b.bltn_gq> ( SELECT MAX(bltn_gq) FROM ").append(brdVO.getBltnTbl()).append(" d WHERE d.board_id=a.board_id AND d.bltn_gn=a.bltn_gn AND d.bltn_gq<a.bltn_gq AND d.bltn_lev=a.bltn_lev )");
        sb.append(" )");
        // 같은 수준의 답글이 앞에 없는 경우
        sb.append(" OR ( a.bltn_gq<0");
        // When no earlier same-level sibling exists, the reply owns every lower-level row with a
        // smaller gq. Without this branch, MAX would yield null and the count would always be 0.
        sb.append(" AND NOT EXISTS ( SELECT board_id FROM ").append(brdVO.getBltnTbl()).append(" e WHERE e.board_id=a.board_id AND e.bltn_gn=a.bltn_gn AND e.bltn_gq<a.bltn_gq AND e.bltn_lev=a.bltn_lev )");
        sb.append(" AND b.bltn_gq<a.bltn_gq");
        sb.append(" )");
        sb.append(" )");
        sb.append(" AND b.bltn_lev>a.bltn_lev");
        // Only rows whose del_flag equals the given value are counted. Callers here pass "N", so
        // rows that are body-deleted ("y") or flagged "Y" are not counted as replies.
        sb.append(" AND b.del_flag=?");

        try {
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);
            pstmt.setString(3, delFlag);

            rslt = pstmt.executeQuery();
            if(rslt.next()) {
                replyCnt = rslt.getInt(1);
            }
        } catch(Exception e) {
            logger.error("BoardDAO.getChildBltnCnt()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        return replyCnt;
    }

    /**
     * <pre>
     * 코멘트의 개수
     * </pre>
     * @param BoardVO brdVO
     * @param String bltnNo
     * @param ConnectionContext connCtxt
     * @return int 코멘트의 개수
     */
    @Override
    public int getChildMemoCnt(BoardVO brdVO, String bltnNo, ConnectionContext connCtxt) throws BaseException {
        PreparedStatement pstmt = null;
        ResultSet rslt = null;

        int memoCnt = 0;

        try {
            pstmt = connCtxt.getConnection().prepareStatement(
                    new StringBuilder("SELECT COUNT(board_id) FROM ").append(brdVO.getMemoTbl()).append(" WHERE board_id=? AND bltn_no=?").toString());
            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);

            rslt = pstmt.executeQuery();

            if(rslt.next()) {
                memoCnt = rslt.getInt(1);
            }
        } catch(Exception e) {
            logger.error("BoardDAO.getChildMemoCnt()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        return memoCnt;
    }

    /**
     * <pre>
     * 게시물을 삭제한다.
     * </pre>
     * @param BoardVO brdVO
     * @param String bltnNo
     * @param ConnectionContext connCtxt
     */
    @Override
    public void deleteBulletin(BoardVO brdVO, String bltnNo, ConnectionContext connCtxt) throws BaseException {

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();

        try {
            conn = connCtxt.getConnection();

            // bltn_poll_rslt
            sb.append("DELETE FROM bltn_poll_rslt");
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();

            // bltn_poll
            sb.setLength(0);
            sb.append("DELETE FROM bltn_poll");
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();

            // BLTN_MEMO_BAD
            sb.setLength(0);
            sb.append("DELETE FROM bltn_memo_bad");
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();

            // memo
            sb.setLength(0);
            sb.append("DELETE FROM ").append(brdVO.getMemoTbl());
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();

            // file
            sb.setLength(0);
            sb.append("DELETE FROM ").append(brdVO.getFileTbl());
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();

            // 담당자 모드이면 bltn_prin, 아니면 권한 테이블(bltn_auth)에서 삭제한다.
            sb.setLength(0);
            // The configuration decides which permission table is in use, so only that one table
            // is cleared.
            if(Enview.getConfiguration().getBoolean("board.bltn.prin.mode")) {
                sb.append("DELETE FROM bltn_prin");
            } else {
                sb.append("DELETE FROM bltn_auth");
            }
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append(" AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();

            // 확장필드
            if("Y".equals(brdVO.getExtUseYn())) {
                sb.setLength(0);
                sb.append("DELETE FROM ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm());
                sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
                sb.append("   AND bltn_no = ?");

                pstmt = conn.prepareStatement(sb.toString());
                pstmt.setString(1, bltnNo);
                pstmt.executeUpdate();
                pstmt.close();
            }

            // contents
            sb.setLength(0);
            sb.append("DELETE FROM ").append(brdVO.getCnttTbl());
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();

            // bulletin
            sb.setLength(0);
            sb.append("DELETE FROM ").append(brdVO.getBltnTbl());
            sb.append(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'");
            sb.append("   AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());
            pstmt.setString(1, bltnNo);
            pstmt.executeUpdate();
            pstmt.close();
        } catch(Exception e) {
            logger.error("BoardDAO.deleteBulletin()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }
    }

}

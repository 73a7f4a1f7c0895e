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

public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {

    private Log logger = LogFactory.getLog(this.getClass());

    @Override
    public void bltnDel(BulletinForm bltnForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
            throws BaseException {
        logger.info("BEGIN::BoardDAO.bltnDel()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;
        StringBuffer sb = new StringBuffer();
        int idx;

        try {
            conn = connCtxt.getConnection();

            sb.append("SELECT bltn_gn, bltn_gq, bltn_lev, user_id, user_pass");
            sb.append(" FROM ").append(brdVO.getBltnTbl());
            sb.append(" WHERE board_id = ?");
            sb.append(" AND bltn_no = ?");

            pstmt = conn.prepareStatement(sb.toString());

            idx = 0;
            pstmt.setString(++idx, brdVO.getBoardRid());
            pstmt.setString(++idx, bltnForm.getBltnNo());

            rslt = pstmt.executeQuery();
            long bltnGn = 0;
            int bltnGq = 0;
            int bltnLev = 0;
            String userId = null;
            String userPass = null;

            if (!rslt.next()) {
                throw new BaseException("eb.error.bltnNo.already.deleted");
            }

            idx = 0;
            bltnGn = rslt.getLong(++idx);
            bltnGq = rslt.getInt(++idx);
            bltnLev = rslt.getInt(++idx);
            userId = rslt.getString(++idx);
            userPass = rslt.getString(++idx);

            rslt.close();
            pstmt.close();

            if (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
                if ( !ValidateUtil.isEmpty( userId )  ){
                    if ( ! userId.equals(bltnForm.getUserId()) ){
                        throw new BaseException("eb.error.invalid.right");
                    }
                } else {

                    if ( ValidateUtil.isEmpty(userPass) ){
                        throw new BaseException("eb.error.invalid.right");
                    } else if ( !userPass.equals( bltnForm.getUserPass() ) ) {
                        throw new BaseException("eb.error.invalid.pass");
                    }
                }
            }

            pstmt.close();

            boolean existReply = false;
            boolean existMemo = false;

            if (!"N".equals(brdVO.getOrgDelYn())) {
                if (getChildBltnCnt(brdVO, bltnForm.getBltnNo(), "N", connCtxt) > 0) {
                    existReply = true;
                }

                if ("B".equals(brdVO.getOrgDelYn())) {
                    if (getChildMemoCnt(brdVO, bltnForm.getBltnNo(), connCtxt) > 0) {
                        existMemo = true;
                    }
                }

                if (("R".equals(brdVO.getOrgDelYn()) || "B".equals(brdVO.getOrgDelYn())) && existReply) {
                    throw new BaseException("eb.error.cant.delete.reply.exist");
                }

                if ("B".equals(brdVO.getOrgDelYn())) {
                    if (existMemo) {
                        throw new BaseException("eb.error.cant.delete.memo.exist");
                    }
                }

            }

            if ("N".equals(brdVO.getOrgDelYn()) || "R".equals(brdVO.getOrgDelYn()) || "B".equals(brdVO.getOrgDelYn())) {
                if ("Y".equals(brdVO.getDelFlagYn())) {
                    markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                } else {
                    deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                }

                if (bltnGq != 0) {
                    reduceReplyCnt(brdVO, bltnGn, bltnGq, bltnLev, connCtxt);
                }

            } else if ("M".equals(brdVO.getOrgDelYn())) {
                if (existReply) {
                    // replies remain: only flag this bulletin as deleted
                    markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "y", connCtxt);

                    if (bltnGq != 0) {
                        reduceReplyCnt(brdVO, bltnGn, bltnGq, bltnLev, connCtxt);
                    }

                } else {
                    sb.setLength(0);
                    sb.append("SELECT COUNT(board_id)");
                    sb.append(" FROM ").append(brdVO.getBltnTbl());
                    sb.append(" WHERE board_id=?");
                    sb.append(" AND bltn_gn=?");
                    sb.append(" AND del_flag='N'");

                    pstmt = conn.prepareStatement(sb.toString());
                    idx = 0;
                    pstmt.setString(++idx, brdVO.getBoardRid());
                    pstmt.setLong(++idx, bltnGn);

                    rslt = pstmt.executeQuery();

                    int remainCnt = 0;
                    if (rslt.next()) {
                        remainCnt = rslt.getInt(1);
                    }
                    rslt.close();
                    pstmt.close();

                    if (remainCnt <= 1) {
                        // no other live bulletin in the group: remove the whole group
                        sb.setLength(0);
                        sb.append("SELECT bltn_no");
                        sb.append(" FROM ").append(brdVO.getBltnTbl());
                        sb.append(" WHERE board_id=?");
                        sb.append(" AND bltn_gn=?");

                        pstmt = conn.prepareStatement(sb.toString());
                        idx = 0;
                        pstmt.setString(++idx, brdVO.getBoardRid());
                        pstmt.setLong(++idx, bltnGn);
                        rslt = pstmt.executeQuery();
                        while (rslt.next()) {
                            if ("Y".equals(brdVO.getDelFlagYn())) {
                                markBltnDelFlag(brdVO, rslt.getString("bltn_no"), "Y", connCtxt);
                            } else {
                                deleteBulletin(brdVO, rslt.getString("bltn_no"), connCtxt);
                            }
                        }

                        rslt.close();
                        pstmt.close();
                    } else {
                        String pBltnNo = null;
                        String pDelFlag = null;

                        int pChildCnt = 0;

                        // find the parent bulletin one level up
                        sb.setLength(0);
                        sb.append("SELECT bltn_no, del_flag");
                        sb.append(" FROM ").append(brdVO.getBltnTbl());
                        sb.append(" WHERE board_id=?");
                        sb.append(" AND bltn_gn=?");
                        sb.append(" AND bltn_gq=(SELECT min(bltn_gq) FROM ").append(brdVO.getBltnTbl());
                        sb.append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq>? AND bltn_lev=?)");

                        pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
                        idx = 0;
                        pstmt.setString(++idx, brdVO.getBoardRid());
                        pstmt.setLong(++idx, bltnGn);
                        pstmt.setString(++idx, brdVO.getBoardRid());
                        pstmt.setLong(++idx, bltnGn);
                        pstmt.setInt(++idx, bltnGq);
                        pstmt.setInt(++idx, bltnLev - 1);
                        rslt = pstmt.executeQuery();

                        if (rslt.next()) {
                            pBltnNo = rslt.getString(1);
                            pDelFlag = rslt.getString(2);
                        }
                        rslt.close();
                        pstmt.close();

                        pChildCnt = getChildBltnCnt(brdVO, pBltnNo, "N", connCtxt);

                        if ((pChildCnt == 1) && ("y".equals(pDelFlag))) {

                            if ("Y".equals(brdVO.getDelFlagYn())) {
                                markBltnDelFlag(brdVO, pBltnNo, "Y", connCtxt);
                            } else {
                                deleteBulletin(brdVO, pBltnNo, connCtxt);
                            }

                        }

                        if ("Y".equals(brdVO.getDelFlagYn())) {
                            markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                        } else {
                            deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                        }

                        if ((pChildCnt > 1) && (bltnGq != 0)) {
                            reduceReplyCnt(brdVO, bltnGn, bltnGq, bltnLev, connCtxt);
                        }

                    }
                }

            } else if ("D".equals(brdVO.getOrgDelYn())) {

                if (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) {
                    if (existReply) {
                        sb.setLength(0);
                        sb.append("SELECT b.bltn_no");
                        sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" a");
                        sb.append(" JOIN ").append(brdVO.getBltnTbl()).append(" b ON b.board_id=a.board_id AND b.bltn_gn=a.bltn_gn");
                        sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
                        sb.append(" AND b.bltn_gq<a.bltn_gq");
                        sb.append(" AND ( a.bltn_gq=0");
                        sb.append(" OR ( a.bltn_gq<0");
                        sb.append(" AND b.bltn_gq> ( SELECT MAX(bltn_gq) FROM ").append(brdVO.getBltnTbl()).append(" c");
                        sb.append(" WHERE c.board_id=a.board_id AND c.bltn_gn=a.bltn_gn");
                        sb.append(" AND c.bltn_gq<a.bltn_gq AND c.bltn_lev=a.bltn_lev");
                        sb.append(")");
                        sb.append(")");
                        sb.append(" )");
                        sb.append(" AND b.bltn_lev>a.bltn_lev");

                        pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
                        pstmt.setString(1, brdVO.getBoardRid());
                        pstmt.setString(2, bltnForm.getBltnNo());
                        rslt = pstmt.executeQuery();

                        while (rslt.next()) {
                            if ("Y".equals(brdVO.getDelFlagYn())) {
                                markBltnDelFlag(brdVO, rslt.getString("bltn_no"), "Y", connCtxt);
                            } else {
                                deleteBulletin(brdVO, rslt.getString("bltn_no"), connCtxt);
                            }
                        }

                        rslt.close();
                        pstmt.close();
                    }

                    if ("Y".equals(brdVO.getDelFlagYn())) {
                        markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                    } else {
                        deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                    }
                } else {
                    if (existReply) {
                        throw new BaseException("pt.eb.cant.delete.reply.exist");
                    } else {
                        if ("Y".equals(brdVO.getDelFlagYn())) {
                            markBltnDelFlag(brdVO, bltnForm.getBltnNo(), "Y", connCtxt);
                        } else {
                            deleteBulletin(brdVO, bltnForm.getBltnNo(), connCtxt);
                        }
                    }
                }
            }

            if ("N".equals(brdVO.getAnonYn())) {
                if ("N".equals(brdVO.getAbleAnonYn())
                        || ("Y".equals(brdVO.getAbleAnonYn()) && "N".equals(bltnForm.getAnonFlag()))) {
                    MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
                    AdminMileForm amForm = new AdminMileForm();

                    amForm.setMileCd("EB" + bltnForm.getBoardId() + "DEL");
                    amForm.setLoginInfo(bltnForm.getLoginInfo());

                    mileDAO.saveMileage(amForm, connCtxt);
                }
            }

            if (Enview.getConfiguration().getBoolean("board.action.history")) {
                Map logInfo = new HashMap();
                logInfo.put("actionCd", "04");

                if (SecurityMngr.isLogin(bltnForm.getLoginInfo()) && !"Y".equals(brdVO.getAnonYn())) {
                    logInfo.put("userId", SecurityMngr.getLoginId(bltnForm.getLoginInfo()));
                    logInfo.put("userIp", bltnForm.getUserIp());
                } else {
                    logInfo.put("userId", "Anonym");
                    logInfo.put("userIp", "127.0.0.1");
                }
                logInfo.put("boardId", bltnForm.getBoardId());
                logInfo.put("bltnNo", bltnForm.getBltnNo());
                logInfo.put("domainId", String.valueOf(brdVO.getDomainId()));
                logInfo.put("loginInfo", bltnForm.getLoginInfo());
                logInfo.put("connCtxt", connCtxt);

                setActionHist(logInfo);
            }

        } catch (BaseException be) {
            throw be;
        } catch (Exception e) {
            logger.error("BoardDAO.bltnDel()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        logger.info("END::BoardDAO.bltnDel()");
    }

    @Override
    public int getChildBltnCnt(BoardVO brdVO, String bltnNo, String delFlag, ConnectionContext connCtxt)
            throws BaseException {
        PreparedStatement pstmt = null;
        ResultSet rslt = null;

        StringBuffer sb = new StringBuffer();
        int replyCnt = 0;

        sb.append("SELECT COUNT(b.board_id)");
        sb.append(" FROM ").append(brdVO.getBltnTbl()).append(" a");
        sb.append(" JOIN ").append(brdVO.getBltnTbl()).append(" b ON b.board_id=a.board_id AND b.bltn_gn=a.bltn_gn");
        sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
        sb.append(" AND b.bltn_gq<a.bltn_gq");
        sb.append(" AND ( ( a.bltn_gq=0 )");
        sb.append(" OR ( a.bltn_gq<0");
        sb.append(" AND EXISTS ( SELECT board_id FROM ").append(brdVO.getBltnTbl()).append(" c WHERE c.board_id=a.board_id AND c.bltn_gn=a.bltn_gn AND c.bltn_gq<a.bltn_gq AND c.bltn_lev=a.bltn_lev )");
        sb.append(" AND b.bltn_gq> ( SELECT MAX(bltn_gq) FROM ").append(brdVO.getBltnTbl()).append(" d WHERE d.board_id=a.board_id AND d.bltn_gn=a.bltn_gn AND d.bltn_gq<a.bltn_gq AND d.bltn_lev=a.bltn_lev )");
        sb.append(" )");
        sb.append(" OR ( a.bltn_gq<0");
        sb.append(" AND NOT EXISTS ( SELECT board_id FROM ").append(brdVO.getBltnTbl()).append(" e WHERE e.board_id=a.board_id AND e.bltn_gn=a.bltn_gn AND e.bltn_gq<a.bltn_gq AND e.bltn_lev=a.bltn_lev )");
        sb.append(" AND b.bltn_gq<a.bltn_gq");
        sb.append(" )");
        sb.append(" )");
        sb.append(" AND b.bltn_lev>a.bltn_lev");
        sb.append(" AND b.del_flag=?");

        try {
            pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);
            pstmt.setString(3, delFlag);

            rslt = pstmt.executeQuery();

            if (rslt.next()) {
                replyCnt = rslt.getInt(1);
            }

        } catch (Exception e) {
            logger.error("BoardDAO.getChildBltnCnt()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }

        return replyCnt;
    }


    @Override
    public int getChildMemoCnt(BoardVO brdVO, String bltnNo, ConnectionContext connCtxt) throws BaseException {
        PreparedStatement pstmt = null;
        ResultSet rslt = null;

        int memoCnt = 0;
        try {
            pstmt = connCtxt.getConnection().prepareStatement("SELECT COUNT(board_id) FROM " + brdVO.getMemoTbl() + " WHERE board_id=? AND bltn_no=?");

            pstmt.setString(1, brdVO.getBoardRid());
            pstmt.setString(2, bltnNo);
            rslt = pstmt.executeQuery();

            if (rslt.next()) {
                memoCnt = rslt.getInt(1);
            }
        } catch (Exception e) {
            logger.error("BoardDAO.getChildMemoCnt()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            close(rslt);
            close(pstmt);
        }
        return memoCnt;
    }

}

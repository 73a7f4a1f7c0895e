package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {

	private Log logger = LogFactory.getLog(getClass());

	/**
	 * Builds every bulletin of the board with its poll options attached, ordered by group order
	 * descending. Any failure is logged and rethrown as a BaseException with a message key.
	 */
	public List getBltnPollList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, final ConnectionContext connCtxt) throws BaseException {
	        Connection conn = null;
	        PreparedStatement pstmt = null;
	        PreparedStatement rowPstmt = null;
	        PreparedStatement atchPstmt = null;
	        PreparedStatement pollPstmt = null;
	        PreparedStatement pollRsltPstmt = null;

	        ResultSet rslt = null;
	        ResultSet rowRslt = null;
	        ResultSet atchRslt = null;
	        ResultSet pollRslt = null;
	        ResultSet pollRsltRslt = null;

	        ArrayList bltnList = new ArrayList();

	        try {
	            conn = connCtxt.getConnection();

	            StringBuffer sb = new StringBuffer();
	            // 게시물 테이블
				sb.append("SELECT t1.board_id, t1.bltn_no, t1.bltn_gq, t1.bltn_subj file_mask, t2.bltn_cntt, coalesce(t1.bet_pnt, 0) bet_pnt")
				.append(" FROM ").append(brdVO.getBltnTbl()).append(" t1, ")
				.append(brdVO.getCnttTbl()).append(" t2");

			sb.append(" WHERE t1.board_id=t2.board_id AND ");
			sb.append("t1.bltn_no=t2.bltn_no");
			sb.append(" AND t1.board_id=? ");
			sb.append("ORDER BY t1.bltn_gq DESC");

	            pstmt = conn.prepareStatement(sb.toString());
				sb.setLength(0);

	            // The poll query is prepared once and re-executed per bulletin; rnum restarts at 1
	            // for each bulletin because it is computed within one query execution ordered by
	            // poll_seq.
	            sb.append("SELECT ROW_NUMBER() OVER( ORDER BY a.poll_seq) rnum, a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, CASE WHEN b.poll_seq IS NOT NULL THEN 'true' ELSE 'false' END checked, b.poll_reply ");
	            sb.append(" FROM bltn_poll a");
	            sb.append(" LEFT OUTER JOIN  bltn_poll_rslt b ON a.board_id = b.board_id AND a.bltn_no = b.bltn_no AND a.poll_seq = b.poll_seq");
	            // The user condition sits in the outer join's ON clause, not in WHERE, so every
	            // poll option is still returned and only the match against this user's result row
	            // is filtered; checked is 'true' only for options this user answered.
	            if (secPmsnVO.getIsLogin()) {
	                sb.append(" AND user_id=?");
	            } else {
		            // An anonymous user with no IP gets no user condition at all, so any stored
		            // result for the option makes it checked.
		            if( userIp != null && userIp.length() > 0 ) {
		                    sb.append(" AND user_ip=?");
		            }
	            }

	            sb.append(" WHERE a.board_id=? AND a.bltn_no=?");


	            pollPstmt = conn.prepareStatement(sb.toString());

	            logger.info("list BEG=[" + System.currentTimeMillis() + "]");

	            // Only the board id is bound; the bulletin query has exactly one placeholder.
	            pstmt.setString(1, brdVO.getBoardRid());

	            rslt = pstmt.executeQuery();

	            int idx;
	            BulletinVO bltnVO;
	            ArrayList pollAList = null;

	            while (rslt.next()) {
	                bltnVO = new BulletinVO();
	                bltnVO.setBoardId(rslt.getString("board_id"));
	                bltnVO.setBltnNo(rslt.getString("bltn_no"));
					// The stored group order is negated here, so a stored value of 5 becomes -5 on
					// the value object.
					bltnVO.setBltnGq(rslt.getInt("bltn_gq") * -1);
					bltnVO.setBltnCntt(rslt.getString("bltn_cntt"), true);
	                bltnVO.setFileMask(rslt.getString("file_mask"));
	                bltnVO.setBetPnt(rslt.getInt("bet_pnt"));

	                // the user condition is optional, so the following parameter positions shift
	                int paramIdx = 1;
	                // These branches must mirror the ones that built the SQL above; if they
	                // diverge, the placeholder count and the bound values stop matching.
	                if (secPmsnVO.getIsLogin()) {
	                    pollPstmt.setString(paramIdx++, secPmsnVO.getLoginId());
	                } else {
		            if( userIp != null && userIp.length() > 0 ) {
		                    pollPstmt.setString(paramIdx++, userIp);
		            }
	                }
	                pollPstmt.setString(paramIdx++, bltnVO.getBoardId());
	                pollPstmt.setString(paramIdx, bltnVO.getBltnNo());

                    pollRslt = pollPstmt.executeQuery();

                    BltnPollVO bltnPollVO;

                    pollAList = new ArrayList();
                    while (pollRslt.next()) {
                        // Columns are read by position, so this order must match the select list
                        // of the poll query exactly.
                        idx = 0;
                        bltnPollVO = new BltnPollVO();
                        bltnPollVO.setRnum(pollRslt.getInt(++idx));
                        bltnPollVO.setPollSeq(pollRslt.getInt(++idx));
						bltnPollVO.setPollKind(pollRslt.getString(++idx));
						bltnPollVO.setPollPnt(pollRslt.getInt(++idx));
                        bltnPollVO.setFileMask(pollRslt.getString(++idx));
                        bltnPollVO.setPollCntt(pollRslt.getString(++idx));
                        bltnPollVO.setChecked(pollRslt.getString(++idx));
                        bltnPollVO.setPollReply(pollRslt.getString(++idx));
                        bltnPollVO.setBoardId(bltnVO.getBoardId());
                        bltnPollVO.setBltnNo(bltnVO.getBltnNo());

                        // Any checked option in any bulletin marks the whole board as polled; the
                        // flag is only ever set to true here, never reset.
                        if (bltnPollVO.getChecked().equals("true")) {
                            brdVO.setPolled(true);
                        }

                        pollAList.add(bltnPollVO);
                    }

		            // Each bulletin's result set is closed before the next execution; the finally
		            // block closes only the last one assigned.
		            pollRslt.close();
		            bltnVO.setPollList(pollAList);
	                bltnList.add(bltnVO);
	            }

	            logger.info("list END=[" + System.currentTimeMillis() + "]");

	        } catch (Exception e) {
	            logger.error("BoardDAO.getBltnList()", e);
	            throw new BaseException("mm.error.sql.problem");
	        } finally {
                close(rslt);
                close(rowRslt);
	            close(atchRslt);
	            close(pollRslt);
	            close(pollRsltRslt);
	            close(pstmt);
	            close(rowPstmt);
	            close(atchPstmt);
	            close(pollPstmt);
	            close(pollRsltPstmt);
	        }

	        logger.info("END::BoardDAO.getBltnList()");

	        return bltnList;
	    }

	@Override
	public List getSrchList(BoardVO brdVO, MultiResourceBundle mrBun) throws BaseException {
        List srchList = new ArrayList();
        Map srch = null;

        String methodNm;
        String useYn;
        Class[] clazz = new Class[0];
            String srchType;
            String srchText;

        StringTokenizer stnz = new StringTokenizer(Enview.getConfiguration().getString("board.srch.type.list"), ";");
        while (stnz.hasMoreTokens()) {

        	String token = stnz.nextToken();
        	// An entry without '=' makes indexOf return -1, and substring then throws outside the
        	// try block, ending the whole method.
        	srchType = token.substring(0, token.indexOf('='));
        	srchText = token.substring(token.indexOf('=')+1);

            methodNm = "getSrch" + srchType + "Yn";

            try {
                // A missing or failing getter only skips that entry; the remaining entries are
                // still processed.
                useYn = (String) brdVO.getClass().getDeclaredMethod(methodNm, clazz).invoke(brdVO, clazz);
            } catch (Exception e) {
                logger.info("Reflection Error!!");
                logger.error(e.getMessage(), e);
                continue;
            }

            // Options are added only for an exact "Y"; a null or any other value leaves the option
            // out.
            if ("Y".equals(useYn) ) {
                srch = new HashMap();
                srch.put("srchType", srchType);
                srch.put("srchText", srchText);
                srchList.add(srch);
            }
        }

        // Extension fields add options whose type is "Ext" followed by the field name, and only
        // when both the field and its search flag are "Y".
        if ("Y".equals(brdVO.getExtUseYn())) {

        	List extList = brdVO.getBltnExtnPropList();
        	Iterator it = extList.iterator();

        	while(it.hasNext()){
        		BltnExtnPropVO extVO = (BltnExtnPropVO) it.next();

        		if ("Y".equals(extVO.getUseYn()) && "Y".equals(extVO.getSrchYn()) )  {

        			srch = new HashMap();
        			srch.put("srchType", "Ext" + extVO.getFldNm());
        			srch.put("srchText", extVO.getTitle());
        			srchList.add(srch);

        		}

        	}

        	return srchList;

        }

        return srchList;

	}

	@Override
	public List getBltnPNList(BoardSttForm brdSttForm, BoardVO brdVO, SecPmsnVO secPmsnVO, final ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::BoardDAO.getBltnPNList()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement rowPstmt = null;
        ResultSet rslt = null;
        ResultSet rowRslt = null;

        ArrayList bltnPNList = new ArrayList();

        try {
            conn = connCtxt.getConnection();

            String sql = getBltnListSql("READ", brdSttForm, brdVO, secPmsnVO, connCtxt);

            pstmt = conn.prepareStatement(sql.toString());

            rslt = pstmt.executeQuery();
            BulletinVO pnVO;
            int idx = 0;
            while (rslt.next()) {

                pnVO = new BulletinVO();
                pnVO.setBoardId(rslt.getString("board_id"));
                pnVO.setBltnNo(rslt.getString("bltn_no"));
                pnVO.setDelFlag(rslt.getString("del_flag"));
                pnVO.setUserNick(rslt.getString("user_nick"));
                pnVO.setBltnSubj(rslt.getString("bltn_subj"));
                pnVO.setRegDatim(rslt.getTimestamp("reg_datim"));
                pnVO.setUpdDatim(rslt.getTimestamp("upd_datim"));
                bltnPNList.add(pnVO);
            }
        } catch (Exception e) {
            logger.error("BoardDAO.getBltnPNList()", e);
            throw new BaseException("mm.error.sql.problem");
        } finally{
            close(rslt);
            close(rowRslt);
            close(pstmt);
            close(rowPstmt);
        }

        logger.info("END::BoardDAO.getBltnPNList()");

        return bltnPNList;
    }
}

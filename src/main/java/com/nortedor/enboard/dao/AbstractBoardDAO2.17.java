package com.nortedor.enboard.dao;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BltnMemoForm;
import com.nortedor.enboard.form.BltnPollForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enhancer.util.StringUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO {
    private Log logger = LogFactory.getLog(getClass());

    private CacheMngr cacheMngr = null;

    public List getPollList(BltnPollForm bpForm, ConnectionContext connCtxt)
            throws BaseException {
		// The count is taken before the list so that totalRecs is set when pollNo is numbered.
		// This count has no joins, so it can differ from the joined list query.
		bpForm.setTotalRecs(getPollCount(bpForm, connCtxt));
		// Ceiling division of records by page size: 25 records at size 10 gives 3 pages, and 0
		// records gives 1 page. A page size of 0 throws ArithmeticException here, before the query
		// runs.
		bpForm.setTotalPage(((bpForm.getTotalRecs() - 1) / bpForm.getPageSize()) + 1);

        try {
            StringBuilder sql = new StringBuilder()
                .append(" SELECT a.board_id ")
                .append(" , c.board_nm  ")
                .append(" , a.upd_user_id  ")
                .append(" , poll_bgn_ymd ")
                .append(" , poll_end_ymd ")
                .append(" , CASE WHEN ( TO_CHAR( ").append(getSysdateSql(connCtxt)).append(", 'yyyymmdd') between to_char( poll_bgn_ymd, 'yyyymmdd') and to_char( poll_end_ymd, 'yyyymmdd')) THEN 'Y' ELSE 'N' END proc_yn ")
                .append(" , CASE WHEN EXISTS ( SELECT board_id FROM bltn_poll_rslt WHERE board_id=a.board_id AND user_id=?) THEN 'Y' ELSE 'N' END attend_yn ")
                .append("  ")
                .append(" FROM board a ")
                .append(" JOIN poll_prop b ON a.board_id = b.board_id ")
                .append(" JOIN board_lang c  On a.board_id = c.board_id ")
                .append(" WHERE a.board_type='b' ")
                .append(" AND a.board_active='Y'  ")
                .append(" ORDER BY 5 DESC, poll_bgn_ymd ASC ")
                ;

            // The only placeholder is the user in the attend_yn subquery. It marks whether this
            // user has already voted on the board.
            String[] params = { bpForm.getUserId() };

			List pollList = queryForList(connCtxt, sql.toString(), params, bpForm.getPage(), bpForm.getPageSize());

			// Add pollNo to result set
			int rowNum = 0;
			if (bpForm.getPageSize() > 0) {
				// pollNo counts down from the total, so the newest entry gets the highest number.
				// For example, with 25 records, page 2 and page size 10, the rows are numbered 15
				// down to 6. With a page size of 0 or less, every row gets 0 or below.
				rowNum = bpForm.getTotalRecs() - ((bpForm.getPage() - 1) * bpForm.getPageSize());
			}
			for (int i = 0; i < pollList.size(); i++) {
				((Map)pollList.get(i)).put("pollNo", rowNum--);
			}

			return pollList;
        }
		catch (Exception e) {
			log.error(e, e);
			throw new BaseException(e);
		}
    }

    public int getPollCount(BltnPollForm bpForm, ConnectionContext connCtxt)
            throws BaseException {
        StringBuilder sql = new StringBuilder()
        .append(" SELECT count(*) ")
        .append(" FROM board a ")
        .append(" WHERE a.board_type='b' ")
        .append(" AND a.board_active='Y'  ");

        try {
			return queryForInt(connCtxt, sql.toString(), null);
		}
		catch (Exception e) {
			log.error(e, e);
			throw new BaseException(e);
		}
    }


    public int getPollJoinUserCnt(String boardId, String bltnNo, int pollSeq, ConnectionContext connCtxt)
    	throws BaseException {

        logger.info("BEGIN::BoardDAO.getPollJoinUserCnt()");

        PreparedStatement pstmt = null;
        ResultSet result = null;

		int totalRecs = 0;

            try {
    			StringBuffer sb = new StringBuffer();
    			sb.append("\n SELECT count(*) ");
    			sb.append("\n FROM bltn_poll_rslt a join userpass b on a.user_id = b.user_id ");
    			sb.append("\n WHERE a.board_id = ? ");
    			sb.append("\n AND a.bltn_no = ? ");
    			sb.append("\n AND a.poll_seq = ? ");

    			pstmt = connCtxt.getConnection().prepareStatement(sb.toString());
    			pstmt.setString(1, boardId);
    			pstmt.setString(2, bltnNo);
    			pstmt.setInt(3, pollSeq);

    			result = pstmt.executeQuery();
    			if(result.next()) {
    				totalRecs = result.getInt(1);
    			}
        	}
        	catch (Exception e) {
                logger.error("BoardDAO.getPollJoinUserCnt()", e);
                // The SQL cause is only logged; the caller gets a generic message key.
                throw new BaseException("mm.error.sql.problem");
            }
            finally {
            	close(pstmt);
                close(result);
            }

        logger.info("END::BoardDAO.getPollJoinUserCnt()");

        return totalRecs;
    }


    public List getPollJoinUserList(String boardId, String bltnNo, int pollSeq, int page, int listSetSize, ConnectionContext connCtxt)
		throws BaseException {

        logger.info("BEGIN::BoardDAO.getPollJoinUserList()");

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rslt = null;

		int srnum = 0;	// start row number
		int ernum = 0;	// end row number

		List pollJoinUserList = new ArrayList();

		StringBuffer sb = new StringBuffer();

		try {
			conn = connCtxt.getConnection();

			// Page 1 or below always starts at row 1; otherwise rows are 1-based, e.g. page 3 with
			// listSetSize 10 gives srnum 21. The start row uses listSetSize as given, even when it
			// is zero or negative.
			srnum = page <= 1 ? 1 : page * listSetSize - listSetSize + 1;
			// A listSetSize of zero or less falls back to a 10-row window for the end row, so page
			// 1 spans rows 1 to 10.
			ernum = srnum + (listSetSize <= 0 ? 10 : listSetSize) - 1;

			sb.setLength(0);
			sb.append("\n SELECT r1.* ");
			sb.append("\n FROM ( ");
			sb.append("\n SELECT rownum rnum, a.user_id, b.nm_kor ");
			sb.append("\n FROM bltn_poll_rslt a join userpass b on a.user_id = b.user_id ");
			sb.append("\n WHERE a.board_id = ? ");
			sb.append("\n AND a.bltn_no = ? ");
			sb.append("\n AND a.poll_seq = ? ");
			// Passing ernum as the inner rownum limit cuts rows before the outer BETWEEN filter.
			// The inner query numbers rows before it sorts them, so rnum follows fetch order, not
			// user_id order.
			sb.append("\n AND rownum <= ? ");
			sb.append("\n order by a.user_id asc ");
			sb.append("\n ) r1 ");
			sb.append("\n WHERE r1.rnum BETWEEN ? AND ? ");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, boardId);
			pstmt.setString(2, bltnNo);
			pstmt.setInt(3, pollSeq);
			// Parameter order must match the placeholders: ernum goes to the inner limit, then
			// srnum and ernum go to the outer BETWEEN.
			pstmt.setInt(4, ernum);
			pstmt.setInt(5, srnum);
			pstmt.setInt(6, ernum);

			rslt = pstmt.executeQuery();

			while(rslt.next()) {
				BulletinVO bltnVO = new BulletinVO();
        		bltnVO.setUserId(rslt.getString("user_id"));
        		bltnVO.setUserNick(rslt.getString("nm_kor"));
				pollJoinUserList.add(bltnVO);
			}
		}
		catch(Exception e) {
			logger.error("BoardDAO.getPollJoinUserList()", e);
			throw new BaseException("mm.error.sql.problem");
		}
        finally {
        	close(rslt);
        	close(pstmt);
        }

		logger.info("END::BoardDAO.getPollJoinUserList()");

		return pollJoinUserList;
    }

    /**
     * Counts the memos of a bulletin with the form's memo sequence.
     * @param bmForm
     * @param brdVO
     * @param connCtxt
     * @return recordCnt
     * @throws BaseException
     */
    public int getMemoCount(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt)
			throws BaseException {
	    StringBuffer sb = new StringBuffer();
	    // The table name comes from the board, so it is concatenated into the SQL; only the values
	    // are bound.
	    sb.append("SELECT COUNT(*) FROM " + brdVO.getMemoTbl());
	    sb.append(" WHERE board_id=? AND bltn_no=?");
	    // The sequence is bound as a string and cast back to an integer in SQL, because
	    // queryForInt takes string parameters.
	    sb.append(" AND memo_seq=CAST(? AS INTEGER) ");

	    try {
			return queryForInt(
					connCtxt,
					sb.toString(),
					new String[] { 	brdVO.getBoardRid(),
									bmForm.getBltnNo(),
									Integer.toString(bmForm.getMemoSeq()) } );
		}
		catch (Exception e) {
			log.error(e, e);
			throw new BaseException(e);
		}
		
	}
    
    /**
     * A bulletin can be updated by its logged-in writer, by anyone giving the same non-empty
     * password, or, when board.admin.bltn.upd is on, by an admin, a sysop or a user with delete
     * rights. The checks run in that order.
     */
    public boolean isBltnUpdatable(BulletinForm bltnForm, SecPmsnVO secPmsnVO, String writerId, String writerPass) 
				throws BaseException {
    	if (secPmsnVO.getIsLogin() && secPmsnVO.getLoginId().equals(writerId)) {
    		return true;
    	}
    	else if (!StringUtil.isEmpty(bltnForm.getUserPass()) 
    			&& !StringUtil.isEmpty(writerPass) 
    			&& bltnForm.getUserPass().equals(writerPass)) {
    		return true;
    	}
    	else if ((Enview.getConfiguration().getBoolean("board.admin.bltn.upd")
    			&& (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()))) { // admins, sysops and users with delete rights may update when enabled
    		return true;
    	}
    	return false;
    }
    
    /**
     * Throws eb.error.invalid.right whenever isBltnUpdatable refuses.
     */
    public void checkBltnUpdatable(BulletinForm bltnForm, SecPmsnVO secPmsnVO, String writerId, String writerPass) 
				throws BaseException {

    	if (!this.isBltnUpdatable(bltnForm, secPmsnVO, writerId, writerPass)) {
    		throw new BaseException("eb.error.invalid.right");
    	}
    }
    
    public int getPollHitSum(String boardId, ConnectionContext connCtxt) throws Exception {
		// The hit total is the larger of the distinct voter ids and the distinct voter IPs for the
		// board.
		String sql = "/* AbstractBoardVO.getPollHitSum */"
			+ " SELECT CASE WHEN user_cnt > ip_cnt THEN user_cnt ELSE ip_cnt END tot_cnt "
			+ " FROM ( "
			+ " \tSELECT  count( distinct user_id) user_cnt,  count (distinct user_ip) ip_cnt "
			+ "   FROM bltn_poll_rslt "
			+ "   WHERE board_id=?) a ";

		return queryForInt(connCtxt, sql, boardId);
    }
    
    /**
     * The cache manager is looked up lazily on first use. The check is unsynchronized, so
     * concurrent first calls may each look it up.
     */
    public CacheMngr getCacheMgr() {
		if (this.cacheMngr == null) {
			this.cacheMngr = (CacheMngr) Enview.getComponentManager().getComponent("com.nortedor.enboard.cache.CacheMngr"); 
		}

		return this.cacheMngr;
    }

}

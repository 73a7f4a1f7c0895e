package com.nortedor.enboard.dao;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BltnMemoForm;
import com.nortedor.enboard.form.BltnPollForm;
import com.nortedor.enboard.form.BulletinForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.CodebaseVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enhancer.util.StringUtil;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO  {
    private Log logger = LogFactory.getLog(getClass());
    private CacheMngr cacheMngr = null;

    @Override
	public void bltnPollMultiRsltIns(BltnPollForm bpForm, BoardVO brdVO, HttpServletRequest request, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::" + "BoardDAO.bltnPollMultiRsltIns()");

		Connection conn						= null ;
		PreparedStatement pstmt			= null ;
		PreparedStatement delPstmt	    = null ;
		PreparedStatement insPstmt		= null ;
		ResultSet rslt							= null ;
		StringBuffer sb		= new StringBuffer() ;
		boolean alreadyPolled				= false ;

		try {
			conn	= connCtxt.getConnection() ;

			sb.setLength(0) ;
			sb.append("DELETE FROM bltn_poll_rslt") ;
			sb.append(" WHERE board_id=? ") ;
			sb.append(" AND user_id=?");

			delPstmt = conn.prepareStatement(sb.toString()) ;

			sb.setLength(0) ;
			sb.append("INSERT INTO bltn_poll_rslt") ;
			sb.append(" (board_id, bltn_no, poll_seq, poll_datim, user_id, user_ip, poll_reply)") ;
			sb.append(" VALUES (?,?,?,?,?,?,?)") ;

			insPstmt = conn.prepareStatement(sb.toString()) ;

			if (!ValidateUtil.isEmpty(bpForm.getUserId())) {
				delPstmt.setString(1, bpForm.getBoardId()) ;
				delPstmt.setString(2, bpForm.getUserId()) ;

				delPstmt.executeUpdate() ;
			}

			sb.setLength(0) ;
			sb.append("SELECT bltn_no, bltn_gq FROM bulletin WHERE board_id=? ORDER BY bltn_gq DESC");

			pstmt = conn.prepareStatement(sb.toString()) ;
			pstmt.setString(1, bpForm.getBoardId()) ;
			rslt = pstmt.executeQuery() ;

			while (rslt.next()) {
				String bltnNo	= rslt.getString("bltn_no") ;
				int bltnGq	= rslt.getInt("bltn_gq") * -1 ;
				String[] pollSeq	= request.getParameterValues("poll" + bltnGq) ;

				if (pollSeq == null) pollSeq = new String[] {"0"} ;

				for (int i=0; i<pollSeq.length; i++){
					int idx	= 0 ;
					insPstmt.setString(++idx, brdVO.getBoardId()) ;
					insPstmt.setString(++idx, bltnNo) ;
					insPstmt.setInt(++idx, Integer.parseInt(pollSeq[i])) ;
					insPstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis())) ;
					insPstmt.setString(++idx, bpForm.getUserId()) ;
					insPstmt.setString(++idx, bpForm.getUserIp()) ;
					insPstmt.setString(++idx, request.getParameter("pollReply"+bltnGq)) ;

					insPstmt.executeUpdate() ;
				}
			}

			if (!alreadyPolled && !ValidateUtil.isEmpty(bpForm.getUserId())) {
				MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage") ;

				AdminMileForm amForm = new AdminMileForm() ;
				amForm.setMileCd("EB" + bpForm.getBoardId() + "MPL") ;
				amForm.setLoginInfo(bpForm.getLoginInfo()) ;

				mileDAO.saveMileage(amForm, connCtxt) ;
      }

    	if (Enview.getConfiguration().getBoolean("board.action.history")) {
				Map logInfo = new HashMap() ;

				logInfo.put("actionCd", "31") ;
				if (SecurityMngr.isLogin(bpForm.getLoginInfo())
											&& !"Y".equals(brdVO.getAnonYn())) {
					logInfo.put("userId",
												SecurityMngr.getLoginId(bpForm.getLoginInfo())) ;
					logInfo.put("userIp", bpForm.getUserIp()) ;
				} else {
					logInfo.put("userId", "Anonym") ;
					logInfo.put("userIp", "127.0.0.1") ;
				}
				logInfo.put("boardId", bpForm.getBoardId()) ;
	    	logInfo.put("bltnNo", bpForm.getBltnNo()) ;
	    	logInfo.put("domainId", String.valueOf(brdVO.getDomainId())) ;
	    	logInfo.put("loginInfo", bpForm.getLoginInfo()) ;
				logInfo.put("bltnPollForm", bpForm) ;
				logInfo.put("connCtxt", connCtxt) ;

	    	setActionHist(logInfo) ;
    	}
		} catch (Exception e) {
			 logger.error("BoardDAO.bltnPollMultiRsltIns()",e) ;
			 throw new BaseException("mm.error.sql.problem") ;
		} finally {
			close(rslt);
			close(pstmt);
			close(insPstmt);
			close(delPstmt);
		}
		logger.info("End::" + "BoardDAO.bltnPollMultiRsltIns()");
	}

    @Override
	public BltnPollForm getPollInsResultCtl(BltnPollForm bpForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::" + "BoardDAO.getPollInsResultCtl()");

		PreparedStatement pstmt			= null ;
		ResultSet	result						= null ;
		int totalRecs							= 0;
		int totalPage							= 0 ;
		int remain									= 0 ;

		try {
			// 총 레코드수
			StringBuffer sb	= new StringBuffer() ;

			sb.append("SELECT COUNT(board_id) FROM bltn_poll_rslt") ;
			sb.append(" WHERE board_id=? AND bltn_no=? AND poll_seq=?") ;
			sb.append(" AND (poll_reply IS NOT NULL OR LENGTH(TRIM(poll_reply))>0)") ;

			pstmt	= connCtxt.getConnection().prepareStatement(sb.toString()) ;
			pstmt.setString(1, bpForm.getBoardId()) ;
			pstmt.setString(2, bpForm.getBltnNo()) ;
			pstmt.setInt(3, bpForm.getPollSeq()) ;

			result	= pstmt.executeQuery() ;
			if ( result.next() ) {
				totalRecs	= result.getInt(1) ;
			}
			remain	=	totalRecs	%	bpForm.getListSetSize() ;
			totalPage	= (remain == 0) ?
					totalRecs/bpForm.getListSetSize() : totalRecs/bpForm.getListSetSize() + 1 ;

			bpForm.setTotalRecs(totalRecs);

			// 0 인 경우 1을 return
			if( bpForm.getPage()	==	0 ) bpForm.setPage(1);

			bpForm.setTotalPage(totalPage);

		}	catch (Exception e) {
			logger.error("BoardDAO.getPollInsResultCtl()",e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			// Statement와 ResultSet을 닫음
			close(pstmt);
			close(result);
		}
		logger.info("END::" + "BoardDAO.getPollInsResultCtl()");

		return bpForm;
	}

    @Override
	public List getPollInsResult(BltnPollForm bpForm, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::" + "BoardDAO.getPollInsResult()");

		PreparedStatement pstmt			= null ;
		ResultSet	result						= null ;
		List pollInsRList			= new ArrayList();
		StringBuffer sb		= new StringBuffer() ;

		try {
			int srnum	= 0 ;	int ernum	= 0 ;
			srnum = bpForm.getPage()	<= 1 ?
				1 : bpForm.getPage() * bpForm.getListSetSize() - bpForm.getListSetSize() + 1 ;
			ernum = srnum +	(bpForm.getListSetSize()	<=  0 ?
				10 : bpForm.getListSetSize()) - 1 ;

			sb.append("SELECT r1.* FROM ") ;
			sb.append(" ( SELECT rownum rnum, poll_reply") ;
			sb.append(" FROM bltn_poll_rslt") ;
			sb.append(" WHERE rownum <= ?") ;
			sb.append(" AND board_id=? AND bltn_no=? AND poll_seq=? AND (poll_reply IS NOT NULL OR LENGTH(TRIM(poll_reply))>0)) r1") ;
			sb.append(" WHERE r1.rnum BETWEEN ? AND ?") ;

			logger.info(sb.toString());

			pstmt	= connCtxt.getConnection().prepareStatement(sb.toString()) ;

			int idx = 0;
			pstmt.setInt(++idx, ernum);
			pstmt.setString(++idx, bpForm.getBoardId()) ;
			pstmt.setString(++idx, bpForm.getBltnNo()) ;
			pstmt.setInt(++idx, bpForm.getPollSeq()) ;
			pstmt.setInt(++idx, srnum) ;
			pstmt.setInt(++idx, ernum) ;

			result	= pstmt.executeQuery() ;
			CodebaseVO cdVO	= null;
			while (result.next()) {
				cdVO			= new CodebaseVO();
				// Number를 임시적으로 Code 리턴값에 넣어 전송함
				cdVO.setCode(result.getString("rnum"));
				cdVO.setCodeName(result.getString("poll_reply"));

				pollInsRList.add(cdVO);
			}

		}	catch (Exception e) {
			logger.error("BoardDAO.getPollInsResult()",e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			// Statement와 ResultSet을 닫음
			close(pstmt);
			close(result);
		}
		logger.info("END::" + "BoardDAO.getPollInsResult()");

		return pollInsRList;
	}

	protected void setCateNm(BoardVO brdVO, BulletinVO bltnVO) {
		if (!ValidateUtil.isEmpty(bltnVO.getCateId())) {
			if (brdVO.getBltnCateMap() == null) return;

			BltnCateVO bltnCateVO =
				(BltnCateVO) brdVO.getBltnCateMap().get(bltnVO.getCateId()) ;
			if (bltnCateVO != null) bltnVO.setCateNm(bltnCateVO.getBltnCateNm()) ;
		}
	}

    @Override
    public List getPollList(BltnPollForm bpForm, ConnectionContext connCtxt)
        throws com.nortedor.enboard.exception.BaseException {

        bpForm.setTotalRecs(getPollCount(bpForm, connCtxt));
        bpForm.setTotalPage((bpForm.getTotalRecs()-1) / bpForm.getPageSize() + 1);

        try {
            StringBuilder sql = new StringBuilder()
                .append(" SELECT a.board_id ")
                .append(" , c.board_nm  ")
                .append(" , a.upd_user_id  ")
                .append(" , poll_bgn_ymd ")
                .append(" , poll_end_ymd ")
                .append(" , CASE WHEN ( TO_CHAR( ").append(this.getSysdateSql(connCtxt)).append(", 'yyyymmdd') between to_char( poll_bgn_ymd, 'yyyymmdd') and to_char( poll_end_ymd, 'yyyymmdd')) THEN 'Y' ELSE 'N' END proc_yn ")
                .append(" , CASE WHEN EXISTS ( SELECT board_id FROM bltn_poll_rslt WHERE board_id=a.board_id AND user_id=?) THEN 'Y' ELSE 'N' END attend_yn ")
                .append("  ")
                .append(" FROM board a ")
                .append(" JOIN poll_prop b ON a.board_id = b.board_id ")
                .append(" JOIN board_lang c  On a.board_id = c.board_id ")
                .append(" WHERE a.board_type='b' ")
                .append(" AND a.board_active='Y'  ")
                .append(" ORDER BY 5 DESC, poll_bgn_ymd ASC ")
                ;

            String[] params = { bpForm.getUserId() };
            List pollList = queryForList(connCtxt, sql.toString(), params, bpForm.getPage(), bpForm.getPageSize());

            int rowNum = 0;
            if(bpForm.getPageSize() > 0){
                rowNum = bpForm.getTotalRecs()-(bpForm.getPage()-1)*bpForm.getPageSize();
            }
            for(int i=0; i < pollList.size(); i++) {
                ((Map)pollList.get(i)).put("pollNo", rowNum--);
            }

            return pollList;
        } catch (Exception e) {
            log.error(e, e);
            throw new BaseException(e);
        }
    }

    public int getPollCount(BltnPollForm bpForm, ConnectionContext connCtxt)
        throws com.nortedor.enboard.exception.BaseException {

        StringBuilder sql = new StringBuilder()
        .append(" SELECT count(*) ")
        .append(" FROM board a ")
        .append(" WHERE a.board_type='b' ")
        .append(" AND a.board_active='Y'  ");

        try {
          return queryForInt(connCtxt, sql.toString(), null);
        } catch (Exception e) {
            log.error(e, e);
            throw new BaseException(e);
        }
    }

    @Override
    public int getPollJoinUserCnt(String boardId, String bltnNo, int pollSeq,
    		ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::" + "BoardDAO.getPollJoinUserCnt()");

        PreparedStatement pstmt		= null ;
        ResultSet result					= null ;
        int totalRecs							= 0;

        try {
            // 총 레코드수
            StringBuffer sb	= new StringBuffer() ;

            sb.append("\n SELECT count(*) ");
            sb.append("\n FROM bltn_poll_rslt a join userpass b on a.user_id = b.user_id ") ;
            sb.append("\n WHERE a.board_id = ? ");
            sb.append("\n AND a.bltn_no = ? ");
            sb.append("\n AND a.poll_seq = ? ");

            pstmt	= connCtxt.getConnection().prepareStatement(sb.toString()) ;
            pstmt.setString(1, boardId	) ;
            pstmt.setString(2, bltnNo) ;
            pstmt.setInt(3,  pollSeq);

            result	= pstmt.executeQuery() ;
            if ( result.next() ) {
                totalRecs	= result.getInt(1) ;
            }
        } catch (Exception e) {
            logger.error("BoardDAO.getPollJoinUserCnt()",e);
            throw new BaseException("mm.error.sql.problem");
        } finally {
            // Statement와 ResultSet을 닫음
            close(pstmt);
            close(result);
        }
        logger.info("END::" + "BoardDAO.getPollJoinUserCnt()");

        return totalRecs;
  }

    /**
     *  참여한 사람 목록 가져오기
     */
    @Override
    public List getPollJoinUserList(String boardId, String bltnNo, int pollSeq, int page, int listSetSize
    		, ConnectionContext connCtxt) throws BaseException {
        logger.info("BEGIN::" + "BoardDAO.getPollJoinUserList()");

        Connection conn						    = null ;
        PreparedStatement pstmt			= null ;
        ResultSet rslt							= null ;
        int srnum			= 0 ;
        int ernum			= 0 ;
        List  pollJoinUserList				    = new ArrayList();
        StringBuffer sb			= new StringBuffer() ;

        try {
            conn	= connCtxt.getConnection() ;

            srnum = page <= 1 ?
            1 : page * listSetSize - listSetSize + 1 ;
            ernum = srnum + (listSetSize	<= 0 ?
            10 : listSetSize) - 1 ;

            sb.setLength(0) ;
            sb.append("\n SELECT r1.* ");
            sb.append("\n FROM ( " );
            sb.append("\n SELECT rownum rnum, a.user_id, b.nm_kor ");
            sb.append("\n FROM bltn_poll_rslt a join userpass b on a.user_id = b.user_id ");
            sb.append("\n WHERE a.board_id = ? ");
            sb.append("\n AND a.bltn_no = ? ");
            sb.append("\n AND a.poll_seq = ? ");
            sb.append("\n AND rownum <= ? " );
            sb.append("\n order by a.user_id asc " );

            sb.append("\n ) r1 " );
            sb.append("\n WHERE r1.rnum BETWEEN ? AND ? ");

            pstmt = conn.prepareStatement(sb.toString()) ;
            pstmt.setString(1, boardId) ;
            pstmt.setString(2, bltnNo) ;
            pstmt.setInt(3,  pollSeq) ;
            pstmt.setInt(4,  ernum) ;
            pstmt.setInt(5,  srnum) ;
            pstmt.setInt(6,  ernum) ;

            rslt = pstmt.executeQuery() ;

            BulletinVO bltnVO				= null	 ;
            while(rslt.next()) {
                bltnVO			= new BulletinVO();
                bltnVO.setUserId(rslt.getString("user_id"));
                bltnVO.setUserNick(rslt.getString("nm_kor"));
                pollJoinUserList.add(bltnVO);
            }
        } catch (Exception e) {
            logger.error("BoardDAO.getPollJoinUserList()",e) ;
            throw new BaseException("mm.error.sql.problem") ;
        } finally {
            close(rslt);
            close(pstmt);
        }
        logger.info("END::" + "BoardDAO.getPollJoinUserList()");

        return pollJoinUserList;
    }

	@Override
	public int getMemoCount(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) throws BaseException {
		StringBuffer sb	= new StringBuffer() ;

		sb.append(new StringBuilder("SELECT COUNT(*) FROM ").append(brdVO.getMemoTbl()).toString()	) ;
		sb.append(" WHERE board_id=? AND bltn_no=?");
		sb.append(" AND memo_seq=CAST(? AS INTEGER) ");
		try {
            return queryForInt(connCtxt, sb.toString(), new String[] {brdVO.getBoardRid(), bmForm.getBltnNo(), Integer.toString(bmForm.getMemoSeq()) });
		} catch (Exception e) {
			log.error(e, e);
			throw new BaseException(e);
		}
	}

	// 작성자 본인, 비밀번호 일치 또는 관리자 권한이면 수정 가능
	public boolean isBltnUpdatable(BulletinForm bltnForm, SecPmsnVO secPmsnVO, String writerId, String writerPass) throws BaseException {
		if (secPmsnVO.getIsLogin()
				&& secPmsnVO.getLoginId().equals(writerId))
			return true;
		if (!StringUtil.isEmpty(bltnForm.getUserPass())
				&& !StringUtil.isEmpty(writerPass)
				&& bltnForm.getUserPass().equals(writerPass))
			return true;
		if ((Enview.getConfiguration().getBoolean("board.admin.bltn.upd")) &&
				(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()))
		    return true;
		return false;
	}

	public void checkBltnUpdatable(BulletinForm bltnForm, SecPmsnVO secPmsnVO, String writerId, String writerPass) throws BaseException {
		if (!isBltnUpdatable(bltnForm, secPmsnVO, writerId, writerPass))
			throw new BaseException("eb.error.invalid.right");
	}


    @Override
	public int getPollHitSum(String boardId, ConnectionContext connCtxt) throws Exception {

		String sql = "/* AbstractBoardVO.getPollHitSum */ "
						+ "SELECT CASE WHEN user_cnt > ip_cnt THEN user_cnt ELSE ip_cnt END tot_cnt "
						+ " FROM ("
						+ "  \tSELECT  count( distinct user_id) user_cnt,  count (distinct user_ip) ip_cnt "
						+ "   FROM bltn_poll_rslt "
						+ "   WHERE board_id=?) a ";
		return queryForInt(connCtxt, sql,	boardId);
	}

	public CacheMngr getCacheMgr() {
        if (cacheMngr == null) {
            cacheMngr = (CacheMngr) Enview.getComponentManager().getComponent("com.nortedor.enboard.cache.CacheMngr");
        }

        return cacheMngr;
    }
}

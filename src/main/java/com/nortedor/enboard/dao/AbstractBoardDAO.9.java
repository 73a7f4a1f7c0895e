package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BltnMemoForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * Board DAO: memo handling operations (inserting a memo on a bulletin,
 * replying to a memo and updating a memo), together with their mileage
 * and action history side effects.
 */
public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {
	/**
	 * Logger
	 */
	private Log logger = LogFactory.getLog(getClass());

	/**
	 * This method is to set memo of bulletin
	 * 
	 * @param bmForm
	 * @param brdVO
	 * @param connCtxt
	 * @throws BaseException 
	 */
	@Override
	public void bltnMemoIns(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) 
			throws BaseException  {
		logger.info("BEGIN::BoardDAO.bltnMemoIns()");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		
		try {
			conn = connCtxt.getConnection();
			
			int memoSeq = 0;
			int memoGn = 0;
			int idx;
			/**
			 * 글그룹과 글순서
			 */
			// List bad blind mode not need to select max step info
			if(!bmForm.getCmd().equals("BAD-BLTN")) {
				sb.setLength(0);
				
				sb.append("SELECT max(memo_seq), max(memo_gn)");
				sb.append(new StringBuilder("  FROM ").append(brdVO.getMemoTbl()).toString());
				sb.append(" WHERE board_id = ?");	// 1
				sb.append("   AND bltn_no = ?");	// 2
				
				// select max memo_seq, memo_gn
				pstmt = conn.prepareStatement(sb.toString());

				idx = 0;
				pstmt.setString(++idx, brdVO.getBoardRid());	// 1
				pstmt.setString(++idx, bmForm.getBltnNo());		// 2

				result = pstmt.executeQuery();
				
				if( result.next() ) {
					memoSeq = result.getInt(1) + 1;
					memoGn = result.getInt(2) + 1;
				}
				else {
					// 삭제된 글에 덧글등록했을 때
					throw new BaseException("eb.error.bltnNo.already.deleted");
				}
				pstmt.close();
			}

			// Insert into new memo
			sb.setLength(0);

			sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getMemoTbl()).toString());
			sb.append("       (board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim, upd_datim)");
			sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)");

			pstmt = conn.prepareStatement(sb.toString());

			idx = 0;
			pstmt.setString(++idx, brdVO.getBoardRid());	// 1
			pstmt.setString(++idx, bmForm.getBltnNo());		// 2
			pstmt.setInt(++idx   , memoSeq);				// 3
			pstmt.setInt(++idx   , memoGn);					// 4
			pstmt.setInt(++idx   , 0);						// 5
			pstmt.setInt(++idx   , 1);						// 6
			pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId());	// 7

			pstmt.setString(++idx, bmForm.getUserNick());	// 8
			pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bmForm.getUserIp());	// 9

			pstmt.setString(++idx, bmForm.getMemoCntt());	// 10
			pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));	// 11
			pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));	// 12

			pstmt.executeUpdate();
			
			pstmt.close();


			if(!bmForm.getCmd().equals("BAD-BLTN")) {
				// Update bulletin memo count
				sb.setLength(0);
	
				sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
				sb.append("   SET bltn_memo_cnt = NVL(bltn_memo_cnt,0) + 1");
				sb.append(" WHERE board_id = ?");	// 1
				sb.append("   AND bltn_no = ?");	// 2
	
				pstmt = conn.prepareStatement(sb.toString());
	
				idx = 0;
				pstmt.setString(++idx, brdVO.getBoardRid());	// 1
				pstmt.setString(++idx, bmForm.getBltnNo());		// 2
	
				pstmt.executeUpdate();
				
				pstmt.close();
				
				//마일리지 적립(덧글 등록)
				// 익명일 경우는 등록하지 않는다.
				if("N".equals(brdVO.getAnonYn())) {
					
					int myMemoCount;
					
					// 동일한 게시물에 등록한 덧글이 있을 때는 등록하지 않는다. 
					sb.setLength(0);
					sb.append("SELECT count(*) FROM  ")
					.append(brdVO.getMemoTbl())
					.append("      WHERE board_id = ? AND bltn_no=? AND user_id=?");
					
					myMemoCount = queryForInt(connCtxt, sb.toString(), 
							new Object[] { brdVO.getBoardRid(), bmForm.getBltnNo(), 
							bmForm.getUserId() });
					// 해당 글에 등록한 덧글이 1개일때만 마일리지 추가.
					if(myMemoCount == 1) {
						MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO(
								"com.nortedor.enboard.dao.spi.Mileage");
						AdminMileForm amForm = new AdminMileForm();
						amForm.setMileCd("EB" + bmForm.getBoardId() + "MMW");
						amForm.setSttsCd1(bmForm.getBltnNo());
						amForm.setLoginInfo(bmForm.getLoginInfo());
						
						mileDAO.saveMileage(amForm, connCtxt);
					}
	
					// 저자등록 덧글(PMM) 마일리지 설정
					int memoCount;
					sb.setLength(0);
					// 1. 해당글에 등록된 덧글수를 가져온다.
					sb.append("SELECT bltn_memo_cnt FROM  ")
					.append(brdVO.getBltnTbl())
					.append(" WHERE board_id = ? ")
					.append("   AND bltn_no = ?");			
					
					memoCount = queryForInt(connCtxt, sb.toString(), 
							new Object[] { brdVO.getBoardRid(), bmForm.getBltnNo() });
					
					int pmmCount = Enview.getConfiguration().getInt("mileage.pmm.count", 10);
	
					// 2. 덧글수가 설정된 개수 이상이면 마일리지 입력
					if(memoCount >= pmmCount) {
						// 3. 해당글의 저자의 userId를 가져온다.
						String bltnUserId = null;
						bltnUserId = queryForString(connCtxt, 
								"SELECT user_id FROM "+brdVO.getBltnTbl()+" WHERE bltn_no=?", 
								new String[] 
						{bmForm.getBltnNo() });
						
						// 4. MILEAGE 테이블에 마일리지코드(EB+게시판아이디+PMM) &
						// 해당글이 등록되었는지 확인
						AdminMileForm amForm = new AdminMileForm();
						amForm.setMileCd("EB" + bmForm.getBoardId() + "PMM");
						amForm.setLoginInfo(bmForm.getLoginInfo());
						sb.setLength(0);
						sb.append("SELECT count(*) FROM  mileage ")				
						.append("      WHERE mile_cd = ? AND user_id=?   AND stts_cd1=?");
						int mileCount = queryForInt(connCtxt, sb.toString(), 
								new Object[] { amForm.getMileCd(), bltnUserId, bmForm.getBltnNo() });
						// 4-1. MILEAGE에 해당글이 등록되지 않았으면 
						// 5.마일리지 입력.
						if(mileCount == 0) {
	
							amForm.setLoginInfo(null);
							amForm.setUserId(bltnUserId);
							amForm.setSttsCd1(bmForm.getBltnNo());
							
							MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO(
								"com.nortedor.enboard.dao.spi.Mileage");
							
							mileDAO.saveMileage(amForm, connCtxt);
						}
					}
				}
				// Install User Board log
				setUserBoardHist("MEMO", !ValidateUtil.isEmpty(bmForm.getUserId()) && !"Y".equals(brdVO.getAnonYn()) 
							? bmForm.getUserId() : "Anonym", bmForm.getBoardId(), connCtxt);

				// Install Action log
				if(Enview.getConfiguration().getBoolean("board.action.history")) {
					Map logInfo = new HashMap();

					logInfo.put("actionCd"		, "11");

					if ("Y".equals(brdVO.getAnonYn())) {
						logInfo.put("userId"	, "Anonym");
						logInfo.put("userIp"	, "127.0.0.1");
					} else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
						logInfo.put("userId"	, ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
						logInfo.put("userIp"	, bmForm.getUserIp());
					} else {
						logInfo.put("userId"		, SecurityMngr.getLoginId(bmForm.getLoginInfo()));
						logInfo.put("userIp"		, bmForm.getUserIp());
					}


					logInfo.put("boardId"		, bmForm.getBoardId());
					logInfo.put("bltnNo"		, bmForm.getBltnNo());
					logInfo.put("domainId"		, String.valueOf(brdVO.getDomainId()));

					logInfo.put("loginInfo"		, bmForm.getLoginInfo());

					logInfo.put("bltnMemoForm"	, bmForm);
					logInfo.put("connCtxt"		, connCtxt);

					setActionHist(logInfo);
				}
			}
			
		}
		catch (BaseException be) {
			logger.warn("BoardDAO.bltnMemoIns()", be);
			throw be;
		}
		catch (Exception e) {
			logger.error("BoardDAO.bltnMemoIns()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::BoardDAO.bltnMemoIns()");
	}


	/**
	 * This method is to reply memo of bulletin
	 * 
	 * @param bmForm
	 * @param brdVO
	 * @param connCtxt
	 * @throws BaseException 
	 */
	@Override
	public void bltnMemoReply(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) 
			throws BaseException  {
		logger.info("BEGIN::BoardDAO.bltnMemoReply()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		
		try {
			conn = connCtxt.getConnection();

			int memoSeq = 0;
			int idx;

			// select max memo_seq
			sb.setLength(0);

			sb.append(new StringBuilder("SELECT max(memo_seq) FROM ").append(brdVO.getMemoTbl()).toString());
			sb.append(" WHERE board_id=? AND bltn_no=?");

			pstmt = conn.prepareStatement(sb.toString());
			
			pstmt.setString(1, brdVO.getBoardRid());	// 1
			pstmt.setString(2, bmForm.getBltnNo());		// 2

			result = pstmt.executeQuery();
			
			if( result.next() ) {
				memoSeq = result.getInt(1) + 1;
			}
			else {
				throw new BaseException("eb.error.bltnNo.already.deleted");
			}
			pstmt.close();

			int memoGn = 0;
			int memoGq = 0;
			int memoLev = 0;


			sb.setLength(0);

			sb.append(new StringBuilder("SELECT memo_gn, memo_gq, memo_lev FROM ").append(brdVO.getMemoTbl()).toString());
			sb.append(" WHERE board_id= ? AND bltn_no=? AND memo_seq=?");

			pstmt = conn.prepareStatement(sb.toString());

			pstmt.setString(1, brdVO.getBoardRid());	// 1
			pstmt.setString(2, bmForm.getBltnNo());		// 2
			pstmt.setInt(3   , bmForm.getMemoSeq());	// 3

			result = pstmt.executeQuery();
			
			idx = 0;
			// Only reply when the parent memo exists
			if( result.next() ) {
				memoGn    = result.getInt(++idx);
				memoGq    = result.getInt(++idx);
				memoLev   = result.getInt(++idx);

				result.close();
				pstmt.close();

				sb.setLength(0);
				
				sb.append(new StringBuilder("UPDATE ").append(brdVO.getMemoTbl()).toString());
				sb.append("   SET memo_gq = memo_gq - 1");
				sb.append(" WHERE board_id = ? ");
				sb.append("   AND memo_gn = ? ");
				sb.append("   AND memo_gq < ? ");

				update(connCtxt, sb.toString(), new Object[] {brdVO.getBoardRid(), 
									Integer.valueOf(memoGn), Integer.valueOf(memoGq)});

				memoGq --;
				memoLev ++;

				// Insert into new memo
				sb.setLength(0);

				sb.append(new StringBuilder("INSERT INTO ").append(brdVO.getMemoTbl()).toString());
				sb.append("       (board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim, upd_datim)");
				sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)");
				
				pstmt = conn.prepareStatement(sb.toString());

				idx = 0;
				pstmt.setString(++idx, brdVO.getBoardRid());	// 1
				pstmt.setString(++idx, bmForm.getBltnNo());		// 2
				pstmt.setInt(++idx   , memoSeq);				// 3
				pstmt.setInt(++idx   , memoGn);					// 4
				pstmt.setInt(++idx   , memoGq);					// 5
				pstmt.setInt(++idx   , memoLev);				// 6
				pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "Anonym" : bmForm.getUserId());	// 7

				
				pstmt.setString(++idx, bmForm.getUserNick());	// 8
				pstmt.setString(++idx, "Y".equals(brdVO.getAnonYn()) ? "127.0.0.1" : bmForm.getUserIp());	// 9
				
				pstmt.setString(++idx, bmForm.getMemoCntt());	// 10
				pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));	// 11
				pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));	// 12

				pstmt.executeUpdate();
				
				pstmt.close();

				// Update bulletin memo count
				sb.setLength(0);

				sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
				sb.append("   SET bltn_memo_cnt = bltn_memo_cnt + 1");
				sb.append(" WHERE board_id = ?");	// 1
				sb.append("   AND bltn_no = ?");	// 2

				pstmt = conn.prepareStatement(sb.toString());

				idx = 0;
				pstmt.setString(++idx, brdVO.getBoardRid());	// 1
				pstmt.setString(++idx, bmForm.getBltnNo());		// 2

				pstmt.executeUpdate();
				pstmt.close();

				//마일리지 적립(덧글답변 등록)  
				//익명일 경우 답변 덧글은 입력하지 않는다.
				if("N".equals(brdVO.getAnonYn())) {
		
					MileageDAO mileDAO = (MileageDAO) DAOFactory.getInst().getDAO(
							"com.nortedor.enboard.dao.spi.Mileage");
					AdminMileForm amForm = new AdminMileForm();
					 
					amForm.setMileCd("EB" + bmForm.getBoardId() + "MMR");
					amForm.setLoginInfo(bmForm.getLoginInfo());
					
					mileDAO.saveMileage(amForm, connCtxt);			
				}
				
				// Install User Board log
				setUserBoardHist("MEMO_REPLY", !ValidateUtil.isEmpty(bmForm.getUserId()) && !"Y".equals(brdVO.getAnonYn()) 
						? bmForm.getUserId() : "Anonym", bmForm.getBoardId(), connCtxt);

				// Install Action log
				if(Enview.getConfiguration().getBoolean("board.action.history")) {
					Map logInfo = new HashMap();

					logInfo.put("actionCd"		, "13");

					if ("Y".equals(brdVO.getAnonYn())) {
						logInfo.put("userId"	, "Anonym");
						logInfo.put("userIp"	, "127.0.0.1");
					} else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
						logInfo.put("userId"	, ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
						logInfo.put("userIp"	, bmForm.getUserIp());
					} else {
						logInfo.put("userId"	, SecurityMngr.getLoginId(bmForm.getLoginInfo()));
						logInfo.put("userIp"	, bmForm.getUserIp());
					}


					logInfo.put("boardId"		, bmForm.getBoardId());
					logInfo.put("bltnNo"		, bmForm.getBltnNo());
					logInfo.put("domainId"		, String.valueOf(brdVO.getDomainId()));

					logInfo.put("loginInfo"		, bmForm.getLoginInfo());

					logInfo.put("bltnMemoForm"	, bmForm);
					logInfo.put("connCtxt"		, connCtxt);

					setActionHist(logInfo);
				}
			}
		}
		catch (BaseException be) {
			logger.warn("BoardDAO.bltnMemoReply()", be);
			throw be;
		}
		catch (Exception e) {
			logger.error("BoardDAO.bltnMemoReply()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::BoardDAO.bltnMemoReply()");
	}


	/**
	 * This method is to update memo of bulletin
	 * 
	 * @param bmForm
	 * @param brdVO
	 * @param connCtxt
	 * @throws BaseException 
	 */
	@Override
	public void bltnMemoUpd(BltnMemoForm bmForm, BoardVO brdVO, ConnectionContext connCtxt) 
		throws BaseException  {
		logger.info("BEGIN::BoardDAO.bltnMemoUpd()");

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		StringBuffer sb = new StringBuffer();
		
		try {
			conn = connCtxt.getConnection();

			int idx;
			int updCnt = 0;

			// update bulletin memo
			sb.setLength(0);

			sb.append(new StringBuilder("UPDATE ").append(brdVO.getMemoTbl()).toString());
			sb.append(" SET user_pass=?, user_ip=?, memo_cntt=?, upd_datim=?");
			sb.append(" WHERE board_id = ? ");
			sb.append("   AND bltn_no = ? AND memo_seq = ?");
			
			pstmt = conn.prepareStatement(sb.toString());

			idx = 0;
			pstmt.setString(++idx, bmForm.getUserPass());	// 1		
			pstmt.setString(++idx, bmForm.getUserIp());		// 2		
			pstmt.setString(++idx, bmForm.getMemoCntt());	// 3		
			
			// 4		
			pstmt.setTimestamp(++idx, new Timestamp(System.currentTimeMillis()));	
			pstmt.setString(++idx, brdVO.getBoardRid());	// 5
			pstmt.setString(++idx, bmForm.getBltnNo());		// 6
			pstmt.setInt(++idx   , bmForm.getMemoSeq());	// 7

			updCnt = pstmt.executeUpdate();

			pstmt.close();

			if(updCnt > 0 && !bmForm.getCmd().equals("BAD-BLTN")) {
				sb.setLength(0);

				sb.append("DELETE FROM bltn_memo_bad");
				sb.append(" WHERE board_id=?");
				sb.append(" AND bltn_no = ? AND memo_seq = ?");
				
				pstmt = conn.prepareStatement(sb.toString());

				idx = 0;
				pstmt.setString(++idx, brdVO.getBoardRid());	// 1
				pstmt.setString(++idx, bmForm.getBltnNo());		// 2
				pstmt.setInt(++idx   , bmForm.getMemoSeq());	// 3

				pstmt.executeUpdate();
				pstmt.close();

				// Install Action log
				if(Enview.getConfiguration().getBoolean("board.action.history")) {
					Map logInfo = new HashMap();

					logInfo.put("actionCd"		, "12");

					if ("Y".equals(brdVO.getAnonYn())) {
						logInfo.put("userId"	, "Anonym");
						logInfo.put("userIp"	, "127.0.0.1");
					} else if ("R".equals(brdVO.getAnonYn()) || "P".equals(brdVO.getAnonYn())) {
						logInfo.put("userId"	, ValidateUtil.isEmpty(bmForm.getUserId()) ? "Anonym" : bmForm.getUserId());
						logInfo.put("userIp"	, bmForm.getUserIp());
					} else {
						logInfo.put("userId"	, SecurityMngr.getLoginId(bmForm.getLoginInfo()));
						logInfo.put("userIp"	, bmForm.getUserIp());
					}

					logInfo.put("boardId"		, bmForm.getBoardId());
					logInfo.put("bltnNo"		, bmForm.getBltnNo());
					logInfo.put("domainId"		, String.valueOf(brdVO.getDomainId()));

					logInfo.put("loginInfo"		, bmForm.getLoginInfo());

					logInfo.put("bltnMemoForm"	, bmForm);
					logInfo.put("connCtxt"		, connCtxt);

					setActionHist(logInfo);
				}
			}
		}
		catch (BaseException be) {
			logger.warn("BoardDAO.bltnMemoUpd()");
			throw be;
		}
		catch (Exception e) {
			logger.error("BoardDAO.bltnMemoUpd()", e);
			throw new BaseException("mm.error.sql.problem");
		}
		finally {
			close(result);
			close(pstmt);
		}

		logger.info("END::BoardDAO.bltnMemoUpd()");
	}

}

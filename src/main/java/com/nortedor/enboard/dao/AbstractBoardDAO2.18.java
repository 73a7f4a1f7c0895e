package com.nortedor.enboard.dao;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.MileCdVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.components.dao.DAOFactory;

import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO {
	private Log logger = LogFactory.getLog(this.getClass());

	/**
	 * 이벤트 게시물 정보 목록을 가져온다.
	 * 
	 * @param bsForm
	 * @param calView
	 * @param brdVO
	 * @return 
	 */
	@Override
	public List getEventList(BoardSttForm bsForm, String calView, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getEventList()");

		// 변수선언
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
		String langCond = " AND lang_knd=?";

		try {
			// getConnection
			conn = connCtxt.getConnection();
			
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
			
			// Statement set
			pstmt = conn.prepareStatement(getBltnListSql(calView, bsForm, brdVO, secPmsnVO, connCtxt).toString());
			
			// Statement set
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev," );
			sb.append(" t1.del_flag, t1.user_id, t22.user_nick, t22.user_org_name, t22.place,");
			sb.append(" t1.bltn_reply_cnt, t1.bltn_read_cnt, t1.bltn_memo_cnt, ");
			sb.append(" t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn," );
			sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.is_allday, " );
			sb.append(" t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.open_yn, t1.sub_board_id, t22.bltn_subj, t1.reg_datim, t1.upd_datim,"); 
			sb.append(" t22.bltn_cntt bltnCntt, ");
			
					
			// 조회가능여부
			if ("Y".equals(brdVO.getAccSetYn())
					&& !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
					&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
				sb.append(new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11").toString());
				sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
				sb.append(new StringBuilder(" AND ( t11.user_id='").append(secPmsnVO.getLoginId()).append("'").toString());
				
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
				if (prinInStr.length() > 0) {					
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(new StringBuilder(" AND t5.prin_id IN (")
									.append(prinInStr)
									.append(") AND t5.bltn_read = 'Y')").toString());
					sb.append(" )");
				}
				
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
				
				sb.append(" )");
				sb.append(" )");
			} else {
				sb.append(" 'Y'");
			}
			sb.append(" able_read,");
			
			// 첨부파일 다운가능여부
			if (("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode 
					&& !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
					&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()
					&& "Y".equals(brdVO.getListAtchYn()))
					|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
				sb.append(new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t111").toString());
				sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
				sb.append(new StringBuilder(" AND ( t111.user_id='").append(secPmsnVO.getLoginId()).append("'").toString());
				
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
				if (prinInStr.length() > 0) {					
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
					sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
					
					sb.append(new StringBuilder(" AND t55.prin_id IN (")
						.append(prinInStr)
						.append(") AND t55.file_down = 'Y')").toString());
					sb.append(" )");
				}
				
				sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
				
				sb.append(" )");
				sb.append(" )");
			} else {
				sb.append(" ''");
			}
			sb.append(" file_down,");
			
			sb.append(" ' '"); //file_info
			sb.append(" file_info");
			
			boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
			boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
			
			if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
				sb.append(", (SELECT /*+ INDEX(t7 ACTION_HISTI4*/ t7.reg_datim FROM action_hist t7");
				sb.append(new StringBuilder(" WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND t7.action_cd='91' AND t7.user_id='")
								.append(secPmsnVO.getLoginId()).append("' AND ROWNUM=1)").toString());
				sb.append(" first_read_datim");
			}
			
			sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());
			sb.append(" LEFT OUTER JOIN bulletin_lang t22 ON t1.bltn_no = t22.bltn_no AND t22.lang_knd=?");
			
			if ("Y".equals(brdVO.getCateYn())) {
				sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND t2.lang_knd=?");
			}
			
			if ("Y".equals(brdVO.getListCnttYn())
					|| !ValidateUtil.isEmpty(bsForm.getScopeType())
					|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
				sb.append(new StringBuilder(" JOIN ").append(brdVO.getCnttTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no")
						.append(langCond).toString());
			}
			
			// 게시판 확장기능 사용시
			if ("Y".equals(brdVO.getExtUseYn())) {
				sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
			}
			
			sb.append(" WHERE t1.board_id=? AND t1.bltn_no=? ");
					
			rowPstmt = conn.prepareStatement(sb.toString());
			logger.info(new StringBuilder("rowPstmt=[").append(sb.toString()).append("]").toString());
			
			BulletinVO bltnVO = null;

			// 게시물번호 설정 시작번호
			int rowNum = bsForm.getTotalBltns() - (bsForm.getPage() - 1)* brdVO.getListSetCnt();

			// 페이지 크기가 지정된 경우
			if (bsForm.getPageSize() > 0) {
				rowNum = bsForm.getTotalBltns() - (bsForm.getPage() - 1)* bsForm.getPageSize();
			}

			logger.info(new StringBuilder("list BEG=[").append(System.currentTimeMillis()).append("]").toString());
			
			// Query Execution
			rslt = pstmt.executeQuery();

			CacheMngr ebCacheMngr = (CacheMngr)getCacheMngr("EB");
			
			int idx = 0;
			int fileSeq = 0;
			// 데이타 Setting
			while( rslt.next()) {
				bltnVO = new BulletinVO();
				
				// 과거게시글 설정
				bltnVO.setMRBun(bsForm.getMRBun());
				bltnVO.setNewTerm(brdVO.getNewTerm());
				
				bltnVO.setBoardId(rslt.getString("board_id"));
				bltnVO.setBltnNo(rslt.getString("bltn_no")); 
				if ("E".equals(brdVO.getMergeType())
						|| "Y".equals(brdVO.getListImageYn())) {
					fileSeq = rslt.getInt("file_seq");
				}
				
				BoardVO curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());
				bltnVO.setBoardNm(curBrdVO.getBoardNm());
			
				idx = 0;
				
				if ("E".equals(brdVO.getMergeType())
						|| "Y".equals(brdVO.getListImageYn())) {
					rowPstmt.setInt(++idx, fileSeq);
				}
				
				rowPstmt.setString(++idx, bsForm.getLangKnd());
				if ("Y".equals(brdVO.getCateYn())) {
					rowPstmt.setString(++idx, bsForm.getLangKnd());
				}
				if ("Y".equals(brdVO.getListCnttYn())
						|| !ValidateUtil.isEmpty(bsForm.getScopeType())
						|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
					rowPstmt.setString(++idx, bsForm.getLangKnd());
				}
				
				rowPstmt.setString(++idx, bltnVO.getBoardId());
				rowPstmt.setString(++idx, bltnVO.getBltnNo());
				
				rowRslt = rowPstmt.executeQuery();
				if( rowRslt.next() ) {
					// 게시물 번호 설정.
					bltnVO.setBoardRow(("N".equals(rowRslt.getString("bltn_top_tag")))? rowNum : 0);
					
					// 최상위 공지 여부
					bltnVO.setBltnTopTag(rowRslt.getString("bltn_top_tag"));
					
					// GID
					bltnVO.setBltnGid(rowRslt.getString("bltn_gid"));
					bltnVO.setBltnGn(rowRslt.getLong("bltn_gn"));
					bltnVO.setBltnGq(rowRslt.getInt("bltn_gq"));
					bltnVO.setBltnLev(rowRslt.getInt("bltn_lev"));
					// 삭제 여부
					bltnVO.setDelFlag(rowRslt.getString("del_flag"));
					
					bltnVO.setBltnIcon(rowRslt.getString("bltn_icon"));
					
					bltnVO.setUserId(rowRslt.getString("user_id"));
					// 사용자 닉네임
					if(rowRslt.getString("user_nick")!= null)
						bltnVO.setUserNick(rowRslt.getString("user_nick"), brdVO.getNickSize());
					
					// 조회 가능 여부
					if ("Y".equals(rowRslt.getString("able_read"))) {					
						bltnVO.setReadable(true);
					} else {
						bltnVO.setReadable(false);
					}
					
					// 첨부파일 다운로드가능여부
					if (("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode
							&& !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
							&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()
							&& "Y".equals(brdVO.getListAtchYn()))
								|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
						if ("Y".equals(rowRslt.getString("file_down"))) {					
							bltnVO.setFileDownable(true);
						} else {
							bltnVO.setFileDownable(false);
						}
					} else {
						bltnVO.setFileDownable(true);
					}
					
					// 게시물 제목
					bltnVO.setBltnSubj(rowRslt.getString("bltn_subj"), brdVO.getSubjSize());
					
					// 게시물 내용
					String bltnCntt = null;
					if ("Y".equals(brdVO.getListCnttYn())
							|| !ValidateUtil.isEmpty(bsForm.getScopeType())
							|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
						StringBuffer stringbuffer = new StringBuffer();
				        char[] charbuffer = new char[1024];
				        int read = 0;
				        if ("9i".equals(Enview.getConfiguration().getString("enview.db.version"))) {
				        	Reader reader = null;
				        	try { 
				        		reader = rowRslt.getCharacterStream("bltnCntt"); 
				        		if (reader != null) {
					        		while ((read = reader.read(charbuffer, 0, 1024)) != -1) {
							            stringbuffer.append(charbuffer, 0, read);
							        }
				        		}
				        		
				        		bltnCntt = stringbuffer.toString();
							} catch (Exception ex) {
								throw ex;
							} finally {
								if (reader != null) reader.close();
							}
				        } else {
				        	bltnCntt = rowRslt.getString("bltnCntt");	
				        }
					
						if (bltnCntt == null || bltnCntt.length() == 0) bltnCntt = " ";
						if (!"N".equals(rowRslt.getString("bltn_secret_yn"))
								&& !secPmsnVO.getIsAdmin() 
								&& !secPmsnVO.getIsSysop() 
								&& !secPmsnVO.getAbleDelete()) {
							bltnVO.setBltnCntt("Secret Article..", true);
						} else {
							bltnVO.setBltnCntt(bltnCntt, true);
						}
					}
					// 게시물 조회수
					bltnVO.setBltnReadCnt(rowRslt.getInt("bltn_read_cnt"));
					// 게시물 댓글수
					bltnVO.setBltnMemoCnt(rowRslt.getInt("bltn_memo_cnt"));
					// 게시물 답변수
					bltnVO.setBltnReplyCnt(rowRslt.getInt("bltn_reply_cnt"));
					// 게시물 첨부파일수
					bltnVO.setBltnFileCnt(rowRslt.getInt("bltn_file_cnt"));					
					// 게시물 베스트 
					bltnVO.setBltnBestLevel(rowRslt.getString("bltn_best_level"));
					// 게시물 비밀 유무 
					bltnVO.setBltnSecretYn(rowRslt.getString("bltn_secret_yn"));
					// 게시물 승인 여부 
					bltnVO.setBltnPermitYn(rowRslt.getString("bltn_permit_yn"));
					//적립포인트
					bltnVO.setBetPnt(rowRslt.getInt("bet_pnt"));
										
						
					if(brdVO.getBoardType().equals("E")) {
					    bltnVO.setBltnBgnYmd(rowRslt.getTimestamp("bltn_bgn_ymd"));
						bltnVO.setBltnEndYmd(rowRslt.getTimestamp("bltn_end_ymd"));
					} else {
						bltnVO.setBltnBgnYmd(rowRslt.getTimestamp("bltn_bgn_ymd"));
						bltnVO.setBltnEndYmd(rowRslt.getDate("bltn_end_ymd"));
					}
					
					// 게시물 등록일시
					bltnVO.setRegDatim(rowRslt.getTimestamp("reg_datim"));
					// 게시물 수정일시
					bltnVO.setUpdDatim(rowRslt.getTimestamp("upd_datim"));
					
					// 첨부파일 정보
					bltnVO.setFileInfo(rowRslt.getString("file_info"));
					
					if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
						bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));
					}
					
					bltnVO.setDeletableUserId((secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() 
							|| secPmsnVO.getAbleDelete())
							? (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId()) 
									: (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : ""));
					
					rowRslt.close();
				}
				
				bltnList.add(bltnVO);
				--rowNum;
			}
		
			
			logger.info(new StringBuilder("list END=[").append(System.currentTimeMillis()).append("]").toString());

		} catch (Exception e) {
			logger.error("BoardDAO.getEventList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			close(rslt);
			close(rowRslt);
			close(atchRslt);
			
			close(pstmt);
			close(rowPstmt);
			close(atchPstmt);
		}
		
		logger.info("END::BoardDAO.getBltnList()");
		return bltnList;
	}
	
	/**
	 * 게시글 조회 처리
	 * 
	 * @param bsForm
	 * @param brdVO
	 * @param bltnVO
	 * @param connCtxt
	 * @throws SQLException
	 * @throws BaseException 
	 */
	public void addReadCnt(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, BulletinVO bltnVO, ConnectionContext connCtxt) throws SQLException, BaseException {	
		StringBuffer sb = new StringBuffer();
		
		sb.setLength(0);		 
		sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
		sb.append("   SET bltn_read_cnt = bltn_read_cnt + 1");
		sb.append(new StringBuilder(" WHERE board_id = '").append(brdVO.getBoardRid()).append("'").toString());
		sb.append("   AND bltn_no = ?");
		update(connCtxt, sb.toString(), new String[] {bltnVO.getBltnNo()});
		
		bltnVO.setBltnReadCnt(bltnVO.getBltnReadCnt() + 1);
		
		if (bltnVO.getBltnReadCnt() > brdVO.getRaiseCnt()) {
			MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO("com.nortedor.enboard.dao.spi.Mileage");
			
			AdminMileForm amForm = new AdminMileForm();
			amForm.setMileCd(new StringBuilder("EB").append(bsForm.getBoardId()).append("PBL").toString());
			MileCdVO mileCdVO = mileDAO.getMileCd(amForm.getMileCd(), connCtxt);
			
			if (!ValidateUtil.isEmpty(mileCdVO.getMileCd()) && "Y".equals(mileCdVO.getMileActive())) {
				String bltnUserId 
					= this.queryForString(connCtxt, 
							new StringBuilder("SELECT user_id FROM ").append(brdVO.getBltnTbl()).append(" WHERE bltn_no=?").toString(),
							new String[] {bsForm.getBltnNo()});
				
				
				// 등록 여부 체크를 위한 카운트(한번만 등록)
				sb.setLength(0);
				sb.append("SELECT count(*) FROM  mileage ");
				sb.append("      WHERE mile_cd = ? AND user_id=?   AND stts_cd1=?");
				
				int mileCount = this.queryForInt(connCtxt, sb.toString(), 
						new Object[] { amForm.getMileCd(), bltnUserId, bsForm.getBltnNo() });	
				
				if (mileCount == 0) {
					amForm.setLoginInfo(null);
					amForm.setUserId(bltnUserId);
					amForm.setSttsCd1(bsForm.getBltnNo());
					mileDAO.saveMileage(amForm, connCtxt);
				}
			}
		}
	}
	
		
}

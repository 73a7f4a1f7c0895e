package com.nortedor.enboard.dao;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.AdminMileForm;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.security.SecurityMngr;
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

public abstract class AbstractBoardDAO extends BaseDAO implements BoardDAO {

	private Log logger = LogFactory.getLog(getClass());
	
	/**
	 * 이벤트게시판 기간조회 리스트
	 * 
	 * @param bsForm
	 * 			BoardSttForm
	 * @param  secPmsnVO
	 * 			SecPmsnVO
	 * @throws BaseException
	 * @return List
	 */
	@Override
	public List getEventList(BoardSttForm bsForm, String calView,
							 BoardVO brdVO, SecPmsnVO secPmsnVO, 
							 String userIp, ConnectionContext connCtxt) throws BaseException {
		
		logger.info("BEGIN::BoardDAO.getEventList()");
	  
		Connection conn = null;
		PreparedStatement pstmt = null, rowPstmt=null, atchPstmt=null, pollPstmt = null, pollRsltPstmt = null; 
		ResultSet rslt = null, rowRslt=null, atchRslt=null, pollRslt = null, pollRsltRslt = null;

		ArrayList bltnList = new ArrayList();
		int rowNum;
		
		// 언어 코드와 사용자 ID 는 바인드 변수로 넘긴다.
		String langKnd = bsForm.getLangKnd();
		String langCond = " AND lang_knd=?";
		// Collects the bind values for the per-row statement in the same order their '?' markers
		// are appended to the SQL text, so the binding loop can stay generic.
		List<String> rowParams = new ArrayList<String>();

		try {
			conn = connCtxt.getConnection();	
			
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode") 
								  ? true:false;
			
			pstmt = conn.prepareStatement(getBltnListSql(calView, bsForm, brdVO, secPmsnVO, connCtxt).toString());
			
			StringBuffer sb = new StringBuffer();
        	sb.append(" SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag, t1.user_id, t22.user_nick, t22.user_org_name, t22.place, ");
        	sb.append(" t1.bltn_reply_cnt, t1.bltn_read_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
        	sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.is_allday, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.open_yn, t1.sub_board_id, t22.bltn_subj, t1.reg_datim, t1.upd_datim,");
        	sb.append(" t22.bltn_cntt bltnCntt, ");
        	
        	// Per-bulletin read permission is computed in SQL only for a logged-in user without
        	// admin, sysop or delete rights on a board with access settings; everyone else gets a
        	// constant 'Y' in the able_read column.
        	if("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
            		&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()) {
                sb.append(new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t11").toString());
                sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
            	sb.append(" AND ( t11.user_id=?");
            	rowParams.add(secPmsnVO.getLoginId());
            	String prinInStr = SecurityMngr.getInst().getMyPrinListInStr( secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
            	// The principal IN-list is skipped when empty, so "IN ()" never reaches the
            	// database; the author match and the no-bltn_auth-rows case still apply.
            	if (prinInStr.length() > 0) {
		            sb.append(" OR");
		            sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
		            sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
		            sb.append(new StringBuilder(" AND t5.prin_id IN (").append(prinInStr).append(") AND t5.bltn_read = 'Y')").toString());
		            sb.append(" )");
            	}
            	// A bulletin with no bltn_auth rows at all stays open to everyone under this rule.
            	sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
            	sb.append(" )");
            	sb.append(" )");
            }
            else {
            	sb.append(" 'Y'");
            }
        	
        	sb.append(" able_read,");
        	
        	// This condition must stay identical to the one around file_down when reading rows; if
        	// they differ, the flag is read from a column that only holds the constant ''.
        	if(("Y".equals(brdVO.getAccSetYn()) 
        			&& !isBltnPrinMode
        			&& !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
            		&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()
            		&& "Y".equals(brdVO.getListAtchYn()))  
            		|| ("FEED".equals(bsForm.getView()) 
            				&& "Y".equals(bsForm.getEAtchYn())))  {
                sb.append(new StringBuilder(" (SELECT 'Y' FROM ").append(brdVO.getBltnTbl()).append(" t111").toString());
                sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
            	sb.append(" AND ( t111.user_id=?");
            	rowParams.add(secPmsnVO.getLoginId());
            	String prinInStr = SecurityMngr.getInst().getMyPrinListInStr( secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
            	if (prinInStr.length() > 0) {
		            sb.append(" OR");
		            sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
		            sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
		            sb.append(new StringBuilder(" AND t55.prin_id IN (").append(prinInStr).append(") AND t55.file_down = 'Y')").toString());
		            sb.append(" )");
            	}
            	sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
            	sb.append(" )");
            	sb.append(" )");
            }
            else {
            	sb.append(" ''");
            }
            sb.append(" file_down,");
            
            // file_info is always a single blank; no attachment lookup fills it here.
            sb.append(" ' '");
            sb.append(" file_info");
            
            boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use") ? true : false;
            boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history") ? true : false;
            
            // first_read_datim exists only when both config flags are on and the user is logged
            // in; the same triple test guards reading it below, or the column lookup would fail.
            if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
        		sb.append(", (SELECT /*+ INDEX(t7 ACTION_HISTI4*/ t7.reg_datim FROM action_hist t7");
        		sb.append(" WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND t7.action_cd='91' AND t7.user_id=? AND ROWNUM=1)");
        		rowParams.add(secPmsnVO.getLoginId());
        		sb.append(" first_read_datim");
        	}
            
            sb.append(new StringBuilder(" FROM ").append(brdVO.getBltnTbl()).append(" t1").toString());
            
            sb.append(" LEFT OUTER JOIN bulletin_lang t22 ON t1.bltn_no = t22.bltn_no AND t22.lang_knd=?");
            rowParams.add(langKnd);
            
            if ("Y".equals(brdVO.getCateYn())) {
            	sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND t2.lang_knd=?");
            	rowParams.add(langKnd);
            }
            
            // The content join is an inner JOIN, so when it is present a bulletin with no content
            // row in this language yields no row and keeps only its board id, number and name.
            if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
            	sb.append(new StringBuilder(" JOIN ").append(brdVO.getCnttTbl()).append(" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no").append(langCond).toString());
            	rowParams.add(langKnd);
            }
            
            if("Y".equals(brdVO.getExtUseYn())) {
            	sb.append(new StringBuilder(" LEFT OUTER JOIN ").append(brdVO.getBltnExtnMapper().getBltnExtnTblNm()).append(" t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no").toString());
            }
            
            // board_id and bltn_no are always the last two binds, after every entry in rowParams.
            sb.append(" WHERE t1.board_id=? AND t1.bltn_no=? ");
            
            rowPstmt = conn.prepareStatement(sb.toString());
            logger.info(new StringBuilder("rowPstmt=[").append(sb.toString()).append("]").toString());
			
			BulletinVO bltnVO = null;
		
			// Number shown beside the first row of the page, counting down from the total.
			// Example: 57 bulletins, page 3, 10 per page gives 57 - 20 = 37. A positive form page
			// size takes precedence over the board's list setting.
			rowNum = bsForm.getTotalBltns() - ( ( bsForm.getPage() - 1 ) *  brdVO.getListSetCnt() );
			if(bsForm.getPageSize() > 0) {
				rowNum = bsForm.getTotalBltns() - ( ( bsForm.getPage() - 1 ) *  bsForm.getPageSize() );
			}
			
			logger.info(new StringBuilder("list BEG=[").append(System.currentTimeMillis()).append("]").toString());					
			rslt = pstmt.executeQuery();
			
			CacheMngr ebCacheMngr = (CacheMngr) getCacheMngr("EB");
			
			int idx=0, fileSeq=0;
			while(rslt.next()) {
				bltnVO = new BulletinVO();
				
				bltnVO.setMRBun(bsForm.getMRBun());
				bltnVO.setNewTerm(brdVO.getNewTerm());
				
				bltnVO.setBoardId( rslt.getString("board_id") );
				bltnVO.setBltnNo( rslt.getString("bltn_no") );
				
				// file_seq is read, and later bound first, only for merge type "E" or list-image
				// boards; the same test governs both places so the bind index stays aligned.
				if(("E").equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
					fileSeq = rslt.getInt("file_seq");
				}
								
				// board 캐시에서 Board 객체 구한다.
				BoardVO curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());				
				bltnVO.setBoardNm( curBrdVO.getBoardNm() );
				
				idx = 0;
				if(("E").equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())) {
					rowPstmt.setInt(++idx, fileSeq);
				}
				// Parameters must be bound in exactly the order their placeholders were appended:
				// optional file_seq first, then rowParams in build order (read-permission login
				// id, file-down login id, red-flag login id, bulletin_lang code, category code,
				// content code), then board_id and bltn_no last.
				for (int p = 0; p < rowParams.size(); p++) {
					rowPstmt.setString(++idx, rowParams.get(p));
				}
				rowPstmt.setString(++idx, bltnVO.getBoardId());
				rowPstmt.setString(++idx, bltnVO.getBltnNo());
				rowRslt = rowPstmt.executeQuery();
				
				if(rowRslt.next()) {
					// Top-tagged (notice) bulletins get row number 0, but rowNum still decrements
					// for them below, so numbering continues past them.
					bltnVO.setBoardRow( "N".equals( rowRslt.getString("bltn_top_tag") ) ? rowNum : 0 );
					bltnVO.setBltnTopTag( rowRslt.getString("bltn_top_tag") );
					bltnVO.setBltnGid( rowRslt.getString("bltn_gid") );
					bltnVO.setBltnGn( rowRslt.getLong("bltn_gn") );
					bltnVO.setBltnGq( rowRslt.getInt("bltn_gq") );
					bltnVO.setBltnLev( rowRslt.getInt("bltn_lev") );
					bltnVO.setDelFlag( rowRslt.getString("del_flag") );
					bltnVO.setBltnIcon( rowRslt.getString("bltn_icon") );
					
					bltnVO.setUserId( rowRslt.getString("user_id") );
					if(rowRslt.getString("user_nick") != null){
						bltnVO.setUserNick( rowRslt.getString("user_nick"), brdVO.getNickSize() );
					}
					
					if("Y".equals(rowRslt.getString("able_read"))) {//읽기권한
						bltnVO.setReadable(true);
					}else {
						bltnVO.setReadable(false);
					}
					
					//게시물별첨부파일권한: true->다운가능, false->다운불가
		                
		                if(("Y".equals(brdVO.getAccSetYn()) 
		                		&& !isBltnPrinMode
		            			&& !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() 
		                		&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()
		                		&& "Y".equals(brdVO.getListAtchYn())) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())))  {
		                	if("Y".equals(rowRslt.getString("file_down"))) {
		                		bltnVO.setFileDownable(true);
		                	}
		                	else {
		                		bltnVO.setFileDownable(false);
		                	}
		                }else {// true->다운가능
		                	bltnVO.setFileDownable(true);
		                }
					
					bltnVO.setBltnSubj( rowRslt.getString("bltn_subj"), brdVO.getSubjSize() );
					
					String bltnCntt = null;					
					if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
						StringBuffer stringbuffer = new StringBuffer();
						char[] charbuffer = new char[1024];
						int read = 0;
		
						// With the "9i" setting the content is streamed through a Reader in
						// 1024-char chunks; otherwise it is read with getString.
						if("9i".equals(Enview.getConfiguration().getString("enview.db.version"))){
							Reader reader = null;
		
							try {
								reader = rowRslt.getCharacterStream("bltnCntt");
								if (reader != null) {
									while ((read = reader.read(charbuffer, 0, 1024)) != -1) {
										stringbuffer.append(charbuffer, 0, read);
									}
								}
								bltnCntt = stringbuffer.toString();
							} catch (Exception e) {
								throw e;
							} finally {
								if (reader != null) reader.close();
							}
						}
						else {
							bltnCntt = rowRslt.getString("bltnCntt");
						}
		
						// Empty or null content becomes a single space, so setBltnCntt never
						// receives null or "".
						if (bltnCntt == null || bltnCntt.length() == 0) {
							bltnCntt = " ";
						}
		
						// Any secret flag other than "N", including null, masks the content unless
						// the user is admin, sysop or has delete rights.
						if( !"N".equals( rowRslt.getString("bltn_secret_yn") ) &&
								!(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() )
						) {
							bltnVO.setBltnCntt( "Secret Article..", true ) ;
						}
						else {
							bltnVO.setBltnCntt( bltnCntt, true ) ;
						}
					}
					
					bltnVO.setBltnReadCnt( rowRslt.getInt("bltn_read_cnt") );
					bltnVO.setBltnMemoCnt( rowRslt.getInt("bltn_memo_cnt") );
					bltnVO.setBltnReplyCnt( rowRslt.getInt("bltn_reply_cnt") );
					bltnVO.setBltnFileCnt( rowRslt.getInt("bltn_file_cnt") );
					bltnVO.setBltnBestLevel( rowRslt.getString("bltn_best_level") );
					bltnVO.setBltnSecretYn( rowRslt.getString("bltn_secret_yn") );
					bltnVO.setBltnPermitYn( rowRslt.getString("bltn_permit_yn") );
					bltnVO.setBetPnt( rowRslt.getInt("bet_pnt") );
					if(brdVO.getBoardType().equals("E")){
						bltnVO.setBltnBgnYmd(rowRslt.getTimestamp("bltn_bgn_ymd"));
						bltnVO.setBltnEndYmd(rowRslt.getTimestamp("bltn_end_ymd"));
					}else{
						bltnVO.setBltnBgnYmd(rowRslt.getTimestamp("bltn_bgn_ymd"));
						bltnVO.setBltnEndYmd(rowRslt.getDate("bltn_end_ymd"));
					}
					
					bltnVO.setRegDatim(rowRslt.getTimestamp("reg_datim"));
					bltnVO.setUpdDatim(rowRslt.getTimestamp("upd_datim"));
					bltnVO.setFileInfo( rowRslt.getString("file_info") );
					
					if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
						bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));
					}
					
					// Privileged users get the author id, or "_is_admin_" when the author is
					// empty; others get their own login id, or "" when not logged in.
					bltnVO.setDeletableUserId( ( !(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) ?
							(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") : (ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId() ))
							);
					rowRslt.close();
				}
				
				// The bulletin is added even when the detail query returns no row, leaving only
				// id, number, board name and list metadata set.
				bltnList.add(bltnVO);
				
				rowNum--;
			}
			logger.info(new StringBuilder("list END=[").append(System.currentTimeMillis()).append("]").toString());
			
		} catch (Exception e) {
			logger.error("BoardDAO.getEventList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
		    // Statements and result sets are closed here even on failure; any error is logged and
		    // rethrown as BaseException with a message key.
		    close(rslt); close(rowRslt); close(atchRslt); close(pstmt); close(rowPstmt); close( atchPstmt);
		}
		logger.info("END::BoardDAO.getBltnList()");
		return bltnList;
	}

	 /**
     * 게시물 읽음수 증가
     * @param bsForm
     * @param brdVO
     * @param secPmsnVO
     * @param bltnVO
     * @param connCtxt
     * @throws SQLException
     * @throws BaseException
     */
	public void addReadCnt(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, BulletinVO bltnVO, ConnectionContext connCtxt) throws SQLException, BaseException{
		
		StringBuffer sb = new StringBuffer();					
		sb.setLength(0);
		sb.append(new StringBuilder("UPDATE ").append(brdVO.getBltnTbl()).toString());
		sb.append("   SET bltn_read_cnt = bltn_read_cnt + 1");
		sb.append(" WHERE board_id = ?");
		sb.append("   AND bltn_no = ?");
		
		// The update is keyed by the board RID, not the form's board id.
		update(connCtxt,
				sb.toString(),
				new String[] { 
					brdVO.getBoardRid(), 
					bltnVO.getBltnNo() 
					}
				);
		
		// The in-memory count is bumped to match the database without re-reading it.
		bltnVO.setBltnReadCnt(bltnVO.getBltnReadCnt() + 1);
	    
	    //읽음수가 기준을 넘으면 MILE_CD 를 읽어와서 활성화 여부를 확인한후
		//작성자에게 마일리지 추가한다.
		if(bltnVO.getBltnReadCnt() > brdVO.getRaiseCnt()) {
			MileageDAO mileDAO = (MileageDAO)DAOFactory.getInst().getDAO( "com.nortedor.enboard.dao.spi.Mileage" );
			AdminMileForm amForm = new AdminMileForm();
			// Mileage code pattern: "EB" + board id + "PBL", e.g. board "notice" gives
			// "EBnoticePBL".
			amForm.setMileCd(new StringBuilder("EB").append(bsForm.getBoardId()).append("PBL").toString());
			
			MileCdVO mileCdVO = mileDAO.getMileCd(amForm.getMileCd(), connCtxt);
			// No action when the code is undefined or not active.
			if (ValidateUtil.isEmpty(mileCdVO.getMileCd()) ||
				!"Y".equals(mileCdVO.getMileActive())
				) {
				// 마일리지가 활성화 되어있지 않은 경우
			}
			else {
				//작성자의 사용자 ID 가져오기 
				String bltnUserId = queryForString(connCtxt, new StringBuilder("SELECT user_id FROM ").append(brdVO.getBltnTbl()).append(" WHERE bltn_no=?").toString(),
				new String[] {bsForm.getBltnNo()});
				
				sb.setLength(0);
				sb.append("SELECT count(*) FROM  mileage ");
		        sb.append("      WHERE mile_cd = ? AND user_id=?   AND stts_cd1=?" );
		        // stts_cd1 holds the bulletin number, so one mileage row per code, author and
		        // bulletin marks an award already given.
		        int mileCount = queryForInt(connCtxt,
		                sb.toString(),
						new Object[] { 
		                amForm.getMileCd(),
		                bltnUserId,
		                bsForm.getBltnNo() } 
		        );
		        
		        if(mileCount == 0){	        	
		            // Login info is cleared so the mileage is saved for the author, not the
		            // current reader.
		            amForm.setLoginInfo(null);
		        	amForm.setUserId(bltnUserId);
		        	amForm.setSttsCd1(bsForm.getBltnNo());				                
		            mileDAO.saveMileage(amForm , connCtxt);
				}
			}
		}
	}		
}

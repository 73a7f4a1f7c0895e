package com.nortedor.enboard.dao;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO {

	private Log logger = LogFactory.getLog(this.getClass());
	
	/**
	 * 게시판에 해당하는 전체 게시물 리스트를 검색한다.
	 * 
	 * @param bsForm 게시판정보 조회 FORM
	 * @param brdVO 게시판정보 VO bean
	 * @param secPmsnVO 보안관련정보 VO bean
	 * @param userIp userIp(비회원)
	 * @return 전체 게시글 리스트
	 * @see com.nortedor.enboard.dao.BoardDAO#getBltnList(com.nortedor.enboard.form.BoardSttForm, com.nortedor.enboard.vo.BoardVO, com.nortedor.enboard.vo.SecPmsnVO, java.lang.String, com.nortedor.enview.components.dao.ConnectionContext)
	 */
	@Override
	public List getBltnList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getBltnList()");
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
		// Board type "b" lists polls through its own query, so none of the list, row or attachment
		// statements below are prepared for it.
		if ("b".equals(brdVO.getBoardType())) {
			return getBltnPollList(bsForm, brdVO, secPmsnVO, userIp, connCtxt);
		}
		try {
			conn = connCtxt.getConnection();

			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
			boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
			boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
			String listSql = getBltnListSql("LIST", bsForm, brdVO, secPmsnVO, connCtxt);
			Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
			pstmt = createPs(connCtxt, listSql, paramMap);
			String rowSql = getBltnRowSql(bsForm, brdVO, secPmsnVO, connCtxt);
			rowPstmt = createPs(connCtxt, rowSql);
			List rowKeyList = createKeyList(rowSql);
			StringBuffer sb = new StringBuffer();
			if ("Y".equals(brdVO.getListAtchYn()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
				sb.setLength(0);
				sb.append("SELECT board_id, bltn_no, file_seq, file_nm, file_mask, file_size, down_cnt");
				sb.append("  FROM " + brdVO.getFileTbl());
				sb.append(" WHERE board_id = ? AND bltn_no = ? AND file_mask NOT LIKE 'X%'");
				sb.append(" ORDER BY file_seq");
				atchPstmt = conn.prepareStatement(sb.toString());
			}
			String[] searchKeys = new String[1];
			searchKeys[0] = bsForm.getSrchKey();
			String[] searchTypes = new String[1];
			searchTypes[0] = bsForm.getSrchType();
			BulletinVO bltnVO = null;
			// Row numbers count down from the total so the first row on a page gets the highest
			// number. Example: 53 posts, page 3, 10 per page gives 53 - 2*10 = 33, then 32, 31 and
			// so on. A positive form page size overrides the board's list count.
			int rowNum = bsForm.getTotalBltns() - ((bsForm.getPage() - 1) * brdVO.getListSetCnt());
			if (bsForm.getPageSize() > 0) {
				rowNum = bsForm.getTotalBltns() - ((bsForm.getPage() - 1) * bsForm.getPageSize());
			}
			logger.info("list BEG=[" + System.currentTimeMillis() + "]");
			rslt = pstmt.executeQuery();
			//ebCacheMngr 설정
			CacheMngr ebCacheMngr = (CacheMngr)getCacheMngr("EB");
			// idx is reset before each attachment row and fileSeq keeps its last value across
			// rows. fileSeq is only read from the list row when the merge type is "E" or list
			// images are on; otherwise it stays 0.
			int idx = 0;
			int fileSeq = 0;
			while (rslt.next()) {
				bltnVO = new BulletinVO();
				bltnVO.setMRBun(bsForm.getMRBun());
				bltnVO.setNewTerm(brdVO.getNewTerm());
				bltnVO.setBoardId(rslt.getString("board_id"));
				bltnVO.setBltnNo(rslt.getString("bltn_no"));
				if (!"E".equals(brdVO.getMergeType()) && !"Y".equals(brdVO.getListImageYn())) {
					// 공통일 경우에는 file_seq 값이 의미있는 값이 아니다.
				} else {
					fileSeq = rslt.getInt("file_seq");
		        }

				// The board is looked up per row rather than using brdVO, because a merged list
				// can hold posts from other boards. This assumes the cache returns a board for
				// every board_id in the list.
				BoardVO curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());
				bltnVO.setBoardNm(curBrdVO.getBoardNm());
				bltnVO.setBoardTtl(curBrdVO.getBoardTtl());
				
				// The shared paramMap is overwritten on every row, so the row query always binds
				// the current post's keys together with the list parameters.
				paramMap.put("loginId", secPmsnVO.getLoginId());
				paramMap.put("fileSeq", fileSeq);
				paramMap.put("boardId", bltnVO.getBoardId());
				paramMap.put("bltnNo", bltnVO.getBltnNo());
				rowRslt = executeQuery(rowPstmt, rowKeyList, paramMap);
				// When the row query returns nothing, the post is still added with only its ids,
				// and rowNum still decreases.
				if (rowRslt.next()) {
					// 공지사항 여부에 따라 게시물 번호 설정
					bltnVO.setBoardRow("N".equals(rowRslt.getString("bltn_top_tag")) ? rowNum : 0);
					bltnVO.setBltnTopTag(rowRslt.getString("bltn_top_tag"));
					bltnVO.setBltnGid(rowRslt.getString("bltn_gid"));					
					bltnVO.setBltnGn(rowRslt.getLong("bltn_gn"));
					bltnVO.setBltnGq(rowRslt.getInt("bltn_gq"));
					bltnVO.setBltnLev(rowRslt.getInt("bltn_lev"));
					bltnVO.setDelFlag(rowRslt.getString("del_flag"));
					bltnVO.setBltnIcon(rowRslt.getString("bltn_icon"));
					if ("Y".equals(brdVO.getCateYn())) {
						bltnVO.setCateId(rowRslt.getString("cate_id"));
						bltnVO.setCateNm(rowRslt.getString("cate_nm"));
					}
					
					bltnVO.setUserId(rowRslt.getString("user_id"));
					if (rowRslt.getString("user_nick") != null) {
						bltnVO.setUserNick(rowRslt.getString("user_nick"), brdVO.getNickSize());
					}
					
					if("Y".equals(rowRslt.getString("able_read"))){   // 읽기 가능
						bltnVO.setReadable(true);
					} else {
						bltnVO.setReadable(false);
					}
					
					// The per-post download right from the row query is only used for an ordinary
					// logged-in user on an access-controlled board with list attachments, or for a
					// feed that asks for attachments. In every other case downloading is allowed.
					if(("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn()))
							|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))){
						if("Y".equals(rowRslt.getString("file_down"))){ // 파일 다운로드
							bltnVO.setFileDownable(true);
						}else{
							bltnVO.setFileDownable(false);
						}
					}else{
						bltnVO.setFileDownable(true);
					}
					
					bltnVO.setBltnSubj(rowRslt.getString("bltn_subj"), brdVO.getSubjSize());
					String bltnCntt = null;
					if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))) {
						bltnCntt	=	rowRslt.getString("bltn_cntt");
						// Empty or null content becomes a single space, so an empty body is still
						// stored as content.
						if(bltnCntt==null || bltnCntt.length()==0) {
							bltnCntt = " ";
						}
						// Secret posts show placeholder text unless the user is an admin, a sysop,
						// or can delete.
						if("N".equals(rowRslt.getString("bltn_secret_yn"))||secPmsnVO.getIsAdmin()||secPmsnVO.getIsSysop()||secPmsnVO.getAbleDelete()){
							bltnVO.setBltnCntt(bltnCntt,true);
						}else{
							bltnVO.setBltnCntt("Secret Article..", true);
						}
					}
					bltnVO.setBltnReadCnt(rowRslt.getInt("bltn_read_cnt"));
					bltnVO.setBltnMemoCnt(rowRslt.getInt("bltn_memo_cnt"));
					bltnVO.setBltnReplyCnt(rowRslt.getInt("bltn_reply_cnt"));
					bltnVO.setBltnFileCnt(rowRslt.getInt("bltn_file_cnt"));
					bltnVO.setBltnBestLevel(rowRslt.getString("bltn_best_level"));
					bltnVO.setBltnSecretYn(rowRslt.getString("bltn_secret_yn"));
					bltnVO.setBltnPermitYn(rowRslt.getString("bltn_permit_yn"));
					bltnVO.setBetPnt(rowRslt.getInt("bet_pnt"));
					bltnVO.setBltnBgnYmd(rowRslt.getTimestamp("bltn_bgn_ymd"));
					bltnVO.setBltnEndYmd(rowRslt.getDate("bltn_end_ymd"));
					
					//확장 정보 활성화
					if ("Y".equals(brdVO.getExtUseYn())) {
						// The same extension VO instance comes from the mapper for every row.
						// Whether each post gets its own copy depends on that mapper.
						BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
						List extList = brdVO.getBltnExtnPropList();
						Iterator it = extList.iterator();
						while (it.hasNext()) {
							BltnExtnPropVO bltnExtnPropVO = (BltnExtnPropVO) it.next();
							if ("Y".equals(bltnExtnPropVO.getUseYn())) {
								// The setter name is built from the field name with its first
								// letter upper-cased, so "abc" becomes "setAbc". It is found with
								// getDeclaredMethod, which means it has to be declared on the
								// extension VO's own class with exactly that boxed parameter type.
								String nmExtnFld = "set"+bltnExtnPropVO.getFldNm().substring(0, 1).toUpperCase()+bltnExtnPropVO.getFldNm().substring(1);
								Class[] clazz = null;
								Object[] objec = null;
								// An unknown data type leaves clazz and objec null, and the lookup
								// then searches for a setter with no arguments.
								if ("S".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {String.class};
									objec = new Object[] {rowRslt.getString(bltnExtnPropVO.getFldNm())};
								} else if ("I".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {Integer.class};
									// Primitive getters return 0 for SQL NULL, so numeric
									// extension fields never receive null.
									objec = new Object[] {rowRslt.getInt(bltnExtnPropVO.getFldNm())};
								} else if ("L".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {Long.class};
									objec = new Object[] {rowRslt.getLong(bltnExtnPropVO.getFldNm())};
								} else if ("F".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {Float.class};
									objec = new Object[] {rowRslt.getFloat(bltnExtnPropVO.getFldNm())};
								} else if ("O".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {Double.class};
									objec = new Object[] {rowRslt.getDouble(bltnExtnPropVO.getFldNm())};
								} else if ("D".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {Date.class};
									objec = new Object[] {rowRslt.getDate(bltnExtnPropVO.getFldNm())};
								} else if ("T".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {Time.class};
									objec = new Object[] {rowRslt.getTime(bltnExtnPropVO.getFldNm())};
								} else if ("P".equals(bltnExtnPropVO.getDataType())) {
									clazz = new Class[] {Timestamp.class};
									objec = new Object[] {rowRslt.getTimestamp(bltnExtnPropVO.getFldNm())};
								}
								bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
							}
						}
						bltnVO.setBltnExtnVO(bltnExtnVO);						
					}
					
					//평가 속성정보(게시물당 추천/비추천 총계, 로그인사용자 평가값, 평가총계, 평가건수, 평가평균)
					if ("Y".equals(brdVO.getRcmdYn())) {
						bltnVO.setBltnRcmdUpCnt(rowRslt.getInt("rcmd_up_cnt"));
						bltnVO.setBltnRcmdDnCnt(rowRslt.getInt("rcmd_dn_cnt"));
						if (secPmsnVO.getIsLogin()) {
							bltnVO.setBltnEvalPnt(rowRslt.getInt("eval_pnt"));
							// A positive evaluation point from this user marks the post as already
							// recommended by them.
							if (bltnVO.getBltnEvalPnt() > 0) bltnVO.setBltnRcmded("Y");							
						}
					}
					if ("Y".equals(brdVO.getEvalYn())) {
						bltnVO.setBltnEvalCnt(rowRslt.getInt("eval_cnt"));
						bltnVO.setBltnEvalSum(rowRslt.getInt("eval_sum"));
						bltnVO.setBltnEvalAvg(rowRslt.getInt("eval_avg"));								
					}

					bltnVO.setRegDatim(rowRslt.getTimestamp("reg_datim"));
					bltnVO.setUpdDatim(rowRslt.getTimestamp("upd_datim"));
					bltnVO.setFileInfo(rowRslt.getString("file_info"));

					// The first-read time is only selected when both the red flag and action 91
					// history are configured and the user is logged in.
					if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
						bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));
					}
					//현재 선택된 게시물인지의 여부측정
					bltnVO.setSelected(bsForm.getBltnNo() != null && bsForm.getBltnNo().indexOf(bltnVO.getBltnNo()) > -1);
					//검색결과의 대해서 조건색을 입힌다.(CSS 클래스 설정)
					bltnVO.setSrchColor(searchKeys, null, searchTypes, true);
					//썸네일 사이즈
					bltnVO.setThumbSize(brdVO.getThumbSize());					
					//로그인인 경우 사번을 설정
					bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
					
					// When admins may edit posts, they act as the author. Posts without an author
					// use the marker "_is_admin_".
					if (Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && 
							(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
						if (ValidateUtil.isEmpty(bltnVO.getUserId())) {
							bltnVO.setEditableUserId("_is_admin_");
						} else {
							bltnVO.setEditableUserId(bltnVO.getUserId());
						}
					}
					
					// Ordinary users may delete with their own login id (empty if not logged in).
					// Privileged users get the post's author id, or "_is_admin_" when there is no
					// author.
					bltnVO.setDeletableUserId((!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() ? 
							(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") :
							(ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId())));
					
					//첨부파일 목록 조회
					if ("Y".equals(brdVO.getListAtchYn()) || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))) {
						atchPstmt.setString(1, bltnVO.getBoardId());
						atchPstmt.setString(2, bltnVO.getBltnNo());
						atchRslt = atchPstmt.executeQuery();
						BltnFileVO bltnFileVO = null;
						ArrayList fileList = new ArrayList();
						long fileTotalSize = 0;
						while (atchRslt.next()) {
							// The columns are read by position in the order of the SELECT above,
							// so both lists have to change together.
							idx = 0;
							bltnFileVO = new BltnFileVO();
							bltnFileVO.setBoardId(atchRslt.getString(++idx));
							bltnFileVO.setBltnNo(atchRslt.getString(++idx));
							bltnFileVO.setFileSeq(atchRslt.getInt(++idx));
							bltnFileVO.setFileName(atchRslt.getString(++idx));
							bltnFileVO.setFileMask(atchRslt.getString(++idx));
							bltnFileVO.setFileSize(atchRslt.getLong(++idx));
							bltnFileVO.setDownCnt(atchRslt.getLong(++idx));
							bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
							// The total counts only files whose mask does not start with "X",
							// because the query filters those out.
							fileTotalSize += bltnFileVO.getFileSize();
							fileList.add(bltnFileVO);
						}
						bltnVO.setTotFileSize(fileTotalSize);
						bltnVO.setFileList(fileList);
						atchRslt.close();
					}
					
					rowRslt.close();
				}
				bltnList.add(bltnVO);
				rowNum--;
			}
			logger.info("list END=[" + System.currentTimeMillis() + "]");
			logger.info("bltnList=[" + bltnList + "]");
		} catch (Exception e) {
			logger.error("BoardDAO.getBltnList()", e);
			throw new BaseException("mm.error.sql.problem");
		} finally {
			// All result sets and statements are closed here even when they were never opened. The
			// connection belongs to connCtxt and is not closed here.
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

	/**
	 * 게시판에 해당하는 전체 설문 리스트를 검색한다.
	 * 
	 * @param bsForm 게시판정보 조회 FORM
	 * @param brdVO 게시판정보 VO bean
	 * @param secPmsnVO 보안관련정보 VO bean
	 * @param userIp userIp(비회원)
	 * @return 전체 게시글 리스트
	 */
	public List getBltnPollList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, ConnectionContext connCtxt)
			throws BaseException {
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
			// The subject is selected as file_mask and set as the post's file mask. Posts are
			// sorted by bltn_gq descending, and that value is stored negated.
			sb.append("SELECT t1.board_id, t1.bltn_no, t1.bltn_gq, t1.bltn_subj file_mask, t2.bltn_cntt, coalesce(t1.bet_pnt, 0) bet_pnt FROM "+brdVO.getBltnTbl()+" t1, "+brdVO.getCnttTbl()+" t2");
			sb.append(" WHERE t1.board_id=t2.board_id AND t1.bltn_no=t2.bltn_no");
			sb.append(" AND t1.board_id=? ORDER BY t1.bltn_gq DESC");
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setString(1, brdVO.getBoardRid());
			sb.setLength(0);
			sb.append("SELECT ROW_NUMBER() OVER( ORDER BY a.poll_seq) rnum, a.poll_seq, a.poll_kind, a.poll_pnt, a.file_mask, a.poll_cntt, CASE WHEN b.poll_seq IS NOT NULL THEN 'true' ELSE 'false' END checked, b.poll_reply ");
			sb.append(" FROM bltn_poll a");
			sb.append(" LEFT OUTER JOIN  bltn_poll_rslt b ON a.board_id = b.board_id AND a.bltn_no = b.bltn_no AND a.poll_seq = b.poll_seq");
			// The user condition goes in the JOIN's ON clause, so every poll item is still
			// returned and "checked" only reflects this user's (or this IP's) answer. With no
			// login and no IP, any user's answer counts as checked.
			if(secPmsnVO.getIsLogin()) {
				sb.append(" AND user_id=?");
			} else if (userIp!=null && userIp.length()>0){
				sb.append(" AND user_ip=?");
			}
			sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
			
			pollPstmt = conn.prepareStatement(sb.toString());
			logger.info("list BEG=[" + System.currentTimeMillis() + "]");
			rslt = pstmt.executeQuery();
			ArrayList pollAList = null;
			while (rslt.next()) {
				BulletinVO bltnVO = new BulletinVO();
				bltnVO.setBoardId(rslt.getString("board_id"));
				bltnVO.setBltnNo(rslt.getString("bltn_no"));
				bltnVO.setBltnGq(rslt.getInt("bltn_gq")*-1);
				bltnVO.setBltnCntt(rslt.getString("bltn_cntt"), true);
				bltnVO.setFileMask(rslt.getString("file_mask"));
				bltnVO.setBetPnt(rslt.getInt("bet_pnt"));

				// 사용자 조건이 없으면 게시판/게시물 파라미터가 1번부터 시작한다.
				int paramIdx = 0;
				if(secPmsnVO.getIsLogin()) {
					pollPstmt.setString(++paramIdx, secPmsnVO.getLoginId());
				} else if (userIp!=null && userIp.length()>0){
					pollPstmt.setString(++paramIdx, userIp);
				}
				pollPstmt.setString(++paramIdx, bltnVO.getBoardId());
				pollPstmt.setString(++paramIdx, bltnVO.getBltnNo());
				pollRslt=pollPstmt.executeQuery();
				pollAList = new ArrayList();
				while(pollRslt.next()) {
					int idx = 0;
					BltnPollVO bltnPollVO = new BltnPollVO();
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

					// One checked item in any post marks the whole board as already polled for
					// this user.
					if(bltnPollVO.getChecked().equals("true")) {
						brdVO.setPolled(true);
					}
					
					pollAList.add(bltnPollVO);
				}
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
}

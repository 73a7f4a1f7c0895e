package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.util.ResultMap;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BoardDb2 extends AbstractBoardDAO2 {

	private Log logger = LogFactory.getLog(getClass());

	/**
	 * Returns the list of bulletins satisfying the given conditions.
	 * @param bsForm BoardSttForm
	 * @param brdVO BoardVO
	 * @param secPmsnVO SecPmsnVO
	 * @param userIp User's IP address
	 * @param connCtxt ConnectionContext
	 * @return returns List
	 * @throws BaseException error
	 */
	@Override
	public List getBltnList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, ConnectionContext connCtxt) throws BaseException {

		logger.info("BEGIN::BoardDAO.getBltnList()");

		List bltnList = new ArrayList();
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");	//시스템에서 기사별 최초열람 사용 유무
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");	//기사별 최초열람 사용시 로그누적할지 유무

		// Type "b" boards are built entirely by getBltnPollList. Nothing below runs for them.
		if( "b".equals(brdVO.getBoardType()) ) {
			return getBltnPollList(bsForm, brdVO, secPmsnVO, userIp, connCtxt);
		}

		try {

			StringBuilder fileAtchSql = new StringBuilder();
			fileAtchSql.append("SELECT board_id, bltn_no, file_seq, file_nm, file_mask, file_size, down_cnt ");
			fileAtchSql.append(" FROM ").append(brdVO.getFileTbl());
			fileAtchSql.append(" WHERE board_id = #boardId# AND bltn_no = #bltnNo# AND file_mask NOT LIKE 'X%'");
			fileAtchSql.append(" ORDER BY file_seq");

			String [] searchKeys = new String[1];
			searchKeys[0] = bsForm.getSrchKey();

			String [] searchTypes = new String [1];
			searchTypes[0] = bsForm.getSrchType();

			BulletinVO bltnVO  = null;

			// Row number of the first row on this page, counting down from the total. pageSize
			// overrides listSetCnt when positive: 53 bulletins, page 3, size 10 gives 53 - 2*10 =
			// 33, so the page numbers 33 down to 24.
			int boardRow = bsForm.getTotalBltns() - (bsForm.getPage()-1) * brdVO.getListSetCnt();
			if ( bsForm.getPageSize() > 0 ) {
				boardRow = bsForm.getTotalBltns() - (bsForm.getPage()-1) * bsForm.getPageSize();
			}
			logger.info("list BEG=["+System.currentTimeMillis()+"]");

			String listSql = getBltnListSql("LIST", bsForm, brdVO, secPmsnVO, connCtxt).toString();
			Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
			List list = queryForList(connCtxt, listSql, paramMap);
			ResultMap rslt;

			CacheMngr ebCacheMngr = (CacheMngr)getCacheMngr("EB");
			BoardVO curBrdVO;

			int idx = 0;			//parameter index
			int fileSeq = 0;
			String bltnRowSql = getBltnRowtSql(bsForm, brdVO, secPmsnVO, userIp);
			
			if (list != null) {
				for (int i=0; i<list.size(); i++) {
					rslt = (ResultMap)list.get(i);

					bltnVO = new BulletinVO();
					bltnVO.setMRBun(bsForm.getMRBun());
					bltnVO.setNewTerm(brdVO.getNewTerm());

					bltnVO.setBoardId(rslt.getString("board_id"));
					bltnVO.setBltnNo(rslt.getString("bltn_no"));

					//병합형태가 E이거나 목록 이미지를 사용하는 경우 fileSeq도 파라미터로 넘긴다.
					if ( "E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn()) ) {
						fileSeq = rslt.getInt("file_seq");
						// paramMap is shared across rows and the row queries below. Each row
						// overwrites fileSeq, boardId and bltnNo before they run.
						paramMap.put("fileSeq", fileSeq);
					}

					//get board title
					curBrdVO = (BoardVO)ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());
					bltnVO.setBoardNm(curBrdVO.getBoardNm());
					bltnVO.setBoardTtl(curBrdVO.getBoardTtl());

					paramMap.put("boardId", bltnVO.getBoardId());
					paramMap.put("bltnNo", bltnVO.getBltnNo());

					ResultMap rowRslt = (ResultMap)queryForMap(connCtxt, bltnRowSql, paramMap);

					// With no detail row, the bulletin is still listed, carrying only ids and
					// board names.
					if (rowRslt != null) {
						// Top-tagged rows (bltn_top_tag other than "N") get row number 0 instead
						// of a sequence number.
						bltnVO.setBoardRow("N".equals(rowRslt.getString("bltn_top_tag")) ? boardRow : 0);
						bltnVO.setBltnTopTag( rowRslt.getString("bltn_top_tag") );
						bltnVO.setBltnGid( rowRslt.getString("bltn_gid") );
						bltnVO.setBltnGn( rowRslt.getLong("bltn_gn") );
						bltnVO.setBltnGq( rowRslt.getInt("bltn_gq") );
						bltnVO.setBltnLev( rowRslt.getInt("bltn_lev") );
						bltnVO.setDelFlag( rowRslt.getString("del_flag") );

						bltnVO.setBltnIcon( rowRslt.getString("bltn_icon") );
						if ( "Y".equals(brdVO.getCateYn()) ) {
							bltnVO.setCateId( rowRslt.getString("cate_id") );
							bltnVO.setCateNm( rowRslt.getString("cate_nm") );
						}
						bltnVO.setUserId( rowRslt.getString("user_id") );
						if (rowRslt.getString("user_nick") != null) {
							bltnVO.setUserNick( rowRslt.getString("user_nick"),brdVO.getNickSize());
						}				
						/*
						 * 게시판 등록시 읽기 권한을 부여하게 되면 해당 권한에 따르게 된다
						 */
						if ("Y".equals(rowRslt.getString("able_read"))) bltnVO.setReadable(true);
						else bltnVO.setReadable(false);


						// 첨부권한여부
						/*
						 * 게시판 설정에서 "첨부파일 권한 사용"이 "Y"이고 목록 첨부표시를 사용하면
						 * 로그인한 일반 사용자는 게시물별 다운로드 권한(file_down)을 따른다.
						 * 관리자, 시삽, 삭제권한자에게는 첨부파일 권한을 적용하지 않는다.
						 */	
						
						if(("Y".equals(brdVO.getAccSetYn()))  && !isBltnPrinMode && !secPmsnVO.getIsAdmin() 
								&& !secPmsnVO.getIsSysop() &&  !secPmsnVO.getAbleDelete()
								&& secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn())|| ( "FEED".equals(bsForm.getView())  && "Y".equals(bsForm.getEAtchYn()) ))
						{
							// Reached either through the whole access-setting clause or through
							// the FEED clause alone, because && binds tighter than ||. In the FEED
							// case even admins and sysops are held to file_down.
							if(  "Y".equals(rowRslt.getString("file_down")) ) {
								bltnVO.setFileDownable(true);									
							}
							else {
								bltnVO.setFileDownable(false);
							}
						}
						else {
							bltnVO.setFileDownable(true);									
						}

						bltnVO.setBltnSubj(rowRslt.getString("bltn_subj"), brdVO.getSubjSize());

						//목록에 내용을 표시하는 경우 내용을 설정한다.
						String bltnCntt = null;
						if ("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) || ( "FEED".equals(bsForm.getView())  && "Y".equals(bsForm.getECnttYn()) )) {
							bltnCntt = rowRslt.getString("bltn_cntt");
							// Empty or null content becomes a single space.
							if (bltnCntt == null || bltnCntt.length() == 0) bltnCntt = " ";
							// Any value other than exactly "N", null included, hides the content
							// from users who are not admin, sysop or delete-permitted.
							if (!"N".equals(rowRslt.getString("bltn_secret_yn")) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
								bltnVO.setBltnCntt("Secret Article..", true);
							}
							else {
								bltnVO.setBltnCntt(bltnCntt, true);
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
						bltnVO.setBltnBgnYmd( rowRslt.getTimestamp("bltn_bgn_ymd") );
						bltnVO.setBltnEndYmd( rowRslt.getDate("bltn_end_ymd") );
						
						if ("Y".equals(brdVO.getExtUseYn())) {
							BltnExtnVO bltnExtnVO = (BltnExtnVO)brdVO.getBltnExtnMapper().getBltnExtnVO();
							List extList = brdVO.getBltnExtnPropList();
							BltnExtnPropVO bltnExtnPropVO;
							Iterator it = extList.iterator();
							while(it.hasNext()) {
								bltnExtnPropVO = (BltnExtnPropVO)it.next();
								if ("Y".equals(bltnExtnPropVO.getUseYn())) {
									// Builds the setter name from the field name, e.g. "extNo"
									// becomes "setExtNo". An empty field name throws here.
									String nmExtnFld = new StringBuilder().append("set").append(bltnExtnPropVO.getFldNm().substring(0, 1).toUpperCase())
											.append(bltnExtnPropVO.getFldNm().substring(1)).toString();
									Class[] clazz = null;
									Object[] objec = null;
									if ("S".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{String.class}; objec = new Object[]{rowRslt.getString(bltnExtnPropVO.getFldNm())};
									} else if ("I".equals(bltnExtnPropVO.getDataType())) {
										// The primitive is boxed back to Integer so the argument
										// matches the Integer.class signature looked up below.
										clazz = new Class[]{Integer.class}; objec = new Object[]{rowRslt.getInt(bltnExtnPropVO.getFldNm()).intValue()};
									} else if ("L".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{Long.class}; objec = new Object[]{rowRslt.getLong(bltnExtnPropVO.getFldNm()).longValue()};
									} else if ("F".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{Float.class}; objec = new Object[]{rowRslt.getFloat(bltnExtnPropVO.getFldNm()).floatValue()};
									} else if ("O".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{Double.class}; objec = new Object[]{rowRslt.getDouble(bltnExtnPropVO.getFldNm()).doubleValue()};
									} else if ("D".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{Date.class}; objec = new Object[]{rowRslt.getDate(bltnExtnPropVO.getFldNm())};
									} else if ("T".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{Time.class}; objec = new Object[]{rowRslt.getTime(bltnExtnPropVO.getFldNm())};
									} else if ("P".equals(bltnExtnPropVO.getDataType())) {
										clazz = new Class[]{Timestamp.class}; objec = new Object[]{rowRslt.getTimestamp(bltnExtnPropVO.getFldNm())};
									}
									// getDeclaredMethod finds only setters declared on the
									// mapper's own class, with exactly the wrapper parameter type
									// chosen above. A missing setter or an int-typed one throws,
									// and the whole list fails via the catch below.
									bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld, clazz).invoke(bltnExtnVO, objec);
								}
							}
							bltnVO.setBltnExtnVO(bltnExtnVO);
						}
						if ( "Y".equals(brdVO.getRcmdYn()) ) {
							bltnVO.setBltnRcmdUpCnt( rowRslt.getInt("rcmd_up_cnt") );
							bltnVO.setBltnRcmdDnCnt( rowRslt.getInt("rcmd_dn_cnt") );
							//로그인해야 추천한게 보이도록...
							if ( secPmsnVO.getIsLogin() ) {
								bltnVO.setBltnEvalPnt( rowRslt.getInt("eval_pnt") );
								// Marked as recommended only for a positive eval_pnt, and only
								// when logged in.
								if (bltnVO.getBltnEvalPnt() > 0) {
									bltnVO.setBltnRcmded("Y");
								}
							}
						}
						if ("Y".equals(brdVO.getEvalYn())) {
							bltnVO.setBltnEvalCnt(rowRslt.getInt("eval_cnt"));
							bltnVO.setBltnEvalSum(rowRslt.getInt("eval_sum"));
							bltnVO.setBltnEvalAvg(rowRslt.getInt("eval_avg"));
						}
						bltnVO.setRegDatim( rowRslt.getTimestamp("reg_datim") );
						bltnVO.setUpdDatim( rowRslt.getTimestamp("upd_datim") );
						bltnVO.setFileInfo( rowRslt.getString("file_info"));
						
						//기사별 최초열람 여부가 true일 경우만 처리한다.
						if (useRedFlag && logAction91 && secPmsnVO.getIsLogin())
							bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));

						// This is a substring test on the form's bltnNo string, so bulletin 12 is
						// also selected when the form holds 112.
						bltnVO.setSelected(bsForm.getBltnNo() != null && bsForm.getBltnNo().indexOf(bltnVO.getBltnNo()) > -1);
						//searchKeys, searchCols, searchTypes, isList
						bltnVO.setSrchColor(searchKeys, null, searchTypes, true);
						bltnVO.setThumbSize(brdVO.getThumbSize());

						//설정에 따라 관리자, 시삽, 삭제권한자는 다른 사용자의 게시글도 수정할 수 있다.
						bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
						// When the setting allows, privileged users get the author's id. If the
						// author id is empty they get the marker "_is_admin_" instead.
						if ( Enview.getConfiguration().getBoolean("board.admin.bltn.upd")
								&& (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()) ) {
							if ( ValidateUtil.isEmpty(bltnVO.getUserId()) ) {
								bltnVO.setEditableUserId("_is_admin_");
							}
							else {
								bltnVO.setEditableUserId(bltnVO.getUserId());
							}
						}

						// Same rule as editing, but privileged users get it without the
						// configuration switch.
						bltnVO.setDeletableUserId( (!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete())
								? (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "") :
									(ValidateUtil.isEmpty(bltnVO.getUserId()) ? "_is_admin_" : bltnVO.getUserId()) );

						//목록에서 내용 보기형태의 경우 파일 리스트 표시처리
						if ( "Y".equals(brdVO.getListAtchYn()) || ( "FEED".equals(bsForm.getView())  && "Y".equals(bsForm.getEAtchYn()) ) ) {
							BltnFileVO bltnFileVO = null;
							List fileList = new ArrayList();
							long fileTotalSize = 0L;

							//첨부목록을 가져와야하는 부분
							List<ResultMap> rslts = queryForList(connCtxt, fileAtchSql.toString(), paramMap);
							if (rslts != null) {
								for (ResultMap atchRslt : rslts) {
									idx = 0;
									bltnFileVO = new BltnFileVO();
									bltnFileVO.setBoardId(atchRslt.getString("boardId"));
									bltnFileVO.setBltnNo(atchRslt.getString("bltnNo"));
									bltnFileVO.setFileSeq(atchRslt.getInt("fileSeq"));
									bltnFileVO.setFileName(atchRslt.getString("fileName"));
									bltnFileVO.setFileMask(atchRslt.getString("fileMask"));
									bltnFileVO.setFileSize(atchRslt.getLong("fileSize"));
									bltnFileVO.setDownCnt(atchRslt.getLong("downCnt"));

									bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
									// The sum covers only the files returned, so excluded files
									// are not counted.
									fileTotalSize += bltnFileVO.getFileSize();
									fileList.add(bltnFileVO);
								}
							}
							bltnVO.setTotFileSize(fileTotalSize);
							bltnVO.setFileList(fileList);
						}
					}

					bltnList.add(bltnVO);
					// Decremented for every listed row, including top-tagged rows shown as 0 and
					// rows whose detail query returned nothing.
					boardRow--;
				}
			}
			logger.info("list END=["+System.currentTimeMillis()+"]");

		} catch (Exception e) {
			logger.error("BoardDAO.getBltnList()", e);
			// Any failure, including reflection on extension fields, discards the partial list and
			// surfaces as this message key.
			throw new BaseException("mm.error.sql.problem");
		}

		logger.info("END::BoardDAO.getBltnList()");

		return bltnList;
	}
}

package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.cache.CacheMngr;
import com.nortedor.enboard.dao.AbstractBoardDAO;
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
import java.sql.Connection;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PostgreSQL board DAO that builds the bulletin list page as BulletinVO objects, running one
 * detail query per listed bulletin and, when attachments are shown, one more for its files.
 */
public class BoardPostgresql extends AbstractBoardDAO{

	/** log */
	private Log logger = LogFactory.getLog(getClass());

	@Override
	public List getBltnList(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, String userIp, ConnectionContext connCtxt) throws BaseException{

		logger.info("BEGIN::BoardDAO.getBltnList()");

		Connection conn = null;
		ArrayList bltnList = new ArrayList();
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");

		// Poll boards (type "b") are built by a separate method, so none of the code below runs
		// for them.
		if("b".equals(brdVO.getBoardType())){
			return getBltnPollList(bsForm, brdVO, secPmsnVO, userIp, connCtxt);
		}

		try{
			conn = connCtxt.getConnection();

			Map paramMap = new HashMap();
			String fileAtchSql = null;
			String srchKey[] = new String[1];
			String srchType[] = null;

			paramMap.put("userId", secPmsnVO.getLoginId());
			paramMap.put("wallUserId", bsForm.getWallUserId());
			paramMap.put("boardId", brdVO.getBoardRid());
			paramMap.put("bltnGid", "EB");
			paramMap.put("bgnReg", bsForm.getSrchBgnReg());
			paramMap.put("endReg", bsForm.getSrchEndReg());
			paramMap.put("newTerm", brdVO.getNewTerm());
			paramMap.put("raiseCnt", brdVO.getRaiseCnt());
			paramMap.put("langKnd", bsForm.getLangKnd());


			//파일첨부
			 fileAtchSql = new StringBuilder()
			.append("SELECT board_id, bltn_no, file_seq, file_nm, file_mask, file_size, down_cnt ")
			.append(" FROM ").append(brdVO.getFileTbl())
			.append(" WHERE board_id = #boardId# AND bltn_no = #bltnNo# AND file_mask NOT LIKE 'X%'")
			.append(" ORDER BY file_seq")
			.toString();

			srchKey[0] = bsForm.getSrchKey();
			srchType = new String[1];
			srchType[0] = bsForm.getSrchType();

			BulletinVO bltnVO = null;

			//row number counted down from the newest bulletin of the page
			int bltnRow = bsForm.getTotalBltns() - ((bsForm.getPage() - 1) * brdVO.getListSetCnt());
			if(bsForm.getPageSize() > 0){
				bltnRow = bsForm.getTotalBltns() - ((bsForm.getPage() - 1) * bsForm.getPageSize());
			}

			logger.info("list BEG=[" + System.currentTimeMillis() + "]");
			List list = getBltnListSub("LIST", bsForm, brdVO, secPmsnVO, connCtxt);
			CacheMngr ebCacheMngr = (CacheMngr)getCacheMngr("EB");
			int idx = 0;
			int fileSeq = 0;

			String bltnRowSql = getBltnRowtSql(bsForm, brdVO, secPmsnVO, userIp);

			if ( list != null ) {
				for(int i = 0; i < list.size(); i++){
					ResultMap rslt = (ResultMap)list.get(i);
					bltnVO = new BulletinVO();
					bltnVO.setMRBun(bsForm.getMRBun());
					bltnVO.setNewTerm(brdVO.getNewTerm());

					bltnVO.setBoardId(rslt.getString("board_id"));
					bltnVO.setBltnNo(rslt.getString("bltn_no"));
					if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
						fileSeq = rslt.getInt("file_seq");
						paramMap.put("fileSeq", fileSeq);
					}

					BoardVO curBrdVO = ebCacheMngr.getBoard(bltnVO.getBoardId(), bsForm.getLangKnd());

					bltnVO.setBoardNm(curBrdVO.getBoardNm());
					bltnVO.setBoardTtl(curBrdVO.getBoardTtl());

					paramMap.put("boardId", bltnVO.getBoardId());
					paramMap.put("bltnNo", bltnVO.getBltnNo());
					// paramMap is reused for every row and also feeds the attachment query, so
					// boardId and bltnNo must be replaced here before either query runs for this
					// bulletin.
					ResultMap rowRslt = (ResultMap)queryForMap(connCtxt, bltnRowSql, paramMap);

					// When the detail query returns no row, the bulletin is still added with only
					// its board id, number and names set, and it still uses up one row number.
					if(rowRslt != null){
						// Pinned bulletins (bltn_top_tag not "N") get row 0 but still decrement
						// the counter below. With 30 bulletins, 10 per page and one pinned
						// bulletin at the top of page 2, it shows 0 and the next ones show 19, 18
						// and so on.
						bltnVO.setBoardRow("N".equals(rowRslt.getString("bltn_top_tag"))?bltnRow:0);
						bltnVO.setBltnTopTag(rowRslt.getString("bltn_top_tag"));

						bltnVO.setBltnGid(rowRslt.getString("bltn_gid"));
						bltnVO.setBltnGn(rowRslt.getLong("bltn_gn"));
						bltnVO.setBltnGq(rowRslt.getInt("bltn_gq"));
						bltnVO.setBltnLev(rowRslt.getInt("bltn_lev"));
						bltnVO.setDelFlag(rowRslt.getString("del_flag"));
						bltnVO.setBltnIcon(rowRslt.getString("bltn_icon"));

						if("Y".equals(brdVO.getCateYn())){
							bltnVO.setCateId(rowRslt.getString("cate_id"));
							bltnVO.setCateNm(rowRslt.getString("cate_nm"));
						}
		 				bltnVO.setUserId(rowRslt.getString("user_id"));

		 				if(rowRslt.getString("user_nick") != null) bltnVO.setUserNick(rowRslt.getString("user_nick"), brdVO.getNickSize());

						if("Y".equals(rowRslt.getString("able_read"))){
							bltnVO.setReadable(true);
						}else{
							bltnVO.setReadable(false);
						}

						// && binds tighter than ||, so in a feed view with attachments requested
						// the per-row file_down flag applies no matter what the user's role is.
						// Otherwise it applies only to logged-in users without admin, sysop or
						// delete rights on an access-controlled board that lists attachments.
						// Everyone else can always download.
						if("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn())
						|| "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())){
							if("Y".equals(rowRslt.getString("file_down"))){
								bltnVO.setFileDownable(true);
							}else{
								bltnVO.setFileDownable(false);
							}
						}else{
							bltnVO.setFileDownable(true);
						}

						bltnVO.setBltnSubj(rowRslt.getString("bltn_subj"), brdVO.getSubjSize());

						//content is filled in only for list-content, scoped search or feed views
						String bltnCntt = null;
						if("Y".equals(brdVO.getListCnttYn()) || !ValidateUtil.isEmpty(bsForm.getScopeType()) || "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn())){
							bltnCntt = rowRslt.getString("bltn_cntt");

							// An empty or null body becomes a single space, so the body is always
							// set to a non-empty value whenever this view asks for it.
							if(bltnCntt == null || bltnCntt.length() == 0){
								bltnCntt = " ";
							}
							// Secret bulletins show a fixed placeholder instead of their body,
							// except to admins, sysops and users with delete rights.
							if("N".equals(rowRslt.getString("bltn_secret_yn"))
							|| secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete()){
								bltnVO.setBltnCntt(bltnCntt, true);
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

						// 확장필드인 경우
						if ( "Y".equals( brdVO.getExtUseYn() ) )
						{
							BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();

							List extList = brdVO.getBltnExtnPropList();
							Iterator it =extList.iterator();
							while(it.hasNext())
							{
								BltnExtnPropVO bltnExtnPropVO =(BltnExtnPropVO)it.next();

								if ( "Y".equals( bltnExtnPropVO.getUseYn() ) )
								{
									//reflection을 이용, table field별로 areticle값을 세팅한다.
									String nmExtnFld = "set" + bltnExtnPropVO.getFldNm().substring( 0, 1 ).toUpperCase() + bltnExtnPropVO.getFldNm().substring( 1 );

									Class[] clazz = null;
									Object[] objec = null;
									if("S".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ String.class };
										objec =  new Object[]{ rowRslt.getString( bltnExtnPropVO.getFldNm() ) };
									}
									else if("I".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ Integer.class };
										// Integer, Long, Float and Double values are unboxed with
										// intValue() and the like, so a null column value throws
										// here and fails the whole list.
										objec =  new Object[]{ rowRslt.getInt( bltnExtnPropVO.getFldNm() ).intValue() };
									}
									else if("L".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ Long.class };
										objec =  new Object[]{ rowRslt.getLong( bltnExtnPropVO.getFldNm() ).longValue() };
									}
									else if("F".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ Float.class };
										objec =  new Object[]{ rowRslt.getFloat( bltnExtnPropVO.getFldNm() ).floatValue() };
									}
									else if("O".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ Double.class };
										objec =  new Object[]{ rowRslt.getDouble( bltnExtnPropVO.getFldNm() ).doubleValue() };
									}
									else if("D".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ Date.class };
										objec =  new Object[]{ rowRslt.getDate( bltnExtnPropVO.getFldNm() ) };
									}
									else if("T".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ Time.class };
										objec =  new Object[]{ rowRslt.getTime( bltnExtnPropVO.getFldNm() ) };
									}
									else if("P".equals(bltnExtnPropVO.getDataType()))
									{
										clazz =  new Class[]{ Timestamp.class };
										objec =  new Object[]{ rowRslt.getTimestamp( bltnExtnPropVO.getFldNm() ) };
									}

									// A used property whose data type matches none of the codes
									// above passes null types, so only a no-argument setter could
									// be found. Any lookup or invoke failure ends up as the
									// SQL-problem BaseException.
									bltnExtnVO.getClass().getDeclaredMethod( nmExtnFld, clazz ).invoke( bltnExtnVO, objec );
								}
							}

							// The same extension VO instance from the mapper is filled for each
							// bulletin. Whether the rows end up sharing one object depends on what
							// getBltnExtnVO returns.
							bltnVO.setBltnExtnVO( bltnExtnVO );
						}

						// 추천기능을 사용하는 경우
						if("Y".equals(brdVO.getRcmdYn())){
							bltnVO.setBltnRcmdUpCnt(rowRslt.getInt("rcmd_up_cnt"));
							bltnVO.setBltnRcmdDnCnt(rowRslt.getInt("rcmd_dn_cnt"));

							if(secPmsnVO.getIsLogin()){
								bltnVO.setBltnEvalPnt(rowRslt.getInt("eval_pnt"));
								// A positive evaluation point from the logged-in user marks the
								// bulletin as already recommended by them.
								if(bltnVO.getBltnEvalPnt() > 0){
									bltnVO.setBltnRcmded("Y");
								}
							}
						}

						// 평가기능을 사용하는 경우
						if("Y".equals(brdVO.getEvalYn())){
							bltnVO.setBltnEvalCnt(rowRslt.getInt("eval_cnt"));
							bltnVO.setBltnEvalSum(rowRslt.getInt("eval_sum"));
							bltnVO.setBltnEvalAvg(rowRslt.getInt("eval_avg"));
						}

						bltnVO.setRegDatim(rowRslt.getTimestamp("reg_datim"));
						bltnVO.setUpdDatim(rowRslt.getTimestamp("upd_datim"));

						bltnVO.setFileInfo(rowRslt.getString("file_info"));
						if(useRedFlag && logAction91 && secPmsnVO.getIsLogin()){
							bltnVO.setFirstReadDatim(rowRslt.getTimestamp("first_read_datim"));
						}

						// This is a substring match on the selected-number string, so "12" also
						// selects bulletins numbered 1 and 2.
						bltnVO.setSelected(bsForm.getBltnNo() != null && (bsForm.getBltnNo().indexOf(bltnVO.getBltnNo()) > -1));
						bltnVO.setSrchColor(srchKey, null, srchType, true);
						bltnVO.setThumbSize(brdVO.getThumbSize());


						//for editable and deletable
						bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
						// When admin editing is enabled, privileged users take on the author's id
						// so the edit check passes. "_is_admin_" stands in when the bulletin has
						// no author id.
						if(Enview.getConfiguration().getBoolean("board.admin.bltn.upd") && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())){
							if(ValidateUtil.isEmpty(bltnVO.getUserId())){
								bltnVO.setEditableUserId("_is_admin_");
							}else{
								bltnVO.setEditableUserId(bltnVO.getUserId());
							}
						}
						// Privileged users get the author's id, or "_is_admin_" when it is empty.
						// Other logged-in users get their own id, and guests get an empty string.
						bltnVO.setDeletableUserId(secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete() ?
												  ((ValidateUtil.isEmpty(bltnVO.getUserId())) ? "_is_admin_" : bltnVO.getUserId()) : (secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : ""));

						//게시물 목록에서 바로 파일 리스트가 보이는 옵션인 경우
						if("Y".equals(brdVO.getListAtchYn()) || "FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn())){
							BltnFileVO bltnFileVO = null;
							ArrayList fileList = new ArrayList();
							long fileTotalSize = 0;
							List<ResultMap> rslts;
							// The attachment query skips masks starting with 'X' and orders by
							// file_seq. The result keys are read in camelCase below, while the
							// SELECT lists snake_case columns.
							rslts = queryForList(connCtxt, fileAtchSql, paramMap);

							if(rslts != null){
								for(ResultMap atchRslt : rslts){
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

									fileTotalSize += bltnFileVO.getFileSize();

									fileList.add(bltnFileVO);
								}
							}
							bltnVO.setTotFileSize(fileTotalSize);
							bltnVO.setFileList(fileList);
						}

					}

					bltnList.add(bltnVO);
					// Counts down once per listed bulletin, whether it was pinned or had a detail
					// row.
					bltnRow--;
				}
			}
			logger.info("list END=[" + System.currentTimeMillis() + "]");
		}catch(Exception e){
			logger.error("BoardDAO.getBltnList()", e);
			throw new BaseException("mm.error.sql.problem");
		}

		logger.info("END::BoardDAO.getBltnList()");

		return bltnList;
	}

}

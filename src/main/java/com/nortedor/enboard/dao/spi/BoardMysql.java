/*
 * Builds and runs the MySQL SQL that counts, lists and reads the bulletins of a board, driven by a
 * BoardSttForm request, a BoardVO board setup and a SecPmsnVO permission set. getSrchQuery turns
 * the form's search fields into WHERE fragments and stores them back on the form. getBoardStatus
 * and getBltnListSql call it first and splice those fragments into count and paged-list queries.
 * getBltnRowSql returns the column SQL for one bulletin row. getBulletins reads whole bulletins
 * with their memos, files, replies, ratings, polls and previous/next links, leaving #name# markers
 * for the inherited createPs and executeQuery helpers, which are handed a paramMap.
 */
package com.nortedor.enboard.dao.spi;

import com.nortedor.enboard.dao.AbstractBoardDAO2;
import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.integrate.BltnExtnVO;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BltnAuthVO;
import com.nortedor.enboard.vo.BltnCateVO;
import com.nortedor.enboard.vo.BltnExtnPropVO;
import com.nortedor.enboard.vo.BltnFileVO;
import com.nortedor.enboard.vo.BltnMemoVO;
import com.nortedor.enboard.vo.BltnPollVO;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.BulletinVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.Enview;
import com.nortedor.enview.components.dao.ConnectionContext;
import com.nortedor.enview.util.StringUtil;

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
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * MySQL variant of AbstractBoardDAO2. Its SQL uses MySQL functions such as DATE_FORMAT, DATE_ADD,
 * DATE_SUB, CONCAT and IFNULL, and it pages with LIMIT/OFFSET. Inherited fields and helpers, such
 * as newTermSql, ignoreCase, ucaseSql, createPs, getKeys and getParamMap, are used throughout.
 */
public class BoardMysql extends AbstractBoardDAO2 {

	private Log logger = LogFactory.getLog(getClass());

	public BoardMysql(){
		super.newTermSql = " DATE_ADD( NOW(),  INTERVAL -  24 /**P*/ HOUR)";
		// IFNULL is MySQL's two-argument null substitute. The methods in this class do not read
		// nvlSql themselves.
		super.nvlSql = "IFNULL";
	}

	//-----------------------------------------------------------------------------------------------------------------------------
	@Override
	public BoardSttForm getSrchQuery(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO)	throws BaseException 
	{
	    logger.info("BEGIN::BoardDAO.getSrchQuery()");
	    // Both fragments start empty and only ever grow by pieces that begin with " AND". An empty
	    // search therefore leaves them as "", and callers test length() > 0 to decide whether
	    // extra joins are needed.
	    String srchQuery = "";
	    String todayQuery = "";
	    String cateQuery = "";
	    
	    // The first pass over the comma-separated srchType handles filters that need no search
	    // key: a registration date range, and whether replies or memos are present. These go into
	    // srchQuery only, so the new-bulletin count that is built from todayQuery ignores them.
	    StringTokenizer stnzz = new StringTokenizer(bsForm.getSrchType(), ",");
	    while (stnzz.hasMoreTokens()) {
	        String srchType = stnzz.nextToken();
			if("RegD".equals(srchType)){
	    		if(bsForm.getSrchBgnReg() != null && bsForm.getSrchEndReg() != null){
	    		    // Dates are compared as text after DATE_FORMAT turns reg_datim into an
	    		    // eight-digit year-month-day string, so srchBgnReg and srchEndReg must use
	    		    // that same eight-digit form. Both bounds are inclusive, and both must be
	    		    // non-null before either one is added. toSqlLiteral quotes the values.
	    		    srchQuery += " AND DATE_FORMAT(t1.reg_datim,'%Y%m%d') >= " + toSqlLiteral(bsForm.getSrchBgnReg());
	    		    srchQuery += " AND DATE_FORMAT(t1.reg_datim,'%Y%m%d') <= " + toSqlLiteral(bsForm.getSrchEndReg());
	    		}		    		
	    	}else if("Repl".equals(srchType)){
	    		// "Y" keeps bulletins for which another row of the same bltn_gn group with a
	    		// negative bltn_gq exists in the bulletin table, and "N" keeps those with none.
	    		// Any other value, null included, adds nothing.
	    		if("Y".equals(bsForm.getSrchReplYn())){
					srchQuery += " AND EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2";
					srchQuery += " WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
				}
				if("N".equals(bsForm.getSrchReplYn())){
					srchQuery += " AND NOT EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2";
					srchQuery += " WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
				}
	    	} else if("Memo".equals(srchType)){
	    		// This uses the same pattern against the memo table, matched on board_id and
	    		// bltn_no: "Y" needs at least one memo row for the bulletin and "N" needs none.
	    		if("Y".equals(bsForm.getSrchMemoYn())){
	    		    srchQuery += " AND EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3";
					srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
	    		}
	    		if("N".equals(bsForm.getSrchMemoYn())){
					srchQuery += " AND NOT EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3";
					srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
	    		}
	    	}
	    }
	    
	    // The second pass runs only when a search key is given. Each matching token adds one LIKE
	    // test against the #srchKey# marker. All the tests are OR-ed inside a single parenthesised
	    // group that is appended with AND, identically, to srchQuery and todayQuery. The aliases
	    // t6, t4 and t7 are not joined here; callers add those joins from the same type list.
	    if(!ValidateUtil.isEmpty(bsForm.getSrchKey())){
			StringTokenizer stnz = new StringTokenizer(bsForm.getSrchType(), ",");
			// isFirst decides whether a test opens the group with " AND (" or continues it with "
			// OR".
			boolean isFirst = true;
			while(stnz.hasMoreTokens()){
				String srchType = stnz.nextToken();
				if("Cntt".equals(srchType)){
					// For example, srchType "Subj,Nick" with ignoreCase off yields " AND
					// ((t1.bltn_subj LIKE CONCAT( '%' , #srchKey# , '%')) OR(t1.user_nick LIKE
					// CONCAT( '%' , #srchKey# , '%')))". Tokens that match no branch, such as
					// "RegD", are skipped and leave isFirst unchanged.
					srchQuery += (isFirst? " AND (": " OR") + ucaseLike("t6.bltn_Cntt","srchKey");
					todayQuery += (isFirst? " AND (": " OR") + ucaseLike("t6.bltn_Cntt","srchKey");
					isFirst = false;
				} else if("Atch".equals(srchType)){
					srchQuery += (isFirst? " AND (": " OR") + ucaseLike("t4.file_nm","srchKey");
					todayQuery += (isFirst? " AND (": " OR") + ucaseLike("t4.file_nm","srchKey");
					isFirst = false;
				} else if(srchType.startsWith("Ext") && srchType.substring(3).matches("\\w+")){
					srchQuery += (isFirst? " AND (": " OR") + ucaseLike("t7." + srchType.substring(3),"srchKey");
					todayQuery += (isFirst? " AND (": " OR") + ucaseLike("t7." + srchType.substring(3),"srchKey");
					isFirst = false;
				} else if("Subj".equals(srchType)){
					srchQuery += (isFirst? " AND (": " OR") + ucaseLike("t1.bltn_subj", "srchKey");
					todayQuery += (isFirst? " AND (": " OR") + ucaseLike("t1.bltn_subj", "srchKey");
					isFirst = false;
				} else if("Nick".equals(srchType)){
					srchQuery += (isFirst? " AND (": " OR") + ucaseLike("t1.user_nick", "srchKey");
					todayQuery += (isFirst? " AND (": " OR") + ucaseLike("t1.user_nick", "srchKey");
					isFirst = false;
				} else if("BltnGn".equals(srchType)){
					srchQuery += (isFirst? " AND (": " OR") + ucaseLike("t1.bltn_gn", "srchKey");
					todayQuery += (isFirst? " AND (": " OR") + ucaseLike("t1.bltn_gn", "srchKey");
					isFirst = false;
				}
			}
			// isFirst is still true when no token matched, and then no "AND (" was written. The
			// closing parenthesis is therefore added only when the group was opened.
			if(!isFirst){
				srchQuery += ")";
				todayQuery += ")";
			}
		}
		
	    // Up to four further key/type pairs are turned into SQL by the inherited srchTypeSql. Each
	    // one is used only when its key is non-empty, and it is appended identically to both
	    // fragments.
	    if(!ValidateUtil.isEmpty(bsForm.getSrchKey1())){
	    	srchQuery += srchTypeSql(1, bsForm.getSrchType1(), bsForm.getSrchKey1());
	    	todayQuery += srchTypeSql(1, bsForm.getSrchType1(), bsForm.getSrchKey1());
	    }
	    if(!ValidateUtil.isEmpty(bsForm.getSrchKey2())){
	    	srchQuery += srchTypeSql(2, bsForm.getSrchType2(), bsForm.getSrchKey2());
	    	todayQuery += srchTypeSql(2, bsForm.getSrchType2(), bsForm.getSrchKey2());
	    }
	    if(!ValidateUtil.isEmpty(bsForm.getSrchKey3())){
	    	srchQuery += srchTypeSql(3, bsForm.getSrchType3(), bsForm.getSrchKey3());
	    	todayQuery += srchTypeSql(3, bsForm.getSrchType3(), bsForm.getSrchKey3());
	    }
	    if(!ValidateUtil.isEmpty(bsForm.getSrchKey4())){
	    	srchQuery += srchTypeSql(4, bsForm.getSrchType4(), bsForm.getSrchKey4());
	    	todayQuery += srchTypeSql(4, bsForm.getSrchType4(), bsForm.getSrchKey4());
	    }
	    
		// The same form object is updated and returned. The category fragment comes from the
		// inherited getCateQuery and is kept separate, so callers append it after the search
		// fragments.
		bsForm.setTodayQuery(todayQuery);
		bsForm.setSrchQuery(srchQuery);
		bsForm.setCateQuery(getCateQuery(bsForm));
		logger.info("END::BoardDAO.getSrchQuery()");
		return bsForm;
	}

	//-----------------------------------------------------------------------------------------------------------------------------
	@Override
	protected String ucaseLike(String column, String key) {
		// Builds a substring match of column against the #key# marker by wrapping the value in '%'
		// with CONCAT. When the inherited ignoreCase flag is on, both sides pass through the
		// inherited ucaseSql function so that case does not matter. The result is always
		// parenthesised, which lets getSrchQuery join several results with OR.
		if (ignoreCase) {
			return "("+ucaseSql+"( "+column+") LIKE CONCAT( '%' , "+ucaseSql+"( #"+key+"#) , '%' ))";
		} else {
			return "("+column+" LIKE CONCAT( '%' , #"+key+"# , '%'))";
		}
	}

	/**
	 * Turns a value into a quoted MySQL string literal for the date bounds that are written
	 * straight into the SQL. Backslashes are doubled and single quotes are doubled, so the value
	 * ab'c\d becomes 'ab''c\\d'. Because of String.valueOf, a null value becomes the text null
	 * inside quotes, not SQL NULL.
	 */
	private static String toSqlLiteral(String value) {
		String str = String.valueOf(value);
		return "'" + str.replace("\\", "\\\\").replace("'", "''") + "'";
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------
	/**
	 ** 최신글 리스트에 필요한 정보를 가져오는 쿼리
	 ** @param BoardVO brdVO
	 ** @param BoardSttForm bsForm
	 ** @param SecPmsnVO secPmsnVO
	 ** @param ConnectionContext connCtxt
	 ** @return BoardSttForm 
	 **/
	@Override
	public BoardSttForm getBoardStatus(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException
	{
	    logger.info("BEGIN::BoardDAO.getBoardStatus()");
		Connection conn = null;
		PreparedStatement pstmt1 = null, pstmt2 = null;
		ResultSet result1 = null, result2 = null;
		
		// paramMap is built once, before any SQL, and both count statements are run with it, so
		// the #loginId#, #wallUserId#, #srchDelFlag# and #boardId# markers written below all draw
		// on this one map.
		Map paramMap = getParamMap(bsForm,brdVO,secPmsnVO,connCtxt);
		
		String newSql = "";
		String countSql = "";
		
		int	totalPage = 0;
		int totalRecs = 0;
		int remain = 0;
		
		// The page size comes from the board's list setting unless the form asks for a positive
		// size. The total count is divided by it when the page count is worked out below.
		int pageScale = brdVO.getListSetCnt();
		if(bsForm.getPageSize() > 0)
			pageScale = bsForm.getPageSize();

		try{
			// getSrchQuery runs first because the queries below read todayQuery, srchQuery and
			// cateQuery from the form it returns.
			bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);
			conn = connCtxt.getConnection();				
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
			String boardIdInStr = null;
			// boardIdInStr stays null only for merge type "A", which makes both queries filter on
			// the single #boardId# marker. For other types getListBoardInStr supplies an IN list.
			// An empty list falls back to the board's own rid in quotes, so the IN clause is never
			// empty.
			if (!"A".equals(brdVO.getMergeType())) {
				boardIdInStr = getListBoardInStr(brdVO,secPmsnVO, connCtxt);
			}
			if((boardIdInStr != null) && "".equals(boardIdInStr)) {
				boardIdInStr = "'" + brdVO.getBoardRid() + "'";
			}
			
			
			// The first query counts new bulletins: those inside the newTermSql window or, for the
			// new-only feed view, those meeting the chosen feed conditions. It uses todayQuery,
			// which leaves out the date-range, reply and memo filters of srchQuery.
			StringBuffer sb = new StringBuffer();
			
			//---------------
			// 새글 갯수
			//---------------
			sb.append("SELECT  COUNT(t1.board_id) ");
			sb.append("  FROM " + brdVO.getBltnTbl() + " t1");
			// The file table is joined as t4 whenever the merge type is "E" or "F" or list images
			// are on, because the atch_type filters near the end of the query refer to t4 under
			// exactly those settings. The flag stops the search loop from adding a second t4 join.
			boolean bltnFileJoinAlready = false;
			if("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
		        bltnFileJoinAlready = true;	
			    sb.append(" LEFT OUTER JOIN "+ brdVO.getFileTbl() +" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}
			// Joins are added only when a search fragment exists. getKeys splits the combined type
			// list, sort column included. Each key adds the table its LIKE test refers to: t4 for
			// "Atch", t6 for "Cntt", and a single t7 join for any number of "Ext" keys.
			if(bsForm.getTodayQuery().length() > 0){
				String srchType = bsForm.getSrchType() + ","
									+ bsForm.getSrchType1() + ","
									+ bsForm.getSrchType2() + ","
									+ bsForm.getSrchType3() + ","
									+ bsForm.getSrchType4() + ","
									+ bsForm.getSortColumn();
				String[] keys = getKeys(srchType);
				boolean bltnExtnJoinAlready = false;
				for(int i=0; i<keys.length; i++){
					if("Atch".equals(keys[i]) && !bltnFileJoinAlready)
					    sb.append(" LEFT OUTER JOIN "+ brdVO.getFileTbl() +" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
					if("Cntt".equals(keys[i]))
						sb.append(" LEFT OUTER JOIN " + brdVO.getCnttTbl() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
					if(keys[i].startsWith("Ext") && !bltnExtnJoinAlready){
						bltnExtnJoinAlready = true;
					    sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no");
					}
				}
			}
			if(boardIdInStr != null){
				// Logged-in users on merge type "H" see only rows with bltn_gq 0 from the listed
				// boards. Merge type "G" narrows the rows to one author: the wall user when one is
				// given, otherwise the logged-in user, and otherwise no author filter is added.
				if(secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())){
					sb.append(" WHERE t1.board_id");
					sb.append(" IN ( " + boardIdInStr + " )");
					sb.append(" AND t1.bltn_gq=0");
				} else if("G".equals(brdVO.getMergeType())){
					if(ValidateUtil.isEmpty(bsForm.getWallUserId())){
						sb.append(" WHERE t1.board_id IN ("+ boardIdInStr +")");
						if(secPmsnVO.getIsLogin()){
							sb.append(" AND t1.user_id=#loginId#");
						}
					} else {
						sb.append(" WHERE t1.board_id IN ("+ boardIdInStr +")");
						sb.append(" AND t1.user_id=#wallUserId#");
					}
				} else {
					sb.append(" WHERE t1.board_id IN ("+ boardIdInStr +")");
				}
				// When the board's NoticeYn is "N", rows whose bltn_gn is 9000000000 or higher are
				// left out.
				if("N".equals(brdVO.getNoticeYn())){
					sb.append(" AND t1.bltn_gn < 9000000000");
				}
			} else {
				// With no board list, the filter binds the single board through the #boardId#
				// marker.
				sb.append(" WHERE t1.board_id=#boardId#");
			}
			
			// Board type "D" takes its bltn_gid condition ready-made from the form. Every other
			// board type keeps only the rows whose bltn_gid is 'EB'.
			if("D".equals(brdVO.getBoardType())){
				sb.append(" AND " + bsForm.getBltnGidSql());
			} else {
				sb.append(" AND t1.bltn_gid = 'EB'");
			}
			// ListOrgYn "Y" keeps only rows with bltn_gq 0.
			if("Y".equals(brdVO.getListOrgYn())){
				sb.append(" AND t1.bltn_gq = 0");
			}
			// Deletion filtering is skipped only when the form asks for "A", or when a merge type
			// "A" board does not have DelFlagYn. An admin or sysop with a srchDelFlag gets rows of
			// exactly that flag. Everyone else loses the rows flagged 'Y'.
			if(("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType())) && !"A".equals(bsForm.getSrchDelFlag())){
				if(!StringUtil.isEmpty(bsForm.getSrchDelFlag()) 
				    && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
					// 관리자인 경우에만 적용되도록 한다.
					sb.append(" AND t1.del_flag = #srchDelFlag# ");
				} else if(secPmsnVO.getIsLogin()){
					sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
				} else {
					sb.append(" AND t1.del_flag != 'Y' ");
				}
			}
			// Per-bulletin access lists apply only to logged-in users without admin, sysop or
			// delete rights. A row stays when the user wrote it, when a principal from
			// getMyPrinListInStr has a list grant for it, or when the bulletin has no access rows
			// at all. The board.bltn.prin.mode setting picks either bltn_prin with able_list or
			// bltn_auth with bltn_list.
			if("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
					&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()){
				sb.append(" AND ( t1.user_id=#loginId#");
				if(isBltnPrinMode){
					String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), true);
					// With an empty principal list the EXISTS branch is left out, so only
					// authorship or the absence of any access rows can admit the row.
					if(prinInStr.length() > 0){
						sb.append(" OR");
						sb.append(" (");
						sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.able_list = 'Y'");
						sb.append(" )");
						sb.append(" )");
					}
					sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
				} else {
					String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), true);
					if(prinInStr.length() > 0){
						sb.append(" OR");
						sb.append(" (");
						sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.bltn_list = 'Y'");
						sb.append(" )");
						sb.append(" )");
					}
					sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
				}
				sb.append(" )");
			}
			
			// The feed view with fAllYn "N" replaces the plain new-window filter with the fRegYn,
			// fUpdYn, fReplyYn and fMemoYn choices. Each choice tests a different timestamp
			// against newTermSql, and existFeed puts OR between the ones chosen.
			if("FEED".equals(bsForm.getView()) && "N".equals(bsForm.getFAllYn())) {

				boolean existFeed = false;
				if(!ValidateUtil.isEmpty(bsForm.getFeed())){
					// The opening "AND (" is written when the last "Y" in the feed string sits
					// after its first character. The closing parenthesis below uses the same test,
					// so the two always pair up. For example, "NY" opens the group, while "Y" or
					// "N" alone does not.
					if(bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" AND (");
					}
				}

				// 신규 등록된 경우
				if("Y".equals(bsForm.getFRegYn())){
					existFeed = true;
					sb.append(" t1.reg_datim >= " + newTermSql);
				}
				// 신규 수정된 경우
				if("Y".equals(bsForm.getFUpdYn())){
					if(existFeed)
						sb.append(" OR");
					existFeed = true;
					sb.append(" t1.upd_datim >= " + newTermSql);
				}

				// 해당 게시글에 답변이 달린 경우
				if("Y".equals(bsForm.getFReplyYn())){
					if(existFeed)
						sb.append(" OR");
					existFeed = true;
					// A reply counts here when a row of the same bltn_gn group with a negative
					// bltn_gq was updated inside the window.
					sb.append(" EXISTS (SELECT t9.board_id FROM " + brdVO.getBltnTbl() + " t9");
					sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= " + newTermSql +")");
				}
				// 해당 게시글에 의견이 달린 경우
				if("Y".equals(bsForm.getFMemoYn())){
					if(existFeed)
						sb.append(" OR");
					existFeed = true;
					// A memo counts when any memo row of the bulletin was updated inside the
					// window.
					sb.append(" EXISTS (SELECT t10.board_id FROM " + brdVO.getMemoTbl() + " t10");
					sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= " + newTermSql + ")");
				}
				if(!ValidateUtil.isEmpty(bsForm.getFeed())){
					if(bsForm.getFeed().lastIndexOf("Y") > 0) {
						sb.append(" )");
					}
				}

			} else {
				// Outside that feed case, the first query counts rows registered inside the
				// newTermSql window, which the constructor sets to 24 hours.
				sb.append(" AND t1.reg_datim >= " + newTermSql);
			}

			// todayQuery and cateQuery are appended after the access filters. Both start with "
			// AND", so where they are placed changes only the SQL text, not which rows match.
			sb.append(bsForm.getTodayQuery() + bsForm.getCateQuery());
			
			// When the board needs approval and the user may not approve, only approved rows pass,
			// plus a logged-in user's own unapproved rows.
			if("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()){
				sb.append(" AND ( t1.bltn_permit_yn='Y'");
				if(secPmsnVO.getIsLogin()){
					sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#loginId#)");
				}
				sb.append(")");
			}
			
			// onlyReplYn and onlyMemoYn work like the "Repl" and "Memo" search types. They come
			// from separate form fields and are written directly into both queries rather than
			// through srchQuery.
			if("Y".equals(bsForm.getOnlyReplYn())){
				sb.append(" AND EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2");
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
			}
			if("N".equals(bsForm.getOnlyReplYn())){
				sb.append(" AND NOT EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2");
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
			}
			if("Y".equals(bsForm.getOnlyMemoYn())){
				sb.append(" AND EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}
			if("N".equals(bsForm.getOnlyMemoYn())){
				sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}
			// These are the merge-type filters. "D" needs a read count of at least the board's
			// raise count. "E", or list images, needs an 'I' attachment, and "F" needs an 'M'
			// attachment, both through the t4 join added earlier.
			if("D".equals(brdVO.getMergeType())){
				sb.append(" AND t1.bltn_read_cnt >= " + brdVO.getRaiseCnt());
			}
			if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
				sb.append(" AND t4.atch_type = 'I'");
			}
			if("F".equals(brdVO.getMergeType())){
				sb.append(" AND t4.atch_type = 'M'");
			}
			// Users whose only list right is the bunch list see rows with a bltn_top_tag other
			// than 'N', plus rows whose bltn_gn group has a bltn_gq 0 row that they wrote.
			if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
							&& !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList()){
				// 권한 통합 리스트 보기 권한만 있는 경우
				sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
				sb.append(" \t\tOR EXISTS (SELECT 'X' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
				sb.append(" )");
			}
			newSql = sb.toString();
			logger.info("NEW=[["+newSql+"]]");
			
			// For merge type "C", or the new-only feed view, the new count is also the total. Only
			// the first query runs, through queryForInt, and the method returns early with the
			// totals set.
			if("C".equals(brdVO.getMergeType()) || ("FEED".equals(bsForm.getView()) && "N".equals(bsForm.getFAllYn())) ){
				bsForm.setNewBltns(queryForInt(connCtxt, newSql, paramMap));
				
				// 전체 페이지수를 계산 (전체글 수/페이지스켈)
				totalRecs = bsForm.getNewBltns();
				// Pages are rounded up. With 10 rows per page, 45 records leave remain 5 and give
				// 45/10+1 = 5 pages, while 40 records give exactly 4.
				remain = totalRecs % pageScale;
				totalPage = (remain==0 ? totalRecs/pageScale : (totalRecs/pageScale)+1);
					
				// 최종 결과값 셋팅
				bsForm.setTotalBltns(totalRecs);
				bsForm.setTotalPage(totalPage);
				// cmpBrdId records the board these totals belong to. getBulletins reads it to
				// choose the board for its previous/next links.
				bsForm.setCmpBrdId(brdVO.getBoardId());

				return bsForm;
			} else {
				//---------------
				// 전체글 카운트
				//---------------
				sb.setLength(0);
				// cntIdxStr, when it is set on the form, is placed between SELECT and COUNT.
				// getBltnListSql fills it through setCntIdxStr.
				sb.append("SELECT " + StringUtil.isNull2(bsForm.getCntIdxStr(), "") + " COUNT(t1.board_id)");
				sb.append(" FROM " + brdVO.getBltnTbl() + " t1");
                bltnFileJoinAlready = false;
    			if("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
    				bltnFileJoinAlready = true;
    			    sb.append(" LEFT OUTER JOIN "+ brdVO.getFileTbl() +" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
    			}
    			// Here the joins depend on srchQuery rather than todayQuery, so date, reply or
    			// memo search types on their own also start the key scan.
    			if(bsForm.getSrchQuery().length() > 0){
    				String srchType = bsForm.getSrchType() + ","
    									+ bsForm.getSrchType1() + ","
    									+ bsForm.getSrchType2() + ","
    									+ bsForm.getSrchType3() + ","
    									+ bsForm.getSrchType4() + ","
    									+ bsForm.getSortColumn();
    				String[] keys = getKeys(srchType);
    				boolean bltnExtnJoinAlready = false;
    				for(int i=0; i<keys.length; i++){
    					if("Atch".equals(keys[i]) && !bltnFileJoinAlready)
    					    sb.append(" LEFT OUTER JOIN "+ brdVO.getFileTbl() +" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
    					if("Cntt".equals(keys[i]))
    						sb.append(" LEFT OUTER JOIN " + brdVO.getCnttTbl() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
    					if(keys[i].startsWith("Ext") && !bltnExtnJoinAlready){
    						bltnExtnJoinAlready = true;
    					    sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no");
    					}
    				}
    			}
    			if(boardIdInStr != null){
    				if(secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())){
    					sb.append(" WHERE t1.board_id");
    					// Unlike the first query, for merge type "H" the listed boards pass
    					// through SecurityMngr.getToMeBoardListInStr with the login info before
    					// they go into the IN clause.
    					sb.append(" IN ( " + SecurityMngr.getInst().getToMeBoardListInStr(boardIdInStr, secPmsnVO.getLoginInfo()) + " )");
    					sb.append(" AND t1.bltn_gq=0");				
    				} else if("G".equals(brdVO.getMergeType())){
    					if(ValidateUtil.isEmpty(bsForm.getWallUserId())){
    						sb.append(" WHERE t1.board_id IN ("+ boardIdInStr +")");
    						if(secPmsnVO.getIsLogin()){
    							sb.append(" AND t1.user_id=#loginId#");
    						}
    					} else {
    						sb.append(" WHERE t1.board_id IN ("+ boardIdInStr +")");
    						sb.append(" AND t1.user_id=#wallUserId#");
    					}
    				} else {
    					sb.append(" WHERE t1.board_id IN ("+ boardIdInStr +")");
    				}
    				if("N".equals(brdVO.getNoticeYn())){
    					sb.append(" AND t1.bltn_gn < 9000000000");
    				}
    			} else {
    				sb.append(" WHERE t1.board_id=#boardId#");
    			}				
    			if("D".equals(brdVO.getBoardType())){
    				sb.append(" AND " + bsForm.getBltnGidSql());
    			} else {
    				sb.append(" AND t1.bltn_gid = 'EB'");
    			}
    			if("Y".equals(brdVO.getListOrgYn())){
    				sb.append(" AND t1.bltn_gq = 0");
    			}
    			if(("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType())) && !"A".equals(bsForm.getSrchDelFlag())){
    				if(!StringUtil.isEmpty(bsForm.getSrchDelFlag()) 
    				    && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
    					// 관리자인 경우에만 적용되도록 한다.
    					sb.append(" AND t1.del_flag = #srchDelFlag# ");
    				} else if(secPmsnVO.getIsLogin()){
    					sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
    				} else {
    					sb.append(" AND t1.del_flag != 'Y' ");
    				}
    			}
    			if("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
    					&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()){
    				sb.append(" AND ( t1.user_id=#loginId#");
    				if(isBltnPrinMode){
    					// Here the principal list comes from SecurityMngr. In the non-prin branch
    					// the board's GrdAuthYn decides the flag that is passed, while the
    					// new-count query always passes true.
    					String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo());
    					if(prinInStr.length() > 0){
    						sb.append(" OR");
    						sb.append(" (");
    						sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
    						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
    						sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.able_list = 'Y'");
    						sb.append(" )");
    						sb.append(" )");
    						
    					}
    					sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
    				} else {
    					String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
    					if(prinInStr.length() > 0){
    						sb.append(" OR");
    						sb.append(" (");
    						sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
    						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
    						sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.bltn_list = 'Y'");
    						sb.append(" )");
    						sb.append(" )");
    						
    					}
    					sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
    				}
    				sb.append(" )");					
    			}
				// When the feed view covers all items and has an original begin or end date, a
				// dated range replaces the new window. Presence is tested on srchBgnRegOrg and
				// srchEndRegOrg, but the quoted bounds come from srchBgnReg and srchEndReg.
				if("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getFAllYn()) && (!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) || !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()))){
					boolean beBgn = !ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg());
					boolean beEnd = !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg());
					boolean existFeed = false;

					if(!ValidateUtil.isEmpty(bsForm.getFeed())){
						if(bsForm.getFeed().lastIndexOf("Y") > 0) {
							sb.append(" AND (");
						}
					}
					
					// 신규 등록된 경우
					if("Y".equals(bsForm.getFRegYn())){
						existFeed = true;
						sb.append(" (");
						// With both bounds set, each chosen flag adds "(… >= begin AND … <= end)".
						// With only the end set, the AND is dropped, and with only the begin set,
						// the upper test is omitted. The reply and memo tests compare the child
						// row's upd_datim.
						if(beBgn) sb.append(" DATE_FORMAT(t1.reg_datim,'%Y%m%d') >= " + toSqlLiteral(bsForm.getSrchBgnReg()));
						if(beEnd) sb.append((beBgn ? " AND":"") + " DATE_FORMAT(t1.reg_datim,'%Y%m%d') <= " + toSqlLiteral(bsForm.getSrchEndReg()));
						sb.append(" )");
					}
					// 신규 수정된 경우
					if("Y".equals(bsForm.getFUpdYn())){
						if(existFeed) sb.append(" OR");
						existFeed = true;
						sb.append(" (");
						if(beBgn) sb.append(" DATE_FORMAT(t1.upd_datim,'%Y%m%d') >= " + toSqlLiteral(bsForm.getSrchBgnReg()));
						if(beEnd) sb.append((beBgn ? " AND":"") + " DATE_FORMAT(t1.upd_datim,'%Y%m%d') <= " + toSqlLiteral(bsForm.getSrchEndReg()));
						sb.append(" )");
					}
					// 해당 게시글에 답변이 달린 경우
					if("Y".equals(bsForm.getFReplyYn())){
						if(existFeed) sb.append(" OR");
						existFeed = true;
						sb.append(" (EXISTS (SELECT t9.board_id FROM " + brdVO.getBltnTbl() + " t9");
						sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
						if(beBgn) sb.append(" AND DATE_FORMAT(t9.upd_datim,'%Y%m%d') >= " + toSqlLiteral(bsForm.getSrchBgnReg()));
						if(beEnd) sb.append(" AND DATE_FORMAT(t9.upd_datim,'%Y%m%d') <= " + toSqlLiteral(bsForm.getSrchEndReg()));
						sb.append(" )");
					}
					// 해당 게시글에 의견이 달린 경우
					if("Y".equals(bsForm.getFMemoYn())){
						if(existFeed) sb.append(" OR");
						existFeed = true;
						sb.append(" (EXISTS (SELECT t10.board_id FROM " + brdVO.getMemoTbl() + " t10");
						sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
						if(beBgn) sb.append(" AND DATE_FORMAT(t10.upd_datim,'%Y%m%d') >= " + toSqlLiteral(bsForm.getSrchBgnReg()));
						if(beEnd) sb.append(" AND DATE_FORMAT(t10.upd_datim,'%Y%m%d') <= " + toSqlLiteral(bsForm.getSrchEndReg()));
						sb.append(" )");
					}
					if(!ValidateUtil.isEmpty(bsForm.getFeed())){
						if(bsForm.getFeed().lastIndexOf("Y") > 0) {
							sb.append(" )");
						}
					}					
				}
				// Term limits apply to users without admin, sysop or delete rights, and itsMyBltn
				// lets a logged-in user's own bulletins through. Flag "A" checks both the begin
				// day and the end day against today, "B" checks only the end day, "C" checks the
				// begin time to the second, and "D" keeps the rows outside their period.
				if("Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
						&& !secPmsnVO.getAbleDelete()){
					String itsMyBltn = secPmsnVO.getIsLogin() ? (" OR t1.user_id='" + secPmsnVO.getLoginId() + "' ") : "";
					if("A".equals(brdVO.getTermFlag())){
						// 게시기간 제한 전용
						sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR DATE_FORMAT(t1.bltn_bgn_ymd, '%Y%m%d') <= DATE_FORMAT(NOW(), '%Y%m%d'))");
						sb.append(" AND ( t1.bltn_end_ymd is null " + itsMyBltn + " OR DATE_FORMAT(t1.bltn_end_ymd, '%Y%m%d') >= DATE_FORMAT(NOW(), '%Y%m%d'))");
					} else if("B".equals(brdVO.getTermFlag())){
						// 종료기간 제한 전용
						sb.append(" AND ( t1.bltn_end_ymd is null " + itsMyBltn + " OR DATE_FORMAT(t1.bltn_end_ymd, '%Y%m%d') >= DATE_FORMAT(NOW(), '%Y%m%d'))");
					} else if("C".equals(brdVO.getTermFlag())){
						// 시작시간 제한 전용
						sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR DATE_FORMAT(t1.bltn_bgn_ymd, '%Y%m%d%H%i%s') <= DATE_FORMAT(NOW(), '%Y%m%d%H%i%s'))");
					} else if("D".equals(brdVO.getTermFlag())){
						// 미패 게시글 (시작, 종료 시간 중 하나를 지키지 않은 경우
						sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR DATE_FORMAT(t1.bltn_bgn_ymd, '%Y%m%d') > DATE_FORMAT(NOW(), '%Y%m%d')");
						sb.append(" OR t1.bltn_end_ymd is null " + itsMyBltn + " OR DATE_FORMAT(t1.bltn_end_ymd, '%Y%m%d') < DATE_FORMAT(NOW(), '%Y%m%d')");
						sb.append(" )");
					}
				}
				if("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()){
					sb.append(" AND ( t1.bltn_permit_yn='Y'");
					if(secPmsnVO.getIsLogin()){
						sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id=#loginId#)");
					}
					sb.append(")");
				}
				if("Y".equals(bsForm.getOnlyReplYn())){
					sb.append(" AND EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2");
					sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
				}
				if("N".equals(bsForm.getOnlyReplYn())){
					sb.append(" AND NOT EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2");
					sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
				}
				if("Y".equals(bsForm.getOnlyMemoYn())){
					sb.append(" AND EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
					sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
				}
				if("N".equals(bsForm.getOnlyMemoYn())){
					sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
					sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
				}
				// srchQuery is appended here, including the date-range, reply and memo filters
				// from the first pass, followed by the category fragment.
				sb.append(bsForm.getSrchQuery());
				
				sb.append(bsForm.getCateQuery());
				if("D".equals(brdVO.getMergeType())){
					sb.append(" AND t1.bltn_read_cnt >= " + brdVO.getRaiseCnt());
				}
				if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
					sb.append(" AND t4.atch_type = 'I'");
				}
				if("F".equals(brdVO.getMergeType())){
					sb.append(" AND t4.atch_type = 'M'");
				}
				if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
								&& !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList()){
					// 권한 통합 리스트 보기 권한만 있는 경우
					sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
					sb.append(" \t\tOR EXISTS (SELECT 'X' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
					sb.append(" )");
				}
						
				// countSql keeps the text for the log line; the statement further down is built
				// from the same buffer content.
				countSql = sb.toString();
				logger.info("COUNT=[["+countSql+"]]");
				
				// The first query, still held in newSql, runs through createPs with paramMap. A
				// COUNT without GROUP BY returns exactly one row, so next() is followed directly
				// by getInt(1).
				pstmt1 = createPs(connCtxt, newSql, paramMap);
				logger.info("new BEG=["+System.currentTimeMillis()+"]");
				result1 = pstmt1.executeQuery();
				result1.next();
				bsForm.setNewBltns(result1.getInt(1));
				logger.info("new END=["+System.currentTimeMillis()+"]");
				
				logger.info("count BEG=["+System.currentTimeMillis()+"]");
				// sb still holds countSql at this point, so this statement runs the count query
				// that was just logged.
				pstmt2 = createPs(connCtxt, sb.toString(), paramMap);
				result2 = pstmt2.executeQuery();
				result2.next();
				totalRecs = result2.getInt(1);				
				logger.info("count END=["+System.currentTimeMillis()+"]");
				
				// 전체 페이지수를 계산 (전체글 수/페이지스켈)
				remain = totalRecs % pageScale;
				totalPage = (remain==0 ? totalRecs/pageScale : (totalRecs/pageScale)+1);
					
				// 최종 결과값 셋팅
				bsForm.setTotalBltns(totalRecs);
				bsForm.setTotalPage(totalPage);
				bsForm.setCmpBrdId(brdVO.getBoardId());
			}			
		} catch (Exception e) {
			logger.error("BoardDAO.getBoardStatus", e);
           throw new BaseException("mm.error.sql.problem");
		} finally {
		    close(result1);
		    close(result2);
		    close(pstmt1);
		    close(pstmt2);		    
		}
		logger.info("END::BoardDAO.getBoardStatus()");
		return bsForm;
	}
		
	//-----------------------------------------------------------------------------------------------------------------------------
	@Override
	public String getBltnListSql(String flag, BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException
	{
	    logger.info("BEGIN::BoardDAO.getBltnListSql()");
		StringBuffer sb = new StringBuffer();
		try{	
			boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
			// The SQL is built and returned as text and is not executed here. As in
			// getBoardStatus, getSrchQuery supplies the search fragments.
			bsForm = getSrchQuery(bsForm, brdVO, secPmsnVO);
			String boardIdInStr = null;
			// Admins and sysops take the board's child list directly instead of the
			// permission-filtered getListBoardInStr. An empty result again falls back to the
			// board's own rid.
			if (!"A".equals(brdVO.getMergeType())) {
				if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() ){
					boardIdInStr = getListBoardInStr(brdVO,secPmsnVO, connCtxt);
				} else {
					boardIdInStr = brdVO.getChildListInStr();
				}
			}
			// setCntIdxStr stores on the form the index hint that getBoardStatus places before
			// COUNT.
			setCntIdxStr(bsForm, brdVO, secPmsnVO);
			if(boardIdInStr != null && "".equals(boardIdInStr)){
				boardIdInStr =  "'" + brdVO.getBoardRid() + "'";
			}
			
			int srnum = 	0,
				ernum = 	0;
			
			int pageScale = brdVO.getListSetCnt();
			if(bsForm.getPageSize() > 0)
				pageScale = bsForm.getPageSize();
			
			// This is the row range of the requested page, counted from 1. Page 3 with 10 rows per
			// page gives srnum 21 and ernum 30, and page 1 gives 1 to 10.
			srnum = bsForm.getPage()==1 ? 1 : ((bsForm.getPage() * pageScale) - pageScale) + 1;
			ernum = srnum + pageScale - 1;
			
			//다중 페이지 선택에 따른 가상 글번호 시작수,끝수
			if(!ValidateUtil.isEmpty(bsForm.getScopeType())){
				if("A".equals(bsForm.getScopeType())){ //전체 페이지 선택
					srnum = 1;
					ernum = bsForm.getTotalBltns();
				} else if("P".equals(bsForm.getScopeType())){ //페이지 선택
					if(!ValidateUtil.isEmpty(bsForm.getPageBgn()) && ValidateUtil.validateNumber(bsForm.getPageBgn())){
						int pageBgn = Integer.parseInt(bsForm.getPageBgn());
						
						srnum = pageBgn==1 ? 1 : ((pageBgn * pageScale) - pageScale) + 1;
					}
					if(!ValidateUtil.isEmpty(bsForm.getPageEnd()) && ValidateUtil.validateNumber(bsForm.getPageEnd())){
						int pageEnd = Integer.parseInt(bsForm.getPageEnd());
						ernum = (pageEnd * pageScale);
					}
				}
			}
			
			// The feed view always spans all rows and overrides any scope.
			if("FEED".equals(bsForm.getView())){
				srnum = 1;
				ernum = bsForm.getTotalBltns();
			}
			// The READ flag widens the range by one row on each side, so the neighbours of the
			// page's first and last rows are included. For example, 21–30 becomes 20–31, and a
			// range starting at 1 becomes 1–11. The range is stored on the form as startRow and
			// endRow.
			if("READ".equals(flag)){
			    if(srnum>1) srnum = srnum - 1;
			    ernum= ernum+1;
			}
			bsForm.setStartRow(srnum);
			bsForm.setEndRow(ernum);
			
			String indexStr = "";
			if((bsForm.getCntIdxStr() != null) && (bsForm.getCntIdxStr().length() > 0)){
				indexStr = bsForm.getCntIdxStr();
			}
			// A plain list selects only board_id and bltn_no. READ adds the fields shown in
			// neighbour links. Merge type "E", or list images, adds t4.file_seq; getBltnRowSql
			// picks file_info through a #fileSeq# marker.
			sb.append("SELECT t1.board_id, t1.bltn_no");
			if("READ".equals(flag)){
			    sb.append(", t1.del_flag, t1.user_nick, t1.bltn_subj, t1.reg_datim, t1.upd_datim");
			}
			if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
			    sb.append(", t4.file_seq");
			}
			
			sb.append(" FROM " + brdVO.getBltnTbl() + " t1");
            boolean bltnFileJoinAlready = false;	
			if("E".equals(brdVO.getMergeType()) || "F".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
				bltnFileJoinAlready = true;
			    sb.append(" LEFT OUTER JOIN "+ brdVO.getFileTbl() +" t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
			}
			// Here the join scan also runs when only a sort column is set. The sort column is part
			// of the key list and may need one of the t4, t6 or t7 joins.
			if((bsForm.getSrchQuery().length() > 0) || (!StringUtil.isEmpty(bsForm.getSortColumn()))){
				String srchType = bsForm.getSrchType() + ","
									+ bsForm.getSrchType1() + ","
									+ bsForm.getSrchType2() + ","
									+ bsForm.getSrchType3() + ","
									+ bsForm.getSrchType4() + ","
									+ bsForm.getSortColumn();
				String[] keys = getKeys(srchType);
				boolean bltnExtnJoinAlready = false;
				for(int i=0; i<keys.length; i++){
					if("Atch".equals(keys[i]) && !bltnFileJoinAlready) 
					    sb.append(" LEFT OUTER JOIN " + brdVO.getFileTbl() + " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");
					if("Cntt".equals(keys[i])) 
						sb.append(" LEFT OUTER JOIN " + brdVO.getCnttTbl() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
					if(keys[i].startsWith("Ext") && !bltnExtnJoinAlready){
						bltnExtnJoinAlready = true;
					    sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t7 ON t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no");
					}
				}
			}
			// The board filter follows the same merge-type rules as the new count in
			// getBoardStatus, using the unconverted board list for "H".
			if(boardIdInStr != null){
				if(secPmsnVO.getIsLogin() && "H".equals(brdVO.getMergeType())){
					sb.append(" WHERE t1.board_id");
					sb.append(" IN ( " + boardIdInStr + " )");
					sb.append(" AND t1.bltn_gq=0");				
				} else if("G".equals(brdVO.getMergeType())){
					if(ValidateUtil.isEmpty(bsForm.getWallUserId())){
						sb.append(" WHERE t1.board_id IN ("+ boardIdInStr +")");
						if(secPmsnVO.getIsLogin()){
							sb.append(" AND t1.user_id=#loginId#");
						}
					} else {
						sb.append(" WHERE t1.board_id IN ("+ boardIdInStr +")");
						sb.append(" AND t1.user_id=#wallUserId#");
					}
				} else {
					sb.append(" WHERE t1.board_id IN ("+ boardIdInStr +")");
				}
				if("N".equals(brdVO.getNoticeYn())){
					sb.append(" AND t1.bltn_gn < 9000000000");
				}
			} else {
				sb.append(" WHERE t1.board_id=#boardId#");
			}
			if("D".equals(brdVO.getBoardType())){
				sb.append(" AND " + bsForm.getBltnGidSql());
			} else {
				sb.append(" AND t1.bltn_gid = 'EB'");
			}
			if("Y".equals(brdVO.getListOrgYn())){
				sb.append(" AND t1.bltn_gq = 0");
			}
			// The deletion filter and access-list filter below match the total count in
			// getBoardStatus, so the page range and the total agree.
			if(("Y".equals(brdVO.getDelFlagYn()) || !"A".equals(brdVO.getMergeType())) && !"A".equals(bsForm.getSrchDelFlag())){
				if(!StringUtil.isEmpty(bsForm.getSrchDelFlag()) 
				    && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop())) {
					// 관리자인 경우에만 적용되도록 한다.
					sb.append(" AND t1.del_flag = #srchDelFlag# ");
				} else if(secPmsnVO.getIsLogin()){
					sb.append(" AND ( t1.del_flag != 'Y' OR (t1.del_flag='T' AND t1.user_id=#loginId#))");
				} else {
					sb.append(" AND t1.del_flag != 'Y' ");
				}
			}
			if("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
					&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()){
				sb.append(" AND ( t1.user_id=#loginId#");
				// In both prin mode and auth mode, the principal list here respects the board's
				// GrdAuthYn setting.
				if(isBltnPrinMode){
					String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
					if(prinInStr.length() > 0){
						sb.append(" OR");
						sb.append(" (");
						sb.append(" EXISTS ( SELECT board_id FROM bltn_prin t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.able_list = 'Y'");
						sb.append(" )");
						sb.append(" )");
					}
					sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_prin t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
				} else {
					String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
					if(prinInStr.length() > 0){
						sb.append(" OR");
						sb.append(" (");
						sb.append(" EXISTS ( SELECT board_id FROM bltn_auth t5");
						sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
						sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.bltn_list = 'Y'");
						sb.append(" )");
						sb.append(" )");
					}
					sb.append(" OR ( NOT EXISTS ( SELECT board_id FROM bltn_auth t8 WHERE t8.board_id=t1.board_id AND t8.bltn_no=t1.bltn_no ))");
				}
				sb.append(" )");
			}			
			// The feed filters mirror getBoardStatus, with one difference for fAllYn "N": the
			// window is the board's own newTerm in hours through DATE_SUB, not the fixed 24-hour
			// newTermSql. With newTerm 48, a row updated 30 hours ago passes here.
			if("FEED".equals(bsForm.getView())){
					if("Y".equals(bsForm.getFAllYn()) && (!ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg()) || !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg()))){
						boolean beBgn = !ValidateUtil.isEmpty(bsForm.getSrchBgnRegOrg());
						boolean beEnd = !ValidateUtil.isEmpty(bsForm.getSrchEndRegOrg());
						boolean existFeed = false;

						if(!ValidateUtil.isEmpty(bsForm.getFeed())){
							if(bsForm.getFeed().lastIndexOf("Y") > 0) {
								sb.append(" AND (");
							}
						}
						
						// 신규 등록된 경우
						if("Y".equals(bsForm.getFRegYn())){
							existFeed = true;
							sb.append(" (");
							if(beBgn) sb.append(" DATE_FORMAT(t1.reg_datim,'%Y%m%d') >= " + toSqlLiteral(bsForm.getSrchBgnReg()));
							if(beEnd) sb.append((beBgn ? " AND":"") + " DATE_FORMAT(t1.reg_datim,'%Y%m%d') <= " + toSqlLiteral(bsForm.getSrchEndReg()));
							sb.append(" )");
						}
						// 신규 수정된 경우
						if("Y".equals(bsForm.getFUpdYn())){
							if(existFeed) sb.append(" OR");
							existFeed = true;
							sb.append(" (");
							if(beBgn) sb.append(" DATE_FORMAT(t1.upd_datim,'%Y%m%d') >= " + toSqlLiteral(bsForm.getSrchBgnReg()));
							if(beEnd) sb.append((beBgn ? " AND":"") + " DATE_FORMAT(t1.upd_datim,'%Y%m%d') <= " + toSqlLiteral(bsForm.getSrchEndReg()));
							sb.append(" )");
						}
						// 해당 게시글에 답변이 달린 경우
						if("Y".equals(bsForm.getFReplyYn())){
							if(existFeed) sb.append(" OR");
							existFeed = true;
							sb.append(" (EXISTS (SELECT t9.board_id FROM " + brdVO.getBltnTbl() + " t9");
							sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0");
							if(beBgn) sb.append(" AND DATE_FORMAT(t9.upd_datim,'%Y%m%d') >= " + toSqlLiteral(bsForm.getSrchBgnReg()));
							if(beEnd) sb.append(" AND DATE_FORMAT(t9.upd_datim,'%Y%m%d') <= " + toSqlLiteral(bsForm.getSrchEndReg()));
							sb.append(" )");
						}
						// 해당 게시글에 의견이 달린 경우
						if("Y".equals(bsForm.getFMemoYn())){
							if(existFeed) sb.append(" OR");
							existFeed = true;
							sb.append(" (EXISTS (SELECT t10.board_id FROM " + brdVO.getMemoTbl() + " t10");
							sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no");
							if(beBgn) sb.append(" AND DATE_FORMAT(t10.upd_datim,'%Y%m%d') >= " + toSqlLiteral(bsForm.getSrchBgnReg()));
							if(beEnd) sb.append(" AND DATE_FORMAT(t10.upd_datim,'%Y%m%d') <= " + toSqlLiteral(bsForm.getSrchEndReg()));
							sb.append(" )");
						}
						if(!ValidateUtil.isEmpty(bsForm.getFeed())){
							if(bsForm.getFeed().lastIndexOf("Y") > 0) {
								sb.append(" )");
							}
						}
					} else if("N".equals(bsForm.getFAllYn())){
						boolean existFeed = false;
						if(!ValidateUtil.isEmpty(bsForm.getFeed())){
							if(bsForm.getFeed().lastIndexOf("Y") > 0) {
								sb.append(" AND (");
							}
						}
						
						// 신규 등록된 경우
						if("Y".equals(bsForm.getFRegYn())){
							existFeed = true;
							sb.append(" t1.reg_datim >= DATE_SUB(NOW(), INTERVAL " + brdVO.getNewTerm() + " HOUR) ");
						}
						// 신규 수정된 경우
						if("Y".equals(bsForm.getFUpdYn())){
							if(existFeed) sb.append(" OR");
							existFeed = true;
							sb.append(" t1.upd_datim >= DATE_SUB(NOW(), INTERVAL " + brdVO.getNewTerm() + " HOUR) ");
						}
						// 해당 게시글에 답변이 달린 경우
						if("Y".equals(bsForm.getFReplyYn())){
							if(existFeed) sb.append(" OR");
							existFeed = true;
							sb.append(" EXISTS (SELECT t9.board_id FROM " + brdVO.getBltnTbl() + " t9");
							sb.append(" WHERE t9.board_id=t1.board_id AND t9.bltn_gn=t1.bltn_gn AND t9.bltn_gq<0 AND t9.upd_datim >= DATE_SUB(NOW(), INTERVAL " + brdVO.getNewTerm() + " HOUR))");
						}
						// 해당 게시글에 의견이 달린 경우
						if("Y".equals(bsForm.getFMemoYn())){
							if(existFeed) sb.append(" OR");
							existFeed = true;
							sb.append(" EXISTS (SELECT t10.board_id FROM " + brdVO.getMemoTbl() + " t10");
							sb.append(" WHERE t10.board_id=t1.board_id AND t10.bltn_no=t1.bltn_no AND t10.upd_datim >= DATE_SUB(NOW(), INTERVAL " + brdVO.getNewTerm() + " HOUR))");
						}
						if(!ValidateUtil.isEmpty(bsForm.getFeed())){
							if(bsForm.getFeed().lastIndexOf("Y") > 0) {
								sb.append(" )");
							}
						}		
					}
			}
			// With notices and term limits both on, rows tagged 'Y' or 'T' in bltn_top_tag must
			// also fall within their begin and end days, while 'N' rows pass untouched. Admins,
			// sysops and users with delete rights skip this check.
			if("Y".equals(brdVO.getNoticeYn()) && "Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
							&& !secPmsnVO.getAbleDelete()){
				sb.append(" AND (t1.bltn_top_tag = 'N'");
				sb.append(" OR ((t1.bltn_top_tag = 'Y' OR t1.bltn_top_tag = 'T')");
				sb.append(" AND (t1.bltn_bgn_ymd is null OR DATE_FORMAT(t1.bltn_bgn_ymd, '%Y%m%d') <= DATE_FORMAT(NOW(), '%Y%m%d'))");
				sb.append(" AND (t1.bltn_end_ymd is null OR DATE_FORMAT(t1.bltn_end_ymd, '%Y%m%d') >= DATE_FORMAT(NOW(), '%Y%m%d'))");
				sb.append(")");
				sb.append(")");
			}
			// The term-flag rules are the same as in the total count of getBoardStatus, so the
			// list and its page count agree.
			if("Y".equals(brdVO.getTermYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
					&& !secPmsnVO.getAbleDelete()){
				String itsMyBltn = secPmsnVO.getIsLogin() ? (" OR t1.user_id='" + secPmsnVO.getLoginId() + "' ") : "";
				if("A".equals(brdVO.getTermFlag())){
					// 게시기간 제한 전용
					sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR DATE_FORMAT(t1.bltn_bgn_ymd, '%Y%m%d') <= DATE_FORMAT(NOW(), '%Y%m%d'))");
					sb.append(" AND ( t1.bltn_end_ymd is null " + itsMyBltn + " OR DATE_FORMAT(t1.bltn_end_ymd, '%Y%m%d') >= DATE_FORMAT(NOW(), '%Y%m%d'))");
				} else if("B".equals(brdVO.getTermFlag())){
					// 종료기간 제한 전용
					sb.append(" AND ( t1.bltn_end_ymd is null " + itsMyBltn + " OR DATE_FORMAT(t1.bltn_end_ymd, '%Y%m%d') >= DATE_FORMAT(NOW(), '%Y%m%d'))");
				} else if("C".equals(brdVO.getTermFlag())){
					// 시작시간 제한 전용
					sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR DATE_FORMAT(t1.bltn_bgn_ymd, '%Y%m%d%H%i%s') <= DATE_FORMAT(NOW(), '%Y%m%d%H%i%s'))");
				} else if("D".equals(brdVO.getTermFlag())){
					// 미패 게시글 (시작, 종료 시간 중 하나를 지키지 않은 경우
					sb.append(" AND ( t1.bltn_bgn_ymd is null " + itsMyBltn + " OR DATE_FORMAT(t1.bltn_bgn_ymd, '%Y%m%d') > DATE_FORMAT(NOW(), '%Y%m%d')");
					sb.append(" OR t1.bltn_end_ymd is null " + itsMyBltn + " OR DATE_FORMAT(t1.bltn_end_ymd, '%Y%m%d') < DATE_FORMAT(NOW(), '%Y%m%d')");
					sb.append(" )");
				}
			}		
			// Approval filtering matches the count queries. A logged-in user's own unapproved rows
			// stay visible.
			if("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()){
				sb.append(" AND ( t1.bltn_permit_yn='Y'");
				if(secPmsnVO.getIsLogin()){
					sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id='" + secPmsnVO.getLoginId() + "')");
				}
				sb.append(")");
			}
			if("Y".equals(bsForm.getOnlyReplYn())){
				sb.append(" AND EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2");
				sb.append(" WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
			}
			if("N".equals(bsForm.getOnlyReplYn())){
				sb.append(" AND NOT EXISTS (SELECT t2.board_id FROM " + brdVO.getBltnTbl() + " t2");
				sb.append(" WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)");
			}
			if("Y".equals(bsForm.getOnlyMemoYn())){
				sb.append(" AND EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}
			if("N".equals(bsForm.getOnlyMemoYn())){
				sb.append(" AND NOT EXISTS (SELECT t3.board_id FROM " + brdVO.getMemoTbl() + " t3");
				sb.append(" WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)");
			}
			// For boards with BltnBadYn, non-admin viewers lose bulletins that have a bltn_memo
			// row with memo_seq 0, unless a logged-in viewer wrote the bulletin. getBulletins
			// reads that same memo_seq 0 row as bad_bltn_cntt.
			if ("Y".equals(brdVO.getBltnBadYn())
					&& !secPmsnVO.getIsAdmin()
					&& !secPmsnVO.getIsSysop() ) {
				if (secPmsnVO.getIsLogin()) {
					sb.append(" AND ( t1.user_id=#loginId#");
					sb.append(" OR");
					sb.append(" \t(");
					sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
					sb.append(" \t)");
					sb.append(" )");
				} else {
					sb.append(" AND ( ");
					sb.append(" not exists (select board_id, bltn_no from bltn_memo t9 where t1.board_id = t9.board_id and t1.bltn_no = t9.bltn_no and t9.memo_seq = 0 ) ");
					sb.append(" )");
				}
			}
			// The search and category fragments go last among the filters. As in the counts, their
			// order does not change which rows match.
			sb.append(bsForm.getSrchQuery());
			sb.append(bsForm.getCateQuery());
			
			// Merge type "C" limits the list to the newTermSql window. This matches
			// getBoardStatus, which counts only new rows for "C".
			if("C".equals(brdVO.getMergeType())){
				sb.append(" AND t1.reg_datim >= " + newTermSql);
			}
			if("D".equals(brdVO.getMergeType())){
				sb.append(" AND t1.bltn_read_cnt >= " + brdVO.getRaiseCnt());
			}
			if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
				sb.append(" AND t4.atch_type = 'I'");
			}
			if("F".equals(brdVO.getMergeType())){
				sb.append(" AND t4.atch_type = 'M'");
			}		
			if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
							&& !secPmsnVO.getAbleList() && secPmsnVO.getAbleBunchList()){
				// 권한 통합 리스트 보기 권한만 있는 경우
				sb.append(" AND ( t1.bltn_top_tag <> 'N' ");
				sb.append(" \t\tOR EXISTS (SELECT 'X' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
				sb.append(" )");
			}
			
			// An explicit sort column goes through the inherited getOrderBySql. Otherwise rows
			// sort by bltn_gn and then bltn_gq, both descending. Users who may approve see
			// unapproved rows first, because 'N' sorts before 'Y'.
			if(!StringUtil.isEmpty(bsForm.getSortColumn())){
				sb.append(getOrderBySql(bsForm.getSortColumn(), bsForm.getSortMethod()));
			}else{
				if("Y".equals(brdVO.getPermitYn()) && secPmsnVO.getAblePermit()) {
					sb.append(" ORDER BY t1.bltn_permit_yn, t1.bltn_gn DESC, t1.bltn_gq DESC");
				} else {
					sb.append(" ORDER BY t1.bltn_gn DESC, t1.bltn_gq DESC");
				}
			}
			
			// Paging is left to the #limit# and #offset# markers rather than to literal srnum and
			// ernum values.
			sb.append(" LIMIT #limit# OFFSET #offset# ");
		} catch (Exception e) {
			logger.error("BoardDAO.getBltnListSql()()", e);
           throw new BaseException("mm.error.sql.problem");
		}
		logger.info("END::BoardDAO.getBltnListSql()");
		return sb.toString();	
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------
	@Override
	public String getBltnRowSql(BoardSttForm bsForm, BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException
	{
		// The configuration switches are read on every call, so a changed setting affects the next
		// SQL built.
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");

		// Builds the detail columns for the one bulletin named by #boardId# and #bltnNo#; nothing
		// is executed. Every optional column ends with a comma and file_info closes the fixed
		// list, so a new column must either keep the trailing comma or come after file_info with a
		// leading comma, as first_read_datim does.
		StringBuffer sb = new StringBuffer();
		
		sb.append("SELECT t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.del_flag,");
		// The category id and name appear only when categories are on. The name comes from the
		// bltn_cate_lang join for #langKnd#, which is added further down under the same test.
		if("Y".equals(brdVO.getCateYn())){
			sb.append(" t1.cate_id, t2.cate_nm,");
		}
		sb.append(" t1.user_id, t1.user_nick, t1.bltn_read_cnt,");
		sb.append(" t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level, t1.bltn_secret_yn,");
		sb.append(" t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id, t1.bltn_subj, t1.reg_datim, t1.upd_datim,");
		// Content comes from the content table joined as t4 when list content is on, a scope is
		// chosen, or the feed asks for content. The join further down repeats this exact test, so
		// the two must change together. Otherwise an empty string is selected under the alias
		// bltnCntt.
		if("Y".equals(brdVO.getListCnttYn()) 
					|| !ValidateUtil.isEmpty(bsForm.getScopeType())
					|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))){
			sb.append(" t4.bltn_cntt bltn_cntt,");
		} else {
			sb.append(" '' bltnCntt,");
		}
		// Each extension property whose UseYn is "Y" adds its field name as a t6 column, in the
		// property list's order. The t6 join is added under the same ExtUseYn test.
		if("Y".equals(brdVO.getExtUseYn())){
			List extList = brdVO.getBltnExtnPropList();
			Iterator it = extList.iterator();
			BltnExtnPropVO extVO = null;				
			while(it.hasNext()){
				extVO = (BltnExtnPropVO)it.next();
				if("Y".equals(extVO.getUseYn())){
					sb.append(" t6." + extVO.getFldNm() + ",");
				}
			}
		}
			
		// This subquery returns 'Y' as able_read when the user wrote the bulletin, holds a read
		// grant, or the bulletin has no access rows. Users with only bunch read rights must also
		// have written the group's bltn_gq 0 row. When no condition holds, the subquery finds no
		// row and able_read is NULL.
		if("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
				&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()){
			sb.append(" (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t11");
			sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
			sb.append(" AND ( t11.user_id=#loginId#");
			if(isBltnPrinMode){
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
				if(prinInStr.length() > 0){
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.able_read = 'Y')");
					sb.append(" )");
				}
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
			} else {
				String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
				if(prinInStr.length() > 0){
					sb.append(" OR");
					sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
					sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
					sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.bltn_read = 'Y')");
					sb.append(" )");
				}
				sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
			}
			sb.append(" )");		
			if((!secPmsnVO.getAbleRead()) && secPmsnVO.getAbleBunchRead()){
				sb.append(" AND EXISTS (SELECT 'X' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
			}
			sb.append(" )");
		} else if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
							&& !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()){
			// 권한 통합 읽기 권한만 있는 경우
			sb.append(" (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t12");
			// Users with only bunch read rights get 'Y' only when they wrote the bltn_gq 0 row of
			// the bulletin's group.
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
		} else {
			// Admins, sysops, users with delete rights, and anyone without access-list limits get
			// a constant 'Y'.
			sb.append(" 'Y'");
		}
		sb.append(" able_read,");
		// file_down follows the same pattern using bltn_auth file_down grants. It applies only
		// when the access list is in force outside prin mode and the board shows attachments in
		// lists, or when the feed asks for attachments; otherwise it is an empty string.
		if(("Y".equals(brdVO.getAccSetYn()) && !isBltnPrinMode && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
		    && !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin() && "Y".equals(brdVO.getListAtchYn()))
		        || ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getEAtchYn()))){
			sb.append(" (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t111");
			sb.append(" WHERE t111.board_id=t1.board_id AND t111.bltn_no=t1.bltn_no");
			sb.append(" AND ( t111.user_id='" + secPmsnVO.getLoginId() + "'");
			String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
			if(prinInStr.length() > 0){
				sb.append(" OR");
				sb.append(" ( EXISTS ( SELECT t55.board_id FROM bltn_auth t55");
				sb.append(" WHERE t55.board_id=t1.board_id AND t55.bltn_no=t1.bltn_no");
				sb.append(" AND t55.prin_id IN (" + prinInStr + ") AND t55.file_down = 'Y')");
				sb.append(" )");
			}
			sb.append(" OR ( NOT EXISTS ( SELECT t551.board_id FROM bltn_auth t551 WHERE t551.board_id=t1.board_id AND t551.bltn_no=t1.bltn_no ))");
			sb.append(" )");
			sb.append(" )");		
		} else {
			sb.append(" ''");
		}
		sb.append(" file_down,");
		
		// The recommendation counts split the 'R' eval rows by point +1 and -1. A logged-in user
		// also gets their own point as eval_pnt, which is NULL when they have not voted.
		if("Y".equals(brdVO.getRcmdYn())){
			sb.append(" (SELECT COUNT(t12.board_id)");
			sb.append("  FROM " + brdVO.getEvalTbl() + " t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='R' AND t12.eval_pnt=1)");
			sb.append(" rcmd_up_cnt,");
			sb.append(" (SELECT COUNT(t13.board_id)");
			sb.append("  FROM " + brdVO.getEvalTbl() + " t13");
			sb.append(" WHERE t13.board_id=t1.board_id AND t13.bltn_no=t1.bltn_no AND t13.eval_type='R' AND t13.eval_pnt=-1)");
			sb.append(" rcmd_dn_cnt,");
			if(secPmsnVO.getIsLogin()){
				sb.append(" (SELECT t14.eval_pnt FROM " + brdVO.getEvalTbl() + " t14");
				sb.append(" WHERE t14.board_id=t1.board_id AND t14.bltn_no=t1.bltn_no AND t14.eval_type='R' AND t14.eval_user_id=#loginId#)");
				sb.append(" eval_pnt,");
			}
		}
		// The 'E' evaluations give count, sum and average in SQL. With no rows, COUNT is 0 while
		// SUM and AVG are NULL.
		if("Y".equals(brdVO.getEvalYn())){
			sb.append(" (SELECT COUNT(t12.board_id)");
			sb.append("  FROM " + brdVO.getEvalTbl() + " t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_cnt,");
			sb.append(" (SELECT SUM(eval_pnt)");
			sb.append("  FROM " + brdVO.getEvalTbl() + " t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_sum,");
			sb.append(" (SELECT AVG(eval_pnt)");
			sb.append("  FROM " + brdVO.getEvalTbl() + " t12");
			sb.append(" WHERE t12.board_id=t1.board_id AND t12.bltn_no=t1.bltn_no AND t12.eval_type='E')");
			sb.append(" eval_avg,");
		}
			
		// file_info packs one file as name^mask^size followed by "|". Merge type "E", or list
		// images, picks the file whose sequence matches #fileSeq#. Thumbnail boards take one file
		// whose mask starts with T or A. Otherwise it is a single space.
		if("E".equals(brdVO.getMergeType()) || "Y".equals(brdVO.getListImageYn())){
		    sb.append(" (SELECT CONCAT( t3.file_nm, '^', t3.file_mask, '^', t3.file_size, '|')");
			sb.append(" FROM " + brdVO.getFileTbl() + " t3");
			sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND t3.file_seq=#fileSeq#)");
		} else { 
			if("Y".equals(brdVO.getTtlThumbYn())){
				sb.append("  (SELECT CONCAT( t3.file_nm,'^',t3.file_mask,'^',t3.file_size,'|')");
				sb.append(" FROM " + brdVO.getFileTbl() + " t3");				
				sb.append(" WHERE t3.board_id=t1.board_id AND t3.bltn_no=t1.bltn_no AND ( t3.file_mask like 'T%' OR t3.file_mask like 'A%')  LIMIT 1)");
			} else {
				sb.append(" ' '");
			}
		}
		sb.append(" file_info");		
		
		boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
				
		// first_read_datim is the earliest action_hist time with action code '91' for the login
		// user, and it needs both settings plus a login. It is appended with a leading comma
		// because file_info ends the fixed list.
		if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
 		    sb.append(", (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=#loginId# ORDER BY reg_datim LIMIT 1)");
			sb.append(" first_read_datim");		    
		}
		
		sb.append(" FROM " + brdVO.getBltnTbl() + " t1");
		// The category join is a LEFT OUTER JOIN, so bulletins without a category or translation
		// still return, with a NULL cate_nm. The content join below is an inner JOIN, so a
		// bulletin without a content row returns nothing when content is selected.
		if("Y".equals(brdVO.getCateYn())){
			sb.append(" LEFT OUTER JOIN bltn_cate_lang t2 ON t2.board_id=t1.board_id AND t2.cate_id=t1.cate_id AND lang_knd=#langKnd#");
		}
		if("Y".equals(brdVO.getListCnttYn()) 
						|| !ValidateUtil.isEmpty(bsForm.getScopeType())
						|| ("FEED".equals(bsForm.getView()) && "Y".equals(bsForm.getECnttYn()))){
		    sb.append(" JOIN " + brdVO.getCnttTbl() + " t4 ON t4.board_id=t1.board_id AND t4.bltn_no=t1.bltn_no");				
		} 
		if("Y".equals(brdVO.getExtUseYn())){
		    sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
		}
		// Only the two markers identify the row; no deletion, approval or term filter is applied
		// in this SQL.
		sb.append(" WHERE t1.board_id=#boardId# AND t1.bltn_no=#bltnNo#");
		return sb.toString();
	}
	
	
	//-----------------------------------------------------------------------------------------------------------------------------
	/**
	 ** 게시물 목록을 가져오는 쿼리
	 ** @param BoardSttForm bsForm
	 ** @param BoardVO brdVO
	 ** @param SecPmsnVO secPmsnVO
	 ** @param ConnectionContext connCtxt
	 ** @return List 
	 **/
	@Override
	public List getBulletins(
		BoardSttForm bsForm,
		BoardVO brdVO,
		SecPmsnVO secPmsnVO,
		ConnectionContext connCtxt) throws BaseException
	{
	    logger.info("BEGIN::BoardDAO.getBulletins()");
		// memoHas and fileHas are always true, so memos and files are always loaded. The other
		// flags follow board settings: replies when either reply option is on, polls for board
		// type "B", best view for type "C". Access-list details load only for the MODIFY and READ
		// commands.
		boolean memoHas =true, fileHas=true,
				replyHas = "Y".equals(brdVO.getReadReplyYn()) || "Y".equals(brdVO.getReadReplyCnttYn()),
				rcmdHas =	"Y".equals(brdVO.getRcmdYn()),
				evalHas =	"Y".equals(brdVO.getEvalYn()),
				pollHas =	"B".equals(brdVO.getBoardType()),
				bestHas =	"C".equals(brdVO.getBoardType()),
				accSet=		(("Y".equals(brdVO.getAccSetYn())) && ("MODIFY".equals(bsForm.getCmd()) || "READ".equals(bsForm.getCmd())));
				
		boolean isBltnPrinMode = Enview.getConfiguration().getBoolean("board.bltn.prin.mode");
	    boolean useRedFlag = Enview.getConfiguration().getBoolean("board.red.flag.use");
		boolean logAction91 = Enview.getConfiguration().getBoolean("board.action.91.history");
		
		// Bulletins are looked up under the board's rid, not its id, and the same value binds
		// every per-bulletin statement below.
		String boardId = brdVO.getBoardRid();
		String	bltnNo = bsForm.getBltnNo();
		int		idx		= 0;
		String[]	srchKeys = null, srchTypes = null;
		{
			srchKeys = new String[1];
			srchKeys[0] = bsForm.getSrchKey();
			srchTypes = new String[1];
			srchTypes[0] = bsForm.getSrchType();
		}		
		
		Connection conn = null;
		PreparedStatement bltnPstmt = null, memoPstmt = null, filePstmt = null, redCntPstmt = null, 
		bltnGnPstmt = null, replyPstmt = null, rcmdUpPstmt = null, rcmdDnPstmt = null, rcmdedPstmt = null, 
		evalPstmt = null, evaledPstmt = null, secretPstmt = null, pollPstmt = null, bestPstmt = null, accSetPstmt = null;
		ResultSet bltnRslt = null, memoRslt = null, fileRslt = null, bltnGnRslt = null, replyRslt = null, rcmdRslt = null,
		evalRslt = null, pollRslt = null, bestRslt = null, accSetRslt = null;
		ArrayList bltnList = new ArrayList();
		ArrayList bltnPNList = new ArrayList();
		try	{
			conn = connCtxt.getConnection();	
			boolean isExist = false;
			StringBuffer sb = new StringBuffer();
			
			// bltnNo may list several bulletin numbers separated by ";", such as "101;102", and
			// each is read in turn into the result list in that order. An empty string has no
			// tokens, so nothing is read and the method ends with eb.error.bltnNo.already.deleted.
			StringTokenizer stz = new StringTokenizer(bltnNo, ";");
			int countToken = stz.countTokens();
			if(countToken>0){
				// The column order of this query is the order that the reading code below walks
				// with idx. It is 24 fixed columns, then bad_bltn_cntt, the extension fields,
				// able_read and first_read_datim when present, then subject, content and both
				// timestamps. Any change here must be matched there.
				sb.append("SELECT t1.board_id, t1.bltn_no, t1.bltn_gid, t1.bltn_gn, t1.bltn_gq, t1.bltn_lev, t1.cate_id, t1.user_id, t1.user_pass, t1.user_nick,");
				sb.append(" t1.user_ip, t1.bltn_read_cnt, t1.bltn_reply_cnt, t1.bltn_memo_cnt, t1.bltn_file_cnt, t1.bltn_top_tag, t1.bltn_best_level,");
				sb.append(" t1.bltn_secret_yn, t1.bltn_permit_yn, t1.bet_pnt, t1.bltn_icon, t1.bltn_bgn_ymd, t1.bltn_end_ymd, t1.sub_board_id,");				
				if("Y".equals(brdVO.getBltnBadYn())){
					sb.append(" t7.memo_cntt bad_bltn_cntt, ");
				}
				if("Y".equals(brdVO.getExtUseYn())){
					List extList = brdVO.getBltnExtnPropList();
					Iterator it = extList.iterator();
					BltnExtnPropVO extVO = null;				
					while(it.hasNext()){
						extVO = (BltnExtnPropVO)it.next();
						if("Y".equals(extVO.getUseYn())){
							sb.append(" t6." + extVO.getFldNm() + ",");
						}
					}
				}
				// able_read is worked out in SQL as in getBltnRowSql, except that bunch-only
				// readers get a CASE that also admits rows whose bltn_top_tag is not 'N'.
				if("Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
						&& !secPmsnVO.getAbleDelete() && secPmsnVO.getIsLogin()){
					sb.append(" (SELECT 'Y' FROM " + brdVO.getBltnTbl() + " t11");
					sb.append(" WHERE t11.board_id=t1.board_id AND t11.bltn_no=t1.bltn_no");
					sb.append(" AND ( t11.user_id=#loginId#");
					if(isBltnPrinMode){
						String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
						if(prinInStr.length() > 0){
							sb.append(" OR");
							sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_prin t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.able_read = 'Y')");
							sb.append(" )");
						}
						sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_prin t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
					} else {
						String prinInStr = getMyPrinListInStr(secPmsnVO.getLoginInfo(), "Y".equals(brdVO.getGrdAuthYn()));
						if(prinInStr.length() > 0){
							sb.append(" OR");
							sb.append(" ( EXISTS ( SELECT t5.board_id FROM bltn_auth t5");
							sb.append(" WHERE t5.board_id=t1.board_id AND t5.bltn_no=t1.bltn_no");
							sb.append(" AND t5.prin_id IN (" + prinInStr + ") AND t5.bltn_read = 'Y')");
							sb.append(" )");
						}
						sb.append(" OR ( NOT EXISTS ( SELECT t51.board_id FROM bltn_auth t51 WHERE t51.board_id=t1.board_id AND t51.bltn_no=t1.bltn_no ))");
					}
					sb.append(" )");		
					if((!secPmsnVO.getAbleRead()) && secPmsnVO.getAbleBunchRead()){
						sb.append(" AND EXISTS (SELECT 'X' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId#)");
					}
					sb.append(" )");
				} else if(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()
									&& !secPmsnVO.getAbleRead() && secPmsnVO.getAbleBunchRead()){
					// 권한 통합 읽기 권한만 있는 경우
					sb.append(" (CASE WHEN t1.bltn_top_tag <> 'N' OR EXISTS (SELECT 'X' FROM " + brdVO.getBltnTbl() + " t12 WHERE t12.board_id=t1.board_id AND t12.bltn_gn=t1.bltn_gn AND t12.bltn_gq=0 AND t12.user_id=#loginId# ) THEN 'Y' ELSE 'N' END)");
				} else {
					sb.append(" 'Y'");
				}
				sb.append(" able_read,");
				if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
					sb.append(" (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id=#loginId#  ORDER BY reg_datim LIMIT 1)");
					sb.append(" first_read_datim,");
				}
				sb.append(" bltn_subj, t2.bltn_cntt, t1.reg_datim, t1.upd_datim");
				// Content sits in a separate table joined by board and number, and rows flagged
				// 'Y' in del_flag are not read. The extension and bad-memo columns come from LEFT
				// OUTER JOINs, so missing rows give NULL.
				sb.append("  FROM " + brdVO.getBltnTbl() + " t1 JOIN "+ brdVO.getCnttTbl() +" t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");
				if("Y".equals(brdVO.getExtUseYn())){
				    sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
				}
				if("Y".equals(brdVO.getBltnBadYn())){
					sb.append(" LEFT OUTER JOIN bltn_memo t7 ON t1.board_id = t7.board_id and t1.bltn_no = t7.bltn_no and t7.memo_seq = 0 ");
				}
				sb.append(" WHERE t1.board_id = #boardId# AND t1.bltn_no = #bltnNo#  AND t1.del_flag !='Y'");
				String bltnSql = sb.toString();
				// The main statement uses #name# markers. createKeyList is run on the same SQL,
				// and its result goes with paramMap to executeQuery for each bulletin number. All
				// the other statements use positional ? parameters that are set by hand.
				bltnPstmt = createPs(connCtxt, bltnSql);
				List bltnKeyList = createKeyList(bltnSql);
				logger.info("bltnPstmt=[" + bltnSql + "]");
				
				{
					sb.setLength(0);
					// Memos with memo_gn above 0 are read in memo_gn order, and within a group by
					// memo_gq descending.
					sb.append("SELECT board_id, bltn_no, memo_seq, memo_gn, memo_gq, memo_lev, user_id, user_nick, user_ip, memo_cntt, bad_cnt, reg_datim");
					sb.append("  FROM " + brdVO.getMemoTbl());
					sb.append(" WHERE board_id = ? AND bltn_no = ?");
				    sb.append(" AND memo_gn > 0 ");
					sb.append(" ORDER BY memo_gn, memo_gq DESC");
					memoPstmt = conn.prepareStatement(sb.toString());
				}
				{
					sb.setLength(0);
					// File rows whose mask starts with X are skipped, and the rest come in
					// file_seq order. The same statement is reused later for reply files.
					sb.append("SELECT board_id, bltn_no, file_seq, atch_type, file_nm, file_mask, file_size, down_cnt");
					sb.append("  FROM " + brdVO.getFileTbl());
					sb.append(" WHERE board_id = ?");
					sb.append("   AND bltn_no = ?");
					sb.append("   AND file_mask NOT LIKE 'X%'");
					sb.append(" ORDER BY file_seq");
					filePstmt = conn.prepareStatement(sb.toString());
				}
				// Access-list detail is prepared only for logged-in users running MODIFY or READ
				// on an access-list board. Prin mode reads list and read grants per principal.
				// Otherwise bltn_auth gives six grant flags along with the principal's type, path
				// and name.
				if(accSet && secPmsnVO.getIsLogin()){
					if(isBltnPrinMode){
						sb.setLength(0);
						sb.append("SELECT b.principal_type, b.principal_id, a.able_list, a.able_read");
						sb.append(" FROM bltn_prin a, security_principal b");
						sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
						sb.append(" AND b.principal_id = a.prin_id");
						accSetPstmt = conn.prepareStatement(sb.toString());
					} else {
						sb.setLength(0);
						sb.append("SELECT a.prin_id, a.bltn_list, a.bltn_read, a.file_down, a.bltn_reply, a.memo_write, a.memo_reply, b.principal_type, b.short_path, b.principal_name");
						sb.append(" FROM bltn_auth a JOIN security_principal b ON b.principal_id=a.prin_id");
						sb.append(" WHERE a.board_id=? AND a.bltn_no=?");
						accSetPstmt = conn.prepareStatement(sb.toString());
					}
				}
				// Replies are read in two steps. bltnGnPstmt finds the bulletin's bltn_gn, and
				// replyPstmt then reads every row in that group, ordered by best level and then
				// bltn_gq, both descending. The reply column order must match the reading loop
				// further down.
				if(replyHas){
					sb.setLength(0);
					sb.append("SELECT bltn_gn");
					sb.append("  FROM " + brdVO.getBltnTbl());
					sb.append(" WHERE board_id = ? ");
					sb.append(" AND bltn_no = ?");
					bltnGnPstmt = conn.prepareStatement(sb.toString());
					
					sb.setLength(0);
					sb.append("SELECT t1.board_id, t1.bltn_no, bltn_gn, bltn_gq, bltn_lev, del_flag, cate_id, bltn_icon, user_id, user_nick,");
					sb.append(" bltn_read_cnt, bltn_reply_cnt, bltn_memo_cnt, bltn_file_cnt, bltn_best_level, bltn_secret_yn,");
					if("Y".equals(brdVO.getExtUseYn())){
						List extList = brdVO.getBltnExtnPropList();
						Iterator it = extList.iterator();
						BltnExtnPropVO extVO = null;				
						while(it.hasNext()){
							extVO = (BltnExtnPropVO)it.next();
							if("Y".equals(extVO.getUseYn())){
								sb.append(" t6." + extVO.getFldNm() + ",");
							}
						}
					}
					sb.append(" bltn_subj,");
					// Reply content, and with it the reply files, loads only when ReadReplyCnttYn
					// is "Y". The content column and its join are both added under that test.
					if("Y".equals(brdVO.getReadReplyCnttYn())){
						sb.append(" t2.bltn_cntt,");
					}
					if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()){
						sb.append(" (SELECT reg_datim FROM action_hist t7 WHERE t7.board_id=t1.board_id AND t7.bltn_no=t1.bltn_no AND action_cd='91' AND t7.user_id='" + secPmsnVO.getLoginId() + "' ORDER BY reg_datim LIMIT 1)");
						sb.append(" first_read_datim,");
					}
					sb.append(" t1.reg_datim");
					sb.append("  FROM " + brdVO.getBltnTbl() + " t1");
					if("Y".equals(brdVO.getReadReplyCnttYn())){
						sb.append(" JOIN " + brdVO.getCnttTbl() + " t2 ON t2.board_id=t1.board_id AND t2.bltn_no=t1.bltn_no");
					}
					if("Y".equals(brdVO.getExtUseYn())){
					    sb.append(" LEFT OUTER JOIN " + brdVO.getBltnExtnMapper().getBltnExtnTblNm() + " t6 ON t6.board_id=t1.board_id AND t6.bltn_no=t1.bltn_no");
					}
					sb.append(" WHERE t1.board_id = ?");
					sb.append(" AND bltn_gn = ?");
					// Unlike in the main query, deleted rows are dropped from the reply list only
					// when the board has DelFlagYn. The approval filter mirrors the list SQL.
					if("Y".equals(brdVO.getDelFlagYn())){
						sb.append(" AND t1.del_flag != 'Y'");
					}
					if("Y".equals(brdVO.getPermitYn()) && !secPmsnVO.getAblePermit()){
						sb.append(" AND (t1.bltn_permit_yn = 'Y'");
						if(secPmsnVO.getIsLogin()){
							sb.append(" OR (t1.bltn_permit_yn='N' AND t1.user_id='" + secPmsnVO.getLoginId() + "')");
						}
						sb.append(")");
					}
					sb.append(" ORDER BY bltn_best_level DESC, bltn_gq DESC");
					replyPstmt = conn.prepareStatement(sb.toString());
				}
				// The recommendation counts and the user's own vote are prepared as three separate
				// statements. The vote statement exists only for logged-in users, and the loop
				// below uses it under the same test.
				if(rcmdHas){
					sb.setLength(0);
					sb.append("SELECT COUNT(board_id)");
					sb.append("  FROM " + brdVO.getEvalTbl());
					sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=1");
					rcmdUpPstmt = conn.prepareStatement(sb.toString());
					
					sb.setLength(0);
					sb.append("SELECT COUNT(board_id)");
					sb.append("  FROM " + brdVO.getEvalTbl());
					sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_pnt=-1");
					rcmdDnPstmt = conn.prepareStatement(sb.toString());
					
					if(secPmsnVO.getIsLogin()){
						sb.setLength(0);
						sb.append("SELECT eval_pnt FROM " + brdVO.getEvalTbl());
						sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='R' AND eval_user_id=?");
						rcmdedPstmt = conn.prepareStatement(sb.toString());
					}
				}
				if(evalHas){
					sb.setLength(0);
					// A single evaluation statement returns both count and sum. The average is
					// computed in Java further down.
					sb.append("SELECT COUNT(board_id), SUM(eval_pnt)");
					sb.append("  FROM " + brdVO.getEvalTbl());
					sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E'");
					evalPstmt = conn.prepareStatement(sb.toString());
			
					if(secPmsnVO.getIsLogin()){
						sb.setLength(0);
						sb.append("SELECT eval_pnt FROM " + brdVO.getEvalTbl());
						sb.append(" WHERE board_id=? AND bltn_no=? AND eval_type='E' AND eval_user_id=?");
						evaledPstmt = conn.prepareStatement(sb.toString());
					}
				}
				
				// 비밀글 체크용 Template Query.
				{
					// The secret check looks at the group's bltn_gq 0 row, so any row in a secret
					// group is judged by the secrecy and author of that root row.
					sb.setLength(0);
					sb.append("SELECT user_id, bltn_secret_yn");
					sb.append("  FROM " + brdVO.getBltnTbl());
					sb.append(" WHERE board_id=? AND bltn_gn=? AND bltn_gq=0");
					secretPstmt = conn.prepareStatement(sb.toString());
				}
				
	
				// poll view
				{
					if(pollHas){
						sb.setLength(0);
						// Poll options come with their vote counts from a LEFT OUTER JOIN, so an
						// option with no votes counts 0. Options are ordered by poll_seq.
						sb.append("SELECT a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask, COUNT(b.poll_seq)");
						sb.append("  FROM bltn_poll a LEFT OUTER JOIN bltn_poll_rslt b");
						sb.append("    ON a.board_id = b.board_id AND a.bltn_no = b.bltn_no AND a.poll_seq = b.poll_seq");
						sb.append(" WHERE a.board_id = ? AND a.bltn_no = ?");
						sb.append(" GROUP BY a.board_id, a.bltn_no, a.poll_seq, a.poll_cntt, a.file_mask");
						sb.append(" ORDER BY a.poll_seq");
						pollPstmt = conn.prepareStatement(sb.toString());
					}
				}
				// best view
				{
					// The best view reads the author of the group's bltn_gq 0 row.
					if(bestHas){
						sb.setLength(0);
						sb.append("SELECT user_id");
						sb.append("  FROM " + brdVO.getBltnTbl());
						sb.append(" WHERE board_id = ?");
						sb.append("   AND bltn_gn = ?");
						sb.append("   AND bltn_gq = 0");
						bestPstmt = conn.prepareStatement(sb.toString());
					}
				}
				// paramMap starts from getParamMap and then has boardId and loginId set for the
				// main query. bltnNo is replaced for each token.
				Map paramMap = getParamMap(bsForm, brdVO, secPmsnVO, connCtxt);
				paramMap.put("boardId", boardId);
				paramMap.put("loginId", secPmsnVO.getLoginId());
				while(stz.hasMoreTokens()){
					paramMap.put("bltnNo", stz.nextToken());
					bltnRslt = executeQuery(bltnPstmt, bltnKeyList, paramMap);
					idx = 0;
					// A number with no row, or one flagged deleted, is skipped without error. The
					// method fails only when no number finds a row.
					if(bltnRslt.next()){
						isExist = true;
						BulletinVO bltnVO = new BulletinVO();
						bltnVO.setMRBun(bsForm.getMRBun());
						bltnVO.setNewTerm(brdVO.getNewTerm());
						idx++; bltnVO.setBoardId(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnNo(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnGid(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnGn(bltnRslt.getLong(idx));
						idx++; bltnVO.setBltnGq(bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnLev(bltnRslt.getInt(idx));
						idx++; bltnVO.setCateId(bltnRslt.getString(idx));
							   // The category name comes from the board's cached category map, and
							   // only when the id is non-empty and present in the map.
							   if(!ValidateUtil.isEmpty(bltnVO.getCateId()) && brdVO.getBltnCateMap() != null && brdVO.getBltnCateMap().get(bltnVO.getCateId()) != null){
								   bltnVO.setCateNm(((BltnCateVO)brdVO.getBltnCateMap().get(bltnVO.getCateId())).getBltnCateNm());
							   }
						idx++; bltnVO.setUserId(bltnRslt.getString(idx));
						idx++; bltnVO.setUserPass(bltnRslt.getString(idx));
						idx++; bltnVO.setUserNick(bltnRslt.getString(idx));
						idx++; bltnVO.setUserIp(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnReadCnt(bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnReplyCnt(bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnMemoCnt(bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnFileCnt(bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnTopTag(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnBestLevel(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnSecretYn(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnPermitYn(bltnRslt.getString(idx));
						idx++; bltnVO.setBetPnt(bltnRslt.getInt(idx));
						idx++; bltnVO.setBltnIcon(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnBgnYmd(bltnRslt.getDate(idx));
						idx++; bltnVO.setBltnEndYmd(bltnRslt.getDate(idx));
						idx++; bltnVO.setSubBoardId(bltnRslt.getString(idx));

						// Optional columns are read in the same conditional order in which they
						// were selected, which keeps idx aligned.
						if("Y".equals(brdVO.getBltnBadYn())){
							idx++; bltnVO.setBadBltnCntt(bltnRslt.getString(idx));
						}

						// Extension values are copied by reflection: a field named ext01 calls
						// setExt01, with the parameter type picked from the property's data type
						// code. getDeclaredMethod finds only methods declared on the VO's own
						// class with exactly that wrapper type. A setter taking int, or one
						// declared in a superclass, is not found, and the exception ends as
						// "mm.error.sql.problem".
						if("Y".equals(brdVO.getExtUseYn())){
							BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
							List extList = brdVO.getBltnExtnPropList();
							Iterator it = extList.iterator();
							BltnExtnPropVO bepVO = null;				
							while(it.hasNext()){
								bepVO = (BltnExtnPropVO)it.next();
								if("Y".equals(bepVO.getUseYn())){
									idx++;
									String nmExtnFld = "set" + bepVO.getFldNm().substring(0,1).toUpperCase()+bepVO.getFldNm().substring(1);
									Class[] clazz = null;
									Object[] objec = null;
									if("S".equals(bepVO.getDataType())){
										clazz = new Class[] {String.class};
										objec = new Object[] {bltnRslt.getString(idx)};
									} else if("I".equals(bepVO.getDataType())){
										clazz = new Class[] {Integer.class};
										objec = new Object[] {bltnRslt.getInt(idx)};
									} else if("L".equals(bepVO.getDataType())){
										clazz = new Class[] {Long.class};
										objec = new Object[] {bltnRslt.getLong(idx)};
									} else if("F".equals(bepVO.getDataType())){
										clazz = new Class[] {Float.class};
										objec = new Object[] {bltnRslt.getFloat(idx)};
									} else if("O".equals(bepVO.getDataType())){
										clazz = new Class[] {Double.class};
										objec = new Object[] {bltnRslt.getDouble(idx)};
									} else if("D".equals(bepVO.getDataType())){
										clazz = new Class[] {Date.class};
										objec = new Object[] {bltnRslt.getDate(idx)};
									} else if("T".equals(bepVO.getDataType())){
										clazz = new Class[] {Time.class};
										objec = new Object[] {bltnRslt.getTime(idx)};
									} else if("P".equals(bepVO.getDataType())){
										clazz = new Class[] {Timestamp.class};
										objec = new Object[] {bltnRslt.getTimestamp(idx)};
									}
									bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld,clazz).invoke(bltnExtnVO, objec);
								}
							}
							bltnVO.setBltnExtnVO(bltnExtnVO);
						}
						
						// able_read decides access at once. Any value other than 'Y', including
						// NULL from the subquery, stops with eb.error.invalid.right before
						// anything else is loaded.
						idx++;
						if("Y".equals(bltnRslt.getString(idx))){
							bltnVO.setReadable(true);
						} else {
							bltnVO.setReadable(false); 
						}
						if(!bltnVO.getReadable())	throw new BaseException("eb.error.invalid.right");
						
						if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
							idx++; bltnVO.setFirstReadDatim(bltnRslt.getTimestamp(idx));
						}
						
				   	    idx++; bltnVO.setBltnSubj(bltnRslt.getString(idx));
						idx++; bltnVO.setBltnCntt(bltnRslt.getString(idx),true);
						idx++; bltnVO.setRegDatim(bltnRslt.getTimestamp(idx));
						idx++; bltnVO.setUpdDatim(bltnRslt.getTimestamp(idx));
						bltnVO.setSrchColor(srchKeys, null, srchTypes);
						// By default the edit id is the login id, or "" for guests. With
						// board.admin.bltn.upd on, admins, sysops and users with delete rights get
						// the author id instead, or "_is_admin_" for a bulletin without an author.
						bltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
						if(Enview.getConfiguration().getBoolean("board.admin.bltn.upd")
								    && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
							if(ValidateUtil.isEmpty(bltnVO.getUserId())) {
								bltnVO.setEditableUserId("_is_admin_");
							} else {
								bltnVO.setEditableUserId(bltnVO.getUserId());
							}
						}
						// Delete ids follow the same split without needing that setting. Ordinary
						// users carry their login id or "", and privileged users carry the author
						// id or "_is_admin_".
						bltnVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
										&& !secPmsnVO.getAbleDelete()
										? (secPmsnVO.getIsLogin()
											? secPmsnVO.getLoginId() : "")
										: (ValidateUtil.isEmpty(bltnVO.getUserId())
										        ? "_is_admin_" : bltnVO.getUserId()));
						bltnVO.setCmd(bsForm.getCmd());
						
						// Ordinary users who edit must show ownership. If a password is stored, it
						// must equal the form's userPass. Otherwise the bulletin must have an
						// author, and the logged-in user must be that author. Failures raise
						// eb.error.invalid.pass or eb.error.invalid.right.
						if("MODIFY".equals(bsForm.getCmd()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
												&& !secPmsnVO.getAbleDelete()) {
							if(bltnVO.getUserPass() != null){
								if(!bltnVO.getUserPass().equals(bsForm.getUserPass())){
									throw new BaseException("eb.error.invalid.pass");
								}
							} else {
								if(ValidateUtil.isEmpty(bltnVO.getUserId())){
									throw new BaseException("eb.error.invalid.right");
								} else if(!secPmsnVO.getIsLogin() || !bltnVO.getUserId().equals(secPmsnVO.getLoginId())){
									throw new BaseException("eb.error.invalid.right");
								}
							}
						}

						// 비밀글 체크
						if ("Y".equals(bltnVO.getBltnSecretYn())) {
							// For a secret bulletin, the root row of its group must exist and
							// either not be secret or belong to the logged-in user. Admins, sysops
							// and users with delete rights pass regardless. memoRslt is reused to
							// hold this result.
							boolean isReadable = true;
							secretPstmt.setString(1, boardId);
							secretPstmt.setLong(2, bltnVO.getBltnGn());
							memoRslt = secretPstmt.executeQuery();
							if (memoRslt.next()) {
								if ("Y".equals(memoRslt.getString(2))
										&& (!secPmsnVO.getIsLogin() || !secPmsnVO.getLoginId().equals(memoRslt.getString(1)))) {
									isReadable = false;
								}
							} else {
								isReadable = false;
							}
							if(!isReadable && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() &&
											!secPmsnVO.getAbleDelete()) {
								throw new BaseException("eb.error.secret");
							}
							memoRslt.close();
						}

						if(accSet && secPmsnVO.getIsLogin()){
							accSetPstmt.setString(1, boardId);
							accSetPstmt.setString(2, bltnVO.getBltnNo());
							accSetRslt = accSetPstmt.executeQuery();
							// In prin mode, each access row adds its principal id to comma lists
							// by principal type: "g" to the grade lists, "G" to the group lists
							// and "R" to the role lists, split by list grant and read grant. Rows
							// (g,5,Y,N) and (g,7,Y,Y) give list grade "5,7" and read grade "7".
							// Other types are ignored.
							if(isBltnPrinMode){
								String	prinType	= null, prinId	= null, 
										ableList	= null, ableRead	= null;
								String	lg = "", lG = "", lR = "",
										rg = "", rG = "", rR = "";
								while(accSetRslt.next()){
									idx = 0;
									idx++; prinType		= accSetRslt.getString(idx);
									idx++; prinId			= accSetRslt.getString(idx);
									idx++; ableList		= accSetRslt.getString(idx);
									idx++; ableRead		= accSetRslt.getString(idx);
									
									if("g".equals(prinType)){
										if("Y".equals(ableList)){
											lg += prinId + ",";
										}
										if("Y".equals(ableRead)){
											rg += prinId + ",";
										}
									} else if("G".equals(prinType)){
										if("Y".equals(ableList)){
											lG += prinId + ",";
										}
										if("Y".equals(ableRead)){
											rG += prinId + ",";
										}
									} else if("R".equals(prinType)){
										if("Y".equals(ableList)){
											lR += prinId + ",";
										}
										if("Y".equals(ableRead)){
											rR += prinId + ",";
										}
									}
								}
								// The trailing comma left by each append is cut off, and an empty
								// list stays empty.
								if(lg.length() > 0)	lg = lg.substring(0, lg.length()-1);
								if(lG.length() > 0)	lG = lG.substring(0, lG.length()-1);
								if(lR.length() > 0)	lR = lR.substring(0, lR.length()-1);
								if(rg.length() > 0)	rg = rg.substring(0, rg.length()-1);
								if(rG.length() > 0)	rG = rG.substring(0, rG.length()-1);
								if(rR.length() > 0)	rR = rR.substring(0, rR.length()-1);
								
								bltnVO.setAbleListGrade(lg);
								bltnVO.setAbleListGroup(lG);
								bltnVO.setAbleListRole(lR);
								bltnVO.setAbleReadGrade(rg);
								bltnVO.setAbleReadGroup(rG);
								bltnVO.setAbleReadRole(rR);
							} else {
								// In auth mode, each row becomes a BltnAuthVO, and accSetInfo
								// gathers "prinId=" plus the six grant flags. For example,
								// principal 12 with Y,Y,N,N,Y,N adds "12=YYNNYN,".
								BltnAuthVO 	baVO = null;
								ArrayList	baList = new ArrayList();
								String accSetInfo = "";
								String prinInStr = SecurityMngr.getInst().getMyPrinListInStr(secPmsnVO.getLoginInfo(),
									"Y".equals(brdVO.getGrdAuthYn()));
								boolean fileDownable = false;
								while(accSetRslt.next()){
									baVO = new BltnAuthVO();
									baVO.setBoardId(boardId);
									baVO.setBltnNo(bltnVO.getBltnNo());
									idx=0;
									idx++; baVO.setPrinId(accSetRslt.getLong(idx));
									idx++; baVO.setBltnList(accSetRslt.getString(idx));
									idx++; baVO.setBltnRead(accSetRslt.getString(idx));
									idx++; baVO.setFileDown(accSetRslt.getString(idx));
									idx++; baVO.setBltnReply(accSetRslt.getString(idx));
									idx++; baVO.setMemoWrite(accSetRslt.getString(idx));
									idx++; baVO.setMemoReply(accSetRslt.getString(idx));
									idx++; baVO.setPrinType(accSetRslt.getString(idx));
									idx++; baVO.setShortPath(accSetRslt.getString(idx));
									idx++; baVO.setPrinNm(accSetRslt.getString(idx));
									baList.add(baVO);
									accSetInfo += baVO.getPrinId() + "=" + baVO.getBltnList() + baVO.getBltnRead() + baVO.getFileDown() + baVO.getBltnReply() + baVO.getMemoWrite() + baVO.getMemoReply() + ",";
									// The user may download when one of their principals holds a
									// file_down grant. Padding both strings with ", " makes an id
									// match only as a whole entry of a ", "-separated prinInStr,
									// so 2 does not match inside 12.
									if (((", " + prinInStr + ", ").indexOf(", " + baVO.getPrinId() + ", ") > -1) && "Y".equals(baVO.getFileDown())) {
										fileDownable = true;
									}
								}
								// The auth list, the summary with its trailing comma removed, the
								// principal list and the download flag are stored only when the
								// bulletin has at least one access row.
								if (!ValidateUtil.isEmpty(accSetInfo)) {
									bltnVO.setBltnAuthList(baList);
									bltnVO.setAccSetInfo(accSetInfo.substring(0, accSetInfo.length()-1));
									bltnVO.setPrinInStr(prinInStr);
									bltnVO.setFileDownable(fileDownable);
								}
							}
							accSetRslt.close();
						}
						
						if(memoHas){
							memoPstmt.setString(1, boardId);
							memoPstmt.setString(2, bltnVO.getBltnNo());
							memoRslt = memoPstmt.executeQuery();
							idx = 0;
							BltnMemoVO bltnMemoVO = null;
							ArrayList memoList = new ArrayList();
							// idx restarts at 0 after every memo row because all memo rows share
							// the same twelve columns.
							while(memoRslt.next()){
								bltnMemoVO = new BltnMemoVO();
								bltnMemoVO.setMRBun(bsForm.getMRBun());
								idx++; bltnMemoVO.setBoardId(memoRslt.getString(idx));
								idx++; bltnMemoVO.setBltnNo(memoRslt.getString(idx));
								idx++; bltnMemoVO.setMemoSeq(memoRslt.getInt(idx));
								idx++; bltnMemoVO.setMemoGn(memoRslt.getInt(idx));
								idx++; bltnMemoVO.setMemoGq(memoRslt.getInt(idx));
								idx++; bltnMemoVO.setMemoLev(memoRslt.getInt(idx));
								idx++; bltnMemoVO.setUserId(memoRslt.getString(idx));
								idx++; bltnMemoVO.setUserNick(memoRslt.getString(idx));
								idx++; bltnMemoVO.setUserIp(memoRslt.getString(idx));
								idx++; bltnMemoVO.setMemoCntt(memoRslt.getString(idx));
								idx++; bltnMemoVO.setBadCnt(memoRslt.getInt(idx));
								idx++; bltnMemoVO.setRegDatim(memoRslt.getTimestamp(idx));
								bltnMemoVO.setNewTerm(brdVO.getNewTerm());
								bltnMemoVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
								// Memos get the same edit and delete ids as the bulletin, based on
								// each memo's own author.
								if(Enview.getConfiguration().getBoolean("board.admin.bltn.upd")
									    && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
									if(ValidateUtil.isEmpty(bltnMemoVO.getUserId())) {
										bltnMemoVO.setEditableUserId("_is_admin_");
									} else {
										bltnMemoVO.setEditableUserId(bltnMemoVO.getUserId());
									}
								}
								bltnMemoVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
												&& !secPmsnVO.getAbleDelete()
												? (secPmsnVO.getIsLogin()
													? secPmsnVO.getLoginId() : "")
												: (ValidateUtil.isEmpty(bltnMemoVO.getUserId())
												        ? "_is_admin_" : bltnMemoVO.getUserId()));
								bltnMemoVO.setSrchColor(srchKeys, null, srchTypes);
								memoList.add(bltnMemoVO);
								idx = 0;
							}
							memoRslt.close();
							bltnVO.setMemoList(memoList);
						}
						if(fileHas){
							filePstmt.setString(1, boardId);
							filePstmt.setString(2, bltnVO.getBltnNo());
							fileRslt = filePstmt.executeQuery();							
							idx = 0;
							BltnFileVO bltnFileVO = null;
							ArrayList fileList = new ArrayList();
							long fileTotalSize = 0;
							// Files are read in file_seq order, and their sizes are summed into
							// the bulletin's totFileSize.
							while(fileRslt.next()){
								bltnFileVO = new BltnFileVO();
								idx++; bltnFileVO.setBoardId(fileRslt.getString(idx));
								idx++; bltnFileVO.setBltnNo(fileRslt.getString(idx));
								idx++; bltnFileVO.setFileSeq(fileRslt.getInt(idx));
								idx++; bltnFileVO.setAtchType(fileRslt.getString(idx));
								idx++; bltnFileVO.setFileName(fileRslt.getString(idx));
								idx++; bltnFileVO.setFileMask(fileRslt.getString(idx));
								idx++; bltnFileVO.setFileSize(fileRslt.getLong(idx));
								idx++; bltnFileVO.setDownCnt(fileRslt.getLong(idx));
								bltnFileVO.setBoardSkin(brdVO.getBoardSkin());
								bltnFileVO.setSrchColor(srchKeys, null, srchTypes);
								fileList.add(bltnFileVO);
								fileTotalSize += bltnFileVO.getFileSize();
								idx = 0;
							}
							bltnVO.setTotFileSize(fileTotalSize);
							bltnVO.setFileList(fileList);
							fileRslt.close();
						}
						if(replyHas){
							bltnGnPstmt.setString(1, boardId);
							bltnGnPstmt.setString(2, bltnVO.getBltnNo());
							bltnGnRslt = bltnGnPstmt.executeQuery();
							long bltnGn = 0;
							// A bulletin whose row is gone by the time of this lookup raises
							// eb.error.bltnNo.already.deleted.
							if(bltnGnRslt.next()){
								bltnGn = bltnGnRslt.getLong(1);
							} else {
								throw new BaseException("eb.error.bltnNo.already.deleted");
							}
							replyPstmt.setString(1, boardId);
							replyPstmt.setLong(2, bltnGn);
							replyRslt = replyPstmt.executeQuery();							
							BulletinVO replyBltnVO = null;
							ArrayList replyList = new ArrayList();
							// Each reply row restarts idx at 0 and reads the columns in their
							// select order, with the extension fields between bltn_secret_yn and
							// the subject.
							while(replyRslt.next()){
								replyBltnVO = new BulletinVO();
								replyBltnVO.setNewTerm(brdVO.getNewTerm());
								idx = 0;
								idx++; replyBltnVO.setBoardId(replyRslt.getString(idx));
								idx++; replyBltnVO.setBltnNo(replyRslt.getString(idx));
								idx++; replyBltnVO.setBltnGn(replyRslt.getLong(idx));
								idx++; replyBltnVO.setBltnGq(replyRslt.getInt(idx));
								idx++; replyBltnVO.setBltnLev(replyRslt.getInt(idx));
								idx++; replyBltnVO.setDelFlag(replyRslt.getString(idx));
								idx++; replyBltnVO.setCateId(replyRslt.getString(idx));
									   if(!ValidateUtil.isEmpty(replyBltnVO.getCateId()) && brdVO.getBltnCateMap() != null && brdVO.getBltnCateMap().get(replyBltnVO.getCateId()) != null){
										   replyBltnVO.setCateNm(((BltnCateVO)brdVO.getBltnCateMap().get(replyBltnVO.getCateId())).getBltnCateNm());
									   }
								idx++; replyBltnVO.setBltnIcon(replyRslt.getString(idx));
								idx++; replyBltnVO.setUserId(replyRslt.getString(idx));
								idx++; replyBltnVO.setUserNick(replyRslt.getString(idx));
								idx++; replyBltnVO.setBltnReadCnt(replyRslt.getInt(idx));
								idx++; replyBltnVO.setBltnReplyCnt(replyRslt.getInt(idx));
								idx++; replyBltnVO.setBltnMemoCnt(replyRslt.getInt(idx));
								idx++; replyBltnVO.setBltnFileCnt(replyRslt.getInt(idx));
								idx++; replyBltnVO.setBltnBestLevel(replyRslt.getString(idx));
								idx++; replyBltnVO.setBltnSecretYn(replyRslt.getString(idx));

								if("Y".equals(brdVO.getExtUseYn())){
									BltnExtnVO bltnExtnVO = brdVO.getBltnExtnMapper().getBltnExtnVO();
									List extList = brdVO.getBltnExtnPropList();
									Iterator it = extList.iterator();
									BltnExtnPropVO bepVP = null;				
									while(it.hasNext()){
										bepVP = (BltnExtnPropVO)it.next();
										if("Y".equals(bepVP.getUseYn())){
											idx++;
											String nmExtnFld = "set" + bepVP.getFldNm().substring(0,1).toUpperCase()+bepVP.getFldNm().substring(1);
											Class[] clazz = null;
											Object[] objec = null;
											if("S".equals(bepVP.getDataType())){
												clazz = new Class[] {String.class};
												objec = new Object[] {replyRslt.getString(idx)};
											} else if("I".equals(bepVP.getDataType())){
												clazz = new Class[] {Integer.class};
												objec = new Object[] {replyRslt.getInt(idx)};
											} else if("L".equals(bepVP.getDataType())){
												clazz = new Class[] {Long.class};
												objec = new Object[] {replyRslt.getLong(idx)};											
											} else if("F".equals(bepVP.getDataType())){
												clazz = new Class[] {Float.class};
												objec = new Object[] {replyRslt.getFloat(idx)};
											} else if("O".equals(bepVP.getDataType())){
												clazz = new Class[] {Double.class};
												objec = new Object[] {replyRslt.getDouble(idx)};
											} else if("D".equals(bepVP.getDataType())){
												clazz = new Class[] {Date.class};
												objec = new Object[] {replyRslt.getDate(idx)};
											} else if("T".equals(bepVP.getDataType())){
												clazz = new Class[] {Time.class};
												objec = new Object[] {replyRslt.getTime(idx)};
											} else if("P".equals(bepVP.getDataType())){
												clazz = new Class[] {Timestamp.class};
												objec = new Object[] {replyRslt.getTimestamp(idx)};
											}
											bltnExtnVO.getClass().getDeclaredMethod(nmExtnFld,clazz).invoke(bltnExtnVO, objec);
										}
									}
									replyBltnVO.setBltnExtnVO(bltnExtnVO);
								}				
								
								// The subject is cut to the board's subject size. With reply
								// content on, the content is read, and the reply's files load
								// through the same file statement, replacing fileRslt each time.
								idx++; replyBltnVO.setBltnSubj(replyRslt.getString(idx),brdVO.getSubjSize());
								if("Y".equals(brdVO.getReadReplyCnttYn())){
									idx++; replyBltnVO.setBltnCntt(replyRslt.getString(idx),true); 
									filePstmt.setString(1, boardId);
									filePstmt.setString(2, replyBltnVO.getBltnNo());
									fileRslt = filePstmt.executeQuery();							
									int idx2 = 0;
									BltnFileVO replyBltnFileVO = null;
									ArrayList replyFileList = new ArrayList();
									long fileTotalSize2 = 0;
									while(fileRslt.next()){
										replyBltnFileVO = new BltnFileVO();
										idx2++; replyBltnFileVO.setBoardId(fileRslt.getString(idx2));
										idx2++; replyBltnFileVO.setBltnNo(fileRslt.getString(idx2));
										idx2++; replyBltnFileVO.setFileSeq(fileRslt.getInt(idx2));
										idx2++; replyBltnFileVO.setAtchType(fileRslt.getString(idx2));
										idx2++; replyBltnFileVO.setFileName(fileRslt.getString(idx2));
										idx2++; replyBltnFileVO.setFileMask(fileRslt.getString(idx2));
										idx2++; replyBltnFileVO.setFileSize(fileRslt.getLong(idx2));
										idx2++; replyBltnFileVO.setDownCnt(fileRslt.getLong(idx2));
										replyBltnFileVO.setBoardSkin(brdVO.getBoardSkin());
										replyBltnFileVO.setSrchColor(srchKeys, null, srchTypes);
										replyFileList.add(replyBltnFileVO);
										fileTotalSize2 += replyBltnFileVO.getFileSize();
										idx2 = 0;
									}
									replyBltnVO.setTotFileSize(fileTotalSize2);
									replyBltnVO.setFileList(replyFileList);
									fileRslt.close();
								}
								replyBltnVO.setEditableUserId(secPmsnVO.getIsLogin() ? secPmsnVO.getLoginId() : "");
								if(Enview.getConfiguration().getBoolean("board.admin.bltn.upd")
									    && (secPmsnVO.getIsAdmin() || secPmsnVO.getIsSysop() || secPmsnVO.getAbleDelete())) {
									if(ValidateUtil.isEmpty(replyBltnVO.getUserId())) {
										replyBltnVO.setEditableUserId("_is_admin_");
									} else {
										replyBltnVO.setEditableUserId(replyBltnVO.getUserId());
									}
								}
								replyBltnVO.setDeletableUserId(!secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop()
												&& !secPmsnVO.getAbleDelete()
												? (secPmsnVO.getIsLogin()
													? secPmsnVO.getLoginId() : "")
												: (ValidateUtil.isEmpty(replyBltnVO.getUserId())
												        ? "_is_admin_" : replyBltnVO.getUserId()));
								// first_read_datim sits after the content in the reply query, so
								// it is read after subject and content, matching the select order.
								if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()) {
							          idx++;	replyBltnVO.setFirstReadDatim(replyRslt.getTimestamp(idx));
								}								
								idx++; replyBltnVO.setRegDatim(replyRslt.getTimestamp(idx));
								// selected marks the reply that is the bulletin being read,
								// compared by bulletin number.
								replyBltnVO.setSelected(bltnVO.getBltnNo().equals(replyBltnVO.getBltnNo()));
								replyList.add(replyBltnVO);
							}
							bltnGnRslt.close();
							replyRslt.close();
							bltnVO.setReplyList(replyList);
						}
						
						// evaluate view
						{
							// Each count statement returns one row, so the if only guards the
							// read. The user's own vote sets bltnRcmded to "Y" and stores its
							// point.
							if(rcmdHas){
								rcmdUpPstmt.setString(1, boardId);
								rcmdUpPstmt.setString(2, bltnVO.getBltnNo());
								rcmdRslt = rcmdUpPstmt.executeQuery();
								if(rcmdRslt.next()){
									bltnVO.setBltnRcmdUpCnt(rcmdRslt.getInt(1));
								}
								rcmdRslt.close();
								
								rcmdDnPstmt.setString(1, boardId);
								rcmdDnPstmt.setString(2, bltnVO.getBltnNo());
								rcmdRslt = rcmdDnPstmt.executeQuery();
								if(rcmdRslt.next()){
									bltnVO.setBltnRcmdDnCnt(rcmdRslt.getInt(1));
								}
								rcmdRslt.close();
								
								if(secPmsnVO.getIsLogin()){
									rcmdedPstmt.setString(1, boardId);
									rcmdedPstmt.setString(2, bltnVO.getBltnNo());
									rcmdedPstmt.setString(3, secPmsnVO.getLoginId());
									rcmdRslt = rcmdedPstmt.executeQuery();
									if(rcmdRslt.next()){
										bltnVO.setBltnRcmded("Y");
										bltnVO.setBltnEvalPnt(rcmdRslt.getInt(1));
									}
									rcmdRslt.close();
								}
							}
							// The average is the sum divided by the count, and it is set to 0 when
							// the count is 0, so the division never runs with a zero count.
							if(evalHas){
								evalPstmt.setString(1, boardId);
								evalPstmt.setString(2, bltnVO.getBltnNo());
								evalRslt = evalPstmt.executeQuery();
								if(evalRslt.next()){
									bltnVO.setBltnEvalCnt(evalRslt.getInt(1));
									bltnVO.setBltnEvalSum(evalRslt.getInt(2));
									if(bltnVO.getBltnEvalCnt() > 0){
										bltnVO.setBltnEvalAvg(bltnVO.getBltnEvalSum()/bltnVO.getBltnEvalCnt());
									} else {
										bltnVO.setBltnEvalAvg(0);
									}
								}
								evalRslt.close();
								
								if(secPmsnVO.getIsLogin()){
									evaledPstmt.setString(1, boardId);
									evaledPstmt.setString(2, bltnVO.getBltnNo());
									evaledPstmt.setString(3, secPmsnVO.getLoginId());
									evalRslt = evaledPstmt.executeQuery();
									if(evalRslt.next()){
										bltnVO.setBltnEvaled("Y");
										bltnVO.setBltnEvalPnt(evalRslt.getInt(1));
									}
									evalRslt.close();
								}
							}
						}
						
						// poll view
						{
							if(pollHas){
								pollPstmt.setString(1, boardId);
								pollPstmt.setString(2, bltnVO.getBltnNo());
								pollRslt = pollPstmt.executeQuery();
								idx = 0;
								BltnPollVO bltnPollVO = null;
								ArrayList pollList = new ArrayList();
								int sum = 0;
								// sum collects all the votes for the rate step that follows.
								while(pollRslt.next()){
									bltnPollVO = new BltnPollVO();
									idx++; bltnPollVO.setBoardId(pollRslt.getString(idx));
									idx++; bltnPollVO.setBltnNo(pollRslt.getString(idx));
									idx++; bltnPollVO.setPollSeq(pollRslt.getInt(idx));
									idx++; bltnPollVO.setPollCntt(pollRslt.getString(idx));
									idx++; bltnPollVO.setFileMask(pollRslt.getString(idx));
									idx++; bltnPollVO.setPollHit(pollRslt.getInt(idx));
									pollList.add(bltnPollVO);
									idx = 0;
									sum += bltnPollVO.getPollHit();
								}
								pollRslt.close();
								bltnVO.setPollHitSum(sum);
								BltnPollVO bltnPollTMP = null;
								for(int i=0; i<pollList.size(); i++){
									bltnPollTMP = (BltnPollVO)pollList.get(i);
									// Rates are truncated percentages of all votes, so hits of 1
									// and 2 out of 3 give 33 and 66. With no votes, the float
									// division 0/0 yields NaN, which the int cast turns into 0.
									bltnPollTMP.setPollRate((int)((float)bltnPollTMP.getPollHit()/sum * 100));
									float cnttWidRate = 0.5f;
									float grpWidRate = 0.5f;
									if("Y".equals(brdVO.getPollImgYn())){
										cnttWidRate = 0.4f;
										grpWidRate = 0.3f;
									}
									// The widths derive from the board width parsed as a number.
									// Width 600 without poll images gives content 600*0.5-50 = 250
									// and, at a 50 rate, graph (300-80)/100*50 = 110. With images
									// it gives content 600*0.4-50 = 190 and graph (180-80)/100*50
									// = 50.
									bltnPollTMP.setPollCnttSize((int)(Float.parseFloat(brdVO.getBoardWidth()) * cnttWidRate - 50));
									bltnPollTMP.setPollGraphSize((int)(((Float.parseFloat(brdVO.getBoardWidth()) * grpWidRate) - 80)/100 * bltnPollTMP.getPollRate()));
									pollList.set(i, bltnPollTMP);
								}
								bltnVO.setPollList(pollList);
							}
						}
						// best view
						{
							// bestableUserId is the author of the group's root row.
							if(bestHas){
								bestPstmt.setString(1, boardId);
								bestPstmt.setLong(2, bltnVO.getBltnGn());
								bestRslt = bestPstmt.executeQuery();
								if(bestRslt.next()){
									bltnVO.setBestableUserId(bestRslt.getString(1));
								}
								bestRslt.close();
							}
						}
						
						//---------------------
						// 조회수 추가
						//---------------------
						log.debug(  "=========================================" );
						log.debug(  "useRedFlag=" + useRedFlag + ", logAction91=" + logAction91 + ", isLogin=" + secPmsnVO.getIsLogin()
						             + ", lastReadDatim=" + bltnVO.getFirstReadDatim());
						// The read count is skipped when first-read tracking is on and this user
						// already has a first-read time, so repeat visits are not counted again.
						boolean skipCount = false;		            
						if (useRedFlag && logAction91 && secPmsnVO.getIsLogin()
						          && bltnVO.getFirstReadDatim() != null) {
						   skipCount = true;
						}		
						log.debug( "==> skipCount=" + skipCount);			             		             					
						log.debug(  "========================================="  );		            
						
						// Authors and admins never raise the count; every other viewer goes
						// through addReadCnt.
						if(!bltnVO.getUserId().equals(secPmsnVO.getLoginId()) && !secPmsnVO.getIsAdmin() && !skipCount){
							addReadCnt(bsForm, brdVO, secPmsnVO, bltnVO, connCtxt);
						}
						
						//---------------------
						// 이전글/다음글 가져오기
						//---------------------
						BoardVO pnBrdVO = null;
						// The links use the board recorded as cmpBrdId by getBoardStatus, if any,
						// and this board otherwise. Neighbours come from the list that
						// getBltnPNList returns for that board.
						if (StringUtil.isEmpty(bsForm.getCmpBrdId())) {
							pnBrdVO = brdVO;
						} else {
							pnBrdVO = getCacheMgr().getBoard(bsForm.getCmpBrdId(), bsForm.getLangKnd(),connCtxt);
						}
						bltnPNList = (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
						boolean isPageChange = false;
						// In that list, the entry before the current bulletin becomes its "next"
						// link and the entry after it becomes its "prev" link. A neighbour whose
						// delFlag is "y" gets "del_flag_y" as its board id and carries only its
						// number.
						for(int i = 0; i<bltnPNList.size();i++){
							BulletinVO pnVO = (BulletinVO)bltnPNList.get(i);
							if(bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())){
								if(i > 0){
									pnVO = (BulletinVO)bltnPNList.get(i-1);
									logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
									if("y".equals(pnVO.getDelFlag())){
										bltnVO.setNextBoardId("del_flag_y");
										bltnVO.setNextBltnNo(pnVO.getBltnNo());
									} else {
										bltnVO.setNextBoardId(pnVO.getBoardId());
										bltnVO.setNextBltnNo(pnVO.getBltnNo());
										bltnVO.setNextUserNick(pnVO.getUserNick());
										bltnVO.setNextBltnSubj(pnVO.getBltnOrgSubj(),brdVO.getSubjSize());
										bltnVO.setNextRegDatim(pnVO.getRegDatim());
										bltnVO.setNextUpdDatim(pnVO.getUpdDatim());
									}
								} else {
									// When the current bulletin opens the list and the page is not
									// the first, the page is stepped back by one so that the next
									// link can come from the earlier page.
									if(bsForm.getPage() != 1){
										bsForm.setPage(bsForm.getPage()-1);
										isPageChange = true;
									}
								}
								if(i<bltnPNList.size()-1){
									pnVO = (BulletinVO)bltnPNList.get(i+1);
									logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
									if("y".equals(pnVO.getDelFlag())){
										bltnVO.setPrevBoardId("del_flag_y");
										bltnVO.setPrevBltnNo(pnVO.getBltnNo());
									} else {
										bltnVO.setPrevBoardId(pnVO.getBoardId());
										bltnVO.setPrevBltnNo(pnVO.getBltnNo());
										bltnVO.setPrevUserNick(pnVO.getUserNick());
										bltnVO.setPrevBltnSubj(pnVO.getBltnOrgSubj(),brdVO.getSubjSize());
										bltnVO.setPrevRegDatim(pnVO.getRegDatim());
										bltnVO.setPrevUpdDatim(pnVO.getUpdDatim());
									}
								} else {
									// When the current bulletin closes the list, the page moves
									// forward only if the list is full. Full means pageScale+2
									// rows, the size of a READ range from getBltnListSql on a
									// later page (10 per page gives 12), or pageScale+1 on page 1,
									// whose range cannot extend before row 1.
									int pageScale = brdVO.getListSetCnt();
									if(bsForm.getPageSize() > 0)
										pageScale = bsForm.getPageSize();
					
									if(bltnPNList.size() == pageScale + 2){
										bsForm.setPage(bsForm.getPage()+1);
										isPageChange = true;
									} else if(bltnPNList.size() == pageScale + 1 && bsForm.getPage() == 1){
										bsForm.setPage(bsForm.getPage()+1);
										isPageChange = true;
									}
								}
							}
						}
						// After a page change, the list is fetched again and the links are filled
						// from it; no further page change is tried. The form's page number stays
						// changed when the method returns.
						if(isPageChange){
							bltnPNList = (ArrayList)getBltnPNList(bsForm, pnBrdVO, secPmsnVO, connCtxt);
							for(int i = 0; i<bltnPNList.size();i++){
								BulletinVO pnVO = (BulletinVO)bltnPNList.get(i);
								if(bltnVO.getBoardId().equals(pnVO.getBoardId()) && bltnVO.getBltnNo().equals(pnVO.getBltnNo())){
									if(i > 0){
										pnVO = (BulletinVO)bltnPNList.get(i-1);
										logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
										if("y".equals(pnVO.getDelFlag())){
											bltnVO.setNextBoardId("del_flag_y");
											bltnVO.setNextBltnNo(pnVO.getBltnNo());
										} else {
											bltnVO.setNextBoardId(pnVO.getBoardId());
											bltnVO.setNextBltnNo(pnVO.getBltnNo());
											bltnVO.setNextUserNick(pnVO.getUserNick());
											bltnVO.setNextBltnSubj(pnVO.getBltnOrgSubj(),brdVO.getSubjSize());
											bltnVO.setNextRegDatim(pnVO.getRegDatim());
											bltnVO.setNextUpdDatim(pnVO.getUpdDatim());
										}
									}
									if(i<bltnPNList.size()-1){
										pnVO = (BulletinVO)bltnPNList.get(i+1);
										logger.info("bltnNo=["+pnVO.getBltnNo()+"],delFlag=["+pnVO.getDelFlag()+"]");
										if("y".equals(pnVO.getDelFlag())){
											bltnVO.setPrevBoardId("del_flag_y");
											bltnVO.setPrevBltnNo(pnVO.getBltnNo());
										} else {
											bltnVO.setPrevBoardId(pnVO.getBoardId());
											bltnVO.setPrevBltnNo(pnVO.getBltnNo());
											bltnVO.setPrevUserNick(pnVO.getUserNick());
											bltnVO.setPrevBltnSubj(pnVO.getBltnOrgSubj(),brdVO.getSubjSize());
											bltnVO.setPrevRegDatim(pnVO.getRegDatim());
											bltnVO.setPrevUpdDatim(pnVO.getUpdDatim());
										}
									}
								}
							}
						}
						
						bltnList.add(bltnVO);
					}
					bltnRslt.close();
				}
			}
			// Reached when no requested number found a row.
			if(!isExist)
				throw new BaseException("eb.error.bltnNo.already.deleted");				
		} catch(BaseException be){
			logger.warn("BoardDAO.getBulletins()", be);
			throw be;			
		} catch (Exception e) {
			logger.error("BoardDAO.getBulletins()", e);
            throw new BaseException("mm.error.sql.problem");
		} finally {
		    // All result sets and statements are closed here, whether or not an exception
		    // occurred. The connection belongs to connCtxt and stays open.
		    close(bltnRslt);
		    close(memoRslt);
		    close(fileRslt);
		    close(bltnGnRslt);
		    close(replyRslt);
		    close(rcmdRslt);
		    close(evalRslt);
		    close(pollRslt);
		    close(bestRslt);
		    close(accSetRslt);
		    		    
		    close(bltnPstmt);
		    close(memoPstmt);
		    close(filePstmt);
		    close(redCntPstmt);
		    close(bltnGnPstmt);
		    close(replyPstmt);
		    close(rcmdUpPstmt);
		    close(rcmdDnPstmt);
		    close(rcmdedPstmt);
		    close(evalPstmt);
		    close(evaledPstmt);
		    close(secretPstmt);
		    close(pollPstmt);
		    close(bestPstmt);
		    close(accSetPstmt);
		}
		logger.info("END::BoardDAO.getBulletins()");
		return bltnList;
	}

}

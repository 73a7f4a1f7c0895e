package com.nortedor.enboard.dao;

import com.nortedor.enboard.exception.BaseException;
import com.nortedor.enboard.form.BoardSttForm;
import com.nortedor.enboard.security.SecurityMngr;
import com.nortedor.enboard.util.ValidateUtil;
import com.nortedor.enboard.vo.BoardVO;
import com.nortedor.enboard.vo.SecPmsnVO;
import com.nortedor.enview.components.dao.ConnectionContext;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractBoardDAO2 extends BaseDAO implements BoardDAO {

	private Log logger = LogFactory.getLog(getClass());
	
	protected boolean boardIdListAsArray = true;
	protected boolean prinListAsArray = true;
	protected  boolean ignoreCase = false;
	protected  String ucaseSql = "UPPER";
	
	
	/**
	 * 실행에 필요한 쿼리문들을 구하여 설정한다.
	 * @param BoardSttForm 	bsForm
	 * @return BoardSttForm		bsForm
	 * @exception BaseException
	 */
	public BoardSttForm getSrchQuery(BoardSttForm bsForm,
			BoardVO brdVO, SecPmsnVO secPmsnVO) 
			throws BaseException {
		logger.info("BEGIN::BoardDAO.getSrchQuery()");
		
		String 	srchQuery 	= "";
		String 	todayQuery 	= "";
        String 	cateQuery 	= "";
        		
		StringTokenizer stnzz = new StringTokenizer(bsForm.getSrchType(), ",");						
		//*****************************************************************
		// 검색쿼리 
		while (stnzz.hasMoreTokens()) {
			String srchType 	= (String)stnzz.nextToken();
			
			if ("RegD".equals(srchType)) {
				// The date filter is added only when both bounds are present; if either one is
				// missing, there is no date condition at all.
				if (bsForm.getSrchBgnReg()!=null && bsForm.getSrchEndReg()!=null) {
					// 등록일 범위는 바인딩 파라미터(srchBgnReg, srchEndReg)로 전달한다.
					srchQuery += " AND TO_CHAR(t1.reg_datim,'YYYYMMDD') >= #srchBgnReg#";
					srchQuery += " AND TO_CHAR(t1.reg_datim,'YYYYMMDD') <= #srchEndReg#";
				}
			} else if ("Repl".equals(srchType)) {
				// 하위의 답변글이 존재 여부
				if ("Y".equals(bsForm.getSrchReplYn())) {
					// The table name comes from the board settings and is concatenated into the
					// SQL. A reply is a row in the same group with a negative bltn_gq.
					srchQuery += " AND EXISTS (SELECT t2.board_id FROM "+brdVO.getBltnTbl()+" t2";				
					srchQuery += " WHERE t2.board_id=t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
				}
				if ("N".equals(bsForm.getSrchReplYn())) {
					srchQuery += " AND NOT EXISTS (SELECT t2.board_id FROM "+brdVO.getBltnTbl()+" t2";				
					srchQuery += " WHERE t2.board_id= t1.board_id AND t2.bltn_gn=t1.bltn_gn AND t2.bltn_gq<0)";
				}					
			} else if ("Memo".equals(srchType)) {
				// 메모가 존재하는가?
				if ("Y".equals(bsForm.getSrchMemoYn())) {
					srchQuery += " AND EXISTS (SELECT t3.board_id FROM "+brdVO.getMemoTbl()+" t3";				
					srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
				}
				if ("N".equals(bsForm.getSrchMemoYn())) {
					srchQuery += " AND NOT EXISTS (SELECT t3.board_id FROM "+brdVO.getMemoTbl()+" t3";				
					srchQuery += " WHERE t3.board_id= t1.board_id AND t3.bltn_no=t1.bltn_no)";
				}			
							
			}
		}

		// 일반 검색
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey())){
			// The same srchType list drives both loops. The first handles the filter flags and
			// this one builds keyword conditions that are joined with OR.
			StringTokenizer stnz = new StringTokenizer(bsForm.getSrchType(), ",");
			boolean isFirst = true;

			String query = "";
			while (stnz.hasMoreTokens()) {
				String srchType = (String)stnz.nextToken();
				if ("Cntt".equals(srchType)) {
					srchQuery  += (isFirst? " AND (":" OR") +ucaseLike("t6.bltn_Cntt","srchKey");
					todayQuery += (isFirst? " AND (":" OR") +ucaseLike("t6.bltn_Cntt","srchKey");
					isFirst = false;
				} else if ("Atch".equals(srchType)) {
				    srchQuery  += (isFirst? " AND (":" OR") +ucaseLike("t4.file_nm","srchKey");
				    todayQuery += (isFirst? " AND (":" OR") +ucaseLike("t4.file_nm","srchKey");
					isFirst = false;
				} else if (srchType.startsWith("Ext") && isColumnName(srchType.substring(3))) {
					srchQuery  += (isFirst? " AND (":" OR") +ucaseLike("t7."+srchType.substring(3),"srchKey");
				todayQuery += (isFirst? " AND (":" OR") +ucaseLike("t7."+srchType.substring(3),"srchKey");
					isFirst = false;
				} else if ("Subj".equals(srchType)) {
					srchQuery  += (isFirst? " AND (":" OR") +ucaseLike("t1.bltn_subj","srchKey");
					todayQuery += (isFirst? " AND (":" OR") +ucaseLike("t1.bltn_subj","srchKey");
					isFirst = false;
				} else if ("Nick".equals(srchType)) {					
					srchQuery  += (isFirst? " AND (":" OR") +ucaseLike("t1.user_nick","srchKey");
				todayQuery += (isFirst? " AND (":" OR") +ucaseLike("t1.user_nick","srchKey");
					isFirst = false;
				} else if ("BltnGn".equals(srchType)) {					
					srchQuery  += (isFirst? " AND (":" OR") +ucaseLike("t1.bltn_gn","srchKey");
				todayQuery += (isFirst? " AND (":" OR") +ucaseLike("t1.bltn_gn","srchKey");
					isFirst = false;
				}
			}
			// This closes the parenthesis opened by the first matching type. If no type in the
			// list matches, only ")" is appended, and the SQL becomes unbalanced.
			srchQuery  += ")";
			todayQuery += ")";			
		}//end 일반검색
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey1())){
			srchQuery  += srchTypeSql(1, bsForm.getSrchType1(), bsForm.getSrchKey1());
			todayQuery += srchTypeSql(1, bsForm.getSrchType1(), bsForm.getSrchKey1());
		} //end 검색1
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey2())){
			srchQuery  += srchTypeSql(2, bsForm.getSrchType2(), bsForm.getSrchKey2());
			todayQuery += srchTypeSql(2, bsForm.getSrchType2(), bsForm.getSrchKey2());
		}
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey3())){
			srchQuery  += srchTypeSql(3, bsForm.getSrchType3(), bsForm.getSrchKey3());
			todayQuery += srchTypeSql(3, bsForm.getSrchType3(), bsForm.getSrchKey3());
		}
        if(!ValidateUtil.isEmpty(bsForm.getSrchKey4())){
			srchQuery  += srchTypeSql(4, bsForm.getSrchType4(), bsForm.getSrchKey4());
			todayQuery += srchTypeSql(4, bsForm.getSrchType4(), bsForm.getSrchKey4());
		}

		// 금일 게시글 쿼리
		bsForm.setTodayQuery(todayQuery);		
		
		// 검색 쿼리
		bsForm.setSrchQuery(srchQuery);
		
		// 카테고리 쿼리
		bsForm.setCateQuery(getCateQuery(bsForm));
		
		logger.info("END::BoardDAO.getSrchQuery()");
		
		return bsForm;
	} 
	
	protected String ucaseLike(String column,String key)
	{
		if(ignoreCase)
		{
			// Wraps both the column and the bound key in the configured upper-case function, so
			// matching ignores case on both sides.
			return " ( "+this.ucaseSql+"( "+column+") LIKE '%' || "+this.ucaseSql+"( #"+key+"#) || '%' )";		
		}
		else
		{
			return "("+column+" LIKE '%' || #"+key+"# || '%')";			
		}	
	}
	protected String srchTypeSql(int seq,String srchType,String srchKey)
	{
		
		// An unknown type, or an Ext type whose suffix fails isColumnName, returns "" and adds no
		// condition. Each numbered key binds to its own srchKeyN parameter.
		if ("Cntt".equals(srchType)) {
			return "AND " +ucaseLike("t6.bltn_cntt","srchKey"+seq);								
		} else if ("Atch".equals(srchType)) {
			return "AND " +ucaseLike("t4.file_nm","srchKey"+seq);											    
		} else if (srchType.startsWith("Ext") && isColumnName(srchType.substring(3))) {
			return "AND " +ucaseLike("t7."+srchType.substring(3),"srchKey"+seq);						
		} else if ("Subj".equals(srchType)) {
			return "AND " +ucaseLike("t1.bltn_subj","srchKey"+seq);						
		} else if ("Nick".equals(srchType)) {
			return "AND " +ucaseLike("t1.user_nick","srchKey"+seq);						
		} else if ("BltnGn".equals(srchType)) {
			return "AND " +ucaseLike("t1.bltn_gn","srchKey"+seq);						
		}	
		return "";
		
	}
	/**
	 * 정렬에 필요한 SQL을 구하여 설정한다.
	 * @param sortColumn
	 * @param sortMethod
	 * @return
	 */
	protected String getOrderBySql(String sortColumn, String sortMethod) {
		String orderBy = "";
		// Any direction other than ASC or DESC falls back to DESC, and a null sortMethod throws
		// here.
		sortMethod = sortMethod.toUpperCase();
		if (!"ASC".equals(sortMethod) && !"DESC".equals(sortMethod)) {
			sortMethod = "DESC";										
		}
		if ("BltnGn".equals(sortColumn)) {
			// Grouped sorting keeps replies under their thread and returns here without the
			// top-tag and date ordering used by the other columns.
			return " ORDER BY bltn_gn " + sortMethod + " bltn_gq DESC";
		} else if ("Cntt".equals(sortColumn)) {
			orderBy = "t6.bltn_cntt " + sortMethod;
		} else if ("Atch".equals(sortColumn)) {
			orderBy = "t4.file_nm " + sortMethod;
		} else if (sortColumn.startsWith("Ext") && isColumnName(sortColumn.substring(3))) {
			orderBy = "t7." + sortColumn.substring(3) + "  " +sortMethod;
		} else if ("Subj".equals(sortColumn)) {
			orderBy = "t1.bltn_subj  " + sortMethod;
		} else if ("Nick".equals(sortColumn)) {
			orderBy = "t1.user_nick  " + sortMethod;
		} else if ("RegD".equals(sortColumn)||"RegDt".equals(sortColumn)) {
			orderBy = "t1.reg_datim  " + sortMethod;						
		} else if ("ReadCnt".equals(sortColumn)) {
			orderBy = "t1.bltn_read_cnt  " + sortMethod;			
		} else if ("CateId".equals(sortColumn)) {
			orderBy = "t1.cate_id  " + sortMethod;			
			
		} else if (isColumnName(sortColumn)) {
			orderBy = sortColumn + " " +sortMethod;					
		} else {
			return " ORDER BY t1.bltn_top_tag DESC, t1.REG_DATIM DESC";
		}
		return " ORDER BY t1.bltn_top_tag DESC, " + orderBy + ", t1.REG_DATIM DESC";
	}

	private static boolean isColumnName(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Lets through only letters, digits, '_' and '.', so an Ext-prefixed or raw sort name
			// can be pasted straight into the SQL text.
			if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '.')) {
				return false;
			}
		}
		return true;
	}
	protected String[] getKeys(String s)
	{
		StringTokenizer stnz = new StringTokenizer(s, ",");
		Set<String> set = new HashSet<String>();
		while (stnz.hasMoreTokens()) {
			String token = (String)stnz.nextToken();						
			set.add(token);
		}
		// Duplicate tokens are removed, but the set gives no order, so the result order is not the
		// input order.
		return (String[]) set.toArray(new String[0]);
	}
	/**
	 * 실행시 사용할 param map을 생성한다.
	 * @param brdVO 
	 * @return
	 */
	protected Map getParamMap(BoardSttForm bsForm,BoardVO brdVO,SecPmsnVO secPmsnVO, ConnectionContext connCtxt)
	throws BaseException {
		Map paramMap = new HashMap();
		paramMap.put("loginId",secPmsnVO.getLoginId());
		
		paramMap.put("srchDelFlag", bsForm.getSrchDelFlag());				
		paramMap.put("srchBgnReg",bsForm.getSrchBgnReg());
		paramMap.put("srchEndReg",bsForm.getSrchEndReg());
		paramMap.put("srchKey",bsForm.getSrchKey());
		paramMap.put("srchKey1",bsForm.getSrchKey1());
		paramMap.put("srchKey2",bsForm.getSrchKey2());
		paramMap.put("srchKey3",bsForm.getSrchKey3());
		paramMap.put("srchKey4",bsForm.getSrchKey4());
		
		paramMap.put("srchType", bsForm.getSrchType());
		paramMap.put("srchType1", bsForm.getSrchType1());
		paramMap.put("srchType2", bsForm.getSrchType2());
		paramMap.put("srchType3", bsForm.getSrchType3());
		paramMap.put("srchType4", bsForm.getSrchType4());
		
		paramMap.put("srchMemoYn", bsForm.getSrchMemoYn());
		paramMap.put("srchNmKor", bsForm.getSrchNmKor());
		paramMap.put("srchReplYn", bsForm.getSrchReplYn());
		paramMap.put("srchUserId", bsForm.getSrchUserId());
		paramMap.put("bltnCateId", bsForm.getBltnCateId());
		if(bsForm.getBltnCateId().contains(","))
		{
			String[] cateIds = bsForm.getBltnCateId().split("\\,");
						
			// Pads the numbered bltnCateId keys up to the next multiple of ten, so 3 ids fill
			// bltnCateId1..10 and 12 ids fill 1..20; the unused slots hold "". A single id without
			// a comma gets no numbered keys at all.
			int len = ((cateIds.length-1)/10+1)*10;
			for(int i =0; i<len; i++) {		    	
				paramMap.put("bltnCateId"+(i+1) , i<cateIds.length?cateIds[i]:"" );
			}
		}
		
		paramMap.put("wallUserId", bsForm.getWallUserId());
		paramMap.put("langKnd",bsForm.getLangKnd());
				
		
		paramMap.put("boardId",brdVO.getBoardRid());
		paramMap.put("newTerm", brdVO.getNewTerm());
		paramMap.put("raistCnt", brdVO.getRaiseCnt());
		
		paramMap.put("startRow", bsForm.getStartRow());
		paramMap.put("endRow", bsForm.getEndRow());
		paramMap.put("offset",bsForm.getOffset());
		paramMap.put("limit",bsForm.getLimit());
		
		if(this.boardIdListAsArray&&!"A".equals(brdVO.getMergeType())){
			String[] boardIdArray = getBoardIdArray(brdVO, secPmsnVO, connCtxt);
			
			// Rounds the array length up to a multiple of ten, e.g. 7 ids give 10 keys and 11 give
			// 20, and this must give the same count as getListBoardInStr so every #boardIdN#
			// placeholder it emits has a value. An empty array still gives 10 empty slots, because
			// (0-1)/10 is 0 in integer division.
			int len = ((boardIdArray.length-1)/10+1)*10;
		    for(int i =0; i<len; i++) {        	
		    	if(i<boardIdArray.length){
			    	paramMap.put("boardId"+(i+1) , boardIdArray[i] );
		    	}else{
			    	paramMap.put("boardId"+(i+1) , ""  );		    		
		    	}
		    }
		}
		// Principal ids are bound only for boards with access settings, and only for users who are
		// not admin, sysop or allowed to delete.
		if(prinListAsArray && "Y".equals(brdVO.getAccSetYn()) && !secPmsnVO.getIsAdmin() && !secPmsnVO.getIsSysop() && !secPmsnVO.getAbleDelete()) {
			List prinList = SecurityMngr.getInst().getMyPrinList(secPmsnVO.getLoginInfo(),true);
			
			// Same rounding as the board ids: 5 principals fill prinId1..10, and the padding slots
			// hold 0 rather than "" because these values are numeric.
			int len = ((prinList.size()-1)/10+1)*10;
		    for(int i =0; i<len; i++) {        	
		    	if(i<prinList.size()){
			    	paramMap.put("prinId"+(i+1) , toInt(prinList.get(i)));
		    	}else{
			    	paramMap.put("prinId"+(i+1) , 0 );		    		
		    	}
		    }
		}

		return paramMap;
	}

	public List getRealChildBoardList(List childBoardList, ConnectionContext connCtxt) throws BaseException {
		logger.info("BEGIN::BoardDAO.getRealChildBoardList()");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		List realList = new ArrayList();
		String boardIdInStr = "";
		
		try {
			// A connection is opened only when there are ids to look up. An empty list never
			// touches conn and returns an empty list.
			if(childBoardList.size() > 0) {
				conn = connCtxt.getConnection();
			}
			
			logger.info("childBoardList=["+childBoardList+"]");						
			for(int i=0;i<childBoardList.size();i++) {
				boardIdInStr += ",'"+(String)childBoardList.get(i)+"'";						
				
				// The first batch is flushed at i == 0, so it holds a single id. After that a
				// batch runs at i = 100, 200 and so on, with 100 ids each, and whatever is left
				// goes to the query after the loop.
				if(i%100==0) {
					// Removes the leading comma that every appended id brings with it.
					boardIdInStr = boardIdInStr.substring(1);				
					pstmt = conn.prepareStatement(
							"SELECT board_rid, board_active, board_type FROM board WHERE board_id IN ("+boardIdInStr+")");
					
					result = pstmt.executeQuery();
					
					// Only active boards whose type is not "F" are kept, and the list holds
					// board_rid, not the board_id that was passed in.
					while(result.next()) {
						if(!"F".equals(result.getString("board_type")) && 
							"Y".equals(result.getString("board_active"))) {
							realList.add(result.getString("board_rid"));						
						}
					}												
					result.close();
					pstmt.close();		
					
					boardIdInStr = "";
				}
			}
			
			if(boardIdInStr.length() > 0) {
				boardIdInStr = boardIdInStr.substring(1);
				pstmt = conn.prepareStatement(
						"SELECT board_rid, board_active, board_type FROM board WHERE board_id IN ("+boardIdInStr+")");
				
				result = pstmt.executeQuery();
				
				while(result.next()) {
					if(!"F".equals(result.getString("board_type")) && 
						"Y".equals(result.getString("board_active"))) {
						realList.add(result.getString("board_rid"));						
					}
				}			
				result.close();
				pstmt.close();
			}				
		} catch (Exception e) {
			logger.error("BoardDAO.getRealChildBoardList()", e);
			throw new BaseException("mm.error.sql.problem");
		}finally {			
			close(result);
			close(pstmt);
		}				
		
		logger.info("END::BoardDAO.getRealChildBoardList()");
		
		return realList;
	}

	public String getListBoardInStr(BoardVO brdVO, SecPmsnVO secPmsnVO, ConnectionContext connCtxt) throws BaseException {
		String boardIdInStr = "";
		
		String[] boardIdArray = getBoardIdArray(brdVO, secPmsnVO, connCtxt);
		
		// This produces placeholders rather than values, so its length must match the padded key
		// count in getParamMap, always a multiple of ten. For 13 ids it gives " #boardId1#, ...
		// #boardId20#".
		if(this.boardIdListAsArray){
			int len = ((boardIdArray.length-1)/10+1)*10;
		    for(int i =0; i<len; i++) {        	
		    	if(i>0){
		    		boardIdInStr+=",";
		    	}
		    	boardIdInStr += " #boardId"+(i+1)+"#";
		    }
		    	return boardIdInStr;
		}else{

		    for(int i =0; i<boardIdArray.length; i++) {        	
		    	if(i>0){
		    		boardIdInStr+=",";
		    	}
		    	boardIdInStr += " '"+boardIdArray[i]+"'";
		    }
		    return boardIdInStr;		
		}
	}

}
